package com.lanvebex.enovia.pubsub.catlet.view;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.QueryTableComponent;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
*
* <b>Title:</b>       Enovia Publish/Subscribe Java Catlet
* <br><b>Description:</b>
* <br>This Catlet provide an interface to manage VPM Publish/Subscribe data
*
* <br>This class manage the GUI for Publish/Subscribe informations
*
**/

public class VPMPubSubView extends JPanel
                           implements   ViewInterface, ActionListener,ChangeListener, TableModelListener
{



//==================================================
//  CLASS ATTRIBUTES
//==================================================
private static  final String	STR_MODIFY_FILTER				=	"ModifyFilter";
/**
 * Titles that tell the adapters and the menu listener which table raised a popup; mouseReleased
 * compares against the first three of these to pick an action type, and every title travels in the
 * ContextualMenuEvent.
 */
private static  final String    PubContextMenuTitle             =   "PubPopup";
private static  final String    InstanceSubContextMenuTitle     =   "InstanceSubPopup";
private static  final String    ObjTypeSubContextMenuTitle      =   "ObjTypeSubPopup";
private static  final String    ProfileContextMenuTitle         =   "ProfilePopup";
/**
 * Filter-table popup titles; none of them matches a branch in mouseReleased, so popups on filter
 * rows always send a PubSubEvent with action type -1.
 */
private static  final String    PubTableFilterContextMenuTitle         =   "PubFiltePopUp";
private static  final String    InstanceSubTableFilterContextMenuTitle     =   "InstanceSubFiltePopUp";
private static  final String    ObjTypeSubTableFilterContextMenuTitle      =   "ObjTypeSubFiltePopUp";
private static  final String    ProfileTableFilterContextMenuTitle      =   "ProfileFiltePopUp";
private static  final String    SubscriberTableFilterContextMenuTitle    =   "SubscriberFiltePopUp";

/**
 * Localised labels read from the resource bundle once, when the class is initialised, and shared
 * by every instance.
 */
private static  final String  SubscriberInfo              = EnoviaLanguage.VPMPubSubRB.getString("SubscriberInfo");
private static  final String	strSubscriber               = EnoviaLanguage.VPMPubSubRB.getString("currrentSubscriber.DialogButton");
private static  final String	strSelectSubscriber         = EnoviaLanguage.VPMPubSubRB.getString("selectSubscriber.DialogTitle");

//==========================================
//  INSTANCE ATTRIBUTES
//==========================================
private Vector  Listeners = new Vector(0);
/**
 * To-do lists set by commitChanges just before the Commit actions fire; they hold the table
 * models' own data vectors, not copies, and are exposed through the getters for action listeners.
 */
private Vector  subToDo = new Vector();
private Vector  objSubToDo = new Vector();
private Vector  pubToDo = new Vector();
/**
 * Clones of the last data vectors the model sent; row i here is meant to match row i of the table,
 * which the Undo branches of setCurPubRows and setCurSubRows rely on when copying original values
 * back.
 */
private Vector  localPub;
private Vector  localSubs;
/**
 * Choices for the editable combo in column 1 of the publication and subscription filter rows, set
 * by the "Raisable Events" property.
 */
private Vector	raisableEvents;
private Vector  localObjSubs;
private Vector  localSubscriber;
private Vector  localProfile;

/**
 * Tab order fixes the indices stateChanged tests: 0 publications, 1 instance subscriptions, 2 type
 * subscriptions, 3 profiles with subscribers.
 */
private JTabbedPane     tabPane;
private QueryTableComponent pubComp;
private QueryTableComponent instanceSubComp;
private QueryTableComponent objectSubComp;
private QueryTableComponent profileComp;
private QueryTableComponent subscriberComp;

/**
 * Named trace channel used for all diagnostic output of the view and its adapters.
 */
private Trace pubSubTrace = Trace.getInstance("PubSubTrace"); // Trace



/**
 * Model shared with the catlet; the view reads data from it and writes subscriber, user and filter
 * changes back into it.
 */
private VPMPubSubModel _model;
private VPMPubSubCATlet _catlet;

/**
 * One adapter per result table; each shows the right-click popup for its table and forwards menu
 * creation to the catlet.
 */
private TableMouseAdapter pubMouseAdapter  =   null;
private TableMouseAdapter subMouseAdapter  =   null;
private TableMouseAdapter objSubMouseAdapter  =   null;
private TableMouseAdapter profileMouseAdapter  =   null;
private TableMouseAdapter subscriberMouseAdapter  =   null;

/**
 * Adapters for the one-row filter tables above each result table, kept separate so their popups
 * carry the filter titles.
 */
private TableMouseAdapter pubTableFilterAdapter = null;
private TableMouseAdapter subTableFilterAdapter = null;
private TableMouseAdapter objSubTableFilterAdapter = null;
private TableMouseAdapter profileTableFilterAdapter = null;
private TableMouseAdapter subscriberTableFilterAdapter = null;

private JPanel objectPanel;
private CATJOvalButton btnSubscriber;
private JTextField curSubscriber;

/**
 * Non-null only while the subscriber chooser dialog is open; actionPerformed compares event
 * sources against its buttons and clears it on OK or Cancel.
 */
private ChooseSubscribersPanel      pOPanel         =   null;
/**
 * Last filter dialog created by showPubSubFilterDialog, kept so actionPerformed can recognise its
 * OK button and save the editor's filters.
 */
private OKCancelCommandDialog		pubSubFilterDlg		=   null;
PubSubFilterEditor pubSubFilterEditor = null;
private CATJTitle _subscriberTitle;
private JPanel _subscriberInfoComponent;

/**
 * Checked by default; its state selects between all and latest published events when the model
 * asks the view to re-query publications.
 */
private JCheckBox latestEventsOnlyCBox;
/**
 * Profile whose subscribers are shown on the right of the profile tab; tableChanged uses it as the
 * key when pushing subscriber edits back to the model.
 */
private String _selectedProfileName;

/**
 * Two-entry choice list for the subscriber filter's active-state column.
 */
private Vector activeState;
/**
 * Set by tableChanged after an active-state edit and read by getExitStatus, since that edit leaves
 * no marker in a status column.
 */
private boolean profileSubscriberStateChanged = false;

//==========================================
//  CONSTRUCTORS
//==========================================
public VPMPubSubView(VPMPubSubCATlet CATlet)
{

    // Construction order matters: the model must be fetched before createBottomPanel reads the
    // user id, and the tables must exist before the adapters attach to them.
    pubSubTrace.println("VPMPubSubView()");


    _catlet=CATlet;

    // The catlet must be a JCATlet whose model is a VPMPubSubModel; otherwise these casts throw
    // ClassCastException.
    _model=(VPMPubSubModel)((JCATlet)CATlet).getModel();

    pubComp = new QueryTableComponent();
    instanceSubComp = new QueryTableComponent();
    objectSubComp = new QueryTableComponent();
    profileComp = new QueryTableComponent();
    subscriberComp = new QueryTableComponent();

    // Single selection model for subscribers table
    subscriberComp.getResultTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Listening on the subscriber result model lets tableChanged catch edits of the active-state
    // column.
    subscriberComp.getResultTable().getModel().addTableModelListener(this);

    // Built once and reused as the combo choices of the subscriber filter's column 1.
    activeState = new Vector(2);
    activeState.addElement(PubSubConstant.NLS_STR_TRUE);
    activeState.addElement(PubSubConstant.NLS_STR_FALSE);

    // Every adapter is set to rebuild its popup on each right click and has the catlet as its only
    // contextual menu listener, which fills the menu.
    pubTableFilterAdapter     = new TableMouseAdapter(this,(JTable)pubComp.getFilterTable(),            PubTableFilterContextMenuTitle);
    pubTableFilterAdapter.setPopupManagement( true );
    pubTableFilterAdapter.addContextualMenuListener(_catlet);

    subTableFilterAdapter     = new TableMouseAdapter(this,(JTable)instanceSubComp.getFilterTable(),          InstanceSubTableFilterContextMenuTitle);
    subTableFilterAdapter.setPopupManagement( true );
    subTableFilterAdapter.addContextualMenuListener(_catlet);

    objSubTableFilterAdapter     = new TableMouseAdapter(this,(JTable)objectSubComp.getFilterTable(),       ObjTypeSubTableFilterContextMenuTitle);
    objSubTableFilterAdapter.setPopupManagement( true );
    objSubTableFilterAdapter.addContextualMenuListener(_catlet);

    profileTableFilterAdapter = new TableMouseAdapter(this,(JTable)profileComp.getFilterTable(),        ProfileTableFilterContextMenuTitle);
    profileTableFilterAdapter.setPopupManagement( true );
    profileTableFilterAdapter.addContextualMenuListener(_catlet);

    subscriberTableFilterAdapter = new TableMouseAdapter(this,(JTable)subscriberComp.getFilterTable(),        SubscriberTableFilterContextMenuTitle);
    subscriberTableFilterAdapter.setPopupManagement( true );
    subscriberTableFilterAdapter.addContextualMenuListener(_catlet);

    // Result-table adapters; the titles of the first three decide which action type mouseReleased
    // computes.
    pubMouseAdapter           = new TableMouseAdapter(this,(JTable)pubComp.getResultTable(),           PubContextMenuTitle);
    pubMouseAdapter.setPopupManagement( true );
    pubMouseAdapter.addContextualMenuListener(_catlet);
    subMouseAdapter           = new TableMouseAdapter(this,(JTable)instanceSubComp.getResultTable(),         InstanceSubContextMenuTitle);
    subMouseAdapter.setPopupManagement( true );
    subMouseAdapter.addContextualMenuListener(_catlet);
    objSubMouseAdapter        = new TableMouseAdapter(this,(JTable)objectSubComp.getResultTable(),      ObjTypeSubContextMenuTitle);
    objSubMouseAdapter.setPopupManagement( true );
    objSubMouseAdapter.addContextualMenuListener(_catlet);
    profileMouseAdapter       = new TableMouseAdapter(this,(JTable)profileComp.getResultTable(),        ProfileContextMenuTitle);
    profileMouseAdapter.setPopupManagement( true );
    profileMouseAdapter.addContextualMenuListener(_catlet);
    // An empty title is not null, so this adapter still takes the titled branch in mouseReleased;
    // it matches no title there and sends action type -1.
    subscriberMouseAdapter    = new TableMouseAdapter(this,(JTable)subscriberComp.getResultTable(),        "");
    subscriberMouseAdapter.setPopupManagement( true );
    subscriberMouseAdapter.addContextualMenuListener(_catlet);

    // A null background makes each component take its parent's background in Swing.
    pubComp.setBackground(null);
    instanceSubComp.setBackground(null);
    objectSubComp.setBackground(null);
    profileComp.setBackground(null);
    subscriberComp.setBackground(null);

    // Add listener (to be able to detect row selection)
    profileComp.addActionListener(this);

    // Subscriber side of the profile tab: a title that names the selected profile above the
    // subscriber table.
    _subscriberInfoComponent = new JPanel();
    _subscriberInfoComponent.setLayout (new BorderLayout());
    _subscriberInfoComponent.add(BorderLayout.NORTH, getSubscriberInfoTopPanel());
    _subscriberInfoComponent.add(BorderLayout.CENTER, subscriberComp);

    // Profiles on the left, subscribers on the right; the divider starts 200 pixels from the left
    // edge.
    JSplitPane profileAndSubscribers = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
    profileAndSubscribers.setDividerSize(8);
    profileAndSubscribers.setContinuousLayout(false);
    profileAndSubscribers.setLeftComponent(profileComp);
    profileAndSubscribers.setRightComponent(_subscriberInfoComponent);
    profileAndSubscribers.validate();
    profileAndSubscribers.setDividerLocation(200);

    // The split pane is placed here and then moved into the fourth tab, because Swing removes a
    // component from its old parent when it is added to another container.
    add(BorderLayout.CENTER, profileAndSubscribers);
    tabPane = new JTabbedPane();
    tabPane.setName("PubSubTab");

    String pubTabTitle = EnoviaLanguage.VPMPubSubRB.getString("pub.TabTitle");
    String instanceSubTabTitle = EnoviaLanguage.VPMPubSubRB.getString("instanceSub.TabTitle");
    String objectSubTabTitle = EnoviaLanguage.VPMPubSubRB.getString("objectSub.TabTitle");
    String profileTabTitle = EnoviaLanguage.VPMPubSubRB.getString("profile.TabTitle");

    // Adding the tabs in this order yields the indices 0 to 3 that stateChanged relies on.
    tabPane.addTab(pubTabTitle, pubComp);
    tabPane.addTab(instanceSubTabTitle, instanceSubComp);
    tabPane.addTab(objectSubTabTitle, objectSubComp);
    tabPane.addTab(profileTabTitle, profileAndSubscribers);
    tabPane.addChangeListener(this);
    // Replaces JPanel's default FlowLayout so the tabs fill the centre and the bottom panel sits
    // below.
    this.setLayout (new BorderLayout());
    this.add(BorderLayout.CENTER,tabPane);

    // Needs _model already set, since the read-only subscriber field is filled from the model's
    // user id.
    createBottomPanel();

    this.add(BorderLayout.SOUTH,objectPanel);

}

/**
 * Exposes the tab pane so callers can read or change the selected tab.
 */
public JTabbedPane getJTabbedPane ()
{
    return tabPane;
}

/**
 * Builds the bottom strip: the subscriber chooser button, a read-only field with the current
 * subscriber id and the latest-events checkbox.
 */
private void createBottomPanel()
{
   objectPanel = new JPanel();
   objectPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

   btnSubscriber = new CATJOvalButton(strSubscriber);
   btnSubscriber.setName("SubscribersButton");
   btnSubscriber.addActionListener(this);
   objectPanel.add(btnSubscriber);

   // Shows the model's current user; actionPerformed updates it when another subscriber is picked
   // in the chooser.
   curSubscriber = new JTextField(_model.getUserId(), 20);
   curSubscriber.setEditable(false);
   objectPanel.add(curSubscriber);

   String latestEventsOnlyText = EnoviaLanguage.VPMPubSubRB.getString("latestEventsOnlyText");
   // Starts checked; propertyChange reads it when it re-queries published events.
   latestEventsOnlyCBox  = new JCheckBox(latestEventsOnlyText, true);
   latestEventsOnlyCBox.setName("LatestEventsOnlyCBox");
   latestEventsOnlyCBox.setVisible(true);
   objectPanel.add(latestEventsOnlyCBox);

}

/**
 * Reacts only to tab switches: clears the two status-bar messages and shows or hides bottom-panel
 * controls by the new tab index.
 */
public void stateChanged(ChangeEvent ev5)
{


    if(ev5.getSource() == tabPane) {
        pubSubTrace.println("VPMPubSubView.stateChanged - ev5.getSource() == tabPane");
        //Clear status bar message
        ((ToolbarContainer)_catlet).hideStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage"));
        ((ToolbarContainer)_catlet).hideStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("refreshOK.InfoMessage"));

        // Latest Events Only checkbox is visible on Publish tab only
       if(tabPane.getSelectedIndex() == 0)
       {
           latestEventsOnlyCBox.setVisible(true);
       }
       else
       {
           latestEventsOnlyCBox.setVisible(false);
       }

       // On Profile tab disable change current user
       if(tabPane.getSelectedIndex() == 3)
       {
           btnSubscriber.setVisible(false);
           curSubscriber.setVisible(false);
       }
       else
       {
           btnSubscriber.setVisible(true);
           curSubscriber.setVisible(true);
       }
    }
}

