/*
 * Maps the electrical distribution system properties of the
 * IfcPset_DistributionSystemTypeElectrical property set to qualified attribute names. Two fields
 * are string codes listed in their examples, one is an integer, and three are numbers whose
 * examples give a range or unit. Every field is marked editable, public and not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Suppresses unused-member warnings, because this class itself never reads its fields.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DistributionSystemTypeElectricalAttributeDictionary extends ENOXERAttributeDictionary  {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "TN, TN_C, TN_S, TN_C_S, TT, IT, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String electricalSystemType = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_ElectricalSystemType";

    /**
     * Category is a string whose example lists the codes HIGHVOLTAGE, LOWVOLTAGE and
     * EXTRALOWVOLTAGE plus OTHER, NOTKNOWN and UNSET. It is separate from the earthing-style codes
     * of the system type field above.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "HIGHVOLTAGE, LOWVOLTAGE, EXTRALOWVOLTAGE, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String electricalSystemCategory = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_ElectricalSystemCategory";

    /**
     * Diversity is a NUMBER documented as lying between 0 and 1. For example, 0.8 fits that
     * description, while 1.5 falls outside it.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value between 0 and 1",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String diversity = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_Diversity";

    /**
     * The conductor count is typed as INTEGER rather than NUMBER, so a whole count such as 3 is
     * expected instead of a fractional value.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER )
    public static String numberOfLiveConductors = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_NumberOfLiveConductors";

    /**
     * The maximum allowed voltage drop is a number documented in volts, not as a fraction of a
     * nominal voltage.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in volt",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String maximumAllowedVoltageDrop = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_MaximumAllowedVoltageDrop";

    /**
     * Net impedance is a number documented in ohms and, like the other fields here, is optional.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in ohm",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String netImpedance = "IfcPset_DistributionSystemTypeElectrical.IfcPset_DistributionSystemTypeElectrical_NetImpedance";

}
