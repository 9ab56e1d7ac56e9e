/* Stand-in for the PLM platform's Document bean: a document business object of the store. */
package com.calnera.apps.common;

public class Document extends CommonDocument {

    public Document() {
        super();
    }

    public Document(String objectId) {
        super(objectId);
    }
}
