/*
 * Handles the promote command in the change-management tree. For a selected action or ECO it asks
 * the model for the allowed transitions, opens a ChangeStatusDialog listing them, and registers
 * itself on the dialog's transit and cancel buttons. When transit is pressed, actionPerformed
 * packs the chosen transition, the comments and the simulate flag into a temporary node and fires
 * a promoteEco event. Either button then closes the dialog and clears the stored reference, so
 * later button events do nothing. When no transition exists, a message is sent instead of opening
 * the dialog.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

public class PromoteECOCommand extends ChangeMgmtCommand implements ActionListener {
    private Trace ECOCommandTrace = Trace.getInstance("ECOCommand");
    private final String msg_no_transitions_ECO = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions_ECO");
    private final String msg_no_transitions_Action = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions_Action");
    private final String msg_eco_not_updatable = EnoviaLanguage.ChangeManagementRB.getString("msg_eco_not_updatable");
    /**
     * Frame found by doCommand and used as the dialog's owner.
     */
    private Frame parent;

    /**
     * Set by doCommand when a dialog opens and cleared by actionPerformed; actionPerformed ignores
     * events while it is null.
     */
    private ChangeStatusDialog statusDialog;

    public PromoteECOCommand() {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:  in constructor ++++++++++", 5);
    }

    public void doCommand() {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:   doCommand() ++++++++++", 5);
        ECOCATlet mCatlet = (ECOCATlet) getMasterCATlet();
        ECOTreeSubModel treeSubModel = (ECOTreeSubModel) mCatlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        ECOTreeNode currNode = treeSubModel.getCurrentNode();

        // Walk up to the enclosing frame
        Component cmp;
        // Climbs the component parents from the catlet's GUI to its first Frame ancestor, with an
        // empty loop body. The GUI must sit inside a Frame, because reaching a null parent would
        // throw.
        for (cmp = ((JCATletAbstract) mCatlet).getView().getGUI();
             !(cmp instanceof Frame);
             cmp = cmp.getParent()) {
        }
        // For an action, the parent ECO is checked first. If the ECO has no transitions, the
        // not-updatable message is sent and nothing more is fetched; otherwise the action's own
        // transitions are requested.
        if (((EnovigatorNode) currNode).getType().equals("ENOVIA_AFLAction")) {
            ECOCommandTrace.println("MAP:::: Selected an action");
            ECOTreeNode node = (ECOTreeNode) ((DefaultMutableTreeNode) currNode).getParent();
            String[] str_Transitions = ((ECOModel) ((JCATlet) mCatlet).getModel()).getEcoTransitions(node);
            if (str_Transitions != null && str_Transitions.length != 0) {
                parent = (Frame) cmp;
                // Same model call, now for the action node; these transitions, not the ECO's, fill
                // the dialog.
                str_Transitions = ((ECOModel) ((JCATlet) mCatlet).getModel()).getEcoTransitions(currNode);
                if (str_Transitions != null && str_Transitions.length != 0) {
                    statusDialog = new ChangeStatusDialog(parent,
                                                          str_Transitions,
                                                          true,
                                                          "X_comments",
                                                          "ENOVIA_ECO",
                                                          true);
                    statusDialog.transitButton.addActionListener(this);
                    statusDialog.cancelButton.addActionListener(this);
                } else {
                    CommonSupport.sendNonAckMessage(1, msg_no_transitions_Action);
                    fireCommandEvent(new CommandEvent(this, this, 1));
                }
            } else {
                CommonSupport.sendNonAckMessage(1, msg_eco_not_updatable);
                ECOCommandTrace.println("AKF:::: change status not possible. Unselect the command");
                fireCommandEvent(new CommandEvent(this, this, 1));
            }

        } else if (((EnovigatorNode) currNode).getType().equals("ENOVIA_ECO")) {
            parent = (Frame) cmp;
            String[] str_Transitions = null;
            str_Transitions = ((ECOModel) ((JCATlet) mCatlet).getModel()).getEcoTransitions(currNode);
            if (str_Transitions != null && str_Transitions.length != 0) {
                statusDialog = new ChangeStatusDialog(parent,
                                                      str_Transitions,
                                                      true,
                                                      "X_comments",
                                                      "ENOVIA_ECO",
                                                      true);
                statusDialog.transitButton.addActionListener(this);
                statusDialog.cancelButton.addActionListener(this);
            } else {
                CommonSupport.sendNonAckMessage(1, msg_no_transitions_ECO);
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
        }
        // Reached on every path, including after a dialog was created and in the branches that
        // already fired this event.
        fireCommandEvent(new CommandEvent(this, this, 1));

    }

    /**
     * Both dialog buttons arrive here. Only the transit button triggers the promotion, but any
     * source ends with the dialog disposed, the field cleared and a command event fired.
     */
    public void actionPerformed(ActionEvent e) {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:   actionPerformed() ++++++++++", 5);

        if (statusDialog != null) {
            ECOCommandTrace.println("\nDFN: statusDialog.isModal() = " + statusDialog.isModal());

            if (e.getSource().equals(statusDialog.transitButton)) {
                CommonSupport.showWaitingCursor();
                // A temporary node named Transition carries the request: X_promote holds the
                // chosen transition and X_comments holds the entered comments.
                ECOTreeNode nodeTemp = new ECOTreeNode("Transition");
                nodeTemp.setStringValue("X_promote", statusDialog.getTransition());
                nodeTemp.setStringValue("X_comments", statusDialog.getComments());

                // Toggle Simulate Flag
                if (statusDialog.simCB.isSelected()) {
                    nodeTemp.addNewAttribute("X_simulate", "TRUE");
                } else {
                    nodeTemp.addNewAttribute("X_simulate", "FALSE");
                }

                ECOCommandTrace.println(
                        "PromoteECOCommand.actionPerformed():  Firing ChangeMgmtCommandEvent with promoteEco and transition = " +
                        statusDialog.getTransition(),
                        4);
                // The waiting cursor shown above is hidden only after this event call returns.
                fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, nodeTemp, "promoteEco"));
                CommonSupport.hideWaitingCursor();
            }
            statusDialog.dispose();
            statusDialog = null;
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }

    /**
     * Always reports the command as not deletable.
     */
    public boolean isDeletable() {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:  isDeletable() ++++++++++", 5);
        return false;
    }
}
