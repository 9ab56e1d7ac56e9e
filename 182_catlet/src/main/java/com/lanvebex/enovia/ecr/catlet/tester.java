/*
 * Sends a test request through listener events. performTest builds a callback that prints each
 * result string it receives. It wraps that callback, the operation name "doTest" and one string
 * argument in a CommunicationEvent, and fires it to the registered CommunicationEventListeners.
 * Listeners sit in a Swing EventListenerList keyed by the CommunicationEventListener class. That
 * class is looked up by name on first use and cached in a static field shared by add, remove and
 * fire.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.enovia.ecr.catlet.event.CallbackHandler;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEvent;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ServerResult;

import javax.swing.event.EventListenerList;

public class tester
{
  /**
   * Holds alternating listener-class and listener-instance entries, as EventListenerList stores
   * them.
   */
  EventListenerList listenerList = new EventListenerList();

  /**
     * The Test to be performed by the Server
     */
    public void performTest()
    {
      // Callback that prints a header line and then each returned string on its own line; printing
      // is its only effect.
      CallbackHandler test = new CallbackHandler()
      {
          public void resultsReceived(ServerResult in)
          {
              String[] results;
              results = in.getResultStrings();
              System.out.println("Results Received:");
              for(int i=0; i<results.length; i++)
              System.out.println(results[i]);
          }
      };

    
      Object[] objArray;  //Object Array that holds any arguments
      // One-element argument array carried with the "doTest" operation.
      objArray = new Object[1];
      objArray[0] = new String("Test is Successful");

      fireCommunicationEvent(new CommunicationEvent( this,
                                                     "doTest",
                                                     objArray,
                                                     test));
    
    }

    /**
     * Adds an Listener to this Class
     * @param l a CommunicationEventListener that listens to this class
     */
    public void addCommunicationEventListener(CommunicationEventListener l)
    {
          // The conditional resolves and caches the listener class on first use; later calls reuse
          // the cached Class.
          this.listenerList.add(
                tester.communicationEventListenerClass == null?
                tester.communicationEventListenerClass = tester
                        .classForName(
                        "com.lanvebex.enovia"+
                        ".ecr"+
                        ".catlet"+
                        ".event"+
                        ".CommunicationEventListener" ):
                tester.communicationEventListenerClass ,
                l);
    }

    /**
     * Removes an Listener from this Class
     * @param l a CommunicationEventListener that listens to this class
     */

    public void removeCommunicationEventListener(CommunicationEventListener l)
    {
        // The class key is resolved the same way as in add; the listener is removed only if it was
        // registered under that same class.
        listenerList.remove(
                tester.communicationEventListenerClass == null?
                tester.communicationEventListenerClass = tester
                        .classForName(
                        "com.lanvebex.enovia"+
                        ".ecr"+
                        ".catlet"+
                        ".event"+
                        ".CommunicationEventListener" ):
                tester.communicationEventListenerClass,
                l);
    }

    /**
     * Static, so one cached Class is shared by every tester; it stays null until add, remove or
     * fire first resolves it.
     */
    static Class communicationEventListenerClass;

    public void fireCommunicationEvent(CommunicationEvent commandEvent) {

        Object[] listeners = listenerList.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i=listeners.length-2; i>=0; i-=2) {
            // Identity comparison against the cached class: only entries registered under
            // CommunicationEventListener receive the event.
            if (listeners[i]==
                (tester.communicationEventListenerClass == null ?
                tester.communicationEventListenerClass = tester
                    .classForName(
                        "com.lanvebex.enovia"+
                        ".ecr"+
                        ".catlet"+
                        ".event"+
                        ".CommunicationEventListener") :
                tester.communicationEventListenerClass)) {
                ((CommunicationEventListener)listeners[i+1]).communicationEventReceived(
                    commandEvent);
            }
        }

    };
  
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
   * can sit inside the conditional expressions above without a try block.
   */
  static Class classForName(String className)
  {
      try
      {
          return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
  
}
