/* Stand-in for the PLM platform's migration tool: a relationship query's answer as the iterator of a migration. */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;

public class IteratorAdapterForRO<T extends RelationshipWithSelect> implements Iterator<T> {

    private final Iterator<RelationshipWithSelect> rows;

    public IteratorAdapterForRO(RelationshipQueryIterator rows) {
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
