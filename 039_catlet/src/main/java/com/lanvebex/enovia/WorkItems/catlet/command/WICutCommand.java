/*
 * Cuts the nodes selected in the work-item tree. doCommand applies the same multiple-selection
 * checks as copy, then asks the user to confirm each node separately. The confirmed nodes are
 * copied to the VPM clipboard first. Then, for each confirmed node, the node is recorded with
 * WINtbkSubModel.setDeletedTreeNode and removed through WICATlet.cutIt. Because the clipboard copy
 * comes before removal, a failed XNode lookup throws out of copyToClipboard and no node is
 * removed.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

public class WICutCommand extends WICommand
    implements ClipboardOwner
{
    private boolean _pending=false;
    private WITreeNode stagedNodes[] = null;
	private Trace WITrace = Trace.getInstance("ActionTrace");

    public WICutCommand()
    {
        super();
    }

	private void copyToClipboard(WITreeNode aNodeList[])
	{
        int n_selected = aNodeList.length;
        WICATlet currentWI = (WICATlet) getMasterCATlet();
        WIModel model = currentWI.getWIModel();
        XNodeFlavor[] selectedNodes = new XNodeFlavor[n_selected];
        XNode xn;

        // Build the list of selected nodes as XNodes
        for (int i = 0; i < n_selected; i++)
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

            // One missing XNode leaves the clipboard unchanged and doCommand ends the cut without
            // removing the nodes.
            if (xn == null) throw new IllegalStateException("XNode lookup failed");

            selectedNodes[i] = new XNodeFlavor(xn);

            WITrace.println("~~~ Original Type is : " + ((EnovigatorNode) aNodeList[i]).getType());
            WITrace.println("~~~ New Type is : " + xn.Type);
        }

        // copy the list of selected nodes onto the clipboard
        QueryXNodeFlavor queryXNodeFlavor = null;
        QueryXNodeSeqFlavor queryXNodeSeqFlavor = null;
        // One node becomes a QueryXNodeFlavor. Two or more become a single QueryXNodeSeqFlavor.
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

    public void doCommand() {
    	
        try
		{
	        WICATlet currentWI = (WICATlet) getMasterCATlet();
	        WITreeSubModel tSub = (WITreeSubModel)currentWI.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	        WITreeNode   aNodeList[] = tSub.getSelectedNodes();
	        boolean goOn = true;

	        // A single selection skips these checks. Only the first node's type is tested for
	        // ENOVIA_AFLAction.
	        if(aNodeList.length > 1)
	        {
    			if(tSub.getSelectionValidity())
    			{
    				// a multiple selection of AFL Actions cannot be cut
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
	        	// confirm ALL selected nodes
		        WITreeNode   astarredNodeList[] = new WITreeNode[aNodeList.length];
		        WITreeNode   atempNodeList[];

	        	int cnt = 0;
		        for(int j=0;j<aNodeList.length;j++)
		        {
		        	// Each node gets its own one-element array because confirmCutNodes names only
		        	// element 0 in its prompt. For example, with three nodes selected where the
		        	// user accepts the first and third, cnt ends at 2 and the array holds [n1, n3,
		        	// null].
		        	atempNodeList = new WITreeNode[1];
		        	atempNodeList[0] = aNodeList[j];

			        if(confirmCutNodes(atempNodeList))
			        {
			        	astarredNodeList[cnt] = aNodeList[j];
			        	cnt++;
			        }
		        }

		        // If every prompt is declined, nothing is copied or removed and the clipboard is
		        // left as it was.
		        if(cnt>0)
		        {
			        // The array is trimmed to cnt so copyToClipboard never sees the trailing null
			        // slots.
			        WITreeNode   bstarredNodeList[] = new WITreeNode[cnt];

			        for(int x=0;x<cnt;x++)
			        {
			        	bstarredNodeList[x] = astarredNodeList[x];
			        }

		    	    // Copying before the removal loop means an exception here skips every cutIt
		    	    // call.
		    	    copyToClipboard(bstarredNodeList);

		            for(int x=0;x<cnt;x++)
		            {
			            WINtbkSubModel wiNtbkSubModel = (WINtbkSubModel) currentWI.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
			            // Each node is recorded as deleted in the notebook sub-model before cutIt
			            // removes it from the CATlet.
			            wiNtbkSubModel.setDeletedTreeNode(bstarredNodeList[x]);
		            	currentWI.cutIt(bstarredNodeList[x]);
		            }
	            }
	         }
		}
		catch (Exception ex)
		{
				// Any exception, including the lookup failure thrown by copyToClipboard, ends the
				// cut with only this fixed message on standard output.
				System.out.println("Exception while in WICutCommand");
		}
     }


	/**
	 * Shows a warning dialog with the confirmCutOk and confirmCutCancel choices. The message is
	 * the confirmCut resource formatted with the first node's name as argument {0}.
	 */
	private boolean confirmCutNodes(WITreeNode[] aNodeList)
	{
	    WITrace.println("++++++++++  WICutCommand:  confirmCutNodes ++++++++++", 5);

	    String choices[] ={ 	EnoviaLanguage.WorkItemsRB.getString("confirmCutOk"),
	    						EnoviaLanguage.WorkItemsRB.getString("confirmCutCancel")
	    };
		Object   []  objNodeName             = {((EnovigatorNode) aNodeList[0]).getName()};
		String      strMessage         = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("confirmCut"), objNodeName);

		int ans = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(), // FrameInfo
				   choices,   // choices
				   1,           // defaultButton
				   2,           // cancelButton
				   -1,          // helpButton
				   strMessage,    // message
				   BaseLanguage.getWidgetsString("Messages_Warning"),   // title
				   null);        // helpURI

      	// Only index 0, the confirmCutOk choice, counts as consent. Any other return value is
      	// treated as a refusal.
      	return ans == 0;
	}

    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
    }

    public boolean isDeletable()
    {
        return false;
    }
}
