/*
 * Declares three editable attribute keys for a damper entity as static strings
 * "IfcDamper.IfcDamper_<Name>". Each is marked editable, public, optional and string-typed for
 * OpenAPI. The predefined type example is built from string literals joined with +. Java requires
 * annotation values to be constant expressions, and a concatenation of literals meets that rule.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Holds only annotated static key fields on top of ENOXERAttributeDictionary.
 */
public class dsifcIfcDamperAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DAMPER IfcDamper
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDamper.IfcDamper_ObjectType";
    /**
     * Tag key with the "IfcDamper." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcDamper.IfcDamper_Tag";;


    /**
     * Predefined type key. The example numbers eleven damper kinds 1 to 11, then jumps to 98 for
     * USERDEFINED and 99 for NOTDEFINED, though the field is typed STRING. Each literal but the
     * last ends in ", ", so the joined text reads as one comma-separated list.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "1 (for BACKDRAFTDAMPER), " +
                    "2 (for BALANCINGDAMPER), " +
                    "3 (for BLASTDAMPER), " +
                    "4 (for CONTROLDAMPER), " +
                    "5 (for FIREDAMPER), " +
                    "6 (for FIRESMOKEDAMPER), " +
                    "7 (for FUMEHOODEXHAUST), " +
                    "8 (for GRAVITYDAMPER), " +
                    "9 (for GRAVITYRELIEFDAMPER), " +
                    "10 (for RELIEFDAMPER), " +
                    "11 (for SMOKEDAMPER), " +
                    "98 (for USERDEFINED), " +
                    "99 (for NOTDEFINED)",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcDamper.IfcDamper_PredefinedType";

}
