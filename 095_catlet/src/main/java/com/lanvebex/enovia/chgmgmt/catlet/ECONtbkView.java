/*
 * Shows in one CardLayout panel the detail card for the current node of a change-order tree:
 * blank, create/modify/browse panels, identity-card views per sub-object type, a table of a root's
 * children, and clear, sort, graph and plain cards. setView picks the card from the node's type
 * string; each setter wraps the node in an XNode, initialises a view and picks a row of buttons.
 * Results return through propertyChange and button listeners, which validate and pass nodes to the
 * sub model. Data requests go out as dynamic-prompt events, and changeMgmtDynamicPromptCallback
 * files each reply under the CurrentView string that was set before firing.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.tree.DefaultTreeModel;
import java.util.Date;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Enumeration;
import javax.swing.JSeparator;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.vpm.base.util.VpmLanguage;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import com.lanvebex.vpm.editor.object.UUIDObject;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import java.beans.PropertyChangeEvent;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.VpmRscManager;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import javax.swing.ImageIcon;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import java.awt.Dimension;
import java.util.GregorianCalendar;
import javax.swing.JTabbedPane;

/**
 * Each listener interface has its own entry point. PropertyChangeListener takes results, cancels
 * and edits from the dialog panels and identity cards. ActionListener serves the person search
 * buttons and MouseListener the double click on the sheet. The remaining interfaces take graph,
 * data-update, copy-flag and added-object notices from the model side, plus the replies to dynamic
 * prompts.
 */
public class ECONtbkView extends vpmApplicationSubView implements PropertyChangeListener, ECODataUpdateEventListener, ECOGraphReturnedEventListener, ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent, ActionListener, MouseListener, CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener {
    /**
     * Internal names of the object types an ECO tree holds. The dispatch code below writes the
     * same strings as literals, so renaming a type means changing those literals as well.
     */
    protected static final String ecoType = "ENOVIA_ECO";
    protected static final String delivType = "ENOVIA_AFLAction";
    protected static final String affType = "ENOVIA_CMAFFECTED_OBJECT";
    protected static final String affProdType = "ENOVIA_CMAFF_PROD";
    protected static final String attType = "ENOVIA_AFLAttachement";
    protected static final String effType = "ENOVIA_CMEFFECTIVITY";
    protected static final String respType = "ENOVIA_V506CHANGETEAM";
    protected static final String histType = "ENOVIA_AFLHistory";
    protected static final String relType = "ENOVIA_AFLLink";
    /**
     * Property names that propertyChange tests: new current node, clear, new version, copy and new
     * graph. propertyChange compares against the literal digits "1", "2", "3", "4" and "8", which
     * must stay equal to these values.
     */
    public static final String PROPERTY_NEW_NODE = "1";
    public static final String PROPERTY_CLEAR_VIEW = "2";
    public static final String PROPERTY_NEW_VERSION = "3";
    public static final String PROPERTY_COPY_VIEW = "4";
    /**
     * Card names that the constructor registers in this view's CardLayout. The show() calls
     * elsewhere use the literal strings, so each key here must match those literals exactly.
     */
    protected static final String CLEAR_VIEW_KEY = "CLEAR_VIEW";
    public static final String PROPERTY_GRAPH_VIEW = "8";
    protected static final String GRAPH_VIEW_KEY = "GRAPH_VIEW";
    protected static final String NULL_VIEW_KEY = "NULL_VIEW";
    protected static final String DATA_VIEW_KEY = "DATA_VIEW";
    protected static final String AFF_OBJ_MODVIEW_KEY = "AFF_OBJ_MOD_VIEW";
    private JPanel blankPanel = null;
    private JPanel dataPanel = null;
    private JPanel focalDataPanel = null;
    private JPanel subObjDataPanel = null;
    private JPanel buttonsPanel = null;
    private JPanel typePickListPanel = null;
    private JScrollPane nodePanelSP = null;
    private Hashtable panels = null;
    private JPanel plainPanel = null;
    private JScrollPane plainPanelSP = null;
    private JPanel graphPanel = null;
    private JScrollPane graphPanelSP = null;
    private JLabel lGraphFD = null;
    private JTextField tfGraphFD = null;
    private JLabel lRespPersonFD = null;
    private JTextField tfRespPersonFD = null;
    private JLabel lRespTypeFD = null;
    private JTextField tfRespTypeFD = null;
    private JLabel lRespPersonFDrn = null;
    private JTextField tfRespPersonFDrn = null;
    private JLabel lRespTypeFDrn = null;
    private JComboBox tfRespTypeFDcbx = null;
    /**
     * Icon placed on the labels of mandatory responsibility fields. It is loaded once per class
     * from the class-root resource path.
     */
    private static final Image mandatoryImg = ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif");
    private JLabel lDelTypeFD = null;
    private JLabel lDelGraphFD = null;
    private JComboBox cbTypeFD = null;
    private JComboBox cbSheetType = null;
    private JPanel northSheetPanel = null;
    private JLabel cbSheetLabel = null;
    private JComboBox cbGraphFD = null;
    private CATJOvalButton bPersonQueryFD = null;
    private CATJOvalButton bPersonQueryFDrn = null;
    private CATJOvalButton bRoleQueryFD = null;
    private CATJOvalButton bActQueryFD = null;
    private JLabel lType = null;
    private JComboBox cbType = null;
    private Vector ctxtsvec = null;
    /**
     * While a flag is true, the matching setter opens an existing object read-only and shows its
     * Edit button row. Callers set the flag false, call the setter to get write mode with the save
     * and cancel row, then set it true again. The save and cancel listeners also set it back to
     * true.
     */
    private boolean modattview = true; // check if user is modifying in attch view
    private boolean modaffobjview = true; // check if user is modifying in affobj view
    private boolean modaffprodview = true; // check if user is modifying in affprod view
    private CATJOvalButton bSaveMP = null;
    private CATJOvalButton bCancelMP = null;
    private CATJOvalButton bSaveDP = null;
    private CATJOvalButton bCancelDP = null;
    private CATJOvalButton bSaveAOP = null;
    private CATJOvalButton bEditAOP = null;
    private CATJOvalButton bSaveAPP = null;
    private CATJOvalButton bCancelAOP = null;
    private CATJOvalButton bCancelAPP = null;
    private CATJOvalButton bEditAPP = null;
    private CATJOvalButton bEditAP = null;
    private CATJOvalButton bSaveAP = null;
    private CATJOvalButton bCancelAP = null;
    private CATJOvalButton bSaveRP = null;
    private CATJOvalButton bCancelRP = null;
    private CATJOvalButton bEditButton = null;
    private CATJOvalButton bCancelREP = null;
    private CATJOvalButton bSaveREP = null;
    /**
     * Maps each internal ECO type name (the key) to its display alias (the value). The callback
     * fills it when CurrentView is ECO_VIEW or EFFECTIVITY_VIEW. aliasToEntity and entityToAlias
     * translate through it in both directions.
     */
    private Hashtable typesTable = null;
    /**
     * Maps each internal action type to its alias. The callback stores the reply here only while
     * CurrentView is DELIV_VIEW.
     */
    private Hashtable actionTypesAndAliases = null;
    /**
     * Last person reply from the callback. saveResp takes the person UUID from its "UUID" entry
     * when one is present.
     */
    private Hashtable hPeople = null;
    /**
     * Maps role-context strings to UUID bytes. getContextsforPerson adds one entry per context. A
     * callback reply carrying x_role replaces the whole table.
     */
    private Hashtable hRole = new Hashtable<>();
    /**
     * Identity card used for affected objects, products, attachments, responsibilities, links and
     * the hidden view made while saving a link. Its UI goes into the detail scroll pane of the
     * data card.
     */
    private identityCardMain mainIdentityCard = null;
    AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;

    protected ECOUEDialogPanel createView = null;
    protected ECOUEDialogPanel modifyView = null;
    /**
     * Identity card for browsing an ECO. Its UI is the ID_CARD card, and this view listens to its
     * property changes.
     */
    private ECOIdentityCardMain mainIdentityCard2 = null;
    /**
     * Last XNode received through the "getResult" property. saveEco and saveDeliv read it, not the
     * attribute view, so it must be set before either one runs.
     */
    private XNode curFormViewXNode = null;
    /**
     * Node last shown in ECO browse or modify mode. A cancel in the modify panel rebuilds the view
     * from it.
     */
    private Node prevFormViewNode = null;

    /**
     * The wi_ fields repeat the ECO form fields for action items. The create and search panels
     * come from the insert panel, which is the card that shows them.
     */
    protected ECOUEDialogPanel wi_createView = null;
    protected ECOUEDialogPanel wi_modifyView = null;
    private ECOIdentityCardMain wi_mainIdentityCard2 = null;
    private XNode wi_curFormViewXNode = null;
    private Node wi_prevFormViewNode = null;
    protected ECOUEDialogSearchPanel wi_existView = null;
    protected ECOInsertPanel wi_insertView = null;

    private VPMSheetEditor sheetView = null;
    /**
     * Tree node whose sheet was on screen when a row was opened for editing. The save and cancel
     * listeners call setSheetView on it when the sub model's row-edited flag is set.
     */
    private ECOTreeNode parentTreeNode;
    private JPanel sheetPanel = null;
    private CATJOvalButton editRowButton;
    private ECOCATlet catlet = null;
    private ECOTreeView tView = null;
    private ECOTreeSubModel tsm = null;
    private CMClearView clearView = null;
    private JPanel clearPanel = null;
    private CATJOvalButton clearOkButton;
    private CATJOvalButton clearCancelButton;
    private static final String successMsg = EnoviaLanguage.ChangeManagementRB.getString("ClearSuccess");
    private static final String failMsg = EnoviaLanguage.ChangeManagementRB.getString("ClearFailed");
    private StartingModel myStartModel = null;
    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");
    /**
     * Key of the view last set. changeMgmtDynamicPromptCallback uses it to decide where a reply
     * goes, and saveLink uses it to pick the link type.
     */
    private String CurrentView = null;
    /**
     * ECO node left by the last tree selection. When a section root was left, this is the root's
     * parent. Create-mode views show it as focal data.
     */
    private ECOTreeNode previousNode = null;
    /**
     * When fromEditor is true and this is set, the next selection of the tree root opens this
     * node's ECO form once.
     */
    private ECOTreeNode queryNode = null;
    private XNode typeAndGraphs = null;
    private String DelTypes[] = null;
    private String DelGraphs[] = null;
    private boolean fromEditor = false;
    private String Oldversion = null;
    /**
     * Static, so every instance shares it. propertyChange clears it for most events and sets it
     * when a new version is requested. saveEco then takes the version path.
     */
    private static boolean isVersion = false;
    /**
     * Set by the copy request and cleared by most other property events. While true,
     * setEcoFormView opens the create panel prefilled, and saveEco sends the node to saveEcoCopy.
     */
    private boolean isCopy = false;
    private boolean isNewDeliv = true;
    private AttributsManager attributsManager = null;
    private String ecoName;
    private String ecoTp;
    private String ecoVersion;
    private String ecoTitle = null;
    private String ecoTypeLabel = EnoviaLanguage.ChangeManagementRB.getString("ECOTypeLabel");
    private String ecoLabel = EnoviaLanguage.ChangeManagementRB.getString("ECOLabel");
    private String ecoSortBy = EnoviaLanguage.ChangeManagementRB.getString("ECOSortBy");
    private String ecoThenBy = EnoviaLanguage.ChangeManagementRB.getString("ECOThenBy");
    private final String nlssystem = EnoviaLanguage.ChangeManagementRB.getString("nlssystem");
    private final String nlsuser = EnoviaLanguage.ChangeManagementRB.getString("nlsuser");
    /**
     * Derived type last picked or read. refreshCustoView, setRespView and setRelECView set it.
     * saveResp writes it onto the node, and saveLink uses it when the node has none.
     */
    private String DerivedType = "";
    private String shortHelpText;
    /**
     * Validation results carried from validateActionInput into checkActionIntegrity.
     * resetActionFlags sets them all back to true when the check ends, so the next check starts
     * with every field assumed valid.
     */
    private boolean action_start_date_valid = true;
    private boolean action_end_date_valid = true;
    private boolean action_name_valid = true;
    private boolean action_duration_valid = true;
    private boolean action_del_int_valid = true;
    private boolean action_desc_valid = true;
    private boolean action_abst_valid = true;
    protected AttributCustoView myViewAttributTmp = null;
    /**
     * Validation results carried from validateInput and validateDateSize into checkIntegrity.
     * resetFlags restores the three date flags afterwards.
     */
    private boolean start_date_valid = true;
    private boolean end_date_valid = true;
    private boolean actual_start_date_valid = true;
    private boolean name_valid = true;
    private boolean desc_valid = true;
    private boolean abst_valid = true;
    /**
     * Sort widgets rebuilt by createSortPanel each time the sort card opens. They are public so
     * other code can read the chosen criteria and order.
     */
    public JComboBox[] CBox = null;
    public JRadioButton[] GRascRadios;
    public JRadioButton[] GRdescRadios = null;
    public CATJOvalButton SortOK = null;
    public CATJOvalButton SortCancel = null;
    /**
     * Cleared while fillTypeList adds items to the action type combo, so the selection events
     * fired by those additions do not rebuild the attribute view.
     */
    private boolean doRefreshCusto = true;
    private String prodname;
    private String cvname;
    private ECOTreeNode prodNode = null;
    /**
     * Filter for the tree-root sheet: either the internal type picked in the sheet combo or the
     * all-types label. createXNodesForSheetRows needs it set before it builds rows for the root.
     */
    private String savedSheetType = null;
    /**
     * Label of the first sheet-combo entry. It has no entry in typesTable, so aliasToEntity
     * returns "" for it and savedSheetType keeps the label itself.
     */
    private String AllEcoType = EnoviaLanguage.ChangeManagementRB.getString("AllEcoType");
    private String sheetViewLabel = new StringBuffer()
            .append(EnoviaLanguage.ChangeManagementRB.getString("sheetViewLabel")).append(" : ").toString();
    /**
     * While false, a selection in the sheet combo only records savedSheetType and does not ask for
     * a root refresh. setSheetViewTypes clears it while filling the combo.
     */
    private boolean doSheetViewRefresh = true;
    /**
     * Environment captured from the last ECO result. setEcoFormView gives it a bundle default when
     * it is empty.
     */
    private String xnodeEnv = "";
    private String wi_xnodeEnv = "";
    /**
     * Name of the ECO being revised. saveEco refuses a new version whose V_name differs from it.
     */
    private String origEcName = "";
    /**
     * Title of the identity-card tab that was selected before a rebuild. restoreTabView selects
     * the tab with the same title again.
     */
    private String prevTabName = "";
    OKCancelCommandDialog refDlg = null;
    /**
     * Result of the last showModOptionDialog. It is true when the modify option was selected at
     * OK.
     */
    private boolean CommModSel = false;
    ButtonGroup btnGroup;
    CATJRadioButton comMod;
    CATJRadioButton comCond;

    /**
     * Public bound equal to the literal that validateDateSize compares each scaled date against.
     * That method uses the literal, so the two must be changed together.
     */
    public static final double MAX_DATE = 217738440.0;

    protected static final String ECO_VIEW_KEY = "ECO_VIEW";
    protected static final String AFF_OBJ_VIEW_KEY = "AFF_OBJ_VIEW";
    protected static final String AFF_PROD_VIEW_KEY = "AFF_PROD_VIEW";
    protected static final String AFF_PROD_MODVIEW_KEY = "AFF_PROD_MOD_VIEW";
    protected static final String DELIV_VIEW_KEY = "DELIV_VIEW";
    protected static final String RESP_VIEW_KEY = "RESP_VIEW";
    protected static final String RESP_SRCH_KEY = "RESP_SRCH_VIEW";
    protected static final String ATTACH_VIEW_KEY = "ATTACH_VIEW";
    protected static final String ATTACH_MODVIEW_KEY = "ATTACH_MOD_VIEW";
    protected static final String RELATEDEC_VIEW_KEY = "RELATEDEC_VIEW_KEY";
    protected static final String HISTORY_VIEW_KEY = "HISTORY_VIEW";
    protected static final String EFFECTIVITY_VIEW_KEY = "EFFECTIVITY_VIEW";
    protected static final String CREATE_VIEW_KEY = "CREATE_VIEW";
    protected static final String MODIFY_VIEW_KEY = "MODIFY_VIEW";
    protected static final String ID_CARD_KEY = "ID_CARD";

    protected static final String WI_CREATE_VIEW_KEY = "WI_CREATE_VIEW";
    protected static final String WI_MODIFY_VIEW_KEY = "WI_MODIFY_VIEW";
    protected static final String WI_ID_CARD_KEY = "WI_ID_CARD";

    protected static final String WI_INSERT_VIEW_KEY = "WI_INSERT_VIEW";
    protected static final String SHEET_VIEW_KEY = "SHEET_VIEW";
    protected static final String ASSOC_VIEW_KEY = "ASSOC_VIEW";
    protected static final String PLAIN_VIEW_KEY = "PLAIN_VIEW";

    /**
     * CurrentView values under which the callback builds a hidden identity card and saves a link.
     * saveLink maps them to its two link types.
     */
    public static final String LINK_CANCEL_VIEW_KEY = "LINK_CANCEL_VIEW";
    public static final String LINK_SUPERSEDE_VIEW_KEY = "LINK_SUPERSEDE_VIEW";

    /**
     * The sub model and start model must be stored first, because initComponents reads the start
     * model's marker server and client ID for every dialog panel and identity card. Cards are
     * added only after the layout becomes a CardLayout.
     */
    public ECONtbkView(ECONtbkSubModel model, StartingModel myStartModel) {
        super();
        ECONtbkTrace.println("++++++++++ ECONtbkView:  constructor ++++++++++", 5);

        setSubModel(model);
        this.myStartModel = myStartModel;

        panels = new Hashtable();
        initComponents();
        // With the CardLayout in place before the add calls, each string constraint below
        // registers a card name.
        setLayout(new CardLayout());

        // Replaces the blank panel that initComponents made; this instance becomes the NULL_VIEW
        // card.
        blankPanel = new JPanel();

        /**
         * Initialization of plainPanel
         */

        GridBagLayout gbl = new GridBagLayout();
        // The plain card is one scroll pane that fills the panel with 20-pixel side margins.
        // setGroupModView places an editor GUI in it.
        plainPanel = new JPanel(gbl);

        GridBagConstraints step = new GridBagConstraints();

        step.gridwidth = 1;
        step.gridheight = 1;

        // define the plain panel's scroll pane
        plainPanelSP = new JScrollPane();

        step.gridx = 0;
        step.gridy = 0;

        step.weightx = 1.0;
        step.weighty = 1.0;

        step.insets = new Insets(0, 20, 10, 20);
        step.anchor = GridBagConstraints.CENTER;
        step.fill = GridBagConstraints.BOTH;

        gbl.setConstraints(plainPanelSP, step);
        plainPanel.add(plainPanelSP);

        // CardLayout shows the first card added until another is chosen. setNullView then selects
        // the blank card explicitly.
        add(blankPanel, NULL_VIEW_KEY);
        add(plainPanel, PLAIN_VIEW_KEY);
        // The data card stacks the focal data and type picker (row 0), the sub-object panel (row
        // 1), the detail scroll pane (row 2) and the button rows (row 3).
        add(dataPanel, DATA_VIEW_KEY);

        // Initializations for query form panel
        add(graphPanel, GRAPH_VIEW_KEY);

        // Initialization of the way ECO are created / seen in large view
        add(createView, CREATE_VIEW_KEY);
        add(modifyView, MODIFY_VIEW_KEY);

        // add Identity card for an ECO
        add(mainIdentityCard2.getUI(), ID_CARD_KEY);

        // Initialization of the way change orders are created / seen in large
        // view (from Work Instructions tab)
        add(wi_insertView, WI_INSERT_VIEW_KEY);
        // wi_createView and wi_existView get no cards of their own; they appear inside the insert
        // panel registered just above.
        add(wi_modifyView, WI_MODIFY_VIEW_KEY);

        // add Identity card for an ECO (from Work Instructions tab)
        add(wi_mainIdentityCard2.getUI(), WI_ID_CARD_KEY);

        // Initialization of the panel containing the sheet view.
        add(sheetPanel, SHEET_VIEW_KEY);

        // The clear card is reached only through setClearView, which first stores the catlet and
        // tree view that the clear buttons use.
        add(clearPanel, CLEAR_VIEW_KEY);

        // Set first view as nullView
        setNullView();
        setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkNullViewName"));

    }

    /**
     * Indicates last version change
     * 
     * @param newVersion
     *            flag of last version
     */
    static void setIsVersion(boolean newVersion) {
        // The flag is static, so this changes it for all instances. propertyChange clears it again
        // on most events.
        isVersion = newVersion;
    }

   /**
    * Initializes the components
    */
   private void initComponents() {

      // Builds every panel before the constructor adds the cards: identity cards and dialog panels
      // with this view as listener, the data and graph panels, the sheet panel with its edit
      // button, and the clear panel.
      ECONtbkTrace.println("++++++++++ ECONtbkView:  initComponents ++++++++++",5);

      // This identity card gets empty names and is filled again by each sub-object setter through
      // InitiliazeDefaultIdentityCard.
      mainIdentityCard = new identityCardMain("","");
      mainIdentityCard.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
              
      mainIdentityCard2 = new ECOIdentityCardMain("",""); 
      mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());         
      // Registering this view routes the panel's getResult, cancelOperation, editActivated and
      // newTypeSelected changes into propertyChange.
      mainIdentityCard2.addPropertyChangeListener(this);
      createView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      createView.addPropertyChangeListener(this);
      modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      modifyView.addPropertyChangeListener(this);

