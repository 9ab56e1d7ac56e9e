/*
 * Declares three annotated String keys for the IfcPset_ProtectiveDeviceBreakerUnitI2TCurve
 * property set, in the same "set.set_Property" layout as the other dictionaries. One is a STRING
 * enumeration and two are NUMBER values documented in ampere.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ProtectiveDeviceBreakerUnitI2TCurveAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * The example lists the permitted tokens as text, including OTHER, NOTKNOWN and UNSET; the
	 * STRING type alone does not limit the value to them.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "U230, U400, U440, U525, U690, U1000, OTHER, NOTKNOWN, UNSET",
		dataType       = attributeOpenAPIType.STRING)
	static public String voltageLevel = "IfcPset_ProtectiveDeviceBreakerUnitI2TCurve.IfcPset_ProtectiveDeviceBreakerUnitI2TCurve_VoltageLevel";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in ampere",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String nominalCurrent = "IfcPset_ProtectiveDeviceBreakerUnitI2TCurve.IfcPset_ProtectiveDeviceBreakerUnitI2TCurve_NominalCurrent";
	
	/**
	 * Like nominalCurrent, breakerUnitCurve is declared as a single NUMBER in ampere, not as a
	 * list of curve points.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in ampere",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String breakerUnitCurve = "IfcPset_ProtectiveDeviceBreakerUnitI2TCurve.IfcPset_ProtectiveDeviceBreakerUnitI2TCurve_BreakerUnitCurve";
	
}
