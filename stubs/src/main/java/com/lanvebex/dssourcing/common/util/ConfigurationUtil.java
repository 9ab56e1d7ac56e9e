/* Stand-in for the platform sourcing services: ConfigurationUtil. */
package com.lanvebex.dssourcing.common.util;

public class ConfigurationUtil {
}
