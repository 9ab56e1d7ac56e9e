/*
 * Defines two attribute keys of the movement sensor property set as static strings, both marked
 * editable and publicly exposed as optional OpenAPI attributes. One is an enumeration-style string
 * and the other is a numeric fraction.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SensorTypeMovementSensorAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * Typed STRING, and its example text lists five labels, from PHOTOELECTRICCELL through UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "PHOTOELECTRICCELL, PRESSUREPAD, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String movementSensingType = "IfcPset_SensorTypeMovementSensor.IfcPset_SensorTypeMovementSensor_MovementSensingType";;
    /**
     * Typed NUMBER, and its example text describes a value between 0 and 1.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String setPointMovement = "IfcPset_SensorTypeMovementSensor.IfcPset_SensorTypeMovementSensor_SetPointMovement";;
}
