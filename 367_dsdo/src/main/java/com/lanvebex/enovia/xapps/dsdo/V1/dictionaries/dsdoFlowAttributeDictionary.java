/*
 * Declares the attribute dictionary for the dsdo flow type by extending
 * ENOXReferenceAttributeDictionary with nine static String fields. Each field is annotated as a
 * public, optional OpenAPI attribute with example text, and with @attributeEdit(false). No field
 * has an initializer, so each holds null unless something else assigns it.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

/**
 * Inherits the reference attribute set, and the fields below add to it with the same read-only
 * annotation pattern.
 */
public class dsdoFlowAttributeDictionary  extends ENOXReferenceAttributeDictionary {

	/**
	 * dosid and dofid both carry identifier example texts, so client docs describe them as ids
	 * that are shown but cannot be edited through this dictionary.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Physical Id of Rep")
	@attributeEdit(false)
	public static String dosid;

	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Internal Physical Id")
	@attributeEdit(false)
	public static String dofid;
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Name of file")
	@attributeEdit(false)
	public static String filename;
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "format of file")
	@attributeEdit(false)
	public static String format;
	
	/**
	 * isSync and isExternal are typed as String rather than boolean, so any flag value travels as
	 * text.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "Check Synchronization")
	@attributeEdit(false)
	public static String isSync;
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "check external")
	@attributeEdit(false)
	public static String isExternal;
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "checksum")
	@attributeEdit(false)
	public static String checksum;
	
	/**
	 * ticket and ticketURL are separate attributes, which lets a response carry both values.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "ticket")
	@attributeEdit(false)
	public static String ticket;
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "URL of ticket")
	@attributeEdit(false)
	public static String ticketURL;
}
