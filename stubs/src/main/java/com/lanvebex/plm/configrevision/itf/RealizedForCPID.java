/* Stand-in for the PLM platform's configuration revision input: the impacts realized on one configured product (by its id). */
package com.lanvebex.plm.configrevision.itf;

import java.util.ArrayList;
import java.util.List;

public class RealizedForCPID {

    private final String cpidPhysicalId;
    private final List<String[]> impacts = new ArrayList<>();

    public RealizedForCPID(String cpidPhysicalId) {
        this.cpidPhysicalId = cpidPhysicalId;
    }

    /** Adds an impact: the object and connection, the zone, the operation and whether it is an update. */
    public void addImpact(String physicalId, String relId, String zone, int operation, boolean isUpdate) {
        impacts.add(new String[] {physicalId, relId, zone, String.valueOf(operation), String.valueOf(isUpdate)});
    }
}
