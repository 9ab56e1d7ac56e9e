/*
 * Stand-in for the PLM platform's PathQueryParams: a path query by path ids or by elements (see PathQuery.QueryKind),
 * with selects. The in-memory Store keeps no paths, so a query answers none.
 */
package matrix.db;

import java.util.ArrayList;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class PathQueryParams {

    private PathQueryParams() {
    }

    public static PathQueryParams getParams() {
        return new PathQueryParams();
    }

    /**
     * Ignores its argument, unlike the platform, where these selects shape exec's answer.
     */
    public PathQueryParams setSelectStatements(StringList selects) {
        return this;
    }

    /** Whether the kernel substitutes symbolic names in the selects; nothing to substitute here. */
    public PathQueryParams setSubstitute(boolean substitute) {
        return this;
    }

    public PathQueryParams setTypePattern(String typePattern) {
        return this;
    }

    /** The paths with these ids. */
    public PathQueryParams setIds(StringList ids) {
        return this;
    }

    /** The paths whose elements match the ids as the kind says. */
    public PathQueryParams setCriteria(PathQuery.QueryKind kind, StringList ids) {
        return this;
    }

    /** The paths found: none, the store keeps no paths. */
    public PathQueryIterator exec(Context context) throws MatrixException {
        return new PathQueryIterator(new ArrayList<>());
    }
}
