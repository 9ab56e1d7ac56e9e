/*
 * Lists the eleven attribute keys of the IfcQto_DS_SubgradeLayerBaseQuantities group as public
 * static strings on a subclass of ENOXERAttributeDictionary. Each value follows the pattern group
 * name, dot, group name, underscore, attribute name, so all eleven share the part before the dot.
 * Every field is marked attributeEdit(true) and openAPIAttribute with public exposition and
 * required=false. Only the measurement method is typed STRING; the rest are NUMBER, with the unit
 * given in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The unit in each example text groups the fields: metre for the three linear sizes, square metre
 * for the four areas, cubic metre for the two volumes and kilogram for weight.
 */
public class dsifcIfcQto_DS_SubgradeLayerBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

	/* IfcQto_DS_SubgradeLayerBaseQuantities schema
 	  	IfcQto_DS_SubgradeLayerBaseQuantities 	 */

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodOfMeasurement = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_MethodOfMeasurement";

	/**
	 * Thickness, with a metre example, is the first of the linear dimensions that follow the
	 * measurement method.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String thickness = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_Thickness";

	/**
	 * The key for width ends in _Width, so it differs from the other width keys in this package
	 * only by its group prefix.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String width = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_Width";

	/**
	 * Length in metre; its key ends in _Length after the group name.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String length = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_Length";

	/**
	 * BackboneArea is the first of four area keys whose examples are in square metre.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String backboneArea = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_BackboneArea";

	/**
	 * ConstructionArea is also NUMBER in square metre and not required.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String constructionArea = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_ConstructionArea";

	/**
	 * FootprintArea has the same annotation values as the other areas; only the attribute suffix
	 * changes.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String footprintArea = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_FootprintArea";

	/**
	 * CrossSectionArea is the last area entry, still in square metre.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String crossSectionArea = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_CrossSectionArea";

	/**
	 * LooseVolume is in cubic metre. The excavation-works group has a key with the same suffix but
	 * a different group prefix, so the two strings are not equal.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String looseVolume = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_LooseVolume";

	/**
	 * CompactedVolume is in cubic metre and pairs with the loose volume above.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String compactedVolume = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_CompactedVolume";

	/**
	 * Weight is the only mass key here, with a kilogram example; this group has no gross or net
	 * split.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String weight = "IfcQto_DS_SubgradeLayerBaseQuantities.IfcQto_DS_SubgradeLayerBaseQuantities_Weight";
}
