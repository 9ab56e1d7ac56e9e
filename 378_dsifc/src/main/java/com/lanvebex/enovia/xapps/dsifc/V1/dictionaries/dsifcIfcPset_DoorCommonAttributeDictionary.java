/*
 * Maps the properties of the IfcPset_DoorCommon property set to qualified attribute names. These
 * cover a reference and status, a series of free-text ratings, several yes/no flags, and three
 * numeric performance values. Each string is the set name, a dot, and then the set name and
 * property name joined by an underscore. Every attribute is annotated as editable, public, not
 * required, and tagged as STRING, BOOLEAN or NUMBER. The examples give the status codes, units or
 * range.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Silences unused-member warnings for the fields, because no code in this class reads them.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DoorCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String reference = "IfcPset_DoorCommon.IfcPset_DoorCommon_Reference";

    /**
     * Status takes one of the codes listed in its example, such as NEW or DEMOLISH, passed as a
     * string.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String status = "IfcPset_DoorCommon.IfcPset_DoorCommon_Status";

    /**
     * The fire rating is free text typed as STRING, so a rating is stored as written, not parsed
     * into a number.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String fireRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_FireRating";

    /**
     * The acoustic rating is another optional free-text rating stored under its own qualified
     * name.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String acousticRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_AcousticRating";

    /**
     * The security rating follows the same STRING pattern as the other ratings in this set.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String securityRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_SecurityRating";

    /**
     * The durability rating is an optional STRING attribute, like the other ratings in this set.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String durabilityRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_DurabilityRating";

    /**
     * The hygrothermal rating is a free-text STRING attribute with no listed codes in its example.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String hygrothermalRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_HygrothermalRating";

    /**
     * The water tightness rating is kept as text, matching the other rating fields.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String waterTightnessRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_WaterTightnessRating";

    /**
     * The mechanical load rating is a STRING attribute rather than a numeric load value.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String mechanicalLoadRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_MechanicalLoadRating";

    /**
     * The wind load rating is also text, which completes the run of rating fields typed as STRING.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String windLoadRating = "IfcPset_DoorCommon.IfcPset_DoorCommon_WindLoadRating";

    /**
     * Is-external is the first BOOLEAN attribute here, so it takes a true or false value rather
     * than text.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String isExternal = "IfcPset_DoorCommon.IfcPset_DoorCommon_IsExternal";

    /**
     * Infiltration is a number documented in cubic metres per second. For example, 0.02 means that
     * flow rate.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String infiltration = "IfcPset_DoorCommon.IfcPset_DoorCommon_Infiltration";

    /**
     * Thermal transmittance is a number documented in watts per square metre-kelvin.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in watts per square metre-kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String thermalTransmittance = "IfcPset_DoorCommon.IfcPset_DoorCommon_ThermalTransmittance";

    /**
     * The glazing area fraction is documented as lying between 0 and 1. For example, 0.25 is a
     * valid fraction, while 25 would not be.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String glazingAreaFraction = "IfcPset_DoorCommon.IfcPset_DoorCommon_GlazingAreaFraction";

    /**
     * Handicap accessibility is a BOOLEAN flag, like the external, fire exit, drive, self-closing
     * and smoke stop fields.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String handicapAccessible = "IfcPset_DoorCommon.IfcPset_DoorCommon_HandicapAccessible";

    /**
     * Fire exit is an optional true/false attribute, separate from the free-text fire rating
     * above.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String fireExit = "IfcPset_DoorCommon.IfcPset_DoorCommon_FireExit";

    /**
     * Has-drive is a BOOLEAN flag stored under its own qualified name.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String hasDrive = "IfcPset_DoorCommon.IfcPset_DoorCommon_HasDrive";

    /**
     * Self-closing is a BOOLEAN flag that may be left unset, because required is false.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String selfClosing = "IfcPset_DoorCommon.IfcPset_DoorCommon_SelfClosing";

    /**
     * Smoke stop is the last BOOLEAN flag and the last field in this set.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )
    public static String smokeStop = "IfcPset_DoorCommon.IfcPset_DoorCommon_SmokeStop";
}
