/*
 * Builds JSON object text field by field in a StringBuilder. isStarted decides whether "{" or ","
 * goes before each "name": pair. String values are quoted and escaped with
 * ChangeActionJsonUtils.escapehtlm. Booleans, nested objects, arrays and builders are appended as
 * raw text, and toString adds the closing brace.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import com.lanvebex.enovia.changeaction.webservice.services.ChangeActionJsonUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonObject;

public class ChangeActionCAAJsonObject {
	StringBuilder _internalStringBuilder = new StringBuilder();
	boolean isStarted = false;
	
	
	/**
	 * Only the value is escaped; the name is written as given. Example: add("title","x") then
	 * add("id","7") gives {"title":"x","id":"7".
	 */
	public void add(String name, String value) {
		if (!isStarted) {
			_internalStringBuilder.append("{").append("\"").append(name).append("\":").append("\"")
					.append(ChangeActionJsonUtils.escapehtlm(value)).append("\"");
			isStarted = true;
		} else {
			_internalStringBuilder.append(",").append("\"").append(name).append("\":").append("\"")
					.append(ChangeActionJsonUtils.escapehtlm(value)).append("\"");
		}
	}

	
	/**
	 * The value is written without quotes, for example "onHold":true.
	 */
	public void add(String name, boolean value) {
		addWithoutEscape(name, String.valueOf(value));
	}
	
	
	public void add(String name, ChangeActionCAAJsonObject object) {
		addWithoutEscape(name, object.toString());
	}
	
	
	public void add(String name, ChangeActionCAAJsonArray array) {
		addWithoutEscape( name, array.toString());
	}
	
	/**
	 * An object with no fields yields {}.
	 */
	public String toString() {
		if(!isStarted) {
			return "{}";
		}
		else {
			return _internalStringBuilder.toString() + "}";
		}
	}


	public void add(String name, JsonObject object) {
		addWithoutEscape(name,object.toString());
	}
	
	public void add(String name, ChangeJsonArrayBuilder builder) {
		addWithoutEscape(name, builder.toString());
	}

	public void add(String name, ChangeJsonObjectBuilder builder) {
		addWithoutEscape(name, builder.toString());
	}


	/**
	 * Repeated names are not checked, so adding the same name twice writes both pairs.
	 */
	private void addWithoutEscape(String name, String json) {
		if(!isStarted) {
			_internalStringBuilder.append("{").append("\"").append(name).append("\":").append(json);
			isStarted = true;
		}
		else {
			_internalStringBuilder.append(",").append("\"").append(name).append("\":").append(json);
		}
	}
	
}
