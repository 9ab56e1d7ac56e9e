package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
* The command that toggles the display of connections and rebuilds the tree. <br>
*/
public class ToggleConnectionView extends Command {
	/******************
	 * The Trace
	 */
	private Trace cmdTrace = Trace
			.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	/**
	 * Type marker for the temporary root; expandTreeAsSample uses it to recognise the top of the
	 * old tree.
	 */
	private final String DUMMY_ROOT_COPY = "dummy_root_copy";

	/**
	 * To store the IIRBrowserCATlet object.
	 */
	private IIRBrowserCATlet catlet;

	/**
	 * To store the IIRBrowserTreeSubModel object.
	 */
	private IIRBrowserTreeSubModel trSbModel;

	/**
	 * Whether connections were shown before the toggle.
	 */
	private boolean flag;
	/**
	 * To store the IIRBrowserTreeView object.
	 */
	protected IIRBrowserTreeView treeView;

	/**
	 * To store the VPMTree object.
	 */
	private VPMTree vTree;

	/**
	 * To store the VPMJTree object.
	 */
	private VpmJTree jTree;

	/**
	 * Whether the tree of the view is a VPMTree.
	 */
	private boolean viewFlag;

	/**
	 * List of EnovCATletEvent Listeners
	 */
	protected EventListenerList listenerList;

	/***********************************
	 * Default Constructor.
	 */
	public ToggleConnectionView() {
		super();
	}

	/**************************************************
	 * Initializes the command
	 */
	public void initialize() {
		cmdTrace.println("Entering ToggleConnectionView::initialize()");

		catlet = (IIRBrowserCATlet) getMasterCATlet();
		trSbModel = (IIRBrowserTreeSubModel) catlet.getTreeView()
				.getTreeSubModel();

		treeView = catlet.getTreeView();
		Object tree = treeView.getTree();
		if (tree instanceof VPMTree) {
			vTree = (VPMTree) tree;
			viewFlag = true;
		} else {
			jTree = (VpmJTree) tree;
			viewFlag = false;
		}
		// The tree sub-model receives the NEW_ROOT events fired by addRoot, so it must be
		// registered before start runs.
		addEnovCATletEventListener(trSbModel);

		cmdTrace.println("Exiting ToggleConnectionView::initialize()");
	}

	/**************************************************
	 * Starts the command. Toggles the display of connections and refreshes
	 * the tree.
	 */
	public void start() {
		cmdTrace.println("Entering ToggleConnectionView::start()");

		// Without initialize the CATlet is null and the toggle is skipped, but the command event
		// is still fired.
		if (catlet != null) {
			// The previous value is kept in flag; getChildNode and expandTreeAsSample use it to
			// tell which layout the old tree had.
			flag = catlet.getShowConnections();
			catlet.setShowConnections(!flag);
			refreshTree();
		}
		fireCommandEvent(new CommandEvent(this, this,
				1));
		cmdTrace.println("Exiting ToggleConnectionView::start()");
	}

	/**
	 * Moves the current tree under a temporary root, then rebuilds the tree
	 * and expands it the way the old one was expanded.
	 */
	protected void refreshTree() {
		cmdTrace.println("Entering ToggleConnectionView::refreshTree()");
		EnovigatorNode dummyRootTemp = new EnovigatorNode(DUMMY_ROOT_COPY,
				DUMMY_ROOT_COPY);
		EnovigatorNode dummyRootDefault = (EnovigatorNode) trSbModel
				.getRoot();
		// The count is fixed in advance and index 0 is always taken, because each removal shifts
		// the remaining children down.
		int count = dummyRootDefault.getChildCount();
		for (int i = 0; i < count; i++) {
			EnovigatorNode node = (EnovigatorNode) dummyRootDefault
					.getChildAt(0);
			if (node != null) {
				trSbModel.removeNodeFromParent(node);
				dummyRootTemp.add(node);
			}
		}
		// The emptied root is the target and the detached copy is the sample; their roles must not
		// be swapped.
		expandTreeAsSample(dummyRootDefault, dummyRootTemp);
		cmdTrace.println("Exiting ToggleConnectionView::refreshTree()");
	}

