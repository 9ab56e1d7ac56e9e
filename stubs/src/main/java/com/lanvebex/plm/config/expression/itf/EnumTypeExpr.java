/* Stand-in for the PLM platform's expression formats. */
package com.lanvebex.plm.config.expression.itf;

public enum EnumTypeExpr {
    TypeXML,
    TypeXSLTransformed,
    TypeJSON
}
