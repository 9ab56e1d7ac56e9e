/* Stand-in for the PLM platform's space-planning services: one space connection found (its ends and itself, the owner). */
package com.lanvebex.catia.spw.pub.data;

public class CATSpwNavigationResultRecord {

    private final String fromPhysicalId;
    private final String toPhysicalId;
    private final String toType;
    private final String ownerPhysicalId;
    private final String ownerType;

    public CATSpwNavigationResultRecord(String fromPhysicalId, String toPhysicalId, String toType, String ownerPhysicalId,
            String ownerType) {
        this.fromPhysicalId = fromPhysicalId;
        this.toPhysicalId = toPhysicalId;
        this.toType = toType;
        this.ownerPhysicalId = ownerPhysicalId;
        this.ownerType = ownerType;
    }

    public String getFromPhysicalId() {
        return fromPhysicalId;
    }

    public String getToPhysicalId() {
        return toPhysicalId;
    }

    public String getToType() {
        return toType;
    }

    public String getOwnerPhysicalId() {
        return ownerPhysicalId;
    }

    public String getOwnerType() {
        return ownerType;
    }
}
