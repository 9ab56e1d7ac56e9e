/*
 * Stand-in for the PLM platform's flat table query: the rows of a kernel flat table (by name) that meet a where
 * expression. The in-memory Store keeps no flat tables, so a query finds no rows.
 */
package matrix.db;

import java.util.ArrayList;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class FlatTableRowQueryParams {

    public static FlatTableRowQueryParams getParams() {
        return new FlatTableRowQueryParams();
    }

    public FlatTableRowQueryParams setFlatTableName(String name) {
        return this;
    }

    public FlatTableRowQueryParams setTableScope(FlatTableRow.TableScope scope) {
        return this;
    }

    public FlatTableRowQueryParams setPageSize(short pageSize) {
        return this;
    }

    public FlatTableRowQueryParams setWhereExpression(String where) {
        return this;
    }

    public FlatTableRowQueryParams setOrderbys(StringList orderBys) {
        return this;
    }

    public FlatTableRowQueryParams setSelectStatements(StringList selects) {
        return this;
    }

    public FlatTableRowQueryParams setSubstitute(boolean substitute) {
        return this;
    }

    /** The rows found: the store keeps no flat tables, so none. */
    public FlatTableRowQueryIterator exec(Context context) throws MatrixException {
        return new FlatTableRowQueryIterator(new ArrayList<>());
    }
}
