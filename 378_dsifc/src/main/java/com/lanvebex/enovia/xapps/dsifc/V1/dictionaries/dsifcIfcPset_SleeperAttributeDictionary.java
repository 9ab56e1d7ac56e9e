/*
 * Maps one Java field to the qualified name of a boolean IfcPset_Sleeper attribute, annotated as
 * editable and not required for the OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SleeperAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * The value splits at the dot into the set IfcPset_Sleeper and the attribute
     * IfcPset_Sleeper_IsHollow.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String isHollow = "IfcPset_Sleeper.IfcPset_Sleeper_IsHollow";
}
