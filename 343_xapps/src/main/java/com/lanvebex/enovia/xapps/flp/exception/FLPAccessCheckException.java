package com.lanvebex.enovia.xapps.flp.exception;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * This Exception class is just for hold Access Check for FLP
 *
 */
public class FLPAccessCheckException extends ENOXException {

    /**
     * Generated Serial Version used for serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     *
     * @param _context
     *            of user
     */
    public FLPAccessCheckException(Context _context) {

    }
}
