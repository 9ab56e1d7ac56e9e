/*
 * Stand-in for the PLM platform's MQL command: the in-memory Store speaks no command language, so a command
 * runs nothing: executeCommand answers false, the result stays empty and the error says why.
 */
package matrix.db;

import matrix.util.MatrixException;

public class MQLCommand {

    private String result = "";
    private String error = "";

    public MQLCommand() {
    }

    public boolean executeCommand(Context context, String command, String... args) throws MatrixException {
        result = "";
        error = "The stand-in store evaluates no MQL command: " + command;
        return false;
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    /** Runs a command and answers its result; as executeCommand runs nothing here, it throws with the error. */
    public static String exec(Context context, String command, String... args) throws MatrixException {
        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command, args)) {
            throw new MatrixException(mql.getError());
        }
        return mql.getResult();
    }
}
