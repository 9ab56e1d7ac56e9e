package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.VpmRscManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ECONtbkView extends vpmApplicationSubView implements
                                         PropertyChangeListener, 
                                         ECODataUpdateEventListener,
                                         ECOGraphReturnedEventListener,
                                         ChangeMgmtDynamicPromptCallbackListener,
                                         HelpHolderComponent,
                                         ActionListener,
                                         MouseListener,
                                         CopyFlagResetListener,
                                         ECOAddedEventListener,
                                         ECOSubobjectAddedEventListener
{
	//Controls' instances related to the Public Resp panel
	private JTextField tfRespPersonFD = null; //Person align by Change Owner
	private JTextField tfRespTypeFD = null; //Role align by Change Owner
	private JTextField tfRespPersonFDrn = null; //Person align by Revision Notice Owner  
	private JComboBox tfRespTypeFDcbx = null; //Role align by Revision Notice Owner
	private JComboBox cbTypeFD = null; 	//Deliverable Type align by Change Owner
	private CATJOvalButton bPersonQueryFD = null; //Person Query button align by Change Owner
	private CATJOvalButton bPersonQueryFDrn = null; //Person Query button align by Revision Owner
	private CATJOvalButton bRoleQueryFD = null; //Role Query button
	private JComboBox cbType = null; //Specifics to the ECO Type

	//Data structures for fast lookup of types stored locally
	private Hashtable typesTable  = null;
	private Hashtable actionTypesAndAliases = null;
	private Hashtable hPeople 	= null; //The hashtable containing respPerson info
	private Hashtable hRole 	= new Hashtable(); //The hashtable containing respRole info

	//********************** Identity Card Main *********************************
	
	private identityCardMain mainIdentityCard = null;
	protected AttributCustoView myViewAttribut = null;

	private XNode curFormViewXNode = null; 	//All the data used to build the current view 
	
	//general info
	private StartingModel myStartModel = null; 

	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
	
	//Current View for processing
	private String CurrentView = null; 
	private String DerivedType = ""; 		
	
	private boolean doRefreshCusto = true;
	
	
    /*
     *  Save the current Deliverable object
     */
    private void saveDeliv()
    {
    	ECONtbkTrace.println("++++++++++ ECONtbkView:  saveDeliv() ++++++++++", 5);
    	
    	String[] basicTypes = new String[1];
    	basicTypes[0] = "ENOVIA_AFLAction";
    	
    	XNode xnode = curFormViewXNode;
       
    	// A null node means no form data was loaded for the current view, and nothing gets saved.
    	if(xnode == null)
    	{
            System.out.println("INFO:  There is no information to modify - user exit probably failed");
    	}
    	else
    	{
			//take the first node
			Node nodeOnFile = xnode.Nodes[0];
        	ECONtbkTrace.println("+++++ saveDeliv():Derived Type of Deliv Node set to:"+nodeOnFile.DerivedType);

    		//create the custom treenode object
			ECOTreeNode deliverable = new ECOTreeNode(nodeOnFile);
        	
            //send a message to the catia applet if there is a problem
			String[] message = checkActionIntegrity(xnode);
			// Any integrity message stops the save; each message is shown to the user before the
			// instance is removed.
			if(message != null)
			{
				for(int i=0 ; i<message.length ; i++)
				{
                    CommonSupport.hideWaitingCursor();
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString(message[i]));
                    CommonSupport.hideWaitingCursor();
                         
                    CommonSupport.removeInstance();
				}
			}
			else
			{
				// The deliverable is dumped only when tracing is active, so the dump costs nothing
				// in normal runs.
				if(ECONtbkTrace.getActive())
				{
					deliverable.dump();
				}
        	
				// Save the deliverable
				getSubModel().saveDeliv(deliverable); 
			}
    	}
    }


    /*
     *  Save the current Link object
     */
    private void saveLink()
    {
    	ECONtbkTrace.println("++++++++++  ECONtbkView:  saveLink() ++++++++++", 5);
    	
    	//the basic type of the attribute view
    	String[] basicTypes = new String[1];
    	basicTypes[0] = "ENOVIA_AFLAction";
        
		//retrieve the update node
		Node onfile = myViewAttribut.getModifyXNode(basicTypes).Nodes[0];
		
		// derived type
		if (onfile.DerivedType == null)
			onfile.DerivedType = DerivedType;
		
		ECOTreeNode link = new ECOTreeNode(onfile);
		
		// get the link type
		String linkType = null;
		// Only the cancel and supersede views set a link type; for any other view linkType stays
		// null and the saved attribute becomes "ENOVIA_null".
		if (CurrentView.equals("LINK_CANCEL_VIEW"))
		{
			linkType = "AFLCancelLink";
		}
		else if (CurrentView.equals("LINK_SUPERSEDE_VIEW"))
		{
			linkType = "AFLSupersedeLink";
		}
		
		link.addNewAttribute("V_link_type", "ENOVIA_" + linkType);
        
		ECONtbkTrace.println("[ECONtbkView: To Be saved Node given below]");
		link.dump();

		ECONtbkTrace.println("[ECONtbkView: invoking saveWI on ECONtbkSubModel]");
		getSubModel().saveLink(link); 
    }
    
    
   

	/*
	 *  Ask for the Type list allowed for type of EC
	 */
	private void fillTypeList(String genericObject)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fillTypeList() ++++++++++", 5);
			
        //We don't want Custo to get refreshed before we populate the combo with items
		//Be sure to reset to true at the end
		doRefreshCusto = false;
		
		if (genericObject.equals("ENOVIA_AFLAction"))
		{
			ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDynamicPromptEvent with getTypes",4);
			// The event is expected to return synchronously through the callback, which sets
			// actionTypesAndAliases before it is read below.
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
																				   "getDelivTypes",
																				   null));
			if (actionTypesAndAliases == null)
			{
			    System.out.println("ECONtbkView.fillTypeList():  ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
			}
			else
			{
				for (Enumeration e = actionTypesAndAliases.elements(); e.hasMoreElements() ;) 
				{
					cbTypeFD.addItem(e.nextElement());
				}
			}

			// remove the base action type from the selection possibilities
			int count = cbTypeFD.getItemCount();
			// Only the first entry whose entity is the base action type is removed; the loop stops
			// there because removal shifts the indices.
			for (int i=0; i<count; i++)
			{
				String str = (String)cbTypeFD.getItemAt(i);
				String aliasStr = aliasToEntity(actionTypesAndAliases, str);
				if (aliasStr.equals("ENOVIA_AFLBaseAction"))
				{
					cbTypeFD.removeItem(str);
					break;
				}
			}
			
			// set default choice to the list of creatable Action types
			// label is coded as resource
			String defName = 
					EnoviaLanguage.ChangeManagementRB.getString("DefaultActionType");
					
			count = cbTypeFD.getItemCount();
			// The default is matched against the localized label from the resource bundle, so if
			// no item carries that label the combo keeps its current selection.
			for (int i=0; i<count; i++)
			{
				String str = (String)cbTypeFD.getItemAt(i);
				if (str.equals(defName))
				{
					cbTypeFD.setSelectedIndex(i);
					break;
				}
			}
		}
		else if (genericObject.equals("ENOVIA_ECO"))
		{
			ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDynamicPromptEvent with getTypes",4);
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
																				   "getEcoTypes",
																				   null));
			// This branch assumes the callback has already stored typesTable; it has no null
			// guard, unlike the action branch.
			for (Enumeration e = typesTable.elements(); e.hasMoreElements() ;) 
			{
				cbType.addItem(e.nextElement());
			}
		}
		else
		{
		    System.out.println("+++++ fillTypeList(): ERROR - app "+genericObject+" not supported!");
		}
		// reset to true we can safely allow Custo to display now
		doRefreshCusto = true;
	} 
	
	
	
	
	/**
	 * Launch a Find Action query
	 * 
	 */
	protected void doActionQuery()
	{		
		ECONtbkTrace.println("++++++++++ ECONtbkView:  doActionQuery() ++++++++++", 5);
		
		//use the type of the action
		String selection = (String)cbTypeFD.getSelectedItem();
		// The combo holds aliases, so the selection is turned back into the entity type before the
		// query is sent.
		String adminType = aliasToEntity(actionTypesAndAliases, selection);
		
		ECONtbkTrace.println("ECONtbkView.doActionQuery():  The type of Deliverable to show in the query is "+adminType);
		
		String[] params = new String[1];
		params[0] = adminType;
		
		ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDyamicPromptEvent with doActionQuery "+params,4);
		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
 																	   "doFindActionQuery",
																	   params));
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actev)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  actionPerformed() ++++++++++", 5);
		
		// Both person query buttons send the same query; the callback then fills both person
		// fields.
		if ((actev.getSource() == bPersonQueryFD) || (actev.getSource() == bPersonQueryFDrn))
		{
			String[] params = null;
			params = new String[1];
			params[0] = "ENOVIA_RscPerson";
           
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
				"doQuery",params));
		}
		else if (actev.getSource()== bRoleQueryFD)
		{
			String[] params = null;
			params = new String[1];
			params[0] = "ENOVIA_RscContext";			
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
				"doQuery",params));
		}
	}
	

	//*************************** Receiver Methods ******************************

	public void changeMgmtDynamicPromptCallback(Hashtable h, ECOTreeNode ecoSubobject)
	{	
		ECONtbkTrace.println("++++++++++ ECONtbkView:  changeMgmtDynamicPromptCallback() ++++++++++", 5);
			
		// The reply is routed by the view that is current when the callback arrives, not by the
		// prompt that was sent, so a view switch in between sends the table to the wrong branch.
		String panelKey = CurrentView;
		ECONtbkTrace.println("The value of panelKey is "+panelKey);

		String promptType = (String)h.get("X_dyn_prompt_type");
	
		String selectionType = (String)h.get("X_dyn_prompt_selection");

		String promptActionType = (String)h.get("X_dyn_prompt_act_type");

		// The effectivity view and the ECO view both store the reply as the type table; a null
		// reply leaves the earlier table unchanged.
		if ("EFFECTIVITY_VIEW".equals(panelKey))
		{
			if (h == null)
			{
				System.out.println("THE TABLE IS NULL");
			}
			else 
			{
				typesTable = h;
			}
		}
		else if ("DELIV_VIEW".equals(panelKey))
		{
			// build a copy of the node
			ECOTreeNode selectedNode1 = new ECOTreeNode("ENOVIA_AFLAction");
			
			// get the node
			Node nodeOnFile = ecoSubobject.getNode();
			
			// set all attributes from field of the node
			if (nodeOnFile.AttributeList != null)
			{
				for (int i = 0; i < nodeOnFile.AttributeList.length; i++)
				{
					String attName = nodeOnFile.AttributeList[i].Name;
					System.out.println("    ATTR(" + i + ") - Name [" + attName + "]" +"Copying Value " +ecoSubobject.getStringValue(attName));

					 selectedNode1.addNewAttribute(nodeOnFile.AttributeList[i].Name, 
												   ecoSubobject.getStringValue(attName));
				}
			}
			// In the deliverable view the reply replaces the action type aliases even when it is
			// null. The copied node is built only locally and is not kept.
			actionTypesAndAliases = h;
		}
		else if ("ECO_VIEW".equals(panelKey))
		{
			if (h == null)
			{
				System.out.println("THE TABLE IS NULL");
			}
			else 
			{
				typesTable = h;
			}
		}
 		else if ("RESP_VIEW".equals(panelKey))
		{
			ECONtbkTrace.println("RESP_VIEW_KEY.equals(panelKey)");
			// A reply holding a person key wins over one holding a role key; a reply with neither
			// is only logged.
			if (h.containsKey("x_person"))
			{
				ECONtbkTrace.println("h.containsKey(ChangeMgmtConstants.ECO_PERORG_TYPE)");
				hPeople = h;
				String tempName = (String)hPeople.get("x_person");
				ECONtbkTrace.println("Setting the Resp Person field to "+tempName);
				// Both person fields get the same name, and a missing name clears them instead of
				// leaving old text behind.
				tfRespPersonFD.setText((tempName != null) ? tempName : "");
				tfRespPersonFDrn.setText((tempName != null) ? tempName : "");
				//Also register the set of Contexts for the User
				if(tempName!=null)
				{
					// The context combo is refilled only when a name came back, so a reply without
					// a person keeps the previous contexts.
					String[] contexts = this.getContextsforPerson(tempName);
					this.CreateCtxtComboBox(contexts);					
				}
			}
			else if (h.containsKey("x_role"))
			{
				hRole = h;
				String tempRole = (String)hRole.get("x_role");
				ECONtbkTrace.println("Setting the Resp Type field to "+tempRole);
				tfRespTypeFD.setText((tempRole != null) ? tempRole : "");
			}
			else {
				System.out.println(" ECONtbkView.changeMgmtDynamicPromptCallback(): hashtables result are not supported");
			}			
	    }
		
		else if ("LINK_CANCEL_VIEW".equals(panelKey) 
			  || "LINK_SUPERSEDE_VIEW".equals(panelKey))
		{
			//attribute order for the identity card
			Vector attributesOrder = new Vector();
			attributesOrder.addElement("ENOVIA_AFLAction");
			
			// and get the node
			Node nodeOnFile = ecoSubobject.getNode();
			//the ECOTreeNode lets me have the derived type
			String derivedType = ecoSubobject.getDerivedType();
			if(derivedType == null || derivedType.equals(""))
			{
				derivedType = "ENOVIA_AFLAction";
			}					

			//wrap the unique Node into an XNode
			XNode nodeToDisplay = new XNode();
			nodeToDisplay.Name = derivedType;
			nodeToDisplay.Type = derivedType;
			nodeToDisplay.Nodes = new Node[1];
			nodeToDisplay.Nodes[0] = nodeOnFile;
			
			// build a hidden attribute view on the node to be saved
			mainIdentityCard.InitiliazeDefaultIdentityCard("write", nodeToDisplay, attributesOrder, derivedType,
					derivedType, "CATVpmVDAUpdate", derivedType);
			myViewAttribut = mainIdentityCard.getAttributesView();
			// The attribute card is kept hidden; it is built only so saveLink can pull the edited
			// node out of it.
			myViewAttribut.setVisible(false);
			
			// The save has to follow the card initialisation, since saveLink reads myViewAttribut,
			// which is assigned just above.
			saveLink();	
				
			// Rebuild the view on the current tree node once the link has been saved
			setView(ECOCATlet.currentTreeNode);
	    } 
	}
	
    /*
     * Auto-Retrieve of the Contexts of the Person
     */
    public String[] getContextsforPerson(String idpid){
       String[] contexts = null;
       Context[] ctxs = VpmRscManager.getContextsByPerson(idpid);
       if(ctxs==null)
       {
       	// When no contexts are returned an empty array is used, so the combo builder can loop over
       	// it without a null check.
       	contexts = new String[0];
       }      
       else
       {
       	contexts = new String[ctxs.length];
       	for(int i=0;i<ctxs.length;i++)
       	{
       		// Each context label is role, organization and project joined by dots, for example
       		// "R.O.P"; the label maps to its UUID in hRole, so two contexts with the same label
       		// keep only the last UUID.
       		contexts[i]=(""+ctxs[i].getRole()+"."+ctxs[i].getOrganization()+"."+ctxs[i].getProject());
       		hRole.put(contexts[i], ctxs[i].getUUID());
       		System.out.println("The context is "+contexts[i]+" length of UUID "+ctxs[i].getUUID().length);
       	}    
       }
       return contexts;
    }
    
    
    /**
     * Build the resource context combobox from the list of contexts passed as parameter
     * @param adrContexts	:	array of contexts from which the combobox is built
     */
    private void CreateCtxtComboBox(String[] adrContexts){
    	
       	//reset combo box
    	tfRespTypeFDcbx.removeAllItems();
    	//add all items from the list
    	for(int i=0 ; i<adrContexts.length ; i++)
    	{
    		tfRespTypeFDcbx.addItem(adrContexts[i]);
    	}
    	// With an empty list the combo is cleared but its visibility is left unchanged.
    	if(adrContexts.length>0)
    	{
    		//display the first item
    		tfRespTypeFDcbx.setSelectedIndex(0);
    		//The context is visible only if the list contains items
    		tfRespTypeFDcbx.setVisible(true);
    	}
    }
    
	private ECONtbkSubModel getSubModel()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getSubModel() ++++++++++", 5);
			
		// The model instance is expected to be an ECONtbkSubModel; any other model makes this cast
		// throw.
		return (ECONtbkSubModel)myModelInstance;
	}

	
	private String[] getHiddenAttributeNames()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getHiddenAttributeNames() ++++++++++", 5);
			
		ECOUEDialogPanel cmdialog = 
			new ECOUEDialogPanel(myStartModel.getMarkerServer(), 
								 CommonSupport.getServerHost());

		String[] pTypes = new String[1];
		pTypes[0] = "ENOVIA_ECO";
		ECONtbkTrace.println("+++++ ECONtbkView:getHiddenAttributeNames():basicType="+pTypes[0]);
		// A dialog panel is built only to read which ECO attributes are hidden; it is not shown
		// here.
		cmdialog.createModePanel(null, pTypes, "");
		return cmdialog.getHiddenAttributeNames();
			
	}

}
