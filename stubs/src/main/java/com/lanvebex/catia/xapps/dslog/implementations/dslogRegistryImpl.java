/* Stand-in for the PLM platform's logical-definition (dslog) services: the dslog corpus registry implementation. */
package com.lanvebex.catia.xapps.dslog.implementations;

public class dslogRegistryImpl {
}
