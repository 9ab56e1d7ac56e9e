/*
 * Declares the attribute keys of the lateral turnout curved switch property set as fourteen public
 * static strings. Each maps a camel-case field name to a qualified name that repeats the set
 * prefix before and after the dot. Every field carries the same two annotations: one marks it
 * editable, and the other describes it for OpenAPI as public, not required, numeric, with a unit
 * hint as its example. The class adds no methods, so whatever reads or writes these attributes
 * through it works only from these names and annotation values.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class <b>dsifcIfcPset_DS_LateralTurnoutCurvedSwitchAttributeDictionary</b> allows to get
 * attributes dictionary for Ifc Pset Curved Switch
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DS_LateralTurnoutCurvedSwitchAttributeDictionary extends ENOXERAttributeDictionary {
	
	/**
	 * The value is built as the prefix, a dot, then the prefix again joined by an underscore to
	 * the attribute. For lengthOfPoint that gives IfcPset_DS_LateralTurnoutCurvedSwitch before the
	 * dot and IfcPset_DS_LateralTurnoutCurvedSwitch_LengthOfPoint after it, so a new field must
	 * repeat the prefix in both places.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String lengthOfPoint ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_LengthOfPoint";

	/**
	 * Only the curved switch dictionary declares a switch radius; the straight switch dictionary
	 * has the same keys minus this one, so the two classes are not interchangeable for this key.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String switchRadius ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_SwitchRadius";

	/**
	 * Angles in this set are hinted in radians, not degrees, and frogAngle below uses the same
	 * unit, so a value of 0.05 means about 2.9 degrees.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in radian", dataType = attributeOpenAPIType.NUMBER)
	public static String switchAngle ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_SwitchAngle";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String actualLead ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_ActualLead";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String straightClosureDistance ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_StraightClosureDistance";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String curvedClosureDistance ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_CurvedClosureDistance";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String leadCurveRadius ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_LeadCurveRadius";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in radian", dataType = attributeOpenAPIType.NUMBER)
	public static String frogAngle ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_FrogAngle";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String toeLength ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_ToeLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String heelLength ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_HeelLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String lastLongTieDistance ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_LastLongTieDistance";

	/**
	 * Speeds are hinted in metre per second, and deviatedTrackSpeed below uses the same unit, so a
	 * 100 km/h limit is entered as about 27.8.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre per second", dataType = attributeOpenAPIType.NUMBER)
	public static String straightTrackSpeed ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_StraightTrackSpeed";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre per second", dataType = attributeOpenAPIType.NUMBER)
	public static String deviatedTrackSpeed ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_DeviatedTrackSpeed";

	/**
	 * Like every length and radius in this class, this minimum radius is typed NUMBER and hinted
	 * in metres, and, like every field here, it is marked required = false, so a payload may leave
	 * any of them out.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String deviatedTrackMinRadius ="IfcPset_DS_LateralTurnoutCurvedSwitch.IfcPset_DS_LateralTurnoutCurvedSwitch_DeviatedTrackMinRadius";

}
