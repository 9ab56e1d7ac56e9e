/*
 * Declares nine attribute keys for the IFC condenser type common property set, each built as set
 * name, dot, set name, underscore, property name. All of them carry the editable flag and a
 * public, optional OpenAPI description. Three are strings, and six are numbers whose units appear
 * only as example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CondenserTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{

   
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="",dataType=attributeOpenAPIType.STRING)  
    public static String reference = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_Reference";
    
    /**
     * Status and refrigerant class reuse the same comma-separated label lists as the compressor
     * dictionary.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String status = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_Status";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="CFC, HCFC, HFC, HYDROCARBONS, AMMONIA, CO2, H2O, OTHER, NOTKNOWN, UNSET",dataType=attributeOpenAPIType.STRING)  
    public static String refrigerantClass = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_RefrigerantClass";
    
    /**
     * Areas are in square metre, so a 2 m by 1.5 m face is entered as 3.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in square metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String externalSurfaceArea = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_ExternalSurfaceArea";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in square metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String internalSurfaceArea = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_InternalSurfaceArea";
    
    /**
     * Volumes are in cubic metre, so 40 litres is entered as 0.04; the water volume below uses the
     * same unit.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in cubic metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String internalRefrigerantVolume = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_InternalRefrigerantVolume";
    
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in cubic metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String internalWaterVolume = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_InternalWaterVolume";
    
    /**
     * Uses the same square metre unit as the two surface areas above.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in square metre",dataType=attributeOpenAPIType.NUMBER)  
    public static String nominalHeatTransferArea = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_NominalHeatTransferArea";
    
    /**
     * The coefficient is in watts per square metre-kelvin. Multiplied by an area in square metres
     * and a temperature difference in kelvin, it gives watts: 500 × 3 × 10 = 15000.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition=Visibility.PUBLIC,required=false,example="value in watts per square metre-kelvin",dataType=attributeOpenAPIType.NUMBER)  
    public static String nominalHeatTransferCoefficient = "IfcPset_CondenserTypeCommon.IfcPset_CondenserTypeCommon_NominalHeatTransferCoefficient";
    

}