	private void expandTreeAsSample(EnovigatorNode _originalElem,
			EnovigatorNode _sampleElem) {

		cmdTrace.println("Entering ToggleConnectionView::expandTreeAsSample()");
		// The temporary root is not expanded; instead its children are rebuilt as new roots.
		if (_sampleElem.getType().equals(DUMMY_ROOT_COPY)) {
			addRoot(_sampleElem);
		} else {
			// Recursion stops at any sample node that was collapsed, so only expansion that
			// already existed is reproduced.
			if (!((VpmNode) _sampleElem).isExpanded()) {
				return;
			} else {
				expandNode(_originalElem);
			}
		}
		int count = _originalElem.getChildCount();
		for (int i = 0; i < count; i++) {
			EnovigatorNode child = (EnovigatorNode) _originalElem
					.getChildAt(i);
			if (child != null) {
				EnovigatorNode _child = null;
				// When connections were hidden before, a relation node has no counterpart in the
				// sample, so the same sample node stands in for it. The comparison is by
				// value.
				if (!flag && "ENOVIA_VPMTPRelation".equals(child.getType())) {
					cmdTrace.println(" adding an extra (relation) node in the tree - ToggleConnectionView::expandTreeAsSample()");
					_child = _sampleElem;
				} else {
					_child = getChildNode(_sampleElem, child.getUUID());
				}
				if (_child != null) {
					expandTreeAsSample(child, _child);
				} else {
					cmdTrace.println(" _child variable is null - ToggleConnectionView::expandTreeAsSample()");
				}
			}
		}
		cmdTrace.println("Exiting ToggleConnectionView::expandTreeAsSample()");
	}

	/**
	 * Rebuilds one root per child of the sample; the last entry of each XNode's Nodes array
	 * becomes the new root's node.
	 */
	private void addRoot(EnovigatorNode _sample) {
		cmdTrace.println("Entering ToggleConnectionView::addRoot()");
		for (int i = 0; i < _sample.getChildCount(); i++) {
			EnovigatorNode child = (EnovigatorNode) _sample
					.getChildAt(i);

			// Assumes getXNode returns a node with a non-empty Nodes array; a null or empty result
			// throws.
			XNode xnode = catlet.getXNode(child.getUUID());
			EnovigatorNode newRoot = new EnovigatorNode(
					xnode.Nodes[xnode.Nodes.length - 1]);
			newRoot.setUserObject(xnode);
			catlet.setRootSynchronization(newRoot);
			fireEnovCATletEvent(EnovCATletEvent.NEW_ROOT, null, newRoot);
		}
		cmdTrace.println("Exiting ToggleConnectionView::addRoot()");
	}

	private void expandNode(EnovigatorNode _node) {
		cmdTrace.println("Entering ToggleConnectionView::expandNode()");
		if (_node != null) {

			TreePath path = new TreePath(trSbModel
					.getPathToRoot(_node));
			// viewFlag was set in initialize and says which of the two tree fields is in use.
			if (viewFlag) {
				vTree.expandPath(path);
			} else {
				((JTree) jTree).expandPath(path);
			}
		}
		cmdTrace.println("Exiting ToggleConnectionView::expandNode()");
	}
	/**
	 * For getting the EnovigatorNode specified by the argument byte array.
	 *
	 *
	 * @param _parent
	 *            EnovigatorNode object
	 * @param _byteArray
	 *            byte array
	 * @return the matching child node, or null if none is found
	 */
	public EnovigatorNode getChildNode(EnovigatorNode _parent,
			byte[] _byteArray) {
		cmdTrace.println("Entering ToggleConnectionView::getChildNode()");
		if (_parent == null) {
			return null;
		}
		if (_parent.getChildCount() <= 0) {
			return null;
		}
		if (_byteArray == null) {
			return null;
		}
		// When connections were shown before, a match may sit one level deeper, under a connection
		// node, so grandchildren are searched as well.
		for (int i = 0; i < _parent.getChildCount(); i++) {
			EnovigatorNode child = (EnovigatorNode) _parent
					.getChildAt(i);
			if (child != null) {
				if (isEqual(child.getUUID(), _byteArray)) {
					return child;
				} else if (flag) {
					if (child.getChildCount() > 0) {
						for (int j = 0; j < child.getChildCount(); j++) {
							EnovigatorNode grandChild = (EnovigatorNode) child
									.getChildAt(j);
							if (grandChild != null) {
								if (isEqual(grandChild.getUUID(),
										_byteArray)) {
									return grandChild;
								}
							}
						}
					}
				}
			}
		}
		cmdTrace.println("Exiting ToggleConnectionView::getChildNode()");
		return null;
	}

