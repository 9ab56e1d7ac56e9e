/*
 * Holds four editable shape keys under the group IfcPset_TankTypePreformed: two enumerated strings
 * and two radii in metres.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankTypePreformedAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "HORIZONTALCYLINDER, VERTICALCYLINDER, RECTANGULAR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String patternType = "IfcPset_TankTypePreformed.IfcPset_TankTypePreformed_PatternType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "CONCAVECONVEX, FLATCONVEX, CONVEXCONVEX, CONCAVEFLAT, FLATFLAT, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String endShapeType = "IfcPset_TankTypePreformed.IfcPset_TankTypePreformed_EndShapeType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String firstCurvatureRadius = "IfcPset_TankTypePreformed.IfcPset_TankTypePreformed_FirstCurvatureRadius";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String secondCurvatureRadius = "IfcPset_TankTypePreformed.IfcPset_TankTypePreformed_SecondCurvatureRadius";
}
