/*
 * Holds the two attribute keys of the civil element common property set, reference and status.
 * Each is a static string of the form set name, dot, set name, underscore, property. Both carry
 * attributeEdit set to true and an openAPIAttribute that is public and not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CivilElementCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_CivilElementCommon.IfcPset_CivilElementCommon_Reference";

    /**
     * The example uses the same status code list as the other sets' status keys, on a STRING key.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_CivilElementCommon.IfcPset_CivilElementCommon_Status";
}
