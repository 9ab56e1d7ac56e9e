package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ECRNtbkView extends vpmApplicationSubView 
							implements ECRDynamicPromptCallbackListener, 
									   ECRDynamicPromptCallbackTypesListener,
									   ECRDataUpdateEventListener, 
									   ActionListener,
									   MouseListener,
									   CopyFlagResetListener, 
									   ECRAddedEventListener {

	private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");

	// Components of the Pane displayed when an object is selected in the action tree
	// Components of North Part of interface
	private JComboBox cbType = null;
	private JLabel lType = null;

	// Components of Focal Data panel for creation a root Node
	private JComboBox cbTypeFD = null;

	// Components of Focal Data panel for creation a link
	private JComboBox cbLinkFD = null;

	private JComboBox cbWorkItemLinkFD = null;

	private JComboBox cbDelivTypeFD = null;

	// Components of the Pane Displayed when an ECO is selected in the action tree
	private identityCardMain mainIdentityCard = null;

	private CATJOvalButton bLinkQueryFD = null;
	private JScrollPane nodePanelSP = null;
	protected AttributCustoView myViewAttribut = null;
	private XNode curFormViewXNode = null;

	private String CurrentView = null;
	private String ecoName;
	private String ecoTp;
	private String ecoVersion;

	private final String ecoLabel = EnoviaLanguage.ECRRB.getString("ECOLabel");
	private final String ecoTypeLabel = EnoviaLanguage.ECRRB.getString("ECOTypeLabel");
	private Hashtable ecoTypesTable = null;
	private Hashtable typesTable = null;
	private Hashtable actionTypesTable = null;  // for delivery action and attached action
	boolean fill = false;

	// I have introduced this variable in order to stop the refresh of the 
	// customization view triggered by the itemStateChanged, when the
	// itemStateChanged is caused by the views refresh and not by the user action.
	private boolean doRefreshCusto = true;
	
    protected ECRUEDialogPanel eco_createView = null;

	private JPanel createFocalDataPanel() {

		   ECRNtbkTrace.println("++++++++++  ECRNtbkView:  createFocalDataPanel() ++++++++++",5);

		 JPanel pMain = new JPanel();

		 pMain.setLayout(new CardLayout());

		 JPanel pNullView = new JPanel();

		 JPanel pType = new JPanel();
	  GridBagLayout layoutType = new GridBagLayout();
	  pType.setLayout(layoutType);
	  GridBagConstraints gcType = new GridBagConstraints();
	  gcType.gridwidth = 1;
	  gcType.gridheight = 1;

	  JLabel lType = new JLabel(EnoviaLanguage.ECRRB.getString("FocalDataWorkItemsType"));
	  gcType.gridx = 0;
	  gcType.gridy = 0;
	  gcType.weightx = 0.0;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(lType, gcType);
	  pType.add(lType);

	  cbTypeFD = new JComboBox();
	  cbTypeFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e)
	   {
	    if (e.getStateChange() == e.SELECTED) {
	     String aliasType = (String) cbTypeFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);
	     String entityType = Utilities.aliasToEntity(typesTable, aliasType);

	     // Refresh is suppressed while getWiTypes is filling the combo, so only a selection made
	     // after the fill updates the customization view.
	     if (doRefreshCusto)
	      refreshCustoView(entityType,"ENOVIA_ECR", CurrentView);
	    }
	   }
	  });

	  gcType.gridx = 1;
	  gcType.gridy = 0;
	  gcType.weightx = 0.0;
	  gcType.weighty = 0.0;
	  gcType.insets =  new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(cbTypeFD, gcType);
	  pType.add(cbTypeFD);

	  JPanel pAtt = new JPanel();
	  JPanel pAff = new JPanel();

	  JPanel pLink = new JPanel();
	  GridBagLayout layout1 = new GridBagLayout();
	  pLink.setLayout(layout1);
	  GridBagConstraints gc1 = new GridBagConstraints();
	  gc1.gridwidth = 1; 
	  gc1.gridheight = 1;

	  bLinkQueryFD = new CATJOvalButton("Search"); 
	  gc1.gridx = 0;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new  Insets(10, 5, 5, 10);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.HORIZONTAL;
	  layout1.setConstraints(bLinkQueryFD, gc1);
	  bLinkQueryFD.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e)  {
	    doQuery("ENOVIA_AFLAction");
	   }
	  });
	  pLink.add(bLinkQueryFD);

	  JLabel lLinkFD = new JLabel("LinkType");
	  gc1.gridx = 1;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(lLinkFD, gc1);
	  pLink.add(lLinkFD);

	  cbLinkFD = new JComboBox();
	  // Both the action listener and the item listener recompute the work item types, so a user
	  // selection reaches getLinkWiTypes twice.
	  cbLinkFD.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e)
	   {
	    String linkType = (String) cbLinkFD.getSelectedItem();
	    // The parent type is an entity name and must be mapped to its alias through typesTable
	    // before asking the model for the allowed link action types.
	    String nodeSeltype = getSubModel().getParentType();
	    String aliasType = Utilities.entityToAlias(typesTable, nodeSeltype);
	    Vector  vtmp = getSubModel().getWiLinkActionTypes( aliasType, linkType );
	    getLinkWiTypes(vtmp);
	   }
	  });

	  cbLinkFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e)
	   {
	    if (e.getStateChange() == e.SELECTED) {
	     String linkType = (String) cbLinkFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - linkType="+ linkType);
	     String nodeSeltype = getSubModel().getParentType();          
	     //convert nodeSel (entity name) in alias name
	     String aliasType = Utilities.entityToAlias(typesTable, nodeSeltype);
	     Vector  vtmp = getSubModel().getWiLinkActionTypes( aliasType, linkType );
	     getLinkWiTypes(vtmp);
	    }
	   }
	  });
	  gc1.gridx = 2;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(cbLinkFD, gc1);
	  pLink.add(cbLinkFD);

	  JLabel lWorkItemLinkFD = new JLabel("WorkItem Type");
	  gc1.gridx = 0;
	  gc1.gridy = 1;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(lWorkItemLinkFD, gc1);
	  pLink.add(lWorkItemLinkFD);

	  cbWorkItemLinkFD = new JComboBox();
	  cbWorkItemLinkFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {

	     String aliasType = (String) cbWorkItemLinkFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);          
	     String entityType = Utilities.aliasToEntity(typesTable, aliasType);

	     // Unlike the other type combos, this listener has no doRefreshCusto check, so every
	     // SELECTED event, including the one from filling the list, refreshes the view.
	     refreshCustoView(entityType,"ENOVIA_ECR", CurrentView);
	    }
	   }
	  });

	  gc1.gridx = 1;
	  gc1.gridy = 1;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets =  new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(cbWorkItemLinkFD, gc1);
	  pLink.add(cbWorkItemLinkFD); 

		 JPanel pDeliv = new JPanel();
	  GridBagLayout layout2 = new GridBagLayout();
	  pDeliv.setLayout(layout2);
	  GridBagConstraints gc2 = new GridBagConstraints();
	  gc2.gridwidth = 1;
	  gc2.gridheight = 1;

	  JLabel lDelivTypeFD = new JLabel("Deliv Type");
	  gc2.gridx = 0;
	  gc2.gridy = 0;
	  gc2.weightx = 0.0;
	  gc2.weighty = 0.0;
	  gc2.insets = new Insets(10, 10, 5, 5);
	  gc2.anchor = GridBagConstraints.WEST;
	  gc2.fill = GridBagConstraints.NONE;
	  layout2.setConstraints(lDelivTypeFD, gc2);
	  pDeliv.add(lDelivTypeFD);

	  cbDelivTypeFD = new JComboBox();
	  cbDelivTypeFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {
	     ECRNtbkTrace.println("++++++++++  ECRNtbkView:  changed action type ++++++++++");

	     String aliasType = (String) cbDelivTypeFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);
	     String entityType = Utilities.aliasToEntity(actionTypesTable, aliasType);

	     if (doRefreshCusto)
	      refreshCustoView(entityType,"ENOVIA_AFLAction", CurrentView);
	    }
	   }
	  });

	  gc2.gridx = 1;
	  gc2.gridy = 0;
	  gc2.weightx = 1.0;
	  gc2.weighty = 0.0;
	  gc2.insets =  new Insets(10, 5, 5, 10);
	  gc2.anchor = GridBagConstraints.WEST;
	  gc2.fill = GridBagConstraints.HORIZONTAL;
	  layout2.setConstraints(cbDelivTypeFD, gc2);
	  pDeliv.add(cbDelivTypeFD);

	  //////// now adding to main panel
	  pMain.add(pNullView,"NULL_VIEW");
	  pMain.add(pType,"ECR_CREATE_VIEW");
	  pMain.add(pAtt,"ATT_CREATE_VIEW");
	  pMain.add(pAff,"AFF_CREATE_VIEW");
	  pMain.add(pLink,"LINK_CREATE_VIEW");
	  pMain.add(pDeliv,"DELIV_CREATE_VIEW");

	  return pMain ;
	 } 

	 private JPanel createTypePickListPanel() {

		   ECRNtbkTrace.println("++++++++++ ECRNtbkView:  createTypePickListPanel ++++++++++",5);


		 JPanel pType = new JPanel();
	  pType.setBorder(BorderFactory.createRaisedBevelBorder());

	  GridBagLayout layoutType = new GridBagLayout();
	  pType.setLayout(layoutType);
	  GridBagConstraints gcType = new GridBagConstraints();
	  gcType.gridwidth = 1; 
	  gcType.gridheight = 1;

	  //Display the type using the localized label
	  lType = new JLabel(EnoviaLanguage.ECRRB.getString("ECOTypeLabel")); 
	  gcType.gridx = 1;
	  gcType.gridy = 0;
	  gcType.weightx = 0.5;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.EAST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(lType, gcType);
	  pType.add(lType);

	  cbType = new JComboBox();
	  cbType.addItemListener(new ItemListener()
	  {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {
	     String aliasType = (String)cbType.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createTypePickListPanel():itemStateChanged() - aliasType="+ aliasType);
	     String entityType = Utilities.aliasToEntity(ecoTypesTable, aliasType);

	     // ECO type changes always refresh the ECO customization view, using ENOVIA_ECO as both
	     // domain and view name.
	     refreshCustoView(entityType,"ENOVIA_ECO", "ENOVIA_ECO");
	    }
	   }
	  });

	  gcType.gridx = GridBagConstraints.RELATIVE;  
	  gcType.gridy = 0;
	  gcType.weightx = 0.5;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 5, 5, 10);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(cbType, gcType);

	  pType.add(cbType);

	  return pType ;
	 }

	protected void doQuery(String aliasName) {
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  doQuery() ++++++++++",5);
  
		ECRNtbkTrace.println("ECRNtbkView.doQuery():  firing ECRDynamicPromptEvent", 4);
		// The query is delegated to registered prompt listeners; this view runs no search itself.
		fireECRDynamicPromptEvent(
				new ECRDynamicPromptEvent( this, "doQuery", aliasName));
	 }

	 private void fillTypeList(String aliasName) {

		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  fillTypeList() ++++++++++",5);

		if( aliasName.equals("ENOVIA_ECO") ) {
			// An empty ecoTypesTable fires getEcoTypes before the combo is refilled; ecoTypesTable
			// must be non-null here, and aliasName must be non-null or equals throws.
			if(ecoTypesTable.isEmpty()) {
		   ECRNtbkTrace.println("ECRNtbkView:  firing ECRDynamicPromptEvent with getTypes", 4);
		   ECRNtbkTrace.println("ECRNtbkView.fillTypeList():  firing ECRDynamicPromptEvent", 4);
		   fireECRDynamicPromptEvent(
				   new ECRDynamicPromptEvent( this, "getEcoTypes", null));
			}
			cbType.removeAllItems();
			// Hashtable.elements() gives no defined order, so the combo order is not stable across
			// runs or table contents.
			Enumeration e = ecoTypesTable.elements();
			ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
			while(e.hasMoreElements()) {
				ECRNtbkTrace.print("..",1);
		   cbType.addItem( e.nextElement() );
			}
			ECRNtbkTrace.println("done!!!!!++++",1);
		}
		else {
		ECRNtbkTrace.println("ECRNtbkView.fillTypeList(): ERROR:  Type " + aliasName + " not supported!");
		}
	 }

	private void setFocalData(ECRTreeNode eco) {

		   ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setFocalData ++++++++++",5);     

		// show the name and version in the focal data panel
		if (eco != null) {
		 // The derived type of the node is an entity name; it is converted to its display alias
		 // through ecoTypesTable for the title.
		 String type = ((EnovigatorNode)eco).getNode().DerivedType;
	                     
		 //get the alias type
		 ecoTp = Utilities.entityToAlias(ecoTypesTable, type); 
		 ecoName =((EnovigatorNode)eco).getStringValue("V_name");       
		 ecoVersion = ((EnovigatorNode)eco).getStringValue("V_version");
		 ECRNtbkTrace.println(" From setFocalData , GraphTextField : "+((EnovigatorNode)eco).getStringValue("C_graph"));  
		}
		else {  
		  ecoName ="";
		  ecoVersion = "";
		  ECRNtbkTrace.println(" From setFocalData , GraphTextField ( eco Null) :  " );
		} 
		// Example title: with name A, version 1 and alias T it reads "   <ECO label>: A|1   <type
		// label>: T".
		setTitle("   " + ecoLabel + ": "+ ecoName + "|"+ ecoVersion +"   " + ecoTypeLabel + ": " + ecoTp );
	 }

	private void setEcoData(ECRTreeNode eco) {
		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setEcoData() ++++++++++",5);

		Vector vR_NeededFct = new Vector();
		vR_NeededFct.addElement("ENOVIA_ECO");

		Node curNode = ((EnovigatorNode)eco).getNode();
		// The node's Type is overwritten with ENOVIA_ECO so the identity card treats it as an ECO
		// whatever type it had.
		curNode.Type = "ENOVIA_ECO";

		XNode curXNode = new XNode();
		curXNode.Name="ENOVIA_ECO";
		curXNode.Type = "ENOVIA_ECO";
		// The identity card works on an XNode wrapping a single node; saveEco later reads back
		// Nodes[0] of curFormViewXNode.
		curXNode.Nodes = new Node[1];
		curXNode.Nodes[0] = curNode;

		mainIdentityCard.InitiliazeDefaultIdentityCard("write",curXNode,vR_NeededFct,"ENOVIA_ECO","ENOVIA_ECO", "CATVpmVDAUpdate", "ENOVIA_ECO");
		mainIdentityCard.getAttributesView().setVisibleToolBar(false);
		myViewAttribut = mainIdentityCard.getAttributesView();
		nodePanelSP.setViewportView(mainIdentityCard.getUI());
		this.repaint();

	 }

	/** Saves the ECO node held by the form view after an integrity check.
	    **/
		   private void saveEco() {
			ECRNtbkTrace.println("++++++++++ ECRNtbkView:  saveEco() ++++++++++",5);
			String [] neededFct = new String[1];
			neededFct[0] = "ENOVIA_ECO";

		 Node curNode = curFormViewXNode.Nodes[0];
		 ECRNtbkTrace.println(  "\nECRNtbkView.saveEco():  Derived Type of  Eco Node set to "+curFormViewXNode.Type);
		 // A node with an empty DerivedType takes the type of the form view XNode, so the saved
		 // ECO always carries a derived type when the form has one.
		 if ("".equals(curNode.DerivedType)){
		  curNode.DerivedType = curFormViewXNode.Type;
		 }

		 ECRTreeNode eco = new ECRTreeNode(curNode);

			if( ((EnovigatorNode)eco).getNode() != null ) {

		  ECRNtbkTrace.println("\n******************The Node going to be saved*******************");
		  // The dump is done only when tracing is active, since it is for diagnostics alone.
		  if (ECRNtbkTrace.getActive()) {
				eco.dump();
		  }
		  ECRNtbkTrace.println("******************End of Node going to be saved****************\n");

		  // A non-null result lists message keys; each one is shown to the user and the save is
		  // abandoned, so the model is never asked to save a node that failed the check.
		  String[] nist = checkIntegrity(curFormViewXNode);
		  if ( nist !=null){
				for (int f= 0;   f < nist.length ;  f++)  {
					// The wait cursor is hidden before each message so the user is not left with a
					// busy cursor while the message is shown.
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString(nist[f]));
					CommonSupport.removeInstance();
				}
				return;
		  }
		  // Only after a successful save is the ECR-to-ECO mode cleared and the create dialog's
		  // buttons reset.
		  getSubModel().saveEco(eco);
		  eco_createView.ecrToEco = false;
		  eco_createView.resetButtons();

		 }
		 else {
				System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		 }
	 }


	 //message processing
	 protected void getWiTypes() {
	  ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getWiTypes() ++++++++++",5);
	       // When the table is empty a getWiTypes prompt event is fired first; the combo is then
	       // refilled from typesTable, so anything a listener puts into typesTable during that
	       // synchronous fire is what gets listed.
	       if(typesTable.isEmpty()) {
	             ECRNtbkTrace.println("[Types Hash table is empty trying to get the types]");
	         ECRNtbkTrace.println("ECRNtbkView.getWiTypes():  firing ECRDynamicPromptEvent", 4);
	             fireECRDynamicPromptEvent(
							 new ECRDynamicPromptEvent( this, "getWiTypes", ""));
	       }


	    cbTypeFD.removeAllItems();
	    Enumeration e = typesTable.elements();
	    ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
	    while( e.hasMoreElements() ) {
	     ECRNtbkTrace.print("..",1);
	     // The flag is cleared around each addItem because adding the first item to an empty
	     // JComboBox selects it and fires a SELECTED item event; the listener checks
	     // doRefreshCusto, so the refresh of the customization view is skipped while the list is
	     // being filled.
	     doRefreshCusto = false;
	     cbTypeFD.addItem( e.nextElement() );
	     doRefreshCusto = true;
	    }
	    ECRNtbkTrace.println("done!!!!!++++",1);
	 }

	 protected void getActionTypes() {
	  ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getActionTypes() ++++++++++",5);
	       // Same pattern as getWiTypes: an empty actionTypesTable triggers a getActionTypes
	       // prompt event before the combo is rebuilt from the table.
	       if(actionTypesTable.isEmpty()) {
	             ECRNtbkTrace.println("[Types Hash table is empty trying to get the types]");
	       ECRNtbkTrace.println("ECRNtbkView.getActionTypes():  firing ECRDynamicPromptEvent", 4);
	             fireECRDynamicPromptEvent(
							 new ECRDynamicPromptEvent( this, "getActionTypes", ""));
	       }
	    cbDelivTypeFD.removeAllItems();
	    Enumeration e = actionTypesTable.elements();
	    ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
	   // The flag stays false for the whole fill and the default selection below, so neither the
	   // automatic selection of the first added item nor setSelectedIndex triggers
	   // refreshCustoView; it is set back to true only at the end of the method.
	   doRefreshCusto = false;
	    while( e.hasMoreElements() ) {
	     ECRNtbkTrace.print("..",1);
	     cbDelivTypeFD.addItem( e.nextElement() );
	    }
	    ECRNtbkTrace.println("done!!!!!++++",1);

	   //Select the default action type
	   String defaultType = EnoviaLanguage.ECRRB.getString("DefaultActionType");
	   int numItems = cbDelivTypeFD.getItemCount();
	   int k = 0;
	   boolean found = false;
	   // Linear search for the localized default action type among the combo items; if none
	   // matches, the selection stays on whatever addItem chose (the first item), and the loop
	   // stops at the first match.
	   while ( found == false && k < numItems )
	   {
	     String currItem = (String)cbDelivTypeFD.getItemAt(k);
	     // Items are cast to String, so every value stored in actionTypesTable must be a String or
	     // this throws ClassCastException.
	     if (currItem.equals(defaultType))
	     {
	      cbDelivTypeFD.setSelectedIndex(k);   
	      found = true;
	     }
	     k++;
	   }
	  doRefreshCusto = true;
	}
}
