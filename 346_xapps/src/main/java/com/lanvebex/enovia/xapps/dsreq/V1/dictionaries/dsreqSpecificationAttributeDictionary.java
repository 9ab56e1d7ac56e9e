/*
 * Adds the keys specific to requirement specification objects on top of the shared set; of the
 * three, only Objective is marked editable, and none is required.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqSpecificationAttributeDictionary extends dsreqBaseERAttributeDictionary {

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Version Date")
    public static String versionDate = "Version Date";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Objective")
    public static String objective = "Objective";

    /**
     * Redeclares the Propagate Access key as the requirement dictionary does, but here without the
     * required flag.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Propagate Access")
    public static String propagateAccess = "Propagate Access";
}
