package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Creates a deliverable on an ECO.
 */
public class CreateDeliverableCommand extends AddObjectCommand implements ChangeMgmtDynamicPromptCallbackListener { 

  /**
   * Search command that lists the deliverable (action) types offered by the master catlet and
   * hands the chosen objects back to it for creation.
   */
  private ECOTreeNode currentNode = null;
  private String theType = "ENOVIA_AFLAction";
  private Trace ECOTrace = Trace.getInstance("ECOTrace");
  private Hashtable actionTypesAndAliases = null;

  // fields to manage event handling
  //
  private EventListenerList listenerList = null;

//-----------------------------------------------------------------------------
//----- The following method are called through the CATWeb framework
//-----------------------------------------------------------------------------

//-----------------------------------------------------------------------------
/**
 * initialize().  Called by CATWeb framework, when the command is created.
 *
 */
//-----------------------------------------------------------------------------
public void initialize() 
{
  // always call super class
  //
  super.initialize();
  // Listeners must be registered here, before start or getListOfTypes fire events, because
  // listenerList is created only in this method.
  ECOTrace.println( "********** CreateDeliverableCommand.initialize() **********", 5);

  // instantiate a listener list
  //
  listenerList = new EventListenerList();

  // get the catlet
  ECOCATlet masterCATlet = ((ECOCATlet) getMasterCATlet());
    
  // add listeners
  addChangeMgmtCommandEventListener(masterCATlet);
  addChangeMgmtDynamicPromptEventListener(masterCATlet);
} // end initialize()
    
//-----------------------------------------------------------------------------
/**
 * start().  called by CATWeb when the command is started.  We
 * fire a ChangeMgmtCommandEvent and notify the command listeners
 * that the command has started.
 * 
 */
//-----------------------------------------------------------------------------
public void start()
{
  ECOTrace.println( "********** CreateDeliverableCommand.start() **********", 5);

  // fire an event for the listeners to do ECO-specific work
  //
  fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null, "addDeliverable"));
  
  // notify the world that we are here
  fireCommandEvent( new CommandEvent( (Command)this, (Command)this,
				      1));
} // end start()

  //-----------------------------------------------------------------------------
  //----- The following method handles a callback from a ChangeMgmtEvent
  //-----------------------------------------------------------------------------
  /**
   * changeMgmtDynamicPromptCallback.  Called by a catlet in response to a 
   * ChangeMgmtEvent.
   */
public void changeMgmtDynamicPromptCallback(Hashtable x, ECOTreeNode node)
{
  // The catlet answers the prompt event synchronously through this callback, so getListOfTypes can
  // read the table right after firing the event; the node argument is not used.
  actionTypesAndAliases = x;
} // end changeMgmtDynamicPromptCallback(java.util.Hashtable, ECOTreeNode)


// ==================================================================
// ================= search dialog methods
// ==================================================================

