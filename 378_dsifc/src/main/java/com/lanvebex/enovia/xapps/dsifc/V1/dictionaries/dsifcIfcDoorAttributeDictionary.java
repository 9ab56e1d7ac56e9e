/*
 * Defines one public static field per editable IfcDoor attribute. Each field holds a qualified
 * identifier, the type name and the prefixed attribute name joined by a dot, and carries
 * annotations marking it editable and publicly exposed as optional. Height and width are declared
 * as numbers in metres. The two enumerated attributes are typed as strings, and their integer code
 * tables exist only in the example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcDoor type
 */

public class dsifcIfcDoorAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The field name is the short key, and the value spells out "IfcDoor.IfcDoor_" plus the
     * attribute. Renaming the type means changing both parts of every value in this class.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcDoor.IfcDoor_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcDoor.IfcDoor_Tag";

    /**
     * Declared NUMBER, unlike the string attributes, and documented in metres. A door 2100 mm high
     * is therefore sent as 2.1.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String overallHeight = "IfcDoor.IfcDoor_OverallHeight";

    /**
     * Uses the same metre unit as overallHeight, so a door 900 mm wide is sent as 0.9.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String overallWidth = "IfcDoor.IfcDoor_OverallWidth";

    /**
     * Typed STRING although the example documents integer codes. For example, 3 selects TRAPDOOR.
     * USERDEFINED and NOTDEFINED sit at 4 and 5, in the middle of the list, and 7 (TURNSTILE) is
     * the highest code.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for DOOR), 2 (for GATE), 3 (for TRAPDOOR), 4 (for USERDEFINED), 5 (for NOTDEFINED), 6 (for BOOM_BARRIER), 7 (for TURNSTILE)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcDoor.IfcDoor_PredefinedType";
      
    /**
     * Twenty codes are documented: 9 selects SLIDING_TO_LEFT and 15 selects REVOLVING. USERDEFINED
     * and NOTDEFINED take 19 and 20, not the 98 and 99 used in the duct dictionaries.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for SINGLE_SWING_LEFT), 2 (for SINGLE_SWING_RIGHT), 3 (for DOUBLE_DOOR_SINGLE_SWING), 4 (for DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT), 5 (for DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT), 6 (for DOUBLE_SWING_LEFT), 7 (for DOUBLE_SWING_RIGHT), 8 (for DOUBLE_DOOR_DOUBLE_SWING), 9 (for SLIDING_TO_LEFT), 10 (for SLIDING_TO_RIGHT), 11 (for DOUBLE_DOOR_SLIDING), 12 (for FOLDING_TO_LEFT), 13 (for FOLDING_TO_RIGHT), 14 (for DOUBLE_DOOR_FOLDING), 15 (for REVOLVING), 16 (for ROLLINGUP), 17 (for SWING_FIXED_LEFT), 18 (for SWING_FIXED_RIGHT), 19 (for USERDEFINED), 20 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String operationType = "IfcDoor.IfcDoor_OperationType";

}
