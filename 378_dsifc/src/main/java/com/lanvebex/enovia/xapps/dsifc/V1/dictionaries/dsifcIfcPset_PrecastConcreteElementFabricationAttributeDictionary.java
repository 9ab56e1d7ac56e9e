/*
 * Declares the attribute keys of the IfcPset_PrecastConcreteElementFabrication property set as
 * public static String fields. Each field carries attributeEdit set to true and an
 * openAPIAttribute giving public exposition, required false, a data type and example text. Every
 * key follows one layout: the set name, a dot, then the set name joined by an underscore to the
 * property name. For example, pieceMark holds
 * "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_PieceMark".
 * The class declares no methods, so all its behaviour comes from ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PrecastConcreteElementFabricationAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * All seven fields in this set are typed STRING with an empty example, so none is required and
	 * none gives a format hint.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String typeDesignator = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_TypeDesignator";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String productionLotId = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_ProductionLotId";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String serialNumber = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_SerialNumber";
	
	/**
	 * The General dictionary also has a field named pieceMark, but its key carries a different set
	 * prefix, so code must reference this class to get the fabrication key.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String pieceMark = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_PieceMark";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String asBuiltLocationNumber = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_AsBuiltLocationNumber";
	
	/**
	 * This property holds a date, yet it is typed STRING with an empty example, so no date pattern
	 * is documented here, unlike the date fields of the agreement dictionary.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String actualProductionDate = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_ActualProductionDate";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String actualErectionDate = "IfcPset_PrecastConcreteElementFabrication.IfcPset_PrecastConcreteElementFabrication_ActualErectionDate";
	
}
