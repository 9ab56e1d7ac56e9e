/*
 * Exception that keeps an already prepared message together with the sequence text and the index
 * within it where the problem was found.
 */
package com.lanvebex.enovia.versioning.util;

/**
 * Default generic exception the parsing step
 *
 */
public class ENOVersioningSequenceException extends ENOVersioningException {

	private static final long serialVersionUID = -3770570500550293893L;

	protected String _sequence = null;
	protected int _nIndex = -1;
	
	/**
	 * The message is passed on unchanged, with no resource lookup.
	 */
	public ENOVersioningSequenceException(String iMessage, String iSequence, int iIndex) {
	   super(iMessage);
	   _sequence = iSequence;
	   _nIndex = iIndex;
	}
	
	
}
