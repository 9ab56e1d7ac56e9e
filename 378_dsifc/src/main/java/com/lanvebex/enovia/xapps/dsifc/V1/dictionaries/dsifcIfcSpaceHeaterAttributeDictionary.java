/*
 * Maps three IfcSpaceHeater attributes to qualified names of the form
 * "IfcSpaceHeater.IfcSpaceHeater_<Attribute>". Each one is marked editable and optional, with
 * PUBLIC exposition and STRING type. The entries differ only in their example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSpaceHeater class uses IfcSpaceHeater_ObjectType</b>
 */
public class dsifcIfcSpaceHeaterAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSpaceHeater.IfcSpaceHeater_ObjectType";

    /**
     * Like objectType, the tag entry has an empty example, so no sample value is shown for it.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcSpaceHeater.IfcSpaceHeater_Tag";

    /**
     * The example lists the allowed values by name with no numeric codes, and ends with the
     * generic USERDEFINED and NOTDEFINED.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="CONVECTOR, RADIATOR, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSpaceHeater.IfcSpaceHeater_PredefinedType";
}
