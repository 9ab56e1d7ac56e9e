/*
 * Defines five attribute keys of the breeching inlet property set for fire suppression terminals
 * as public static String constants, each formed as set name, dot, set name, underscore, property.
 * All are annotated as editable and as optional OpenAPI attributes with an example text.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class  dsifcIfcPset_FireSuppressionTerminalTypeBreechingInletAttributeDictionary extends ENOXERAttributeDictionary {
	

   /**
    * The filter dictionaries end their choice lists with OTHER, NOTKNOWN and UNSET, but this list
    * ends with OTHER, USERDEFINED and NOTDEFINED.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "TWOWAY, FOURWAY, OTHER, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String breechingInletType ="IfcPset_FireSuppressionTerminalTypeBreechingInlet.IfcPset_FireSuppressionTerminalTypeBreechingInlet_BreechingInletType";

   /**
    * Inlet and outlet diameters are in metres, so a 65 mm connection is entered as 0.065.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String inletDiameter ="IfcPset_FireSuppressionTerminalTypeBreechingInlet.IfcPset_FireSuppressionTerminalTypeBreechingInlet_InletDiameter";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String outletDiameter ="IfcPset_FireSuppressionTerminalTypeBreechingInlet.IfcPset_FireSuppressionTerminalTypeBreechingInlet_OutletDiameter";

   /**
    * The coupling choices use the same OTHER, USERDEFINED, NOTDEFINED ending as the inlet type.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "INSTANTANEOUS_FEMALE, INSTANTANEOUS_MALE, OTHER, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String couplingType ="IfcPset_FireSuppressionTerminalTypeBreechingInlet.IfcPset_FireSuppressionTerminalTypeBreechingInlet_CouplingType";

   /**
    * Typed BOOLEAN, so its example carries no unit or choice list.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )     
   public static String hasCaps ="IfcPset_FireSuppressionTerminalTypeBreechingInlet.IfcPset_FireSuppressionTerminalTypeBreechingInlet_HasCaps";
}
