/*
 * Declares the attribute keys of the hydronic coil type property set as static strings in an
 * ENOXERAttributeDictionary subclass, one field per property. Each key joins the set name, a dot,
 * and the set name plus an underscore plus the property name. Every field carries attributeEdit
 * set to true and an openAPIAttribute that is public and not required. Physical quantities are
 * NUMBER keys with their SI unit in the example text, and coded choices are STRING keys whose
 * example lists the codes. Three ratio keys state a range of 0 to 1.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CoilTypeHydronicAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in pascal",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String fluidPressureRange = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_FluidPressureRange";

    /**
     * The coolant codes WATER, BRINE and GLYCOL appear only as example text. The declared type is
     * STRING, not an enumeration.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "WATER, BRINE, GLYCOL, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String coilCoolant = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_CoilCoolant";

    /**
     * Connection direction allows LEFT or RIGHT, besides the three shared fallback codes OTHER,
     * NOTKNOWN and UNSET.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "LEFT, RIGHT, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String coilConnectionDirection = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_CoilConnectionDirection";

    /**
     * The example writes the arrangement codes as single words without separators, such as
     * CROSSCOUNTERFLOW.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "CROSSFLOW, CROSSCOUNTERFLOW, CROSSPARALLELFLOW, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String coilFluidArrangement = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_CoilFluidArrangement";

    /**
     * coilFaceArea and the three surface area keys below all take square metres and differ only in
     * their property suffix. To copy one block for a new area key, change both the field name and
     * the suffix after the underscore.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String coilFaceArea = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_CoilFaceArea";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String heatExchangeSurfaceArea = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_HeatExchangeSurfaceArea";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String primarySurfaceArea = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_PrimarySurfaceArea";

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in square metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String secondarySurfaceArea = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_SecondarySurfaceArea";

    /**
     * totalUACurves is a STRING key, and its example gives neither a unit nor a format.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String totalUACurves = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_TotalUACurves";

    /**
     * Despite the word curve in its name, this key is a single NUMBER whose example names cubic
     * metre per second as its unit.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in cubic metre per second",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String waterPressureDropCurve = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_WaterPressureDropCurve";

    /**
     * The range of 0 to 1 appears only in the example text. The NUMBER type itself sets no bound,
     * and nothing in these declarations rejects a value such as 1.5.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String bypassFactor = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_BypassFactor";

    /**
     * sensibleHeatRatio states the same bound of 0 to 1 as bypassFactor, on the same NUMBER type.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String sensibleHeatRatio = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_SensibleHeatRatio";

    /**
     * wetCoilFraction is the last of the three ratio keys and the last key in the set.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    public static String wetCoilFraction = "IfcPset_CoilTypeHydronic.IfcPset_CoilTypeHydronic_WetCoilFraction";
}
