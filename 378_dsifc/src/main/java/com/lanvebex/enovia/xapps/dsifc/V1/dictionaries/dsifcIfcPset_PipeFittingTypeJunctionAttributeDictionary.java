/*
 * Holds the five attribute keys of the junction pipe fitting type property set. Each is a public
 * static string with attributeEdit(true) and a public, optional openAPIAttribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeFittingTypeJunctionAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * STRING whose example text lists TEE, CROSS, OTHER, NOTKNOWN and UNSET as the expected
	 * values.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "TEE, CROSS, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String junctionType ="IfcPset_PipeFittingTypeJunction.IfcPset_PipeFittingTypeJunction_JunctionType";

	/**
	 * The left and right branches each have an angle and a radius. Angles are NUMBER in radians,
	 * so 45 degrees is about 0.7854.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String junctionLeftAngle ="IfcPset_PipeFittingTypeJunction.IfcPset_PipeFittingTypeJunction_JunctionLeftAngle";

	/**
	 * Radii are NUMBER in metres, so a 150 mm radius is 0.15.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String junctionLeftRadius ="IfcPset_PipeFittingTypeJunction.IfcPset_PipeFittingTypeJunction_JunctionLeftRadius";

	/**
	 * Same layout as the left pair, with Right in place of Left in the key suffix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String junctionRightAngle ="IfcPset_PipeFittingTypeJunction.IfcPset_PipeFittingTypeJunction_JunctionRightAngle";

	/**
	 * Right radius, in metres like the left one.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String junctionRightRadius ="IfcPset_PipeFittingTypeJunction.IfcPset_PipeFittingTypeJunction_JunctionRightRadius";
}
