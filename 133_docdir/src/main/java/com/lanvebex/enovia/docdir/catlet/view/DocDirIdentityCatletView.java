/*
 * Shows one object at a time in an identity card view, feeding it a dialog panel that carries the
 * first registered generic listener, and relays the view's change events to its own listeners.
 * Each InitView call detaches that listener from the previous panel before attaching it to a new
 * one. An "editActivated" event switches the panel into edit mode. A "modifySuccess" event
 * republishes the object last stored by the nested panel's execute() as an "update" event.
 * checkUserLock and getIdentityCardXNode read the object set by InitView(XNode).
 */
package com.lanvebex.enovia.docdir.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocumentUEDialogObjectPool;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class DocDirIdentityCatletView extends PropertyChangeSupport
    implements ViewInterface {

  private String markerServer;
  private String hostServer;
  private IdentityCardMain2 myView;
  private XNode myCurrentObject;
  /**
   * Written only by myUEDialogPanel.execute() and read when "modifySuccess" arrives; it stays null
   * until execute() runs.
   */
  private XNode updatedXNode;
  private IdentityCardModel myModel;
  private Trace IdentityCardTrace = Trace.getInstance("IdentityCard Catlet");

  private DocumentUEDialogPanel _documentEUDialogPanel = null;
  private Vector  TabTitleVector;
  private DocumentUEDialogObjectPool ueDialogPool = null;
  /**
   * Any number of listeners may be added, but only element 0 is ever attached to a dialog panel.
   */
  private Vector listener = new Vector(1);

  public DocDirIdentityCatletView(String markerServer, String hostServer,
      LogonEvent event) {
    // The string "view" becomes the source bean of every event this object fires.
    super("view");

    this.markerServer = markerServer;
    this.hostServer = hostServer;

    myView = new IdentityCardMain2(this.markerServer, this.hostServer, event);
    myView.addPropertyChangeListener(this);
    // Registering on the tabbed pane as well means its property events also reach propertyChange.
    myView.getJTabbedPane().addPropertyChangeListener(this);

  }

  public Component getGUI() {
    return myView.getUI();
  }


  public Component getJTabbedPane() {
    return (Component) myView.getJTabbedPane();
  }



  /**
   * Requires at least one listener registered beforehand, because elementAt(0) below throws on an
   * empty vector.
   */
  public void InitView(XNode objectXNode) {
    CommonSupport.showWaitingCursor();

    if (_documentEUDialogPanel != null) {
      if (listener.size() > 0) {
        _documentEUDialogPanel.removeGenericEventListener((GenericEventListener)listener.elementAt(0));
      }
    }
    _documentEUDialogPanel = null;

    // The pool is built once, on first use, with a limit of 10 objects; later calls reuse it.
    if (ueDialogPool == null) {
      ueDialogPool = new DocumentUEDialogObjectPool();
      ueDialogPool.setPoolMaxSize(10);
      ueDialogPool.fillThePool();
    }

    if (ueDialogPool != null) {
      _documentEUDialogPanel = (DocumentUEDialogPanel)ueDialogPool.getObject();
    }

    // Covers a pool that returned no object.
    if (_documentEUDialogPanel == null) {
      _documentEUDialogPanel = new DocumentUEDialogPanel(4, true);
    }

    _documentEUDialogPanel.addGenericEventListener((GenericEventListener)listener.elementAt(0));

    myView.InitializeIdentityCard(_documentEUDialogPanel, objectXNode, objectXNode.Type, "CATVpmVDABrowse", objectXNode.Type);

    //Display Preview
    myView.setPreviewInfo(objectXNode);

    // Only this overload records the current object, so the lock check and getter see the last
    // XNode shown here.
    myCurrentObject = objectXNode;
    CommonSupport.hideWaitingCursor();

  }

  /**
   * Always builds a fresh panel instead of using the pool, and leaves myCurrentObject unchanged.
   */
  public void InitView(DocumentNode treeNode) {

    CommonSupport.showWaitingCursor();

    if (_documentEUDialogPanel != null) {
      if (listener.size() > 0) {
        _documentEUDialogPanel.removeGenericEventListener((GenericEventListener)listener.elementAt(0));
      }
    }
    _documentEUDialogPanel = null;

    if (_documentEUDialogPanel == null) {
      _documentEUDialogPanel = new DocumentUEDialogPanel(4, true);
    }

    _documentEUDialogPanel.addGenericEventListener((GenericEventListener)listener.elementAt(0));
    myView.updateFromTreeNode(treeNode, _documentEUDialogPanel, treeNode.getXNode().Type, "CATVpmVDABrowse", treeNode.getXNode().Type);

     //Display Preview
     myView.setPreviewInfo(treeNode.getXNode());

    CommonSupport.hideWaitingCursor();
  }

  /**
   * Needs an earlier InitView call, since "editActivated" dereferences the current panel.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    IdentityCardTrace.println("### IdentityCardView -> evt = " +
                              evt.getPropertyName());
    String evtName = evt.getPropertyName();

    // if the edit pen is clicked then EDITABLE
    if (evtName.equals("editActivated")) {
      _documentEUDialogPanel.setCurrentMode(2);
      // if a modification is done successfully then notify listeners of the update
    }
    else if (evtName.equals("modifySuccess")) {
      // With a null old value, PropertyChangeSupport fires the event even when updatedXNode is
      // still null.
      firePropertyChange("update", null, updatedXNode);
    }

  }

  public XNode getIdentityCardXNode() {
    return myCurrentObject;
  }

  public void setIdentityCardModel(IdentityCardModel model) {
    myModel = model;
  }

  public IdentityCardModel getIdentityCardModel() {
    return myModel;
  }

  /**
   * Any status not listed here, including unknown strings, leaves the result true. For example,
   * "ref_locked" on an ENOVIA_VPMPartVersion object returns true, while "ref_locked" on any other
   * type returns false.
   */
  public boolean checkUserLock() {
    boolean returnedValue = true;
    String status = myView.getLockType(myCurrentObject);
    IdentityCardTrace.println("### checkUserLock in IdentityCatletView -> " +
                              status);

    if (status.equals("other_locked") || status.equals("other_part_locked") ||
        status.equals("other_ref_locked") ||
        status.equals("other_refpart_locked") ||
        status.equals("ref_other_part_locked") ||
        status.equals("other_refusage_locked") ||
        (status.equals("ref_locked") &&
         !myCurrentObject.Type.equals("ENOVIA_VPMPartVersion"))) {
      IdentityCardTrace.println("### checkUserLock renvoie FALSE ###");
      returnedValue = false;
    }

    return returnedValue;
  }


  /**
   * Static nested class that reaches the view through an explicit reference.
   */
  private static class myUEDialogPanel
      extends UEDialogPanel {

    private final DocDirIdentityCatletView outerView;

    public myUEDialogPanel(DocDirIdentityCatletView outerView, String mqlTitle,
                           String type) {
      super(mqlTitle, type);
      this.outerView = outerView;
    }

    /**
     * Needs setIdentityCardModel called first. Returning true closes the dialog, and the model's
     * result is kept for the next "modifySuccess" event.
     */
    protected boolean execute() {
      outerView.IdentityCardTrace.println("### execute() in IdentityCatletView ");
      XNode resultXNode = super.getResultXNode();
      outerView.updatedXNode = outerView.getIdentityCardModel().updateObject(
          resultXNode);

      return true; //to close the dialog

    }

  }

// Keeps only the tabs related to content management capabilities.
  public void enableContentManagementTabs(){
    // The titles are copied first because removeTab shifts the pane's indices while the second
    // loop runs.
    TabTitleVector = new Vector();
    JTabbedPane tabPane = myView.getJTabbedPane();
    int tabCnt = tabPane.getTabCount();

    for( int i=0; i < tabCnt; i++){
            TabTitleVector.addElement( tabPane.getTitleAt(i));
     }

    for( int i=0; i < tabCnt; i++){
          String tabName = (String) TabTitleVector.elementAt(i);
          System.out.println("Tab Name is::"+tabName);

        // Compares against localized resource strings, so a tab is kept only when its title
        // matches the bundle text exactly.
        if(!(tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")) ||
            tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title")) ||
            tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title")))){

       myView.removeTab(tabName);
         }
     }
    }


 /**
  * Duplicates are stored too.
  */
 public void addGenericEventListener(GenericEventListener gel) {
		listener.addElement(gel);
 }
 /**
  * Removes only the first match; a panel already holding this listener keeps it until the next
  * InitView.
  */
 public void removeGenericEventListener(GenericEventListener gel){
			listener.removeElement(gel);
 }

}
