package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcActuator. Every value has the form "Set.Set_Prop", the shape that the
 * computed property splits on the dot and the single underscore. Any new field must keep that form
 * with exactly one underscore after the set name, or the attribute is skipped.
 */
public class dsifcIfcActuatorAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcActuator.IfcActuator_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcActuator.IfcActuator_Tag";

    /**
     * Identifies the predefined types of an actuator element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * ELECTRICACTUATOR	All based on electric motor actuators 
HANDOPERATEDACTUATOR		Operated by simple hand-operated mechanisms 
HYDRAULICACTUATOR			Operated by fluid being pumped, e.g. ballvalve actuator, butterflyvalve actuator, hydraulic actuator 
PNEUMATICACTUATOR			Operated by pressurized gas, e.g. armature actuator, rackandpinion actuator, roller actuator, rotary actuator, linear actuator 
THERMOSTATICACTUATOR		Operated by the temperature change of a substance, e.g. wax/paraffin actuator, thermostat actuator 
USERDEFINED				User defined actuator type not listed above 
NOTDEFINED				Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "ELECTRICACTUATOR, HANDOPERATEDACTUATOR, HYDRAULICACTUATOR, PNEUMATICACTUATOR, THERMOSTATICACTUATOR, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcActuator.IfcActuator_PredefinedType";

}
