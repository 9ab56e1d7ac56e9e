/* The document director's event: the nodes it concerns, its type and its sub-type. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class DocDirEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final XNode[] nodes;
    private final int type;
    /**
     * Not final, unlike type: it stays 0 until setSubType is called after construction, so a
     * listener reading it before then sees 0.
     */
    private int subType;

    public DocDirEvent(Object source, XNode[] nodes, int type) {
        super(source);
        this.nodes = nodes;
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Returns the array passed to the constructor itself, not a copy, so changes made through it
     * reach every holder of the event.
     */
    public XNode[] getXNodeSeq() {
        return nodes;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }
}
