/*
 * Maps three IfcSpatialZone attributes to qualified names of the form
 * "IfcSpatialZone.IfcSpatialZone_<Attribute>". Each field is editable, optional, publicly exposed
 * and typed STRING.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/*
 * <b>IfcSpatialZone class uses IfcSpatialZone_ObjectType</b>
 */
public class dsifcIfcSpatialZoneAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcSpatialZone.IfcSpatialZone_ObjectType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String longName = "IfcSpatialZone.IfcSpatialZone_LongName";

    /**
     * The example is built from three concatenated literals, so each of the first two must keep
     * its trailing ", " or two names would run together. Together they list twenty-two names by
     * name only, and the last two are USERDEFINED and NOTDEFINED.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false,
            example="CONSTRUCTION, FIRESAFETY, LIGHTING, OCCUPANCY, SECURITY, THERMAL, TRANSPORT, VENTILATION, " +
                    "RESERVATION, INTERFERENCE, MAPPEDZONE, TESTEDZONE, COMPARTMENT, ANNULARGAP, CLEARANCE, INSTALLATION, " +
                    "INTERIOR, INVERT, LINING, SERVICE, USERDEFINED, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcSpatialZone.IfcSpatialZone_PredefinedType";
}
