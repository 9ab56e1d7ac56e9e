/*
 * Holds the keys of eight editable assembly attributes under the group IfcPset_Tekla_Assemblies:
 * mostly strings, plus two kilogram weights and one integer. The suffixes are upper case with
 * underscores, so each field name is the suffix with only its first letter lowercased, for example
 * ASSEMBLY_POS becomes aSSEMBLY_POS.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_Tekla_AssembliesAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String aSSEMBLY_POS = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_ASSEMBLY_POS";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String aSSEMBLY_POSITION_CODE = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_ASSEMBLY_POSITION_CODE";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String aSSEMBLY_TOP_LEVEL = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_ASSEMBLY_TOP_LEVEL";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String aSSEMBLY_BOTTOM_LEVEL = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_ASSEMBLY_BOTTOM_LEVEL";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String wEIGHT = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_WEIGHT";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kilogram", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String cAST_UNIT_REBAR_WEIGHT = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_CAST_UNIT_REBAR_WEIGHT";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.INTEGER)
    public static String aCN = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_ACN";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String cAST_UNIT_TYPE = "IfcPset_Tekla_Assemblies.IfcPset_Tekla_Assemblies_CAST_UNIT_TYPE";
}
