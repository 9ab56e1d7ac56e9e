/* Stand-in for the PLM platform's QueryIterator: walks the answer of a Query, one BusinessObjectWithSelect at a time. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class QueryIterator implements Iterable<BusinessObjectWithSelect>, AutoCloseable {

    private final Iterator<BusinessObjectWithSelect> rows;

    QueryIterator(List<BusinessObjectWithSelect> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    /** The next object; on the platform this may fetch the next page, which can fail. */
    public BusinessObjectWithSelect next() throws matrix.util.MatrixException {
        return rows.next();
    }

    public void close() {
    }

    /** The rows not walked yet, for a for-each loop. */
    @Override
    public Iterator<BusinessObjectWithSelect> iterator() {
        return rows;
    }
}
