package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
	private Trace WIModelTrace = Trace.getInstance("ActionModel");
		private boolean		affobjtransitionresult = false;
		private boolean		isaffobjsim = false;
		private boolean		affobjsimresult = false;

	private boolean 		isOK = true;


	/*Creates a sequence containing one XNode, comprising the input node sequence 
	  as its sub-nodes, and sends it to the server  to ECW_CWAffectedObjectsGetTransitions
	  to get back the allowable transitions which are returned as a String array*/
    public String[] getAffectedObjectTransitions(WITreeNode[] treeNodes)
	{
		XNode xNodes[];
		xNodes = createXNodeSeqforsubobjects(treeNodes);
		String[] result = null;
		int rc = 0;
		CATStringList transStrList = new CATStringList();

		Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getAffectedObjectTransitions");

		CommonSupport.showWaitingCursor();
		try
		{
			long start = System.currentTimeMillis();
			ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetTransitions");
			// stays 3 unless the server returns a result level
			int cmdRetVal = 3;
			ac.setXNodeSeqParameter("Param0", xNodes);
			try
			{
				ac.setParameter("Param1", transStrList);
			}
			catch (ENOVDefinitionAlreadyExistsException alEx)
			{
				System.out.println(alEx.getMessage());
				alEx.printStackTrace();
			}
			boolean retValue = ac.execute();
			if(retValue != true)
		    {
				System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
				ENOVIMessage[] msgs = ac.getMessages();
				String message = EnoviaLanguage.WorkItemsRB.getString("AffObjGetTransFailed");
				if(msgs != null && msgs.length > 0)
					message += ( " " + convertENOVIMsgtoStrMsg(msgs) );
				fireWIStatus(new WIStatusEvent(this, message));
		    }
			else
			{
				try {
					cmdRetVal = ac.getIntResult("result");
					xNodes = ac.getXNodeSeqResult("Param0");
					transStrList = ac.getStringListResult("Param1");
				}
				catch (ENOVNoSuchDefinitionException notEx)
				{
					System.out.println(notEx.getMessage());
					notEx.printStackTrace();
				}
		    }
			// Runs even when execute() failed or the result read threw: xNodes then still holds
			// the one-element sequence built above, so index 0 always exists. The clone itself is
			// not used afterwards.
			XNode aXNode = (XNode) xNodes[0].clone();
			long   finish = System.currentTimeMillis();
			String msg = "SERVER CALL COMPLETED IN ";
			msg += (finish - start);
			// rc is never assigned in this method, so the traced error level always reads 0,
			// whatever the server returned.
			msg += ": The error level is " + rc;
			WIModelTrace.println(msg);

	        // The server may hand back no list; swapping in an empty one keeps the size() and
	        // toArray() calls below from failing.
	        if(transStrList == null)
				transStrList = new CATStringList();

			// Only levels 0 and 1 yield an array, possibly empty. Level 2 or above, or the
			// untouched 3 after a failed call, leaves result null, so callers must treat null as
			// "no transitions" apart from an empty list.
			if (cmdRetVal < 2)
			{
				result = new String [transStrList.size()];
				result = (String[]) transStrList.toArray(result);
				WIModelTrace.println("WIModel : getAffectedObjectTransitions error level is " + rc);
				WIModelTrace.println("WIModel : Number of Transitions got" + result.length);
			}
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.getAffectedObjectTransitions()");
		}
		CommonSupport.hideWaitingCursor();
		return (result);

   }


    public Vector applyAffectedObjectTransition( WITreeNode[] inputWITreeNodes)
	{
		long start =0,finish =0;
		WIModelTrace.println("[++++++++++  WIModel:  applyAffectedObjectTransition  ++++++++++]");
		Vector vMsgs = new Vector();
		XNode[] inputNodes = null;
		XNode[] nodes = null;
		String transitionName;


		// Index 1 carries the simulate flag and the transition name, so the caller must pass at
		// least two tree nodes. A missing "X_simulate" value throws here, before the waiting
		// cursor is shown.
		isaffobjsim = inputWITreeNodes[1].getValue("X_simulate").equals("TRUE");
		transitionName = inputWITreeNodes[1].getStringValue("X_status_type");
		WIModelTrace.println("[WIModel:Transition name :"+transitionName);

		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model applyAffectedObjectTransition");

		int rc1 = 0;
		String msg;

		String[] transSGIDs = new String[0];
		StringSeqHolder envSGAppIDs = new StringSeqHolder(transSGIDs);
		CommonSupport.showWaitingCursor();
		try
		{
			start = System.currentTimeMillis();
			ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsApplyTransition");
			// Starts at 0, not 3 as elsewhere: if execute() fails, the level stays 0 and the
			// success branch below runs on the unchanged input sequence.
			int cmdRetVal = 0;
			ac.setXNodeSeqParameter("Param0", inputNodes);
			try
			{
				ac.setParameter("Param1", transitionName);
			}
			catch (ENOVDefinitionAlreadyExistsException alEx)
			{
				System.out.println(alEx.getMessage());
				alEx.printStackTrace();
			}
			boolean retValue = ac.execute();
			if(retValue != true)
		    {
				System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
				VpmUtilities.displayVPMErrorDialog(ac.getMessages());
		    }
			else
			{
				try {
					cmdRetVal = ac.getIntResult("result");
					inputNodes = ac.getXNodeSeqResult("Param0");
				}
				catch (ENOVNoSuchDefinitionException notEx)
				{
					System.out.println(notEx.getMessage());
					notEx.printStackTrace();
				}
		    }
		    finish = System.currentTimeMillis();
		    msg = "SERVER CALL COMPLETED IN ";
		    msg += (finish - start);
		    msg += ": The error level is " + cmdRetVal;
		    WIModelTrace.println(msg);
		    nodes = inputNodes;
			// Levels above 1 count as failure; 0 and 1 take the success path. The result flag that
			// is cleared depends on whether this run was a simulation.
			if(cmdRetVal > 1 )
		    {
		    	// rc1 is always 0 and the holder wraps an empty array here, so the packed vector
		    	// reflects no server data.
		    	vMsgs = packMessageVector(rc1, envSGAppIDs.value);
				ENOVIMessage[] res = ac.getMessages();
				checkForError( cmdRetVal, res);
		       	if(isaffobjsim)
					affobjsimresult = false;
				else
					affobjtransitionresult = false;
		    }
		    else
		    {
				// Success assumes the server returned a sequence whose first XNode has at least
				// two sub-nodes; otherwise the index throws and is reported by the generic catch
				// below.
				XNode aOutNode = (XNode) nodes[0].clone();
				Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
				// Sub-node 1 of the returned XNode replaces tree node 1, matching the position of
				// that node in the request.
				inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);
		       	fireWIDataUpdated(new WIDataUpdateEvent(this, inputWITreeNodes[1]));
		       	if(isaffobjsim)
					affobjsimresult = true;
				else
					affobjtransitionresult = true;
		    }
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.applyAffectedObjectTransition()");
		}
		CommonSupport.hideWaitingCursor();
		return(vMsgs);
	}


	/**
	 * Wraps every tree node's Node, in input order, as the sub-nodes of a single XNode with empty
	 * strings for the first two fields. The result is always a one-element array, and an empty
	 * input gives an XNode with no sub-nodes. A null entry throws.
	 */
	private   XNode[] createXNodeSeqforsubobjects(WITreeNode[] treeNodes)
	{
		WIModelTrace.println("[++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++]");

		Node[] parentNodes = null;
		XNode[] xNodes = null;
		XNode aXNode = null;
		int count = -1;

		count = treeNodes.length;
		parentNodes = new Node[count];

		for(int j=0; j<count; j++)
			parentNodes[j] = treeNodes[j].getNode();

		xNodes = new XNode[1];
		aXNode = new XNode("","",parentNodes);
		xNodes[0] = aXNode;

		return xNodes;

	}


    /** Create an XNode from a WITreeNode which will be sent to the server
     *	for any command line service (result of a query for example...)
     *  in order to perform the action.
     * @param treeNode treeNode to be transformed
     * @return a sequence holding the XNode
     */
    private XNode[] createXNodeSeq(WITreeNode treeNode)
    {

    	EnovXNode enovNode = null;
    	XNode xNode= null;
    	XNode[] xNodes = null;

    	//enovNode use to get the right XNode from the treeNode
    	enovNode = new EnovXNode (treeNode);
    	xNode = (XNode) (enovNode.xnode).clone();
    	xNode.Type = treeNode.getNode().Type;
    	xNodes = new XNode[1];
    	xNodes[0] = xNode;

    	return xNodes;

	}
	/**Create an Xnode comprising the nodes of the input treenodes
 	* as its sub-nodes.
 	* @param treeNodes array of WITreeNodes to be turned into the XNode 
 	* @return XNode
 	*/
	private XNode createXNodeforsubobjects(WITreeNode[] treeNodes)
	{
		WIModelTrace.println("++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++", 5);

		Node[] parentNodes = null;
		XNode aXNode = null;
		int count = -1;

		count = treeNodes.length;
		parentNodes = new Node[count];

		for(int j=0; j<count; j++)
			parentNodes[j] = treeNodes[j].getNode();

		aXNode = new XNode("","",parentNodes);
		return aXNode;

	}
	/**
	 * Print to the standard output the sub-nodes of each Xnode of the list.
	 * @param xNodeSeq the array of Xnodes to be dumped.
	 */
 	public void dumpXNodeSeq(XNode[] xNodeSeq)
	{
		int i = -1, j = -1;
		Node[] nodes = null;

		i = 0;
		while(i < xNodeSeq.length)
		{
			nodes = xNodeSeq[i].Nodes;
			j = 0;
			while(j < xNodeSeq[i].Nodes.length )
			{
				System.out.println("\ni / j:  " + i + " / " + j);
				(new WITreeNode(nodes[j])).dump();
			j++;
			}

		i++;
		}

	}

	/*Creates a sequence containing one XNode, comprising the array of input nodes
	  as its sub-nodes, and sends it to the server ECW_CWAttachmentsAdd to file the
  	  attachments. The second input node is updated from the returned xnode, whose
	  sub-nodes after the first are packed into a WITreeNode array and sent back
	  via a fireWISubObjectAdded event.*/
	public void addAttachments(WITreeNode[] inputWITreeNodes)
	{
		WIModelTrace.println("++++++++++  WIModel:  addAttachments  ++++++++++", 5);

		XNode[] inputNodes = null;
		String[] transSGIDs = new String[0];

		int i = 0; // loop index
		WITreeNode[] subNodes = null;
			

		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);

		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model addAttachments");		
		
		// Reset before each call; it turns false only when no result level came back, and stays
		// false until the next add call.
		isOK = true;
		String msg;
		long start = 0;
		WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAttachment")));
			 
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();
			try {
				WIModelTrace.println("\n##### WIModel.addAttachments():  server call attachRef.Add");
				// Send XNode to server and get back the impacted nodes
				start = System.currentTimeMillis();
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				// The messages are read whatever execute() returned, so checkForError sees server
				// messages on failure as well.
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWAttachmentsAdd: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}
				// level 3: no result came back from the server
				if (cmdRetVal == 3)
					isOK = false;

				long finish = System.currentTimeMillis();
				msg = "SERVER CALL COMPLETED IN ";
				msg += (finish - start);
				msg += ": The error level is " + cmdRetVal;
				WIModelTrace.println(msg);

				// Success means node 0 of the request is the owner and nodes 1..n are the added
				// items. The reply is read the same way: sub-node 0 is skipped and sub-nodes 1..n
				// become the new children.
				if(checkForError( cmdRetVal, msgs))
				{
					WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
					XNode aOutNode = (XNode) inputNodes[0].clone();
					Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
					inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);					
 					WIModelTrace.println("WIModel.addAttachments():  firing WISubObjectAdded with addAttach", 4);
 					setIsDirty(true);
					// get back from xnode to WITreeNode
					subNodes = new WITreeNode[(aOutNode.Nodes.length)-1];
 					for (i=0; i < (aOutNode.Nodes.length -1); i++){
 						subNodes[i] = new WITreeNode(aOutNode.Nodes[i+1]);
 					}				
					// The event is attached to tree node 0, the owner, and tagged "addAttach" so
					// listeners can tell it from "addAssoc".
					fireWISubObjectAdded(new WISubObjectAddedEvent(this, inputWITreeNodes[0], subNodes, "addAttach"));
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedAttachment");
					fireWIStatus(new WIStatusEvent(this, msg));
				}
				else
				{
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAttFail");
					fireWIStatus(new WIStatusEvent(this, msg));
					System.out.println("WIModel:  An Error was encountered in addAttachments(): processing has ended!");
				}
			}
		catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.addAttachments()");
		}
		//stopping waiting mouse pointer
		CommonSupport.hideWaitingCursor();

	}
	/*Creates a sequence containing one XNode, made from the first input WITreeNode
	  with its type set to "ENOVIA_AFLAction", and sends it to the server to call
	  ECW_CWAttachmentsGetAll to query the attachment sub-objects, which are
	  sent back to the UI via a fireWISubObjectsRetrieved event.*/
	public void getAllAttachments(WITreeNode[] inputWITreeNodes)
	{

		WIModelTrace.println("++++++++++  WIModel:  getAllAttachments  ++++++++++", 5);

		XNode[] inputNodes = null;
		XNode aInNode = null;
		String[] transSGIDs = new String[0];

  		//reformat into inputNode
		aInNode = (new EnovXNode(inputWITreeNodes[0])).xnode; 
		// Cloned before retyping so the XNode held by the EnovXNode keeps its own type.
		aInNode = (XNode) aInNode.clone();
		// Change the type to "ENOVIA_AFLAction"
		aInNode.Type = "ENOVIA_AFLAction";
		inputNodes = new XNode[1];
		inputNodes[0] = aInNode;


		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model getAllAttachments");

		Vector dataNodes = new Vector();
		// Passed with the retrieved nodes so listeners build the children as this type.
		String objType = "ENOVIA_AFLAttachement";
		String msg;
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();
		WIModelTrace.println("WIModel.getAllAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAttachments")));

		try {
				WIModelTrace.println("\n##### WIModel.getAllAttachments():  server call attachRef.GetAll");
				long start = System.currentTimeMillis();
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWAttachmentsGetAll: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					} 
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}

			long finish = System.currentTimeMillis();
			msg = "SERVER CALL COMPLETED IN ";
			msg += (finish - start);
			msg += ": The error level is " + cmdRetVal;
			WIModelTrace.println(msg);

			if( checkForError( cmdRetVal, msgs))
			{
				WIModelTrace.println("WIModel.getAllAttachments():  firing WISubObjectsRetrieved", 4);

			// inputNodes is the server reply only if the result read succeeded. If execute()
			// failed, checkForError receives level 3 and this branch depends on that check alone.
			fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, inputNodes, inputWITreeNodes[0], objType));
			}
			else
			{
				System.out.println("WIModel:  An Error was encountered in getAllAttachments(): processing has ended!");
			}
		} catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.getAllAttachments()");

		}
		//Stop the waiting mouse pointer state.
		CommonSupport.hideWaitingCursor();
	}

	/*Creates a sequence containing one XNode, comprising as its sub-nodes
	  the input Node sequence and sends it to the server to call 
	  ECW_CWAttachmentsRemove to delete the selected attachments, then 
	  returns the second of the input WITreeNodes in a fired WITreeNodeDeleted event.*/
	public void removeAttachments(WITreeNode[] inputWITreeNodes)
	{
		WIModelTrace.println("++++++++++  WIModel:  removeAttachments  ++++++++++", 5);

		XNode[] inputNodes = new XNode[1];
		String msg;

		Node subNodes[];
		XNode aXNode;
		// Builds the same single-XNode request as createXNodeSeqforsubobjects, inline.
		int count = inputWITreeNodes.length;
		subNodes = new Node[count];

		for(int i=0;i<count;i++)
		  subNodes[i] = inputWITreeNodes[i].getNode();

		aXNode = new XNode("","",subNodes);
		inputNodes[0]=aXNode;


		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model removeAttachments");
		
		msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting");
		WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, msg));
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();

		try {
			    WIModelTrace.println("\n##### WIModel.removeAttachments():  server call attachRef.Remove");
  				//Send the XNode to the server
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);
					boolean retValue = ac.execute();
					ENOVIMessage[] msgs = new ENOVIMessage[0];
					msgs = ac.getMessages();
					if(retValue != true)
					{
						System.out.println("ECW_CWAttachmentsRemove: error at server");
					}
					else
					{
						try {
							cmdRetVal = ac.getIntResult("result");
						} catch (ENOVNoSuchDefinitionException notEx)
						{
							System.out.println(notEx.getMessage());
							notEx.printStackTrace();
						}
					}
					// No timing here, unlike the other calls, because no start time is taken.
					WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + cmdRetVal);

					if( checkForError( cmdRetVal, msgs))
					{
						msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAttachmentsDeleted");
						WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
						fireWIStatus(new WIStatusEvent(this, msg));

						 WIModelTrace.println("WIModel.removeAttachments():  firing WITreeNodeDeleted", 4);
						 // Only tree node 1 is reported deleted, even when more nodes were sent,
						 // so any later nodes are not announced to listeners.
						 fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, inputWITreeNodes[1]));

					}
					else
					{
						System.out.println("WIModel:  An Error was encountered in removeAttachments(): processing has ended!");
					}
				}
     		catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.removeAttachments()");
		}
		//Stop the waiting mouse pointer state.
		CommonSupport.hideWaitingCursor();
	  }

	/*Creates a sequence containing one XNode, comprising as its sub-nodes
	  the input selected WITreeNodes, and sends it to the server ECW_CWConfiguredViewsAdd
	  to associate the selected configured views. The second input node is updated
	  from the returned xnode, whose sub-nodes after the first are packed into
	  a WITreeNode array and sent back via a fireWISubObjectAdded event.*/
	public void addConfiguredViews(WITreeNode[] inputWITreeNodes)
	{
		WIModelTrace.println("++++++++++  WIModel:  addConfiguredViews  ++++++++++", 5);

		XNode[] inputNodes = null;

		int i = 0; // loop index
		WITreeNode[] subNodes = null;
			
		
		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model addConfiguredViews");
		
		String[] transSGIDs = new String[0];
		// Like addAttachments, this is cleared only by a missing result level.
		isOK = true;
		String msg;
		long start = 0;
		CommonSupport.showWaitingCursor();
		WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingConfigViews")));
		
	    try {         
	         	WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
	         	// Send XNode to server and get back the added nodes
	         	start = System.currentTimeMillis();
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWConfiguredViewsAdd: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}
	         	// level 3: no result came back from the server
	         	if (cmdRetVal == 3)
	         			isOK = false;
	         	long finish = System.currentTimeMillis();
				msg = "SERVER CALL COMPLETED IN ";
				msg += (finish - start);
				msg += ": The error level is " + cmdRetVal;
				WIModelTrace.println(msg);
				
		    if(checkForError( cmdRetVal, msgs))
				{
					WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);

					   XNode aOutNode = (XNode) inputNodes[0].clone();
						 Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
						 // Same reply layout as addAttachments: sub-node 1 refreshes tree node 1,
						 // and sub-nodes 1..n become the children.
						 inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);
           	WIModelTrace.println("WIModel.addConfiguredViews():  firing WISubObjectAdded with addAssoc", 4);
	        setIsDirty(true);
					// get back from xnode to WITreeNode
					subNodes = new WITreeNode[(aOutNode.Nodes.length)-1];
 					for (i=0; i < (aOutNode.Nodes.length -1); i++){
 						subNodes[i] = new WITreeNode(aOutNode.Nodes[i+1]);
 					}				
					// Tagged "addAssoc" so listeners can tell configured-view associations from
					// attachments.
					fireWISubObjectAdded(new WISubObjectAddedEvent
					(this, inputWITreeNodes[0], subNodes, "addAssoc"));
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedConfigViews");
					fireWIStatus(new WIStatusEvent(this, msg));
           
        }
				else
				{
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail");
					fireWIStatus(new WIStatusEvent(this, msg));
					System.out.println("WIModel:  An Error was encountered in addConfiguredViews(): processing has ended!");
				}
			} 
			catch (Exception ex)
			{
			    	CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.addConfiguredViews()");
			}
			//stopping waiting mouse pointer
			CommonSupport.hideWaitingCursor();

	}	



};
