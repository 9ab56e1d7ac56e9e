/*
 * Declares a public class with no members, adding nothing beyond Object.
 */
package com.lanvebex.enovia.performance_spec.business_logic.util;

public class PerformanceSpecUtil {

}
