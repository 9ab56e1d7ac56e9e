/*
 * Declares the geolocation attributes that can be read and written through an attribute
 * dictionary. Each public static field holds a qualified name in the form "Extension.Attribute".
 * The annotations on each field mark it as editable and as a required, typed attribute in the
 * OpenAPI description.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsgeolocGeolocationAttributeDictionary extends ENOXERAttributeDictionary
{	

    /**
     * The coordinate reference system identifier is the only attribute here typed as a STRING. The
     * coordinate values that follow are interpreted against it.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String crsId = "GeolocationCoordinate.V_GL_ReferencedCRSIdentifier";

    /**
     * Azimuth is typed as a NUMBER and lives on the same GeolocationCoordinate extension as the
     * CRS identifier.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String azimuth = "GeolocationCoordinate.V_GL_Azimuth";

    /**
     * Typed as BOOLEAN, this field maps to the flag that marks the geolocation as active.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String activate = "GeolocationCoordinate.V_GL_ActiveGeolocation";

    /**
     * The three axis fields come from three different extensions (Cartesian1D, 2D and 3D), one
     * axis each. A 3D location therefore touches all three prefixes.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String axis1 = "GeolocationCartesian1D.V_GL_FirstAxisCoordinate";
    
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String axis2 = "GeolocationCartesian2D.V_GL_SecondAxisCoordinate";
    
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = true, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String axis3 = "GeolocationCartesian3D.V_GL_ThirdAxisCoordinate";
}
