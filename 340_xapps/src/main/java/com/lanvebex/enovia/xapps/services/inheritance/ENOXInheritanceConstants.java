/*
 * Inheritance mode names and the short keys under which inheritance data is stored for each meta
 * type.
 */
package com.lanvebex.enovia.xapps.services.inheritance;

/**
 * Inheritance static definitions
 */
public class ENOXInheritanceConstants {

    public static final String NONE = "none";
    /**
     * updateCorpusDataInfo records inheritors only for types whose registry mode equals this
     * value.
     */
    public static final String EXPLICIT = "explicit";
    public static final String IMPLICIT = "implicit";

    /**
     * Key for the types inheriting an ancestor, while ANCESTOR_TYPES keys the ancestors of a type.
     */
    public static final String TYPES_INHERITING = "iT";
    public static final String ANCESTOR_TYPES = "aT";
    public static final String NATIVE_CONTENT = "nC";
    public static final String NATIVE_EXTENSIONS = "nE";

    public static final String SUFFIX_FOR_INHERITED = ":Inherited";

}
