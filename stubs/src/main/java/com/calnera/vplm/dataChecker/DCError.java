/* Stand-in for the PLM platform's data checker error: one error that a rule found, with its object and attributes. */
package com.calnera.vplm.dataChecker;

import java.util.Hashtable;

public class DCError {

    /** The text form of the PLM id of the object in error. */
    public String PLMID;

    private final String name;
    private final Hashtable<String, String> hashtableError = new Hashtable<>();

    /** The name of the error (its rule's error name). */
    public String Name;

    /** The id of the object in error, where the report gives it. */
    public String objectId;

    /** The error's attributes (the same table as getHashtableError). */
    public final Hashtable<String, String> hashError = hashtableError;

    private String expectedValue;

    public DCError(String name, String plmid) {
        this.name = name;
        this.Name = name;
        this.PLMID = plmid;
    }

    /** The value the report gives as the expected one; null where it gives none. */
    public String getExpectedValue() {
        return expectedValue;
    }

    public String getName() {
        return name;
    }

    public Hashtable<String, String> getHashtableError() {
        return hashtableError;
    }
}
