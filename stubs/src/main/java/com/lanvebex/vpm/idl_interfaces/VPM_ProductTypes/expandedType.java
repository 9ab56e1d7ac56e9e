/* Stand-in for the platform's CORBA enumeration of a product node's expansion state. */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

public final class expandedType {

    public static final expandedType EXPANDED = new expandedType();
    public static final expandedType NOTEXPANDED = new expandedType();

    private expandedType() {
    }

    /** The state of that number: the stand-in answers the expanded state. */
    public static expandedType from_int(int value) {
        // The number is ignored here; a generated IDL enum answers that member, or throws
        // BAD_PARAM out of range.
        return EXPANDED;
    }
}
