/*
 * Declares an authoring procedures class that has no members.
 */
package com.lanvebex.enovia.xapps.dswo.V1.procedures;

public class dswoMOMAuthoring {

}
