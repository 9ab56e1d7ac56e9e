/*
 * Exception type for the import code, built on MatrixException; the Exception constructor prints
 * the cause's stack trace, and the String constructor prints the message to standard output.
 */
package com.lanvebex.enovia.dataimport;

import matrix.util.MatrixException;

public class DIMPException extends MatrixException {

    private static final long serialVersionUID = -2530297168427216194L;

    public DIMPException() {
        super();
    }

    public DIMPException(Exception e) {
        super(e);
        e.printStackTrace();
    }

    public DIMPException(String error) {
        super(error);
        System.out.println("error : " + error);
    }

    public DIMPException(Throwable e) {
        super(e);
    }

}
