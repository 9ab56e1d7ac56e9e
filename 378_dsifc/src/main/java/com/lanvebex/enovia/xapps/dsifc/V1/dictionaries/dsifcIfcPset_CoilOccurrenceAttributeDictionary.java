/*
 * Declares one BOOLEAN attribute key,
 * IfcPset_CoilOccurrence.IfcPset_CoilOccurrence_HasSoundAttenuation, as a field of an
 * ENOXERAttributeDictionary subclass. The field carries attributeEdit set to true and an
 * openAPIAttribute that is public and not required.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_CoilOccurrenceAttributeDictionary extends ENOXERAttributeDictionary {

    // Attributes

    @attributeEdit(value = true)
    @openAPIAttribute(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            required = false,
            example = "",
            dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN
    )
    public static String hasSoundAttenuation = "IfcPset_CoilOccurrence.IfcPset_CoilOccurrence_HasSoundAttenuation";
}
