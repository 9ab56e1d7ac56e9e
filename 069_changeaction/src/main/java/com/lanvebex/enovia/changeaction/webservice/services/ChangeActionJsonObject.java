/*
 * Builds JSON object text step by step, one name and value pair per add call. The first pair
 * writes the opening brace, each later pair writes a leading comma, and toString appends the
 * closing brace. Plain string values are escaped and quoted, while names, raw strings,
 * jakarta.json builders and nested ChangeActionJson objects or arrays are written without
 * escaping. Like the array class, toString appends to the same builder, so call it once when all
 * pairs are added.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

import jakarta.json.JsonObjectBuilder;

/**
 * Json object
 *
 */
public class ChangeActionJsonObject {
	
	StringBuilder	_internalStringBuilder;
	boolean 		isStarted;
	
	public ChangeActionJsonObject()
	{
		_internalStringBuilder = new StringBuilder();
		isStarted = false;
	}
	/**
	 * Backslashes are replaced first so the ones added for quotes, newlines and tabs are not
	 * doubled, and escapeControl then handles the remaining control characters.
	 */
	private String escapehtlm(String iInput)
	{
		return escapeControl(iInput
	      .replace("\\", "\\\\")
	      .replace("\"", "\\\"")
	      .replace("\n", "\\n")
	      .replace("\t", "\\t"));
	}
	
	private static String escapeControl(String iInput)
	{
		StringBuilder aResult = new StringBuilder(iInput.length());
		for (char c : iInput.toCharArray()) {
			if (c < 0x20)
				aResult.append(String.format("\\u%04x", (int) c));
			else
				aResult.append(c);
		}
		return aResult.toString();
	}
	
	public void		add(String iName, String iValue)
	{	
		// For example, add("id","x") and then add("n","a\"b") give {"id":"x","n":"a\"b"} once
		// toString closes the brace.
		if(!isStarted) {
				_internalStringBuilder
					.append("{\"")
					.append(iName)
					.append("\":\"")
					.append(escapehtlm(iValue))
					.append("\"");
			isStarted = true;
		}
		else
			_internalStringBuilder
				.append(",\"")
				.append(iName)
				.append("\":\"")
				.append(escapehtlm(iValue))
				.append("\"");
	}
	
	/**
	 * iValue is written verbatim, so it must already be valid JSON text, such as a number, true or
	 * a serialized object.
	 */
	public void		addStringAsObject(String iName, String iValue)
	{	
		if(!isStarted) {
				_internalStringBuilder
					.append("{\"")
					.append(iName)
					.append("\":")
					.append(iValue);
			isStarted = true;
		}
		else
			_internalStringBuilder
				.append(",\"")
				.append(iName)
				.append("\":")
				.append(iValue);
	}
	
	
	public void		add(String iName, JsonObjectBuilder iValue)
	{	
		if(!isStarted) {
				_internalStringBuilder
					.append("{\"")
					.append(iName)
					.append("\":")
					.append(iValue.build().toString());
			isStarted = true;
		}
		else
			_internalStringBuilder
				.append(",\"")
				.append(iName)
				.append("\":")
				.append(iValue.build().toString());
	}
	
	public void		add(String iName, ChangeActionJsonObject iValue)
	{	
		if(!isStarted) {
				_internalStringBuilder
					.append("{\"")
					.append(iName)
					.append("\":")
					.append(iValue.toString());
			isStarted = true;
		}
		else
			_internalStringBuilder
				.append(",\"")
				.append(iName)
				.append("\":")
				.append(iValue.toString());
	}
	
	public void		add(String iName, ChangeActionJsonArray iValue)
	{	
		if(!isStarted) {
				_internalStringBuilder
					.append("{\"") 
					.append(iName)
					.append("\":")
					.append(iValue.toString());
			isStarted = true;
		}
		else
			_internalStringBuilder
				.append(",\"") 
				.append(iName)
				.append("\":")
				.append(iValue.toString());
	}
	
	@Override
	public String	toString()
	{
		// An object with no pairs renders as {}.
		if(!isStarted) 
			_internalStringBuilder
				.append("{}");
		else
			_internalStringBuilder
				.append("}");
		return _internalStringBuilder.toString();
	}
}
