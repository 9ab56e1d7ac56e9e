package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This Class is used to generate the Pop Menu
 */

public class ECRTreeMenuAdapter extends MouseAdapter {

	/**
	 * JTree on which the Pop Menu will be called
	 */
	private JTree adaptedTree;
	
	/**
     * Particular popup menu
     */	
	private CATJPopupMenu popupMenu = new CATJPopupMenu();
	
	/**
     * Title for the Pop up menu
     */
	private String popupTitle;
	private Vector CtxtMenuListeners;
	private Vector DblClickListeners;

	private boolean askPopupEachTime = true;	
	// titles of the popup menus
  	private static String docPopupTitle  = "ECRPopup";
  	private static String RootPopupTitle = "ECRRootPopup";
  	private static String NodePopupTitle = "ECRNodePopup";
  	private static String AffNodePopupTitle = "AffNodePopup";
  	private static String AttNodePopupTitle = "AttNodePopup";
  	private static String ActionNodePopupTitle = "ActionNodePopup";
  	
	private Trace ECRTrace = Trace.getInstance("ECRTrace");
  	
  	//---------------- DOCUMENT LINKED ARGUMENTS ---------------------//
  	private static String docRootPopupTitle 	 	  = "DocumentRootPopup";

  	private static String docRootChildPopupTitle    = "DocumentRootChildPopup";
  	
  	private static String catalogPopupTitle = "ECONodePopup";
  		  	private static String catalogRootPopupTitle = "CatalogRootPopup";
  	
  	private static String stdPartPopupTitle = "StdPartPopup";

  	private static String folderPopupTitle = "DocumentFolderPopup";

  	private static String iterPopupTitle = "DocumentIterPopup";

  	private static String fmtPopupTitle = "DocumentFmtPopup";

  	private static String tocPopupTitle   		= "DocumentTOCPopup";


  	private static String sheetPopupTitle 		= "DocumentSheetPopup";


	/**
     * Creates a Tree MouseAdapter with a known popup title.
     */		
	public ECRTreeMenuAdapter(String title) {

		popupTitle  = title;
		
	}
	
	public ECRTreeMenuAdapter( JTree tree ) {

		setJTree(tree);	

	}
	
	public ECRTreeMenuAdapter( JTree tree, String title) 
	{
		this( title );
		setJTree(tree);
	}

	public void setPopupManagement( boolean askPopupEachTime )
	{
		this.askPopupEachTime = askPopupEachTime;
	}
	
	public void removeJTree(JTree tree) {
		if (tree != null) {
			tree.removeMouseListener(this);
		}
   	}
    
	public void setJTree(JTree tree) {

		ECRTrace.println("+++++ ECRTreeMenuAdapter:setJTree() +++++", 5);
				
		if (tree != null) {
			if (popupMenu == null)
				popupMenu = new CATJPopupMenu();
			tree.addMouseListener(this);
    	} else {
			// A null tree detaches from the previous tree, so this throws if no tree was ever set;
			// afterwards popupMenu is null until a tree is attached again.
			adaptedTree.removeMouseListener(this);
			adaptedTree.remove(popupMenu);
			popupMenu.setInvoker(null);
			popupMenu=null;
		}

		adaptedTree = tree;
    }
    
    public void mouseClicked(MouseEvent me) {

		ECRTrace.println("+++++ ECRTreeMenuAdapter:mouseClicked() +++++", 5);
		
		// All handlers dereference adaptedTree, so events must not arrive before setJTree has been
		// given a tree.
		if (adaptedTree.isEnabled()) {
			int nbClick = me.getClickCount();
			if (nbClick == 2) {
				int modif = me.getModifiers();
				// Exact equality means a double click with any modifier key held is not reported.
				if (modif==InputEvent.BUTTON1_MASK) {
					fireDblClickEvent(new ActionEvent( this, 0, "DBLCLK"));									
				}
			}
			
			if (adaptedTree instanceof JTree) 
			{				
				JTree tree = adaptedTree; 
				
				int button = me.getModifiers();
				if (button==InputEvent.BUTTON3_MASK) 
				{
						
					// Retrieve the clicked point node
					Point p = me.getPoint();
					TreePath tp = tree.getPathForLocation( p.x, p.y);
					boolean clickedNodeIsSelected=false;

					// Has a node been clicked
					if (tp != null) 
					{
						// Select the node 
						TreePath[] tps = tree.getSelectionPaths();
						// Any nodes selected ?
						if (tps!=null) 
						{
							// Is this selected node the right clicked one ?
							int i=0;
							while(i<tps.length && !clickedNodeIsSelected) {
								// Compares TreePath references, not equals, so a selected path
								// that is a distinct but equal object is treated as not selected
								// and the selection is replaced.
								if (tps[i]==tp)
								   clickedNodeIsSelected=true;	
								i++;
							}
							// No ==> Then remove all selected nodes, select this one
							if (!clickedNodeIsSelected)
							  tree.setSelectionPath(tp);
						}
						else
						  tree.setSelectionPath(tp);
						
						// Re-apply the current selection so that selection
						// listeners are fired in any case
						tree.setSelectionPaths(tree.getSelectionPaths());
					}
				}
			}
		}

    }
    
