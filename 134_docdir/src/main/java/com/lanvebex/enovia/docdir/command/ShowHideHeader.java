/*
 * Builds a context submenu with two items, catalog and standard parts, whose clicks come back to
 * actionPerformed and start the command for the chosen node name. startCommand creates and wires
 * the command once from commandClass, then reuses it on every later call. It sets the node name on
 * each call before handing over to the inherited startCommand(). The menu-bar submenu is created
 * disabled, and no toolbar representation is made.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Provides the Show/Hide context submenu with one item per node kind
 * (catalog, standard parts). Selecting an item starts the command
 * for that node name.
 */
public class ShowHideHeader extends CmdHeader {

	private CmdSubmenuRep menuRep;
	private CmdSubmenuRep ctxMenuRep;

	public ShowHideHeader () {
		super();
	}

	@Override
	public void setMasterCATlet (ICATlet masterCATlet) {
		super.setMasterCATlet (masterCATlet);
	}

	@Override
	public void cleanup () {
	}

	private void setValidation () {

//		Enable header to get access to its subviews, but not much else.
		setEnabled (true);
	}

	@Override
	public CmdRep createToolbarRep (Container parent) {
		return null;
	}

	@Override
	public CmdRep createMenuRep (Container parent) {
		// Lazy creation means parent.add runs only on the first call; later calls return the
		// cached rep without re-adding it.
		if (menuRep == null) {
			menuRep = new CmdSubmenuRep ("Status Change");
			menuRep.addActionListener (this);
			menuRep.setEnabled (false);
			parent.add (menuRep.getUI ());
		}
		return menuRep;
	}

	@Override
	public CmdRep createCtxMenuRep (Container parent) {
		// Diagnostic only: reports a cached context rep whose UI is missing.
		if (ctxMenuRep != null)
			if (ctxMenuRep.getUI () == null)
				System.out.println ("ctxmenurep.getUI is null");
		if (ctxMenuRep == null) {
			ctxMenuRep =
				new CmdSubmenuRep (EnoviaLanguage.DocumentDirectorRB.getString("showHideTag"));
			ctxMenuRep.addActionListener (this);
		}

		if (ctxMenuRep.getUI() != null) {
			ctxMenuRep.setEnabled (true);

//			Create children menuItems, only once!
			if ( ((JMenu) ctxMenuRep.getUI()).getItemCount() <= 0) {
				JMenuItem catalogItem = new JMenuItem (EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"));
				catalogItem.addActionListener (this);
				((JMenu) ctxMenuRep.getUI()).add (catalogItem);

				JMenuItem stdPartsItem = new JMenuItem (EnoviaLanguage.DocumentDirectorRB.getString("stdPartsNodeTag"));
				stdPartsItem.addActionListener (this);
				((JMenu) ctxMenuRep.getUI()).add (stdPartsItem);
			}
		} else
			ctxMenuRep.setEnabled( false);

		// Unlike createMenuRep, the UI is added to the given parent on every call.
		parent.add (ctxMenuRep.getUI ());

		return ctxMenuRep;
	}

	/**
	 * @See com.lanvebex.catweb.base.catlet.CmdHeader
	 */
	public void actionPerformed (ActionEvent e)	{
		//  Check whether the sender of this command was actually a menuItem
		if (e.getSource() instanceof JMenuItem) {
			// Without an explicit action command, a JMenuItem reports its label text, so the
			// localized label becomes the node name.
			startCommand(e.getActionCommand());
		}
	}

	public void startCommand (String nodeName) {
		// Returns silently when isValid() is false.
		if (!isValid())
			return;

		// Check if command is already initialized
		if (command == null) {
			
			// Create a new command instance
			if (commandClass != null) {
				try {
					// If instantiation throws, command stays null and the check below returns.
					command = (Command) commandClass.newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			if (command == null) {
				return;
			}
			command.setMasterCATlet (getMasterCATlet());
			command.setMasterViewer (getMasterViewer());
			command.addPropertyChangeListener (this);

			if (getMasterCATlet() != null) {
				command.addCommandListener (getMasterCATlet().getCommandSelector());
			} else {
				command.addCommandListener (getCommandSelector());
			}
			command.initialize();
		}

		// The node name is set on every call, so a reused command receives the latest choice.
		if (command instanceof ShowHideCommand) {
			((ShowHideCommand)command).setNodeName (nodeName);
		}

		startCommand();
	}

}
