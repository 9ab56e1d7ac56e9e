/*
 * One-shot command that runs the pub/sub view's "QueryPub" action under a waiting cursor, shows a
 * status bar message and reports itself finished; initialize must run first so that view is set.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

public class PubApplyTableFilterCommand extends Command
{
    private VPMPubSubView view = null; 

    public PubApplyTableFilterCommand() 
    {
        super.views  = new ViewInterface[1];  
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();
        view.fireAction("QueryPub");
        CommonSupport.hideWaitingCursor();
        getMasterCATlet().displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
        // Fires the completion event with code 1 inside start, so the command never stays active,
        // and its stop, suspend and resume hooks have nothing to do.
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
