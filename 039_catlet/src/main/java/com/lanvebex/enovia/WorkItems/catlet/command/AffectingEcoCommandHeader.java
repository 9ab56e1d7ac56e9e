/*
 * Controls the command's button for a search result window. It tracks the current object type and
 * its modeler to decide visibility and enablement, and it follows the result selection to enable
 * the button only for a single suitable result. setMasterCATlet registers both listeners and
 * cleanup removes them, so cleanup must follow setMasterCATlet.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectingEcoCommandHeader
	extends CmdHeader
	implements ItemListener
{
	private String curObject = "";
	private String curModeler = "";
	private String[] validTypes = new String[0];

	private ResultSelectionListener resultSelectionListener;

	public AffectingEcoCommandHeader()
	{
		resultSelectionListener = new ResultSelectionListener();
	}

	/**
	 * Returns true when any validTypes entry ends with the modeler name; with the empty array set
	 * at construction, no entry can match.
	 */
	private boolean toShowCommand(String modeler)
	{
		for (int i = 0; i < validTypes.length; i++)
		{
			if (validTypes[i].endsWith(modeler))
				return true;
		}
		return false;
	}

	public void setMasterCATlet(ICATlet masterTlet)
	{
		super.setMasterCATlet(masterTlet);
		// The master's model must be a VPMQueryModel and its view a SearchResultView, or these
		// casts throw ClassCastException.
		VPMQueryModel qm = (VPMQueryModel) (Object) getMasterCATlet().getModel();
		qm.addItemListener(this);
		SearchResultView srv = (SearchResultView) getMasterCATlet().getView();
		srv.addSelectionListener(resultSelectionListener);
		curObject = ((SearchResultView) getMasterCATlet().getView()).getCurObject();
		curModeler = ((SearchResultView) getMasterCATlet().getView()).getModelerNameFor(curObject);
		// A matching modeler hides the command but enables it; any other modeler makes it visible
		// and disabled.
		if (toShowCommand(curModeler))
		{
			setVisible(false);
			super.setEnabled(true);
		}
		else
		{
			setVisible(true);
			super.setEnabled(false);
		}
	}

	public void cleanup()
	{
		((SearchResultView) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		VPMQueryModel qm = (VPMQueryModel) (Object) getMasterCATlet().getModel();
		qm.removeItemListener(this);
		super.cleanup();
	}

	/**
	 * Only changes from the query model are handled; the event item is taken as the new current
	 * object name, and the same visibility rule as setMasterCATlet is applied.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() instanceof VPMQueryModel)
		{
			isValid();
			curObject = (String) e.getItem();
			curModeler = ((SearchResultView) getMasterCATlet().getView()).getModelerNameFor(curObject);
			System.out.println("VPM : AffectingEcoCommandHeader -> curObject = " + curObject + ", curModeler = " + curModeler);
			if (toShowCommand(curModeler))
			{
				setVisible(false);
				super.setEnabled(true);
			}
			else
			{
				setVisible(true);
				super.setEnabled(false);
			}
		}
	}

	/**
	 * Applies the same visibility to every rep of this command.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		for (int i = 0; i < repList.size(); i++)
			((CmdRep) repList.elementAt(i)).getUI().setVisible(visible);
	}

	 /**
	  * Ignores changes while the command is hidden. It enables the command only when exactly one
	  * result is selected in the view and the first selected object is not one of the seven
	  * excluded types. An empty selection gives the type "" and counts as allowed.
	  */
	 protected class ResultSelectionListener implements ListSelectionListener {
	  public void valueChanged(ListSelectionEvent e) {
	   if(!isVisible())
		return;
	         Vector selection = ((SearchResultCATlet)getMasterCATlet()).getSelection();
		   String type = "";
	      if(selection != null && selection.size() > 0)
			type = ((XNode)selection.elementAt(0)).Type;
	   if(((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 && !type.equals("ENOVIA_SPECIFICATION") && !type.equals("ENOVIA_CATEGORYSPEC") && !type.equals("ENOVIA_PROGRAM") && !type.equals("ENOVIA_MILESTONE") && !type.equals("ENOVIA_INCLUSIONSPEC") && !type.equals("ENOVIA_VARIABILITY_SPACE") && !type.equals("ENOVIA_EXPRESSIONSPEC"))
	       setEnabled(true);
		else
	       setEnabled(false);
	  }
	 }

	 //--------------------------------------------------------------------------------

}// end class AffectingEcoCommandHeader
