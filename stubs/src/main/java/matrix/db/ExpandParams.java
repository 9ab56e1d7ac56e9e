/*
 * Stand-in for the PLM platform's expansion builder: from one object of the in-memory Store, the connections
 * of the relationship pattern whose far-end object matches the type pattern, level by level (recurse 0: all
 * levels); objects that do not meet the object where clause, and connections that do not meet the connection where
 * clause (of the forms Store.meets reads), are left out.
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
    private short limit;
    private boolean preventDuplicates = true;
    private String relWhere;
    private String endObjWhere;

    /** The ends of the connections to follow from the object. */
    public enum ExpandDirection { FROM, TO, BOTH }

    /** Follows the connections of which the object is the from-end (FROM), the to-end (TO) or either (BOTH). */
    public ExpandParams setDirection(ExpandDirection direction) {
        this.getFrom = direction != ExpandDirection.TO;
        this.getTo = direction != ExpandDirection.FROM;
        return this;
    }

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

    public ExpandParams setBusSelects(String[] busSelects) {
        return setBusSelects(new StringList(busSelects));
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
        if (endObjWhere != null) {
            throw new MatrixException("The stand-in store evaluates no where expression: " + endObjWhere);
        }
        Store store = Store.get();
        Store.Obj start = store.object(id);
        if (start == null) {
            throw new MatrixException("No business object with id '" + id + "'");
        }
        List<RelationshipWithSelect> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(start.id);
        try {
            expand(store, start.id, (short) 1, seen, rows);
        } catch (IllegalArgumentException e) {
            throw new MatrixException(e.getMessage());
        }
        ExpansionIterator all = new ExpansionIterator(rows);
        return limit > 0 ? all.first(limit) : all;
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
            if (other == null || !Store.matches(typePattern, other.type) || !store.meets(other, objWhere)
                    || relWhere != null && !relWhere.trim().isEmpty() && !store.meets(rel, relWhere)) {
                continue;
            }
            boolean first = seen.add(other.id);
            if (!first && preventDuplicates) {
                continue;
            }
            rows.add(RelationshipWithSelect.expanded(rel, relSelects, QueryParams.row(store, other, busSelects), level));
            if (first && (recurse == 0 || level < recurse)) {
                expand(store, other.id, (short) (level + 1), seen, rows);
            }
        }
    }

    /** At most that many rows (0: no limit). */
    public ExpandParams setLimit(short limit) {
        this.limit = limit;
        return this;
    }

    /** Whether hidden objects are left out; the store hides none, so this changes nothing. */
    public ExpandParams setCheckHidden(boolean checkHidden) {
        return this;
    }

    /** Whether an object reached twice is answered once (the default); else once a connection, though expanded once. */
    public ExpandParams setPreventDuplicates(boolean preventDuplicates) {
        this.preventDuplicates = preventDuplicates;
        return this;
    }

    /** The number of rows the platform fetches at a time; the store answers all at once. */
    public ExpandParams setPageSize(int pageSize) {
        return this;
    }

    /** The where clause on the connections (of the forms Store.meets reads for a connection). */
    public ExpandParams setRelWhere(String relWhere) {
        this.relWhere = relWhere;
        return this;
    }

    /** Whether objects of types derived from the type pattern's match too; the pattern is matched on the type name alone here. */
    public ExpandParams setDerivedTypes(boolean derivedTypes) {
        return this;
    }

    /** Whether the kernel substitutes symbolic names in the selects; nothing to substitute here. */
    public ExpandParams setSubstitute(boolean substitute) {
        return this;
    }

    /** Whether the expansion answers a flat list: the stand-in's answers are lists. */
    public ExpandParams setIsList(boolean isList) {
        return this;
    }

    /** The selects the answer is ordered by: the stand-in keeps the store's order. */
    public ExpandParams setOrderbys(matrix.util.StringList orderBys) {
        return this;
    }

    /** The where clause on the objects of the last level; the store evaluates none, so only an empty one can be run. */
    public ExpandParams setEndObjWhere(String endObjWhere) {
        if (endObjWhere != null && !endObjWhere.trim().isEmpty()) {
            this.endObjWhere = endObjWhere;
        }
        return this;
    }

    /** Whether the kernel substitutes index names in the selects; nothing to substitute here. */
    public ExpandParams setSubstituteIndxName(boolean substitute) {
        return this;
    }

    /** Objects the expansion does not go past; the stand-in expands by level only, so none may be given. */
    public ExpandParams setFixedPoints(matrix.util.StringList fixedPoints) {
        if (fixedPoints != null && !fixedPoints.isEmpty()) {
            // Thrown at once and unchecked, whereas the platform accepts fixed points and stops
            // the expansion at them.
            throw new IllegalArgumentException("The stand-in store expands past every object");
        }
        return this;
    }
}
