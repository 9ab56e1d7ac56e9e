/*
 * Holds four public static String keys for the packing instructions property set, each built as
 * set name, dot, set name, underscore, property name. All four are editable and exposed as
 * optional public STRING attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PackingInstructionsAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * The example lists five care codes, FRAGILE, HANDLEWITHCARE, OTHER, NOTKNOWN and UNSET, as
	 * comma-separated text under a STRING type.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "FRAGILE, HANDLEWITHCARE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String packingCareType = "IfcPset_PackingInstructions.IfcPset_PackingInstructions_PackingCareType";
	
	/**
	 * This key and the container material key below it differ only in the property suffix after
	 * the underscore.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String wrappingMaterial = "IfcPset_PackingInstructions.IfcPset_PackingInstructions_WrappingMaterial";

	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String containerMaterial = "IfcPset_PackingInstructions.IfcPset_PackingInstructions_ContainerMaterial";
	
	/**
	 * The last key of the set; any further property follows the same annotated static field and
	 * key form.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String specialInstructions = "IfcPset_PackingInstructions.IfcPset_PackingInstructions_SpecialInstructions";

}
