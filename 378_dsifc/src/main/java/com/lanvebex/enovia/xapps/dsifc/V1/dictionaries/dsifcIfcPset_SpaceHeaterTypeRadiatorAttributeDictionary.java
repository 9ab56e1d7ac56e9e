/*
 * Defines three radiator keys, each joining the set name and the attribute name with a dot and
 * annotated editable, PUBLIC and not required. radiatorType takes a token from its example list,
 * while the other two are NUMBER values whose units appear only in their examples.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceHeaterTypeRadiatorAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "FINNEDTUBE, PANEL, SECTIONAL, TUBULAR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String radiatorType = "IfcPset_SpaceHeaterTypeRadiator.IfcPset_SpaceHeaterTypeRadiator_RadiatorType";

	/**
	 * tubingLength is in metre, so 2.4 stands for 2.4 m of tubing.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String tubingLength = "IfcPset_SpaceHeaterTypeRadiator.IfcPset_SpaceHeaterTypeRadiator_TubingLength";

	/**
	 * The example gives waterContent in kilogram rather than as a volume, so a value of 3 means 3
	 * kg of water.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String waterContent = "IfcPset_SpaceHeaterTypeRadiator.IfcPset_SpaceHeaterTypeRadiator_WaterContent";
}
