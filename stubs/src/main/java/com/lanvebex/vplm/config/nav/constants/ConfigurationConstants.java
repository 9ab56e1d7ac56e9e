/* Stand-in for the PLM platform's configuration constants: the kinds of criteria a configured entity may enable. */
package com.lanvebex.vplm.config.nav.constants;

public class ConfigurationConstants {

    public enum Criteria {
        FEATURES
    }
}
