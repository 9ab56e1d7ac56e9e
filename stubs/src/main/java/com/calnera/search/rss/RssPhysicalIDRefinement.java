/* Stand-in for the PLM platform's index tag service: narrows a request to the physical ids (a comma list). */
package com.calnera.search.rss;

public class RssPhysicalIDRefinement {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
