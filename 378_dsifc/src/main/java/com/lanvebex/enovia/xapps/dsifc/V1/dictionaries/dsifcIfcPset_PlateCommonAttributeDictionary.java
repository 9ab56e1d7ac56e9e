/*
 * Lists seven attribute keys of the common plate property set as public static strings. Each has
 * attributeEdit(true) and a public, optional openAPIAttribute. The declared types mix STRING,
 * BOOLEAN and NUMBER.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds nothing to its base class except these seven fields.
 */
public class dsifcIfcPset_PlateCommonAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Free-text STRING with an empty example.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String reference ="IfcPset_PlateCommon.IfcPset_PlateCommon_Reference";

	/**
	 * Same seven status tokens, NEW through UNSET, as the common pipe sets.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String status ="IfcPset_PlateCommon.IfcPset_PlateCommon_Status";

	/**
	 * The two BOOLEAN fields, IsExternal and LoadBearing, take true or false rather than a number
	 * or text.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String isExternal ="IfcPset_PlateCommon.IfcPset_PlateCommon_IsExternal";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String loadBearing ="IfcPset_PlateCommon.IfcPset_PlateCommon_LoadBearing";

	/**
	 * Acoustic and fire ratings are free-text STRING values with empty examples, so no unit or
	 * scale is implied.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String acousticRating ="IfcPset_PlateCommon.IfcPset_PlateCommon_AcousticRating";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String fireRating ="IfcPset_PlateCommon.IfcPset_PlateCommon_FireRating";

	/**
	 * A NUMBER in watts per square metre-kelvin: a plate passing 30 W over 10 m² at a 2 K
	 * difference has 30 / (10 × 2) = 1.5.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in watts per square metre-kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String thermalTransmittance ="IfcPset_PlateCommon.IfcPset_PlateCommon_ThermalTransmittance";
}
