/*
 * Connects ODMA events to a select-document command. setMasterCATlet keeps the document CATlet
 * and, only when its ODMA flag is set, passes it to the base header and subscribes to ODMA events
 * from its connection manager. ODMAActionPerformed maps action strings to starting or stopping the
 * command. startCommand(String) creates the command from commandClass the first time, wires it up,
 * initializes it and then starts it. cleanup removes the subscription only when the CATlet is
 * ODMA-enabled, and all three representation factories return null.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.awt.Container;

public class SelectDocCommandHeader extends CmdHeader implements DocDirViewChgEventListener, ODMAEventListener {

	private DocumentCATlet doccatlet_;
	private DocumentNode currNode;
	private CmdSubmenuRep menuRep;
	private CmdSubmenuRep ctxMenuRep;

	private boolean isOdma = false;

	public void setMasterCATlet(ICATlet masterCATlet) {
		doccatlet_ = (DocumentCATlet) masterCATlet;
		// When the flag is false, the base header never receives the master CATlet and no ODMA
		// listener is added, so cleanup later does nothing either.
		isOdma = ((DocumentCATlet) masterCATlet)._odma_enabled_;
		if (isOdma) {
			super.setMasterCATlet(masterCATlet);
			try {
				doccatlet_.getJConMgr().addODMAEventListener(this);
			} catch (Exception e) {
				// A failed subscription is only printed, which leaves the header configured but
				// not hearing ODMA events.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Create the representation for this command to be put in the menu
	 */
	public CmdRep createMenuRep(Container supportComponent) {

		return null;
	}

	/**
	 * Create the representation for this command to be put in the context
	 * submenu
	 */
	public CmdRep createCtxMenuRep(Container supportComponent) {

		return null;
	}

	/**
	 * Create the representation for this command to be put in the toolbar
	 */
	public CmdRep createToolbarRep(Container supportComponent) {

		return null;
	}

	public void cleanup() {
		if (isOdma) {
			try {
				// The connection manager may already be gone at cleanup time, so removal is
				// skipped when it is null.
				if (doccatlet_.getJConMgr() != null)
					doccatlet_.getJConMgr().removeODMAEventListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Base cleanup runs only on the ODMA path, matching the conditional base
			// setMasterCATlet call.
			super.cleanup();
		}
	}

	/**
	 * docDirViewChanged method
	 * 
	 * @param event
	 *            com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent
	 */
	public void docDirViewChanged(DocDirViewChgEvent event) {

	}

	/**
	 * If the command is valid, creates and initializes the command when needed
	 * and then starts it
	 */
	public void startCommand(String commandName) {
		System.out.println("=====>startCommand select!!!!!<======");
		if (!isValid())
			return;

		// The command is built and wired once and then reused, so later calls go straight to
		// startCommand().
		if (command == null) {
			if (commandClass != null) {
				try {
					command = (Command) commandClass.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns silently when there is no commandClass or when instantiation threw.
			if (command == null)
				return;

			/*
			 * Transfer the informations to the involved command
			 */
			command.setMasterCATlet(getMasterCATlet());
			command.setMasterViewer(getMasterViewer());
			command.addPropertyChangeListener(this);
			// Command events go to the master CATlet's command selector when there is a master,
			// otherwise to this header's own selector.
			if (getMasterCATlet() != null)
				command.addCommandListener(getMasterCATlet().getCommandSelector());
			else
				command.addCommandListener(getCommandSelector());

			// Initialization comes last, after the CATlet, viewer and listeners are in place.
			command.initialize();
		}
		/*
		 * Start the command
		 */
		startCommand();

	} // startCommand end

	public void ODMAActionPerformed(ODMAEvent odmaE) {
		if ("startSelectDocCommand".equals(odmaE.getActionCommand())) {
			System.out.println("ODMA ==>SelectDocCommand actionPerformed: startSelectDocCommand");
			// This path calls startCommand() directly and skips both the isValid check and the
			// first-time creation in startCommand(String).
			startCommand();
		} else if ("stopSelectDocCommand".equals(odmaE.getActionCommand())) {
			System.out.println("ODMA ==> SelectDocCommand actionPerformed: stopSelectDocCommand");
			// Expects command to have been created by startCommand(String) already, then fires a
			// CommandEvent of type 1 with the command as both source and target.
			command.fireCommandEvent(new CommandEvent(command, command, 1));
		} else if ("continueSaveAsCommand".equals(odmaE.getActionCommand())) {
			// Only logged; nothing else happens for this action.
			System.out.println("ODMA ==> SelectDocCommand actionPerformed: continueSaveAsCommand");
		}
	}

}
