/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcOutlet.IfcOutlet_<Attribute>". Every field is annotated as editable, PUBLIC, not required
 * and STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcOutletAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcOutlet.IfcOutlet_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcOutlet.IfcOutlet_Tag";	
	/**
	 * Lists seven outlet names by text rather than by numeric code, ending with USERDEFINED and
	 * NOTDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="AUDIOVISUALOUTLET, COMMUNICATIONSOUTLET, POWEROUTLET, DATAOUTLET, TELEPHONEOUTLET, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcOutlet.IfcOutlet_PredefinedType";	
}
