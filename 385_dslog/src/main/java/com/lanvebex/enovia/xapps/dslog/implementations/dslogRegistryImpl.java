/*
 * Deprecated alias that adds no members and inherits everything from the catia-package
 * dslogRegistryImpl.
 */
package com.lanvebex.enovia.xapps.dslog.implementations;

@Deprecated
public class dslogRegistryImpl extends com.lanvebex.catia.xapps.dslog.implementations.dslogRegistryImpl {

}
