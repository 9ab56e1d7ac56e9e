package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAirTerminalBox, each in the form "Set.Set_Prop". The set name has no
 * underscore, so splitting "IfcAirTerminalBox_Tag" on "_" gives exactly two parts and the property
 * "Tag". An underscore added to the set or property name would make the computed property skip the
 * attribute.
 */
public class dsifcIfcAirTerminalBoxAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAirTerminalBox.IfcAirTerminalBox_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcAirTerminalBox.IfcAirTerminalBox_Tag";

    /**
     * Identifies the predefined types of an air terminal box element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * CONSTANTFLOW			Air terminal box designed to introduce outdoor air into a constant air volume system, consisting of a pressureindependent constant-flow airflow regulator 
VARIABLEFLOWPRESSUREDEPENDANT	Air terminal box designed to introduce outdoor air into a variable air volume system, consisting of a pressure-dependent damper 
VARIABLEFLOWPRESSUREINDEPENDANT	Air terminal box designed to introduce outdoor air into a variable air volume system, consisting of a pressure-independent damper 
USERDEFINED					User defined air terminal box element type not listed above. 
NOTDEFINED				Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "CONSTANTFLOW, VARIABLEFLOWPRESSUREDEPENDANT, VARIABLEFLOWPRESSUREINDEPENDANT, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAirTerminalBox.IfcAirTerminalBox_PredefinedType";

}
