/* Stand-in for the platform sourcing services: SuperUserOperations. */
package com.lanvebex.dssourcing.services.helper;

public class SuperUserOperations {
}
