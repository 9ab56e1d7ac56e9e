/*
 * Holds three steam boiler attribute names as qualified string constants, each flagged as editable
 * and as a public, optional OpenAPI attribute. Values follow
 * IfcPset_BoilerTypeSteam.IfcPset_BoilerTypeSteam_ plus the property. Two of the three are NUMBER
 * with a kelvin unit hint, and one is STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The fields are static and mutable, so any reader in the process sees a reassignment.
 */
public class dsifcIfcPset_BoilerTypeSteamAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String maximumOutletPressure = "IfcPset_BoilerTypeSteam.IfcPset_BoilerTypeSteam_MaximumOutletPressure";
    /**
     * The water boiler dictionary has the same field name and unit hint, but this value points
     * into the steam property set.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String nominalEfficiency = "IfcPset_BoilerTypeSteam.IfcPset_BoilerTypeSteam_NominalEfficiency";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String heatOutput = "IfcPset_BoilerTypeSteam.IfcPset_BoilerTypeSteam_HeatOutput";
}
