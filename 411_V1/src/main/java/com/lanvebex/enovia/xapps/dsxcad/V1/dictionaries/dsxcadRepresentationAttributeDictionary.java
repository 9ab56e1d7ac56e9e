/*
 * Holds the title, description and cadtype entries shared by the electrical-project, symbol and
 * template dictionaries, which extend this class and add their own fields.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadRepresentationAttributeDictionary extends ENOXReferenceAttributeDictionary
{
	/**
	 * Title is required; description below is optional. Both are public, editable and patchable.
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

	/**
	 * Cadtype is a bare key whose example here is drawing.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required = false,
		example = "drawing",
		patch = true
	)
	public static String cadtype = "CADType";
}
