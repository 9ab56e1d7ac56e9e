/*
 * Holds eight public static String keys for the pavement common property set, each built as set
 * name, dot, set name, underscore, property name. Each key is editable and exposed as an optional
 * public OpenAPI attribute. Four length keys are NUMBER in metres. The structural slope is a
 * NUMBER between 0 and 1. Reference, status and slope type are STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PavementCommonAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_PavementCommon.IfcPset_PavementCommon_Reference";
	
	/**
	 * Lists the same seven status codes as the other common property sets, NEW through UNSET.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_PavementCommon.IfcPset_PavementCommon_Status";

	/**
	 * Measured in metres, so a 250 mm layer is stored as 0.25.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalThickness = "IfcPset_PavementCommon.IfcPset_PavementCommon_NominalThickness";
	
	/**
	 * A separate key from nominalThickness, also in metres; 300 mm is stored as 0.3.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalThicknessEnd = "IfcPset_PavementCommon.IfcPset_PavementCommon_NominalThicknessEnd";
	
	/**
	 * A ratio between 0 and 1, so a 2 percent slope, or a fall of 1 in 50, is stored as 0.02.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String structuralSlope = "IfcPset_PavementCommon.IfcPset_PavementCommon_StructuralSlope";
	
	/**
	 * Declared STRING, while the numeric slope value sits in the NUMBER key above.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String structuralSlopeType = "IfcPset_PavementCommon.IfcPset_PavementCommon_StructuralSlopeType";
	
	/**
	 * Measured in metres like the thickness keys; a 12.5 m run is stored as 12.5.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalLength = "IfcPset_PavementCommon.IfcPset_PavementCommon_NominalLength";
	
	/**
	 * Also in metres; a 3.5 m lane is stored as 3.5.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalWidth = "IfcPset_PavementCommon.IfcPset_PavementCommon_NominalWidth";
	
}
