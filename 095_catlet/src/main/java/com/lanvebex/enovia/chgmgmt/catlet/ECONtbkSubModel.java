package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * Submodel for the change order notebook panels
 * 
 */

public class ECONtbkSubModel implements vpmApplicationSubModel {

	private static final boolean debug = true;
	
    /**
     * This is null whenever the node last handed in reports itself unsaved. The save methods use
     * null here to choose between creating and updating.
     */
    private ECOTreeNode displayNode = null;
	private ECOTreeNode previousNode = null;
	private EventListenerList listenerList = null;
	
	private PropertyChangeSupport propSupport = null;
    private Graph displayGraph = null;
	private Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
	public boolean addMode = false;
    public boolean wi_addMode = false;
	private boolean wasSheetModeRowEdited = false;
	private ECOTreeNode selectedRowTreeNode = null;
	private ActionTypeLinkStorageArray theArr = null;
	private String parType = null;	
	private ECOTreeNode deletedTreeNode = null;
    /**
     * This is static, so the value is shared by every instance of the submodel.
     */
    public static boolean showProp = true;




/**
 * Constructor
 */
public ECONtbkSubModel() {
    super();
    ECONtbkTrace.println ("++++++++++ ECONtbkSubModel:  constructor ++++++++++",5);
	propSupport = new PropertyChangeSupport(this);
  	listenerList = new EventListenerList();
}

/**
 * Compares two Corba dates
 * @param d1 com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba
 * @param d2 com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba
 * @return boolean
 */
private static final boolean dateCorbasEqual(DateCorba d1, DateCorba d2) {

  // debug is a compile-time constant set to true, so every comparison prints to standard output. A
  // null argument throws NullPointerException.
  if (debug) {
    System.out.println("d1.year  => "+d1.year+" d2.year => "+d2.year);
    System.out.println("d1.month => "+d1.month+" d2.month => "+d2.month);
	System.out.println("d1.day   => "+d1.day+" d2.day => "+d2.day);
	System.out.println("d1.hour  => "+d1.hour+" d2.hour => "+d2.hour);
    System.out.println("d1.min   => "+d1.min+" d2.min => "+d2.min);
    System.out.println("d1.sec   => "+d1.sec+" d2.sec => "+d2.sec);
  }

  // All six fields must match. There is no tolerance, so a one-second difference makes the dates
  // unequal.
  return ((d1.year == d2.year) &&
		(d1.month == d2.month) &&
		(d1.day == d2.day) &&
		(d1.hour == d2.hour) &&
		(d1.min == d2.min) &&
		(d1.sec == d2.sec));
  }

/**
 * Set the storage array
 * @param action_link_list  com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray
 * @param parentType  String
 */

public void setStorageArray (ActionTypeLinkStorageArray action_link_list, String parentType) {
	theArr = action_link_list;
	parType = parentType;	

}

/**
 * Get the parent type
 */

public String getParentType () {
	return parType;
	
}

/**
 * Given a typeString get a vector of link types specifiable to W.I.s contained under that type
 * @param typeString String
 */


public Vector getWiLinkTypes (String typeString) {
    // setStorageArray must be called first; until then theArr is null and these lookups throw.
    return theArr.getlinkTypes (typeString);
    
}

/**
 * Given one ECO type and a link type get a vector of link types specifiable to W.I.s contained under that type
 * @param typeString    String
 * @param linkTypeString String
 */


public Vector getWiLinkTypes (String typeString, String linkTypeString) {
    return theArr.getlinkTypes (typeString, linkTypeString);

}

/**
 * Given one ECO type and a second type string get a vector of action types specifiable to a W.I. link contained under that type
 * @param typeString String
 * @param action_typeString String
 */

public Vector getWiLinkActionTypes (String typeString, String action_typeString) {
    return theArr.getActionTypes (typeString, action_typeString);
    
}



/**
 * Sets the ChangeOrder node to be displayed. This will either be a new node or an existing eco
 * @param aNode new ChangeOrder Node
 */
public void setDisplayNode(ECOTreeNode aNode) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setDisplayNode() ++++++++++",5);
	boolean needToUpdatePreviousNode = true;
	boolean bClearValue = false;
	if(previousNode!= null && displayNode != null && aNode!= null) {
		// The previous node is kept when it is the tree root and the incoming node has the same
		// name as the one already shown. Re-selecting the same entry from the root then leaves the
		// root as the remembered previous node.
		if(((EnovigatorNode)previousNode).getType().equals("ECO_TREE_ROOT") && ((EnovigatorNode) displayNode).getName().equals(((EnovigatorNode)aNode).getName())) {
			ECONtbkTrace.println("+++++ previousNode need not be set to displayNode here +++++",5);
			// The event below still fires; only the remembered previous node is left unchanged.
			needToUpdatePreviousNode = false;
		}

		// This adds two conditions to the one above: the shown node is not the root itself, and a
		// deletion is pending. Both are needed before the event is forced out with a null old
		// value.
		if(((EnovigatorNode)previousNode).getType().equals("ECO_TREE_ROOT") && ((EnovigatorNode) displayNode).getName().equals(((EnovigatorNode)aNode).getName()) && !((EnovigatorNode) displayNode).getName().equals("ECO_TREE_ROOT") &&(deletedTreeNode != null)) {
			 bClearValue = true;
		}

	}
	if(needToUpdatePreviousNode)
		previousNode = displayNode;
	displayNode = aNode;

