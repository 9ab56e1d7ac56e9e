/*
 * Holds one qualified attribute name, the reference property of the
 * IfcPset_DistributionSystemCommon property set, marked editable, public, optional and of STRING
 * type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The unused-warning suppression only affects compile-time diagnostics.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DistributionSystemCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String reference = "IfcPset_DistributionSystemCommon.IfcPset_DistributionSystemCommon_Reference";

}
