/*
 * Declares the attribute keys of the mechanical fastener anchor common property set as seven
 * public static strings, each a qualified name with the set prefix before and after the dot. All
 * are flagged editable and optional in their OpenAPI description. Six are numeric lengths hinted
 * in metres, and the last is a string.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class <b>dsifcIfcPset_DS_MechanicalFastenerAnchorCommonAttributeDictionary</b> allows to get
 * attributes dictionary for Ifc Pset MechanicalFastener Anchor Common
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DS_MechanicalFastenerAnchorCommonAttributeDictionary extends ENOXERAttributeDictionary{

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalDiameter ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_InternalDiameter";

	/**
	 * The small diameter is a separate key from internalDiameter, and both are hinted in metres,
	 * so a 12 mm bore is entered as 0.012.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalSmallDiameter ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_InternalSmallDiameter";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalLength ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_InternalLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String internalDistance ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_InternalDistance";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String baseDiameter ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_BaseDiameter";

    @attributeEdit(true)
    @openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
    public static String headLength ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_HeadLength";
	
	/**
	 * steelGrade is the only STRING field here and has an empty example, so no unit or format hint
	 * is published for it. Its field name is shared with the coupler dictionary, but its value
	 * carries the AnchorCommon prefix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="", dataType = attributeOpenAPIType.STRING)
	public static String steelGrade ="IfcPset_DS_MechanicalFastenerAnchorCommon.IfcPset_DS_MechanicalFastenerAnchorCommon_SteelGrade";


    
}
