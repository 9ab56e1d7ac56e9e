/*
 * Parses a colon-separated query string once, at construction, into search type, query attribute
 * and name, and keeps the raw string for later reading. Parsing never sets value, so only its
 * setter fills it, and any setter can overwrite a parsed part afterwards.
 */
package com.lanvebex.enovia.mydoc.util;

import java.util.StringTokenizer;

public class QueryAttribute {
	
	private String fullString = null;
	private String searchType = null;
	private String queryAttribute = null;
	private String name  = null;
	private String value = null;
	/**
	 * StringTokenizer skips empty tokens between delimiters, so "a::b:c" yields a, b, c and still
	 * counts as three parts.
	 */
	private String delimiter = ":";

	public QueryAttribute(String queryString)
	{
		fullString = queryString;
		tokenizeString (fullString);
	}
	
	public void setSearchType(String string) {
		searchType = string;
	}

	public void setQueryAttribute(String string) {
		queryAttribute = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setValue(String string) {
		value = string;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getQueryAttribute() {
		return queryAttribute;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	public String getFullString() {
		return fullString;
	}

	// Splits "searchType:queryAttribute:name"; anything other than exactly three parts is ignored
	private void tokenizeString (String tempString)
	{	
	    StringTokenizer st = new StringTokenizer(tempString, delimiter);

		int elementCount = 0;
		// countTokens does not advance the tokenizer, so the three nextToken calls below still
		// start from the first token.
		elementCount = st.countTokens();

		if (elementCount == 3)
			{
		    	if(st.hasMoreTokens())
		    	{
		    		setSearchType (st.nextToken());
		    	}
		    	
		    	if (st.hasMoreTokens())
		    	{
		    		setQueryAttribute (st.nextToken());	
		    	}
		    	
		    	if (st.hasMoreTokens())
		    	{
		    		setName (st.nextToken());
		    	}
			}
	}
}
