/*
 * Holds the five attribute keys of the IfcPset_CableSegmentTypeConductorSegment property set as
 * public static strings. Each key is the set name, a dot, the set name again and an underscore
 * suffix. All are editable, optional and public in OpenAPI. One is a NUMBER measured in square
 * metres, and the other four are STRINGs whose example text lists the permitted codes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionary CableSegmentType
 */
public class dsifcIfcPset_CableSegmentTypeConductorSegmentAttributeDictionary extends ENOXERAttributeDictionary {


	/**
	 * This is the only NUMBER here; the example names square metre as the unit instead of giving a
	 * sample figure.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
	public static String crossSectionalArea = "IfcPset_CableSegmentTypeConductorSegment.IfcPset_CableSegmentTypeConductorSegment_CrossSectionalArea";

	/**
	 * The key ends in _Function. Its example lists seven codes, the last three being OTHER,
	 * NOTKNOWN and UNSET, a tail that every enumerated field in this class shares.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "LINE, NEUTRAL, PROTECTIVEEARTH, PROTECTIVEEARTHNEUTRAL, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String function = "IfcPset_CableSegmentTypeConductorSegment.IfcPset_CableSegmentTypeConductorSegment_Function";

	/**
	 * The example lists two specific metals followed by the shared OTHER, NOTKNOWN and UNSET tail.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "ALUMINIUM, COPPER, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String material = "IfcPset_CableSegmentTypeConductorSegment.IfcPset_CableSegmentTypeConductorSegment_Material";

	/**
	 * The example lists three conductor kinds before the shared tail.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "SOLIDCONDUCTOR, STRANDEDCONDUCTOR, FLEXIBLESTRANDEDCONDUCTOR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String construction = "IfcPset_CableSegmentTypeConductorSegment.IfcPset_CableSegmentTypeConductorSegment_Construction";

	/**
	 * The example lists four shape codes before the shared tail, for seven codes in all.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "HELICALCONDUCTOR, CIRCULARCONDUCTOR, SECTORCONDUCTOR, RECTANGULARCONDUCTOR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String shape = "IfcPset_CableSegmentTypeConductorSegment.IfcPset_CableSegmentTypeConductorSegment_Shape";



}
