/*
 * Declares seven attribute keys of the IFC floating controller type property set, each editable
 * and exposed as a public, optional OpenAPI attribute. Six are typed STRING, and only the signal
 * time is a NUMBER, in seconds. The key strings follow the layout set name, dot, set name,
 * underscore, property name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ControllerTypeFloatingAttributeDictionary extends ENOXERAttributeDictionary
{

   
    /**
     * The example holds all twenty-eight control type labels, from CONSTANT to UNSET, as one
     * comma-separated string.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="CONSTANT, MODIFIER, ABSOLUTE, INVERSE, HYSTERESIS, RUNNINGAVERAGE, DERIVATIVE, INTEGRAL, BINARY, ACCUMULATOR, PULSECONVERTER, LOWERLIMITCONTROL, UPPERLIMITCONTROL, SUM, SUBTRACT, PRODUCT, DIVIDE, AVERAGE, MAXIMUM, MINIMUM, REPORT, SPLIT, INPUT, OUTPUT, VARIABLE, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String controlType = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_ControlType";
    
    /**
     * Labels, range and value are STRING here but INTEGER in the multi-position dictionary, so the
     * same field name has a different OpenAPI type in each class.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String labels = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_Labels";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String range = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_Range";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String value = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_Value";
    
    /**
     * Offset and factor are also STRING with no example, so clients get no numeric hint for them.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String signalOffset = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_SignalOffset";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String signalFactor = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_SignalFactor";
    
    /**
     * The value is in seconds, so a two-minute interval is entered as 120.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in second",dataType=attributeOpenAPIType.NUMBER)  
    public static String signalTime = "IfcPset_ControllerTypeFloating.IfcPset_ControllerTypeFloating_SignalTime";
    

}
