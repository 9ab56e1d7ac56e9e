/*
 * Collects the qualified names of twelve IfcPset_SolidStratumComposition attributes as static
 * String fields, each annotated as editable, not required and typed NUMBER for the OpenAPI
 * description. Every example gives the same unit, cubic metre, so each field describes an absolute
 * volume and not a share. The class relates no field to any other, so nothing here ties the twelve
 * volumes to a total or requires them to sum to anything.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SolidStratumCompositionAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * The value splits at the dot into the set IfcPset_SolidStratumComposition and the attribute
     * IfcPset_SolidStratumComposition_AirVolume, and the fields below follow the same pattern.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String airVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_AirVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String bouldersVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_BouldersVolume";
    /**
     * A value of 2.5 means 2.5 cubic metres of clay, not 2.5 percent of the stratum.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String clayVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_ClayVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String cobblesVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_CobblesVolume";
    /**
     * Contaminant volume uses the same cubic-metre unit text as the mineral components around it.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String contaminantVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_ContaminantVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String fillVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_FillVolume";
    /**
     * Fill volume is another optional numeric attribute, so clients may leave it out while still
     * sending the other volumes.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String gravelVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_GravelVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String organicVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_OrganicVolume";
    /**
     * Rock and boulder volumes are separate attributes; a value sent for one does not change the
     * name string of the other.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String rockVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_RockVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String sandVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_SandVolume";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String siltVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_SiltVolume";
    /**
     * The last field ends the set at water volume; adding a component means adding a field with
     * the same annotations and naming pattern.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String waterVolume = "IfcPset_SolidStratumComposition.IfcPset_SolidStratumComposition_WaterVolume";
}
