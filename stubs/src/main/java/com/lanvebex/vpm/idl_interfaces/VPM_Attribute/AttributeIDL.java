/* Stand-in for the platform's attribute description: the letter case of the value (positive upper,
 * negative lower, 0 as typed). */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public class AttributeIDL {

    public int LetterCase;

    public String alias;
    public String attributename;
    public String format;
    public String objectindex;
    public short vpmtype;
}
