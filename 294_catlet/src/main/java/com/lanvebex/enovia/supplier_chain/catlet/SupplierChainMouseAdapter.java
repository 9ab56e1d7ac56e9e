package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse listener shared by several panels: a double click notifies DblClickListeners, and a
 * right-button release shows a popup menu filled by ContextualMenuListeners.
 */
public class SupplierChainMouseAdapter extends MouseAdapter {

  // The panel itself
  private JPanel[] adaptedComponent = null;
  private JPanel adaptedPanel;

  // The menu that is displyed
  private JPopupMenu popupMenu = new JPopupMenu();
  // The title of this popup menu
  private String popupTitle;

  // The listener somewhere else
  private Vector CtxtMenuListeners;
  private Vector DblClickListeners;

  // To know if the popup menu has to be recalculated or not
  private boolean askPopupEachTime = false;

  private JMenuItem tempMenuItem = new JMenuItem("START");

  int numPanels;

  /*
   * Constructor
   *
   * @param title - the popup menu title
   */
  public SupplierChainMouseAdapter(String title) {
    this.popupTitle = title;
  }

  /**
   * The array and its length are stored before the loop so that each panel is registered.
   */
  public SupplierChainMouseAdapter(JPanel[] panels) {
    this.adaptedComponent = panels;
    numPanels = panels.length;
    //on initialise le tableau de menus
    for (int i=0; i<numPanels; i++)
        setJComponent (panels[i], i);
  }

  public SupplierChainMouseAdapter(JPanel panels[] , String title) {
    this (title);
    //on rajoute dans le tableau de menus les references a notre tableau de JPanels
    this.adaptedComponent = panels;
    // numPanels must be set before the loop, since setJComponent and the mouse handlers iterate up
    // to it.
    numPanels = panels.length;
    //on initialise le tableau de menus
    for (int i=0; i<numPanels; i++){
        setJComponent (panels[i], i);
    }
  }

  public void setPopupManagement(boolean askPopupEachTime) {
    this.askPopupEachTime = askPopupEachTime;
  }

  /*   * Sets the component to enable the popup on
   *
   * @param comp - the component on which we listen for the contextual menu
   */
  public void setJComponent(JPanel comp, int u) {
    // A non-null panel starts receiving this listener; null detaches the panel currently in slot u
    // and replaces the popup menu with an empty one.
    if (comp != null) {
        if (this.popupMenu == null)
          this.popupMenu = new JPopupMenu();
        comp.addMouseListener(this);
    }

    else {
        adaptedComponent[u].removeMouseListener(this);
        adaptedComponent[u].remove(this.popupMenu);
        popupMenu.setInvoker(null);
      // A fresh empty menu replaces the old one and is rebuilt on the next showContextualMenu call.
      this.popupMenu = new JPopupMenu();
    }

    // Slot u always ends up holding comp, including null after a detach.
    adaptedComponent[u] = comp;
  }

  public JPanel findRelevantPanel(MouseEvent e) {
    int ey = e.getY();
    int ex = e.getX();


    // Only slots 0 to numPanels-2 are compared; the last slot is never tested and only serves as
    // the fallback.
    for (int k=numPanels-2; k>=0; k--) {

        if (e.getComponent().equals(adaptedComponent[k]))
        {
            return adaptedComponent[k];
        }
    }

    // no other panel matched: fall back to the last one
    return adaptedComponent[numPanels-1];
  }

  public void mouseClicked(MouseEvent e) {
    // The double-click event fires once, only when the clicked panel is enabled.
    JPanel panel = findRelevantPanel(e);
        if ( (panel.isEnabled()) &&(e.getClickCount() == 2)&&
             (e.getModifiers() == InputEvent.BUTTON1_MASK))

              fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    JPanel panel = findRelevantPanel(e);
    if (panel.isEnabled())
      showContextualMenu(e,panel);

  }

  /*
   * Displays the popup menu
   *
   * @param xtra - the raw Java event (used to know where the popup is triggered)
   *
   */
  private void showContextualMenu(MouseEvent xtra, JPanel panel) {
    System.out.println("SupplierChainMouseAdapter - showContextualMenu");
    // isPopupTrigger covers platforms that flag the popup on release; the BUTTON3_MASK test also
    // accepts a plain right click with no other modifiers.
    if (xtra.isPopupTrigger() || xtra.getModifiers() == InputEvent.BUTTON3_MASK ) {
      int tmpPopupX = xtra.getX();
      int tmpPopupY = xtra.getY();
      Point popupLocation = new Point(xtra.getX(),xtra.getY());

      // The menu is rebuilt only when it is empty or askPopupEachTime is set; otherwise the
      // previously built items are shown again.
      if ( (popupMenu.getSubElements().length == 0) || askPopupEachTime) {
        popupMenu.removeAll();

        if (popupTitle == null)
          fireContextualEvent(new ContextualMenuEvent(this,popupMenu));
        else
          fireContextualEvent(new ContextualMenuEvent(this,popupMenu,popupTitle));

        // Adding the popup to the panel runs only on a rebuild, so with a cached menu it stays
        // attached to whichever panel built it.
        panel.add(popupMenu);

      }
      popupMenu.show(panel,xtra.getX(), xtra.getY());
      popupMenu.setLightWeightPopupEnabled(false);
      popupMenu.setBorderPainted(true);
    }

  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  // Action listeners
  ///////////////////////////////////////////////////////////////////////////////////////////

  public synchronized void addContextualMenuListener(ContextualMenuListener aListener) {
    if (CtxtMenuListeners == null)
      CtxtMenuListeners = new Vector();

    CtxtMenuListeners.addElement(aListener) ;
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener aListener) {
    if (CtxtMenuListeners != null)
      CtxtMenuListeners.removeElement(aListener);
  }

  public void fireContextualEvent(ContextualMenuEvent theEvent) {
    if (CtxtMenuListeners != null) {
      Vector listeners;

      synchronized (this) {
        // Listeners are copied under the lock so that one can add or remove listeners while being
        // notified without disturbing this loop.
        listeners = (Vector) CtxtMenuListeners.clone();
      }

      for (int i = 0; i < listeners.size(); i++) {
        ContextualMenuListener target = (ContextualMenuListener) listeners.elementAt(i);
        target.contextualMenuCreationAsked(theEvent);
      }
    }
  }

  public void addDblClickListener(DblClickListener aListener) {
    if (DblClickListeners == null)
      DblClickListeners = new Vector();

    DblClickListeners.addElement(aListener);
  }

  public void removeDblClickListener(DblClickListener aListener) {
    if (DblClickListeners != null)
      DblClickListeners.removeElement(aListener);
  }

  public void fireDblClickEvent(ActionEvent theEvent) {
    if (DblClickListeners != null) {

      // Unlike the contextual listeners, this loop walks the live vector, so a listener that
      // removes itself during notification can cause the next one to be skipped.
      for (int i = 0; i < DblClickListeners.size(); i++) {
        DblClickListener target = (DblClickListener) DblClickListeners.elementAt(i);
        target.doubleClickPerformed(theEvent);
      }
    }
  }

  protected void finalize() throws Throwable {
    if (CtxtMenuListeners != null)
      CtxtMenuListeners.removeAllElements();

    if (DblClickListeners != null)
      DblClickListeners.removeAllElements();

    super.finalize();
  }
}