      wi_mainIdentityCard2 = new ECOIdentityCardMain("",""); 
      wi_mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());         
      wi_mainIdentityCard2.addPropertyChangeListener(this);

      // The insert panel owns one create panel and one search panel. Taking them from it means the
      // panels listened to are the ones displayed inside WI_INSERT_VIEW.
      wi_insertView = new ECOInsertPanel(myStartModel.getMarkerServer(), myStartModel.getClientID(), CommonSupport.getServerHost());

      wi_createView = wi_insertView.getCreateUEPanel();
      wi_createView.addPropertyChangeListener(this);

      wi_existView = wi_insertView.getExistUEPanel();
      wi_existView.addPropertyChangeListener(this);

      wi_modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
      wi_modifyView.addPropertyChangeListener(this);
	  
      // Shared attribute model that every AttributCustoView created in refreshCustoView and the
      // create-mode setters is built on.
      myModelAttribut = new com.lanvebex.vpm.command.model.AttributsCustoModel();
      
      blankPanel = new JPanel();
      GridBagLayout gridbag = new GridBagLayout();
      // dataPanel and graphPanel are built on this same GridBagLayout instance.
      dataPanel = new JPanel(gridbag);

      GridBagConstraints gc1=new GridBagConstraints();
      gc1.gridwidth = 1;gc1.gridheight = 1;
      focalDataPanel = createFocalDataPanel();
      gc1.gridx=0;gc1.gridy = 0;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      gc1.fill=java.awt.GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(focalDataPanel,gc1);
      dataPanel.add(focalDataPanel);

      graphPanel = new JPanel(gridbag);
      GridBagConstraints gc4=new GridBagConstraints();
      gc4.gridwidth = 1;gc4.gridheight = 1;
      subObjDataPanel = createSubObjectDataPanel();
      // GridBagLayout.setConstraints stores a copy, so gc1 can be changed and reused for each row
      // without affecting rows already placed.
      gc1.gridx=0;gc1.gridy = 1;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      gc1.fill=java.awt.GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(subObjDataPanel,gc1);
      dataPanel.add(subObjDataPanel);

      // The detail scroll pane is the only row with vertical weight, so it takes all extra height;
      // the setters swap attribute views and identity cards into its viewport.
      nodePanelSP = new javax.swing.JScrollPane();
      gc1.gridx = 0; gc1.gridy = 2;
      gc1.weightx = 1.0;
      gc1.weighty = 1.0;
      gc1.insets = new java.awt.Insets(0,20,10,20);
      gc1.anchor = java.awt.GridBagConstraints.CENTER;
      gc1.fill = java.awt.GridBagConstraints.BOTH;
      gridbag.setConstraints(nodePanelSP, gc1);
      dataPanel.add(nodePanelSP);

      // With fill NONE the button rows keep their preferred size, centred under the detail pane.
      buttonsPanel = createButtonsPanel();
      gc1.gridx=0;gc1.gridy = 3;
      gc1.weightx=1.0;gc1.weighty=0;
      gc1.insets=new java.awt.Insets(0,0,0,0);
      gc1.anchor=java.awt.GridBagConstraints.CENTER;
      gc1.fill=java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(buttonsPanel,gc1);
      dataPanel.add(buttonsPanel);
      // The graph card is a single scroll pane. setSortView and setGraphView replace its viewport
      // content.
      graphPanelSP = new javax.swing.JScrollPane();
      gc4.gridx = 0; gc4.gridy = 0;
      gc4.weightx = 1.0;
      gc4.weighty = 1.0;
      gc4.insets = new java.awt.Insets(0,20,10,20);
      gc4.anchor = java.awt.GridBagConstraints.CENTER;
      gc4.fill = java.awt.GridBagConstraints.BOTH;
      gridbag.setConstraints(graphPanelSP, gc4);
      graphPanel.add(graphPanelSP);

         // The type picker shares row 0 with the focal data panel. The sub-object setters hide
         // both, so the data card can show only the detail pane and buttons.
         typePickListPanel = createTypePickListPanel();
         gc1.gridx = 0; gc1.gridy = 0;
         gc1.weightx = 1.0;
         gc1.weighty = 0;
         gc1.insets = new Insets(0,0,0,0);
         gc1.anchor = java.awt.GridBagConstraints.CENTER;
         gc1.fill = java.awt.GridBagConstraints.HORIZONTAL;
         gridbag.setConstraints(typePickListPanel, gc1);
         dataPanel.add(typePickListPanel);

      sheetPanel = new javax.swing.JPanel();
      sheetPanel.setLayout(new BorderLayout());

         // Add the sheet type picklist at the North position of the sheet
         northSheetPanel = defineTopSheetPanel();  
        
         sheetPanel.add(northSheetPanel,BorderLayout.NORTH);        

      // The sheet table reports mouse presses to this view, so a double click opens the selected
      // row.
      sheetView = new VPMSheetEditor();
      sheetView.addMouseListener(this);
      // AUTO_RESIZE_OFF keeps column widths fixed, so wide sheets scroll horizontally.
      sheetView.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so only one row can be selected and the
      // edit listener can read the first selected row.
      sheetView.setSelectionMode(0);
      javax.swing.JScrollPane sp = new javax.swing.JScrollPane(sheetView);
      sheetPanel.add(sp,BorderLayout.CENTER);
      
      javax.swing.JPanel pPanel = new javax.swing.JPanel();
      pPanel.setLayout(new FlowLayout());
      
      // Disabled until setSheetView loads rows for a node that is not released.
      editRowButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel"));
      editRowButton.setEnabled(false);
      // Opens the selected sheet row by its type. ECO, action and effectivity rows become the
      // current tree node, and a setTreeNode prompt follows, whose source is this anonymous
      // listener. Affected objects, products and attachments open directly in write mode.
      // Responsibilities and links open in their own views.
      editRowButton.addActionListener(new ActionListener()  {
         public void actionPerformed (ActionEvent aEvent)  {
            if (aEvent.getSource() == editRowButton) {
      			
               // Only the first selected row is used; with no selection the click is ignored.
               XNode nodes[] = sheetView.getSelectedXNodes();
               // Find the object in the sheet editor view
               if (nodes == null) return;	      		
               // The row is found among the children of the current tree node (or, under the
               // affected-object root, its grandchildren) by UUID.
               ECOTreeNode node = getSelectedChildOfCurrentTreeNode(nodes[0]);
                
               // Record the selected row node and mark the row as edited
               getSubModel().setSelectedRowTreeNode(node);
               // The row-edited flag makes the save and cancel listeners return to this sheet
               // instead of redisplaying the sub model's display node.
               getSubModel().setWasSheetModeRowEdited(true);
               parentTreeNode = ECOCATlet.currentTreeNode;
               if (node.getType().equals("ENOVIA_ECO")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
               } else if (node.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
                  // Clearing the flag before the call makes the setter open the identity card in
                  // write mode and show the save row. Restoring it afterwards does not change what
                  // is already on screen.
                  modaffobjview = false;
                  setAffObjView(node);
                  modaffobjview = true;

               } else if (node.getType().equals("ENOVIA_CMAFF_PROD")) {
                  modaffprodview = false;
                  setAffProdView(node);
                  modaffprodview = true;

               }  else if (node.getType().equals("ENOVIA_AFLAction")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
               } else if (node.getType().equals("ENOVIA_AFLAttachement")) {
                  modattview = false;
                  setAttachView(node);
                  modattview = true;
               } else if (node.getType().equals("ENOVIA_V506CHANGETEAM")){
                  // Responsibilities open in the same view a tree selection would give.
                  setRespView(node);
               } else if (node.getType().equals("ENOVIA_CMEFFECTIVITY")) {
                  ECOCATlet.currentTreeNode = node;
                  fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeNode", null));
                  setEffectivityView(node);

               }  else if (Utilities.isaKindofLnk(node)) {
                  // Any node type that Utilities.isaKindofLnk accepts is shown as a related-ECO
                  // link.
                  setRelECView(node);
               } else if (node.getChildCount() == 0) setNullView();
            }
         }
      });

      pPanel.add(editRowButton);

      sheetPanel.add(pPanel,BorderLayout.SOUTH);
      
      clearPanel = new javax.swing.JPanel();
      clearPanel.setLayout(new BorderLayout());        
      // The clear view also gets the double-click listener, so a double click there presses the
      // sheet's edit button too.
      clearView = new CMClearView();
      clearView.addMouseListener(this);
         
      javax.swing.JScrollPane clearSP = new javax.swing.JScrollPane(clearView);
      clearPanel.add(clearSP, java.awt.BorderLayout.CENTER);
      
      javax.swing.JPanel cPanel = new javax.swing.JPanel();
      cPanel.setLayout(new FlowLayout());
      
      clearOkButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
      clearOkButton.setEnabled(true);
    
      // Clears either every child of the tree root or the selected ECO nodes. The catlet and tree
      // view used here are the ones stored by setClearView.
      clearOkButton.addActionListener(new ActionListener()  {
        public void actionPerformed (ActionEvent aEvent)  {
          if (aEvent.getSource() == clearOkButton) {
            if(clearView.clearAll.isSelected()) {
              ECOTreeNode rootTreeNode = (ECOTreeNode) ((DefaultTreeModel) tView.getTree().getModel()).getRoot();
              // A root with no children clears nothing and sends no status message.
              int n = rootTreeNode.getChildCount(); 
                       
                    if (n>0) {
                            ECOTreeNode[] nodes = new ECOTreeNode[n];
                            for (int i=0; i<n; i++) {
                                 nodes[i] = (ECOTreeNode) rootTreeNode.getChildAt(i);
                            }
                    
                            // The whole set of root children goes to the catlet in one call, and
                            // one status event reports success or failure for all of them.
                            boolean status = catlet.clearNodes(nodes);          
                    
                            if (status) {
                                  ECOStatusEvent evt = new ECOStatusEvent(this, successMsg);
                                  catlet.getECOModel().fireECOStatus(evt);
                            } else {
                                 ECOStatusEvent evt = new ECOStatusEvent(this, failMsg);
                                 catlet.getECOModel().fireECOStatus(evt);
                            }
                    }
                       
              } else if (clearView.clearSelection.isSelected()) {
                // The tree sub model is looked up by class name on each click, so the selection
                // read is the current one.
                tsm = (ECOTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
              
                // A null selection gives an empty buffer below, and the null check then skips the
                // rest.
                ECOTreeNode[] nodes = tsm.getSelectedNodes();    
                ECOTreeNode[] clearNodes = new ECOTreeNode[(nodes == null) ? 0 : nodes.length];
                // ECO nodes are packed at the front of clearNodes, and selectedECO counts them.
                // For example, a selection of ECO A, action B and ECO C gives [A, C, null] and a
                // count of 2, and arraycopy trims this to [A, C].
                int selectedECO = 0;
              
                if (nodes != null) {
                         for (int i=0; i < nodes.length; i++) {
                               if (nodes[i].getType().equals("ENOVIA_ECO")) {
                                    clearNodes[selectedECO] = nodes[i];
                                    selectedECO = selectedECO + 1;
                               }
                         }
                    
                         ECOTreeNode[] selectedNodes = new ECOTreeNode[selectedECO];
                         System.arraycopy(clearNodes, 0, selectedNodes, 0, selectedECO);
                    
                         // With no ECO in the selection nothing is cleared and no message is
                         // shown, but the catlet still repaints.
                         if (selectedECO > 0) {
                               boolean status = catlet.clearNodes(selectedNodes);                 

                               if (status) {
                                     // This branch reports on the status bar, while the clear-all
                                     // branch fires an ECO status event through the model.
                                     catlet.displayStatusBarMessage(successMsg);
                               } else { 
                                     catlet.displayStatusBarMessage(failMsg);
                               }
                         }              
                         catlet.repaint();
                }
              }
          } // if source ==  ClearOK
          
        }
      });
      
      cPanel.add(clearOkButton);
         
      clearCancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
      clearCancelButton.setEnabled(true);
      clearCancelButton.addActionListener(new ActionListener()  {
          public void actionPerformed (ActionEvent aEvent)  {
             if (aEvent.getSource() == clearCancelButton) {
                // Cancel returns to whatever view the current tree node selects.
                setView(ECOCATlet.currentTreeNode);
             }
          }
      });
      
      cPanel.add(clearCancelButton);
      clearPanel.add(cPanel,BorderLayout.SOUTH);
   }

	/**
	 * Builds the Top panel dedicated to display a picklist at the top 
	 * of the Sheet Editor view
	 */
    public JPanel defineTopSheetPanel()
    {
         // Builds the label and combo shown above the sheet. Picking an entry records the filter
         // in savedSheetType and, unless refresh is suppressed, asks for the tree root to be
         // redisplayed.
         ECONtbkTrace.println("+++++ ECONtbkView:defineTopSheetPanel() +++++",5);

         JPanel dataPanel = new JPanel();         
         dataPanel.setLayout(new GridBagLayout());
         dataPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
                  
         GridBagConstraints gc = new GridBagConstraints();
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 0;
         gc.weighty = 0; 
         
         cbSheetLabel = new JLabel(sheetViewLabel);
         gc.gridx = 0;
         gc.gridy = 0;
         dataPanel.add(cbSheetLabel);
         
         cbSheetType = new JComboBox();
         // Only SELECTED events act, so the deselect event that Swing sends when the choice
         // changes is ignored.
         cbSheetType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               if (e.getStateChange() == ItemEvent.SELECTED) {
                  String aliasType = (String)cbSheetType.getSelectedItem(); 
                  ECONtbkTrace.println("+++++ defineTopSheetPanel():itemStateChanged()- aliasType="+aliasType);
               
                  // aliasToEntity returns "" for a label that is not an alias in typesTable, such
                  // as the all-types label; savedSheetType then keeps the label itself, which the
                  // row builder compares against AllEcoType.
                  String type = aliasToEntity(typesTable, aliasType);
                  if (type.equals("")) 
                  {
                     savedSheetType = aliasType;
                  } else {
                  	  savedSheetType = type;
                  }
               
                  ECONtbkTrace.println("+++++ defineTopSheetPanel():firing ChangeMgmtDynamicPromptEvent",5);
                  if (doSheetViewRefresh)
                  {
                     // The source of this event is the anonymous item listener, not the view.
                     fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "setTreeRootNode", null));
                  }
               }
            }
         });
         gc.gridx = 1;
         gc.gridy = 0;
         dataPanel.add(cbSheetType);
         return dataPanel;
    }

   //
   // Add components to the dedicated panel to display stuff at the top of the Sheet Editor view
   //
    private void addToTopSheetPanel(JLabel label, JComboBox picklist)
    {
       // Adding components already inside the panel only moves them. setView always removes the
       // pair first and adds it back only for the tree root, so the picker appears on the root's
       // sheet alone.
       northSheetPanel.add(label);
       northSheetPanel.add(picklist);
    }

   //
   // Remove components from the dedicated panel at the top of the Sheet Editor view
   //
    private void removeFromTopSheetPanel(JLabel label, JComboBox picklist)
    {
       northSheetPanel.remove(label);
       northSheetPanel.remove(picklist);
    }

   /**
    * Builds the panel holding the ECO type picker
    * @return the type picker panel
    */
   private JPanel createTypePickListPanel() {
      // Builds the raised panel with the ECO type label and combo. Selecting an alias rebuilds the
      // attribute view for the internal type behind it.
      ECONtbkTrace.println("++++++++++ ECONtbkView:  createTypePickListPanel ++++++++++",5);
      JPanel panel = new JPanel();

      panel.setBorder(BorderFactory.createRaisedBevelBorder());
      GridBagLayout gridbag = new GridBagLayout();
      panel.setLayout(gridbag);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridwidth = 1;
      gc.gridheight = 1;
      lType = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("ECOTypeLabel"));
      gc.gridx = 1;
      gc.gridy = 0;
      gc.weightx = 0.5;
      gc.weighty = 0;
      gc.insets = new Insets(10,10,5,5);
      gc.anchor = java.awt.GridBagConstraints.EAST;
      gc.fill = java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(lType, gc);
      panel.add(lType);
      cbType = new JComboBox();
      cbType.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
               String aliasType = (String)cbType.getSelectedItem(); 
               ECONtbkTrace.println("+++++ createTypePickListPanel():itemStateChanged() - aliasType="+aliasType);
               
               String type = aliasToEntity(typesTable, aliasType);
               // An alias unknown to typesTable yields "", and refreshCustoView is then called
               // with an empty type.
               refreshCustoView(type, "ENOVIA_ECO", "ENOVIA_ECO");
            }
         }
      });
      gc.gridx = GridBagConstraints.RELATIVE;
      gc.gridy = 0;
      gc.weightx = 0.5;
      gc.weighty = 0;
      gc.insets = new Insets(10,5,5,10);
      gc.anchor = java.awt.GridBagConstraints.WEST;
      gc.fill = java.awt.GridBagConstraints.NONE;
      gridbag.setConstraints(cbType, gc);
      panel.add(cbType);

      return panel;
   }
	
	/**
	 * create Buttons Panel
	 * @return JPanel
	 */
	
	private JPanel createButtonsPanel()
	{
	    // Each named card holds the button row for one kind of object. The setters and data
	    // methods show a card by the same key, and the keys match the CurrentView strings.
	    ECONtbkTrace.println("++++++++++ ECONtbkView:  createButtonsPanel ++++++++++",5);
        
		JPanel jPanel = new JPanel() ;
		jPanel.setLayout(new CardLayout()) ;
		
		JPanel pMainProp = new JPanel() ;
		bSaveMP = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
        bSaveMP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {              
            	// Saves from curFormViewXNode. If the form was opened from a sheet row, the sheet
            	// is shown again. Otherwise the display node is reloaded, or a blank ECO node is
            	// shown when there is none, which setView opens in create mode.
            	saveEco();
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		if (null == mynode) {
            			mynode = new ECOTreeNode("ENOVIA_ECO");
            			setView(mynode);
            		} else { 
            			setEcoData(mynode); 
            		}
            	}
            }
          }
        );       
        pMainProp.add(bSaveMP);
        bCancelMP = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel")); 
        bCancelMP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	// Same return path as save, without saving.
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		if (null == mynode) {
            			mynode = new ECOTreeNode("ENOVIA_ECO");
            			setView(mynode);
            		} else { 
            			setEcoData(mynode); 
            		}
            	}
            }
          }
        );
        pMainProp.add(bCancelMP);
		JPanel pDeliv = new JPanel() ;
		bSaveDP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
        bSaveDP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	// Saves the action from curFormViewXNode, then goes back to the sheet only when
            	// the form came from a sheet row.
            	saveDeliv();
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	}                
            }
          }
        );       
        pDeliv.add(bSaveDP);
        bCancelDP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
        bCancelDP.addActionListener
        ( new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
            	if(getSubModel().getWasSheetModeRowEdited()) {
            		getSubModel().setWasSheetModeRowEdited(false);
            		setSheetView(parentTreeNode);
            	} else {
            		ECOTreeNode	mynode = getSubModel().getDisplayNode();
            		if (null == mynode) {
            			mynode = new ECOTreeNode("ENOVIA_AFLAction");
            			setView(mynode);
            		} else { 
            			setDelivData(mynode); 
            		}
            	}
            }
          }
        );
        pDeliv.add(bCancelDP);
		JPanel pAffObjMod = new JPanel() ;
		// Edit reopens the displayed affected object with the mode flag cleared, which gives the
		// write-mode identity card and the create row.
		bEditAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAOP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                      
            		  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      modaffobjview = false;
                      setAffObjView(mynode);
                      modaffobjview = true;
                  }
          }
        );
        pAffObjMod.add(bEditAOP);
	
		JPanel pAffObj = new JPanel() ;
		bSaveAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAOP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{
						ECONtbkTrace.println("[Calling saveAff]");
						// The node saved is read from the current attribute view, so the identity
						// card opened by the setter must still be the one in myViewAttribut.
						saveAffObj();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						// Saving always leaves the view flag true, so the next display of an
						// affected object starts read-only.
						modaffobjview = true;
					}
			  }
			);       
			pAffObj.add(bSaveAOP);
				bCancelAOP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAOP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									// With no display node, a blank affected object is shown
									// through setView, which opens it in create mode. The setter
									// call below then runs again on the same node.
									mynode = new ECOTreeNode("ENOVIA_CMAFFECTED_OBJECT");
									setView(mynode);
								} else { 
									setAffObjData(mynode); 
								}
								setAffObjView(mynode);
							}
							modaffobjview = true;
						}
				  }
				);
		        pAffObj.add(bCancelAOP);
		JPanel pAffProdMod = new JPanel() ;
		bEditAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAPP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                   
                	  // Same write-mode reopen as for affected objects, using the product flag.
                	  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      modaffprodview = false;
                      setAffProdView(mynode);
                      modaffprodview = true;
                      
                  }
          }
        );
        pAffProdMod.add(bEditAPP);
	
		JPanel pAffProd = new JPanel() ;
		bSaveAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAPP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{
						ECONtbkTrace.println("[Calling saveAff]");
						// Products are saved through the sub model's affected-object save as well.
						saveAffProd();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						modaffprodview = true;
					}
			  }
			);       
			pAffProd.add(bSaveAPP);
				bCancelAPP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAPP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									mynode = new ECOTreeNode("ENOVIA_CMAFF_PROD");
									setView(mynode);
								} else { 
									setAffProdData(mynode); 
								}
								setAffProdView(mynode);
							}
							modaffprodview = true;
						}
					}
				);
			        pAffProd.add(bCancelAPP);
		
		JPanel pResp = new JPanel() ;
		// Create and save for responsibilities. The button starts hidden and appears in create
		// mode or after Edit.
		bSaveRP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveRP.addActionListener
			( new ActionListener()
			  {
				public void actionPerformed(ActionEvent e)
				{                                          
					ECONtbkTrace.println("[Calling saveResp]");
					// An empty person field blocks the save and shows a message; the person field
					// is filled only by a person-search reply.
					if(tfRespPersonFD.getText().equals(""))	{
						CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("Chgteammsg"));
				  	} else {
				  		saveResp();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
						// A disabled person search marks an existing responsibility. After saving
						// it, the row goes back to read-only: save and cancel are hidden, Edit is
						// shown and both editable attributes are locked.
						if (!(bPersonQueryFD.isEnabled())) {
							bCancelRP.setVisible(false);
							bSaveRP.setVisible(false);
							bEditButton.setVisible(true);
							myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
							myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", false);
						} 
					}
				 }
			  }
			);       
			pResp.add(bSaveRP);
			// Save and cancel stay hidden until create mode or the Edit button shows them.
			bSaveRP.setVisible(false);
				bCancelRP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelRP.addActionListener
				( new ActionListener()
				  {
					public void actionPerformed(ActionEvent e)
					{
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						} else {
							ECOTreeNode	mynode = getSubModel().getDisplayNode();
							if (null == mynode) {
								// With no display node, cancel redisplays the current tree node
								// instead of a blank object.
								mynode = ECOCATlet.currentTreeNode;
								setView(mynode);
							} else { 
								setRespData(mynode); 
							}
						}
					}
				  }
				);
		        pResp.add(bCancelRP);
		        bCancelRP.setVisible(false);
				bEditButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel"));
                bEditButton.addActionListener
                ( new ActionListener()
                  {
                    public void actionPerformed(ActionEvent e)
                    {
                    	// Edit shows save and cancel and unlocks the description. The approval
                    	// flag is unlocked in create mode, or when neither the current node nor
                    	// the selected sheet row already has it at "True". For example, current
                    	// "False" with selected row "True" keeps it locked; once the flag is true
                    	// it is never unlocked here.
                    	bCancelRP.setVisible(true);
                    	bSaveRP.setVisible(true);
                    	bEditButton.setVisible(false);
                    	myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", true);
						// With no current tree node, only the description is unlocked.
						if (ECOCATlet.currentTreeNode != null) {
							if (bPersonQueryFD.isEnabled()) {
								myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
							} else {
								if(ECOCATlet.currentTreeNode.getStringValue("V506_app_reqd").equalsIgnoreCase("True")) {
									myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);} 
								else {
									if (sheetView != null){
										XNode[] selNodes = sheetView.getSelectedXNodes();
										if(selNodes != null && selNodes.length > 0){
											ECOTreeNode tempNode = getSelectedChildOfCurrentTreeNode(selNodes[0]);
											if(tempNode!=null){
												if(tempNode.getStringValue("V506_app_reqd").equalsIgnoreCase("True")) {
													myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
												} else {
													myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
												}
											} else {
												myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
											}
										} else {
											myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
										}
									} 
									else {
										myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", true);
									}

								}
							}
						}
                    }
                  }
                );
    		        pResp.add(bEditButton);
    		        
		JPanel pAttachMod = new JPanel() ;
		// Edit reopens the displayed attachment in write mode, the same way as for affected
		// objects.
		bEditAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("EditLabel")); 
		bEditAP.addActionListener
        ( new ActionListener()
          {
                  public void actionPerformed(ActionEvent e)
                  {                  
                	  ECOTreeNode	mynode = getSubModel().getDisplayNode();
                      modattview = false;
                      setAttachView(mynode);
                      modattview = true;
                  }
          }
        );
        pAttachMod.add(bEditAP);
		
		JPanel pAttach = new JPanel() ;
		bSaveAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveAP.addActionListener
			( new ActionListener()
			  {
					public void actionPerformed(ActionEvent e)
					{                          
						// The attachment is read from the attribute view of the identity card or
						// create view currently shown.
						saveAttach();
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}

						// The flag ends true after a save, so the next attachment display is
						// read-only.
						modattview = true;
					}
			  }
			);       
			pAttach.add(bSaveAP);
				bCancelAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelAP.addActionListener
				( new ActionListener()
				  {
						public void actionPerformed(ActionEvent e)
						{                          
							if(getSubModel().getWasSheetModeRowEdited()) {
								getSubModel().setWasSheetModeRowEdited(false);
								setSheetView(parentTreeNode);
							} else {
								ECOTreeNode	mynode = getSubModel().getDisplayNode();
								if (null == mynode) {
									mynode = new ECOTreeNode("ENOVIA_AFLAttachement");
									setView(mynode);
								} else { 
								setAttachData(mynode); 
								}
							}
							modattview = true;
						}
					}
				);
		        pAttach.add(bCancelAP);
   	    JPanel pHist = new JPanel() ;	
		JPanel pRelatedEC = new JPanel() ;
		// The related EC buttons are created but not placed on their panel
		bSaveREP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
			bSaveREP.addActionListener
			( new ActionListener()
			  {     
					public void actionPerformed(ActionEvent e)
					{
						// The save handler calls a method with an empty body, so pressing it
						// changes nothing except the return to the sheet.
						saveRelatedEc();  
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						}
					}
			  }
			);   
				bCancelREP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel")); 
				bCancelREP.addActionListener
				( new ActionListener()
				  {
					public void actionPerformed(ActionEvent e)
					{ 
						if(getSubModel().getWasSheetModeRowEdited()) {
							getSubModel().setWasSheetModeRowEdited(false);
							setSheetView(parentTreeNode);
						} else {
							ECOTreeNode	mynode = getSubModel().getDisplayNode();
							if (null == mynode) {
								mynode = new ECOTreeNode("ENOVIA_AFLLink");
								setView(mynode);
							} else { 
								setRelECData(mynode); 
							}
						}
					}
				  }
				);
        
		// Keys must match both the show() calls in the setters and the CurrentView strings that
		// those setters assign.
		jPanel.add(pMainProp,"ECO_VIEW") ;
		jPanel.add(pResp,"RESP_VIEW") ;
		jPanel.add(pAffObj,"AFF_OBJ_VIEW") ;
		jPanel.add(pAffObjMod,"AFF_OBJ_MOD_VIEW") ;
		jPanel.add(pAffProd,"AFF_PROD_VIEW") ;
		jPanel.add(pAffProdMod,"AFF_PROD_MOD_VIEW") ;
		jPanel.add(pDeliv,"DELIV_VIEW") ;
		jPanel.add(pAttach,"ATTACH_VIEW") ;
		jPanel.add(pAttachMod,"ATTACH_MOD_VIEW") ;
		// The history card has no buttons, so history rows show no actions.
		jPanel.add(pHist,"HISTORY_VIEW") ;
		jPanel.add(pRelatedEC,"RELATEDEC_VIEW_KEY") ;
		
		return jPanel ;
	}

	// Parses a time given in seconds since the epoch
	public Date getDate(String str) {
		// Null and empty text both give null, which callers treat as a missing or invalid date.
		if(null == str){
			return null;
		}
		int strlen=str.length();
		if(0 == strlen)
		{
			return null;
		}
		// Converts seconds to milliseconds: "86400" gives 86,400,000 ms, one day after the epoch.
		// Text that is not a whole number makes Long.parseLong throw NumberFormatException, which
		// is not caught here.
		return new Date(Long.parseLong(str) * 1000L); 
	}


    /****************************************************************************
	// Validate input method
	//    Returns the keys of the messages for incorrect input, or null when
	//    the input is valid.
	****************************************************************************/
    private String[] checkIntegrity(XNode focal) {
	// Validates an ECO form in two steps: the field checks set the validity flags, then the logic
	// checks compare dates. It returns message keys from the change-management bundle, or null
	// when there is nothing to report, and the date flags are reset before it returns.
	ECONtbkTrace.println("++++++++++ ECONtbkView:  checkIntegrity ++++++++++", 5);
	String rc[];
	Vector msgList = new Vector();

	// Only the first node of the XNode is checked.
	Node focalNode = focal.Nodes[ 0 ];

	// Step 1:  Validate the input
	ECOTreeNode ecoNode = new ECOTreeNode(focalNode);
	validateInput(ecoNode);

	// Name cannot contain a "/"
	if (name_valid && ecoNode.getValue("V_name").indexOf("/") != -1) {
	    // The slash check runs only when validateInput found a name.
	    msgList.addElement("ChangeMgmtNameSlashInconsistency");
	}

	// Validate Size of Dates
	validateDateSize(ecoNode, msgList);

	// Step 2:  Validate the logic
	if (start_date_valid && end_date_valid) { // no point in comparing if they're bad
		// make sure start is no later than end
		Date start = getDate(ecoNode.getValue("V_start_date"));
		// validateDateSize has already run, so an oversized start or end date has cleared its flag
		// and skips this comparison. Both dates are cut to midnight in the default time zone;
		// milliseconds need no reset because getDate produces whole seconds. For example, start 5
		// March 18:00 and end 5 March 09:00 both become 5 March 00:00 and are accepted.
		Calendar s = Calendar.getInstance();
		s.setTime(start);
		s.set(Calendar.HOUR_OF_DAY, 0);
		s.set(Calendar.MINUTE, 0);
		s.set(Calendar.SECOND, 0);
		Date stime = s.getTime();

		Date end = getDate(ecoNode.getValue("V_end_date"));
		Calendar l = Calendar.getInstance();
		l.setTime(end);
		l.set(Calendar.HOUR_OF_DAY, 0);
		l.set(Calendar.MINUTE, 0);
		l.set(Calendar.SECOND, 0);
		Date etime = l.getTime();
		// A start date only later than the end by whole days produces the message; the same day
		// never does.
		if (stime.after(etime)) {
		    msgList.addElement("ECODateInconsistency");
		}
	    }

	    // Actual start is compared with the end date only when the node carries a
	    // V_actual_start_date attribute, which the loop below looks for.
	    if (actual_start_date_valid && end_date_valid) { // no point in comparing if they're bad
		// make sure actual start is no later than end
		if (focalNode.AttributeList != null) {
		    for (int i = 0; i < focalNode.AttributeList.length; i++) {
			if (focalNode.AttributeList[i].Name.equals("V_actual_start_date")) {
			    Date start = getDate(ecoNode.getValue("V_actual_start_date"));
			    Calendar s = Calendar.getInstance();
			    s.setTime(start);
			    s.set(Calendar.HOUR_OF_DAY, 0);
			    s.set(Calendar.MINUTE, 0);
			    s.set(Calendar.SECOND, 0);
			    Date stime = s.getTime();

			    Date end = getDate(ecoNode.getValue("V_end_date"));
			    Calendar l = Calendar.getInstance();
			    l.setTime(end);
			    l.set(Calendar.HOUR_OF_DAY, 0);
			    l.set(Calendar.MINUTE, 0);
			    l.set(Calendar.SECOND, 0);
			    Date etime = l.getTime();
			    // The value "-1" skips the comparison, although the dates were already computed
			    // from it.
			    if (!ecoNode.getValue("V_actual_start_date").equals("-1")) {
				if (stime.after(etime)) {
				    msgList.addElement("ECODateInconsistency1");
				}
			    }
			}
		    }
		}
	    }

	    // Restores the three date flags; the name flag is left as validateInput set it.
	    resetFlags();

	    // Prepare the error message to pop
	    if (msgList.isEmpty()) {
		// Callers treat null as "valid" and show each returned key as a separate message.
		return null;
	    } else {
		rc = new String[msgList.size()];
		msgList.copyInto(rc);
		return rc;
	    }
	}


	/**
	 * Each date is scaled by getTime()/10000 (long division, then widened to double) and compared
	 * with the literal bound. The first date over it adds one message and stops the chain; only
	 * the start and end dates clear their flags. For example, 2,000,000,000,000 ms scales to
	 * 200,000,000, which is under the bound and passes.
	 */
	private void validateDateSize(ECOTreeNode ecoNode, Vector msgList) {
	    double dt=0.0;

	    // dt starts at 0, so a missing start date passes. A missing later date re-tests the value
	    // left by the previous date, which has already passed.
	    Date start_date = getDate(ecoNode.getValue("V_start_date"));
	    if (start_date!=null)
		dt=start_date.getTime()/10000;

	    if (dt>217738440){
		msgList.addElement("DateSizeMessage");
		start_date_valid=false;
	    } else {
		Date end_date = getDate(ecoNode.getValue("V_end_date"));
		if (end_date!=null)
		    dt=end_date.getTime()/10000;

		if (dt>217738440){
		    msgList.addElement("DateSizeMessage");
		    end_date_valid=false;
		} else {
		    // For the actual start date, an oversized value only adds the message and clears no
		    // flag.
		    Date actual_end_date = getDate(ecoNode.getValue("V_actual_start_date"));
		    if (actual_end_date!=null)
			dt=actual_end_date.getTime()/10000;

		    if (dt>217738440){
			msgList.addElement("DateSizeMessage");
		    }
		}
	    }
	}

	private void validateInput(ECOTreeNode focalNode) {

	    // Sets validity flags false for a null name, and for dates that are null, "-1", empty, a
	    // single space or unreadable by getDate. The flags are never set true here; resetFlags
	    // does that.
	    ECONtbkTrace.println("+++++ECONtbkView.validateInput()+++++", 5);

	    // Check for name
	    if (focalNode.getValue("V_name") == null) {
		name_valid = false;
	    } else {
		ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_name=["+focalNode.getValue("V_name")+"]+++++", 5);
	    }

	    // Check for date requirement
	    if (((focalNode.getValue("V_start_date") == null) ||
		focalNode.getValue("V_start_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
		(focalNode.getValue("V_start_date").equals("")) ||
		(focalNode.getValue("V_start_date").equals(" ")))) {
		start_date_valid = false;
		if (focalNode.getValue("V_start_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_start_date=["+focalNode.getValue("V_start_date")+"]+++++", 5);
		}
	    } else {
		if (getDate(focalNode.getValue("V_start_date")) == null) {
		    start_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_start_date=["+getDate(focalNode.getValue("V_start_date")).toString()+"]+++++", 5);
		}
	    }

	    if (((focalNode.getValue("V_end_date") == null) ||
	       focalNode.getValue("V_end_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
	       (focalNode.getValue("V_end_date").equals("")) ||
	       (focalNode.getValue("V_end_date").equals(" ")))) {
		end_date_valid = false;
		if (focalNode.getValue("V_end_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_end_date=["+focalNode.getValue("V_end_date")+"]+++++", 5);
		}
	    } else {
		if (getDate(focalNode.getValue("V_end_date")) == null) {
		    end_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_end_date=["+getDate(focalNode.getValue("V_end_date")).toString()+"]+++++", 5);
		}
	    }

	    // Unlike the two dates above, the actual start date is compared with "-1" before the null
	    // test, so this check expects the attribute to be present.
	    if ((focalNode.getValue("V_actual_start_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
	       (focalNode.getValue("V_actual_start_date").equals("")) ||
	       (focalNode.getValue("V_actual_start_date").equals(" ")) ||
	       (focalNode.getValue("V_actual_start_date") == null))) {
		actual_start_date_valid = false;
		if (focalNode.getValue("V_actual_start_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_actual_start_date=["+focalNode.getValue("V_actual_start_date")+"]+++++", 5);
		}
	    } else {
		if (getDate(focalNode.getValue("V_actual_start_date")) == null) {
		    actual_start_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_actual_start_date=["+getDate(focalNode.getValue("V_actual_start_date")).toString()+"]+++++", 5);
		}
	    }
}

    /**
     * Only the three date flags return to true here.
     */
    private void resetFlags() {
	start_date_valid = true;
	end_date_valid = true;
	actual_start_date_valid = true;
    }

    private AttributsManager getAttributsManager(String[] AttributNames, String ClassName) {
	// Creates a manager object bound to this view, the given type names and the access mode, keeps
	// it in attributsManager and returns it.
	attributsManager = new ECONtbkViewClosure24(this, 1, AttributNames, ClassName);
	return attributsManager;
	}

private AttributsManager getOurAttributsManager(String[] AttributNames, String ClassName,AttributCustoView attrcustoview,AttributsCustoModel attrmodel ) {

	  ECONtbkTrace.println("+++++ ECONtbkView.getOurAttributsManager +++++");

  // Unlike getAttributsManager, the manager is not stored in a field; it is tied to the given
  // attribute view and model.
  return new ECONtbkViewClosure25(this, 1, AttributNames, attrmodel, ClassName, attrcustoview);
}



    /**
     * Reverse lookup: finds the key whose value equals the alias. For example, with the entry
     * "TypeA" → "Alias A", the key "Alias A" returns "TypeA". It returns "" when the alias is not
     * a value. A null table or a null alias makes Hashtable throw NullPointerException.
     */
    private String aliasToEntity(Hashtable types, String key) {

	ECONtbkTrace.println("+++++ ECONtbView:  aliasToEntity() +++++", 5);


	ECONtbkTrace.println("+++++ aliasToEntity(): "+"The alias to look for is "+key);

	String Entity = "";
	String CompareAlias = "";
	// contains() tests values, not keys, so this rejects text that is not an alias before the
	// scan.
	if (types.contains(key)) {
	    Enumeration e = types.keys();
	    while (e.hasMoreElements()) {
		Entity = (String)e.nextElement();
	
		ECONtbkTrace.println("+++++ aliasToEntity(): "
			+"comparing "
			+key
			+" with next element "
			+Entity
			+" / "
			+entityToAlias(types,Entity));

		// Hashtable key order is unspecified, so when two types share an alias either key may be
		// returned.
		if (key.equals(entityToAlias(types,Entity))) {
		    CompareAlias = Entity;
		    
		    ECONtbkTrace.println("+++++ aliasToEntity(): "
		    				+"They match, the Entity is "
		    				+Entity);

		    break;
		}
	    }
	    return CompareAlias;
	} else {
	    System.out.println("+++++ aliasToEntity():"+"WARNING:  The alias ("+key+") is NOT a value in the hashtable");
	    String s = "";
	    return s;
	}
    }

    /**
     * Forward lookup from an internal type to its alias; returns "" and prints a warning when the
     * type is missing.
     */
    private String entityToAlias(Hashtable types, String key) {
	 ECONtbkTrace.println("++++++++++ ECONtbView:  entityToAlias() ++++++++++", 5);
	 
	 String value = "";
	 
	 ECONtbkTrace.println("ECONtbkView.entityToAlias():  The entity to find is "+key);
	
	 if (types.containsKey(key)) {
	     value = (String)types.get(key);
	 } else {
	     System.out.println("ECONtbkView.entityToAlias():  WARNING:  The entity ("+key+") is NOT a key in the hashtable");
	 }

	 return value;
    }
 

   /**
    * Copies the ECO's alias, name, version and lifecycle into fields, then rebuilds ecoTitle,
    * which the sub-object setters append to their titles.
    */
   private void setFocalData(ECOTreeNode node) {
    ECONtbkTrace.println("++++++++++ ECONtbkView:  setFocalData ++++++++++", 5);
    if (node != null) {
	// The alias comes from typesTable, so the table must be filled before a non-null node arrives;
	// an unknown type gives an empty alias.
	String eco_type = node.getNode().DerivedType;
	String eco_alias = entityToAlias(typesTable,eco_type);

	ecoTp = eco_alias;
		ecoName = node.getStringValue("V_name");
	    ecoVersion = node.getStringValue("V_version");
		
		tfGraphFD.setText(node.getStringValue("C_graph"));
	    ECONtbkTrace.println(" From setFocalData , GraphTextField : "+node.getStringValue("C_graph"));
	
    } else {
	// A null node clears the name, version and lifecycle field but keeps the previous type alias
	// in ecoTp.
	ecoName = "";
	ecoVersion = "";
	tfGraphFD.setText(" ");
	    ECONtbkTrace.println(" From setFocalData , GraphTextField ( eco Null) :  ");
    }
    // For example, name "EC1", version "A" and alias "Std" give "   <ECO label>: EC1|A   <type
    // label>: Std".
    ecoTitle = "   "+ecoLabel+": "+ecoName+"|"+ecoVersion+"   "+ ecoTypeLabel +": "+ecoTp;
}

    /**
     * Hides the type picker, then fills the sub-object panel for a responsibility or an action.
     * Any other type only hides the picker.
     */
    private void setSubobjectFocalData(ECOTreeNode node, String subobjType) {
	ECONtbkTrace.println("++++++++++ ECONtbkView:  setSubobjectFocalData ++++++++++", 5);
	ECONtbkTrace.println("ECONtbkView.setSubobjectFocalData() Type "+subobjType);

	// Make sure that typePickListPanel is now invisible
	typePickListPanel.setVisible(false);

	if (subobjType.equals("ENOVIA_V506CHANGETEAM")) {
	    ECONtbkTrace.println("ECONtbkView.setSubobjectFocalData():  ECO Responsibility");

	    // Create mode enables the person search; setRespView disables it again for existing
	    // responsibilities.
	    if (node == null) {
		bPersonQueryFD.setEnabled(true);
	    }

	    // The person and role fields get the node's x_person and x_role, or are emptied in create
	    // mode.
	    tfRespPersonFDrn.setText((node!=null)?node.getStringValue("x_person"):"");
		tfRespPersonFD.setText((node!=null)?node.getStringValue("x_person"):"");
		tfRespTypeFD.setText((node!=null)?node.getStringValue("x_role"):"");

		if (node!=null)
		    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"RESP_VIEW");
		else {
		    // The context combo stays hidden until CreateCtxtComboBox fills it with at least one
		    // context.
		    tfRespTypeFDcbx.setVisible(false);
		    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"RESP_SRCH_VIEW");
	}
	}

	// Combos and the action search are enabled first, then locked again when an existing action is
	// shown.
	if (subobjType.equals("ENOVIA_AFLAction")) {
	    cbTypeFD.setEnabled(true);
	    cbGraphFD.setEnabled(true);
	    bActQueryFD.setEnabled(true);

	    if (node != null) {
		// Type
		String action_type = node.getNode().DerivedType;
		String action_alias = entityToAlias(actionTypesAndAliases,action_type);
		cbTypeFD.setSelectedItem(action_alias);

		// Graph
		cbGraphFD.setSelectedItem(node.getStringValue("V_graph"));

		// An existing action keeps its type and graph fixed; only a new action may choose them.
		bActQueryFD.setEnabled(false);
		cbTypeFD.setEnabled(false);
		cbGraphFD.setEnabled(false);
	    }
	    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"DELIV_VIEW");
	}
    }

    /****************************************************************************
	// setView method
	//    Shows the view matching the type of the given node.
	****************************************************************************/
    public void setView(ECOTreeNode node){

	// Shows the card for the node's type string. Null and leaf nodes of other types give the blank
	// card, and other nodes with children give a sheet of their children.
	if (node != null ) {

		ECONtbkTrace.println("ECONtbkView:  setView:  The node name is "+node.getName());
		ECONtbkTrace.println("              setView:  The node type is "+node.getType());
		// A null derived type is replaced with "" on the node itself, so later reads of the
		// derived type compare safely with equals.
		if (node.getDerivedType() == null) {
		    node.setDerivedType("");
		}
		ECONtbkTrace.println("              setView:  The node derived type is "+node.getDerivedType());
    }

    // First case is that of a null Node.
    if (node == null) {
	setNullView();
    } else {
	 // an ECO is shown only when its properties may be shown
	 if (node.getType().equals("ENOVIA_ECO")) {
	     // When the sub model's showProp is false, an ECO node gives the blank card instead of its
	     // form.
	     ECONtbkSubModel att_sm = getSubModel();
	     if (att_sm.showProp==false) {
	    	 ECONtbkTrace.println("setView: showProp = FALSE");
		    setNullView();
		    return;
	     }
	 }

	// The remaining cases are based on what type of node on which the setView function was called
	if (node.getType().equals("ENOVIA_ECO")) {
	    // ECOs and actions use the dialog-panel flows; the other object types use the
	    // identity-card setters further down.
	    setEcoFormView(node);
	} else if (node.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
	   setAffObjView(node);
	} else if (node.getType().equals("ENOVIA_CMAFF_PROD")) {
	    setAffProdView(node); 
	} else if (node.getType().equals("ENOVIA_AFLAction")) {
	    setActionItemView(node);
	} else if (node.getType().equals("ENOVIA_AFLAttachement")) {
	    setAttachView(node);
	} else if (node.getType().equals("ENOVIA_V506CHANGETEAM")) {
	setRespView(node);
	} else if (node.getType().equals("ENOVIA_CMEFFECTIVITY")) {
	    setEffectivityView(node);
	} else if (Utilities.isaKindofLnk(node)) {
	    setRelECView(node);
	} else {
	    
	    // If this node has no children of its own, then show the null view
	    if (node.getChildCount() == 0 ) {
		// A node of another type with no children has nothing to list.
		setNullView();
	    } else {
		// The sheet type picker is taken off for every sheet and added back only for the tree
		// root.
		removeFromTopSheetPanel(cbSheetLabel, cbSheetType);

		if (node.getType().equals("ECO_TREE_ROOT")) {
		    addToTopSheetPanel(cbSheetLabel, cbSheetType);
		    // The combo is filled, and its first entry selected, before the sheet is built, so
		    // savedSheetType is set when the root's rows are filtered.
		    setSheetViewTypes();
		}

			setSheetView(node);
	}
}
    }
    }

    /****************************************************************************
    // Set CurrentView method
    //    Store the current view in a class variable
    ****************************************************************************/
