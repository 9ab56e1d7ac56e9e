/*
 * Lists the keys of the IfcPset_PrecastConcreteElementGeneral property set as annotated public
 * static String fields, in the same "set.set_Property" layout as the sibling dictionaries. Each
 * annotation pair sets attributeEdit to true and marks the key public, not required, and of a
 * given OpenAPI data type. For NUMBER fields the example text names the expected unit or range,
 * since the data type carries no unit. The class adds no methods to ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PrecastConcreteElementGeneralAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * This key is
	 * "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_TypeDesignator".
	 * The fabrication and slab dictionaries have fields of the same name whose keys differ only in
	 * the set prefix.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String typeDesignator = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_TypeDesignator";
	
	/**
	 * Typed NUMBER with the example "value in metre", so under the stated unit a 5 mm chamfer is
	 * written as 0.005, not 5.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String cornerChamfer = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_CornerChamfer";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String manufacturingToleranceClass = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_ManufacturingToleranceClass";
	
	/**
	 * Strengths are documented in pascal, so 30 MPa is written as 30000000. liftingStrength,
	 * releaseStrength, initialTension and transportationStrength below use the same unit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in pascal",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String formStrippingStrength = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_FormStrippingStrength";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in pascal",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String liftingStrength = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_LiftingStrength";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in pascal",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String releaseStrength = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_ReleaseStrength";
	
	/**
	 * A length in metre, like cornerChamfer; the example text is the only place the unit is
	 * stated.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String minimumAllowableSupportLength = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_MinimumAllowableSupportLength";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in pascal",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String initialTension = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_InitialTension";
	
	/**
	 * The 0 to 1 range appears only as example text and nothing in this declaration enforces it. A
	 * value of 0.025 fits the range, while 2.5 would not be refused by the annotation.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value between 0 and 1",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String tendonRelaxation = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_TendonRelaxation";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in pascal",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String transportationStrength = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_TransportationStrength";
	
	/**
	 * One of the six STRING properties in this set, with an empty example; the other thirteen
	 * fields are NUMBER.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String supportDuringTransportDescription = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_SupportDuringTransportDescription";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String hollowCorePlugging = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_HollowCorePlugging";
	
	/**
	 * camberAtMidspan carries the 0 to 1 range text rather than a length unit, so it is documented
	 * as a ratio, not in metre.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value between 0 and 1",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String camberAtMidspan = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_CamberAtMidspan";
	
	/**
	 * Angles are documented in radian, so a 1 degree batter is about 0.01745 (pi/180). batterAtEnd
	 * and twisting use the same unit.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in radian",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String batterAtStart = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_BatterAtStart";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in radian",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String batterAtEnd = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_BatterAtEnd";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in radian",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String twisting = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_Twisting";
	
	/**
	 * shortening is the third field documented with the 0 to 1 range, after tendonRelaxation and
	 * camberAtMidspan.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value between 0 and 1",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String shortening = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_Shortening";
	
	/**
	 * Same field name as in the fabrication dictionary, but the key carries the General set
	 * prefix, so the two keys are distinct strings.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String pieceMark = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_PieceMark";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String designLocationNumber = "IfcPset_PrecastConcreteElementGeneral.IfcPset_PrecastConcreteElementGeneral_DesignLocationNumber";
	
}
