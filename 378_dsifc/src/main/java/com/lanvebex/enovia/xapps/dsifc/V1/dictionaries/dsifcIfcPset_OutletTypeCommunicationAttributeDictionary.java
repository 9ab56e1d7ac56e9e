/*
 * Holds a single public static String key for the outlet communication property set, marked
 * editable and exposed publicly as an optional BOOLEAN attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_OutletTypeCommunicationAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * The field name is written with a capital L, as in the key suffix, and references must use
	 * that exact spelling.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String isWireLess= "IfcPset_OutletTypeCommunication.IfcPset_OutletTypeCommunication_IsWireLess";
	
}
