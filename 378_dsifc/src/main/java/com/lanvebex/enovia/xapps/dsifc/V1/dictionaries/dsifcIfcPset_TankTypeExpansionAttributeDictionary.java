/*
 * Holds the keys of three editable pressure settings under the group IfcPset_TankTypeExpansion,
 * each an optional NUMBER whose example gives pascal as the unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankTypeExpansionAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String chargePressure = "IfcPset_TankTypeExpansion.IfcPset_TankTypeExpansion_ChargePressure";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String pressureRegulatorSetting = "IfcPset_TankTypeExpansion.IfcPset_TankTypeExpansion_PressureRegulatorSetting";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String reliefValveSetting = "IfcPset_TankTypeExpansion.IfcPset_TankTypeExpansion_ReliefValveSetting";
}
