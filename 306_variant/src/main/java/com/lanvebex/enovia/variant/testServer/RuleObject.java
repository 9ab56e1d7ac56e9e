package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * A rule of the test server, with the products it is attached to.
 */
public class RuleObject extends ServerObject {

    private final Vector attachments = new Vector();

    protected RuleObject(String id, String type) {
        super(id, type);
    }

    public void addAttachment(ProductObject product) {
        // A product already attached is not added again, so each attachment appears once in
        // getAttachments.
        if (!attachments.contains(product)) {
            attachments.addElement(product);
        }
    }

    /**
     * @return <code>false</code> when the product was not attached.
     */
    public boolean removeAttachment(ProductObject product) {
        return attachments.removeElement(product);
    }

    public boolean isAttached(ProductObject product) {
        return attachments.contains(product);
    }

    /**
     * The products the rule is attached to, in the order they were attached.
     */
    public ProductObject[] getAttachments() {
        ProductObject[] list = new ProductObject[attachments.size()];
        // The array is a copy: changing it leaves the rule's attachments as they are.
        attachments.copyInto(list);
        return list;
    }

    /**
     * Takes the identifier and description of the modified rule data (its last node's
     * ID and DESCRIPTION attributes, where they are given).
     */
    public void update(XNode xnode) {
        // Only the last node is read; an XNode with an empty Nodes array throws
        // ArrayIndexOutOfBoundsException here.
        Node node = xnode.Nodes[xnode.Nodes.length - 1];
        String id = NodeUtilities.getStringValue(node, "ID");
        // Where getStringValue gives null, the current identifier is kept; the same holds for the
        // description below.
        if (id != null) {
            setID(id);
        }
        String desc = NodeUtilities.getStringValue(node, "DESCRIPTION");
        if (desc != null) {
            setDesc(desc);
        }
    }
}
