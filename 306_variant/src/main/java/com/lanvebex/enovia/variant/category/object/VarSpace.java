/*
 * Describes a variability-space node for the category editor: a default empty XNode of type
 * ENOVIA_VARIABILITY_SPACE and a two-icon table shared by all instances. The constructors hand the
 * node data to CatEdObject unchanged.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A variability space (a node of type ENOVIA_VARIABILITY_SPACE); once expanded it holds
 * two folders, its modifications and its configuration handlers.
 */
public class VarSpace extends CatEdObject
{
    /**
     * Shared by every VarSpace; it stays null until the first createDefaultIconTable call.
     */
    static IconTable table;

    public VarSpace() {}

    public VarSpace(Node input)
    {
        super(input);
    }

    public VarSpace(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode()
    {
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_VARIABILITY_SPACE"));
    }

    protected IconTable createDefaultIconTable()
    {
        if (table == null)
        {
            // Two entries: the open icon is registered with the third flag set, and the closed one
            // with every flag clear.
            table = new IconTable(2);
            table.setIcon(false, false, true, false, false, CategoryCATlet.createIconByKey("vsOpenIcon"));
            table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey("vsCloseIcon"));
        }
        return table;
    }
}
