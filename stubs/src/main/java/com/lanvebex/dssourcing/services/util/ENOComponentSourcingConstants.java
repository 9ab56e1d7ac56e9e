/* Stand-in for the platform sourcing services: ENOComponentSourcingConstants. */
package com.lanvebex.dssourcing.services.util;

public class ENOComponentSourcingConstants {
}
