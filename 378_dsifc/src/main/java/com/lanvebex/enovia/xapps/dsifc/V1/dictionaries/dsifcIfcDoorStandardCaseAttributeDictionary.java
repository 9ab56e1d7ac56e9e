/*
 * Repeats the IfcDoor dictionary field for field, with the same annotations, units and code
 * tables, but every identifier carries the IfcDoorStandardCase prefix. Because the two classes are
 * kept in parallel by hand, a change to one attribute's annotation or example in either class
 * should be mirrored in the other. Otherwise the two door types would expose different contracts
 * for attributes that share a name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcDoorStandardCase type
 */

public class dsifcIfcDoorStandardCaseAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The qualified value repeats the type name twice, as in
     * "IfcDoorStandardCase.IfcDoorStandardCase_ObjectType". A typo in either half would point at a
     * different attribute.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcDoorStandardCase.IfcDoorStandardCase_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcDoorStandardCase.IfcDoorStandardCase_Tag";

    /**
     * A NUMBER measured in metres. A height of 2400 mm is sent as 2.4.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String overallHeight = "IfcDoorStandardCase.IfcDoorStandardCase_OverallHeight";

    /**
     * Also in metres. A double door 1800 mm wide is sent as 1.8.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String overallWidth = "IfcDoorStandardCase.IfcDoorStandardCase_OverallWidth";

    /**
     * Uses the same seven codes as the IfcDoor predefined type. For example, 6 selects
     * BOOM_BARRIER, and any value outside 1 to 7 has no documented meaning here.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for DOOR), 2 (for GATE), 3 (for TRAPDOOR), 4 (for USERDEFINED), 5 (for NOTDEFINED), 6 (for BOOM_BARRIER), 7 (for TURNSTILE)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcDoorStandardCase.IfcDoorStandardCase_PredefinedType";
      
    /**
     * The code table is identical to IfcDoor's. 11 selects DOUBLE_DOOR_SLIDING, and 17 and 18
     * cover the fixed swing variants.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for SINGLE_SWING_LEFT), 2 (for SINGLE_SWING_RIGHT), 3 (for DOUBLE_DOOR_SINGLE_SWING), 4 (for DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT), 5 (for DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT), 6 (for DOUBLE_SWING_LEFT), 7 (for DOUBLE_SWING_RIGHT), 8 (for DOUBLE_DOOR_DOUBLE_SWING), 9 (for SLIDING_TO_LEFT), 10 (for SLIDING_TO_RIGHT), 11 (for DOUBLE_DOOR_SLIDING), 12 (for FOLDING_TO_LEFT), 13 (for FOLDING_TO_RIGHT), 14 (for DOUBLE_DOOR_FOLDING), 15 (for REVOLVING), 16 (for ROLLINGUP), 17 (for SWING_FIXED_LEFT), 18 (for SWING_FIXED_RIGHT), 19 (for USERDEFINED), 20 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String operationType = "IfcDoorStandardCase.IfcDoorStandardCase_OperationType";

}
