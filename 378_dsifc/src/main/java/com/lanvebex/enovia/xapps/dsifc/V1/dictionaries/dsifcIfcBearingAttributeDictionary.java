package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcBearing, each in the form "IfcBearing.IfcBearing_Prop". The computed
 * property needs exactly one dot and one underscore in each name to build its dictionary key. The
 * predefinedType example lists names and no numeric codes.
 */
public class dsifcIfcBearingAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcBearing.IfcBearing_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcBearing.IfcBearing_Tag";

    /**
     * Identifies the predefined types of a bearing element from which the type required could be set.
     * Values:
     * CYLINDRICAL 	Cylindrical Bearing 
SPHERICAL		Spherical Bearing 
ELASTOMERIC		Elastomeric Bearing, including Laminated-rubber Bearing or Pot Bearing 
POT				Pot Bearing 
GUIDE				Guide Bearing 
ROCKER			Apparatus equipped with cylindrical surfaces for guiding the translational motion 
ROLLER			Spherical Bearing, in particular a barrel-shaped member, which is permitted to roll on convex surfaces 
DISK				Disc-shaped Bearing 
USERDEFINED		User defined bearing type not listed above. 
NOTDEFINED		Definition of the predefined type not available 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "CYLINDRICAL, SPHERICAL, ELASTOMERIC, POT, GUIDE, ROCKER, ROLLER, DISK, USERDEFINED, NOTDEFINED",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcBearing.IfcBearing_PredefinedType";

}
