/*
 * Names the two editable attributes of an element-assembly property set, Reference and Status, as
 * qualified keys; both are public, optional and typed STRING, matching the other two-field
 * dictionaries here.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElementAssemblyCommonAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference="IfcPset_ElementAssemblyCommon.IfcPset_ElementAssemblyCommon_Reference";
	/**
	 * Status keeps the seven-token example from NEW to UNSET, while Reference above gives an empty
	 * example.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status="IfcPset_ElementAssemblyCommon.IfcPset_ElementAssemblyCommon_Status";
}
