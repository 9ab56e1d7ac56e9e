package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ECONtbkView extends vpmApplicationSubView  implements PropertyChangeListener,ECODataUpdateEventListener,ECOGraphReturnedEventListener,ChangeMgmtDynamicPromptCallbackListener,HelpHolderComponent,ActionListener,MouseListener, CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener
{
	
	/*
	 * Private Attributes
	 */
	private JTextField tfRespPersonFD = null;
	private JTextField tfRespTypeFD = null;
	private JComboBox tfRespTypeFDcbx = null;
	private Hashtable hPeople = null;
	private Hashtable hRole = new Hashtable();
	
		
	
	/* View used to get attributes */
	protected AttributCustoView myViewAttribut = null;

	/* View used to create Eco*/
	protected ECOUEDialogPanel createView = null;
	/* View used to modify Eco*/
	protected ECOUEDialogPanel modifyView = null;
	/* XNode returned from create or modify view */
	private XNode curFormViewXNode = null;
	/* if change to edit mode, maintain the original node so that
   	 * we can possibly restore to this state */
	private Node prevFormViewNode = null;

	
	/* View used to create WorkItem */
	protected ECOUEDialogPanel wi_createView = null;
	/* View used to modify WorkItem */
	protected ECOUEDialogPanel wi_modifyView = null;
	/* if change to edit mode, maintain the original node so that
   	 * we can possibly restore to this state */
	private Node wi_prevFormViewNode = null;
	/* View used to select ( & add ) existing WorkItem */
	protected ECOUEDialogSearchPanel wi_existView = null;
	
	
	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
	
	private ECOTreeNode previousNode = null;
	private ECOTreeNode queryNode = null;
	private boolean fromEditor = false;
	
	private String Oldversion = null;
	
	private static boolean isVersion = false;
	private boolean isCopy = false;
	private String DerivedType = "";
	private String xnodeEnv = "";
	private String wi_xnodeEnv = "";
	
	// Original EC name, compared with the name on the form when saving a new version
	private String origEcName = "";
	
	
	/**
	 * Handles changes in various events. Reponse 
	 * depends on the name of the property that changed.
	 */
	public void propertyChange(PropertyChangeEvent ev)
  	{
		ECONtbkTrace.println("+++++ ECONtbkView:  propertyChange() +++++", 5);
		ECONtbkTrace.println("+++++ propertychange event name -  " + ev.getPropertyName());

		// Only "getResult" and "newTypeSelected" keep the version and copy flags. Every other
		// event clears them first, so a pending revise or copy is dropped as soon as the user does
		// anything else before saving.
		if( (!ev.getPropertyName().equals("getResult")) && (!ev.getPropertyName().equals("newTypeSelected"))){
			isVersion = false;
			isCopy = false;
			// createView is dereferenced on every event that reaches this line, so it must already
			// be built before the first property change arrives.
			createView.ecoCopy = false;
		}
		
	    /*
		 * New Current Node in Tree
		 *
		 * Display the Current node into the Form
		 */
	    if (ev.getPropertyName().equals("1"))
	    {
	    	ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
	    	ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
	    	
	    	// Leaving one of these grouping roots makes the EC that owns the group the remembered
	    	// previous node, not the group itself.
	    	if (prevNode != null && (prevNode.getType().equals("ECO_AFF_OBJ_ROOT") || prevNode.getType().equals("ECO_ATTACH_ROOT") || prevNode.getType().equals("ECO_DELIV_ROOT") || prevNode.getType().equals("ECO_RESP_ROOT") || prevNode.getType().equals("ECO_EFF_ROOT"))) {
	    		previousNode = (ECOTreeNode) prevNode.getParent();
	    	}
	    	if (prevNode != null && prevNode.getType().equals("ENOVIA_ECO")){
	    		previousNode = prevNode;
	    	}
			setView(curNode);
			
			// An EC queued by the editor is shown only once, when the tree root is next selected.
			// fromEditor is then cleared so later root selections show the root as usual.
			if(curNode.getType().equals("ECO_TREE_ROOT") && queryNode != null && fromEditor) {
				
				ECONtbkTrace.println("[KT Opening the ECONoteBook with the Selected EC]");
		     	setEcoFormView(queryNode);
				
		    	ECONtbkTrace.println("**********Opening the EC Finished**************");
				
				fromEditor = false;
		    }
	    }
	    /*
		 * Could not find node to display
		 *
		 * Blank (set to null) the Form
		 */
	    else if (ev.getPropertyName().equals("2"))
	    {
	    	setNullView();
	    }
		/*
		 * REVISE selected
		 */
		else if (ev.getPropertyName().equals("3"))
		{
			ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
			ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
			
			curNode.dump();
			prevNode.dump();
			
			// The Environment attribute must exist on prevNode. Its Name is read directly, so a
			// node without it fails here.
			XNode tmpXNodeO = prevNode.convertToXNode(prevNode.getName(),prevNode.getType(),(prevNode.getAttr("Environment")).Name);
			VpmUtilities.dumpXNode(tmpXNodeO);
			
			// Work on a deep copy of the node
			XNode tmpXNodeC = VpmUtilities.deepCopyXNode(tmpXNodeO);
			VpmUtilities.dumpXNode(tmpXNodeC);
			
			ECOTreeNode standaloneNode = new ECOTreeNode(tmpXNodeC.Nodes[0]);
			standaloneNode.setDerivedType(curNode.getDerivedType());
			Node nd = prevNode.getNode();
			
			
		// Hidden attributes are looked up by name on prevNode but deleted from standaloneNode.
		// Both nodes come from the same XNode, so the names match.
		if (nd.AttributeList != null){
			
			// Remove the hidden attributes from the new version
			String[] hiddenElements = getHiddenAttributeNames();
			Vector tempEls = new Vector();
			
			if(hiddenElements != null){
				for (int j=0; j<hiddenElements.length; j++){
		    		ECONtbkTrace.println("The hidden element is " + hiddenElements[j]);
		    		tempEls.addElement(hiddenElements[j]);
				}
			}
    		
			//remove the hidden elements	
			for (int i=0; i<nd.AttributeList.length;++i){
		    	
		    	String attrname = nd.AttributeList[i].Name;
		    	ECONtbkTrace.println("Attribute name is " + attrname);
		    	if(tempEls.contains(attrname)){
			    	ECONtbkTrace.println("    ATTR("+i+") - Name ["+attrname+"]" + 
			    						 "Deleting Value " + prevNode.getStringValue(attrname));
			    	standaloneNode.deleteAttribute(attrname);		    		
		    	}
			}
		}
				
			
			// The "NEW" marker plus an empty V_version make the form show this node as a new
			// version and not as the existing EC.
			standaloneNode.setStringValue("X_newversion","NEW");
			// For empty version field
			standaloneNode.setStringValue("V_version", "");
			
			
			// The old version string and isVersion are read later by saveEco, which routes the
			// save to saveEcoVer.
			Oldversion = prevNode.getStringValue("V_version");
			isVersion = true;
			
			DerivedType = prevNode.getDerivedType();
			
			// The deep copy can lack Environment, so it is copied back from the source node.
			// Without it a later convertToXNode on this node would fail.
			if(standaloneNode.getAttr("Environment") == null){
				standaloneNode.addNewAttribute("Environment", prevNode.getStringValue("Environment"));
			}
			
			ECONtbkTrace.println("RJB:::::Dumping the newly created node for the new version....");
			standaloneNode.dump();
	     	setEcoFormView(standaloneNode);
		
		}// end of RVI selected ....
	// COPY selected
	else if (ev.getPropertyName().equals("4")){
			
			ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
			ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
			curNode.dump();
			prevNode.dump();
			
			// Recreate the xnode from the node to copy
			
			XNode tmpXNodeO = prevNode.convertToXNode(prevNode.getName(),prevNode.getType(),prevNode.getAttr("Environment").Name);
			VpmUtilities.dumpXNode(tmpXNodeO);
			
			// Work on a deep copy of the node
			XNode tmpXNodeC = VpmUtilities.deepCopyXNode(tmpXNodeO);
			VpmUtilities.dumpXNode(tmpXNodeC);
			
			ECOTreeNode standaloneNode = new ECOTreeNode(tmpXNodeC.Nodes[0]);
			standaloneNode.setDerivedType(curNode.getDerivedType());
		
			// A copy starts with no name and as not released, so it cannot reuse the source EC's
			// identity or release state.
			standaloneNode.setStringValue("V_name", "");		
			standaloneNode.setStringValue("C508_isReleased", "FALSE");				
			
			DerivedType = prevNode.getDerivedType();
			
			 // isCopy makes saveEco call saveEcoCopy. It is cleared by any later event other than
			 // "getResult" and "newTypeSelected".
			 isCopy = true;
			if(standaloneNode.getAttr("Environment") == null){
				standaloneNode.addNewAttribute("Environment", prevNode.getStringValue("Environment"));
			}
			
			ECONtbkTrace.println("RJB:::::Dumping the newly created node for the new copy....");
			standaloneNode.dump();
	     	setEcoFormView(standaloneNode);					
		}
	    /*
	    * Received a New Current Graph
	    */
     else if (ev.getPropertyName().equals("8"))
     {
			setGraphView((Graph) ev.getNewValue());	    }

	/*
	 * Getting the xNode from attribute identity card
	 */
	else if (ev.getPropertyName().equals("getResult")){
		
		curFormViewXNode = (XNode) ev.getNewValue();
		
		// Capturing the environment to pass it to the next steps...
		if((curFormViewXNode.Nodes[0]).Type.equals("ENOVIA_ECO")){
			xnodeEnv = curFormViewXNode.Environment;
			ECONtbkTrace.println("+++++ Env of xnode for ECO=" + xnodeEnv );
		} else if((curFormViewXNode.Nodes[0]).Type.equals("ENOVIA_AFLAction")){
			wi_xnodeEnv = curFormViewXNode.Environment;
			ECONtbkTrace.println("+++++ Env of xnode for WI=" + wi_xnodeEnv );
		}		
		
		ECONtbkTrace.println("+++++ XNode returned from UEDialogPanel +++++");
		VpmUtilities.dumpXNode(curFormViewXNode);
		ECONtbkTrace.println("+++++ END - XNode returned from UEDialogPanel +++++");


		// The five dialogs are checked in a fixed order and only the first one whose button was
		// pressed is handled. Each view must reset its button state, or a stale press in an
		// earlier view would capture later results.
		if(createView.wasOkButtonPressed() || createView.wasAddButtonPressed()) {
			// addMode tells the sub model to insert rather than update. In saveEco it also decides
			// whether the display node is replaced before saving.
			getSubModel().addMode = true;
			saveEco();											
		}
		else if(modifyView.wasOkButtonPressed()) {
			getSubModel().addMode = false;
			saveEco();		
			// After a save from sheet mode, the flag is cleared and the tree root is reset so the
			// edited row is refreshed.
			if (getSubModel().getWasSheetModeRowEdited()) {
        		getSubModel().setWasSheetModeRowEdited(false);
				fireChangeMgmtDynamicPromptEvent (
						new ChangeMgmtDynamicPromptEvent(this, "setTreeRootNode", null)
				);
			}
			modifyView.resetButtons();
		}
		
		else if(wi_createView.wasOkButtonPressed() || wi_createView.wasAddButtonPressed()) {
			getSubModel().wi_addMode = true;
			saveDeliv();											
		}
		else if(wi_modifyView.wasOkButtonPressed()) {
			getSubModel().wi_addMode = false;
			saveDeliv();		
			if (getSubModel().getWasSheetModeRowEdited()) {
				getSubModel().setWasSheetModeRowEdited(false);
				fireChangeMgmtDynamicPromptEvent (
						new ChangeMgmtDynamicPromptEvent(this, "setActionItemRootNode", null)
				);
			}
			wi_modifyView.resetButtons();
		}
		else if(wi_existView.wasOkButtonPressed() || wi_existView.wasAddButtonPressed()) {		
			
			// An existing work item is not saved here. It is handed on as an "addExistingWi"
			// command to be linked.
			ECOTreeNode tmpTreeNode = new ECOTreeNode(curFormViewXNode.Nodes[0]);							
			
			fireChangeMgmtCommandEvent ( new ChangeMgmtCommandEvent( this, 
											tmpTreeNode,
											"addExistingWi" )
							            );				
		}
	}
	/*  
	 * Cancel pressed in any of Views -  createView / modifyView / wi_createView / wi_existView / wi_modifyView 
	 * display refreshed structure or node 
	 */	
	
	else if (ev.getPropertyName().equals("cancelOperation")){		
		if(createView.wasCancelButtonPressed()) {
			if(isCopy){
				isCopy = false;
				createView.ecoCopy = false;
			}
			if(isVersion)
				isVersion = false;
			
			// Cancelling a create clears any pending copy or version and returns to the node
			// currently selected in the tree. A String old value means there is no node to
			// redisplay.
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(modifyView.wasCancelButtonPressed()) {
			// restore to previous state. state prior to Edit mode.			
			setView(new ECOTreeNode(prevFormViewNode));
		}		
		else if(wi_createView.wasCancelButtonPressed()) {
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(wi_existView.wasCancelButtonPressed()) {
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(wi_modifyView.wasCancelButtonPressed()) {
			// restore to previous state. state prior to Edit mode.
			setView(new ECOTreeNode(wi_prevFormViewNode));
		}			
	}
	/* Edit button pressed in any of Views -  modifyView / wi_modifyView 
	 * set attType and attMask for the identity card.
	 */
	else if(ev.getPropertyName().equals("editActivated")) {		
		if(modifyView.wasEditButtonPressed()) {
			ECONtbkTrace.println("+++++ ECONtbkView.propertyChange():Edit Button Pressed in modify view +++++");
			// Edit mode switches the identity card to the write mask for the type being edited.
			String []typeStr = {"ENOVIA_ECO"};
			String maskStr = "write";			
			modifyView.attType = typeStr;
			modifyView.attMask = maskStr;
		}
		else if(wi_modifyView.wasEditButtonPressed()) {
			ECONtbkTrace.println("+++++ ECONtbkView.propertyChange():Edit Button Pressed in wi_modify view +++++");
			String []typeStr = {"ENOVIA_AFLAction"};
			String maskStr = "write";			
			wi_modifyView.attType = typeStr;
			wi_modifyView.attMask = maskStr;
		}		
	}
	/*
	 * Identity Card: New type selected
	 */
	else if(ev.getPropertyName().equals("newTypeSelected")) {
		String typeStr = (String)ev.getNewValue();
		// Any type other than these two leaves every view unchanged.
		if (typeStr.equals ("ENOVIA_ECO") == true) {
			
			String []newTypeStr = {"ENOVIA_ECO"};
			String maskStr = "create";
			createView.attType = newTypeStr;
			createView.attMask = maskStr;
			
			createView.newTypeSelected = true;			
		} else if (typeStr.equals ("ENOVIA_AFLAction") == true) {
			
			String []newTypeStr = {"ENOVIA_AFLAction"};
			String maskStr = "create";
			
			wi_createView.attType = newTypeStr;
			wi_createView.attMask = maskStr;
			wi_createView.newTypeSelected = true;	
			
			// The search view gets the same type and mask as the create view, so work items it
			// finds match the type chosen on the identity card.
			wi_existView.attType = newTypeStr;
			wi_existView.attMask = maskStr;
			wi_existView.newTypeSelected = true;	
		}
	}
	/*
	 * Received a New node to setup CFGGroupModEditor
	 */
	else if (ev.getPropertyName().equals("CfgGroupModEditor"))
	{
			setGroupModView((CfgGroupModEditor) ev.getNewValue());
	}
	/*
	 * WorkItems selected in Search Existing WorkItem View
	 */
	else if(ev.getPropertyName().equals("SearchAndOK"))  {		
		Object[] node = null;
		node  = (Object[])ev.getNewValue();    			
		// The new value must actually be an XNode[] at runtime. Casting from Object[] throws
		// unless the array was created as XNode[].
		XNode [] xNodes = (XNode [])node;
		int iNumberOfRows = xNodes.length;
		
		// One "addExistingWi" command is fired per selected row, in selection order. An empty
		// selection fires nothing.
		for (int i=0; i < iNumberOfRows; i++) {				
			XNode tmpXNode = xNodes[i];				
			ECOTreeNode tmpTreeNode = new ECOTreeNode (tmpXNode.Nodes [0]);							
			
			fireChangeMgmtCommandEvent ( new ChangeMgmtCommandEvent( this, 
					tmpTreeNode,
					"addExistingWi" )
			);				    								
		}
	}
	else
		ECONtbkTrace.println("+++++ WARNING: This propertychange- " + ev.getPropertyName() + " -is not captured and processed +++++");
	return;
  }
	
	/**
	 * Action to perform for related ECs; does nothing.
	 */
	private void saveRelatedEc()
	{	
	}
	/**
	 * Sends the attachment from the identity card to the sub model.
	 */
	private void saveAttach()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAttach() ++++++++++", 5);
		String []type = {"ENOVIA_AFLAttachement"};
        XNode xNode = myViewAttribut.getModifyXNode(type);
		Node node = xNode.Nodes[0];
		ECOTreeNode attach = new ECOTreeNode(node);
		
		if (attach.getNode() != null)		
			// Call the model to save the attachment
			getSubModel().saveAttach(attach);	
		else
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
	}
	
	/**
	 * Saves the EC node last returned by the identity card. This is a new version when isVersion
	 * is set, a copy when isCopy is set, and otherwise a create or an update.
	 */
	private void saveEco()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveEco() ++++++++++", 5);
		
		String []type = {"ENOVIA_ECO"};
		
        XNode xNode = curFormViewXNode;
		Node node = xNode.Nodes[0];
		
		ECONtbkTrace.println("+++++ saveEco():Derived Type of Eco Node set to:" + node.DerivedType);
		
		ECOTreeNode eco = new ECOTreeNode(node);
		
		if (eco.getNode() != null)	{	
			
			if(isVersion){
				
				ECONtbkTrace.println("\n******************The Node going to be revised*******************");
				if(ECONtbkTrace.getActive())
					eco.dump();
				ECONtbkTrace.println("******************End of Node going to be revised****************\n");
			
				String newName = eco.getStringValue("V_name");
			
				// A non-null result lists message keys. Each one is shown and nothing is saved.
				String [] messageId = checkIntegrity(xNode);
				if (messageId != null) {
					for (int i=0; i<messageId.length; i++) {				
						CommonSupport.hideWaitingCursor();
						CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(messageId[i]));
						CommonSupport.hideWaitingCursor();
						CommonSupport.removeInstance();
					}
				} else if(!newName.equals(origEcName)){
					CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ecVersionError"));
					CommonSupport.hideWaitingCursor();
					CommonSupport.removeInstance();				
				}
				else{ 
					ECONtbkTrace.println("[ECONtbkView: invoking saveEco on ECONtbkSubModel]");
					getSubModel().saveEcoVer(eco);
				}
			}
			else{ 
				if(isCopy){
					ECONtbkTrace.println("******************ECONtbkView: calling saveEcoCopy on NtbkSubModel****************\n");
					getSubModel().saveEcoCopy(eco);
					// saveEcoCopy may clear isCopy. If it does, the create view's copy flag is
					// cleared as well so the two stay in step.
					if (isCopy == false)
					{
						createView.ecoCopy = false;
					}
				}
				else {
					ECONtbkTrace.println("\n******************The Node going to be saved*******************");
		  			if(ECONtbkTrace.getActive())
		  				eco.dump();
		  			ECONtbkTrace.println("******************End of Node going to be saved****************\n");
					
					String [] messageId = checkIntegrity(xNode);
					if (messageId != null) {
						for (int i=0; i<messageId.length; i++) {				
							CommonSupport.hideWaitingCursor();
							CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(messageId[i]));
							CommonSupport.hideWaitingCursor();
							CommonSupport.removeInstance();
						}
					} else {
						// In update mode the edited node becomes the display node before the save.
						if (!getSubModel().addMode)
							getSubModel().setDisplayNode(eco);
						getSubModel().saveEco(eco);					
					}
				}
			}
		} else {
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		}
	}
	/**
	 * Sends the responsibility from the identity card to the sub model.
	 */
	private void saveResp()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveResp() ++++++++++", 5);
		String []type = {"ENOVIA_V506CHANGETEAM"};
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		node.DerivedType = DerivedType;
		ECONtbkTrace.println("\nECONtbkView.saveResp():  Derived Type of  Eco resp Node set to " + DerivedType);
		
		
		//The responsability have to be saved as an hierarchie (ECOTree) but many selected in the attibute identity card
		//So create an hierarchie witch this vector
		ECOTreeNode[] respHierarchie = new ECOTreeNode[3];
		
		ECOTreeNode displayedNode = getSubModel().getDisplayNode();
		if(displayedNode == null) {
			respHierarchie[0] = new ECOTreeNode(node);
		} else {
			// With a responsibility root shown, a new entry is made. Otherwise the displayed node
			// is reused and given the new data, which updates it in place.
			if (displayedNode.getType().equals("ECO_RESP_ROOT"))
				respHierarchie[0] = new ECOTreeNode(node);
			else {
				respHierarchie[0] = displayedNode;
				respHierarchie[0].setNode(node);
			}
		}
		
		if (respHierarchie[0].getNode() != null)
		{
			respHierarchie[1] = new ECOTreeNode("ENOVIA_RscPerson");
			
			// For persons, take the UUID from hPeople if present
			if(hPeople != null && hPeople.get("UUID") != null)
				respHierarchie[1].setUUID((byte[])hPeople.get("UUID"));
		
			// For contexts, take the UUID stored in hRole under the role name
			respHierarchie[2]= new ECOTreeNode("ENOVIA_RscContext");
			System.out.println("Got here");		
			if(hRole != null){
				// A context picked in the combo box takes priority. Otherwise the typed person's
				// contexts are loaded first, so hRole can be searched by the typed role name.
				if(tfRespTypeFDcbx.getSelectedItem() != null) {
					System.out.println("The item is " + (String)tfRespTypeFDcbx.getSelectedItem());
					System.out.println("ToString " + hRole.toString());
					if(hRole.get((String)tfRespTypeFDcbx.getSelectedItem()) != null){
						System.out.println("Got here2");
						System.out.println("The item is " + (String)tfRespTypeFDcbx.getSelectedItem());
						respHierarchie[2].setUUID((byte[])hRole.get((String)tfRespTypeFDcbx.getSelectedItem()));
					}
				}
				else {
					String response = tfRespPersonFD.getText();
					if(response != null){
						getContextsforPerson(response);
					}
				
					// An unknown role name yields null, which is passed on as the context UUID.
					respHierarchie[2].setUUID((byte[])hRole.get(tfRespTypeFD.getText()));
				}
			}
	  		ECONtbkTrace.println("\nECONtbkView.saveResp()******************The Node going to be saved*******************");
	  		if(ECONtbkTrace.getActive()) {
				for (int i=0;i<respHierarchie.length;i++){
					respHierarchie[i].dump();
				}
	  		}
	  		ECONtbkTrace.println("******************End of Node going to be saved****************\n");
			
	  		// Load the responsibilities
	  		getSubModel().saveResp(respHierarchie);
			
		}
		else {
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		}
	}
	
	/**
	 * Sends the affected object from the identity card to the sub model.
	 */
	private void saveAffObj()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAffObj() ++++++++++", 5);
		String []type = {"ENOVIA_CMAFFECTED_OBJECT"};	
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		ECOTreeNode affobj = new ECOTreeNode(node);
		
		if (affobj.getNode() != null)		
		{
			// Call the model to save the affected object
		  			ECONtbkTrace.println("******************The Node going to be saved*******************");
		  			if (ECONtbkTrace.getActive()) {
		  				affobj.dump();
		  			}
					ECONtbkTrace.println("******************End of Node going to be saved****************");
					getSubModel().saveAffObj(affobj);
		}
	}
	
	/**
	 * Sends the affected product from the identity card to the sub model.
	 */
	private void saveAffProd()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAffProd() ++++++++++", 5);
		String []type = {"ENOVIA_CMAFF_PROD"};	
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		ECOTreeNode affprod = new ECOTreeNode(node);
		
		if (affprod.getNode() != null)		
		{
			// Call the model to save the affected product		
	  		ECONtbkTrace.println("******************The Node going to be saved*******************");
	  		if(ECONtbkTrace.getActive()) {
	  			affprod.dump();
	  		}
			ECONtbkTrace.println("******************End of Node going to be saved****************");
			// Affected products are saved through the same sub model call as affected objects.
			getSubModel().saveAffObj(affprod);
		}
	}	
		
 }
