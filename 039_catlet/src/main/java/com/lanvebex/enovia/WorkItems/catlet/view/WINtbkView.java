package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;

/**
 *   Description : Represents the notebook subview for the Tree subview it has panels for
 *                 browsing, modifying and creating WorkItems.  It also displays the same
 *                 for links , WIHistory, WIAttachments, and AffectedObjects.  It also
 *                 has a view to display the same data in a graphed tree view
 */
public class WINtbkView extends vpmApplicationSubView
           implements WIDynamicPromptCallbackListener,
                      WIDynamicPromptCallbackTypesListener,
		      WIDataUpdateEventListener,
		      PropertyChangeListener,
                      MouseListener,
                      CopyFlagResetListener,
                      WIAddedEventListener
{
  /**
   * Create a Panel with a blank Notebook
   *
   * type          : JPanel
   * layout        : none
   * name in layout: NULL_VIEW
   */
  private JPanel blankPanel = null;

  /**
   * Create a Panel with a scrollpane for the data panels
   *
   * type          : JPanel
   * layout        : GridBagLayout
   * name in layout: DATA_VIEW
   */
  private JPanel dataPanel = null;

  /**
   * Create a plain Panel (used for the configuration group editor)
   *
   * type          : JPanel
   * layout        : BorderLayout
   * name in layout: PLAIN_VIEW
   */
  private JPanel plainPanel = null;

  /**
   * Create a Save Button for Editable Properties of the WorkItem
   *
   * type          : CATJOvalButton
   * name in layout: WI_VIEW
   */
  private CATJOvalButton bSaveMP = null;

  /**
   * Create a Cancel Button for Editable Properties of WorkItems
   *
   * type          : CATJOvalButton
   * name in layout: WI_VIEW
   */
  private CATJOvalButton bCancelMP = null;

  /**
   * Create a EDIT Button for Editable Properties of the Attachments
   *
   * type          : CATJOvalButton
   * name in layout: ATT_MOD
   */
  private CATJOvalButton bEditAP = null;

  /**
   * Create a EDIT Button for Editable Properties of the AffectedObjects
   *
   * type          : CATJOvalButton
   * name in layout: AFF_OBJ_MOD
   */
  private CATJOvalButton bEditAFP = null;

  /**
   * Switches the attachment view between read mode (true) and write mode (false)
   */
  private boolean modview = true;

  /**
   * Switches the affected object view between read mode (true) and write mode (false)
   */
  private boolean modaffobjview = true;

  /**
   * Create a SAVE Button for Editable Properties of the Attachments
   *
   * type          : CATJOvalButton
   * name in layout: ATT_VIEW
   */
  private CATJOvalButton bSaveAP = null;

  /**
   * Create a SAVE Button for Editable Properties of the AffectedObjects
   *
   * type                  : CATJOvalButton
   * name in controler   : AFF_OBJ_VIEW
   */
  private CATJOvalButton bSaveAFP = null;

  /**
   * Create a SAVE Button for Editable Properties of the Links
   *
   * type          : CATJOvalButton
   * name in layout: LINK_VIEW
   */
  private CATJOvalButton bSaveLP = null;
  
  /**
   * Create a CANCEL Button for Editable Properties of the Attachments
   *
   * type          : CATJOvalButton
   * name in layout: ATT_VIEW
   */
  private CATJOvalButton bCancelAP = null;

  /**
   * Create a CANCEL Button for Editable Properties of the AffectedObjects
   *
   * type          : CATJOvalButton
   * name in controler   : AFF_OBJ_VIEW
   */
  private CATJOvalButton bCancelAFP = null;

  /**
   * Create a CANCEL Button for Editable Properties of the Links
   *
   * type          : CATJOvalButton
   * name in layout: LINK_VIEW, NEW_LINK_VIEW
   */
  private CATJOvalButton bCancelLP = null;  
  

  /**
   * Create a ScrollPane for the data views shown in the data panel
   *
   * type          : JScrollPane
   */
  private JScrollPane nodePanelSP = null;

  /**
   * Create a Panel to hold the graph and sort views
   *
   * type          : JPanel
   * layout        : GridBagLayout
   * name in layout: GRAPH_VIEW
   */
  private JPanel graphPanel = null;

  /**
   * Create a scroll pane to display the graph
   * This will be added to the graphPanel
   *
   * type          : JScrollPane
   * name in layout: GRAPH_VIEW
   */
  private JScrollPane graphPanelSP = null;

  /**
   * Create a buttons panel which will be added to the data panel
   *
   * type           : JPanel
   * layout         : Card Layout
   */
   private JPanel buttonsPanel = null;

  /**
   * Create a Panel for the Focal Data, added to the data panel
   *
   * type           : JPanel
   * layout         : Card Layout
   */
  private JPanel focalPanel = null;

  /**
   * Create a Button for Queries on Focal Data Panel for Selecting a work items for Link creation
   */
  private CATJOvalButton bLinkQueryFD = null;

  /**
   * Create a Button for Queries on Focal Data Panel for Selecting a existing work items for Link creation
   */
  private CATJOvalButton bExistingLinkQueryFD = null;
  
  /**
   * Create a Button for Queries on Focal Data Panel for Selecting a new associated product
   */
  private CATJOvalButton bAssocQueryFD = null;

  /**
   * Create a TextField for Display only of the Associated Objects Type on Focal Data Panel
   */
  private JTextField tfAObjectFD = null;

  /**
   * Create a TextField for Display only of the ProductNameEitor
   * on Focal ProductEditor Panel
   */
  private JTextField tfProductEP = null;

  /**
   * Create a TextField for Display only of the ConfigurationViewEditor
   * Editor on Focal ProductEditor Panel
   */
  private JTextField tfConfigViewEP = null;

  /**
   * The Current View which the Ntbk is displaying
   */
  private String CurrentView = null;

  /**
   * AttributesManager for the current view
   */
  private AttributsManager attributsManager = null;

  /**
   * Label showing the related ECO/ECR name
   */
  private JLabel relEcValue;

  /**
   * Trace route
   */
  Trace WINtbkTrace = Trace.getInstance("ActionNtbk");

  /**
   * identityCardMain panel
   */
  private identityCardMain mainIdentityCard = null;

  /**
   * Model for the Attribut Panel
   */
  AttributsCustoModel myModelAttribut = null;

  /**
   * View for the Attribut Panel
   */
  protected AttributCustoView myViewAttribut = null; 

  /**
   * Create view triple panel view controller
   */
  protected WIUEDialogPanel createView = null;

  /**
   * Browse/Modify view triple panel controller
   */
  protected WIUEDialogPanel modifyView = null;

  private String prodname;
  private String cvname;
    
  /**
   * Identity card used with the WIUEDialogPanel views
   */
  private WIIdentityCardMain mainIdentityCard2 = null;
  
  /**
   * Node of the form last shown in browse/modify mode
   */
  private Node prevFormViewNode = null;

  /* The xnode obtained on OK button click from the UE dialog */
  private XNode curFormViewXNode = null;
  
  /* Related ECO tab */
  private JPanel relatedEcTab = null;
    
  /* Starting Model - for getting the Marker server name */
  private StartingModel StartModel = null;
   
  /* Listeners */
  private EventListenerList listenerList = null;
  /**
   * Index chosen in setNewLinkView's choice dialog (0 new work item, 1 existing work item, 2
   * cancel, -1 closed, as the branches there trace). It is static, so all instances share it, and
   * refreshCustoView reads it to keep the attribute view hidden while an existing item is to be
   * picked.
   */
  private static int Link_Int=0;
  /**
   * WINtbkView model switches for display
   */

  public static final String PROPERTY_NEW_NODE     = "1";

  /**
   * Property names that propertyChange matches with equals to pick a handler; only their
   * distinctness matters.
   */
  public static final String PROPERTY_GRAPH_VIEW   = "3";
  public static final String PROPERTY_COPY_VIEW    = "4"; // in case of a wi copy 
  public static final String PROPERTY_SPLIT_VIEW   = "6"; // in case of a wi split 

  /**
   * Ceiling used by validateDateSize, which compares it with a date's millisecond value divided by
   * 10000. The comparison is done in double, so the effective limit is MAX_DATE times 10000
   * milliseconds.
   */
  public static final double MAX_DATE = 2.1773844E08;

  /**
   * These are keys for the panels
   */
  protected static final String NULL_VIEW_KEY     = "NULL_VIEW";
  /**
   * Card names of this panel's own CardLayout. The constructor registers blankPanel, dataPanel,
   * plainPanel, graphPanel, sheetPanel and clearPanel under these, and the set*View methods show
   * them by the same keys.
   */
  protected static final String DATA_VIEW_KEY     = "DATA_VIEW";
  protected static final String PLAIN_VIEW_KEY  = "PLAIN_VIEW";
  protected static final String GRAPH_VIEW_KEY    = "GRAPH_VIEW";
  protected static final String SHEET_VIEW_KEY    = "SHEET_VIEW";
	
  /**
   * Property name that propertyChange routes to setNullView, clearing isCopy as it does.
   */
  public  static final String PROPERTY_NULL_VIEW  = "5"; // to do a null view.

  /**
   * Card key of the clear panel, shown only by setClearView.
   */
  protected static final String CLEAR_VIEW_KEY = "CLEAR_VIEW";

  /**
   * Keys of buttonsPanel's own CardLayout, also stored in CurrentView. In read mode the attachment
   * strip shown is ATT_MOD, which holds only the Edit button; ATT_VIEW holds OK and Cancel for
   * write mode.
   */
  protected static final String WI_VIEW_KEY       = "WI_VIEW";
  protected static final String ATT_VIEW_KEY      = "ATT_VIEW";
  protected static final String ATT_MODVIEW_KEY   = "ATT_MOD";
  
  /**
   * CurrentView value while a configuration group editor is requested for an associated product.
   */
  protected static final String ASSOC_VIEW_KEY      = "ASSOC_VIEW";

  /**
   * Same read/write split as for attachments: AFF_OBJ_MOD holds the Edit button, and AFF_OBJ_VIEW
   * holds OK and Cancel.
   */
  protected static final String AFF_OBJ_VIEW_KEY  = "AFF_OBJ_VIEW";
  protected static final String AFF_OBJ_MODVIEW_KEY  = "AFF_OBJ_MOD";
  
  /**
   * CurrentView values for link work. refreshCustoView installs its attribute view only for
   * LINK_NEW_VIEW. wiDynamicPromptCallback acts only for LINK_NEW_VIEW, LINK_CANCEL_VIEW or
   * LINK_SUPERSEDE_VIEW, or during a multiple selection.
   */
  protected static final String LINK_VIEW_KEY     = "LINK_VIEW";
  protected static final String LINK_NEW_VIEW_KEY = "LINK_NEW_VIEW";
  protected static final String LINK_OLD_VIEW_KEY = "LINK_OLD_VIEW";
  /**
   * Public so other classes can pass them to setCurrentView; saveLink maps these two to the cancel
   * and supersede link types without reading the link combo box.
   */
  public static final String LINK_CANCEL_VIEW_KEY = "LINK_CANCEL_VIEW";
  public static final String LINK_SUPERSEDE_VIEW_KEY = "LINK_SUPERSEDE_VIEW";


  /**
   * CurrentView value while a history record is shown.
   */
  protected static final String HISTORY_VIEW_KEY  = "HISTORY_VIEW";

  // For NEW mode
  protected static final String NEW_LINK_VIEW_KEY = "NEW_LINK_VIEW";

  /**
   * Keys of focalPanel's separate CardLayout. This one holds the same string as NULL_VIEW_KEY, but
   * it names the blank focal card, not the blank notebook card.
   */
  protected static final String NULL_FOCAL_VIEW_KEY          = "NULL_VIEW";
  protected static final String WI_FOCAL_CREATE_VIEW_KEY     = "WI_CREATE_VIEW";
  protected static final String WI_FOCAL_UPDATE_VIEW_KEY     = "WI_UPDATE_VIEW";
  protected static final String ATT_FOCAL_CREATE_VIEW_KEY    = "ATT_CREATE_VIEW";
  protected static final String AFF_FOCAL_CREATE_VIEW_KEY    = "AFF_CREATE_VIEW";
  protected static final String LINK_FOCAL_VIEW_KEY          = "LINK_CREATE_VIEW";
  protected static final String ASSOC_FOCAL_VIEW_KEY         = "ASSOC_CREATE_VIEW";

  /**
   * Card keys for the create and modify WIUEDialogPanel instances and for mainIdentityCard2's UI,
   * all added at the end of the constructor.
   */
  protected static final String CREATE_VIEW_KEY = "CREATE_VIEW";
  protected static final String MODIFY_VIEW_KEY = "MODIFY_VIEW";

  protected static final String ID_CARD_KEY = "ID_CARD";
    
  /**
   * These below constants define the type of the WorkItems, Histories,
   * Links, Attachments, and Affected Objects.
   */

  protected static final String wiType   = "ENOVIA_AFLAction";
  /**
   * Entity type strings compared with WITreeNode.getType() to route nodes; also written into XNode
   * Name and Type fields.
   */
  protected static final String hisType  = "ENOVIA_AFLHistory";
  protected static final String linkType = "ENOVIA_AFLLink";
  protected static final String attType  = "ENOVIA_AFLAttachement";
  protected static final String affType  = "ENOVIA_AFLAffected_Object";

  /**
   * Identity card local variables-
   */
  private String DerivedType ="";
  /**
   * Header text that setTitleforNtbk rebuilds on each call from the node's type alias and title
   * attributes.
   */
  private String attriString ="";

  /**
   * flag for creating a link form existing wi
   */
  private boolean linkfromexistingWi = false;

  /**
   * flag for copying an action
   */
  private boolean isCopy = false;

  /**
   * hashtable that contains the entities-alias(es) component type-alias
   */
  private Hashtable typesTable = null;

  private Hashtable  panels=null;

   /**
    * flag for splitting an action
    */
   private boolean isSplit = false;  

  /**
   * Selectable WorkItems type comboBox for the Focal Data Panel
   */
  private JComboBox cbTypeFD = null;

  /**
   * Selectable WorkItems alias(es) of the component type for Display only on the Sheet view
   */
  private JComboBox cbSheetType = null;

  /**
   * Label for Combo with tye of elements to display in Sheet view
   */
  private JLabel cbSheetLabel = null;

  /**
   * Top panel of the Sheet view
   */
  private JPanel northSheetPanel = null;

  /**
   * Selectable Affected Objects type comboBox
   */
  private JComboBox cbAffIOFD = null;

  /**
   * Selectable Link type comboBox
   */
  private JComboBox cbLinkFD = null;

  /**
   * Selectable work items comboBox, for full tree search or components type search
   */
  private JComboBox cbWorkItemLinkFD = null;

  /**
   * Selectable existing link type comboBox
   */
  private JComboBox cbExstLinkFD = null;

  /**
   * Flag to state if the Start date is valid
   */
  private boolean start_date_valid = true;

  /**
   * Flag to state if the End date is valid
   */
  private boolean end_date_valid = true;

  /**
   * Flag to state if the Name is valid
   */
  private boolean name_valid = true;

  /**
   * Flag to state if the Duration is valid
   */
  private boolean duration_valid = true;

  /**
   * Flag to state if the Delinquency Interval is valid
   */
  private boolean del_int_valid = true;

  private boolean desc_valid = true;
  private boolean abst_valid = true;

  /**
   * Sort Combo boxes
   */
   public JComboBox[] CBox = null;

   /**
    * Sort Ascending/Descending Radio Buttons
    */
   public JRadioButton[] GRascRadios ;
   public JRadioButton[] GRdescRadios = null;

   /**
    * Sort ok or Cancel
    */
   public CATJOvalButton SortOK = null;
   public CATJOvalButton SortCancel = null;

   private WITreeNode prodNode = null;

   /**
    * Suppresses the custo view refresh while the type comboBox is being filled
    */
   private boolean doRefreshCusto = true;

  /**
    * internationalization variable
    */

   private final String nlssystem = EnoviaLanguage.WorkItemsRB.getString("nlssystem");
   /**
    * Localized history-type labels. setHistoryView and setSheetView write nlsuser into V_hist_type
    * when the stored value is "nlssimple" or already nlsuser, and nlssystem for any other value.
    */
   private final String nlsuser = EnoviaLanguage.WorkItemsRB.getString("nlsuser");

   /**
    * Sheet View Objects
    */
   private VPMSheetEditor sheetView = null;
   /**
    * parentTreeNode is the node whose sheet was showing when Edit was pressed; the OK and Cancel
    * handlers pass it back to setSheetView to return to that sheet.
    */
   private WITreeNode parentTreeNode;
   /**
    * The tree node matched to the selected sheet row by the Edit handler, also handed to the sub
    * model.
    */
   private WITreeNode selectedRowTreeNode;
   private JPanel sheetPanel = null;
   private CATJOvalButton editRowButton;

   /**
    * The catlet, set by setClearView
    */
   private WICATlet catlet = null;

   /**
    * Reference to Tree Sub View
    */
   private WITreeView tView = null;

   /**
    * Reference to Tree Sub Model
    */
   private WITreeSubModel tsm = null;
	
   /**
    * The clear view objects
    */
   private WIClearView clearView = null;
   private JPanel clearPanel = null;
   private CATJOvalButton clearOkButton;
   private CATJOvalButton clearCancelButton;
   /**
    * Status texts sent through the model's fireWIStatus after clearNodes returns true or false.
    */
   private static final String successMsg = EnoviaLanguage.WorkItemsRB.getString("ClearSuccess");
   private static final String failMsg = EnoviaLanguage.WorkItemsRB.getString("ClearFailed");
    
   /**
    * Sheet view combo box selection
    */
   private String savedCurrentView = null;
   /**
    * Keeps CurrentView across the repeated saveLink calls of a multiple selection;
    * wiDynamicPromptCallback fills it on the first callback.
    */
   private String savedSheetType = null;
   /**
    * Sheet filter chosen in cbSheetType, stored as an entity name or, when no entity matches the
    * alias, as the alias itself.
    */
   private String AllActionsType = EnoviaLanguage.WorkItemsRB.getString("AllActionsType");
   private String sheetViewLabel = EnoviaLanguage.WorkItemsRB.getString("sheetViewLabel") + " : ";
   /**
    * When false, cbSheetType's listener still stores the filter but does not fire setTreeRootNode;
    * setSheetViewTypes turns it off while filling or preselecting the combo.
    */
   private boolean doSheetViewRefresh = true;
   /**
    * Environment of the last XNode received through the "getResult" property; setWIFormView fills
    * it from a resource value when it is empty.
    */
   private String xnodeEnv = "";
   /**
    * Saves off previous tab name when displaying custom view
    */
   private String prevTabName = "";

   /**
    * Maps each translated link label shown in cbLinkFD to its link type name; addLinkItem fills it
    * and getLinkName reads it back.
    */
   Hashtable linknametranslate= new Hashtable() ;


  /**
   * Constructor
   */
  public WINtbkView(WINtbkSubModel model, StartingModel StartModel)
  {
    // Builds every card once, in order: blank, data (focal strip, scroll pane, button strip),
    // plain, graph, sheet and clear panels, then the form-view panels. After that the set*View
    // methods only swap cards and replace viewport contents.
    WINtbkTrace.println("++++++++++ WINtbkView:  constructor() ++++++++++",5);
    
    // Set first because the button and combo listeners created below reach the sub model through
    // getSubModel().
    setSubModel(model);
    this.StartModel = StartModel;

    // Created before any panel, since fireWIDynamicPromptEvent and fireWIStatus read it with no
    // null check.
    this.listenerList = new EventListenerList();
    setTitle(EnoviaLanguage.WorkItemsRB.getString("NtbkView"));

    // Create Identity Card object
    mainIdentityCard = new identityCardMain("", "");
    // StartModel must be non-null. Its marker server and the host from CommonSupport configure the
    // identity card used by the history, attachment, affected-object, link and update views.
    mainIdentityCard.setServerParameters(this.StartModel.getMarkerServer(), CommonSupport.getServerHost());

    // Model for the Custo session
    myModelAttribut = new AttributsCustoModel();

    panels= new Hashtable();
    
    // Create the actual notebook panel
    setLayout(new CardLayout());
    GridBagLayout gridbag;
    GridBagConstraints c;

    // Starts empty. While it stays empty, getWiTypes and the similar methods fire a getWiTypes
    // prompt; wiDynamicPromptCallbackTypes replaces it with the table a listener supplies.
    typesTable = new Hashtable();

    // Create the null panel
    blankPanel = new JPanel();

    // Create the data panel
    gridbag = new GridBagLayout();
    // The same GridBagLayout instance also lays out graphPanel below. GridBagLayout keeps
    // constraints per component, so one instance can serve both panels.
    dataPanel = new JPanel(gridbag);
    c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;

    //Create the plain panel
    plainPanel = new JPanel(new BorderLayout());

    // Create the graph panel
    graphPanel = new JPanel(gridbag);
    c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;

    // Row 0 holds the focal strip at its preferred size, centered; row 1 is left empty.
    focalPanel = createFocalDataPanel();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(focalPanel, c);
    dataPanel.add(focalPanel);

    // Row 2 holds the scroll pane whose viewport each view replaces; weighty 1.0 with BOTH fill
    // gives it all the spare height.
    nodePanelSP = new JScrollPane();
    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.insets = new Insets(0,20,10,20);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(nodePanelSP, c);
    dataPanel.add(nodePanelSP);

    // Row 3 holds the button strip, whose visible card each view chooses.
    buttonsPanel = createButtonsPanel();
    c.gridx = 0;
    c.gridy = 3;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(buttonsPanel, c);
    dataPanel.add(buttonsPanel);

    /**
     * The Sheet View Controls
     */
    //Create the Sheet panel
    sheetPanel = new JPanel();
    sheetPanel.setLayout(new BorderLayout());

    // Kept in a field so setView can remove and re-add the type label and combo on it.
    northSheetPanel = defineTopSheetPanel();
    sheetPanel.add(northSheetPanel,BorderLayout.NORTH);

    // Registering this view as mouse listener lets mousePressed turn a double click on a row into
    // a press of Edit.
    sheetView = new VPMSheetEditor();

    // Listen to mouse events.
    sheetView.addMouseListener(this);

    // Turn off automatic column resizing
    sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // disable multiple table selections
    sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JScrollPane sheetScrollPane = new JScrollPane(sheetView);
    sheetPanel.add(sheetScrollPane,BorderLayout.CENTER);

    // Create the sheet panel bottom controls

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());

    //Add a "Edit" button to the bottom of the panel

    editRowButton =
        new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Edit"));
        // Starts disabled; setSheetView enables it only when the sheet has rows.
        editRowButton.setEnabled(false);
        editRowButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (e.getSource() == editRowButton) 
          {
              // The table is in single-selection mode, so at most one row comes back and index 0
              // is the selected one.
              XNode selXnodes[] = sheetView.getSelectedXNodes();

              if (selXnodes == null) // Nothing has been selected
              {
                  return;
              }

              // Maintain this part in the submodel since WICATlet doesn't have control
              // of the subview.
              selectedRowTreeNode = getSelectedChildOfCurrentTreeNode(selXnodes[0]);
              getSubModel().setSelectedRowTreeNode(selectedRowTreeNode);
              getSubModel().setUpdateFlag(true);
              getSubModel().setWasSheetModeRowEdited(true);
              // Saved before currentTreeNode may be moved to the row below, so the sheet can later
              // be rebuilt for the parent.
              parentTreeNode = WICATlet.currentTreeNode; 
                    
              // Routes on the row's type much like setView. An action row is opened by moving
              // currentTreeNode to it and firing a setTreeNode prompt, not by calling setView
              // directly.
              if(selectedRowTreeNode.getType().equals(wiType))
              {
                WICATlet.currentTreeNode = selectedRowTreeNode;
                fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"setTreeNode", ""));
              }
              else if(selectedRowTreeNode.getType().equals("ENOVIA_AFLAssociatedProduct"))
              {
                setAssocView(selectedRowTreeNode);
              }
              else if(Utilities.isaKindofAffSubType(selectedRowTreeNode.getType()))
              {
                // Write mode is chosen by clearing the flag only for this call. setAffectView
                // reads it to show the OK/Cancel strip, and restoring it afterwards makes later
                // navigation open read mode.
                modaffobjview = false;
                setAffectView(selectedRowTreeNode);
                modaffobjview = true;
              }
              else if (selectedRowTreeNode.getType().equals(attType))
              {
                // Same write-mode switch for attachments, through modview.
                modview = false;
                setAttachView(selectedRowTreeNode);
                modview = true;
              }
              else if (selectedRowTreeNode.getType().equals(hisType))
              {
                setHistoryView(selectedRowTreeNode);
              }
              else if(Utilities.isaKindofLnk(selectedRowTreeNode))
              {
                setOldLinkView(selectedRowTreeNode);
              }
              else if (selectedRowTreeNode.getChildCount() == 0)
              {
                // A childless node of any other type falls to the blank card.
                setNullView();
              }
          }
        }
    });

    // Add the panel of buttons that are applicable for this view.
    buttonPanel.add(editRowButton);
    // Add the buttonPanel to the sheet view
    sheetPanel.add(buttonPanel, BorderLayout.SOUTH);

  /**
    * Create the clear panel
    */
    clearPanel = new JPanel();
    clearPanel.setLayout(new BorderLayout());
    clearView = new WIClearView();

    // Listen to mouse events.
    clearView.addMouseListener(this);
    JScrollPane clearScrollPane = new JScrollPane(clearView);
    clearPanel.add(clearScrollPane,BorderLayout.CENTER);

    // Create the clear panel bottom controls
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());

    //Add a "Ok" clear button to the bottom of the panel

    clearOkButton =
        new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
    clearOkButton.setEnabled(true);
    // Clears either all top-level nodes or the selected actions, depending on which radio button
    // of the clear view is selected; catlet and tView come from setClearView.
    clearOkButton.addActionListener(new ActionListener() 
    {
    public void actionPerformed(ActionEvent e) 
    {
        if (e.getSource() == clearOkButton) 
        {
          if(clearView.clearAll.isSelected())
             {
                int i = 0;
                int nbChild = 0;
                // The tree's model is cast to DefaultTreeModel and its root to WITreeNode.
                WITreeNode rootNode = (WITreeNode)((DefaultTreeModel)tView.getTree().getModel()).getRoot();

                // Get the children to be removed and delete them
                nbChild = rootNode.getChildCount();
                // Children are gathered into an array first and passed to clearNodes in a single
                // call. Example: a root with 3 children yields nodes[0..2].
                if(nbChild > 0)
                {
                    WITreeNode nodes[] = new WITreeNode[nbChild];
                    for(i = 0; i < nbChild; i++)
                       nodes[i] = (WITreeNode)rootNode.getChildAt(i);
                    // Blanks the status bar before the result message is sent.
                    catlet.displayStatusBarMessage(" ");
                    if(catlet.clearNodes(nodes))
                    {
                        catlet.getWIModel().fireWIStatus(new WIStatusEvent(this,successMsg));
                    }
                    else
                    {
                        catlet.getWIModel().fireWIStatus(new WIStatusEvent(this,failMsg));
                    }
                }
                else // Nothing to delete - select the root node
                {
                    // With no children there is nothing to clear, so the root is selected instead.
                    catlet.selectTreeRootNode();
                }
             }
          else if(clearView.clearSelection.isSelected())
             {
                int nbChild = 0;
                // The tree sub model is looked up by class name on every press and kept in tsm.
                tsm = (WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
                WITreeNode[] selNodes = tsm.getSelectedNodes();
                // Sized for the case where every selected node is an action; idx counts the action
                // nodes copied in. Example: a selection of 3 nodes with 2 actions gives idx 2 and
                // a savednewSelNodes of length 2.
                WITreeNode[] newSelNodes = new WITreeNode[(selNodes == null) ? 0 : selNodes.length];
                int idx = 0;
                if(selNodes != null)
                   {
                     for ( int z = 0; z < selNodes.length; z++)
                        {
                         if ( selNodes[z].getType().equals(wiType) )
                            {
                             newSelNodes[idx] = selNodes[z];
                             idx++;
                            }
                        }
                     WITreeNode[] savednewSelNodes = new WITreeNode[idx];
                     System.arraycopy(newSelNodes, 0, savednewSelNodes, 0, idx);
                     // Clearing runs only when at least one selected node is an action. With none,
                     // the root is selected only if the tree has no children; a null selection
                     // does nothing at all.
                     if(idx > 0)
                         {
                           if(catlet.clearNodes(selNodes))
                               {
                                catlet.getWIModel().fireWIStatus(new WIStatusEvent(this,successMsg));
                               }
                           else
                               {
                                catlet.getWIModel().fireWIStatus(new WIStatusEvent(this,failMsg));                          
                               }
                         }
                     else // Nothing to delete - select the root node
                        {
                          WITreeNode rootNode = (WITreeNode)((DefaultTreeModel)tView.getTree().getModel()).getRoot();
                          nbChild = rootNode.getChildCount();
                          if(nbChild == 0)
                          {
                             catlet.selectTreeRootNode();
                          }
                        }
                   }
              }
        }
    }
   });

   buttonPanel.add(clearOkButton);

   //Add a "Cancel" clear  button to the bottom of the panel

   clearCancelButton =
       new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
    clearCancelButton.setEnabled(true);
    clearCancelButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == clearCancelButton) 
        {
           // Cancel returns to the current node: the root is reselected through the tree sub
           // model, and any other node is redisplayed with setView.
           if (WICATlet.currentTreeNode.getType().equals("WI_TREE_ROOT"))
               {
                  ((WITreeSubModel) catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel")).reSelectNode(WICATlet.currentTreeNode);
               }
           else
               {
                  setView(WICATlet.currentTreeNode);
               }
        }
    }
   });

  // Add the panel of buttons that are applicable for this view.
  buttonPanel.add(clearCancelButton);
  // Add the buttonPanel to the  clear view
   clearPanel.add(buttonPanel,BorderLayout.SOUTH);

    /**
     * The Graph view
     */

    graphPanelSP = new JScrollPane();
    // graphPanelSP takes row 0 of graphPanel and all its space; setGraphView and setSortView swap
    // its viewport.
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.insets = new Insets(0,20,10,20);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(graphPanelSP, c);
    graphPanel.add(graphPanelSP);

    // Add the components to the notebook
    add(blankPanel, NULL_VIEW_KEY);
    // Each card is registered under its key, and setNullView then makes the blank card the visible
    // one.
    add(dataPanel, DATA_VIEW_KEY);
    add(plainPanel, PLAIN_VIEW_KEY);
    add(graphPanel, GRAPH_VIEW_KEY);
    add(sheetPanel, SHEET_VIEW_KEY);
    add(clearPanel, CLEAR_VIEW_KEY);
    setNullView();

    // Must run before the adds that follow, since createView, modifyView and mainIdentityCard2 are
    // null until it creates them.
    createFormViewPanels();

    // create panel for use with WIUEDialog view
    add(createView, CREATE_VIEW_KEY);
    add(modifyView, MODIFY_VIEW_KEY);

    // Identity card view.
    add(mainIdentityCard2.getUI(), ID_CARD_KEY);

  }
  
  /**
   * Sets up top panel of sheet view.
   */
  public JPanel defineTopSheetPanel()
  {
    // A selection in the combo stores the chosen filter in savedSheetType and, unless
    // doSheetViewRefresh is false, fires a setTreeRootNode prompt.
    WINtbkTrace.println("+++++ WINtbkView.defineTopSheetPanel() +++++",5);

    JPanel sheetPanel = new JPanel();
    sheetPanel.setLayout( new GridBagLayout() );
    sheetPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));

    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0;
    c.weighty = 0.0;

    cbSheetLabel = new JLabel(sheetViewLabel);
    c.gridx = 0;
    c.gridy = 0;
    sheetPanel.add(cbSheetLabel);

    cbSheetType = new JComboBox();
    cbSheetType.addItemListener
    (
      new ItemListener()
         {
          public void itemStateChanged(final ItemEvent e)
          {
            if(e.getStateChange() == ItemEvent.SELECTED) 
            {
              final String selectedItem1 = (String) cbSheetType.getSelectedItem();
              WINtbkTrace.println("+++++ defineTopSheetPanel:itemStateChanged() -aliasType="+selectedItem1);
              // Converts the shown alias to its entity through typesTable. When aliasToEntity
              // returns "", the alias itself is kept, so a label with no entity can still be
              // matched by the AllActionsType test in createXNodesForSheetRows.
              String newType = Utilities.aliasToEntity(typesTable,selectedItem1); 
              if(newType.equals(""))
              {
               savedSheetType = selectedItem1;
              }
              else
              {
               savedSheetType = newType;
              }
              // savedSheetType is updated even when the refresh is held off, so filling the combo
              // in setSheetViewTypes still records a filter.
              if(doSheetViewRefresh)
              {

                WINtbkTrace.println("+++++ defineTopSheetPanel():firing WIDynamicPromptEvent",5);
                fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"setTreeRootNode", ""));
              }
            }
          }
        }
    );

    c.gridx = 1;
    c.gridy = 0;
    sheetPanel.add(cbSheetType);
    return sheetPanel;
  }

  /**
   * setView always removes the label and combo first and re-adds them only for a WI_TREE_ROOT
   * node, so only the root's sheet shows the type filter.
   */
  private void addToTopSheetPanel(JLabel label, JComboBox combo)
  {
    northSheetPanel.add(label);
    northSheetPanel.add(combo);
  }

  private void removeFromTopSheetPanel(JLabel label, JComboBox combo)
  {
    northSheetPanel.remove(label);
    northSheetPanel.remove(combo);
  }


  /**
   * Creates the three panels whose property changes drive the form flow. Each registers this view,
   * so "getResult", "cancelOperation", "editActivated" and "newTypeSelected" all arrive in
   * propertyChange. recreateCurrentFormView later replaces modifyView with a fresh instance.
   */
  public void createFormViewPanels()
  {
    // To enable features needed by WIUEDialogPanel
    mainIdentityCard2 = new WIIdentityCardMain("", "");
    mainIdentityCard2.setServerParameters(this.StartModel.getMarkerServer(), CommonSupport.getServerHost());
    mainIdentityCard2.addPropertyChangeListener(this);

    createView = new WIUEDialogPanel(StartModel.getMarkerServer(), CommonSupport.getServerHost());
    createView.addPropertyChangeListener(this);

    modifyView = new WIUEDialogPanel(StartModel.getMarkerServer(), CommonSupport.getServerHost());
    modifyView.addPropertyChangeListener(this);
  }

  /**
   * Creates the Buttons Panel which has cardLayout and holds the buttons of the
   * WI, ATT, AFF and LINK views
   */
  private JPanel createButtonsPanel()
  {
    // One card per key, so each view shows only its own buttons. Each OK/Cancel handler checks the
    // sub model's sheet-row-edited flag to choose between returning to parentTreeNode's sheet and
    // showing the display node again.
    WINtbkTrace.println("++++++++++  WINtbkView:  createButtonsPanel() ++++++++++",5);
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new CardLayout());

    /* Create the Main Properties buttons */
    JPanel buttonsPanelMp = new JPanel();

    // Add a save Button to the Panel for WorkItems
    bSaveMP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
    bSaveMP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveWI();
        // The flag is cleared before setSheetView, so a later save started from the tree does not
        // jump back to the sheet.
        if(getSubModel().getWasSheetModeRowEdited()== true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
      }
    });
    buttonsPanelMp.add(bSaveMP);

    // Add a cancel Button to the Panel for WorkItems
    bCancelMP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
    bCancelMP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        else
        {
          // Without a sheet edit, Cancel shows the sub model's display node again through setView.
          WITreeNode curNode = getSubModel().getDisplayNode();
          setView(curNode);
        }
      }
    });
    buttonsPanelMp.add(bCancelMP);

    /* Create the ATTACHMENT buttons */
    JPanel buttonsPanelAttEdit = new JPanel();
    
    // Lives on the ATT_MOD strip shown in read mode. It reopens the same attachment in write mode
    // by clearing modview only for the setAttachView call.
    bEditAP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Edit"));
    bEditAP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        WITreeNode curNode = null;

        if (getSubModel() != null)
        {
            curNode = getSubModel().getDisplayNode();
        }
        modview = false;
        setAttachView(curNode);
        modview = true;
      }
    });
    buttonsPanelAttEdit.add(bEditAP);
    
    /* Create the ATTACHMENT Modify buttons */
    
    JPanel buttonsPanelAtt = new JPanel();

    bSaveAP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
    bSaveAP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // updateAttach reads the sheet flag to choose between the display node and the selected
        // row, so the flag is cleared only after it returns.
        updateAttach();
        if(getSubModel() != null && getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
      }
    });
    buttonsPanelAtt.add(bSaveAP);    

    // Add a cancel Button to the Panel for Attachments
    bCancelAP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
    bCancelAP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(getSubModel() != null && getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        else
        {
          WITreeNode prevNode = getSubModel().getDisplayNode();
          setView(prevNode);
        }
        // Restores read mode, so the next attachment opened from the tree shows the Edit strip.
        modview = true;
      }
    });
    buttonsPanelAtt.add(bCancelAP);


    /* Create the Affected Object buttons */
    JPanel buttonsPanelAFP = new JPanel();

    bEditAFP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Edit"));
    bEditAFP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Reopens the displayed affected object in write mode by clearing modaffobjview for the
        // call.
        WITreeNode curNode = getSubModel().getDisplayNode();
        modaffobjview = false;
        setAffectView(curNode);
        modaffobjview = true;
      }
    });
    buttonsPanelAFP.add(bEditAFP);

    JPanel buttonsPanelAO = new JPanel();
    bSaveAFP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
    bSaveAFP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        
        // The sheet-row-edited flag is kept only when parentTreeNode or its parent is
        // WI_AFF_OBJ_ROOT, so updateAffected then edits the selected row; otherwise the flag is
        // cleared first and the display node is updated. Example: Edit pressed on the sheet of a
        // subtype root whose parent is WI_AFF_OBJ_ROOT keeps the flag, saves the row and returns
        // to that sheet.
        boolean dontResetSheetModeFlag = false;
        
        if(parentTreeNode != null)
        {
           WITreeNode pTreeNode = (WITreeNode) parentTreeNode.getParent();
           if(pTreeNode != null)
           {
              if(pTreeNode.getType().equals("WI_AFF_OBJ_ROOT") || parentTreeNode.getType().equals("WI_AFF_OBJ_ROOT"))
              {
                 dontResetSheetModeFlag = true;
              }
           }
        }
        if(dontResetSheetModeFlag == false)
           getSubModel().setWasSheetModeRowEdited(false);  
        updateAffected();
        // Returns to the sheet only when the flag survived the step above.
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        modaffobjview = true;
      }
    });
    buttonsPanelAO.add(bSaveAFP);

    // Add a cancel Button to the Panel for Affected Objects
    bCancelAFP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
    bCancelAFP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        else
        {
          WITreeNode curNode = getSubModel().getDisplayNode();
          setView(curNode);
        }
        modaffobjview = true;
      }
    });
    buttonsPanelAO.add(bCancelAFP);

    /* Create the Links buttons */
    JPanel buttonsPanelLP = new JPanel();

    bSaveLP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
    bSaveLP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveLink();
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
      }
    });
    buttonsPanelLP.add(bSaveLP);

    // The display node is reset to null whichever branch ran. Outside a sheet edit, the blank card
    // is shown instead of the link.
    bCancelLP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
    bCancelLP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        else
        {
          WITreeNode curNode = getSubModel().getDisplayNode();
          setNullView();
        }
        getSubModel().resetDisplayNode(null);
      }
    });
    buttonsPanelLP.add(bCancelLP);
    
    JPanel buttonsPanelnewLP = new JPanel();
    // A second Cancel button with the same handler is built for the NEW_LINK_VIEW strip, which has
    // no OK button; bCancelLP ends up referring to this one.
    bCancelLP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
    bCancelLP.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(getSubModel().getWasSheetModeRowEdited() == true)
        {
          getSubModel().setWasSheetModeRowEdited(false);
          setSheetView(parentTreeNode);
        }
        else
        {
          WITreeNode curNode = getSubModel().getDisplayNode();
          setNullView();
        }
        getSubModel().resetDisplayNode(null);
      }
    });
    buttonsPanelnewLP.add(bCancelLP);
    
    JPanel buttonsPanelBlank = new JPanel();

    // Add the panels to the main property buttons panels
    buttonsPanel.add(buttonsPanelMp,WI_VIEW_KEY);
    // Strips are registered under their keys. setHistoryView and setOldLinkView show
    // NULL_VIEW_KEY, the empty strip, so no buttons appear there.
    buttonsPanel.add(buttonsPanelAtt,ATT_VIEW_KEY );
    buttonsPanel.add(buttonsPanelAttEdit,ATT_MODVIEW_KEY);

    buttonsPanel.add(buttonsPanelAFP,AFF_OBJ_MODVIEW_KEY);
    buttonsPanel.add(buttonsPanelAO,AFF_OBJ_VIEW_KEY);

    buttonsPanel.add(buttonsPanelLP,LINK_VIEW_KEY);
    buttonsPanel.add(buttonsPanelnewLP,NEW_LINK_VIEW_KEY);

    buttonsPanel.add(buttonsPanelBlank, NULL_VIEW_KEY);    

    return buttonsPanel;
  }

  /**
   * Sets ups the Focal Attribs Panel
   */
   private JPanel createFocalDataPanel()
   {
     // The focal cards are blank, a work-item type chooser for creation, the related EC label for
     // updates, an empty attachment card, the affected-object type text, the link chooser, and the
     // associated-product search. The set*View methods pick one by focal key.
     WINtbkTrace.println("++++++++++  WINtbkView:  createFocalDataPanel() ++++++++++",5);
     JPanel focalPanel = new JPanel();
     focalPanel.setLayout(new CardLayout());

     GridBagLayout gridbag;
     GridBagConstraints c;

     JPanel blankPanel = new JPanel();

     // Setup the NEW Work Items focal Panel
     JPanel WIFDCPanel = new JPanel();
     gridbag = new GridBagLayout();
     WIFDCPanel.setLayout(gridbag);
     c = new GridBagConstraints();
     c.gridwidth = 1;
     c.gridheight = 1;

     // We need a label for the WorkItems Type comboBox
     JLabel wiLabel = new JLabel(EnoviaLanguage.WorkItemsRB.getString("FocalDataWorkItemsType"));
     c.gridx = 0;
     c.gridy = 0;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.NONE;
     gridbag.setConstraints(wiLabel,c);
     WIFDCPanel.add(wiLabel);

     // setup the WorkItems Type comboBox
     cbTypeFD = new JComboBox();
     // Selecting a type converts the alias to its entity and rebuilds the creation attribute view,
     // except while getWiTypes refills the combo with doRefreshCusto false.
     cbTypeFD.addItemListener(
     new ItemListener()
        {
         public void itemStateChanged(final ItemEvent e)
         {
           if (e.getStateChange() == ItemEvent.SELECTED)
           {
             final String selectedItem1 = (String) cbTypeFD.getSelectedItem();
             String newType = Utilities.aliasToEntity(typesTable,selectedItem1);
             if(doRefreshCusto)
             {
               refreshCustoView(newType,"ENOVIA_AFLAction",CurrentView);
             }
           }
         }
       }
     );

     c.gridx = 1;
     c.gridy = 0;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.NONE;
     gridbag.setConstraints(cbTypeFD,c);
     WIFDCPanel.add(cbTypeFD);

     // Setup the ATT Focal Panel
     JPanel attPanel = new JPanel();

     // Setup the AFF Focal Panel
     JPanel aPanel = new JPanel();

     // Setup the Text Field showing the affected object type
     tfAObjectFD = new JTextField(20);

     aPanel.add(tfAObjectFD);

     // Setup the related ECO panel
     JPanel relPanel = new JPanel();
     // Also kept in relatedEcTab, which setWIFormView adds to mainIdentityCard2 as a tab.
     GridBagLayout relLayout = new GridBagLayout();
     relPanel.setLayout(relLayout);
     GridBagConstraints relConstraints = new GridBagConstraints();
     relConstraints.fill = GridBagConstraints.HORIZONTAL;
     relConstraints.gridwidth = 1;
     relConstraints.gridheight = 1;
     relConstraints.weightx = 0.0;
     relConstraints.weighty = 0.0;

     String relEcLabel = EnoviaLanguage.WorkItemsRB.getString("relEcLabel");
     // Add a label to the relatedEco Panel
     JLabel relEcKey = new JLabel(relEcLabel);
     relConstraints.gridx = 0;
     relConstraints.gridy = 0;
     relConstraints.weightx = 0.0;
     relConstraints.weighty = 0.0;
     relConstraints.insets = new Insets(5, 5, 5, 5);
     relConstraints.gridwidth = 1;
     relConstraints.anchor = GridBagConstraints.WEST;
     relConstraints.fill = GridBagConstraints.NONE;
     relLayout.setConstraints(relEcKey, relConstraints);
     relPanel.add(relEcKey);

     // Written by setWIView and setWIFormView with the related EC name.
     relEcValue = new JLabel("");
     relConstraints.gridx = 1;
     relConstraints.gridy = 0;
     relConstraints.weightx = 1.0;
     relConstraints.weighty = 0.0;
     relConstraints.insets = new Insets(0, 0, 0, 0);
     relConstraints.gridwidth = 1;
     relConstraints.fill = GridBagConstraints.NONE;
     relLayout.setConstraints(relEcValue, relConstraints);
     relPanel.add(relEcValue);

     relatedEcTab = relPanel;

     // Setup the LINK EDIT Focal Panel
     JPanel lPanel = new JPanel();
     gridbag = new GridBagLayout();
     lPanel.setLayout(gridbag);
     c = new GridBagConstraints();
     c.gridwidth = 1;
     c.gridheight = 1;

     bLinkQueryFD = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Search"));
      c.gridx = 2;
      c.gridy = 0;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.insets = new Insets(10, 5, 5, 10);
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(bLinkQueryFD, c);
      // Searches for work items of the type chosen in cbWorkItemLinkFD; the alias is converted to
      // an entity before doQuery fires the prompt.
      bLinkQueryFD.addActionListener(new ActionListener()
                                     {
                                       public void actionPerformed(ActionEvent e)
                                       {
                                         String friendlyType = (String)cbWorkItemLinkFD.getSelectedItem();
                                         String entity = Utilities.aliasToEntity(typesTable,friendlyType);
                                         doQuery(entity);
                                       }
                                     }
     );
     lPanel.add(bLinkQueryFD);

     // We need a label for the linkType comboBox
     JLabel lLabel = new JLabel(EnoviaLanguage.WorkItemsRB.getString("LinkType"));
     c.gridx = 0;
     c.gridy = 0;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.NONE;
     gridbag.setConstraints(lLabel, c);
     lPanel.add(lLabel);
     
     // setup the LINK TYPE comboBox on the LINKS panel
     cbLinkFD = new JComboBox();
     // This ActionListener and the ItemListener below run the same refill. The chosen label is
     // turned back into a link type, the sub model's parent type is converted to its alias, and
     // the action types allowed for that pair replace cbWorkItemLinkFD's items. Swing fires both
     // listeners on a user selection change, so the refill runs for each.
     cbLinkFD.addActionListener(new ActionListener()
                                {
                                  public void actionPerformed(ActionEvent e)
                                  {
                                    String linkTpe=getLinkName((String)cbLinkFD.getSelectedItem());
                                    System.out.println("linkTpe is "+linkTpe);
                                    String aliasName = null;
                                    String parentName = null;
                                    aliasName = getSubModel().getParentType();
                                    parentName = Utilities.entityToAlias(typesTable, aliasName);
                                    Vector inputList = getSubModel().getWiLinkActionTypes(parentName, linkTpe);
                                    getLinkWiTypes(inputList);  
                                  }
     }
     );
      cbLinkFD.addItemListener(
            new ItemListener()
                                   {
                                     public void itemStateChanged(ItemEvent e)
                                     {
                                       if (e.getStateChange() == ItemEvent.SELECTED)
                                       {
                                         String linkTpe=getLinkName((String)cbLinkFD.getSelectedItem());
                                         System.out.println("linkTpe is "+linkTpe);
                                         String aliasName = null;
                                         String parentName = null;
                                         aliasName = getSubModel().getParentType();
                                         parentName = Utilities.entityToAlias(typesTable, aliasName);
                                         Vector inputList = getSubModel().getWiLinkActionTypes(parentName, linkTpe);
                                         getLinkWiTypes(inputList);  
                                      }
                                   }
            }
     );
     c.gridx = 1;
     c.gridy = 0;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     gridbag.setConstraints(cbLinkFD, c);
     lPanel.add(cbLinkFD);

     // Add a label to indicate the work items type comboBox
     JLabel wiEditLabel = new JLabel(EnoviaLanguage.WorkItemsRB.getString("FocalDataWorkItemsType"));
     c.gridx = 0;
     c.gridy = 1;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.NONE;
     gridbag.setConstraints(wiEditLabel, c);
     lPanel.add(wiEditLabel);

     // setup the work items type comboBox on the LINKS panel
     cbWorkItemLinkFD = new JComboBox();
     // A new work-item type rebuilds the attribute view for CurrentView; refreshCustoView installs
     // it only for WI_VIEW and LINK_NEW_VIEW.
     cbWorkItemLinkFD.addItemListener(
            new ItemListener()
            {
              public void itemStateChanged(ItemEvent e)
              {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                String selectedItem1 = (String) cbWorkItemLinkFD.getSelectedItem();
                  String newType = Utilities.aliasToEntity(typesTable, selectedItem1);
                refreshCustoView(newType, "ENOVIA_AFLAction", CurrentView);
                }
              }
            }
     );
     c.gridx = 1;
     c.gridy = 1;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 10, 5, 5);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     gridbag.setConstraints(cbWorkItemLinkFD, c);
     lPanel.add(cbWorkItemLinkFD);

     // Setup the ASSOC EDIT Panel
     JPanel assocPanel = new JPanel();
     gridbag = new GridBagLayout();
     assocPanel.setLayout(gridbag);
     c = new GridBagConstraints();
     c.gridwidth = 1;
     c.gridheight = 1;
     bAssocQueryFD = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Search"));
     c.gridx = 1;
     c.gridy = 0;
     c.weightx = 0.0;
     c.weighty = 0.0;
     c.insets = new Insets(10, 5, 5, 10);
     c.anchor = GridBagConstraints.WEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     gridbag.setConstraints(bAssocQueryFD, c);
     // The associated-product search always queries the one fixed configurable-object entity type.
     bAssocQueryFD.addActionListener(new ActionListener()
                                     {
                                       public void actionPerformed(ActionEvent e)
                                       {
										doQuery("ENOVIA_CFGABLE_OBJECT");
                                       }
                                     }
     );
     assocPanel.add(bAssocQueryFD);

     // Add to the Card Layout
     focalPanel.add(blankPanel,NULL_FOCAL_VIEW_KEY);
     // Focal cards are registered under their keys; the attachment card is an empty panel.
     focalPanel.add(WIFDCPanel, WI_FOCAL_CREATE_VIEW_KEY);
     focalPanel.add(relPanel, WI_FOCAL_UPDATE_VIEW_KEY);
     focalPanel.add(attPanel, ATT_FOCAL_CREATE_VIEW_KEY);
     focalPanel.add(aPanel, AFF_FOCAL_CREATE_VIEW_KEY);
     focalPanel.add(lPanel,LINK_FOCAL_VIEW_KEY);
     focalPanel.add(assocPanel,ASSOC_FOCAL_VIEW_KEY);

     return focalPanel;
   }

   /**
    * Fires the DynamicPrompt event so the CATlet can do the query
    */
   public void doQuery(String entityType)
   {
     // Only fires the event; the query runs in whichever listener handles "doQuery".
     WINtbkTrace.println("++++++++++  WINtbkView:  doQuery() ++++++++++",5);

     // Create the WetQueryEvent
     WINtbkTrace.println("WINtbkView.doQuery():  firing WIDynamicPromptEvent",4);
     fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"doQuery", entityType));
   }

   /**
    * Fires a getWiTypes prompt while the table is empty, then returns typesTable as it stands once
    * the listeners return. That may still be the empty table if no listener replaced it through
    * wiDynamicPromptCallbackTypes.
    */
   public Hashtable getTypesTable()
   {
     WINtbkTrace.println("++++++++++  WINtbkView:  getTypesTable() ++++++++++",5);

     if (typesTable.isEmpty())
     {
       WINtbkTrace.println("[Types Hash table is empty trying to get the types]");
       WINtbkTrace.println("WINtbkView.getTypesTable():  firing WIDynamicPromptEvent",4);
       fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"getWiTypes", ""));
     }

     return typesTable;
   }
   /**
    * Refills cbTypeFD with every alias in typesTable and preselects the DefaultActionType resource
    * entry, first requesting the table when it is empty; setView calls this on every node change.
    */
   public void getWiTypes()
   {
     WINtbkTrace.println("++++++++++  WINtbkView:  getWiTypes() ++++++++++",5);
     if (typesTable.isEmpty())
     {
       WINtbkTrace.println("[Types Hash table is empty trying to get the types]");
       WINtbkTrace.println("WINtbkView.getWiTypes():  firing WIDynamicPromptEvent",4);
       fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"getWiTypes", ""));
     }
     cbTypeFD.removeAllItems();
     Enumeration e= typesTable.elements();
     WINtbkTrace.print("++++++++++  WINtbkView:Adding values into the combo box....",1);
     while(e.hasMoreElements())
     {
       WINtbkTrace.print("..",1);
       // Adding the first item to an empty JComboBox selects it and fires itemStateChanged, so the
       // flag is off around each add to keep the listener from rebuilding the attribute view.
       doRefreshCusto = false;
       cbTypeFD.addItem(e.nextElement() );	
       doRefreshCusto = true;
     }
     WINtbkTrace.println("done!!!!!++++",1);

     /**
      * Set the default action type
      */
     WINtbkTrace.println("+++++ WINtbkView:getWiTypes() - setting default action type +++++",5);     
     doRefreshCusto = false;
     String defType = EnoviaLanguage.WorkItemsRB.getString("DefaultActionType");
     int numItems = cbTypeFD.getItemCount();
     // Linear search for the default alias; if it is absent, the combo keeps its first item
     // selected. Example: items [X, Default, Y] select index 1.
     for(int i = 0; i < numItems; i++)
     {
         String str = (String) cbTypeFD.getItemAt(i);
         if(str.equals(defType)) // We found it - now set it
         {
             cbTypeFD.setSelectedIndex(i);
             break;
         }
     }
     doRefreshCusto = true;

   }
   /**
    * Fills the link work-item combo with every known alias. setNewLinkView calls it before
    * getLinkTypes, whose first added link item then narrows this list through cbLinkFD's
    * listeners.
    */
   protected void getLinkWiTypes()
   {
     WINtbkTrace.println("++++++++++  WINtbkView:  getLinkWiTypes() ++++++++++",5);

     if (typesTable.isEmpty())
     {
       WINtbkTrace.println("[Types Hash table is empty trying to get the types]");
       WINtbkTrace.println("WINtbkView.getLinkWiTypes():  firing WIDynamicPromptEvent",4);
       fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"getWiTypes", ""));
     }

     cbWorkItemLinkFD.removeAllItems();
     Enumeration e= typesTable.elements();
     WINtbkTrace.print("++++++++++  WINtbkView:Adding values into the combo box-",1);
     while(e.hasMoreElements())
     {
       WINtbkTrace.print(".",1);
       cbWorkItemLinkFD.addItem((String) e.nextElement() );
     }
   }

   /**
   * This method has been overloaded to cater to action links
   */
   public void getLinkWiTypes(Vector list)
   {
     // Replaces the combo's items with the given list, which must not be null; an empty list
     // leaves the combo empty.
     WINtbkTrace.println("++++++++++  WINtbkView:  getLinkWiTypes() ++++++++++",5);

     cbWorkItemLinkFD.removeAllItems();
     Enumeration e= list.elements();
     WINtbkTrace.print("++++++++++  WINtbkView:Adding values into the combo box from inputList-",1);
     while(e.hasMoreElements())
     {
       WINtbkTrace.print(".",1);
       cbWorkItemLinkFD.addItem((String) e.nextElement() );
     }
   }

   /**
   * @return a boolean variable indicating if a link type has been added to the link type combo box
   */
   protected boolean getLinkTypes( )
   {
     // Fills cbLinkFD with the translated link types allowed for the sub model's parent type.
     // Cancel and supersede types are left out; saveLink creates those only through the
     // LINK_CANCEL and LINK_SUPERSEDE views. Returns false and shows a message when none remain.
     // Example: a list holding only AFLCancelLink and AFLSupersedeLink gives addListCount 0 and
     // false. When the list is empty, cbLinkFD keeps its previous items.
     WINtbkTrace.println("++++++++++  WINtbkView:  getLinkTypes() ++++++++++",5);

     int addListCount=0;
     boolean succeed=true;
       String linkParent= getSubModel().getParentType();
       Vector inputList = getSubModel().getWiLinkTypes(Utilities.entityToAlias(typesTable,linkParent));
       Enumeration e= inputList.elements();
       if(inputList.isEmpty())
       {
         CommonSupport.sendNonAckMessage(1, "Cannot create Links for this type of Action !!!");
         succeed=false;
       }
       else
       {
         cbLinkFD.removeAllItems();
         WINtbkTrace.print("++++++++++  WINtbkView:Adding values into the link combo box from inputList-",1);
         while(e.hasMoreElements())
         {
           WINtbkTrace.print(".",1);
           String linkType=(String) e.nextElement() ;
           if(!(linkType.equals("AFLCancelLink")) && !(linkType.equals("AFLSupersedeLink")))
           {
             addLinkItem(cbLinkFD,linkType);
             addListCount++;
           }
         }
         if(addListCount==0)
         {
           CommonSupport.sendNonAckMessage(1, "Cannot create Links for this type of Action !!!");
           succeed=false;
         }
       }
     return succeed;
   }

   /**
    * Lets callers set the mode that saveLink and wiDynamicPromptCallback read, such as
    * LINK_CANCEL_VIEW_KEY before a cancel link is created.
    */
   public void setCurrentView(String key)
   {
     WINtbkTrace.println("++++++++++  WINtbkView:  setCurrentView ++++++++++",5);
     CurrentView=key;
   }

  /**
   * Selects the notebook view matching the type of the given node.
   */
  public void setView(WITreeNode node)
  {
      WINtbkTrace.println("++++++++++  WINtbkView:  setView() ++++++++++",5);
      if(node != null)
      {
        WINtbkTrace.println("setView:  The node name is " + node.getName());
        WINtbkTrace.println("setView:  The node type is " + node.getType());
        // A null derived type is replaced by "" on the node itself, so later equals calls on it
        // never meet null.
        if(node.getDerivedType() == null) // Set to blank for case statements
            node.setDerivedType("");
        WINtbkTrace.println("setView:  The node derived type is " + node.getDerivedType());
      }
      // Runs even for a null node, so the type combo is refilled on every navigation.
      getWiTypes();
      // Order matters: action first, then history, attachment, associated product, any
      // affected-object kind, and any link kind. A node matching none is blanked when it is a leaf
      // or the associated-product root; every other node with children is shown as a sheet of its
      // children.
      if(node == null)
      {
        setNullView();
      }
      else if(node.getType().equals(wiType))
      {
        // showProp false blanks only action nodes; other types are still shown.
        if(getSubModel().showProp == false)
        {
           WINtbkTrace.println("setView: showProp = FALSE");
            setNullView();
            return;
        }
        // A node named NEW_LINK stands for a link being created, not a stored action.
        if(node.getName().equals("NEW_LINK"))
        {
          setNewLinkView(node);
        }
        else
        {
          setWIFormView(node);
        }
      }
      else if(node.getType().equals(hisType))
      {
        setHistoryView(node);
      }
      else if (node.getType().equals(attType))
      {
        setAttachView(node);
      } 
      else if (node.getType().equals("ENOVIA_AFLAssociatedProduct"))
      {
        setAssocView(node);
      } 
      else if (Utilities.isaKindofAff(node))
      {
        setAffectView(node);
      }
      else if (Utilities.isaKindofLnk(node))
      {
        setOldLinkView(node);
      }
      else if (node.getChildCount() == 0 || node.getType().equals("WI_ASSO_PROD_ROOT"))
      {
        setNullView();
      }
      else
      {
          // Display the sheet view
          // remove the type combo-box if coming from clear action
          removeFromTopSheetPanel(cbSheetLabel,cbSheetType); 
          // setSheetViewTypes fills the filter once and ensures a selection, so savedSheetType is
          // set before the root's rows are built.
          if (node.getType().equals("WI_TREE_ROOT"))
          {
            addToTopSheetPanel(cbSheetLabel,cbSheetType);          
            // Set the sheet view drop down menu
            setSheetViewTypes();
          }
          setSheetView(node);
      }
  }

  /**
   * This method make the sort view
   */

   private JPanel createSortPanel(int sortFieldNum)
   {
     // Builds sortFieldNum rows, each with a field combo, an ascending/descending radio pair and a
     // separator. The public arrays CBox, GRascRadios and GRdescRadios are replaced on each call,
     // so callers see the latest rows.
     JPanel sortPanel = new JPanel();
     JPanel [] tempPanel = new JPanel[sortFieldNum];
     sortPanel.setLayout(new GridLayout(sortFieldNum,1));
     CBox = new JComboBox [sortFieldNum];
     GRascRadios = new JRadioButton[sortFieldNum];
     GRdescRadios = new JRadioButton[sortFieldNum];

    for(int row = 0; row < sortFieldNum; row = row+1)
    {
      CBox[row] = new JComboBox();

      // The entry count comes from the Combo_box.NumEntries resource and must parse as an int;
      // entries are read from keys Combo_box.0 up to count minus one. Example: 3 gives
      // Combo_box.0, .1 and .2.
      int numItems = Integer.parseInt(EnoviaLanguage.WorkItemsRB.getString("Combo_box.NumEntries"));

      for (int i = 0; i < numItems; i = i + 1)
      {
        CBox[row].addItem(EnoviaLanguage.WorkItemsRB.getString("Combo_box."+i));
      }

      // Ascending starts selected; the ButtonGroup below keeps exactly one button of the pair
      // selected.
      GRascRadios[row] = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("Ascending"),true);
      GRdescRadios[row] = new JRadioButton(EnoviaLanguage.WorkItemsRB.getString("Descending"),false);

      GRascRadios[row].addActionListener(new ActionListener()
                                          {
                                            public void actionPerformed(ActionEvent e)
                                            {
                                            }
                                          }
                                        );

      GRdescRadios[row].addActionListener(new ActionListener()
                                          {
                                            public void actionPerformed(ActionEvent e)
                                            {
                                            }
                                          }
                                        );

      CBox[row].addActionListener(new ActionListener()
                                  {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                    }
                                  }
                                );

       JPanel tempo = new JPanel();
       tempo.setLayout(new GridLayout(2,1));
       tempo.add(GRascRadios[row]);tempo.add(GRdescRadios[row]);
       ButtonGroup group = new ButtonGroup();
       group.add(GRascRadios[row]);
       group.add(GRdescRadios[row]);

      //Layout objects
      JLabel label;

      tempPanel[row] = new JPanel();
      tempPanel[row].setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      //Add the label
      c.gridx = 0;
      c.gridy = row;
      c.gridwidth = 1;
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(10, 5, 10, 5);
      // The first row is labeled with the Sortby resource and later rows with Thenby.
      if(row == 0)
         label = new JLabel(EnoviaLanguage.WorkItemsRB.getString("Sortby")+":");
      else
         label = new JLabel(EnoviaLanguage.WorkItemsRB.getString("Thenby")+":");
      tempPanel[row].add(label);

      //Add the Combo
      c.gridx = 1;
      c.gridy = row;
      c.gridwidth = 1;
      c.weightx = 1;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(10, 5, 10, 5);
      tempPanel[row].add(CBox[row],c);

      //Add the radio buttons
      c.gridx = 2;
      c.gridy = row;
      c.gridwidth = 1;
      c.weightx = 0;
      c.fill = GridBagConstraints.NONE;
      c.insets = new Insets(10, 5, 10, 5);
      tempPanel[row].add(tempo,c);

      //Add the separation line
      c.gridx = 0;
      // The separator spans the remaining columns in the next grid row.
      c.gridy = row+1;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(5, 0, 5, 0);
      tempPanel[row].add(new JSeparator(),c);
      sortPanel.add(tempPanel[row]);
    }
    return sortPanel;
  }
  /**
   * Shows the sort rows inside graphPanelSP on the graph card, replacing any graph there. The row
   * count comes from the NumPanels resource of ChangeManagementRB, not WorkItemsRB.
   */
  public void setSortView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  setSortView() ++++++++++",5);

    JPanel myPanel = new JPanel();
    JPanel myButton = new JPanel();
    JPanel temp = new JPanel();

    JPanel sortPanel = createSortPanel(Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NumPanels")));

    SortOK = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
    SortOK.addActionListener(new ActionListener()
                             {
                               public void actionPerformed(ActionEvent e)
                               {
                                 // OK shows the current tree node again.
                                 setView(WICATlet.currentTreeNode);
                               }
                             });
     myButton.add(SortOK);

     SortCancel = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
     SortCancel.addActionListener(new ActionListener()
                             {
                               public void actionPerformed(ActionEvent e)
                               {
                                 // With no display node, Cancel shows a fresh action-typed node
                                 // instead of the current tree node.
                                 if(getSubModel().getDisplayNode() == null)
                                  {
                                   WITreeNode curNode = new WITreeNode(wiType);
                                   setView(curNode);
                                  }
                                   else
                                  {
                                   setView(WICATlet.currentTreeNode);
                                   }
                              }
                           });
   myButton.add(SortCancel);

    myPanel.setLayout(new GridBagLayout());
    GridBagConstraints c  = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 5, 10, 5);
    myPanel.add(sortPanel,c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 5, 10, 5);
    myPanel.add(myButton,c);

    ((CardLayout)getLayout()).show(this, GRAPH_VIEW_KEY);
    graphPanelSP.setViewportView(myPanel);

    // View change - repaint
    repaint();
    setTitle(EnoviaLanguage.WorkItemsRB.getString("SortWITitle"));
  }
  /**
   * Variant that passes several entity types in one doQuery prompt.
   */
  protected void doQuery(String[] types)
  {
    // Create the WetQueryEvent
    fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"doQuery", types));
  }

  /**
   * Sets view to null
   */
  private void setNullView()
  {
    // Switches only the outer card and the title; the focal and button cards keep their last card,
    // hidden along with dataPanel.
    WINtbkTrace.println("++++++++++  WINtbkView:  setNullView() ++++++++++",5);

    // OK Now show the actual panel
    CurrentView = NULL_VIEW_KEY;
    setTitle(EnoviaLanguage.WorkItemsRB.getString("NtbkNullViewName"));
    ((CardLayout)getLayout()).show(this, NULL_VIEW_KEY);

    // View change - repaint
    repaint();
  }

  public void showPropView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++ WINtbkView:showPropView() ++++++++++",5);

    // just call setView - the setView will check for the showProp
    setView(node);
  }
  // recreate a new panel for modifyView
  private void recreateCurrentFormView()
  {
    // Detaches this view from the old modifyView so its events stop arriving here, then creates
    // and registers a fresh one. setWIFormView calls this before building the browse identity card
    // around modifyView.
    WINtbkTrace.println("++++++++++ WINtbkView:recreateCurrentFormView() ++++++++++",5);
     // remove the propertyChangeListener from the current
     modifyView.removePropertyChangeListener(this);

     // replace with brand new
     modifyView = null;
     modifyView = new WIUEDialogPanel(StartModel.getMarkerServer(),CommonSupport.getServerHost());
     modifyView.addPropertyChangeListener(this);
  }
  private boolean getResetFlag()
  {
    // Decides whether setWIFormView resets the create and modify buttons after an add or copy. The
    // result is false only when the current tree node and the last created node share a type but
    // differ in V_name. Example: current action "A1" with created action "A2" gives false; a
    // missing node on either side gives true.
    WINtbkTrace.println("++++++++++ WINtbkView:getResetFlag() ++++++++++",5);
    boolean resetValue = true;
    String curName = "";
    String curType = "";
    // get current name
    WITreeNode curTreeNode = WICATlet.currentTreeNode;
    // get the added node
    WITreeNode addedNode = WIModel.getcreatedWINode();

    if( curTreeNode == null || addedNode == null)
    {
       WINtbkTrace.println("+++++ WINtbkView:either curTreeNode or createdECONode is NULL !! ");
       return resetValue;
    }

    if(curTreeNode.getType().equals(addedNode.getType()))
    {
       String addedName = addedNode.getStringValue("V_name");
       String cName = curTreeNode.getStringValue("V_name");

       if(!cName.equals(addedName))
       {
          resetValue = false;
       }
    }
    return resetValue;
  }
  /*
   ***
   ***  Method to set up the panels controlled by the card layout and to
   ***  perform the switching between panels.
   ***
   */
  
  private void setHistoryView(WITreeNode node)
  {
    // Shows one history record in write mode on the data card, with blank focal and button strips.
    WINtbkTrace.println("++++++++++  WINtbkView:  setHistoryView() ++++++++++",5);
    CurrentView = HISTORY_VIEW_KEY;
    Vector objTypes = new Vector();
    objTypes.addElement(hisType);
    String derivedType = node.getDerivedType();
    if(derivedType == null || derivedType.equals(""))
    {
       derivedType = hisType; // in case the derived type is not set
    }
    
    // The record's name is copied into V_operation so the identity card lists it as an attribute.
    node.setStringValue("V_operation",node.getName());
    // V_hist_type is normalized to one of the two localized labels. Example: "nlssimple" becomes
    // nlsuser, and any other value becomes nlssystem.
    String namestr=node.getValue("V_hist_type");
    if(namestr.equals("nlssimple")||namestr.equals(nlsuser))
       node.setStringValue("V_hist_type",nlsuser);
    else
       node.setStringValue("V_hist_type",nlssystem);
    
    // The node is wrapped in a one-node XNode typed hisType, the form
    // InitiliazeDefaultIdentityCard takes.
    Node newNode = node.getNode();
    XNode nbXn1= new XNode();
    nbXn1.Name=hisType;
    nbXn1.Type=hisType;
    nbXn1.Nodes = new Node[1];
    nbXn1.Nodes[0]=newNode;
    
    mainIdentityCard.InitiliazeDefaultIdentityCard("write", nbXn1,  objTypes, derivedType,derivedType, "CATVpmVDAUpdate",derivedType);
    
    // Tabs not used for history are removed by their localized titles.
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
    mainIdentityCard.getAttributesView().setVisibleToolBar(false);

    ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);
    nodePanelSP.setViewportView(mainIdentityCard.getUI());
    // Show the blank panel for the focal panel
    ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, NULL_VIEW_KEY);
    ((CardLayout)focalPanel.getLayout()).show(focalPanel, NULL_FOCAL_VIEW_KEY);
    // Set the tab title
    Object[] arguments ={ EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewName"),node.getName()+
                          Utilities.entityToAlias(typesTable,node.getDerivedType())};
    // Title arguments are the data-view name and the record name followed directly, with no
    // separator, by the alias of its derived type.
    setTitle(MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewTitle"), arguments));
    // View change - repaint
    repaint();
  }

  private void setAssocView(WITreeNode node) {

    // Changes no card here: it fires setCfgGroupModEditor, and the editor that comes back as a
    // "CfgGroupModEditor" property change is shown by setGroupModView.
    WINtbkTrace.println("++++++++++  WINtbkView:  setAssocView() ++++++++++",5);
	CurrentView = ASSOC_VIEW_KEY;	  
    WINtbkTrace.println("[WINtbkView:**************UPDATEASSOCPROD**************]");

    WINtbkTrace.println("WINtbkView.doQuery():  firing WIDynamicPromptEvent",4);
    fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this, "setCfgGroupModEditor", ""));
  }

  private void setGroupModView(CfgGroupModEditor aGroupModEditor) {

    WINtbkTrace.println("++++++++++  WINtbkView:  setGroupModView() ++++++++++",5);
    // Removes the previous editor so the plain card holds only the new one.
    plainPanel.removeAll();    
    plainPanel.add(aGroupModEditor._content.getGUI());
    ((CardLayout)getLayout()).show(this, PLAIN_VIEW_KEY);
    repaint();
  }

  private void setGraphView(Graph graph)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  setGraphView() ++++++++++",5);
    // Puts the graph in the graph card's viewport and clears the title.
    graphPanelSP.setViewportView(graph);
    ((CardLayout)getLayout()).show(this, GRAPH_VIEW_KEY);
    setTitle("");
    repaint();
  }

  /**
   * Sets the Link view in NEW mode
   */
    private void setNewLinkView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++  WINtbkView: setNewLinkView() ++++++++++",5);
    // Set first, since the combo listeners triggered below and refreshCustoView read CurrentView.
    CurrentView = LINK_NEW_VIEW_KEY;
    // Fills the work-item combo with every type. getLinkTypes then adds link items; its first item
    // becomes selected, and cbLinkFD's listeners narrow this combo to the types allowed for that
    // link.
    getLinkWiTypes();
    
    // check whether a link type has been added by getLinkTypes.
    boolean test=getLinkTypes();
    
    // false when no link type can be offered, and then the blank card is shown.
    if(test)
    {
      String []m_linkMode = {EnoviaLanguage.WorkItemsRB.getString("NewLinkViewNew"),EnoviaLanguage.WorkItemsRB.getString("NewLinkViewExisting"),EnoviaLanguage.WorkItemsRB.getString("NewLinkViewCancel")};
      // Modal choice among new, existing and cancel; the returned index goes into static Link_Int,
      // which refreshCustoView also reads.
      Link_Int = CATJOvalButtonPane.createCATJOvalButtonPanel(this,m_linkMode,0,-1,0,EnoviaLanguage.WorkItemsRB.getString("NewLinkView"),EnoviaLanguage.WorkItemsRB.getString("NewLinkTitle"),null);
      WINtbkTrace.println("^^^^^^^^selectedIndex = "+Link_Int,5); 
      if(Link_Int == 0)
      {
        // New work item: the search button is hidden and the attribute view for the chosen type is
        // shown. The LINK_VIEW strip offers OK, which runs saveLink, and Cancel.
        bLinkQueryFD.setVisible(false);
        linkfromexistingWi = false;
        String linkTpe = (String) cbWorkItemLinkFD.getSelectedItem();
        refreshCustoView(Utilities.aliasToEntity(typesTable,linkTpe),"ENOVIA_AFLAction",CurrentView);

        ((CardLayout)focalPanel.getLayout()).show(focalPanel, LINK_FOCAL_VIEW_KEY);
        ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);
        // Display edit Properties button
        ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, LINK_VIEW_KEY);
        // View change - repaint
        repaint();
      }
      else if(Link_Int == 1)
      {
        // Existing work item: the search button is shown and the attribute view hidden. The strip
        // has only Cancel; the link is saved from wiDynamicPromptCallback once a query result
        // arrives.
        bLinkQueryFD.setVisible(true);
        bLinkQueryFD.setEnabled(true);
        linkfromexistingWi = true;
        String linkTpe = (String) cbWorkItemLinkFD.getSelectedItem();
        refreshCustoView(Utilities.aliasToEntity(typesTable,linkTpe),"ENOVIA_AFLAction",CurrentView);
        myViewAttribut.setVisible(false);
        ((CardLayout)focalPanel.getLayout()).show(focalPanel, LINK_FOCAL_VIEW_KEY);
        ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);

        // Display edit Properties button
        ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, NEW_LINK_VIEW_KEY);

        // View change - repaint
        repaint();
      }
      else if(Link_Int == 2)
      {
        WINtbkTrace.println("+++++ setNewLinkView:Cancel was pressed +++++");
        // Cancel or a closed dialog drops the display node and leaves the cards as they were.
        getSubModel().resetDisplayNode(null);
      }
      else if(Link_Int == -1)
      {
        WINtbkTrace.println("+++++ setNewLinkView:Window was closed +++++");
        getSubModel().resetDisplayNode(null);
      }
    }  
    else
    {
	  setNullView();
    }
  }

  /**
   * Sets the Link view in OLD mode
   */
    private void setOldLinkView(WITreeNode node)
  {
    // Shows an existing link with the identity card in write mode. The button strip is set to the
    // empty card, so no OK is offered.
    WINtbkTrace.println("++++++++++  WINtbkView:  setOldLinkView() ++++++++++",5);
    CurrentView = LINK_OLD_VIEW_KEY;
    Vector objTypes = new Vector();
    objTypes.addElement(linkType);

    // The Node's Type is set to linkType, the entity the identity card is initialized with.
    Node newNode = node.getNode();
    newNode.Type = linkType;
    XNode nbXn1 = new XNode();  
    nbXn1.Name=linkType;
    nbXn1.Type=linkType;
    nbXn1.Nodes = new Node[1];
    nbXn1.Nodes[0]=newNode;
    
    mainIdentityCard.InitiliazeDefaultIdentityCard("write", nbXn1, objTypes, linkType,linkType, "CATVpmVDAUpdate",linkType);
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
    // The attribute view is made visible again, since the existing-item link path hides it.
    mainIdentityCard.getAttributesView().setVisibleToolBar(false);
    myViewAttribut = mainIdentityCard.getAttributesView();
    myViewAttribut.setVisible(true);
    nodePanelSP.setViewportView(mainIdentityCard.getUI());

    ((CardLayout)focalPanel.getLayout()).show(focalPanel, NULL_FOCAL_VIEW_KEY);


    ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);

    ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, NULL_VIEW_KEY);

    // The title comes from the link's grandparent node, so the parent and grandparent must exist
    // and be WITreeNodes.
    setTitleforNtbk((WITreeNode)node.getParent().getParent(),false,true);
    
    // View change - repaint
    repaint();
  }

  /**
   * Sets view for Attachments
   */
  private void setAttachView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  setAttachView() ++++++++++",5);
    // modview true, the default, is read mode with the Edit strip. The Edit handler and sheet
    // edits clear it to get write mode with OK and Cancel.
    if(modview)
    {
       CurrentView = ATT_MODVIEW_KEY;
    }
    else
    {
       CurrentView = ATT_VIEW_KEY;
    }
    Node oNode = node.getNode();
    int attsCnt = oNode.AttributeList.length;

    // OK we always send V_type in the node for some reason -
    // if its in the attribute list we need to get rid of it
    if(oNode.AttributeList[attsCnt-1].Name.equals("V_type"))
    {
       // Only the last attribute is checked; if it is V_type, the list is copied without it and
       // stored back. Example: 5 attributes ending in V_type leave 4. The list must not be empty,
       // since index attsCnt-1 is read.
       ProductAttribute[] newAtts = new ProductAttribute[attsCnt-1];
       for(int i=0; i < attsCnt-1; i++)
       {
          newAtts[i] = oNode.AttributeList[i];
       }
       oNode.AttributeList = newAtts;
       node.setNode(oNode);
    }

    // V_type is rewritten from the stored type to the alias Utilities.toAliases returns.
    String[] iDTypes = new String[1];
    iDTypes[0] = node.getValue("V_type");
    node.setStringValue("V_type", Utilities.toAliases(iDTypes)[0].getAlias());

    WINtbkTrace.println("[WINtbkView:**************UPDATEATTACHMENT**************]");
    Vector objTypes = new Vector();
    objTypes.addElement(attType);
    String derivedType = attType;

    Node newNode = node.getNode();
    newNode.Type = attType;
    XNode nbXn1 = new XNode();
    nbXn1.Name=attType;
    nbXn1.Type=attType;
    nbXn1.Nodes = new Node[1];
    nbXn1.Nodes[0]=newNode;
    
    // choose the identity card mode
    String modeId="read";
    if(!modview)
    {
       modeId="write";
    }

    mainIdentityCard.InitiliazeDefaultIdentityCard(modeId, nbXn1,  objTypes, derivedType, derivedType, "CATVpmVDAUpdate",derivedType);

    // Remove what we don't need
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
    mainIdentityCard.getAttributesView().setVisibleToolBar(false);
    myViewAttribut = mainIdentityCard.getAttributesView();
    // The attachment name stays read-only even in write mode.
    myViewAttribut.setEnabledAttribut(attType, "V_name", false);
    nodePanelSP.setViewportView(mainIdentityCard.getUI());

    ((CardLayout)focalPanel.getLayout()).show(focalPanel, NULL_FOCAL_VIEW_KEY);

    Object[] arguments =
    { EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewName"),
          node.getName()};
  
    setTitle(MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewTitle"), arguments));
    ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);

    if(modview)
    {
       ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, ATT_MODVIEW_KEY);
    }
    else
    {
       ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, ATT_VIEW_KEY);
    }

     // View change - repaint
    repaint();
  }

  /**
   * Sets view for Affected Objects
   */
  private void setAffectView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  setAffectView() ++++++++++",5);

    // Same read/write switch as for attachments, driven by modaffobjview.
    if(modaffobjview)
    {
       CurrentView = AFF_OBJ_MODVIEW_KEY;
    }
    else
    {
       CurrentView = AFF_OBJ_VIEW_KEY;
    }
    
    Node oNode = node.getNode();
    int attsCnt = oNode.AttributeList.length;

    // OK we always send V_type in the node for some reason -
    // if its in the attribute list we need to get rid of it
    
    if(oNode.AttributeList[attsCnt-1].Name.equals("V_type"))
    {
       // Same trailing V_type removal as in setAttachView.
       ProductAttribute[] newAtts = new ProductAttribute[attsCnt-1];
       for(int i=0; i < attsCnt-1; i++)
       {
          newAtts[i] = oNode.AttributeList[i];
       }
       oNode.AttributeList = newAtts;
       node.setNode(oNode);
    }
    
    String[] iDTypes = new String[1];
    iDTypes[0] = node.getValue("V_type");
    // Here we will make sure V_type from the response is Modeler alias not NLV
    // if it is the type is in NLV form
    
    CompoundQueryObject[]  cqos = Utilities.toAliases(iDTypes);
    // When the modeler name from the alias lookup differs from the node's X_nameofmodeler, the
    // alias is looked up by the node's own modeler name. If either name is missing, or they are
    // equal, the default alias is used.
    String nom = cqos[0].NameOfModeler;
    String xnom = node.getStringValue("X_nameofmodeler");
    
    if((nom != null) && (xnom != null))
    {
        if(!(xnom.equals(nom)))
        {
            node.setStringValue("V_type",Utilities.getAliasFromNameOfModeler(cqos[0].name,xnom));
        }
        else
            node.setStringValue("V_type", cqos[0].getAlias());
    }
    else
        node.setStringValue("V_type", cqos[0].getAlias());
    
    // Sets the focal text to the localized label of the derived type; the text field is then
    // disabled so it only displays that label.
    setAffObjSubType(node);
    // Display only
    tfAObjectFD.setEnabled(false);
    WINtbkTrace.println("[WINtbkView:**************UPDATEAFFECTEDOBJECT**************]");

    Vector objTypes = new Vector();
    objTypes.addElement(node.getType());

    Node newNode = node.getNode();
    String derivedType = node.getDerivedType();
    // The derived type defaults to affType and names both the XNode and the identity card entity.
    if(derivedType == null || derivedType.equals("")) // Set the default here...
    {
       derivedType=affType;
    }
    newNode.Type = node.getType();
    XNode nbXn1 = new XNode();
    nbXn1.Name=derivedType;
    nbXn1.Type=derivedType;
    // Same fixed environment that createXNodesForSheetRows gives affected-object sheet rows.
    nbXn1.Environment="APLAFL";
    nbXn1.Nodes = new Node[1];
    nbXn1.Nodes[0]=newNode;

    // choose the identity card mode
    String modeId="read";
    if(!modaffobjview)
    {
       modeId="write";
    }

    mainIdentityCard.InitiliazeDefaultIdentityCard(modeId, nbXn1,  objTypes, derivedType , derivedType , "CATVpmVDAUpdate",derivedType );

    // Remove what we don't need
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
    mainIdentityCard.removeTab("History");
    mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
    mainIdentityCard.getAttributesView().setVisibleToolBar(false);
    myViewAttribut = mainIdentityCard.getAttributesView();
    // The object name stays read-only.
    myViewAttribut.setEnabledAttribut(derivedType, "V_name", false);
    nodePanelSP.setViewportView(mainIdentityCard.getUI());

    ((CardLayout)focalPanel.getLayout()).show(focalPanel, AFF_FOCAL_CREATE_VIEW_KEY);

      Object[] arguments =
      { EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewName"),
        node.getName() };

      setTitle(MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewTitle"), arguments));
      ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);
      
      if(modaffobjview)
      {
         ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, AFF_OBJ_MODVIEW_KEY);
      }
      else
      {
         ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, AFF_OBJ_VIEW_KEY);
      }

    // View change - repaint
    repaint();
  }


  /**
   * Sets view for existing Work Items
   */
  private void setWIView(WITreeNode node)
  {
   WINtbkTrace.println("++++++++++  WINtbkView:  setWIView() ++++++++++",5);
    // A blank name after trimming marks an unsaved item. It gets the type chooser and a fresh
    // creation view; a stored item gets an update identity card instead.
    boolean newWi = node.getStringValue("V_name").trim().equals("");
    CurrentView=WI_VIEW_KEY;
    setTitleforNtbk(node,newWi,false);

    if(newWi)
    {
      WINtbkTrace.println("[WINtbkView:**************NEWWORKITEMS**************]");

      // Show the Work Items Panel as Focal Node View
      ((CardLayout)focalPanel.getLayout()).show(focalPanel, WI_FOCAL_CREATE_VIEW_KEY);

      // The entity comes from the type combo's current selection, which getWiTypes preset to the
      // default type.
      String newType = (String) cbTypeFD.getSelectedItem();
      String newEntity = Utilities.aliasToEntity(typesTable,newType);
      refreshCustoView(newEntity,"ENOVIA_AFLAction",CurrentView);
    }
    else
    {
      WINtbkTrace.println("[WINtbkView:**************UPDATE MODE**************]");
      // The related EC name shown in the focal strip is the node's X_parent_eco value.
      String relatedEcoModifier=node.getStringValue("X_parent_eco");
      String graph=node.getValue("C_graph");
      relEcValue.setText(relatedEcoModifier);
      
      Vector objTypes = new Vector();
      objTypes.addElement(wiType);
      
      Node newNode = node.getNode();
      
      
      // Stored in the DerivedType field, which saveLink also uses as its fallback derived type.
      DerivedType = node.getDerivedType();
      if(DerivedType == null || DerivedType.equals(""))
      {
         DerivedType = wiType; // in case the derived type is not set
      }
      WINtbkTrace.println("[WINtbkView:Derived Type]" + DerivedType);
      XNode nbXn1 = new XNode();
      nbXn1.Name=DerivedType;
      nbXn1.Type=DerivedType;
      nbXn1.Nodes = new Node[1];
      nbXn1.Nodes[0]=newNode;
    
      mainIdentityCard.InitiliazeDefaultIdentityCard("write", nbXn1,  objTypes, DerivedType, DerivedType, "CATVpmVDAUpdate",DerivedType);
      mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
      mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
      mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
      mainIdentityCard.getAttributesView().setVisibleToolBar(false);
      myViewAttribut = mainIdentityCard.getAttributesView();
      // Save is enabled, then handed to the attribute view's setControlers together with a
      // write-mask attributs manager.
      bSaveMP.setEnabled(true);
      JComponent listOfCom [] = new JComponent[1];
      listOfCom[0]=  bSaveMP;
      myViewAttribut.setControlers(null, getAttributsManager(new String[] { wiType}, "write"), true, listOfCom);
      nodePanelSP.setViewportView(mainIdentityCard.getUI());

      // Show the Work Items Panel as Focal Node View
      ((CardLayout)focalPanel.getLayout()).show(focalPanel, WI_FOCAL_UPDATE_VIEW_KEY);

    }
    ((CardLayout)getLayout()).show(this, DATA_VIEW_KEY);
    ((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, WI_VIEW_KEY);
   
      bCancelMP.setEnabled(true);
     // View change - repaint
     repaint();
    }

  /**
   * Returns the link type name for a translated link label
   */
  private String getLinkName(String alias)
  {
     // Returns "" for a null label; a label never added through addLinkItem gives null from the
     // Hashtable.
     String linkName = "";
     if(alias!=null)
     {
        linkName = (String) linknametranslate.get(alias);
     }
    return linkName;
  }
  
  private void addLinkItem(JComboBox linkBox,String newtype)
  {
    // Hashtable.contains tests values, so a link type already mapped is not put again. The
    // translated label is both the key and the text the combo shows.
    if(!linknametranslate.contains(newtype))
    linknametranslate.put(EnoviaLanguage.WorkItemsRB.getString(newtype),newtype);
    linkBox.addItem(EnoviaLanguage.WorkItemsRB.getString(newtype));
  }
   
  /**
   * Sets the cursor on a container and, breadth first, on every visible descendant, using the
   * Vector as a queue; invisible children and their subtrees are skipped. Example: a panel holding
   * a visible scroll pane and a hidden label sets the panel, then queues and sets the scroll pane,
   * and skips the label.
   */
  private void setRecCursor(Cursor trgtCur, Container trgtCmpnt)
  {
      Vector v = null;
      Component [] components = null; // can be a Container

      v = new Vector(18); // initial capacity
      v.addElement(trgtCmpnt);

      do
      {
        trgtCmpnt = (Container)v.elementAt(0);
        v.removeElementAt(0);
        trgtCmpnt.setCursor(trgtCur);

        components = trgtCmpnt.getComponents();

        // Control can possibly have no components
        if(components != null)
        {
          for(int i = 0; i < components.length; i++)
          {
            if(components[i].isVisible())
            {
              if(components[i] instanceof Container)
              {
                v.addElement(components[i]);
              }
              else
              {
                components[i].setCursor(trgtCur);
              }
            }
          }
        }
      }
      while(v.size() > 0);
  }

  /**
   * Updates the createView triple panel in create mode, or shows the
   * browse/modify views for an existing work item
   */
  private void setWIFormView(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++ WINtbkView:setWIFormView() ++++++++++",5);
    // A blank name means creation only when no copy is running. A copy also has a blank name but
    // goes through the browse/modify branch with isCopy set.
    boolean newWi = (node.getStringValue("V_name").trim().equals("") && !isCopy) ? true : false;
   
    setTitle(""); // Set the title here.
    // Cleared on every call; only the copy path sets it back to true.
    createView.setwiCopy(false);
    if(newWi)
    {
      WINtbkTrace.println("************** CREATE mode **************");      
      String[] basicType = new String [1];
      basicType[0] = wiType;
      //OK here is where we get all of the panels set.
      WINtbkTrace.println("+++++ basicType="+basicType[0]);
      // Create mode: the panel is built with no XNode for the base action type, and the default
      // action type is preselected.
      createView.createModePanel(null,basicType,"CATVpmVDACreate");

      String newType = EnoviaLanguage.WorkItemsRB.getString("DefaultActionType");
      String newEntity = Utilities.aliasToEntity(typesTable,newType);
      WINtbkTrace.println("+++++ Default action type is set to:"+newEntity);
      createView.setActionType(newEntity);
      createView.checkAndEnable();

	  String listOfTyep []={wiType};
      AttributCustoView myAttrCusto=createView.getAttCustoView();
      AttributsCustoModel myAttrModel=createView.getAttCustoModel();
      // The attributs manager is built on createView's own custo view and model, so the create
      // panel's checks use them.
      AttributsManager myAttrCustoManager =getOurAttributsManager(listOfTyep,"create",myAttrCusto,myAttrModel);
      createView.setOurAttrManager(myAttrCustoManager);

      ((CardLayout)getLayout()).show(this, CREATE_VIEW_KEY);

      repaint();
    }
    else
    {
      WINtbkTrace.println("************** BROWSE/MODIFY mode **************");      
      // Resets the cursor over this panel and all its visible children.
      setRecCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), this);

      // set the triple panel
      Vector objTypes = new Vector();
      objTypes.addElement(wiType);

      Node newNode = node.getNode();
      // Saved so a Cancel in the modify panel can show this node again through propertyChange.
      prevFormViewNode = newNode;
      String derivedType = node.getDerivedType();
      if(derivedType == null || derivedType.equals(""))
      {
         derivedType = wiType; // in case the derived type is not set
      }
      WINtbkTrace.println("********Derived Type of Node:" + derivedType +"***********");
      XNode nbXn1 = new XNode();
      nbXn1.Name=derivedType;
      nbXn1.Type=derivedType;
      // xnodeEnv is filled from the ActionEnv resource when empty, but the XNode's Environment is
      // taken from the node's own Environment value.
      if((xnodeEnv == null) || (xnodeEnv.equals("")))
      {
        xnodeEnv = EnoviaLanguage.WorkItemsRB.getString("ActionEnv");
        WINtbkTrace.println("MAP::::::xnodeEnv is null || xnodeEnv = ''");
      }
      nbXn1.Environment = node.getValue("Environment");
      WINtbkTrace.println("+++++ xnode.Environment=" + nbXn1.Environment );
      nbXn1.Nodes = new Node[1];
      nbXn1.Nodes[0]=newNode;

      boolean toReset = true;

      // After Add, or during a copy, the create card is shown. A copy first fills it from the
      // source XNode and its derived type.
      if( createView.wasAddButtonPressed() || isCopy)
      {
        WINtbkTrace.println("+++++ ADD Button/Copy");
        if(isCopy)
        {
           String[] ltype = new String [1];
           ltype[0] = wiType;
           createView.createModePanel(nbXn1, ltype,"CATVpmVDACreate");
           createView.setActionType(derivedType);
           createView.fillAttrView(nbXn1);
           createView.checkAndEnable();


           String listOfTyep []={wiType};
           AttributCustoView myAttrCusto=createView.getAttCustoView();
           AttributsCustoModel myAttrModel=createView.getAttCustoModel();
           AttributsManager myAttrCustoManager =getOurAttributsManager(listOfTyep,"create",myAttrCusto,myAttrModel);
           createView.setOurAttrManager(myAttrCustoManager);
           createView.setwiCopy(true);   
        }
        ((CardLayout)getLayout()).show(this, CREATE_VIEW_KEY);
        
        // The only branch that can leave toReset false.
        toReset = getResetFlag();
      }
      else  if( modifyView.wasEditButtonPressed())
      {
          WINtbkTrace.println("+++++ Show MODIFY mode panel");
          ((CardLayout)getLayout()).show(this, MODIFY_VIEW_KEY);
      }
      else
      { 

        WINtbkTrace.println("+++++ Show BROWSE mode panel");
        
        // Browse: the current modifyView gets the XNode and the selected tab title is saved. A
        // fresh modifyView is then built for the new identity card, and restoreTabView reopens it
        // at the saved tab.
        if(modifyView != null && nbXn1 != null)
        {
          modifyView.setUEXNode(nbXn1);
          modifyView.afterExecute();
        }
      
        saveCurrentTabName(true);
        
        // make new clean pane
        recreateCurrentFormView();
        mainIdentityCard2.InitializeIdentityCard(modifyView, nbXn1, derivedType, "CATVpmVDABrowse", derivedType);
        
        WITreeNode nt=new WITreeNode(nbXn1.Nodes[0]);
        // A completed item, with C508_isCompleted equal to TRUE in any letter case, cannot be
        // edited.
        String isCompleted = nt.getStringValue("C508_isCompleted");
        if(isCompleted.equalsIgnoreCase("TRUE"))
        {
           modifyView.disableEditButton();
        }
        // These tabs are removed by literal titles, unlike the resource titles used elsewhere.
        mainIdentityCard2.removeTab("Where Used");
        mainIdentityCard2.removeTab("Configuration");
        mainIdentityCard2.removeTab("Documents");
        mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
        mainIdentityCard2.removeTab("Relations");

        // Get the related ECO name
        WINtbkTrace.println("+++++ setWIFormView():firing WIDynamicPromptEvent",5);
        // The related EC name is read from the static WICATlet.relatedEcoEcr right after the
        // prompt returns. The related tab is added enabled only when that name is not empty.
        fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"getRelatedEcoEcr", ""));
        String relatedEco_name = WICATlet.relatedEcoEcr;
        if(relatedEco_name.equals(""))
        {
          WINtbkTrace.println("+++++ relatedEcoName is blank +++++");
        }
        // Set the related ECO name in the id card
        relEcValue.setText(relatedEco_name);
       String relEcName=EnoviaLanguage.WorkItemsRB.getString("relEcLabel1");
       // If no related ECO - disable the tab, else enable it
       if(relatedEco_name.equals(""))
       {
         mainIdentityCard2.addComponent(relEcName, relatedEcTab, false);       
       }
       else
       {
         mainIdentityCard2.addComponent(relEcName, relatedEcTab, true);       
       }
       
       restoreTabView(true);
       ((CardLayout)getLayout()).show(this, ID_CARD_KEY);
      }      

      // View change - repaint
      repaint();
      // Buttons of both panels are reset unless getResetFlag found a different item of the same
      // type.
      if(toReset)
      {         
          createView.resetButtons();
          modifyView.resetButtons();
      }
    }
  }

  private void setSheetViewTypes()
  {
     // Fills cbSheetType only once, with AllActionsType first and then every alias, and ensures an
     // item is selected. The item listener still records savedSheetType during this; only its
     // refresh prompt is held off by doSheetViewRefresh.
     WINtbkTrace.println("+++++ WINtbkView:setSheetViewTypes() +++++",5);
     doSheetViewRefresh = false;
     if(cbSheetType.getItemCount()==0 )
     {
        if (typesTable.isEmpty())
        {
           fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"getWiTypes", ""));
        }
        cbSheetType.addItem(AllActionsType);
        Enumeration e= typesTable.elements();
        while(e.hasMoreElements())
        {
           cbSheetType.addItem(e.nextElement());
        }
     }
    if(cbSheetType.getSelectedIndex() == -1)
        cbSheetType.setSelectedIndex(0);
    doSheetViewRefresh = true;
  }

  /**
   * This method sets up the new Clear view
   */
   public void setClearView(WICATlet catlet)
   {
     WINtbkTrace.println("++++++++++ WINtbkView:  setClearView ++++++++++",5);

     // Stores the catlet and its tree view; the clear panel's OK and Cancel handlers need both.
     this.catlet = catlet;
     tView = (WITreeView) catlet.getSubView("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView");
     setTitle(EnoviaLanguage.WorkItemsRB.getString("clearTitle"));

     // View change
     ((CardLayout)getLayout()).show(this, CLEAR_VIEW_KEY);

     // View change - repaint
     repaint();
   }
    
  /*
   *
   * Sets up the sheet view table and gets it ready for display
   *
   */

  private void setSheetView(WITreeNode node)
  {
    // Fills the sheet with one row per child of node. With no rows, the table is emptied and Edit
    // disabled; the sheet card is shown in both cases.
    WINtbkTrace.println("++++++++++ WINtbkView:  setSheetView ++++++++++",5);
    XNode[] sheetXNodes = createXNodesForSheetRows(node);

    WINtbkTrace.println("============== Begin Dumping sheetXNodes =============");
    if(sheetXNodes != null)
        Utilities.DumpXnodeSeq(sheetXNodes,"......... before adding to SheetView ........");
    WINtbkTrace.println("============== End Dumping sheetXNodes =============");

    if (sheetXNodes == null)
    {
       sheetView.clear();
       editRowButton.setEnabled(false);
    }
    else
    {
       Object[] arguments =
          { EnoviaLanguage.WorkItemsRB.getString("SheetViewDataName"),
            "" };
       String derivedType = "";
       // A subtype root titles the sheet with its own name; other roots use the label from
       // getDescriptiveTypeOfNode.
       if(node.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
       {
           derivedType = node.getName();
       }
       else
           derivedType = getDescriptiveTypeOfNode(node);

       arguments[1] = derivedType;
       setTitle(MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("SheetViewTitle"), arguments));
       
       sheetView.clear();

       //Disable Edit Function for Links Sheet
       if (node.getType().equals("WI_LINK_ROOT"))
       {
          // Link rows cannot be edited from the sheet, so Edit is hidden for the link root.
          editRowButton.setVisible(false);
       }
       else
       {
          editRowButton.setVisible(true);
          editRowButton.setEnabled(true);
       }
       // History rows get the same V_operation and V_hist_type normalization as setHistoryView.
       // Only the first row's type is checked, since createXNodesForSheetRows gives every
       // history-root row hisType.
       if(sheetXNodes[0].Type.equals(hisType))
       {
          for (int j = 0; j < sheetXNodes.length; j= j+1)
          {
            WITreeNode temNode=new WITreeNode(sheetXNodes[j].Nodes[0]);  
            temNode.setStringValue("V_operation",temNode.getName());
            String namestr1=temNode.getValue("V_hist_type");
            if(namestr1.equals("nlssimple")||namestr1.equals(nlsuser))
              temNode.setStringValue("V_hist_type",nlsuser);
            else 
              temNode.setStringValue("V_hist_type",nlssystem);
            sheetXNodes[j].Nodes[0]=temNode.getNode();
          }
        }
        // The first row is selected after loading, so Edit and a double click have a row to act
        // on.
        sheetView.add(sheetXNodes);
        //Select first row.
        sheetView.setRowSelectionInterval(0,0);
    }
    ((CardLayout)getLayout()).show(this, SHEET_VIEW_KEY);
    repaint();
  }

  private String getDescriptiveTypeOfNode(WITreeNode node)
  {
     // Maps the fixed root types to localized labels; any other type gives "".
     WINtbkTrace.println("++++++++++ WINtbkView:  getDescriptiveTypeOfNode ++++++++++",5);
     String derivedType = "";
     
     if(node.getType().equals("WI_AFF_OBJ_ROOT"))
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("AffectedObjects");
     }
     else if(node.getType().equals("WI_ATTACH_ROOT"))
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("Attachments");
     }
     else if(node.getType().equals("WI_HISTORY_ROOT"))
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("History");
     }
     else if(node.getType().equals("WI_TREE_ROOT")) 
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("RootNodeName"); // Root node
     }  
     else if(node.getType().equals("WI_LINK_ROOT"))
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("Link");
     }  
     else if(node.getType().equals("WI_ASSO_PROD_ROOT"))
     {
         derivedType = EnoviaLanguage.WorkItemsRB.getString("AssociatedProducts");
     }

    return derivedType;
  }

  /**
   * Returns the selected treenode from current node
   */
  private WITreeNode getSelectedChildOfCurrentTreeNode(XNode newXNode){
     WINtbkTrace.println("++++++++++ WINtbkView:  getSelectedChildOfCurrentTreeNode ++++++++++",5);

     // Rows are matched by UUID string, since the row's XNode does not hold the tree node itself.
     String uuid1 = new String(UUIDObject.seqToString(newXNode.Nodes[0].UUID));

     for(int i = 0; i<WICATlet.currentTreeNode.getChildCount(); i++)
     {
        // Rows of the affected-object root come from its subtype roots, so the search goes one
        // level deeper there. Returns null when nothing matches.
        if (WICATlet.currentTreeNode.getType().equals("WI_AFF_OBJ_ROOT")) // Affected object
        {
           for (int k = 0; k<((WITreeNode)WICATlet.currentTreeNode.getChildAt(i)).getChildCount(); k++)
           {
              String uuid2 = new String(UUIDObject.seqToString(((WITreeNode)((WITreeNode) (WITreeNode)WICATlet.currentTreeNode.getChildAt(i)).getChildAt(k)).getNode().UUID));
              if(uuid1.equals(uuid2))
              {
                 System.out.println("The UUIDs matched!");
                 return (WITreeNode)WICATlet.currentTreeNode.getChildAt(i).getChildAt(k);
              } 
           }
        }
        else
        {
           String uuid2 = new String(UUIDObject.seqToString(((WITreeNode) (WITreeNode)WICATlet.currentTreeNode.getChildAt(i)).getNode().UUID));
           if(uuid1.equals(uuid2))
           {
              System.out.println("The UUIDs matched!");
              return (WITreeNode)WICATlet.currentTreeNode.getChildAt(i);
           } 
        }
     }
     return null;
  }

  /** Creates the XNodes for the rows of the sheet view from the children
   * of the given node.
   * @param wiRootNode the wiTreeNode containing all the child nodes to create the XNodes for
   */
  private XNode[] createXNodesForSheetRows(WITreeNode wiRootNode)
  {
     WINtbkTrace.println("++++++++++ WINtbkView:  createXNodesForSheetRows ++++++++++",5);

     // Returns null when there is nothing to show: no node, no Node, or no children.
     if (wiRootNode == null)
        return null;

     Node n = wiRootNode.getNode();
     if (n == null) 
        return null;

     int weightedSubTypeNum = wiRootNode.getChildCount();

     // Get the total number of children under WiTreeRoot bcse that's number
     // of rows in sheet.
     if (weightedSubTypeNum < 1)
         return null;

     XNode[] allWiNodes = null;

     //create a boolean flag that determines whether the XNode returned should be null
     boolean returnNullXNode = false;


     if (wiRootNode.getType().equals("WI_AFF_OBJ_ROOT"))
     {
        int affSubNodeCount = 0;
        // Rows come from each subtype root's children. Example: subtype roots with 2 and 3
        // children give 5 rows.
        WITreeNode[] subTypeRoots = wiRootNode.getAOSubtypeRoots();
        int numTypesWithNodes = subTypeRoots.length;
        if(numTypesWithNodes < 1)
            return null;
        
        //find the total number of nodes under affobj root
        for(int ctr = 0 ; ctr < numTypesWithNodes ; ctr++)
           affSubNodeCount += subTypeRoots[ctr].getChildCount();

        allWiNodes = new XNode[affSubNodeCount];
        int allWiNodesInd = 0;

        for (int j = 0 ; j < numTypesWithNodes; j++)
        {
            WITreeNode curNode = subTypeRoots[j];
            int xNodeCount = curNode.getChildCount();
            for(int k = 0 ; k < xNodeCount ; k++)
            {
               WITreeNode childTreeNode = (WITreeNode) curNode.getChildAt(k);
               //need to deal with AO sub types here- add the V_type attribute with the name of modeler
               setV_TypeAttributeOfAffectedObjs(childTreeNode);
               Node childNode = childTreeNode.getNode();
               
               // The row holds a clone typed affType so every subtype fits one table; V_type on
               // the tree node was just rewritten to its alias.
               Node childNodeClone = (Node) childNode.clone();
               childNodeClone.Type  = "ENOVIA_AFLAffected_Object";
               allWiNodes[allWiNodesInd] = new XNode();
               allWiNodes[allWiNodesInd].Type = affType;
               allWiNodes[allWiNodesInd].Environment = "APLAFL";
               allWiNodes[allWiNodesInd].Nodes = new Node[1];
               allWiNodes[allWiNodesInd].Nodes[0] = childNodeClone;
               allWiNodesInd ++;
            }
        } 
     }    
     
     else if(wiRootNode.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
     {
        // A single subtype root lists its own children the same way.
        allWiNodes = new XNode[weightedSubTypeNum];

        int allWiNodesInd = 0;
        int xNodeCount = weightedSubTypeNum;
       
        for(int k = 0 ; k < xNodeCount ; k++)
        {
           WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
           Node childNode = childTreeNode.getNode();
           Node childNodeClone = (Node) childNode.clone();
           //need to deal with AO sub types here- add the V_type attribute with the name of modeler
           setV_TypeAttributeOfAffectedObjs(childTreeNode);
           childNodeClone.Type  = "ENOVIA_AFLAffected_Object";
           allWiNodes[allWiNodesInd] = new XNode();
           allWiNodes[allWiNodesInd].Type = affType;
           allWiNodes[allWiNodesInd].Environment = "APLAFL";
           allWiNodes[allWiNodesInd].Nodes = new Node[1];
           allWiNodes[allWiNodesInd].Nodes[0] = childNodeClone;
           allWiNodesInd ++;
        }
     }
     else if(wiRootNode.getType().equals("WI_ASSO_PROD_ROOT"))
     {
       // Associated-product rows use the tree nodes' Node objects directly.
       allWiNodes = new XNode[weightedSubTypeNum];

        int allWiNodesInd = 0;
        int xNodeCount = weightedSubTypeNum;
       
        for(int k = 0 ; k < xNodeCount ; k++)
        {
           WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
           Node childNode = childTreeNode.getNode();
           allWiNodes[allWiNodesInd] = new XNode();
           allWiNodes[allWiNodesInd].Type = "ENOVIA_AFLAssociatedProduct";
           allWiNodes[allWiNodesInd].Environment = "APLAFL";
           allWiNodes[allWiNodesInd].Nodes = new Node[1];
           allWiNodes[allWiNodesInd].Nodes[0] = childNode;
           allWiNodesInd ++;
        }
     }
     else if (wiRootNode.getType().equals("WI_ATTACH_ROOT")) 
     {
        allWiNodes = new XNode[weightedSubTypeNum];

        int allWiNodesInd = 0;
        int xNodeCount = weightedSubTypeNum;
       
        for(int k = 0 ; k < xNodeCount ; k++)
        {
           WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
           Node childNode = childTreeNode.getNode();
           // Attachment rows also get V_type rewritten to its alias.
           setV_TypeAttributeOfAffectedObjs(childTreeNode);
           allWiNodes[allWiNodesInd] = new XNode();
           allWiNodes[allWiNodesInd].Type = attType;
           allWiNodes[allWiNodesInd].Environment = "ACTION";
           allWiNodes[allWiNodesInd].Nodes = new Node[1];
           allWiNodes[allWiNodesInd].Nodes[0] = childNode;
           allWiNodesInd ++;
        }
     }
     
     else if (wiRootNode.getType().equals("WI_HISTORY_ROOT"))
     {
        // History rows hold the tree nodes' Node objects; setSheetView normalizes their history
        // fields afterwards.
        allWiNodes = new XNode[weightedSubTypeNum];

        int allWiNodesInd = 0;
        int xNodeCount = weightedSubTypeNum;
       
        for(int k = 0 ; k < xNodeCount ; k++)
        {
           WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
           Node childNode = childTreeNode.getNode();
           Node childNodeClone = childNode;
           allWiNodes[allWiNodesInd] = new XNode();
           allWiNodes[allWiNodesInd].Type = hisType;
           allWiNodes[allWiNodesInd].Environment = "ACTION";
           allWiNodes[allWiNodesInd].Nodes = new Node[1];
           allWiNodes[allWiNodesInd].Nodes[0] = childNodeClone;
           allWiNodesInd ++;
        }
        
     }
     else if(wiRootNode.getType().equals("WI_TREE_ROOT"))
     {
          // Sized for all children. Rows not matching savedSheetType leave null slots, which the
          // compaction at the end drops; with no match at all, the method returns null. Example: 4
          // children with 2 matches give an array with 2 nulls and a result of length 2.
          allWiNodes = new XNode[weightedSubTypeNum];

          //Allocate memory to this variable- May not reference the entire area
          int allWiNodesInd = 0;
          int numActionNodesOfSelType = 0; // Will be non-zero if atleast one exists
          int xNodeCount = weightedSubTypeNum;
          for(int k = 0 ; k < xNodeCount ; k++)
          {
             WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
             Node childNode = childTreeNode.getNode();
             // savedSheetType must already be set, as setSheetViewTypes does before the root's
             // sheet is built.
             if(this.savedSheetType.equals(AllActionsType))
             {
                allWiNodes[allWiNodesInd] = new XNode();
                allWiNodes[allWiNodesInd].Type = wiType;
                allWiNodes[allWiNodesInd].Environment = "ACTION";
                allWiNodes[allWiNodesInd].Nodes = new Node[1];
                allWiNodes[allWiNodesInd].Nodes[0] = childNode;
                allWiNodesInd ++;
                numActionNodesOfSelType ++;
             }
             else // only append child nodes of selected type
             {
                // A row matches when its Node's DerivedType equals the stored filter entity.
                if(childNode.DerivedType.equals(this.savedSheetType))
                {
                   allWiNodes[allWiNodesInd] = new XNode();
                   allWiNodes[allWiNodesInd].Type = wiType;
                   allWiNodes[allWiNodesInd].Environment = "ACTION";
                   allWiNodes[allWiNodesInd].Nodes = new Node[1];
                   allWiNodes[allWiNodesInd].Nodes[0] = childNode;
                   allWiNodesInd ++;
                   numActionNodesOfSelType ++;
                }
             }
          }
      
          // If no entries added... nonzero
          if(numActionNodesOfSelType == 0)
             returnNullXNode = true;
     }
     else if (wiRootNode.getType().equals("WI_LINK_ROOT")) 
     {
          allWiNodes = new XNode[weightedSubTypeNum];
          int allWiNodesInd = 0;
          int xNodeCount = weightedSubTypeNum;
       
          for(int k = 0 ; k < xNodeCount ; k++)
          {
             WITreeNode childTreeNode = (WITreeNode)wiRootNode.getChildAt(k);
             Node childNode = childTreeNode.getNode();
             // Link rows drop the Parent Action and Child Action attributes and are typed
             // linkType.
             Node childNodeClone = removeExtraAttribs(childNode);
             childNodeClone.Type  = "ENOVIA_AFLLink";
             allWiNodes[allWiNodesInd] = new XNode();
             allWiNodes[allWiNodesInd].Type = linkType;
             allWiNodes[allWiNodesInd].Environment = "ACTION";
             allWiNodes[allWiNodesInd].Nodes = new Node[1];
             allWiNodes[allWiNodesInd].Nodes[0] = childNodeClone;
             allWiNodesInd ++;
          }
     }

     // if returnNullXNode is true, return null
     if(returnNullXNode)
         return null;     
     else
     {
        // keep only the entries that were filled
        Vector notEmptySubXNodes = new Vector();

           // Compaction: non-null entries are copied in order into an array of exact size.
           for(int y = 0 ; y < allWiNodes.length ; y++)
           {
              if(allWiNodes[y] != null)
              {
                  notEmptySubXNodes.addElement(allWiNodes[y]);
              }
           }
           int len = notEmptySubXNodes.size();
     
           XNode[] allWiNodesWithNoZeroEntries = new XNode[len];
           for(int k = 0 ; k < len ; k++)
           {
              allWiNodesWithNoZeroEntries[k] = (XNode) notEmptySubXNodes.elementAt(k);
           }
           return allWiNodesWithNoZeroEntries;
     }
  }

/**
 * This method removes the "Parent Action" and "Child Action" attributes
 * of action links.
 * 
 */
   
private Node removeExtraAttribs(Node node)
{
   WINtbkTrace.println("+++++ WINtbkView.removeExtraAttribs() +++++");

   // Copies every attribute except the two named ones into the clone, keeping their order.
   // Example: 6 attributes including both give 4.
   Node outputNode = (Node) node.clone();
   Vector v = new Vector();
   int sz = node.AttributeList.length;
   for(int k = 0 ; k < sz; k++)
   {
      if(!(node.AttributeList[k].Name.equals("Parent Action")) &&(!(node.AttributeList[k].Name.equals("Child Action")))){
      v.addElement(node.AttributeList[k]);
      }
   }
   int sz1 = v.size();
   ProductAttribute[] plis = new ProductAttribute[sz1];
   for(int y =0; y < sz1; y++)
   {
      plis[y] = (ProductAttribute) v.elementAt(y);
   }
   outputNode.AttributeList = plis;
   WINtbkTrace.println("+++++ removeExtraAttribs: about to return the resultNode +++++",5);
   if(outputNode != null) {
     new WITreeNode(outputNode).dump();
   }
   return outputNode;
}

   // begin mouse listener methods
  public void mousePressed(MouseEvent e)
  {
   WINtbkTrace.println("++++++++++ WINtbkView:  mousePressed ++++++++++",5);
   // A double click on the sheet or clear view presses Edit. doClick does nothing while the button
   // is disabled, as after an empty sheet.
   if (e.getClickCount() < 2)
    {
      return;  // Only a double click.
    }
    editRowButton.doClick();
  }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mouseClicked(MouseEvent e)
   {
   }
   public void mouseReleased(MouseEvent e)
   {
   }
   // end mouse listener methods

  /**
   * Method to determine which combo box entry is selected for links
   */ 
   public String getSelectedWorkItemLink()
   {
     WINtbkTrace.println("++++++++++ WINtbkView:  getSelectedWorkItemLink() ++++++++++",5);
     return (String) cbWorkItemLinkFD.getSelectedItem();
   }


   private void setTitleforNtbk(WITreeNode node,boolean newWi,boolean saveChngs)
   {
     // Title parts are the type alias, then the two attributes named by TitleAttri1 and
     // TitleAttri2 with labels from getAlias. An unsaved item shows only " (unsaved)".
     String nameStringValue = "";
     String statusStringValue = "";
     String transStringValue = "";
     String dateStringValue = "";
     String isCompletedStringValue = "";
     
     String titleAttri1=EnoviaLanguage.WorkItemsRB.getString("TitleAttri1");
     String titleAttri2=EnoviaLanguage.WorkItemsRB.getString("TitleAttri2");
     String titleAttri3 = "Graph";
     String altLabel1=getAlias(titleAttri1, wiType);
     String altLabel2=getAlias(titleAttri2,wiType);
     String statusStr = titleAttri3;
     String nameStr=altLabel1 + " : " + node.getValue(EnoviaLanguage.WorkItemsRB.getString("TitleAttri1"));
     String statusStr1=altLabel2 + " : "+ node.getValue(EnoviaLanguage.WorkItemsRB.getString("TitleAttri2"));
     String statusStr2=statusStr + " : "+ node.getValue("C_graph");
     
     attriString = EnoviaLanguage.WorkItemsRB.getString("Typestr") + " " + Utilities.entityToAlias(typesTable,node.getDerivedType());
     // A part whose label and value are both blank trims to ":" and is left out. Example: label ""
     // and value "" give " : ", which trims to ":", so the part is skipped.
     if(!(nameStr.trim().equals(":")))
     {
         attriString = attriString +"     "+nameStr;
     }
     if(!(statusStr1.trim().equals(":")))
     {
         attriString = attriString +"     "+statusStr1;
     }
    
     Object[] arguments =
     {   EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewName"),
         newWi?" (unsaved)":
         (node.getName() + "       " + attriString)
     };

     setTitle(MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("NtbkDataViewTitle"), arguments));
  }

  
   /**
   * Some of our dates will be null (in new Mode), handle it
   *
   */
  public Date getDate(String str)
  {
    // The string holds seconds, which are turned into milliseconds for Date. Example: "86400"
    // becomes 86400000 ms. null or "" give null, and a non-numeric string throws
    // NumberFormatException.
    Date convertDate = null;
    
    if(str == null)
        return convertDate;
    
    if(str.length()==0)
        return convertDate;

    long sec = Long.parseLong(str);
    sec *= 1000;
    convertDate = new Date(sec);
    return convertDate;
  }
 
  /**
   * Creates the AttributsManager for the given types and mask
   */
   protected AttributsManager getAttributsManager(final String[] types, final String mask)
   {
      // Stores the manager in attributsManager as well as returning it.
      attributsManager = new WINtbkViewClosure27(this, 1, types, mask);
    return attributsManager;
  }

  /**
   * Unlike getAttributsManager, leaves attributsManager untouched and works on the given custo
   * view and model.
   */
  private AttributsManager getOurAttributsManager(final String[] types, final String mask, final AttributCustoView origCustoView, final AttributsCustoModel origCustoModel)
  {
    WINtbkTrace.println("+++++ WINtbkView.getOurAttributsManager +++++");
    return new WINtbkViewClosure28(this, 1, origCustoModel, types, mask, origCustoView);
  }

  /**
   * Gets the WINtbkSubModel associated with the view
   */
  private WINtbkSubModel getSubModel()
  {
    // Cast of the inherited model instance; it is null after cleanup.
    return (WINtbkSubModel)myModelInstance;
  }

  /**
   * Looks up the attribute of the given type by name in write mask; returns "" when it is unknown.
   */
  public String getAlias(String name,String type)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  getAlias() ++++++++++",5);
    String aliasLabel="";
    AttributeIDL attrib = myModelAttribut.getAttributeIDL(name,type,"write");
    
    if(attrib!= null)
      aliasLabel= attrib.alias;

    return aliasLabel;
  }

  private void refreshCustoView(String selectedType, String type, String curView) {

     WINtbkTrace.println("++++++++++  WINtbkView:  refreshCustoView() ++++++++++",5);
        WINtbkTrace.println("WINtbkView:selected type is : "+selectedType);
        WINtbkTrace.println("WINtbkView:selected entity is "+type);
        
        // Records the type in DerivedType, then builds an empty one-node XNode for it so a blank
        // creation form can be shown.
        DerivedType = selectedType;
        WINtbkTrace.println("[WINtbkView:*******DerivedType for custoview in New WI:" + DerivedType +"********]");
        XNode newNode = new XNode();
        newNode.Name = selectedType;
        newNode.Type = selectedType;

        newNode.Nodes = new Node[1];
        newNode.Nodes[0] = new Node();
        newNode.Nodes[0].DerivedType = selectedType;

        // The Environment is set from the modeler name of the selected type.
        if(newNode.Environment == null || newNode.Environment == "")
        {
           String nameOfModeler = "";
           nameOfModeler = Utilities.getNameOfModelerFromAlias(selectedType);
           newNode.Environment = nameOfModeler;
        }
        
        // A new attribute view replaces myViewAttribut on every call, but it is installed in
        // nodePanelSP only for WI_VIEW and LINK_NEW_VIEW.
        myViewAttribut = new AttributCustoView("create",newNode,myModelAttribut,selectedType,"CATVpmVDACreate",selectedType);
        myViewAttribut.InitializeView();
        if(curView.equals(WI_VIEW_KEY) )
        {
          // Save starts disabled and is handed to setControlers; checkMandatoryAttributes runs
          // last on the new view.
          bSaveMP.setEnabled(false);
          JComponent listOfCom [] = new JComponent[1];
          listOfCom[0]=  bSaveMP;
          myViewAttribut.setControlers(null, getAttributsManager(new String[] { wiType}, "create"), true, listOfCom);
          myViewAttribut.setVisibleToolBar(false);
          myViewAttribut.checkMandatoryAttributes();
          nodePanelSP.setViewportView(myViewAttribut);
          repaint();
        }
        else if (curView.equals(LINK_NEW_VIEW_KEY))
        {
           bSaveLP.setEnabled(false);
           JComponent listOfCom [] = new JComponent[1];
           listOfCom[0]=  bSaveLP;
           myViewAttribut.setControlers(null, getAttributsManager(new String[] { wiType}, "create"), true, listOfCom);
           myViewAttribut.setVisibleToolBar(false);
           // In the existing-item link case, the view is built but kept hidden.
           if(Link_Int == 1){
               myViewAttribut.setVisible(false);
           }
           myViewAttribut.checkMandatoryAttributes();
           nodePanelSP.setViewportView(myViewAttribut);    
           repaint();
        }
  }                                                                  

  private void saveWI()
  {
     WINtbkTrace.println("++++++++++  WINtbkView:  saveWI() ++++++++++",5);
     // Saves the XNode last received through the "getResult" property; with none, it only prints a
     // console message.
     XNode newNode = curFormViewXNode;
     if(newNode != null)
     {
          Utilities.DumpXnode(newNode,"here",0);
          Node oNode = newNode.Nodes[0];
          
          WITreeNode curTreeNode = new WITreeNode(oNode); 
          WINtbkTrace.println("[WINtbkView: To Be saved Node given below]");
          curTreeNode.dump();
          
          // Integrity check
          String[] errors = checkIntegrity(newNode); 
          // Each error key is looked up in the resources and shown as its own message.
          if(errors != null)
          {
             for(int i = 0; i < errors.length; i++)
             {
                CommonSupport.destroyAckMessage();
                CommonSupport.hideWaitingCursor();
                CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString(errors[i]));
                CommonSupport.removeInstance();
             }
          }
          else if(isCopy)
          {
            WINtbkTrace.println("******************WINtbkView: calling saveWICopy on NtbkSubModel****************\n");
            // The copy flags are cleared before the sub model saves.
            isCopy = false;
             if(isSplit)
             {
                WINtbkTrace.println("******************WINtbkView: calling saveWICopy on NtbkSubModel with Split****************");
                isSplit = false;
                getSubModel().saveWICopy(curTreeNode, true);
                WINtbkTrace.println("DHY::[WINtbkView: after invoking saveWI on WINtbkSubModel]");
                if(isCopy)
                    isSplit = true;
             }
             else
             {
               getSubModel().saveWICopy(curTreeNode);   
             }
          }
          else
          {
              // A normal save gives the node to the sub model as scratch node, then asks it to
              // save.
              getSubModel().setScratchNode(curTreeNode);
              WINtbkTrace.println("[WINtbkView: invoking saveWI on WINtbkSubModel]");
              getSubModel().saveWI();
          }

      }
      else
      {
        System.out.println("INFO:  There is no information to modify - user exit probably failed");
      }
   }  

  /**
   * Performs integrity checks on the modified node and returns the
   * keys of the error messages, or null if there are none
   */
  private String[] checkIntegrity(XNode afterModify)
  {
    WINtbkTrace.println("+++++ WINtbkView.checkIntegrity() +++++",5);

    Vector errors = new Vector();

    Node oNode = afterModify.Nodes[0];
    WITreeNode curTreeNode = new WITreeNode(oNode); 

    // validateInput marks missing fields through the *_valid fields. Each check below runs only
    // for fields still marked valid, and resetFlags at the end sets them back for the next call.
    validateInput(curTreeNode);

    int isValidDuration = 0;
    int isValidDelInt = 0;
    
    if (name_valid) 
    {
    String nameString = curTreeNode.getValue("V_name");
    // A name containing "/" is rejected.
    if(nameString.indexOf("/") != -1)
        errors.addElement("WorkItemsNameSlashInconsistency");
    }
    
    // May also clear start_date_valid or end_date_valid, which skips the window check below.
    validateDateSize(curTreeNode,errors);

    // check feasibility window, as long as we have data
    if(start_date_valid && end_date_valid) // assume out of order
    {
       // Both dates are cut to midnight before comparing, so only the day counts. Example: a start
       // at 10:00 and an end at 08:00 on the same day pass.
       Date curDate = getDate(curTreeNode.getValue("V_start_date"));
       Calendar curStartCal = Calendar.getInstance();
       curStartCal.setTime(curDate);
       curStartCal.set(Calendar.HOUR_OF_DAY,0);
       curStartCal.set(Calendar.MINUTE,0);
       curStartCal.set(Calendar.SECOND,0);
       
       Date st = curStartCal.getTime();

       curDate = getDate(curTreeNode.getValue("V_end_date"));
       Calendar curEndCal = Calendar.getInstance();
       curEndCal.setTime(curDate);
       curEndCal.set(Calendar.HOUR_OF_DAY,0);
       curEndCal.set(Calendar.MINUTE,0);
       curEndCal.set(Calendar.SECOND,0);

       Date ed = curEndCal.getTime();

       if(st.after(ed))
       {
          errors.addElement("WorkItemsDateInconsistency");
       }
    }

    if (duration_valid)
    {
    String durStr = curTreeNode.getValue("V_duration");
    // A duration that is empty or contains '-' keeps isValidDuration 0 and gets
    // WorkItemsDurationInconsistency; "5" sets it to 1 and is parsed below.
    int slen = durStr.length();
    if(slen > 0)
    {
      isValidDuration = 1;
      for(int i = 0; i < slen; i++)
      {
         if(durStr.charAt(i) == '-')
            isValidDuration = 0;
      }
    }
    
    if(isValidDuration !=0)
    {
        try
        {
            if(Integer.parseInt(curTreeNode.getValue("V_duration")) < 0)
            {
               errors.addElement("WorkItemsDurationInconsistency");
            }
            else if(Integer.parseInt(curTreeNode.getValue("V_duration")) > 1)
            {
               // A duration above 1 needs both dates present.
               if(!start_date_valid || !end_date_valid)
               {
                  errors.addElement("WorkItemsDateDurationInconsistency");
               }
            }
        }
        catch(NumberFormatException e)
        {
            errors.addElement("WorkItemsDurationInconsistency");
            duration_valid = false;
        }
        
            // Counting the start day itself, start plus duration minus one days must not pass the
            // end. Example: a start on day 1 with duration 3 reaches day 3, so an end on day 2
            // adds WorkItemsDurationInconsistency1.
            if(start_date_valid && end_date_valid && duration_valid) 
            {
                Date sd = getDate(curTreeNode.getValue("V_start_date"));
            Date ed = getDate(curTreeNode.getValue("V_end_date"));

                // This parse runs only when the try above parsed the duration without a
                // NumberFormatException.
                int duration =Integer.parseInt(curTreeNode.getValue("V_duration"));
                System.out.println("Number of days between start and end date :"+duration);
                GregorianCalendar sdg=new GregorianCalendar();
                sdg.setTime(sd);
                GregorianCalendar edg=new GregorianCalendar();
                edg.setTime(ed);
                sdg.add(Calendar.DATE,duration-1);
                if(sdg.after(edg))
                    errors.addElement("WorkItemsDurationInconsistency1");

            }
    } 
    else
    {
        errors.addElement("WorkItemsDurationInconsistency");
    }
    }
    if (del_int_valid)
    {    
    // The delinquency interval is rejected when it is empty, contains '-', or the duration was not
    // accepted; otherwise it must be below the duration. Example: duration 5 with interval 5 adds
    // WorkItemsDelinquencyInconsistency1.
    String delStr = curTreeNode.getValue("V506_del_int");
    int len = delStr.length();
    if (len > 0)
    {
    isValidDelInt = 1;
    for(int r = 0; r < len; r++)
        {
        if (delStr.charAt(r) == '-')
            isValidDelInt = 0;
        }
    }
    
    if (isValidDelInt != 0 && isValidDuration != 0 )
    {
    try
    {
        if (Integer.parseInt(curTreeNode.getValue("V506_del_int")) < 0)
        {
        errors.addElement("WorkItemsDelinquencyInconsistency");
        }
    }
    catch (NumberFormatException e)
    {
        errors.addElement("WorkItemsDelinquencyInconsistency");
        del_int_valid = false;
    }
    if (duration_valid && del_int_valid)
    {
        int duration1 = Integer.parseInt(curTreeNode.getValue("V_duration"));
        if (Integer.parseInt(curTreeNode.getValue("V506_del_int")) >= duration1)
        errors.addElement("WorkItemsDelinquencyInconsistency1");
    }
    }
    else
    {
        errors.addElement("WorkItemsDelinquencyInconsistency");
    }
    }
    // The flags are fields, so they must be reset here or the next check would skip fields.
    resetFlags(); // returns all to true
        // null means no errors, which saveWI and saveLink test for.
        if (errors.isEmpty())
    {
        return null;
    }
    else
    {
        String[] result = new String[errors.size()];
        errors.copyInto(result);
        return result;
    }
  }
   /**
    * Checks the start, end and actual start dates in turn against MAX_DATE, stopping at the first
    * one that is too large; a too-large start or end date also clears its valid flag.
    */
   private void validateDateSize(WITreeNode curTreeNode,Vector errors)
   {

      // change to double in case of overflow on server side
      double curEpochTime = 0;
 
      //Validate the field as a date.
      Date curDate = getDate(curTreeNode.getValue("V_start_date"));
      if(curDate != null)
      {
         // Long division by 10000 happens before the value is widened to double.
         curEpochTime = curDate.getTime() / (long) 10000;
      }
      if(curEpochTime > MAX_DATE)
      {
         errors.addElement("WorkItemsDateSizeInconsistency");
         start_date_valid = false; // Don't check it again later
      }
      else
      {
         curDate = getDate(curTreeNode.getValue("V_end_date"));
         if(curDate != null)
         {
            curEpochTime = curDate.getTime() / (long) 10000;
         }
         if(curEpochTime > MAX_DATE)
         {
            errors.addElement("WorkItemsDateSizeInconsistency");
            end_date_valid = false; // Don't check it again later
         }
         else
         {
            curDate = getDate(curTreeNode.getValue("V_actual_start_date"));
            if(curDate != null)
            {
            curEpochTime = curDate.getTime() / (long) 10000;
            }
            if(curEpochTime > MAX_DATE)
            {
             errors.addElement("WorkItemsDateSizeInconsistency");
            }
         }
      }
   }

   private void validateInput(WITreeNode node)
   {
   // Clears name_valid, duration_valid or del_int_valid when the value is null. A date also counts
   // as missing for "-1", "" or " ", or when getDate returns null for it.
   WINtbkTrace.println("+++++ WINtbkView.validateInput() +++++",5);
   if (node.getValue("V_name") == null)
    {
    name_valid = false;
    }
    else
    {
    WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_name=["+node.getValue("V_name")+"] +++++");
    }
    // "-1", "", " " and null all count as "no start date". The null test comes first, so a null
    // value is caught before equals is called.
    if (node.getValue("V_start_date") == null||node.getValue("V_start_date").equals("-1")||node.getValue("V_start_date").equals("") == true||node.getValue("V_start_date").equals(" ") == true)
    {
    start_date_valid = false;
        if(node.getValue("V_start_date") != null)
        WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_start_date=["+node.getValue("V_start_date")+"] +++++");
    }
    else
    {
    // Only values that getDate can read are logged.
    if (getDate(node.getValue("V_start_date")) == null)
        start_date_valid = false;
    else
        WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_start_date=["+getDate(node.getValue("V_start_date")).toString()+"] +++++");
    }
    if (node.getValue("V_end_date") == null||node.getValue("V_end_date").equals("-1")||node.getValue("V_end_date").equals("") == true||node.getValue("V_end_date").equals(" ") == true)
    {
    end_date_valid = false;
    if(node.getValue("V_end_date") != null )
        WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_end_date=["+node.getValue("V_end_date")+"] +++++");
    }
    else
    {
    if (getDate(node.getValue("V_end_date")) == null)
        end_date_valid = false;
    else
        WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_end_date=["+getDate(node.getValue("V_end_date")).toString()+"] +++++");

    }
    if (node.getValue("V_duration") == null)
    {
    duration_valid = false;
    }
    else
    {
    WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V_duration=["+node.getValue("V_duration")+"] +++++");
    }
    if (node.getValue("V506_del_int") == null)
    {
    del_int_valid = false;
    }
    else
    {
    WINtbkTrace.println("+++++ WINtbkView.validateInput():"+"V506_del_int=["+node.getValue("V506_del_int")+"] +++++");
    }
}

   private void resetFlags()
   {
   start_date_valid = true;
   end_date_valid = true;
   name_valid = true;
   duration_valid = true;
   del_int_valid = true;
}

  private void saveAssoc()
  {
    // Builds a new associated-product node from the product and configuration-view text fields and
    // passes it to the sub model.
    WINtbkTrace.println("++++++++++  WINtbkView: saveAssoc() ++++++++++",5);
    WITreeNode curTreeNode = new WITreeNode("ENOVIA_AFLAssociatedProduct");
    curTreeNode.addNewAttribute("V_product_name",tfProductEP.getText());
    curTreeNode.addNewAttribute("V_cv_name",tfConfigViewEP.getText());
    curTreeNode.dump();
    getSubModel().setScratchNode(curTreeNode);
    getSubModel().saveAssoc(); 
  }

  private void updateAffected()
  {
    // The focal text decides the target type: exactly "Input" gives the input type, and any other
    // text the output type.
    WINtbkTrace.println("++++++++++ NEW WINtbkView: updateAffected() ++++++++++",5);
    String affectedType=tfAObjectFD.getText();

    String targetType = null;
    if(affectedType.equals("Input"))
    {
        targetType = "ENOVIA_Input_Associated_Object";
    }
    else
    {
        targetType = "ENOVIA_Output_Associated_Object";
    }
     // First, get the attributes from the panel.
    String[] types1 = new String [1];
    types1[0] = targetType;
     
    Node oNode = null;
    // The edited attributes are read from the attribute view under that target type.
    XNode newXnode = myViewAttribut.getModifyXNode(types1);
    oNode = newXnode.Nodes[0];

    WITreeNode curTreeNode = null;
    // A sheet edit targets the selected row; otherwise the displayed node is the target.
    if(getSubModel().getWasSheetModeRowEdited() == false)
        curTreeNode = getSubModel().getDisplayNode();
    else
        curTreeNode = getSubModel().getSelectedRowTreeNode();

    WINtbkTrace.println("[WINtbkView: Node before update printed below]");
    curTreeNode.dump();

    if(affectedType.equals("Input"))
    {
        curTreeNode.setDerivedType("ENOVIA_Input_Associated_Object");
    }
    else
    {
        curTreeNode.setDerivedType("ENOVIA_Output_Associated_Object");
    }

    // Here's the copy of the display node
    WITreeNode aNode =curTreeNode.cloneNode();
    // The edited Node goes into a clone of the target, which becomes the scratch node for the sub
    // model.
    aNode.setNode(oNode);

    if(affectedType.equals("Input"))
    {
     aNode.setDerivedType("ENOVIA_Input_Associated_Object");
    }
    else
    {
     aNode.setDerivedType("ENOVIA_Output_Associated_Object");
    }

    WINtbkTrace.println("[WINtbkView: myNewNode To Be saved Node given below]");
    aNode.dump();

    getSubModel().setScratchNode(aNode);
    WINtbkTrace.println("[WINtbkView: invoking updateAffected on WINtbkSubModel]");
    getSubModel().updateAffected();
  
  }
  
  private void updateAttach()
  {
    // Same flow as updateAffected for attachments, without any derived-type change.
    WINtbkTrace.println("++++++++++  WINtbkView:  updateAttach() ++++++++++",5);
    
    String[] types1 = new String [1];
    types1[0] = "ENOVIA_AFLAttachement";

    Node oNode = null;
    XNode newXnode = myViewAttribut.getModifyXNode(types1);
    oNode = newXnode.Nodes[0];

    WITreeNode curTreeNode = null;
    if(getSubModel().getWasSheetModeRowEdited() == false)
        curTreeNode = getSubModel().getDisplayNode();
    else
        curTreeNode = getSubModel().getSelectedRowTreeNode();

    // Here's the copy of the display node
    WITreeNode aNode =curTreeNode.cloneNode();
    aNode.setNode(oNode);

    WINtbkTrace.println("[WINtbkView: To Be saved Node given below]");
    aNode.dump();

    getSubModel().setScratchNode(aNode);
    WINtbkTrace.println("[WINtbkView: invoking updateAttach on WINtbkSubModel]");
    getSubModel().updateAttach();
  }

  private void saveLink()
  {
    // Reads the link's attributes as an action, fills a missing derived type from the DerivedType
    // field, and checks them with checkIntegrity. When they pass, the link is stored through the
    // sub model.
    WINtbkTrace.println("++++++++++  WINtbkView:  saveLink() ++++++++++",5);
    String[] in ={"ENOVIA_AFLAction"};
    XNode newXNodeL = myViewAttribut.getModifyXNode(in);
    Node newNodeL = newXNodeL.Nodes[0];
    if(newNodeL.DerivedType == null)
    {
       newNodeL.DerivedType = DerivedType;
    }
    WITreeNode newTreeNodeL = new WITreeNode(newNodeL); 
 
    String[] errors = checkIntegrity(newXNodeL);
    if(errors != null)
    {
      for(int i = 0; i < errors.length; i++)
      {
        CommonSupport.hideWaitingCursor();
        CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString(errors[i]));
        CommonSupport.hideWaitingCursor();
        CommonSupport.removeInstance();
      }
    }
    else
    {
      // During a multiple selection, CurrentView is restored from savedCurrentView, which
      // wiDynamicPromptCallback captured on its first call.
      if(WICATlet.multipleSelection)
      {
        CurrentView = savedCurrentView;
      }
      String linkTpe;
      // The cancel and supersede views fix the link type themselves and always count as links from
      // an existing item.
      if(CurrentView.equals(LINK_CANCEL_VIEW_KEY))
      {
        linkTpe= "AFLCancelLink";
        linkfromexistingWi = true;
      }
      else if(CurrentView.equals(LINK_SUPERSEDE_VIEW_KEY))
      {
        linkTpe = "AFLSupersedeLink";
        linkfromexistingWi = true;
      }
      else
       linkTpe = getLinkName((String) cbLinkFD.getSelectedItem());
      // The stored V_link_type is the link type with the fixed entity prefix added in front.
      // Example: AFLCancelLink gets the prefix shown in the literal.
      newTreeNodeL.addNewAttribute("V_link_type","ENOVIA_"+linkTpe);
      WINtbkTrace.println("[WINtbkView: To Be saved Node given below]");
      newTreeNodeL.dump();

      boolean dontSave=false;
      String isCompleted = "";
      //Cancel or Supersede links are refused while the action is not completed
      isCompleted = newTreeNodeL.getStringValue("C508_isCompleted");
      if (null!=isCompleted && isCompleted.length()>0)
      {
      if (!isCompleted.equalsIgnoreCase("TRUE"))
      {
          if (linkTpe.equals("AFLCancelLink") || linkTpe.equals("AFLSupersedeLink"))
          {
              WINtbkTrace.println("MAP::::SHOW ERROR MSG",5);
              CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsCancelSupersedeNotAllowed"));
              dontSave=true;
          }
      }
      }
      
     if (!dontSave)
     {
             getSubModel().setScratchNode(newTreeNodeL);
             WINtbkTrace.println("[WINtbkView: invoking saveWI on WINtbkSubModel]");
             // linkfromexistingWi, set in setNewLinkView or above, picks which of the two sub
             // model save calls runs.
             if(linkfromexistingWi)
                getSubModel().saveExistingLink();
             else
                getSubModel().saveNewLink();
     }
    }
  }
  /**
   * This cleans up event listeners and releases the contained objects.
   */
  public void cleanup()
  {
    // Must run once only, since it dereferences fields that it then sets to null. Mouse and
    // property listeners are removed before their objects are dropped.
    WINtbkTrace.println("++++++++++ WINtbkView:  cleanup() ++++++++++",5);
    
    // Void all of our contained objects.
    blankPanel = null;
    dataPanel = null;
    plainPanel = null;
    bSaveMP = null;
    bCancelMP = null;
    bSaveAP = null;
    bCancelAP = null;
    bSaveAFP = null;
    bCancelAFP = null;
    bSaveLP = null;
    bCancelLP = null;    
    nodePanelSP = null;
    graphPanel = null;
    graphPanelSP = null;
    buttonsPanel.removeAll();
    focalPanel.removeAll();
    buttonsPanel = null;
    focalPanel = null;
    bLinkQueryFD = null;
    bExistingLinkQueryFD = null;
    bAssocQueryFD = null;
    tfAObjectFD = null;
    tfProductEP = null;
    tfConfigViewEP = null;
    panels = null;
    cbTypeFD = null;
    cbSheetType = null;
    cbSheetLabel = null;
    northSheetPanel = null;
    cbAffIOFD = null;
    cbLinkFD = null;
    cbWorkItemLinkFD = null;
    cbExstLinkFD = null;
    CBox = null;
    GRascRadios = null;
    GRdescRadios = null;
    SortOK = null;
    SortCancel = null;
    prodNode = null;
    sheetPanel = null;
    editRowButton = null;

    catlet = null;
    tView = null;
    tsm = null;
    sheetView.removeMouseListener(this);
    clearView.removeMouseListener(this);
    sheetView = null;
    clearView = null;
    clearPanel = null;
    clearOkButton = null;
    clearCancelButton = null;

    mainIdentityCard = null;

    mainIdentityCard2.removePropertyChangeListener(this);
    createView.removePropertyChangeListener(this);
    modifyView.removePropertyChangeListener(this);
    mainIdentityCard2.removeAll();
    createView.removeAll();
    modifyView.removeAll();
    mainIdentityCard2 = null;
    createView = null;
    modifyView = null;


    // Take ourselves off as our own subscriber:
    myModelInstance = null;
  }

  public void propertyChange(PropertyChangeEvent pce)
  {
    // Dispatches on the property name. Plain view switches clear isCopy, while the copy and split
    // names start a copy through setWICopyView.
    WINtbkTrace.println("++++++++++  WINtbkView:  propertyChange() ++++++++++",5);
    
    if (pce.getPropertyName().equals(PROPERTY_NEW_NODE) == true)
    {
      isCopy = false;
      setView((WITreeNode)pce.getNewValue());
    }
    
    else if(pce.getPropertyName().equals(PROPERTY_NULL_VIEW) == true)
    {
      isCopy = false;
      setNullView();
      
    }   
    
    else if(pce.getPropertyName().equals("CfgGroupModEditor") == true)
    {
      isCopy = false;
      setGroupModView((CfgGroupModEditor) pce.getNewValue());
      
    } 
    else if (pce.getPropertyName().equals(PROPERTY_GRAPH_VIEW) == true)
    {
      isCopy = false;
      setGraphView((Graph)pce.getNewValue());
    }
    else if (pce.getPropertyName().equals(PROPERTY_SPLIT_VIEW) == true) 
    {
      // Split sets isSplit first, then follows the copy path; saveWI later passes true to
      // saveWICopy.
      WINtbkTrace.println("+++++WINtbkView++++ in PROPERTY_SPLIT_VIEW");
      isSplit = true;
      setWICopyView((WITreeNode)pce.getOldValue(),(WITreeNode)pce.getNewValue());
    }
    else if (pce.getPropertyName().equals(PROPERTY_COPY_VIEW) == true)
    {
      WINtbkTrace.println("+++++WINtbkView++++ in PROPERTY_COPY_VIEW");
      setWICopyView((WITreeNode)pce.getOldValue(),(WITreeNode)pce.getNewValue());
    }
    else if(pce.getPropertyName().equals("getResult")==true)
    {
        // The dialog's result is stored for saveWI, and its Environment is kept in xnodeEnv.
        curFormViewXNode=(XNode)pce.getNewValue();
        xnodeEnv = curFormViewXNode.Environment;
        WINtbkTrace.println("+++++ Env of xnode=" + xnodeEnv );
        WINtbkTrace.println("+++++ XNode returned from UEDialogPanel +++++");
        Utilities.DumpXnode(curFormViewXNode,"",0);
        WINtbkTrace.println("+++++ END - XNode returned from UEDialogPanel +++++");
        // OK or Add in the create panel saves in add mode; OK in the modify panel saves in update
        // mode.
        if(createView.wasOkButtonPressed() || createView.wasAddButtonPressed())
        {
          getSubModel().addMode = true;
          saveWI();
        }
         else if(modifyView.wasOkButtonPressed())
        {
            getSubModel().addMode = false;
            saveWI();
            // After a save started from the sheet, the flag is cleared and a setTreeRootNode
            // prompt is fired.
            if(getSubModel().getWasSheetModeRowEdited()== true)
            {
              getSubModel().setWasSheetModeRowEdited(false);
              fireWIDynamicPromptEvent(new WIDynamicPromptEvent(this,"setTreeRootNode", ""));
            }
            modifyView.resetButtons();
        } 
    }    
    else if(pce.getPropertyName().equals("cancelOperation")==true)
    {
      // Cancel in the create panel ends any copy or split and shows the current node again. The
      // old value becomes the display node again unless it is a String, in which case the display
      // node is reset to null.
      if(createView.wasCancelButtonPressed())
      {
        if(isCopy)
            isCopy = false;
        if(isSplit)
            isSplit = false;
        setView(WICATlet.currentTreeNode);
	    if(pce.getOldValue() instanceof String)
        getSubModel().resetDisplayNode(null);
        else
          getSubModel().resetDisplayNode((WITreeNode)pce.getOldValue());    
      }
      else if(modifyView.wasCancelButtonPressed())
      {
        // Cancel in modify mode rebuilds a tree node from the Node saved by setWIFormView.
        setView(new WITreeNode(prevFormViewNode));
      }
    }
    else if(pce.getPropertyName().equals("editActivated")==true)
    {
	 // Arming edit sets modifyView to the action type with write mask.
	 if(modifyView.wasEditButtonPressed() )
      {
        WINtbkTrace.println("+++++ inside modifyView.wasEditButtonPressed property change");
        String[] in = new String [1];
        in[0] = wiType;  
        String attMask = "write";
        modifyView.attType = in;
        modifyView.attMask = attMask;
      }
    }
    else if(pce.getPropertyName().equals("newTypeSelected")==true)
    {
      // A newly selected type sets createView to the action type with create mask and marks
      // newTypeSelected.
      String newType = (String)pce.getNewValue();
      String [] itype = new String [1];
      itype[0] = wiType;
      String mask = "create";
      createView.attType = itype;
      createView.attMask = mask;
      createView.newTypeSelected = true;

    }
  }

  public void resetCopyFlag(boolean copyFlag)
  {
    // Sets isCopy to true whatever copyFlag holds; the printed value is the one it had before.
    System.out.println("copyflag is " + isCopy);
    isCopy = true;
  }

  public void wiDynamicPromptCallback(WITreeNode node)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  wiDynamicPromptCallback() ++++++++++",5);
    node.dump();
    // Acts only in a link-creation mode or during a multiple selection. The returned node becomes
    // the work item of the link, is loaded into a hidden identity card, and saveLink runs at once.
    if(CurrentView.equals(LINK_NEW_VIEW_KEY) || WICATlet.multipleSelection || CurrentView.equals(LINK_CANCEL_VIEW_KEY) || CurrentView.equals(LINK_SUPERSEDE_VIEW_KEY))
    {
        // The mode is captured once, on the first callback of a multiple selection, so saveLink
        // can restore it on later callbacks.
        if(WICATlet.multipleSelection  && WICATlet.firstTimeFlag)
        {
           savedCurrentView = CurrentView;
           WICATlet.firstTimeFlag= false;
        }
        Vector objTypes = new Vector();
        objTypes.addElement(wiType);
        
        Node newNode = node.getNode();
        String derivedType = node.getDerivedType();
        if(derivedType == null || derivedType.equals(""))
        {
           derivedType = wiType; // in case the derived type is not set
        }
        XNode nbXn1 = new XNode();
        nbXn1.Name=derivedType;
        nbXn1.Type=derivedType;
        nbXn1.Nodes = new Node[1];
        nbXn1.Nodes[0]=newNode;
    
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", nbXn1,  objTypes, derivedType , derivedType, "CATVpmVDAUpdate",derivedType);
        
        // saveLink reads its attributes from myViewAttribut, so it is pointed at this card's
        // attribute view first.
        myViewAttribut = mainIdentityCard.getAttributesView();
        myViewAttribut.setVisible(false);
        saveLink();
    }
  }

  public void wiDynamicPromptCallbackTypes(WITreeNode node,Hashtable tTable)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  wiDynamicPromptCallbackTypes() ++++++++++",5);
    if(tTable.isEmpty())
    {
        WINtbkTrace.println("++++++++++  WINtbkView:  WARNING!!! table got from catlet is empty check catlet and model!!!!! ++++++++++",5);
    }
    // Replaces the table rather than merging into it; an empty table is accepted with only a trace
    // warning.
    typesTable = tTable;
  }
  public void wiDataUpdated(WIDataUpdateEvent wiUpdateEvent)
  {
    WINtbkTrace.println("++++++++++ WINtbkView:  wiDataUpdated() ++++++++++",5);
    // Puts modifyView in automatic mode, records the updated node as the display node, then shows
    // it.
    modifyView.setAutomaticMode(true);
    WITreeNode curNode = wiUpdateEvent.getWi();
    curNode.dump();
    getSubModel().setDisplayNode(curNode);
    setView(wiUpdateEvent.getWi());
  }
    
  public void wiAdded(WIAddedEvent wiAddedEvent)
  {
    WINtbkTrace.println("++++++++++  WINtbkView:  wiAdded() ++++++++++",5);
    createView.setAutomaticMode(true);
  }

  public synchronized void addWIStatusEventListener(WIStatusEventListener listener)
  {
    // EventListenerList stores class/listener pairs. The listener Class is loaded by name on first
    // use and cached in the static field.
    listenerList.add((wiStatusEventListenerClass==null? (wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")): wiStatusEventListenerClass), listener);
  }

  public synchronized void removeWIStatusEventListener(WIStatusEventListener listener)
  {
    listenerList.remove((wiStatusEventListenerClass==null? (wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")): wiStatusEventListenerClass), listener);
  }
   
  public void fireWIStatus(WIStatusEvent wse)
  {
      // Walks the pairs from the end, two slots at a time: listeners[i] is the class and
      // listeners[i+1] the listener, so the last registered listener is called first. Example: two
      // pairs give length 4 and indexes 2 then 0.
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == (wiStatusEventListenerClass==null? (wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")): wiStatusEventListenerClass))
              ((WIStatusEventListener)listeners[i+1]).wiStatus(wse);
      }
  }

  public synchronized void addWIDynamicPromptEventListener(WIDynamicPromptEventListener listener)
  {
    listenerList.add((wiDynamicPromptEventListenerClass==null? (wiDynamicPromptEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener")): wiDynamicPromptEventListenerClass), listener);
  }

  public synchronized void removeWIDynamicPromptEventListener(WIDynamicPromptEventListener listener)
  {
    listenerList.remove((wiDynamicPromptEventListenerClass==null? (wiDynamicPromptEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener")): wiDynamicPromptEventListenerClass), listener);
  }

  protected void fireWIDynamicPromptEvent(WIDynamicPromptEvent wpe)
  {
      // Same walk for prompt listeners; each listener runs synchronously before this method
      // returns.
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == (wiDynamicPromptEventListenerClass==null? (wiDynamicPromptEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener")): wiDynamicPromptEventListenerClass))
              ((WIDynamicPromptEventListener)listeners[i+1]).wiDynamicPrompt(wpe);
      }
  }
  /**
  * flag determines whether to get the selected tab from mainIdentityCard2's tabbedPane OR from WIIdentityCard tabbed Pane
  */  
  private void saveCurrentTabName(boolean flag)
  {
     JTabbedPane tabPane = null;
     // && binds tighter than ||, so this returns when the identity card chosen by flag is null.
     if ((mainIdentityCard == null) && (!flag) || (mainIdentityCard2 == null) && flag)
        return;
     if (!flag)
        tabPane = mainIdentityCard.getUI();
     else
        tabPane = mainIdentityCard2.getJTabbedPane();
     
     int selTabInd = 0;
     if (tabPane != null)
     {
        selTabInd = tabPane.getSelectedIndex();
        int count = tabPane.getTabCount();

        // No selection (-1) or an out-of-range index leaves prevTabName as it was.
        if(selTabInd < 0 || selTabInd >= count)
           return;
        else
           prevTabName = tabPane.getTitleAt(selTabInd);
     }
  }  
  
  private void restoreTabView(boolean flag)
  {
     JTabbedPane tabPane = null;
     // Also returns when no title was saved. Otherwise it selects the first tab with that title,
     // and leaves the selection unchanged when no tab has it.
     if ((mainIdentityCard == null) && (!flag) || (mainIdentityCard2 == null) && flag || prevTabName.equals(""))
        return;
     if (!flag)
        tabPane = mainIdentityCard.getUI();
     else
        tabPane = mainIdentityCard2.getJTabbedPane();
     if (tabPane != null)
     {
        int tabCount = tabPane.getTabCount();

        for (int i=0; i < tabCount; i++)
        {
           if (prevTabName.equals(tabPane.getTitleAt(i)))
           {
              tabPane.setSelectedIndex(i);
              break;
           }
        }
     }
  }

 private void setAffObjSubType(WITreeNode node)
 {
    // Maps the node's derived type to its localized option label in the focal text field; other
    // types leave the text as it was.
    if(node.getDerivedType().equals("ENOVIA_Input_Associated_Object"))
    {        
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Inputoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_Output_Associated_Object"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Outputoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_AFLAffected_Clash"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Clashoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_AFLAffected_PenetrationObject"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Penetrationoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_AFLAffected_Penetrating"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Penetratingoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_AFLAffected_Penetrated"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("Penetratedoption"));
    }
    else if(node.getDerivedType().equals("ENOVIA_AFLAffected_Penetrated"))
    {
       tfAObjectFD.setText(EnoviaLanguage.WorkItemsRB.getString("CutoutSketchoption"));
    }
 }

 /**
  * Prepares a copy of fromNode in the create panel. The copy is a deep copy with toNode's derived
  * type, a blank name and C508_isCompleted FALSE.
  */
 private void setWICopyView(WITreeNode fromNode, WITreeNode toNode)
 {
    // get a clone of the from we'll need one of the Xnodes
    XNode newXn = fromNode.convertToXNode(fromNode.getName(),fromNode.getType(),fromNode.getAttr("Environment").Name);

    VpmUtilities.dumpXNode(newXn);
    
    XNode cXNode = VpmUtilities.deepCopyXNode(newXn);
    
    VpmUtilities.dumpXNode(cXNode);

    WITreeNode tNode = new WITreeNode(cXNode.Nodes[0]);
    tNode.setDerivedType(toNode.getDerivedType());
    tNode.setStringValue("V_name", "");
    tNode.setStringValue("C508_isCompleted", "FALSE");
    DerivedType = fromNode.getDerivedType();
    // With isCopy set, setWIFormView's newWi test is false despite the blank name, so it takes the
    // add/copy branch and fills the create panel from this node.
    isCopy = true;
    // An Environment attribute is added from the source when the copy lacks one.
    if(tNode.getAttr("Environment") == null)
    {
      tNode.addNewAttribute("Environment",fromNode.getStringValue("Environment"));
    }
    WINtbkTrace.println("MAP:::::Dumping the newly created node for the new copy....");
    tNode.dump();
    setWIFormView(tNode);
 }

 /**
  * Rewrites V_type from the stored type to its alias; used for affected-object and attachment
  * rows.
  */
 private void setV_TypeAttributeOfAffectedObjs(WITreeNode treeNode)
 {
    String[] iDTypes = new String[1];
    iDTypes[0] = treeNode.getValue("V_type");
    String alias = Utilities.toAliases(iDTypes)[0].getAlias();
    treeNode.setStringValue("V_type", alias);
 }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers need no
   * try block.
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
   * Listener classes cached on first use by the add, remove and fire methods.
   */
  static Class wiStatusEventListenerClass;
  static Class wiDynamicPromptEventListenerClass;
}
