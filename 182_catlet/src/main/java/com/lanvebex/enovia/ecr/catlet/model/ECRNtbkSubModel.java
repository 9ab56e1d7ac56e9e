package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener;
import com.lanvebex.enovia.ecr.catlet.util.ECRTypeLinkStorageArray;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ECRNtbkSubModel
 *
 * <b>Description:</b> ECR Notebook Submodel. Data from Notebook Object to be passed
 * across Tree, Notebook, and Object Data Views
 *
 */
public class ECRNtbkSubModel implements vpmApplicationSubModel {
    
    private static final boolean DEBUG_FLAG = true;
    private PropertyChangeSupport propSupport = null;
    private ECRTreeNode displayNode = null;
    private ECRTreeNode scratchNode = null;
    private ECRTreeNode previousNode = null;
    private EventListenerList listenerList = null;
    private boolean update = true;
    private ECRTypeLinkStorageArray theArr = null;
    private String parType = null;
    public boolean createActionItem = true;
    public boolean addMode = false;
    public boolean wi_addMode = false;
    private ECRTreeNode deletedTreeNode = null;
    public static boolean showProp = true;

    private boolean wasSheetModeRowEdited = false;

    /** 
    * Holds the ECRTreeNode of the current row being edited
    * in sheetMode
    */
    private ECRTreeNode selectedRowTreeNode = null;
    private Trace ECRNtbkTrace = Trace.getInstance("ActionTrace");

    //  constructor
    public ECRNtbkSubModel()
    {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  Constructor ++++++++++", 5);

        propSupport = new PropertyChangeSupport(this);
        listenerList = new EventListenerList();

    }
    
    //  property change listener methods
    public void setDisplayNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setDisplayNode() ++++++++++", 5);

        // Both fields are updated before the deleted check, so a deleted node still becomes the
        // display node even though no event is sent for it.
        previousNode = displayNode;
        displayNode = node; 

        // Do not fire this property change event if the node that needs to be
        // displayed has been deleted!
        boolean flushOldNode = true;
        // The comparison is by reference. Only the exact instance passed to setDeletedTreeNode
        // suppresses the event.
        if (node == deletedTreeNode) {
            ECRNtbkTrace.println("+++++ setDisplayNode(): this node has been deleted. Not firing PropertyChange event +++++", 5);
            flushOldNode = false;
        }

        if (flushOldNode  == false ) {
            return;
        }

