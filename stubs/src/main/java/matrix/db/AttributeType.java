/* Stand-in for the PLM platform's AttributeType: an attribute's name, with its definition as the store's schema declares it. */
package matrix.db;

public class AttributeType {

    private final String name;

    public AttributeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void open(Context context) throws matrix.util.MatrixException {
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }

    /** Whether the attribute is hidden from users; the store defines no attribute as hidden. */
    public boolean isHidden() {
        return false;
    }

    /** The attribute's name. */
    @Override
    public String toString() {
        return name;
    }

    /**
     * The primitive type (String, Integer, Double, Boolean) that the schema declares for the attribute: by its full name
     * (OWNER.NAME, as the first content's type lines and "add attribute" declare it), else as a type's or interface's
     * attribute of that name; null where the schema declares none.
     */
    private String primitive() {
        java.util.Map<String, String> declared = Store.get().attributes();
        if (declared.containsKey(name)) {
            return declared.get(name);
        }
        for (java.util.Map.Entry<String, String> attribute : declared.entrySet()) {
            if (attribute.getKey().endsWith("." + name)) {
                return attribute.getValue();
            }
        }
        return null;
    }

    /** The definition read from the database: fails, as the kernel does, for an attribute the schema declares nowhere (neither with a type nor by a symbolic name). */
    private void definition() throws matrix.util.MatrixException {
        if (primitive() == null && !Store.get().declares("attribute", name)) {
            throw new matrix.util.MatrixException("Attribute '" + name + "' does not exist");
        }
    }

    /** The values of the attribute's range: those the schema data declares (range.NAME), else none (an attribute it does not declare fails). */
    public matrix.util.StringList getChoices(Context context) throws matrix.util.MatrixException {
        definition();
        return getChoices();
    }

    /** The data type of the attribute (see getDataType()); an attribute the schema does not declare fails. */
    public String getDataType(Context context) throws matrix.util.MatrixException {
        definition();
        return getDataType();
    }

    /** Whether the attribute holds several values: the schema data declares no multi-valued attributes, so no. */
    public boolean isMultiVal() {
        return false;
    }

    /** Whether the attribute's value is shown on several lines: the schema data declares no multi-line attributes, so no. */
    public boolean isMultiLine() {
        return false;
    }

    /** The attribute's default value: the schema data declares no defaults, so none (""; an attribute it does not declare fails). */
    public String getDefaultValue(Context context) throws matrix.util.MatrixException {
        definition();
        return getDefaultValue();
    }

    /** The values of the attribute's range, once the type is open: those the schema data declares (range.NAME, a comma list), else none. */
    public matrix.util.StringList getChoices() {
        String range = Store.get().schemaProperty("range." + name);
        return range.isEmpty() ? new matrix.util.StringList() : matrix.util.StringList.create(range.split("\\s*,\\s*"));
    }

    /**
     * The data type of the attribute, once the type is open: the kernel's name of the primitive type the schema declares
     * (integer, real for Double, boolean, string); string where it declares none (the store keeps every value as text).
     */
    public String getDataType() {
        String primitive = primitive();
        return primitive == null ? "string" : primitive.equalsIgnoreCase("Double") ? "real" : primitive.toLowerCase(java.util.Locale.ROOT);
    }

    /** The attribute's default value, once the type is open: none (as getDefaultValue(Context)). */
    public String getDefaultValue() {
        return "";
    }

    /** The longest value the attribute takes: the store keeps no attribute definitions, so no limit (0). */
    public int getMaxLength() {
        return 0;
    }

    /** Whether the attribute's range is a list of values: the store keeps no attribute definitions, so no. */
    public boolean isRangeVal() {
        return false;
    }

    /** The dimension (with its units) of the attribute: the store keeps no attribute definitions, so none (null). */
    public Dimension getDimension(Context context) throws matrix.util.MatrixException {
        return null;
    }


    /** Whether the handle is open: open and close change nothing in the stand-in, so it never is. */
    public boolean isOpen() {
        return false;
    }
}
