package com.lanvebex.enovia.xapps.dslog.implementations;

/**
 * Empty subclass that keeps this enovia package name resolving to the catia implementation. It
 * adds no behaviour of its own.
 */
@Deprecated
public class dslogOpenAPIImpl extends com.lanvebex.catia.xapps.dslog.implementations.dslogOpenAPIImpl {
  //this class is really private. please do not use it.
}
