package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcBoiler, each in the form "IfcBoiler.IfcBoiler_Prop". When the computed
 * property reads an object, "IfcBoiler_Tag" splits on its single underscore into "Tag", and the
 * dictionary is looked up with "dsmvifc:programe.CP.IfcBoiler.Tag". The predefinedType example
 * lists WATER, STEAM, USERDEFINED and NOTDEFINED by name.
 */
public class dsifcIfcBoilerAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcBoiler.IfcBoiler_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcBoiler.IfcBoiler_Tag";

    /**
     * Identifies the predefined types of a boiler element from which the type required may be set. 
No additional information needed.

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   
*.USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string this type attribute. 
) 
     * Values:
     * WATER				A boiler supplying hot water for central heating, feeding a heat distribution system, as opposed to a steam boiler 
STEAM				A boiler supplying steam for central heating, feeding a heat distribution system, as opposed to a water boiler 
USERDEFINED			A user defined boiler not listed above. 
NOTDEFINED			Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "WATER, STEAM, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcBoiler.IfcBoiler_PredefinedType";

}
