/* Stand-in for the product editor's filter model: a filter by its name and type. */
package com.lanvebex.vpm.product.catlet.model;

public class FilterModel {

    private final String name;
    private final String type;

    public FilterModel(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
