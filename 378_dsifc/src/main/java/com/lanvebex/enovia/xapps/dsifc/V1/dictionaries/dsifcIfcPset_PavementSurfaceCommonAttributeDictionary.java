/*
 * Holds two public static String keys for the pavement surface property set, each built as set
 * name, dot, set name, underscore, property name. Both are editable and exposed as optional public
 * NUMBER attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PavementSurfaceCommonAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * Bounded between 0 and 1 rather than given in metres, so it holds a ratio rather than a
	 * length.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String pavementRoughness = "IfcPset_PavementSurfaceCommon.IfcPset_PavementSurfaceCommon_PavementRoughness";
	
	/**
	 * Measured in metres, so 0.8 mm is stored as 0.0008.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String pavementTexture = "IfcPset_PavementSurfaceCommon.IfcPset_PavementSurfaceCommon_PavementTexture";
	
}
