package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAirTerminal, each in the form "IfcAirTerminal.IfcAirTerminal_Prop". That
 * form gives exactly one dot and one underscore, which the computed property needs when it splits
 * a name into set and property. The predefinedType example lists numeric codes, unlike the name
 * lists used in most sibling dictionaries.
 */
public class dsifcIfcAirTerminalAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAirTerminal.IfcAirTerminal_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcAirTerminal.IfcAirTerminal_Tag";

    /**
     * Identifies the predefined types of an air terminal element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * DIFFUSER	Air terminal for distributing and mixing air evenly over a space, consisting of an inner diffuser cone 
GRILLE		Louver or grating over an opening typically covering an air device such as ductwork or an air diffuser, or it may be aligned with a door undercut to provide a supply or return path for air circulation 
LOUVRE		An inclined blade or group of blades mounted in the end of ductwork and measuring typically less than 150 mm in depth. It is primarily used to cover and conceal a duct before entering its diffuser 
REGISTER	Air terminal that is positioned inside the ceiling, wall or floor where the airflow will be required to pass through an opening shaped or scored to direct airflow.  
USERDEFINED A user defined air terminal element type not listed above. 
NOTDEFINED	Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "1 (for DIFFUSER), 2 (for GRILLE), 3 (for LOUVRE), 4 (for REGISTER), 98 (for USERDEFINED), 99 (for NOTDEFINED)",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAirTerminal.IfcAirTerminal_PredefinedType";

}
