/*
 * Holds the keys of three editable pressure settings under the group
 * IfcPset_TankTypePressureVessel, each an optional NUMBER with pascal as the example unit.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_TankTypePressureVesselAttributeDictionary extends ENOXERAttributeDictionary
{
    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String chargePressure = "IfcPset_TankTypePressureVessel.IfcPset_TankTypePressureVessel_ChargePressure";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String pressureRegulatorSetting = "IfcPset_TankTypePressureVessel.IfcPset_TankTypePressureVessel_PressureRegulatorSetting";

    @attributeEdit(true)
    @openAPIAttribute(exposition = Visibility.PUBLIC, required = false, example = "value in pascal", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    public static String reliefValveSetting = "IfcPset_TankTypePressureVessel.IfcPset_TankTypePressureVessel_ReliefValveSetting";
}
