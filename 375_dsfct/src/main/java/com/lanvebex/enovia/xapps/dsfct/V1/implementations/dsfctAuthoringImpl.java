/*
 * Declares an empty authoring implementation class with no fields or methods.
 */
package com.lanvebex.enovia.xapps.dsfct.V1.implementations;

public class dsfctAuthoringImpl {

}
