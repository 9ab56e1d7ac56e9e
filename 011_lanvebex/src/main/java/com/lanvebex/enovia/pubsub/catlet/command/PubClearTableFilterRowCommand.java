/*
 * One-shot command that clears the filter row of the view's publication component under a waiting
 * cursor, then reports itself finished; initialize must run first so that view is set.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;

public class PubClearTableFilterRowCommand extends Command
{
    private VPMPubSubView view = null; 

    public PubClearTableFilterRowCommand() 
    {
        super.views  = new ViewInterface[1];  
    }

    public void start()
    {   
        CommonSupport.showWaitingCursor();
        view.clearTableFilterRow(view.getPubComp());
        CommonSupport.hideWaitingCursor();
        // Fires the completion event with code 1 inside start, so the command ends as soon as the
        // filter row is cleared.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() { }

    public void cleanup() { }

    public void suspend() { }

    public void resume() { }

    //Initializes the command.
    public void initialize()
    {
        super.views[0] = getMasterCATlet().getView();
        view = ((VPMPubSubView)super.views[0]);
    } 
}
