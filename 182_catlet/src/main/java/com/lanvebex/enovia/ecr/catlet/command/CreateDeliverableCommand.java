/*
 * An add-object command for deliverables that first tells its ECR command listeners
 * "addDeliverable" and then fires a generic command event. When the user confirms the dialog, it
 * passes the current search selection to the master catlet under a fixed type. initialize has to
 * run before anything else: it creates the listener list and registers the master catlet as both a
 * command listener and a dynamic-prompt listener. getListOfTypes fires a "getActionTypes" prompt.
 * It then reads whatever table wiDynamicPromptCallbackTypes has stored, and reorders that table's
 * keys so the configured default type comes first.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class CreateDeliverableCommand extends AddObjectCommand implements ECRDynamicPromptCallbackTypesListener {
    private ECRTreeNode currentNode = null;
    /**
     * Passed as the type of every query result handed back in okModification.
     */
    private String theType = "ENOVIA_AFLAction";
    private Trace              ECRTrace                  = Trace.getInstance("ECRTrace");
	/**
	 * Set only by wiDynamicPromptCallbackTypes. It stays null until a non-empty table arrives, and
	 * an empty table leaves the previous value in place.
	 */
	private Hashtable actionTypesAndAliases = null;
	/**
	 * Created in initialize. The add and fire methods dereference it, so they depend on initialize
	 * having run first.
	 */
	private EventListenerList listenerList = null;

/*--------------------------------------------------------------
Method:     initialize
Description: Initializes the UI's view and model
--------------------------------------------------------------*/
	public void initialize()
	{
		super.initialize();
		ECRTrace.println("********** CreateDeliverableCommand.initialize() **********", 5);
		listenerList = new EventListenerList();
		
		ECRCATlet theMasterCat = (ECRCATlet)getMasterCATlet();
		ECRNtbkSubModel theCurrentNtbk =(ECRNtbkSubModel) theMasterCat.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");
		
		theCurrentNtbk.setUpdateFlag(false);

	    // Registering the master catlet here is what lets start and getListOfTypes reach it. Both
	    // listener kinds share one list and are told apart by the class they were added under.
	    addECRCommandEventListener(theMasterCat);
	    addECRDynamicPromptEventListener(theMasterCat);
		}

/*--------------------------------------------------------------
Method:     start
Description: Starts this command: notifies the command listeners
and fires the command event.
--------------------------------------------------------------*/
public void start()
	{
		ECRTrace.println("********** CreateDeliverableCommand.start() **********", 5);
		// The "addDeliverable" name is how the catlet tells which ECR command was performed; the
		// two middle arguments are passed as null.
		ECRCommandEvent e1 = new ECRCommandEvent(this, null, null, "addDeliverable");
		fireECRCommandEvent (e1);
		// Fired after the ECR event, so listeners of the generic event are notified only once the
		// catlet has already received "addDeliverable".
		CommandEvent ce = new CommandEvent(this, this, 1);
		fireCommandEvent(ce);
	}


public void wiDynamicPromptCallbackTypes(ECRTreeNode theNode, Hashtable theCallbackTypesAndAliasesHashtable) {
        ECRTrace.println("++++++++++  CreateDeliverableCommand:  wiDynamicPromptCallbackTypes() ++++++++++",5);

        // An empty table is only traced. actionTypesAndAliases keeps whatever it held before,
        // which may still be null.
        if (theCallbackTypesAndAliasesHashtable.isEmpty())
		{
		ECRTrace.println("++++++++++  CreateDeliverableCommand:  WARNING!!! table got from catlet is empty check catlet and model!!!!! ++++++++++", 5);
		}
        else
		{
		System.out.println("Filling the Action Types Table");
		// Only the reference is stored, so later changes the caller makes to the same Hashtable
		// are visible here.
		actionTypesAndAliases = theCallbackTypesAndAliasesHashtable;
		}
	}

public String[] getListOfTypes()
	{
	ECRTrace.println("********** CreateDeliverableCommand.getListOfTypes() **********", 5);
	String []reorderedArray=null;
	
    //GET list of types (raw, unsorted); the catlet answers through wiDynamicPromptCallbackTypes
    fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this,"getActionTypes",""));
    ECRTrace.println("CreateDeliverabelCommand:  firing ECRDynamicPromptEvent with getTypes",4);

	// If no non-empty table has been stored by the time the prompt event returns, this branch is
	// skipped and the method returns null.
	if(actionTypesAndAliases!= null){
		int tableSize=actionTypesAndAliases.size();
		ECRTrace.println("The number of action types is " +tableSize);
		String [] listOfActionTypes = new String[tableSize];

		// Hashtable key order is unspecified. The array is therefore in arbitrary order until
		// reorderlistofTypes moves the default type to the top.
		Enumeration actionTypeTableOfElements = actionTypesAndAliases.keys();
		int counter = 0;
		while (actionTypeTableOfElements.hasMoreElements()) {
			listOfActionTypes[counter] = (String)actionTypeTableOfElements.nextElement();
			ECRTrace.println(counter +"  " +listOfActionTypes[counter]);
			counter++;
			}
		//grab the default action type
		String defaultSearchActionType = ECRConstants.getString("DefaultSearchActionType");
		//	reorder the list to get the specified types at top
		reorderedArray=reorderlistofTypes(listOfActionTypes, defaultSearchActionType);
		}
	else
	System.out.println("ECONtbkView.fillTypeList():  ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
	// Null when no table was available; otherwise the reordered array of type keys, whose length
	// equals the table size.
	return reorderedArray;
	}

