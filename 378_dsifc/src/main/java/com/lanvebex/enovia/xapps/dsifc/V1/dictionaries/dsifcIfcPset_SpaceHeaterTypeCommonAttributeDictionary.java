/*
 * Defines thirteen keys for the common attributes of a space heater type, each spelled as set
 * name, a dot, then set name plus underscore and attribute. Every field is annotated editable,
 * PUBLIC and not required. The example texts carry either a comma-separated token list or a unit
 * hint, and that text is the only place the class records allowed values or units. The declared
 * types are STRING for text and token fields, NUMBER for measured values and INTEGER for counts.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceHeaterTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String reference = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_Reference";

    /**
     * The example lists the accepted tokens in one comma-separated string ending in OTHER,
     * NOTKNOWN and UNSET, while the declared type stays STRING, so the list reaches the schema
     * only as example text.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String status = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_Status";

  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "BASEBOARD, TOWELWARMER, SUSPENDED, WALL, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String placementType = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_PlacementType";

  	/**
  	 * Like status and placementType, this key holds a single token from its example list, here one
  	 * of five values such as LOWTEMPERATURE.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "LOWTEMPERATURE, HIGHTEMPERATURE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String temperatureClassification = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_TemperatureClassification";

  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "POINT, PATH, SURFACE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String heatTransferDimension = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_HeatTransferDimension";

  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "WATER, STEAM, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String heatTransferMedium = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_HeatTransferMedium";

  	/**
  	 * energySource has the longest list, with thirteen tokens from COAL to UNSET.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "COAL, COAL_PULVERIZED, ELECTRICITY, GAS, OIL, PROPANE, WOOD, WOOD_CHIP, WOOD_PELLET, WOOD_PULVERIZED, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String energySource = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_EnergySource";

  	/**
  	 * Units appear only in the example: bodyMass is a NUMBER in kilogram, so a value of 12.5
  	 * stands for 12.5 kg.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String bodyMass = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_BodyMass";

  	/**
  	 * This key is typed STRING and has no unit hint, unlike the measured values around it that are
  	 * typed NUMBER.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
  	static public String thermalMassHeatCapacity = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_ThermalMassHeatCapacity";

  	/**
  	 * outputCapacity is in watt, so a 1.5 kW heater is sent as 1500.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in watt", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String outputCapacity = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_OutputCapacity";

  	/**
  	 * The example bounds efficiency between 0 and 1, so 80 percent is written 0.8; this class
  	 * performs no range check itself.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String thermalEfficiency = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_ThermalEfficiency";

  	/**
  	 * numberOfPanels and numberOfSections are the only INTEGER keys in this set, since they count
  	 * whole parts.
  	 */
  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
  	static public String numberOfPanels = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_NumberOfPanels";

  	@attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
  	static public String numberOfSections = "IfcPset_SpaceHeaterTypeCommon.IfcPset_SpaceHeaterTypeCommon_NumberOfSections";
}
