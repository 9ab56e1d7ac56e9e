/*
 * Maps three IfcStair attributes to qualified names of the form "IfcStair.IfcStair_<Attribute>".
 * Each field is editable, optional, publicly exposed and typed STRING. The entries differ only in
 * their examples, and the longest example is on predefinedType.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcStair class uses IfcStair_ObjectType</b>
 */
public class dsifcIfcStairAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcStair.IfcStair_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcStair.IfcStair_Tag";

    /**
     * The example joins six literals into one list of codes 1 to 17 that follow the listed order,
     * not the alphabet. LADDER takes 17, after USERDEFINED at 15 and NOTDEFINED at 16, so a value
     * of 17 means LADDER. Any new literal piece must keep its trailing separator so that
     * neighbouring entries stay apart.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for STRAIGHT_RUN_STAIR), 2 (for TWO_STRAIGHT_RUN_STAIR), 3 (for QUARTER_WINDING_STAIR), " +
                    "4 (for QUARTER_TURN_STAIR), 5 (for HALF_WINDING_STAIR), 6 (for HALF_TURN_STAIR), " +
                    "7 (for TWO_QUARTER_WINDING_STAIR), 8 (for TWO_QUARTER_TURN_STAIR), 9 (for THREE_QUARTER_WINDING_STAIR), " +
                    "10 (for THREE_QUARTER_TURN_STAIR), 11 (for SPIRAL_STAIR), 12 (for DOUBLE_RETURN_STAIR), " +
                    "13 (for CURVED_RUN_STAIR), 14 (for TWO_CURVED_RUN_STAIR), 15 (for USERDEFINED), 16 (for NOTDEFINED), " +
                    "17 (for LADDER)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcStair.IfcStair_PredefinedType";
}
