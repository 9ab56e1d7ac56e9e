/*
 * Command that attaches the selected rules to products through an AttachProdView. subInitialize
 * gathers the Rules found on the selected tree paths into the shared RulesController and builds
 * the view. buildUI hands out the view's component, apply commits through the view, and cleanup
 * releases it. A null view signals that initialization found nothing to work on.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.command.view.AttachProdView;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class AttachProd extends RulesCommand {

    /**
     * Set only by a successful subInitialize. Cleared by cleanup or when building the view fails.
     */
    private AttachProdView view = null;

    /**
     *  This constructor shall do nothing..  The initialize() method should
     *  be used for one-time initializations.
     */
    public AttachProd() {}

    public void apply(RulesController controller) throws ENOVGeneralException {
        // A null view means no rule was found in the selection, so the command is stopped with the
        // no-selection message.
        if (view == null) {
            //to handle the event when this command is launched but no
            //rule and no selection is made.
            stopCmdKey("wNoSelection");
        }
        try {
            view.apply();
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));
        } catch (RulesValidationException ex) {
            stopCmd();
            RulesCATlet catlet = (RulesCATlet)getMasterCATlet();
            catlet.displayStatusBarMsg("validate.rules.statusbar.cancel.attach");
        } catch (ENOVGeneralException ex) {
            // Other model failures also stop the command and are rethrown wrapped in
            // RulesCommandException.
            stopCmd();
            throw new RulesCommandException(ex,false);
        }
    }

    public boolean subInitialize() {
        TreePath[] paths = this.getRulesCATlet().getSelectionPaths();
        if (paths == null) {
            return false;
        }
        RulesController controller = this.getRulesController();
        for (int i = 0; i < paths.length; i++) {
            // Paths that yield no Rule are skipped. addUnique keeps a rule that is selected twice
            // from being added twice.
            Rule rule = (Rule)RulesCATlet.getLastComponent(paths[i],Rule.class);
            if (rule != null) {
                controller.addUnique(rule);
            }
        }
        // With nothing collected, subInitialize returns false before any view is built.
        if (controller.getSize() <= 0) {
            return false;
        }
        try {
            RulesModel model = this.getRulesModel();
            view = new AttachProdView(model);
            view.setMainView(this.getRulesCATlet().getRulesMainView());
            Enumeration rules = controller.elements();
            view.setRules(rules);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            view = null;
            return false;
        }
    }

    public void cleanup() {
        if (view != null) {
            view.cleanup();
            view = null;
        }
        super.cleanup();
    }

    public boolean useScrollPane() {
        return false;
    }

    public JComponent buildUI() {
        // Null when initialization failed or after cleanup.
        if (this.view != null) {
            return this.view.getGUI();
        }
        return null;
    }
}
