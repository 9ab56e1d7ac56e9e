/*
 * Maps two editable attributes of the IfcPset_DamperTypeControlDamper property set to qualified
 * names: a numeric torque range and an enumerated operation characteristic, both optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperTypeControlDamperAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The example names newton per metre as the unit, so the value is sent as a plain number in
     * that unit.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "value in newton per metre",
            dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
    )
    @attributeEdit(
            true
    )
    public static  String torqueRange="IfcPset_DamperTypeControlDamper.IfcPset_DamperTypeControlDamper_TorqueRange";
    /**
     * The operation labels offer LINEAR and EXPONENTIAL, plus OTHER, NOTKNOWN and UNSET for the
     * remaining cases.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "LINEAR, EXPONENTIAL, OTHER, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String controlDamperOperation="IfcPset_DamperTypeControlDamper.IfcPset_DamperTypeControlDamper_ControlDamperOperation";


}
