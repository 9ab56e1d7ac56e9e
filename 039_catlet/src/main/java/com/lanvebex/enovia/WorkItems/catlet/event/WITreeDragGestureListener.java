/*
 * Turns the nodes selected in the work item tree into XNodes and clipboard transferables when a
 * drag starts. For affected objects, their subtypes and attachments, getXNodes temporarily writes
 * each node's Ref into its UUID so the dragged XNode names the referenced object, and keeps an
 * untouched copy in savedNodes. createTransferables then builds an XNodeSelection per path from
 * the model and puts the original UUID and Ref back. The swap and its restore share the savedNodes
 * map, so a restore only happens for nodes that getXNodes has already altered.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A default implementation of <code>DragGestureListener</code> for use in
 * handling drag gestures over a JTree.
 */
public class WITreeDragGestureListener extends DefaultTreeDragGestureListener {

    private Trace WITrace = Trace.getInstance("ActionTrace");
    protected WICATlet   catlet;
    protected WIModel    model;
    protected TreePath[] prevPaths;
    protected XNode[]    prevXNodes;
    
    /**
     * Holds only the most recent copy; the restore reads from savedNodes instead.
     */
    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node saveNode = null;
    /**
     * Keyed by node identity, so two distinct nodes with equal fields keep separate saved copies;
     * each entry is removed when its node is restored.
     */
    private java.util.Map savedNodes = new java.util.IdentityHashMap();

    public WITreeDragGestureListener(JTree tree, WICATlet pcatlet) {
        super(tree);
        catlet = pcatlet;
        model  = catlet.getWIModel();
    }
    
    /**
     * When called again with the very same paths array, the XNodes built last time are returned
     * without rebuilding or swapping again. Any path ending in something other than a WITreeNode,
     * or in one without a node, makes the whole result null.
     */
    protected com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] 
                                                    getXNodes(TreePath[] paths) {
    	WITrace.println("WIDefaultTreeDragGestureListener::getXNodes");

        // Handle the common case now:
        if (prevPaths == paths) return prevXNodes;

        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xNodes =
                new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // each XNode gets its own node array
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] nodes =
                    new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[1];
            Object lastPathElement = paths[i].getLastPathComponent();
            if (!(lastPathElement instanceof WITreeNode)) return null;
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = null;
            if (lastPathElement instanceof WITreeNode) {
                node = ((WITreeNode) lastPathElement).getNode();
                if(node==null) return null;
                if(node.Type.equals("ENOVIA_AFLAffected_Object")||Utilities.isaKindofAffSubType(node.Type)||node.Type.equals("ENOVIA_AFLAttachement")){
                	// The copy is made before the UUID is overwritten, so the saved entry keeps
                	// the original UUID; the Ref itself is left unchanged.
                	saveNode = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node(
                			node.UUID,
                			node.Ref,
                			node.Name,
                			node.AttributeList,
                			node.ContextPropertiesList,
                			node.Type,
                			node.DerivedType,
                			node.Level,
                			node.ChildrenCount,
                			node.ExpandedStatus);
                	savedNodes.put(node, saveNode);
                	node.UUID = node.Ref;
                }
                nodes[0] = node;
            }
            // Each XNode wraps a one-element node array and takes that node's name and type.
            xNodes[i] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode(node.Name, node.Type, (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[]) nodes);
        }

        prevPaths = paths;
        prevXNodes = xNodes;

  	    return xNodes;
        }

    protected Transferable[]
                                    createTransferables(TreePath[] selectionPaths) {
        WITrace.println("WITreeDragGestureListener::createTransferables");

        //  create a transferable for each selected path, pick the last component
        //  of the path for the source object in the transferable
        //
        int numSel = (selectionPaths != null ? selectionPaths.length : 0);

        WITrace.println("- The number of selectionPaths is" + numSel);

        // A null or empty selection yields null rather than an empty array.
        if (numSel == 0) return null;

        Transferable[] 
               	trs = new Transferable[numSel];

        for (int i = 0; i < numSel; i++) {
            Object lastPathElement = selectionPaths[i].getLastPathComponent();
            // One node that is not a WITreeNode cancels all transferables for the drag.
            if (!(lastPathElement instanceof WITreeNode)) {
                WITrace.println("- selection contains non-ecr tree node - no transferables created");
                return null;
            }
            if (lastPathElement instanceof WITreeNode) {
            	EnovigatorNode pnode = (WITreeNode) lastPathElement;
                XNode thisNode;
                // Actions, and nodes whose Ref array is empty, are fetched from the model by UUID;
                // every other node is fetched by its Ref. For example, an affected object with a
                // non-empty Ref is transferred as the object it references.
                if(pnode.getType().equals("ENOVIA_AFLAction")){
                	thisNode= model.getXNode(pnode.getNode().UUID);
                }
                else if(pnode.getNode().Ref.length<1){
                	thisNode= model.getXNode(pnode.getNode().UUID);
                }else{
                thisNode= model.getXNode(pnode.getNode().Ref);
                }
                trs[i] = new XNodeSelection(thisNode);

                com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node node = null;
                node = ((WITreeNode) lastPathElement).getNode();
                // Restores the UUID and Ref swapped in getXNodes, using the values saved there
                // for this particular node.
                if(node!=null && (node.Type.equals("ENOVIA_AFLAffected_Object")||Utilities.isaKindofAffSubType(node.Type)||node.Type.equals("ENOVIA_AFLAttachement"))){
                	// A node that getXNodes did not alter finds no entry here and is left as is;
                	// removing the entry keeps the map from holding nodes once the drag has
                	// started.
                	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node saved =
                			(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node) savedNodes.remove(node);
                	if(saved!=null){
                		node.UUID =saved.UUID;
                		node.Ref = saved.Ref;
                	}
                }

                
			}
        }
        return trs;
    }
}
