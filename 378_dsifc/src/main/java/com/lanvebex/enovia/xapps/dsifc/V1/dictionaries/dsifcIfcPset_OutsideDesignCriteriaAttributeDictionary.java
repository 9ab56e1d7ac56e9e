/*
 * Holds eleven public static String keys for the outside design criteria property set, each built
 * as set name, dot, set name, underscore, property name. All carry the same edit flag and optional
 * public OpenAPI exposure. Most examples state the unit or format a value is expected in. The four
 * bulb temperatures are in kelvin, wind direction is in radian and wind velocity is in metre per
 * second. The design day and weather date keys are declared STRING rather than NUMBER and follow a
 * date-time pattern.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_OutsideDesignCriteriaAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * Declared NUMBER in kelvin, so a Celsius reading is shifted by 273.15 before it is stored; 20
	 * °C becomes 293.15.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String heatingDryBulb = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_HeatingDryBulb";
	
	/**
	 * Uses kelvin like the dry-bulb key; a wet-bulb reading of 15 °C is stored as 288.15.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String heatingWetBulb = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_HeatingWetBulb";
	
	/**
	 * The pattern M/d/yyyy h:mm:ss a follows java.text.SimpleDateFormat letters. It gives an
	 * unpadded month and day, a four-digit year, a 12-hour hour, minutes, seconds and an AM/PM
	 * marker.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "M/d/yyyy h:mm:ss a", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String heatingDesignDay = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_HeatingDesignDay";
	
	/**
	 * Also in kelvin; a cooling dry-bulb of 35 °C is stored as 308.15.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String coolingDryBulb = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_CoolingDryBulb";
	
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String coolingWetBulb = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_CoolingWetBulb";

	/**
	 * Uses the same date-time pattern as the heating design day key, so both day keys hold text in
	 * one form.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "M/d/yyyy h:mm:ss a", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String coolingDesignDay = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_CoolingDesignDay";
	
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String weatherDataStation = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_WeatherDataStation";
	
	/**
	 * Uses the same date-time pattern as the design day keys, and is also declared STRING rather
	 * than a date type.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "M/d/yyyy h:mm:ss a", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String weatherDataDate = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_WeatherDataDate";
	
	/**
	 * The example lists three exposure levels, LIGHT, MEDIUM and HEAVY, plus NOTKNOWN and UNSET,
	 * as comma-separated text.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "LIGHT, MEDIUM, HEAVY, NOTKNOWN, UNSET ", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String buildingThermalExposure = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_BuildingThermalExposure";
	
	/**
	 * Measured in radians, so a bearing in degrees is multiplied by pi over 180; 90 degrees
	 * becomes about 1.5708.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String prevailingWindDirection = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_PrevailingWindDirection";
	
	/**
	 * Measured in metre per second, so a speed in km/h is divided by 3.6; 36 km/h is stored as 10.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String prevailingWindVelocity = "IfcPset_OutsideDesignCriteria.IfcPset_OutsideDesignCriteria_PrevailingWindVelocity";


}
