/* Stand-in for the PLM platform's properties-model exception. */
package com.lanvebex.properties.models;

public class ExceptionBase extends Exception {

    public ExceptionBase(String message) {
        super(message);
    }
}
