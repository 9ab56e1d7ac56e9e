/*
 * Holds state shared by the work-item notebook views and turns changes to it into events. Setting
 * the display node, graph or copy node fires PropertyChangeEvents named "1", "3", "4" or "6". The
 * save and update methods fire WIPersistenceEvents that carry the scratch node, or a given node
 * for copies, with a command string. Listeners register separately for each of the two event
 * kinds. The scratch node, storage array and sheet-mode values are plain fields that callers write
 * and read back, and the storage array must be set before any link-type query.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

public class WINtbkSubModel implements vpmApplicationSubModel {

	private static final boolean debug = true;

	private PropertyChangeSupport	propSupport = null;
	/**
	 * displayNode is what the views are told to show; scratchNode is the node the save methods
	 * send to persistence listeners.
	 */
	private WITreeNode				displayNode = null, scratchNode=null;
	/**
	 * Old value for display and graph events; setCopyNode stores the source node here instead.
	 */
	private WITreeNode				previousNode=null;
	private EventListenerList		listenerList = null;
	/**
	 * While true and addMode is false, saveWI fires an update instead of a save.
	 */
	private boolean					update = true;
	private WITypeLinkStorageArray	theArr = null;
	private String					parType = null;
	private Graph					displayGraph=null;
	private boolean             wasSheetModeRowEdited = false;
	private WITreeNode          selectedRowTreeNode=null;
	public boolean            addMode=false;
	/**
	 * Only this exact object, compared by identity, stops setDisplayNode from firing.
	 */
	private WITreeNode          deletedTreeNode=null;

	public static boolean showProp = true;

	private Trace WINtbkTrace = Trace.getInstance("ActionTrace");
	public WINtbkSubModel() {
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  Constructor ++++++++++", 5);
		propSupport = new PropertyChangeSupport(this);
		listenerList = new EventListenerList();
	}


	public void setDisplayNode (WITreeNode node) {
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setDisplayNode() ++++++++++", 5);
        // The outgoing display node is kept first so it can serve as the event's old value.
        previousNode=this.displayNode;
		this.displayNode = node;
		boolean iFire = true;
		// The display node is replaced even when the event is suppressed.
		if(node == deletedTreeNode)
		{
		    WINtbkTrace.println ("+++++ setDisplayNode(): this node has been deleted. Not firing PropertyChange event +++++", 5);
			iFire= false;
		}
		if (iFire == false) return;
		WINtbkTrace.println ("WINtbkSubModel:setDisplayNode Firing PropertyChangeEvent",4);
		// The node must not be null here. A node with no parent whose type is not WI_TREE_ROOT
		// fires with previousNode as the old value, and any other node fires with null.
		// PropertyChangeSupport drops events whose old and new values are equal and non-null, so
		// reselecting the same parentless node fires nothing, while a null old value always goes
		// out.
		if(((WITreeNode) ((DefaultMutableTreeNode)this.displayNode).getParent()) == null && 
		!(((EnovigatorNode)this.displayNode).getType()).equals("WI_TREE_ROOT"))
		{
		  WINtbkTrace.println("WINtbkSubmodel: setDisplayNode:  Firing PropertyChange event with previous node/displaynode]");
		  firePropertyChange("1", previousNode, this.displayNode);

		}
		else
		{
		  WINtbkTrace.println("WINtbkSubmodel: setDisplayNode:  Firing PropertyChange event with null/displaynode]");
		  firePropertyChange("1", null, this.displayNode);
	
		}
	}


	/**
	 * Swaps the display node silently: no event fires and previousNode is left as it was.
	 */
	public void resetDisplayNode (WITreeNode node) {
		this.displayNode = node;
	}

	public void setDeletedTreeNode (WITreeNode node) {
		this.deletedTreeNode = node;
	}

	public void setDisplayGraph(Graph graph)
	{
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setDisplayGraph() ++++++++++", 5);
		// The old value sent is the display node, not the previous graph, so listeners of "3"
		// receive a node and a graph.
		previousNode = this.displayNode;
		this.displayGraph = graph;
		WINtbkTrace.println ("WINtbkSubModel:setDisplayGraph Firing PropertyChangeEvent",4);
		firePropertyChange("3", previousNode, this.displayGraph);
	}
	public void setCopyNode (WITreeNode node) {
		setCopyNode(node, false);
	}

	public void setCopyNode (WITreeNode node, boolean isSplit) {
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setCopyNode() ++++++++++", 5);
		if(isSplit) WINtbkTrace.println ("++++++++++ WINtbkSubModel:setCopyNode()- do Split ++++++++++", 5);
		// The source node becomes previousNode, and a fresh ENOVIA_AFLAction node that takes over
		// its derived type becomes the display node.
		this.previousNode = node;
		this.displayNode = new WITreeNode("ENOVIA_AFLAction");
		String theDerivedType = ((EnovigatorNode)previousNode).getDerivedType();
		
		System.out.println("This is the derived type of the node:"+theDerivedType);
		((EnovigatorNode)this.displayNode).setDerivedType(theDerivedType);

		// isSplit picks property "6" over "4"; both carry the source node and the new node.
		if(isSplit)
		{
		    WINtbkTrace.println ("WINtbkSubModel:  setCopyNode() FIRING  propertyChangeEvent with WINtbkView.PROPERTY_SPLIT_VIEW",5);
		    firePropertyChange("6", previousNode, this.displayNode);
		}
		else if(!isSplit)
		{
		    WINtbkTrace.println ("WINtbkSubModel:  setCopyNode() FIRING  propertyChangeEvent with WINtbkView.PROPERTY_COPY_VIEW",5);
		    firePropertyChange("4", previousNode, this.displayNode);
		}

		// This runs after listeners have been notified, so a display node whose name trims to
		// empty is cleared and a later getDisplayNode returns null.
		if(displayNode != null && (((EnovigatorNode)displayNode).getName()).trim().equals(""))
		{
		    this.displayNode = null;
		}

	}

	public void setUpdateFlag (boolean updateFlag) {
		this.update = updateFlag;
	}
	//sheet mode
	public void setWasSheetModeRowEdited (boolean b)
	{
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setWasSheetModeRowEdited ++++++++++", 5);
		this.wasSheetModeRowEdited = b;
	}
	// sheet mode
	public void setSelectedRowTreeNode (WITreeNode node)
	{
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setSelectedRowTreeNode ++++++++++", 5);
		this.selectedRowTreeNode = node;
	}

	public void setScratchNode(WITreeNode scratchNode) {
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  setScratchNode() ++++++++++", 5);
		this.scratchNode = scratchNode;

		// A type mismatch with the display node is only traced; the scratch node is kept either
		// way.
		if(displayNode != null && !((EnovigatorNode)displayNode).getType().equals(((EnovigatorNode)this.scratchNode).getType()))
		{
			WINtbkTrace.println( "[WINtbkSubModel: setScratchNode(): scratch node type does not match display node type");
			WINtbkTrace.println("scratch [" + ((EnovigatorNode)this.scratchNode).getType() + "] display [" + ((EnovigatorNode)displayNode).getType() + "]" );
		}
	}


	public void setStorageArray (WITypeLinkStorageArray theArr, String parType) {
		this.theArr = theArr;
		this.parType = parType;
	}

	public String getParentType() {
		return parType;
	}

	
	public Vector getWiLinkTypes(String searchStr) {
		// Delegates to the storage array, which throws NullPointerException if setStorageArray has
		// not been called.
		return theArr.getlinkTypes(searchStr);
	}
	
	public Vector getWiLinkTypes(String resources, String workItem) {
		return theArr.getlinkTypes(resources, workItem);
	}

	public Vector getWiLinkActionTypes(String resources, String workItem) {
		return theArr.getActionTypes(resources, workItem);
	}

	public WITreeNode getDisplayNode() {
		WINtbkTrace.println ("++++++++++ WINtbkSubModel:  getDisplayNode() ++++++++++", 5);
		return displayNode;
	}

	public boolean getUpdateFlag() {
		return update;
	}
	//sheet mode
	public boolean getWasSheetModeRowEdited()
	{
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  getWasSheetModeRowEdited ++++++++++", 5);
		return wasSheetModeRowEdited;
	}
	//sheet mode
	 public WITreeNode getSelectedRowTreeNode()
	 {
	     WINtbkTrace.println ("++++++++++ WINtbkSubModel:  getSelectedRowTreeNode ++++++++++", 5);
       		return this.selectedRowTreeNode;
	 }

	///////////////////////////////////////////////////////////////////
	//
	// The following methods fire persistence events carrying the scratch node
	//
	///////////////////////////////////////////////////////////////////

	public void saveWI () {
		// update starts true and addMode false, so by default this fires "updateWI"; turning
		// update off or addMode on fires "saveWI" instead.
		if(update && !this.addMode) {
		    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveWI() (updating )  ++++++++++", 5);
			WINtbkTrace.println ("WINtbkSubModel:updateWI Firing WIPersistenceEvent",4);
			fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "updateWI"));
		}

		else {
		    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveWI() ++++++++++", 5);
			WINtbkTrace.println ("WINtbkSubModel:saveWI Firing WIPersistenceEvent",4);
			fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "saveWI"));
		}
	}

	public void saveAssoc() {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveAssoc() ++++++++++", 5);
		WINtbkTrace.println ("WINtbkSubModel:saveAssoc Firing WIPersistenceEvent",4);
		fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "saveAssoc"));
	}

	public void updateAttach() {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  updateAttach() ++++++++++", 5);
		WINtbkTrace.println ("WINtbkSubModel:udpateAttach Firing WIPersistenceEvent",4);
		fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "updateAttach"));
	}

	public void saveNewLink() {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveNewLink() ++++++++++", 5);
		WINtbkTrace.println ("WINtbkSubModel:saveNewLink Firing WIPersistenceEvent",4);
		fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "saveNewLink"));
	}

	public void saveExistingLink() {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveExistingLink() ++++++++++", 5);
		WINtbkTrace.println ("WINtbkSubModel:saveExistingLink Firing WIPersistenceEvent",4);
		fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "saveExistingLink"));
	}

	public void updateAffected() {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  updateAffected() ++++++++++", 5);
		WINtbkTrace.println ("WINtbkSubModel:saveAffected Firing WIPersistenceEvent",4);
		fireWIPersistenceEvent(new WIPersistenceEvent(this, scratchNode, "updateAffected"));
	}

	public void saveWICopy(WITreeNode objNode) {
		saveWICopy(objNode, false);
	}

	public void saveWICopy(WITreeNode objNode, boolean isSplit) {
	    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveWICopy ++++++++++", 5);
		((EnovigatorNode)objNode).setName(((EnovigatorNode) objNode).getValue("V_name"));
		WINtbkTrace.println ("WINtbkSubModel:  saveWICopy() FIRING  WIPersistenceEvent with ");
		objNode.dump();
		// isSplit picks the command "saveWISplit" over "saveWICopy"; both carry objNode rather
		// than the scratch node.
		if(isSplit)
		{
		    WINtbkTrace.println ("++++++++++ WINtbkSubModel:  saveWICopy with SPLIT ++++++++++", 5);
		    fireWIPersistenceEvent(new WIPersistenceEvent(this, objNode, "saveWISplit"));
		}
		else if(!isSplit)
			fireWIPersistenceEvent(new WIPersistenceEvent(this, objNode, "saveWICopy"));
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// Property event-handling support
	//
	/////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}

    /**
     * Public, so callers can fire any property name through the same support object and the same
     * equality rule.
     */
    public void firePropertyChange(String property, Object old, Object aNew) {
		propSupport.firePropertyChange(property, old, aNew);
	}

	//
	// Event handling stuff for WIPersistenceEvents
	//
	public synchronized void addWIPersistenceEventListener
									(WIPersistenceEventListener listener) {
		// Listeners are stored as class and listener pairs, and adding the same listener twice
		// makes it notified twice.
		listenerList.add(WIPersistenceEventListener.class, listener);
	}

	public synchronized void removeWIPersistenceEventListener
									(WIPersistenceEventListener listener) {
		listenerList.remove(WIPersistenceEventListener.class, listener);
	}

	protected void fireWIPersistenceEvent(WIPersistenceEvent evt) {
		// The array holds class and listener pairs side by side, so the loop steps by two from the
		// last pair. For example, with two listeners the length is 4, indices 2 and then 0 are
		// checked, and the later-added listener is notified first.
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==WIPersistenceEventListener.class) {
				((WIPersistenceEventListener)listeners[i+1]).workItemsPersistenceEventPerformed (evt);
				
			}
		}
	}

}
