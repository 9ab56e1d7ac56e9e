package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcAlignment. This class has no tag field, and it adds linearRefMethod.
 * Every value keeps the "Set.Set_Prop" form with a single underscore, as the computed property's
 * splitting requires.
 */
public class dsifcIfcAlignmentAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcAlignment.IfcAlignment_ObjectType";

    /**
     * Identifies the predefined types of a alignment element from which the type required could be set. In case of user defined types the attribute PredefinedType must be set to USERDEFINED and the attribute ObjectType must be populated. 
     * Values:
     * ABSOLUTE
USERDEFINED: (type is not one of the listed below, in this case a type must be specified as a string in the ObjectType attribute.) 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "1 (for ABSOLUTE), 2 (for USERDEFINED), 3 (for NOTDEFINED)",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcAlignment.IfcAlignment_PredefinedType";

    /**
     * An identification by a textual description of the linear referencing method by which segments of the alignment have been referenced. This determines what is represented by the Cant spatial shape aspect element: the centreline of the track, one or the other rail, or its design value. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String linearRefMethod = "IfcAlignment.IfcAlignment_LinearRefMethod";

}
