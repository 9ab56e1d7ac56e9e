/*
 * Command that edits a rule's condition and included results in a RuleBuilderPane. subInitialize
 * accepts only a lead selection ending in a Rule and stores it. buildUI loads the rule's OrExp
 * from the model and builds the pane on both. apply validates first, then writes only what the
 * pane reports as changed, and mirrors each change onto both the rule and its OrExp.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.OrExp;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RuleBuilderPane;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class RuleEditExprCommand extends RulesCommand {

    private Rule rule;              // Rule (ENOVIA_INCLUSIONSPEC or ENOVIA_EXPRESSIONSPEC) to edit

    private RuleBuilderPane rbPane; // The GUI to edit the rule

    private Rule perfRule;          // OrExp object associated with the edited rule

    public RuleEditExprCommand() {
    }

    public boolean subInitialize() {
        RulesController controller = this.getRulesController();
        TreePath path = this.getRulesCATlet().getLeadSelectionPath();
        // With no selection or a non-rule lead node the command does not start. rule then stays
        // null, which makes buildUI and apply do nothing.
        if (path == null) {
            return false;
        }
        else if (!(path.getLastPathComponent() instanceof Rule)) {
            return false;
        }

        this.addObject(path);
        this.rule = controller.getRule();

        String parm = this.rule.toString();
        setTitleKey("editExprBorderTitle",parm);
        return true;
    }
    protected boolean useScrollPane() {
        return false;
    }

    public JComponent buildUI() {

        if (rule == null) {
            return null;
        }

        String ruleType = rule.getType();
        RulesModel model = this.getRulesModel();
        perfRule = new OrExp();

        try {

            // If this lookup throws, the trace is printed and the empty OrExp created above is
            // kept, so the pane still opens.
            perfRule = model.getOrExp(rule);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        rbPane = new RuleBuilderPane(model,rule,perfRule);
        return rbPane;
    }

    public void apply(RulesController controller) throws ENOVGeneralException {

        if (rule == null) {
            return;
        }

        RulesModel model = this.getRulesModel();

        // Type-specific validation runs before any write, so a thrown exception leaves the stored
        // rule unchanged.
        validate();

        // The condition is written to the model only if the pane reports a change.
        if(rbPane.isConditionChanged()){
            perfRule.setCondition(rbPane.getCondition());
            model.modifyRule(rule, perfRule);
        }
        if(rbPane.isResultModified()){
            Enumeration deletedNodes = rbPane.getDeletedResults();
            // The Enumeration is copied into a list because it can be read only once, while the
            // same nodes go to both rule and perfRule. Removals run before additions.
            ArrayList deletedList = Collections.list(deletedNodes);
            model.removeInclusions(rule, Collections.enumeration(deletedList));
            model.removeInclusions(perfRule, Collections.enumeration(deletedList));

            Enumeration newNodes = rbPane.getResults();
            // The nodes from getResults are copied once and enumerated twice, so the rule and its
            // OrExp gain the same set.
            ArrayList newList = Collections.list(newNodes);
            model.addInclusions(rule, Collections.enumeration(newList));
            model.addInclusions(perfRule, Collections.enumeration(newList));
        }

        ((VarCATlet)this.getRulesCATlet()).displayStatusBarMessage(RulesCATlet.getString("EditExprSuc"));
    }

    private void validate() throws ENOVGeneralException {

        // Only these two rule types are validated; any other type passes through untouched. Both
        // branches first push the pane's condition into perfRule so that validation sees the
        // edited condition. Inclusion rules also check the result list.
        if(rule.getType().equals("ENOVIA_INCLUSIONSPEC")){
            perfRule.setCondition(rbPane.getCondition());
	        this.getRulesModel().validateModificationIncl(rule, perfRule, rbPane.getResults());
        }
        else if (rule.getType().equals("ENOVIA_EXPRESSIONSPEC")){
            perfRule.setCondition(rbPane.getCondition());
	        this.getRulesModel().validateModificationOr(rule, perfRule);
        }

    }
}
