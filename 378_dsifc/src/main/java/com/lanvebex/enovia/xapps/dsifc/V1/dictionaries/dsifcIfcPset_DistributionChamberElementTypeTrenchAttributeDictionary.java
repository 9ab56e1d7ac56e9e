/*
 * Maps the three trench dimensions (width, depth and invert level) to qualified attribute names in
 * the IfcPset_DistributionChamberElementTypeTrench property set. Each public static String holds
 * the set name, a dot, and then the set name joined to the property name by an underscore. Its
 * annotations mark each attribute as editable, public in the OpenAPI description, optional, and
 * numeric with metre as the documented unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The suppression only silences compiler warnings about unused members, since nothing inside this
 * class reads its fields, and has no runtime effect.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DistributionChamberElementTypeTrenchAttributeDictionary extends ENOXERAttributeDictionary  {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String width = "IfcPset_DistributionChamberElementTypeTrench.IfcPset_DistributionChamberElementTypeTrench_Width";

    /**
     * Depth uses the same pattern as width: for example, 1.2 is documented as metres, and because
     * required is false the attribute may stay unset.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String depth = "IfcPset_DistributionChamberElementTypeTrench.IfcPset_DistributionChamberElementTypeTrench_Depth";

    /**
     * Invert level is also a metre-valued number, and its string differs from the two above only
     * after the underscore.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String invertLevel = "IfcPset_DistributionChamberElementTypeTrench.IfcPset_DistributionChamberElementTypeTrench_InvertLevel";

}
