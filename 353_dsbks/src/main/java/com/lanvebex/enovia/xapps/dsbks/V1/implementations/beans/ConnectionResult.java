/*
 * Mutable bean reporting a result: a collection of added strings, counts of items added and
 * already present, an information text and an error map, all set and read through plain accessors.
 */
package com.lanvebex.enovia.xapps.dsbks.V1.implementations.beans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ConnectionResult {
    Collection<String> added = null;
    int numberAdded = 0;
    int numberPresent = 0;
    String information = null;
    Map<String,String> error = null;

    public Collection<String> getAdded() {
        // Never returns null: when nothing was set, it hands back a new empty list, so additions
        // made to that list are not stored in the bean.
        return added != null ? added : new ArrayList<>();
    }

    public void setAdded(Collection<String> added) {
        this.added = added;
    }

    public int getNumberAdded() {
        return numberAdded;
    }

    public void setNumberAdded(int numberAdded) {
        this.numberAdded = numberAdded;
    }

    public int getNumberPresent() {
        return numberPresent;
    }

    public void setNumberPresent(int numberPresent) {
        this.numberPresent = numberPresent;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public Map<String, String> getError() {
        return error;
    }

    public void setError(Map<String, String> error) {
        this.error = error;
    }


}
