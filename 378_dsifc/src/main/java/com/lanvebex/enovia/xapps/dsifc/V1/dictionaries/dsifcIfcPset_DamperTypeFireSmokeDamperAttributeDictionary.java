/*
 * Maps the editable attributes of the IfcPset_DamperTypeFireSmokeDamper property set to qualified
 * names. Its actuation, closure rating, fire resistance and fusible link fields have the same
 * names, types and examples as those in the fire damper dictionary, and it adds controlType. Every
 * value here is prefixed with IfcPset_DamperTypeFireSmokeDamper, so swapping one class for the
 * other changes which attribute is addressed.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperTypeFireSmokeDamperAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * controlType is free text typed STRING. It shares its field name with the smoke damper
     * dictionary, but the value carries this set's prefix.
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
    public static  String controlType="IfcPset_DamperTypeFireSmokeDamper.IfcPset_DamperTypeFireSmokeDamper_ControlType";
    /**
     * Same labels as the fire damper's actuationType: GRAVITY or SPRING, plus the OTHER, NOTKNOWN
     * and UNSET fallbacks.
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
    public static  String actuationType="IfcPset_DamperTypeFireSmokeDamper.IfcPset_DamperTypeFireSmokeDamper_ActuationType";
    /**
     * The closure rating labels are DYNAMIC and STATIC, followed by the OTHER, NOTKNOWN and UNSET
     * fallbacks.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "DYNAMIC, STATIC, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String closureRatingEnum="IfcPset_DamperTypeFireSmokeDamper.IfcPset_DamperTypeFireSmokeDamper_ClosureRatingEnum";
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String fireResistanceRating="IfcPset_DamperTypeFireSmokeDamper.IfcPset_DamperTypeFireSmokeDamper_FireResistanceRating";
    /**
     * Kelvin again, so a 72 °C fusible link becomes 72 + 273.15 = 345.15.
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
    public static  String fusibleLinkTemperature="IfcPset_DamperTypeFireSmokeDamper.IfcPset_DamperTypeFireSmokeDamper_FusibleLinkTemperature";


}
