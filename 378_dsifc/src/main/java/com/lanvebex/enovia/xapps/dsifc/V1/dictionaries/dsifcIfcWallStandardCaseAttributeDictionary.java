/*
 * Maps the public attribute names of a wall standard case IFC extension to stored, qualified
 * attribute names. Each public static String field is a payload key, and its value is the target
 * name. The annotations mark every field as editable, optional and publicly described in the
 * OpenAPI schema.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcWallStandardCaseAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String objectType = "IfcWallStandardCase.IfcWallStandardCase_ObjectType";

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String tag = "IfcWallStandardCase.IfcWallStandardCase_Tag";

	/**
	 * The type is STRING even though the example lists numbered codes from 1 to 13, so a value
	 * such as 7 for STANDARD travels as text.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for MOVABLE), 2 (for PARAPET), 3 (for PARTITIONING), 4 (for PLUMBINGWALL), 5 (for SHEAR), 6 (for SOLIDWALL), 7 (for STANDARD), 8 (for POLYGONAL), 9 (for ELEMENTEDWALL), 10 (for USERDEFINED), 11 (for NOTDEFINED), 12 (for RETAININGWALL), 13 (for WAVEWALL)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String predefinedType = "IfcWallStandardCase.IfcWallStandardCase_PredefinedType";

}
