/*
 * Holds one public static string key for each property of the IfcPset_SpaceThermalRequirements set
 * that this class exposes. Each key is the set name, a dot, then the set name joined by an
 * underscore to the property name. Every field carries the same two annotations: an edit flag set
 * to true, and an OpenAPI entry marked PUBLIC and not required, with a data type and an example
 * text that gives a unit or range hint rather than a sample value. The class adds no methods; it
 * extends ENOXERAttributeDictionary and only supplies these keys.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The body is only static fields, so callers read a key as
 * dsifcIfcPset_SpaceThermalRequirementsAttributeDictionary.spaceTemperature without an instance.
 * The fields are not final, so assigning one changes the key that every later reader sees.
 */
public class dsifcIfcPset_SpaceThermalRequirementsAttributeDictionary  extends ENOXERAttributeDictionary {
	/**
	 * Worked key: the prefix before the dot, IfcPset_SpaceThermalRequirements, names the set, and
	 * the suffix repeats it with _SpaceTemperature appended. A new field must keep this form with
	 * its own property suffix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperature = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperature";
	/**
	 * The Max and Min keys are independent strings, and nothing in this class relates the values
	 * stored under them, so any ordering between a minimum and a maximum is outside what these
	 * keys hold.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureMax = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureMax";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureMin = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureMin";
	/**
	 * Seasonal keys split the range into summer and winter and keep the kelvin hint of the plain
	 * temperature key, so a value such as 298.15 is stated in kelvin, not in degrees Celsius.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureSummerMax = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureSummerMax";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureSummerMin = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureSummerMin";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureWinterMax = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureWinterMax";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceTemperatureWinterMin = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceTemperatureWinterMin";
	/**
	 * Humidity keys carry the hint of a value between 0 and 1, so a humidity of one half is
	 * written as 0.5, not 50.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceHumidity = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceHumidity";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceHumidityMax = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceHumidityMax";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceHumidityMin = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceHumidityMin";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceHumiditySummer = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceHumiditySummer";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String spaceHumidityWinter = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_SpaceHumidityWinter";
	/**
	 * From here the flags switch to the BOOLEAN data type, while the two ventilation rate keys
	 * below stay NUMBER and carry no unit hint.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String discontinuedHeating = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_DiscontinuedHeating";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String naturalVentilation = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_NaturalVentilation";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String naturalVentilationRate = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_NaturalVentilationRate";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	static public String mechanicalVentilationRate = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_MechanicalVentilationRate";
	/**
	 * The two air conditioning keys are separate flags, and nothing in this class sets the plain
	 * one when the central one is set.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String airConditioning = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_AirConditioning";
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String airConditioningCentral = "IfcPset_SpaceThermalRequirements.IfcPset_SpaceThermalRequirements_AirConditioningCentral";
}