/*--------------------------------------------------------------
Method:     okModification
Description: Called when the user hits the OK button of the 
command's associated dialog.
--------------------------------------------------------------*/
	public void okModification()
	{
		ECRTrace.println("********** CreateDeliverableCommand.okModification() **********", 5);
		Vector theSelectedItems = sd.srchCtrl.getSelection();
		ECRCATlet theMasterCat = (ECRCATlet) getMasterCATlet();
		// The selection is handed over together with theType, so every result from this command is
		// reported under that one type.
		theMasterCat.returnQueryResult(theSelectedItems, theType);
	}

/*--------------------------------------------------------------
Method:     getTitle
Description: Returns the title of this command's user dialog,
or null if no title is required.
--------------------------------------------------------------*/
	public String getTitle()
	{
	  ECRTrace.println("********** CreateDeliverableCommand.getTitle() **********", 5);
	  // The dialog title comes from the ECR resource bundle key "AddDeliv".
	  return EnoviaLanguage.ECRRB.getString("AddDeliv");
	}

/*--------------------------------------------------------------
Method:     defineTopPanel
Description: Returns a JPanel to be placed at the top of the 
command's associated dialog, or null if no top panel is required.
--------------------------------------------------------------*/
	public JPanel defineTopPanel()
	{
	return null;
	}
	
	
/*--------------------------------------------------------------
Method:     stop
Description: Stops the command.
--------------------------------------------------------------*/
    public void stop()
    {
        ECRTrace.println("********** CreateDeliverableCommand.stop() **********", 5);
        // The null check lets stop be called before a dialog exists. Removing this command from
        // the OK and Cancel buttons stops a hidden dialog from calling back into it.
        if (sd != null)
        {
            sd.setVisible(false);
            sd.OKButton.removeActionListener(this);
            sd.CancelButton.removeActionListener(this);
        }
    }
	
/*--------------------------------------------------------------
Method:     isDeletable
Description: Returns true if this command can be deleted
(i.e. if it should be removed from the command stack, when its
done).
--------------------------------------------------------------*/
	public boolean isDeletable(){
	ECRTrace.println("********** CreateDeliverableCommand.isDeletable() **********", 5);
	return false;
	}
	
public synchronized void addECRDynamicPromptEventListener(ECRDynamicPromptEventListener l)
	{
	ECRTrace.println("++++++++++ CreateDeliverableCommand:  addECRDynamicPromptEventListener() ++++++++++",5);
	listenerList.add(ECRDynamicPromptEventListener.class, l);
	}
	
public synchronized void addECRCommandEventListener(ECRCommandEventListener l)
	{
	ECRTrace.println("++++++++++ CreateDeliverableCommand:  addECRCommandEventListener() ++++++++++",5);
	listenerList.add(ECRCommandEventListener.class, l);
	}
	
	protected void fireECRCommandEvent(ECRCommandEvent event)
	{
	ECRTrace.println("++++++++++ CreateDeliverableCommand:  fireECRCommandEventListener() ++++++++++",5);
	Object[] list = listenerList.getListenerList();
	// EventListenerList keeps class and listener pairs in one flat array. Starting two from the
	// end and stepping back by two visits the newest registrations first and checks only the class
	// slot of each pair.
	for (int i = list.length - 2; i >= 0; i -= 2)
		{
		Class selectionListenerClass = ECRCommandEventListener.class;
		// Compared by identity, so only entries added under exactly ECRCommandEventListener.class
		// receive wiCommandPerformed.
		if (list[i] == selectionListenerClass)
			{
			((ECRCommandEventListener) list[i + 1]).wiCommandPerformed(event);
		}
		}
	}
	
protected void fireECRDynamicPromptEvent(ECRDynamicPromptEvent event)
	{
	ECRTrace.println("++++++++++ ECONtbkView:  fireECRDynamicPromptEvent() ++++++++++",5);
	Object[] list = listenerList.getListenerList();
	System.out.println("The length of the list is "+list.length);
	// Same pair walk as above. Every entry added under ECRDynamicPromptEventListener.class gets
	// wiDynamicPrompt, which includes the master catlet registered in initialize.
	for (int i = list.length - 2; i >= 0; i -= 2)
		{
		Class selectionListenerClass = ECRDynamicPromptEventListener.class;
		if (list[i] == selectionListenerClass)
			{
			 System.out.println("It's a ECRDynamicPromptEventListener");
			 ((ECRDynamicPromptEventListener) list[i + 1]).wiDynamicPrompt(event);
		}
		}
	}
}
