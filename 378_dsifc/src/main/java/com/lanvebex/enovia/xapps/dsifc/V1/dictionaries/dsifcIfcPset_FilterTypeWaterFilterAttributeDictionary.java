/*
 * Holds the single attribute key of the water filter property set, an editable, optional STRING
 * whose example lists the filter kinds.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class  dsifcIfcPset_FilterTypeWaterFilterAttributeDictionary extends ENOXERAttributeDictionary {
	

   /**
    * Choices are grouped by prefix, such as FILTRATION_SAND or SOFTENING_ZEOLITE, and end with
    * OTHER, NOTKNOWN and UNSET.
    */
   @attributeEdit(true)
   @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "FILTRATION_DIATOMACEOUSEARTH, FILTRATION_SAND, PURIFICATION_DEIONIZING, PURIFICATION_REVERSEOSMOSIS, SOFTENING_ZEOLITE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )     
   public static String waterFilterType ="IfcPset_FilterTypeWaterFilter.IfcPset_FilterTypeWaterFilter_WaterFilterType";
}
