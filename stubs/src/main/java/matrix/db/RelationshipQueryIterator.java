/* Stand-in for the PLM platform's RelationshipQueryIterator: walks the answer of a RelationshipQuery. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class RelationshipQueryIterator implements Iterable<RelationshipWithSelect>, AutoCloseable {

    private final Iterator<RelationshipWithSelect> rows;

    /** Rows a page holds (0: one page holds all) and rows of the current page walked or drained. */
    private int pageSize;
    private int taken;

    RelationshipQueryIterator(List<RelationshipWithSelect> rows) {
        this.rows = rows.iterator();
    }

    RelationshipQueryIterator(List<RelationshipWithSelect> rows, int pageSize) {
        this(rows);
        this.pageSize = Math.max(pageSize, 0);
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public RelationshipWithSelect next() {
        taken = pageSize > 0 ? (taken + 1) % pageSize : taken + 1;
        return rows.next();
    }

    /** The rows of the current page not walked yet. */
    public RelationshipWithSelectList drainPage() {
        RelationshipWithSelectList page = new RelationshipWithSelectList();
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
    public Iterator<RelationshipWithSelect> iterator() {
        return rows;
    }
}
