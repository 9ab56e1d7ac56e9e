/*
 * Declares the single attribute key of the IfcPset_MechanicalFastener group, marked editable and
 * publicly exposed in the OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MechanicalFastenerAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Typed BOOLEAN, so clients send true or false rather than a text flag.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.BOOLEAN)
	public static String isInsulated ="IfcPset_MechanicalFastener.IfcPset_MechanicalFastener_IsInsulated";

}
