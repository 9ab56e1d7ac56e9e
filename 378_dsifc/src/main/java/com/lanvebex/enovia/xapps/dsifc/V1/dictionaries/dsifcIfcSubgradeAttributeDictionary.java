/*
 * Maps three IfcSubgrade attributes to qualified names of the form
 * "IfcSubgrade.IfcSubgrade_<Attribute>". Each field is editable, optional, publicly exposed and
 * typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSubgrade class uses IfcSubgrade_ObjectType</b>
 */
public class dsifcIfcSubgradeAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSubgrade.IfcSubgrade_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String longName = "IfcSubgrade.IfcSubgrade_LongName";

    /**
     * The example pairs the codes 1 to 3 with COMPLEX, ELEMENT and PARTIAL, the same mapping
     * IfcSpace uses, so 3 means PARTIAL.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String compositionType = "IfcSubgrade.IfcSubgrade_CompositionType";
}
