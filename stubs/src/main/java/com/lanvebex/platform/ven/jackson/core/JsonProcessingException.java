/* Stand-in for the PLM platform's packaged copy of Jackson (core): a failure to read or write JSON. */
package com.lanvebex.platform.ven.jackson.core;

public class JsonProcessingException extends java.io.IOException {

    private static final long serialVersionUID = 1L;

    public JsonProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
