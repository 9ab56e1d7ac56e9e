/* Stand-in for the platform sourcing services: ENOXSourcingAppContext. */
package com.lanvebex.dssourcing.services.context;

public class ENOXSourcingAppContext {
}
