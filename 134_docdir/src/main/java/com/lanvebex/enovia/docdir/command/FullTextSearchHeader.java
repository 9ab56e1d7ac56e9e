/*
 * Listens for generic events from the document CATlet and, on an event of type 4, starts its
 * command. The command is created from commandClass and wired up only on the first start.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;

public class FullTextSearchHeader extends CmdHeader
		implements GenericEventListener {

	private DocumentCATlet docCATlet = null;
	/**
	 * Registers this header for generic events; cleanup() expects this to have run first.
	 */
	public void setMasterCATlet( ICATlet masterCATlet ){
		DocumentCATlet.trace.println( "Entering FullTextSearchHeader::setMasterCATlet()" );
		docCATlet = (DocumentCATlet)masterCATlet;
		super.setMasterCATlet( docCATlet );

		this.setEnabled( true );
		docCATlet.addGenericEventListener(this);
		DocumentCATlet.trace.println( "Exiting FullTextSearchHeader::setMasterCATlet()" );

	}

	public void cleanup(){
		DocumentCATlet.trace.println( "Entering FullTextSearchHeader::cleanup()" );
		// Unregisters from the CATlet set in setMasterCATlet().
		docCATlet.removeGenericEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println( "Exiting FullTextSearchHeader::cleanup()" );
	}

	public void genericDataChanged( GenericEvent ev ) {
		// event type 4 starts the search command
		if( ev.getType() == 4 ){ 
			startMe();
		}
	}

	public void startMe() {
		// The command is created once through commandClass's no-argument constructor and reused
		// later; if creation fails, startMe() returns without starting anything.
		if( super.command == null ){
			if( super.commandClass != null ){
				try {
					DocumentCATlet.trace.println( "sleeping" );
					super.command = (Command)super.commandClass.newInstance();
				}
				catch( Exception e ){
					e.printStackTrace();
				}
			}
			if( super.command == null )
				return;
			DocumentCATlet CATlet   = (DocumentCATlet)this.getMasterCATlet();
			command.setMasterCATlet( CATlet );
			command.setMasterViewer( this.getMasterViewer() );
			command.addPropertyChangeListener(this);
			// Command events go to the master CATlet's selector when there is one, otherwise to
			// this header's own.
			if (getMasterCATlet() != null) {
				command.addCommandListener(this.getMasterCATlet().getCommandSelector());
			}
			else {
				command.addCommandListener(this.getCommandSelector());
			}

			// initialize() runs only on first creation; later calls go straight to startCommand().
			command.initialize();
		}
		startCommand();
	}
}
