/*
 * Declares a single key for the dishwasher property set of electric appliance types, kept apart
 * from the common set that holds reference and status.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricApplianceTypeDishwasherAttributeDictionary extends ENOXERAttributeDictionary {

   /**
    * The example lists eight labels ending in OTHER, UNKNOWN and UNSET; UNKNOWN appears here where
    * the common sets use NOTKNOWN.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "POTWASHER, TRAYWASHER, DISHWASHER, BOTTLEWASHER, CUTLERYWASHER, OTHER, UNKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String dishwasherType = "IfcPset_ElectricApplianceTypeDishwasher.IfcPset_ElectricApplianceTypeDishwasher_DishwasherType";

}
