/*
 * Binds four Java field names to the qualified attribute names of the IfcPset_CooledBeamTypeActive
 * property set, in the form set name, dot, set name, underscore, attribute. Every field is
 * editable, publicly exposed and optional. The two enumerations are typed STRING with their labels
 * in the example, and the two measures are typed NUMBER with their unit named in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CooledBeamTypeActiveAttributeDictionary extends ENOXERAttributeDictionary{
	
    /**
     * The direction labels are free STRING values, so this field accepts any text the caller
     * sends.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="BIDIRECTIONAL, UNIDIRECTIONALRIGHT, UNIDIRECTIONALLEFT, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String airFlowConfiguration = "IfcPset_CooledBeamTypeActive.IfcPset_CooledBeamTypeActive_AirFlowConfiguration";

    /**
     * Typed NUMBER in cubic metres per second even though the attribute names a range, so the
     * schema describes one numeric value.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in cubic metre per second",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String airflowRateRange = "IfcPset_CooledBeamTypeActive.IfcPset_CooledBeamTypeActive_AirflowRateRange";

    /**
     * Uses the same connection labels as pipeConnection in the common cooled beam dictionary.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="STRAIGHT, RIGHT, LEFT, TOP, OTHER, NOTKNOWN, UNSET",
                      dataType=attributeOpenAPIType.STRING)
    public static String supplyAirConnectionType = "IfcPset_CooledBeamTypeActive.IfcPset_CooledBeamTypeActive_SupplyAirConnectionType";

    /**
     * Typed NUMBER with metres as the unit; a 125 mm connection is entered as 0.125.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,
                      required=false,
                      example="value in metre",
                      dataType=attributeOpenAPIType.NUMBER)
    public static String connectionSize = "IfcPset_CooledBeamTypeActive.IfcPset_CooledBeamTypeActive_ConnectionSize";

}
