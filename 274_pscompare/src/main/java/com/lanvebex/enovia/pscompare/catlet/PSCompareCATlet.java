/*
 * A catlet that hosts one PSCompareView and relays events between that view, the Hookup
 * compare-event channel and its own EnovCATletEventListeners. The constructor subscribes to
 * compare events. The first PSCompareEvent that names this catlet and carries an EnovigatorNode is
 * fired on as a NEW_ROOT event, and the catlet then unsubscribes. View events 203 to 205 are
 * forwarded as NEW_SELECTION events, and 206 and 207 drive the status bar. A portal URL is
 * resolved by UUID to an XNode, and for five product types this opens an OpenPSCompareCommand
 * rooted at that node.
 */
package com.lanvebex.enovia.pscompare.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.ObjectModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareView;
import com.lanvebex.enovia.pscompare.command.OpenPSCompareCommand;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.pscompare.command.event.PSCompareListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

public class PSCompareCATlet
  extends JCATlet
  implements PSCompareListener, EnovViewEventListener,
             ContextualMenuListener, PortalURLHandler
  {
  // trace objects for debugging
  public static final String CATLET_TRACE   = "PS_Compare_CATlet";
  /**
   * Trace channel names for the model, view and command layers; in this class only CATLET_TRACE is
   * used to get a Trace.
   */
  public static final String MODEL_TRACE    = "PS_Compare_Model";
  public static final String VIEW_TRACE     = "PS_Compare_View";
  public static final String COMMAND_TRACE  = "PS_Compare_Command";
  
  /**
   * Hookup topic for compare events: subscribed in the constructor, and unsubscribed in cleanup
   * and after the first accepted compare event.
   */
  private static final String PSCOMP_LISTENER =
    "com.lanvebex.enovia.pscompare.command.event.PSCompareListener";
  
  private boolean isStartedFromAContext = false;
  protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);
  protected XNode criteria = null;
  /**
   * Stays 0 until setComparisonType is called.
   */
  private int comparisonType = 0;
  
  //
  // CONSTRUCTOR
  //
  public PSCompareCATlet()
    {
    catletTrace.println("Creating PSCompareCATlet", 3);
    try
      {
      // If CustomCommon.properties cannot be read, the stack trace is printed and construction
      // continues without setting a workshop filename.
      ExtendedProperties props = new ExtendedProperties("CustomCommon.properties");
      this.setWorkshopFilename(props.getProperty("PSCompareCATlet_Workshop"));
      }
    catch(IOException ex)
      {
      ex.printStackTrace();
      }
    // The localized title becomes the catlet name, and PSCompareActionPerformed compares it with
    // each event's instance name, so a sender must use this exact title.
    try { this.setCATletName(EnoviaLanguage.PSCompareRB.getString("PSCompareCATlet_Title")); }
    catch (java.beans.PropertyVetoException ex) { ex.printStackTrace();}

    // the catlet holds a single compare view
    views = new ViewInterface[1];
    // getTreeView and cleanup cast views[0] to PSCompareView, so this slot must hold that type.
    views[0] = new PSCompareView(this);
  
    // now add the view in to this catlet and make it visible
    this.add(views[0].getGUI());
    this.setStatusBarVisible(true);
    this.setSize(this.getPreferredSize());
    
    // connect up our listeners
    Hookup.subscribe(this, PSCOMP_LISTENER);
    }
  
  //
  // INSTANCE METHODS
  //
  
  public PSCompareTreeView getTreeView() { return (PSCompareTreeView)((PSCompareView)views[0]).getSearchView(); }

  /**
   * The new XNode is replaced at once, so criteria ends up as the same reference that was passed
   * in, including null.
   */
  public void setCriteria(XNode c) { criteria = new XNode(); criteria = c; }
  
  public XNode getCriteria () { return criteria; }
  
  public void activate() {}
  public void deactivate() {}
  
  public void cleanup()
    {
    // Unsubscribe before the view cleans up, so no compare event reaches a view that is being torn
    // down.
    Hookup.unsubscribe(this, PSCOMP_LISTENER);
    ((PSCompareView)views[0]).cleanup();
    }
  
  /**
   * Event handling.
   */

  public void handleEnovViewEvent(EnovViewEvent evt)
    {
    // oldEnoviews holds the event's new value, which is an EnovigatorNode for types 203 to 205 and
    // a message string for 206 and 207.
    Object oldValue = evt.getOldValue();
    Object oldEnoviews = evt.getNewValue();
    int eventType = evt.getType();
    switch (eventType)
      {
      // node selection - forwarded only if the node is selected in the tree view
      case 203:
      case 204:
        // The new value must be an EnovigatorNode here, because the cast fails otherwise; only
        // nodes selected in the tree view are passed on.
        if (getTreeView().isSelected((EnovigatorNode)oldEnoviews))
          {
          fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue, oldEnoviews);
          }
        break;

      // selection forwarded unconditionally
      case 205:
        fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue, oldEnoviews);
        break;
      
      // status bar messages
      case 206:
        this.displayStatusBarMessage((String)oldEnoviews);
        break;
      case 207:
        this.hideStatusBarMessage((String)oldEnoviews);
        break;
      // Any other view event type is ignored.
      default:
        break;
      }
    }
  
  // This is how the catlet reacts to compare actions
  public void PSCompareActionPerformed(PSCompareEvent evt)
    {
    // Compare events go to every Hookup subscriber, so each catlet keeps only those whose instance
    // name matches its own name.
    catletTrace.println("PSCompareCATlet::PSCompareActionPerformed", 3);
    String eventName = evt.getInstanceName();
    String thisName = this.getCATletName();
    if (!thisName.equals(eventName))
      {
      // not addressed to me
      catletTrace.println("- event data not for me (" + thisName + ")", 4);
      return;
      }

    // find out about the data
    catletTrace.println("- initializing catlet data", 3);
    // Data that is not a node is logged at level 0 and dropped, and the subscription stays in
    // place for a later valid event.
    if ((evt.getData() instanceof EnovigatorNode) == false)
      {
      catletTrace.println("ERROR! - invalid data object:", 0);
      catletTrace.println(evt.getData().toString(), 0);
      return;
      }
    
    EnovigatorNode enode = (EnovigatorNode)evt.getData();
    
    // The old value is null because a new root has no predecessor.
    fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, enode);
    
    // stop listening for compare events once the root has been set
    Hookup.unsubscribe(this, PSCOMP_LISTENER);
    }
  
  /**
   * Add and Remove listeners
   */
  protected EventListenerList listenerList;

  /**
   * The listener list is created on first registration, so firing and removal must cope with a
   * null list.
   */
  public void addEnovCATletEventListener (EnovCATletEventListener l)
    {
    if (listenerList == null)
      listenerList = new EventListenerList();
    
    listenerList.add(EnovCATletEventListener.class, l);
    }

  public void removeEnovCATletEventListener (EnovCATletEventListener l)
    {
    if (listenerList == null)
      return;
    
    listenerList.remove(EnovCATletEventListener.class, l);
    }

  /**
   * With no listener ever added, nothing is fired.
   */
  protected void fireEnovCATletEvent(EnovCATletEvent evt)
    {
    if (listenerList == null)
      return;
    
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying those that are
    // interested in this event
    for (int i = listeners.length-2; i>=0; i-=2)
      {
      // EventListenerList stores class and listener in pairs; with two listeners the array has
      // length 4, so i takes 2 then 0, and the last one added is notified first.
      if (listeners[i] == EnovCATletEventListener.class)
        ((EnovCATletEventListener)listeners[i+1]).handleEnovCATletEvent(evt);
      }
    }

   /**
    * Wraps the type and the old and new values in an event whose source is this catlet, then fires
    * it through the overload above.
    */
   protected void fireEnovCATletEvent(int type, Object o, Object n)
    {
    // create a new event with this catlet as source and the given
    // type, old and new value.
    // Fire the event
    fireEnovCATletEvent (new EnovCATletEvent(this,type,o,n));
    }

  // implementation of the PortalURLHandler interface:
  public void handlePortalURL(PortalURL[] urls) {
	  // Only the first URL is used; a null or empty array does nothing.
	  catletTrace.println("PSCompareCATlet::handlePortalURL()");
	  if (urls == null || urls.length < 1)
		  return; 
	  PortalURL portalArgument = urls[0];
	  // The URL's UUID bytes are used to look up the object through ObjectModel.
	  byte[] arrayOfBytes = EnoviaURL.getUUID(portalArgument);
	    try {
	        NlsXNode nlsxnode = ObjectModel.getXNodeByUUID(arrayOfBytes);
	        XNode xnode = new XNode(nlsxnode);
	        if (xnode == null)
	        {
	            throw new ENOVGeneralException(1, "wObjectNotFound " + portalArgument.getDataOrigin());
	        }
	        if(catletTrace.getActive())
	        	AppliUtilities.print(xnode,"PSCompareCATlet::handlePortalURL()::xnode","");
	        // Only these five types open a comparison; a node of any other type is silently
	        // ignored.
	        if (xnode.Type.equals("ENOVIA_VPMProductClass") 
	        		|| xnode.Type.equals("ENOVIA_VPMProductRootClass")
	        		|| xnode.Type.equals("ENOVIA_V508GenericComp")
	        		|| xnode.Type.equals("VPMBOProductInstance")
	        		|| xnode.Type.equals("VPMBOPartInstance")
	        		) {
	        	catletTrace.println("Opening comparison with root " + xnode.Name + " of type " + xnode.Type);
	  	        // The command needs initialize before startFromCATlet, which starts the comparison
	  	        // from the resolved node.
	  	        OpenPSCompareCommand compareCommand = new OpenPSCompareCommand(this);
	  	        compareCommand.initialize();
	  	        catletTrace.println("Command initialized, creating dialog.");
	  	        compareCommand.startFromCATlet(xnode);
	        	}
	    }
	    catch (ENOVGeneralException ex) {
            // Lookup failures are shown to the user as a non-acknowledged message instead of being
            // thrown.
            CommonSupport.sendNonAckMessage (0, ex.getMessage());
	    }
	  return;
  }

