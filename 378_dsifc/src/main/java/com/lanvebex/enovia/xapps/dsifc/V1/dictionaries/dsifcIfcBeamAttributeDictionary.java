package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Attribute names for IfcBeam. Each value is "IfcBeam.IfcBeam_Prop", which the computed property
 * splits into set "IfcBeam" and one property. The predefinedType example maps numbers 1 to 14 to
 * names. T_BEAM and GIRDER_SEGMENT contain underscores but are values, not names, so they do not
 * affect that split.
 */
public class dsifcIfcBeamAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The objectType attribute is used to set an optional descriptor for the object that serves as a reference or qualification of the PredefinedType attribute.   
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String objectType = "IfcBeam.IfcBeam_ObjectType";

    /**
     * A unique identification of this occurring object within the project. 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String tag = "IfcBeam.IfcBeam_Tag";

    /**
     * Identifies the predefined types of a beam element from which the type required may be set. The predefined values include: BEAM, JOIST, HOLLOWCORE, LINTEL, SPANDREL, T_BEAM, 
and also  GIRDER_SEGMENT, DIAPHRAGM, PIERCAP, HATSTONE, CORNICE and EDGEBEAM. In case of user defined types the attribute PredefinedType must be set to USERDEFINED and the 
attribute ObjectType must be populated.

GIRDER_SEGMENT Longitudinal bridge component, continuous or segmented beam transmitting wheel loads and providing primary structure. 
DIAPHRAGM		Transverse beam, to keep the cross section in shape. 
PIERCAP			Prepared horizontal plane study, for receiving the bearing neoprene (U. S. D. Transportation, 1998). 
HATSTONE		A stone covering gaps above a doorway. 
CORNICE			Horizontal moulded projection which crowns or completes a building or structure. 
EDGEBEAM		A beam providing stiffness at the end of a shell structure. 

Following values are available as *.ENUM, not as strings. Direct string input is not allowed.  *.UNSET: (not overridden).   *.USERDEFINED: (type is not one of the listed below, in this case an type must be specified as a string this type attribute. ) 
     * Values:
     * 
BEAM
JOIST
HOLLOWCORE
LINTEL
SPANDREL
T_BEAM
USERDEFINED
NOTDEFINED
GIRDER_SEGMENT
DIAPHRAGM
PIERCAP
HATSTONE
CORNICE
EDGEBEAM 
     */
    @attributeEdit(true)
    @openAPIAttribute(
        exposition = ENOXCommonConstants.Visibility.PUBLIC,
        required = false,
        example = "1 (for BEAM), 2 (for JOIST), 3 (for HOLLOWCORE), 4 (for LINTEL), 5 (for SPANDREL), 6 (for T_BEAM), 7 (for USERDEFINED), 8 (for NOTDEFINED), 9 (for GIRDER_SEGMENT), 10 (for DIAPHRAGM), 11 (for PIERCAP), 12 (for HATSTONE), 13 (for CORNICE), 14 (for EDGEBEAM)",
        dataType = ENOXCommonConstants.attributeOpenAPIType.STRING )
    public static String predefinedType = "IfcBeam.IfcBeam_PredefinedType";

}
