/* Stand-in for the PLM platform's migration tool: a business object query's answer as the iterator of a migration. */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;

public class IteratorAdapterForBO<T extends BusinessObjectWithSelect> implements Iterator<T> {

    private final Iterator<BusinessObjectWithSelect> rows;

    public IteratorAdapterForBO(QueryIterator rows) {
        this.rows = rows.iterator();
    }

    @Override
    public boolean hasNext() {
        return rows.hasNext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T next() {
        return (T) rows.next();
    }
}
