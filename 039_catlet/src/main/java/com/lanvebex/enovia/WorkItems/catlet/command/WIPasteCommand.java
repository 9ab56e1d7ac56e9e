/*
 * Reads whatever the shared VPM clipboard holds, turns it into one or more XNode values, and adds
 * each one to the work item tree under the folder node that is currently selected. doCommand picks
 * the first supported data flavor and sends every XNode to pasteToFolder. pasteToFolder chooses a
 * handler from the folder's type string. Each handler builds WITreeNode objects and gives them to
 * the work item model, or to the tree sub model and an event for copies. Some handlers first ask
 * the user, through a button panel, to choose a link type or an input/output role.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Pastes the clipboard content into the current folder of the work item tree.
 */
public class WIPasteCommand  extends WICommand implements ClipboardOwner
{
/**
 * Trace channel shared by every method here; messages passed level 5 are the entry banners.
 */
private Trace WITrace = Trace.getInstance("ActionTrace");


	/** Creates an empty instance.
	 */
	public WIPasteCommand() {
		super();

	}


	/**
	 * Do the command.
	 */
	public void doCommand() 
	{
		WITrace.println("++++++++++  WIPasteCommand:  doCommand ++++++++++", 5);

        // The command passes itself as requestor; it also implements ClipboardOwner, but
        // lostOwnership does nothing.
        Transferable tr = VPMClipboard.clipboard.getContents(this);
		WITrace.println(new StringBuffer().append("[WIPasteCommand: PASTE fetched [").append(tr).append("] from clipboard]").toString()); 
		
        // Any exception that escapes a branch is swallowed here, and the finally block still fires
        // CommandEvent code 1, so listeners are told the command ended whether or not anything was
        // pasted.
        try {
            if (tr != null) 
            {
				// The current folder node and the current work item both come from the master
				// CATlet's tree sub model, looked up by its class name string. Every branch below
				// passes both of them on to pasteToFolder.
				WICATlet theWICATlet = (WICATlet) getMasterCATlet();
		        WITreeSubModel theWISubModel = null;
                if(theWICATlet!=null){
                	theWISubModel = (WITreeSubModel)theWICATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
                	}
                WITreeNode CurNode=null;
				if(theWISubModel!=null){
					CurNode = theWISubModel.getCurrentNode();
				}
                WITreeNode CurWi = theWISubModel.getCurrentWi();
                // Flavors are tried in a fixed order: single XNode, then XNode sequence, then
                // configured product class. Only the first one the Transferable supports is used,
                // even if it offers several.
                if(tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
                {
                   	XNodeFlavor xnodeFlavor[] = new XNodeFlavor[1];
					WITrace.println("xnode flavor supported");

                    try {
                        Object theObject = tr.getTransferData(VPMDatasFlavor.XnodeFlavor);   
						WITrace.println(new StringBuffer().append("the object is ").append(theObject).toString());

                        // The transfer object is cast to XNodeFlavor and converted by Utilities
                        // into the XNode form that the paste handlers read.
                        xnodeFlavor[0] = (XNodeFlavor)theObject;
                        XNode node[] = new XNode[1];
                        node[0] = Utilities.convertXNodeFlavorToXNode(xnodeFlavor[0]);
                       	pasteToFolder( CurNode, node[0], theWICATlet, CurWi);
						
                    }
                    catch (Exception e) {
						WITrace.println("could not get xnode, exception");
                        e.printStackTrace();
                    }
				}
				else if(tr.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{
					// A sequence is pasted one element at a time into the same folder. An
					// exception on element i stops the loop, so elements before i stay pasted and
					// the rest are skipped.
					WITrace.println("xnodeseq flavor supported");
					try 
					{
                        Object theObject = tr.getTransferData(VPMDatasFlavor.XnodeSeqFlavor); 
						WITrace.println(new StringBuffer().append("the object is ").append(theObject).toString());

                        XNodeFlavor[] val = (XNodeFlavor[])theObject;
                       	XNode node[] = new XNode[val.length];
						for(int i=0; i<val.length;i++) 
						{
                            node[i] = Utilities.convertXNodeFlavorToXNode(val[i]);
                            pasteToFolder(CurNode, node[i], theWICATlet, CurWi);                                                
                        }
                    }
                    catch (Exception e) {
						WITrace.println("could not get xnodeseq, exception");
                        e.printStackTrace();
                    }
				}
				else if(tr.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
				{
					WITrace.println("configuratedPRCFlavor flavor supported");
					try 
					{

                         // A configured product class carries its own XNode, so no flavor
                         // conversion is needed here.
                         productClass theProd = (productClass)tr.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);

                       	XNode node[] = new XNode[1];
							node[0] = theProd.getXNode(); 
							pasteToFolder(CurNode, node[0], theWICATlet, CurWi); 
                    }
                    catch (Exception e) {
						WITrace.println("could not get configuratedPRC, exception");
                        e.printStackTrace();
                    }
				}

            }//tr != null
        }
        catch(Exception e){}
        finally{ fireCommandEvent(new CommandEvent(this, this, 1));}
	}

	/**
	 * Sends the XNode to the handler that matches the folder's type string. CurWi is the work item
	 * the result is attached to. A folder type not listed below leaves the paste a silent no-op.
	 */
	public void pasteToFolder(WITreeNode CurFolderNode, XNode clipboardNode, WICATlet theCatlet, WITreeNode CurWi)
	{

		WITrace.println("++++++++++  WIPasteCommand:  pasteToFolder ++++++++++", 5);
		WITrace.println(new StringBuffer().append("++++++++++  pasteToFolder  CurNode.TYpe:").append(((EnovigatorNode) CurFolderNode).getType()).toString());

		// Casting to EnovigatorNode requires the folder node to be one; a node of another class
		// would throw ClassCastException.
		String NodeType= ((EnovigatorNode) CurFolderNode).getType();
		if ( NodeType.equals("WI_ATTACH_ROOT") ){

			doAttachPastefromOther(clipboardNode, theCatlet, CurWi);  
			return;

		}else if(NodeType.equals("WI_AFF_OBJ_ROOT") ){
			//--- suppress the dummy child if exists
									
			if( !(CurFolderNode.isPopulated()) && NodeType.equals("WI_AFF_OBJ_ROOT") 
			                         && ( ((DefaultMutableTreeNode)CurFolderNode).getChildCount() > 0))
				{ 
					// An unpopulated affected-objects folder that has children holds a placeholder
					// child at index 0. It is captured before removeAllChildren so that the
					// removal event can name it.
					WITreeNode DummyNode = (WITreeNode)((DefaultMutableTreeNode)CurFolderNode).getChildAt(0);
					((DefaultMutableTreeNode)CurFolderNode).removeAllChildren();
					WITreeSubModel theSubModel = (WITreeSubModel)theCatlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
					// The sub model is told explicitly, so tree views drop the placeholder before
					// the real affected object is added.
					theSubModel.nodesWereRemoved(CurFolderNode, new int[] {0}, new WITreeNode[]{ DummyNode}  );
				}
			doAffectedPastefromOther( clipboardNode, theCatlet, CurWi);  
			return;
		}

		else if(NodeType.equals("WI_ASSO_PROD_ROOT")){

			doCVPastefromOther( clipboardNode, theCatlet, CurWi);  
			return;
		}else  if(((EnovigatorNode) CurFolderNode).getType().equals("WI_TREE_ROOT"))
		{
			// Pasting on the work item tree root creates a copy of an action rather than a link or
			// an attachment.
			doActionPastefromOther(clipboardNode, theCatlet, CurWi);  
			return;
		} else  if(((EnovigatorNode) CurFolderNode).getType().equals("WI_LINK_ROOT"))
		{
			doLinkPastefromOther(clipboardNode, theCatlet, CurWi);  
			return;
		}
	}	
	
	/**
	 * Resolves the clipboard node through the model by the UUID of its first path entry. It fills
	 * a new action node from the last path entry and hands that node to the sub model as the copy
	 * source.
	 */
	private void doActionPastefromOther(XNode clipBoardNode, WICATlet theCATlet, WITreeNode theCurNode)
	{
        WITreeNode pasteNode = new WITreeNode("ENOVIA_AFLAction");             

		// A null lookup means the model cannot resolve the UUID, and the paste is dropped without
		// a message.
		XNode curXNode = ((WIModel)((JCATlet)theCATlet).getModel()).getXNode(clipBoardNode.Nodes[0].UUID);
		if (curXNode == null)
			return;

		WITrace.println(new StringBuffer().append("MAP::::curXNode environment is => ").append(curXNode.Environment).toString());

        ((VpmCorbaNode) pasteNode).setNode(curXNode.Nodes[curXNode.Nodes.length - 1]);
        // Environment is added only when setNode did not already supply it, so an existing value
        // is never overwritten.
        if(pasteNode.getAttr("Environment")==null)
			pasteNode.addNewAttribute("Environment",curXNode.Environment);
		pasteNode.dump();

		WITrace.println(new StringBuffer().append("type is ").append(curXNode.Type).toString());
        ((EnovigatorNode) pasteNode).setUUID(curXNode.Nodes[curXNode.Nodes.length - 1].UUID);
        ((EnovigatorNode) pasteNode).setRef(curXNode.Nodes[curXNode.Nodes.length - 1].Ref);


		
        // The derived type falls back to the plain Type. For example, DerivedType null or "" with
        // Type "X" gives derived type "X".
        String removeDerived = curXNode.Nodes[curXNode.Nodes.length - 1].DerivedType;

		
		if(removeDerived!=null && !removeDerived.equals("")){
        
        ((EnovigatorNode) pasteNode).setDerivedType(curXNode.Nodes[curXNode.Nodes.length - 1].DerivedType);        
			WITrace.println(new StringBuffer().append("**VBP Derrived type in Paste is: ").append(curXNode.Nodes[curXNode.Nodes.length - 1].Type).toString());
		}
		else{
			((EnovigatorNode) pasteNode).setDerivedType(curXNode.Nodes[curXNode.Nodes.length - 1].Type);        
			WITrace.println(new StringBuffer().append("**VBP Derived type is Null").append(curXNode.Nodes[curXNode.Nodes.length - 1].Type).toString());   }

		((EnovigatorNode) pasteNode).setName(curXNode.Nodes[curXNode.Nodes.length - 1].Name);
        
		((WITreeSubModel)theCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).setWiCopyNode(pasteNode);
		// The node is stored on the sub model before the createWICopy event fires, so listeners
		// can read it back from there.
		fireWICommandEvent(new WICommandEvent(this, pasteNode, pasteNode, "createWICopy" ));
		
		return;
	}
    
	/**
	 * Creates a link from the current work item to the pasted object. The user picks the link type
	 * from those the type table allows, and the link is then saved straight through WIModel.
	 */
	private void doLinkPastefromOther(XNode clipBoardNode, WICATlet theCATlet, WITreeNode theCurNode)
	{
		XNode curXNode = ((WIModel)((JCATlet)theCATlet).getModel()).getXNode(clipBoardNode.Nodes[0].UUID);
		if (curXNode == null)
			return;

    	// The link node is built from the last entry of the resolved node's path, the same entry
    	// the action copy uses.
    	WITreeNode pasteNode = new WITreeNode(curXNode.Nodes[curXNode.Nodes.length - 1]);
 
		WITypeLinkStorageArray theTypesArray = null;

		// The link type table cached on the CATlet is reused when present. Otherwise
		// fillWiLinkTypes builds it from the pasted node.
		if(theCATlet.theRelArray==null)
				theTypesArray = theCATlet.fillWiLinkTypes(pasteNode);
		else theTypesArray=theCATlet.theRelArray;
		
		String selectedLinkType="";
        WINtbkView ntbkView = (WINtbkView)theCATlet.getSubView(WINtbkView.class);

		// Both derived types are first turned into aliases through the notebook view's types
		// table, because getlinkTypes is keyed by those aliases.
		Vector availableLinkTypes = theTypesArray.getlinkTypes(
			Utilities.entityToAlias(ntbkView.getTypesTable(), ((EnovigatorNode) theCurNode).getDerivedType()), 
			Utilities.entityToAlias(ntbkView.getTypesTable(), ((EnovigatorNode) pasteNode).getDerivedType()));
		// Cancel and supersede links are never offered on paste, even when the table allows them.
		availableLinkTypes.removeElement("AFLCancelLink");
		availableLinkTypes.removeElement("AFLSupersedeLink");
		// If nothing is left after that filter, a non-acknowledged message is shown and nothing is
		// saved.
		if(availableLinkTypes.size()==0)
		{
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("LinkNotSupported"));
			return;

		}

		String linkOptions[] = new String[availableLinkTypes.size()];
		availableLinkTypes.copyInto(linkOptions);
          
		// The pop-up returns an internal link type name, or "" when the user cancels or the choice
		// is not recognized.
		selectedLinkType = selectLinkTypePopUp(curXNode.Name,  linkOptions);

         
		// On an empty choice the derived type is cleared and the method returns before anything is
		// saved.
		if(selectedLinkType.equals(""))
		{
			((EnovigatorNode) pasteNode).setDerivedType("");
			return;
		}

		((EnovigatorNode) pasteNode).setDerivedType(selectedLinkType);
		

		try
		{
			//--- directly call the JCATlet Model, as it is a Saving action
            WITreeNode[] allNodes = new WITreeNode[1];
            allNodes[0] = pasteNode;
			// Saving is a single call with a one-element array. A failure is only traced at level
			// 5, and the user sees no message.
			theCATlet.getWIModel().saveLinksFromPaste( theCurNode, allNodes);

		
		}catch(Exception ex1)
		{
			WITrace.println("++++++++++  WIPasteCommand:  link failed, Exception ++++++++++", 5);
		}

		
	}

	/**
	 * Shows the link options as localized labels and maps the label the user chose back to an
	 * internal link type name.
	 */
	private String selectLinkTypePopUp(String linkName, String[] linkOptions)
	{
		// The caller's array is overwritten in place with translated labels, and linkLabels refers
		// to that same array.
		for(int ii=0;ii<linkOptions.length;ii++)
				linkOptions[ii] = EnoviaLanguage.WorkItemsRB.getString(linkOptions[ii]);
				String[] linkLabels = linkOptions;
				String checkOut = EnoviaLanguage.WorkItemsRB.getString("Ok");
				String notcheckOut = EnoviaLanguage.WorkItemsRB.getString("Cancel");
				Object images[] = { checkOut, notcheckOut};
				String displayString =  new StringBuffer().append(linkName).append(" ").append(EnoviaLanguage.WorkItemsRB.getString("Pastemsg")).append("?").toString();

              	WICATlet masterCat = (WICATlet) getMasterCATlet();
				Object paramRet = CATJOvalButtonPane.createCATJOvalButtonInputPanel(masterCat,
																					images,
																					linkLabels,
																					1,
																					1,
																					-1,
																					displayString,
																					EnoviaLanguage.WorkItemsRB.getString("PasteOption"),
																					null);
			// A null result, meaning no choice, gives "". Only the localized parent and peer
			// labels map to type names, and any other label also gives "".
			if (paramRet == null)  return  "";
			else if(((String) paramRet).equals(EnoviaLanguage.WorkItemsRB.getString("AFLParent"))) return  "ENOVIA_AFLParent";
			else if(((String) paramRet).equals(EnoviaLanguage.WorkItemsRB.getString("AFLPeer"))) return  "ENOVIA_AFLPeer";
		
		return "";
	}



	/**
	 * Does nothing when the clipboard ownership is lost.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) 
	{}


	/**
	 * Tests if the command is deletable.
	 * @return false.
	 */
	public boolean isDeletable() {
		return false;
	}


    /**
     * Attaches the pasted object to the work item. The new attachment node holds only a Ref, and
     * the model receives the pair [work item, attachment].
     */
    private void doAttachPastefromOther(XNode curXNode, WICATlet theCATlet, WITreeNode theCurNode)
    {

		WITrace.println("++++++++++  WIPasteCommand:  doAttachPastefromOther ++++++++++", 5);

		WITrace.println("<<<<<<<<<<<<<<Node from other application begin>>>>>");
        Utilities.DumpXnode(curXNode,"",1);
		WITrace.println("<<<<<<<<<<<<<<Node from other application end>>>>>");

		WITreeNode newAttach = new WITreeNode( "ENOVIA_AFLAttachement");
       	
		// For a document file the referenced UUID is taken from path entry 1. For any other type
		// it is taken from the last path entry.
		if(curXNode.Type.equals("ENOVIA_VPMDocFile")){
			((EnovigatorNode) newAttach).setRef( curXNode.Nodes[1].UUID);
		}else{
			((EnovigatorNode) newAttach).setRef( curXNode.Nodes[curXNode.Nodes.length-1].UUID);
		}
		
        // addAttachments reads position 0 as the owning work item and position 1 as the new
        // attachment.
        WITreeNode [] allNodes = new WITreeNode[2];
        allNodes[0] = theCurNode;
        allNodes[1] = newAttach;

		WITrace.println("[WIPasteCommand: Node[0]]");
		theCurNode.dump();
		WITrace.println("[WIPasteCommand: Node[1]]");
		newAttach.dump();

		WITrace.println("[WIPasteCommand: invoking addAttachments on WIModel]");
       ((WIModel)((JCATlet)theCATlet).getModel()).addAttachments(allNodes);
    }


    /**
    *  Add Affected Object from the Other Application.
    * @param curXNode XNode
    * @param theCATlet WICATlet
    * @param theCurNode WITreeNode
    */
    private void doAffectedPastefromOther(XNode curXNode, WICATlet theCATlet, WITreeNode theCurNode)
    {
        
		WITrace.println("++++++++++  WIPasteCommand:  doAffectedPastefromOther ++++++++++", 5);

		WITrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
        Utilities.DumpXnode(curXNode,"",1);
		WITrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");

		// The affected-object node gets its UUID and Ref, then modeler and type attributes from
		// the resolved node, then an input or output role chosen by the user.
		WITreeNode newAffect = new WITreeNode( "ENOVIA_AFLAffected_Object");
		
		// The first path entry is kept separately, because the role dialog shows that entry's name
		// and branches on its type.
		Node NewNode = curXNode.Nodes[0];
		
		WITrace.println(new StringBuffer().append("type is ").append(curXNode.Type).toString());

		// Same rule as for attachments: entry 1 for document files, otherwise the last entry. Here
		// it sets both UUID and Ref.
		if(curXNode.Type.equals("ENOVIA_VPMDocFile")){
			((EnovigatorNode) newAffect).setUUID( curXNode.Nodes[1].UUID);
		    ((EnovigatorNode) newAffect).setRef( curXNode.Nodes[1].UUID);
			}
		else{
		    ((EnovigatorNode) newAffect).setUUID( curXNode.Nodes[curXNode.Nodes.length-1].UUID);
		    ((EnovigatorNode) newAffect).setRef( curXNode.Nodes[curXNode.Nodes.length-1].UUID);
			}

		// The model is queried by the Ref just set. A null result ends the paste before anything
		// is added.
		XNode curXNode1 = ((WIModel)((JCATlet)theCATlet).getModel()).getXNode(  ((EnovigatorNode) newAffect).getRef());
		if (curXNode1 == null)
			return;

		// These attributes come from the node the model resolved, not from the clipboard node.
		newAffect.addNewAttribute("X_nameofmodeler", curXNode1.Environment);
		newAffect.addNewAttribute("X_type", curXNode1.Type);

	
		WITreeNode tempNode = new WITreeNode(NewNode);
		WITreeNode clipboardNode = new WITreeNode(curXNode.Nodes[0]);
		String s="";
		// An attachment node gets the variant dialog, whose title repeats the prompt text. Both
		// dialogs return the same two type names or "".
		if(((EnovigatorNode) tempNode).getType().equals("ENOVIA_AFLAttachement"))
			s = AttisitInputorOutput(tempNode, theCATlet);
		else
			s = isitInputorOutput(tempNode, theCATlet);

		
		((EnovigatorNode) newAffect).setDerivedType(s);      
				
        // A cancelled role dialog still leads here, and the node is added with an empty derived
        // type.
        WITreeNode [] allNodes = new WITreeNode[2];
        allNodes[0] = theCurNode;
        allNodes[1] = newAffect;

		WITrace.println("[WIPasteCommand: Node[0]]");
		theCurNode.dump();
		WITrace.println("[WIPasteCommand: Node[1]]");
		newAffect.dump();

		WITrace.println("[WIPasteCommand: invoking addAffectedObjects on WIModel]");
       ((WIModel)((JCATlet)theCATlet).getModel()).addAffectedObjects(allNodes);

    }
    
	/**
	 * Adds a configured view to the work item. The view node is built from the first path entry of
	 * the pasted node, or of the model's copy for a product type.
	 */
	private void doCVPastefromOther(XNode curXNode, WICATlet theCATlet, WITreeNode theCurNode)
	{

		WITrace.println("++++++++++  WIPasteCommand:  doCVPastefromOther ++++++++++", 5);
		// For a product type the node is reloaded from the model by the first entry's UUID. The
		// first entry's Name is then replaced with the value of its VNAME attribute.
		if( curXNode.Type.equals("ENOVIA_PRODUCTTYPE")){
		XNode curXNode1 = ((WIModel)((JCATlet)theCATlet).getModel()).getXNode(curXNode.Nodes[0].UUID);
		// The loop does not stop at the first match, so if VNAME appears more than once the last
		// value wins.
		for(int iCnt=0; iCnt<curXNode1.Nodes[0].AttributeList.length;iCnt++)
		{
			if(curXNode1.Nodes[0].AttributeList[iCnt].Name.equals("VNAME"))
			{
				String attributeValue = VpmUtilities.convertAnyToString(curXNode1.Nodes[0].AttributeList[iCnt].Value);
				curXNode1.Nodes[0].Name = attributeValue;
			}
		}  
		// From here on the reloaded node replaces the clipboard node.
		curXNode = curXNode1;
		}
		WITrace.println("<<<<<<<<<<<<<<Node from other application begin>>>>>");
        Utilities.DumpXnode(curXNode,"",1);
		WITrace.println("<<<<<<<<<<<<<<Node from other application end>>>>>");

        WITreeNode curConfiguredView = new WITreeNode(curXNode.Nodes[0]);

        // addConfiguredViews takes the same pair layout: work item first, new view second.
        WITreeNode [] allNodes = new WITreeNode[2];
        allNodes[0] = theCurNode;
        allNodes[1] = curConfiguredView;

		WITrace.println("[WIPasteCommand: Node[1]]");
		curConfiguredView.dump();

        theCATlet.getWIModel().addConfiguredViews(allNodes);
	}

	/**
	 * Asks whether the object is an input or an output. The localized label chosen is mapped to an
	 * associated-object type name.
	 */
	private String isitInputorOutput(WITreeNode node_Adding, WICATlet theCATlet)
	{

		String checkOut = EnoviaLanguage.WorkItemsRB.getString("Inputoption");
		String notcheckOut = EnoviaLanguage.WorkItemsRB.getString("Outputoption");
		String in1 = EnoviaLanguage.WorkItemsRB.getString("Ok");
		String in2 = EnoviaLanguage.WorkItemsRB.getString("Cancel");
		Object images[] = { in1, in2};
		Object images1[] = { checkOut, notcheckOut};
		String  name= ((EnovigatorNode)node_Adding).getName();
		String displayString =  new StringBuffer().append(name).append(" ").append(EnoviaLanguage.WorkItemsRB.getString("Pastemsg")).append("?").toString();
		// images holds the OK and Cancel buttons, and images1 holds the two role labels to choose
		// from.
		Object paramRet = CATJOvalButtonPane.createCATJOvalButtonInputPanel(theCATlet,
							images,
							images1,
							1,
							1,
							-1, displayString,
							EnoviaLanguage.WorkItemsRB.getString("PasteOption"),
							null);
		// The result is compared with the label objects themselves. A label that matches neither
		// role yields "".
		if(((String) paramRet).equals(images1[0]))	return  "ENOVIA_Input_Associated_Object";
		else if(((String) paramRet).equals(images1[1]))	return "ENOVIA_Output_Associated_Object";
		else return "";
	}

    /**
     * Same choice as isitInputorOutput, used for attachment nodes. The prompt text is also passed
     * as the panel title.
     */
    private String AttisitInputorOutput(WITreeNode node_Adding, WICATlet theCATlet)
    {

        String [] typeStrings = { EnoviaLanguage.WorkItemsRB.getString("Inputoption"),
                                      EnoviaLanguage.WorkItemsRB.getString("Outputoption")};
        Object [] oks = { EnoviaLanguage.WorkItemsRB.getString("Ok"), EnoviaLanguage.WorkItemsRB.getString("Cancel")};
    
        String  name= ((EnovigatorNode)node_Adding).getName();
        String displayString =  new StringBuffer().append(name).append(" ").append(EnoviaLanguage.WorkItemsRB.getString("Pastemsg")).append("?").toString();
    
    
        // oks holds the button captions, and typeStrings holds the two choices in
        // input-then-output order.
        Object paramRet = CATJOvalButtonPane.createCATJOvalButtonInputPanel(theCATlet,
                            oks,
                            typeStrings,
                            1,
                            1,
                            -1,
                            displayString,
                            displayString,
                            null);
        
        // Index 0 maps to the input type and index 1 to the output type. Any other value returns
        // "".
        if(((String) paramRet).equals(typeStrings[0]))  return "ENOVIA_Input_Associated_Object";
        else if(((String) paramRet).equals(typeStrings[1]))  return "ENOVIA_Output_Associated_Object";
        else return "";
 
   }

}
