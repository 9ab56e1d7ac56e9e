/* Stand-in for the PLM platform's flat table row: one row of a kernel flat table (such as a change log), read by its columns. */
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlatTableRow {

    /** Where a flat table query looks. */
    public enum TableScope {
        VIEWSCOPE
    }

    private final Map<String, String> data = new LinkedHashMap<>();

    FlatTableRow() {
    }

    /** A row with the values of its selects. */
    FlatTableRow(Map<String, String> data) {
        this.data.putAll(data);
    }

    /** The value read for the select (column[NAME]), or null where the row has none. */
    public String getSelectData(String select) {
        return data.get(select);
    }
}
