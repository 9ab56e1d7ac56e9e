/* Stand-in for the PLM platform's kinds of configuration dictionary elements. */
package com.lanvebex.vplm.config.enums;

public enum DictionaryElementType {
    MODEL,
    MODEL_VERSION,
    MANUFACTURING_PLAN
}
