/*
 * Holds the two keys shared by electric appliance types, reference and status, each a public
 * static String qualified by the property set name. Both are flagged attributeEdit true and marked
 * public and not required in the OpenAPI annotation.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricApplianceTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {

   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "",
         dataType = attributeOpenAPIType.STRING)
   public static String reference = "IfcPset_ElectricApplianceTypeCommon.IfcPset_ElectricApplianceTypeCommon_Reference";

   /**
    * Uses the same seven status labels, NEW through UNSET, as the duct silencer common set.
    */
   @attributeEdit(value = true)
   @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC,
         required = false,
         example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
         dataType = attributeOpenAPIType.STRING)
   public static String status = "IfcPset_ElectricApplianceTypeCommon.IfcPset_ElectricApplianceTypeCommon_Status";

}
