/*
 * Drives a non-modal OK/Cancel dialog that shows the raisable events of one object and lets the
 * user edit their subscriptions. initialize builds a SubscribeCommandModel, which connects to the
 * server, and a SubscribeCommandDialog view. It registers the view as the model's property-change
 * listener and wires the dialog buttons and the view's table model back to this command.
 * setCurObject, called by the header after it starts the command, loads the object's events into
 * the model. Table edits then toggle the OK button, OK commits the table through the view, and the
 * user ID used for lookups arrives through the global logon event.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Subscribes to the Pub/Sub events of an object.
 *
 * Builds the list of raisable events of the current object and their
 * subscriptions, and commits the changes when OK is pressed.
 *
 */
public class SubscribeCommand extends Command implements ActionListener,
		LogonListener, TableModelListener {

	/**
	 * Base dialog title; setCurObject appends the object name to a copy and never changes this
	 * field.
	 */
	private String title = EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem");
	protected OKCancelCommandDialog dialog;
	/**
	 * Same CATlet as getMasterCATlet(), kept from initialize; only the cancel branch of
	 * actionPerformed reads it.
	 */
	private ICATlet mySubscribeCommandCatlet = null;

	private com.lanvebex.catweb.base.util.Trace pubSubTrace = com.lanvebex.catweb.base.util.Trace.getInstance("PubSubTrace");

	private DefaultTableModel defSubModel;

	/**
	 * Default Constructor
	 *
	 */
	public SubscribeCommand() {
		pubSubTrace.println("SubscribeCommand.SubscribeCommand()", 100);
		// Single-slot arrays: index 0 holds the only view and the only model, both filled in
		// initialize.
		super.views = new ViewInterface[1];
		super.models = new Model[1];
	}

	/**
	 * Suspend
	 */
	public void suspend() {
		stop();

	}

	/**
	 * Resume
	 */
	public void resume() {
		start();
	}

	/**
	 * Start
	 */
	public void start() {
			pubSubTrace.println("SubscribeCommand.start()", 100);

			// Relies on initialize having run, since the dialog is created there.
			dialog.setTitle(title);
			dialog.validate();
			((CATletDialog) dialog).linkToComponent(getMasterCATlet()) ;

			dialog.centerDialog() ;
			dialog.show();

			pubSubTrace.println("SubscribeCommand.started", 100);
	}

	/**
	 * Stop
	 */
	public void stop() {
		((CATletDialog)dialog).unlinkToComponent(getMasterCATlet());
		((CATletDialog)dialog).setVisible(false) ;
	}

	/**
	 * Initialize
	 */
	public void initialize() {
		pubSubTrace.println("SubscribeCommand.initialize()", 100);

		// Keeps pointer to the CATlet component
		mySubscribeCommandCatlet = getMasterCATlet();

		// Define Model and View
		models[0] = new SubscribeCommandModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
		// The model is created before the view, and the view's table model is read from views[0]
		// only after the dialog wraps the view's GUI.
		views[0] = new SubscribeCommandDialog((JCATlet) getMasterCATlet(), 0 );

		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),title) ;

		// Give the CommandDialog a name to find it during the scripting test
		dialog.setName("SubscribeDialog");

		dialog.add(BorderLayout.CENTER, views[0].getGUI()) ;
		dialog.stopCommandOnClose(this);

		dialog.OKButton.addActionListener(this) ;
		((AbstractButton) dialog.cancelButton).addActionListener(this) ;

		// Listening to the view's table model lets tableChanged enable or disable OK after each
		// edit.
		defSubModel = ((SubscribeCommandDialog) views[0]).getDefaultTableModel();

		defSubModel.addTableModelListener(this);
		// The model's listener is registered before define(), so the column titles fired by
		// define() reach the view.
		dialog.setModal(false);

		((SubscribeCommandModel) models[0]).addPropertyChangeListener(
				(SubscribeCommandDialog) views[0]);

		((SubscribeCommandModel) models[0]).define();

		((SubscribeCommandDialog) views[0]).setModel(
				(SubscribeCommandModel) models[0]);

		// Catch logon event
		com.lanvebex.catweb.base.event.Hookup
				.getGlobalHookup()
				.subscribe(
						this,
						"com.lanvebex.catweb.base.event.LogonListener");
		pubSubTrace.println("SubscribeCommand.initialized", 100);

	}

	/**
	 * Cleanup
	 */
	public void cleanup() {
		// Undoes initialize: it drops the logon subscription, detaches the OK listener and
		// disposes the dialog.
		pubSubTrace.println("SubscribeCommand.cleanup()", 100);

		// Unhookup from global event bus
		com.lanvebex.catweb.base.event.Hookup
				.getGlobalHookup()
				.unsubscribe(
						this,
						"com.lanvebex.catweb.base.event.LogonListener");

		dialog.OKButton.removeActionListener(this) ;

		dialog.dispose();
	}

	/**
	 * Function called by logon. Catched by Global Hookup
	 *
	 * @param subscribeEvent
	 *            the event.
	 */
	public void logonPerformed(LogonEvent subscribeEvent) {
		// The user ID is read from ENOVTypesManager, not from the event. The model upper-cases it
		// and uses whatever was stored last in its next raisable-event query; before any logon
		// that ID is empty.
		String userID = ENOVTypesManager.getCurrentUser() ;

		pubSubTrace.println("SubscribeCommand.logonPerformed; userID = "+userID, 100);
		((SubscribeCommandModel) models[0]).setUserId(userID);
	}

	/**
	 * Respond to the user action events on the command dialog
	 *
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		// Get the button pressed.
		String command = evt.getActionCommand();

		// Process Commands
		if (evt.getSource() == dialog.OKButton) {

			// The boolean from commitSubTable picks the status message, and the command event with
			// code 1 is fired whether or not the commit succeeded.
			pubSubTrace.println( "SubscribeCommand.actionPerformed; Committing when OK", 100);

			// Commit the subscription table and report the result
			if (((SubscribeCommandDialog) views[0])
					.commitSubTable()) {
				getMasterCATlet()
						.displayStatusBarMessage(
								EnoviaLanguage.VPMPubSubRB.getString("SubscribeSuccess"));

			} else {
				getMasterCATlet()
				.displayStatusBarMessage(
						EnoviaLanguage.DocumentDirectorRB.getString("SubscribeFailed"));
			}
			fireCommandEvent(new CommandEvent(this,this,1)) ;
		}

		else if (evt.getSource() == dialog.cancelButton) {

			// Cancel only reports a status message; no model state is changed here.
			mySubscribeCommandCatlet
					.displayStatusBarMessage(
							EnoviaLanguage.VPMPubSubRB.getString("SubscribeCancel"));
		}
	}

	public void tableChanged(javax.swing.event.TableModelEvent e) {
		// OK is enabled only on UPDATE events while the view reports changes, and disabled on any
		// event once nothing differs. An insert or delete while changes exist leaves the button as
		// it was.
		boolean isOKBtnEnable = ((SubscribeCommandDialog) views[0])
				.isAnythingChanged();
		if (isOKBtnEnable) {
			if (javax.swing.event.TableModelEvent.UPDATE == e.getType()) {
				dialog.OKButton.setEnabled(true);
			}
		} else
			dialog.OKButton.setEnabled(false);
	}

	public void setCurObject(TransferObjectEvent objectEvent) {

		pubSubTrace.println( "SubscribeCommand.setCurObject; name = "+objectEvent.Name, 100);
		pubSubTrace.println( "                                type = "+objectEvent.Type, 100);

		// An empty name leaves the current title unchanged, which may still carry an earlier
		// object's name.
		if (!objectEvent.Name.equals("")) {
			StringBuffer title =new StringBuffer ().append ( this.title ).append ( " : " ).append ( objectEvent.Name ) ;
			dialog.setTitle(title.toString());
		}
		// Set Type, Name and InstanceName
		((SubscribeCommandModel) models[0]).setCurObject(objectEvent.UUID, objectEvent.Name, objectEvent.Type, objectEvent.xNodeSeq);

		// Loading a new object disables OK until the user edits the table.
		dialog.OKButton.setEnabled(false);
	}

}
