/*
 * Maps three IfcStackTerminal attributes to qualified names of the form
 * "IfcStackTerminal.IfcStackTerminal_<Attribute>". All of them are editable, optional, publicly
 * exposed and typed STRING. Only predefinedType supplies a non-empty example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcStackTerminal class uses IfcStackTerminal_ObjectType</b>
 */
public class dsifcIfcStackTerminalAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcStackTerminal.IfcStackTerminal_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcStackTerminal.IfcStackTerminal_Tag";

    /**
     * The example names three specific values, BIRDCAGE, COWL and RAINWATERHOPPER, followed by the
     * generic USERDEFINED and NOTDEFINED, and gives no numeric codes.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="BIRDCAGE, COWL, RAINWATERHOPPER, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcStackTerminal.IfcStackTerminal_PredefinedType";
}
