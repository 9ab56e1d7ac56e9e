package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Hashtable;

/**
 * Client-side model for work-item links: each public method packs tree nodes into an XNode
 * sequence, runs one server command on it and reports the outcome through WI events.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

	private Hashtable typesTable = null;
	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	public void linkNew(WITreeNode[] p_nodes) {
		WIModelTrace.println("++++++++++  WIModel:  linkNew  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1 = createXNodeSeqforsubobjects(p_nodes);

		// fire WIStatusEvent
		WIModelTrace.println("WIModel.linkNew():" + "  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			EnoviaLanguage.WorkItemsRB.getString(
			"WorkItemsSavingLinkObject")));

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model linkNew";
		Utilities.DumpXnodeSeq(l1, l1sname);

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.linkNew():"
							+ "  server call linksRef.LinkToNew");
			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");

			// Starts at 3 so that checkForError sees a non-zero level when the server call fails
			// or its "result" value is missing.
			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksLinkToNew: error at server");
			}
			else
			{
				try {
					// The command is cast to ENOVIBaseCommand because getIntResult is called on
					// that type; the "result" value then replaces the default level of 3.
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result");
					l1 = appCommand.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "
				+ errorLevel);

			boolean executionResult = checkForError(errorLevel, messages);

			if (executionResult) {
				XNode[] result = l1;
				WIModelTrace.println("[WIModel: Everything is fine on the server]");
				WIModelTrace.println("WIModel.linkNew():" + "  firing WIStatusEvent", 4);
				// The first returned XNode is cloned so the tree nodes below get a copy and not
				// the server's array. Nodes[1] and Nodes[2] are expected to match p_nodes[1] and
				// p_nodes[2].
				XNode resultNode = (XNode) result[0].clone();
				// This lookup runs before the tree node is updated; its Environment fills that
				// attribute when the tree node has none.
				XNode objectXNode = getXNode(resultNode.Nodes[1].UUID);
				WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "
					+ objectXNode.Environment);
				Utilities.DumpXnode(resultNode, "Result got back from server", 0);

				// update the tree nodes with what the server sent back
				((VpmCorbaNode) p_nodes[1]).setNode(resultNode.Nodes[1]);
				if (p_nodes[1].getAttr("Environment") == null) {
					p_nodes[1].addNewAttribute("Environment", objectXNode.Environment);
				}
				p_nodes[1].dump();
				((VpmCorbaNode) p_nodes[2]).setNode(resultNode.Nodes[2]);

				WIModelTrace.println("WIModel.linkNew():"
					+ "  firing WISubObjectAdded with addLink", 4);
				// The sub-object event goes out before WIAdded, so the link appears under
				// p_nodes[0] before the new object is announced as a work item.
				fireWISubObjectAdded(
					new WISubObjectAddedEvent(this, p_nodes[0], p_nodes[2], "addLink"));

				XNode[] l2 = new XNode[1];
				// The new object is re-sent as its own work item, cloned so that retyping it to
				// ENOVIA_AFLAction does not change the XNode held by the tree node.
				XNode f21 = (XNode)(new EnovXNode(p_nodes[1])).xnode.clone();
				f21.Type = "ENOVIA_AFLAction";
				l2[0] = f21;
				WIModelTrace.println("WIModel.linkNew():" + "  firing WIAdded", 4);
				fireWIAdded(new WIAddedEvent(this, l2));
				fireWIStatus(new WIStatusEvent(this,
					EnoviaLanguage.WorkItemsRB.getString(
					"WorkItemsSavedLinkObject")));
			} else {
				fireWIStatus(new WIStatusEvent(this,
					EnoviaLanguage.WorkItemsRB.getString(
					"WorkItemsAddLinkFail")));
				System.out.println("WIModel:  An Error was encountered in linkNew():" +
					" processing has ended!");
			}
		} catch (Exception e) {
			// Any exception, including a missing p_nodes entry or an empty result, ends up here;
			// the waiting cursor is still hidden after the catch.
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.linkNew()");
		}
		// The cursor is hidden after the try block rather than in a finally, so an Error that is
		// not an Exception leaves it shown.
		CommonSupport.hideWaitingCursor();
	}

	public void linkExisting(WITreeNode[] p_nodes) {
		WIModelTrace.println("++++++++++  WIModel:  linkExisting  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1 = createXNodeSeqforsubobjects(p_nodes);

		// fire WIStatusEvent
		WIModelTrace.println("WIModel.linkExisting():" + "  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			EnoviaLanguage.WorkItemsRB.getString(
			"WorkItemsSavingLinkObject")));

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model linkExisting";
		Utilities.DumpXnodeSeq(l1, l1sname);

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.linkExisting():"
							+ "  server call linksRef.LinkToExisting");
			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");

			// Starts at 3 so that checkForError sees a non-zero level when the server call fails
			// or its "result" value is missing.
			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksLinkToExisting: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result");
					l1 = appCommand.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "
				+ errorLevel);

			boolean executionResult = checkForError(errorLevel, messages);

			if (executionResult) {
				XNode[] result = l1;
				WIModelTrace.println("WIModel.linkExisting():" + "  firing WIStatusEvent", 4);
				XNode resultNode = (XNode) result[0].clone();
				XNode objectXNode = getXNode(resultNode.Nodes[1].UUID);
				WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "
					+ objectXNode.Environment);
				Utilities.DumpXnode(resultNode, "Result got back from server", 0);

				// update the tree nodes with what the server sent back
				((VpmCorbaNode) p_nodes[2]).setNode(resultNode.Nodes[2]);
				if (p_nodes[1].getAttr("Environment") == null) {
					p_nodes[1].addNewAttribute("Environment", objectXNode.Environment);
				}
				p_nodes[1].dump();

				WIModelTrace.println("WIModel.linkExisting():"
					+ "  firing WISubObjectAdded with addLink", 4);
				fireWISubObjectAdded(
					new WISubObjectAddedEvent(this, p_nodes[0], p_nodes[2], "addLink"));
				fireWIStatus(new WIStatusEvent(this,
					EnoviaLanguage.WorkItemsRB.getString(
					"WorkItemsSavedLinkObject")));
			} else {
				fireWIStatus(new WIStatusEvent(this,
					EnoviaLanguage.WorkItemsRB.getString(
					"WorkItemsAddLinkFail")));
				System.out.println("WIModel:  An Error was encountered in linkExisting():" +
					" processing has ended!");
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.linkExisting()");
		}
		// The cursor is hidden after the try block rather than in a finally, so an Error that is
		// not an Exception leaves it shown.
		CommonSupport.hideWaitingCursor();
	}

	public XNode[] getAllLinkTypes(WITreeNode p_node){ 
		WIModelTrace.println("++++++++++  WIModel:  getAllLinkTypes  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1=null;
		l1 = new XNode[1];
		// The node is cloned before its Type is set, so the tree node's own XNode is left as it
		// was.
		XNode f21 = (XNode)(new EnovXNode(p_node)).xnode.clone();
		f21.Type = "ENOVIA_AFLAction";
		l1[0] = f21;

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model getAllLinkTypes";
		Utilities.DumpXnodeSeq(l1, l1sname);

		try {
			WIModelTrace.println("\n##### WIModel.getAllLinkTypes():"
							+ "  server call linksRef.GetAllTypes");
			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");

			// Starts at 3 so that checkForError sees a non-zero level when the server call fails
			// or its "result" value is missing.
			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();

			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksGetAllTypes: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result"); 
					l1 = appCommand.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "
				+ errorLevel);

			boolean executionResult = checkForError(errorLevel, messages);

			if (executionResult) {
				WIModelTrace.println(
					"[WIModel: " + "linksRef.GetAllTypes]");
				// Record all of the unique types that are retrieved
				int l1len = l1.length;
				WIModelTrace.println("MAP::: Number of xnodes => " + l1len, 5);
				Utilities.DumpXnodeSeq(l1, "MAP::: XNodeSeq coming from server");
				for(int i1=0;i1<l1len;i1++)
				{
					String[] l2s;
					for(int i2=0;i2<l1[i1].Nodes.length;i2++)
					{
						// Only Level 1 nodes of each returned XNode are recorded as types; nodes
						// at other levels are skipped.
						if(l1[i1].Nodes[i2].Level == 1)
						{
							String theString = l1[i1].Nodes[i2].Name;
							WIModelTrace.println("MAP::: Nodes[nn].Name => " + theString, 5);
							l2s = new String[1];
							l2s[0] = theString;
							// translateAlias rewrites the array element in place, so the table key
							// is the translated name, not the raw node name.
							VPMNLSUtils.translateAlias(l2s);
							WIModelTrace.println("MAP::: l1[0] => " + l2s[0], 5);
							String theKeyVal = l2s[0];
							WIModelTrace.println("MAP::: theKeyVal => " + theKeyVal, 5);
							// Hashtable.contains checks values, not keys; because each type name
							// is stored as both key and value, this works as a key test.
							if(!typesTable.contains(theKeyVal))
							{ 
								WIModelTrace.println("MAP::: theKeyVal " + theKeyVal + " not in types table ", 5);
								typesTable.put(theKeyVal,theKeyVal);
							}
						}				
					}
				}
			
			} else {
				System.out.println(
					"WIModel:  An Error was encountered in getAllLinkTypes():" +
					" processing has ended!");
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.getAllLinkTypes()");
		}
		// On a server failure l1 is still the one-element request array, so callers get back what
		// they sent rather than null.
		return l1;
	}

	public void getChildLinks(WITreeNode[] p_events) {

		WITreeNode selectedNode = p_events[0];

		WIModelTrace.println("++++++++++  WIModel:  getChildLinks  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1=null;
		l1 = new XNode[1];
		XNode f21 = (XNode)(new EnovXNode(p_events[0])).xnode.clone();
		f21.Type = "ENOVIA_AFLAction";
		l1[0] = f21;

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model getChildLinks";
		Utilities.DumpXnodeSeq(l1, l1sname);

		CommonSupport.showWaitingCursor();

		// fire WIStatusEvent
		WIModelTrace.println("WIModel.getChildLinks():" + "  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			EnoviaLanguage.WorkItemsRB.getString(
			"WorkItemsGettingLinks")));
	
		XNode[] result = l1;
		try {
			WIModelTrace.println("\n##### WIModel.getChildLinks():"
							+ "  server call linksRef.GetChildren");
			// The time taken by the server call is only written to the trace.
			long lStartTime = System.currentTimeMillis();

			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");

			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksGetChildren: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result"); 
					l1 = appCommand.getXNodeSeqResult("Param0"); 
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			long lEndTime = System.currentTimeMillis();
			long difference = lEndTime - lStartTime;
			WIModelTrace.println("SERVER CALL COMPLETED IN " + difference
				+ ": The error level is "
				+ errorLevel);

			// A single node in the result means only the sent action came back, so there are no
			// links and no sub-object event is fired. This also reads l1 when the server call
			// failed, when it is still the one-element request.
			if ((l1[0].Nodes.length) > 1) {

				boolean executionResult = checkForError(errorLevel, messages);

				if (executionResult) {
					result = l1;
					WIModelTrace.println(
						"[WIModel: " + "linksRef.GetChildren]");
					//fire WIStatusEvent
					fireWIStatus(new WIStatusEvent(this,
						EnoviaLanguage.WorkItemsRB.getString(
						"WorkItemsGotLinks")));
					WIModelTrace.println("WIModel.getChildLinks():"
						+ " firing WISubObjectsRetrieved ", 4);
					fireWISubObjectsRetrieved(
						new WISubObjectsRetrievedEvent(this, result,
							selectedNode, "ENOVIA_AFLLink"));
				} else {
					System.out.println("WIModel:  An Error was encountered " +
						"in getChildLinks():" +
						" processing has ended!");
				}
			}
			else {
				WIModelTrace.println("WIModel.getChildLinks - NO LINKS FOUND");
				boolean executionResult = checkForError(errorLevel, messages);
				if (!executionResult)
					System.out.println("WIModel:  An Error was encountered " +
						"in getChildLinks():" +
						" processing has ended!");
			}

		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.getChildLinks()");
		}
		CommonSupport.hideWaitingCursor();
	}
	
		/**
		* Gets the links of a node from the server and reports them as
		* graph sub objects.
		*/
		public void getGraphChildLinks(WITreeNode[] p_events) {

		WITreeNode selectedNode = p_events[0];

		WIModelTrace.println("++++++++++  WIModel:  getGraphChildLinks  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1=null;
		l1 = new XNode[1];
		XNode f21 = (XNode)(new EnovXNode(p_events[0])).xnode.clone();
		f21.Type = "ENOVIA_AFLAction";
		l1[0] = f21;

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model getGraphChildLinks";
		Utilities.DumpXnodeSeq(l1, l1sname);

		CommonSupport.showWaitingCursor();
	
		// result keeps the request until a successful call replaces it, and it is only used in the
		// event.
		XNode[] result = l1;
		try {
			WIModelTrace.println("\n##### WIModel.getGraphChildLinks():"
							+ "  server call linksRef.GetChildren", 5);
			long lStartTime = System.currentTimeMillis();

			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");

			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksGetChildren: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result"); 
					l1 = appCommand.getXNodeSeqResult("Param0"); 
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			long lEndTime = System.currentTimeMillis();
			long difference = lEndTime - lStartTime;
			WIModelTrace.println("SERVER CALL COMPLETED IN " + difference
				+ ": The error level is "
				+ errorLevel, 5);

			// Unlike getChildLinks, a result that holds no links still fires the graph event when
			// there is no error.
			boolean executionResult = checkForError(errorLevel, messages);

			if (executionResult) {
				result = l1;
				WIModelTrace.println(
					"[WIModel: " + "linksRef.GetChildren], 5");
				// fire WIGraphSubObjectsRetrieved events
				WIModelTrace.println("WIModel.getGraphChildLinks():" + " firing WIGraphSubObjectsRetrieved ", 5);
				fireWIGraphSubObjectsRetrieved(
						new WIGraphSubObjectsRetrievedEvent(this, result,
							selectedNode, "ENOVIA_AFLLink"));
			} else {
				System.out.println("WIModel:  An Error was encountered " +
					"in getGraphChildLinks():" +
					" processing has ended!");
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.getGraphChildLinks()");
		}
		CommonSupport.hideWaitingCursor();
	}


		public void getParentLinks(WITreeNode[] p_events) {

		WITreeNode selectedNode = p_events[0];

		WIModelTrace.println("++++++++++  WIModel:  getParentLinks  ++++++++++", 5);

		// generate XNode[] for sending to the model
		XNode[] l1=null;
		l1 = new XNode[1];
		XNode f21 = (XNode)(new EnovXNode(p_events[0])).xnode.clone();
		f21.Type = "ENOVIA_AFLAction";
		l1[0] = f21;

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the model getParentLinks";
		Utilities.DumpXnodeSeq(l1, l1sname);

		CommonSupport.showWaitingCursor();

		// fire WIStatusEvent
		WIModelTrace.println("WIModel.getParentLinks():" + "  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			EnoviaLanguage.WorkItemsRB.getString(
			"WorkItemsGettingLinks")));
	
		XNode[] result = l1;
		try {
			WIModelTrace.println("\n##### WIModel.getParentLinks():"
							+ "  server call linksRef.GetParents");

			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");

			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksGetParents: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result"); 
					l1 = appCommand.getXNodeSeqResult("Param0"); 
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "
				+ errorLevel);
		
			// A single node in the result means only the sent action came back, so there are no
			// links and no sub-object event is fired.
			if ((l1[0].Nodes.length) > 1) {

				boolean executionResult = checkForError(errorLevel, messages);

				if (executionResult) {
					result = l1;
					WIModelTrace.println(
						"[WIModel: " + "linksRef.GetParents]");
					//fire WIStatusEvent
					fireWIStatus(new WIStatusEvent(this,
						EnoviaLanguage.WorkItemsRB.getString(
						"WorkItemsGotLinks")));
					WIModelTrace.println("WIModel.getParentLinks():"
						+ " firing WISubObjectsRetrieved ", 4);
					fireWISubObjectsRetrieved(
						new WISubObjectsRetrievedEvent(this, result,
							selectedNode, "ENOVIA_AFLLink"));
				} else {
					System.out.println("WIModel:  An Error was encountered " +
						"in getParentLinks():" +
						" processing has ended!");
				}
			}
			else {
				WIModelTrace.println("WIModel.getParentLinks - NO LINKS FOUND");
				boolean executionResult = checkForError(errorLevel, messages);
				if (!executionResult)
					System.out.println("WIModel:  An Error was encountered " +
						"in getParentLinks():" +
						" processing has ended!");
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
					"CORBA Exception in WIModel.getParentLinks()");
		}
		CommonSupport.hideWaitingCursor();
	}

	/**
	* Gets the parents of the given action from the server and returns
	* the first returned XNode, or null when the server reports an error.
	*/
	public XNode getRelatedEcoEcr(WITreeNode p_event) {
		
		WIModelTrace.println("+++++ WIModel:getRelatedEcoEcr +++++", 5);
		// generate XNode[] for sending to the model
		XNode[] l1=null;
		l1 = new XNode[1];
		XNode f21 = (XNode)(new EnovXNode(p_event)).xnode.clone();
		f21.Type = "ENOVIA_AFLAction";
		l1[0] = f21;

		// Dump l1 to see what we sent to the model
		String l1sname = " XNodeSeq for sending to the server call linksRef.GetParents";
		Utilities.DumpXnodeSeq(l1, l1sname);


		CommonSupport.showWaitingCursor();
	
		// The query is the same as in getParentLinks, but the result is returned to the caller
		// instead of being sent out as an event.
		try {
			WIModelTrace.println("\n##### WIModel.getRelatedEcoEcr():" +
				"server call linksRef.GetParents");

			// create the server command
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");

			int errorLevel = 3;

			appCommand.setXNodeSeqParameter("Param0", l1);

			System.out.println("Calling ECW_CWLinksGetParents");
			//call server command
			boolean result_EnoviaAppCommandExecution = appCommand.execute();
			ENOVIMessage[] emptyMsgs=new ENOVIMessage[0];
			ENOVIMessage[] messages = appCommand.getMessages();
			if(!result_EnoviaAppCommandExecution)
			{
				System.out.println("ECW_CWLinksGetParents: error at server");
			}
			else
			{
				try {
					errorLevel = ((ENOVIBaseCommand) appCommand).getIntResult("result");
					l1 = appCommand.getXNodeSeqResult("Param0"); 
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " +
				errorLevel);

			boolean executionResult = checkForError(errorLevel, messages);

			if (executionResult) {
				WIModelTrace.println(
					"[WIModel: " + "linksRef.GetParents]");
				Utilities.DumpXnodeSeq(l1, " XNodeSeq returned from server ");
			} else {
				System.out.println(
					"WIModel:  An Error was encountered in getRelatedEcoEcr():" +
					" processing has ended!");
				// An error result returns null right away, so the waiting cursor is hidden here as
				// well as on the normal path.
				l1 = null;
				CommonSupport.hideWaitingCursor();
				return null;
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1, //ERROR
				"CORBA Exception in WIModel.getRelatedEcoEcr()");
		}
		CommonSupport.hideWaitingCursor();
		// When an exception is caught, l1 may still be the one-element request, so the caller gets
		// its own cloned action node back and not null.
		return l1[0];
	}

}
