/*
 * Declares the keys for two attributes of the IfcPset_MotorConnectionTypeCommon group, both
 * STRING-typed, editable, public and optional in the OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MotorConnectionTypeCommonAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * The key follows the group-name, dot, group-name-underscore-property pattern, ending in
	 * _Reference.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String reference ="IfcPset_MotorConnectionTypeCommon.IfcPset_MotorConnectionTypeCommon_Reference";

	/**
	 * The example lists the accepted-looking status names NEW, EXISTING, DEMOLISH, TEMPORARY,
	 * OTHER, NOTKNOWN and UNSET.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET" ,dataType =attributeOpenAPIType.STRING)
	public static String status ="IfcPset_MotorConnectionTypeCommon.IfcPset_MotorConnectionTypeCommon_Status";

}
