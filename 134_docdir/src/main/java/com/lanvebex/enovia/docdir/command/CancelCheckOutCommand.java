/*
 * Undoes the checkout of the catlet's current XNode with one "undoCheckOut" server call through
 * the DocumentModel and reports the result in the status bar. When the call fails, it fetches the
 * preferred ENOVIA_VPMDocumentIteration for the node and fires a DocDirEvent of type 2, subtype
 * 203, through the catlet's DocumentModel. The completion event is fired in finally, so the
 * command ends even when an exception occurs.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CancelCheckOutCommand extends Command {

	private static final String successMsg = 
		EnoviaLanguage.DocumentDirectorRB.getString("ccheckOutSuccess");
	private static final String failMsg = 
		EnoviaLanguage.DocumentDirectorRB.getString("ccheckOutFailed");

	

	public CancelCheckOutCommand(){
		super();
		super.models = new Model[1];
	}
	
	public void initialize(){
		 // Must run before start, which casts this slot to DocumentModel.
		 super.models[0] = super.getMasterCATlet().getModel();
    }
    
	public void start() {
		DocumentCATlet.trace.println("Entering CancelCheckOutCommand::start()");

		((DocumentCATlet)super.getMasterCATlet()).setActiveCommand(this);
        try {
            DocumentCATlet myCatlet = (DocumentCATlet) super.getMasterCATlet();
            // makeServerCall takes an array, so the single current node is wrapped in a
            // one-element array.
            XNode[] xn = new XNode[1];
            xn[0] = ((DocumentCATlet) super.getMasterCATlet()).getCurrentXNode();
            if(((DocumentModel)super.models[0]).makeServerCall(xn, "undoCheckOut","")){
                myCatlet.displayStatusBarMessage(successMsg);
            }
            else {
                   DocumentCATlet.trace.println("THN: makeServerCall KO");
                   myCatlet.displayStatusBarMessage(failMsg);
                    XNode[] prefNode = new XNode[1];
                    // This overload returns the preferred nodes and replaces the array allocated
                    // on the line above.
                    prefNode = ((DocumentModel)super.models[0]).makeServerCall(xn,"getPreferred","ENOVIA_VPMDocumentIteration",true);
                    DocumentModel dModel = ((DocumentCATlet)super.getMasterCATlet()).getDocumentModel();
                     DocDirEvent docDirActionEvent = null;
                    docDirActionEvent = new DocDirEvent(this, prefNode, 2);
                    docDirActionEvent.setSubType(203);
                    // Listeners receive the preferred node array in an event of type 2, subtype
                    // 203.
                    dModel.fireDocDirActionPerformed(docDirActionEvent);
                    	DocumentCATlet.trace.println("THN: after fireDocDirActionPerformed");
           }
        }catch(Exception e){
        	// Exceptions are printed and not rethrown, so callers of start() never see them.
        	e.printStackTrace();
        	System.out.println("Exception while in CancelCheckOutCommand");
        }finally{
            // Ending the command here guarantees command event type 1 on success, failure and
            // exception alike.
            fireCommandEvent(new CommandEvent(this, this, 1));
            }
        DocumentCATlet.trace.println("Exiting CancelCheckOutCommand::start()");
	}

	public void stop() {
	}

	public void cleanup() 
	{}

	public void suspend() 
	{}

	public void resume() 
	{}


}
