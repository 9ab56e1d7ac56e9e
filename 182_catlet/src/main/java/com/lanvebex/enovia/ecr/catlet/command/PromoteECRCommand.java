package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* For the given ECR, the current state and transitions must be check
* to determine if the current ECR can be promoted to the next state.  If
* so, a dialog with the options should appear.  Once the user select to
* promote the ECR, a command event must be sent to the ECRCATlet to address
* the promotion.
*/

public class PromoteECRCommand extends ECRCommand implements ActionListener
{
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    private final String msg_no_transitions = EnoviaLanguage.ECRRB.getString("msg_no_transitions");
    private Frame parent;
    private ChangeStatusDialog statusDialog;


    /**
    * Determine if any transitions are valid from this state.  If so, open a dialog
    * and ask the user for confirmation and the transition state to promote.
    */
    public void doCommand()
    {
        ECRTrace.println("++++++++++  PromoteECRCommand:  doCommand  ++++++++++", 5);
        ECRCATlet tMasterCATlet = (ECRCATlet)getMasterCATlet();
        ECRTreeSubModel tECRTreeSubModel =  (ECRTreeSubModel)tMasterCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        ECRTreeNode tNode = tECRTreeSubModel.getCurrentNode();
        // The parent frame for the dialog is found by climbing the component tree. This assumes
        // some ancestor is a Frame, otherwise getParent() eventually returns null.
        Component gui = ((JCATletAbstract)tMasterCATlet).getView().getGUI();

        // Walk up to the frame that contains the CATlet view
        while ( !( gui instanceof Frame ) )
        {
          gui = gui.getParent ();
        }
        parent = (Frame)gui;


        String[] transitions = ((ECRModel)((JCATlet)tMasterCATlet).getModel()).getActionDerivativeTransitions(tNode);
        // A null or empty transition list ends the command with a message and no dialog.
        if ((transitions == null) || (transitions.length == 0))
        {
            CommonSupport.sendNonAckMessage(1, msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else
        {
            // The dialog reports back through actionPerformed, which is registered on both of its
            // buttons.
            statusDialog = new ChangeStatusDialog(parent, transitions, true, "X_comments", "ENOVIA_ECR", true);
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);

        }

        // The command-end event fires on both paths, even while the dialog is still open.
        this.fireCommandEvent(new CommandEvent(this, this, 1));
    }
    /**
    * The promote command is similar to the chaining of two commands, so it is not deletable
    * after it is executed.
    */
    public boolean isDeletable()
    {
        ECRTrace.println("++++++++++ PromoteECRCommand:  isDeletable() ++++++++++", 5);
        return false;
    }


    /**
    * Lister for button events on the statusDialog.  If source equals transit button,
    * then fire a command event to the ECRCATlet with command "promoteWI"
    * @param event An ActionEvent from either the transit button or the cancel button of the statusDialog
    */

    public void actionPerformed(ActionEvent event)
    {
        ECRTrace.println("++++++++++ PromoteECRCommand:   actionPerformed() ++++++++++", 5);
        ECRTreeSubModel tECRTreeSubModel = (ECRTreeSubModel) ((ECRCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        ECRTreeNode tNode = tECRTreeSubModel.getCurrentNode();

        // A null dialog means it was already handled and disposed, so repeated or late clicks do
        // nothing.
        if (statusDialog != null)
        {
            ECRTrace.println("\nDFN: statusDialog.isModal() = " + statusDialog.isModal());
            if (event.getSource().equals(statusDialog.transitButton))
            {
            CommonSupport.showWaitingCursor();

            ((EnovigatorNode)tNode).setStringValue("X_status_type", statusDialog.getTransition());
            ((EnovigatorNode)tNode).setStringValue("X_comments", statusDialog.getComments());

            // An existing value of exactly TRUE or FALSE is overwritten; any other value,
            // including an absent one, gets a new attribute. This assumes getValue never returns
            // null.
            if ( (((EnovigatorNode) tNode).getValue("X_simulate")).equals("TRUE") ||
                 (((EnovigatorNode) tNode).getValue("X_simulate")).equals("FALSE"))
            {
                if (statusDialog.simCB.isSelected())
                ((EnovigatorNode) tNode).setStringValue("X_simulate", "TRUE");
                else
                ((EnovigatorNode) tNode).setStringValue("X_simulate", "FALSE");

            }
            else
            {
                // If there is no X_simulate value yet, create a new attribute
                if (statusDialog.simCB.isSelected())
                tNode.addNewAttribute("X_simulate", "TRUE");
                else
                tNode.addNewAttribute("X_simulate", "FALSE");
            }
            ECRTrace.println("PromoteECRCommand.actionPerformed():  Firing ECRCommandEvent with promoteWI and transition = "+ statusDialog.getTransition(), 4);
            fireECRCommandEvent(new ECRCommandEvent(this, tNode, null, "promoteWI"));
            CommonSupport.hideWaitingCursor();
            }
            // Both buttons end here: the dialog is disposed and cleared, and the command ends.
            statusDialog.dispose();
            statusDialog = null;
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }
}