public void setCurrentView(String s) {
    // Lets other code set the key that the callback and saveLink will read.
    ECONtbkTrace.println("++++++++++  ECONtbkView:  setCurrentView ++++++++++", 5);
    CurrentView = s;
}

    /**
     * Builds the sort panel with one row per criterion; the combo box entries
     * are read from the resource bundle.
     */
    private JPanel createSortPanel(int nbcrit) {

// Builds nbcrit rows, each with a criterion combo and an ascending/descending pair. Combo entries
// come from the bundle keys "Combo_box.0" up to the count in "Combo_box.NumEntries". For example,
// nbcrit 2 gives a "sort by" row and one "then by" row.
System.out.println("Hello New version\n");
    JPanel jPanel = new JPanel();
    JPanel panelsTab [] = new JPanel[nbcrit];

    // One column with one row per criterion panel.
    jPanel.setLayout(new GridLayout(nbcrit, 1));
    CBox = new JComboBox[nbcrit];
    // Initializing the Array of Radio Buttons
    GRascRadios = new JRadioButton [nbcrit];
    GRdescRadios = new JRadioButton [nbcrit];

    // All three arrays are indexed by the same criterion number j.
    for (int j=0 ; j < nbcrit ; j++) {
      CBox[j] = new JComboBox(); 
      // Initializing the different available option in the combo box in relation
      // with the properties. 
      int limit = Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("Combo_box.NumEntries"));
      // A count that is not a whole number makes Integer.parseInt throw NumberFormatException.
      for (int i = 0; i < limit; i++) {
        CBox[j].addItem (EnoviaLanguage.ChangeManagementRB.getString("Combo_box."+i));
      }

      // Initializing an ascending and a descending radio button; they are made
      // mutually exclusive by the button group below
      GRascRadios [j] = new JRadioButton (EnoviaLanguage.ChangeManagementRB.getString("Ascending"),true);
      // Ascending starts selected in every row.
      GRdescRadios [j] = new JRadioButton (EnoviaLanguage.ChangeManagementRB.getString("Descending"),false);

      // These listeners do nothing; the chosen values stay in the public arrays for other code to
      // read.
      GRascRadios[j].addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent event) {
          }
        } );
      GRdescRadios[j].addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent event) {
          }
    } );

    CBox[j].addActionListener (
      new ActionListener () {
        public void actionPerformed (ActionEvent event) {
        }
      }
      );

    // Ordering Buttons: ascending, descending

          // adding all the radio buttons to the same button group
          JPanel ScrollPane = new JPanel();
          // Set the layout in a 2 lines 1 row panel
          ScrollPane.setLayout(new GridLayout(2,1));
          ScrollPane.add(GRascRadios[j]);
          ScrollPane.add(GRdescRadios[j]);

          // A separate group per row, so each criterion has its own ascending/descending choice.
          ButtonGroup Order = new ButtonGroup();
          Order.add(GRascRadios[j]);
          Order.add(GRdescRadios[j]);

          // creating a different pannel to contain one criterion
          panelsTab[j] = new JPanel();
          panelsTab[j].setLayout(new GridBagLayout());

          GridBagConstraints gBC = new GridBagConstraints();
          // Each row lives in its own panel, so gridy j only positions components within that
          // panel.
          int jbis = j;
          /*-------------------------------------------- Left label ---------*/
          gBC.gridx = 0;
          gBC.gridy = jbis;
          gBC.gridwidth = 1;
          gBC.weightx = 0.0;
          gBC.fill = GridBagConstraints.NONE; // NONE, BOTH, HORIZONTAL, or VERTICAL
          gBC.insets = new Insets(10,5,10,5);
          // Only the first row is labelled "sort by"; every later row gets "then by".
          String txt = (j==0)?ecoSortBy:ecoThenBy;
          panelsTab[j].add(new JLabel(txt));

          /*-------------------------------------- Combo box panel ---------*/
          gBC = new GridBagConstraints();
          gBC.gridx = 1;
          gBC.gridy = j;
          gBC.gridwidth = 1;
          gBC.weightx = 1;
          gBC.fill = GridBagConstraints.NONE;
          gBC.insets = new Insets(10,5,10,5);
          panelsTab[j].add(CBox[j],gBC);
          /*--------------------------------------- Radio buttons panel ------*/
          gBC = new GridBagConstraints();
          gBC.gridx = 2;
          gBC.gridy = j;
          gBC.gridwidth = 1;
          gBC.weightx = 0;
          gBC.fill = GridBagConstraints.NONE;
          gBC.insets = new Insets(10,5,10,5);
          panelsTab[j].add(ScrollPane,gBC);
          // Draw a separating line
          gBC = new GridBagConstraints();
          gBC.gridx = 0;
          gBC.gridy =jbis+1;
          // The separator spans the rest of the row, under the label, combo and radios.
          gBC.gridwidth =  GridBagConstraints.REMAINDER;
          gBC.weightx = 0;
          gBC.fill = GridBagConstraints.HORIZONTAL;
          gBC.insets = new Insets(5,0,5,0);
          panelsTab[j].add(new JSeparator(),gBC);

          jPanel.add(panelsTab[j] );
        }
      return jPanel;
    }

	/**
     * Shows the Sort/Filter panel with its OK and Cancel buttons
     * and sets the title to the Sort/Filter title.
     */
    public void setSortView(ECOTreeNode node) {

		// Rebuilds the sort panel on every call, so earlier criteria widgets are replaced. It
		// shows the graph card with the sort panel and its buttons inside.
		ECONtbkTrace.println("++++++++++  ECONtbkView:  setSortView() ++++++++++", 5);

		// cPanel holds the buttons, lePanel lays out the sort panel above them.
		JPanel cPanel = new JPanel();
		JPanel lePanel = new JPanel();
		JPanel qPanel=  new JPanel();

		// Create the configured number of sort panels.
		qPanel = createSortPanel(Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("NumPanels")));

		// The confirm button uses the CreateLabel text.
		SortOK = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CreateLabel"));
		SortOK.addActionListener(new ActionListener() {
			// OK reads no criteria here; it only returns to the current tree node's view.
			public void actionPerformed(ActionEvent e) {
				// Always choose current tree node in the Catlet.
				setView(ECOCATlet.currentTreeNode);
			}
		});
		cPanel.add(SortOK);
		SortCancel = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("CancelLabel"));
		SortCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no display node, Cancel shows a blank ECO node, which opens the create form
				// if properties may be shown.
				if (getSubModel().getDisplayNode() == null) {
					// No node is displayed: show a fresh ENOVIA_ECO node.
					ECOTreeNode tmpNode = new ECOTreeNode("ENOVIA_ECO");
					setView(tmpNode);
				} else {
					setView(ECOCATlet.currentTreeNode);
				}
			}
		});

		cPanel.add(SortCancel);


		lePanel.setLayout(new GridBagLayout());
		GridBagConstraints constraint = new GridBagConstraints();

		constraint.gridx = 0;
		constraint.gridy = 0;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the sort panel spans the whole row.
		constraint.gridwidth = 0;
		constraint.weightx = 1.0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(10,5,10,5);
		lePanel.add(qPanel, constraint);

		constraint.gridx = 0;
		constraint.gridy = 1;
		constraint.gridwidth = 1;
		constraint.weightx = 1.0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.insets = new Insets(10,5,10,5);
		lePanel.add(cPanel, constraint);

		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "GRAPH_VIEW");

		// The sort panel goes into the shared graph scroll pane, replacing any graph shown there.
		graphPanelSP.setViewportView(lePanel);
		repaint();

		setTitle(EnoviaLanguage.ChangeManagementRB.getString("SortTitle"));

	}

	public void doQuery(String queryType[]) {
		// Forwards the query types as a doQuery dynamic prompt; the results come back through the
		// callback.
		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this, "doQuery", queryType));
	}

    /**
     * Shows the null view.
     */
    private void setNullView() {

        // Make sure all available information have been reset
        setFocalData(null);
        // Set the null view title
        setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkNullViewName"));

		// Focal data and title are cleared first, so a later sub-object title does not carry the
		// last ECO's name.
		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "NULL_VIEW");

		repaint();
    }

	/**
     * Shows the view of the given node.
     */
	public void showPropView(ECOTreeNode node) {

		ECONtbkTrace.println("++++++++++ ECONtbkView:showPropView() ++++++++++", 5);
		// Same as setView; kept as a separate entry point.
		setView(node);
	}

	/**
	 * Use this method to re-create the MODIFY view.
	 */
	private void recreateCurrentFormView() {

		// Replaces the modify panel. The class-wide setBlankTitle flag is set first and cleared
		// again after browse setup. This view stops listening to the old panel before the field is
		// dropped, so only the new panel's events arrive.
		ECONtbkTrace.println("++++++++++ ECONtbkView:recreateCurrentFormView() ++++++++++", 5);
		ECOUEDialogPanel.setBlankTitle = true;
		modifyView.removePropertyChangeListener(this);
		modifyView = null;
		modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
		modifyView.addPropertyChangeListener(this);
	}

	/**
	 * Returns false only when the current node and the last created ECO node exist, share a type
	 * and differ in V_name. For example, current "EC2" against created "EC1" returns false, and
	 * setEcoFormView then skips resetting the panel buttons. Any missing node gives true.
	 */
	private boolean getResetFlag() {
		ECONtbkTrace.println("++++++++++ ECONtbkView:getResetFlag() ++++++++++", 5);
		boolean doReset = true;
		String curObjectName = "";
		String createdObjectName = "";
		ECOTreeNode curTreeNode = ECOCATlet.currentTreeNode;
		ECOTreeNode createdECONode = ECOModel.createdECONode;
		if (curTreeNode != null && createdECONode != null) {
			if (curTreeNode.getType().equals(createdECONode.getType())) {
				createdObjectName = createdECONode.getStringValue("V_name");
				curObjectName = curTreeNode.getStringValue("V_name");
				if (!curObjectName.equals(createdObjectName)) {
					doReset = false;
				}
			}
		} else {
			ECONtbkTrace.println("+++++ECONtbkView.getResetFlag():Either curTreeNode or createdECONode is NULL+++++");
		}
		return doReset;
	}



	/**
	 * Use this method to re-create the MODIFY view.
	 */
	private void wi_recreateCurrentFormView() {

		// Same replacement as recreateCurrentFormView, for the action modify panel.
		ECONtbkTrace.println("++++++++++ ECONtbkView:wi_recreateCurrentFormView() ++++++++++", 5);
		ECOUEDialogPanel.setBlankTitle = true;
		wi_modifyView.removePropertyChangeListener(this);
		wi_modifyView = null;
		wi_modifyView = new ECOUEDialogPanel(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
		wi_modifyView.addPropertyChangeListener(this);
	}

	/**
	 * Same test as getResetFlag against the last created action node.
	 */
	private boolean wi_getResetFlag() {
		ECONtbkTrace.println("++++++++++ ECONtbkView:getResetFlag() ++++++++++", 5);
		boolean doReset = true;
		String curObjectName = "";
		String createdObjectName = "";
		ECOTreeNode curTreeNode = ECOCATlet.currentTreeNode;
		ECOTreeNode createdWINode = ECOModel.createdWINode;
		if (curTreeNode != null && createdWINode != null) {
			if (curTreeNode.getType().equals(createdWINode.getType())) {
				createdObjectName = createdWINode.getStringValue("V_name");
				curObjectName = curTreeNode.getStringValue("V_name");
				if (!curObjectName.equals(createdObjectName)) {
					doReset = false;
				}
			}
		} else {
			ECONtbkTrace.println("+++++ECONtbkView.wi_getResetFlag():Either curTreeNode or createdWINode is NULL+++++");
		}
		return doReset;
	}

	/**
	 * This routine is used to set the given cursor
	 * on the given container and all its visible contents.
	 */
	 private void setRecCursor(Cursor c, Container c1) {
		 // Breadth-first walk with the vector as a queue. Each container gets the cursor when
		 // taken off the front, and its visible children are either queued, if they are
		 // containers, or given the cursor at once. Invisible components and everything under them
		 // are skipped. 18 is only the starting capacity.
		 Vector containers = new Vector(18);
		 containers.addElement(c1);
		 do {
		 Container container = (Container)containers.elementAt(0);
		 containers.removeElementAt(0);
		 container.setCursor(c);
		 Component component[] = container.getComponents();
		 if(component != null)
		 for(int i = 0; i < component.length; i++)
		 if(component[i].isVisible())
		 if(component[i] instanceof Container)
		 containers.addElement(component[i]);
		 else
		 component[i].setCursor(c);

	 } while(containers.size() > 0);
	}

	/**
	 * Three paths. A blank name on a node that is neither a copy nor a new version opens an empty
	 * create form. After Add, or for a new version or copy, the create form is filled from the
	 * node. After Edit the modify card is shown. Otherwise the node is loaded into a browse
	 * identity card.
	 */
	private void setEcoFormView(ECOTreeNode curNode) {
		ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView() +++++", 5);

		boolean isNewObject   = false;
		boolean isNewVersion  = false;
		String curObjectName  = curNode.getStringValue("V_name").trim();
		// propertyChange marks a new version by setting X_newversion to "NEW" on a copied node
		// whose name is kept.
		isNewVersion          = curNode.getStringValue("X_newversion").trim().equals("NEW");
		// A copy arrives with its name blanked, so isCopy keeps it out of the empty-create path.
		if (curObjectName.equals("") && !isCopy) {
			isNewObject = true;
		}
		// Reset the panel title
		setTitle("");

		// Create mode for a brand-new ECO only.
		if (isNewObject && !isNewVersion) {
			ECONtbkTrace.println("************** CREATE mode **************");
			String[] type = new String[1];
			type[0] = "ENOVIA_ECO";
			ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():basicType=" + type[0]);
			// A null XNode gives an empty create form for the base ECO type.
			createView.createModePanel(null, type, "CATVpmVDACreate");
			String[] types = { "ENOVIA_ECO" };
			String mode = "create";
			AttributCustoView aca = createView.getAttCustoView();
			AttributsCustoModel acm = createView.getAttCustoModel();
			// The manager is built on this create panel's own attribute view and model.
			createView.setOurAttrManager(getOurAttributsManager(types,
					mode, aca, acm));
			createView.checkAndEnable();
			CardLayout cl = (CardLayout) getLayout();
			String mapID = "CREATE_VIEW";
			cl.show(this, mapID);
			repaint();
		} else {
			ECONtbkTrace.println("************** BROWSE/MODIFY mode **************");
			// Restores the default cursor across the whole view before the form is shown.
			setRecCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), this);
			Vector v = new Vector();
			v.addElement("ENOVIA_ECO");
			Node node = curNode.getNode();
			// Kept so that a cancel in modify mode can rebuild the browse view.
			prevFormViewNode = node;
			String actualType = curNode.getDerivedType();
			if (actualType == null || actualType.equals("")) {
				actualType = "ENOVIA_ECO";
			}
			ECONtbkTrace.println("********Derived Type of Node:" + actualType + "***********");
			// Add the nodes in an xnode structure...
			XNode xnode = new XNode();
			xnode.Name = actualType;
			xnode.Type = actualType;
			// Only the field gets the bundle default; the XNode's environment comes from the
			// node's own Environment attribute.
			if (xnodeEnv == null || xnodeEnv.equals("")) {
				ECONtbkTrace.println("MAP::::::xnodeEnv is null || xnodeEnv = ''");
				xnodeEnv = EnoviaLanguage.ChangeManagementRB.getString("ECOEnv");
			}
			xnode.Environment = curNode.getValue("Environment");
			ECONtbkTrace.println("+++++ xnode.Environment=" + xnode.Environment);
			xnode.Nodes = new Node[1];
			xnode.Nodes[0] = node;
			boolean willResetFlag = true;
			// The Add path covers a create panel whose Add button was pressed, as well as new
			// versions and copies.
			if (createView.wasAddButtonPressed() || isNewVersion || isCopy) {
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Add Mode/New Version/Copy +++++");
				if (isNewVersion || isCopy) {
					String[] type = new String[1];
					type[0] = "ENOVIA_ECO";
					createView.createModePanel(xnode, type, "CATVpmVDACreate");
					createView.setEcoType(actualType);
					createView.fillAttrView(xnode);
					createView.checkAndEnable();
					createView.enableAddButton();
					String[] types = { "ENOVIA_ECO" };
					String mode = "create";
					AttributCustoView aca = createView.getAttCustoView();
					AttributsCustoModel acm = createView.getAttCustoModel();
					createView.setOurAttrManager(getOurAttributsManager(
							types, mode, aca, acm));
					// A copy cannot be added again from the same form, and the create panel is
					// marked as holding a copy.
					if (isCopy) {
						createView.disableAddButton();
						createView.ecoCopy = true;
					}
					// Recorded for the check in saveEco that a new version keeps the original
					// name.
					if(isNewVersion)
						origEcName = curNode.getStringValue("V_name");
				}
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "CREATE_VIEW";
				cl.show(this, mapID);
				// Buttons keep their state when getResetFlag finds that a different ECO was just
				// created.
				willResetFlag = getResetFlag();
			} else if (modifyView.wasEditButtonPressed()) {
				// Show Modify mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Show MODIFY mode panel+++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "MODIFY_VIEW";
				cl.show(this, mapID);
			} else {
				// Show Browse mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setEcoFormView():Show BROWSE mode panel +++++");
				// The node is loaded into the modify panel held now, before it is replaced below.
				if (modifyView != null) {
					if (xnode != null) {
						// Load the node's values into the modify view.
						modifyView.setUEXNode(xnode);
 						modifyView.afterExecute();
					}
				}


				// Remembers the selected tab before the identity card is rebuilt.
				saveCurrentTabName(true);

				recreateCurrentFormView();
				// The identity card is initialised with the freshly created modify panel, in
				// browse mode, for the node's derived type.
				mainIdentityCard2.InitializeIdentityCard(modifyView, xnode, actualType, "CATVpmVDABrowse", actualType);

				// Disable editing of a released EC'O.
				ECOTreeNode ecoNode = new ECOTreeNode(xnode.Nodes[0]);
				String releasedStr = ecoNode.getStringValue("C508_isReleased");
				// Editing is disabled for released ECOs.
				if(releasedStr.equalsIgnoreCase("TRUE")) {
					modifyView.disableEditButton();
				}

				// Tabs are removed by title, so these strings must equal the tab titles.
				mainIdentityCard2.removeTab("Where Used");
				mainIdentityCard2.removeTab("Configuration");
				mainIdentityCard2.removeTab("Documents");
				mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
				mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
				// Reselects the remembered tab if it still exists after the removals.
				restoreTabView(true);
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "ID_CARD";
				cl.show(this, mapID);
				// Clears the class-wide flag that recreateCurrentFormView set.
				modifyView.setBlankTitle = false;
			}
		    repaint();
			// Resetting the buttons clears the pressed-button state that the next call tests.
			if (willResetFlag) {
				createView.resetButtons();
				modifyView.resetButtons();
			}
		}
	}


	/**
	 * Shows the create, modify or browse view for an action item node.
	 * @param curNode
	 */
	private void setActionItemView(ECOTreeNode curNode) {
		// Same three-path logic as setEcoFormView for action items, using the wi_ panels. A blank
		// name means create mode, which shows the insert panel with both the create and search
		// tabs.
		ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView() +++++", 5);
		boolean isCreateMode = false;
		String curObjectName  = curNode.getStringValue("V_name").trim();
		if (curObjectName.equals("")) {
			isCreateMode = true;
		}
		setTitle("");
		ECONtbkTrace.println("========== dumping action item node ==========");
		// The node is dumped to the trace output on every call.
		curNode.dump();
		ECONtbkTrace.println("======== end-dumping action item node ========");
		if (isCreateMode) {
			ECONtbkTrace.println("************** CREATE mode **************");
			Vector v = new Vector();
			v.insertElementAt("ENOVIA_AFLAction", 0);
			// The insert panel is told which type it inserts before being started and set to its
			// first tab.
			wi_insertView.addInsertType("ENOVIA_AFLAction", v);
			wi_insertView.start();
			wi_insertView.initTab();
			// CurrentView is switched to DELIV_VIEW only for the duration of the prompt, so the
			// callback stores the reply in actionTypesAndAliases. This works only if the reply
			// arrives before the fire call returns.
			if (actionTypesAndAliases == null) {
				// Fill the action type aliases, to convert an alias to the actual internal type
				String oldCurView = CurrentView;
				CurrentView= "DELIV_VIEW";
				fillTypeList("ENOVIA_AFLAction");
				CurrentView= oldCurView;
			}
			String alias = EnoviaLanguage.ChangeManagementRB.getString("DefaultActionType");
			// The default alias from the bundle is translated with Utilities.aliasToEntity, not
			// this class's own method.
			String actualType = Utilities.aliasToEntity(actionTypesAndAliases, alias);
			ECONtbkTrace.println("+++++ Default action type is set to:" + actualType);
			wi_createView.setEcoType(actualType);
			wi_createView.checkAndEnable();
			// The search panel gets the same default type as the create panel.
			wi_existView.setEcoType(actualType);
			wi_existView.initView();
			String[] types = { "ENOVIA_AFLAction" };
			String mode = "create";
			AttributCustoView aca = wi_createView.getAttCustoView();
			AttributsCustoModel acm = wi_createView.getAttCustoModel();
			wi_createView.setOurAttrManager(getOurAttributsManager(types,
					mode, aca, acm));
			CardLayout cl = (CardLayout) getLayout();
			String mapID = "WI_INSERT_VIEW";
			cl.show(this, mapID);
			repaint();
		}
		else {
			ECONtbkTrace.println("************** BROWSE/MODIFY mode **************");
			Vector v = new Vector();
			v.addElement("ENOVIA_AFLAction");
			Node node = curNode.getNode();
			// Kept for the cancel in the action modify panel.
			wi_prevFormViewNode = node;
			String actualType = curNode.getDerivedType();
			if (actualType == null || actualType.equals("")) {
				actualType = "ENOVIA_AFLAction";
			}
			ECONtbkTrace.println("********Derived Type of Node:" + actualType + "***********");
			// Add the nodes in an xnode structure...
			XNode xnode = new XNode();
			xnode.Name = actualType;
			xnode.Type = actualType;
			if (wi_xnodeEnv == null || wi_xnodeEnv.equals("")) {
				wi_xnodeEnv = EnoviaLanguage.ChangeManagementRB.getString("ActionEnv");
			}
			xnode.Environment = curNode.getValue("Environment");
			ECONtbkTrace.println("+++++ xnode.Environment=" + xnode.Environment);
			xnode.Nodes = new Node[1];
			xnode.Nodes[0] = node;
			boolean willResetFlag = true;
			// Either insert panel's Add keeps the insert card on screen.
			if (wi_createView.wasAddButtonPressed()
				|| wi_existView.wasAddButtonPressed()) {
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Add Mode +++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_INSERT_VIEW";
				cl.show(this, mapID);
				willResetFlag = wi_getResetFlag();
			} else if(wi_modifyView.wasEditButtonPressed()) {
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Show MODIFY mode panel+++++");
				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_MODIFY_VIEW";
				cl.show(this, mapID);
			} else {
			//Show Browse mode panel
				ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView():Show BROWSE mode panel +++++");
				// As for ECOs, the modify panel is replaced before the identity card is built on
				// it.
				wi_recreateCurrentFormView();
				wi_mainIdentityCard2.InitializeIdentityCard(wi_modifyView, xnode, actualType, "CATVpmVDABrowse", actualType);
				// Check whether the action is already completed
				WITreeNode witNode = new WITreeNode(xnode.Nodes[0]);
				// Completed actions cannot be edited.
				String completedStr = witNode.getStringValue("C508_isCompleted");
				if(completedStr.equalsIgnoreCase("TRUE")) {
					ECONtbkTrace.println("+++++ ECONtbkView:setActionItemView(): The action is completed +++++");
					wi_modifyView.disableEditButton();
				}
				wi_mainIdentityCard2.removeTab("Where Used");
				wi_mainIdentityCard2.removeTab("Configuration");
				wi_mainIdentityCard2.removeTab("Documents");
				wi_mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
				wi_mainIdentityCard2.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

				CardLayout cl = (CardLayout) getLayout();
				String mapID = "WI_ID_CARD";
				cl.show(this, mapID);
				wi_modifyView.setBlankTitle = false;
			}
		  repaint();
		  // All three action panels have their buttons reset unless wi_getResetFlag found a
		  // different action was just created.
		  if (willResetFlag) {
			wi_createView.resetButtons();
			wi_existView.resetButtons();
			wi_modifyView.resetButtons();
		  }
		}
	}


	/**
	 * Set the sheet types.
	 */
	private void setSheetViewTypes() {
		// Fills the sheet type combo once: the all-types label first, then every alias. Refresh
		// prompts are suppressed while doing so.
		ECONtbkTrace.println("+++++ ECONtbkView:setSheetViewTypes() +++++", 5);
		doSheetViewRefresh = false;

		// An already filled combo is left as it is, so the choice survives later root selections.
		if (cbSheetType.getItemCount() == 0 ) {
			// The types are fetched with CurrentView set to ECO_VIEW so that the callback files
			// the reply in typesTable; the old key is restored afterwards.
			if ( typesTable == null  ) {
				// Ask for the EC'O types with CurrentView set to 'ECO_VIEW',
				// then restore the current view.
				String oldCurView = CurrentView;
				CurrentView= "ECO_VIEW";
				fireChangeMgmtDynamicPromptEvent( new ChangeMgmtDynamicPromptEvent(this,"getEcoTypes", null));
				CurrentView= oldCurView;
			}

			// Add all EC'O aliases to the filter for the client side to select from a drop down
			cbSheetType.addItem(AllEcoType);
			// Aliases follow Hashtable enumeration order, which is unspecified.
			for (Enumeration<String> e = typesTable.elements() ; e.hasMoreElements() ;)
			{
				cbSheetType.addItem(e.nextElement());
			}
		}

		// Adding the first item already selects it in a JComboBox, and the listener records
		// savedSheetType as the all-types label; this only covers a combo left with no selection.
		if ( cbSheetType.getSelectedIndex() == -1 ) {
			cbSheetType.setSelectedIndex(0);
		}
		doSheetViewRefresh = true;
	}


	public void setClearView(ECOCATlet catlet) {
		ECONtbkTrace.println("++++++++++ ECONtbkView:  setClearView ++++++++++", 5);

		// Stores the catlet and its tree view for the clear buttons, then shows the clear card.
		this.catlet = catlet;
		this.tView  = (ECOTreeView)catlet.getSubView("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView");

		// Set ViewSubTitle i18n
		setTitle(EnoviaLanguage.ChangeManagementRB.getString("clearTitle"));

		CardLayout cl = (CardLayout) getLayout();
		cl.show(this, "CLEAR_VIEW");

		repaint();
	}


    /**
     * Turn on the SheetView in the notebook view pallette.
     *
     */
    private void setSheetView(ECOTreeNode selectedNode) {
        // Builds rows from the node's children and loads them into the sheet table; with no rows
        // it clears the table and disables the edit button.
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setSheetView ++++++++++", 5);

        XNode[] sheetXNodes = createXNodesForSheetRows(selectedNode);

        ECONtbkTrace.println("============== Begin Dumping sheetXNodes =============");
        if (sheetXNodes !=  null) {
           Utilities.DumpXnodeSeq(sheetXNodes, "......... before adding to SheetView ........");
        }
        ECONtbkTrace.println("============== End Dumping sheetXNodes =============");

        // createXNodesForSheetRows returns null for a null node, a node without data, no children,
        // or no qualifying rows.
        if (sheetXNodes == null) {
            sheetView.clear();
            editRowButton.setEnabled(false);
            setNullView();
        } else {

            // Version roots and affected object subtype roots are titled by their name,
            // all other nodes by their descriptive type
            if (selectedNode.getType().equals("ECO_VERSION_ROOT") ||	selectedNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT") ) {
                // Version and affected-object subtype roots show their own name; other roots show
                // their category label.
                setTitle(EnoviaLanguage.ChangeManagementRB.getString("SheetViewDataName") + " " + selectedNode.getName() );
            }  else {
                setTitle(EnoviaLanguage.ChangeManagementRB.getString("SheetViewDataName") + " " + getDescriptiveTypeOfNode(selectedNode) );
            }

            // The edit button is disabled when the selected node is released.
            sheetView.clear();

            // Released nodes cannot be edited
            if(selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
            	editRowButton.setEnabled(false);
            else
            	editRowButton.setEnabled(true);

            // All rows share one type, so checking the first row decides for all. History rows get
            // their name copied into V_operation, and their history type is mapped to one of two
            // bundle labels.
            if(sheetXNodes[0].Type.equals("ENOVIA_AFLHistory"))
            {
            	for(int i=0; i< sheetXNodes.length; i++)
				{
            		ECOTreeNode oTreeNode = new ECOTreeNode(sheetXNodes[i].Nodes[0]);
					oTreeNode.setStringValue("V_operation", oTreeNode.getName());
					// "nlssimple", or a value already equal to the user label, becomes the user
					// label; anything else becomes the system label.
					if(oTreeNode.getValue("V_hist_type").equals("nlssimple") || oTreeNode.getValue("V_hist_type").equals(nlsuser))
						oTreeNode.setStringValue("V_hist_type", nlsuser);
					else
						oTreeNode.setStringValue("V_hist_type", nlssystem);					
					// Writes the changed Node back into the row, which is the same Node the tree
					// node holds.
					sheetXNodes[i].Nodes[0] = oTreeNode.getNode();
				}				
            }
            sheetView.add(sheetXNodes);
            // The first row is selected so that Edit has a row to act on.
            sheetView.setRowSelectionInterval(0, 0);
        }

        ((CardLayout)(getLayout())).show(this, "SHEET_VIEW");

        repaint();
     }

	// =======================================================================
    // Return the human readable name of the category of the selected root node,
	// or an empty string for any other node
    // =======================================================================
     private String getDescriptiveTypeOfNode(ECOTreeNode sourceNode) {
        // Maps a root node type to its bundle label; any other type gives "".
        ECONtbkTrace.println("++++++++++ ECONtbkView:  getDescriptiveTypeOfNode ++++++++++", 5);

        String descriptiveTypeName = "";
        if (sourceNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("AffectedObjectRootNodeName");
        } else if (sourceNode.getType().equals("ECO_DELIV_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("DeliverableRootNodeName");
        } else if (sourceNode.getType().equals("ECO_ATTACH_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("AttachmentRootNodeName");
        } else if (sourceNode.getType().equals("ECO_HISTORY_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("HistoryRootNodeName");
        } else if (sourceNode.getType().equals("ECO_TREE_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("RootNodeName");
        } else if (sourceNode.getType().equals("ECO_RESP_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("ResponsibilityRootNodeName");
        } else if (sourceNode.getType().equals("ECO_EFF_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("EffectivityRootNodeName");
        } else if (sourceNode.getType().equals("ECO_RELATEDEC_ROOT")) {
            descriptiveTypeName = EnoviaLanguage.ChangeManagementRB.getString("RelatedECRootNodeName");
        }
        return descriptiveTypeName;
     }

	// =======================================================================
	// Return the child (or, under the affected object root, grandchild) of the
	// current tree node whose UUID matches the one of objToView
	// Return null if no match is found
	// =======================================================================
     private ECOTreeNode getSelectedChildOfCurrentTreeNode(XNode objToView) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  getSelectedChildOfCurrentTreeNode ++++++++++", 5);
        // Only the first node's UUID is matched, compared as its string form.
        String idToLookFor = (new String(UUIDObject.seqToString(objToView.Nodes[0].UUID)));
        for (int i = 0; i < ECOCATlet.currentTreeNode.getChildCount(); i++) {
            // Under the affected-object root the objects sit one level lower, below subtype roots,
            // so grandchildren are searched instead of children.
            if (ECOCATlet.currentTreeNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
                for (int x = 0; x < ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i)).getChildCount(); x++ ) {
                    byte[] UUID = ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i).
                              getChildAt(x)).getNode().UUID;
                    String somestring = null;
                    somestring = new String(UUIDObject.seqToString(UUID));
                    if(idToLookFor.equals(somestring)) {
                        System.out.println("The UUIDs matched!");
                        return (ECOTreeNode) (ECOCATlet.currentTreeNode.getChildAt(i).
                                              getChildAt(x));
                    }
                }
            } else {
                byte[] UUID = ((ECOTreeNode) ECOCATlet.currentTreeNode.getChildAt(i)).getNode().
                              UUID;
                String somestring = null;
                somestring = new String(UUIDObject.seqToString(UUID));
                if (idToLookFor.equals(somestring)) {
                    System.out.println("The UUIDs matched!");
                    return (ECOTreeNode) (ECOCATlet.currentTreeNode.getChildAt(i));
                }
            }
        }
        // A null result means the row is not under the current tree node.
        return null;

     }

	// =======================================================================
	// getChildren of selectedNode and build an Array of XNodes from the ECOTree
	// to populate the SheetView
	// =======================================================================
     private XNode[] createXNodesForSheetRows(ECOTreeNode selectedNode) {
        // Builds one XNode per sheet row from the selected root's children, with a type and
        // environment that depend on the root. Null slots are dropped at the end. Roots of other
        // types leave the array unset.
        ECONtbkTrace.println("++++++++++ ECONtbkView:  createXNodesForSheetRows ++++++++++", 5);

        // Null node, node without data, and leaf nodes give no rows.
        if(selectedNode==null) return null;
        if(selectedNode.getNode()==null) return null;

        int childCount = selectedNode.getChildCount();
        if (childCount < 1) return null;
        XNode[] sheetRows = null;
        boolean isSheetView = true;

        // Different rules create different XNodes depending on what node you select to view
        // Root of Deliverables - do not show Version root children
        // Root of Attachments - do not show Version root children
        // Root of History, Responsibility, Relation, and Effectivity - Show all children

        if (selectedNode.getType().equals("ECO_AFF_OBJ_ROOT")) {
            // all types of Aff Obj Roots (Product, Generic, Expand, Assy, etc) are grouped under this node.
            // If this node is selected, we build a single Xnode sequence for the sheet editor
            // containing the affected objects of ALL subtype roots
            int i, numRows = 0;
            int affObjSubtypeRootNodesCount;
            ECOTreeNode affObjRootNode = selectedNode;
            // The affected-object root lists the objects of all its subtype roots together.
            ECOTreeNode[] affObjSubtypeRootNodesArray = affObjRootNode.getAOSubtypeRoots();
            if (affObjSubtypeRootNodesArray.length < 1) return null;
            // get total count of aff.obj children
            for (int x=0; x< affObjSubtypeRootNodesArray.length; x++) {
                // The row count is the sum over the subtype roots; for example, 3 and 2 children
                // give 5 rows.
                affObjSubtypeRootNodesCount = affObjSubtypeRootNodesArray[x].getChildCount();
                numRows = numRows + affObjSubtypeRootNodesCount;
            }
            // Returns null when every subtype root is empty.
            if (numRows < 1) return null;
            sheetRows = new XNode[numRows];
            int extraVersionRows = 0;
            int index = 0;
            for (i=0; i< affObjSubtypeRootNodesArray.length; i++) {
                ECOTreeNode aSubTypeRootNode = affObjSubtypeRootNodesArray[i];
                int aSubTypeRootNodesCount = aSubTypeRootNode.getChildCount();

                for (int x=0; x< aSubTypeRootNodesCount; x++) {
                    ECOTreeNode aChildOfASubTypeRootNode = (ECOTreeNode) aSubTypeRootNode.getChildAt(x);
                    // Replaces the child's V_type in the tree with its alias before the row is
                    // built.
                    setV_TypeAttributeOfAffectedObjs(aChildOfASubTypeRootNode);
                    Node nextNode = aChildOfASubTypeRootNode.getNode();
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_CMAFFECTED_OBJECT";
                    sheetRows[index].Environment = "APLECO";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
        } else if (selectedNode.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
            // Row type follows each child's own type; a child of any other type leaves the row
            // type unset.
            int subNodeCount = selectedNode.getChildCount();
            Node nextNode;
            sheetRows = new XNode[subNodeCount];

            for (int i = 0; i < subNodeCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                setV_TypeAttributeOfAffectedObjs((ECOTreeNode)selectedNode.getChildAt(i));
                sheetRows[i] = new XNode();
                // The XNode type follows the type of the child node
                if (nextNode.Type.equals("ENOVIA_CMAFF_PROD")) {
                	sheetRows[i].Type = "ENOVIA_CMAFF_PROD";
                 }
                else if (nextNode.Type.equals("ENOVIA_CMAFFECTED_OBJECT")) {
                             sheetRows[i].Type = "ENOVIA_CMAFFECTED_OBJECT";
                         }  
                // Affected-object rows use the APLECO environment; action, attachment, history and
                // link rows use ACTION.
                sheetRows[i].Environment = "APLECO";

                // Put the Node from the ECO Structure into the XNode's Node sequence
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        } else if (selectedNode.getType().equals("ECO_DELIV_ROOT")) {
            // number of rows created will be the number of children minus the version root children
            Node nextNode;
            int versionRootNodeCount = 0;
            // Version roots under the action root are not shown as rows.
            ECOTreeNode[] versionRootNodesArray = selectedNode.getEcoVersionRoots();
            if (versionRootNodesArray != null) {
                versionRootNodeCount = versionRootNodesArray.length;
            }

            // Rows are the children minus the version roots; for example, 5 children with 2
            // version roots give 3 rows.
            int versionRootNodeSpace = childCount - versionRootNodeCount;
            if (versionRootNodeSpace < 1) return null;

            sheetRows = new XNode[versionRootNodeSpace];
            int index = 0;
            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                // Skipped version roots leave no gap, because index only moves on added rows.
                if (!nextNode.Type.equals("ECO_VERSION_ROOT")) {
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_AFLAction";
                    sheetRows[index].Environment = "ACTION";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
         } else if (selectedNode.getType().equals("ECO_ATTACH_ROOT")) {
            // number of rows created will be the number of children minus the version root children
            Node nextNode;
            int versionRootNodeCount = 0;
            ECOTreeNode[] versionRootNodesArray = selectedNode.getEcoVersionRoots();
            if (versionRootNodesArray != null) {
                versionRootNodeCount = versionRootNodesArray.length;
            }

            int versionRootNodeSpace = childCount - versionRootNodeCount;
            if (versionRootNodeSpace < 1) return null;

            sheetRows = new XNode[versionRootNodeSpace];
            int index = 0;
            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                // The alias conversion runs on every child, version roots included, before the
                // type test.
                setV_TypeAttributeOfAffectedObjs((ECOTreeNode)selectedNode.getChildAt(i));
                if (!nextNode.Type.equals("ECO_VERSION_ROOT")) {
                    sheetRows[index] = new XNode();
                    sheetRows[index].Type = "ENOVIA_AFLAttachement";
                    sheetRows[index].Environment = "ACTION";

                    // Put the Node from the ECO Structure into the XNode's Node sequence
                    sheetRows[index].Nodes = new Node[1];
                    sheetRows[index].Nodes[0] = nextNode;
                    index++;
                }
            }
         } else if (selectedNode.getType().equals("ECO_HISTORY_ROOT")) {
            Node nextNode;
            // History, responsibility, effectivity and link roots list all their children.
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                    sheetRows[i].Type = "ENOVIA_AFLHistory";
                sheetRows[i].Environment = "ACTION";

                // Put the Node from the ECO Structure into the XNode's Node sequence
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
         } else if (selectedNode.getType().equals("ECO_TREE_ROOT")) {
             // only children whose derived type matches the saved sheet type are shown,
             // unless all ECO types are selected
             Node currentNode;
             // Only ECOs whose derived type matches savedSheetType fill their slot, unless the
             // all-types label is chosen. For example, 4 children with 1 match leave 3 null slots,
             // which the compaction drops.
             int qualifyCount=0;
             sheetRows = new XNode[childCount];

             for (int i = 0; i < childCount; i++) {
                 currentNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                 // savedSheetType must already be set by the sheet combo, which setView fills
                 // before building the root's sheet.
                 if (savedSheetType.equals(AllEcoType)) {
                     sheetRows[i] = new XNode();
                     sheetRows[i].Type = "ENOVIA_ECO";
                     sheetRows[i].Environment = "APLECO";
                     sheetRows[i].Nodes = new Node[1];
                     sheetRows[i].Nodes[0] = currentNode;
                     qualifyCount++;
                 } else {
                 if (currentNode.DerivedType.equals(savedSheetType)) {
                     sheetRows[i] = new XNode();
                     sheetRows[i].Type = "ENOVIA_ECO";
                     sheetRows[i].Environment = "APLECO";
                     sheetRows[i].Nodes = new Node[1];
                     sheetRows[i].Nodes[0] = currentNode;
                     qualifyCount++;
                 }
             }
             }
             // No matching ECO gives null, which makes setSheetView show the blank card.
             if (qualifyCount==0) { // no child of the requested derivedtype, return null
                 isSheetView = false;
             }

        } else if (selectedNode.getType().equals("ECO_RESP_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                sheetRows[i].Type = "ENOVIA_V506CHANGETEAM";
                sheetRows[i].Environment = "APLECO";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        } else if (selectedNode.getType().equals("ECO_EFF_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                sheetRows[i].Type = "ENOVIA_CMEFFECTIVITY";
                sheetRows[i].Environment = "APLECO";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        }
          else if (selectedNode.getType().equals("ECO_RELATEDEC_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                    sheetRows[i].Type = "ENOVIA_AFLLink";
                sheetRows[i].Environment = "ACTION";
                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
        }
         else if (selectedNode.getType().equals("ECO_VERSION_ROOT")) {
            Node nextNode;
            sheetRows = new XNode[childCount];

            for (int i = 0; i < childCount; i++) {
                nextNode = ( (ECOTreeNode) selectedNode.getChildAt(i)).getNode();
                sheetRows[i] = new XNode();
                // the xnode type depends on the type of the parent
                // (Affected Object, Deliverable or Attachment root)
                String contextDerivedType = ( (ECOTreeNode) selectedNode.getParent()).getType();
                // Rows under a version root take their type from the version root's parent; under
                // any other parent the type stays unset.
                if (contextDerivedType.equals("ECO_AFF_OBJ_ROOT"))
                {
                    sheetRows[i].Type = "ENOVIA_CMAFFECTED_OBJECT"; 
                }
                else if (contextDerivedType.equals("ECO_DELIV_ROOT"))
                    sheetRows[i].Type = "ENOVIA_AFLAction";
                else if (contextDerivedType.equals("ECO_ATTACH_ROOT"))
                    sheetRows[i].Type = "ENOVIA_AFLAttachement";
                sheetRows[i].Environment = "ACTION";

                sheetRows[i].Nodes = new Node[1];
                sheetRows[i].Nodes[0] = nextNode;
            }
         }
        // Copies the non-null rows, in order, into a fresh array.
        if (isSheetView==true) {
            // drop the empty rows and convert vector to array...
            Vector resultArray = new Vector();
            for (int i=0; i< sheetRows.length; i++) {
                if (sheetRows[i] != null) resultArray.addElement(sheetRows[i]);
            }
            XNode[] finalSheetRows = new XNode[resultArray.size()];
            for (int i=0; i< resultArray.size(); i++)
            {
                finalSheetRows[i] = (XNode) resultArray.elementAt(i);
            }
            return finalSheetRows;
        } else return null;
     }

     // =======================================================================
	// A double click on a row in the sheet triggers the edit row button
	// =======================================================================
        public void mousePressed(MouseEvent e) {
            // Only a press with click count 2 or more triggers the edit button; single presses are
            // ignored.
            ECONtbkTrace.println("++++++++++ ECONtbkView:  mousePressed ++++++++++", 5);
            if (e.getClickCount() < 2) return;
            editRowButton.doClick();
         }

         /**
          * The remaining mouse events need no action.
          */
         public void mouseEntered(MouseEvent e) {
         }
         public void mouseExited(MouseEvent e) {
         }
         public void mouseReleased(MouseEvent e) {
         }
         public void mouseClicked(MouseEvent e) {
         }

    /**
     * Replaces the detail pane with a new attribute view for the given type in create mode. The
     * save button for the node type starts disabled and is handed to setControlers.
     */
    private void refreshCustoView(String type, String DisplayType, String nodeType) {
        ECONtbkTrace.println("selected type is " + type);
        ECONtbkTrace.println("selected entity is " + DisplayType);

        // Records the type, which saveResp and saveLink read later.
        DerivedType = type;

        ECONtbkTrace.println("[*******Selected Type for custoview in New ECO:" + type + "********]");
        myViewAttribut = new AttributCustoView("create", myModelAttribut, type, "CATVpmVDACreate", type);
        myViewAttribut.InitializeView();

        // ECO and action views get a write manager for their base type; responsibility views get
        // none.
        if (nodeType.equals("ENOVIA_ECO")) {
            bSaveMP.setEnabled(false);
            myViewAttribut.setControlers(null, getAttributsManager(new String[] {"ENOVIA_ECO"}, "write"), true, new JComponent[] {bSaveMP});
        } else if (nodeType.equals("ENOVIA_AFLAction")) {
            bSaveDP.setEnabled(false);
            myViewAttribut.setControlers(null, getAttributsManager(new String[] {"ENOVIA_AFLAction"}, "write"), true, new JComponent[] {bSaveDP});
        } else if (nodeType.equals("ENOVIA_V506CHANGETEAM")) {
            bSaveRP.setEnabled(false);
            myViewAttribut.setControlers(null, null, true, new JComponent[] {bSaveRP});
        }
        // Runs the mandatory-attribute check on the new view before it is displayed.
        myViewAttribut.checkMandatoryAttributes();
        myViewAttribut.setVisibleToolBar(false);
        nodePanelSP.setViewportView( (JComponent) myViewAttribut);

        repaint();
    }
    /**
     * UI creation part.<br>
     */
    private void setAffObjView(ECOTreeNode node) {
        // Decides create or existing mode from a blank V_name, converts V_type to an alias, and
        // shows the object in the data card with the matching button row. Existing objects open
        // read-only unless modaffobjview was cleared.
        ECONtbkTrace.println("+++++ ECONtbkView.setAffObjView() +++++",5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        
        boolean createmode;
        
        // The type table is needed for the focal data alias; CurrentView is ECO_VIEW during the
        // fetch so the reply lands in typesTable.
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        Node tmpNode = node.getNode();
        int natt =tmpNode.AttributeList.length;
        // When V_type is the last attribute, the node's list is replaced by a copy without it; for
        // example 6 attributes become 5. The node needs at least one attribute.
        if (tmpNode.AttributeList[natt-1].Name.equals("V_type")){
            ProductAttribute []patt= new ProductAttribute[natt-1];
            for(int n=0;n<patt.length;n++)
                patt[n]= tmpNode.AttributeList[n];
            tmpNode.AttributeList = patt;
            node.setNode(tmpNode);
            
        }
        
        //Need to convert the name to alias
        String[] listt = new String[1];
        listt[0] = node.getValue("V_type");
        // The stored type name is turned into its alias candidates. The alias whose modeler name
        // equals the node's X_nameofmodeler is used, otherwise the first one.
        CompoundQueryObject[] types = Utilities.toAliases(listt);
        String  typeModeler = null;
        boolean found = false;
        // Without X_nameofmodeler, typeModeler stays null, no candidate matches it, and the first
        // alias is taken.
        if(null != node.getAttr("X_nameofmodeler")){
            typeModeler = VpmUtilities.convertAnyToString(node.getAttr("X_nameofmodeler").Value);
        }
        for (int f = 0; f < types.length; f++){
            if (types[f].NameOfModeler.equals(typeModeler))
            {
                   node.setStringValue("V_type", types[f].getAlias());
                            found = true;
                            break;
              }
        
            
        } if (!found){
            node.setStringValue("V_type", types[0].getAlias());
        	
        }
        
        String name = node.getStringValue("V_name");
        // A blank name means the object has not been saved yet.
        createmode = name.trim().equals("");
            

        if (createmode) {
            CurrentView = "AFF_OBJ_VIEW";
        } else {
           if(modaffobjview){
                CurrentView = "AFF_OBJ_MOD_VIEW";
            }
           else 
               CurrentView = "AFF_OBJ_VIEW";
            }
        
        bCancelAOP.setEnabled(true);

        typePickListPanel.setVisible(false);
        if (createmode) {
            
            // A new object shows the last ECO left as its focal data.
            setFocalData(previousNode);
            setSubobjectFocalData(null, "ENOVIA_CMAFFECTED_OBJECT");
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_CMAFFECTED_OBJECT", "CATVpmVDACreate", "ENOVIA_CMAFFECTED_OBJECT");
            myViewAttribut.InitializeView();
            bSaveAOP.setEnabled(false);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);
        } else {
        // An affected object sits under a subtype root, under the affected-object root, under its
        // ECO, so the ECO is three levels up.
        setFocalData((ECOTreeNode) node.getParent().getParent().getParent());
        Vector type2 = new Vector();
        type2.addElement("ENOVIA_CMAFFECTED_OBJECT");
        
        Node tmpNode2= node.getNode();
        // The tree node's own Node gets the base type written into it.
        tmpNode2.Type="ENOVIA_CMAFFECTED_OBJECT";
            // Create the XNode for the VPMPublicInterfaces method
            XNode TmpXNode = new XNode();
            // Name
            TmpXNode.Name = "ENOVIA_CMAFFECTED_OBJECT";
            // Type
            TmpXNode.Type = "ENOVIA_CMAFFECTED_OBJECT";
            TmpXNode.Environment = "APLECO";
            // Nodes
            TmpXNode.Nodes = new Node[1];
            TmpXNode.Nodes[0] = tmpNode2;


            // Write mode only while the caller has cleared modaffobjview.
            String mode = "read";
           if (!modaffobjview)
            {
                mode = "write";
            }

            mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                   TmpXNode,type2,"ENOVIA_CMAFFECTED_OBJECT",
                   "ENOVIA_CMAFFECTED_OBJECT",
                   "CATVpmVDAUpdate",
                   "ENOVIA_CMAFFECTED_OBJECT");


            // Tabs are removed by title; a title already gone leaves the card unchanged.
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title"));
            
            mainIdentityCard.getAttributesView().setVisibleToolBar(false);
            
            // The identity card's attribute view becomes the one that saveAffObj reads.
            myViewAttribut = mainIdentityCard.getAttributesView();
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);
            

        }
        // Only the detail pane and buttons remain visible in the data card.
        focalDataPanel.setVisible(false);      
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName")) +
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName()) + ecoTitle
        );
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        // Create mode and write mode both show the create and cancel row; read mode shows the Edit
        // row.
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
        }
        else if(modaffobjview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
        }
        
        
        repaint();
    }
    /**
     * UI creation part.<br>
     */
    private void setAffProdView(ECOTreeNode node) {
        // Same flow as setAffObjView for affected products, without the V_type handling, using
        // modaffprodview and the product button rows.
        ECONtbkTrace.println("+++++ ECONtbkView.setAffProdView() +++++",5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        
        String name = node.getStringValue("V_name");
        createmode = name.trim().equals("");
            

        if (createmode) {
            CurrentView = "AFF_PROD_VIEW";
        } else {
           if(modaffprodview){
                CurrentView = "AFF_PROD_MOD_VIEW";
            }
           else 
               CurrentView = "AFF_PROD_VIEW";
            }
        
        bCancelAOP.setEnabled(true);

        typePickListPanel.setVisible(false);
        if (createmode) {
            
            setFocalData(previousNode);
            // The affected-object type matches neither branch of setSubobjectFocalData, so this
            // only hides the type picker.
            setSubobjectFocalData(null, "ENOVIA_CMAFFECTED_OBJECT");
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_CMAFF_PROD", "CATVpmVDACreate", "ENOVIA_CMAFF_PROD");
            myViewAttribut.InitializeView();
            bSaveAPP.setEnabled(false);
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);
        } else {
        // A product is found three levels below its ECO, as an affected object is.
        setFocalData((ECOTreeNode) node.getParent().getParent().getParent());
        Vector type = new Vector();
        type.addElement("ENOVIA_CMAFF_PROD");
        
        Node tmpNode= node.getNode();
        // The base type is written into the tree node's Node.
        tmpNode.Type="ENOVIA_CMAFF_PROD";
            // Create the XNode for the VPMPublicInterfaces method
            XNode TmpXNode = new XNode();
            // Name
            TmpXNode.Name = "ENOVIA_CMAFF_PROD";
            // Type
            TmpXNode.Type = "ENOVIA_CMAFF_PROD";
            // Nodes
            TmpXNode.Nodes = new Node[1];
            TmpXNode.Nodes[0] = tmpNode;


            String mode = "read";
           if (!modaffprodview)
            {
                mode = "write";
            }

            mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                   TmpXNode,type,"ENOVIA_CMAFF_PROD",
                   "ENOVIA_CMAFF_PROD",
                   "CATVpmVDAUpdate",
                   "ENOVIA_CMAFF_PROD");


            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
            mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("HistoryTab.Title"));
            
            mainIdentityCard.getAttributesView().setVisibleToolBar(false);
            
            myViewAttribut = mainIdentityCard.getAttributesView();
            myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);
            

        }
        
        focalDataPanel.setVisible(false);      
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName")) +
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName()) + ecoTitle
        );
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_VIEW");
        }
        else if(modaffprodview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "AFF_PROD_VIEW");
        }
        
        
        repaint();
    }
    
    
    
    /**
     * UI creation part.<br>
     */
    private void setAttachView(ECOTreeNode node) {
        // Same flow for attachments. The focal ECO is two levels up, and the title carries no ECO
        // title.
        ECONtbkTrace.println("+++++ ECONtbkView.setAttachView() +++++",5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }
        
        typePickListPanel.setVisible(false);
        
        Node tmpNode = node.getNode();
        int natt =tmpNode.AttributeList.length;
        // Removes a trailing V_type attribute as setAffObjView does; the node needs at least one
        // attribute.
        if (tmpNode.AttributeList[natt-1].Name.equals("V_type")){
            ProductAttribute []patt= new ProductAttribute[natt-1];
            for(int n=0;n<patt.length;n++)
                patt[n]= tmpNode.AttributeList[n];
            tmpNode.AttributeList = patt;
            node.setNode(tmpNode);
            
        }
        
        String[] listt = new String[1];
        listt[0] = node.getValue("V_type");
        CompoundQueryObject[] types = Utilities.toAliases(listt);
        // The first alias is always used here.
        node.setStringValue("V_type", types[0].getAlias());
        String name = node.getStringValue("V_name");
        createmode = name.trim().equals("");
        
        if (createmode) {
            CurrentView = "ATTACH_VIEW";
        } else {
        	
        	if(modattview){
        		CurrentView = "ATTACH_MOD_VIEW";
            }
        	else
        		CurrentView = "ATTACH_VIEW";
        }

        if(createmode){
            setFocalData(previousNode);
            setSubobjectFocalData(null, "ENOVIA_AFLAttachement");   
            myViewAttribut = new AttributCustoView("create",myModelAttribut,"ENOVIA_AFLAttachement","CATVpmVDACreate", "ENOVIA_AFLAttachement");
            myViewAttribut.InitializeView();
            bSaveAP.setEnabled(false);
            // The create-mode save button is passed to the view with no manager.
            myViewAttribut.setControlers(null, null, true, new JComponent[]{bSaveAP});
            myViewAttribut.setVisibleToolBar(false);
            myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);
        }
        else{
            // An attachment sits under the attachment root, under its ECO.
            setFocalData((ECOTreeNode) node.getParent().getParent());
            Vector type1 = new Vector();
            type1.addElement("ENOVIA_AFLAttachement");
            Node tmpNode1= node.getNode();
            tmpNode1.Type="ENOVIA_AFLAttachement";
                // Create the XNode for the VPMPublicInterfaces method
                XNode TmpXNode = new XNode();
                // Name
                TmpXNode.Name = "ENOVIA_AFLAttachement";
                // Type
                TmpXNode.Type = "ENOVIA_AFLAttachement";
                TmpXNode.Environment = "APLECO";
                // Nodes
                TmpXNode.Nodes = new Node[1];
                TmpXNode.Nodes[0] = tmpNode1;


                // Write mode only while the caller has cleared modattview.
                String mode = "read";
               if (!modattview)
                {
                    mode = "write";
                }

                mainIdentityCard.InitiliazeDefaultIdentityCard(mode,
                       TmpXNode,type1,"ENOVIA_AFLAttachement",
                       "ENOVIA_AFLAttachement",
                       "CATVpmVDAUpdate",
                       "ENOVIA_AFLAttachement");


                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("LCGraphCATlet.Title"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("ExtensionsTab.Title"));
                mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

                mainIdentityCard.getAttributesView().setVisibleToolBar(false);
                
                myViewAttribut = mainIdentityCard.getAttributesView();
                myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);
                

        }
         
        focalDataPanel.setVisible(false);
        
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName"))+
            (createmode? "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName())
            );
        
        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
                nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }
        
        
        if (createmode){
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_VIEW");
        }
        else if(modattview) {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_MOD_VIEW");
        }
        else {
            ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "ATTACH_VIEW");
        }
            
        repaint();
    }
    
 
    
    /**
     * UI creation part.<br>
     * set the responsible panel.
     * @param node to display
     */
    private void setRespView(ECOTreeNode node) {
        // Decides create or existing mode from a blank x_person. Create mode shows the person
        // search card and an editable attribute view. Existing mode shows the person card and a
        // write-mode identity card with the attributes locked until Edit.
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setRespView ++++++++++", 5);
        
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";
        //needed for the title and some actions.
        boolean createmode;
        
        if(typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }

        // RESP_VIEW routes person and role replies to the responsibility fields.
        CurrentView = "RESP_VIEW";
        
        String name = node.getStringValue("x_person");
        createmode = name.trim().equals("");
        String type = node.getNode().Type;
        // The derived type falls back to the base responsibility type and is kept for saveResp.
        DerivedType = node.getDerivedType();
	    if(DerivedType ==null || DerivedType.equals(""))
		    DerivedType ="ENOVIA_V506CHANGETEAM";
	    ECONtbkTrace.println("ECONtbkView.getRespView():  The type is ENOVIA_V506CHANGETEAM");
        if(createmode){
        	
            ECONtbkTrace.println("ECONtbkView.setResp(): New Resp mode");
            setFocalData(previousNode);
            bPersonQueryFD.setVisible(true);
            // The attribute view is built for the node's Node type and wired to the responsibility
            // save button.
            refreshCustoView(type, type, "ENOVIA_V506CHANGETEAM");
            subObjDataPanel.setVisible(true);
            // A null node enables the person search and shows the search card.
            setSubobjectFocalData(null,type);
            focalDataPanel.setVisible(false);
            bCancelRP.setVisible(true);
            bSaveRP.setVisible(true);
            bEditButton.setVisible(false);
            
        }
        else{
                    
        		ECONtbkTrace.println("ECONtbkView.setResp(): Update Resp mode");
        		
			    // A responsibility sits under the responsibility root, under its ECO.
			    setFocalData((ECOTreeNode) node.getParent().getParent());
			    
			    subObjDataPanel.setVisible(true);
			    setSubobjectFocalData(node, type);
			    
			    Node respNode = node.getNode();
			    Vector type2 = new Vector();
			    type2.addElement(respNode.Type);
				// Create the XNode for the public interface
	            XNode TmpXNode = new XNode();
	            // Name
	            TmpXNode.Name = respNode.Type;
	            // Type
	            TmpXNode.Type = respNode.Type;
	            // Nodes
	            TmpXNode.Nodes = new Node[1];
	            TmpXNode.Nodes[0] = respNode;
				// Opened in write mode, but the two editable attributes are locked below until
				// Edit is pressed.
				mainIdentityCard.InitiliazeDefaultIdentityCard("write",
		                TmpXNode,type2,respNode.Type,
		                       respNode.Type,
		                       "CATVpmVDAUpdate",
		                       respNode.Type);

				mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
		        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));
		        
		        mainIdentityCard.getAttributesView().setVisibleToolBar(false);
		        
		        myViewAttribut = mainIdentityCard.getAttributesView();


		        System.out.println("The value of app_reqd is "+node.getStringValue("V506_app_reqd"));
		        
		         myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_app_reqd", false);
		         myViewAttribut.setEnabledAttribut("ENOVIA_V506CHANGETEAM", "V506_description", false);
		        
			    bSaveRP.setEnabled(true);
			    // A disabled person search marks the existing mode that the save and edit
			    // listeners test.
			    bPersonQueryFD.setEnabled(false);
			    
			    // Edit is offered only when the owning ECO is not released.
			    if(((ECOTreeNode) node.getParent().getParent()).getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
			    {
			    	ECONtbkTrace.println("ECONtbkView.setResp(): CO is released - Disable Edit");
			    	bEditButton.setVisible(false);
			    }
			    else
			    {
			    	ECONtbkTrace.println("ECONtbkView.setResp(): CO is released - Enable Edit");
			    	bEditButton.setVisible(true);
			    }
        }

        ((CardLayout) getLayout()).show(this, "DATA_VIEW");
        
        if(createmode){
            nodePanelSP.setViewportView(myViewAttribut);
        }
        else{
                nodePanelSP.setViewportView(mainIdentityCard.getUI());
        }   
        ((CardLayout) buttonsPanel.getLayout()).show(buttonsPanel, "RESP_VIEW");
    
        
        // Cancel is enabled in both modes.
        bCancelRP.setEnabled(true);
        setTitle((EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName"))+
            (createmode? " (" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")":" "+node.getName())
            );
        repaint();
    }    
    

    
    /**
     * UI creation part.
     */
    private void setGraphView(Graph graph) {
        // Places the graph in the shared graph scroll pane and shows that card.
        ECONtbkTrace.println("++++++++++  ECONtbkView:  setGraphView() ++++++++++", 5);

        graphPanelSP.setViewportView(graph);
        ((CardLayout) getLayout()).show(this, "GRAPH_VIEW");
        setTitle("");
        
        repaint();

        }

    private void setRelECView(ECOTreeNode node)
    {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setRelECView() ++++++++++", 5);
        // navigate stays false, so the title always names the link.
        boolean navigate = false;
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";

        if (typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }

        // RELATEDEC_VIEW_KEY has no callback branch, so replies that arrive while it is set are
        // not filed.
        CurrentView = "RELATEDEC_VIEW_KEY";

        // A link sits under the related-EC root, under its ECO.
        ECOTreeNode focal_node = (ECOTreeNode)node.getParent().getParent();
        setFocalData(focal_node);

        Vector types = new Vector();
        types.addElement("ENOVIA_AFLLink");
        Node nodeObj = node.getNode();
        // Computes the derivedType
        DerivedType=node.getDerivedType();
        if (DerivedType==null || DerivedType.equals(""))
        	DerivedType="ENOVIA_AFLLink";
        // C_name is overwritten with the alias of the link's derived type before display.
        node.setStringValue("C_name",Utilities.toAliases(new String[]{DerivedType})[0].getAlias());
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLLink";
        xnode.Type =  "ENOVIA_AFLLink";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        // The identity card opens in write mode for the derived type.
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, DerivedType, DerivedType, "CATVpmVDAUpdate", DerivedType);

        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        focalDataPanel.setVisible(false);

        if (navigate)
        {
            setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName") + "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")" + ecoTitle);
        }
        else
        {
            setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName") + " " + node.getName() + ecoTitle);
        }

        CardLayout cl = (CardLayout) getLayout();
        // shows the description attributes card
        cl.show(this, "DATA_VIEW");

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        cl = (CardLayout) buttonsPanel.getLayout();
        cl.show(buttonsPanel, "RELATEDEC_VIEW_KEY");

        repaint();
    }


    private void setGroupModView(CfgGroupModEditor cgme)
    {
        // Puts the editor's GUI into the plain card. The editor comes from the CfgGroupModEditor
        // property change.
        ECONtbkTrace.println("++++++++++  ECONtbkView:  setGroupModView() ++++++++++", 5);
        if(cgme == null)
          System.out.println("cgme is NULL, DANA!!!");
        else
          System.out.println("cgme is NOT NULL, DANA!!!");

        if(plainPanelSP == null)
          System.out.println("plainPanelSP is NULL, DANA!!!");
        else
          System.out.println("plainPanelSP is NOT NULL, DANA!!!");

        // A null editor makes the field access throw before the card is shown.
        plainPanelSP.setViewportView(cgme._content.getGUI());
        CardLayout cl = (CardLayout) getLayout();
        cl.show(this, "PLAIN_VIEW");
        repaint();
    }


    /**
     * Switches to the effectivity view and asks for the group modification editor.
     */
    private void setEffectivityView(ECOTreeNode node)
    {
        // Only sets CurrentView and asks for the group-modification editor. The editor arrives as
        // a CfgGroupModEditor property change that propertyChange passes to setGroupModView.
        boolean navigate = false;
        String productId = node.getStringValue("V_product_id");
        navigate = productId.trim().equals("");
        subObjDataPanel.setVisible(false);
        // With EFFECTIVITY_VIEW set, a table reply to the callback is stored in typesTable.
        CurrentView = "EFFECTIVITY_VIEW";

        ChangeMgmtDynamicPromptEvent dpevent = new ChangeMgmtDynamicPromptEvent(this, "setCfgGroupModEditor", null);
        fireChangeMgmtDynamicPromptEvent(dpevent);
    }

    private void setEcoData(ECOTreeNode node)
    {
        // Reloads the identity card in write mode with the given ECO, without changing the card or
        // the buttons.
        Vector types = new Vector();
        types.addElement("ENOVIA_ECO");
        Node nodeObj = node.getNode();
        // Writes the base type into the tree node's own Node.
        nodeObj.Type = "ENOVIA_ECO";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_ECO";
        xnode.Type =  "ENOVIA_ECO";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_ECO", "ENOVIA_ECO", "CATVpmVDAUpdate", "ENOVIA_ECO");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }

    private void setAffObjData(ECOTreeNode node)
    {
        // Reloads an affected object after a cancel. The mode flag selects read or write mode and
        // the button row, as in setAffObjView.
        if (modaffobjview)
        {
            CurrentView = "AFF_OBJ_MOD_VIEW";
        }
        else
        {
            CurrentView = "AFF_OBJ_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_CMAFFECTED_OBJECT");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_CMAFFECTED_OBJECT";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_CMAFFECTED_OBJECT";
        xnode.Type =  "ENOVIA_CMAFFECTED_OBJECT";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        String mode = "read";
        if (!modaffobjview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_CMAFFECTED_OBJECT", "ENOVIA_CMAFFECTED_OBJECT", "CATVpmVDAUpdate", "ENOVIA_CMAFFECTED_OBJECT");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        // The name stays locked in both modes.
        myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modaffobjview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_OBJ_VIEW");
        }

        repaint();
    }

    /**
     * Displays data related to an affected product node type ("ENOVIA_CMAFF_PROD" object)
     * @param node an ECOTreeNode holding a BO of type ENOVIA_CMAFF_PROD
     */
    private void setAffProdData(ECOTreeNode node)
    {
        // Same reload for affected products, using modaffprodview.
        if (modaffprodview)
        {
            CurrentView = "AFF_PROD_MOD_VIEW";
        }
        else
        {
            CurrentView = "AFF_PROD_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_CMAFF_PROD");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_CMAFF_PROD";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_CMAFF_PROD";
        xnode.Type =  "ENOVIA_CMAFF_PROD";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        String mode = "read";
        if (!modaffprodview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_CMAFF_PROD", "ENOVIA_CMAFF_PROD", "CATVpmVDAUpdate", "ENOVIA_CMAFF_PROD");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modaffprodview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_PROD_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_PROD_VIEW");
        }

        repaint();
    }



    /**
     * Displays data related to a relatedEC type object.
     * @param node an ECOTreeNode holding a Node of type "ENOVIA_AFLLink"
     */
    private void setRelECData(ECOTreeNode node)
    {
        // Reloads a link in write mode after a cancel.
        Vector types = new Vector();
        types.addElement("ENOVIA_AFLLink");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_AFLLink";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLLink";
        xnode.Type =  "ENOVIA_AFLLink";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_AFLLink", "ENOVIA_AFLLink", "CATVpmVDAUpdate", "ENOVIA_AFLLink");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }


    /**
     * Reloads an action in write mode after a cancel.
     */
    private void setDelivData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_AFLAction");
        Node nodeObj = node.getNode();
        nodeObj.Type =  "ENOVIA_AFLAction";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLAction";
        xnode.Type =  "ENOVIA_AFLAction";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_AFLAction", "ENOVIA_AFLAction", "CATVpmVDAUpdate", "ENOVIA_AFLAction");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }



    /**
     * Displays data related to an attachment node type "ENOVIA_AFLAttachement" object
     * @param node an ECOTreeNode holding a BO of type ENOVIA_AFLAttachement
     */
    private void setAttachData(ECOTreeNode node)
    {
        // Reloads an attachment, using modattview for mode and buttons.
        if (modattview)
        {
            CurrentView = "ATTACH_MOD_VIEW";
        }
        else
        {
            CurrentView = "ATTACH_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_AFLAttachement");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_AFLAttachement";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLAttachement";
        xnode.Type =  "ENOVIA_AFLAttachement";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        String mode = "read";
        if (!modattview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_AFLAttachement", "ENOVIA_AFLAttachement", "CATVpmVDAUpdate", "ENOVIA_AFLAttachement");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modattview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "ATTACH_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "ATTACH_VIEW");
        }

        repaint();
    }





    /**
     * Reloads a responsibility in write mode after a cancel.
     */
    private void setRespData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_V506CHANGETEAM");
        Node nodeObj = node.getNode();
        nodeObj.Type =  "ENOVIA_V506CHANGETEAM";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_V506CHANGETEAM";
        xnode.Type =  "ENOVIA_V506CHANGETEAM";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_V506CHANGETEAM", "ENOVIA_V506CHANGETEAM", "CATVpmVDAUpdate", "ENOVIA_V506CHANGETEAM");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);
        myViewAttribut = mainIdentityCard.getAttributesView();
        nodePanelSP.setViewportView(mainIdentityCard.getUI());
        repaint();
    }
	
	
	/**
	 * Handles changes in various events. Reponse 
	 * depends on the name of the property that changed.
	 */
	public void propertyChange(PropertyChangeEvent ev)
  	{
		// Handles every property change from the dialog panels and identity cards, choosing the
		// action by property name. Unknown names are only traced.
		ECONtbkTrace.println("+++++ ECONtbkView:  propertyChange() +++++", 5);
		ECONtbkTrace.println("+++++ propertychange event name -  " + ev.getPropertyName());

		// Copy and new-version state survives only the result and type-selection events that
		// finish those flows; every other event clears it before its handler runs. The copy and
		// version handlers below set their flag again after this reset.
		if( (!ev.getPropertyName().equals("getResult")) && (!ev.getPropertyName().equals("newTypeSelected"))){
			isVersion = false;
			isCopy = false;
			createView.ecoCopy = false;
		}
		
	    /*
		 * New Current Node in Tree
		 *
		 * Display the Current node into the Form
		 */
	    if (ev.getPropertyName().equals("1"))
	    {
	    	// Old and new values carry the previous and the new tree node.
	    	ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
	    	ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
	    	
	    	// Leaving a section root records its parent ECO; leaving an ECO records the ECO
	    	// itself.
	    	if (prevNode != null && (prevNode.getType().equals("ECO_AFF_OBJ_ROOT") || prevNode.getType().equals("ECO_ATTACH_ROOT") || prevNode.getType().equals("ECO_DELIV_ROOT") || prevNode.getType().equals("ECO_RESP_ROOT") || prevNode.getType().equals("ECO_EFF_ROOT"))) {
	    		previousNode = (ECOTreeNode) prevNode.getParent();
	    	}
	    	if (prevNode != null && prevNode.getType().equals("ENOVIA_ECO")){
	    		previousNode = prevNode;
	    	}
			// Shows the new node before the one-time request to open a queried ECO is checked.
			setView(curNode);
			
			// When opened from the editor with a queried ECO, selecting the tree root opens that
			// ECO's form once, then the request is dropped.
			if(curNode != null && curNode.getType().equals("ECO_TREE_ROOT") && queryNode != null && fromEditor) {
				
				ECONtbkTrace.println("[KT Opening the ECONoteBook with the Selected EC]");
		     	setEcoFormView(queryNode);
				
		    	ECONtbkTrace.println("**********Opening the EC Finished**************");
				
				fromEditor = false;
		    }
	    }
	    /*
		 * Could not find node to display
		 *
		 * Blank (set to null) the Form
		 */
	    else if (ev.getPropertyName().equals("2"))
	    {
	    	setNullView();
	    }
		/*
		 * REVISE selected
		 */
		else if (ev.getPropertyName().equals("3"))
		{
			// New version: the old ECO is deep-copied, its hidden attributes are removed, it is
			// marked NEW and its version is blanked. isVersion is set and the form opens
			// prefilled.
			ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
			ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
			
			curNode.dump();
			prevNode.dump();
			
			// The tree node is converted to an XNode so that a deep copy can be taken.
			XNode tmpXNodeO = prevNode.convertToXNode(prevNode.getName(),prevNode.getType(),(prevNode.getAttr("Environment")).Name);
			VpmUtilities.dumpXNode(tmpXNodeO);
			
			// Work on a deep copy of the node
			XNode tmpXNodeC = VpmUtilities.deepCopyXNode(tmpXNodeO);
			VpmUtilities.dumpXNode(tmpXNodeC);
			
			// The copy is wrapped on its own, so edits on it do not reach the tree node.
			ECOTreeNode standaloneNode = new ECOTreeNode(tmpXNodeC.Nodes[0]);
			standaloneNode.setDerivedType(curNode.getDerivedType());
			Node nd = prevNode.getNode();
			
			
		if (nd.AttributeList != null){
			
			// Remove the hidden attributes from the new version
			String[] hiddenElements = getHiddenAttributeNames();
			// Hidden attribute names come from a throwaway create panel; see
			// getHiddenAttributeNames.
			Vector tempEls = new Vector();
			
			if(hiddenElements != null){
				for (int j=0; j<hiddenElements.length; j++){
		    		ECONtbkTrace.println("The hidden element is " + hiddenElements[j]);
		    		tempEls.addElement(hiddenElements[j]);
				}
			}
    		
			//remove the hidden elements	
			for (int i=0; i<nd.AttributeList.length;++i){
		    	
		    	String attrname = nd.AttributeList[i].Name;
		    	ECONtbkTrace.println("Attribute name is " + attrname);
		    	// Each attribute of the old node whose name is hidden is deleted from the copy.
		    	if(tempEls.contains(attrname)){
			    	ECONtbkTrace.println("    ATTR("+i+") - Name ["+attrname+"]" + 
			    						 "Deleting Value " + prevNode.getStringValue(attrname));
			    	standaloneNode.deleteAttribute(attrname);		    		
		    	}
			}
		}
				
			
			// X_newversion "NEW" sends setEcoFormView down the new-version path, while the name is
			// kept.
			standaloneNode.setStringValue("X_newversion","NEW");
			// For empty version field
			standaloneNode.setStringValue("V_version", "");
			
			
			// The old version is kept before the flag is set.
			Oldversion = prevNode.getStringValue("V_version");
			isVersion = true;
			
			DerivedType = prevNode.getDerivedType();
			
			// An Environment attribute is added when the copy lacks one, using the old node's
			// value.
			if(standaloneNode.getAttr("Environment") == null){
				standaloneNode.addNewAttribute("Environment", prevNode.getStringValue("Environment"));
			}
			
			ECONtbkTrace.println("RJB:::::Dumping the newly created node for the new version....");
			standaloneNode.dump();
	     	setEcoFormView(standaloneNode);
		
		}// end of RVI selected ....
	// COPY selected
	else if (ev.getPropertyName().equals("4")){
			
			// Copy: the old ECO is deep-copied with its name blanked and its released flag set to
			// FALSE. isCopy is set, then the prefilled create form opens.
			ECOTreeNode curNode = (ECOTreeNode) ev.getNewValue();
			ECOTreeNode prevNode = (ECOTreeNode) ev.getOldValue();
			curNode.dump();
			prevNode.dump();
			
			// Recreate the xnode from the node to copy
			
			XNode tmpXNodeO = prevNode.convertToXNode(prevNode.getName(),prevNode.getType(),prevNode.getAttr("Environment").Name);
			VpmUtilities.dumpXNode(tmpXNodeO);
			
			// Work on a deep copy of the node
			XNode tmpXNodeC = VpmUtilities.deepCopyXNode(tmpXNodeO);
			VpmUtilities.dumpXNode(tmpXNodeC);
			
			ECOTreeNode standaloneNode = new ECOTreeNode(tmpXNodeC.Nodes[0]);
			standaloneNode.setDerivedType(curNode.getDerivedType());
		
			// Blanking the name together with isCopy routes setEcoFormView to the copy path, not
			// to empty create mode.
			standaloneNode.setStringValue("V_name", "");		
			standaloneNode.setStringValue("C508_isReleased", "FALSE");				
			
			DerivedType = prevNode.getDerivedType();
			
			 isCopy = true;
			if(standaloneNode.getAttr("Environment") == null){
				standaloneNode.addNewAttribute("Environment", prevNode.getStringValue("Environment"));
			}
			
			ECONtbkTrace.println("RJB:::::Dumping the newly created node for the new copy....");
			standaloneNode.dump();
	     	setEcoFormView(standaloneNode);					
		}
	    /*
	    * Received a New Current Graph
	    */
     else if (ev.getPropertyName().equals("8"))
     {
			// A new graph replaces whatever the graph card showed.
			setGraphView((Graph) ev.getNewValue());	    }

	/*
	 * Getting the xNode from attribute identity card
	 */
	else if (ev.getPropertyName().equals("getResult")){
		
		// Stores the result XNode that saveEco and saveDeliv read.
		curFormViewXNode = (XNode) ev.getNewValue();
		
		// Capturing the environment to pass it to the next steps...
		if((curFormViewXNode.Nodes[0]).Type.equals("ENOVIA_ECO")){
			// The environment is kept per object type for the next form display.
			xnodeEnv = curFormViewXNode.Environment;
			ECONtbkTrace.println("+++++ Env of xnode for ECO=" + xnodeEnv );
		} else if((curFormViewXNode.Nodes[0]).Type.equals("ENOVIA_AFLAction")){
			wi_xnodeEnv = curFormViewXNode.Environment;
			ECONtbkTrace.println("+++++ Env of xnode for WI=" + wi_xnodeEnv );
		}		
		
		ECONtbkTrace.println("+++++ XNode returned from UEDialogPanel +++++");
		VpmUtilities.dumpXNode(curFormViewXNode);
		ECONtbkTrace.println("+++++ END - XNode returned from UEDialogPanel +++++");


		// The panels are tested in order: ECO create, ECO modify, action create, action modify,
		// then action search. Only the first one reporting a pressed button is handled.
		if(createView.wasOkButtonPressed() || createView.wasAddButtonPressed()) {
			getSubModel().addMode = true;
			saveEco();											
		}
		else if(modifyView.wasOkButtonPressed()) {
			// A modify save is not an add, so saveEco makes the saved node the display node.
			getSubModel().addMode = false;
			saveEco();		
			// After a save from a sheet row, the tree root is redisplayed so the sheet shows the
			// new values.
			if (getSubModel().getWasSheetModeRowEdited()) {
        		getSubModel().setWasSheetModeRowEdited(false);
				fireChangeMgmtDynamicPromptEvent (
						new ChangeMgmtDynamicPromptEvent(this, "setTreeRootNode", null)
				);
			}
			modifyView.resetButtons();
		}
		
		else if(wi_createView.wasOkButtonPressed() || wi_createView.wasAddButtonPressed()) {
			// Action saves set the sub model's wi_addMode flag the same way.
			getSubModel().wi_addMode = true;
			saveDeliv();											
		}
		else if(wi_modifyView.wasOkButtonPressed()) {
			getSubModel().wi_addMode = false;
			saveDeliv();		
			if (getSubModel().getWasSheetModeRowEdited()) {
				getSubModel().setWasSheetModeRowEdited(false);
				fireChangeMgmtDynamicPromptEvent (
						new ChangeMgmtDynamicPromptEvent(this, "setActionItemRootNode", null)
				);
			}
			wi_modifyView.resetButtons();
		}
		else if(wi_existView.wasOkButtonPressed() || wi_existView.wasAddButtonPressed()) {		
			
			// An existing action picked in the search panel is sent as an addExistingWi command.
			ECOTreeNode tmpTreeNode = new ECOTreeNode(curFormViewXNode.Nodes[0]);							
			
			fireChangeMgmtCommandEvent ( new ChangeMgmtCommandEvent( this, 
											tmpTreeNode,
											"addExistingWi" )
							            );				
		}
	}
	/*  
	 * Cancel pressed in any of Views -  createView / modifyView / wi_createView / wi_existView / wi_modifyView 
	 * display refreshed structure or node 
	 */	
	
	else if (ev.getPropertyName().equals("cancelOperation")){		
		// Cancel in the create panel also ends any copy or new-version flow.
		if(createView.wasCancelButtonPressed()) {
			if(isCopy){
				isCopy = false;
				createView.ecoCopy = false;
			}
			if(isVersion)
				isVersion = false;
			
			// The view returns to the current tree node. The display node is reset to null when
			// the old value is a String, otherwise to the node given.
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(modifyView.wasCancelButtonPressed()) {
			// restore to previous state. state prior to Edit mode.			
			setView(new ECOTreeNode(prevFormViewNode));
		}		
		else if(wi_createView.wasCancelButtonPressed()) {
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(wi_existView.wasCancelButtonPressed()) {
			setView(ECOCATlet.currentTreeNode);
			if (ev.getOldValue() instanceof String)
	    		getSubModel().resetDisplayNode(null);
	    	else
 	    		getSubModel().resetDisplayNode((ECOTreeNode)ev.getOldValue());
		}
		else if(wi_modifyView.wasCancelButtonPressed()) {
			// restore to previous state. state prior to Edit mode.
			setView(new ECOTreeNode(wi_prevFormViewNode));
		}			
	}
	/* Edit button pressed in any of Views -  modifyView / wi_modifyView 
	 * set attType and attMask for the identity card.
	 */
	else if(ev.getPropertyName().equals("editActivated")) {		
		// Edit switches the panel to write access for its base type.
		if(modifyView.wasEditButtonPressed()) {
			ECONtbkTrace.println("+++++ ECONtbkView.propertyChange():Edit Button Pressed in modify view +++++");
			String []typeStr = {"ENOVIA_ECO"};
			String maskStr = "write";			
			modifyView.attType = typeStr;
			modifyView.attMask = maskStr;
		}
		else if(wi_modifyView.wasEditButtonPressed()) {
			ECONtbkTrace.println("+++++ ECONtbkView.propertyChange():Edit Button Pressed in wi_modify view +++++");
			String []typeStr = {"ENOVIA_AFLAction"};
			String maskStr = "write";			
			wi_modifyView.attType = typeStr;
			wi_modifyView.attMask = maskStr;
		}		
	}
	/*
	 * Identity Card: New type selected
	 */
	else if(ev.getPropertyName().equals("newTypeSelected")) {
		// A new type in a create form switches that form, or both action forms, to create access
		// for the base type.
		String typeStr = (String)ev.getNewValue();
		if (typeStr.equals ("ENOVIA_ECO") == true) {
			
			String []newTypeStr = {"ENOVIA_ECO"};
			String maskStr = "create";
			createView.attType = newTypeStr;
			createView.attMask = maskStr;
			
			createView.newTypeSelected = true;			
		} else if (typeStr.equals ("ENOVIA_AFLAction") == true) {
			
			String []newTypeStr = {"ENOVIA_AFLAction"};
			String maskStr = "create";
			
			wi_createView.attType = newTypeStr;
			wi_createView.attMask = maskStr;
			wi_createView.newTypeSelected = true;	
			
			wi_existView.attType = newTypeStr;
			wi_existView.attMask = maskStr;
			wi_existView.newTypeSelected = true;	
		}
	}
	/*
	 * Received a New node to setup CFGGroupModEditor
	 */
	else if (ev.getPropertyName().equals("CfgGroupModEditor"))
	{
			setGroupModView((CfgGroupModEditor) ev.getNewValue());
	}
	/*
	 * WorkItems selected in Search Existing WorkItem View
	 */
	else if(ev.getPropertyName().equals("SearchAndOK"))  {		
		// One addExistingWi command per selected row.
		Object[] node = null;
		node  = (Object[])ev.getNewValue();    			
		XNode [] xNodes = (XNode [])node;
		int iNumberOfRows = xNodes.length;
		
		for (int i=0; i < iNumberOfRows; i++) {				
			XNode tmpXNode = xNodes[i];				
			ECOTreeNode tmpTreeNode = new ECOTreeNode (tmpXNode.Nodes [0]);							
			
			fireChangeMgmtCommandEvent ( new ChangeMgmtCommandEvent( this, 
					tmpTreeNode,
					"addExistingWi" )
			);				    								
		}
	}
	else
		ECONtbkTrace.println("+++++ WARNING: This propertychange- " + ev.getPropertyName() + " -is not captured and processed +++++");
	// Every branch ends here; the method returns no result.
	return;
  }
	
	/**
	 * Action to perform for related ECs; does nothing.
	 */
	private void saveRelatedEc()
	{	
	}
	/**
	 * Sends the attachment from the identity card to the sub model.
	 */
	private void saveAttach()
	{
		// Saves the attachment held by the current attribute view.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAttach() ++++++++++", 5);
		String []type = {"ENOVIA_AFLAttachement"};
        // The attribute view must be the one opened for the attachment, or another object's data
        // is read.
        XNode xNode = myViewAttribut.getModifyXNode(type);
		Node node = xNode.Nodes[0];
		ECOTreeNode attach = new ECOTreeNode(node);
		
		if (attach.getNode() != null)		
			// Call the model to save the attachment
			getSubModel().saveAttach(attach);	
		else
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
	}
	
	private void saveEco()
	{
		// Validates and saves the ECO from the last result XNode. A new version must pass the
		// checks and keep its original name, a copy is saved without the checks, and any other ECO
		// is checked and saved.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveEco() ++++++++++", 5);
		
		String []type = {"ENOVIA_ECO"};
		
        // curFormViewXNode must have been set by a getResult event before this runs.
        XNode xNode = curFormViewXNode;
		Node node = xNode.Nodes[0];
		
		ECONtbkTrace.println("+++++ saveEco():Derived Type of Eco Node set to:" + node.DerivedType);
		
		ECOTreeNode eco = new ECOTreeNode(node);
		
		if (eco.getNode() != null)	{	
			
			if(isVersion){
				
				ECONtbkTrace.println("\n******************The Node going to be revised*******************");
				if(ECONtbkTrace.getActive())
					eco.dump();
				ECONtbkTrace.println("******************End of Node going to be revised****************\n");
			
				String newName = eco.getStringValue("V_name");
			
				// Each failing check becomes one message; the waiting cursor is hidden and removed
				// for each one.
				String [] messageId = checkIntegrity(xNode);
				if (messageId != null) {
					for (int i=0; i<messageId.length; i++) {				
						CommonSupport.hideWaitingCursor();
						CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(messageId[i]));
						CommonSupport.hideWaitingCursor();
						CommonSupport.removeInstance();
					}
				} else if(!newName.equals(origEcName)){
					// A new version with a changed name is refused.
					CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString("ecVersionError"));
					CommonSupport.hideWaitingCursor();
					CommonSupport.removeInstance();				
				}
				else{ 
					ECONtbkTrace.println("[ECONtbkView: invoking saveEco on ECONtbkSubModel]");
					// Versions go to the sub model's version save.
					getSubModel().saveEcoVer(eco);
				}
			}
			else{ 
				if(isCopy){
					ECONtbkTrace.println("******************ECONtbkView: calling saveEcoCopy on NtbkSubModel****************\n");
					getSubModel().saveEcoCopy(eco);
					// If the copy save reset isCopy through resetCopyFlag, the create panel's copy
					// mark is cleared too.
					if (isCopy == false)
					{
						createView.ecoCopy = false;
					}
				}
				else {
					ECONtbkTrace.println("\n******************The Node going to be saved*******************");
		  			if(ECONtbkTrace.getActive())
		  				eco.dump();
		  			ECONtbkTrace.println("******************End of Node going to be saved****************\n");
					
					String [] messageId = checkIntegrity(xNode);
					if (messageId != null) {
						for (int i=0; i<messageId.length; i++) {				
							CommonSupport.hideWaitingCursor();
							CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ChangeManagementRB.getString(messageId[i]));
							CommonSupport.hideWaitingCursor();
							CommonSupport.removeInstance();
						}
					} else {
						// Outside add mode, the saved node becomes the display node before the
						// save.
						if (!getSubModel().addMode)
							getSubModel().setDisplayNode(eco);
						getSubModel().saveEco(eco);					
					}
				}
			}
		} else {
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		}
	}
	/**
	 * Sends the responsibility from the identity card to the sub model.
	 */
	private void saveResp()
	{
		// Saves a responsibility as three nodes: the responsibility, the person and the context.
		// The person and context UUIDs come from the search replies and the context tables.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveResp() ++++++++++", 5);
		String []type = {"ENOVIA_V506CHANGETEAM"};
		// The responsibility is read from the current attribute view and gets the recorded derived
		// type.
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		node.DerivedType = DerivedType;
		ECONtbkTrace.println("\nECONtbkView.saveResp():  Derived Type of  Eco resp Node set to " + DerivedType);
		
		
		//The responsability have to be saved as an hierarchie (ECOTree) but many selected in the attibute identity card
		//So create an hierarchie witch this vector
		ECOTreeNode[] respHierarchie = new ECOTreeNode[3];
		
		// An existing displayed responsibility is updated in place; a missing display node, or the
		// responsibility root, means a new node.
		ECOTreeNode displayedNode = getSubModel().getDisplayNode();
		if(displayedNode == null) {
			respHierarchie[0] = new ECOTreeNode(node);
		} else {
			if (displayedNode.getType().equals("ECO_RESP_ROOT"))
				respHierarchie[0] = new ECOTreeNode(node);
			else {
				respHierarchie[0] = displayedNode;
				respHierarchie[0].setNode(node);
			}
		}
		
		if (respHierarchie[0].getNode() != null)
		{
			// Person UUID from the last person reply, if it had one.
			respHierarchie[1] = new ECOTreeNode("ENOVIA_RscPerson");
			
			// For persons, take the UUID from hPeople if present
			if(hPeople != null && hPeople.get("UUID") != null)
				respHierarchie[1].setUUID((byte[])hPeople.get("UUID"));
		
			// For contexts, take the UUID stored in hRole under the role name
			respHierarchie[2]= new ECOTreeNode("ENOVIA_RscContext");
			System.out.println("Got here");		
			if(hRole != null){
				// A selected context string is looked up in hRole, which getContextsforPerson
				// filled with each context's UUID.
				if(tfRespTypeFDcbx.getSelectedItem() != null) {
					System.out.println("The item is " + (String)tfRespTypeFDcbx.getSelectedItem());
					System.out.println("ToString " + hRole.toString());
					if(hRole.get((String)tfRespTypeFDcbx.getSelectedItem()) != null){
						System.out.println("Got here2");
						System.out.println("The item is " + (String)tfRespTypeFDcbx.getSelectedItem());
						respHierarchie[2].setUUID((byte[])hRole.get((String)tfRespTypeFDcbx.getSelectedItem()));
					}
				}
				else {
					// With no context selected, the person's contexts are loaded into hRole, then
					// the role text field is looked up.
					String response = tfRespPersonFD.getText();
					if(response != null){
						getContextsforPerson(response);
					}
				
					respHierarchie[2].setUUID((byte[])hRole.get(tfRespTypeFD.getText()));
				}
			}
	  		ECONtbkTrace.println("\nECONtbkView.saveResp()******************The Node going to be saved*******************");
	  		if(ECONtbkTrace.getActive()) {
				for (int i=0;i<respHierarchie.length;i++){
					respHierarchie[i].dump();
				}
	  		}
	  		ECONtbkTrace.println("******************End of Node going to be saved****************\n");
			
	  		// Load the responsibilities
	  		getSubModel().saveResp(respHierarchie);
			
		}
		else {
			System.out.println("The node received from the Identity Card is NULL... PROCESSING ENDS!");
		}
	}
	
	/**
	 * Sends the affected object from the identity card to the sub model.
	 */
	private void saveAffObj()
	{
		// Reads the affected object from the current attribute view and passes it to the sub
		// model.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAffObj() ++++++++++", 5);
		String []type = {"ENOVIA_CMAFFECTED_OBJECT"};	
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		ECOTreeNode affobj = new ECOTreeNode(node);
		
		if (affobj.getNode() != null)		
		{
			// Call the model to save the affected object
		  			ECONtbkTrace.println("******************The Node going to be saved*******************");
		  			if (ECONtbkTrace.getActive()) {
		  				affobj.dump();
		  			}
					ECONtbkTrace.println("******************End of Node going to be saved****************");
					getSubModel().saveAffObj(affobj);
		}
	}
	
	/**
	 * Sends the affected product from the identity card to the sub model.
	 */
	private void saveAffProd()
	{
		// Same as saveAffObj for products, through the same sub model save.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  saveAffProd() ++++++++++", 5);
		String []type = {"ENOVIA_CMAFF_PROD"};	
		Node node = myViewAttribut.getModifyXNode(type).Nodes[0];
		ECOTreeNode affprod = new ECOTreeNode(node);
		
		if (affprod.getNode() != null)		
		{
			// Call the model to save the affected product		
	  		ECONtbkTrace.println("******************The Node going to be saved*******************");
	  		if(ECONtbkTrace.getActive()) {
	  			affprod.dump();
	  		}
			ECONtbkTrace.println("******************End of Node going to be saved****************");
			getSubModel().saveAffObj(affprod);
		}
	}	
	
	
    /*
     *  Save the current Deliverable object
     */
    private void saveDeliv()
    {
    	// Validates the action from the last result XNode, shows one message per failed check, and
    	// saves only when none fail.
    	ECONtbkTrace.println("++++++++++ ECONtbkView:  saveDeliv() ++++++++++", 5);
    	
    	String[] basicTypes = new String[1];
    	basicTypes[0] = "ENOVIA_AFLAction";
    	
    	XNode xnode = curFormViewXNode;
       
    	// Without a result XNode nothing is saved.
    	if(xnode == null)
    	{
            System.out.println("INFO:  There is no information to modify - user exit probably failed");
    	}
    	else
    	{
			//take the first node
			Node nodeOnFile = xnode.Nodes[0];
        	ECONtbkTrace.println("+++++ saveDeliv():Derived Type of Deliv Node set to:"+nodeOnFile.DerivedType);

    		//create the custom treenode object
			ECOTreeNode deliverable = new ECOTreeNode(nodeOnFile);
        	
            //send a message to the catia applet if there is a problem
			String[] message = checkActionIntegrity(xnode);
			// Messages come from the WorkItems bundle, not the change-management bundle.
			if(message != null)
			{
				for(int i=0 ; i<message.length ; i++)
				{
                    CommonSupport.hideWaitingCursor();
                    CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString(message[i]));
                    CommonSupport.hideWaitingCursor();
                         
                    CommonSupport.removeInstance();
				}
			}
			else
			{
				if(ECONtbkTrace.getActive())
				{
					deliverable.dump();
				}
        	
				// Save the deliverable
				getSubModel().saveDeliv(deliverable); 
			}
    	}
    }


    /*
     *  Save the current Link object
     */
    private void saveLink()
    {
    	// Saves a link built from the hidden identity card made by the callback. It is called only
    	// from the callback under the cancel and supersede keys, so linkType is always set there.
    	ECONtbkTrace.println("++++++++++  ECONtbkView:  saveLink() ++++++++++", 5);
    	
    	//the basic type of the attribute view
    	String[] basicTypes = new String[1];
    	basicTypes[0] = "ENOVIA_AFLAction";
        
		//retrieve the update node
		Node onfile = myViewAttribut.getModifyXNode(basicTypes).Nodes[0];
		
		// derived type
		if (onfile.DerivedType == null)
			onfile.DerivedType = DerivedType;
		
		// The derived type falls back to the recorded one when the node has none.
		ECOTreeNode link = new ECOTreeNode(onfile);
		
		// get the link type
		String linkType = null;
		if (CurrentView.equals("LINK_CANCEL_VIEW"))
		{
			linkType = "AFLCancelLink";
		}
		else if (CurrentView.equals("LINK_SUPERSEDE_VIEW"))
		{
			linkType = "AFLSupersedeLink";
		}
		
		// The stored link type is "ENOVIA_" followed by the chosen name.
		link.addNewAttribute("V_link_type", "ENOVIA_" + linkType);
        
		ECONtbkTrace.println("[ECONtbkView: To Be saved Node given below]");
		link.dump();

		ECONtbkTrace.println("[ECONtbkView: invoking saveWI on ECONtbkSubModel]");
		getSubModel().saveLink(link); 
    }
    
    
   

	/*
	 *  Ask for the Type list allowed for type of EC
	 */
	private void fillTypeList(String genericObject)
	{
		// Requests the type aliases and fills the matching combo. For actions, the base action
		// type is removed and the default alias selected. Custo refresh is suppressed while items
		// are added, since each addition can fire a selection.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fillTypeList() ++++++++++", 5);
			
        //We don't want Custo to get refreshed before we populate the combo with items
		//Be sure to reset to true at the end
		doRefreshCusto = false;
		
		if (genericObject.equals("ENOVIA_AFLAction"))
		{
			ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDynamicPromptEvent with getTypes",4);
			// The reply is stored only if CurrentView is DELIV_VIEW when it arrives.
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
																				   "getDelivTypes",
																				   null));
			if (actionTypesAndAliases == null)
			{
			    System.out.println("ECONtbkView.fillTypeList():  ERROR--the type list is empty!!!!!!!!!!!!!!!!!");
			}
			else
			{
				for (Enumeration e = actionTypesAndAliases.elements(); e.hasMoreElements() ;) 
				{
					cbTypeFD.addItem(e.nextElement());
				}
			}

			// remove the base action type from the selection possibilities
			int count = cbTypeFD.getItemCount();
			// Removes the first entry whose type is the base action; the loop stops at once
			// because removal shifts the indices.
			for (int i=0; i<count; i++)
			{
				String str = (String)cbTypeFD.getItemAt(i);
				String aliasStr = aliasToEntity(actionTypesAndAliases, str);
				if (aliasStr.equals("ENOVIA_AFLBaseAction"))
				{
					cbTypeFD.removeItem(str);
					break;
				}
			}
			
			// set default choice to the list of creatable Action types
			// label is coded as resource
			String defName = 
					EnoviaLanguage.ChangeManagementRB.getString("DefaultActionType");
					
			// The default is found by its alias text from the bundle.
			count = cbTypeFD.getItemCount();
			for (int i=0; i<count; i++)
			{
				String str = (String)cbTypeFD.getItemAt(i);
				if (str.equals(defName))
				{
					cbTypeFD.setSelectedIndex(i);
					break;
				}
			}
		}
		else if (genericObject.equals("ENOVIA_ECO"))
		{
			// The reply must fill typesTable; callers set CurrentView to ECO_VIEW first.
			ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDynamicPromptEvent with getTypes",4);
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
																				   "getEcoTypes",
																				   null));
			for (Enumeration e = typesTable.elements(); e.hasMoreElements() ;) 
			{
				cbType.addItem(e.nextElement());
			}
		}
		else
		{
		    System.out.println("+++++ fillTypeList(): ERROR - app "+genericObject+" not supported!");
		}
		// reset to true we can safely allow Custo to display now
		doRefreshCusto = true;
	} 
	
	
	
	
	/**
	 * Launch a Find Action query
	 * 
	 */
	protected void doActionQuery()
	{		
		// Runs a find-action query for the internal type of the selected alias.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  doActionQuery() ++++++++++", 5);
		
		//use the type of the action
		String selection = (String)cbTypeFD.getSelectedItem();
		String adminType = aliasToEntity(actionTypesAndAliases, selection);
		
		ECONtbkTrace.println("ECONtbkView.doActionQuery():  The type of Deliverable to show in the query is "+adminType);
		
		String[] params = new String[1];
		params[0] = adminType;
		
		ECONtbkTrace.println("ECONtbkView:  firing ChangeMgmtDyamicPromptEvent with doActionQuery "+params,4);
		fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
 																	   "doFindActionQuery",
																	   params));
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actev)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  actionPerformed() ++++++++++", 5);
		
		// Both person search buttons run the same person query; the reply comes back through the
		// callback under RESP_VIEW.
		if ((actev.getSource() == bPersonQueryFD) || (actev.getSource() == bPersonQueryFDrn))
		{
			String[] params = null;
			params = new String[1];
			params[0] = "ENOVIA_RscPerson";
           
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
				"doQuery",params));
		}
		else if (actev.getSource()== bRoleQueryFD)
		{
			String[] params = null;
			params = new String[1];
			params[0] = "ENOVIA_RscContext";			
			fireChangeMgmtDynamicPromptEvent(new ChangeMgmtDynamicPromptEvent(this,
				"doQuery",params));
		}
	}
	

	//*************************** Receiver Methods ******************************

	public void changeMgmtDynamicPromptCallback(Hashtable h, ECOTreeNode ecoSubobject)
	{	
		// Files a prompt reply according to CurrentView. Type tables go to typesTable or
		// actionTypesAndAliases, person and role replies go to the responsibility fields, and link
		// keys build a hidden identity card and save the link.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  changeMgmtDynamicPromptCallback() ++++++++++", 5);
			
		String panelKey = CurrentView;
		ECONtbkTrace.println("The value of panelKey is "+panelKey);

		// The three prompt fields are read only when a table was passed.
		String promptType = (h != null) ? (String)h.get("X_dyn_prompt_type") : null;
	
		String selectionType = (h != null) ? (String)h.get("X_dyn_prompt_selection") : null;

		String promptActionType = (h != null) ? (String)h.get("X_dyn_prompt_act_type") : null;

		// Effectivity and ECO views both store the table as the ECO type aliases.
		if ("EFFECTIVITY_VIEW".equals(panelKey))
		{
			if (h == null)
			{
				System.out.println("THE TABLE IS NULL");
			}
			else 
			{
				typesTable = h;
			}
		}
		else if ("DELIV_VIEW".equals(panelKey))
		{
			// build a copy of the node
			ECOTreeNode selectedNode1 = new ECOTreeNode("ENOVIA_AFLAction");
			
			// get the node
			Node nodeOnFile = ecoSubobject.getNode();
			
			// set all attributes from field of the node
			if (nodeOnFile.AttributeList != null)
			{
				for (int i = 0; i < nodeOnFile.AttributeList.length; i++)
				{
					String attName = nodeOnFile.AttributeList[i].Name;
					System.out.println("    ATTR(" + i + ") - Name [" + attName + "]" +"Copying Value " +ecoSubobject.getStringValue(attName));

					 selectedNode1.addNewAttribute(nodeOnFile.AttributeList[i].Name, 
												   ecoSubobject.getStringValue(attName));
				}
			}
			// The reply table becomes the action type aliases.
			actionTypesAndAliases = h;
		}
		else if ("ECO_VIEW".equals(panelKey))
		{
			if (h == null)
			{
				System.out.println("THE TABLE IS NULL");
			}
			else 
			{
				typesTable = h;
			}
		}
 		else if ("RESP_VIEW".equals(panelKey))
		{
			ECONtbkTrace.println("RESP_VIEW_KEY.equals(panelKey)");
			// A reply with x_person is a person; one with x_role is a role. Anything else is only
			// reported.
			if (h.containsKey("x_person"))
			{
				ECONtbkTrace.println("h.containsKey(ChangeMgmtConstants.ECO_PERORG_TYPE)");
				hPeople = h;
				String tempName = (String)hPeople.get("x_person");
				ECONtbkTrace.println("Setting the Resp Person field to "+tempName);
				tfRespPersonFD.setText((tempName != null) ? tempName : "");
				tfRespPersonFDrn.setText((tempName != null) ? tempName : "");
				//Also register the set of Contexts for the User
				if(tempName!=null)
				{
					// The person's contexts fill the context combo.
					String[] contexts = this.getContextsforPerson(tempName);
					this.CreateCtxtComboBox(contexts);					
				}
			}
			else if (h.containsKey("x_role"))
			{
				// The role reply replaces hRole, dropping the context entries gathered for the
				// person.
				hRole = h;
				String tempRole = (String)hRole.get("x_role");
				ECONtbkTrace.println("Setting the Resp Type field to "+tempRole);
				tfRespTypeFD.setText((tempRole != null) ? tempRole : "");
			}
			else {
				System.out.println(" ECONtbkView.changeMgmtDynamicPromptCallback(): hashtables result are not supported");
			}			
	    }
		
		else if ("LINK_CANCEL_VIEW".equals(panelKey) 
			  || "LINK_SUPERSEDE_VIEW".equals(panelKey))
		{
			//attribute order for the identity card
			Vector attributesOrder = new Vector();
			// The identity card is built only to extract the node; it is hidden before saveLink
			// reads it.
			attributesOrder.addElement("ENOVIA_AFLAction");
			
			// and get the node
			Node nodeOnFile = ecoSubobject.getNode();
			//the ECOTreeNode lets me have the derived type
			String derivedType = ecoSubobject.getDerivedType();
			// A missing derived type falls back to the base action type.
			if(derivedType == null || derivedType.equals(""))
			{
				derivedType = "ENOVIA_AFLAction";
			}					

			//wrap the unique Node into an XNode
			XNode nodeToDisplay = new XNode();
			nodeToDisplay.Name = derivedType;
			nodeToDisplay.Type = derivedType;
			nodeToDisplay.Nodes = new Node[1];
			nodeToDisplay.Nodes[0] = nodeOnFile;
			
			// build a hidden attribute view on the node to be saved
			mainIdentityCard.InitiliazeDefaultIdentityCard("write", nodeToDisplay, attributesOrder, derivedType,
					derivedType, "CATVpmVDAUpdate", derivedType);
			myViewAttribut = mainIdentityCard.getAttributesView();
			myViewAttribut.setVisible(false);
			
			// The node is saved first, then the view shows the current tree node again.
			saveLink();	
				
			// Rebuild the view on the current tree node once the link has been saved
			setView(ECOCATlet.currentTreeNode);
	    } 
	}
	
    /*
     * Auto-Retrieve of the Contexts of the Person
     */
    public String[] getContextsforPerson(String idpid){
       // Builds one "role.organization.project" string per context of the person and records each
       // context's UUID in hRole under that string. For example, role R, organization O and
       // project P give "R.O.P". No contexts gives an empty array.
       String[] contexts = null;
       Context[] ctxs = VpmRscManager.getContextsByPerson(idpid);
       if(ctxs==null)
       {
       	contexts = new String[0];
       }      
       else
       {
       	contexts = new String[ctxs.length];
       	for(int i=0;i<ctxs.length;i++)
       	{
       		contexts[i]=(""+ctxs[i].getRole()+"."+ctxs[i].getOrganization()+"."+ctxs[i].getProject());
       		hRole.put(contexts[i], ctxs[i].getUUID());
       		System.out.println("The context is "+contexts[i]+" length of UUID "+ctxs[i].getUUID().length);
       	}    
       }
       return contexts;
    }
    
    
    /**
     * Build the resource context combobox from the list of contexts passed as parameter
     * @param adrContexts	:	array of contexts from which the combobox is built
     */
    private void CreateCtxtComboBox(String[] adrContexts){
    	
       	//reset combo box
    	tfRespTypeFDcbx.removeAllItems();
    	//add all items from the list
    	for(int i=0 ; i<adrContexts.length ; i++)
    	{
    		// Refills the combo and shows it only when at least one context exists; an empty list
    		// leaves its visibility as it was.
    		tfRespTypeFDcbx.addItem(adrContexts[i]);
    	}
    	if(adrContexts.length>0)
    	{
    		//display the first item
    		tfRespTypeFDcbx.setSelectedIndex(0);
    		//The context is visible only if the list contains items
    		tfRespTypeFDcbx.setVisible(true);
    	}
    }
    
	private ECONtbkSubModel getSubModel()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getSubModel() ++++++++++", 5);
			
		// The base class holds the model; the cast assumes it is the one given to the constructor.
		return (ECONtbkSubModel)myModelInstance;
	}

	
	private String[] getHiddenAttributeNames()
	{
		// A throwaway create panel for the base ECO type supplies the names of the hidden
		// attributes.
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getHiddenAttributeNames() ++++++++++", 5);
			
		ECOUEDialogPanel cmdialog = 
			new ECOUEDialogPanel(myStartModel.getMarkerServer(), 
								 CommonSupport.getServerHost());

		String[] pTypes = new String[1];
		pTypes[0] = "ENOVIA_ECO";
		ECONtbkTrace.println("+++++ ECONtbkView:getHiddenAttributeNames():basicType="+pTypes[0]);
		cmdialog.createModePanel(null, pTypes, "");
		return cmdialog.getHiddenAttributeNames();
			
	}

    /**
     * Three cards: action type and search, existing responsibility (person and role text), and
     * responsibility search (person and context combo). setSubobjectFocalData shows them by the
     * same names.
     */
    private JPanel createSubObjectDataPanel() {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  createSubObjectDataPanel ++++++++++",
                5);
        JPanel tmpPanel = new JPanel();
        tmpPanel.setBorder(BorderFactory.createRaisedBevelBorder());

        tmpPanel.setLayout(new CardLayout());

        // The responsible property panel ===================================
        JPanel rPanelFD = new JPanel();
        GridBagLayout rgbl = new GridBagLayout();
        rPanelFD.setLayout(rgbl);
        GridBagConstraints workConstraints = new GridBagConstraints();

        workConstraints.gridwidth = 1;
        workConstraints.gridheight = 1;
        // The responsible person

        lRespPersonFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespPersonLabel"));
        // Mandatory fields are marked with the icon loaded once for the class.
        lRespPersonFD.setIcon(new ImageIcon(mandatoryImg));

        workConstraints.gridx = 0;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        rgbl.setConstraints(lRespPersonFD, workConstraints);
        rPanelFD.add(lRespPersonFD);

        tfRespPersonFD = new JTextField(20);
        // The person and role fields are read-only; only search replies fill them.
        tfRespPersonFD.setEditable(false);

        workConstraints.gridx = 1;
        workConstraints.gridy = 0;
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(tfRespPersonFD, workConstraints);
        rPanelFD.add(tfRespPersonFD);

        // The responsible type
        lRespTypeFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespTypeLabel"));
        lRespTypeFD.setIcon(new ImageIcon(mandatoryImg));

        workConstraints.gridx = 0;
        workConstraints.gridy = 1;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        rgbl.setConstraints(lRespTypeFD, workConstraints);
        rPanelFD.add(lRespTypeFD);

        tfRespTypeFD = new JTextField(20);
        tfRespTypeFD.setEditable(false);

        workConstraints.gridx = 1;
        workConstraints.gridy = 1;
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(tfRespTypeFD, workConstraints);
        rPanelFD.add(tfRespTypeFD);

        // Button to invoke a search person
        bPersonQueryFD = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        bPersonQueryFD.setName("SearchResponsiblePerson");

        workConstraints.gridx = 3;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 5, 5, 10);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        rgbl.setConstraints(bPersonQueryFD, workConstraints);
        // This view handles the search buttons through actionPerformed.
        bPersonQueryFD.addActionListener(this);
        rPanelFD.add(bPersonQueryFD);

        // The responsible search property panel ===================================
        JPanel rrnPanelFD = new JPanel();
        GridBagLayout rrngbl = new GridBagLayout();
        GridBagConstraints workConstraintsrPanelFD = new GridBagConstraints();
        rrnPanelFD.setLayout(rrngbl);

        workConstraintsrPanelFD.gridwidth = 1;
        workConstraintsrPanelFD.gridheight = 1;

        // The responsible person
        lRespPersonFDrn = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespPersonLabel"));
        lRespPersonFDrn.setIcon(new ImageIcon(mandatoryImg));

        workConstraintsrPanelFD.gridx = 0;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 10, 5, 5);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.NONE;

        rrngbl.setConstraints(lRespPersonFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(lRespPersonFDrn);

        tfRespPersonFDrn = new JTextField(20);
        tfRespPersonFDrn.setEditable(false);

        workConstraintsrPanelFD.gridx = 1;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 1.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(tfRespPersonFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(tfRespPersonFDrn);

        // The responsible type
        lRespTypeFDrn = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("RespTypeLabel"));
        lRespTypeFDrn.setIcon(new ImageIcon(mandatoryImg));

        workConstraintsrPanelFD.gridx = 0;
        workConstraintsrPanelFD.gridy = 1;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 10, 5, 5);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.NONE;

        rrngbl.setConstraints(lRespTypeFDrn, workConstraintsrPanelFD);
        rrnPanelFD.add(lRespTypeFDrn);

        // Button to invoke a search person
        bPersonQueryFDrn = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        bPersonQueryFDrn.setName("SearchResponsiblePerson");

        workConstraintsrPanelFD.gridx = 3;
        workConstraintsrPanelFD.gridy = 0;
        workConstraintsrPanelFD.weightx = 0.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.insets = new Insets(10, 5, 5, 10);
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(bPersonQueryFDrn, workConstraintsrPanelFD);
        bPersonQueryFDrn.addActionListener(this);
        rrnPanelFD.add(bPersonQueryFDrn);

        tfRespTypeFDcbx = new JComboBox();
        tfRespTypeFDcbx.setEditable(false);
        // Hidden until contexts for a person are known.
        tfRespTypeFDcbx.setVisible(false);

        workConstraintsrPanelFD.gridx = 1;
        workConstraintsrPanelFD.gridy = 1;
        workConstraintsrPanelFD.weightx = 1.0;
        workConstraintsrPanelFD.weighty = 0.0;
        workConstraintsrPanelFD.gridwidth = GridBagConstraints.REMAINDER;
        workConstraintsrPanelFD.anchor = GridBagConstraints.WEST;
        workConstraintsrPanelFD.fill = GridBagConstraints.HORIZONTAL;

        rrngbl.setConstraints(tfRespTypeFDcbx, workConstraintsrPanelFD);
        rrnPanelFD.add(tfRespTypeFDcbx);

        // The deliverable property panel
        // ===================================
        JPanel dPanelFD = new JPanel();
        GridBagLayout dgbl = new GridBagLayout();
        GridBagConstraints dWorkConstraintsFD = new GridBagConstraints();
        dPanelFD.setLayout(dgbl);

        dWorkConstraintsFD.gridwidth = 1;
        dWorkConstraintsFD.gridheight = 1;

        // The deliverable type label
        lDelTypeFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("DelivTypeLabel"));

        dWorkConstraintsFD.gridx = 0;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 10, 5, 5);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.NONE;

        dgbl.setConstraints(lDelTypeFD, dWorkConstraintsFD);
        dPanelFD.add(lDelTypeFD);

        // The deliverable types; selecting one refreshes the attribute view
        cbTypeFD = new JComboBox();
        // A new action type rebuilds the attribute view, but only when one exists and refresh is
        // not suppressed.
        cbTypeFD.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String aliasType = (String) cbTypeFD.getSelectedItem();
                    ECONtbkTrace.println(
                            "+++++ createSubObjectDataPanel():itemStateChanged()- aliasType=" + aliasType);
                    String eiffelType = aliasToEntity(actionTypesAndAliases, aliasType);
                    ECONtbkTrace.println(
                            "+++++ createSubObjectDataPanel():The new type of Deliverable to show is "
                                    + eiffelType);
                    if (myViewAttribut != null && doRefreshCusto) {
                        refreshCustoView(eiffelType, "ENOVIA_AFLAction", "ENOVIA_AFLAction");
                    }
                }
            }
        });
        dWorkConstraintsFD.gridx = 1;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 1.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(cbTypeFD, dWorkConstraintsFD);
        dPanelFD.add(cbTypeFD);

        // Action search button
        bActQueryFD = new CATJOvalButton(
                EnoviaLanguage.ChangeManagementRB.getString("actionSearch"));

        dWorkConstraintsFD.gridx = 2;
        dWorkConstraintsFD.gridy = 0;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(bActQueryFD, dWorkConstraintsFD);

        // Clears the attribute view and runs the action query
        bActQueryFD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Drops the attribute view and empties the identity card before the query runs.
                myViewAttribut = null;
                mainIdentityCard.removeAll();
                doActionQuery();
            }
        });

        dPanelFD.add(bActQueryFD);

        // The deliverable graph label
        lDelGraphFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("DelivGraphLabel"));

        dWorkConstraintsFD.gridx = 0;
        dWorkConstraintsFD.gridy = 1;
        dWorkConstraintsFD.weightx = 0.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.insets = new Insets(10, 10, 5, 5);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.NONE;

        dgbl.setConstraints(lDelGraphFD, dWorkConstraintsFD);

        // The graph Choice
        cbGraphFD = new JComboBox();
        dWorkConstraintsFD.gridx = 1;
        dWorkConstraintsFD.gridy = 1;
        dWorkConstraintsFD.weightx = 1.0;
        dWorkConstraintsFD.weighty = 0.0;
        dWorkConstraintsFD.gridwidth = 2;
        dWorkConstraintsFD.insets = new Insets(10, 5, 5, 10);
        dWorkConstraintsFD.anchor = GridBagConstraints.WEST;
        dWorkConstraintsFD.fill = GridBagConstraints.HORIZONTAL;

        dgbl.setConstraints(cbGraphFD, dWorkConstraintsFD);

        tmpPanel.add(dPanelFD, "DELIV_VIEW");
        tmpPanel.add(rPanelFD, "RESP_VIEW");
        tmpPanel.add(rrnPanelFD, "RESP_SRCH_VIEW");

        return tmpPanel;
    }

    // ============================================================

    private JPanel createFocalDataPanel() {

        // One read-only lifecycle field, filled by setFocalData.
        JPanel tmpPanel = new JPanel();
        tmpPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        GridBagLayout gbl = new GridBagLayout();
        tmpPanel.setLayout(gbl);
        GridBagConstraints workConstraints = new GridBagConstraints();
        workConstraints.gridwidth = 1;
        workConstraints.gridheight = 1;

        lGraphFD = new JLabel(
                EnoviaLanguage.ChangeManagementRB.getString("ECOLifecycleLabel"));
        workConstraints.gridx = 0;
        workConstraints.gridy = 0;
        workConstraints.weightx = 0.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 10, 5, 5);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.NONE;

        gbl.setConstraints(lGraphFD, workConstraints);
        tmpPanel.add(lGraphFD);

        tfGraphFD = new JTextField(25);
        tfGraphFD.setEditable(false);
        workConstraints.gridx = 1;
        workConstraints.gridy = 0;
        workConstraints.weightx = 1.0;
        workConstraints.weighty = 0.0;
        workConstraints.insets = new Insets(10, 5, 5, 10);
        workConstraints.anchor = GridBagConstraints.WEST;
        workConstraints.fill = GridBagConstraints.HORIZONTAL;

        gbl.setConstraints(tfGraphFD, workConstraints);
        tmpPanel.add(tfGraphFD);

        return tmpPanel;

    }

    /**
     * Removes this view as a listener from every panel, empties the panels and nulls the fields.
     * Afterwards the view must not be shown or called again.
     */
    public void cleanup() {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  cleanup() ++++++++++", 5);

        blankPanel = null;
        dataPanel = null;
        focalDataPanel.removeAll();
        focalDataPanel = null;
        subObjDataPanel.removeAll();
        subObjDataPanel = null;
        buttonsPanel.removeAll();
        buttonsPanel = null;
        typePickListPanel.removeAll();
        typePickListPanel = null;
        nodePanelSP = null;
        panels = null;
        plainPanel = null;
        plainPanelSP = null;
        lGraphFD = null;
        tfGraphFD = null;
        lRespPersonFD = null;
        tfRespPersonFD = null;
        lRespTypeFD = null;
        tfRespTypeFD = null;
        lDelTypeFD = null;
        lDelGraphFD = null;
        cbTypeFD = null;
        cbSheetType = null;
        northSheetPanel = null;
        cbSheetLabel = null;
        cbGraphFD = null;
        bPersonQueryFD = null;
        bRoleQueryFD = null;
        bActQueryFD = null;
        lType = null;
        cbType = null;
        bSaveMP = null;
        bCancelMP = null;
        bSaveDP = null;
        bCancelDP = null;
        bSaveAOP = null;
        bCancelAOP = null;
        bSaveAPP = null;
        bCancelAPP = null;
        bSaveAP = null;
        bCancelAP = null;
        bSaveRP = null;
        bCancelRP = null;
        bCancelREP = null;
        bSaveREP = null;
        typesTable = null;
        actionTypesAndAliases = null;
        hPeople = null;
        hRole = null;
        CBox = null;
        GRascRadios = null;
        GRdescRadios = null;
        SortOK = null;
        SortCancel = null;

        mainIdentityCard = null;

        // Listeners are removed before the panels are emptied and released.
        createView.removePropertyChangeListener(this);
        modifyView.removePropertyChangeListener(this);
        wi_mainIdentityCard2.removePropertyChangeListener(this);
        wi_createView.removePropertyChangeListener(this);
        wi_existView.removePropertyChangeListener(this);
        wi_modifyView.removePropertyChangeListener(this);
        mainIdentityCard2.removePropertyChangeListener(this);
        sheetView.removeMouseListener(this);
        clearView.removeMouseListener(this);

        createView.removeAll();
        modifyView.removeAll();
        wi_mainIdentityCard2.removeAll();
        wi_createView.removeAll();
        wi_existView.removeAll();
        wi_modifyView.removeAll();
        mainIdentityCard2.removeAll();

        createView = null;
        modifyView = null;
        wi_modifyView = null;
        mainIdentityCard2 = null;
        wi_mainIdentityCard2 = null;
        wi_curFormViewXNode = null;
        wi_prevFormViewNode = null;
        wi_createView = null;
        wi_existView = null;
        wi_insertView = null;
        sheetView = null;
        parentTreeNode = null;
        sheetPanel = null;

        editRowButton = null;

        curFormViewXNode = null;
        prevFormViewNode = null;
        wi_curFormViewXNode = null;
        wi_prevFormViewNode = null;

        parentTreeNode = null;
        editRowButton = null;
        tView = null;
        tsm = null;

        clearView = null;
        clearPanel = null;
        clearOkButton = null;
        clearCancelButton = null;

        previousNode = null;
        queryNode = null;
        typeAndGraphs = null;
        catlet = null;

        // Drops the model reference held by the base class.
        this.myModelInstance = null;
    }

    /**
     * Method to handle a graph returned event.
     * 
     * @param evt the event that the ECO Graph has been returned
     */
    public void ecoGraphReturned(ECOGraphReturnedEvent evt) {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  ecoGraphReturned() ++++++++++", 5);
        // Only stores the ECO from the event; nothing here redraws.
        this.typeAndGraphs = evt.getEco();
    }

    /**
     * Method to handle a node data updated event.
     * 
     * @param evt the event that the node data has been updated
     */
    public void ecoDataUpdated(ECODataUpdateEvent evt) {
        // Redisplays the event's ECO only when a display node exists and has the same name.
        ECONtbkTrace.println("++++++++++ ECONtbkView:  ecoDataUpdated() ++++++++++", 5);
        // If the event node is the currently displayed node then refresh the
        // view

        if (this.getSubModel().getDisplayNode() != null && evt.getEco().getName().equals(this.getSubModel().getDisplayNode().getName())) {
            this.setView(evt.getEco());
        } else {
            ECONtbkTrace.println(
                    "[ABC] - ECONtbkView.ecoDataUpdated(): the nodes are not the same BAD BAD BAD");
        }
    }


	protected JPanel getCurrentDetailPanel()
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  getCurrentDetailPanel() ++++++++++", 5);
		// The scroll pane's view is cast to JPanel.
		return (JPanel)nodePanelSP.getViewport().getView();
	}

    public void resetCopyFlag(boolean flag)
    {
        System.out.println("copyflag is " + this.isCopy);
        // saveEco tests this flag right after a copy save.
        this.isCopy = flag;
    }

    public String getShortHelp()
    {
	// The help text is loaded once and kept.
	if (shortHelpText == null)
	{
            shortHelpText = BaseLanguage.getWidgetsString("ECONtbkView");
	    ECONtbkTrace.println("ECONtbkView: getShortHelp = " + shortHelpText);
	}
        return shortHelpText;
    }

	public void setShortHelp(String sh)
	{
		// A null text leaves the current help text unchanged.
		if ( sh != null )
		{
			shortHelpText = sh;
			ECONtbkTrace.println("setShortHelp = " + shortHelpText);
		}
	}

	//public 'synchronized' methods
	//**   ChangeMgmtDynamicPromptEventListener management   **//
	public synchronized void addChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  addChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
		// The listener list stores class and listener pairs.
		listenerList.add(ChangeMgmtDynamicPromptEventListener.class, l);
	}
	public synchronized void removeChangeMgmtDynamicPromptEventListener(ChangeMgmtDynamicPromptEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  removeChangeMgmtDynamicPromptEventListener() ++++++++++", 5);
		listenerList.remove(ChangeMgmtDynamicPromptEventListener.class, l);
	}
	protected void fireChangeMgmtDynamicPromptEvent(ChangeMgmtDynamicPromptEvent e)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fireChangeMgmtDynamicPromptEvent() ++++++++++", 5);
		final Object[] listeners = listenerList.getListenerList();
		// Walks the list from the end two entries at a time, so the listener added last is
		// notified first.
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			final boolean flag = listeners[i] == ChangeMgmtDynamicPromptEventListener.class;
			if (flag)
				((ChangeMgmtDynamicPromptEventListener)listeners[i+1]).changeMgmtDynamicPrompt(e);
		}
	}

	//**   ChangeMgmtCommandEventListener management   **//
	public synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  addChangeMgmtCommandEventListener() ++++++++++", 5);
		listenerList.add(ChangeMgmtCommandEventListener.class, l);
	}
	public synchronized void removeChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  removeChangeMgmtCommandEventListener() ++++++++++", 5);
		listenerList.remove(ChangeMgmtCommandEventListener.class, l);
	}
	protected void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent e)
	{
		ECONtbkTrace.println("++++++++++ ECONtbkView:  fireChangeMgmtCommandEventListener() ++++++++++", 5);
		// Same walk for command listeners.
		Object[] listeners = listenerList.getListenerList();
		for(int i = listeners.length-2; i >= 0; i -= 2)
			if(listeners[i] == ChangeMgmtCommandEventListener.class)
				((ChangeMgmtCommandEventListener)listeners[i + 1]).changeMgmtCommandPerformed(e);

	}

	private String[] checkActionIntegrity(XNode inputNode)
	{
		// Validates an action: name length and slash, start before end, duration sign and fit
		// between the dates, and the delinquency interval against the duration. It returns
		// WorkItems message keys, or null when all pass.
		ECONtbkTrace.println("+++++ ECONtbkTrace.checkIntegrity() +++++", 5);

		//Vector for holding exception identifiers
		Vector exceptions = new Vector();
		Node nodeList = inputNode.Nodes[0];
		WITreeNode node = new WITreeNode(nodeList);

		// Sets the action flags, which the checks below read and resetActionFlags restores.
		validateActionInput(node);
		//Check for V_name inconsistency
		if(action_name_valid)
		{
			// Names longer than 80 characters are refused.
			if (node.getValue("V_name").length() > 80)
			{
				exceptions.addElement("WorkItemsNameInconsistency");
			}
			if (node.getValue("V_name").indexOf("/") != -1)
			{
				exceptions.addElement("WorkItemsNameSlashInconsistency");
			}
		}
                //Check for Start/End date inconsistency
                if(action_start_date_valid && action_end_date_valid)
                {

                        // Both dates are cut to midnight in the default time zone before
                        // comparing, so only a start on a later day fails.
                        Date start_date = getDate(node.getValue("V_start_date"));
                        Calendar calStartDate = Calendar.getInstance();
                        calStartDate.setTime(start_date);
                        calStartDate.set(Calendar.HOUR_OF_DAY, 0);
                        calStartDate.set(Calendar.MINUTE, 0);
                        calStartDate.set(Calendar.SECOND, 0);
                        start_date = calStartDate.getTime();
		        Date end_date = getDate(node.getValue("V_end_date"));
                        Calendar calEndDate = Calendar.getInstance();

                        calEndDate.setTime(end_date);
                        calEndDate.set(Calendar.HOUR_OF_DAY, 0);
                        calEndDate.set(Calendar.MINUTE, 0);
                        calEndDate.set(Calendar.SECOND, 0);
                        end_date = calEndDate.getTime();

			if(start_date.after(end_date))
			{
				exceptions.addElement("WorkItemsDateInconsistency");
			}
		}
		//Check For Duration Inconsistency
		if(action_duration_valid && (node.getValue("V_duration")).length() > 0)
		{
			try
			{
				// A negative duration fails. A duration above 1 needs both dates.
				if (Integer.parseInt(node.getValue("V_duration")) < 0)
				{
					exceptions.addElement("WorkItemsDurationInconsistency");
				}
				//Check For Consistency With Duration & Date
				else if((Integer.parseInt(node.getValue("V_duration")) > 1) &&
				          (!action_start_date_valid || !action_end_date_valid))
				{
					exceptions.addElement("WorkItemsDateDurationInconsistency");
				}
			}
			catch(NumberFormatException nfe)
			{
				// A non-numeric duration clears its flag, so the later checks do not parse it
				// again.
				exceptions.addElement("WorkItemsDurationInconsistency");
				action_duration_valid = false;
			}
			//check Start within End Date
			if (action_start_date_valid && action_end_date_valid && action_duration_valid)
                        {
       				// The dates here are not truncated. For example, start 1 March and end 3 March
       				// at the same hour with duration 3 give 3 March and pass, while duration 4
       				// gives 4 March and fails. Start 1 March 10:00, end 3 March 09:00 and duration
       				// 3 also fail.
       				Date start_date = getDate(node.getValue("V_start_date"));
       				Date end_date = getDate(node.getValue("V_end_date"));
       				int duration = Integer.parseInt(node.getValue("V_duration"));
       				System.out.println("Number of days between start and end date :" + duration);
       				GregorianCalendar calStartDate = new GregorianCalendar();
       				calStartDate.setTime(start_date);
       				GregorianCalendar calEndDate = new GregorianCalendar();
       				calEndDate.setTime(end_date);
       				calStartDate.add(Calendar.DAY_OF_MONTH, duration - 1);
       				if(calStartDate.after(calEndDate))
               				exceptions.addElement("WorkItemsDurationInconsistency1");


		        }
		}
		//Check For Delinquency Inconsistency
		if(action_del_int_valid)
		{
			// An empty interval adds the delinquency message unless it is already listed.
			if(node.getValue("V506_del_int").length() > 0)
			{
				try
				{
					if(Integer.parseInt(node.getValue("V506_del_int")) < 0)
					{
						exceptions.addElement("WorkItemsDelinquencyInconsistency");
					}

				}
				catch(NumberFormatException nfe)
				{
					exceptions.addElement("WorkItemsDelinquencyInconsistency");
					action_del_int_valid = false;
				}
				//Check For Consistency With Delinq Int & Duration
				if(action_duration_valid && action_del_int_valid && node.getValue("V_duration").length() > 0)
				{
					// The interval must be smaller than the duration; for example duration 5 with
					// interval 5 fails, and interval 4 passes.
					int duration = Integer.parseInt(node.getValue("V_duration"));
					if((Integer.parseInt(node.getValue("V506_del_int"))) >=(duration))
					{
						exceptions.addElement("WorkItemsDelinquencyInconsistency1");
					}
				}
			}
			else
			{
			   if(exceptions.indexOf("WorkItemsDelinquencyInconsistency") == -1)
			   {
			       exceptions.addElement("WorkItemsDelinquencyInconsistency");
			   }
			}
		}
		//Reset Flags
		resetActionFlags();

		//create return array from exceptions vector
		if(exceptions.isEmpty())
		{
			return null;
		}
		else
		{
			String[] verifyFailed = new String[exceptions.size()];
			exceptions.copyInto(verifyFailed);

			return verifyFailed;
		}
	}

	private void validateActionInput(WITreeNode node)
	{
		// Sets action flags false for a null name, null duration or interval, and for dates that
		// are null, "-1", empty, a single space or unreadable. An empty duration keeps its flag,
		// and the caller skips it by its length.
		ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput() +++++", 5);
		if(node.getValue("V_name") == null)
			action_name_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_name=[" + node.getValue("V_name") + "] +++++");
		if(node.getValue("V_start_date") == null || node.getValue("V_start_date").equals("-1") ||
		    node.getValue("V_start_date").equals("") || node.getValue("V_start_date").equals(" "))
		{
			action_start_date_valid = false;
			if(node.getValue("V_start_date") != null)
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_start_date=[" + node.getValue("V_start_date") + "] +++++");
		}
		else
		{
			if(getDate(node.getValue("V_start_date")) == null)
				action_start_date_valid = false;
			else
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_start_date=[" + getDate(node.getValue("V_start_date")).toString() + "] +++++");
		}
		if(node.getValue("V_end_date") == null || node.getValue("V_end_date").equals("-1") ||
		    node.getValue("V_end_date").equals("") || node.getValue("V_end_date").equals(" "))
		{
			action_end_date_valid = false;
			if(node.getValue("V_end_date") != null)
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_end_date=[" + node.getValue("V_end_date") + "] +++++");
		}
		else
		{
			if(getDate(node.getValue("V_end_date")) == null)
				action_end_date_valid = false;
			else
				ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_end_date=[" + getDate(node.getValue("V_end_date")).toString() + "] +++++");
		}
		if(node.getValue("V_duration") == null)
			action_duration_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V_duration=[" + node.getValue("V_duration") + "] +++++");
		if(node.getValue("V506_del_int") == null)
			action_del_int_valid = false;
		else
			ECONtbkTrace.println("+++++ ECONtbkTrace.validateInput():V506_del_int=[" + node.getValue("V506_del_int") + "] +++++");
	}

	//Reset the action flags to true to be used again later
	private void resetActionFlags()
	{
		// Resets every action flag after each check.
		action_start_date_valid = true;
		action_end_date_valid = true;
		action_name_valid = true;
		action_duration_valid = true;
		action_del_int_valid = true;
	}



	private void saveCurrentTabName(boolean isMainIC2)
	{
		// Records the selected tab's title of the chosen identity card. It returns early when that
		// card is null, and records nothing when no tab is selected.
		Object source = null;

		if(	((mainIdentityCard == null) && !isMainIC2)
		    ||
		    ((mainIdentityCard2 == null) && isMainIC2)
		 )
			return;
		else
		{
			if(!isMainIC2)
				source = mainIdentityCard.getUI();
			else
				source = mainIdentityCard2.getJTabbedPane();
		}

		// For the first identity card, getUI() must return a JTabbedPane.
		JTabbedPane tabPane = (JTabbedPane)(source);

		if(tabPane != null)
		{
			int i = tabPane.getSelectedIndex();
			int maxCount = tabPane.getTabCount();

			if(i >= 0 && i < maxCount)
				prevTabName = tabPane.getTitleAt(i);
		}
	}

	private void restoreTabView(boolean isMainIC2)
	{
		Object source = null;

		// Selects the first tab whose title matches the stored one. Nothing changes when no title
		// is stored or no tab matches.
		if(	((mainIdentityCard == null) && !isMainIC2)
		    ||
		    ((mainIdentityCard2 == null) && isMainIC2)
		    ||
		    prevTabName.equals("")
		 )
			return;
		else
		{
			if(!isMainIC2)
				source = mainIdentityCard.getUI();
			else
				source = mainIdentityCard2.getJTabbedPane();
		}

		JTabbedPane tabPane = (JTabbedPane)(source);

		if(tabPane != null)
		{
			int maxCount = tabPane.getTabCount();

			for ( int i = 0; i < maxCount; i++ )
			{
				if(prevTabName.equals(tabPane.getTitleAt(i)))
				{
					tabPane.setSelectedIndex(i);
					break;
				}
			}
		}
	}

    public void ecoAdded(ECOAddedEvent e)
    {
        // Switches the ECO create panel to automatic mode.
        ECONtbkTrace.println("++++++++++  ECRNtbkView:  ECRAdded() ++++++++++", 5);
        createView.setAutomaticMode(true);
    }
    public void ecoSubobjectAdded(ECOSubobjectAddedEvent e)
    {
        ECONtbkTrace.println("++++++++++  ECONtbkView:  ECOSubobjectAdded() ++++++++++");
        // Switches the action create panel to automatic mode when it exists.
        if ( wi_createView != null )
            wi_createView.setAutomaticMode(true);
    }


    private void setV_TypeAttributeOfAffectedObjs(ECOTreeNode node)
    {
        // Replaces V_type on the tree node with its first alias.
        final CompoundQueryObject[] aliases = Utilities.toAliases(new String[]{node.getValue("V_type")});

        node.setStringValue("V_type",aliases[0].getAlias());
    }

	public boolean showModOptionDialog()
	{
		// Shows a modal dialog with two radio options and OK only. It returns true when the modify
		// option was selected when OK was pressed; if the dialog closes any other way, the
		// previous result is returned.
		int i = 1;

		String dlgTitle = EnoviaLanguage.ChangeManagementRB.getString("EffOptionsDlgTitle");
		refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), dlgTitle);
		refDlg.getContentPane().add(createModOptionPanel(), BorderLayout.CENTER);

		// A new listener is added on each call; it records the choice only when OK is the source.
		refDlg.OKButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if ( e.getSource() == refDlg.OKButton )
				{

					if(comMod.isSelected())
					  CommModSel = true;
					else
					  CommModSel = false;
				}

			}
        	});

		refDlg.OKButton.setFocusPainted (true);
		refDlg.OKButton.setBorderPainted (true);
		// Cancel is hidden, so OK is the only button offered.
		refDlg.cancelButton.setVisible(false);
		refDlg.linkToComponent(this);
		refDlg.setSize(200, 100);
		refDlg.centerDialog();
		refDlg.setModal(true);
		// As a modal dialog, show() returns only after the dialog closes, so CommModSel is read
		// after the user's choice.
		refDlg.show();
		refDlg.OKButton.removeActionListener(this);
		return CommModSel;
	}

	/**
	 * Builds the option panel: an empty label row, then the modify and condition radios in one
	 * group, with modify selected.
	 */
	private CATJPanel createModOptionPanel()
	{
		String msg = EnoviaLanguage.ChangeManagementRB.getString("EffectivityOptionMsg");
		String group = EnoviaLanguage.ChangeManagementRB.getString("EffectivityOptions");
		String radioButtonsLabel[] = new String[3];
		radioButtonsLabel[0] = EnoviaLanguage.ChangeManagementRB.getString("EffCommMod");
		radioButtonsLabel[1] = EnoviaLanguage.ChangeManagementRB.getString("EffCommCond");

		CATJPanel panel = new CATJPanel();
		btnGroup = new ButtonGroup();

		comMod = new CATJRadioButton(radioButtonsLabel[0], true);
                btnGroup.add(comMod);

		comCond = new CATJRadioButton(radioButtonsLabel[1], false);
                btnGroup.add(comCond);

		comMod.setSelected(true);

		GridBagLayout aGridBagLayout = new GridBagLayout();
		panel.setLayout(aGridBagLayout);

		CATJPanel labelPanel = new CATJPanel();
		labelPanel.setLayout(new FlowLayout());

		// The same constraints object is reused for each row; setConstraints stores a copy, so
		// only gridy needs changing.
		GridBagConstraints aGridBagConstraints = new GridBagConstraints();
		aGridBagConstraints.gridx = 0;
		aGridBagConstraints.gridy = 0;
		aGridBagConstraints.weightx = 0;
		aGridBagConstraints.weighty = 0;
		aGridBagConstraints.gridwidth = 1;
		aGridBagConstraints.gridheight = 1;
		aGridBagConstraints.insets = new Insets(4, 4, 4, 4);
		aGridBagConstraints.anchor = GridBagConstraints.WEST;
		aGridBagConstraints.fill = GridBagConstraints.NONE;
		aGridBagLayout.setConstraints(labelPanel, aGridBagConstraints);
		panel.add(labelPanel);

		aGridBagConstraints.gridy = 1;
		aGridBagLayout.setConstraints(comMod, aGridBagConstraints);
                panel.add(comMod);

		aGridBagConstraints.gridy = 2;
		aGridBagLayout.setConstraints(comCond, aGridBagConstraints);
		panel.add(comCond);

		// The preferred size fixes the panel at 450 by 100 pixels.
		panel.setPreferredSize(new Dimension(450, 100));
		panel.revalidate();
		panel.repaint();

		return panel;
	}

}
