/*
 * Registers itself as mouse listener on one Swing component. A plain left double click becomes a
 * "DBLCLK" ActionEvent sent to the double-click listeners. On a popup trigger or right-button
 * release, the contextual-menu listeners are asked to fill a JPopupMenu, which is then shown at
 * the click point. By default the menu is filled only while it is empty, so the first filling is
 * reused unless setPopupManagement(true) is called. Both listener lists are created lazily, and
 * setJComponent(null) detaches the adapter and drops the menu.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
<b> 

class definition : </b><p>
mouse adapter that fires double click events and builds and shows a contextual menu.
*/


public class EnovigatorMouseAdapter extends MouseAdapter {

   /**
    * Receives the popup and is checked for its enabled state before any click is handled.
    */
   private JComponent adaptedComponent;
   /**
    * Created eagerly, set to null on detach and recreated when a component is attached again.
    */
   private JPopupMenu popupMenu = new JPopupMenu();
   /**
    * When non-null it is passed into the ContextualMenuEvent; otherwise the event is built without
    * a title.
    */
   private String popupTitle;
   private Vector CtxtMenuListeners;
   private Vector DblClickListeners;
  private boolean askPopupEachTime = false;


   /**
    * No component is attached yet, so the adapter receives no mouse events until setJComponent is
    * called.
    */
   public EnovigatorMouseAdapter(String title)
   {
       popupTitle = title;
   } 

   public EnovigatorMouseAdapter(JComponent compo)
   {

       setJComponent(compo);
   }

   public EnovigatorMouseAdapter(JComponent compo,String title)
   {
       // The title is stored before attaching, so the first menu request already carries it.
       this(title);

       setJComponent(compo);
   }

  /**
   * When false, the contextual menu is built only once (on the first
   * "contextualMenuCreationAsked" event); later menu creation requests are not fired.
  **/

  public void setPopupManagement(boolean askPopupEachTime)
  {
    this.askPopupEachTime = askPopupEachTime;
  }
   
   /**
    * A null argument detaches this adapter from the current component and drops the popup; a new
    * popup is created when a component is attached again.
    */
   public void setJComponent(JComponent compo)
   { 
     if (compo != null)
     {
       if (popupMenu == null)
         popupMenu = new JPopupMenu();
       compo.addMouseListener(this);
     }
     else 
     {
       adaptedComponent.removeMouseListener(this);
       adaptedComponent.remove(popupMenu);
       popupMenu.setInvoker(null);
       popupMenu = null;
     }
          
     adaptedComponent = compo;
   }
 

   public void mouseClicked (MouseEvent e)           
   {      
     if (!adaptedComponent.isEnabled()) return;

     int clicks =  e.getClickCount();
     // The equality test on the modifiers accepts only button 1 with no modifier keys, so a Shift-
     // or Ctrl-double click fires nothing.
     if ((clicks==2) && (e.getModifiers() == MouseEvent.BUTTON1_MASK ) )  //double click  
     { 
        ActionEvent evt = new ActionEvent(this, 0, "DBLCLK");
        fireDblClickEvent(evt);
     }
   }
   
   public void mousePressed(MouseEvent e)            
   {
   }

   /**
    * Popups are handled only on release.
    */
   public void mouseReleased(MouseEvent e)           
   { 
     if (!adaptedComponent.isEnabled()) return;

     showContextualMenu(e);         
   }
   
  private void showContextualMenu(MouseEvent e )
  { 
    // The button-3 test covers platforms that report the popup trigger on press, where
    // isPopupTrigger is false at release.
    if (!e.isPopupTrigger()  && ( e.getModifiers() != MouseEvent.BUTTON3_MASK ))
      return;

    int x = e.getX();
     int y = e.getY();

   	
    Point loc = new Point(e.getX(),e.getY());
    
    // With askPopupEachTime false, the listeners fill the menu once and later clicks reuse those
    // items; with it true, the menu is emptied and refilled on every popup.
    if ((popupMenu.getSubElements().length == 0) || (askPopupEachTime)) 
    {
      // Clears earlier items so that the listeners rebuild the menu from scratch.
      popupMenu.removeAll();
      ContextualMenuEvent event;
       
      if (popupTitle == null)
      {
        event = new ContextualMenuEvent(this, popupMenu);  
        fireContextualEvent(event);
      }
      else
      {
        event = new ContextualMenuEvent(this, popupMenu, popupTitle);  
        fireContextualEvent(event);
      }
          // Adds the popup to the adapted component; setJComponent(null) removes it again.
          adaptedComponent.add(popupMenu);
    }

    // x and y are relative to the adapted component, as the mouse event reports them.
    popupMenu.show(adaptedComponent, x,y);

    VpmUtilities.showPopupMenuInScreen(popupMenu, adaptedComponent, e);
    
    popupMenu.setBorderPainted(true);      
  }

  /**
   * Synchronized together with the snapshot in fireContextualEvent, so registration cannot
   * interleave with the copy.
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener listener)
  {
    if (CtxtMenuListeners == null)
      CtxtMenuListeners = new Vector();

    CtxtMenuListeners.addElement(listener);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
  {
    if (CtxtMenuListeners != null)
      CtxtMenuListeners.removeElement(listener);
  }

  /**
   * Listeners run on a cloned snapshot, so a listener that adds or removes listeners during
   * dispatch does not disturb this loop.
   */
  public void fireContextualEvent(ContextualMenuEvent evt)
  {   
    if (CtxtMenuListeners != null)
    {
        Vector targets;
        synchronized(this)
        {
            targets = (Vector) CtxtMenuListeners.clone();
        }
        
        for (int i = 0; i < targets.size(); i++)
        {
            ((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked(evt);
        }
    } 
 }

  public void addDblClickListener(DblClickListener listener)
  {
    if (DblClickListeners == null)
      DblClickListeners = new Vector();

    DblClickListeners.addElement(listener);
  }

  public void removeDblClickListener(DblClickListener listener)
  {
    if (DblClickListeners != null)
      DblClickListeners.removeElement(listener);
  }

  /**
   * Iterates the live list in registration order.
   */
  public void fireDblClickEvent(ActionEvent evt)
  {   
    if (DblClickListeners != null)
    {
        for (int i = 0; i < DblClickListeners.size(); i++)
        {
            ((DblClickListener) DblClickListeners.elementAt(i)).doubleClickPerformed(evt);
        }
    } 
  } 

 /**
  * Empties both listener lists before the superclass finalizer runs.
  */
 protected void finalize() throws Throwable {
     if (CtxtMenuListeners != null)
      CtxtMenuListeners.removeAllElements();
    if (DblClickListeners != null)
      DblClickListeners.removeAllElements();

    super.finalize();
  }
}
