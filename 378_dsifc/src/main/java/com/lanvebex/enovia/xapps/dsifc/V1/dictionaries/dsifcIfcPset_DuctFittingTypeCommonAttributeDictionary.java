/*
 * Declares five optional, editable attribute keys for the common duct fitting type property set,
 * each prefixed "IfcPset_DuctFittingTypeCommon.". The key strings are the same as in the duct
 * segment type dictionary apart from that prefix and the extra fields there.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.attributeOpenAPIType;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DuctFittingTypeCommonAttributeDictionary  extends ENOXERAttributeDictionary {

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "", dataType = attributeOpenAPIType.STRING)
    public static String reference = "IfcPset_DuctFittingTypeCommon.IfcPset_DuctFittingTypeCommon_Reference";
    /**
     * The allowed status words appear only in the example text, and dataType is STRING. Nothing
     * here limits input to NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN or UNSET.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "NEW, EXISTING, DEMOLISH, TEMPORARY, OTHER, NOTKNOWN, UNSET", dataType = attributeOpenAPIType.STRING)
    public static String status = "IfcPset_DuctFittingTypeCommon.IfcPset_DuctFittingTypeCommon_Status";
    /**
     * pressureClass and pressureRange are both NUMBER values in pascal, so 2 kPa is given as 2000.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = attributeOpenAPIType.NUMBER)
    public static String pressureClass = "IfcPset_DuctFittingTypeCommon.IfcPset_DuctFittingTypeCommon_PressureClass";
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = attributeOpenAPIType.NUMBER)
    public static String pressureRange = "IfcPset_DuctFittingTypeCommon.IfcPset_DuctFittingTypeCommon_PressureRange";
    /**
     * temperatureRange is expected in kelvin, so 20 °C corresponds to 293.15.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in kelvin", dataType = attributeOpenAPIType.NUMBER)
    public static String temperatureRange = "IfcPset_DuctFittingTypeCommon.IfcPset_DuctFittingTypeCommon_TemperatureRange";

}
