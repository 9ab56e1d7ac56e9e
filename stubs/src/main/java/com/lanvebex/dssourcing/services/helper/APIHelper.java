/* Stand-in for the platform sourcing services: APIHelper. */
package com.lanvebex.dssourcing.services.helper;

public class APIHelper {
}