/**
 * Detaches the catlet from all ten mouse adapters, removes this view's table-model, action and
 * tab-change listeners, releases the five table components and empties the tab pane.
 */
public void cleanup()
{
    pubMouseAdapter.removeContextualMenuListener(_catlet);
    subMouseAdapter.removeContextualMenuListener(_catlet);
    objSubMouseAdapter.removeContextualMenuListener(_catlet);
    pubTableFilterAdapter.removeContextualMenuListener(_catlet);
    subTableFilterAdapter.removeContextualMenuListener(_catlet);
    objSubTableFilterAdapter.removeContextualMenuListener(_catlet);
    profileTableFilterAdapter.removeContextualMenuListener(_catlet);
    subscriberTableFilterAdapter.removeContextualMenuListener(_catlet);
    subscriberComp.getResultTable().getModel().removeTableModelListener(this);
    profileMouseAdapter.removeContextualMenuListener(_catlet);
    subscriberMouseAdapter.removeContextualMenuListener(_catlet);
    profileComp.removeActionListener(this);
    tabPane.removeChangeListener(this);
    pubComp.cleanup();
    instanceSubComp.cleanup();
    objectSubComp.cleanup();
    profileComp.cleanup();
    subscriberComp.cleanup();
    tabPane.removeAll();
}

