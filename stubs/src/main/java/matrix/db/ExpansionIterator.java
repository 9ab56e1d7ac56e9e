/* Stand-in for the PLM platform's ExpansionIterator: walks the answer of an expansion, one connection (with its far-end object) at a time. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class ExpansionIterator implements Iterable<RelationshipWithSelect>, AutoCloseable {

    private final Iterator<RelationshipWithSelect> rows;
    private final List<RelationshipWithSelect> all;

    ExpansionIterator(List<RelationshipWithSelect> rows) {
        this.all = rows;
        this.rows = rows.iterator();
    }

    /** The first rows only. */
    ExpansionIterator first(int count) {
        return new ExpansionIterator(all.subList(0, Math.min(count, all.size())));
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    /** The next connection; on the platform this may fetch the next page, which can fail. */
    public RelationshipWithSelect next() throws matrix.util.MatrixException {
        return rows.next();
    }

    @Override
    public Iterator<RelationshipWithSelect> iterator() {
        return rows;
    }

    /** The connections not walked yet, as a stream. */
    public java.util.stream.Stream<RelationshipWithSelect> stream() {
        return java.util.stream.StreamSupport.stream(java.util.Spliterators.spliteratorUnknownSize(rows, 0), false);
    }

    /**
     * Does nothing here, since every row is already in memory; on the platform close releases the
     * expansion's server cursor.
     */
    @Override
    public void close() {
    }
}
