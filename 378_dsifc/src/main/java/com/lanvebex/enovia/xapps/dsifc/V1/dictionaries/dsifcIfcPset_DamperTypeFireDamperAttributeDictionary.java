/*
 * Maps the editable attributes of the IfcPset_DamperTypeFireDamper property set to qualified names
 * of the form "<set>.<set>_<Attribute>", each one optional and described for the OpenAPI layer.
 * The same field names reappear in the fire-smoke damper dictionary but hold that set's own names
 * there. A field must therefore be read through its class, not by its simple name alone.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperTypeFireDamperAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The actuation labels are GRAVITY and SPRING, with OTHER, NOTKNOWN and UNSET covering
     * everything else.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "GRAVITY, SPRING, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String actuationType="IfcPset_DamperTypeFireDamper.IfcPset_DamperTypeFireDamper_ActuationType";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "DYNAMIC, STATIC, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String closureRatingEnum="IfcPset_DamperTypeFireDamper.IfcPset_DamperTypeFireDamper_ClosureRatingEnum";
    /**
     * Free text typed STRING; the example offers no label list.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String fireResistanceRating="IfcPset_DamperTypeFireDamper.IfcPset_DamperTypeFireDamper_FireResistanceRating";
    /**
     * Temperature is in kelvin, so a link rated at 72 °C is entered as 72 + 273.15 = 345.15.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String fusibleLinkTemperature="IfcPset_DamperTypeFireDamper.IfcPset_DamperTypeFireDamper_FusibleLinkTemperature";


}
