/* Stand-in for the PLM platform's RelationshipQueryIterator: walks the answer of a RelationshipQuery. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class RelationshipQueryIterator implements Iterable<RelationshipWithSelect>, AutoCloseable {

    private final Iterator<RelationshipWithSelect> rows;

    RelationshipQueryIterator(List<RelationshipWithSelect> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public RelationshipWithSelect next() {
        return rows.next();
    }

    public void close() {
    }

    /** The rows not walked yet, for a for-each loop. */
    @Override
    public Iterator<RelationshipWithSelect> iterator() {
        return rows;
    }
}
