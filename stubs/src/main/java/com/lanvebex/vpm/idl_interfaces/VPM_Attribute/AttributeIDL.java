/* Stand-in for the platform's attribute description (an IDL structure): its names, display settings, choices,
 * flags and value; the letter case of the value (positive upper, negative lower, 0 as typed). */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public class AttributeIDL {

    public int LetterCase;

    public String alias;
    public String attributename;
    public String format;
    public String objectindex;
    public short vpmtype;
    public String nlsname;
    public short maxlength;
    public short displaylength;
    public short priority;
    public boolean unique;
    public boolean visible;
    public boolean required;
    public String[] choices;
    public String[] choiceAliases;
    public String[] authorizedvalues;
    public String[] authorizedAliases;
    public String family;
    public boolean updatable;
    public boolean enabled;
    public boolean sensible;
    public boolean nullable;
    public boolean readonly;
    public org.omg.CORBA.TypeCode type;
    public org.omg.CORBA.Any value;
    public boolean isany;
    public org.omg.CORBA.Any[] values;
    public short rank;
    public String[] helpvalues;

    public AttributeIDL() {
    }

    /** An attribute of a family: its object index is the family's. */
    public AttributeIDL(String attributename, String alias, String nlsname, short maxlength, short displaylength,
            short priority, String format, boolean unique, boolean visible, boolean required, String[] choices,
            String[] choiceAliases, String[] authorizedvalues, String[] authorizedAliases, String family,
            boolean updatable, boolean enabled, boolean sensible, boolean nullable, boolean readonly,
            org.omg.CORBA.TypeCode type, org.omg.CORBA.Any value, boolean isany, org.omg.CORBA.Any[] values,
            short rank) {
        this.attributename = attributename;
        this.alias = alias;
        this.nlsname = nlsname;
        this.maxlength = maxlength;
        this.displaylength = displaylength;
        this.priority = priority;
        this.format = format;
        this.unique = unique;
        this.visible = visible;
        this.required = required;
        this.choices = choices;
        this.choiceAliases = choiceAliases;
        this.authorizedvalues = authorizedvalues;
        this.authorizedAliases = authorizedAliases;
        this.family = family;
        this.objectindex = family;
        this.updatable = updatable;
        this.enabled = enabled;
        this.sensible = sensible;
        this.nullable = nullable;
        this.readonly = readonly;
        this.type = type;
        this.value = value;
        this.isany = isany;
        this.values = values;
        this.rank = rank;
    }
}
