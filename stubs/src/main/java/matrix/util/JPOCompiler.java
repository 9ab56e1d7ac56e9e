/*
 * Stand-in for the PLM platform's compiler of server programs kept in the database. The in-memory store
 * keeps no programs: the programs here are the classes of the build, so nothing is compiled and the
 * compiler's report is empty.
 */
package matrix.util;

import matrix.db.Context;

public class JPOCompiler {

    private JPOCompiler() {
    }

    /** Compiles a program's source (args: source folder, package path, class name, output folder). */
    public static String compile(Context context, String[] args) throws MatrixException {
        return "";
    }
}
