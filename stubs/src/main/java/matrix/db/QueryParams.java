/*
 * Stand-in for the PLM platform's query builder: the objects of the in-memory Store with the given ids, or
 * those whose type (or a type it derives from), name and revision match the patterns and that meet the where
 * expression (of the forms Store.meets reads).
 */
package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class QueryParams {

    private StringList ids;
    private String typePattern = "*";
    private String namePattern = "*";
    private String revisionPattern = "*";
    private StringList selects = new StringList();
    private String where;

    public static QueryParams getParams() {
        return new QueryParams();
    }

    public QueryParams setIds(StringList ids) {
        this.ids = ids;
        return this;
    }

    public QueryParams setTypePattern(String typePattern) {
        this.typePattern = typePattern;
        return this;
    }

    public QueryParams setNamePattern(String namePattern) {
        this.namePattern = namePattern;
        return this;
    }

    public QueryParams setRevisionPattern(String revisionPattern) {
        this.revisionPattern = revisionPattern;
        return this;
    }

    public QueryParams setSelectStatements(StringList selects) {
        this.selects = selects;
        return this;
    }

    /** The objects found, in the order of the ids (an id of no object is skipped) or of the store. */
    public QueryIterator exec(Context context) throws MatrixException {
        Store store = Store.get();
        List<Store.Obj> found = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                Store.Obj obj = store.object(id);
                if (obj != null) {
                    found.add(obj);
                }
            }
        } else {
            for (Store.Obj obj : store.find(null, namePattern, revisionPattern, null, null)) {
                if (isKindOf(store, obj.type) && meets(store, obj)) {
                    found.add(obj);
                }
            }
        }
        List<BusinessObjectWithSelect> rows = new ArrayList<>();
        for (Store.Obj obj : found) {
            rows.add(row(store, obj, selects));
        }
        return new QueryIterator(rows);
    }

    private boolean isKindOf(Store store, String type) {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
            if (Store.matches(typePattern, kind)) {
                return true;
            }
        }
        return false;
    }

    static BusinessObjectWithSelect row(Store store, Store.Obj obj, StringList selects) {
        Map<String, String> data = new LinkedHashMap<>();
        Map<String, StringList> dataLists = new LinkedHashMap<>();
        if (selects != null) {
            for (String select : selects) {
                if (select.startsWith("revisions.")) {
                    // revisions.S: S of each revision, under revisions[REVISION].S; revindex is its place, from 0
                    String rest = select.substring(10);
                    List<Store.Obj> revisions = store.revisions(obj);
                    for (int index = 0; index < revisions.size(); index++) {
                        Store.Obj revision = revisions.get(index);
                        List<String> values = rest.equals("revindex") ? List.of(String.valueOf(index)) : store.selectAll(revision, rest);
                        if (!values.isEmpty()) {
                            put(data, dataLists, "revisions[" + revision.revision + "]." + rest, values);
                        }
                    }
                    continue;
                }
                List<String> values = select.equals("revisions") ? store.revisions(obj).stream().map(r -> r.revision).toList()
                        : store.selectAll(obj, select);
                if (!values.isEmpty()) {
                    put(data, dataLists, select, values);
                }
            }
        }
        BusinessObjectWithSelect row = new BusinessObjectWithSelect(obj.id, data, dataLists);
        if (selects != null) {
            row.asked.addAll(selects);
        }
        return row;
    }

    /** A connection's where clause in a select (to[REL|WHERE].S): as the kernel answers it, under the key without it too. */
    private static final java.util.regex.Pattern CONNECTION_FILTER = java.util.regex.Pattern.compile("((?:to|from)\\[[^\\]|]*)\\|(?:[^\\[\\]]|\\[[^\\]]*\\])+\\]");

    /** The values of a select under its key, and under the key without its connections' where clauses (where no select gave that key). */
    private static void put(Map<String, String> data, Map<String, StringList> dataLists, String key, List<String> values) {
        data.put(key, values.get(0));
        dataLists.put(key, new StringList(values));
        String unfiltered = CONNECTION_FILTER.matcher(key).replaceAll("$1]");
        if (!unfiltered.equals(key)) {
            data.putIfAbsent(unfiltered, values.get(0));
            dataLists.putIfAbsent(unfiltered, new StringList(values));
        }
    }

    /** The same, the ids as an array. */
    public QueryParams setIds(String[] ids) {
        return setIds(new StringList(java.util.Arrays.asList(ids)));
    }

    /** Whether the kernel substitutes symbolic names in the selects; nothing to substitute here. */
    public QueryParams setSubstitute(boolean substitute) {
        return this;
    }

    /** The same, the selects given as a list. */
    public QueryParams setSelectStatements(java.util.List<String> selects) {
        return setSelectStatements(new StringList(selects));
    }

    /** The same, the selects as an array. */
    public QueryParams setSelectStatements(String[] selects) {
        return setSelectStatements(new StringList(selects));
    }

    /** The vaults searched; the store searches all. */
    public QueryParams setVaultPattern(String vaultPattern) {
        return this;
    }

    /** Whether the types of the pattern include the types deriving from them; the store always includes them. */
    public QueryParams setExpandTypes(boolean expandTypes) {
        return this;
    }

    /** The where clause the objects found must meet (the forms Store.meets reads; any other is refused). */
    public QueryParams setWhereExpression(String where) {
        this.where = where;
        return this;
    }

    private boolean meets(Store store, Store.Obj obj) throws MatrixException {
        try {
            return store.meets(obj, where);
        } catch (IllegalArgumentException e) {
            throw new MatrixException(e.getMessage());
        }
    }
}
