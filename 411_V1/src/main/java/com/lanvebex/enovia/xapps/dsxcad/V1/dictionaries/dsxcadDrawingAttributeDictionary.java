/*
 * Maps a drawing's name, title and description to PLMEntity attribute paths on top of
 * ENOXReferenceAttributeDictionary. Each field's annotations record whether it is editable, its
 * exposure level, whether it is required, its example value and whether it may be patched.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadDrawingAttributeDictionary extends ENOXReferenceAttributeDictionary
{
	/**
	 * The name field maps to PLM_ExternalID. Unlike title and description it is protected and
	 * optional, and both edit and patch are off.
	 */
	@attributeEdit(false)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            required = false,
            example = "My name",
            patch = false
    )
    public static String name = "PLMEntity.PLM_ExternalID";

    /**
     * Title is the only required entry here. It maps to V_Name, so title and name point at two
     * different stored attributes.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = true,
            example = "My name",
            patch = true
    )
    public static String title = "PLMEntity.V_Name";

    /**
     * Same settings as title except that description is optional.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "My description",
            patch = true
    )
    public static String description = "PLMEntity.V_description";
}
