/*
 * Declares the attribute dictionary that maps public MEI payload keys to database attribute names
 * under the ManufacturerEquivalentItemExtension prefix. Its annotations set, per key, whether the
 * key can be edited, whether it is public and required in the OpenAPI description, and an example
 * value; the editable keys also carry patch=false.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dssrcMEIPublicReferenceAttrDictionary extends ENOXAttributeDictionary{

	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=false, example="source",patch=false)
	public static String partSource = "ManufacturerEquivalentItemExtension.PartSource";
	
	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=false, example="some url..",patch=false)
	public static String partSourceURL = "ManufacturerEquivalentItemExtension.PartSourceURL";
	
	@attributeEdit(true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=true, example="mei_part_001",patch=false)
	public static String manufacturerPartNumber = "ManufacturerEquivalentItemExtension.ManufacturerPartNumber";
	
	/**
	 * manufacturer cannot be edited here, and the authoring code replaces its database value with
	 * the helper's manufacturer value and then with validated manufacturer data.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=false, example="manufacturer")
	public static String manufacturer = "ManufacturerEquivalentItemExtension.ManufacturerName";
	
	/**
	 * engItem and manufacturerCompany carry no database name; convertPayloadToDBAttributeMap
	 * strips them, together with manufacturer, whenever manufacturer or manufacturerCompany is in
	 * the payload.
	 */
	@attributeEdit(false)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=true, example="engItem")
	public static String engItem;
	
	@attributeEdit(false)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC,required=false, example="manufacturerCompany")
	public static String manufacturerCompany;
}
