/*
 * Declares the IfcPset_PrecastSlab keys as annotated public static Strings in the same
 * "set.set_Property" layout as the sibling dictionaries. Two are STRING descriptors and six are
 * NUMBER measurements. For the NUMBER fields the example text gives the unit: metre for distances
 * and thicknesses, radian for angles. All behaviour is inherited from ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PrecastSlabAttributeDictionary extends ENOXERAttributeDictionary {
		
	/**
	 * This key differs from the typeDesignator keys of the General and fabrication dictionaries
	 * only in its IfcPset_PrecastSlab prefix.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String typeDesignator = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_TypeDesignator";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "",
		dataType       = attributeOpenAPIType.STRING)
	static public String toppingType = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_ToppingType";
	
	/**
	 * Distances are in metre, so an edge distance of 600 mm is given as 0.6;
	 * distanceBetweenComponentAxes follows the same rule.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String edgeDistanceToFirstAxis = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_EdgeDistanceToFirstAxis";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String distanceBetweenComponentAxes = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_DistanceBetweenComponentAxes";
	
	/**
	 * Angles are in radian, so a right angle is about 1.5708; angleBetweenComponentAxes is
	 * documented the same way.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in radian",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String angleToFirstAxis = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_AngleToFirstAxis";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in radian",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String angleBetweenComponentAxes = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_AngleBetweenComponentAxes";
	
	/**
	 * Thicknesses are also in metre: a 200 mm slab with a 50 mm topping gives 0.2 here and 0.05 in
	 * nominalToppingThickness.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String nominalThickness = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_NominalThickness";
	
	@attributeEdit(value = true)
	@openAPIAttribute(
		exposition     = ENOXCommonConstants.Visibility.PUBLIC,
		required       = false,
		example        = "value in metre",
		dataType       = attributeOpenAPIType.NUMBER)
	static public String nominalToppingThickness = "IfcPset_PrecastSlab.IfcPset_PrecastSlab_NominalToppingThickness";
	
}