/**
 * Validates each table component and turns off its internal split pane.
 */
public void validateComponents()
{
    pubComp.validateTables();
    pubComp.setSplitPaneEnabled ( false );

    instanceSubComp.validateTables();
    instanceSubComp.setSplitPaneEnabled ( false );

    objectSubComp.validateTables();
    objectSubComp.setSplitPaneEnabled ( false );

    profileComp.validateTables();
    profileComp.setSplitPaneEnabled ( false );

    subscriberComp.validateTables();
    subscriberComp.setSplitPaneEnabled ( false );
}

/**
 * Selected rows of the publications table as reported by its component.
 */
public int[] getPubSelectedRows()
{
    return pubComp.getSelectedResultRows();
}

/**
 * Uses the selected row when exactly one is selected and otherwise the row of the last click; for
 * example a selection of {4} gives 4, while {2, 5} or no selection gives the y of
 * getResultClickIndex.
 */
private int getSelectedRowIndex(QueryTableComponent queryComp)
{
    pubSubTrace.println("=======VPMPubSubView, mouse clicked getResultClickIndex().x: " + queryComp.getResultClickIndex().x);
    pubSubTrace.println("=======VPMPubSubView, mouse clicked getResultClickIndex().y: " + queryComp.getResultClickIndex().y);
    int rowIndex;
    int[]   rows = queryComp.getSelectedResultRows();
    if ((rows!=null)&&(rows.length==1))
    {
        rowIndex=rows[0];
    }
    else
    {
        rowIndex = queryComp.getResultClickIndex().y;
    }
    return rowIndex;
}

/**
 * The checks below are independent ifs, so one event can pass through several; each compares the
 * source against a different component.
 */
public void actionPerformed(ActionEvent ev)
{
     // Saves the editor's filters only when a filter dialog and editor exist and the event comes
     // from that dialog's OK button.
     if(pubSubFilterDlg != null && ev.getSource().equals(pubSubFilterDlg.OKButton) && pubSubFilterEditor != null)
    {
        pubSubFilterEditor.saveFilters();
    }

    // The static panelIsOpen check keeps a second chooser from opening while one is shown.
    if(ev.getSource().equals(btnSubscriber) && !VPMPubSubModel.panelIsOpen())
    {
        Component parent;

        // Walks up the parents until the first Frame, used as the dialog owner; the loop relies on
        // the view being inside a Frame.
        for (parent=this.getGUI().getParent();!(parent instanceof Frame) ;parent=parent.getParent())
            ;

        // Single selection, so at most one subscriber can be chosen.
        pOPanel = new ChooseSubscribersPanel(strSelectSubscriber,
                                             (Frame)parent, VPMPubSubModel.getUsers(),
                                             ListSelectionModel.SINGLE_SELECTION);
        // The view handles the chooser's buttons itself in the block below, on later events.
        pOPanel.oKButton.addActionListener(this);
        pOPanel.cancelButton.addActionListener(this);
        VpmUtilities.displayDialog(pOPanel);

    }

    if(pOPanel != null)
    {
        if(ev.getSource().equals(pOPanel.oKButton))
        {

            // Only the first selected user is used; a null or empty selection keeps the current
            // subscriber, but the dialog is still closed.
            Object[] userId = pOPanel.getSelectedUsers();
            if((userId != null) && (userId.length != 0))
            {
                String user = userId[0].toString();
                pubSubTrace.println("user id = " + (Object)userId);
                curSubscriber.setText(user);
                _model.setUserId(user);
                // refreshData clears all filter rows and fires "Refresh" so listeners reload data
                // for the new subscriber.
                refreshData();
            }
            // Clearing the reference closes the OK/Cancel handling until the button opens a new
            // chooser.
            pOPanel.dispose();
            pOPanel = null;
        }
        else if(ev.getSource().equals(pOPanel.cancelButton))
        {
            pOPanel.dispose();
            pOPanel = null;
        }
    }


    // The profile component's action command is taken as the profile name whose subscribers are
    // shown.
    if (ev.getSource().equals(profileComp))
    {
        System.out.println("Action Event obtained:" + ev.getActionCommand());
        getSubscriberInfo(ev.getActionCommand());

    }
}


/**
 * Clears the subscriber table, asks the model for the profile's subscribers, stores that vector
 * back in the model and adds each element as a row, so each element must be a Vector; the title
 * then shows the profile name.
 */
