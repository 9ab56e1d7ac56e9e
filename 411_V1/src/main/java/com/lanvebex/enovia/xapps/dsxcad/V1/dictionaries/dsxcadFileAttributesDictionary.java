/*
 * Describes the filename, receipt and MD5 keys of a file entry on top of ENOXAttributeDictionary.
 * Each is a bare key that is public, required and not editable, with no patch setting given.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadFileAttributesDictionary extends ENOXAttributeDictionary
{
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required   = true,
		example    = "Part1.CATPart"
	)
	public static String filename = "filename";

	/**
	 * Receipt has only a placeholder example.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required   = true,
		example    = "XXX"
	)
	public static String receipt = "receipt";

	/**
	 * This key keeps the upper-case spelling MD5 for both the field name and its value, unlike the
	 * lower-case keys beside it.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required   = true,
		example    = "a40c2851cdd1a737c7ea6591dfebcf0f"
	)
	public static String MD5 = "MD5";
}
