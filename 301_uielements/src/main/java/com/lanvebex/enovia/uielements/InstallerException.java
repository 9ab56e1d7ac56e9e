/*
 * Checked installer failure that extends MatrixException; wrapping an Exception also prints that
 * exception's stack trace, while the Throwable constructor does not.
 */
package com.lanvebex.enovia.uielements;

import matrix.util.MatrixException;

/**
 * Custom exception we use it for our purpose.
 *
 */
public class InstallerException extends MatrixException {

    private static final long serialVersionUID = 1L;

    public InstallerException()
    {
        super();
    }

    public InstallerException(Exception e)
    {
        super(e);
        e.printStackTrace();
    }

    public InstallerException(String message)
    {
        super(message);
    }

    public InstallerException(Throwable e)
    {
        super(e);
    }
}
