/*
 * Holds the keys for three attributes of one entity type, each of the form
 * "IfcMember.IfcMember_<Attribute>". Every field is annotated as editable, PUBLIC, not required
 * and STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcMemberAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMember.IfcMember_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcMember.IfcMember_Tag";	
	/**
	 * The predefined type is described by numeric codes, 1 to 21, even though the dataType is
	 * STRING. Following the example text, "9" stands for RAFTER. Codes 13 and 14 are USERDEFINED
	 * and NOTDEFINED, and codes 15 to 21 come after them, so the numbers do not follow the order
	 * of general names first.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="1 (for BRACE), 2 (for CHORD), 3 (for COLLAR), 4 (for MEMBER), 5 (for MULLION), 6 (for PLATE), 7 (for POST), 8 (for PURLIN), 9 (for RAFTER), 10 (for STRINGER), 11 (for STRUT), 12 (for STUD), 13 (for USERDEFINED), 14 (for NOTDEFINED), 15 (for STIFFENING_RIB), 16 (for ARCH_SEGMENT), 17 (for SUSPENSION_CABLE), 18 (for SUSPENDER), 19 (for STAY_CABLE), 20 (for STRUCTURALCABLE), 21 (for TIEBAR)", dataType=STRING) public static String predefinedType = "IfcMember.IfcMember_PredefinedType";	
}
