/*
 * Decides whether the Aspect launch command is offered, based on actions from the results view and
 * the results catlet. The header listens to both and starts invalid and disabled. A "Row Selected"
 * action enables it only when the catlet's catalog type is "AspectCatalog". "Query Finished" or
 * "Clear Results" disables it, because no row is then selected. Other action commands change
 * nothing, and cleanup removes both listeners before the base cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LaunchAspectCmdHeader extends CmdHeader implements ActionListener
{
	private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		// Listening on both the view and the catlet lets the header receive actions fired by
		// either; cleanup must remove it from the same two sources.
		super.setMasterCATlet(masterCATlet);
		((CatalogSearchResultsView) getMasterCATlet().getView()).addActionListener(this);
		((CatalogSearchResultsCATlet) getMasterCATlet()).addActionListener(this);
		// initial state
		setValid(false);
		setEnabled(false);
	}

	public void cleanup()
	{
		trace.println("cleanup");
		((CatalogSearchResultsView) getMasterCATlet().getView()).removeActionListener(this);
		((CatalogSearchResultsCATlet) getMasterCATlet()).removeActionListener(this);
		super.cleanup();
	}

	/* Listener */

	public void actionPerformed(ActionEvent e)
	{
		trace.println("caught " + e.getActionCommand()
				+ " action in CreateStdPart cmd header");
		boolean isAvailable = false;
		super.actionPerformed(e);
		if (e.getActionCommand().equals("Row Selected"))
		{
			// check for selected catalog versus changable catalog
			CatalogSearchResultsCATlet catlet = (CatalogSearchResultsCATlet)getMasterCATlet();
			// A row selected in any other catalog type disables the command, because isAvailable
			// stays false.
			if (catlet.getCatalogType().equals("AspectCatalog"))
            {
				isAvailable = true;
            }
			trace.println("CreatePart command availability is " + isAvailable);
			setValid(isAvailable);
			setEnabled(isAvailable);
		}
		else if (e.getActionCommand().equals("Query Finished")
				|| e.getActionCommand().equals("Clear Results"))
		{
			isAvailable = false; // no results to select
			trace.println("CreatePart command availability is " + isAvailable);
			setValid(isAvailable);
			setEnabled(isAvailable);
		}

	}
}
