/*
 * Shows either the Program children of a root node or the Milestone children of a program object
 * as rows in a single-selection sheet table, with an edit button below it.
 * display(ProgramRootNode) and msDisplay both go through setSheetViewMode, which builds one XNode
 * per matching child, clears the sheet, loads the rows and selects the first one. The edit button
 * is shown only when milestone rows are loaded. Pressing it maps the selected row back to a tree
 * child by comparing UUID strings and fires an "edit" property change carrying that child.
 * displayRoot records whether rootObj or currObj supplied the rows, so the lookup searches the
 * right parent.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramRootNode;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/** View for the Sheet Mode. Displays the programs or milestones 
  	in a VPMSheetEditor
  */

public class ProgramSheetView implements ActionListener {

    private ProgramModel model;
    private ProgramObject currObj;
    private ProgramRootNode rootObj;
    private JPanel detailPane;
    private StartingModel sm = null;
    private ProgramDetailView detailView = null;
    private Component currObjView = null;
    private boolean wasSheetModeRowEdited = false;
    private VPMSheetEditor sheetView = null;
    private ProgramObject selectedRowTreeNode;
    private JPanel sheetPanel = null;
    private JButton editRowButton;
    private JPanel cardDeck;
    private CardLayout cardLayout;
    private PropertyChangeSupport pcSupport;
    /**
     * True after display(ProgramRootNode) and false after msDisplay;
     * getSelectedChildOfCurrentTreeNode uses it to choose rootObj or currObj as the parent whose
     * children are matched against the selected row.
     */
    private boolean displayRoot = true;
    private Trace trace = Trace.getInstance("ProgramSheetView");

    public ProgramSheetView(ProgramModel model) {
        /* GUI constuctor */
        this.model = model;

        new StartingModel(CommonSupport.getClientId(),
            CommonSupport.getServerHost());

        // Creating a JButton EDIT_ROW_BUTTON.
        // Set the ActionListener for the EDIT_ROW BUTTON as this view.
       
        detailView = new ProgramDetailView(model);
        sheetPanel = new JPanel();
        sheetPanel.setLayout(new BorderLayout());

        // The editor is used as a JTable here. Turning auto-resize off keeps column widths so the
        // scroll pane scrolls sideways. Single selection fits actionPerformed, which acts only on
        // the first selected XNode.
        sheetView = new VPMSheetEditor();
        ((JTable)sheetView).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ((JTable)sheetView).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane pane = new JScrollPane(sheetView);
        sheetPanel.add(pane,BorderLayout.CENTER);

        Container sheetRowButtonPanel = new JPanel();
        sheetRowButtonPanel.setLayout(new FlowLayout());

        editRowButton = new CATJOvalButton(VariantLanguage.getString("EditButton"));
        editRowButton.setEnabled(true);

        // The view handles its own button clicks; actionPerformed reacts only when the event
        // source is this button.
        editRowButton.addActionListener(this);

        sheetRowButtonPanel.add(editRowButton);

        sheetPanel.add(sheetRowButtonPanel,BorderLayout.SOUTH);

        // Listeners registered through addPropertyChangeListener receive the "edit" events fired
        // from here.
        pcSupport = new PropertyChangeSupport(this);
    }

    /**
     * Only records currObj and leaves the sheet as it is; msDisplay is what reloads the rows.
     */
    public void display(ProgramObject currObj) {
        this.currObj = currObj;
    }

    public void display(ProgramRootNode rootObj) {
		trace.println("Displaying the ProgramRootNode");
		displayRoot = true;
        this.rootObj = rootObj;

        /* GUI adjustements - 
        	1. If there are any program xnodes in the rootObj, create xnodes and 
         * display.
        	2. Else, clear the sheetView.
        */

        setSheetViewMode(rootObj);
    }

    /**
     * Children of a Program are loaded from the model first, then only its Milestone children
     * become rows.
     */
    public void msDisplay(ProgramObject currObj) {
		trace.println("Displaying the milestones in sheet view");
		displayRoot = false;
        this.currObj = currObj;
        setSheetViewMode(currObj);
    }

