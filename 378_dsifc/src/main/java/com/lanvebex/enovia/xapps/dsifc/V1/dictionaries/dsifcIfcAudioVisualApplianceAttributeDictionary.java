package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAudioVisualAppliance. Each value is "Set.Set_Prop" with one dot and one
 * underscore. Enumerated values such as RAILWAY_COMMUNICATION_TERMINAL hold underscores, but they
 * are attribute values and are never split. Only the attribute names must keep the single
 * underscore, because the computed property splits on it to build the dictionary key
 * "dsmvifc:programe.CP.IfcAudioVisualAppliance.Prop".
 */
public class dsifcIfcAudioVisualApplianceAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAudioVisualAppliance.IfcAudioVisualAppliance_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcAudioVisualAppliance.IfcAudioVisualAppliance_Tag";

    /**
     * Identifies the predefined types of an audiovisual appliance element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * AMPLIFIER				A device which amplifies audio, video, or other signals 
CAMERA					A device for mounting on a wall or ceiling which obtains an image with defined capability, angle of view, exposure and illumination 
DISPLAY					A device for providing the desired output or resultant image, either directly in the form of a flat panel screen or indirectly using an optical screen in combination with a projector 
MICROPHONE				A device which obtains sound at a defined sound zone and level 
PLAYER					A device which obtains audio or audiovisual information from a medium 
PROJECTOR				A device which generates an image, which is projected on an optical screen  
RECEIVER					A device which obtains sound from the EMS and feeds an amplifier or loudspeaker, or which obtains audio or audiovisual information for transmission onto a medium. 
SPEAKER					A device which obtains amplified audio or audiovisual information and emits sound at a defined level and sound zone  
SWITCHER					A device for routing amplified audio or audiovisual information to a chosen destination 
TELEPHONE				A standalone device which transmits messages between two persons by voice using an electrical medium. 
TUNER					A device which obtains audiovisual information 
RAILWAY_COMMUNICATION_TERMINAL		An element which provides the interface function between users and the voice/data communications system distributed in the train. Example: passenger information and public address system , service subsystem, passenger emergency (alarm)system and train radio subsystem. 
COMMUNICATIONTERMINAL	A standalone device which transmits messages using an electrical medium. 
RECORDINGEQUIPMENT		A standalone device which records messages using an electrical medium. 
SIREN					An electromechanical or electromagnetic device which produces a wailing or whooping sound to draw attention to a remote alarm. 
BEACON					A lamp which illuminates to draw attention to an abnormal condition 
USERDEFINED				A user defined audiovisual appliances not listed above. 
NOTDEFINED				Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "AMPLIFIER, CAMERA, DISPLAY, MICROPHONE, PLAYER, PROJECTOR, RECEIVER, SPEAKER, SWITCHER, TELEPHONE, TUNER, RAILWAY_COMMUNICATION_TERMINAL, COMMUNICATIONTERMINAL, RECORDINGEQUIPMENT, SIREN, BEACON, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAudioVisualAppliance.IfcAudioVisualAppliance_PredefinedType";

}
