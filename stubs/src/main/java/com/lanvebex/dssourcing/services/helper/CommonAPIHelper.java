/* Stand-in for the platform sourcing services' service helper. */
package com.lanvebex.dssourcing.services.helper;

import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;

public class CommonAPIHelper implements ENOComponentSourcingConstants {
}
