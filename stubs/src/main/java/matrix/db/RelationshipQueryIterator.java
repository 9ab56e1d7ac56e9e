/* Stand-in for the PLM platform's RelationshipQueryIterator: walks the answer of a RelationshipQuery. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class RelationshipQueryIterator {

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
}
