/* Stand-in for the PLM platform's PathQueryIterator: walks the answer of a path query, one PathWithSelect at a time. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class PathQueryIterator implements AutoCloseable {

    private final Iterator<PathWithSelect> paths;

    PathQueryIterator(List<PathWithSelect> paths) {
        this.paths = paths.iterator();
    }

    public boolean hasNext() {
        return paths.hasNext();
    }

    /** The next path; on the platform this may fetch the next page, which can fail. */
    public PathWithSelect next() throws matrix.util.MatrixException {
        return paths.next();
    }

    @Override
    public void close() {
    }
}
