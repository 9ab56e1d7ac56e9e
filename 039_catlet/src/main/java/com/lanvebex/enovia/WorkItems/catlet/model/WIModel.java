package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Work item model that sends create, update and delete requests for action
 * derivatives to the server and fires the matching events.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

	/*------------------------------------------*/
	/*       Instance and Class Variables       */
	/*------------------------------------------*/


	/** ECW server hostname */
	private String serverHost = null;

	/** a server id */
	private String markerServer = null;


	/** an event listener list for the model */
	private EventListenerList listenerList = null;

    /** Stores reference to the Type Definitions table */
	private Hashtable typesTable = null;

	/**
	 * Trace output from this model goes under the "ActionModel" name.
	 */
	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	/** level indicators for the mesages returned from status checks */
	private final int OKLEV       = 0;
	private final int CONFLEV     = 1;
	private final int WARNLEV     = 2;
	private final int ERRORLEV    = 3;

	private AffObjTransCodes affobjtranscodes = null;

    private boolean affobjtransitionresult       = false;

	private boolean isaffobjsim = false;

	private boolean affobjsimresult = false;

	/** The table model for the internal data */
	private ContextTableModel contextModel = new ContextTableModel(this);

	/** a string for notice and error messages */
	private String message = null;

	/** reference to the dimensions of the screen this will run on */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /** Contains a flag indicating whether there is any new data to be saved with the work item */
	private boolean isDirty = false;

     /** Flag dicating whether communication with server is freeze or not */
	private boolean isOK = true;

    /** Flag dicating whether to refresh the tree or not */
	private boolean refreshOK = true;

	/** Copy of   WI Model attribute : MOD_ON_AO */
    private String MOD_ON_AO = "MOD_ON_AO";

	//Newly created work item node, available through getcreatedWINode() while the added event is fired
	private static WITreeNode createdWINode = null;

	private final int    SPLITNO                    = 0;

	private final int    SPLITNEW                   = 1;

	private final int 	 SPLITEXIST                 = 2;

    /**
     * The export messages are read from the WorkItems resource bundle once, when the model is
     * created.
     */
    private String exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
    private String clearline     = "                                                                      ";
    private String exportsuccessMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");


	ICATlet     catlet = null;

	/*------------------------------------------*/
	/*             Constructor                  */
	/*------------------------------------------*/

//------------------------------------------------------------------------------
	public Hashtable gettypesTable()  {
		return typesTable;
	}
//------------------------------------------------------------------------------
	public static  WITreeNode getcreatedWINode()
	{
		return createdWINode;
	}
