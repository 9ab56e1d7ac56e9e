/* Stand-in for the PLM platform's status of a bound of a knowledge parameter's range. */
package com.lanvebex.parameter_interfaces;

public enum PLMParm_RangeStatus {
    UNDEFINED, INCLUSIVE, EXCLUSIVE
}
