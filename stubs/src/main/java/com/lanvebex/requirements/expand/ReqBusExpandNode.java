/* Stand-in for the PLM platform's requirements index expand: an object of an expand tree with the connections to its children. */
package com.lanvebex.requirements.expand;

import java.util.ArrayList;
import java.util.List;

public class ReqBusExpandNode extends ReqExpandNode {

    private final List<ReqRelExpandNode> childRelNodes = new ArrayList<>();

    public ReqBusExpandNode(String physicalId, String type) {
        super(physicalId, type);
    }

    public List<ReqRelExpandNode> getChildRelNodes() {
        return childRelNodes;
    }
}
