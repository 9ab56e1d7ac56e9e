/* Stand-in for the report generator's report type, named "PREFIX.Name". */
package com.lanvebex.catrgn.report.datamodel;

public class Type {

    private final String name;

    public Type(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
