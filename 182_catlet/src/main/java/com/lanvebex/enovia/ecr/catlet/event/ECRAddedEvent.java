package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/** ECRs created on the server, as the nodes the server sent back. */
public class ECRAddedEvent extends EventObject {
    private XNode[] xnSeq;

    public ECRAddedEvent(Object source, XNode[] xnSeq) {
        super(source);
        this.xnSeq = xnSeq;
    }

    /**
     * The array is the one passed in, not a copy, so every listener sees any change to it.
     */
    public XNode[] getXnSeq() {
        return xnSeq;
    }
}
