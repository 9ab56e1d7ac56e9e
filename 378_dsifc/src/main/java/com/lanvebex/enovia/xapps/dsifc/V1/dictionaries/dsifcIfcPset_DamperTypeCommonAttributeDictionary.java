/*
 * Maps the editable attributes of the IfcPset_DamperTypeCommon property set to qualified names of
 * the form "IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_<Attribute>", with one public static
 * String per attribute. The openAPIAttribute annotation on each field marks it as public and
 * optional and gives its data type and an example, and attributeEdit(true) marks it editable.
 * Enumerated attributes are typed STRING and carry their label list in the example. Measured ones
 * are typed NUMBER with an SI unit in the example, and the blade count is the only attribute typed
 * INTEGER.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Free-text attribute: it is typed STRING but, unlike the enumerated ones below, its example
     * offers no list of labels.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String reference="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_Reference";
    /**
     * Enumerated status labels. NOTKNOWN and UNSET close this list, as they close every enumerated
     * list in this class, and give a value for a status that is unknown or unset.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String status="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_Status";
    /**
     * Operation labels separate AUTOMATIC from MANUAL dampers, with OTHER covering any other mode.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "AUTOMATIC, MANUAL, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String operation="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_Operation";
    /**
     * VERTICALORHORIZONTAL is offered as a label of its own, for a damper that can be mounted
     * either way.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "VERTICAL, HORIZONTAL, VERTICALORHORIZONTAL, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String orientation="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_Orientation";
    /**
     * Thickness is in metre, so a 1.5 mm blade is entered as 0.0015.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String bladeThickness="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_BladeThickness";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "FOLDINGCURTAIN, PARALLEL, OPPOSED, SINGLE, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String bladeAction="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_BladeAction";
    /**
     * The shape labels split airfoil blades into FABRICATEDAIRFOIL and EXTRUDEDAIRFOIL, with FLAT
     * for plain blades and OTHER for anything else.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "FLAT, FABRICATEDAIRFOIL, EXTRUDEDAIRFOIL, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String bladeShape="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_BladeShape";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "CRIMPED, UNCRIMPED, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String bladeEdge="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_BladeEdge";
    /**
     * This is the only INTEGER attribute of the set, so a count such as 6 blades is sent as a
     * whole number with no unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER
    )
    @attributeEdit(
            true
    )
    public static  String numberofBlades="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_NumberofBlades";
    /**
     * Area is in square metre, so a 600 mm by 400 mm face gives 0.6 × 0.4 = 0.24.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String faceArea="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_FaceArea";
    /**
     * Flow is in cubic metre per second, so 3600 cubic metre per hour is entered as 3600 / 3600 =
     * 1. nominalAirFlowRate and leakageFullyClosed below use the same unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String maximumAirFlowRate="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_MaximumAirFlowRate";
    /**
     * Temperatures are in kelvin, so 20 °C is entered as 20 + 273.15 = 293.15. temperatureRating
     * below uses the same unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String temperatureRange="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_TemperatureRange";
    /**
     * Pressures are in pascal, so 1.5 kPa is entered as 1500.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in pascal",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String maximumWorkingPressure="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_MaximumWorkingPressure";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String temperatureRating="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_TemperatureRating";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String nominalAirFlowRate="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_NominalAirFlowRate";
    /**
     * Given in pascal like maximumWorkingPressure, so a drop of 25 Pa is entered as 25.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in pascal",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String openPressureDrop="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_OpenPressureDrop";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String leakageFullyClosed="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_LeakageFullyClosed";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in radian",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String lossCoefficentCurve="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_LossCoefficentCurve";
    /**
     * Free text like reference: typed STRING with no label list in the example.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String frameType="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_FrameType";
    /**
     * Frame sizes are in metre, so a frame 50 mm deep is entered as 0.05. frameThickness below
     * uses the same unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String frameDepth="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_FrameDepth";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String frameThickness="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_FrameThickness";
    /**
     * The close-off rating also uses pascal, so 2 kPa is entered as 2000. Like every field in this
     * class, it is optional and editable.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in pascal",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String closeOffRating="IfcPset_DamperTypeCommon.IfcPset_DamperTypeCommon_CloseOffRating";


}
