/* Stand-in for the VPM resource manager: no resource manager stands here, so it finds no person and no context. */
package com.lanvebex.vpm.rscmanager;

public class VpmRscManager {

    public static Person[] getPersons(String s) {
        return null;
    }

    /** The contexts of a person: no resource manager stands here, so none. */
    public static Context[] getContextsByPerson(String personId) {
        return null;
    }
}
