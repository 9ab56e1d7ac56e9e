/*
 * Lists the attribute keys of the coil type common property set as static strings in an
 * ENOXERAttributeDictionary subclass. Each value follows the pattern set name, dot, set name,
 * underscore, property, so reference maps to
 * IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_Reference. Each field carries attributeEdit set to
 * true and an openAPIAttribute that is public and not required. Numeric keys put their unit in the
 * example text, and coded keys list their codes there.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CoilTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_Reference";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_Status";

    /**
     * Although the name speaks of a range, this key is declared as a single NUMBER whose example
     * names only the unit, kelvin. The same holds for airflowRateRange, whose unit is cubic metre
     * per second.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in kelvin",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String operationalTemperatureRange = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_OperationalTemperatureRange";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String airflowRateRange = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_AirflowRateRange";

    /**
     * Sensible and latent capacity are separate NUMBER keys that share the watt unit, so each one
     * is set on its own.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in watt",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String nominalSensibleCapacity = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_NominalSensibleCapacity";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in watt",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String nominalLatentCapacity = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_NominalLatentCapacity";

    /**
     * nominalUA is typed STRING and names no unit in its example, unlike the numeric capacity keys
     * around it.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String nominalUA = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_NominalUA";

    /**
     * The placement codes FLOOR, CEILING and UNIT come before OTHER, NOTKNOWN and UNSET, the three
     * codes that close every coded list in these dictionaries.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "FLOOR, CEILING, UNIT, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String placementType = "IfcPset_CoilTypeCommon.IfcPset_CoilTypeCommon_PlacementType";
}
