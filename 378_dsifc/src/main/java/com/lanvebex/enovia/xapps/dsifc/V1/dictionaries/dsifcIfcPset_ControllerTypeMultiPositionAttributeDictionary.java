/*
 * Declares four attribute keys of the IFC multi-position controller type property set, all
 * editable, optional and public. Control type is a STRING with six labels in its example. Labels,
 * range and value are typed INTEGER with empty examples.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeMultiPositionAttributeDictionary extends ENOXERAttributeDictionary
{

   
    /**
     * These labels match the last six entries of the floating controller list, INPUT through
     * UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="INPUT, OUTPUT, VARIABLE, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String controlType = "IfcPset_ControllerTypeMultiPosition.IfcPset_ControllerTypeMultiPosition_ControlType";
    
    /**
     * INTEGER typing here differs from the same-named STRING fields of the floating controller
     * dictionary, so a field name alone does not fix its type.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.INTEGER)  
    public static String labels = "IfcPset_ControllerTypeMultiPosition.IfcPset_ControllerTypeMultiPosition_Labels";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.INTEGER)  
    public static String range = "IfcPset_ControllerTypeMultiPosition.IfcPset_ControllerTypeMultiPosition_Range";
    
    /**
     * Like range above, value has no example, so clients get no sample integer.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.INTEGER)  
    public static String value = "IfcPset_ControllerTypeMultiPosition.IfcPset_ControllerTypeMultiPosition_Value";
    

}
