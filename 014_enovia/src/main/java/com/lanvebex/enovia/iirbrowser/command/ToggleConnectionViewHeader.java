/*
 * Keeps the text of the connection-view menu item in step with the browser's state. createMenuRep
 * caches the JMenuItem it builds, actionPerformed lets the superclass act and then rewrites that
 * item's text from a resource-bundle string, and cleanup drops the cached item so later updates
 * only trace a failure.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Header of the command which toggles the display of the connections between the documents.<p>
 *
 * Usage: to replace the ConnectionView command to provide a dynamic label.
 *
 */
public class ToggleConnectionViewHeader extends CmdHeader
{
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

    /**
     * Set only by createMenuRep when the built UI is a JMenuItem, and cleared by cleanup; while
     * null, label updates are skipped.
     */
    private JMenuItem theMI;


    public ToggleConnectionViewHeader( )
    {
		super( );
		setEnabled( true );
    }


    public CmdRep createMenuRep( Container container )
    {
		CmdRep mcRep = super.createMenuRep( container );
		// Other UI kinds leave theMI unchanged, so the label is never updated for them.
		if ( mcRep.getUI( ) instanceof JMenuItem )
			theMI = (JMenuItem) mcRep.getUI( );
		return mcRep;
    }


    public void cleanup( )
    {
		// Cleared before the superclass cleanup so no later update writes to a menu item that has
		// been torn down.
		theMI = null;
		super.cleanup( );
    }


    private void updateCommandLabel( )
    {
        String aLabel = getCommandLabel( );
        // Either a missing master CATlet or no cached menu item ends here with two level-0 trace
        // lines instead of an exception.
        if( aLabel == null || theMI == null )
        {
			cmdTrace.println("ToggleConnectionView::updateCommandLabel",0);
			cmdTrace.println("- failed to update label",0);
        }
        else
		{
			theMI.setText( aLabel );
        }
    }


    /**
     * Returns null when there is no master CATlet; otherwise reads the label from IIRBrowserRB,
     * choosing the branch on getShowConnections().
     */
    private String getCommandLabel( )
    {
		IIRBrowserCATlet anIIRBrowser = (IIRBrowserCATlet) getMasterCATlet( );
		if ( anIIRBrowser == null )
		    return null;

		String anOperation = null;
		if (anIIRBrowser.getShowConnections( ) )
		{
		    anOperation = EnoviaLanguage.IIRBrowserRB.getString( "CmdHideConnections_Label" );
		} 
		else
		{
		    anOperation = EnoviaLanguage.IIRBrowserRB.getString( "CmdHideConnections_Label" );
		}
		return anOperation;
    }


    public void actionPerformed( ActionEvent theEvent )
    {
		super.actionPerformed( theEvent );
		// Runs after the superclass handling, so the label is read from the browser state as it
		// stands after the action.
		updateCommandLabel( );
    }

} // end of ToggleConnectionViewHeader
