/*
 * Lists the three editable attributes of IfcBridgeElement as keys built from the entity name, a
 * dot, and the entity name joined to the attribute by an underscore. In its OpenAPI annotation
 * each field is optional, public and string typed, and each is marked editable.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBridgeElementAttributeDictionary extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBridgeElement.IfcBridgeElement_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcBridgeElement.IfcBridgeElement_Tag";

  /**
   * Codes 1 to 9 name the segment and cable kinds, then the numbering jumps to 98 for USERDEFINED
   * and 99 for NOTDEFINED. The documented type stays STRING although each choice is a number, so
   * STAYCABLE is written as 7.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for DECKSEGMENT), 2 (for WAY), 3 (for ARCHSEGMENT), 4 (for TOWERSEGMENT), 5 (for PIERSEGMENT), 6 (for CROSSHEAD), 7 (for STAYCABLE), 8 (for SUSPENSIONCABLE), 9 (for HANGERCABLE), 98 (for USERDEFINED), 99 (for NOTDEFINED)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBridgeElement.IfcBridgeElement_PredefinedType";
}
