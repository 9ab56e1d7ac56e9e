/*
 * Names three editable attributes of an engine-type property set as qualified keys: Reference and
 * Status as in the other type dictionaries, plus an energy-source enumeration, all public,
 * optional and typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_EngineTypeCommonAttributeDictionary extends ENOXERAttributeDictionary {
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String reference="IfcPset_EngineTypeCommon.IfcPset_EngineTypeCommon_Reference";
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String status="IfcPset_EngineTypeCommon.IfcPset_EngineTypeCommon_Status";
	/**
	 * This token list ends with UNKNOWN rather than the NOTKNOWN used in the Status example above,
	 * so the two lists do not share that token.
	 */
	@attributeEdit(value=true)
	@openAPIAttribute(exposition=ENOXCommonConstants.Visibility.PUBLIC, required=false, example="DIESEL, GASOLINE, NATURALGAS, PROPANE, BIODIESEL, SEWAGEGAS, HYDROGEN, BIFUEL, OTHER, UNKNOWN, UNSET", dataType=ENOXCommonConstants.attributeOpenAPIType.STRING)
	public static String energySource="IfcPset_EngineTypeCommon.IfcPset_EngineTypeCommon_EnergySource";
}
