/*
 * Lists the editable attributes of an electrical-device property set as qualified name keys, with
 * the set name before the dot and repeated with an underscore before each attribute suffix. Unlike
 * the type dictionaries beside it, it has no Reference or Status entry and instead holds measured
 * ratings, enumerations, a count, a flag and two code strings. The annotations on each field
 * differ only in example text and declared data type; every entry is public, optional and
 * editable.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricalDeviceCommonAttributeDictionary extends ENOXERAttributeDictionary {
	/**
	 * Current, voltage and frequency give their units only in the example text; their values are
	 * typed NUMBER.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in ampere", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedCurrent="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_RatedCurrent";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in volt", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String ratedVoltage="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_RatedVoltage";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in hertz", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String nominalFrequencyRange="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_NominalFrequencyRange";
	/**
	 * The 0 to 1 range for the power factor is stated only in the example and not checked here.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value between 0 and 1", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String powerFactor="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_PowerFactor";
	/**
	 * Nine conductor-function tokens are listed: three phases, neutral, two earth variants, then
	 * OTHER, NOTKNOWN and UNSET.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="PHASE_L1, PHASE_L2, PHASE_L3, NEUTRAL, PROTECTIVEEARTH, PROTECTIVEEARTHNEUTRAL, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String conductorFunction="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_ConductorFunction";
	/**
	 * The pole count is the only INTEGER type in this class; the other entries are NUMBER, STRING
	 * or BOOLEAN.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.INTEGER)
	public static String numberOfPoles="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_NumberOfPoles";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String hasProtectiveEarth="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_HasProtectiveEarth";
	/**
	 * The insulation class tokens share the OTHER, NOTKNOWN, UNSET tail used by the
	 * conductor-function example above.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="CLASS0APPLIANCE, CLASS0IAPPLIANCE, CLASSIAPPLIANCE, CLASSIIAPPLIANCE, CLASSIIIAPPLIANCE, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String insulationStandardClass="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_InsulationStandardClass";
	/**
	 * The field name keeps the suffix's underscore and only lowers the first letter, so iP_Code
	 * maps to IP_Code and iK_Code to IK_Code.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String iP_Code="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_IP_Code";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String iK_Code="IfcPset_ElectricalDeviceCommon.IfcPset_ElectricalDeviceCommon_IK_Code";
}
