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

/**
 * Notebook-style sub view that shows one panel at a time from a CardLayout, each under a string
 * key. It also listens for the ECO data, graph, prompt, copy-flag and add events it implements.
 */
public class ECONtbkView extends vpmApplicationSubView implements PropertyChangeListener, ECODataUpdateEventListener, ECOGraphReturnedEventListener, ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent, ActionListener, MouseListener, CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener {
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
     * The PROPERTY_ codes are compared as strings, so each one must stay distinct from the others.
     */
    public static final String PROPERTY_NEW_NODE = "1";
    public static final String PROPERTY_CLEAR_VIEW = "2";
    public static final String PROPERTY_NEW_VERSION = "3";
    public static final String PROPERTY_COPY_VIEW = "4";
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
     * Static, so the image is loaded once when the class loads and is shared by every instance.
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
     * All three start true, so a fresh view begins in modify mode for attachments, affected
     * objects and affected products.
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
    private Hashtable typesTable = null;
    private Hashtable actionTypesAndAliases = null;
    private Hashtable hPeople = null;
    /**
     * This table is created eagerly, unlike the other tables, so it is never null even before any
     * data is loaded.
     */
    private Hashtable hRole = new Hashtable<>();
    private identityCardMain mainIdentityCard = null;
    AttributsCustoModel myModelAttribut = null;
    protected AttributCustoView myViewAttribut = null;

    protected ECOUEDialogPanel createView = null;
    protected ECOUEDialogPanel modifyView = null;
    private ECOIdentityCardMain mainIdentityCard2 = null;
    private XNode curFormViewXNode = null;
    private Node prevFormViewNode = null;

    protected ECOUEDialogPanel wi_createView = null;
    protected ECOUEDialogPanel wi_modifyView = null;
    private ECOIdentityCardMain wi_mainIdentityCard2 = null;
    private XNode wi_curFormViewXNode = null;
    private Node wi_prevFormViewNode = null;
    protected ECOUEDialogSearchPanel wi_existView = null;
    protected ECOInsertPanel wi_insertView = null;

    private VPMSheetEditor sheetView = null;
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
    private String CurrentView = null;
    private ECOTreeNode previousNode = null;
    private ECOTreeNode queryNode = null;
    private XNode typeAndGraphs = null;
    private String DelTypes[] = null;
    private String DelGraphs[] = null;
    private boolean fromEditor = false;
    private String Oldversion = null;
    /**
     * Static, so a flag set through setIsVersion applies to every instance of this view, not just
     * one.
     */
    private static boolean isVersion = false;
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
    private String DerivedType = "";
    private String shortHelpText;
    private boolean action_start_date_valid = true;
    private boolean action_end_date_valid = true;
    private boolean action_name_valid = true;
    private boolean action_duration_valid = true;
    private boolean action_del_int_valid = true;
    private boolean action_desc_valid = true;
    private boolean action_abst_valid = true;
    protected AttributCustoView myViewAttributTmp = null;
    private boolean start_date_valid = true;
    private boolean end_date_valid = true;
    private boolean actual_start_date_valid = true;
    private boolean name_valid = true;
    private boolean desc_valid = true;
    private boolean abst_valid = true;
    public JComboBox[] CBox = null;
    public JRadioButton[] GRascRadios;
    public JRadioButton[] GRdescRadios = null;
    public CATJOvalButton SortOK = null;
    public CATJOvalButton SortCancel = null;
    private boolean doRefreshCusto = true;
    private String prodname;
    private String cvname;
    private ECOTreeNode prodNode = null;
    private String savedSheetType = null;
    private String AllEcoType = EnoviaLanguage.ChangeManagementRB.getString("AllEcoType");
    private String sheetViewLabel = new StringBuffer()
            .append(EnoviaLanguage.ChangeManagementRB.getString("sheetViewLabel")).append(" : ").toString();
    private boolean doSheetViewRefresh = true;
    private String xnodeEnv = "";
    private String wi_xnodeEnv = "";
    private String origEcName = "";
    private String prevTabName = "";
    OKCancelCommandDialog refDlg = null;
    private boolean CommModSel = false;
    ButtonGroup btnGroup;
    CATJRadioButton comMod;
    CATJRadioButton comCond;

    public static final double MAX_DATE = 217738440.0;

    /**
     * Card keys must be unique within the CardLayout. Adding a second panel under a key already in
     * use replaces the first mapping for that name.
     */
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

