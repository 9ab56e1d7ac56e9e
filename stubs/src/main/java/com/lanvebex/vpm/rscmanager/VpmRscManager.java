/* Stand-in for the VPM resource manager: its persons are the store's (each a Person object, plm-users.properties); the
 * store keeps no organizations or projects, so it finds no context of a person. */
package com.lanvebex.vpm.rscmanager;

import matrix.db.Store;

public class VpmRscManager {

    /** The persons of the store whose name matches the pattern ("" or "*": all), in the store's order. */
    public static Person[] getPersons(String s) {
        return Store.get().find("Person", s, null, null, null).stream().map(person -> new Person(person.name)).toArray(Person[]::new);
    }

    /** The contexts of a person: no resource manager stands here, so none. */
    public static Context[] getContextsByPerson(String personId) {
        return null;
    }
}