private void getSubscriberInfo(String profileName)
{
    pubSubTrace.println("VPMPubSubView::getSubscriberInfo("+profileName+")");
    _selectedProfileName = profileName;
    // Populate subscriber component
    subscriberComp.removeAllResults();
    Vector subscribers = _model.getSubscribers(profileName);

    // Keep local copy for later
    _model.setSubscriberVector(subscribers);

    // Rows are passed as the model's own row vectors, unlike setQueryTableComponentData, which
    // copies each row.
    for (int i = 0; i < subscribers.size(); i++)
        subscriberComp.addResultRow((Vector)subscribers.elementAt(i));

    ((JLabel)_subscriberTitle).setText(SubscriberInfo +": "+ profileName);

    // Revalidate and repaint so the new title and rows appear at once.
    _subscriberInfoComponent.revalidate();
    _subscriberInfoComponent.repaint();
    subscriberComp.revalidate();
}

/**
 * Expose the five table components to callers outside the view.
 */
public QueryTableComponent getPubComp()
{
    return pubComp;
}
public QueryTableComponent getInstanceSubComp()
{
    return instanceSubComp;
}
public QueryTableComponent getObjectSubComp()
{
    return objectSubComp;
}
public QueryTableComponent getProfileComp()
{
    return profileComp;
}

public QueryTableComponent getSubscriberComp()
{
    return subscriberComp;
}
/**
 * Clears the filter cell currently being edited in the given table.
 */
public void clearTableFilterCell( QueryTableComponent queryTableComp )
{
    queryTableComp.clearCurFilterCell();
}

/**
 * Each filter table has a single row, so row 0 is the whole filter.
 */
public void clearTableFilterRow(QueryTableComponent queryTableComp)
{
    queryTableComp.clearFilterRowAt( 0 );
}

/**
 * Opens the filter editor for the selected subscription row; index 1 means the instance table, 2
 * the type table, and any other index does nothing.
 */
public void showPubSubFilterDialog(int pubSubIndex,boolean newFilter)
{
    QueryTableComponent queryComp = null;
    int rowIndex;

    // 1: instance subscriptions, 2: type subscriptions
    if (pubSubIndex == 1)
    {
        queryComp = instanceSubComp;
    }
    else if (pubSubIndex == 2)
    {
        queryComp = objectSubComp;
    }

    if (queryComp != null)
    {

        // Single selection or last clicked row, as getSelectedRowIndex decides.
        rowIndex = getSelectedRowIndex(queryComp);


        // The filter model is bound to the chosen table, row and shared model; newFilter is passed
        // through unchanged.
        PubSubFilterModel model = new PubSubFilterModel( pubSubIndex,rowIndex,_model,newFilter );

        pubSubFilterEditor = new PubSubFilterEditor( model );
        pubSubFilterDlg = new OKCancelCommandDialog( CommonSupport.getMainFrame(), "" );
        // The view is passed in as listener so actionPerformed can save filters when the dialog's
        // OK button fires.
        pubSubFilterEditor.show( pubSubFilterDlg , this, this );

        // The dirty check runs right after show returns; when the model reports a changed filter,
        // setCurSubRows writes the modify marker into column 5 and the filter name into column 4
        // of the first selected row.
        boolean isDirty = _model.isFilterDirty(pubSubIndex,rowIndex);
        if(isDirty) {
            setCurSubRows(STR_MODIFY_FILTER,pubSubIndex);
        }
    }

}

//==========================================
//  OPERATION
//==========================================
public Component getGUI()
{
    return this;
}

/**
 * Ignores events whose source is not a Model, then dispatches on the property name: Titles events
 * add columns, All...Data events replace rows and keep clones, EndDatas revalidates, Raisable
 * Events installs filter editors and SelectedProfileName retitles the subscriber panel.
 */
public void propertyChange(PropertyChangeEvent ev)
{

    if(!(ev.getSource() instanceof Model) )
    {
    return;
    }

    pubSubTrace.println("Propertyname = " + ev.getPropertyName());

    if(ev.getPropertyName().equals("TitlesPub")) {
        Vector v = (Vector)ev.getNewValue();
        setPubComponent(v);
    }
    else if(ev.getPropertyName().equals("TitlesSub")) {

        // Columns are appended in the order sent; widths are set once after all have been added.
        Vector v = (Vector)ev.getNewValue();
        for(int i=0;i<v.size();i++) {
            instanceSubComp.addColumn((String)v.elementAt(i));
        }

        instanceSubComp.setColumnWidths(-1);
    }
    else if(ev.getPropertyName().equals("TitlesObjSub")) {
        pubSubTrace.println("VPMPubSubView::propertyChange on objectSubComp");
        Vector v = (Vector)ev.getNewValue();

        for(int i=0;i<v.size();i++) {
            objectSubComp.addColumn((String)v.elementAt(i));
        }

        objectSubComp.setColumnWidths(-1);
    }

    else if(ev.getPropertyName().equals("TitlesProfile")) {

        Vector v = (Vector)ev.getNewValue();

        // The profile title vector must hold at least three entries: the first names the profile
        // column, the next two the subscriber columns; with fewer, no column is added.
        if(v.size() < 3) {
            pubSubTrace.println("VPMPubSubView::propertyChange on profileComp: error from model");
            return;
        }

        profileComp.addColumn((String)v.elementAt(0));
        profileComp.setColumnWidths(-1);

        subscriberComp.addColumn((String)v.elementAt(1));
        subscriberComp.addColumn((String)v.elementAt(2));
        subscriberComp.setColumnWidths(-1);
    }
    else if(ev.getPropertyName().equals("AllPubData")) {


        // The old value carries a Boolean flag: TRUE means the new value is an already filtered
        // list to show, otherwise the model is re-queried with the checkbox state; the old value
        // must therefore be a non-null Boolean.
        if(((Boolean)ev.getOldValue()).equals(Boolean.TRUE)) {
            pubSubTrace.println("VPMPubSubView.propertyChange: Apply Filter for all Pubs");
            localPub = (Vector)((Vector)ev.getNewValue()).clone();
        }
        else {
            pubSubTrace.println("VPMPubSubView.propertyChange: Re-query for all Pubs");
            boolean isSelected = latestEventsOnlyCBox.isSelected();
            Vector v = _model.getPublishedEvents(isSelected);
            localPub = (Vector)v.clone();
        }

        setQueryTableComponentData(pubComp,localPub);
    }
    else if(ev.getPropertyName().equals("AllSubData")) {
        // The clone keeps the original rows for Undo, while the table gets per-row copies.
        localSubs = (Vector)((Vector)ev.getNewValue()).clone();
        setQueryTableComponentData(instanceSubComp,localSubs);
    }
    else if(ev.getPropertyName().equals("AllObjSubData")) {
        localObjSubs = (Vector)((Vector)ev.getNewValue()).clone();
        setQueryTableComponentData(objectSubComp,localObjSubs);
    }

    else if(ev.getPropertyName().equals("AllProfileData")) {
        // The profile filter's first column gets a plain text editor.
        localProfile = (Vector)((Vector)ev.getNewValue()).clone();
        setQueryTableComponentData(profileComp,localProfile);

        DefaultCellEditor profileCellEditor = getColumnEditor(null);
            profileComp.setFilterColumnEditor(0, profileCellEditor);
    }

    else if(ev.getPropertyName().equals("AllSubscriberData")) {
        //Keep local copy here
        localSubscriber = (Vector)((Vector)ev.getNewValue()).clone();
        // Subscriber rows are shown, and a copy of the list is kept.
        setQueryTableComponentData(subscriberComp,localSubscriber);

        // Result column 1 of the subscriber table gets an editable combo of the two state strings;
        // editing it fires the UPDATE that tableChanged handles.
        Vector choices = new Vector();
        choices.addElement(PubSubConstant.NLS_STR_TRUE);
        choices.addElement(PubSubConstant.NLS_STR_FALSE);

        DefaultCellEditor columnEditor = getColumnEditor(choices);
        subscriberComp.setResultColumnEditor(1, columnEditor);
        // Filter column 0 is free text, filter column 1 a combo of the active states.
        DefaultCellEditor subscriberCellEditor = getColumnEditor(null);
        subscriberComp.setFilterColumnEditor(0,subscriberCellEditor);
        DefaultCellEditor subscriberStateCellEditor = getColumnEditor(activeState);

        subscriberComp.setFilterColumnEditor(1, subscriberStateCellEditor);
    }

    else if(ev.getPropertyName().equals("EndDatas"))
        refreshView();

    else if(ev.getPropertyName().equals("Raisable Events")){
        // The editors loop over the current column counts, so with no columns added yet, no editor
        // is installed.
        raisableEvents = (Vector)ev.getNewValue();
        setFilterEditors();
    }
    else if(ev.getPropertyName().equals("SelectedProfileName")){
        // The value is a Vector whose first element, when it is a String, becomes the selected
        // profile; an empty vector or another type is ignored.
        Vector v = (Vector)ev.getNewValue();
        if(v.size() > 0 && v.get(0) instanceof String){
            _selectedProfileName = (String)v.get(0);
            ((JLabel)_subscriberTitle).setText(SubscriberInfo +": "+ _selectedProfileName);
            _subscriberInfoComponent.revalidate();
             _subscriberInfoComponent.repaint();
            subscriberComp.revalidate();
        }
    }
}