    public static final String LINK_CANCEL_VIEW_KEY = "LINK_CANCEL_VIEW";
    public static final String LINK_SUPERSEDE_VIEW_KEY = "LINK_SUPERSEDE_VIEW";

    /**
     * Builds every card up front. Afterwards the view only switches between cards by key.
     */
    public ECONtbkView(ECONtbkSubModel model, StartingModel myStartModel) {
        super();
        ECONtbkTrace.println("++++++++++ ECONtbkView:  constructor ++++++++++", 5);

        // The sub model is set before initComponents, so component setup can rely on it.
        setSubModel(model);
        this.myStartModel = myStartModel;

        // The panel table exists before initComponents runs and is never null afterwards.
        panels = new Hashtable();
        // This call must come before the add calls below. It creates dataPanel, graphPanel, the
        // create and modify views, both identity cards, the insert view, sheetPanel and
        // clearPanel. Container.add throws on a null component, so any of these left null would
        // fail construction.
        initComponents();
        // The layout must be installed before any keyed add. Container.add passes the string
        // constraint to the current layout, and only CardLayout records it as a card name. Under
        // the default layout the keys would be ignored and the cards could not be selected later.
        setLayout(new CardLayout());

        // Empty panel used as the null view, shown when nothing is selected.
        blankPanel = new JPanel();

        /**
         * Initialization of plainPanel
         */

        GridBagLayout gbl = new GridBagLayout();
        // The plain view is a single GridBag cell wrapping a scroll pane.
        plainPanel = new JPanel(gbl);

        GridBagConstraints step = new GridBagConstraints();

        // One cell at (0,0) with weights of 1.0 and BOTH fill, so the scroll pane takes all the
        // space the card gets.
        step.gridwidth = 1;
        step.gridheight = 1;

        // define the plain panel's scroll pane
        plainPanelSP = new JScrollPane();

        step.gridx = 0;
        step.gridy = 0;

        step.weightx = 1.0;
        step.weighty = 1.0;

        // This leaves a 20-pixel margin left and right, 10 at the bottom and none at the top.
        step.insets = new Insets(0, 20, 10, 20);
        step.anchor = GridBagConstraints.CENTER;
        step.fill = GridBagConstraints.BOTH;

        // The constraints are copied when set, so reusing step afterwards does not change this
        // component.
        gbl.setConstraints(plainPanelSP, step);
        plainPanel.add(plainPanelSP);

        // CardLayout shows the first card added. Registering the blank panel first means no data
        // card flashes before setNullView runs.
        add(blankPanel, NULL_VIEW_KEY);
        add(plainPanel, PLAIN_VIEW_KEY);
        add(dataPanel, DATA_VIEW_KEY);

        // Initializations for query form panel
        add(graphPanel, GRAPH_VIEW_KEY);

        // Initialization of the way ECO are created / seen in large view
        add(createView, CREATE_VIEW_KEY);
        // The create and modify panels are separate cards, so switching between them keeps each
        // one's state.
        add(modifyView, MODIFY_VIEW_KEY);

        // add Identity card for an ECO
        add(mainIdentityCard2.getUI(), ID_CARD_KEY);

        // Initialization of the way change orders are created / seen in large
        // view (from Work Instructions tab)
        add(wi_insertView, WI_INSERT_VIEW_KEY);
        // The Work Instructions variants use their own panels and WI_ keys. Showing them does not
        // disturb the ECO create and modify cards above.
        add(wi_modifyView, WI_MODIFY_VIEW_KEY);

        // add Identity card for an ECO (from Work Instructions tab)
        add(wi_mainIdentityCard2.getUI(), WI_ID_CARD_KEY);

        // Initialization of the panel containing the sheet view.
        add(sheetPanel, SHEET_VIEW_KEY);

        // The clear view card is added last. Its result messages come from successMsg and failMsg.
        add(clearPanel, CLEAR_VIEW_KEY);

        // Set first view as nullView
        setNullView();
        // The title is set after the null view is chosen, so it matches the card that is visible.
        setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkNullViewName"));

    }

    /**
     * Indicates last version change
     * 
     * @param newVersion
     *            flag of last version
     */
    static void setIsVersion(boolean newVersion) {
        // This writes a static field, so every open view sees the new value.
        isVersion = newVersion;
    }

}
