/*
 * Holds four attribute keys of the pipe segment occurrence property set as annotated public static
 * strings, each with a data type and an example hint.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_PipeSegmentOccurrenceAttributeDictionary extends ENOXERAttributeDictionary
{
	/**
	 * Same property name and metre hint as the fitting occurrence roughness key. The prefix here
	 * is IfcPset_PipeSegmentOccurrence, so the two keys stay distinct.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String interiorRoughnessCoefficient ="IfcPset_PipeSegmentOccurrence.IfcPset_PipeSegmentOccurrence_InteriorRoughnessCoefficient";

	/**
	 * Free-text STRING with an empty example.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String color ="IfcPset_PipeSegmentOccurrence.IfcPset_PipeSegmentOccurrence_Color";

	/**
	 * Unitless NUMBER; its example text gives the range 0 to 1.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value between 0 and 1", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String gradient ="IfcPset_PipeSegmentOccurrence.IfcPset_PipeSegmentOccurrence_Gradient";

	/**
	 * Elevation is a NUMBER in metres.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String invertElevation ="IfcPset_PipeSegmentOccurrence.IfcPset_PipeSegmentOccurrence_InvertElevation";
}
