package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Drag gesture listener for the ECR tree. Only selections made up entirely of
 * ECRTreeNodes produce transferables.
 */
public class ECRTreeDragGestureListener extends DefaultTreeDragGestureListener
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    /**
     * Previous TreePaths.  If getXNodes is called with the same array as the
     * most recent call, the cached XNodes are returned.
     */
    protected  TreePath[] prevPaths;

    /**
     * XNodes computed for the previous TreePaths.
     */
    protected  XNode[] prevXNodes;
    protected ECRCATlet catlet;
    protected ECRModel model;
    private Node saveNode = null;

    public ECRTreeDragGestureListener(JTree tree, ECRCATlet catlet)
    {
            super(tree);
            this.catlet = catlet;
            this.model = catlet.getECRModel();
    }

    /**
     * Converts from the given TreePaths to the corresponding XNodes.
     * Returns null if any path does not end in an ECRTreeNode with a node.
     */
    protected XNode[] getXNodes(TreePath[] paths)
    {
    	ECRTrace.println("ECRDefaultTreeDragGestureListener::getXNodes");
        // The cache is keyed on array identity, not contents, so a new array holding the same
        // paths is recomputed; null results are never cached.
        if( prevPaths == paths )
            return prevXNodes;

        XNode[] results = new XNode[paths.length];
        // Each XNode built below gets its own one-element array, holding its path's node.
        Node tempNode[] = new Node[1];
        for (int i = 0; i < paths.length; i++)
        {
            Object cu = paths[i].getLastPathComponent();
            if ( !( cu instanceof ECRTreeNode ) )
            {
                return null;
            } else
            {
                Node xNode = null;
                if (cu instanceof ECRTreeNode)
                {
                    xNode= ((ECRTreeNode)cu).getNode();

                    if ( xNode == null )
                        return null;

                    // for affected objects and attachments use the reference id as the uuid
                    if (xNode.Type.equals("ENOVIA_CMAFFECTED_OBJECT")
                    	|| Utilities.isaKindofAffSubType(xNode.Type)
                    	|| xNode.Type.equals("ENOVIA_AFLAttachement"))
                    {
                    	// A copy of the node is kept before its UUID is overwritten below; only
                    	// the most recent such node is held.
                    	saveNode = new Node(xNode.UUID, xNode.Ref, xNode.Name, xNode.AttributeList,
							  xNode.ContextPropertiesList, xNode.Type,
							  xNode.DerivedType, xNode.Level,
							  xNode.ChildrenCount, xNode.ExpandedStatus);

                    	// This changes the tree node's own Node in place, so the UUID stays equal
                    	// to the Ref for later reads too.
                    	xNode.UUID = xNode.Ref;
                    }

                    tempNode = new Node[] { xNode };
                }

                // Every path reaching this line ends in an ECRTreeNode with a non-null node, so
                // xNode is never null here.
                results[i] = new XNode( xNode.Name, xNode.Type, tempNode );
            }
        }

        // The cache is updated only after every path converted; an early null return leaves the
        // previous cache in place.
        prevPaths = paths;
        prevXNodes = results;
        return results;
    }
    /**
     * Creates Transferable instances for the selected XNodes.
     * @param paths the TreePaths.
     * @return an array of Transferables
     */
    protected Transferable[] createTransferables( TreePath[] paths )
    {
    	ECRTrace.println("ECRDefaultTreeDragGestureListener::createTransferables");
        // A null selection counts as empty and yields null rather than an empty array.
        int selectionSize = ( paths != null ) ? paths.length : 0;
      ECRTrace.println("- The number of selectionPaths is" + selectionSize);

        if( selectionSize == 0 )
            return null;

        Transferable results[] = new Transferable[selectionSize];

        for( int cursor = 0; cursor < selectionSize; ++cursor )
        {
            // One non-ECR node anywhere in the selection cancels the whole drag, even after
            // earlier transferables were built.
            Object cu = paths[cursor].getLastPathComponent();
            if ( !( cu instanceof ECRTreeNode ) )
            {
            	ECRTrace.println("- selection contains non-ecr tree node - no transferables created");
                return null;
            }

            ECRTreeNode eNode = null;
            if (cu instanceof ECRTreeNode)
            {
            	eNode = (ECRTreeNode)cu ;
              //deliverables are looked up by uuid, so clear their ref
            	String parentType = ((ECRTreeNode)((DefaultMutableTreeNode)eNode).getParent()).getType();
            	if (parentType.equals("ECR_DELIV_ROOT"))
            	{
            		// This empties the Ref on the shared node itself, so later reads take the UUID
            		// branch below.
            		eNode.getNode().Ref = new byte[0];
            	}

            	XNode xNode = null;
            	// An empty Ref means the model is looked up by UUID; otherwise the Ref is the key.
            	if (eNode.getNode().Ref.length < 1)
            	{
            		xNode = model.getXNode(eNode.getNode().UUID);
                }
            	else
            	{
            		xNode = model.getXNode(eNode.getNode().Ref);
            	}
            	results[cursor] = new XNodeSelection(xNode);
            }
        }

        return results;
    }

}
