/*
 * Declares an empty class for protected dslog architecture number procedures.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.procedures.dslog;

public class dslogArchitectureNumberPROTECTED {

}
