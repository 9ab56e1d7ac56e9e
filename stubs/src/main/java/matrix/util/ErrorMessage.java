/* Stand-in for the PLM platform's kernel error message (matrix.util.ErrorMessage): one message of a MatrixException. */
package matrix.util;

public class ErrorMessage {

    private final int errorCode;
    private final String message;

    public ErrorMessage(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
