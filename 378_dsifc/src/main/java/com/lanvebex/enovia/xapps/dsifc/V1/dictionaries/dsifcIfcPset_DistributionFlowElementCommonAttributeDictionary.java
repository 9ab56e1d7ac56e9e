/*
 * Gives qualified attribute names for the two properties of the
 * IfcPset_DistributionFlowElementCommon property set: a free-text reference and a status code.
 * Both are editable, public, optional and typed as STRING in the OpenAPI metadata.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Suppresses unused-member warnings, because the fields are not read inside this class.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DistributionFlowElementCommonAttributeDictionary extends ENOXERAttributeDictionary  {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String reference = "IfcPset_DistributionFlowElementCommon.IfcPset_DistributionFlowElementCommon_Reference";

    /**
     * Status is typed as a string, and its example lists the codes NEW through UNSET. A value such
     * as EXISTING is therefore passed as text, not as a numeric code.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String status = "IfcPset_DistributionFlowElementCommon.IfcPset_DistributionFlowElementCommon_Status";

}
