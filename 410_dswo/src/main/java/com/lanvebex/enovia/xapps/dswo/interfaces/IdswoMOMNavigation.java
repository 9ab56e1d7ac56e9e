/*
 * Declares an interface with no methods, so implementers add nothing.
 */
package com.lanvebex.enovia.xapps.dswo.interfaces;

public interface IdswoMOMNavigation {
}