    public JComponent getGUI() {
        return sheetPanel;
    }

    public void cleanup() {
      
    }

    private void setSheetViewMode(ProgramRootNode rootObj) {
		trace.println("In the setSheetViewMode method");
        XNode[] xnodes = createXNodesForSheetRows(rootObj);

        // Null means the root has no children or none of them is a Program; the sheet is emptied
        // and the edit button hidden.
        if (xnodes == null) {
			/* clear the sheetView */
			sheetView.clear();
            /* There are no program xnodes - Set the sheetView mode as read-only */
			editRowButton.setVisible(false);
        } else {
            /* load the sheetView with modified xnodes */
			sheetView.clear();
			// The button stays hidden even when program rows are present, so program rows cannot
			// be edited from the sheet. Selecting row 0 cannot go out of range, because a non-null
			// array holds at least one XNode.
			editRowButton.setVisible(false);
            sheetView.add(xnodes);
            ((JTable)sheetView).setRowSelectionInterval(0, 0);
        }
    }

	private void setSheetViewMode(ProgramObject pobj) {
		trace.println("In the setSheetViewMode method");
        XNode[] xnodes = createXNodesForSheetRows(pobj);

        if (xnodes == null) {
			/* clear the sheetView */
			sheetView.clear();
            /* There are no milestone xnodes - Set the sheetView mode as read-only */
			editRowButton.setVisible(false);
        } else {
            /* load the sheetView with modified xnodes */
			sheetView.clear();
			// Milestone rows, unlike program rows, get a visible edit button.
			editRowButton.setVisible(true);
            sheetView.add(xnodes);
            ((JTable)sheetView).setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Works in two passes: first it stores the indices of Program children in countOfAddedObj,
     * then it builds one XNode for each. For children [Program, other, Program], countOfAddedObj
     * becomes {0, 2, 0} and numXNodes becomes 2, so rows come from children 0 and 2; the trailing
     * slot is never read. numXNodes and noOfObj always end equal.
     */
    private XNode[] createXNodesForSheetRows(ProgramRootNode rootObj) {
		trace.println("In the createXNodesForSheetRows method");
        int numChildNodes = rootObj.getChildCount();
		trace.println("The numChildNodes is " + numChildNodes);

        if (numChildNodes < 1) return null;

        int numXNodes = 0;
        int[] countOfAddedObj = new int[numChildNodes];
        int noOfObj = 0;

        for (int i=0; i<numChildNodes; i++) {
            if (rootObj.getChildAt(i) instanceof Program) {
                numXNodes += 1;
                countOfAddedObj[noOfObj] = i;
                noOfObj += 1;
            }
        }
        if (numXNodes < 1) {
			trace.println("The numXNodes is < 1");
			return null;
		}

        XNode[] xnodes = new XNode[numXNodes];

        if (rootObj instanceof ProgramRootNode) {
			trace.println("The pobj is Instance of Program Root Node");
            for(int i=0; i<numXNodes; i++) {
                Node root = ((ProgramObject)rootObj.getChildAt(countOfAddedObj[i])).getNode();
                xnodes[i] = new XNode();
                // Each row wraps exactly one Node in Nodes[0]; getSelectedChildOfCurrentTreeNode
                // later reads the UUID from that slot.
                xnodes[i].Type = "ENOVIA_PROGRAM";
                xnodes[i].Environment="CONFIG";
                xnodes[i].Nodes = new Node[1];
                xnodes[i].Nodes[0]  = root;
            }

            return xnodes;
        } else return xnodes;
    }

	private XNode[] createXNodesForSheetRows(ProgramObject pobj) {
		trace.println("In the createXNodesForSheetRows method for Program Object");
		// Children are loaded only when pobj is a Program. On ENOVGeneralException the message is
		// shown to the user and null is returned, so the caller clears the sheet and hides the
		// button.
		try{
        if (pobj instanceof Program) {
			model.loadChildren((Program)pobj);
		}
		}
		catch (ENOVGeneralException e) {
			CommonSupport.sendNonAckMessage(0, e.getMessage());
			return null;
		}
        int numChildNodes = pobj.getChildCount();
		trace.println("The numChildNodes is " + numChildNodes);

        if (numChildNodes < 1) return null;

        int numXNodes = 0;
        int[] countOfAddedObj = new int[numChildNodes];
        int noOfObj = 0;

        for (int i=0; i<numChildNodes; i++) {
            if (pobj.getChildAt(i) instanceof Milestone) {
                numXNodes += 1;
                countOfAddedObj[noOfObj] = i;
                noOfObj += 1;
            }
        }
        if (numXNodes < 1) return null;
        XNode[] xnodes = new XNode[numXNodes];
        if (pobj instanceof ProgramObject) {
			trace.println("pobj is Instance of ProgramObject");
            for(int i=0; i<numXNodes; i++) {
                Node root = ((ProgramObject)pobj.getChildAt(countOfAddedObj[i])).getNode();
                xnodes[i] = new XNode();
                // Same single-Node layout as the program rows, so the UUID lookup works the same
                // way for both modes.
                xnodes[i].Type = "ENOVIA_MILESTONE";
                xnodes[i].Environment="CONFIG";
                xnodes[i].Nodes = new Node[1];
                xnodes[i].Nodes[0]  = root;
            }
            return xnodes;
        } else return xnodes;
    }

    /**
     * Converts the row's UUID byte sequence to a string with UUIDObject.seqToString and compares
     * it to each child's UUID string, returning the first child that matches, or null. Every child
     * of the chosen parent is cast to ProgramObject, so each child must be one.
     */
    private ProgramObject getSelectedChildOfCurrentTreeNode(XNode xnode) {
        DefaultMutableTreeNode root;
        if (displayRoot) root = rootObj;
        else root = (DefaultMutableTreeNode)currObj;

         String selRowUUID = new String(UUIDObject.seqToString(xnode.Nodes[0].UUID));

        for (int k=0; k<root.getChildCount(); k++) {
            Object currObject = null;

            byte[] uuid = ((ProgramObject)root.getChildAt(k)).getNode().UUID;

            String currTreeNodeUUID = new String(UUIDObject.seqToString(uuid));
                if (selRowUUID.equals(currTreeNodeUUID)) {
                    System.out.println("The UUIDs matched!");
                    return (ProgramObject)root.getChildAt(k);
                } else continue;
        }

        return null;
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == editRowButton) {
            // Nothing selected means nothing happens; if several XNodes are returned, only the
            // first is used.
            XNode[] selectedXNodes = sheetView.getSelectedXNodes();
            if (selectedXNodes == null) return;

            /* get the object corresponding to the xnodes from the tree */
            selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(selectedXNodes[0]);

            /* Set the flag to true */
            wasSheetModeRowEdited = true;

            // instanceof is false for null, so no event fires when no child matched the row, even
            // though the edited flag was already set.
            if (selectedRowTreeNode instanceof ProgramObject) {
				trace.println("The object is a ProgramObject");
                firePropertyChange(selectedRowTreeNode);
            }
        }
    }

	/**
	 * Adds a PropertyChangeListener that is informed when a row is edited.
	 * @param pcl
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		trace.println("ProgramSheetView::addPropertyChangeListener");
		pcSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Removes a PropertyChangeListener.
	 * @param pcl
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcSupport.removePropertyChangeListener(pcl);
	}

	/**
	 * Sends an "edit" PropertyChangeEvent to all registered listeners.
	 * @param pobj, reference of the edited Object.
	 */
	public void firePropertyChange(ProgramObject pobj) {
		trace.println("ProgramSheetView::firePropertyChange");
		// With a null old value, PropertyChangeSupport delivers the event even when the same
		// object is edited twice in a row.
		pcSupport.firePropertyChange("edit", null, pobj);
    	}
    
}
