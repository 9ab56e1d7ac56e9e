package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An package: the specifications it groups are its children (a node of type ENOVIA_PACKAGE).
 */
public class PkgRule extends Rule
{
    /**
     * Built on first use and shared by every PkgRule.
     */
    static IconTable table;

    public PkgRule()
    {
    }

    protected PkgRule(XNode xNode)
    {
        super(xNode);
    }

    protected XNode createDefaultXNode()
    {
        // A package made with no node gets a new one with an empty name and the type
        // ENOVIA_PACKAGE.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_PACKAGE"));
    }

    protected IconTable createDefaultIconTable()
    {
        // The table is static, so its icons are looked up once and the same table goes to every
        // package.
        if (table == null)
        {
            table = new IconTable(2);
            // The two entries differ only in the third flag: one holds the open icon, the other
            // the close icon.
            table.setIcon(false, false, true, false, false, RulesCATlet.createIconByKey("pkgRuleOpenIcon"));
            table.setIcon(false, false, false, false, false, RulesCATlet.createIconByKey("pkgRuleCloseIcon"));
        }
        return table;
    }
}
