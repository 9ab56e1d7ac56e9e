/*
 * Drives a change-management workshop panel: an ECOModel in models[0] and a TransferModel in
 * models[1] sit behind one EnovigatorView holding a notebook and a tree sub view, each made by a
 * factory and stored with its sub model in hashtables keyed by class name. Command, persistence
 * and prompt events are routed by reflection to the protected method the event names, which takes
 * the current ECO from the tree sub model and passes server work to ECOModel. Portal URLs, BO
 * events and search results add ECO nodes under a fresh tree root, skipping name-and-version
 * duplicates. The constructor creates models before sub views and subscribes the sub views last;
 * cleanup undoes this.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.JCATlet;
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
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktop.edk0interfaces.interfaces.ENOVICMCatlet;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCallbackCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.DynamicMultipleEObjectEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorage;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.command.SearchDialog;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *  The ECOCATlet is the Change Action Workshop's Catlet.
 */
public class ECOCATlet extends JCATlet implements ContextualMenuListener,
                                                  ContextEventListener,
                                                  BOListener,
                                                  PersistentCATlet,
                                                  PropertyChangeListener,
                                                  ECOTreeSelectionEventListener,
                                                  ECOTreeMultiSelectionEventListener,
                                                  ECOTreeNodeExpandedEventListener,
                                                  ChangeMgmtPersistenceEventListener,
                                                  ChangeMgmtPersistencePlusEventListener, 
                                                  ChangeMgmtCommandEventListener,
                                                  ECOStatusEventListener,
                                                  ChangeMgmtDynamicPromptEventListener,
                                                  BookmarkableViewer, ENOVICMCatlet, PortalURLHandler
{
    /**
     * Localized text shown in the status bar while the constructor builds models and views; the
     * constructor overwrites it with a blank message once layout is done.
     */
    private static final String ECO_INIT = EnoviaLanguage.ChangeManagementRB.getString
                                              ("ecoINIT");

    /**
     *  Property to manage what is the value of the Effectivity tab for the selected object.
     */
    private static boolean propVerEff = false;
    /**
     * Graph handed to the notebook; setGraph replaces it, getGraph and getGraphModel read it, and
     * cleanup nulls it, after which getGraphModel can no longer be called.
     */
    private Graph graph = new Graph(new GraphModel(), new DefaultGraphUI());
    /**
     * Null until initGraph creates it; initGraph creates at most one, and cleanup cleans it up
     * only when it exists.
     */
    private GraphCATlet grcatlet;
    /**
     * Localized property name compared in propertyChange; a matching event's new value becomes the
     * notebook's display node.
     */
    private static String ecoTreeRootNodeName = EnoviaLanguage.ChangeManagementRB.getString("ecoTreeRootNode");
    /**
     * Property name compared in propertyChange; unlike the tree-root case, a matching event's old
     * value, not its new one, becomes the notebook's display node.
     */
    private static String urlRootNodename = "urlRootNode";
    /**
     * Property name compared in propertyChange; a matching event only puts the no-query-result
     * message in the status bar.
     */
    private static String noQueryResultname = "noQueryResult";
    /**
     * Written by the ascending (true) and descending (false) radio listeners that sortEco
     * installs, and reset to true each time sortEco runs; the sort OK listener overwrites it from
     * each row's radio before building that row's filter.
     */
    private boolean direction = true;
    /**
     * Set by contextSelectedPerformed and passed to the ECOModel constructor by ModelLoader;
     * because ModelLoader runs inside this class's constructor, the model receives the value the
     * field holds at that moment.
     */
    private boolean isStartedFromAContext = false;
    private String lastLayoutSelected = "";
    /**
     * Animated clock label shown in the right part of the status bar for the length of the
     * constructor and hidden at its end.
     */
    private JLabel waitSymbol = null;
    /**
     * Sub views keyed by fully qualified class name; filled by createSubView, cleared and nulled
     * by cleanup.
     */
    private Hashtable mySubViews = null;
    /**
     * Factories keyed by class name; subscribeSubViews and cleanup walk this table, so a factory
     * not registered here is never subscribed or disposed.
     */
    private Hashtable mySubViewFactories = null;
    /**
     * Sub models keyed by class name; most handlers look up the tree and notebook sub models here
     * by their full class-name string.
     */
    private Hashtable mySubModels = null;
    private Hashtable catletMethods = null;
    private Vector layoutsVector = null;
    private EventListenerList listenrList = null;
    /**
     * Search dialog opened by doQueryPopup; its OK button stays disabled while the search
     * controller's selection is empty.
     */
    protected OKCancelCommandDialog _qdialog = null;
    /**
     * Controller of the latest doQueryPopup call; returnQueryResult(listener, type) reads its
     * selection, so that overload only works after doQueryPopup has run.
     */
    private SearchController srchCtrl = null;
    /**
     * Set by ModelLoader only when the starting model is connected; otherwise it stays null and
     * getStartModel returns null.
     */
    private StartingModel myStartModel = null;
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * One-element array whose only slot BOInitialized overwrites with the node it builds from the
     * event.
     */
    private ECOTreeNode[] selectedNodes;
    private EnovigatorView enovView;
    /**
     * Dialog opened by doFindActionQuery; its OK and Cancel listeners read this field to reach the
     * search controller and to dispose the dialog.
     */
    protected SearchDialog sd;
 	/**
 	 * Tree view taken from the main view at the end of the constructor; handlePortalURL,
 	 * reloadTreewithSrchResult, refreshTree and getSort read the root's children through it.
 	 */
 	private ECOTreeView tview = null;
    /**
     * Replaced by a fresh instance in the constructor and nulled by cleanup, which is why
     * firePropertyChange tests it for null.
     */
    private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    /**
     * Empty vector created in the constructor and nulled by cleanup.
     */
    public Vector refreshCri = null;
    private String[] Domainlist;
    /**
     * Sort attribute labels, one slot per sort row; every slot stays null until some combo box
     * fires, then each slot is set from its own combo's current selection, and null slots are
     * skipped when sorting.
     */
    private String[] sortCriteria = null;
    /**
     * Notebook view from the main view; sortEco reassigns it from the sub view table before using
     * its sort controls.
     */
    private ECONtbkView nView = null;
    /**
     * Index of the last sort row set up by sortEco, equal to the row count minus one after its
     * loop; the combo listeners read every row from 0 up to it.
     */
    public int l = 0;

    /**
     * Root of the tree sub model, captured by sortEco; getSort sorts from it, so sortEco must have
     * run first.
     */
    private ECOTreeNode RootNode = null;

	/**
	 * Static, so shared by every instance; handlePortalURL sets it to true on both of its paths
	 * that carry no ECO data.
	 */
	public static boolean initCatlet = true;
	
	/**
	 * Loader that builds the notebook factory; its run registers the notebook sub view and sub
	 * model.
	 */
	private NtbkViewLoader ntbkLoader = null;
    /**
     * Loader for the tree sub view; it runs after the notebook loader in the constructor, so the
     * notebook is registered first.
     */
    private TreeViewLoader treeLoader = null;

	// Activate a populating without the ECO part of URL
	public static boolean initCatletWithoutURL = true;
	
	/**
	 * Rebuilt from scratch by each fillWiLinkTypes call and also returned by it.
	 */
	public ActionTypeLinkStorageArray theRelArray = null;
    /**
     * Static, so it holds the last node selected in any instance's tree; setTreeNode selects it
     * again.
     */
    public static ECOTreeNode currentTreeNode = null;
   	/**
   	 * Person or role node picked in the last query dialog; saveLink copies its UUID into the node
   	 * it saves, so a query must come first.
   	 */
   	private ECOTreeNode selectedObjectNode = null;
    
    /**
     *  Reference to the Marker Server.  It is passed on from the StartingModel
     *  to the TransferModel
     */
    protected String markerServer;
   /**
    * Captured by logonPerformed; getWorkshopFilename reads its role, so it needs a logon to have
    * happened.
    */
   LogonEvent myLogonEvent;
   
	/**
	 * When true, the next refreshTree commits the session first, uses the "RefreshandSave" refresh
	 * type, and resets the flag.
	 */
	public boolean saveSessionFlag = false;
    /**
     * Divider position restored when the properties pane is shown again; 190 is used until the
     * first collapse records the real position.
     */
    int lastLoc = 190;
    
	/**
	 * Title of the search dialog opened by doFindActionQuery.
	 */
	private static String actionTitle = EnoviaLanguage.ChangeManagementRB.getString
	  ("AddDeliv");
	  
       /**
        *  An override of the parent class.  It captures the LogonEvent.
		*
        *  @param   myLogonEvent  the LogonEvent from Login CATlet
        *
        *  @see     com.lanvebex.catweb.base.event.LogonEvent
        *  @see     com.lanvebex.catweb.base.catlet.JCATlet
        *
        */
    public void logonPerformed(LogonEvent myLogonEvent)
    {
		// Stored before delegating, so the role is available to getWorkshopFilename as soon as the
		// parent class has handled the logon.
		this.myLogonEvent = myLogonEvent;
		super.logonPerformed(myLogonEvent);
    }
    
	/**
	 *  This constructor creates a ECOCATlet instance.
	 *  <UL>
	 *  <LI>  Instantiates and calls the ModelLoader to create a ECOModel
	 *  <LI>  Instantiates and calls the NtbkViewLoader and TreeViewLoader to create the sub views
	 *  </UL>
	 *
	 **/
    public ECOCATlet()
    {
        super(false);
        // The order below matters: models are created first, then both sub views, then the main
        // view places and subscribes them, and only then are the tree and notebook views looked
        // up.
        ECOTrace.println("++++++++++  ECOCATlet:  constructor  ++++++++++", 5);
        displayStatusBarMessage(ECO_INIT);
        //create a swinging waiting picture and dislay it.
	    java.awt.Image image = ImageLoader.loadImagefromClassRoot("Resources/Clock_Animated.gif");
	    ImageLoader.waitForImage(image);
	    waitSymbol = new JLabel(new ImageIcon(image));
	    // The clock stays in the right status area until the end of the constructor hides it.
	    displayRightStatusBarComponent(waitSymbol);

       // Replaces the instance made by the field initializer; nothing has registered yet, so no
       // listener is lost.
       propSupport = new PropertyChangeSupport(this);
       listenrList = new EventListenerList();
       mySubViews = new Hashtable();
       mySubViewFactories = new Hashtable();
       mySubModels = new Hashtable();
       layoutsVector = new Vector(3);

         // Slot 0 is for the ECOModel, filled by ModelLoader, and slot 1 for the TransferModel,
         // filled below; views holds only the main view.
         super.models = new Model[2];
         views = new ViewInterface[1];
         // The loader is given the models array and writes slot 0 only when the starting model
         // connects; when it does not, models[0] stays null, which the null checks on models[0] in
         // this class account for.
         ModelLoader loader = new ModelLoader(this,super.models,myStartModel);
         // run is an ordinary call, so the model exists, or is known to be absent, before any sub
         // view is built.
         loader.run();
         refreshCri = new Vector();

		 // Both loaders create their factories now; createSubView, called by run, registers each
		 // factory, its sub view and its sub model in the tables.
		 ntbkLoader = new NtbkViewLoader(this);
		 treeLoader = new TreeViewLoader(this);

		 ntbkLoader.run();
		 // The tree loader runs after the notebook loader, so the notebook is registered first in
		 // each table.
		 treeLoader.run();
 
         ((Object[])super.models)[1] = new TransferModel(getClientID(),
                                                         getServerHost(),
                                                         markerServer);
         ((TransferModel) super.models[1]).startThread();
 	     setName(EnoviaLanguage.ChangeManagementRB.getString("catletName"));
 	    // Suscribe to the global hookup
	    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.ContextEventListener");
	    // Together with the subscription just above, registers for context and BO events; cleanup
	    // unsubscribes the same two interface names.
	    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.BOListener");

        // The main view; it is the only view, so views[0] is what cleanup removes and what
        // setSubViewVisible lays out again.
        EnovigatorView catletView = new EnovigatorView(false,true,false,true); 
        
        views[0] = catletView;
		// Puts the main view's component into this CATlet; cleanup empties and removes it.
		add(views[0].getGUI());
                		 
	     ECOTrace.println("[ECOCATlet:Main: 8]");
        ECOTrace.println("[ECOCATlet:Main: 9]");
	    
	    // Places each sub view at the position its factory reports; the loaders above must have
	    // run so the factories hold created sub views.
	    if ((EnovigatorView)views[0] != null)
	    {
	       ((EnovigatorView)views[0]).addSubView(ntbkLoader.factory.getViewPosition(),
                                                    ntbkLoader.factory.getSubView());
		   ((EnovigatorView)views[0]).addSubView(treeLoader.factory.getViewPosition(),
                                                    treeLoader.factory.getSubView());
		}			    	    
	    ECOTrace.println("[WICATlet:Main: 10]");

	    ECOTrace.println("ECOCatlet:  Preloading EC and Deliverable types lists");

	    // Preloads the ECO and action type lists on the model, skipped when the starting model did
	    // not connect.
	    if((ECOModel)super.models[0] != null)
	    {
	       ((ECOModel)super.models[0]).getTypes("ENOVIA_AFLAction");
	       ((ECOModel)super.models[0]).getTypes("ENOVIA_ECO");
	    }
		 // Subscribes every registered factory's sub view, after the sub views are in the main
		 // view.
		 subscribeSubViews();
        // The tree and notebook views are read back from the main view only after addSubView has
        // placed them.
        tview = (com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView)(((EnovigatorView)views[0]).getTreeView()); 
        nView = (com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView)(((EnovigatorView)views[0]).getNtbkView());

	    setMenubarVisible(true);
	    setStatusBarVisible(true);
	    displayStatusBarMessage(" ");
	    // Ends the construction feedback: the status message is blanked and the clock hidden
	    // before a final validate.
	    hideRightStatusBarComponent(waitSymbol);
	    validate();
	}      

	// Builds the action / object type / link type triples from the link types
	// found for the given node.

 public ActionTypeLinkStorageArray fillWiLinkTypes(ECOTreeNode theNodeFromTree)
	 {
	   
	   // Each XNode returned by the model holds a flat Nodes list tagged Level 1 (action name), 2
	   // (object type) or 3 (link type); the walk below keeps the last value seen at each level
	   // and stores a triple whenever all three are set.
	   ECOTrace.println("++++++++++  ECOCATlet:  fillWiLinkTypes  ++++++++++", 5);

	   // Stays null when there is no ECOModel.
	   XNode[] xNodesSeq = null;

	   int backLinksNum,nodesNum,i;
	   // Declared outside both loops, so the levels carry over from one XNode to the next.
	   String levelOne = ""; String levelTwo = ""; String levelThree = ""; 

       if((ECOModel)super.models[0] != null)
       {
	      xNodesSeq = ((ECOModel)super.models[0]).getAllLinkTypes(theNodeFromTree);
	   }
	 
	   backLinksNum = xNodesSeq.length;
	   // A new array on every call; with no link types it is returned empty.
	   theRelArray = new ActionTypeLinkStorageArray(0);
	 
	   // Fill in the ActionTypeLinkStorageArray
	 
	   if (backLinksNum > 0)
	   {
	      ECOTrace.println("Number of level ones"+backLinksNum);
	 
	      // Example: Nodes [L1 A, L2 T, L3 x, L3 y, L2 U, L3 z] give (A,T,x), (A,T,y) and (A,U,z):
	      // the L2 U node clears level three, so no triple is stored until z arrives.
	      for (i = 0;  i < backLinksNum;  i++)
	      {
	         if (xNodesSeq[i].Nodes != null)
	         {
	            nodesNum = xNodesSeq[i].Nodes.length;
	   
               for(int j = 0; j < nodesNum; j++)
	            {
	               //Fill in the array of Type-Link Storage
        
                  short leveli = 0;

                  // A null entry keeps level 0, so it changes no level; if all three levels were
                  // already set, the check below stores the current triple again.
                  if (xNodesSeq[i].Nodes[j] != null)
                  {
                     leveli = xNodesSeq[i].Nodes[j].Level;
                  }

		  		  // A new action clears the object type and link type, so no triple is stored
		  		  // until both are seen again under it.
		  		  if ((leveli) == 1)
			      {
                     String action = xNodesSeq[i].Nodes[j].Name;
                     levelTwo = ""; levelThree = "";
                     String[] Names = {action};
                     // translateAlias works on an array, so the name goes in a one-element array
                     // and is read back from slot 0; levels 2 and 3 use the same pattern.
                     VPMNLSUtils.translateAlias(Names);
                     action = Names[0];
					 levelOne = action;
				  }
	              else if ((leveli) == 2)
	              {
                     // Level 2 takes the node's Type rather than its Name, and clears only the
                     // link type so the action is kept.
                     String objectType = xNodesSeq[i].Nodes[j].Type;
                     levelThree = "";
                     String[] Names = {objectType};
                     VPMNLSUtils.translateAlias(Names);
                     objectType = Names[0];
		  	         levelTwo = objectType;
	              }
		          else if ((leveli) == 3)
		          {
                     // Level 3 changes only the link type, so sibling links under the same object
                     // type each yield their own triple.
                     String linkType = xNodesSeq[i].Nodes[j].Name;
                     String[] Names = {linkType};
                     VPMNLSUtils.translateAlias(Names);
                     linkType = Names[0];
		   	         levelThree = linkType;
	              }

                  // A triple is stored only when no level is empty.
                  if ( levelOne.equals("") || levelTwo.equals("") || levelThree.equals("") )
                  {
                     // do nothing
                  }
                  else
                  {
                     ActionTypeLinkStorage oneActionTypeLink = 
		          		                   new ActionTypeLinkStorage
                                                  (levelOne,levelTwo,levelThree);
                     theRelArray.add(oneActionTypeLink);
                  }	        	
              }
	        }
 	   	  }

      // Printed only when at least one link-type XNode came back.
      theRelArray.printArray();	  
      }

      return theRelArray;
   }

 	public void addNotify()
	{
        ECOTrace.println("++++++++++  ECOCATlet:  addNotify()  ++++++++++", 5);
	    super.addNotify();

	    validate();

	}

	public String[] getDeliverableforEc(ECOTreeNode selectedNode)
    {
       // Returns null when no ECOModel exists, that is when the starting model did not connect.
       if((ECOModel)super.models[0] != null)
       {
	      return ((ECOModel)super.models[0]).getDeliverableforEc(selectedNode);
	   }
	   
	   return null;
	}

	public void activate()
	{
        ECOTrace.println("++++++++++  ECOCATlet:  activate()  ++++++++++", 5);
	}
	
	public void deactivate()
	{
        ECOTrace.println("++++++++++  ECOCATlet:  deactivate()  ++++++++++", 5);
	}

	/**
     * Implementation of the ContextEventListener interface.
     * Marks the CATlet as started from a context.
     */
	public void contextSelectedPerformed(ContextEvent contextEvent)
	{
	     ECOTrace.println("++++++++++  ECOCATlet:  contextSelectedPerformed()  ++++++++++", 5);
	     isStartedFromAContext = true;
    }

	public boolean isDirty()
	{
        ECOTrace.println("++++++++++  ECOCATlet:  isDirty()  ++++++++++", 5);
        return ((ECOModel)super.models[0]).isDirty();
	}

  	/**
	 * Asks the user whether to commit; on confirmation commits the session
	 * and, when the commit succeeds, closes the CATlet.
	 */
	public void save()
	{
        ECOTrace.println("++++++++++  ECOCATlet:  save()  ++++++++++", 5);

        // Button index 0 is OK and 1 is Cancel, matching the value compared below.
        String[] buttonsLabels = {BaseLanguage.getWidgetsString("Button_OK"),
                                  BaseLanguage.getWidgetsString("Button_Cancel")};

        Image icon_image = ImageLoader.loadImagefromClassRoot(ChangeMgmtConstants.getString("saveImgName"));
        ImageIcon icon =  new ImageIcon(icon_image);

        int nClick=CATJOvalButtonPane.createCATJOvalButtonPanel( this, buttonsLabels, 0,
                                                                 3, -1,
              EnoviaLanguage.ChangeManagementRB.getString("leaveCommitMsg.DialogItem"), EnoviaLanguage.ChangeManagementRB.getString("saveOnExit")+"?", icon );
   		// Only OK, index 0, commits; any other result leaves the session untouched.
   		if (nClick == 0)
 		{
   	        commitSession();
            // commitSession sets the dirty flag false on success and true on failure, so the
            // CATlet closes only after a successful commit or when there is no model.
            if (getECOModel() == null || !getECOModel().isDirty())
               CommonSupport.closeCATlet(this, false);
    	}
	}

	  public void commitSession()
    {
	    ECOTrace.println("++++++++++  ECOCATlet:  commitSession()  ++++++++++", 5);
   	    // The session commit reports success; the model's dirty flag is then set to the opposite
   	    // of that result.
   	    boolean noError = ENOVGenericSession.saveSession();	
	    System.out.println("noError = "+ noError);
	    
	    if(noError)
	    {
	       if(getECOModel() != null)
	          getECOModel().setIsDirty(false);

           // Success is reported in the status bar; failure only keeps the model dirty, with no
           // message, unlike saveSession.
           displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
	    }
        else
	 	{
	 	   if(getECOModel() != null)
	   	      getECOModel().setIsDirty(true);
	    }
    }

   public void saveSession()
   {
   	   ECOTrace.println("+++++ ECOCATlet.saveSession()+++++",5);
   	   
   	   // The CATlet's view is registered as a listener on the ECOModel before committing.
   	   if((ECOModel)super.models[0] != null)
   	   {
		  ((ECOModel)super.models[0]).addPropertyChangeListener(getView());
	   }
	   
       // On failure the user gets an error message, the model's refreshOK is cleared and it stays
       // dirty; on success the status bar reports it and the dirty flag is cleared.
       if(!ENOVGenericSession.saveSession())
       {
          //Error while saving through commit.
          CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
          ((ECOModel)super.models[0]).refreshOK = false;
	 	  ((ECOModel)super.models[0]).setIsDirty(true);
       }
       else
       {
    	  displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
	 	  ((ECOModel)super.models[0]).setIsDirty(false);
       }
   }

   public void cutIt(ECOTreeNode node)
   {
      ECOTrace.println("[++++++++++  ECOCATlet:  cutIt() ACTUAL CUTTING TO TAKE PLACE ++++++++++]");
      // The actual delete of a cut node; the cut command handler itself does not touch the model.
      if((ECOModel)super.models[0] != null)
      {
        ((ECOModel)super.models[0]).deleteEco(node);
      }     
   }

   	/**
	 * Perform any cleanup operations upon termination of a Catlet.  What we need to do here is
     * anything that would cause the Catlet to leak.
	 */
	public void cleanup()
	{
	   ECOTrace.println("++++++++++  ECOCATlet:  cleanup()  ++++++++++", 5);

      // Detaches the main view from the ECOModel before the references are dropped.
      if (super.models[0] != null)
         ((ModelAbstract)super.models[0]).removePropertyChangeListener(views[0]);

	    // Unsubscribe to the global hookup
	    Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.ContextEventListener");
	    // Unsubscribes the same two interfaces the constructor subscribed.
	    Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.BOListener");
	    
		// Each factory unsubscribes and disposes its own sub view before the main view's GUI is
		// emptied and removed.
		Enumeration keys = mySubViewFactories.elements();
		ECOSubPanelFactory subPFo = null;
		while (keys.hasMoreElements())
		{
			subPFo = (ECOSubPanelFactory)keys.nextElement();
			subPFo.unsubscribeSubView();
			subPFo.disposeSubView();
		}
	    ((Container)views[0].getGUI()).removeAll();
        remove(views[0].getGUI());
	    // Removes this CATlet as a publisher from the global hookup.
	    Hookup.getGlobalHookup().removePublisher(this);

		// After this point the sub view, sub model and factory tables and the models array are
		// null, so cleanup must be the last call made on the CATlet.
		mySubViews.clear();
		mySubViews = null;
		mySubModels.clear();
		mySubModels = null;
		
		tview = null;
 	    nView = null;
 	    enovView = null;
		propSupport = null;
	  
	    super.models = null;
	    views = null;
		mySubViewFactories.clear();
		mySubViewFactories = null;
		graph = null;
		// Only exists if initGraph was called.
		if (grcatlet != null)
		   grcatlet.cleanup();
		grcatlet = null;
		layoutsVector = null;
		myLogonEvent = null;
		_qdialog = null;
		srchCtrl = null;
		myStartModel = null;
		selectedNodes = null;
     	sd = null;
	    refreshCri = null;
 	    myStartModel = null;
	}


  	/**
	 * Retrieve the ECOModel instance.
     *
	 * @return The ECOModel instance.
     *
	 */
    public ECOModel getECOModel()
    {
      	ECOTrace.println("++++++++++  ECOCATlet:  getECOModel()  ++++++++++", 5);
        // Null when the starting model did not connect, so callers that dereference the result
        // assume a connected start.
        return (ECOModel)super.models[0];
    }

    public StartingModel getStartModel()
    {
      	ECOTrace.println("++++++++++  ECOCATlet:  getStartModel()  ++++++++++", 5);
        // Null when ModelLoader found no connection; the trace records that, but the null is still
        // returned.
        if(myStartModel == null)
        {
           ECOTrace.println("*******The starting model is null **********");           
        }
        return myStartModel;
    }
     
    /**
     *  Add a SubView to a Collection object, using the class name as index
     *
     *  @param  subView   the vpmApplicationSubView we are adding to our Collection
     *
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView
     *  @see com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView
     *
     */
    protected final synchronized void addSubView(vpmApplicationSubView subView)
    {
            ECOTrace.println("++++++++++  ECOCATlet:  addSubView()  ++++++++++", 5);
            // Keys are fully qualified class names, so getSubModel and getSubView string lookups
            // must use names like "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel".
            // The first registration of a class wins and later ones are ignored.
            String key = subView.getClass().getName();
	    if ( !mySubViews.containsKey(key) )
            mySubViews.put(key, subView);
	}


    /**
     *  Return a SubView from the Collection of SubViews referenced by the
     *  String passed in.
     *
     *  @param   key The name of the SubView to return (the string based name)
     *  @return	 <code >vpmApplicationSubView</code> The vpmApplicationSubView to return
     *
     */
    public final synchronized vpmApplicationSubView getSubView(String key)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubView(String)  ++++++++++", 5);
        // Unknown keys return null; the key is the full class name used by addSubView.
        vpmApplicationSubView subView = (vpmApplicationSubView)mySubViews.get(key);
        return subView;
    }


    /**
     *  Return a SubView from the Collection of SubViews referenced by the
     *  class object passed in.
     *
     *  @param   key The name of the SubView to return (the class based name)
     *  @return	 <code >vpmApplicationSubView</code> The vpmApplicationSubView to return
     *
     *
     *  @see     java.lang.Class
     */
    public final synchronized vpmApplicationSubView getSubView(Class key)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubView(Class)  ++++++++++", 5);
        // Uses the class's full name, the same key addSubView stores.
        return getSubView(key.getName());
    }


    /**
     *  Returns the complete Collection of all SubViews registered with this
     *  CATlet
     *
     *  @return   Array of vpmApplicationSubViews   An array of all registered vpmApplicationSubViews
     */
    public final vpmApplicationSubView[] getSubViews()
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubViews()  ++++++++++", 5);
        Enumeration e = null;
        vpmApplicationSubView[] views = null;
        int size;

        // Only the enumeration and the size are taken under the lock; the array is filled outside
        // it, in Hashtable enumeration order, not registration order.
        synchronized(this)
        {
            e = mySubViews.elements();
            size = mySubViews.size();
        }

        views  = new vpmApplicationSubView[size];
        int i =0;
        while (e.hasMoreElements())
        {
            views[i++] = (vpmApplicationSubView)e.nextElement();
        }

        return views;
    }


    /**
     *  Returns all the SubView names as a String array
     *
     *  @return   String[] An array of the SubView names
     */
    public final String[] getSubViewsNames()
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubVeiwsNames()  ++++++++++", 5);

        Enumeration e = null;
        String[] names = null;
        int size;

        synchronized(this)
        {
            e = mySubViews.elements();
            size = mySubViews.size();
        }

        names = new String[size];

        int i =0;
            
        while (e.hasMoreElements())
        {
            // Titles come out in the same enumeration order as getSubViews.
            names[i++] = ((vpmApplicationSubView)e.nextElement()).getTitle();
        }

        return names;
    }

    /**
     * Modifies the visibility of a SubView
     *
     * @param   title   The title of the SubView to change visibility
     * @param   visible True if the SubVeiw should be visible, false otherwise
     *
     *
     */
    public final void setSubViewVisible(String title, boolean visible)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  setSubViewVisible()  ++++++++++", 5);

        Enumeration e = null;
        vpmApplicationSubView view = null;

        synchronized(this)
        {
            e = mySubViews.elements();
        }

        while(e.hasMoreElements())
        {
            view = (vpmApplicationSubView)e.nextElement();
            // A null title matches nothing; only the first sub view with an equal title changes,
            // then the main view updates its layout.
            if (title != null && view != null && title.equals(view.getTitle()))
            {
                ((JComponent)view).setVisible(visible);
                ((VpmApplicationView)views[0]).updateLayout();
                break;
            }
        }
    }

    /**
     *  Add a SubView factory to a Collection object, using the class name as index.
     *
     *  @param  subViewFactory the ECOSubPanelFactory that is registered as plug to set a SubView
     *          in this Catlet
     *
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubPanelFactory
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubPanelFactory
     *
     */

	protected final synchronized void addSubViewFactory(ECOSubPanelFactory subViewFactory)
    {
            ECOTrace.println("++++++++++  ECOCATlet:  addSubViewFactor()  ++++++++++", 5);
            // A null factory is given the empty key.
            String key = "";
            if((subViewFactory != null)&&(subViewFactory.getClass()!=null))
            {
               key =subViewFactory.getClass().getName();
            }
			// The first factory registered under a class name wins; later ones are ignored.
			if ( !mySubViewFactories.containsKey(key) )
            mySubViewFactories.put(key,subViewFactory);
	}	


  	/**
     *  Add a SubModel to a Collection object, using the class name as index
     *
     *  @param   subModel   a vpmApplicationSubModel
     *
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel
     *  @see com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel
     *  @see com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel
     *
     */
    protected final synchronized void addSubModel(vpmApplicationSubModel subModel)
    {
            ECOTrace.println("++++++++++  ECOCATlet:  addSubMode()  ++++++++++", 5);
            String key = subModel.getClass().getName();
            // As with sub views, the first sub model of a class wins.
            if ( !mySubModels.containsKey(key) )
                mySubModels.put(key,subModel);
	}

    protected void createSubView(ECOSubPanelFactory factory)
    {
		ECOTrace.println("++++++++++  ECOCATlet:  createSubView() ++++++++++", 5);
        // Registers the factory, lets it create its sub view, then registers that sub view and, if
        // the factory supplies one, its sub model; the factory table is what subscribeSubViews and
        // cleanup walk.
        addSubViewFactory(factory);
        factory.createSubView();
        addSubView(factory.getSubView());
        if(factory.getSubModel() != null)
            addSubModel(factory.getSubModel());  
    }

    /**
     *  Return a SubModel from the Collection of SubModels referenced by the
     *  String passed in.
     *
     *  @param   key The name of the SubModel to return (the string based name)
     *  @return	 <code >vpmApplicationSubModel</code> The vpmApplicationSubModel to return
     *
     */
    public final synchronized vpmApplicationSubModel getSubModel(String key)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubModel(String)  ++++++++++", 5);
        // Unknown keys return null, and the handlers here cast the result straight to
        // ECOTreeSubModel or ECONtbkSubModel.
        return (vpmApplicationSubModel)mySubModels.get(key);
    }


    /**
     *  Return a SubModel from the Collection of SubModels referenced by the
     *  class object passed in.
     *
     *  @param   key The name of the SubModel to return (the class based name)
     *  @return	 <code >vpmApplicationSubModel</code> The vpmApplicationSubModel to return
     *
     *  @see     java.lang.Class
     */
    public final synchronized vpmApplicationSubModel getSubModel(Class key)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  getSubModel(Class)  ++++++++++", 5);
        // Same full-class-name key as addSubModel.
        return getSubModel(key.getName());
    }

  
    private void subscribeSubViews()
    {
       ECOTrace.println("++++++++++  ECOCATlet:  subscribeSubViews()  ++++++++++", 5);
       
       Enumeration e = null;

	   ECOSubPanelFactory subPFo = null;

        synchronized(this)
        {
		   // The enumeration is taken under the lock and walked outside it; each factory
		   // subscribes its own sub view.
		   if (mySubViewFactories != null)
			   e = mySubViewFactories.elements();
        }

        while (e.hasMoreElements())
        {
            subPFo = (ECOSubPanelFactory)e.nextElement();
            subPFo.subscribeSubView();
        }
    }

	protected void saveEcoCopy(ChangeMgmtPersistenceEvent event)
	{
	   // Copies the ECO held by the tree sub model's copy node, or its current node when no copy
	   // node is set, into a new node, lets the user choose attributes in ECOCopySelector, and
	   // saves the chosen sequence through ECOModel.saveEcoVer with ecCopy set.
	   ECOTrace.println("++++++++++  ECOCATlet:  copyEco()  ++++++++++", 5);

	   // event.getPersistenceObject() should return a single node containing the data about the ES

	   ECOTreeNode theESNode = event.getPersistenceObject();

	   // Get the current node in the ECOTreeSubModel:

	   ECOTreeSubModel treeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	   EnovigatorNode currentNode = treeSubModel.getEcoCopyNode();

	   // fall back to the current node when no copy node is set
	   if (currentNode == null)
	   {
			currentNode = treeSubModel.getCurrentNode();
	   }


	   // The new editable node takes the source node's UUID, and the incoming persistence node's
	   // Ref is set to that same UUID, tying both to the source.
	   Node currentNodeObj = currentNode.getNode();

	   ECOTreeNode editableNode = new ECOTreeNode("ENOVIA_ECO");
	   ((EnovigatorNode) editableNode).getNode().UUID = currentNodeObj.UUID;
	   ((EnovigatorNode) theESNode).getNode().Ref = currentNodeObj.UUID;

	   // loop through each attr of the currentNode and fill the editableNode
	   if (currentNodeObj.AttributeList != null)
	   {
			String currentAttrName = "";
			// Each attribute is copied by name as a string; a source with attributes V_name and
			// V_user yields two addNewAttribute calls carrying their string values.
			for (int i=0 ; i<currentNodeObj.AttributeList.length ; i++)
			{
	 
				currentAttrName = currentNodeObj.AttributeList[i].Name;
	 
				ECOTrace.println("    ATTR("+i+") - Name ["+currentAttrName+"]Copying Value "+currentNode.getStringValue(currentAttrName));

				editableNode.addNewAttribute(currentNodeObj.AttributeList[i].Name, currentNode.getStringValue(currentAttrName));
			}
	 			
	   }

	   ((EnovigatorNode) editableNode).setName(currentNode.getName());

	   ECOModel ecoModel = (ECOModel) super.models[0];

       editableNode.dump(); 
       theESNode.dump();

       //open the copy selector dailog
	   Hashtable attributeTable = new Hashtable();
       // The count of attributes that must always be copied comes from the bundle, and keys
       // NewVersion_mustCopy.0 up to count minus one name them; a count of 3 puts the labels of
       // .0, .1 and .2 in the table with empty values. A non-numeric count throws before the
       // dialog opens.
       int mustCopyNumEntries = Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NewVersion_mustCopy.NumEntries"));

	   String[] mustCopy = new String[mustCopyNumEntries];


	   for(int i = 0; i < mustCopyNumEntries; i++)
	   {
          attributeTable.put(EnoviaLanguage.ChangeManagementRB.getString("NewVersion_mustCopy."+i),"");
	   }							 			

	   try
	   {
		  // The selector's nodeseq is read right after construction: null takes the cancel branch,
		  // otherwise it holds the nodes to save.
		  ECOCopySelector ecoCopySelector = new ECOCopySelector(this,
																editableNode,
																theESNode,
																treeSubModel,
																attributeTable);
		  ECOTrace.println("Copy sel opened");
	
		  // The sequence is only dumped here; it is passed whole to the model.
		  if (ecoCopySelector.nodeseq != null)
		  {
			 ECOTrace.println("Copy sel opened, to model");
			 ECOTreeNode theNodeFromCopy = (ECOTreeNode) ecoCopySelector.nodeseq.elementAt(0);

			 for(int i=0; i < ecoCopySelector.nodeseq.size();i++)
			 {
				((ECOTreeNode)ecoCopySelector.nodeseq.elementAt(i)).dump();
			 }	  
	
					  	ECOTrace.println("Finished processing the node, sending the seq to the model", 5);
		
						// invoke a save on the model
						ecoModel.ecCopy = true;
						// The model's ecCopy flag is set just before this call; saveEcoVer uses
						// the same model method with ecVersion set instead.
						ecoModel.saveEcoVer(ecoCopySelector.nodeseq);
						// Fire event to disable the transfer and copy commands
						ecoModel.fireCopyFlagReset(false);
						// The waiting cursor is hidden only on this save path.
						CommonSupport.hideWaitingCursor();
					}
				else
				{
					// A cancelled copy fires the copy flag reset with true, where a completed copy
					// fires it with false.
					ECOTrace.println("Copy sel opened, to cancel");
					ecoModel.fireCopyFlagReset(true);
    			}
		   }
		   catch(Exception e)
		   {
				// Any failure is printed and logged; the copy flag is not reset and the cursor is
				// left as it was.
				e.printStackTrace();
				EnovLogger.exception(this, e, "Exception in WICopySelector");
		   }

	}

	protected void saveEcoVer(ChangeMgmtPersistenceEvent event)
	{
	   // Same flow as saveEcoCopy with three differences: the source is always the tree's current
	   // node, the selector gets an extra true argument, and a cancelled dialog fires nothing.
	   ECOTrace.println("++++++++++  ECOCATlet:  versioningEco()  ++++++++++", 5);

	   // event.getPersistenceObject() should return a single node containing the data about the ES

	   ECOTreeNode theESNode = event.getPersistenceObject();

	   // Get the current node in the ECOTreeSubModel:
	   
	   ECOTreeSubModel treeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	   // No copy-node fallback here; the current node is the version source.
	   EnovigatorNode currentNode = treeSubModel.getCurrentNode();

	   Node currentNodeObj = currentNode.getNode();

	   ECOTreeNode editableNode = new ECOTreeNode("ENOVIA_ECO");
	   ((EnovigatorNode) editableNode).getNode().UUID = currentNodeObj.UUID;
	   ((EnovigatorNode) theESNode).getNode().Ref = currentNodeObj.UUID;

	   // loop through each attr of the currentNode and fill the editableNode
	   if (currentNodeObj.AttributeList != null)
	   {
			String currentAttrName = "";
			for (int i=0 ; i<currentNodeObj.AttributeList.length ; i++)
			{
	 
				currentAttrName = currentNodeObj.AttributeList[i].Name;
	 
				System.out.println("    ATTR("+i+") - Name ["+currentAttrName+"]Copying Value "+currentNode.getStringValue(currentAttrName));

				editableNode.addNewAttribute(currentNodeObj.AttributeList[i].Name, currentNode.getStringValue(currentAttrName));
			}
	 			
	   }

	   ((EnovigatorNode) editableNode).setName(currentNode.getName());

	   ECOModel ecoModel = (ECOModel) super.models[0];

       editableNode.dump(); 
       theESNode.dump();

       //open the copy selector dailog
	   Hashtable attributeTable = new Hashtable();
       // Same bundle-driven list of mandatory attributes as in saveEcoCopy.
       int mustCopyNumEntries = Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NewVersion_mustCopy.NumEntries"));

	   String[] mustCopy = new String[mustCopyNumEntries];


	   for(int i = 0; i < mustCopyNumEntries; i++)
	   {
          attributeTable.put(EnoviaLanguage.ChangeManagementRB.getString("NewVersion_mustCopy."+i),"");
	   }							 			

	   try
	   {
		  // Differs from the copy call only by the trailing true argument.
		  ECOCopySelector ecoCopySelector = new ECOCopySelector(this,
																editableNode,
																theESNode,
																treeSubModel,
																attributeTable,true);
	
		  if (ecoCopySelector.nodeseq != null)
		  {
			 ECOTreeNode theNodeFromCopy = (ECOTreeNode) ecoCopySelector.nodeseq.elementAt(0);

			 for(int i=0; i < ecoCopySelector.nodeseq.size();i++)
			 {
				((ECOTreeNode)ecoCopySelector.nodeseq.elementAt(i)).dump();
			 }	  
	
						ECOTrace.println("Finished processing the node, sending the seq to the model", 5);
		
						// invoke a save on the model

						ecoModel.ecVersion = true;
						// The model's ecVersion flag is set just before this call, where
						// saveEcoCopy sets ecCopy.
						ecoModel.saveEcoVer(ecoCopySelector.nodeseq);

						
						// Clears the notebook view's static version flag once the version is
						// handed to the model.
						ECONtbkView.setIsVersion(false);					

                 
						CommonSupport.hideWaitingCursor();

    			}
		   }
		   catch(Exception e)
		   {
				// Failures are printed and logged with the same message text as the copy path.
				e.printStackTrace();
				EnovLogger.exception(this, e, "Exception in WICopySelector");
		   }
	
	}


   protected void sortEco(ChangeMgmtCommandEvent event)
   {
    // Fills the notebook's sort panel from the tree root and wires its controls: radios and combos
    // update shared fields, and the OK button turns the chosen criteria into SortFilter entries
    // and sorts the tree view.
    ECOTrace.println("++++++++++  ECOCATlet:  sortEco()  ++++++++++", 5);

    ECONtbkSubModel currentNtbkSubModel = (ECONtbkSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

    ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	 
	 // Every call starts from ascending.
	 direction = true;
	 // The ECONtbkView class is loaded once and cached in a static field; the lookup then uses its
	 // full name like any other getSubView call.
	 nView = (com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView)(getSubView(ecoNtbkViewClass == null ?
	     (ecoNtbkViewClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView")) :
	     ecoNtbkViewClass));
	 // Kept in RootNode so getSort, run later from the OK listener, sorts from the same root.
	 RootNode =(ECOTreeNode)currentTreeSubModel.getRoot();
	   
     nView.setSortView(RootNode);
	 // Number of sort rows, from the resource bundle; a non-numeric value throws here.
	 int sNo = Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NumPanels"));
	 
	
	 for(int i=0; i<sNo ; i++)
		 {		
		  // A new array is made on each pass, so the one left in the field has NumPanels slots;
		  // the listeners read the field when they fire, so they all see that last array.
		  sortCriteria = new String[sNo];
		  // After the loop l equals NumPanels minus one; with 3 rows it is 2, so any combo change
		  // rereads CBox[0] to CBox[2].
		  l=i;
		  // The radio listeners only set the direction field; the OK listener reads each row's
		  // ascending radio directly.
		  nView.GRascRadios[i].addActionListener(new ActionListener()
			  {
			  public void actionPerformed(ActionEvent ae)
			  {
				  direction = true;
			  }
			  });
		  
		 nView.GRdescRadios[i].addActionListener(new ActionListener()
			  {
			  public void actionPerformed(ActionEvent ae)
			  {
				  direction = false;
				  
			  }
			  });
		  
		  
		 nView.CBox[i].addActionListener(new ActionListener()
		 
			  {
			  public void actionPerformed(ActionEvent ae)
			  {
				// Rebuilds every criterion slot from the current combo selections, not just the
				// slot of the combo that fired.
				for(int i= 0;i<=l;i++)
				 {
				    Object tempObj = nView.CBox[i].getSelectedItem();    
				    sortCriteria[i] = (String)tempObj;
				 }
			  }
			 });
	 }
	 
      nView.SortOK.addActionListener(new ActionListener()
	  {
		  public void actionPerformed(ActionEvent ae)
		  {
 			  // Starts empty and grows by one filter per usable row, in row order.
 			  SortFilter[] sort = new SortFilter[0];
 			  
 	
			  CommonSupport.showWaitingCursor();
			  for (int i = 0; i < sortCriteria.length; i++)
			  {
				  // Rows with no selection or an unmapped label give a null alias and are skipped;
				  // rows [label 1 ascending, null, label 4 descending] give [V_name ascending,
				  // V_status descending].
				  if(getSortAlias(sortCriteria[i]) != null)
				  {
					  // Direction comes from the row's own ascending radio, so each row sorts its
					  // own way.
					  direction = nView.GRascRadios[i].isSelected();
					  SortFilter s = new SortFilter(getSortAlias(sortCriteria[i]),direction);
					  sort = add(sort,s); 
				  }
			  }
			  getSort(sort);
			  CommonSupport.hideWaitingCursor();
		  }
	  });
	 
   }	

 private String getSortAlias(String value)
 {
    // Maps the four localized combo labels Combo_box.1 to .4 to V_name, V_user, V_creator and
    // V_status; a null value or an unmatched label returns null.
    ECOTrace.println("++++++++++  ECOCATlet:  getSortAlias()  ++++++++++", 5);
	  String str =null;
 	  if(value != null)
	  {
		if ( value.equals(EnoviaLanguage.ChangeManagementRB.getString
		        ("Combo_box.1")))
		   str = "V_name";
		else if ( value.equals(EnoviaLanguage.ChangeManagementRB.getString
		        ("Combo_box.2")))
		   str = "V_user";
		else if ( value.equals(EnoviaLanguage.ChangeManagementRB.getString
		        ("Combo_box.3")))
		   str = "V_creator";
		else if ( value.equals(EnoviaLanguage.ChangeManagementRB.getString
		        ("Combo_box.4")))
		   str = "V_status";
		else if(value =="End Date")
		   str = "V_end_date";
		else return null;  
	   }
 	  return str;
 }
 	
 private void getSort(SortFilter[] cFilter)
 {
    ECOTrace.println("++++++++++  ECOCATlet:  getSort()  ++++++++++", 5);
 		// Sorts from the root captured by sortEco, with the filters in row order.
 		ECOTreeNode returnRoot = RootNode;
		tview.sortTree(returnRoot,cFilter);
 }
 	
 private SortFilter[] add(SortFilter[] vals, SortFilter val2)
 {
    ECOTrace.println("++++++++++  ECOCATlet:  SortFilter: add()  ++++++++++", 5);
	// Copy-and-append: an array of 2 filters becomes a new array of 3 with the new filter at index
	// 2; the input array is not changed.
	int len = vals.length;
	SortFilter[] tmp = new SortFilter[len + 1];
	System.arraycopy(vals, 0, tmp, 0, len);
	tmp[len] = val2;
	return tmp;
}

	protected void saveEco(ChangeMgmtPersistenceEvent event)
	{
	   ECOTrace.println("++++++++++  ECOCATlet:  saveEco()  ++++++++++", 5);


	   // event.getPersistenceObject() should return a single node containing the data about the ES

	   ECOTreeNode theESNode = event.getPersistenceObject();
	   // Call the model saveEco so it creates an ES

	   ((ECOModel)super.models[0]).saveEco(theESNode);

	}

    protected void updateEco(ChangeMgmtPersistenceEvent event)
    {
       // When the notebook reports that a sheet-mode row was edited, that row's tree node is the
       // update target; otherwise the tree's current node is. updateDeliv, updateResp and
       // updateEffectivity choose the same way.
       ECOTrace.println("++++++++++  ECOCATlet:  updateEco()  ++++++++++", 5);

       ECOTreeNode node = event.getPersistenceObject();

       ECOTreeSubModel theTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    
       // Get the current node in the ECOTreeSubModel and send it back when new data set comes in:
    
       if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
       {
          ((ECOModel)super.models[0]).updateEco(node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
       }
       else
       {
          ECOTreeNode treenode = theTreeSubModel.getCurrentNode();
          ((ECOModel)super.models[0]).updateEco(node, treenode);
       }
     
    }    
 

    protected void addExistingWi(ChangeMgmtCommandEvent event)
    {
      ECOTrace.println("+++++ ECOCATlet:addExistingWi() +++++",5);

      // The command node is retyped, both type and derived type, as ENOVIA_AFLAction so it is
      // saved as a deliverable through the array overload of saveDeliv.
      ECOTreeNode theNTWrapperNode = event.getCommandObject();
      
      ((EnovigatorNode) theNTWrapperNode).setType("ENOVIA_AFLAction");
      ((EnovigatorNode) theNTWrapperNode).setDerivedType("ENOVIA_AFLAction");

      ECOTreeNode[] thetreeNodeSeq = new ECOTreeNode[1];
      thetreeNodeSeq[0] = theNTWrapperNode;

      // The array overload passes false as the last argument to ECOModel.saveDeliv, while the
      // event overload passes true.
      saveDeliv(thetreeNodeSeq);

     
    }


    protected void saveDeliv(ChangeMgmtPersistenceEvent event)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  saveDeliv()  ++++++++++", 5);
       ECOTreeNode node = event.getPersistenceObject();

       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;

       // Without a tree sub model the ECO stays null and is still passed to the model.
       if ( currentTreeSubModel != null)
       {
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       //
       // Now send them to the model along w/ the eco
       //

       ECOTreeNode[] nodeList = new ECOTreeNode[1];
       nodeList[0] = node;
       ((ECOModel)super.models[0]).saveDeliv(nodeList, theCurrentEco, true);
    }



    protected void saveDeliv(ECOTreeNode[] thetreeNodeSeq)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  saveDeliv()  ++++++++++", 5);


       ECOTreeNode theOneToSend = new ECOTreeNode("ENOVIA_AFLAction");
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       // The deliverables attach to the tree sub model's current ECO.
       ECOTreeNode theCurrentEco = currentTreeSubModel.getCurrentEco();
       //
       // Now send them to the model along w/ the eco
       //

       ((ECOModel)super.models[0]).saveDeliv(thetreeNodeSeq,theCurrentEco, false);
    }

    protected void updateDeliv(ChangeMgmtPersistenceEvent event)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  updateDeliv()  ++++++++++", 5);

       // Same target choice as updateEco: the edited sheet row's node or the tree's current node.
       ECOTreeNode node = event.getPersistenceObject();

       ECOTreeSubModel theTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    
       // Get the current node in the ECOTreeSubModel and send it back when new data set comes in:
    
       if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
       {
          ((ECOModel)super.models[0]).updateDeliv(node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
       }
       else
       {
          ECOTreeNode treenode = theTreeSubModel.getCurrentNode();
          ((ECOModel)super.models[0]).updateDeliv(node, treenode);
       }
     
    }  
       
    protected void saveLink(ChangeMgmtPersistenceEvent event)
    {
       // Sends the model a three-node array: the tree's current node, the query-selected node, and
       // a link node typed by the selected node's V_link_type value.
       ECOTrace.println("++++++++++  ECOCATlet:  saveLink  ++++++++++", 5);
   
       ECOTreeNode thewiNode = event.getPersistenceObject();
       ECOTreeNode thlinkNode = null;
       
       if ( thewiNode != null )
       {
          // The selected node takes the UUID of selectedObjectNode, set by returnQueryResult from
          // the query dialog.
          thlinkNode = new ECOTreeNode(((EnovigatorNode) thewiNode).getValue("V_link_type"));
   
          ((EnovigatorNode) thewiNode).setUUID(((EnovigatorNode) selectedObjectNode).getUUID());
       }

       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       // Unlike the other save methods this uses getCurrentNode, not getCurrentEco.
       ECOTreeNode theCurrentEco = null;

       if ( currentTreeSubModel != null )
       {
          theCurrentEco = currentTreeSubModel.getCurrentNode();
       }

       // The order is fixed: index 0 the current node, 1 the selected node, 2 the link node; with
       // a null persistence object, slots 1 and 2 are null.
       ECOTreeNode [] TreeNode = new ECOTreeNode[3];

       // Fill in the ECO node
       TreeNode[0] = theCurrentEco;
       TreeNode[1] = thewiNode;
       TreeNode[2] = thlinkNode;

       ECOTrace.println("[ECOCATlet: invoking saveLink on ECOModel]");
	   
       ((ECOModel)super.models[0]).saveLink(TreeNode);
 
    }
	
protected void saveResp(ChangeMgmtPersistencePlusEvent event)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  saveResp()  ++++++++++", 5);

       // The event carries several nodes; all are saved against the tree's current ECO, which is
       // null without a tree sub model.
       ECOTreeNode[] node = event.getPersistenceObject();
       
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;

       if ( currentTreeSubModel != null )
       {
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       ((ECOModel)super.models[0]).saveResp(theCurrentEco,node);
       
    }

    protected void updateResp(ChangeMgmtPersistencePlusEvent event)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  updateResp()  ++++++++++", 5);
    
       ECOTreeNode[] node = event.getPersistenceObject();
       
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;

       if ( currentTreeSubModel != null )
       {
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       // The update receives the current ECO, the edited nodes and the target, chosen as in
       // updateEco.
       if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
       {
          ((ECOModel)super.models[0]).updateResp(theCurrentEco,node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
       }
       else
       {    
          ECOTreeNode treenode = currentTreeSubModel.getCurrentNode();
          ((ECOModel)super.models[0]).updateResp(theCurrentEco,node,treenode);
       }
     
    }  

    protected void saveEffectivity(ECOTreeNode[] thetreeNodeSeq)
    {
       // Hands the effectivity nodes, built by returnQueryResult, and the current ECO to the
       // model.
       ECOTrace.println("++++++++++  ECOCATlet:  saveEffectivity()  ++++++++++", 5);
       
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;

       if ( currentTreeSubModel != null )
       {
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       //
       // Now send them to the model along w/ the eco
       //
       
       ((ECOModel)super.models[0]).saveEffectivity(theCurrentEco,thetreeNodeSeq);      
    }

	protected void saveRelatedECO(ECOTreeNode[] thetreeNodeSeq)
	{
	   // As saveEffectivity, for related-ECO nodes built by returnQueryResult.
	   ECOTrace.println("++++++++++  ECOCATlet:  saveRelatedECO()  ++++++++++", 5);

	   ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

	   ECOTreeNode theCurrentEco = null;
	   
	   if ( currentTreeSubModel != null )
	   {
		  theCurrentEco = currentTreeSubModel.getCurrentEco();
	   }

	   //
	   // Now send them to the model along w/ the eco
	   //
		  
		((ECOModel)super.models[0]).saveRelatedECO(theCurrentEco, thetreeNodeSeq);
     
	}

    protected void updateEffectivity(ChangeMgmtPersistenceEvent event)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  updateEffectivity()  ++++++++++", 5);

        ECOTreeNode node = event.getPersistenceObject();
	      
        // Unlike updateEco, this also checks that the notebook sub model exists before asking
        // whether a sheet row was edited.
        ECOTreeSubModel theTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    
        // Get the current node in the ECOTreeSubModel and send it back when new data set comes in:
   
         if ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel") != null
             && ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
				((ECOModel)super.models[0]).updateEffectivity(node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
			else
				{
				ECOTreeNode treenode = theTreeSubModel.getCurrentNode();
				((ECOModel)super.models[0]).updateEffectivity(node, treenode);
				}

    }
         
  protected void saveAffObj(ECOTreeNode[] thetreeNodeSeq)
    {
       // Affected-object nodes from returnQueryResult are saved against the current ECO.
       ECOTrace.println("++++++++++  ECOCATlet:  saveAffObj()  ++++++++++", 5);
       
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;
       if (currentTreeSubModel != null)
       {
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       //
       // Now send them to the model along w/ the eco
       //
       
       ((ECOModel)super.models[0]).saveAffObj(theCurrentEco,thetreeNodeSeq);      
    }

    protected void updateAttach(ChangeMgmtPersistenceEvent event)
    {
         ECOTrace.println("++++++++++  ECOCATlet:  updateAttach()  ++++++++++", 5);

         ECOTreeNode node = event.getPersistenceObject();
      
         ECOTreeNode theCurrentEco=null;

         // The ECO owning the attachment is stored in the model's parentEco before the update.
         ECOTreeSubModel theTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

         ECOTreeNode treenode = theTreeSubModel.getCurrentNode();

		 // With a sheet-row edit the current tree node's parent is taken as the ECO; otherwise its
		 // grandparent, as for a path ECO > wrapper > attachment with the attachment current.
		 if ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel") != null
		     && ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
		    {
			  theCurrentEco = (ECOTreeNode)((DefaultMutableTreeNode)treenode).getParent();
			}
			else
			{
			  theCurrentEco =(ECOTreeNode) ((DefaultMutableTreeNode)treenode).getParent().getParent();
			}

      
         ((ECOModel)super.models[0]).parentEco = theCurrentEco;

         // The target node follows the same sheet-row rule as updateEco.
         if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
         {
               ((ECOModel)super.models[0]).updateAttach(node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
         }
         else
         {

            ((ECOModel)super.models[0]).updateAttach(node, treenode);
         }


    } 
  
  	protected void updateAffObj(ChangeMgmtPersistenceEvent event)
    {
		 ECOTrace.println("++++++++++  ECOCATlet:  updateAffObj()  ++++++++++", 5);

		 // Same as updateAttach, but a null current node or an absent parent leaves parentEco
		 // null.
		 ECOTreeNode node = event.getPersistenceObject();
		 
         ECOTreeNode theCurrentEco = null;
		 ECOTreeSubModel theTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	
		 ECOTreeNode treenode = theTreeSubModel.getCurrentNode();

		 if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
		 {
			if (treenode != null)
			   theCurrentEco = (ECOTreeNode)((DefaultMutableTreeNode)treenode).getParent();
		 }
		 else
		 {
			if (treenode != null)
			   if (((DefaultMutableTreeNode)treenode).getParent() != null)
				  theCurrentEco = (ECOTreeNode)((DefaultMutableTreeNode)treenode).getParent().getParent();
		 }

		 ((ECOModel)super.models[0]).parentEco = theCurrentEco;

		 if (((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getWasSheetModeRowEdited())
		 {
	 		((ECOModel)super.models[0]).updateAffObj(node,((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).getSelectedRowTreeNode());
		 }
		 else
		 {
	   
   			((ECOModel)super.models[0]).updateAffObj(node, treenode);
		 }


	} 
    
    protected void saveAttach(ECOTreeNode[] thetreeNodeSeq)
    {
       ECOTrace.println("++++++++++  ECOCATlet:  saveAttach()  ++++++++++", 5);
       
       ECOTreeNode theOneToSend = new ECOTreeNode("ENOVIA_AFLAttachement");
       ECOTreeSubModel currentTreeSubModel = (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

       ECOTreeNode theCurrentEco = null;
       
       if ( currentTreeSubModel != null )
       {
          // Here nothing is sent when no current ECO is found.
          theCurrentEco = currentTreeSubModel.getCurrentEco();
       }

       //
       // Now send them to the model along w/ the eco
       //

       if ( theCurrentEco != null ) 
       {
          ((ECOModel)super.models[0]).saveAttach(theCurrentEco,thetreeNodeSeq);
       }
       
    }
   
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  ecoTreeNodeSelected()  ++++++++++", 5);

        ECOTreeNode selectedNode = e.getSelectedNode();

        // Children load on demand when the node is not yet populated or has no children, so a node
        // still empty after loading is loaded again at the next selection.
        if (selectedNode != null && (!selectedNode.isPopulated() || ((DefaultMutableTreeNode)selectedNode).getChildCount() == 0))
           getSubobjects(selectedNode);

		// Remembered in the static field so setTreeNode can select it again.
		currentTreeNode = selectedNode;
        ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDisplayNode(selectedNode);
    }

    public void ecoTreeMultiNodeSelected(ECOTreeMultiSelectionEvent e)
    {
        // Marks the multiple selection valid only when every selected node resolves to the same
        // type key as the lead node; the result goes to the tree sub model.
        ECOTrace.println("++++++++++  ECOCATlet:  ecoTreeMultiNodeSelected()  ++++++++++", 5);

	    ECOTreeNode selectedNodes[] = null;
        ECOTreeNode selectLeadNode = null;
        
        if (e != null)
        {
           selectedNodes = e.getSelectedNodes();
           selectLeadNode = e.getLeadNode();
        }
		  
		ECOModel ecoModel = (ECOModel)super.models[0];
		XNode selectLeadXNode = null;
		  
		// Resolves server object types to their basic types for the comparison.
		ENOVTypesManager typeManager = new ENOVTypesManager();
		
		// Stays true for an empty selection.
		boolean validSelection = true;
		String leadNodeType = "";
		
		// The selected objects in multi selection case must be of same type 
		
        ECOTrace.println("+++++ The Lead Sel type :"+((EnovigatorNode)selectLeadNode).getType());

         // Finding the object type of the Lead Selection
				   
        try 
        {
           // Structural types (the tree root, ECO, action and the wrapper roots) compare by their
           // own type string.
           if(selectLeadNode != null &&
               (((EnovigatorNode)selectLeadNode).getType().equals("ECO_TREE_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_ECO") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_AFLAction") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_RESP_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_DELIV_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_ATTACH_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_AFF_OBJ_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_RELATEDEC_ROOT") || 
                ((EnovigatorNode)selectLeadNode).getType().equals("ECO_EFF_ROOT")) )
           {
               leadNodeType = ((EnovigatorNode)selectLeadNode).getType(); 
            }
            else
            {
               // A lead node that is not displayable keeps the empty key.
               if(selectLeadNode.isDisplayable())
               {
                   // Affected objects, affected products, attachments and effectivities compare by
                   // the type of the object their Ref points to; if it cannot be read, the method
                   // returns without updating validity.
                   if(((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT")
                       || ((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_CMAFF_PROD")
                       || ((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_AFLAttachement")
                       || ((EnovigatorNode)selectLeadNode).getType().equals("ENOVIA_CMEFFECTIVITY"))
                   {
					  if (( (EnovigatorNode)selectLeadNode).getNode() != null)
					  {
	                   selectLeadXNode = ecoModel.getXNode(((EnovigatorNode)selectLeadNode).getNode().Ref);
						  if(selectLeadXNode == null)
		                      return;
					  }
                       
                   }
                   else if(selectLeadNode.isRelatedECOType(((EnovigatorNode)selectLeadNode).getDerivedType()))
                   {
                       // Related-ECO nodes all share the key "related_eco".
                       leadNodeType = "related_eco";
                   }
                   else
                   {
                      // Any other node compares by the basic type of its own server object; an
                      // unreadable one ends the method without updating validity.
                      selectLeadXNode = ecoModel.getXNode(((EnovigatorNode)selectLeadNode).getNode().UUID);

                      if(selectLeadXNode == null)
                         return;
                   }
               }

               if(selectLeadXNode!= null)
                  leadNodeType = typeManager.getBasicType(selectLeadXNode.Type);
            }
			  
			for(int i = 0 ; i < selectedNodes.length; ++i)
			{
				ECOTreeNode selectNode = selectedNodes[i];
				String nodeType = "";
				 
				ECOTrace.println("+++++ The type of object is:"+((EnovigatorNode)selectNode).getType());					 			 
                XNode selectXNode = null;

                if(selectNode.isDisplayable())
                {
                   // For selected nodes the action test reads the wrapped node's Type rather than
                   // the tree node's type, and an unreadable Ref or UUID leaves the key empty
                   // instead of returning.
                   if(selectNode != null &&
                      (((EnovigatorNode)selectNode).getType().equals("ECO_TREE_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ENOVIA_ECO") || 
                       ((EnovigatorNode)selectNode).getNode().Type.equals("ENOVIA_AFLAction") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_RESP_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_DELIV_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_ATTACH_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_AFF_OBJ_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_RELATEDEC_ROOT") || 
                       ((EnovigatorNode)selectNode).getType().equals("ECO_EFF_ROOT")) )
                   {
                      nodeType = ((EnovigatorNode)selectNode).getType();
                   }
                   else if(((EnovigatorNode)selectNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT")
                      || ((EnovigatorNode)selectNode).getType().equals("ENOVIA_CMAFF_PROD")
                      || ((EnovigatorNode)selectNode).getType().equals("ENOVIA_AFLAttachement")
                      || ((EnovigatorNode)selectNode).getType().equals("ENOVIA_CMEFFECTIVITY"))
                   {
                       selectXNode = ecoModel.getXNode(((EnovigatorNode)selectNode).getNode().Ref);
                   }
                   else if(selectNode.isRelatedECOType(((EnovigatorNode)selectNode).getDerivedType()))
                   {
                      nodeType = "related_eco";
                   }
                   else
                   {
                       selectXNode = ecoModel.getXNode(((EnovigatorNode)selectNode).getNode().UUID);
                   }


                   if(selectXNode != null)
                      nodeType = typeManager.getBasicType(selectXNode.Type); 
                }
				
				// Example: a lead ENOVIA_ECO with a selection of an ECO and an ECO_DELIV_ROOT
				// stops at the wrapper, giving an invalid selection.
				if(!nodeType.equals(leadNodeType))
				{
					validSelection = false;
					break;
				}
			}      
        }
        catch(Exception ex)
        {
        	// An exception leaves the previous validity unchanged.
        	ECOTrace.println("Exception: "+ex.toString()+" -instantiating EnovDataSource");
            return;
        }
        
		((ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).setSelectionValidity(validSelection);
    }

	// pass the new graph value to the notebook sub model
	public void ecoDisplayGraph(Graph graph)
	{
		ECOTrace.println("++++++++++  ECOCATlet:  ecoDisplayGraph  ++++++++++", 5);		


		((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDisplayGraph(graph);		
	}

    public void ecoTreeNodeExpanded(ECOTreeNodeExpandedEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  ecoTreeNodeExpanded()  ++++++++++", 5);

        ECOTreeNode expandNode = e.getNode();
        // On expand, children load on demand by the same rule as selection; on collapse the tree
        // sub model's replaceRootNode receives the node.
        if (e.getExpanded() == true)
        {
            if (expandNode != null && (!expandNode.isPopulated() || ((DefaultMutableTreeNode)expandNode).getChildCount() == 0))
                getSubobjects(expandNode);
        }
        else
        {
            ((ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).replaceRootNode(expandNode);
        }
    }

    protected void getSubobjects(ECOTreeNode node)
    {
          ECOTrace.println("++++++++++  ECOCATlet:  getSubobjects()  ++++++++++", 5);

          // A wrapper node asks ECOModel for its kind of children of its parent ECO: expanding
          // ECO_DELIV_ROOT under ECO X calls getDeliv(X). Types not listed load nothing.
          String nodeType = ((EnovigatorNode)node).getType();

           if (nodeType.equals("ECO_AFF_OBJ_ROOT"))
          {
             // node here is "Affected Objects Wrapper Node"
     
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getAffObj(ecoNode);
          }
          else if (nodeType.equals("ECO_DELIV_ROOT"))
          {
             // node here is "Deliverable Wrapper Node"
     
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getDeliv(ecoNode);
          }
          else if (nodeType.equals("ECO_ATTACH_ROOT"))
          {
             // node here is "Attachments Wrapper Node"
    
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getAttach(ecoNode);
          }
          else if (nodeType.equals("ECO_RESP_ROOT"))
          {
             // node here is "Responsibility Wrapper Node"
    
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getResp(ecoNode);
          }
          else if (nodeType.equals("ECO_EFF_ROOT"))
          {
             // node here is "Effectivity Wrapper Node"
    
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getEffectivity(ecoNode);
          }
          else if (nodeType.equals("ECO_RELATEDEC_ROOT"))
          {
             // node here is "RelatedEC Wrapper Node"
    
             ECOTreeNode ecoNode = (ECOTreeNode) ((DefaultMutableTreeNode)node).getParent();
             ((ECOModel)super.models[0]).getRelatedECO(ecoNode);
          }
          else if (nodeType.equals("ECO_VERSION_ROOT"))
          {
             // the version node is loaded according to the type of its parent wrapper node
             String parentNodeType = ((ECOTreeNode)((DefaultMutableTreeNode)node).getParent()).getType();

             // A version node is loaded by itself, with the kind picked from its parent wrapper:
             // under ECO_RESP_ROOT it calls getResp on the version node.
             if (parentNodeType.equals("ECO_AFF_OBJ_ROOT"))
             {
                ((ECOModel)super.models[0]).getAffObj(node);
             }
             else if (parentNodeType.equals("ECO_DELIV_ROOT"))
             {
                ((ECOModel)super.models[0]).getDeliv(node);
             }
             else if (parentNodeType.equals("ECO_ATTACH_ROOT"))
             {
                ((ECOModel)super.models[0]).getAttach(node);
             }
             else if (parentNodeType.equals("ECO_RESP_ROOT"))
             {
                ((ECOModel)super.models[0]).getResp(node);
             }
             else if (parentNodeType.equals("ECO_EFF_ROOT"))
             {
                ((ECOModel)super.models[0]).getEffectivity(node);
             }
             else if (parentNodeType.equals("ECO_RELATEDEC_ROOT"))
             {
                ((ECOModel)super.models[0]).getRelatedECO(node);
             }
          }
      }

	public void getGraphSubobjects(ECOTreeNode node)
	   {
	      ECOTrace.println("++++++++++  ECOCATlet:  getGraphSubobjects()  ++++++++++", 5);
	     
	    // A null node does nothing. A V506ec_prerequ link value loads both related and
	    // parent-related ECOs, V506ec_corequ loads symmetric ones only, and any other value is
	    // treated like V506ec_prerequ.
	    if ( node != null )
	    {
           if (((EnovigatorNode) node).getValue("C_MyLinkType").equals("V506ec_prerequ"))
           {
		          ((ECOModel)super.models[0]).getGraphRelatedECO(node);
			      ((ECOModel)super.models[0]).getGraphParentRelatedECO(node);
           }
		   else if (((EnovigatorNode) node).getValue("C_MyLinkType").equals("V506ec_corequ"))
           {
		          ((ECOModel)super.models[0]).getGraphSymmetricRelatedECO(node);
           }
           else
           {
		          ((ECOModel)super.models[0]).getGraphRelatedECO(node);
			      ((ECOModel)super.models[0]).getGraphParentRelatedECO(node);
           }
	    }

	   }

    public void expandGraphSubobjects(ECOTreeNode node,String myLnkType)
	  {
		ECOTrace.println("++++++++++  ECOCATlet:  expandGraphSubobjects  ++++++++++", 5);

		ECOTreeNode [] ecoNodeSeq = new ECOTreeNode[1];

		// Rebuilds the node from the server: an ECO stub carrying the node's Ref as UUID is read
		// with mode "read", and the first node of the first result replaces it.
		byte[] eUUID = ((EnovigatorNode) node).getRef();

		ecoNodeSeq[0] = new ECOTreeNode("ENOVIA_ECO");
		((EnovigatorNode) ecoNodeSeq[0]).setUUID(eUUID);	
		XNode [] xnodes = ((ECOModel)super.models[0]).getXNodes(ecoNodeSeq,"read");

		ecoNodeSeq[0] = new ECOTreeNode(xnodes[0].Nodes[0]);

		// The link type is stored on the rebuilt node so the same three-way choice as in
		// getGraphSubobjects applies.
		ecoNodeSeq[0].addNewAttribute("C_MyLinkType", myLnkType); 
   
	  	  ECOTrace.println("[ECOCATlet:Invoking getChildLinks on Model]");
 
	  	  ECOTrace.println("++++++++++  ECOCATlet:  expandGraphSubobjects:Call to getGraphLinks  ++++++++++", 5);  
	    	 
           if (((EnovigatorNode) ecoNodeSeq[0]).getValue("C_MyLinkType").equals("V506ec_prerequ"))
           {
		          ((ECOModel)super.models[0]).getGraphRelatedECO(ecoNodeSeq[0]);
			      ((ECOModel)super.models[0]).getGraphParentRelatedECO(ecoNodeSeq[0]);
           }
		   else if (((EnovigatorNode) ecoNodeSeq[0]).getValue("C_MyLinkType").equals("V506ec_corequ"))
           {
		          ((ECOModel)super.models[0]).getGraphSymmetricRelatedECO(ecoNodeSeq[0]);
           }
           else
           {
		          ((ECOModel)super.models[0]).getGraphRelatedECO(ecoNodeSeq[0]);
			      ((ECOModel)super.models[0]).getGraphParentRelatedECO(ecoNodeSeq[0]);
           }

	}
	
   	public void subscribeToECO(ECOTreeNode theNode)
	{
	   ECOTrace.println("[++++++++++  ECOCATlet: subscribeToEC() ++++++++++]");
	   
	   EnovXNode enovXNode = null;
	   XNode xNode = null;
	   XNode[] xNodeSeq = null;
	   
	   // Instantiate an EnovXNode object
	   enovXNode = new EnovXNode(theNode);
	   
       // The node's XNode is cloned, typed ENOVIA_ECO and given the environment from the bundle,
       // so the event carries a one-element XNode sequence.
       xNode = (XNode) enovXNode.xnode.clone();
       xNode.Type = "ENOVIA_ECO";
       xNode.Environment = EnoviaLanguage.ChangeManagementRB.getString("ECOEnv");
       xNodeSeq = new XNode[1];
       xNodeSeq[0] = xNode;
		
	   TransferObjectEvent subscribeEvent = new TransferObjectEvent(this,
	                                                                "TransferObjectEvent",
                                                                    getCATletName());
	   // The event asks for subscription to this ECO by name, type "ECO" and UUID;
	   // fireTransferObjectEvent hands it to every registered TransferObjectListener.
	   subscribeEvent.Purpose = "Subscribe To";
	   subscribeEvent.Name = ((EnovigatorNode) theNode).getName();
 	   ECOTrace.println("event.Name "+ ((EnovigatorNode) theNode).getName());
	   subscribeEvent.Type = "ECO";
	   ECOTrace.println("event.Type :ECO");
	   subscribeEvent.UUID = ((EnovigatorNode) theNode).getUUID(); 
	   ECOTrace.println("event.UUIDLength  " +subscribeEvent.UUID.length);
	   subscribeEvent.xNodeSeq = xNodeSeq;
 	                                                               
	   fireTransferObjectEvent(subscribeEvent);
   }


   /**
     *  Event handler from the EventDispatcher of a BOEvent.
     *  When the event is addressed to this CATlet, the business object
     *  is loaded into the ECO tree and expanded.
     *
     *  @param	e	The BOEvent which contains the business object
     */
    public void BOInitialized(BOEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  BOInitialized()  ++++++++++", 5);
        ECOTreeSubModel subModel = null;
        ECOTreeNode node = null;
        
        // Events for other CATlet instances are ignored.
        if (((BusEvent)e).getInstanceName().equals(getCATletName()))
        {
            ECOTrace.println("[ECOCatlet:  inside BOInitialized()]");
          
           if (e.getBO() != null)
            {
                // Only the first node of the business object is used.
                node = new ECOTreeNode(e.getBO().Nodes[0]);
            }
            if (this.selectedNodes == null)
                this.selectedNodes = new ECOTreeNode[1];
            this.selectedNodes[0] = node;
            try
            {
                subModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
            }
            catch (Exception ex)
            {
                ECOTrace.println("Exception while intializing ECOCATlet");
                // A failing lookup ends the handler without reloading.
                return;
            }
            if (node != null)
            {
                int nbrOfAttributes = 0;
                String strName = "";
                // The node's display name is set from its V_name attribute, trimmed; the first
                // V_name found wins and a node without one keeps its name.
                nbrOfAttributes = ((EnovigatorNode) node).getNode().AttributeList.length;
                ECOTrace.println (" The number of atributes of node is " +nbrOfAttributes);

                for (int i = 0; i < nbrOfAttributes ;  i++)
                {
                    strName = ((EnovigatorNode) node).getNode().AttributeList[i].Name;
                    ECOTrace.println("[ECOCATlet]The name of the attribute is "+strName);
                    if (strName.equals("V_name"))
                        {
                        ((EnovigatorNode) node).getNode().Name = VpmUtilities.convertAnyToString((((EnovigatorNode)node).getNode().AttributeList[i].Value)).trim();
                        break;
                    }
                }
                ((DefaultMutableTreeNode)new ECOTreeNode("ECO_TREE_ROOT")).add(node);
                // Adding the node under a fresh ECO_TREE_ROOT sets its parent;
                // DefaultMutableTreeNode.add removes it from any previous parent first.
                ECOTreeNode[] tnode = new ECOTreeNode[1];
                tnode[0] = node;
            
                ECOTrace.println("ECOCATlet:  firing ECOTreeReloadEvent", 4);
                // Reloads the tree with this single ECO and empty arguments, then expands it and
                // selects the first ECO.
                ECOTreeReloadEvent reloadEvent = new ECOTreeReloadEvent(this,tnode);
                reloadEvent.setArgs(new String[0]);
                ((ECOModel)super.models[0]).fireECOTreeReloaded(reloadEvent);
                subModel.doExpand(node);
                subModel.selectFirstEco();
            }
           else
            System.out.println("BOInitialized in ECOCatlet... ERROR:  node is null!");
        }
    }
    
    
    public void handlePortalURL(PortalURL[] portalUrl)
    {
        // With no URL the tree reloads all ECOs at initialization. With URLs, the first URL's UUID
        // decides: none means a reload with the arguments V_name and an empty value; otherwise
        // each URL's ECO is read and merged into the current root children.
        ECOTrace.println("++++++++++  ECOCATlet:  handlePortalURL  ++++++++++", 5);
        byte[] uUID = null;
        
        if (portalUrl.length>0)
        {
           uUID = getUUId(portalUrl[0]);

           if(uUID != null)
           { 
           DefaultMutableTreeNode rootTree = tview.getRoot();
           
           // The array has room for every existing child plus one slot per URL; new ECOs are
           // packed right after the existing children.
           int nbrOfChildren = tview.getRootChildCount();

           // As we need to keep the UUID in nodes for searching duplicates, 
           // its better to save it in ECOTreeNodeSeq 

           ECOTreeNode[] ECOTreeNodeSeq = new ECOTreeNode[nbrOfChildren + portalUrl.length];

           for ( int i = 0 ; i < nbrOfChildren ; ++i )
           {
              ECOTreeNodeSeq[i] = (ECOTreeNode)rootTree.getChildAt(i);
           }

           ECOTreeNode[] ecoNodeSeq = new ECOTreeNode[portalUrl.length];

           // One ECO stub per URL, all read from the server in a single getXNodes call.
           for (int i =0 ; i < portalUrl.length ; i++ )
           {
              uUID = getUUId(portalUrl[i]);
              ecoNodeSeq[i] = new ECOTreeNode("ENOVIA_ECO");
              ((EnovigatorNode) ecoNodeSeq[i]).setUUID(uUID);
           }

           XNode [] ecoXNodeSeq = ((ECOModel)super.models[0]).getXNodes(ecoNodeSeq,"read");
           int realNbOfEco = 0;

           for(int i = 0; i < portalUrl.length; i++)
           {
             XNode ecoXNode = ((ECOModel)super.models[0]).getXNode(this.getUUId(portalUrl[i]));

             // A URL whose ECO cannot be read ends the method before any reload.
             if ( (ecoXNode == null) || ecoXNode.Type == "" )
             {
                return;
             }

             int matched = 0;

			   ECOTreeNode newEcoTreeNode = new ECOTreeNode(ecoXNodeSeq[i].Nodes[0]);
			   // A URL ECO counts as a duplicate when an existing child has the same V_name and
			   // V_version; only existing children are compared. Example: a tree holding A version
			   // 1 with URLs for A/1 and B/2 adds only B.
			   for(matched = 0; matched < nbrOfChildren; matched++)
			   {
				  if (((EnovigatorNode)ECOTreeNodeSeq[matched]).getValue("V_name").equals(newEcoTreeNode.getValue("V_name")) && 
					  ((EnovigatorNode)ECOTreeNodeSeq[matched]).getValue("V_version").equals(newEcoTreeNode.getValue("V_version")))
					break;

			   }
          
          if (matched == nbrOfChildren)  //no equivalent eco was found in the rootTree
          {
             // Placed at the existing count plus the new count so far, keeping the added ECOs
             // contiguous.
             ECOTreeNodeSeq[nbrOfChildren + realNbOfEco] = new ECOTreeNode(ecoXNodeSeq[i].Nodes[0]);

             // If the environment attribute is missing, take it from the XNode
             ECOTrace.println("RSV::::ecoXNode["+i+"]"+" environment is => "+ecoXNode.Environment);
                  
             // An absent Environment attribute is filled from the server XNode.
             if(ECOTreeNodeSeq[nbrOfChildren + realNbOfEco].getAttr("Environment") == null)
             {
                ECOTreeNodeSeq[nbrOfChildren + realNbOfEco].addNewAttribute("Environment", ecoXNode.Environment);
             }

          
             realNbOfEco++;
          }
       }
        
        ECOTreeSubModel subModel = null;
        try
        {
            subModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
        }

        catch (Exception ex){
            ECOTrace.println("Exception while intializing ECOCATlet");
            return;
        }
        // All kept nodes are re-parented under a fresh root in order, then the array is trimmed to
        // the used length before the reload.
        DefaultMutableTreeNode node = new ECOTreeNode("ECO_TREE_ROOT");
        int totalNode = nbrOfChildren + realNbOfEco;
        for ( int i = 0 ; i < totalNode ; ++i )
        {
            node.add(ECOTreeNodeSeq[i]);
        }
        ECOTrace.println("ECOCATlet:  firing ECOTreeReloadEvent", 4);
        ECOTreeNode[] txNode = new ECOTreeNode[totalNode];
        System.arraycopy(ECOTreeNodeSeq,0,txNode,0,totalNode);
        
         ECOTreeReloadEvent reloadEvent = new ECOTreeReloadEvent(this,txNode);
         reloadEvent.setArgs(new String[0]);
         ((ECOModel)super.models[0]).fireECOTreeReloaded(reloadEvent);
         // Expands the first node, which is the first existing child when the tree was not empty.
         subModel.doExpand(ECOTreeNodeSeq[0]);
        }
     else
     {
             // Open without ECO part of URL
             // activate the ECOCATlet with all existing ECO
		 	initCatlet = true;
			// Shows every ECO: the reload gets argument V_name with an empty value, and
			// initCatletWithoutURL is set false.
			initCatletWithoutURL = false;

             ECOTreeNode [] ecoCATletTreeNodeSeq = new ECOTreeNode[0];

             ECOTreeReloadEvent reloadEvent = new ECOTreeReloadEvent(this,ecoCATletTreeNodeSeq);

             portalUrl[0].getArgumentList();
             String [] argSeq = new String[2];

             argSeq[0] = "V_name";
             argSeq[1] = "";
             reloadEvent.setArgs(argSeq);

      		  ECOTrace.println("ECOCATlet:  firing ECOTreeReloadEvent", 4);
      		  ((ECOModel)super.models[0]).fireECOTreeReloaded(reloadEvent);
      		  
          }
          
      }
      else
      {
             // Open without ECO part of URL
             // activate the ECOCATlet with all existing ECO
             initCatlet = true;
		     // Initial open without URLs: an empty reload marked as coming from initialization,
		     // with initCatletWithoutURL true.
		     initCatletWithoutURL = true;

             ECOTreeNode [] ecoCATletTreeNodeSeq = new ECOTreeNode[0];

             ECOTreeReloadEvent reloadEvent = new ECOTreeReloadEvent(this,ecoCATletTreeNodeSeq);
             reloadEvent.setArgs(new String[0]);
             reloadEvent.setIsFromInitialization(true);

             ECOTrace.println("firing ECOTreeReloaded Event", 4);
             ((ECOModel)super.models[0]).fireECOTreeReloaded(reloadEvent);
      }   
    }
    
   protected byte[] getUUId(PortalURL portalUrl)
   {
       ECOTrace.println("ECOCATlet::getUUID", 4);
         String uUID = null;
       byte[] uUID_ = null;

       if (portalUrl != null)
          uUID = portalUrl.getValueOfArgument("UUID");
       
       // The UUID comes from the "UUID" URL argument when present. Otherwise, for a URL without
       // arguments, it is parsed from the data origin with one leading slash removed, so an origin
       // like "/0A1B" gives the bytes 0x0A, 0x1B; a URL with other arguments gives null.
       if (uUID != null)
          uUID_ = hexToBytes(uUID);
	   else if (portalUrl.getArgumentList() == null || portalUrl.getArgumentList().length == 0)
       {
          String dataOrigin = portalUrl.getDataOrigin();
       if(dataOrigin.charAt(0) == '/')
             dataOrigin = dataOrigin.substring(1);

       uUID_  = hexToBytes(dataOrigin);
       }

       // toHexString reads bytes.length, so a null result is not traced.
       if (uUID_ != null)
          ECOTrace.println("- uuid = "+toHexString(uUID_));
       return uUID_;
   }   
    
////////////////////
// hexToBytes method
////////////////////
public static byte[] hexToBytes(String hex)
{
    // Two hex digits per byte, the first of each pair being the high digit; "0A1B" gives {10, 27}.
    char[] chars = hex.toCharArray();
    // Half the character count, rounded down, so a trailing odd digit is ignored.
    byte[] bytes = new byte[chars.length/2];
    for(int i = 0; i < bytes.length; ++i) 
    {
        // Values above 127 wrap through byteValue: "FF" parses to 255 and becomes -1. A non-hex
        // character throws NumberFormatException.
        bytes[i] = Integer.valueOf(
		              new String("")+chars[i*2]+chars[i*2+1], 16)
                             .byteValue();
    }
    return bytes;
}

   public void reloadTreewithSrchResult(XNode[] xnodeSeq)
   {
      // Merges search results into the tree root the same way handlePortalURL merges URL ECOs,
      // then reloads, expands the first node and reports how many were added; an empty result
      // changes nothing.
      ECOTrace.println("++++++++++  ECOCATlet:  reloadTreewithSrchResult  ++++++++++", 5);
       if(xnodeSeq.length > 0)
       {
           
           int nbrOfChildren = tview.getRootChildCount();

           // As we need to keep the UUID in nodes for searching duplicates, 
           // its better to save it in ECOTreeNodeSeq                                         
 
           ECOTreeNode[] ECOTreeNodeSeq = new ECOTreeNode[xnodeSeq.length + nbrOfChildren];

           for ( int i = 0 ; i < nbrOfChildren ; ++i )
           {
              // Existing children come first so their order is kept.
              ECOTreeNodeSeq[i] = tview.getChildAt(i);
           }
                      
           int realnbEC = 0;

           for(int i = 0; i < xnodeSeq.length; i++)
           {
                   int matched = 0;
                   
                   // As we did not remove duplicates, detect them here comparing the ECo name and version with ECo existing in the tree
				   ECOTreeNode newEcoTreeNode = new ECOTreeNode(xnodeSeq[i].Nodes[0]);

				   // Duplicate test by V_name and V_version against existing children only: 3
				   // children and 2 results, one matching an existing child, give realnbEC 1 and 4
				   // nodes after the reload.
				   for(matched = 0; matched < nbrOfChildren; matched++)
				   {
				      if (((EnovigatorNode)ECOTreeNodeSeq[matched]).getValue("V_name").equals(newEcoTreeNode.getValue("V_name")) && 
						  ((EnovigatorNode)ECOTreeNodeSeq[matched]).getValue("V_version").equals(newEcoTreeNode.getValue("V_version")))
						{
						  // They already exist
	           			   break;
						}
				   }

				   if (matched == nbrOfChildren)  //no equivalent part was found in the assyTree
					{
                    ECOTreeNodeSeq[nbrOfChildren + realnbEC] = new ECOTreeNode(xnodeSeq[i].Nodes[0]);
                  
                   // If the environment attribute is missing, take it from the XNode
                   ECOTrace.println("RSV::::xnodeseq["+i+"]"+" environment is => "+xnodeSeq[i].Environment);
                   
                   // An absent Environment is taken from the search XNode.
                   if(ECOTreeNodeSeq[nbrOfChildren + realnbEC].getAttr("Environment") == null)
                   {
                      ECOTreeNodeSeq[nbrOfChildren + realnbEC].addNewAttribute("Environment", xnodeSeq[i].Environment);
                   }
                   realnbEC++;
            }
        }
           
           
           ECOTreeSubModel subModel = null;
           try
           {
               subModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
           }
            catch (Exception ex)
            {
               ex.printStackTrace();
               return;
            }

            // Fresh root with the nodes added in order; the trimmed copy below holds only the used
            // slots.
            DefaultMutableTreeNode node = new ECOTreeNode("ECO_TREE_ROOT");
            int totalNode = nbrOfChildren + realnbEC;
            for ( int i = 0 ; i < totalNode ; ++i )
           {
            node.add(ECOTreeNodeSeq[i]);
           }
            
            ECOTreeNode[] txNodeSeq = new ECOTreeNode[nbrOfChildren + realnbEC];
            for ( int i = 0 ; i < totalNode ; ++i )
            {
               txNodeSeq[i] = ECOTreeNodeSeq[i];
            }
            ECOTrace.println("ECOCATlet:  firing ECOTreeReloadEvent", 4);
            ECOTreeReloadEvent reloadEvent = new ECOTreeReloadEvent(this,txNodeSeq);
            reloadEvent.setArgs(new String[0]);
            ((ECOModel)super.models[0]).fireECOTreeReloaded(reloadEvent);
            subModel.doExpand(ECOTreeNodeSeq[0]);
       
            ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).firePropertyChange("2", null, null);
            // The count shown is the number of ECOs added, not the total.
            displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("numECOAdded")+" "+realnbEC);
       }
    } 
    
    
    public boolean clearNodes(ECOTreeNode[] nodeSeq)
    {
         ECOTrace.println("++++++++++  ECOCATlet:  clearNodes  ++++++++++", 5);

         try
         {
            // The parent is read from the first node before any delete event fires, so it can
            // still be shown afterwards.
            ECOTreeNode parentNode = (ECOTreeNode)( (DefaultMutableTreeNode) nodeSeq[0] ).getParent();
            for ( int i = 0 ; i < nodeSeq.length ; ++i )
            {
               ECOTrace.println("ECOCATlet.clearNodes():  firing ECOTreeNodeDeleted", 4);
               // One deleted event per node, each fired through the ECOModel.
               getECOModel().fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this,nodeSeq[i]));
            }
			// Only a multi-node clear moves the notebook to the parent; a single node leaves the
			// notebook as it is.
			if (nodeSeq.length > 1)
  		  	   nView.setView(parentNode);
            return true;
         }
         catch (Exception e)
         {
            // Any exception, including the one from an empty array, returns false.
            e.printStackTrace();
            return false;
         }

    }      
  
   // toggles the visibility of the properties part of the vertical split pane
   public void collapsePropertiesView()
   {
	  JSplitPane verticalSplitPane = null;
	  ECONtbkSubModel ecoNbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

	  if (views[0]!=null)
		 verticalSplitPane = ((EnovigatorView)views[0]).getVerticalSplitPane();

	  // Toggles the right component of the vertical split: hiding stores the divider position and
	  // moves the divider to its maximum, showing restores it. Collapsing at 300 then expanding
	  // returns to 300; before any collapse the restore uses 190.
	  int curLoc = verticalSplitPane.getDividerLocation();
      
	  if(verticalSplitPane.getRightComponent() != null)
	  {
		  if (!verticalSplitPane.getRightComponent().isVisible())
		  {
			  verticalSplitPane.getRightComponent().setVisible(true);
			  verticalSplitPane.setDividerLocation(lastLoc);
		  }
		  else{
              lastLoc = curLoc;
			  verticalSplitPane.getRightComponent().setVisible(false);
			  verticalSplitPane.setDividerLocation(verticalSplitPane.getMaximumDividerLocation());
		  }
	  }

  }


   // shows the properties part of the vertical split pane again
   public void uncollapsePropertiesView()
   {
	  JSplitPane verticalSplitPane = null;

	  if (views[0]!=null)
	  {
		 verticalSplitPane = ((EnovigatorView)views[0]).getVerticalSplitPane();

		 // Only a hidden right component is reshown; a visible one is left alone.
		 if (!verticalSplitPane.getRightComponent().isVisible())
		 {
			verticalSplitPane.getRightComponent().setVisible(true);
			verticalSplitPane.setDividerLocation(lastLoc);
		 }
	  }
   }


	/**
	 * Respond to a propertyChange event by updating the notebook display
	 * or the status bar.
	 */
    public void propertyChange(PropertyChangeEvent evt)
	{
        ECOTrace.println("++++++++++  ECOCATlet:  propertyChange()  ++++++++++", 5);

		// Only three property names are handled; any other is ignored.
		if (evt.getPropertyName().equals(ecoTreeRootNodeName))
           {
            ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDisplayNode((ECOTreeNode)evt.getNewValue());
            }
        else if(evt.getPropertyName().equals(urlRootNodename))
        {
            ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDisplayNode((ECOTreeNode)evt.getOldValue());
        }
        else if(evt.getPropertyName().equals(noQueryResultname))
        {
            displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("ECONoqueryresult"));
        }
    }

    public PortalURL createUrl(ECOTreeNode node)
    {
        // Builds an "enovia" URL on localhost with no port (-1) and a path "name / type"; the
        // arguments carry the MIME type "application/<type>", the command and the UUID in hex.
        PortalURL portURL = null;
        String protocol = "enovia";
        String host = "localhost";
        int port = -1;
        String path = ((EnovigatorNode)node).getName() + " / " + ((EnovigatorNode)node).getType();
        String userInfo = null;
        String query = null;
        String fragment = null;

        Hashtable arguments = new Hashtable(3);

        arguments.put("MIMEType","application/"+((EnovigatorNode)node).getType());
        String name = getCATletName();

        // The command is the CATlet name up to its first hyphen: "ECO-2" becomes "ECO".
        if ( name.indexOf('-') != -1 )
        {
            name = name.substring(0,name.indexOf('-'));
        }
        ECOTrace.println("***************** name = "+name);
        arguments.put("Command",name);
        arguments.put("UUID",encodeUUID_(((EnovigatorNode)node).getNode().UUID));

        try
        {
            portURL = new PortalURL(protocol,host,port,path,userInfo,query,fragment,arguments);
        }
        catch ( MalformedURLException ex)
        {
            // A malformed URL returns null after the stack trace is printed.
            ex.printStackTrace();
        }
        ECOTrace.println("!!!!!!url = "+portURL);
        return portURL;
    }

    private String encodeUUID_(byte[] uuid)
    {
        // Uppercase hex, two digits per byte, which hexToBytes reads back.
        return toHexString(uuid);
    }

    private String toHexString(byte[] bytes)
    {
        StringBuffer hex = new StringBuffer(bytes.length*2);
        for(int i=0; i<bytes.length; i++)
        {
            // Integer.toHexString of a negative byte gives eight digits, so only the last two are
            // kept, and a single digit gets a leading zero: {10, -1} becomes "0AFF".
            String temp = Integer.toHexString(bytes[i]);
            if(temp.length()==1)
            {
                temp = "0" + temp;
            }
            else if (temp.length() > 2)
            {
                  temp = temp.substring(temp.length() - 2);
            }
            hex.append(temp.toUpperCase());
        }
        return hex.toString();
    }

    public PortalURL[] getBookmark()
    {
        ECOTreeSubModel treeSubModel = (com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

        PortalURL[] portURL = null;
        // One URL per ECO node in the tree; null when the sub model returns no nodes.
        ECOTreeNode[] ecosNode = treeSubModel.getAllEcoNodes();

        if(ecosNode != null)
        {
            portURL = new PortalURL[ecosNode.length];
            for(int i = 0 ; i < ecosNode.length; i++)
                portURL[i] = createUrl(ecosNode[i]);

            return portURL;
        }
        return portURL;
    }

    public boolean hasBookmark()
    {
        // A bookmark exists exactly when the tree has a current ECO.
        if(((com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentEco() == null)
            return false;
        else
            return true;
    }

	/**
	 * Toggles the display of the properties view for the current node.
	 *
	 */
  protected void showProperties (ChangeMgmtCommandEvent event)
  {
    ECOTrace.println("++++++++++  ECOCATlet:  showProperties()  ++++++++++", 5);

    ECONtbkSubModel ntbkSubModel =
         (ECONtbkSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

    ECOTreeSubModel treeSubModel =
         (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

    ECOTreeNode nodeSelected = treeSubModel.getCurrentNode();

    ECONtbkView currentECONtbkView = (ECONtbkView)getSubView("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView");
   
    // showProp is static on ECONtbkSubModel, so toggling it affects every notebook sub model; the
    // status bar reports the new state.
    if(ECONtbkSubModel.showProp == true)
      {
       ECOTrace.println("showProp = TRUE: resetting to FALSE", 5);
       ECONtbkSubModel.showProp = false;
 	  displayStatusBarMessage(
        EnoviaLanguage.ChangeManagementRB.getString("HidePropertiesSuccess"));
     }
    else
      {
       ECOTrace.println("showProp = FALSE: resetting to TRUE", 5);
       ECONtbkSubModel.showProp = true;
 	  displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("ShowPropertiesSuccess"));
     }
      // After the toggle the current node is force-selected again and passed to showPropView.
      treeSubModel.forceSelect(nodeSelected);
      currentECONtbkView.showPropView(nodeSelected);
  }

	/**
	 * Register to be notified when a PropertyChangeEvent has been sent
	 */
   public synchronized void addPropertyChangeListener(PropertyChangeListener pcl)
   {
         ECOTrace.println ( "++++++++++ ECOCATLet:  addPropertyChangeListener() ++++++++++", 5);
         propSupport.addPropertyChangeListener(pcl);
   }


	/**
	 * Unregister from being notified when a PropertyChangeEvent has been sent
	 */
   public synchronized void removePropertyChangeListener(PropertyChangeListener pcl)
   {
         ECOTrace.println ( "++++++++++ ECOCATLet:  removePropertyChangeListener() ++++++++++", 5);
         propSupport.removePropertyChangeListener(pcl);
   }

	/**
	 * Fire a PropertyChangeEvent
	 * @param propertyName The name of the property that has changed
	 * @param oldValue The previous value of the property that has changed
	 * @param newValue the new value of the property that has changed
	 */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
         // cleanup nulls propSupport, so events fired after cleanup are dropped.
         if ( propSupport != null )
         {
            propSupport.firePropertyChange(propertyName, oldValue, newValue);
         }
    }


	/**
	 * Register to be notified when a TransferObjectEvent has been sent
	 */
   public void addTransferObjectListener (TransferObjectListener tol)
   {
    ECOTrace.println ( "[++++++++++  ECOCATlet: "+
                                     "addTransferObjectListener() ++++++++++]");
    // Stored in the inherited listenerList under the TransferObjectListener class, which is loaded
    // on first use and cached in a static field.
    listenerList.add(transferObjectListenerClass == null ?
    (transferObjectListenerClass = loadClass("com.lanvebex.vpm.event.TransferObjectListener")) :
    transferObjectListenerClass, tol);              
   }

	/**
	 * Unregister from being notified when a transferObjectEvent has been sent
	 */
   public void removeTransferObjectListener (TransferObjectListener tol)
   {
    ECOTrace.println ( "[++++++++++  ECOCATlet: "+
                                     "removeTransferObjectListener() ++++++++++]");
	 	listenerList.remove(transferObjectListenerClass == null ?
    (transferObjectListenerClass = loadClass("com.lanvebex.vpm.event.TransferObjectListener")) :
	transferObjectListenerClass, tol);              
        
   }

   public void fireTransferObjectEvent(TransferObjectEvent toe)
   {
    ECOTrace.println ( "[++++++++++  ECOCATlet: "+
                                     "fireTransferObjectEvent() ++++++++++]");
    
		Object lsnrs[] = listenerList.getListenerList();
        // The list holds class-and-listener pairs; walking from the end notifies the most recently
        // added listener first, so [T, a, T, b] calls b then a.
        for (int i = lsnrs.length - 2; i >= 0; i -= 2)
        {
          // Class objects are compared by identity, so only entries added under that exact class
          // receive the event.
          if (lsnrs[i] == (transferObjectListenerClass == null ?
       (transferObjectListenerClass = loadClass("com.lanvebex.vpm.event.TransferObjectListener")) :
       transferObjectListenerClass))
           {
				ECOTrace.println ( "[++++++++++  ECOCATlet: "+
                                   "~~~~~fireTransferObjectEvent() : " +
                                   "listener = "+
                                   ((TransferObjectListener)lsnrs[i+1]).toString());
					
            ((TransferObjectListener)lsnrs[i+1]).transferObjectPerformed(toe);
           }
        }
   }
   
   /**
    * Call this method in order to fire data changed on your components.
    */
   protected void fireChangeEvent(ChangeEvent e)
   {
         ECOTrace.println("++++++++++  ECOCATlet:  fireChangeEvent()  ++++++++++", 5);
         Object lsnrs[] = listenerList.getListenerList();
         // Same backward pair walk as fireTransferObjectEvent, for ChangeListener entries.
         for (int i = lsnrs.length - 2; i >= 0; i -= 2)
         {
               if (lsnrs[i] == (changeListenerClass == null ? 
               (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : 
               changeListenerClass))
               {
                  ((ChangeListener) lsnrs[i + 1]).stateChanged(e);
               }
         }
   }

   public void addChangeListener(ChangeListener cl)
   {
         ECOTrace.println("++++++++++  ECOCATlet:  addChangeListener()  ++++++++++", 5);
         // Registered in the same inherited list, keyed by the cached ChangeListener class.
         listenerList.add(changeListenerClass == null ? 
         (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : 
         changeListenerClass, cl);
   }

   public void removeChangeListener(ChangeListener cl)
   {
         ECOTrace.println("++++++++++  ECOCATlet:  removeChangeListener()  ++++++++++", 5);
         listenerList.remove(changeListenerClass == null ? 
         (changeListenerClass = loadClass("javax.swing.event.ChangeListener")) : 
         changeListenerClass, cl);
    }

	/**
	 * For implementation of the ContextualMenuListener interface
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent cme)
	{
        ECOTrace.println("++++++++++  ECOCATlet:  contextualMenuCreationAsked()  ++++++++++", 5);

        // Requests without a popup are ignored; a menu name selects the named overload of
        // fillContextualMenu.
        if (cme.getPopupMenu() != null)
        {
            if (cme.getCtxMenuName() == null)
            {
                fillContextualMenu((JPopupMenu)cme.getPopupMenu());
            }
            else
            {
                fillContextualMenu((JPopupMenu)cme.getPopupMenu(),cme.getCtxMenuName());
            }
        }
	}

	// Invokes the method of this class named by the event, passing the event.
	protected void dynamicEventHandler(DynamicSingleEObjectEvent e)
    {
		// Looks up a method declared on the runtime class with the event's method name and exactly
		// the event's runtime class as its one parameter, then invokes it on this CATlet; a
		// ChangeMgmtCommandEvent naming "addEco" calls addEco(ChangeMgmtCommandEvent).
		ECOTrace.println("++++++++++  ECOCATlet:  dynamicEventHandler()  ++++++++++", 5);

        try
        {
            java.lang.Class[] eventArg = new java.lang.Class[1];

            eventArg[0] = e.getClass();

            // getDeclaredMethod does not search superclasses, so in a subclass only methods
            // declared by the subclass are found, and a method taking a superclass of the event's
            // class is not matched.
            java.lang.reflect.Method method = getClass().getDeclaredMethod(e.getMethodName(),eventArg);

            Object[] eventArray = new Object[1];

            eventArray[0] = e;
            method.invoke(this,eventArray);
        }
        catch (NoSuchMethodException ex)
        {
           // Lookup and call failures are printed and logged but not rethrown, so the caller
           // cannot tell that nothing ran.
           ex.printStackTrace();
           EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
           ("NoSuchMethodException"));
        }
        catch (SecurityException ex)
        {
                ex.printStackTrace();
                EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                  ("SecurityException"));
        }
        catch (InvocationTargetException ex)
        {
                // For a failure inside the called method, the trace printed is that of the
                // method's own exception.
                EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                  ("InvocationTargetException"));
                ex.getTargetException().printStackTrace();
        }
        catch (IllegalAccessException ex)
        {
                ex.printStackTrace();
                EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                  ("IllegalAccessException"));
        }
    }

    protected void dynamicEventHandler(DynamicMultipleEObjectEvent e)
    {
		// Same reflective lookup as the single-object overload; which overload runs is fixed at
		// compile time by the event's declared type.
		ECOTrace.println("++++++++++  ECOCATlet:  dynamicEventMuiltipleObjectHandler()  ++++++++++", 5);

        try
        {
            java.lang.Class[] eventArg = new java.lang.Class[1];

            eventArg[0] = e.getClass();

            java.lang.reflect.Method method = getClass().getDeclaredMethod(e.getMethodName(),eventArg);

            Object[] eventArray = new Object[1];

            eventArray[0] = e;
            method.invoke(this,eventArray);
        }
        catch (NoSuchMethodException ex)
        {
                ex.printStackTrace();
                EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                  ("NoSuchMethodException"));
        }
        catch (SecurityException ex)
        {
              ex.printStackTrace();
              EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                ("SecurityException"));
        }
        catch (InvocationTargetException ex)
        {
                EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                  ("InvocationTargetException"));
              ex.getTargetException().printStackTrace();
        }
        catch (IllegalAccessException ex)
        {
               ex.printStackTrace();
               EnovLogger.exception(this, ex, EnoviaLanguage.ChangeManagementRB.getString
                 ("IllegalAccessException"));
        }
    }

/**
    *  Respond to the ECOStatus request
    */
    public void ecoStatus(ECOStatusEvent e)
    {
      displayStatusBarMessage("                                                      ");
      displayStatusBarMessage(e.getMessage());
      repaint();
    }

/**
    *  Respond to the Persistence request to save an object by dispatching
    *  it to the method named by the event.
    *
    *  @param  e The ChangeMgmtPersistenceEvent that contains information necessary to save object.
    */
    public void changeMgmtPersistenceEventPerformed(ChangeMgmtPersistenceEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  changeMgmtPersistenceEventPerformed()  ++++++++++", 5);
        // Targets are methods declared here whose one parameter is exactly the event's class, such
        // as saveEco or updateDeliv for a plain ChangeMgmtPersistenceEvent.
        dynamicEventHandler(e);
    }

    public void changeMgmtPersistencePlusEventPerformed(ChangeMgmtPersistencePlusEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  changeMgmtPersistenceEventPerformed()  ++++++++++", 5);
        // Targets take a ChangeMgmtPersistencePlusEvent, such as saveResp and updateResp.
        dynamicEventHandler(e);
    }

/**
    *  This responds to the command request.
    *
    *  @param  e The ChangeMgmtCommandEvent that contains information necessary to respond
    *            to the command event.
    */
    public void changeMgmtCommandPerformed(ChangeMgmtCommandEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  changeMgmtCommandPerformed()  ++++++++++", 5);
        // Targets take a ChangeMgmtCommandEvent, for example addEco, deleteEco, refreshTree or
        // sortEco.
        dynamicEventHandler(e);
    }

    public void changeMgmtDynamicPrompt(ChangeMgmtDynamicPromptEvent e)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  changeMgmtDynamicPrompt  ++++++++++", 5);
        // Targets take a ChangeMgmtDynamicPromptEvent, for example doQuery, getTypes or
        // setTreeNode.
        dynamicEventHandler(e);
    }

    protected void doQuery(ChangeMgmtDynamicPromptEvent e)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  doQuery  ++++++++++", 5);
      // Opens the non-modal search popup titled with the search label, for the event's query
      // types.
      doQueryPopup(EnoviaLanguage.ChangeManagementRB.getString("searchLabel"),e.getQueryType(),e);
    }

    protected void doFindActionQuery(ChangeMgmtDynamicPromptEvent e)
    {
      // Opens a SearchDialog for the event's types; OK turns the selection into deliverables
      // through returnQueryResult with ENOVIA_AFLAction, which ends in saveDeliv, and then
      // disposes the dialog.
      ECOTrace.println("++++++++++  ECOCATlet:  doFindActionQuery  ++++++++++", 5);
	
		CommonSupport.showWaitingCursor();
		
       String[] types = e.getQueryType();
	  
	   sd = new SearchDialog(null,actionTitle,getClientID(),getServerHost(),types, null);
	   sd.OKButton.addActionListener(new ActionListener(){
	                 public void actionPerformed(ActionEvent ae)
	                 {
						//extract the xnodeseq from the srchcontroller
		             Vector vectorSelection = sd.srchCtrl.getSelection();

		             returnQueryResult(vectorSelection, "ENOVIA_AFLAction");
					 sd.dispose();
				   }
	                });
	    sd.CancelButton.addActionListener(new ActionListener(){
	                     public void actionPerformed(ActionEvent ae)
	                     {
						 	sd.dispose();
						 }
	                    });

	   	// Two thirds of the screen in each direction: a 1920 by 1080 screen gives 1280 by 720.
	   	sd.setSize(2*Utilities.getScreenSizeWidth()/3,2*Utilities.getScreenSizeHeight()/3);
	   	sd.show();
		CommonSupport.hideWaitingCursor();
	}


	protected void doQueryPopup(String title,String[] type, ChangeMgmtDynamicPromptEvent e)
	{
	   ECOTrace.println("++++++++++  ECOCATlet:  doQueryPopup()  ++++++++++", 5);

		
       CommonSupport.showWaitingCursor();
	   // A new search controller per call, replacing the field that returnQueryResult reads.
	   srchCtrl = new SearchController(getClientID(),getServerHost());

	   // A single empty type means any type: the controller's own list is used, starting at its
	   // first entry; otherwise the given list is used with its first type current.
	   if ((type.length == 1) && type[0].equals(""))
	   {
		  String [] localListOfTypes = srchCtrl.getListOfTypes();
		  srchCtrl.setListOfTypes(localListOfTypes);
		  srchCtrl.setCurrentObjectType(localListOfTypes[0]);
	   }
	   else
	   {
		  srchCtrl.setListOfTypes(type);
		  srchCtrl.setCurrentObjectType(type[0]);
	   }


	   _qdialog = new OKCancelCommandDialog(this,title);
	   // OK starts disabled and is enabled only while at least one object is selected.
	   _qdialog.OKButton.setEnabled(false);
	   srchCtrl.addSelectionListener(new ListSelectionListener()
		{
	      public void valueChanged(ListSelectionEvent lse)
		   {
		   	if (srchCtrl.getSelection().size() == 0)
				_qdialog.OKButton.setEnabled(false);
			   else
				_qdialog.OKButton.setEnabled(true);
		   }
		});

	   _qdialog.OKButton.addActionListener(new ActionListener()
		{
	      public void actionPerformed(ActionEvent ae)
		  {
			 // The event source must be the callback listener; it receives the result from
			 // returnQueryResult.
			 returnQueryResult((ChangeMgmtDynamicPromptCallbackListener)e.getSource(), srchCtrl.getCurrentObjectType());
		  }
		});

	   _qdialog.cancelButton.addActionListener(new ActionListener()
		{
	      public void actionPerformed(ActionEvent ae)
		  {
			 _qdialog.dispose();
		  }
		});

	   _qdialog.getContentPane().add("Center", srchCtrl.getGUI());
	   _qdialog.linkToComponent(this);

	   // Fixed 850 by 550 size placed relative to the CATlet: at (100,100) with size 1000 by 800
	   // it lands at x = 100 + 100 - 170 = 30 and y = 100 + 80 - 55 = 125.
	   Dimension d =  new Dimension(850,550);
	   _qdialog.setSize(d);

	   Point loc = getLocationOnScreen();
	   Dimension size = getSize();

	   _qdialog.setLocation((loc.x + size.width/10)-d.width/5,
							(loc.y + size.height/10)-d.height/10);
	   // Non-modal, so the method returns while the dialog is still open.
	   _qdialog.setModal(false);
	   _qdialog.show();
	   CommonSupport.hideWaitingCursor();
    }


    protected void returnQueryResult(ChangeMgmtDynamicPromptCallbackListener listener, String type)
{
        // Turns the search selection into one node for the requester: the selection's XNodes are
        // re-read, and the first result's first node becomes the data source, kept in
        // selectedObjectNode for saveLink.
        ECOTrace.println("++++++++++  ECOCATlet:  returnQueryResult()  ++++++++++", 5);

		CommonSupport.showWaitingCursor();

		Vector sel = srchCtrl.getSelection();
		XNode[] xnodes = null;
		if (sel!=null)
		  xnodes = new XNode[sel.size()];
        
        for (int i = 0; i < sel.size();i++)
        {
           xnodes[i] = (XNode) sel.elementAt(i);
        }

        BObjectKey [] bObjKeySeq = new BObjectKey[xnodes.length];
        for(int i=0;i<xnodes.length;i++)
        {
           // Keys use the UUID of the last entry in each XNode's Nodes list, with an empty first
           // argument.
           bObjKeySeq[i] = new BObjectKey("",xnodes[i].Nodes[xnodes[i].Nodes.length-1].UUID);
        }

        XNode tempxNodes[] = ((ECOModel)super.models[0]).getXNodes(bObjKeySeq);
        
        ECOTreeNode dataSrc = null;

		if (sel.size()>=1)
		{
			XNode tempXnode 	= tempxNodes[0];
			if (tempXnode.Nodes.length>0)
			   dataSrc = new ECOTreeNode(tempXnode.Nodes[0]);
			selectedObjectNode = dataSrc;	
			dataSrc.dump();
		}
			
			// Collect the person or role name and the UUID of the selected object
			
			Hashtable attributeTable = new Hashtable();
			try {
				
			// A person gives x_person and UUID, a context gives x_role and UUID; any other type
			// sends an empty table with the node.
			if (((EnovigatorNode) dataSrc).getNode().Type.equals("ENOVIA_RscPerson"))
			{
					attributeTable.put("x_person",((EnovigatorNode) dataSrc).getNode().Name);
					attributeTable.put("UUID",((EnovigatorNode) dataSrc).getNode().UUID);
			} 
			else if (((EnovigatorNode) dataSrc).getNode().Type.equals("ENOVIA_RscContext"))
			{
					attributeTable.put("x_role",((EnovigatorNode) dataSrc).getNode().Name);
					attributeTable.put("UUID",((EnovigatorNode) dataSrc).getNode().UUID);
			}

	        listener.changeMgmtDynamicPromptCallback(attributeTable,dataSrc);
	        CommonSupport.hideWaitingCursor();
			}
			
			catch (Exception e)
 			{
 				// If the data source is null when the try starts, the type test throws and the
 				// user sees the no-selection message.
 				e.printStackTrace();
				CommonSupport.hideWaitingCursor();
    			JOptionPane.showMessageDialog(_qdialog,
       		    EnoviaLanguage.ChangeManagementRB.getString("ECONoSelectionMsg"));

			}
}

// Wraps the selected effectivities or related ECOs in tree nodes carrying the
// given link value and saves them on the current ECO.

    public void returnQueryResult(Vector sel, String type, String linkType)
	{
        ECOTrace.println("++++++++++  ECOCATlet:  returnQueryResult()  ++++++++++", 5);

		ECOTreeNode[] treeNodeSeq = null;
        ECOTreeNode dataSrc = null;

		// An empty selection saves nothing.
		if (sel.size()>0)
		{
			int len = sel.size();
			treeNodeSeq = new ECOTreeNode [len];

			// Each effectivity node wraps the last node of its XNode, refers to itself through
			// Ref, and gets V_deliverable_id set to linkType plus V_product_id and V_cfgview
			// copied from its PRODNAME and NAME values.
			if (type.equals("ENOVIA_CMEFFECTIVITY")) 
			{
				for (int i=0; i< len; ++i)
	               {
					int leni = ((XNode)sel.elementAt(i)).Nodes.length;
					
					dataSrc = new ECOTreeNode(type);
					((VpmCorbaNode)dataSrc).setNode(((XNode)sel.elementAt(i)).Nodes[leni-1]);
					((EnovigatorNode)dataSrc).setDerivedType(type);
					((EnovigatorNode)dataSrc).setType(type);	     
			     	((EnovigatorNode)dataSrc).setRef(((EnovigatorNode)dataSrc).getUUID());
					
					dataSrc.addNewAttribute("V_deliverable_id",linkType);
			     	dataSrc.addNewAttribute("V_product_id", ((EnovigatorNode)dataSrc).getValue("PRODNAME"));

			     	dataSrc.addNewAttribute("V_cfgview", ((EnovigatorNode)dataSrc).getValue("NAME")); 

                     dataSrc.dump();  
                     treeNodeSeq[i] = dataSrc;
			       }
          		    saveEffectivity(treeNodeSeq);
				}
			else if (type.equals("ENOVIA_ECO")) 
			{
				// Related ECO nodes wrap the last node and carry linkType in V_link_type; types
				// other than these two are ignored.
				for (int i=0; i< len; ++i)
	               {
					int leni = ((XNode)sel.elementAt(i)).Nodes.length;
				    dataSrc = new ECOTreeNode(type);
                     ((VpmCorbaNode)dataSrc).setNode(((XNode)sel.elementAt(i)).Nodes[leni-1]);
					
			     	dataSrc.addNewAttribute("V_link_type",linkType);

                     dataSrc.dump();  
                     treeNodeSeq[i] = dataSrc;
			       }
          		    saveRelatedECO(treeNodeSeq);
            }


	 }

}

   public void returnQueryResult(Vector vectorSelection, String type)
  {
        // Builds one node per selected XNode, keyed by the UUID of its last Nodes entry, and saves
        // them against the current ECO according to the type.
        ECOTrace.println("++++++++++  ECOCATlet:  returnQueryResult()  ++++++++++", 5);

		CommonSupport.showWaitingCursor();
		
        ECOTreeNode dataSrc = null;

		ECOTreeNode[] treeNodeSeq = null;

		if (vectorSelection.size()>0)
		{
			int len = vectorSelection.size();
			treeNodeSeq = new ECOTreeNode [len];

			for (int i=0; i< len; ++i)
               {
				XNode xNode = (XNode)vectorSelection.elementAt(i);
				int leni = ((XNode)vectorSelection.elementAt(i)).Nodes.length;
				// Affected objects ending in ENOVIA_VPMProductRootClass become ENOVIA_CMAFF_PROD
				// nodes, and the XNode's environment goes into X_nameofmodeler; two results, the
				// second ending in a product root, give [ENOVIA_CMAFFECTED_OBJECT,
				// ENOVIA_CMAFF_PROD].
				if (type.equals("ENOVIA_CMAFFECTED_OBJECT"))
				{
					if (((XNode)vectorSelection.elementAt(i)).Nodes[leni-1].Type.equals("ENOVIA_VPMProductRootClass"))
					{
					   dataSrc = new ECOTreeNode("ENOVIA_CMAFF_PROD");
					   ((EnovigatorNode)dataSrc).setDerivedType("ENOVIA_CMAFF_PROD");
				    }
					else
					{
					   dataSrc = new ECOTreeNode(type);
					   ((EnovigatorNode)dataSrc).setDerivedType(type);
					}

					dataSrc.addNewAttribute("X_nameofmodeler",xNode.Environment);
				}
				else//Representation
				{

					dataSrc = new ECOTreeNode(type);
					((EnovigatorNode)dataSrc).setDerivedType(type);
				}

				((EnovigatorNode)dataSrc).setUUID(((XNode)vectorSelection.elementAt(i)).Nodes[leni-1].UUID);

				// Dumped only while tracing is active.
				if(ECOTrace.getActive()) dataSrc.dump();
				treeNodeSeq[i] = dataSrc;

				

			}
          	// Affected objects, attachments and actions go to saveAffObj, saveAttach and
          	// saveDeliv; any other type builds nodes but saves nothing.
          	if (type.equals("ENOVIA_CMAFFECTED_OBJECT")) 
			   saveAffObj(treeNodeSeq);
			else if (type.equals("ENOVIA_AFLAttachement"))
			   saveAttach(treeNodeSeq);
			else if (type.equals("ENOVIA_AFLAction"))
			   saveDeliv(treeNodeSeq);
			else if (type.equals("ENOVIA_AFLAction"))
			   saveDeliv(treeNodeSeq);

         }
		 // The cursor is hidden even for an empty selection.
		 CommonSupport.hideWaitingCursor();
	}
 
	protected void getTypes(ChangeMgmtDynamicPromptEvent e)
  {
      ECOTrace.println("++++++++++  ECOCATlet:  getTypes()  ++++++++++", 5);
      // The model's full types table goes back to the requester, which is the event source, with a
      // fresh ENOVIA_ECO node.
      Hashtable attributeTable = ((ECOModel)super.models[0]).getTypesTable();

      // Programmer should return node containing the type to requestor

      ChangeMgmtDynamicPromptCallbackListener requestor =
      (ChangeMgmtDynamicPromptCallbackListener)e.getSource();

      ECOTreeNode obj = new ECOTreeNode("ENOVIA_ECO");

      requestor.changeMgmtDynamicPromptCallback(attributeTable,obj);
  }
   
    protected void getEcoTypes(ChangeMgmtDynamicPromptEvent e)
{
         ECOTrace.println("++++++++++  ECOCATlet:  getEcoTypes()  ++++++++++", 5);
         String anUnsupportedType = "ENOVIA_ECO";
// Table for ENOVIA_ECO only; a null table is still passed to the requester.
Hashtable attributeTable = ((ECOModel)super.models[0]).getTypesTable(anUnsupportedType);

         // Programmer should return node containing the type to requestor

         ChangeMgmtDynamicPromptCallbackListener requestor =
         (ChangeMgmtDynamicPromptCallbackListener)e.getSource();

         ECOTreeNode obj = new ECOTreeNode(anUnsupportedType);

         if (attributeTable == null)
       {
             System.out.println("The callback information is NUL!!!");
         }
         else
       {
             System.out.println("The callback information is NOT NUL!!!");
         }

       
         requestor.changeMgmtDynamicPromptCallback(attributeTable,obj);                                
    }

    protected void getDelivTypes(ChangeMgmtDynamicPromptEvent e)
{
         ECOTrace.println("++++++++++  ECOCATlet:  getDelivTypes()  ++++++++++", 5);

         String anUnsupportedType = "ENOVIA_AFLAction";
// Same as getEcoTypes, for ENOVIA_AFLAction.
Hashtable attributeTable = ((ECOModel)super.models[0]).getTypesTable(anUnsupportedType);
         // Programmer should return node containing the type to requestor

         ChangeMgmtDynamicPromptCallbackListener requestor =
         (ChangeMgmtDynamicPromptCallbackListener)e.getSource();

         ECOTreeNode obj = new ECOTreeNode(anUnsupportedType);

         if (attributeTable == null)
       {
             System.out.println("The callback information is NULL!!!");
         }
         else
       {
             System.out.println("The callback information is NOT NULL!!!");
         }

         requestor.changeMgmtDynamicPromptCallback(attributeTable,obj);                                
     }

	public void setTreeRootNode(ChangeMgmtDynamicPromptEvent e)
{
ECOTrace.println("+++++ ECOCATlet.setTreeRootNode +++++",5);

         ECOTreeNode rootNode = null;

         ECOTreeSubModel treeSubModel =
            (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

         // Force-selects the tree model's root.
         rootNode = (ECOTreeNode) ( (DefaultTreeModel) treeSubModel ).getRoot();

         if ( treeSubModel != null )
       {
            treeSubModel.forceSelect(rootNode);
         }
      }

    // Selects the last selected tree node again
	public void setTreeNode(ChangeMgmtDynamicPromptEvent e)
{
ECOTrace.println("+++++ ECOCATlet.setTreeNode +++++",5);

         ECOTreeSubModel treeSubModel =
            (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
		  
			 // The static field holds the last node selected in any instance.
			 treeSubModel.forceSelect(currentTreeNode);
		
      }

    public void setActionItemRootNode(ChangeMgmtDynamicPromptEvent e)
{
          ECOTrace.println("+++++ ECOCATlet.setActionItemRootNode +++++",5);

          ECOTreeNode rootNode = null;

          ECOTreeSubModel treeSubModel =
             (ECOTreeSubModel) getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

          // Selects the deliverable wrapper of the current ECO.
          rootNode = treeSubModel.getCurrentEco().getDelivRoot();

          if ( treeSubModel != null )
       {
             treeSubModel.forceSelect(rootNode);
          }
    }   

	 protected void addEco(ChangeMgmtCommandEvent event)
	 {
		ECOTrace.println("++++++++++  ECOCATlet:  addEco()  ++++++++++", 5);
	   
		ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
	   
		// Only shows a blank ECO node with an empty derived type in the notebook; no server call
		// is made.
		ECOTreeNode eco = new ECOTreeNode("ENOVIA_ECO");
		if ( eco != null )
       {
		  ((EnovigatorNode) eco).setDerivedType("");	
	   }
		   
		ntbkSubModel.setDisplayNode(eco);                                
	 }

	  protected void addResp(ChangeMgmtCommandEvent event)
    {
         ECOTrace.println("++++++++++  ECOCATlet:  addResp()  ++++++++++", 5);
      
         ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
      
         // Blank responsibility node of type ENOVIA_V506CHANGETEAM, shown only when the notebook
         // sub model exists.
         ECOTreeNode resp = new ECOTreeNode("ENOVIA_V506CHANGETEAM");

         if ( ntbkSubModel != null )
       {
            ntbkSubModel.setDisplayNode(resp);
         }
                        
    }

   protected void addDeliverable(ChangeMgmtCommandEvent event)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  addDeliverable()  ++++++++++", 5);
		 
		ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

		// Blank action node shown in the notebook; no server call is made.
		if ( ntbkSubModel != null )
       {
		  ntbkSubModel.setDisplayNode(new ECOTreeNode("ENOVIA_AFLAction"));
	   }
   }

   protected void createEcoVer(ChangeMgmtCommandEvent event)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  createEcoVer()  ++++++++++", 5);

      ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

      // Hands the command's node to the notebook sub model as the node to version.
      ntbkSubModel.setVersionNode(event.getCommandObject());

   }
   
   protected void createEcoCopy(ChangeMgmtCommandEvent event)
   {
      ECOTrace.println("++++++++++  ECOCATlet:  createEcoCopy()  ++++++++++", 5);

      ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");

      // Hands the command's node to the notebook sub model as the node to copy.
      ntbkSubModel.setCopyNode(event.getCommandObject());

   }

   protected void addAttachment(ChangeMgmtCommandEvent event)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  addAttachment()  ++++++++++", 5);
      ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
      // Blank attachment node shown in the notebook; no server call is made.
      ntbkSubModel.setDisplayNode(new ECOTreeNode("ENOVIA_AFLAttachement"));
    }

   protected void addEffectivity(ChangeMgmtCommandEvent event)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  addEffectivity()  ++++++++++", 5);
      ECONtbkSubModel ntbkSubModel = (ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
      // Blank effectivity node shown in the notebook; no server call is made.
      ntbkSubModel.setDisplayNode(new ECOTreeNode("ENOVIA_CMEFFECTIVITY"));
    }


   protected void deleteEco(ChangeMgmtCommandEvent event)
{
	  ECOTrace.println("++++++++++  ECOCATlet:  deleteEco()  ++++++++++", 5);

	  // The notebook sub model holds the node only while ECOModel.deleteEco runs and is reset to
	  // null right after.
	  ECOTreeNode cmd = event.getCommandObject();
	  ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDeletedTreeNode(cmd);
	  ((ECOModel)super.models[0]).deleteEco(event.getCommandObject());
	  ((ECONtbkSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel")).setDeletedTreeNode(null);

    }

	  
   protected void promoteEco(ChangeMgmtCommandEvent event)
{
	  ECOTrace.println("++++++++++  ECOCATlet:  promoteEco()  ++++++++++", 5);

	  // Promotes the tree's current node, with the command node as second argument.
	  ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	  ((ECOModel)super.models[0]).promoteEco(ecoTreeSubModel.getCurrentNode(),event.getCommandObject());

    }

   protected void transferEco(ChangeMgmtCommandEvent event)
{
	  ECOTrace.println("++++++++++  ECOCATlet:  transferEco()  ++++++++++", 5);

	  // Transfers the tree's current node; the command node is not passed on.
	  ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	  ((ECOModel)super.models[0]).transferEco(ecoTreeSubModel.getCurrentNode());

    }
   
	protected void refreshTree(ChangeMgmtCommandEvent event)
   {
	  ECOTrace.println("++++++++++  ECOCATlet:  refreshTree()  ++++++++++", 5);
	  String refreshTyp = null;
	  ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	  ECOTreeNode[] ECOTreeNodeSeq = new ECOTreeNode[1];

      ECOTreeNode[] ecoActionSeq =null;

	  // The refresh type sent to the model is "Refresh", or "RefreshandSave" when saveSessionFlag
	  // asks for a commit first.
	  if (!saveSessionFlag)
          refreshTyp = "Refresh";

	  // Save session prior refresh

	  if (saveSessionFlag)
	  {
          // Commits before refreshing; the flag is cleared so the next refresh is a plain one.
          saveSession();
		  saveSessionFlag = false; 
          refreshTyp = "RefreshandSave";
	  }

	  Vector ecoIdValue = new Vector();

      // Counts root children from the tree model.
      int nbOfEco = tview.getRootChildCountfromModel();

	  if (nbOfEco != 0)
	  {
				ECOTreeNode[] currentEco = new ECOTreeNode[nbOfEco];
				ECOTreeNode[] newEco = new ECOTreeNode[nbOfEco];

				int i =0;
                int j =0;
				int k =0;

				// Splits root ECOs into those the server still returns and those it does not: with
				// three ECOs of which the second is not found, currentEco gets the first and third
				// and newEco the second.
				for (i = 0; i < nbOfEco ; ++i)
				{
			    	EnovigatorNode ecoNode = tview.getChild(i);
			    	XNode xnode = getECOModel().getXNode(ecoNode.getNode().UUID);

			    if (xnode != null)
                  {
                    currentEco[j] = tview.getChild(i);
                    j++;
                  }
                else
                 {
                   newEco[k]= tview.getChild(i);
                    k++;
				}
				}

				// Now we need to separate the deleted objects from
				// the remaining eco in the tree
				if (j > 0)
         	    {
				  ecoActionSeq = new ECOTreeNode[j];

				  for ( i = 0 ; i < j ; ++i )
       				  ecoActionSeq[i] = currentEco[i];

         		  // ECOs still on the server are requested again with the refresh type.
         		  getECOModel().getQueryList(ecoActionSeq,ecoIdValue,refreshTyp);
	        	}
         		if (k > 0)
         	    {
         			// ECOs no longer on the server are removed from the tree through clearNodes,
         			// which fires one delete event per node.
         			ecoActionSeq = new ECOTreeNode[k];

         			for ( i = 0 ; i < k ; ++i )
       				  ecoActionSeq[i] = newEco[i];

				    // still need to display clear persistence modifications
				    clearNodes(ecoActionSeq);
           }

			// Reported only when the tree held at least one ECO.
			displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("refreshSuccessful"));
         }
	}
   
   protected void cut(ChangeMgmtCallbackCommandEvent event)
    {
      ECOTrace.println("++++++++++  ECOCATlet:  cut()  ++++++++++", 5);

      // No model change here: the status bar reports the cut and the command's callback is
      // answered true at once; cutIt performs the ECOModel delete.
      ECOTreeNode cut = event.getCommandObject();
      displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("CutSuccess"));
	   event.getCallback().getCommand().callback(true);
   }
   
   protected void paste(ChangeMgmtCommandEvent event)
{
      ECOTrace.println("++++++++++  ECOCATlet:  paste()  ++++++++++", 5);
   }

   protected void displayCopyStatus(ChangeMgmtCommandEvent event)
   {
     ECOTrace.println("++++++++++  ECOCATlet:  displayCopyStatus()  ++++++++++", 5);

	 displayStatusBarMessage(EnoviaLanguage.ChangeManagementRB.getString("CopySuccess"));
   }
   
   public void displayError(String error)
   {
	 	ECOTrace.println("++++++++++  ECOCATlet:  displayError()  ++++++++++", 5);

	    CommonSupport.sendNonAckMessage(1, error);

   }

   /**
     * Force the removal of all displayed popup menues (and potentialy some sub-menues)
     */
    public void removePopup()
    {
      ECOTrace.println("+++++ ECOCATlet.removePopup() +++++",5);
      // The tree view class is loaded once and cached; the lookup uses its full name.
      ECOTreeView aView =
          (ECOTreeView)getSubView(ecoTreeViewClass == null ?
              (ecoTreeViewClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView")) :
              ecoTreeViewClass);
      aView.removePopup();
    }


   /**
	 * Opens the query popup for the query types of the event.
	 *
	 */
  protected void doActionQuery(ChangeMgmtDynamicPromptEvent event)
 {
    ECOTrace.println("++++++++++  ECOCATlet:  doActionQuery()  ++++++++++", 5);

    String title = EnoviaLanguage.ChangeManagementRB.getString("selectQueryType")+event.getQueryType();

    // Opens the same non-modal popup as doQuery for the event's types, with a title built from the
    // selectQueryType label.
    String[] type = event.getQueryType();

    doQueryPopup(title,type,event);
  }


    /**
     * For implementation of the ContexturalMenuListener interface
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent cme)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  contextualMenuDisplayAsked()  ++++++++++", 5);
    }


    /**
     * For implementation of the ContexturalMenuListener interface
     */
    public void contextualMenuSelected(ContextualMenuEvent cme)
    {
        ECOTrace.println("++++++++++  ECOCATlet:  contextualMenuSelected()  ++++++++++", 5);
    }


    /**
     *  implementation of the ENOVICMCatlet interface
	  *
	  *  @return  ENOVIObject  Returns currently ECO selected
	  */
	public ENOVIObject getCurrentObject()
   {
      ECOTrace.println("++++++++++  ECOCATlet:  getCurrentObject()  ++++++++++", 5);
	   // Converts the tree's current ECO, so a current ECO is expected.
	   return ((com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel)getSubModel(
	       "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).
	       	  getCurrentEco().convertToENOVIObject();
   }


    /**
     *  implementation of the ENOVICMCatlet interface
	 *
	 *  @return  String Returns the filename of the currently active Workshop, looked up
	 *  				by the role of the logon, or the default one.
	 *
	 */
	public String getWorkshopFilename()
    {
	    ECOTrace.println("++++++++++  ECOCATlet:  getWorkshopFilename()  ++++++++++", 5);
	    String result = null;
        // The role from the stored logon event is looked up in ChangeMgmtConstants; a failed
        // lookup or a null result falls back to the parent's default file.
        String role = myLogonEvent.getRole();
        
        ECOTrace.println("Role name is "+role);        
	    
        try {
            result = ChangeMgmtConstants.getString(role);

        } catch (Exception ex) {
            ECOTrace.println(EnoviaLanguage.ChangeManagementRB.getString("WorkshopNotFoundMsg"));
        }    
        if(result == null) {
            result = super.getWorkshopFilename();
            ECOTrace.println("Workshop file is "+result);
        }
	    
	    return result; 
    }

	public Boolean getPropertiesPropVerEff()
	{
      ECOTrace.println("in ECOCATlet::getPropertiesPropVerEff");
 	  // propVerEff is static, so all instances share it.
 	  return new Boolean(propVerEff);
	}

	public void setPropertiesPropVerEff(Boolean prop)
	{
      ECOTrace.println("in ECOCATlet::setPropertiesPropVerEff");
	  propVerEff = prop.booleanValue();
	}

	public void setGraph(Graph g)
	{
		graph = g;

	}

	public void initGraph()
	{
	  // Creates at most one GraphCATlet, reused on later calls.
	  if (grcatlet == null)
			grcatlet = new GraphCATlet(this);

	}

    public GraphModel getGraphModel()
	{
		return graph.getModel();
	}

    public GraphCATlet getGraphCATlet()
	{
		return grcatlet;
	}

	public Graph getGraph()
	{
		return graph;
	}

	public TransferModel getTransferModel()
	{
		// Slot 1 holds the TransferModel started in the constructor.
		return (TransferModel) super.models[1];
	}
   
   /** 
    * Opens the configuration group editor on the product view associated
    * with the current node.
    */
   public void setCfgGroupModEditor(ChangeMgmtDynamicPromptEvent e)
   {
      ECOTrace.println("[++++++++++  ECOCATlet:  setCfgGroupModEditor:  ++++++++++]", 5);
      
      CommonSupport.showWaitingCursor();
      
      CfgGroupModEditor guiCGME = null;
      ECOTreeSubModel ecoTreeSubModel = (ECOTreeSubModel)getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
									   				  
      EnovigatorNode delEnNode = (EnovigatorNode) ecoTreeSubModel.getCurrentNode();
    
      Node theNode = null;
    
      if(delEnNode != null)
         theNode = (delEnNode).getNode();
      
      // The current node must carry an X_apv_uuid octet sequence; without it the user gets a
      // message and no editor opens.
      if( delEnNode.getOctetSeqValue("X_apv_uuid") == null)
      {
         CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("problemWithAssociatedPrdData"));
    
         CommonSupport.hideWaitingCursor();
      }
      else
      {
         // We construct an NlsBaseObject
         String pvName = "";
         // The product view object is identified by that UUID; its name is empty, its type
         // ENOVIA_AFLProductView and its environment the fixed text "No info".
         String pvTyp = "ENOVIA_AFLProductView";
         String currEnv = "No info";
         
         NlsString nlsName = CorbaServices.convertStringToCorbaString(pvName);
         NlsString nlsTyp = CorbaServices.convertStringToCorbaString(pvTyp);
         NlsString nlsEnv = CorbaServices.convertStringToCorbaString(currEnv);
         
         NlsBaseObject pv = 
            new NlsBaseObject(nlsName,nlsTyp,nlsEnv,delEnNode.getOctetSeqValue("X_apv_uuid"));
        
        if( pv == null )
            ECOTrace.println("pv is NULL, SAM!!!");
         else
            ECOTrace.println("pv is NOT NULL, SAM!!!");
         
         guiCGME = new CfgGroupModEditor(this, pv);
         
         if( guiCGME == null )
            ECOTrace.println("guiCGME is NULL, SAM!!!");
         else
            ECOTrace.println("guiCGME is NOT NULL, SAM!!!");
         
         // Restricts the editor to common conditions before it is handed out.
         guiCGME.setCommonConditionOnly(true);
         
         ECOTrace.println("ECOCATlet:  firing PropertyChangeEvent", 4);
         
         // Listeners receive the editor as the new value of the "CfgGroupModEditor" property.
         propSupport.firePropertyChange("CfgGroupModEditor", null, guiCGME);
    
         //  Disable the CFG group edition if the current ECO is released
         if (((EnovigatorNode) ecoTreeSubModel.getCurrentEco()).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
         {
            // A released ECO, whose C508_isReleased value is TRUE in any letter case, gets the
            // edit button hidden; this happens after listeners already have the editor.
            ECOTrace.println("RSV: ECOCATlet:   ISREL_ATTR is TRUE => Disable Edit!!!");
            guiCGME._content.setEditButtonVisible(false);
         }
         else
         {
            ECOTrace.println("RSV: ECOCATlet:   ISREL_ATTR is FALSE");
         }
         // End CFG group disable   
         
         //  Closing waitng cursor
         CommonSupport.hideWaitingCursor();
      }
    }

	public ResultsGenerator getResultsGenerator()
	{
	  // The ECOModel serves as the results generator, so this is null when no model was created.
	  return getECOModel();
	}    

	/**
	 * Creates the ECOModel into the shared models array; the constructor calls run directly, not
	 * on a thread.
	 */
	class ModelLoader
	{
     private Model[] myModels = null;

     private ECOCATlet catlet = null;

  		public ModelLoader(ECOCATlet catlet, Model[] pmodels, StartingModel startModel)
  		{
    			ECOTrace.println("++++++++++  ECOCATlet: Inner Class-ModelLoader:  constructor  ++++++++++", 5);
         myModels = pmodels;
                      this.catlet = catlet;
         // Writes the outer myStartModel with the given value, which is null when the constructor
         // calls this.
         myStartModel = startModel;
      }

		public void run()
  		{
			ECOTrace.println("++++++++++  ECOCATlet-ModelLoader:  run()  ++++++++++", 5);
			long currentTimeMillis = System.currentTimeMillis();
			StartingModel startModel  = new StartingModel(getClientID(),getServerHost());
			// The marker server is stored even when the connection fails; the constructor then
			// passes it to the TransferModel.
			markerServer = startModel.getMarkerServer();
			if( startModel.isConnected() )
      	{
      	   // Only a connected starting model yields an ECOModel, which receives the context flag
      	   // as it stands at this moment.
      	   myModels[0] = new ECOModel(getClientID(),getServerHost(),startModel.getMarkerServer(),isStartedFromAContext);
				myStartModel = startModel;
         }
			// Traces how many milliseconds model creation took.
			ECOTrace.println("[TMR] - time to create MODEL ["+(System.currentTimeMillis()-currentTimeMillis)+"]");

      }
   }

	/**
	 * Holds the notebook factory created in its constructor; run registers the factory, sub view
	 * and sub model through createSubView.
	 */
	class NtbkViewLoader
	{
       private ECOCATlet catlet = null;

       protected ECONtbkSubPanelFactory factory = null;

  		  public NtbkViewLoader(ECOCATlet catlet)
  		  {
				ECOTrace.println("++++++++++  ECOCATlet:  Inner Class-NtbkViewLoader(): constructor()  ++++++++++", 5);
           this.catlet = catlet;
           factory = new ECONtbkSubPanelFactory(this.catlet);
          }

		 public void run()
         {
			ECOTrace.println("++++++++++  ECOCATlet-NtbkViewLoader:  run()  ++++++++++", 5);
			long currentTimeMillis = System.currentTimeMillis();
         
         createSubView(factory);
         
			// Lays out the CATlet after the sub view is registered.
			validate();
			ECOTrace.println("[TMR] - time to create NTBK ["+(System.currentTimeMillis()-currentTimeMillis)+"]");
         }

		public void cleanup()
		{
			catlet = null;
			factory = null;
		}    
  }

   /**
    * Same as NtbkViewLoader, for the tree factory.
    */
   class TreeViewLoader
   {
      private ECOCATlet catlet = null;

      protected ECOTreeSubPanelFactory factory = null;

  		 public TreeViewLoader(ECOCATlet catlet)
  		 {
				ECOTrace.println("++++++++++  ECOCATlet:  Inner Class-TreeViewLoader():  constructor  ++++++++++", 5);
            this.catlet = catlet;
            factory = new ECOTreeSubPanelFactory(this.catlet);
         }

		 public void run()
       {
			ECOTrace.println("++++++++++  ECOCATlet-TreeViewLoader: run()  ++++++++++", 5);
			long currentTimeMillis = System.currentTimeMillis();
   	
         createSubView(factory);

         validate();
			ECOTrace.println("[TMR] - time to create TREE ["+(System.currentTimeMillis()-currentTimeMillis)+"]");
      }

		public void cleanup()
		{
			catlet = null;
			factory = null;
		}
  }

/**
 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the cached-class
 * expressions need no try block.
 */
static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Filled on first use by loadClass through the conditional expressions at each use site, then
     * reused.
     */
    static Class ecoNtbkViewClass;
    static Class transferObjectListenerClass;
    static Class changeListenerClass;
    static Class ecoTreeViewClass;
   
}  // class ECOCATlet
