package com.lanvebex.enovia.projectmgmtextensions;

import matrix.util.MatrixException;

/**
 * Exception of the PME module.
 * <p>
 * See {@link MatrixException} for more information.
 *
 */
public class PMEException extends MatrixException{

	/**
	 * Fixed value so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -5149695225909943582L;

	/**
	 * Constructor.
	 */
	public PMEException() {
		super();
	}

	/**
	 * Constructor given a cause.
	 *
	 * @param e
	 */
	public PMEException(Exception e) {
		// Listed separately from the Throwable constructor so that calls passing an Exception have
		// an exact match.
		super(e);
	}

	/**
	 * Constructor given an error message.
	 *
	 * @param msg
	 */
	public PMEException(String msg) {
		super(msg);
	}

    /**
     * Constructor.
     *
     * @param t
     */
    public PMEException(Throwable t) {
        super(t);
    }


}
