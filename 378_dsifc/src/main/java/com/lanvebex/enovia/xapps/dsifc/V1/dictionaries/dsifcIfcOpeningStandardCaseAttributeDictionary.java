/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcOpeningStandardCase.IfcOpeningStandardCase_<Attribute>". The field names, annotations and
 * code list match those of the opening element dictionary; only the key prefix differs.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcOpeningStandardCaseAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcOpeningStandardCase.IfcOpeningStandardCase_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcOpeningStandardCase.IfcOpeningStandardCase_Tag";	
	/**
	 * Uses the same four numeric codes as the opening element dictionary, so "1" means OPENING and
	 * "3" means USERDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="1 (for OPENING), 2 (for RECESS), 3 (for USERDEFINED), 4 (for NOTDEFINED)", dataType=STRING) public static String predefinedType = "IfcOpeningStandardCase.IfcOpeningStandardCase_PredefinedType";	
}
