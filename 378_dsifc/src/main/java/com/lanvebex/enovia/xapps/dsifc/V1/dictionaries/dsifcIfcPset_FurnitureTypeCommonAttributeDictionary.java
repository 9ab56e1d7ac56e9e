/*
 * Collects nine general furniture properties as static attribute keys, each built from the
 * IfcPset_FurnitureTypeCommon prefix, a dot, the prefix again and an underscore-joined property
 * name. Every key is marked editable and optional in the public OpenAPI schema. Five are strings,
 * three are numbers in metres and one is a boolean. Every Java field is a String that holds only
 * the key name, so the dataType annotation records the value type each key expects.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_FurnitureTypeCommonAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_FurnitureTypeCommonAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String reference = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_Reference";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String status = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_Status";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String description = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_Description";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String style = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_Style";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalHeight = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_NominalHeight";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalLength = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_NominalLength";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String nominalDepth = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_NominalDepth";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String mainColor = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_MainColor";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    public static String isBuiltIn = "IfcPset_FurnitureTypeCommon.IfcPset_FurnitureTypeCommon_IsBuiltIn";
}
