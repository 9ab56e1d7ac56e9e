/*
 * Holds two public static String keys for the pavement milling property set, depth and width. Both
 * are editable, optional, public NUMBER attributes measured in metres.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PavementMillingCommonAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * Measured in metres, so a 40 mm milling depth is stored as 0.04.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String depth = "IfcPset_PavementMillingCommon.IfcPset_PavementMillingCommon_Depth";

	/**
	 * Also in metres; a 2 m pass is stored as 2.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String width = "IfcPset_PavementMillingCommon.IfcPset_PavementMillingCommon_Width";
	
}
