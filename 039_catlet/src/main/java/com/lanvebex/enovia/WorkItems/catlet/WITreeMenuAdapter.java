package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class adapt a tree to a contextual menu.
 * It implements that mouse interface to support the contextual menu.
 */
public class WITreeMenuAdapter extends MouseAdapter {
    /**
     * Null until setJTree runs. The mouse handlers below dereference it, so the title-only
     * constructor needs setJTree before any events arrive.
     */
    private JTree adaptedTree;
    private CATJPopupMenu popupMenu = new CATJPopupMenu();
    private String popupTitle;
    private Vector CtxtMenuListeners;
    private Vector DblClickListeners;
    /**
     * When true the popup is rebuilt on every request; when false it is built once and reused
     * while it has entries.
     */
    private boolean askPopupEachTime = true;

    private static String docRootPopupTitle = "DocumentRootPopup";
    private static String docRootChildPopupTitle = "DocumentRootChildPopup";
    private static String docPopupTitle = "WIPopup";

    private static String RootPopupTitle = "WIRootPopup";
    private static String NodePopupTitle = "WINodePopup";
    private static String AffNodePopupTitle = "AffNodePopup";
    private static String AttNodePopupTitle = "AttNodePopup";
    private static String ActionNodePopupTitle = "ActionNodePopup";
    private static String AssocNodePopupTitle = "AssocNodePopup";
    private static String LinkNodePopupTitle = "LinkNodePopup";
    private static String LinkRootPopupTitle = "LinkRootPopup";

    private Trace WITrace = Trace.getInstance("ActionTrace");

    /**
     * Creates a new WITreeMenuAdapter with the specified popup title.
     * If you use this constructor, you need to call <code>setJTree</code> before using the mouse adapter.
     *
     * @param   PopupTitle : String name of the popup.
     * @see WITreeMenuAdapter#setJTree
     */
    public WITreeMenuAdapter(String PopupTitle) {
        popupTitle = PopupTitle;
    }

    /**
     * Creates a new WITreeMenuAdapter for the specified tree.
     * It will invoke the ContextualMenuCreationAsked event with a popup displayed.
     *
     * @param   tree          : the JTree to adapt
     */
    public WITreeMenuAdapter(JTree tree) {
        setJTree(tree);
    }

    /**
     * Creates a new WITreeMenuAdapter with the specified popup title.
     * WITreeMenuAdapter will add a mouse listener to the tree (tree).
     * The WITreeMenuAdapter will invoke ContextualMenuCreationAsked event with
     * a popup initialized at the name (the name) pass in parameter.
     *
     * @param   tree          : the JTree to adapt
     * @param   PopupTitle    : a name for the Popup Menu
     */
    public WITreeMenuAdapter(JTree tree, String PopupTitle) {
        this(PopupTitle);
        setJTree(tree);
    }

    /**
     * Define whether or not the contextual menu listeners will always be asked to
     * repopulate the popup each time it is requested. The Default value is "true".
     * If false, the popup is only populated while it is empty and is then reused.
     * @param askPopupEachTime : true or false
     */
    public void setPopupManagement(boolean askPopupEachTime) {
        this.askPopupEachTime = askPopupEachTime;
    }

    /**
     * Remove the mouse adapter to the JTree.
     */
    public void removeJTree(JTree tree) {
        if (tree != null)
            tree.removeMouseListener(this);
    }

    /**
     * Assign the JTree in parameter. Add the mouse adapter to the JTree.
     */    
    public void setJTree(JTree tree) {
        // Passing null detaches from the current tree and drops the popup. Calling it with null
        // before any tree is set throws NullPointerException; attaching a tree again creates a new
        // popup.
        WITrace.println("+++++ WITreeMenuAdapter.setJTree() +++++", 5);
        if (tree != null) {
            if (popupMenu == null)
                popupMenu = new CATJPopupMenu();
            tree.addMouseListener(this);
        } else {
            adaptedTree.removeMouseListener(this);
            adaptedTree.remove(popupMenu);
            popupMenu.setInvoker(null);
            popupMenu = null;
        }
        adaptedTree = tree;
    }

