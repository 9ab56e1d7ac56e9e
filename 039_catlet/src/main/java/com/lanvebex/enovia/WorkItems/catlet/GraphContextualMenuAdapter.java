package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class GraphContextualMenuAdapter {

  /**
   * The popup menu
   */
  private JPopupMenu popupMenu = new CATJPopupMenu();
  
  
  private String popupTitle = "WIGraphPopup";

  /**
   * The contextual menu listeners
   */
  private Vector CtxtMenuListeners;

  /**
   * The double click listeners
   */
  private Vector DblClickListeners;

  /**
   * Ask the contextual menu each time the popup need to be shown ?
   */
  private boolean askPopupEachTime = true;
  
  /**
   * Graph instance
   */
  private Graph      graph;   


  /**
   * Constructor of the class
   */
  public GraphContextualMenuAdapter(String poptitle) {
	  popupTitle = poptitle;
  }
  
  /**
   * Constructor of the class
   */
  public GraphContextualMenuAdapter(Graph e) {
	  
    setGraph(e);
  }
  
  /**
   * Constructor of the class
   */
  public GraphContextualMenuAdapter(Graph e, String poptitle) {
	  
	 this(poptitle);
	  
    setGraph(e);
  }

  /**
   * Set the Graph element
   *
   * @param e the Graph element
   */
  public void setGraph(Graph e) {
	  
    graph = e;
  }

  /**
   * Set the popup management
   *
   * @param ask type of popup management
   */
  public void setPopupManagement(boolean ask) {
	  
    askPopupEachTime = ask;
  }

  /**
   * Shows the contextual menu at the position of the mouse
   *
   * @param e MouseEvent to consider
   */
  public void showContextualMenu(MouseEvent e) {

    // A right-button press counts even where the platform does not report it as the popup trigger;
    // the modifier test is exact, so any extra modifier held down fails it.
    if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
      
      int xClick = e.getX();
      int yClick = e.getY();
      
      Point mP = new Point(e.getX(), e.getY());

      // The menu is rebuilt when it is empty or when rebuilding on every show is enabled;
      // otherwise the previously built items are reused.
      if ((popupMenu.getSubElements().length == 0) || askPopupEachTime) {
    	  

        // Listeners fill the menu from scratch, so old items are cleared before the event is
        // fired.
        popupMenu.removeAll();
        
        // A null title fires the untitled form of the event.
        if (popupTitle == null)
            fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
        else
            fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));

        // The graph must be set before a popup is shown, since it is both the menu's parent and
        // the show invoker.
        graph.add(popupMenu);
        
      }

      popupMenu.show(graph, e.getX(), e.getY());
      
    }
  }
  
  /**
   * Shows the contextual menu at the position of the mouse
   *
   * @param e MouseEvent to consider
   * @param popTitle title of the popup, kept for later calls
   */
  public void showContextualMenu(MouseEvent e, String popTitle) {

    if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
      // The title is stored only when the event is a popup trigger, and it stays in effect for
      // later calls of the one-argument form.
      popupTitle = popTitle;
      int xClick = e.getX();
      int yClick = e.getY();
      
      Point mP = new Point(e.getX(), e.getY());

      if ((popupMenu.getSubElements().length == 0) || askPopupEachTime) {

        popupMenu.removeAll();
        
        if (popupTitle == null)
            fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
        else
            fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
        
        graph.add(popupMenu);
        
      }

      popupMenu.show(graph, e.getX(), e.getY());
      
    }
  }


  //-----------------------------------------------------------------------------
  // Add/Remove Contextual Menu Listeners to the list
  //-----------------------------------------------------------------------------
  /**
   * Add a Contextual Menu Listener to the list
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener cml) {

    // The listener list is created lazily, so it stays null until the first listener is added.
    if (CtxtMenuListeners == null) {
      CtxtMenuListeners = new Vector();
    }
    CtxtMenuListeners.addElement(cml);
  }

   /**
   * Remove a Contextual Menu Listener from the list
   */
  public synchronized void removeContextualMenuListener(ContextualMenuListener cml) {
	  
    if (CtxtMenuListeners != null) {
      CtxtMenuListeners.removeElement(cml);
    }
  }

  /**
   * Fires the Contextual Menu Listeners
   */
  public void fireContextualEvent(ContextualMenuEvent ctxtEvt) {

    Vector targets;

    if (CtxtMenuListeners != null) {
		  
      // Listeners are called on a copy taken under the lock, so they may add or remove listeners
      // during the callback without disturbing the loop.
      synchronized (this) {
        targets = (Vector) CtxtMenuListeners.clone();
      }
      
      for (int i = 0; i < targets.size(); i++) {
    	  
        ContextualMenuListener cml = (ContextualMenuListener) targets.elementAt(i);
        cml.contextualMenuCreationAsked(ctxtEvt);
      }
    }
  }

  /**
   * Destructor of the class
   */
  protected void finalize() throws Throwable {
	  
    super.finalize();
  }
}
