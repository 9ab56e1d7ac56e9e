/* Stand-in for the PLM platform's data checker error: one error that a rule found, with its object and attributes. */
package com.calnera.vplm.dataChecker;

import java.util.Hashtable;

public class DCError {

    /** The text form of the PLM id of the object in error. */
    public String PLMID;

    private final String name;
    private final Hashtable<String, String> hashtableError = new Hashtable<>();

    public DCError(String name, String plmid) {
        this.name = name;
        this.PLMID = plmid;
    }

    public String getName() {
        return name;
    }

    public Hashtable<String, String> getHashtableError() {
        return hashtableError;
    }
}
