/*
 * Declares a second MEI attribute dictionary, built on the reference attribute dictionary, with
 * the same four keys mapped to the same database names, but each key is marked private and
 * required in the OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dssrcMEIReferenceAttributeDictionary extends ENOXReferenceAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PRIVATE,required=true, example="source",patch=false)
	public static String partSource = "ManufacturerEquivalentItemExtension.PartSource";
	
	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PRIVATE,required=true, example="some url..",patch=false)
	public static String partSourceURL = "ManufacturerEquivalentItemExtension.PartSourceURL";
	
	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PRIVATE,required=true, example="mei_part_001",patch=false)
	public static String manufacturerPartNumber = "ManufacturerEquivalentItemExtension.ManufacturerPartNumber";
	
	/**
	 * As in the public dictionary, manufacturer is the one key here that cannot be edited.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PRIVATE,required=true, example="manufacturer")
	public static String manufacturer = "ManufacturerEquivalentItemExtension.ManufacturerName";
}
