package com.lanvebex.enovia.versioning.util;

/**
 * Defines the mode used to start the completion
 */
 public enum CompletionMode {
  /**
   * Only the constant names are shown; the enum holds no extra data.
   */
  ONCE_INSTANCIABLE,
  MODELER

} // CompletionMode
