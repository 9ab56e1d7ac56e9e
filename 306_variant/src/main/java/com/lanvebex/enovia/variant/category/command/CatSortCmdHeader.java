/*
 * Keeps the sort command's enabled state in step with the category CATlet by listening to its
 * category model and its tree selection. The state starts disabled on each CATlet change and turns
 * on when an object is created. On a reload or a selection change it is recomputed from the tree.
 * Only creation, reload and selection events change the state; the other model callbacks do
 * nothing.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatListener;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Command Header for the CatSortCommand 
 *
 *
 */
public class CatSortCmdHeader extends CmdHeader implements CatListener,TreeSelectionListener
{
	
	/*
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet in_tlet)
	{
		ICATlet masterCATlet = getMasterCATlet();
		// Setting the same CATlet again returns early, so the listeners are not added a second
		// time.
		if (masterCATlet == in_tlet) 
			return;
		// Detaches this header from the previous CATlet's model before binding it to the new one.
		if (masterCATlet instanceof CategoryCATlet)
			((CategoryCATlet)masterCATlet).getCategoryModel().removeCatListener(this);
		if (in_tlet instanceof CategoryCATlet)
		{	((CategoryCATlet)in_tlet).getCategoryModel().addCatListener(this);
		((CategoryCATlet)in_tlet).addTreeSelectionListener(this);
		}

		super.setMasterCATlet(in_tlet);

		// Stays disabled until a model or selection event says otherwise.
		setEnabled(false);		
	}
    /*
     * @see com.lanvebex.enovia.variant.category.model.CatListener#catObjectModified(com.lanvebex.enovia.variant.category.object.CatEdObject)
     */
    public void catObjectModified(CatEdObject result) {      
    }
    /*
     * @see com.lanvebex.enovia.variant.category.model.CatListener#catAttachmentsModified()
     */
    public void catAttachmentsModified() {      
    }
    /*
     * @see com.lanvebex.enovia.variant.category.model.CatListener#catObjectAdded(com.lanvebex.enovia.variant.category.object.CatEdObject)
     */
    public void catObjectAdded(CatEdObject result) {
    }
    /*
     * @see com.lanvebex.enovia.variant.category.model.CatListener#catObjectCreated(com.lanvebex.enovia.variant.category.object.CatEdObject)
     */
    public void catObjectCreated(CatEdObject result) 
    {       
        // Any creation enables the command, whatever kind of object was created.
        setEnabled(true);
    }
  
    /*
     * @see com.lanvebex.enovia.variant.category.model.CatListener#catObjectListReloaded(TreeNode)
     */
    public void catObjectListReloaded(TreeNode result) 
    {       
        // Each child overwrites the state, so only the last child decides: root children with 2
        // and 0 subnodes end disabled, and a root with no children leaves the state unchanged.
        for (int i=0;i<result.getChildCount();i++)
        {
            if (result.getChildAt(i).getChildCount() > 0)
                setEnabled(true);
            else
                setEnabled(false);
        }

    }
    /*
     * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath[] paths = ((CategoryCATlet)getMasterCATlet()).getSelectionPaths();
	    // Only the first selection path counts, and an empty selection disables the command.
	    if ((paths != null) && (paths.length>0) && (paths[0]!=null))
        {
	        // Sorting is off when that node is a Spec, VarSpaceFldrNode, VsModification or
	        // VsCfgHandler, and on for any other node.
	        if ((paths[0].getLastPathComponent() instanceof Spec) || 
	            (paths[0].getLastPathComponent() instanceof VarSpaceFldrNode) ||
	            (paths[0].getLastPathComponent() instanceof VsModification) ||
	            (paths[0].getLastPathComponent() instanceof VsCfgHandler))
	            setEnabled(false);
	        else
	            setEnabled(true);
        }
        else
       		setEnabled(false);
	}
	
	
	
}
