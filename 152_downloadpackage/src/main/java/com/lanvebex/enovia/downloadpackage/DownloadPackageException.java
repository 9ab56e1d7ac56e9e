package com.lanvebex.enovia.downloadpackage;

import matrix.util.MatrixException;

/*
 * Custom Exception for Download Package Service
 */
public class DownloadPackageException extends MatrixException {

    /**
     * Default Constructor for DownloadPackageException Class
     */

    public DownloadPackageException() {
        // All constructors delegate to MatrixException, so callers can catch this type wherever
        // MatrixException is handled.
        super();
    }

    /**
     * Parameterized Constructor for DownloadPackageException Class
     * @param ex
     */
    public DownloadPackageException(Exception ex) {
        super(ex);
    }

    /**
     * Parameterized Constructor for DownloadPackageException Class
     * @param message
     */
    public DownloadPackageException(String message) {
        super(message);
    }

    /**
     * Parameterized Constructor for DownloadPackageException Class
     * @param throwable
     */
    public DownloadPackageException(Throwable throwable) {
        // Used when wrapping non-Exception throwables so the cause is still preserved.
        super(throwable);
    }
}
