/* Stand-in for the PLM platform's RelationshipQuery: finds connections of the in-memory Store by type pattern. It evaluates no where expression. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQuery {

    private String type = "*";
    private String where = "";
    private short limit;

    public RelationshipQuery() {
    }

    public void setRelationshipType(String type) {
        this.type = type;
    }

    /**
     * The vault pattern is ignored here, so connections in every vault are found; the platform
     * finds only those in vaults matching the pattern.
     */
    public void setVaultPattern(String vault) {
    }

    public void setWhereExpression(String where) {
        this.where = where == null ? "" : where;
    }

    public RelationshipQueryIterator getIterator(Context context, StringList selects, short pageSize, StringList fromToSelects)
            throws MatrixException {
        if (!where.trim().isEmpty()) {
            throw new MatrixException("The stand-in store evaluates no where expression: " + where);
        }
        List<RelationshipWithSelect> rows = new ArrayList<>();
        for (Store.Rel rel : Store.get().rels(type)) {
            if (limit > 0 && rows.size() >= limit) {
                break;
            }
            rows.add(RelationshipWithSelect.of(rel, selects));
        }
        return new RelationshipQueryIterator(rows, pageSize);
    }

    /** The most connections a find answers; 0 for no limit. */
    public void setObjectLimit(short limit) {
        this.limit = limit;
    }

    public RelationshipQueryIterator getIterator(Context context, StringList selects, short pageSize)
            throws MatrixException {
        return getIterator(context, selects, pageSize, new StringList());
    }

    public RelationshipQueryIterator getIterator(Context context) throws MatrixException {
        return getIterator(context, new StringList(), (short) 0);
    }

    /** Opens the query (nothing to open in the store). */
    public void open(Context context) throws MatrixException {
    }

    public void close(Context context) throws MatrixException {
    }
}
