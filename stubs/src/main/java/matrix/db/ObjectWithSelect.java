/* Stand-in for the PLM platform's ObjectWithSelect: what the answers of a query (objects, connections, paths) share, the values of their selects. */
package matrix.db;

import matrix.util.StringList;

public interface ObjectWithSelect extends matrix.util.ObjectWithSelectHelper {

    /** The (first) value of the select. */
    String getSelectData(String select);

    /** All values of the select. */
    StringList getSelectDataList(String select);

    /** The kernel's code of a text value: the store keeps every value as text. */
    short SELECT_TYPE_STRING = 1;

    /** All values read, the first one of each select; none by default. */
    default java.util.Map<String, String> getSelectData() {
        return new java.util.LinkedHashMap<>();
    }

    /** The type code of each value of getSelectData(), in its order: text for all (the store keeps text). */
    default short[] getSelectTypes() {
        short[] types = new short[getSelectData().size()];
        java.util.Arrays.fill(types, SELECT_TYPE_STRING);
        return types;
    }

    /** The type code of the value of the select: text (the store keeps text). */
    default short getSelectDataType(String select) {
        return SELECT_TYPE_STRING;
    }
}
