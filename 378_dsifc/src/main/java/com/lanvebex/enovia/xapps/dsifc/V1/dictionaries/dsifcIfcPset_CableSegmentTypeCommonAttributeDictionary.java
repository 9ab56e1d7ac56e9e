/*
 * Holds the two attribute keys of the IfcPset_CableSegmentTypeCommon property set as public static
 * strings in the set.set_Attribute form. Each is marked editable and described to OpenAPI as an
 * optional public STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute Dictionary CableSegmentType
 */
public class dsifcIfcPset_CableSegmentTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {


	/**
	 * This is free text with an empty example, so no allowed values are listed.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference = "IfcPset_CableSegmentTypeCommon.IfcPset_CableSegmentTypeCommon_Reference";

	/**
	 * The example text enumerates seven codes from NEW to UNSET, the same list the ChillerType
	 * common dictionary uses.
	 */
	@attributeEdit(value = true)
	@openAPIAttribute(required = false, exposition = ENOXCommonConstants.Visibility.PUBLIC, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status = "IfcPset_CableSegmentTypeCommon.IfcPset_CableSegmentTypeCommon_Status";



}