	ECONtbkTrace.println("ECONtbkSubModel:  setDisplayNode() FIRING  propertyChangeEvent with 1",4);
	// A node just marked as deleted is never announced to listeners. deletedTreeNode is cleared
	// only in the else branch, so it stays pending until a different node is displayed.
	if(aNode == deletedTreeNode) {
	ECONtbkTrace.println("+++++ setDisplayNode(): this node has been deleted. Not firing PropertyChange event +++++",5);
	} else {
	if(bClearValue) {
	ECONtbkTrace.println("+++++ propertychange withe null value +++++",5);
	// PropertyChangeSupport skips firing when the old and new values are equal and non-null. A
	// null old value guarantees listeners hear this event even when previousNode equals
	// displayNode.
	firePropertyChange("1", null, displayNode);
	} else {
	firePropertyChange("1", previousNode, displayNode);
	}


    // The pending deletion is consumed once an event has gone out, so the next setDisplayNode
    // starts clean.
    deletedTreeNode = null;
	}
	//An unsaved node is not kept as the display node
	if (displayNode!= null) 
	{
		if (!displayNode.isSaved())
			displayNode=null;
	
	}
}

/**
 * This replaces the shown node silently, with no event and no change to previousNode.
 */
public void resetDisplayNode (ECOTreeNode node) {
    displayNode = node;
}

/**
 * The node recorded here suppresses the next property event for that same node in setDisplayNode.
 */
public void setDeletedTreeNode(ECOTreeNode deletedNode) {
	deletedTreeNode = deletedNode;

}

/**
 * Sets the display graph
 * @param graph graph to be displayed
 */
public void setDisplayGraph(Graph graph) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setDisplayGraph() ++++++++++",5);
	// The old value of this event is a node while the new value is a graph. Listeners of "8" must
	// not assume both values share a type.
	previousNode = displayNode;
	displayGraph = graph;
	ECONtbkTrace.println("ECONtbkSubModel:setDisplayGraph Firing PropertyChangeEvent",5);
	firePropertyChange("8", previousNode, displayGraph);
}

/**
 * Sets the ChangeOrder node to be copied. A new node with the same derived type
 * becomes the display node
 * @param aNode existing ChangeOrderNode
 */
