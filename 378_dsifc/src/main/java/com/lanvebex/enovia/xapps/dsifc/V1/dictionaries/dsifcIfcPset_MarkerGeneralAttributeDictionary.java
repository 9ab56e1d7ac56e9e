/*
 * Declares the keys for five attributes of the IfcPset_MarkerGeneral group, each editable, public
 * and optional in the OpenAPI description. Each key follows the group-name, dot,
 * group-name-underscore-property pattern, for example
 * "IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_Symbol" for the symbol field.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_MarkerGeneralAttributeDictionary extends  ENOXERAttributeDictionary {
	
	/**
	 * Typed NUMBER with metres per second named in its example; this class only holds the key, so
	 * 72 km/h must be sent as 20.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre per second" ,dataType =attributeOpenAPIType.NUMBER)
	public static String approachSpeed ="IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_ApproachSpeed";

	/**
	 * The example text lists the value names clients may send, such as STOP_SIGN or
	 * APPROACHING_MARKER, along with OTHER, NOTKNOWN and UNSET; the type itself stays STRING.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "STOP_SIGN, RESTRICTION_SIGN, RESTRICTION_PROTECTION_AREA_TERMINAL_SIGN, FOUR_ASPECT_CAB_SIGNAL_CONNECT_SIGN, FOUR_ASPECT_CAB_SIGNAL_DISCONNECT_SIGN, TRACK_CIRCUIT_TUNING_ZONE_SIGN, RESTRICTION_PLACE_SIGN, LOCOMOTIVE_STOP_POSITION_SIGN, EMU_STOP_POSITION_SIGN, RELAY_STATION_SIGN, SECTION_SIGNAL_MARKER, LEVEL_CONVERSION_SIGN, COMMUNICATION_MODE_CONVERSION_MARKER, CABLE_POST_MARKER, OTHER, NOTKNOWN, UNSET, APPROACHING_MARKER" ,dataType =attributeOpenAPIType.STRING)
	public static String markerType ="IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_MarkerType";

	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String nominalHeight ="IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_NominalHeight";

	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "" ,dataType =attributeOpenAPIType.STRING)
	public static String symbol ="IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_Symbol";

	/**
	 * Typed NUMBER with metres named in its example, so a 600 mm width is sent as 0.6.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition=Visibility.PUBLIC, required = false, example = "value in metre" ,dataType =attributeOpenAPIType.NUMBER)
	public static String nominalWidth ="IfcPset_MarkerGeneral.IfcPset_MarkerGeneral_NominalWidth";

}
