/*
 * Exception whose actual message, display message and property key are kept in a map created on
 * first set, under fixed keys, so setters can replace the text after construction. Each getter
 * returns the value stored for its key, or falls back to what the superclass returns from
 * getMessage when that key was never set.
 */
package com.lanvebex.enovia.partmanagement.modeler.exception;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;

public class PartMgtException extends MatrixException {
	private Map<String, String> exceptionMap;

	public PartMgtException(String s) {
		super(s);
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		addMessage("ActualValue", message);
	}

	/**
	 * @param localizedMessage the localizedMessage to set
	 */
	public void setLocalizedMessage(String localizedMessage) {
		addMessage("DisplayValue", localizedMessage);
	}

	public void setPropertyKey(String key) {
		addMessage("PropertyKey", key);
	}

	@Override
	public String getMessage() {
		return getMessage("ActualValue");
	}

	@Override
	public String getLocalizedMessage() {
		return getMessage("DisplayValue");
	}

	public String getPropertyKey() {
		return getMessage("PropertyKey");
	}

	private void addMessage(String key, String value) {
		if (exceptionMap == null)
			exceptionMap = new HashMap<>();
		exceptionMap.put(key, value);
	}

	/**
	 * A key stored with a null value counts as unset, so setMessage(null) makes getMessage return
	 * the constructor text again.
	 */
	private String getMessage(String key) {
		if (exceptionMap != null && exceptionMap.get(key) != null) {
			return exceptionMap.get(key);
		}
		return super.getMessage();
	}
}
