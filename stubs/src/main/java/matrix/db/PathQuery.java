/* Stand-in for the PLM platform's PathQuery: finds paths (the kernel's semantic relations) by their elements. The in-memory Store keeps no paths. */
package matrix.db;

public class PathQuery {

    /** How the ids given to a path query match the paths' elements. */
    public enum QueryKind {
        UNKNOWN, CONTAINS, CONTAINS_SEQUENCE, STARTS_WITH_SEQUENCE, ENDS_WITH_SEQUENCE, ENDS_WITH_ANY, ENDS_WITH_BUS_TYPE
    }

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
}
