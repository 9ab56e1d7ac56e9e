/*
 * Holds one editable, public and optional STRING attribute name,
 * IfcPset_BridgeCommon.IfcPset_BridgeCommon_StructureIndicator, for OpenAPI exposure.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_BridgeCommonAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example text lists three literals, COMPOSITE, COATED and HOMOGENEOUS, rather than one
     * sample, and the value is still sent as a STRING.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "COMPOSITE, COATED, HOMOGENEOUS",
            dataType = attributeOpenAPIType.STRING
    )
    public static String structureIndicator = "IfcPset_BridgeCommon.IfcPset_BridgeCommon_StructureIndicator";
}
