/*
 * Lists a family reference's title, description and cadtype over ENOXReferenceAttributeDictionary.
 * The annotations give each entry its edit, exposure, required and patch settings, and there is no
 * name entry.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadFamilyAttributeDictionary extends ENOXReferenceAttributeDictionary
{
	/**
	 * Title is required and editable; description below has the same settings but is optional.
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
	 * Cadtype is a bare key with no PLMEntity prefix. Its example value differs from the one in
	 * dsxcadRepresentationAttributeDictionary.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required = false,
		example = "assemblyFamily",
		patch = true
	)
	public static String cadtype = "CADType";
}
