/*
 * Shows a lifecycle graph sub-model as a table, one cell per gate, and reports the user's cell
 * selections back to that sub-model. Two copies of the inner GateSelectionListener watch the row
 * and the column selection models. Each one forwards a settled, changed cell selection to
 * LifecycleGraphSubModel.gateSelected. propertyChange reacts only to a new graph, by retitling the
 * view and clearing the table selection. Contextual menu listeners are passed on to a mouse
 * adapter bound to the table, and cleanup detaches everything before dropping the table and the
 * model.
 */
package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LifecycleGraphView extends vpmApplicationSubView
        implements PropertyChangeListener {

    public JTable table_;
    private EnovigatorMouseAdapter theMouseAdapter;
    /**
     * Property names compared by propertyChange; only PROPERTY_NEW_GRAPH is handled in this view.
     */
    public final static String PROPERTY_NEW_GRAPH = "newGraph";
    public final static String PROPERTY_NEW_PC_TREE = "newPCTree";
    public final static String PROPERTY_NEW_NODE = "node Inserted";
    public final static String PROPERTY_NODE_UPDATED = "node changed";
    private Trace GraphViewTrace = Trace.getInstance("LifecycleView");// for
    // analyze
    private GateSelectionListener gateListener1;
    private GateSelectionListener gateListener2;
    private ContextualMenuListener menuListener;

    public LifecycleGraphView(LifecycleGraphSubModel subModel) {
        super();
        JPanel tablePanel = new JPanel();
        setSubModel(subModel);
        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
        this.setLayout(new BorderLayout());
        tablePanel.setLayout(new GridLayout(1, 1));// for the redim of the
        // table
        this.add(tablePanel, BorderLayout.CENTER);
        JScrollPane scrollPane = new JScrollPane();
        // The sub-model is used directly as the table model. Columns are rebuilt from it whenever
        // its structure changes, so the headers follow the model's localized names.
        table_ = new JTable(subModel);
        table_.setBackground(Color.white);// for the table
        // background
        table_.setAutoCreateColumnsFromModel(true);// for the
        // internationalization
        table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table_.setCellSelectionEnabled(true);
        table_.setVisible(false);
        table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        gateListener1 = new GateSelectionListener();
        gateListener2 = new GateSelectionListener();
        table_.getSelectionModel().addListSelectionListener(gateListener1);
        table_.getColumnModel().getSelectionModel().addListSelectionListener(gateListener2);
        theMouseAdapter = new EnovigatorMouseAdapter(table_, "LifecycleGraphPopup");

        scrollPane.getViewport().add(table_);
        tablePanel.add(scrollPane);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        Object prop;
        String title;
        prop = null;

        GraphViewTrace.println("LifecycleGraphView] prop changed");

        // The title becomes the model's title followed by the localized view name, or just the
        // view name when the model has no title. The old selection is cleared because it refers to
        // the previous graph.
        if (evt.getPropertyName().equals(PROPERTY_NEW_GRAPH)) {
            GraphViewTrace.println("LifecycleGraphView] NEW graph is set");
            title = ((LifecycleGraphSubModel) myModelInstance).getTitle();
            if (title != null) {
                setTitle(new String(title + " " + EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName")));
            } else {
                setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleGraphViewName"));
            } // end of if
            table_.clearSelection();
            repaint();
        }
    } // propertyChange

    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        GraphViewTrace.println("LifecycleGraphView] context. menu listener added");
        theMouseAdapter.addContextualMenuListener(l);
    }

    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        theMouseAdapter.removeContextualMenuListener(l);
    }

    /**
     * The null check covers calls made while table_ is unset, both before the constructor assigns
     * it and after removeAll.
     */
    public void setBackground(Color background) {
        super.setBackground(background);
        if (table_ != null) {
            table_.setBackground(background);
        }
    }

    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (table_ != null) {
            table_.setForeground(foreground);
        }
    }

    /**
     * Clears the model and the table reference, so setBackground, setForeground and the selection
     * listener must not rely on them afterwards.
     */
    public void removeAll() {
        super.removeAll();
        this.setSubModel(null);
        table_ = null;
    }

    /**
     * The listeners are removed from the table's selection models before removeAll sets table_ to
     * null, because they can no longer be reached once it is null.
     */
    public void cleanup() {
        table_.getSelectionModel().removeListSelectionListener(gateListener1);
        table_.getColumnModel().getSelectionModel().removeListSelectionListener(gateListener2);
        gateListener1 = null;
        gateListener2 = null;
        theMouseAdapter.removeContextualMenuListener(menuListener);
        theMouseAdapter = null;
        removeAll();
    }

    public vpmApplicationSubModel getSubModel() {
        return myModelInstance;
    }

    class GateSelectionListener implements ListSelectionListener {
        /**
         * Ignores events while the selection is still adjusting or when no cell is selected (index
         * -1). Re-selecting the cell the model already holds only logs, so gateSelected runs once
         * per real change even though both listeners may fire.
         */
        public void valueChanged(ListSelectionEvent e) {
            int row = -1;
            int col = -1;
            int rowSelected;
            int colSelected;
            rowSelected = table_.getSelectedRow();
            colSelected = table_.getSelectedColumn();
            row = ((LifecycleGraphSubModel) getSubModel()).getSelectedRow();
            col = ((LifecycleGraphSubModel) getSubModel()).getSelectedCol();

            if (rowSelected >= 0 && colSelected >= 0 && !e.getValueIsAdjusting()) {
                if (rowSelected == row && colSelected == col) {
                    GraphViewTrace.println("LifecycleGraphView] OLD selection was made in the table");
                } else {
                    GraphViewTrace.println("LifecycleGraphView] New selection was made in the table");
                    ((LifecycleGraphSubModel) getSubModel()).gateSelected(rowSelected, colSelected);
                }
            }
        }
    }
}