/**
 * Appends each title as a publication column, then sizes the columns.
 */
private void setPubComponent(Vector v)
{
    for(int i=0;i<v.size();i++) {
        pubComp.addColumn((String)v.elementAt(i));
    }
    pubComp.setColumnWidths(-1);
}

/**
 * In the publication and both subscription tables, filter column 1 gets a combo of raisable events
 * and every other column a text field; then each of the five tables builds its filter row.
 */
private void setFilterEditors()
{
    for(int i=0;i<instanceSubComp.getNumColumns();i++){
        if (i==1) instanceSubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
        else instanceSubComp.setFilterColumnEditor(i, getColumnEditor(null));

    }
    for(int i=0;i<objectSubComp.getNumColumns();i++){
        if (i==1) objectSubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
        else objectSubComp.setFilterColumnEditor(i, getColumnEditor(null));
    }
    for(int i=0;i<pubComp.getNumColumns();i++){
        if (i==1) pubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
        else pubComp.setFilterColumnEditor(i, getColumnEditor(null));
    }

    instanceSubComp.makeFilterTableRow();
    objectSubComp.makeFilterTableRow();
    pubComp.makeFilterTableRow();
    profileComp.makeFilterTableRow();
    subscriberComp.makeFilterTableRow();

}

/**
 * Builds a fresh editor on every call, so no two columns share one; with choices it is an editable
 * combo, so values outside the list can be typed, and with null it is a plain text field.
 */
private DefaultCellEditor getColumnEditor(Vector choices)
{

    if(choices != null) {

        JComboBox ComboTemp = new JComboBox(choices);

        ComboTemp.setEditable(true);

        DefaultCellEditor unionEditor = new DefaultCellEditor(ComboTemp);

        return unionEditor;

    }
    else {
        JTextField textTemp = new JTextField();
        DefaultCellEditor unionEditor = new DefaultCellEditor(textTemp);
        return unionEditor;
    }
}


private DefaultCellEditor getCheckBoxColumnEditor()
{
    DefaultCellEditor unionEditor = null;
    JCheckBox checkTemp = new JCheckBox();
    unionEditor = new DefaultCellEditor(checkTemp);
    return unionEditor;

}

/**
 * Replaces all rows of the given table; null data leaves the table empty, since the model may not
 * have sent data yet, and all five tables are revalidated in either case.
 */
private void setQueryTableComponentData(QueryTableComponent qComp,Vector datas)
{
    pubSubTrace.println("VPMPubSubView::setQueryTableComponentData");
    qComp.removeAllResults();

    //Model may not have sent data yet
    if(datas != null)
    {
        qComp.removeAllResults();

        for(int i=0;i<datas.size();i++) {

           // Each row is copied into a new Vector, so cell edits in the table never reach the
           // caller's row vectors kept in the local clones.
           Vector temp = new Vector();
           Vector data = (Vector)datas.elementAt(i);
            for(int j=0;j<data.size();j++) {
                temp.addElement(data.elementAt(j));
            }
            qComp.addResultRow(temp);
        }
    }

    refreshView();
}


/**
 * The filter getters return row 0 of each filter table, the values typed as filters.
 */
public Vector getPubFilters()
{

    return pubComp.getFilterRowAt(0);
}

public Vector getSubFilters()
{
    return instanceSubComp.getFilterRowAt(0);
}

public Vector getObjSubFilters()
{
    return objectSubComp.getFilterRowAt(0);
}

public Vector getProfileFilters()
{
    return profileComp.getFilterRowAt(0);
}

public Vector getSubscriberFilters()
{
    return subscriberComp.getFilterRowAt(0);
}

/**
 * Revalidates all five tables, whichever one changed.
 */
public void refreshView()
{
    pubComp.validateTables();
    instanceSubComp.validateTables();
    objectSubComp.validateTables();
    profileComp.validateTables();
    subscriberComp.validateTables();
}

/**
 * True when any change is pending: a non-blank publication column 3, a non-blank subscription
 * column 5, or a subscriber active-state edit.
 */
public boolean getExitStatus()
{
    return (getPubChangeStatus() || getSubChangeStatus() || getObjSubChangeStatus() || profileSubscriberStateChanged);
}

/**
 * Any row whose column 3 holds non-blank text counts as changed; a cell of only spaces does not,
 * and values must be Strings for the cast.
 */
private boolean getPubChangeStatus()
{
    for ( int i = 0; i < pubComp.getResultCount(); i++ )
    {
        String   stuff = (String) pubComp.getResultValueAt ( i, 3 );
        if ( ( stuff != null ) && ( stuff.trim().length() > 0 ) )
        {
            return true;
        }
    }
    return false;
}

/**
 * Column 5 holds the pending-action marker in the instance subscription table.
 */
private boolean getSubChangeStatus()
{
    for ( int i = 0; i < instanceSubComp.getResultCount(); i++ )
    {
        String   stuff = (String) instanceSubComp.getResultValueAt ( i, 5 );
        if ( ( stuff != null ) && ( stuff.trim().length() > 0 ) )
        {
            return true;
        }
    }
    return false;
}

/**
 * Same test on column 5 of the type subscription table.
 */
private boolean getObjSubChangeStatus()
{
    for ( int i = 0; i < objectSubComp.getResultCount(); i++ )
    {
        String   stuff = (String) objectSubComp.getResultValueAt ( i, 5 );
        if ( ( stuff != null ) && ( stuff.trim().length() > 0 ) )
        {
            return true;
        }
    }
    return false;
}
/**
 * getDataVector returns the DefaultTableModel's own row storage, so the to-do list reflects later
 * table changes as well.
 */
