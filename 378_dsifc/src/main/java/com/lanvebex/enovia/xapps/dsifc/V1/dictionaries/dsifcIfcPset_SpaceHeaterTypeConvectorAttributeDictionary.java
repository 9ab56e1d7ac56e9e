/*
 * Holds one key, convectorType, for the IfcPset_SpaceHeaterTypeConvector set.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceHeaterTypeConvectorAttributeDictionary extends ENOXERAttributeDictionary {

	/**
	 * The key is editable, PUBLIC and not required, and its STRING example lists tokens such as
	 * FORCED and NATURAL.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "FORCED, NATURAL, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
	static public String convectorType = "IfcPset_SpaceHeaterTypeConvector.IfcPset_SpaceHeaterTypeConvector_ConvectorType";

}
