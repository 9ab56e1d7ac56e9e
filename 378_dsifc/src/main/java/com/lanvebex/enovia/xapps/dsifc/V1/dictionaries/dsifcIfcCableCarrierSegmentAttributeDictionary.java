/*
 * Holds the keys for the three editable attributes of IfcCableCarrierSegment, each a public static
 * string in the entity, dot, entity, underscore, attribute form, with an OpenAPI annotation and
 * attributeEdit(true).
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcCableCarrierSegmentAttributeDictionary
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
  public static String objectType = "IfcCableCarrierSegment.IfcCableCarrierSegment_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcCableCarrierSegment.IfcCableCarrierSegment_Tag";

  /**
   * This uses the same coding as the fitting dictionary: the four segment kinds are 1 to 4 and the
   * open cases are 98 and 99, so a conduit segment is written 4. The declared type is still
   * STRING.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for CABLELADDERSEGMENT), 2 (for CABLETRAYSEGMENT), 3 (for CABLETRUNKINGSEGMENT), 4 (for CONDUITSEGMENT), 98 (for USERDEFINED), 99 (for NOTDEFINED)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcCableCarrierSegment.IfcCableCarrierSegment_PredefinedType";
}
