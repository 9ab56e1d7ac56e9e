/*
 * Maps a product's name, title and description to PLMEntity attribute paths over
 * ENOXReferenceAttributeDictionary. The entries and settings are the same as in the part and
 * drawing dictionaries.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadProductAttributeDictionary extends ENOXReferenceAttributeDictionary
{
	/**
	 * Name points at PLM_ExternalID. It is protected, optional and closed to both edit and patch.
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
	 * Title points at V_Name rather than the external ID. It is required, public, editable and
	 * patchable.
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