//-----------------------------------------------------------------------------
/**
 * getListOfTypes().  Returns the list of types for the "where" type combo
 * list.   Fires a ChangeMgmtDynamicPromptEvent in order to retrieve the
 * list of deliverable(action) types.
 *
 * @returns a String[] containing the list of deliverable types, or null
 * if none were returned
 */
  //-----------------------------------------------------------------------------
  public String[] getListOfTypes() {
    // Only the keys of the callback table become types; the aliases stored as values are not shown
    // in the list.
    String[] theTypeList = null;

    ECOTrace.println( "********** CreateDeliverableCommand.getListOfTypes() **********", 5);
    
    // Determine the valid action types by firing an event
    // that the listening catlet answers through the callback
    fireChangeMgmtDynamicPromptEvent(
      new ChangeMgmtDynamicPromptEvent(this, "getDelivTypes", null));
    ECOTrace.println("CreateDeliverabelCommand:  firing ChangeMgmtDynamicPromptEvent with getTypes", 4);
    
    // If no catlet answered, the table stays null and the method returns null; a table from an
    // earlier call is reused if the catlet does not reply again.
    if (actionTypesAndAliases != null) {
      theTypeList = new String[actionTypesAndAliases.size()];
      Enumeration i = actionTypesAndAliases.keys();
      int j = 0;
      while(i.hasMoreElements()) {
        // Hashtable key order is unspecified, so the configured default type is moved into place
        // afterwards by reorderlistofTypes.
        theTypeList[j] = (String)(i.nextElement());
        ECOTrace.println(j + "  " + theTypeList[j]);
        j++;
      }
      String tmp = ChangeMgmtConstants.getString("DefaultSearchActionType");
      theTypeList = reorderlistofTypes(theTypeList, tmp);
    } 
    else {
      System.out.println("ECONtbkView.fillTypeList():  " +
        "ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
    }
    return theTypeList;
  }

//-----------------------------------------------------------------------------
/**
 * okModification().  called by AddObjectCommand.  Wraps up the search and
 * sends the selection back to the catlet to actually add the 
 * deliverable into the database.
 *
 */
  //-----------------------------------------------------------------------------
public void okModification() 
{
  // Every selection is sent with theType, which is always ENOVIA_AFLAction, regardless of the type
  // picked in the dialog.
  ECOTrace.println( "********** CreateDeliverableCommand.okModification() **********", 5);
  // send the selection back to the catlet and 
  // let it handle it from there
  //
  Vector res  = sd.srchCtrl.getSelection();
  ((ECOCATlet) (getMasterCATlet())).returnQueryResult(res, theType);
} // end okModification()


  //-----------------------------------------------------------------------------
  /**
   * getTitle().  Overrides super class method.  Writes a trace message and
   * returns the localized title for adding a deliverable.
   * 
   * @return a object containing the title.
   */
  //-----------------------------------------------------------------------------
public String getTitle() 
{
  ECOTrace.println( "********** CreateDeliverableCommand.getTitle() **********", 5);
  return EnoviaLanguage.ChangeManagementRB.getString("AddDeliv");
} // end getTitle()
  
//-----------------------------------------------------------------------------
/**
 * defineTopPanel().  Called by AddObjectCommand.  Since we don't want 
 * any identifier panel for actions, return null.
 *
 */
//-----------------------------------------------------------------------------
public JPanel defineTopPanel() 
{
  // Returning null suppresses the identifier panel that AddObjectCommand would otherwise build.
  return null;
} // end defineTopPanel()

//-----------------------------------------------------------------------------
/**
 * stop().  called by CATWeb when the command is stopped.  Hides the
 * search dialog and detaches this command from its buttons.
 *
 */
//-----------------------------------------------------------------------------
public void stop()
{
  ECOTrace.println( "********** CreateDeliverableCommand.stop() **********", 5);
    // sd may be null if the dialog was never opened, so it is checked before hiding it and
    // detaching this command from the OK and Cancel buttons.
    if (sd != null) {
	sd.setVisible(false);

      // Remove this command as listener of the dialog buttons.
      sd.OKButton.removeActionListener(this);
      sd.CancelButton.removeActionListener(this);
    }
} // end stop()
    
//-----------------------------------------------------------------------------
/**
 * isDeletable().  called by CATWeb to see if we want to be garbage-collected.
 *
 * @returns false
 */
//-----------------------------------------------------------------------------
public boolean isDeletable()
{
  ECOTrace.println( "********** CreateDeliverableCommand.isDeletable() **********", 5);
  // Returning false keeps this command alive, so the listeners registered in initialize stay in
  // place across uses.
  return false;
} // end isDeletable()

//-----------------------------------------------------------------------------
//----- The following methods are related to Events specific to this class.
//-----------------------------------------------------------------------------

//-----------------------------------------------------------------------------
/**
 * addChangeMgmtDynamicPromptEventListener().  Registers a listener for
 * ChangeMgmtDynamicPromptEvents.
 *
 * @param listener The ChangeMgmtDynamicPromptEventListener to add
 */
//-----------------------------------------------------------------------------
public synchronized void addChangeMgmtDynamicPromptEventListener
  (ChangeMgmtDynamicPromptEventListener listener) 
{
  ECOTrace.println( 
    "++++++++++ CreateDeliverableCommand:  addChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
  // The listener class is looked up once on first use and cached in a static field, and it serves
  // as the key in the class/listener pairs of EventListenerList.
  listenerList.add((dynamicPromptEventListenerClass == null)?
    (dynamicPromptEventListenerClass = 
      classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener")): 
      dynamicPromptEventListenerClass, listener);
} // end addChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener)

//-----------------------------------------------------------------------------
/**
 * addChangeMgmtCommandEventListener().  Registers a listener for
 * ChangeMgmtCommandEvents.
 *
 * @param listener The ChangeMgmtCommandEventListener to add
 */
//-----------------------------------------------------------------------------
public synchronized void addChangeMgmtCommandEventListener
  (ChangeMgmtCommandEventListener listener) 
{
  ECOTrace.println( 
    "++++++++++ CreateDeliverableCommand:  addChangeMgmtCommandEventListener() ++++++++++", 5);
  listenerList.add((commandEventListenerClass == null)?
    (commandEventListenerClass = 
      classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener")): 
      commandEventListenerClass, listener);
} // end addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener)

////-----------------------------------------------------------------------------
/**
 * fireChangeMgmtCommandEvent().  Notifies the registered
 * ChangeMgmtCommandEventListeners.
 *
 * @param x the ChangeMgmtCommandEvent to fire
 */
//-----------------------------------------------------------------------------
protected void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent x) 
{
  // Fires synchronously on the calling thread; a listener that throws stops the remaining
  // listeners from being notified.
  ECOTrace.println( 
    "++++++++++ CreateDeliverableCommand:  fireChangeMgmtCommandEventListener() ++++++++++", 5);
  // guaranteed to return a non-null array
  //
  Object[] listeners = listenerList.getListenerList();

  // process the listeners last to first, notifying
  // those that are interested in this event
  //
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
    // getListenerList holds alternating class and listener entries, so the loop steps by two and
    // compares the class by identity. For example, two registrations give length 4, and i visits 2
    // then 0.
    if (listeners[i] == ((commandEventListenerClass == null)?
        (commandEventListenerClass = 
          classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener")): 
          commandEventListenerClass)) {
      ((ChangeMgmtCommandEventListener)listeners[i+1]).changeMgmtCommandPerformed(x);            
    }
  }
} // end fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent)

//-----------------------------------------------------------------------------
/**
 * fireChangeMgmtDynamicPromptEvent().  Notifies the registered
 * ChangeMgmtDynamicPromptEventListeners.
 *
 * @param x the ChangeMgmtDynamicPromptEvent to fire
 */
//-----------------------------------------------------------------------------
protected void fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent x) 
{
  ECOTrace.println( 
    "++++++++++ ECONtbkView:  fireChangeMgmtDynamicPromptEvent() ++++++++++", 5);
  // guaranteed to return a non-null array
  //
  Object[] listeners = listenerList.getListenerList();
  System.out.println("The length of the list is " + listeners.length);

  // process the listeners last to first, notifying
  // those that are interested in this event
  //
  for (int i = listeners.length - 2; i >= 0; i -= 2) {
    // Only entries registered under the dynamic prompt listener class get the event; command
    // listeners in the same list are skipped.
    if (listeners[i] == ((dynamicPromptEventListenerClass == null)?
        (dynamicPromptEventListenerClass = 
          classForName("com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener")): 
          dynamicPromptEventListenerClass)) {
      System.out.println("It's a ChangeMgmtDynamicPromptEventListener");
      ((ChangeMgmtDynamicPromptEventListener)listeners[i+1]).changeMgmtDynamicPrompt(x);            
    }
  }
} // end fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent)

// ==================================================================
// ================= Class members
// ==================================================================

  
  
  // Listener classes used for event registration
  //
  static Class dynamicPromptEventListenerClass;
  /**
   * These are static and shared by all instances, and they are filled lazily by the add and fire
   * methods.
   */
  static Class commandEventListenerClass;
      
  // helper to get a class from its name.  Used for event registration.
  //
  static Class classForName(String name) {
    try{
      return Class.forName(name);
    } 
    catch (ClassNotFoundException e) {
      // Turns the checked lookup failure into an Error, so a missing listener class fails
      // registration instead of being ignored.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
} // end declaration of CreateDeliverableCommand class
