/*
 * Holds thirteen attribute keys of the IfcPset_FilterTypeCommon property set as public static
 * String constants, each formed as set name, dot, set name, underscore, property. Its keys start
 * with a different prefix from the kind-specific filter dictionaries in the same package, so a key
 * from one never equals a key from another. Every field is annotated as editable and as a public,
 * optional OpenAPI attribute with a data type and an example text. Measured quantities are typed
 * NUMBER and give their unit as the example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Like the other dictionaries here, it declares only static fields and takes all behaviour from
 * the base class.
 */
public class  dsifcIfcPset_FilterTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
	

   /**
    * Typed STRING with no listed choices, unlike the status field below.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String reference ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_Reference";

   /**
    * Status choices come from the example text, NEW through UNSET; the same seven-value list
    * appears in the fire suppression terminal common dictionary.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String status ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_Status";

   /**
    * Weight is given in kilograms; the unit lives only in the example text, so nothing in this
    * class would catch a caller storing grams.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String weight ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_Weight";

   /**
    * Initial and final resistance share the pascal unit with the nominal pressure drop further
    * down.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String initialResistance ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_InitialResistance";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String finalResistance ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_FinalResistance";

   /**
    * Although the name says range, the field is a single NUMBER-typed key with a kelvin example;
    * the flow rate range below has the same shape in cubic metres per second.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String operationTemperatureRange ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_OperationTemperatureRange";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String flowRateRange ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_FlowRateRange";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String nominalFilterFaceVelocity ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalFilterFaceVelocity";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String nominalMediaSurfaceVelocity ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalMediaSurfaceVelocity";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String nominalPressureDrop ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalPressureDrop";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String nominalFlowrate ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalFlowrate";

   /**
    * The mean particle diameter is in metres, so a size of 0.3 micrometres would be entered as
    * 0.0000003.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String nominalParticleGeometricMeanDiameter ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalParticleGeometricMeanDiameter";

   /**
    * The standard deviation is a plain ratio with no unit and is typed STRING rather than NUMBER.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String nominalParticleGeometricStandardDeviation ="IfcPset_FilterTypeCommon.IfcPset_FilterTypeCommon_NominalParticleGeometricStandardDeviation";
}
