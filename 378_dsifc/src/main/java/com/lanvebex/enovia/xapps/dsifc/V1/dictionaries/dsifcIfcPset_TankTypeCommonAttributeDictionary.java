/*
 * Lists fifteen editable, optional, publicly exposed attribute keys for tank types, mixing free
 * text, enumerated tokens, measured numbers and one integer. Every key lives under the group
 * IfcPset_TankTypeCommon, so the part after the dot always begins with IfcPset_TankTypeCommon_.
 * The shape entries reappear, with the same field names and examples but other group prefixes, in
 * the preformed and sectional dictionaries. The field name alone therefore does not identify a
 * key; the owning class does.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankTypeCommonAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String reference = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_Reference";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String status = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_Status";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NONE, LOOSECOVER, MANHOLE, SECUREDCOVER, SECUREDCOVERWITHMANHOLE, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String accessType = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_AccessType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "ICE, WATER, RAINWATER, WASTEWATER, POTABLEWATER, FUEL, OIL, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String storageType = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_StorageType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalLengthOrDiameter = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_NominalLengthOrDiameter";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalWidthOrDiameter = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_NominalWidthOrDiameter";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalDepth = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_NominalDepth";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalCapacity = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_NominalCapacity";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in cubic metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String effectiveCapacity = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_EffectiveCapacity";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String operatingWeight = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_OperatingWeight";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "HORIZONTALCYLINDER, VERTICALCYLINDER, RECTANGULAR, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String patternType = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_PatternType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "CONCAVECONVEX, FLATCONVEX, CONVEXCONVEX, CONCAVEFLAT, FLATFLAT, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String endShapeType = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_EndShapeType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String firstCurvatureRadius = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_FirstCurvatureRadius";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String secondCurvatureRadius = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_SecondCurvatureRadius";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String numberOfSections = "IfcPset_TankTypeCommon.IfcPset_TankTypeCommon_NumberOfSections";
}
