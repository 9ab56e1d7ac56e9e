/*
 * Declares the keys of five editable work-surface attributes as public static String fields, each
 * annotated with its OpenAPI exposure, optionality and data type. Every key is a group name, a
 * dot, then the same group name with an underscore and an attribute suffix. Each field name is
 * that suffix with its first letter lowercased, for example UsePurpose becomes usePurpose.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SystemFurnitureElementTypeWorkSurfaceAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String usePurpose = "IfcPset_SystemFurnitureElementTypeWorkSurface.IfcPset_SystemFurnitureElementTypeWorkSurface_UsePurpose";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "FREESTANDING, SUPPORTED, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String supportType = "IfcPset_SystemFurnitureElementTypeWorkSurface.IfcPset_SystemFurnitureElementTypeWorkSurface_SupportType";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String hangingHeight = "IfcPset_SystemFurnitureElementTypeWorkSurface.IfcPset_SystemFurnitureElementTypeWorkSurface_HangingHeight";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalThickness = "IfcPset_SystemFurnitureElementTypeWorkSurface.IfcPset_SystemFurnitureElementTypeWorkSurface_NominalThickness";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String shapeDescription = "IfcPset_SystemFurnitureElementTypeWorkSurface.IfcPset_SystemFurnitureElementTypeWorkSurface_ShapeDescription";
}
