/*
 * Holds the single editable sizing-method attribute of the IfcPset_DamperOccurrence property set
 * as a qualified name, typed STRING and marked optional.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_DamperOccurrenceAttributeDictionary extends ENOXERAttributeDictionary {

    /**
     * The example lists the labels on offer and ends with NOTKNOWN and UNSET, for a value that is
     * not known or not set.
     */
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "NOMINAL, EXACT, NOTKNOWN, UNSET",
            dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
    )
    @attributeEdit(
            true
    )
    public static  String sizingMethod="IfcPset_DamperOccurrence.IfcPset_DamperOccurrence_SizingMethod";


}
