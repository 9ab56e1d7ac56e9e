/* Stand-in for the PLM platform's logical-definition (dslog) services: the dslog corpus OpenAPI implementation. */
package com.lanvebex.catia.xapps.dslog.implementations;

public class dslogOpenAPIImpl {
}
