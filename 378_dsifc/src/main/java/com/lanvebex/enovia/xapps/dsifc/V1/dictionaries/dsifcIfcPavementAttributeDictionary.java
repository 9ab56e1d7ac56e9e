/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcPavement.IfcPavement_<Attribute>". Every field is annotated as editable, PUBLIC and not
 * required. Unlike the other dictionaries here, this one has no predefinedType field.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.BOOLEAN;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPavementAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcPavement.IfcPavement_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcPavement.IfcPavement_Tag";	
	/**
	 * dataType BOOLEAN describes the attribute's value, while the field itself holds the key
	 * string "IfcPavement.IfcPavement_Flexible". Its example is empty.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=BOOLEAN) public static String flexible = "IfcPavement.IfcPavement_Flexible";	
}
