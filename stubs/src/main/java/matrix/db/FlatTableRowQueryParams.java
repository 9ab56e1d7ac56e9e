/*
 * Stand-in for the PLM platform's flat table query: the rows of a kernel flat table (by name) of the in-memory Store
 * that meet a where expression (see Store.flatRowMeets), oldest first, with the values of the selects column[NAME].
 * The sort orders are not applied.
 */
package matrix.db;

import java.util.ArrayList;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class FlatTableRowQueryParams {

    public static FlatTableRowQueryParams getParams() {
        return new FlatTableRowQueryParams();
    }

    private String table;
    private String where;
    private StringList selects = new StringList();

    public FlatTableRowQueryParams setFlatTableName(String name) {
        this.table = name;
        return this;
    }

    /**
     * Ignored here; on the platform the scope sets where the query looks.
     */
    public FlatTableRowQueryParams setTableScope(FlatTableRow.TableScope scope) {
        return this;
    }

    /**
     * Ignored: every row comes at once, unlike the platform's paged fetch.
     */
    public FlatTableRowQueryParams setPageSize(short pageSize) {
        return this;
    }

    public FlatTableRowQueryParams setWhereExpression(String where) {
        this.where = where;
        return this;
    }

    public FlatTableRowQueryParams setOrderbys(StringList orderBys) {
        return this;
    }

    public FlatTableRowQueryParams setSelectStatements(StringList selects) {
        this.selects = selects;
        return this;
    }

    public FlatTableRowQueryParams setSubstitute(boolean substitute) {
        return this;
    }

    /** The rows found. */
    public FlatTableRowQueryIterator exec(Context context) throws MatrixException {
        java.util.List<FlatTableRowWithSelect> rows = new ArrayList<>();
        try {
            for (java.util.Map<String, String> row : Store.get().flatTableRows(table, where)) {
                java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
                for (String select : selects) {
                    if (select.startsWith("column[") && select.endsWith("]") && row.containsKey(select.substring(7, select.length() - 1))) {
                        data.put(select, row.get(select.substring(7, select.length() - 1)));
                    }
                }
                rows.add(new FlatTableRowWithSelect(data));
            }
        } catch (IllegalArgumentException e) {
            throw new MatrixException(e.getMessage());
        }
        return new FlatTableRowQueryIterator(rows);
    }
}
