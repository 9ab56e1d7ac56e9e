package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Change Management Notebook View.
 */
public class ECONtbkView extends vpmApplicationSubView
							implements  PropertyChangeListener,
										ECODataUpdateEventListener,
										ECOGraphReturnedEventListener,
										ChangeMgmtDynamicPromptCallbackListener,
										HelpHolderComponent,
										ActionListener,
										MouseListener,
										CopyFlagResetListener,
										ECOAddedEventListener,
										ECOSubobjectAddedEventListener {
	private JScrollPane graphPanelSP = null;



	private JComboBox cbSheetType = null;
	private Hashtable typesTable = null;
	private Hashtable actionTypesAndAliases = null;



	/*Cooperative View*/
	/** View for 'Create' mode. */
	protected ECOUEDialogPanel createView = null;
	/** View for 'Modify' mode. */
	protected ECOUEDialogPanel modifyView = null;
	/** Identity card for the EC'O browse view. */
	private ECOIdentityCardMain mainIdentityCard2 = null;
    private Node prevFormViewNode = null;



	/* Cooperative view for Action Item */
	protected ECOUEDialogPanel   wi_createView   = null;
	protected ECOUEDialogPanel   wi_modifyView   = null;

	private   ECOIdentityCardMain wi_mainIdentityCard2 = null;
    private   Node wi_prevFormViewNode = null;

	protected ECOUEDialogSearchPanel wi_existView = null;
	protected ECOInsertPanel         wi_insertView = null;
    //End of Cooperative view for Action Item

	/** The catlet to which this view has been added. */
	private ECOCATlet catlet = null;

	/** The tree view of the catlet. */
	private ECOTreeView tView = null;

	/** The starting model. */
	private StartingModel myStartModel = null;

	/** Trace ECONtbkTrace. */
    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

	/** The current view being displayed. */
    private String CurrentView = null;

	/** Copy Flag. */
	private boolean isCopy = false;


	// Buttons of the Sort/Filter view.
	public  CATJOvalButton SortOK = null;
	public  CATJOvalButton SortCancel = null;



	private String AllEcoType  = EnoviaLanguage.ChangeManagementRB.getString("AllEcoType");


	// Set to false while the sheet type list is being filled.
	private boolean doSheetViewRefresh = true;



	// Default Environment Strings
    private String xnodeEnv       = "";
    private String wi_xnodeEnv   = "";

    /** Name of the EC'O a new version is made from. */
    private String origEcName = "";

	/**
     * Shows the Sort/Filter panel with its OK and Cancel buttons
     * and sets the title to the Sort/Filter title.
     */
    public void setSortView(ECOTreeNode node) {

		ECONtbkTrace.println("++++++++++  ECONtbkView:  setSortView() ++++++++++", 5);

		// cPanel holds the buttons, lePanel lays out the sort panel above them.
		JPanel cPanel = new JPanel();
		JPanel lePanel = new JPanel();
		JPanel qPanel=  new JPanel();

		// Create the configured number of sort panels.
		qPanel = createSortPanel(Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NumPanels")));

		SortOK = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
		// OK shows the catlet's current tree node, not the node passed to this method.
		SortOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Always choose current tree node in the Catlet.
				setView(ECOCATlet.currentTreeNode);
			}
		});
		cPanel.add(SortOK);
		SortCancel = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel"));
		SortCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel with nothing displayed shows a fresh, unnamed ENOVIA_ECO node, which
				// opens the create view.
				if (getSubModel().getDisplayNode() == null) {
					// No node is displayed: show a fresh ENOVIA_ECO node.
					ECOTreeNode tmpNode = new ECOTreeNode("ENOVIA_ECO");
					setView(tmpNode);
				} else {
					setView(ECOCATlet.currentTreeNode);
				}
			}
		});

		cPanel.add(SortCancel);


		lePanel.setLayout(new GridBagLayout());
		GridBagConstraints constraint = new GridBagConstraints();

		constraint.gridx = 0;
		constraint.gridy = 0;
		// A gridwidth of 0 makes the sort panel the last cell in its row.
		constraint.gridwidth = 0;
		constraint.weightx = 1.0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(10,5,10,5);
		lePanel.add(qPanel, constraint);

		constraint.gridx = 0;
		constraint.gridy = 1;
		constraint.gridwidth = 1;
		constraint.weightx = 1.0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(10,5,10,5);
		lePanel.add(cPanel, constraint);

		// The sort panel reuses the GRAPH_VIEW card by replacing the content of its scroll pane.
		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "GRAPH_VIEW");

		graphPanelSP.setViewportView(lePanel);
		repaint();

		setTitle(EnoviaLanguage.ChangeManagementRB.getString("SortTitle"));

	}

	public void doQuery(String queryType[]) {
		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "doQuery", queryType));
	}

    /**
     * Shows the null view.
     */
    private void setNullView() {

        // Make sure all available information have been reset
        setFocalData(null);
        // Set the null view title
        setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkNullViewName"));

		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "NULL_VIEW");

		repaint();
    }

	/**
     * Shows the view of the given node.
     */
	public void showPropView(ECOTreeNode node) {

		ECONtbkTrace.println("++++++++++ ECONtbkView:showPropView() ++++++++++", 5);
		setView(node);
	}

	/**
	 * Use this method to re-create the MODIFY view.
	 */
	private void recreateCurrentFormView() {

		ECONtbkTrace.println("++++++++++ ECONtbkView:recreateCurrentFormView() ++++++++++", 5);
		// Sets the shared flag before the panel is built so the new panel starts with a blank
		// title; it is turned off again once the browse view is shown.
		ECOUEDialogPanel.setBlankTitle = true;
		modifyView.removePropertyChangeListener(this);
		modifyView = null;
		modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
		modifyView.addPropertyChangeListener(this);
	}

	private boolean getResetFlag() {
		ECONtbkTrace.println("++++++++++ ECONtbkView:getResetFlag() ++++++++++", 5);
		boolean doReset = true;
		String curObjectName = "";
		String createdObjectName = "";
		ECOTreeNode curTreeNode = ECOCATlet.currentTreeNode;
		ECOTreeNode createdECONode = ECOModel.createdECONode;
		// Resets by default, including when either node is null; only a same-type node with a
		// different name keeps the buttons as they are.
		if (curTreeNode != null && createdECONode != null) {
			if (curTreeNode.getType().equals(createdECONode.getType())) {
				createdObjectName = createdECONode.getStringValue("V_name");
				curObjectName = curTreeNode.getStringValue("V_name");
				// Names are compared exactly, so any difference in case or spacing also suppresses
				// the reset.
				if (!curObjectName.equals(createdObjectName)) {
					doReset = false;
				}
			}
		} else {
			ECONtbkTrace.println("+++++ECONtbkView.getResetFlag():Either curTreeNode or createdECONode is NULL+++++");
		}
		return doReset;
	}



	/**
	 * Use this method to re-create the MODIFY view.
	 */
	private void wi_recreateCurrentFormView() {

		ECONtbkTrace.println("++++++++++ ECONtbkView:wi_recreateCurrentFormView() ++++++++++", 5);
		ECOUEDialogPanel.setBlankTitle = true;
		wi_modifyView.removePropertyChangeListener(this);
		wi_modifyView = null;
		wi_modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
		wi_modifyView.addPropertyChangeListener(this);
	}

	private boolean wi_getResetFlag() {
		ECONtbkTrace.println("++++++++++ ECONtbkView:getResetFlag() ++++++++++", 5);
		boolean doReset = true;
		String curObjectName = "";
		String createdObjectName = "";
		ECOTreeNode curTreeNode = ECOCATlet.currentTreeNode;
		ECOTreeNode createdWINode = ECOModel.createdWINode;
		// Same rule as getResetFlag, applied to the last created action item.
		if (curTreeNode != null && createdWINode != null) {
			if (curTreeNode.getType().equals(createdWINode.getType())) {
				createdObjectName = createdWINode.getStringValue("V_name");
				curObjectName = curTreeNode.getStringValue("V_name");
				if (!curObjectName.equals(createdObjectName)) {
					doReset = false;
				}
			}
		} else {
			ECONtbkTrace.println("+++++ECONtbkView.wi_getResetFlag():Either curTreeNode or createdWINode is NULL+++++");
		}
		return doReset;
	}

	/**
	 * This routine is used to set the given cursor
	 * on the given container and all its visible contents.
	 */
	 private void setRecCursor(Cursor c, Container c1) {
		 // Starts with the given container alone and loops while the queue is non-empty, so the
		 // root always receives the cursor even if it has no children.
		 Vector containers = new Vector(18);
		 containers.addElement(c1);
		 do {
		 // The queue is handled breadth-first from index 0; containers only get the cursor when
		 // dequeued, while visible non-container children get it directly. Hidden components and
		 // everything under them are skipped.
		 Container container = (Container)containers.elementAt(0);
		 containers.removeElementAt(0);
		 container.setCursor(c);
		 Component component[] = container.getComponents();
		 if(component != null)
		 for(int i = 0; i < component.length; i++)
		 if(component[i].isVisible())
		 if(component[i] instanceof Container)
		 containers.addElement(component[i]);
		 else
		 component[i].setCursor(c);

	 } while(containers.size() > 0);
	}

	private void setEcoFormView(ECOTreeNode curNode) {
		ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView() +++++", 5);

		boolean isNewObject   = false;
		boolean isNewVersion  = false;
		String curObjectName  = curNode.getStringValue("V_name").trim();
		isNewVersion          = curNode.getStringValue("X_newversion").trim().equals("NEW");
		// A blank name counts as a new object only when not copying; a copy carries a blank name
		// but must still go through the browse/modify branch, which fills the create panel from
		// the node.
		if (curObjectName.equals("") && !isCopy) {
			isNewObject = true;
		}
		// Reset the panel title
		setTitle("");

		// A new version also has a name, so it is excluded from plain create mode and handled
		// below with the node's values preloaded.
		if (isNewObject && !isNewVersion) {
			ECONtbkTrace.println("************** CREATE mode **************");
			String[] type = new String[1];
			type[0] = "ENOVIA_ECO";
			ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():basicType=" + type[0]);
			createView.createModePanel(null, type, "CATVpmVDACreate");
			String[] types = { "ENOVIA_ECO" };
			String mode = "create";
			AttributCustoView aca = createView.getAttCustoView();
			AttributsCustoModel acm = createView.getAttCustoModel();
			createView.setOurAttrManager(getOurAttributsManager(types,
					mode, aca, acm));
			createView.checkAndEnable();
			CardLayout cl = (CardLayout) getLayout();
			String mapID = "CREATE_VIEW";
			cl.show(this, mapID);
			repaint();
		} else {
			ECONtbkTrace.println("************** BROWSE/MODIFY mode **************");
			setRecCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), this);
			Vector v = new Vector();
			v.addElement("ENOVIA_ECO");
			Node node = curNode.getNode();
			prevFormViewNode = node;
			String actualType = curNode.getDerivedType();
			if (actualType == null || actualType.equals("")) {
				actualType = "ENOVIA_ECO";
			}
			ECONtbkTrace.println("********Derived Type of Node:" + actualType + "***********");
			// Add the nodes in an xnode structure...
			XNode xnode = new XNode();
			xnode.Name = actualType;
			xnode.Type = actualType;
			if (xnodeEnv == null || xnodeEnv.equals("")) {
				ECONtbkTrace.println("MAP::::::xnodeEnv is null || xnodeEnv = ''");
				xnodeEnv = EnoviaLanguage.ChangeManagementRB.getString("ECOEnv");
			}
			xnode.Environment = curNode.getValue("Environment");
			ECONtbkTrace.println("+++++ xnode.Environment=" + xnode.Environment);
			xnode.Nodes = new Node[1];
			xnode.Nodes[0] = node;
			boolean willResetFlag = true;
			// Add mode, new version and copy all show the create card; only new version and copy
			// rebuild the panel from the current node first.
			if (createView.wasAddButtonPressed() || isNewVersion || isCopy) {
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Add Mode/New Version/Copy +++++");
				if (isNewVersion || isCopy) {
					String[] type = new String[1];
					type[0] = "ENOVIA_ECO";
					createView.createModePanel(xnode, type, "CATVpmVDACreate");
					createView.setEcoType(actualType);
					createView.fillAttrView(xnode);
					createView.checkAndEnable();
					createView.enableAddButton();
					String[] types = { "ENOVIA_ECO" };
					String mode = "create";
					AttributCustoView aca = createView.getAttCustoView();
					AttributsCustoModel acm = createView.getAttCustoModel();
					createView.setOurAttrManager(getOurAttributsManager(
							types, mode, aca, acm));
					// Copy disables the Add button that was enabled just above and marks the
					// create view as a copy.
					if (isCopy) {
						createView.disableAddButton();
						createView.ecoCopy = true;
					}
					if(isNewVersion)
						origEcName = curNode.getStringValue("V_name");
				}
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "CREATE_VIEW";
				cl.show(this, mapID);
				// Buttons are reset afterwards unless the current tree node has the same type as
				// the last created EC'O but a different name.
				willResetFlag = getResetFlag();
			} else if (modifyView.wasEditButtonPressed()) {
				// Show Modify mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Show MODIFY mode panel+++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "MODIFY_VIEW";
				cl.show(this, mapID);
			} else {
				// Show Browse mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Show BROWSE mode panel +++++");
				if (modifyView != null) {
					if (xnode != null) {
						// Load the node's values into the modify view.
						modifyView.setUEXNode(xnode);
 						modifyView.afterExecute();
					}
				}


				saveCurrentTabName(true);

				// The modify view is rebuilt for every browse, after the old one has been filled
				// with this node, so listeners on the old panel are removed before it is dropped.
				recreateCurrentFormView();
				mainIdentityCard2.InitializeIdentityCard(modifyView, xnode, actualType, "CATVpmVDABrowse", actualType);

				// Disable editing of a released EC'O.
				ECOTreeNode ecoNode = new ECOTreeNode(xnode.Nodes[0]);
				String releasedStr = ecoNode.getStringValue("C508_isReleased");
				// A released EC'O can be browsed but its Edit button is disabled; the value is
				// compared without regard to case.
				if(releasedStr.equalsIgnoreCase("TRUE")) {
					modifyView.disableEditButton();
				}

				mainIdentityCard2.removeTab("Where Used");
				mainIdentityCard2.removeTab("Configuration");
				mainIdentityCard2.removeTab("Documents");
				mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
				mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
				// Tab name is saved before the identity card is rebuilt and restored after the
				// extra tabs are removed, so the user stays on the same tab where it still exists.
				restoreTabView(true);
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "ID_CARD";
				cl.show(this, mapID);
				modifyView.setBlankTitle = false;
			}
		    repaint();
			if (willResetFlag) {
				createView.resetButtons();
				modifyView.resetButtons();
			}
		}
	}


	/**
	 * Shows the create, modify or browse view for an action item node.
	 * @param curNode
	 */
	private void setActionItemView(ECOTreeNode curNode) {
		ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView() +++++", 5);
		boolean isCreateMode = false;
		String curObjectName  = curNode.getStringValue("V_name").trim();
		// An action item with a blank name always opens in create mode; unlike the EC'O path there
		// is no copy or new version case.
		if (curObjectName.equals("")) {
			isCreateMode = true;
		}
		setTitle("");
		ECONtbkTrace.println("========== dumping action item node ==========");
		curNode.dump();
		ECONtbkTrace.println("======== end-dumping action item node ========");
		if (isCreateMode) {
			ECONtbkTrace.println("************** CREATE mode **************");
			Vector v = new Vector();
			v.insertElementAt("ENOVIA_AFLAction", 0);
			wi_insertView.addInsertType("ENOVIA_AFLAction", v);
			wi_insertView.start();
			wi_insertView.initTab();
			// The alias table is filled once, on the first create; CurrentView is switched to
			// DELIV_VIEW for the fill and restored afterwards.
			if (actionTypesAndAliases == null) {
				// Fill the action type aliases, to convert an alias to the actual internal type
				String oldCurView = CurrentView;
				CurrentView= "DELIV_VIEW";
				fillTypeList("ENOVIA_AFLAction");
				CurrentView= oldCurView;
			}
			String alias = EnoviaLanguage.ChangeManagementRB.getString("DefaultActionType");
			// Converts the configured default alias into its internal type, which is given to both
			// the create and search panels.
			String actualType = Utilities.aliasToEntity(actionTypesAndAliases, alias);
			ECONtbkTrace.println("+++++ Default action type is set to:" + actualType);
			wi_createView.setEcoType(actualType);
			wi_createView.checkAndEnable();
			wi_existView.setEcoType(actualType);
			wi_existView.initView();
			String[] types = { "ENOVIA_AFLAction" };
			String mode = "create";
			AttributCustoView aca = wi_createView.getAttCustoView();
			AttributsCustoModel acm = wi_createView.getAttCustoModel();
			wi_createView.setOurAttrManager(getOurAttributsManager(types,
					mode, aca, acm));
			CardLayout cl = (CardLayout) getLayout();
			String mapID = "WI_INSERT_VIEW";
			cl.show(this, mapID);
			repaint();
		}
		else {
			ECONtbkTrace.println("************** BROWSE/MODIFY mode **************");
			Vector v = new Vector();
			v.addElement("ENOVIA_AFLAction");
			Node node = curNode.getNode();
			wi_prevFormViewNode = node;
			String actualType = curNode.getDerivedType();
			if (actualType == null || actualType.equals("")) {
				actualType = "ENOVIA_AFLAction";
			}
			ECONtbkTrace.println("********Derived Type of Node:" + actualType + "***********");
			// Add the nodes in an xnode structure...
			XNode xnode = new XNode();
			xnode.Name = actualType;
			xnode.Type = actualType;
			if (wi_xnodeEnv == null || wi_xnodeEnv.equals("")) {
				wi_xnodeEnv = EnoviaLanguage.ChangeManagementRB.getString("ActionEnv");
			}
			xnode.Environment = curNode.getValue("Environment");
			ECONtbkTrace.println("+++++ xnode.Environment=" + xnode.Environment);
			xnode.Nodes = new Node[1];
			xnode.Nodes[0] = node;
			boolean willResetFlag = true;
			if (wi_createView.wasAddButtonPressed()
				|| wi_existView.wasAddButtonPressed()) {
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Add Mode +++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_INSERT_VIEW";
				cl.show(this, mapID);
				willResetFlag = wi_getResetFlag();
			} else if(wi_modifyView.wasEditButtonPressed()) {
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Show MODIFY mode panel+++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_MODIFY_VIEW";
				cl.show(this, mapID);
			} else {
			//Show Browse mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Show BROWSE mode panel +++++");
				wi_recreateCurrentFormView();
				wi_mainIdentityCard2.InitializeIdentityCard(wi_modifyView, xnode, actualType, "CATVpmVDABrowse", actualType);
				// Check whether the action is already completed
				WITreeNode witNode = new WITreeNode(xnode.Nodes[0]);
				String completedStr = witNode.getStringValue("C508_isCompleted");
				// A completed action can be browsed but its Edit button is disabled; the value is
				// compared without regard to case.
				if(completedStr.equalsIgnoreCase("TRUE")) {
					ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView(): The action is completed +++++");
					wi_modifyView.disableEditButton();
				}
				wi_mainIdentityCard2.removeTab("Where Used");
				wi_mainIdentityCard2.removeTab("Configuration");
				wi_mainIdentityCard2.removeTab("Documents");
				wi_mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
				wi_mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_ID_CARD";
				cl.show(this, mapID);
				wi_modifyView.setBlankTitle = false;
			}
		  repaint();
		  if (willResetFlag) {
			wi_createView.resetButtons();
			wi_existView.resetButtons();
			wi_modifyView.resetButtons();
		  }
		}
	}


	/**
	 * Set the sheet types.
	 */
	private void setSheetViewTypes() {
		ECONtbkTrace.println("+++++ ECONtbkView:setSheetViewTypes() +++++", 5);
		// Holds off sheet refreshes while the combo box is filled, since adding items may fire
		// selection events.
		doSheetViewRefresh = false;

		// The list is built only once; later calls only make sure something is selected.
		if (cbSheetType.getItemCount() == 0 ) {
			// The types are requested with CurrentView set to ECO_VIEW, then restored, so the
			// reply fills typesTable for EC'O types.
			if ( typesTable == null  ) {
				// Ask for the EC'O types with CurrentView set to 'ECO_VIEW',
				// then restore the current view.
				String oldCurView = CurrentView;
				CurrentView= "ECO_VIEW";
				fireChangeMgmtDynamicPromptEvent( new ChangeMgmtDynamicPromptEvent(this,"getEcoTypes", null));
				CurrentView= oldCurView;
			}

			// Add all EC'O aliases to the filter for the client side to select from a drop down
			cbSheetType.addItem(AllEcoType);
			for (Enumeration<String> e = typesTable.elements() ; e.hasMoreElements() ;)
			{
				cbSheetType.addItem(e.nextElement());
			}
		}

		// If nothing is selected, the first entry (all types) is chosen.
		if ( cbSheetType.getSelectedIndex() == -1 ) {
			cbSheetType.setSelectedIndex(0);
		}
		doSheetViewRefresh = true;
	}


	/**
	 * Stores the catlet and looks up its tree view by class name before showing the clear card.
	 */
	public void setClearView(ECOCATlet catlet) {
		ECONtbkTrace.println("++++++++++ ECONtbkView:  setClearView ++++++++++", 5);

		this.catlet = catlet;
		this.tView  = (ECOTreeView)catlet.getSubView("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView");

		// Set ViewSubTitle i18n
		setTitle(EnoviaLanguage.ChangeManagementRB.getString("clearTitle"));

		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "CLEAR_VIEW");

		repaint();
	}


}
