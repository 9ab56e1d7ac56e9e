/*
 * Declares three editable attribute keys for a distribution board entity as static strings
 * "IfcDistributionBoard.IfcDistributionBoard_<Name>". Each field is marked editable, public,
 * optional and string-typed for OpenAPI. The predefined type example is a word list joined from
 * literals with +, which keeps it a constant expression as an annotation value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds only annotated static key fields to ENOXERAttributeDictionary.
 */
public class dsifcIfcDistributionBoardAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The Attribute of DISTRIBUTION_BOARD IfcDistributionBoard
     */

    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String objectType = "IfcDistributionBoard.IfcDistributionBoard_ObjectType";

    /**
     * Tag key with the "IfcDistributionBoard." prefix.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String tag= "IfcDistributionBoard.IfcDistributionBoard_Tag";


    /**
     * Predefined type key. The example names seven values as words, with no numeric codes, ending
     * in USERDEFINED and NOTDEFINED. The blank line after the example is only layout inside the
     * annotation.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "SWITCHBOARD, " +
                    "CONSUMERUNIT, " +
                    "MOTORCONTROLCENTRE, " +
                    "DISTRIBUTIONFRAME, " +
                    "DISTRIBUTIONBOARD, " +
                    "USERDEFINED, " +
                    "NOTDEFINED",

            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    public static String predefinedType= "IfcDistributionBoard.IfcDistributionBoard_PredefinedType";

}
