/*
 * Declares an empty interface that has no methods and no constants.
 */
package com.lanvebex.enovia.ChangeRequestAddons.services;

public interface ChangeServiceAddons {

}