	/*****************************************************
	 * For comparing two bytes arrays.
	 *
	 *
	 * @param _byte1
	 *            byte[]
	 * @param _byte2
	 *            byte[]
	 * @return boolean
	 */
	public boolean isEqual(byte[] _byte1, byte[] _byte2) {
		cmdTrace.println("Entering ToggleConnectionView::isEqual()");
		// A null on either side counts as unequal, even when both are null.
		if (_byte1 == null || _byte2 == null) {
			return false;
		}
		if (_byte1.length != _byte2.length) {
			return false;
		} else {
			for (int i = 0; i < _byte1.length; i++) {
				if (_byte1[i] != _byte2[i]) {
					return false;
				}
			}
		}
		cmdTrace.println("Exiting ToggleConnectionView::isEqual()");
		return true;
	}

	/***************************************************
	 * Adds the EnovCATletEventListener
	 *
	 *
	 * @param TheListener
	 *            EnovCATletEventListener object
	 */
	public void addEnovCATletEventListener(
			EnovCATletEventListener TheListener) {
		cmdTrace
				.println("Entering ToggleConnectionView::addEnovCATletEventListener()");
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList
				.add(
						enovCATletEventListenerClass == null ? enovCATletEventListenerClass = classForName(
								"com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")
								: enovCATletEventListenerClass,
						TheListener);
		cmdTrace
				.println("Exiting ToggleConnectionView::addEnovCATletEventListener()");
	}

	/**********************************************************
	 * Removes the EnovCATletEventListener
	 *
	 *
	 * @param _theListener
	 *            EnovCATletEventListener object
	 */
	public void removeEnovCATletEventListener(
			EnovCATletEventListener _theListener) {

		cmdTrace
				.println("Entering ToggleConnectionView::removeEnovCATletEventListener()");
		if (listenerList == null) {
			return;
		}
		listenerList
				.remove(
						enovCATletEventListenerClass == null ? enovCATletEventListenerClass = classForName(
								"com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")
								: enovCATletEventListenerClass,
						_theListener);
		cmdTrace
				.println("Exiting ToggleConnectionView::removeEnovCATletEventListener()");
	}

	/************************************************
	 * Fires the EnovCATletEvent to the listeners.
	 *
	 *
	 * @param _theEvent
	 *            EnovCATletEvent
	 */
	protected void fireEnovCATletEvent(EnovCATletEvent _theEvent) {
		cmdTrace
				.println("Entering ToggleConnectionView::fireEnovCATletEvent()");
		if (listenerList == null) {
			return;
		}
		Object[] listeners = listenerList.getListenerList();
		// Walks the listener pairs from last to first; the even slots hold the Class and the odd
		// slots hold the listener.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (
			enovCATletEventListenerClass == null ? enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")
					: enovCATletEventListenerClass))
				((EnovCATletEventListener) listeners[i + 1])
						.handleEnovCATletEvent(_theEvent);
		}
		cmdTrace
				.println("Exiting ToggleConnectionView::fireEnovCATletEvent()");
	}

	/***************************************************
	 * Fires the EnovCATletEvent to the listeners.
	 *
	 * @param _type
	 *            int
	 * @param _old
	 *            Object
	 * @param _new
	 *            Object
	 */
	protected void fireEnovCATletEvent(int _type, Object _old,
			Object _new) {
		cmdTrace
				.println("Entering ToggleConnectionView::fireEnovCATletEvent()");
		fireEnovCATletEvent(new EnovCATletEvent(this, _type, _old,
				_new));
		cmdTrace
				.println("Exiting ToggleConnectionView::fireEnovCATletEvent()");
	}

	/*******************************************************
	 * Removes the tree sub-model from the listeners.
	 */
	public void cleanup() {
		cmdTrace.println("Entering ToggleConnectionView::cleanup()");

		// Must be paired with the registration in initialize, so that the sub-model does not keep
		// receiving events from a finished command.
		removeEnovCATletEventListener(trSbModel);
		cmdTrace.println("Exiting ToggleConnectionView::cleanup()");
	}

	/**************************************************************
	 * Stops the command
	 */
	public void stop() {
	}

	public void suspend() {
	}

	/************************************************************
	 * Resumes the function
	 */
	public void resume() {
	}

	static Class classForName(String param) {
		try {
			return Class.forName(param);
		} catch (ClassNotFoundException x) {
			// Turns the checked lookup failure into an Error, so callers need no try block.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	static Class enovCATletEventListenerClass;

}
