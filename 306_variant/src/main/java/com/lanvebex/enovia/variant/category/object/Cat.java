package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The object representing a category node. It holds its data in the form of an XNode; the Node constructor
 * converts the given Node to an XNode.
 */
public class Cat extends CatEdObject
{   

    public Cat () {}

    protected Cat(Node input)
    {
        this(NodeUtilities.createXNode(input));
    }

    public Cat(XNode nodes)
    {
        super(nodes);
    }

    /**
     * static instance of the icon table
     */
    static com.lanvebex.enovia.variant.base.object.IconTable table;

    /**
     * Built once when the class loads and shared by every Cat. The open icon goes under the third
     * flag set to true and the closed icon under all flags false.
     */
    static
    {
        table = new com.lanvebex.enovia.variant.base.object.IconTable(2);
        table.setIcon(false, false,  true, false, false, CategoryCATlet.createIconByKey("catOpenIcon"));
        table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey("catCloseIcon"));
    }

    /**
     * Data for a Cat made without input: a single ENOVIA_CATEGORYSPEC node with an empty first
     * argument.
     */
    protected XNode createDefaultXNode () {
        return NodeUtilities.createXNode(
            NodeUtilities.createNode("", "ENOVIA_CATEGORYSPEC")
        );
    }

    /**
     * Hands out the shared static table, so any change to it shows on every Cat.
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable () {
        return table;
    }

}
