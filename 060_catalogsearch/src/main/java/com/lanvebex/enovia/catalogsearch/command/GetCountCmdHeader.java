/*
 * Enables the GetCount command header only while the filter catlet reports that search is
 * possible. On attach the header registers as an action listener on the master
 * CatalogSearchFilterCATlet and starts invalid and disabled. Each "Search Available" action copies
 * isSearchEnabled into both the valid and enabled states. cleanup removes the listener before the
 * base cleanup.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GetCountCmdHeader extends CmdHeader implements ActionListener
{
	private Trace trace = Trace.getInstance("CatalogSearchCommandHeader");

	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		((CatalogSearchFilterCATlet) getMasterCATlet()).addActionListener(this);
		setValid(false);
		setEnabled(false);
	}

	public void cleanup()
	{
		trace.println("cleanup");
		((CatalogSearchFilterCATlet) getMasterCATlet()).removeActionListener(this);
		super.cleanup();
	}

	/* Listener */

	public void actionPerformed(ActionEvent e)
	{
		trace.println("caught actionPerformed event in command header");
		super.actionPerformed(e);
		// Other action commands reach only the base handler and leave valid and enabled unchanged.
		if (e.getActionCommand().equals("Search Available"))
		{
			boolean available = ((CatalogSearchFilterCATlet) getMasterCATlet()).isSearchEnabled();
			trace.println("Search command availability is " + available);
			setValid(available);
			setEnabled(available);
		}
	}
}
