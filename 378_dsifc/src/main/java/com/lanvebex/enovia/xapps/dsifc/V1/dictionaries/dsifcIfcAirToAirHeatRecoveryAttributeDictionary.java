package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAirToAirHeatRecovery. Each value is "Set.Set_Prop" with one dot and one
 * underscore, which the computed property relies on to derive the dictionary key. For example,
 * "IfcAirToAirHeatRecovery.IfcAirToAirHeatRecovery_Tag" gives the key suffix
 * "IfcAirToAirHeatRecovery.Tag". The predefinedType example lists the allowed names rather than
 * numbers.
 */
public class dsifcIfcAirToAirHeatRecoveryAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAirToAirHeatRecovery.IfcAirToAirHeatRecovery_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcAirToAirHeatRecovery.IfcAirToAirHeatRecovery_Tag";

    /**
     * Identifies the predefined types of an air to air heat recovery device element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * FIXEDPLATECOUNTERFLOWEXCHANGER		Heat recovery device consisting of an exchanger, in which two airstreams cross each other at right angles. Air passes through alternate passages in a vertical direction 
FIXEDPLATECROSSFLOWEXCHANGER			Heat recovery device consisting of an exchanger, in which alternate passages are arranged so that each airstream passes in the same horizontal direction 
FIXEDPLATEPARALLELFLOWEXCHANGER			Heat recovery device consisting of an exchanger, in which two air streams pass through each other in parallel rows 
ROTARYWHEEL								Heat recovery device consisting of a large wheel divided radially by vanes that pick up heat from one airstream and then dump it in the airstream traveling in the opposite direction 
RUNAROUNDCOILLOOP						Heat recovery device consisting of two haeter/cooler coils with a secondary tank and pump that recirculates the waterglycol solution between the coils 
HEATPIPE								Heat recovery device consisting of an exchanger, which is a sealed pipe containing a heat-transfer fluid exchanging heat between two air streams 
TWINTOWERENTHALPYRECOVERYLOOPS			Recovery devices based on latent heat recovery in the process air streams crossing the towers 
THERMOSIPHONSEALEDTUBEHEATEXCHANGERS	Heat exchangers, which are a sealed pipes containing a vaporized heat transfer fluid, transferring heat between evaporator and condenser sections (permitting wider separations between airstreams)  
THERMOSIPHONCOILTYPEHEATEXCHANGERS		Heat exchangers, acting as separate heating and cooling coils connected vertically by circulating piping pumped between the two flow streams at ground level 
USERDEFINED							User defined air to air heat recovery element type not listed above. 
NOTDEFINED							Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "FIXEDPLATECOUNTERFLOWEXCHANGER, FIXEDPLATECROSSFLOWEXCHANGER, FIXEDPLATEPARALLELFLOWEXCHANGER, ROTARYWHEEL, RUNAROUNDCOILLOOP, HEATPIPE, TWINTOWERENTHALPYRECOVERYLOOPS, THERMOSIPHONSEALEDTUBEHEATEXCHANGERS, THERMOSIPHONCOILTYPEHEATEXCHANGERS, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAirToAirHeatRecovery.IfcAirToAirHeatRecovery_PredefinedType";

}
