/*
 * Reads the one- or two-element contentType arrays of procedure operations and of content
 * annotations, and turns a comma-separated example string into a typed JSON array.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import java.lang.annotation.Annotation;

public class ENOXOpenAPIUtil {

	/**
	 * Returns the first contentType entry for the annotation, or an empty string when the
	 * procedure is null or the array is null or empty.
	 */
	public static String getContent(IENOXProcedureOperation _oProcedure, Annotation annotation) {
		String sContent = "";
		if(_oProcedure==null)
			return sContent;
		String[] contentType = _oProcedure.getContentType(annotation);
		if(contentType != null && contentType.length >= 1)
			sContent = contentType[0];
		return sContent;
	}
	
	/**
	 * The second entry is returned only when the array has exactly two elements; one element, or
	 * three or more, gives an empty string.
	 */
	public static String getContentOfContent(IENOXProcedureOperation _oProcedure, Annotation annotation) {
		String sContentOfContent = "";
		if(_oProcedure==null)
			return sContentOfContent;
		String[] contentType = _oProcedure.getContentType(annotation);
		if(contentType != null && contentType.length == 2)
			sContentOfContent = contentType[1];
		return sContentOfContent;
	}
	
	public static String getContentType(content contentAnnotation) {
		String sContent = "";
		String[] contentType = contentAnnotation.contentType();
		if(contentType != null && contentType.length >= 1)
			sContent = contentType[0];
		return sContent;
	}
	
	public static String getContentOfContent(content contentAnnotation) {
		String sContentOfContent = "";
		String[] contentType = contentAnnotation.contentType();
		if(contentType != null && contentType.length == 2)
			sContentOfContent = contentType[1];
		return sContentOfContent;
	}
	

	public static ENOXJsonArrayBuilder convertExampleValueToJsonArray(String sData, String sType) {
		// Stripping happens only when the string begins with a bracket, and then the last
		// character is dropped whatever it is.
		if (sData.startsWith("["))
		{
			sData = sData.substring(1, sData.length() - 1);
		}
		// Items are not trimmed, so "[1,2]" with type integer gives [1,2], but "[1, 2]" passes "
		// 2" to Integer.valueOf, which throws NumberFormatException.
		String[] splitString = sData.split(",");
		ENOXJsonArrayBuilder oJsonArrayBuilder=new ENOXJsonArrayBuilder();
		for (String splitStringItem : splitString)
		{
			switch (sType) {
			case "integer":
				oJsonArrayBuilder.add(Integer.valueOf(splitStringItem));
				break;
			case "number":
				oJsonArrayBuilder.add(Double.parseDouble(splitStringItem));
				break;
			case "boolean":
				oJsonArrayBuilder.add(Boolean.parseBoolean(splitStringItem));
				break;
			// Any other type, such as string, adds each item unchanged as text.
			default:
				oJsonArrayBuilder.add(splitStringItem);
				break;
			}
		}
		return oJsonArrayBuilder;
	}
}
