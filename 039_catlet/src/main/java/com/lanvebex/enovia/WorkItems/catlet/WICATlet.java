/*
 * Hosts the work items CATlet. It loads a WIModel into slot 0, but only when the starting model
 * reports a connection, and a TransferModel into slot 1. It builds the tree and notebook sub views
 * through their factories and keeps sub views, factories and sub models in tables keyed by fully
 * qualified class name. Many commands arrive as events that name a method: dynamicEventHandler
 * invokes the declared method of that name that takes the event's exact class, while
 * communicationEventReceived uses a name table filled at construction. Handlers gather tree nodes
 * into arrays, usually with the parent work item first, and pass them to WIModel, whose reload,
 * deletion and property events then update the views. Portal URLs and bookmarks carry a node UUID
 * as uppercase hex, which getUUId and hexToBytes turn back into bytes so actions can be merged
 * under the tree root.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktop.edk0interfaces.interfaces.ENOVICMCatlet;
import com.lanvebex.enovia.WorkItems.catlet.command.WICopySelector;
import com.lanvebex.enovia.WorkItems.catlet.command.WISplitSelector;
import com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ServerResult;
import com.lanvebex.enovia.WorkItems.catlet.event.WICallbackCommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorage;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkViewFactory;
import com.lanvebex.enovia.WorkItems.catlet.view.WISubViewFactory;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeViewFactory;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Listens for its own tree, notebook, prompt, persistence, command and status events as well as
 * global bus events. It fires transfer-object and product-editor events to listeners kept in the
 * inherited listenerList, and property changes to listeners kept in propSupport. The constructor
 * must finish before any handler runs, and after cleanup the instance cannot be used because its
 * models, views and trace are null.
 */
