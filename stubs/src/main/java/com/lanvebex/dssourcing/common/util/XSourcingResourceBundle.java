/* Stand-in for the platform sourcing services: XSourcingResourceBundle. */
package com.lanvebex.dssourcing.common.util;

public class XSourcingResourceBundle {
}
