package start;

import java.util.Arrays;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.MigrationTool;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/**
 * The server-program start: runs a program (a class with mxMain, a *_mxJPO, a trigger) through the platform's
 * program runner, as the code calls it (JPO.invoke). Arguments: the program (its class name, or the name
 * without _mxJPO), the method (mxMain where none is given) and the program's arguments. With --migration first,
 * it runs a migration (an IDataMigration class) through the platform's migration tool, with the migration's
 * arguments. The user logs in through the stand-in with the settings plm.user and plm.password (creator,
 * creator where they are not set).
 */
public final class Runner {

    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        // && binds tighter than ||, so usage is shown for no arguments, or for --migration with no
        // class; exit status 2 marks a usage error.
        if (args.length == 0 || args[0].equals("--migration") && args.length == 1) {
            System.err.println("usage: start.Runner PROGRAM [METHOD [ARGUMENT...]]  (METHOD: mxMain by default)");
            System.err.println("       start.Runner --migration CLASS [ARGUMENT...]");
            System.exit(2);
        }
        if (args[0].equals("--migration")) {
            long count = migrate(args[1], Arrays.copyOfRange(args, 2, args.length));
            System.out.println(count + " objects handed to the migration's processor");
            return;
        }
        String method = args.length > 1 ? args[1] : "mxMain";
        // Only a warning: the call below is still made.
        if (JPO.programClass(args[0]) == null) {
            System.err.println("No class in the build holds program '" + args[0] + "': the platform's own, run by nothing here");
        }
        // Program arguments start after the method. With the program alone, Math.min gives
        // copyOfRange(args, 1, 1), an empty array; copyOfRange(args, 2, 1) would throw because
        // from > to.
        Object result = run(args[0], method, Arrays.copyOfRange(args, Math.min(2, args.length), args.length));
        if (result != null) {
            System.out.println(result);
        }
    }

    /** Runs the program's method as the user of the settings, and answers what it returns. */
    public static Object run(String program, String method, String... args) throws MatrixException {
        // A new context for each call, shut down even when the program throws, so no session
        // outlives the call.
        Context context = new Context("", System.getProperty("plm.user", "creator"),
                System.getProperty("plm.password", "creator"));
        try {
            return JPO.invoke(context, program, null, method, args, Object.class);
        } finally {
            context.shutdown();
        }
    }

    /** Runs the migration of that class through the migration tool as the user of the settings; answers the objects handed to its processor. */
    public static long migrate(String migrationClass, String... args) throws Exception {
        // The class needs a no-argument constructor; a failure inside it arrives wrapped in
        // InvocationTargetException.
        java.lang.reflect.Constructor<?> constructor = Class.forName(migrationClass).getDeclaredConstructor();
        constructor.setAccessible(true); // as the platform's tool: a migration class need not be public
        IDataMigration<?> migration = (IDataMigration<?>) constructor.newInstance();
        Context context = new Context("", System.getProperty("plm.user", "creator"),
                System.getProperty("plm.password", "creator"));
        try {
            return MigrationTool.run(context, migration, args);
        } finally {
            context.shutdown();
        }
    }
}
