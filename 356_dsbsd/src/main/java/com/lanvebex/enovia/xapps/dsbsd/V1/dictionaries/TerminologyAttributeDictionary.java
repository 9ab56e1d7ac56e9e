/*
 * Declares the attributes a terminology exposes through the API and whether a client may edit each
 * one. Each field's name is the JSON key; its string value is the stored attribute key.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class TerminologyAttributeDictionary extends ENOXERAttributeDictionary {
	
	/**
	 * title is the only required attribute, and its stored key is Title, not title. Creation
	 * requests without it are rejected before any object is made.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=true, example="My title", patch=true)
	public static String title = "Title";

	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="My description", patch=true)
	public static String description = "description";
	
	@attributeEdit(false)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="My name", patch=true)
	public static String name = "name";
}
