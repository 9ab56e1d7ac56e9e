/*
 * Decides whether dragged selections may be dropped on an ECR tree node and, on drop, pastes them.
 * canDropOn turns the transferables into XNodes with the inherited getXNodes and checks each one's
 * type against the target's folder type. Attachment and affected-object folders use type lists
 * that the constructor loads from ECRConstants. The deliverables folder accepts only actions, and
 * the tree root accepts only ECRs. handleDrop picks the receiving node and runs one
 * ECRPasteCommand, with the CATlet as listener, over every XNode.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.command.ECRPasteCommand;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drop target listener for the ECR tree. Checks the dropped types against
 * the allowed types of the target folder and pastes them on drop.
 */
public class ECRTreeDropTargetListener extends AbstractTreeDropTargetListener
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    protected ECRCATlet catlet;
    protected ECRModel model;
    private String[] allowableAffTypes;
    private String[] allowableAttTypes;

    public ECRTreeDropTargetListener( JTree tree, ECRCATlet catlet)
    {
            super(tree);
            this.catlet = catlet;
            this.model = catlet.getECRModel();
            // This must run before any canDropOn call, because ShouldPasteBeEnabled reads the two
            // arrays it fills; a NumEntries value that is not an integer makes Integer.parseInt
            // throw out of the constructor.
            initializeAllowableTypes();
    }
    /**
     * Determines whether the Transferables can be dropped on the target TreePath.
     */
    protected boolean canDropOn( Transferable[] transferables, TreePath target )
    {
    	ECRTrace.println("ECRTreeDropTargetListener::canDropOn");

        if( target == null ) return false;
        XNode[] pastedXNodes = getXNodes(transferables);
        if(pastedXNodes == null || pastedXNodes.length == 0 )
        {
            ECRTrace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }

        boolean canPaste = true;

     	// The loop stops at the first rejected XNode, so the drop is accepted only when every
     	// XNode passes.
     	for (int cursor = 0; cursor < pastedXNodes.length &&
     		 canPaste == true; ++cursor)
    	{
            int numNodes = pastedXNodes[cursor].Nodes.length;
    		// Only the type of the last Node in each XNode's array is checked.
    		String pastedType = pastedXNodes[cursor].Nodes[numNodes -1].Type;

    		Object parentCU = target.getLastPathComponent();

    		if (parentCU == null)
    		{
    			return false;
    		}
    		ECRTrace.println("- current node: " + parentCU.getClass().getName());

    		// A target that is not an ECRTreeNode accepts no drop.
    		if (parentCU instanceof ECRTreeNode)
    		{
    			//check the pasted type against the type of the target folder
    			String parentType = (((ECRTreeNode)(target.getLastPathComponent())).getType());
    			if (parentType.equals("ECR_ATTACH_ROOT"))
    			{
    				// An action dropped on the attachment folder is looked up under its base type,
    				// so ENOVIA_AFLAction is searched for as ENOVIA_AFLBaseAction in the
    				// AttObjType list.
    				if (pastedType.equals("ENOVIA_AFLAction"))
    				{
    					pastedType = "ENOVIA_AFLBaseAction";
    				}
    				canPaste = ShouldPasteBeEnabled(pastedType, "AttObjType");
    			}
    			else if (parentType.equals("ECR_AFF_OBJ_ROOT"))
    			{
    				canPaste = ShouldPasteBeEnabled(pastedType, "AffObjType");
    			}
    			else if (parentType.equals("ECR_DELIV_ROOT"))
    				{
    					// The deliverables folder takes only ENOVIA_AFLAction; any other type
    					// rejects the whole drop at once.
    					if (pastedType.equals("ENOVIA_AFLAction"))
    						{
    							canPaste = true;
    						}
    				    else
    				    {
    				    	return false;
    				    }
    				}
    				else
    				if (parentType.equals("ECR_TREE_ROOT"))
    					{
    						// The tree root takes only ENOVIA_ECR; a target of any other folder
    						// type is rejected in the else branch below.
    						if (!pastedType.equals("ENOVIA_ECR"))
    						{
    							return false;
    						}

    					}
    				else
    				{
    					return false;
    				}

    		}
    		else
    			return false;

    		if (canPaste == false) return false;
    	} // for

        return true;
    }

    private void initializeAllowableTypes()
	{
		//in affected objects
		int numEntries = Integer.parseInt(ECRConstants.getString("AffObjType.NumEntries"));
		// Entries are read from consecutive keys, so a NumEntries of 3 reads AffObjType.0,
		// AffObjType.1 and AffObjType.2.
		allowableAffTypes = new String[numEntries];
		for (int i=0; i<numEntries; i++)
		{
			allowableAffTypes[i] = ECRConstants.getString("AffObjType." + i);
		}

		//attachments
		numEntries = Integer.parseInt(ECRConstants.getString("AttObjType.NumEntries"));
		allowableAttTypes = new String[numEntries];
		for (int i=0; i<numEntries; i++)
		{
			allowableAttTypes[i] = ECRConstants.getString("AttObjType." + i);
		}
	}

    /**
     * Scans the list chosen by objtype for an exact match; any objtype other than "AffObjType"
     * returns the attachment result.
     */
    private boolean ShouldPasteBeEnabled(String pastedType, String objtype)
    {
    	boolean affCanPaste = false;
    	boolean attCanPaste = false;

    	if (objtype.equals("AffObjType"))
		{
			for (int i=0; i<allowableAffTypes.length; i++)
			{
				if (pastedType.equals(allowableAffTypes[i]))
				{
					affCanPaste = true;
					break;
				}
			}
		}

    	if (objtype.equals("AttObjType"))
		{
			for (int i=0; i<allowableAttTypes.length; i++)
			{
				if (pastedType.equals(allowableAttTypes[i]))
				{
					attCanPaste = true;
					break;
				}
			}
		}

		if (objtype.equals("AffObjType"))
			return affCanPaste;
		else
			return attCanPaste;

    }

    /**
     * Handles the drop by pasting the XNodes into the folder of the target node,
     * or into the target itself when it is the ECR tree root.
     */
    protected boolean handleDrop( Transferable[] transferables, TreePath target )
    {
    	ECRTrace.println("ECRTreeDropTargetListener::handleDrop");
        if( target == null ) return false;

        XNode[] xnodes = getXNodes(transferables);
        if(xnodes == null || xnodes.length == 0 )return false;

        // The cast relies on canDropOn having accepted this target, which it does only for
        // ECRTreeNode targets.
        ECRTreeNode targetNode = (ECRTreeNode)target.getLastPathComponent();
        ECRTreeNode node;

        // A drop on the tree root pastes into the root itself; for any other target, the node at
        // the end of the parent path is passed alongside the target.
        if (((EnovigatorNode)targetNode).getType().equals("ECR_TREE_ROOT"))
        {
        	node = targetNode;
        }
        else
        {
        	TreePath parent = target.getParentPath();
        	node = (ECRTreeNode)parent.getLastPathComponent();
        }
        if (node == null) return false;

        if (node instanceof ECRTreeNode)
        {
        	// The target goes in as the paste folder and the chosen node as the last argument of
        	// pasteToFolder.
        	doDropOnECR(targetNode, xnodes, node);
        }
        return true;
    }

    private void doDropOnECR(ECRTreeNode node, XNode[] xnodes,
    						   ECRTreeNode tempNode)
    {
    	ECRTrace.println("ECRTreeDropTargetListener::doDropOnECR");

		// A single command, with the CATlet registered to hear its events, pastes the XNodes one
		// by one in array order.
		ECRPasteCommand pasteCommand = new ECRPasteCommand();
		pasteCommand.addECRCommandEventListener(catlet);
        for (int cursor = 0; cursor < xnodes.length; ++cursor)
        {
        	pasteCommand.pasteToFolder(node, xnodes[cursor], catlet, tempNode);
        }
    }

    /**
     * Releases the references to the CATlet and the model.
     */
    public void cleanup()
    {
            catlet = null;
            model = null;
    }
}
