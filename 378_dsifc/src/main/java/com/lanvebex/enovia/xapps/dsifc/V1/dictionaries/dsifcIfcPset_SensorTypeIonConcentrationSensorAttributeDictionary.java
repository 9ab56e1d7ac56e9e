/*
 * Defines two attribute keys of the ion concentration sensor property set as static strings on an
 * ENOXERAttributeDictionary subclass. Both are annotated as editable and publicly exposed as
 * optional OpenAPI attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeIonConcentrationSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed STRING, unlike the numeric set point below.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String substanceDetected = "IfcPset_SensorTypeIonConcentrationSensor.IfcPset_SensorTypeIonConcentrationSensor_SubstanceDetected";;
    /**
     * Typed NUMBER, and its example text gives the unit, kilogram per cubic metre, for readers of
     * the OpenAPI output.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram per cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointConcentration = "IfcPset_SensorTypeIonConcentrationSensor.IfcPset_SensorTypeIonConcentrationSensor_SetPointConcentration";;
}
