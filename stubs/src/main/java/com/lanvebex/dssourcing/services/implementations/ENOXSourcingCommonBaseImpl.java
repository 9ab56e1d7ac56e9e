/* Stand-in for the platform sourcing services: ENOXSourcingCommonBaseImpl. */
package com.lanvebex.dssourcing.services.implementations;

public class ENOXSourcingCommonBaseImpl {
}
