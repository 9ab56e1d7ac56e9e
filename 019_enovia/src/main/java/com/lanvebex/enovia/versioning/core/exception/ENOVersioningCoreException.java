package com.lanvebex.enovia.versioning.core.exception;

/**
 * This class can be used to throw exception in the Versioning Framework
 *
 */
public class ENOVersioningCoreException extends Exception {

	private static final long serialVersionUID = 2905961446761232703L;
	
    /**
     * Stays null unless the two-argument constructor supplied a parameter.
     */
    private String _param = null;

	public ENOVersioningCoreException(String message) {
        super(message);
    }

	public ENOVersioningCoreException(String message, String param) {
        super(message);
        _param = param;
    }
	
	public String getParam() {
		return _param;
	}
}
