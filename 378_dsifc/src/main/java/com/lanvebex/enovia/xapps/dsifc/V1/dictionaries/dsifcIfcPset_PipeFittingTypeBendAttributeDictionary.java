/*
 * Holds the two attribute keys of the bend pipe fitting type property set as annotated public
 * static strings.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeFittingTypeBendAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * The angle is a NUMBER whose example asks for radians, not degrees, so a right-angle bend is
	 * about 1.5708.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String bendAngle ="IfcPset_PipeFittingTypeBend.IfcPset_PipeFittingTypeBend_BendAngle";

	/**
	 * The radius is a NUMBER given in metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String bendRadius ="IfcPset_PipeFittingTypeBend.IfcPset_PipeFittingTypeBend_BendRadius";
}
