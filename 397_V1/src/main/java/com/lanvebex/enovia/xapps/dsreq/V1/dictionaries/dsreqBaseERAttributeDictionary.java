/*
 * Declares the shared attribute keys for the requirement object types. Each public static String
 * field holds an attribute name as a string. Its annotations record the exposure, whether the
 * attribute is required and an example value, and some fields also carry attributeEdit(true). The
 * chapter, comment, requirement, spec folder and specification dictionaries inherit these fields
 * and add or hide their own.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The fields are static and not final, so a subclass that declares a field with the same name
 * hides this one instead of overriding it. Reading dsreqChapterAttributeDictionary.description
 * therefore gives the subclass field, with that field's own annotations.
 */
public class dsreqBaseERAttributeDictionary extends ENOXERAttributeDictionary {

    @openAPIAttribute(exposition= PUBLIC,required = true, example = "id")
    public static String id                    = "id";

    @openAPIAttribute(exposition= PUBLIC,required = true, example = "My Object Name")
    public static String name                  = "name";

    @openAPIAttribute(exposition= PUBLIC,required = true, example = "My Object Originator")
    public static String originator            = "Originator";

    /**
     * This is the only field here with patch = true, and its required flag is false; the chapter
     * and specification dictionaries redeclare description with required = true and no patch flag.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC,required= false, patch = true, example = "My description")
    public static String description           = "description";

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC ,required = true, example = "My Object Title")
    public static String title                 = "Title";

    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC ,required= true, example = "kie1")
    public static String owner                 = "Owner";

    @openAPIAttribute(exposition= PUBLIC ,required = true, example = "A")
    public static String revision              = "revision";

    /**
     * The Java name and the stored string differ in case for several fields, e.g. physicalId holds
     * "physicalid" and title holds "Title". A lookup by string must use the value, not the field
     * name.
     */
    @openAPIAttribute(exposition= PUBLIC ,required= true, example = "01phdf093857590343")
    public static String physicalId            = "physicalid";

    @openAPIAttribute(exposition= PUBLIC , example = "CA id")
    public static String changeActionID        = "ChangeActionID";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC , example = "My Object Notes")
    public static String notes                 = "Notes";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC , example = "My Object Designated User")
    public static String designatedUser        = "Designated User";

    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, required = true, example = "e service production")
    public static String vault                 = "vault";

    @Deprecated
    @openAPIAttribute(exposition= PUBLIC, required = true, example = "e service production")
    public static String policy                = "policy";

    /**
     * Holds "Propagate Access", the same string that the requirement and specification
     * dictionaries store in their own field named propagateAccess.
     */
    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, required = true, example = "TRUE/FALSE")
    public static String propagate_Access      = "Propagate Access";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, example = "My Object Synopsis")
    public static String synopsis              = "Synopsis";

    @Deprecated
    @attributeEdit(true)
    @openAPIAttribute(exposition= PUBLIC, required = true, example = "TRUE/FALSE")
    public static String accessType            = "Access Type";

}