	public void mousePressed(MouseEvent me) {
		ECRTrace.println("+++++ ECRTreeMenuAdapter:mousePressed() +++++", 5);
		if (adaptedTree.isEnabled()) 
		{
			if (adaptedTree instanceof JTree) 
			{				
				JTree tree = adaptedTree; 
				
				int button = me.getModifiers();
				if (button==InputEvent.BUTTON3_MASK) 
				{					
					// Retrieve the clicked point node
					Point p = me.getPoint();
					TreePath tp = tree.getPathForLocation( p.x, p.y);

					// Has a node been clicked
					if (tp != null) {
						// Re-apply the current selection
						tree.setSelectionPaths(tree.getSelectionPaths());
					}
				}	
			}					
		}	
  	}

	public void mouseReleased(MouseEvent me) {

		ECRTrace.println("+++++ ECRTreeMenuAdapter:mouseReleased() +++++", 5);
		
		if (adaptedTree.isEnabled()) {		
			// Menu display happens on release, where isPopupTrigger is true on some platforms,
			// while the explicit right-button test covers the others.
			showContextualMenu(me);
		}
	}
	
	/** 
	 * Displays the contextual menu upon the tree node if  <b>me</b>
	 * is a popup trigger or if the right button has been clicked.
	 * @param me a MouseEvent 
	 */
	private void showContextualMenu(MouseEvent me)	{
				
		ECRTrace.println("+++++ ECRTreeMenuAdapter:showContextualMenu() +++++", 5);
		
		if (me.isPopupTrigger() || (me.getModifiers() == InputEvent.BUTTON3_MASK)) {
			
			int xx = me.getX();int yy = me.getY();
			
			Point currentPos = new Point( me.getX(), me.getY());
			
			// build a popup menu only if it is the first time
			// or if it must be rebuilt each time.			
			if (popupMenu.getSubElements().length==0 || askPopupEachTime) {
				
				// Remove all the old entries
				popupMenu.removeAll();			
				
				// Get the Pop Title to be generated
				selectPopupTitle();
				if (popupTitle==null) {
					
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
					
				} else {
					
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
					
				}

				adaptedTree.add(popupMenu);
				
			} 
			
			popupMenu.show(adaptedTree, me.getX(), me.getY());			
			popupMenu.setLightWeightPopupEnabled(false);
			popupMenu.setBorderPainted(true);
		}
	}
	
	public void removePopup() {
		ECRTrace.println("+++++ ECRTreeMenuAdapter.removePopup() +++++", 5);
		popupMenu.setVisible(false);
	}
		
