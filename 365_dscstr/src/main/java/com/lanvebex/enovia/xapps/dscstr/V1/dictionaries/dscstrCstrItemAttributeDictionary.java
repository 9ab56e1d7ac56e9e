/*
 * Lists the item attributes accepted in the JSON for a reference, each marked as editable or not
 * and described for the OpenAPI schema. Fields with a string value pair the exposed name with a
 * dictionary attribute. usage and CATIA_CCT_REE_EPS_Type have no value and are read directly by
 * createCstrItemsImpl.
 */
package com.lanvebex.enovia.xapps.dscstr.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dscstrCstrItemAttributeDictionary extends ENOXReferenceAttributeDictionary {

	/**
	 * Not editable. createCstrItemsImpl reads it to choose createCivilReference (for Reference,
	 * the default) or createCivilRepReference, then strips it from the JSON.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "3DPart", patch = false)
	public static String usage;

	/**
	 * Read as an integer. Any type listed in lREEType25x is refused unless this value is at least
	 * 1.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER, patch = false)
	public static String CATIA_CCT_REE_EPS_Type;

	/**
	 * After creation, the value NormalRange writes 1 to LPAbstractReference.V_Scale. Any other
	 * value, or no value, writes 2.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "NormalScale", patch = false)
	public static String scale = "LPAbstractReference.V_Scale";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "My name", patch = true)
	public static String title = "PLMEntity.V_Name";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "My description", patch = true)
	public static String description = "PLMEntity.V_description";
}
