/*
 * Adds two XCADTemplate attributes to the entries inherited from
 * dsxcadRepresentationAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadTemplateAttributeDictionary extends dsxcadRepresentationAttributeDictionary
{
	/**
	 * Both template entries are protected, optional, not editable and not patchable.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
			exposition = ENOXCommonConstants.Visibility.PROTECTED,
			required = false,
			example = "CAD Info",
			patch = false
	)
	public static String cadinfo = "XCADTemplate.V_CADInfo";

	@attributeEdit(false)
	@openAPIAttribute(
			exposition = ENOXCommonConstants.Visibility.PROTECTED,
			required = false,
			example = "Persistency Type",
			patch = false
	)
	public static String persistencytype = "XCADTemplate.V_PersistencyType";
}
