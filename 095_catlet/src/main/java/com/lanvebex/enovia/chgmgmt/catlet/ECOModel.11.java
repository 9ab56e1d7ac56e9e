package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.vpm.base.util.VpmModel;

import javax.swing.event.EventListenerList;

/**
 * The <code>ECOModel</code> holds the requested information
 *  to be displayed in the ECO panel
 **/
public class ECOModel extends VpmModel 
						    implements ResultsGenerator 
{
    private EventListenerList listenerList = null;
	private Trace ECOModelTrace = Trace.getInstance("ECOModel");
    
	
	/**
     * This method will be called by the controller to fire the ECODataUpdate event.
     * @param event event object
     */

    protected void fireECODataUpdated(ECODataUpdateEvent event) {

        // The array is a snapshot, so a listener that adds or removes listeners while this event
        // is being delivered changes only later firings.
        Object listeners[] = listenerList.getListenerList();
        
        // EventListenerList stores flat pairs of listener type then listener, so stepping back by
        // two from the end visits each type slot. With two listeners registered the array has
        // length 4, and i takes 2 then 0. The backward walk notifies the most recently added
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {     
            // The match is on the exact Class object used at registration, so a listener added
            // under a different type is skipped here even if it also implements this interface.
            if (listeners[i] == ECODataUpdateEventListener.class) {
                ((ECODataUpdateEventListener)listeners[i+1]).ecoDataUpdated(event);
            }
            // second entry in the list is the object itself, 
            // hence the extra 1 added to 'i'
        }
    }

     /**
     * This is utility method that adds an ECOStatusEvent listener.
     **/
	public synchronized void  addECOStatusEventListener(ECOStatusEventListener listener) {
		// EventListenerList.add rejects a listener that is not an instance of the given type.
		// Adding the same listener twice registers it twice, and it is then notified twice per
		// event.
		listenerList.add(ECOStatusEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOStatusEvent listener.
     **/
	public synchronized void  removeECOStatusEventListener(ECOStatusEventListener listener) {
		// Only one matching pair is removed per call. Removing a listener that was never added
		// does nothing.
		listenerList.remove(ECOStatusEventListener.class, listener);
	}

	/**
	 * This is utility method to fire a status event
	 * @param event  the ECOStatusEvent object
	 */
	public void fireECOStatus(ECOStatusEvent event)
	{
		Object listeners[];

		// if the length of the message is zero don't display anything
		if( event.getMessage().length() > 0 )
		{
			listeners = listenerList.getListenerList();
        
			for (int i = listeners.length - 2; i >= 0; i -= 2) {     
				if (listeners[i] == ECOStatusEventListener.class) {
					((ECOStatusEventListener)listeners[i+1]).ecoStatus(event);
				}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
			}
		}
	}
	
    /**
     * This is utility method that adds an copy flag reset event listener.
     **/
	public synchronized void  addCopyFlagResetListener(CopyFlagResetListener listener) {
		listenerList.add(CopyFlagResetListener.class, listener);
	}
     /**
     * This is utility method that removes an copy flag reset event listener.
     **/
	public synchronized void  removeCopyFlagResetListener(CopyFlagResetListener listener) {
		listenerList.remove(CopyFlagResetListener.class, listener);
	}
	
	/**
     * This is utility method to fire a copy flag reset event
	 * @param cancel flag passed on to each listener
     **/
	public void fireCopyFlagReset(boolean cancel)
	{
		Object listeners[];

        
		listeners = listenerList.getListenerList();
        
		// Every CopyFlagResetListener receives the same cancel value, and no per-listener result
		// is collected.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == CopyFlagResetListener.class) {
				((CopyFlagResetListener)listeners[i+1]).resetCopyFlag(cancel);
			}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
		}
	}
    /**
     * This is utility method that adds an ECOGraphReturnedEvent listener.
     **/
	public void addECOGraphReturnedEventListener(ECOGraphReturnedEventListener listener) {
		// Unlike the status and copy flag methods, this one is not synchronized on the model. It
		// relies on EventListenerList synchronizing its own add and remove.
		listenerList.add(ECOGraphReturnedEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOGraphReturnedEvent listener.
     **/
	public void removeECOGraphReturnedEventListener(ECOGraphReturnedEventListener listener) {
		listenerList.remove(ECOGraphReturnedEventListener.class, listener);
	}

	/**
	 * This is utility method to fire ECOGraphReturnedEvent event
	 * @param event  the ECOGraphReturnedEvent object
	 */
	 protected void fireECOGraphReturned(ECOGraphReturnedEvent event)
	 {
		Object listeners[];

		listeners = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == ECOGraphReturnedEventListener.class) {
				((ECOGraphReturnedEventListener)listeners[i+1]).ecoGraphReturned(event);
			}
           
		// second entry in the list is the object itself, 
		// hence the extra 1 added to 'i'
		}
	}

	/**
	 * Add a listener for ECO tree reload
	 * @param listener 
	 */
	public void addECOTreeReloadEventListener(ECOTreeReloadEventListener listener) {
		listenerList.add(ECOTreeReloadEventListener.class, listener);
	}


	/**
	 * Remove an ECO tree reload event listener.
	 * @param listener 
	 */
	public void removeECOTreeReloadEventListener(ECOTreeReloadEventListener listener) {
		listenerList.remove(ECOTreeReloadEventListener.class, listener);
	}

	/**
	 * This is utility method to fire ECOTreeReloadEvent event
	 * @param event  the ECOTreeReloadEvent object
	 */
	 protected void fireECOTreeReloaded(ECOTreeReloadEvent event)
	 {
		Object listeners[];
		// The trace line is written before any listener runs, so it appears even when no reload
		// listener is registered.
		ECOModelTrace.println("****************ECO tree Reloaded");
        
		listeners = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == ECOTreeReloadEventListener.class) {
				((ECOTreeReloadEventListener)listeners[i+1]).ecoTreeReloaded(event);
			}
           
		// second entry in the list is the object itself, 
		// hence the extra 1 added to 'i'
		}
	}
    /**
     * This is utility method that adds an ECOAddedEventListener.
     **/
	public void addECOAddedEventListener(ECOAddedEventListener listener) {
		listenerList.add(ECOAddedEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOAddedEventListener.
     **/
	public void removeECOAddedEventListener(ECOAddedEventListener listener) {
		listenerList.remove(ECOAddedEventListener.class, listener);
	}

        
         /**
          * This is utility method to fire an ECO Added event
          * @param event  the ECOAdded event object
          */
         protected void fireECOAdded(ECOAddedEvent event) {

        Object listeners[] = listenerList.getListenerList();
        
        // Same pair walk as the other fire methods. Index i is the type slot and i+1 is the
        // listener.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {     
            if (listeners[i] == ECOAddedEventListener.class) {
                ((ECOAddedEventListener)listeners[i+1]).ecoAdded(event);
            }

        }
    }

	/**
	 * Listeners registered here are notified by fireECOTreeNodeDeleted in registration-reverse
	 * order.
	 */
	public void addECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener listener)
	{
		listenerList.add(ECOTreeNodeDeletedEventListener.class, listener);
	}
	
	public void removeECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener listener)
	{
		listenerList.remove(ECOTreeNodeDeletedEventListener.class, listener);
	}
	
	/**
	 * Pairs with fireECOTreeNodeExpanded. The key is ECOTreeNodeExpandedEventListener.class, so
	 * removal must use the matching remove method.
	 */
	public void addECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener listener)
	{
		listenerList.add(ECOTreeNodeExpandedEventListener.class, listener);
	}
	
	public void removeECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener listener)
	{
		listenerList.remove(ECOTreeNodeExpandedEventListener.class, listener);
	}
   
	/**
	 * This fire method is public, unlike most of the others, so callers outside the model can
	 * trigger node deletion notices.
	 */
	public void fireECOTreeNodeDeleted(ECOTreeNodeDeletedEvent event)
	{
        
        Object listeners[] = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOTreeNodeDeletedEventListener.class) 
			{
				((ECOTreeNodeDeletedEventListener)listeners[i+1]).ecoTreeNodeDeleted(event);
			}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
	
	/**
	 * This is utility method to fire a tree node expanded event
	 * @param event  the ECOTreeNodeExpandedEvent object
	 */
	 protected void fireECOTreeNodeExpanded(ECOTreeNodeExpandedEvent event)
	 {
		Object listeners[] = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOTreeNodeExpandedEventListener.class) 
			{
				((ECOTreeNodeExpandedEventListener)listeners[i+1]).ecoTreeNodeExpanded(event);
			}
           
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
	
	/**
	 * Pairs with fireECOSubobjectListRetrieved. Each listener added here receives every retrieved
	 * list event until it is removed.
	 */
	public void addECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener listener)
	{
		listenerList.add(ECOSubobjectListRetrievedEventListener.class, listener);
	}
	
	public void removeECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener listener)
	{
		listenerList.remove(ECOSubobjectListRetrievedEventListener.class, listener);
	}
	
	/**
	 * This is utility method to fire a subobject list retrieved event
	 * @param event  the ECOSubobjectListRetrievedEvent object
	 */
	 protected void fireECOSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event)
	 {
		Object listeners[] = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOSubobjectListRetrievedEventListener.class) 
			{
				((ECOSubobjectListRetrievedEventListener)listeners[i+1]).ecoSubobjectListRetrieved(event);
			}
           
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
       
	/**
	 * Listeners are stored under ECOGraphSubobjectListRetrievedEventListener.class, which is
	 * separate from the plain subobject list type. A listener added here is not notified by
	 * fireECOSubobjectListRetrieved.
	 */
	public void addECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener listener)
	{
		listenerList.add(ECOGraphSubobjectListRetrievedEventListener.class, listener);
	}
	
	public void removeECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener listener)
	{
		listenerList.remove(ECOGraphSubobjectListRetrievedEventListener.class, listener);
	}
	
}
