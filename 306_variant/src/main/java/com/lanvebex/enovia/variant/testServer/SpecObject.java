package com.lanvebex.enovia.variant.testServer;

/**
 * A specification of the test server; it is made as the last child of its category.
 */
public class SpecObject extends ServerObject {

    public SpecObject(CatObject category, String id) {
        super(id, "ENOVIA_SPECIFICATION");
        // Added as the last child of the category; getCategory casts this parent back to
        // CatObject.
        category.add(this);
    }

    public CatObject getCategory() {
        return (CatObject) getParent();
    }
}
