/*
 * Maps a reference's user-facing attribute names onto PLMEntity attribute paths, following the
 * same annotation pattern as the instance dictionary.
 */
package com.lanvebex.enovia.xapps.dseno.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class ENOXReferenceAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * Here the public name is title, backed by V_Name, rather than name as on instances. It is
	 * required.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "My name", patch = true)
	@attributeEdit(true)
	public static String title = "PLMEntity.V_Name";

	/**
	 * Optional. The path is held as a static, non-final value.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "My description", patch = true)
	@attributeEdit(true)
	public static String description = "PLMEntity.V_description";
}
