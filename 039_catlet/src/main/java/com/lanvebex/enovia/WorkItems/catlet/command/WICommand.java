/*
 * Runs a work-item command and tells listeners about it. start calls the subclass's doCommand,
 * then fires a CommandEvent with code 1 unless the command is a search, promote or transfer
 * command. initialize adds the master CATlet, cast to WICATlet, as a WICommandEventListener, and
 * cleanup removes it. So the CATlet only receives fireWICommandEvent calls made between those two
 * calls. Listeners are kept in a Vector: add and remove lock on the command, and firing works on a
 * copy.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

public abstract class WICommand extends Command
{
	private Vector _listeners = null;
	private Trace WITrace = Trace.getInstance("ActionTrace");

	public WICommand()
	{
	    super();
	    // The Vector starts with room for one listener and grows by one at a time.
	    _listeners = new Vector(1, 1);
	}

	public void start()
	{
	    WITrace.println("++++++++++  WICommand:  start ++++++++++", 5);

	    doCommand();

	    // search, promote and transfer commands report completion themselves
	    if(
	    	!(this instanceof SearchWICommand)
	    	&& !(this instanceof PromoteWICommand)
	    	&& !(this instanceof TransferWICommand)
	    )
	    {
	       	fireCommandEvent(new CommandEvent(this, this, 1));
	    }

	}

	public void initialize()
	{
	   	WITrace.println("++++++++++  WICommand:  initialize ++++++++++", 5);
	   	addWICommandEventListener((WICATlet) getMasterCATlet());
	}

	public abstract void doCommand();

	public final synchronized void addWICommandEventListener(WICommandEventListener wilistener)
	{
	    // Vector.contains uses equals, so adding the same listener twice leaves a single entry.
	    if(!_listeners.contains(wilistener))
	        _listeners.addElement(wilistener);
	}

	public final synchronized void removeWICommandEventListener(WICommandEventListener wilistener)
	{
	    _listeners.removeElement(wilistener);
	}

	public void fireWICommandEvent(WICommandEvent wicommandevent)
	{
	    Vector vector = null;
	    synchronized(this)
	    {
	        // The list is copied under the lock and dispatched outside it. A listener that adds or
	        // removes listeners during dispatch changes only the live Vector, not the loop in
	        // progress.
	        vector = (Vector)_listeners.clone();
	    }
	    for(int i = 0; i < vector.size(); i++)
	        ((WICommandEventListener)vector.elementAt(i)).wiCommandPerformed(wicommandevent);

	}

	public void cleanup()
	{
	    WITrace.println("++++++++++  WICommand:  cleanup ++++++++++", 5);
	    removeWICommandEventListener((WICATlet)getMasterCATlet());
	}

	public void stop()
	{
	   	WITrace.println("++++++++++  WICommand:  stop ++++++++++", 5);
	    // nothing done yet
	}

	public void stateChanged(ChangeEvent event)
	{
	    // nothing done yet
	}

	public boolean isValid()
	{
	    // Every work-item command reports itself valid.
	    return true;
	}

	public void suspend()
	{
		WITrace.println("++++++++++  WICommand:  suspend ++++++++++", 5);
	}

	public void resume()
	{
		WITrace.println("++++++++++  WICommand:  resume ++++++++++", 5);
	}
}
