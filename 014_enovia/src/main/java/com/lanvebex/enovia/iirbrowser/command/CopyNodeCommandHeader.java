/*
 * Enables a copy command only while the master CATlet's current selection is a node that its
 * browser model does not report as a connection. The header starts disabled. Whenever a master is
 * set, it registers itself as a listener on that CATlet, and it unregisters on replacement or
 * cleanup. NEW_SELECTION events then set the enabled state, and other event types leave it
 * unchanged.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
   * This command header enables the copy command when a node that is not a connection is selected.
   * */
public class CopyNodeCommandHeader
    extends CmdHeader
    implements EnovCATletEventListener {
  protected Trace cmdTrace;

    /**
     * Constructor
     */

    public CopyNodeCommandHeader() {
      cmdTrace = Trace.getInstance( "IIRB_Command" );
      cmdTrace.println( "CopyNodeCommandHeader::CopyNodeCommandHeader", 10);

      setEnabled( false );




    }


    /**
   * Set the master catlet owner of thi CmdHeader
   *
     */

    public void setMasterCATlet( ICATlet lCATlet ) {
      cmdTrace.println( "CopyNodeCommandHeader::setMasterCATlet( ICATlet catlet )",
						  10 );

      // Unregistering from the previous master first keeps the header from hearing selection
      // events from two CATlets at once.
      if( getMasterCATlet() != null )
	uninstallListener();

      // The master must be stored before installListener runs, since installListener reads it back
      // through getMasterCATlet().
      super.setMasterCATlet( lCATlet );

      installListener();
    }

    /**
   * Clean this header
     * */

    public void cleanup() {
      cmdTrace.println( "CopyNodeCommandHeader::cleanup()",
						  10 );
      if( getMasterCATlet() != null )
	uninstallListener();

      super.cleanup();
    }

    protected void installListener() {
      cmdTrace.println( "CopyNodeCommandHeader::installListener",
					  10 );
      // If the master is null or not an IIRBrowserCATlet, this throws. The failure is only traced,
      // so the header never hears selections and stays in its current state.
      try {
	( (IIRBrowserCATlet) getMasterCATlet() ).addEnovCATletEventListener( this );
      }
      catch( Exception e ) {
	cmdTrace.println( "- failed to add self as EnovCATletEvent listener",
					  0 );
	e.printStackTrace();
      }
    }

    protected void uninstallListener() {
      cmdTrace.println( "CopyNodeCommandHeader::uninstallListener",
					  10 );
      try {
	( (IIRBrowserCATlet) getMasterCATlet() ).removeEnovCATletEventListener( this );
      }
      catch( Exception e ) {
	cmdTrace.println( "- failed to remove self as EnovCATletEvent listener",
						0 );
	e.printStackTrace();
      }
    }

    public void handleEnovCATletEvent( EnovCATletEvent event ) {
      if( com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent.NEW_SELECTION ==
	  event.getType() ) {
	cmdTrace.println("CopyNodeCommandHeader::handleEnovCATletEvent",
						 10);

	EnovigatorNode node = ( EnovigatorNode ) event.getNewValue();

	// A cleared selection disables the header.
	if( node == null ) {
	  setEnabled( false );
	  return;
	}

	// The model decides what counts as a connection; the node itself is not inspected.
	if( !( (IIRBrowserCATlet)getMasterCATlet() ).getIIRBrowserModel().isConnection( node ) ) {
	  cmdTrace.println( node.getName() + " is not a connexion",
										10 );
	  setEnabled( true );
	}
	else
	  {
	    cmdTrace.println( node.getName() + " is a connexion",
										10 );
	    setEnabled( false );
	  }
      }
    }
}