	/**
	 * Select the Pop up Title to display on a right click event
	 */
	private void selectPopupTitle(){	
			
		ECRTrace.println("+++++ ECRTreeMenuAdapter:selectPopupTitle() +++++", 5);

		// Defaults to the root menu when nothing is selected or the tree is disabled.
		popupTitle = RootPopupTitle;
				
		if ((adaptedTree != null) && (adaptedTree.isEnabled())) {

	  		// Retrieve the clicked cell
	  		TreePath tp = null;
	  		TreePath[] tps = adaptedTree.getSelectionPaths();
	  		
	  		if (tps!=null) { 
	  			// Only the first selected path chooses the menu, even when several nodes are
	  			// selected.
	  			tp = tps[0];
	  		} 
		
			if ((tp!=null) && (tp.getLastPathComponent() != null)) {
			
				// Retrieve the node concerned by the contextual menu process
				ECRTreeNode selected = (ECRTreeNode)tp.getLastPathComponent();
				
				if (selected.getType().equals(ECRTreeNode.ROOT_NODE_TYPE)) {
					popupTitle = RootPopupTitle;
				}
				else if (selected.getType().equals(ECRTreeNode.ECR_NODE_TYPE)) {
					popupTitle = NodePopupTitle;
				}
				else if (selected.getType().equals(ECRTreeNode.HISTORY_NODE_TYPE) || selected.getType().equals(ECRTreeNode.ECR_HISTORY_ROOT)) {
					// History nodes get no title, so the menu is created through the untitled
					// event.
					popupTitle =  null;
				}
				else if (selected.getType().equals(ECRTreeNode.ECR_AFF_OBJ_ROOT) || selected.getType().equals(ECRTreeNode.AFF_OBJ_NODE_TYPE) || Utilities.isaKindofAffSubType(selected.getType()))
				{					
					popupTitle =  AffNodePopupTitle;
					
				}
				else if (selected.getType().equals(ECRTreeNode.ECR_ATTACH_ROOT) || selected.getType().equals(ECRTreeNode.ATTACH_NODE_TYPE))
				{					
					popupTitle =  AttNodePopupTitle;
					
				}
				else if (selected.getType().equals(ECRTreeNode.ECR_DELIV_ROOT) || selected.getType().equals(ECRTreeNode.DELIV_ATTACH_NODE_TYPE))
				{					
					popupTitle =  ActionNodePopupTitle;
					
				}
				else { 
					popupTitle = docPopupTitle;
				}
			}
		}
    }

	/**
	 * Adds a specific Contextual Menu.
	 */        
	public synchronized void addContextualMenuListener( ContextualMenuListener listener ) 
	{
		if (CtxtMenuListeners == null)
		{                
			CtxtMenuListeners = new Vector();
		}
		CtxtMenuListeners.addElement( listener );
	}
    
   /**
    * Removes a specific Contextual Menu.
    */        
	public synchronized void removeContextualMenuListener( ContextualMenuListener listener ) 
	{
		if (CtxtMenuListeners != null)
		{                
			CtxtMenuListeners.removeElement( listener );
		}
	}
   
	public void fireContextualEvent(ContextualMenuEvent cme) 
	{
				
		ECRTrace.println("+++++ ECRTreeMenuAdapter:fireContextualEvent() +++++", 5);
		Vector clonedCtxtMenuListeners = null;
		if ( CtxtMenuListeners != null )
		{   
			// Listeners are copied under the lock so a listener may add or remove listeners while
			// being notified without disturbing the loop.
			synchronized(this) 		
			{
				clonedCtxtMenuListeners = (Vector)CtxtMenuListeners.clone();
			}                        
				
			for(int i = 0; i < clonedCtxtMenuListeners.size(); i++)
			{
				((ContextualMenuListener)clonedCtxtMenuListeners.elementAt(i)).contextualMenuCreationAsked(cme);
			}                
		}  
		
	}

	public void addDblClickListener( DblClickListener listener ) 
	{
		if (DblClickListeners == null)
		{                
			DblClickListeners = new Vector();
		}
		DblClickListeners.addElement( listener );
	}

	public void removeDblClickListener( DblClickListener listener ) 
	{
		if (DblClickListeners != null)
		{                
			DblClickListeners.removeElement( listener );
		}
	}

	public void fireDblClickEvent( ActionEvent e ) 
	{
		if (DblClickListeners != null)
		{   
			// Unlike the contextual menu event, this iterates the live vector without a copy or
			// lock.
			for(int i = 0; i < DblClickListeners.size(); i++)
			{
				((DblClickListener)DblClickListeners.elementAt(i)).doubleClickPerformed(e);
			}                
		}  
		
	}
		
	/**
	 * Clears listeners but keeps the mouse listener on the tree; call removeJTree to detach it.
	 */
	public void cleanMouseAdapter() {
		if (CtxtMenuListeners != null) {                
			CtxtMenuListeners.removeAllElements();
		}

		if (DblClickListeners != null) {                
			DblClickListeners.removeAllElements();
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}	

}
