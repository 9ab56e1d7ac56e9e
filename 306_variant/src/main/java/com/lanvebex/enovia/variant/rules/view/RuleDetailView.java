/*
 * Builds a two-tab view of one Rule. Tab 0 is its identity card, or a plain `RulePane` in test
 * mode, and tab 1 is its attached-products view. `display` records the rule in `currObj`, fills
 * the first tab and swaps a cached `RuleAttachView` into the second. When the identity card's edit
 * dialog reports a result, `propertyChange` writes the edited `XNode` into `currObj` and pushes it
 * to `RulesModel`. If that fails, the old node is put back.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *
 * Tabbed view showing the identity card of a Rule and its attached products
 *
 */
public class RuleDetailView implements PropertyChangeListener {
    private Trace trace = Trace.getInstance("RulesMainView");
    /**
     * The mode is fixed once per instance. In test mode `sm`, `mainIdentityCard` and `attrView`
     * stay null and only `testView` is used.
     */
    private boolean isTest = TestModeController.isTestMode( "RuleAttributeView" );

    private JTabbedPane tabPane;
    private VarUEDialogPanel              attrView;
    private VarIdentityCardMain           mainIdentityCard = null;

    private StartingModel             sm = null;
    protected  RulePane testView;

    /**
     * Maps a rule name to its `RuleAttachView`, starting with capacity 10. `cleanup` sets it to
     * null, so `display` must not run after `cleanup`.
     */
    private Hashtable attachViewTable;
    private RulesModel rulesModel;
    /**
     * This is the last rule passed to `display`, and it is the object that `propertyChange` edits
     * and saves.
     */
    private Rule currObj;



    public RuleDetailView(RulesModel rulesModel) {
        this.rulesModel = rulesModel;
        tabPane = new JTabbedPane();

        // The order of the tabs matters. `display` puts the attach view at index 1, and editing
        // selects index 0.
        String tabName = RulesCATlet.getString("identityTab");
        if (isTest){
            testView = new RulePane();
            tabPane.add(tabName, testView);
        }
        else {
            sm = new StartingModel(CommonSupport.getClientId(),
                    CommonSupport.getServerHost());
            mainIdentityCard = new VarIdentityCardMain(sm.getMarkerServer(),
                    CommonSupport.getServerHost());
            /* Register this object as a property change listener */
            ((IdentityCardMain2)mainIdentityCard).addPropertyChangeListener(this);
            tabPane.add(tabName, ((IdentityCardMain2) mainIdentityCard).getUI());

        }

        String attachTabName = RulesCATlet.getString("attachProductsTab");
        // This placeholder holds index 1 until the first `display` replaces it.
        tabPane.add(attachTabName, new JPanel());
        attachViewTable = new Hashtable(10);
    }

    // Cache RuleAttachView objects for each Rule name
    protected RuleAttachView getAttachView( Rule obj ) {
        String rName = obj.getName();
        RuleAttachView ruleAttchView = (RuleAttachView)attachViewTable.get( rName );
        // On a miss, a new view sharing `rulesModel` is created and stored. Rules with the same
        // name share one cached view.
        if ( ruleAttchView == null ) {
            ruleAttchView = new RuleAttachView( rulesModel );
            attachViewTable.put ( rName, ruleAttchView );
        }
        return ruleAttchView;
    }



    // A Rule has been modified, remove it from the attach view cache
    public void ruleAttachmentsModified( Rule obj ) {
        String rName = obj.getName();
        // The next `getAttachView` for this name then builds a fresh view. If nothing is cached
        // under the name, the call does nothing.
        attachViewTable.remove( rName );
    }

    /**
     * Get the Swing Panel
     */
    public JComponent getGUI() { return tabPane; }

    /**
     *  Refresh the Identity Card pane
     */
    public void display(Rule rule) { display(rule, false); }

    public void display( Rule rule, boolean isEditable ) {
        currObj = rule;

        // Display information about the selected Rule
        trace.println( "RulesDetailView::display", 4);
        trace.println("- rule = " + rule, 4);

        if ( isTest ) {
            testView.display( rule );
        }
        else {

            // A new dialog panel is built on every display, so `attrView` always belongs to the
            // current rule. `propertyChange` relies on this when it calls `blockClose`.
            attrView =  new VarUEDialogPanel(sm.getMarkerServer(),
                    CommonSupport.getServerHost());
            ((IdentityCardMain2)mainIdentityCard).InitializeIdentityCard( attrView,
                    rule.getXNode(), rule.getType(), "", "");
            String derivedType = rule.getDerivedType();
            // When the rule has a derived type, it is passed as the last argument; otherwise an
            // empty string is passed.
            if (derivedType != null) {
                ((UEDialogPanel)attrView).browseModePanel(rule.getXNode(),
                        rule.getXNode(), rule.getType(),"", derivedType);
            }
            else {
                ((UEDialogPanel)attrView).browseModePanel(rule.getXNode(),
                        rule.getXNode(), rule.getType(),"", "");
            }
            // In edit mode the panel switches to modify mode, and the identity tab is brought to
            // the front.
            if (isEditable) {
                attrView.modifyModePanel();
                tabPane.setSelectedIndex(0);
            }
        }

        // Display the Rule Attach View for this rule
        RuleAttachView ruleAttchView = getAttachView( rule );
        ruleAttchView.display( rule );
        tabPane.setComponentAt(1, ruleAttchView.getGUI());
    }

    public void cleanup() {

        // Each cached view is removed from the table and then cleaned up, which leaves the table
        // empty before it is dropped.
        Enumeration keys=attachViewTable.keys();
        while(keys.hasMoreElements()){
            Object key=keys.nextElement();
	    RuleAttachView elem = (RuleAttachView) attachViewTable.remove(key);
            elem.cleanup();
            elem = null;
        }
	attachViewTable = null;
    }


    // React to the result of the Edit dialog for the currently displayed Rule
    public void propertyChange(PropertyChangeEvent e){
        // Other property names are ignored.
        if (e.getPropertyName().equals("getResult")) {
            // Retrieve the new XNode Value
            XNode newNode = (XNode)e.getNewValue();
            // used for undo if necessary
            XNode oldNode = new XNode();
            // A null result carries no edited node, so `currObj` and the model stay untouched.
            if (newNode == null) return;  // Exit

            if (trace.getActive()) {
                NodeUtilities.print(newNode, "Edit XNode result", "");
            }

            // Sync our object with the edited value
            try {
                oldNode = currObj.getXNode(); // hold in case of error
                currObj.setXNode(newNode);
                // `setXNode` comes before `modifyRule` so that the model receives the edited node.
                // If the model throws `ENOVGeneralException`, the catch puts back the node saved
                // in `oldNode`.
                rulesModel.modifyRule(currObj, false);
            } catch (ENOVGeneralException error) {
                currObj.setXNode(oldNode);  // restore the old value on update error
                CommonSupport.sendNonAckMessage(
                                           0, error.getMessage());
                attrView.blockClose(); // don't close the edit dialog on failure
            }
        }
    }
    /**
     * Forwards to the identity card, so outside listeners receive the same events as this view,
     * such as "getResult".
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        ((IdentityCardMain2)mainIdentityCard).addPropertyChangeListener(listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        ((IdentityCardMain2)mainIdentityCard).removePropertyChangeListener(
                listener);
    }
}
