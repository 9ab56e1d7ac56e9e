/*
 * Maps the public attribute names of a waste terminal IFC extension to stored, qualified names.
 * Each public static field's value is the target name, and its annotations mark it as editable,
 * optional and publicly described as a string.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcWasteTerminalAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String objectType = "IfcWasteTerminal.IfcWasteTerminal_ObjectType";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String tag = "IfcWasteTerminal.IfcWasteTerminal_Tag";

	/**
	 * Unlike the numbered examples in sibling dictionaries, this example lists the predefined type
	 * names themselves and gives no codes.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "FLOORTRAP, FLOORWASTE, GULLYSUMP, GULLYTRAP, ROOFDRAIN, WASTEDISPOSALUNIT, WASTETRAP, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String predefinedType = "IfcWasteTerminal.IfcWasteTerminal_PredefinedType";

}
