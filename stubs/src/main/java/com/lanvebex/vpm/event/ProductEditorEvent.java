/* Stand-in for the client platform's event that opens the product editor on a context (by its UUID). */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

public class ProductEditorEvent extends BusEvent {

    private final byte[] contextUUID;
    private String action;

    public ProductEditorEvent(Object source, byte[] contextUUID) {
        super(source, "ProductEditorEvent", null);
        this.contextUUID = contextUUID;
    }

    public byte[] getContextUUID() {
        return contextUUID;
    }

    /** The work the editor is opened for (the name of an action), or null. */
    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
