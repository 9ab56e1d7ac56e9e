/* Stand-in for the platform sourcing services: UIUtil. */
package com.lanvebex.dssourcing.common.util;

public class UIUtil {
}
