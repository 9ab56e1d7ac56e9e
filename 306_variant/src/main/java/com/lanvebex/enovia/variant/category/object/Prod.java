package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A product (a product class or product root class) that categories and
 * specifications are attached to. Two products are the same when they have the same
 * UUID.
 */
public class Prod extends CatEdObject
{
    public Prod() {}

    public Prod(Node input)
    {
        super(input);
    }

    public Prod(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode()
    {
        // The default node is an unnamed product class node; products are told apart by UUID, not
        // by name.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_VPMProductClass"));
    }
}
