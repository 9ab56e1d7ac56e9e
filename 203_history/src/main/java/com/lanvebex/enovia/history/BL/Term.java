/*
 * Package-private enum of four term constants, reachable only inside the BL package.
 */
package com.lanvebex.enovia.history.BL;

enum Term {
  Type, Relationship, Attribute, Interface;
}
