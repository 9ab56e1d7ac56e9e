package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A specification of a category (a node of type ENOVIA_SPECIFICATION, a child of its
 * category in the tree).
 */
public class Spec extends CatEdObject
{
    static IconTable table;

    public Spec() {}

    public Spec(Node input)
    {
        super(input);
    }

    public Spec(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode()
    {
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_SPECIFICATION"));
    }

    /**
     * Built on first use and shared by every Spec.
     */
    protected IconTable createDefaultIconTable()
    {
        // Built once, on the first call from any Spec, and kept in the static field.
        if (table == null)
        {
            // Room for the single icon set on the next line.
            table = new IconTable(1);
            table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey("specIcon"));
        }
        return table;
    }

    /**
     * The category the specification belongs to (its parent in the tree), or
     * <code>null</code>.
     */
    public Cat getCategory()
    {
        // The cast holds because the ancestor is looked up by the Cat class.
        return (Cat) getAncestor(Cat.class);
    }
}