//------------------------------------------------------------------------------
	/** Creates the model */
	public WIModel(String oid, String host)
	{
		super(oid, host);
		serverHost = host;
		listenerList = new EventListenerList();
	}

    /** set functions */
    public void setrefreshOK(boolean refreshOK)
    {
       this.refreshOK = refreshOK;
    }

	/** sets the value of the (hopefully) new dirty global flag **/
    public void setIsDirty(boolean b)
    {
		isDirty = b;
	}

    /* returns the value of the (hopefully) new dirty global flag **/
	public boolean isDirty()
	{
        return isDirty;
	}


	//------------------------------------------------------------------------------
	/**
	* Creates the given action derivatives on the server and fires the
	* matching status and added events.
	*/

	public void createActionDerivative(WITreeNode[] node)
	{
		WIModelTrace.println("++++++++++  WIModel:  createActionDerivative  ++++++++++", 5);
		XNode serverCallResultNode = null;  // for server return
		long systemClock = 0;
		int errorCode = ERRORLEV;
		// The array is the same length as node, and entry x is built from node[x], so the server
		// receives the nodes in the caller's order.
		XNode[] myXNodes = new XNode[node.length];
		ENOVIMessage[] msgVector = new ENOVIMessage[0];

		for (int x = 0; x < node.length; x++)
		{

			EnovXNode tempxnode = new EnovXNode(node[x]);
			// The node is cloned before Type is set, so the "ENOVIA_AFLAction" type goes on the
			// copy that is sent and not on the XNode held by the EnovXNode wrapper.
			XNode myXNode = (XNode) tempxnode.xnode.clone();

            myXNode.Type = "ENOVIA_AFLAction";

			myXNodes[x] = myXNode;
		}

		Utilities.DumpXnodeSeq(myXNodes, " XNodeSeq for sending to the model createActionDerivative");

		WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaving")));
		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.createActionDerivative():  server call managerRef.Create");
			systemClock = System.currentTimeMillis();

			// The command name chooses the server operation: "ECW_Create" here,
			// "ECW_UpdateCWObjects" for updates and "ECW_Delete" for deletes.
			ENOVIAppCommand createCmd = ENOVAppCommandFactory.createCommand("ECW_Create");
			XNode[] myXNodeSeq = myXNodes;
			errorCode = ERRORLEV;
			createCmd.setXNodeSeqParameter("Param0",myXNodeSeq);
			boolean execOK = createCmd.execute();

			// Get the server messages
			msgVector = createCmd.getMessages();
			// When execute fails, the messages are still collected above and handed to
			// checkForError.
			if(!execOK)
					System.out.println("ECW_Create: error at server");
			else{
				try{
			        errorCode = ((ENOVIBaseCommand) createCmd).getIntResult("result");
					// On success the server's returned sequence replaces the one that was sent.
					// Code below reads index 0, so the server must return at least one XNode.
					myXNodeSeq = (XNode[]) createCmd.getXNodeSeqResult("Param0");
					myXNodes = myXNodeSeq;
				}
				catch(ENOVNoSuchDefinitionException nsde){
					System.out.println(nsde.getMessage());
					nsde.printStackTrace();
				}

			}


			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - systemClock) + ": The error level is " + errorCode);

			// errorCode starts at ERRORLEV and is only replaced by the server's "result", so a
			// failed execute or a missing result is judged here as an error-level outcome.
			if (checkForError(errorCode, msgVector))
			{
				serverCallResultNode = myXNodeSeq[0];

				XNode tempResultNode = (XNode) serverCallResultNode.clone();
				// Only the first returned XNode and its first Node become the new work item, even
				// when several nodes were sent.
				createdWINode = new WITreeNode(tempResultNode.Nodes[0]);
                /* adding environment attribute */
                WIModelTrace.println("MAP::::myXNode environment is => " + tempResultNode.Environment);

				// The Environment attribute is copied from the result XNode only when the node
				// lacks one, so an existing value is never overwritten.
				if(createdWINode.getAttr("Environment") == null)
				{
					createdWINode.addNewAttribute("Environment", tempResultNode.Environment);
				}

                WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent", 4);
				Utilities.DumpXnodeSeq(myXNodeSeq, "XNodeSeq returned from server");

				WIModelTrace.println("WIModel.createActionDerivative():  firing WIAdded", 4);
				// createdWINode is set before this event so that listeners can fetch the new node
				// through getcreatedWINode() while handling it. It is cleared right after, so
				// callers outside the event see null.
				fireWIAdded(new WIAddedEvent(this, myXNodeSeq));

				//----------------------------------------------------------------------

				createdWINode = null;

                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
			}
			else		{
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
				System.out.println("WIModel:  An Error was encountered in createActionDerivative(): processing has ended!");
			}
		}

		catch (Exception e)
		{
			// Any exception from building, running or reading the command ends up here as a
			// non-acknowledged message. No status event is fired on this path.
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.createActionDerivative()");
		}
		finally
		{
			// This runs whether the call succeeded, failed or threw, so the model is marked dirty
			// after every create attempt.
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}

	//------------------------------------------------------------------------------

	/**
	* Updates the given objects on the server. Unless isNew is set, the first
	* node is refreshed from the result and a data update event is fired.
	* The result is also copied into origObjs.
	*/

	public void updateGeneric(WITreeNode[] node, boolean isNew, WITreeNode origObjs)
	{
		WIModelTrace.println("++++++++++  WIModel:  updateGeneric  ++++++++++", 5);

		int errorCode   = ERRORLEV;
		XNode serverCallResultNode = null;
		ENOVIMessage[] msgVector = new ENOVIMessage[0];

		XNode[] myXNodes = new XNode[node.length];
		for (int x = 0; x < node.length; x++)
		{
			EnovXNode tempxnode = new EnovXNode(node[x]);

			XNode myXNode = (XNode) tempxnode.xnode.clone();

            myXNode.Type = "ENOVIA_AFLAction";

			myXNodes[x] = myXNode;
		}


		Utilities.DumpXnodeSeq(myXNodes, " XNodeSeq for sending to the model updateGeneric");

		WIModelTrace.println("WIModel.updateGeneric():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating")));
        CommonSupport.showWaitingCursor();

        try
		{
			WIModelTrace.println("\n##### WIModel.updateGeneric:  server call managerRef.Update");

			ENOVIAppCommand updateCmd = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
			XNode[] myXNodeSeq = myXNodes;
			errorCode = ERRORLEV;
			updateCmd.setXNodeSeqParameter("Param0",myXNodeSeq);
			boolean execOK = updateCmd.execute();

			// Get the server messages
			msgVector = updateCmd.getMessages();
			if(!execOK)
					System.out.println("ECW_UpdateCWObjects: error at server");
			else{
				try{
			        errorCode = ((ENOVIBaseCommand) updateCmd).getIntResult("result");
					myXNodeSeq = (XNode[]) updateCmd.getXNodeSeqResult("Param0");
					myXNodes = myXNodeSeq;
				}
				catch(ENOVNoSuchDefinitionException nsde){
					System.out.println(nsde.getMessage());
					nsde.printStackTrace();
				}

			}

 			if (checkForError(errorCode, msgVector))
			{
				serverCallResultNode = myXNodeSeq[0];


				WIModelTrace.println("WIModel.updateGeneric:  firing WIStatusEvent", 4);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));

				XNode tempResultNode = (XNode) serverCallResultNode.clone();
                Utilities.DumpXnode(tempResultNode, "Result got back from server", 0);
				// For a new object only origObjs is refreshed; node[0] keeps its state and no data
				// update event is fired.
				if(!isNew)
				{
					((VpmCorbaNode)node[0]).setNode(tempResultNode.Nodes[0]);

					WIModelTrace.println("WIModel.updateGeneric:  firing WIDataUpdated", 4);
                    /* adding environment attribute */
			        WIModelTrace.println("MAP::::myXNode environment is => " + tempResultNode.Environment);

					if(node[0].getAttr("Environment") == null)
					{
						node[0].addNewAttribute("Environment", tempResultNode.Environment);
					}

                    fireWIDataUpdated(new WIDataUpdateEvent(this, node[0]));
				}

				((VpmCorbaNode)origObjs).setNode(tempResultNode.Nodes[0]);
			}
			else		{
				System.out.println("WIModel:  An Error was encountered in updateGeneric(): processing has ended!");
			}
		}

		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.updateGeneric()");
		}
		finally
		{
			// As in create, the dirty flag is set even when the update failed.
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}


    //------------------------------------------------------------------------------

	/**
	* Updates the given action derivatives on the server, each one sent
	* together with parentNode. For a sheet view row edit only sheetViewNode is
	* refreshed; otherwise the first node and origObjs are refreshed and a data
	* update event is fired.
	*/

	public void updateGenericNew(WITreeNode[] node,WITreeNode parentNode, boolean isSheetViewRowEdit,  WITreeNode sheetViewNode , WITreeNode origObjs)
	{
		WIModelTrace.println("++++++++++  WIModel:  updateGenericNew  ++++++++++", 5);

		int errorCode   = ERRORLEV;
		XNode serverCallResultNode = null;
		ENOVIMessage[] msgVector = new ENOVIMessage[0];
		long systemClock = 0;

		XNode[] myXNodes = new XNode[node.length];
		for (int x = 0; x < node.length; x++)
		{
			EnovXNode tempxnode = new EnovXNode(node[x]);

			// parentNode is added to every wrapper, so each XNode sent to the server carries that
			// parent along with its own node.
			tempxnode.add(parentNode);
			XNode myXNode = (XNode) tempxnode.xnode.clone();

            myXNode.Type = "ENOVIA_AFLAction";

			myXNodes[x] = myXNode;
		}


		Utilities.DumpXnodeSeq(myXNodes, " XNodeSeq for sending to the model updateGenericNew");

		WIModelTrace.println("WIModel.updateGenericNew():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating")));
        CommonSupport.showWaitingCursor();

        try
		{
			WIModelTrace.println("\n##### WIModel.updateGenericNew:  server call managerRef.Update");
			systemClock = System.currentTimeMillis();

			ENOVIAppCommand updateCmd = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
			XNode[] myXNodeSeq = myXNodes;
			errorCode = ERRORLEV;
			updateCmd.setXNodeSeqParameter("Param0",myXNodeSeq);
			boolean execOK = updateCmd.execute();

			// Get the server messages
			msgVector = updateCmd.getMessages();
			if(!execOK)
					System.out.println("ECW_Create: error at server");
			else{
				try{
			        errorCode = ((ENOVIBaseCommand) updateCmd).getIntResult("result");
					myXNodeSeq = (XNode[]) updateCmd.getXNodeSeqResult("Param0");
					myXNodes = myXNodeSeq;
				}
				catch(ENOVNoSuchDefinitionException nsde){
					System.out.println(nsde.getMessage());
					nsde.printStackTrace();
				}

			}


			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - systemClock) + ": The error level is " + errorCode);

 			if (checkForError(errorCode, msgVector))
			{
				serverCallResultNode = myXNodeSeq[0];


				WIModelTrace.println("WIModel.updateGenericNew:  firing WIStatusEvent", 4);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));

				XNode tempResultNode = (XNode) serverCallResultNode.clone();

                //the same node object is shared by the nodes set below
				Node returnNode = tempResultNode.Nodes[0];

				Utilities.DumpXnode(tempResultNode, "Result got back from server", 0);

				// A sheet view row edit refreshes only sheetViewNode. node[0] and origObjs are
				// left as they were, and no data update event is fired.
				if(!isSheetViewRowEdit){

					((VpmCorbaNode)node[0]).setNode(returnNode);
					((VpmCorbaNode)origObjs).setNode(returnNode);

                    /* adding environment attribute */
			        WIModelTrace.println("MAP::::myXNode environment is => " + tempResultNode.Environment);

					if(node[0].getAttr("Environment") == null)
					{
						node[0].addNewAttribute("Environment", tempResultNode.Environment);
					}

					WIModelTrace.println("WIModel.updateGenericNew:  firing WIDataUpdated", 4);

					fireWIDataUpdated(new WIDataUpdateEvent(this, node[0]));

				}
				else{
					System.out.println("WIModel: Sheet View Row Edited");
					((VpmCorbaNode)sheetViewNode).setNode(tempResultNode.Nodes[0]);

				}
			}
			else		{
				System.out.println("WIModel:  An Error was encountered in updateGenericNew(): processing has ended!");
			}
		}

		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.updateGenericNew()");
		}
		finally
		{
			// The dirty flag is set after every update attempt, whether it succeeded or not.
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}

	//------------------------------------------------------------------------------
	/**
	 * Delete object
	* Will Perform Delete of Workitems into the database
	*/

	public Vector deleteActionDerivative(WITreeNode[] data)	{
		WIModelTrace.println("++++++++++  WIModel:  deleteActionDerivative  ++++++++++", 5);
		int errorCode = ERRORLEV;
		ENOVIMessage[] msgVector = new ENOVIMessage[0];


		//Start -Exceptional Scenario
		String attrvaluedeletelinkedAFL = null;
		// data must hold at least two entries. data[1] is the node whose linked actions are
		// checked and which is finally removed from the tree.
		if(data[1]!=null)
			attrvaluedeletelinkedAFL = ((EnovigatorNode) data[1]).getStringValue("X_delete_linked_actions");
		// Comparing in the form "true".equals(...) makes a missing attribute count as false.
		boolean linkedactflag   = "true".equals(attrvaluedeletelinkedAFL);

		DefaultMutableTreeNode  linkedrootAF = null;
		if(data[1]!=null)
			linkedrootAF = data[1].getProperRoot("WI_LINK_ROOT");

		WITreeNode[] nodes_deletelinkedAF = null;
		if(linkedrootAF!=null)
			nodes_deletelinkedAF = new WITreeNode[linkedrootAF.getChildCount()];
		// When X_delete_linked_actions is "true", data[1] must have a WI_LINK_ROOT root, because
		// its children are copied here.
		if(linkedactflag) {
			Enumeration k = linkedrootAF.children();
			int  pos = 0;
			while(k.hasMoreElements()) {
				WITreeNode pos_node = (WITreeNode) k.nextElement();
				nodes_deletelinkedAF[pos] = pos_node;
				pos++;
			}
		}
		//End -Exceptional Scenario

		XNode[] myXNodes = new XNode[data.length];
		for (int x = 0; x < data.length; x++)
		{
			EnovXNode tempxnode = new EnovXNode(data[x]);

			XNode myXNode = (XNode) tempxnode.xnode.clone();

            myXNode.Type = "ENOVIA_AFLAction";

            myXNodes[x] = myXNode;
		}

		Utilities.DumpXnodeSeq(myXNodes, " XNodeSeq for sending to the model deleteActionDerivative");

		Vector errorMessageList = new Vector();
		WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
        CommonSupport.showWaitingCursor();

		long systemClock = 0;

		try {
			WIModelTrace.println("\n##### WIModel.deleteActionDerivative():  server call managerRef.Delete");

			systemClock = System.currentTimeMillis();
			ENOVIAppCommand deleteCmd = ENOVAppCommandFactory.createCommand("ECW_Delete");
			errorCode = ERRORLEV;
			XNode[] myXNodeSeq = myXNodes;
			deleteCmd.setXNodeSeqParameter("Param0",myXNodeSeq);
			boolean execOK = deleteCmd.execute();

			// Get the server messages
   			msgVector = deleteCmd.getMessages();
			if(!execOK)
					System.out.println("ECW_Delete: error at server");
			else{
				try{
					errorCode = ((ENOVIBaseCommand) deleteCmd).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException nsde){
					System.out.println(nsde.getMessage());
					nsde.printStackTrace();
				}

			}

			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - systemClock) + ": The error level is " + errorCode);

			// Messages are packed for any level above CONFLEV, that is WARNLEV or ERRORLEV. A
			// warning therefore still returns messages to the caller even when the delete goes
			// ahead.
			if (errorCode > CONFLEV)					{
				errorMessageList = packMessageVector(errorCode, msgVector);
			}
			if (checkForError(errorCode, msgVector))
			{
				//Start, Deleting the Linked AF objects in case of exceptional scenario
				if(linkedactflag)	{
					// The siblings of data[1] are matched by name against the linked actions, and
					// a delete event is fired for each match.
					DefaultMutableTreeNode parentnode = (WITreeNode)((DefaultMutableTreeNode) data[1]).getParent();
					int numsuper=0;
					if(parentnode!=null)
                        numsuper = parentnode.getChildCount();

					// The siblings are walked from last to first, so a child removed by a listener
					// does not shift the indices of the ones still to be visited.
					for(int k=numsuper-1; k>=0; k--) {
						WITreeNode conpathnode = (WITreeNode) parentnode.getChildAt(k);
						int nodecount = linkedrootAF.getChildCount();
						for(int j=0; j<nodecount; j++) {

							EnovigatorNode node = (WITreeNode) linkedrootAF.getChildAt(j);
							String nametocomp = node.getName();
							if(((EnovigatorNode) conpathnode).getName().equals(nametocomp))	{
								WITreeNode connectedpath = (WITreeNode) conpathnode;
								fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, connectedpath));
								// One match per sibling is enough, so the inner search stops at
								// the first name found.
								break;
							}
						}
					}
				}
				//End

				WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent", 4);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleted")));
				WIModelTrace.println("WIModel.deleteActionDerivative():  firing WITreeNodeDeleted", 4);
				// The event for data[1] itself comes after the events for its linked siblings and
				// after the "deleted" status message.
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, data[1]));
			}
			else				{
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleteFailed")));
				System.out.println("WIModel:  An Error was encountered in deleteActionDerivative(): processing has ended!");
			}
		}

		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.deleteActionDerivative()");

		}
		finally
		{
			// Unlike create and update, a delete leaves the dirty flag unchanged.
			CommonSupport.hideWaitingCursor();
		}
		// The list is empty unless the server returned a level above CONFLEV.
		return errorMessageList;
	}

     //------------------------------------------------------------------------------
	/**
	 * delete open derivative in search results
	 * @param data the nodes to delete
	 * @return true if the server reported success
	 */
	public boolean deleteActionDerivativeforSrch(XNode[] data)	{
		WIModelTrace.println("++++++++++  WIModel:  deleteActionDerivativeforSrch  ++++++++++", 5);
		int errorCode = ERRORLEV;
		ENOVIMessage[] msgVector = new ENOVIMessage[0];
		boolean operationResult = false;

		XNode[] myXNodes = new XNode[data.length];

		// The search nodes are cloned before Type is set, so the caller's XNode array is left
		// untouched.
		for (int x = 0; x < data.length; x++)
		{
			XNode myXNode = (XNode) data[x].clone();
            myXNode.Type = "ENOVIA_AFLAction";
            myXNodes[x] = myXNode;
		}
		Utilities.DumpXnodeSeq(myXNodes, " XNodeSeq for sending to the model deleteActionDerivativeforSrch");
		// This variant fires no status or tree events; the caller learns the outcome only from the
		// returned flag.
		CommonSupport.showWaitingCursor();
		long systemClock = 0;
		try {
			WIModelTrace.println("\n##### WIModel.deleteActionDerivativeforSrch():  server call managerRef.Delete");

			systemClock = System.currentTimeMillis();
			ENOVIAppCommand deleteCmd = ENOVAppCommandFactory.createCommand("ECW_Delete");
			errorCode = ERRORLEV;
			XNode[] myXNodeSeq = myXNodes;
			deleteCmd.setXNodeSeqParameter("Param0",myXNodeSeq);
			boolean execOK = deleteCmd.execute();
			// Get the server messages
   			msgVector = deleteCmd.getMessages();
			if(!execOK)
					System.out.println("ECW_Delete: error at server");
			else{
				try{
					errorCode = ((ENOVIBaseCommand) deleteCmd).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException nsde){
					System.out.println(nsde.getMessage());
					nsde.printStackTrace();
				}

			}
			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - systemClock) + ": The error level is " + errorCode);
			if (!checkForError(errorCode, msgVector))					{
				System.out.println("WIModel:  An Error was encountered in deleteActionDerivativeforSrch(): processing has ended!");
			}
			else{
				// true is returned only when checkForError accepts the level. An exception, a
				// failed execute or a missing result all leave it false.
				operationResult = true;
			}
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.deleteActionDerivativeforSrch()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return operationResult;
	}
}
