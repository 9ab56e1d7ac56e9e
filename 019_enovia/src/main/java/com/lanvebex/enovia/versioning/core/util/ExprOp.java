package com.lanvebex.enovia.versioning.core.util;

/**
 * Enum for operators for ENOVersioningQueryBuilder Add as you need...
 */
public enum ExprOp {
    EQ("=="),
    NEQ("!="),
    INF_EQ("<="),
    SUP_EQ(">=");

    /**
     * Operator text inserted directly between attribute and quoted value.
     */
    final String value;

    ExprOp(String s) {
        value = s;
    }

    String getValue() {
        return value;
    }
}
