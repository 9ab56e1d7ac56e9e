/*
 * Shows a context menu for nodes of a Swing tree and sends double-clicks to editor commands. Once
 * setJTree has attached a tree, a right-button press or click selects the row under the cursor. On
 * release, a popup title is picked from the selected DocumentNode's display type, and registered
 * ContextualMenuListeners fill the shared popupMenu, which is then shown. A plain left
 * double-click is passed to DblClickListeners, filtered by node type and by listener class. The
 * mouse handlers read adaptedTree without a null check, so a tree must be attached before events
 * arrive.
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.command.CatalogSendToEditorHeader;
import com.lanvebex.enovia.docdir.command.LaunchEditorHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeMouseAdapter
        extends MouseAdapter {

   /**
    * The tree whose events are handled and whose selection drives the menu title and double-click
    * routing; it is set only by setJTree.
    */
   private JTree adaptedTree;
   /**
    * One menu is shared across every right-click; it is emptied and refilled before each build,
    * and set to null when the tree is detached.
    */
   private CATJPopupMenu popupMenu  = new CATJPopupMenu();
   /**
    * Passed to listeners with the build request; it is overwritten by selectPopupTitle before
    * every build, so a title given to a constructor is not kept.
    */
   private String popupTitle; 
   
   /**
    * Created on the first registration; access is guarded by this object's monitor.
    */
   private Vector CtxtMenuListeners;
   /**
    * Created on the first registration; unlike the contextual list, it has no synchronization and
    * is not copied before dispatch.
    */
   private Vector DblClickListeners;
  
   /**
    * When true (the default), the menu is rebuilt on every right-click; when false, an existing
    * menu is reused as long as it still has items.
    */
   private boolean askPopupEachTime = true;

   private static String docPopupTitle = "DocumentPopup";
   private static String docRootPopupTitle = "DocumentRootPopup";
   private static String docRootChildPopupTitle = "DocumentRootChildPopup";   
   private static String catalogPopupTitle = "CatalogPopup";
   private static String catalogRootPopupTitle = "CatalogRootPopup";
   
   private static String stdPartPopupTitle = "StdPartPopup";
   private static String folderPopupTitle = "DocumentFolderPopup";
   private static String iterPopupTitle = "DocumentIterPopup";
   private static String fmtPopupTitle = "DocumentFmtPopup";
   private static String tocPopupTitle = "DocumentTOCPopup";
   private static String sheetPopupTitle = "DocumentSheetPopup";

            
   /**
    * Leaves the tree unset; setJTree must follow before any mouse event reaches this adapter.
    */
   public TreeMouseAdapter(String pPopupTitle) {
      popupTitle = pPopupTitle;

   }   

   public TreeMouseAdapter(JTree pTree) {
      this.setJTree(pTree);    
   }

   public TreeMouseAdapter(JTree pTree,String pPopupTitle) {
      this(pPopupTitle);
      this.setJTree(pTree);
   }
   
   
   /**
    * Passing false makes the first built menu stay for later right-clicks, even on nodes of
    * another type, until the menu is emptied.
    */
   public void setPopupManagement(boolean pBool) {
      
      askPopupEachTime = pBool;
   }  
   /**
    * Only unregisters the listener; adaptedTree and the popup menu are left unchanged.
    */
   public void removeJTree(JTree pTree) {
      if (pTree != null) {
         pTree.removeMouseListener(this);
      }
   }
   
   /**
    * Attaching a new tree does not unregister this adapter from a previously attached tree;
    * removeJTree does that.
    */
   public void setJTree(JTree pTree) {

    if (pTree != null) {
       // Rebuilds the menu after an earlier detach has set it to null.
       if (popupMenu == null) {
          popupMenu = new CATJPopupMenu();
       }
       pTree.addMouseListener(this);      
    }
    else {
          // Passing null detaches the current tree and drops the popup menu; this throws if no
          // tree was ever set, and a new menu is created when a tree is attached again.
          adaptedTree.removeMouseListener(this);
          adaptedTree.remove(popupMenu);
          popupMenu.setInvoker(null);          
          popupMenu = null;       
    }
    adaptedTree = pTree;
   }


   public void mouseClicked (MouseEvent e) {


      if (adaptedTree.isEnabled()) {
         // The modifier test uses exact equality, so a double-click with Shift or Ctrl held does
         // not count as a double-click.
         if ((e.getClickCount() == 2) && (e.getModifiers() == MouseEvent.BUTTON1_MASK)) {

            ActionEvent ae = new ActionEvent(this,0,"DBLCLK");

            fireDblClickEvent(ae);
         }      
         
         if (adaptedTree instanceof JTree) {
                 JTree               aTree     = (JTree) adaptedTree;
                 // This uses exact equality with the right-button mask, so a right-click with any
                 // other modifier held does not move the selection.
                 if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {               
                    Point local_menu_location = e.getPoint();
                    TreePath bestPath = aTree.getPathForLocation(local_menu_location.x,
                                                                     local_menu_location.y);
                    if (bestPath != null) {  
                       TreePath currentPath = aTree.getSelectionPath();
                       boolean isSelPathIsNull = false;
                       if (currentPath == null) {
                          isSelPathIsNull = true;
                       }
                      // The paths are compared by reference, so the clicked path is re-selected
                      // unless the tree returns the very same TreePath object.
                      if ((isSelPathIsNull) || (currentPath != bestPath)) {
                               aTree.setSelectionPath(bestPath);
                             }         
                    }   
                 }   
         }
      }
   }  

   /**
    * Selecting the row on press means the selection already points at the clicked node when
    * mouseReleased chooses the menu title.
    */
   public void mousePressed(MouseEvent e) {
      
      if (adaptedTree.isEnabled()) {
         if (adaptedTree instanceof JTree) {
                 JTree               aTree     = (JTree) adaptedTree;
                 if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {               
                    Point local_menu_location = e.getPoint();
                    TreePath bestPath = aTree.getPathForLocation(local_menu_location.x,
                                                                     local_menu_location.y);
                    if (bestPath != null) {  
                       TreePath currentPath = aTree.getSelectionPath();
                       boolean isSelPathIsNull = false;
                       if (currentPath == null) {
                          isSelPathIsNull = true;
                       }
                      if ((isSelPathIsNull) || (currentPath != bestPath)) {
                               aTree.setSelectionPath(bestPath);
                             }         
                    }   
                 }   
         }
      }
   }

   public void mouseReleased(MouseEvent e) {

      if (adaptedTree.isEnabled()) {        
         showContextualMenu(e);
      }
   }
   
   private void showContextualMenu(MouseEvent e) { 
      
     // Either the platform popup trigger or an unmodified right button opens the menu.
     if ((e.isPopupTrigger())||(e.getModifiers() == MouseEvent.BUTTON3_MASK))  { 
         
        boolean  stopAction  = false;

        
        //purpose of the below condition is to remove the context menu of "associated Links" category.
        if (adaptedTree != null) {
	    if (adaptedTree.isEnabled()) {
	        TreePath selectedNodePath = adaptedTree.getSelectionPath(); 
	        if (selectedNodePath != null) {
	            if (selectedNodePath.getLastPathComponent() != null) {
	                if (selectedNodePath.getLastPathComponent() instanceof DocumentNode) {
	                    String selectedNodeType = ((DocumentNode)selectedNodePath.getLastPathComponent()).getDisplayNodeType();
	                    DocumentCATlet.trace.println("MouseAdapter: Type of selected node is " + selectedNodeType); 
	                    if (selectedNodeType.equals("displaytypenodeassociateddocs")) { 
	                        DocumentCATlet.trace.println("MouseAdapter: Node type is associated links, do not show contextual menu"); 
	                        // The menu is emptied here, so a menu kept with askPopupEachTime false
	                        // is rebuilt on the next right-click.
	                        popupMenu.removeAll();
	                        stopAction = true; 
	                    
	                    } 
	                }
	            }
	        
	        }
	    }
	}
       
	    
        if (stopAction == true) {
           return;
        } 
        if (stopAction == false) {

           int posX;
           int posY;

           posX = e.getX();
           posY = e.getY();   
           Point local_menu_location = new Point(e.getX(), e.getY());
              
               // To optimize time, the menu is built only once whatever the selected objects (this object)
               int nbsubelements =  popupMenu.getSubElements().length;
               // Example: with askPopupEachTime false, the first right-click finds 0 sub-elements
               // and builds the menu, and a second click finds N > 0 and shows the same items
               // again.
               if ((nbsubelements == 0) || (askPopupEachTime)){
                 // to avoid duplicate menu items. 
                 popupMenu.removeAll();
                 // The title must be chosen before the event is fired, because listeners receive
                 // it and use it to decide which items to add.
                 selectPopupTitle();
                 if (popupTitle == null) {
                    fireContextualEvent (new ContextualMenuEvent(this,popupMenu));
                 }
                 else {
                    fireContextualEvent (new ContextualMenuEvent(this,popupMenu,popupTitle));
                 }
                 // Makes the menu a child of the tree; setJTree(null) removes it again.
                 adaptedTree.add(popupMenu);
               }           
                  
    	       VpmUtilities.showPopupMenuInScreen(popupMenu, adaptedTree, e);
    	       popupMenu.setLightWeightPopupEnabled(false);
    	       popupMenu.setBorderPainted(true);
        } 
    }  
  }
  
  /**
   * Starts from the document title, so if there is no selection, the last node is not a
   * DocumentNode, or the type is unknown, the result is DocumentPopup.
   */
  private void selectPopupTitle() {
     popupTitle = docPopupTitle;
     
     if (adaptedTree != null) {
        if (adaptedTree.isEnabled()) {
           TreePath selectedNodePath = adaptedTree.getSelectionPath(); 
           if (selectedNodePath != null) {
              if (selectedNodePath.getLastPathComponent() != null) {
                 if (selectedNodePath.getLastPathComponent() instanceof DocumentNode) {
                    DocumentNode selectedNode = (DocumentNode)selectedNodePath.getLastPathComponent();
                    String selectedNodeType = (selectedNode).getDisplayNodeType();
                    DocumentCATlet.trace.println("MouseAdapter: Type of selected node is " + selectedNodeType); 
                    // Each display type maps to one title. For example, "displaytypenodepartroot"
                    // and "displaytypenodedocumentroot" both give DocumentRootChildPopup, and a
                    // standard-part version or part node gives StdPartPopup.
                    if (selectedNodeType.equals("displaytypenodecatalog")) {
                       DocumentCATlet.trace.println("MouseAdapter: Catalog node setting popup title to " + catalogPopupTitle); 
                       popupTitle = catalogPopupTitle;      
                    }
                    else if (selectedNodeType.equals("displaytypenodecatalogroot")) {
                       popupTitle = catalogRootPopupTitle;
                    }
		    else if (selectedNodeType.equals("ENOVIA_ENOVStdPartVersion") || selectedNodeType.equals("displaytypenodepart")) {
		       DocumentCATlet.trace.println("MouseAdapter: Standard Part node setting popup title to " + stdPartPopupTitle); 
		       popupTitle = stdPartPopupTitle;		         
		    }
                    else if (selectedNodeType.equals("displaytypenodepartroot")) {                       
		       popupTitle = docRootChildPopupTitle;
                    }
                    else if (selectedNodeType.equals("displaytypenoderoot")) {
                       popupTitle = docRootPopupTitle;
                       
                    }
                    else if (selectedNodeType.equals("displaytypenodedocumentroot")) {
                       popupTitle = docRootChildPopupTitle;
                       
                    }
                    else if (selectedNodeType.equals("displaytypenodefolder")) {
                       popupTitle = folderPopupTitle;
                    }
		    else if (selectedNodeType.equals("displaytypenodetoc")) {
                       popupTitle = tocPopupTitle;
                    }		    
                    else if (selectedNodeType.equals("displaytypenodeiteration")) {
                       popupTitle = iterPopupTitle; 
                    } 
                    else if (selectedNodeType.equals("displaytypenodeformatfile")) {
                        popupTitle = fmtPopupTitle; 
                    }
                    else if (selectedNodeType.equals("displaytypenodemasterrevision")) {
                       popupTitle = docPopupTitle;
                       
		       try {
			   // A master revision gets the sheet menu only when it is a sheet and not an orphan;
			   // if either check throws, the document title stays in place.
			   if (selectedNode.isSheet() && !selectedNode.isOrphan()) {			    
			        popupTitle = sheetPopupTitle;			       
			   }
		       }
		       catch (Exception ee) {
		            DocumentCATlet.trace.println("Failed to build context menu for Sheets");
		       } 
                    }
                    else {
                      popupTitle = docPopupTitle;
                    }   
                    DocumentCATlet.trace.println("MouseAdapter: setting popup title to " + popupTitle); 
                 }
              }
          }
        }   
     }

   }
   
  /**
   * Registers a <tt>ContextualMenuListener</tt> tp be notified by 
   * a <tt>ContextualMenuEvent</tt> when a contextual menu has to be built.
   * @param <tt>ContextualMenuListener</tt>.
   */
   public synchronized void addContextualMenuListener (ContextualMenuListener listener) {

      // The list is created lazily on the first registration; the same listener can be added twice
      // and is then notified twice.
      if (CtxtMenuListeners == null) {
         CtxtMenuListeners = new Vector();
      }  
      
      CtxtMenuListeners.addElement(listener);
   }

  /**
   * Removes a <tt>ContextualMenuListener</tt>from a Contextual Menu Event.
   * @param <tt>ContextualMenuListener</tt>.
   */
   public synchronized void removeContextualMenuListener (ContextualMenuListener listener){

      if (CtxtMenuListeners != null) {
         CtxtMenuListeners.removeElement(listener);
      }
   }
 
   /**
    * The raw Vector is cast on each element; the annotation only silences the unchecked-type
    * warning.
    */
   @SuppressWarnings("unchecked")
   public void fireContextualEvent(ContextualMenuEvent event) {
      
      Vector v;
      if (CtxtMenuListeners != null) {
          // The list is copied under the lock and the listeners are called outside it, so a
          // listener may add or remove listeners during dispatch without changing the current
          // round.
          synchronized (this) {
             v = (Vector)CtxtMenuListeners.clone();
          }
          
          int cnt = v.size();
          for (int i = 0; i < cnt; i++) {
             ContextualMenuListener ctxtmListener = (ContextualMenuListener)v.elementAt(i);   
             
             ctxtmListener.contextualMenuCreationAsked(event);
          }   
      }            
   }  

  /**
   * Registers a DblClikListener to edit the objects the editor.
   * @param <tt>DblClickListener</tt>.
   */

   public void addDblClickListener(DblClickListener listener) {

      if (DblClickListeners == null) {
         DblClickListeners = new Vector();
      }
     
      DblClickListeners.addElement(listener);

   }

   public void removeDblClickListener (DblClickListener listener) {

    if (DblClickListeners != null) {
      DblClickListeners.removeElement(listener);
    }
   }

   /**
    * Each listener is checked against the current selection. A catalog node reaches only
    * CatalogSendToEditorHeader listeners, and a master revision, iteration, format file or TOC
    * node reaches only LaunchEditorHeader listeners; every other type reaches none. Example: with
    * one listener of each class registered and an iteration node selected, only the
    * LaunchEditorHeader listener is called.
    */
   public void fireDblClickEvent(ActionEvent aeEvent) {

    if (DblClickListeners != null) {

        // The size is re-read on every pass and the vector is not copied, so a listener that
        // registers or unregisters during dispatch changes which elements are visited.
        for (int i = 0; i < DblClickListeners.size(); i++) {
           // The tree is got just before calling its listeners
           JTree adaptedTree = this.adaptedTree;
           if (adaptedTree != null) {
              TreePath           selPath      = adaptedTree.getSelectionPath();
              DocumentNode theNode     = null;
              if (selPath != null) {
                 // The last path component is cast directly, so the selected node must be a
                 // DocumentNode.
                 theNode = (DocumentNode) selPath.getLastPathComponent();
                 if (theNode != null) {
                    String selectedNodeType = (theNode).getDisplayNodeType();
                    if (selectedNodeType != null) {
                       if (selectedNodeType.equals("displaytypenodecatalog")) {//Open in Catalog Editor
                          if ((DblClickListener)DblClickListeners.elementAt(i) instanceof CatalogSendToEditorHeader) {  
                              ((DblClickListener)DblClickListeners.elementAt(i)).doubleClickPerformed(aeEvent);
                          } 
                       }
                       
                       else if (selectedNodeType.equals("displaytypenodemasterrevision") || 
                                selectedNodeType.equals("displaytypenodeiteration") ||
                                selectedNodeType.equals("displaytypenodeformatfile") ||
				selectedNodeType.equals("displaytypenodetoc")) { //Editing document

                           if ((DblClickListener)DblClickListeners.elementAt(i) instanceof LaunchEditorHeader) {   
                              ((DblClickListener)DblClickListeners.elementAt(i)).doubleClickPerformed(aeEvent);
                           } 

                       }
                    }
                 }
              }
           }   
        }   
     }            

   } 

   
  /**
   * Empties both listener lists but keeps them allocated, and leaves the tree and popup menu
   * attached; setJTree(null) detaches them.
   */
  public void cleanMouseAdapter(){
      
      DocumentCATlet.trace.println("cleanMouseAdapter");
      if (CtxtMenuListeners != null) {
          CtxtMenuListeners.removeAllElements();
      }  
              
      if (DblClickListeners != null) {
          DblClickListeners.removeAllElements();         
      }
  
  }
  
  /**
   * Adds no clean-up of its own; it only calls the inherited finalizer.
   */
  protected void finalize()
          throws Throwable {

     super.finalize();
  }
  
  

}
