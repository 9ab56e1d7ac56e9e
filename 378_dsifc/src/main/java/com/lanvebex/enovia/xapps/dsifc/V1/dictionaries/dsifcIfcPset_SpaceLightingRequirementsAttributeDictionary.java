/*
 * Defines two lighting keys for a space: a BOOLEAN artificialLighting flag and a NUMBER
 * illuminance. Both follow the set-name, dot, attribute pattern and are editable, PUBLIC and not
 * required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceLightingRequirementsAttributeDictionary extends ENOXERAttributeDictionary {

	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
	static public String artificialLighting = "IfcPset_SpaceLightingRequirements.IfcPset_SpaceLightingRequirements_ArtificialLighting";

    /**
     * The example gives illuminance in lux, so an office lit to 500 lux is sent as 500.
     */
    @attributeEdit(true)
  	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in lux", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
  	static public String illuminance = "IfcPset_SpaceLightingRequirements.IfcPset_SpaceLightingRequirements_Illuminance";
    
}
