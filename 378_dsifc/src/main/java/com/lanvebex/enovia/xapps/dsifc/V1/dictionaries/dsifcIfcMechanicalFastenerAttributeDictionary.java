/*
 * Maps each attribute of one entity type to a key of the form
 * "IfcMechanicalFastener.IfcMechanicalFastener_<Attribute>", held in public static String fields.
 * The annotations mark every field as editable, PUBLIC and not required. This class mixes data
 * types: two fields are STRING and two are NUMBER, and predefinedType is STRING again.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility.PUBLIC;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.NUMBER;
import static com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType.STRING;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcMechanicalFastenerAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String objectType = "IfcMechanicalFastener.IfcMechanicalFastener_ObjectType";	
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="", dataType=STRING) public static String tag = "IfcMechanicalFastener.IfcMechanicalFastener_Tag";	
	/**
	 * dataType NUMBER with the example "value in metre" describes the attribute's value. The Java
	 * field itself still holds the key string
	 * "IfcMechanicalFastener.IfcMechanicalFastener_NominalDiameter".
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="value in metre", dataType=NUMBER) public static String nominalDiameter = "IfcMechanicalFastener.IfcMechanicalFastener_NominalDiameter";	
	/**
	 * Uses the same metre unit note and NUMBER type as nominalDiameter.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="value in metre", dataType=NUMBER) public static String nominalLength = "IfcMechanicalFastener.IfcMechanicalFastener_NominalLength";	
	/**
	 * The example text lists 17 names, ending in USERDEFINED and NOTDEFINED.
	 */
	@attributeEdit(true)
    @openAPIAttribute(exposition=PUBLIC, required=false, example="ANCHORBOLT, BOLT, DOWEL, NAIL, NAILPLATE, RIVET, SCREW, SHEARCONNECTOR, STAPLE, STUDSHEARCONNECTOR, COUPLER, RAILJOINT, RAILFASTENING, CHAIN, ROPE, USERDEFINED, NOTDEFINED", dataType=STRING) public static String predefinedType = "IfcMechanicalFastener.IfcMechanicalFastener_PredefinedType";	
}
