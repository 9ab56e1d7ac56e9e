/*
 * Declares a single key for the electric cooker property set of electric appliance types, with the
 * same field layout as the dishwasher set.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricApplianceTypeElectricCookerAttributeDictionary extends ENOXERAttributeDictionary {

   /**
    * Nine labels are listed, from STEAMCOOKER to COOKINGKETTLE plus OTHER, UNKNOWN and UNSET, all
    * under a STRING data type.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "STEAMCOOKER, DEEPFRYER, STOVE, OVEN, TILTINGFRYINGPAN, COOKINGKETTLE, OTHER, UNKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String electricCookerType = "IfcPset_ElectricApplianceTypeElectricCooker.IfcPset_ElectricApplianceTypeElectricCooker_ElectricCookerType";

}
