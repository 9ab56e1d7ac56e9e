/* Stand-in for the PLM platform's AttributeType: an attribute's name. */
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

    /** The values of the attribute's range; the store defines no ranges: none. */
    public matrix.util.StringList getChoices(Context context) throws matrix.util.MatrixException {
        return new matrix.util.StringList();
    }

    /** The data type of the attribute (string, integer, real, timestamp, boolean): the store keeps no attribute definitions, so every value is a string. */
    public String getDataType(Context context) throws matrix.util.MatrixException {
        return "string";
    }

    /** Whether the attribute holds several values: the store keeps no attribute definitions, so no. */
    public boolean isMultiVal() {
        return false;
    }

    /** Whether the attribute's value is shown on several lines: the store keeps no attribute definitions, so no. */
    public boolean isMultiLine() {
        return false;
    }

    /** The attribute's default value: the store keeps no attribute definitions, so none (""). */
    public String getDefaultValue(Context context) throws matrix.util.MatrixException {
        return "";
    }

    /** The values of the attribute's range, once the type is open: none (as getChoices(Context)). */
    public matrix.util.StringList getChoices() {
        return new matrix.util.StringList();
    }

    /** The data type of the attribute, once the type is open: a string (as getDataType(Context)). */
    public String getDataType() {
        return "string";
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
