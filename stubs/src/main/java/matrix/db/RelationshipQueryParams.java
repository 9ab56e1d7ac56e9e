/* Stand-in for the PLM platform's connection query builder: the connections of the in-memory Store with the given ids. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQueryParams {

    private StringList ids = new StringList();
    private StringList selects = new StringList();

    public static RelationshipQueryParams getParams() {
        return new RelationshipQueryParams();
    }

    public RelationshipQueryParams setIds(StringList ids) {
        this.ids = ids;
        return this;
    }

    public RelationshipQueryParams setSelectStatements(StringList selects) {
        this.selects = selects;
        return this;
    }

    /**
     * The connections found, in the order of the ids (an id of no connection is skipped); with a type pattern set,
     * the connections of that type pattern among them, or all of that type pattern where no ids are set.
     */
    public RelationshipQueryIterator exec(Context context) throws MatrixException {
        if (!where.trim().isEmpty()) {
            throw new MatrixException("The stand-in store evaluates no where expression: " + where);
        }
        List<RelationshipWithSelect> rows = new ArrayList<>();
        if (typePattern != null) {
            for (Store.Rel rel : Store.get().rels(typePattern)) {
                if (ids.isEmpty() || ids.contains(rel.id) || ids.contains(rel.physicalId)) {
                    rows.add(RelationshipWithSelect.of(rel, selects));
                }
            }
            return new RelationshipQueryIterator(rows);
        }
        for (String id : ids) {
            Store.Rel rel = Store.get().rel(id);
            if (rel != null) {
                rows.add(RelationshipWithSelect.of(rel, selects));
            }
        }
        return new RelationshipQueryIterator(rows);
    }

    public RelationshipQueryParams setIds(String[] ids) {
        return setIds(new StringList(java.util.Arrays.asList(ids)));
    }

    /** Whether the kernel substitutes symbolic names in the selects; nothing to substitute here. */
    public RelationshipQueryParams setSubstitute(boolean substitute) {
        return this;
    }


    private String typePattern;

    /** The type pattern of the connections to find. */
    public RelationshipQueryParams setTypePattern(String typePattern) {
        this.typePattern = typePattern;
        return this;
    }

    private String where = "";

    /** The where expression the connections must meet: the store evaluates none (exec refuses one). */
    public RelationshipQueryParams setWhereExpression(String where) {
        this.where = where == null ? "" : where;
        return this;
    }
}