public void setCopyNode(ECOTreeNode aNode) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setCopyNode() ++++++++++",5);
	// The source node becomes previousNode so listeners get it as the old value. Its derived type
	// is copied onto the new node.
	previousNode = aNode;
	displayNode = new ECOTreeNode("ENOVIA_ECO");
	String previousDerivedType = ((EnovigatorNode) previousNode).getDerivedType();	
	System.out.println("This is the derived type of the node:"+previousDerivedType);
	((EnovigatorNode)displayNode).setDerivedType(previousDerivedType);

	ECONtbkTrace.println("ECONtbkSubModel:  setCopyNode() FIRING  propertyChangeEvent with 3",4);
	// Listeners tell copy, version, display, clear and graph events apart by property name: "4"
	// for copy, "3" for version, "1" for display, "2" for clear and "8" for graph.
	firePropertyChange("4", previousNode, displayNode);
	// If the freshly created node reports unsaved, displayNode becomes null. A later saveEco then
	// fires "saveEco" and creates a new object rather than updating the source node.
	if (displayNode!= null) 
	{
		if (!displayNode.isSaved())
			displayNode=null;

	}
}

/**
 * Sets the ChangeOrder node to be versioned. A new node with the same derived type
 * becomes the display node
 * @param aNode existing ChangeOrderNode
 */
public void setVersionNode(ECOTreeNode aNode) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setVersionNode() ++++++++++",5);
	previousNode = aNode;
	displayNode = new ECOTreeNode("ENOVIA_ECO");
	String previousDerivedType = ((EnovigatorNode) previousNode).getDerivedType();
	System.out.println("This is the derived type of the node:"+previousDerivedType);
	((EnovigatorNode)displayNode).setDerivedType(previousDerivedType);
	ECONtbkTrace.println("ECONtbkSubModel:  setVersionNode() FIRING  propertyChangeEvent with 3",4);
	firePropertyChange("3", previousNode, displayNode);
	// This applies the same rule as in setCopyNode: an unsaved version node is not kept for
	// display.
	if (displayNode!= null) 
	{
		if (!displayNode.isSaved())
			displayNode=null;

	}
}

/**
 * Sets whether the last selected row of the sheet view was edited
 * @param action boolean
 */
public void setWasSheetModeRowEdited(boolean action) {
   	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setWasSheetModeRowEdited ++++++++++",5);
	wasSheetModeRowEdited = action;

}

/**
 * Get whether the last selected row of the sheet view was edited
 * @return wasSheetmodeRowEdited
 */
public boolean getWasSheetModeRowEdited() {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  getWasSheetModeRowEdited ++++++++++",5);
	return wasSheetModeRowEdited;
}

/**
 * Set the last edited row of a sheetview
 * @param  lastRow TreeNode
 */
public void setSelectedRowTreeNode (ECOTreeNode lastRow) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setSelectedRowTreeNode ++++++++++",5);
	selectedRowTreeNode = lastRow;
}

/**
 * Get the last edited row of a sheetview 
 * @return lastRow TreeNode
 */
public ECOTreeNode getSelectedRowTreeNode() {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  getSelectedRowTreeNode ++++++++++",5);
	return selectedRowTreeNode;
}

protected ECOTreeNode getDisplayNode() {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  getDisplayNode() ++++++++++",5);
	return(displayNode);
}


/**
 * Clears the contents of the display panel
 */
protected void clearView() {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  clearView() ++++++++++",5);
	ECONtbkTrace.println("ECONtbkSubModel:  clearView() FIRING  propertyChangeEvent with 2",4);
	firePropertyChange("2", null, null);
}

/**
 * Validates that a required textfield is not empty
 * @param tf textField
 * @param name textFieldname
 */
protected boolean validateRequiredTF(JTextField tf,String name) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  validateRequiredTF() ++++++++++",5);
		boolean validateOK = true;
		// Text made only of whitespace counts as empty. The red background is never reset here
		// when the field later validates.
		if (tf.getText().trim().length()==0 ) {

				tf.setBackground(Color.red);
				validateOK = false;

		}
		return(validateOK);
}





/**
 * Saves ChangeOrder Information
 * @param node ECOTreeNode
 */
protected void saveEco(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveEco ++++++++++",5);
	// addMode forces "saveEco" even when a node is displayed. Callers must reset it themselves,
	// since this class never clears it.
	if (displayNode == null || addMode) {
		ECONtbkTrace.println("ECONtbkSubModel:  saveEco() FIRING  ChangeMgmtPersistenceEvent with saveEco",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveEco"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  saveEco() FIRING  ChangeMgmtPersistenceEvent with updateEco",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"updateEco"));
	}

}
/**
 * Saves or updates the given nodes
 * @param node_array ECOTreeNode array
 */
