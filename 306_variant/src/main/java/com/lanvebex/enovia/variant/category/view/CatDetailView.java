/*
 * Builds a two-tab detail pane for category objects, an identity card tab and an attachments tab.
 * display rebuilds the dialog panel for the given object, turns the attachments tab on or off by
 * object type, and makes the dialog read-only for variant-space objects and for categories whose
 * VCATTYPE is "Product". When the identity card reports a "getResult" change, propertyChange
 * writes the edited XNode onto the current object and saves it through the model. On failure it
 * rolls the XNode back and keeps the editor open. A sheet view with an edit button lists a node's
 * children and opens the selected one through display.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CatDetailView implements PropertyChangeListener, ActionListener {
    private CategoryModel model;

    private Trace trace = Trace.getInstance("Category_View");

    private CatEdObject currObj;

    private JTabbedPane tabPane;

    private Hashtable attachViewTable;

    /**
     * When true, display hands the object to testView instead of the identity card.
     */
    private boolean isTest = TestModeController.isTestMode("CatAttributeView");

    private CatEdObjectPane testView;

    private VarUEDialogPanel dp;

    private VarIdentityCardMain mainIdentityCard = null;

    /**
     * Fetched from the model on the first non-test display and reused afterwards.
     */
    private StartingModel sm = null; // Used to hold the StartingModel

    /**
     * Set once a sheet row has been opened through the edit button.
     */
    private boolean wasSheetModeRowEdited = false;

    private VPMSheetEditor sheetView = null;

    /**
     * Node whose children become the sheet rows.
     */
    private CatEdObject currentTreeNode;

    /**
     * The current node at the moment a sheet row was opened.
     */
    private CatEdObject parentTreeNode;

    /**
     * Child of currentTreeNode matched to the opened sheet row.
     */
    private CatEdObject selectedRowTreeNode;

    private JPanel sheetPanel = null;

    private JButton editRowButton;

    private JPanel cardDeck;

    private CardLayout cardLayout;

    /**
     * Kept so the attachments tab can be added back with the same title after display removed it.
     */
    private String attachTitle = null;

    public CatDetailView(CategoryModel model) {
	this.model = model;

	// Tabbed pane
	tabPane = new JTabbedPane();

	// Identity card tab
	StartingModel startingModel = new StartingModel(CommonSupport.getClientId(), CommonSupport
		.getServerHost());

	    // Registering this object lets "getResult" events from the card reach propertyChange.
	    mainIdentityCard = new VarIdentityCardMain(startingModel.getMarkerServer(),
		    CommonSupport.getServerHost());
	    ((IdentityCardMain2)mainIdentityCard).addPropertyChangeListener(this);

	    String identityTabTitle = CategoryCATlet.getString("identityTab");

	tabPane.add(identityTabTitle, ((IdentityCardMain2)mainIdentityCard).getUI());


	// Attachement tab
	attachTitle = CategoryCATlet.getString("attachObjTitle");
	// Placeholder; display replaces the component at index 1 with the matching attachment view.
	tabPane.add(attachTitle, new JPanel());

	// Attachment views cached by object name; see getAttachView.
	attachViewTable = new Hashtable(10);
    }

    /**
     * The shorter overloads default to showing attachments and opening in browse mode.
     */
    public void display(CatEdObject cobj) {
	display(cobj, true);
    }

    public void display(CatEdObject cobj, boolean doAttachments) {
	display(cobj, doAttachments, false);
    }

    public void display(CatEdObject eobj, boolean doAttachments,
	    boolean showIdentity) {
	trace.println("CatDetailView.display(CatEdObject, boolean, boolean)");
	currObj = eobj;

	if (isTest) {
	    testView.display(eobj);
	} else {
                trace.println("CatDetailView.display(..) --> Replacing instance of VarUEDialogPanel");

                if (sm == null)
                    sm = model.getStartingModel();

            	// A fresh VarUEDialogPanel is built on every call and handed to the identity card,
            	// so dp always refers to the panel of the latest displayed object.
            	dp = new VarUEDialogPanel(sm.getMarkerServer(),
            		CommonSupport.getServerHost());
            	((IdentityCardMain2)mainIdentityCard).InitializeIdentityCard(dp, eobj.getXNode(), eobj.getType(), "", "");

                // The derived type is passed when present, otherwise an empty string.
                String mydrvType=eobj.getDerivedType();
                if(mydrvType!=null)
                dp.browseModePanel(eobj.getXNode(), eobj.getXNode(), eobj.getType(), "", mydrvType);
                else
                dp.browseModePanel(eobj.getXNode(), eobj.getXNode(), eobj.getType(), "", "");

            	// Opens straight in modify mode and brings the identity tab to the front.
            	if (showIdentity) {
            	    trace.println("CatDetailView.display(CatEdObject, boolean, boolean) -> editMode == true");
            	    dp.modifyModePanel();
            	    tabPane.setSelectedIndex(0);
            	}
	}

	if (eobj instanceof Cat || eobj instanceof Spec) {
	    // A single tab means a variant-space object removed the attachments tab earlier, so it is
	    // added back as index 1 before setComponentAt(1, ...) uses it.
	    if (tabPane.getTabCount() == 1) {
		tabPane.addTab(attachTitle, new JPanel());
	    }

		CatAttachObjectsView attachView = getAttachView(eobj);
		if (attachView != null) {
		    attachView.display(eobj);
		    tabPane.setComponentAt(1,
			    new JScrollPane(attachView.getGUI()));
		}
	} else if (eobj instanceof VarSpace || eobj instanceof VsModification
		|| eobj instanceof VsCfgHandler) {
	    // Variant-space objects get no attachments tab and are shown read-only.
	    if (tabPane.getTabCount() == 2) {
		tabPane.removeTabAt(1);
	    }

            // Make VarUEDialogPanel non-editable
            dp.setEditable(false);
	}

	// Need to prevent editting of tabProductType type categories
	if (eobj instanceof Cat) {
	    XNode cobjXNode = eobj.getXNode();

	    if (null != cobjXNode) {
		// VCATTYPE is read from the first Node of the XNode; only an exact, case-sensitive
		// "Product" makes the dialog read-only.
		String categoryType = VpmUtilities.getAttributeValue("VCATTYPE",
			cobjXNode.Nodes[0]);

		if (null != categoryType) {
		    if (categoryType.equals("Product")) {
			trace
				.println("CatDetailView.display Product Type detected"
					+ ", set not editable");
			// Make VarUEDialogPanel non-editable
			dp.setEditable(false);
		    }
		} else {
		    trace.println("CatDetailView.display categoryType == null");
		}
	    } else {
		trace.println("CatDetailView.display cobjXNode == null ");
	    }
	}

	if (doAttachments) {
	    if (eobj instanceof Cat) {
		Cat nodeData = (Cat) eobj;
	    } else if (eobj instanceof Spec
		    && eobj.getParent() instanceof Cat) {
		Cat category = (Cat) ((Spec) eobj).getParent();
	    }
	}
    }

    /**
     * Views are cached by object name; a Cat gets a view built with false, a Spec with true. A
     * cached view is reused for any later object of the same name, which is why
     * catAttachmentsModified drops entries.
     */
    protected CatAttachObjectsView getAttachView(CatEdObject eobj) {
	String name = eobj.getName();
	CatAttachObjectsView view = (CatAttachObjectsView) attachViewTable
		.get(name);
	if (view == null) {
	    if (eobj instanceof Cat) {
		view = new CatAttachObjectsView(model, false);
	    } else if (eobj instanceof Spec) {
		view = new CatAttachObjectsView(model, true);
	    }
	    attachViewTable.put(name, view);
	}
	return view;
    }

    /**
     * Drops the cached view so the next getAttachView rebuilds it; when the shown object has the
     * same name, it is displayed again with default flags.
     */
    public void catAttachmentsModified(CatEdObject eobj) {
	String name = eobj.getName();
	attachViewTable.remove(name);

	if (currObj != null && currObj.getName().equals(name)) {
	    // current view affected so redisplay it
	    display(currObj);
	}
    }

    public JComponent getGUI() {
	return tabPane;
    }

    public void cleanup() {

    }

    /**
     * Single-row selection; the edit button stays disabled until setSheetViewMode finds rows.
     */
    public void initSheetView() {
	sheetPanel = new JPanel();
	sheetPanel.setLayout(new BorderLayout());

	sheetView = new VPMSheetEditor();
	sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	JScrollPane scroller = new JScrollPane(sheetView);
	sheetPanel.add(scroller, BorderLayout.CENTER);

	JPanel buttonPanel = new JPanel();

	buttonPanel.setLayout(new FlowLayout());
	editRowButton = new CATJOvalButton(VariantLanguage
		.getString("EditButton"));
	editRowButton.setEnabled(false);
	editRowButton.addActionListener(this);
	buttonPanel.add(editRowButton);

	sheetPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * One XNode per child of currentTreeNode, each typed "CATEGORY" and wrapping that child's
     * single Node; three children give a three-element array. Returns null when there is no
     * current node, it has no Node, or it has no children.
     */
    private XNode[] createXNodesForSheetRows() {
	if (currentTreeNode == null)
	    return null;

	Node curTNode = currentTreeNode.getNode();

	if (curTNode == null)
	    return null;

	int rowCount = currentTreeNode.getChildCount();

	if (rowCount < 1)
	    return null;

	XNode[] sheetRowsXNodes = new XNode[rowCount];

	if (currentTreeNode instanceof CatEdObject) {
	    for (int i = 0; i < rowCount; i++) {
		CatEdObject childNode = (CatEdObject) currentTreeNode
			.getChildAt(i);
		Node childTNode = childNode.getNode();
		sheetRowsXNodes[i] = new XNode();
		sheetRowsXNodes[i].Type = "CATEGORY";
		sheetRowsXNodes[i].Nodes = new Node[1];
		sheetRowsXNodes[i].Nodes[0] = childTNode;
	    }

	    return sheetRowsXNodes;
	} else {
	    // This should actually be an error condition
	    return sheetRowsXNodes;
	}
    }

    private void setSheetViewMode() {
	if (currentTreeNode == null) {
	    display(currentTreeNode);
	} else {
	    // With rows the sheet is refilled, the first row selected and the edit button enabled;
	    // without rows it is cleared and the button disabled. Either way the "sheetView" card is
	    // shown.
	    XNode[] sheetRowsXNodes = createXNodesForSheetRows();

	    if (sheetRowsXNodes == null) {
		sheetView.clear();
		editRowButton.setEnabled(false);
	    } else {
		sheetView.clear();
		editRowButton.setEnabled(true);
		sheetView.add(sheetRowsXNodes);
		sheetView.setRowSelectionInterval(0, 0);
	    }

	    cardLayout.show(cardDeck, "sheetView");
	}
    }

    /**
     * Children are matched by comparing UUID string forms; the first match is returned, or null if
     * none matches.
     */
    private CatEdObject getSelectedChildOfCurrentTreeNode(XNode selectedRowXNode) {

	String selectedObjectUUID = new String(UUIDObject.seqToString(selectedRowXNode.Nodes[0].UUID));

	for (int i = 0; i < currentTreeNode.getChildCount(); i++) {
	    byte[] uuidTNode = null;
	    uuidTNode = ((CatEdObject) currentTreeNode.getChildAt(i)).getNode().UUID;
	    String childObjectUUID = new String(UUIDObject.seqToString(uuidTNode));

	    if (selectedObjectUUID.equals(childObjectUUID)) {
		System.out.println("The UUIDs matched!");
		return ((CatEdObject) currentTreeNode.getChildAt(i));
	    }
	}

	return null;
    }

    /**
     * Only "getResult" events with a non-null XNode are handled. If nothing is shown yet, a new
     * object is built from the XNode. The previous XNode is saved first so it can be restored if
     * the model rejects the change.
     */
    public void propertyChange(PropertyChangeEvent arg0) {
	if (arg0.getPropertyName().equals("getResult")) {

	    System.out
		    .println("Handling getResult propertyChange event within CatDetailView.");

	    XNode newUEDialogPanelXNode = (XNode) arg0.getNewValue();
            if(newUEDialogPanelXNode == null)
                return;

            XNode oldXNode = new XNode();

	    try {
		if (this.currObj == null) {
		    this.currObj = CategoryFactory.createCatEdObject(newUEDialogPanelXNode);
		}

		oldXNode = this.currObj.getXNode();

		this.currObj.setXNode(newUEDialogPanelXNode);

		// For a Cat, mutual exclusivity is validated only when C507_SPECEXCLUB goes from FALSE to
		// TRUE, compared case-insensitively: "false" to "TRUE" validates and then modifies, while
		// "TRUE" to "TRUE" or any other pair just modifies. A failed validation throws before
		// modify runs.
		if (currObj instanceof Cat) {
		    String origCatMutexValue =  VpmUtilities.getAttributeValue("C507_SPECEXCLUB", 
							   "ENOVIA_CATEGORYSPEC",
							   oldXNode);
		    trace.println("DEV 050405:  the original mutex value = ["+origCatMutexValue+"]");
		    String currCatMutexValue =  VpmUtilities.getAttributeValue("C507_SPECEXCLUB", 
							   "ENOVIA_CATEGORYSPEC", 
							   newUEDialogPanelXNode);
		    trace.println("DEV 050405:  the modified mutex value = ["+currCatMutexValue+"]");

		    VpmLanguage.baseWidgetsRB.getString("True");
		    VpmLanguage.baseWidgetsRB.getString("False");

		    if(  ("FALSE".equalsIgnoreCase(origCatMutexValue)) 
			 && ("TRUE".equalsIgnoreCase(currCatMutexValue) )){
    
			trace.println("DEV 050405: Mutex value being changed to TRUE...validation pending... ");
			model.validateMutuallyExclusive((Cat) currObj);

			model.modify(this.currObj, false);

		    }else {
			model.modify(this.currObj, false);
		    }
		}else{
		    model.modify(this.currObj, false);
		}
	    } catch (RulesValidationException re) {
		// A rule failure restores the old XNode and keeps the dialog open, with no message sent
		// from here.
		this.currObj.setXNode(oldXNode);
		dp.blockClose();
	    } catch (ENOVGeneralException error) {
		trace
			.println("Error in modify, displaying message and blocking editor close.");
		// A general error also restores the XNode, and its message goes to the user before the
		// dialog is kept open.
		this.currObj.setXNode(oldXNode);
		CommonSupport.sendNonAckMessage(0, error
			.getMessage());
		dp.blockClose();
	    }
	}
    }

    /**
     * Only the first selected row is used. The current node is remembered as parentTreeNode and
     * the flag set before display runs; if no child matches, the instanceof test fails on null and
     * nothing is displayed.
     */
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == editRowButton) {
	    XNode[] selectedRows = sheetView.getSelectedXNodes();

	    if (selectedRows == null) {
		return;
	    }

	    // Save a reference to the current selected row XNode
	    XNode selectedRowXNode = selectedRows[0];

	    // Get the corresponding TreeNode for the selected row
	    selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(selectedRowXNode);

	    // Remember that a sheet row was edited
	    this.wasSheetModeRowEdited = true;

	    // Save a reference to the parent TreeNode
	    parentTreeNode = currentTreeNode;

	    if (selectedRowTreeNode instanceof CatEdObject) {
		// Display detail for the newly selected tree node
		display(selectedRowTreeNode);
	    }
	}
    }

    private boolean isMutexChange(XNode oldXNode, XNode newXNode) {
	return false;
    }

    /**
     * Listeners go straight to the identity card, so they receive the same events as
     * propertyChange.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	((IdentityCardMain2)mainIdentityCard).addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	((IdentityCardMain2)mainIdentityCard).removePropertyChangeListener(pcl);
    }
}
