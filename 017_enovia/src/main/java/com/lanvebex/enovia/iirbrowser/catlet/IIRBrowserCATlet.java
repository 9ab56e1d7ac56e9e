/*
 * A Swing panel that shows an impact graph between nodes, in either an impacted-by or an
 * impacts-on mode held in the mode field. The constructor connects a starting model, then builds
 * one IIRBrowserModel, one IIRBrowserView and a panel of three check boxes whose YES/NO states are
 * pushed into the model. A root node arrives either through IIRBrowserActionPerformed, an event
 * addressed to this catlet by name, or through handlePortalURL. Both resolve an XNode with the
 * VDPGetXNode command, synchronize the model root and fire NEW_ROOT to the registered catlet
 * listeners. View events then set the model's current node, load one level of children for the
 * active mode and are passed on as catlet events.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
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
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;


public class IIRBrowserCATlet extends JCATlet
	implements IIRBrowserListener,EnovViewEventListener, ContextualMenuListener, PortalURLHandler,
	ItemListener {

	/**
	 * Trace channel names; catletTrace writes to the CATLET_TRACE channel.
	 */
	public static final String CATLET_TRACE = "IIRB_CATlet";
	public static final String MODEL_TRACE = "IIRB_Model";
	public static final String VIEW_TRACE = "IIRB_View";
	public static final String COMMAND_TRACE = "IIRB_Command";
	public static final String SUBCLASS_TRACE = "IIRB_SubClass";

	/**
	 * IIRBrowserActionPerformed maps event type 0 to IMPACTS_ON_MODE (value 1) and type 1 to
	 * IMPACTED_BY_MODE (value 0), so event types and these values are not interchangeable.
	 */
	public static final int IMPACTED_BY_MODE = 0;
	public static final int IMPACTS_ON_MODE = 1;

	/**
	 * Hookup topic: subscribed in the constructor, unsubscribed in cleanup and after the first
	 * event accepted by IIRBrowserActionPerformed.
	 */
	protected static final String IIRB_LISTENER = "com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener";

	/**
	 * Stays false in this class and is only passed to the IIRBrowserModel constructor.
	 */
	private boolean isStartedFromAContext = false;

	protected Trace catletTrace = Trace.getInstance(CATLET_TRACE);

	/**
	 * Read by getWorkshopFilename, loadChildren, loadChildren1 and ShowConnexion; changed later
	 * only by IIRBrowserActionPerformed.
	 */
	protected int mode = IMPACTED_BY_MODE;

	private StartingModel startModel = null;
	/**
	 * When true, an expanded node only fires the model event instead of querying children;
	 * loadChildren resets it to false after each expansion.
	 */
	protected boolean catFullExpand = false;

	

	/**
	 * Created in checkBoxesPanel; getCBSelections reads all three, so they must exist before the
	 * model receives selections.
	 */
	public JCheckBox conBox;
	public JCheckBox depBox;
	public JCheckBox tpBox;

	/**
	 * Labels read from the resource bundle once, at class initialization.
	 */
	public static final String expandRelns = EnoviaLanguage.IIRBrowserRB.
		getString("ExpandRelns");
	public static final String expConstraints = EnoviaLanguage.IIRBrowserRB.
		getString("ExpConstraints");
	public static final String expDependencies = EnoviaLanguage.IIRBrowserRB.
		getString("ExpDependencies");
	public static final String expTechPacks = EnoviaLanguage.IIRBrowserRB.
		getString("ExpTechPacks");

	public static final String productContextString = EnoviaLanguage.IIRBrowserRB.
		getString("ProductContext");


	/**
	 * Assigned in the constructor to the "RulesRepository" repository; getBooleanProperty and
	 * setBooleanProperty use it directly.
	 */
	public SettingRepository IIRBrowserSettingRepository;
	
	/**
	 * Fixed once by the static block; getTooltipForNode returns null whenever it is false.
	 */
	private static final boolean contextToolTipAllowed;
	
	

	/**
	 * Created on the first addEnovCATletEventListener; while it is null, fireEnovCATletEvent
	 * returns without doing anything.
	 */
	protected EventListenerList listenerList;

	public int getMode() {
		return mode;
	}

	/**
	 * Defaults to impacted-by mode.
	 */
	public IIRBrowserCATlet() {
		this(IMPACTED_BY_MODE);
	}

	static {
		// Allowed when the level is at least 20; otherwise the parameter must be "1" or "true" in
		// any case, so "True" enables the tooltip and "yes" or an absent parameter does not.
		boolean allowed = false;
		if (CATLevel.getInstance().getCurrentLevel() >= 20) {
			allowed = true;
		} else {
			String parameter = CommonSupport.getParameter("ENOVIA_ImpactGraph_Selection");
			if (parameter != null) {
				if (parameter.equals("1") || parameter.equalsIgnoreCase("TRUE")) {
					allowed = true;
				}
			}
		}

		contextToolTipAllowed = allowed;
	}
	/**
	 * The order matters: mode is set before getWorkshopFilename, which reads it, and the field
	 * initializers (the trace included) have already run by this point.
	 */
	public IIRBrowserCATlet(int mode) {

		this.mode = mode;
		catletTrace.println("Creating IIRBrowserCATlet", 3);

		setWorkshopFilename(getWorkshopFilename());


		models = new Model[1];
		// Whether this starting model connects decides whether any model exists; every later
		// models[0] access in the constructor is guarded by that result.
		startModel = new StartingModel(getClientID(), getServerHost());
		// models[0] is created only when the starting model connects; the casts of models[0] later
		// in the constructor are skipped when it does not.
		if (startModel.isConnected()) {
			models[0] = new IIRBrowserModel(getClientID(),getServerHost(), startModel.getMarkerServer(), isStartedFromAContext);
		}

		setLayout(new BorderLayout(5,5));

		views = new ViewInterface[1];
		// The view receives this catlet, and its GUI fills the center below the check box panel.
		views[0] = new IIRBrowserView(this);

		// checkBoxesPanel creates the boxes that getCBSelections reads near the end of the
		// constructor.
		add("North", checkBoxesPanel());
		add("Center", views[0].getGUI());

			setStatusBarVisible(true);

		setSize(getPreferredSize());
		
		// This must be assigned before getDisplayOptionSetting runs on the next lines, because
		// that method reads the repository.
		IIRBrowserSettingRepository = SettingRepository.getRepository("RulesRepository");
		int i = 0;
		// DisplayOption true sets hide-pub to 1, and false or absent sets it to 0; both steps are
		// skipped when there is no model.
		if (models[0] != null && getDisplayOptionSetting()) {
			((IIRBrowserModel)models[0]).setHidePub(1);
		}
		
		else if (models[0] != null) {
			((IIRBrowserModel)models[0]).setHidePub(0);
		}
		
		// From here on, IIRBrowserActionPerformed receives broadcast events until the first one
		// addressed to this catlet is accepted.
		Hookup.subscribe(this, IIRB_LISTENER);
		
		if (models[0] != null) {
			((IIRBrowserModel)models[0]).setCBSelections(getCBSelections());
		}
	}

	/**
	 * Returns null when the starting model did not connect during construction.
	 */
	public IIRBrowserModel getIIRBrowserModel(){
		return (IIRBrowserModel) models[0];
	}

	/**
	 * True only in impacted-by mode.
	 */
	public boolean ShowConnexion() {
		return (mode == IMPACTED_BY_MODE);
	}

	/**
	 * The tree view is the search view of the single IIRBrowserView.
	 */
	public IIRBrowserTreeView getTreeView() {
		IIRBrowserView v = (IIRBrowserView) views[0];
		return (IIRBrowserTreeView) (v.getSearchView());
	}


	/**
	 * Climbs past consecutive ancestors whose type matches and returns the first ancestor with a
	 * different type, or null at the top. Example: if node sits under A of that type and A sits
	 * under B of another type, the recursion on A returns B.
	 */
	public EnovigatorNode getParentNode(EnovigatorNode node, String type) {
		EnovigatorNode parent = null;
		EnovigatorNode parentNode = (EnovigatorNode) node.getParent();
		if (parentNode != null) {
			if (parentNode.getType() == type) {
				parentNode = getParentNode(parentNode, type);
			}
		}
		parent = parentNode;
		return parent;
	}

	/**
	 * Works from the model's current node rather than the argument; handleEnovViewEvent sets the
	 * current node to the same node just before calling. The argument is only passed on in the
	 * model event.
	 */
	protected void loadChildren(EnovigatorNode node) {
		XNode children[] = null;
		EnovigatorNode cur = getCurrentNode();
		EnovigatorNode child = cur;
		String type = cur.getType();

		EnovigatorNode parent = null;
		EnovigatorNode grandParent = null;

		// For a CONNECTION node, its parent is the node whose children are reloaded.
		if(type.equals("CONNECTION")) {
			parent = (EnovigatorNode) child.getParent();
			grandParent = (EnovigatorNode) parent.getParent();
		} else {
			parent = child;
			grandParent = (EnovigatorNode) parent.getParent();
		}
		
		// Requests exactly one branch level for the active mode; with any other mode value,
		// children stays null.
		if (mode == IMPACTS_ON_MODE) {
			IIRBrowserModel model = (IIRBrowserModel) models[0];
			children = getImpactsOnChildren(parent, 1);
		} else if (mode == IMPACTED_BY_MODE) {
			IIRBrowserModel model = (IIRBrowserModel) models[0];
			children = getImpactedByChildren(parent, 1);
		}
		IIRBrowserTreeView v = getTreeView();
		
		// The old path is cleaned before ExpandOneNode installs the new children, and the model
		// event fires between setChildren and expandChildren.
		v.cleanPath(parent);

		ExpandOneNode cmd = new ExpandOneNode(this);

		cmd.initialize();
		cmd.setChildren(parent, children, 0, 0);
		((IIRBrowserModel) models[0]).fireEnovModelEvent(
			300, null, node);
		cmd.expandChildren(parent);
		v.refreshTree();
		// Full expansion applies only to the next expansion, so the flag is cleared here.
		setFullExpand(false);
	}

	/**
	 * Used in full-expand mode: it only fires model event 300 for the node and fetches no
	 * children; both mode branches take the same model.
	 */
	protected void loadChildren1(EnovigatorNode node) {
		IIRBrowserModel model=null;
		if (mode == IMPACTS_ON_MODE) {
			model = (IIRBrowserModel) models[0];
		} else if (mode == IMPACTED_BY_MODE) {
			model = (IIRBrowserModel) models[0];
		}
		
		model.fireEnovModelEvent(
			300, null, node);
	}

	/**
	 * Wraps the node in EnovXNode to get its XNode and passes branchLevel through unchanged;
	 * loadChildren passes 1.
	 */
	public XNode[] getImpactedByChildren(EnovigatorNode node, int branchLevel) {
		IIRBrowserModel model = (IIRBrowserModel) models[0];
		
		return model.getImpactedByList(new EnovXNode(node).xnode, branchLevel);


	}

	public XNode[] getImpactsOnChildren(EnovigatorNode node, int branchLevel) {
		IIRBrowserModel model = (IIRBrowserModel) models[0];
		return model.getImpactsOnList(new EnovXNode(node).xnode, branchLevel);
	}

	/**
	 * Delegates to the model; like the other model accessors here, it needs models[0] to exist.
	 */
	public boolean isConnection(EnovigatorNode node) {
		boolean isCon;
		IIRBrowserModel model = (IIRBrowserModel) models[0];
		isCon = model.isConnection(node);
		return isCon;
	}

	public void setShowConnections(boolean connections) {
		IIRBrowserModel model = (IIRBrowserModel) models[0];
		model.setShowConnections(connections);
	}

	public boolean getShowConnections() {
		IIRBrowserModel model = (IIRBrowserModel) models[0];
		return model.getShowConnections();
	}
	
	/**
	 * Static lookup in the same resource bundle as the label constants.
	 */
	public static String getString(String key) {
		return EnoviaLanguage.IIRBrowserRB.getString(key);
	}

	/**
	 * Reads the setting twice, once for the trace and once for the result; it returns false when
	 * the setting is absent.
	 */
	public boolean getDisplayOptionSetting() {

		catletTrace.println("DisplayOption is currently " + 
		getBooleanProperty ("DisplayOption"));
		return getBooleanProperty ("DisplayOption");
	
	}

	/**
	 * Persists the setting first and then updates the model's hide-pub flag (1 for true, 0 for
	 * false).
	 */
	public void setDisplayOptionSetting (boolean value) {
		
		
		setBooleanProperty("DisplayOption", value);
		catletTrace.println("DisplayOption is set to " + 
		getBooleanProperty ("DisplayOption"));

		

		if (value) {
			((IIRBrowserModel)models[0]).setHidePub(1);
		}
		
		else {
			((IIRBrowserModel)models[0]).setHidePub(0);
		}
	}




	/**
	 * Returns false both when the property is absent and when reading throws SettingException; the
	 * exception is printed, not rethrown.
	 */
	public boolean getBooleanProperty (String propertyName) {
		boolean value = false;
		try {
			if (IIRBrowserSettingRepository.isPresent(propertyName)) {
				value = IIRBrowserSettingRepository.readBoolean(propertyName);
			}
			else {
				catletTrace.println("Property \'" + propertyName +  "' is not in the repository");
			}
		}
		catch (SettingException e) {
			e.printStackTrace();
		}
		
		return value;
	}

	/**
	 * Write, commit and save run in this order, so the value reaches storage only after the
	 * commit; a SettingException stops the remaining steps and is only printed.
	 */
	public void setBooleanProperty (String propertyName, boolean value) {
		
		try {
			IIRBrowserSettingRepository.writeBoolean(propertyName, value);
			IIRBrowserSettingRepository.commit();
			IIRBrowserSettingRepository.saveRepository();
		}
		catch (SettingException e) {
			e.printStackTrace();
		}
		
	}



	/**
	 * Read by handleEnovViewEvent when a node is expanded.
	 */
	public void setFullExpand(boolean autoExpand) {
		catFullExpand = autoExpand;
	}


	public boolean getFullExpand() {
		return catFullExpand;
	}

	/**
	 * Static delegation to the model's setting.
	 */
	public final static boolean getRemoveDuplicatesSetting() {
		return IIRBrowserModel.getRemoveDuplicatesSetting();
	}

	/**
	 * Activation and deactivation do nothing here.
	 */
	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 * Unsubscribes first so no further browser events arrive while the model and view are cleaned
	 * up.
	 */
	public void cleanup() {
		Hookup.unsubscribe(this, IIRB_LISTENER);


		((IIRBrowserModel) models[0]).cleanup();
		((IIRBrowserView) views[0]).cleanup();
	}
	/**
	 * Only the dependencies box starts checked; this catlet listens to all three boxes, so every
	 * toggle reaches itemStateChanged.
	 */
	public JPanel checkBoxesPanel() {
		JPanel panel = new JPanel(new FlowLayout()); 
		JLabel expand = new JLabel(expandRelns);
	    depBox= new JCheckBox(expDependencies, true);
	    conBox = new JCheckBox(expConstraints, false);
	    tpBox= new JCheckBox(expTechPacks, false);
		depBox.addItemListener(this);
		conBox.addItemListener(this);
		tpBox.addItemListener(this);
		panel.add(expand);
		panel.add(conBox);
		panel.add(depBox);
		panel.add(tpBox);
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		return panel;


	}
	
	/**
	 * Index 0 holds constraints, 1 dependencies and 2 tech packs. With the default boxes, the
	 * result is {"CON-NO", "DEP-YES", "TP-NO"}.
	 */
	public String[] getCBSelections() {
		String[] cBs = new String[3];
		
		if (conBox.isSelected()) {
			
			cBs[0] = "CON-YES";
			}
		else {
			cBs[0] = "CON-NO";
		}
		
		if (depBox.isSelected()) {
			
			cBs[1] = "DEP-YES";
			}
		else {
			cBs[1] = "DEP-NO";
		}
		
		if (tpBox.isSelected()) {
			
			cBs[2] = "TP-YES";
			}
		else {
			cBs[2] = "TP-NO";
		}	
		
		return cBs;
		
	}
	
	/**
	 * Pushes the new selections to the model and, when at least one tree node is selected, fires
	 * NEW_CRITERIA with the first selected node.
	 */
	public void itemStateChanged(ItemEvent evt) {
	    Object source = evt.getItemSelectable();
	    
	    ((IIRBrowserModel) models[0]).setCBSelections(getCBSelections());
	 	    
	    
	    
		 	if (getTreeView().getSelectedNodes() != null) {
				if ((getTreeView().getSelectedNodes()).length > 0) {
					fireEnovCATletEvent(EnovCATletEvent.NEW_CRITERIA, null, getTreeView().getSelectedNodes()[0]);
				}
			}
	}

	/**
	 * Translates view events into model updates and catlet events; unknown types are ignored.
	 */
	public void handleEnovViewEvent(EnovViewEvent e) {

		Object oldValue = e.getOldValue();
		Object newValue = e.getNewValue();
		EnovigatorNode oldNode;
		EnovigatorNode newNode;

		switch (e.getType()) {

			// node selected
			case 205: 
			{
				newNode = (EnovigatorNode) newValue;
				getIIRBrowserModel().setCurrentNode(newNode);
				System.out.println("TREE_NODE_SELECTED");
					fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue,
						newValue);
				break;
			}

			// node expanded
			case 203: 
			{
				newNode = (EnovigatorNode) newValue;
				getIIRBrowserModel().setCurrentNode(newNode);
				// Without full expand, children load only for nodes the model does not treat as
				// connections; with full expand, only the model event is fired.
				if (!getFullExpand()) {
					if (!isConnection((EnovigatorNode) newValue)) {
						loadChildren((EnovigatorNode) newValue);
					}
				}

				else {
					loadChildren1((EnovigatorNode) newValue);
				}


				// An expansion is forwarded as NEW_SELECTION only when the expanded node is also
				// selected in the tree.
				if (getTreeView().isSelected((EnovigatorNode) newValue)) {
					fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue,
						newValue);
				}

				break;
			}

			case 204: 
			{
				// Forwarded as a selection only when the node is selected in the tree.
				if (getTreeView().isSelected((EnovigatorNode) newValue)) {
					fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, oldValue,
						newValue);
				}
				break;
			}

			// view busy
			case 206: 
			{
				// The event's new value is taken as the status bar text.
				displayStatusBarMessage( (String)newValue );
				break;
			}

			// view no longer busy
			case 207: 
			{
				hideStatusBarMessage( (String)newValue );
				break;
			}

			default:
				{
				break;
			}
		}
	}


	/**
	 * Handles only events whose instance name equals this catlet's name. After one valid event it
	 * unsubscribes, so later events are ignored.
	 */
	public void IIRBrowserActionPerformed(IIRBrowserEvent e) {
		catletTrace.println("IIRBrowserCATlet::IIRBrowserActionPerformed", 3);

		String target = e.getInstanceName();
		String iname = getCATletName();

		if (!iname.equals(target)) {
			catletTrace.println("- event data not for me (" + iname + ")", 4);
			return;
		}

		catletTrace.println("- Initializing catlet data", 3);

		// Switching mode here does not reload the workshop file chosen in the constructor.
		if (e.getType() == 0) {
			mode = IMPACTS_ON_MODE;
		} else if (e.getType() == 1) {
			mode = IMPACTED_BY_MODE;
		} else {
			catletTrace.println("ERROR! - unknown event type " + e.getType(), 0);
			return;
		}

		if (!(e.getData() instanceof XNode)) {
			catletTrace.println("ERROR! - invalid data object:", 0);
			catletTrace.println(e.getData().toString(), 0);
			return;
		}

		XNode data = (XNode) e.getData();
		// The trace says this type has no impact relationship, so the node is replaced by the
		// XNode fetched through the UUID at Nodes[1]. A tech-pack version instead turns on the
		// tech-pack box, which in Swing fires itemStateChanged if the box was off.
		if ("ENOVIA_VPMDocFile".equals(data.Type)) {
			catletTrace.println( "IIRBrowserCATlet.handlePortalURL - " +
				"ENOVIA_VPMDocFile has no impact relationship, but its revision has. Get its revision." );
			data = getXNode(data.Nodes[1].UUID);
		}
		else if ("ENOVIA_V514TechPackVersion".equals(data.Type))
		{
			tpBox.setSelected(true);
		}
		// The root is synchronized in the model before listeners are told about the new root.
		EnovigatorNode node = new EnovigatorNode(data);
		setRootSynchronization(node);
		fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, node);
		
		Hookup.unsubscribe(this, IIRB_LISTENER);

	}
	
	/**
	 * Delegates to the model.
	 */
	public String getMMLInformation(EnovigatorNode node) {
		return getIIRBrowserModel().getMMLInformation(node);

	}

	
	/**
	 * Delegates to the model.
	 */
	public void changeCodeColor(EnovigatorNode node) {
		getIIRBrowserModel().changeCodeColor(node);
	}
	
	/**
	 * Delegates to the model.
	 */
	public void setRootSynchronization(EnovigatorNode node) {
		getIIRBrowserModel().setRootSynchronization(node);
	}
	
	/**
	 * Tooltips apply only to direct children of the root (a parent with no parent of its own),
	 * giving "<label>: <context name>" when the model knows a root context and null otherwise.
	 */
	public String getTooltipForNode(EnovigatorNode node) {
		if (contextToolTipAllowed) {
			if (node.getParent()!=null && node.getParent().getParent()==null) {
				IIRBrowserModel model = getIIRBrowserModel();
				XNode productContext = model.getRootContext(node);
				
				if (productContext!=null) {
					return productContextString + ": " + productContext.getName();
				}
			}
		}
		return null;
	}

	


	/**
	 * The listener Class object is looked up once and cached in the static field shared by add,
	 * remove and fire.
	 */
	public void addEnovCATletEventListener(EnovCATletEventListener l) {
		if (listenerList == null)
			listenerList = new EventListenerList();

		listenerList.add( (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName(
								   "com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
								   : enovCATletEventListenerClass), l);
	}

	public void removeEnovCATletEventListener(EnovCATletEventListener l) {
		if (listenerList == null)
			return;
		listenerList.remove( (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName(
								  "com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
								  : enovCATletEventListenerClass), l);
	}

	/**
	 * EventListenerList stores pairs of class and listener, so the loop steps by two from the end,
	 * and the listener added last is notified first.
	 */
	protected void fireEnovCATletEvent(EnovCATletEvent e) {
		if (listenerList == null)
			return;
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass =
								 classForName(
									 "com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener"))
								 : enovCATletEventListenerClass)) {
				((EnovCATletEventListener) listeners[i + 1])
				.handleEnovCATletEvent(e);
			}
		}
	}

	protected void fireEnovCATletEvent(int type, Object oldValue,
		Object newValue) {
		EnovCATletEvent e = new EnovCATletEvent(this, type, oldValue, newValue);
		fireEnovCATletEvent(e);
	}

	/**
	 * Uses the named-menu overload when the event carries a menu name; events without a popup menu
	 * are ignored.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		if (event.getPopupMenu() != null) {
			if (event.getCtxMenuName() == null) {
				fillContextualMenu( (JPopupMenu) event.getPopupMenu());
			} else {
				fillContextualMenu( (JPopupMenu) event.getPopupMenu(), event
									.getCtxMenuName());
			}
		}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	/**
	 * Picks the workshop property by mode, so it must be called after mode is set.
	 */
	public String getWorkshopFilename() {
		if (mode == IMPACTS_ON_MODE) {
			return (new String(IIRBrowserLockUtilities.customPE.getProperty("IIRBrowserImpactsOnCATlet_Workshop")));
		} else {
			return (new String(IIRBrowserLockUtilities.customPE.getProperty("IIRBrowserImpactedByCATlet_Workshop")));
		}
	}

	/**
	 * Only the first URL is used. Its UUID is resolved to an XNode, adjusted for the same two
	 * types as in IIRBrowserActionPerformed, and becomes the root candidate.
	 */
	public void handlePortalURL(PortalURL[] urls) {
		catletTrace.println("ImpactedBy handlePortalURL", 3);

		if (urls.length > 0) {
			byte[] bytes = EnoviaURL.getUUID(urls[0]);
			XNode data = getXNode(bytes);
			if (catletTrace.getActive()) {
				VpmUtilities.dumpXNode(data);
			}
			
			if (data!=null) {
				if ("ENOVIA_VPMDocFile".equals(data.Type)) {
					catletTrace.println( "IIRBrowserCATlet.handlePortalURL - " +
						"ENOVIA_VPMDocFile has no impact relationship, but its revision has. Get its revision." );
					data = getXNode(data.Nodes[1].UUID);
				} else if ("ENOVIA_V514TechPackVersion".equals(data.Type)){
					tpBox.setSelected(true);
				}
				EnovigatorNode node = new EnovigatorNode(data);
				node.setUserObject(data);
				catletTrace.println("After setUserObject");
				setRootSynchronization(node);
				catletTrace.println("After setRootSync");
				
				
				IIRBrowserModel model = getIIRBrowserModel();
				
				// When the model has no context for the node, one is computed from the URL's
				// "origine" argument and stored, provided both conversion and computation succeed.
				XNode context = model.getRootContext(data);
				if (context==null) {
					byte origineBytes[] = VpmUtilities.stringToByteArray(urls[0].getValueOfArgument("origine"));
					if (origineBytes!=null) {
						context = model.computeContext(origineBytes);
						if (context!=null) {
							model.setRootContext(data, context);
						}
					}
				}
				
				// This text is shown when the node is already a child of the tree root and hidden
				// otherwise.
				String text = EnoviaLanguage.IIRBrowserRB.getString("SBAlreadyOpen");
				
				IIRBrowserTreeView v = getTreeView();
				
				if (v!=null) {
					EnovigatorNode rootNode = (EnovigatorNode)v.getTreeSubModel().getRoot();
					int count = rootNode.getChildCount();
					boolean exist = false;
					
					// Hidden first so a message left by an earlier URL does not remain once the
					// new result is known.
					hideStatusBarMessage(text);
					
					// Compares the new node with equals against each existing root child; a match
					// means it is already open, and NEW_ROOT is then not fired.
					for (int i=0;i<count;i++) {
						EnovigatorNode rootChild = (EnovigatorNode)rootNode.getChildAt(i);
						if(node.equals(rootChild)) {
							exist=true;
							break;
						}
						exist=false;
					}
					if (exist) {
						displayStatusBarMessage(text);
	
					} else {
						hideStatusBarMessage(text);
						fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, node);
					}
				}
			}
		}
	}

	/**
	 * Uses an empty type filter.
	 */
	public XNode getXNode(byte[] bytes) {
		return getXNode(bytes, "");
	}

	/**
	 * A null type becomes "". Runs VDPGetXNode with the UUID bytes as Param0 and the type as
	 * Param1. It returns null after an error dialog when execution fails, or after printing any
	 * thrown exception.
	 */
	public XNode getXNode(byte[] bytes, String type) {
		if (type == null) {
			type = "";
		}
		XNode data = null;
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory
				.createCommand("VDPGetXNode");
			cmd.setParameter("Param0", new CATOctetList(bytes));
			cmd.setParameter("Param1", type);
			if (cmd.execute()) {
				data = cmd.getXNodeResult("Result");
			} else {
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the current node that handleEnovViewEvent sets on selection and expansion.
	 */
	public EnovigatorNode getCurrentNode() {
		return (((IIRBrowserModel) models[0]).getCurrentNode());
	}


	/**
	 * Filled lazily by the listener methods.
	 */
	static Class enovCATletEventListenerClass;

	/**
	 * Turns a missing class into an Error, so callers do not need to catch a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}
