/*
 * Declares the attribute keys of the mechanical fastener coupler common property set as fourteen
 * public static strings, each a qualified name with the set prefix before and after the dot. Every
 * field is flagged editable and optional for OpenAPI, but the data types vary: one boolean, one
 * integer, two strings and ten numbers hinted in metres. The diameter and length keys come in
 * first and second pairs. internalDiameter, internalSmallDiameter, internalLength,
 * internalDistance and steelGrade reuse field names from the anchor dictionary, but their values
 * carry a different prefix.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class <b>dsifcIfcPset_DS_MechanicalFastenerCouplerCommonAttributeDictionary</b> allows to get
 * attributes dictionary for Ifc Pset MechanicalFastener Coupler Common
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DS_MechanicalFastenerCouplerCommonAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * threaded is typed BOOLEAN with an empty example, so its published description gives no
	 * sample value.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="", dataType = attributeOpenAPIType.BOOLEAN)
	public static String threaded ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_Threaded";

	/**
	 * The example lists two values, STANDARD and CONIC, but the type is a plain STRING, so nothing
	 * in this declaration limits input to those two.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="STANDARD, CONIC", dataType = attributeOpenAPIType.STRING)
	public static String threadedShape ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_ThreadedShape";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalDiameter ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalDiameter";

	/**
	 * Each first dimension has a Second counterpart: internalDiameter pairs with this key,
	 * internalSmallDiameter with internalSecondSmallDiameter, and internalLength with
	 * internalSecondLength. All of them are hinted in metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalSecondDiameter ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalSecondDiameter";
	
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalSmallDiameter ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalSmallDiameter";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalSecondSmallDiameter ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalSecondSmallDiameter";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalLength ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalSecondLength ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalSecondLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalDistance ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_InternalDistance";

	/**
	 * numberOfBolts is the only INTEGER key in these dictionaries, so a count of 6 is entered as
	 * 6. It is not a metre value like the bolt diameter, spacing and head height that follow.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="", dataType = attributeOpenAPIType.INTEGER)
	public static String numberOfBolts ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_NumberOfBolts";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String boltsDiameter ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_BoltsDiameter";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String boltsSpacing ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_BoltsSpacing";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String boltsHeadHeight ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_BoltsHeadHeight";

	/**
	 * steelGrade ends the set. As in the anchor dictionary, it is a STRING with an empty example,
	 * and its value differs from that one only in the CouplerCommon prefix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="", dataType = attributeOpenAPIType.STRING)
	public static String steelGrade ="IfcPset_DS_MechanicalFastenerCouplerCommon.IfcPset_DS_MechanicalFastenerCouplerCommon_SteelGrade";

}
