/* Stand-in for the VPM resource manager's person: a person of the store, its id the person's name. */
package com.lanvebex.vpm.rscmanager;

public class Person {

    private final String id;

    public Person(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
