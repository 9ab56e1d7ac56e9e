/*
 * Maps six IfcPset_SpaceCommon attributes to Java fields holding their qualified names, each
 * annotated as editable and not required. One string, three booleans and two numeric areas in
 * square metre are declared through the dataType value of each annotation. The shared pattern, set
 * name plus dot plus prefixed attribute name, lets a reader recover the property set from any
 * value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcPset_SpaceCommonAttributeDictionary extends ENOXERAttributeDictionary{
    /**
     * Reference is free text with an empty example, so no format is described for it.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.STRING)
    static public String reference = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_Reference";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String isExternal = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_IsExternal";
    /**
     * Gross and net planned areas share the square-metre unit text, so a 12 m by 5 m room is
     * entered as 60.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String grossPlannedArea = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_GrossPlannedArea";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "value in square metre", dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER)
    static public String netPlannedArea = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_NetPlannedArea";
    /**
     * This flag and handicapAccessible are separate booleans; setting one leaves the other unset.
     */
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false , example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String publiclyAccessible = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_PubliclyAccessible";
    @attributeEdit(true)
    @openAPIAttribute(exposition = ENOXCommonConstants.Visibility.PUBLIC, required = false, example = "", dataType = ENOXCommonConstants.attributeOpenAPIType.BOOLEAN)
    static public String handicapAccessible = "IfcPset_SpaceCommon.IfcPset_SpaceCommon_HandicapAccessible";
}
