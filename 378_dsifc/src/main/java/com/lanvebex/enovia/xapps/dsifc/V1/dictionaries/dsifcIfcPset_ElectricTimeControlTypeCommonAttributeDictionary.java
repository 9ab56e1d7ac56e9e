/*
 * Names two editable attributes of one property set, Reference and Status, as qualified keys of
 * the form set name, dot, set name, underscore, suffix; both are public, optional STRING entries.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_ElectricTimeControlTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference="IfcPset_ElectricTimeControlTypeCommon.IfcPset_ElectricTimeControlTypeCommon_Reference";
	/**
	 * The status example carries the same seven tokens, NEW through UNSET, as the other status
	 * attributes in these dictionaries.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status="IfcPset_ElectricTimeControlTypeCommon.IfcPset_ElectricTimeControlTypeCommon_Status";
}
