/*
 * Declares six geotechnical-stratum property keys under the IfcPset_GeotechnicalStratumCommon
 * prefix, each marked editable and optional in the public OpenAPI schema. Colour and texture are
 * plain strings, and piezometric head and pressure are numbers. The topographic flag and status
 * are strings with enumerated labels.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_GeotechnicalStratumCommonAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_GeotechnicalStratumCommonAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String colour = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_Colour";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "TRUE, FALSE, UNKNOWN", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String isTopographic = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_IsTopographic";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String piezometricHead = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_PiezometricHead";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String piezometricPressure = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_PiezometricPressure";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String status = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_Status";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String texture = "IfcPset_GeotechnicalStratumCommon.IfcPset_GeotechnicalStratumCommon_Texture";
}
