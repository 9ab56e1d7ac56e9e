/*
 * Shows a contextual popup menu when the user clicks on one target component. Each qualifying
 * click builds a new menu. Every registered ContextualMenuListener gets a chance to fill it, and
 * then it is shown on screen.
 */
package com.lanvebex.enovia.utils;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ContextualPopupAdapter implements MouseListener {

  private String popupTitle;
  private Component comp;

  private CATJPopupMenu popupMenu;
  private Vector listenerList;

  /**
   * Set the component target.
   */
  public ContextualPopupAdapter (Component comp, String popupTitle) {
    this.comp       = comp;
    this.popupTitle = popupTitle;
    if (comp!=null) comp.addMouseListener(this);
  }
  
  /**
   * Set the component target.
   */
  public void setComponent (Component comp) {
    // Detaches from the old component so clicks on it no longer open menus.
    if (this.comp!=null) this.comp.removeMouseListener (this);
    this.comp = comp;
    if (comp!=null) comp.addMouseListener(this);
  }

  /**
   * Show the contextual menu.
   */
  private void showContextualMenu (MouseEvent e) {
    // Create the Popup Menu
    popupMenu = new CATJPopupMenu ();
    popupMenu.setBorderPainted (true);
    // The event carries a title only when one was given.
    if (popupTitle==null)
      this.fireContextualEvent(new ContextualMenuEvent(ContextualPopupAdapter.this, popupMenu));
    else
      this.fireContextualEvent(new ContextualMenuEvent(ContextualPopupAdapter.this, popupMenu, popupTitle));

    // Shown only after all listeners have run, so it holds whatever items they added.
    VpmUtilities.showPopupMenuInScreen(popupMenu, comp, e);
    popupMenu.setBorderPainted(true);
  }

  
  public void mouseClicked(MouseEvent e) {
    // A disabled component gets no menu.
    if (!comp.isEnabled()) return;
    // The modifiers must equal META_MASK exactly, so META combined with another modifier does not
    // match unless the click is itself a popup trigger.
    if (e.isPopupTrigger() || e.getModifiers()==Event.META_MASK) {
      showContextualMenu(e);
    }
  }
  
  public void mousePressed(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  
  
    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        // The list is created lazily, on the first add.
        if (listenerList == null) listenerList = new Vector();
        listenerList.addElement(l);
    }
    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        if (listenerList != null) listenerList.removeElement(l);
    }
    public void fireContextualEvent(ContextualMenuEvent evt) {
        // With no listeners the menu is still shown, but empty.
        if (listenerList == null) { return; }
        Vector list;
        // Iterates over a copy taken under the lock, so listeners may add or remove listeners
        // during the callback without changing this loop.
        synchronized (this) { list = (Vector) listenerList.clone(); }
        for (int i=0; i<list.size(); i++) {
          ContextualMenuListener l = (ContextualMenuListener)list.elementAt(i);
          l.contextualMenuCreationAsked(evt);
        }
    }
}
