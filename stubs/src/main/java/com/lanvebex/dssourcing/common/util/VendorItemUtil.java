/* Stand-in for the platform sourcing services: VendorItemUtil. */
package com.lanvebex.dssourcing.common.util;

public class VendorItemUtil {
}
