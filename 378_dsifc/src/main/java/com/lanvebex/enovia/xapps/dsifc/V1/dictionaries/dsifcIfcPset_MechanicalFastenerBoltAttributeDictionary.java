/*
 * Declares the keys for eight attributes of the IfcPset_MechanicalFastenerBolt group: two thread
 * lengths in metres, two INTEGER counts and four STRING shapes. Every field is editable, public
 * and optional in the OpenAPI description, and every key starts with the group name and a dot.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MechanicalFastenerBoltAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Metres per its example, so a 12 mm thread diameter is sent as 0.012.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String threadDiameter ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_ThreadDiameter";

	/**
	 * Same metre unit as the diameter above; a 40 mm thread is 0.04.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String threadLength ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_ThreadLength";

	/**
	 * Typed INTEGER, so nuts are given as whole numbers such as 2.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.INTEGER)
	public static String nutsCount ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_NutsCount";

	/**
	 * Also INTEGER, and counted apart from the nuts above.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.INTEGER)
	public static String washersCount ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_WashersCount";

	/**
	 * Typed STRING, like the other shape fields below.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String headShape ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_HeadShape";

	/**
	 * Same STRING typing as the head shape.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String keyShape ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_KeyShape";

	/**
	 * Same STRING typing as the other shapes.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String nutShape ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_NutShape";

	/**
	 * Last shape key, also STRING-typed and optional.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String washerShape ="IfcPset_MechanicalFastenerBolt.IfcPset_MechanicalFastenerBolt_WasherShape";

}
