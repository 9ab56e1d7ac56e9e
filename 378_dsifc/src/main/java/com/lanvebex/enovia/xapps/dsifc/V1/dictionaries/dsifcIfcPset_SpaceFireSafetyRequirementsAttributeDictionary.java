/*
 * Defines the keys for six fire-safety attributes of a space. Each key is a public static String
 * that joins the property-set name and the attribute name with a dot. Every field carries
 * @attributeEdit(true) and an @openAPIAttribute that marks it PUBLIC and not required. The class
 * adds no methods to ENOXERAttributeDictionary, so these annotated fields are all it holds.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceFireSafetyRequirementsAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * fireRiskFactor is the only STRING field in this set, so it takes free text rather than a
	 * flag.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String fireRiskFactor = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_FireRiskFactor";

    /**
     * The part after the dot repeats the set name as a prefix, as in
     * IfcPset_SpaceFireSafetyRequirements_FlammableStorage, so renaming the set means editing both
     * halves of every key.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
  	static public String flammableStorage = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_FlammableStorage";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String fireExit = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_FireExit";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String sprinklerProtection = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_SprinklerProtection";

    /**
     * This flag sits beside sprinklerProtection as a separate BOOLEAN key, so the two values are
     * stored and edited independently.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String sprinklerProtectionAutomatic = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_SprinklerProtectionAutomatic";
    
    /**
     * airPressurization is the last of the five BOOLEAN keys, which follow fireRiskFactor.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String airPressurization = "IfcPset_SpaceFireSafetyRequirements.IfcPset_SpaceFireSafetyRequirements_AirPressurization";
}
