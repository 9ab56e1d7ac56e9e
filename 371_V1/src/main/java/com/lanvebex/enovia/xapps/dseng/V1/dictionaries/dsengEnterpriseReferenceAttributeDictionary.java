/*
 * Adds one field, partNumber, to the enterprise reference attribute dictionary; it names the
 * stored part number attribute.
 */
package com.lanvebex.enovia.xapps.dseng.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionaries for Enterprise Reference.
 */
public class dsengEnterpriseReferenceAttributeDictionary extends ENOXERAttributeDictionary  {

		
		/**
		 * Marked required and editable, so it is exposed publicly and may be changed.
		 */
		@attributeEdit(true)
	    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "1234..")
	    public static String partNumber = "EnterpriseExtension.V_PartNumber";
	
	
}
