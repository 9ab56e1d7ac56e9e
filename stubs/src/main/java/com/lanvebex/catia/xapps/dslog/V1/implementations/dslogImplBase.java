/* Stand-in for the PLM platform's logical-definition (dslog) services: the base of a dslog service implementation. */
package com.lanvebex.catia.xapps.dslog.V1.implementations;

public class dslogImplBase {
}
