/*
 * Holds two attribute keys of the culvert pipe segment type property set as public static strings
 * with attributeEdit(true) and public, optional openAPIAttribute metadata.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeSegmentTypeCulvertAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Both culvert sizes are NUMBER in metres, so an opening 1200 mm wide is entered as 1.2.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String internalWidth ="IfcPset_PipeSegmentTypeCulvert.IfcPset_PipeSegmentTypeCulvert_InternalWidth";

	/**
	 * This key differs from the width key only in the text after the last underscore.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String clearDepth ="IfcPset_PipeSegmentTypeCulvert.IfcPset_PipeSegmentTypeCulvert_ClearDepth";
}
