/* Stand-in for the PLM platform's kernel exception (matrix.util.MatrixException). */
package matrix.util;

public class MatrixException extends Exception {

    public MatrixException() {
        super();
    }

    public MatrixException(String message) {
        super(message);
    }

    public MatrixException(Throwable cause) {
        super(cause);
    }

    public MatrixException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The kernel messages of the error: the stand-in raises no coded errors, so its message alone, with code 0. */
    public java.util.Vector<ErrorMessage> getMessages() {
        java.util.Vector<ErrorMessage> messages = new java.util.Vector<>();
        if (getMessage() != null) {
            messages.add(new ErrorMessage(0, getMessage()));
        }
        return messages;
    }
}
