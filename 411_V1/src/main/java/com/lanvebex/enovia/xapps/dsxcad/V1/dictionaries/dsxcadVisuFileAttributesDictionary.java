/*
 * Defines the same three keys and settings as dsxcadFileAttributesDictionary (filename, receipt
 * and MD5) for a visualization file. Only the filename example differs.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsxcadVisuFileAttributesDictionary extends ENOXAttributeDictionary
{
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required   = true,
		example    = "Part1.cgr"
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
	 * MD5 keeps its upper-case spelling for both the field name and its value.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
		exposition = ENOXCommonConstants.Visibility.PUBLIC,
		required   = true,
		example    = "a40c2851cdd1a737c7ea6591dfebcf0f"
	)
	public static String MD5 = "MD5";
}