protected void saveResp(ECOTreeNode[] node_array) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveResp ++++++++++",5);

	// This is the only save that fires the Plus event, carrying the whole array. It goes only to
	// Plus listeners.
	if (displayNode == null) {
		ECONtbkTrace.println("ECONtbkSubModel:  saveResp() FIRING  ChangeMgmtPersistenceEvent with saveResp",4);
		fireChangeMgmtPersistencePlusEvent(new ChangeMgmtPersistencePlusEvent(this,node_array,"saveResp"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  saveResp() FIRING  ChangeMgmtPersistencePlusEvent with updateResp",4);
		fireChangeMgmtPersistencePlusEvent(new ChangeMgmtPersistencePlusEvent(this,node_array,"updateResp"));
	}
}

/**
 * Saves a copy of ChangeOrder Information 
 * @param node ECOTreeNode
 */
protected void saveEcoCopy(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveEcoCopy ++++++++++",5);
	((EnovigatorNode)node).setName(((EnovigatorNode)node).getValue("V_name") + "    |   " + ((EnovigatorNode)node).getValue("V_version"));
	ECONtbkTrace.println("ECONtbkSubModel:  saveEcoCopy() FIRING  ChangeMgmtPersistenceEvent with saveEcoCopy",4);
	fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveEcoCopy"));
}

protected void saveEcoVer(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveEcoVer ++++++++++",5);
	((EnovigatorNode)node).setName(((EnovigatorNode)node).getValue("V_name") + "    |   " + ((EnovigatorNode)node).getValue("V_version"));
	ECONtbkTrace.println("ECONtbkSubModel:  saveEcoVer() FIRING  ChangeMgmtPersistenceEvent with saveEcoVer",4);
	fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveEcoVer"));
}

/**
 * Saves Deliverable Information
 * @param node ECOTreeNode
 */
protected void saveDeliv(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveDeliv() ++++++++++",5);
	// Only wi_addMode, not addMode, decides here. Both a displayed node and wi_addMode being false
	// are needed for an update.
	if (displayNode != null && !(wi_addMode)) {
		ECONtbkTrace.println("ECONtbkSubModel:  updateDeliv() FIRING  ChangeMgmtPersistenceEvent with updateDeliv",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"updateDeliv"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  saveDeliv() FIRING  ChangeMgmtPersistenceEvent with saveDeliv",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveDeliv"));
	}
}

/**
 * Saves Link Information
 * @param node ECOTreeNode
 */
protected void saveLink(ECOTreeNode node) {
ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveLink() ++++++++++",5);
	ECONtbkTrace.println("ECONtbkSubModel:saveLink Firing ECOPersistenceEvent",4);
    fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveLink"));
}

/**
 * Saves Affected Object Information
 * @param node ECOTreeNode
 */
protected void saveAffObj(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveAffObj() ++++++++++",5);
	if (displayNode == null) {
		ECONtbkTrace.println("ECONtbkSubModel: saveAffObj() FIRING  ChangeMgmtPersistenceEvent with saveAffObj",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveAffObj"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  updateAffObj() FIRING  ChangeMgmtPersistenceEvent with updateAffObj",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"updateAffObj"));
	}
}

/**
 * Saves attachment Information
 * @param node ECOTreeNode
 */
protected void saveAttach(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveAttach() ++++++++++",5);
	if (displayNode == null) {
		ECONtbkTrace.println("ECONtbkSubModel:  saveAttach() FIRING  ChangeMgmtPersistenceEvent with saveAttach",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveAttach"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  updateAttach() FIRING  ChangeMgmtPersistenceEvent with updateAttach",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"updateAttach"));
	}
}

/**
 * Saves Effectivity Information
 * @param node ECOTreeNode
 */
protected void saveEffectivity(ECOTreeNode node) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  saveEffectivity() ++++++++++",5);
	if (displayNode == null) {
		ECONtbkTrace.println("ECONtbkSubModel:  saveEffectivity() FIRING  ChangeMgmtPersistenceEvent with saveEffectivity",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"saveEffectivity"));
	} else {
		ECONtbkTrace.println("ECONtbkSubModel:  updateEffectivity() FIRING  ChangeMgmtPersistenceEvent with updateEffectivity",4);
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this,node,"updateEffectivity"));
	}
}

