/*
 * Holds shared string constants and a Visibility enum; all fields are static final, so callers
 * read them without an instance.
 */
package com.lanvebex.enovia.xapps.constants;

public class ENOXCommonConstants {
  /** ENUM Start **/
  public enum Visibility {
    /**
     * The constants are lowercase, so Visibility.valueOf accepts only exact lowercase text such as
     * "internal", and name() returns it unchanged.
     */
    external, internal, restricted
  }
  /** ENUM End **/
  public static final String OPENAPI_PARAM_DEFAULT = "default";
  /**
   * Capitalised "All", unlike the lowercase "default" values around it; equals comparisons are
   * case-sensitive.
   */
  public static final String OPENAPI_PARAM_ALL = "All";

  /**
   * Shares the value "default" with OPENAPI_PARAM_DEFAULT and OPENAPI_TAG_DEFAULT, so a string
   * match cannot tell these three apart.
   */
  public static final String OPENAPI_RESPONSE_DEFAULT = "default";
  public static final String OPENAPI_TAG_DEFAULT = "default";

  public static final String TOTAL_ITEMS = "totalItems";
  public static final String MEMBER = "member";
  public static final String ID = "id";

  public static final String STATE = "state";
  public static final String OWNER = "owner";
  public static final String ORGANIZATION = "organization";
  public static final String COLLABSPACE = "collabspace";
  public static final String type = "type";
  public static final String versionName = "versionName";

  public static final String items = "items";
  public static final String attributes = "attributes";
  public static final String instances = "instances";
  public static final String parents = "parents";
  public static final String parentID = "parentID";
  public static final String referencedID = "referencedID";
  public static final String referencedObject = "referencedObject";
  /**
   * Same value as ID, so both constants name the same "id" key.
   */
  public static final String referencedObjectID = "id";
  public static final String instanceID = "instanceID";

  public static final String referencedItem = "referencedItem";
  public static final String scemantic = "scemantic";
  public static final String name = "name";
  public static final String description = "description";
  public static final String symbolicName = "symbolicName";
  public static final String alias = "alias";
  public static final String fromID = "fromID";
  public static final String toID = "toID";
  public static final String connections = "connections";
  public static final String from = "from";
  public static final String to = "to";
  public static final String objectID = "objectID";
  public static final String interfaceID = "interfaceID";
  /**
   * Lowercase with no separator, unlike camel-case constants such as objectID.
   */
  public static final String PHYSICAL_ID = "physicalid";
  public static final String source = "source";
  public static final String relativePath = "relativePath";

  /**
   * The only value here containing a space.
   */
  public static final String attributeName = "Attribute name";
  public static final String cestamp = "cestamp";
  public static final String partNumber = "partNumber";
  /**
   * Prefix and name joined by a colon, the one value here in that form.
   */
  public static final String attributeGroupName = "dseno:EnterpriseAttributes";
  public static final String attributeEditBusinessLogicCheck = "attributeEditBusinessLogicCheck";



}
