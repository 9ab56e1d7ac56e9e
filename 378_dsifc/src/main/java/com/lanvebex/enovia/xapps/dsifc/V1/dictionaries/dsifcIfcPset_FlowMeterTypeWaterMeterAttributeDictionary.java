/*
 * Lists five water-meter properties as static attribute keys under the
 * IfcPset_FlowMeterTypeWaterMeter prefix, each of the form prefix, dot, prefix, underscore,
 * property name. Each key is flagged editable and publicly exposed, but optional, in its OpenAPI
 * annotation. Two are strings whose example lists their allowed enumeration labels, and three are
 * numbers whose example names the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FlowMeterTypeWaterMeterAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FlowMeterTypeWaterMeterAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "COMPOUND, INFERENTIAL, PISTON, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String type = "IfcPset_FlowMeterTypeWaterMeter.IfcPset_FlowMeterTypeWaterMeter_Type";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String connectionSize = "IfcPset_FlowMeterTypeWaterMeter.IfcPset_FlowMeterTypeWaterMeter_ConnectionSize";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String maximumFlowRate = "IfcPset_FlowMeterTypeWaterMeter.IfcPset_FlowMeterTypeWaterMeter_MaximumFlowRate";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String maximumPressureLoss = "IfcPset_FlowMeterTypeWaterMeter.IfcPset_FlowMeterTypeWaterMeter_MaximumPressureLoss";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NONE, ATMOSPHERICVACUUMBREAKER, ANTISIPHONVALVE, DOUBLECHECKBACKFLOWPREVENTER, PRESSUREVACUUMBREAKER, REDUCEDPRESSUREBACKFLOWPREVENTER, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String backflowPreventerType = "IfcPset_FlowMeterTypeWaterMeter.IfcPset_FlowMeterTypeWaterMeter_BackflowPreventerType";
}
