/*
 * Shows the children of a rule node as rows of a sheet, with an Edit button below, and reports
 * which row the user chose to edit. Both display methods go through setSheetViewMode. It builds
 * rows by cloning each child's XNode, expanding a Rule's children through the model first, and
 * rebuilds the sheet only when those rows differ from the ones shown. Pressing Edit maps the
 * selected row back to a child of the last displayed RuleTypeRoot by comparing UUID strings, then
 * fires an "edit" property change carrying that Rule. Edit therefore depends on
 * display(RuleTypeRoot) having been called before.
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

public class RuleSheetView implements ActionListener
{

    private RulesModel model;
    private Rule currObj;
    /**
     * This is the last root passed to display(RuleTypeRoot) and stays null until then. The Edit
     * lookup searches its children even after a Rule was displayed later.
     */
    private RuleTypeRoot rootObj;

    private JPanel detailPane;

    private StartingModel sm = null;
    private RuleDetailView detailView = null;
    private Component currObjView = null;
    private boolean wasSheetModeRowEdited = false;

    private VPMSheetEditor sheetView = null;
    /**
     * Holds the Rule matched by the most recent Edit press, or null when no child's UUID matched
     * the selected row.
     */
    private Rule selectedRowTreeNode;
    private JPanel sheetPanel = null;
    private JButton editRowButton;

    private JPanel cardDeck;
    private CardLayout cardLayout;
    private PropertyChangeSupport pcSupport;
    private Trace trace = Trace.getInstance("RulesSheetView");


    public RuleSheetView(RulesModel rulesModel)
    {
        model = rulesModel;

        new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

        detailView = new RuleDetailView(model);
        sheetPanel = new JPanel();
        sheetPanel.setLayout( new BorderLayout());
        sheetView = new VPMSheetEditor();
        // Columns keep their own widths and scroll sideways. Single selection matters because Edit
        // acts only on the first selected row.
        sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(sheetView);
        sheetPanel.add(scrollPane, BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new FlowLayout());
        editRowButton = new CATJOvalButton(RulesCATlet.getString("Edit"));
        editRowButton.setEnabled(true);
        editRowButton.addActionListener(this);
        bottomPanel.add(editRowButton);
        sheetPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Events fired here name this view as their source and go to listeners added through
        // addPropertyChangeListener.
        pcSupport = new PropertyChangeSupport(this);

    }
    public void display(Rule objectOfFocus )
    {
        // A null Rule fails on toString here, before anything is stored.
        trace.println("RuleSheetView::display(Rule "+objectOfFocus.toString()+")");
        currObj = objectOfFocus;
        setSheetViewMode(objectOfFocus);
    }

    public void display(RuleTypeRoot rootNode )
    {
        trace.println("Displaying the RuleTypeRoot");
        rootObj = rootNode;
        setSheetViewMode(rootNode);
    }


    public JComponent getGUI()
    {
        return sheetPanel;
    }


    public void cleanup()
    {

    }


    /**
     * Fills the sheet with the children of the object of focus.
     * The sheet is only refreshed when its rows differ from those children,
     * otherwise the same data is kept.
     */
    private void setSheetViewMode(Object objectOfFocus)
    {
        trace.println("In the setSheetViewMode method");
        XNode[] selectedChildrenNodes = null;

        // Build the sheet rows from the children of the object of focus
        selectedChildrenNodes = createXNodesForSheetRows(objectOfFocus);

        // No children, a non-tree object or a failed expansion empties the sheet and hides Edit.
        if(selectedChildrenNodes == null) {
            sheetView.clear();
            editRowButton.setVisible(false);
        }
        else if (sheetView.getSheetModel() != null && sheetView.getSheetModel().getRowCount() > 0)
        {
            // Rows currently shown on the sheet
            XNode[] nodesOnSheet = sheetView.getSheetModel().getAllXNodes();

            {
                boolean sameChildren = false;

                // Rows count as the same only if the counts match and each pair, position by
                // position, has equal last entries in Nodes. For example, with three children
                // against three rows and a mismatch at index 1, the loop stops there and the sheet
                // is rebuilt. Different counts leave sameChildren false, which also forces a
                // rebuild.
                if (selectedChildrenNodes.length == nodesOnSheet.length)
                {
                    for (int i = 0; i < nodesOnSheet.length; i++)
                    {
                        sameChildren = selectedChildrenNodes[i].Nodes[selectedChildrenNodes[i].Nodes.length-1].equals(nodesOnSheet[i].Nodes[nodesOnSheet[i].Nodes.length-1]);

                        if ( !sameChildren )
                        {
                            break;
                        }
                    }
                }

                // When the rows match, the existing rows, their selection and the Edit button
                // state are all left unchanged.
                if ( !sameChildren )
                {
                    sheetView.clear();
                    editRowButton.setVisible(objectOfFocus instanceof RuleTypeRoot);
                    sheetView.add(selectedChildrenNodes);
                    // Selecting row 0 after a rebuild gives Edit a row to act on straight away.
                    sheetView.setRowSelectionInterval(0, 0); //reset selection
                }

            }

        }
        else
        {
            // An empty sheet, or one with no model yet, is filled without any comparison.
            sheetView.clear();
            // The Edit button is shown only when a RuleTypeRoot fills the sheet.
            if(objectOfFocus instanceof RuleTypeRoot)
                editRowButton.setVisible(true);
            else
                editRowButton.setVisible(false);
            sheetView.add(selectedChildrenNodes);
            sheetView.setRowSelectionInterval(0, 0); //reset selection
        }


    }
    private XNode[] createXNodesForSheetRows(Object rootNode)
    {
        trace.println("In the RootNode createXNodesForSheetRows method");
        int numChildren=0;
        try
        {
            // Only a Rule has its children loaded through the model before counting. A
            // RuleTypeRoot's existing children are read as they stand.
            if(rootNode instanceof Rule) {
                model.expandChildren(((Rule)rootNode));
            }
        }
        catch(ENOVGeneralException enovE){
            // An expansion failure is shown to the user and then treated like having no children,
            // so the sheet is cleared.
            CommonSupport.sendNonAckMessage(0, enovE.getMessage());
            return null;
        }
        DefaultMutableTreeNode treeNode = null;
        // Objects that are not DefaultMutableTreeNode count as having zero children, so null is
        // returned for them.
        if ( rootNode instanceof DefaultMutableTreeNode )
        {
            treeNode = (DefaultMutableTreeNode )rootNode;
            numChildren = treeNode.getChildCount();
        }
        if(numChildren==0) return null;
        XNode arrayNodes[] = new XNode[numChildren];
        DefaultMutableTreeNode tempTreeNode;
        for( int i = 0; i < numChildren; i++ )
        {
            tempTreeNode = (DefaultMutableTreeNode)treeNode.getChildAt(i);
            // Each row is a clone of the child's XNode rather than the child's own object. The
            // casts require every child to be a DefaultMutableTreeNode holding an XNode.
            arrayNodes[i] = (XNode)((XNode)tempTreeNode.getUserObject()).clone();
        }

        return arrayNodes;
    }

    private Rule getSelectedChildOfCurrentTreeNode(XNode childNode)
    {
        trace.println("RuleSheetView::getSelectedChildOfCurrentTreeNode");
        byte[] uuidBytes = null;
        String childUUID = null;

        // A sheet row is identified by the UUID of the last entry in its Nodes path, the same
        // entry that setSheetViewMode compares.
        uuidBytes = childNode.Nodes[childNode.Nodes.length-1].UUID;
        String rootUUID = new String(UUIDObject.seqToString(uuidBytes ));

        trace.println("input uuid="+rootUUID);

        // This is a linear search over the root's children that compares the string forms of
        // UUIDs. The first match is returned, and null when none matches.
        for ( int i = 0; i < rootObj.getChildCount(); i++ )
        {
            // Every child of the root is assumed to be a Rule.
            Rule obj = (Rule)rootObj.getChildAt(i);
            uuidBytes = obj.getNode().UUID;

            childUUID = new String(UUIDObject.seqToString(uuidBytes));

            trace.println("child "+i+" uuid="+childUUID);

            if ( rootUUID.equals(childUUID) )
            {
                trace.println("The UUIDs matched!");
                return (Rule)rootObj.getChildAt(i);
            }
        }

        trace.println("RuleSheetView::getSelectedChildOfCurrentTreeNode rtn null");
        return null;
    }

    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource() == editRowButton)
        {
            trace.println("RuleSheetView::actionPerformed()::source=editRowButton");
            XNode[] selectedChildInSheetXNodes = sheetView.getSelectedXNodes();
            // With no selected row the press is ignored. Otherwise only the first selected row is
            // used, which is the only one under single selection.
            if(selectedChildInSheetXNodes==null) return;

            selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(selectedChildInSheetXNodes[0]);
            wasSheetModeRowEdited=true;
            // The instanceof test also rejects null, so no event fires when no child matched.
            if(selectedRowTreeNode instanceof Rule) {
                trace.println("The object is a Rule");
                firePropertyChange(selectedRowTreeNode);
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        trace.println("RulesSheetView::addPropertyChangeListener");
        pcSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      pcSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(Rule newValue)
    {
        trace.println("RulesSheetView::firePropertyChange");
        // The old value is always null, so PropertyChangeSupport fires every time, even when the
        // same Rule is edited twice in a row.
        pcSupport.firePropertyChange("edit", null, newValue);
    }
}
