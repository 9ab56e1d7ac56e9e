/*
 * Stand-in for the PLM platform's migration tool: runs a migration. It inits the migration with its arguments,
 * walks the migration's iterator and hands the objects, in lists of BATCH_SIZE, to one processor, then closes
 * the processor and the migration. It runs the one processor in the caller's thread, even for a migration that
 * allows several at once. A failure stops the run: the lists already processed stay processed.
 */
package com.calnera.datamigration.mt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;

public final class MigrationTool {

    public static final int BATCH_SIZE = 1000;

    private MigrationTool() {
    }

    /** Runs the migration with its arguments, and answers the number of objects handed to its processor. */
    public static <T> long run(Context context, IDataMigration<T> migration, String[] args) throws Exception {
        long count = 0;
        try {
            migration.init(context, new MTParameters(), args == null ? new String[0] : args);
            Iterator<T> objects = migration.createObjectIterator(context);
            if (objects == null) {
                // A migration with nothing to migrate may answer no iterator at all.
                objects = java.util.Collections.emptyIterator();
            }
            IDataMigrationProcessor<T> processor = migration.createObjectProcessor();
            processor.init(context);
            try {
                List<T> batch = new ArrayList<>();
                while (objects.hasNext()) {
                    batch.add(objects.next());
                    if (batch.size() == BATCH_SIZE || !objects.hasNext()) {
                        processor.process(context, batch);
                        count += batch.size();
                        batch = new ArrayList<>();
                    }
                }
            } finally {
                processor.close(context);
            }
        } finally {
            migration.close(context);
        }
        return count;
    }
}
