/*
 * Decides whether the command for viewing affecting actions is shown and enabled for a
 * search-result master. setMasterCATlet() registers this header as item listener on the master's
 * VPMQueryModel and as selection listener on its SearchResultView, then sets visibility from the
 * modeler of the current object. itemStateChanged() repeats this when the model reports a new
 * object, and the selection listener enables the command only for one selected object of an
 * allowed type. cleanup() removes both listeners.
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

/**
 * CLASS AffectingActionsCommandHeader : Controls availability of the "View Affecting Actions" command
 */
public class AffectingActionsCommandHeader extends CmdHeader implements ItemListener {

	private String curObject = "" ;
	private String curModeler = "" ;
	private String[] validTypes =  new String[0] ;
	/**
	 * Held in a field so cleanup() removes the same instance that setMasterCATlet() added.
	 */
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

 	/**
 	 * True when any valid type ends with the modeler name; with validTypes left empty the loop
 	 * never runs and the result is false, and an empty modeler name would match any entry.
 	 */
 	private	boolean		toShowCommand(String modeller) {

    		for (int i = 0; i < validTypes.length; i++) {

	    		if (validTypes[i].endsWith(modeller)) {

		 		return true;
	    	}
		}

    		return false;
  	}

	/** ------------------------------------------
	 * setMasterCATlet(ICATlet catlet)
	 ----------------------------------------------- */

	public void setMasterCATlet(ICATlet catlet) {

		super.setMasterCATlet(catlet);
		((VPMQueryModel) (Object) super.getMasterCATlet().getModel()).addItemListener(this);
		((SearchResultView) super.getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);

		curObject = ((SearchResultView) super.getMasterCATlet().getView()).getCurObject();
		curModeler = ((SearchResultView) super.getMasterCATlet().getView()).getModelerNameFor(curObject);

		// A match hides the command but enables it; no match shows it and disables it.
		if (toShowCommand(curModeler)) {
	  		setVisible(false);
	  		super.setEnabled(true);
		} else {
	  		setVisible(true);
	  		super.setEnabled(false);
	  	}
  	}

	/** ------------------------------------------
	 * cleanup()
	 ----------------------------------------------- */

  	public void cleanup() {

		((SearchResultView) super.getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		((VPMQueryModel) (Object) super.getMasterCATlet().getModel()).removeItemListener(this);

		super.cleanup();
  	}

	/** ------------------------------------------
	 * itemStateChanged(ItemEvent)
	 ----------------------------------------------- */
  	public	void itemStateChanged (ItemEvent ie) {

  		if (ie.getSource() instanceof VPMQueryModel) {

	  		isValid() ;

	  		// The item of the event is the newly current object name, used to look up its modeler.
	  		curObject = (String) ie.getItem();
	  		curModeler = ((SearchResultView) super.getMasterCATlet().getView()).getModelerNameFor(curObject);

	  		System.out.println("VPM : AffectingActionsCommandHeader -> curObject = " + curObject + ", curModeler = " + curModeler);

	  		if (toShowCommand(curModeler)) {
		  		setVisible(false);
		  		super.setEnabled(true);
			} else {
		  		setVisible(true);
		  		super.setEnabled(false);
		  	}
    	}
  	}

	/** ----------------------
	 * setVisible(boolean)
	 ------------------------- */

  	public	void setVisible(boolean bool) {

	  	super.setVisible(bool);

	  	// Applies the same visibility to the UI of every registered representation.
	  	for (int i = 0; i < super.repList.size(); i++)
	    	((CmdRep)super.repList.elementAt(i)).getUI().setVisible(bool);

  	}

	/* ---------
     listeners
     --------- */
  	protected	class	ResultSelectionListener implements ListSelectionListener {

    		public void valueChanged(ListSelectionEvent lse) {

			// Note: apparently we get a valueChange when the Master catlet switches type and this is because the
			// the one we get is an unmanaged handler. However we need to avoid processing values in this instance.
			if ( !isVisible() ) { return; }

			String selectedObjType = "" ;
			// Reads the master's selection; an empty or null selection leaves the type as "",
			// which passes the type tests but not the single-selection check.
			Vector xnodes = ((SearchResultCATlet) getMasterCATlet()).getSelection();

			if ( xnodes != null && xnodes.size() > 0 ) {
	    		// Picked up the first selected object
				selectedObjType = ((XNode)xnodes.elementAt(0)).Type ;
			}

			System.out.println("AffectingActionsCommandHeader  -  selected  type  is  [" + selectedObjType + "]");

	    		//Only allow the affecting actions to be displayed if one object selected
				if ( ((SearchResultView) getMasterCATlet().getView()).getSelectedResults().length == 1 &&
				    !selectedObjType.equals( "ENOVIA_SPECIFICATION" )       &&
				    !selectedObjType.equals( "ENOVIA_CATEGORYSPEC" )        &&
				    !selectedObjType.equals( "ENOVIA_PROGRAM" )             &&
				    !selectedObjType.equals( "ENOVIA_MILESTONE" )           &&
				    !selectedObjType.equals( "ENOVIA_INCLUSIONSPEC" )       &&
				    !selectedObjType.equals( "ENOVIA_VARIABILITY_SPACE" )   &&
				    !selectedObjType.equals( "ENOVIA_EXPRESSIONSPEC" )        ) {
					setEnabled(true);
				} else {
					setEnabled(false);
	    		}
		}
  	}
}
