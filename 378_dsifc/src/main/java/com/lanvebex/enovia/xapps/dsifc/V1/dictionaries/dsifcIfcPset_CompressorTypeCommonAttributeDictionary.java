/*
 * Maps twelve Java field names to qualified attribute keys of the IFC compressor type common
 * property set. Each key is the set name, a dot, then the set name joined by an underscore to the
 * property name. Every field carries the same two annotations: one flags it as editable, and the
 * other publishes it as a public, optional OpenAPI attribute with a data type and an example text.
 * The class holds no logic of its own, only these public static strings.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CompressorTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{

   
    /**
     * An empty example gives clients no sample text for this free-text property; the key reads
     * "IfcPset_CompressorTypeCommon" + "." + "IfcPset_CompressorTypeCommon_Reference".
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String reference = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_Reference";
    
    /**
     * The example lists the status labels, NEW through UNSET, as one comma-separated string; the
     * OpenAPI type stays STRING, so no enumeration is declared here.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String status = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_Status";
    
    /**
     * Power source labels are given the same way, as six comma-separated words in the example
     * text.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="MOTORDRIVEN, ENGINEDRIVEN, GASTURBINE, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String powerSource = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_PowerSource";
    
    /**
     * This is the same ten-label list, CFC to UNSET, that the condenser dictionary uses.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="CFC, HCFC, HFC, HYDROCARBONS, AMMONIA, CO2, H2O, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String refrigerantClass = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_RefrigerantClass";
    
    /**
     * Typed NUMBER, with the 0 to 1 range stated only as example text in the annotation: 0.25 lies
     * inside it and 1.5 does not.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value between 0 and 1",dataType=attributeOpenAPIType.NUMBER)  
    public static String minimumPartLoadRatio = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_MinimumPartLoadRatio";
    
    /**
     * Shares the 0 to 1 example with the minimum; the two are separate keys, and nothing in this
     * class ties one to the other.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value between 0 and 1",dataType=attributeOpenAPIType.NUMBER)  
    public static String maximumPartLoadRatio = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_MaximumPartLoadRatio";
    
    /**
     * The unit hint is hertz, so 3000 revolutions per minute is entered as 3000 / 60 = 50.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in hertz",dataType=attributeOpenAPIType.NUMBER)  
    public static String compressorSpeed = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_CompressorSpeed";
    
    /**
     * This field and the next two carry the watt unit hint in their examples.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in watt",dataType=attributeOpenAPIType.NUMBER)  
    public static String nominalCapacity = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_NominalCapacity";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in watt",dataType=attributeOpenAPIType.NUMBER)  
    public static String idealCapacity = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_IdealCapacity";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in watt",dataType=attributeOpenAPIType.NUMBER)  
    public static String idealShaftPower = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_IdealShaftPower";
    
    /**
     * The only BOOLEAN-typed field in this dictionary; its example is empty.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.BOOLEAN)  
    public static String hasHotGasBypass = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_HasHotGasBypass";
    
    /**
     * Length is in metre, so a 250 mm impeller is entered as 0.25.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String impellerDiameter = "IfcPset_CompressorTypeCommon.IfcPset_CompressorTypeCommon_ImpellerDiameter";
    

}
