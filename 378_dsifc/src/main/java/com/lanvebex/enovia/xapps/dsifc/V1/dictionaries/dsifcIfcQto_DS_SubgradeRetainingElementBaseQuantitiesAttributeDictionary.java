/*
 * Lists the ten attribute keys of the IfcQto_DS_SubgradeRetainingElementBaseQuantities group as
 * public static strings on a subclass of ENOXERAttributeDictionary. Every value is the group name,
 * a dot, and then the group name joined by an underscore to the attribute name. Each field is
 * marked attributeEdit(true) and openAPIAttribute with public exposition and required=false. The
 * dataType is STRING for the measurement method and NUMBER for the nine quantities.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The attribute names match the other-element group one for one, so the keys of the two classes
 * differ only in the group name before and after the dot. For example, height here ends in
 * IfcQto_DS_SubgradeRetainingElementBaseQuantities_Height.
 */
public class dsifcIfcQto_DS_SubgradeRetainingElementBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

	/* IfcQto_DS_SubgradeRetainingElementBaseQuantities schema
 	  	IfcQto_DS_SubgradeRetainingElementBaseQuantities 	 */

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodOfMeasurement = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_MethodOfMeasurement";

	/**
	 * Height has a metre example in its openAPIAttribute.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String height = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_Height";

	/**
	 * Width is in metre, with the same annotation values as height.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String width = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_Width";

	/**
	 * Length in metre is the last of the three linear dimensions.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String length = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_Length";

	/**
	 * GrossSurfaceArea is in square metre and pairs with the net surface area below.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossSurfaceArea = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_GrossSurfaceArea";

	/**
	 * NetSurfaceArea is in square metre; its key differs from the gross one only in the attribute
	 * part.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netSurfaceArea = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_NetSurfaceArea";

	/**
	 * The volume keys start here. Gross and net are separate strings, and nothing in this class
	 * relates their values; both use cubic metre.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossVolume = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_GrossVolume";

	/**
	 * NetVolume is NUMBER with a cubic metre example, under its own key.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netVolume = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_NetVolume";

	/**
	 * GrossWeight has a kilogram example and pairs with the net weight below.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossWeight = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_GrossWeight";

	/**
	 * NetWeight has a kilogram example and is the last key of the group.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netWeight = "IfcQto_DS_SubgradeRetainingElementBaseQuantities.IfcQto_DS_SubgradeRetainingElementBaseQuantities_NetWeight";

}
