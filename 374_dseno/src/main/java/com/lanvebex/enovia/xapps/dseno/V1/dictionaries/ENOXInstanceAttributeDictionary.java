/*
 * Maps an instance's user-facing attribute names onto PLMInstance attribute paths. Each path is
 * held as the value of a static field, and annotations mark the field public and patchable.
 */
package com.lanvebex.enovia.xapps.dseno.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class ENOXInstanceAttributeDictionary extends ENOXERAttributeDictionary {

	// Exposed to the user as name, backed by the PLMInstance.PLM_ExternalID attribute
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "My name", patch = true)
	@attributeEdit(true)
	public static String name = "PLMInstance.PLM_ExternalID";

	/**
	 * Optional, while name is required. The fields are static and not final, so reassigning one
	 * changes the mapping for every caller.
	 */
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "My description", patch = true)
	@attributeEdit(true)
	public static String description = "PLMInstance.V_description";

}
