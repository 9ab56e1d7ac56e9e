/* Stand-in for the PLM platform's answer to valuating a knowledge parameter: done, or why not. */
package com.lanvebex.parameter_interfaces;

public enum PLMParm_ValuationStatus {
    VALUATION_OK, UNAUTHORIZED, INVALID_RANGE, OUT_OF_RANGE, BAD_STRING_FORMAT, BAD_AUTH_VALUES_SIZE
}
