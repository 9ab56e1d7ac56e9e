package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An object in the form of the legacy variant messages of the server: a node of type
 * VARIANT that names its object by an OID attribute (its UUID) and tells its kind by a
 * TYPE attribute (0 product root class, 1 product class, 2 category).
 */
public class Legacy extends AbstractEnovObject
{
    public static final String TYPE = "VARIANT";
    public static final int PRODUCT_ROOT_CLASS = 0;
    public static final int PRODUCT_CLASS = 1;
    public static final int CATEGORY = 2;

    protected Legacy(XNode xnode)
    {
        super(xnode);
    }

    /**
     * Kind must be PRODUCT_ROOT_CLASS, PRODUCT_CLASS or CATEGORY; nothing here checks it.
     */
    private static Legacy create(byte[] uuid, int kind)
    {
        // The node is unnamed; it is told apart by its OID attribute.
        Node node = NodeUtilities.createNode("", TYPE);
        NodeUtilities.setOctetSeqValue(node, "OID", uuid);
        NodeUtilities.setIntValue(node, "TYPE", kind);
        return new Legacy(NodeUtilities.createXNode(node));
    }

    /**
     * The legacy form of the category of that UUID.
     */
    public static Legacy createCategory(byte[] uuid)
    {
        return create(uuid, CATEGORY);
    }

    /**
     * The legacy form of the product (class) of that UUID.
     */
    public static Legacy createProduct(byte[] uuid)
    {
        return create(uuid, PRODUCT_CLASS);
    }

    protected XNode createDefaultXNode()
    {
        // A default node carries neither the OID nor the TYPE attribute that create sets.
        return NodeUtilities.createXNode(NodeUtilities.createNode("", TYPE));
    }

    /**
     * The UUID is the OID attribute of the node (a legacy node has none of its own).
     */
    public com.lanvebex.enovia.variant.base.object.EnovOctetSeq getUUID()
    {
        // A new wrapper on each call, built from the OID attribute of the node.
        return new com.lanvebex.enovia.variant.base.object.EnovOctetSeq(
            NodeUtilities.getOctetSeqValue(getNode(), "OID"));
    }
}
