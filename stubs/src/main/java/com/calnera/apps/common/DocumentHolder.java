/* Stand-in for the PLM platform's DocumentHolder: an object that holds documents. */
package com.calnera.apps.common;

public interface DocumentHolder {

    /** The relationship that connects a document to the holder. */
    String getDocumentRelationshipType();
}
