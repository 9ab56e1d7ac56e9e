/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcMobileTelecommunicationsAppliance.IfcMobileTelecommunicationsAppliance_<Attribute>". Every
 * field is annotated as editable, PUBLIC, optional and STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcMobileTelecommunicationsApplianceAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMobileTelecommunicationsAppliance.IfcMobileTelecommunicationsAppliance_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcMobileTelecommunicationsAppliance.IfcMobileTelecommunicationsAppliance_Tag";	
	/**
	 * Lists nine names; two of them, E_UTRAN_NODE_B and REMOTE_RADIO_UNIT, contain underscores
	 * within the name itself.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="E_UTRAN_NODE_B, REMOTE_RADIO_UNIT, ACCESSPOINT, BASETRANSCEIVERSTATION, REMOTEUNIT, BASEBANDUNIT, MASTERUNIT, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcMobileTelecommunicationsAppliance.IfcMobileTelecommunicationsAppliance_PredefinedType";	
}
