package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementDocUtil;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementPartUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.WindowConstants;

/**
 * The PromoteECOCommand is a command which enables a 
 * change status action on the ECO, the change action,
 * the affected object and the real object corresponding
 * to the affected object.
 *
 */

public class PromoteECOCommand extends ChangeMgmtCommand implements ActionListener {

    private Trace ECOCommandTrace = Trace.getInstance("ECOCommand");

    private final String msg_no_transitions_ECO = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions_ECO"); 
    private final String msg_no_transitions_Action = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions_Action"); 
    private final String msg_no_transitions_AffObj = EnoviaLanguage.ChangeManagementRB.getString("msg_no_transitions_AffObj"); 
    private final String msg_eco_not_updatable = EnoviaLanguage.ChangeManagementRB.getString("msg_eco_not_updatable"); 


    private Frame parent;
    private ChangeStatusDialog statusDialog;
    private XNode realobjxnode = null;
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Class Constructor
     *
     */
    public PromoteECOCommand () {
        super();
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:  in constructor ++++++++++", 5);

    } // End class constructor.

    /**
     * Method doCommand
     * Goes through several steps depending on the selection of the user from the treeview
     * This might be one of the 4 types mentioned below
     * 1.  Change action
     * 2.  Affected Object
     * 3.  Affected Product
     * 4.  ECO
     *
     * For 2,3 there will be a realobject connected. The status need to be changed for these objects also
     *
     * In each of the steps a dialog box appears with all the status change values.
     * Actions can be performed on the dialog from the dialog itself
     */
    public void doCommand() {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:   doCommand() ++++++++++", 5);

        ECOCATlet masterCATlet = (ECOCATlet)getMasterCATlet();
        ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        ECOTreeNode currentNode = ecoTreeSubModel.getCurrentNode();

        // Get the Frame of the Window
        Component frame = (masterCATlet.getView().getGUI());
        // Walks up the component tree until a Frame is found, so ChangeStatusDialog has an owner;
        // if the view has no Frame ancestor, getParent eventually returns null and this loop
        // throws.
        while (!(frame instanceof Frame)) {
            frame = frame.getParent();
        }

        // 1.
        if (currentNode.getType().equals("ENOVIA_AFLAction")) {
            ECOCommandTrace.println("MAP:::: Selected an action");

            // This is not a real ECO, so get the parent for the 
            // reference to its values
            ECOTreeNode parentECONode = (ECOTreeNode)currentNode.getParent();

            String[] ecoTransitions = ((ECOModel)masterCATlet.getModel()).getEcoTransitions(parentECONode);
            if (ecoTransitions != null && ecoTransitions.length != 0) {
                // Found some ecoTransitions
                parent = (Frame)frame;

                // Now we need to get the action transitions, and display the dialog
                String[] transitions = ((ECOModel)masterCATlet.getModel()).getEcoTransitions(currentNode);
                if (transitions != null && transitions.length != 0) {
                    // Found some transitions
                    statusDialog = new ChangeStatusDialog(parent, transitions, true, "X_comments", "ENOVIA_ECO", true);
                    statusDialog.transitButton.addActionListener(this);
                    statusDialog.cancelButton.addActionListener(this);
                } else {
                    // no action status to change
                    CommonSupport.sendNonAckMessage(1, msg_no_transitions_Action);
                    fireCommandEvent(new CommandEvent(this, this, 1));
                }
            } else {
                // no ECO status to change
                CommonSupport.sendNonAckMessage(1, msg_eco_not_updatable);
                ECOCommandTrace.println("AKF:::: change status not possible. Unselect the command");
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
        }

        // 2. and 3.
        if (currentNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") 
            || currentNode.getType().equals("ENOVIA_CMAFF_PROD")) {
            ECOCommandTrace.println("MAP:::: Selected an ENOVIA_CMAFFECTED_OBJECT"
                                    + " or ENOVIA_CMAFF_PROD");
            String[] transitions = null;

            // This is an affected object or a product
            ECOTreeNode parentNode = (ECOTreeNode)currentNode.getParent().getParent();
            String[] ecoTransitions = ((ECOModel)masterCATlet.getModel()).getEcoTransitions(parentNode);
            if (ecoTransitions != null && ecoTransitions.length != 0) {
                // Found some ecoTransitions
                parent = (Frame)frame;
                // Now we need to get the affected transitions, and display the dialog
                ECOTreeNode parentAffectedNode = (ECOTreeNode)currentNode.getParent().getParent();
                ECOTreeNode[] path = new ECOTreeNode[2];
                path[0] = parentAffectedNode;
                path[1] = currentNode;
                transitions = ((ECOModel)masterCATlet.getModel()).getAffectedObjectTransitions(path);
                // Get the real object and its transitions
                realobjxnode = ((ECOModel)masterCATlet.getModel()).getXNode(currentNode.getNode().Ref);
                // The real object is looked up from the affected node's Ref, and its transitions
                // depend on the name held by the intermediate parent node; realobjxnode is kept in
                // a field so actionPerformed can promote the same object after the dialog closes.
                String[] realobjtransitions = ((ECOModel)(ECOModel)masterCATlet.getModel()).getRealObjectTransitions(realobjxnode,((ECOTreeNode)currentNode.getParent()).getNode().Name);
                // Only the affected object's transitions decide whether a dialog opens; when they
                // are empty the user is told and the method returns, even if the real object has
                // transitions of its own.
                if (transitions != null && transitions.length != 0) {
                    // Inside this branch transitions is already non-null and non-empty, so this
                    // guard and the length-zero test below never fire; only the realobjtransitions
                    // default can change anything.
                    if (transitions == null)
                        transitions = new String[0];
                    if (realobjtransitions == null)
                        realobjtransitions = new String[0];
                    System.out.println("RHR - transitions = " + transitions.length + ";  realobjtransitions = "+ realobjtransitions.length);
                    if (transitions.length == 0) {
                        fireCommandEvent(new CommandEvent(this, this, 1)); 
                    }
                    else if (transitions.length > 0 && realobjtransitions.length == 0) {
                        statusDialog = new ChangeStatusDialog(parent, transitions, true, "X_comments", "ENOVIA_ECO", true);
                        statusDialog.transitButton.addActionListener(this);
                        statusDialog.cancelButton.addActionListener(this);
                    }
                    else {
                        // Both lists are offered here, and the real object's name is passed so the
                        // dialog can label the second choice.
                        statusDialog = new ChangeStatusDialog(parent, transitions, realobjtransitions, false, "X_comments", "ENOVIA_ECO", true,((ECOTreeNode)currentNode.getParent()).getNode().Name);
                        statusDialog.transitButton.addActionListener(this);
                        statusDialog.cancelButton.addActionListener(this);
                    }
                }
                else {
                    // No affected object status to change
                    CommonSupport.sendNonAckMessage(1, msg_no_transitions_AffObj);
                    fireCommandEvent(new CommandEvent(this, this, 1));
                    return;
                }
            } else {
                // no ECO status to change
                CommonSupport.sendNonAckMessage(1, msg_eco_not_updatable);
                ECOCommandTrace.println("change status not possible. Unselect the command");
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
        }

        // 4.
        if (currentNode.getType().equals("ENOVIA_ECO")) {

            parent = (Frame)frame;
            String[] ecoTransitions = ((ECOModel)masterCATlet.getModel()).getEcoTransitions(currentNode);
            if (ecoTransitions != null && ecoTransitions.length != 0) {
                // Found some ecoTransitions
                // Launch dialog box

                statusDialog = new ChangeStatusDialog(parent, ecoTransitions, true, "X_comments", "ENOVIA_ECO", true);
                statusDialog.transitButton.addActionListener(this);
                statusDialog.cancelButton.addActionListener(this);
            } else {
                // no ECO status to change
                CommonSupport.sendNonAckMessage(1, msg_no_transitions_ECO);
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
        }

        // we have fired the Complete command, but now we wait and ask the user which status the
        // object should be promoted to, and then we fire a PROMOTEECO event with the ECONode and
        // the transition as the X_promote field

        // Either
        //  1) the user cancels the promotion, and we return with no change
        //  2) the user is prompted for a new state, and we fire a promotion event
        //  3) there are no valid transitions from the current state, and the
        //     user is informed of that fact
        fireCommandEvent(new CommandEvent(this, this, 1));
    } // End doCommand.

    /**
     * Method actionPerformed
     * 
     * Handles the dialog box action
     * Promotes the ECO, or the affected object together with its real object.
     */
    public void actionPerformed(ActionEvent evt) {
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:   actionPerformed() ++++++++++", 5);
        // Both buttons route here; with no open dialog, stray events are ignored. The dialog is
        // disposed and cleared at the end, so a second click does nothing.
        if (statusDialog != null) {
            // Buttons on the Dialog Box were performed
            ECOCommandTrace.println("\nDFN: statusDialog.isModal() = " + statusDialog.isModal());
            ECOCATlet masterCATlet = (ECOCATlet)getMasterCATlet();
            ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
            ECOTreeNode currentNode = ecoTreeSubModel.getCurrentNode();
            // Any source other than the transit button is treated as cancel: nothing is sent, only
            // the dialog is closed.
            if (evt.getSource().equals(statusDialog.transitButton)) {
                // Transit Button was pressed
                CommonSupport.showWaitingCursor();
                // We need to create a new ECONode, which has the X_promote attribute set, and send
                // it to the CommandEvent. (this will actually cause it to be fired)
                ECOTreeNode ecoNode = new ECOTreeNode("Transition");
                ecoNode.setStringValue("X_promote", statusDialog.getTransition());
                ecoNode.setStringValue("X_comments", statusDialog.getComments());

                if(statusDialog.simCB.isSelected()){
                    ecoNode.addNewAttribute("X_simulate", "TRUE");
                } else {
                    ecoNode.addNewAttribute("X_simulate", "FALSE");
                }

                // Everything that is not an affected object or product, including an action node,
                // is sent as an ECO promotion using the separate Transition node rather than the
                // selected node.
                if (!currentNode.getType().equals("ENOVIA_CMAFFECTED_OBJECT") 
                    && !currentNode.getType().equals("ENOVIA_CMAFF_PROD")) {
                    //fire the command event to promote the ECO
                    ECOCommandTrace.println("PromoteECOCommand.actionPerformed():" + "  Firing ChangeMgmtCommandEvent with promoteEco and transition = " + statusDialog.getTransition(), 4);
                    fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, ecoNode, "promoteEco"));
                    CommonSupport.hideWaitingCursor();
                } else { // we are in promoteAff
                    // Affected object or product, so promote it and its real object
                    boolean termTrans = false;
                    boolean realobjtrans = false;
                    boolean statuschange = false;
                    //fire the command event to promote the affected object
                    ECOCommandTrace.println("PromoteECOCommand.actionPerformed():" + "  Firing ECOCommandEvent with promoteAff and transition = " + statusDialog.getTransition(), 4);
                    String temp = statusDialog.getTransition();
                    currentNode.setStringValue("X_status_type", statusDialog.getTransition());
                    currentNode.setStringValue("X_comments", statusDialog.getComments());

                    // If the node already carries X_simulate it is overwritten; otherwise it is
                    // added, so the attribute is never created twice.
                    if(currentNode.getValue("X_simulate").equals("TRUE") || currentNode.getValue("X_simulate").equals("FALSE")){
                        if(statusDialog.simCB.isSelected()){
                            currentNode.setStringValue("X_simulate", "TRUE");
                        } else {
                            currentNode.setStringValue("X_simulate", "FALSE");
                        }
                    } else {
                        if(statusDialog.simCB.isSelected()){
                            currentNode.addNewAttribute("X_simulate", "TRUE");
                        } else {
                            currentNode.addNewAttribute("X_simulate", "FALSE");
                        }
                    }

                    // The warning attributes are reset on the selected node before promoteAff is
                    // fired, so the handler starts with the warning flag on and every
                    // prerequisite, corequisite and exclusion list empty.
                    currentNode.addNewAttribute("X_WARNING_MSG", "TRUE");
                    currentNode.addNewAttribute("X_WARN_PREREQ_ECO", "");
                    currentNode.addNewAttribute("X_WARN_COREQ_ECO", "");
                    currentNode.addNewAttribute("X_WARN_EXCL1_ECO", "");
                    currentNode.addNewAttribute("X_WARN_EXCL2_ECO", "");

                    currentNode.addNewAttribute("X_WARN_PREREQ_ECO_NI", "");
                    currentNode.addNewAttribute("X_WARN_COREQ_ECO_NI", "");
                    currentNode.addNewAttribute("X_WARN_EXCL1_ECO_NI", "");
                    currentNode.addNewAttribute("X_WARN_EXCL2_ECO_NI", "");

                    // An empty or null affected-object transition skips the promoteAff event;
                    // termTrans records whether it was sent.
                    if (temp != null && temp.length() != 0){
                        termTrans = true;
                        ChangeMgmtCommandEvent changeMgmtCommandEvent = null;
                        changeMgmtCommandEvent = new ChangeMgmtCommandEvent(this, currentNode, "promoteAff", (ECOTreeNode)currentNode.getParent().getParent());
                        fireChangeMgmtCommandEvent(changeMgmtCommandEvent);
                    }
                    String realobjtransition = statusDialog.getRealObjTransition();
                    ChangeManagementDocUtil CMTaskDocUtil = new ChangeManagementDocUtil();
                    // The real object is promoted only when the dialog returned a real-object
                    // transition; documents go through UpdateStatus, parts through changeStatus
                    // gated by their lock status.
                    if (realobjtransition != null && realobjtransition.length() != 0) {
                        realobjtrans = true;
                        CMTaskDocUtil.setRealObjName(((ECOTreeNode)currentNode.getParent()).getNode().Name);
                        if (ChangeManagementDocUtil.isDoc(realobjxnode)) {
                            statuschange = CMTaskDocUtil.UpdateStatus(realobjxnode,realobjtransition); 
                        }
                        else if (ChangeManagementPartUtil.isPart(realobjxnode)){
                            int lockstatus = 0;
                            lockstatus =  ChangeManagementPartUtil.getLockStatus(realobjxnode);
                            // A lock status of 1 allows the change directly; 2, 3 and 0 only show
                            // an error box, and any other value falls through with statuschange
                            // left false.
                            if (lockstatus == 1){
                                statuschange = CMTaskDocUtil.changeStatus(realobjxnode,realobjtransition); 
                            }
                            else if (lockstatus == 2){
                                String arrstr[] = new String[2];
                                arrstr[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg") + " " + ((ECOTreeNode)currentNode.getParent()).getNode().Name;
                                arrstr[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockeddiff");
                                showErrorBox((Frame)CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), arrstr);
                            }
                            else if((lockstatus == 5 || lockstatus == 4)){
                                if(ChangeManagementPartUtil.isPartInst(realobjxnode) && lockstatus == 5){
                                    statuschange = CMTaskDocUtil.changeStatus(realobjxnode,realobjtransition); 
                                }
                                else if(ChangeManagementPartUtil.isPartRef(realobjxnode) && lockstatus == 4){
                                    statuschange = CMTaskDocUtil.changeStatus(realobjxnode,realobjtransition); 
                                }
                                else{
                                    String arrstr[] = new String[2];
                                    arrstr[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg") + " " + ((ECOTreeNode)currentNode.getParent()).getNode().Name;
                                    arrstr[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockedri");
                                    showErrorBox((Frame)CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), arrstr);
                                }
                            }
                            else if(lockstatus == 3){
                                String arrstr[] = new String[2];
                                arrstr[0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg") + " " + ((ECOTreeNode)currentNode.getParent()).getNode().Name; 
                                arrstr[1] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerror");
                                showErrorBox((Frame)CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), arrstr);
                            }
                            else if(lockstatus == 0){
                                String arrstr[] = new String[1];
                                arrstr[0] = ((ECOTreeNode)currentNode.getParent()).getNode().Name + " " + EnoviaLanguage.WorkItemsRB.getString("msg_notrans_unlocked");
                                showErrorBox((Frame)CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), arrstr);
                            }
                        }
                        else {
                            //Support for Product Transition
                            if(realobjxnode.Type.equals("ENOVIA_VPMProductRootClass")){
                                realobjtransition = convertTrans(realobjtransition);
                            }
                            statuschange = CMTaskDocUtil.changeStatus(realobjxnode,realobjtransition); 
                        }
                    }
                    ((ECOModel)masterCATlet.getModel()).setAffObjTransCodes( new AffObjTransCodes(termTrans,realobjtrans,statuschange,((ECOTreeNode)currentNode.getParent()).getNode().Name) ); 

                } // End else we are in promoteAff
            } // End if that a transition button was pressed
            // Get rid of the statusDialog
            statusDialog.dispose();
            // Clearing the field makes later button events fall through the null check above.
            statusDialog = null;
            fireCommandEvent(new CommandEvent(this, this, 1));
        } // End if that the statusDialog is not null
    } // End actionPerformed.

    /**
     * Method isDeletable.
     * 
     * While we may have performed a change with this command, it does not alter the
     * data that this command created, so from the ECOCommand viewpoint, it isn't
     * needed anymore (the ECOTreeNode keeps track of things that haven't been added
     * to the db yet)
     */
    public boolean isDeletable() {
        // Always return false
        ECOCommandTrace.println("++++++++++ PromoteECOCommand:  isDeletable() ++++++++++", 5);
        // Always false, whatever the trace says; see the method comment.
        return false;
    } // End isDeletable.

    /**
     * Maps a localized lifecycle label back to its resource key, e.g. the text shown for
     * nls_promote becomes "nls_promote"; any other text is returned unchanged. A null argument
     * throws.
     */
    public String convertTrans(String trans){
        if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_promote"))){
            return "nls_promote";
        }
        else if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_demote"))){
            return "nls_demote";
        }
        else if(trans.equals(EnoviaLanguage.LifecycleRB.getString("nls_release"))){
            return "nls_release";
        }
        else{
            return trans;
        }
    }

    private void showErrorBox(Frame frame, String title, String []messages){
        ErrorBox dlg = new ErrorBox(frame, title, messages); 
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.pack();
        // Centers the dialog on the screen size read when the command was built, e.g. a 300x100
        // box on 1280x1024 goes to (490, 462).
        dlg.setLocation(ScreenSize.width / 2 - dlg.getSize().width / 2, ScreenSize.height / 2 - dlg.getSize().height / 2);
        // show() is the older Window call; for a modal ErrorBox it blocks until closed, and
        // DISPOSE_ON_CLOSE frees the window afterward.
        dlg.show(); 
    }


} // End class PromoteECOCommand.
