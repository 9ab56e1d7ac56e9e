/*
 * Mutable holder for one MatrixException, so a lambda or loop can record a failure to rethrow
 * later.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.computed_properties;

import matrix.util.MatrixException;

public class ExceptionWrapper {
    MatrixException e = null;

    /**
     * Each call replaces the previous exception, so only the last failure is kept.
     */
    public void setException(MatrixException e) {
        this.e = e;
    }

    public MatrixException getException() {
        return e;
    }
}
