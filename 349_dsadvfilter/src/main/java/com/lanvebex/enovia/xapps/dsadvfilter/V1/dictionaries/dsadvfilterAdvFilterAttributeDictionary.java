/*
 * Declares the two editable advanced filter attributes, title and description, each holding the
 * name of an ENOStrRefinementSpecification attribute. Both are exposed publicly and patchable, and
 * only title is marked required.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsadvfilterAdvFilterAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true,
	example="My Filter Name", patch = true)
	public static String title ="ENOStrRefinementSpecification.Title";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
	example="My filter Description", patch = true)
	public static String description = "ENOStrRefinementSpecification.description";

	public dsadvfilterAdvFilterAttributeDictionary() {
		super();
	}
}
