package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An inclusion rule: the specifications it includes are its children (a node of type ENOVIA_INCLUSIONSPEC).
 */
public class InclRule extends Rule
{
    /**
     * Built on first use and shared by every InclRule.
     */
    static IconTable table;

    public InclRule()
    {
    }

    protected InclRule(XNode xNode)
    {
        super(xNode);
    }

    protected XNode createDefaultXNode()
    {
        // A rule made with no node gets a new one with an empty name and the type
        // ENOVIA_INCLUSIONSPEC.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_INCLUSIONSPEC"));
    }

    protected IconTable createDefaultIconTable()
    {
        // The table is static, so its icons are looked up once and the same table goes to every
        // inclusion rule.
        if (table == null)
        {
            table = new IconTable(2);
            // The two entries differ only in the third flag: one holds the open icon, the other
            // the close icon.
            table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("inclRuleOpenIcon"));
            table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("inclRuleCloseIcon"));
        }
        return table;
    }
}
