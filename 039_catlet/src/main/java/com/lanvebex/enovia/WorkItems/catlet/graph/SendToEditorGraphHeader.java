/*
 * Connects the send-to-editor command to the work-item graph. Once the master CATlet is set, it
 * registers as a double-click listener on that CATlet's graph and unregisters again on cleanup. It
 * turns the graph model's current node into the single data source handed to the editor.
 * setMasterCATlet must run before cleanup or any accessor, because these cast the master CATlet to
 * WICATlet and read its graph or models. No toolbar or menu representation is built: both factory
 * methods return null.
 */
package com.lanvebex.enovia.WorkItems.catlet.graph;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorGraphHeader extends SendToEditorCommandHeader {
	private Trace WITrace = Trace.getInstance("ActionTrace");

	public SendToEditorGraphHeader() {
		WITrace.println("++++++++++ SendToEditorGraphHeader.constructor ++++++++++");
	}

	public void setMasterCATlet(ICATlet CATlet) {
		super.setMasterCATlet(CATlet);

		// Registration happens here and not in the constructor, because the graph is only
		// reachable through the master CATlet set just above.
		getWIGraph().addDblClickListener(this);
		WITrace.println("++++++++++ SendToEditorGraphHeader.constructor ++++++++++");
	}

	public void cleanup() {
		super.cleanup();
		// Mirrors the registration in setMasterCATlet, so the graph stops calling back into this
		// header.
		getWIGraph().removeDblClickListener(this); 
	}

	protected final WITreeSubModel getWITreeSubModel() {
		WITreeSubModel theModel = (WITreeSubModel)((WICATlet)getMasterCATlet())
				.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
		return theModel;
	}

	protected final Graph getWIGraph()
	{
		return ((WICATlet)getMasterCATlet()).getGraph();
	}

	public CmdRep createToolbarRep(Container parent) {
		WITrace.println ("++++++++++ SendToEditorGraphHeader.createToolbarRep ++++++++++");
		return null;
	}

	public CmdRep createMenuRep(Container parent) {
		WITrace.println ("++++++++++ SendToEditorGraphHeader.createMenuRep() ++++++++++");
		return null;
	}

	public EnovDataSource[] getSelectedDocuments() {
		WITrace.println ("++++++++++ SendToEditorGraphHeader.for graph I am here() ++++++++++");
		WICATlet WICATlet = (WICATlet)getMasterCATlet();
		GraphModel gModel = WICATlet.getGraphModel();
		
		// With no current node in the graph nothing is selected, so no documents are returned.
		if (gModel.getCurrentNode() == null)
			return null;

		Node tmp = (Node)gModel.getCurrentNode().getUserObject();
		WITreeNode node = new WITreeNode(tmp);
		
		// A non-root node is re-read as an ENOVIA_AFLAction. A placeholder node gets the selected
		// node's reference UUID, and the model fetches it with "read" access.
		if(!gModel.getCurrentNode().isRoot())
		{
		//node has to be rapidly converted from the cmd context to a AFLAction context 
				WITreeNode[] nodes = new WITreeNode[1];
				byte[] tmpInNodeUUID = node.getRef();
				nodes[0] = new WITreeNode("ENOVIA_AFLAction");
				nodes[0].setUUID( tmpInNodeUUID );

				XNode[] xNodes = WICATlet.getWIModel().getXNodes(nodes, "read" );
				// With one input node the loop runs once and keeps the first Node of the first
				// returned XNode.
				for (int i=0; i<nodes.length; i++) {
					node = new WITreeNode(xNodes[i].Nodes[0]);
				}	
		}
		
		XNode			ObjectNode = null;
		XNode			tmpObjectNode = null;
		if (node == null)
			return null;

		EnovDataSource[] data = new EnovDataSource[1];
		node.dump();
		try
		{
			//convert to XNode
			ObjectNode =((WICATlet)getMasterCATlet()).getWIModel().getXNode(node.getNode().UUID);
			if (ObjectNode != null)
			{
			    System.out.println("ObjectNode is not null");
				data[0] = new EnovDataSource(ObjectNode, null, ObjectNode.Nodes[0].Type);
			}
			else {
				System.out.println("ObjectNode is null");
			}
			// When no XNode is found the array is still returned, with its single slot left null.
			return data;
		}
		catch (Exception e)
		{
			// Any exception from the lookup or the construction yields null instead of
			// propagating.
			System.out.println("Exception: "+ e.toString() + " -instantiating EnovDataSource" );
		}
		return null;
	}
}
