package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Mouse listener for a JTable that fires double-click events and builds the popup menu through
 * contextual menu listeners.
 */
public  class  TableMouseAdapter extends MouseAdapter {
    private     JTable      adaptedTable;
    private     JPopupMenu  popupMenu = new JPopupMenu();
    private String popupTitle;
    /**
     * contextualMenuListener reference
     */
    private  Vector CtxtMenuListeners;
    /**
     * dblClickListener reference
     */
    private  Vector DblClickListeners;

    private boolean askPopupEachTime = false;

    /**
     * Constructor
     */
    public TableMouseAdapter(String title)
    {
      popupTitle = title;
    }

    /**
     * Constructor
     */
    public TableMouseAdapter(JTable objectTable)
    {
      this.setJTable(objectTable);
    }
    /**
     * Constructor
     */
    public TableMouseAdapter(JTable objectTable, String title)
    {
      this(title); // constructor with menu title as parameter
      this.setJTable(objectTable);
    }

    /**
     * set the popup menu behavior in the MouseAdapter
     *   if false, then popup is created only once
     *   if true, then popup is created each time (dynamic)
     *
     * @param dynamicPopup : set true for popup creation done each time
     */
    public void setPopupManagement(boolean dynamicPopup) {
      this.askPopupEachTime = dynamicPopup;
    }

    public void removeJTable(JTable objectTable){
      if(objectTable != null)
        objectTable.removeMouseListener(this);
    }

    /**
     * Passing null detaches from the current table and drops the popup; the adapter must be given
     * a new table before reuse.
     */
    public void setJTable(JTable objectTable){
      if (objectTable!=null) {
        objectTable.addMouseListener(this);
        if (this.popupMenu == null)
          this.popupMenu = new JPopupMenu();
      }
      else{
        this.adaptedTable.removeMouseListener(this);
        this.adaptedTable.remove(this.popupMenu);
        this.popupMenu.setInvoker(null);
        this.popupMenu = null;
      }
      this.adaptedTable = objectTable;
    }

    public void mouseClicked(MouseEvent evt){

      if ((adaptedTable.isEnabled())&&
          (evt.getClickCount() == 2)) {
         // The modifier must be exactly button 1, so a double click with Shift or Ctrl held down
         // is ignored.
         if (evt.getModifiers() == InputEvent.BUTTON1_MASK)
            fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
      }
    }

  public void mousePressed(MouseEvent evt){
  }

  public void mouseReleased(MouseEvent evt){
    if (adaptedTable.isEnabled())
       showContextualMenu(evt);
  }

  /**
   * Shows the contextual menu on a popup trigger or a right button click,
   * asking the listeners to fill it when it is empty or dynamic.
   *
   * @param evt : listening event
   */
  private void showContextualMenu(MouseEvent evt) {
    // isPopupTrigger covers platforms that signal the popup on release; the exact button 3 mask
    // covers the rest.
    if(evt.isPopupTrigger()||(evt.getModifiers() == InputEvent.BUTTON3_MASK)){
      //we got the click point location as a Point
      int x=evt.getX();
      int y=evt.getY();
      Point point = new Point(evt.getX(),evt.getY());
      // A static menu is filled only once, on first use; with dynamic popups it is cleared and
      // rebuilt each time.
      if ((this.popupMenu.getSubElements().length==0) || (askPopupEachTime))
      {
        if (this.popupTitle==null){
          this.popupMenu.removeAll();
          // Listeners fill popupMenu during this call, before it is shown.
          this.fireContextualEvent(new ContextualMenuEvent(this, popupMenu)); // launch menu contents creation
        }
        else {
          this.popupMenu.removeAll();
          this.fireContextualEvent(new ContextualMenuEvent(this, popupMenu, this.popupTitle)) ; // launch menu contents creation
        }
        adaptedTable.add(popupMenu);
      }

      VpmUtilities.showPopupMenuInScreen(popupMenu, adaptedTable, evt);
    }
  }

 /**
  * Adds a contextual menu listener to receive Contextual menu events from this Object
  * @param c contextual menu listener
  */
 public synchronized void addContextualMenuListener(ContextualMenuListener c) {
        if (CtxtMenuListeners == null)
            CtxtMenuListeners = new Vector();
        CtxtMenuListeners.addElement(c);
    }

 /**
  * Removes a contextual menu listener
  * @param c contextual menu listener
  */
 public synchronized void removeContextualMenuListener(ContextualMenuListener c) {
        if (CtxtMenuListeners != null)
            CtxtMenuListeners.removeElement(c);
    }

 public void fireContextualEvent(ContextualMenuEvent c) {
        if (CtxtMenuListeners != null) {
            Vector targets;
            // Listeners are called on a snapshot, so one can add or remove listeners while the
            // event is being fired.
            synchronized (this) {
                targets = (Vector) CtxtMenuListeners.clone();
            }
            for (int i = 0; i < targets.size(); i++) {
                ContextualMenuListener target = (ContextualMenuListener) targets.elementAt(i);
                target.contextualMenuCreationAsked(c);
            }
        }
    }


/**
  * Adds a double click listener to receive double click events from this Object
  * @param c double click listener
  */
 public void addDblClickListener(DblClickListener c) {
        if (DblClickListeners == null)
            DblClickListeners = new Vector();
        DblClickListeners.addElement(c);
    }

 /**
  * Removes a double click listener
  * @param c double click listener
  */
 public void removeDblClickListener(DblClickListener c) {
        if (DblClickListeners != null)
            DblClickListeners.removeElement(c);
    }

    protected void finalize() throws Throwable
    {
      super.finalize();
    }


    /**
     * Iterates the live vector without a copy or lock, so listeners must not change the list
     * during the callback.
     */
    public void fireDblClickEvent(ActionEvent c) {
        if (DblClickListeners != null) {
            for (int i = 0; i < DblClickListeners.size(); i++) {
                DblClickListener target = (DblClickListener) DblClickListeners.elementAt(i);
                target.doubleClickPerformed(c);
            }
        }
    }

  /**
   * Clears both listener lists but leaves the table and popup attached; use setJTable(null) to
   * detach.
   */
  public void cleanMouseAdapter(){
      DocumentCATlet.trace.println("cleanMouseAdapter");
      if (CtxtMenuListeners != null)
      {
          CtxtMenuListeners.removeAllElements();
      }
      if (DblClickListeners != null)
      {
          DblClickListeners.removeAllElements();
      }
  }

}
