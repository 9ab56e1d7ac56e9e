/* Stand-in for the PLM platform's knowledge value error: a value that could not be made. */
package com.lanvebex.knowledge_itfs;

public class KweValueException extends Exception {

    private static final long serialVersionUID = 1L;

    public KweValueException(String message) {
        super(message);
    }
}
