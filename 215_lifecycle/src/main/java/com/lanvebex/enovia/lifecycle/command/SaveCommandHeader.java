/*
 * Enables the Save command only while the lifecycle model holds a dirty graph. setMasterCATlet
 * registers the header as a tree event listener on both the tree submodel and the lifecycle model,
 * then applies the initial disabled state. Each event rechecks hasDirtyGraph, stores the answer in
 * flag, and setValidation turns it into matching valid and enabled settings. cleanup removes the
 * listener from the submodel.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

//////////////////////////////////////////////////////////////////////////////
// Class SaveCommandHeader
//////////////////////////////////////////////////////////////////////////////
public class SaveCommandHeader extends CmdHeader implements LifecycleTreeEventListener{

	//////////////////////////////////////////////////////////////////////////////
	// Attributes declaration
	//////////////////////////////////////////////////////////////////////////////
	private boolean flag=false;

	//////////////////////////////////////////////////////////////////////////////
	// Defined methods
	//////////////////////////////////////////////////////////////////////////////
	public void setMasterCATlet(ICATlet tlet) {
		// Called first so that getMasterCATlet returns tlet for the lookups below.
		super.setMasterCATlet(tlet);
		try{
			// Both registrations share one try block, so a failed submodel lookup also skips the
			// model registration.
			getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);
			((LifecycleCATlet)getMasterCATlet()).getLifecycleModel().addLifecycleTreeEventListener(this);
		} catch (Exception e){
			EnovLogger.exception(this, e, "cannot find class");
		}
		// flag is still false here, so the command starts disabled until an event reports a dirty
		// graph.
		setValidation();
	}

	//////////////////////////////////////////////////////////////////////////////
	// Public methods
	//////////////////////////////////////////////////////////////////////////////

	public void cleanup() {
		try{
			getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);
		} catch (Exception e){
			EnovLogger.exception(this, e, "cannot find class");
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// Private methods
	//////////////////////////////////////////////////////////////////////////////
 	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception {
 		
		// The submodel is looked up by class on each call rather than cached.
		String lookupSub = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";
		Class classSub= Class.forName(lookupSub);
		return (LifecycleTreeSubModel)((LifecycleCATlet) getMasterCATlet()).getSubModel(classSub);
	}
	
	/**
	 * Valid and enabled are always set together, both from flag.
	 */
	private void setValidation(){
		System.out.println("validating set name command");
		if (flag) {
			System.out.println("Save command is available");
			setValid(true);
			setEnabled(true);
		}else {
			System.out.println("Save command is not available");
			setValid(false);
			setEnabled(false);
		}
	}
	
	/**
	 * The event's contents are not read; the state comes only from the model, so an event from
	 * either source gives the same result.
	 */
	public void lifecycleTreeActionPerformed(LifecycleTreeEvent lcTreeEvent){
		System.out.println("\n\n\n\n\n caught lifecycle tree selected event");
		//this cmd header is enabled when there is a dirty graph
		if(((LifecycleCATlet) getMasterCATlet()).getLifecycleModel().hasDirtyGraph()){
			//we should enable the command
			System.out.println("graph is modifyable, command should be enable");
			flag=true;
		} else {
			System.out.println("no dirty graphs, command should be disable");
			flag=false;
		}
		setValidation();
	}
}
