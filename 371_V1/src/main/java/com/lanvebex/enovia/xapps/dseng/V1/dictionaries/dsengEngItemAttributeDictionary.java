/*
 * Names the attributes of an engineering item reference. Each field holds a stored attribute name
 * and is annotated with its OpenAPI visibility, whether it is required or patchable, and whether
 * it may be edited. The values map lists the allowed values for usage.
 */
package com.lanvebex.enovia.xapps.dseng.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseno.V1.dictionaries.ENOXReferenceAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attribute Dictionaries for Engineering items.
 */
public class dsengEngItemAttributeDictionary extends ENOXReferenceAttributeDictionary  {

		    
		    // Standard Part Usage
		    
		    public static String usageKey = "V_usage";
		    /**
		     * Unlike the other fields, usage is given no attribute name and stays null; only
		     * usageKey carries a string for it.
		     */
		    @attributeEdit(false)
		    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "3DPart", patch = false)
		    public static String usage;
		    
			/**
			 * name maps to the external identifier and is read-only and not patchable, while title
			 * maps to V_Name and is the required, editable field.
			 */
			@attributeEdit(false)
		    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PROTECTED, required = false, example = "My name", patch = false)
		    public static String name = "PLMEntity.PLM_ExternalID";
			
			@attributeEdit(true)
		    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "My name", patch = true)
		    public static String title = "PLMEntity.V_Name";
		
			@attributeEdit(true)
		    @openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "My description", patch = true)
			public static String description = "PLMEntity.V_description";
			
			/**
			 * Lookup goes by category, then value: values.get("usage").get("3DPart") returns
			 * "3DPart". Only the outer map is wrapped as unmodifiable. Both maps are built as
			 * anonymous HashMap subclasses, which is why each declares a serialVersionUID.
			 */
			public static final Map<String, Map<String, String>> values = Collections.unmodifiableMap(new HashMap<String, Map<String, String>>() {
		        private static final long serialVersionUID = 1L;
		        {
		        	put("usage",    	  			new HashMap<String, String>() {private static final long serialVersionUID = 1L;{
		                put("3DPart",         				  "3DPart");
		            }});
				}
			});
		    
		    
			@attributeEdit(true)
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "TRUE/FALSE", patch = true)
			public static String isManufacturable = "VPMReference.V_IsManufacturable";
			
			@attributeEdit(true)
			@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "My Version comment", patch = true)
			public static String versionComment = "PLMReference.V_versionComment";

	
}
