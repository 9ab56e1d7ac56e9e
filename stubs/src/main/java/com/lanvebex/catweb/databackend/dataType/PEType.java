/* Stand-in for the desktop client framework's explorer type: a named type of leaves (itself shown as a leaf), its
 * icon, the query locations it supports and its attribute columns. */
package com.lanvebex.catweb.databackend.dataType;

public class PEType extends PELeaf {

    private final boolean queryable;
    private final String icon;
    private int[] supportedQueries;
    private PEAttribute[] attributes;

    public PEType(String name, boolean queryable, String icon) {
        super(name);
        this.queryable = queryable;
        this.icon = icon;
    }

    public void setSupportedQueries(int[] locations) {
        supportedQueries = locations;
    }

    public void setAttributes(PEAttribute[] attributes) {
        this.attributes = attributes;
    }
}
