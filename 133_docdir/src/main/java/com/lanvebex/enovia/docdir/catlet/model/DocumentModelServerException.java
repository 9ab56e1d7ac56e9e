package com.lanvebex.enovia.docdir.catlet.model;

/**
 * The document server could not give the information asked for (the message tells why).
 */
public class DocumentModelServerException extends Exception {

    /**
     * Only a message is kept; no cause is attached.
     */
    public DocumentModelServerException(String message) {
        super(message);
    }
}
