/*
 * Builds an engineering change request window that shows a tree of ECR nodes beside a notebook of
 * properties, and turns user actions into calls on the ECR model. The constructor builds the
 * models first, on a worker thread it waits for, and then builds the notebook and tree sub-views
 * on two more threads that it also waits for before wiring them into the split-pane view. After
 * that, tree, notebook, persistence and command events arrive here and are passed, by the method
 * name each event carries, to a handler declared in this class. Most handlers pack tree nodes into
 * parent/child arrays and call the shared ECRModel held in models[0], while models[1] holds the
 * TransferModel. Sub-views, sub-models and their factories are kept in hashtables keyed by class
 * name, and cleanup releases them in reverse.
 */
package com.lanvebex.enovia.ecr.catlet;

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
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktop.edk0interfaces.interfaces.ENOVICMCatlet;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.ecr.catlet.command.ECRCopySelector;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEvent;
import com.lanvebex.enovia.ecr.catlet.event.CommunicationEventListener;
import com.lanvebex.enovia.ecr.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCallbackCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRPersistenceEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeMultiSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeExpandedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ServerResult;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.ECRTypeLinkStorage;
import com.lanvebex.enovia.ecr.catlet.util.ECRTypeLinkStorageArray;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkViewFactory;
import com.lanvebex.enovia.ecr.catlet.view.ECRSubViewFactory;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeViewFactory;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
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
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * CATlet managing ECRs through a tree view and a notebook view.
 */
public class ECRCATlet extends EnovJCATlet implements CommunicationEventListener,ECRPersistenceEventListener,BOListener,ECRTreeSelectionEventListener,ECRTreeMultiSelectionEventListener,ECRStatusEventListener,ECRCommandEventListener,PropertyChangeListener,ECRTreeNodeExpandedEventListener, ECRDynamicPromptEventListener,ContextualMenuListener,PortalURLHandler,PersistentCATlet,ENOVICMCatlet,BookmarkableViewer  {
	
	/**
	 * Worker thread that builds the notebook sub-view through its factory. The constructor joins
	 * it before reading factory.getSubView(), so the factory's result is complete when it is used.
	 */
	private ECRCATlet.NtbkViewLoader ntbkLoader = null;
	private ECRCATlet.TreeViewLoader treeLoader = null;
	/**
	 * Registry of sub-views keyed by the fully qualified class name of each view.
	 * getSubView(Class) looks entries up by Class.getName(), and addSubView keeps the first view
	 * registered under a name and ignores any later one.
	 */
	private Hashtable mySubViews = null;
	/**
	 * Factories that created the sub-views, keyed by factory class name. subscribeSubViews and
	 * cleanup walk this table to subscribe each view, and later to unsubscribe and dispose of it.
	 */
	private Hashtable mySubViewFactories = null;
	/**
	 * Sub-models supplied by the factories, keyed by class name. Callers cast the looked-up value
	 * without a null check, so a sub-model must be registered before its first lookup.
	 */
	private Hashtable mySubModels = null;
	/**
	 * Maps a method name to a declared Method for communicationEventReceived. The key is the name
	 * alone, so for an overloaded name such as returnQueryResult only the entry that
	 * getDeclaredMethods returned last is kept.
	 */
	private Hashtable catletMethods = null;
	/**
	 * The connected StartingModel. The model loader may set it, and the constructor then replaces
	 * it with its own instance, whose marker server feeds the TransferModel.
	 */
	private StartingModel startModel = null;
	protected OKCancelCommandDialog _qdialog = null;
	protected SearchController srchCtrl = null;
	/**
	 * Node chosen in the last single-selection search dialog. saveExistingLink copies its UUID, so
	 * that search has to happen before an existing link is saved.
	 */
	private ECRTreeNode selectedObjectNode = null;
	private Trace ECRTrace = Trace.getInstance("ActionTrace");
	/**
	 * When this is null, refreshTree writes a placeholder creator value into the static
	 * searchCriNode before it refreshes.
	 */
	public ECRTreeNode searchCri = null;
	private ECRTreeView tview = null;
	private EventListenerList listenerList = null;
	private Thread ntbkThread;
	private Thread treeThread;
	/**
	 * Shared by every instance because it is static. refreshTree dereferences it whenever
	 * searchCri is null, so it must be set before a refresh in that state.
	 */
	public static ECRTreeNode searchCriNode = null; 
	/**
	 * Nodes recorded for a later refresh. saveWI, startPromoteECR2ECO and reloadTreewithSrchResult
	 * each replace it with a new Vector instead of adding to the old one.
	 */
	public Vector refreshCri = null;
	/**
	 * Sort direction, where true means ascending. The radio button listeners built by sortECR
	 * write it, and the OK listener sets it again from each panel's ascending radio button before
	 * building that panel's filter.
	 */
	private boolean direction = true;
	/**
	 * One combo box selection per sort panel. Entries stay null until that panel's combo box
	 * fires, and getSortAlias skips null entries.
	 */
	private String[] sortCriteria = null;
	private ECRNtbkView nView = null;
	private ECRTreeView eView = null;
	/**
	 * Index of the last sort panel processed by the loop in sortECR. The combo box listeners read
	 * it only when they fire, after the loop has finished, so it then equals the panel count minus
	 * one and every panel's selection is copied.
	 */
	public int l = 0;
	/**
	 * Tree root captured by sortECR. getSort sorts from this node, so sortECR has to run before
	 * the sort OK button is pressed.
	 */
	private ECRTreeNode RootNode = null;
	/**
	 * Static flag that handlePortalURL sets to true on both of its initialisation paths, the
	 * argument-driven one and the one with no URLs.
	 */
	public static boolean initCatlet = true;
	/**
	 * While this is false, selecting a tree node sets the notebook update flag. saveNewDeliv sets
	 * it back to false after a new deliverable is linked.
	 */
	public static boolean actionItemAdded = false;
	/**
	 * Level-one/two/three link type triples rebuilt by fillWiLinkTypes. Each call replaces the
	 * whole array.
	 */
	public ECRTypeLinkStorageArray theRelArray = null;
	/**
	 * When true, the next refreshTree saves the session first, uses the "RefreshandSave" query
	 * mode, and clears the flag again.
	 */
	public boolean saveSessionFlag = false;
	/**
	 * Static, so it is shared by every instance. It holds the node last sent to the notebook by
	 * wiTreeNodeSelected, which for an ECR is a rebuilt copy, and setTreeNode reselects it; it is
	 * null until a node has been selected.
	 */
	public static ECRTreeNode currentTreeNode = null;
	
	/**
	 * Set by logonPerformed. getWorkshopFilename reads its role, so a logon has to happen before
	 * the workshop file name is requested.
	 */
	LogonEvent myLogonEvent;
	
	/**
	 * Vertical split pane of the main view. collapsePropertiesView and uncollapsePropertiesView
	 * show or hide its right component.
	 */
	JSplitPane sp = null;
	
	/**
	 * Divider position in pixels that is restored when the right pane is shown again. It starts at
	 * 190 and collapsePropertiesView updates it just before hiding the pane.
	 */
	int lastLoc = 190;
	
	/**
	 * Keeps the logon event before passing it on to the base class, because the role it carries is
	 * needed later to choose the workshop file.
	 */
	public void logonPerformed(LogonEvent myLogonEvent) {
		this.myLogonEvent = myLogonEvent;
		super.logonPerformed(myLogonEvent);
	}
	/**
	 * Manage the ECO (Engineering Change Order)
	 */
	private boolean PromotionType = false; 
	/**
	 * Set to false when the copy selector returns no node sequence, and to true at the end of
	 * promoteECR2ECO whether or not the server calls succeeded.
	 */
	private boolean PromotionResult = false;      //The ECO promotion result

	/**
	 * Selector opened by startPromoteECR2ECO. promoteECR2ECO reads CopySel.nodeseq, so it must run
	 * while startPromoteECR2ECO is still firing its command and before that method sets this field
	 * back to null.
	 */
	private ECRCopySelector CopySel = null;
	 
	/**
	 * Marker server name taken from the StartingModel and handed to the TransferModel constructor.
	 */
	protected String markerServer;
	
	/**
	 * Order matters here: the models come first, the view loader threads must be joined before
	 * their factories are read, and the sub-views are subscribed only after every factory is
	 * registered. The waiting cursor spans the whole build.
	 */
	public ECRCATlet() {
		super(false);
		CommonSupport.showWaitingCursor();
		this.setName(EnoviaLanguage.ECRRB.getString("catletName"));
		listenerList = new EventListenerList();
		PromotionType = false;
		PromotionResult = false;
		// Construction des mod?les
		models = new Model[2];
		// Registers for business object events on the global hookup, which then arrive in
		// BOInitialized; cleanup removes this subscription.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
		// The startModel field is still null here, so the loader's constructor writes null into
		// it; run replaces it only when the connection succeeds, and the constructor assigns a new
		// one afterwards in any case.
		Thread thread = new ModelLoader(this, this, models, startModel);
		ECRTrace.println("[ECRCATlet:ModelLoader thread started]");
		thread.start();
		
		// Wait for the models to be created before going on.
		
		try {
			// Waits for models[0] to exist, since the view factories, getAllTypes and every
			// handler cast and use it. If the server was not connected it stays null.
			thread.join();
		} catch (InterruptedException e) {
			CommonSupport.sendNonAckMessage(1, "ModelLoader thread Interrupted in WAMCATlet constructor");
		}
	
		// views
		mySubViews = new Hashtable();
		mySubViewFactories = new Hashtable();
		mySubModels = new Hashtable();
		ntbkLoader = new NtbkViewLoader(this, this);
		treeLoader = new TreeViewLoader(this, this);
		// Both loaders run at the same time and each calls createSubView, which writes into the
		// shared Hashtables; Hashtable methods are synchronized.
		ntbkLoader.start();
		treeLoader.start();
		ECRTrace.println("[ECRCATlet:ViewLoader threads started]");
		// A second StartingModel made on this thread; its marker server is the value the
		// TransferModel needs.
		startModel = new StartingModel(getClientID(), getServerHost());
		markerServer = startModel.getMarkerServer();
		// The TransferModel uses the same client and server as the other models, and its own
		// thread is started right after it is built.
		models[1] = new TransferModel(getClientID(), getServerHost(), markerServer);
		
		((TransferModel) models[1]).startThread();
		
		
		// The field is created only to reach its keymap. Swing installs keymaps shared by name
		// among text components, so removing the ENTER binding acts on that shared keymap and not
		// on this one field.
		JTextComponent t = new JTextField();
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        Keymap keymap = t.getKeymap();
        keymap.removeKeyStrokeBinding(keyStroke);
		//create map of the CATlet's methods by name
		ECRTrace.println("[ECRCATlet:Main: 4]");
		try {
			// getDeclaredMethods returns only methods declared in the runtime class, inherited
			// ones excluded, so communicationEventReceived can reach only those.
			Method[] m = this.getClass().getDeclaredMethods();
			catletMethods = new Hashtable(m.length);
			for (int i = 0; i < m.length; i++) {
				catletMethods.put(m[i].getName(), m[i]);
			}
		} catch (SecurityException e) {
			CommonSupport.sendNonAckMessage(1, "Security Exception in WAMCATlet");
		}
		
		ECRTrace.println("[ECRCATlet:Main: 5]");
		
		// One top-level view that holds both sub-views in its split pane.
		views = new ViewInterface[1];
		
		// ECR UI uses a split pane (notebook/tree)
		views[0] =new EnovigatorView(false,true,false,true);
		
		
		ECRTrace.println("[ECRCATlet:Main: 6]");
		// The view's component is added before the loaders are joined; the sub-views are plugged
		// into it afterwards.
		add(views[0].getGUI());
		ECRTrace.println("[ECRCATlet:Main: 7]");
		// Kept so the properties pane can be collapsed and restored later.
		sp = ((EnovigatorView)views[0]).getVerticalSplitPane();
		try {
			ECRTrace.println("[ECRCATlet:Main: 8]");
			// Both joins must finish before factory.getSubView() and getViewPosition() are read
			// below; if a loader failed, its error was already reported and the factory may return
			// no view.
			ntbkLoader.join(); 
			treeLoader.join();
			ECRTrace.println("[ECRCATlet:Main: 9]");
			
			((EnovigatorView)views[0]).addSubView(ntbkLoader.factory.getViewPosition(), ntbkLoader.factory.getSubView());
			((EnovigatorView)views[0]).addSubView(treeLoader.factory.getViewPosition(), treeLoader.factory.getSubView());
			ECRTrace.println("[ECRCATlet:Main: 10]");
			
		} catch (InterruptedException ie) {
			CommonSupport.sendNonAckMessage(1, "Interrupted Exception in WAMCATlet constructor");
		}
		
		// Runs only after both factories are registered, so each sub-view subscribes to its events
		// once.
		subscribeSubViews();
		((ECRModel)models[0]).getAllTypes("ENOVIA_AFLAction");
		((ECRModel)models[0]).getAllTypes("ENOVIA_ECR");
		CommonSupport.hideWaitingCursor();
		// Typed references to the two sub-views, used by the tree-walking methods and the sort
		// code.
		tview = (ECRTreeView) ((EnovigatorView)views[0]).getTreeView();
		nView = (ECRNtbkView) ((EnovigatorView)views[0]).getNtbkView();
	}
	
