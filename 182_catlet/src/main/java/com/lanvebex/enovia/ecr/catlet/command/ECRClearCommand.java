/*
 * Clears the ECR notebook view. doCommand looks up the master catlet's notebook subview, resets it
 * through setClearView, and then fires a command event with code 1.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;

public class ECRClearCommand extends ECRCommand
 {
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

 	private ECRNtbkView nView = null;

 	private ECRCATlet catlet = null;

 
    
    public boolean isDeletable()  {
        return false;
    }

    /**
     * The subview is looked up again on every run, so the view that is cleared is always the
     * catlet's current one.
     */
    public void doCommand() {

		ECRTrace.println("++++++++++  ECRClearCommand:  doCommand  ++++++++++", 5);


		catlet = (ECRCATlet)getMasterCATlet();
		nView = (ECRNtbkView)(catlet.getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView"));
		nView.setClearView(catlet);
		fireCommandEvent(new CommandEvent(this, this, 1));

		
    }
}
