/*
 * Stand-in for the PLM platform kernel's MQL command, whose streamed forms hand the command's output in chunks
 * to the program MQLResultStreamHandler. The in-memory Store speaks no command language (see matrix.db.MQLCommand):
 * a streamed command runs nothing, hands no chunk on, and answers the error that says so.
 */
package com.calnera.jdl;

import matrix.db.Session;

public class bosMQLCommand {

    /** Streams the output of the command in the format fmt with its $1, $2... arguments. */
    public bosMQLResultSt executeStreamCmdWithFormat(Session session, String[] packedProcessor, boolean push,
            boolean sortByNumerics, boolean inJTP, String fmt, String[] args) {
        return new bosMQLResultSt("The stand-in store evaluates no MQL command: " + fmt);
    }

    /** Streams the output of the command. */
    public bosMQLResultSt executeStreamCmd(Session session, String[] packedProcessor, String command, boolean push,
            boolean sortByNumerics) {
        return new bosMQLResultSt("The stand-in store evaluates no MQL command: " + command);
    }

    /** Runs the command: the stand-in store evaluates none (see executeStreamCmd). */
    public bosMQLResultSt executeCmd(MatrixSession session, String command, boolean allowMultipleOverride, boolean historyOff,
            boolean triggerOff) {
        return new bosMQLResultSt("The stand-in store evaluates no MQL command: " + command);
    }

    /** Runs the command fmt with its $1, $2... arguments: the stand-in store evaluates none. */
    public bosMQLResultSt executeCmdWithFormat(MatrixSession session, boolean historyOff, boolean triggerOff,
            boolean resultToMyCaller, String fmt, String[] args) {
        return new bosMQLResultSt("The stand-in store evaluates no MQL command: " + fmt);
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void stringToMyCaller(MatrixSession session, String a1) {
    }
}
