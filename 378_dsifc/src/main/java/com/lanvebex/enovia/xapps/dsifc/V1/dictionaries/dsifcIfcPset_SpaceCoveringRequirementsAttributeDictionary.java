/*
 * Holds the qualified names of fourteen IfcPset_SpaceCoveringRequirements attributes as annotated
 * static String fields. Most fields come in pairs: a STRING naming a covering or trim, followed by
 * a NUMBER giving its thickness, height or offset in metre. The two concealed items pair a BOOLEAN
 * flag with a numeric offset instead. Each field is marked as editable and not required, so any
 * member of a pair can be sent without the other, and nothing in this class links the two members.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceCoveringRequirementsAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * The covering description is free text with an empty example, so no list of allowed materials
     * is described.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String floorCovering = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_FloorCovering";
    /**
     * Thickness is given in metre, so a 12 mm floor covering is entered as 0.012.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String floorCoveringThickness = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_FloorCoveringThickness";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String wallCovering = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_WallCovering";
    /**
     * Wall covering thickness uses the same metre unit as the floor and ceiling thicknesses.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String wallCoveringThickness = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_WallCoveringThickness";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String ceilingCovering = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_CeilingCovering";
    /**
     * The ceiling pair completes the three surface coverings, each a STRING name followed by a
     * metre thickness.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String ceilingCoveringThickness = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_CeilingCoveringThickness";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String skirtingBoard = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_SkirtingBoard";
    /**
     * Skirting board and molding use a height rather than a thickness, still in metre, so a 10 cm
     * board is entered as 0.1.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String skirtingBoardHeight = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_SkirtingBoardHeight";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String molding = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_Molding";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String moldingHeight = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_MoldingHeight";
    /**
     * The concealed-flooring flag is a BOOLEAN, and its offset field below is a separate NUMBER;
     * sending an offset does not set the flag.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String concealedFlooring = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_ConcealedFlooring";
    /**
     * The offset is in metre, so a raised floor 150 mm above the slab is entered as 0.15.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String concealedFlooringOffset = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_ConcealedFlooringOffset";
    /**
     * The concealed-ceiling pair mirrors the flooring pair: a boolean flag followed by a metre
     * offset.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String concealedCeiling = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_ConcealedCeiling";
    /**
     * This last offset follows the same set-dot-prefixed-name pattern as every other value in the
     * class.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String concealedCeilingOffset = "IfcPset_SpaceCoveringRequirements.IfcPset_SpaceCoveringRequirements_ConcealedCeilingOffset";
}
