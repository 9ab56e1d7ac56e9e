/*
 * Defines six attribute keys for the facility part quantity group: one STRING entry for the
 * measurement method and five NUMBER entries for dimensions, area and volume. Each value is the
 * group name, a dot, then the group name and property name joined by an underscore, and every
 * entry is annotated as editable, public and optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcQto_FacilityPartBaseQuantitiesAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The only STRING-typed entry among the six.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING  )
    public static String methodOfMeasurement = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_MethodOfMeasurement";

    /**
     * Unlike height, area and volume, this entry and width give no unit in their example text.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String length = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_Length";

    /**
     * Width key, NUMBER-typed and optional.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String width = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_Width";

    /**
     * First entry here whose example names a unit, metre.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String height = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_Height";

    /**
     * Area key; example unit square metre.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String area = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_Area";

    /**
     * Volume key; example unit cubic metre, completing the metre, square metre, cubic metre
     * progression of the last three entries.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER  )
    public static String volume = "IfcQto_FacilityPartBaseQuantities.IfcQto_FacilityPartBaseQuantities_Volume";

}
