package com.lanvebex.enovia.changeaction.constants;

/**
 * Holds only string constants, so changing a value changes the key every reader and writer of that
 * data must agree on.
 */
public class XChangeControlConstants {

  /**
   * Custom Data key use in the DLSC Control Dictionary containing the Change Name value
   */
  public static final String CUSTOM_DATA_CHANGE_ID_KEY = "Change Id";

  /**
   * Custom Data key use in the DLSC Control Dictionary containing the Change Identifier value (Change Chain of Change Action)
   */
  public static final String CUSTOM_DATA_CHANGE_GROUP_ID_KEY = "Change Group Id";

  /**
   * Header definition connecting the context of changes
   */
  public static final String HEADER_REST_CHANGE = "DS-Change-Authoring-Context";

  /**
   * Transaction key into the class WTPrincipall aiming to manage actual Change Action in
   * the Context of the session.<br/>
   * Only use with the "JPO-WS" namespace.
   */
  public static final String TRANSACTION_CHANGE_ID_KEY = "CHANGEID";

  /**
   * Custom data key under which change automation information is stored; renaming it would leave
   * values stored under the old key unread.
   */
  public static final String CUSTOM_DATA_CHANGE_AUTOMATION = "ChangeAutomation";

}
