/*
 * Holds four public static String keys for the outlet type common property set, each built as set
 * name, dot, set name, underscore, property name. All four share the same edit flag and optional
 * public OpenAPI settings. They differ in declared type: STRING for three and INTEGER for one.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_OutletTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_OutletTypeCommon.IfcPset_OutletTypeCommon_Reference";

	/**
	 * Lists the same seven status codes as the other common property sets, as comma-separated
	 * text.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_OutletTypeCommon.IfcPset_OutletTypeCommon_Status";

	/**
	 * Declared STRING, not BOOLEAN, because its example lists three values: TRUE, FALSE and
	 * UNKNOWN.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "TRUE, FALSE, UNKNOWN", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String isPluggableOutlet = "IfcPset_OutletTypeCommon.IfcPset_OutletTypeCommon_IsPluggableOutlet";
	
	/**
	 * The only INTEGER key in this set, since a socket count is a whole number.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
	public static String numberOfSockets = "IfcPset_OutletTypeCommon.IfcPset_OutletTypeCommon_NumberOfSockets";
	
}
