/*
 * Maps a part's name, title and description to PLMEntity attribute paths over
 * ENOXReferenceAttributeDictionary. The annotations set which entries are editable, exposed,
 * required or patchable.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadPartAttributeDictionary extends ENOXReferenceAttributeDictionary
{
	/**
	 * Name maps to PLM_ExternalID. It is protected and optional, with edit and patch both off.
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
	 * Title maps to V_Name and is the one required entry. Both it and description are public,
	 * editable and patchable.
	 */
	@attributeEdit(true)
	@openAPIAttribute(
	exposition = ENOXCommonConstants.Visibility.PUBLIC,
	required = true,
	example = "My name",
	patch = true
	)
	public static String title = "PLMEntity.V_Name";

	@attributeEdit(true)
	@openAPIAttribute(
	exposition = ENOXCommonConstants.Visibility.PUBLIC,
	required = false,
	example = "My description",
	patch = true
	)
	public static String description = "PLMEntity.V_description";
}
