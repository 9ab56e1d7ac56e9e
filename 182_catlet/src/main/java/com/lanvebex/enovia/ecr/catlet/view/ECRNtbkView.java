/*
 * Drives the ECR notebook panel, a CardLayout container that shows, for the node passed to
 * setView, one of these: a blank card; a data panel of focal, attribute and button rows; create or
 * modify dialog panels; identity cards; a sheet table for folders; a sort panel; or a clear panel.
 * Dialog panels report back through propertyChange, whose getResult and cancelOperation branches
 * run the save methods or return to an earlier node. Saves first pass validity checks that share
 * boolean flags, then go to ECRNtbkSubModel. Type tables are requested with dynamic prompt events
 * and filled by callbacks, and wiDynamicPromptCallback reads CurrentView to decide where returned
 * data goes.
 */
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
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import java.awt.Container;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import javax.swing.AbstractButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import javax.swing.BorderFactory;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.command.UEDialogPanel;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.text.MessageFormat;
import javax.swing.ButtonGroup;
import javax.swing.JSeparator;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.JComponent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import java.beans.PropertyChangeEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import javax.swing.JTabbedPane;


/**
 * Notebook view of the ECR application: declares its fields for the buttons, panels, views,
 * tables and constants used by the notebook view.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ECRDynamicPromptCallbackListener, ECRDynamicPromptCallbackTypesListener, 
                ECRDataUpdateEventListener, ActionListener, MouseListener, CopyFlagResetListener, ECRAddedEventListener {
     
    // Property passed as parameter 
    public static final String PROPERTY_NEW_NODE = "1";
    /**
     * Holds the same value as the limit that validateDateSize writes as a literal; that method
     * compares a date's milliseconds divided by 10000 against it.
     */
    public static final double MAX_DATE = 2.1773844E8;
    /**
     * propertyChange compares event names against the literals "1", "4" and "5", which equal
     * PROPERTY_NEW_NODE, PROPERTY_COPY_VIEW and PROPERTY_NULL_VIEW; the values "2" and "3" have no
     * branch there.
     */
    public static final String PROPERTY_SEARCH_VIEW = "2";
    /**
     * wiDynamicPromptCallback compares CurrentView with this text; when they match, the returned
     * node's V_ID or V_name goes into the text field chosen by queryCallfor.
     */
    protected static final String SRCH_VIEW_KEY = "SRCH_VIEW";
    public static final String PROPERTY_GRAPH_VIEW = "3";
    public static final String PROPERTY_COPY_VIEW = "4";
    public static final String PROPERTY_NULL_VIEW = "5";

    // Key words for card layouts in notebook
    protected static final String NULL_VIEW_KEY = "NULL_VIEW";
    /**
     * Names of cards in this panel's own CardLayout; the constructor adds the panels under the
     * same literal strings, so a key and its add call must change together, because
     * CardLayout.show ignores a name it does not know.
     */
    protected static final String DATA_VIEW_KEY = "DATA_VIEW";
    /**
     * ECR_VIEW and several keys below serve twice: as names of button cards in buttonsPanel and as
     * CurrentView values, which refreshCustoView receives as its viewType to decide which save
     * button to disable.
     */
    protected static final String ECR_VIEW_KEY = "ECR_VIEW";
    protected static final String ATT_VIEW_KEY = "ATT_VIEW";
    protected static final String ATT_MODVIEW_KEY = "ATT_MOD_VIEW";
    protected static final String AFF_OBJ_MODVIEW_KEY = "AFF_OBJ_MOD_VIEW";
    protected static final String AFF_OBJ_VIEW_KEY = "AFF_OBJ_VIEW";
    /**
     * LINK_VIEW names the single link button card; LINK_NEW_VIEW and LINK_OLD_VIEW are CurrentView
     * values set by setNewLinkView and setOldLinkView, which both show that one button card.
     */
    protected static final String LINK_VIEW_KEY = "LINK_VIEW";
    protected static final String LINK_NEW_VIEW_KEY= "LINK_NEW_VIEW";
    protected static final String LINK_OLD_VIEW_KEY= "LINK_OLD_VIEW";
    protected static final String DELIV_VIEW_KEY = "DELIV_VIEW";
    /**
     * Set as CurrentView by setHistoryView; the history view uses the NULL_VIEW button card, so
     * history entries show no save buttons.
     */
    protected static final String HISTORY_VIEW_KEY = "HISTORY_VIEW";
    protected static final String ECO_VIEW_KEY = "ECO_VIEW";

    // Key words for card layouts in focal panel
    protected static final String NULL_FOCAL_VIEW_KEY = "NULL_VIEW";
    /**
     * Keys for the focalPanel CardLayout; NULL_VIEW is reused here and in buttonsPanel without
     * clash because each CardLayout keeps its own name table.
     */
    protected static final String GRAPH_VIEW_KEY = "GRAPH_VIEW";
    /**
     * The create key names the focal card holding cbTypeFD, the work item type selector for a new
     * ECR.
     */
    protected static final String ECR_FOCAL_CREATE_VIEW_KEY = "ECR_CREATE_VIEW";
    protected static final String ECR_FOCAL_UPDATE_VIEW_KEY = "ECR_UPDATE_VIEW";
    protected static final String ATT_FOCAL_CREATE_VIEW_KEY = "ATT_CREATE_VIEW";
    protected static final String AFF_FOCAL_CREATE_VIEW_KEY = "AFF_CREATE_VIEW";
    /**
     * LINK_CREATE_VIEW holds the search button and both link combos; setNewLinkView shows it,
     * while setOldLinkView shows the empty NULL_VIEW focal card.
     */
    protected static final String LINK_FOCAL_VIEW_KEY = "LINK_CREATE_VIEW";
    protected static final String DELIV_FOCAL_VIEW_KEY = "DELIV_CREATE_VIEW";
    
    /**
     * Outer cards for the ECR create panel, the modify panel and the browse identity card;
     * recreateCurrentFormView removes and re-adds the modify card under the same name each time an
     * ECR is browsed.
     */
    protected static final String CREATE_VIEW_KEY = "CREATE_VIEW";    
    protected static final String MODIFY_VIEW_KEY = "MODIFY_VIEW";    
    protected static final String ID_CARD_KEY = "ID_CARD";    
    
    /**
     * Work item cards: WI_INSERT_VIEW holds wi_insertView, which contains wi_createView and
     * wi_existView, so the create panel is shown through that card.
     */
    protected static final String WI_CREATE_VIEW_KEY = "WI_CREATE_VIEW";    
    protected static final String WI_MODIFY_VIEW_KEY = "WI_MODIFY_VIEW";    
    protected static final String WI_ID_CARD_KEY = "WI_ID_CARD";    
    protected static final String WI_INSERT_VIEW_KEY = "WI_INSERT_VIEW";    
  
    protected static final String ECO_CREATE_VIEW_KEY = "ECO_CREATE_VIEW";    
    
    /**
     * SHEET_VIEW shows sheetPanel with the folder table; CLEAR_VIEW shows clearPanel with the
     * clear options.
     */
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
  /**
   * Single trace channel for the class; the second argument of println and print is a level passed
   * on to Trace, and saveEco asks getActive before dumping a whole node.
   */
  private Trace                    ECRNtbkTrace = Trace.getInstance ("ActionNtbk");
    
    // reference to main identitycard
    private identityCardMain mainIdentityCard = null;
    // reference to main Attribut Model & View
    private AttributsCustoModel myModelAttribut = null;
    /**
     * Attribute view currently in use; refreshCustoView, setEcoData, setOldLinkView, setAttachView
     * and setAffectView replace it, and updateAffected, updateAttach and saveLink read their
     * edited XNode from whichever view was set last.
     */
    protected AttributCustoView myViewAttribut = null;
    
    // reference to Starting Model
    private StartingModel StartModel = null;
	
    /**
     * createView lives as long as this view, while modifyView is swapped for a fresh panel by
     * recreateCurrentFormView on each browse, so a reference to modifyView kept elsewhere points
     * at a panel that has left the layout.
     */
    protected ECRUEDialogPanel createView = null;
    protected ECRUEDialogPanel modifyView = null;
    /**
     * Browse identity card for ECRs; setECRFormView binds it to modifyView through
     * InitializeIdentityCard, and restoreTabView reselects its last tab.
     */
    private ECRIdentityCardMain mainIdentityCard2 = null;
    /**
     * Last XNode delivered by a getResult property change; saveWI, saveEco and saveDeliv read its
     * first Node, so they rely on such an event having come first.
     */
    private XNode curFormViewXNode = null;
    /**
     * ECR node shown in the last browse; a modify cancel rebuilds a tree node from it and shows
     * that.
     */
    private Node prevFormViewNode = null;
    
    /**
     * Work item create and modify panels; wi_createView is taken from wi_insertView, and
     * wi_modifyView is replaced by wi_recreateCurrentFormView on each browse.
     */
    protected ECRUEDialogPanel  wi_createView  = null;
    protected ECRUEDialogPanel  wi_modifyView  = null;
    
    /**
     * Browse identity card for action items, bound to wi_modifyView in setActionItemView.
     */
    private ECRIdentityCardMain  wi_mainIdentityCard2 = null;
    /**
     * Action node shown in the last browse; the wi_modifyView cancel branch of propertyChange
     * rebuilds the view from it.
     */
    private Node wi_prevFormViewNode = null;
    
    /**
     * Panel for linking an existing work item; its OK or Add result makes propertyChange fire an
     * addExistingWi command event instead of saving.
     */
    protected ECRUEDialogSearchPanel wi_existView = null;
    
    /**
     * Insert panel that owns wi_createView and wi_existView and is the card shown for creating a
     * work item.
     */
    protected ECRInsertPanel wi_insertView = null;
	
	/**
	 * ECO create panel; setEcoFormView sets ecrToEco on it and saveEco clears it after a save.
	 */
	protected ECRUEDialogPanel  eco_createView  = null;
  /**
   * Holds the ECRStatusEventListener and ECRDynamicPromptEventListener registrations as class and
   * listener pairs; command listeners are kept apart in _listeners.
   */
  private javax.swing.event.EventListenerList listenerList = null;
	  
    /**
     * Entity type of the last attribute view built by refreshCustoView, or the derived type of the
     * node copied in propertyChange; saveLink uses it when the saved node has no DerivedType.
     */
    private String DerivedType = "";
    /**
     * Last title suffix composed by setTitleforNtbk, with both title attributes and the type
     * alias.
     */
    private String attriString = "";
    /**
     * Key of the active sub-view; setNullView sets it during construction so later equals calls in
     * the callbacks see a value, and each view setter overwrites it.
     */
    private String CurrentView = null;
  /**
   * GridBag panel of the data card: row 0 holds the focal panel and the ECO type pick list, row 2
   * the scrolling node panel and row 3 the button cards.
   */
  private javax.swing.JPanel dataPanel          = null;

  /**
   * Scroll pane whose viewport is swapped between identity card UIs and attribute views by the
   * view setters.
   */
  private javax.swing.JScrollPane nodePanelSP   = null;
  /**
   * CardLayout panel from createFocalDataPanel that shows type and link selectors above the
   * attribute view.
   */
  private javax.swing.JPanel focalPanel         = null;
  /**
   * Wraps graphPanelSP using the same GridBagLayout instance as dataPanel; setSortView uses it as
   * the sort card.
   */
  private javax.swing.JPanel graphPanel         = null;
  private javax.swing.JScrollPane graphPanelSP  = null;
  /**
   * ECO type selector panel from createTypePickListPanel; setView hides it for non-ECO nodes and
   * setEcoView shows it only when cbType has more than one item.
   */
  private javax.swing.JPanel typePickListPanel  = null;
    private JPanel advancedPanel;
  /**
   * CardLayout panel whose cards hold the save, cancel and edit buttons of the active sub-view.
   */
  private javax.swing.JPanel buttonsPanel       = null;
    
    // WorkItem Save/Cancel
   private CATJOvalButton bSaveECP = null;
   private CATJOvalButton bCancelECP = null;
   
   /**
    * OK and Cancel of the ECR_VIEW button card; bSaveMP calls saveWI, and refreshCustoView
    * disables it while building an ECR attribute view.
    */
   private CATJOvalButton bSaveMP = null;  	
    private CATJOvalButton bCancelMP = null ;
   
   /**
    * Attachment buttons: bEditAP sits alone on ATT_MOD_VIEW, while bSaveAP and bCancelAP make up
    * ATT_VIEW.
    */
   private CATJOvalButton bSaveAP = null;
   private CATJOvalButton bEditAP = null;
   /**
    * Affected object buttons: bEditAFP alone on AFF_OBJ_MOD_VIEW, bSaveAFP and bCancelAFP on
    * AFF_OBJ_VIEW.
    */
   private CATJOvalButton bEditAFP = null;
   private CATJOvalButton bCancelAP = null;    
   private CATJOvalButton bSaveAFP = null;
   private CATJOvalButton bCancelAFP = null;	
   
   /**
    * Link and deliverable button pairs; refreshCustoView disables bSaveLP or bSaveDP and hands it
    * to the new attribute view as a held component.
    */
   private CATJOvalButton bSaveLP = null;
   private CATJOvalButton bCancelLP = null;
   
   private CATJOvalButton bSaveDP = null;
   private CATJOvalButton bCancelDP = null;	
    
   private CATJOvalButton bSaveASP = null;
   private CATJOvalButton bCancelASP = null;
   /**
    * Search button of the link focal card; setNewLinkView enables it only when the user picks the
    * existing action choice.
    */
   private CATJOvalButton bLinkQueryFD = null;
   
   /**
    * True selects read mode and the Edit-only button card for attachments; callers that want write
    * mode set it false just around setAttachView and set it true again right after.
    */
   private boolean modattview = true;							// Cancel button of AFF_OBJ_MOD_VIEW panel.
    /**
     * Same switch for affected objects, read by setAffectView.
     */
    private boolean modaffobjview = true ;
	
   /**
    * ECO type label and combo of the type pick list; cbType items are aliases taken from
    * ecoTypesTable.
    */
   private JLabel lType = null;
   private JComboBox cbType = null;
  private javax.swing.JPanel blankPanel         = null;
	private JPanel midPanel;
	private JPanel topPanel;
	private JPanel bottomPanel;
	
	boolean fill = false;
	
    /**
     * Set by setClearView; the clear OK handler dereferences it, so the clear card works only
     * after that call.
     */
    private ECRCATlet catlet = null;
    
    /**
     * ECR tree sub-view looked up by setClearView; clear-all reads the tree root from its model.
     */
    private ECRTreeView tView = null;
    
    /**
     * Tree sub-model fetched anew by each clear-selection action to read the selected nodes.
     */
    private ECRTreeSubModel tsm = null;
    
    /**
     * Clear option panel whose clearAll and clearSelection buttons decide what the OK handler
     * clears.
     */
    private ECRClearView clearView = null;
  private javax.swing.JPanel clearPanel       = null;
  private com.lanvebex.catweb.base.swing.CATJOvalButton clearOkButton;
  private com.lanvebex.catweb.base.swing.CATJOvalButton clearCancelButton;

    /**
     * Status texts for clear results, loaded once for the class from the ECR resource bundle.
     */
    private static final String successMsg = EnoviaLanguage.ECRRB.getString("ClearSuccess");
    private static final String failMsg = EnoviaLanguage.ECRRB.getString("ClearFailed");
   
   /**
    * cbTypeFD picks the work item type on the ECR create focal card; cbLinkFD, cbWorkItemLinkFD
    * and cbDelivTypeFD serve the link and deliverable cards.
    */
   private JComboBox cbTypeFD = null;
   private JComboBox cbAffIOFD = null;
   private JComboBox cbLinkFD = null;
   private JComboBox cbWorkItemLinkFD = null;
   private JComboBox cbDelivTypeFD = null;
   /**
    * Last table received by wiDynamicPromptCallbackTypes, kept even when that table is empty.
    */
   private Hashtable ecrTypesTable = null;

   private CheckboxGroup cbg = null;
   private Checkbox std;
   private Checkbox adv;

  /**
   * Sheet type filter, shown only for the tree root; its first item is AllEcrType and the rest are
   * aliases from typesTable.
   */
  private javax.swing.JComboBox cbSheetType               = null;
  private javax.swing.JLabel    cbSheetLabel              = null;
   
   /**
    * Text fields that receive the V_ID or V_name of a node returned to wiDynamicPromptCallback
    * while CurrentView is SRCH_VIEW.
    */
   private JTextField tfAttAP = null;
   private JTextField tfAffAP = null;
   private JTextField tfDelAP = null;
   
   /**
    * Query buttons; after a result lands in one field, the two other buttons are disabled.
    */
   private CATJOvalButton bAffQueryAP;
   private CATJOvalButton bAttQueryAP;
   private CATJOvalButton bDelQueryAP; 

   private ECRTreeNode csvnode = null;
   
   private JPanel srchdataPanel = null;
   private JScrollPane srchnodePanelSP = null;
   
   protected AttributCustoView mySrchViewAttribut = null;
   
   /**
    * Selects the target field for a search result: "Att", "Aff" or "DelP".
    */
   private String queryCallfor = null;
   
   private JComboBox cbSrchTypeFD = null;
   
   /**
    * Command listeners in registration order; a capacity and increment of 1 make the vector grow
    * one slot at a time.
    */
   private Vector _listeners = null;
   
   /**
    * Query-mode attribute view used by createSearchCriteriaNode to read the default search node
    * for ENOVIA_ECR.
    */
   protected AttributCustoView myViewAttributTmp = null;
  /**
   * North part of sheetPanel holding the sheet type label and combo.
   */
  private javax.swing.JPanel    northSheetPanel           = null;
   
   /**
    * ECR validity flags: validateInput and validateDateSize set them false, checkIntegrity reads
    * them and calls resetFlags at its end.
    */
   private boolean start_date_valid = true;
   private boolean end_date_valid = true;
   private boolean actual_start_date_valid = true;
   private boolean name_valid = true;
   private boolean desc_valid = true;

   /**
    * Sort controls, one element per sort row, rebuilt by createSortPanel on every setSortView.
    */
   public JComboBox[] CBox = null;
	public JRadioButton GRascRadios[] ;
   public JRadioButton[] GRdescRadios = null;
   public CATJOvalButton SortOK = null;
   public CATJOvalButton SortCancel = null;
   
   /**
    * Manager last built by getAttributsManager.
    */
   private AttributsManager attributsManager = null;
   /**
    * Guard for refreshCustoView: JComboBox.addItem selects the first item added to an empty box
    * and fires an ItemEvent, so fill methods clear this flag to keep that selection from
    * rebuilding the attribute view.
    */
   private boolean doRefreshCusto = true;

  /**
   * Localized history type labels; setHistoryView and setSheetView write one of them into
   * V_hist_type.
   */
  private final String             nlssystem = EnoviaLanguage.ECRRB.getString ("nlssystem");
  private final String             nlsuser = EnoviaLanguage.ECRRB.getString ("nlsuser");
   
   /**
    * Folder whose sheet row was opened with Edit; the save and cancel handlers go back to its
    * sheet view when the sub-model says a sheet row was edited.
    */
   private ECRTreeNode parentTreeNode;
  /**
   * BorderLayout card with the type filter on top, the table in the centre and the Edit button
   * below.
   */
  private javax.swing.JPanel sheetPanel         = null;
  /**
   * Edit button under the sheet table, enabled while the table has rows; a double click on the
   * table calls doClick on it.
   */
  private com.lanvebex.catweb.base.swing.CATJOvalButton editRowButton;
    
    // Sheet View
    private VPMSheetEditor sheetView = null ;
   
   // ECO labels
   private final String ecoLabel = EnoviaLanguage.ECRRB.getString("ECOLabel");
   /**
    * Localized labels used by setFocalData to build the ECO title.
    */
   private final String ecoTypeLabel = EnoviaLanguage.ECRRB.getString("ECOTypeLabel");
    
   /**
    * Labels of the first sort row and of every later one.
    */
   private String ecoSortBy = EnoviaLanguage.ECRRB.getString("ECOSortBy");
   private String ecoThenBy = EnoviaLanguage.ECRRB.getString("ECOThenBy");
   
   /**
    * Entity type chosen in cbSheetType, or the alias itself when no entity maps to it;
    * createXNodesForSheetRows keeps root children whose DerivedType equals it, unless it equals
    * AllEcrType.
    */
   private String savedSheetType = null;
   /**
    * First sheet type item, meaning that every ECR under the root is listed.
    */
   private String AllEcrType = EnoviaLanguage.ECRRB.getString("AllEcrType");
   /**
    * Resource text followed by " : ", used as the sheet type label.
    */
   private String sheetViewLabel = new StringBuffer().append(EnoviaLanguage.ECRRB.getString("sheetViewLabel"))
           .append(" : ").toString();

   // Flag to track if the refresh for Sheet View is actually needed.
   private boolean doSheetViewRefresh = true;
   //------------------------------------

   private String xnodeEnv = "";
   /**
    * xnodeEnv and wi_xnodeEnv hold the Environment of the last XNode returned by getResult for an
    * ECR or an action; the form views give them a resource default when empty.
    */
   private String wi_xnodeEnv = "";
   /**
    * Title of the identity card tab selected before a rebuild; matched by title, so with two equal
    * titles the first one is reselected.
    */
   private String prevTabName = "";

   /**
    * ECO name, version and type alias shown in the title by setFocalData; ecoTp keeps its last
    * value when setFocalData receives null.
    */
   private String ecoName;
   private String ecoTp;
   private String ecoVersion;
   
   /**
    * boolean field to turn the creation of aflLink from an existing WI feature on or off.
    */
   private boolean linkfromexistingWi = false;

  /**
   * Alias tables for ECO types, work item types and action types, replaced by
   * wiDynamicPromptCallbackTypes; their values fill the combos, and Utilities converts between
   * aliases and entity names through them.
   */
  private java.util.Hashtable ecoTypesTable   = null;
  private java.util.Hashtable typesTable      = null;
  private java.util.Hashtable actionTypesTable      = null;
  private java.util.Hashtable panels      = null;
   /**
    * True while an ECR copy is being edited; set by the copy property change and by resetCopyFlag,
    * cleared by the load and null property changes and by a create cancel; setECRFormView and
    * saveWI branch on it.
    */
   private boolean isCopy = false;

   /**
    * Action validity flags set by validateActionInput or by failed number parsing in
    * checkActionIntegrity, and all restored by resetActionFlags.
    */
   private boolean action_start_date_valid = true;
   private boolean action_end_date_valid = true;
   private boolean action_name_valid = true;
   private boolean action_duration_valid = true;
   private boolean action_del_int_valid = true;
   private boolean action_desc_valid = true;
  
  


  /**
   * Builds every card once: the data panel with its focal, node and button rows, the sheet and
   * clear cards, and the dialog and identity card panels; then it shows the blank card and
   * publishes the default search node. startModel supplies the marker server and client ID, so it
   * must not be null.
   */
  public ECRNtbkView(ECRNtbkSubModel subModel, StartingModel startModel)
  {
    ECRNtbkTrace.println("++++++++++ ECRNtbkView:  constructor() ++++++++++", 5);

    setSubModel(subModel);

    StartModel = startModel;

    // Created before any listener can register through the add methods.
    listenerList = new javax.swing.event.EventListenerList();

    _listeners = new Vector(1, 1);

    setTitle(EnoviaLanguage.ECRRB.getString("NtbkView"));
    mainIdentityCard = new identityCardMain("", "");
    // The main identity card serves the attachment, affected object, history, link and ECO data
    // views through nodePanelSP.
    mainIdentityCard.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());

    myModelAttribut = new AttributsCustoModel();
    panels = new Hashtable();
    
    // This panel itself is the outer CardLayout; every add below registers a card under a name.
    setLayout(new java.awt.CardLayout());

    // Type tables start empty; the first call that needs one fires a dynamic prompt event to fill
    // it.
    typesTable              = new java.util.Hashtable();
    ecoTypesTable             = new java.util.Hashtable();
    actionTypesTable        = new java.util.Hashtable();

    /**************************************************************************
     **                        blank panel data                              **
     **************************************************************************/
    blankPanel = new javax.swing.JPanel();
    /**************************************************************************
     **                           DataPanel data                         **
     **************************************************************************/
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = null;
    // dataPanel and graphPanel share this layout instance, so the constraints of all their
    // children live in one GridBagLayout.
    dataPanel = new javax.swing.JPanel(layout);
    /**************************************************************************
     **                        Focal Data on dataPanel                       **
     **************************************************************************/
    constraints = new java.awt.GridBagConstraints();
    // GridBagLayout.setConstraints stores a copy, which is why this one constraints object can be
    // refilled for each component below.
    constraints.gridwidth = 1;
    constraints.gridheight = 1;

    // Row 0: weighty 0 and fill NONE keep the focal card at its preferred size.
    focalPanel = createFocalDataPanel();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.NONE;
    layout.setConstraints(focalPanel, constraints);
    dataPanel.add(focalPanel);

    /**************************************************************************
     **                        Node Panel on dataPanel                       **
     **************************************************************************/
    nodePanelSP = new javax.swing.JScrollPane();
    // Row 2 takes all extra height and width (weight 1, fill BOTH) with 20-pixel side insets; row
    // 1 stays empty.
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new java.awt.Insets(0, 20, 10, 20);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.BOTH;
    layout.setConstraints(nodePanelSP, constraints);
    dataPanel.add(nodePanelSP);

    /**************************************************************************
     **                          Graph View Panel                            **
     **************************************************************************/
    graphPanel = new javax.swing.JPanel(layout);
    // Same placement as the node panel, applied to graphPanelSP inside graphPanel.
    graphPanelSP = new javax.swing.JScrollPane();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new java.awt.Insets(0, 20, 10, 20);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.BOTH;
    layout.setConstraints(graphPanelSP, constraints);
    graphPanel.add(graphPanelSP);

    /**************************************************************************
     **                          data  buttonsPanel                          **
     **************************************************************************/
    buttonsPanel = createButtonsPanel();
    // Row 3: the button cards at preferred size, centred under the node panel.
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.NONE;
    layout.setConstraints(buttonsPanel, constraints);

    dataPanel.add(buttonsPanel);

    /**************************************************************************
     **                        Sheet View Panel data                         **
     **************************************************************************/
    sheetPanel = new javax.swing.JPanel();
    // North holds the type filter, centre the table, south the Edit button.
    sheetPanel.setLayout(new java.awt.BorderLayout());

    northSheetPanel = defineTopSheetPanel();
    sheetPanel.add(northSheetPanel, java.awt.BorderLayout.NORTH);

    // The editor is used as a JTable: this view listens for double clicks, auto-resize is off so
    // wide rows scroll sideways, and single selection makes Edit act on one row.
    sheetView = new VPMSheetEditor();
    ((javax.swing.JTable )sheetView).addMouseListener(this);
    ((javax.swing.JTable )sheetView).setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    ((javax.swing.JTable )sheetView).setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    javax.swing.JScrollPane pane3 = new javax.swing.JScrollPane(sheetView);
    sheetPanel.add(pane3, java.awt.BorderLayout.CENTER);

    Container panel10 = new javax.swing.JPanel();
    panel10.setLayout(new java.awt.FlowLayout());
    editRowButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(EnoviaLanguage.ECRRB.getString("Edit"));
    // Stays disabled until a folder's sheet rows are shown.
    editRowButton.setEnabled(false);
    // Opens the first selected row: its XNode is matched by UUID to a child of
    // ECRCATlet.currentTreeNode, the sub-model is told a sheet row is being edited, and the child
    // is shown by type. ECR and action rows become the current tree node and are shown through a
    // setTreeNode prompt event; other types go straight to their view setters.
    editRowButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == editRowButton)
          {
            // A null selection ends the handler without changing any state.
            XNode[] XNodes= sheetView.getSelectedXNodes();
            if (XNodes == null)
              return;
            ECRTreeNode treeNode = getSelectedChildOfCurrentTreeNode(XNodes[0]);
            getSubModel().setSelectedRowTreeNode(treeNode);
            // These flags make the save and cancel handlers return to parentTreeNode's sheet
            // instead of the display node.
            getSubModel().setUpdateFlag(true);
            getSubModel().setWasSheetModeRowEdited(true);
            // Saved before currentTreeNode is replaced below, so the folder can be found again
            // after the row is handled.
            parentTreeNode = ECRCATlet.currentTreeNode;
            if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_ECR") )
            {
              ECRCATlet.currentTreeNode = treeNode;
              fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeNode", ""));
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT") )
            {
              // Cleared only around this call so the affected object opens in write mode with OK
              // and Cancel.
              modaffobjview = false;
              setAffectView(treeNode);
              modaffobjview = true;
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLAction") )
            {
              ECRCATlet.currentTreeNode = treeNode;
              fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeNode", ""));
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLAttachement") )
            {
              modattview = false;
              setAttachView(treeNode);
              modattview = true;
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLHistory") )
            {
              setHistoryView(treeNode);
            }
            else if ( ((EnovigatorNode)treeNode).getType().equals("ENOVIA_AFLLink") )
            {
              setOldLinkView(treeNode);
            }
            else if ( Utilities.isaKindofLnk(treeNode) )
            {          
              setNewLinkView(treeNode);
            }
            else if (((DefaultMutableTreeNode)treeNode).getChildCount() == 0)
            {
              setNullView();
            }
          }
        }
      }
    );
    panel10.add(editRowButton);

    sheetPanel.add(panel10, java.awt.BorderLayout.SOUTH);

    /**************************************************************************
     **                        ClearView Panel data                          **
     **************************************************************************/
    clearPanel = new javax.swing.JPanel();
    // BorderLayout: the clear options in the centre, OK and Cancel below.
    clearPanel.setLayout(new java.awt.BorderLayout());

    clearView = new ECRClearView();
    // Shared mouse listener: a double click here also reaches mousePressed and clicks
    // editRowButton.
    clearView.addMouseListener(this);
    javax.swing.JScrollPane pane4 = new javax.swing.JScrollPane(clearView);
    clearPanel.add(pane4, java.awt.BorderLayout.CENTER);


    Container panel11 = new javax.swing.JPanel();
    panel11.setLayout(new java.awt.FlowLayout());
    clearOkButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_OK"));
    clearOkButton.setEnabled(true);
    // Clears nodes through the catlet set by setClearView; with neither option selected nothing
    // happens.
    clearOkButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == clearOkButton)
          {
            if (clearView.clearAll.isSelected())
            {
              //clear all root children from the tree
              DefaultMutableTreeNode root = (ECRTreeNode)((DefaultTreeModel)tView.getTree().getModel()).getRoot();
              // The root's children are collected first and passed as one array; a root with no
              // children skips the call and sends no status.
              int numChildren =  root.getChildCount();
              if (numChildren > 0)
              {
                ECRTreeNode[] children = new ECRTreeNode[numChildren];
                for (int j=0; j<children.length; j++)
                {
                    children[j] = (ECRTreeNode)root.getChildAt(j);
                }
                if (catlet.clearNodes(children))
                {
                  // The result is reported as an ECRStatusEvent through the ECR model, whereas
                  // clear-selection writes to the status bar directly.
                  catlet.getECRModel().fireECRStatus(new ECRStatusEvent(this, successMsg));
                }
                else
                {
                  catlet.getECRModel().fireECRStatus(new ECRStatusEvent(this, failMsg));
                }
              }
            }
            else if (clearView.clearSelection.isSelected())
            {
              //get selected nodes
              tsm = (ECRTreeSubModel)(catlet).getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
              // Fetched by class name on each click, so it reflects the selection at that moment.
              ECRTreeNode[] selectedNodes = tsm.getSelectedNodes();
              // Sized for the whole selection, length 0 when nothing is selected, then filled only
              // with ENOVIA_ECR nodes from index 0.
              ECRTreeNode[] allNodes = new ECRTreeNode[(selectedNodes == null) ? 0 : selectedNodes.length];

              //only ECR nodes are cleared
              int validNodes = 0;
              if (selectedNodes != null)
              {
                for (int i=0; i<selectedNodes.length; i++)
                {
                  if (((EnovigatorNode)selectedNodes[i]).getType().equals("ENOVIA_ECR"))
                  {
                    allNodes[validNodes] = selectedNodes[i];
                    validNodes++;
                  }
                }
                // Trimmed copy: for a selection of ECR, history node, ECR, validNodes is 2 and the
                // two ECRs are copied; with no ECR selected nothing is cleared or reported.
                ECRTreeNode[] selectedNodes2 = new ECRTreeNode[validNodes];
                System.arraycopy(allNodes, 0, selectedNodes2, 0, validNodes);
                if (validNodes > 0)
                {
                  if (catlet.clearNodes(selectedNodes2))
                    catlet.displayStatusBarMessage(successMsg);
                  else
                    catlet.displayStatusBarMessage(failMsg);
                }
              }
            }
          }
        }
      }
    );
    panel11.add(clearOkButton);

    clearCancelButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_Cancel"));
    clearCancelButton.setEnabled(true);
    clearCancelButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (e.getSource() == clearCancelButton)
          {
            // Cancel just redisplays the current tree node, leaving the clear card.
            setView(ECRCATlet.currentTreeNode);
          }
        }
      }
    );
    panel11.add(clearCancelButton);
    clearPanel.add(panel11, java.awt.BorderLayout.SOUTH);

    // add the panels in this order
    add(blankPanel,              "NULL_VIEW");
    // Card names equal the *_KEY constants; CardLayout shows the first card added, the blank
    // panel, until another is chosen.
    add(dataPanel,               "DATA_VIEW");
    add(graphPanel,              "GRAPH_VIEW");
    add(sheetPanel,              "SHEET_VIEW");
    add(clearPanel,              "CLEAR_VIEW");

    /**************************************************************************
     **                          typePickListPanel                           **
     **************************************************************************/
    typePickListPanel = createTypePickListPanel();
    // Added after the cards; it shares row 0 of dataPanel with focalPanel and fills the width.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.insets = new java.awt.Insets(0, 0, 0, 0);
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    layout.setConstraints(typePickListPanel, constraints);
    dataPanel.add(typePickListPanel);

    /**************************************************************************
     **                           FormViewPanels                             **
     **************************************************************************/
    createFormViewPanels();
    // createFormViewPanels must run first because these adds read the panels it creates.
    add(createView, "CREATE_VIEW");
    add(modifyView, "MODIFY_VIEW");
    add(mainIdentityCard2.getUI(), "ID_CARD");

    // Only the insert panel becomes a card for work item creation; wi_createView and wi_existView
    // are reached through it.
    add(wi_insertView,               "WI_INSERT_VIEW");
    add(wi_modifyView, "WI_MODIFY_VIEW");
    add(wi_mainIdentityCard2.getUI(), "WI_ID_CARD");

    add(eco_createView, "ECO_CREATE_VIEW");

    // Gives CurrentView its first value and selects the blank card and title.
    setNullView();

    // Runs last; it only needs myModelAttribut, built above.
    createSearchCriteriaNode();
  }
  /**
   * Builds the default search node: a query attribute view for ENOVIA_ECR yields a Node, each
   * attribute's value as read through an ECRTreeNode wrapper is copied onto a fresh ENOVIA_ECR
   * tree node, and the result is stored in the static ECRCATlet.searchCriNode.
   */
  public void createSearchCriteriaNode()
  {
      String objType = "ENOVIA_ECR";

      String catMod = "ENOVIA_ECR";

      myViewAttributTmp = new AttributCustoView("query", myModelAttribut, catMod,"CATVpmVDAQuery",
                                    catMod);

      myViewAttributTmp.InitializeView();

      Node searchCriteriaNode = myViewAttributTmp.getNode(objType);

      EnovigatorNode searchDummyNode = new ECRTreeNode(searchCriteriaNode);

      ECRTreeNode mainSearch = new ECRTreeNode("ENOVIA_ECR");
      mainSearch.setDerivedType("ENOVIA_ECR");

      // A node without an attribute list gives a search node with no attributes.
      if (searchCriteriaNode.AttributeList != null)
      {
          int attCount = searchCriteriaNode.AttributeList.length;
          for (int i=0; i<attCount; i++)
          {
              String attName = searchCriteriaNode.AttributeList[i].Name;
              String attVal = searchDummyNode.getStringValue(attName);
              mainSearch.addNewAttribute(attName, attVal);
          }
      }

      ECRCATlet.searchCriNode = mainSearch;
  }
  /**
   * Builds the north sheet panel with a 10-pixel empty border on top, bottom and right; the label
   * and combo are added without constraints, so GridBagLayout gives them default ones.
   */
  public JPanel defineTopSheetPanel()
  {
    ECRNtbkTrace.println("+++++ ECRNtbkView.defineTopSheetPanel() +++++", 5);

    javax.swing.JPanel panelSheet = new javax.swing.JPanel();
    panelSheet.setLayout(new java.awt.GridBagLayout());

    panelSheet.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 10));

    java.awt.GridBagConstraints constraintsSheet = new java.awt.GridBagConstraints();
    constraintsSheet.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraintsSheet.weightx = 0.0;
    constraintsSheet.weighty = 0.0;

    cbSheetLabel = new JLabel(sheetViewLabel);
    constraintsSheet.gridx = 0;
    constraintsSheet.gridy = 0;
    panelSheet.add(cbSheetLabel);

    cbSheetType = new JComboBox();
    cbSheetType.addItemListener(new java.awt.event.ItemListener()
                                 {
                                   public void itemStateChanged(java.awt.event.ItemEvent e)
                                   {
                                     // Reacts only to SELECTED, since a JComboBox also fires
                                     // DESELECTED for the previous item on each change.
                                     if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
                                     {
                                       String aliasType = (String)cbSheetType.getSelectedItem();
                                       ECRNtbkTrace.println("+++++ defineTopSheetPanel():itemStateChanged() - aliasType="+aliasType);
                                       String entityType = Utilities.aliasToEntity(typesTable, aliasType);
                                       //Possibility of entity name being same as aliase name
                                       if (entityType.equals(""))
                                         savedSheetType = aliasType;
                                       else
                                         savedSheetType = entityType;                                         
                                       // savedSheetType is updated even when the refresh is
                                       // suppressed, so setSheetViewTypes can fill the box and
                                       // still leave the filter set.
                                       if (doSheetViewRefresh)
                                       {
                                           ECRNtbkTrace.println("+++++ defineTopSheetPanel():firing ECRDynamicPromptEvent",5);
                                           // Listeners receive a setTreeRootNode prompt;
                                           // createXNodesForSheetRows reads the new savedSheetType
                                           // when the root's sheet is next built.
                                           fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeRootNode", ""));
                                       }
                                     }
                                   }
                                 }
                               );
    constraintsSheet.gridx = 1;
    constraintsSheet.gridy = 0;
    panelSheet.add(cbSheetType);

    return panelSheet;
  }//EOM
  /**
   * Container.add moves a component that is already present, and setView removes the pair before
   * calling this, so the pair appears at most once.
   */
  private void addToTopSheetPanel(javax.swing.JLabel label, javax.swing.JComboBox cb)
  {
      northSheetPanel.add(label);
      northSheetPanel.add(cb);
  }//EOM
  /**
   * Removing components that are not in the panel has no effect, so setView can call this for
   * every folder.
   */
  private void removeFromTopSheetPanel(javax.swing.JLabel label, javax.swing.JComboBox cb)
  {
      northSheetPanel.remove(label);
      northSheetPanel.remove(cb);
  }//EOM
  /**
   * Creates the form panels and registers this view as property change listener on each, so their
   * getResult, cancelOperation, editActivated and newTypeSelected events reach propertyChange. ECR
   * and ECO panels are built from the marker server and host; the insert panel also takes the
   * client ID.
   */
  public void createFormViewPanels()
  {
     /***************************************************************************
     **                            Identity card                              **
     **************************************************************************/
    mainIdentityCard2 = new ECRIdentityCardMain("", "");
    mainIdentityCard2.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    mainIdentityCard2.addPropertyChangeListener(this);

    /**************************************************************************
     **                             CreateView                               **
     ** Panel that creates new data                                          **
     **************************************************************************/
    createView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    createView.addPropertyChangeListener(this);

    /**************************************************************************
    **                       ModifyView
    ** Panel that modifies existing data                                    **
    **************************************************************************/
    modifyView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    modifyView.addPropertyChangeListener(this);

    // WorkedInBy panels
    wi_mainIdentityCard2 = new ECRIdentityCardMain("", "");
    wi_mainIdentityCard2.setServerParameters(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    wi_mainIdentityCard2.addPropertyChangeListener(this);

    wi_insertView = new ECRInsertPanel(StartModel.getMarkerServer(), (StartModel).getClientID(),
                                                           com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    // The create and exist panels belong to the insert panel; registering here routes their events
    // through this view as well.
    wi_createView = wi_insertView.getCreateUEPanel();
    wi_createView.addPropertyChangeListener(this);

    wi_existView = wi_insertView.getExistUEPanel();
    wi_existView.addPropertyChangeListener(this);
    
    wi_modifyView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    wi_modifyView.addPropertyChangeListener(this);

    // ECO create view
    eco_createView = new ECRUEDialogPanel(StartModel.getMarkerServer(), com.lanvebex.catweb.base.util.CommonSupport.getServerHost());
    eco_createView.addPropertyChangeListener(this);

  }

	/** Builds the card panel holding the button row of each notebook view. */
	private JPanel createButtonsPanel() {
		// Builds one card per button row. Each OK handler saves first and then, when a sheet row
		// was being edited, clears that flag and returns to parentTreeNode's sheet; each Cancel
		// handler either returns to that sheet or redisplays the sub-model's display node. The
		// card names match the CurrentView values and the *_VIEW_KEY constants.
		ECRNtbkTrace.println(
				"++++++++++  ECRNtbkView:  createButtonsPanel() ++++++++++",
				5);
		JPanel buttonsPanel = new JPanel();
		(buttonsPanel).setLayout(new CardLayout());

		JPanel notbook1 = new JPanel();
		this.bSaveECP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveECP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveEco();
				if (getSubModel().getWasSheetModeRowEdited()) {
					getSubModel().setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		(notbook1).add(this.bSaveECP);
		this.bCancelECP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelECP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					// Without a display node, an empty ENOVIA_ECO node goes to setView, which
					// opens the ECO create form; otherwise the node's data goes back into the main
					// identity card.
					if (displayNode == null) {
						displayNode = new ECRTreeNode("ENOVIA_ECO");
						setView(displayNode);
					} else {
						setEcoData(displayNode);
					}
				}
			}
		});
		(notbook1).add(this.bCancelECP);

		JPanel affectedPanel = new JPanel();
		this.bSaveMP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveMP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveWI();
				if (getSubModel().getWasSheetModeRowEdited()) {
					getSubModel().setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		(affectedPanel).add(this.bSaveMP);
		this.bCancelMP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelMP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					// setView with a null display node shows the blank card.
					setView(displayNode);
				}
			}
		});
		(affectedPanel).add(this.bCancelMP);

		JPanel JopPanel1 = new JPanel();
		this.bEditAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Edit"));
		this.bEditAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ECRTreeNode displayNode = getSubModel()
						.getDisplayNode();
				// Opens the same attachment in write mode, which swaps the button card to ATT_VIEW
				// with OK and Cancel.
				modattview = false;
				setAttachView(displayNode);
				modattview = true;
			}
		});
		(JopPanel1).add(this.bEditAP);

		JPanel attachPanel = new JPanel();
		this.bSaveAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateAttach();

				if (getSubModel()
						.getWasSheetModeRowEdited()) {

					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
				// Restores read mode for the next attachment shown.
				modattview = true;
			}
		});
		(attachPanel).add(this.bSaveAP);
		this.bCancelAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {

					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
				modattview = true;
			}
		});
		(attachPanel).add(this.bCancelAP);

		JPanel JopPanel2 = new JPanel();
		this.bEditAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Edit"));
		this.bEditAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ECRTreeNode displayNode = getSubModel()
						.getDisplayNode();
				modaffobjview = false;
				setAffectView(displayNode);
				modaffobjview = true;
			}
		});
		(JopPanel2).add(this.bEditAFP);

		JPanel affectedObjectPanel = new JPanel();
		this.bSaveAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateAffected();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
				modaffobjview = true;
			}
		});
		(affectedObjectPanel).add(this.bSaveAFP);
		this.bCancelAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
				modaffobjview = true;
			}
		});
		(affectedObjectPanel).add(this.bCancelAFP);

		JPanel JopPanel3 = new JPanel();
		this.bSaveLP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveLP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveLink();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		(JopPanel3).add(this.bSaveLP);
		this.bCancelLP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelLP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
			}
		});
		(JopPanel3).add(this.bCancelLP);

		JPanel deliverablePanel = new JPanel();
		this.bSaveDP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveDeliv();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		(deliverablePanel).add(this.bSaveDP);
		this.bCancelDP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
			}
		});
		(deliverablePanel).add(this.bCancelDP);

		// Empty card for views with no buttons, such as history.
		JPanel nullbuttonsPanel = new JPanel();

		(buttonsPanel).add(notbook1, "ECO_VIEW");
		(buttonsPanel).add(affectedPanel, "ECR_VIEW");
		(buttonsPanel).add(attachPanel, "ATT_VIEW");
		(buttonsPanel).add(JopPanel1, "ATT_MOD_VIEW");
		(buttonsPanel).add(JopPanel2, "AFF_OBJ_MOD_VIEW");
		(buttonsPanel).add(affectedObjectPanel, "AFF_OBJ_VIEW");
		(buttonsPanel).add(JopPanel3, "LINK_VIEW");
		(buttonsPanel).add(deliverablePanel, "DELIV_VIEW");
		(buttonsPanel).add(nullbuttonsPanel, "NULL_VIEW");

		return buttonsPanel;
	}

	private JPanel createFocalDataPanel() {

		   // Builds the focal cards: ECR_CREATE_VIEW with the work item type combo,
		   // LINK_CREATE_VIEW with search, link type and work item type selectors,
		   // DELIV_CREATE_VIEW with the action type combo, and empty NULL_VIEW, ATT_CREATE_VIEW
		   // and AFF_CREATE_VIEW cards.
		   ECRNtbkTrace.println("++++++++++  ECRNtbkView:  createFocalDataPanel() ++++++++++",5);

		 JPanel pMain = new JPanel();

		 pMain.setLayout(new CardLayout());

		 JPanel pNullView = new JPanel();

		 JPanel pType = new JPanel();
	  GridBagLayout layoutType = new GridBagLayout();
	  pType.setLayout(layoutType);
	  GridBagConstraints gcType = new GridBagConstraints();
	  gcType.gridwidth = 1;
	  gcType.gridheight = 1;

	  JLabel lType = new JLabel(EnoviaLanguage.ECRRB.getString("FocalDataWorkItemsType"));
	  gcType.gridx = 0;
	  gcType.gridy = 0;
	  gcType.weightx = 0.0;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(lType, gcType);
	  pType.add(lType);

	  // Rebuilds the ECR attribute view for the chosen type unless a fill method has cleared
	  // doRefreshCusto.
	  cbTypeFD = new JComboBox();
	  cbTypeFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e)
	   {
	    if (e.getStateChange() == e.SELECTED) {
	     String aliasType = (String) cbTypeFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);
	     // Combo items are aliases; refreshCustoView needs the entity name from typesTable.
	     String entityType = Utilities.aliasToEntity(typesTable, aliasType);

	     if (doRefreshCusto)
	      refreshCustoView(entityType,"ENOVIA_ECR", CurrentView);
	    }
	   }
	  });

	  gcType.gridx = 1;
	  gcType.gridy = 0;
	  gcType.weightx = 0.0;
	  gcType.weighty = 0.0;
	  gcType.insets =  new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(cbTypeFD, gcType);
	  pType.add(cbTypeFD);

	  JPanel pAtt = new JPanel();
	  JPanel pAff = new JPanel();

	  JPanel pLink = new JPanel();
	  GridBagLayout layout1 = new GridBagLayout();
	  pLink.setLayout(layout1);
	  GridBagConstraints gc1 = new GridBagConstraints();
	  gc1.gridwidth = 1; 
	  gc1.gridheight = 1;

	  bLinkQueryFD = new CATJOvalButton("Search"); 
	  gc1.gridx = 0;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new  Insets(10, 5, 5, 10);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.HORIZONTAL;
	  layout1.setConstraints(bLinkQueryFD, gc1);
	  // Asks listeners to run a query for ENOVIA_AFLAction; the answer arrives through
	  // wiDynamicPromptCallback, which fills the attribute view while CurrentView is
	  // LINK_NEW_VIEW.
	  bLinkQueryFD.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e)  {
	    doQuery("ENOVIA_AFLAction");
	   }
	  });
	  pLink.add(bLinkQueryFD);

	  JLabel lLinkFD = new JLabel("LinkType");
	  gc1.gridx = 1;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(lLinkFD, gc1);
	  pLink.add(lLinkFD);

	  cbLinkFD = new JComboBox();
	  // Both this action listener and the item listener below recompute the allowed work item
	  // types from the parent type and the chosen link type and refill cbWorkItemLinkFD.
	  cbLinkFD.addActionListener(new ActionListener() {
	   public void actionPerformed(ActionEvent e)
	   {
	    String linkType = (String) cbLinkFD.getSelectedItem();
	    String nodeSeltype = getSubModel().getParentType();
	    // getWiLinkActionTypes takes the parent's alias, so the entity name from the sub-model is
	    // converted first.
	    String aliasType = Utilities.entityToAlias(typesTable, nodeSeltype);
	    Vector  vtmp = getSubModel().getWiLinkActionTypes( aliasType, linkType );
	    getLinkWiTypes(vtmp);
	   }
	  });

	  cbLinkFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e)
	   {
	    if (e.getStateChange() == e.SELECTED) {
	     String linkType = (String) cbLinkFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - linkType="+ linkType);
	     String nodeSeltype = getSubModel().getParentType();          
	     //convert nodeSel (entity name) in alias name
	     String aliasType = Utilities.entityToAlias(typesTable, nodeSeltype);
	     Vector  vtmp = getSubModel().getWiLinkActionTypes( aliasType, linkType );
	     getLinkWiTypes(vtmp);
	    }
	   }
	  });
	  gc1.gridx = 2;
	  gc1.gridy = 0;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(cbLinkFD, gc1);
	  pLink.add(cbLinkFD);

	  JLabel lWorkItemLinkFD = new JLabel("WorkItem Type");
	  gc1.gridx = 0;
	  gc1.gridy = 1;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets = new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(lWorkItemLinkFD, gc1);
	  pLink.add(lWorkItemLinkFD);

	  cbWorkItemLinkFD = new JComboBox();
	  // Unlike the other type combos, this listener has no doRefreshCusto guard, so refilling the
	  // box in getLinkWiTypes rebuilds the attribute view too.
	  cbWorkItemLinkFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {

	     String aliasType = (String) cbWorkItemLinkFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);          
	     String entityType = Utilities.aliasToEntity(typesTable, aliasType);

	     refreshCustoView(entityType,"ENOVIA_ECR", CurrentView);
	    }
	   }
	  });

	  gc1.gridx = 1;
	  gc1.gridy = 1;
	  gc1.weightx = 0.0;
	  gc1.weighty = 0.0;
	  gc1.insets =  new Insets(10, 10, 5, 5);
	  gc1.anchor = GridBagConstraints.WEST;
	  gc1.fill = GridBagConstraints.NONE;
	  layout1.setConstraints(cbWorkItemLinkFD, gc1);
	  pLink.add(cbWorkItemLinkFD); 

		 JPanel pDeliv = new JPanel();
	  GridBagLayout layout2 = new GridBagLayout();
	  pDeliv.setLayout(layout2);
	  GridBagConstraints gc2 = new GridBagConstraints();
	  gc2.gridwidth = 1;
	  gc2.gridheight = 1;

	  JLabel lDelivTypeFD = new JLabel("Deliv Type");
	  gc2.gridx = 0;
	  gc2.gridy = 0;
	  gc2.weightx = 0.0;
	  gc2.weighty = 0.0;
	  gc2.insets = new Insets(10, 10, 5, 5);
	  gc2.anchor = GridBagConstraints.WEST;
	  gc2.fill = GridBagConstraints.NONE;
	  layout2.setConstraints(lDelivTypeFD, gc2);
	  pDeliv.add(lDelivTypeFD);

	  cbDelivTypeFD = new JComboBox();
	  // Deliverable types come from actionTypesTable and use ENOVIA_AFLAction as base entity;
	  // getActionTypes clears doRefreshCusto while filling and picking the default.
	  cbDelivTypeFD.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {
	     ECRNtbkTrace.println("++++++++++  ECRNtbkView:  changed action type ++++++++++");

	     String aliasType = (String) cbDelivTypeFD.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createFocalDataPanel():itemStateChanged() - aliasType="+ aliasType);
	     String entityType = Utilities.aliasToEntity(actionTypesTable, aliasType);

	     if (doRefreshCusto)
	      refreshCustoView(entityType,"ENOVIA_AFLAction", CurrentView);
	    }
	   }
	  });

	  gc2.gridx = 1;
	  gc2.gridy = 0;
	  gc2.weightx = 1.0;
	  gc2.weighty = 0.0;
	  gc2.insets =  new Insets(10, 5, 5, 10);
	  gc2.anchor = GridBagConstraints.WEST;
	  gc2.fill = GridBagConstraints.HORIZONTAL;
	  layout2.setConstraints(cbDelivTypeFD, gc2);
	  pDeliv.add(cbDelivTypeFD);

	  //////// now adding to main panel
	  pMain.add(pNullView,"NULL_VIEW");
	  pMain.add(pType,"ECR_CREATE_VIEW");
	  pMain.add(pAtt,"ATT_CREATE_VIEW");
	  pMain.add(pAff,"AFF_CREATE_VIEW");
	  pMain.add(pLink,"LINK_CREATE_VIEW");
	  pMain.add(pDeliv,"DELIV_CREATE_VIEW");

	  return pMain ;
	 } 

	 private JPanel createTypePickListPanel() {

		   // Builds the ECO type row: the label (column 1, anchored east) and the combo (next
		   // column, anchored west) both have weight 0.5, so they meet near the middle of the
		   // panel.
		   ECRNtbkTrace.println("++++++++++ ECRNtbkView:  createTypePickListPanel ++++++++++",5);


		 JPanel pType = new JPanel();
	  pType.setBorder(BorderFactory.createRaisedBevelBorder());

	  GridBagLayout layoutType = new GridBagLayout();
	  pType.setLayout(layoutType);
	  GridBagConstraints gcType = new GridBagConstraints();
	  gcType.gridwidth = 1; 
	  gcType.gridheight = 1;

	  //Display the type using the localized label
	  lType = new JLabel(EnoviaLanguage.ECRRB.getString("ECOTypeLabel")); 
	  gcType.gridx = 1;
	  gcType.gridy = 0;
	  gcType.weightx = 0.5;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 10, 5, 5);
	  gcType.anchor = GridBagConstraints.EAST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(lType, gcType);
	  pType.add(lType);

	  cbType = new JComboBox();
	  // With viewType ENOVIA_ECO, refreshCustoView builds and stores the attribute view and
	  // DerivedType but matches none of its display branches; setEcoView puts the view in place
	  // afterwards.
	  cbType.addItemListener(new ItemListener()
	  {
	   public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == e.SELECTED) {
	     String aliasType = (String)cbType.getSelectedItem();
	     ECRNtbkTrace.println("+++++ createTypePickListPanel():itemStateChanged() - aliasType="+ aliasType);
	     String entityType = Utilities.aliasToEntity(ecoTypesTable, aliasType);

	     refreshCustoView(entityType,"ENOVIA_ECO", "ENOVIA_ECO");
	    }
	   }
	  });

	  gcType.gridx = GridBagConstraints.RELATIVE;  
	  gcType.gridy = 0;
	  gcType.weightx = 0.5;
	  gcType.weighty = 0.0;
	  gcType.insets = new Insets(10, 5, 5, 10);
	  gcType.anchor = GridBagConstraints.WEST;
	  gcType.fill = GridBagConstraints.NONE;
	  layoutType.setConstraints(cbType, gcType);

	  pType.add(cbType);

	  return pType ;
	 }

	/**
	 * Asks dynamic prompt listeners to run a query for the given alias; results come back through
	 * wiDynamicPromptCallback.
	 */
	protected void doQuery(String aliasName) {
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  doQuery() ++++++++++",5);
  
		ECRNtbkTrace.println("ECRNtbkView.doQuery():  firing ECRDynamicPromptEvent", 4);
		fireECRDynamicPromptEvent(
				new ECRDynamicPromptEvent( this, "doQuery", aliasName));
	 }

	 private void fillTypeList(String aliasName) {

		// Fills cbType from ecoTypesTable for ENOVIA_ECO only; any other name is logged and
		// ignored. An empty table first triggers a getEcoTypes prompt, and the fill reads the
		// table right after it, so the combo stays empty unless a listener filled the table during
		// that prompt. Hashtable.elements gives no defined order.
		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  fillTypeList() ++++++++++",5);

		if( aliasName.equals("ENOVIA_ECO") ) {
			if(ecoTypesTable.isEmpty()) {
		   ECRNtbkTrace.println("ECRNtbkView:  firing ECRDynamicPromptEvent with getTypes", 4);
		   ECRNtbkTrace.println("ECRNtbkView.fillTypeList():  firing ECRDynamicPromptEvent", 4);
		   fireECRDynamicPromptEvent(
				   new ECRDynamicPromptEvent( this, "getEcoTypes", null));
			}
			// The first addItem selects that item and fires SELECTED, and cbType's listener has no
			// doRefreshCusto guard, so filling also runs refreshCustoView for the first type.
			cbType.removeAllItems();
			Enumeration e = ecoTypesTable.elements();
			ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
			while(e.hasMoreElements()) {
				ECRNtbkTrace.print("..",1);
		   cbType.addItem( e.nextElement() );
			}
			ECRNtbkTrace.println("done!!!!!++++",1);
		}
		else {
		ECRNtbkTrace.println("ECRNtbkView.fillTypeList(): ERROR:  Type " + aliasName + " not supported!");
		}
	 }

	private void setFocalData(ECRTreeNode eco) {

		   // Builds the title from the ECO's name, version and type alias, for example "   ECO
		   // label: E1|2   type label: Std". With a null node, name and version become empty while
		   // ecoTp keeps its earlier value.
		   ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setFocalData ++++++++++",5);     

		// show the name and version in the focal data panel
		if (eco != null) {
		 String type = ((EnovigatorNode)eco).getNode().DerivedType;
	                     
		 //get the alias type
		 ecoTp = Utilities.entityToAlias(ecoTypesTable, type); 
		 ecoName =((EnovigatorNode)eco).getStringValue("V_name");       
		 ecoVersion = ((EnovigatorNode)eco).getStringValue("V_version");
		 ECRNtbkTrace.println(" From setFocalData , GraphTextField : "+((EnovigatorNode)eco).getStringValue("C_graph"));  
		}
		else {  
		  ecoName ="";
		  ecoVersion = "";
		  ECRNtbkTrace.println(" From setFocalData , GraphTextField ( eco Null) :  " );
		} 
		setTitle("   " + ecoLabel + ": "+ ecoName + "|"+ ecoVersion +"   " + ecoTypeLabel + ": " + ecoTp );
	 }

	private void setEcoData(ECRTreeNode eco) {
		// Shows an ECO in the main identity card in write mode: the node's Type is set to
		// ENOVIA_ECO, it becomes the only Node of a new XNode, and the card's attribute view
		// becomes myViewAttribut without its toolbar.
		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setEcoData() ++++++++++",5);

		Vector vR_NeededFct = new Vector();
		vR_NeededFct.addElement("ENOVIA_ECO");

		Node curNode = ((EnovigatorNode)eco).getNode();
		curNode.Type = "ENOVIA_ECO";

		XNode curXNode = new XNode();
		curXNode.Name="ENOVIA_ECO";
		curXNode.Type = "ENOVIA_ECO";
		curXNode.Nodes = new Node[1];
		curXNode.Nodes[0] = curNode;

		mainIdentityCard.InitiliazeDefaultIdentityCard("write",curXNode,vR_NeededFct,"ENOVIA_ECO","ENOVIA_ECO", "CATVpmVDAUpdate", "ENOVIA_ECO");
		mainIdentityCard.getAttributesView().setVisibleToolBar(false);
		myViewAttribut = mainIdentityCard.getAttributesView();
		nodePanelSP.setViewportView(mainIdentityCard.getUI());
		this.repaint();

	 }

	/** Saves the ECO node held by the form view after an integrity check.
	    **/
		   private void saveEco() {
			// Saves the ECO from curFormViewXNode, which a getResult property change sets. An
			// empty DerivedType is filled from the XNode type before the tree node is built,
			// integrity messages stop the save, and a hand-off to the sub-model clears ecrToEco
			// and resets the create panel's buttons.
			ECRNtbkTrace.println("++++++++++ ECRNtbkView:  saveEco() ++++++++++",5);
			String [] neededFct = new String[1];
			neededFct[0] = "ENOVIA_ECO";

		 Node curNode = curFormViewXNode.Nodes[0];
		 ECRNtbkTrace.println(  "\nECRNtbkView.saveEco():  Derived Type of  Eco Node set to "+curFormViewXNode.Type);
		 if ("".equals(curNode.DerivedType)){
		  curNode.DerivedType = curFormViewXNode.Type;
		 }

		 ECRTreeNode eco = new ECRTreeNode(curNode);

			if( ((EnovigatorNode)eco).getNode() != null ) {

		  ECRNtbkTrace.println("\n******************The Node going to be saved*******************");
		  if (ECRNtbkTrace.getActive()) {
				eco.dump();
		  }
		  ECRNtbkTrace.println("******************End of Node going to be saved****************\n");

		  String[] nist = checkIntegrity(curFormViewXNode);
		  // Each returned key is looked up in the ECR bundle and shown as its own message, with
		  // the waiting cursor hidden before each one.
		  if ( nist !=null){
				for (int f= 0;   f < nist.length ;  f++)  {
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString(nist[f]));
					CommonSupport.removeInstance();
				}
				return;
		  }
		  getSubModel().saveEco(eco);
		  eco_createView.ecrToEco = false;
		  eco_createView.resetButtons();

		 }
		 else {
				System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		 }
	 }


	 //message processing
	 protected void getWiTypes() {
	  // Fills cbTypeFD from typesTable, firing a getWiTypes prompt first when the table is empty;
	  // the table is read right after the fire, so items appear only if a listener filled it
	  // during that call.
	  ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getWiTypes() ++++++++++",5);
	       if(typesTable.isEmpty()) {
	             ECRNtbkTrace.println("[Types Hash table is empty trying to get the types]");
	         ECRNtbkTrace.println("ECRNtbkView.getWiTypes():  firing ECRDynamicPromptEvent", 4);
	             fireECRDynamicPromptEvent(
							 new ECRDynamicPromptEvent( this, "getWiTypes", ""));
	       }


	    cbTypeFD.removeAllItems();
	    Enumeration e = typesTable.elements();
	    ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
	    while( e.hasMoreElements() ) {
	     ECRNtbkTrace.print("..",1);
	     // The guard is cleared around each addItem, so the selection made by the first insertion
	     // does not rebuild the attribute view.
	     doRefreshCusto = false;
	     cbTypeFD.addItem( e.nextElement() );
	     doRefreshCusto = true;
	    }
	    ECRNtbkTrace.println("done!!!!!++++",1);
	 }

	 protected void getActionTypes() {
	  // Fills cbDelivTypeFD from actionTypesTable, requesting the table when empty, then selects
	  // the item equal to the DefaultActionType resource; doRefreshCusto stays false through both
	  // the fill and the default selection.
	  ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getActionTypes() ++++++++++",5);
	       if(actionTypesTable.isEmpty()) {
	             ECRNtbkTrace.println("[Types Hash table is empty trying to get the types]");
	       ECRNtbkTrace.println("ECRNtbkView.getActionTypes():  firing ECRDynamicPromptEvent", 4);
	             fireECRDynamicPromptEvent(
							 new ECRDynamicPromptEvent( this, "getActionTypes", ""));
	       }
	    cbDelivTypeFD.removeAllItems();
	    Enumeration e = actionTypesTable.elements();
	    ECRNtbkTrace.print("++++++++++  ECRNtbkView:Adding values into the combo box....",1);
	   doRefreshCusto = false;
	    while( e.hasMoreElements() ) {
	     ECRNtbkTrace.print("..",1);
	     cbDelivTypeFD.addItem( e.nextElement() );
	    }
	    ECRNtbkTrace.println("done!!!!!++++",1);

	   //Select the default action type
	   String defaultType = EnoviaLanguage.ECRRB.getString("DefaultActionType");
	   int numItems = cbDelivTypeFD.getItemCount();
	   // Linear search for the default: with items A, Default, B and defaultType Default, k stops
	   // at 1 and that index is selected; with no match the first item added stays selected.
	   int k = 0;
	   boolean found = false;
	   while ( found == false && k < numItems )
	   {
	     String currItem = (String)cbDelivTypeFD.getItemAt(k);
	     if (currItem.equals(defaultType))
	     {
	      cbDelivTypeFD.setSelectedIndex(k);   
	      found = true;
	     }
	     k++;
	   }
	  doRefreshCusto = true;
	}



  /**
   * Fill the work item link combo box with the known work item types. If no type is known yet,
   * a dynamic prompt event is fired first to request them.
   */
  protected void getLinkWiTypes() {
    // Unlike getWiTypes, no guard is set here and cbWorkItemLinkFD's listener has none either, so
    // filling the box rebuilds the attribute view for the first type added.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkWiTypes() ++++++++++", 5);
    if ( typesTable.isEmpty() ) {
        ECRNtbkTrace.println ("[Types Hash table is empty trying to get the types]");
        ECRNtbkTrace.println ("ECRNtbkView.getLinkWiTypes():  firing ECRDynamicPromptEvent", 4);
        fireECRDynamicPromptEvent (new ECRDynamicPromptEvent (this, "getWiTypes", "") );
    }
    cbWorkItemLinkFD.removeAllItems ();
    for ( Enumeration e = typesTable.elements() ; e.hasMoreElements() ;)
        cbWorkItemLinkFD.addItem (e.nextElement ());
  }



  /**
   * Replaces the work item types with the given list; an empty vector leaves the box empty.
   */
  protected void getLinkWiTypes(Vector wi_types) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkWiTypes() ++++++++++", 5);
    cbWorkItemLinkFD.removeAllItems ();
    for ( Enumeration e = wi_types.elements() ; e.hasMoreElements() ;)
        cbWorkItemLinkFD.addItem (e.nextElement ());
  }



  /**
   * Fill the link combo box with the link type. It calls the property SubModule in order to get the 
   * current node type.
   */
  protected void getLinkTypes() {
    // The parent entity type from the sub-model is turned into its alias before asking for link
    // types; the returned list replaces the combo's items.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkTypes() ++++++++++", 5);
    String parentType = getSubModel().getParentType(); // Get the type from the submodel

    Vector linksInfos = getSubModel().getWiLinkTypes(Utilities.entityToAlias(typesTable , parentType) );
    cbLinkFD.removeAllItems ();
    for ( Enumeration e = linksInfos.elements() ; e.hasMoreElements() ;)
      cbLinkFD.addItem (e.nextElement ());
  }


  /**
   * Fill the link combo box with the link type.
   */
  protected void getLinkTypes(Vector linksInfos) {
    // Same refill as the other overload, with the link types supplied by the caller.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  getLinkTypes() ++++++++++", 5);
    cbLinkFD.removeAllItems ();
    for ( Enumeration e = linksInfos.elements() ; e.hasMoreElements() ;)
      cbLinkFD.addItem (e.nextElement ());
  }





  /**
   * Set the right view for the given node.
   * @param node ECRTreeNode
   */
  public void setView(ECRTreeNode node) {
    // Main dispatcher that picks the card for a node. ECRs get the blank card when showProp is
    // false, ECOs open the ECO create form, and other nodes hide the ECO type picker and refresh
    // the work item types before being dispatched by type; a null node shows the blank card.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setView() ++++++++++", 5);
    if(node != null)
    {
    	ECRNtbkTrace.println ("setView:  The node name is " + ((EnovigatorNode)node).getName());
    	ECRNtbkTrace.println ("setView:  The node type is " + ((EnovigatorNode)node).getType());

    	// An empty derived type replaces null so later equals calls on it do not fail.
    	if(((EnovigatorNode)node).getDerivedType() == null)
          ((EnovigatorNode)node).setDerivedType("");

    	ECRNtbkTrace.println ("setView:  The node derived type is " + ((EnovigatorNode)node).getDerivedType());

    }
    // When a search panel has been built, it is taken out and dataPanel is added again under
    // DATA_VIEW.
    if (srchdataPanel != null){
      remove(srchdataPanel);
      add(dataPanel, "DATA_VIEW");
    }
    // flag to determine whether an ECR display or not
    if (node != null && ((EnovigatorNode)node).getType().equals("ENOVIA_ECR"))
       if (!getSubModel().showProp){
          ECRNtbkTrace.println ("setView: showProp = FALSE");
          setNullView();
          return;
       }

    if ( node != null && ((EnovigatorNode)node).getType().equals("ENOVIA_ECO") )
      setEcoFormView(node);
    else {
      typePickListPanel.setVisible (false);
      // Dispatch order matters: ECR (a NEW_LINK name gives the new link form), history,
      // attachment, affected object, any kind of link, action, then leaf and folder; a node that
      // isaKindofLnk accepts is treated as a link even when its type is ENOVIA_AFLAction.
      getWiTypes (); 
    if ( node == null )
      setNullView();
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_ECR") )
      if (((EnovigatorNode)node).getName().equals ("NEW_LINK"))
        setNewLinkView(node);
      else
        setECRFormView(node);
    else if( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLHistory") )
      setHistoryView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLAttachement") )
      setAttachView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_CMAFFECTED_OBJECT") )
      setAffectView(node);
    else if ( Utilities.isaKindofLnk(node) )
      setOldLinkView(node);
    else if ( ((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction") )
      setActionItemView(node);
    else if ( ((DefaultMutableTreeNode)node).getChildCount() == 0 )
      setNullView();
    else {
      // Folder case: the sheet type selector is removed and put back only for the tree root, whose
      // children can be filtered by type.
      removeFromTopSheetPanel(cbSheetLabel,cbSheetType);
      if ( ((EnovigatorNode)node).getType().equals("ECR_TREE_ROOT") ) {
        addToTopSheetPanel(cbSheetLabel,cbSheetType);
        setSheetViewTypes();
      }
      setSheetView(node);
    }
    }
  }

  /**
   * The buttons use their own anonymous listeners, so this implementation only traces.
   */
  public void actionPerformed (ActionEvent evt){
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:  actionPerformed() ++++++++++", 5);
  }



  /**
   * Empty view.
   */
  private void setNullView() {
    // Shows the blank card with the null-view title and sets CurrentView to NULL_VIEW.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setNullView() ++++++++++", 5);
    CurrentView = "NULL_VIEW";
    setTitle (EnoviaLanguage.ECRRB.getString ("NtbkNullViewName"));
    ((CardLayout) getLayout()).show (this, "NULL_VIEW");
    repaint();
  }

  /**
  * Show the property view of the given node.
  */
 public void showPropView(ECRTreeNode node){
    // Does exactly what setView does for the node.
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:showPropView() ++++++++++", 5);
    setView(node);
 }

  /**
   * Change the form view to reflect any changes in the attributes. Get a fresh instance of the ue dialog
   * panel.
   */
  private void recreateCurrentFormView() {
	// Swaps the MODIFY_VIEW card for a new ECRUEDialogPanel: the old one stops reporting to this
	// view and leaves the layout, and the new one is registered and added under the same card
	// name. The static setBlankTitle is set true first; setECRFormView sets it back to false after
	// the identity card is built.
	ECRNtbkTrace.println ("++++++++++ ECRNtbkView:recreateCurrentFormView() ++++++++++", 5);

  ECRUEDialogPanel.setBlankTitle = true;
  /* Create an instance of the ue dialog panel */
  modifyView.removePropertyChangeListener (this);
  remove(modifyView);
  modifyView = null;
  modifyView = new ECRUEDialogPanel (StartModel.getMarkerServer(), CommonSupport.getServerHost());
  modifyView.addPropertyChangeListener (this);
  add(modifyView, "MODIFY_VIEW");
  }


  private boolean getResetFlag()
  {
    // Compares the current tree node with ECRModel.createdECRNode. It returns true when either is
    // null, when their types differ or when their V_name values match, and false only for the same
    // type with different names, for example current ECR A against created ECR B.
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:getResetFlag() ++++++++++", 5);
    String currentNodeName  = "";
    String currentNodeType  = "";
    String createdNodeName = "";
    boolean resetFlag = true;
    EnovigatorNode curTreeNode = ECRCATlet.currentTreeNode;
    EnovigatorNode createdECOnode = ECRModel.createdECRNode;
    if ((curTreeNode == null) || (createdECOnode== null))
       ECRNtbkTrace.println ("+++++ ECRNtbkView:either curTreeNode or createdECONode is NULL !! ", 5);
    else
    {
       if(!curTreeNode.getType().equals(createdECOnode.getType()))
          resetFlag = true;
       else
       {
          createdNodeName = createdECOnode.getStringValue("V_name");
          if(!(curTreeNode.getStringValue("V_name").equals (createdNodeName)))
             resetFlag = false;
       }
    }

    return resetFlag;
  }


  /**
   * Change the form view to reflect any changes in the attributes. Get a fresh instance of the ue dialog
   * panel.
   */
  private void wi_recreateCurrentFormView() {
  // Replaces wi_modifyView with a new panel that reports to this view, with setBlankTitle set true
  // as in recreateCurrentFormView.
  ECRNtbkTrace.println ("++++++++++ ECRNtbkView:wi_recreateCurrentFormView() ++++++++++", 5);

  ECRUEDialogPanel.setBlankTitle = true;
  /* Create an instance of the ue dialog panel */
  wi_modifyView.removePropertyChangeListener (this);
  wi_modifyView = null;
  wi_modifyView = new ECRUEDialogPanel (StartModel.getMarkerServer(), CommonSupport.getServerHost());
  wi_modifyView.addPropertyChangeListener (this);
  }


  private boolean wi_getResetFlag()
  {
    // Same test as getResetFlag, made against ECRModel.createdWINode.
    ECRNtbkTrace.println ("++++++++++ ECRNtbkView:getResetFlag() ++++++++++", 5);
    String currentNodeName  = "";
    String currentNodeType  = "";
    String createdNodeName = "";
    boolean resetFlag = true;
    EnovigatorNode curTreeNode = ECRCATlet.currentTreeNode;
    EnovigatorNode createdWINode = ECRModel.createdWINode;
    if ((curTreeNode == null) || (createdWINode== null))
       ECRNtbkTrace.println ("+++++ECRNtbkView.wi_getResetFlag():Either curTreeNode or createdWINode is NULL+++++");
    else
    {
       if(!curTreeNode.getType().equals(createdWINode.getType()))
          resetFlag = true;
       else
       {
          createdNodeName = createdWINode.getStringValue("V_name");
          if(!(curTreeNode.getStringValue("V_name").equals (createdNodeName)))
             resetFlag = false;
       }
    }

    return resetFlag;
  }


  /**
   * Set the history node's view (editable case).
   * The properties panel is configured in modify mode i.e. the widget editability is set to true.
   * @param node ECRTreeNode
   */
  private void setHistoryView (ECRTreeNode node) {
    // Shows a history entry in the main identity card: the entry name is copied into V_operation,
    // V_hist_type is reduced to the user or system label, the card opens in write mode without
    // where-used and relation tabs, and neither buttons nor focal data are shown. The title comes
    // from the node two levels up, so the entry must sit at least that deep in the tree.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setHistoryView() ++++++++++", 5);
     CurrentView = "HISTORY_VIEW";

     Vector type = new Vector();
     type.addElement("ENOVIA_AFLHistory");
     // A null or empty derived type falls back to ENOVIA_AFLHistory for the creation model.
     String creationModel = ((EnovigatorNode)node).getDerivedType();
     if ( (creationModel == null) || (creationModel.equals("")) )
		creationModel = "ENOVIA_AFLHistory";

     ((EnovigatorNode)node).setStringValue("V_operation", ((EnovigatorNode)node).getName());
     // nlssimple and the user label both map to the user label; every other value becomes the
     // system label.
     if ( ((EnovigatorNode)node).getValue("V_hist_type").equals("nlssimple")
            || ((EnovigatorNode)node).getValue("V_hist_type").equals(nlsuser) ) {
        ((EnovigatorNode)node).setStringValue("V_hist_type", nlsuser);
     } else {
     	((EnovigatorNode)node).setStringValue("V_hist_type", nlssystem);
     }

     Node histNode = ((EnovigatorNode)node).getNode();

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLHistory";
     xNode.Type = "ENOVIA_AFLHistory";

     Node nodes[] = new Node[1];
     nodes[0] = histNode;
     xNode.Nodes = nodes;

     mainIdentityCard.InitiliazeDefaultIdentityCard( "write", xNode, type, creationModel, creationModel, "CATVpmVDAUpdate", creationModel );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title") );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "NULL_VIEW");
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     repaint();

   }//END SetHistoryView


  /**
   * Set the node's view of a new link. The user chooses between linking a new or an existing work item.
   * @param node ECRTreeNode
   */
  private void setNewLinkView(ECRTreeNode node) {
    // Prepares a new link: both link combos are filled, then a modal three-button choice sets the
    // mode. Choice 1 (existing action) enables the search button and makes saveLink call
    // saveExistingLink; choice 0 and the third choice leave search disabled, and the view is built
    // in each case.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setNewLinkView() ++++++++++", 5);


    CurrentView = "LINK_NEW_VIEW";

    getLinkWiTypes ();
     getLinkTypes();   
    int selectInt = CATJOvalButtonPane.createCATJOvalButtonPanel( this,
                                                                  new String[]{ EnoviaLanguage.ECRRB.getString ("newLinkNewAction"),
                                                                                EnoviaLanguage.ECRRB.getString ("newLinkExistingAction"),
                                                                                EnoviaLanguage.ECRRB.getString ("newLinkCancel") },
                                                                  0,
                                                                  0,
                                                                  0,
                                                                  null,
                                                                  EnoviaLanguage.ECRRB.getString ("newLinkSelect"),
                                                                  null );

    bLinkQueryFD.setEnabled(selectInt == 1);
    linkfromexistingWi = (selectInt == 1);
    // The selected work item alias is converted to its entity and refreshCustoView builds a create
    // view for it; in LINK_NEW_VIEW that disables bSaveLP and hands it to the view.
    String currentWI = (String)cbWorkItemLinkFD.getSelectedItem();
    String internalALL = "";
    refreshCustoView(Utilities.aliasToEntity(typesTable,currentWI) ,"ENOVIA_ECR", CurrentView );

     // With no link types for the parent, a status warning is sent but the link card is still
     // shown.
     if ( cbLinkFD.getItemCount() < 1 )
		fireECRStatus( new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString ("NoLinkWarning")) );

     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "LINK_CREATE_VIEW");
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "LINK_VIEW");
     repaint();
  }

  /**
   * Set the node's view of an existing link.
   * The properties panel is configured in modify mode i.e. the widget editability is set to true.
   * @param node ECRTreeNode
   */
  private void setOldLinkView(ECRTreeNode node) {
    // Shows an existing link in write mode in the main identity card; its Node Type is set to
    // ENOVIA_AFLLink, and the title comes from the node two levels up.
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setOldLinkView() ++++++++++", 5);
     CurrentView = "LINK_OLD_VIEW";
     Vector type = new Vector();
     type.addElement("ENOVIA_AFLLink");
     Node linkNode = ((EnovigatorNode)node).getNode();
     linkNode.Type = "ENOVIA_AFLLink";

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLLink";
     xNode.Type = "ENOVIA_AFLLink";

     Node nodes[] = new Node[1];
     nodes[0] = linkNode;
     xNode.Nodes = nodes;

     mainIdentityCard.InitiliazeDefaultIdentityCard( "write", xNode, type, "ENOVIA_AFLLink", "ENOVIA_AFLLink", "CATVpmVDAUpdate", "ENOVIA_AFLLink" );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     myViewAttribut = mainIdentityCard.getAttributesView();

     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "LINK_VIEW");
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     repaint();
  }

  /**
   * Set the node's attachement view.
   * The identity card is opened in read mode when modattview is set, in write mode otherwise.
   * @param node ECRTreeNode
   */
  private void setAttachView(ECRTreeNode node) {
    ECRNtbkTrace.println ("++++++++++  ECRNtbkView:  setAttachView() ++++++++++", 5);
    ECRNtbkTrace.println ("[ECRNtbkView:**************UPDATEATTACHMENT**************]");
    // Read mode uses the ATT_MOD_VIEW card (Edit only), write mode ATT_VIEW (OK and Cancel).
    if( modattview == true)
    {
      CurrentView = "ATT_MOD_VIEW";
    }
    else
    {
      CurrentView = "ATT_VIEW";
    }

    // Counts V_type attributes; exactly two counts as a duplicate, which is dropped by rebuilding
    // the list one element shorter.
    int att_count = 0;

    Node attachNode =  ((EnovigatorNode)node).getNode();

    int length = attachNode.AttributeList.length;

    for (int i1=0; i1 < length; i1++)
	{
	    if(attachNode.AttributeList[i1].Name.equals("V_type"))
	    {
	       att_count = att_count + 1;
	    }
	}

	// a duplicated V_type attribute is kept only once
	int new_length = length;
        if (att_count == 2)
           new_length = length - 1;

    ProductAttribute new_attrList[] = new ProductAttribute[new_length];

        // Copies every attribute but the second V_type: V_name, V_type, V_desc, V_type becomes
        // V_name, V_type, V_desc. The flag records that the first V_type was already kept.
        if(att_count == 2)
        {
            int flag = 0;
            int i4 = 0;
          for (int i3=0; i3 < length; i3++)
            {
              if(attachNode.AttributeList[i3].Name.equals("V_type"))
              {
                if(flag == 0)
                {
                  flag = 1;
                new_attrList[i4] = attachNode.AttributeList[i3];
                  i4 = i4 + 1;
                }
              }
              else
              {
                  new_attrList[i4] = attachNode.AttributeList[i3];
                  i4 = i4 + 1;
              }
            }
            // The trimmed list goes back into the tree node through setNode.
            attachNode.AttributeList = new_attrList;
            ((VpmCorbaNode)node).setNode(attachNode);
        }

        // V_type is shown as its alias, converted by Utilities.toAliases.
        String[] typeArray = new String[1];
        typeArray[0] = ((EnovigatorNode)node).getValue("V_type");
	    ((EnovigatorNode)node).setStringValue("V_type",Utilities.toAliases(typeArray)[0].getAlias());

     Vector type = new Vector();
     type.addElement("ENOVIA_AFLAttachement");
     Node attNode = ((EnovigatorNode)node).getNode();
     attNode.Type = "ENOVIA_AFLAttachement";

     XNode xNode = new XNode();
     xNode.Name = "ENOVIA_AFLAttachement";
     xNode.Type = "ENOVIA_AFLAttachement";

     Node nodes[] = new Node[1];
     nodes[0] = attNode;
     xNode.Nodes = nodes;
   // Read mode unless modattview has been cleared by an Edit action.
   String identCard="read";
   if(modattview == false)
        identCard="write";
     mainIdentityCard.InitiliazeDefaultIdentityCard( identCard, xNode, type, "ENOVIA_AFLAttachement", "ENOVIA_AFLAttachement", "CATVpmVDAUpdate", "ENOVIA_AFLAttachement"  );
     // Tabs not wanted for attachments are removed by their localized titles.
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title") );
     mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title") );
     mainIdentityCard.getAttributesView().setVisibleToolBar(false);
     myViewAttribut = mainIdentityCard.getAttributesView();
     // V_name stays read only even in write mode.
     myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name",false);

     nodePanelSP.setViewportView(mainIdentityCard.getUI());
     ((CardLayout)focalPanel.getLayout()).show(focalPanel, "NULL_VIEW");
     setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)node).getParent().getParent(),
                false, true);
     ((CardLayout)this.getLayout()).show (this, "DATA_VIEW");
     if( modattview == true)
        ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "ATT_MOD_VIEW");
     else
       ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "ATT_VIEW");

     repaint();
  }



    /**
     * This function sets the view if current node is an affected object directly.
     */
    private void setAffectView(ECRTreeNode ecrTN)
    {
    	// Shows an affected object in the main identity card with the same steps as setAttachView,
    	// using the modaffobjview switch, the APLECO environment and the AFF_CREATE_VIEW focal
    	// card.
    	setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)ecrTN).getParent().getParent(), false, true) ;
    	
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setAffectView() ++++++++++", 5) ;
 

		if ( modaffobjview )
			CurrentView = "AFF_OBJ_MOD_VIEW" ;
		else
			CurrentView = "AFF_OBJ_VIEW" ;
 

		ECRNtbkTrace.println("[ECRNtbkView:**************UPDATEAFFECTEDOBJECT**************]") ;

        // If the V_type attribute appears twice in the attribute list,
        // keep only the first one.
		
        Node vpmNode2 = ((EnovigatorNode)ecrTN).getNode() ; 
        int nLength = vpmNode2.AttributeList.length;
        int nVTypeCount = 0;
        for (int nIdx = 0; nIdx < nLength; nIdx++ )
        	if ( vpmNode2.AttributeList[nIdx].Name.equals("V_type"))
        		nVTypeCount++;

        int nLength2 = nLength;
        if (nVTypeCount == 2)
        	nLength2 = nLength -1;
        ProductAttribute[] vpmAttributes = new ProductAttribute[nLength2];
        // Example: five attributes with V_type at positions 1 and 3 become four, keeping the one
        // at position 1.
        if (nVTypeCount == 2) {
        	int nRemove = 0;
        	int nIdxClean = 0;
        	for (int nIdx = 0; nIdx < nLength; nIdx++ )
        	{   	
        		if (vpmNode2.AttributeList[nIdx].Name.equals("V_type"))
        		{
        			if (nRemove == 0)
        			{
        				nRemove = 1;
        				vpmAttributes[nIdxClean] = vpmNode2.AttributeList[nIdx];// only this is required.
            			nIdxClean++;
        			}
        		}
        		else
        		{
        			vpmAttributes[nIdxClean] = vpmNode2.AttributeList[nIdx];	
        			nIdxClean++;
        		}
        	}
        	vpmNode2.AttributeList = vpmAttributes;
        	((VpmCorbaNode)ecrTN).setNode(vpmNode2);
        }

		
		// Replace the V_type value by its alias.
		String[] strValue = new String[1];
		strValue[0] = ((EnovigatorNode)ecrTN).getValue("V_type");
		((EnovigatorNode)ecrTN).setStringValue("V_type",(Utilities.toAliases(strValue))[0].getAlias());
		
		Vector actionModelComponentNames = new Vector();
        actionModelComponentNames.addElement( ( (EnovigatorNode)ecrTN).getType());
		Node identityNode = ( (EnovigatorNode)ecrTN).getNode();
		String sDerivedType = ( (EnovigatorNode)ecrTN).getDerivedType();

		// Without a derived type, the default affected object type is used.
		if (sDerivedType == null || sDerivedType.equals("")) sDerivedType = "ENOVIA_CMAFFECTED_OBJECT";
		// The Node Type is set to the tree node's type, while the XNode carries the derived type.
		identityNode.Type = ( (EnovigatorNode)ecrTN).getType();

		XNode xnode = new XNode();
	    xnode.Name = sDerivedType;
	    xnode.Type = sDerivedType;
        // Environment is fixed to APLECO for affected objects, the same value
        // createXNodesForSheetRows gives affected object rows.
        xnode.Environment = "APLECO" ;
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = identityNode;
        
        String sMode = "read";
		if(modaffobjview == false)
			sMode = "write";
        
		mainIdentityCard.InitiliazeDefaultIdentityCard( sMode, xnode, actionModelComponentNames,
				sDerivedType, sDerivedType, "CATVpmVDAUpdate", sDerivedType);
		

				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "LCGraphCATlet.Title" ) );

		mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString
		("WhereUsedView"));

				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "WhereUsedView" ) );

				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "RelationCATlet.Title" ) );

	    mainIdentityCard.getAttributesView().setVisibleToolBar(false);
	    myViewAttribut = mainIdentityCard.getAttributesView();
	    // Make the V_name attribute of the affected object read only.
	    myViewAttribut.setEnabledAttribut(
				sDerivedType,"V_name",false);
	    

		nodePanelSP.setViewportView(mainIdentityCard.getUI());

		((CardLayout)focalPanel.getLayout()).show(focalPanel, "AFF_CREATE_VIEW");
	    ((CardLayout)this.getLayout()).show( this, "DATA_VIEW" );


		if ( modaffobjview ) {
			((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
		}
		else {
			((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
		}
		repaint();

    } // void setAffectView(.);



    /**
     * Builds the ECO data card. An ECO with a blank V_name is treated as new: the focal panel is
     * hidden, the type picker is shown only when several types exist, and the attribute view is
     * rebuilt for the first type. In both cases myViewAttribut goes into the node panel and the
     * ECO_VIEW buttons are shown.
     */
    private void setEcoView( ECRTreeNode ecrTN) 
	{
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setEcoView() ++++++++++", 5);
		
		// This panel only displays ECOs!
		boolean bFill = ( ((EnovigatorNode)ecrTN).getStringValue("V_name").trim().equals( "") ) ;

		CurrentView = "ECO_VIEW";

		
		// Fills cbType before its item count is read below.
		fillTypeList("ENOVIA_ECO") ;

  
		// A new ECO passes null, which empties name and version in the title.
		setFocalData( bFill ? null : ecrTN ) ;
		
		focalPanel.setVisible( ! bFill ) ;
        typePickListPanel.setVisible(false);

		// We are creating an ECO.
		if ( bFill ) {
			ECRNtbkTrace.println("ECRNtbkView:  setEcoView():  [**************NEWECO**************]");
			String sEcrName = "";
			String sEcoName = "";

			ECRNtbkTrace.println("The number of items in the pick list is " + cbType.getItemCount());
            
			// Only show the type pick list if there are multiple eco types.
			if (cbType.getItemCount() > 1) {
                typePickListPanel.setVisible(true);
				cbType.setSelectedIndex(0);
            }
			else
				typePickListPanel.setVisible(false);
				
			// The first item drives the view whether or not the picker is visible.
			String aliasType = (String)cbType.getItemAt(0);
			String entityType =  Utilities.aliasToEntity(ecoTypesTable, aliasType);
            // Refresh the custom view based on the new type.
			refreshCustoView(entityType, "ENOVIA_ECO", "ENOVIA_ECO");
			
		}
		
	 
		((CardLayout)this.getLayout()).show( this, "DATA_VIEW" );
		


	// For an existing ECO, myViewAttribut is whatever view was built last, since this method does
	// not rebuild it in that case.
	nodePanelSP.setViewportView(myViewAttribut);
	((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel,"ECO_VIEW");
	
	
		bCancelMP.setEnabled(true);
	

	    // Make the title contain the ECO name
	    Object[] mesTitleObjects = { EnoviaLanguage.ECRRB.getString("NtbkDataViewName"),bFill ? "(unsaved)"  : ((EnovigatorNode)ecrTN).getName() }; 
		// The title names the ECO, or says (unsaved) for a new one.
		this.setTitle( MessageFormat.format( EnoviaLanguage.ECRRB.getString("NtbkDataViewTitle"), mesTitleObjects ));
		repaint();
	}

	/**
	 * Opens the ECO create card: the panel is set up for ENOVIA_ECO with the create customization,
	 * given an attribute manager over its own view and model, and its Add button is disabled.
	 * ecrToEco is set true here and saveEco sets it back to false.
	 */
	private void setEcoFormView( ECRTreeNode ecrTN) 
	{
		ECRNtbkTrace.println( "++++++++++ ECRNtbkView:setEcoFormView() ++++++++++", 5 );

		
		this.setTitle("");
		ECRNtbkTrace.println( "************** CREATE mode **************" );
		

			String basicType = "ENOVIA_ECO";
			ECRNtbkTrace.println("+++++ basicType=" + basicType);
			((UEDialogPanel)eco_createView).createModePanel( null, new String[] {basicType}, "CATVpmVDACreate" );                                
			
		
		String[] initTypes = null;
		initTypes = new String[1];
                String sType = null;
				sType = "ENOVIA_ECO";				
            
		initTypes[0]  = sType;
		String sMode = "create";
		    AttributCustoView attCustoView = eco_createView.getAttCustoView();
		    AttributsCustoModel attCustoModel =  eco_createView.getAttCustoModel();
			eco_createView.setOurAttrManager (getOurAttributsManager(
					initTypes, sMode, attCustoView, attCustoModel ));			
			
		eco_createView.checkAndEnable();
		eco_createView.disableAddButton();
		eco_createView.ecrToEco = true;
		((CardLayout)this.getLayout()).show( this, "ECO_CREATE_VIEW" );			
		
		repaint();
	}
       
/*----------------------------------------------------------------------------- 
 * This function creates the View-Panel for sorting.
------------------------------------------------------------------------------- */
private JPanel createSortPanel(int NumPanels)
 {
	// Builds NumPanels sort rows in a one-column grid. Each row has a label, a combo filled from
	// the resources Combo_box.0 to Combo_box.N-1 where N is Combo_box.NumEntries, and an ascending
	// or descending radio pair. The combo and radio arrays are public fields replaced on each
	// call.
	JPanel pMainSortPanel = new JPanel();
	JPanel[] SortPanels = new JPanel[NumPanels];
	pMainSortPanel.setLayout(new GridLayout(NumPanels,1));
	  
	CBox = new JComboBox[NumPanels];
	
	GRascRadios = new JRadioButton[NumPanels];
	
	GRdescRadios = new JRadioButton[NumPanels];

	for (int i=0 ; i<NumPanels ; i++)
	{
//	making the combo_box 
	CBox[i] = new JComboBox();
	// Integer.parseInt throws NumberFormatException if the resource is not a whole number.
	int Ne = Integer.parseInt(EnoviaLanguage.ECRRB.getString("Combo_box.NumEntries"));
	for(int j=0 ; j<Ne ; j++)
	{
		CBox[i].addItem(EnoviaLanguage.ECRRB.getString("Combo_box."+j));
	}
		
//	making the radio-Buttons
	GRascRadios[i] = new JRadioButton(EnoviaLanguage.ECRRB.getString("Ascending"),true);
	GRdescRadios[i] = new JRadioButton(EnoviaLanguage.ECRRB.getString("Descending"),false);
	
	// Add ActionListener to the radio-buttons
	GRascRadios[i].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
				{
				}
			});

		GRdescRadios[i].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
				{
				}
			});
// Add ActionListener to the JCombo_Box	
		CBox[i].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
				{
				}
			});
  
	JPanel SubPanel = new JPanel();
	SubPanel.setLayout(new GridLayout(2,1));
	
	SubPanel.add(GRascRadios[i]);
	SubPanel.add(GRdescRadios[i]);
	

	
	// The group makes ascending and descending exclusive; ascending starts selected.
	ButtonGroup bg = new ButtonGroup();
	bg.add(GRascRadios[i]);
	bg.add(GRdescRadios[i]);
	
	
   SortPanels[i] = new JPanel();
   SortPanels[i].setLayout(new GridBagLayout()); 
   GridBagConstraints gbc = new GridBagConstraints();
 
   int y = i;

   gbc.gridx = 0;
   gbc.gridy = i;
   gbc.gridwidth = 1;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   String Combo_labels;
   // Example with three rows: SortBy, ThenBy, ThenBy.
   Combo_labels = y==0 ? ecoSortBy : ecoThenBy;
   SortPanels[i].add(new JLabel(Combo_labels));
   
   gbc.gridx = 1;
   gbc.gridy = y;
   gbc.gridwidth = 1;
   gbc.weightx = 1.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   SortPanels[i].add(CBox[i],gbc);
   
   gbc.gridx = 2;
   gbc.gridy = y;
   gbc.gridwidth = 1;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   SortPanels[i].add(SubPanel,gbc);
   
   
   gbc.gridx = 0;
   gbc.gridy = y + 1;
   gbc.gridwidth = GridBagConstraints.REMAINDER;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.HORIZONTAL;
   gbc.insets = new Insets(5,0,5,0);
   SortPanels[i].add(new JSeparator(),gbc);
   
   
	pMainSortPanel.add(SortPanels[i]);
	}
   
	return pMainSortPanel;
}


    /**
     * Shows a sort panel in the GRAPH_VIEW card, with NumPanels rows from resources; OK returns to
     * the current tree node, and Cancel does the same unless the sub-model has no display node, in
     * which case an empty ECR node is shown.
     */
    public void setSortView(ECRTreeNode ecrTN)
	{
		
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setSortView() ++++++++++", 5);
		
		JPanel pMainSortPanel = new JPanel();
		JPanel pButtonsSort = new JPanel();
		JPanel pSeparator = new JPanel();
		
		int Numpanels = Integer.parseInt(EnoviaLanguage.ECRRB.getString("NumPanels"));
		JPanel pGridSortPanel = createSortPanel(Numpanels);
		
        SortOK = new CATJOvalButton(EnoviaLanguage.ECRRB.getString("Ok"));
        SortOK.addActionListener(new ActionListener()
    		{
                public void actionPerformed(ActionEvent e) 
    				{
                	setView(ECRCATlet.currentTreeNode);
                  }
                });
        
        pButtonsSort.add(SortOK);
 		
        SortCancel = new CATJOvalButton(EnoviaLanguage.ECRRB.getString("Cancel"));
        SortCancel.addActionListener(new ActionListener()
      	{
            public void actionPerformed(ActionEvent e) 
      				{
            	if(getSubModel().getDisplayNode() == null){
            		// An empty ECR node has a blank V_name, so setView opens the ECR create form
            		// for it when showProp allows.
            		ECRTreeNode ecrTN = new ECRTreeNode("ENOVIA_ECR"); 
                	setView(ecrTN);
            		}
            	else
           	  setView(ECRCATlet.currentTreeNode);
            	
                  }
                  });
      //**Add the button in the frame
          pButtonsSort.add(SortCancel);
          
		pMainSortPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,10,5);
		pMainSortPanel.add(pGridSortPanel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,10,5);
		pMainSortPanel.add(pButtonsSort, gbc);

		
	  ((CardLayout)this.getLayout()).show( this, "GRAPH_VIEW" );
	  graphPanelSP.setViewportView(pMainSortPanel);
	  repaint();
								
	  String stitle = EnoviaLanguage.ECRRB.getString("SortTitle");
	  setTitle(stitle);
	}

    
 
	/**
	 * Sets the cursor on a container tree breadth-first: containers are queued and handled in
	 * order, visible children that are containers are queued, visible children that are not get
	 * the cursor at once, and invisible children are skipped with their subtrees.
	 */
	private void setRecCursor(Cursor cur,Container cont) 
	{ 
	   Vector conts = new Vector(18);
	   Container next;
	   Component[] comps;

	   conts.addElement(cont);
	   do 
		{
		   next = (Container) conts.elementAt(0);
		   conts.removeElementAt(0);
		   next.setCursor(cur);
		   comps = next.getComponents();

		   if(comps != null)
		   {
		   for(int i = 0; i < comps.length; ++i) 
		   {
			   if (comps[i].isVisible())
				   if (comps[i] instanceof Container)
				   	conts.addElement(comps[i]);
				else
				   comps[i].setCursor(cur);
		   }
		   }
	   } while(conts.size() > 0);
	   
	}
	
	

	/**
	 * Opens an ECR. A blank V_name without a copy in progress opens the create form. Otherwise an
	 * Add press or a copy shows the create card, an Edit press shows the modify card, and any
	 * other case rebuilds the browse identity card. Button states of the create and modify panels
	 * are then reset, except in the add or copy case when getResetFlag returns false.
	 */
	private void setECRFormView( ECRTreeNode ecrTN )
	{
		ECRNtbkTrace.println( "++++++++++ ECRNtbkView:setECRFormView() ++++++++++", 5 );

		// Create mode when the ECR has no name yet and is not a copy.
		boolean bCreateOK = ( ((EnovigatorNode)ecrTN).getStringValue("V_name").trim().equals( "") && !isCopy) ;

		//
		//  Get rid of the notebook title if present.
		//
		this.setTitle("");

		if ( bCreateOK )
		{
		ECRNtbkTrace.println( "************** CREATE mode **************" );
                String sType = "ENOVIA_ECR";	
		ECRNtbkTrace.println("+++++ basicType=" + sType);
		((UEDialogPanel)createView).createModePanel( null, new String[] {sType}, "CATVpmVDACreate" );                                

		// Create mode uses the ECR base type; the panel gets a manager over its own view and model
		// and keeps its Add button enabled, which the ECO form disables.
		String[] initTypes = new String[1];		

		initTypes[0]  = sType;
		String sMode = "create";
		    AttributCustoView attCustoView = createView.getAttCustoView();		        
		    AttributsCustoModel attCustoModel = createView.getAttCustoModel();
		    createView.setOurAttrManager (getOurAttributsManager(
				    initTypes, sMode, attCustoView, attCustoModel));
			

		createView.checkAndEnable();
		createView.enableAddButton();
		((CardLayout)this.getLayout()).show( this, "CREATE_VIEW" );

			repaint();
		}
		else
		{
		ECRNtbkTrace.println( "************** BROWSE/MODIFY mode **************" );

                // Predefined cursor 0 is Cursor.DEFAULT_CURSOR, applied to this view and its
                // visible children.
                setRecCursor(Cursor.getPredefinedCursor(0), (Container)this);

		Vector vAffObjType = new Vector();
		String sTypeECR = "ENOVIA_ECR";
		vAffObjType.addElement( sTypeECR );	
		
		Node vpmNode3 = ((EnovigatorNode)ecrTN).getNode() ; 
		prevFormViewNode = vpmNode3;
		String sDerivedType = ( (EnovigatorNode)ecrTN).getDerivedType();
		// Without a derived type, the default ECR type is used.
		if (sDerivedType == null || sDerivedType.equals("")) sDerivedType = "ENOVIA_ECR";
		ECRNtbkTrace.println("********Derived Type of Node:"+sDerivedType+"***********");
        XNode xnode = new XNode();
		
		
		xnode.Name = sDerivedType;
		xnode.Type = sDerivedType;
		
		// xnodeEnv only gets a resource default here; the XNode takes its environment from the
		// node's own Environment value.
		if (xnodeEnv == null || xnodeEnv.equals(""))
		{
			ECRNtbkTrace.println("MAP::::::xnodeEnv is null || xnodeEnv = \'\'");
			xnodeEnv = EnoviaLanguage.ECRRB.getString("ECOEnv");
		}
		xnode.Environment = ((EnovigatorNode) ecrTN).getValue("Environment");
			ECRNtbkTrace.println("+++++ xnode.Environment="+xnode.Environment);
						
        xnode.Nodes = new Node[1] ;
        xnode.Nodes[0] = vpmNode3 ;
        
        boolean mustRefreshButtons = true;
        if( ! createView.wasAddButtonPressed() && ! isCopy )
        {
        // An Edit press keeps the modify panel as it is; only the browse case rebuilds the panel
        // and card.
        if (modifyView.wasEditButtonPressed()) {
			ECRNtbkTrace.println( "+++++ Show MODIFY mode panel"); 
			((CardLayout)this.getLayout()).show( this, "MODIFY_VIEW" );
        }
        else {
			ECRNtbkTrace.println( "+++++ Show BROWSE mode panel");
			if(!(modifyView == null) && !(xnode == null))
			{
				modifyView.setUEXNode(xnode);
				modifyView.afterExecute();
			}
			
			// The selected tab title is saved before the identity card is rebuilt and reselected
			// afterwards by restoreTabView.
			saveCurrentTabName(true);
			recreateCurrentFormView();
			((IdentityCardMain2) mainIdentityCard2).InitializeIdentityCard(
					modifyView, //UnifiedEnvironment
					xnode, //origin node
					sDerivedType, //default type
					"CATVpmVDABrowse", //customization
					sDerivedType //instance name
					);
			
			// A released ECR cannot be edited.
			ECRTreeNode tmpNode = new ECRTreeNode(xnode.Nodes[0]);
			// An exact TRUE in C508_isReleased disables Edit on the new panel.
			if(((EnovigatorNode) tmpNode).getStringValue("C508_isReleased").equals("TRUE"))
			{
				modifyView.disableEditButton();
			}
			
    	// Remove the tabs that are not needed here.
			((IdentityCardMain2) mainIdentityCard2).removeTab("Where Used");
			((IdentityCardMain2) mainIdentityCard2).removeTab("Configuration");
			((IdentityCardMain2) mainIdentityCard2).removeTab("Documents");
				((IdentityCardMain2) mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString(  "ExtensionsTab.Title" ) );
				((IdentityCardMain2) mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString(  "RelationCATlet.Title" ) );
			// Reselects the saved tab after the tabs are removed, so a saved title that was
			// removed leaves the default selection.
			restoreTabView(true);
			((CardLayout)this.getLayout()).show( this, "ID_CARD" );		
			// Normal titles again once the browse card is built.
			ECRUEDialogPanel.setBlankTitle = false;
			
        }
        }
        else	{
			ECRNtbkTrace.println( "+++++ ECRNtbkView:setECRFormView():Add Mode/Copy +++++" );
        	// Copy: the create panel is built from the copied XNode, typed with its derived type,
        	// filled with its attributes and given a fresh attribute manager; Add is disabled and
        	// ecrCopy is set.
        	if(isCopy == true)
         	{	
        		String sType = "ENOVIA_ECR";
        		((UEDialogPanel)createView).createModePanel(xnode, new String[]{sType}, "CATVpmVDACreate");
        		createView.setEcrType(sDerivedType);
        		createView.fillAttrView(xnode);
        		createView.checkAndEnable();
        		String[] initTypes = new String[1];
        		initTypes[0] = sType;
        		String sMode = "create";
        		AttributCustoView attCustoView = createView.getAttCustoView();
        		AttributsCustoModel attCustoModel  = createView.getAttCustoModel();
        		createView.setOurAttrManager (getOurAttributsManager(
        				initTypes, sMode, attCustoView, attCustoModel));
        		createView.disableAddButton();
        		createView.ecrCopy = true;
                   	}
        		((CardLayout)this.getLayout()).show( this, "CREATE_VIEW" );
                        // Decides whether the buttons are reset below.
                        mustRefreshButtons = getResetFlag();	
        	
     	}
        repaint();
        
        if( mustRefreshButtons )
        {
           createView.resetButtons();
           modifyView.resetButtons();
        }
	}	
	} 

    /**
     * Opens an action item. A blank V_name shows the insert card, set up for ENOVIA_AFLAction with
     * the default action type on both the create and existing panels. Otherwise an Add press on
     * either panel shows the insert card, an Edit press shows the modify card, and any other case
     * rebuilds the browse identity card for the action.
     */
    private void setActionItemView (ECRTreeNode treeNode_i){

        ECRNtbkTrace.println("++++++++++ ECRNtbkView:setActionItemView() ++++++++++",5);
        boolean createMode = ((EnovigatorNode)treeNode_i).getStringValue("V_name").trim().equals("");
        this.setTitle("");

        if (createMode){
            ECRNtbkTrace.println("************** CREATE mode **************");
            Vector vTypes = new Vector();
            vTypes.insertElementAt("ENOVIA_AFLAction", 0);
            ((InsertDefaultPanel)wi_insertView).addInsertType("ENOVIA_AFLAction", vTypes);
            ((InsertDefaultPanel)wi_insertView).start();
            wi_insertView.initTab();

            getActionTypes();
            String ecrTypeString = EnoviaLanguage.ECRRB.getString("DefaultActionType");
            // DefaultActionType is an alias; actionTypesTable, filled by getActionTypes just
            // above, turns it into the entity type.
            ecrTypeString = Utilities.aliasToEntity(actionTypesTable, ecrTypeString);
            ECRNtbkTrace.println("+++++ Default action type is set to:"+ecrTypeString);
            wi_createView.setEcrType(ecrTypeString);            
            wi_createView.checkAndEnable();
            wi_existView.setEcrType(ecrTypeString);            
            wi_existView.checkAndEnable();
            wi_existView.initView();

            String[] typesToCreate = {"ENOVIA_AFLAction"};
            String strMode = "create";
            AttributCustoView attCustoView = wi_createView.getAttCustoView();
            AttributsCustoModel attCustoModel = wi_createView.getAttCustoModel();

            wi_createView.setOurAttrManager(getOurAttributsManager(typesToCreate, strMode,attCustoView,attCustoModel));
            // Both panels get managers built over wi_createView's attribute view and model.
            wi_existView.setOurAttrManager(getOurAttributsManager(typesToCreate, strMode,attCustoView,attCustoModel));
            ((CardLayout)getLayout()).show(this, "WI_INSERT_VIEW");
            this.repaint();
            
        }else {
            ECRNtbkTrace.println("************** BROWSE/MODIFY mode **************");
            Vector vTypes = new Vector();
            vTypes.addElement("ENOVIA_AFLAction");
            Node node_l = ((EnovigatorNode)treeNode_i).getNode();
            // Kept so a modify cancel can rebuild the view.
            wi_prevFormViewNode = node_l;
            String strDerivedType = ((EnovigatorNode)treeNode_i).getDerivedType();
            if (strDerivedType == null || strDerivedType.equals("")){
                strDerivedType = "ENOVIA_AFLAction";
            }
            ECRNtbkTrace.println("********Derived Type of Node:"+strDerivedType+"***********");
            XNode xnode_l = new XNode();
            xnode_l.Name = strDerivedType;
            xnode_l.Type = strDerivedType;
            // wi_xnodeEnv only gets a resource default here; the XNode uses the node's own
            // Environment value.
            if (wi_xnodeEnv == null || wi_xnodeEnv.equals("")){
                wi_xnodeEnv = EnoviaLanguage.ECRRB.getString("ActionEnv");
            }
            xnode_l.Environment = ((EnovigatorNode)treeNode_i).getValue("Environment");            
            ECRNtbkTrace.println("+++++ xnode.Environment="+xnode_l.Environment);
            xnode_l.Nodes = new Node[1];
            xnode_l.Nodes[0] = node_l;
            boolean resetCreateViews = true;

            if (wi_createView.wasAddButtonPressed() || wi_existView.wasAddButtonPressed()){
                ECRNtbkTrace.println("+++++ ECRNtbkView:setActionItemView():Add Mode +++++");
                ((CardLayout)getLayout()).show(this, "WI_INSERT_VIEW");
                resetCreateViews = wi_getResetFlag();
            }
            else if (wi_modifyView.wasEditButtonPressed()){                        
                ECRNtbkTrace.println("+++++ Show MODIFY mode panel");
                ((CardLayout)getLayout()).show(this, "WI_MODIFY_VIEW");

            }else{                                
                ECRNtbkTrace.println("+++++ Show BROWSE mode panel");
                wi_recreateCurrentFormView();

                ((IdentityCardMain2)wi_mainIdentityCard2).InitializeIdentityCard(wi_modifyView, xnode_l, strDerivedType, "CATVpmVDABrowse", strDerivedType);
                WITreeNode cmNode = new WITreeNode(xnode_l.Nodes[0]);
                // C508_isCompleted equal to TRUE in any letter case disables Edit for completed
                // actions.
                if (((EnovigatorNode)cmNode).getStringValue("C508_isCompleted").equalsIgnoreCase("TRUE")){
                    ECRNtbkTrace.println("+++++ ECONtbkView:setActionItemView(): The action is completed +++++");
                    wi_modifyView.disableEditButton();
                }
                
                //Removing the tabs
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Where Used");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Configuration");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab("Documents");
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
                ((IdentityCardMain2)wi_mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
                ((CardLayout)getLayout()).show(this, "WI_ID_CARD");
                // Normal titles again once the browse card is built.
                ECRUEDialogPanel.setBlankTitle = false;

            }
            this.repaint();
            
            //For resetting buttons in the panels that are getting instantiated.
            if (resetCreateViews){
                // The reset runs for browse and edit, and for add only when wi_getResetFlag
                // returns true.
                wi_createView.resetButtons();
                wi_existView.resetButtons();
                wi_modifyView.resetButtons();
            }
        }                

    }
    /**
     * Fills the sheet type combo once, with AllEcrType first and the aliases of typesTable after
     * it, requesting the types when the table is empty; CurrentView is ECR_VIEW just during that
     * request. doSheetViewRefresh stays false throughout, so the first item's selection only
     * updates savedSheetType and fires no prompt.
     */
    private void setSheetViewTypes () {
    	ECRNtbkTrace.println("+++++ ECRNtbkView:setSheetViewTypes() +++++",5);
    	doSheetViewRefresh = false ;
    	if (cbSheetType.getItemCount() == 0) {
    		if(typesTable.isEmpty()){
    			String prev=CurrentView;
    			CurrentView="ECR_VIEW";
    			fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "getWiTypes", ""));
    			CurrentView=prev;

    		}
    		cbSheetType.addItem(AllEcrType);
    		Enumeration e1 = typesTable.elements();
    		while(e1.hasMoreElements()){
    			cbSheetType.addItem(e1.nextElement());			        	 
        	} 
    	}
    	// Selects the first item if nothing is selected, which sets savedSheetType through the
    	// item listener.
    	if (cbSheetType.getSelectedIndex() == -1) cbSheetType.setSelectedIndex(0);		
    	doSheetViewRefresh = true ;
    }
    
    /**
     * This function is used to show Sheet View data in case the selected
     * node is a folder.
     * @param  ecrNode_i  The folder node to show in the Sheet View panel
     */
    private void setSheetView (ECRTreeNode ecrNode_i) {
        // Shows a folder as rows in the sheet card. The title adds the folder's label from
        // getDescriptiveTypeOfNode; rows come from createXNodesForSheetRows, and a null result
        // clears the table and disables Edit. History rows get V_operation and V_hist_type
        // rewritten as in setHistoryView, and the first row is selected.
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setSheetView ++++++++++",5);
        this.setTitle(EnoviaLanguage.ECRRB.getString("SheetViewDataName")+" "+ getDescriptiveTypeOfNode(ecrNode_i));
        
        XNode[] sheetXNodes = createXNodesForSheetRows (ecrNode_i);
        ECRNtbkTrace.println("============== Begin Dumping sheetXNodes =============");
        if (sheetXNodes != null) Utilities.DumpXnodeSeq(sheetXNodes, "......... before adding to SheetView ........");
        ECRNtbkTrace.println("============== End Dumping sheetXNodes =============");
           
        if (sheetXNodes == null) {
            sheetView.clear();
            editRowButton.setEnabled(false);
        }else {
            sheetView.clear();
            editRowButton.setEnabled(true);    
    	// Testing the first row is enough because createXNodesForSheetRows gives all rows of one
    	// folder the same Type.
    	if (sheetXNodes[0].Type.equals("ENOVIA_AFLHistory")){ 
    		for (int i=0;i<sheetXNodes.length;i++){
    			EnovigatorNode histObj  = new ECRTreeNode(sheetXNodes[i].Nodes[0]);
    			histObj.setStringValue("V_operation",histObj.getName());
    			// Same mapping as setHistoryView: nlssimple or the user label gives the user
    			// label, other values the system label.
    			if (!histObj.getValue("V_hist_type").equals("nlssimple") && !histObj.getValue("V_hist_type").equals(nlsuser) ){
    				histObj.setStringValue("V_hist_type",nlssystem);
        		 
    			}
    			else{
    				histObj.setStringValue("V_hist_type",nlsuser);
    			}
    		 
        		 sheetXNodes[i].Nodes[0] = histObj.getNode();
        	 }   
        	}
            sheetView.add(sheetXNodes);
            // Row 0 is selected so Edit has a row to act on at once.
            sheetView.setRowSelectionInterval(0,0);
        }
        ((CardLayout)getLayout()).show(this, "SHEET_VIEW");
        this.repaint();
    }
    /**
     * Shows the clear card and stores the catlet and its tree view, which the clear OK handler
     * needs; call this before that handler runs.
     */
    public void setClearView(ECRCATlet catlet_i) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setClearView ++++++++++",5);
        
        this.catlet = catlet_i;
        tView = (ECRTreeView)(catlet.getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRTreeView"));
        this.setTitle(EnoviaLanguage.ECRRB.getString("clearTitle"));
        ((CardLayout)getLayout()).show(this, "CLEAR_VIEW");
        this.repaint();
    }   

    /**
     * Get the descriptive title for a node.  The title is displayed in the view panel
     * when a folder or the main ECR is selected.
     * @param nodeToShow_i Node which defines the descriptive title
     */
    private String getDescriptiveTypeOfNode (ECRTreeNode nodeToShow_i) {
        // Localized label for a folder type, or "" for any other type.
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  getDescriptiveTypeOfNode ++++++++++",5);
        String viewTypeString = "";
        if (nodeToShow_i.getType().equals("ECR_AFF_OBJ_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("AffectedObjects");
        }else if (nodeToShow_i.getType().equals("ECR_DELIV_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Deliverable");
        }else if (nodeToShow_i.getType().equals("ECR_ATTACH_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Attachments");
        }else if (nodeToShow_i.getType().equals("ECR_HISTORY_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("History");
        }else if (nodeToShow_i.getType().equals("ECR_TREE_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("RootNodeName");
        }else if (nodeToShow_i.getType().equals("ECR_LINK_ROOT")){
        	viewTypeString = EnoviaLanguage.ECRRB.getString("Link");
        }
        return viewTypeString;
    }
    
    /**
     * Finds the child of ECRCATlet.currentTreeNode whose Node UUID, as a string from
     * UUIDObject.seqToString, equals that of the row's first Node; the first match wins, and null
     * means no child matched.
     */
    private ECRTreeNode getSelectedChildOfCurrentTreeNode(XNode node_i){
    	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  getSelectedChildOfCurrentTreeNode ++++++++++",5);
        String uuidString = new String(UUIDObject.seqToString(node_i.Nodes[0].UUID));
    	for (int i = 0; i< (((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildCount();i++){
    		byte[] byteArray = null ;
    		byteArray = ((ECRTreeNode)(((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildAt(i)).getNode().UUID;
			String uuidStringOfCurrentChild =  new String(UUIDObject.seqToString(byteArray));
			if (uuidString.equals(uuidStringOfCurrentChild)){
			    System.out.println("The UUIDs matched!");
			    return (ECRTreeNode)(((DefaultMutableTreeNode)ECRCATlet.currentTreeNode)).getChildAt(i);
			}

		}
		return null;
    }
    
    /**
     * This function creates the XNodes that need to be shown as rows in the
     * sheet view.  The XNode structures are populated with the children of the
     * given folder node
     * @param currentNode_i The current folder node
     */
    private XNode[] createXNodesForSheetRows (ECRTreeNode currentNode_i) {
        // Turns a folder's children into XNodes with one Node each. Each child of the affected,
        // deliverable, attachment, history and link folders is used with a fixed Type and
        // environment; under the tree root only children whose DerivedType equals savedSheetType
        // are kept, unless it is AllEcrType. Returns null for a null node, a node without a Node,
        // no children or no root match, and an empty array for a folder of another type.
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  createXNodesForSheetRows ++++++++++",5);
        if (currentNode_i == null) return null;
        if (((EnovigatorNode)currentNode_i).getNode() == null) return null;
        int numberOfChildren_l = (((DefaultMutableTreeNode)currentNode_i)).getChildCount();
        if (numberOfChildren_l < 1) return null;
        XNode[] xnodeSeqToAdd_l = new XNode[numberOfChildren_l];
        boolean createXnodes_l = true;
        String envString = "ACTION";
        Node curentChild = null;
        if (((EnovigatorNode)currentNode_i).getType().equals("ECR_AFF_OBJ_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_CMAFFECTED_OBJECT";
                xnodeSeqToAdd_l[i].Environment = "APLECO";
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_DELIV_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLAction";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_ATTACH_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLAttachement";
                xnodeSeqToAdd_l[i].Environment = envString ;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_HISTORY_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLHistory";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_TREE_ROOT")){
            // Example: three root children with DerivedType X, Y, X and savedSheetType X fill
            // slots 0 and 2 and leave slot 1 null; the squeeze below returns two XNodes.
            int totalMatchFound = 0;
        	for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                if (savedSheetType.equals(AllEcrType)){
                    xnodeSeqToAdd_l[i] = new XNode();
                    xnodeSeqToAdd_l[i].Type = "ENOVIA_ECR";
                    xnodeSeqToAdd_l[i].Environment = "APLECO";
                    xnodeSeqToAdd_l[i].Nodes = new Node[1];
                    xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
                    totalMatchFound++;
                }else{
                    if (curentChild.DerivedType.equals(savedSheetType)){
                        xnodeSeqToAdd_l[i] = new XNode();
                        xnodeSeqToAdd_l[i].Type = "ENOVIA_ECR";
                        xnodeSeqToAdd_l[i].Environment = "APLECO";
                        xnodeSeqToAdd_l[i].Nodes = new Node[1];
                        xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
                        totalMatchFound++;
                    }
                }
            }
            if (totalMatchFound == 0) createXnodes_l = false;
        } else if (((EnovigatorNode)currentNode_i).getType().equals("ECR_LINK_ROOT")){
            for (int i=0; i<numberOfChildren_l; i++){
                curentChild = ((ECRTreeNode)(((DefaultMutableTreeNode)currentNode_i)).getChildAt(i)).getNode();
                xnodeSeqToAdd_l[i] = new XNode();
                xnodeSeqToAdd_l[i].Type = "ENOVIA_AFLLink";
                xnodeSeqToAdd_l[i].Environment = envString;
                xnodeSeqToAdd_l[i].Nodes = new Node[1];
                xnodeSeqToAdd_l[i].Nodes[0] = curentChild ;
            }
        }
        // Null slots left by the root filter are dropped while the order is kept.
        if (createXnodes_l) {
            Vector vectorForXnodes = new Vector();
            for (int i=0; i<xnodeSeqToAdd_l.length; i++){
                if (xnodeSeqToAdd_l[i] != null) vectorForXnodes.addElement(xnodeSeqToAdd_l[i]);
            }
            XNode[] finalArray = new XNode[vectorForXnodes.size()];
            for (int i=0;i<vectorForXnodes.size(); i++){
                finalArray[i] = (XNode)vectorForXnodes.elementAt(i);
            }                
            return finalArray;
        }else {
            return null;
        }
    }
    
    /**
     * Handles the mousePressed event: a double click triggers the editRowButton.
     * @param e the mouse event
     */
    public void mousePressed(MouseEvent e) {
    	// Two or more clicks click editRowButton; single clicks are ignored. The listener sits on
    	// both the sheet table and the clear view.
    	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  mousePressed ++++++++++",5);
        if (e.getClickCount() < 2 ) return;
        editRowButton.doClick();
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked (MouseEvent e) {}

    /**
     * Show the title of the view component.  The associated ECR name and the ECR type
     * are shown in the view component name.
     * @param currentECRNode_i Currently selected node
     */
    private void setTitleforNtbk(ECRTreeNode currentECRNode_i,boolean isNotSaved_i, boolean titleSwitch) {
    // Sets the data card title from an ECR node: the attributes named by TitleAttri1 and
    // TitleAttri2 in ECRConstants, labelled by their aliases, with the first value converted by
    // VPMNLSUtils and the second looked up as a key in the ECR bundle, followed by the type alias.
    // When isNotSaved_i is true the title says (unsaved) instead.
    String title1="";
    String title2="";
	String ATTRI_TYPE_1 = "";
	String ATTRI_TYPE_2 = "";
	String ATTRI_TITLE_1 = "";
	String ATTRI_TITLE_2 = "";
	String attrValue1="";
	String attrValue2="";
	
 	ATTRI_TYPE_1 = ECRConstants.getString("TitleAttri1");
 	ATTRI_TYPE_2 = ECRConstants.getString("TitleAttri2");
	// getAlias returns "" for an attribute unknown to the attribute model, which leaves the label
	// empty.
	ATTRI_TITLE_1 = getAlias(ATTRI_TYPE_1 , "ENOVIA_ECR");
	ATTRI_TITLE_2 = getAlias(ATTRI_TYPE_2 , "ENOVIA_ECR");
	
	String dataToDisplay = "";
	attrValue1 = ((EnovigatorNode)currentECRNode_i).getValue(ECRConstants.getString("TitleAttri1"));

    dataToDisplay = ATTRI_TITLE_1 +" : "+ VPMNLSUtils.getExternalValue(attrValue1, "ENOVLabelsCommon");
    title1 = dataToDisplay;
    
    dataToDisplay = "";
    attrValue2 = ((EnovigatorNode)currentECRNode_i).getValue(ECRConstants.getString("TitleAttri2"));     
    dataToDisplay = ATTRI_TITLE_2 +" : "+EnoviaLanguage.ECRRB.getString(attrValue2);
    title2 = dataToDisplay;
    attriString =  title1+"     "+title2+"     "+EnoviaLanguage.ECRRB.getString("strtype")+" : "+ Utilities.entityToAlias(typesTable,((EnovigatorNode)currentECRNode_i).getDerivedType());   

    Object[] args = new Object[2];
    if (isNotSaved_i){
        args[0] = EnoviaLanguage.ECRRB.getString("NtbkDataViewName");
        args[1] = " (unsaved)";
    }else{
        args[0] = EnoviaLanguage.ECRRB.getString("NtbkDataViewName");
            String Attri = ((EnovigatorNode)currentECRNode_i).getName();
        args[1] = 
            Attri + 
            "       " + 
            attriString;
    }
    this.setTitle(MessageFormat.format(EnoviaLanguage.ECRRB.getString("NtbkDataViewTitle"), args));        
    }

    /**
     *  Return the model of data displayed in the view.
     * @return ECRNtbkSubModel This view model 
     */
    private ECRNtbkSubModel getSubModel(){
        // The sub-model is stored by the base class; after cleanup it is null.
        return (ECRNtbkSubModel)super.myModelInstance;
    }

    /**
     * Reads the attribute definition in write mode and returns its alias, or "" when there is
     * none.
     */
    public String getAlias(String strAname, String strAttrEntity)
	{
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  getAlias() ++++++++++",5);
        String strAlias = "";
		AttributeIDL attrTemp = myModelAttribut.getAttributeIDL(strAname, strAttrEntity, "write");
		if (attrTemp != null)
			strAlias = attrTemp.alias;
        return strAlias;
	}

    /**
     * Returns a new ECRNtbkViewClosure31 built with this view on each call and keeps it in
     * attributsManager.
     */
    private AttributsManager getAttributsManager(String[] attributesEquipments,String strMode){  
    
    attributsManager = new ECRNtbkViewClosure31(this, 1);
    
    return attributsManager;
  }



    /**
     * Returns a new ECRNtbkViewClosure32 over the given types, mode, view and model, so each form
     * view gets its own manager.
     */
    private AttributsManager getOurAttributsManager(String[] attributesEquipments,String strMode, AttributCustoView attCustoView, AttributsCustoModel attCustoModel){
        ECRNtbkTrace.println("+++++ ECRNtbkView.getOurAttributsManager +++++");
        return new ECRNtbkViewClosure32(this, attCustoModel, attributesEquipments, strMode, attCustoView, 1);
    }

    /**
     * Builds a new create-mode attribute view for workTinnovDrvType and records that type in
     * DerivedType; editedPersonRNUser is only traced. For ECR_VIEW, LINK_NEW_VIEW, DELIV_VIEW and
     * ECO_VIEW the matching save button is disabled and handed to the view, and the view is put in
     * the node panel; any other viewType leaves the view built but not shown.
     */
    private void refreshCustoView(String workTinnovDrvType, String editedPersonRNUser, String viewType) {
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  refreshCustoView() ++++++++++", 5);
        ECRNtbkTrace.println("ECRNtbkView:selected type is : " + workTinnovDrvType);
        ECRNtbkTrace.println("ECRNtbkView:selected entity is " + editedPersonRNUser);
        DerivedType = workTinnovDrvType ;
        ECRNtbkTrace.println("[ECRNtbkView:*******DerivedType for custoview in New WI:"+DerivedType+"********]");
        myViewAttribut = new AttributCustoView("create", myModelAttribut, workTinnovDrvType, "CATVpmVDACreate", workTinnovDrvType);
        myViewAttribut.InitializeView();

        if ( viewType.equals("ECR_VIEW") ) 
        {
            bSaveMP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveMP;

            // The ECR and ECO cases also pass a manager from getAttributsManager, and every case
            // but the link one calls checkMandatoryAttributes.
            myViewAttribut.setControlers(null, this.getAttributsManager(new String[] { "ENOVIA_ECR" }, "write"), true, holdComponents);

            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.checkMandatoryAttributes();
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("LINK_NEW_VIEW") ) 
        {
            bSaveLP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveLP;

            myViewAttribut.setControlers(null, null, true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("DELIV_VIEW") ) 
        {
            bSaveDP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveDP;

            myViewAttribut.setControlers(null, null, true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.checkMandatoryAttributes();
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
        else if ( viewType.equals("ECO_VIEW") ) 
        {
            bSaveECP.setEnabled(false);

            JComponent[] holdComponents = new JComponent[1];
            holdComponents[0] = bSaveECP;
            myViewAttribut.setControlers(null, this.getAttributsManager(new String[] { "ENOVIA_ECO" }, "write"), true, holdComponents);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.checkMandatoryAttributes();
            nodePanelSP.setViewportView(myViewAttribut);
            this.repaint();
        }
    }

    /**
     * Saves the ECR held in curFormViewXNode. Integrity messages stop the save; otherwise a copy
     * goes to saveECRCopy and any other ECR is set as the sub-model's scratch node and saved with
     * saveWI. propertyChange sets addMode on the sub-model before calling this.
     */
    private void saveWI() {
        ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveWI() ++++++++++", 5);
        String[] nodeTypes = new String[1];
        nodeTypes[0] = "ENOVIA_ECR";
        XNode saveXNode = curFormViewXNode;
        Node scratchNode = saveXNode.Nodes[0];
        ECRNtbkTrace.println("+++++ ECRNtbkView.saveWI():Derived Type of Ecr Node set to:"+scratchNode.DerivedType);


        ECRTreeNode saveTreeNode = new ECRTreeNode(scratchNode);
        ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
        saveTreeNode.dump();
        String[] integrityMessages = checkIntegrity(saveXNode);
        if ( integrityMessages != null ) {

            for ( int i = 0; i < integrityMessages.length; i++ ) {
                CommonSupport.hideWaitingCursor();
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString(integrityMessages[i]));
                CommonSupport.removeInstance();
            }
            return;
        }
        else
        {
        	if ( isCopy == true) 
        	{
        		ECRNtbkTrace.println("******************ECRNtbkView: saveWI(),calling saveECRCopy on NtbkSubModel****************\n");
        		getSubModel().saveECRCopy(saveTreeNode);
        		if (isCopy==false) {
        			createView.ecrCopy=false;
        		}
			} 
        	else
        	{
        	getSubModel().setScratchNode(saveTreeNode);
        	ECRNtbkTrace.println("[ECRNtbkView: invoking saveWI on ECRNtbkSubModel]");
        	getSubModel().saveWI();
        	}
        }
    }

    /**
     * Checks an ECR before a save: a slash in V_name, date sizes, and the order of start, end and
     * actual start dates, each truncated to its day. Returns the bundle keys of the failures, or
     * null when there are none, and restores the date flags on the way out.
     */
    private String[] checkIntegrity(XNode xNode) {
        ECRNtbkTrace.println("++++++++++ ECRNtbkView:  checkIntegrity ++++++++++", 5);
        Vector vecMessages = new Vector();
        Node node = xNode.Nodes[0];
        EnovigatorNode nodeDelta = new ECRTreeNode(node);
        validateInput((ECRTreeNode) nodeDelta);
        // Example: V_name "A/B" adds ECRNameSlashInconsistency.
        if ( name_valid == true && nodeDelta.getValue("V_name").indexOf("/") != -1) {
            vecMessages.addElement("ECRNameSlashInconsistency");
        }
        validateDateSize((ECRTreeNode) nodeDelta, vecMessages);
        if ( start_date_valid == true && end_date_valid == true ) {
            Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
            
            Calendar calstart = Calendar.getInstance();
            calstart.setTime(start_date);
            // Hours, minutes and seconds are cleared; milliseconds need no clearing because
            // getDate works in whole seconds. So 10:00 and 09:00 of the same day compare equal and
            // pass.
            calstart.set(Calendar.HOUR_OF_DAY, 0);
            calstart.set(Calendar.MINUTE, 0);
            calstart.set(Calendar.SECOND, 0);

            Date start_date_new = calstart.getTime();
            
            Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
            
            Calendar calend = Calendar.getInstance();
            calend.setTime(end_date);
            calend.set(Calendar.HOUR_OF_DAY, 0);
            calend.set(Calendar.MINUTE, 0);
            calend.set(Calendar.SECOND, 0);

            
            // Only a start day later than the end day is an error; the same day is accepted.
            if ( (start_date_new).after(calend.getTime()) ) {
                vecMessages.addElement("ECRDateInconsistency");
            }
        }
        
        if ( actual_start_date_valid == true && end_date_valid == true ) {
            // Runs once per V_actual_start_date entry in the attribute list, comparing its day
            // with the end day.
            if ( node.AttributeList != null ) {
                for (int i = 0; i < node.AttributeList.length; i++) {
                    if ( node.AttributeList[i].Name.equals("V_actual_start_date") ) {
                        Date actual_date = this.getDate(nodeDelta.getValue("V_actual_start_date"));
                        Calendar caltemp = Calendar.getInstance();
                        caltemp.setTime(actual_date);
                        caltemp.set(Calendar.HOUR_OF_DAY, 0);
                        caltemp.set(Calendar.MINUTE, 0);
                        caltemp.set(Calendar.SECOND, 0);
                        Date new_actual_date = caltemp.getTime();
                        
                        Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
                       
                        Calendar calend = Calendar.getInstance();
                        calend.setTime(end_date);
                        calend.set(Calendar.HOUR_OF_DAY, 0);
                        calend.set(Calendar.MINUTE, 0);
                        calend.set(Calendar.SECOND, 0);
            
                        if ( new_actual_date.after(calend.getTime()) ) {
                            vecMessages.addElement("ECRDateInconsistency1");
                        }
                        
                    }
                }
            }
        }
        this.resetFlags();

        if ( vecMessages.isEmpty() ) {
            return null;
        }
        else {
            String[] strMessages = new String[vecMessages.size()];
            vecMessages.copyInto(strMessages);
            return strMessages;
        }
    }

    /**
     * Checks start, end and actual start dates in that order against the limit: each date's
     * milliseconds are divided by 10000 in long arithmetic and compared with 2.1773844E08. The
     * first date over the limit adds WorkItemsDateSizeInconsistency and ends the check, marking
     * start or end invalid; an actual start over the limit adds only the message. Example:
     * 3,000,000,000,000 ms gives 300,000,000, which is over.
     */
    private void validateDateSize(ECRTreeNode stNode, Vector vecMessages) {
        Date myDate = null;
        double dateMillis = 0d;
        myDate = this.getDate(stNode.getValue("V_start_date"));
        if ( myDate != null ) {
            dateMillis = myDate.getTime() / 10000l;
        }
        if ( dateMillis > 2.1773844E08 ) {
            vecMessages.addElement("WorkItemsDateSizeInconsistency");
            start_date_valid = false;
        }
        else {
            myDate = null;
            myDate = this.getDate(stNode.getValue("V_end_date"));
            if ( myDate != null ) {
                dateMillis = myDate.getTime() / 10000l;
            }
            if ( dateMillis > 2.1773844E08 ) {
                vecMessages.addElement("WorkItemsDateSizeInconsistency");
                end_date_valid = false;
            }
            else {
                myDate = null;
                myDate = this.getDate(stNode.getValue("V_actual_start_date"));
                if ( myDate != null ) {
                    dateMillis = myDate.getTime() / 10000l;
                }
                if ( dateMillis > 2.1773844E08 ) {
                    vecMessages.addElement("WorkItemsDateSizeInconsistency");
                }
            }
        }
    }

    /**
     * Marks each date invalid when it is null, -1, empty or a single space, and V_name when it is
     * null; accepted values are only traced.
     */
    private void validateInput(ECRTreeNode stNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput() +++++", 5);
        if ( stNode.getValue("V_name") == null ) {
            name_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_name=[" + stNode.getValue("V_name") + "] +++++");
        }
        // The null test comes first, so a null value is caught before equals is called.
        if ( stNode.getValue("V_start_date") == null || stNode.getValue("V_start_date").equals("-1") || stNode.getValue("V_start_date").equals("") || stNode.getValue("V_start_date").equals(" ") ) {
            start_date_valid = false;
            if ( stNode.getValue("V_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_start_date=[" + stNode.getValue("V_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_start_date")) == null ) {
                start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_start_date=[" + this.getDate(stNode.getValue("V_start_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_end_date") == null || stNode.getValue("V_end_date").equals("-1") || stNode.getValue("V_end_date").equals("") || stNode.getValue("V_end_date").equals(" ") ) {
            end_date_valid = false;
            if ( stNode.getValue("V_end_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_end_date=[" + stNode.getValue("V_end_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_end_date")) == null ) {
                end_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_end_date=[" + this.getDate(stNode.getValue("V_end_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_actual_start_date") == null || stNode.getValue("V_actual_start_date").equals("-1") || stNode.getValue("V_actual_start_date").equals("") || stNode.getValue("V_actual_start_date").equals(" ") ) {
            actual_start_date_valid = false;
            if ( stNode.getValue("V_actual_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_actual_start_date=[" + stNode.getValue("V_actual_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_actual_start_date")) == null ) {
                actual_start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkView.validateInput():V_actual_start_date=[" + this.getDate(stNode.getValue("V_actual_start_date")).toString() + "] +++++");
            }
        }
    }

    /**
     * Restores the three date flags at the end of checkIntegrity.
     */
    private void resetFlags() {
        start_date_valid = true;
        end_date_valid = true;
        actual_start_date_valid = true;
    }

    /**
     * Checks an action before a save and returns the failing WorkItems bundle keys, or null. It
     * reports names over 80 characters or with a slash, a start day after the end day, a negative
     * or non-numeric duration, a duration over 1 without valid dates, a duration that overruns the
     * dates, and a negative, non-numeric or too large delinquency value; indexOf keeps each key
     * once.
     */
    private String[] checkActionIntegrity(XNode xNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkTrace.checkIntegrity() +++++", 5);
        Vector vecMessages = new Vector();
        Node node = xNode.Nodes[0];
        EnovigatorNode nodeDelta = new WITreeNode(node);
        validateActionInput((WITreeNode) nodeDelta);
        if ( action_name_valid ) {
            // Example: an 81-character name adds WorkItemsNameInconsistency.
            if ( nodeDelta.getValue("V_name").length() > 80 && vecMessages.indexOf("WorkItemsNameInconsistency") == -1 ) {
                vecMessages.addElement("WorkItemsNameInconsistency");
            }
            if ( nodeDelta.getValue("V_name").indexOf("/") != -1 && vecMessages.indexOf("WorkItemsNameSlashInconsistency") == -1 ) {
                vecMessages.addElement("WorkItemsNameSlashInconsistency");
            }
        }
        if ( action_start_date_valid == true && action_end_date_valid == true ) {
            Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
            
            Calendar calstart = Calendar.getInstance();
            calstart.setTime(start_date);
            calstart.set(Calendar.HOUR_OF_DAY, 0);
            calstart.set(Calendar.MINUTE, 0);
            calstart.set(Calendar.SECOND, 0);

            Date start_date_new = calstart.getTime();
            
            Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
            
            Calendar calend = Calendar.getInstance();
            calend.setTime(end_date);
            calend.set(Calendar.HOUR_OF_DAY, 0);
            calend.set(Calendar.MINUTE, 0);
            calend.set(Calendar.SECOND, 0);

            if ( (start_date_new).after(calend.getTime()) ) {
                if ( vecMessages.indexOf("WorkItemsDateInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDateInconsistency");
                }
            }
        }
        // An empty duration skips every duration check.
        if ( action_duration_valid && nodeDelta.getValue("V_duration").length() > 0 ) {
            try {
                if ( Integer.parseInt(nodeDelta.getValue("V_duration")) < 0 ) {
                    if ( vecMessages.indexOf("WorkItemsDurationInconsistency") == -1 ) {
                        vecMessages.addElement("WorkItemsDurationInconsistency");
                    }
                }
                else if ( Integer.parseInt(nodeDelta.getValue("V_duration")) > 1 ) {
                    // A duration above 1 needs both dates valid.
                    if ( action_start_date_valid == false || action_end_date_valid == false ) {
                        if ( vecMessages.indexOf("WorkItemsDateDurationInconsistency") == -1 ) {
                            vecMessages.addElement("WorkItemsDateDurationInconsistency");
                        }
                    }
                }
            }
            catch (NumberFormatException nfe) {
                // Non-numeric text reports an error and clears the duration flag, which also skips
                // the overrun check below.
                if ( vecMessages.indexOf("WorkItemsDurationInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDurationInconsistency");
                }
                action_duration_valid = false;
            }
            if ( action_start_date_valid == true && action_end_date_valid == true && action_duration_valid ) {
                Date start_date = this.getDate(nodeDelta.getValue("V_start_date"));
                Date end_date = this.getDate(nodeDelta.getValue("V_end_date"));
                // The duration is parsed again here, only when the try above parsed it.
                int intduration = Integer.parseInt(nodeDelta.getValue("V_duration"));
                ECRNtbkTrace.println("Number of days between start and end date :" + intduration);
                GregorianCalendar gc1 = new GregorianCalendar();
                gc1.setTime(start_date);
                Calendar temp1 = new GregorianCalendar();
                temp1.setTime(end_date);
                // The last day is start plus duration minus one: with duration 3 and a start on
                // day 0 the work ends on day 2, so an end date on day 1 is reported and an end on
                // day 2 passes. These times are not truncated.
                gc1.add(GregorianCalendar.DATE, (intduration - 1));
                if ( gc1.after(temp1) ) {
                    if ( vecMessages.indexOf("WorkItemsDurationInconsistency1") == -1 ) {
                        vecMessages.addElement("WorkItemsDurationInconsistency1");
                    }
                }
            }
        }

        // Same pattern for V506_del_int: a negative or non-numeric value is reported, then a value
        // at or above the duration is reported.
        if ( action_del_int_valid && nodeDelta.getValue("V506_del_int").length() > 0 ) {
            try {
                if ( Integer.parseInt(nodeDelta.getValue("V506_del_int")) < 0 ) {
                    if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency") == -1 ) {
                        vecMessages.addElement("WorkItemsDelinquencyInconsistency");
                    }
                }
            }
            catch (NumberFormatException nfe) {
                if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency") == -1 ) {
                    vecMessages.addElement("WorkItemsDelinquencyInconsistency");
                }
                action_del_int_valid = false;
            }
            if ( action_duration_valid && action_del_int_valid && nodeDelta.getValue("V_duration").length() > 0 ) {
                // Both values are parsed outside any try block; non-numeric text has cleared its
                // flag above, and an empty duration skips this check.
                int intduration = Integer.parseInt(nodeDelta.getValue("V_duration"));
                // Example: duration 5 with V506_del_int 5 is reported, 4 is not.
                if ( Integer.parseInt(nodeDelta.getValue("V506_del_int")) >= intduration ) {
                    if ( vecMessages.indexOf("WorkItemsDelinquencyInconsistency1") == -1 ) {
                        vecMessages.addElement("WorkItemsDelinquencyInconsistency1");
                    }
                }
            }
        }

        resetActionFlags();

        if ( vecMessages.isEmpty() ) {
            return null;
        }
        else {
            String[] strMessages = new String[vecMessages.size()];
            vecMessages.copyInto(strMessages);
            return strMessages;
        }
    }

    /**
     * Sets the action flags: dates as in validateInput, while V_name, V_duration and V506_del_int
     * are marked invalid only when null.
     */
    private void validateActionInput(WITreeNode stNode) {
        ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateActionInput() +++++", 5);
        if ( stNode.getValue("V_name") == null ) {
            action_name_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_name=[" + stNode.getValue("V_name") + "] +++++");
        }

        if ( stNode.getValue("V_start_date") == null || stNode.getValue("V_start_date").equals("-1") || stNode.getValue("V_start_date").equals("") || stNode.getValue("V_start_date").equals(" ") ) {
            action_start_date_valid = false;
            if ( stNode.getValue("V_start_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_start_date=[" + stNode.getValue("V_start_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_start_date")) == null ) {
                action_start_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_start_date=[" + this.getDate(stNode.getValue("V_start_date")).toString() + "] +++++");
            }
        }
        if ( stNode.getValue("V_end_date") == null || stNode.getValue("V_end_date").equals("-1") || stNode.getValue("V_end_date").equals("") || stNode.getValue("V_end_date").equals(" ") ) {
            action_end_date_valid = false;
            if ( stNode.getValue("V_end_date") != null ) {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_end_date=[" + stNode.getValue("V_end_date") + "] +++++");
            }
        }
        else {

            if ( this.getDate(stNode.getValue("V_end_date")) == null ) {
                action_end_date_valid = false;
            }
            else {
                ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_end_date=[" + this.getDate(stNode.getValue("V_end_date")).toString() + "] +++++");
            }
        }

        if ( stNode.getValue("V_duration") == null ) {
            action_duration_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V_duration=[" + stNode.getValue("V_duration") + "] +++++");
        }

        if ( stNode.getValue("V506_del_int") == null ) {
            action_del_int_valid = false;
        }
        else {
            ECRNtbkTrace.println("+++++ ECRNtbkTrace.validateInput():V506_del_int=[" + stNode.getValue("V506_del_int") + "] +++++");
        }
    }

    /**
     * Restores all five action flags at the end of checkActionIntegrity.
     */
    private void resetActionFlags() {
        action_start_date_valid = true;
        action_end_date_valid = true;
        action_name_valid = true;
        action_duration_valid = true;
        action_del_int_valid = true;
    }

	/**
	 * Parses a count of seconds into a Date; null or empty gives null. Example: "90" becomes
	 * 90,000 ms. Other non-numeric text, a single space included, makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public Date getDate(String str) {
    	Date date = null;
        
    	if ( str == null){
    		return null;
    	}
    	if ( str.length() == 0 ){
            return null;
    	}
        // the value holds seconds since the epoch
    	return  new Date(Long.parseLong(str)*1000);
    }

/**
 * Saves the action in curFormViewXNode: integrity errors are shown from the WorkItems bundle and
 * stop the save; otherwise createActionItem is set from V_status and the node goes to the
 * sub-model as the scratch node.
 */
private void saveDeliv() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveDeliv() ++++++++++", 5); 
  String strArray[] = new String[1];
  strArray[0] = "ENOVIA_AFLAction";
  XNode xnode = curFormViewXNode;
  
  Node newDeliv = xnode.Nodes[0];
  Node newModifyNode = newDeliv;
  ECRNtbkTrace.println("+++++ saveDeliv():Derived Type of Deliv Node set to:" +newModifyNode.DerivedType);
  String []validationString = checkActionIntegrity(xnode);
  
  if (validationString != null)
	{
		// Raise error popup with message in Validation String
		for (int i = 0; i < validationString.length; i++)
		{
			// get value from Resource Bundle and show it
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString(validationString[i]));
			CommonSupport.hideWaitingCursor();
			CommonSupport.removeInstance();				
		}
		return;
	} 
  
  // We convert it to ECRTreeNode, so to retain the modified display name.
  ECRTreeNode scratchNode = new ECRTreeNode(newModifyNode);
  
  ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  scratchNode.dump();
  
  /* An empty status means a new Action item is being created */
  boolean temp;
  // A null status, or one that trims to empty, means a new item: " Open " gives false, "  " gives
  // true.
  if (((EnovigatorNode)scratchNode).getValue("V_status") == null)
  	temp = true;
  else
  {
  	  String value = ((EnovigatorNode)scratchNode).getStringValue("V_status").trim();
  	  if (value.length() > 0 && !value.equals(" "))
		  temp = false;
	  else
	  	  temp = true;  
  }
  
  getSubModel().createActionItem = temp;
  
  getSubModel().setScratchNode(scratchNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking saveDeliv() on ECRNtbkSubModel]");
  getSubModel().saveDeliv();
 
}
/**
 * Writes an edited affected object back: the modify XNode comes from myViewAttribut, left in place
 * by setAffectView, and replaces the Node of the display node or, after a sheet edit, of the
 * selected row node; the derived type is set to ENOVIA_CMAFFECTED_OBJECT before the sub-model
 * saves it.
 */
private void updateAffected() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView: updateAffected() ++++++++++", 5);
  String typeStr = "ENOVIA_CMAFFECTED_OBJECT";
  String strArray[] = new String[1];
  strArray[0] = typeStr;
  XNode xnode = myViewAttribut.getModifyXNode(strArray);
  Node newModifyNode = xnode.Nodes[0];
  ECRTreeNode originalNode = null; 
  // Check if this is a result of a sheet mode add..
  if ( ! getSubModel().getWasSheetModeRowEdited() )
  	originalNode	= getSubModel().getDisplayNode();
  else
  	originalNode	= getSubModel().getSelectedRowTreeNode();
  
  ((VpmCorbaNode)originalNode).setNode(newModifyNode);
  ((EnovigatorNode)originalNode).setDerivedType(typeStr);
  ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  originalNode.dump();
  
  getSubModel().setScratchNode(originalNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking updateAffected on ECRNtbkSubModel]");
  getSubModel().updateAffected();
 
}
/**
 * Same as updateAffected for an attachment, reading the view left by setAttachView and keeping the
 * node's derived type.
 */
private void updateAttach() {
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  updateAttach() ++++++++++", 5);
 
  String strArray[] = new String[1];
  strArray[0] = "ENOVIA_AFLAttachement";
  XNode xnode = myViewAttribut.getModifyXNode(strArray);
  Node newModifyNode = xnode.Nodes[0];
  ECRTreeNode originalNode = null; 
  // Check if this is a result of a sheet mode add..
  if ( ! getSubModel().getWasSheetModeRowEdited() )
  	originalNode	= getSubModel().getDisplayNode();
  else
  	originalNode	= getSubModel().getSelectedRowTreeNode();
  
  ((VpmCorbaNode)originalNode).setNode(newModifyNode);
   ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  originalNode.dump();
  
  getSubModel().setScratchNode(originalNode);
  ECRNtbkTrace.println("[ECRNtbkView: invoking updateAttach on ECRNtbkSubModel]");
  getSubModel().updateAttach();
 
}

/**
 * Saves a link from the attribute view built by refreshCustoView: a null DerivedType is taken from
 * the DerivedType field, V_link_type becomes ENOVIA_ plus the chosen link type (Fix gives
 * ENOVIA_Fix), and the sub-model saves an existing or new link as linkfromexistingWi says.
 */
private void saveLink()
{
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  saveLink() ++++++++++", 5);
 	String strArray[] = new String[1];
	strArray[0]= "ENOVIA_ECR";
  	XNode xnode = myViewAttribut.getModifyXNode(strArray);
  	Node newModifyNode = xnode.Nodes[0];
		 /**
   		* Setting DerivedType 
   		*/
   		if(newModifyNode.DerivedType == null)
   		{
   			newModifyNode.DerivedType = DerivedType;
   		}
  		ECRTreeNode scratchNode = new ECRTreeNode(newModifyNode);
 	String LinkType = (String)cbLinkFD.getSelectedItem();
	scratchNode.addNewAttribute("V_link_type","ENOVIA_" + LinkType);
 	ECRNtbkTrace.println("[ECRNtbkView: To Be saved Node given below]");
  	scratchNode.dump();
  	getSubModel().setScratchNode(scratchNode);
  	ECRNtbkTrace.println("[ECRNtbkView: invoking saveWI on ECRNtbkSubModel]");
	if(linkfromexistingWi)
		getSubModel().saveExistingLink();
	else
  		getSubModel().saveNewLink();
}
  /**
   * Cleans it up.
   */
  public void cleanup() {
  	// Releases the view: listeners on the form panels, sheet and clear views are removed before
  	// the fields are nulled, and the sub-model link is cleared last. Handlers and view setters
  	// dereference these fields, so the view cannot be used afterwards.
  	ECRNtbkTrace.println("++++++++++ ECRNtbkView:  cleanup() ++++++++++", 5);
  	blankPanel = null;
  	

  	dataPanel = null;
  	
  	bSaveECP = null;
  	bCancelECP = null;
  	bSaveMP = null;
  	bCancelMP = null;
  	bSaveAP = null;
  	bCancelAP = null;
  	bSaveAFP = null;
  	bCancelAFP.removeActionListener(this);
  	bCancelAFP = null;
 
  	bSaveLP = null;
  	bCancelLP = null;
 
  	bSaveDP = null;
  	bCancelDP = null;
 
  	bSaveASP = null;
  	bCancelASP = null;
 
   
	
	nodePanelSP = null;
    buttonsPanel.removeAll();
    buttonsPanel = null;
    focalPanel.removeAll();
    focalPanel = null;
    bLinkQueryFD = null;
    lType = null;
    cbType = null;
    typePickListPanel = null;
    graphPanel = null;
	graphPanelSP = null;
    
    
    cbTypeFD = null;
    cbSheetType = null;
    cbSheetLabel = null;
    northSheetPanel = null;
    cbAffIOFD = null;
  	cbLinkFD = null;
  	cbWorkItemLinkFD = null;
  	
  	cbDelivTypeFD = null;
  	
	    midPanel = null;
	    topPanel = null;
	    bottomPanel = null;
	    advancedPanel = null;
	    cbg = null;
	    std = null;
	    adv = null;
	    tfAttAP = null;
	    tfAffAP = null;
	    tfDelAP = null;
	    bAffQueryAP = null;
	    bAttQueryAP = null;
	    bDelQueryAP = null;
	    
	    csvnode = null;
	    
	    srchdataPanel = null;
	    srchnodePanelSP = null;
	    
	    cbSrchTypeFD = null;
	    
	    CBox = null;
	    GRascRadios = null;
	    GRdescRadios = null;
	    SortOK = null;
	    SortCancel = null;
	    parentTreeNode = null;
	    sheetPanel = null;
	    editRowButton = null;
	    catlet = null;
	    tView = null;
	    tsm = null;
	    sheetView.removeMouseListener(this);
	    clearView.removeMouseListener(this);
	    clearView = null;
	    sheetView = null;
	    clearPanel = null;
	    clearOkButton = null;
	    clearCancelButton = null;
		// Listeners are removed first so the emptied panels send nothing back to this view.
		mainIdentityCard2.removePropertyChangeListener(this);
		createView.removePropertyChangeListener(this);
		modifyView.removePropertyChangeListener(this);
		wi_createView.removePropertyChangeListener(this);
		wi_modifyView.removePropertyChangeListener(this);
		wi_mainIdentityCard2.removePropertyChangeListener(this);
		eco_createView.removePropertyChangeListener(this);
		wi_existView.removePropertyChangeListener(this);
		mainIdentityCard2.removeAll();
		createView.removeAll();
		modifyView.removeAll();
		wi_createView.removeAll();
		wi_modifyView.removeAll();
		wi_mainIdentityCard2.removeAll();
		eco_createView.removeAll();
		wi_existView.removeAll();
		wi_mainIdentityCard2 = null;
	    mainIdentityCard = null;
	    
	    mainIdentityCard2 = null;
	    
	    curFormViewXNode = null;
	    
	     prevFormViewNode = null;
	    
	    createView = null;
	    
	    modifyView = null;
	     wi_createView = null ;
  		wi_modifyView = null ;
  		eco_createView = null;
  		wi_existView = null;
	    super.myModelInstance = null;
  }
  
  /** This method is a handler if any of its registered properties 
	 * are changed.
	 * @param event This takes a PropertyChangeEvent object.
	 */
  public void propertyChange(PropertyChangeEvent event) {

	// Dispatches on the event name: 1 loads a node, 5 blanks the view, 4 starts an ECR copy,
	// getResult saves from whichever panel was pressed, cancelOperation returns to an earlier
	// node, editActivated and newTypeSelected set a panel's attribute types and mask, and
	// SearchAndOK adds existing work items.
	ECRNtbkTrace.println("++++++++++  ECRNtbkView:  propertyChange() ++++++++++", 5);
 
	if( event.getPropertyName().equals("1") ) { // load the node
		isCopy=false; 
		setView((ECRTreeNode)event.getNewValue());
	}else if( event.getPropertyName().equals("5") ) { // Node is NULL
		isCopy=false;
		setNullView();
	} else if(event.getPropertyName().equals("4"))  {
		// Copy: the old node is turned into an XNode and deep copied, and the copy gets the new
		// node's derived type, an empty V_name and C508_isReleased FALSE. isCopy is set before
		// setECRFormView, which then shows the prefilled create form.
		ECRTreeNode newNode = (ECRTreeNode)event.getNewValue();
		ECRTreeNode oldNode = (ECRTreeNode)event.getOldValue();
		newNode.dump();
		oldNode.dump();
		
		XNode xNode =oldNode.convertToXNode(((EnovigatorNode)oldNode).getName(), ((EnovigatorNode)oldNode).getType() ,	oldNode.getAttr("Environment").Name);
		VpmUtilities.dumpXNode(xNode);
		XNode clearedXXNode = VpmUtilities.deepCopyXNode(xNode);
		VpmUtilities.dumpXNode(clearedXXNode);
		ECRTreeNode clearedNode = new ECRTreeNode(clearedXXNode.Nodes[0]);
		/**
		 * setting the derived type to be same as the one of newly copied object
		 */
		
         ((EnovigatorNode)clearedNode).setDerivedType(((EnovigatorNode)newNode).getDerivedType());
		 ((EnovigatorNode)clearedNode).setStringValue("V_name","");
		 ((EnovigatorNode)clearedNode).setStringValue("C508_isReleased","FALSE");
		 DerivedType = ((EnovigatorNode)oldNode).getDerivedType();
	     isCopy =true;
		//set the environment attribute of the new node to the environment of the copied node
		if(clearedNode.getAttr("Environment")== null)
			clearedNode.addNewAttribute("Environment",((EnovigatorNode)oldNode).getStringValue("Environment"));
		
		ECRNtbkTrace.println("MAP:::::Dumping the newly created node for the new copy....");
		clearedNode.dump();
		setECRFormView(clearedNode);		
	}else if( event.getPropertyName().equals("getResult") ) {
		
		// Get the modified XNode and save it.
		curFormViewXNode = (XNode)event.getNewValue();
		if(curFormViewXNode.Nodes[0].Type.equals("ENOVIA_ECR")){
			xnodeEnv = curFormViewXNode.Environment;
			ECRNtbkTrace.println("+++++ Env of xnode for ECR="+xnodeEnv);
		}else if(curFormViewXNode.Nodes[0].Type.equals("ENOVIA_AFLAction")){
			wi_xnodeEnv = curFormViewXNode.Environment;
			ECRNtbkTrace.println("+++++ Env of xnode for WI="+wi_xnodeEnv);
		}
		
				
		ECRNtbkTrace.println("+++++ XNode returned from UEDialogPanel +++++");
		Utilities.DumpXnode(curFormViewXNode, "", 0);

		ECRNtbkTrace.println("+++++ END - XNode returned from UEDialogPanel +++++");
		
		// Check which dialog box this was invoked from.
		
		if (createView.wasOkButtonPressed() || createView.wasAddButtonPressed() ) {
			// Panels are tried in a fixed order: ECR create, ECR modify, work item create, work
			// item modify, ECO create, existing work item; the first whose OK or Add was pressed
			// decides the save.
			getSubModel().addMode = true;
			saveWI();
		} else if ( modifyView.wasOkButtonPressed() ) {
				getSubModel().addMode = false;
				saveWI();
				if ( getSubModel().getWasSheetModeRowEdited() ){
					getSubModel().setWasSheetModeRowEdited(false);
					// After a sheet row edit, the root is redisplayed through a setTreeRootNode
					// prompt and the update flag is cleared.
					fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setTreeRootNode", ""));
					getSubModel().setUpdateFlag(false);
				}
					
			modifyView.resetButtons();
			}
		else {
			if ( wi_createView.wasOkButtonPressed() || wi_createView.wasAddButtonPressed() ) {
				getSubModel().wi_addMode = true;
				saveDeliv();
			} else if ( wi_modifyView.wasOkButtonPressed() ) {
					getSubModel().wi_addMode = false;
					saveDeliv();
					if ( getSubModel().getWasSheetModeRowEdited() ){
						getSubModel().setWasSheetModeRowEdited(false);
						// Action rows edited from a sheet are redisplayed through a
						// setActionItemRootNode prompt.
						fireECRDynamicPromptEvent(new ECRDynamicPromptEvent(this, "setActionItemRootNode", ""));
					}// end of if ( getSubModel().getWasSheetModeRowEdited() )
					
				wi_modifyView.resetButtons();
				}
			else {
				if (eco_createView.wasOkButtonPressed() || eco_createView.wasAddButtonPressed()  ) {
					getSubModel().wi_addMode = true;
					saveEco();
				}
				else {
					if (wi_existView.wasOkButtonPressed() || wi_existView.wasAddButtonPressed() ) {
												
						 // Fire an event to alert the Sub Model
						 ECRTreeNode scratchNode = new ECRTreeNode( curFormViewXNode.Nodes[0]);
			                  // An existing work item is not saved here; listeners get an
			                  // addExistingWi command with the returned node.
			                  fireECRCommandEvent(new ECRCommandEvent(this, scratchNode, null, "addExistingWi"));
					}

				}
				
			}
				}
	} else if( event.getPropertyName().equals("cancelOperation") ) {
		
		// Create cancels end a copy, show the current tree node and reset the display node: a
		// String old value resets it to null, anything else is used as the node.
		if (createView.wasCancelButtonPressed()) {
			if(isCopy)
			{
				isCopy =false;
				createView.ecrCopy=false;
			}
			setView(ECRCATlet.currentTreeNode);
			if ( event.getOldValue() instanceof String )
				getSubModel().resetDisplayNode(null);
			else
				getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			} 
			else if ( modifyView.wasCancelButtonPressed() ) {
			// A modify cancel rebuilds the node shown before the edit and shows it.
			setView( new ECRTreeNode(prevFormViewNode) );
			} else if (wi_createView.wasCancelButtonPressed()) {
			setView(ECRCATlet.currentTreeNode);
			if ( event.getOldValue() instanceof String )
				getSubModel().resetDisplayNode(null);
			else
				getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			} else if (wi_existView.wasCancelButtonPressed()) {
				setView(ECRCATlet.currentTreeNode);
				if ( event.getOldValue() instanceof String )
					getSubModel().resetDisplayNode(null);
				else
					getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
			}
			else if ( wi_modifyView.wasCancelButtonPressed() ) {
			setView( new ECRTreeNode(wi_prevFormViewNode) );
			} 
			else if (eco_createView.wasCancelButtonPressed()) {
				setView(ECRCATlet.currentTreeNode);
				if ( event.getOldValue() instanceof String )
					getSubModel().resetDisplayNode(null);
				else
					getSubModel().resetDisplayNode( (ECRTreeNode) event.getOldValue() );
				}
			
  	} else if( event.getPropertyName().equals("editActivated") ) {
  		// Edit sets the modify panel to write ENOVIA_ECR or ENOVIA_AFLAction attributes.
  		if( modifyView.wasEditButtonPressed() ) {
  			ECRNtbkTrace.println("+++++ inside modifyView.wasEditButtonPressed property change", 5);
			String arrayStr[] = {"ENOVIA_ECR"};
			String maskStr = "write";
  			modifyView.attType = arrayStr;
  			modifyView.attMask = maskStr;
  		}else if ( wi_modifyView.wasEditButtonPressed() ) {
  			ECRNtbkTrace.println("+++++ inside wi_modifyView.wasEditButtonPressed property change +++++", 5);
			String arrayStrNew[] = {"ENOVIA_AFLAction"};
			String maskStrNew = "write";
			wi_modifyView.attType = arrayStrNew;
			wi_modifyView.attMask = maskStrNew;
  		}
  	} else if( event.getPropertyName().equals("newTypeSelected") ) {
		String selectedType = (String) event.getNewValue();
		// Each base type sets create mode on its own panels and marks a new type as selected; the
		// two work item panels are set together.
		String wi_ECO = "ENOVIA_ECO";
		if (selectedType.equals("ENOVIA_ECR") ) 
		{			
			String arrayStr[] = {"ENOVIA_ECR"};
			String maskStr = "create";
			createView.attType = arrayStr;
			createView.attMask = maskStr;
			createView.newTypeSelected = true;
		} else if (selectedType.equals("ENOVIA_AFLAction")) 
		{ 
				
			String arrayStrNew[] = {"ENOVIA_AFLAction"};
			String maskStrNew = "create";
			wi_createView.attType = arrayStrNew;
			wi_createView.attMask = maskStrNew;
			wi_createView.newTypeSelected = true;
			wi_existView.attType = arrayStrNew;
			wi_existView.attMask = maskStrNew;
			wi_existView.newTypeSelected = true;
		}
		else if(selectedType.equals(wi_ECO))
		{
				String arrayStrECO[] = {wi_ECO};
			String maskStrECO = "create";
			eco_createView.attType = arrayStrECO;
			eco_createView.attMask = maskStrECO;
			eco_createView.newTypeSelected = true;
		}
  	}
else if(event.getPropertyName().equals("SearchAndOK"))
  {
  	// Each selected XNode becomes one addExistingWi command event, built from its first Node.
  	ECRTreeNode scratchNode=null;
  	XNode[] xnode2 =(XNode[])event.getNewValue();
  	int noofXNodes = xnode2.length;
  	for(int i=0; i<noofXNodes; i++)
  	{
  		scratchNode=new ECRTreeNode(xnode2[i].Nodes[0]);
  		fireECRCommandEvent(new ECRCommandEvent(this, scratchNode, null, "addExistingWi")); 
  	}
  
  } 
  } //for restoring the tab view
	
	/**
	 * Marks a copy in progress; the printed value is the flag before the change.
	 */
	public void resetCopyFlag(boolean isLib) {
		
		System.out.println("copyflag is " + isCopy);
		isCopy = true; 

   }
	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * wiDynamicPromptCallback(Hashtable ecoTypesTable, ECRTreeNode node)
	 */
    public void wiDynamicPromptCallback(Hashtable ecoTypesTable, ECRTreeNode node)
    {	
		// Routes returned data by CurrentView: for a new link the node's fields fill the attribute
		// view; for a search its V_ID, or V_name when V_ID is empty, goes to the field named by
		// queryCallfor and the other query buttons are disabled; for ECO_VIEW a non-null table
		// replaces ecoTypesTable, through this because the parameter shares the field's name.
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallback() ++++++++++", 5);
		node.dump();
		String value = null;
		if ( CurrentView.equals("LINK_NEW_VIEW") ){
			EnovXNode rNode = new EnovXNode(node);
			Vector vNames = new Vector();
			myViewAttribut.fillFields(rNode.xnode, vNames); // Populate UI from returned Business Object
		}
		else if (CurrentView.equals("SRCH_VIEW")){
			
			value = ((EnovigatorNode)node).getValue("V_ID");
			if (value.equals("")) 
				value = ((EnovigatorNode)node).getValue("V_name");

			if ( queryCallfor.equals("Att") ){
				tfAttAP.setText(value);
				bDelQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("Aff") ) {
				tfAffAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bDelQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("DelP") ) {
				tfDelAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}

		}
       else if (CurrentView.equals("ECO_VIEW"))
       {
          if (ecoTypesTable == null){
             System.out.println("THE TABLE IS NULL");
          }
          else{
             this.ecoTypesTable = ecoTypesTable;
          }

       }

    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * wiDynamicPromptCallback(ECRTreeNode node)
	 */
    public void wiDynamicPromptCallback(ECRTreeNode node)
    {
		// Same as the Hashtable overload without the ECO table branch.
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallback() ++++++++++", 5);
		node.dump();
		String value = null;
		if ( CurrentView.equals("LINK_NEW_VIEW") ){
			EnovXNode rNode = new EnovXNode(node);
			Vector vNames = new Vector();
			myViewAttribut.fillFields(rNode.xnode, vNames); // Populate UI from returned Business Object
		}
		else if (CurrentView.equals("SRCH_VIEW")){
			value = ((EnovigatorNode)node).getValue("V_ID");
			
			if (value.equals("")) 
				value = ((EnovigatorNode)node).getValue("V_name");
		
			if ( queryCallfor.equals("Att") ){
				tfAttAP.setText(value);
				bDelQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("Aff") ) {
				tfAffAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bDelQueryAP.setEnabled(false);
			}
			else if ( queryCallfor.equals("DelP") ) {
				tfDelAP.setText(value);
				bAttQueryAP.setEnabled(false);
				bAffQueryAP.setEnabled(false);
			}
		}

    }

	//-----------------------------------------------------------------------------
	//
	//		 EVENT Processing
	//
	//-----------------------------------------------------------------------------
	// Receive Allowable Link Type table from the catlet
	//-----------------------------------------------------------------------------
    @Override
	public void wiDynamicPromptCallbackTypes( ECRTreeNode node, Hashtable actionTypesTable ) {

		// Stores a non-empty table by node type: ENOVIA_AFLAction into actionTypesTable,
		// ENOVIA_ECO into ecoTypesTable, any other type into typesTable. An empty table only logs
		// a warning, but ecrTypesTable takes the table in every case.
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  wiDynamicPromptCallbackTypes() ++++++++++", 5);

		if ( !actionTypesTable.isEmpty() ){
			if (((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
				this.actionTypesTable = actionTypesTable;
			else if (((EnovigatorNode)node).getType().equals("ENOVIA_ECO"))
          ecoTypesTable = actionTypesTable;
			else
				typesTable = actionTypesTable;
		}
		else
			ECRNtbkTrace.println("++++++++++  ECRNtbkView:  WARNING!!! table got from catlet is empty check catlet and model!!!!! ++++++++++", 5);

         ecrTypesTable = actionTypesTable;
    }

    //-----------------------------------------------------------------------------
	//
	//		 EVENT Processing
	//
	//-----------------------------------------------------------------------------
	// Receive WI Action Item data from the catlet and fill the view
	//-----------------------------------------------------------------------------
    @Override
	public void wiDataUpdated(ECRDataUpdateEvent event) {

		// Shows the work item carried by the event through setView.
		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  wiDataUpdated() ++++++++++", 5);
		setView(event.getWi());
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * addECRStatusEventListener( ECRStatusEventListener )
	 */
    public synchronized void addECRStatusEventListener(ECRStatusEventListener l) {

		// Registered as a class and listener pair; the same listener can be added more than once.
		listenerList.add(ECRStatusEventListener.class, l);

    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * removeECRStatusEventListener( ECRStatusEventListener )
	 */
    public synchronized void removeECRStatusEventListener(ECRStatusEventListener l) {

		listenerList.remove(ECRStatusEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * fireECRStatus( ECRStatusEvent )
	 */
    public void fireECRStatus(ECRStatusEvent e) {
        // EventListenerList keeps class and listener pairs in one array, walked from the end: for
        // [C, l1, C, l2], i starts at 2 and calls l2, then i is 0 and calls l1, so the newest
        // listener runs first.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i]==ECRStatusEventListener.class) {
				((ECRStatusEventListener)listeners[i+1]).wiStatus(e);
            }
        }
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * addECRCommandEventListener( ECRCommandEventListener )
	 */
   public final synchronized void addECRCommandEventListener(ECRCommandEventListener l) {
      // Adds a listener unless it is already registered, so each one gets a command once.
      if(!_listeners.contains(l)) {
         _listeners.addElement(l);
      }
   }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * removeECRCommandEventListener( ECRCommandEventListener )
	 */
   public final synchronized void removeECRCommandEventListener(ECRCommandEventListener l) {
      _listeners.removeElement(l);
   }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// Implemented with Observer PATTERN
	//--------------------------------------------------------------------
	/**
	 * fireECRCommandEvent( ECRCommandEvent )
	 */
   public void fireECRCommandEvent(ECRCommandEvent e) {
      // Copies the listener list under the lock and calls the copies outside it, so a listener may
      // add or remove listeners during dispatch without affecting this pass; listeners run in
      // registration order.
      Vector targets;
      synchronized (this) {
         targets = (Vector)_listeners.clone();
      }
      for(int i = 0; i < targets.size(); i++){
       ((ECRCommandEventListener)targets.elementAt(i)).wiCommandPerformed( e );
      }
   }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * addECRDynamicPromptEventListener( ECRDynamicPromptEventListener )
	 */
    public synchronized void addECRDynamicPromptEventListener(ECRDynamicPromptEventListener l) {
		listenerList.add(ECRDynamicPromptEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * removeECRDynamicPromptEventListener( ECRDynamicPromptEventListener )
	 */
    public synchronized void removeECRDynamicPromptEventListener(ECRDynamicPromptEventListener l) {
		listenerList.remove(ECRDynamicPromptEventListener.class, l);
    }

	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	/**
	 * fireECRDynamicPromptEvent( ECRDynamicPromptEvent )
	 */
    protected void fireECRDynamicPromptEvent(ECRDynamicPromptEvent e) {
        // Same reverse walk as fireECRStatus; listeners run on the caller's thread before this
        // returns, so any callback they make during the prompt has landed by the time the fill
        // methods read their tables.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i]==ECRDynamicPromptEventListener.class) {
								((ECRDynamicPromptEventListener)listeners[i+1]).wiDynamicPrompt(e);
            }
	}


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// saveCurrentTabName:	Saves the current tab name of the IdentityCardMain
      //              into "prevTabName" so that it can be restored after update
	//--------------------------------------------------------------------

    private void saveCurrentTabName(boolean isEco)
    {
		// Saves the title of the selected tab of the main identity card (isEco false) or of
		// mainIdentityCard2 (isEco true); a null card or no selection (index -1) leaves
		// prevTabName unchanged.
		JTabbedPane jp = null;
      if(mainIdentityCard == null && !isEco)
         return;

      if(mainIdentityCard2 == null && isEco)
         return;

      if (!isEco)
         jp = mainIdentityCard.getUI();
      else
			jp = (((IdentityCardMain2)mainIdentityCard2).getJTabbedPane());
		int sel = 0;
		if (jp != null)
		{
	   	sel = jp.getSelectedIndex();
         int tabcount = jp.getTabCount();
	   	if (sel >= 0 && sel < tabcount)
				prevTabName = jp.getTitleAt(sel);
		}
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing
	//
	//--------------------------------------------------------------------
	//
	// restoreTabView : Restores the current displayed tab
      //              for the given IdentityCardMain with the name "prevTabName"
      //   This is called after update to display the same tab display a saved earlier
   // The <boolean> parameter determines the type of identityCard.
 	//--------------------------------------------------------------------
    private void restoreTabView(boolean isEco)
    {
		// Selects the first tab whose title equals prevTabName; an empty name, a null card or no
		// matching title leaves the selection as it is, and prevTabName keeps its value for later
		// browses.
		if (mainIdentityCard == null && !isEco)
			return;
		if (mainIdentityCard2 == null && isEco)
			return;
		if (prevTabName.equals(""))
			return;
		JTabbedPane jp = null;
      if (!isEco)
         jp = mainIdentityCard.getUI();
      else
			jp = (((IdentityCardMain2)mainIdentityCard2).getJTabbedPane());

		if (jp != null)
		{
			String s = null;
			int tab_count = jp.getTabCount();

			for(int i=0 ; i<tab_count ; i++) {
				s = jp.getTitleAt(i);
            if (prevTabName.equals(s))
				{
					jp.setSelectedIndex(i);
					break;
				}
			}
		}
    }


	//--------------------------------------------------------------------
	//
	//				EVENT Processing  : ECRAdded implementation
	//
	//--------------------------------------------------------------------

	//--------------------------------------------------------------------
	//
	// ECRAdded :: Sets the automatic mode in the create view
	//--------------------------------------------------------------------
	public void ECRAdded(ECRAddedEvent ev)
	{
		// Puts the ECR create panel into automatic mode when an ECR has been added.
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  ECRAdded() ++++++++++",5);
		((UEDialogPanel)createView).setAutomaticMode(true);
	}
   
   
}
