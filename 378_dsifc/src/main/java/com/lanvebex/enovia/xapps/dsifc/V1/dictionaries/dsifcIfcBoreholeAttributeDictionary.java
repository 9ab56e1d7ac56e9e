/*
 * Maps the editable attributes of the IfcBorehole entity to string keys, one public static field
 * per attribute, each tagged for the OpenAPI description and marked editable. Every key is the
 * entity name, a dot, then the entity name joined to the attribute by an underscore, as in
 * "IfcBorehole.IfcBorehole_Tag".
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBoreholeAttributeDictionary extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBorehole.IfcBorehole_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String tag = "IfcBorehole.IfcBorehole_Tag";

  /**
   * The allowed values are listed by name only, with no numeric codes, unlike the coded lists in
   * several sibling dictionaries.
   */
  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "COREDRILLING, DESTRUCTIVEDRILLING, TRIALPIT, USERDEFINED, NOTDEFINED",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String predefinedType = "IfcBorehole.IfcBorehole_PredefinedType";
}