private void buildSubToDoList()
{
    DefaultTableModel model = (DefaultTableModel)instanceSubComp.getResultTable().getModel();
    subToDo = model.getDataVector();
}

private void buildObjSubToDoList()
{
    DefaultTableModel model = (DefaultTableModel)objectSubComp.getResultTable().getModel();
    objSubToDo = model.getDataVector();
}

private void buildPubToDoList()
{
    DefaultTableModel model = (DefaultTableModel)pubComp.getResultTable().getModel();
    pubToDo = model.getDataVector();
}

public Vector getSubToDoList()
{
    return subToDo;
}

public Vector getObjSubToDoList()
{
    return objSubToDo;
}

public Vector getPubToDoList()
{
    return pubToDo;
}



/**
 * Builds the to-do lists first, then fires the four commit commands synchronously in this order,
 * and finally refreshes, which clears filters and fires "Refresh".
 */
public void commitChanges()
{
    buildSubToDoList();
    buildObjSubToDoList();
    buildPubToDoList();



    fireAction("CommitPub");
    fireAction("CommitSubInst");
    fireAction("CommitSubType");
    fireAction("CommitProfile");

    //Refresh data, since have been commit
    refreshData();
}

/**
 * Clears filter rows before the refresh, so the reloaded tables start unfiltered.
 */
public void refreshData()
{
    clearPubSubFilters();
    fireAction("Refresh");
    refreshView();
}

/**
 * Empties row 0, the only filter row, of all five filter tables.
 */
private void clearPubSubFilters()
{
    pubComp.clearFilterRowAt(0);
    instanceSubComp.clearFilterRowAt(0);
    objectSubComp.clearFilterRowAt(0);
    profileComp.clearFilterRowAt(0);
    subscriberComp.clearFilterRowAt(0);
}



/**
 * Marks or restores the selected subscription rows; index 1 uses the instance table and localSubs,
 * 2 the type table and localObjSubs. Column 5 holds the pending-action marker, column 4 the filter
 * name, and columns 3, 6 and 7 are written as each action requires.
 */
public void setCurSubRows(String actionType, int pubSubIndex)
{
    Vector  subscribedTo = null;
    QueryTableComponent queryTableComp;

    if (pubSubIndex == 1)
    {
        subscribedTo   = localSubs;
        queryTableComp = instanceSubComp;
    }
    else if (pubSubIndex == 2)
    {
        subscribedTo   = localObjSubs;
        queryTableComp = objectSubComp;
    }
    else
    {
        pubSubTrace.println("VPMPubSubView::setCurSubRows is not supported for pubSubIndex = " + pubSubIndex);
        return;
    }

    int[]  rows = queryTableComp.getSelectedResultRows ();
    // With no row selected, nothing is changed.
    if ( ( rows == null ) || ( rows.length < 1 ) )
    {
        pubSubTrace.println("VPMPubSubView::setCurSubRows: nothing to do!");
        return;
    }

    // ReSubscribe sets column 3 to NLS_STR_NO and blanks columns 6 and 7 on every selected row.
    if ( actionType.equals (  "ReSubscribe" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_RESUBSCRIBE, rows[i], 5 );
            queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_NO, rows[i], 3 );
            queryTableComp.setResultCellValueAt ("", rows[i], 6 );
            queryTableComp.setResultCellValueAt ("", rows[i], 7 );
        }
    }
    else if ( actionType.equals (  "ReSubscribeMail" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL, rows[i], 5 );
            queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_YES, rows[i], 3 );
        }
    }
    else if ( actionType.equals (  "Unsubscribe" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_UNSUBSCRIBE, rows[i], 5 );
            queryTableComp.setResultCellValueAt ("", rows[i], 3 );
        }
    }
    else if ( actionType.equals (  "Undo" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            String   stuff = (String) queryTableComp.getResultValueAt ( rows[i], 5 );
            // Only rows marked resubscribe, resubscribe-with-mail or unsubscribe are restored, by
            // copying columns 5, 3, 6 and 7 from the local copy at the same row index; for
            // example, selected row 2 gets localSubs row 2's values back.
            if(stuff.equals(PubSubConstant.NLS_STR_RESUBSCRIBE) ||
               stuff.equals(PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL) ||
               stuff.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE))
            {
                String oldValue = (String) ((Vector) subscribedTo.elementAt( rows[i] )).elementAt( 5 );
                queryTableComp.setResultCellValueAt(oldValue, rows[i], 5 );

                //set back subscription type for Instance or Type
                oldValue = (String) ((Vector) subscribedTo.elementAt( rows[i] )).elementAt( 3 );
                queryTableComp.setResultCellValueAt(oldValue, rows[i], 3 );

                //reset old filter and filter name
                String oldSubscriptionFilter = (String) ((Vector) subscribedTo.elementAt( rows[i] )).elementAt( 6 );
                queryTableComp.setResultCellValueAt(oldSubscriptionFilter, rows[i], 6);
                String oldSubscriptionFilterName = (String) ((Vector) subscribedTo.elementAt( rows[i] )).elementAt( 7 );
                queryTableComp.setResultCellValueAt(oldSubscriptionFilterName, rows[i], 7);

            }

        }
        // The modify-filter marker is undone for the first selected row only; the model's filter
        // change is reverted, then column 4 is refilled with the model's filter name.
        String   stuff = (String) queryTableComp.getResultValueAt ( rows[0], 5 );
        if(stuff.equals(PubSubConstant.NLS_STR_MODIFY_FILTER)) {
                String oldValue = (String) ((Vector) subscribedTo.elementAt( rows[0] )).elementAt( 5 );
                queryTableComp.setResultCellValueAt(oldValue, rows[0], 5 );

                //set back subscription type for Instance or Type
                oldValue = (String) ((Vector) subscribedTo.elementAt( rows[0] )).elementAt( 3 );
                queryTableComp.setResultCellValueAt(oldValue, rows[0], 3 );

                int rowIndex = getSelectedRowIndex(queryTableComp);
                pubSubTrace.println("=======VPMPubSubView, undoModifyFilter(" + rowIndex +")");
                _model.undoModifyFilter(pubSubIndex,rowIndex);

                //Set name
                String subscriptionFilterName = _model.getSubscriptionFilterName(pubSubIndex,rowIndex);
                queryTableComp.setResultCellValueAt(subscriptionFilterName,rows[0], 4);
        }
    }
    else if ( actionType.equals (  STR_MODIFY_FILTER ) )
    {
        // rows[0] addresses the table cells, while the model is looked up by getSelectedRowIndex;
        // with one row selected both give the same row.
        int rowIndex = getSelectedRowIndex(queryTableComp);
        String subscriptionFilterName = _model.getSubscriptionFilterName(pubSubIndex,rowIndex);
        queryTableComp.setResultCellValueAt (PubSubConstant.NLS_STR_MODIFY_FILTER, rows[0], 5 );
        queryTableComp.setResultCellValueAt(subscriptionFilterName,rows[0], 4);
    }
}

/**
 * Writes a localised action marker into column 3 of every selected publication row; Undo copies
 * column 3 back from localPub at the same row index.
 */
