/*
 * Maps two oil-meter properties to attribute keys. Each key is a static string built from the
 * property-set name, a dot, the set name again, an underscore and the property name. Both fields
 * carry edit and OpenAPI annotations that mark them public, optional and numeric.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FlowMeterTypeOilMeterAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FlowMeterTypeOilMeterAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String connectionSize = "IfcPset_FlowMeterTypeOilMeter.IfcPset_FlowMeterTypeOilMeter_ConnectionSize";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String maximumFlowRate = "IfcPset_FlowMeterTypeOilMeter.IfcPset_FlowMeterTypeOilMeter_MaximumFlowRate";
}
