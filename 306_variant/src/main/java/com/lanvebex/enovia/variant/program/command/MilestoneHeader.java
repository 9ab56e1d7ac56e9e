package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.view.ProgramView;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Command button enabled only while at least one Milestone is selected in the program tree.
 */
public class MilestoneHeader extends CmdHeader implements TreeSelectionListener{
	public MilestoneHeader(){
		super();
	}
	
	//---------------------------------------------------------------------------
	// CONFIGURATION
	//---------------------------------------------------------------------------
	public void setMasterCATlet(ICATlet catlet){
		super.setMasterCATlet(catlet);
		
		//set listeners to catch the tree selection
		getCATlet().addTreeSelectionListener(this);
	
		//Initialy, the button always false (not enabled) !
		this.setEnabled(false);
	}
	
	//---------------------------------------------------------------------------
	// CATCH THE COMMAND
	//---------------------------------------------------------------------------
	public void cleanup(){
		//clean up catlets listenerss
		getCATlet().removeTreeSelectionListener(this);
		super.cleanup();
	}
	
	public void valueChanged(TreeSelectionEvent e)
	{
		Vector selection = getCATlet().getSelection(Milestone.class);
		if (selection.size()==0) this.setEnabled(false);//Disable the button if nothing is selected
		else this.setEnabled(true);//Enable the button if a milestone is 
		// selected
	}
	
	/**
	 * Returns the ProgramCATlet object which manages this tree command
	 * @return ProgramCATlet
	 **/
	protected ProgramCATlet getCATlet(){
		// Assumes the master catlet is a ProgramCATlet; any other catlet gives a
		// ClassCastException.
		return (ProgramCATlet)getMasterCATlet();
	}
	
	/**
	 * Returns the associated view
 	 * @return ProgramView
 	 **/
	protected ProgramView getView(){
		return (ProgramView)getCATlet().getGUI();
	}
}
