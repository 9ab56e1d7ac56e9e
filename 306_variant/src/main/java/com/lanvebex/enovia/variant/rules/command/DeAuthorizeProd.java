/*
 * Command that removes product authorizations from one rule. subInitialize records the lead
 * selection in the controller and titles the dialog with that rule. buildUI lists the rule's
 * products in a RuleAttachView and listens to its selection, so OK is enabled only on a product
 * node. apply sends the rule and the chosen products to the model. The view is null when the rule
 * has no products, and apply reports that case instead of running.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RuleAttachView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DeAuthorizeProd extends RulesCommand implements TreeSelectionListener {

    private RuleAttachView view;

    public DeAuthorizeProd() {
    }

    public boolean subInitialize() {
        TreePath path = this.getRulesCATlet().getLeadSelectionPath();
        this.addObject(path);
        //determine the title
        String parm = this.getRulesController().getRule().toString();
        setTitleKey("deauthorizeSelProds",parm);
        // OK stays disabled until valueChanged sees a product selected.
        setOkEnabled(false);
        return true;
    }
    public JComponent buildUI() {
        RulesModel model = this.getRulesModel();
        this.view = new RuleAttachView(model);
        Rule rule = this.getRulesController().getRule();
        this.view.display(rule);
        this.view.expandRoot();
        // An empty tree drops the view and returns null, which leaves apply to report that no
        // products are attached.
        if (this.view.getCount() <= 0) {
            this.view = null;
            return null;
        }
        this.view.addTreeSelectionListener(this);
        return this.view.getGUI();
    }
    public boolean useScrollPane() {
        return false;
    }
    public void apply(RulesController controller) throws ENOVGeneralException {
        AbstractEnovObject target = controller.getRule();
        if (view == null) {
            this.stopCmdKey("wNoProductsAttached",target.toString());
            return;
        }
        productClass[] prdClsArray = view.getCompletedSelections();
        // An empty selection is rejected before the model is called.
        if (prdClsArray.length == 0) {
            throw new RulesCommandException("wSelectProd", false);
        }
        // The array layout sent to deAuthorizeProducts puts the rule first, then the products in
        // selection order. For example, two products give {rule, p1, p2}, length 3.
        XNode[] xnodes = new XNode[prdClsArray.length + 1];
        xnodes[0] = target.getXNode();
        for (int i = 0; i < prdClsArray.length; i++) {
            xnodes[i+1] = prdClsArray[i].getXNode();
        }
        RulesModel model = this.getRulesModel();
        model.deAuthorizeProducts(xnodes);
    }
    public void cleanup() {
        if (this.view != null) {
            // Unregistering before cleanup keeps the released view from calling back into this
            // command.
            this.view.removeTreeSelectionListener(this);
            this.view.cleanup();
            this.view = null;
        }
        super.cleanup();
    }
    public void valueChanged(TreeSelectionEvent e) {
        boolean enable = false;
        TreePath path = e.getNewLeadSelectionPath();
        // Only the event's new lead path counts. OK is enabled when its last node is a
        // productClass, and disabled for any other node or a cleared selection.
        if (	path != null &&
            path.getLastPathComponent() instanceof productClass) {
            enable = true;
        }
        setOkEnabled(enable);
    }
}
