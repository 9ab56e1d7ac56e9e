/*
 * Names two attribute keys of the pipe fitting occurrence property set as public static strings,
 * each with attributeEdit(true) and a public, optional openAPIAttribute giving a data type and an
 * example hint.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeFittingOccurrenceAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Typed NUMBER with a metre hint; the key repeats the set name before and after its dot.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String interiorRoughnessCoefficient ="IfcPset_PipeFittingOccurrence.IfcPset_PipeFittingOccurrence_InteriorRoughnessCoefficient";

	/**
	 * Free-text STRING with no example value.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String color ="IfcPset_PipeFittingOccurrence.IfcPset_PipeFittingOccurrence_Color";
}
