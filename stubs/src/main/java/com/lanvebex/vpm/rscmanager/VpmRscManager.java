/* Stand-in for the VPM resource manager: no resource manager stands here, so it finds no person. */
package com.lanvebex.vpm.rscmanager;

public class VpmRscManager {

    public static Person[] getPersons(String s) {
        return null;
    }
}
