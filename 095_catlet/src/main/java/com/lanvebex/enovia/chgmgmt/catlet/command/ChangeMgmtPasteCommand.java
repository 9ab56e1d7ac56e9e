/*
 * Takes what the shared VPM clipboard holds and pastes it into whichever change-order tree folder
 * is selected. doCommand turns an XNode, XNode-sequence or configured-product flavor into XNodes
 * and passes each one to pasteToFolder, together with the tree submodel's current node and current
 * ECO. pasteToFolder branches on the folder's type string to a per-folder routine, which builds
 * ECOTreeNode objects and hands them to an ECOModel save or paste method. The effectivity and
 * related-change-order routines prompt the user first; grpModID is written by confirmGroupModID
 * and read by the effectivity loop. Every doCommand call ends by firing a CommandEvent with value
 * 1.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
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

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChangeMgmtPasteCommand    extends ChangeMgmtCommand
                                       implements ClipboardOwner
{

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	/**
	 * The same text field instance is passed to every group model ID prompt, and its text is read
	 * after OK; the shown code never clears it between prompts.
	 */
	private JTextField jtf = new JTextField(20);
    /**
     * Written by confirmGroupModID: the typed text on OK, "operation cancelled" on Cancel or close
     * (selection 1 or -1), otherwise "". The effectivity loop keeps prompting while this is empty.
     */
    private String grpModID = "";

	/**
	 * Exceptions inside each flavor branch are caught and printed, and the finally block fires the
	 * event, so listeners are notified after every attempt, whether it succeeds or not.
	 */
	public void doCommand()
	{
		ECOTrace.println("+++++ ChangeMgmtPasteCommand:doCommand() +++++",5);

		// This command is passed as requestor; a null result means nothing is pasted, but the
		// event still fires.
		Transferable temp_contents = VPMClipboard.clipboard.getContents(this);
        Transferable contents;
		ECOTrace.println("+++++ PASTE fetched ["+temp_contents+"] from clipboard +++++",5);

		try
		{
			if (temp_contents != null)
			{
				ECOCATlet cattree = (ECOCATlet)getMasterCATlet();
				// The submodel is looked up by its class name string.
				ECOTreeSubModel treeSM = (ECOTreeSubModel) cattree.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
				contents = temp_contents;

				// target_node is the selected tree node (the folder to paste into); root_EC_node
				// is the ECO that the folder belongs to.
				ECOTreeNode target_node = (ECOTreeNode)treeSM.getCurrentNode();
				ECOTreeNode root_EC_node = treeSM.getCurrentEco();

				XNode      xnode = null;
				XNode[]    nodes = null;

				// Flavors are tested in a fixed order (single XNode, then sequence, then
				// configured product), and only the first supported one is used.
				if ( contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) )
				{
					XNodeFlavor xnodeFlav[] = new XNodeFlavor[1];
					ECOTrace.println("xnode flavor supported");

					try
					{
						Object ece = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
						ECOTrace.println("the object is "+ ece);
						xnodeFlav[0] = (XNodeFlavor)ece;
						xnode = Utilities.convertXNodeFlavorToXNode(xnodeFlav[0]);
						nodes = new XNode[1];
						nodes[0] = xnode;
						pasteToFolder(target_node, nodes[0], cattree, root_EC_node );

					}
					catch (Exception e)
					{
						ECOTrace.println("could not get xnode, exception");
						e.printStackTrace();
					}
				}

				else if ( contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor) )
				{
					ECOTrace.println("xnodeseq flavor supported");

					try
					{
						Object ece = contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
						ECOTrace.println("the object is "+ ece);
						// Each element is converted and pasted in turn; an exception part way
						// through stops the rest, while earlier pastes have already been saved.
						XNodeFlavor[] xnodeFlav = (XNodeFlavor[])ece;
						nodes = new XNode[xnodeFlav.length];

						for(int i=0; i<xnodeFlav.length;i++)
						{
							nodes[i] = Utilities.convertXNodeFlavorToXNode(xnodeFlav[i]);
							pasteToFolder(target_node, nodes[i], cattree, root_EC_node );
						}

					}
					catch (Exception e)
					{
						ECOTrace.println("could not get xnodeseq, exception");
						e.printStackTrace();
					}

				}

				else if ( contents.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor) )
				{
					ECOTrace.println("configuratedPRCFlavor flavor supported");

					try
					{
						// The product object carries its own XNode, which is then pasted like a
						// single clipboard node.
						productClass p = (productClass) contents.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);

						xnode = (XNode)p.getXNode();
						nodes = new XNode[1];
						nodes[0] = xnode;

						pasteToFolder(target_node, nodes[0], cattree, root_EC_node );

					}
					catch (Exception e)
					{
						ECOTrace.println("could not get configuratedPRC, exception");
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{
			// Fired in finally, so it also runs after the silent outer catch, e.g. when the CATlet
			// or current node cast fails.
			fireCommandEvent(new CommandEvent(this,this,1));
		}

	}

	/**
	 * Required by ClipboardOwner because this command is passed to getContents; losing ownership
	 * needs no action.
	 */
	public void	lostOwnership(Clipboard  clipboard, Transferable  contents)
	{
	}

	/**
	 * Pastes a node into the folder represented by the target node.
	 * @param target_node folder node receiving the paste
	 * @param node node taken from the clipboard
	 * @param cattree CATlet used to get the ECOModel
	 * @param root_EC_node current ECO
	 */

	public void pasteToFolder(ECOTreeNode target_node,  XNode node, ECOCATlet cattree, ECOTreeNode root_EC_node)
	{
		try
		{
		  ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  pasteToFolder ++++++++++",5);

			// Folder type strings select the handler; a type matching none of them pastes nothing.
			// Each handler receives root_EC_node, the current ECO, as its target rather than the
			// folder node.
			if ( ((EnovigatorNode)target_node).getType().equals("ECO_ATTACH_ROOT") )
				doAttachPastefromOther(node, cattree, root_EC_node);

			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_AFF_OBJ_ROOT") )
			{
				// If the folder has not been populated yet, drop its first child
				// before pasting.

			if ( !target_node.isPopulated() )
				{
				 if ( ((EnovigatorNode)target_node).getType().equals("ECO_AFF_OBJ_ROOT") )
				 {
					// removeAllChildren clears every child, but only child 0 is reported to the
					// submodel's nodesWereRemoved, at index {0}.
					if ( ((DefaultMutableTreeNode)target_node).getChildCount() > 0 )
					{
					ECOTreeNode childNode = (ECOTreeNode)((DefaultMutableTreeNode)target_node).getChildAt(0);
					((DefaultMutableTreeNode)target_node).removeAllChildren();
					ECOTreeSubModel treeSM = (ECOTreeSubModel)cattree.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
					int[] treeIndex = {0};
					ECOTreeNode[] childArray = {childNode};
					treeSM.nodesWereRemoved(target_node, treeIndex, childArray);
					 }
				}
				}
				// Reached whether or not the folder was already populated.
				doAffectedPastefromOther(node, cattree, root_EC_node);
			}
			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_EFF_ROOT") )
				doEffPastefromOther(node, cattree, root_EC_node);

			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_DELIV_ROOT") )
			{  doDelivPastefromOther(node, cattree, root_EC_node); }
			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_RESP_ROOT") )
			{  doRespPasteFromOther(node, cattree, root_EC_node); }
			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_TREE_ROOT") )
			{  doActionPastefromOther(node, cattree, root_EC_node); }
			else if ( ((EnovigatorNode)target_node).getType().equals("ECO_RELATEDEC_ROOT") )
				doRelCOPasteFromOther(node, cattree, root_EC_node);
		}
		catch(Exception e)
		{
			// Handler exceptions, including those thrown by doRespPasteFromOther, are printed here
			// and not rethrown.
			e.printStackTrace();
		}
	}

	// Implementation of "paste" for "Related Change Orders Folder"
	private void doRelCOPasteFromOther(XNode node, ECOCATlet cattree, ECOTreeNode root_EC_node)
	{
		// The change order is found in the model by the UUID of the clipboard path's first node;
		// if that lookup is null, nothing is pasted.
		ECOTrace.println("<<<<<<  QRS: doRelCOPaste  >>>>>");
		ECOTreeNode relCONode = new ECOTreeNode("ENOVIA_ECO");
	   	XNode myXNode = (((ECOModel)cattree.getModel()).getXNode(node.Nodes[0].UUID));
		if(myXNode == null)  return;
		((VpmCorbaNode)relCONode).setNode((Node)myXNode.Nodes[0]);
		// The user picks a link kind; "" (Cancel or unmatched choice) aborts before anything is
		// saved.
		String rel_type = selectRelCOTypePopUp(myXNode.Name );
		if(rel_type.equals(""))
            return;
		// The chosen key is stored on the new node as V_link_type before pasteRelECO, and
		// firePasteStatus follows the paste.
		relCONode.addNewAttribute("V_link_type", rel_type);

		((ECOModel)cattree.getModel()).pasteRelECO(relCONode, root_EC_node, false);
        ((ECOModel)cattree.getModel()).firePasteStatus();
    }

	// Implementation of "paste" for the ECO tree root: creates a copy of the ECO
	private void doActionPastefromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	{
		// The copy is built from the last node of the model's XNode path, i.e. Nodes[length-1],
		// found through the UUID of the clipboard's first node.
		ECOTreeNode nodez = new ECOTreeNode("ENOVIA_ECO");
	   	XNode myXNode = (((ECOModel)cattree.getModel()).getXNode(node.Nodes[0].UUID));
		if(myXNode == null)  return;
		((VpmCorbaNode)nodez).setNode((Node)myXNode.Nodes[myXNode.Nodes.length-1]);
        // The XNode's Environment is added only when the node has none yet.
        if(nodez.getAttr("Environment") == null)
           	nodez.addNewAttribute("Environment",myXNode.Environment);
		nodez.dump();

		ECOTrace.println("type is "+ myXNode.Type);
		((EnovigatorNode)nodez).setUUID(myXNode.Nodes[myXNode.Nodes.length-1].UUID);
		((EnovigatorNode)nodez).setRef(myXNode.Nodes[myXNode.Nodes.length-1].Ref);

		// A null or empty DerivedType falls back to the node's Type, so the copy always gets a
		// derived type set.
		String derived_type = myXNode.Nodes[myXNode.Nodes.length-1].DerivedType;

		if(derived_type == null || derived_type.equals("") ) {
		  ((EnovigatorNode)nodez).setDerivedType(myXNode.Nodes[myXNode.Nodes.length-1].Type);
	 	  ECOTrace.println("**KLT Derived type is Null" + myXNode.Nodes[myXNode.Nodes.length-1].Type);
		} else {
		  ((EnovigatorNode)nodez).setDerivedType(myXNode.Nodes[myXNode.Nodes.length-1].DerivedType);
		  ECOTrace.println("**KLT Derrived type in Paste is: " + myXNode.Nodes[myXNode.Nodes.length-1].Type);
 		}

		((EnovigatorNode)nodez).setName(myXNode.Nodes[myXNode.Nodes.length-1].Name);
		ECOTreeSubModel treeSM = (ECOTreeSubModel)cattree.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
		// The copy node is registered on the submodel first, then the createEcoCopy event carries
		// the same node.
		treeSM.setEcoCopyNode(nodez);
		fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this,nodez,"createEcoCopy"));

    }

	// Implementation of "paste" for "Attachments Folder"
	private void doAttachPastefromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	{

        ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doAttachPastefromOther ++++++++++",5);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
        VpmUtilities.dumpXNode(node);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");

        // Instantiate new Attach ECOTreeNode
        ECOTreeNode attach_node = new ECOTreeNode("ENOVIA_AFLAttachement");

        // For ENOVIA_VPMDocFile the UUID comes from Nodes[1] (so the path needs at least two
        // nodes); for any other type it comes from the last node, e.g. index 2 of a three-node
        // path. Only the UUID is set on the attachment node.
        if (node.Type.equals("ENOVIA_VPMDocFile"))
        	((EnovigatorNode)attach_node).setUUID(node.Nodes[1].UUID);
        else
            ((EnovigatorNode)attach_node).setUUID(node.Nodes[node.Nodes.length-1].UUID);
	    // Create new ECOTreeNode array
		ECOTreeNode[] temp = new ECOTreeNode[1];
		// saveAttach takes an array, so the single node is wrapped in a one-element array.
		temp[0] = attach_node;

		ECOTrace.println("[ChangeMgmtPasteCommand: Target ECO]");
		target_node.dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: New Attachment]");
		temp[0].dump();

		// Use ECOModel to save the attachment object node
		ECOTrace.println("[ChangeMgmtPasteCommand: invoking saveAttach on ECOModel]");
		((ECOModel)cattree.getModel()).saveAttach(target_node, temp);

	}

	// Implementation of "paste" for "Affected Objects Folder"
	private void doAffectedPastefromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	{
        ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doAffectedPastefromOther ++++++++++",5);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");
		ECOTreeNode cmaff = null;

		// ENOVIA_CMAFF_PROD clipboard nodes keep that type; every other type becomes
		// ENOVIA_CMAFFECTED_OBJECT, with the derived type set to the same value.
		if (node.Type.equals("ENOVIA_CMAFF_PROD"))
		{
			cmaff = new ECOTreeNode("ENOVIA_CMAFF_PROD");
			((EnovigatorNode)cmaff).setDerivedType("ENOVIA_CMAFF_PROD");
		}
		else
		{
			cmaff = new ECOTreeNode("ENOVIA_CMAFFECTED_OBJECT");
			((EnovigatorNode)cmaff).setDerivedType("ENOVIA_CMAFFECTED_OBJECT");
		}

		ECOTrace.println("type is "+ node.Type);

		// UUID and Ref get the same value: from Nodes[1] for document files, otherwise from the
		// last node.
		if (node.Type.equals("ENOVIA_VPMDocFile"))
		{
			((EnovigatorNode)cmaff).setUUID(node.Nodes[1].UUID);
			((EnovigatorNode)cmaff).setRef(node.Nodes[1].UUID);
		}
		else{
			((EnovigatorNode)cmaff).setUUID(node.Nodes[node.Nodes.length-1].UUID);
			((EnovigatorNode)cmaff).setRef(node.Nodes[node.Nodes.length-1].UUID);
		}
		// The model is queried by that Ref; a null result returns before any message or save.
		XNode myXNode = (((ECOModel)cattree.getModel()).getXNode(((EnovigatorNode)cmaff).getRef()));
		if(myXNode == null)  return;
        // The model's Environment is copied into X_nameofmodeler.
        cmaff.addNewAttribute("X_nameofmodeler",myXNode.Environment);

		ECOTreeNode[] temp = new ECOTreeNode[1];
		temp[0] = cmaff;

		ECOTrace.println("[ChangeMgmtPasteCommand: Target ECO]");
		target_node.dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: New Affected Object]");
		temp[0].dump();

		// Use ECOModel to save the affected object node;
		// VPMBOPartInstance objects are refused with a warning instead.

        ECOTrace.println("[ChangeMgmtPasteCommand: invoking saveAffObj on ECOModel]");
			// VPMBOPartInstance is checked only after the node was built and the lookup succeeded,
			// so the warning appears only for objects the model knows; otherwise saveAffObj stores
			// the node.
			if(node.Type.equals("VPMBOPartInstance")) {
				String msg = EnoviaLanguage.ChangeManagementRB.getString("noInvokeMsg");
				CATJOvalButtonPane.showMessageDialog((JCATlet)getMasterCATlet(), msg, BaseLanguage.getWidgetsString("Messages_Warning"),
							  JOptionPane.WARNING_MESSAGE);
			} else 
		((ECOModel)cattree.getModel()).saveAffObj(target_node, temp);
	}

	// Implementation of "paste" for "EffectivityFolder"
 	public void doEffPastefromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	{
		ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doEffPastefromOther ++++++++++",5);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application end>>>>>");

         // Reset so the loop runs at least once.
         grpModID = "" ;
		// Trace: OK with a blank field shows a warning and prompts again; typing "G1" then OK
		// saves with V_deliverable_id "G1" and ends the loop; Cancel sets "operation cancelled",
		// which is non-empty and ends the loop without saving.
		while (grpModID.length() == 0 ) {	// ask until an ID is given or the dialog is cancelled
		 if ( confirmGroupModID() ) {		// OK is hit
		  if (grpModID.length() > 0) {	// non-blank in TextField
			// Built from the clipboard's first node; its name fills NAME, PRODNAME, V_product_id
			// and V_cfgview.
			ECOTreeNode eff_node = new ECOTreeNode(node.Nodes[0]);

			String name = ((EnovigatorNode)eff_node).getName();
			eff_node.addNewAttribute("NAME", name);
			eff_node.addNewAttribute("PRODNAME", name);
			eff_node.addNewAttribute("V_product_id", name);
            eff_node.addNewAttribute("V_cfgview", name);

			eff_node.addNewAttribute("V_deliverable_id", grpModID);
			ECOTreeNode[] temp = new ECOTreeNode[1];
			temp[0] = eff_node;

			ECOTrace.println("[ChangeMgmtPasteCommand: Target ECO]");
			target_node.dump();
			ECOTrace.println("[ChangeMgmtPasteCommand: New Effectivity]");
			temp[0].dump();

			// Use ECOModel to save the effectivity node
			ECOTrace.println("[ChangeMgmtPasteCommand: invoking saveEffectivity on ECOModel]");
			((ECOModel)cattree.getModel()).saveEffectivity(target_node, temp);							
          } // if length() > 0 
		else {
		 // Prompt for Group Model ID again
         JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),EnoviaLanguage.ChangeManagementRB.getString("enterGroupModID"),BaseLanguage.getWidgetsString("Messages_Warning"),
                                JOptionPane.WARNING_MESSAGE);
	    } //else

	  }
    } // while

 }

	// Implementation of "paste" for "Delivrables Folder"
	private void doDelivPastefromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	{
		ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doDelivPastefromOther ++++++++++",5);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application begin>>>>>");
		Utilities.DumpXnode(node, "", 1);
        ECOTrace.println("<<<<<<<<<<<<<<Node from other application end>>>>>");
		// The deliverable is created as an ENOVIA_AFLAction node.
		ECOTreeNode deliv = new ECOTreeNode("ENOVIA_AFLAction");
		// The loop copies each attribute's Name and Value into the key and the value of the new
		// attribute, since attributeNode and node.Nodes[0] are the same element.
		Node attributeNode = node.Nodes[0];

		// With a null attribute list, no attributes are copied and only the UUID is set.
		if(attributeNode.AttributeList != null)
		{
			for(int i=0; i < attributeNode.AttributeList.length; i++)
			{
				String name = attributeNode.AttributeList[i].Name;
				ECOTrace.println("    ATTR("+i+") - Name ["+name+"]" + "Copying Value " + VpmUtilities.convertAnyToString(node.Nodes[0].AttributeList[i].Value));

				deliv.addNewAttribute(attributeNode.AttributeList[i].Name,
									  VpmUtilities.convertAnyToString(node.Nodes[0].AttributeList[i].Value));
			}
		}

		((EnovigatorNode)deliv).setUUID(node.Nodes[0].UUID);

		ECOTreeNode[] temp = new ECOTreeNode[1];
		temp[0] = deliv;

		ECOTrace.println("[ChangeMgmtPasteCommand: Target ECO]");
		target_node.dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: New Action Item]");
		temp[0].dump();

		// Unlike the other save calls, saveDeliv takes the node array first and the ECO second.
		ECOTrace.println("[ChangeMgmtPasteCommand: invoking saveDeliv on ECOModel]");
		((ECOModel)cattree.getModel()).saveDeliv(temp, target_node);
	}

	// Implementation of "paste" for "Responsibilities Folder"
	private void doRespPasteFromOther(XNode node, ECOCATlet cattree, ECOTreeNode target_node)
	  throws Exception
	{
		ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  doRespPaste ++++++++++",5);

		ECOModel ecomodel = cattree.getECOModel();
		ECOTrace.println("++++++++++  ChangeMgmtPasteCommand:  n",5);

		// Exactly three nodes are passed to pasteResp: group, person and role, so the clipboard
		// path needs at least three nodes.
		ECOTreeNode myECOTreeNode[] = new ECOTreeNode[3];
		Node myNode[] 			= new Node[3];

		// Get the group node
		XNode myXNode = ecomodel.getXNode(node.Nodes[0].UUID);

		// The group node comes from the model's XNode found by the clipboard's first UUID; person
		// and role come from the clipboard path as is.
		myNode[0] = (Node) myXNode.Nodes[0];
		myNode[1] = (Node) node.Nodes[1];
		myNode[2] = (Node) node.Nodes[2];
		for(int i=0;i<3;i++){
		   myECOTreeNode[i] = new ECOTreeNode(myNode[i]);
 	    }

		ECOTrace.println("[ChangeMgmtPasteCommand: target ECO]");
		target_node.dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: Change Team node]");
		((ECOTreeNode)myECOTreeNode[0]).dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: Person]");
		((ECOTreeNode)myECOTreeNode[1]).dump();
		ECOTrace.println("[ChangeMgmtPasteCommand: Role]");
		((ECOTreeNode)myECOTreeNode[2]).dump();

		// firePasteStatus runs only after pasteResp returns without throwing.
		ecomodel.pasteResp(myECOTreeNode, target_node);
        ecomodel.firePasteStatus();
	}

    private boolean confirmGroupModID()
    {
        ECOTrace.println("++++++++++ ChangeMgmtPasteCommand:   confirmGroupModID() ++++++++++",5);
		String[] labels     = {BaseLanguage.getWidgetsString("Button_OK"),BaseLanguage.getWidgetsString("Button_Cancel")};
		// The OK and Cancel labels map to selections 0 and 1; jtf is shown as the input field.
		int selection = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(),
				                   labels,
				                   0,
								   -1,
				                   2,
									jtf,
				EnoviaLanguage.ChangeManagementRB.getString("confirmGroupModID"),null);

        // Cleared before the selection is examined, so a selection outside 0, 1 and -1 leaves ""
        // and returns false, and the effectivity loop prompts again without a warning.
        grpModID = "" ;

        if (selection == 0) 
        {
        	grpModID = jtf.getText();
        	return true;
        }
        else if ((selection == 1) || (selection == -1))
            {
            	// A non-empty sentinel, so the effectivity loop ends on cancel without saving.
            	grpModID = "operation cancelled";
        	}

    	return false;

    }

	// Asks which kind of link to create to the pasted change order; "" when cancelled
	private String selectRelCOTypePopUp(String targetCO)
	{
   	 String type;
		 // The three localized labels are mapped back to fixed keys by position after the dialog
		 // returns.
		 String element1 = EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_prerequ");
		 String element2 = EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_corequ");
		 String element3 = EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506eco_link");
         Object[]  selectionValues = { element1, element2, element3};
         String[] labels     = {BaseLanguage.getWidgetsString("Button_OK"),BaseLanguage.getWidgetsString("Button_Cancel")};
         String message = EnoviaLanguage.ChangeManagementRB.getString("RelCOPastemsg");
         // For a change order named "CO-1", the prompt reads "CO-1 " followed by the localized
         // text and "?".
         message = targetCO + " " + message + "?";
    	 String selectedValue = (String) CATJOvalButtonPane.createCATJOvalButtonInputPanel((ECOCATlet)getMasterCATlet(), labels, selectionValues, 1,
         	   1, -1, message, EnoviaLanguage.ChangeManagementRB.getString("RelCOPasteOption"),null);

        // A null selection gives "", which the caller treats as cancel.
        if (selectedValue == null) return "";

        if (selectedValue.equals(selectionValues[0]))
            type = "ENOVIA_V506ec_prerequ";
        else if (selectedValue.equals(selectionValues[1]))
            type = "ENOVIA_V506ec_corequ";
        else if (selectedValue.equals(selectionValues[2]))
            type = "ENOVIA_V506eco_link";
        else
            type = "";

        return type;
    }

	/**
	 * Always reports that the command cannot be deleted.
	 */
	public boolean isDeletable()                          {return false;}

}
