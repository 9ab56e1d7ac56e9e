/*
 * Holds shared string keys, type names, relationship names and attribute names, so that
 * engineering item code refers to one definition of each literal.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

public final class dsengEngItemConstants {
    // Custom Attributes
    public static final String CONSTANT_POSITION_MATRIX_KEY = "dseng:position";
    public static final String CONSTANT_ENG_INSTANCE_KEY = "dseng:EngInstance";
    /**
     * Twelve component keys under the position key: nine aXY matrix entries in row order, then u1
     * to u3; code that reads or writes a position in this order must keep it.
     */
    public static final String CONSTANT_ARR_POSITION_MATRIX_KEYS[] =
    {
        "a11",
        "a12",
        "a13",
        "a21",
        "a22",
        "a23",
        "a31",
        "a32",
        "a33",
        "u1",
        "u2",
        "u3"

    };

    public static final String TYPE_VPMREFERENCE = "VPMReference";
    public static final String TYPE_VPMREPREFERENCE = "VPMRepReference";
    /**
     * Relationship names, kept apart from the object type names above.
     */
    public static final String RELATIONSHIP_VPMINSTANCE = "VPMInstance";
    public static final String RELATIONSHIP_VPMREPINSTANCE = "VPMRepInstance";
    public static final String INTERFACE_EnterpriseReference = "EnterpriseExtension";
    public static final String ATTR_V_PartNumber = "V_PartNumber";
    public static final String PAYLOAD_IDENTIFIER = "identifier";
    public static final String REFERENCED_OBJECTS = "referencedObjects";

}
