/*
 * Maps four valve chamber measurements to qualified attribute names in the
 * IfcPset_DistributionChamberElementTypeValveChamber property set. The measurements are chamber
 * length or radius, chamber width, wall thickness and base thickness. Every field holds the set
 * name, a dot, then the set name and the property name joined by an underscore. Each attribute
 * carries the same annotation values: editable, public, not required, a NUMBER data type, and an
 * example giving metre as the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Silences unused-member warnings for the fields below, because no code in this class reads them.
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DistributionChamberElementTypeValveChamberAttributeDictionary extends ENOXERAttributeDictionary  {

    // Simple types
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String chamberLengthOrRadius = "IfcPset_DistributionChamberElementTypeValveChamber.IfcPset_DistributionChamberElementTypeValveChamber_ChamberLengthOrRadius";

    /**
     * Chamber width is its own optional number in metres, kept separate from the combined
     * length-or-radius value above.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String chamberWidth = "IfcPset_DistributionChamberElementTypeValveChamber.IfcPset_DistributionChamberElementTypeValveChamber_ChamberWidth";

    /**
     * Wall thickness and base thickness share the metre unit, but their strings differ in the
     * final segment, so each names a distinct property.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String wallThickness = "IfcPset_DistributionChamberElementTypeValveChamber.IfcPset_DistributionChamberElementTypeValveChamber_WallThickness";

    /**
     * Base thickness ends the set, and like the other fields it can be left empty because required
     * is false.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )
    public static String baseThickness = "IfcPset_DistributionChamberElementTypeValveChamber.IfcPset_DistributionChamberElementTypeValveChamber_BaseThickness";

}
