/*
 * Stand-in for the PLM platform's expansion builder: from one object of the in-memory Store, the connections
 * of the relationship pattern whose far-end object matches the type pattern, level by level (recurse 0: all
 * levels); it evaluates no where expression.
 */
package matrix.db;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class ExpandParams {

    private String id;
    private String relPattern = "*";
    private String typePattern = "*";
    private boolean getFrom;
    private boolean getTo;
    private short recurse = 1;
    private StringList busSelects = new StringList();
    private StringList relSelects = new StringList();
    private String objWhere;

    public static ExpandParams getParams() {
        return new ExpandParams();
    }

    public ExpandParams setId(String id) {
        this.id = id;
        return this;
    }

    public ExpandParams setRelPattern(String relPattern) {
        this.relPattern = relPattern;
        return this;
    }

    public ExpandParams setTypePattern(String typePattern) {
        this.typePattern = typePattern;
        return this;
    }

    /** Follows the connections of which the object is the from-end. */
    public ExpandParams setGetFrom(boolean getFrom) {
        this.getFrom = getFrom;
        return this;
    }

    /** Follows the connections of which the object is the to-end. */
    public ExpandParams setGetTo(boolean getTo) {
        this.getTo = getTo;
        return this;
    }

    public ExpandParams setRecurse(short recurse) {
        this.recurse = recurse;
        return this;
    }

    public ExpandParams setBusSelects(StringList busSelects) {
        this.busSelects = busSelects;
        return this;
    }

    public ExpandParams setRelSelects(StringList relSelects) {
        this.relSelects = relSelects;
        return this;
    }

    public ExpandParams setObjWhere(String objWhere) {
        this.objWhere = objWhere;
        return this;
    }

    public ExpansionIterator exec(Context context) throws MatrixException {
        if (objWhere != null && !objWhere.trim().isEmpty()) {
            throw new MatrixException("The stand-in store evaluates no where expression: " + objWhere);
        }
        Store store = Store.get();
        Store.Obj start = store.object(id);
        if (start == null) {
            throw new MatrixException("No business object with id '" + id + "'");
        }
        List<RelationshipWithSelect> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(start.id);
        expand(store, start.id, (short) 1, seen, rows);
        return new ExpansionIterator(rows);
    }

    private void expand(Store store, String objectId, short level, Set<String> seen, List<RelationshipWithSelect> rows) {
        List<Store.Rel> rels = new ArrayList<>();
        if (getFrom) {
            rels.addAll(store.rels(objectId, relPattern, true));
        }
        if (getTo) {
            rels.addAll(store.rels(objectId, relPattern, false));
        }
        for (Store.Rel rel : rels) {
            Store.Obj other = store.object(rel.from.equals(objectId) ? rel.to : rel.from);
            if (other == null || !Store.matches(typePattern, other.type) || !seen.add(other.id)) {
                continue;
            }
            rows.add(RelationshipWithSelect.expanded(rel, relSelects, QueryParams.row(store, other, busSelects), level));
            if (recurse == 0 || level < recurse) {
                expand(store, other.id, (short) (level + 1), seen, rows);
            }
        }
    }

    /** The number of rows the platform fetches at a time; the store answers all at once. */
    public ExpandParams setPageSize(int pageSize) {
        return this;
    }
}
