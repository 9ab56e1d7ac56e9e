/* Stand-in for the PLM platform's cached type tree: one type and the type it derives from. */
package com.calnera.apps.cache;

public class TypeTreeNode {

    private final String name;
    private final TypeTreeNode parent;

    public TypeTreeNode(String name, TypeTreeNode parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    /** The node of the type this one derives from; null for a top type. */
    public TypeTreeNode getParent() {
        return parent;
    }
}
