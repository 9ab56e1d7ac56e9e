/*
 * Holds the attribute keys for the IfcBridge entity as public static strings, in a class that
 * extends ENOXERAttributeDictionary and adds no methods of its own. Each field carries an
 * openAPIAttribute annotation declaring it public, optional and string typed, plus
 * attributeEdit(true). Changing a key string changes which attribute the field names.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBridgeAttributeDictionary extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBridge.IfcBridge_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String longName = "IfcBridge.IfcBridge_LongName";

  /**
   * The example pairs numeric codes with names, so 2 selects ELEMENT. The same three-code list
   * appears in the BridgePart, Building and BuildingStorey dictionaries.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "1 (for COMPLEX), 2 (for ELEMENT), 3 (for PARTIAL)",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String compositionType = "IfcBridge.IfcBridge_CompositionType";

  /**
   * Here the allowed values are names alone, ten in all, ending with USERDEFINED and NOTDEFINED.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "ARCHED, CABLE_STAYED, CANTILEVER, CULVERT, FRAMEWORK, GIRDER, SUSPENSION, TRUSS, USERDEFINED, NOTDEFINED",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBridge.IfcBridge_PredefinedType";
}
