/*
 * Defines five attribute keys of the compressed air filter property set as public static String
 * constants, in the same set-name, dot, set-name-underscore-property form as the other filter
 * dictionaries. Each is annotated as editable and as an optional OpenAPI attribute, typed STRING,
 * NUMBER or BOOLEAN.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class  dsifcIfcPset_FilterTypeCompressedAirFilterAttributeDictionary extends ENOXERAttributeDictionary {
	

   /**
    * The choices listed in the example include ACTIVATEDCARBON and PARTICLE_FILTER; some contain
    * underscores, so a caller comparing values must keep them exactly as written.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "ACTIVATEDCARBON, PARTICLE_FILTER, COALESCENSE_FILTER, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String compressedAirFilterType ="IfcPset_FilterTypeCompressedAirFilter.IfcPset_FilterTypeCompressedAirFilter_CompressedAirFilterType";

   /**
    * The maximum operating pressure is in pascals, so 6 bar would be stored as 600000.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String operationPressureMax ="IfcPset_FilterTypeCompressedAirFilter.IfcPset_FilterTypeCompressedAirFilter_OperationPressureMax";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER )     
   public static String particleAbsorptionCurve ="IfcPset_FilterTypeCompressedAirFilter.IfcPset_FilterTypeCompressedAirFilter_ParticleAbsorptionCurve";

   /**
    * The two indicator fields are typed BOOLEAN, the only such fields among the filter
    * dictionaries.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )     
   public static String automaticCondensateDischarge ="IfcPset_FilterTypeCompressedAirFilter.IfcPset_FilterTypeCompressedAirFilter_AutomaticCondensateDischarge";

   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN )     
   public static String cloggingIndicator ="IfcPset_FilterTypeCompressedAirFilter.IfcPset_FilterTypeCompressedAirFilter_CloggingIndicator";
}
