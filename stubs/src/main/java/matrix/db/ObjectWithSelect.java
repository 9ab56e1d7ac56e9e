/* Stand-in for the PLM platform's ObjectWithSelect: what the answers of a query (objects, connections, paths) share, the values of their selects. */
package matrix.db;

import matrix.util.StringList;

public interface ObjectWithSelect extends matrix.util.ObjectWithSelectHelper {

    /** The (first) value of the select. */
    String getSelectData(String select);

    /** All values of the select. */
    StringList getSelectDataList(String select);
}
