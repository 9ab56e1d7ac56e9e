/*
 * Holds five public static String keys for the opening element common property set, each formed as
 * the set name, a dot, then the set name joined by an underscore to the property name. Every key
 * carries the same edit flag and the same public, optional OpenAPI exposure. The keys differ only
 * in declared data type and example: three are STRING and two are BOOLEAN.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Extends ENOXERAttributeDictionary and adds only static fields, so the keys are read through the
 * class name without creating an instance.
 */
public class dsifcIfcPset_OpeningElementCommonAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_OpeningElementCommon.IfcPset_OpeningElementCommon_Reference";
	
	/**
	 * The example gives seven status codes, NEW through UNSET, as comma-separated text under a
	 * STRING type rather than as a typed enumeration.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_OpeningElementCommon.IfcPset_OpeningElementCommon_Status";

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String purpose = "IfcPset_OpeningElementCommon.IfcPset_OpeningElementCommon_Purpose";
	
	/**
	 * fireExit and the protectedOpening key after it are declared BOOLEAN, unlike the three STRING
	 * keys above them.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String fireExit = "IfcPset_OpeningElementCommon.IfcPset_OpeningElementCommon_FireExit";
	
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String protectedOpening = "IfcPset_OpeningElementCommon.IfcPset_OpeningElementCommon_ProtectedOpening";


}
