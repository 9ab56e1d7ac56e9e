/*
 * Declares the architecture number attribute as the V_ArchitectureNumber attribute of the
 * ArchitectureExtension interface. It is annotated as required, editable and privately exposed in
 * the API.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;

public class dslogArchitectureReferenceAttributeDictionary extends ENOXAttributeDictionary
{
    @openAPIAttribute (required = true, exposition = ENOXCommonConstants.Visibility.PRIVATE, example = "ArchitectureNumber Value..")
    @attributeEdit ( true )
    public static String ArchitectureNumber = "ArchitectureExtension.V_ArchitectureNumber";
}
