/*
 * Holds four annotated String keys for the IfcPset_PrecastKerbStone property set, in the
 * "set.set_Property" layout. Three are NUMBER lengths documented in metre and one is a STRING type
 * designation. The class has no methods of its own beyond what ENOXERAttributeDictionary provides.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PrecastKerbStoneAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * height, length and width all give metre in their example text, so a 150 mm kerb height is
	 * written as 0.15.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String height = "IfcPset_PrecastKerbStone.IfcPset_PrecastKerbStone_Height";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String length = "IfcPset_PrecastKerbStone.IfcPset_PrecastKerbStone_Length";
	
	/**
	 * Both the field and the key spell TypeDesignation, unlike TypeDesignator in the other precast
	 * dictionaries, so a search for one spelling will not find this key.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String typeDesignation = "IfcPset_PrecastKerbStone.IfcPset_PrecastKerbStone_TypeDesignation";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String width = "IfcPset_PrecastKerbStone.IfcPset_PrecastKerbStone_Width";
	
}
