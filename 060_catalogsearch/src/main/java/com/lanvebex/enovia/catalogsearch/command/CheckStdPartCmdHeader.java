/*
 * Header that controls availability of the standard part check command by listening to both the
 * results view and the results catlet. A selected row makes it valid and enabled unless the
 * catlet's catalog type is the one type excluded here; a finished query or cleared results
 * disables it again.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class CheckStdPart command header. This header enables/disables the command
 *
 *
 */

public class CheckStdPartCmdHeader extends CmdHeader implements ActionListener
 {

	private Trace trace=null ;

	/**
	 * Constructor
	 */
	public CheckStdPartCmdHeader()
	{
		trace = Trace.getInstance("CatalogSearchCommandHeader") ;

	}

	/*
	 * Catlet associated to this command
	 */
	public void setMasterCATlet(ICATlet catlet) {

		super.setMasterCATlet( catlet) ;
		CatalogSearchResultsView theView = (CatalogSearchResultsView)(getMasterCATlet().getView());

		// Registered on both the view and the catlet; cleanup removes both registrations before
		// the superclass cleanup.
		theView.addActionListener(    this);
		((CatalogSearchResultsCATlet)(getMasterCATlet())).addActionListener(this);
		// Disabled until a row is selected.
		setValid(false) ;
		setEnabled(false) ;
	}

	/**
	 * Called to clean-up allocated resources and stop
	 * point to point communication.
	 */
	public void cleanup() {

		trace.println("cleanup") ;
		CatalogSearchResultsView theView = (CatalogSearchResultsView)(getMasterCATlet().getView());

		theView.removeActionListener(this);
		((CatalogSearchResultsCATlet)(getMasterCATlet())).removeActionListener(this);

		super.cleanup() ;
	}

	public void actionPerformed(ActionEvent e)	{

		trace.println("caught "+e.getActionCommand()+" action in CheckStdPart cmd header");
		super.actionPerformed(e) ;

		// Other action commands only reach the superclass and leave validity and enablement
		// unchanged.
		if (e.getActionCommand().equals("Row Selected"))
		{

			boolean availability = false ;
			CatalogSearchResultsCATlet theCatlet = (CatalogSearchResultsCATlet)(getMasterCATlet());

			// The catalog type must not be null when a row is selected, since equals is called on
			// it.
			String catalogType = theCatlet.getCatalogType();

			if((catalogType.equals("EnoviaCatalog")))
				availability = false ;
			else
				availability = true ;


			trace.println("CreatePart command availability is " + availability) ;


			setValid(availability) ;
			setEnabled(availability) ;
		}
		else if (e.getActionCommand().equals("Query Finished") || e.getActionCommand().equals("Clear Results"))
		{
			boolean availability = false ;

	  		availability = false;


			trace.println("CheckPart command availability is " + availability) ;
			setValid(availability) ;
			setEnabled(availability) ;

		}
	}


}
