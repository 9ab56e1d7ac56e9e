/*
 * Enables or disables the paste command each time a work item tree node is selected, based on what
 * the VPM clipboard holds. A paste is allowed only onto the tree root and only for
 * ENOVIA_AFLAction objects. For a single copied object marked completed, its derived type must
 * also be missing from the SplitCompType list read from WIConstants. A sequence of objects is
 * accepted only if each one passes the root and type check, and the command stays disabled unless
 * exactly one tree node is selected.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class extends the command Header. This anables the paste command
 *
 */

public class WIPasteSplitExistHeader extends TreeSelectionDependentHeader{
	
	private Trace WITrace = Trace.getInstance("ActionTrace");
	
	public void wiTreeNodeSelected(WITreeSelectionEvent event){
		WITrace.println("++++++++++ WIPasteSplitExistHeader is called!!!  ++++++++++", 5);
		boolean v = false;
		String strType = ((EnovigatorNode)event.getSelectedNode()).getType();	
		String objtToBePasted = "", isCompleted ="",curNodeCompType ="";
		try {
			Transferable contents = VPMClipboard.clipboard.getContents(this);
			if(contents != null)	
			{
				WITrace.println("*** DataFlavor is : "+contents.getTransferDataFlavors()[0].getHumanPresentableName());				
				if(contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
				{
					Object o = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if(o != null)
					  {
					    objtToBePasted = ((XNodeFlavor)o).getType();
					    XNode objFlv = ((XNodeFlavor)o).toXNode();					   
						// For a single object, the full XNode is fetched from the work item model
						// by the UUID of the pasted object's first node. The completion flag and
						// derived type are then read from the first node of that result.
						XNode wiXnodes= ((WICATlet)this.getMasterCATlet()).getWIModel().getFullXNode(objFlv.Nodes[0].UUID,true);
						EnovigatorNode curnNode = new WITreeNode(wiXnodes.Nodes[0]);
						
						isCompleted = curnNode.getStringValue("C508_isCompleted");
						curNodeCompType = curnNode.getDerivedType();
					  }
							
					// An empty type, which is left over from the initial value when the transfer
					// data is null, keeps the command disabled.
					if(!objtToBePasted.equals(""))
					{
						// A completed object must pass both the root and type check and the split
						// completion type check; any other object needs only the root and type
						// check.
						if(isCompleted.equalsIgnoreCase("TRUE"))
						{
							v = checkEnableBasedOnSelectedNode(strType, objtToBePasted);
							if(v)
							   v = checkEnableIfComplete(curNodeCompType);
						}
						else
						  v = checkEnableBasedOnSelectedNode(strType, objtToBePasted);
					}
				}
				else if(contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{
				  Object o = contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				  if(o != null)
				  {
					  XNodeFlavor[] objtsToPasteArr = (XNodeFlavor[])o;
					  // Stops at the first object that fails. An empty type skips the check and
					  // keeps the previous result, so an empty first entry leaves the command
					  // disabled.
					  for(int i=0;i<objtsToPasteArr.length;i++)
					  {
						 objtToBePasted = objtsToPasteArr[i].getType();
						 if(!objtToBePasted.equals(""))
						   v = checkEnableBasedOnSelectedNode(strType, objtToBePasted);
						 if(!v)
						   break;
					  }
				  }
				}				
			}
        }catch (UnsupportedFlavorException exc) {
            System.out.println("+++++ WIPaste_SplitHeader:UnsupportedFlavorException +++++");
			exc.printStackTrace();
        }catch (IOException exc) {
            System.out.println("+++++ WIPaste_SplitHeader:IOException +++++");
            exc.printStackTrace();
        }
		
		
		Object src = event.getSource();
		WITreeNode[] selectedNodes = null;
 		if(src instanceof WITreeSubModel) {
 			WITreeSubModel treeModel = (WITreeSubModel)src;
 			selectedNodes = treeModel.getSelectedNodes();// used to enable command only if a single node is selected
 		}
		// The clipboard result counts only when the event comes from the tree sub model and
		// exactly one node is selected. With two nodes selected, the command is disabled even when
		// the clipboard contents are pasteable.
		v = (v && ((selectedNodes != null) && (selectedNodes.length == 1)));
		setEnabled(v);
		setValid(v);
	}
	
	/**
	 * This method will check wether the objects present in the local clipboard 
	 * are "paste"able on the specified selected node.This will check wether 
	 * selected type and type to be pasted are proper parent-child types are not.
	 * @param selectedType -The selected Node in the Work Item tree
	 * @param pasteObjectType - The object to be pasted into the tree
	 * @return true or false
	 */
	private boolean checkEnableBasedOnSelectedNode(String selectedType,
			String pasteObjectType) {
		WITrace.println("*** selectedType is : "+selectedType);
		WITrace.println("*** pasteObjectType is : "+pasteObjectType);
		if(selectedType.equals( "WI_TREE_ROOT") && pasteObjectType.equals("ENOVIA_AFLAction"))
		  return true; 
       return false;
	}

	/**
	 * Returns false when compType equals one of the entries SplitCompType.0 through
	 * SplitCompType.(n-1), where n is the value of SplitCompType.NumEntries. With NumEntries of 2,
	 * for example, the keys read are SplitCompType.0 and SplitCompType.1. If NumEntries is not a
	 * number, the count stays 0, no entry is read and the result is true.
	 */
	private boolean checkEnableIfComplete(String compType) {
		boolean ret = true;
		int numEntries = 0;  
		
		try{ 
			numEntries = Integer.parseInt(WIConstants.getString("SplitCompType.NumEntries")); 
		}catch(NumberFormatException exc){
			System.out.println("Error while converting string to integer");
		}
		
		String[] compTypeArr = new String[numEntries];
		for(int i=0;i<compTypeArr.length;i++)
		{
			compTypeArr[i] = WIConstants.getString("SplitCompType."+i); 
			if(compType.equals(compTypeArr[i]))
			{
			  ret = false;
			  WITrace.println("Setting the flag to TRUE ");
			  break;
			}
		}
		return ret;
	}
}
