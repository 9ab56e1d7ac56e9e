package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * A ChangeMgmtCommand is the base class to implement any command of Change Management Module
 * It defines two methods 'initialize' and 'doCommand' to implement 
 * It manages and fire the command events
 */
public abstract class ChangeMgmtCommand extends Command
{
	private Vector _listeners = null;

  	public ChangeMgmtCommand()
    {
        // Capacity 1 and increment 1: the list is expected to hold only a few listeners, usually
        // just the master CATlet.
        _listeners = new Vector(1,1);
    }

	/**
	 * Initializing the command
	 */
	public void initialize()
	{
		// The master CATlet is cast to ECOCATlet, so this command only works inside that CATlet; a
		// different master throws ClassCastException.
		addChangeMgmtCommandEventListener((ECOCATlet) getMasterCATlet());
	}

	/**
	 * Running the command - the completion event is not fired for the search, promote and transfer commands
	 */
	public void start()
	{
		doCommand();

		// Search, promote and transfer do not get the completion event here, so each must fire its
		// own, or the UI stays in the running state.
		if ( (!(this instanceof SearchECCommand)) && (!(this instanceof PromoteECOCommand)) && (!(this instanceof TransferECOCommand)))
			fireCommandEvent( new CommandEvent(this, this, 1 ));
	}


	/**
	 * doCommand 
	 */
	public abstract void doCommand();

/*
 * 	Note : Change management doesn't need to 'stop' nor to monitor 'stateChanged' events
 */
	public void propertyChange(PropertyChangeEvent evt)
	{

		// Only "stopCommand" is acted on; every other property change is ignored.
		String  sPropertyName = evt.getPropertyName();

		//Catch Stop Event
		if ( sPropertyName.equals( "stopCommand"))
		{
			// Fire the completion event to kill the 'stop' button
			fireCommandEvent( new CommandEvent(this, this, 1 ));
		}
	}

	public void stop(){};

	public void stateChanged (ChangeEvent e){};

    /**
     * isValid 
     * 
     * IF Command should be disabled when, the isValid method should
     * be overidden and depend of some model condition.
     * Generally, the header object who starts the command is usually
     * monitoring the model and can also disabled itself in the same time
     * 
     * @return boolean
     * 
     * @see Command
     */
    public boolean isValid()
    {
        return true;
    }

  	public void suspend() { }

  	public void resume() { }



	//
	// manages custom commandEvents
	//
    public final synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
    {
        // Duplicates are rejected, so calling initialize twice still notifies the CATlet only once
        // per event.
        if(!_listeners.contains(l))
			_listeners.addElement(l);
    }

    public final synchronized void removeChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
    {
        _listeners.removeElement(l);
    }


    public void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent cmdEvent)
    {
        Vector listeners;

        // The listener list is copied under the lock, so listeners can add or remove themselves
        // during dispatch without a ConcurrentModificationException.
        synchronized(this)
        {
            listeners = (Vector)_listeners.clone();

        }

        for(int i = 0; i < listeners.size(); i++)
            ((ChangeMgmtCommandEventListener)listeners.elementAt(i)).changeMgmtCommandPerformed(cmdEvent);

    }




	/**
	 * cleanup of the command
	 */
	public void cleanup()
	{
		// This must match the listener added in initialize; removing an absent element leaves the
		// list unchanged.
		removeChangeMgmtCommandEventListener((ECOCATlet) getMasterCATlet());
	}
}
