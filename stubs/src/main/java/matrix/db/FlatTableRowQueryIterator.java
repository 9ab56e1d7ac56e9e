/* Stand-in for the PLM platform's cursor over the rows of a flat table query. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class FlatTableRowQueryIterator {

    private final Iterator<FlatTableRowWithSelect> rows;

    FlatTableRowQueryIterator(List<FlatTableRowWithSelect> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public FlatTableRowWithSelect next() {
        return rows.next();
    }

    public void close() {
    }
}
