/*
 * Maps three IfcSubgradeRetainingElement attributes to qualified names of the form
 * "IfcSubgradeRetainingElement.IfcSubgradeRetainingElement_<Attribute>". Every field is editable,
 * optional, publicly exposed and typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSubgradeRetainingElement class uses IfcSubgradeRetainingElement_ObjectType</b>
 */
public class dsifcIfcSubgradeRetainingElementAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSubgradeRetainingElement.IfcSubgradeRetainingElement_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcSubgradeRetainingElement.IfcSubgradeRetainingElement_Tag";

    /**
     * Codes 1 to 8 name the specific kinds, while USERDEFINED and NOTDEFINED jump to 98 and 99. So
     * the example lists no meaning for 9, and an entry's position in the list does not give its
     * code.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for WALL), 2 (for PANEL), 3 (for CRIB), 4 (for CELL), 5 (for FLAT), " +
                    "6 (for NAIL), 7 (for SHEETPILE), 8 (for BOXPILE), 98 (for USERDEFINED), 99 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSubgradeRetainingElement.IfcSubgradeRetainingElement_PredefinedType";
}
