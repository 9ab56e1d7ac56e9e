/*
 * Declares two editable string attributes, both privately exposed and optional, on a dictionary
 * that extends ENOXAttributeDictionary directly.
 */
package com.lanvebex.enovia.xapps.dseno.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class ENOXEnterpriseThumbnailAttributeDictionary extends ENOXAttributeDictionary {

	/**
	 * Neither field is initialized, so each stays null and maps to no backing attribute path,
	 * unlike the instance and reference dictionaries.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "QEBlbn..", patch = true)
	@attributeEdit(true)
	public static String fcsTicket;

	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "fileName.PNG", patch = true)
	@attributeEdit(true)
	public static String fileName;

}
