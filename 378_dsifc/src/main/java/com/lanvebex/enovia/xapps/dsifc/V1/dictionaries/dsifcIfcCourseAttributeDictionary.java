/*
 * Holds three editable attribute keys for a course entity. Each is a static string of the form
 * "IfcCourse.IfcCourse_<Name>", with the attribute name after the underscore. Every field carries
 * the same edit flag and OpenAPI settings (public, not required, string type), and only the
 * example differs. The class defines no logic of its own.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Subclass of ENOXERAttributeDictionary whose content is only the annotated key fields below.
 */
public class dsifcIfcCourseAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of COURSE IfcCourse
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcCourse.IfcCourse_ObjectType";

    /**
     * Tag key; it keeps the same "IfcCourse." prefix as objectType.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcCourse.IfcCourse_Tag";


    /**
     * Predefined type key. The example names eight values as words, ending in USERDEFINED and
     * NOTDEFINED, with no numeric codes.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "ARMOUR, FILTER, BALLASTBED, CORE, PAVEMENT, PROTECTION, USERDEFINED, NOTDEFINED",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcCourse.IfcCourse_PredefinedType";

}