        // If node being passed in does NOT have a parent AND nodetype != ROOT
        if ( ( (ECRTreeNode)((DefaultMutableTreeNode)displayNode).getParent() == null )  &&
            ( ((EnovigatorNode)displayNode).getType().equals("ECR_TREE_ROOT") == false ) )
        {
            ECRNtbkTrace.println("ECRNtbkSubmodel: setDisplayNode:  Firing PropertyChange event with previous node/displaynode]");
            // Property names "1", "2" and "4" tell listeners which action made the change: "1" for
            // display and promote, "2" for search, "4" for copy.
            firePropertyChange("1", previousNode, displayNode);
        }
        else
        {
            ECRNtbkTrace.println("ECRNtbkSubmodel: setDisplayNode:  Firing PropertyChange event with null/displaynode]");
            firePropertyChange("1", null, displayNode);
        }
        return;

    }

    public void setPreviousNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setPreviousNode() ++++++++++", 5);

        previousNode = node;

    }

    public void setPromoteNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setPromoteNode() ++++++++++", 5);

        // The node being promoted is kept as the previous node. A new ECO node is built for
        // display, so listeners see a fresh node rather than the promoted one.
        previousNode = node;
        // Show the Create New ECO Panel
        displayNode = new ECRTreeNode("ENOVIA_ECO");
        ((EnovigatorNode)displayNode).setDerivedType("");

        ECRNtbkTrace.println("ECRNtbkSubModel:  setPromoteNode() FIRING  propertyChangeEvent with 1", 4);
        firePropertyChange("1", previousNode, displayNode);

    }

    // Resets the display node without firing a property change event.
    public void resetDisplayNode(ECRTreeNode node)    {

        // Unlike setDisplayNode, this leaves previousNode unchanged and sends no event.
        displayNode = node;

    }

    public void setDeletedTreeNode(ECRTreeNode node)    {
        // Marks the node that setDisplayNode must not announce. It stays set until it is replaced.
        deletedTreeNode = node;
    }

    /**
     *  Method to toggle between Add and Edit(Update) calls
     */
    public void setUpdateFlag(boolean updateFlag) {
        update = updateFlag ;
    }

    // Sheet mode editing state
    public void setWasSheetModeRowEdited(boolean sheetRowEdited) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setWasSheetModeRowEdited ++++++++++", 5);
        wasSheetModeRowEdited = sheetRowEdited ;
    }

    public void setSelectedRowTreeNode(ECRTreeNode treenode) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setSelectedRowTreeNode ++++++++++", 5);
        selectedRowTreeNode = treenode ;
    }
    
    /**
     *  Sets the node used by the persistence events; only traces a type
     *  mismatch with the display node.
     */
    public void setScratchNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setScratchNode() ++++++++++", 5);

        scratchNode = node;
        // A type mismatch is only traced. The scratch node is kept either way, and no check is
        // made while the display node is null.
        if ((displayNode != null) && (((EnovigatorNode)(displayNode)).getType().equals(
                                       ((EnovigatorNode)(scratchNode)).getType())==false))
        {
            ECRNtbkTrace.println("[ECRNtbkSubModel: setScratchNode(): scratch node type does not match display node type");
            ECRNtbkTrace.println("scratch [" + ((EnovigatorNode)(scratchNode)).getType() + "] display [" + ((EnovigatorNode)(displayNode)).getType() + "]");
        }

    }

    public void setCopyNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setCopyNode() ++++++++++", 5);
        
        // The new ECR node takes over only the derived type of the source node. Listeners to
        // property "4" get the source node as the old value.
        previousNode = node;
        displayNode = new ECRTreeNode("ENOVIA_ECR");
        String derivedType = ((EnovigatorNode)previousNode).getDerivedType();
        System.out.println("This is the derived type of the node:" + derivedType);
         ((EnovigatorNode)displayNode).setDerivedType(derivedType);

        firePropertyChange("4", previousNode, displayNode);
        // If no listener gave the new node a name during the event, the copy is dropped and the
        // display node becomes null.
        if ((displayNode != null) && (((EnovigatorNode)(displayNode)).getName().trim().equals("")))
        {
            displayNode = null;
        }

    }

    //  property change listener methods
    public void setSearchNode(ECRTreeNode node)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  setSearchNode() ++++++++++", 5);

        previousNode = displayNode;
        displayNode = node; 
        
        ECRNtbkTrace.println("ECRNtbkSubModel:  setSearchNode() FIRING  propertyChangeEvent with 2", 4);

        // A previous node with a blank name and an empty attribute list is sent as null, so
        // listeners do not get an empty placeholder as the old value.
        if ((previousNode != null) && (((EnovigatorNode)(previousNode)).getName().trim().equals("")) &&
                    (((((EnovigatorNode)(previousNode)).getNode()).AttributeList.length == 0)))
        {
            previousNode = null;
        }
            
        firePropertyChange("2", previousNode, displayNode);

        // Listeners get the node as it is first. After the event, a node whose name is still blank
        // is dropped, so getDisplayNode then returns null.
        if ((displayNode != null) && (((EnovigatorNode)(displayNode)).getName().trim().equals("")))
        {
            displayNode = null;
        }

        return;

    }

    // Method to set the Type of Linked WI for which table values need to be retrieved
    public void setStorageArray(ECRTypeLinkStorageArray arr, String type) {
        // Both getWiLinkTypes overloads and getWiLinkActionTypes use theArr. They fail until this
        // method has been called with a storage array.
        theArr = arr;
        parType = type;
    }

    public String getParentType () {

        return parType;
    }

    public Vector getWiLinkTypes(String sTab) {
        return theArr.getlinkTypes(sTab);
    }

    public Vector getWiLinkTypes(String sTab, String sLink) {
        return theArr.getlinkTypes(sTab, sLink);
    }
    public Vector getWiLinkActionTypes(String sTab, String sLink) {
        return theArr.getActionTypes(sTab, sLink);
    }


    public ECRTreeNode getPreviousNode()    {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getPreviousNode() ++++++++++", 5);
        return previousNode;
    }

    public ECRTreeNode getDisplayNode()    {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getDisplayNode() ++++++++++", 5);
        return displayNode;
    }

    public boolean getUpdateFlag()    {
        return update;
    }

    // Sheet mode editing state
    public boolean getWasSheetModeRowEdited() {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getWasSheetModeRowEdited ++++++++++", 5);
        return wasSheetModeRowEdited;
    }

    public ECRTreeNode getSelectedRowTreeNode() {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  getSelectedRowTreeNode ++++++++++", 5);
        return selectedRowTreeNode;
    }

    //  BEGIN
    //  ECRPersistence methods

    /**
     *  Fires "updateWI" when updating an existing work item,
     *  otherwise "saveWI".
     */
    public void saveWI()    {
        // An update is sent only when the update flag is set and addMode is off. If either
        // condition fails, the work item is saved as new.
        if ((update == true) && (addMode == false))
        {
            ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveWI() (updating )  ++++++++++", 5);

            //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
            ECRNtbkTrace.println("ECRNtbkSubModel:updateWI Firing ECRPersistenceEvent", 4);

            // Every persistence event except saveEco and saveECRCopy carries the scratch node, so
            // setScratchNode must be called first. Otherwise listeners receive a null or stale
            // node.
            fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateWI"));
        }
        else
        {
            ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveWI() ++++++++++", 5);

            //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
            ECRNtbkTrace.println("ECRNtbkSubModel:saveWI Firing ECRPersistenceEvent", 4);

           
            fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveWI"));
             
        }
    }

    /**
     *  Saves a copy of an ECR; the node name is taken from its "V_name" value.
     */
    public void saveECRCopy(ECRTreeNode workingNode)    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveECRCopy ++++++++++", 5);

        // Set this field to the name of the ECR
        ((EnovigatorNode)workingNode).setName(((EnovigatorNode)workingNode).getValue("V_name"));
        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:  saveECRCopy() FIRING  ECRPersistenceEvent with ");
        // Dumps the node contents for tracing before it is handed to the listeners.
        workingNode.dump();

        fireECRPersistenceEvent(new ECRPersistenceEvent(this, workingNode, "saveECRCopy"));

    }

    /**
     *  Fires "saveAssoc" for the scratch node.
     */
    public void saveAssoc()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveAssoc() ++++++++++", 5);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:saveAssoc Firing ECRPersistenceEvent", 4);

        fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveAssoc"));

    }

    /**
     *  Fires "updateAttach" for the scratch node.
     */
    public void updateAttach()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  updateAttach() ++++++++++", 5);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:udpateAttach Firing ECRPersistenceEvent", 4);

        fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateAttach"));

    }
    
    /**
     * Fires "saveEco" for the given node.
     */
    public void saveEco(ECRTreeNode workingNode) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveEco ++++++++++", 5);
        ECRNtbkTrace.println("ECRNtbkSubModel:  saveEco() FIRING  ECRPersistenceEvent with saveEco", 4);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        fireECRPersistenceEvent(new ECRPersistenceEvent(this, workingNode, "saveEco"));

    }

    /**
     *  Fires "updateDeliv" when updating, otherwise "saveNewDeliv"
     *  or "updateDeliv" depending on createActionItem.
     */
    public void saveDeliv()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveDeliv() ++++++++++", 5);

         // wi_addMode == true implies create mode
         if ( (update == true) && (wi_addMode == false) )
         {
            ECRNtbkTrace.println("ECRNtbkSubModel:saveNewDeliv() Firing ECRPersistenceEvent-updateDeliv", 4);
            fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateDeliv"));

        }
        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        else
        {
            ECRNtbkTrace.println("ECRNtbkSubModel:saveNewDeliv() Firing ECRPersistenceEvent-saveNewDeliv", 4);

            // Create Action Item is checked. So create a new deliv for the selected WI.
            if( createActionItem == true)
            {
                fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveNewDeliv"));
            }
            else
            {
                fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateDeliv"));
            }
        }
    }

    /**
     *  Adding a New Link.
     */
    public void saveNewLink()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveNewLink() ++++++++++", 5);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:saveNewLink Firing ECRPersistenceEvent", 4);

        fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveNewLink"));

    }

    /**
     *  Adding a New Link to existing WI.
     */
    public void saveExistingLink()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  saveExistingLink() ++++++++++", 5);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:saveExistingLink Firing ECRPersistenceEvent", 4);
        fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "saveExistingLink"));

    }

    /**
     *  Fires "updateAffected" for the scratch node.
     */
    public void updateAffected()    {

        ECRNtbkTrace.println("++++++++++ ECRNtbkSubModel:  updateAffected() ++++++++++", 5);

        //  allow the saveObject, (the ECRPersistenceListener), to write the data out to the database
        ECRNtbkTrace.println("ECRNtbkSubModel:saveAffected Firing ECRPersistenceEvent", 4);
        fireECRPersistenceEvent(new ECRPersistenceEvent(this, scratchNode, "updateAffected"));

    }

    //  add a property change listener
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)    {
        propSupport.addPropertyChangeListener(listener);
    }

    //  removes a property change listener
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)    {
        propSupport.removePropertyChangeListener(listener);
    }

    //  notify the property change listeners
    public void firePropertyChange(String str, Object oldObject, Object newObject) {
        // Listeners are called on the caller's thread, in the order PropertyChangeSupport holds
        // them. No event is sent when the old and new values are equal and not null.
        propSupport.firePropertyChange(str, oldObject, newObject);
    }




    //  ECRPersistence Event Management

    //  add the listener to the multicaster
    public synchronized void addECRPersistenceEventListener(ECRPersistenceEventListener listener)    {
        // The listener class is looked up once and cached in eventListenerClass. Add, remove and
        // fire must all use this same class object, or removal and dispatch will not match the
        // entry.
        listenerList.add(eventListenerClass == null ? (eventListenerClass = classForName("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener")) : eventListenerClass, listener);

    }

    //  remove the listener to the multicaster
    public synchronized void removeECRPersistenceEventListener(ECRPersistenceEventListener listener)    {

        listenerList.remove(eventListenerClass == null ? (eventListenerClass = classForName("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener")) : eventListenerClass, listener);

    }

    //  notify the listeners, last registered first
    protected void fireECRPersistenceEvent(ECRPersistenceEvent event)    {

       Object listeners[] = listenerList.getListenerList();
  
       for (int i = listeners.length-2; i>=0; i-=2)
       {
          // Only listeners registered under the ECRPersistenceEventListener class are called;
          // entries of any other class in the list are passed over.
          if (listeners[i]==(eventListenerClass == null ? (eventListenerClass = classForName("com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener")) : eventListenerClass))
          {
             ((ECRPersistenceEventListener)listeners[i+1]).workItemsPersistenceEventPerformed(event);
          }
       }

    }

    //  END
    //  ECRPersistenceEvent methods

    static Class eventListenerClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class classForName(String s)    {
           try
           {
              return Class.forName(s);
           }
           catch(ClassNotFoundException classnotfoundexception)
           {
              throw new NoClassDefFoundError(classnotfoundexception.getMessage());
           }
    }
}
