/*
 * Copies the nodes selected in the work-item tree to the VPM clipboard. doCommand reads the
 * selection from WITreeSubModel. It rejects a multiple selection that is invalid or starts with an
 * ENOVIA_AFLAction node, reporting the error and clearing the selection. Otherwise it calls
 * copyToClipboard and fires a "displayCopyStatus" WICommandEvent to the listeners registered
 * through WICommand. copyToClipboard looks up each node's XNode in the WIModel and puts one
 * flavor, or a sequence flavor, on the clipboard. Any exception is logged through EnovLogger.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class WICopyCommand extends WICommand
    implements ClipboardOwner
{
	private Trace WITrace = Trace.getInstance("ActionTrace");

    public WICopyCommand()
    {
        super();
    }

    public void doCommand()
    {
	    WITrace.println("++++++++++  WICopyCommand:  doCommand ++++++++++", 5);

        try
		{
	        WICATlet currentWI = (WICATlet) getMasterCATlet();
	        WITreeSubModel tSub = (WITreeSubModel)currentWI.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	        WITreeNode   aNodeList[] = tSub.getSelectedNodes();
	        boolean goOn = true;

	        // A single selection skips both checks and always goes on to the copy.
	        if(aNodeList.length > 1)
	        {
    			if(tSub.getSelectionValidity())
    			{
    				// a multiple selection of AFL Actions cannot be copied
    				if(((EnovigatorNode)aNodeList[0]).getType().equals("ENOVIA_AFLAction"))
    				{
        				currentWI.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg1"));
        				tSub.clearSelection();
        				goOn = false;
    				}
    			}
    			else
    			{
    				// invalid multiple selection: report it and clear the selection
    				currentWI.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
    				tSub.clearSelection();
    				goOn = false;
    			}
	        }

	        if(goOn)
	        {
	        	copyToClipboard(aNodeList);

	        	// The event carries the first selected node and the "displayCopyStatus" string as
	        	// its action.
	        	fireWICommandEvent(new WICommandEvent(this, null, aNodeList[0], "displayCopyStatus"));
	         }

		}
		catch (Exception ex)
		{
	        EnovLogger.exception(this, ex, "Exception while in WICopyCommand");
		}
     }

	private void copyToClipboard(WITreeNode[] aNodeList)
	{
        int n_selected = aNodeList.length;
        WICATlet currentWI = (WICATlet) getMasterCATlet();
        WIModel model = currentWI.getWIModel();
        XNodeFlavor[] selectedNodes = new XNodeFlavor[n_selected];
        XNode xn;

        // Build the list of selected nodes as XNodes
        for (int i = 0; i < n_selected; i++)
        {
        	// ENOVIA_AFLAction nodes are always looked up by UUID. Other nodes use Ref when it has
        	// at least one element and fall back to UUID when it is empty.
        	if(((EnovigatorNode)aNodeList[i]).getType().equals("ENOVIA_AFLAction") )
        	{
	            xn = model.getXNode(((EnovigatorNode) aNodeList[i]).getNode().UUID); // use UUID
        	}
        	else
        	{
        		// no Ref: fall back to the UUID
	        	if( ((EnovigatorNode) aNodeList[i]).getNode().Ref.length < 1 )
	        	{
		            xn = model.getXNode(((EnovigatorNode) aNodeList[i]).getNode().UUID);
	        	}
	        	else
	        	{
		            xn = model.getXNode(((EnovigatorNode) aNodeList[i]).getNode().Ref);
	        	}
        	}

            // A failed lookup returns before setContents, so the clipboard keeps its previous
            // contents and no partial list is placed there.
            if (xn == null) return;

            selectedNodes[i] = new XNodeFlavor(xn);

            WITrace.println("~~~ Original Type is : " + ((EnovigatorNode) aNodeList[i]).getType());
            WITrace.println("~~~ New Type is : " + xn.Type);
        }

        // copy the list of selected nodes onto the clipboard
        QueryXNodeFlavor queryXNodeFlavor = null;
        QueryXNodeSeqFlavor queryXNodeSeqFlavor = null;
        // One node goes on the clipboard as a QueryXNodeFlavor. Several nodes, for example three,
        // go on as one QueryXNodeSeqFlavor holding all three XNodeFlavors in selection order.
        if (n_selected == 1)
        {
            queryXNodeFlavor = new QueryXNodeFlavor(selectedNodes[0]);
            VPMClipboard.clipboard.setContents(queryXNodeFlavor, null);
        }
        else
        {
        	queryXNodeSeqFlavor = new QueryXNodeSeqFlavor(selectedNodes);
            VPMClipboard.clipboard.setContents(queryXNodeSeqFlavor, null);
        }

	}

	public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
    }

    /**
     * The copy command reports itself as not deletable.
     */
    public boolean isDeletable()
    {
        return false;
    }
}
