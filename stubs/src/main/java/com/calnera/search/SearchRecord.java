/* Stand-in for the PLM platform's index search: one object a search found. */
package com.calnera.search;

public class SearchRecord {

    private String physicalId;
    private String objectId;

    public String getPhysId() {
        return physicalId;
    }

    public String getMXId() {
        return objectId;
    }
}
