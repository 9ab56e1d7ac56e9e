/*
 * Carries the tree node that was expanded, alongside the event source, so listeners can read it
 * through getNode; toString shows that node's type and name.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

public class WITreeNodeExpandedEvent extends EventObject {
	private WITreeNode _node = null;
    public WITreeNodeExpandedEvent(Object source, WITreeNode node) {
      super(source);
      _node = node;
    }
    public WITreeNode getNode() {
    	return _node;
    }
    public String toString()
    {
        // The node is read with no null check, so toString throws NullPointerException if the
        // event was built with a null node.
        StringBuffer buffer = new StringBuffer("TYPE [");
		buffer.append(_node.getType()).
			append("] ID [").append(_node.getName()).
				append("]");
        return ("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent" +
            "[" + buffer.toString() + "]");
    }
}
