/*
 * Names the keys of IfcBuildingElementProxy's three editable attributes as public static strings.
 * Each has an OpenAPI description declaring it optional, public and string typed, and an edit flag
 * set true.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBuildingElementProxyAttributeDictionary
  extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBuildingElementProxy.IfcBuildingElementProxy_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcBuildingElementProxy.IfcBuildingElementProxy_Tag";

  /**
   * The codes are not in list order: 4 is PROVISIONFORVOID and 7 is PROVISIONFORSPACE, while 5 and
   * 6 are USERDEFINED and NOTDEFINED. So 7 does not mean NOTDEFINED as a sequential reading would
   * suggest, and these open cases differ from the 98 and 99 used by other dictionaries here.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL), 4 (for PROVISIONFORVOID), 7 (for PROVISIONFORSPACE), 5 (for USERDEFINED), 6 (for NOTDEFINED)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBuildingElementProxy.IfcBuildingElementProxy_PredefinedType";
}
