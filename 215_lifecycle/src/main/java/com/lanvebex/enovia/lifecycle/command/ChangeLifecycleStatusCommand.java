/*
 * Changes the status of the selected lifecycle through a dialog. initialize caches the lifecycle
 * model in models[0], the enclosing Frame and the tree sub model, so it must run before start.
 * start asks the model for the transitions of the current node's graph and either ends at once or
 * opens a ChangeStatusDialog whose two buttons and window report back to this object.
 * actionPerformed applies the chosen transition, reports success or failure in the status bar,
 * disposes the dialog and ends the command with a CommandEvent of type 1.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.ChangeStatusDialog;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * <b>ChangeLifecycleStatusCommand</b> is the command object to change a
 * lifecycle status.
 * <br><li><b>initialize()</b>: finds the lifecycle model, the parent frame and the tree sub model.
 * <br><li><b>start()</b>: opens the change status dialog with the available transitions.
 * <br><li><b>cleanup()</b>: releases memory when the command is no longer used
 *
 * @see com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet
 * @see com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel
 * @see com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel
 */
public class ChangeLifecycleStatusCommand extends Command implements
    ActionListener, WindowListener {

    private Trace trace = Trace.getInstance("LifeycleCommand");

    private Frame parent;

    private ChangeStatusDialog statusDialog;

    /**
     * Set by start and read by actionPerformed, so the transition is applied to the graph of the
     * node the dialog was opened for.
     */
    String graphName;

    protected LifecycleTreeSubModel submodel;

    private LifecycleNode lastNode = null;

    /**
     * These messages are read from the lifecycle resource bundle once, when the command object is
     * constructed.
     */
    private final String msg_no_transitions = EnoviaLanguage.LifecycleRB
        .getString("msg_no_transitions");

    private final String msg_change_status = EnoviaLanguage.LifecycleRB
        .getString("msg_change_status");

    private final String str_change_status = EnoviaLanguage.LifecycleRB
        .getString("str_change_status");

    public ChangeLifecycleStatusCommand() {

        System.out
            .println("[ChangeLifecycleStatusCommand] ChangeLifecycleStatusCommand created");

        // One-slot arrays; initialize fills models[0] with the lifecycle model.
        views = new ViewInterface[1];
        models = new Model[1];
    }

    /**
     * <b>initialize</b> is called by CommandContainer when the command is
     * created and is used to initialize certain components
     */
    public void initialize() {
        Component tempParent;
        Object currentClass = null;

        this.models[0] = ((LifecycleCATlet) getMasterCATlet())
            .getLifecycleModel();

        tempParent = getMasterCATlet().getView().getGUI();
        // Walks up the parent chain from the master view's GUI to the first Frame, used as the
        // dialog owner; the GUI must sit inside a Frame, otherwise getParent eventually returns
        // null and the loop throws NullPointerException.
        while (!(tempParent instanceof Frame)) {
            tempParent = tempParent.getParent();
        }
        parent = (Frame) tempParent;

        try {
            currentClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            submodel = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet())
                .getSubModel((Class) currentClass);
        } catch (Exception e) {
            // The failure is only logged; start calls submodel.getCurNode() without a check, so it
            // needs this lookup to have succeeded.
            EnovLogger.exception(this, e,
                "Exception while processing initialize");
        }

    }

    /**
     * <b>start</b> is called by CommandContainer to run the command
     */
    public void start() {
        System.out
            .println("[ChangeLifecycleStatusCommand] Start running ChangeLifecycleStatusCommand");

        LifecycleNode node = null;
        String[] transitions = null;
        String name;
        // With no current node, transitions stays null and the command ends below without any
        // message.
        node = submodel.getCurNode();

        if (node != null) {
            lastNode = node;
            System.out.println("Node != null");
            name = node.getGraph().getName();
            graphName = name;
            XNode[] arrayNode = new XNode[1];

            // The query key is a single XNode holding the graph name, the type "LifecycleGraph"
            // and an empty child array.
            arrayNode[0] = new XNode(name, "LifecycleGraph", new Node[0]);
            transitions = ((LifecycleModel) models[0])
                .GetLifecycleTransitions(arrayNode);

        }
        // A null result (no node, or a failed query) ends silently, while an empty array first
        // shows msg_no_transitions.
        if (transitions == null) {
            // Transitions couldn't be queried
            fireCommandEvent(new CommandEvent(this, this,
                1));
        } else if (transitions.length == 0) {
            // The list was queried but no transitions were available
            CommonSupport
                .sendNonAckMessage(
                    1,
                    msg_no_transitions);
            fireCommandEvent(new CommandEvent(this, this,
                1));
        } else {
            // If everything went all right
            statusDialog = new ChangeStatusDialog(parent, str_change_status,
                msg_change_status, transitions, false);
            // start returns with the dialog open; the command ends later in actionPerformed or
            // windowClosing.
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);
            statusDialog.addWindowListener(this);
        }
    }

    /**
     * <b>stop</b> is called by CommandContainer to stop the command
     */
    public void stop() {
        System.out
            .println("[ChangeLifecycleStatusCommand] Stop running ChangeLifecycleStatusCommand");
    }

    /**
     * <b>cleanup</b> is called by CommandContainer to free memory
     */
    public void cleanup() {
        // After cleanup models is null, so this instance cannot be initialized or started again.
        models = null;
        statusDialog = null;
        trace = null;
    }

    public void actionPerformed(ActionEvent evt) {
        System.out
            .println("[ChangeLifecycleStatusCommand] received ActionEvent: "
                + evt.getActionCommand());
        // Ignores button events arriving after the dialog has already been disposed and cleared
        // below.
        if (statusDialog == null) {
            // No dialog is open, nothing to do
            return;
        }

        System.out.println("\nDFN: statusDialog.isModal() = "
            + statusDialog.isModal());

        if (evt.getSource().equals(statusDialog.transitButton)) {
            // The transition picked in the dialog is applied to graphName; on success the
            // lifecycle list is reloaded before expandList runs on the sub model.
            boolean c = ((LifecycleModel) models[0])
                .ApplyLifecycleTransitions(statusDialog.getTransition(),
                    graphName);
            if (c) {
                ((LifecycleModel) models[0]).reloadLifecycleList();
                submodel.expandList();
                ((LifecycleCATlet) getMasterCATlet())
                    .displayStatusBarMessage(EnoviaLanguage.LifecycleRB
                        .getString("changeStatusOK"));
            } else
                ((LifecycleCATlet) getMasterCATlet())
                    .displayStatusBarMessage(EnoviaLanguage.LifecycleRB
                        .getString("changeStatusBAD"));

        } else if (evt.getSource().equals(statusDialog.cancelButton)) {
        }
        // Reached by both buttons, so the dialog is disposed and cleared whichever was pressed.
        statusDialog.dispose();
        statusDialog = null;
        fireCommandEvent(new CommandEvent(this, this,
            1));
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window ends the command without applying any transition.
        fireCommandEvent(new CommandEvent(this, this,
            1));
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

}