public void contextualMenuCreationAsked(ContextualMenuEvent evt)
    {
    // A null popup is ignored; a null menu name selects the default fill, otherwise the named menu
    // is filled.
    if (evt.getPopupMenu() == null)
      return;
    if (evt.getCtxMenuName() == null)
      this.fillContextualMenu((JPopupMenu)evt.getPopupMenu());
    else
      this.fillContextualMenu((JPopupMenu)evt.getPopupMenu(), evt.getCtxMenuName());
    }
    
  /**
   * Display and selection of the contextual menu need no action from this catlet.
   */
  public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
    {
    }
    
  public void contextualMenuSelected(ContextualMenuEvent evt)
    {
    }

  /**
   * Returns a fixed name whatever the constructor read from the properties file.
   */
  public String getWorkshopFilename() { return new String("PSCompare.workshop"); }

  public void setComparisonType(int i)
    {
    // Logs the incoming value before storing it; any int is accepted unchecked.
    catletTrace.println("PSCompareCATlet.setComparisonType()");
    catletTrace.println("incoming type = " + i);
    comparisonType = i;
    }

  public int getComparisonType()
    {
    // Returns 0 unless setComparisonType has been called.
    catletTrace.println("PSCompareCATlet.getComparisonType()");
    return comparisonType;
    }
  }
