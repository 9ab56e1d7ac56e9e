/*
 * Declares the keys for two attributes of the IfcPset_MarinePartChamberCommon group. Each key is
 * the group name, a dot, then the group name again joined by an underscore to the property name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MarinePartChamberCommonAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Typed NUMBER in the OpenAPI description, so a numeric value is expected rather than text.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.NUMBER)
	public static String effectiveChamberSize ="IfcPset_MarinePartChamberCommon.IfcPset_MarinePartChamberCommon_EffectiveChamberSize";

	/**
	 * Typed STRING, unlike the numeric chamber size above.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String structuralType ="IfcPset_MarinePartChamberCommon.IfcPset_MarinePartChamberCommon_StructuralType";

}
