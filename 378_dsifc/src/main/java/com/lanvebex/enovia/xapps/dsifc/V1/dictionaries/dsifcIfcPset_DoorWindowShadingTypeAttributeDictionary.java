/*
 * Declares the four optional, editable NUMBER attribute keys of the door and window shading
 * property set. Each string is "IfcPset_DoorWindowShadingType." followed by the set name, an
 * underscore and the property. Every field uses the hint "value between 0 and 1".
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DoorWindowShadingTypeAttributeDictionary  extends ENOXERAttributeDictionary {

    /**
     * The key's suffix is ShadingCoefficient under the shading set prefix. It is therefore a
     * different key from the glazing dictionary's field of the same name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String shadingCoefficient = "IfcPset_DoorWindowShadingType.IfcPset_DoorWindowShadingType_ShadingCoefficient";
    /**
     * The external, internal and inset coefficients follow the same pattern and differ only in
     * their suffix. The 0 to 1 range appears only as example text.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String externalShadingCoefficient = "IfcPset_DoorWindowShadingType.IfcPset_DoorWindowShadingType_ExternalShadingCoefficient";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String internalShadingCoefficient = "IfcPset_DoorWindowShadingType.IfcPset_DoorWindowShadingType_InternalShadingCoefficient";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = attributeOpenAPIType.NUMBER)
    public static String insetShadingCoefficient = "IfcPset_DoorWindowShadingType.IfcPset_DoorWindowShadingType_InsetShadingCoefficient";

}
