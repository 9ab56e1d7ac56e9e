/* Stand-in for the platform sourcing services: ClientRestRequestUtil. */
package com.lanvebex.dssourcing.services.helper;

public class ClientRestRequestUtil {
}
