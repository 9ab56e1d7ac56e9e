/* Stand-in for the PLM platform's linkable data error: a reference that could not be encoded or decoded. */
package com.lanvebex.enovia.common.linkabledata;

public class ENOLinkableDataException extends Exception {

    private static final long serialVersionUID = 1L;

    private final boolean internal;

    public ENOLinkableDataException(String message, boolean internal) {
        super(message);
        this.internal = internal;
    }

    public boolean isInternalException() {
        return internal;
    }

    public String getTranslatedMessage() {
        return getMessage();
    }

    public String getInternalMessage() {
        return getMessage();
    }
}
