/*
 * Extends UEDialogPanel with a one-time veto on execute and a static flag that records that
 * execute ran. blockClose makes only the next execute return false, and execute then clears the
 * veto. getOkAddButtonPressed reads the static flag and clears it.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.UEDialogPanel;

import java.awt.event.ActionEvent;

public class VarUEDialogPanel extends UEDialogPanel {
	private Trace trace = Trace.getInstance("Variant_Base");
	private boolean executeOK = true;
	/**
	 * Static, so it is shared by every instance; a read through any dialog clears it for all of
	 * them.
	 */
	private static boolean okAddButtonPressed = false;
	
	public VarUEDialogPanel(String sType, String sMode) {
		super(sType, sMode);
		trace.println("VarUEDialogPanel::VarUEDialogPanel()");
	}
	
	public void blockClose() {
		executeOK = false;
	}
	
	protected boolean execute() {
		trace.println("VarUEDialogPanel::execute() --> entering with executeOK =  " + executeOK);
		setOkAddButtonPressed(true);
		// Example: blockClose() then execute() returns false, and a second execute() returns true
		// because the veto was reset.
		boolean currBehaviour = executeOK;
		executeOK = true;
		trace.println("VarUEDialogPanel::execute() --> returning " + currBehaviour + ", executeOK reset to " + executeOK);
		return currBehaviour;
	}
	
	private void setOkAddButtonPressed(boolean ok) {
		trace.println("VarUEDialogPanel.setOkAddButtonPressed to " + ok);
		VarUEDialogPanel.okAddButtonPressed = ok;
	}

	public boolean getOkAddButtonPressed() {
		boolean ok = VarUEDialogPanel.okAddButtonPressed;
		VarUEDialogPanel.okAddButtonPressed = false;
		trace.println("VarUEDialogPanel.getOkAddButtonPressed returns " + ok);
		return ok;
	}
    
    protected String[] getTypes(String sType) {
    	String as[] = null;
    	// A null sType throws here. For "ENOVIA_MILESTONE" the list is {"ENOVIA_NVALUE",
    	// "ENOVIA_MILESTONE"} in that order.
    	if ( sType.equals("ENOVIA_MILESTONE") ) {
        	as = new String[] { "ENOVIA_NVALUE", sType };
    	} else {
    		as = super.getTypes(sType);
    	}
    	return as;
    }
    
    public void modifyModePanel() {
        // Behaves like a click on the inherited edit button by sending a synthetic action event to
        // the panel's own actionPerformed.
        actionPerformed(new ActionEvent(super.btnEDIT, ActionEvent.ACTION_PERFORMED, null));
    }
    
    public void setCurrTypeOfEnvPanel(String type) {
        super.myEnvPanel.setCurrentType(type);
    }
	
}
