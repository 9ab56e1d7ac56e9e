/*
 * Declares the two attribute keys, reference and status, of the IFC controller type common
 * property set, both editable, optional, public and typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{

   
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String reference = "IfcPset_ControllerTypeCommon.IfcPset_ControllerTypeCommon_Reference";
    
    /**
     * The example lists the same seven status labels used by the compressor and condenser
     * dictionaries.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String status = "IfcPset_ControllerTypeCommon.IfcPset_ControllerTypeCommon_Status";
    

}
