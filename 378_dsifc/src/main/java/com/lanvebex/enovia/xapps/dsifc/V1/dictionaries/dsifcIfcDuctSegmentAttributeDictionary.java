/*
 * Lists the three editable IfcDuctSegment attributes as qualified identifier strings. Each has the
 * same editable, public and optional annotations. All three are string-typed, including the coded
 * predefined type.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

/**
 * Dictionary enumerating the attributes for IfcDuctSegment type
 */

public class dsifcIfcDuctSegmentAttributeDictionary extends ENOXERAttributeDictionary {

    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String objectType = "IfcDuctSegment.IfcDuctSegment_ObjectType";

    /**
     * Like objectType, this has no sample value and no fixed set of allowed values. Any text is
     * documented as acceptable.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String tag = "IfcDuctSegment.IfcDuctSegment_Tag";
    
    /**
     * Only two concrete kinds are coded: 1 for RIGIDSEGMENT and 2 for FLEXIBLESEGMENT. USERDEFINED
     * and NOTDEFINED follow the 98 and 99 convention of the duct fitting dictionary.
     */
    @attributeEdit(value = true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "1 (for RIGIDSEGMENT), 2 (for FLEXIBLESEGMENT), 98 (for USERDEFINED), 99 (for NOTDEFINED)", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    public static String predefinedType = "IfcDuctSegment.IfcDuctSegment_PredefinedType";

}
