/*
 * Maps five IfcSpace attributes to qualified names of the form "IfcSpace.IfcSpace_<Attribute>".
 * Every field carries attributeEdit(true) and an openAPIAttribute with PUBLIC exposition and
 * required set to false. The entries differ only in example text and declared data type. The class
 * adds no methods and takes any behaviour from ENOXERAttributeDictionary.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSpace class uses IfcSpace_ObjectType</b>
 */
public class dsifcIfcSpaceAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSpace.IfcSpace_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String longName = "IfcSpace.IfcSpace_LongName";

    /**
     * The example maps numeric codes to names, so a value of 2 stands for ELEMENT, yet the
     * declared OpenAPI type stays STRING.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String compositionType = "IfcSpace.IfcSpace_CompositionType";

    /**
     * Codes run 1 to 7 in the listed order, so 3 is GFA and 7 is NOTDEFINED.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for SPACE), 2 (for PARKING), 3 (for GFA), 4 (for INTERNAL), 5 (for EXTERNAL), 6 (for USERDEFINED), 7 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSpace.IfcSpace_PredefinedType";

    /**
     * This is the only NUMBER-typed entry in the class, and its example gives the unit as metres.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String elevationWithFlooring = "IfcSpace.IfcSpace_ElevationWithFlooring";
}
