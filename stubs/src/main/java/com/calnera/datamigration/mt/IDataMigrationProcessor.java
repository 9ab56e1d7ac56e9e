/* Stand-in for the PLM platform's migration tool: the processor of a migration, which migrates the objects handed to it, a list at a time. */
package com.calnera.datamigration.mt;

import java.util.List;

import matrix.db.Context;

public interface IDataMigrationProcessor<T> {

    /** Called before the first list; by default nothing. */
    default void init(Context context) throws Exception {
    }

    void process(Context context, List<T> objects) throws Exception;

    /** Called after the last list; by default nothing. */
    default void close(Context context) {
    }
}
