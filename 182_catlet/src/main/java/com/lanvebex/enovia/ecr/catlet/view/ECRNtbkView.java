package com.lanvebex.enovia.ecr.catlet.view;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * Notebook view of the ECR application: declares its fields for the buttons, panels, views,
 * tables and constants used by the notebook view.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener, ECRDynamicPromptCallbackTypesListener, 
                ECRDataUpdateEventListener, ActionListener, MouseListener, CopyFlagResetListener, ECRAddedEventListener {
     
    // Property passed as parameter 
    public static final String PROPERTY_NEW_NODE = "1";
    /**
     * Numeric upper bound for dates, kept as a double. It is grouped with the PROPERTY_ parameter
     * codes but is not one of them, so it must not be passed where a property code is expected.
     */
    public static final double MAX_DATE = 2.1773844E8;
    public static final String PROPERTY_SEARCH_VIEW = "2";
    /**
     * Card key for the search data view. It sits among the property codes but is a layout key,
     * like the keys below it.
     */
    protected static final String SRCH_VIEW_KEY = "SRCH_VIEW";
    public static final String PROPERTY_GRAPH_VIEW = "3";
    public static final String PROPERTY_COPY_VIEW = "4";
    public static final String PROPERTY_NULL_VIEW = "5";

    // Key words for card layouts in notebook
    protected static final String NULL_VIEW_KEY = "NULL_VIEW";
    /**
     * Each key below names one card in the notebook's card layout. A key must be unique within
     * that layout, because showing a card by a repeated key brings up whichever panel was
     * registered under it last.
     */
    protected static final String DATA_VIEW_KEY = "DATA_VIEW";
    protected static final String ECR_VIEW_KEY = "ECR_VIEW";
    protected static final String ATT_VIEW_KEY = "ATT_VIEW";
    protected static final String ATT_MODVIEW_KEY = "ATT_MOD_VIEW";
    protected static final String AFF_OBJ_MODVIEW_KEY = "AFF_OBJ_MOD_VIEW";
    protected static final String AFF_OBJ_VIEW_KEY = "AFF_OBJ_VIEW";
    protected static final String LINK_VIEW_KEY = "LINK_VIEW";
    protected static final String LINK_NEW_VIEW_KEY= "LINK_NEW_VIEW";
    protected static final String LINK_OLD_VIEW_KEY= "LINK_OLD_VIEW";
    protected static final String DELIV_VIEW_KEY = "DELIV_VIEW";
    protected static final String HISTORY_VIEW_KEY = "HISTORY_VIEW";
    protected static final String ECO_VIEW_KEY = "ECO_VIEW";

    // Key words for card layouts in focal panel
    protected static final String NULL_FOCAL_VIEW_KEY = "NULL_VIEW";
    /**
     * The focal panel has its own card layout, so these keys only need to be unique among
     * themselves. NULL_FOCAL_VIEW_KEY shares its text with NULL_VIEW_KEY, which is allowed because
     * the two keys belong to different layouts.
     */
    protected static final String GRAPH_VIEW_KEY = "GRAPH_VIEW";
    protected static final String ECR_FOCAL_CREATE_VIEW_KEY = "ECR_CREATE_VIEW";
    protected static final String ECR_FOCAL_UPDATE_VIEW_KEY = "ECR_UPDATE_VIEW";
    protected static final String ATT_FOCAL_CREATE_VIEW_KEY = "ATT_CREATE_VIEW";
    protected static final String AFF_FOCAL_CREATE_VIEW_KEY = "AFF_CREATE_VIEW";
    protected static final String LINK_FOCAL_VIEW_KEY = "LINK_CREATE_VIEW";
    protected static final String DELIV_FOCAL_VIEW_KEY = "DELIV_CREATE_VIEW";
    
    /**
     * Card keys for the create, modify and identity-card views of the ECR itself. The WI_ keys
     * below name the same kinds of view for work items, so the two sets of strings must stay
     * distinct.
     */
    protected static final String CREATE_VIEW_KEY = "CREATE_VIEW";    
    protected static final String MODIFY_VIEW_KEY = "MODIFY_VIEW";    
    protected static final String ID_CARD_KEY = "ID_CARD";    
    
    protected static final String WI_CREATE_VIEW_KEY = "WI_CREATE_VIEW";    
    protected static final String WI_MODIFY_VIEW_KEY = "WI_MODIFY_VIEW";    
    protected static final String WI_ID_CARD_KEY = "WI_ID_CARD";    
    protected static final String WI_INSERT_VIEW_KEY = "WI_INSERT_VIEW";    
  
    protected static final String ECO_CREATE_VIEW_KEY = "ECO_CREATE_VIEW";    
    
    protected static final String SHEET_VIEW_KEY = "SHEET_VIEW";    
    
    protected static final String CLEAR_VIEW_KEY = "CLEAR_VIEW";
	
    // WorkItemType				
    protected static final String wiType = "ENOVIA_ECR";

    // HistoryType	
    protected static final String hisType = "ENOVIA_AFLHistory";

    // LinkType
    protected static final String linkType = "ENOVIA_AFLLink";
 
    // DelivType
    protected static final String delivType = "ENOVIA_AFLAction";

    // AttachementType
    protected static final String attType = "ENOVIA_AFLAttachement";
	
    // AffectedType
    protected static final String affType = "ENOVIA_CMAFFECTED_OBJECT";

	// EcoType
	protected static final String ecoType = "ENOVIA_ECO";

    // Trace
    private Trace ECRNtbkTrace  = Trace.getInstance("ActionNtbk");
    
    // reference to main identitycard
    private identityCardMain mainIdentityCard = null;
    // reference to main Attribut Model & View
    private AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;
    
    // reference to Starting Model
    private StartingModel StartModel = null;
	
    /**
     * Dialog panels that are null until first built. Code reading them must handle null until the
     * matching card has been created.
     */
    protected ECRUEDialogPanel createView = null;
    protected ECRUEDialogPanel modifyView = null;
    private ECRIdentityCardMain mainIdentityCard2 = null;
    /**
     * The form view's current XNode and the previously shown Node. Both start null, so the first
     * display has nothing earlier to compare against.
     */
    private XNode curFormViewXNode = null;
    private Node prevFormViewNode = null;
    
    protected ECRUEDialogPanel  wi_createView  = null;
    protected ECRUEDialogPanel  wi_modifyView  = null;
    
    /**
     * The work-item counterparts of mainIdentityCard2 and prevFormViewNode, kept apart so that the
     * ECR form state and the work-item form state do not overwrite each other.
     */
    private ECRIdentityCardMain  wi_mainIdentityCard2 = null;
    private Node wi_prevFormViewNode = null;
    
    protected ECRUEDialogSearchPanel wi_existView = null;
    
    protected ECRInsertPanel wi_insertView = null;
	
	protected ECRUEDialogPanel  eco_createView  = null;

	/**
	 * Starts null, so anything that fires or registers through it must create it first or check
	 * for null.
	 */
	private EventListenerList listenerList = null;
	  
    /**
     * Starts as an empty string rather than null, unlike CurrentView, so string operations on it
     * need no null check.
     */
    private String DerivedType = "";
    private String attriString = "";
    private String CurrentView = null;
    
    private JPanel dataPanel = null ;
    private JScrollPane nodePanelSP = null;
	
    private JPanel focalPanel = null;
    private JPanel graphPanel = null;
    private JScrollPane graphPanelSP = null;
    private JPanel typePickListPanel = null;
    private JPanel advancedPanel;
	
    // Button Panel
    private JPanel buttonsPanel = null;
    
    // WorkItem Save/Cancel
   private CATJOvalButton bSaveECP = null;
   private CATJOvalButton bCancelECP = null;
   
   private CATJOvalButton bSaveMP = null;
   private CATJOvalButton bCancelMP = null;
   
   private CATJOvalButton bSaveAP = null;
   private CATJOvalButton bEditAP = null;
   private CATJOvalButton bEditAFP = null;
   private CATJOvalButton bCancelAP = null;    
   private CATJOvalButton bSaveAFP = null;
   private CATJOvalButton bCancelAFP = null;	
   
   private CATJOvalButton bSaveLP = null;
   private CATJOvalButton bCancelLP = null;
   
   private CATJOvalButton bSaveDP = null;
   private CATJOvalButton bCancelDP = null;	
    
   private CATJOvalButton bSaveASP = null;
   private CATJOvalButton bCancelASP = null;
   private CATJOvalButton bLinkQueryFD = null;
   
   /**
    * Both start true. They select between the modify variant and the read-only variant of the
    * attachment view and the affected-object view (ATT_MODVIEW_KEY / ATT_VIEW_KEY,
    * AFF_OBJ_MODVIEW_KEY / AFF_OBJ_VIEW_KEY).
    */
   private boolean modattview = true;
   private boolean modaffobjview = true;
	
   private JLabel lType = null;
   private JComboBox cbType = null;
    
    // Panels
	private JPanel blankPanel = null;
	private JPanel midPanel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	
	boolean fill = false;
	
    private ECRCATlet catlet = null;
    
    private ECRTreeView tView = null;
    
    private ECRTreeSubModel tsm = null;
    
    private ECRClearView clearView = null; 
    
    private JPanel clearPanel = null; 
    
    private CATJOvalButton clearOkButton; 
    
	private CATJOvalButton clearCancelButton;

    /**
     * Loaded once when the class is initialised. If the resource bundle lacks these keys, loading
     * the class itself fails.
     */
    private static final String successMsg = EnoviaLanguage.ECRRB.getString("ClearSuccess");
    private static final String failMsg = EnoviaLanguage.ECRRB.getString("ClearFailed");
   
   private JComboBox cbTypeFD = null;
   private JComboBox cbAffIOFD = null;
   private JComboBox cbLinkFD = null;
   private JComboBox cbWorkItemLinkFD = null;
   private JComboBox cbDelivTypeFD = null;
   /**
    * Starts null and is filled later. Lookups must not run before it is set.
    */
   private Hashtable ecrTypesTable = null;

   private CheckboxGroup cbg = null;
   private Checkbox std;
   private Checkbox adv;
   
   private JComboBox cbSheetType = null;
   private JLabel cbSheetLabel = null;
   
   private JTextField tfAttAP = null;
   private JTextField tfAffAP = null;
   private JTextField tfDelAP = null;
   
   private CATJOvalButton bAffQueryAP;
   private CATJOvalButton bAttQueryAP;
   private CATJOvalButton bDelQueryAP; 

   private ECRTreeNode csvnode = null;
   
   private JPanel srchdataPanel = null;
   private JScrollPane srchnodePanelSP = null;
   
   protected AttributCustoView mySrchViewAttribut = null;
   
   private String queryCallfor = null;
   
   private JComboBox cbSrchTypeFD = null;
   
   private Vector _listeners = null;
   
   protected AttributCustoView myViewAttributTmp = null;
   
   private JPanel northSheetPanel = null;
   
   /**
    * Per-field validity flags, all starting true, so a form counts as valid until a check sets a
    * flag to false. A save step would need every flag to be true.
    */
   private boolean start_date_valid = true;
   private boolean end_date_valid = true;
   private boolean actual_start_date_valid = true;
   private boolean name_valid = true;
   private boolean desc_valid = true;

   /**
    * Public sort-dialog widgets: the combo boxes and the paired ascending and descending radio
    * buttons. The arrays are indexed in parallel, one entry for each sort level.
    */
   public JComboBox[] CBox = null;
   public JRadioButton[] GRascRadios;
   public JRadioButton[] GRdescRadios = null;
   public CATJOvalButton SortOK = null;
   public CATJOvalButton SortCancel = null;
   
   private AttributsManager attributsManager = null;
   private boolean doRefreshCusto = true;
   /**
    * Localised labels for the system and user entries, read from the ECR bundle when each instance
    * is created.
    */
   private final String nlssystem = EnoviaLanguage.ECRRB.getString("nlssystem");
   private final String nlsuser = EnoviaLanguage.ECRRB.getString("nlsuser");
   
   private ECRTreeNode parentTreeNode;
   
   // sheet view
   //-------------------------------------------------------------
   private JPanel sheetPanel = null;
   
   private CATJOvalButton  editRowButton = null;
   
   private VPMSheetEditor  sheetView = null;
   
   // ECO labels
   private final String ecoLabel = EnoviaLanguage.ECRRB.getString("ECOLabel");
   private final String ecoTypeLabel = EnoviaLanguage.ECRRB.getString("ECOTypeLabel");
    
   private String ecoSortBy = EnoviaLanguage.ECRRB.getString("ECOSortBy");
   private String ecoThenBy = EnoviaLanguage.ECRRB.getString("ECOThenBy");
   
   /**
    * Remembers the last sheet type chosen. Comparing against it, together with doSheetViewRefresh,
    * lets a refresh be skipped when nothing has changed.
    */
   private String savedSheetType = null;
   private String AllEcrType = EnoviaLanguage.ECRRB.getString("AllEcrType");
   /**
    * Builds the label text followed by " : ", so a label "Sheet" is shown as "Sheet : ".
    */
   private String sheetViewLabel = new StringBuffer().append(EnoviaLanguage.ECRRB.getString("sheetViewLabel"))
           .append(" : ").toString();

   // Flag to track if the refresh for Sheet View is actually needed.
   private boolean doSheetViewRefresh = true;
   //------------------------------------

   private String xnodeEnv = "";
   /**
    * The environment strings for the ECR XNode and the work-item XNode start empty, not null.
    */
   private String wi_xnodeEnv = "";
   private String prevTabName = "";

   private String ecoName;
   private String ecoTp;
   private String ecoVersion;
   
   /**
    * boolean field to turn the creation of aflLink from an existing WI feature on or off.
    */
   private boolean linkfromexistingWi = false;

   /**
    * Type lookup tables, all null until they are filled. The panels table maps names to panels
    * that have already been built.
    */
   private Hashtable ecoTypesTable = null;
   private Hashtable typesTable = null;
   private Hashtable actionTypesTable = null;
   private Hashtable panels = null;
   /**
    * Copy state for this view, read together with the copy-flag reset events this class listens
    * to.
    */
   private boolean isCopy = false;

   /**
    * Validity flags for the action form fields, all starting true, following the same rule as the
    * ECR flags above.
    */
   private boolean action_start_date_valid = true;
   private boolean action_end_date_valid = true;
   private boolean action_name_valid = true;
   private boolean action_duration_valid = true;
   private boolean action_del_int_valid = true;
   private boolean action_desc_valid = true;
   
   
}
