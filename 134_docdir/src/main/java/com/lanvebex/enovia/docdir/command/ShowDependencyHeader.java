/*
 * Adds a context-menu submenu that starts the dependency browser in one of two directions. The
 * submenu appears only while the "DependentDocs" level is active, and the header gives no toolbar
 * button. View-change events enable the header only when a single revision node is selected.
 * Choosing a submenu item passes its action command, which is its label, to startCommand(name).
 * That method creates and initializes the command on first use, hands it the name, and then runs
 * the base startCommand().
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ShowDependencyHeader extends CmdHeader implements  DocDirViewChgEventListener
{
	private boolean flag = false;
	private DocumentCATlet docCATlet;
	/**
	 * The submenu is created once and kept, so later menu builds reuse it.
	 */
	private CmdSubmenuRep     ctxMenuRep = null;
  
	public ShowDependencyHeader()
	{
	}

	public void setMasterCATlet( ICATlet catlet ) 
	{
		super.setMasterCATlet(catlet);
	   	docCATlet = (DocumentCATlet)getMasterCATlet();
	   	docCATlet.addDocDirViewChgEventListener(this);    
		// The header stays disabled until a view-change event enables it.
		setEnabled(false);
	}

	public void cleanup() 
	{
		// Removes the listener added in setMasterCATlet.
		docCATlet.removeDocDirViewChgEventListener(this);
	}


	public void docDirViewChanged(DocDirViewChgEvent dirEvent) 
	{
		DocumentCATlet.trace.println("Entering ShowDependencyHeader::docDirViewChanged()");
	  
		EnovigatorNode	ndNode 	= null;
		boolean mayBeEnabled = false;
		DocumentNode[] docNode = null;
		
		docNode =(DocumentNode[])dirEvent.getEventData();

		// A selection of more than one node, or of none, disables the header. Events of another
		// type with one node leave the enabled state unchanged.
		if (docNode.length != 1)
		{
			setEnabled(false);
		}
		else if ( dirEvent.getType() == 1 )
		{
			ndNode = docNode[0];
			if (ndNode == null)
			{
				setEnabled(mayBeEnabled);
				return;
			}

			// Only the revision type enables the header; iterations and formats leave it disabled.
			if(ndNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
				mayBeEnabled	= true;

			setEnabled(mayBeEnabled);
		}
			
		DocumentCATlet.trace.println("Exiting ShowDependencyHeader::docDirViewChanged(DocDirViewChgEvent)");
	}
	public CmdRep createToolBarRep(Container container)
	{
		// Returning null gives this command no toolbar representation.
		return null;
	}
	public CmdRep createCtxMenuRep( Container container )
	{
        CmdRep rep = null;
		// While the level is inactive, the method returns null and adds nothing to the menu.
		if(CATLevel.getInstance().isActiveLevel("DependentDocs"))
		{
			if( ctxMenuRep != null && ctxMenuRep.getUI() == null)
				System.out.println("ctxmenurep.getUI is null");
			// This header listens to the submenu rep as well as to its items.
			if (ctxMenuRep == null)
			{
				ctxMenuRep = new CmdSubmenuRep(EnoviaLanguage.DocumentDirectorRB.getString("showDependencyBrowserTag"));
				ctxMenuRep.addActionListener(this);
			}
			if (ctxMenuRep.getUI() != null)
			{ 
				ctxMenuRep.setEnabled(true);
				// The two items are added only while the submenu is empty, so building the menu
				// again does not duplicate them.
				if (((JMenu)ctxMenuRep.getUI()).getItemCount() <= 0) {
					JMenuItem impactBy = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("impactByTag"));
					impactBy.addActionListener(this);
					((JMenu)ctxMenuRep.getUI()).add(impactBy);
					JMenuItem impacton = new JMenuItem(EnoviaLanguage.DocumentDirectorRB.getString("impactOnTag"));
					impacton.addActionListener(this);
					((JMenu)ctxMenuRep.getUI()).add(impacton);
				}
			}
			else
			{
				// With no UI component available, the submenu is shown disabled.
				ctxMenuRep.setEnabled(false);
			}

			// The submenu's UI is added to the given container on every build.
			container.add(ctxMenuRep.getUI());
			rep =   ctxMenuRep; 
	  }
	  return rep;
		
	}
	public void actionPerformed( ActionEvent evt ) 
	{

		// Only events from the two menu items start the command; other sources are ignored.
		if (evt.getSource() instanceof JMenuItem){
			String command = evt.getActionCommand();
			startCommand(command);
		}
	}
	/**
	 * On the first call the command is created from commandClass by reflection. It is then
	 * connected to the catlet, the viewer, this header and the command selector, and initialized.
	 * Later calls reuse that same instance.
	 */
	public void startCommand(String name){
		if(!isValid())
			return;
		if( command == null ) {
			if( commandClass != null ) {
				try {
					command = (Command)commandClass.newInstance();
				}
				catch(Exception exc)
				{
					// If creation fails, the command stays null and the check below returns
					// without starting anything.
					exc.printStackTrace();
				}
			}
			if( command == null ) return;
			command.setMasterCATlet(getMasterCATlet());
			command.setMasterViewer(getMasterViewer());
			command.addPropertyChangeListener(this);
			if (getMasterCATlet() != null) {
				command.addCommandListener(getMasterCATlet().getCommandSelector());
			} 
			else {
				command.addCommandListener(getCommandSelector());
			}
			command.initialize();
		}
		// The name is set on every call, so the one instance switches direction to match each menu
		// choice.
		if(command instanceof ShowDependencyCommand)
			(( ShowDependencyCommand )command).setCommandName( name );
		super.startCommand();
	}

}
