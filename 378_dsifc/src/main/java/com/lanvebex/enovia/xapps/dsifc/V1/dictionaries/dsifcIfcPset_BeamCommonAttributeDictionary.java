/*
 * Declares the names of the beam property-set attributes as string constants, each tagged as
 * editable and as a public, optional OpenAPI attribute with a data type and example text. Every
 * value is the set name IfcPset_BeamCommon, a dot, and then the set name again joined by an
 * underscore to the property, for example IfcPset_BeamCommon_Span. Callers read the qualified
 * attribute name straight from the field. The class adds no methods of its own and relies on what
 * ENOXERAttributeDictionary supplies.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * The fields are static and not final, so every user of the class shares them, and an assignment
 * anywhere changes the name that all readers see.
 */
public class dsifcIfcPset_BeamCommonAttributeDictionary extends ENOXERAttributeDictionary {
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String reference = "IfcPset_BeamCommon.IfcPset_BeamCommon_Reference";
    /**
     * Instead of a sample value, the example text lists seven enumeration literals, from NEW
     * through UNSET, and the data type stays STRING.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET",
            dataType = attributeOpenAPIType.STRING
    )
    public static String status = "IfcPset_BeamCommon.IfcPset_BeamCommon_Status";
    /**
     * The field is typed NUMBER, so only the magnitude travels and the example text names the
     * unit: a span of 6.5 metres is sent as 6.5.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in metre",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String span = "IfcPset_BeamCommon.IfcPset_BeamCommon_Span";
    /**
     * Slope and roll both carry the radian unit hint, so an angle of 90 degrees would be given as
     * about 1.5708.
     */
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in radian",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String slope = "IfcPset_BeamCommon.IfcPset_BeamCommon_Slope";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in radian",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String roll = "IfcPset_BeamCommon.IfcPset_BeamCommon_Roll";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.BOOLEAN
    )
    public static String isExternal = "IfcPset_BeamCommon.IfcPset_BeamCommon_IsExternal";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "value in watts per square metre-kelvin",
            dataType = attributeOpenAPIType.NUMBER
    )
    public static String thermalTransmittance = "IfcPset_BeamCommon.IfcPset_BeamCommon_ThermalTransmittance";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.BOOLEAN
    )
    public static String loadBearing = "IfcPset_BeamCommon.IfcPset_BeamCommon_LoadBearing";
    @attributeEdit(true)
    @openAPIAttribute(
            exposition = Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = attributeOpenAPIType.STRING
    )
    public static String fireRating = "IfcPset_BeamCommon.IfcPset_BeamCommon_FireRating";
}
