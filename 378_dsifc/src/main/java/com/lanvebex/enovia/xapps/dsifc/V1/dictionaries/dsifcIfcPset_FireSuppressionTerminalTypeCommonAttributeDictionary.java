/*
 * Holds the two common attribute keys of the fire suppression terminal property set, reference and
 * status, as editable, optional public static String constants.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class  dsifcIfcPset_FireSuppressionTerminalTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
	

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String reference ="IfcPset_FireSuppressionTerminalTypeCommon.IfcPset_FireSuppressionTerminalTypeCommon_Reference";

   /**
    * Status uses the NEW to UNSET list shared with the common filter dictionary, not the
    * USERDEFINED and NOTDEFINED ending of the breeching inlet fields.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String status ="IfcPset_FireSuppressionTerminalTypeCommon.IfcPset_FireSuppressionTerminalTypeCommon_Status";
}
