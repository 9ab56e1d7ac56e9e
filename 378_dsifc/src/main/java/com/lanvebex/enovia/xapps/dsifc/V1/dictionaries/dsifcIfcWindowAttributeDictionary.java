/*
 * Maps the public attribute names of a window IFC extension to stored names of the form
 * IfcWindow.IfcWindow_<Name>. Each public static field is a payload key, and its value is the
 * target name. The annotations mark every field as editable, optional and publicly described. The
 * two dimensions are declared as numbers, while the coded types are declared as strings.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcWindowAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String objectType = "IfcWindow.IfcWindow_ObjectType";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String tag = "IfcWindow.IfcWindow_Tag";

	/**
	 * Declared as NUMBER with the metre as the documented unit, so a window 2.1 m tall is given as
	 * 2.1; overallWidth below follows the same rule.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallHeight = "IfcWindow.IfcWindow_OverallHeight";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallWidth = "IfcWindow.IfcWindow_OverallWidth";

	/**
	 * There are five codes, from 1 for WINDOW to 5 for NOTDEFINED.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for WINDOW), 2 (for SKYLIGHT), 3 (for LIGHTDOME), 4 (for USERDEFINED), 5 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String predefinedType = "IfcWindow.IfcWindow_PredefinedType";

	/**
	 * The example lists eleven partitioning codes, for instance 2 for DOUBLE_PANEL_VERTICAL and 10
	 * for USERDEFINED, yet the declared type stays STRING.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for SINGLE_PANEL), 2 (for DOUBLE_PANEL_VERTICAL), 3 (for DOUBLE_PANEL_HORIZONTAL), 4 (for TRIPLE_PANEL_VERTICAL), 5 (for TRIPLE_PANEL_BOTTOM), 6 (for TRIPLE_PANEL_TOP), 7 (for TRIPLE_PANEL_LEFT), 8 (for TRIPLE_PANEL_RIGHT), 9 (for TRIPLE_PANEL_HORIZONTAL), 10 (for USERDEFINED), 11 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String partitioningType = "IfcWindow.IfcWindow_PartitioningType";

}
