/* Stand-in for the platform's create-content framework: the error of an application adapter, with its code. */
package com.lanvebex.createcontent.ErrorMngt;

public class ENONewAppException extends Exception {

    private static final long serialVersionUID = 1L;

    public enum ErrorCode {
        NULL_TYPE, GET_SUBTYPE, MODELER_CREATE, NO_CREATE_ACCESS, LEADING_APP_CREATE, LEADING_APP_INIT, NULL_ATTRIBUTE_NAME
    }

    private final ErrorCode code;

    /** The message (else the details) is the exception's message; the parameter is kept with neither. */
    public ENONewAppException(ErrorCode code, String message, String parameter, String details) {
        super(message != null ? message : details);
        this.code = code;
    }

    public ErrorCode getErrorCode() {
        return code;
    }


    /** The error's messages (the exception's message). */
    public java.util.List<String> getErrorMessage() {
        return java.util.Collections.singletonList(String.valueOf(getMessage()));
    }
}
