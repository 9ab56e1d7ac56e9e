/*
 * Holds the two attribute keys of the gutter pipe segment type property set as annotated public
 * static strings.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeSegmentTypeGutterAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Slope is a NUMBER in radians, not a percentage or a ratio.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in radian", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String slope ="IfcPset_PipeSegmentTypeGutter.IfcPset_PipeSegmentTypeGutter_Slope";

	/**
	 * Flow rating is a NUMBER in cubic metres per second, so 30 litres per second is 0.03.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in cubic metre per second", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String flowRating ="IfcPset_PipeSegmentTypeGutter.IfcPset_PipeSegmentTypeGutter_FlowRating";
}
