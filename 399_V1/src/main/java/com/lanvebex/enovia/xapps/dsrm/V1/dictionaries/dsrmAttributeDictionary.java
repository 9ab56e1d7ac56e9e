/*
 * Declares the raw material attributes exposed through the API and the allowed values for one of
 * them. Each static field's name is the public attribute name, and its value is the stored
 * "Type.attribute" name. The annotations mark each one public, optional, editable and patchable.
 */
package com.lanvebex.enovia.xapps.dsrm.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class dsrmAttributeDictionary extends ENOXAttributeDictionary {

	// Add attribute below the empty line.
	
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			required = false,
			example = "Raw Material Description",
			patch = true)
	@attributeEdit(true)
	public static String description = "PLMEntity.V_description";

	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			required = false,
			example = "Title of the RM",
			patch = true)
	@attributeEdit(true)
	public static String title = "PLMEntity.V_Name";

	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			required = false,
			example = "Dimension Type",
			patch = true)
	@attributeEdit(true)
	public static String dimensionType = "Raw_Material.V_DimensionType";
	
	
	// Add literal list below this line

	public static final Map<String, Map<String, String>> values = Collections.unmodifiableMap(
			new HashMap<String, Map<String, String>>() {
				// Each map is filled through an anonymous HashMap subclass with an instance
				// initializer, and serialVersionUID is declared because HashMap is Serializable.
				private static final long serialVersionUID = 1L;	{

			// The key matches the dimensionType field name, which ties this list to that
			// attribute, and each allowed value maps to itself, e.g. "Mass" to "Mass".
			put("dimensionType", new HashMap<String, String>() {
				private static final long serialVersionUID = 1L;{
				put("Area", "Area");
				put("Volume", "Volume");
				put("Mass", "Mass");
				put("Length", "Length");
			}
			});

		}});

}
