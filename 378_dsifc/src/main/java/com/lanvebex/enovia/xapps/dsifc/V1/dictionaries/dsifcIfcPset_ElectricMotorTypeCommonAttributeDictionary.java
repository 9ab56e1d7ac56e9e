/*
 * Names the editable attributes of one property set as string keys: each public static field holds
 * a qualified name made of the set name, a dot, then the set name again joined to the attribute
 * suffix by an underscore. Every field carries the same two annotations, attributeEdit set to true
 * and openAPIAttribute marked public and not required, so fields differ only in their example text
 * and declared data type. A field holds the attribute's name, not its value, which is why a String
 * field can declare a NUMBER or BOOLEAN type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricMotorTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
	/**
	 * The field name is the attribute suffix with its first letter lowered, so reference maps to
	 * the suffix Reference; a new field should keep both the qualified prefix and this naming
	 * pattern.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_Reference";
	/**
	 * The example gives the enumeration tokens as one comma-separated string, NEW through UNSET.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_Status";
	/**
	 * The unit, watt, appears only in the example text; the declared type is NUMBER.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in watt", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String maximumPowerOutput="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_MaximumPowerOutput";
	/**
	 * The range 0 to 1 is stated only in the example; nothing in this class checks values against
	 * it.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value between 0 and 1", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String electricMotorEfficiency="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_ElectricMotorEfficiency";
	/**
	 * Unlike the neighbouring measured quantities, this one is declared STRING and gives an empty
	 * example.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String startCurrentFactor="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_StartCurrentFactor";
	/**
	 * Starting time and the attribute after it both give seconds as their unit, and only in the
	 * example text.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in second", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String startingTime="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_StartingTime";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in second", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String teTime="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_TeTime";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="value in ampere", dataType=ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String lockedRotorCurrent="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_LockedRotorCurrent";
	/**
	 * The enclosure tokens end with the same OTHER, NOTKNOWN, UNSET tail as the status list above.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="OPENDRIPPROOF, TOTALLYENCLOSEDAIROVER, TOTALLYENCLOSEDFANCOOLED, TOTALLYENCLOSEDNONVENTILATED, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String motorEnclosureType="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_MotorEnclosureType";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String frameSize="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_FrameSize";
	/**
	 * The two attributes that close the class are declared BOOLEAN and give an empty example.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String isGuarded="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_IsGuarded";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	public static String hasPartWinding="IfcPset_ElectricMotorTypeCommon.IfcPset_ElectricMotorTypeCommon_HasPartWinding";
}
