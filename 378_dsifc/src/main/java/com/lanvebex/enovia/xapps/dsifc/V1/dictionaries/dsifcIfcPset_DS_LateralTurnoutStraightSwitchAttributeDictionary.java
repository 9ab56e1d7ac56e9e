/*
 * Declares the attribute keys of the lateral turnout straight switch property set as thirteen
 * public static strings, each mapping a camel-case field name to a qualified name whose prefix
 * repeats before and after the dot. Each field is flagged editable and described for OpenAPI as
 * public, optional and numeric, with a unit hint as its example. The keys match those of the
 * curved switch dictionary except that no switch radius is declared here. Every value uses the
 * StraightSwitch prefix, so same-named fields in the two classes resolve to different attributes.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The class <b>dsifcIfcPset_DS_LateralTurnoutStraightSwitchAttributeDictionary</b> allows to get
 * attributes dictionary for Ifc Pset Straight Switch
 */
@SuppressWarnings("unused")
public class dsifcIfcPset_DS_LateralTurnoutStraightSwitchAttributeDictionary extends ENOXERAttributeDictionary{

	/**
	 * A field named lengthOfPoint also exists in the curved switch class; the two are separate
	 * static fields holding different strings, so which class is referenced decides which
	 * attribute is meant.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String lengthOfPoint ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_LengthOfPoint";

	/**
	 * Switch and frog angles are hinted in radians, so an angle of 6.34 degrees is entered as
	 * about 0.1107.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in radian", dataType = attributeOpenAPIType.NUMBER)
	public static String switchAngle ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_SwitchAngle";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String actualLead ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_ActualLead";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String straightClosureDistance ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_StraightClosureDistance";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String curvedClosureDistance ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_CurvedClosureDistance";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String leadCurveRadius ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_LeadCurveRadius";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in radian", dataType = attributeOpenAPIType.NUMBER)
	public static String frogAngle ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_FrogAngle";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String toeLength ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_ToeLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String heelLength ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_HeelLength";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String lastLongTieDistance ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_LastLongTieDistance";

	/**
	 * Track speeds are hinted in metre per second, so 80 km/h is entered as about 22.2.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre per second", dataType = attributeOpenAPIType.NUMBER)
	public static String straightTrackSpeed ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_StraightTrackSpeed";

	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre per second", dataType = attributeOpenAPIType.NUMBER)
	public static String deviatedTrackSpeed ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_DeviatedTrackSpeed";

	/**
	 * This last key brings the set to thirteen fields. Adding a field means adding both
	 * annotations as well, because the editable flag and the OpenAPI description are declared per
	 * field, not per class.
	 */
	@attributeEdit(true)
	@openAPIAttribute(exposition =Visibility.PUBLIC, required= false, example="value in metre", dataType = attributeOpenAPIType.NUMBER)
	public static String deviatedTrackMinRadius ="IfcPset_DS_LateralTurnoutStraightSwitch.IfcPset_DS_LateralTurnoutStraightSwitch_DeviatedTrackMinRadius";

}
