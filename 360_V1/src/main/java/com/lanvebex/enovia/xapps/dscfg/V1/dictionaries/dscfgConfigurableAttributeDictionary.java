/*
 * Declares the attributes exposed for a configurable object: hasConfigurationContext, which is
 * marked not editable, private and optional, and enabledCriteria, which is editable, public and
 * required. Each attribute's annotation supplies its OpenAPI description and example value.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dscfgConfigurableAttributeDictionary extends ENOXAttributeDictionary {
	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "1.0")
	public static String hasConfigurationContext;
	/**
	 * The example lists criterion names of the kind the enabledCriteria computed property
	 * produces.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "[ModelVersion, Variant]")
	public static String enabledCriteria; 
	}
