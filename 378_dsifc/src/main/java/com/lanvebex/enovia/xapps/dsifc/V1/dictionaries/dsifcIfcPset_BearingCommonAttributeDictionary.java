/*
 * Names the two bearing property-set attributes as string constants, both tagged as editable,
 * public, optional and BOOLEAN for OpenAPI. Each value is IfcPset_BearingCommon, a dot, and then
 * that set name joined by an underscore to the property.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_BearingCommonAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.BOOLEAN
    )
    public static String displacementAccomodated = "IfcPset_BearingCommon.IfcPset_BearingCommon_DisplacementAccomodated";
    /**
     * Like the field above, this is a BOOLEAN whose example gives no sample value, so no format
     * hint is offered beyond the data type.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.BOOLEAN
    )
    public static String rotationAccomodated = "IfcPset_BearingCommon.IfcPset_BearingCommon_RotationAccomodated";
}
