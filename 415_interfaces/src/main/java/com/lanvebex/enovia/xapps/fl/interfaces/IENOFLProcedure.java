/*
 * Declares an empty public class in this interfaces package, with no members.
 */
package com.lanvebex.enovia.xapps.fl.interfaces;

public class IENOFLProcedure {

}
