/*
 * Declares four geotechnical-assembly property keys as static strings of the form set name, dot,
 * set name, underscore, property name. Each is annotated as editable and as an optional public
 * OpenAPI string. Two of them, purpose and status, carry enumeration labels in their example.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Extends the attribute dictionary base and adds only static keys; the constructor just calls the
 * base.
 */
public class dsifcIfcPset_GeotechnicalAssemblyCommonAttributeDictionary extends ENOXERAttributeDictionary{

    public dsifcIfcPset_GeotechnicalAssemblyCommonAttributeDictionary()
    {
        super();
    }

    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String limitations = "IfcPset_GeotechnicalAssemblyCommon.IfcPset_GeotechnicalAssemblyCommon_Limitations";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String methodology = "IfcPset_GeotechnicalAssemblyCommon.IfcPset_GeotechnicalAssemblyCommon_Methodology";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "SITE_INVESTIGATION, HYDROCARBON, FEEDSTOCK, MINERAL, GEOLOGICAL, HYDROGEOLOGICAL, DEPOSIT, STORAGE, ENVIRONMENTAL, PEDOLOGICAL, GEOTHERMAL, USERDEFINED, NOTKNOWN, NOTDEFINED", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String purpose = "IfcPset_GeotechnicalAssemblyCommon.IfcPset_GeotechnicalAssemblyCommon_Purpose";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String status = "IfcPset_GeotechnicalAssemblyCommon.IfcPset_GeotechnicalAssemblyCommon_Status";
}
