/*
 * Holds one attribute name for bounded courses, the qualified SpreadingRate entry of
 * IfcPset_BoundedCourseCommon. The attribute is typed NUMBER and marked editable, public and
 * optional for OpenAPI.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_BoundedCourseCommonAttributeDictionary extends ENOXERAttributeDictionary {
    /**
     * The example gives kilogram per meter as the unit, so 12 kg spread over 4 m is sent as 3.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in kilogram per meter",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String spreadingRate = "IfcPset_BoundedCourseCommon.IfcPset_BoundedCourseCommon_SpreadingRate";
}
