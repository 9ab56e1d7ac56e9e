package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAlarm, each in the form "IfcAlarm.IfcAlarm_Prop". The computed property
 * accepts a name only when it has exactly one dot and one underscore, so that
 * "IfcAlarm_PredefinedType" splits into the set and "PredefinedType". Enumerated names with
 * underscores belong in values, never in these attribute names.
 */
public class dsifcIfcAlarmAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAlarm.IfcAlarm_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcAlarm.IfcAlarm_Tag";

    /**
     * Identifies the predefined types of an alarm element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * BELL				An electromechanical or electromagnetic device that produces a ringing sound to draw attention to a remote alarm 
BREAKGLASSBUTTON		A push button which when actuated breaks a frangible face to activate a set of electrical contacts, or to operate a piston valve 
LIGHT					A lamp which illuminates to draw attention to an abnormal condition 
MANUALPULLBOX		A manually operated switch that initiates a fire alarm 
SIREN					An electromechanical or electromagnetic device which produces a wailing or whooping sound to draw attention to a remote alarm 
WHISTLE				A horn or pipe that is blown by steam or compressed air to produce a loud sound to warn of a hazardous condition 
RAILWAYCROCODILE	Device attached to a track-mounted signal light giving audio or electrical input to an interrogator on a train 
RAILWAYDETONATOR	A small explosive device placed on the track and detonated by wheel pressures 
USERDEFINED			A user defined alarm element type not listed above. 
NOTDEFINED				Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "BELL, BREAKGLASSBUTTON, LIGHT, MANUALPULLBOX, SIREN, WHISTLE, RAILWAYCROCODILE, RAILWAYDETONATOR, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAlarm.IfcAlarm_PredefinedType";

}
