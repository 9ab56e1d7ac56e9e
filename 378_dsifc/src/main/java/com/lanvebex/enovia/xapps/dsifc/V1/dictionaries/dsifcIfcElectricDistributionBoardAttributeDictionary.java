/*
 * Lists the three editable IfcElectricDistributionBoard attributes as qualified identifier
 * strings, with the same editable, public and optional annotations as the other dictionaries. The
 * predefined type documents a short list of names.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcElectricDistributionBoard type
 */

public class dsifcIfcElectricDistributionBoardAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcElectricDistributionBoard.IfcElectricDistributionBoard_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcElectricDistributionBoard.IfcElectricDistributionBoard_Tag";

    /**
     * Six names are documented: four board kinds, then USERDEFINED and NOTDEFINED. A board outside
     * the four kinds, such as a custom panel, falls under USERDEFINED.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "CONSUMERUNIT, DISTRIBUTIONBOARD, MOTORCONTROLCENTRE, SWITCHBOARD, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcElectricDistributionBoard.IfcElectricDistributionBoard_PredefinedType";

}
