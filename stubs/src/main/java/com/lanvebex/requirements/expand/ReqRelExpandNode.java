/* Stand-in for the PLM platform's requirements index expand: a connection of an expand tree, leading to its child object. */
package com.lanvebex.requirements.expand;

public class ReqRelExpandNode extends ReqExpandNode {

    private final ReqBusExpandNode childBusNode;

    public ReqRelExpandNode(String physicalId, String type, ReqBusExpandNode childBusNode) {
        super(physicalId, type);
        this.childBusNode = childBusNode;
    }

    public ReqBusExpandNode getChildBusNode() {
        return childBusNode;
    }
}
