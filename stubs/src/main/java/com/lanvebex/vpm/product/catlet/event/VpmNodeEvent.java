/* Stand-in for the product editor's event of a tree node: its type (100: roots loaded) and the node. */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventObject;

import com.lanvebex.vpm.util.VpmCorbaNode;

public class VpmNodeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int type;
    private final VpmCorbaNode node;

    public VpmNodeEvent(Object source, int type, VpmCorbaNode node) {
        super(source);
        this.type = type;
        this.node = node;
    }

    public int getType() {
        return type;
    }

    public VpmCorbaNode getVpmNode() {
        return node;
    }
}
