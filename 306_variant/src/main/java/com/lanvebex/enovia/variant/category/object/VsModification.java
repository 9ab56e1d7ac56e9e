/*
 * Gives a modification node of a variability space its default empty XNode of type ENOVIA_EFF_MOD
 * and a one-icon table; the constructors pass the node data to CatEdObject as is.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A modification of a variability space (a node of type ENOVIA_EFF_MOD).
 */
public class VsModification extends CatEdObject
{
    static IconTable table;

    public VsModification() {}

    public VsModification(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode()
    {
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_EFF_MOD"));
    }

    protected IconTable createDefaultIconTable()
    {
        // The single entry, with all flags clear, is created on the first call and shared by every
        // VsModification.
        if (table == null)
        {
            table = new IconTable(1);
            table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey("vsModIcon"));
        }
        return table;
    }
}
