/* Stand-in for the PLM platform's object identifier (Oxid): the physical id, type and kind of an object or a connection of the store. */
package com.lanvebex.platform.model;

public class Oxid {

    private final String physicalid;
    private final String type;
    private final BaseKind kind;

    public Oxid(String physicalid, String type, BaseKind kind) {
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

    public BaseKind getKind() {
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
