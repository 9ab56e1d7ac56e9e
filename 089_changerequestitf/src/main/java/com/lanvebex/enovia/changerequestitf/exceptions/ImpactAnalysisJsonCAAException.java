package com.lanvebex.enovia.changerequestitf.exceptions;

/**
 * Checked exception that can only carry a message, so no cause can be chained.
 */
public class ImpactAnalysisJsonCAAException extends Exception {
	
	private static final long serialVersionUID = -6916036313710970887L;

	/**
	 * Constructor with a String message.
	 * @param message
	 */
	public ImpactAnalysisJsonCAAException(String message) {
		super(message);
	}
}
