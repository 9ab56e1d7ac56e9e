/*
 * Maps three drawing attribute names to stored PLMEntity attribute paths through public static
 * String fields. Annotations on each field set whether it can be edited and how it is shown in the
 * OpenAPI description, covering visibility, whether it is required and whether PATCH accepts it.
 */
package com.lanvebex.enovia.xapps.dsdrw.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dsdrwDrawingAttributeDictionary extends ENOXReferenceAttributeDictionary {
	/**
	 * name maps to the external ID and is locked: not editable, protected, optional and not
	 * patchable.
	 */
	@attributeEdit(false)
	@openAPIAttribute(
	         exposition = ENOXCommonConstants.Visibility.PROTECTED
	       , required = false
	       , example = "My name"
	       , patch = false
	      )		
	public static String name = "PLMEntity.PLM_ExternalID";		
	
	/**
	 * title maps to V_Name and is public, editable, patchable and required.
	 */
	@attributeEdit(true)
	@openAPIAttribute(
	         exposition = ENOXCommonConstants.Visibility.PUBLIC
	       , required = true
	       , example = "My name"
	       , patch = true
	      )		
	public static String title = "PLMEntity.V_Name";		

	/**
	 * description is editable and patchable like title, but optional.
	 */
	@attributeEdit(true)
	@openAPIAttribute(
	         exposition = ENOXCommonConstants.Visibility.PUBLIC
	       , required = false
	       , example = "My description"
	       , patch = true
	      )		
	public static String description = "PLMEntity.V_description";		
}
