/*
 * Maps the three editable attributes of IfcCableCarrierFitting to keys of the form entity, dot,
 * entity, underscore, attribute. Each one is annotated as an optional public string for OpenAPI
 * and flagged editable.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcCableCarrierFittingAttributeDictionary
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
  public static String objectType = "IfcCableCarrierFitting.IfcCableCarrierFitting_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcCableCarrierFitting.IfcCableCarrierFitting_Tag";

  /**
   * The four fitting kinds take codes 1 to 4, then the numbering skips to 98 for USERDEFINED and
   * 99 for NOTDEFINED, so 5 to 97 are unused in this list.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for BEND), 2 (for CROSS), 3 (for REDUCER), 4 (for TEE), 98 (for USERDEFINED), 99 (for NOTDEFINED)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcCableCarrierFitting.IfcCableCarrierFitting_PredefinedType";
}
