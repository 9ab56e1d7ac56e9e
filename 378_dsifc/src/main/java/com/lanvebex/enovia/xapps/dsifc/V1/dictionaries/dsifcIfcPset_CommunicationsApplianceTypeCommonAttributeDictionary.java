/*
 * Gives the communications appliance type common property set its two attribute keys, reference
 * and status. Each is a static string of the form set name, dot, set name, underscore, property.
 * Both carry attributeEdit set to true and a public, not-required openAPIAttribute.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CommunicationsApplianceTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_CommunicationsApplianceTypeCommon.IfcPset_CommunicationsApplianceTypeCommon_Reference";

    /**
     * The status example gives the shared code list, from NEW to UNSET, on a STRING key.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_CommunicationsApplianceTypeCommon.IfcPset_CommunicationsApplianceTypeCommon_Status";
}
