/*
 * Maps seven IfcStairFlight attributes to qualified names of the form
 * "IfcStairFlight.IfcStairFlight_<Attribute>". All fields are editable, optional and publicly
 * exposed, but they declare three different OpenAPI types. objectType, tag and predefinedType are
 * STRING. The two counts, numberOfRiser and numberOfTreads, are INTEGER. The two lengths,
 * riserHeight and treadLength, are NUMBER with values in metres.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcStairFlight class uses IfcStairFlight_ObjectType</b>
 */
public class dsifcIfcStairFlightAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcStairFlight.IfcStairFlight_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcStairFlight.IfcStairFlight_Tag";

    /**
     * This is declared as INTEGER, a whole-number count, and has an empty example. numberOfTreads
     * below uses the same settings.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfRiser = "IfcStairFlight.IfcStairFlight_NumberOfRiser";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfTreads = "IfcStairFlight.IfcStairFlight_NumberOfTreads";

    /**
     * This is declared as NUMBER, with the example saying lengths are given in metres. treadLength
     * below follows the same rule.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String riserHeight = "IfcStairFlight.IfcStairFlight_RiserHeight";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String treadLength = "IfcStairFlight.IfcStairFlight_TreadLength";

    /**
     * Codes run 1 to 7 in the listed order, so 5 stands for FREEFORM and 7 for NOTDEFINED. The
     * declared type is still STRING, not INTEGER.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for STRAIGHT), 2 (for WINDER), 3 (for SPIRAL), 4 (for CURVED), " +
                    "5 (for FREEFORM), 6 (for USERDEFINED), 7 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcStairFlight.IfcStairFlight_PredefinedType";
}
