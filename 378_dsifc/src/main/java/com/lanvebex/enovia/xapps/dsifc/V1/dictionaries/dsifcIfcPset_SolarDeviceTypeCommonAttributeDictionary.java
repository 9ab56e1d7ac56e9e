/*
 * Holds the qualified names of two string attributes of the IfcPset_SolarDeviceTypeCommon property
 * set as static fields on an ENOXERAttributeDictionary subclass, each annotated as editable and
 * not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SolarDeviceTypeCommonAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * The empty example gives clients no sample value, unlike the status field below.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String reference = "IfcPset_SolarDeviceTypeCommon.IfcPset_SolarDeviceTypeCommon_Reference";
    /**
     * The allowed status words appear only in the example text, while the declared type stays
     * STRING rather than an enumeration.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String status = "IfcPset_SolarDeviceTypeCommon.IfcPset_SolarDeviceTypeCommon_Status";
}
