/*
 * Collects the keys of IfcBuilding's twelve editable attributes as public static strings, each
 * naming the entity and then the entity plus attribute, for example
 * "IfcBuilding.IfcBuilding_LongName". Most are documented as strings, but the two elevations are
 * declared NUMBER with the example "value in metre". The address is flattened into separate fields
 * whose names put BuildingAddress before the part, so each part is its own key rather than one
 * nested value.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;

public class dsifcIfcBuildingAttributeDictionary extends ENOXERAttributeDictionary {

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String objectType = "IfcBuilding.IfcBuilding_ObjectType";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String longName = "IfcBuilding.IfcBuilding_LongName";

  /**
   * Codes 1, 2 and 3 stand for COMPLEX, ELEMENT and PARTIAL, the same list used by the bridge,
   * bridge part and storey dictionaries.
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
  public static String compositionType = "IfcBuilding.IfcBuilding_CompositionType";

  /**
   * Unlike the string fields, this one is documented as NUMBER, and its example gives metres as
   * the unit, so an elevation of 12.5 means 12.5 m.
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
  public static String elevationOfRefHeight = "IfcBuilding.IfcBuilding_ElevationOfRefHeight";

  /**
   * Same type and unit as the reference height above; the two are separate keys, and nothing in
   * this class relates one value to the other.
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
  public static String elevationOfTerrain = "IfcBuilding.IfcBuilding_ElevationOfTerrain";

  /**
   * From here on each field is one part of the building address and is typed STRING. Each key is
   * "IfcBuilding_BuildingAddress_" plus the part, so InternalLocation becomes
   * "IfcBuilding.IfcBuilding_BuildingAddress_InternalLocation".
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
  public static String buildingAddress_InternalLocation = "IfcBuilding.IfcBuilding_BuildingAddress_InternalLocation";

  /**
   * AddressLines has a plural name but is declared as a single STRING attribute like the other
   * address parts.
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
  public static String buildingAddress_AddressLines = "IfcBuilding.IfcBuilding_BuildingAddress_AddressLines";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String buildingAddress_PostalBox = "IfcBuilding.IfcBuilding_BuildingAddress_PostalBox";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String buildingAddress_Town = "IfcBuilding.IfcBuilding_BuildingAddress_Town";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String buildingAddress_Region = "IfcBuilding.IfcBuilding_BuildingAddress_Region";

  /**
   * PostalCode is typed STRING, not NUMBER, so codes with letters or leading zeros keep their
   * written form.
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
  public static String buildingAddress_PostalCode = "IfcBuilding.IfcBuilding_BuildingAddress_PostalCode";

  @openAPIAttribute(
    exposition = ENOXCommonConstants.Visibility.PUBLIC,
    required = false,
    example = "",
    dataType = ENOXCommonConstants.attributeOpenAPIType.STRING
  )
  @attributeEdit(
    true
  )
  public static String buildingAddress_Country = "IfcBuilding.IfcBuilding_BuildingAddress_Country";
}
