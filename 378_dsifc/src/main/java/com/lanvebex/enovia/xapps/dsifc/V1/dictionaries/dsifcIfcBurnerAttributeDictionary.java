/*
 * Declares the three editable attribute keys of IfcBurner as public static strings, each an
 * optional, public, string-typed OpenAPI attribute marked editable.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBurnerAttributeDictionary
  extends ENOXERAttributeDictionary {

  /**
   * Key values join entity and attribute, as in "IfcBurner.IfcBurner_ObjectType"; changing the
   * string changes the attribute the field points at.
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
  public static String objectType = "IfcBurner.IfcBurner_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcBurner.IfcBurner_Tag";

  /**
   * Only USERDEFINED and NOTDEFINED are offered, so no specific burner kind is listed.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "USERDEFINED, NOTDEFINED",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBurner.IfcBurner_PredefinedType";
}
