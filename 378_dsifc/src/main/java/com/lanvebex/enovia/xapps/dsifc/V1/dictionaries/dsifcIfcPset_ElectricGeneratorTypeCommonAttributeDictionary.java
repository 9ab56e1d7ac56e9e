/*
 * Declares five attribute keys for the common property set of electric generator types, each a
 * public static String qualified by the set name. Besides reference and status it holds an
 * efficiency ratio, a start current factor and a maximum power output.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Adds only annotated static fields to ENOXERAttributeDictionary.
 */
public class dsifcIfcPset_ElectricGeneratorTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String reference = "IfcPset_ElectricGeneratorTypeCommon.IfcPset_ElectricGeneratorTypeCommon_Reference";

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String status = "IfcPset_ElectricGeneratorTypeCommon.IfcPset_ElectricGeneratorTypeCommon_Status";

   /**
    * Efficiency is a dimensionless NUMBER whose example text bounds it between 0 and 1, so 0.92
    * fits and 92 does not; nothing in this class enforces that range.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value between 0 and 1",
         dataType = attributeOpenAPIType.NUMBER)
   public static String electricGeneratorEfficiency = "IfcPset_ElectricGeneratorTypeCommon.IfcPset_ElectricGeneratorTypeCommon_ElectricGeneratorEfficiency";

   /**
    * Though a factor, it is declared STRING with blank example text, like the power factor entries
    * of the flow storage device set.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String startCurrentFactor = "IfcPset_ElectricGeneratorTypeCommon.IfcPset_ElectricGeneratorTypeCommon_StartCurrentFactor";

   /**
    * Power output is a NUMBER in watt.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "value in watt",
         dataType = attributeOpenAPIType.NUMBER)
   public static String maximumPowerOutput = "IfcPset_ElectricGeneratorTypeCommon.IfcPset_ElectricGeneratorTypeCommon_MaximumPowerOutput";

}
