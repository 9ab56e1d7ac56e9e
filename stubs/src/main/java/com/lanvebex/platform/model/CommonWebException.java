/* Stand-in for the PLM platform's web-service model exception: an error code, its arguments and the internal message. */
package com.lanvebex.platform.model;

public class CommonWebException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String insertDoCreateFailed_ErrorCode = "insertDoCreateFailed";

    public CommonWebException(String errorCode, String[] arguments, String internalMessage) {
        super(internalMessage);
    }

    public String getInternalMessage() {
        return getMessage();
    }

    /** The message in the locale's language: no catalog of the error codes' texts is here, so the internal message. */
    public String getMessage(java.util.Locale locale) {
        return getMessage();
    }

    /** The exception that stands for its cause (its message). */
    public CommonWebException(Throwable cause) {
        super(cause);
    }
}
