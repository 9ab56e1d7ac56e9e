/*
 * Binds Java field names to the qualified attribute names of the IfcPset_CooledBeamTypeCommon
 * property set, each value formed as set name, dot, set name, underscore, attribute. Every field
 * is editable, publicly exposed and optional. Enumerations and free text are typed STRING, one
 * flag is BOOLEAN, and physical quantities are typed NUMBER with their unit written in the example
 * text. The numeric fields come as cooling and heating groups that share units, so a change to one
 * group's units usually belongs in the other as well.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The declared fields carry no values of their own; only the qualified names and annotations below
 * describe the property set.
 */
public class dsifcIfcPset_CooledBeamTypeCommonAttributeDictionary extends ENOXERAttributeDictionary{
	
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String reference = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_Reference";

    /**
     * The labels cover the lifecycle states new, existing, demolish and temporary, plus the shared
     * OTHER, NOTKNOWN and UNSET fallbacks.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String status = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_Status";
    
    /**
     * This is the only BOOLEAN field in this dictionary.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.BOOLEAN)
    public static String isFreeHanging = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_IsFreeHanging";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="STRAIGHT, RIGHT, LEFT, TOP, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String pipeConnection = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_PipeConnection";
   
    /**
     * Some labels begin with a digit, such as 2WAYVALVE, so code that turns labels into
     * identifiers must handle that case.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="NONE, ONOFFVALVE, 2WAYVALVE, 3WAYVALVE, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String waterFlowControlSystemType = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_WaterFlowControlSystemType";
    
    /**
     * Typed NUMBER in pascals despite naming a range, so the schema describes one value.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in pascal",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String waterPressureRange = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_WaterPressureRange";
    
    
    /**
     * The cooling group runs from here to nominalWaterFlowCooling: a capacity in watts,
     * temperatures in kelvin, a humidity ratio and a flow in cubic metres per second.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in watt",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalCoolingCapacity = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalCoolingCapacity";
    
    /**
     * Temperatures are given in kelvin, so 20 degrees Celsius is entered as 293.15.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalSurroundingTemperatureCooling = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalSurroundingTemperatureCooling";
    
    /**
     * A ratio between 0 and 1 rather than a percentage, so 55 percent relative humidity is entered
     * as 0.55.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value between 0 and 1",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalSurroundingHumidityCooling = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalSurroundingHumidityCooling";

    /**
     * The supply and return water temperatures form a pair, and both use kelvin; a 16 to 19 degree
     * Celsius loop is entered as 289.15 and 292.15.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalSupplyWaterTemperatureCooling = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalSupplyWaterTemperatureCooling";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalReturnWaterTemperatureCooling = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalReturnWaterTemperatureCooling";
    

    /**
     * The flow is in cubic metres per second, so 0.1 litres per second is entered as 0.0001.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in cubic metre per second",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalWaterFlowCooling = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalWaterFlowCooling";
    

    /**
     * The heating group mirrors the cooling group with the same units, but it has no humidity
     * field.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in watt",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalHeatingCapacity = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalHeatingCapacity";
    

    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalSurroundingTemperatureHeating = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalSurroundingTemperatureHeating";
    
    /**
     * The supply and return heating temperatures pair up like their cooling counterparts, both in
     * kelvin.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalSupplyWaterTemperatureHeating = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalSupplyWaterTemperatureHeating";

    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in kelvin",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalReturnWaterTemperatureHeating = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalReturnWaterTemperatureHeating";
    

    /**
     * This heating flow uses the same cubic metres per second unit as nominalWaterFlowCooling.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in cubic metre per second",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String nominalWaterFlowHeating = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_NominalWaterFlowHeating";

    

    
    /**
     * The labels describe the integrated lighting, from NONE through DIRECTANDINDIRECT to the
     * shared fallbacks.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="NONE, DIRECT, INDIRECT, DIRECTANDINDIRECT, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String integratedLightingType = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_IntegratedLightingType";

    
    /**
     * A free-text STRING with no listed labels, so any colour description is accepted as given.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="",
                      dataType=attributeOpenAPIType.STRING)
    public static String finishColor = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_FinishColor";
    




    /**
     * Coil length and width are both NUMBER fields in metres; a coil 1.8 m long and 0.6 m wide is
     * entered as 1.8 and 0.6.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in metre",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String coilLength = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_CoilLength";

    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in metre",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String coilWidth = "IfcPset_CooledBeamTypeCommon.IfcPset_CooledBeamTypeCommon_CoilWidth";







}
