/* Stand-in for the PLM platform's QueryIterator: walks the answer of a Query, one BusinessObjectWithSelect at a time. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class QueryIterator implements Iterable<BusinessObjectWithSelect>, AutoCloseable {

    private final Iterator<BusinessObjectWithSelect> rows;

    /** Rows a page holds (0: one page holds all) and rows of the current page walked or drained. */
    private int pageSize;
    private int taken;

    QueryIterator(List<BusinessObjectWithSelect> rows) {
        this.rows = rows.iterator();
    }

    QueryIterator(List<BusinessObjectWithSelect> rows, int pageSize) {
        this(rows);
        this.pageSize = Math.max(pageSize, 0);
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    /** The next object; on the platform this may fetch the next page, which can fail. */
    public BusinessObjectWithSelect next() throws matrix.util.MatrixException {
        taken = pageSize > 0 ? (taken + 1) % pageSize : taken + 1;
        return rows.next();
    }

    /** The rows of the current page not walked yet. */
    public BusinessObjectWithSelectList drainPage() {
        BusinessObjectWithSelectList page = new BusinessObjectWithSelectList();
        while (rows.hasNext() && (pageSize == 0 || taken < pageSize)) {
            page.add(rows.next());
            taken++;
        }
        return page;
    }

    /** Goes to the next page: the rows of the current page not walked are passed over. */
    public void nextPage() {
        drainPage();
        taken = 0;
    }

    public void close() {
    }

    /** The rows not walked yet, for a for-each loop. */
    @Override
    public Iterator<BusinessObjectWithSelect> iterator() {
        return rows;
    }
}
