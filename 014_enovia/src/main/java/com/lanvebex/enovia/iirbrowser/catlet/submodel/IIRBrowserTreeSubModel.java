/*
 * Keeps the browser's JTree model under a placeholder root and turns Swing selection and expansion
 * callbacks into numbered view events and named property changes. A NEW_ROOT CATlet event appends
 * an object under the placeholder, and a type-300 model event reloads whatever node it carries. On
 * expansion, unless full expansion is on, the expanded node's ancestors are searched for one with
 * the same UUID. A match counts as a circular dependency: the node is collapsed and emptied, and a
 * status message is raised. Otherwise the expansion is announced, and both listener lists are
 * created on first add.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** The model that represents the IIRBrowserTree
*/

public class IIRBrowserTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel,EnovCATletEventListener,EnovModelEventListener, TreeSelectionListener, TreeExpansionListener {
	
	/**
	 * Shared trace channel for every diagnostic line in this model.
	 */
	protected Trace viewTrace = Trace.getInstance("IIRB_View");

	//constants
    public static final String PROPERTY_NEW_ROOT = "newRoot";
    public static final String PROPERTY_PATH_EXPANDED = "nodeExpanded";
    public static final String PROPERTY_PATH_COLLAPSED = "nodeCollapsed";
    public static final String PROPERTY_PATH_SELECTED = "nodeSelected";

	/**
	 * When true, treeExpanded skips the ancestor UUID search and always marks the node expanded.
	 */
	protected boolean catFullExpand = false;

	/**
	 * This hides DefaultTreeModel's own listenerList, so it holds only view-event listeners and
	 * starts null; tree model listeners stay in the inherited field.
	 */
	protected EventListenerList  listenerList;
    /**
     * Created on the first addPropertyChangeListener call; while null, property changes are
     * dropped.
     */
    private PropertyChangeSupport propSupport;
    
	/** Constructor that builds a tree under a dummy root node.
	*/
	public IIRBrowserTreeSubModel() {
		// Real objects are attached beneath this placeholder by handleEnovCATletEvent.
		super(new EnovigatorNode("DUMMY ROOT NAME","DUMMY ROOT TYPE"));
	}

	public void cleanup(){
	}
	
	public void addStatusBarMessage(String message) {
		// The message text travels as the event's new value, with no old value.
		fireEnovViewEvent(206,null,message);
	}
	
	public void removeStatusBarMessage(String message) {
		fireEnovViewEvent(207,null,message);
	}
	
	/* When a selection is made in the tree, issue events.
   	*/
	public void valueChanged(TreeSelectionEvent e) { 
		viewTrace.println("IIRBrowserTreeSubModel::valueChanged", 3);
		// Either lead path can be null, for instance on the first selection or when the selection
		// is cleared.
		TreePath ntp = e.getNewLeadSelectionPath();
		EnovigatorNode newSelectedNode = null;
		if (ntp != null) {
			newSelectedNode  = (EnovigatorNode)ntp.getLastPathComponent();
		}

		TreePath otp = e.getOldLeadSelectionPath();
		EnovigatorNode oldSelectedNode = null;
		if (otp != null) {
			oldSelectedNode  = (EnovigatorNode)otp.getLastPathComponent();
		}
		
		if (newSelectedNode != null) {
			newSelectedNode.print();
		}
		

		if (newSelectedNode != null) {
			// The selection view event is sent only when something is newly selected, while the
			// property change below is sent for clears as well.
			fireEnovViewEvent(205,oldSelectedNode,newSelectedNode);
		}
		
		firePropertyChange(PROPERTY_PATH_SELECTED, otp, ntp);
	}
	
	public void treeCollapsed(TreeExpansionEvent event) {
		viewTrace.println("IIRBrowserTreeSubModel::treeCollapsed",3);
		// Collapsing clears any circular-dependency message left from an earlier expansion.
		removeStatusBarMessage(EnoviaLanguage.IIRBrowserRB.getString("DepMessage"));
		TreePath path = event.getPath();
		EnovigatorNode boNode = (EnovigatorNode)path.getLastPathComponent();
		((VpmCorbaNode)boNode).setExpanded(false);
		
		fireEnovViewEvent(204,null,boNode); 

		firePropertyChange(PROPERTY_PATH_COLLAPSED, null, path);
	}
    
