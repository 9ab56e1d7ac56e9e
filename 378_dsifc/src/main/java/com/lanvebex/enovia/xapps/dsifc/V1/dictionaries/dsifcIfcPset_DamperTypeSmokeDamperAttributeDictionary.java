/*
 * Holds the one editable attribute of the IfcPset_DamperTypeSmokeDamper property set, controlType,
 * as an optional STRING under its qualified set-and-attribute name.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperTypeSmokeDamperAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * Unlike the enumerated damper attributes, no list of labels is given here, so the value is
     * free text.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String controlType="IfcPset_DamperTypeSmokeDamper.IfcPset_DamperTypeSmokeDamper_ControlType";


}
