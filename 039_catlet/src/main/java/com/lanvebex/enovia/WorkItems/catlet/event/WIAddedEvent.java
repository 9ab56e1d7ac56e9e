package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/** Work items created on the server, as the nodes the server sent back. */
public class WIAddedEvent extends EventObject {
    private XNode[] xnSeq;

    public WIAddedEvent(Object source, XNode[] xnSeq) {
        super(source);
        // Kept as given, not copied; a null array is passed on.
        this.xnSeq = xnSeq;
    }

    public XNode[] getXnSeq() {
        return xnSeq;
    }
}
