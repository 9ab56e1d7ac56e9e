/*
 * Maps three IfcSubgradeElement attributes to qualified names of the form
 * "IfcSubgradeElement.IfcSubgradeElement_<Attribute>". All are editable, optional, publicly
 * exposed and typed STRING. objectType and tag have empty examples.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSubgradeElement class uses IfcSubgradeElement_ObjectType</b>
 */
public class dsifcIfcSubgradeElementAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSubgradeElement.IfcSubgradeElement_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcSubgradeElement.IfcSubgradeElement_Tag";

    /**
     * Only the two generic values, USERDEFINED and NOTDEFINED, appear in the example, given by
     * name with no codes.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSubgradeElement.IfcSubgradeElement_PredefinedType";
}