    // MouseListener interface

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent evt) {
        WITrace.println("+++++ WITreeMenuAdapter.mouseClicked() +++++", 5);
        // Manage the double click
        if ((adaptedTree.isEnabled()) && (evt.getClickCount() == 2) && (evt.getModifiers() == InputEvent.BUTTON1_MASK))
            fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));

		// Manage the right click  to allow adaptedTree to get the selection paths
        if ((adaptedTree.isEnabled()) && (adaptedTree instanceof JTree)) {
            JTree tree = adaptedTree;
            if (evt.getModifiers() == InputEvent.BUTTON3_MASK) {
                Point p = evt.getPoint();
                TreePath selPath = tree.getPathForLocation(p.x, p.y);
                if (selPath != null) {
                    TreePath[] selectedNodes = tree.getSelectionPaths();
                    if (selectedNodes != null) {
                        boolean isInList = false;
                        // If the selection does not contain the current
                        // right clicked node, we want to select only the right clicked node.
                        for (int i = 0; i < selectedNodes.length && !isInList; i++) {
                            // Compares by reference, so an equal but separate TreePath instance is
                            // not found and the selection is reduced to the clicked node.
                            if (selectedNodes[i] == selPath)
                                isInList = true;
                        }
                        if (!isInList) {
                            tree.setSelectionPath(selPath);
                        }
                    } else {
                        tree.setSelectionPath(selPath);
                    }
                    // Resets the selection to itself, presumably to notify listeners so the
                    // right-clicked selection is current before the popup is built on release.
                    tree.setSelectionPaths(tree.getSelectionPaths());
                }
            }
        }
    }


    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent evt) {
        WITrace.println("+++++ WITreeMenuAdapter.mousePressed() +++++", 5);
        if ((adaptedTree.isEnabled()) && (adaptedTree instanceof JTree)) {
            JTree tree = adaptedTree;
            if (evt.getModifiers() == InputEvent.BUTTON3_MASK) {
                Point p = evt.getPoint();
                // A right click on empty space leaves the selection unchanged; only a press over a
                // row re-applies it.
                if (tree.getPathForLocation(p.x, p.y) != null)
                    tree.setSelectionPaths(tree.getSelectionPaths());
            }
        }
    }

    /**
    * Invoked when a mouse button has been released on a component.
    */
    public void mouseReleased(MouseEvent evt) {
        WITrace.println("+++++ WITreeMenuAdapter.mouseReleased() +++++", 5);
        if (adaptedTree.isEnabled())
            showContextualMenu(evt);
    }

    /**
     * Private method to dispaly the PopupMenu.
     */
    private void showContextualMenu(MouseEvent evt) {
        // Shows the popup only if every selected node other than the WI_TREE_ROOT still resolves
        // to a stored XNode. A node whose lookup fails blocks the popup for the whole selection.
        WITrace.println("+++++ WITreeMenuAdapter.showContextualMenu() +++++", 5);
        boolean errorfound = false;
        TreePath[] selPaths = adaptedTree.getSelectionPaths();
        // selPaths can be null in loop when popup has been alive and now selction cleared
        if (selPaths != null)
            for (int i = 0; i < selPaths.length; i++) {
                WITreeNode theNode = (WITreeNode)(selPaths[i]).getLastPathComponent();
                if (!theNode.getType().equals("WI_TREE_ROOT")) {
                    XNode theXNode = null;
                    // Makes a server call for each selected node on every mouse release, so large
                    // selections add latency before the menu opens.
                    theXNode = getXNode(theNode.getNode().UUID);
                    if (theXNode == null)
                        errorfound = true;
                }
            }
           if (!errorfound) {
            WITrace.println("Node is NOT null and NOT deleted -------------------------");
            if (evt.isPopupTrigger() || (evt.getModifiers() == InputEvent.BUTTON3_MASK)) {
                int x = evt.getX();
                int y = evt.getY();
                Point popupLocation = new Point(evt.getX(), evt.getY());
                // Rebuilt when the popup is empty or when askPopupEachTime is set. Otherwise the
                // previous items are shown again, even if the selection type has changed.
                if ((((JPopupMenu) popupMenu).getSubElements().length == 0) || (askPopupEachTime)) {
                    popupMenu.removeAll();
                    // Has to run before the event is fired, because the listeners build their
                    // items from popupTitle. When it leaves the title null, for history nodes, the
                    // event is fired without a title.
                    selectPopupTitle();
                    // We fire a contextual event which must return a contextual popup built.
                    if (popupTitle == null)
                        fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
                    else
                        fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
                    adaptedTree.add(popupMenu);
                }
                popupMenu.show(adaptedTree, evt.getX(), evt.getY());
                popupMenu.setLightWeightPopupEnabled(false);
                popupMenu.setBorderPainted(true);
            }
         } else {
        	WITrace.println("Node is null and/or deleted ----------------------------");
         }
    }

    /**
     * Permit to remove the aleady enabled ContextualMenu
     * pupup menu.
     */
     public void removePopup() {
        WITrace.println("+++++ WITreeMenuAdapter.removePopup() +++++", 5);
        popupMenu.setVisible(false);
    }

    /**
     * Private method to select the good title regarding the selection
     */
    private void selectPopupTitle() {
    	
    	WITrace.println("++++++++++ WITreeMenuAdapter.selectPopupTitle ++++++++++");

        // The default when nothing is selected or the tree is disabled. Only the first selected
        // path decides the title, so a mixed selection gets the menu of its first node.
        popupTitle = RootPopupTitle;
        if ((adaptedTree != null) && (adaptedTree.isEnabled())) {
            TreePath tp = null;
            TreePath[] selPaths = adaptedTree.getSelectionPaths();
            if (selPaths != null) // Null se if selection is dropped and user opens the popup menu again
                tp = selPaths[0];

            if ((tp != null) && (tp.getLastPathComponent() != null)) {
                WITreeNode theNode = (WITreeNode) tp.getLastPathComponent();
                if (theNode.getType().equals("WI_TREE_ROOT"))
                    popupTitle = RootPopupTitle;
                
                else if (theNode.getType().equals(WIConstants.ENOVIAACT))
                    popupTitle = NodePopupTitle;
                
                else if (theNode.getType().equals("WI_HISTORY_ROOT") || theNode.getType().equals("ENOVIA_AFLHistory"))
                    popupTitle = null;
                
                else if (theNode.getType().equals("WI_AFF_OBJ_ROOT") || theNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") || theNode.getType().equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(theNode.getType()))
                    popupTitle = AffNodePopupTitle;
                
                else if (theNode.getType().equals("WI_ATTACH_ROOT") || theNode.getType().equals(WIConstants.ATTACHMENT))
                    popupTitle = AttNodePopupTitle;
                
                else if (theNode.getType().equals("WI_LINK_ROOT")) 
                    popupTitle = LinkRootPopupTitle;
                
                else if (theNode.getType().equals("ENOVIA_AFLLink"))
                    popupTitle = LinkNodePopupTitle;
                
                else if (theNode.getType().equals("WI_ASSO_PROD_ROOT") || theNode.getType().equals("ENOVIA_AFLAssociatedProduct"))
                    popupTitle = AssocNodePopupTitle;
                
                else
                    popupTitle = docPopupTitle;
            }
        }
    }

    /**
     * Add a contextual Menu Listener.
     * @param l The listener to add.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        if (CtxtMenuListeners == null)
            CtxtMenuListeners = new Vector();
        
        CtxtMenuListeners.addElement(l);
    }

    /**
     * Remove a Contextual Menu Listener
     * @param l The listener to remove.
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        if (CtxtMenuListeners != null)
            CtxtMenuListeners.removeElement(l);
    }

    /**
     * Fire the contextual menu event
     * @param event The ContextualMenuEvent to fire.
     */
    public void fireContextualEvent(ContextualMenuEvent event) {
        // Works on a clone taken under the lock, so listeners may add or remove themselves during
        // the callback without breaking the iteration.
        if (CtxtMenuListeners != null) {
            Vector listeners;
            synchronized(this) {
                listeners = (Vector) CtxtMenuListeners.clone();
            }

            for (int i = 0; i < listeners.size(); i++)   {
                ((ContextualMenuListener) listeners.elementAt(i)).contextualMenuCreationAsked(event);
            }
        }
    }

    /**
     * Add a DoubleCicked Listener.
     * @param l The listener to add.
     */
    public void addDblClickListener(DblClickListener l) {
        if (DblClickListeners == null)
            DblClickListeners = new Vector();
        DblClickListeners.addElement(l);
    }

    /**
     * Remove a DoubleCicked Listener.
     * @param l The listener to remove.
     */
    public void removeDblClickListener(DblClickListener l) {
        if (DblClickListeners != null)
            DblClickListeners.removeElement(l);
    }

    /**
     * Fire the Double Cicked !
     * @param event The event to fire.
     */
    public void fireDblClickEvent(ActionEvent event) {
        // Notify all the double click listeners
        if (DblClickListeners != null) {
            // Unlike fireContextualEvent, this walks the live Vector unsynchronized, so a listener
            // that changes the list during the callback can shift or skip entries.
            for (int i = 0; i < DblClickListeners.size(); i++) {
                DblClickListener handler = (DblClickListener)DblClickListeners.elementAt(i);
                handler.doubleClickPerformed(event);
            }
        }
    }
    
    /**
     * Clean the CtxtMenuHandlers and the DblClickHandlers
     */
    public void cleanMouseAdapter() {
        if (CtxtMenuListeners != null)
            CtxtMenuListeners.removeAllElements();
        if (DblClickListeners != null)
            DblClickListeners.removeAllElements();
        
    }
	
 /**
     * Overrides <code>finalize</code>. 
     */
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Returns null when the command fails, after showing any server messages in an error dialog,
     * and also when an exception is thrown, after printing the trace. The caller treats null as a
     * deleted node.
     */
    public XNode getXNode(byte[] uid)  { 
        XNode node = null;
		WITrace.println("Entering getXNode");
		  
		try {
			// Param1 is sent as an empty string, and the result is read from the "Result" output.
			ENOVIAppCommand vcmd = ENOVAppCommandFactory.createCommand("VDPGetXNode"); 
			// Parameters setting 
			((ENOVIBaseCommand) vcmd).setParameter("Param0", new CATOctetList(uid)); 
			((ENOVIBaseCommand) vcmd).setParameter("Param1", "");
			// Execution 
			if (vcmd.execute()) { 
				node = vcmd.getXNodeResult("Result");
			} else {  
				ENOVIMessage[] msgs = vcmd.getMessages(); 
				if ((msgs != null) && (msgs.length > 0)) { 
					VpmUtilities.displayVPMErrorDialog(msgs); 
				} 
			} 
		} catch (java.lang.Exception e) { 
			e.printStackTrace();
		}	      
		WITrace.println("Exiting getXNode");
		return node;
	}//end getXNode
    
}//end WITreeMenuAdapter
