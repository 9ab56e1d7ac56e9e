package com.lanvebex.enovia.bom.modeler.exception;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;

/**
 * BOMMgtException.java:  A root exception class for BOM Management.
 * Custom exceptions must always extend this class so that it can be easily 
 * distinguished the custom exceptions from other system exceptions.
 */
@SuppressWarnings("serial")
public class BOMMgtException extends PartMgtException {

	/**
	 * Passes the message to PartMgtException, so a BOM error can also be caught as a part
	 * management error.
	 */
	public BOMMgtException(String msg) {
		super(msg);
	}
}
