/* Stand-in for the PLM platform's PathQuery: finds paths (the kernel's semantic relations) by their elements. The in-memory Store keeps no paths. */
package matrix.db;

public class PathQuery {

    /** How the ids given to a path query match the paths' elements. */
    public enum QueryKind {
        UNKNOWN, CONTAINS, CONTAINS_SEQUENCE, STARTS_WITH_SEQUENCE, ENDS_WITH_SEQUENCE, ENDS_WITH_ANY, ENDS_WITH_BUS_TYPE
    }
}
