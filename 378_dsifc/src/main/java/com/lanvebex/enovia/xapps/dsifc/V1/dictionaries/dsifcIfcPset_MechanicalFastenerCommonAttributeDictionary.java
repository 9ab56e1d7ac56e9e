/*
 * Declares the keys for two attributes of the IfcPset_MechanicalFastenerCommon group, both typed
 * NUMBER with metres named in their examples.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MechanicalFastenerCommonAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * A 16 mm diameter is sent as 0.016, since the example names metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String nominalDiameter ="IfcPset_MechanicalFastenerCommon.IfcPset_MechanicalFastenerCommon_NominalDiameter";

	/**
	 * Also in metres, so a 100 mm length becomes 0.1.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String nominalLength ="IfcPset_MechanicalFastenerCommon.IfcPset_MechanicalFastenerCommon_NominalLength";

}
