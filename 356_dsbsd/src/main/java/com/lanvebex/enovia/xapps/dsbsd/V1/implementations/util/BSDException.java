/*
 * Checked exception that carries an integer code beside its message, readable through getCode; the
 * code is set only by the constructors.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

public class BSDException extends Exception {
	
	private static final long serialVersionUID = 1L;

	String message;

    int code;

    public BSDException(String message) {
        super(message);
        // With no code given, the code defaults to 400.
        setCode(400);
    }

    public BSDException(int code, String message, Exception ex) {
        super(message);
        setCode(code);
    }

    public int getCode() {
        return code;
    }

    private void setCode(int code) {
        this.code = code;
    }

}
