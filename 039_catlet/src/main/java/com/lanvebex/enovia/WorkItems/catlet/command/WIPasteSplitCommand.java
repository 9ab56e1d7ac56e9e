/*
 * Pastes copied work-item objects from the shared VPM clipboard into the work-item tree as a
 * split. doCommand reads the clipboard and takes the current node and current work item from the
 * master CATlet's tree sub-model. It converts each XNode flavor into an XNode and hands it to
 * pasteToFolder. Only a paste on a WI_TREE_ROOT node goes on to doActionPastefromOther, which
 * builds an ENOVIA_AFLAction tree node from the model's copy of the object, stores it as the
 * sub-model's copy node and fires a createWISplit event. A command event is fired at the end of
 * every doCommand call.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * 
 * The WIPasteSplitCommand class is used when the user wants to perform a paste operation
 * with items in an application (i.e. product data). This command will get the
 * selections from the clipboard in the form of <tt>Transferable</tt> and send it to be
 * copied into a certain entity.
 *  
 */

public class WIPasteSplitCommand extends WICommand implements ClipboardOwner
{
    private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     * Constructs a <tt>WIPasteSplitCommand</tt>
     */
    public WIPasteSplitCommand()
    {
    }

    /**
     * Gets the data stored in the clipboard and pastes it into a certain entity.
     */
    public void doCommand()
    {
	    WITrace.println("++++++++++  WIPasteSplitCommand:  doCommand ++++++++++",5);
		Transferable clipboardData = VPMClipboard.clipboard.getContents(this);
		WITrace.println("[WIPasteSplitCommand: PASTE fetched [" + clipboardData + "] from clipboard]");
        try
        {
	        if (clipboardData != null)
	        {
	 			// The sub-model is looked up by its fully qualified class name; with no master
	 			// CATlet, treeSubModel stays null.
	 			WICATlet masterCATlet = (WICATlet)getMasterCATlet();		
				WITreeSubModel treeSubModel = null;
				if (masterCATlet != null)
				{
					treeSubModel =  (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
				}

				WITreeNode selection  = null;
				if ( treeSubModel != null)
				{
					selection  = treeSubModel.getCurrentNode();
				}
				WITreeNode originatorWi = treeSubModel.getCurrentWi();

				Object xNodeObject = null;
				XNode [] myXNode = null;
				  
		        // Only the single and sequence XNode flavors are handled; other clipboard content
		        // pastes nothing.
		        if (clipboardData.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		        {
					XNodeFlavor myXNodeFlavorArray[]=new XNodeFlavor[1];

					WITrace.println("xnode flavor supported");

					try
					{
					    xNodeObject = clipboardData.getTransferData(VPMDatasFlavor.XnodeFlavor);
						WITrace.println("the object is " + xNodeObject);
						myXNodeFlavorArray[0] = ((XNodeFlavor)xNodeObject);
						myXNode = new XNode[1];
						myXNode[0] = Utilities.convertXNodeFlavorToXNode(myXNodeFlavorArray[0]);
						pasteToFolder(selection, myXNode[0], masterCATlet, originatorWi);
					}
					catch(Exception e1)
					{
						WITrace.println("could not get xnode, exception");
						e1.printStackTrace();
					}
		        }
		        else if (clipboardData.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
		        {
					WITrace.println("xnodeseq flavor supported");
					try
					{
					    xNodeObject = clipboardData.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
						WITrace.println("the object is " + xNodeObject);

						XNodeFlavor[] xflavorArray=(XNodeFlavor[])xNodeObject;
						myXNode=new XNode[xflavorArray.length];
						// Each element is converted and pasted in turn. An exception on one
						// element stops the rest of the sequence, while earlier elements have
						// already been pasted.
						for(int i=0;i<xflavorArray.length;i++)
						{
							myXNode[i] = Utilities.convertXNodeFlavorToXNode(xflavorArray[i]);
							pasteToFolder(selection, myXNode[i], masterCATlet, originatorWi);
						}
					}
					catch(Exception e2)
					{
						WITrace.println("could not get xnodeseq, exception");
						e2.printStackTrace();
					}
		        }

	        }
        }
        catch (Exception exc)
        {
        }
        finally
        {
            // Runs after every outcome, including an empty clipboard or a swallowed exception, so
            // listeners receive the completion event with code 1 each time.
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }
 
 
     /**
      * The work item passed as the last argument, not the current node, is what reaches
      * doActionPastefromOther. Pasting under any node type other than WI_TREE_ROOT does nothing.
      */
     public void pasteToFolder(WITreeNode CurNode, XNode xNode, WICATlet tlet, WITreeNode selection)
     {
        WITrace.println("++++++++++  WIPasteSplitCommand:  pasteToFolder ++++++++++",5);
        WITrace.println("++++++++++  pasteToFolder  CurNode.TYpe:" + CurNode.getType());

			String curNodeType = CurNode.getType();
	        if(curNodeType.equals("WI_TREE_ROOT"))
	        {
	        	doActionPastefromOther(xNode, tlet, selection);
	        }
	}
     
     
    private void doActionPastefromOther(XNode clipNode, WICATlet tlet, WITreeNode currentWI){
    	
    	String copyType = "ENOVIA_AFLAction";
        WITreeNode node = new WITreeNode(copyType);
        
       // The clipboard XNode only supplies the UUID of its first path entry, and the object's data
       // comes from the model. If the model has no XNode for that UUID, nothing is pasted and no
       // event is fired.
       XNode curXNode = ((WIModel)tlet.getModel()).getXNode(clipNode.Nodes[0].UUID);
       if(curXNode == null) 
       	return;
       
       WITrace.println("MAP::::curXNode environment is => " + curXNode.Environment);

        // The last entry of the model XNode's Nodes array is used as the pasted object, and its
        // UUID, Ref, derived type and name are copied onto the new node.
        node.setNode(curXNode.Nodes[curXNode.Nodes.length - 1]);
         // The XNode's Environment is added only when the copied attributes lack one, so an
         // existing value is kept.
         if(node.getAttr("Environment")==null)
           node.addNewAttribute("Environment",curXNode.Environment);
        node.dump();
      
        WITrace.println("type is " + curXNode.Type);
        node.setUUID(curXNode.Nodes[curXNode.Nodes.length - 1].UUID);
        node.setRef(curXNode.Nodes[curXNode.Nodes.length - 1].Ref);
        
        String DerrivedType = curXNode.Nodes[curXNode.Nodes.length - 1].DerivedType;
      	// For a null or empty DerivedType, setDerivedType receives the plain Type instead.
      	if (DerrivedType !=null && !DerrivedType.equals(""))
		{    		
        node.setDerivedType(curXNode.Nodes[curXNode.Nodes.length - 1].DerivedType);
        WITrace.println("**VBP Derrived type in Paste is: " + curXNode.Nodes[curXNode.Nodes.length - 1].Type);
		}
		else
		{
        node.setDerivedType(curXNode.Nodes[curXNode.Nodes.length - 1].Type);
        WITrace.println("**VBP Derived type is Null" + curXNode.Nodes[curXNode.Nodes.length - 1].Type);
			
		}
        node.setName(curXNode.Nodes[curXNode.Nodes.length - 1].Name);
       
	   WITreeSubModel treeModel = (WITreeSubModel)tlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	   // The node is stored on the sub-model before the createWISplit event is fired, so it is
	   // already set when the event is dispatched.
	   treeModel.setWiCopyNode(node);
	   fireWICommandEvent(new WICommandEvent(this, node, node,"createWISplit"));

    }
    
     
   /**
 	* Lose the ownership of the clipboard.
 	* 
 	* @param clipboard The clipboard object
 	* @param contents The contents of the clipboard
 	*/
    public void lostOwnership(Clipboard clipboard, Transferable contents){}
    
    /**
     * Gets the deletable property of this command. In this case, it is not deletable.
     */   
    public boolean isDeletable()
    {
        return false;
    }
}
