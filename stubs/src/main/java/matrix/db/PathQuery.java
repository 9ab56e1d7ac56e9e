/* Stand-in for the PLM platform's PathQuery: finds paths (the kernel's semantic relations) by their elements. The in-memory Store keeps no paths. */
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

    /** The store keeps no paths: what a query is set to changes no answer. */
    public void setPathType(String pathType) {
    }

    public void setVaultPattern(String vaultPattern) {
    }

    public void setCriterion(QueryKind kind, matrix.util.StringList ids) {
    }

    public void setWhereExpression(String where) {
    }

    /** The paths that match: none, as the store keeps no paths. */
    public PathQueryIterator getIterator(Context context, matrix.util.StringList selects, short pageSize,
            matrix.util.StringList multiValueSelects) throws matrix.util.MatrixException {
        return new PathQueryIterator(new java.util.ArrayList<>());
    }

    /** The paths that match (see the form with the multi-value selects; the platform's cache switch changes nothing here). */
    public PathQueryIterator getIterator(Context context, matrix.util.StringList selects, short pageSize,
            matrix.util.StringList multiValueSelects, boolean unused) throws matrix.util.MatrixException {
        return getIterator(context, selects, pageSize, multiValueSelects);
    }

    /** The same, the ids (or type names) as a list. */
    public void setCriterion(QueryKind kind, java.util.List<String> ids) {
    }

    public void close(Context context) throws matrix.util.MatrixException {
    }
}
