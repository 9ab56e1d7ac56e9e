/* Stand-in for the PLM platform's knowledge evaluation error. */
package com.lanvebex.knowledge_itfs;

public class KweEvaluationException extends Exception {

    private static final long serialVersionUID = 1L;

    public KweEvaluationException(String message) {
        super(message);
    }


    public KweEvaluationException(String message, Throwable cause) {
        super(message, cause);
    }
}