public void setCurPubRows(String actionType)
{
    int[]  rows = pubComp.getSelectedResultRows ();

    if ( actionType.equals (  "Remove" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            pubComp.setResultCellValueAt (PubSubConstant.NLS_STR_REMOVE, rows[i], 3 );
        }
    }
    else if(actionType.equals("UnsubscribeInstanceType"))
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            pubComp.setResultCellValueAt (PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE, rows[i], 3 );
        }
    }
    else if(actionType.equals("UnsubscribeInstance"))
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            pubComp.setResultCellValueAt (PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE, rows[i], 3 );
        }
    }
    else if(actionType.equals("UnsubscribeType"))
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            pubComp.setResultCellValueAt (PubSubConstant.NLS_STR_UNSUBSCRIBE_TYPE, rows[i], 3 );
        }
    }
    else if(actionType.equals("UnsubscribeProfile"))
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            pubComp.setResultCellValueAt (PubSubConstant.NLS_STR_UNSUBSCRIBE_PROFILE, rows[i], 3 );
        }
    }
    else if ( actionType.equals (  "Undo" ) )
    {
        for (int  i = 0; i < rows.length; i++ )
        {
            String oldStuff = (String) ((Vector) localPub.elementAt( rows[i] )).elementAt( 3 );
            pubComp.setResultCellValueAt ( oldStuff, rows[i], 3 );
        }
    }
}

/**
 * Listener registration is synchronized on the view, the same lock fireAction takes while copying
 * the list.
 */
public synchronized void addActionListener(ActionListener ActListener)
{
    Listeners.addElement(ActListener);
}

public synchronized void removeActionListener(ActionListener ActListener)
{
    Listeners.removeElement(ActListener);
}

/**
 * Copies the listener list under the lock so listeners can add or remove themselves during
 * dispatch without affecting this round; each listener gets an event with id 0 and the given
 * string as action command, on the caller's thread.
 */
public void fireAction(String data)
{
    Vector target;
    synchronized (this)
    {
        target = (Vector) Listeners.clone();
    }
    ActionEvent Action = new ActionEvent(this,0,  data);
    for (int i = 0; i < target.size(); i++)
    {
        ActionListener act = (ActionListener)target.elementAt(i);
        act.actionPerformed(Action);
    }
}

//==========================================
//  implement TableModelListener interface
//==========================================
public void tableChanged(TableModelEvent e)
{
    // Only UPDATE events from the subscriber result model are handled; a single-cell edit in
    // column 1, for example row 2 giving firstRow = lastRow = 2 and col = 1, sets the change flag
    // and sends the whole data vector to the model under the selected profile.
    if( ( e.getSource() == subscriberComp.getResultTable().getModel() ) && (e.getType() == TableModelEvent.UPDATE)) {
        int col = e.getColumn();
        int firstRow = e.getFirstRow();
        int lastRow = e.getLastRow();
        pubSubTrace.println("VPMPubSubView::tableChanged from row "+firstRow+" to row "+lastRow+", and column "+col);
        if(col == 1 && firstRow == lastRow) {
            String newActiveState = (String) subscriberComp.getResultTable().getModel().getValueAt(firstRow,col);
            pubSubTrace.println("VPMPubSubView::tableChanged new isActive: "+newActiveState);

            profileSubscriberStateChanged = true;
            _model.setSubscribersForDisplay(_selectedProfileName, ((DefaultTableModel)subscriberComp.getResultTable().getModel()).getDataVector() );
        }
        else
        {
        	// Whole-table updates report column ALL_COLUMNS (-1) and fall here, as do multi-row or
        	// other-column updates.
        	pubSubTrace.println("VPMPubSubView::tableChanged: Something is wrong!");
        }
    }
}

