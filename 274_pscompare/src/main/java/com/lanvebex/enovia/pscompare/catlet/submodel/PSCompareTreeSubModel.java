package com.lanvebex.enovia.pscompare.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovEvent;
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
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 
 * Sub Model part of the PSCompare CATlet. Extends the class
 * DefaultTreeModel and implements vpmApplicationSubModel
 */
public class PSCompareTreeSubModel extends DefaultTreeModel implements 
    vpmApplicationSubModel, EnovCATletEventListener,
    TreeSelectionListener, TreeExpansionListener
{
  protected Trace viewTrace = Trace.getInstance("PS_Compare_View");
  
  // Property Change States
  public static final String PROPERTY_NEW_ROOT = "newRoot";

  public static final String PROPERTY_PATH_EXPANDED = "nodeExpanded";

  public static final String PROPERTY_PATH_COLLAPSED = "nodeCollapsed";
  
  public static final String PROPERTY_PATH_SELECTED = "nodeSelected";

  public static final String DUMMY_ROOT_NAME = EnoviaLanguage.getMessage(EnoviaLanguage.PSCompareRB,
      "DummyRootName");

  protected EventListenerList listenerList;
 
  private PropertyChangeSupport propSupport;

  /**
   * Consutructeur
   */
  public PSCompareTreeSubModel()
  {
    // A placeholder root lets the tree show before a real root arrives through NEW_ROOT; the list
    // model ignores selections of this type.
    super(new EnovigatorNode("DUMMY ROOT TYPE", DUMMY_ROOT_NAME));
  }

  /**
   * Clean de l'object
   */
  public void cleanup()
  {
  }

  /**
   * <code>addStatusBarMessage</code> permet d'ajouter un message de la barre
   * d'état
   * 
   * @param message
   *          le nouveau message à afficher
   */
  public void addStatusBarMessage(String message)
  {
    fireEnovViewEvent(206, null, message);
  }

  /**
   * <code>removeStatusBarMessage</code> permet d'enlever un message de la
   * barre d'état
   * 
   * @param message
   *          le message à enlever
   */
  public void removeStatusBarMessage(String message)
  {
    fireEnovViewEvent(207, null, message);
  }

  /**
   * <code>valueChanged</code> notifie les vues que la selection d'un noeud a
   * change
   * 
   * @param event l'evenement associe a la selection
   */
  public void valueChanged(TreeSelectionEvent event)
  {
    viewTrace.println("PSCompareTreeSubModel::valueChanged", 3);
      
      // Lead paths can be null, for example when the selection is cleared, so both ends are
      // null-checked.
      TreePath newPath = event.getNewLeadSelectionPath();
    EnovigatorNode newValue = null;
    if(newPath != null)
    {
      newValue = (EnovigatorNode) newPath.getLastPathComponent();
    }

      TreePath oldPath = event.getOldLeadSelectionPath();
    EnovigatorNode oldValue = null;
    if(oldPath != null)
    {
      oldValue = (EnovigatorNode) oldPath.getLastPathComponent();
    }

      if(newValue != null)
      newValue.print();

    // The old and new selected nodes go to the view-event listeners, while property listeners get
    // the paths.
    fireEnovViewEvent(205, oldValue, newValue);

    firePropertyChange(PROPERTY_PATH_SELECTED, oldPath, newPath);
  }

  /**
   * <code>treeCollapsed</code> marque le noeud comme "Not Expanded" et
   * notifie les vues
   * 
   * @param event
   *          l'evenement associe a la selection
   */
  public void treeCollapsed(TreeExpansionEvent event)
  {
    viewTrace.println("PSCompareTreeSubModel::treeCollapsed", 3);
                     
      TreePath path = event.getPath();
        EnovigatorNode node = (EnovigatorNode) path.getLastPathComponent();
      // The expanded flag on the node is kept in step with the tree before listeners are notified.
      node.setExpanded(false);

    fireEnovViewEvent(204, null, node);
    firePropertyChange(PROPERTY_PATH_COLLAPSED, null, path);
  }

  /**
   * <code>treeExpanded</code> marque le noeud comme "Expanded" et notifie les
   * vues
   * 
   * @param event
   *          l'evenement associe a la selection
   */
  public void treeExpanded(TreeExpansionEvent event)
  {
    viewTrace.println("PSCompareTreeSubModel::treeExpanded", 3);

      TreePath path = event.getPath();        
        EnovigatorNode node = (EnovigatorNode) path.getLastPathComponent(); 
      node.setExpanded(true);
        
    fireEnovViewEvent(203, null, node);
    firePropertyChange(PROPERTY_PATH_EXPANDED, null, path);
  }

  /**
   * <code>handleEnovCATletEvent</code> remplace la racine et notifie les sous
   * modeles
   * 
   * @param event
   *          l'evenement
   */
  public void handleEnovCATletEvent(EnovCATletEvent event)
  {
    if((event.getType() == EnovCATletEvent.NEW_ROOT))
    {
      viewTrace.println("PSCompareTreeSubModel::handleEnovCATletEvent (NEW_ROOT)", 3);
      // Throws if the event carries no value, because setExpanded is called on it.
      VpmCorbaNode newValue = (EnovigatorNode) ((EnovEvent) event).getNewValue();
      // setRoot replaces the whole tree and notifies the tree listeners before the root is marked
      // expanded.
      setRoot(newValue);
      newValue.setExpanded(true);
      firePropertyChange(PROPERTY_NEW_ROOT, null, newValue);
    }
  }

  //
  // Add/Remove EnovViewEvent
  //

  public void addEnovViewEventListener(EnovViewEventListener listener)
  {
    if(listenerList == null)
    {
      listenerList = new EventListenerList();
    }

    // The listener class is looked up once and cached in a static field; every add, remove and
    // fire must use this same key.
    listenerList.add(enovViewEventListenerClass == null ? (enovViewEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener"))
        : enovViewEventListenerClass, listener);
  }

  public void removeEnovViewEventListener(EnovViewEventListener listener)
  {
    if(listenerList == null)
    {
      return;
    }

    listenerList.remove(enovViewEventListenerClass == null ? (enovViewEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener"))
        : enovViewEventListenerClass, listener);
  }

  public void fireEnovViewEvent(EnovViewEvent event)
  {
    if(listenerList == null)
      return;

    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event

    for(int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if(listeners[i] == (enovViewEventListenerClass == null ? (enovViewEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener"))
          : enovViewEventListenerClass))
      {
        ((EnovViewEventListener) listeners[i + 1]).handleEnovViewEvent(event);
      }
    }
  }

  protected void fireEnovViewEvent(int type, Object oldValue, Object newValue)
  {
    EnovViewEvent ves = new EnovViewEvent(this, type, oldValue, newValue);
    this.fireEnovViewEvent(ves);

  }

  //
  // Add/Remove propertyChange
  //
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) 
  { 
    // The support object is created lazily, because it is not set up in the constructor. Until a
    // listener is added, remove and fire do nothing.
    if ( propSupport == null )
        propSupport = new PropertyChangeSupport(this); 
    propSupport.addPropertyChangeListener(listener); 
  }
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) 
  { 
    if ( propSupport == null )
        return; 
    propSupport.removePropertyChangeListener(listener); 
  }

    protected void firePropertyChange(String property, Object oldValue, Object newValue)
    { 
        if ( propSupport == null )
            return ;
        propSupport.firePropertyChange(property, oldValue, newValue);  
    }
    
  /**
   * Loads the class with the given name.
   *
   * @param className a <code>String</code> value
   * @return a <code>Class</code> value
   */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers do not have to handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** 
     * Variable used to cache <code>EnovViewEventListener.class</code>. */
    static Class enovViewEventListenerClass;
}
