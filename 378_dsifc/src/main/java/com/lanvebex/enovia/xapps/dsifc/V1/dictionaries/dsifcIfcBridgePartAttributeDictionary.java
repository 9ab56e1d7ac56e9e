/*
 * Declares the editable attribute keys of IfcBridgePart as five fields. Each is a public static
 * string of the form "IfcBridgePart.IfcBridgePart_<Attribute>" and carries an OpenAPI description
 * and an edit flag. The class declares no methods of its own, only these fields and their
 * annotations.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBridgePartAttributeDictionary extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBridgePart.IfcBridgePart_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String longName = "IfcBridgePart.IfcBridgePart_LongName";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String compositionType = "IfcBridgePart.IfcBridgePart_CompositionType";

  /**
   * The code list is not in numeric order: 1 to 10 come first, then 98 and 99, then 11 to 15 for
   * the structure and segment kinds. Reading the list top to bottom therefore does not give rising
   * numbers, and the highest code is 99, not 15.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for SPAN), 2 (for ANCHORBLOCK), 3 (for DECK), 4 (for TOWER), 5 (for SUSPENSIONSYSTEM), 6 (for STAYBELT), 7 (for HANGERBELT), 8 (for ARCH), 9 (for PIER), 10 (for ABUTMENT), 98 (for USERDEFINED), 99 (for NOTDEFINED), 11 (for SUBSTRUCTURE), 12 (for SUPERSTRUCTURE), 13 (for SURFACESTRUCTURE), 14 (for DECK_SEGMENT), 15 (for PIER_SEGMENT)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBridgePart.IfcBridgePart_PredefinedType";

  /**
   * UsageType lists six plain names with no codes, unlike predefinedType just above it in the same
   * class.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "LATERAL, LONGITUDINAL, REGION, VERTICAL, USERDEFINED, NOTDEFINED",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String usageType = "IfcBridgePart.IfcBridgePart_UsageType";
}
