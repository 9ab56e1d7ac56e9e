/*
 * Stand-in for the PLM platform's compiler of server programs kept in the database: it compiles the Java source of a
 * program (as "extract program" writes the code of one the store holds) against the class path, with the JDK's compiler.
 */
package matrix.util;

import matrix.db.Context;

public class JPOCompiler {

    private JPOCompiler() {
    }

    /** Compiles a program's source (args: source folder, package path, class name, output folder); answers the compiler's report, throws where it fails. */
    public static String compile(Context context, String[] args) throws MatrixException {
        javax.tools.JavaCompiler compiler = javax.tools.ToolProvider.getSystemJavaCompiler();
        java.io.File source = new java.io.File(new java.io.File(args[0], args[1]), args[2] + ".java");
        java.io.StringWriter report = new java.io.StringWriter();
        try (javax.tools.StandardJavaFileManager files = compiler.getStandardFileManager(null, null, null)) {
            boolean compiled = compiler.getTask(report, files, null, java.util.List.of("-d", args[3], "-cp", System.getProperty("java.class.path"),
                    "-proc:none", "-nowarn"), null, files.getJavaFileObjects(source)).call();
            if (!compiled) {
                throw new MatrixException("Program " + args[2] + " does not compile: " + report);
            }
        } catch (java.io.IOException e) {
            throw new MatrixException(e.getMessage());
        }
        return report.toString();
    }
}
