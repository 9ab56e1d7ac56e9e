/* Stand-in for the VPM resource manager's person: no resource manager stands here, so no person has an id. */
package com.lanvebex.vpm.rscmanager;

public class Person {

    public String getId() {
        return null;
    }
}
