/*
 * Extends the base keys for specifications and redeclares description as required = true with no
 * patch flag, which hides the base field. It also adds deprecated keys for version date, objective
 * and propagate access.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqSpecificationAttributeDictionary extends dsreqBaseERAttributeDictionary {

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, required= true, example = "My Object Description")
    public static String description  = "description";

    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Version Date")
    public static String versionDate  = "Version Date";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Objective")
    public static String objective  = "Objective";

    /**
     * Holds the same string as the base field propagate_Access under a different name, and has no
     * attributeEdit annotation.
     */
    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Propagate Access")
    public static String propagateAccess  = "Propagate Access";
}
