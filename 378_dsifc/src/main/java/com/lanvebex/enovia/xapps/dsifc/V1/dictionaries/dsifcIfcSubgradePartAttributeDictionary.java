/*
 * Maps four IfcSubgradePart attributes to qualified names of the form
 * "IfcSubgradePart.IfcSubgradePart_<Attribute>". Each field is editable, optional, publicly
 * exposed and typed STRING. Only compositionType and predefinedType give example values.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSubgradePart class uses IfcSubgradePart_ObjectType</b>
 */
public class dsifcIfcSubgradePartAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSubgradePart.IfcSubgradePart_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String longName = "IfcSubgradePart.IfcSubgradePart_LongName";

    /**
     * Composition values are listed here by name, unlike IfcSubgrade, whose example for the same
     * three values gives the numeric codes 1 to 3.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="COMPLEX, ELEMENT, PARTIAL", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String compositionType = "IfcSubgradePart.IfcSubgradePart_CompositionType";

    /**
     * The example offers only the generic USERDEFINED and NOTDEFINED, by name.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSubgradePart.IfcSubgradePart_PredefinedType";
}
