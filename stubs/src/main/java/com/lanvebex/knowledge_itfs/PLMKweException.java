/* Stand-in for the PLM platform's knowledge error: a knowledge object that could not be made. */
package com.lanvebex.knowledge_itfs;

public class PLMKweException extends Exception {

    private static final long serialVersionUID = 1L;

    public PLMKweException(String message, Throwable cause) {
        super(message, cause);
    }
}
