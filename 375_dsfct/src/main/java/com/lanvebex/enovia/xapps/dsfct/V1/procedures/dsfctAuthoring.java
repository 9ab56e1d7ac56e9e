/*
 * Declares an empty authoring procedures class with no fields or methods.
 */
package com.lanvebex.enovia.xapps.dsfct.V1.procedures;

public class dsfctAuthoring {

}
