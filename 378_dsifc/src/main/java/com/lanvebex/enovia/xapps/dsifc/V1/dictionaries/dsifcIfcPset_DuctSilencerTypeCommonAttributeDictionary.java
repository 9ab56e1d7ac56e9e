/*
 * Maps short Java field names to qualified attribute keys for the duct silencer type property set,
 * one public static String per attribute. Each key is the set name, a dot, then the set name again
 * joined by an underscore to the attribute suffix, so every key here shares one prefix. Every
 * field carries the same two annotations and differs only in its example text and declared data
 * type: STRING for reference and status, NUMBER for the measured quantities, and BOOLEAN for the
 * insulation flag.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Declares no methods or constructors, so all behaviour comes from ENOXERAttributeDictionary; the
 * class adds only the annotated static fields below.
 */
public class dsifcIfcPset_DuctSilencerTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String reference = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_Reference";

   /**
    * The example text lists the seven status labels from NEW to UNSET, and the data type stays
    * STRING, so the labels are described as text rather than as numeric codes.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String status = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_Status";

   /**
    * Numeric entries give their unit only in the example text, here metre; the key value itself
    * carries no unit.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in metre",
         dataType = attributeOpenAPIType.NUMBER)
   public static String hydraulicDiameter = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_HydraulicDiameter";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in metre",
         dataType = attributeOpenAPIType.NUMBER)
   public static String length = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_Length";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in kilogram",
         dataType = attributeOpenAPIType.NUMBER)
   public static String weight = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_Weight";

   /**
    * Although named as a range, this entry is declared with a single NUMBER type and an example in
    * cubic metre per second, as are the pressure and temperature entries below.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in cubic metre per second",
         dataType = attributeOpenAPIType.NUMBER)
   public static String airFlowrateRange = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_AirFlowrateRange";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in pascal",
         dataType = attributeOpenAPIType.NUMBER)
   public static String workingPressureRange = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_WorkingPressureRange";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in kelvin",
         dataType = attributeOpenAPIType.NUMBER)
   public static String temperatureRange = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_TemperatureRange";

   /**
    * The only BOOLEAN entry in this class; its example text is left blank.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.BOOLEAN)
   public static String hasExteriorInsulation = "IfcPset_DuctSilencerTypeCommon.IfcPset_DuctSilencerTypeCommon_HasExteriorInsulation";

}