	/**
	 * Walks the link-type XNodes of rootNode and records every complete level-1/level-2/level-3
	 * path. A level-1 node clears levels 2 and 3 and a level-2 node clears level 3, so a triple is
	 * added only at a level-3 node. Example: levels 1A, 2B, 3C, 3D, 2E, 3F give (A,B,C), (A,B,D),
	 * (A,E,F). The levels are not reset between XNodes, so an XNode that starts below level 1
	 * continues the previous path.
	 */
	public ECRTypeLinkStorageArray fillWiLinkTypes(ECRTreeNode rootNode) {
		ECRTrace.println("++++++++++  ECRCATlet:  getWiLinkTypes  ++++++++++", 5);
		XNode[] tmp = ((ECRModel)models[0]).getAllLinkTypes(rootNode);
		
		// Need to populate our theRelArray
		
		int nLevelOnes = tmp.length;
		
		String lev1 = "";
		
		String lev2 = "";
		
		String lev3 = "";
		
		// A new empty array on every call, so with no XNodes the result is empty rather than the
		// previous contents.
		theRelArray = new ECRTypeLinkStorageArray(0);
		
		if(nLevelOnes > 0) {
			
			ECRTrace.println("Number of level ones" + new Integer(nLevelOnes).toString());
			
			
			// STEP 1:
			
			// For each level one type, grab all level two/three relations:
			
			for(int i=0;i < nLevelOnes;++i) {
				
				// For each level one node . . .
				
				// . . . loop thru all nodes:
				
				for(int j=0;j < tmp[i].Nodes.length; ++j) {
					
					// Only levels 1, 2 and 3 change the path; a node at any other level leaves it
					// as it is but can still add the current triple again.
					short theLevel = tmp[i].Nodes[j].Level;
					
					// Check level . . .
					
					if(theLevel == 1) {
						
						// This is a level one node
						
						lev1 = tmp[i].Nodes[j].Type;
						
						lev2 = "";
						
						lev3 = "";
						
					} else if(theLevel == 2) {
						
						// This is a level two node
						
						lev2 = tmp[i].Nodes[j].Type;
						
						lev3 = "";
						
					} else if(theLevel == 3) {
						
						// This is a level three node
						
						lev3 = tmp[i].Nodes[j].Type;
						
					}
					
					// Create a type link storage
					
					if( (lev1.equals("") == false) && (lev2.equals("") == false) && (lev3.equals("") == false) ) {
						
						ECRTypeLinkStorage tls = new ECRTypeLinkStorage(lev1, lev2, lev3);
						
						// Add to our array
						
						theRelArray.add(tls);
						
						
					}
					
				}
				
				
			}
			// Printed only when at least one XNode was returned.
			theRelArray.printArray();
			
		}
	return theRelArray;			
	}
	
	
	/**
	 * Queries the ECO types and passes them, with a node typed ENOVIA_ECO, back to the event
	 * source. The source must implement ECRDynamicPromptCallbackTypesListener or the cast fails,
	 * and a null table is still passed to it.
	 */
	protected void getEcoTypes(ECRDynamicPromptEvent pme) {
		ECRTrace.println("++++++++++  ECRCATlet:  getEcoTypes()  ++++++++++", 5);
		String queryType = "ENOVIA_ECO";
		((ECRModel)models[0]).getAllTypes(queryType);
		Hashtable types = ((ECRModel)models[0]).ecoTypesTable;
		ECRDynamicPromptCallbackTypesListener tcl = (ECRDynamicPromptCallbackTypesListener)pme.getSource();
		ECRTreeNode node = new ECRTreeNode(queryType);
		if (types == null) System.out.println("The callback information is NUL!!!");
		else System.out.println("The callback information is NOT NUL!!!");
		
		tcl.wiDynamicPromptCallbackTypes(node, types);
	}

	
	/**
	 * Call back the callback Specification
	 */
	
	protected void getWiTypes(ECRDynamicPromptEvent pme) {
		ECRTrace.println("++++++++++  ECRCATlet:  getWiTypes  ++++++++++", 5);
		ECRDynamicPromptCallbackTypesListener tcl = (ECRDynamicPromptCallbackTypesListener)pme.getSource();
		Hashtable types = ((ECRModel)models[0]).typesTable;
		ECRTreeNode ecrNode = new ECRTreeNode("ENOVIA_ECR");
		tcl.wiDynamicPromptCallbackTypes(ecrNode, types);
	}
	
	
	/**
	 * Returns the action type table loaded in the constructor, tagged with an ENOVIA_AFLAction
	 * node. The event source must implement the types callback interface.
	 */
	protected void getActionTypes(ECRDynamicPromptEvent pme) {
		ECRTrace.println("++++++++++  ECRCATlet:  getActionTypes  ++++++++++", 5);
		ECRDynamicPromptCallbackTypesListener tcl = (ECRDynamicPromptCallbackTypesListener)pme.getSource();
		Hashtable types = ((ECRModel)models[0]).actionTypesTable;
		ECRTreeNode actionNode = new ECRTreeNode("ENOVIA_AFLAction");
		tcl.wiDynamicPromptCallbackTypes(actionNode, types);
	}
	
	
  	/**
  	 * Thin delegate to the model, so callers outside the catlet need not reach models[0]
  	 * themselves.
  	 */
  	public String[] getDeliverableForEcr(ECRTreeNode root) {
		ECRTrace.println("++++++++++  ECRCATlet:  getDeliverableForEcr  ++++++++++", 5);
		return ((ECRModel)models[0]).getDeliverableForEcr(root);
	}
	
	
	/**
	 * This method calls back the specification of the callback
	 * mechanism of roottree
	 */
	
	public void setTreeRootNode(ECRDynamicPromptEvent pme) {
		ECRTrace.println("+++++ ECRCATlet.setTreeRootNode() +++++",5);
		ECRTreeSubModel treeModel = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		treeModel.forceSelect((ECRTreeNode)treeModel.getRoot());
	}
	
	/**
	 * Reselects the static currentTreeNode, which is null until some node has been selected in the
	 * tree.
	 */
	public void setTreeNode(ECRDynamicPromptEvent pme) {
		ECRTrace.println("+++++ ECRCATlet.setTreeNode() +++++",5);
		ECRTreeSubModel treeModel = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		treeModel.forceSelect(currentTreeNode);
	}
	
	
		/**
		 * This method calls back the specification of the callback
		 * mechanism
		 */
	
		public void setActionItemRootNode(ECRDynamicPromptEvent pme){
			ECRTrace.println("+++++ ECRCATlet.setActionItemRootNode +++++",5);
			ECRTreeSubModel treeModel = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
			ECRTreeNode root = treeModel.getCurrentWi();
			treeModel.forceSelect(root.getProperRoot("ECR_DELIV_ROOT"));
		}
	
	
	/**
	 * Opens the search dialog limited to the type named in the event, with a prompt naming that
	 * type.
	 */
	protected void doQuery(ECRDynamicPromptEvent pme) { 
		ECRTrace.println("++++++++++  ECRCATlet:  doQuery  ++++++++++", 5);
		ECRTrace.println("Type selected  for Querying  :"+pme.getQueryType());
		doQueryPopup("Select an Action of Type :"+pme.getQueryType(),pme.getQueryType(), pme);
	}
		
		
	
