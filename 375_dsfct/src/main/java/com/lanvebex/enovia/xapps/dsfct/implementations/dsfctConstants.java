/*
 * Declares a constants class that holds no constants, fields or methods.
 */
package com.lanvebex.enovia.xapps.dsfct.implementations;

public class dsfctConstants {

}
