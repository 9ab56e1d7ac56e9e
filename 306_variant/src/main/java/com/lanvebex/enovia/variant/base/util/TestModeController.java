package com.lanvebex.enovia.variant.base.util;

/**
 * Switch of the test mode of the variant editors. The stand-alone mains enable the full
 * test mode, in which every component asks for its test behaviour (local test data
 * instead of the server's where it has some); otherwise no component is in test mode.
 */
public class TestModeController {

  /**
   * Static, so enabling the switch affects every component in the JVM; nothing here turns it off
   * again.
   */
  private static boolean fullTestMode = false;

  private TestModeController() {
  }

  public static void enableFullTestMode() {
    fullTestMode = true;
  }

  public static boolean isFullTestMode() {
    return fullTestMode;
  }

  /**
   * Whether the named component runs in test mode.
   */
  public static boolean isTestMode(String component) {
    // The component name is not consulted: every component gets the same answer from the global
    // switch.
    return fullTestMode;
  }
}
