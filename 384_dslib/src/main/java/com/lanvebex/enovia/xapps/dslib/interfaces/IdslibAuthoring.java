/*
 * Declares the authoring operations that dslibFactory loads by version: three take a JSON object
 * of extra attributes, one takes a category path with attribute filters and an exclusion string,
 * and one takes a JSON array of item relations with a method name; each also takes the database
 * context and HTTP request, returns a JSON builder and reports failure as ENOXException.
 */
package com.lanvebex.enovia.xapps.dslib.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public interface IdslibAuthoring 
{	
	ENOXJsonObjectBuilder addClassifiedItems(Context context, JsonObject extAttrs, HttpServletRequest httpreq) throws ENOXException;
	
	ENOXJsonObjectBuilder locateClassifiedItem(Context context, JsonObject extAttrs, HttpServletRequest httpreq, boolean isClassified) throws ENOXException;
	
	ENOXJsonObjectBuilder removeClassifiedItems(Context context, JsonObject extAttrs, HttpServletRequest httpreq) throws ENOXException;
	
	ENOXJsonObjectBuilder filterAndFetchClassifiedItems(Context context, String categoryPartPath, JsonObject attributes, String excludeclassifieditem, HttpServletRequest httpreq) throws ENOXException;
	
	ENOXJsonObjectBuilder modifyCategorizationItems(Context context, JsonArray itemRels, @mask String methodToExecute, HttpServletRequest httpreq) throws ENOXException;
		
}