public class WICATlet
  extends EnovJCATlet
  implements CommunicationEventListener, WIPersistenceEventListener,
             BOListener, ActionListener, WITreeSelectionEventListener, WITreeMultiSelectionEventListener,
             WIStatusEventListener, WICommandEventListener, PropertyChangeListener, WITreeNodeExpandedEventListener,
             WIDynamicPromptEventListener, ContextualMenuListener, BookmarkableViewer, PersistentCATlet, ENOVICMCatlet, PortalURLHandler {
  /**
   * Sub views keyed by the fully qualified class name of the view, so getSubView expects names
   * such as the WITreeView class name.
   */
  private Hashtable mySubViews = null;
  /**
   * Factories keyed by factory class name. subscribeSubViews and cleanup walk this table to
   * subscribe, unsubscribe and dispose every registered view.
   */
  private Hashtable mySubViewFactories = null;
  /**
   * Sub models keyed by class name. Most handlers fetch the tree or notebook sub model from here
   * by its fully qualified name, and an unknown name yields null.
   */
  private Hashtable mySubModels = null;
  /**
   * Declared methods of this class keyed by simple name, filled in the constructor for
   * communicationEventReceived. For an overloaded name such as launchContext or returnQueryResult,
   * only the Method put last survives, so the one kept depends on the order getDeclaredMethods
   * returns.
   */
  private Hashtable catletMethods = null;
  private Hashtable enforceCopyTypes = null;
  /**
   * Set twice during construction, first by ModelLoader and then replaced by the constructor's own
   * StartingModel.
   */
  private StartingModel startModel = null;
  protected OKCancelCommandDialog _qdialog = null;
  protected SearchController srchCtrl = null;
  /**
   * Last hit handed back from the query dialog. saveExistingLink copies its UUID, so a query must
   * have completed before that handler runs.
   */
  private WITreeNode selectedObjectNode = null;
  private Trace WITrace = Trace.getInstance("ActionTrace");
  /**
   * Nodes to be refreshed later: one node after saveWI, or every root child after
   * reloadTreewithSrchResult.
   */
  public Vector refreshCri = null;
  private String[] DomainList = null;
  /**
   * Static, so shared by every WICATlet in the JVM; set to true before each reload that comes from
   * initialization or a whole-tree URL.
   */
  public static boolean initCatlet = true;
  /**
   * Result of the last fillWiLinkTypes call, rebuilt from scratch on each call.
   */
  public WITypeLinkStorageArray theRelArray = null;
  protected JDialog _dialog;
  private CATJBitmapPanel OKPanel = null;
  public CATJOvalButton OKButton = null;
  public CATJOvalButton cancelButton = null;
  private CfgGroupModEditor guiCGME = null;
  private WITreeView tview = null;
  /**
   * True only while returnQueryResult is passing back a selection of more than one hit, letting
   * callbacks tell batch additions from single ones.
   */
  public static boolean multipleSelection = false;
  /**
   * Set to true just before the first hit of a query selection goes to the callback.
   */
  public static boolean firstTimeFlag = false;
  private NtbkViewLoader ntbkLoader = null;
  private TreeViewLoader treeLoader = null;
  public boolean saveSessionFlag = false;
  /**
   * Sort order for the sort panel: true is ascending, false descending.
   */
  private boolean direction = true;
  /**
   * Combo box selections, one per sort panel, filled by the combo listeners wired in sortWI.
   */
  private String[] sortCriteria = null;
  private WINtbkView nView = null;
  /**
   * Index of the last sort panel wired by sortWI. Combo listeners copy selections from panel 0 up
   * to and including this index.
   */
  public int l = 0;
  private WITreeNode RootNode = null;
  /**
   * Static last node selected in the tree, kept by wiTreeNodeSelected and reselected by
   * setTreeNode.
   */
  public static WITreeNode currentTreeNode = null;
  /**
   * Static text built by getRelatedEcoEcr; it is reset to empty at the start of each call.
   */
  public static String relatedEcoEcr = "";
  /**
   * Server marker read from the starting model and passed to the TransferModel.
   */
  protected String markerServer;
  /**
   * Notifies property listeners, for example with the configuration editor built by
   * setCfgGroupModEditor.
   */
  private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
  /**
   * Kept from logonPerformed so that getWorkshopFilename can read the role.
   */
  LogonEvent myLogonEvent;
  /**
   * Vertical split pane of the main view, used to hide and show the notebook side.
   */
  JSplitPane sp = null;
  /**
   * Divider position restored when the notebook side is shown again; it starts at 190 pixels and
   * is updated each time the side is hidden.
   */
  int lastLoc = 190;
  private Graph graph = new Graph();
  private GraphCATlet grcatlet;
  /**
   * Class objects for these four fields are looked up lazily by classForName on first use and then
   * reused.
   */
  static Class witreeViewClass;
  static Class wintbkViewClass;
  static Class transferObjectListenerClass;
  static Class productEditorListenerClass;

  /**
   * The event is stored before the superclass handles it, so the role is available afterwards.
   */
  public void logonPerformed(LogonEvent myLogonEvent) {
    this.myLogonEvent = myLogonEvent;
    super.logonPerformed(myLogonEvent);
  }

  /**
   * Runs the whole set-up synchronously on the calling thread: models, view loaders, starting and
   * transfer models, the method table, and finally the main view with both sub views placed and
   * subscribed.
   */
  public WICATlet() {
    super(false);
    CommonSupport.showWaitingCursor();
    this.setName(EnoviaLanguage.WorkItemsRB.getString("catletName"));
    // Slot 0 receives the WIModel and slot 1 the TransferModel; slot 0 stays null when the server
    // is not connected.
    models = new Model[2];
    Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
    // startModel is still null here, so ModelLoader's constructor stores null, and run replaces it
    // when the server is connected.
    ModelLoader temp = new ModelLoader(this, models, startModel);
    WITrace.println("[WICATlet:ModelLoader thread started]");
    // run() is called directly rather than on a new thread, so the model exists, or stays null,
    // before the view loaders start.
    temp.run();
    // The tables must exist before the loaders run, because createSubView registers each factory,
    // view and sub model into them.
    mySubViews = new Hashtable();
    mySubViewFactories = new Hashtable();
    mySubModels = new Hashtable();
    ntbkLoader = new NtbkViewLoader(this);
    treeLoader = new TreeViewLoader(this);
    // The notebook loader runs before the tree loader; each creates its view and registers it
    // under its class name.
    ntbkLoader.run();
    treeLoader.run();
    WITrace.println("[WICATlet:ViewLoader threads started]");
    // Replaces whatever ModelLoader stored with a new StartingModel, which also supplies the
    // marker server for the transfer model.
    startModel = new StartingModel(this.getClientID(), this.getServerHost());
    markerServer = startModel.getMarkerServer();
    // The transfer model works on its own thread, started right after creation.
    models[1] = (Model) new TransferModel(this.getClientID(),
                                          this.getServerHost(), markerServer);
    ( (TransferModel) models[1]).startThread();
    // The text field is discarded; the call works only through the keymap returned for it, from
    // which the plain Enter binding is removed.
    JTextComponent t = new JTextField();
    KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    t.getKeymap().removeKeyStrokeBinding(k);
    WITrace.println("[WICATlet:Main: 4]");
    try {
      // Builds the name-to-method table that communicationEventReceived uses; getDeclaredMethods
      // lists this class's own methods, including protected and private ones.
      Method methods[] = this.getClass().getDeclaredMethods();
      catletMethods = new Hashtable(methods.length);
      for (int i = 0; i < methods.length; i++) {
        catletMethods.put(methods[i].getName(), methods[i]);
      }
    }
    catch (SecurityException e) {
      // A security manager that refuses reflection leaves catletMethods null, and
      // communicationEventReceived then reports its exception instead of dispatching.
      CommonSupport.sendNonAckMessage(1, "Security Exception in WAMCATlet");
    }
    WITrace.println("[WICATlet:Main: 5]");
    // A single EnovigatorView holds both sub views; its GUI becomes the CATlet's content.
    this.views = new ViewInterface[1];
    views[0] = new EnovigatorView(false, true, false, true);
    WITrace.println("[WICATlet:Main: 6]");
    this.add(views[0].getGUI());
    WITrace.println("[WICATlet:Main: 7]");
    sp = ( (EnovigatorView) views[0]).getVerticalSplitPane();
    WITrace.println("[WICATlet:Main: 8]");
    // Each factory reports where its view goes, and the view it already created is placed there in
    // the main view.
    WITrace.println("[WICATlet:Main: 9]");
    ( (EnovigatorView) views[0]).addSubView(ntbkLoader.factory.getViewPosition(),
                                            ntbkLoader.factory.getSubView());
    ( (EnovigatorView) views[0]).addSubView(treeLoader.factory.getViewPosition(),
                                            treeLoader.factory.getSubView());
    WITrace.println("[WICATlet:Main: 10]");
    // Subscription comes after both sub views are placed, so each factory subscribes a view that
    // is already part of the GUI.
    subscribeSubViews();
    // The types are loaded only when the work items model exists, that is, when the server was
    // connected.
    if (models[0] != null) {
      ( (WIModel) models[0]).getAllTypes();
    }
    CommonSupport.hideWaitingCursor();
    // Both views are cached for later use by refreshTree, getSort, handlePortalURL and clearNodes.
    tview = (WITreeView) ( (EnovigatorView) views[0]).getTreeView();
    nView = (WINtbkView) ( (EnovigatorView) views[0]).getNtbkView();
  }

  /**
   * Flattens the model's link type tree into name triples. A level 1 node sets the first name from
   * its Name, a level 2 node sets the second from its Type, and a level 3 node sets the third from
   * its Name, each one translated through VPMNLSUtils. Setting a level clears the levels below it.
   * After every node, a triple is added when all three names are non-empty. For example, nodes at
   * levels 1, 2, 3, 3 give two triples that share their first two names.
   */
  public WITypeLinkStorageArray fillWiLinkTypes(WITreeNode currNode) {
    WITrace.println("++++++++++  WICATlet:  getWiLinkTypes  ++++++++++", 5);
    // One-element array reused for every translation, because translateAlias rewrites its argument
    // in place and the result is read back from index 0.
    String[] aliases = new String[1];
    String levelOne = "";
    String levelTwo = "";
    String levelThree = "";
    WITypeLinkStorage tempTypeLinkPair;
    XNode[] wiLinkTypes = ( (WIModel) models[0]).getAllLinkTypes(currNode);
    int wilinkTypesLength = wiLinkTypes.length;
    // A new array is made on every call, so the field and the return value reflect only this call;
    // an empty model result returns an empty array.
    theRelArray = new WITypeLinkStorageArray(0);
    if (wilinkTypesLength > 0) {
      WITrace.println("Number of level ones" + wilinkTypesLength);
      for (int i = 0; i < wilinkTypesLength; i++) {
        for (int step = 0; step < wiLinkTypes[i].Nodes.length; step++) {
          if (wiLinkTypes[i].Nodes[step].Level == 1) {
            String levelOneN = wiLinkTypes[i].Nodes[step].Name;
            levelOne = levelOneN;
            levelTwo = "";
            levelThree = "";
            aliases[0] = levelOneN;
            VPMNLSUtils.translateAlias(aliases);
            levelOne = aliases[0];
          }
          else if (wiLinkTypes[i].Nodes[step].Level == 2) {
            String levelTwoT = wiLinkTypes[i].Nodes[step].Type;
            levelThree = "";
            aliases[0] = levelTwoT;
            VPMNLSUtils.translateAlias(aliases);
            levelTwo = aliases[0];
          }
          else if (wiLinkTypes[i].Nodes[step].Level == 3) {
            String levelThreeN = wiLinkTypes[i].Nodes[step].Name;
            aliases[0] = levelThreeN;
            VPMNLSUtils.translateAlias(aliases);
            levelThree = aliases[0];
          }
          // Checked after every node, not only at level 3, so each triple is emitted once its
          // lowest level is filled.
          if (! (levelOne.equals("") || levelTwo.equals("") || levelThree.equals(""))) {
            tempTypeLinkPair = new WITypeLinkStorage(levelOne, levelTwo,
                levelThree);
            theRelArray.add(tempTypeLinkPair);
          }
        }
      }
      theRelArray.printArray();
    }
    return theRelArray;
  }

  /**
   * Builds a product editor event for the given context and action and sends it synchronously to
   * every ProductEditorListener registered on this CATlet.
   */
  public void launchContext(byte[] contextUUID, String action) {
    WITrace.println("[CAtlet] launchContext");
    // The instance name comes from CommonSupport for the PRC_EDITOR action type, so the receiving
    // editor can tell which action instance the event belongs to.
    String actionName = CommonSupport.createActionwithType("PRC_EDITOR");
    ProductEditorEvent event = new ProductEditorEvent(this, contextUUID);
    ( (BusEvent) event).setInstanceName(actionName);
    event.setAction(action);
    this.fireProductEditorEvent(event);
  }

  /**
   * Like the other overload, but the action is set only when the model reports the context product
   * as being on an action. In that case the action is the V_name value of the given link node;
   * otherwise the event carries no action.
   */
  public void launchContext(byte[] contextUUID, WITreeNode bolink) {
    WITrace.println("[CAtlet] launchContext");
    String actionName = CommonSupport.createActionwithType("PRC_EDITOR");
    ProductEditorEvent event = new ProductEditorEvent(this, contextUUID);
    ( (BusEvent) event).setInstanceName(actionName);
    int mode = 0;
    boolean isonAction = false;
    isonAction = ( (WIModel) models[0]).isContextPrcOnAction(contextUUID,
        bolink);
    if (isonAction) {
      event.setAction( (new String( ( (EnovigatorNode) bolink).getStringValue(
          "V_name"))));
    }
    this.fireProductEditorEvent(event);
  }

  /**
   * The event source must implement the types callback. It receives a new node typed
   * ENOVIA_AFLAction together with the model's table of subtypes.
   */
  protected void getWiTypes(WIDynamicPromptEvent event) {
    WITrace.println("++++++++++  WICATlet:  getWiTypes  ++++++++++", 5);
    WIDynamicPromptCallbackTypesListener callback = (
        WIDynamicPromptCallbackTypesListener)
        event.getSource();
    Hashtable subTypes = ( (WIModel) models[0]).gettypesTable();
    callback.wiDynamicPromptCallbackTypes(new WITreeNode("ENOVIA_AFLAction"),
                                          subTypes);
  }

  /**
   * Reselects the root of the tree sub model, whatever the event carries.
   */
  public void setTreeRootNode(WIDynamicPromptEvent event) {
    WITrace.println("+++++ WICATlet.setTreeRootNode() +++++", 5);
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    subModel.reSelectNode((WITreeNode) subModel.getRoot());
  }

  public void setTreeNode(WIDynamicPromptEvent event) {
    WITrace.println("+++++ WICATlet.setTreeNode() +++++", 5);
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    // Reselects the node last stored by wiTreeNodeSelected; the static field is shared by all
    // instances.
    subModel.forceSelect(currentTreeNode);
  }

  /**
   * Asks the model for a whole-tree reload from initialization, with no nodes and no arguments;
   * listeners of the reload event rebuild the tree.
   */
  public void selectTreeRootNode() {
    WITrace.println("+++++ WICATlet.selectTreeRootNode() +++++", 5);
    initCatlet = true;
    XNode[] tempNodes = new XNode[0];
    WITreeReloadEvent tempEvent = new WITreeReloadEvent(this, tempNodes);
    tempEvent.setArgs(new String[0]);
    tempEvent.setIsFromInitialization(true);
    WITrace.println("firing WITreeReloaded Event", 4);
    ( (WIModel) models[0]).fireWITreeReloaded(tempEvent);
  }

  /**
   * Collects the Parent Action values of the current work item's deliverable links into
   * relatedEcoEcr. Index 0 of the model result is skipped, and from index 1 on only nodes of type
   * ENOVIA_DELIVERABLE_LINK are kept.
   */
  public void getRelatedEcoEcr(WIDynamicPromptEvent event) {
    WITrace.println("+++++ WICATlet.getRelatedEcoEcr() +++++", 5);
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode wi = subModel.getCurrentWi();
    XNode res = ( (WIModel) models[0]).getRelatedEcoEcr(wi);
    relatedEcoEcr = "";
    if (res != null) {
      if (res.Nodes.length > 1) {
        for (int i = 1; i < res.Nodes.length; i++) {
          EnovigatorNode tmp = new WITreeNode(res.Nodes[i]);
          String type = tmp.getType();
          if (type.equals("ENOVIA_DELIVERABLE_LINK")) {
            String ecoecr = tmp.getStringValue("Parent Action");
            // The separator depends on the index, not on how many values were kept. With nodes
            // [wi, linkA, linkB] the result is "A  ,  B", but with [wi, otherNode, linkB] the one
            // kept value already starts with "  ,  ".
            if (i > 1) {
              ecoecr = "  ,  " + ecoecr;
            }
            relatedEcoEcr += ecoecr;
          }
        }
      }
    }
    else {
      // A null result leaves relatedEcoEcr empty, because it was cleared just above.
      WITrace.println("+++++ relEcXNode is null !! +++++", 5);
    }
  }

  /**
   * Opens the search dialog titled from the bundle, restricted to the event's query type list.
   */
  protected void doQuery(WIDynamicPromptEvent event) {
    WITrace.println("++++++++++  WICATlet:  doQuery  ++++++++++", 5);
    WITrace.println("Type selected " + " for Querying  :" + (event.getQueryType()));
    doQueryPopup(EnoviaLanguage.WorkItemsRB.getString("searchLabel"),
                 event.getQueryTypeList(), event);
  }

  /**
   * Opens a search dialog for the given types; clicking OK passes the prompt's source, as a
   * callback, and the type then shown to returnQueryResult.
   */
  protected void doQueryPopup(String title, String[] types,
                              final WIDynamicPromptEvent promptEvent) {
    WITrace.println("++++++++++  WICATlet:  doQueryPopup  ++++++++++", 5);
    CommonSupport.showWaitingCursor();
    srchCtrl = new SearchController(this.getClientID(),
                                    this.getServerHost());
    String[] tmp = srchCtrl.getListOfTypes();
    // An empty type list falls back to every type the search controller offers. In both branches
    // the first type is preselected, so the fallback list itself must not be empty.
    if (types.length <= 0) {
      srchCtrl.setListOfTypes(tmp);
      srchCtrl.setCurrentObjectType(tmp[0]);
    }
    else {
      srchCtrl.setListOfTypes(types);
      srchCtrl.setCurrentObjectType(types[0]);
    }
    this._qdialog = new OKCancelCommandDialog(this, title);
    // The listener keeps promptEvent, which is why the parameter is final; srchCtrl is read when
    // OK is clicked, not when the listener is made.
    this._qdialog.OKButton.addActionListener(new
        ActionListener() {
      public void actionPerformed(ActionEvent ec) {
        returnQueryResult( (WIDynamicPromptCallbackListener) promptEvent.getSource(),
                          srchCtrl.getCurrentObjectType());
      }
    });
    this._qdialog.getContentPane().add("Center", srchCtrl.getGUI());
    this._qdialog.linkToComponent(this);
    this._qdialog.centerDialog();
    ( (CATletDialog) this._qdialog).setSize(new Dimension(730, 600));
    this._qdialog.show();
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Hands each selected search hit, as a tree node built from the first node of its XNode, to the
   * callback one at a time. An empty selection calls nothing. In every case the multiple-selection
   * flag is cleared and the dialog and controller are released afterwards.
   */
  public void returnQueryResult(WIDynamicPromptCallbackListener callback,
                                String type) {
    WITrace.println("++++++++++  WICATlet:  returnQueryResult  ++++++++++", 5);
    this._qdialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    CommonSupport.showWaitingCursor();
    Vector selection = srchCtrl.getSelection();
    if (selection.size() > 0) {
      XNode[] nodes = new XNode[selection.size()];
      if (selection.size() > 1) {
        multipleSelection = true;
      }
      WITreeNode newNode = null;
      for (int i = 0; i < selection.size(); i++) {
        nodes[i] = (XNode) selection.elementAt(i);
        newNode = new WITreeNode(nodes[i].Nodes[0]);
        // Overwritten for each hit, so after the loop it holds the last one; saveExistingLink
        // relies on it.
        selectedObjectNode = newNode;
        if (i == 0) {
          firstTimeFlag = true;
        }
        callback.wiDynamicPromptCallback(newNode);
      }
    }
    multipleSelection = false;
    this._qdialog = null;
    srchCtrl = null;
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Turns search hits into nodes of objectType that refer, through setRef, to the UUID of the last
   * node of each hit, then saves them under the current work item. Which save method runs depends
   * on objectType: affected object, attachment or associated product; for any other type the nodes
   * are built but not saved. An empty list does nothing.
   */
  public void returnQueryResult(Vector searchList, String objectType,
                                String searchType) {
    WITrace.println("++++++++++  WICATlet:  returnQueryResult  ++++++++++", 5);
    CommonSupport.showWaitingCursor();
    XNode xnode = null;
    XNode[] xnSeq = null;
    WITreeNode node = null;
    WITreeNode[] attachNode = null;
    if (searchList.size() > 0) {
      attachNode = new WITreeNode[searchList.size()];
      for (int i = 0; i < searchList.size(); i++) {
        xnode = (XNode) searchList.elementAt(i);
        int newindx = xnode.Nodes.length;
        // The last node of each hit is the found object; for a hit of three nodes, index 2
        // supplies the UUID.
        EnovigatorNode rNode = new WITreeNode(xnode.Nodes[newindx - 1]);
        node = new WITreeNode(objectType);
        node.setRef(rNode.getUUID());
        node.setDerivedType(objectType);
        attachNode[i] = node;
        // Associated products also copy the product and configured view names, and take the found
        // object's UUID as their own in addition to the reference.
        if (objectType.equals("ENOVIA_AFLAssociatedProduct")) {
          attachNode[i].addNewAttribute("V_product_name", rNode.getValue("PRODNAME"));
          attachNode[i].addNewAttribute("V_cv_name", rNode.getValue("NAME"));
          ( (EnovigatorNode) attachNode[i]).setUUID(rNode.getUUID());
        }
      }
      if (objectType.equals("ENOVIA_AFLAffected_Object")) {
        for (int i = 0; i < attachNode.length; i++) {
          String relation = searchType;
          // searchType selects the relation: INPUT makes input associated objects, and any other
          // value makes output associated objects.
          if (relation.equals("INPUT")) {
            ( (EnovigatorNode) attachNode[i]).setDerivedType(
                "ENOVIA_Input_Associated_Object");
          }
          else {
            ( (EnovigatorNode) attachNode[i]).setDerivedType(
                "ENOVIA_Output_Associated_Object");
          }
          // Each affected object receives the environment and type of its own hit.
          XNode hit = (XNode) searchList.elementAt(i);
          attachNode[i].addNewAttribute("X_nameofmodeler", hit.Environment);
          attachNode[i].addNewAttribute("X_type", hit.Type);
        }
        // Each save call prefixes the current work item, so the model receives [workItem, node0,
        // node1, ...].
        this.saveAffected(attachNode);
      }
      else if (objectType.equals("ENOVIA_AFLAttachement")) {
        this.saveAttach(attachNode);
      }
      else if (objectType.equals("ENOVIA_AFLAssociatedProduct")) {
        this.saveAssoc(attachNode);
      }
    }
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Converts the current work item of the tree sub model into an ENOVIObject for other desktop
   * components.
   */
  public ENOVIObject getCurrentObject() {
    WITrace.println(
        "++++++++++  WICATlet:  getCurrentObject()  ++++++++++", 5);

    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode ext = subModel.getCurrentWi();
    ENOVIObject ENOVObj = ext.convertToENOVIObject();
    return ENOVObj;
  }

  /**
   * Runs the method whose simple name the event carries, passing the event's parameters, and
   * returns its result, which must be a ServerResult. An unknown name gives a null Method, and
   * that failure, like any invocation error, is reported to the user instead of being thrown.
   */
  public void communicationEventReceived(CommunicationEvent event) {
    try {
      Method method = (Method) this.catletMethods.get(event.getMethodName());
      event.returnResults( (ServerResult) method.invoke(this,
          event.getParameters()));
    }
    catch (Exception e) {
      CommonSupport.sendNonAckMessage(1,
                                      "Exception in WICATlet.communicationEventReceived():\n" + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Persistence events are dispatched by method name in the same way as prompts and commands,
   * through dynamicEventHandler.
   */
  public void workItemsPersistenceEventPerformed(WIPersistenceEvent event) {
    WITrace.println(
        "++++++++++  WICATlet:  workItemsPersistenceEventPerformed  ++++++++++",
        5);
    this.dynamicEventHandler( (DynamicSingleEObjectEvent) event);
  }

  public void wiDynamicPrompt(WIDynamicPromptEvent event) {
    WITrace.println("++++++++++  WICATlet:  wiDynamicPrompt  ++++++++++", 5);
    this.dynamicEventHandler(event);
  }

  /**
   * Looks up a method declared in this class whose name comes from the event and whose single
   * parameter is exactly the event's runtime class, then invokes it with the event. For example, a
   * WIPersistenceEvent naming saveWI reaches saveWI(WIPersistenceEvent). A method that takes a
   * superclass of the event, or one only inherited, is not found, and every failure is logged
   * rather than thrown.
   */
  protected void dynamicEventHandler(DynamicSingleEObjectEvent event) {
    WITrace.println(
        "++++++++++  WICATlet:  dynamicEventHandler  ++++++++++", 5);
    Method method = null;
    try {
      Class[] parameters = new Class[1];
      parameters[0] = event.getClass();
      method = this.getClass().getDeclaredMethod(event.getMethodName(),
                                                 parameters);
      method.invoke(this, new Object[] {
                    event});
    }
    catch (NoSuchMethodException e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "NoSuchMethodException");
    }
    catch (SecurityException e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "SecurityException");
    }
    catch (InvocationTargetException e) {
      EnovLogger.exception(this, e, "Invocation Target Exception");
      // For an exception thrown inside the handler itself, the stack trace printed is that of the
      // handler's exception, not the reflection wrapper.
      e.getTargetException().printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "IllegalAccessException");
    }
  }

  /**
   * Toggles the right-hand side of the split pane. Hiding first saves the divider position, then
   * moves the divider to its maximum; showing makes the side visible again and restores the saved
   * position.
   */
  public void collapsePropertiesView() {
    WINtbkSubModel subModel = (WINtbkSubModel)
                              this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    int loc = sp.getDividerLocation();
    if ( ! sp.getRightComponent().isVisible()) {
      sp.getRightComponent().setVisible(true);
      sp.setDividerLocation(lastLoc);
    }
    else {
      lastLoc = loc;
      sp.getRightComponent().setVisible(false);
      sp.setDividerLocation( sp.
                                            getMaximumDividerLocation());
    }
  }

  /**
   * Only shows the side; a side that is already visible, and the divider, are left as they are.
   */
  public void uncollapsePropertiesView() {
    if ( ! sp.getRightComponent().isVisible()) {
      sp.getRightComponent().setVisible(true);
      sp.setDividerLocation(lastLoc);
    }
  }

  /**
   * Routes three property names: the new value of wiTreeRootNode and the old value of urlRootNode
   * go to the notebook as the node to display, and noQueryResult shows a status message. Any other
   * name is ignored.
   */
  public void propertyChange(PropertyChangeEvent event) {
    WITrace.println(
        "++++++++++  WICATlet:  propertyChange  ++++++++++", 5);
    if (event.getPropertyName().equals("wiTreeRootNode")) {
      ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
          setDisplayNode( (WITreeNode) event.getNewValue());
    }
    else if (event.getPropertyName().equals("urlRootNode")) {
      ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
          setDisplayNode( (WITreeNode) event.getOldValue());
    }
    else if (event.getPropertyName().equals("noQueryResult")) {
      this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString(
          "WINoqueryresult"));
    }
  }

  /**
   * Loads children for an unpopulated node, or for a populated node that has no children, except
   * associated products, and then makes the node current and shows it in the notebook.
   * getSubobjects acts only on the four group root types and ignores the rest.
   */
  public void wiTreeNodeSelected(WITreeSelectionEvent event) {
    WITrace.println("++++++++++  WICATlet:  wiTreeNodeSelected  ++++++++++", 5);
    WITreeNode node = event.getSelectedNode();
    if (node.isPopulated()) {
      if ( ( (DefaultMutableTreeNode) node).getChildCount() == 0) {
        if (! ( (EnovigatorNode) node).getType().equals(
            "ENOVIA_AFLAssociatedProduct")) {
          this.getSubobjects(node);
        }
        else {
          WITrace.println("++++++++++  WICATlet:Assoc Prod selected", 5);
        }
      }
    }
    else {
        if ( ! ( (EnovigatorNode) node).getType().equals(
            "ENOVIA_AFLAssociatedProduct")) {
          this.getSubobjects(node);
        }
        else {
          WITrace.println("++++++++++  WICATlet:Assoc Prod selected", 5);
        }
    }
    // Stored before the notebook update so that setTreeNode can reselect this node later.
    currentTreeNode = node;
    ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        setUpdateFlag(true);
    ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        setDisplayNode(node);
  }

  /**
   * Checks whether every selected node has the same type as the lead node and reports the answer
   * to the tree sub model. The seven structural types (tree root, action, and the group roots) are
   * compared by their own type name. Attachments, affected objects, links and associated products
   * are resolved through their Ref, and other nodes through their own UUID, to a server XNode
   * reduced to its basic type.
   */
  public void wiTreeMultiNodeSelected(WITreeMultiSelectionEvent event) {
    WITrace.println("++++++++++  WICATlet:  wiTreeMultiNodeSelected  ++++++++++", 5);
    WITreeNode leadSelNode = event.getLeadSelNode();
    WITreeNode[] selNodes = event.getSelectedNodes();
    Node xnode = null;
    WIModel model = ( (WIModel) this.models[0]);
    boolean flag = true;
    ENOVTypesManager dynManager = new ENOVTypesManager();
    String referenceType = "";
    try {
    	// A null lead node also enters this branch, fails on getType, and leaves through the catch
    	// without updating the selection validity.
    	if (leadSelNode == null || 
    			( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_TREE_ROOT"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("ENOVIA_AFLAction"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_AFF_OBJ_ROOT"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_ATTACH_ROOT"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_LINK_ROOT"))
    			&& ( ! ((EnovigatorNode) leadSelNode).getType().equals("WI_ASSO_PROD_ROOT"))) {
    		XNode xnn = null;
    		if ( ( ((EnovigatorNode) leadSelNode).getType().equals("ENOVIA_AFLAttachement"))
    				|| ( (Utilities.isaKindofAff(leadSelNode)))
    				|| ( (Utilities.isaKindofLnk(leadSelNode)))
    				|| ( ((EnovigatorNode) leadSelNode).getType().equals("ENOVIA_AFLAssociatedProduct")
    						)) {
    			xnn = model.getXNode( ( (EnovigatorNode) leadSelNode).getNode().Ref);
    		}
    		else {
    			xnn = model.getXNode( ( (EnovigatorNode) leadSelNode).getNode().UUID);
    		}
    		// When the lead node's object cannot be read, the method returns early and the
    		// previous selection validity stays.
    		if (xnn != null) {
    			referenceType = dynManager.getBasicType(xnn.Type);
    		}
    		else {
    			return;
    		}
    	}
    	else {
    		referenceType = ((EnovigatorNode) leadSelNode).getType();
    	}
    // For example, if the lead is an attachment whose object has basic type T, an affected object
    // whose basic type is also T keeps the flag true, but a selected WI_LINK_ROOT compares as
    // WI_LINK_ROOT and breaks with false.
    for (int i = 0; i < selNodes.length; i++) {
    	String treeNodeType = "";
    	if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_TREE_ROOT"))
    			{
    		if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("ENOVIA_AFLAction"))
    				{
    			if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_AFF_OBJ_ROOT"))
    					{
    				if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
    						{
        				if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_ATTACH_ROOT"))
        						{
        					if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_LINK_ROOT"))
        							{
        						if ( ! ((EnovigatorNode) selNodes[i]).getType().equals("WI_ASSO_PROD_ROOT"))
        								{
                		XNode xnn = null;
                		if ( ( ((EnovigatorNode) selNodes[i]).getType().equals("ENOVIA_AFLAttachement"))
                				|| ( (Utilities.isaKindofAff(selNodes[i])))
                				|| ( (Utilities.isaKindofLnk(selNodes[i])))
                				|| ( ((EnovigatorNode) selNodes[i]).getType().equals("ENOVIA_AFLAssociatedProduct")
                						)) {
                			xnn = model.getXNode( ( (EnovigatorNode) selNodes[i]).getNode().Ref);
                		}
                		else {
        					xnn = model.getXNode( ( (EnovigatorNode) selNodes[i]).getNode().UUID);
        				}
                		// A node whose object cannot be read keeps an empty type, which differs
                		// from any non-empty reference type.
                		if (xnn != null) {
                			treeNodeType = dynManager.getBasicType(xnn.Type);
                		}
        							}
        						else {
        							treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
        						}
        					}
        				else {
        					treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
        				}
        					}
        				else {
        					treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
        				}
        					}
    				else {
    					treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
    				}
    					}
				else {
					treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
				}
    					}
				else {
					treeNodeType = (((EnovigatorNode) selNodes[i]).getType());
				}
    			
    }
        if ( ! treeNodeType.equals(referenceType)) {
      	  		flag = false;
      	  		break;
        }
    }
    }
    catch (Exception e) {
    	// After an exception the validity is not updated; the local flag set here is not passed
    	// on.
    	WITrace.println("++++++++++ WICATlet:wiTreeMultiNodeSelected: Exception ++++++++++", 5);
        flag = false;
        return;
    }
    ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
        setSelectionValidity(flag);
  }

  /**
   * The update flag is cleared before the graph is handed over, so the notebook shows the graph
   * rather than refreshing from the selected node.
   */
  public void wiDisplayGraph(Graph theGraph) {
    WITrace.println("++++++++++  WICATlet:  wiDisplayGraph  ++++++++++", 5);
    ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        setUpdateFlag(false);
    ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        setDisplayGraph(theGraph);
  }

  public void wiTreeNodeExpanded(WITreeNodeExpandedEvent event) {
    WITrace.println("++++++++++  WICATlet:  wiTreeNodeExpanded  ++++++++++", 5);
    WITreeNode node = event.getNode();
    // Children are loaded lazily on first expansion
    if (!node.isPopulated() || ( (DefaultMutableTreeNode) node).getChildCount() == 0) {
      this.getSubobjects(node);
    }
  }

  /**
   * The blank message clears the bar first, so a shorter new message does not leave text from the
   * previous one.
   */
  public void wiStatus(WIStatusEvent event) {
    String milk = "                                                      ";
    ( (ToolbarContainer) this).displayStatusBarMessage(milk);
    ( (ToolbarContainer) this).displayStatusBarMessage(event.getMessage());
    ( (Container) this).repaint();

  }

  /**
   * ActionListener is implemented with an empty body; this CATlet does nothing on action events.
   */
  public void actionPerformed(ActionEvent ae) {
  }

  public void wiCommandPerformed(WICommandEvent event) {
    this.dynamicEventHandler(event);
  }

  public void contextualMenuCreationAsked(ContextualMenuEvent event) {
    WITrace.println("++++++++++  WICATlet:  contextualMenuCreation  ++++++++++",
                    5);
    // Without a popup nothing is filled. A null menu name fills the default menu, and otherwise
    // the named one.
    if (event.getPopupMenu() != null) {
      if (event.getCtxMenuName() == null) {
        this.fillContextualMenu( (JPopupMenu) event.getPopupMenu());
      }
      else {
        this.fillContextualMenu( (JPopupMenu) event.getPopupMenu(),
                                event.getCtxMenuName());
      }
    }
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
  }

  public void contextualMenuSelected(ContextualMenuEvent event) {
  }

  /**
   * Builds a configuration group modification editor for the current associated product and
   * publishes it as the new value of the CfgGroupModEditor property. Data without the X_apv_uuid
   * attribute only produces an error message. The business object is named from an empty project,
   * the ENOVIA_AFLProductView type and a "No info" role, and is identified by that attribute.
   */
  public void setCfgGroupModEditor(WIDynamicPromptEvent event) {
    WITrace.println(
        "[++++++++++  WICATlet:  setCfgGroupModEditor:  ++++++++++]", 5);
    CommonSupport.showWaitingCursor();

    String RoleName = new String("No info");
    String ProjectName = new String("");
    String EffTypeName = new String("ENOVIA_AFLProductView");
    NlsString NC_ProjectName = null;
    NlsString NC_ProductTypeName = null;
    NlsString NC_CurrnetName = null;
    NlsBaseObject mNLSBO = null;

    WITreeSubModel subModel = (WITreeSubModel)
                              this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

    EnovigatorNode currentNode = subModel.getCurrentNode();
    if (currentNode.getOctetSeqValue("X_apv_uuid") == null) {
      CommonSupport.sendNonAckMessage(1,
                                      "There is a problem with the data for this Associated Product.  The effectivity information cannot be shown.");
      CommonSupport.hideWaitingCursor();
    }
    else {
      String ProjectTemp = new String(ProjectName);
      NC_ProjectName = CorbaServices.convertStringToCorbaString(ProjectTemp);

      String TypeTemp = new String(EffTypeName);
      NC_ProductTypeName = CorbaServices.convertStringToCorbaString(TypeTemp);

      String NameTemp = new String(RoleName);
      NC_CurrnetName = CorbaServices.convertStringToCorbaString(NameTemp);

      mNLSBO = new NlsBaseObject(NC_ProjectName, NC_ProductTypeName,
                                 NC_CurrnetName,
                                 currentNode.getOctetSeqValue("X_apv_uuid"));

      CfgGroupModEditor fCGEditor = new CfgGroupModEditor(this, mNLSBO);
      WITrace.println("WICATlet:  firing PropertyChangeEvent", 4);
      // Listeners get the editor as the new value, with null as the old value.
      this.propSupport.firePropertyChange("CfgGroupModEditor", null,
                                          fCGEditor);

      WITreeNode[] selectedNodes = subModel.getSelectedNodes();

      /*
          *  check if more that one node is selected, if yes disable EDIT
       */
      if (selectedNodes.length > 1) {
        WITrace.println("WICATlet: No. of selected nodes : " +
                        selectedNodes.length);
        fCGEditor._content.setEditButtonEnabled(false);
      }
      /*
          *  check if the work item is completed and hide Edit
       */
      String isCompleted = ( (EnovigatorNode) subModel.getCurrentWi()).
                           getStringValue("C508_isCompleted");
      // The flag is compared without regard to case, so any spelling of TRUE hides the Edit
      // button, while any other value leaves it shown.
      if (isCompleted.equalsIgnoreCase("TRUE")) {
        WITrace.println("MAP: WICATlet:   ISCOMPL_ATTR is TRUE => Disable Edit!");
        fCGEditor._content.setEditButtonVisible(false);
      }
      else {
        WITrace.println("MAP: WICATlet:   ISCOMPL_ATTR is FALSE");
      }
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Returns the guiCGME field; setCfgGroupModEditor publishes its editor through the property
   * event instead.
   */
  public CfgGroupModEditor getCfgGroupModEditor() {
    return this.guiCGME;
  }

  /**
   * Removes a node from the work item two levels above it, which is the parent of the node's group
   * root. The model receives [workItem, node] through the removal call matching the node's kind;
   * other kinds are left alone.
   */
  public void cutIt(WITreeNode extraObj) {
    WITrace.println("[++++++++++  WICATlet:  cutIt() ++++++++++]");
    WITreeNode parent = (WITreeNode) ( (DefaultMutableTreeNode) extraObj).
                        getParent().getParent();
    WITreeNode[] combo = new WITreeNode[2];
    combo[0] = parent;
    if (Utilities.isaKindofAff(extraObj)) {
      combo[1] = extraObj;
      ( (WIModel) models[0]).removeAffectedObjects(combo);
    }
    else if ( ( (EnovigatorNode) extraObj).getType().equals(
        "ENOVIA_AFLAttachement")) {
      combo[1] = extraObj;
      ( (WIModel) models[0]).removeAttachments(combo);
    }
    else if ( ( (EnovigatorNode) extraObj).getType().equals(
        "ENOVIA_AFLAssociatedProduct")) {
      combo[1] = extraObj;
      ( (WIModel) models[0]).removeConfiguredViews(combo);
    }
    else if ( ( (EnovigatorNode) extraObj).getType().equals("ENOVIA_AFLLink")) {
      combo[1] = extraObj;
      ( (WIModel) models[0]).removeLinks(combo);
    }
  }

  /**
   * Two status messages are shown one after the other, so the localized success text replaces the
   * warning. The command callback is then told the cut succeeded.
   */
  protected void cut(WICallbackCommandEvent event) {
    WITrace.println("[++++++++++  WICATlet:  cut() ++++++++++]");
    EnovigatorNode cmdObj = event.getCommandObject();
    this.displayStatusBarMessage("WARNING!!!Object " + cmdObj.getName() + " was cut");
    this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("CutSuccess"));
    event.getCallback().getCommand().callback(true);
  }

  protected void displayCopyStatus(WICommandEvent event) {
    WITrace.println("[++++++++++  WICATlet:  displayCopyStatus() ++++++++++]");
    this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString(
        "CopySuccess"));
  }

  public void displayError(String msg) {
    WITrace.println("++++++++++  WICATlet:  displayError()  ++++++++++", 5);
    JOptionPane.showMessageDialog(this, msg,
                                  BaseLanguage.getWidgetsString("Messages_Error"),
                                  JOptionPane.ERROR_MESSAGE);

  }

  /**
   * Command target for the advanced effectivity search; it only writes a trace line.
   */
  protected void doAdvancedEffSearch(WICommandEvent event) {
    WITrace.println("[++++++++++  WICATlet:  doSearchWI() ++++++++++]");

  }

  /**
   * Finds the tree view by its class name, caching the Class object on first use, and asks it to
   * remove its popup.
   */
  public void removePopup() {
    WITrace.println("+++++ WICATlet.removePopup() +++++", 5);
    WITreeView view = (WITreeView) getSubView(
        witreeViewClass == null ?
        (witreeViewClass =
         classForName(
             "com.lanvebex.enovia.WorkItems.catlet.view.WITreeView")) :
        witreeViewClass);
    view.removePopup();
  }

  /**
   * Requeries saved root actions and removes unsaved ones. If saveSessionFlag is set, the session
   * is committed first, the flag is cleared, and the model is asked for RefreshandSave instead of
   * Refresh. With no root children nothing happens, and no status message is shown.
   */
  protected void refreshTree(WICommandEvent event) {
    WITrace.println(
        "[++++++++++  WICATlet:  refreshTree() ++++++++++]");
    WITreeNode nodes[] = new WITreeNode[1];
    String refreshTypeFlag = "";
    if (saveSessionFlag == false) {
      refreshTypeFlag = "Refresh";
    }
    else {
      this.saveSession();
      saveSessionFlag = false;
      refreshTypeFlag = "RefreshandSave";
    }
    Vector commitSuccess = new Vector();
    int count = this.tview.getRootChildCountfromModel();
    WITreeNode[] unNamedNodes;
    // For example, with three root children of which two have server names, getQueryList receives
    // two nodes and clearNodes receives one.
    if (count != 0) {
      WITreeNode[] namedNodes = new WITreeNode[count];
      unNamedNodes = new WITreeNode[count];
      int refresherCount = 0;
      int nunNamed = 0;
      for (int iNode = 0; iNode < count; iNode++) {
        EnovigatorNode tmp = (EnovigatorNode) this.tview.getChild(iNode);
        // Only saved (named) actions are refreshed; the others are cleared
        XNode xNode = ( (WIModel) models[0]).getXNode(tmp.getNode().UUID);
        // A node counts as saved when the server returns an XNode for its UUID whose first node
        // has a non-empty name.
        if ( (xNode != null) && (! (xNode.Nodes[0].Name.equals("")))) {
          namedNodes[refresherCount] = this.tview.getChild(iNode);
          ++refresherCount;
        }
        else {
          unNamedNodes[nunNamed] = this.tview.getChild(iNode);
          ++nunNamed;
        }
      }
      // The working arrays are sized for all children, so they are trimmed to the filled length
      // before being handed on.
      if (refresherCount > 0) {
        WITreeNode[] safeCopy = new WITreeNode[refresherCount];
        for (int i = 0; i < refresherCount; i++) {
          safeCopy[i] = namedNodes[i];
        }
        getWIModel().getQueryList(safeCopy, commitSuccess, refreshTypeFlag);
      }
      if (nunNamed > 0) {
        WITreeNode[] unNamedCopy = new WITreeNode[nunNamed];
        for (int i = 0; i < nunNamed; i++) {
          unNamedCopy[i] = unNamedNodes[i];
        }
        clearNodes(unNamedCopy);
      }
          this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.
                                             getString("WIrefreshSuccess"));
    }
  }

  /**
   * Marks the command node as being deleted on the notebook sub model, removes it, and clears the
   * mark. An action is deleted with the array [action, action]. Affected objects, attachments,
   * associated products and links are removed from the event's extra object, their parent work
   * item, as [parent, node]. Any other type is only marked and unmarked.
   */
  protected void deleteWI(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  deleteWI  ++++++++++", 5);
    WITreeNode[] nodes = null;
    WITreeNode cmdObj = (WITreeNode) event.getCommandObject();
    WITreeNode cmdObj1 = (WITreeNode) event.getCommandObject();
    WINtbkSubModel subModel = (WINtbkSubModel) getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    subModel.setDeletedTreeNode(cmdObj1);
    WITreeNode extraObj = (WITreeNode) event.getExtraObject();
    if ( ( (EnovigatorNode) cmdObj).getType().equals("ENOVIA_AFLAction")) {
      WITrace.println("[WICATlet: Calling deleteActionDerivate on WIModel");
      nodes = new WITreeNode[] {
          cmdObj, cmdObj};
      ( (WIModel) models[0]).deleteActionDerivative(nodes);
    }
    else if (Utilities.isaKindofAff(cmdObj)) {
      WITrace.println(
          "[WICATlet:Parent WI from which it is to be deleted]");
      WITreeNode[] combo = new WITreeNode[2];
      combo[0] = extraObj;
      combo[1] = cmdObj;
      ( (WIModel) models[0]).removeAffectedObjects(combo);
    }
    else if ( ( (EnovigatorNode) cmdObj).getType().equals(
        "ENOVIA_AFLAttachement")) {
      WITrace.println(
          "[WICATlet:Parent WI from which it is to be deleted]");
      WITreeNode[] combo = new WITreeNode[2];
      combo[0] = extraObj;
      combo[1] = cmdObj;
      ( (WIModel) models[0]).removeAttachments(combo);
    }
    else if ( ( (EnovigatorNode) cmdObj).getType().equals(
        "ENOVIA_AFLAssociatedProduct")) {
      WITrace.println(
          "[WICATlet:Parent WI from which it is to be deleted]");
      WITreeNode[] combo = new WITreeNode[2];
      combo[0] = extraObj;
      combo[1] = cmdObj;
      ( (WIModel) models[0]).removeConfiguredViews(combo);
    }
    else if (Utilities.isaKindofLnk(cmdObj)) {
      WITrace.println(
          "[WICATlet:Parent WI from which it is to be deleted]");
      WITreeNode[] combo = new WITreeNode[2];
      combo[0] = extraObj;
      combo[1] = cmdObj;
      ( (WIModel) models[0]).removeLinks(combo);
    }
    subModel.setDeletedTreeNode(null);
  }

  /**
   * Applies the next action transition to the command node alone.
   */
  protected void promoteWI(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  promoteWI  ++++++++++", 5);
    WITreeNode[] nodes = null;
    WITreeNode cmdObj = (WITreeNode) event.getCommandObject();
    nodes = new WITreeNode[] {
        cmdObj};
    WITrace.println("[WICATlet: Calling applyActionDerivativeTransition on WIModel");
    ( (WIModel) models[0]).applyActionDerivativeTransition(nodes);
  }

  /**
   * Applies the affected object transition with the array [workItem, affectedObject], the work
   * item coming from the event's extra object.
   */
  protected void promoteAff(WICommandEvent event) {
    WITrace.println("[++++++++++  WICATlet:  promoteAff() ++++++++++]", 5);
    WITreeNode[] nodes = null;
    WITreeNode cmdObj = (WITreeNode) event.getCommandObject();
    WITreeNode extraObj = (WITreeNode) event.getExtraObject();
    nodes = new WITreeNode[] {
        extraObj, cmdObj};
    WITrace.println("[WICATlet: Calling applyAffectedObjectTransition on WIModel");
    ( (WIModel) models[0]).applyAffectedObjectTransition(nodes);
  }

  /**
   * Publishes the modifications of the command node through the model.
   */
  protected void publishMod(WICommandEvent event) {
    WITrace.println("[++++++++++  publishMod () ++++++++++]", 5);
    WITreeNode[] nodes = null;
    WITreeNode cmdObj = (WITreeNode) event.getCommandObject();
    nodes = new WITreeNode[] {
        cmdObj};
    WITrace.println("[WICATlet: Calling publishModifications on WIModel");
    ( (WIModel) models[0]).publishModifications(nodes);
  }

  /**
   * Creates the action on the server and stores the same node as the sole refresh criterion.
   */
  protected void saveWI(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveWI  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();
    refreshCri = new Vector();
    refreshCri.addElement(argNode);
    WITreeNode[] reNodes = new WITreeNode[] {
        argNode};
    WITrace.println("[WICATlet: invoking createActionDerivative on WIModel]");
    ( (WIModel) models[0]).createActionDerivative(reNodes);
  }

  /**
   * Split from a persistence event: the model is told the new work item was entered by hand.
   */
  protected void saveWISplit(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveWISplit()  ++++++++++", 5);
    WITreeNode wiSplitSelectedNode = (WITreeNode) event.getPersistenceObject();
    splitWI(wiSplitSelectedNode, true);
  }

  /**
   * Split from a command event on an existing work item: the manual flag passed on is false.
   */
  protected void saveWISplitExist(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveWISplitExist()  ++++++++++", 5);
    WITreeNode wiSplitSelectedNode = (WITreeNode) event.getCommandObject();
    splitWI(wiSplitSelectedNode, false);
  }

  /**
   * Builds a copy of the source action, lets WISplitSelector choose the nodes, and saves them as a
   * split. The source is the sub model's copy node, or the current node when none is set. The copy
   * keeps the source UUID, name and every attribute, each converted to a string. A null selection
   * from the selector resets the copy flag on the model instead of saving.
   */
  private void splitWI(WITreeNode wiSplitSelectedNode, boolean newWiManual) {
    WITrace.println("++++++++++  WICATlet:  saveWICopy()  ++++++++++", 5);
    WITreeNode argNode = wiSplitSelectedNode;

    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    EnovigatorNode copyNode = subModel.getWiCopyNode();
    if (copyNode == null) {
      copyNode = subModel.getCurrentNode();
    }

    Node cpNode = copyNode.getNode();

    WITreeNode copyObj = new WITreeNode("ENOVIA_AFLAction");
    ( (EnovigatorNode) copyObj).getNode().UUID = cpNode.UUID;

    if (cpNode.AttributeList != null) {
      for (int i = 0; i < cpNode.AttributeList.length; i++) {
        String attrName = cpNode.AttributeList[i].Name;
        System.out.println("    ATTR(" + i + ") - Name [" +
                           attrName + "]"
                           + "Copying Value " +
                           copyNode.getStringValue(attrName));
        copyObj.addNewAttribute(cpNode.AttributeList[i].Name,
                                copyNode.getStringValue(attrName));
      }
    }

    copyObj.setName(copyNode.getName());

    WIModel theModel = ( (WIModel) models[0]);

    Hashtable mustCopy = new Hashtable();
    // The bundle gives the number of mandatory child types and their names under keys ending in
    // .0, .1 and so on; NumEntries 3 gives three keys. The hashtable is used as a set, every value
    // empty. A non-numeric count throws NumberFormatException before the try block.
    String mustCopyChild[]
        = new String[Integer.parseInt(
                EnoviaLanguage.WorkItemsRB.getString(
                "NewVersion_mustCopy.NumEntries"))];
    for (int lIter = 0; lIter < mustCopyChild.length; lIter++) {
      mustCopy.put(EnoviaLanguage.WorkItemsRB.getString(
          "NewVersion_mustCopy." +
          lIter), "");
    }

    WISplitSelector selector = new WISplitSelector(this, copyObj,
        argNode, subModel,
        mustCopy);

    try {
      if (selector.nodeseq != null) {
        // Node dumps are produced only while the trace is active.
        if (WITrace.getActive()) {
          for (int i = 0; i < selector.nodeseq.size(); i++) {
            ( (WITreeNode) selector.nodeseq.elementAt(i)).dump();
          }
        }
        WITrace.println(
            "Finished processing the node, sending the seq to the model",
            5);
        theModel.saveWISplit(selector.nodeseq, newWiManual);
        CommonSupport.hideWaitingCursor();
      }
      else {
        theModel.fireCopyFlagReset(true);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "Exception in WICopySelector");
    }

  }

  /**
   * Same copy preparation as splitWI, but WICopySelector chooses the nodes, every chosen node is
   * dumped whatever the trace state, and the result is saved as a copy.
   */
  protected void saveWICopy(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveWICopy()  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();

    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    EnovigatorNode copyNode = subModel.getWiCopyNode();
    if (copyNode == null) {
      copyNode = subModel.getCurrentNode();
    }

    Node cpNode = copyNode.getNode();

    WITreeNode copyObj = new WITreeNode("ENOVIA_AFLAction");
    ( (EnovigatorNode) copyObj).getNode().UUID = cpNode.UUID;

    if (cpNode.AttributeList != null) {
      for (int i = 0; i < cpNode.AttributeList.length; i++) {
        String attrName = cpNode.AttributeList[i].Name;
        System.out.println("    ATTR(" + i + ") - Name [" +
                           attrName + "]"
                           + "Copying Value " +
                           copyNode.getStringValue(attrName));
        copyObj.addNewAttribute(cpNode.AttributeList[i].Name,
                                copyNode.getStringValue(attrName));
      }
    }

    copyObj.setName(copyNode.getName());

    WIModel theModel = ( (WIModel) models[0]);

    Hashtable mustCopy = new Hashtable();
    String mustCopyChild[]
        = new String[Integer.parseInt(
                EnoviaLanguage.WorkItemsRB.getString(
                "NewVersion_mustCopy.NumEntries"))];
    for (int lIter = 0; lIter < mustCopyChild.length; lIter++) {
      mustCopy.put(EnoviaLanguage.WorkItemsRB.getString(
          "NewVersion_mustCopy." +
          lIter), "");
    }

    WICopySelector selector = new WICopySelector(this, copyObj,
        argNode, subModel,
        mustCopy);

    try {
      if (selector.nodeseq != null) {
        WITreeNode targetNode = ( (WITreeNode) selector.nodeseq.elementAt(0));
        for (int i = 0; i < selector.nodeseq.size(); i++) {
          ( (WITreeNode) selector.nodeseq.elementAt(i)).dump();
        }
        WITrace.println(
            "Finished processing the node, sending the seq to the model",
            5);
        theModel.saveWICopy(selector.nodeseq);
        CommonSupport.hideWaitingCursor();
      }
      else {
        theModel.fireCopyFlagReset(true);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      EnovLogger.exception(this, e, "Exception in WICopySelector");
    }
  }

  /**
   * Shows the sort view for the tree root and wires the sort panel. Each radio button sets the
   * direction, each combo box copies the current selections, and OK builds one filter per chosen
   * criterion in panel order and sorts the tree. The listeners are added each time this method
   * runs.
   */
  protected void sortWI(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  sortWI()  ++++++++++", 5);
    WINtbkSubModel subModel = (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");

    DefaultTreeModel subModel1 = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    direction = true;
    nView = (WINtbkView) this.getSubView(
        wintbkViewClass == null ?
        (wintbkViewClass =
         classForName(
             "com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView")) :
        wintbkViewClass);
    RootNode = (WITreeNode) subModel1.getRoot();

    nView.setSortView(RootNode);
    int numOfRows = 0;
    // NumPanels sets how many sort rows are wired; a value that is not a number leaves zero rows,
    // so nothing is wired apart from OK.
    try {
      String nRows = EnoviaLanguage.WorkItemsRB.getString("NumPanels");
      numOfRows = (Integer.parseInt(nRows));
    }
    catch (NumberFormatException ne) {
      System.out.println("Error while converting string to integer");
    }

    final int panel = numOfRows;
    for (int p = 0; p < panel; p++) {
      // A new array is made in each pass, so the field ends up holding the last one, of length
      // panel; every listener reads and writes through the field.
      sortCriteria = new String[panel];
      // l finishes at panel - 1, so a change in any combo box copies every row. With three panels,
      // l is 2 and rows 0 to 2 are copied.
      l = p;
      nView.GRascRadios[p].addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          direction = true;
        }
      });
      nView.GRdescRadios[p].addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          direction = false;
        }
      });
      nView.CBox[p].addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          for (int m = 0; m <= l; m++) {
            sortCriteria[m] = (String) nView.CBox[m].getSelectedItem();
          }
        }
      });

    }
    nView.SortOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ac) {
        CommonSupport.showWaitingCursor();
        SortFilter[] sortFilters = new SortFilter[0];
        // Rows whose selection has no alias are skipped. The direction of each kept row is taken
        // from its ascending radio at the moment OK is clicked.
        for (int j = 0; j < sortCriteria.length; j++) {
          if (getSortAlias(sortCriteria[j]) != null) {
            direction = nView.GRascRadios[j].isSelected();

            SortFilter addSort = new SortFilter(getSortAlias(sortCriteria[j]),
                                                direction);
            sortFilters = add(sortFilters, addSort);
          }
        }
        getSort(sortFilters);
        CommonSupport.hideWaitingCursor();
      }
    });
  }

  /**
   * Maps the four localized combo labels, keys Combo_box.1 to Combo_box.4, to V_name, V_user,
   * V_creator and V_status. Null or any other label gives null.
   */
  protected String getSortAlias(String sorting) {
    WITrace.println("++++++++++  WICATlet:  getSortAlias()  ++++++++++", 5);
    String sortAlias = null;
    if (sorting != null) {
      if (sorting.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.1"))) {
        sortAlias = "V_name";
      }
      else if (sorting.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.2"))) {
        sortAlias = "V_user";
      }
      else if (sorting.equals( EnoviaLanguage.WorkItemsRB.getString("Combo_box.3"))) {
        sortAlias = "V_creator";
      }
      else if (sorting.equals( EnoviaLanguage.WorkItemsRB.getString("Combo_box.4"))) {
        sortAlias = "V_status";
      }
      else {
        return null;
      }
    }
    return sortAlias;
  }

  /**
   * Returns a new array one element longer, with node appended; the input array is not modified.
   */
  private SortFilter[] add(SortFilter[] nodes, SortFilter node) {
    WITrace.println("++++++++++  WICATlet:  SortFilter: add()  ++++++++++", 5);
    int len = nodes.length;
    SortFilter[] newNodes = new SortFilter[len + 1];
    System.arraycopy(nodes, 0, newNodes, 0, len);
    newNodes[len] = node;

    return newNodes;
  }

  /**
   * Sorts from RootNode, which sortWI sets before any OK click can call this.
   */
  protected void getSort(SortFilter[] sortCri) {
    WITrace.println("++++++++++  WICATlet:  getSort()  ++++++++++", 5);
    WITreeNode root = RootNode;
    tview.sortTree(root, sortCri);
  }

  /**
   * Updates a work item. When a sheet-mode row of the notebook was edited, the edited row's tree
   * node is the context; otherwise the current tree node is. The model also receives the
   * sheet-mode flag.
   */
  protected void updateWI(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  updateWI  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();

    WITreeNode[] selNodes = new WITreeNode[] {
        argNode};

    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
    if ( ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        getWasSheetModeRowEdited()) {
      ( (WIModel) models[0]).updateGeneric(selNodes,
                                           ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                           getWasSheetModeRowEdited(),
                                           ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                           getSelectedRowTreeNode());
    }
    else {
      WITreeNode currentNode = subModel.getCurrentNode();
      ( (WIModel) models[0]).updateGeneric(selNodes,
                                           ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                           getWasSheetModeRowEdited(),
                                           currentNode);
    }
  }

  /**
   * Adds associated products, as configured views, to the current work item; the model receives
   * [workItem, product0, product1, ...].
   */
  protected void saveAssoc(WITreeNode[] childNodes) {
    WITrace.println("++++++++++  WICATlet:  saveAssoc  ++++++++++", 5);
    WITreeNode parentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
                            getCurrentWi();
    WITreeNode[] nodes = new WITreeNode[childNodes.length + 1];
    nodes[0] = parentNode;
    for (int i = 0; i < childNodes.length; i++) {
      nodes[i + 1] = childNodes[i];
    }

    WITrace.println("[WICATlet: invoking addAssociatedProducts on WIModel]");
    ( (WIModel) models[0]).addConfiguredViews(nodes);
  }

  /**
   * Updates an attachment. The parent passed is the current node's parent when a sheet-mode row
   * was edited, and the current node's grandparent otherwise. The model also receives the edited
   * row's node and the current node.
   */
  protected void updateAttach(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  updateAttach  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();
    WITreeNode[] selNodes = new WITreeNode[] {
        argNode};
    WITreeNode currentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
        getCurrentNode();
    WITreeNode parentNode = null;
    if ( ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        getWasSheetModeRowEdited() == true) {
      parentNode = (WITreeNode)
                   ( (DefaultMutableTreeNode) currentNode).
                   getParent();
    }
    else {
      parentNode = (WITreeNode)
                   ( (DefaultMutableTreeNode) currentNode).
                   getParent().getParent();
    }
    WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
    ( (WIModel) models[0]).updateGenericNew(selNodes, parentNode,
                                            ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                            getWasSheetModeRowEdited(),
                                            ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                            getSelectedRowTreeNode(),
                                            currentNode);
  }

  /**
   * Like saveAssoc, but nothing is sent when there is no current work item.
   */
  protected void saveAttach(WITreeNode[] childNodes) {
    WITrace.println("++++++++++  WICATlet:  saveAttach  ++++++++++", 5);
    WITreeNode parentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
                            getCurrentWi();
    WITreeNode[] nodes = new WITreeNode[childNodes.length + 1];
    nodes[0] = parentNode;
    if (nodes[0] != null) {
      for (int i = 0; i < childNodes.length; i++) {
        nodes[i + 1] = childNodes[i];
      }
      WITrace.println("[WICATlet: invoking addAttachments on WIModel]");
      ( (WIModel) models[0]).addAttachments(nodes);
    }
  }

  /**
   * Creates a link from the current work item. The V_link_type value becomes a separate type node
   * and is removed from the link node before [workItem, link, type] goes to the model. Afterwards
   * the work item's link group is expanded and its first child named like the new link is
   * selected, so with duplicate names the earliest one wins.
   */
  protected void saveNewLink(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveNewLink  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();
    WITreeNode typeNode =
        new WITreeNode( ( (EnovigatorNode) argNode).getValue(
        "V_link_type"));
    // The type must be read into typeNode before this deletion, which removes it from the node
    // that is sent.
    argNode.deleteAttribute("V_link_type");
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode parentNode = subModel.getCurrentWi();
    WITreeNode currentWi = subModel.getCurrentWi();
    WITreeNode[] nodes = new WITreeNode[] {
        parentNode, argNode, typeNode};
    WITrace.println("[WICATlet: invoking addLinks on WIModel]");
    ( (WIModel) models[0]).linkNew(nodes);
    String name = ((EnovigatorNode) argNode).getName();
    WITreeNode parent = currentWi.getProperRoot("WI_LINK_ROOT");
    if (parent != null) {
      subModel.doExpand(parent);
      if ( ( (DefaultMutableTreeNode) parent).getChildCount() > 0) {
        int count = ( (DefaultMutableTreeNode) parent).getChildCount();
        for (int i = 0; i < count; i++) {
          WITreeNode node = (WITreeNode) ( (DefaultMutableTreeNode) parent).
                            getChildAt(i);
          if (node.getName().equals(name)) {
            subModel.forceSelect( (WITreeNode)
                                        ( (DefaultMutableTreeNode) parent).
                                        getChildAt(i));
            break;
          }
        }
      }
    }
  }

  /**
   * Links the current work item to an existing object, the one last picked in the query dialog,
   * whose UUID the link node takes over; without a prior pick selectedObjectNode is null.
   */
  protected void saveExistingLink(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  saveExistingLink  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();
    WITreeNode typeNode =
        new WITreeNode( ( (EnovigatorNode) argNode).getValue(
        "V_link_type"));

    ( (EnovigatorNode) argNode).setUUID( ( (EnovigatorNode)
                                                 selectedObjectNode).
                                                getUUID());

    WITreeNode parentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
                            getCurrentWi();
    WITreeNode[] nodes = new WITreeNode[] {
        parentNode, argNode, typeNode};
    WITrace.println("[WICATlet: invoking addLinks on WIModel]");
    ( (WIModel) models[0]).linkExisting(nodes);
  }

  /**
   * Same parent rule as updateAttach: the current node's parent after a sheet-mode row edit, and
   * its grandparent otherwise.
   */
  protected void updateAffected(WIPersistenceEvent event) {
    WITrace.println("++++++++++  WICATlet:  updateAffected  ++++++++++", 5);
    WITreeNode argNode = (WITreeNode) event.getPersistenceObject();
    WITreeNode[] selNodes = new WITreeNode[] {
        argNode};
    WITreeNode currentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
        getCurrentNode();
    WITreeNode parentNode = null;
    if ( ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
        getWasSheetModeRowEdited() == true) {
      parentNode = (WITreeNode)
                   ( (DefaultMutableTreeNode) currentNode).
                   getParent();
    }
    else {
      parentNode = (WITreeNode)
                   ( (DefaultMutableTreeNode) currentNode).
                   getParent().getParent();
    }
    WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
    ( (WIModel) models[0]).updateGenericNew(selNodes, parentNode,
                                            ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                            getWasSheetModeRowEdited(),
                                            ( (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
                                            getSelectedRowTreeNode(),
                                            currentNode);
  }

  /**
   * Adds affected objects to the current work item; the model receives [workItem, object0,
   * object1, ...], with no check for a missing work item.
   */
  protected void saveAffected(WITreeNode[] childNodes) {
    WITrace.println("++++++++++  WICATlet:  saveAffected  ++++++++++", 5);
    WITreeNode parentNode = ( (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).
                            getCurrentWi();
    WITreeNode[] nodes = new WITreeNode[childNodes.length + 1];
    nodes[0] = parentNode;
    for (int i = 0; i < childNodes.length; i++) {
      nodes[i + 1] = childNodes[i];
    }
    WITrace.println("[WICATlet: invoking addAffectedObjects on WIModel]");
    ( (WIModel) models[0]).addAffectedObjects(nodes);
  }

  /**
   * Dirty state is kept by the work items model.
   */
  public boolean isDirty() {
    WITrace.println("++++++++++  WICATlet:  isDirty()  ++++++++++", 5);
    boolean sv = ( (WIModel) models[0]).isDirty();
    return sv;
  }

  /**
   * Asks for confirmation. Only OK (0) commits, and closes when the commit succeeds; any other
   * answer keeps the CATlet open.
   */
  public void save() {
    WITrace.println("++++++++++  WICATlet:  save()  ++++++++++", 5);
    final String[] paneTitles = new String[] {
        BaseLanguage.getWidgetsString("Button_OK"),
        BaseLanguage.getWidgetsString("Button_Cancel")
    };

    Image saveImage = ImageLoader.loadImagefromClassRoot(WIConstants.
        getString("saveImgName"));
    ImageIcon saveIcon = new ImageIcon(saveImage);
    int value = CATJOvalButtonPane.createCATJOvalButtonPanel(this, paneTitles,
        JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, -1,
        EnoviaLanguage.WorkItemsRB.getString("leaveCommitMsg.DialogItem"),
        EnoviaLanguage.ChangeManagementRB.getString("saveOnExit") + "?",
        saveIcon);
    if (value == 0) {
      // The CATlet closes only when the model reports the commit succeeded; on failure it stays
      // open with its changes.
      if (this.getWIModel().commitDatabase())
        CommonSupport.closeCATlet(this, false);
    }
  }

  /**
   * Commits the session through a ContextModel whose property events go to this CATlet's view. On
   * failure an error is shown, later refreshes are marked not OK and the model is kept dirty. On
   * success a status message is shown, the dirty state is cleared and the view is notified.
   */
  private void saveSession() {
    WITrace.println("+++++ WICATlet.saveSession()+++++", 5);
    ContextModel cxtmodel = new ContextModel(this.getClientID(),
                                             this.getServerHost());
    cxtmodel.addPropertyChangeListener(this.getView());

    if (cxtmodel.saveSession() == false) {
      CommonSupport.sendNonAckMessage(1,
                                      VpmUtilsLanguage.getWidgetsString(
          "Commit.ErrMessage"));
      getWIModel().setrefreshOK(false);
      ( (WIModel) models[0]).setIsDirty(true);
    }
    else {
      this.displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString(
          "Commit.InfoMessage"));
      getWIModel().setIsDirty(false);
      cxtmodel.firePropertyChange();
    }
  }

  /**
   * Replaces every '*' with '%', so "AB*C*" becomes "AB%C%". The buffer is created only at the
   * first hit, so a string without stars is returned as the same instance.
   */
  private final String starsToPercents(String starsStr) {
    StringBuffer newStr = null;
    String s = starsStr;
    for (int i = - 1; (i = s.indexOf('*', i + 1)) >= 0; ) {
      if (newStr == null) {
        newStr = new StringBuffer(s);
      }
      newStr.setCharAt(i, '%');
    }
    return (newStr == null ? starsStr : newStr.toString());
  }

  /**
   * Reverse of starsToPercents: every '%' becomes '*', and a string without percent signs is
   * returned unchanged.
   */
  private final String PercentsToStars(String percentsStr) {
    StringBuffer newStr = null;
    String str = percentsStr;
    for (int i = - 1; (i = str.indexOf('%', i + 1)) >= 0; ) {
      if (newStr == null) {
        newStr = new StringBuffer(str);
      }
      newStr.setCharAt(i, '*');
    }
    return (newStr == null ? percentsStr : newStr.toString());
  }

  /**
   * Opens work items named by portal URLs. No URLs selects the tree root. If the first URL carries
   * no UUID, the whole tree is reloaded from initialization. Otherwise the URL UUIDs become action
   * nodes, an effectivity modification being mapped to its action first, and the actions read from
   * the server are merged after the current root children, skipping names already present, before
   * a reload is fired and the first root node expanded.
   */
  public void handlePortalURL(PortalURL[] urls) {
    WITrace.println("++++++++++  WICATlet:  handlePortalURL  ++++++++++", 5);
    int portalURLlength;

    int count;

    int rootChildCount = 0;
    DefaultMutableTreeNode rootNode = null;

    portalURLlength = urls.length;
    count = 0;
    WITrace.println("[WICatlet:  inside handlePortalURL]");
    if (portalURLlength > 0) {
      if (getUUId(urls[0]) == null) { //This part reloads whole tree
        initCatlet = true;
        XNode[] tempNode = new XNode[0];
        WITreeReloadEvent event = new WITreeReloadEvent(this, tempNode);
        event.setIsFromInitialization(true);
        urls[0].getArgumentList();
        // The reload arguments are the pair V_name and an empty value.
        String[] name =
            new String[] {
            "V_name", ""};
        event.setArgs(name);
        WITrace.println("WICATlet:  firing WITreeReloadEvent", 4);
        ( (WIModel) models[0]).fireWITreeReloaded(event);
      }
      else {
        WITreeNode[] nodes = new WITreeNode[portalURLlength];
        for (int i = 0; i < portalURLlength; i++) {
          byte[] uuu = getUUId(urls[i]);
          String mimeType = urls[i].getMIMEType();
          if (mimeType.equals("application/ENOVIA_EFF_MOD")) {
             uuu = ((WIModel)models[0]).getActUUIDfromMod(uuu);
          }
          // A URL without a usable UUID selects the root when the tree is empty, and the node
          // array shrinks by one while keeping the entries already built.
          if (uuu == null) {
            if (this.tview.getRootChildCount() == 0) {
              this.selectTreeRootNode();
            }
            WITreeNode[] safeNode = new WITreeNode[i];
            System.arraycopy(nodes, 0, safeNode, 0, i);
            --portalURLlength;
            nodes = new WITreeNode[portalURLlength];
            System.arraycopy(safeNode, 0, nodes, 0, i);
          }
          else {
            nodes[i] = new WITreeNode("ENOVIA_AFLAction");
            ( (EnovigatorNode) nodes[i]).setUUID(uuu);
          }
        }
        if (portalURLlength > 0) {
          rootNode = this.tview.getRoot();
          rootChildCount = this.tview.getRootChildCount();
          WITreeNode[] orgNodes = new WITreeNode[rootChildCount + portalURLlength];
          XNode[] orgXNodeSeq = new XNode[rootChildCount];
          for (int i = 0; i < rootChildCount; i++) {
            orgNodes[i] = (WITreeNode) rootNode.getChildAt(i);
            Node[] tmpNode = new Node[1];
            tmpNode[0] = ( (EnovigatorNode) orgNodes[i]).getNode();
            orgXNodeSeq[i] = new XNode("", "", tmpNode);
          }
          XNode[] wiXNodeSeq = ( (WIModel) models[0]).getXNodes(nodes, "read");
          XNode[] newXNodeSeq = new XNode[portalURLlength];
          count = 0;
          for (int i = 0; i < portalURLlength; i++) {
            XNode xnn = ( (WIModel) models[0]).getXNode(getUUId(urls[i]));
            // A session effectivity action cannot be opened this way: an error is shown and
            // nothing is reloaded, not even the URLs handled before it.
            if (wiXNodeSeq[i].Nodes[0].DerivedType.equals(
                "ENOVIA_V506AFLSessEff")) {
              this.displayError(EnoviaLanguage.WorkItemsRB.getString(
                  "SysgenactMsg"));
              return;
            }
            // A URL whose object cannot be read, or has an empty type, ends the method without a
            // reload.
            if ( (xnn == null) || "".equals(xnn.Type)) {
              return;
            }
            // Duplicates are found by name against the original root children only. With roots A
            // and B and URLs for B and C, only C is added, count becomes 1, and the reload carries
            // three nodes.
            int dup = 0;
            while ( (dup < rootChildCount)
                   && (!( (EnovigatorNode) orgNodes[dup]).getName().equals(
                    wiXNodeSeq[i].Nodes[0].Name))) {
              ++dup;
            }
            if (dup == rootChildCount) {
              orgNodes[rootChildCount + count] = new WITreeNode(wiXNodeSeq[i].
                  Nodes[0]);
              WITrace.println("MAP::::wiXNode[" + i + "]" + " environment is => " +
                              xnn.Environment);
              // The environment comes from the object read for the URL, and an Environment
              // attribute already on the node is kept.
              if ( (orgNodes[rootChildCount + count]).getAttr("Environment")
                  == null) {
                orgNodes[rootChildCount + count].
                    addNewAttribute("Environment", xnn.Environment);
              }
              newXNodeSeq[count] = wiXNodeSeq[i];
              count++;
            }
          }
          // Original children come first, in their current order, followed by the new actions in
          // URL order.
          XNode[] allXNodeSeq = new XNode[rootChildCount + count];
          System.arraycopy(orgXNodeSeq, 0, allXNodeSeq, 0, orgXNodeSeq.length);
          System.arraycopy(newXNodeSeq, 0, allXNodeSeq, orgXNodeSeq.length,
                           count);
          WITreeSubModel subModel;
          try {
            subModel = (WITreeSubModel) this.getSubModel(Class.forName(
                "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
          }
          catch (Exception e) {
            WITrace.println("Exception while intializing WICATlet");
            return;
          }
          DefaultMutableTreeNode rootForTree = new WITreeNode("WI_TREE_ROOT");
          for (int i = 0; i < allXNodeSeq.length; rootForTree.add(orgNodes[i]),
               i++) {
            ;
          }
          WITrace.println("WICATlet:  firing WITreeReloadEvent", 4);
          WITreeReloadEvent event = new WITreeReloadEvent(this, allXNodeSeq);
          event.setArgs(new String[0]);
          ( (WIModel) models[0]).fireWITreeReloaded(event);
          // The first node is expanded after the reload, so it is the first original root child,
          // or the first new action when the tree was empty.
          subModel.doExpand(orgNodes[0]);
        }
      }
    }
    else {
      this.selectTreeRootNode();
    }
  }

  /**
   * Takes the UUID argument as hex, or else, for a URL without arguments, the data origin with one
   * leading '/' removed. An empty data origin throws at charAt(0). A URL with other arguments gives
   * null.
   */
  protected byte[] getUUId(PortalURL url) {
    WITrace.println("WICATlet::getUUID", 4);
    WITrace.println( (new StringBuffer().append("- url = ").append(url.
        toString())).toString(), 4);
    byte[] uuid = null;
    String args = null;
    args = url.getValueOfArgument("UUID");
    if (args != null) {
      // An explicit UUID argument takes precedence over the data origin.
      uuid = hexToBytes(args);
    }
    else if (url.getArgumentList() == null || url.getArgumentList().length == 0) {
      args = url.getDataOrigin();
      if (args.charAt(0) == '/') {
        args = args.substring(1);
      }
      uuid = hexToBytes(args);
    }
    if (uuid != null)
      WITrace.println( (new StringBuffer().append("- uuid = ").
                        append(toHexString(uuid))).toString());
    return uuid;
  }

  /**
   * Reads two hex digits per byte, so "0A1F" gives {10, 31} and "FF" gives -1 after byteValue.
   * With an odd length the last digit is ignored, and a non-hex character throws
   * NumberFormatException.
   */
  public static byte[] hexToBytes(String strIn) {
    char[] hex = strIn.toCharArray();
    int length = hex.length / 2;
    byte[] raw = new byte[length];
    for (int i = 0; i < length; i++) {
      raw[i] = Integer.valueOf("" + hex[2 * i] + hex[2 * i + 1], 16).byteValue();
    }
    return raw;
  }

  /**
   * Adds search results to the tree root. Existing children are kept; each result whose first node
   * name is not already among them is appended in result order. A reload is fired, the first root
   * node is expanded, the notebook is notified, and the number added is shown. Every root child
   * after the merge becomes a refresh criterion. An empty result only resets refreshCri.
   */
  public void reloadTreewithSrchResult(XNode[] wiXNodeSeq) {
    WITrace.println("++++++++++  WICATlet:  reloadTreewithSrchResult  ++++++++++", 5);
    WITreeNode[] wiNodeSeq = null;
    refreshCri = new Vector();

    WITrace.println("[WICatlet:  inside reloadTreewithSrchResult]");
    if (wiXNodeSeq.length > 0) {
      DefaultMutableTreeNode rootNode = this.tview.getRoot();
      int rootChildCount = this.tview.getRootChildCount();
      WITreeNode[] orgNodes = new WITreeNode[wiXNodeSeq.length + rootChildCount];
      XNode[] orgXNodeSeq = new XNode[rootChildCount];
      XNode[] newXNodeSeq = new XNode[wiXNodeSeq.length];
      for (int i = 0; i < rootChildCount; i++) {
        orgNodes[i] = (WITreeNode) rootNode.getChildAt(i);
        Node[] tmpNode = new Node[1];
        tmpNode[0] = ( (EnovigatorNode) orgNodes[i]).getNode();
        orgXNodeSeq[i] = new XNode("", "", tmpNode);
      }
      int count = 0;
      for (int i = 0; i < wiXNodeSeq.length; i++) {
        int dup = 0;
        while ( (dup < rootChildCount)
               && (!( (EnovigatorNode) orgNodes[dup]).getName().equals(
                wiXNodeSeq[i].Nodes[0].Name))) {
          ++dup;
        }

        // Duplicates are checked against the original children only, so two results with the same
        // new name are both added.
        if (dup == rootChildCount) {
          orgNodes[rootChildCount + count] = new WITreeNode(wiXNodeSeq[i].
              Nodes[0]);
          newXNodeSeq[count] = wiXNodeSeq[i];
          count++;
        }

        WITrace.println("MAP::::xnodeseq[" + i + "]" + " environment is => " +
                        wiXNodeSeq[i].Environment);

      }
      WITreeSubModel subModel;
      try {
        subModel = (WITreeSubModel) this.getSubModel(Class.forName(
            "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
      }
      catch (Exception e) {
        // If the sub model class cannot be loaded, the method returns before any reload;
        // refreshCri is then empty.
        return;
      }
      DefaultMutableTreeNode rootForTree = new WITreeNode("WI_TREE_ROOT");
      for (int i = 0; i < rootChildCount + count; ++i) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) orgNodes[i];
        rootForTree.add(child);
        refreshCri.addElement(child);
      }

      XNode[] allXNodeSeq = new XNode[rootChildCount + count];
      System.arraycopy(orgXNodeSeq, 0, allXNodeSeq, 0, orgXNodeSeq.length);
      System.arraycopy(newXNodeSeq, 0, allXNodeSeq, orgXNodeSeq.length, count);
      ( (WIModel) models[0]).fireWITreeReloaded(new WITreeReloadEvent(this,
          allXNodeSeq));

      subModel.doExpand(orgNodes[0]);
      ( (WINtbkSubModel) this.getSubModel(
          "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel")).
          firePropertyChange("5", null, null);
      this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString(
          "WorkItemsNumActionsAdded") + " " + count);
    }
  }

  /**
   * Fires a deletion event for each node through the model and returns true. When more than one
   * node is cleared, the notebook is shown on the parent of the first node, which is read before
   * any event is fired. An empty array or any failure returns false.
   */
  public boolean clearNodes(WITreeNode[] persistNode) {

    WITrace.println("++++++++++  WICATlet:  clearNodes  ++++++++++", 5);
    try {
      WITreeNode parent = (WITreeNode) ( (DefaultMutableTreeNode) persistNode[0]).
                          getParent();

      for (int i = 0; i < persistNode.length; i++) {
        WITrace.println("WICATlet.clearNodes():  firing WITreeNodeDeleted", 4);

        getWIModel().fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,
            persistNode[i]));

      }
      if (persistNode.length > 1) {
        nView.setView(parent);
      }

      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }

  }

  /**
   * Builds a bookmark URL on localhost for a work item node. The path is "name / type", MIMEType
   * is "application/" plus the type, Command is the CATlet name cut at its first '-'
   * ("WorkItems-2" gives "WorkItems"), and UUID is the node UUID in uppercase hex. A
   * MalformedURLException leaves the result null.
   */
  public PortalURL createUrl(WITreeNode wiNode) {
    String protocol = "enovia";
    String host = "localhost";
    String utlPath;
    String query = null;
    String ref = null;
    String userInfo = null;
    PortalURL url = null;
    int port = - 1;
    Hashtable arguments = new Hashtable(3);
    utlPath = new StringBuffer().append(((EnovigatorNode) wiNode).getName()).
        append(" / ").append(( (EnovigatorNode) wiNode).getType()).toString();
    arguments.put("MIMEType","application/"+(( (EnovigatorNode) wiNode).getType()));
    String name = this.getCATletName();
    int index = name.indexOf('-');
    if (index != - 1) {
      name = name.substring(0, index);
    }

    WITrace.println("***************** name = " + name);

    arguments.put("Command", name);

    arguments.put("UUID",
                  encodeUUID_( ( (EnovigatorNode) wiNode).getNode().UUID));
    try {
      url = new PortalURL(protocol, host, port, utlPath, query, ref, userInfo,
                          arguments);
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    }
    WITrace.println(new StringBuffer().append("!!!!!!url = ").
        append(url).toString());
    return url;
  }

  private String encodeUUID_(byte[] uuid) {
    return toHexString(uuid);
  }

  /**
   * Writes each byte as two uppercase hex digits. A negative byte such as -1 gives "ffffffff" from
   * Integer.toHexString, cut to its last two digits, so {10, -1} gives "0AFF", which hexToBytes
   * turns back into the same bytes.
   */
  private String toHexString(byte[] uuuid) {
    StringBuffer hex = new StringBuffer(uuuid.length * 2);
    for (int i = 0; i < uuuid.length; i++) {
      int ui = uuuid[i];
      String s = Integer.toHexString(ui);
      if (s.length() == 1) {
        s = "0" + s;
      }
      else if (s.length() > 2) {
        s = s.substring(s.length() - 2);
      }
      hex.append(s.toUpperCase());
    }
    return hex.toString();
  }

  /**
   * Gives one URL per work item node of the tree, in the sub model's order, or null when the sub
   * model returns no node array.
   */
  public PortalURL[] getBookmark() {
    PortalURL[] urls = null;
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode[] nodes = subModel.getAllWiNodes();
    if (nodes != null) {
      urls = new PortalURL[nodes.length];
      for (int i = 0; i < nodes.length; i++) {
        PortalURL url = createUrl(nodes[i]);
        urls[i] = url;
      }
      return urls;
    }
    return urls;
  }

  /**
   * A bookmark is offered whenever a current work item exists.
   */
  public boolean hasBookmark() {
    WITreeSubModel subModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currentWi = subModel.getCurrentWi();
    if (currentWi == null) {
      return false;
    }
    return true;
  }

  /**
   * Toggles whether the notebook shows properties, reports the new state in the status bar,
   * reselects the current node, and asks the notebook view to show the properties for it.
   */
  protected void showProperties(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  showProperties()  ++++++++++", 5);

    WINtbkSubModel subModel = (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
    WITreeSubModel tModel = (WITreeSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
    WITreeNode currNode = tModel.getCurrentNode();
    // This local nView takes precedence over the field of the same name inside this method.
    WINtbkView nView = (WINtbkView) this.getSubView(
        "com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView");

    if (subModel.showProp == true) {
      WITrace.println("showProp = TRUE: resetting to FALSE", 5);
      subModel.showProp = false;
      this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString(
          "HidePropertiesSuccess"));
    }
    else {
      WITrace.println("showProp = FALSE: resetting to TRUE", 5);
      subModel.showProp = true;
      this.displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString(
          "ShowPropertiesSuccess"));
    }
    tModel.forceSelect(currNode);
    nView.showPropView(currNode);
  }

  /**
   * Reacts only to business object events whose instance name equals this CATlet's name. The first
   * node of the event's object becomes the only node of a reloaded tree, after its display name is
   * set from the trimmed V_name attribute, and the node is then expanded.
   */
  public void BOInitialized(BOEvent bo) {
    WITrace.println("++++++++++  WICATlet:  BOInitialized()  ++++++++++", 5);
    if ( ( (BusEvent) bo).getInstanceName().equals(this.getCATletName())) {
      WITreeNode currSelectNode = null;
      WITrace.println("[WICatlet:  inside BOInitialized()]");

      WITreeNode argNode = new WITreeNode(bo.getBO().Nodes[0]);
      argNode.dump();

      WITreeSubModel subModel;
      try {
        subModel = (WITreeSubModel) this.getSubModel(
            "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
      }
      catch (Exception e) {
        WITrace.println("Exception while intializing WICATlet");
        return;
      }
      if (argNode != null) {
        int len = ( (EnovigatorNode) argNode).getNode().AttributeList.length;
        WITrace.println(" The number of atributes of node is " + len);
        for (int i = 0; i < len; i++) {
          String attrName = ( (EnovigatorNode) argNode).getNode().
                            AttributeList[i].Name;
          WITrace.println("[WICATlet]The name of the attribute is " +
                          attrName);
          // Only the first V_name attribute is used; without one, the node keeps the name it was
          // built with.
          if (attrName.equals("V_name")) {
            ( (EnovigatorNode) argNode).getNode().Name
                = VpmUtilities.convertAnyToString( ( (EnovigatorNode) argNode)
                                                  .getNode().AttributeList[i].
                                                  Value).trim();
            break;
          }
        }

        DefaultMutableTreeNode rootForTree = new WITreeNode("WI_TREE_ROOT");
        rootForTree.add(argNode);
        Node[] tmpNode = new Node[1];
        tmpNode[0] = ( (EnovigatorNode) argNode).getNode();
        XNode[] bXNodeSeq = new XNode[1];
        bXNodeSeq[0] = new XNode("", "", tmpNode);
        int iSize = bXNodeSeq.length;
        WITrace.println("[WICATlet:Size of the XnodeSeq  " + iSize);
        WITrace.println("WICATlet:  firing WITreeReloadEvent", 4);
        WITreeReloadEvent event = new WITreeReloadEvent(this, bXNodeSeq);
        event.setArgs(new String[0]);
        ( (WIModel) models[0]).fireWITreeReloaded(event);
        subModel.doExpand(argNode);
      }
      else {
        WITrace.println(
            "BOInitialized in WICatlet... ERROR:  node is null!");
      }
    }
  }

  /**
   * Marks the command node as the copy source on the notebook sub model; saveWICopy later reads
   * the copy node from the tree sub model.
   */
  public void createWICopy(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  createWICopy  ++++++++++", 5);
    WINtbkSubModel subModel = (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");

    WITreeNode topn = (WITreeNode) event.getCommandObject();
    subModel.setCopyNode(topn);
  }

  /**
   * Same as createWICopy, but with the extra true argument for a split.
   */
  public void createWISplit(WICommandEvent event) {
    WITrace.println("++++++++++  WICATlet:  createWISplit  ++++++++++", 5);
    WINtbkSubModel subModel = (WINtbkSubModel) this.getSubModel(
        "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");

    WITreeNode topn = (WITreeNode) event.getCommandObject();
    subModel.setCopyNode(topn, true);
  }

  /**
   * Registers the factory before creating its view, then registers the view and, when the factory
   * has one, the sub model.
   */
  private void createSubView(WISubViewFactory factory) {
    WITrace.println(
        "++++++++++  WICATlet:  createSubView() Thread2  ++++++++++", 5);
    addSubViewFactory(factory);
    factory.createSubView();
    addSubView(factory.getSubView());
    if (factory.getSubModel() != null) {
      addSubModel(factory.getSubModel());
    }
  }

  private void subscribeSubViews() {
    Enumeration enumeration;
    // Only the enumeration is taken under the lock; subscribing each view happens outside it.
    synchronized (this) {
      enumeration = mySubViewFactories.elements();
    }
    while (enumeration.hasMoreElements()) {
      ( (WISubViewFactory) enumeration.nextElement()).subscribeSubView();
    }
  }

  private void addSubViewFactory(WISubViewFactory factory) {
    WITrace.println(
        "++++++++++  WICATlet:  addSubViewFactory() Thread5  ++++++++++", 5);
    String factoryClassName = factory.getClass().getName();
    // The first factory registered for a class name is kept, and later ones of the same class are
    // ignored; views and sub models follow the same rule.
    if (mySubViewFactories.containsKey(factoryClassName) == false) {
      mySubViewFactories.put(factoryClassName, factory);
    }
  }

  private void addSubView(vpmApplicationSubView subView) {
    WITrace.println(
        "++++++++++  WICATlet:  addSubView() Thread4  ++++++++++", 5);
    String subViewClassName = subView.getClass().getName();
    if (mySubViews.containsKey(subViewClassName) == false) {
      mySubViews.put(subViewClassName, subView);
    }
  }

  private void addSubModel(vpmApplicationSubModel subModel) {
    WITrace.println(
        "++++++++++  WICATlet:  addSubModel() Thread5  ++++++++++", 5);
    String subModelClassName = subModel.getClass().getName();
    if (mySubModels.containsKey(subModelClassName) == false) {
      mySubModels.put(subModelClassName, subModel);
    }
  }

  /**
   * Looks up a sub model by its fully qualified class name; an unregistered name returns null,
   * which callers here cast and use directly.
   */
  public final synchronized vpmApplicationSubModel getSubModel(
      String subModelName) {
    return (vpmApplicationSubModel) mySubModels.get(subModelName);
  }

  public final synchronized vpmApplicationSubView getSubView(String
      subViewName) {
    WITrace.println(
        "++++++++++  WICATlet:  getSubView(String)  ++++++++++", 5);
    return (vpmApplicationSubView) mySubViews.get(subViewName);
  }

  public final synchronized vpmApplicationSubView getSubView(Class subViewClass) {
    WITrace.println("++++++++++  WICATlet:  getSubView(Class)  ++++++++++", 5);
    return getSubView(subViewClass.getName());
  }

  /**
   * Loads the children of a group root node into its parent work item through the model.
   * Attachments and configured views are one call each, links need the child, parent and symmetric
   * queries in turn, and any other node type loads nothing.
   */
  public void getSubobjects(WITreeNode topn) {
    WITrace.println("++++++++++  WICATlet:  getSubobjects  ++++++++++", 5);
    String type = ( (EnovigatorNode) topn).getType();
    WITreeNode wiNode = (WITreeNode)
                        ( (DefaultMutableTreeNode) topn).getParent();

    if (type.equals("WI_ATTACH_ROOT")) {
      WITrace.println("[WICATlet:Invoking getAttachments on Model]");
      WITreeNode[] nodes = new WITreeNode[] {
          wiNode};
      ( (WIModel) models[0]).getAllAttachments(nodes);
    }
    else if (type.equals("WI_AFF_OBJ_ROOT")) {
      WITrace.println("[WICATlet:Invoking getAffectedObjects on Model]");
      // A split marker on the affected objects group is copied to the work item as X_WISPLIT=TRUE
      // for the duration of the model call and removed afterwards.
      ProductAttribute value = topn.getAttr("X_WISPLIT");
      if (value != null) {
        wiNode.addNewAttribute("X_WISPLIT", "TRUE");
      }

      WITreeNode[] nodes = new WITreeNode[] {
          wiNode};

      ( (WIModel) models[0]).getAllAffectedObjects(nodes);

      if (value != null) {
        wiNode.deleteAttribute("X_WISPLIT");
      }
    }
    else if (type.equals("WI_LINK_ROOT")) {
      WITrace.println("[WICATlet:Invoking getChildLinks on Model]");
      WITreeNode[] nodes = new WITreeNode[] {
          wiNode};
      ( (WIModel) models[0]).getChildLinks(nodes);
      ( (WIModel) models[0]).getParentLinks(nodes);
      ( (WIModel) models[0]).getSymmetricLinks(nodes);
    }
    else if (type.equals("WI_ASSO_PROD_ROOT")) {
      WITrace.println(
          "[WICATlet:Invoking getAllConfiguredViews on Model]");
      WITreeNode[] nodes = new WITreeNode[] {
          wiNode};
      ( (WIModel) models[0]).getAllConfiguredViews(nodes);
    }
  }


  /**
   * Loads graph links for the node: symmetric links when symmetrical is true, otherwise the child
   * links and then the parent links.
   */
  public void getGraphSubobjects(WITreeNode topn, boolean symmetrical) {
    WITrace.println("++++++++++  WICATlet:  getGraphSubobjects  ++++++++++",
                    5);
    String type = ( (EnovigatorNode) topn).getType();
    {
      WITrace.println("[WICATlet:Invoking getChildLinks on Model]");

      WITreeNode[] nodes = new WITreeNode[1];
      nodes[0] = topn;

      WITrace.println(
          "++++++++++  WICATlet:  getGraphSubobjects:Call to getGraphLinks  ++++++++++",
          5);
      {
        if ( (symmetrical)) {
          ( (WIModel) models[0]).getGraphSymmetricLinks(nodes);
        }
        else {
          ( (WIModel) models[0]).getGraphChildLinks(nodes);
          ( (WIModel) models[0]).getGraphParentLinks(nodes);
        }
      }
    }
  }

  /**
   * Reads from the server the action that the graph node refers to, through its Ref, and loads
   * that action's graph links with the same symmetric or child and parent rule.
   */
  public void expandGraphSubobjects(WITreeNode topn, boolean symmetrical) {
    WITrace.println(
        "++++++++++  WICATlet:  expandGraphSubobjects  ++++++++++", 5);
    WITreeNode[] tnodes = new WITreeNode[1];
    byte[] groot = ( (EnovigatorNode) topn).getRef();
    tnodes[0] = new WITreeNode("ENOVIA_AFLAction");
    ( (EnovigatorNode) tnodes[0]).setUUID(groot);
    XNode[] xnn = ( (WIModel) models[0]).getXNodes(tnodes, "read");
    for (int ct = 0; ct < tnodes.length; ct++) {
      tnodes[ct] = new WITreeNode(xnn[ct].Nodes[0]);
    }
    WITrace.println("[WICATlet:Invoking getChildLinks on Model]");
    WITrace.println(
        "++++++++++  WICATlet:  expandGraphSubobjects:Call to getGraphLinks  ++++++++++",
        5);
    {
      if ( (symmetrical)) {
        ( (WIModel) models[0]).getGraphSymmetricLinks(tnodes);
      }
      else {
        ( (WIModel) models[0]).getGraphChildLinks(tnodes);
        ( (WIModel) models[0]).getGraphParentLinks(tnodes);
      }
    }
  }

  public final synchronized vpmApplicationSubModel getSubModel(Class
      subModelClass) {
    return getSubModel(subModelClass.getName());
  }

  /**
   * Returns null when the server was not connected during construction.
   */
  public WIModel getWIModel() {
    return (WIModel) models[0];
  }

  /**
   * Whether the work items model offers a lock or unlock transition for the object of the node.
   */
  public boolean ISLockOptionAvailable(WITreeNode node) {
    // The lock options belong to the referenced object, so the node's Ref is used, not its own
    // UUID.
    XNode xnode = getWIModel().getXNode(node.getNode().Ref);
    if (xnode == null)
      return false;
    String[] transitions = getWIModel().getWILockTransitions(xnode);
    return transitions != null && transitions.length > 0;
  }

  /**
   * Reads the lock status of the node's object again and shows it on the node in the tree: unlocked, locked
   * by the user, locked by another user, or unknown when the status cannot be read.
   */
  public void WIUpdateLockView(WITreeNode node) {
    XNode xnode = getWIModel().getXNode(node.getNode().Ref);
    com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus status = xnode == null ? null : getWIModel().getWILockStatus(xnode);
    if (status == null)
      node.SetWILockInfo(WITreeNode.LOCK_INFO_UNAVAILABLE);
    else if ("unlocked".equals(status.status))
      node.SetWILockInfo(WITreeNode.UNLOCKED);
    else if (com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().equalsIgnoreCase(status.user))
      node.SetWILockInfo(WITreeNode.LOCKED_BY_USER);
    else
      node.SetWILockInfo(WITreeNode.LOCKED_BY_OTHER);
    ((WITreeSubModel) getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).nodeChanged(node);
  }

  /**
   * Logs a warning but still returns null when no starting model exists.
   */
  public StartingModel getStartModel() {
    if (startModel == null) {
      WITrace.println(
          "*******WARNING!!!The starting model is null **********");
    }
    return startModel;
  }

  /**
   * Publishes a Subscribe To transfer event for the node to every TransferObjectListener. The
   * event carries a copy of the node's XNode whose type is the node's derived type and whose
   * environment is ActionEnv from the bundle, together with the node's name, the WorkItems type
   * and the UUID.
   */
  public void subscribeToWI(WITreeNode node) {
    WITrace.println("[++++++++++  WICATlet: subscribeToWI() ++++++++++]");
    Node modelNode = null;
    XNode[] xnn = new XNode[1];
    EnovXNode celXNode = new EnovXNode(node);
    // The XNode is cloned so that changing its type and environment leaves the node's own XNode
    // unchanged.
    XNode tp = (XNode) celXNode.xnode.clone();
    tp.Type = ( (EnovigatorNode) node).getDerivedType();
    tp.Environment = (EnoviaLanguage.WorkItemsRB.getString("ActionEnv"));
    xnn[0] = tp;
    Utilities.DumpXnodeSeq(xnn, "XNodeSeq for sending to the transfer object event");
    TransferObjectEvent tos = new TransferObjectEvent(this,
        "TransferObjectEvent", this.getCATletName());
    tos.Purpose =
        "Subscribe To";
    tos.Name =
        ( (EnovigatorNode) node).getName();
    WITrace.println(
        "event.Name " + ( (EnovigatorNode) node).getName());
    tos.Type =
        "WorkItems";
    WITrace.println(
        "event.Type :WorkItems");
    tos.UUID = ( (EnovigatorNode) node).getUUID();
    WITrace.println("event.UUIDLength  " + tos.UUID.length);
    tos.xNodeSeq = xnn;
    this.fireTransferObjectEvent(tos);

  }

  public void activate() {
  }

  public void deactivate() {
  }

  /**
   * Releases the CATlet. The model stops notifying the view, the bus subscriptions and the
   * publisher are removed, and every factory unsubscribes and disposes its view while the factory
   * table can still be walked. The GUI is then emptied, the models cleaned, and all references
   * dropped.
   */
  public void cleanup() {
    WITrace.println("++++++++++  WICATlet:  cleanup  ++++++++++", 5);
    ( (ModelAbstract) models[0]).removePropertyChangeListener( (PropertyChangeListener)
        this.views[0]);
    Hookup.getGlobalHookup().unsubscribe(this,
                                         "com.lanvebex.vpm.event.ContextEventListener");
    Hookup.getGlobalHookup().unsubscribe(this,
                                         "com.lanvebex.vpm.event.BOListener");
    Enumeration enumeration = mySubViewFactories.elements();
    WISubViewFactory factory = null;
    while (enumeration.hasMoreElements()) {
      factory = (WISubViewFactory) enumeration.nextElement();
      factory.unsubscribeSubView();
      factory.disposeSubView();
    }
    ( (Container) this.views[0].getGUI()).removeAll();
    this.remove(this.views[0].getGUI());
    Hookup.getGlobalHookup().removePublisher(this);
    mySubViews.clear();
    mySubViews = null;
    mySubModels.clear();
    mySubModels = null;
    myLogonEvent = null;
    markerServer = null;
    tview = null;
    nView = null;
    this.propSupport = null;
    ( (WIModel) models[0]).cleanup();
    models = null;
    this.views = null;
    mySubViewFactories.clear();
    mySubViewFactories = null;
    graph = null;
    grcatlet = null;
    catletMethods = null;
    enforceCopyTypes = null;
    startModel = null;
    _qdialog = null;
    srchCtrl = null;
    selectedObjectNode = null;
    // Dropping the trace means any later handler call fails at its first trace line.
    WITrace = null;
    refreshCri = null;
    theRelArray = null;
    _dialog = null;
    OKPanel = null;
    OKButton = null;
    cancelButton = null;
    guiCGME = null;
    // The loaders are cleaned last; they only release their own references.
    ntbkLoader.cleanup();
    treeLoader.cleanup();
    ntbkLoader = null;
    treeLoader = null;
  }

  /*
     * Manage MVC properties.
   */

  public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
    this.propSupport.addPropertyChangeListener(l);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener
      l) {
    this.propSupport.removePropertyChangeListener(l);
  }

  /*
     * Manage TransferObject Events.
   */

  public void addTransferObjectListener(TransferObjectListener l) {
    WITrace.println(
        "[++++++++++  WICATlet: addTransferObjectListener() ++++++++++]");
    WITrace.println(
        "[++++++++++  WICATlet: addTransferObjectListener() : calling listenerlist add++++++++++]");
    listenerList.add(transferObjectListenerClass == null ?
                                          (
        transferObjectListenerClass = classForName(
            "com.lanvebex.vpm.event.TransferObjectListener")) :
                                          transferObjectListenerClass, l);
    WITrace.println(
        "[++++++++++  WICATlet: addTransferObjectListener() : calling listenerlist ends++++++++++]");
  }

  public void removeTransferObjectListener(TransferObjectListener l) {
    WITrace.println(
        "[++++++++++  WICATlet: removeTransferObjectListener() ++++++++++]");
    listenerList.remove(transferObjectListenerClass == null
                                            ? (transferObjectListenerClass = classForName(
        "com.lanvebex.vpm.event.TransferObjectListener"))
                                            : transferObjectListenerClass, l);
  }

  /**
   * The listener list holds pairs of class and listener and is walked from the end, so the
   * listener added last is notified first. Only entries registered under TransferObjectListener
   * are called, synchronously, on the calling thread.
   */
  public void fireTransferObjectEvent(TransferObjectEvent ev) {
    WITrace.println("[++++++++++  WICATlet: fireTransferObjectEvent() ++++++++++]");
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (transferObjectListenerClass == null ?
                           (transferObjectListenerClass =
                            classForName(
          "com.lanvebex.vpm.event.TransferObjectListener")) :
                           transferObjectListenerClass)) {
        WITrace.println(
            "[++++++++++  WICATlet:~~~~~fireTransferObjectEvent() : listener = " +
            ( (TransferObjectListener) listeners[i + 1]).toString());
        ( (TransferObjectListener) listeners[i + 1]).transferObjectPerformed(
            ev);
      }
    }
  }

  /*
     * Manage ProductEditor Events.
   */

  public void addProductEditorListener(ProductEditorListener l) {
    listenerList.add(productEditorListenerClass == null ?
                                          (
        productEditorListenerClass = classForName(
            "com.lanvebex.vpm.event.ProductEditorListener")) :
                                          productEditorListenerClass,
                                          l);
  }

  public void removeProductEditorListener(ProductEditorListener l) {
    listenerList.remove(productEditorListenerClass == null
                                            ? (productEditorListenerClass = classForName(
        "com.lanvebex.vpm.event.ProductEditorListener"))
                                            : productEditorListenerClass, l);
  }

  /**
   * Uses the same pairwise walk as fireTransferObjectEvent, calling productEditorInitialized on
   * each ProductEditorListener in reverse order of registration.
   */
  protected void fireProductEditorEvent(ProductEditorEvent ev) {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (productEditorListenerClass == null ?
                           (productEditorListenerClass =
                            classForName(
          "com.lanvebex.vpm.event.ProductEditorListener")) :
                           productEditorListenerClass)) {
        ( (ProductEditorListener) listeners[i + 1]).productEditorInitialized(
            ev);
      }
    }
  }

  /**
   * Override CATlet method.
   */
  public String getWorkshopFilename() {
    // Looks up a workshop file by the logged-on role in WIConstants and falls back to the
    // superclass file when there is none or the lookup throws; logonPerformed must have stored the
    // logon event first.
    WITrace.println("++++++++++  WICATlet:  getWorkshopFilename()  ++++++++++", 5);
    String role_name = myLogonEvent.getRole();
    WITrace.println("Role name is " + role_name);
    String fName = null;
    try {
      fName = WIConstants.getString(role_name);
    }
    catch (Exception e) {
      WITrace.println(EnoviaLanguage.WorkItemsRB.getString("WorkshopNotFoundMsg"));
    }
    if (fName == null) {
      fName = super.getWorkshopFilename();
      WITrace.println("Workshop file is " + fName);
      return fName;
    }
    else {
      WITrace.println("Workshop file is " + fName);
      return fName;
    }
  }

  /**
   * The work items model also serves as the results generator, so it is null when the server was
   * not connected.
   */
  public ResultsGenerator getResultsGenerator() {
    return this.getWIModel();
  }

  /**
   * Creates the graph CATlet on first use and keeps reusing it afterwards.
   */
  public void initGraph() {
    if (grcatlet == null) {
      grcatlet = new GraphCATlet(this);
    }
  }

  public GraphModel getGraphModel() {
    return graph.getModel();
  }

  public GraphCATlet getGraphCATlet() {
    return grcatlet;
  }

  public Graph getGraph() {
    return graph;
  }

  public TransferModel getTransferModel() {
    return (TransferModel) models[1];
  }

  /**
   * Turns a missing class into a NoClassDefFoundError, so the lazy class caches can be filled
   * inside expressions without checked exceptions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Creates the tree view through its factory when run is called; despite its log text, it runs on
   * the caller's thread.
   */
  private class TreeViewLoader {
    private WICATlet catlet = null;
    private String factoryName = null;
    protected WISubViewFactory factory = null;

    public TreeViewLoader(WICATlet catlet) {
      this.catlet = catlet;
      factory = new WITreeViewFactory(this.catlet);
    }

    public void run() {
      long time = System.currentTimeMillis();
      WITrace.println("[WICATlet:TreeViewLoader:run()Thread: 2]");
      try {
        // A failure is reported to the user and not rethrown, so construction goes on, and the
        // constructor still asks this factory for its view.
        createSubView(factory);
      }
      catch (Exception e) {
        CommonSupport.sendNonAckMessage(1,
                                        "Exception in WICATlet.ViewLoader.run(): " + e.toString());
      }
      WITrace.println("[TreeViewLoader:- time to create Tree View [" +
                      (System.currentTimeMillis() - time) + "]");
    }

    public void cleanup() {
      this.catlet = null;
      this.factory = null;
    }
  }

  /**
   * Notebook counterpart of TreeViewLoader: it creates the notebook view synchronously through its
   * factory.
   */
  private class NtbkViewLoader {
    private WICATlet catlet = null;
    private String factoryName = null;
    protected WISubViewFactory factory = null;

    public NtbkViewLoader(WICATlet catlet) {
      this.catlet = catlet;
      factory = new WINtbkViewFactory(this.catlet);
    }

    public void run() {
      long time = System.currentTimeMillis();
      WITrace.println("[WICATlet:NtbkViewLoader:run()Thread: 1]");
      try {
        createSubView(factory);
      }
      catch (Exception e) {
        CommonSupport.sendNonAckMessage(1,
                                        "Exception in WICATlet.ViewLoader.run(): " + e.toString());
      }
      WITrace.println("[NtbkViewLoader:- time to create Ntbk View [" +
                      (System.currentTimeMillis() - time) + "]");
    }

    public void cleanup() {
      this.catlet = null;
      this.factory = null;
    }
  }

  /**
   * Fills slot 0 of the shared models array and sets the outer startModel.
   */
  private class ModelLoader {
    private Model[] myModels = null;
    private WICATlet catlet = null;

    public ModelLoader(WICATlet catlet, Model[] theModels,
                       StartingModel startModel) {
      WITrace.println(
          "++++++++++  WICATlet:  getWiTypes  ++++++++++", 5);
      WITrace.println(
          "++++++++++  WICATlet: Inner Class-ModelLoader:  constructor  ++++++++++");
      myModels = theModels;
      this.catlet = catlet;
      // Writes to the outer field, not a field of this class; during construction the value passed
      // in is null.
      WICATlet.this.startModel = startModel;
    }

    public void run() {
      WITrace.println("++++++++++  WICATlet:  run  ++++++++++", 5);
      long time = System.currentTimeMillis();
      StartingModel temp = new StartingModel(getClientID(),
                                             getServerHost());
      // Create the work items model only when the server is connected
      if (temp.isConnected()) {
        myModels[0] = (Model) new WIModel(getClientID(), getServerHost());
        WICATlet.this.startModel = temp;
      }
      WITrace.println("[ModelLoader:- time to create MODEL [" +
                      (System.currentTimeMillis() - time) + "]");
    }

  }
}
