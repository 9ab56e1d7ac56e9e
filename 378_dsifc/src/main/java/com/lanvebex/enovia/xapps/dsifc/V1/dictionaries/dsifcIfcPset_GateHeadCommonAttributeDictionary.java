/*
 * Declares a single gate-head property key for the structural type, an editable, optional, public
 * string attribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_GateHeadCommonAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_GateHeadCommonAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String structuralType = "IfcPset_GateHeadCommon.IfcPset_GateHeadCommon_StructuralType";
}
