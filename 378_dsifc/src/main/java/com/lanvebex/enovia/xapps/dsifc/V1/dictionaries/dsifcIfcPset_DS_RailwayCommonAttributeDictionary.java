/*
 * Maps the editable attributes of the IfcPset_DS_RailwayCommon property set to qualified attribute
 * names, each held in a public static String field whose annotations describe it for the OpenAPI
 * layer. Every value follows the pattern "<set>.<set>_<Attribute>": the text before the dot is the
 * set name, and the text after it repeats the set name with an underscore and the attribute
 * suffix. Every field here is marked public, optional, editable and typed NUMBER. The unit appears
 * only in the example text, so a client has to convert to it before sending a value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DS_RailwayCommonAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Lengths in this set are given in metre, so a rail head width of 72 mm is sent as 0.072.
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
    public static  String trackRailHeadWidth="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_TrackRailHeadWidth";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String trackSleeperLength="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_TrackSleeperLength";
    /**
     * Gauge is also a length in metre, so a 1435 mm track is entered as 1.435 rather than in
     * millimetres.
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
    public static  String trackGauge="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_TrackGauge";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String trackWidth="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_TrackWidth";
    /**
     * Speeds use metre per second rather than kilometre per hour, so 100 km/h becomes 100 / 3.6,
     * about 27.78. maximumSpeed and minimumSpeed below use the same unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String designSpeed="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_DesignSpeed";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String maximumSpeed="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_MaximumSpeed";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String minimumSpeed="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_MinimumSpeed";
    /**
     * Cant values are lengths in metre, so a cant of 150 mm is entered as 0.15. The deficiency and
     * excess fields that follow use the same unit.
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
    public static  String maximumCantValueOnTangent="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_MaximumCantValueOnTangent";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String maximumAllowableCantDeficiency="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_MaximumAllowableCantDeficiency";
    /**
     * Like the rest of the set, this attribute is declared with required = false, so the described
     * schema lets a client leave it out.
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
    public static  String maximumAllowableCantExcess="IfcPset_DS_RailwayCommon.IfcPset_DS_RailwayCommon_MaximumAllowableCantExcess";


}
