/* Stand-in for the desktop client framework's explorer node: a leaf that opens on children. */
package com.lanvebex.catweb.databackend.dataType;

public class PENode extends PELeaf {

    private final PENode parent;
    private PELeaf[] children;

    public PENode(Uuid uuid, PEType type, PENode parent) {
        super(uuid, type);
        this.parent = parent;
    }

    public void setChildren(PELeaf[] children) {
        this.children = children;
    }
}
