/*
 * Stand-in for the PLM platform's Attribute: an attribute name with its value, or its values for a
 * multi-valued attribute. The store keeps a multi-valued attribute as one string, the values separated
 * by Attribute.VALUE_SEPARATOR.
 */
package matrix.db;

import matrix.util.StringList;

public class Attribute {

    public static final String VALUE_SEPARATOR = "\u0007";

    private final AttributeType type;
    private String value;
    private boolean multiValued;

    public Attribute(AttributeType type, String value) {
        this.type = type;
        this.value = value == null ? "" : value;
    }

    public Attribute(AttributeType type, StringList values) {
        this(type, values == null ? "" : String.join(VALUE_SEPARATOR, values));
        multiValued = true;
    }

    /** A multi-valued attribute with its values by their order. */
    public Attribute(AttributeType type, java.util.Map<Integer, String> values) {
        this(type, values == null ? null : new StringList(new java.util.TreeMap<>(values).values()));
    }

    /** An attribute of that name with its value. */
    public Attribute(String name, String value) {
        this(new AttributeType(name), value);
    }

    public AttributeType getAttributeType() {
        return type;
    }

    public String getName() {
        return type.getName();
    }

    public String getValue() {
        return value;
    }

    public StringList getValueList() {
        StringList values = new StringList();
        if (!value.isEmpty()) {
            for (String one : value.split(VALUE_SEPARATOR, -1)) {
                values.add(one);
            }
        }
        return values;
    }

    /** Whether the attribute holds a list of values (built from a list, or given one by setValueList). */
    public boolean isMultiVal() {
        return multiValued;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public void setValueList(StringList values) {
        setValue(values == null ? "" : String.join(VALUE_SEPARATOR, values));
        multiValued = true;
    }

    /** The kind of the attribute's values (2 integer, 3 real, 4 date, 5 boolean, 1 string): the store keeps every value as text (1). */
    public short getType() {
        return 1;
    }

    private String minVal = "";
    private String maxVal = "";

    /** The lower bound of a range value: the store keeps a range as the text "[min::max]"; it keeps no flag of a bound. */
    public void setMinVal(String min, boolean flag) {
        minVal = min == null ? "" : min;
        value = "[" + minVal + "::" + maxVal + "]";
    }

    /** The upper bound of a range value (see setMinVal). */
    public void setMaxVal(String max, boolean flag) {
        maxVal = max == null ? "" : max;
        value = "[" + minVal + "::" + maxVal + "]";
    }


    /** Sets the values of a multi-valued attribute, by their order (see setValueList). */
    public void setValue(java.util.Map<Integer, String> values) {
        setValueList(values == null ? null : new StringList(new java.util.TreeMap<>(values).values()));
    }
}
