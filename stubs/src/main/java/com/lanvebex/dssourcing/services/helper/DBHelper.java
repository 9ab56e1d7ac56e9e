/* Stand-in for the platform sourcing services: DBHelper. */
package com.lanvebex.dssourcing.services.helper;

public class DBHelper {
}