/**
 * Adds PropertyChangeListeners to submodel
 * @param l PropertyChangeListener
 */

public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  addPropertyChangeListener() ++++++++++",5);
	propSupport.addPropertyChangeListener(l);
}

/**
 * removes PropertyChangeListeners from submodel
 * @param l PropertyChangeListener
 */

public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  removePropertyChangeListener() ++++++++++",5);
	propSupport.removePropertyChangeListener(l);
}

/**
 * Sends PropertyChangeEvents to PropertyChangeListeners of the submodel
 * @param propertyName String
 * @param oldValue Object
 * @param newValue Object
 */

public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  firePropertyChange() ++++++++++",5);
	propSupport.firePropertyChange (propertyName, oldValue, newValue);
}



/**
 * Adds a ChangeMgmtPersistenceEventListener to submodel
 * @param l ChangeMgmtPersistenceEventListener
 */
public synchronized void addChangeMgmtPersistenceEventListener(ChangeMgmtPersistenceEventListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  addChangeMgmtPersistenceEventListener() ++++++++++",5);
 	listenerList.add(ChangeMgmtPersistenceEventListener.class, l);
}

/**
 * Removes ChangeMgmtPersistenceEventListener from submodel
 * @param l ChangeMgmtPersistenceEventListener
 */
public synchronized void removeChangeMgmtPersistenceEventListener(ChangeMgmtPersistenceEventListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  removeChangeMgmtPersistenceEventListener() ++++++++++",5);
	listenerList.remove(ChangeMgmtPersistenceEventListener.class, l);
}

/**
 * Adds a ChangeMgmtPersistencePlusEventListener to submodel
 * @param l ChangeMgmtPersistencePlusEventListener
 */
public synchronized void addChangeMgmtPersistencePlusEventListener(ChangeMgmtPersistencePlusEventListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  addChangeMgmtPersistencePlusEventListener() ++++++++++",5);
	listenerList.add(ChangeMgmtPersistencePlusEventListener.class, l);
}

/**
 * Removes ChangeMgmtPersistencePlusEventListener from submodel
 * @param l ChangeMgmtPersistencePlusEventListener
 */
public synchronized void removeChangeMgmtPersistencePlusEventListener(ChangeMgmtPersistencePlusEventListener l) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  removeChangeMgmtPersistencePlusEventListener() ++++++++++",5);
	listenerList.remove(ChangeMgmtPersistencePlusEventListener.class, l);
}

/**
 * EventListenerList stores class/listener pairs in one flat array, so the loop steps by two from
 * the last pair. Listeners are therefore called in reverse order of registration. A listener that
 * throws stops delivery to the ones after it.
 */
protected void fireChangeMgmtPersistenceEvent(ChangeMgmtPersistenceEvent e) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  fireChangeMgmtPersistenceEvent() ++++++++++",5);
	Object[] listeners = listenerList.getListenerList();
	for(int i=listeners.length-2; i>=0; i-=2) {
	   if (listeners[i]== ChangeMgmtPersistenceEventListener.class) {
		 ((ChangeMgmtPersistenceEventListener)listeners[i+1]).changeMgmtPersistenceEventPerformed(e);
	   }
	}
  }

  /**
   * This uses the same reverse pairwise walk as fireChangeMgmtPersistenceEvent, filtered to the
   * Plus listener class.
   */
  protected void fireChangeMgmtPersistencePlusEvent(ChangeMgmtPersistencePlusEvent e) {
	ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  fireChangeMgmtPersistencePlusEvent() ++++++++++",5);
	Object[] listeners = listenerList.getListenerList();
	for(int i=listeners.length-2; i>=0; i-=2) {
	  if (listeners[i]==ChangeMgmtPersistencePlusEventListener.class) {
		((ChangeMgmtPersistencePlusEventListener)listeners[i+1]).changeMgmtPersistencePlusEventPerformed(e);
	   }
	}
  }
}
