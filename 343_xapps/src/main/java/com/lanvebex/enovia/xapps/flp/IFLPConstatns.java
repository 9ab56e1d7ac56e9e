/*
 * Declares five string constants, which are implicitly public static final, so implementing or
 * referencing code can share them as keys.
 */
package com.lanvebex.enovia.xapps.flp;

/**
 * The FLP Constants
 *
 */
public interface IFLPConstatns {

    String IMPLEMENTING = "implementing";
    String IMPLEMENTED = "implemented";
    String IMPLEMENTED_BY = "implementedBy";
    String IS_IMPLEMENTING_PATH = "isImplementingPath";
    String IS_IMPLEMENTEDBY_PATH = "isImplementedByPath";
}
