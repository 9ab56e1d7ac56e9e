package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * Event to signal that an ECR tree node was expanded.
 */
public class ECRTreeNodeExpandedEvent extends EventObject

{

    /**
     * May hold null, in which case toString throws a NullPointerException.
     */
    private ECRTreeNode _node = null;

    /**
     * Constructs an ECR node expanded event.
     * @param source the event source
     * @param node the node that was expanded
     */
    public ECRTreeNodeExpandedEvent( Object source, ECRTreeNode node)

    {
        super( source );
        _node = node;
    }

    /**
     * Returns the node.
     * @return the node
     */
    public ECRTreeNode getNode()

    {
        return _node;

    }

    public String toString()
    {
        StringBuffer retval = new StringBuffer( "TYPE [" );
        // Formats as TYPE [type] ID [name], with the name used as the ID.
        retval.append( ((EnovigatorNode)_node).getType() ).append( "] ID [" ).append( ((EnovigatorNode)_node).getName() ).append( "]" );
        return "com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEvent["+retval.toString()+"]";
    }
}
