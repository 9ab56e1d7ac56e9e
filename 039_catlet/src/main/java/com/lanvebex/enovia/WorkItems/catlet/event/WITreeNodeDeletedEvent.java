/*
 * Event naming the work item node deleted from the tree; toString renders it as the class name
 * followed by the node's type and name in brackets.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * This Event should be fired when a workItem Node is Deleted
 * from the WorkItemTree.
 */
public class WITreeNodeDeletedEvent extends EventObject {

    private  WITreeNode     _node        = null;

    /** Constructor for WITreeNodeDeletedEvent */
    public WITreeNodeDeletedEvent(Object source, WITreeNode chgd) {
        super(source);
        
        _node = chgd;
    }

    public WITreeNode getNode() {
        return _node;
    }
    
    /**
     * Needs a non-null node. For type ENOVIA_AFLAction and name A1 it yields the class name
     * followed by [TYPE [ENOVIA_AFLAction] ID [A1]].
     */
    public String toString() {
        StringBuffer attr = new StringBuffer("TYPE [");
        attr.append(((EnovigatorNode)_node).getType()).append("] ID [")
            .append(((EnovigatorNode)_node).getName()).append("]");
        
        return (new StringBuffer().append("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent")).append("[")
               .append(attr.toString()).append("]").toString();
    }
}