	public void treeExpanded(TreeExpansionEvent event) {
		viewTrace.println("IIRBrowserTreeSubModel::treeExpanded",3);
		if (!getFullExpand()) {
 
    		// loopUntilRoot drives the ancestor walk, rootIsReached records whether the direct
    		// parent is the tree root, and rc becomes true when a repeated UUID is found.
    		boolean loopUntilRoot = false;

            boolean rootIsReached = false;
			
            boolean rc = false;
			String depMessage = EnoviaLanguage.IIRBrowserRB.getString("DepMessage");
    		
			TreePath path = event.getPath();
			
			EnovigatorNode boNode = (EnovigatorNode)path.getLastPathComponent();
			EnovigatorNode firstNode = (EnovigatorNode) path.getLastPathComponent();
			byte [] firstNodeUUID = firstNode.getUUID(); //getting the UUID of the expanded node

			System.out.println("path string " + path.toString());
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)firstNode).getParent();
			
     		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)parentNode;

     		EnovigatorNode parentNode1 = (EnovigatorNode) parentNode;
                   
            // A null parent means the expanded node is the root itself; the loop is entered but
            // exits on its first pass, because that node reports isRoot.
            if(rootNode != null)
            {
			    rootIsReached = rootNode.isRoot();
            }
            if(!rootIsReached)
            {
			   loopUntilRoot = true;
            }
            else
            {
                // A node whose direct parent is the root has no other ancestor to compare, so it
                // is never treated as circular.
                loopUntilRoot = false;
                rc = false;
            }

			// Walk up the ancestors: one with the same UUID as the expanded node means a circular dependency
			while(loopUntilRoot == true)
			{
                
                boolean rootReached = false;
                if(firstNode != null)
                {
                    // Tested before the comparison, so parentNode1 is never read once the walk has
                    // climbed past the root.
                    rootReached = ((DefaultMutableTreeNode)firstNode).isRoot();
                }

                if(rootReached)
                {
                    rc = false;
                    loopUntilRoot = false;
                }
		
			    else if(isEqual(parentNode1.getUUID(),firstNodeUUID) == true)
			    {
					rc = true;
					loopUntilRoot = false;
			    }
		   	    else
		   		{
				    // Moves one level up; at the root parentNode is null and parentNode1 keeps the
				    // root, which is compared once and then ends the walk on the next pass.
				    firstNode = parentNode1;
				    parentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)firstNode).getParent();
				    if(parentNode != null)
                    {
				    	parentNode1 = (EnovigatorNode)parentNode;
                    }
			    }
    		}

    		// Example: Root > A(uuid X) > B(uuid Y) > C(uuid X); expanding C compares B (Y, no
    		// match), then A (X, match), so C is collapsed and emptied.
    		if (rc == true) { 
            	addStatusBarMessage(depMessage);
            	((VpmCorbaNode)boNode).setExpanded(false);
            	((DefaultMutableTreeNode)boNode).removeAllChildren();
            	// Reloading makes the JTree drop the removed children from its display.
            	reload((DefaultMutableTreeNode)boNode);
    		}
    		else {
                removeStatusBarMessage(depMessage);
            	((VpmCorbaNode)boNode).setExpanded(true);

            	
            	// 203 is the same expansion event sent by the full-expand branch below.
            	fireEnovViewEvent(203,null,boNode);
    
            	firePropertyChange(PROPERTY_PATH_EXPANDED, null, path); 
    		}

    		
		} else {
			
			
			
			TreePath path = event.getPath();
			
			EnovigatorNode boNode = (EnovigatorNode)path.getLastPathComponent();
			((VpmCorbaNode)boNode).setExpanded(true);
			String boNodeName = boNode.getName();
		    viewTrace.println("The name of the node is : "+boNodeName);

			fireEnovViewEvent(203,null,boNode); 
			firePropertyChange(PROPERTY_PATH_EXPANDED, null, path); 
			
		}

	}
	
	/**
	 * Two null arrays, or arrays of different lengths, count as unequal; otherwise the arrays
	 * match only if every byte matches, and the loop stops at the first difference.
	 */
	public static boolean isEqual( byte [] obj1,byte [] obj2) 
	{ 
	 	boolean rc = false; 
		
 		if (obj1 != null && obj2 != null) { 
	 		if (obj1.length == obj2.length) { 
	 			rc = true; 
 				for (int i=0;((i<obj1.length) && rc);i++) { 
	 				if (obj1[i] != obj2[i]) {  
	 					rc = false;  
	 				}  
	 			}  
 			}
		} 
		return rc; 
 	} 
    	
	
	public void reloadTheNode(EnovigatorNode node) {
		viewTrace.println("- reloading node: "+node);
		int numKids = ((DefaultMutableTreeNode)node).getChildCount();
		viewTrace.println("- numKids : "+numKids);
		if (numKids > 0)
			viewTrace.println("- first child : "+((DefaultMutableTreeNode)node).getChildAt(0));

		// DefaultTreeModel.reload tells tree listeners that the structure below this node changed.
		reload((DefaultMutableTreeNode)node);
	}
	
	/** Catlet Expanded or not
	*	@param catFullExpand boolean value 
	*/	
	public void setFullExpand(boolean catFullExpand) {
		this.catFullExpand = catFullExpand;
	}
	
	/** Catlet Expanded or not ?
	*	@return true if the catlet is fully expanded
	*/	
	public boolean getFullExpand() {
		return catFullExpand;
	}
	
   	
	/**Handle events from the model
	*/
	public void handleEnovModelEvent(EnovModelEvent event){
		// 300: tree node update
		if (event.getType() == 300) {
			viewTrace.println("IIRBrowserTreeSubModel::handleEnovModelEvent (TREE_NODE_UPDATE)",3);
			DefaultMutableTreeNode reloadNode = (EnovigatorNode)event.getNewValue();
			
			viewTrace.println("- reloading node: "+reloadNode);
			int numKids = reloadNode.getChildCount();
			viewTrace.println("- numKids : "+numKids);
			if (numKids > 0)
				viewTrace.println("- first child : "+reloadNode.getChildAt(0));
			// Unlike the list model, every type-300 node is reloaded, selected or not.
			reload(reloadNode);
		}
	}
	   	
	/**Handle events from the CATlet
	*/
	public void handleEnovCATletEvent(EnovCATletEvent event) {
		if (event.getType() == EnovCATletEvent.NEW_ROOT) {
			viewTrace.println("IIRBrowserTreeSubModel::handleEnovCATletEvent (NEW_ROOT)",3);
			EnovigatorNode boNode = (EnovigatorNode)event.getNewValue();
			((DefaultMutableTreeNode) boNode).add(new EnovigatorNode("DUMMY ROOT NAME","DUMMY ROOT TYPE"));
			EnovigatorNode root = (EnovigatorNode)getRoot();
			((DefaultMutableTreeNode)root).add((DefaultMutableTreeNode) boNode);
			reload( root );
			((VpmCorbaNode)boNode).setExpanded(false);
			firePropertyChange(PROPERTY_NEW_ROOT, null, boNode);
		}
	}
	
	   
	/**
	 * Registration key for view listeners, loaded by name on first use and then cached.
	 */
	static Class enovViewEventListenerClass;
	
	public void addEnovViewEventListener(EnovViewEventListener listener) {
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.add((enovViewEventListenerClass == null ? (enovViewEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener")) : enovViewEventListenerClass),listener);
	}
 
	public void removeEnovViewEventListener(EnovViewEventListener listener){
		if (listenerList == null) return;
		listenerList.remove((enovViewEventListenerClass == null ? (enovViewEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener")) : enovViewEventListenerClass),listener);
	}
	
	public void fireEnovViewEvent(EnovViewEvent event){
		
		if( listenerList == null )
			return;
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by two and calls
		// the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == (enovViewEventListenerClass == null ? (enovViewEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener")) : enovViewEventListenerClass)) {
				((EnovViewEventListener)listeners[i+1]).handleEnovViewEvent(event);
			}
		}
	}
	
	public void fireEnovViewEvent(int type,Object oldValue,Object newValue) {
		fireEnovViewEvent(new EnovViewEvent(this,type,oldValue,newValue));
	}
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	    if (propSupport == null)
	        propSupport = new PropertyChangeSupport(this);
	
	    propSupport.addPropertyChangeListener(l);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	    if (propSupport == null)
	        return;
	
	    propSupport.removePropertyChangeListener(l);
	}

	
	/**
	 * PropertyChangeSupport skips the event when old and new values are equal and non-null, such
	 * as a repeated identical path.
	 */
	public void firePropertyChange(String name, Object oldValue, Object newValue)
	{
	    // if there are no listeners -- never mind
	    if (propSupport == null)
	        return;
	        
	    propSupport.firePropertyChange(name, oldValue, newValue);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing listener class becomes an Error, which callers of the add, remove and fire
			// methods are not expected to catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
