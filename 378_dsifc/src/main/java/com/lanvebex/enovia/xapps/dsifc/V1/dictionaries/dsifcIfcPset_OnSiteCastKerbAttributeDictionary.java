/*
 * Declares the keys for two size attributes of the IfcPset_OnSiteCastKerb group. Both are typed
 * NUMBER with metres named in their examples.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_OnSiteCastKerbAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * A 150 mm kerb height is sent as 0.15.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String height ="IfcPset_OnSiteCastKerb.IfcPset_OnSiteCastKerb_Height";

	/**
	 * Also metres, so a 300 mm width becomes 0.3.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String width ="IfcPset_OnSiteCastKerb.IfcPset_OnSiteCastKerb_Width";

}
