/* Stand-in for the PLM platform's object identifier (Oxid): the physical id, type and kind of an object or a connection of the store. */
package com.lanvebex.platform.model;

public class Oxid {

    /** Whether the identifier names a business object or a connection. */
    public enum Kind {
        BUSINESSOBJECT("businessobject"), CONNECTION("connection");

        private final String mqlName;

        Kind(String mqlName) {
            this.mqlName = mqlName;
        }

        /** The kind's name in the kernel's language. */
        public String toMqlObj() {
            return mqlName;
        }
    }

    private final String physicalid;
    private final String type;
    private final Kind kind;

    public Oxid(String physicalid, String type, Kind kind) {
        this.physicalid = physicalid;
        this.type = type;
        this.kind = kind;
    }

    public String getPhysicalid() {
        return physicalid;
    }

    /** The identifier's id: its physical id. */
    public String getId() {
        return physicalid;
    }

    public String getType() {
        return type;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Oxid && ((Oxid) other).physicalid.equals(physicalid);
    }

    @Override
    public int hashCode() {
        return physicalid.hashCode();
    }
}
