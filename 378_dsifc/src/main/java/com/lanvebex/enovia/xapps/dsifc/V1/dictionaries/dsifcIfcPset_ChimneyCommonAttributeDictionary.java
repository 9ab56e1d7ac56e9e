/*
 * Declares the attribute keys of the chimney common property set as static strings in a subclass
 * of ENOXERAttributeDictionary. Each key joins the set name, a dot, and then the set name again
 * with an underscore and the property name. Each field carries attributeEdit set to true and an
 * openAPIAttribute with public exposition, required false, an example text and a data type of
 * STRING, NUMBER or BOOLEAN. Keys with a unit name that unit in the example text, and the status
 * key lists its codes there.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ChimneyCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_Reference";

    /**
     * The example lists the allowed status codes, from NEW to UNSET, separated by commas. The
     * declared type is still STRING, and nothing in these lines checks a value against the list.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_Status";

    /**
     * Declared as NUMBER, so the count of drafts is exposed as a number rather than as text.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String numberOfDrafts = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_NumberOfDrafts";

    /**
     * isExternal and loadBearing, further down, are the only two BOOLEAN keys in this set.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN
    )
    public static String isExternal = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_IsExternal";

    /**
     * The unit, watts per square metre-kelvin, appears only in the example text. Neither the key
     * string nor the NUMBER type carries a unit of its own.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in watts per square metre-kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String thermalTransmittance = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_ThermalTransmittance";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN
    )
    public static String loadBearing = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_LoadBearing";

    /**
     * The field name and the key are independent. Renaming fireRating would not change the string
     * IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_FireRating that it holds.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String fireRating = "IfcPset_ChimneyCommon.IfcPset_ChimneyCommon_FireRating";
}
