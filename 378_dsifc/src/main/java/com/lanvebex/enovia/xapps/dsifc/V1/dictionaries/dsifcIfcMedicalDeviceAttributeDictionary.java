/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcMedicalDevice.IfcMedicalDevice_<Attribute>". All three are editable, PUBLIC, optional STRING
 * attributes according to their annotations.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcMedicalDeviceAttributeDictionary extends ENOXERAttributeDictionary {
	/**
	 * objectType and tag give an empty example, so no list of names is shown for them.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMedicalDevice.IfcMedicalDevice_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcMedicalDevice.IfcMedicalDevice_Tag";	
	/**
	 * The example text lists seven names, including USERDEFINED and NOTDEFINED at the end.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="AIRSTATION, FEEDAIRUNIT, OXYGENGENERATOR, OXYGENPLANT, VACUUMSTATION, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcMedicalDevice.IfcMedicalDevice_PredefinedType";	
}
