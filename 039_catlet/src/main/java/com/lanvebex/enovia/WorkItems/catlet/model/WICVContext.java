package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * One configured view associated with a work item and the context it is used in. The server sends
 * the work item's contexts as one XNode: the work item first, then a configured view node and its
 * context node for each entry.
 */
public class WICVContext {

    private XNode source;
    private Node actionNode;
    private Node cvNode;
    private Node contextNode;
    private boolean isDefault = false;

    /** The entry whose configured view is contexts.Nodes[index] (its context follows it). */
    public WICVContext(XNode contexts, int index, Node actionNode) {
        this.source = contexts;
        this.actionNode = actionNode;
        // The index must be within contexts.Nodes; otherwise the array access throws.
        this.cvNode = contexts.Nodes[index];
        // When the configured view is the last node, no context follows, contextNode is null and
        // getContextName gives "".
        this.contextNode = (index + 1 < contexts.Nodes.length) ? contexts.Nodes[index + 1] : null;
    }

    /** The product (root) the configured view belongs to. */
    public String getProductName() {
        // The name comes from the X_NameOfPrc value of the configured view node; a missing value
        // becomes "".
        String name = new WITreeNode(cvNode).getValue("X_NameOfPrc");
        return (name == null) ? "" : name;
    }

    public String getCVName() {
        return (cvNode.Name == null) ? "" : cvNode.Name;
    }

    public String getContextName() {
        return (contextNode == null || contextNode.Name == null) ? "" : contextNode.Name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /** Uses the object a search found (the last node of its XNode) as the context. */
    public void setContext(XNode found) {
        // found must hold at least one node; an empty Nodes array makes the index -1 and the
        // access throws.
        contextNode = found.Nodes[found.Nodes.length - 1];
    }

    /** The entry as the server takes it back: work item, configured view, context. */
    public XNode convertToXNode() {
        XNode packed = (XNode) source.clone();
        // A new array is assigned, so source's own Nodes array is left as it was; contextNode may
        // be null here.
        packed.Nodes = new Node[] {actionNode, cvNode, contextNode};
        return packed;
    }
}
