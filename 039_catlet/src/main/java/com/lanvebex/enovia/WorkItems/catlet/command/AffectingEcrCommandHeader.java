/*
 * Controls when a command header is shown and enabled in a search result window. setMasterCATlet
 * registers listeners on the master's query model and result view, and cleanup removes those same
 * instances. The master's model must be a VPMQueryModel and its view a SearchResultView, or the
 * casts throw. Visibility follows the modeler of the current object, and enablement follows the
 * current selection.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AffectingEcrCommandHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader implements ItemListener {

    private String curObject = "";
    private String curModeler = "";
    private String[] validTypes = new String[0];
    /**
     * One instance is kept so that cleanup removes exactly the listener that setMasterCATlet
     * added.
     */
    private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
    
    /**
     * True when some entry of validTypes ends with the modeler name; with validTypes left as the
     * empty array it returns false.
     */
    private boolean toShowCommand(String modelerType) {
	    for(int i = 0 ; i < validTypes.length; i++) {
			if (validTypes[i].endsWith(modelerType))
			    return true;
	    }
	    return false;
    }
    
    public void setMasterCATlet(ICATlet c) {
		super.setMasterCATlet(c);
		
		//add item event listner to set the enable/disable/visibility flags of the command
		((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
		
		//add selection listener to set the enable/disable/visibility flags of the command
		((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
		
		curObject = ((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).getCurObject();
        curModeler = ((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).getModelerNameFor(curObject);
        // A match hides the header but enables it; no match shows it disabled, and the selection
        // listener then decides enablement.
        if(toShowCommand(curModeler)) {
			setVisible(false);
	    	super.setEnabled(true);
		}
		else {
	    	setVisible(true);
	    	super.setEnabled(false);
		}
    }

    public void cleanup() {
    	//remove the result selection listener from the result view
		((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		
		//remove the item listener from the model
		((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
		
		super.cleanup();
    }
    
    public void itemStateChanged(java.awt.event.ItemEvent ie) {
    	// Only events from the query model count; the item is the name of the newly chosen object,
    	// and visibility is worked out again as in setMasterCATlet.
    	if(ie.getSource() instanceof VPMQueryModel) {
    		this.isValid();
	    	curObject = (String)ie.getItem();
	    	curModeler = ((com.lanvebex.vpm.Search.view.SearchResultView)getMasterCATlet().getView()).getModelerNameFor(curObject);
	    	System.out.println("VPM : AffectingEcrCommandHeader -> curObject = "+curObject+", curModeler = "+curModeler);
	    	if(toShowCommand(curModeler)) {
				setVisible(false);
	    		super.setEnabled(true);
			}
			else {
	    		setVisible(true);
	    		super.setEnabled(false);
			}
		}
    }
    
    public void setVisible(boolean b) {
    	// Also applies the flag to the UI of every CmdRep in repList.
    	super.setVisible(b);
    	for (int i = 0; i < repList.size(); i++) {
    		CmdRep r = (CmdRep) repList.elementAt(i);
    		r.getUI().setVisible(b);
        }
    }
    
    protected class ResultSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Ignores selections while hidden. It enables the header only when exactly one result
			// is selected and the first node's type is none of the seven excluded types; with an
			// empty selection the type stays empty and the count check disables it.
			if(!isVisible())
				return;
			//if exactly one object is selected and its type is not one of the excluded types then enable the command
			Vector nodes = ((SearchResultCATlet)getMasterCATlet()).getSelection();
			
			String type = "";

			if (nodes != null && nodes.size() > 0)
				type = ((XNode)nodes.elementAt(0)).Type;
			
			if (((com.lanvebex.vpm.Search.view.SearchResultView) getMasterCATlet().getView()).getSelectedResults().length == 1
					&& !type.equals("ENOVIA_SPECIFICATION") 
					&& !type.equals("ENOVIA_CATEGORYSPEC")
					&& !type.equals("ENOVIA_PROGRAM")
					&& !type.equals("ENOVIA_MILESTONE")
					&& !type.equals("ENOVIA_INCLUSIONSPEC")
					&& !type.equals("ENOVIA_VARIABILITY_SPACE")
					&& !type.equals("ENOVIA_EXPRESSIONSPEC"))
				setEnabled(true);
			else
				setEnabled(false);
		}
	}
}
