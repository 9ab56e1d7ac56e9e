/*
 * Extends the shared attribute keys with those specific to requirement objects. It uses the same
 * scheme: openAPIAttribute for exposure and examples, and attributeEdit for editable keys.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqRequirementAttributeDictionary extends dsreqBaseERAttributeDictionary {

    /**
     * Holds the same string as the inherited propagate_Access; unlike that field, it has no
     * attributeEdit annotation.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Propagate Access", required = true)
    public static String propagateAccess = "Propagate Access";

    /**
     * Priority is the only key added here that is both required and editable; the example lists
     * its expected values.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "High/Medium/Low", required = true)
    public static String priority = "Priority";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "High/Medium/Low")
    public static String difficulty = "Difficulty";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Requirement Category")
    public static String requirementCategory = "Requirement Category";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "Constraint/Functional/Non-Functional/None")
    public static String requirementClassification = "Requirement Classification";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Sponsoring Customer")
    public static String sponsoringCustomer = "Sponsoring Customer";

    /**
     * Content Type has no attributeEdit annotation, while Content Data and Content Text below
     * carry it, so only the content itself is in the editable set.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Content Type")
    public static String contentType = "Content Type";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Content Data")
    public static String contentData = "Content Data";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Content Text")
    public static String contentText = "Content Text";

    /**
     * Estimated Cost is exposed but not marked editable.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Estimated Cost")
    public static String estimatedCost = "Estimated Cost";

    /**
     * The example lists five importance levels, from Very High down to Least Important.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "Very High/High/Medium/Low/Least Important")
    public static String userRequirementImportance = "User Requirement Importance";
}
