/*
 * Lists thirteen boiler type attributes as qualified name constants, each marked editable and
 * exposed as a public, optional OpenAPI attribute. The data type is STRING, NUMBER or BOOLEAN per
 * field. Where the example text is filled in, it gives a unit for numbers, a list of enumeration
 * literals for coded strings, or a value range. Every value has the shape
 * IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_ followed by the property, so the prefix
 * before the dot is the same in each.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The fields are static and not final, so there is one copy shared per class, and any code that
 * reassigns a field changes it for every reader.
 */
public class dsifcIfcPset_BoilerTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_Reference";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_Status";
    /**
     * The value is a NUMBER in pascal, so a rating of 3 bar would be supplied as 300000.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in pascal",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String pressureRating = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_PressureRating";
    /**
     * The field is coded as STRING, and its example lists six literals, from FIXED to UNSET,
     * instead of a sample value.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "FIXED, TWOSTEP, MODULATING, OTHER, NOTKNOWN, UNSET",
            dataType = attributeOpenAPIType.STRING
    )
    public static String operatingMode = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_OperatingMode";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String heatTransferSurfaceArea = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_HeatTransferSurfaceArea";
    /**
     * The field is typed STRING, so the value travels as text.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String nominalPartLoadRatio = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_NominalPartLoadRatio";
    /**
     * Both temperature ranges in this set use kelvin, so an inlet temperature of 60 degrees
     * Celsius would be given as 333.15.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String waterInletTemperatureRange = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_WaterInletTemperatureRange";
    /**
     * Capacity is given in cubic metres, so a 200 litre store is 0.2.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String waterStorageCapacity = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_WaterStorageCapacity";
    /**
     * The field is a BOOLEAN, and its example gives no sample value.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.BOOLEAN
    )
    public static String isWaterStorageHeater = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_IsWaterStorageHeater";
    /**
     * The example states a bound instead of a unit: values run from 0 to 1, so an efficiency of 85
     * percent is 0.85.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String partialLoadEfficiencyCurves = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_PartialLoadEfficiencyCurves";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String outletTemperatureRange = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_OutletTemperatureRange";
    /**
     * Power is given in watts, so 24 kW is 24000.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in watt",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String nominalEnergyConsumption = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_NominalEnergyConsumption";
    /**
     * The example lists thirteen enumeration literals, from COAL through UNSET, for a STRING-typed
     * field.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "COAL, COAL_PULVERIZED, ELECTRICITY, GAS, OIL, PROPANE, WOOD, WOOD_CHIP, WOOD_PELLET, WOOD_PULVERIZED, OTHER, NOTKNOWN, UNSET",
            dataType = attributeOpenAPIType.STRING
    )
    public static String energySource = "IfcPset_BoilerTypeCommon.IfcPset_BoilerTypeCommon_EnergySource";
}
