package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Vector;

/**
 * Shows the related change objects of an ECO as a graph in the change management catlet. The
 * catlet asks the model for the links of the kind the node carries in "C_MyLinkType"; the model
 * answers with ECOGraphSubobjectListRetrieved events, whose nodes are added to the graph data and
 * to the graph model, around the node that was shown or expanded.
 */
public class GraphCATlet implements ECOGraphSubobjectListRetrievedEventListener
{
    private static Trace ECOTrace = Trace.getInstance("ECOTrace");

    private ECOCATlet catlet;
    private GraphInputData inputData;
    /** The graph node being expanded while its links are read; null when a new graph is shown. */
    private ECOGraphNode expandingNode;

    public GraphCATlet(ECOCATlet catlet)
    {
        this.catlet = catlet;
        // Stays registered until cleanup removes it.
        catlet.getECOModel().addECOGraphSubobjectListRetrievedEventListener(this);
    }

    /** Shows a new graph of the related change objects of the node. */
    public void displayGraph(ECOTreeNode node)
    {
        ECOTrace.println("++++++++++  GraphCATlet:  displayGraph  ++++++++++", 5);
        // The old nodes and selection are cleared, and expandingNode is reset, so the list that
        // comes back builds a fresh graph with no node to place it around.
        catlet.getGraphModel().removeAllNodes();
        catlet.getGraph().clearSelection();
        inputData = new GraphInputData();
        expandingNode = null;
        catlet.getGraphSubobjects(node);
        catlet.ecoDisplayGraph(catlet.getGraph());
    }

    /** Adds the links of the given kind of the change object a graph node stands for, around that node. */
    public void expandGraphNode(ECOGraphNode node, String linkType)
    {
        ECOTrace.println("++++++++++  GraphCATlet:  expandGraphNode  ++++++++++", 5);
        // There is nothing to expand before a graph is shown or after cleanup.
        if (node == null || inputData == null)
        {
            return;
        }
        // New nodes are placed around this node only if the retrieved event arrives while
        // expandGraphSubobjects runs. The finally block clears it even when that call throws.
        expandingNode = node;
        try
        {
            catlet.expandGraphSubobjects(new ECOTreeNode((Node) node.getUserObject()), linkType);
            // The node is not marked expanded if the request throws.
            node.setExpanded(true);
        }
        finally
        {
            expandingNode = null;
        }
    }

    /** Takes out the nodes the graph node was expanded to that nothing else leads from. */
    public void collapseGraphNode(ECOGraphNode node)
    {
        ECOTrace.println("++++++++++  GraphCATlet:  collapseGraphNode  ++++++++++", 5);
        if (node == null || inputData == null)
        {
            return;
        }
        GraphModel model = catlet.getGraphModel();
        // Connections are copied first, because removeConnection changes the count and indexes the
        // loop walks.
        Vector children = new Vector();
        for (int i = 0; i < node.getConnectionCount(); i++)
        {
            children.addElement(node.getConnection(i));
        }
        for (int i = 0; i < children.size(); i++)
        {
            GraphNode child = (GraphNode) children.elementAt(i);
            // The root, and any child with connections of its own, stay in the graph.
            if (child.isRoot() || child.getConnectionCount() > 0)
            {
                continue;
            }
            node.removeConnection(child);
            inputData.removeNode(child);
            model.removeNode(child);
        }
        node.setExpanded(false);
        catlet.getGraph().repaint();
    }

    public void ecoGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent event)
    {
        ECOTrace.println("++++++++++  GraphCATlet:  ecoGraphSubobjectListRetrieved  ++++++++++", 5);
        ECOTreeNode[] related = event.getSubobjects();
        // Events that arrive before displayGraph or after cleanup are ignored.
        if (inputData == null || related == null || event.getEco() == null)
        {
            return;
        }
        if (expandingNode != null)
        {
            inputData.initPositionQ(expandingNode.x, expandingNode.y);
        }
        inputData.createNodes(event.getEco(), related);
        GraphModel model = catlet.getGraphModel();
        // Hands every node held by the input data to the graph model, including the earlier ones.
        for (int i = 0; i < inputData.getNumNodes(); i++)
        {
            model.addNode(inputData.getNode(i));
        }
        catlet.getGraph().revalidate();
        catlet.getGraph().repaint();
    }

    /** Stops listening to the change model and lets the catlet go. */
    public void cleanup()
    {
        if (catlet != null && catlet.getECOModel() != null)
        {
            catlet.getECOModel().removeECOGraphSubobjectListRetrievedEventListener(this);
        }
        // With inputData null, expand, collapse and late events all do nothing.
        catlet = null;
        inputData = null;
    }
}
