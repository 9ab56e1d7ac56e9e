/*
 * Maps the public attribute names of a window standard case IFC extension to stored names prefixed
 * with IfcWindowStandardCase. Its six fields repeat the window dictionary's field names, examples
 * and types, so the same payload keys serve both extension types and only the stored names differ.
 * Each field is annotated as editable, optional and publicly described.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcWindowStandardCaseAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * objectType and tag take free text, and their example is empty.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String objectType = "IfcWindowStandardCase.IfcWindowStandardCase_ObjectType";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String tag = "IfcWindowStandardCase.IfcWindowStandardCase_Tag";

	/**
	 * Metre values are sent as NUMBER, for example 1.2 for a window 1.2 m tall; overallWidth below
	 * follows the same rule.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallHeight = "IfcWindowStandardCase.IfcWindowStandardCase_OverallHeight";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String overallWidth = "IfcWindowStandardCase.IfcWindowStandardCase_OverallWidth";

	/**
	 * The codes run from 1 to 5, with 2 meaning SKYLIGHT, and are carried as STRING as in the
	 * plain window dictionary.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for WINDOW), 2 (for SKYLIGHT), 3 (for LIGHTDOME), 4 (for USERDEFINED), 5 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String predefinedType = "IfcWindowStandardCase.IfcWindowStandardCase_PredefinedType";

	/**
	 * There are eleven partitioning codes; 5 selects TRIPLE_PANEL_BOTTOM and 11 selects
	 * NOTDEFINED.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for SINGLE_PANEL), 2 (for DOUBLE_PANEL_VERTICAL), 3 (for DOUBLE_PANEL_HORIZONTAL), 4 (for TRIPLE_PANEL_VERTICAL), 5 (for TRIPLE_PANEL_BOTTOM), 6 (for TRIPLE_PANEL_TOP), 7 (for TRIPLE_PANEL_LEFT), 8 (for TRIPLE_PANEL_RIGHT), 9 (for TRIPLE_PANEL_HORIZONTAL), 10 (for USERDEFINED), 11 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String partitioningType = "IfcWindowStandardCase.IfcWindowStandardCase_PartitioningType";

}
