/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcMotorConnection.IfcMotorConnection_<Attribute>". Every field is annotated as editable,
 * PUBLIC, not required and STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcMotorConnectionAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMotorConnection.IfcMotorConnection_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcMotorConnection.IfcMotorConnection_Tag";	
	/**
	 * Lists five names: BELTDRIVE, COUPLING and DIRECTDRIVE, followed by USERDEFINED and
	 * NOTDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="BELTDRIVE, COUPLING, DIRECTDRIVE, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcMotorConnection.IfcMotorConnection_PredefinedType";	
}
