/*
 * A CardLayout panel that switches between three cards: a keyword table, an ID-card view and a
 * keyword edit panel. setKeywords fills the table from the children of the last node given, one
 * row of name, type and default value per child. The Edit button opens the edit card for the
 * selected row, Unset shows that row with its default cleared, and OK fires
 * KEYWORD_MODIFIED_EVENT; getEditedKeyword then validates and reads back the new default. A lock
 * status of "1" gates editing, and table and button actions are re-fired to the registered
 * ActionListeners.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.DefaultAttributsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Contains the keyword view, the IDCard view and other views needed to edit
 * keywords
 */
public class CatalogKeywordsView extends JPanel implements ViewInterface,
		ActionListener {

	/**
	 * Column headers: localized name, type and default value, set by setKeywords.
	 */
	private Vector columns_;
	/**
	 * One Vector per keyword row, holding name, type and default value in that order.
	 */
	private Vector keywordList_;
	/**
	 * The row currently being edited. It is shared by showKeywordEditView, the Unset handler and
	 * getEditedKeyword, which writes the accepted value into index 2.
	 */
	private Vector keywordToEdit_;

	private DefaultAttributsModel keywordEditModel_;

	// buttons for edit view
	private CATJOvalButton okButton_;
	private CATJOvalButton unsetButton_;
	private CATJOvalButton cancelButton_;

	// buttons for preview view
	private CATJOvalButton editButton_;
	private CATJOvalButton removeButton_;

	private Box keywordViewButtons_;
	private Box keywordEditButtons_;

	private CatalogTablePanel keywordTable_;
	private DefaultAttributeView keywordEditPanel_;

	private JPanel keywordView_;
	private CatalogIDCardView idView_;
	private JPanel keywordEditView_;
	private CardLayout cards_;

	// labels
	private CATJBanner keywordPanelLabel_;
	private CATJBanner keywordEditLabel_;

	public static final String OK = BaseLanguage.getWidgetsString("Button_OK");
	public static final String UNSET = EnoviaLanguage
			.getCatalogString("Button_Unset");
	public static final String CANCEL = BaseLanguage
			.getWidgetsString("Button_Cancel");
	public static final String REMOVE = BaseLanguage
			.getWidgetsString("Button_Remove");
	public static final String EDIT = EnoviaLanguage
			.getCatalogString("Button_Edit");

	public static final String KEYWORD_PANEL_LABEL = EnoviaLanguage
			.getCatalogString("keywordPanelLabel");
	public static final String KEYWORD_EDIT_LABEL = EnoviaLanguage
			.getCatalogString("keywordEditLabel");
	public static final String KEYWORD_NAME = EnoviaLanguage
			.getCatalogString("keywordName");
	public static final String KEYWORD_TYPE = EnoviaLanguage
			.getCatalogString("keywordType");
	public static final String KEYWORD_DEFAULT_VALUE = EnoviaLanguage
			.getCatalogString("keywordDefaultValue");
	public static final String UNSET_DEFAULT_VALUE = EnoviaLanguage
			.getCatalogString("valueUnset");

	/**
	 * Card names used with cards_.show; each must match the constraint used when the card was
	 * added in the constructor.
	 */
	public static final String KEYWORD_VIEW = "KeywordView";
	public static final String ID_VIEW = "IdCardView";
	public static final String KEYWORD_EDIT_VIEW = "EditKeyword";

	/**
	 * Action commands sent to listeners through fireAction.
	 */
	public static final String KEYWORD_REMOVED_EVENT = "KeywordRemoved";
	public static final String KEYWORD_MODIFIED_EVENT = "KeywordModified";
	public static final String CATALOG_LOCK = "Catalog_lock";
	public static final String CATALOG_UNLOCK = "Catalog_unlock";
	public static final String LOCKED = "locked";
	public static final String TMP_LOCKED = "tmp_locked";

	/**
	 * A value of "1" enables Edit and Remove; null or any other value disables both.
	 */
	private String lockStatus_;

	/**
	 * Message sent when a typed default value fails numeric parsing in getEditedKeyword.
	 */
	private static String msg_invalid_value = EnoviaLanguage.CatalogRB
			.getString("str_invalid_value");

	/**
	 * VectorUsed for ActionListener
	 */
	private Vector Listeners = new Vector(0);

	private Trace trace = Trace.getInstance("CatalogSearchView");

	/**
	 * constructButtonPanels must run before constructKeywordPanel, because the keyword panel adds
	 * keywordViewButtons_, which would still be null otherwise.
	 */
	public CatalogKeywordsView(StartingModel model) {
		columns_ = new Vector();
		keywordList_ = new Vector();

		cards_ = new CardLayout();

		this.setLayout(cards_);
		this.setBorder(BorderFactory.createRaisedBevelBorder());

		constructButtonPanels();
		constructKeywordPanel();

		// Table actions such as "Row Selected" reach actionPerformed, which refreshes the buttons
		// and forwards them.
		keywordTable_.addActionListener(this);

		idView_ = new CatalogIDCardView(model);

		keywordEditView_ = new JPanel(new BorderLayout());
		// The edit banner starts with the panel label; showKeywordEditView replaces the text with
		// the keyword name.
		keywordEditLabel_ = new CATJBanner(KEYWORD_PANEL_LABEL);
		keywordEditView_.add(keywordEditLabel_, BorderLayout.NORTH);
		keywordEditModel_ = new DefaultAttributsModel();

		this.setPreferredSize(new Dimension(700, 180));

		this.add(keywordView_, KEYWORD_VIEW);
		this.add(idView_, ID_VIEW);
		this.add(keywordEditView_, KEYWORD_EDIT_VIEW);
	}

	public void showKeywordView(XNode keywords[]) {
		setKeywords(keywords);
		cards_.show(this, KEYWORD_VIEW);
	}

	public void showIdView(XNode[] obj) {

		idView_.setIDCard(obj);

		cards_.show(this, ID_VIEW);
	}

	/**
	 * keywordToEdit is a table row of name, type and default value. Only the third column is
	 * editable, and its type is the keyword's own type while the first two are String. A new
	 * DefaultAttributeView is built on each call, so the edit card is cleared and refilled. A null
	 * row is only traced.
	 */
	public void showKeywordEditView(Vector keywordToEdit) {
		// display the default edit panel at top
		if (keywordToEdit != null) {
			CommonSupport.showWaitingCursor();

			keywordToEdit_ = keywordToEdit;

			String keyword = (String) keywordToEdit.elementAt(0);
			XNode node = StandardPartsXNodeHelper.getXNodeFromAttributes(
					keywordToEdit, columns_, keyword, keyword);

			Vector modifiables = new Vector();
			modifiables.addElement(new Boolean(false));
			modifiables.addElement(new Boolean(false));
			modifiables.addElement(new Boolean(true));

			Vector types = new Vector();
			types.addElement("String");
			types.addElement("String");
			types.addElement((String) keywordToEdit.elementAt(1));

			keywordEditModel_.initialize(keyword, columns_, keywordToEdit,
					types, modifiables);

			keywordEditPanel_ = new DefaultAttributeView("read", null,
					keywordEditModel_, keyword);
			keywordEditPanel_.InitializeView();
			Vector classes = new Vector();
			classes.addElement(keyword);
			// The DerivedType of the first child is cleared before the fields are filled from the
			// node.
			node.Nodes[0].DerivedType = "";
			keywordEditPanel_.fillFields(node, classes);

			keywordEditPanel_.setVisibleToolBar(false);
			keywordEditView_.removeAll();

			keywordEditView_.add(keywordEditLabel_, BorderLayout.NORTH);
			keywordEditView_.add(keywordEditPanel_, BorderLayout.CENTER);
			keywordEditView_.add(keywordEditButtons_, BorderLayout.SOUTH);

			CommonSupport.hideWaitingCursor();

			keywordEditLabel_.setText(keyword + " : " + KEYWORD_EDIT_LABEL);
			cards_.show(this, KEYWORD_EDIT_VIEW);
		} else {
			trace.println("No keyword to edit");
		}
	}

	private void constructKeywordPanel() {
		keywordView_ = new JPanel(new BorderLayout());

		keywordPanelLabel_ = new CATJBanner(KEYWORD_PANEL_LABEL);
		keywordTable_ = new CatalogTablePanel();

		keywordView_.add(keywordPanelLabel_, BorderLayout.NORTH);
		keywordView_.add(keywordTable_, BorderLayout.CENTER);
		keywordView_.add(keywordViewButtons_, BorderLayout.SOUTH);
	}

	private void constructButtonPanels() {
		keywordViewButtons_ = Box.createHorizontalBox();

		CATJZoneSeparator jz = new CATJZoneSeparator();

		editButton_ = new CATJOvalButton(EDIT);
		removeButton_ = new CATJOvalButton(REMOVE);

		jz.add(editButton_);
		jz.add(removeButton_);

		editButton_.addActionListener(this);
		removeButton_.addActionListener(this);

		keywordViewButtons_.add(jz);

		keywordEditButtons_ = Box.createHorizontalBox();

		jz = new CATJZoneSeparator();

		okButton_ = new CATJOvalButton(OK);
		unsetButton_ = new CATJOvalButton(UNSET);
		cancelButton_ = new CATJOvalButton(CANCEL);

		jz.add(okButton_);
		jz.add(unsetButton_);
		jz.add(cancelButton_);

		okButton_.addActionListener(this);

		cancelButton_.addActionListener(this);

		unsetButton_.addActionListener(this);

		keywordEditButtons_.add(jz);
	}

	/**
	 * enables buttons based on selected elements
	 */
	private void enableButtons() {
		// When the lock is not "1", both buttons are disabled. When it is "1", no selection
		// disables both, and a single selection of row 0 also disables both. Any other selection,
		// or a null selection array, leaves both buttons enabled.
		boolean removeEnabled = false;
		boolean editEnabled = false;

		int[] selectedRows = null;
		int numberOfSelected = 0;

		if ((lockStatus_ != null) && lockStatus_.equals("1")) {
			removeEnabled = true;
			editEnabled = true;
			selectedRows = keywordTable_.getSelectedRows();

			if (selectedRows != null) {
				numberOfSelected = selectedRows.length;

				// disable both buttons in case nothing is selected
				if ((numberOfSelected) > 0) {
					removeEnabled = true;
				} else if (numberOfSelected == 0) {
					editEnabled = false;
					removeEnabled = false;
				}

				// disable both buttons in case only the first row is selected
				if (numberOfSelected == 1) {
					editEnabled = true;
					if (selectedRows[0] == 0) {
						removeEnabled = false;
						editEnabled = false;
					}
				}
			}
		}

		editButton_.setEnabled(editEnabled);
		removeButton_.setEnabled(removeEnabled);

	}

	/**
	 * Dispatches on the event source. Any source that is not one of the five buttons is treated as
	 * a table event and forwarded.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == removeButton_) {
			fireAction(KEYWORD_REMOVED_EVENT);
		} else if (e.getSource() == editButton_) {
			Vector selected = keywordTable_.getSelectedData();
			// Only the first selected row is edited, and only while the lock status is "1".
			if (selected != null && selected.size() > 0) {
				// get the first element in the vector as there is only
				// one element
				Vector keyword = (Vector) selected.elementAt(0);

				if ("1".equals(lockStatus_))
					showKeywordEditView(keyword);

			}
		} else if (e.getSource() == cancelButton_) {
			cards_.show(this, KEYWORD_VIEW);
		} else if (e.getSource() == unsetButton_) {
			// The default is swapped for the unset text just long enough to rebuild the edit card
			// with it. Restoring it afterwards keeps the old value in keywordToEdit_ for the
			// comparison in getEditedKeyword.
			Object defaultValue = keywordToEdit_.elementAt(2);
			keywordToEdit_.setElementAt(UNSET_DEFAULT_VALUE, 2);
			showKeywordEditView(keywordToEdit_);
			keywordToEdit_.setElementAt(defaultValue, 2);
			trace.println("\n\nOld default value is "
					+ keywordToEdit_.elementAt(2));
		} else if (e.getSource() == okButton_) {
			fireAction(KEYWORD_MODIFIED_EVENT);
		} else {
			// on row selection, enable/disable the command buttons
			if (e.getActionCommand().equals("Row Selected")) {
				enableButtons();
			}
			fireAction(e.getActionCommand());
		}
	}

	public Vector getSelectedKeywordsData() {
		return keywordTable_.getSelectedData();
	}

	/**
	 * The keyword array must be non-empty; only its last node is used, and that node's Nodes must
	 * be non-null. The table is cleared first, so a null or childless node leaves it empty. The
	 * lock status comes from the first child's is_locked attribute. For example, two children
	 * produce two rows, and a child with no default_value shows "<unset>".
	 */
	public void setKeywords(XNode keywords[]) {
		trace.println("setting keywords");
		columns_ = new Vector();
		keywordList_ = new Vector();

		keywordTable_.ClearRows();

		XNode node = keywords[keywords.length - 1];
		if (node != null && node.Nodes.length != 0 && node.Nodes[0] != null) {

			String tmpLock = VpmUtilities.getAttributeValue("is_locked",
					node.Nodes[0]);

			lockStatus_ = tmpLock;

			enableButtons();

			columns_.addElement(KEYWORD_NAME);
			columns_.addElement(KEYWORD_TYPE);
			columns_.addElement(KEYWORD_DEFAULT_VALUE);

			for (int i = 0; i < node.Nodes.length; i++) {
				Vector node_Vector = new Vector();
				node_Vector.addElement(node.Nodes[i].Name);
				node_Vector.addElement(node.Nodes[i].Type);

				String defaultValue = StandardPartsXNodeHelper.findAttribute(
						node.Nodes[i], "default_value");

				if (defaultValue != null) {
					trace.println("default value for keyword "
							+ node.Nodes[i].Name + " is " + defaultValue);
				} else {
					trace.println("default value is not available");
					defaultValue = "<unset>";
				}

				node_Vector.addElement(defaultValue);
				keywordList_.addElement(node_Vector);
			}

			keywordTable_.display(columns_, keywordList_);

			String rootObjectName = node.Name;
			// A blank or null root name falls back to the plain label without the "name : "
			// prefix.
			if (rootObjectName != null && rootObjectName.trim().length() > 0) {
				keywordPanelLabel_.setText(rootObjectName + " : "
						+ KEYWORD_PANEL_LABEL);
			} else {
				keywordPanelLabel_.setText(KEYWORD_PANEL_LABEL);
			}
		}
	}

	/**
	 * Returns keywordToEdit_ itself, with index 2 replaced, only when the new default differs from
	 * the old one; otherwise it returns null. The new value is read from the attribute named by
	 * the localized default-value header. The type comes from the second attribute of the first
	 * child. For Integer with old "5": typing "x" reverts to "5", sends the message and returns
	 * null; typing "7" stores and returns "7".
	 */
	public Vector getEditedKeyword() {
		Vector modifiedKeyword = null;
		XNode modifyXNode;

		boolean changesAccepted = true;
		boolean neededInts = false;

		if (keywordToEdit_ != null && keywordToEdit_.size() > 2
				&& keywordEditPanel_ != null) {
			String keywordName = (String) keywordToEdit_.elementAt(0);
			String oldValue = (String) keywordToEdit_.elementAt(2);

			String[] keywordName_ = { keywordName };

			modifyXNode = keywordEditPanel_.getModifyXNode(keywordName_, false);
			if (modifyXNode != null) {
				String newValue = StandardPartsXNodeHelper.findAttribute(
						modifyXNode, KEYWORD_DEFAULT_VALUE);

				// user want to unset the value
				if (newValue.equalsIgnoreCase(UNSET_DEFAULT_VALUE)) {
					// The unset text skips type validation.
					trace.println("New value is <unset>, accepateble for all types");
				} else {
					String type = VpmUtilities.convertAnyToString(modifyXNode.Nodes[0].AttributeList[1].Value);

					if (type.equalsIgnoreCase("Integer")) {
						try {
							Integer.valueOf(newValue).intValue();
							// neededInts becomes true only after a numeric type parses
							// successfully. An unchanged, valid numeric value then switches back
							// to the keyword card, while an unchanged String value stays on the
							// edit card.
							neededInts = true;
						} catch (NumberFormatException nfe) {
							newValue = oldValue;
							CommonSupport.sendNonAckMessage(1, msg_invalid_value);
							changesAccepted = false;
						}
					}

					if (type.equalsIgnoreCase("Real")) {
						try {
							Double.valueOf(newValue).doubleValue();
							neededInts = true;
						} catch (NumberFormatException nfe) {
							newValue = oldValue;
							CommonSupport.sendNonAckMessage(1, msg_invalid_value);
							changesAccepted = false;
						}
					}
				}

				trace.println("Old default value is " + oldValue
						+ ", new default value is " + newValue);

				if (!newValue.equals(oldValue)) {
					keywordToEdit_.setElementAt(newValue, 2);
					modifiedKeyword = keywordToEdit_;
				} else {
					trace.println("no changes were made");
					if (changesAccepted && neededInts)
						cards_.show(this, KEYWORD_VIEW);
				}
			}
		}

		return modifiedKeyword;
	}

	public Component getGUI() {
		return this;
	}

	/**
	 * Detaches this view from the table before the table is cleaned up.
	 */
	public void cleanup() {
		keywordTable_.removeActionListener(this);
		keywordTable_.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		trace.println("CatalogKeywordsView receives " + evt);
	}

	// Add an ActionListener
	public synchronized void addActionListener(ActionListener l) {
		Listeners.addElement(l);
		return;
	};

	// Remove an ActionListener
	public synchronized void removeActionListener(ActionListener l) {
		Listeners.removeElement(l);
		return;
	};

	// Fire an Action
	public void fireAction(String actionName) {
		int i;
		Vector l;
		// Clone the action listener.
		synchronized (this) {
			l = (Vector) Listeners.clone();
		} ;
		// Build the event to fire.
		ActionEvent EventToFire = new ActionEvent(this, 0, actionName);
		// Fire(performedAction) all listeners.
		for (i = 0; i < l.size(); i++) {
			((ActionListener) (l.elementAt(i))).actionPerformed(EventToFire);
		} ;
	};

	/**
	 * sets lock status of the catalog
	 * 
	 * @param status
	 *            the lock status value
	 */
	public void setLockStatus(String status) {
		// Does not refresh the buttons; the new status takes effect at the next row selection or
		// setKeywords call.
		lockStatus_ = status;
	}

}
