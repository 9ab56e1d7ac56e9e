/*
 * Holds three public static String keys for the pile common property set, each built as set name,
 * dot, set name, underscore, property name. All three are editable and exposed as optional public
 * OpenAPI attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PileCommonAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_PileCommon.IfcPset_PileCommon_Reference";
	
	/**
	 * Lists the same seven status codes as the other common property sets, NEW through UNSET, as
	 * comma-separated text.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_PileCommon.IfcPset_PileCommon_Status";

	/**
	 * Declared BOOLEAN, so unlike the two STRING keys above it, it takes a true or false value.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String loadBearing = "IfcPset_PileCommon.IfcPset_PileCommon_LoadBearing";

}
