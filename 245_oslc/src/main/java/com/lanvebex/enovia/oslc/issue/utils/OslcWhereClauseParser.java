/*
 * Translates an OSLC where clause into a PLM query expression. parseWhere splits the clause into
 * conditions, hands each one to parseClause and joins the non-empty results with " && ".
 * parseClause looks up the left-hand name in the DictionaryModel to get the PLM attribute and its
 * type. It then normalises the value, with dates going through parseDate, and emits one
 * comparison. A "name in [..]" test becomes an OR of equality tests. Apart from the public format
 * strings, the methods share no state.
 */
package com.lanvebex.enovia.oslc.issue.utils;

import com.lanvebex.enovia.oslc.jaxb.model.dictionary.DictionaryModel;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OslcWhereClauseParser {
	
	/**
	 * parseDate uses this pattern for values containing a dot (milliseconds) and the next pattern
	 * otherwise.
	 */
	public static String UTC_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static String UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	
	public static final String DATE_TIME_TYPE="DateTime";
	
	 /**
	  * Two-character operators come before their one-character prefixes, so "a>=1" is split at
	  * ">=" rather than at ">", which would leave "=1" as the value.
	  */
	 public static final String[] SUPPORTED_EXPRESSIONS = {">=", "<=", "!=",  "=" , ">" , "<" }; 
	
	/**
	 * For example, "a=1 and b>2", with a mapped to A and b to B, yields A == "1" && B > "2". Null
	 * or empty input yields "".
	 */
	public static String parseWhere(String whereCluase, DictionaryModel dictionaryModel){
	
			List<String> andConditions = new ArrayList<String>();
			List<String> queryClausesList = new ArrayList<String>();	

			if(null == whereCluase || whereCluase.isEmpty()){
				return "";
			}		
		
			// Only lower-case " and " with single spaces on each side is rewritten. Any literal &
			// in the clause also separates conditions.
			whereCluase = whereCluase.replace(" and ", "&");
			
			StringTokenizer stringTokenizer=new StringTokenizer(whereCluase,"&");
		
			while (stringTokenizer.hasMoreElements())
			{
				andConditions.add((String) stringTokenizer.nextElement());
			}
					
			String clause = "";
			
			String pattern= "(?is)(\\w*)?([:])?(\\w*)?([!<>=]*)";  
			Pattern r = Pattern.compile(pattern, Pattern.DOTALL);
				
			for(String condition : andConditions) {
					
				Matcher m = r.matcher(condition);  
		           
				if(m.find()){
		        	   
					clause = parseClause(condition, dictionaryModel);
		            
					 // Unknown names and StateMap types come back as "" and are dropped, so the
					 // other conditions still form the query.
					 if(clause.equals("")){
						continue; 
					 }
					      
						queryClausesList.add(clause);
				  }
			}
		
			
			StringBuffer sb = new StringBuffer();
			for(String condition : queryClausesList) {
				if(sb.length()==0){
					
					sb.append(condition);
				}
				else{
					
					sb.append(" && ").append(condition);
				}
				
			}
			
			return sb.toString();
		}
	

	private static String parseClause(String whereClause, DictionaryModel dictionaryModel){
		
		String mapped_attr = "";
		String plm_attr = "";
		String plm_value = "";
		String mapped_value = "";
		StringBuffer sbQuery = new StringBuffer();
		// Detects forms like "name in [v1,v2]": one token without spaces or brackets, whitespace,
		// "in", then "[". When this matches, the operator loop is skipped.
		boolean isMembership = whereClause.matches("(?s)\\s*[^\\s\\[]+\\s+in\\s*\\[.*");
		for(String expression : SUPPORTED_EXPRESSIONS) {
			
			if(!isMembership && whereClause.indexOf(expression) > -1){
				
				// The limit of 2 splits only at the first occurrence, so "a=b=c" gives the name
				// "a" and the value "b=c".
				String[] attributeAndValue = whereClause.split(expression, 2);
				
				if(null != attributeAndValue && attributeAndValue.length ==2){
					
				mapped_attr = attributeAndValue[0];
				
				if(null == dictionaryModel.getEntryByKey(mapped_attr.trim())){
					return "";
				}
				plm_attr =  dictionaryModel.getEntryByKey(mapped_attr.trim()).getValue();
				
				if(null == plm_attr){
					return null;
				}
				
				String attrType = dictionaryModel.getEntryByKey(mapped_attr.trim()).getType();
				
				if(attrType.equalsIgnoreCase(DATE_TIME_TYPE)){
					
					mapped_value=attributeAndValue[1];
					plm_value=parseDate(removeDelimiters(mapped_value.trim(), "\"\\"));
				}
				
				else if(attrType.equals("StateMap")){
					plm_value = "";
					return plm_value;
					
				}
				else{
					mapped_value=attributeAndValue[1];
					plm_value = mapped_value.trim();
				}
				
				plm_value = cleanPlmValue(plm_value);
				plm_value = removeDelimiters(plm_value, "\"\\");
				
				// A value containing "http" is taken as a URI, so the comparison targets the
				// attribute's HD_OSLC_URI value.
				if(plm_value.contains("http")){
					plm_attr = plm_attr + ".attribute[HD_OSLC_URI].value";
				}

				// OSLC "=" becomes "==" and other operators pass through unchanged. The value is
				// always wrapped in double quotes.
				sbQuery.append(plm_attr).append(" ").append(expression.equals("=")?"==":expression).append(" ").append("\"");
				sbQuery.append(plm_value).append("\"");
				
				break;
					}
				else{
					return null;
				}
			}
		}
		
		if(isMembership)
		{
			// Keeps the text from "[" onward. For example, "x in [<u1>, <u2>]" gives "[<u1>,
			// <u2>]"; the brackets are then removed and the rest is split on commas.
			String newString = whereClause.split("\\s+in\\s*(?=\\[)", 2)[1].trim();
			
			String removeBrackets = newString.replace("[", "");
			removeBrackets = removeBrackets.replace("]", "");
			String attributeName = plm_attr+"attribute[HD_OSLC_URI].value";
			
			String plmValue[] =removeBrackets.split(",");
			sbQuery.append("\"");
			
			sbQuery.append("(");
			
			for(int i=0;i<plmValue.length;i++)
			{
				String pvalue=plmValue[i];
				
				pvalue = cleanPlmValue(pvalue);
				// cleanPlmValue misses brackets behind a leading space, as in " <u2>", so these
				// replaces remove them anywhere. Quotes, apostrophes and backslashes are removed
				// next, and the value is trimmed last.
				pvalue = pvalue.replace("<", "");
				pvalue = pvalue.replace(">", "");
				pvalue = removeDelimiters(pvalue, "\"'\\");
				pvalue = pvalue.trim();
				
				
				String valueAttributeName = attributeName;
				if(pvalue.contains("http")){
						valueAttributeName = attributeName + ".attribute[HD_OSLC_URI].value";
				}
				System.out.println("******plm_value*******"+pvalue);
				
				sbQuery.append(valueAttributeName).append(" == ").append("'");
				sbQuery.append(pvalue).append("'");
				
				if(i<plmValue.length-1)
				sbQuery.append(" || " );
			}
			
			sbQuery.append(")");
			
			sbQuery.append("\"");
		}
			
		return sbQuery.toString();
	}
	
	/**
	 * Values with a dot are read with the millisecond pattern and others with the seconds pattern,
	 * both in UTC. The instant is then formatted with the eMatrix input pattern in the JVM default
	 * zone. Formatters are created per call because SimpleDateFormat instances must not be shared
	 * across threads. Any failure, including a null value, becomes an IllegalArgumentException
	 * that quotes the input.
	 */
	public static String parseDate(String date)
	{
		try{
	     Date parsedDate = null;
	     SimpleDateFormat dateStringFormat = null;
	     
	     if(date.indexOf(".") > -1){
	    	 
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(UTC_DATE_TIME_FORMAT);
	    	simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	    	parsedDate = simpleDateFormat.parse(date);
	    }
	     else{
	    	 SimpleDateFormat simpleDateFormat = new SimpleDateFormat(UTC_DATE_FORMAT);
	    	 simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		     parsedDate = simpleDateFormat.parse(date);
	     }
	     
		 dateStringFormat =new SimpleDateFormat(eMatrixDateFormat.getInputDateFormat());
		 
		 dateStringFormat.setTimeZone(TimeZone.getDefault());
		 String localeDate = dateStringFormat.format(parsedDate);
		 
		return localeDate;
		
		}catch(Exception e){
			throw new IllegalArgumentException("Unsupported date value: " + date, e);
		}
	}
	
	/**
	 * Drops every character that appears in delimiters. For example, "x\y" in double quotes, with
	 * quote and backslash as delimiters, becomes xy. Null comes back as null.
	 */
	private static String removeDelimiters(String value, String delimiters){
		if(null == value){
			return value;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			if(delimiters.indexOf(c) < 0){
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Strips at most one trailing '>' and one leading '<', so "<u>" becomes "u" and "<<u>" becomes
	 * "<u". Null or empty input is returned unchanged.
	 */
	private static String cleanPlmValue(String plmValue){
		// remove '>' from plm value
		
		if(null != plmValue && plmValue.length()>0 && plmValue.charAt(plmValue.length()-1) =='>'){
			plmValue = plmValue.substring(0, plmValue.length()-1);
		}
		
		// remove '<' from plm value
		
		if(null != plmValue && plmValue.length()>0 && plmValue.charAt(0) =='<'){
			plmValue = plmValue.substring(1, plmValue.length());
		}
		
		return plmValue;
		
	}
	
}
