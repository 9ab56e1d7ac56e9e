/*
 * Shows the children of a Rule or `RuleTypeRoot` as rows of a `VPMSheetEditor` table, each row a
 * clone of a child's `XNode`. `display` calls `setSheetViewMode`, which calls
 * `createXNodesForSheetRows`. That method expands a Rule's children through the model, then clears
 * the table and refills it. The Edit button is shown only for a root's rows. Pressing it maps the
 * selected row back to the child Rule of `rootObj` with the same UUID and fires an "edit" property
 * change carrying that Rule. The edit lookup uses the root from the last `display(RuleTypeRoot)`.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.vpm.editor.object.UUIDObject;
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

public class RuleSheetView implements ActionListener {

    private RulesModel model;

    // The node currently displayed.
    private Rule currObj;
    /**
     * This is set only by `display(RuleTypeRoot)`, and it is the tree that the Edit lookup
     * searches.
     */
    private RuleTypeRoot rootObj;

    private JPanel detailPane;
    private StartingModel             sm = null;
    private RuleDetailView detailView = null;
    private Component currObjView = null;
    private boolean wasSheetModeRowEdited = false;
    private VPMSheetEditor sheetView = null; // Sheet Editor view of the child rows
    private Rule selectedRowTreeNode;
    private JPanel sheetPanel = null;
    private JButton editRowButton;  // Edit a sheet mode row.
    private JPanel cardDeck;
    private CardLayout cardLayout;
    /**
     * Uses this view as the event source for the "edit" events.
     */
    private PropertyChangeSupport pcSupport;
    private Trace trace = Trace.getInstance("RulesSheetView");


    public RuleSheetView(RulesModel model) {
        this.model = model;

        new StartingModel(CommonSupport.getClientId(),
                               CommonSupport.getServerHost());

        detailView = new RuleDetailView(model);

        sheetPanel = new JPanel();
        sheetPanel.setLayout(new BorderLayout());


        // Single selection, because the Edit handler uses only the first selected row. Auto-resize
        // is off, so columns keep their widths and the table scrolls sideways.
        sheetView = new VPMSheetEditor();
        ((JTable)sheetView).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ((JTable)sheetView).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scrollPane = new JScrollPane(sheetView);
        sheetPanel.add(scrollPane, BorderLayout.CENTER);

        Container buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        editRowButton = new CATJOvalButton(RulesCATlet.getString("Edit"));
        editRowButton.setEnabled(true);
        editRowButton.addActionListener(this);
        buttonPanel.add(editRowButton);
        sheetPanel.add(buttonPanel, BorderLayout.SOUTH);

        pcSupport = new PropertyChangeSupport(this);

    }

    public void display(Rule obj) {
        trace.println("RuleSheetView::display(Rule " + obj.toString() + ")");
        currObj = obj;
        // Both `display` overloads go through `setSheetViewMode`. `currObj` and `rootObj` are
        // tracked separately.
        setSheetViewMode(currObj);
    }

    public void display(RuleTypeRoot objRoot) {
        trace.println( "Displaying the RuleTypeRoot");
        rootObj = objRoot;
        setSheetViewMode(rootObj);
    }

    public JComponent getGUI() { return sheetPanel; }


    public void cleanup() {}

    private void setSheetViewMode(Object selectedObj) {
        trace.println("In the setSheetViewMode method");

        // Null means the object has no children or expanding them failed. In either case the table
        // is left empty and the button hidden.
        XNode[] childrenXNodes = createXNodesForSheetRows(selectedObj);

        //Case of no children.
        if (childrenXNodes == null) {
            sheetView.clear();
            editRowButton.setVisible(false);
        } else {
            // Get rid of old data
            sheetView.clear();

            // The button shows only for a root's rows, because the Edit lookup searches
            // `rootObj`'s children.
            if ( selectedObj instanceof RuleTypeRoot) {
                editRowButton.setVisible( true ); // rows of a root can be edited
            } else {
                editRowButton.setVisible( false );
            }
            // Add new rows
            sheetView.add(childrenXNodes);
            ((JTable)sheetView).setRowSelectionInterval(0,0);
        }
    }

    private XNode[] createXNodesForSheetRows(Object selectedObj) {
        trace.println("In the RootNode createXNodesForSheetRows method");
        try {
            // Only a Rule is expanded through the model. A root's existing children are used as
            // they are. On failure the error is shown, and null makes the sheet empty.
            if ( selectedObj instanceof Rule) { //only Rules get their children expanded
                model.expandChildren( (Rule)selectedObj );
            }
        } catch (ENOVGeneralException e) {
            CommonSupport.sendNonAckMessage( 0, e.getMessage() );
                return null;
        }


        int noOfChildren = 0;
        DefaultMutableTreeNode dmtn = null;
        // An object that is not a tree node counts as having no children.
        if (selectedObj instanceof DefaultMutableTreeNode) {
            dmtn = (DefaultMutableTreeNode) selectedObj;
            noOfChildren = dmtn.getChildCount();
        }
        // No Children.
        if (noOfChildren == 0) {
            return null;
		}


        XNode[] childrenXNodes = new XNode[noOfChildren];

        // Now create the sheet rows, using clones to protect the original XNode
        for (int i = 0; i < noOfChildren; i++) {
            // Each child's user object must be an `XNode`. The row holds a clone of it, not the
            // tree's own object.
            childrenXNodes[i] = (XNode) ( (DefaultMutableTreeNode) dmtn.getChildAt(i)).getUserObject();
            childrenXNodes[i] = (XNode)childrenXNodes[i].clone();
        }
        return childrenXNodes;
    }



    private Rule getSelectedChildOfCurrentTreeNode( XNode input ) {
        trace.println( "RuleSheetView::getSelectedChildOfCurrentTreeNode" );
        // The match key is the UUID of the last node in the row's `Nodes` array. It is compared as
        // a string with the node UUID of each direct child of `rootObj`. For example, if the
        // second of three children matches, `getChildAt(1)` is returned. If none match, the result
        // is null.
        String inputuuid = UUIDObject.seqToString(input.Nodes[input.Nodes.length-1].UUID);
        trace.println(  "input uuid=" + inputuuid );
        for ( int j = 0; j < rootObj.getChildCount(); j++ ) {
            Object aChildNode = null;

            byte uuidbytes [] = ( (Rule)rootObj.getChildAt(j)).getNode().UUID;

            // checks if the uuid is the same
            String childuuid = new String(UUIDObject.seqToString(uuidbytes));
            trace.println(  "child " + j + " uuid=" + childuuid );

            if (inputuuid.equals(childuuid)) { //the uuids matched! so return the child
                trace.println(  "The UUIDs matched!");
                return (Rule)rootObj.getChildAt(j);
            }
        }
        trace.println(  "RuleSheetView::getSelectedChildOfCurrentTreeNode rtn null" );
        return null;
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == editRowButton) {
            trace.println( "RuleSheetView::actionPerformed()::source=editRowButton" );

            XNode[] arrayOfSelectedXNodes = sheetView.getSelectedXNodes();
            // Only the first selected row is used, and single selection allows just one.
            if (arrayOfSelectedXNodes == null )
                return;

            selectedRowTreeNode = getSelectedChildOfCurrentTreeNode( arrayOfSelectedXNodes[0] );

            wasSheetModeRowEdited = true;
            // A null lookup result fails this test, so no event is fired.
            if( selectedRowTreeNode instanceof Rule ) {
                trace.println(  "The object is a Rule" );
                 firePropertyChange((Rule)selectedRowTreeNode);

            }

        }

    }

    public void addPropertyChangeListener(PropertyChangeListener pcl){
        trace.println(  "RulesSheetView::addPropertyChangeListener" );

        pcSupport.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl){
        pcSupport.removePropertyChangeListener(pcl);
    }

    public void firePropertyChange(Rule treeRowRule){
        trace.println(  "RulesSheetView::firePropertyChange" );

        // The old value is null, so `PropertyChangeSupport` notifies listeners every time, with
        // the Rule as the new value.
        pcSupport.firePropertyChange("edit", null, treeRowRule);
    }



}
