/* Stand-in for the PLM platform's ExpansionIterator: walks the answer of an expansion, one connection (with its far-end object) at a time. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class ExpansionIterator implements Iterable<RelationshipWithSelect>, AutoCloseable {

    private final Iterator<RelationshipWithSelect> rows;

    ExpansionIterator(List<RelationshipWithSelect> rows) {
        this.rows = rows.iterator();
    }

    @Override
    public Iterator<RelationshipWithSelect> iterator() {
        return rows;
    }

    @Override
    public void close() {
    }
}
