/*
 * Stand-in for the PLM platform's migration tool: a migration. The tool inits it, walks the objects of its
 * iterator, hands them in lists to its processor, then closes it.
 */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.Context;

public interface IDataMigration<T> {

    /** Whether the tool may split the objects across several processors running at once. */
    boolean supportMultiThreading();

    IDataMigrationProcessor<T> createObjectProcessor();

    /** The objects to migrate. */
    Iterator<T> createObjectIterator(Context context) throws Exception;

    /** Called first, with the tool's parameters and the migration's own arguments; by default nothing. */
    default void init(Context context, MTParameters parameters, String[] args) throws Exception {
    }

    /** Called last; by default nothing. */
    default void close(Context context) {
    }
}
