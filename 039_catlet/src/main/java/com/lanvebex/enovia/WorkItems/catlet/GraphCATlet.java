package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Shows the links of a work item as a graph in the work items catlet. The catlet asks the model for
 * the links; the model answers with WIGraphSubObjectsRetrieved events, whose nodes are added to the
 * graph data and to the graph model, around the node that was shown or expanded.
 */
public class GraphCATlet implements WIGraphSubObjectsRetrievedEventListener {

    private static Trace WITrace = Trace.getInstance("ActionTrace");

    private WICATlet catlet;
    private GraphInputData inputData;
    /** The graph node being expanded while its links are read; null when a new graph is shown. */
    private WIGraphNode expandingNode;

    public GraphCATlet(WICATlet catlet) {
        this.catlet = catlet;
        // Without this registration the model's answers never reach the graph.
        catlet.getWIModel().addWIGraphSubObjectsRetrievedEventListener(this);
    }

    /** Shows a new graph of the links of the work item node (symmetric links only, or child and parent links). */
    public void displayGraph(WITreeNode node, boolean symmetrical) {
        WITrace.println("++++++++++  GraphCATlet:  displayGraph  ++++++++++", 5);
        catlet.getGraphModel().removeAllNodes();
        catlet.getGraph().clearSelection();
        // A fresh input data drops the old graph's nodes; clearing expandingNode keeps the answer
        // from being laid out around an old node.
        inputData = new GraphInputData();
        expandingNode = null;
        catlet.getGraphSubobjects(node, symmetrical);
        catlet.wiDisplayGraph(catlet.getGraph());
    }

    /** Adds the links of the action a graph node stands for, laid out around that node. */
    public void expandGraphNode(WIGraphNode node, boolean symmetrical) {
        WITrace.println("++++++++++  GraphCATlet:  expandGraphNode  ++++++++++", 5);
        if (node == null || inputData == null) {
            return;
        }
        // Set only while the request runs, so only answers delivered before it returns are placed
        // around this node.
        expandingNode = node;
        try {
            catlet.expandGraphSubobjects(new WITreeNode((Node) node.getUserObject()), symmetrical);
            node.setExpanded(true);
        } finally {
            // Cleared even when the request throws; in that case setExpanded above was skipped.
            expandingNode = null;
        }
    }

    /** Takes out the nodes the graph node was expanded to that nothing else leads from. */
    public void collapseGraphNode(WIGraphNode node) {
        WITrace.println("++++++++++  GraphCATlet:  collapseGraphNode  ++++++++++", 5);
        if (node == null || inputData == null) {
            return;
        }
        GraphModel model = catlet.getGraphModel();
        // Copied first because removeConnection below shifts the indexes of the live list.
        Vector children = new Vector();
        for (int i = 0; i < node.getConnectionCount(); i++) {
            children.addElement(node.getConnection(i));
        }
        for (int i = 0; i < children.size(); i++) {
            GraphNode child = (GraphNode) children.elementAt(i);
            // Roots stay, and so does any node with connections of its own.
            if (child.isRoot() || child.getConnectionCount() > 0) {
                continue;
            }
            node.removeConnection(child);
            inputData.removeNode(child);
            model.removeNode(child);
        }
        node.setExpanded(false);
        catlet.getGraph().repaint();
    }

    public void wiGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent event) {
        WITrace.println("++++++++++  GraphCATlet:  wiGraphSubObjectsRetrieved  ++++++++++", 5);
        XNode[] result = event.getXnArray();
        // Answers that come before any graph is shown, or that carry no nodes, are dropped.
        if (inputData == null || result == null || result.length == 0 || result[0].Nodes == null) {
            return;
        }
        // Nodes[0] is the action asked about, the links follow it.
        Node[] nodes = result[0].Nodes;
        WITreeNode[] subActions = new WITreeNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            subActions[i] = new WITreeNode(nodes[i]);
        }
        if (expandingNode != null) {
            // Only an expansion moves the position queue; a new graph keeps the start the fresh
            // input data gives it.
            inputData.initPositionQ(expandingNode.x, expandingNode.y);
        }
        inputData.createNodes(event.getNode(), subActions);
        GraphModel model = catlet.getGraphModel();
        // All nodes of the input data go to the model, not only the ones this answer added.
        for (int i = 0; i < inputData.getNumNodes(); i++) {
            model.addNode(inputData.getNode(i));
        }
        catlet.getGraph().revalidate();
        catlet.getGraph().repaint();
    }
}
