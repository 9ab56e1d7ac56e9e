package com.lanvebex.enovia.variant.testServer;

import java.util.Enumeration;

/**
 * A category of the test server; its specifications are its children.
 */
public class CatObject extends ServerObject {

    public CatObject(String id) {
        // The type ENOVIA_CATEGORYSPEC marks it as a category; the id is passed on as given.
        super(id, "ENOVIA_CATEGORYSPEC");
    }

    /**
     * The specifications of the category, in the order they were made.
     */
    public Enumeration getChildren() {
        return children();
    }
}
