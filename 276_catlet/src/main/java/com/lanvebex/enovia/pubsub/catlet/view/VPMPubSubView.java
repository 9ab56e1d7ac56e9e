/*
 * A Swing panel shows publications, instance subscriptions, object-type subscriptions and profiles
 * with their subscribers in four tabs. Each list is a QueryTableComponent that pairs a result
 * table with a one-row filter table. The model pushes column titles, row data and event lists in
 * through propertyChange, and the view keeps its own copy of the subscription and publication rows
 * so that Undo can restore cells. User commands only write pending-action text into result cells.
 * commitChanges then snapshots the table data and fires named ActionEvents to registered
 * listeners, which read the snapshots through the getters. Right-clicks go through a nested mouse
 * adapter that computes an action type, reports it to the catlet and asks the catlet to fill the
 * popup menu.
 */
package com.lanvebex.enovia.pubsub.catlet.view;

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
import java.awt.Container;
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
import javax.swing.JPanel;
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
 * The panel is both the view of the pub/sub catlet and the listener for its own tabs, buttons,
 * dialogs and the subscriber table model. Tab indexes are fixed by the constructor: 0 is
 * publications, 1 is instance subscriptions, 2 is object-type subscriptions and 3 is the
 * profile/subscriber split pane.
 */
public class VPMPubSubView
extends JPanel
implements ViewInterface, ActionListener, ChangeListener, TableModelListener
{
    /**
     * Event name that showPubSubFilterDialog passes to setCurSubRows. setCurSubRows compares
     * against it to pick the branch that marks a row's filter as modified.
     */
    private final static String STR_MODIFY_FILTER = "ModifyFilter";
    /**
     * ActionListeners registered through addActionListener. fireAction clones this vector under
     * the view's lock before notifying, so a listener may register or unregister during dispatch
     * without disturbing the loop.
     */
    private Vector Listeners = new Vector(0);
    // used to memorize actions to commit
    // for the corresponding model

    private Vector subToDo        = new Vector();
    /**
     * Until the first commitChanges these three are empty vectors. After it, each one is the data
     * vector of the matching result table, returned by DefaultTableModel.getDataVector, so it
     * shares storage with the table rather than being a copy.
     */
    private Vector objSubToDo        = new Vector();
    private Vector pubToDo      = new Vector();

    /**
     * Snapshot of the publication rows as last delivered by the model. Undo in setCurPubRows reads
     * column 3 from it using the table's row index, so its order must match the table's row order.
     */
    private Vector localPub;
    /**
     * Snapshot of the instance-subscription rows. setCurSubRows reads columns 3, 5, 6 and 7 from
     * it by table row index to undo pending actions.
     */
    private Vector localSubs;
    /**
     * Event names from the "Raisable Events" property. setFilterEditors offers them as combo
     * choices in the event column (index 1) of three filter tables.
     */
    private Vector raisableEvents;
    /**
     * Snapshot of the object-type subscription rows, used by setCurSubRows in the same way as
     * localSubs.
     */
    private Vector localObjSubs;
    private Vector localSubscriber;
    private Vector localProfile;
    /**
     * stateChanged relies on the tab order set in the constructor: index 0 shows the latest-events
     * checkbox and index 3 hides the subscriber controls.
     */
    private JTabbedPane tabPane; 
    private QueryTableComponent pubComp;
    private QueryTableComponent instanceSubComp;
    private QueryTableComponent objectSubComp;
    private QueryTableComponent profileComp;
    private QueryTableComponent subscriberComp;

    /**
     * Shared trace channel. The nested adapter also writes to it through its owner reference.
     */
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    /**
     * Taken from the catlet in the constructor. The cast requires the catlet's model to be a
     * VPMPubSubModel.
     */
    private VPMPubSubModel _model;
    private VPMPubSubCATlet _catlet;

    /**
     * One adapter per result table. Each adapter keeps the catlet as its contextual-menu listener
     * until cleanup removes it.
     */
    private TableMouseAdapter pubMouseAdapter = null;
    private TableMouseAdapter subMouseAdapter = null;
    private TableMouseAdapter objSubMouseAdapter = null;
    private TableMouseAdapter profileMouseAdapter = null;
    private TableMouseAdapter subscriberMouseAdapter = null;
    /**
     * One adapter per filter table, so right-clicks on the filter rows also raise popup requests,
     * under their own titles.
     */
    private TableMouseAdapter pubTableFilterAdapter = null;
    private TableMouseAdapter subTableFilterAdapter = null;
    private TableMouseAdapter objSubTableFilterAdapter = null;
    private TableMouseAdapter profileTableFilterAdapter = null;
    private TableMouseAdapter subscriberTableFilterAdapter = null;

    /**
     * Titles are handed to the adapters. mouseReleased compares an adapter's title with the first
     * three to choose how the action type is computed. The remaining titles only label the
     * contextual menu event.
     */
    private static final String PubContextMenuTitle = "PubPopup";
    private static final String InstanceSubContextMenuTitle = "InstanceSubPopup";
    private static final String ObjTypeSubContextMenuTitle = "ObjTypeSubPopup";
    private static final String ProfileContextMenuTitle = "ProfilePopup";
    private static final String PubTableFilterContextMenuTitle = "PubFiltePopUp";
    private static final String InstanceSubTableFilterContextMenuTitle = "InstanceSubFiltePopUp";
    private static final String ObjTypeSubTableFilterContextMenuTitle = "ObjTypeSubFiltePopUp";
    private static final String ProfileTableFilterContextMenuTitle = "ProfileFiltePopUp";
    private static final String SubscriberTableFilterContextMenuTitle = "SubscriberFiltePopUp";

    private JPanel objectPanel;
    private CATJOvalButton btnSubscriber;
    private JTextField curSubscriber;

    /**
     * Non-null only while the subscriber chooser is open. actionPerformed uses it to route the
     * chooser's OK and Cancel buttons, and it is reset to null after either button is pressed.
     */
    private ChooseSubscribersPanel pOPanel = null;

    /**
     * Last dialog created by showPubSubFilterDialog. actionPerformed compares its OK button with
     * each event source to decide when to save filters.
     */
    private OKCancelCommandDialog pubSubFilterDlg = null;

    // for publish/subscription model filter editor in a column of a list 
    PubSubFilterEditor pubSubFilterEditor = null;

    /**
     * Created by getSubscriberInfoTopPanel during construction. It must exist before
     * getSubscriberInfo or a SelectedProfileName event sets its text.
     */
    private CATJTitle _subscriberTitle;
    private JPanel _subscriberInfoComponent;

    /**
     * Its state is read when publications are re-queried, to ask the model for the latest events
     * only. It is visible only on the publication tab.
     */
    private JCheckBox latestEventsOnlyCBox;
    /**
     * Profile whose subscribers are listed. It is set by getSubscriberInfo or by a
     * SelectedProfileName event. tableChanged passes it to the model together with the edited
     * subscriber rows.
     */
    private String _selectedProfileName;
    private final static String SubscriberInfo = EnoviaLanguage.VPMPubSubRB.getString("SubscriberInfo");
    private final static String strSubscriber = EnoviaLanguage.VPMPubSubRB.getString("currrentSubscriber.DialogButton");
    private final static String strSelectSubscriber = EnoviaLanguage.VPMPubSubRB.getString("selectSubscriber.DialogTitle");
    /**
     * Choices for the subscriber filter's active column: true first, then false.
     */
    private Vector activeState;
    /**
     * Set to true when a subscriber's active cell is edited. No shown code sets it back to false,
     * so once set, getExitStatus keeps reporting a change for the life of the view.
     */
    private boolean profileSubscriberStateChanged = false;

    public VPMPubSubView(VPMPubSubCATlet catletInstance)
    {
        // Construction order matters: tables first, then adapters bound to their tables, then the
        // layout that places the tables in tabs, then the bottom panel.
        pubSubTrace.println("VPMPubSubView()");
        _catlet = catletInstance;
        _model = (VPMPubSubModel)catletInstance.getModel();

        pubComp = new QueryTableComponent();
        instanceSubComp = new QueryTableComponent();
        objectSubComp = new QueryTableComponent();
        profileComp = new QueryTableComponent();
        subscriberComp = new QueryTableComponent();
        // The subscriber table allows only one selected row. The view listens to its model so that
        // edits to the active column reach tableChanged.
        subscriberComp.getResultTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subscriberComp.getResultTable().getModel().addTableModelListener(this);
        
        activeState = new Vector(2);
        activeState.addElement(PubSubConstant.NLS_STR_TRUE);
        activeState.addElement(PubSubConstant.NLS_STR_FALSE);

        // With popup management on, the adapter rebuilds its menu on every right-click, so the
        // catlet can fill it according to the current selection instead of reusing the first menu
        // built.
        pubTableFilterAdapter = new TableMouseAdapter(this, pubComp.getFilterTable(), PubTableFilterContextMenuTitle);
        pubTableFilterAdapter.setPopupManagement(true);
        pubTableFilterAdapter.addContextualMenuListener(_catlet);

        subTableFilterAdapter = new TableMouseAdapter(this, instanceSubComp.getFilterTable(), InstanceSubTableFilterContextMenuTitle);
        subTableFilterAdapter.setPopupManagement(true);
        subTableFilterAdapter.addContextualMenuListener(_catlet);

        objSubTableFilterAdapter = new TableMouseAdapter(this, objectSubComp.getFilterTable(), ObjTypeSubTableFilterContextMenuTitle);
        objSubTableFilterAdapter.setPopupManagement(true);
        objSubTableFilterAdapter.addContextualMenuListener(_catlet);

        profileTableFilterAdapter = new TableMouseAdapter(this, profileComp.getFilterTable(), ProfileTableFilterContextMenuTitle);
        profileTableFilterAdapter.setPopupManagement(true);
        profileTableFilterAdapter.addContextualMenuListener(_catlet);

        subscriberTableFilterAdapter = new TableMouseAdapter(this, subscriberComp.getFilterTable(), SubscriberTableFilterContextMenuTitle);
        subscriberTableFilterAdapter.setPopupManagement(true);
        subscriberTableFilterAdapter.addContextualMenuListener(_catlet);
        

        pubMouseAdapter = new TableMouseAdapter(this, pubComp.getResultTable(), PubContextMenuTitle);
        pubMouseAdapter.setPopupManagement(true);
        pubMouseAdapter.addContextualMenuListener(_catlet);

        subMouseAdapter = new TableMouseAdapter(this, instanceSubComp.getResultTable(), InstanceSubContextMenuTitle);
        subMouseAdapter.setPopupManagement(true);
        subMouseAdapter.addContextualMenuListener(_catlet);

        objSubMouseAdapter = new TableMouseAdapter(this, objectSubComp.getResultTable(), ObjTypeSubContextMenuTitle);
        objSubMouseAdapter.setPopupManagement(true);
        objSubMouseAdapter.addContextualMenuListener(_catlet);

        profileMouseAdapter = new TableMouseAdapter(this, profileComp.getResultTable(), ProfileContextMenuTitle);
        profileMouseAdapter.setPopupManagement(true);
        profileMouseAdapter.addContextualMenuListener(_catlet);

        // The subscriber adapter gets an empty title rather than null. mouseReleased therefore
        // takes the titled branch, matches none of the three known titles, and reports action type
        // -1 before firing a contextual event titled "".
        subscriberMouseAdapter = new TableMouseAdapter(this, subscriberComp.getResultTable(), "");
        subscriberMouseAdapter.setPopupManagement(true);
        subscriberMouseAdapter.addContextualMenuListener(_catlet);

        // A null background makes each table component take its parent's background.
        pubComp.setBackground(null);
        instanceSubComp.setBackground(null);

        objectSubComp.setBackground(null);
        profileComp.setBackground(null);
        subscriberComp.setBackground(null);
        // actionPerformed treats any action event from the profile table as a profile selection
        // and reads the profile name from its action command.
        profileComp.addActionListener(this);

        // The right side of the profile tab: the title panel on top and the subscriber table
        // filling the rest.
        _subscriberInfoComponent = new JPanel();
        _subscriberInfoComponent.setLayout(new BorderLayout());
        JPanel subscriberInfoTopPanel = getSubscriberInfoTopPanel();

        _subscriberInfoComponent.add (BorderLayout.NORTH, subscriberInfoTopPanel);
        _subscriberInfoComponent.add (BorderLayout.CENTER, subscriberComp);

        // Profiles on the left and subscribers on the right. The split pane is validated before
        // the divider is placed 200 pixels from the left.
        JSplitPane jSplitMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        jSplitMain.setDividerSize(8);
        jSplitMain.setContinuousLayout(false);
        jSplitMain.setLeftComponent(profileComp);
        jSplitMain.setRightComponent(_subscriberInfoComponent);
        jSplitMain.validate();
        jSplitMain.setDividerLocation (200);
        this.add(BorderLayout.CENTER, jSplitMain);
        tabPane = new JTabbedPane();
        tabPane.setName("PubSubTab");
        String pubTitle = EnoviaLanguage.VPMPubSubRB.getString("pub.TabTitle");
        String instanceSubTitle = EnoviaLanguage.VPMPubSubRB.getString("instanceSub.TabTitle");
        String objectSubTitle = EnoviaLanguage.VPMPubSubRB.getString("objectSub.TabTitle");
        String profileTitle = EnoviaLanguage.VPMPubSubRB.getString("profile.TabTitle");
        // The order in which tabs are added fixes the indexes that stateChanged tests.
        tabPane.addTab(pubTitle, pubComp);
        tabPane.addTab(instanceSubTitle,instanceSubComp);
        tabPane.addTab(objectSubTitle, objectSubComp);
        tabPane.addTab(profileTitle, jSplitMain);
        tabPane.addChangeListener(this);

        // Tabs fill the center and the bottom panel sits south. createBottomPanel has to run first
        // because it creates objectPanel.
        setLayout(new BorderLayout());
        this.add("Center",tabPane);

        createBottomPanel();
        this.add("South",objectPanel);
    }

    
    public JTabbedPane getJTabbedPane()
    { return tabPane; }
    

    /**
     * Builds the strip under the tabs: a button that opens the subscriber chooser, a read-only
     * field with the current subscriber, and the latest-events checkbox.
     */
    private void createBottomPanel()
    {
        objectPanel = new JPanel();
        objectPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        btnSubscriber = new CATJOvalButton(strSubscriber);
        btnSubscriber.setName("SubscribersButton");
        btnSubscriber.addActionListener(this);
        objectPanel.add(btnSubscriber);

        // The field is 20 columns wide and starts with the model's user id. actionPerformed
        // replaces its text after a user is chosen in the chooser.
        curSubscriber = new JTextField(_model.getUserId(),20);
        curSubscriber.setEditable(false);
        objectPanel.add(curSubscriber);

        String latestEventsOnlyText = EnoviaLanguage.VPMPubSubRB.getString("latestEventsOnlyText");
        // Checked by default, so the first re-query of publications asks for the latest events
        // only.
        latestEventsOnlyCBox = new JCheckBox( latestEventsOnlyText, true);
        latestEventsOnlyCBox.setName("LatestEventsOnlyCBox");
        latestEventsOnlyCBox.setVisible(true);
        objectPanel.add(latestEventsOnlyCBox);
    }



    public void stateChanged(ChangeEvent event)
    {
        // On every tab switch, the "filter applied" and "refresh done" status bar messages are
        // hidden, so neither stays on screen once another tab is shown.
        if( event.getSource() == tabPane )
        {
            pubSubTrace.println("VPMPubSubView.stateChanged - ev5.getSource() == tabPane");
            String message = null; 
            
            message = EnoviaLanguage.VPMPubSubRB.getString("applyFilterOK.InfoMessage");
            _catlet.hideStatusBarMessage(message);

            message = EnoviaLanguage.VPMPubSubRB.getString("refreshOK.InfoMessage");
            _catlet.hideStatusBarMessage(message);
            
            // The checkbox only affects publication queries, so it is shown on tab 0 alone.
            if (tabPane.getSelectedIndex() == 0)
            {
                latestEventsOnlyCBox.setVisible(true);
            }
            else
            {
                latestEventsOnlyCBox.setVisible(false);
            }
            if( tabPane.getSelectedIndex() == 3 )
            {
                // no subscribers button for profile tab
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
     * Undoes the registrations made in the constructor: contextual-menu listeners on all ten
     * adapters, the table model listener, the profile action listener and the tab change listener.
     * Then it cleans up each table component and empties the tab pane.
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
     * Validates the tables of every component and switches off each component's split pane.
     */
    public void validateComponents(){

        pubComp.validateTables();
        pubComp.setSplitPaneEnabled(false);

        instanceSubComp.validateTables();
        instanceSubComp.setSplitPaneEnabled(false);

        objectSubComp.validateTables();
        objectSubComp.setSplitPaneEnabled(false);

        profileComp.validateTables();
        profileComp.setSplitPaneEnabled(false);

        subscriberComp.validateTables();
        subscriberComp.setSplitPaneEnabled(false);
    }

    //Get the rows selected in the pubComp.
    public int[] getPubSelectedRows(){
        return pubComp.getSelectedResultRows();
    }

    /**
     * Chooses the row to act on. With exactly one selected row it returns that row. With no
     * selection or several selected rows it falls back to the y of the component's last click
     * index. For example, selection {4} gives 4, while selection {2, 5} gives the clicked row.
     */
    private int getSelectedRowIndex(QueryTableComponent subComp)
    {
        pubSubTrace.println("=======VPMPubSubView, mouse clicked getResultClickIndex().x: " + subComp.getResultClickIndex().x);
        pubSubTrace.println("=======VPMPubSubView, mouse clicked getResultClickIndex().y: " + subComp.getResultClickIndex().y);

        int[] rows = subComp.getSelectedResultRows();
        int RowIndex;
        if (rows != null && rows.length == 1)
        {
            RowIndex = rows[0];
        }
        else
        {
            RowIndex = subComp.getResultClickIndex().y;
        }

        return RowIndex; 
    }


    /**
     * Each event is tested against every known source in turn rather than in an else-if chain: the
     * filter dialog's OK button, the subscriber button, the chooser's OK and Cancel buttons, and
     * the profile table.
     */
    public void actionPerformed(ActionEvent event)
    {
        // The filter dialog may not have been created yet, so it is null-checked before its OK
        // button is compared.
        if( pubSubFilterDlg != null && event.getSource().equals(pubSubFilterDlg.OKButton) )
        {
           if (pubSubFilterEditor != null)
              pubSubFilterEditor.saveFilters();
        }
        // A new chooser opens only when the model reports that none is open. The parent walk looks
        // for the enclosing Frame to own the dialog, so this view must sit inside a Frame for the
        // loop to end.
        if( event.getSource().equals(btnSubscriber) && !VPMPubSubModel.panelIsOpen() )
        {
            // subscribed button pressed, get list of subscribers
            Container container = getGUI().getParent();
            while (!(container instanceof Frame))
            {
                container = container.getParent();
            }

            // Lists the model's users with single selection. This view listens to the chooser's OK
            // and Cancel buttons, and those later clicks return here as separate events.
            pOPanel = new ChooseSubscribersPanel(strSelectSubscriber, (Frame)container, VPMPubSubModel.getUsers(), ListSelectionModel.SINGLE_SELECTION);
            pOPanel.oKButton.addActionListener(this); 
            pOPanel.cancelButton.addActionListener(this);
            VpmUtilities.displayDialog(pOPanel);
        }

        if( pOPanel != null )
        {
            if( event.getSource().equals(pOPanel.oKButton) )
            {
                Object[] userName = pOPanel.getSelectedUsers();
                // Only the first selected name is used. A null or empty selection just closes the
                // chooser without changing the subscriber.
                if( userName != null && userName.length != 0 )
                {
                    //only 1 name in that list for now
                    String name = userName[0].toString();
                    pubSubTrace.println("user id = " + userName);

                    // set the string in the text window
                    curSubscriber.setText(name);
                    // set the name in the model
                    _model.setUserId(name);
                    // Clears the filters and fires "Refresh", so listeners reload the lists for
                    // the newly chosen user.
                    refreshData();
                }
                pOPanel.dispose();
                pOPanel = null;
            }
            else if( event.getSource().equals(pOPanel.cancelButton) )
            {
                pOPanel.dispose();
                pOPanel = null;
            }
        }

        // Profile selection: the action command carries the profile name, which drives the
        // subscriber list on the right.
        if( event.getSource().equals(profileComp) )
        {
           System.out.println("Action Event obtained:"+event.getActionCommand());
           getSubscriberInfo(event.getActionCommand());
        }
    }

    /**
     * Makes profileName the selected profile and replaces every subscriber row with the model's
     * rows for it. Each element of the returned vector is added as one row vector. The same vector
     * is also handed back to the model through setSubscriberVector before the rows are shown, then
     * the title is updated to show the profile name.
     */
    private void getSubscriberInfo(String profileName)
    {
        pubSubTrace.println("VPMPubSubView::getSubscriberInfo(" + profileName + ")");

        _selectedProfileName = profileName;
        subscriberComp.removeAllResults();
        Vector vc = _model.getSubscribers(profileName);
        _model.setSubscriberVector(vc); //Save a copy for update and committing
        for (int i = 0; i < vc.size(); ++ i)
        {
            subscriberComp.addResultRow((Vector)vc.elementAt(i));
        }

        _subscriberTitle.setText(SubscriberInfo + ": " + profileName);
        _subscriberInfoComponent.revalidate();
        _subscriberInfoComponent.repaint();
        
        subscriberComp.revalidate();
    }

    /**
     * Accessors for the five table components. Callers use them, for example, to pass a component
     * to clearTableFilterCell or clearTableFilterRow.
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
     * Clears only the filter cell the component treats as current.
     */
    public void clearTableFilterCell(QueryTableComponent subComp)
    {
        subComp.clearCurFilterCell();
    }

    /**
     * Each component has a single filter row at index 0, and this clears the whole row.
     */
    public void clearTableFilterRow(QueryTableComponent subComp)
    {
        subComp.clearFilterRowAt(0);
    }

    /**
     * PubSubIndex 1 selects the instance subscriptions and 2 the object-type subscriptions. Any
     * other value leaves subComp null and nothing happens.
     */
    public void showPubSubFilterDialog(int PubSubIndex, boolean newFilter)
    {
        int RowIndex;

        QueryTableComponent subComp = null;
        if (PubSubIndex == 1) 
        {
             subComp = instanceSubComp;
        }
            
        else if (PubSubIndex == 2) 
        {
             subComp = objectSubComp;
        }
            

        //Edit the filter cell
        if (subComp != null)
        {
            // The filter model is built for the row chosen by getSelectedRowIndex, so with several
            // rows selected it edits the clicked row.
            RowIndex = getSelectedRowIndex(subComp);

            PubSubFilterModel newPubSubFilterModel =
                                        new PubSubFilterModel(PubSubIndex, RowIndex,
                                                                     _model, newFilter);

            pubSubFilterEditor = new PubSubFilterEditor(newPubSubFilterModel);

            pubSubFilterDlg =
                    new OKCancelCommandDialog(CommonSupport.getMainFrame(), "");
            // The view is passed as listener for the dialog, and the dialog's OK button reaches
            // actionPerformed, which calls saveFilters on this editor.
            pubSubFilterEditor.show( pubSubFilterDlg, this, this);

            // Checked once show returns. If the model reports the row's filter as dirty, the row
            // is marked as ModifyFilter and its filter name is refreshed.
            if (_model.isFilterDirty(PubSubIndex, RowIndex))
            {
                setCurSubRows(STR_MODIFY_FILTER, PubSubIndex);
            }
        }

    }



    public Component getGUI(){
        return (Component)this;
    }


    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only events whose source is a Model are handled. The property name then picks what to
        // update.
        if(!(evt.getSource() instanceof Model))
            return;

        pubSubTrace.println("Propertyname = " + evt.getPropertyName());


        // The Titles* events add one column per title and then set the column widths once, after
        // all the columns exist.
        if (evt.getPropertyName().equals("TitlesPub"))
        {
            Vector titles = (Vector)evt.getNewValue();
            setPubComponent(titles);
        }
        else if (evt.getPropertyName().equals("TitlesSub"))
        {
            Vector titles = (Vector)evt.getNewValue();

            for(int i=0;i<titles.size(); i++)
            {
                instanceSubComp.addColumn((String)titles.elementAt(i));
            }
            instanceSubComp.setColumnWidths(-1);

        }
        else if (evt.getPropertyName().equals("TitlesObjSub"))
        {
            pubSubTrace.println("VPMPubSubView::propertyChange on objectSubComp");
            Vector titles = (Vector)evt.getNewValue();

            for(int i=0;i<titles.size(); i++)
            {
                objectSubComp.addColumn((String)titles.elementAt(i));
            }
            objectSubComp.setColumnWidths(-1);

        }
        else if (evt.getPropertyName().equals("TitlesProfile"))
        {
            Vector titles = (Vector)evt.getNewValue();

            // The profile titles need at least three entries: index 0 heads the profile table, and
            // indexes 1 and 2 head the subscriber table's two columns. With fewer entries the
            // event is traced and ignored.
            if (titles.size() < 3)
            {
                pubSubTrace.println("VPMPubSubView::propertyChange on profileComp: error from model");
                return;
            }

            profileComp.addColumn((String)titles.elementAt(0));
            profileComp.setColumnWidths(-1);
            subscriberComp.addColumn((String)titles.elementAt(1));
            subscriberComp.addColumn((String)titles.elementAt(2));
            subscriberComp.setColumnWidths(-1);
        }
        else if (evt.getPropertyName().equals("AllPubData"))
        {
            // For AllPubData the old value is a Boolean flag. TRUE means the new value already
            // holds filtered rows. Anything else makes the view re-query the model, honouring the
            // latest-events checkbox. A non-Boolean old value would fail the cast.
            if (((Boolean)evt.getOldValue()).equals(Boolean.TRUE))
            {
                pubSubTrace.println("VPMPubSubView.propertyChange: Apply Filter for all Pubs");
                // Cloning the outer vector keeps localPub independent of later changes to the
                // model's vector. Row contents are still compared by index in Undo.
                localPub = (Vector)((Vector)evt.getNewValue()).clone();
            }
            else
            {
                pubSubTrace.println("VPMPubSubView.propertyChange: Re-query for all Pubs");
                localPub = (Vector)_model.getPublishedEvents(latestEventsOnlyCBox.isSelected()).clone();
            }
               
            setQueryTableComponentData(pubComp, localPub);

        }
        else if (evt.getPropertyName().equals("AllSubData"))
        {
            // The subscription snapshots used by Undo are replaced on each data push, so Undo
            // restores the values from the most recent load.
            localSubs = (Vector)((Vector)evt.getNewValue()).clone();
            setQueryTableComponentData(instanceSubComp, localSubs);

        }
        else if (evt.getPropertyName().equals("AllObjSubData"))
        {
            localObjSubs = (Vector)((Vector)evt.getNewValue()).clone();
            setQueryTableComponentData(objectSubComp, localObjSubs);

        }
        else if (evt.getPropertyName().equals("AllProfileData"))
        {
            localProfile = (Vector)((Vector)evt.getNewValue()).clone();
            setQueryTableComponentData(profileComp, localProfile);
            profileComp.setFilterColumnEditor(0, getColumnEditor(null)); //Profile Name is free text
        }
        else if (evt.getPropertyName().equals("AllSubscriberData"))
        {
            localSubscriber = (Vector)((Vector)evt.getNewValue()).clone();
            setQueryTableComponentData(subscriberComp, localSubscriber);

            // The subscriber result column 1 is edited through an editable true/false combo. The
            // filter row takes free text in column 0 and the same true/false choices in column 1.
            Vector booleanList = new Vector();
            booleanList.addElement(PubSubConstant.NLS_STR_TRUE);
            booleanList.addElement(PubSubConstant.NLS_STR_FALSE);
            
            subscriberComp.setResultColumnEditor(1, getColumnEditor(booleanList));
            subscriberComp.setFilterColumnEditor(0, getColumnEditor(null));
            subscriberComp.setFilterColumnEditor(1, getColumnEditor(activeState));

        }
        else if (evt.getPropertyName().equals("EndDatas"))
        {
            // The end-of-data event only revalidates all the tables.
            refreshView();
        }
        else if (evt.getPropertyName().equals("Raisable Events"))
        {
            // setFilterEditors loops over the current columns and then creates the filter rows.
            // Editors are only installed for columns already added by the Titles* events.
            raisableEvents = (Vector)evt.getNewValue();
            setFilterEditors();
        }
        else if (evt.getPropertyName().equals("SelectedProfileName"))
        {
            // The new value is a vector whose first element is the profile name. An empty vector
            // or a non-string first element changes nothing. Unlike getSubscriberInfo, this branch
            // only updates the title and does not reload the subscriber rows.
            Vector newVector = (Vector)evt.getNewValue();
            if ((newVector.size()>0) && newVector.get(0) instanceof String){
               _selectedProfileName = (String)newVector.get(0);
               _subscriberTitle.setText(SubscriberInfo + ": " + _selectedProfileName);
               _subscriberInfoComponent.revalidate();
               _subscriberInfoComponent.repaint();
               subscriberComp.revalidate();
            }


        }
    }

    /**
     * Adds one publication column per title, then sets the widths once.
     */
    private void setPubComponent(Vector title)
    {
        for(int i=0;i<title.size(); i++)
        {
            pubComp.addColumn((String)title.elementAt(i));
        }
        pubComp.setColumnWidths(-1);
    }


    /**
     * In the publication and both subscription filter tables, column 1 (the event) gets a combo of
     * raisable events and every other column gets a text editor. After that, each of the five
     * components builds its filter row.
     */
    private void setFilterEditors()
    {
        for(int i=0; i<instanceSubComp.getNumColumns(); i++)
        {
           if ( i == 1 )
           {
              //Event
              instanceSubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
           }
           else
              instanceSubComp.setFilterColumnEditor(i, getColumnEditor(null));
        }

        for(int i=0; i<objectSubComp.getNumColumns(); i++)
        {
           if ( i == 1 )
           {
             //Event
             objectSubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
           }
           else
              objectSubComp.setFilterColumnEditor(i, getColumnEditor(null));
        }

        for(int i=0; i<pubComp.getNumColumns(); i++)
        {
           if ( i == 1 )
           {
             //Event
             pubComp.setFilterColumnEditor(i, getColumnEditor(raisableEvents));
           }
           else
              pubComp.setFilterColumnEditor(i, getColumnEditor(null));
        }

        instanceSubComp.makeFilterTableRow();
        objectSubComp.makeFilterTableRow();
        pubComp.makeFilterTableRow();
        profileComp.makeFilterTableRow();
        subscriberComp.makeFilterTableRow();
    }

    /**
     * A null argument yields a plain text editor. Otherwise the editor is an editable combo
     * holding the given items, so values outside the list can still be typed. A new editor is
     * built on each call, so no two columns share one.
     */
    private DefaultCellEditor getColumnEditor(Vector comboBoxData)
    {
        if ( comboBoxData == null )
        {
            return new DefaultCellEditor(new JTextField());
        }
        else
        {
            JComboBox comboBox = new JComboBox(comboBoxData);
            comboBox.setEditable(true);

            return new DefaultCellEditor(comboBox);
        }
    }

    /**
     * Cell editor backed by a fresh checkbox.
     */
    private DefaultCellEditor getCheckBoxColumnEditor()
    {
        JCheckBox checkBox = new JCheckBox();
       return new DefaultCellEditor(checkBox);
    }


    /**
     * Replaces all result rows. Each row is copied into a new Vector before it is added, so
     * editing table cells never alters the caller's row vectors that the local snapshots share.
     * Null data leaves the table empty. Every element of subData must itself be a Vector.
     */
    private void setQueryTableComponentData(QueryTableComponent subComp, Vector subData)
    {
        pubSubTrace.println("VPMPubSubView::setQueryTableComponentData");
        subComp.removeAllResults();

        if( subData != null )
        {
            subComp.removeAllResults();

            for( int i = 0 ; i < subData.size() ; i++ )
            {
                Vector aRow = new Vector();
                Vector tmp = (Vector)subData.elementAt(i);

                for( int j = 0 ; j < tmp.size() ; j++ )
                {
                    aRow.addElement(tmp.elementAt(j));
                }
                subComp.addResultRow(aRow);
            }
        }
        // All five components are revalidated, not just the one that changed.
        refreshView();
    }

    public Vector getPubFilters()
    {
        // The filter getters return row 0 of each filter table, which holds the values the user
        // typed as filters.
        return pubComp.getFilterRowAt(0);
    }

    public Vector getSubFilters()
    {
            return instanceSubComp.getFilterRowAt(0);
    }

    public Vector getObjSubFilters(){
        return objectSubComp.getFilterRowAt(0);
    }

    public Vector getProfileFilters(){
        return profileComp.getFilterRowAt(0);
    }

    public Vector getSubscriberFilters(){
        return subscriberComp.getFilterRowAt(0);
    }

    public void refreshView(){
        pubComp.validateTables();
        instanceSubComp.validateTables();
        objectSubComp.validateTables(); 
        profileComp.validateTables();
        subscriberComp.validateTables();
    }


    /**
     * True when any publication or subscription row holds a pending action, or a subscriber's
     * active state was edited. The checks stop at the first that reports a change.
     */
    public boolean getExitStatus(){
        return getPubChangeStatus() ||
        getSubChangeStatus() ||
        getObjSubChangeStatus() ||
        profileSubscriberStateChanged;
    }

    private boolean getPubChangeStatus(){
        // Column 3 holds the pending action for publications. Null, empty or whitespace-only text
        // counts as no change, so a cell of "  " does not count.
        for (int i=0; i < pubComp.getResultCount(); i++) {
            String action = (String)pubComp.getResultValueAt(i, 3); //Action column.
            if (action != null && action.trim().length() > 0){
                return true;
            }
        }
        return false;
    }

    private boolean getSubChangeStatus(){
        // Column 5 holds the pending action for subscriptions, as written by setCurSubRows. A
        // ModifyFilter mark counts as a change too.
        for (int i=0; i < instanceSubComp.getResultCount(); i++) {
            String action = (String)instanceSubComp.getResultValueAt(i, 5);
            if (action != null && action.trim().length() > 0){
                return true;
            }
        }
        return false;
    }

    private boolean getObjSubChangeStatus(){
        for (int i=0; i < objectSubComp.getResultCount(); i++) {
            String action = (String)objectSubComp.getResultValueAt(i, 5);
            if (action != null && action.trim().length() > 0){
                return true;
            }
        }
        return false;
    }

    private void buildSubToDoList(){
        // getDataVector returns the table model's own row vector, so the to-do list reflects the
        // table's rows. The cast requires a DefaultTableModel.
        subToDo = ((DefaultTableModel)instanceSubComp.getResultTable().getModel()).getDataVector();
    }

    private void buildObjSubToDoList(){
        objSubToDo = ((DefaultTableModel)objectSubComp.getResultTable().getModel()).getDataVector();
    }

    private void buildPubToDoList(){
        pubToDo = ((DefaultTableModel)pubComp.getResultTable().getModel()).getDataVector();
    }

    /**
     * Read by listeners while the commit actions are dispatched.
     */
    public Vector getSubToDoList(){
        return subToDo;
    }

    public Vector getObjSubToDoList(){
        return objSubToDo;
    }

    public Vector getPubToDoList(){
        return pubToDo;
    }

    /**
     * The to-do lists are built before any commit action fires, so listeners handling CommitPub,
     * CommitSubInst and CommitSubType see the current table rows. No list is built for profiles
     * here; subscriber edits reach the model through tableChanged. A refresh follows.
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
        refreshData();
    }

    /**
     * The filters are cleared before "Refresh" fires, so any listener that reads the filter rows
     * during the refresh sees them empty.
     */
    public void refreshData(){
        clearPubSubFilters();
        fireAction("Refresh");
        refreshView();
    }

    private void clearPubSubFilters(){
        pubComp.clearFilterRowAt(0);
        instanceSubComp.clearFilterRowAt(0);
        objectSubComp.clearFilterRowAt(0);
        profileComp.clearFilterRowAt(0);
        subscriberComp.clearFilterRowAt(0);
    }



    /**
     * Applies a subscription command to the selected rows of table 1 or 2. The columns used: 3
     * takes YES, NO or empty by command, 4 is the filter name, 5 is the pending action, 6 is the
     * expiration date and 7 is the days. Other indexes are traced and ignored.
     */
    public void setCurSubRows(String event, int PubSubIndex)
    {
        Vector local = null;
        QueryTableComponent subComp = null;

        if (PubSubIndex == 1)
        {
            local = localSubs;
            subComp = instanceSubComp;
        }
        
        else if (PubSubIndex == 2)
        {
            local = localObjSubs;
            subComp = objectSubComp;
        }
        
        else
        {
            pubSubTrace.println("VPMPubSubView::setCurSubRows is not supported for pubSubIndex = " +PubSubIndex);
            return;
        }

        int[] rows = subComp.getSelectedResultRows();

        // With no selected row there is nothing to mark.
        if (rows == null || rows.length < 1)
        {
            pubSubTrace.println("VPMPubSubView::setCurSubRows: nothing to do!");
            return;
        }

        // Resubscribe sets column 3 to NO and clears the expiration and days cells. The mail
        // variant sets YES and leaves those cells as they are. Unsubscribe empties column 3.
        if(event.equals("ReSubscribe"))
        {
            for (int i=0; i < rows.length; i++)
            {
                subComp.setResultCellValueAt(PubSubConstant.NLS_STR_RESUBSCRIBE, rows[i], 5);
                subComp.setResultCellValueAt(PubSubConstant.NLS_STR_NO, rows[i], 3);
                subComp.setResultCellValueAt("", rows[i], 6); // expiration date
                subComp.setResultCellValueAt("", rows[i], 7); // days
            }
        }
        else if(event.equals("ReSubscribeMail"))
        {
            for (int i=0; i < rows.length; i++)
            {
                subComp.setResultCellValueAt(PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL, rows[i], 5);
                subComp.setResultCellValueAt(PubSubConstant.NLS_STR_YES, rows[i], 3);
            }
        }
        else if(event.equals("Unsubscribe"))
        {
            for (int i=0; i < rows.length; i++){
                subComp.setResultCellValueAt(PubSubConstant.NLS_STR_UNSUBSCRIBE, rows[i], 5);
                subComp.setResultCellValueAt("", rows[i], 3);
            }
        }
        else if (event.equals("Undo"))
        {
            // Undo copies columns 5, 3, 6 and 7 back from the snapshot row with the same index,
            // but only for rows marked resubscribe, resubscribe-mail or unsubscribe. For example,
            // undoing row 2 restores the cells from localSubs element 2.
            for (int i=0; i < rows.length; i++)
            {
               String action = (String)subComp.getResultValueAt(rows[i], 5);
                if(action.equals(PubSubConstant.NLS_STR_RESUBSCRIBE) ||
                   action.equals(PubSubConstant.NLS_STR_RESUBSCRIBE_MAIL) ||
                   action.equals(PubSubConstant.NLS_STR_UNSUBSCRIBE))
                {
                    action = (String)
                              ((Vector)local.elementAt(rows[i])).elementAt(5);
                    subComp.setResultCellValueAt(action, rows[i], 5);

                    action = (String)
                              ((Vector)local.elementAt(rows[i])).elementAt(3);
                    subComp.setResultCellValueAt(action, rows[i], 3);

                    action = (String)
                             ((Vector)local.elementAt(rows[i])).elementAt(6);
                    subComp.setResultCellValueAt(action, rows[i], 6);

                    action = (String)((Vector)local.elementAt(rows[i])).elementAt(7);
                    subComp.setResultCellValueAt(action, rows[i], 7);
                }
            }

            // Undo modified filter, if any
            //
            String action = (String)subComp.getResultValueAt(rows[0], 5);
            if (action.equals(PubSubConstant.NLS_STR_MODIFY_FILTER))
            {
                action = (String)((Vector)local.elementAt(rows[0])).elementAt(5);
                subComp.setResultCellValueAt(action, rows[0], 5);

                action = (String)((Vector)local.elementAt(rows[0])).elementAt(3);
                subComp.setResultCellValueAt(action, rows[0], 3);

                int theRow = getSelectedRowIndex(subComp);
                pubSubTrace.println("=======VPMPubSubView, undoModifyFilter(" + theRow+ ")");

                _model.undoModifyFilter(PubSubIndex, theRow);
                String strFilter = _model.getSubscriptionFilterName(PubSubIndex, theRow);
                subComp.setResultCellValueAt(strFilter, rows[0], 4);
            }
        }
        else if (event.equals(STR_MODIFY_FILTER)) //ModifyFilter
        {
            // The model is addressed by the row from getSelectedRowIndex, while the cells are
            // written to the first selected row. With a single selected row these are the same
            // row.
            int theRow = getSelectedRowIndex(subComp);
            String subFilter;

            subFilter = _model.getSubscriptionFilterName(PubSubIndex, theRow);

            subComp.setResultCellValueAt(PubSubConstant.NLS_STR_MODIFY_FILTER, rows[0], 5);
            subComp.setResultCellValueAt(subFilter, rows[0], 4);
        }
    }



    /**
     * Writes the publication action for the command into column 3 of each selected row. Undo
     * copies column 3 back from localPub at the same row index. An unrecognised command changes
     * nothing.
     */
    public void setCurPubRows(String event)
    {
        int[] rows = pubComp.getSelectedResultRows();
        if(event.equals(("Remove")))
        {
            for (int i=0; i < rows.length; i++){
                pubComp.setResultCellValueAt(PubSubConstant.NLS_STR_REMOVE, rows[i], 3);
            }
        }
        else if(event.equals("UnsubscribeInstanceType"))
        {
            for (int i=0; i < rows.length; i++){
                pubComp.setResultCellValueAt(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE, rows[i], 3);
            }
        }
        else if(event.equals("UnsubscribeInstance"))
        {
            for (int i=0; i < rows.length; i++){
                pubComp.setResultCellValueAt(PubSubConstant.NLS_STR_UNSUBSCRIBE_INSTANCE, rows[i], 3);
            }
        }
        else if(event.equals("UnsubscribeType"))
        {
            for (int i=0; i < rows.length; i++){
                pubComp.setResultCellValueAt(PubSubConstant.NLS_STR_UNSUBSCRIBE_TYPE, rows[i], 3);
            }
        }
        else if(event.equals("UnsubscribeProfile"))
        {
            for (int i=0; i < rows.length; i++){
                pubComp.setResultCellValueAt(PubSubConstant.NLS_STR_UNSUBSCRIBE_PROFILE, rows[i], 3);
            }
        }
        else if (event.equals("Undo")){
            for (int i=0; i < rows.length; i++){
                String action = (String)((Vector)localPub.elementAt(rows[i])).elementAt(3);;
                pubComp.setResultCellValueAt(action, rows[i], 3);
            }
        }
    }

    //
    //  Self-made event management
    //

    public synchronized void addActionListener(
    ActionListener l)
    {
          // Duplicates are kept, so a listener added twice is notified twice. removeActionListener
          // drops one occurrence per call.
          Listeners.addElement(l);
    }

    public synchronized void removeActionListener(
    ActionListener l)
    {
          Listeners.removeElement(l);
    }

    public void fireAction(String id)
    {
        Vector list;

        // The copy is taken under the same lock as add and remove, then dispatch runs outside the
        // lock. Listeners are called synchronously in registration order, each with an ActionEvent
        // whose id is 0 and whose command is the given string.
        synchronized(this)
        {
               list =(Vector)Listeners.clone();
        }

        ActionEvent event = new ActionEvent(this,0,id);

        for (int i = 0; i < list.size(); i++)
        {
            ActionListener current = (ActionListener)list.elementAt(i);
            current.actionPerformed(event);
        }
    }

    //
    //  GUI events: TableModelListener
    //

    public void tableChanged(TableModelEvent event)
    {
        // Only updates from the subscriber result model are handled. A single-cell edit in column
        // 1 (active) marks the profile data as changed and passes the whole subscriber data vector
        // to the model under the selected profile. For example, editing row 3 gives firstRow =
        // lastRow = 3 and col = 1. Any other update is traced and ignored.
        if (event.getSource() == subscriberComp.getResultTable().getModel())
        {
            if (event.getType() == TableModelEvent.UPDATE)
            {
                int col = event.getColumn();
                int firstRow = event.getFirstRow();
                int lastRow = event.getLastRow();

                pubSubTrace.println("VPMPubSubView::tableChanged from row " + firstRow
                                                                    +  " to row " + lastRow
                                                                    + ", and column " + col);


                if (col == 1  && firstRow == lastRow)
                {
                   String isActive = (String)subscriberComp.getResultTable().getModel().getValueAt(firstRow, col);
                   pubSubTrace.println("VPMPubSubView::tableChanged new isActive: " + isActive);
                   profileSubscriberStateChanged = true;
                   _model.setSubscribersForDisplay(_selectedProfileName, ((DefaultTableModel)subscriberComp.getResultTable().getModel()).getDataVector());
                }
                else
                {
                   pubSubTrace.println("VPMPubSubView::tableChanged: Something is wrong!");
                   return;
                }
            }
        }
    }



    /*******************************************************************************************/
    /*             Adapter class for tables                                                    */
    /*******************************************************************************************/

    private static class TableMouseAdapter extends MouseAdapter
    {
        /**
         * The adapter is a static nested class, so it reaches the view's tables, model, trace and
         * catlet through this reference.
         */
        private final VPMPubSubView owner;
        private Vector CtxtMenuListeners;
        private JTable adaptedTable;
        private CATJPopupMenu popupMenu;
        private String popupTitle;
        /**
         * When true, the menu is rebuilt on every popup. When false, it is built only while it is
         * still empty, which means once.
         */
        private boolean askPopupEachTime; // manage popup menu EACH time ?

        /**
         * Each adapter owns its own popup menu. The table is linked last, so the menu exists
         * before any click can arrive.
         */
        public TableMouseAdapter(VPMPubSubView view, JTable thatTable, String menuTitle)
        {
            owner = view;
            popupMenu = new CATJPopupMenu();
            askPopupEachTime = false; //Default value
            popupTitle = menuTitle;
            setJTable( thatTable );
        }

        public void setPopupManagement(boolean IsAskPopupEachTime)
        {
            askPopupEachTime = IsAskPopupEachTime;
        }

        /**
         * A non-null table gets this adapter as mouse listener. null detaches from the previously
         * linked table and drops the menu, which requires a table to have been set before and
         * leaves popupMenu null.
         */
        private void setJTable( JTable thatTable )
        {
            if( thatTable != null )
            {
                // Link to that table
                thatTable.addMouseListener(this);
            }
            else
            {
                // Unlink previous table
                adaptedTable.removeMouseListener(this);
                // Get rid of popupMenu
                adaptedTable.remove(popupMenu);
                popupMenu.setInvoker( null );
                popupMenu = null; 
            }
            // Init (or reinit) adaptedTable ref.
            adaptedTable = thatTable;
        }

        /**
         * With exactly one row selected, the model's object type for that row decides the code: 12
         * when it supports a subobject filter, 10 otherwise. With no selection or several selected
         * rows the result is -1.
         */
        private int getActionTypeForSubscription(QueryTableComponent subComp, int PubSubIndex)
        {
            int actionType = -1;

            boolean isSingleSelect = subComp.getSelectedResultCount() == 1;
            boolean  isSubobjectFilterable = isSingleSelect;

            if (isSubobjectFilterable)
            {
                int RowIndex = owner.getSelectedRowIndex(subComp);
                String objectType = owner._model.getObjectType(PubSubIndex, RowIndex);
                isSubobjectFilterable = VPMPubSubModel.supportSubobjectFilter(objectType);
            }

            if (isSingleSelect && isSubobjectFilterable)
            {
                actionType = 12;
            }
            
            else if (isSingleSelect) 
            {
                actionType = 10;
            }
            
            else if (isSubobjectFilterable)
            {
                actionType = 11;
            }
            
            return actionType;
        }


        /**
         * Works on the selected publication rows with notice type 0. A row whose subscriber type
         * is 0 takes the model's subscription type. A row for the user's own profile gives 2. Any
         * other row keeps the value from the previous row, or -1 for the first row. For example,
         * two rows giving 3 and 3 return 3, while 3 and 2 return -1.
         */
        private int getActionTypeForNotification()
        {
            int actionType = -1;
            int curNotice_type = 0;

            //Retrive selectd field rows
            int rows[] = owner.pubComp.getSelectedResultRows();
            int rowCount = owner.pubComp.getSelectedResultCount();
            int previousActionType = actionType;

            for( int j = 0 ; j < rowCount ; j++ )
            {
                int i = rows[j];

                owner.pubSubTrace.println( " row index selected: " + i );
                int subscriberType = owner._model.getSubscriberType(curNotice_type, i);
                owner.pubSubTrace.println( " subscriberType: " + subscriberType);
                if ( subscriberType == 0 )
                {
                   actionType = owner._model.getSubscriptionType(curNotice_type, i);
                }
                else if (owner._model.isUsersOwnProfile(curNotice_type, i))
                    actionType = 2;

                // all selected rows must yield the same action type
                if ( j != 0 && previousActionType != actionType )
                {
                   actionType = -1;
                   break;
                }
                previousActionType = actionType;
            }

            return actionType;
        }

        //
        //  pop up menu handling
        //
        public void mouseReleased(MouseEvent ev)
        {
            // Reacts to a popup trigger, or to a release whose modifiers equal 4 (the third button
            // with no other modifier), on an enabled table. For titled adapters the action type is
            // sent to the catlet before the contextual event, so the state is known when the
            // catlet fills the menu.
            if( (adaptedTable.isEnabled()) && ((ev.isPopupTrigger()) || (ev.getModifiers() == 4)) )
            {
                owner.pubSubTrace.println("==== VPMPubSubView::TableMouseAdapter::mouseReleased() begin ====");

                // Build, if necessary, the menu and get the source table this popup is bound to
                if( ((popupMenu.getSubElements().length == 0) ) || (askPopupEachTime) )
                {
                    owner.pubSubTrace.println( " popupMenu title: " + popupTitle );
                    popupMenu.removeAll();

                    if (popupTitle != null)
                    {
                       int actionType = -1;

                       if (popupTitle.equals(PubContextMenuTitle))
                        actionType = getActionTypeForNotification();
                       else if (popupTitle.equals(InstanceSubContextMenuTitle))
                       {
                        actionType = getActionTypeForSubscription(owner.instanceSubComp, 1);
                       }
                       else if (popupTitle.equals(ObjTypeSubContextMenuTitle))
                       {
                        actionType = getActionTypeForSubscription(owner.objectSubComp, 2);
                       } 
                       
                       owner._catlet.firePubSubStateChanged(new PubSubEvent(this, actionType));
                       fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
                    }
                    else
                    {
                       fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
                    }

                    // The rebuilt menu is attached to the table before it is shown, positioned so
                    // that it stays on screen.
                    adaptedTable.add( popupMenu ); 
                }
                /* show popupMenu for given table */
                VpmUtilities.showPopupMenuInScreen(popupMenu,adaptedTable,ev);
                // Force popup menu to redraw
                popupMenu.setBorderPainted( true );
                owner.pubSubTrace.println("==== VPMPubSubView::TableMouseAdapter::mouseReleased() end ====");
            }
        }

        /* Synchronous event notifier call used by mechanism to issue popup menu creation requests */
        public synchronized void addContextualMenuListener(ContextualMenuListener ctxtMenuListener)
        {
            // The listener vector is created on the first registration. fireContextualEvent does
            // nothing until then.
            if( CtxtMenuListeners == null)
            {
                CtxtMenuListeners = new Vector();
            }
            CtxtMenuListeners.addElement(ctxtMenuListener);
        }

        public synchronized void removeContextualMenuListener(ContextualMenuListener ctxtMenuListener)
        {
            if( CtxtMenuListeners != null )
            {
                CtxtMenuListeners.removeElement(ctxtMenuListener);
            }
        }


        /**
         * Listeners are called synchronously on a copy of the list, so they fill popupMenu before
         * mouseReleased shows it.
         */
        public void fireContextualEvent(ContextualMenuEvent contextMenuEvent) {

            if( CtxtMenuListeners != null )
            {
                Vector list;
                synchronized(this)
                {
                    list =(Vector)CtxtMenuListeners.clone();
                }
                for (int i = 0; i < list.size(); i++)
                {
                    ContextualMenuListener current = (ContextualMenuListener)list.elementAt(i);
                    current.contextualMenuCreationAsked(contextMenuEvent);
                }
            }
        }
    }

    /**
     * Besides building the panel, this creates _subscriberTitle with the bare subscriber-info
     * text, which the profile handlers later extend with the profile name.
     */
    private JPanel getSubscriberInfoTopPanel()
    {
        JPanel topPanel = new JPanel();       
        topPanel.setLayout(new BorderLayout());

        _subscriberTitle = new CATJTitle(SubscriberInfo);

        topPanel.add(BorderLayout.NORTH, _subscriberTitle);

        return topPanel;
    }

    /**
     * Deletes the selected profiles through the model and removes each deleted row from the table.
     * It then shows the subscribers of the first remaining profile, or of "" when the table is
     * empty.
     */
    public void deleteProfile()
    {
        //Get the selected rows
        JTable profileTable = profileComp.getResultTable();

        if (profileTable == null)
        {
            return;
        }

        int[] profileRows = profileTable.getSelectedRows();
        if (profileRows == null || profileRows.length == 0)
        {
            return;
        }

        DefaultTableModel model = (DefaultTableModel)profileTable.getModel();
        if (model == null)
        {
            return;
        }

        String profileName;
        
        // JTable returns selected rows in ascending order. Removing them from last to first keeps
        // the indexes still to be processed valid. For example, with {1, 3}, row 3 is removed
        // before row 1. Going forward, removing row 1 first would shift the old row 3 to 2.
        for (int i=profileRows.length-1; i>=0; i--)
        {
            profileName = (String)model.getValueAt(profileRows[i], 0);
            
            //Send request to delete this profile
            if (profileName == null || profileName.trim().length() == 0)
            {
                // A blank profile name is skipped without calling the model.
                continue;
            }

            pubSubTrace.println("VPMPubSubView::deleteProfile " + profileName);
            // A row is removed and a status message shown only when the model reports that the
            // delete succeeded. A failed delete leaves the row in place.
            if (VPMPubSubModel.deleteProfile(profileName))
            {
                //Refresh the display
                model.removeRow(profileRows[i]);
                _catlet.displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("ProfileDeleted.InfoMessage"));
            }
        }

        //Refresh the subscribers list
        profileName = "";
        
        if (model.getRowCount() > 0)
        {
            profileName = (String)model.getValueAt(0, 0);
        }
        getSubscriberInfo(profileName);
    }

    public String getSelectedProfileName()
    {
        // Profile whose subscribers are listed, or null if none has been chosen yet.
        return _selectedProfileName;
    }
}
