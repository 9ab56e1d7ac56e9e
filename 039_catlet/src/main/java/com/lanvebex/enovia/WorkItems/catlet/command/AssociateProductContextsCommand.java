/*
 * Lets the user review and edit the product contexts attached to a work-item action in the tree.
 * doCommand resolves the selected node to its action, asks the model for that action's context
 * data and builds one WICVContext per entry into the model's context table. It then shows a dialog
 * with that table. Events from the dialog come back here: OK writes the context info through the
 * model; the table's menu item launches the selected context; a "Choose Context" property change
 * opens a search dialog whose first selected object becomes the current row's context. doCommand
 * must run first, because it fills the fields that the listener methods read.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WICVContext;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.ContextCVView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class AssociateProductContextsCommand extends WICommand 
        implements PropertyChangeListener, ActionListener{

    private Trace WITrace = Trace.getInstance("ActionTrace");
    private ContextCVView contextCVView;
    private final String context_string = "ENOVIA_VPMContext";
    /**
     * Main dialog that shows the context table; it is created only when the action has at least
     * one context entry.
     */
    protected OKCancelCommandDialog contextDialog = null;
    /**
     * Search dialog opened by propertyChange; the dialog's OK listener sets it back to null after
     * use.
     */
    protected OKCancelCommandDialog _qdialog = null;
    /**
     * Search controller shared between propertyChange and the search dialog's OK listener, which
     * reads the selection from it.
     */
    protected SearchController srchCtrl = null;
    WICATlet c = null;
    WIModel wimodel = null;
    WITreeNode n = null;
    /**
     * Action node that the contexts belong to; it is resolved in doCommand and reused when
     * launching a context.
     */
    WITreeNode actionNode = null;

    public AssociateProductContextsCommand() {

        super();
    }

    public void doCommand() {
        WITrace.println("++++++++++  CreateAssociatedProductCommand:  doCommand  ++++++++++", 5);
        // The catlet, model and current node are kept in fields rather than locals because
        // actionPerformed and propertyChange use them after this method returns.
        c = (WICATlet) getMasterCATlet();
        wimodel = (WIModel) ((JCATlet)c).getModel();
        WITreeSubModel tsm = (WITreeSubModel) c.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        n = tsm.getCurrentNode();

        // Climb from the selection to the action: an associated product sits two levels below the
        // action, the associated-product root one level below, and any other node is taken to be
        // the action itself.
        if ( ((EnovigatorNode)n).getType().equals("ENOVIA_AFLAssociatedProduct") ) {
            actionNode = (WITreeNode) ((DefaultMutableTreeNode)n).getParent().getParent();
        } else if ( ((EnovigatorNode)n).getType().equals("WI_ASSO_PROD_ROOT") ) {
            //It is WI_ASSO_PROD_ROOT node
            actionNode = (WITreeNode) ((DefaultMutableTreeNode)n).getParent();
        } else {
            //It is ACTION NODE
            actionNode = n;
        }
        // getContext takes an array of actions, so the single action is wrapped in a one-element
        // array and only the first result is used.
        WITreeNode[] selectedActionArray = new WITreeNode[1];
        selectedActionArray[0] = actionNode;
        XNode[] context = wimodel.getContext(selectedActionArray);

        WITrace.println("\n\nXNode having CV and Context Info");
        WITrace.println("================================");
        Utilities.DumpXnodeSeq(context,"XNode having CV and Context Info");

        // Each entry takes two nodes, so 6 nodes give 3 contexts, read at indices 1, 3 and 5;
        // integer division means 7 nodes also give 3 and the last node is ignored.
        WICVContext[] contexts = new WICVContext[context[0].Nodes.length / 2];
        // only every second node, starting at index 1, makes up a context entry

        int contextIndex = 0;
        int contextsRetrievedIndex = 1;
        while (contextIndex < contexts.length) {
	    // Each WICVContext gets the whole XNode, the index of its own node and the action's
	    // underlying node.
	    contexts[contextIndex] = new WICVContext(context[0], contextsRetrievedIndex, ((EnovigatorNode)actionNode).getNode());
                contextIndex++;
            contextsRetrievedIndex += 2;
        }
        // With fewer than two nodes there are no entries, so only an information message is shown
        // and no dialog is opened.
        if ((contexts.length == 0)) {
            String message = EnoviaLanguage.WorkItemsRB.getString("msg_no_cv");
            CATJOvalButtonPane.showMessageDialog((JCATlet) getMasterCATlet(), message, EnoviaLanguage.WorkItemsRB.getString("str_context"), JOptionPane.INFORMATION_MESSAGE);            
        } else {

            contextCVView = new ContextCVView(wimodel);
            // This command listens to the view for the "Choose Context" property change and to its
            // launch menu item, so both reach propertyChange and actionPerformed.
            contextCVView.addPropertyChangeListener(this);
            contextCVView.launchMenuItem.addActionListener(this);
            contextCVView.setContextModel(wimodel.getContextModel());
            // The table rows are placed on the model before the dialog is built, so the view shows
            // them as soon as it appears.
            wimodel.setContextCVTable(contexts);
            contextDialog = new OKCancelCommandDialog ((JCATlet) getMasterCATlet(),
                    EnoviaLanguage.WorkItemsRB.getString("msg_context"));
            contextDialog.OKButton.addActionListener(this);
            contextDialog.cancelButton.addActionListener(this);

            contextDialog.getContentPane().add("Center", contextCVView.getGUI());
            contextDialog.linkToComponent(this);
            contextDialog.centerDialog();
            // The size is set after centerDialog, so the dialog is centred at its old size and
            // then resized to 400 by 300.
            contextDialog.setSize(new Dimension(400,300));
            contextDialog.show();

        }
    }

    /**
     * Handles the main dialog's OK and cancel buttons and the table's open-context menu item. The
     * dialog closes unless the event came from the menu item, so cancel closes it without writing
     * anything.
     */
    public void actionPerformed(ActionEvent evt) {

        if(contextDialog != null) {

            int selectedRow = -1;
            boolean dispose = true;

            if(evt.getSource() == contextDialog.OKButton) {
                dispose = true;
                // Writing happens only when the dialog still has the context title.
                if (contextDialog.getTitle().equals(
                        EnoviaLanguage.WorkItemsRB.getString("msg_context"))) {

                    // The global and dialog wait cursors cover the model write and are restored
                    // once it finishes.
                    CommonSupport.showWaitingCursor();
                    contextDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    wimodel.writeContextInfo();
                    CommonSupport.hideWaitingCursor();
                    contextDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }

            // The menu item is matched by its localized text. It keeps the dialog open so that
            // several contexts can be launched in turn.
            if ((evt.getSource() instanceof javax.swing.JMenuItem) && ((javax.swing.JMenuItem)evt.getSource()).getText().equals(EnoviaLanguage.WorkItemsRB.getString("openContext")) ) {
	        dispose = false;

                // open the context of the selected row
                selectedRow = contextCVView.table.getSelectedRow();

                // getSelectedRow returns -1 when nothing is selected, so the range check skips the
                // launch in that case and when the row is past the model's row count.
                if (selectedRow >= 0 && selectedRow < wimodel.getContextModel().getRowCount()) {
                    System.out.println("XQZ - ContextName = " + wimodel.getContextName(selectedRow));
                    // A name that is empty after trimming means the row has no context assigned
                    // yet, so a message is shown instead of a launch.
                    if ( wimodel.getContextName(selectedRow).trim().equals("") ) {
                        String message = EnoviaLanguage.WorkItemsRB.getString("msg_context_empty");
                        CATJOvalButtonPane.showMessageDialog((JCATlet) getMasterCATlet(), message, EnoviaLanguage.WorkItemsRB.getString("str_context"), JOptionPane.INFORMATION_MESSAGE);                        
                    } else {

                       // The context is opened by its UUID bytes, together with the action node it
                       // belongs to.
                       byte[] cid = wimodel.getContextUUID(selectedRow);
                       c.launchContext(cid, actionNode);
                    }
		}
            }


            if(dispose) {
                // Listeners are detached before dispose so that a later doCommand, which adds them
                // to its new dialog, is not answered by stale registrations.
                contextDialog.OKButton.removeActionListener(this);
                contextDialog.cancelButton.removeActionListener(this);
                contextDialog.unlinkToComponent(this);
                contextDialog.dispose();
            }
        }
    }


    /**
     * Reacts only to "Choose Context" from a ContextCVView by opening a search limited to the
     * single context type in context_string.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if ((pce.getPropertyName().equals("Choose Context")) &&
                (pce.getSource() instanceof ContextCVView)) {

            srchCtrl = new SearchController(((JCATlet) c).getClientID(), ((JCATlet) c).getServerHost());
            String[] theTypeArray = new String[1];
            theTypeArray[0] = context_string;
            srchCtrl.setListOfTypes(theTypeArray);
            srchCtrl.setCurrentObjectType(theTypeArray[0]);

            _qdialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), EnoviaLanguage.WorkItemsRB.getString("msg_choose_context"));
            // On OK the first selected search result, if there is one, becomes the context of the
            // view's current row; an empty selection leaves the row unchanged. The dialog is then
            // disposed and both fields are cleared, so the next "Choose Context" builds a new
            // search.
            _qdialog.OKButton.addActionListener(new ActionListener()
                                                {
                                                    public void actionPerformed(ActionEvent e)
                                                    {
                                                        if(_qdialog != null) {

                                                            if(e.getSource() == _qdialog.OKButton) {
                                                                if (_qdialog.getTitle().equals(EnoviaLanguage.WorkItemsRB.getString("msg_choose_context"))) {

                                                                    CommonSupport.showWaitingCursor();
                                                                    _qdialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                                                    Vector contextObjects = srchCtrl.getSelection();
                                                                    if (contextObjects.size() > 0) {
                                                                        wimodel.setContextFor(contextCVView.getCurrentRow(), (XNode) contextObjects.elementAt(0)); 
                                                                    }
                                                                    CommonSupport.hideWaitingCursor();
                                                                    _qdialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                                                                    _qdialog.OKButton.removeActionListener(this);
                                                                    _qdialog.cancelButton.removeActionListener(this);
                                                                    _qdialog.unlinkToComponent(this);
                                                                    _qdialog.dispose();
                                                                    _qdialog = null;
                                                                    srchCtrl = null;

                                                                }
                                                            }
                                                        }
                                                    }
                                                });

            // The search controller's own GUI fills the centre of the dialog at 730 by 600.
            _qdialog.getContentPane().add("Center", srchCtrl.getGUI());
            _qdialog.linkToComponent(this);
            _qdialog.centerDialog();
            _qdialog.setSize(new Dimension(730,600));
            _qdialog.show();

        }
    }

    /**
     * Returns false for every instance.
     */
    @Override
    public boolean isDeletable() {
        return false;
    }
}
