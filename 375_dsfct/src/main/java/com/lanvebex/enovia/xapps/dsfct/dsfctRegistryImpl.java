/*
 * Deprecated alias that inherits everything from the same-named class in the implementations
 * package.
 */
package com.lanvebex.enovia.xapps.dsfct;

@Deprecated
public class dsfctRegistryImpl extends com.lanvebex.enovia.xapps.dsfct.implementations.dsfctRegistryImpl{ }
