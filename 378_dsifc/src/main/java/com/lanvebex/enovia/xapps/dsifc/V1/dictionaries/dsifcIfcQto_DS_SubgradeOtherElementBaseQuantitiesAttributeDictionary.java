/*
 * Lists the ten attribute keys of the IfcQto_DS_SubgradeOtherElementBaseQuantities group as public
 * static strings on a subclass of ENOXERAttributeDictionary. Each value is the group name, a dot,
 * and then the group name joined by an underscore to the attribute name. Every field carries
 * attributeEdit(true) and an openAPIAttribute with public exposition and required=false. The
 * measurement method is STRING with an empty example, and the nine quantities are NUMBER with the
 * unit in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Apart from the measurement method, the fields group by unit. Height, width and length are in
 * metre, followed by gross and net pairs for surface area, volume and weight.
 */
public class dsifcIfcQto_DS_SubgradeOtherElementBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

	/* IfcQto_DS_SubgradeOtherElementBaseQuantities schema
 	  	IfcQto_DS_SubgradeOtherElementBaseQuantities 	 */

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodOfMeasurement = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_MethodOfMeasurement";

	/**
	 * Height is in metre; this group has a height key where the layer group has a thickness key.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String height = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_Height";

	/**
	 * Width has the same annotation values as height and length.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String width = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_Width";

	/**
	 * Length in metre is the last of the three linear dimensions.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String length = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_Length";

	/**
	 * GrossSurfaceArea is in square metre and pairs with the net value below.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossSurfaceArea = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_GrossSurfaceArea";

	/**
	 * NetSurfaceArea is in square metre; its key differs from the gross one only by the Net prefix
	 * in the attribute part.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netSurfaceArea = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_NetSurfaceArea";

	/**
	 * GrossVolume is in cubic metre; gross and net are two separate keys, not one value with a
	 * flag.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossVolume = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_GrossVolume";

	/**
	 * NetVolume uses the same NUMBER type and cubic metre example as the gross volume.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netVolume = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_NetVolume";

	/**
	 * GrossWeight has a kilogram example and pairs with the net weight below.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String grossWeight = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_GrossWeight";

	/**
	 * NetWeight has a kilogram example and is the last key of the group.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String netWeight = "IfcQto_DS_SubgradeOtherElementBaseQuantities.IfcQto_DS_SubgradeOtherElementBaseQuantities_NetWeight";

}
