/*
 * Maps two STRING properties of the IfcPset_StackTerminalTypeCommon set to keys in the
 * set-dot-set_property form, each with the edit flag true and an OpenAPI entry that is PUBLIC and
 * not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_StackTerminalTypeCommonAttributeDictionary  extends ENOXERAttributeDictionary {
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String reference = "IfcPset_StackTerminalTypeCommon.IfcPset_StackTerminalTypeCommon_Reference";
	/**
	 * The example lists seven text choices, from NEW to UNSET, and the data type is STRING, so the
	 * chosen value travels as text.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String status = "IfcPset_StackTerminalTypeCommon.IfcPset_StackTerminalTypeCommon_Status";
}
