/*
 * Hosts an impact-relation browser: it builds a check box strip and a tree view, keeps an
 * IIRBrowserModel in models[0] when the starting model is connected, and turns view events and
 * incoming requests into model queries and CATlet events. A root object arrives either as an
 * IIRBrowserEvent published through Hookup or as a portal URL. Both paths resolve an XNode, swap a
 * VPMDocFile for its revision, synchronize the model root and fire NEW_ROOT to the registered
 * EnovCATletEventListeners. Expanding a node asks the model for one level of impacts-on or
 * impacted-by children, depending on mode, and feeds them to an ExpandOneNode command. Most
 * methods cast models[0] directly, so they expect the model to exist.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserLockUtilities;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserView;
import com.lanvebex.enovia.iirbrowser.command.ExpandAllNodeBase;
import com.lanvebex.enovia.iirbrowser.command.ExpandOneNode;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;

public class IIRBrowserCATlet
        extends JCATlet
        implements IIRBrowserListener, EnovViewEventListener, ContextualMenuListener, PortalURLHandler, ItemListener
{
    /**
     * Trace channel names; within this class only CATLET_TRACE is used, for catletTrace.
     */
    public static final String CATLET_TRACE = "IIRB_CATlet";
    public static final String MODEL_TRACE = "IIRB_Model";
    public static final String VIEW_TRACE = "IIRB_View";
    public static final String COMMAND_TRACE = "IIRB_Command";
    public static final String SUBCLASS_TRACE = "IIRB_SubClass";

    /**
     * Values of mode. They map inversely to IIRBrowserEvent types: event type 0 selects
     * IMPACTS_ON_MODE (1) and event type 1 selects IMPACTED_BY_MODE (0).
     */
    public static final int IMPACTED_BY_MODE = 0;
    public static final int IMPACTS_ON_MODE = 1;


    /**
     * Hookup topic name; the CATlet subscribes to it in both constructors and unsubscribes after
     * the first accepted start event or in cleanup.
     */
    protected static final String IIRB_LISTENER = "com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener";

    /**
     * Passed to the IIRBrowserModel constructor; nothing in this class assigns it, so it stays
     * false.
     */
    private boolean isStartedFromAContext = false;

    protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);

    /**
     * Defaults to IMPACTED_BY_MODE (0), which the no-argument constructor keeps. It selects the
     * workshop file, the child query in loadChildren and the result of ShowConnexion.
     */
    protected int mode = 0;

    private StartingModel startModel = null;

    /**
     * When true, an expand event (203) is routed to loadChildren1 instead of loadChildren;
     * loadChildren clears it after each one-level expansion.
     */
    protected boolean catFullExpand = false;

    /**
     * Relation filter boxes created by checkBoxesPanel; they stay null until that method runs, so
     * getCBSelections must not be called earlier.
     */
    public JCheckBox conBox;
    public JCheckBox depBox;
    public JCheckBox tpBox;

    /**
     * Labels read from the IIRBrowserRB resource bundle while the instance is initialized, before
     * any constructor body runs.
     */
    public String expandRelns = getString("ExpandRelns");
    public String expConstraints = getString("ExpConstraints");
    public String expDependencies = getString("ExpDependencies");
    public String expTechPacks = getString("ExpTechPacks");

    public int getMode() {
        return mode;
    }

    /**
     * Settings store named RulesRepository, fetched in both constructors; getBooleanProperty and
     * setBooleanProperty read and write it.
     */
    public SettingRepository IIRBrowserSettingRepository;


    public IIRBrowserCATlet() {
        catletTrace.println("Creating IIRBrowserCATlet", 3);

        // getWorkshopFilename reads mode, which here still holds its default IMPACTED_BY_MODE
        // value, so the impacted-by workshop property is used.
        setWorkshopFilename(getWorkshopFilename());

        // The model is only created when the starting model is connected. If it is not, models[0]
        // stays null and the check box selections are not passed to a model.
        models = new Model[1];
        // The starting model is only used to test the connection and to supply the marker server
        // to the browser model.
        StartingModel start = new StartingModel(getClientID(), getServerHost());
        if (start.isConnected()) {
            models[0] = new IIRBrowserModel(getClientID(), getServerHost(), start
                    .getMarkerServer(), isStartedFromAContext);
        }

        setLayout(new BorderLayout(5, 5));
        views = new ViewInterface[1];
        views[0] = new IIRBrowserView(this);



        // checkBoxesPanel creates the check boxes, so it must run before getCBSelections is called
        // at the end of the constructor.
        add("North", checkBoxesPanel());
        add("Center", views[0].getGUI());


        setStatusBarVisible(true);
        setSize(getPreferredSize());

        IIRBrowserSettingRepository=SettingRepository.getRepository("RulesRepository");

        Hookup.subscribe(this, IIRB_LISTENER);
        // Seeds the model with the default filter {CON-NO, DEP-YES, TP-NO}, since only the
        // dependencies box starts checked; later changes arrive through itemStateChanged.
        if (models[0] != null) {
            ((IIRBrowserModel) models[0]).setCBSelections(getCBSelections());
        }
    }

    /**
     * Same setup as the no-argument constructor, but mode is set first so getWorkshopFilename
     * picks the matching workshop, and the model's hide-publication flag is initialized from the
     * DisplayOption setting.
     */
    public IIRBrowserCATlet(int mode) {
        this.mode = mode;
        catletTrace.println("Creating IIRBrowserCATlet", 3);

        setWorkshopFilename(getWorkshopFilename());


        models = new Model[1];
        startModel = new StartingModel(getClientID(), getServerHost());
        if (startModel.isConnected()) {
            models[0] = new IIRBrowserModel(getClientID(), getServerHost(), startModel
                    .getMarkerServer(), isStartedFromAContext);
        }

            setLayout(new BorderLayout(5, 5));
            views = new ViewInterface[1];
            views[0] = new IIRBrowserView(this);
            add("North", checkBoxesPanel());
            add("Center", views[0].getGUI());

            setStatusBarVisible(true);
            setSize(getPreferredSize());


        IIRBrowserSettingRepository=SettingRepository.getRepository("RulesRepository");

        // A missing or unreadable DisplayOption counts as false, which leads to setHidePub(0).
        boolean displayOption=getDisplayOptionSetting();

		if(models[0] != null && displayOption)
		{
			getIIRBrowserModel().setHidePub(1);
        }
		else if(models[0] != null)
		{
			getIIRBrowserModel().setHidePub(0);
        }

        Hookup.subscribe(this, IIRB_LISTENER);
        if (models[0] != null) {
            ((IIRBrowserModel) models[0]).setCBSelections(getCBSelections());
        }
    }

    /**
     * Returns null when the constructor could not connect the starting model.
     */
    public IIRBrowserModel getIIRBrowserModel() {
        return (IIRBrowserModel) models[0];
    }

    /**
     * True only in IMPACTED_BY_MODE; IMPACTS_ON_MODE, or any other mode value, gives false.
     */
    public boolean ShowConnexion() {
        if (mode == IMPACTED_BY_MODE)
            return true;
        else
            return false;
    }

    /**
     * The tree is the search view of the single IIRBrowserView in views[0].
     */
    public IIRBrowserTreeView getTreeView() {
        return (IIRBrowserTreeView) ((IIRBrowserView) views[0]).getSearchView();
    }

    /**
     * Climbs from the given node's parent while each ancestor's type matches type, returning the
     * first ancestor that does not match, or null above the root. Example: if the parent and
     * grandparent both have the given type, the result is the great-grandparent.
     */
    public EnovigatorNode getParentNode(EnovigatorNode parent, String type) {
        parent = (EnovigatorNode) parent.getParent();
        if (parent != null && parent.getType() == type) {
            parent = getParentNode(parent, type);
        }
        return parent;
    }

    /**
     * Expands one level under the model's current node, which handleEnovViewEvent stores before
     * calling. Children come from the impacts-on or impacted-by query at depth 1, the tree path
     * under the node is cleaned, and an ExpandOneNode command inserts and expands them before the
     * tree is redrawn.
     */
    protected void loadChildren(EnovigatorNode parent) {
        EnovigatorNode childParent = null;
        EnovigatorNode grandParent = null;
        EnovigatorNode currNode = getCurrentNode();
         //Remember the current selected node before expand
          EnovigatorNode currSelectedNode=currNode;

        String currType = currNode.getType();
        XNode[] childrenNodes = null;

        // For a node of type CONNECTION the children are loaded under its parent node instead of
        // under the connection itself.
        if (currType == "CONNECTION") {
            childParent = (EnovigatorNode) currNode.getParent();
            grandParent = (EnovigatorNode) childParent.getParent();
        } else {
            childParent = currNode;
            grandParent = (EnovigatorNode) childParent.getParent();
        }

        // If mode is neither constant, childrenNodes stays null and is passed on as such.
        if (mode == IMPACTS_ON_MODE) {
            IIRBrowserModel currModel = (IIRBrowserModel) models[0];
            childrenNodes =
                    getImpactsOnChildren(
                            (EnovigatorNode)
                            childParent,
                            1);

        } else if (mode == IMPACTED_BY_MODE) {
            IIRBrowserModel currModel = (IIRBrowserModel) models[0];
            childrenNodes =
                    getImpactedByChildren(
                            (EnovigatorNode)
                            childParent,
                            1);

        }
        IIRBrowserTreeView currTree = getTreeView();
        currTree.cleanPath(childParent);

        // The command is initialized before setChildren and expandChildren, in that order.
        ExpandAllNodeBase cmd = new ExpandOneNode(this);
        cmd.initialize();
        cmd.setChildren(
                (EnovigatorNode) childParent,
                childrenNodes,
                0,
                0);

        cmd.expandChildren(childParent);
        currTree.refreshTree();
        // Resets the flag so the next expand event takes this one-level path again unless the flag
        // is set anew.
        setFullExpand(false);
    }

    // Full expand: let the model notify its listeners for the node
    protected void loadChildren1(EnovigatorNode parent) {
        IIRBrowserModel currModel = null;
        if (mode == IMPACTS_ON_MODE) {
            currModel = (IIRBrowserModel) models[0];
        } else if (mode == IMPACTED_BY_MODE) {
            currModel = (IIRBrowserModel) models[0];
        }
        // Event type 300 carries the node as its new value and nothing as its old value.
        currModel.fireEnovModelEvent(300, null, parent);
    }

    /**
     * Both child queries wrap the node in an EnovXNode to get its XNode and pass depthLevel
     * through; loadChildren uses depth 1.
     */
    public XNode[] getImpactedByChildren(EnovigatorNode parent, int depthLevel) {
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        XNode[] retVal = currModel.getImpactedByList(new EnovXNode(parent).xnode, depthLevel);
        return retVal;
    }

    public XNode[] getImpactsOnChildren(EnovigatorNode parent, int depthLevel) {
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        XNode[] retVal = currModel.getImpactsOnList(new EnovXNode(parent).xnode, depthLevel);
        return retVal;
    }

    public boolean isConnection(EnovigatorNode node) {
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        return currModel.isConnection(node);
    }

    /**
     * Delegates to the model; IIRBrowserActionPerformed turns connections off when it enters
     * IMPACTS_ON_MODE.
     */
    public void setShowConnections(boolean showConn) {
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        currModel.setShowConnections(showConn);
    }


    public boolean getShowConnections() {
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        return currModel.getShowConnections();
    }


    /**
     * Looks up a localized string in the IIRBrowserRB resource bundle; the label fields use it
     * during initialization.
     */
    public static String getString(String key) {
        return EnoviaLanguage.IIRBrowserRB.getString(key);
    }

    /**
     * Reads the DisplayOption setting twice, once for the trace line and once for the result.
     */
    public boolean getDisplayOptionSetting() {

        catletTrace.println("DisplayOption is currently " + this.getBooleanProperty("DisplayOption"));
        return this.getBooleanProperty("DisplayOption");
    }

    /**
     * Persists the setting first, then mirrors it in the model as setHidePub(1) for true or
     * setHidePub(0) for false, the same mapping the mode constructor applies.
     */
    public void setDisplayOptionSetting(boolean value) {

        this.setBooleanProperty("DisplayOption", value);
        catletTrace.println("DisplayOption is set to " + this.getBooleanProperty("DisplayOption"));
        if(value){
            this.getIIRBrowserModel().setHidePub(1);
        }else{
            this.getIIRBrowserModel().setHidePub(0);

        }
    }

    /**
     * Returns false when the property is absent or when reading throws SettingException; that
     * exception's stack trace is printed and not rethrown.
     */
    public boolean getBooleanProperty(String propertyName) {
        boolean retVal = false;

        if (IIRBrowserSettingRepository.isPresent(propertyName)) {
            try {
                retVal = IIRBrowserSettingRepository.readBoolean(propertyName);
            } catch (SettingException e) {
                e.printStackTrace();
            }
        } else {
            catletTrace.println("Property '" + propertyName + "' is not in the repository");
        }

        return retVal;
    }

    /**
     * The value is written, committed and then saved; a SettingException at any step is printed
     * and skips the steps after it.
     */
    public void setBooleanProperty(String propertyName, boolean value) {

        try {
            this.IIRBrowserSettingRepository.writeBoolean(propertyName, value);
            this.IIRBrowserSettingRepository.commit();
            IIRBrowserSettingRepository.saveRepository();
        } catch (SettingException e) {
            e.printStackTrace();
        }
    }


    public void setFullExpand(boolean val) {
        catFullExpand = val;
    }

    public boolean getFullExpand() {
        return catFullExpand;
    }

    public void activate() {
    }

    public void deactivate() {
    }

    /**
     * Removes the Hookup subscription, then cleans up the model and then the view.
     */
    public void cleanup() {
        Hookup.unsubscribe(this, IIRB_LISTENER);
        IIRBrowserModel currModel = (IIRBrowserModel) models[0];
        currModel.cleanup();
        IIRBrowserView currView = (IIRBrowserView) views[0];
        currView.cleanup();

    }


    /**
     * Builds the panel holding the relation check boxes.
     * @return 	JPanel
     */
    public JPanel checkBoxesPanel()
    {
        JPanel panel = new JPanel(new FlowLayout());
        JLabel label = new JLabel(expandRelns);



        // Only the dependencies box starts selected. All three boxes report to itemStateChanged,
        // which resends the whole selection to the model.
        depBox = new JCheckBox(expDependencies, true);
        conBox = new JCheckBox(expConstraints, false);
        tpBox = new JCheckBox(expTechPacks, false);

        depBox.addItemListener(this);
        conBox.addItemListener(this);

        tpBox.addItemListener(this);

        panel.add(label);

        // Display order is constraints, dependencies, tech packs, the same order as the array
        // built by getCBSelections.
        panel.add(conBox);
        panel.add(depBox);
        panel.add(tpBox);

        panel.setBorder(BorderFactory.createLineBorder(Color.black));

        return panel;
    }

    /**
     * Returns a three-slot array: index 0 constraints, 1 dependencies, 2 tech packs, each as a YES
     * or NO tag. Example: with only tech packs checked the result is {CON-NO, DEP-NO, TP-YES}.
     */
    public String[] getCBSelections() {
        String[] CB = new String[3];

        if (conBox.isSelected()) {
            CB[0] = "CON-YES";
        } else {
            CB[0] = "CON-NO";
        }

        if (depBox.isSelected()) {
            CB[1] = "DEP-YES";
        } else {
            CB[1] = "DEP-NO";
        }

        if (tpBox.isSelected()) {
            CB[2] = "TP-YES";
        } else {
            CB[2] = "TP-NO";
        }
        return CB;
    }

    /**
     * Any box change, selected or deselected, sends the full current selection rather than the
     * single change.
     */
    public void itemStateChanged(ItemEvent e) {

        ((IIRBrowserModel) models[0]).setCBSelections(getCBSelections());
    }

    /**
     * Dispatches view events by numeric type: 203 expands a node, 204 and 205 forward selections
     * as NEW_SELECTION, 206 and 207 show and hide a status bar message carried as the new value;
     * other types are ignored.
     */
    public void handleEnovViewEvent(EnovViewEvent ev) {

        Object oldData = ev.getOldValue();
        Object newData = ev.getNewValue();
		
        switch (ev.getType()) {
            case 203 :
                {

                    EnovigatorNode currnode = (EnovigatorNode) newData;
                    // The current node must be stored before loading, because loadChildren reads
                    // it from the model rather than from its argument.
                    getIIRBrowserModel().setCurrentNode(currnode);
                    if (!getFullExpand()) {
                        // Outside full-expand mode, nodes the model reports as connections are not
                        // expanded here.
                        if (!isConnection((EnovigatorNode) (newData))) {

                                loadChildren((EnovigatorNode) (newData));

                        }
                    } else {
                        loadChildren1((EnovigatorNode) (newData));
                    }

                    break;
                }
            case 204 :
                {

                    IIRBrowserTreeView currentTree = getTreeView();
                    EnovigatorNode currNode = (EnovigatorNode) newData;

                    // Forwarded only when the tree reports the node as selected; unlike 205, the
                    // model's current node is left unchanged.
                    if (currentTree.isSelected(currNode)) {
                        fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldData, newData);
                    }
                    break;
                }

            case 205 :

                {
                    EnovigatorNode newEnodeData = (EnovigatorNode) newData;
                    getIIRBrowserModel().setCurrentNode(newEnodeData);
                    System.out.println("TREE_NODE_SELECTED");
                    fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldData, newData);
                    break;
                }
            case 206 :

                {
                    displayStatusBarMessage((String) newData);
                    break;
                }
            case 207 :

                {
                    hideStatusBarMessage((String) newData);
                    break;
                }
            default :

                {
                    break;
                }
        }
    }

    /**
     * Ignores events addressed to another CATlet instance by comparing names. An accepted event
     * sets the mode from its type, resolves the XNode root, makes it the model root and announces
     * it with NEW_ROOT. An unknown type returns before the data is examined, and non-XNode data is
     * traced as an error without changing the root.
     */
    public void IIRBrowserActionPerformed(IIRBrowserEvent event) {
        catletTrace.println("IIRBrowserCATlet::IIRBrowserActionPerformed", 3);
        String instName = event.getInstanceName();
        String myName = getCATletName();
        if (!myName.equals(instName)) {
            catletTrace.println("- event data not for me (" + myName + ")", 4);
            return;
        }
        catletTrace.println("- Initializing catlet data", 3);

        // validate event data
        if (event.getType() == 0) {

            mode = IMPACTS_ON_MODE;
            // Connections are switched off only on entering IMPACTS_ON_MODE; IMPACTED_BY_MODE
            // leaves the model setting as it is.
            setShowConnections(false);

        } else if (event.getType() == 1) {

            mode = IMPACTED_BY_MODE;

        } else {
            catletTrace.println("ERROR! - unknown event type " + event.getType(), 0);
            return;
        }

        if (event.getData() instanceof XNode) {

            // create an enovigator node
            XNode rootXNode = (XNode) event.getData();

            if (rootXNode.Type.compareTo("ENOVIA_VPMDocFile") == 0) {
                catletTrace.println("IIRBrowserCATlet.handlePortalURL - "
                        + "ENOVIA_VPMDocFile has no impact relationship, but its revision has. Get its revision.");

                // The revision is looked up by the UUID of the second entry in Nodes, which must
                // exist for a VPMDocFile; getXNode returns null when the lookup fails.
                rootXNode = getXNode(rootXNode.Nodes[1].UUID);
            }

            EnovigatorNode rootNode = new EnovigatorNode(rootXNode);

            setRootSynchronization(rootNode);
            fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, rootNode);

            // only want to register for 1 impacts start event
            Hookup.unsubscribe(this, IIRB_LISTENER);

        } else {
            catletTrace.println("ERROR! - invalid data object:", 0);
            catletTrace.println(event.getData().toString(), 0);
        }
    }


    public String getMMLInformation(EnovigatorNode currntNode) {
        return getIIRBrowserModel().getMMLInformation(currntNode);
    }


    public void changeCodeColor(EnovigatorNode currentNode) {

        getIIRBrowserModel().changeCodeColor(currentNode);
    }

    public void setRootSynchronization(EnovigatorNode newRoot) {

        getIIRBrowserModel().setRootSynchronization(newRoot);
    }


    /**
     * Created on the first addEnovCATletEventListener call; until then fireEnovCATletEvent does
     * nothing.
     */
    protected EventListenerList listenerList;

    //----------------EnovCATletEventListeners support---------------
    public void addEnovCATletEventListener(EnovCATletEventListener l) {

        if (listenerList == null) {
            listenerList = new EventListenerList();
        }

        listenerList.add(com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener.class, l);
    }

    public void removeEnovCATletEventListener(EnovCATletEventListener l) {

        if (listenerList == null) {
            return;
        }

        listenerList.remove(com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener.class, l);
    }

    //-----------------Utilities----------------------------------------
    protected void fireEnovCATletEvent(EnovCATletEvent e) {

        if (null == listenerList)
            return;

        Object[] listeners = listenerList.getListenerList();
// It's safer to traverse this in the reverse order so that if anyone is
// removed in the middle or something another's index in listeners[]
// might not match.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener.class) {
                ((EnovCATletEventListener) listeners[i + 1]).handleEnovCATletEvent(e);

            }
        }
    }

    protected void fireEnovCATletEvent(int type, Object oldValue, Object newValue) {

        fireEnovCATletEvent(new EnovCATletEvent(this, type, oldValue, newValue));
    }

    /**
     * Fills the supplied popup menu through fillContextualMenu, using the named variant when the
     * event carries a menu name; an event without a popup menu is ignored.
     */
    public void contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent event)
    {
        if (event.getPopupMenu() != null)
        {
            if (event.getCtxMenuName() == null)
            {
                fillContextualMenu((javax.swing.JPopupMenu) event.getPopupMenu());
            }
            else
            {
                fillContextualMenu((javax.swing.JPopupMenu) event.getPopupMenu(),
                        event.getCtxMenuName());
            }
        }
    }

    public void contextualMenuDisplayAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent event) {
    }

    public void contextualMenuSelected(com.lanvebex.catweb.base.event.ContextualMenuEvent event) {
    }

    /**
     * Picks the workshop property from IIRBrowserLockUtilities.customPE: the impacts-on key in
     * IMPACTS_ON_MODE and the impacted-by key for any other mode value. The value is wrapped in a
     * new String.
     */
    public String getWorkshopFilename() {

        String propertyToLoad = null;
        if (mode == IMPACTS_ON_MODE) {
            propertyToLoad = new String( IIRBrowserLockUtilities.customPE
                    .getProperty("IIRBrowserImpactsOnCATlet_Workshop"));
        } else {
            propertyToLoad = new String( IIRBrowserLockUtilities.customPE
                    .getProperty("IIRBrowserImpactedByCATlet_Workshop"));

        }

        return propertyToLoad;
    }

    /**
     * Only the first URL is used, and an empty array does nothing. Its UUID is resolved to an
     * XNode, swapped for the revision when it is a VPMDocFile, set as the model root, and fired as
     * NEW_ROOT unless an equal node is already a direct child of the tree root, in which case the
     * already-open message is shown instead. Without a tree view the root is synchronized but no
     * event is fired.
     */
    public void handlePortalURL(PortalURL[] portalURL) {
        catletTrace.println("ImpactedBy handlePortalURL", 3);

        if (portalURL.length > 0) {
            XNode rootXNode = getXNode(EnoviaURL.getUUID(portalURL[0]));
            // The XNode dump only runs when the trace is active.
            if (catletTrace.getActive()) {
                VpmUtilities.dumpXNode(rootXNode);
            }

            // Special case: the VPMDocFile

            if (rootXNode.Type.compareTo("ENOVIA_VPMDocFile") == 0) {
                catletTrace.println("IIRBrowserCATlet.handlePortalURL - "
                        + "ENOVIA_VPMDocFile has no impact relationship, but its revision has. Get its revision.");

                rootXNode = getXNode(rootXNode.Nodes[1].UUID);
            }

            EnovigatorNode rootNode = new EnovigatorNode(rootXNode);
            // The XNode is also stored as the user object, which the event path in
            // IIRBrowserActionPerformed does not do.
            rootNode.setUserObject(rootXNode);
            catletTrace.println("After setUserObject");
            setRootSynchronization(rootNode);
            catletTrace.println("After setRootSync");
            // verify that the tree is not already open
            String SBMess = EnoviaLanguage.IIRBrowserRB.getString("SBAlreadyOpen");

            IIRBrowserTreeView tw = getTreeView();
            if (tw != null) {
                javax.swing.tree.TreeModel tm = (DefaultTreeModel) tw.getTreeSubModel();
                javax.swing.tree.TreeNode currentRootNode = (EnovigatorNode) tm.getRoot();
                int nodesCount = currentRootNode.getChildCount();
                int foundIndex = 0;
                boolean deb = false;
                // Clears any earlier already-open notice before the search.
                hideStatusBarMessage(SBMess);
                EnovigatorNode currentNode = null;
                // Linear search over the root's direct children using EnovigatorNode.equals;
                // deeper nodes are not checked. Example: with three open roots and a match at
                // index 1, the loop stops there with deb true.
                while (foundIndex < nodesCount) {
                    currentNode = (EnovigatorNode) (currentRootNode.getChildAt(foundIndex));
                    if (rootNode.equals(currentNode)) {
                        deb = true;
                        break;
                    }

                    deb = false;
                    foundIndex++;
                }

                if (deb) { //found duplicate;
                    displayStatusBarMessage(SBMess);
                } else {
                    hideStatusBarMessage(SBMess);
                    fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, rootNode);
                }
            }
        }
    }

    /**
     * Runs the VDPGetXNode application command with the UUID bytes as Param0 and an empty Param1,
     * returning the Result XNode. Returns null when the command reports failure, after its
     * messages are shown in a VPM error dialog, or when any exception is thrown, whose stack trace
     * is printed.
     */
    public XNode getXNode(byte[] uid) {
        ENOVIAppCommand expCmd;
        XNode rootXNode = null;
        try {

            expCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            expCmd.setParameter("Param0", new CATOctetList(uid));
            expCmd.setParameter("Param1", "");
            if (expCmd.execute()) {
                rootXNode = expCmd.getXNodeResult("Result");
            } else {
                VpmUtilities.displayVPMErrorDialog(expCmd.getMessages());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootXNode;
    }

    /**
     * Reads the node stored through setCurrentNode, which handleEnovViewEvent calls for events 203
     * and 205.
     */
    public EnovigatorNode getCurrentNode() {

        return ((IIRBrowserModel) models[0]).getCurrentNode();
    }

}