//==================================================
//  INNER CLASS
//==================================================

  private static class TableMouseAdapter extends MouseAdapter
  {

    //------------------------------------------------------
    // CLASS ATTRIBUTES
    //------------------------------------------------------
    /**
    * The table concerned by this adapter
    * A mouse listener is added to this table (mouseReleased)
    */
    private JTable adaptedTable;

    /**
    * The popup-menu managed by this adapter.
    */
    private CATJPopupMenu popupMenu;

    /**
    * Title of the popup menu to build
    */
    private String popupTitle ;

    /**
    * List of registered listeners
    */
    private java.util.Vector CtxtMenuListeners;

    /**
    * Whether the popup menu must be rebuilt each time before being shown
    */
    private boolean askPopupEachTime;

    /**
    * The view owning this adapter
    */
    private final VPMPubSubView outer;

    //------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------
    /**
    * Constructs a <code>TableMouseAdapter</code> object
    * Gets the table and the title of the popup menu
    *
    * @param  view is the owning view
    * @param  fTable is adaptedTable
    * @param  fPopupTitle is popupTitle
    */
    public TableMouseAdapter(VPMPubSubView view,JTable  fTable, String fPopupTitle)
    {

       // outer is set first because the handlers reach the view's tables and model through it; the
       // popup starts empty and is filled on the first right click.
       outer = view;
       popupMenu = new CATJPopupMenu();
       askPopupEachTime=false;
       popupTitle = fPopupTitle;
       // Registers this adapter as a mouse listener on the table.
       setJTable( fTable );


    }

    /**
    * Defines when the menu must be rebuilt
    *
    * @param  mustAsk  indicates whether menu must be reseted
    */
    public void setPopupManagement( boolean  mustAsk )
    {
       // When true, mouseReleased rebuilds the menu on every popup instead of only when it is
       // empty.
       askPopupEachTime=mustAsk;
    }

    /**
    * Sets/unsets the table associated to this adapter.
    * Sets/unsets the listeners.
    *
    * @param  fTable is adaptedTable
    */
    private void setJTable( JTable fTable )
    {
       // Passing null detaches from the table set earlier, so it needs a prior non-null call;
       // after that, the popup is gone.
       if ( fTable!=null )
       {
         fTable.addMouseListener( this );
       }
       else
       {
           adaptedTable.removeMouseListener(this);
           adaptedTable.remove( popupMenu );
           popupMenu.setInvoker( null );
           popupMenu = null;
       }
       adaptedTable = fTable;
    }

    /**
     * With exactly one selected row, the result is 12 when the model supports a subobject filter
     * for that row's object type and 10 otherwise; with zero or several rows selected, it is -1.
     */
    private int getActionTypeForSubscription(QueryTableComponent queryComp,int pubSubType)
    {
        int subscriptionType = -1;

        boolean selectCanSubscribe = (queryComp.getSelectedResultCount() == 1 ? true : false);
        boolean canRegisterFilter = selectCanSubscribe;

        if(selectCanSubscribe)
        {
            int rowIndex = outer.getSelectedRowIndex(queryComp);
            canRegisterFilter = VPMPubSubModel.supportSubobjectFilter(outer._model.getObjectType(pubSubType,rowIndex));
        }

        // Action types passed to PubSubEvent
        if(selectCanSubscribe && canRegisterFilter)
            subscriptionType = 12;
        else if(selectCanSubscribe)
            subscriptionType = 10;
        else if(canRegisterFilter)
            subscriptionType = 11;

        return subscriptionType;
    }

    /**
     * Gives one action type for all selected publication rows: a row with subscriber type 0 takes
     * the model's subscription type, one on the user's own profile gives 2, and any other row
     * keeps the previous value; for example types 1 and 1 give 1, types 1 and 2 give -1, and no
     * selection gives -1.
     */
    private int getActionTypeForNotification()
    {
        int   stuff = -1;
        int previousStuff = 0;
        int rows[] = outer.pubComp.getSelectedResultRows ();
        // The loop indexes rows by the selected count, so the count must match the length of the
        // array.
        int rc = outer.pubComp.getSelectedResultCount();
        int index;

        for ( int  i = 0; i < rc; i++ )
        {
            index = rows[i];
            outer.pubSubTrace.println(" row index selected: " + index);

            int pubSubType   = 0;
            int subscriberType = -1 ;
            subscriberType  = outer._model.getSubscriberType(pubSubType,index);
            outer.pubSubTrace.println(" subscriberType: "+ subscriberType);

            if (subscriberType == 0)
            {
                stuff = outer._model.getSubscriptionType(pubSubType,index);
            }
            else if( outer._model.isUsersOwnProfile(pubSubType,index) )
            {
                stuff = 2;
            }

            if( (i!=0) && (previousStuff != stuff)) {
                 stuff = -1;
                 break; //exit loop
            }
            previousStuff = stuff;
        }

        return stuff;
    }

    //------------------------------------------------------
    // OPERATION
    //------------------------------------------------------
    /**
    * Displays the associated popup menu where the mouse has been clicked
    * if the mouse click is a 'popupTrigger' or a right button click
    *
    * @param  e is mouse event
    */
    public void mouseReleased(MouseEvent  e)
    {
       // Reacts only on an enabled table, to a platform popup trigger or to a right click with
       // exactly BUTTON3_MASK set, so a right click with modifier keys held counts only if it is a
       // popup trigger.
       if (   (adaptedTable.isEnabled())
           && ( e.isPopupTrigger() || e.getModifiers()==MouseEvent.BUTTON3_MASK) )
       {
          int actionType = -1;
          outer.pubSubTrace.println("==== VPMPubSubView::TableMouseAdapter::mouseReleased() begin ====");
          // ask properties and refill popupMenu if needed
          if ( (((JPopupMenu)popupMenu).getSubElements().length==0)
               || askPopupEachTime )
          {
             outer.pubSubTrace.println(" popupMenu title: " + popupTitle);
             popupMenu.removeAll();
             // The state event goes to the catlet first and the menu request second, both on this
             // thread, so the catlet has the action type before it fills the menu.
             if ( popupTitle != null )
             {
                 if(popupTitle.equals(PubContextMenuTitle)) {
                        actionType = getActionTypeForNotification();
                 }
                 else if(popupTitle.equals(InstanceSubContextMenuTitle)) {
                        actionType = getActionTypeForSubscription(outer.instanceSubComp,1);
                 }
                 else if(popupTitle.equals(ObjTypeSubContextMenuTitle)) {
                        actionType = getActionTypeForSubscription(outer.objectSubComp,2);
                 }

                 PubSubEvent pubSubStateEvent = new PubSubEvent(this,actionType);
                 outer._catlet.firePubSubStateChanged(pubSubStateEvent);
                 fireContextualEvent( new  ContextualMenuEvent(this,popupMenu,popupTitle) );
             }
             else
             {
                 fireContextualEvent( new  ContextualMenuEvent(this,popupMenu) );
             }
             // The popup is attached to the table before it is shown at the mouse position, kept
             // inside the screen.
             adaptedTable.add( popupMenu );
          }  // ask properties and refill popupMenu if needed

          VpmUtilities.showPopupMenuInScreen( popupMenu,adaptedTable,e );

          ((JPopupMenu)popupMenu).setBorderPainted( true );
          outer.pubSubTrace.println("==== VPMPubSubView::TableMouseAdapter::mouseReleased() end ====");
       } // if ( popup trigger )
    }

    //------------------------------------------------------
    // ContextualMenuListener Interface
    //------------------------------------------------------
    /**
    * Adds a listener
    *
    */
    public synchronized void addContextualMenuListener( ContextualMenuListener listener )
    {
      // The listener list is created lazily on the first registration.
      if (CtxtMenuListeners==null)
         CtxtMenuListeners = new java.util.Vector();
      CtxtMenuListeners.addElement( listener );
    }

    /**
    * Removes a listener
    *
    */
    public synchronized void removeContextualMenuListener( ContextualMenuListener listener )
    {
      if (CtxtMenuListeners!=null)
         CtxtMenuListeners.removeElement( listener );
    }

    /**
    * Fires an event
    */
    public void fireContextualEvent( ContextualMenuEvent ev )
    {
       // Same snapshot-under-lock pattern as fireAction: listeners may unregister while being
       // notified.
       if (CtxtMenuListeners != null)
       {
          java.util.Vector target;
          synchronized (this)
          {
            target = (java.util.Vector) CtxtMenuListeners.clone();
          }
          for (int i = 0; i < target.size(); i++)
          {
            ((ContextualMenuListener)target.elementAt(i)).contextualMenuCreationAsked( ev );
          }
       }
    }

  } // TableMouseAdapter



    /**
     * Creates the title label that getSubscriberInfo and the SelectedProfileName event later set,
     * so it must run before either, as the constructor ensures.
     */
    private JPanel getSubscriberInfoTopPanel() {
        JPanel subscriberInfoTopPanel = new JPanel();
        subscriberInfoTopPanel.setLayout( new BorderLayout() );
        _subscriberTitle = new CATJTitle(SubscriberInfo);
        subscriberInfoTopPanel.add(BorderLayout.NORTH, _subscriberTitle);
        return subscriberInfoTopPanel;
    }

    //Delete all selected profiles
    public void deleteProfile() {
        // Deletes each selected profile that the model agrees to delete, then shows the
        // subscribers of the first remaining profile, or of the empty name if none remain.
        JTable profileTable = ((JTable)profileComp.getResultTable());
        if(profileTable == null) return;

        int[] selectedProfileIndexes = profileTable.getSelectedRows();
        if(selectedProfileIndexes == null || selectedProfileIndexes.length == 0) return;

        DefaultTableModel tableModel = (DefaultTableModel)profileTable.getModel();
        if(tableModel == null) return;

        String profileName = "";
        // JTable returns selected rows in ascending order, and walking them from last to first
        // keeps the indices still to visit valid; for {1, 3}, row 3 is removed before row 1.
        for (int i=selectedProfileIndexes.length-1; i>=0; i--) {

           profileName = (String)tableModel.getValueAt(selectedProfileIndexes[i],0);
           // Rows with a blank name are skipped, and a row leaves the table only when the model's
           // delete returns true.
           if(profileName == null || profileName.trim().length() == 0) continue;
           pubSubTrace.println("VPMPubSubView::deleteProfile "+profileName);
           if(VPMPubSubModel.deleteProfile(profileName))
               tableModel.removeRow(selectedProfileIndexes[i]);
        }

        // The subscriber panel switches to the first remaining profile; with an empty table the
        // empty name is used.
        String selectedProfile = "";
        if(tableModel.getRowCount() > 0)
            selectedProfile = (String)tableModel.getValueAt(0,0);

        getSubscriberInfo(selectedProfile);
    }

    /**
     * Profile last shown on the subscriber side, set by a profile action, deleteProfile or the
     * model's SelectedProfileName event.
     */
    public String getSelectedProfileName()
    {
        return _selectedProfileName;
    }


}
