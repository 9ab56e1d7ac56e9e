package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.EditorEvent;
import com.lanvebex.enovia.docdir.catlet.event.EditorEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentNtbkSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.factory.DocumentTreeSubPanelFactory;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.util.CopyPasteDnDUtility;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocDirView;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.enovia.docdir.command.AddSheetCommand;
import com.lanvebex.enovia.docdir.command.AssociateDocCommand;
import com.lanvebex.enovia.docdir.command.AutoNumGenCommand;
import com.lanvebex.enovia.docdir.command.CreateChapterCommand;
import com.lanvebex.enovia.docdir.command.CreateKeywordCommand;
import com.lanvebex.enovia.docdir.command.CreateMasterDocumentCommand;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.view.AddSheetView;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.docdir.vault.EnovVaultNotFoundException;
import com.lanvebex.enovia.document.jni.MSProperty;
import com.lanvebex.enovia.document.jni.ODMAJConMgr;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.event.TransferObjectSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;

import org.omg.CORBA.Any;

/**
 *  This class is the catlet for document directory venue.
 *
 */
public class DocumentCATlet extends EnovJCATlet implements ContextualMenuListener,
ContextEventListener, PersistentCATlet, DocDirEventListener,
PropertyChangeListener, DocDirViewChgEventListener,
GenericEventListener,TransferObjectSource,BookmarkableViewer,
PortalURLHandler, CatalogDataChangeEventListener,BOListener, EditorEventListener
{

   /**
    * Read from the viewType setting in the constructor; it fixes the DocDirView orientation and
    * decides in displayView whether the requested view name is passed through or replaced by the
    * list-and-notebook view.
    */
   boolean horizontalView = false;
   /**
    * Whether the right-hand side of the split pane, the property notebook, is shown;
    * updateUsrDsply puts the notebook into its blank view while this is false, and setUsrDisplay
    * changes it together with the component's visibility.
    */
   private boolean advDisplay = true;

   /**
    * Every factory passed to createSubView, in creation order: tree first, then notebook.
    * getSubViewsNames, getSubViews, setSubViewVisible and cleanup all walk this vector.
    */
   private Vector subViewFactoryVector = new Vector(0);
   /**
    * Holds the GUI of each factory, one entry per factory, searched by exact runtime class in
    * getSubView.
    */
   private Vector subViewVector = new Vector(0);
   /**
    * Holds only the non-null submodels of the factories, so its indexes need not line up with the
    * two vectors above; getSubModel searches it by exact class.
    */
   private Vector subModelVector = new Vector(0);

   /**
    * Status-bar text shown while the constructor runs; the constructor and both event handlers
    * hide it again, so the first DocDir event after start-up also clears it.
    */
   private  final String DOC_INIT = "Document initialization ...";

   /**
    * Animated clock placed in the right-hand status-bar area during start-up and removed when the
    * constructor finishes or a type 1 or 2 DocDirEvent arrives.
    */
   private JLabel waitSymbol;

   /** mVaultTable is the Vault hash table */
   private Hashtable mVaultTable = new Hashtable();

   /** the UUID hashtable to check for duplicate entry */
   public Hashtable uuidTable = new Hashtable();

   /**
    * getVaultNames asks the server for vaults only while this is true; it is cleared only after a
    * non-null answer, so a failed first fetch is retried on the next call.
    */
   private boolean _firstVaultCall = true;

   /**
    * Same first-call flag for getVaultNameAndHost, kept apart from the one above, so each of the
    * two methods makes its own first server call.
    */
   private  boolean _firstVaultNameNHostCall = true;

   /**
    * Cached "host:name" strings built on the first successful getVaultNameAndHost call; empty
    * until then.
    */
   private String [] vaultNameNHost = new String[0];

   // set when the catlet is started from a context
   private boolean isStartedFromAContext = false;

   /**
    * Makes handlePortalURL start the template wizard at most once, for the first call that carries
    * no URLs.
    */
   private boolean hasWizardBeenShown = false;

   /**
    * Kept by logonPerformed; getWorkshopFilename reads its role, so that method relies on a logon
    * having been delivered first.
    */
   private LogonEvent myLogonEvent;

   /**
    * _user_controlled is the boolean variable for determining
    * whether the queries are to return user-specific results or
    * not.
    */
   private boolean _user_controlled = false;

   /**
    * The flag for custom vault selection.
    */
   private boolean _customVltSelect = false;

   /**
    * Listeners that receive fireGenericEvent; genericDataChanged also adds a requesting listener
    * here for the length of one request and removes it afterwards.
    */
   private Vector GenericListeners = new Vector(0);

   /** define ODMAJConMGr class */
   private static ODMAJConMgr jcm = null;

   /** define ODMAJConMGr class static instance */
   private static ODMAJConMgr odmajcm = null;

   /**
    * dlgDone is the done button that the dialog displays, dlgReturn contains what
    * the dialog returns when the user selects a file
    */
   private boolean dlgDone = false;
   /**
    * Mirrored into jcm by setOdmaEnabled when jcm exists.
    */
   public boolean _odma_enabled_ = false;

   /** the Selected TechPub File */
   private TechpubFile selectedFile = null;

   /** the dialog return */
   private String dlgReturn = "CANCEL";

   /**
    * odma_loaded is true if ODMA has been initialized correctly
    */
   public static boolean odma_loaded = false;

   /**
    * define odmadataModel to retrieve the table
    */
   private ODMASubModel odmadataModel = null;


   /** Trace is used for debugging purposes */
   public static Trace trace = Trace.getInstance("ContentManagement");

   /**
    * fileSeparator defines the file separator for the machine
    * running the system.
    */
   private static String fileSeparator = System.getProperty("file.separator");

   /** docdirSettingRepository is used for storing the catlet settings */
   public SettingRepository docdirSettingRepository = SettingRepository.getRepository("DocDirRepository");


   /**
    * Created in the constructor; its connection state decides whether the document and transfer
    * models are created at all.
    */
   private StartingModel startModel = null;

   /** stores the XNode representation of the selected object(s) */
   private XNode selectedXNode_ = null;

   /** stores the DocumentNode representation of the selected object(s) */
   private DocumentNode selectedNode_ = null;

   /** stores common type of the selected nodes */
   private XNode commonXNode = null;

   /**
    * Last selection received in case 1 of docDirViewChanged; null until the first selection.
    * setCutNodes, subscribeToDocument, stopActiveCommand, setUsrDisplay and getFlagEnable all read
    * its first element.
    */
   private DocumentNode[] selectedNodes;

   /**
    * The catlet's single main view, also stored in views[0]; setOrientation, the divider accessors
    * and displayView forward to it.
    */
   private DocDirView enovView = null;

   /**
    * Split pane taken from enovView.getVerticalSplitPane(); it is fetched again before each use in
    * setOrientation, setUsrDisplay and the divider accessors, and ExitWiz reads it to store the
    * divider position.
    */
   public JSplitPane sp = null;

   /**
    * Static scratch value: each getProperty call resets it to "" and each string setProperty call
    * overwrites it, so every instance in the JVM shares it.
    */
   private static String prefixString_ = "";

   /**
    * Class objects looked up by name in the constructor; they are used to find the typed subviews
    * and submodel below by exact class.
    */
   private Class treeSubmodelClass_ = null;
   private Class treeSubViewClass_  = null;
   private Class ntbkSubViewClass_  = null;

   /**
    * Typed references to the notebook view, tree submodel and tree view, taken from the factories'
    * products right after they are created.
    */
   private DocumentNtbkView ntbkSubView_ = null;
   private DocumentTreeSubModel  treeSubmodel_ = null;
   private DocumentTreeView treeSubView_ = null;

   // Flag for paste after cut functionality
   private static boolean pasteDoneSinceCut = false;

   // set while cut nodes that were not pasted are restored
   private boolean pasteDoneSinceCutCheck = false;

   // Flag for Save button enablement
   private boolean isSaveNeeded = false;

   // Flag for cut functionality
   private boolean cutFlag = false;

   /**
    * Static, one entry per node of the latest cut: true when that node's is_locked value was "1";
    * read back through getLockStatus.
    */
   private static boolean[] lockStatus = null;

   /**
    * Static and shifted by one: entry 0 is set to true by setCutNodes and entry i+1 holds my_lock
    * for cut node i. With two cut nodes the array has three entries, and getMyLockStatus(0)
    * returns "1" once any cut is recorded.
    */
   private static boolean[] myLockStatus = null;

   /**
    * The selection taken by the most recent setCutNodes call.
    */
   private DocumentNode[] _cutNodes = null;  //store the previous cuts

   /**
    * The first cut after a paste (set when numCuts reaches 1); restoreNodeforPasteNotDoneAfterCut
    * puts these nodes back into the tree and then replaces this with _cutNodes.
    */
   private DocumentNode[] _cutNodes2 = null; //store the previous cuts, but allow overwrite

   /**
    * Counts cuts since the last paste; setCutNodes resets it to 0 when a paste was done, and a
    * restore decrements it.
    */
   private int numCuts = 0;  //number of cuts performed (reset every paste)

   // Flag for tracking active command
   private Command activeCommand = null;
   /**
    * The command that was active when the auto number generation command took over, kept by
    * setActiveCommand without ending it.
    */
   private Command lastActiveCommand = null;


   //Flag to check if the panel for create is drawn is completely done (value will be set when the 'Create/OK'
   //button in the panel is hit
   boolean createPanelDone = false;

   //Flag to check if the panel for create is used in edit mode
   boolean createPanelEditDone = true;

   /**
    * First node of the previous selection; docDirViewChanged compares it by name to reset the
    * edit-done flag, and by identity to refresh the notebook after an expand or collapse.
    */
   private DocumentNode prevSelectedNode = null;

   //This contains the list of the files that are created in the temp folder
   // while opening the document
   public static Vector extractedtmpFiles_ = new Vector();

   boolean startWizard = true;

   public static MSProperty ms = null;

   /**
    * Catalog controller built from the aspect-connection setting; refreshCatalogController
    * replaces it.
    */
   private CatalogTreeController catalogTreeController_;

   /**
    * Cached result of getFlagEnable, recomputed only for document, folder and external-docs
    * selections.
    */
   private boolean isExternalLink = false;

   XNode [] whereUsedResult_;

   private String insertPanelTab = null;

   /**
    * Static sort direction flipped before each sort, so it starts at false and the first sortTree
    * call sorts ascending; every instance in the JVM shares it.
    */
   private static boolean ascending = false;
   /**
    * The constructor registers this catlet as its generic listener, and type 29 drops are handed
    * to its drop method; cleanup unregisters and nulls it.
    */
   private CopyPasteDnDUtility CopyPasteDnDUtilityInstance = new CopyPasteDnDUtility();
   /**
    * Makes case 1 of docDirViewChanged reset the catalog root from the controller's selected
    * definition only the first time the catalog root is selected.
    */
   private boolean firstTimeCatalogsSelected = true;

   private Thread StartWizThread;

   /**
    * Static vault session filled lazily by getVaultSession and shared by every instance until
    * cleanup clears it.
    */
   private static ENOVIVaultSession vaultSession;

   /**
    * Constructor of the document catlet
    */

   public DocumentCATlet()
   {

      // Slot 0 takes the DocumentModel and slot 1 the TransferModel; both stay null when the start
      // model is not connected.
      this.models = new Model[ 2 ];
      this.views  = new ViewInterface[ 1 ];

      // getProperty returns "" for a missing setting, so without a stored viewType the vertical
      // layout is used.
      if( getProperty("viewType").equals( EnoviaLanguage.DocumentDirectorRB.getString( "hrzViewTag" ) ) )
      {
         horizontalView = true;
      }

      if( getProperty("showHideProp").equals( EnoviaLanguage.DocumentDirectorRB.getString( "showTag" ) ) )
      {
         advDisplay = true;
      }

      // The view must exist before createSubView, because each factory's GUI is added to views[0].
      this.enovView = new DocDirView( horizontalView );
      this.views[0] = this.enovView;

      add( this.views[0].getGUI() );

      // Either a stored connection value, or the enable or disable label derived from the resource
      // file when none is stored.
      String currConn = getAspectConnection();

      catalogTreeController_ = new CatalogTreeController( currConn );

      // Tree factory first, notebook second; this order is the order of subViewFactoryVector and
      // of the names returned by getSubViewsNames.
      createSubView( new DocumentTreeSubPanelFactory( this ) );
      createSubView( new DocumentNtbkSubPanelFactory( this ) );

      //Split pane for the JCATlet inorder to get the divider location of the catlet
      sp = enovView.getVerticalSplitPane();

      //setting the divider location based on the properties file of the catlet.
      int DividerLocation = getProperty( "DividerLocation", "dummy" );
      // The two-argument getProperty returns the stored int, or 190 when the setting is absent or
      // cannot be read.
      sp.setDividerLocation( DividerLocation );

      //set the name of the CATlet
      this.setName(EnoviaLanguage.DocumentDirectorRB.getString("catletName"));

      Image waitImg = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
      // Waiting for the image to load lets the label be sized from a complete image.
      ImageLoader.waitForImage(waitImg);
      waitSymbol = new JLabel(new ImageIcon(waitImg));

      // Wait symbol
      CommonSupport.showWaitingCursor();
      // The wait cursor, message and clock stay up until the end of the constructor or until a
      // DocDirEvent hides them.
      this.displayStatusBarMessage( DOC_INIT );

      this.displayRightStatusBarComponent( waitSymbol);

      // Start accepting logon and context events
      Hookup.getGlobalHookup().addPublisher( this );
      // Subscribing by interface name makes the global hookup deliver context, BO and editor
      // events to this catlet; cleanup unsubscribes the same three names.
      Hookup.getGlobalHookup().subscribe( this, "com.lanvebex.vpm.event.ContextEventListener" );
      Hookup.getGlobalHookup().subscribe( this, "com.lanvebex.vpm.event.BOListener" );
      Hookup.getGlobalHookup().subscribe( this, "com.lanvebex.enovia.docdir.catlet.event.EditorEventListener");
      CopyPasteDnDUtilityInstance.addGenericEventListener(this);

      // Create start model
      startModel = new StartingModel( this.getClientID(), this.getServerHost() );

      // Without a connection neither model is created, and getDocumentModel and getTransferModel
      // return null.
      if (startModel.isConnected()) {
         models[0] = new DocumentModel( this.getClientID(),
         this.getServerHost(), startModel.getMarkerServer(), isStartedFromAContext);
         // The catlet must hear the model's DocDirEvents before anything else uses the model;
         // DocDirUtil also receives the model so other classes can reach it.
         getDocumentModel().addDocDirEventListener(this);
         DocDirUtil.setDocumentModel((DocumentModel)models[0]); //set the doc model as static
         models[1] = new TransferModel( this.getClientID(), this.getServerHost(), startModel.getMarkerServer() );
         // Starts the transfer model's own thread once the model is built.
         if (models [1] != null) ((TransferModel)models[1]).startThread();
         }
      // Subscribe subviews to selection in models
      subscribeSubViews();

      // Failures are only printed; the three Class fields then stay null, and the lookups below
      // compare exact runtime classes against them.
      try {
         ntbkSubViewClass_ = Class.forName( "com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView" );
         treeSubmodelClass_ = Class.forName( "com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel" );
         treeSubViewClass_ = Class.forName( "com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView" );

         }
          catch ( Exception e )
         {
             e.printStackTrace();
         }

      // getSubView and getSubModel return null when no exact class match is found.
      ntbkSubView_  = (DocumentNtbkView)this.getSubView( ntbkSubViewClass_);
      treeSubmodel_ = (DocumentTreeSubModel)this.getSubModel( treeSubmodelClass_);
      treeSubView_ = (DocumentTreeView)this.getSubView( treeSubViewClass_);

      // Register all the events that are happening in the document tree
      treeSubView_.addGenericEventListener(this);
      treeSubmodel_.addDocDirViewChgEventListener(this);

      // Initialize the tree
      treeSubmodel_.setRootNode(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag") );

      // Applies the current link filter, the stored linkType or its resource default, to the tree
      // submodel.
      treeSubmodel_.setLinkInfo(getLinkType());

      this.setMenubarVisible(true);
      this.setStatusBarVisible(true);

      validate();


      try {
         ms = new MSProperty();

         DocDirUtil.setMSProperty(ms);

         // The value is discarded; any exception from this lookup or from the creation steps below
         // skips to the catch block, so the setup here runs only when the lookup succeeds.
         EnoviaLanguage.DocumentDirectorRB.getString("ODMA_ENABLED");
         // jcm is static, so only a catlet created while it is null builds the manager, its own
         // ODMASubModel and the enabled flag; cleanup nulls jcm so the next instance builds them
         // again.
         if ( jcm == null ) {
            jcm = new ODMAJConMgr();
            odmadataModel = new ODMASubModel(this);
            setOdmaEnabled(true);
         }

      } catch (Exception Ex) {
         trace.println("Unable to get string ODMA_ENABLED");
      }


      // Retrieve the USER_CONTROLLED flag from the property file.
      try {
         String userControlled = EnoviaLanguage.DocumentDirectorRB.getString("USER_CONTROLLED");
         // Only a value equal to "true", ignoring case, switches queries to user-specific results;
         // DocDirUtil receives the flag only in that case.
         if (userControlled != null && userControlled.equalsIgnoreCase("true")) {
            this._user_controlled = true;
            DocDirUtil.setUserControlled(this._user_controlled);
            trace.println("USER_CONTROLLED flag is set to 'true'");
         }
         else {
            trace.println("USER_CONTROLLED flag is set to 'false'");
         }
      }
      catch (Exception Ex) {
         trace.println("Unable to get string USER_CONTROLLED");
      }

      // Start-up indicators are removed before the sheet-view setting is read and written back,
      // which also sets the notebook's sheet-view mode.
      this.hideStatusBarMessage(DOC_INIT);
      this.hideRightStatusBarComponent(waitSymbol);
      setSheetViewSetting(getSheetViewSetting());
      CommonSupport.hideWaitingCursor();
      trace.println("Exiting DocumentCATlet:: constructor");
   }

   /**
    * Method overloaded as this is necessary for the DocumentData to function properly.
    */
   public void logonPerformed(LogonEvent e) {
        // The event is kept because getWorkshopFilename and getLogonEvent read it later.
        super.logonPerformed(e);
        myLogonEvent = e;
    }

    public LogonEvent getLogonEvent() {
        return myLogonEvent;
    }

    /**
     * Override this method so we can connect the CATlet to a specific Workshop for specific roles
     * @return the workshop to use.
     */
    public String getWorkshopFilename()
    {
        // Picks the workshop file from the role: the text after the last dot is removed and the
        // rest is looked up as a key in DocumentData. For role "Designer.DomainA" the key is
        // "Designer"; a role with no dot, a dot at position 0, or a failed lookup falls back to
        // the superclass workshop, and a null role returns null.
        String workshop = null;
        String role = myLogonEvent.getRole();
        trace.println("Role name is "+role);
        if(role == null)
        {
            return null;
        }

        // lastIndexOf returns -1 without a dot and 0 for a leading dot; neither passes the check,
        // so both keep workshop null and reach the default below.
        int i = role.lastIndexOf(".");
        if( i > 0)
        {
            role = role.substring(0, i);
            if(role != null)
            {
                trace.println("Role and domain are: " + role);
                try
                {
                    workshop = DocumentData.getString(role);
                }
                catch(Exception ex)
                {
                    trace.println("Unable to get workshop for role, using default workshop ");
                }
            }
            else
            {
                workshop = super.getWorkshopFilename();
                trace.println("Workshop file is "+workshop);
                return workshop;
            }
        }
        // Reached when the role had no usable dot or the DocumentData lookup threw.
        if (workshop == null)
        {
            workshop = super.getWorkshopFilename();
            trace.println("Workshop file is "+workshop);
            return workshop;
        }
        trace.println("Workshop file is "+workshop);
        return workshop;
    }

    public void addNotify() {
        // validate after being attached to a parent so the layout is computed with a real size.
        super.addNotify();

        validate();

    }
    /**
     * @see JCATletAbstract#activate
     */
    public void activate () {
        trace.println("activate");
    }

    /**
     * @see JCATletAbstract#deactivate
     */
    public void deactivate () {
    }

   public void contextSelectedPerformed( ContextEvent e ) {
      // Only records that a context selection arrived; the DocumentModel received this flag's
      // value when the constructor created it.
      isStartedFromAContext = true;
   }

   public boolean isDirty() {
      // Dirty state comes from the DocumentModel's data-changed flag, which ExitWiz clears when
      // the user confirms leaving.
      return getDocumentModel().getDataChanged();
   }

   public void save() {
      // Opens the modal leave dialog; saving the session, storing the divider and closing happen
      // in ExitWiz.actionPerformed when OK is pressed.
      new ExitWiz( this );
   }

   /**
    * Releases the resources of the catlet when it is disposed.
    */
   public void cleanup() {
      // Listeners are removed first so no event reaches the catlet while its parts are being
      // dismantled.
      getDocumentModel().removeDocDirEventListener(this);
      treeSubView_.removeGenericEventListener(this);
      ((ModelAbstract)models[0]).removePropertyChangeListener(views[0]);
      Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.vpm.event.ContextEventListener" );
      Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.vpm.event.BOListener" );
      Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.enovia.docdir.catlet.event.EditorEventListener" );
      CopyPasteDnDUtilityInstance.removeGenericEventListener(this);
      CopyPasteDnDUtilityInstance = null;

      // Each factory unsubscribes its subview from the models, disposes it and cleans itself up,
      // in that order, before the vectors are emptied.
      int nbFactories = subViewFactoryVector.size();
      for ( int i = 0; i < nbFactories; i++ ) {
         DocumentSubPanelFactory factory = (DocumentSubPanelFactory) subViewFactoryVector.elementAt( i );
         factory.unsubscribeSubView();
         factory.disposeSubView();
         factory.cleanup();
      }
      ((Container)views[0].getGUI()).removeAll();
      remove( views[0].getGUI() );
      Hookup.getGlobalHookup().removePublisher( this );

      subViewFactoryVector.removeAllElements();
      subViewFactoryVector.removeAllElements();
      subViewVector.removeAllElements();
      subModelVector.removeAllElements();
      GenericListeners.removeAllElements();
      mVaultTable.clear();
      DocDirUtil.uncommittedFiles_.clear();

      // delete the files extracted in the temp folder
      for ( int i = 0; i < extractedtmpFiles_.size(); i++ ) {
         if ( ((File)extractedtmpFiles_.elementAt( i )).exists() ) {
            ((File)extractedtmpFiles_.elementAt( i )).delete();
         }
      }

      // Clearing the static manager lets the next catlet's constructor build a new one.
      if ( jcm != null ) {
         jcm = null;
         trace.println("ODMA thread stopped");
      }
      ms = null;

      try {
         super.finalize();
      } catch ( Throwable t ) {
         t.printStackTrace();
      }

      ((DocumentModel)models[0]).cleanup();
      models[0] = null;
      models[1] = null;
      subViewFactoryVector = null;
      subViewVector = null;
      subModelVector = null;
      startModel = null;
      odmadataModel = null;
      GenericListeners = null;
      enovView.cleanup();
      enovView = null;
      sp = null;
      ntbkSubView_ = null;
      treeSubmodel_.cleanup();
      treeSubmodel_ = null;
      treeSubView_ = null;
      catalogTreeController_.cleanup();
      catalogTreeController_ = null;
      vaultSession = null;
   }

   public DocumentModel getDocumentModel() {
      // Null when the constructor found no server connection.
      return (DocumentModel)models[0];
   }

   public TransferModel getTransferModel() {
      return (TransferModel)models[1];
   }

   public String[] getSubViewsNames() {
      // One title per factory, in creation order: tree first, then notebook.
      int nbFactories = subViewFactoryVector.size();
      String[] names = new String[ nbFactories ];
      for ( int i = 0; i < nbFactories; i++ ) {
         names[i] = ((DocumentSubPanelFactory)subViewFactoryVector.elementAt( i )).getGUI().getTitle();
      }
      return names;
   }

   public vpmApplicationSubView[] getSubViews() {
      int nbFactories = subViewFactoryVector.size();
      vpmApplicationSubView[] subViews = new vpmApplicationSubView[ nbFactories ];
      for ( int i = 0; i < nbFactories; i++ ) {
         subViews[i] = ((DocumentSubPanelFactory)subViewFactoryVector.elementAt( i )).getGUI();
      }
      return subViews;
   }

   public void setSubViewVisible( String title, boolean visible ) {
      // Every factory whose title equals the argument is shown or hidden, and the main view
      // re-lays itself out after each match.
      int nbFactories = subViewFactoryVector.size();
      for ( int i = 0; i < nbFactories; i++ ) {
         if ( ((DocumentSubPanelFactory)subViewFactoryVector.elementAt( i )).getGUI().getTitle().equals( title ) ) {
            ((JComponent)((DocumentSubPanelFactory)subViewFactoryVector.elementAt( i )).getGUI()).setVisible( visible );
            ((VpmApplicationView)views[0]).updateLayout();
         }
      }
   }

   // check if a specific subview exists and if so return it
   public vpmApplicationSubView getSubView( Class classname ) {
      // Matches the exact runtime class only; a subclass of the requested class is not found.
      for ( int i = 0; i < subViewVector.size(); i++ ) {
         if ( classname.equals( subViewVector.elementAt( i ).getClass() ) )
            return (vpmApplicationSubView) subViewVector.elementAt( i );
      }
      return null;
   }

   private void createSubView( DocumentSubPanelFactory factory ) {
      // The factory is recorded, builds its subview, and its GUI is placed in the main view at the
      // factory's position; the GUI and any submodel are then stored for the class lookups.
      subViewFactoryVector.addElement( factory );
      factory.createSubView();
      ((DocDirView)views[0]).addSubView( factory.getViewPosition(), factory.getGUI() );
      subViewVector.addElement( factory.getGUI() );
      if ( factory.getSubModel() != null ) {
         subModelVector.addElement( factory.getSubModel() );
      }
   }

   private void subscribeSubViews() {
      // Calls subscribeSubView on each factory in creation order.
      for ( int i = 0; i < subViewFactoryVector.size(); i++ ) {
         ((DocumentSubPanelFactory)subViewFactoryVector.elementAt( i )).subscribeSubView();
      }
   }

   public void BOInitialized( BOEvent e ) {
   }

   /**
    * Opens the objects referenced by the given portal URLs in the tree.
    */
   public void handlePortalURL( PortalURL[] purls ) {
      // Opens objects from portal URLs. Unless the first URL's command names the catalog or
      // standard-parts node, each URL's UUID is resolved by the server and the nodes are added to
      // the tree; a catalog or standard-parts command instead becomes the new root label. A call
      // with no URLs may start the template wizard.
      System.out.println("DocumentCATlet handlePortalURL");
      String lockValue = "";
      if ( purls != null && purls.length > 0 ) {
         // && binds tighter than ||, so the test reads "no command, or a command that is neither
         // the catalog tag nor the standard-parts tag"; the first URL's command decides for every
         // URL.
         if ( purls[0].getCommandName() == null
               || !purls[0].getCommandName().equals( EnoviaLanguage.DocumentDirectorRB.getString( "s_catalogNodeTag" ) )
               && !purls[0].getCommandName().equals( EnoviaLanguage.DocumentDirectorRB.getString( "s_stdPartsNodeTag" ) ) ) {
            // Parallel to purls; entry i receives the node built for URL i, and a type that cannot
            // be shown leaves its entry null.
            XNode[] xNodes = new XNode[ purls.length ];
            for ( int i = 0; i < purls.length; i++ ) {
               String[] args = purls[i].getArgumentList();
               // A URL without arguments ends the whole call before any node is added.
               if ( args == null )
                  return;
               for ( int j = 0; j < args.length; j++ ) {
                  System.out.println("Argument " + j + args[j]);
               }
               System.out.println("purls[" + i + "].getCommandName()   =" + purls[i].getCommandName());
               System.out.println("purls[" + i + "].getContentType()   =" + purls[i].getContentType());
               System.out.println("purls[" + i + "].getDataExtension() =" + purls[i].getDataExtension());
               System.out.println("purls[" + i + "].getDataOrigin()    =" + purls[i].getDataOrigin());
               System.out.println("purls[" + i + "].getUsername()      =" + purls[i].getUsername());

               // Taken from the URL's "UUID" argument, or from its data origin when that argument
               // is missing.
               byte[] uuid = getUUId( purls[i] );
               XNode docXNode = ((DocumentModel)models[0]).getXNode( uuid );
               // No node or an empty type means the object could not be found; an error dialog is
               // shown and the remaining URLs are not processed.
               if ( docXNode == null || docXNode.Type == "" ) {
                  CATJOvalButtonPane.showMessageDialog( null,
                        EnoviaLanguage.DocumentDirectorRB.getString( "objNotFoundTag" ),
                        BaseLanguage.getWidgetsString( "Messages_Error" ), JOptionPane.ERROR_MESSAGE );
                  return;
               }
               System.out.println("selected object=" + docXNode.Name);
               String type = docXNode.Type;
               trace.println("DocumentCATlet handlePoratlURL-> Type " + type);
               System.out.println("docXNode.Nodes.length = " + docXNode.Nodes.length);

               // Document files, revisions, secured files and standard-part versions are used
               // exactly as the server returned them.
               if ( type.equals("ENOVIA_VPMDocFile") || type.equals("ENOVIA_VPMDocumentRevision")
                     || type.equals("ENOVIA_VPMDocSecuredFile") || type.equals("ENOVIA_ENOVStdPartVersion") ) {
                  xNodes[i] = docXNode;
               }
               else if ( type.equals("ENOVIA_VPMTPFolderVersion") || type.equals("ENOVIA_VPMTOCVersion") ) {
                  // Folder and TOC versions are refreshed with ALL_NODES_FLAG=TRUE to obtain their
                  // full node, and the first returned node is kept.
                  XNode[] sendArray = new XNode[1];
                  sendArray[0] = docXNode;
                  xNodes[i] = ((DocumentModel)models[0]).makeServerCall( sendArray, "refreshCache", "ALL_NODES_FLAG=TRUE", true )[0];
               }
               else if ( type.equals("displaytypenodecatalog") || type.equals("CATCatalogDescription")
                     || type.equals("CATCatalogChapter") ) {
                  // A catalog node whose first sub-node carries no attributes is first completed
                  // by the controller, so the lock attribute can be read below.
                  if ( docXNode.Nodes[0].AttributeList.length < 1 ) {
                     docXNode = catalogTreeController_.checkXNodeSubTypeAttribute( docXNode );
                  }
                  // compute the lock status: 0 = not locked, 1 = locked by me, 2 = locked by another user
                  String userName = ServerAuthenticationServices.getUserNameFromClientID( CommonSupport.getClientId() ).toUpperCase();
                  // The uppercased current user is compared with lockUser: with user "ABC", an
                  // empty lockUser gives "0", lockUser "ABC" gives "1", and lockUser "XYZ" gives
                  // "2".
                  String lockUser = VpmUtilities.getAttributeValue( "lockUser", docXNode.Nodes[0] );
                  if ( lockUser.equals("") ) {
                     lockValue = "0";
                  } else if ( userName.equals( lockUser ) ) {
                     lockValue = "1";
                  } else if ( !userName.equals( lockUser ) && !lockUser.equals("") ) {
                     lockValue = "2";
                  }
                  Any lockAny = VpmUtilities.convertStringToAny( lockValue );
                  ProductAttribute[] attributes = docXNode.Nodes[0].AttributeList;
                  // The attribute list grows by one: the existing attributes are cloned and
                  // is_locked goes last, so three attributes become four with is_locked at index
                  // 3.
                  ProductAttribute[] newAttributes = new ProductAttribute[ attributes.length + 1 ];
                  int nbAttributes = attributes.length;
                  for ( int j = 0; j < nbAttributes; j++ ) {
                     newAttributes[j] = (ProductAttribute) attributes[j].clone();
                  }
                  newAttributes[nbAttributes] = new ProductAttribute( "is_locked", lockAny );
                  docXNode.Nodes[0].AttributeList = newAttributes;
                  xNodes[i] = docXNode;
               }
               else {
                  trace.println("Cannot show  " + type + " in ContentManagement");
               }
            }
            if ( xNodes.length > 0 ) {
               addToTree( xNodes, true );
            }
         }
         else {
            // For catalog and standard-parts commands the command name itself becomes the tree's
            // root label.
            treeSubmodel_.setRootNode( purls[0].getCommandName() );
            trace.println("Catalogs selected");
         }
      }
      // The wizard runs only for an empty call before any has been seen; a stored Wizard value of
      // "false", ignoring case, suppresses it, but the call is still counted as shown.
      if ( ( purls == null || purls.length == 0 ) && !hasWizardBeenShown ) {
         if ( !getProperty("Wizard").equalsIgnoreCase("false") ) {
            startTemplate( this );
         }
         hasWizardBeenShown = true;
      }
   }


   /**
    * This method processes messages fired by the document model. This may include
    * selection changes and tree structure changes.
    *@param e The DocDirViewChgEvent
    */
   public void docDirViewChanged( DocDirViewChgEvent e){
      //Hide the animated clock

      this.hideStatusBarMessage( DOC_INIT );
      // Dispatches on the event type: 1 is a selection change, 2 is a node expansion that needs
      // children from the server, and 4 is a TOC expansion; other types do nothing.
      int eventType = 0;
      XNode docXNode = null;
      DocumentNode docNode = null;
      boolean  opSuccess = false;


      switch (e.getType()) {

         // Only the first selected node drives the notebook, the model's selected node and the
         // external-link flag.
         case 1 :
            //Handle the selection changes

             selectedNodes = (DocumentNode [])e.getEventData();

            // For document revision, iteration format, folder version and external-docs nodes the
            // external-link flag is recomputed; any other selection keeps the previous value.
            if (((EnovigatorNode)selectedNodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentRevision") ||
            ((EnovigatorNode)selectedNodes[0]).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat") ||
            ((EnovigatorNode)selectedNodes[0]).getNode().Type.equals("ENOVIA_VPMTPFolderVersion") ||
             selectedNodes[0].getDisplayNodeType().equals("displaytypenodeexternaldocs"))
            {
                // Check if external docs in this instance
                isExternalLink = getFlagEnable();
            }
            else if(((EnovigatorNode)selectedNodes[0]).getNode().Type.equals("displaytypenodecatalogroot"))
            {
               // The catalog root is reset from the controller's selected definition only the
               // first time it is selected.
               if(firstTimeCatalogsSelected)
               {
                   treeSubmodel_.resetCatalogRootNode(catalogTreeController_.getSelectedNodeDefinition());
                   firstTimeCatalogsSelected = false;
               }
            }

            ((DocumentModel)models[0]).setSelectedNode (selectedNodes[0]);

            // get the xNode to send it to the NotebookView
            docXNode = (selectedNodes[0]).getXNode();

            //This piece of code is to check if the selected node is different from the node
            //selected previously, if yes the "createPanelEditDone" is set to true
            if ((prevSelectedNode != null) && (!(((EnovigatorNode)selectedNodes[0]).getNode().Name.equals(((EnovigatorNode)prevSelectedNode).getNode().Name))))
            {
                 // A different node name means the previous edit is over, so updateUsrDsply will
                 // repopulate the notebook; two nodes sharing a name do not reset the flag.
                 createPanelEditDone = true;
            }

            // An active command changes what a selection does: a create command may swallow the
            // selection, or the selection may end the command.
            if(activeCommand != null) {
               // While a chapter or keyword create panel is still open, the selection goes no
               // further: chapter commands re-fire it to this catlet's listeners and remember its
               // XNode, and both return before the notebook or prevSelectedNode changes.
               if((activeCommand instanceof CreateChapterCommand) || (activeCommand instanceof CreateKeywordCommand)) {
                  if(!createPanelDone) {
                     if(activeCommand instanceof CreateChapterCommand) {
                        DocDirViewChgEvent event = new DocDirViewChgEvent(this,selectedNodes,1);
                        fireTreeChangeEvent(event);
                        selectedXNode_ = docXNode;
                     }
                     return;
                  }

               }

               // For master-document, add-sheet and associate commands, a finished create panel
               // lets the selection refresh the notebook, clears the flag, and ends the command
               // with a type 1 CommandEvent before dropping it.
               if((activeCommand instanceof CreateMasterDocumentCommand) || (activeCommand instanceof AddSheetCommand) || (activeCommand instanceof AssociateDocCommand)) {
                  if(createPanelDone) {
                     updateUsrDsply(selectedNodes[0]);
                     createPanelDone = false;
                     activeCommand.fireCommandEvent(new CommandEvent(activeCommand,
                     activeCommand,1));
                     activeCommand = null;

                  }
                  //Check if an expand/collapse happened on an any of the previous selected master document nodes

                  if(prevSelectedNode != null && (prevSelectedNode == selectedNodes[0])) {
                     updateUsrDsply(selectedNodes[0]);
                  }
               }
               else {
                  // Any other active command, including a chapter or keyword command whose panel
                  // is done, is ended by the selection after the notebook is refreshed.
                  updateUsrDsply(selectedNodes[0]);

                  activeCommand.fireCommandEvent(new CommandEvent(activeCommand,
                  activeCommand,1));
                  activeCommand = null;

               }
            }
               else {
                  // With no active command the notebook simply shows the first selected node.
                  updateUsrDsply(selectedNodes[0]);

               }

            // Both branches below publish the same selection as a type 1 DocDirViewChgEvent to
            // this catlet's listeners; with several nodes selected the notebook is refreshed again
            // for the first one.
            prevSelectedNode = selectedNodes[0];
            if( selectedNodes.length > 1 ) {
               // In the case of multiple selection, just display the first selected object
               selectedXNode_ = docXNode;
               updateUsrDsply(selectedNodes[0]);


               DocDirViewChgEvent event = new DocDirViewChgEvent(this, selectedNodes, 1);
               fireTreeChangeEvent(event);
            } else {
               selectedXNode_ = docXNode;

               DocDirViewChgEvent event = new DocDirViewChgEvent(this, selectedNodes, 1);
               fireTreeChangeEvent(event);

            }
            break;

         // Expansion: the server method is chosen from the child display type first, then from the
         // node's own display type, and any type that matches no branch leaves opSuccess false.
         case 2:
            // We need to retrieve the children of type DocumentIteration or
            // DocumentRevision for the given node in the tree.

            docNode = ((DocumentNode [])e.getEventData())[0];

            docXNode = docNode.getXNode();
            XNode [] docXNodeSeq = new XNode[1];

            docXNodeSeq[0] = docXNode;
            String documentChild = docNode.getChildDisplayNodeType();
            String documentType = docNode.getDisplayNodeType();
            opSuccess = false;
            System.out.println("**** DOCUMENT_EXPANDED event");
            // Format-file children: an iteration node asks for its iterations; a master-revision
            // node asks for iterations, or iterations plus links when the link filter is neither
            // the associated nor the none setting.
            if (documentChild.equals("displaytypenodeformatfile"))
            {
                if(documentType.equals("displaytypenodeiteration"))
                {
                   opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAggregateList","ENOVIA_VPMDocumentIteration");
                }
                else if(documentType.equals("displaytypenodemasterrevision"))
                {
                   if (getLinkType().equals( EnoviaLanguage.DocumentDirectorRB.getString( "assocType" ) ) || getLinkType().equals( EnoviaLanguage.DocumentDirectorRB.getString( "noneType" ) ) )
                   {
                       opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAggregateList","ENOVIA_VPMDocumentIteration");

                   }
                   else
                   {
                      opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAggregateList","Iteration_Plus_Links");

               }
               }
            }
            else if (documentChild.equals("displaytypenodeiteration"))
            {
                // Iteration children: revisions, or revisions plus links under the same
                // link-filter rule as above.
                if (getLinkType().equals( EnoviaLanguage.DocumentDirectorRB.getString( "assocType" ) ) || getLinkType().equals( EnoviaLanguage.DocumentDirectorRB.getString( "noneType" ) ))
                {
                    opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAggregateList","ENOVIA_VPMDocumentRevision");
                }
                else
                {
                    opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAggregateList","Revision_Plus_Links");
            }

            }
            else if(documentType.equals("displaytypenodeassociateddocs")) {
               // Associated, hierarchical and external link groups, folders and TOCs each map to
               // their own server method with the single node as argument.
               opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getAssociatedLinks","");
            }
            else if(documentType.equals("displaytypenodehierarchicaldocs")) {
               opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getHierarchicalLinks","");
            }
            else if(documentType.equals("displaytypenodeexternaldocs")) {
               opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getExternalLinks","");
            }
            else if(documentType.equals("displaytypenodefolder")) {
               opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"retrieveFromFolder","");
            }
            else if(documentType.equals("displaytypenodetoc")) {

               opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getSheet","ENOVIA_VPMTOCVersion");
            }
            else if(documentType.equals("displaytypenodecatalog")) {
                // Catalog children come from the catalog model rather than a server call through
                // the DocumentModel, and go straight to the tree submodel as a type 2, subtype 204
                // event; a null answer counts as failure.
                XNode[] returnedXNodeSeq = getCatalogController().getCatalogModel().getChildren(docXNodeSeq[0].Nodes[0]);
                if(returnedXNodeSeq != null) {
                   opSuccess = true;//if returnedSeq is null, the server failed

                   DocDirEvent event = new DocDirEvent(this,returnedXNodeSeq,2);
                   event.setSubType(204);
                   treeSubmodel_.docDirActionPerformed(event);
                }
            }

            // On failure an empty type 2, subtype 204 event goes to
            // restoreTreeStateForServerFailure; unmatched display types reach this step as well.
            if( (opSuccess == false) ) {
               DocDirEvent event = new DocDirEvent(this,new XNode[0],2);
               event.setSubType(204);
               ((DocumentModel)models[0]).restoreTreeStateForServerFailure(event);
            }
          break;

         // TOC expansion always asks for the TOC's sheets and restores the tree state the same way
         // when the call fails.
         case 4:
            // We need to call the getSheet method for the document TOC
            System.out.println("**** TOC_EXPANDED event");
            docNode = ((DocumentNode [])e.getEventData())[0];
            docXNode = docNode.getXNode();
            docXNodeSeq = new XNode[1];

            docXNodeSeq[0] = docXNode;
            opSuccess = false;

            opSuccess = ((DocumentModel)models[0]).makeServerCall(docXNodeSeq,"getSheet","ENOVIA_VPMTOCVersion");
            if( (opSuccess == false) ) {
               DocDirEvent event = new DocDirEvent(this,new XNode[0],2);
               event.setSubType(204);
               ((DocumentModel)models[0]).restoreTreeStateForServerFailure(event);
            }

            break;
         default:
            eventType = 0;
            break;
      }
   }

   public void catalogDataChanged(CatalogDataChangeEvent e) {
      // Catalog events are re-wrapped with the same type and subtype; a type 212 event carrying
      // nodes is added to the tree as coming from the catalog, and every other event is forwarded
      // to the tree submodel.
      trace.println("Hurray!!!! Received data from Catalog Controller!");
      DocDirEvent event = new DocDirEvent(this,e.getXNodeSeq(),e.getType());
      event.setSubType(e.getSubType());
      System.out.println("EVENT TYPE IS = "+e.getType());

      if(((e.getXNodeSeq() != null) && (e.getXNodeSeq().length > 0)) && (e.getType() == 212))
      {
          addToTree(e.getXNodeSeq(),true);
      }
      else
      {
        treeSubmodel_.docDirActionPerformed(event);
      }
   }

   public void resetCatalogRootNode(XNode[] catalogs)
   {
      // The chosen catalogs are mapped to their definitions by the catalog model before the tree
      // submodel resets its catalog root.
      XNode[] selectedCatalogDef = getCatalogController().getCatalogModel().getDefinition(catalogs);
      treeSubmodel_.resetCatalogRootNode(selectedCatalogDef);
   }
   /**
    * This method processes messages fired by the tree model. This may include
    * tree structure changes and data changes.
    *@param e The DocDirEvent
    */

   public void docDirActionPerformed(DocDirEvent e)
   {
      // Handles the model's own events: types 1 and 2 turn off the start-up indicators and wait
      // cursor, and type 207 blanks the notebook and clears the current XNode; exceptions are only
      // traced.
      trace.println(" CATlet trapped DocDirEvent");

      //Hide the animated clock
      this.hideStatusBarMessage( DOC_INIT );

      try
      {

         e.getXNodeSeq();

         switch( e.getType() )
         {

            case 1:
               // Turn off the wait Cursor

            this.hideStatusBarMessage( DOC_INIT );
               this.hideRightStatusBarComponent( waitSymbol);
            CommonSupport.hideWaitingCursor();
            trace.println(" in event: DocDirEvent... waiting cursor turned off");
              break;

         case 2:
            // Turn off the wait Cursor

            this.hideStatusBarMessage( DOC_INIT );
               this.hideRightStatusBarComponent( waitSymbol);
            CommonSupport.hideWaitingCursor();
            trace.println(" in event:  document_table_modified... waiting cursor turned off");

            switch( e.getSubType() )
            {
               default:
                   break;

               }

             break;

         // Type 207 is also sent by StandardPartRefreshed before nodes are re-inserted, so the
         // notebook does not keep showing a removed node.
         case 207:
            this.ntbkSubView_.setView("blankNtbkView");
            selectedXNode_ = null;
            break;

         default :
             break;


           }

      }
      catch ( Exception e2 )
      {
         trace.println( "Exception while processing DocumentTreeEvent" );
      }
   }

   public void propertyChange( PropertyChangeEvent propertychangeevent )
   {
      // Property changes are only traced.
      trace.println( "DocumentCATlet: property change = " + propertychangeevent.getPropertyName() );
   }


   protected void fireChangeEvent(final javax.swing.event.ChangeEvent changeEvent) {
      // listenerList stores class/listener pairs; walking backwards in steps of two visits each
      // ChangeListener, the most recently added one first.
      final Object listeners[] = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
          if (listeners[i] == ChangeListener.class)
              ((javax.swing.event.ChangeListener)listeners[i + 1]).stateChanged(changeEvent);

  }

  public void addChangeListener(final javax.swing.event.ChangeListener changeListener) {
      // The null checks make add and remove do nothing when there is no listener list.
      if (listenerList == null)
          return;
      else {
          listenerList.add(ChangeListener.class, changeListener);
      return;
      }
  }

    public void removeChangeListener(final javax.swing.event.ChangeListener changeListener) {
        if (listenerList == null)
            return;
        else {
            listenerList.remove(ChangeListener.class, changeListener);
        return;
        }
    }



   // check if a specific submodel exists and if so return it
   public vpmApplicationSubModel getSubModel(Class classname)
   {
      // Returns null after cleanup has nulled the vector, and when no submodel has exactly the
      // requested class.
      if ( subModelVector == null )
         return null;
      for ( int i = 0; i < subModelVector.size(); i++ )
      {
         if (classname.equals(subModelVector.elementAt( i ).getClass()))
                return (vpmApplicationSubModel) subModelVector.elementAt( i );
      }
      return null;
   }

   public void contextualMenuCreationAsked( ContextualMenuEvent e )
   {

      // Without a menu name the default contextual menu is filled, otherwise the named one.
      if( e.getPopupMenu() != null )
      {
         if( e.getCtxMenuName() == null )
         {
            fillContextualMenu( (JPopupMenu)e.getPopupMenu() );
         }
         else
         {
            fillContextualMenu( (JPopupMenu)e.getPopupMenu(), e.getCtxMenuName() );
         }

      }
   }


   public void contextualMenuDisplayAsked( ContextualMenuEvent e )
   {}


   public void contextualMenuSelected( ContextualMenuEvent e )
   {}

      /* **
      * VAULT related methods begin here
      */

   private String getVaultKey(String name, String host) {
        // Vault table key: the name alone in the V5R6 vault mode, otherwise name and host
        // concatenated, so "V1" on "hostA" becomes "V1hostA". A vault whose key already exists
        // replaces the earlier entry.
        if (VpmModel.isVaultV5R6())
            return name;
        else
            return name+host;
    }

   public void addEnovVault( EnovVault vlt ) {
     // Registers a vault object returned by the server under its computed key.
     mVaultTable.put( getVaultKey(vlt.getName(), vlt.getHost()), vlt );
   }

   public void addEnovVault( String name, String host ) {

     // Builds a new vault object from name and host and stores it under the same key scheme.
     EnovVault newVlt = new EnovVault(name, host);
     mVaultTable.put( getVaultKey(name, host), newVlt );
   }


   public EnovVaultModel getEnovVault( String pName, String pHost ) throws EnovVaultException
   {
     // A vault missing from the table yields a new EnovVault that is not stored, so repeated calls
     // for it create separate objects.
     EnovVaultModel evm = (EnovVaultModel) mVaultTable.get(getVaultKey(pName, pHost));
     if (evm == null) {
       evm = new EnovVault(pName, pHost);
       if( evm == null )
       {
         throw new EnovVaultNotFoundException(pName,pHost);
       }
     }
     return evm;
   }
   /**
    * Returns the default alias first, then every other cached vault name. With cached vaults A and
    * B and default alias B the result is [B, A]; the order after the first entry follows Hashtable
    * enumeration, not insertion.
    */
   public synchronized String[] getVaultNames()
   {
      EnovVault[] resVaults = null;
      DocDirUtil.trace.println(" getVaultNames ");
      String defaultAlias = "";
      if ( _firstVaultCall )
         {
            // A null answer returns null and leaves the first-call flag set so the server is asked
            // again next time.
            resVaults = getDocumentModel().getAllVaults(); // get the vault names from the server
                if( null == resVaults)
                  {
                      DocDirUtil.trace.println(" No Vaults Returned from the server ");
                      return null;
                  }
                  for(int i=0;i < resVaults.length;i++)
                      addEnovVault(resVaults[i]);

                    _firstVaultCall = false;
         }

         try {
            // If the default alias cannot be obtained, the empty string stays as the first entry
            // of the result.
            defaultAlias=ENOVIVaultSessionFactory.getDefaultAliasName();
         } catch( Exception Ex ) {
            System.out.println(Ex.getMessage());
            Ex.printStackTrace();
         }

      // the default alias comes first, followed by the other vault names
      Vector vNames = new Vector();
      vNames.addElement(defaultAlias);
      Enumeration e = mVaultTable.elements();
      while (e.hasMoreElements()) {
         String vltName = ((EnovVaultModel)e.nextElement()).getName();
         if( !defaultAlias.equals(vltName) ) {
           vNames.addElement(vltName);
         }
      }
      String [] listVaultNames = new String[vNames.size()];
      vNames.copyInto(listVaultNames);
      return listVaultNames;
   }

   /**
       * This method returns the host and name of all available Vaults.
       * @return - String - An array of "host:name" entries
       */
      public synchronized String[] getVaultNameAndHost()
      {
      // Built once from the server's vault list, one "host:name" entry per vault, for example
      // "srv1:VaultA"; later calls return the cached array, and a null answer returns null and
      // retries next time.
      EnovVault[] resVaults = null;
      trace.println(" getVaultNameAndHost ");
      if ( _firstVaultNameNHostCall )
         {
            resVaults = getDocumentModel().getAllVaults(); // get the vault names from the server
                if( null == resVaults)
                  {
                      trace.println(" No Vaults Returned from the server ");
                      return null;
                  }
                  vaultNameNHost = new String[resVaults.length];
                  for(int i=0;i < resVaults.length;i++)
                     vaultNameNHost[i] = resVaults[i].getHost() + ":" + resVaults[i].getName();
                  _firstVaultNameNHostCall = false;
         }
         return vaultNameNHost;
      }

   /* **
   * VAULT related methods end here
   */

   // ODMA Related Methods Begin Here
   public ODMAJConMgr getJConMgr() {
      // jcm is static, so every instance returns the same manager, or null before one is built and
      // after cleanup.
      return this.jcm;
   }

   /**
    * Gets the dlgDone, the done button that the dialog displays.
    * @return - The done button
    */
   public boolean isDlgDone() {
      return this.dlgDone;
   }


   /**
    * Gets the dlgReturn, the return of hitting a certain button after selecting
    * a file in the file tree.
    * @return - The File that was selected
    */
   public String getDlgReturn() {
      return this.dlgReturn;
   }

   /**
    * Gets the selectedFile, the selected File in the dialog box
    * @return - The File that was selected
    */
   public TechpubFile getSelectedFile() {
      return this.selectedFile;
   }

   /**
    * Sets the selectedFile, the selected File in the dialog box
    * @param sf - The File that was selected
    */
   public void SetSelectedFile(TechpubFile sf) {
      // Mirrors the file's ID, revision, type, creator, file name, location and description into
      // jcm, or clears all seven when the file is null.
      this.selectedFile = sf;
      if (this.selectedFile == null) {
               jcm.setDocID(null);
               jcm.setRevNum(null);
               jcm.setType(null);
               jcm.setCreationUser(null);
               jcm.setFilename(null);
               jcm.setLocation(null);
               jcm.setDescription(null);
      } else {
               jcm.setDocID(this.selectedFile.getID());
               jcm.setRevNum(this.selectedFile.getRevNum());
               jcm.setType(this.selectedFile.getType());
               jcm.setCreationUser( this.selectedFile.getCreationUser() );
               jcm.setFilename( this.selectedFile.getFilename() );
               jcm.setLocation( this.selectedFile.getDocLocation() );
               jcm.setDescription( this.selectedFile.getDescription() );
         }
      }

      /**
       * Sets the dialog's done button
       * @param d - boolean
       */
      public void setDlgDone(boolean d) {
         // The local flag is updated first; it is passed to jcm only when one exists.
         this.dlgDone = d;
         if (this.jcm == null)
            return;
         this.jcm.setIsDlgDone(d);
      }

      /**
       * sets the dlgReturn
       * @param s - The value of the dlgReturn
       */
      public void setDlgReturn(String s) {
         if (this.jcm == null)
            return;
         this.jcm.setDlgReturn(s);
      }


      /**
       * Sets odma_enabled value
       * @param flag - The odma_enabled value
       */
      public void setOdmaEnabled( boolean flag ) {
         // Same pattern: the local flag changes first and jcm receives it only when it exists.
         this._odma_enabled_ = flag;
         if (this.jcm == null) return;
         this.jcm.setOdmaEnabled( flag );
      }

      public ODMASubModel getTableModel() {
         return odmadataModel;
      }


   /**
       * Method implemented to handle pasting (CONNECT_AS_CHILD and CONNECT_AS_SIBLING) from the table.
       * @produces CATLet Event.
       */

      public void genericDataChanged( GenericEvent e )
      {
        // Handles generic events from the tree view and the copy/paste utility by type number: 15
        // web-tree drop, 29 drag-and-drop, 16 attach link, 12 and 13 add a node to the tree, 14
        // paste or clone, 8 hierarchical link, 11 external link, 5 add to folder, 9 paste into
        // TOC, 7 attach to standard part, 10 add to catalog, 28 paste chapter. Any other type is a
        // request/response exchange with a listener carried in the event data.
        XNode[]  xNodes = null;

         try {

             // Node payloads are read as an array; a null or empty array ends the handling, and
             // other payload types leave xNodes null.
             if ( e.getDataObject() instanceof XNode || e.getDataObject() instanceof XNode[])
             {

                     xNodes = ( XNode[] )e.getDataObject();
                  if( ( xNodes == null ) || (xNodes.length == 0) )
                  {
                     return;
                  }
                                   trace.println("\n\n\n-----Inside genericDataChanged -- xnode type is ::::::: "+xNodes[0].Type);
            }

                     // Handle transfer object events separately
                     if( e.getType() == 15 ) {
                               // Type 15 carries the PortalURL array dropped from the web tree.
                               createDocsFromWebTree((PortalURL[]) e.getDataObject());
                     }
                     else if (e.getType() == 29)
                   {

                   // Type 29 carries a two-element array: the target XNode and the dragged nodes'
                   // flavors, handed together to the copy/paste utility.
                   Object[] data = (Object[])e.getDataObject();
                   XNode doc_node = (XNode)data[0];
                   XNodeFlavor[] xnodesOfDragged = (XNodeFlavor[])data[1];
                   CopyPasteDnDUtilityInstance.drop(doc_node,xnodesOfDragged);

            } else if( e.getType() == 16 ){
                  if ( getAttachLinkType().equals( EnoviaLanguage.DocumentDirectorRB.getString( "attachassocType" ) ) ) {
                  boolean status = getDocumentModel().makeServerCall(xNodes,"associateLink","DocumentMaster_UUID");

                  if( status == true )
                  {
                  displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessAssocTag" ));
                  }
                  else
                  {
                     displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailAssocTag" ));
                        }
                  } else {
                  boolean status = getDocumentModel().makeServerCall(xNodes,"hierarchicalLink","DocumentMaster_UUID");
                  if( status == true )
                  {
                     displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessHierTag" ));

                  }
                  else
                  {
                     displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailHierTag" ));
                  }
               }
            }
        else if ( e.getType() == 12 ) {
                  // Type 12 looks up a fresh node by the UUID of the fourth sub-node, adds it to
                  // the tree as coming from a catalog, then clears DocDirUtil's from-catalog flag.
                  byte[] uuidTobeexpanded = xNodes[0].Nodes[3].UUID;
                  XNode xn = ( ( DocumentModel )models[0] ).getXNode( uuidTobeexpanded );

                  XNode[] newXNseq = new XNode[ 1 ];

                  newXNseq[ 0 ] = xn;

                  addToTree ( newXNseq[ 0 ],true );
                  DocDirUtil.setFromCatalogs(false);
            }
            else if(e.getType() == 13) {
            // Type 13 does the same using the second sub-node's UUID and returns at once.
            trace.println("Inside the event ADD_TO_DOCUMENT_ROOT");
                  byte[] uuidTobeexpanded = xNodes[0].Nodes[1].UUID;
                  XNode xn = ( ( DocumentModel )models[0] ).getXNode( uuidTobeexpanded );

                  XNode[] newXNseq = new XNode[ 1 ];
                  newXNseq[ 0 ] = xn;
                  addToTree(newXNseq, true);
                  DocDirUtil.setFromCatalogs(false);
                  return;
              }
              else if (e.getType() == 14) {
                  // Each dropped node is replaced by a fresh server copy. Longer sequences are
                  // looked up by a later sub-node, two- to four-node sequences by sub-node 1, and
                  // a one-node sequence aborts the whole drop.
                  for(int i=0;i < xNodes.length;i++){
                     if( xNodes[i].Nodes.length > 4 ){
                        xNodes[i] = getDocumentModel().getXNode(xNodes[i].Nodes[4].UUID);
                     }
                     else if( xNodes[i].Nodes.length > 1){
                        xNodes[i] = getDocumentModel().getXNode(xNodes[i].Nodes[1].UUID);
                     }
                     else{
                        trace.println("XNode is not valid");
                        return;
                     }
                  }
                  // check to see if I am doing a cut
                  if(cutFlag) {
                     // Check to see if the checked out by is me or blank (1 or 0 respectively)   not 2
                      if((getMyLockStatus( 0 ) != null) &&(getMyLockStatus(0).equals("1"))){
                     // A recorded cut restores each node's is_locked and my_lock values first;
                     // entry 0 of the my_lock array is set to true whenever setCutNodes recorded a
                     // cut, so this test passes after any recorded cut. The cut nodes are then
                     // added back to the tree instead of being cloned.
                     xNodes = checkLockStatus(xNodes);
                      }
                     // Add the cut objects to the tree
                      addToTree(xNodes,false);
                     return;
                  }

                  else{

                     // Outside a cut the drop clones the documents; a source whose second sub-node
                     // is marked as a template first opens the template dialog, and nothing is
                     // cloned when the user does not confirm it.
                     String templateFlag = DocDirUtil.getAttributeValue(xNodes[0].Nodes[1], "V508_IsTemplate");
                     if( null != templateFlag && templateFlag.equalsIgnoreCase("true")){
                        trace.println("Its a template node");
                        TemplateController tController = new TemplateController(getDocumentModel());
                        if( tController.displayAndSetSelectedTemplateTab() == true ){
                           trace.println("Node select by user");
                           // The "UE" clone result is added to the tree by its first node, and the
                           // current selection is then converted into a template on the tab the
                           // user picked.
                           XNode[] createdXnode= getDocumentModel().makeServerCall(xNodes,"cloneDocument","UE", true);
                           // Add the transfered objects to the data area
                           if(null != createdXnode && createdXnode.length > 0){
                              displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("dropSuccessCloneTag"));
                              addToTree(createdXnode[0],false);
                           }
                           else{
                              displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("dropFailCloneTag"));
                           }

                           DocumentNode selectedNode= getDocumentModel().getSelectedNode();
                           if( null != selectedNode){
                              selectedNode.setXNode(createdXnode[0]);
                              tController.convertDocumentToTemplate(tController.getSelectedTab(), selectedNode);
                           }
                        }
                     } else {
                        // Non-template sources are cloned directly and the outcome is shown in the
                        // status bar.
                        XNode[] createdXnode = getDocumentModel().makeServerCall(xNodes,"cloneDocument","UE", true);
                        // Add the transfered objects to the data area
                        if(null != createdXnode && createdXnode.length > 0 ){
                           displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("dropSuccessCloneTag"));
                           addToTree(createdXnode[0],false);
                        }
                        else{
                           displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("dropFailCloneTag"));
                        }
                     }
                  }
            }
            else if( e.getType() == 8 ) {
                     // Type 8 always makes a hierarchical link, whatever the attach setting says.
                     boolean status = getDocumentModel().makeServerCall(xNodes,"hierarchicalLink","DocumentMaster_UUID");
               if( status == true ){
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessHierTag" ));

               }
               else{
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailHierTag" ));
               }
            }
            else if( e.getType() == 11 ){
                     // Type 11 makes an external link to the dropped document master.
                     boolean status = getDocumentModel().makeServerCall(xNodes,"externalLink","DocumentMaster_UUID");
               if( status == true ){
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessExtTag" ));
               }
               else{
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailExtTag" ));
               }
            }
            else if ( e.getType() == 5 ){
                     // Type 5 adds the dropped nodes to a folder in a single server call.
                     boolean status = getDocumentModel().makeServerCall(xNodes,"addToFolder","");
               if( status == true ){
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessFldrTag" ));
               }
               else{
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailFldrTag" ));
               }
            }
            else if  (e.getType() == 9) {

               // Type 9 opens the sheet dialog; only a two-node payload does anything, with the
               // document in the second position.
               pasteDocumentToTOC(xNodes);
            }
            else if (e.getType() == 7)
            {
               // Type 7 attaches the second node to the first, a catalog, using the stored
               // document attach type, or "Documentation" when that is empty.
               StdPartCommand stdPartCommand = new StdPartCommand(getCatalogController());
               XNode catalog = xNodes[0];
               XNode object = xNodes[1];
               System.out.println(" before adding to the SP");
               String DocumentType = this.getDocType();
               System.out.println(" The type of attach is :: "+ DocumentType);
               if(DocumentType == "")
               {
                  DocumentType = "Documentation";
               }
               boolean createdCreatedOK = stdPartCommand.AttachDocument(catalog,object,DocumentType);
               if( createdCreatedOK == true )
               {
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessPartTag" ));
                  }
               else
               {
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailPartTag" ));
               }
            }
            else if (e.getType() == 10)
            {
               trace.println("Inside the event ADD_TO_CATALOG");
               // Type 10 passes the destination first and the dropped object second; see
               // createCatalogObject for the rules.
               boolean createdCreatedOK = createCatalogObject(xNodes[0],xNodes[1]);
               if( createdCreatedOK == true )
               {
                  displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessObjTag" ));
                  }
               else
               {
                  displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailObjTag" ));
            }
            }
            else if (e.getType() == 28)
            {
               // Type 28 pastes a source chapter under a destination only while the current user
               // holds the destination's lock; a name clash asks for confirmation, and cancelling
               // ends the handling without any message.
               trace.println("Inside the event ADD_NEW_CATALOG");
               trace.println("\n\n\nBefore calling Paste Chapter to Chapter");

               //First check for the lock status.
               XNode destXNode = xNodes[0];
               XNode srcXNode  = xNodes[1];
               boolean blnStatus = getCatalogController().checkLockOwner(destXNode);

               //Check the Username of Lock Owner. If locked by Current User, then allow the Create Chapter
               if(blnStatus){
                  boolean blnShowDlg = true;
                   //If a chapter already exists with the new name, ask the user to confirm
                  if(!getCatalogController().getCatalogModel().CheckChapterName(srcXNode.Name,destXNode.Nodes[0])){
                     blnShowDlg = confirmCreate();
                  }
                   if(!blnShowDlg){//Cancel the Operation
                     return;
                  }
                  // A null or empty result, or a first node with no sub-nodes, counts as failure;
                  // success fires a type 2, subtype 201 catalog change so catalog listeners
                  // refresh.
                  XNode[] pasteChapterSeq =  getCatalogController().getCatalogModel().pasteChapter(destXNode,srcXNode);
                  if(pasteChapterSeq == null || pasteChapterSeq.length == 0 || (pasteChapterSeq[0].Nodes.length == 0)){
                     //Could not Paste the Chapter
                     blnStatus = false;
                     trace.println("\n\n Document Paste command - paste failed");
                  } else {
                     blnStatus = true;
                     trace.println("\n\n Document Paste command - paste succedded");
                     DocDirUtil.printXNodeSeq(pasteChapterSeq, "TESTING the Paste....");
                     getCatalogController().fireChangeEvent(
                            new CatalogDataChangeEvent(this, pasteChapterSeq,
                            2, 201));
                  }
               }
               if( blnStatus == true ) {
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropSuccessObjTag" ));
               }
               else {
                   displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString( "dropFailObjTag" ));
            }
            }
            else {
                  // The listener passed in the data receives the generated values
                  Hashtable hashTmp = e.getData();
                  // Request/response types: the listener stored under "OBJECT" is registered for
                  // the length of one reply, so it and every permanent listener receive the
                  // answer. 200 turns "Prefix" into a generated V_ID, 100 returns the model's
                  // prefix list under "Prefix", and 300 builds an ID from prefix, starting number
                  // and increment but replies as type 200; the same Hashtable carries the answer
                  // back.
                  Object tmpObj = hashTmp.get("OBJECT");
                  int type = e.getType();
                  GenericEventListener evl = (GenericEventListener)tmpObj;
                  addGenericEventListener(evl);

                  if(type == 200) {
                     tmpObj = hashTmp.get("Prefix");

                     String vID = getDocumentModel().generateDocumentID((String)tmpObj);
                     hashTmp.put("V_ID", vID);
                     fireGenericEvent( 200, hashTmp);
                  } else if(type == 100) {
                     hashTmp.put("Prefix", getDocumentModel().getPrefix());
                     fireGenericEvent( 100, hashTmp);
                  } else if( type == 300) {
                     Object prefix = hashTmp.get("Prefix");
                     Object startingNo = hashTmp.get("StartingNumber");
                     Object incSize =  hashTmp.get("IncrementSize");

                     String vID = getDocumentModel().generateNewPrefix((String)prefix,(String)startingNo,(String)incSize);
                     hashTmp.put("V_ID", vID);
                     fireGenericEvent( 200, hashTmp);
               }
               // Other unrecognized types just add and remove the listener without firing
               // anything.
               removeGenericEventListener(evl);
            }
         } catch (Exception e5) {
         // Any exception is printed and ends the handling, so a branch that fails midway keeps
         // whatever it already did.
         e5.printStackTrace();
         }
      } // end Method genericDataChanged

      /**
       *  This is responsible for maintaining a list of GenericListeners.
       */
      public void addGenericEventListener(GenericEventListener evl) {
          // Both methods do nothing after cleanup. The Vector allows duplicates, so a listener
          // added twice is notified twice and one removal takes away only its first occurrence.
          if(GenericListeners == null) {
             return;
          }
       GenericListeners.addElement((Object) evl);
      }

      /**
       *  Remove the generic event listener.
       */
      public void removeGenericEventListener(GenericEventListener evl) {
          if(GenericListeners == null) {
          return;
          }
           GenericListeners.removeElement((Object) evl);
      }

      /**
       *  Fires a generic event with the given type and data to all the
       *  registered GenericListeners.
       */
      public void fireGenericEvent(int type,Hashtable ht) {
      // The list is copied under the catlet's lock so listeners may add or remove themselves while
      // the event is being delivered, as genericDataChanged does; delivery follows registration
      // order and the data may be null, as the start wizard sends it.
      Vector elist;
           // Make a shallow copy of the list.
      synchronized(this) {
          elist = (Vector) GenericListeners.clone();
      }
      Hashtable h = new Hashtable();
      GenericEvent ev = new GenericEvent(this,type,ht);
      for(int i = 0;i < elist.size();i++) {
        GenericEventListener evl = (GenericEventListener) elist.elementAt(i);
        evl.genericDataChanged(ev);
      } // End of the Fire Event
      }

      // get startModel Object
      public StartingModel getStartModel(){
         return startModel;
      }

      public void addDocDirViewChgEventListener( DocDirViewChgEventListener listener ) {
      // Both methods do nothing when there is no listener list; fireTreeChangeEvent delivers to
      // the listeners registered here.
      if(listenerList == null) {
         return;
      }
      listenerList.add( DocDirViewChgEventListener.class, listener );
      }

      public void removeDocDirViewChgEventListener( DocDirViewChgEventListener listener ) {
      if(listenerList == null) {
          return;
      }
      listenerList.remove( DocDirViewChgEventListener.class, listener );
      }

      public PortalURL[] getBookmark() {
            // One bookmark URL per node returned by getAllNodes.
            trace.println("!!!!!!!!!!!!!!!!IN GETBOOKMARK!!!!!!!!!!!!!!!");
            DocumentNode[] selectedNodes = getAllNodes();
            PortalURL urls[] = new PortalURL[selectedNodes.length];

         for (int i = 0; i<selectedNodes.length; i++) {
            urls [i] = createURLForNodes(selectedNodes[i]);
          trace.println("- url[" + i + "] = " + urls [i], 4);
         }
            return urls;
      }

      public PortalURL createURLForNodes(DocumentNode node) {
            PortalURL url = null;
            String protocol = "enovia";
        String host = "localhost";
        int port = -1;
            if (node == null)
               return null;
            String file = ((EnovigatorNode)node).getName() + " / " + ((EnovigatorNode)node).getType();
        String query = null;
        String fileName = null;
        String dataOrigin = null;

            Hashtable arguments = new Hashtable(3);
        arguments.put("MIMEType", "application/" + ((EnovigatorNode)node).getType());
            String commandName = this.getCATletName();
        // The catlet name is cut at its first '-', so "DocDir-2" is stored as "DocDir".
        if( commandName.indexOf( '-') != -1 )
           commandName = commandName.substring(0, commandName.indexOf( '-'));
                        trace.println("***************** name = " + commandName);
        arguments.put("Command", commandName );
            arguments.put("UUID", encodeUUID_(((EnovigatorNode)node).getNode().UUID));
            try {
               url = new PortalURL( protocol, host, port, file, query, fileName, dataOrigin, arguments );
            }
            catch(MalformedURLException e) {
            e.printStackTrace();
        }
            trace.println("!!!!!!url = " + url);
            return url;
      }

      private String encodeUUID_(byte[] val) {
        // Hex text produced by DocDirUtil; getUUId turns it back into bytes with
        // DocDirUtil.hexToBytes.
        return DocDirUtil.toHexString(val);
      }

      protected byte [] getUUId(PortalURL purl) {
      trace.println("DocumentCATlet::getUUID", 4);

      byte [] uuid = null;
      trace.println("- url = " + purl.toString(), 4);
      String encodedUUID = null;

      if(purl == null)
         return null;

      // The "UUID" argument wins; without it the data origin is used after a leading '/' is
      // removed, so "/0A1B" is decoded from "0A1B".
      encodedUUID = purl.getValueOfArgument("UUID");
      if (encodedUUID != null)
         uuid = DocDirUtil.hexToBytes(encodedUUID);
      else {
         String containerUUID = purl.getDataOrigin();
         if(containerUUID.charAt(0)==0x2f)
         containerUUID = containerUUID.substring(1);
         uuid = DocDirUtil.hexToBytes(containerUUID);
      }

      trace.println("- uuid = " + DocDirUtil.toHexString(uuid));
      return uuid;
      }

      public boolean hasBookmark() {
            // True when getAllNodes finds at least one node.
            if (getAllNodes().length == 0) return false;
            else return true;
      }

      /**
       * Collects the children of each top-level node, skipping display types "UNKNOWN" and empty,
       * walking the top-level nodes in order and stopping after the document-root group; with
       * groups [catalogs, documents, parts] the parts group is left out.
       */
      public DocumentNode[] getAllNodes() {
      DocumentNode root = (DocumentNode)((DefaultTreeModel)treeSubmodel_).getRoot();
      if (root == null)
         return new DocumentNode [0];
         DocumentNode child;
         Vector nodes = new Vector();

         for (int i=0; i<root.getChildCount(); i++) {
         child = (DocumentNode)root.getChildAt(i);

            Object obj;
         Enumeration children = child.children();
         while (children.hasMoreElements()) {
                     if ((obj = children.nextElement()) instanceof DocumentNode &&
                (!((DocumentNode)obj).getDisplayNodeType().equals( "UNKNOWN" )) &&
                     (!((DocumentNode)obj).getDisplayNodeType().equals( "" )))
         {
            trace.println("***********getDisplayNodeType = " + ((DocumentNode)obj).getDisplayNodeType());
                   nodes.addElement(obj);
           }
            }

         if (child.getDisplayNodeType().equals( "displaytypenodedocumentroot" ))
            break;
      }

      DocumentNode[] selected = new DocumentNode[nodes.size()];
      nodes.copyInto(selected);
      return selected;
      }

      public DocumentNode[] getDocumentNodes() {
      // Only children of the document-root group are returned; "UNKNOWN" nodes are skipped, empty
      // display types are not.
      DocumentNode root = (DocumentNode)((DefaultTreeModel)treeSubmodel_).getRoot();
      if (root == null)
         return new DocumentNode [0];
         DocumentNode child;
         Vector nodes = new Vector();

         for (int i=0; i<root.getChildCount(); i++) {
         child = (DocumentNode)root.getChildAt(i);

         if (child.getDisplayNodeType().equals( "displaytypenodedocumentroot" )) {
            Object obj;
            Enumeration children = child.children();
            while (children.hasMoreElements()) {
                      if ((obj = children.nextElement()) instanceof DocumentNode &&
                   (!((DocumentNode)obj).getDisplayNodeType().equals( "UNKNOWN" )))
         nodes.addElement(obj);
               }

         }
      }

      DocumentNode[] selected = new DocumentNode[nodes.size()];
      nodes.copyInto(selected);
      return selected;
      }

   public DocumentNode [] getStandardPartNodes() {
      // Same walk as getDocumentNodes but for the part-root group.
      DocumentNode root = (DocumentNode)((DefaultTreeModel)treeSubmodel_).getRoot();
      if (root == null)
         return new DocumentNode [0];
         DocumentNode child;
         Vector nodes = new Vector();

         for (int i=0; i<root.getChildCount(); i++) {
         child = (DocumentNode)root.getChildAt(i);

         if (child.getDisplayNodeType().equals( "displaytypenodepartroot" )) {
            Object obj;
            Enumeration children = child.children();
            while (children.hasMoreElements()) {
                      if ((obj = children.nextElement()) instanceof DocumentNode &&
                   (!((DocumentNode)obj).getDisplayNodeType().equals( "UNKNOWN" )))
         nodes.addElement(obj);
               }

         }
      }

      DocumentNode[] selected = new DocumentNode[nodes.size()];
      nodes.copyInto(selected);
      return selected;
      }


      public void StandardPartRefreshed(XNode[] xns, boolean insert) {
           // With insert set, a type 207 event goes to the tree submodel before the type 1 event,
           // so the notebook is blanked before the nodes are refreshed.
           DocDirEvent dde = null;
           if(insert) {
          dde = new DocDirEvent(this, xns, 207);
        treeSubmodel_.docDirActionPerformed(dde);
        }

         dde = new DocDirEvent(this,xns, 1);
      treeSubmodel_.docDirActionPerformed(dde);
      }

      protected void fireTreeChangeEvent(DocDirViewChgEvent event) {
              // Get the listener list from the event listener list;
              // that list is a list of pairs: the event Class and the
              // listener instance; for details read the API
              Object[] listeners = listenerList.getListenerList();
              // This is a for loop to iterate backwards; since the list elements
              // are pairs, and loop iterates by twos (0, 2, 4, ...), the condition
              // is greater than or equal to zero.
              for (int i = listeners.length-2; i>=0; i-=2) {
                      // Process each listener that implements my inner listener Class
                      if (listeners[i]==DocDirViewChgEventListener.class) {
                      ((com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener)listeners[i+1]).docDirViewChanged( event );
                      }
              }
      }

      /**
       * Callers that kept the previous controller keep using it after refreshCatalogController
       * replaces this one.
       */
      public CatalogTreeController getCatalogController()
      {
         return catalogTreeController_;
      }

      public void refreshCatalogController()
      {
         // Rebuilds the controller from the current aspect-connection setting, which
         // setAspectConnection may have changed.
         String currConn = getAspectConnection();

         catalogTreeController_ = new CatalogTreeController(currConn);

      }

      public XNode getCurrentXNode() {
         // Set by each selection and by the create-command path, cleared by a type 207
         // DocDirEvent.
         return selectedXNode_;
      }

      /**
       * @return XNode - returns the modify XNode
       */
      public XNode getModifyXNode() {
         // forwards the call to the notebook view (Doc panel)
         return ntbkSubView_.getModifyXNode();
      }

      public DocumentNode[] getCurrentNodes() {
         // The selection array itself is returned, not a copy.
         return selectedNodes;
      }

      /**
      * Gets the UUIDTable.
      * @return - The UUIDTable
      */
      public Hashtable getUUIDTable() {
         return this.uuidTable;
      }

      public void setProperty ( String property, String value ) {

         // The empty string deletes the setting; any other value is written. Both branches commit
         // and save the repository on every call.
         prefixString_ = value;
         if( value.equals( "" ) ) {
            try {
               docdirSettingRepository.deleteSetting( property );
               docdirSettingRepository.commit();
               docdirSettingRepository.saveRepository();

            } catch( Exception sE ) {
               sE.printStackTrace();
            }
         }
         else {
            try {
               docdirSettingRepository.writeString( property, prefixString_ );
               docdirSettingRepository.commit();
               docdirSettingRepository.saveRepository();

            } catch( SettingException sE ) {
               sE.printStackTrace();
            }
         }
      }

      public void setProperty ( String property, int value ) {

         // Integer settings such as DividerLocation are committed and saved immediately.
         try {
            docdirSettingRepository.writeInt( property, value );
            docdirSettingRepository.commit();
            docdirSettingRepository.saveRepository();

         } catch( Exception sE ) {
            sE.printStackTrace();
         }
      }

      public String getProperty ( String property ) {

       // Missing or unreadable settings yield "", which the getters below test to substitute
       // resource defaults.
       prefixString_ = "";

       if( docdirSettingRepository.isPresent( property ) )
       {
          try {
                  prefixString_ = docdirSettingRepository.readString( property );
          } catch( SettingException sE ) {
            sE.printStackTrace();
          }
       }
       else
       {
          trace.println( "Property \'" + property + "\' is not in the repository" );
       }

       return prefixString_;
      }

      public int getProperty ( String property, String value ) {

       // The second parameter is not used; a missing or unreadable setting gives 190, the same
       // position setOrientation applies.
       if( docdirSettingRepository.isPresent( property ) )
       {
           try
              {
                  return docdirSettingRepository.readInt( property );
              }
       catch( SettingException sE )
           {
                  sE.printStackTrace();
           }

       }
       else
       {
          trace.println( "Property \'" + property + "\' is not in the repository" );
       }

      return 190; // Default value if not present in the repository


      }

   public String getWizard () {
      return getProperty("Wizard");
   }

   public void setWizard (String Wizard )
   {
      setProperty("Wizard", Wizard );
   }

   public String getPreview () {
      return getProperty("Preview");
   }

   public void setPreview (String Preview )
   {
      setProperty("Preview", Preview );
   }

    public String getViewType ()
    {
      String viewType = getProperty("viewType");
      // When the setting is absent getProperty returns the same empty literal, which this check
      // catches, and the vertical-view label is used.
      if (viewType == "") viewType = EnoviaLanguage.DocumentDirectorRB.getString("verticalViewButtonMsg");
      return viewType;
    }

   public void setViewType (String viewType )
   {
      // Stores the choice and rebuilds the split pane for the new orientation.
      setProperty("viewType", viewType );
      if( viewType.equals( EnoviaLanguage.DocumentDirectorRB.getString( "hrzViewTag" ) ) )
      {
         setOrientation( true );
      }
      else
      {
         setOrientation( false );
      }
   }

   public String getShowHideProp()
    {
      String showHide = getProperty("showHideProp");
      // Defaults to the show-properties label when nothing is stored.
      if (showHide == "") showHide = EnoviaLanguage.DocumentDirectorRB.getString("ShowPropButtonMsg");
     return showHide;
    }

   public void setShowHideProp (String showHide)
   {
      // Exactly "Hide" hides the notebook; any other value shows it.
      setProperty ("showHideProp" , showHide);
    if (showHide == null)
    {
            return;
    }

    if  (showHide.equals("Hide"))
    {
          setUsrDisplay(false);
    }

    else
    {
          setUsrDisplay(true);
    }
   }

   public String getLinkType()
   {
      String linkType = getProperty("linkType");
      // An empty setting defaults to the associated-plus-hierarchical filter, or to the all-links
      // tag when that resource lookup throws.
      if (linkType != null && linkType == "")
         try {
            linkType = EnoviaLanguage.DocumentDirectorRB.getString("assocHierType");
         }catch(Exception e) { linkType = EnoviaLanguage.DocumentDirectorRB.getString("allLinksTag");}
      return linkType;
    }

   public void setLinkType(String linkType)
   {
      setProperty ("linkType", linkType);
      // Reapplies the filter to the currently selected node in the tree.
      treeSubmodel_.showHideLinks(((DocumentModel)getModel()).getSelectedNode(), linkType);
   }

    public String getAttachLinkType()
   {
      String attachLinkType = getProperty("attachLinkType");
      // Defaults to hierarchical; genericDataChanged type 16 makes an associated link only when
      // this equals the associated attach value.
      if (attachLinkType == "") attachLinkType = EnoviaLanguage.DocumentDirectorRB.getString("attachhierType");
      return attachLinkType;
    }

   public void setAttachLinkType(String attachLinkType)
   {
      setProperty ("attachLinkType", attachLinkType);
   }

    public String getCustomVaultSelect()
   {
      return getProperty("customVaultSelect");
    }

   public void setCustomVaultSelect(String customVaultSelect)
   {
       // Null is ignored; the flag is true only for the resource TrueTag, compared ignoring case,
       // while the raw string is what gets stored.
       if (customVaultSelect == null)
        return;

    if  (customVaultSelect.equalsIgnoreCase(EnoviaLanguage.DocumentDirectorRB.getString("TrueTag")))
    {
          _customVltSelect = true;
    }
    else {
       _customVltSelect = false;
    }

      setProperty ("customVaultSelect", customVaultSelect);
      DocDirUtil.setCustomVaultSelect(this._customVltSelect);
   }

   public java.lang.String getAspectConnection() {
      String disableLabel = EnoviaLanguage.DocumentDirectorRB.getString( "eXploreDisableTag" );
      String enableLabel = EnoviaLanguage.DocumentDirectorRB.getString( "eXploreEnableTag" );
      String aConnection = getProperty("eXplore");

      if(aConnection == null) {
          return null;
      }

      // A stored enable or disable label is returned unchanged, compared ignoring case.
      if ( aConnection.equalsIgnoreCase(disableLabel )|| aConnection.equalsIgnoreCase(enableLabel))
          return aConnection;

      // With nothing stored, a resource value of "false" selects the disable label and anything
      // else the enable label; other stored text is returned as-is.
      if (aConnection == "") {
         //get value from Property file
         String propFeet = EnoviaLanguage.DocumentDirectorRB.getString("eXploreConnection");
         if (propFeet.equalsIgnoreCase("false"))
            return disableLabel;
         else
             return enableLabel;

       }

      return aConnection;
   }

   public void setAspectConnection(String connection) {
      setProperty ("eXplore", connection);
   }

   public String getDocType()
   {
      String DocType = getProperty("DocumentAttachType");
      // Empty falls back to the resource documentation type.
      if(DocType == "")
      {
         DocType = EnoviaLanguage.DocumentDirectorRB.getString("documentation");
      }
      return DocType;
   }
   public void setDocType(String DocType)
   {
      setProperty ("DocumentAttachType", DocType);
   }
   public String[] getPrefix () {
      // Result is the stored prefix followed by the model's comma-separated prefixes; stored "DOC"
      // and model "A,B" give ["DOC", "A", "B"]. A missing stored prefix gives "" first, and an
      // exception gives null.
      String selectedPrefix = getProperty("Prefix");
      String[] prefixString =null;
      Vector vPrefix = new Vector();
      try {
         StringTokenizer st = new StringTokenizer(getDocumentModel().getPrefix(), ",");
         while(st.hasMoreTokens()){
            vPrefix.addElement(st.nextToken());
         }
         prefixString = new String[vPrefix.size()+1];
         prefixString[0] = selectedPrefix;
         for(int k =0; k<vPrefix.size();k++){
            prefixString[k+1] = (String)vPrefix.elementAt(k);
         }
      } catch (Exception err) {
         err.printStackTrace();
      }

      return prefixString;
   }

   public void setPrefix(String[] prefix){
      // Only the first element is stored, and an empty first element deletes the setting.
      setProperty("Prefix", prefix[0]);
   }

   /**
    * Starts the start wizard thread.
    */
   public void startTemplate(DocumentCATlet dCATlet) {
      // The closure thread receives both this catlet and the given one; StrtWiz clears the field
      // when its dialog finishes.
      StartWizThread = new DocumentCATletClosure(this, dCATlet);
      this.StartWizThread.start();

   }

   public void setActiveCommand(Command cmd) {
      // Replacing a running command: the auto number generation command parks the old one in
      // lastActiveCommand without ending it; any other command ends the old one with a type 1
      // event. Passing null just drops the current command.
      if((cmd != null) && (activeCommand != null)) {
         if(cmd.getName().equals("Auto Number Generation")){
            lastActiveCommand = activeCommand;
         }
         else{
            activeCommand.fireCommandEvent(new CommandEvent(activeCommand,
            activeCommand,1));
         }
      }
      activeCommand = cmd;
   }


   public Command getActiveCommand() {
      return this.activeCommand;
   }

   public Command getLastActiveCommand() {
      return this.lastActiveCommand;
   }

   public void stopActiveCommand() {
      // Ends the active command with a type 1 event, then shows the first selected node in the
      // notebook again if it has an XNode.
      if(activeCommand != null) {
         activeCommand.fireCommandEvent(new CommandEvent(activeCommand,
         activeCommand,1));
         }
         if(selectedNodes != null) {
            if(selectedNodes[0].getXNode() != null){
            ntbkSubView_.setNode( selectedNodes[0]);
            }
         }
   }


   public void fireTransferObjectEvent(TransferObjectEvent e)
   {
      // Same backwards pair walk as fireTreeChangeEvent, restricted to TransferObjectListener
      // entries.
      Object[] listeners = listenerList.getListenerList();
      // This is a for loop to iterate backwards; since the list elements
      // are pairs, and loop iterates by twos (0, 2, 4, ...), the condition
      // is greater than or equal to zero.
      for (int i = listeners.length-2; i>=0; i-=2)
      {
         // Process each listener that implements my inner listener Class
         if (listeners[i]==TransferObjectListener.class)
         {
            trace.println("[DocumentCATlet]~~~~~~~~~fireTransferObjectEvent() : listener = " + ((TransferObjectListener)listeners[i+1]).toString());
            ((TransferObjectListener)listeners[i+1]).transferObjectPerformed(e);
         }
      }
   }

   public void removeTransferObjectListener(TransferObjectListener l)
   {
      listenerList.remove(TransferObjectListener.class, l);
   }

   public void addTransferObjectListener(TransferObjectListener l)
   {
      listenerList.add(TransferObjectListener.class, l);
   }

   public void subscribeToDocument()
   {
      // Publishes a "Subscribe To" transfer event for the document behind the current selection:
      // the TOC version for a TOC, otherwise the document revision. Its Name is that node's V_ID
      // and its UUID that node's UUID, while the event carries the whole selected XNode; a
      // selection must exist before this is called.
      trace.println("Entering DocumentCATlet:subscribeToDocument()");

      if (selectedNodes[0] == null)
         return;

      // For a TOC, get its TOC version node, otherwise the document revision node
      EnovigatorNode docNode = null;
      if (selectedNodes[0].isTOC())
      {
      docNode = DocDirUtil.getDocumentNode(selectedXNode_, "ENOVIA_VPMTOCVersion");
      }
        else
      {
         docNode = DocDirUtil.getDocumentNode(selectedXNode_, "ENOVIA_VPMDocumentRevision");
      }
      // No matching sub-node means nothing is published.
      if (docNode == null)
         return;
      trace.println("The current node is a " + docNode.getNode().Type);

      byte[] uuid = docNode.getUUID();
      String name = this.getCATletName();
      trace.println("About to create TrasferObjectEvent");
      TransferObjectEvent subscribeEvent =
      new TransferObjectEvent(this, "TransferObjectEvent", name );
      trace.println("After creating TrasferObjectEvent");
      trace.println(
      "subscribeEvent : " + subscribeEvent.toString());
      subscribeEvent.Purpose = "Subscribe To";
      subscribeEvent.Name = docNode.getValue("V_ID");
      subscribeEvent.Type =  "Content Management";
      subscribeEvent.UUID = uuid;
      trace.println(
      "subscribeEvent.Name : " + subscribeEvent.getName());
      trace.println(
      "subscribeEvent.Type : " + subscribeEvent.getType());
      trace.println(
      "subscribeEvent.UUID : " + subscribeEvent.getUUID());

      Node [] nodeArray_ = new Node[1];
      nodeArray_[0] = docNode.getNode();
      XNode xNodeTemp = selectedXNode_;

      XNode [] xNode = new XNode[1];
      xNode[0] = xNodeTemp;
      subscribeEvent.xNodeSeq = xNode;

      fireTransferObjectEvent(subscribeEvent);
      trace.println("Exiting DocumentCATlet:subscribeToDocument()");

   }

    /**
        * Method to set the Master Documents panel (listAndNtbk view).
        * In the horizontal view the given view is displayed, otherwise the listAndNtbk view.
        * @param reset the view to display
        */
   public void displayView(String reset) {
      trace.println("Entering DocumentCATlet:displayNtbkView()");
      // Only the horizontal view honours the requested view; the vertical view always shows the
      // list and notebook.
      if( horizontalView == true )
      {
         enovView.displayView( reset );
      }
      else
      {
         enovView.displayView( "listAndNtbk" );
      }

      trace.println("Exiting DocumentCATlet:displayNtbkView()");
   }

   /**
    * This method is implemented to get the divider size between the master documents tery and TOC tree.
    */

   public int getSeparatorSize() {
      // Size of the divider between the master documents tree and the TOC tree, taken from the
      // main view.
      return enovView.getDividerSize();
   }

   /**
    * This method is implemented to set the divider size between the master documents tery and TOC tree.
    */

   public void setSeparatorSize(int divSize) {
      enovView.setDividerSize(divSize);
   }

   /**
    * Sets the font on the catlet and all its child components.
    */
   public void setFont(Font f) {
      // Children are updated depth-first after the catlet itself, so every nested component
      // receives the same font.
      super.setFont(f);
      recursivlySetFont(this, f);
   }

   /**
    * Each Swing component is also a Container, so the recursion reaches every descendant.
    */
   private void recursivlySetFont(Container cont, Font f) {
      Component comp[] = cont.getComponents();
      for (int i = 0; i < comp.length; i++) {
      comp[i].setFont(f);
      if (comp[i] instanceof Container) recursivlySetFont( (Container) comp[i], f);
      }
   }

   /**
    * Sets the foreground color on the catlet and all its child components.
    */
   public void setForeground(Color c) {
      // Applies the foreground color down the component tree the same way.
      super.setForeground(c);
      recursivlySetForeground(this, c);
   }

   private void recursivlySetForeground(Container cont, Color c) {
      Component comp[] = cont.getComponents();
      for (int i = 0; i < comp.length; i++) {
      comp[i].setForeground(c);
      if (comp[i] instanceof Container) recursivlySetForeground( (Container) comp[i], c);
      }
   }

   /**
    * Sets the background color on the catlet and all its child components.
    */
   public void setBackground(Color c) {
      // Applies the background color down the component tree the same way.
      super.setBackground(c);
      recursivlySetBackground(this, c);
   }

   private void recursivlySetBackground(Container cont, Color c) {
      Component comp[] = cont.getComponents();
      for (int i = 0; i < comp.length; i++) {
      comp[i].setBackground(c);
      if (comp[i] instanceof Container) recursivlySetBackground( (Container) comp[i], c);
      }
   }
   public XNode getCommonXNode () {
    return commonXNode;
   }

   public boolean ishorizontalView()
   {
      return horizontalView;
   }

   public void setOrientation( boolean orientation )
   {
      // The split pane is fetched again after the orientation change and its divider reset to 190.
      this.enovView.setOrientation( orientation );
      sp = enovView.getVerticalSplitPane();
      sp.setDividerLocation(190);
   }

   public void setUsrDisplay (boolean prop)
   {
      // The notebook side is shown or hidden, then refreshed for the first selected node if there
      // is one.
      sp = enovView.getVerticalSplitPane();
         if (prop)
      {
         advDisplay = true;
             sp.getRightComponent().setVisible( true );
            }
      else
      {
         advDisplay = false;
             sp.getRightComponent().setVisible( false );
      }
       if(selectedNodes != null && selectedNodes.length > 0)
       {
           updateUsrDsply(selectedNodes[0]);
       }
    }

   public void updateUsrDsply (DocumentNode docNode)
   {
      // The notebook is touched only while createPanelEditDone is set, so an edit in progress is
      // not overwritten; focus goes back to the tree and the elapsed time is traced.
      long debut = System.currentTimeMillis();

      if( createPanelEditDone )
      {
         if (advDisplay)
         {
            ntbkSubView_.setNode(docNode);
         }
         else
         {
        ntbkSubView_.setView( "blankNtbkView" );
         }
         ( (JComponent)treeSubView_ ).requestFocus();
      }

      long fin = System.currentTimeMillis();
      trace.println("----------->" + (fin - debut)+" milli seconds for displaying properties");
   }


   public void setExpandedNode(DocumentNode docNode) {
     // Forwarded unchanged to the tree submodel.
     treeSubmodel_.setExpandedNode(docNode);
   }
   public void setPasteDoneSinceCut(boolean pOrC){
           // Static, so a paste in any instance is seen by all; true also clears cutFlag, so the
           // next type 14 drop clones instead of restoring a cut, while false leaves cutFlag
           // alone.
           pasteDoneSinceCut=pOrC;
           if(pasteDoneSinceCut==true)

           {
      cutFlag=false;
        }
   }
   public boolean getPasteDoneSinceCut(){
      return pasteDoneSinceCut;
   }
   public void setCutFlag(boolean cOrP){
           cutFlag=cOrP;
   }
   public boolean getCutFlag(){
      return cutFlag;
   }
   public String getLockStatus( int index ) {
      // "1" or "0" for cut node index, null before any cut; index must lie within the latest cut.
      if ( lockStatus != null ) {
         if ( lockStatus[index] == true ) {
            return "1";
         }
         else {
            return "0";
         }
      }
      else {
         return null;
      }
   }
   /**
   * Gets the my_lock status of the cut node at the given index.
   */
   public String getMyLockStatus( int index ) {
      // Index 0 is the marker set by setCutNodes, and index i+1 belongs to cut node i.
      if ( myLockStatus != null ) {
         if ( myLockStatus[index] == true ) {
            return "1";
         }
         else {
            return "0";
         }
      }
      else {
         return null;
      }
   }


      public void setRefreshFlag(boolean refresh, String idref){
         // Forwarded to the tree submodel to record the refresh request.
         treeSubmodel_.setCallFromRefreshInfo(refresh, idref);
      }
    /**
    * This method is used to refresh the properties if a paste is not done after cut.
    */
   public void restoreNodeforPasteNotDoneAfterCut()
   {
        // Puts the remembered cut nodes back into the tree when no paste followed; the check flag
        // makes addToTree report duplicates with the cut/paste message, and _cutNodes2 then moves
        // to the latest cut.
        if(_cutNodes2 != null)
        {
          pasteDoneSinceCutCheck = true;
          XNode[] xNodeSeq = new XNode[_cutNodes2.length];
          for(int i=0; i<_cutNodes2.length; i++)
          {
            xNodeSeq[i] = _cutNodes2[i].getXNode();
          }
          addToTree(xNodeSeq, false);
          numCuts--;
          _cutNodes2 = _cutNodes;
          pasteDoneSinceCutCheck = false;
        }
   }
      /**
       * Records the current selection as a cut and snapshots its lock state. After a paste numCuts
       * restarts, so the first cut gives numCuts 1 and becomes _cutNodes2; a second cut without a
       * paste gives 2 and leaves _cutNodes2 on the first cut.
       */
      public void setCutNodes() {


         // Reset if paste has been done since last cut
         if( pasteDoneSinceCut ) {
            numCuts = 0;
         }
         // Get list of selected nodes & set numCuts to next integer
         // if numCuts set to 1 then this is a valid operation therefore
         // the first array _cutNodes is the same array _cutNodes2
         _cutNodes = selectedNodes;

        numCuts = numCuts + 1 ;
        if ( numCuts == 1) {

            _cutNodes2 = _cutNodes;
        }




         // If no nodes return
         if ( _cutNodes == null ) {
            return ;
         }

          XNode[] xNodes = new XNode[_cutNodes.length];
          DocumentNode selectedDocumentNode;
          // Check to see if the checked out by is me or blank (1 or 0 respectively)   not 2
          lockStatus = new boolean[ _cutNodes.length ];
          // my_lock array is one longer, with the marker at index 0 set before the loop.
          myLockStatus = new boolean[ _cutNodes.length+1 ];
          myLockStatus[ 0 ] = true;
          // Catalog nodes are not checked and keep false in both arrays; other nodes are read
          // through a master-revision DocumentNode built on their second sub-node.
          for ( int i = 0; i< _cutNodes.length; i++ ) {
             xNodes[i] = _cutNodes[i].getXNode();
             if(xNodes[i].Type.equals( "displaytypenodecatalog" )){
                // No Need to check the Lock status.
                trace.println("The object is a Catalog.  No need to check lock status.");
            }
             else{
                // Check object and set all locks as necessary
                selectedDocumentNode = new DocumentNode( _cutNodes[i].getXNode(), _cutNodes[i].getXNode().Nodes[1], "displaytypenodemasterrevision", "" );
                // Check to see if my lock and lock
                // 1 = mine, 0 = not mine
                // Check to see my lock
                boolean docCheckedIn = ( ((EnovigatorNode)selectedDocumentNode).getStringValue( "my_lock" ).equals("1")) ? true: false;
                 myLockStatus[i+1] = docCheckedIn;
                docCheckedIn = ( ((EnovigatorNode)selectedDocumentNode).getStringValue( "is_locked" ).equals( "1" ) ) ? true : false;
                // Set the array with true or false
                lockStatus[ i ] = docCheckedIn;
            }
          }
           // A type 2, subtype 202 event with the cut nodes goes to the model's tree-state
           // restore.
           DocDirEvent refreshEvent = new DocDirEvent(this, xNodes, 2);
           refreshEvent.setSubType(202);
           ((DocumentModel)models[0]).restoreTreeStateForServerFailure(refreshEvent);
      }

       /**
        * This method will ensure whether the wizard views are to be displayed or not ...
        *@param value - this flag will indicate if the wizard panel is shown
        */
       public void setIsCreatePanelDone(boolean value)
       {
         // docDirViewChanged reads this to decide whether a selection completes a create command.
         createPanelDone = value;
       }

       /**
        * This method will ensure whether the createPanelEditDone needs to be set ...
        *@param value - this flag will indicate if the create panel edit mode is done
        */
       public void setCreatePanelEditModeDone(boolean value)
       {
         // Cleared while a create panel is being edited so updateUsrDsply leaves the notebook
         // alone; a selection of a differently named node sets it again.
         createPanelEditDone = value;
       }

      /**
        * This method will ensure whether the wizard views are to be displayed or not ...
        *@return boolean - this flag will indicate if the wizard panel is shown
        */
       public boolean isCreatePanelDone()
       {
          return createPanelDone;
      }
    /**
    * Property is_locked might not have exactly the expected result after a cut / paste.
    * This is because the value is valid "before" the pasted object is checked in the vault.
    * This flag indicate that a save is needed on a cross document header (master revision)
    * so we can set the property "is_locked" to 0
    */
    public void setIsSaveNeeded( boolean isSaveNeeded ) {
      // Set after a cut and paste so the pasted master revision is saved later and its is_locked
      // value corrected.
      this.isSaveNeeded = isSaveNeeded;
    }
       public boolean getIsSaveNeeded () {
          return isSaveNeeded;
    }
   public void displayStatusBarMessage(String msg ){
         // clear the status bar before displaying the message
         super.displayStatusBarMessage( "                                                   " );
         super.displayStatusBarMessage( msg );
         super.repaint();
   }
   public void addToTree( XNode xnode, boolean isFromCatalog){
      // A null node is ignored; otherwise it is wrapped in a one-element array.
      if( xnode != null ){
         XNode[] xNodes = new XNode[1];
         xNodes[0] = xnode;
         addToTree( xNodes, isFromCatalog );
         }
   }

   /**
    * This method to add xnodes to the document window's list of documents currently associated with the document directory
    * @param xNodes - XNode[] containing the documents o add to the tree
    */
   public void addToTree(XNode[] xNodes, boolean isFromCatalog )  {
      // Filters the nodes before handing them to the model. A null entry ends the call before
      // anything is added; a node with fewer than two sub-nodes is accepted only as a catalog
      // description or chapter, keyed by its first sub-node's UUID, and any other such node also
      // ends the call.
      if ( xNodes == null )
          return;
       Vector vTemp = new Vector();
       String uuid = null;
       XNode xNodeTemp = null;
       for(int i=0;i < xNodes.length;i++) {
          if( xNodes[i] == null ){
            return;
          }
          else{
         if( xNodes[i].Nodes.length < 2 ) { // may be catalog
                    if( !xNodes [i].Type.equals( "CATCatalogDescription" ) && !xNodes [i].Type.equals( "CATCatalogChapter" ) ) {
                return; }
            uuid = encodeUUID_(xNodes[i].Nodes[0].UUID);
         }
                      else if((xNodes[i].Type.equals("ENOVIA_VPMDocFile")||
                      xNodes[i].Type.equals("ENOVIA_VPMDocSecuredFile") ||
                      xNodes[i].Type.equals("ENOVIA_VPMDocumentRevision"))
                      &&
                   DocDirUtil.getDocumentNode(xNodes[i], "ENOVIA_VPMDocumentRevision").isSheet())
                   {
                   // A document or file whose revision node is a sheet is replaced by its TOC, and
                   // the TOC's second sub-node becomes the key.
                   XNode[] sendArray = new XNode[1]; sendArray[0] = xNodes[i];
                   xNodes[i] = ((DocumentModel)models[0]).makeServerCall(sendArray,"getTOC","",true)[0];
                   uuid = encodeUUID_(xNodes[i].Nodes[1].UUID);
                }
                else  uuid = encodeUUID_(xNodes[i].Nodes[1].UUID);

             // Only keys not yet in uuidTable are queued; a duplicate is reported instead, with
             // the cut/paste message during a restore or the name of its last sub-node otherwise.
             if(uuidTable.get(uuid) == null)
             vTemp.addElement(xNodes[i]);
             else if(pasteDoneSinceCutCheck==true)
             displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("CutPasteTag"));
             else
             displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("objTag1")+xNodes[i].Nodes[xNodes[i].Nodes.length-1].Name+" "+
              EnoviaLanguage.DocumentDirectorRB.getString("objTag2") );

             xNodeTemp = xNodes[i];
             if( xNodeTemp.Type.equals( "ENOVIA_VPMDocumentRevision" ) ){
                XNode[] tmp = new XNode[1];
                tmp[0] = xNodeTemp;
                if( DocDirUtil.getDocumentNode(tmp[0], "ENOVIA_VPMDocumentRevision").isSheet() ) {
                              xNodes[i] = ((DocumentModel)models[0]).makeServerCall(tmp,"getTOC","",true)[0];
                }
             }
          }
       }

       // transfer the vector content to the array
       xNodes = new XNode[vTemp.size()];
       // The queued nodes go to the model in one call with the catalog flag; a false result is
       // reported in the status bar.
       vTemp.copyInto(xNodes);

       if ( xNodes.length > 0) {
           if (!( ((DocumentModel)models[0]).addToTree( xNodes, isFromCatalog, 1) ) ) {

              displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("UnableToAddObjectToTree"));

           }

         }
   }

   /**
    * Retrieves the sheets of the TOCs contained in the given documents and loads them in the UUID table.
    */
   public XNode[] traverseTOC ( XNode[] activeFileSeq )
   {
      // Loads TOC sheets into uuidTable: for every sub-node of TOC master type the whole XNode is
      // sent to getSheet, and each sub-node UUID of each sheet maps to its sheet. The array must
      // not be empty; the result is the last getSheet answer, or null when no TOC master is found.
      trace.println("Entering DocumentCATlet::traverseTOC");

      XNode[] sheetSeq = null;
      if (activeFileSeq[0] != null) {
         DocDirUtil.printXNodeSeq(activeFileSeq,
         "The XnodeSeq sent to traverseTOC contains:");

         String uuid;
         for (int i = 0; i < activeFileSeq.length; i++) {
            // An XNode listing several TOC masters makes one getSheet call per master; all answers
            // reach the table, only the last is returned.
            for (int j = 0; j < activeFileSeq[i].Nodes.length; j++) {
               EnovigatorNode currentNode = new DocumentNode(activeFileSeq[i], activeFileSeq[i].Nodes[j], "", "");
               XNode [] xNodeTemp2 = new XNode [1];
               xNodeTemp2[0] = activeFileSeq [i];
               if (currentNode.getType (). equals ("ENOVIA_VPMTOCMaster")) {
                  sheetSeq = getDocumentModel().makeServerCall(false, xNodeTemp2, "getSheet", "ENOVIA_VPMTOCVersion", true);
                  if (sheetSeq != null) {
                     for (int k = 0; k < sheetSeq.length ; k++) {
                        for (int l = 0; l < sheetSeq[k].Nodes.length ; l ++) {
                           uuid = encodeUUID_(sheetSeq[k].Nodes[l].UUID);
                           uuidTable.put(uuid,sheetSeq[k]);
                        }
                     }
                  }
               }
            }
         }
         return sheetSeq;
      }
         return sheetSeq;
   }
   public int getDvdrLoc () {
           // The split pane is fetched again before reading or setting the divider position.
           sp = enovView.getVerticalSplitPane();
           int DividerLocation = sp.getDividerLocation();
           System.out.println ("++++++++++++======= DividerLocation = " + DividerLocation);
           return DividerLocation;
   }

   public void setDvdrLoc (int divLocation) {
           sp = enovView.getVerticalSplitPane();
           sp.setDividerLocation(divLocation);
   }

   public boolean getUsrDsply () {
    return advDisplay;
   }
   public void setWhereUsedResult( XNode[] whereUsedResult ) {
      this.whereUsedResult_ = whereUsedResult;
   }

   /**
    * Attaches an object to a catalog node. A missing destination gives false; a destination whose
    * first sub-node is a standard-part version or document revision is a leaf and is refused.
    */
   public boolean  createCatalogObject(XNode destXNode, XNode objXNode)  {
      System.out.println("\n\n Inside createCatalogObject " );
      trace.println("attached object name is :: "+ objXNode.Name);
      CatalogTreeController catalogController = getCatalogController();
      CatalogModel catalogModel = catalogController.getCatalogModel();
      boolean objectAttached = false;
      if((destXNode != null) && (destXNode.Nodes != null)){
         if( ((destXNode.Nodes.length >= 1 && destXNode.Nodes[0].DerivedType.equals( "ENOVIA_ENOVStdPartVersion" ) ) ||
                ( destXNode.Nodes.length >= 1 && destXNode.Nodes[0].DerivedType.equals( "ENOVIA_VPMDocumentRevision" ) ) ) ) {
                    //We are not allowed to drop on the leaf node
                    trace.println("Object cannot be dropped over the leaf node");
                    return false;
                }
         else{
             System.out.println("\n\n Inside createCatalogObject::before calling catalogObjects " );
             // The current user must hold the destination's lock before the object is attached.
             objectAttached = catalogController.checkLockOwner(destXNode);
             if(objectAttached){
                // A null or empty result means the object was not attached.
                XNode[] dropResult = catalogModel.catalogObjects(destXNode,objXNode);

                if(dropResult == null || dropResult.length == 0){
                    //we could not drop the object into the catalog
                    trace.println("Object could not be pasted");
                    return false;
                }

                 // Get the lock updated selected catalog object
                 XNode[] objs = catalogModel.updateLockStatus(new XNode[]{catalogController.getSelectedXNode()});
                 // Fire an event to update the lock status
                 if(objs == null){
                    //do not send the data
                    trace.println("creating 0 length XNode []");
                    // If the lock refresh returns null, an empty change event is sent and the
                    // method reports false even though the attach call answered.
                    objs = new XNode[0];
                    objectAttached = false;
                 }
                 // Type 2, subtype 203 makes catalog listeners show the refreshed lock state of
                 // the controller's selected node.
                 catalogController.fireChangeEvent(new CatalogDataChangeEvent(this, objs,
                                                2, 203));
             }
            }
         }

       return objectAttached;
   }

   private boolean getFlagEnable()
   {
    // True for the external-docs group node or any node marked as an external link; reads the
    // first selected node.
    DocumentNode selectedNode = selectedNodes[0];
    if(selectedNode ==  null)
        return false;
    if( selectedNode.getDisplayNodeType().equals( "displaytypenodeexternaldocs" ) || selectedNode.isExternalLink() )
       return true;
    else
      return false;
   }

   public boolean getFlagExternalLink()
   {
      return isExternalLink;
   }
   public XNode[] getWhereUsedResult() {
      return this.whereUsedResult_;
   }

   /**
    * Connects the given document as a sheet of the current TOC.
    */
   public void pasteDocumentToTOC( XNode objXNode )  {
      // Constructing PasteTOC shows the modal dialog; the work happens in its actionPerformed.
      PasteTOC newPaste = new PasteTOC( objXNode );
   }
    public void pasteDocumentToTOC( XNode[] objXNode )  {
      // Only a two-node payload opens the dialog, for the second node, the document being pasted.
      if(objXNode.length == 2) {
          PasteTOC newPaste = new PasteTOC( objXNode[1] );
      }
   }

   /**
    * Modal dialog that asks for a sheet number and description, then connects a document as a
    * sheet of the currently selected TOC.
    */
   private class PasteTOC implements ActionListener {
      private OKCancelCommandDialog mDialog = null;
      private AddSheetView mView = null;
      private XNodeFlavor sheetXNodeFlavor = null;
      private String sheetNum = null ;
      private String sheetDesc  = null ;
      private XNode docXNode = null;
      PasteTOC (XNode objXNode) {
          this.docXNode = objXNode;
          trace.println("Entering PasteTOC");
          String title = null;
          // get the dialog label titles
          title =  EnoviaLanguage.DocumentDirectorRB.getString("sheetNumberTag") ;
          // create the dialog
          mView = new  AddSheetView ();

          mDialog = new OKCancelCommandDialog (DocumentCATlet.this, title);
          mDialog.setModal( true );

          // The dialog's own handling is removed from both buttons so the dialog closes only when
          // this class closes it, after validation.
          mDialog.OKButton.removeActionListener (( java.awt.event.ActionListener ) mDialog);
          mDialog.OKButton.addActionListener (( java.awt.event.ActionListener ) this);
          mDialog.cancelButton.removeActionListener (( java.awt.event.ActionListener ) mDialog);
          mDialog.cancelButton.addActionListener (( java.awt.event.ActionListener ) this);
          mDialog.OKButton.setFocusPainted(true);
          mDialog.OKButton.setBorderPainted(true);

          mDialog.getContentPane().add("Center", (Component) mView);
          mDialog.linkToComponent(DocumentCATlet.this);
          mDialog.centerDialog();
          // show blocks here because the dialog is modal, until actionPerformed closes it.
          mDialog.show();
      }

      public void actionPerformed (ActionEvent e) {
          Object source = e.getSource();
          // OK does something only after validation passes; a failed check leaves the dialog open
          // for another try.
          if (source == mDialog.OKButton) {

              // one last validation
              if( validateViewPanel() == true) {
              // execute the command
                  try {
                      XNode [] xEvent = new XNode[2];
                      // The target is the current TOC selection; with no selection the method
                      // returns and the dialog stays open.
                      XNode xNode = getCurrentXNode();

                      // verify the XNode
                      if (xNode == null) return ;

                      // The TOC's sub-nodes are copied into a new array: the TOC master gets the
                      // sheet number, the TOC version gets the description from the second text
                      // field, and the rest are kept unchanged; a null sub-node or type returns
                      // early.
                      Node nodeArray_[] = new Node[xNode.Nodes.length];

                      for (int i = 0; i < xNode.Nodes.length; i++)
                      {
                          Node node = xNode.Nodes[i];

                          // verify the node type
                          if ((node == null) || (node.Type == null)) return ;

                          // build the node that will contain data from the panel
                          if (node.Type.equals("ENOVIA_VPMTOCMaster"))
                          {
                              EnovigatorNode newNode = new DocumentNode(xNode, node, "", "");

                              // get data from panel
                              newNode.setStringValue("V507_SheetNum",new String(sheetNum));

                              trace.println(
                                  "V507_SheetNum = " + sheetNum);

                              nodeArray_[i] = newNode.getNode();
                          }
                          else if( node.Type.equals( "ENOVIA_VPMTOCVersion" ) )
                          {
                              EnovigatorNode newNode = new DocumentNode(xNode, node, "", "");

                              // get data from panel
                              sheetDesc = mView.getText1();
                              newNode.setStringValue( "V_description", new String(sheetDesc) );

                              trace.println( "V_description = " + sheetDesc );

                              nodeArray_[i] = newNode.getNode();
                          }
                         else
                          {
                               nodeArray_[i] = xNode.Nodes[i];
                          }
                      }
                     // The rebuilt TOC goes first and the document second, as connectAsSheet with
                     // CLONE expects.
                     XNode xNodeTemp = new XNode( xNode.Name, xNode.Type, nodeArray_ );
                     xEvent[0] = xNodeTemp;
                     xEvent[1] = docXNode;
                      if (((DocumentModel)models[0]).makeServerCall(xEvent,"connectAsSheet","CLONE")) {
                           displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("connectSheetSuccessTag"));
                      }
                      else {
                          displayStatusBarMessage(EnoviaLanguage.DocumentDirectorRB.getString("connectSheetFailTag"));
                      }

                  }
                  catch (Exception e5)
                  {
                      e5.printStackTrace();
                      System.out.println("Exception while in Paste(TOC)Command");
                  }
                  // destroy the dialog
                  mDialog.OKButton.removeActionListener (this);
                  // After OK the listeners are removed and the dialog closed, whether the server
                  // call succeeded, failed or threw.
                  mDialog.cancelButton.removeActionListener (this);
                  mDialog.unlinkToComponent(DocumentCATlet.this);

                  mDialog.closeDialog ();
              } // end button OK
          } else if (source == mDialog.cancelButton) {
              // Cancel just tears the dialog down.
              mDialog.OKButton.removeActionListener (this);
              mDialog.cancelButton.removeActionListener (this);
              mDialog.unlinkToComponent(DocumentCATlet.this);
              mDialog.closeDialog ();
          }

      }
          /**
           * Sheet number must be an integer from 1 to 999 after trimming: " 12 " passes, "0" and
           * "1000" give the range error, "abc" the format error; the text is kept in sheetNum for
           * actionPerformed.
           */
          public boolean validateViewPanel ( ) {
              trace.println("Entering AddSheetCommand::validateViewPanel()");
              sheetNum  = mView.getText(); // for V507_SheetNum

              Integer sheetInt = null;
              try {
                  sheetInt = new Integer(sheetNum.trim());
              } catch (NumberFormatException e) {
                  //display error message and return failure
                  sendErrorMessage (EnoviaLanguage.DocumentDirectorRB.getString("errSheet1"));
                  return false;
              }

              if ((sheetInt.intValue() < 1) || (sheetInt.intValue() > 999)) {
                  //display range error and return failure
                  sendErrorMessage (EnoviaLanguage.DocumentDirectorRB.getString("errSheet2"));
                  return false;
              }

              trace.println("Exiting AddSheetCommand::validateViewPanel()");
              return true;


          }
      protected void sendErrorMessage (String errorMessage)
       {
           // Error dialog with the shared error title.
           CATJOvalButtonPane.showMessageDialog (null,
                                                errorMessage,
                                                BaseLanguage.getWidgetsString("Messages_Error"),
                                                JOptionPane.ERROR_MESSAGE);
       }

  }//end Inner Class PasteTOC

  public String getSheetViewSetting () {
      // The setting key itself comes from the resources; only an exact match with view 2 returns
      // view 2, and anything else, including a missing setting, returns view 1.
      if (getProperty(EnoviaLanguage.DocumentDirectorRB.getString("sheetViewTag")).equals( EnoviaLanguage.DocumentDirectorRB.getString("Document_View_2") )) {
      return EnoviaLanguage.DocumentDirectorRB.getString("Document_View_2");
      }
      return  EnoviaLanguage.DocumentDirectorRB.getString("Document_View_1");
   }

   public void setSheetViewSetting (String sheetView) {
      // Stores one of the two values and turns the notebook's sheet view on for view 2 and off
      // otherwise.
      if (sheetView.equals( EnoviaLanguage.DocumentDirectorRB.getString("Document_View_2") )) {
         setProperty ( EnoviaLanguage.DocumentDirectorRB.getString("sheetViewTag"), EnoviaLanguage.DocumentDirectorRB.getString("Document_View_2") );
         ntbkSubView_.setSheetViewEnabled(true);
      }
      else {
         setProperty ( EnoviaLanguage.DocumentDirectorRB.getString("sheetViewTag"), EnoviaLanguage.DocumentDirectorRB.getString("Document_View_1") );
         ntbkSubView_.setSheetViewEnabled(false);
      }
   }
    //This Logic accepts multiple objects dragged from the web tree.
  private void createDocsFromWebTree(PortalURL[] urls ){
        String sep = System.getProperty("file.separator");
        fileSeparator = sep;
        String prefix ="";
        boolean fileFound = true;
        String directory = "";
        String filename = "";
        XNode[] xnodeSeq ;
        // A null or empty URL array does nothing.
        if(urls == null || urls.length == 0)
        return;

        xnodeSeq = new XNode[urls.length];
        for(int i=0;i<urls.length;i++){
                String purl = urls[i].getProtocol();
                // Only "file" and "remotefile" URLs are handled; any other protocol shows an error
                // and the loop moves on.
                if(purl.equals("file") || purl.equals("remotefile")) {

                  String fileURL = urls[i].getFile();
                        trace.println( "File is " + fileURL );

                        // A path that does not exist locally switches to server check-in and to
                        // "/" as the path separator.
                        if ( (new File(fileURL)).exists()==false ) {
                              fileFound = false;
                           fileSeparator = "/";
                        }

                  // The path is split at the last separator: with "\\" as separator,
                  // "C:\\docs\\a.txt" gives directory "C:\\docs\\" and file "a.txt"; without a
                  // separator lastIndexOf gives -1, so the directory is empty and the file is the
                  // whole path.
                  int indexPos = fileURL.lastIndexOf(fileSeparator);
                        directory = fileURL.substring(0,indexPos + 1);
                        filename = fileURL.substring(indexPos+1);

                        System.out.println("Directory :" + directory);
                        System.out.println("File name :" + filename);

                        String nameFile ="";//for name attribute
                        String descFile= "";//for description attribute

                        // With no stored prefix the prefix-selection command is started and the
                        // method returns before any node is added to the tree.
                        if(this.getProperty("Prefix").equals(""))
                        {
                           System.out.println("No prefix set, launching AutoNum Generator Prefix selecter dialog");
                           AutoNumGenCommand prefixSelect = new AutoNumGenCommand();
                           prefixSelect.setMasterCATlet(this);
                           prefixSelect.initialize();
                           prefixSelect.start();
                           return;
                        }
                        else
                        {
                              prefix = this.getProperty("Prefix");
                              System.out.println("AutoNum Prefix ('" + prefix + "') was detected.   We will use it.");

                              XNode autoNumDocMaster = null;
                              String generateNumber = null;

                              // Call the method to generate the number
                              generateNumber = getDocumentModel().generateDocumentID(prefix);

                              // The ID comes from the stored prefix, and createXNodeSeq uses the
                              // file name as the document description.
                              System.out.println("Auto Generated ID is: " + generateNumber);
                              //create a new master directory with the name

                              autoNumDocMaster  = createXNodeSeq(generateNumber, filename)[0];

                              XNode [] newNode = new XNode[1];
                              newNode[0] = autoNumDocMaster;

                              // The server creates the document master; an empty or null answer
                              // leaves this URL's slot empty.
                              XNode [] activeFileSeq = ((DocumentModel)models[0]).makeServerCall( newNode,"create","ENOVIA_VPMTPDocumentMaster", true );
                              if (activeFileSeq != null && activeFileSeq.length > 0) {
                                 // Reconstruct the CheckInInformation from the XNode
                                 // This is used to inform DocumentModel what to do on return
                                 // If return is Success then proceed with refresh ELSE display Error message
                                 CheckInInformation checkInObject = null;
                                 // The check-in data is rebuilt from the created node; if that
                                 // throws, no check-in is made and the created node itself is
                                 // used.
                                 try {
                                    checkInObject = new CheckInInformation(activeFileSeq[0]);
                                 } catch (DocumentModelServerException ex) {
                                    ex.printStackTrace();
                                 }

                                 XNode returnedNode = null;
                                 if (checkInObject != null) {
                                    checkInObject.setOriginalDirectory(directory);
                                    checkInObject.setOriginalFilename(filename);
                                    //setting the sub mime type for the check in ...
                                    String formatMimeType = DocDirUtil.getMimeType(filename);
                                    // The format MIME type is derived from the file name, with
                                    // application/octet-stream when none is found.
                                    if( null == formatMimeType || formatMimeType.equals( "" ) ) {
         formatMimeType = "application/octet-stream";
               }
         System.out.println(" formatMimeType = " + formatMimeType );
         checkInObject.setFormat( formatMimeType );

                                   checkInObject.setSubMimeType("");
                                    // The first vault name is the default alias, because
                                    // getVaultNames puts it first.
                                    String[] names_ = getVaultNames();
                                    checkInObject.setVaultName(names_[0]);
                                    checkInObject.setOriginalHost(checkInObject.getVaultHost());
                                    checkInObject.setControlCode("1");
                                    checkInObject.setIterationSummary("");
                                    checkInObject.setIsDelFile(false);
                                    checkInObject.setGenIter(true);
                                    // A local file is checked in from the client, otherwise the
                                    // server is asked to check it in; a non-null answer replaces
                                    // the created node.
                                    if (fileFound) {
                                       trace.println("File exists locally");
                                       returnedNode = ((DocumentModel)models[0]).doClientCheckIn(true, checkInObject);
                                    } else {
                                       trace.println("File does not exist locally");
                                       returnedNode = ((DocumentModel)models[0]).doServerCheckIn(true, checkInObject );
                                    }

                                 }

                                 if (returnedNode != null) {
                                    activeFileSeq[0] = returnedNode;
                                 }

                                 xnodeSeq[i] = activeFileSeq[0];
                              }
                        }
                }
                else {
                   CATJOvalButtonPane.showMessageDialog(null,
                         EnoviaLanguage.DocumentDirectorRB.getString("dragFromTreeError"),
                         BaseLanguage.getWidgetsString("Messages_Error"), JOptionPane.ERROR_MESSAGE);
                }

       }
         addToTree(xnodeSeq,false);
    }
   /**
    * Builds a three-sub-node request: a document master with V_ID, empty name, the description and
    * empty keywords; a revision marked unsecured and not a template; and a flag node with
    * ForceDuplicate "Yes". The XNode is named by the ID and returned in a one-element array.
    */
   public XNode[] createXNodeSeq(String id, String docDesc){

      EnovigatorNode enovNode = null;
      XNode xNodeTemp;
      Node [] nodes = new Node[3];
      enovNode = new EnovigatorNode( "ENOVIA_VPMTPDocumentMaster" );
      EnovigatorNode tmpNode = new DocumentNode(new XNode(), enovNode.getNode(), "", "");

         enovNode = new EnovigatorNode( "ENOVIA_VPMDocumentRevision" );
         EnovigatorNode tmpNode2 = new DocumentNode(new XNode(), enovNode.getNode(), "", "");

      enovNode = new EnovigatorNode( "FLAG_NODE" );
      EnovigatorNode tmpNode3 = new DocumentNode(new XNode(), enovNode.getNode(), "", "");
      // V_ID=ID which is generated
      (tmpNode).setStringValue("V_ID", id);
       (tmpNode).setStringValue("V_name", "");
      (tmpNode).setStringValue("V_description",docDesc); // File name is set as the Title of the document
      (tmpNode).setStringValue("V_keywords", ""); // Keyword is don't care

      //Default value for the Security Attribute should be Unsecured
      (tmpNode2).setStringValue("V506_PrivSecurity","Unsecured");
      (tmpNode2).setStringValue("V508_IsTemplate","FALSE");

      // Setting ForceDuplicate to 'Yes', for creating an autogenerated document
      ( tmpNode3 ).setStringValue( "ForceDuplicate", "Yes" );

      nodes[0] = tmpNode.getNode();
      nodes[1] = tmpNode2.getNode();
      nodes[2] = tmpNode3.getNode();

      xNodeTemp = new XNode( tmpNode.getNode().Name, "CATIEnovDocManager", nodes );
      xNodeTemp.Name = id;
      XNode xEvent [] = new XNode [1];
      xEvent[0] = xNodeTemp;
      return xEvent;
   }
   //End of WebTree drop changes..

      public void setInsertPanelTab( String insertTab ){
         // Stored for callers that read it back through getInsertPanelTab.
         insertPanelTab  = insertTab;
      }

      public String getInsertPanelTab(){
         return insertPanelTab;
      }

      public void sortTree() {
       // The static direction flips first, so successive calls alternate and the first call sorts
       // ascending by V_ID; all instances share the direction.
       ascending = !ascending;
       SortFilter[] sortFilters = new SortFilter[1];
       sortFilters[0] = new SortFilter("V_ID", ascending);



        DocumentTreeSubModel dtm = (DocumentTreeSubModel) getSubModel(DocumentTreeSubModel.class);
        DocumentTreeView dTreeView = (DocumentTreeView) getSubView(DocumentTreeView.class);
        dtm.sortTree(dTreeView.getTree(), sortFilters);
      }

    /**
     * Displays the message of an extract done editor event in the status bar.
     * @param e - Editor Event
     */
    public void editorActionPerformed(EditorEvent e) {

        // Only an extract-done event with a String payload is shown, and only while the status bar
        // is visible.
        int type = e.getType();
        Object obj = e.getData();

        switch(type) {

            case EditorEvent.EXTRACT_DONE:
                if( obj instanceof String ) {
                    if( isStatusBarVisible() ) {
                        displayStatusBarMessage( (String) obj );
                    }
                }
                else {
                }

                break;

        default:

       }

    }

    public XNode [] checkLockStatus( XNode [] xNodes ) {

        // Rebuilds each node as a master revision on its second sub-node and writes back the lock
        // values recorded at cut time; node 0 reads lockStatus[0] and myLockStatus[1]. The array
        // is changed in place and returned, and its length must not exceed the recorded cut.
        for( int index = 0; index < xNodes.length; index++) {

           DocumentNode selDocNode = new DocumentNode( xNodes[index], xNodes[index].Nodes[1], "displaytypenodemasterrevision", "" );

           if( ( getLockStatus(index) != null ) && ( getMyLockStatus(index+1) != null ) ) {
              selDocNode.setStringValue( "is_locked", getLockStatus( index ) );
              selDocNode.setStringValue( "my_lock", getMyLockStatus( index + 1 ) );
           }
           xNodes[ index ] = selDocNode.getXNode();
        }

        return xNodes;
     }

    public CopyPasteDnDUtility getCopyPasteDnDUtilityInstance(){
       return CopyPasteDnDUtilityInstance;
    }

    private boolean confirmCreate() {
      // Returns true only for the first option, OK; Cancel is the default button.
      String OKTitle = EnoviaLanguage.getDocMessage("CmdOK");
         String cancelTitle = EnoviaLanguage.getDocMessage("CmdCancel");
         String[] options = {OKTitle,cancelTitle};
         int intVal = CATJOvalButtonPane.showOptionDialog(this, EnoviaLanguage.CatalogRB.getString("CreateChapterWarning"), BaseLanguage.getWidgetsString("Messages_Warning"),
         JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
                                          options,options[1]);
           if(intVal == 0)//YES selected to continue and override
              return true;
         else
              return false;
      }

    public ENOVIVaultSession getVaultSession()
    {
        // Fetched once into the static field; exceptions are printed, other throwables ignored,
        // and the field is returned as it stands, possibly null.
        try{
            if(vaultSession == null)
                vaultSession = VpmModel.getVaultSession();
        }catch(Exception ex){
            ex.printStackTrace();
        }catch(Throwable t){
            // any other error is ignored, the current session is returned
        }
        return vaultSession;

    }

    /**
     * Modal leave dialog on the main frame; its constructor blocks in show until a button is
     * handled.
     */
    private class ExitWiz implements ActionListener {

        /** The dialog title */
        private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString( "leaveCommitMsg.DialogTitle" );

        private OKCancelCommandDialog exitDlg = null;
        private DocumentCATlet dCATlet;
        private final Image image = (ImageLoader.loadImagefromClassRoot(DocumentData.getString( "exitGif" )));

        // Exit dialog messages
        private final String eMsg1 = EnoviaLanguage.DocumentDirectorRB.getString( "leaveCommitMsg.DialogItem1" );
        private final String eMsg2 = EnoviaLanguage.DocumentDirectorRB.getString( "leaveCommitMsg.DialogItem2" );
        private final String eMsg3 = EnoviaLanguage.DocumentDirectorRB.getString( "leaveCommitMsg.DialogItem3" );

        /**
         * A constructor for ExitWiz
         * @param dCATlet The catlet that was launched
         */
        ExitWiz( DocumentCATlet dCATlet ) {

            // The dialog keeps its own button handling; this class only adds itself as a second
            // listener.
            this.dCATlet = dCATlet;
            exitDlg = new OKCancelCommandDialog( CommonSupport.getMainFrame(), ttl );

            exitDlg.OKButton.addActionListener( this );
            exitDlg.cancelButton.addActionListener (this);
            exitDlg.setModal(true);


            exitDlg.getContentPane().add(getExitMsgPanel(), "Center");
            exitDlg.OKButton.setFocusPainted(true);
            exitDlg.OKButton.setBorderPainted(true);


            exitDlg.linkToComponent(DocumentCATlet.this);
            exitDlg.centerDialog();
            exitDlg.show();

        }

        /**
         * This private method is used to display the Exit Dialog Message
         * @return JPanel containing the message
         */
        private JPanel getExitMsgPanel() {

            // Two-column grid: the icon at column 0, row 0, and the three messages in column 1,
            // rows 0 to 2, with wider gaps around the last one; the panel is 10 pixels wider than
            // needed and 100 high.
            JPanel msgPanel = new JPanel();
            ImageIcon imgIcon = new ImageIcon(image);
            JLabel imgLabel = new JLabel(imgIcon);

            GridBagLayout gbLayout = new GridBagLayout();
            msgPanel.setLayout( gbLayout );

            GridBagConstraints gbConstraints = new GridBagConstraints();
            gbConstraints.gridx = 0;
            gbConstraints.gridy = 0;
            gbConstraints.weightx = 0.0;
            gbConstraints.weighty = 0.0;
            gbConstraints.gridwidth = 1;
            gbConstraints.gridheight = 1;
            gbConstraints.insets = new Insets(4,4,0,4);
            gbConstraints.anchor = GridBagConstraints.WEST;
            gbConstraints.fill = GridBagConstraints.NONE;

            gbLayout.setConstraints( imgLabel, gbConstraints );
            msgPanel.add( imgLabel );

            JLabel labelMsg1 = new JLabel(eMsg1);
            Dimension temp1 = labelMsg1.getSize();
            labelMsg1.setSize(temp1.width, temp1.height - 1);
            gbConstraints.gridx = 1;
            gbConstraints.gridy = 0;
            gbConstraints.insets = new Insets(4,4,0,4);
            gbLayout.setConstraints(labelMsg1, gbConstraints);
            msgPanel.add(labelMsg1);

            JLabel jlblMsg2 = new JLabel( eMsg2);
            Dimension temp2 = jlblMsg2.getSize();
            jlblMsg2.setSize(temp2.width, temp2.height - 1);
            gbConstraints.gridx = 1;
            gbConstraints.gridy = 1;
            gbConstraints.insets = new Insets(0,4,8,4);
            gbLayout.setConstraints(jlblMsg2, gbConstraints);
            msgPanel.add(jlblMsg2);

            JLabel labelMsg3 = new JLabel(eMsg3);
            Dimension temp3 = labelMsg3.getSize();
            labelMsg3.setSize( temp3.width, temp3.height - 1 );
            gbConstraints.gridx = 1;
            gbConstraints.gridy = 2;
            gbConstraints.insets = new Insets(8,4,4,4);
            gbLayout.setConstraints(labelMsg3, gbConstraints);
            msgPanel.add(labelMsg3);

            msgPanel.setPreferredSize( new Dimension( msgPanel.getPreferredSize().width + 10, 100 ) );

            // ExitWiz is not a component, so revalidate and repaint here act on the enclosing
            // catlet.
            revalidate();
            repaint();

            return msgPanel;

        }

        public void actionPerformed (ActionEvent e) {
            if (e.getSource() == exitDlg.OKButton) {
                // OK saves the session, stores the divider position, clears the dirty flag so
                // isDirty reports false, and closes the catlet; a null split pane returns right
                // after the session is saved.
                ENOVGenericSession.saveSession();
                if( sp == null )
                {
                    return;
                }
                int DividerLocation = sp.getDividerLocation();
                // store the divider location in the settings
                setProperty("DividerLocation", DividerLocation);
                // Close the document
                getDocumentModel().setDataChanged(false);
                trace.println("\n\n ======== Exiting DocumentCATLet ======\n");

                CommonSupport.closeCATlet(dCATlet, false);
            }
            else if (e.getSource() == exitDlg.cancelButton) {
                trace.println("\n\n ======== Cancel Exiting DocumentCATLet ======\n");
            }

            // Both buttons end with the listeners removed and the dialog disposed.
            exitDlg.OKButton.removeActionListener(this);
            exitDlg.cancelButton.removeActionListener(this);
            exitDlg.dispose();
        }

    }

    /**
     * Start-up wizard dialog offering create or search, plus a checkbox to stop showing it; the
     * choice is sent on as a generic event.
     */
    class StrtWiz implements ActionListener {

        final String ttl = EnoviaLanguage.DocumentDirectorRB.getString( "wizTitle" );

        private OKCancelCommandDialog strtDlg = null;
        private DocumentCATlet dCATlet;
        final Image image = (ImageLoader.loadImagefromClassRoot(DocumentData.getString( "wizGif" )));

        // Start Menu Messages
        final String sMsg = EnoviaLanguage.DocumentDirectorRB.getString( "wiz1Msg" );

        JCheckBox cbWizard;
        JRadioButton createOption;
        JRadioButton searchOption;

        ButtonGroup startSelectionGroup;

        /**
         * @param dCATlet The Catlet that is launched
         */
        StrtWiz( DocumentCATlet dCATlet ) {

            this.dCATlet = dCATlet;
            // Modal, so the constructor blocks in show until a button is pressed.
            strtDlg = new OKCancelCommandDialog( CommonSupport.getMainFrame(), ttl );

            strtDlg.OKButton.addActionListener( this );
            strtDlg.cancelButton.addActionListener( this );
            strtDlg.setModal(true);


            strtDlg.getContentPane().add(getOptionsJPanel(), "Center");
            strtDlg.OKButton.setFocusPainted(true);
            strtDlg.OKButton.setBorderPainted(true);


            strtDlg.linkToComponent(DocumentCATlet.this);
            strtDlg.setSize(200,100);
            strtDlg.centerDialog();
            strtDlg.show();

        }

        /**
         * Displays the Options JPanel to select the operation to be performed at start
         * @return The <code>JPanel</code> containing the Options
         */
        private JPanel getOptionsJPanel() {

            JPanel optionPanel = new JPanel();
            JLabel sMessage = new JLabel(sMsg);
            ImageIcon si = new ImageIcon(image);
            JLabel sIcon = new JLabel(si);

            startSelectionGroup = new ButtonGroup();
            createOption = new JRadioButton( EnoviaLanguage.DocumentDirectorRB.getString( "wiz2Msg" ), false );
            startSelectionGroup.add( createOption );
            searchOption = new JRadioButton( EnoviaLanguage.DocumentDirectorRB.getString( "wiz3Msg" ), true );
            startSelectionGroup.add( searchOption );
            // The search option is built selected, then the create option is selected, which makes
            // create the default.
            createOption.setSelected(true);
            cbWizard = new JCheckBox( EnoviaLanguage.DocumentDirectorRB.getString( "wiz4Msg" ) );

            GridBagLayout gbLayout = new GridBagLayout();
            optionPanel.setLayout( gbLayout );

            JPanel tmp = new JPanel();
            tmp.setLayout(new FlowLayout());
            tmp.add( sIcon );
            tmp.add( sMessage);

            GridBagConstraints gbConstraints = new GridBagConstraints();

            gbConstraints.gridx = 0;
            gbConstraints.gridy = 0;
            gbConstraints.weightx = 0.0;
            gbConstraints.weighty = 0.0;
            gbConstraints.gridwidth = 1;
            gbConstraints.gridheight = 1;
            gbConstraints.insets = new Insets(4,4,4,4);
            gbConstraints.anchor = GridBagConstraints.WEST;
            gbConstraints.fill = GridBagConstraints.NONE;

            gbLayout.setConstraints(tmp, gbConstraints);
            optionPanel.add(tmp);

            gbConstraints.gridy = 1;

            gbLayout.setConstraints(createOption, gbConstraints);
            optionPanel.add(createOption);

            gbConstraints.gridy = 2;

            gbLayout.setConstraints(searchOption, gbConstraints);
            optionPanel.add(searchOption);

            gbConstraints.gridy = 3;
            gbLayout.setConstraints(cbWizard, gbConstraints);
            optionPanel.add( cbWizard );

            // Panel width is the natural width plus 50, height fixed at 200.
            int width = optionPanel.getPreferredSize().width + 50;

            optionPanel.setPreferredSize(new Dimension(width, 200));

            revalidate();
            repaint();

            return optionPanel;

        }

        public void actionPerformed(ActionEvent e) {

            DocumentCATletBeanInfo docBeanInfo =
            (DocumentCATletBeanInfo) CATIntrospector.getBeanInfo(DocumentCATlet.this.getClass());

            if (cbWizard == null){
                return;
            }

            // The checkbox is saved on every button: checked stores Wizard "false" in the settings
            // and in the bean info, so handlePortalURL skips the wizard next time.
            if (cbWizard.isSelected()) {
                setProperty( "Wizard", "false" );
                docBeanInfo.setAsInitialValue(DocumentCATlet.this,EnoviaLanguage.DocumentDirectorRB.getString( "wiz5Msg" ), "false");
            }
            else {
                setProperty( "Wizard", "true" );
                docBeanInfo.setAsInitialValue(DocumentCATlet.this,EnoviaLanguage.DocumentDirectorRB.getString( "wiz5Msg" ), "true");
            }


            if (e.getSource() == strtDlg.OKButton) {

                if( createOption == null ) return;

                // OK with create fires generic event 0, with search fires event 1, both with null
                // data, after the dialog is torn down.
                if (createOption.isSelected() == true) {

                    strtDlg.OKButton.removeActionListener(this);
                    strtDlg.cancelButton.removeActionListener(this);
                    strtDlg.unlinkToComponent(DocumentCATlet.this);
                    strtDlg.dispose();
                    dCATlet.fireGenericEvent( 0, null );

                }
                else if (searchOption != null && searchOption.isSelected() == true) {

                    if(strtDlg == null) return;

                    strtDlg.OKButton.removeActionListener(this);
                    strtDlg.cancelButton.removeActionListener(this);
                    strtDlg.unlinkToComponent(DocumentCATlet.this);
                    strtDlg.dispose();
                    dCATlet.fireGenericEvent( 1, null );

                }

            }
            else if (e.getSource() == strtDlg.cancelButton) {

                // Cancel closes the dialog without firing an event.
                if(strtDlg == null)
                     return;

                strtDlg.OKButton.removeActionListener(this);
                strtDlg.cancelButton.removeActionListener(this);
                strtDlg.unlinkToComponent(DocumentCATlet.this);
                strtDlg.dispose();

            }
            // Clears the start-wizard thread reference set by startTemplate.
            StartWizThread = null;
        }

    }





}