	/**
	 * An empty selectedType offers every searchable type and preselects the first, so the search
	 * controller must report at least one type. Otherwise the list is limited to that one type.
	 * The dialog's OK button sends the current search selection back to the event source through
	 * returnQueryResult.
	 */
	protected void doQueryPopup(String prompt,String selectedType, ECRDynamicPromptEvent pme) {
		ECRTrace.println("++++++++++  ECRCATlet:  doQueryPopup  ++++++++++", 5);
		CommonSupport.showWaitingCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		srchCtrl = new SearchController(getClientID(), getServerHost());
		String[] types = srchCtrl.getListOfTypes();
		if (selectedType.equals(""))
		{	
			srchCtrl.setListOfTypes(types);
			srchCtrl.setCurrentObjectType(types[0]);
		}
		else
		{
			String[] sType = new String[1];
			sType[0] = selectedType;
			srchCtrl.setListOfTypes(sType);
			srchCtrl.setCurrentObjectType(sType[0]);
		}
		
		// The dialog is stored in _qdialog because returnQueryResult sets its cursor; the OK
		// listener reads srchCtrl when clicked, so it uses the controller created by the latest
		// popup.
		_qdialog = new OKCancelCommandDialog(this, prompt);
			
		_qdialog.OKButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				returnQueryResult((ECRDynamicPromptCallbackListener)pme.getSource(),srchCtrl.getCurrentObjectType());
			}});			
			
		_qdialog.getContentPane().add("Center", srchCtrl.getGUI());
		
		
    	  // The cursors are reset to normal once show() returns.
    	  _qdialog.linkToComponent(this);
    	  _qdialog.centerDialog();
    	  _qdialog.setSize(new Dimension(730,600));
    	  _qdialog.show();
    	  CommonSupport.hideWaitingCursor();
    	  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
	}
					 
	/**
	 * Shows only the copy success message; the command event is not read.
	 */
	protected void displayCopyStatus(ECRCommandEvent ce) {
		ECRTrace.println("[++++++++++  ECRCATlet:  displayCopyStatus() ++++++++++]");
    	displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("CopySuccess"));
	}
	
	/**
	 * Modal error box with the localized "Error" title, owned by this catlet.
	 */
	public void displayError(String msg) {
		ECRTrace.println("++++++++++  ECRCATlet:  displayError()  ++++++++++", 5);
		JOptionPane.showMessageDialog(this, msg,
		BaseLanguage.getWidgetsString("Messages_Error"),JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Passes the request to the tree sub-view, which owns the popup.
	 */
	public void removePopup(){
		ECRTrace.println("+++++ ECRCATlet.removePopup() +++++",5);
		((ECRTreeView)getSubView(ECRTreeView.class)).removePopup();
	}
	
	/**
	 * Only the first selected XNode is used, and within it its first node. If nothing is selected
	 * a null node is still passed to the sender, and it is also stored as selectedObjectNode. The
	 * dialog and controller references are cleared afterwards.
	 */
	public void returnQueryResult(ECRDynamicPromptCallbackListener sender,
					String queryType) {
		ECRTrace.println("++++++++++  ECRCATlet:  returnQueryResult  ++++++++++", 5);
		_qdialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		CommonSupport.showWaitingCursor();
		Vector selections = srchCtrl.getSelection();
		
		ECRTreeNode node = null;
		if (selections.size() > 0) {
			XNode xnode = (XNode) selections.elementAt(0);
			node = new ECRTreeNode(xnode.Nodes[0]);
		}
		selectedObjectNode = node;
		sender.wiDynamicPromptCallback(node);
		_qdialog = null;
		srchCtrl = null;
		CommonSupport.hideWaitingCursor();
	}

	
	/**
	 * Adds every selected search hit to the current work item as a child of queryType. Each child
	 * takes its Ref from the UUID of the last node in the hit's path, for example Nodes[2] for a
	 * three-node XNode. Affected objects and attachments are saved together, while each action is
	 * linked one at a time using the hit itself rather than the child node; other types and empty
	 * selections save nothing.
	 */
	public void returnQueryResult(Vector selections,String queryType) {
		ECRTrace.println("++++++++++  ECRCATlet:  returnQueryResult  ++++++++++", 5);
		CommonSupport.showWaitingCursor();
		Vector bos = null;
		if (selections.size() > 0) {
			ECRTreeNode[] theChildren = new ECRTreeNode[selections.size()];
			ECRTreeNode[] theParentsOfChildren = new ECRTreeNode[selections.size()];
			for(int i = 0; i < selections.size(); ++i) {
				XNode xnode = (XNode) selections.elementAt(i);
				int Level = xnode.Nodes.length;
				ECRTreeNode clickedNode = new ECRTreeNode(xnode.Nodes[Level-1]);
				ECRTreeNode theChild = new ECRTreeNode(queryType);
				((EnovigatorNode)theChild).setRef(((EnovigatorNode)clickedNode).getUUID());
				((EnovigatorNode)theChild).setDerivedType(queryType);
				theChildren[i] = theChild;
				// Only action queries keep the hit nodes, because saveExistingDeliv links the
				// found object directly and not a Ref child.
				if (queryType.equals("ENOVIA_AFLAction")) {
					theParentsOfChildren[i] = clickedNode;
				}
			}
			if (queryType.equals("ENOVIA_CMAFFECTED_OBJECT")) {
				for(int i =0;i<theChildren.length;i++) {
					((EnovigatorNode)theChildren[i]).setDerivedType("ENOVIA_CMAFFECTED_OBJECT");
				}
				saveAffected(theChildren);
			}
			
			else if (queryType.equals("ENOVIA_AFLAttachement")) {
				saveAttach(theChildren);
			}
			else if (queryType.equals("ENOVIA_AFLAction")) {
				for(int i = 0;i< theParentsOfChildren.length;i++) 
					saveExistingDeliv(theParentsOfChildren[i]);
			}
			
		}
		CommonSupport.hideWaitingCursor();
	}
	
	
	/**
	 * Converts the current work item of the tree model, which must be non-null, into the object
	 * interface used by other applications.
	 */
	public ENOVIObject getCurrentObject() {
		ECRTrace.println("++++++++++  ECRCATlet:  getCurrentObject()  ++++++++++", 5);
		return ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class)).getCurrentWi().convertToENOVIObject();
	}
	
	
	/**
	 * The method is picked by name from catletMethods, the parameters are passed as the argument
	 * array, and the result must be a ServerResult. An unknown name gives a null Method, and that
	 * exception, like any other, is only reported and the event gets no result.
	 */
	public void communicationEventReceived(CommunicationEvent ce) 
	{
		try {
			Method method = (Method)catletMethods.get(ce.getMethodName());
			ServerResult sr =  (ServerResult)method.invoke(this, ce.getParameters());
			ce.returnResults(sr);
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, "Exception in ECRCATlet.communicationEventReceived():\n"+ e.toString());
			e.printStackTrace();
		}
	}// end of method


	/**
	 * The event names the save or update handler to run, for example saveWI or updateAttach.
	 */
	public void workItemsPersistenceEventPerformed(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  workItemsPersistenceEventPerformed  ++++++++++", 5);
		dynamicEventHandler(pe);
	}

	/**
	 * Dynamic prompt events reach handlers such as getWiTypes or doQuery the same way persistence
	 * events do.
	 */
	public void wiDynamicPrompt(ECRDynamicPromptEvent pme) {
		ECRTrace.println("++++++++++  ECRCATlet:  wiDynamicPrompt  ++++++++++", 5);
		dynamicEventHandler(pme);
	}
	
	// Invokes the declared method named by the event, with the event as its argument
	protected void dynamicEventHandler(DynamicSingleEObjectEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  dynamicEventHandler  ++++++++++", 5);
		try {
			Class[] theParameters = new Class[1];
			theParameters[0] = pe.getClass();
			java.lang.reflect.Method m = this.getClass().getDeclaredMethod(pe.getMethodName(), theParameters);
			Object[] params = new Object[1];
			params[0] = pe;
			m.invoke(this, params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			EnovLogger.exception(this, e,"NoSuchMethodException");
		} catch (SecurityException e) {
			e.printStackTrace();
			EnovLogger.exception(this, e,"SecurityException");
		} catch (java.lang.reflect.InvocationTargetException e) {
			EnovLogger.exception(this, e,"Invocation Target Exception");
			 e.getTargetException().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			EnovLogger.exception(this, e,"IllegalAccessException");
		}
	}
	
  /**
   * Toggles the right-hand pane. Before hiding it, the current divider position is saved and the
   * divider is moved to its maximum; showing the pane again puts the divider back at the saved
   * position.
   */
  public void collapsePropertiesView() {
  	ECRNtbkSubModel ntbkModel = (ECRNtbkSubModel)
  					getSubModel(ECRNtbkSubModel.class);
    int where =sp.getDividerLocation(); 
  	if(!sp.getRightComponent().isVisible()) {
  		sp.getRightComponent().setVisible(true);
  		sp.setDividerLocation(lastLoc);
  	} else if (sp.getRightComponent().isVisible()) {
  		lastLoc = where;
  	  sp.getRightComponent().setVisible(false);
  		sp.setDividerLocation(sp.getMaximumDividerLocation());
  	}
  }
  
  /**
   * One-way version of the toggle: it only shows the pane and restores the saved divider position,
   * and it does nothing if the pane is already visible.
   */
  public void uncollapsePropertiesView() {
  	if(!sp.getRightComponent().isVisible()) {
  		sp.getRightComponent().setVisible(true);
  		sp.setDividerLocation(lastLoc);
  	}
  }
  
	/**
	 * Forwards the tree root changes to the notebook model and shows
	 * a status message when a query gave no result.
	 * @param evt the PropertyChangeEvent.
	 */
	 
	public void propertyChange(PropertyChangeEvent evt) {
		ECRTrace.println("++++++++++  ECRCATlet:  propertyChange  ++++++++++", 5);
		
		// For a root change the notebook shows the new value, but for "urlRootNode" it shows the
		// event's old value, so whoever fires that property must put the node in oldValue.
		if (evt.getPropertyName().equals("wiTreeRootNode")) {
			((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).setDisplayNode((ECRTreeNode)evt.getNewValue());
		}
		
		else if (evt.getPropertyName().equals("urlRootNode")) {
		    ((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).setDisplayNode((ECRTreeNode)evt.getOldValue());
		}
		
		else if (evt.getPropertyName().equals("noQueryResult")) {
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("WINoqueryresult"));
		}
	}
	
	/**
	 * Manage The Event thrown by the Tree Model. The sub-objects of the selected node
	 * are loaded if needed and the node is displayed in the notebook.
	 */
	
	public void wiTreeNodeSelected(ECRTreeSelectionEvent tse){
		ECRTrace.println("++++++++++  ECRCATlet:  wiTreeNodeSelected  ++++++++++", 5);
		ECRTreeNode node = tse.getSelectedNode();
		if (!node.isPopulated() || node.getChildCount() == 0) {
			getSubobjects(node);
		}
		
		if(!actionItemAdded)
		{
			ECRNtbkSubModel ntbkModel = (ECRNtbkSubModel)
										getSubModel(ECRNtbkSubModel.class);
			ntbkModel.setUpdateFlag(true);
    } 	
		
		// This lookup by UUID is done only for ECR nodes; other nodes are shown as they are in the
		// tree.
		if (((EnovigatorNode)node).getType().equals("ENOVIA_ECR"))
		{
			ECRModel theModel = (ECRModel)models[0];
			if (theModel!=null)
			{
				XNode myXnode = theModel.getXNode(((EnovigatorNode)node).getNode().UUID);
				if (myXnode != null && myXnode.Nodes.length>0)
				{
					ECRTreeNode treeNode = new ECRTreeNode(myXnode.Nodes[0]);
					treeNode.addNewAttribute("Environment",myXnode.Environment);
					node = treeNode;	
				}
			}
		}
		currentTreeNode = node;
		((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).setDisplayNode(node);
	}
	
	
	
	
		/**
		 *	This is the event fired on multiple nodes selection.
		 *	The selection is valid only when all the selected nodes
		 *	have the basic type of the lead node.
		 */
			
	public void ecrTreeMultiNodeSelected(ECRTreeMultiSelectionEvent tse){
		ECRTrace.println("++++++++++  ECRCATlet:  ecrTreeMultiNodeSelected()  ++++++++++", 5);
		ECRTreeNode[] nodesSelected = tse.getSelectedNodes();
		ECRTreeNode leadNode = tse.getLeadNode();
		ECRModel theModel = (ECRModel)models[0];
		XNode myXnode = null;
		ENOVTypesManager tm = new ENOVTypesManager();
		boolean checkVar = true;
		String leadBasicType = "";
		String treeNodeBasicType = "";
		ECRTrace.println("+++++ The Lead Sel type :"+ ((EnovigatorNode)leadNode).getType());
		
	    try {
	    	if(leadNode != null && ( 
	    		((EnovigatorNode)leadNode).getType().equals("ECR_TREE_ROOT") ||
					((EnovigatorNode)leadNode).getType().equals("ENOVIA_ECR") ||
					((EnovigatorNode)leadNode).getType().equals("ENOVIA_DELIVERABLE_LINK") ||
					((EnovigatorNode)leadNode).getType().equals("ECR_DELIV_ROOT") ||
					((EnovigatorNode)leadNode).getType().equals("ECR_ATTACH_ROOT") ||
					((EnovigatorNode)leadNode).getType().equals("ECR_AFF_OBJ_ROOT") || 
					((EnovigatorNode)leadNode).getType().equals("ECR_ACTIONITEM_ROOT")))
	    	{
					leadBasicType = 	((EnovigatorNode)leadNode).getType();
				}
	    	else 
	    	{
	    		// Attachment and affected-object nodes point at the real object through Ref, so
	    		// the model is asked for that referenced object's type.
	    		if (((EnovigatorNode)leadNode).getType().equals("ENOVIA_AFLAttachement") || Utilities.isaKindofAff(leadNode)){
	    			myXnode = theModel.getXNode(((EnovigatorNode)leadNode).getNode().Ref);
	    		}else
		    		myXnode = theModel.getXNode(((EnovigatorNode)leadNode).getNode().UUID);
	    		if (myXnode==null) return;
	    		leadBasicType = tm.getBasicType(myXnode.Type);
	    	}
	    	
	      // Stops at the first mismatch. A selected node whose XNode cannot be found keeps an
	      // empty basic type and so fails unless the lead's type is also empty.
	      for(int i=0; i<nodesSelected.length; ++i) {
	      	treeNodeBasicType = "";
	      	ECRTreeNode thisNode = nodesSelected[i];
		      ECRTrace.println("+++++ The type of object is:"+ ((EnovigatorNode)thisNode).getType());

		      if(thisNode != null && (
		      	((EnovigatorNode)thisNode).getType().equals("ECR_TREE_ROOT") ||
		      	((EnovigatorNode)thisNode).getType().equals("ENOVIA_ECR") ||
		      	((EnovigatorNode)thisNode).getType().equals("ENOVIA_DELIVERABLE_LINK") ||
		      	((EnovigatorNode)thisNode).getType().equals("ECR_DELIV_ROOT") ||
		      	((EnovigatorNode)thisNode).getType().equals("ECR_ATTACH_ROOT") ||
		      	((EnovigatorNode)thisNode).getType().equals("ECR_AFF_OBJ_ROOT") ||
		      	((EnovigatorNode)thisNode).getType().equals("ECR_ACTIONITEM_ROOT")))
		      {
		      	treeNodeBasicType = 	((EnovigatorNode)thisNode).getType();
		      }
		    	else 
		    	{
	    			if (((EnovigatorNode)thisNode).getType().equals("ENOVIA_AFLAttachement") || Utilities.isaKindofAff(thisNode)){
	    				myXnode = theModel.getXNode(((EnovigatorNode)thisNode).getNode().Ref);
	    			}else
		      		myXnode = theModel.getXNode(((EnovigatorNode)thisNode).getNode().UUID);
		    		if(myXnode != null)
		    			treeNodeBasicType = tm.getBasicType(myXnode.Type);
		    	}
		      
		      if(treeNodeBasicType.equals(leadBasicType) == false) {
		      	checkVar = false;
		      	break;
		      }
		    }
			} catch (Exception ex) {
				ECRTrace.println("Exception: " + ex.toString() + " -instantiating EnovDataSource");
				return;
		}

		ECRTreeSubModel model = 
				(ECRTreeSubModel) getSubModel(ECRTreeSubModel.class); 
		model.setSelectionValidity(checkVar);
	}
	
	
	/**
	 * Same lazy-loading rule as on selection: children are loaded when the node is unpopulated or
	 * has no children.
	 */
	public void wiTreeNodeExpanded(ECRTreeNodeExpandedEvent tce){
		ECRTrace.println("++++++++++  ECRCATlet:  wiTreeNodeExpanded  ++++++++++", 5);
		ECRTreeNode node = tce.getNode();
		if (!node.isPopulated() || node.getChildCount() == 0) {
			getSubobjects(node);
		} // if
	} // wiTreeNodeExpanded
	
	
	/**
	 * Writes a blank line first so the new message replaces any longer previous text, then
	 * repaints.
	 */
	public void wiStatus(ECRStatusEvent se){		
		 displayStatusBarMessage("                                                      ");
		 displayStatusBarMessage(se.getMessage());	
		 repaint();
	}
	
	

	
	/**
	 * Command events carry the handler name, so a command such as "deleteWI" runs the method of
	 * that name here.
	 */
	public void wiCommandPerformed(ECRCommandEvent ce) {
		dynamicEventHandler(ce);
	}
	
	
	/**
	 * A menu without a name is filled with the default entries; a named menu gets the entries for
	 * that name.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		if(event.getPopupMenu() != null) {
			if (event.getCtxMenuName()==null)
				fillContextualMenu((JPopupMenu) event.getPopupMenu());
			else	
				fillContextualMenu((JPopupMenu) event.getPopupMenu(), event.getCtxMenuName());
		}
	}
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) { }
	public void contextualMenuSelected(ContextualMenuEvent event) { }
	
	 
	/**
	 * The work item is taken as the grandparent, because a cut node sits under a category root
	 * that sits under its ECR, for example ECR, then ECR_ATTACH_ROOT, then attachment. Only
	 * affected objects, attachments and actions are removed; any other type is ignored.
	 */
	public void cutIt(ECRTreeNode node) {
		ECRTrace.println("[++++++++++  ECRCATlet:  cutIt() ++++++++++]");
		ECRTreeNode workItem = (ECRTreeNode) ((DefaultMutableTreeNode)node).getParent().getParent();
		ECRTreeNode[] parentChild = new ECRTreeNode[2];
		parentChild[0]= workItem;
		if(Utilities.isaKindofAff(node)) {
			parentChild[1]=node;
			((ECRModel)models[0]).removeAffectedObjects(parentChild);
		}else if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAttachement")) {
			parentChild[1]=node;
			((ECRModel)models[0]).removeAttachments(parentChild);
		}else if(((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction")) {
			parentChild[1]=node;
			((ECRModel)models[0]).removeDelivs(parentChild);
		}	
	}
	
	
	/**
	 * Reports success and tells the command's callback that the cut succeeded; the node itself is
	 * removed elsewhere, for example by cutIt.
	 */
	protected void cut(ECRCallbackCommandEvent ce) {
		ECRTrace.println("[++++++++++  ECRCATlet:  cut() ++++++++++]");
		ECRTreeNode node = (ECRTreeNode)ce.getCommandObject();
		displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("CutSuccess"));
		ce.getCallback().getCommand().callback(true);
	}
	
	
	/**
	 * Passes the node to copy to the notebook model, which opens the copy editor for it.
	 */
	public void createECRCopy(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  createECRCopy  ++++++++++", 5);
		((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).
													setCopyNode((ECRTreeNode)ce.getCommandObject());
	}
	
	
	
	/**
	 * Flushes the model cache and then splits the root's children by whether an XNode can still be
	 * found for their UUID. Found ones are queried again and the rest are removed from the tree.
	 * Example: three ECRs where two resolve gives one getQueryList call with two nodes and one
	 * clearNodes call with one node. The success message is shown only when the root had children.
	 */
	protected void refreshTree(ECRCommandEvent ce)
	{
		ECRTrace.println("[++++++++++  ECRCATlet:  refreshTree() ++++++++++]",5);
		ECRTreeNode[] newNodes = new ECRTreeNode[1]; 
		String myRefreshType = null;
		ECRTreeNode tmpNode = null;
		if (searchCri == null)
		{
			searchCriNode.setStringValue("V_creator", "DOES NOT EXIST");
			tmpNode = searchCriNode;
		}
		// A pending session save runs before the query, and the mode passed to the model says the
		// refresh followed a save.
		if (saveSessionFlag==false) myRefreshType = "Refresh";
		else if (saveSessionFlag==true) 
		{
			saveSession();
			saveSessionFlag=false;
			myRefreshType = "RefreshandSave";
		}
		ECRTrace.println("++++++++++  ECRCATlet:  refreshCri  ++++++++++", 5);
		Vector refreshV = new Vector();
		getECRModel().flushCache();
		DefaultTreeModel theTreeModel = (DefaultTreeModel)tview.getTree().getModel();
		Object myRoot = theTreeModel.getRoot();
		int imyChilds = theTreeModel.getChildCount(myRoot);
		if (imyChilds!=0)
		{
			ECRTreeNode [] arrTNValidObjects = new ECRTreeNode[imyChilds];
			ECRTreeNode [] arrTNNotValidObjects = new ECRTreeNode[imyChilds];
			int AddValid=0, AddNotValid=0;
			for (int i=0; i<imyChilds; i++)
			{
				ECRTreeNode tmpChild = (ECRTreeNode)theTreeModel.getChild(myRoot,i);
				XNode refShow = getECRModel().getXNode(tmpChild.getNode().UUID);
				if (refShow!= null)
				{
					arrTNValidObjects[AddValid] = (ECRTreeNode)theTreeModel.getChild(myRoot,i);
					AddValid++;
				}
				else
				{
					arrTNNotValidObjects[AddNotValid] = (ECRTreeNode)theTreeModel.getChild(myRoot,i);
					AddNotValid++;
				}
			}
			if (AddValid>0)
			{
				ECRTreeNode [] arrTNFinalTree = new ECRTreeNode[AddValid];
				for (int i=0; i<AddValid; i++)
					arrTNFinalTree[i]=arrTNValidObjects[i];
				getECRModel().getQueryList(arrTNFinalTree,refreshV,myRefreshType);
			}
			if (AddNotValid>0)
			{
				ECRTreeNode [] arrTNFinalTree = new ECRTreeNode[AddNotValid];
				for (int i=0; i<AddNotValid; i++)
					arrTNFinalTree[i]=arrTNNotValidObjects[i];
				clearNodes(arrTNFinalTree);
			}
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("ECRrefreshSuccess"));
		}
	}
	
	
	/**
	 * The notebook is told which node is being deleted for the duration of the call and is cleared
	 * afterwards. An ECR is deleted by passing it as both parent and child; other kinds are
	 * removed from the parent given as the event's extra object, and unknown types change nothing.
	 */
	protected void deleteWI(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  deleteWI  ++++++++++", 5);
		ECRTreeNode workItem = null ;
		ECRTreeNode nodeToDelete = (ECRTreeNode)ce.getCommandObject();
		ECRNtbkSubModel ntbkModel = (ECRNtbkSubModel)
										getSubModel(ECRNtbkSubModel.class);
		ntbkModel.setDeletedTreeNode(nodeToDelete);
			if(((EnovigatorNode)nodeToDelete).getType().equals("ENOVIA_ECR")) {
				ECRTrace.println("[ECRCATlet: Calling deleteActionDerivate on ECRModel");
				workItem = (ECRTreeNode)ce.getCommandObject();
				ECRTreeNode[] parentChild = new ECRTreeNode[2];
				parentChild[0]=workItem;
				parentChild[1]=workItem;
				((ECRModel)models[0]).deleteActionDerivative(parentChild);
			}
			else if(Utilities.isaKindofAff(nodeToDelete))	{
				ECRTrace.println("[ECRCATlet:Parent WI from which it is to be deleted]");
				workItem = ce.getExtraObject();
				ECRTreeNode[] parentChild = new ECRTreeNode[2];
				parentChild[0] = workItem;
				parentChild[1] = nodeToDelete;
				((ECRModel)models[0]).removeAffectedObjects(parentChild);
			}else if(((EnovigatorNode)nodeToDelete).getType().equals("ENOVIA_AFLAttachement")) {
				ECRTrace.println("[ECRCATlet:Parent WI from which it is to be deleted]");
				workItem = ce.getExtraObject();
				ECRTreeNode[] parentChild = new ECRTreeNode[2];
				parentChild[0] = workItem;
				parentChild[1] = nodeToDelete;
				((ECRModel)models[0]).removeAttachments(parentChild);
			}else if(((EnovigatorNode)nodeToDelete).getType().equals("ENOVIA_AFLAction")) {
				ECRTrace.println("[ECRCATlet:Parent WI from which it is to be deleted]");
				workItem = ce.getExtraObject();
				ECRTreeNode[] parentChild = new ECRTreeNode[2];
				parentChild[0] = workItem;
				parentChild[1] = nodeToDelete;
				((ECRModel)models[0]).removeDelivs(parentChild);
			}	
			ntbkModel.setDeletedTreeNode(null);
	}
	
	/**
	 * When the object is saved rather than promoted and has no name, it gets a default label or
	 * "name | version", for example "ECO1 | A". A copy of the selected ECR, with the same UUID and
	 * all attribute values, goes to the copy selector. If a node sequence comes back, the object
	 * is either saved or promoted using its first node; if none comes back, the promotion result
	 * is false.
	 */
	protected void startPromoteECR2ECO(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  startPromoteECR2ECO  ++++++++++", 5);
		ECRTreeNode eco = (ECRTreeNode)ce.getCommandObject();
		ECRTreeSubModel sm = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
        ECRTreeNode ecogui = sm.getCurrentWi();
        EnovigatorNode selNodeEn = sm.getCurrentNode();
        Node selNode = selNodeEn.getNode(); //For attributes of the WI
        if (!getPromotionType() && ((EnovigatorNode)eco).getName().length()==0)
        {
	        if (((EnovigatorNode)eco).getStringValue("V_name").length()==0)
	        	((EnovigatorNode)eco).setName(EnoviaLanguage.ECRRB.getString("TargetECO"));
	        else
	        	((EnovigatorNode)eco).setName(((EnovigatorNode)eco).getStringValue("V_name")+" | "+((EnovigatorNode)eco).getStringValue("V_version"));

        }
		ECRTreeNode GUINode = new ECRTreeNode("ENOVIA_ECR");
		((EnovigatorNode)GUINode).getNode().UUID = selNode.UUID;
		if (selNode.AttributeList!=null)
		{
			for (int i=0; i<selNode.AttributeList.length; i++)
			{
				String AttrName = selNode.AttributeList[i].Name;
				System.out.println("    ATTR("+i+") - Name ["+AttrName+"]Copying Value "+selNodeEn.getStringValue(AttrName));
				GUINode.addNewAttribute(selNode.AttributeList[i].Name,selNodeEn.getStringValue(AttrName));
			}
		}
		((EnovigatorNode)GUINode).setName(selNodeEn.getName());
		ECRModel myModel = (ECRModel)models[0];
		// The selector's nodeseq is read both here and by promoteECR2ECO, which runs inside
		// fireECRCommandEvent below, before CopySel is set back to null.
		CopySel = new ECRCopySelector("The ECR COPY selector", this, GUINode, eco, sm);
        try {
        	if(CopySel.nodeseq != null) {
        		ECRTreeNode[] eco1 = null;
        		if (!getPromotionType()) {	
        			refreshCri = new Vector();
					ECRTrace.println("[ECRCATlet: invoking saveEco on ECRModel]");
					myModel.saveEco(eco);
					refreshCri.addElement(eco);
        		}	
        		else {
        			// The first node in the sequence is the target ECO; the rest are the items
        			// chosen to go with it.
        			ECRTreeNode theECO = (ECRTreeNode)CopySel.nodeseq.elementAt(0);
        			fireECRCommandEvent(new ECRCommandEvent(this, theECO, null, "promoteECR2ECO"));
        		}
        	} else {
        		setPromotionResult(false);
        	}	
        	CopySel = null;
        }catch (Exception ex) {
        	ex.printStackTrace();
        	EnovLogger.exception(this,ex,"Exception in ECRCopySelector");
        }
	}//end of startPromoteECR2ECO
	

	/**
	 * Links the current ECR to a clone of the ECO with close override set, then adds each further
	 * chosen node to the ECO by type while serverCallOK holds. Attachments reset serverCallOK to
	 * true, so a failed attachment never stops the loop. An ECR entry is linked both ways. The
	 * final step runs only when all calls succeeded, but PromotionResult is set to true either
	 * way; the status message shows the real outcome.
	 */
	protected void promoteECR2ECO(ECRCommandEvent ce) {
		ECRModel myModel = (ECRModel)models[0];
		ECRTreeNode ecr = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class)).getCurrentWi();
	    ECRTreeNode[] parentNchild = new ECRTreeNode[2];
		ECRTreeNode theECO = (ECRTreeNode)ce.getCommandObject();
		ECRTrace.println("\nStarting the promotion process"); 
		if(theECO == null) return;
		ECRTreeNode ecoCopy = theECO.cloneNode();
		
		//Create the link between ECR and ECO
		parentNchild = null;
		parentNchild  = new ECRTreeNode[2];
		parentNchild[0] = ecr;
		((EnovigatorNode)parentNchild[0]).getNode().Ref = 
										((EnovigatorNode)parentNchild[0]).getUUID();
		ecoCopy.addNewAttribute("X_override_close","Y");
		parentNchild[1] = ecoCopy;
		ECRTrace.println("[ECRCATlet: invoking addAttachments on ECRModel...to attach eco to ECR]");
		myModel.promoteCRtoCO(parentNchild);
		ECRTrace.println("\nPromoting SUb Objects"); 
		ECRTrace.println(new StringBuffer("\nNode Seq Size = ").
								append(CopySel.nodeseq.size()).
								append(" ServerCALLOK = ").
								append(myModel.serverCallOK).toString()); 
		// Starts at 1 because index 0 of the sequence is the ECO itself.
		for (int i = 1; i < CopySel.nodeseq.size() && myModel.serverCallOK; ++i) {
			ECRTreeNode aWi = (ECRTreeNode)CopySel.nodeseq.elementAt(i);
			if(((ECRTreeNode)CopySel.nodeseq.elementAt(i)).getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
				parentNchild = null;
				parentNchild  = new ECRTreeNode[2];
				parentNchild[0] = theECO;
				parentNchild[1] = (ECRTreeNode)CopySel.nodeseq.elementAt(i);
				((EnovigatorNode)parentNchild[1]).getNode().Ref = 
											((EnovigatorNode)parentNchild[1]).getUUID();
				parentNchild[1].dump();
				ECRTrace.println("[ECRCATlet: invoking addAffectedObjects on ECRModel]");
														ECRTrace.println("\nPromoting Affected Objects"); 
				myModel.addAffectedObjects(parentNchild);
			}else if(((ECRTreeNode)CopySel.nodeseq.elementAt(i)).getType().equals("ENOVIA_AFLAttachement")) {
				parentNchild = null;
				parentNchild  = new ECRTreeNode[2];
				parentNchild[0] = theECO;
				parentNchild[1] = (ECRTreeNode)CopySel.nodeseq.elementAt(i);
				((EnovigatorNode)parentNchild[1]).getNode().Ref = 
										((EnovigatorNode)parentNchild[1]).getUUID();
				ECRTrace.println("[ECRCATlet: invoking addAttachment on ECRModel]");
													ECRTrace.println("\nPromoting Attachments Objects"); 
				myModel.addAttachments(parentNchild);
				myModel.serverCallOK = true;
			}else if(((ECRTreeNode)CopySel.nodeseq.elementAt(i)).getType().equals("ENOVIA_AFLAction")) {
				parentNchild = null;
				parentNchild  = new ECRTreeNode[3];
				// Actions are linked with a clone of the ECO and an explicit deliverable link node
				// as the third array element, the layout addActionItems expects.
				parentNchild[0] = theECO.cloneNode();
				parentNchild[1] = (ECRTreeNode)CopySel.nodeseq.elementAt(i);
				parentNchild[2] = 
					new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
				((EnovigatorNode)parentNchild[1]).getNode().Ref = 
											((EnovigatorNode)parentNchild[1]).getUUID();
				ECRTrace.println("[ECRCATlet: invoking addActionItems on ECRModel]");
															ECRTrace.println("\nPromoting Action Objects"); 
				myModel.addActionItems(parentNchild);
			}else if(((ECRTreeNode)CopySel.nodeseq.elementAt(i)).getType().equals("ENOVIA_ECR")) {
				parentNchild = null;
				parentNchild  = new ECRTreeNode[2];
				parentNchild[0] = theECO;
				ECRTreeNode ecoCopy2 = theECO.cloneNode();
				parentNchild[1] = (ECRTreeNode)CopySel.nodeseq.elementAt(i);
				((EnovigatorNode)parentNchild[1]).getNode().Ref = 
										((EnovigatorNode)parentNchild[1]).getUUID();
				ECRTrace.println("[ECRCATlet: invoking addAttachment on ECRModel...to attach ecr to ECO]");
												ECRTrace.println("\nAttaching ECO to ECR"); 
				myModel.addAttachments(parentNchild);
				// The reverse link from the ECR to a clone of the ECO is made only if the forward
				// attachment succeeded.
				if (myModel.serverCallOK)
				{
					parentNchild = null;
					parentNchild  = new ECRTreeNode[2];
					parentNchild[0] = ecr;
					ecoCopy2.addNewAttribute("X_override_close","Y");
					parentNchild[1] = ecoCopy2;
					ECRTrace.println("[ECRCATlet: invoking addAttachment on ECRModel...to attach eco to ECR]");
													ECRTrace.println("\nAttaching ECR to ECO"); 
					myModel.addAttachments(parentNchild);
				}
			}
		}
		if(myModel.serverCallOK) 
		{		
        	ECRTrace.println("MAP::::: Dumping  theEco");
		    theECO.dump(); 
			parentNchild = null;
			parentNchild  = new ECRTreeNode[1];
			parentNchild[0] = theECO;
			parentNchild[0].dump();
			ECRTrace.println("[ECRCATlet: invoking afterPromoteCR2CO on ECRModel]");
			myModel.afterPromoteCR2CO(parentNchild);
		}
		if(myModel.serverCallOK)
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("ECRpromoteSuccess"));
		else
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("ECRpromoteFailure"));
		ECRTrace.println("Finished processing the node, sending the seq to the model",5);
		CommonSupport.hideWaitingCursor();	
		setPromotionResult(true);
	}
	
	
	  
	/**
	 * Overrides default implementation to return other types of workshop files
	 * @return The name of the workshop file associated
	 * to the role
	 */	    
	 
	
	public String getWorkshopFilename()
	  { 
	    ECRTrace.println("++++++++++  ECRCATlet:  getWorkshopFilename()  ++++++++++", 5);
	    String filename = null;
	    String roleName = myLogonEvent.getRole();
	    ECRTrace.println("Role name is "+roleName);
    	try{
      		filename = ECRConstants.getString(roleName);
      	}catch(Exception ex){
			ECRTrace.println(EnoviaLanguage.ECRRB.getString("WorkshopNotFoundMsg"));
      	}
      	if(filename != null){
      		ECRTrace.println("Workshop file is " + filename);
      		return filename;
      	}
      	else {
			String file= super.getWorkshopFilename();
			ECRTrace.println("Workshop file is "+file);
			return file;
      }
	  }
  
  
	/**
	 * Returns the ECRModel as results generator
	 */
	
	public ResultsGenerator getResultsGenerator() {
		return this.getECRModel();
	}
	
	
	/**
	 * Applies the state transition to the single deliverable carried by the command.
	 */
	protected void promoteWI(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  promoteWI  ++++++++++", 5);
		ECRTreeNode deliv = (ECRTreeNode)ce.getCommandObject();
		ECRTreeNode[] breakUp = new ECRTreeNode[1];
		breakUp[0] = deliv;
		ECRTrace.println("[ECRCATlet: Calling applyActionDerivativeTransition on ECRModel");
		((ECRModel) models[0]).applyActionDerivativeTransition(breakUp);
	}
	
	/**
	 * Applies an affected object's transition within the work item given as the event's extra
	 * object, which is passed as the parent.
	 */
	protected void promoteAff(ECRCommandEvent ce) {
		ECRTrace.println("[++++++++++  ECRCATlet:  promoteAff() ++++++++++]",5);
		ECRTreeNode aff = (ECRTreeNode)ce.getCommandObject();
		ECRTreeNode workItem = ce.getExtraObject();
		ECRTreeNode[] parentChild = new ECRTreeNode[2];
		parentChild[0] = workItem;
		parentChild[1] = aff;
		ECRTrace.println("[ECRCATlet: Calling applyAffectedObjectTransition on ECRModel");
		((ECRModel)models[0]).applyAffectedObjectTransition(parentChild);
	}
	
	/**
	 * Saving an ECO is routed through startPromoteECR2ECO, so it always passes through the copy
	 * selector before anything is stored.
	 */
	protected void saveEco(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveEco  ++++++++++", 5);
		ECRTreeNode ecogui = pe.getPersistenceObject();
		fireECRCommandEvent(new ECRCommandEvent(this, ecogui, null, "startPromoteECR2ECO"));
	}
	
	/**
	 * Creates the object on the server and records it in a new refreshCri for a later refresh.
	 */
	protected void saveWI(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveWI  ++++++++++", 5);
		ECRTreeNode deliv = pe.getPersistenceObject();
		ECRTreeNode[] theDeliv = new ECRTreeNode[1];
		theDeliv[0] = deliv;
		refreshCri = new Vector();
		refreshCri.addElement(deliv);
		ECRTrace.println("[ECRCATlet: invoking createActionDerivative on ECRModel]");
		((ECRModel)models[0]).createActionDerivative(theDeliv);
	}
	
	/**
	 * Copies the ECR copy node, or the current node when no copy node is set, into a new ECR node
	 * and opens the selector. The resource bundle lists the types that must be copied: for example
	 * NumEntries "2" adds the keys NewVersion_mustCopy.0 and .1 to the filter. The count is parsed
	 * outside the try block, so a non-numeric value is thrown to the caller.
	 */
	protected void saveECRCopy(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveECRCopy()  ++++++++++", 5);
		ECRTreeNode ecoToBeCopied = pe.getPersistenceObject();
		ECRTreeSubModel sm = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		EnovigatorNode selNodeEn = sm.getEcrCopyNode();  //For the ECR nodes
		if (selNodeEn==null)
			selNodeEn = sm.getCurrentNode();
		Node selNode = selNodeEn.getNode();     //For attributes of the same
	  ECRTreeNode GUINode = new ECRTreeNode("ENOVIA_ECR");
		((EnovigatorNode)GUINode).getNode().UUID = selNode.UUID;
		if (selNode.AttributeList!=null)
		{
			for (int i=0; i<selNode.AttributeList.length; i++)
			{
				String AttrName = selNode.AttributeList[i].Name;
				System.out.println("    ATTR("+i+") - Name ["+AttrName+"]Copying Value "+selNodeEn.getStringValue(AttrName));
				GUINode.addNewAttribute(selNode.AttributeList[i].Name,selNodeEn.getStringValue(AttrName));
			}
		}
		((EnovigatorNode)GUINode).setName(selNodeEn.getName());
		ECRModel myModel = (ECRModel)models[0];
		GUINode.dump();
		ecoToBeCopied.dump();
		Hashtable filterTypes = new Hashtable();
		int MustCopy = (Integer.parseInt(EnoviaLanguage.ECRRB.getString("NewVersion_mustCopy.NumEntries")));
		String [] allAtts = new String[MustCopy];
		for (int i=0; i<MustCopy; i++)
		{
			filterTypes.put(EnoviaLanguage.ECRRB.getString("NewVersion_mustCopy."+i), "");
		}
	    try {
	    	ECRCopySelector cs = new ECRCopySelector(this, GUINode,ecoToBeCopied, sm, filterTypes);
	    	// A null sequence means nothing is copied, and the model is told to reset its copy
	    	// flag.
	    	if(cs.nodeseq != null) {
	    		ECRTreeNode eco = (ECRTreeNode)cs.nodeseq.elementAt(0);
	    			
	    		for (int i = 0; i< cs.nodeseq.size(); i++)
	    		{
	    			ECRTreeNode celement = (ECRTreeNode)cs.nodeseq.elementAt(i);
	    			celement.dump();
	    		}
	    			myModel.saveECRCopy(cs.nodeseq);	
	    		ECRTrace.println("Finished processing the node, sending the seq to the model",5);
					CommonSupport.hideWaitingCursor();
	    		return;
	    	} else
	    		myModel.fireCopyFlagReset(true);
	    }catch (Exception ex) {
	    		ex.printStackTrace();
					EnovLogger.exception(this,ex,"Exception in ECRCopySelector");
	    }
	}
	
	
	/**
	 * Dirty state is kept by the model, not by the catlet.
	 */
	public boolean isDirty() {
		ECRTrace.println("++++++++++  ECRCATlet:  isDirty()  ++++++++++", 5);
		return ((ECRModel)models[0]).isDirty();
	}
	

	/**
	 * Overrides antecedent save method to implement a particular dialog box.
	 * On confirmation the database is committed and, when the commit succeeds, the CATlet closed.
	 */
	 
	public void save() {
		ECRTrace.println("++++++++++  ECRCATlet:  save()  ++++++++++", 5);
		String[] labels = 
			{BaseLanguage.getWidgetsString("Button_OK"), 
							BaseLanguage.getWidgetsString("Button_Cancel") };
		Image questionImage = 
						ImageLoader.loadImagefromClassRoot(
						ECRConstants.getString("saveImgName")); 
      ImageIcon questionIcon = new ImageIcon(questionImage);
      int option = 
      				CATJOvalButtonPane.createCATJOvalButtonPanel(
      				this, labels, 0, 3, -1,
      				EnoviaLanguage.ECRRB.getString("leaveCommitMsg.DialogItem"),
							EnoviaLanguage.ECRRB.getString("saveOnExit") + "?", 
							questionIcon);
			if (option == 0) {
				if (getECRModel().commitDatabase())
					CommonSupport.closeCATlet(this,false);	
			} // if	
	} // save()
	
	
	/**
	 * Saves through a ContextModel whose listener is the main view. On failure the model is marked
	 * dirty and refreshOK is set to false; on success it is marked clean and the change is
	 * announced.
	 */
	private void saveSession()
	{
		ECRTrace.println("+++++ ECRCATlet.saveSession()+++++",5);
		ContextModel focusableModel = new ContextModel(getClientID(), getServerHost());
		((ModelAbstract)focusableModel).addPropertyChangeListener(getView());
		if(!focusableModel.saveSession()) {
			CommonSupport.sendNonAckMessage(1,VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			getECRModel().refreshOK = false;
			getECRModel().setIsDirty(true);
		}
		else {
			displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
			getECRModel().setIsDirty(false);
			focusableModel.firePropertyChange();
		}
	}
	
	
	/**
	 * Prepares the sort panels for the current root and attaches listeners to their controls. The
	 * listeners read the fields direction, l and sortCriteria only when they fire. On OK, one
	 * filter is built for each panel that has a known selection, in panel order and with that
	 * panel's direction. Example: with three panels, name ascending, no choice, and status
	 * descending give [V_name asc, V_status desc].
	 */
	protected void sortECR(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  sortECR()  ++++++++++", 5);
		ECRNtbkSubModel model = (ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class);
		ECRTreeSubModel t = (ECRTreeSubModel) getSubModel(ECRTreeSubModel.class);
		direction = true;
		nView = (ECRNtbkView)getSubView(ECRNtbkView.class);
		RootNode = (ECRTreeNode)t.getRoot();
	  	nView.setSortView(RootNode);
	  		
	  // The number of panels comes from the resource bundle and must parse as an integer.
	  int noPan =  Integer.parseInt(EnoviaLanguage.ECRRB.getString("NumPanels"));
	  
	  	//THIS PIECE OF CODE IS BEING USED FOR SORTING THE TREE
	  	for (int i = 0; i < noPan; i++)
			{  
			// Reallocated on every pass, so the listeners use the last array, which has one slot
			// per panel.
			sortCriteria = new String[noPan];
			l = i;
			nView.GRascRadios[i].addActionListener(new java.awt.event.ActionListener() {
	    		public void actionPerformed(java.awt.event.ActionEvent event) {
	    		  direction = true;
								}});
	      nView.GRdescRadios[i].addActionListener(new java.awt.event.ActionListener() {
	      	public void actionPerformed(java.awt.event.ActionEvent event) {
	    		  direction = false;
								}});
			  nView.CBox[i].addActionListener(new java.awt.event.ActionListener() {
	    		public void actionPerformed(java.awt.event.ActionEvent event) {
						for (int p = 0; p <= l; p++)
						{
							sortCriteria[p] = (String) nView.CBox[p].getSelectedItem();
						}}});
	      	}
				nView.SortOK.addActionListener(new java.awt.event.ActionListener() {
	      	public void actionPerformed(java.awt.event.ActionEvent event) {
	      		CommonSupport.showWaitingCursor();
	      		SortFilter[] tempSortCri = new SortFilter[0];
	      			for(int i = 0 ; i < sortCriteria.length; i++)
							{
								if (getSortAlias(sortCriteria[i]) == null)
									;
								else
									{
									direction = nView.GRascRadios[i].isSelected();
									SortFilter sf = new SortFilter(getSortAlias(sortCriteria[i]),direction);
									tempSortCri = add(tempSortCri, sf);
									}	
							}//end of for loop
							getSort(tempSortCri);		
						CommonSupport.hideWaitingCursor();	
						}}); //end of ActionListener
		
	}//end of sortECR
	
	/**
	 * Turns a localized combo box label into the attribute to sort on. Labels 1 to 4 give V_name,
	 * V_user, V_creator and V_status; a null or unknown label gives null.
	 */
	protected String getSortAlias(String selection) {
		ECRTrace.println("++++++++++  ECRCATlet:  getSortAlias()  ++++++++++", 5);
			String ecrName = null;
			if(selection == null)
				return ecrName;
			else
				if (selection.equals(EnoviaLanguage.ECRRB.getString("Combo_box.1")))
				{
					ecrName = "V_name";
					return ecrName;
				}
				else if (selection.equals(EnoviaLanguage.ECRRB.getString("Combo_box.2")))
				{
					ecrName = "V_user";
					return ecrName;
				}
				else if (selection.equals(EnoviaLanguage.ECRRB.getString("Combo_box.3")))
				{
					ecrName = "V_creator";
					return ecrName;
				}
				else if (selection.equals(EnoviaLanguage.ECRRB.getString("Combo_box.4")))
				{
					ecrName = "V_status";
					return ecrName;
				}	
				else
					return ecrName;
			}//end getSortAlias
			
			
	/**
	 * Sorts the tree from RootNode, the root sortECR captured, so a tree reloaded since then may
	 * need sortECR to run again.
	 */
	protected void getSort(SortFilter[] sortcr)
	{
		ECRTrace.println("++++++++++  ECRCATlet:  getSort()  ++++++++++", 5);
    ECRTreeSubModel t = (ECRTreeSubModel) getSubModel(ECRTreeSubModel.class);
    eView = (ECRTreeView)getSubView(ECRTreeView.class);
		t.sortTree(eView.getTree(),RootNode,sortcr);
	}//end of getSort
			
			
		
	/**
	 * Returns a new array one element longer with s at the end; the array passed in is left as it
	 * was.
	 */
	private SortFilter[] add(SortFilter[] a, SortFilter s)
	{
		ECRTrace.println("++++++++++  ECRCATlet:  SortFilter: add()  ++++++++++", 5);
		int aLen = a.length;
    	SortFilter[] aNew = new SortFilter[aLen+1];
    	System.arraycopy(a, 0, aNew, 0, aLen);
    	aNew[aLen] = s;
    	return aNew;
	}	
	/**
	 * When a sheet-mode row was edited, the row's node goes with the update as the node to
	 * replace; otherwise the current tree node does.
	 */
	protected void updateWI(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  updateWI  ++++++++++", 5);
		ECRTreeNode deliv = pe.getPersistenceObject();
		ECRTreeNode[] theDeliv = new ECRTreeNode[1];
		theDeliv[0] = deliv;
		ECRTreeSubModel s = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class));
		ECRTrace.println("[ECRCATlet: invoking updateGeneric on ECRModel]");
		if(((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited())
			((ECRModel)models[0]).updateGeneric(theDeliv, ((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited(),((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getSelectedRowTreeNode());
		else
		{
		ECRTreeNode tmpTobeRep = s.getCurrentNode();
		((ECRModel)models[0]).updateGeneric(theDeliv, ((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited(),tmpTobeRep);
		}
	}


	/**
	 * The owning work item is the current node's parent in sheet mode and its grandparent
	 * otherwise, one level further up because the current node then sits under a category root.
	 */
	protected void updateAttach(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  updateAttach  ++++++++++", 5);
		ECRTreeNode attach = pe.getPersistenceObject();				
		ECRTreeNode[] theAtt = new ECRTreeNode[1];
		theAtt[0] = attach;
		ECRTreeSubModel t = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		DefaultMutableTreeNode currNodeAtt = t.getCurrentNode();
		ECRTreeNode tmpNodeAtt = null;
		if (((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited())
			tmpNodeAtt = (ECRTreeNode) currNodeAtt.getParent() ;
		else
			tmpNodeAtt = (ECRTreeNode) currNodeAtt.getParent().getParent() ;
		ECRTrace.println("[ECRCATlet: invoking updateGenericNew on ECRModel]");
		((ECRModel)models[0]).updateGenericNew(theAtt, tmpNodeAtt);
	}	
	
	/**
	 * Builds [work item, attachment 1, ..., attachment n]; if there is no current work item,
	 * nothing is sent to the model.
	 */
	protected void saveAttach(ECRTreeNode[] attach) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveAttach  ++++++++++", 5);
		ECRTreeNode deliv = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
														.getCurrentWi();
		ECRTreeNode[] theDeliv = new ECRTreeNode[attach.length+1];
		theDeliv[0] = deliv;
		for (int i=0; i<attach.length; i++)
			theDeliv[i+1] = attach[i];
		if (theDeliv[0]!=null)
		{
			ECRTrace.println("[ECRCATlet: invoking addAttachments on ECRModel]");
			((ECRModel)models[0]).addAttachments(theDeliv);
		}
	}
	

	/**
	 * Creates a link node whose type is the object's V_link_type value and sends [work item,
	 * object, link] to linkNew.
	 */
	protected void saveNewLink(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveNewLink  ++++++++++", 5);
		ECRTreeNode reqAction = pe.getPersistenceObject();
		ECRTreeNode link = new ECRTreeNode(((EnovigatorNode)reqAction).getValue("V_link_type")); 				
		ECRTreeNode[] theAff = new ECRTreeNode[3];
		theAff[0] = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
																.getCurrentWi();
		theAff[1] = reqAction;
		theAff[2] = link;
		ECRTrace.println("[ECRCATlet: invoking addLinks on ECRModel]");
		((ECRModel)models[0]).linkNew(theAff);
	}
	
	
	/**
	 * Same triple as saveNewLink, but the object first takes the UUID of the node picked in the
	 * last search, so selectedObjectNode must be set.
	 */
	protected void saveExistingLink(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveExistingLink  ++++++++++", 5);
		ECRTreeNode reqAction = pe.getPersistenceObject();
		ECRTreeNode link = new ECRTreeNode(((EnovigatorNode)reqAction).getValue("V_link_type")); 
		((EnovigatorNode)reqAction).setUUID(((EnovigatorNode)selectedObjectNode).getUUID());
		ECRTreeNode[] theAff = new ECRTreeNode[3];
		theAff[0] = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
																.getCurrentWi();
		theAff[1] = reqAction;
		theAff[2] = link;
		ECRTrace.println("[ECRCATlet: invoking addLinks on ECRModel]");
		((ECRModel)models[0]).linkExisting(theAff);
	}
	
	/**
	 * Finds the owner with the same sheet-mode rule as updateAttach: the parent in sheet mode and
	 * the grandparent otherwise.
	 */
	protected void updateAffected(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  updateAffected  ++++++++++", 5);
		ECRTreeNode aff = pe.getPersistenceObject();
		ECRTreeNode[] theAff = new ECRTreeNode[1];
		theAff[0] = aff;
		
		ECRTreeSubModel t = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		DefaultMutableTreeNode currNodeAff = t.getCurrentNode();
		ECRTreeNode tmpNodeAff = null;
		if (((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited())
			tmpNodeAff = (ECRTreeNode) currNodeAff.getParent() ;
		else
			tmpNodeAff = (ECRTreeNode) currNodeAff.getParent().getParent() ;
		ECRTrace.println("[ECRCATlet: invoking updateGenericNew on ECRModel]");
		((ECRModel)models[0]).updateGenericNew(theAff, tmpNodeAff);
	}
	
	/**
	 * Builds [work item, affected objects...]. Unlike saveAttach, it calls the model even when
	 * there is no current work item.
	 */
	protected void saveAffected(ECRTreeNode[] aff) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveAffected  ++++++++++", 5);
		ECRTreeNode workItem = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
														.getCurrentWi();
		ECRTreeNode[] theAff = new ECRTreeNode[aff.length+1];
		theAff[0] = workItem;
		System.arraycopy(aff,0,theAff,1,aff.length);
		ECRTrace.println("[ECRCATlet: invoking addAffectedObjects on ECRModel]");
		((ECRModel)models[0]).addAffectedObjects(theAff);
	}
	
	
	/**
	 * Switches the notebook from update mode to creating an ECO promoted from the current node.
	 */
	protected void addEco(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  addEco()  ++++++++++", 5);
		ECRNtbkSubModel model = (ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class );
		ECRTreeSubModel treeModel = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
		model.setUpdateFlag(false);
		model.setPromoteNode(treeModel.getCurrentNode());
	}
	
	
	/**
	 * Links the new ECO to the current work item through a deliverable link node, in the same
	 * three-element layout as saveNewDeliv.
	 */
	protected void saveNewEco(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveNewEco()  ++++++++++", 5);	
		ECRTreeNode reqAction = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
																.getCurrentWi();
		ECRTreeNode eco = pe.getPersistenceObject();
		ECRTreeNode[] theAff = new ECRTreeNode[3];
		theAff[0] = reqAction;
		theAff[1] = eco;
		theAff[2] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
		ECRTrace.println("[ECRCATlet: invoking linkNew() on ECRModel]");
		((ECRModel)models[0]).linkNew(theAff);
	}
	
	/**
	 * Shows an empty action node so the notebook opens a blank deliverable form.
	 */
	protected void addDeliverable(ECRCommandEvent ce) {
			ECRTrace.println("++++++++++  ECRCATlet:  addDeliverable()  ++++++++++", 5);	
			((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).
			setDisplayNode(new ECRTreeNode("ENOVIA_AFLAction"));
	}
	
	/**
	 * Resets actionItemAdded after linking, so the next tree selection sets the notebook update
	 * flag again.
	 */
	protected void saveNewDeliv(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveNewDeliv()  ++++++++++", 5);	
		ECRTreeNode reqAction = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
																.getCurrentWi();
		ECRTreeNode deliv = pe.getPersistenceObject();
		ECRTreeNode[] theAff = new ECRTreeNode[3];
		theAff[0] = reqAction;
		theAff[1] = deliv;
		theAff[2] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
		ECRTrace.println("[ECRCATlet: invoking linkNew() on ECRModel]");
		((ECRModel)models[0]).linkNew(theAff);
		actionItemAdded = false;
	}//end of saveNewDeliv
	
	/**
	 * Forces the type and derived type to ENOVIA_AFLAction so the model links the object as a
	 * deliverable.
	 */
	protected void addExistingWi(ECRCommandEvent ce) {
		ECRTrace.println("+++++ ECRCATlet:addExistingWi() +++++",5);
			ECRTreeNode deliv = (ECRTreeNode) ce.getCommandObject();
			((EnovigatorNode)deliv).setType("ENOVIA_AFLAction");
			((EnovigatorNode)deliv).setDerivedType("ENOVIA_AFLAction");
			saveExistingDeliv(deliv);
	}
	
	/**
	 * Sends [current work item, deliverable, new deliverable link] to linkExistingDeliv.
	 */
	protected void saveExistingDeliv(ECRTreeNode deliv) {
		ECRTrace.println("++++++++++  ECRCATlet:  saveExistingDeliv  ++++++++++", 5);	
		ECRTreeNode reqAction = ((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class))
																.getCurrentWi();
		ECRTreeNode[] theAff = new ECRTreeNode[3];
		theAff[0] = reqAction;
		theAff[1] = deliv;
		theAff[2] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
		ECRTrace.println("[ECRCATlet: invoking addDeliv on ECRModel]");
		((ECRModel)models[0]).linkExistingDeliv(theAff);
	}
	
	
	/**
	 * Unlike updateWI, it always passes the selected sheet row node, whatever the sheet-mode flag
	 * says.
	 */
	protected void updateDeliv(ECRPersistenceEvent pe) {
		ECRTrace.println("++++++++++  ECRCATlet:  updateDeliv  ++++++++++", 5);
		ECRTreeNode deliv = pe.getPersistenceObject();
		ECRTreeNode[] theDeliv = new ECRTreeNode[1];
		theDeliv[0] = deliv;
		ECRTrace.println("[ECRCATlet: invoking updateGeneric on ECRModel]");
		((ECRModel)models[0]).updateGeneric(theDeliv, ((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getWasSheetModeRowEdited(),((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).getSelectedRowTreeNode());
	}
	
	/**
	 * Has three paths. If the first URL carries a UUID, the ECRs the URLs name are merged into the
	 * existing tree. If it does not, the first URL's arguments drive an initial reload. With no
	 * URLs at all, an initial reload runs with no arguments.
	 */
	public void handlePortalURL(PortalURL[] urls)
	{
		ECRTrace.println("++++++++++  ECRCATlet:  handlePortalURL  ++++++++++", 5);
		Hashtable args = null;
		if (urls.length > 0)
		{
			if(getUUId(urls[0])!=null)
			{
				JTree tree = tview.getTree();
				DefaultTreeModel model = null;
				DefaultMutableTreeNode rootNode =(ECRTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
				int childCount = rootNode.getChildCount();            // existing child
				// Sized for every existing child plus every URL; only the first childCount+inc
				// slots are filled and used.
				ECRTreeNode[] ecrNodes = new ECRTreeNode[childCount+urls.length];    //existing child + new urls input
				XNode[] xNodeSeq1 = new XNode[childCount];
				for (int i=0;i<childCount;i++) {
					ecrNodes[i] = (ECRTreeNode)rootNode.getChildAt(i);
					xNodeSeq1[i] = new XNode("", "", new Node[]{((EnovigatorNode)ecrNodes[i]).getNode()});        //XNodeSquence for check it with returned XNODES from server.
				}
				
				ECRTreeNode[] processArr = new ECRTreeNode[urls.length];		
				for (int i=0;i<urls.length;i++) 
				{
					byte[] uuid = getUUId(urls[i]);
					processArr[i] = new ECRTreeNode("ENOVIA_ECR");
					((EnovigatorNode)processArr[i]).setUUID(uuid);
				}
				
				// Fetches all URL objects in one call. Result i is read as belonging to URL i, so
				// the model is expected to keep the order.
				XNode[] mkSearchResult = ((ECRModel)models[0]).getXNodes(processArr, "read");

				XNode[] xNodeSeq2 = new XNode[urls.length];
				int inc=0;
				for (int i=0; i<urls.length;i++)
				{
					XNode ecrXNode = ((ECRModel)models[0]).getXNode(getUUId(urls[i]));			
					// One URL whose object is missing or has no type ends the whole method, with
					// no reload.
					if(ecrXNode==null || "".equals(ecrXNode.Type)) return;
					int icount =0;
					// New ECRs are checked by name only against the existing children, not against
					// each other. Example: existing E1 and E2 with URLs for E2 and E3 add only E3,
					// so inc becomes 1.
					for(int j=0; j<childCount;j++) {
						if(!((EnovigatorNode)ecrNodes[j]).getName().equals(mkSearchResult[i].Nodes[0].Name)) {
							icount++;    //used for comparision of name. no same name found incremented it.
						} //if
						else break; //Same name found come out of loop
					} //for
					if(icount==childCount) {   //no same name found
						ECRTreeNode newecr = new ECRTreeNode(mkSearchResult[i].Nodes[0]);
						ecrNodes[childCount+inc] = newecr;
						
						ECRTrace.println("MAP::::ecrXNode["+i+"]"+" environment is => "+ ecrXNode.Environment);
						if (ecrNodes[childCount+inc].getAttr("Environment")==null)
						ecrNodes[childCount+inc].addNewAttribute("Environment",ecrXNode.Environment);
						xNodeSeq2[inc++] = mkSearchResult[i];          //XNodes of ecr url input						
					} //if
				} //for
				XNode[] newNodeSeq = new XNode[childCount+inc];
				System.arraycopy(xNodeSeq1, 0, newNodeSeq, 0, xNodeSeq1.length);
				System.arraycopy(xNodeSeq2, 0, newNodeSeq, xNodeSeq1.length, inc);
				ECRTreeSubModel treeModel;
				try {
				 	treeModel = (ECRTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel"));
				} catch (Exception e) {
					ECRTrace.println("Exception while intializing ECRCATlet");
					return;
				}
				// DefaultMutableTreeNode.add detaches each node from its current parent, so this
				// moves the existing and new ECR nodes under a new root before the reload event is
				// fired.
				DefaultMutableTreeNode rootTreeNode = new ECRTreeNode("ECR_TREE_ROOT");
				for (int i=0; i<childCount+inc;i++)
					rootTreeNode.add(ecrNodes[i]);
								
				ECRTrace.println("ECRCATlet:  firing ECRTreeReloadEvent",5);
				((ECRModel)models[0]).fireECRTreeReloaded(new ECRTreeReloadEvent(this, newNodeSeq));
			
				// Expands the first ECR in the list, which is an existing child if there were any.
				treeModel.doExpand(ecrNodes[0]);
                 
				return;
			}
			else {   //////read from PortalURLS
				// Argument-driven initialisation starts from an empty tree and lets the model run
				// the query described by the arguments.
				initCatlet = true;
				XNode[] oldnodes = new XNode[0];
				ECRTreeReloadEvent ev = new ECRTreeReloadEvent(this, oldnodes);
				ev.setIsFromInitialization(true);
				String[] names = urls[0].getArgumentList();
				String[] values = null;
				int j = 0;
				// A single argument becomes the pair V_name with an empty value.
				if (names.length == 1)
				{
					values = new String[2];
					values[0] = "V_name";
					values[1] = "";	

				}
				else
				{
					// For n arguments, the first n-1 names are followed by their first n-1 values.
					// Example: names a,b,c with values 1,2,3 give [a, b, 1, 2], four entries,
					// which is 2n-2, and the last argument is left out.
					values = new String[names.length];
					String[] valuesN = new String[names.length*2 - 2];
					for (int i = 0; i<names.length; i++)
					{
						values[i] = urls[0].getValueOfArgument(names[i]);
					}
					System.arraycopy(names, 0, valuesN, 0, names.length-1);
					System.arraycopy(values, 0, valuesN, names.length-1, values.length-1);

					values = valuesN;
				}
				ev.setArgs(values);
				ECRTrace.println("ECRCATlet:  firing ECRTreeReloadEvent",4);
				((ECRModel)models[0]).fireECRTreeReloaded(ev);
			}
			
		}//if
		else
		{
		 	initCatlet = true;
			XNode[] oldnodes = new XNode[0];
			ECRTreeReloadEvent ev = new ECRTreeReloadEvent(this, oldnodes);
			ev.setIsFromInitialization(true);
			ev.setArgs(new String[]{});
			ECRTrace.println("firing ECRTreeReloaded Event" , 4);
			((ECRModel)models[0]).fireECRTreeReloaded(ev);
		}
	}/// end of handlePortalURL
	
	
	/**
	 * Prefers the UUID argument. Only when the URL has no arguments at all is the data origin used
	 * as hex, without a leading '/'. A URL with arguments but no UUID gives null.
	 */
	protected byte[] getUUId(PortalURL url) {
		ECRTrace.println("ECRCATlet::getUUID", 4);
		ECRTrace.println("- url = "+url.toString(), 4);
		byte[] uuid = null;
		String uuidString=url.getValueOfArgument("UUID");
		String[] argNames = url.getArgumentList();
		if (uuidString != null)
			uuid = hexToBytes(uuidString);
		else if (argNames == null || argNames.length == 0) // Try data origin
		{
			String s = url.getDataOrigin();
			if(s.charAt(0)=='/')
				s = s.substring(1);
			
			uuid = hexToBytes(s);
		}
		if (uuid != null)
			ECRTrace.println("- uuid = "+toHexString(uuid));
		return uuid;
	} //getUUId
	
	
	/**
	 * Reads two hex digits per byte and ignores a trailing odd digit. Example: "0A1F" gives {10,
	 * 31}, and "FF" parses to 255, which byteValue turns into -1. Any non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String str)
	{
		char[] chars = str.toCharArray();
		byte[] bytes = new byte[chars.length/2];
		
		for (int i=0; i < bytes.length; ++i)
		{
			String s = ""+chars[2*i]+chars[(2*i)+1];
			bytes[i] = Integer.valueOf(new String(s),16).byteValue();
		}
		
		return bytes;
	}
	
	/**
	 * Builds a bookmark URL for an ECR. The data origin is "name / type", the MIME type is
	 * "application/" plus the type, and the command is the catlet name cut at its first '-', so
	 * "ECR-2" gives "ECR". The UUID is stored as uppercase hex so that getUUId can read it back.
	 * The result is null if the URL cannot be built.
	 */
	public PortalURL createUrl(ECRTreeNode node) {
		PortalURL url = null;						
		String protocol = "enovia";									// protocol
		String host = "localhost";									// host name
		int port = -1;
		String path = ((EnovigatorNode)node).getName()+" / "+((EnovigatorNode)node).getType();	/* data origin */
		String anchor=null;
		String user=null; 
		String password=null; 
		
		Hashtable ht = new Hashtable(3); 				// parameters list
		ht.put("MIMEType", "application/"+((EnovigatorNode)node).getType());
		String catletName = getCATletName();
		if (catletName.indexOf('-')!=-1)
			catletName = catletName.substring(0, catletName.indexOf('-'));
		ECRTrace.println("***************** name = "+ catletName);
		ht.put("Command" , catletName );
		ht.put("UUID" , encodeUUID_(((EnovigatorNode)node).getNode().UUID));
		try { 
			url = new PortalURL(protocol, host, port, path, anchor, user,password, ht);
		} catch (java.net.MalformedURLException mue) {
			mue.printStackTrace();
		}
		ECRTrace.println("!!!!!!url = "+url);
		return url;
	}
	
	
	private String encodeUUID_(byte[] b) {
		return toHexString(b);
	}
	

	/**
	 * Integer.toHexString works on the sign-extended int, so a negative byte produces eight digits
	 * of which the last two are kept, and one digit is padded with a zero. Example: -1 gives
	 * "ffffffff", then "FF"; 10 gives "a", then "0A". hexToBytes reverses this.
	 */
	private String toHexString(byte[] b) {
		StringBuffer hs = new StringBuffer(b.length*2);
		for (int i=0; i<b.length; i++) {
			String st = Integer.toHexString(b[i]);
			if (st.length()==1) 
				st="0"+st;
			else if (st.length()>2) 
				st = st.substring(st.length()-2);
			hs.append(st.toUpperCase());
		}
		return hs.toString();
	}
	
	
	/**
	 * One URL per ECR node in the tree; the result is null when the model returns no node array.
	 */
	public PortalURL[] getBookmark() {
	ECRTreeSubModel model = (ECRTreeSubModel)getSubModel(ECRTreeSubModel.class);
	PortalURL[] bookmark = null;
	ECRTreeNode[] ecrNodes = model.getAllEcrNodes();
	if (ecrNodes !=null)
	{
		bookmark = new PortalURL[ecrNodes.length];
		for (int i=0;i<ecrNodes.length;i++)
			bookmark[i] = createUrl(ecrNodes[i]);
		return bookmark;
	}
	else
		return bookmark;
	
	}
	
	/**
	 * A bookmark exists only while a work item is current.
	 */
	public boolean hasBookmark() {
		if(((ECRTreeSubModel)getSubModel(ECRTreeSubModel.class)).getCurrentWi() == null)
		return false;
		else
		return true;
	}
	
	
	/**
	 * Toggles the notebook model's showProp flag, reports the new state, reselects the current
	 * node, and asks the notebook view to redraw its properties for that node.
	 */
	protected void showProperties(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++  ECRCATlet:  showProperties()  ++++++++++", 5);
		ECRNtbkSubModel model = (ECRNtbkSubModel)
													getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel");
		ECRTreeSubModel treeModel = (ECRTreeSubModel)
                         getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
		ECRTreeNode node = treeModel.getCurrentNode();
		ECRNtbkView nv = (ECRNtbkView)
                     getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView");
		if (model.showProp)  {
			ECRTrace.println("showProp = TRUE: resetting to FALSE", 5);
			model.showProp = false;
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString(
												"HidePropertiesSuccess"));
			 
				}
		else {
			ECRTrace.println("showProp = FALSE: resetting to TRUE", 5);
			model.showProp = true;
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString(
												"ShowPropertiesSuccess"));
			
		}
			treeModel.forceSelect(node);
		nv.showPropView(node); 
	}
	
	
	
  /**
   * Handles only events addressed to this catlet's instance name. The first node of the business
   * object becomes the tree's only ECR, and its display name is set from its V_name attribute,
   * trimmed. Adding it to a new root detaches it from any old parent, and the reload event carries
   * the node wrapped twice.
   */
  public void BOInitialized(BOEvent e) { //handles the BO events addressed to this CATlet
  	ECRTrace.println("++++++++++  ECRCATlet:  BOInitialized()  ++++++++++", 5);
  	if(((BusEvent)e).getInstanceName().equals(getCATletName())) {
 		ECRTreeNode WINode = null;
  	ECRTrace.println("[WICatlet:  inside BOInitialized()]");
	WINode = new ECRTreeNode(e.getBO().Nodes[0]);
	WINode.dump();
    	ECRTreeSubModel treeModel;
    	try {
    	        treeModel = (ECRTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel"));
    	} catch (Exception ex) {
    		    ECRTrace.println("Exception while intializing ECRCATlet");
    	        return;
    	}
    	
     	if (WINode !=null ) 
  		{	
  			// Assumes the node has an attribute list. The loop stops at V_name, so only the first
  			// V_name found is used.
  			int theAttsLen = ((EnovigatorNode)(WINode)).getNode().AttributeList.length;
  			ECRTrace.println(" The number of atributes of node is "+theAttsLen);
  			for(int i = 0; i < theAttsLen; i++) 
  			{
  				String attrName = ((EnovigatorNode)(WINode)).getNode().
  																		AttributeList[i].Name;
  				ECRTrace.println("[ECRCATlet]The name of the attribute is "+attrName);								 
	  			if (attrName.equals("V_name")) 
	  			{
	  				((EnovigatorNode)(WINode)).getNode().Name = VpmUtilities.convertAnyToString(
	  						((EnovigatorNode)(WINode)).getNode().AttributeList[i].Value).trim();
	  				break;
	  			}
	  		}
  	
	    	DefaultMutableTreeNode rootTreeNode = new ECRTreeNode("ECR_TREE_ROOT");
	    	rootTreeNode.add(WINode);
	    	Node[] theNodes = new Node[]{((EnovigatorNode)WINode).getNode()};
	    	XNode[] oldnodes = new XNode[2];
	    	oldnodes[0] = new XNode("", "", theNodes);
	    	oldnodes[1] = new XNode("", "", theNodes);
	    	ECRTrace.println("ECRCATlet:  firing ECRTreeReloadEvent",4);
		  	((ECRModel)models[0]).fireECRTreeReloaded(new ECRTreeReloadEvent(this, oldnodes));
    	treeModel.doExpand(WINode);
    	
  	}
 	else {
  		ECRTrace.println("BOInitialized in WICatlet... ERROR:  node is null!");
  	}
 	}
 	} // BOInitialized
	
	/**
	 * Runs on a loader thread. The factory is registered, asked to build its view, and then its
	 * view and its sub-model, if it has one, are registered by class name.
	 */
	private void createSubView(ECRSubViewFactory factory) {
	ECRTrace.println("++++++++++  ECRCATlet:  createSubView() Thread2  ++++++++++", 5);
	addSubViewFactory(factory);
	factory.createSubView();
		addSubView(factory.getSubView());	
	if(factory.getSubModel() != null)
			addSubModel(factory.getSubModel());
	}//end createSubView()
	
	
	/**
	 * The enumeration is taken under the catlet's lock, and each factory then subscribes its own
	 * view to the events it needs.
	 */
	private void subscribeSubViews() {
		Enumeration enumeration = null;
		synchronized(this){
			enumeration = mySubViewFactories.elements();
		} 
		while(enumeration.hasMoreElements()) {
			ECRSubViewFactory factory = (ECRSubViewFactory)enumeration.nextElement();
			factory.subscribeSubView();
		}
	}//end subscribeSubView()
	
		
	
	/**
	 * Keeps the first factory of each class; a second one of the same class is ignored.
	 */
	private void addSubViewFactory(ECRSubViewFactory factory) {
		ECRTrace.println("++++++++++  ECRCATlet:  addSubViewFactory() Thread5  ++++++++++", 5);
		Object key = factory.getClass().getName();
		if(!mySubViewFactories.containsKey(key))
			mySubViewFactories.put(key, factory);
	}//end addSubViewFactory
	
	
	private void addSubView(vpmApplicationSubView subView) {
		ECRTrace.println("++++++++++  ECRCATlet:  addSubView() Thread4  ++++++++++", 5);
		Object key = subView.getClass().getName();
		if(!mySubViews.containsKey(key))
			mySubViews.put(key, subView);
	}//end addSubView()
	
	
	private void addSubModel(vpmApplicationSubModel subModel) {
		ECRTrace.println("++++++++++  ECRCATlet:  addSubModel() Thread5  ++++++++++", 5);
		Object key = subModel.getClass().getName();
		if(!mySubModels.containsKey(key))
			mySubModels.put(key, subModel);
	}//end addSubModel
	
	
	/**
	 * Returns null for an unknown name; callers cast the result straight to the sub-model type
	 * they expect.
	 */
	public final synchronized vpmApplicationSubModel getSubModel(String name) {
		return (vpmApplicationSubModel) mySubModels.get(name);			 
	}//end getSubModel
	
	public final synchronized vpmApplicationSubView getSubView(String name) {
		ECRTrace.println("++++++++++  ECRCATlet:  getSubView(String)  ++++++++++", 5);
		return (vpmApplicationSubView) mySubViews.get(name);			 
	}
	
	public final synchronized vpmApplicationSubView getSubView(Class myClass) {
		ECRTrace.println("++++++++++  ECRCATlet:  getSubView(Class)  ++++++++++", 5);
		return getSubView(myClass.getName());
	}
	
	
	/**
	 * Expects a category node whose parent is the work item. Attachment, affected-object and
	 * deliverable roots each load their children from the model for that parent; other node types
	 * load nothing.
	 */
	public void getSubobjects(ECRTreeNode node ) {
		ECRTrace.println("++++++++++  ECRCATlet:  getSubobjects  ++++++++++", 5);
		String nodeType = ((EnovigatorNode)node).getType();
		ECRTreeNode parentWINode = (ECRTreeNode)((DefaultMutableTreeNode)(node)).getParent();
		ECRTreeNode parentWI = parentWINode;
		ECRTreeNode[] theParentARR = new ECRTreeNode[1];
		theParentARR[0] = parentWI;
		if(nodeType.equals("ECR_ATTACH_ROOT")) {
			ECRTrace.println("[ECRCATlet:Invoking getAttachments on Model]");
			((ECRModel)models[0]).getAllAttachments(theParentARR);
		}else if(nodeType.equals("ECR_AFF_OBJ_ROOT")) {
			ECRTrace.println("[ECRCATlet:Invoking getAffectedObjects on Model]");
			((ECRModel)models[0]).getAllAffectedObjects(theParentARR);
		} else if (nodeType.equals("ECR_DELIV_ROOT"))	{
			ECRTrace.println("[ECRCATlet:Invoking getDeliverableLinks on Model]");
			((ECRModel)models[0]).getDeliverableLinks(theParentARR);
		}
	}//end of getSubobjects

                                                                
	public final synchronized vpmApplicationSubModel getSubModel(Class myClass) {
		return getSubModel(myClass.getName());
	}//end getSubModel
	
	
	/**
	 * Null when the server was not connected while the models were being built.
	 */
	public ECRModel getECRModel() {
		return (ECRModel)models[0];
	}
	
	
	/**
	 * Logs a warning but still returns null when no starting model is set.
	 */
	public StartingModel getStartModel() {
		if(this.startModel == null )
			ECRTrace.println("*******WARNING!!!The starting model is null **********");
		return this.startModel;
	}//end getStartModel()
	
	
	/**
	 * Builds a transfer event asking other applications to subscribe to this work item. The search
	 * XNode is a clone carrying the node's derived type, and the ECO environment read from the
	 * resource bundle. Listeners are called at once, through fireTransferObjectEvent.
	 */
	public void subscribeToWI(ECRTreeNode wiNode) {
		ECRTrace.println("[++++++++++  ECRCATlet: subscribeToWI() ++++++++++]");
		XNode[] xnodeseq = new XNode[1];
		//Need the internal type for the search
		XNode searchNode = (XNode) 
													new EnovXNode(wiNode).xnode.clone();
		searchNode.Type = 
										((EnovigatorNode)wiNode).getDerivedType();
		searchNode.Environment = EnoviaLanguage.WorkItemsRB.getString("ECOEnv");
		xnodeseq[0] = searchNode;
			Utilities.DumpXnodeSeq(xnodeseq, "XNodeSeq for sending to the transfer object event");
		TransferObjectEvent transferEvent = 
											new TransferObjectEvent(
															this,"TransferObjectEvent", 
															this.getCATletName()
											);
		transferEvent.Purpose  = "Subscribe To";
		
		
		transferEvent.Name = ((EnovigatorNode)wiNode).getName();
		ECRTrace.println("event.Name " + ((EnovigatorNode)wiNode).getName());
		transferEvent.Type = "WorkItems";
		
		ECRTrace.println("event.Type " + ":WorkItems");
		
		transferEvent.UUID = ((EnovigatorNode)wiNode).getUUID();
		ECRTrace.println("event.UUIDLength  "+transferEvent.UUID.length);
		transferEvent.xNodeSeq = xnodeseq;
		fireTransferObjectEvent(transferEvent);
	}//end subscribeToWI

	/**
	 * Nothing has to happen when the catlet is activated or deactivated.
	 */
	public void activate() {
	 }
  
	public void deactivate(){
	 }
	//********************** Clean up *****************************************************
	
	public void cleanup()	{
		// Tears down in order: listeners and hookup subscriptions go first, then the factories
		// unsubscribe and dispose of their views, the GUI is removed, the model is cleaned, and
		// every reference is dropped. After this call any handler that reads models or the tables
		// fails.
		ECRTrace.println("++++++++++  ECRCATlet:  cleanup  ++++++++++", 5);
		// Unsubscribe all
		//remove view
		((ModelAbstract)models[0]).removePropertyChangeListener(
                  views[0]);
								Hookup.getGlobalHookup().unsubscribe(
										this, 
										"com.lanvebex.vpm.event.ContextEventListener");
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");	
		Enumeration factories = mySubViewFactories.elements();
		ECRSubViewFactory factory = null;
		while (factories.hasMoreElements())
		{
			factory = (ECRSubViewFactory)factories.nextElement();
			factory.unsubscribeSubView();
			factory.disposeSubView();
		}
		
		((Container)views[0].getGUI()).removeAll();
		remove(views[0].getGUI());
		Hookup.getGlobalHookup().removePublisher(this);

    	mySubViews.clear();
    	mySubViews = null;
    	mySubModels.clear();
    	mySubModels = null;
    	if (((ECRModel)models[0])!=null) {
    		((ECRModel)models[0]).cleanup();
    	}
      	models = null;
      	views = null;
        mySubViewFactories.clear();    
    	mySubViewFactories = null;
   		catletMethods = null;
   		startModel = null;
     	_qdialog = null;
     	srchCtrl = null;
     	selectedObjectNode = null;
		searchCri = null;
		tview = null;
		refreshCri = null;
		sortCriteria = null;
		nView = null;
		eView = null;
		RootNode = null;
		ntbkLoader.cleanup();
		treeLoader.cleanup();
		ntbkLoader = null;
		treeLoader = null;
		ntbkThread = null;
		treeThread = null;
		return;
	}// end of method cleanup()
	
 
	/**
	 * Command listeners share listenerList with the transfer object listeners, kept apart by their
	 * class keys.
	 */
	public void addECRCommandEventListener(ECRCommandEventListener listener) 
	{
		ECRTrace.println("++++++++++ ECRCATlet:  addECRCommandEventListener() ++++++++++", 5);
		listenerList.add(ECRCommandEventListener.class, listener);
	}
	
	
	public void removeECRCommandEventListener(ECRCommandEventListener listener) 
	{
		ECRTrace.println("[++++++++++  ECRCATlet: removeECRCommandEventListener() ++++++++++]");
		listenerList.remove(ECRCommandEventListener.class, listener);
	}
	
	
	/**
	 * EventListenerList stores class/listener pairs, so the loop steps by two from the end, and
	 * listeners are called synchronously in reverse order of registration.
	 */
	public void fireECRCommandEvent(ECRCommandEvent ce) {
		ECRTrace.println("++++++++++ ECRCATlet:  fireECRCommandEvent() ++++++++++", 5);
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ECRCommandEventListener.class) {
				((ECRCommandEventListener)listeners[i + 1]).wiCommandPerformed(ce);
			}
		}
	}
	
	
	/**
	 * Merges search results into the tree by name, as handlePortalURL does. Results named like an
	 * existing child are skipped, and every ECR in the new tree is recorded in refreshCri.
	 * Example: existing E1 plus results E1 and E2 add one node, and the status shows 1. An empty
	 * result only resets refreshCri.
	 */
	public void reloadTreewithSrchResult(XNode[] xNodeSeq)
	{
		ECRTrace.println("++++++++++  ECRCATlet:  reloadTreewithSrchResult  ++++++++++", 5);
		Hashtable args = null;
		refreshCri = new Vector();

		if (xNodeSeq.length > 0)
		{
			JTree tree = tview.getTree();
			DefaultMutableTreeNode rootNode =(ECRTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
			int childCount = rootNode.getChildCount();            // existing child

			ECRTreeNode[] ecrNodes = new ECRTreeNode[xNodeSeq.length+childCount];  //existing child + new xnodesSeq input
			XNode[] xNodeSeq1 = new XNode[childCount];
			XNode[] xNodeSeq2 = new XNode[xNodeSeq.length];

			for (int i=0;i<childCount;i++) {
				ecrNodes[i] = (ECRTreeNode)rootNode.getChildAt(i);
				xNodeSeq1[i] = new XNode("", "", new Node[]{((EnovigatorNode)ecrNodes[i]).getNode()});        //XNodeSquence for check it with returned XNODES from server.
			}

			int inc=0;
			for (int i=0; i < xNodeSeq.length;i++) {
				int icount =0;
				for(int j=0; j<childCount;j++) {
					if(!((EnovigatorNode)ecrNodes[j]).getName().equals(xNodeSeq[i].Nodes[0].Name)) {
						icount++;    //used for comparision of name. no same name found incremented it.
					} //if
					else break; //Same name found come out of loop
				} //for

				if(icount==childCount) {   //no same name found
					ECRTreeNode newecr = new ECRTreeNode(xNodeSeq[i].Nodes[0]);
					ecrNodes[childCount+inc] = newecr;
					xNodeSeq2[inc++] = xNodeSeq[i];          //XNodes of the new ECRs
				} //if
				ECRTrace.println("MAP::::xnodeseq["+i+"]"+" environment is => "+xNodeSeq[i].Environment);
			} //for
			ECRTreeSubModel treeModel;
			try {
				treeModel = (ECRTreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel"));
			} catch (Exception ex) {
				return;
			}
			
			// As in handlePortalURL, adding the nodes to a new root detaches them from the current
			// one before the reload event is fired.
			DefaultMutableTreeNode rootTreeNode = new ECRTreeNode("ECR_TREE_ROOT");
			for (int i=0; i<childCount+inc;i++)
					{
				rootTreeNode.add(ecrNodes[i]);
				refreshCri.addElement(ecrNodes[i]);
					}
			XNode[] newNodeSeq = new XNode[childCount+inc];
			System.arraycopy(xNodeSeq1, 0, newNodeSeq, 0, xNodeSeq1.length);
			System.arraycopy(xNodeSeq2, 0, newNodeSeq, xNodeSeq1.length, inc);

			//firing treenodereloaded event
			((ECRModel)models[0]).fireECRTreeReloaded(new ECRTreeReloadEvent(this, newNodeSeq));   	
			treeModel.doExpand(ecrNodes[0]);
			((ECRNtbkSubModel)getSubModel(ECRNtbkSubModel.class)).firePropertyChange("5",null,null);
			displayStatusBarMessage(EnoviaLanguage.ECRRB.getString("WorkItemsNumECRsAdded")+" "+inc);
		}//end if
	} // end reloadTreewithSrchResult

/**
 * Removes the given nodes from the tree.
 */
 
	public boolean clearNodes(ECRTreeNode[] nodesSelected)
	{
		ECRTrace.println("++++++++++  ECRCATlet:  clearNodes  ++++++++++", 5);
		try
		{
				ECRTreeNode theRootNode = ((ECRTreeNode)((DefaultMutableTreeNode)nodesSelected[0]).getParent());
				for (int i=0; i<nodesSelected.length; i++)
				{
					ECRTrace.println("ECRCATlet.clearNodes():  firing ECRTreeNodeDeleted",4);
					((ECRModel)models[0]).fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this,nodesSelected[i]));
				}
				if (nodesSelected.length>1)
				{
					nView.setView(theRootNode);
				}			
			return (true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return (false);
	}
	
	/**
	 * Transfer listeners are kept in the same list as command listeners and are told apart by
	 * class key.
	 */
	public void addTransferObjectListener(TransferObjectListener listener) 
	{
		ECRTrace.println("[++++++++++  ECRCATlet: addTransferObjectListener() ++++++++++]");
		listenerList.add(TransferObjectListener.class, listener);

	}

	public void removeTransferObjectListener(TransferObjectListener listener)	{
		ECRTrace.println("[++++++++++  ECRCATlet: removeTransferObjectListener() ++++++++++]");
		listenerList.remove(TransferObjectListener.class, listener);
	}


	/**
	 * Same reverse, synchronous walk as fireECRCommandEvent, limited to transfer listeners.
	 */
	public void fireTransferObjectEvent(TransferObjectEvent event)	{
		ECRTrace.println("[++++++++++  ECRCATlet: fireTransferObjectEvent() ++++++++++]");
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
	    if (listeners[i]==TransferObjectListener.class) {
	    		ECRTrace.println("[++++++++++  ECRCATlet:~~~~~fireTransferObjectEvent() : listener = "+((TransferObjectListener)listeners[i+1]).toString());

	        ((TransferObjectListener)listeners[i+1]).transferObjectPerformed(event);
			}
	    }
	}
	
	/*
	 * This function provides whether to promote or saveas out the ECR
	 */
		
	public boolean getPromotionType() {
		// False makes startPromoteECR2ECO save the ECO; true makes it promote the ECR into that
		// ECO.
		return PromotionType;
	}
	
	public void setPromotionType(boolean type){
		PromotionType = type;
	}
	
	/*
	 * This function is used to return the result of promote to ECO
	 */
		
	public boolean getPromotionResult(){
		return PromotionResult;
	}
	
	/**
	 * Set by the promotion flow so callers can check whether the selector returned a sequence and
	 * the promotion steps ran.
	 */
	public void setPromotionResult(boolean result) {
		PromotionResult = result;
	}
	
	/**
	 * The TransferModel exists from the constructor on and is the second model slot.
	 */
	public TransferModel getTransferModel() {
		return  (TransferModel) models[1];
	}
	
	/**
	 * Inner Class creating the ECR model
	 */
	 
	private static class ModelLoader extends Thread 
	{
		/**
		 * The catlet's own models array, so setting slot 0 here is visible to the constructor once
		 * it has joined this thread.
		 */
		private Model[] myModels = null;
		private ECRCATlet catlet = null;
		/**
		 * A static nested class cannot see the enclosing instance by itself, so the catlet is
		 * passed in and used for its client id, server host and fields.
		 */
		private final ECRCATlet outer;
		
		/**
		 * Writes the given startModel into the catlet. The constructor passes null, so the field
		 * stays null unless run connects.
		 */
		public ModelLoader(ECRCATlet tlet, ECRCATlet catlt,
                            Model[] myModels, StartingModel startModel) {
      		outer = tlet;
      		tlet.ECRTrace.println("++++++++++  ECRCATlet:  getWiTypes  ++++++++++", 5);	
			
			tlet.ECRTrace.println("++++++++++  ECRCATlet: Inner Class-ModelLoader:  constructor  ++++++++++");
			this.myModels = myModels;
        		this.catlet = catlt;
				tlet.startModel = startModel;
		 
		}
		
		/**
		 * Builds the ECRModel only when a new StartingModel reports a connection. The model's own
		 * run method is executed on a separate thread and joined, so this loader finishes only
		 * after the model is ready. Without a connection models[0] stays null.
		 */
		public void run() {
				
			outer.ECRTrace.println("++++++++++  ECRCATlet:  run  ++++++++++", 5);
			long start = System.currentTimeMillis();
			//model(s)
			StartingModel startModel = new StartingModel(
															outer.getClientID(),
													 	outer.getServerHost()); 
			if (startModel.isConnected()) {			
				myModels[0] = new ECRModel(outer.getClientID(), outer.getServerHost());
				Thread modelthread = new Thread ((ECRModel)myModels[0]);
				modelthread.start();
				
				try {
					modelthread.join();
				} catch (InterruptedException e) {
					CommonSupport.sendNonAckMessage(1, "modelthread Interrupted in WAMCATlet constructor");
				}
				outer.startModel = startModel;
			}
			long end = System.currentTimeMillis();
			outer.ECRTrace.println(
					new StringBuffer("[ModelLoader:- time to create MODEL [").
										append(end - start).
										append("]").
										toString()
			);
		}
	}// end of inner class
	
/**
 * Thread that builds the notebook sub-view. The factory is made in the constructor on the calling
 * thread; only the view creation runs on this thread.
 */
private static class NtbkViewLoader extends Thread {
		
		private ECRCATlet catlet = null;
		private String factoryName = null;
		protected ECRSubViewFactory factory = null;
		private final ECRCATlet outer;
	
		public NtbkViewLoader(ECRCATlet tlet, ECRCATlet catlt) {
			
			outer = tlet;
			this.catlet = catlt;
			factory = new ECRNtbkViewFactory(this.catlet); 
		}


		/**
		 * Any failure is reported and the thread ends normally, so the constructor's join still
		 * returns, and the factory may then give no view.
		 */
		public void run() {
			long start = System.currentTimeMillis();
			outer.ECRTrace.println("[ECRCATlet:NtbkViewLoader:run()Thread: 1]");

			try {
				outer.createSubView(factory);
			} catch (Exception e) {
				CommonSupport.sendNonAckMessage(1, "Exception in ECRCATlet.ViewLoader.run(): " + e.toString());
			}

			long end = System.currentTimeMillis();
			outer.ECRTrace.println(
					new StringBuffer("[NtbkViewLoader:- time to create Ntbk View [").
										append(end - start).
										append("]").
										toString()
			);
		}
		
		/**
		 * Drops the references once the catlet has been cleaned up; the thread has already
		 * finished by then.
		 */
		public void cleanup() {
			catlet = null;
			factory = null;
		}
	}//end class NtbkViewLoader
	
	
	/**
	 * Same pattern as NtbkViewLoader, but with the tree view factory. Both threads write into the
	 * catlet's shared registries through createSubView.
	 */
	private static class TreeViewLoader extends Thread {
		
		private ECRCATlet catlet = null;
		private String factoryName = null;
		protected ECRSubViewFactory factory = null;
		private final ECRCATlet outer;
	
		public TreeViewLoader(ECRCATlet tlet, ECRCATlet catlt) {
			
			outer = tlet;
			this.catlet = catlt;
			factory = new ECRTreeViewFactory(this.catlet); 
		}


		/**
		 * Errors are reported as they are for the notebook loader, and the timing is logged in
		 * both cases.
		 */
		public void run() {
			long start = System.currentTimeMillis();
			outer.ECRTrace.println("[ECRCATlet:TreeViewLoader:run()Thread: 2]");

			try {
				outer.createSubView(factory); 
			} catch (Exception e) {
				CommonSupport.sendNonAckMessage(1, "Exception in ECRCATlet.ViewLoader.run(): " + e.toString());
			}

			long end = System.currentTimeMillis();
			outer.ECRTrace.println(
					new StringBuffer("[TreeViewLoader:- time to create Tree View [").
										append(end - start).
										append("]").
										toString()
			);
		}  
		
		public void cleanup() {
			catlet = null;
			factory = null;
		}
	}//end class TreeViewLoader
	
	
}
