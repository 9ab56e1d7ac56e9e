/*
 * Defines the OR-expression kind of Rule. A new instance gets a default XNode built from a single
 * node of type ENOVIA_OREXP. Every instance shares one static icon table holding an open and a
 * closed icon.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A <code>Rule</code> that represents an OrExp
 *
 */
public class OrExp extends Rule
{
    static IconTable table = new IconTable(2);
    static
    {
        // The five flags pick the icon slot. The two entries differ only in the third flag, whose
        // true value selects the open icon.
        table.setIcon(false, false, true, false, false,
            RulesCATlet.createIconByKey("inclRuleOpenIcon"));
        table.setIcon(false, false, false, false, false,
            RulesCATlet.createIconByKey("inclRuleCloseIcon"));
    }
    public OrExp()
    {
    }
    protected OrExp(XNode xNode)
    {
        super(xNode);
    }
    protected XNode createDefaultXNode()
    {
        Node node = NodeUtilities.createNode("", "ENOVIA_OREXP");
        return NodeUtilities.createXNode(new Node[] { node });
    }
    protected IconTable createDefaultIconTable()
    {
        return table;
    }
}
