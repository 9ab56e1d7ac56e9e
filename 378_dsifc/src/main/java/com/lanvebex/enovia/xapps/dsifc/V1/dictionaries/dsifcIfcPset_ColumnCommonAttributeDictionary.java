/*
 * Maps the column common property set to static attribute keys in an ENOXERAttributeDictionary
 * subclass. Each value reads set name, dot, set name, underscore, property, as in
 * IfcPset_ColumnCommon.IfcPset_ColumnCommon_Slope. Every field has attributeEdit set to true and
 * an openAPIAttribute marked public and not required, with an example that holds codes or a unit.
 * It shares reference, status, isExternal, thermalTransmittance, loadBearing and fireRating with
 * the chimney set. It lacks numberOfDrafts and adds slope and roll.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ColumnCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_Reference";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_Status";

    /**
     * Slope and roll are both NUMBER angles in radians, so a tilt of 90 degrees is entered as
     * about 1.5708, which is pi divided by 2.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in radian",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String slope = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_Slope";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in radian",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String roll = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_Roll";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN
    )
    public static String isExternal = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_IsExternal";

    /**
     * This key has the same unit and NUMBER type as the chimney set's key; only the set prefix of
     * the string differs.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in watts per square metre-kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String thermalTransmittance = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_ThermalTransmittance";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN
    )
    public static String loadBearing = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_LoadBearing";

    /**
     * fireRating is a STRING key, so a rating is given as text rather than as a number.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String fireRating = "IfcPset_ColumnCommon.IfcPset_ColumnCommon_FireRating";
}
