/* Stand-in for the PLM platform's configuration constants: the kinds of criteria a configured entity may enable. */
package com.lanvebex.vplm.config.nav.constants;

public class ConfigurationConstants {

    public enum Criteria {
        FEATURES, STATES, UNITS, CONTEXTUAL_DATE, MANUFACTURING_PLANS, GLOBAL_DATE, MILESTONE
    }

    /** The view of an expression a filter reads. */
    public enum ExpressionView {
        CFG_EXPRVIEW_CURRENT, CFG_EXPRVIEW_PROJECTED
    }

    /** How a filter applies: strictly, or keeping all variants (150%). */
    public enum FilterMode {
        CFG_MODE_STRICT, CFG_MODE_FORCE150
    }
}
