/* Stand-in for the PLM platform's index tag service: the guid of an item. */
package com.calnera.search.rss;

public class TGuid {

    private String value;

    public TGuid(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
