/*
 * Shows the keyword values of one catalog element in a bordered panel with a banner on top, an
 * attribute view in the center and OK, Edit and Cancel buttons at the bottom. setProperties takes
 * a path of XNodes, uses the last node's name as the element type, collects name, type and value
 * triples from the other nodes, then builds a model, a snapshot XNode and a fresh attribute view
 * and re-adds the panel's children. Edit switches the view to editable mode, while OK and Cancel
 * notify the registered ActionListeners with the CATALOG_DATA_MODIFIED command. getModifiedData
 * compares the view's values with the snapshot, checks Integer and Real formats, and returns only
 * the changed attributes. Within this class only getModifiedData sets errorflg and modifiedflg,
 * which the OK handler reads right after notifying listeners.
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
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/* CatalogPropertiesView
 * this view class is used to display and edit the keyword values of a catalog element.  It is built
 * from a CATJBanner, an attribute view and CATJOvalButtons (OK, Edit and Cancel).
 */
public class CatalogPropertiesView extends JPanel
    implements ViewInterface, ActionListener {

    /**
     * Created once in the constructor and re-initialized with new lists on every setProperties
     * call.
     */
    private DefaultAttributsModel model_;
    /**
     * Null until the first setProperties call, then replaced by a new instance on each call.
     */
    private DefaultAttributeView view_;
    private Trace trace = Trace.getInstance("CatalogSearchView");
    /**
     * Element type, taken from the last node of the path given to setProperties. It is the
     * selector for getModifyXNode, the label that marks the element editable, and the name and
     * type of the snapshot XNode.
     */
    private String partType_ = "MyChapter";

    private CATJOvalButton okButton_;
    private CATJOvalButton cancelButton_;
    private CATJOvalButton editButton_;
    /**
     * Built once and re-added to the SOUTH area each time setProperties rebuilds the panel.
     */
    private Box buttonPanel_;
    private CATJBanner viewBanner_;
    // the current data as an XNode
    private XNode curDataXNode_;

    // Create Strings for localizable messages.
    public static final String OK = BaseLanguage.getWidgetsString("Button_OK");
    public static final String CANCEL = BaseLanguage
        .getWidgetsString("Button_Cancel");
    public static final String EDIT = EnoviaLanguage
        .getCatalogString("Button_Edit");

    /**
     * Banner text, prefixed with the element type when that type is not blank.
     */
    public static final String VIEW_LABEL = EnoviaLanguage.getCatalogString(
        "keywordValuesTabTitle");
    public static final String CHAPTER_NAME = EnoviaLanguage.getCatalogString(
        "chapterName");

    /**
     * Command string of every ActionEvent this view fires, for OK and for Cancel alike, so
     * listeners tell the two apart through CANCEL_FLG.
     */
    public static final String CATALOG_DATA_MODIFIED = "CatalogDataModified";

    public static final String CATALOG_LOCK = "Catalog_lock";
    public static final String CATALOG_UNLOCK = "Catalog_unlock";
    public static final String LOCKED = "locked";
    public static final String TMP_LOCKED = "tmp_locked";
    public static final String UNLOCKED = "unlocked";
    public static final String LOCK_FAILED = "lock_failed";
    public static final String UNLOCK_FAILED = "lock_failed";
    public static final String LOCKEDBYOTHER = "Catalog_lock";

    /**
     * In read-only mode the Edit button is enabled only when this equals "1"; null or any other
     * value disables it.
     */
    private String lockStatus_;

    /**
     * Created lazily by addActionListener; while null, fireAction returns without notifying
     * anyone.
     */
    private Vector Listeners = null;
    /**
     * True only while Cancel's fireAction call is running, so listeners can read it during their
     * callback.
     */
    public boolean CANCEL_FLG = false; // Set CANCEL_FLG if cancel button is pressed
    public boolean modifiedflg = false; // Set modifiedflg if the data is modified
    public boolean errorflg = false; // Set errorflg if a modified value has an invalid format
    /**
     * getModifiedData reads the attribute types by position from the first element, so this array
     * must be assigned and non-empty before that method runs.
     */
    public XNode selNode[] = null;
    /**
     * Shown through sendNonAckMessage when a changed Integer or Real value fails to parse.
     */
    private static String msg_invalid_value = EnoviaLanguage.CatalogRB.getString(
        "str_invalid_value");

    /* ------------------------------------------------
     * --------------- public constructor -------------
     * ------------------------------------------------ */
    public CatalogPropertiesView(StartingModel model) {
        trace.println("constructing CatalogPropertiesView");
        model_ = new DefaultAttributsModel();
        setLayout(new BorderLayout());

        setBorder(BorderFactory.createRaisedBevelBorder());

        // The buttons exist from construction, but nothing is added to the panel until
        // setProperties runs, so the panel starts out empty.
        constructButtonPanel();

        viewBanner_ = new CATJBanner(VIEW_LABEL);
    }

    /* ------------------------------------------------
     * ------------- private methods ------------------
     * ------------------------------------------------ */

    private void constructButtonPanel() {

        // button panel holding the OK, Edit and Cancel buttons.
        buttonPanel_ = Box.createHorizontalBox();

        // The three buttons sit in this separator, which is the only child of the horizontal box.
        CATJZoneSeparator titlePanel = new CATJZoneSeparator();

        okButton_ = new CATJOvalButton(OK);
        editButton_ = new CATJOvalButton(EDIT);
        cancelButton_ = new CATJOvalButton(CANCEL);

        titlePanel.add(okButton_);
        titlePanel.add(editButton_);
        titlePanel.add(cancelButton_);

        // This view is the listener for all three buttons; actionPerformed tells them apart by
        // event source.
        okButton_.addActionListener(this); // add the command to the button
        editButton_.addActionListener(this);
        cancelButton_.addActionListener(this);

        buttonPanel_.add(titlePanel);
    }

    /* ------------------------------------------------
     * --------------------- methods ------------------
     * ------------------------------------------------ */

    /**
     * Gets the prop XNodes.
     */
    public XNode getXNode() {
        // Get all selected element
        XNode node = null;
        // Returns null before the first setProperties call, because no attribute view exists yet.
        if (view_ != null) {
            String[] sel = {partType_};
            node = view_.getModifyXNode(sel, false);
        }
        return node;

    }

    /**
     * setProperties
     */
    public void setProperties(XNode[] path) {
        // Defaults to read-only display.
        setProperties(path, false);
    }

    /**
     * setProperties
     * Overloaded method to display the elements either read-only or editable.
     */
    public void setProperties(XNode[] path, boolean editable) {
        // Parallel vectors: index i in names, types and values describes the same attribute.
        Vector names = new Vector();
        Vector types = new Vector();
        Vector values = new Vector();

        boolean showProperties = false;

        // need to determine what to show from path.
        if ((path != null) && (path.length > 0)) {
            // For a path [A, B, C], partType_ becomes C's name and the attributes come from A and
            // B only. A null or empty path keeps the previous partType_.
            partType_ = path[path.length - 1].Name;
            trace.println("Viewing properties for : " + partType_);
        }

        if (editable) {
            showProperties = true;
        }

        // need to build the arrayLists from xnodes.
        buildAttributeLists(path, names, values, types);

        // curDataXNode includes all attributes of the element
        curDataXNode_ = StandardPartsXNodeHelper.getXNodeFromAttributes(values,
            names, partType_, partType_);

        // initialize the model
        model_.initialize(partType_, names, values, types);

        // need to create a view (this is the particular view)
        view_ = new DefaultAttributeView("read", null, model_, partType_);

        // Initialize the view
        ((AttributCustoView) view_).InitializeView();

        // fill the view with data
        Vector labels = new Vector();
        // A label list holding partType_ marks the element editable; an empty list leaves every
        // field read-only.
        if (showProperties) {
            labels.addElement(partType_);
            trace.println("make element " + partType_ + " editable");
        }

        // clear the derived type before filling the fields
        curDataXNode_.Nodes[0].DerivedType = "";
        ((AttributCustoView) view_).fillFields(curDataXNode_, labels);

        // Needs curDataXNode_ and view_, so it must come after both are rebuilt above.
        setViewEditable(showProperties);

        ((AttributCustoView) view_).setVisibleToolBar(false);
        /* Show the current selected path */
        if ((partType_ != null) && (partType_.trim().length() > 0)) {
            // For element type C the banner reads "C : " followed by the localized tab title.
            viewBanner_.setText(partType_ + " : " + VIEW_LABEL);
        } else {
            viewBanner_.setText(VIEW_LABEL);
        }

        // All children are removed and re-added because view_ is a new component on each call; the
        // banner and button box are reused.
        removeAll();
        add(viewBanner_, BorderLayout.NORTH);
        add(view_, BorderLayout.CENTER);

        add(buttonPanel_, BorderLayout.SOUTH);
    }

    /*
     * updates the view - i.e. to edit or not.
     */
    private void setViewEditable(boolean show) {
        // Same label rule as in setProperties: partType_ in the list makes its fields editable.
        Vector labels = new Vector();
        if (show) {
            labels.addElement(partType_);
        }

        // Editable mode shows OK and Cancel and hides Edit; read-only mode does the reverse.
        if (show) {
            okButton_.setVisible(true);
            cancelButton_.setVisible(true);
            editButton_.setVisible(false);
        } else {
            okButton_.setVisible(false);
            cancelButton_.setVisible(false);
            editButton_.setVisible(true);
            // Edit is only offered when the lock status is exactly "1".
            if (lockStatus_ != null && lockStatus_.equals("1")) {
                editButton_.setEnabled(true);
            } else {
                editButton_.setEnabled(false);
            }
        }

        ((AttributCustoView) view_).enableXNode(curDataXNode_, labels);

    }

    /**
     * The fourth parameter, named units, receives each Node's Type.
     */
    private void buildAttributeLists(XNode[] path, Vector names, Vector values,
        Vector units) {
        // A null path leaves all three vectors empty.
        int numElt = 0;
        if (path != null) {
            numElt = path.length;
        }

        // the last element is skipped
        if ((numElt > 0)) {
            // The last path node supplies partType_ and adds no attributes; a path of three nodes
            // reads nodes 0 and 1, and a path of one node yields empty lists.
            --numElt;
        }

        // for each element
        for (int i = 0; i < numElt; i++) {
            XNode prop = path[i];

            // Each child Node adds exactly one entry to each vector, keeping them aligned.
            for (int ii = 0; ii < prop.Nodes.length; ii++) {
                Node node = prop.Nodes[ii];
                String value = null;

                // 1st put name
                names.addElement(node.Name);
                // 2nd put type
                units.addElement(node.Type);

                // 3rd put the value here
                value = StandardPartsXNodeHelper.findAttribute(node, "value");
                // A missing "value" attribute is stored as an empty string, so the vectors stay
                // aligned and getModifiedData compares "" rather than null.
                if (value != null) {
                    trace.println("Value of property " + node.Name + " is " +
                        value);
                } else {
                    trace.println("keyword " + node.Name + " has no value");
                    value = "";
                }
                values.addElement(value);
            }
        }
    }

    //////////////////////////////////////////////////
    // check real modification
    public XNode getModifiedData() {

        // Returns null in three cases: no data, an invalid value, or no change. Callers tell these
        // apart through errorflg and modifiedflg.
        boolean bModified = false;
        XNode xDataNodes = null;
        String attrType = "";

        // get the values returned by the view...
        XNode newData = getXNode();

        // newData is null until setProperties has built the view.
        if ((newData != null) && (curDataXNode_ != null)) {

            // get the names of the attributes.
            Vector names = StandardPartsXNodeHelper.getAttrNames(curDataXNode_);

            Vector attrnames = new Vector();
            Vector attrvalues = new Vector();
            // for each attribute, check if value has changed.
            for (int i = 0; (names != null) && (i < names.size()); i++) {
                String name = ((String) names.elementAt(i)).trim();
                String curValue = StandardPartsXNodeHelper.findAttribute(
                    curDataXNode_, name);
                String newValue = StandardPartsXNodeHelper.findAttribute(newData,
                    name);

                // The type is taken by position, so selNode[0].Nodes must follow the snapshot's
                // attribute order. When selNode[0] is null, attrType keeps the value from the
                // previous attribute, starting from "".
                if (selNode[0] != null) {
                    attrType = selNode[0].Nodes[i].Type;
                }
                // Check the type of the modified value
                if (!newValue.equals("") && !attrType.equals("")) {
                    // "12" passes the Integer check, while "12.5" fails it but would pass a Real
                    // check.
                    if (attrType.equalsIgnoreCase("Integer")) {
                        try {
                            Integer.valueOf(newValue).intValue();
                        } catch (NumberFormatException ex) {
                            trace.println("Incorrect Integer format " + '\n');
                            // The first invalid value ends the whole method with null and sets
                            // errorflg. No partial list is returned and modifiedflg is left
                            // untouched.
                            CommonSupport.sendNonAckMessage(1,
                                msg_invalid_value);
                            errorflg = true;
                            xDataNodes = null;
                            return xDataNodes;
                        }
                    }
                    if (attrType.equalsIgnoreCase("Real")) {
                        try {
                            Double.valueOf(newValue).doubleValue();
                        } catch (NumberFormatException ex) {
                            trace.println("Incorrect Double format " + '\n');
                            CommonSupport.sendNonAckMessage(1,
                                msg_invalid_value);
                            errorflg = true;
                            xDataNodes = null;
                            return xDataNodes;
                        }
                    }
                }
                // This is a plain string comparison, so changing "5" to "05" counts as a
                // modification.
                if (!curValue.equals(newValue)) {
                    trace.println("Value of attribute " + name +
                        " was changed from " + curValue + " to " + newValue);
                    bModified = true;
                    attrnames.addElement(name);
                    attrvalues.addElement(newValue);
                }
            }

            if (bModified) { // has modified
                // change the Modified flg to true
                modifiedflg = true;
                trace.println("keywords were modified, update required");
                // The result holds only the changed attributes, under newData's Name and Type.
                xDataNodes = StandardPartsXNodeHelper.getXNodeFromAttributes(
                    attrvalues, attrnames, newData.Name, newData.Type);
            } else {
                trace.println("keywords were not modified, no update");
            }

            return xDataNodes;
        } else {
            trace.println("No data detected");
            xDataNodes = null;
            return xDataNodes;
        }
    }

    /*
     * actionPerformed from the ActionListener.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton_) {
            trace.println("Ok button pressed");

            // Listeners are notified before the flags are read, so anything they set during the
            // callback is seen here.
            fireAction(CatalogPropertiesView.CATALOG_DATA_MODIFIED);
            // On invalid input the view stays editable, and errorflg is cleared so the next OK
            // starts fresh.
            if (errorflg) {
                setViewEditable(true);
                errorflg = false;
                return;
            }
            // if the data is not modified, switch the view back to read-only
            if ((modifiedflg) == false) {
                // With no change the view goes back to read-only. After a change only the flag is
                // cleared, and the view is left in its current mode.
                setViewEditable(false);

            } else {
                modifiedflg = false;
            }
        }

        if (e.getSource() == cancelButton_) {
            trace.println("Cancel button pressed");
            // set the CANCEL_FLG
            CANCEL_FLG = true;
            // Cancel does not change the view's mode here; listeners get the event with CANCEL_FLG
            // set.
            fireAction(CatalogPropertiesView.CATALOG_DATA_MODIFIED);
            CANCEL_FLG = false;
        }

        if (e.getSource() == editButton_) {
            trace.println("Edit button pressed");
            setViewEditable(true);
        }
    }

    /*
     * propertyChange
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        trace.println("( - Catalog property view) propertyChange : " + propName);

        // if changed property is enableButtons, enable the OK button
        if (e.getPropertyName().equals("enableButtons")) {
            trace.println("Enabling OK button");
            //attributes have been modified => enable ok button
            okButton_.setEnabled(true);
        }
    }

    /**
     *  Returns the component that should be used for the GUI by the client.
     */
    public Component getGUI() {
        return this;
    }

    public synchronized void addActionListener(ActionListener act) {
        if (Listeners == null) {
            Listeners = new Vector(1);
        }

        // Duplicates are allowed, and a listener added twice is notified twice.
        Listeners.addElement(act);
    }

    public synchronized void removeActionListener(ActionListener act) {
        if (Listeners != null) {
            // removeElement drops only the first matching registration.
            Listeners.removeElement(act);
        }
    }

    public void fireAction(String id) {
        if (Listeners == null) {
            return;
        }

        Vector cListeners;

        synchronized (this) {
            // The copy is taken under the lock, so listeners may add or remove listeners during
            // dispatch without changing the current loop. Notification itself runs outside the
            // lock.
            cListeners = (Vector) Listeners.clone();
        }

        ActionEvent actEvt = new ActionEvent(this, 0, id);

        for (int i = 0; i < cListeners.size(); i++) {
            ((ActionListener) cListeners.elementAt(i)).actionPerformed(actEvt);
        }
    }

    public void setLockStatus(String status) {
        // Only stored; it takes effect the next time the view switches to read-only mode.
        lockStatus_ = status;
    }
}
