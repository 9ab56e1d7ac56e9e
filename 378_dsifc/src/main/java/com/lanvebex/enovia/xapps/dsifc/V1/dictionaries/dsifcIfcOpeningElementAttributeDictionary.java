/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcOpeningElement.IfcOpeningElement_<Attribute>". Every field is annotated as editable, PUBLIC,
 * optional and STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcOpeningElementAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcOpeningElement.IfcOpeningElement_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcOpeningElement.IfcOpeningElement_Tag";	
	/**
	 * Uses numeric codes under a STRING type. According to the example, "2" means RECESS and "4"
	 * means NOTDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="1 (for OPENING), 2 (for RECESS), 3 (for USERDEFINED), 4 (for NOTDEFINED)", dataType=STRING) public static String predefinedType = "IfcOpeningElement.IfcOpeningElement_PredefinedType";	
}
