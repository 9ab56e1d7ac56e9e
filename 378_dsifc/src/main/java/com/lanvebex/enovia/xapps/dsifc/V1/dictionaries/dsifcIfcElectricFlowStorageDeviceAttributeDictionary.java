/*
 * Lists the three editable IfcElectricFlowStorageDevice attributes as qualified identifier
 * strings, each marked editable, public and optional. Its predefined type is documented by name,
 * like the other electrical dictionaries.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcElectricFlowStorageDevice type
 */

public class dsifcIfcElectricFlowStorageDeviceAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcElectricFlowStorageDevice.IfcElectricFlowStorageDevice_ObjectType";

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcElectricFlowStorageDevice.IfcElectricFlowStorageDevice_Tag";

    /**
     * Eleven names are documented. Both single and bank forms appear, such as CAPACITOR and
     * CAPACITORBANK or INDUCTOR and INDUCTORBANK, so the plural case has its own name rather than
     * a count.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "BATTERY, CAPACITORBANK, HARMONICFILTER, INDUCTORBANK, UPS, CAPACITOR, COMPENSATOR, INDUCTOR, RECHARGER, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcElectricFlowStorageDevice.IfcElectricFlowStorageDevice_PredefinedType";

}
