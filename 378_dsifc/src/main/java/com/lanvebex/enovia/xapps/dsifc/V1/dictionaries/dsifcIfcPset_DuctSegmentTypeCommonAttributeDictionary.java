/*
 * Declares nine optional, editable attribute keys for the common duct segment type property set,
 * each prefixed "IfcPset_DuctSegmentTypeCommon.". Two string fields list their accepted words only
 * as example text, while the numeric fields carry unit hints in pascal, kelvin or metre. The class
 * adds no methods to ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DuctSegmentTypeCommonAttributeDictionary  extends ENOXERAttributeDictionary {

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String reference = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_Reference";
    /**
     * The status example lists the same seven words as the fitting type dictionary, but under this
     * set's key.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = attributeOpenAPIType.STRING)
    public static String status = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_Status";
    /**
     * The shape is a STRING whose example lists FLATOVAL, RECTANGULAR, ROUND, OTHER, NOTKNOWN and
     * UNSET. As with status, the list is descriptive and not enforced by the annotation.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "FLATOVAL, RECTANGULAR, ROUND, OTHER, NOTKNOWN, UNSET", dataType = attributeOpenAPIType.STRING)
    public static String shape = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_Shape";
    /**
     * This set has workingPressure where the fitting type set has pressureClass. Both this field
     * and pressureRange are NUMBER values in pascal.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = attributeOpenAPIType.NUMBER)
    public static String workingPressure = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_WorkingPressure";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = attributeOpenAPIType.NUMBER)
    public static String pressureRange = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_PressureRange";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = attributeOpenAPIType.NUMBER)
    public static String temperatureRange = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_TemperatureRange";
    /**
     * longitudinalSeam and reinforcement are free-text STRING attributes with empty examples.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String longitudinalSeam = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_LongitudinalSeam";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String reinforcement = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_Reinforcement";
    /**
     * The spacing is a NUMBER in metre, so 600 mm between reinforcements is given as 0.6.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String reinforcementSpacing = "IfcPset_DuctSegmentTypeCommon.IfcPset_DuctSegmentTypeCommon_ReinforcementSpacing";

}
