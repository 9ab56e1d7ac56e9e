/*
 * Decides whether the paste command is available when a work-item tree node is selected.
 * wiTreeNodeSelected reads the shared VPM clipboard and takes the type of the copied object from
 * whichever of three data flavors the clipboard carries. It passes each type, with the selected
 * node's type, to checkEnableBasedOnSelectedNode. That method maps the node type to a key, and
 * ShouldPasteBeEnabled looks the paste type up among the numbered WIConstants entries under that
 * key. The command is enabled and marked valid only when the type check passes and exactly one
 * node is selected.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class WIPasteHeader extends TreeSelectionDependentHeader
{
	private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     * Enables the paste command when the clipboard content may be pasted
     * under the single selected node.
     * 
     * @param event
     *            WITreeSelectionEvent
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent event)
    {
    	WITrace.println("+++++ WIPasteHeader:wiTreeNodeSelected +++++", 5);
		// Starts false, so an empty clipboard, an unrecognised flavor or a flavor exception each
		// leave the command disabled.
		boolean enableState = false;
        EnovigatorNode selectedNode = (EnovigatorNode)event.getSelectedNode();
		String selectedNodeType = selectedNode.getType();
		String type = "";
    	
    	try 
		{
			String pasteTypeKey;
   			Transferable clipboardData = VPMClipboard.clipboard.getContents(this);
   			if(clipboardData!=null)
			{
   				WITrace.println("*** DataFlavor is : " + 
						clipboardData.getTransferDataFlavors()[0].getHumanPresentableName());
				if(clipboardData.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		   		{
			   		XNodeFlavor xNodeFlavor = (XNodeFlavor)clipboardData.getTransferData(VPMDatasFlavor.XnodeFlavor);
			   		if(xNodeFlavor != null)
						type = xNodeFlavor.getType();
			   		
					// A null flavor leaves type as the empty string, which skips the check and
					// keeps the command disabled.
					if(!type.equals(""))
						enableState = checkEnableBasedOnSelectedNode(selectedNodeType, type);
		   		}
		   		else if(clipboardData.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
		   		{
			   		XNodeFlavor flavorArray[] = (XNodeFlavor[])clipboardData.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
			   		if(flavorArray!=null)
			   		{
						// Every copied item must be pasteable under the node, and the loop stops
						// at the first item that fails. An item with an empty type keeps the
						// previous result, so an empty type on the first item disables paste,
						// while one on a later item does not.
						for( int i=0; i < flavorArray.length; i++)
						{
							pasteTypeKey = flavorArray[i].getType();
							if(!pasteTypeKey.equals(""))
								enableState = checkEnableBasedOnSelectedNode(selectedNodeType, pasteTypeKey);
							if(!enableState)
								break;
						}
					}
		   		}
		   		else if(clipboardData.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
		   		{
					productClass aPRC = (productClass)clipboardData.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
					pasteTypeKey = aPRC.getXNode().Type;
					enableState = checkEnableBasedOnSelectedNode(selectedNodeType, pasteTypeKey);
		   		}
        	}
		}
		catch(UnsupportedFlavorException ex1)
		{
			System.out.println("+++++ WIPasteHeader:UnsupportedFlavorException +++++");
			ex1.printStackTrace();
		}
		catch(IOException ex2)
		{
        	System.out.println("+++++ WIPasteHeader:IOException +++++");
 			ex2.printStackTrace();
		}

        WITreeNode [] selectedNodes = null;
        boolean notDBClick;
        Object source = event.getSource();
        if (source instanceof WITreeSubModel)
        {
        	selectedNodes = ((WITreeSubModel ) source).getSelectedNodes();
		}
		// True only when the event comes from a WITreeSubModel with exactly one selected node; a
		// null or multiple selection disables paste.
		notDBClick = (selectedNodes != null) && (selectedNodes.length == 1);

        boolean newEnabledState = enableState && notDBClick;        
        setEnabled(newEnabledState);
        setValid(newEnabledState);
    }

	/**
	 * Returns false for any node type other than the five roots handled here. WI_AFF_OBJ_ROOT
	 * treats ENOVIA_VPMDocFile as ENOVIA_VPMDocumentRevision before the list lookup.
	 * WI_ATTACH_ROOT treats ENOVIA_AFLAction as ENOVIA_AFLBaseAction before the lookup.
	 * WI_TREE_ROOT and WI_LINK_ROOT skip the lookup and accept only ENOVIA_AFLAction.
	 */
	private boolean checkEnableBasedOnSelectedNode(String selectedNodeType, String pasteType)
	{
		String keyVal = "";
		boolean enableStateBasedOnSelectedNode = false;
		
		WITrace.println("*** selectedType is : "+ selectedNodeType);
		WITrace.println("*** pasteObjectType is : "+ pasteType);
						
		if(selectedNodeType.equals("WI_AFF_OBJ_ROOT"))
		{
			if(pasteType.equals("ENOVIA_VPMDocFile"))
				pasteType = "ENOVIA_VPMDocumentRevision";
			keyVal ="AffObjType";
			enableStateBasedOnSelectedNode = ShouldPasteBeEnabled(pasteType, keyVal);
		}
		else if(selectedNodeType.equals("WI_ATTACH_ROOT"))
		{
			if(pasteType.equals("ENOVIA_AFLAction"))
				pasteType = "ENOVIA_AFLBaseAction";
			keyVal ="AttObjType";
			enableStateBasedOnSelectedNode = ShouldPasteBeEnabled(pasteType, keyVal);
		}
		else if(selectedNodeType.equals("WI_TREE_ROOT"))
		{
			if(pasteType.equals("ENOVIA_AFLAction"))
			{
				enableStateBasedOnSelectedNode = true;
			}
		}
		else if(selectedNodeType.equals("WI_ASSO_PROD_ROOT"))
		{
			keyVal ="AssObjType";
			enableStateBasedOnSelectedNode = ShouldPasteBeEnabled(pasteType, keyVal);
		}
		else if(selectedNodeType.equals("WI_LINK_ROOT"))
		{
			if(pasteType.equals("ENOVIA_AFLAction"))
			{
				enableStateBasedOnSelectedNode = true;
			}
		}
		else
		{
			enableStateBasedOnSelectedNode = false;
		}		
		return enableStateBasedOnSelectedNode;
	}
	
	// Checks whether the paste type is one of the entries listed under the given key in WIConstants
	private boolean ShouldPasteBeEnabled(String pasteObjectType, String KeyVal)
    {
    	int intNumEntries = 0;
        boolean bSuspend = false;
        
		try
		{
			// The count is read as KeyVal.NumEntries and the entries as KeyVal.0 to KeyVal.(n-1).
			// For example, with AffObjType.NumEntries set to 3, the type is compared with
			// AffObjType.0, AffObjType.1 and AffObjType.2.
			String strNumEntries = WIConstants.getString(KeyVal + ".NumEntries");
			intNumEntries = Integer.parseInt(strNumEntries);
		}
		catch(NumberFormatException ex1)
		{
			// On a non-numeric count intNumEntries stays 0, so no entries are checked and the
			// method returns false.
			System.out.println("Error while converting string to integer");
		}
		String []objTypes = new String[intNumEntries];
        for (int i = 0; i < intNumEntries; i++)
        {
            objTypes[i] = WIConstants.getString( KeyVal + "." + i);
            if (pasteObjectType.equals(objTypes[i]))
            {
            	bSuspend = true;
				WITrace.println("Setting the flag to TRUE ");
				break;
            }
        }
        return bSuspend;        
    }
}
