package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;

/**
 * class RefreshPubSubCommand
 *
 *<br><b>Role:</b> This class implements the synchronous command "refresh".
 */

public class RefreshPubSubCommand extends Command 
{
  private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

	/**
	* Default Constructor
	*/
	public RefreshPubSubCommand() 
	{
		// protected ViewInterface[] views (initialized in Command)
		super.views = new ViewInterface[1];
		// protected Model[] models (initialized in Command)
		super.models = new Model[1];
	}

  public void suspend()
  {
    // Suspending delegates to stop, which does nothing, so a suspended refresh leaves no state to
    // undo.
    stop();
  }
  
  public void resume()
  {
    // Resuming reruns the whole refresh, including the commit prompt when changes are pending.
    start();
  }
  

	/**
	* If the view has pending changes, asks the user whether to commit them first,
	* then refreshes the data of the view.
	*/
	public void start() 
  {
    CommonSupport.showWaitingCursor();
    
    // The user is asked about committing only when the view reports pending changes; otherwise the
    // refresh runs straight away.
    if(((VPMPubSubView)super.views[0]).getExitStatus())
    {
      String infoMessage = EnoviaLanguage.VPMPubSubRB.getString("save.InfoMessage");

      // Yes/No question dialog: 0 = yes, 1 = no
      int userChoice = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), infoMessage,"VPMPubSub",0,3);
      // Only an explicit yes commits. No, or closing the dialog, skips the commit, and the unsaved
      // changes are then lost when refreshData reloads the view.
      if ( userChoice == 0 )
      {
        pubSubTrace.println("RefreshPubSubCommand::start; committing and refreshing VPMPubSub");
        ((VPMPubSubView) super.views[0]).commitChanges();
        // The success message is shown right after commitChanges returns, with no check of its
        // outcome.
        getMasterCATlet().displayStatusBarMessage  (EnoviaLanguage.VPMPubSubRB.getString("refreshOK.InfoMessage"));
      }
      else if ( userChoice == 1 )
      {
        pubSubTrace.println("RefreshPubSubCommand::start; refreshing VPMPubSub without commit");
      }
    }
    
		((VPMPubSubView) super.views[0]).refreshData();
		// The cursor is restored only after refreshData returns normally; an exception leaves the
		// waiting cursor shown.
		CommonSupport.hideWaitingCursor();
    // The event is fired after the refresh so listeners see the reloaded data.
    fireCommandEvent(new CommandEvent(this,this,1));
	}
  
  /**
  * Stop current transaction (empty here)
  *
  * @see #start()
  */
  
  public void stop() 
  {
  }
  
	public void cleanup() 
  {
	}


	/**
	*  The model and view have no links yet. We establish them. 
	*/
	public void initialize() 
  {
		// the view associated with this command
		super.views[0] = getMasterCATlet().getView();
		// the model associated with this command
		super.models[0] = getMasterCATlet().getModel();
	}
}
