/*
 * Gives the keys for IfcBuildingElementPart's three editable attributes, each a public static
 * string of the form entity, dot, entity, underscore, attribute. Each is annotated as an optional
 * public string and marked editable with attributeEdit(true).
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBuildingElementPartAttributeDictionary
  extends ENOXERAttributeDictionary {

  /**
   * ObjectType and Tag share identical annotation values and differ only in the key they hold.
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
  public static String objectType = "IfcBuildingElementPart.IfcBuildingElementPart_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcBuildingElementPart.IfcBuildingElementPart_Tag";

  /**
   * Seven choices, five part kinds plus USERDEFINED and NOTDEFINED, are listed by name with no
   * numeric codes.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "INSULATION, PRECASTPANEL, APRON, ARMOURUNIT, SAFETYCAGE, USERDEFINED, NOTDEFINED",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBuildingElementPart.IfcBuildingElementPart_PredefinedType";
}
