/* Stand-in for the PLM platform's flat table row with the values of a query's selects. */
package matrix.db;

import java.util.Map;

public class FlatTableRowWithSelect extends FlatTableRow {

    FlatTableRowWithSelect(Map<String, String> data) {
        super(data);
    }
}
