/* Stand-in for the PLM platform's decorated object id: an object id with the platform's decorations (none here). */
package com.calnera.apps.domain.util;

public class DecoratedOid {

    private final String oid;

    public DecoratedOid(String oid) {
        this.oid = oid;
    }

    /** The plain object id. */
    public String getOid() {
        return oid;
    }

    public String getOID() {
        return oid;
    }
}
