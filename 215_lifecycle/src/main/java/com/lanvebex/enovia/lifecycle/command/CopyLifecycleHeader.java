/*
 * Enables the copy command's header only while the selected lifecycle tree node is copyable.
 * setMasterCATlet registers this header as a tree event listener on the tree submodel, and cleanup
 * removes it. Event type 2 sets flag from the first selected node's isCopyable, type 7 clears it,
 * and other types leave it unchanged. Every event then re-applies flag through setValidation, and
 * because flag starts false the header starts disabled.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

public class CopyLifecycleHeader extends CmdHeader implements LifecycleTreeEventListener {
    /**
     * This is the only state here; false until an event of type 2 brings a copyable selection.
     */
    private boolean flag = false ;
	private Trace trace = Trace.getInstance("LifecycleCommand");

    public CopyLifecycleHeader() {
    }

    public void setMasterCATlet(ICATlet catlet) {
	    // The super call must come first, because the submodel lookup reads the master CATlet it
	    // sets.
	    super.setMasterCATlet(catlet);
	    try {
		    getLifecycleTreeSubModel().addLifecycleTreeEventListener(this);	
	    } catch (Exception ex) {
	  	    // A failed lookup is only logged, and the initial validation still runs.
	  	    EnovLogger.exception(this, ex, "cannot find class");    
	    }
		//set initial validation
		setValidation();
	}

    public void cleanup() {
	    try {
		    getLifecycleTreeSubModel().removeLifecycleTreeEventListener(this);	
	    } catch (Exception ex) {
	  	    EnovLogger.exception(this, ex, "cannot find class");    
	    }
    }

    private void setValidation()	{
		//check if it is ok to use copy command 

		trace.println("validating CopyLifecycle command"   ,120 );
		// Valid and enabled are always set together to the same value.
		if (flag) {
			trace.println("CopyLifecycle command is available"     ,100 );
			//set enabled
            setValid(true);
            setEnabled(true);
		}
		else {
			trace.println("CopyLifecycle command is not available" ,100 );		
			//set disabled
            setValid(false);
            setEnabled(false);			
		}	
	}

    /** Method from LifecycleTreeEventListener interface */
    public void lifecycleTreeActionPerformed(LifecycleTreeEvent lctEvt) {
		trace.println("trapped tree action event"    ,100 );		

        switch (lctEvt.getType()) {
            case 7:
			    flag = false ; 
                break ;

            case 2 :
            	// Only the first selected node is checked; with several nodes selected, element 0
            	// decides.
            	LifecycleNode lcn	= lctEvt.getSelections()[0] ;
			//if the user can do something with the selected node,
				//let the enabling of the header
				if (lcn.isCopyable()) {
					trace.println("node is isCopyable, command should be enabled" ,90 );
					flag=true ;
				}
				else {
					trace.println("node is not isCopyable, command should be disable" ,90 );				
					flag=false ;
				}				
				break;

			// Other event types keep the current flag, but setValidation below still re-applies
			// it.
			default :
				break;
		}

		//validate the command proper acebility 		
		setValidation() ;     
    }    


	private LifecycleTreeSubModel getLifecycleTreeSubModel() throws Exception {
		// The submodel is looked up fresh from the master CATlet on every call.
		Class cLifecycleTreeSubModel = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
		LifecycleCATlet lctl = (LifecycleCATlet) getMasterCATlet();
		return (LifecycleTreeSubModel)lctl.getSubModel(cLifecycleTreeSubModel);  		  		
	}
}
