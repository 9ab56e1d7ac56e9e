/*
 * Holds the attribute keys shared by requirement and requirement specification payloads as public
 * static strings. Each is annotated with openAPIAttribute for public exposure, an example value
 * and, where set, a required flag. Fields that also carry attributeEdit(value = true) form the
 * editable subset. The two subclasses in this package inherit these fields and add their
 * type-specific keys, so a subclass exposes both sets.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsreqBaseERAttributeDictionary extends ENOXERAttributeDictionary {

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "id", required = true)
    public static String id = "id";

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Name", required = true)
    public static String name = "name";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Notes")
    public static String notes = "Notes";

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Originator", required = true)
    public static String originator = "Originator";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Title", required = true)
    public static String title = "Title";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Designated User")
    public static String designatedUser = "Designated User";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "My Object Synopsis")
    public static String synopsis = "Synopsis";

    /**
     * The value "vault" matches the key that reqCreateService.create reads from each item's
     * attributes; when that key is absent, create uses the context's vault.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "e service production", required = true)
    public static String vault = "vault";

    /**
     * Likewise "policy"; when it is absent, create falls back to a custom default policy
     * configured for the type, or else to the type's default policy.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "e service production", required = true)
    public static String policy = "policy";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "owner1", required = true)
    public static String owner = "Owner";

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "A", required = true)
    public static String revision = "revision";

    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "01phdf093857590343", required = true)
    public static String physicalId = "physicalid";

    /**
     * Matches the "ChangeActionID" key that create looks up in each item.
     */
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "CA id")
    public static String changeActionID = "ChangeActionID";

    /**
     * Holds the same stored name as propagateAccess in both subclasses, but under a different
     * field name, and here it is marked editable.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "TRUE/FALSE", required = true)
    public static String propagate_Access = "Propagate Access";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "TRUE/FALSE", required = true)
    public static String accessType = "Access Type";
}
