/*
 * Builds JSON array text one element at a time in a StringBuilder. Plain strings are put in quotes
 * and passed through ChangeActionJsonUtils.escapehtlm. Nested objects, arrays and builders are
 * appended as their toString text, unescaped. Each add path checks isStarted to write "[" before
 * the first element and "," before the later ones.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

public class ChangeActionCAAJsonArray {
	StringBuilder _internalStringBuilder = new StringBuilder();
	/**
	 * Stays false until the first add, so an empty array still prints as "[]".
	 */
	boolean isStarted = false;
	
	
	public void add(String value) {
		if(!isStarted) {
			// Example: add("a") then add("b") leaves ["a","b" in the builder.
			_internalStringBuilder.append("[").append("\"").append(ChangeActionJsonUtils.escapehtlm(value)).append("\"");
			isStarted = true;
		}
		else {
			_internalStringBuilder.append(",").append("\"").append(ChangeActionJsonUtils.escapehtlm(value)).append("\"");
		}
	}
	
	
	public void add(ChangeActionCAAJsonObject object) {
		addWithoutEscape( object.toString());
	}
	
	public void add(ChangeActionCAAJsonArray array) {
		addWithoutEscape(array.toString());
	}


	public void add(ChangeJsonObjectBuilder builder) {
		addWithoutEscape(builder.toString());
	}
	
	public void add(ChangeJsonArrayBuilder builder) {
		addWithoutEscape(builder.toString());
	}


	/**
	 * The text is appended as is, so it must already be valid JSON.
	 */
	private void addWithoutEscape(String json) {
		if(!isStarted) {
			_internalStringBuilder.append("[").append(json.toString());
			isStarted = true;
		}
		else {
			_internalStringBuilder.append(",").append(json.toString());
		}
	}
	
	/**
	 * The closing bracket is added to the returned text only, so each call gives the same text.
	 */
	public String toString() {
		if(!isStarted) {
			return "[]";
		}
		else {
			return _internalStringBuilder.toString() + "]";
		}
	}
}
