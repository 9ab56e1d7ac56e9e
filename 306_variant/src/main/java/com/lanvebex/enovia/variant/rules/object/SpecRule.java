package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An expression rule: its condition is an expression on specifications (a node of type ENOVIA_EXPRESSIONSPEC).
 */
public class SpecRule extends Rule
{
    /**
     * Built on first use and shared by every SpecRule.
     */
    static IconTable table;

    public SpecRule()
    {
    }

    protected SpecRule(XNode xNode)
    {
        super(xNode);
    }

    protected XNode createDefaultXNode()
    {
        // An expression rule made with no node gets a new one with an empty name and the type
        // ENOVIA_EXPRESSIONSPEC.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_EXPRESSIONSPEC"));
    }

    protected IconTable createDefaultIconTable()
    {
        // The table is static, so its icons are looked up once and the same table goes to every
        // expression rule.
        if (table == null)
        {
            table = new IconTable(2);
            // The two entries differ only in the third flag: one holds the open icon, the other
            // the close icon.
            table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("specRuleOpenIcon"));
            table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("specRuleCloseIcon"));
        }
        return table;
    }
}
