/*
 * Lets this package report failures as a MatrixException, carrying a message, a cause, or neither.
 */
package com.lanvebex.enovia.geographyconfiguration;

import matrix.util.MatrixException;

public class  GeographyConfigurationException extends MatrixException {

	public GeographyConfigurationException() {
	}
	
	public GeographyConfigurationException(Exception exception) {
		super(exception);
	}
	
	public GeographyConfigurationException(String message) {
		super(message);
	}
	
	public GeographyConfigurationException(Throwable throwable) {
		super(throwable);
	}
			
}
