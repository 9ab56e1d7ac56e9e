package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * A change object (action) or one of its links shown in the links graph. Its user object is the
 * product node read from the server; parent and child are the names of the change objects at both ends of
 * the link.
 */
public class ECOGraphNode extends GraphNode {

    private static Trace ECOTrace = Trace.getInstance("ECOTrace");

    private String name;
    private String type;
    private String derivedType;
    /**
     * linkType, parent and child start as "" and their setters turn null into "", so they are
     * never null; the other strings can be null.
     */
    private String linkType = "";
    private String imageName;
    private String parent = "";
    private String child = "";
    private ECOTreeNode parentNode;

    public ECOGraphNode(Node node) {
        super(node);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDerivedType() {
        return derivedType;
    }

    public void setDerivedType(String derivedType) {
        this.derivedType = derivedType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = (linkType == null) ? "" : linkType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Only the setter exists here; the parent name is read only by dump.
     */
    public void setParent(String parent) {
        this.parent = (parent == null) ? "" : parent;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = (child == null) ? "" : child;
    }

    /** The tree node the graph was opened from. */
    public ECOTreeNode getParentNode() {
        return parentNode;
    }

    public void setParentNode(ECOTreeNode parentNode) {
        this.parentNode = parentNode;
    }

    /** The name of the change object this node shows: the child end of its link, or its own name. */
    public String getID() {
        // A null name reads as "", so getGraphID and toString never return null.
        return (name == null) ? "" : name;
    }

    /** The UUID of the product node, as text (the key of the node in the graph data). */
    public String getUUID() {
        // The user object must be a Node, or the cast throws ClassCastException.
        Node node = (Node) getUserObject();
        // With no user object or no UUID the result is "", never null.
        return (node == null || node.UUID == null) ? "" : new String(node.UUID);
    }

    /**
     * The graph reads the node through these accessors, so they must stay in step with the plain
     * getters.
     */
    public String getGraphID() {
        return getID();
    }

    public String getGraphChild() {
        return getChild();
    }

    public String getGraphLinkType() {
        return getLinkType();
    }

    public void dump() {
        // x and y come from GraphNode; the line is written at trace level 5.
        ECOTrace.println("ECOGraphNode [" + name + "] type [" + type + "] link [" + linkType + "] parent [" + parent
                + "] child [" + child + "] at " + x + "," + y, 5);
    }

    public String toString() {
        return getID();
    }
}
