/* Stand-in for the PLM platform's requirements index expand: its failure, with a code. */
package com.lanvebex.requirements.expand;

public class ReqIndexExpandException extends Exception {

    public enum ErrorCode {
        INVALID_ROOT, CYCLE_DETECTED, DEFAULT_ERROR
    }

    private final ErrorCode code;

    public ReqIndexExpandException(ErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + getMessage();
    }
}
