/*
 * Builds JSON array text step by step in one StringBuilder. The first add writes the opening
 * bracket, each later add writes a leading comma, and toString appends the closing bracket. String
 * elements are escaped and quoted, while objects and nested arrays are inserted as their own
 * toString output. Because toString appends to the same builder, it is meant to be called once,
 * after the last add.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

/**
 * List of json object or list of String elements
 *
 */
public class ChangeActionJsonArray {
	
		StringBuilder	_internalStringBuilder;
		/**
		 * Becomes true after the first element and decides whether an add starts with the opening
		 * bracket or a comma.
		 */
		boolean 		isStarted;
		
		public ChangeActionJsonArray()
		{
			_internalStringBuilder = new StringBuilder();
			isStarted = false;
		}
		/**
		 * Escapes backslash first so the backslashes added for quotes, newlines and tabs are not
		 * doubled; carriage returns and other control characters are written as unicode escapes.
		 */
		private String escapehtlm(String iInput)
		{
			StringBuilder escaped = new StringBuilder();
			for (char c : iInput
		      .replace("\\", "\\\\")
		      .replace("\"", "\\\"")
		      .replace("\n", "\\n")
		      .replace("\t", "\\t").toCharArray()) {
				if (c < 0x20)
					escaped.append(String.format("\\u%04x", (int) c));
				else
					escaped.append(c);
			}
			return escaped.toString();
		}
		
		public void	add(String iValue)
		{	
			if(!isStarted) {
					_internalStringBuilder
						.append("[\"")
						.append(escapehtlm(iValue))
						.append("\"");
				isStarted = true;
			}
			else
				_internalStringBuilder
					.append(",\"")
					.append(escapehtlm(iValue))
					.append("\"");
		}
		
		public void		add(ChangeActionJsonObject iValue)
		{	
			if(!isStarted) {
					_internalStringBuilder
						.append("[")
						.append(iValue.toString());
				isStarted = true;
			}
			else
				_internalStringBuilder
					.append(",")
					.append(iValue.toString());
		}
		
		public void		add(String iName, ChangeActionJsonArray iValue)
		{	
			if(!isStarted) {
					_internalStringBuilder
						.append("[") 
						.append(iValue.toString());
				isStarted = true;
			}
			else
				_internalStringBuilder
					.append(",") 
					.append(iValue.toString());
		}
		
		@Override
		public String	toString()
		{
			// With no elements the result is [], and adding the strings a and b gives ["a","b"].
			if(!isStarted) 
				_internalStringBuilder
					.append("[]");
			else
				_internalStringBuilder
					.append("]");
			return _internalStringBuilder.toString();
		}
	}
