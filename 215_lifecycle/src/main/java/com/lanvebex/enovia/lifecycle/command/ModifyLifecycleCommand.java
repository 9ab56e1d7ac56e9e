/*
 * Switches the selected lifecycle graph into modification mode. initialize resolves the lifecycle
 * model and the tree submodel from the master CATlet and must run before start, which reaches the
 * current tree node's graph through submodel_. start refuses any graph whose status is not
 * "Define" and shows a localized message. Otherwise it marks the graph modified and dirty, raises
 * the model's modify flag and renews the tree selection. Both paths through start end by firing a
 * CommandEvent with code 1.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;

public class ModifyLifecycleCommand extends Command
{
    /**
     * Set in initialize and read by start, both to reach the current node's graph and to renew the
     * selection afterwards.
     */
    protected LifecycleTreeSubModel submodel_;

    private Trace trace = Trace.getInstance("LifecycleCommand");
    public ModifyLifecycleCommand()
    {
    	// There is room for one model and one view, but only models[0] is filled, in initialize.
    	super.models = new Model[1];
		super.views = new ViewInterface[1];
    }

    public void initialize()
    {
		// Find Models
        super.models[0] = ((LifecycleCATlet)getMasterCATlet()).getLifecycleModel();
    	LifecycleModel xModel = null;
    	Class leClass = null;
        
		try
		{
			// The submodel is requested by a Class object loaded by name, so a
			// ClassNotFoundException or a failed cast lands in the catch and is only logged.
			Class classLifecycleTreeSubModel = Class.forName ("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
			submodel_ = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(classLifecycleTreeSubModel);
		} catch (Exception e)
		{
		    EnovLogger.exception(this, e, "Exception while processing initialize");
		}
    }

    public void start() 
    {
    	LifecycleModel xModel = null;
		
    	LifecycleGraph lg = submodel_.getCurNode().getGraph();
    	// only a lifecycle in the Define state may be modified
    	if (!lg.getStatus().equals("Define"))
    	{
    	    // The status check is an exact string comparison, so any other status, including one
    	    // that differs only in case, takes this refusal branch.
    	    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.LifecycleRB.getString("impossibleToModifyLifecycle"));
    	 
    	    fireCommandEvent(new CommandEvent(this, this, 1));
    	    return;
    	}
    	// The graph, its dirty mark and the model flag are all updated before renewSelection, so
    	// whatever the renewed selection triggers sees the modify state already set.
    	lg.makemodified();
		lg.SetDirty(true);
    	((LifecycleModel)models[0]).setModifyFlag(true);
    	System.out.println("*****Starting ModifyCommand. Flag is set to TRUE");
    	submodel_.renewSelection();

    	fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() 
    {
    }
    
    public void propertyChange(PropertyChangeEvent evt) 
    {
		// Any other property name is ignored, while "stopCommand" ends the command with the same
		// completion event that start fires.
		if(evt.getPropertyName().equals("stopCommand"))
		    fireCommandEvent(new CommandEvent(this, this, 1));	
    }
    
    public void stateChanged(ChangeEvent arg0) {}
    public boolean isValid() { return true; }
    public void cleanup() {}
    public void suspend() {}
    public void resume() {}
}
