package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.nio.charset.StandardCharsets;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An object of the test server: its identifier (also its name), its type, its
 * description and its UUID (the bytes of a key unique to the object). It registers in
 * the {@link ObjectTable} when it is made, and answers its data as the
 * <code>XNode</code> the server returns: one node of its name, type and UUID, with its
 * ID and DESCRIPTION attributes and the count of its children.
 */
public class ServerObject extends DefaultMutableTreeNode {

    private String id;
    private final String type;
    private String desc = "";
    private final byte[] uuid;

    /**
     * @param id the identifier of the object.
     * @param type the node type of the object.
     * @param key the key its UUID is made of.
     */
    protected ServerObject(String id, String type, String key) {
        this.id = id;
        this.type = type;
        // The UUID is the UTF-8 bytes of the key, e.g. key "ENOVIA_PACKAGE#3" gives 16 bytes.
        this.uuid = key.getBytes(StandardCharsets.UTF_8);
        // Registers during construction, before any subclass constructor body runs, e.g. before a
        // SpecObject is added to its category.
        ObjectTable.addObject(this);
    }

    /**
     * An object whose key is its type and the count of objects made before it.
     */
    protected ServerObject(String id, String type) {
        // e.g. with 3 objects registered, type "ENOVIA_PACKAGE" gives key "ENOVIA_PACKAGE#3"; the
        // count only grows.
        this(id, type, type + "#" + ObjectTable.getObjectCount());
    }

    public String getID() {
        return id;
    }

    protected void setID(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        // null is stored as an empty string, so getXNode always has a non-null DESCRIPTION to
        // write.
        this.desc = desc == null ? "" : desc;
    }

    public byte[] getUUID() {
        // A copy, so callers cannot change the key the object is registered under.
        return uuid.clone();
    }

    /**
     * The number of children the server reports for the object.
     */
    protected int getReportedChildCount() {
        return getChildCount();
    }

    public XNode getXNode() {
        Node node = NodeUtilities.createNode(id, type);
        node.UUID = getUUID();
        // Rules override this to report their specifications instead of their tree children.
        node.ChildrenCount = getReportedChildCount();
        NodeUtilities.setStringValue(node, "ID", id);
        NodeUtilities.setStringValue(node, "DESCRIPTION", desc);
        return NodeUtilities.createXNode(node);
    }

    public String toString() {
        return id;
    }
}
