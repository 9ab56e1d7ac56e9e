/* Stand-in for the platform sourcing services: CommonAPIHelper. */
package com.lanvebex.dssourcing.services.helper;

public class CommonAPIHelper {
}
