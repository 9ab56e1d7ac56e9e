/*
 * Extends the base keys with requirement attributes, each marked attributeEdit(true) and PUBLIC,
 * then adds deprecated keys and one PRIVATE key. Several example strings list slash-separated
 * choices, such as "High/Medium/Low".
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PRIVATE;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsreqRequirementAttributeDictionary extends dsreqBaseERAttributeDictionary {

    /**
     * Among the non-deprecated keys added here, this is the only one marked required = true.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, required= true, example = "High/Medium/Low")
    public static String priority  = "Priority";


    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, example = "High/Medium/Low")
    public static String difficulty  = "Difficulty";

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, example = "Constraint/Functional/Non-Functional/None")
    public static String requirementClassification  = "Requirement Classification";

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Content Data")
    public static String contentData  = "Content Data";

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC,  example = "Very High/High/Medium/Low/Least Important")
    public static String userRequirementImportance  = "User Requirement Importance";

    /**
     * Holds the same string as the base field propagate_Access but under a different name, so both
     * fields exist side by side. This one has no attributeEdit annotation.
     */
    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, required= true, example = "My Object Propagate Access")
    public static String propagateAccess  = "Propagate Access";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC,  example = "My Object Sponsoring Customer")
    public static String sponsoringCustomer  = "Sponsoring Customer";

    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Estimated Cost")
    public static String estimatedCost  = "Estimated Cost";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC,  example = "My Object Requirement Category")
    public static String requirementCategory  = "Requirement Category";

    @Deprecated
    @openAPIAttribute(exposition= PUBLIC,  example = "My Object Content Type")
    public static String contentType  = "Content Type";


    /**
     * This is the only private field in these dictionaries, so Java code outside this class cannot
     * refer to it by name; only this class or reflection can reach it.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition= PRIVATE,  example = "My Object Content Text")
    private static String contentText  = "Content Text";

}
