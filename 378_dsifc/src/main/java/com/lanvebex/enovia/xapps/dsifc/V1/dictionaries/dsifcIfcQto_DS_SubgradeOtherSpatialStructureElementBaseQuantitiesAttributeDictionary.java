/*
 * Lists the five attribute keys of the
 * IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities group as public static strings on a
 * subclass of ENOXERAttributeDictionary. Each key is formed as group name, dot, group name,
 * underscore, attribute name. All five are marked attributeEdit(true) and openAPIAttribute with
 * public exposition and required=false.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Unlike the other-element group, this one has no linear dimensions or surface areas. It holds
 * only the measurement method plus gross and net volume and weight.
 */
public class dsifcIfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

	/* IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities schema
 	  	IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities 	 */

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodOfMeasurement = "IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities.IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities_MethodOfMeasurement";

	/**
	 * GrossVolume is NUMBER with a cubic metre example.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossVolume = "IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities.IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities_GrossVolume";

	/**
	 * NetVolume has the same type and unit as the gross volume but its own key.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netVolume = "IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities.IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities_NetVolume";

	/**
	 * GrossWeight is NUMBER with a kilogram example.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossWeight = "IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities.IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities_GrossWeight";

	/**
	 * NetWeight has the same type and unit as the gross weight and is the last key of the group.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netWeight = "IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities.IfcQto_DS_SubgradeOtherSpatialStructureElementBaseQuantities_NetWeight";

}
