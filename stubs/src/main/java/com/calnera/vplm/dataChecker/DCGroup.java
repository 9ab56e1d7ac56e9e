/* Stand-in for the PLM platform's data checker error group: a named group of errors with its attributes. */
package com.calnera.vplm.dataChecker;

import java.util.Hashtable;

public class DCGroup {

    private final String name;
    private final Hashtable<String, String> hashtable = new Hashtable<>();

    public DCGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Hashtable<String, String> getHashtable() {
        return hashtable;
    }
}
