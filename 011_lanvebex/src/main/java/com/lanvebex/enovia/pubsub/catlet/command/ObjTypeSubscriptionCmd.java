/*
 * Builds an OK/Cancel dialog around a SubscribeCommandDialog view that is backed by a
 * SubscribeCommandModel, and commits the view's subscription table when OK is pressed. initialize
 * wires the parts in a fixed order: the view starts listening to the model before the model
 * defines itself, the view then receives the model, and the command registers for logon events
 * before the view loads its data. start and stop link and show, or unlink and hide, the dialog,
 * and suspend and resume reuse them. cleanup removes both listeners and then disposes of the
 * dialog.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This Command class is for Object Type Sub tab.
 */

public class ObjTypeSubscriptionCmd extends Command
        implements ActionListener, LogonListener{

	private String title = EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");
	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /**
     * Created in initialize; start, stop, actionPerformed and cleanup all dereference it, so each
     * of them depends on initialize having run first.
     */
    protected OKCancelCommandDialog dialog;

	public ObjTypeSubscriptionCmd() {
		System.out.println("************************Inside Subscribe Command");

		views = new ViewInterface[1];
		models = new Model[1];
	}

	/**
	 * Suspending only unlinks and hides the dialog, while the model, view and listeners stay in
	 * place, so resume can show the same dialog again through start.
	 */
	public void suspend() {
		stop();
	}

	public void resume() {
		start();
    }

    /**
     * Each call, including one made from resume, resets the title, revalidates the layout, links
     * the dialog to the master CATlet and centres it before showing it.
     */
    public void start() {
		((Dialog) dialog).setTitle(title);
		((Container) dialog).validate();

		((CATletDialog) dialog).linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		((DialogBox) dialog).show();
    }

	public void stop() {
		((CATletDialog) dialog).unlinkToComponent(getMasterCATlet());
		((CATletDialog) dialog).setVisible(false);
	}

    public void initialize() {

        // The model is bound to the master CATlet's client ID and server host, so each initialize
        // call creates a new model for that session.
        models[0] = new SubscribeCommandModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
        views[0] = new SubscribeCommandDialog((JCATlet) getMasterCATlet(), 1);

        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), title);
        ((Component) dialog).setName("SubscribeDialog");
        ((DialogBox) dialog).add("Center", views[0] .getGUI());

        ((CommandDialog) dialog).stopCommandOnClose( this);

        // The command itself handles OK clicks in actionPerformed, and cleanup removes this same
        // listener before disposing of the dialog.
        dialog.OKButton.addActionListener( this);

        // The view listen to changes in its model
        ((SubscribeCommandModel) models[0] ).addPropertyChangeListener(
                (SubscribeCommandDialog) views[0] );

        // The model define it self
        ((SubscribeCommandModel) models[0] ).define();

        // The view get a link to its model and can modify model dependencies (subscribe listeners)
        ((SubscribeCommandDialog) views[0] ).setModel((SubscribeCommandModel) models[0] );

        // Subscribe to system wide events (like LogonEvent)
        Hookup.getGlobalHookup();
        // This registration lets logonPerformed update the model's user ID. cleanup unsubscribes
        // with the same interface name string, so the two strings must stay identical.
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");

        ((SubscribeCommandDialog) views[0] ).initData();
    }

    public void cleanup() {
        // Unsubscribe from system wide events
        Hookup.getGlobalHookup();
        Hookup.unsubscribe(this,
                "com.lanvebex.catweb.base.event.LogonListener");
        dialog.OKButton.removeActionListener(this);
        dialog.dispose();
    }

    /**
     * Takes the user from ENOVTypesManager rather than from the event, then pushes it into the
     * model that the dialog view listens to.
     */
    public void logonPerformed(LogonEvent e) {
        String newUserId = ENOVTypesManager.getCurrentUser();
        pubSubTrace.println("ObjTypeSubscriptionCmd::logonPerformed; userID = " + newUserId, 1);
        ((SubscribeCommandModel) models[0] ).setUserId(newUserId);
    }

    /**
     * listen to dialog buttons actions.
     */
    public void actionPerformed(ActionEvent event) {
        event.getActionCommand();
        // Only events from the OK button commit the table; events from any other source fall
        // through and do nothing.
        if (event.getSource() == dialog.OKButton) {
            pubSubTrace.println("ObjTypeSubscriptionCmd::actionPerformed; Committing when OK", 1);
            ((SubscribeCommandDialog) views[0] ).commitSubTable();
            getMasterCATlet().displayStatusBarMessage(
                    EnoviaLanguage.VPMPubSubRB.getString("SubscribeSuccess"));
            // The command event is fired only after the commit call and the status-bar message.
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }
}
