/*
 * Builds the Swing panel that creates a new document or picks existing ones from a search, and
 * reports the outcome to its owner as property-change events. Each constructor gets the shared
 * DocumentModel or builds its own, calls startCreate with a mode, configures the create form, and
 * registers this panel on the OK, Add and Cancel buttons. propertyChange handles events from the
 * create form and the search controller: it records the created XNode, keeps the search selection
 * and enables buttons, or marks the panel done on close or cancel. actionPerformed turns button
 * clicks into "searchOperationOk", "searchOperationAdd" or "cancelOperation" events carrying
 * getResults, which reloads the selected nodes through the model. Generic listeners are registered
 * both here and on the create panel, and cleanView fires generic event 18 before unhooking the
 * buttons.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.SearchInsertPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.Vector;

/**
 * The DocumentInsertPanel class manages the Document Creation
 *
 */
public class DocumentInsertPanel extends InsertPanelCommand implements java.awt.event.ActionListener {
	/**
	 * Shared by every instance; its marker server goes to the superclass constructor and to any
	 * fallback DocumentModel, so it must exist before any constructor body runs.
	 */
	private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(),
			CommonSupport.getServerHost());
	private SearchInsertPanel searchPanel = null;
	private DocumentModel _docModel = null;
	private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("assocDocSuccess");
	private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("assocDocFailed");
	public static final int CREATEMODE = 0;
	private static final String successCreateDocumentmsg = EnoviaLanguage.DocumentDirectorRB.getString("createSuccess");
	private static final String failCreateDocumentmsg = EnoviaLanguage.DocumentDirectorRB.getString("createFailed");
	private static final String chkinsuccessMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInSuccess");
	private static final String chkinfailMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInFailed");
	/**
	 * Static, so it is shared by all instances; each getProperty call overwrites it, and it holds
	 * whatever value was read last by any panel.
	 */
	private static String prefixString_ = "";
	public SettingRepository docdirSettingRepository = SettingRepository.getRepository("DocDirRepository");
	private CheckInView _checkInView = null;
	private XNode createXNode = null;
	private java.util.Vector xnodeVector = new java.util.Vector();
	private XNode[] xnodeSeq_;
	private CheckInInformation _checkInInfo;
	private XNode docXNode = null;
	private boolean insertPanelDone = false;
	/**
	 * Decides whether a new search selection also enables the Add button; EnableAddBtn sets it.
	 */
	private boolean addBtnFlg = true;
	/**
	 * Holds the latest search selection; getResults turns it into the nodes sent with OK and Add.
	 */
	Vector selectionQuery = null;
	public static final int CREATE_DOCUMENT_ONLY = 0;
	public static final int CREATE_FOLDER_ONLY = 1;
	public static final int CREATE_STDPART_ONLY = 2;
	public static final int CREATE_DOCUMENT_FOLDER = 3;
	public static final int CREATE_DOCUMENT_FOLDER_STDPART = 4;
	/**
	 * Listeners reached by fireGenericEvent; each is also registered on the create panel, and
	 * removal takes it off both.
	 */
	private java.util.Vector GenericListeners_ = new java.util.Vector();

	/**
	 * Method DocumentInsertPanel.
	 */
	public DocumentInsertPanel() {
		super(_startModel.getMarkerServer(), CommonSupport.getClientId(), CommonSupport.getServerHost());
		// Uses the shared document model when one exists; otherwise builds a private model for the
		// same client and host so that create and getResults still have a model.
		_docModel = DocDirUtil.getDocumentModel();
		if (_docModel == null) {
			DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
			_docModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
					_startModel.getMarkerServer(), false);
		}
		CommonSupport.showWaitingCursor();
		// startCreate runs with the requested mode before any call on _createUEPanel, so every
		// form setting below applies to the panel for that mode.
		startCreate(CREATEMODE);
		_createUEPanel.setCreateFormView();
		// These three registrations route clicks to actionPerformed; noneModePanel and cleanView
		// remove them again.
		okButton2_.addActionListener(this);
		addButton2_.addActionListener(this);
		cancelButton2_.addActionListener(this);
		revalidate();
		repaint();
		CommonSupport.hideWaitingCursor();
	}

	public DocumentInsertPanel(int startMode, XNode node, boolean diableIdAttribute) {
		super(_startModel.getMarkerServer(), CommonSupport.getClientId(), CommonSupport.getServerHost());
		_docModel = DocDirUtil.getDocumentModel();
		if (_docModel == null) {
			DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
			_docModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
					_startModel.getMarkerServer(), false);
		}
		CommonSupport.showWaitingCursor();
		startCreate(startMode);
		// The custom node is set before setCreateFormView builds the form, so the form is laid out
		// from that node.
		_createUEPanel.setCustomXNode(node);
		_createUEPanel.setCreateFormView();
		if (diableIdAttribute) {
			// The create panel must be a UEDialogPanel or this cast throws; only V_ID on the
			// document master type is disabled.
			String[] attrNames = { "V_ID" };
			((com.lanvebex.vpm.command.UEDialogPanel) _createUEPanel).disableAttributes(attrNames,
					"ENOVIA_VPMTPDocumentMaster");
		}
		okButton2_.addActionListener(this);
		addButton2_.addActionListener(this);
		cancelButton2_.addActionListener(this);
		revalidate();
		repaint();
		CommonSupport.hideWaitingCursor();
	}

	public DocumentInsertPanel(int startMode, String prefix) {
		super(_startModel.getMarkerServer(), CommonSupport.getClientId(), CommonSupport.getServerHost());
		_docModel = DocDirUtil.getDocumentModel();
		if (_docModel == null) {
			DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
			_docModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
					_startModel.getMarkerServer(), false);
		}
		CommonSupport.showWaitingCursor();
		startCreate(startMode);
		// The caller's prefix is set before the form view is built.
		_createUEPanel.setPrefix(prefix);
		_createUEPanel.setCreateFormView();
		okButton2_.addActionListener(this);
		addButton2_.addActionListener(this);
		cancelButton2_.addActionListener(this);
		revalidate();
		repaint();
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Method Constructor for DocumentInsertPanel.
	 * 
	 * @param a_xnode
	 *            XNode
	 * @param showParentType
	 *            boolean
	 * @param showDelete
	 *            boolean
	 */
	public DocumentInsertPanel(XNode a_xnode, boolean showParentType, boolean showDelete) {
		super(_startModel.getMarkerServer(), CommonSupport.getClientId(), CommonSupport.getServerHost(), false);
		_docModel = DocDirUtil.getDocumentModel();
		if (_docModel == null) {
			DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
			_docModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(),
					_startModel.getMarkerServer(), false);
		}
		CommonSupport.showWaitingCursor();
		startCreate(CREATEMODE);
		// The prefix comes from the "Prefix" setting and is an empty string when the setting is
		// absent or cannot be read.
		_createUEPanel.setPrefix(getProperty("Prefix"));
		_createUEPanel.showParentTypeOption(showParentType);
		_createUEPanel.setCreateFormView(a_xnode);
		_createUEPanel.setDelChb(showDelete);
		okButton2_.addActionListener(this);
		addButton2_.addActionListener(this);
		cancelButton2_.addActionListener(this);
		revalidate();
		repaint();
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Method DocumentInsertPanel.
	 * 
	 * @param a_xnode
	 *            XNode
	 */
	public DocumentInsertPanel(XNode a_xnode) {
		// Shows both the parent-type option and the delete checkbox.
		this(a_xnode, true, true);
	}

	/**
	 * method to get prefix String
	 */
	public String getProperty(String propertyName) {
		// Cleared first so that a missing property or a failed read returns "" and not the value
		// from an earlier call.
		prefixString_ = "";
		if (docdirSettingRepository.isPresent(propertyName)) {
			try {
				prefixString_ = docdirSettingRepository.readString(propertyName);
			} catch (SettingException e) {

				// The error is only printed, and the method then returns "".
				e.printStackTrace();
			}
		} else {
			InsertPanelTrace.println("Property '" + propertyName + "' is not in the repository");
		}
		return prefixString_;
	}

	/**
	 * Method setSearchPanel.
	 * 
	 * @return Component
	 */
	public java.awt.Component setSearchPanel() {
		// Each call builds a new search panel and replaces the old one; getSearchPanelRep reads
		// from whichever panel was built last.
		searchPanel = new SearchInsertPanel(_clientID, _serverHost);
		return searchPanel;
	}

	/**
	 * Method getSearchPanelRep.
	 * 
	 * @return Component
	 */
	public java.awt.Component getSearchPanelRep() {
		// searchPanel stays null until setSearchPanel has been called.
		return searchPanel.getSearchController();
	}

	/**
	 * Method propertyChange is a abstract method in the class PropertyChangeListener
	 * 
	 * @param event
	 *            PropertyChangeEvent
	 */
	public void propertyChange(java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName().equals("getResult")) {
			InsertPanelCommand.InsertPanelTrace
					.println("InsertPanelCommand::InsertPanelCommand()::propertyChange : getResult ");
			XNode newlyCreatedXnode[] = new XNode[1];
			// Wraps the node just created by the form; docXNode keeps it for getCreatedXNode, and
			// the event carries the form's misc document info as the old value.
			newlyCreatedXnode[0] = _createUEPanel.getCreatedDocumentXNode();
			if (newlyCreatedXnode != null && newlyCreatedXnode.length > 0) {

				docXNode = newlyCreatedXnode[0];
				firePropertyChange("getResult", this.getMiscDocInfo(), newlyCreatedXnode[0]);
			}
		} else if (event.getPropertyName().equals("SearchResultSelected")) {

			// Keeps the selection for getResults; OK is always enabled, while Add is enabled only
			// when addBtnFlg allows it.
			selectionQuery = ((com.lanvebex.vpm.Search.util.SearchController) (Object) getSearchPanelRep())
					.getSelection();
			okButton2_.setEnabled(true);
			if (addBtnFlg)
				addButton2_.setEnabled(true);
		} else if (event.getPropertyName().equals("closeUEDialog")) {
			// closeUEDialog and cancelOperation are handled the same way: the panel is marked
			// done, and cancelOperation is passed on only when the create form reports that cancel
			// was pressed.
			setInsertPanelDone(true);
			if (_createUEPanel.getCancelCalled()) {

				this.firePropertyChange("cancelOperation", null, null);
			}
		} else if (event.getPropertyName().equals("cancelOperation")) {

			setInsertPanelDone(true);
			if (_createUEPanel.getCancelCalled()) {
				this.firePropertyChange("cancelOperation", null, null);
			}
		}
	}

	/**
	 * Method create document
	 * 
	 * @param xnode
	 * @return XNode
	 */
	private XNode create(XNode xnode) {
		DocDirUtil.trace.println("Entering ContentManagement::DocumentInsertPanel::create(XNode)");
		XNode[] input = new XNode[] { xnode };
		XNode xnode_ret = null;
		if (_docModel != null) {
			// Sends the single node to the model's "create" call for the document master type and
			// returns the first node of the reply; the result is null when there is no model or
			// the call returns null.
			XNode[] xnode_array = _docModel.makeServerCall(input, "create", "ENOVIA_VPMTPDocumentMaster", true);
			if (xnode_array == null)
				return null;
			xnode_ret = xnode_array[0];
		}
		DocDirUtil.trace.println("Exiting ContentManagement::DocumentInsertPanel::create(XNode)");
		return xnode_ret;
	}

	/**
	 * Method getCreatedXNode.
	 * 
	 * @return XNode
	 */
	public XNode getCreatedXNode() {
		return docXNode;
	}

	/**
	 * Method actionPerformed is a abstract method in the class ActionLister
	 * 
	 * @param a_event
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(java.awt.event.ActionEvent a_event) {
		java.lang.Object obj = a_event.getSource();
		if (obj == okButton2_) {
			// The link role panel's info, when that panel exists, goes out as the event's old
			// value; after OK, noneModePanel unhooks the buttons so later clicks are ignored.
			if (linkRolePanel != null) {
				firePropertyChange("searchOperationOk", linkRolePanel.getInfo(), getResults());
			} else {
				firePropertyChange("searchOperationOk", null, getResults());
			}
			noneModePanel();
		}
		// An event has a single source, so only one of these branches runs; Add keeps the
		// listeners, so the user can add more than once.
		if (obj == addButton2_) {
			if (linkRolePanel != null) {
				firePropertyChange("searchOperationAdd", linkRolePanel.getInfo(), getResults());
			} else {
				firePropertyChange("searchOperationAdd", null, getResults());
			}
		} else if (obj == cancelButton2_) {
			firePropertyChange("cancelOperation", null, null);
			noneModePanel();
		}
	}

	/**
	 * Method noneModePanel.
	 */
	private void noneModePanel() {
		// Drops collected nodes and detaches this panel from all three buttons.
		xnodeVector = new java.util.Vector();
		okButton2_.removeActionListener(this);
		addButton2_.removeActionListener(this);
		cancelButton2_.removeActionListener(this);
	}

	/**
	 * Method getResults.
	 * 
	 * @return XNode[]
	 */
	private XNode[] getResults() {
		XNode[] input = null;
		// Each selection element must be an XNode; with no selection, both input and the result
		// stay null.
		if (selectionQuery != null && selectionQuery.size() > 0) {
			input = new XNode[selectionQuery.size()];
			for (int i = 0; i < (selectionQuery.size()); i++) {
				input[i] = (XNode) selectionQuery.elementAt(i);
			}
		}
		XNode[] output = null;
		if (_docModel != null && input != null) {
			BObjectKey[] BOKey1 = new BObjectKey[input.length];
			for (int i = 0; i < input.length; i++) {
				// The key is built from the UUID of the last Node in each XNode, with an empty
				// first argument; for example, an XNode with 3 Nodes is keyed by Nodes[2].UUID,
				// and the model returns fresh XNodes for all keys.
				BOKey1[i] = new BObjectKey("", input[i].Nodes[input[i].Nodes.length - 1].UUID);
			}
			output = _docModel.getXNodes(BOKey1);
			return output;
		} else {
			// Without a model, the raw selection is returned unchanged.
			return input;
		}
	}

	/**
	 * Method setNewTab.
	 * 
	 * @param a_acceptMode
	 *            boolean
	 */
	public void setNewTab(boolean a_acceptMode) {
		if (a_acceptMode) {
			// Tabs are found by their localized titles: true enables and selects the create tab,
			// false enables and selects the tab for existing objects.
			int index_ = _panels
					.indexOfTab(com.lanvebex.vpm.base.util.VpmLanguage.InsertPanelCommandRB
							.getString("createTab_Title"));

			((_panels)).setEnabledAt(index_, true);
			((_panels)).setSelectedIndex(index_);
		} else {
			int index_ = _panels
					.indexOfTab(com.lanvebex.vpm.base.util.VpmLanguage.InsertPanelCommandRB
							.getString("existTab_Title"));
			((_panels)).setEnabledAt(index_, true);
			((_panels)).setSelectedIndex(index_);
		}
	}

	/**
	 * Method setInsertPanelDone.
	 * 
	 * @param a_insertPanelDone
	 *            boolean
	 */
	public void setInsertPanelDone(boolean a_insertPanelDone) {
		insertPanelDone = a_insertPanelDone;
	}

	/**
	 * Method getInsertPanelDone.
	 * 
	 * @return boolean
	 */
	public boolean getInsertPanelDone() {
		return insertPanelDone;
	}

	/**
	 * Method cleanView.
	 */
	public void cleanView() {
		super.cleanView();
		// Generic listeners are told with event number 18 after the superclass cleanup, and then
		// the buttons are unhooked.
		fireGenericEvent(18);
		okButton2_.removeActionListener(this);
		addButton2_.removeActionListener(this);
		cancelButton2_.removeActionListener(this);
	}

	public void EnableAddBtn(boolean a_bState) {
		// The stored flag affects later search selections; the create panel's Add button is
		// enabled and made visible together with the same value.
		addBtnFlg = a_bState;
		((com.lanvebex.vpm.command.UEDialogPanel) _createUEPanel).setAddBtnEnabledAndVisible(a_bState,
				a_bState);
	}

	public void enableResetButton(boolean a_bValue) {
		_createUEPanel.setResetButton(a_bValue);
	}

	public void addGenericEventListener(com.lanvebex.enovia.docdir.catlet.event.GenericEventListener listener) {
		GenericListeners_.addElement(listener);
		_createUEPanel.addGenericEventListener(listener);
	}

	public void removeGenericEventListener(
			com.lanvebex.enovia.docdir.catlet.event.GenericEventListener listener) {
		GenericListeners_.removeElement(listener);

		_createUEPanel.removeGenericEventListener(listener);
	}

	public void fireGenericEvent(int eventNumber) {
		fireGenericEvent(eventNumber, null);
	}

	public void fireGenericEvent(int eventNumber, Object object) {
		java.util.Vector listeners;
		synchronized (this) {
			// Dispatch works on a copy taken under the lock, so listeners added or removed during
			// dispatch do not change this loop.
			listeners = (java.util.Vector) GenericListeners_.clone();
		}
		com.lanvebex.enovia.docdir.catlet.event.GenericEvent EV = new com.lanvebex.enovia.docdir.catlet.event.GenericEvent(
				this, eventNumber, object);
		for (int i = 0; i < listeners.size(); i++) {
			((com.lanvebex.enovia.docdir.catlet.event.GenericEventListener) listeners.elementAt(i))
					.genericDataChanged(EV);
		}
	}

	public java.util.Hashtable getMiscDocInfo() {
		// Comes from the create form; propertyChange sends it as the old value of "getResult".
		return _createUEPanel.getMiscDocInfo();
	}

	public void setOkAddEnabled(boolean b) {

		this._createUEPanel.setOkAddEnabled(b);

	}
}
