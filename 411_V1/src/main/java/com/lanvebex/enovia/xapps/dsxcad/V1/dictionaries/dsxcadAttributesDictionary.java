/*
 * Declares one attribute-dictionary entry, the CADOrigin key, on top of ENOXAttributeDictionary.
 * The entry's annotations carry all of its metadata, and there is no logic.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadAttributesDictionary extends ENOXAttributeDictionary
{
	/**
	 * The entry is not editable, is publicly exposed and is required. This annotation leaves the
	 * patch setting unset.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
	        exposition = ENOXCommonConstants.Visibility.PUBLIC,
	        required   = true,
	        example    = "CATIA V5"
	)
	public static String cadorigin = "CADOrigin";
}
