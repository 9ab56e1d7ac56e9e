package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
 * Base command: runs doCommand on start and passes ECRCommand events to registered listeners.
 */
public abstract class ECRCommand extends Command {


    private Vector _listeners = null;

    // Trace facility 
    private Trace ECRTrace = Trace.getInstance("ActionTrace"); 

	public ECRCommand() {
	
		super();
    
	    // Grows one slot at a time; listeners are few.
	    _listeners = new Vector(1,1);
	}
    /**
     * Starts this command by executing it.
     **/
    public void start() {

        ECRTrace.println("++++++++++  ECRCommand:  start ++++++++++", 5);

		doCommand();

 		// If this is "Search", "Promote" or "Transfer", keep the window open.
 		// It is up to the user to explicitly close the window for these commands.
 		// Otherwise, close it.

		if ((this instanceof SearchECRCommand)  ||
			(this instanceof PromoteECRCommand) ||
			(this instanceof TransferECRCommand)) {
				return;
		}
 		fireCommandEvent(new CommandEvent(this, this, 1));


    } 


	/** 
	 * Initialize the command.
	 * 
	 */
	public void initialize() {

        ECRTrace.println("++++++++++  ECRCommand:  initialize ++++++++++", 5);

		// Register this catlet as a listener for ECRCommand events.
		addECRCommandEventListener((ECRCATlet)getMasterCATlet());
	}



    /**
     * Executes the command.
     **/
    public abstract void doCommand ();

    /**
     * Adds the specified listener to the list of listeners.
     **/
    public final synchronized void addECRCommandEventListener (ECRCommandEventListener l) {
        // Duplicate registrations are ignored, so each listener gets one callback per event.
        if (!_listeners.contains (l))
            _listeners.addElement (l);
    }

    /**
     * Removes the specified listener from the list of listeners.
     **/
    public final synchronized void removeECRCommandEventListener 
    (ECRCommandEventListener l) {
        _listeners.removeElement (l);
    }

    /**
     * Fires a ECRCommand event by calling the corresponding
     * listener callback method.
     **/
    public void fireECRCommandEvent(ECRCommandEvent e) 
    {
        Vector outgoing;
        // Listeners are called on a copy, so they can add or remove listeners during delivery
        // without affecting the loop.
        synchronized (this) {outgoing = (Vector)_listeners.clone ();}
        for (int i = 0; i < outgoing.size (); i++) {
        	((ECRCommandEventListener)(outgoing.elementAt (i))).wiCommandPerformed (e);
        }
    }



	/**
	 * Cleans up after the command. 
	 * 
	 */    
	public void cleanup() {

        ECRTrace.println("++++++++++  ECRCommand:  cleanup ++++++++++", 5);


		// Remove the catlet listener.
		removeECRCommandEventListener((ECRCATlet)getMasterCATlet());
		
	}



    /**
     * Stops this command.
     **/
    public void stop() {
         ECRTrace.println("++++++++++  ECRCommand:  stop ++++++++++", 5);
	}
	
	
	/**
     * This method is called when the global selection changes.  Clients should override it to execute the specific behavior of their command.
	 **/
	public void stateChanged(ChangeEvent e) {} 
	
	/**
     * Returns true; subclasses may override this method to define when the command can be executed.
     **/
    public boolean isValid() {
        return true;
    }
	
	/**
     * This method is called before this command is deactivated.  Clients should override this method.
     **/
    public void suspend() {
        ECRTrace.println("++++++++++  ECRCommand:  suspend ++++++++++", 5);
	}
	
	/**
     * This method is called before this command is activated.  Clients should override this method.
     **/
    public void resume() {
        ECRTrace.println("++++++++++  ECRCommand:  resume ++++++++++", 5);
	}
	
}
