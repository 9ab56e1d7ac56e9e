/*
 * Hosts a publish/subscribe screen as a CATlet. The constructor builds one VPMPubSubModel and one
 * VPMPubSubView, makes the view a property-change listener of the model and the CATlet an action
 * listener of the view, and then has the model define the view content. Action commands from the
 * view go through actionPerformed to model query or commit methods, which receive filters or to-do
 * lists read from the view. The CATlet also keeps two listener registries of its own:
 * ActionListeners in a Vector, fired by fireAction, and PubSubEventListeners in an
 * EventListenerList, fired by firePubSubStateChanged.
 */
package com.lanvebex.enovia.pubsub.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEvent;
import com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.view.VPMPubSubView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Publish-Subscibe CATlet
 *
 */
public class VPMPubSubCATlet extends EnovJCATlet
		implements java.awt.event.ActionListener, PersistentCATlet,
		com.lanvebex.catweb.base.event.ContextualMenuListener {

	/**
	 * Set by logonPerformed, which forwards it to the model once the model exists.
	 */
	private String loginUser;
	// Action Listeners
	private Vector Listeners = new Vector();
	/**
	 * Shared trace channel named "PubSubTrace"; used only for diagnostic println output in this
	 * class.
	 */
	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
	/**
	 * Guards addNotify_old so that the CATlet is maximized only the first time it is attached to a
	 * parent.
	 */
	private boolean maximized_once = false;
	/**
	 * Holds PubSubEventListener registrations as class/listener pairs; it is separate from the
	 * Listeners Vector, which holds plain ActionListeners.
	 */
	private javax.swing.event.EventListenerList listenerList;

	/**
	 * Constructor.
	 */
	public VPMPubSubCATlet() {
		// Model and view are created here rather than automatically
		super(false);

		// The base constructor runs before this line, so the model and view arrays are still unset
		// when a logonPerformed callback arrives from there.
		pubSubTrace.println("*****************Inside My PubSub Catlet");

		// create array of models
		models = new Model[1];

		// create array of views
		views = new ViewInterface[1];

		// create PubSubModel
		models[0] = new VPMPubSubModel(getClientID(), getServerHost());
		((VPMPubSubModel) models[0]).setUserId(this.loginUser);

		// create PubSubView
		views[0] = new VPMPubSubView(this);

		// define the content pane
		setLayout(new BorderLayout());
		// The view's GUI fills the whole content pane; cleanup removes this same component again.
		add("Center", views[0].getGUI());

		// define the title of the CATlet
		setName(EnoviaLanguage.VPMPubSubRB.getString("pubsub.MainTitle"));

		// Register the CATlet as action listener of the view
		((VPMPubSubView) views[0]).addActionListener(this);

		// Put the view as a listener of the model
		((ModelAbstract) models[0]).addPropertyChangeListener(views[0]);

		// Create view content
		((VPMPubSubModel) models[0]).define();

		// Validate the view components
		((VPMPubSubView) views[0]).validateComponents();

		// Created last in the constructor, after the model and view wiring; the PubSub listener
		// methods below dereference it.
		setStatusBarVisible(true);

		listenerList = new javax.swing.event.EventListenerList();

	}

	/**
	 * Calls the toolkit attach first, then maximizes through CommonSupport on the first call only;
	 * later re-attachments keep whatever size the user chose.
	 */
	public void addNotify_old() {
		super.addNotify();
		if (!this.maximized_once) {
			CommonSupport.maximizeCATlet(this);
			this.maximized_once = true;
		}
	}

	/**
	 * Undoes the constructor's wiring in reverse: it drops the view-to-CATlet and model-to-view
	 * registrations, lets the view release its own resources, then detaches the view's GUI.
	 */
	public void cleanup() {
		((VPMPubSubView) views[0]).removeActionListener(this);
		((ModelAbstract) models[0]).removePropertyChangeListener(views[0]);
		((VPMPubSubView) views[0]).cleanup();
		remove(views[0].getGUI());
	}

	/**
	 * Dirty state is not tracked here; the view's exit status decides whether there are unsaved
	 * changes.
	 */
	public boolean isDirty() {
		return ((VPMPubSubView) views[0]).getExitStatus();
	}

	public void save() {
		String dialogTitle = EnoviaLanguage.VPMPubSubRB.getString("save.DialogTitle");
		int rc = CATJOptionPane.showConfirmDialog(this, EnoviaLanguage.VPMPubSubRB.getString("save.InfoMessage"),
				dialogTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// YES commits through the view, reports success in the status bar and closes; NO closes
		// without committing; CANCEL or a dismissed dialog leaves the CATlet open.
		if (rc == JOptionPane.YES_OPTION) {
			commitAllChanges();
			displayStatusBarMessage(EnoviaLanguage.VPMPubSubRB.getString("saveOK.InfoMessage"));
			CommonSupport.closeCATlet(this, false);
		} else if (rc == JOptionPane.NO_OPTION)
			CommonSupport.closeCATlet(this, false);

	}

	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 * Preferred size of the catlet.
	 */
	public Dimension getPreferredSize() {
		// Fixed size of 710 by 500 pixels, independent of content.
		return new Dimension(710, 500);
	}

	/**
	 * Responds to action events from the view.
	 */
	public void actionPerformed(java.awt.event.ActionEvent ae) {

		// Dispatches on the command string. Commit commands hand the view's pending to-do list to
		// the matching model commit. Query commands hand the view's current filters to the
		// matching model query. Unrecognized commands fall through and do nothing.
		if (ae.getActionCommand().equals("Refresh")) {
			((VPMPubSubModel) models[0]).refreshData();
		} else if (ae.getActionCommand().equals("CommitPub")) {
			((VPMPubSubModel) models[0]).commitPub(((VPMPubSubView) views[0]).getPubToDoList());
		} else if (ae.getActionCommand().equals("CommitSubInst")) {
			((VPMPubSubModel) models[0]).commitSub(((VPMPubSubView) views[0]).getSubToDoList());
		} else if (ae.getActionCommand().equals("CommitSubType")) {
			((VPMPubSubModel) models[0]).commitObjSub(((VPMPubSubView) views[0]).getObjSubToDoList());
		}

		// Update (delete/add) Profiles
		else if (ae.getActionCommand().equals("CommitProfile")) {
			((VPMPubSubModel) models[0]).commitProfile();
		} else if (ae.getActionCommand().equals("QuerySubInst")) {

			((VPMPubSubModel) models[0]).performSubQuery(((VPMPubSubView) views[0]).getSubFilters());
		} else if (ae.getActionCommand().equals("QuerySubType")) {

			((VPMPubSubModel) models[0]).performObjSubQuery(((VPMPubSubView) views[0]).getObjSubFilters());
		} else if (ae.getActionCommand().equals("QueryProfile")) {
			// Apply filter on Profiles
			((VPMPubSubModel) models[0]).performProfileQuery(((VPMPubSubView) views[0]).getProfileFilters());
		} else if (ae.getActionCommand().equals("QuerySubscriber")) {

			((VPMPubSubModel) models[0]).performSubscriberQuery(((VPMPubSubView) views[0]).getSubscriberFilters());

		} else if (ae.getActionCommand().equals("QueryPub")) {

			((VPMPubSubModel) models[0]).performPubQuery(((VPMPubSubView) views[0]).getPubFilters());
		}

	}

	/*
	 * call back method on Logon
	 */
	public void logonPerformed(com.lanvebex.catweb.base.event.LogonEvent aCATletEvent) {
		super.logonPerformed(aCATletEvent);
		// The user is read from ENOVTypesManager rather than from the event.
		loginUser = ENOVTypesManager.getCurrentUser();
		// Called from the base constructor, before the model exists, when the user has already
		// logged on; the constructor then passes loginUser to the model itself.
		if (models != null) {
			((VPMPubSubModel) models[0]).setUserId(loginUser);
		}
	}

	/**
	 * Commit all pending changes
	 */
	private void commitAllChanges() {
		((VPMPubSubView) views[0]).commitChanges();

	}

	/**
	 * Action Listener registration method.
	 */
	public synchronized void addActionListener(java.awt.event.ActionListener listener) {
		// Synchronized together with removeActionListener and the copy in fireAction, so
		// registration changes do not interleave with a snapshot being taken.
		Listeners.addElement(listener);
	}

	public synchronized void removeActionListener(java.awt.event.ActionListener listener) {
		Listeners.removeElement(listener);
	}

	/**
	 * Builds one ActionEvent with this CATlet as source, id 0 and the given command string, and
	 * delivers it to each registered listener in registration order.
	 */
	public void fireAction(String s) {

		java.util.Vector list;
		synchronized (this) {
			// Dispatching works on a clone, so a listener that adds or removes listeners during
			// actionPerformed does not disturb the loop.
			list = (java.util.Vector) Listeners.clone();
		}

		java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this, 0, s);

		for (int i = 0; i < list.size(); i++) {
			((java.awt.event.ActionListener) list.elementAt(i)).actionPerformed(e);
		}
	}

	/**
	 * Maps the row indices currently selected in the view's publication table to XNode objects
	 * through the model; the view's row order must match the model's data order.
	 */
	public XNode[] getSelectedPublishedObjects() {
		pubSubTrace.println("Entering VPMPubSubCATlet::getSelectedXNodes");
		int[] index_Selectedrows = ((VPMPubSubView) views[0]).getPubSelectedRows();
		return ((VPMPubSubModel) models[0]).getXNodes(index_Selectedrows);

	}

	public void contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent evt) {

		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuCreationAsked ++++++++++");

		// With no popup nothing is filled; a null context-menu name fills the full menu, otherwise
		// only the items for that role.
		JPopupMenu pop = (JPopupMenu) evt.getPopupMenu();
		if (pop != null) {
			String strRole = evt.getCtxMenuName();
			pubSubTrace.println("++++++++++ VPMPubSubCATlet.evt.getCtxMenuName() " + strRole + " ++++++++++");
			if (strRole == null) {
				fillContextualMenu(pop);
			} else {// fill only action items associated to this role
				fillContextualMenu(pop, strRole);
			}// end (strRole==null)
			pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuCreationAsked end ++++++++++");
		}
	}

	public void contextualMenuDisplayAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent evt) {
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuDisplayAsked ++++++++++");
	}

	public void contextualMenuSelected(com.lanvebex.catweb.base.event.ContextualMenuEvent evt) {
		pubSubTrace.println("++++++++++ VPMPubSubCATlet.contextualMenuSelected ++++++++++");
	}

	/**
	 * Add a <code>PubSubEventListener</code> to the CATlet
	 *
	 * @param l
	 *            The listener to add.
	 */
	public void addPubSubEventListener(PubSubEventListener l) {
		// The listener class is resolved lazily by name and cached in the static field, so the
		// reflective lookup happens once per class load.
		listenerList.add((pubSubEventListenerClass == null
				? (pubSubEventListenerClass = classForName(
						"com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener"))
				: pubSubEventListenerClass), l);
	}

	/**
	 * Remove a <code>PubSubEventListener</code> from the CATlet.
	 *
	 * @param l
	 *            The listener to remove.
	 */
	public void removePubSubEventListener(PubSubEventListener l) {
		listenerList.remove((pubSubEventListenerClass == null
				? (pubSubEventListenerClass = classForName(
						"com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener"))
				: pubSubEventListenerClass), l);
	}

	/**
	 * Notify all listeners that have registered interest for notification on this
	 * event type.
	 *
	 * @param e
	 *            The <code>PubSubEvent</code>.
	 * @see EventListenerList
	 */
	public void firePubSubStateChanged(PubSubEvent e) {
		Object listeners[] = listenerList.getListenerList();
		// getListenerList returns alternating class and listener entries. With two listeners the
		// array has length 4, so i takes the values 2 and then 0. The most recently added listener
		// is therefore notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (pubSubEventListenerClass == null
					? (pubSubEventListenerClass = classForName(
							"com.lanvebex.enovia.pubsub.catlet.event.PubSubEventListener"))
					: pubSubEventListenerClass))
				((PubSubEventListener) listeners[i + 1]).pubSubStateChanged(e);
		}
	}

	/**
	 * Shared by all instances; it starts null and is filled on first use by the listener methods.
	 */
	static Class pubSubEventListenerClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * ternary expressions above need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
