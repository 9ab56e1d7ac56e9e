/* Stand-in for the PLM platform's index search: one object a search found. */
package com.calnera.search;

public class SearchRecord {

    private final String physicalId;
    private final String objectId;

    SearchRecord(String physicalId, String objectId) {
        this.physicalId = physicalId;
        this.objectId = objectId;
    }

    public String getPhysId() {
        return physicalId;
    }

    public String getMXId() {
        return objectId;
    }
}
