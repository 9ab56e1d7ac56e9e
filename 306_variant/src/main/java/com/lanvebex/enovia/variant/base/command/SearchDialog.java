/*
 * OK/Cancel dialog that embeds the search controller's GUI and keeps the OK button enabled only
 * while the controller has a selection. Clicking OK passes the selected results Vector to the
 * master viewer, but only when that viewer implements ISetSearchResults; otherwise the attempt is
 * only traced. Every click is then handed to the base dialog's own handling.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.ISetSearchResults;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SearchDialog extends OKCancelCommandDialog implements ListSelectionListener
{
	private ICATlet masterCatlet = null;
	private SearchController searchController = null;
	private final String sTrace = "Variant_SearchCommand";
	private Trace trace = Trace.getInstance(sTrace);

	public SearchDialog(ICATlet catlet, SearchController controller, String title)
	{
		super((Component) catlet, title);
		masterCatlet = catlet;
		searchController = controller;
		this.add(BorderLayout.CENTER, searchController.getGUI());
		OKButton.setEnabled(false); // Initially, nothing selected, so disable button
		// Selection changes come back through `valueChanged`, which is what enables or disables
		// OK.
		searchController.addSelectionListener(this);

		// Internationalize
		OKButton.setText(VpmLanguage.VPMQueryRB.getString("SearchOKButtonLabel"));
		centerDialog();
	}

	/**
	* <P><STRONG>Description: </STRONG>react to the list selection event</P>
	* @param p_e - ListSelectionEvent
	*/
	public void valueChanged(ListSelectionEvent p_e)
	{
		if(searchController.getSelection().size() == 0)
		{
			OKButton.setEnabled(false);
		}
		else
		{
			OKButton.setEnabled(true);
		}
	}

	/**
	* <P><STRONG>Description: </STRONG>react to ok/cancel button click</P>
	* @param p_e - ActionEvent
	* @see com.lanvebex.vpm.base.awt.OKCancelCommandDialog#actionPerformed(ActionEvent)
	*/
	public void actionPerformed (ActionEvent p_e)
	{
		// The results are sent before the base dialog handles the click, so the selection is read
		// while the dialog is still in its current state.
		if (p_e.getSource () == OKButton)
			sendResultToMasterCatlet();

		super.actionPerformed(p_e);
	}

	private void sendResultToMasterCatlet()
	{
		// A master viewer that does not implement ISetSearchResults receives nothing.
		if(searchController != null && masterCatlet != null && masterCatlet instanceof ISetSearchResults){
			Vector results = searchController.getSelection();
			((ISetSearchResults) masterCatlet).setSearchResults(results);
		} else {
			trace.println("SearchDialog::sendResultToMasterCatlet() -- problem with either search controller or master catlet.   Doing nothing.");
		}
	}
}
