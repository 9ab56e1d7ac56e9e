/*
 * Declares three attributes for a filterable object: hasEffectivity, EvolutionExpression and
 * VariantExpression. Each is marked not editable, private in the OpenAPI exposition and not
 * required, and all three carry the same example value.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dscfgFilterableAttributeDictionary extends ENOXAttributeDictionary {

	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "1.0")
	public static String hasEffectivity;
	
	/**
	 * This attribute and VariantExpression share the annotations of hasEffectivity exactly, so
	 * only the field name distinguishes them.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "1.0")
	public static String EvolutionExpression;
	
	@attributeEdit(false)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PRIVATE, required = false, example = "1.0")
	public static String VariantExpression;
}
