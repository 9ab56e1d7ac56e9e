/*
 * Declares the keys for nine attributes of the IfcPset_MemberCommon group, mixing STRING, NUMBER
 * and BOOLEAN types. Every field is editable, public and optional in the OpenAPI description.
 * Numeric fields name their unit in the example text, metres, radians or watts per square
 * metre-kelvin, so clients must convert before sending.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MemberCommonAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Typed STRING and optional.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String reference ="IfcPset_MemberCommon.IfcPset_MemberCommon_Reference";

	/**
	 * The example lists the same status names used by the other Common groups here, from NEW to
	 * UNSET.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET" ,dataType =attributeOpenAPIType.STRING)
	public static String status ="IfcPset_MemberCommon.IfcPset_MemberCommon_Status";

	/**
	 * Metres per its example, so a 6.5 m span is sent as 6.5.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String span ="IfcPset_MemberCommon.IfcPset_MemberCommon_Span";

	/**
	 * Radians per its example, so a 30-degree slope is sent as about 0.5236 (30 × π / 180).
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in radian" ,dataType =attributeOpenAPIType.NUMBER)
	public static String slope ="IfcPset_MemberCommon.IfcPset_MemberCommon_Slope";

	/**
	 * Also in radians; a 90-degree roll is about 1.5708.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in radian" ,dataType =attributeOpenAPIType.NUMBER)
	public static String roll ="IfcPset_MemberCommon.IfcPset_MemberCommon_Roll";

	/**
	 * Typed BOOLEAN, so true or false is sent.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.BOOLEAN)
	public static String isExternal ="IfcPset_MemberCommon.IfcPset_MemberCommon_IsExternal";

	/**
	 * The unit named is watts per square metre-kelvin, so a transmittance of 0.35 is sent as 0.35.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in watts per square metre-kelvin" ,dataType =attributeOpenAPIType.NUMBER)
	public static String thermalTransmittance ="IfcPset_MemberCommon.IfcPset_MemberCommon_ThermalTransmittance";

	/**
	 * BOOLEAN, like the external flag above.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.BOOLEAN)
	public static String loadBearing ="IfcPset_MemberCommon.IfcPset_MemberCommon_LoadBearing";

	/**
	 * Typed STRING, so a rating is sent as text.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String fireRating ="IfcPset_MemberCommon.IfcPset_MemberCommon_FireRating";

}
