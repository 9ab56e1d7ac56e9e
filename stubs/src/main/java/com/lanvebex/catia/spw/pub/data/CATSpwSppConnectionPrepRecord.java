/* Stand-in for the PLM platform's space-planning services: what to connect by one space connection (from, to). */
package com.lanvebex.catia.spw.pub.data;

public class CATSpwSppConnectionPrepRecord {

    private final String fromType;
    private final String fromId;
    private final String toType;
    private final String toId;

    public CATSpwSppConnectionPrepRecord(String fromType, String fromId, String toType, String toId) {
        this.fromType = fromType;
        this.fromId = fromId;
        this.toType = toType;
        this.toId = toId;
    }

    public String getFromType() {
        return fromType;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToType() {
        return toType;
    }

    public String getToId() {
        return toId;
    }
}
