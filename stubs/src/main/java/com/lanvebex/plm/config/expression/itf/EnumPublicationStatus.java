/* Stand-in for the PLM platform's publication statuses of an applicability expression. */
package com.lanvebex.plm.config.expression.itf;

public enum EnumPublicationStatus {
    Applicability_Validated,
    Applicability_Rejected
}
