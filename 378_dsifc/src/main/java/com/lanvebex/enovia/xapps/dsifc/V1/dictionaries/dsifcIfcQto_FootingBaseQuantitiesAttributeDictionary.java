/*
 * Defines eleven attribute keys for the footing quantity group as public static Strings: one
 * STRING entry for the measurement method and ten NUMBER entries covering lengths, areas, volumes
 * and weights. Each value is the group name, a dot, then the group name and property joined by an
 * underscore, and each carries the same editable, public, optional annotation values, differing
 * only in data type and example unit text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FootingBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Sole STRING-typed entry; every other key in this class is NUMBER.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_MethodOfMeasurement";

    /**
     * First of three linear dimensions, each with metre as the example unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String length = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_Length";

    /**
     * Width key, metre in the example.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String width = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_Width";

    /**
     * Height key, last of the metre-valued entries.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String height = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_Height";

    /**
     * First of three area keys, each with square metre as the example unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String crossSectionArea = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_CrossSectionArea";

    /**
     * Outer surface area key, in square metre.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String outerSurfaceArea = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_OuterSurfaceArea";

    /**
     * Gross surface area key, kept as a separate attribute from the outer surface area above.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossSurfaceArea = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_GrossSurfaceArea";

    /**
     * Gross and net volumes follow as two distinct keys, both in cubic metre.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossVolume = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_GrossVolume";

    /**
     * Net volume key, in cubic metre.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String netVolume = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_NetVolume";

    /**
     * Gross and net weights are likewise separate keys, both with kilogram as the example unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String grossWeight = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_GrossWeight";

    /**
     * Net weight key, closing the gross and net pairs for volume and weight.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String netWeight = "IfcQto_FootingBaseQuantities.IfcQto_FootingBaseQuantities_NetWeight";

}
