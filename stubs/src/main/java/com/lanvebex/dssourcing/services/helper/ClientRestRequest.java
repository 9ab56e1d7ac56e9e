/* Stand-in for the platform sourcing services: ClientRestRequest. */
package com.lanvebex.dssourcing.services.helper;

public class ClientRestRequest {
}
