/* Stand-in for the platform sourcing services: StringUtil. */
package com.lanvebex.dssourcing.common.util;

public class StringUtil {
}
