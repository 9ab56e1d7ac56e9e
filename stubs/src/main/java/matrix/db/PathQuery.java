/*
 * Stand-in for the PLM platform's PathQuery: finds the paths (the kernel's semantic relations) of the in-memory Store of
 * the path type pattern that start with an element of one of the types given (STARTS_WITH_BUS_TYPE: an object's,
 * STARTS_WITH_REL_TYPE: a connection's) or end with one of the ids given (ENDS_WITH_ANY: its physical id), with the
 * values of the selects (see Store.select(PathEntry, String)). The other criteria, the vault and the where clause are
 * not applied.
 */
package matrix.db;

public class PathQuery {

    /** How the ids given to a path query match the paths' elements. */
    public enum QueryKind {
        UNKNOWN, CONTAINS, CONTAINS_SEQUENCE, STARTS_WITH_SEQUENCE, ENDS_WITH_SEQUENCE, ENDS_WITH_ANY, ENDS_WITH_BUS_TYPE,
        STARTS_WITH_BUS_TYPE, STARTS_WITH_REL_TYPE
    }

    public static final QueryKind CONTAINS_SEQUENCE = QueryKind.CONTAINS_SEQUENCE;
    public static final QueryKind ENDS_WITH_ANY = QueryKind.ENDS_WITH_ANY;
    public static final QueryKind STARTS_WITH_SEQUENCE = QueryKind.STARTS_WITH_SEQUENCE;
    public static final QueryKind ENDS_WITH_SEQUENCE = QueryKind.ENDS_WITH_SEQUENCE;
    public static final QueryKind ENDS_WITH_BUS_TYPE = QueryKind.ENDS_WITH_BUS_TYPE;
    public static final QueryKind STARTS_WITH_BUS_TYPE = QueryKind.STARTS_WITH_BUS_TYPE;
    public static final QueryKind STARTS_WITH_REL_TYPE = QueryKind.STARTS_WITH_REL_TYPE;

    private String pathType;
    private QueryKind kind;
    private java.util.List<String> criterion = new java.util.ArrayList<>();

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    public void setVaultPattern(String vaultPattern) {
    }

    public void setCriterion(QueryKind kind, matrix.util.StringList ids) {
        setCriterion(kind, (java.util.List<String>) ids);
    }

    public void setWhereExpression(String where) {
    }

    /** The paths that match, each with the values of the selects. */
    public PathQueryIterator getIterator(Context context, matrix.util.StringList selects, short pageSize,
            matrix.util.StringList multiValueSelects) throws matrix.util.MatrixException {
        // Builds the whole answer at once and never uses pageSize, whereas the platform fetches
        // the answer a page at a time.
        java.util.List<PathWithSelect> found = new java.util.ArrayList<>();
        for (Store.PathEntry path : Store.get().paths(null, pathType)) {
            String[] first = path.elements.isEmpty() ? null : path.elements.get(0);
            if ((kind == QueryKind.STARTS_WITH_BUS_TYPE || kind == QueryKind.STARTS_WITH_REL_TYPE) && (first == null
                    || !first[0].equals(kind == QueryKind.STARTS_WITH_BUS_TYPE ? "businessobject" : "connection") || !criterion.contains(first[1]))) {
                continue;
            }
            String[] last = path.elements.isEmpty() ? null : path.elements.get(path.elements.size() - 1);
            if (kind == QueryKind.ENDS_WITH_ANY && (last == null || !criterion.contains(last[2]))) {
                continue;
            }
            java.util.Map<String, matrix.util.StringList> values = new java.util.LinkedHashMap<>();
            for (String select : selects) {
                String value = Store.get().select(path, select);
                if (value != null) {
                    values.put(select, new matrix.util.StringList(value));
                }
            }
            found.add(new PathWithSelect(path.id, values));
        }
        return new PathQueryIterator(found);
    }

    /** The paths that match (see the form with the multi-value selects; the platform's cache switch changes nothing here). */
    public PathQueryIterator getIterator(Context context, matrix.util.StringList selects, short pageSize,
            matrix.util.StringList multiValueSelects, boolean unused) throws matrix.util.MatrixException {
        return getIterator(context, selects, pageSize, multiValueSelects);
    }

    /** The same, the ids (or type names) as a list. */
    public void setCriterion(QueryKind kind, java.util.List<String> ids) {
        this.kind = kind;
        this.criterion = new java.util.ArrayList<>(ids);
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }
}
