/*
 * Holds the keys of IfcBuildingStorey's four editable attributes as public static strings of the
 * form "IfcBuildingStorey.IfcBuildingStorey_<Attribute>". Each carries an OpenAPI annotation and
 * attributeEdit(true), and all but the elevation are typed as strings.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBuildingStoreyAttributeDictionary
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
  public static String objectType = "IfcBuildingStorey.IfcBuildingStorey_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String longName = "IfcBuildingStorey.IfcBuildingStorey_LongName";

  /**
   * Codes 1, 2 and 3 select COMPLEX, ELEMENT and PARTIAL, matching the composition lists of the
   * building and bridge dictionaries.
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
  public static String compositionType = "IfcBuildingStorey.IfcBuildingStorey_CompositionType";

  /**
   * This is the only NUMBER field in the class, and its example gives metres as the unit, so a
   * storey 3.2 m up is written 3.2.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "value in metre",
    dataType = ENOXCommonConstants.attributeOpenAPIType.NUMBER
  )
  @attributeEdit(
    true
  )
  public static String elevation = "IfcBuildingStorey.IfcBuildingStorey_Elevation";
}
