/*
 * Names eight borehole attributes as qualified string constants, each marked editable and exposed
 * as a public, optional OpenAPI attribute. Half of them are three depths and a thickness, typed
 * NUMBER with a metre unit hint. The other half are a state and three materials, typed STRING with
 * no sample value. Every value starts with IfcPset_BoreholeCommon and a dot, then repeats the set
 * name joined by an underscore to the property.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The fields are static and not final, so every user of the class shares them.
 */
public class dsifcIfcPset_BoreholeCommonAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String boreholeState = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_BoreholeState";
    /**
     * Depths are plain numbers in metres, so a cap 1.2 m down is 1.2.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String capDepth = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_CapDepth";
    /**
     * Materials are STRING values, and the example gives no sample to show their format.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String capMaterial = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_CapMaterial";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String fillingDepth = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_FillingDepth";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String fillingMaterial = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_FillingMaterial";
    /**
     * Groundwater depth uses the same metre hint, so 350 cm is given as 3.5.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String groundwaterDepth = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_GroundwaterDepth";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String liningMaterial = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_LiningMaterial";
    /**
     * Thickness also uses metres, so a 25 mm lining is 0.025.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String liningThickness = "IfcPset_BoreholeCommon.IfcPset_BoreholeCommon_LiningThickness";
}
