/*
 * Extends the representation dictionary with one symbol attribute stored under
 * XCADSymbol.V_Measurement.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadSymbolAttributeDictionary extends dsxcadRepresentationAttributeDictionary
{
	/**
	 * The entry is protected and optional, and it is neither editable nor patchable.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
			exposition = ENOXCommonConstants.Visibility.PROTECTED,
			required = false,
			example = "...",
			patch = false
	)
	public static String measurement = "XCADSymbol.V_Measurement";
}
