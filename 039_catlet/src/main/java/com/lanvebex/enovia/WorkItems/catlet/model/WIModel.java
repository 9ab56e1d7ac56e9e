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
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import javax.swing.table.TableModel;
import org.omg.CORBA.IntHolder;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsListener;
import java.awt.Frame;
import javax.swing.JFrame;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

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

    
    /* Holds the marker server name */
    private String markerServer = null;

    /** an event listener list for the model, created by the constructor */
    private EventListenerList listenerList = null;

    /** Stores reference to the Type Definitions table */
	private Hashtable typesTable = null;


	/**
	 * This trace is shared by every server call in the model, and the level passed to println
	 * filters how much is written.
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


	/**
	 * The context table is bound to this model, and getContextName, getContextUUID and
	 * writeContextInfo all read from it.
	 */
	private ContextTableModel contextModel = new ContextTableModel(this);

	/** a string for notice and error messages */
	private String message = null;

	/** reference to the dimensions of the screen this will run on */
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Set in the finally of the checkin branch of saveWISplit, so it becomes true even when the
   * create fails or throws.
   */
  private boolean isDirty = false;



	/**
	 * Reset to true at the start of each isModOn-style call and cleared only when the server
	 * returns error level 3.
	 */
	private boolean isOK = true;

  /**
   * Cleared when a query list call gets a failing error level; setrefreshOK sets it again.
   */
  private boolean refreshOK = true;

	/**
	 * This is the node name the server returns when the modification applies to the associated
	 * object.
	 */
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

    
    //To display status bar message after export command.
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


  /**
   * Fetches the <abbr title="Action Item">AI</abbr> types from the server and stores a table
   * mapping each type name to its translated alias.
   */
  public void getAllTypes() {
    WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++", 5);
    // The table is replaced on every call, so a failed call leaves this.typesTable empty rather
    // than holding the previous types.
    this.typesTable = new Hashtable();
    Vector attrNames = new Vector();
    ProductAttribute[] actionTypes = new ProductAttribute[0];

    CommonSupport.showWaitingCursor();

    try {
      WIModelTrace.println(
        "\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      // The command is built fresh just above, so this exception is logged and the call carries on
      // with whatever parameters were set.
      try {
      	( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
      } catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      // An empty sequence is passed in. The same slot "Param1" is read back below as the result.
      fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
		// finally execute the command
      boolean status = fddCommand.execute();
		// get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
		// get the result
		else {
		   try {
			   actionTypes = fddCommand.getProductAttributeSeqResult("Param1");	
		      errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      // errorLevel starts at 3 and only changes when execute succeeds and the "result" value can
      // be read. A failed execute is therefore judged by checkForError with level 3 and the server
      // messages.
      if (checkForError(errorLevel, messages)) {

        // actionNames is index-aligned with actionTypes, which lets the loop below pair
        // actionTypes[i].Name with actionNames[i].
        String[] actionNames = new String[actionTypes.length];

        for (int ii = 0; ii < actionTypes.length; ii++) {
          actionNames[ii] = (String)VpmUtilities.convertAnyToString(actionTypes[ii].Value);
        }
        // translate the aliases in place
        VPMNLSUtils.translateAlias(actionNames);
        System.out.println("Translated");

        for (int i = 0; i < actionTypes.length; i++) {
          WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name +" Alias: " + ((String)VpmUtilities.convertAnyToString(actionTypes[i].Value)));

		    // Duplicate type names overwrite one another, so the last alias wins.
		    typesTable.put(actionTypes[i].Name, actionNames[i]);
        }
        // Publish the table of the types if none has been stored yet.
        if (WIConstants.typestable == null)
        	WIConstants.typestable=typesTable;
      }
      else {
        System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
      }
    }
    catch (Exception ex) {
      // Any exception ends processing here with a non-acknowledged message. The waiting cursor is
      // still hidden below because this catch does not return.
      CommonSupport.sendNonAckMessage(1,
                                      "CORBA Exception in WIModel.getAllTypes()");
    }
    // This is not in a finally, so an Error thrown inside the try would leave the waiting cursor
    // shown.
    CommonSupport.hideWaitingCursor();
  }

  /**
   * Returns an array of the aliases of the <abbr title="Action Item">AI</abbr> types.
   * <pre>String[] strArray = getActionTypes();</pre>
   * @return   an array of strings, each one being the alias of the one of the
   *           <abbr title="Action Item">AI</abbr> types, or its name when it has no alias
   */
  public String[] getActionTypes() {
      WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
      // Stays null on an error level or an exception, so callers must handle a null return.
      String[] actionNames = null;
      ProductAttribute[] actionTypes = new ProductAttribute[0];

      CommonSupport.showWaitingCursor();

      try {
         WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
         long time1 = System.currentTimeMillis();
         // create a new AppCommand for the given command name
         final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
         // now set all its input parameters and set any neccessary attributes
         int errorLevel = 3;
         try {
         	( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
          } catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
         fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
   	   // finally execute the command
         boolean status = fddCommand.execute();
         // get messages from command
         ENOVIMessage[] messages = new ENOVIMessage[0];
         messages = fddCommand.getMessages();
         if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
   	   // get the result
   	   else {
   	      try {
   		      actionTypes = fddCommand.getProductAttributeSeqResult("Param1");	
   	         errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
   	      } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
         }

         WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                       ": The error level is " + errorLevel);

         String[] actionTransNames = null;
         // On success the returned array is never null but can be empty when the server returns no
         // types.
         if (checkForError(errorLevel, messages)) {

           actionNames = new String[actionTypes.length];
           actionTransNames = new String[actionTypes.length];

           for (int ii = 0; ii < actionTypes.length; ii++) {
             actionTransNames[ii] = (String)VpmUtilities.convertAnyToString(actionTypes[ii].Value);
           }
           // translate the aliases in place
           VPMNLSUtils.translateAlias(actionTransNames);

        for (int i = 0; i < actionTypes.length; i++) {
          WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name + " Alias: " +  (String)VpmUtilities.convertAnyToString(actionTypes[i].Value));
          // fall back to the type name when the type has no alias
          if (!VpmUtilities.convertAnyToString(actionTypes[i].Value).equals("")
                  && VpmUtilities.convertAnyToString(actionTypes[i].Value) != null) {
            actionNames[i] = actionTransNames[i];
          } else {
            actionNames[i] = actionTypes[i].Name;
          }
        }
        // The finally below still hides the waiting cursor after this return.
        return  actionNames;
      }
      else {
        System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
      }
    }
    catch (Exception ex) {
        CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        return actionNames;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
    return actionNames;
  }

  /**
   * Returns an array of the natural names of the <abbr title="Action Item">AI</abbr> types.
   * <pre>String[] strArray = getActionTypesNoAliases();</pre>
   * @return   an array of strings, each one being the so-called "natural name" of
   *           one of the <abbr title="Action Item">AI</abbr> types
   */
  public String[] getActionTypesNoAliases() {
  	WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
  	// Null unless the server call succeeds, the same contract as getActionTypes.
  	String[] actionNames = null;
  	ProductAttribute[] actionTypes = new ProductAttribute[0];

  	CommonSupport.showWaitingCursor();

  	try {
  		WIModelTrace.println("\n##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
  		long time1 = System.currentTimeMillis();
  		// create a new AppCommand for the given command name
  		final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
  		// now set all its input parameters and set any neccessary attributes
  		int errorLevel = 3;
  		try {
  			( (ENOVIBaseCommand) fddCommand ).setParameter("Param0", "ENOVIA_AFLAction");
  		} catch (ENOVDefinitionAlreadyExistsException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
  		fddCommand.setProductAttributeSeqParameter("Param1", actionTypes);
  		// finally execute the command
  		boolean status = fddCommand.execute();
  		// get messages from command
  		ENOVIMessage[] messages = new ENOVIMessage[0];
  		messages = fddCommand.getMessages();
  		if (status != true) { System.out.println("ECW_GetAllTypes: error at server"); }
  		// get the result
  		else {
  			try {
  				actionTypes = fddCommand.getProductAttributeSeqResult("Param1");
  				errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
  			} catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
  		}

  		String[] actionTransNames = null;

  		if (checkForError(errorLevel, messages)) {
  			actionNames = new String[actionTypes.length];

  			for (int i = 0; i < actionTypes.length; i++) {
  				WIModelTrace.println("WIType:  " + i + " " + actionTypes[i].Name +" Alias: " + ((String)VpmUtilities.convertAnyToString(actionTypes[i].Value)));
  				// Only the names are used here; the Value is read only for the trace line.
  				actionNames[i] = actionTypes[i].Name;
  			}
  			return  actionNames;
  		}
  		else {
  			System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
  		}
  	}
  	catch (Exception ex) {
  		CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
  		return actionNames;
  	}
  	finally {
  		CommonSupport.hideWaitingCursor();
  	}
  	return actionNames;
  }

  /**
   * Queries the server for the action items described by the given nodes, appends the
   * returned nodes to <code>orderedNames</code> and fires a tree reload event.
   */
  public void getQueryList(WITreeNode topNode[], Vector orderedNames) {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
    String[] actionNames = null;

    // The sequence must have at least one entry. Its first entry's type is overwritten so the
    // query always targets "ENOVIA_AFLAction".
    XNode[] myXNodeSeq = createXNodeSeqforsubobjects(topNode);
    myXNodeSeq[0].Type = "ENOVIA_AFLAction";

    Utilities.DumpXnodeSeq(myXNodeSeq, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try {
      WIModelTrace.println(
        "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
      // finally execute the command
      boolean status = fddCommand.execute();
      // get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetQueryList: error at server"); }
      // get the result
      else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         // When execute fails, myXNodeSeq still holds the request sequence. It is used
		         // below only if checkForError accepts level 3.
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                    ": The error level is " + errorLevel);

      if (checkForError(errorLevel, messages)) {

        XNode[] myRefXNodeSeq = myXNodeSeq;

        WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);

        int size = myRefXNodeSeq.length;
        System.out.println("Number of Actions found :" + size);
        // The nodes are appended to the caller's Vector without clearing it first, so repeated
        // calls accumulate entries.
        for (int i = 0; i < size; i++) {
             XNode t = myRefXNodeSeq[i];
             WIModelTrace.println("MAP::::topNode environment is => " + t.Environment);
             orderedNames.addElement(t);
        }


        // The reload event carries the same array that was appended to orderedNames, with an empty
        // argument list.
        WITreeReloadEvent wtre = new WITreeReloadEvent(this, myRefXNodeSeq);
        wtre.setArgs(new String[0]);
        fireWITreeReloaded(wtre);
        return;
      }
      else {
        WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
        // Only this path clears refreshOK. A CORBA exception returns without touching it.
        refreshOK = false;
      }
    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
      return;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Same as the two-argument getQueryList, but it first tags topNode[0] with "X_refresh_type". The
   * value is "Refresh" only when from equals "Refresh"; any other value, including null, gives
   * "RefreshandSave". The first node's type is not forced here.
   */
  public void getQueryList(WITreeNode topNode[], Vector orderedNames, String from) {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
    if ("Refresh".equals(from)) {
        // topNode must be non-empty. The attribute is added to the caller's node itself, so it
        // stays on that node after the call.
        topNode[0].addNewAttribute("X_refresh_type", "Refresh");

     }
     else
      topNode[0].addNewAttribute("X_refresh_type", "RefreshandSave");


    XNode[] myXNodeSeq = createXNodeSeqforsubobjects(topNode);

    Utilities.DumpXnodeSeq(myXNodeSeq, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try {
      WIModelTrace.println(
        "\n##### WIModel.getQueryList():  server call managerRef.GetQueryList");
      long time1 = System.currentTimeMillis();

      // create a new AppCommand for the given command name
      final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

      // now set all its input parameters and set any neccessary attributes
      int errorLevel = 3;
      fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
      // finally execute the command
      boolean status = fddCommand.execute();
      // get messages from command
      ENOVIMessage[] messages = new ENOVIMessage[0];
      messages = fddCommand.getMessages();
      if (status != true) { System.out.println("ECW_GetQueryList: error at server"); }
      // get the result
      else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	   } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
      }

      WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - time1) +
                    ": The error level is " + errorLevel);

      if (checkForError(errorLevel, messages)) {

        XNode[] myRefXNodeSeq = myXNodeSeq;

        WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);

        int size = myRefXNodeSeq.length;
        System.out.println("Number of Actions found :" + size);
        for (int i = 0; i < size; i++) {
             XNode t = myRefXNodeSeq[i];
             WIModelTrace.println("MAP::::topNode environment is => " + t.Environment);
             orderedNames.addElement(t);
        }


        WITreeReloadEvent wtre = new WITreeReloadEvent(this, myRefXNodeSeq);
        wtre.setArgs(new String[0]);
        fireWITreeReloaded(wtre);
        return;
      }
      else {
        WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
        refreshOK = false;
      }
    }
    catch (Exception ex) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
      return;
    }
    finally {
      CommonSupport.hideWaitingCursor();
    }
  }

  /** Save a Workitem. */
  public void saveWISplit(Vector nodes, boolean checkin) {
    // nodes.elementAt(0) is the Action Item itself. The later elements are its sub-objects, and
    // only those that pass isaKindofAff are split along with it.
    WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++", 5);
    WIModelTrace.println("Size of the node "+ nodes.size());
    Vector p = new Vector();
    String decisionResponse[] = new String[0];
    boolean errorHappened = false;


    WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
    if (WIModelTrace.getActive() == true)
    {
      for (int i=0; i<nodes.size();i++)
          ((WITreeNode)nodes.elementAt(i)).dump();
    }
    WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");


    WITreeNode[] typeToCreate = null;
    WITreeNode p1 = new WITreeNode("ENOVIA_AFLAction");
    XNode[] myXNodeSeq = null;
    // This runs before the checkin branch, so an empty nodes Vector throws here in both modes.
    myXNodeSeq = createXNodeSeq((WITreeNode)nodes.elementAt(0));
    // With checkin the item is created on the server and p1 is built from the returned node.
    // Without it, p1 is built locally from the request node and no event is fired.
    if (checkin == true)  {
       try
       {
          WIModelTrace.println(
             "\n##### WIModel.saveWISplit:  server call managerRef.Create");

          // create a new AppCommand for the given command name
          final ENOVIAppCommand fddCommand = (ENOVIAppCommand)ENOVAppCommandFactory.createCommand("ECW_Create");
          // now set all its input parameters and set any neccessary attributes
          int errorLevel = 3;
          fddCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
          // finally execute the command
          boolean status = fddCommand.execute();
          // get messages from command
          ENOVIMessage[] messages = new ENOVIMessage[0];
          messages = fddCommand.getMessages();
          if (status != true) { System.out.println("ECW_Create: error at server"); }
          // get the result
          else {
           try {
		   	   errorLevel = ( (ENOVIBaseCommand) fddCommand ).getIntResult("result");
		         myXNodeSeq = fddCommand.getXNodeSeqResult("Param0");
      	    } catch (ENOVNoSuchDefinitionException e) { System.out.println(e.getMessage()); e.printStackTrace(); }
          }


          WIModelTrace.println("WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is " + errorLevel);
          if (checkForError(errorLevel, messages))
          {
             XNode[] myXNodeSeqRef = myXNodeSeq;

             // The first returned XNode is cloned before its first inner node is handed to p1.
             XNode myXNode = (XNode)myXNodeSeqRef[0].clone();
             ((VpmCorbaNode)p1).setNode(myXNode.Nodes[0]);

             WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);

//changes for action item to have environment attribute

				 if (p1.getAttr("Environment") == null)
                   p1.addNewAttribute("Environment", myXNode.Environment);

             WIModelTrace.println("WIModel:  p.dump start", 5);
             p1.dump();
             WIModelTrace.println("WIModel:  p.dump end", 5);

             // Create the event...
             WIAddedEvent ev = new WIAddedEvent(this, myXNodeSeqRef);
             fireWIAdded(ev);
	          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
          }
          else {
             // A failed create resets the copy flag and sets errorHappened, which skips the
             // sub-object split below.
             fireCopyFlagReset(true);
             fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
             WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
             errorHappened = true;
          }
       }
       catch (Exception ex) {
          // An exception leaves errorHappened false, so the sub-object split below still runs with
          // a p1 that may never have been given a node.
          CommonSupport.sendNonAckMessage(1,
                                  "CORBA Exception in WIModel.saveWIVer()");
       }
       finally {
          isDirty = true;
          CommonSupport.hideWaitingCursor();
       }
    }
    else {

          XNode myXNode = (XNode)myXNodeSeq[0].clone();
          ((VpmCorbaNode)p1).setNode(myXNode.Nodes[0]);

          WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);

			 if (p1.getAttr("Environment") == null)
                   p1.addNewAttribute("Environment", myXNode.Environment);
			 WIModelTrace.println("WIModel:  p.dump start", 5);
          p1.dump();
          WIModelTrace.println("WIModel:  p.dump end", 5);

    }


    // Sub Objects
    if (!errorHappened) {
       WIModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
       WITreeNodeArray nodesToPut = new WITreeNodeArray(0);
       // The loop starts at 1 to skip the Action Item at index 0.
       for (int i=1; i<nodes.size(); i++) {
          if (Utilities.isaKindofAff((WITreeNode)nodes.elementAt(i))) {
             nodesToPut.add((WITreeNode)nodes.elementAt(i));
          }
       }
       // splitAffObj is called only when at least one sub-object qualifies, and it receives the
       // checkin flag unchanged.
       if (nodesToPut.getLength() > 0) {
          WIModelTrace.println("Calling saveAffObj with Split!", 5);
          splitAffObj(p1, nodesToPut.getArray(), checkin);
       }
       WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");
    }
  }

    
    /**
     * Splits affected objects of p_WINode through ECW_CWAffectedObjectsSplit. If the server
     * answers "REQ" in the message attribute of the last node, the user is asked, and on
     * confirmation the same sequence is sent again with "OK" and a split mode. The temp flag picks
     * both X_ISNEW_TARGET_ACTION and the mode: SPLITNEW when true, SPLITEXIST when false.
     */
    protected void splitAffObj(final WITreeNode p_WINode, final WITreeNode []affNodes, boolean temp)
    {
    	WIModelTrace.println("++++++++++  WIModel:  splitAffObj()  ++++++++++", 5);
        
        Vector relVec = new Vector();
        
        String names []  = new String[0];
        
        // One slot per affected object plus one at the end for the action node. With 3 affected
        // objects the array has 4 entries, and index 3 holds the action.
        XNode[] processNodes = new XNode[affNodes.length+1];
        XNode[] myXNode = null;
        XNode[] XNodeArray = null;
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();

            // Each entry pairs the parent work item with one affected object, so the server
            // receives parent/child pairs in the order of affNodes.
            for (int i = 0; i < affNodes.length; i++)
            {
            	WITreeNode[] parent = new WITreeNode[2];
                parent[0] = p_WINode;
                parent[1] = affNodes[i];
                
                processNodes[i] = this.createXNodeforsubobjects(parent);
                
            }
            
            WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
            action.addNewAttribute("X_CCWARN", "NOTDONE");
            
            if(temp){
            	 action.addNewAttribute("X_ISNEW_TARGET_ACTION", "TRUE");
            }else{
            	action.addNewAttribute("X_ISNEW_TARGET_ACTION", "FALSE");
            }
            
            WITreeNode[] p = new WITreeNode[1];
            p[0] = action;
            
            // The action node must stay last, because the reply is read at processNodes.length-1
            // for the confirmation message.
            processNodes[affNodes.length] = this.createXNodeforsubobjects(p);
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println( "\nWIModel.splitAffObj():  THE NODES GOING TO THE SERVER ARE:");
                this.dumpXNodeSeq(processNodes);
            }
           
            WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
            
       
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            // errorLevel stays 3 unless the server result is read successfully, so a failed
            // execute or a missing "result" leaves it at 3.
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", processNodes);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    // The server reply replaces the sent sequence, and the message check below
                    // reads the replied nodes, not the ones built above.
                    processNodes = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            XNode[] returnedNodes = processNodes;
            
            WIModelTrace.println("splitAffObj: 1st SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            //  The last node carries the message attribute; "REQ" asks the user
            //  to confirm the split.
            int ccindex = processNodes.length-1;
            // This assumes the reply is not empty and that its last node has a first node with at
            // least one attribute. Otherwise an exception is thrown here and reaches the outer
            // catch.
            String ccmsg = 
                VpmUtilities.convertAnyToString(processNodes[ccindex].Nodes[0].AttributeList[0].Value);
            
            WIModelTrace.println("splitAffObj: CC message is " + ccmsg);
            
            if (ccmsg.equals("REQ"))
            {
            	
            	if (confirmSplit()) {
                    //  Change Message attribute: from "REQ"  to "OK"
            		processNodes[ccindex].Nodes[0].AttributeList[0].Value =  VpmUtilities.convertStringToAny("OK");
                    
                    //  Confirmed: repeat the split call
                    
                    WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
                   
                    ENOVIAppCommand cmdRef1 = null;
                    cmdRef1 = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
                    if (temp) {
                        ((ENOVIBaseCommand)cmdRef1).setParameter("Param1", "SPLITNEW");
                    } else {
                        ((ENOVIBaseCommand)cmdRef1).setParameter("Param1", "SPLITEXIST");
                    }
                    // errorLevel is reset to 3 before the second call for the same reason as
                    // before the first: it only drops if the second result is read.
                    errorLevel = 3;
                    
                    // Add the parameters
                    cmdRef1.setXNodeSeqParameter("Param0", processNodes);

                    // Execute the command
                    boolean executionResult1 = cmdRef1.execute();
                    // From here on, messages refers to the second call's messages, and only those
                    // are passed to checkForError.
                    messages = new ENOVIMessage[0];

                    messages = cmdRef1.getMessages();
                    
                    if (executionResult1 == false)
                    {
                        System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                        errorLevel = 3;
                        
                    }
                    else
                    {
                        try
                        {
                            errorLevel = ((ENOVIBaseCommand)cmdRef1).getIntResult("result");
                            processNodes = cmdRef1.getXNodeSeqResult("Param0");
                            
                        }
                        catch ( ENOVNoSuchDefinitionException e )
                        {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                            
                        }
                            
                    }
                    
                    returnedNodes = processNodes;
                    
                    WIModelTrace.println("splitAffObj: SERVER CALL COMPLETE: The error level is " + errorLevel);
                        
                } else {
                    // If the user cancels, errorLevel is forced to 0 while messages still holds
                    // the first call's messages. The outcome is then decided by checkForError on
                    // that pair.
                    errorLevel = 0;

                }
            }
            
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                if (WIModelTrace.getActive())
                {  
                    WIModelTrace.println("\nWIModel.splitAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(returnedNodes);
                }
            }
            else
            {
                fireResultStatus(false);
                WIModelTrace.println("WIModel:  An Error was encountered in splitAffObj(): processing has ended!");
            }

        }
        catch (Exception e)
        {
            // Any exception, including one from a malformed reply, ends in this single generic
            // message. No result status event is fired on this path.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.splitAffObj()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
    }

    
    /**
     * Shows a two-button warning. Only index 0, the first button "confirmSplitAnyWay", counts as
     * confirmation. Cancel and any other return value, such as closing the dialog, count as
     * refusal.
     */
    private boolean confirmSplit()
    {
    	 WIModelTrace.println("++++++++++  splitAffObj:  confirmSplit  ++++++++++");
        
        String buttons[] = new String[2];
        buttons[0] = EnoviaLanguage.WorkItemsRB.getString("confirmSplitAnyWay");
        buttons[1] = EnoviaLanguage.WorkItemsRB.getString("confirmSplitCancel");
        String msg = EnoviaLanguage.WorkItemsRB.getString("confirmSplit");
        
        int buttonPressed = CATJOvalButtonPane.createCATJOvalButtonPanel( 
	       	 		   CommonSupport.getMainFrame(), 
	       	 		   buttons,
	       	 		   1,
	       	 		   2,
	       	 		   -1,
	       	 		   msg,
	       	 		   BaseLanguage.getWidgetsString("Messages_Warning"),
	       	 		   null							
	       	 		   );

        // Yes -- continue
        if (buttonPressed == 0)
            return true;
        // No -- cancel
        else
            return false;
        
    }

    
    /**
     * Creates a copy of a work item and then its subobjects. copyVec must hold the work item at
     * index 0 and its subobjects after it. An empty vector throws before the try block, so the
     * waiting cursor is not touched.
     */
    public void saveWICopy(Vector copyVec)
    {
    	
    	WIModelTrace.println("++++++++++  WIModel:  saveWICopy  ++++++++++", 5);
    	
    	System.out.println("Size of the node "+copyVec.size());
        
        Vector relVec = new Vector();
        
        String names []  = new String[0];
        
        XNode[] XNodeArray = null;
        int errorLevel = 0;
        
        System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        for (int i = 0; i < copyVec.size(); i++)
        {
        	((WITreeNode)copyVec.elementAt(i)).dump();
        }
        System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");
        
        // The first element is the work item itself; the rest are its subobjects
        WITreeNode p_WINode = (WITreeNode)copyVec.elementAt(0);
        System.out.println("WIModel:  WINode.dump start");
        p_WINode.dump();
        
        XNode myXNode = null;
        
        // p starts as an empty action node. It only receives the created node's data when the
        // create succeeds, and it is then used as the parent for every subobject save below.
        WITreeNode p = new WITreeNode("ENOVIA_AFLAction");
        
        WITreeNode myNode = null;
        boolean created = false;
        try
        {
            // Only element 0 is sent to ECW_Create. The subobjects are saved by separate calls
            // after the create.
            XNodeArray = createXNodeSeq((WITreeNode)copyVec.elementAt(0));
            
            WIModelTrace.println("\n##### WIModel.saveWICopy:  server call managerRef.Create");
           
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_Create");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", XNodeArray);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_Create: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    XNodeArray = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            if (checkForError(errorLevel, messages))
            {
                // The first returned XNode is cloned, and its first node becomes the content of p.
                // This needs a non-empty reply.
                myXNode = (XNode)XNodeArray[0].clone();
                ((VpmCorbaNode)p).setNode( myXNode.Nodes[0] );
                
                WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
                
                // The Environment attribute is added only when the copied node does not already
                // carry one, so an existing value is never overwritten.
                if(p.getAttr("Environment") == null){
                	p.addNewAttribute("Environment", myXNode.Environment);
                }
                
                WIModelTrace.println(  "WIModel:  p.dump start", 5 );
                p.dump();
                WIModelTrace.println(  "WIModel:  p.dump end", 5 );
                
                fireWIAdded(new WIAddedEvent(this, XNodeArray));
                
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsSaved" )));
                created = true;
                
            }
            else
            {
            	// On failure, the copy flag is reset and the failure status is shown, and the
            	// subobject processing below is skipped.
            	fireCopyFlagReset (true);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsCreateFailed" )));
                
                System.out.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
            }

        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
        // This part runs after the try/finally, and only when the create succeeded.
        if (!created)
            return;
        System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
        
        WITreeNodeArray link = new WITreeNodeArray(0);
        WITreeNodeArray parent = new WITreeNodeArray(0);
        WITreeNodeArray attach = new WITreeNodeArray(0);
        WITreeNodeArray assocObj =  new WITreeNodeArray(0);
        
        // Starts at 1 to skip the work item itself.
        for (int i = 1; i < copyVec.size(); i++)
        {        	
        	WITreeNode subNode = (WITreeNode)copyVec.elementAt(i);
             
             // This link test is independent of the chain below. A node can go into link and also
             // into one of the other groups. A node matching no test is ignored.
             if(Utilities.isaKindofLnk(subNode)){
             	WIModelTrace.println("Adding Links!", 5);
    			link.add(subNode);
    		}
    		
    		if(Utilities.isaKindofAff(subNode)){
    			parent.add(subNode);
    		
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAffected_Object")){
    			parent.add(subNode);
    			
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAttachement")){
    			attach.add(subNode);
    			
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAssociatedProduct")){
    			assocObj.add(subNode);
    		}
        }
        
        // The order is links, affected objects, associated products, then attachments. Each group
        // is sent only if it is non-empty, and each call gets its own server round trip.
        if(link.getLength() > 0)
        {
           System.out.println("Saving Links!");
           saveLinks(p, link.getArray());
        }
        if(parent.getLength() > 0)
        {
           saveAffObj(p, parent.getArray(), true);
        }
        
        if(assocObj.getLength() > 0)
        {
           saveAssoc(p, assocObj.getArray(), true);
        }
        
        if(attach.getLength() > 0)
        {
           saveAttach(p, attach.getArray(), true);
        }
        
        System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");
        
    } // saveWICopy

    
    /**
     * Public entry point. It treats the children as added to an existing parent, so the
     * subobject-added event can fire.
     */
    public void saveAssoc(WITreeNode Parent, WITreeNode[] chlArray)
    {
        saveAssoc(Parent, chlArray, false);        
        
    }

    
    /**
     * Adds children through ECW_CWConfiguredViewsAdd. The WISubObjectAddedEvent is fired only when
     * isNew is false and the parent is not an ENOVIA_AFLAction. It carries only the first returned
     * child.
     */
    protected void saveAssoc(WITreeNode parent, WITreeNode[] chlArray, boolean isNew)
    {        
        WIModelTrace.println("++++++++++  WIModel:  saveAssoc()  ++++++++++", 5);
        
        WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
        
        Vector objsVec = new Vector();
        
        String names []  = new String[0];

        // Reference objects for every child.
        XNode[] ELink = new XNode[chlArray.length];
        XNode[] processNodes = null;
        XNode[] myXNode = null;
        XNode[] XNodeArray = null;
        XNode tempXNode = null;
        
        boolean refStatus = false;
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();
            
            // Build references for Add
            for (int i = 0; i < chlArray.length; i++)
            {
            	// Each entry is a parent/child pair. Nodes[1] of each reply entry is read back as
            	// the child.
            	WITreeNode []p = new WITreeNode[2];
                p[0] = parent;
                p[1] = chlArray[i];
                
                // reference the child by its UUID
                ((EnovigatorNode)p[1]).getNode().Ref = 
                		((EnovigatorNode)chlArray[i]).getNode().UUID;
                
                // The assignment above writes to the caller's child nodes, not to copies.
                ELink[i] = createXNodeforsubobjects(p);
                
            } //for
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(ELink);
            }

            
            WIModelTrace.println("\n##### WIModel:  saveAssoc():  server call cfgViewRef.Add");
            
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", ELink);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWConfiguredViewsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    ELink = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                processNodes = ELink;
                myXNode = processNodes;
                if (WIModelTrace.getActive())
                {  
                    System.out.println("\nWIModel.saveAssoc():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq( myXNode );
                    
                }
                
                // This assumes every reply entry has at least two nodes. A shorter entry throws
                // and ends in the outer catch.
                WITreeNode[] tempOrdNode = new WITreeNode[myXNode.length];
                
                for (int i = 0; i < myXNode.length; i++)
                {
                    tempOrdNode[i] = new WITreeNode(myXNode[i].Nodes[1]);
                    
                }
                
                // Check whether the parent is an action
				boolean isParentActn = false;
                
                if(((EnovigatorNode)parent).getType().equals("ENOVIA_AFLAction"))
                {
                	isParentActn = true;
                }
                
                if(!isNew && !isParentActn){
	                // An empty reply would throw here, because index 0 is read without a length
	                // check.
	                WITreeNode subOjectNode = tempOrdNode[0];
	                WIModelTrace.println(" WIModel.saveAssoc():  Firing WISubobjectAddedEvent with addAssoc", 4);
	                fireWISubObjectAdded (new WISubObjectAddedEvent(this, parent, subOjectNode, "addAssoc"));
                }
            
            }
            else
            {
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAssoc(): processing has ended!");
                
            }

        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAssoc()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
        
    } // saveAssoc

    
    /**
     * Adds attachments through ECW_CWAttachmentsAdd. It builds the same parent/child pairs as
     * saveAssoc, and on success fires only the result status.
     */
    protected void saveAttach (WITreeNode parent, WITreeNode[] chlArray, boolean isNew)
    {        
        WIModelTrace.println("++++++++++  WIModel:  saveAttach()  ++++++++++", 5);
        
        WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
        
        Vector objsVec = new Vector();
        
        String names []  = new String[0];

        // Reference objects for every child.
        XNode[] ELink = new XNode[chlArray.length];
        XNode[] processNodes = null;
        XNode[] myXNode = null;
        XNode tempXNode = null;
        
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();
            
            // Build references for Add
            for (int i = 0; i < chlArray.length; i++)
            {
            	
            	WITreeNode []p = new WITreeNode[2];
                p[0] = parent;
                p[1] = chlArray[i];
                
                // reference the child by its UUID
                ((EnovigatorNode)p[1]).getNode().Ref = 
                		((EnovigatorNode)chlArray[i]).getNode().UUID;
                
                // Every child's Ref is set to its own UUID before the pair is built, which changes
                // the caller's nodes.
                ELink[i] = createXNodeforsubobjects(p);
                
            } //for
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println("\nWIModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(ELink);
            }

            
            WIModelTrace.println("\n##### WIModel.saveAttach():  server call attachRef.Add");
            
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", ELink);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWAttachmentsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    ELink = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
        
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                processNodes = ELink;
                myXNode = processNodes;
                if (WIModelTrace.getActive())
                {  
                    System.out.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq( myXNode );
                
                }
                
                WIModelTrace.println( " WIModel:  saveAttach():  Firing WISubobjectAddedEvent with addAttach", 4);
               
                // The returned children are wrapped from Nodes[1] of each entry, which needs a
                // reply with at least two nodes per entry.
                WITreeNode[] tempOrdNode = new WITreeNode[myXNode.length];
                
                for (int i = 0; i < myXNode.length; i++)
                {
                    tempOrdNode[i] = new WITreeNode( myXNode[i].Nodes[1]);
                
                }
                
                // No attachment event is fired yet
                if (!isNew)
                {
                    WITreeNode parentNode = new WITreeNode( "ENOVIA_AFLAttachement" );
                }
                // This reads index 0, so an empty reply throws here even though the success status
                // was already fired.
                WITreeNode attachNode = tempOrdNode[0];
                
            }
            else
            {
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAttach(): processing has ended!");
                
            }
           
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAttach()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
    } // saveAttach

  public void saveLinks(WITreeNode node, WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  saveLinks()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    // 3 is the starting level, left in place when the command fails or no result is returned;
    // checkForError then decides on it.
    int errorLevel = 3;
    ENOVIMessage[] messages = new ENOVIMessage[0];
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;
    Object subObjType = null;
    Object delim = null;
    XNode[] returnNodes = (XNode[])null;
    WITreeNode subObj = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[3];
        subObjKeyName = null;
        subObjKeyValue = null;
        subObjType = null;
        subObj = null;
        if (nodes[k] != null)
        {
          XNode linkXNode = getXNode(((EnovigatorNode)nodes[k]).getUUID());
          Utilities.DumpXnode(linkXNode, "dumping linkXNode here:", 0);
          EnovigatorNode linkNode = new WITreeNode(linkXNode.Nodes[0]);

          // A link joins two objects through C_action1 and C_action2; if the object behind
          // C_action1 is not the one this link node was selected as, the other end is the one to
          // attach.
          XNode objXNode = getXNode(linkNode.getOctetSeqValue("C_action1"));
          if (!objXNode.Nodes[0].Name.equals(((EnovigatorNode)nodes[k]).getName()))
          {
            objXNode = getXNode(linkNode.getOctetSeqValue("C_action2"));
          }
          Utilities.DumpXnode(objXNode, "dumping objXNode here:", 0);

          subObj = new WITreeNode(objXNode.Nodes[0]);
        } else {
          WIModelTrace.println("+++++ ERROR: Incoming node is null here +++++", 5);
        }objects[0] = subObj;
        objects[1] = node;

        objects[2] = new WITreeNode(((EnovigatorNode)nodes[k]).getDerivedType());

        ((EnovigatorNode)objects[2]).setDerivedType(((EnovigatorNode)nodes[k]).getDerivedType());
        objectArray = createXNodeSeqforsubobjects(objects);

        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
          dumpXNodeSeq(objectArray);
        }

        WIModelTrace.println("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
        boolean commandSucceed = false;

        ENOVIAppCommand LinkToExistingCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
        LinkToExistingCommand.setXNodeSeqParameter("Param0", objectArray);


        commandSucceed = LinkToExistingCommand.execute();
        messages = LinkToExistingCommand.getMessages();

        if (!commandSucceed) {
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }
        else {
          try {
            // The result level and Param0 are read only after a successful execute; otherwise
            // objectArray still holds what was sent.
            errorLevel = ((ENOVIBaseCommand)LinkToExistingCommand).getIntResult("result");
            objectArray = LinkToExistingCommand.getXNodeSeqResult("Param0");
          } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        returnNodes = objectArray;
        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

        if (checkForError(errorLevel, messages)) {
          WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));

          // Only the first returned XNode is read; its Nodes[2] holds the server's view of the
          // link object and is copied into objects[2] so listeners see the saved state rather than
          // the local template.
          XNode objectResult = (XNode)returnNodes[0].clone();
          XNode contextNode = getXNode(objectResult.getUUID());

          WIModelTrace.println("MAP::::objectXNode environment is => " + contextNode.Environment);
          Utilities.DumpXnode(objectResult, "Result got back from server", 0);
          ((VpmCorbaNode)objects[2]).setNode(objectResult.Nodes[2]);
          // The Environment attribute is added only when missing, taken from the context node
          // fetched by the result's UUID, so an existing value is kept.
          if (objects[2].getAttr("Environment") == null) {
            objects[2].addNewAttribute("Environment", contextNode.Environment);
          }

          objects[2].dump();
          WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
          fireWISubObjectAdded(new WISubObjectAddedEvent(this, objects[1], objects[2], "addLink"));
        } else {
          System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
        }
      }
      // errorLevel and messages hold whatever the last loop iteration left, so this check reflects
      // only the final link call; with an empty nodes array they keep their starting values,
      // errorLevel 3 and no messages.
      if (checkForError(errorLevel, messages)) {
        if (WIModelTrace.getActive()) {
          WIModelTrace.println("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
          dumpXNodeSeq(returnNodes);
        }
        WITreeNode[] results = new WITreeNode[returnNodes.length];
        for (int m = 0; m < returnNodes.length; m++) {
          XNode xNodeChild = returnNodes[m];
          // Before wrapping, the relationship node's Ref is pointed at the UUID of the node in
          // slot 2, so the resulting tree node refers to the link object the server returned.
          xNodeChild.Nodes[1].Ref = xNodeChild.Nodes[2].UUID;
          results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
        }
      }
      else {
        System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
      }
    } catch (Exception e) {
      // Any exception from the loop is reported as one non-acknowledged message and the rest of
      // the nodes are not processed.
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()");
    } finally {
      // The model is marked dirty in finally, so it is set even when the server call fails or
      // throws.
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void saveLinksFromPaste(WITreeNode node, WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  saveLinksFromPaste()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    int errorLevel = 3;
    ENOVIMessage[] messages = new ENOVIMessage[0];
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;
    Object subObjType = null;
    Object delim = null;
    XNode[] returnNodes = (XNode[])null;
    EnovigatorNode subObj = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[3];
        subObj = null;
        // Pasted links are built with the target node first and the pasted node second, the
        // reverse of saveLinks, where the linked object leads and the target follows.
        objects[0] = node;
        objects[1] = nodes[k];

        // Slot 2 is a fresh node of the pasted node's derived type; the server fills it in and the
        // reply's Nodes[2] is copied back into it.
        objects[2] = new WITreeNode(((EnovigatorNode)nodes[k]).getDerivedType());

        ((EnovigatorNode)objects[2]).setDerivedType(((EnovigatorNode)nodes[k]).getDerivedType());
        objectArray = createXNodeSeqforsubobjects(objects);

        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
          dumpXNodeSeq(objectArray);
        }

        WIModelTrace.println("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
        boolean commandSucceed = false;

        ENOVIAppCommand LinkToExistingCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
        LinkToExistingCommand.setXNodeSeqParameter("Param0", objectArray);


        commandSucceed = LinkToExistingCommand.execute();
        messages = LinkToExistingCommand.getMessages();

        if (!commandSucceed) {
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }
        else {
          try {
            errorLevel = ((ENOVIBaseCommand)LinkToExistingCommand).getIntResult("result");
            objectArray = LinkToExistingCommand.getXNodeSeqResult("Param0");
          } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        returnNodes = objectArray;
        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

        if (checkForError(errorLevel, messages)) {
          WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));

          XNode objectResult = (XNode)returnNodes[0].clone();
          Utilities.DumpXnode(objectResult, "Result got back from server", 0);
          ((VpmCorbaNode)objects[2]).setNode(objectResult.Nodes[2]);

          WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
          fireWISubObjectAdded(new WISubObjectAddedEvent(this, objects[0], objects[2], "addLink"));
        } else {
          System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
        }
      }
      // Unlike saveLinks, the post-processing here runs only when the last call left errorLevel
      // below 3; the starting value of 3 therefore skips it when nodes is empty or no call
      // reported a level.
      if (errorLevel < 3) {
        if (checkForError(errorLevel, messages)) {
          if (WIModelTrace.getActive()) {
            WIModelTrace.println("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
            dumpXNodeSeq(returnNodes);
          }
          WITreeNode[] results = new WITreeNode[returnNodes.length];
          for (int m = 0; m < returnNodes.length; m++) {
            XNode xNodeChild = returnNodes[m];
            xNodeChild.Nodes[1].Ref = xNodeChild.Nodes[2].UUID;
            results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
          }
        }
        else {
          System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
        }
      }
    } catch (Exception e) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void saveAffObj(WITreeNode node, WITreeNode[] nodes)
  {
    // Public entry point; events are always fired from here.
    saveAffObj(node, nodes, false);
  }

  /**
   * suppressEvents lets subclasses save affected objects without updating the tree.
   */
  protected void saveAffObj(WITreeNode node, WITreeNode[] nodes, boolean suppressEvents) {
    WIModelTrace.println("++++++++++  WIModel:  saveAffObj()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();

      // All objects are gathered first and sent in one ECW_CWAffectedObjectsAdd call, unlike the
      // link methods, which make one server call per node.
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[2];
        objects[0] = node;
        objects[1] = nodes[k];
        // An empty Ref means the node was not loaded with its relationship; the UUID of Nodes[1]
        // of its server XNode is filled in so the server can resolve it.
        if (((EnovigatorNode)objects[1]).getNode().Ref.length == 0) {
          XNode objXNode = getXNode(((EnovigatorNode)nodes[k]).getUUID());
          ((EnovigatorNode)objects[1]).getNode().Ref = objXNode.Nodes[1].UUID;
        }
        // Every object sent through this path is flagged as added by hand.
        objects[1].addNewAttribute("X_ManuallyAdded", "TRUE");
        objectArray[k] = createXNodeforsubobjects(objects);
      }

      if (WIModelTrace.getActive()) {
        System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(objectArray);
      }

      WIModelTrace.println("\n##### WIModel:  saveAffObj():  server call affObjRef.Add");
      int errorLevel = 3;
      ENOVIMessage[] messages = new ENOVIMessage[0];

      ENOVIAppCommand AddLinkCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
      AddLinkCommand.setXNodeSeqParameter("Param0", objectArray);


      boolean commandSucceed = AddLinkCommand.execute();
      messages = AddLinkCommand.getMessages();

      if (!commandSucceed) {
        System.out.println("ECW_CWAffectedObjectsAdd: error at server");
      }
      else {
        try {
          errorLevel = ((ENOVIBaseCommand)AddLinkCommand).getIntResult("result");
          objectArray = AddLinkCommand.getXNodeSeqResult("Param0");
        } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }
      XNode[] returnNodes = objectArray;
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
      if (checkForError(errorLevel, messages)) {
        fireResultStatus(true);
        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(returnNodes);
        }
        WITreeNode[] results = new WITreeNode[returnNodes.length];
        for (int m = 0; m < returnNodes.length; m++) {
          results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
        }
	
        boolean inAction = false;
        // When the parent is an ENOVIA_AFLAction, or the caller asked to suppress events, the tree
        // is not updated and no subobject events fire.
        if (((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
          inAction = true;
        if ((!suppressEvents) && (inAction == false))
        {
          WITreeNode subtypeRoot2;
          WIModelTrace.println(" WIModel.saveAffObj():  Firing WISubobjectAddedEvent with addAffObj", 4);
          for (int i = 0; i < results.length; i++) {
            // A subtype folder under WI_AFF_OBJ_ROOT is created only when none matches this
            // result; it is a clone of the result retyped as WI_AFF_OBJ_SUBTYPE_ROOT, and its name
            // comes from the alias matching the node's modeler.
            if (node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(results[i]) == null)
            {
              WITreeNode subtypeRoot = results[i].cloneNode();
              ((EnovigatorNode)subtypeRoot).setType("WI_AFF_OBJ_SUBTYPE_ROOT");

              String[] aliases = new String[1];
              aliases[0] = ((EnovigatorNode)subtypeRoot).getValue("V_type");
              // results[i] is paired with nodes[i] by position, which assumes the server returns
              // objects in the order they were sent.
              CompoundQueryObject[] types = Utilities.toAliases(aliases, ((EnovigatorNode)nodes[i]).getValue("X_type"));
              for (int j = 0; j < types.length; j++) {
                if (types[j].NameOfModeler.equals(((EnovigatorNode)nodes[i]).getValue("X_nameofmodeler"))) {
                  // For item instances the folder is named after X_type itself, and only when the
                  // alias entry has that exact name; other types take the alias.
                  if (((EnovigatorNode)nodes[i]).getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
                    if (types[j].name.equals(((EnovigatorNode)nodes[i]).getValue("X_type")))
                      ((EnovigatorNode)subtypeRoot).setName(((EnovigatorNode)nodes[i]).getValue("X_type"));
                  }
                  else {
                    ((EnovigatorNode)subtypeRoot).setName(types[j].alias);
                  }
                  // X_type and X_nameofmodeler are removed once a matching modeler is found, so
                  // later entries of types no longer see them on this node.
                  nodes[i].deleteAttribute("X_type");
                  nodes[i].deleteAttribute("X_nameofmodeler");
                }
              }

              node.getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
              fireWISubObjectAdded(new WISubObjectAddedEvent(this, node, subtypeRoot, "addAffected"));
            }
            // The subtype root is looked up again so both the existing and the newly added folder
            // are marked populated before the result is added under it.
            subtypeRoot2 = node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(results[i]);
            subtypeRoot2.setPopulated(true);
            fireWISubObjectAdded(new WISubObjectAddedEvent(this, node, results[i], "addAffected"));
          }
        }
      } else {
        fireResultStatus(false);
        System.out.println("WIModel:  An Error was encountered in saveAffObj(): processing has ended!");
      }
    } catch (Exception e) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAffObj()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public XNode[] getQueryListForAdvSrch(WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListForAdvSrch  ++++++++++", 5);

    XNode xChildNode = null;
    ENOVIMessage[] messages = (ENOVIMessage[])null;
    XNode[] queryListNodes = (XNode[])null;
    XNode[] objectArray = new XNode[1];

    XNode query = null;
    // The query is a clone of the first node's XNode retyped as an action, so the caller's node is
    // not changed; only nodes[0] is used.
    query = (XNode)new EnovXNode(nodes[0]).xnode.clone();
    query.Type = "ENOVIA_AFLAction";

    objectArray[0] = query;
    Utilities.DumpXnodeSeq(objectArray, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList");
      long startTime = System.currentTimeMillis();
      int errorLevel = 3;

      ENOVIAppCommand QueryCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
      QueryCommand.setXNodeSeqParameter("Param0", objectArray);


      boolean commandSucceed = QueryCommand.execute();
      messages = QueryCommand.getMessages();

      if (!commandSucceed) {
        System.out.println("ECW_GetQueryList: error at server");
      }
      else {
        try {
          errorLevel = ((ENOVIBaseCommand)QueryCommand).getIntResult("result");
          objectArray = QueryCommand.getXNodeSeqResult("Param0");
        } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }
      long endTime = System.currentTimeMillis();
      long timeToCompleteServerCall = endTime - startTime;
      WIModelTrace.println("SERVER CALL COMPLETED IN " + timeToCompleteServerCall + ": The error level is " + errorLevel);

      // Returns null unless checkForError accepts the level and messages.
      if (checkForError(errorLevel, messages))
        queryListNodes = objectArray;
      else
        System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    // Dumped outside try so the returned value, possibly null, is always traced.
    Utilities.DumpXnodeSeq(queryListNodes, " XNodeSeq for what was retruned from server");
    return queryListNodes;
  }

  public byte[] getActUUIDfromMod(byte[] modUUID)
  {
    WIModelTrace.println("++++++++++  WIModel:  getActUUIDfromMod  ++++++++++", 5);

    // The module UUID is sent as an octet list; the server replaces Param0 with the action UUID.
    CATOctetList modList = new CATOctetList(modUUID);
    ENOVIMessage[] messages = (ENOVIMessage[])null;
    byte[] actUUID = (byte[])null;
   
    CommonSupport.showWaitingCursor();
    try
    {
    WIModelTrace.println("\n##### WIModel.getActUUIDfromMod():  server call managerRef.GetQueryList");
    long startTime = System.currentTimeMillis();
    int errorLevel = 3;
    ENOVIAppCommand GetActUUID = ENOVAppCommandFactory.createCommand("ECW_GetActUUIDfromMod");
    try {
			((ENOVIBaseCommand)GetActUUID).setParameter("Param0", modList);
		} catch (ENOVDefinitionAlreadyExistsException e1) {
	          System.out.println(e1.getMessage());
	          e1.printStackTrace();
		} 
    

    boolean commandSucceed = GetActUUID.execute();
    messages = GetActUUID.getMessages();

    if (!commandSucceed) {
      System.out.println("ECW_GetQueryListforActName: error at server");
    }
    else {
      try {
        errorLevel = ((ENOVIBaseCommand)GetActUUID).getIntResult("result");
        modList = ((ENOVIBaseCommand)GetActUUID).getByteListResult("Param0");
      } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
      }
    }
    long endTime = System.currentTimeMillis();
    long timeToCompleteServerCall = endTime - startTime;
    WIModelTrace.println("SERVER CALL COMPLETED IN " + timeToCompleteServerCall + ": The error level is " + errorLevel);
    
    // Level 2 is reported with a localized ActionModMsg text instead of the server messages, and
    // no UUID is returned in that case.
    if (errorLevel == 2) {
        String[] errorMsg = new String[1];
        errorMsg[0] = EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
        if (!checkForError(errorLevel, errorMsg)) {
         System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
      }
    }
    else
    {
      if (!checkForError(errorLevel, messages))
        System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
      else
      {
        // The byte array is sized from the returned list and filled from it; this happens only
        // when the level passes checkForError.
        actUUID = new byte[modList.size()];
        actUUID = modList.toArray(actUUID); 
      }
    }
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
    } 
    // Cursor is hidden after the try rather than in finally; an Error other than an Exception
    // would leave it shown.
    CommonSupport.hideWaitingCursor();
    // Null on failure, level 2 or exception.
    return actUUID;
  }

    
    /*****************************************************************************/
/**
 * Retrieve the query list specific to ecn from the model, to fill the where 
 * expression for the query
 */
    
    /**
     * @param nodes
     * @param filterExp
     * @param paramList
     * @return QueryList
     */
    public XNode[] getEffQueryListForAdvSrch(WITreeNode[] nodes,String filterExp,NormalValue[] paramList) {
      WIModelTrace.println("++++++++++  WIModel:  getEffQueryListForAdvSrch  ++++++++++", 5);
      
      XNode[] relXNode = null;
      // Reassigned before use; kept so the checkForError call never receives a null array if
      // getMessages is reached.
      ENOVIMessage[] resultMessages = new ENOVIMessage[0];    
      int error = 3;
      
      // dump() is called on every input node, so a null array or a null element throws before the
      // waiting cursor is shown.
      for (int i = 0; i < nodes.length; i++) {
          nodes[i].dump();
      }
      
     XNode[] myXNodeSeq = createXNodeSeqforsubobjects(nodes);

      Utilities.DumpXnodeSeq(myXNodeSeq, " XNodeSeq for sending to the model getQueryList");

  int count =0;
  CommonSupport.showWaitingCursor();

      try {

      // call the command ECW_GetEffectQueryList 
        ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
        clientCmd.setXNodeSeqParameter("Param0", myXNodeSeq);
        try {
             ((ENOVIBaseCommand) clientCmd).setParameter("Param1", 
                      new NormalValueSeqStreamerLT(paramList));
            ((ENOVIBaseCommand) clientCmd).setParameter("Param2", filterExp);
           } catch (ENOVDefinitionAlreadyExistsException e) 
        {
            WIModelTrace.println(e.getMessage());
            e.printStackTrace();
        }       
         // Get parameters 
      resultMessages = new ENOVIMessage[0];
      
              // call execute method at ENOVIAppCommand object
      boolean myExecuteValue = clientCmd.execute();
      resultMessages = clientCmd.getMessages();

        
      // When execute() fails, error stays 3, so checkForError below reports the failure.
      if (myExecuteValue == false)
          WIModelTrace.println("ECW_GetEffectQueryList: error at server");

             else 
        {
           try 
       {
                 WIModelTrace.println("Working");
                     error = ((ENOVIBaseCommand) clientCmd).getIntResult("result");
     }
                catch (ENOVNoSuchDefinitionException e) 
     {
        WIModelTrace.println(e.getMessage());
        e.printStackTrace();
                 }
            }
        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
    
    // check for server errors
    if (checkForError(error, resultMessages)) {
        // Runs only when checkForError accepts the error level. relXNode stays null if the server
        // call or the result lookup fails, so callers must handle a null return as well as an
        // empty array.
        relXNode = clientCmd.getXNodeSeqResult("Param0");
    if(relXNode.length == 0){
     WIModelTrace.println(" VBP WIModel: " + "No Action list from server!" );
    }
    else {
        // The clone is never used outside this branch; the method returns the server array itself,
        // not this copy.
        XNode pxNode = (XNode) relXNode[0].clone();
        if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.geteffquerylistforadvsrch():  THE NODE RETURNED FROM THE SERVER IS: ");
        }
    }
    }
    else
       WIModelTrace.println("WIModel:  An Error was encountered in saveWI(): processing has ended!");

         }catch (Exception e) {
    CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getEffQueryListForAdvSrch()");
         }finally{
          CommonSupport.hideWaitingCursor();   
         }
      return relXNode;
    }

  
  
  /* commitDatabase.  Saves work performed in the session */
  public boolean commitDatabase()
  {
      WIModelTrace.println("++++++++++  WIModel:  commitDatabase  ++++++++++", 5);

      boolean isDatabaseCommited = false;

    // commitLevel is never read; only saveSession's boolean decides the result.
    int commitLevel = 1;        

    /*********  Commit the database  ************/
    if (ENOVGenericSession.saveSession())
    {
        WIModelTrace.println("[WIModel:Database committed]");
        isDatabaseCommited = true;
        // isDirty tracks whether unsaved session work remains: it is cleared only after a
        // successful save and set again when the save fails.
        isDirty = false;
    }
    else
    {
        System.out.println("WIModel:  An Error was encountered in commitDatabase(): processing has ended!");
        isDatabaseCommited = false;
        isDirty = true;
    }

    return isDatabaseCommited;
   }

    /*****************************************************************************/
    
    
    /**
     * 
     * @param nodes
     * Add history for the given nodes at the server
     */
    public void addHistory(XNode[] nodes) {
      WIModelTrace.println("++++++++++  WIModel:  addHistory  ++++++++++", 5);

      Utilities.DumpXnodeSeq(nodes, " XNodeSeq for sending to the model getHistory");

        try {             
         WIModelTrace.println("\n##### WIModel.getHistory():  server call AddHistory");

                // make the server call 
          long startServerCall=0;
          long endServerCall =0;
          long timeTakenForServerCall =0;

          startServerCall = System.currentTimeMillis();
                ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_CWAddHistory");
                int error = 3;
                clientCmd.setXNodeSeqParameter("Param0", nodes);
                boolean myExecuteValue = clientCmd.execute();
                ENOVIMessage[] resultMessages = null;
                resultMessages = new ENOVIMessage[0];
                resultMessages = clientCmd.getMessages();

                if (!myExecuteValue) {
                    System.out.println("ECW_CWAddHistory: error at server");
                }
                else{
                    System.out.println("ECW_CWAddHistory: OK");
                    error = OKLEV;
                }

                int resultMessagesCount = resultMessages.length;
                
          endServerCall = System.currentTimeMillis();
          timeTakenForServerCall =endServerCall - startServerCall ;

          /*****  for local debugging  ****/
         WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + resultMessagesCount);
          
                // The error level stays 3 unless execute succeeded, in which case it is 0.
                if (checkForError(error, resultMessages)) {
                  System.out.println("WIModel: AddHistory():OK  processing has ended!");
                }
                else
                    System.out.println("WIModel:  An Error was encountered in getHistory(): processing has ended!");

        }catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getHistory()");
        }
    }

    
    /*****************************************************************************/
    
        /**
         * 
         * @param pxnodedsq
         * @return errorFlag, true when the owner was changed
         * 
         * Change Owner at the server for the selected action.  
         */
        public boolean changeOwner(XNode[] pxnodedsq) { 
      WIModelTrace.println("++++++++++ WIModel: changeOwner() ++++++++++", 5);

            boolean errorFlag = false;   
            String[] resMsg = new String[0];

            try {
                CommonSupport.showWaitingCursor();

                /***  for local debugging  *****/
                if (WIModelTrace.getActive()) {
                    WIModelTrace.println("\n WIModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
                    dumpXNodeSeq(pxnodedsq);
                }

          /******  for local debugging  *******/
          WIModelTrace.println("\n##### WIModel.changeOwner():  Before server call: stateRef.ChangeOwner()");
                ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
                int error = 3;
                clientCmd.setXNodeSeqParameter("Param0", pxnodedsq);
                boolean myExecuteValue = clientCmd.execute();
                ENOVIMessage[] resultMessages = new ENOVIMessage[0];
                resultMessages = clientCmd.getMessages();
                if (!myExecuteValue) {
                    System.out.println("ECW_ChangeOwner: error at server");
                } else { 
                    try {
                     error = ((ENOVIBaseCommand) clientCmd).getIntResult("result");
                       // The returned node sequence is fetched but ignored; only the "result"
                       // level and the messages decide the outcome.
                       clientCmd.getXNodeSeqResult("Param0");
                    } catch (ENOVNoSuchDefinitionException e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
                }

          // for local debug
          WIModelTrace.println("SERVER CALL COMPLETE: errorLevel is " + error + "\n");
                
          // check for error...
                if (!checkForError(error, resultMessages)){
                    // Any failure reported by checkForError is shown to the user as a security
                    // check failure, whatever the server's actual reason was.
                    fireWIStatus(new WIStatusEvent(this, 
                            EnoviaLanguage.WorkItemsRB.getString("SecurityCheckFailed")));
                    System.out.println("An error has occured in ChangeOwner(): "
                            + "processing has ended!");
                }
                else{
                   // Despite its name, errorFlag is true only on success, so callers treat true as
                   // "owner changed".
                   errorFlag = true;
        }
            } catch (Exception e) {   // catch all exceptions
                CommonSupport.sendNonAckMessage(1, "CORBA System Exception in stateRef.ChangeOwner()");
            }
            finally{
               CommonSupport.hideWaitingCursor();
            }
            return errorFlag;
    } 

      public void exportActionDerivative(XNode[] pxnodedsq) {
          
          WIModelTrace.println("++++++++++  WIModel:  exportActionDerivative  ++++++++++", 5);

          Utilities.DumpXnodeSeq(pxnodedsq, " XNodeSeq for sending to the model exportActionDerivative");

          WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent", 4);
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExporting")));          
          
          
          CommonSupport.showWaitingCursor();

          try {
              
                 WIModelTrace.println("\n##### WIModel.exportActionDerivative():  server call stateRef.Export");
              
                    long startServerCall=0;
                    long endServerCall =0;
                    long timeTakenForServerCall =0;

                startServerCall = System.currentTimeMillis();

                ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_Export");
                int error = 3;
                clientCmd.setXNodeSeqParameter("Param0", pxnodedsq);

                boolean myExecuteValue = clientCmd.execute();
                ENOVIMessage[] resultMessages = new ENOVIMessage[0];
                resultMessages = clientCmd.getMessages();

                if (!myExecuteValue) {
                    System.out.println("ECW_Export: error at server");
                }else {
                    try {
                     error = ((ENOVIBaseCommand) clientCmd).getIntResult("result");
                    } catch (ENOVNoSuchDefinitionException e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
                }
                endServerCall = System.currentTimeMillis();
                timeTakenForServerCall =endServerCall - startServerCall ;

                    /*********  for local debugging  ***********/
                    WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + error);
                    System.out.println("The result value is " + error);
                    /*****************************************************/     
                    catlet = ApplicationController.getInstance().getActiveCATlet();
                    // A line of spaces overwrites any previous message, so a shorter export
                    // message does not leave old text behind.
                    catlet.displayStatusBarMessage(clearline);
                    
                    // Error level 2 is handled before checkForError and is always treated as an
                    // export failure. This is the only path that fires ExportResultEvent;
                    // listeners on the success or other failure paths get only a WIStatusEvent.
                    if(error== 2){

            fireExportResult(new ExportResultEvent(this,error));
              //Displays status bar message.

              catlet.displayStatusBarMessage(exportfailMsg);
         }else if (checkForError(error, resultMessages)){
                    WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent", 4);
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported")));
                    //Displays status bar message.
                    catlet.displayStatusBarMessage(exportsuccessMsg);
                }
                else{
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail")));
                    System.out.println("WIModel:  An Error was encountered in exportActionDerivative(): processing has ended!");
                    //Displays status bar message.
                catlet.displayStatusBarMessage(exportfailMsg);
                  
                }
            } catch (Exception e) {   // catch all exceptions
                CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.exportActionDerivative()");
            }
            // Outside a finally block, so an Error (not an Exception) thrown above leaves the
            // waiting cursor shown; the catch handles every Exception, so normal failures still
            // reach this line.
            CommonSupport.hideWaitingCursor();
      }

      
      /*
       * Method returns the marker server.
       */
      public String getMarkerServer() {
          return markerServer;
      }

      
      /**
           * 
           * @param selectedAction
           * @return availableTrans
           * 
           * Retrieve list of valid state transitions for the currently selected action.  
         */
      public String[] getActionDerivativeTransitions(WITreeNode selectedAction) {
          
          WIModelTrace.println("++++++++++  WIModel:  getActionDerivativeTransitions  ++++++++++", 5);
          
            String[] availableTrans = null;
            XNode ActionObjNode ;

            // Starts at 3 so a failed execute() or a missing "result" still reaches checkForError
            // with a non-zero level instead of looking like success.
            int errorLevel = 3;
            
            ENOVIMessage[] resultMessages = new ENOVIMessage[0];

            
          // Replaced by the server's "Param1" list on success; the null check below covers a
          // server that returns no list, in which case null is returned.
          CATObjectList stateList = new CATStringList();     
      XNode saveNode = null;
      XNode[] mySelectedNodes = new XNode[1];
      XNode[] resNode = mySelectedNodes;
      
      EnovXNode enovNode = new EnovXNode(selectedAction);
      XNode rttNode = (XNode)enovNode.xnode.clone();
      // The type is forced on a clone, so the selected tree node itself keeps its original type.
      rttNode.Type = "ENOVIA_AFLAction";
      saveNode = rttNode;
      mySelectedNodes[0] = saveNode;
      
      Utilities.DumpXnodeSeq(mySelectedNodes, " XNodeSeq for sending to the model getActionDerivativeTransitions");
      CommonSupport.showWaitingCursor();
      
                try {
              // call the ECW_GetTransitions command at the server
              
                 WIModelTrace.println("\n##### WIModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions");

                    long startServerCall=0;
                    long endServerCall =0;
                    long timeTakenForServerCall =0;

                    startServerCall = System.currentTimeMillis();
                    ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
                    clientCmd.setXNodeSeqParameter("Param0", mySelectedNodes);
                    resultMessages = new ENOVIMessage[0];

                    boolean myExecuteValue = clientCmd.execute();
                    resultMessages = clientCmd.getMessages();
                    if (!myExecuteValue) {
                        System.out.println("ECW_GetTransition: error at server");
                    }else {
                        try {
                            System.out.println("ECW_GetTransition: Working");
                            resNode = clientCmd.getXNodeSeqResult("Param0");
                           stateList = ((ENOVIBaseCommand) clientCmd).getStringListResult("Param1");
                           errorLevel = ((ENOVIBaseCommand) clientCmd).getIntResult("result");

                        } catch (ENOVNoSuchDefinitionException e) {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    endServerCall = System.currentTimeMillis();
                    timeTakenForServerCall =endServerCall - startServerCall ;

                    /**** for local debugging **************/
                    WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + errorLevel);

                    // Runs even when execute() failed or the "result" lookup threw; resNode then
                    // still holds the request node passed in, so the clone below succeeds. If the
                    // server returns an empty sequence this line throws
                    // ArrayIndexOutOfBoundsException, which the outer catch turns into the CORBA
                    // message and no transitions are returned.
                    ActionObjNode = (XNode)resNode[0].clone();

                    if (checkForError(errorLevel, resultMessages)) {
                        if (stateList != null) {                          
                            availableTrans = new String[stateList.size()];
                            // Passing a presized array lets toArray fill it in place; the list
                            // must hold only Strings or the cast fails.
                            availableTrans = (String[])stateList.toArray(availableTrans);
                            WIModelTrace.println("WIModel : getEcoTransitions error level is " + errorLevel);
                            WIModelTrace.println("WIModel : Number of Transitions got" + availableTrans.length);
                        }                        
                    }
                    else
                        System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
                } catch (Exception ex) {
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getActionDerivativeTransitions()");
        }
        CommonSupport.hideWaitingCursor();
       return availableTrans;
      }

    
      /**
       * 
       * @param mySelAction
       * Apply the user selected transition to the currently selected action.
       */
       public void applyActionDerivativeTransition(WITreeNode[] mySelAction){
         
         WIModelTrace.println("++++++++++  WIModel:  applyActionDerivativeTransition  ++++++++++", 5);

		// Reads "X_simulate" through getValue and calls equals on the result, so a node without
		// that attribute fails with a NullPointerException before the waiting cursor is shown.
		// Only the exact text "TRUE" selects the simulate messages.
		boolean isSimulate = 
		   ((EnovigatorNode) mySelAction[0]).getValue("X_simulate").equals("TRUE");

         WITreeNode node = null;
         XNode[] mySelectedNodes = new XNode[1];
         XNode saveNode = null;
         XNode[] resNode = mySelectedNodes;
         
         EnovXNode nodeObject = new EnovXNode(mySelAction[0]);
         EnovigatorNode enovNode = (EnovigatorNode)mySelAction[0];
         String selectedTransition = enovNode.getStringValue("X_status_type");
         
         // The comments are copied into "X_chg_status_comments" before the node is cloned at 488.
         // This assumes EnovXNode reads the node's attributes lazily, so the copy can still reach
         // the server.
         mySelAction[0].addNewAttribute ("X_chg_status_comments",
                  enovNode.getStringValue("X_comments"));
         
         WIModelTrace.println("[WIModel:" + "Transition name :" + selectedTransition);

         XNode rttNode = (XNode)nodeObject.xnode.clone();
         // As in getActionDerivativeTransitions, the server receives a cloned node typed as
         // "ENOVIA_AFLAction", not the tree node itself.
         rttNode.Type = "ENOVIA_AFLAction";
         saveNode = rttNode;
         mySelectedNodes[0] = saveNode;

         Utilities.DumpXnodeSeq(mySelectedNodes, " XNodeSeq for sending to the model applyActionDerivativeTransition");
         
         WIModelTrace.println("[WIModel:" + "Applying Transition WI]");
     
         // call the ECW_ApplyTransition command at the server
         int errorLevel = 3;
            ENOVIMessage[] resultMessages = new ENOVIMessage[0];
      
      CommonSupport.showWaitingCursor();
      try {
                 WIModelTrace.println("\n##### WIModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition");
                  
                  long startServerCall=0;
                  long endServerCall =0;
                  long timeTakenForServerCall =0;

        startServerCall = System.currentTimeMillis();
               ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");
               clientCmd.setXNodeSeqParameter("Param0", mySelectedNodes);
           // If Param1 is already defined, the exception is only logged and the transition name
           // may not be the one sent.
           try {
                ((ENOVIBaseCommand) clientCmd).setParameter("Param1", selectedTransition);
             } catch (ENOVDefinitionAlreadyExistsException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
             }

          boolean myExecuteValue = clientCmd.execute();
          resultMessages = clientCmd.getMessages();
          if (!myExecuteValue) {
                System.out.println("ECW_ApplyTransition: error at server");
           } else { // Get parameters
                try {
                      errorLevel = ((ENOVIBaseCommand) clientCmd).getIntResult("result");
                      resNode = clientCmd.getXNodeSeqResult("Param0");
                        
                    } catch (ENOVNoSuchDefinitionException e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
            }

         endServerCall = System.currentTimeMillis();
                timeTakenForServerCall =endServerCall - startServerCall ;

       
        WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + errorLevel);
        if (checkForError(errorLevel, resultMessages)) {
        // resNode is the server's "Param0" result only when execute() succeeded; otherwise it is
        // still the request array holding the cloned node, but checkForError normally stops that
        // path first because errorLevel stays 3.
        XNode myNode = (XNode) resNode[0].clone();
            Utilities.DumpXnode(myNode, "Result got back from server", 0);
            // update the selected node with the server result and set its environment if missing
            ((VpmCorbaNode)mySelAction[0]).setNode(myNode.Nodes[0]);
            WIModelTrace.println("MAP::::setNode environment is => " + myNode.Environment);
            // Environment is added only when absent, so a value already on the node is never
            // overwritten by the server's one.
            if (mySelAction[0].getAttr("Environment") == null)
            mySelAction[0].addNewAttribute("Environment", myNode.Environment);
            
                mySelAction[0].dump();
            
              // notify listeners that the tree node was updated
            fireWITreeNodeUpdated(new WITreeNodeUpdateEvent(this,
                    mySelAction[0]));            
            WIModelTrace.println("WIModel.applyActionDerivativeTransition():  firing WIDataUpdated", 4);
            fireWIDataUpdated(new WIDataUpdateEvent(this, mySelAction[0]));
            
           if(isSimulate){
    	       fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
           }else{
            fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
            }
        }
        
  
        else{
            System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
            if(isSimulate)
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
            else
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
        }
      } catch (Exception ex) {
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyActionDerivativeTransition()");
      }
      CommonSupport.hideWaitingCursor();
      
   }    

        
    /*****************************************************************************/
    /**
     * 
     * @param mySelAction
     * 
     * Apply the contents of the briefcase to the currently
     * selected action.
     */
    public void applyBriefcaseContents(XNode[] mySelAction) {
          
        WIModelTrace.println("++++++++++  WIModel:  applyBriefcaseContents  ++++++++++", 5);

        /****  For local debugging  *******/
        Utilities.DumpXnodeSeq(mySelAction, " XNodeSeq for sending to the model applyBriefcaseContents");

        CommonSupport.showWaitingCursor();

        try {

               WIModelTrace.println("\n##### WIModel.applyBriefcaseContents():  server call stateRef.applyBriefcaseContents");
                
                long startServerCall=0;
                long endServerCall =0;
                long timeTakenForServerCall =0;

            startServerCall = System.currentTimeMillis();
            ENOVIAppCommand clientCmd = ENOVAppCommandFactory.createCommand("ECW_ApplyBriefcaseContents");
            int error = 3;
            clientCmd.setXNodeSeqParameter("Param0", mySelAction);

            boolean myExecuteValue = clientCmd.execute();
            ENOVIMessage[] resultMessages = new ENOVIMessage[0];
            resultMessages = clientCmd.getMessages();

            if (!myExecuteValue) {
                System.out.println("ECW_ApplyBriefcaseContents: error at server");
            } else { // Get parameters
                try {
                    error = ((ENOVIBaseCommand) clientCmd).getIntResult("result");
                    // The returned nodes are ignored; the briefcase outcome is reported only
                    // through the status event.
                    clientCmd.getXNodeSeqResult("Param0");
                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            endServerCall = System.currentTimeMillis();
            timeTakenForServerCall =endServerCall - startServerCall ;

            /******* For local debugging  ***********/
            WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + error);

            if (checkForError(error, resultMessages)) {
                WIModelTrace.println("WIModel.applyBriefcaseContents():  firing WIStatusEvent", 4);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsProcessSmartBOM")));
            }  else {
                Object resultNode = null;
                WIModelTrace.println("WIModel:  An Error was encountered in applyBriefcaseContents(): " +
                "processing has ended!");
            }
        }catch (Exception ex) {
            CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
        }
        CommonSupport.hideWaitingCursor();
    }  



	/**
	*	Sends the given XNodeSeq to the server to simulate the changes.
	*	@param		eco, list of XNODE (ECO seq)
	*	@return		XNodeSeq coming back from the server, or null on error
	*/
	public XNode[] simulateBriefcaseContents(XNode[] eco ) {

		WIModelTrace.println("++++++++++  WIModel:  SimulateBriefcaseContents  ++++++++++", 5 ) ;

		Utilities.DumpXnodeSeq( eco, " XNodeSeq for sending to the model applyBriefcaseContents" );

		XNode[] nodeResult = null;
		int errorLevel;


		CommonSupport.showWaitingCursor();

		try
		{
			WIModelTrace.println("\n##### WIModel.SimulateBriefcaseContents():server call" );
			long start = System.currentTimeMillis ();
			ENOVIAppCommand cmdWIModification = ENOVAppCommandFactory.createCommand( "ECW_CWSimulateChanges" );
			cmdWIModification.setXNodeSeqParameter ( "Param0", eco );
			boolean bSuccess = cmdWIModification.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdWIModification.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWSimulateChanges" + ": error at server");
			}
			else
			{
				eco = cmdWIModification.getXNodeSeqResult( "Param0" );
			}
			// Here the error level is the count of returned messages, not an integer result as in
			// the other methods.
			errorLevel = returnedMessages2.length;

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.SimulateBriefcaseContents():  firing WIStatusEvent", 4 );
				// Returns the server's sequence when the command succeeded; after a failed execute
				// eco still holds the input, which is returned only if checkForError accepts the
				// messages.
				nodeResult = eco;
			}


			else
			{
				nodeResult = null;
				WIModelTrace.println( "WIModel:  An Error was encountered SimulateBriefcaseContents(): processing has ended!" );
			}
		}
		catch (Exception CORBAexcep1)
		{
			// An exception leaves nodeResult null.
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.applyBriefcaseContents()" );
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}


		return nodeResult;
	}





	/**
	* 	Save the action root that holds all new child nodes.
	**/
	public void addAffectedObjects( WITreeNode[] actionNode ) {

		WIModelTrace.println("++++++++++  WIModel:  addAffectedObjects  ++++++++++", 5 ) ;

		// Starts at 1 because actionNode[0] is the action itself; only the entries after it are
		// marked as manually added.
		for(int i=1; i<actionNode.length; i++)
		{
			actionNode[i].addNewAttribute("X_ManuallyAdded", "TRUE");
		}

		XNode [] xn = createXNodeSeqforsubobjects( actionNode );

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model addAffectedObjects" );

		// 3 is both the starting value and the failure marker; if the command fails or its
		// "result" definition is missing, errorLevel stays 3 and isOK becomes false.
		int errorLevel = 3;

		// Reset on every call and cleared only when the add command leaves errorLevel at 3, so it
		// reflects just the most recent addAffectedObjects call.
		isOK  = true;

		WIModelTrace.println( "WIModel.addAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAffectedObject") ));
		CommonSupport.showWaitingCursor();

		try
		{
			WIModelTrace.println( "\n##### WIModel.addAffectedObjects():  server call affObjRef.Add" );

			long start1 = System.currentTimeMillis ();

			ENOVIAppCommand cmdRemoveAffObjs = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsAdd");
			cmdRemoveAffObjs.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdRemoveAffObjs.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdRemoveAffObjs.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsAdd" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdRemoveAffObjs).getIntResult( "result" );
					xn = cmdRemoveAffObjs.getXNodeSeqResult( "Param0" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			XNode[] nodeResult = xn;

			if ( errorLevel == 3 )
			{
				isOK = false;
			}

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start1 ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.addAffectedObjects():  firing WIStatusEvent", 4 );

				// Works on a clone of the first returned XNode so the server result array is not
				// changed; Nodes[0] is the action and Nodes[1..] are the added objects.
				XNode nd = (XNode)nodeResult[0].clone();
				Utilities.DumpXnode(nd, "Result got back from server", 0);
				((VpmCorbaNode)actionNode[1]).setNode( nd.Nodes[1] );


				WIModelTrace.println( "WIModel.addAffectedObjects():  firing WISubObjectAdded with addAffected", 4 );


				this.setIsDirty(true);

				// One tree node per returned child; with Nodes.length 4 this gives 3 sub nodes,
				// Nodes[1] to Nodes[3].
				int numSubNodesinThisNode = nd.Nodes.length - 1;
				WITreeNode[] subTnodes = new WITreeNode[numSubNodesinThisNode];
				Node aSubNode;
				for( int i=0;i<numSubNodesinThisNode;i++ )
				{

					aSubNode = nd.Nodes[i+1];

					subTnodes[i] = new WITreeNode( aSubNode );

					WITreeNode[] thisNode = new WITreeNode[1];

					// Looks up the subtype root for this child under the affected-object root;
					// null means no subtype root exists yet for this child's type.
					thisNode[0]  =  ((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).getAOSubtypeRoot(subTnodes[i]);

					if(thisNode[0] == null)
					{
						//This is first occurence so we have to do the addition

						thisNode[0] = subTnodes[i].cloneNode();
						//Set the Type
						((EnovigatorNode)thisNode[0]).setType("WI_AFF_OBJ_SUBTYPE_ROOT");


						//Set the Name to the alias
						String [] typeArr = new String[1];
						typeArr[0] = ((EnovigatorNode)thisNode[0]).getValue( "V_type" );
						// toAliases may return aliases for several modelers, so the alias is
						// picked only where NameOfModeler matches the child's X_nameofmodeler;
						// with no match the cloned name stays.
						CompoundQueryObject[] cqos = Utilities.toAliases (typeArr, ((EnovigatorNode)thisNode[0]).getValue( "X_type" ));
						for(int k=0;k<cqos.length;k++)
						{
							if( cqos[k].NameOfModeler.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_nameofmodeler" ) ))
							{
								//Set the new name
								((EnovigatorNode)thisNode[0]).setName(cqos[k].alias);
								break;
							}
						}

						((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).setPopulated(true);
						// The new subtype root is announced before the child, so listeners have a
						// parent in place when the child event arrives.
						fireWISubObjectAdded( new WISubObjectAddedEvent( this, actionNode[0], thisNode, "addAffected" ));
					}
					WITreeNode[] chNodes = new WITreeNode[1];
					chNodes[0] = subTnodes[i];
					// Looked up again rather than reusing thisNode, so the root actually held by
					// the tree is marked populated whether it existed before or was just added.
					thisNode[0] = ((WITreeNode)(actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT")).getAOSubtypeRoot(chNodes[0]);
					thisNode[0].setPopulated(true);
					fireWISubObjectAdded( new WISubObjectAddedEvent( this, actionNode[0], chNodes, "addAffected" ));

				}
			}
			else
			{
				fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAffObjFail") ));
				System.out.println( "WIModel: An Error was encountered in addAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1 )
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addAffectedObjects()" );
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}

	public void getAllAffectedObjects(WITreeNode[] actionNode )
	{
		WIModelTrace.println( "++++++++++  WIModel:  getAllAffectedObjects  ++++++++++", 5);

		XNode [] xn;


		EnovXNode enovxn1 = new EnovXNode((WITreeNode)actionNode[0]);
		XNode xnod1 = (XNode) enovxn1.xnode.clone();

		// The type is overwritten on the clone only, so the tree node behind actionNode[0] keeps
		// its own type.
		xnod1.Type = "ENOVIA_AFLAction";

		int errorLevel = 3;

		xn = new XNode[1];
		xn[0] = xnod1;

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model getAllAffectedObjects" );

		CommonSupport.showWaitingCursor();

		WIModelTrace.println( "WIModel.getAllAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects") ));

		try
		{
			WIModelTrace.println( "\n##### WIModel.getAllAffectedObjects():  server call affObjRef.GetAll" );
			long start2 = System.currentTimeMillis ();

			ENOVIAppCommand cmdGetAllAffectedObjects = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsGetAll");
			cmdGetAllAffectedObjects.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdGetAllAffectedObjects.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdGetAllAffectedObjects.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsGetAll" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdGetAllAffectedObjects).getIntResult( "result" );
					xn = cmdGetAllAffectedObjects.getXNodeSeqResult( "Param0" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			WIModelTrace.println( "SERVER CALL COMPLETED IN " + ( System.currentTimeMillis () - start2 ) + ": The error level is " + errorLevel );

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				Vector aoSubTypes, aoSubTypesnodes, aoNodes, aoXnodes, aoSubTypesStrings;

				aoSubTypes = new Vector();
				aoSubTypesnodes = new Vector();
				aoXnodes = new Vector();
				aoNodes = new Vector();
				aoSubTypesStrings = new Vector();
				// aoSubTypes holds one key per subtype: V_type |delimiter| modeler name + X_type
				// aoSubTypesStrings holds the type of each subtype
				// aoSubTypesnodes holds one subtype root node per subtype
				// aoNodes holds copies of all affected object nodes
				// aoXnodes is a vector of vectors: the affected object nodes of each subtype

				System.out.println("Printing AffObjXNode");
				VpmUtilities.dumpXNode(xn[0]);
				System.out.println("Printing AffObjXNode End");

				// Index 0 of the result is the action itself; affected objects start at index 1,
				// and only those of the affected-object type or its subtypes are kept.
				for(int k=1;k < xn[0].Nodes.length;k++)
				{
					if(xn[0].Nodes[k].Type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(xn[0].Nodes[k].Type))
					{
						// Each kept node needs a second server lookup to get its modeler name
						// (Environment) and exact type, which form part of its subtype key.
						XNode	affObjectXNode = getXNode(xn[0].Nodes[k].Ref);

						System.out.println("Got Env");
						VpmUtilities.dumpXNode(affObjectXNode);
						System.out.println("Got Env End");

						WITreeNode subTn = new WITreeNode( xn[0].Nodes[k]);

						subTn.addNewAttribute("X_nameofmodeler", affObjectXNode.Environment);
						subTn.addNewAttribute("X_type", affObjectXNode.Type);

						// The clone is kept as the plain affected object, because subTn may be
						// retyped into a subtype root below.
						WITreeNode dummyNode = subTn.cloneNode();

						// Key is V_type, the literal "|delimiter|", then modeler name and X_type
						// with no separator; e.g. "T|delimiter|MX" for V_type T, modeler M and
						// X_type X. Objects with equal keys share one subtype root.
						String aoSubTypeKey = new StringBuffer().append(((EnovigatorNode)subTn).getValue( "V_type" )).append("|delimiter|").append(((EnovigatorNode)subTn).getValue( "X_nameofmodeler" )).append(((EnovigatorNode)subTn).getValue( "X_type" )).toString();

						if( !aoSubTypes.contains( aoSubTypeKey ) )
						{
							System.out.println(new StringBuffer().append("Added into aoSubTypes").append(aoSubTypeKey).toString());
							aoSubTypes.addElement( aoSubTypeKey );
							// aoSubTypes, aoSubTypesStrings and aoSubTypesnodes are appended
							// together so index j means the same subtype in all three.
							aoSubTypesStrings.addElement(affObjectXNode.Type);
							((EnovigatorNode)subTn).setType("WI_AFF_OBJ_SUBTYPE_ROOT");
							aoSubTypesnodes.addElement( subTn );
						}

						aoNodes.addElement(dummyNode);
					}
				}

				if(!aoSubTypes.isEmpty())
				{
					int numAoSubTypes = aoSubTypes.size();
					String [] typeArr = new String[1];
					String temp = "";

					Vector cqos = new Vector();

					for(int j=0;j<numAoSubTypes;j++)
					{
						typeArr[0] = (String)aoSubTypes.elementAt(j);
						// Keeps only the V_type part before the delimiter when asking for aliases.
						typeArr[0] = typeArr[0].substring(0,typeArr[0].indexOf("|delimiter|"));
						temp = (String)aoSubTypesStrings.elementAt(j);
						System.out.println(new StringBuffer().append("The typelist is ").append(typeArr[0]).toString());
						// cqos holds one alias array per subtype, in the same order as aoSubTypes.
						cqos.addElement( Utilities.toAliases (typeArr, temp));
					}


					// Only subtype roots that do not exist yet are added, so existing ones keep their data
					Vector newSubTypeElements = new Vector();
					int i;
					for(i=0;i<numAoSubTypes;i++)
					{
						Vector vs = new Vector();
						// One object list per subtype, added even for subtypes whose root already
						// exists, so aoXnodes stays indexed like aoSubTypes.
						aoXnodes.addElement(vs);
						WITreeNode affRoot = ((WITreeNode)actionNode[0]).getProperRoot("WI_AFF_OBJ_ROOT");
						WITreeNode subTypeRoot =  affRoot.getAOSubtypeRoot((WITreeNode) aoSubTypesnodes.elementAt(i));
						if(subTypeRoot == null)
							newSubTypeElements.addElement(aoSubTypesnodes.elementAt(i));
					}

					XNode [] xn1 ;


					int numSubTypesAdded = newSubTypeElements.size();
					if (numSubTypesAdded > 0)
					{
						WITreeNode[] subTnodes = new WITreeNode[numSubTypesAdded];
						Node[] nodes = new Node[numSubTypesAdded+1] ;
						nodes[0] = ((EnovigatorNode) actionNode[0]).getNode();
						xn1 = new XNode[1];

						System.out.println(new StringBuffer().append("numNewSubtypeRoots ").append(numSubTypesAdded).toString());

						for(i = 0;i<numSubTypesAdded;i++)
						{
							subTnodes[i] = (WITreeNode)newSubTypeElements.elementAt(i);

							System.out.println("subTnodes dump");
							subTnodes[i].dump();
							System.out.println("subTnodes dump end");

							// cqos is indexed by subtype position, so the entry is taken at this
							// root's position in aoSubTypesnodes.
							CompoundQueryObject[] cqos1 = (CompoundQueryObject[]) cqos.elementAt(aoSubTypesnodes.indexOf(subTnodes[i]));

							for(int l=0;l<cqos1.length;l++)
							{
								System.out.println(new StringBuffer().append("Modeler is ").append(cqos1[l].NameOfModeler).toString());
								System.out.println(new StringBuffer().append("CQO Name is ").append(cqos1[l].name).toString());
								if( cqos1[l].NameOfModeler.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_nameofmodeler" ) ))
								{
									// For item instances several aliases can share a modeler, so
									// the alias must also match X_type; other types take every
									// alias whose modeler matches, the last one winning.
									if(((EnovigatorNode)subTnodes[i]).getValue( "V_type" ).equals( "ENOVIA_VPMItemInstance") )
									{
										if(cqos1[l].name.equals(((EnovigatorNode)subTnodes[i]).getValue( "X_type" )))
										{
											((EnovigatorNode)subTnodes[i]).setName(cqos1[l].alias);
											System.out.println(new StringBuffer().append("The Name1 is ").append(((EnovigatorNode)subTnodes[i]).getValue( "X_type" )).toString());
										}
									}
									else
									{
										//Set the new name to be displayed on tree
										((EnovigatorNode)subTnodes[i]).setName(cqos1[l].alias);
										System.out.println(new StringBuffer().append("The Name2 is ").append(cqos1[l].alias).toString());

									}

								}
							}

							nodes[i+1] = ((EnovigatorNode) subTnodes[i]).getNode();

						}
						// nodes[0] is the action and the new subtype roots follow it; this block
						// runs only when there is at least one new root.
						xn1[0] = new XNode( nodes[1].Name, nodes[1].Type, nodes );

						WIModelTrace.println( "\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT" );
						fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xn1, actionNode[0],"WI_AFF_OBJ_SUBTYPE_ROOT") );
					}

					int numTotalAffObjects = aoNodes.size();
					for(i=0;i<numAoSubTypes;i++)
					{
						String aoSubTyp = ((WITreeNode)aoSubTypesnodes.elementAt(i)).getValue( "V_type" );
						String aoSubTypName = ((WITreeNode)aoSubTypesnodes.elementAt(i)).getValue( "X_type" );
						// Objects are grouped by V_type and X_type only; the modeler name in the
						// subtype key is not compared here, so subtypes differing only by modeler
						// receive the same objects.
						for(int j=0;j<numTotalAffObjects;j++)
						{
							String temptyp = ((WITreeNode)aoNodes.elementAt(j)).getValue( "V_type" );
							String tempnam = ((WITreeNode)aoNodes.elementAt(j)).getValue( "X_type" );

							if((temptyp.equals(aoSubTyp)) && tempnam.equals(aoSubTypName))
							{
								((Vector)aoXnodes.elementAt(i)).addElement(aoNodes.elementAt(j));
							}
						}
					}

					for(i=0;i<numAoSubTypes;i++)
					{
						int k = ((Vector)aoXnodes.elementAt(i)).size();
						WITreeNode[] subTnodes = new WITreeNode[k];
						XNode [] xn2;
						// Same layout as above: action node first, then this subtype's objects; an
						// empty group makes nodes[1] fail and ends the loop through the catch.
						Node[] nodes = new Node[k+1] ;
						nodes[0] = ((EnovigatorNode)actionNode[0]).getNode();
						for(int k1=0;k1<k;k1++)
						{
							subTnodes[k1] = (WITreeNode)((Vector)aoXnodes.elementAt(i)).elementAt(k1);
							nodes[k1+1] = ((EnovigatorNode)subTnodes[k1]).getNode();
						}
						xn2 = new XNode[1];
						xn2[0] = new XNode( nodes[1].Name, nodes[1].Type, nodes );

						WIModelTrace.println( "\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
						// One retrieved event per subtype, fired after the subtype roots were
						// announced so the objects have parents in the tree.
						fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xn2, actionNode[0], "ENOVIA_AFLAffected_Object") );
					}
				}
			}
			else
			{
				System.out.println( "WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1)
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getAllAffectedObjects()" );
		}
		// Not in a finally block, so a RuntimeException escaping the catch would leave the waiting
		// cursor shown.
		CommonSupport.hideWaitingCursor();
	}



	public void removeAffectedObjects( WITreeNode[] actionNode ) {

		WIModelTrace.println("++++++++++  WIModel:  removeAffectedObjects  ++++++++++", 5 ) ;

		// The whole selection is sent as one XNode: actionNode[0] first, then the objects to
		// remove, with empty name and type.
		XNode [] xn = new XNode[1];
		int numNode = actionNode.length;
		Node[] nodes = new Node[numNode] ;
		for(int i= 0; i < numNode; i++)
		{
			nodes[i]=((EnovigatorNode)actionNode[i]).getNode();
		}

		xn[0] = new XNode( "", "", nodes );

		Utilities.DumpXnodeSeq( xn, " XNodeSeq for sending to the model removeAffectedObjects" );

		int errorLevel = 3;

		WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WIStatusEvent", 4 );
		fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting") ));

		CommonSupport.showWaitingCursor();
		try
		{
			WIModelTrace.println( "\n##### WIModel.removeAffectedObjects():  server call affObjRef.Remove" );

			ENOVIAppCommand cmdRemoveAffObjs1 = ENOVAppCommandFactory.createCommand( "ECW_CWAffectedObjectsRemove");
			cmdRemoveAffObjs1.setXNodeSeqParameter ( "Param0", xn );
			boolean bSuccess = cmdRemoveAffObjs1.execute();

			ENOVIMessage [] returnedMessages1= new ENOVIMessage[0];
			ENOVIMessage [] returnedMessages2= new ENOVIMessage[0];
			returnedMessages2 = cmdRemoveAffObjs1.getMessages();

			if (!bSuccess)
			{
				System.out.println("ECW_CWAffectedObjectsRemove" + ": error at server");
			}
			else
			{
				try
				{
					errorLevel = ((ENOVIBaseCommand)cmdRemoveAffObjs1).getIntResult( "result" );
				}
				catch (  ENOVNoSuchDefinitionException eNSDE)
				{
					System.out.println( eNSDE.getMessage() );
					eNSDE.printStackTrace();
				}
			}

			WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + errorLevel);

			if ( checkForError( errorLevel, returnedMessages2 ) )
			{
				WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WIStatusEvent", 4 );
				fireWIStatus( new WIStatusEvent( this,  EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAffectedObjectsDeleted")));
				WIModelTrace.println( "WIModel.removeAffectedObjects():  firing WITreeNodeDeleted", 4 );
				// Only actionNode[1] is reported deleted, so listeners are told of the first
				// removed object only even when more were sent.
				fireWITreeNodeDeleted( new WITreeNodeDeletedEvent( this, actionNode[1]) );
			}
			else
			{
				System.out.println( "WIModel:  An Error was encountered in removeAffectedObjects(): processing has ended!" );
			}
		}
		catch ( Exception CORBAexcep1)
		{
			CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.removeAffectedObjects()" );
		}

		CommonSupport.hideWaitingCursor();
	}


 /**
  *  Gets the valid transitions of the affectd object/s
  */
  public String[] getAffectedObjectTransitions( WITreeNode[] nodes)
  {
    int i=0;
    String[] StringApList = null;
    int Error =0;
    CATStringList outTransitions = new CATStringList();
    XNode[] XNodeSeq = createXNodeSeqforsubobjects(nodes);
    Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAffectedObjectTransitions");
    CommonSupport.showWaitingCursor();

    try
    {
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetTransitions");
      Error      =  3;

      cmd.setXNodeSeqParameter("Param0", XNodeSeq);
      try
      {

        ((ENOVIBaseCommand)cmd).setParameter("Param1",outTransitions);
      }
      catch (ENOVDefinitionAlreadyExistsException e)
      {
        System.out.println(e.getMessage());
        e.printStackTrace();
      }


      boolean OK = cmd.execute();
      if(! OK)
      {
        System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
        ENOVIMessage[] enoviMessageSeq = cmd.getMessages();
        String message = EnoviaLanguage.WorkItemsRB.getString("AffObjGetTransFailed");
        if(enoviMessageSeq!=null && enoviMessageSeq.length>0)
        {
         String ErrMsg =  convertENOVIMsgtoStrMsg(enoviMessageSeq);
          message = message + " "+ErrMsg ;

        }
        fireWIStatus(new WIStatusEvent(this, message));
      }
      else
      {
        try
          {
          Error = ((ENOVIBaseCommand)cmd).getIntResult("result");

          XNodeSeq = cmd.getXNodeSeqResult("Param0");
          // A null list from the server is replaced by an empty one further down, so when Error is
          // below 2 the method returns an empty array rather than null.
          outTransitions = ((ENOVIBaseCommand)cmd).getStringListResult("Param1");

        }
        catch (ENOVNoSuchDefinitionException e)
        {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }

    // Only index 0 of the reply is read; if the command failed or threw, this is still the
    // one-element sequence built from the input nodes, so the clone never fails on a short array.
    XNode rootNode = (XNode)XNodeSeq[0].clone();
    WIModelTrace.println("SERVER CALL COMPLETED IN "
        + (System.currentTimeMillis()-startTime)
      + ": The error level is " + i);
    if (outTransitions == null)
        outTransitions = new CATStringList();


    // Error starts at 3 and is replaced only by the server's "result" after a successful execute,
    // so a failed call leaves StringApList null and the caller must handle a null return.
    if (Error < 2)
    {    StringApList = new String[outTransitions.size()];
        StringApList= (String[]) (outTransitions.toArray(StringApList));
        WIModelTrace.println("WIModel : getAffectedObjectTransitions error level is "+i);
        WIModelTrace.println("WIModel : Number of Transitions got"+ StringApList.length);
    }


    }
    catch (Exception e1)
    {
      // Any exception, including a bad index or cast, ends here; the waiting cursor is still
      // hidden because the call after the catch always runs.
      CommonSupport.sendNonAckMessage(1,
      "CORBA Exception in WIModel.getAffectedObjectTransitions()");
    }




    // Runs on every path because no exception escapes the try above, so the cursor never stays
    // stuck.
    CommonSupport.hideWaitingCursor();
    return StringApList;
  }

  /**
   * Applies the Transition to the affected objects
   */


  public Vector applyAffectedObjectTransition( WITreeNode[] nodes)
  {
    WIModelTrace.println( "[++++++++++  WIModel:  applyAffectedObjectTransition  ++++++++++]");
    // nodes[1] must carry "X_simulate"; the literal is compared first so a missing value would
    // throw, which is caught below and only reported as a CORBA message.
    isaffobjsim = nodes[1].getValue("X_simulate").equals("TRUE") ? true : false;
    String ToState = nodes[1].getStringValue("X_status_type");
    WIModelTrace.println("[WIModel:Transition name :"+ToState);


    int i=3, inciD =0;

    XNode outXNode = null;
    XNode[] XNodeSeq = createXNodeSeqforsubobjects(nodes);
    Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model applyAffectedObjectTransition");

    Vector messageVector = new Vector();

    String[] messages = new String[0];
    StringSeqHolder messagHolder = new StringSeqHolder(messages);
    ENOVIMessage[] enoviMessageSeq;
    int Error = 0;


    CommonSupport.showWaitingCursor();


    try
    {
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsApplyTransition");
      // As in the other calls, Error starts at 3, so a failed execute takes the failure branch
      // below.
      Error =  3;

      cmd.setXNodeSeqParameter("Param0", XNodeSeq);
      try
      {

        ((ENOVIBaseCommand)cmd).setParameter("Param1",ToState);
      }
      catch (ENOVDefinitionAlreadyExistsException e)
      {
        System.out.println(e.getMessage());
        e.printStackTrace();
      }


      boolean OK = cmd.execute();
      if(! OK)
      {
        System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
        enoviMessageSeq = cmd.getMessages();
        VpmUtilities.displayVPMErrorDialog(enoviMessageSeq);
      }
      else
      {
        try
          {
          Error = ((ENOVIBaseCommand)cmd).getIntResult("result");

          XNodeSeq = cmd.getXNodeSeqResult("Param0");

        }
        catch (ENOVNoSuchDefinitionException e)
        {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }

    WIModelTrace.println("SERVER CALL COMPLETED IN "
    + (System.currentTimeMillis()-startTime)
    + ": The error level is " + Error);

    XNode[] rootNode = XNodeSeq;
    // Levels 0 and 1 count as success; only a server level above 1 sends the reply down the
    // failure path.
    if (Error > 1)
    {
        // messagHolder still holds the empty array it was built with, so this vector is built from
        // no server text.
        messageVector = packMessageVector(inciD, messagHolder.value);
        enoviMessageSeq = cmd.getMessages();
        i = 0;
        boolean messageIsErrFound = checkForError(Error,  enoviMessageSeq);
        if(isaffobjsim)
          affobjsimresult  = false;
        else
           affobjtransitionresult = false;
    }
    else // The server call was successful
    {
      // On success the reply's XNode must hold at least two Nodes; index 1 replaces the node
      // behind nodes[1], and the input nodes must be VpmCorbaNode instances for the cast.
      outXNode = (XNode)rootNode[0].clone();
      Utilities.DumpXnode(outXNode,"Result got back from server" ,0);
      ((VpmCorbaNode) nodes[1]).setNode(outXNode.Nodes[1]);
      // Listeners see nodes[1] only after its backing node has been swapped, so they read the
      // post-transition data.
      fireWIDataUpdated( new WIDataUpdateEvent(this, nodes[1]) );

      if(isaffobjsim)
        affobjsimresult  = true;
        else
           affobjtransitionresult = true;

    }
  } catch (Exception e)
  {
    CommonSupport.sendNonAckMessage(1,
      "CORBA Exception in WIModel.applyAffectedObjectTransition()");
  }



  CommonSupport.hideWaitingCursor();
  return messageVector;
  }

/**
 * Packs all given tree nodes, in order, into the Nodes of a single XNode with empty strings for
 * the other two fields; callers rely on index 0 being the parent and index 1 the first child, and
 * an empty array gives an XNode with no Nodes.
 */
private XNode[] createXNodeSeqforsubobjects(WITreeNode [] nodes)
{
WIModelTrace.println("[++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++]");
  int sz = nodes.length;
  Node n[] = new Node[sz];
  for (int k = 0; k < sz; k++)
  {
    n[k] = nodes[k].getNode();
  }
  XNode[] outXNodeSeq = new XNode[1];
  outXNodeSeq[0] = new XNode("",
    "", n); //Appending an XNode to the sent OUT XNodeSeq
  return outXNodeSeq;

}

/**
 * The copy is taken from the EnovXNode wrapper and then retyped with the node's own type, so the
 * caller's XNode is not altered.
 */
private XNode [] createXNodeSeq (WITreeNode node)
 {
   XNode tmpXNode = null;
   XNode[] tmpXNodeSeq = new XNode[1];
   EnovXNode inputNodes = new EnovXNode(node);
   tmpXNode = (XNode) inputNodes.xnode.clone();
   tmpXNode.Type =  node.getNode().Type;
   tmpXNodeSeq[0] = tmpXNode;
   return tmpXNodeSeq;
 }

 /**
  * Same packing as createXNodeSeqforsubobjects but returns the bare XNode instead of a one-element
  * sequence.
  */
 private XNode createXNodeforsubobjects(WITreeNode [] nodes)
 {
   WIModelTrace.println("++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++", 5);
   int sz = nodes.length;
   Node n[] = new Node[sz];
   for (int k = 0; k < sz; k++)
   {
     n[k] = nodes[k].getNode();
   }
   XNode outXNode = new XNode("", "", n); //Appending an XNode to the sent OUT XNodeSeq
   return outXNode;

 }


  public void dumpXNodeSeq(XNode [] XNodeSeq)
  {
   for (int i=0;i< XNodeSeq.length ; ++i)
    {
      for (int j=0; j<XNodeSeq[i].Nodes.length; j++)
    {
        System.out.println("\ni / j:  "+i+" / "+j);
     WITreeNode node1 = new WITreeNode(XNodeSeq[i].Nodes[j]);
   node1.dump();
      } // for multiple nodes of any XNode

    } //for multiple XNodes
  } // dumpXNodeSeq

  public void addAttachments( WITreeNode[] nodes)
  {
    WIModelTrace.println( "++++++++++  WIModel:  addAttachments  ++++++++++",5);
    XNode rootNode;

    XNode[] inXNodeSeq = null;
    int Error = 0;

    ENOVIMessage[] enoviMessageSeq;

    inXNodeSeq = createXNodeSeqforsubobjects(nodes);

    Utilities.DumpXnodeSeq(inXNodeSeq, " XNodeSeq for sending to the model addAttachments");

    String[] messages = new String[0];

    isOK = true; // Initially assume no error ecountered
    WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this,
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAttachment")));

    // Causes the "loading cursor" to appear.
    CommonSupport.showWaitingCursor();

    try
    {
      WIModelTrace.println("\n##### WIModel.addAttachments():  server call attachRef.Add");
      long startTime = System.currentTimeMillis();

    	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
    	// 3 stands for failure until the server reply overwrites it, so a failed execute or a
    	// missing "result" leaves isOK false.
    	Error =  3;

        cmd.setXNodeSeqParameter("Param0",inXNodeSeq);
        boolean OK = cmd.execute();
        // Messages are read whether or not execute succeeded so checkForError can judge both
        // cases.
        enoviMessageSeq = new ENOVIMessage[0];
        enoviMessageSeq = cmd.getMessages();
        if(! OK)
        {
          System.out.println("ECW_CWAttachmentsAdd: error at server");
        }
       else
        {
            try
            {
              Error = ((ENOVIBaseCommand)cmd).getIntResult("result");

              inXNodeSeq = cmd.getXNodeSeqResult("Param0");

            }
            catch (ENOVNoSuchDefinitionException e)
            {
              System.out.println(e.getMessage());
              e.printStackTrace();
            }
        }



      if(Error ==3)
      {
        isOK = false;
      }
      WIModelTrace.println("SERVER CALL COMPLETED IN "
          + (System.currentTimeMillis()-startTime)
        + ": The error level is " + Error);
      // Check if any error is encountered
      if ( checkForError(Error, enoviMessageSeq))
      {
        WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
        // Only reached when checkForError accepts the result; the reply then replaces nodes[1]'s
        // data with its Nodes[1].
        XNode rootNode1 = (XNode)inXNodeSeq[0].clone();
        Utilities.DumpXnode(rootNode1,"Result got back from server",0);
        ((VpmCorbaNode) nodes[1]).setNode(rootNode1.Nodes[1]);
        rootNode = rootNode1;

        WITreeNode [] subNodes;
        WIModelTrace.println("WIModel.addAttachments():  firing WISubObjectAdded with addAttach", 4);
       // The model is marked dirty before listeners hear of the new children, so they see the
       // unsaved state.
       setIsDirty(true);
        // Nodes[0] of the reply is the parent, so every node after it becomes a new child; for a
        // reply of 4 Nodes, 3 sub-objects are built from indexes 1 to 3.
        int sz = rootNode.Nodes.length-1;
        subNodes = new WITreeNode[sz];
        Node tmp = null;

       for (int k = 0; k < sz; k++)
       {
         tmp = rootNode.Nodes[k+1];
         subNodes[k] = new WITreeNode(tmp);
       }

        fireWISubObjectAdded( new WISubObjectAddedEvent( this, nodes[0], subNodes,"addAttach") );

       fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedAttachment")) );
      } // if there is no error
       else
      {
         fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAttFail")) );
        System.out.println("WIModel:  An Error was encountered in addAttachments(): processing has ended!");
      } // if there is an error
    }
    catch (Exception e1)
    {
      CommonSupport.sendNonAckMessage(1,
        "CORBA Exception in WIModel.addAttachments()");
    }
    CommonSupport.hideWaitingCursor();

  } // addAttachments(...)


  public void getAllAttachments( WITreeNode[] nodes)

 {
    WIModelTrace.println( "++++++++++  WIModel:  getAllAttachments  ++++++++++",5);
    XNode[] inXNodeSeq = null;
    int Error = 0;
    ENOVIMessage[] enoviMessageSeq;

    // Only nodes[0] is sent; any other nodes in the array are ignored for this call.
    EnovXNode thisNodeXNode = new EnovXNode( nodes[0] );

    XNode tmpXNode = null;

    inXNodeSeq = new XNode[1];

   tmpXNode = (XNode) thisNodeXNode.xnode.clone();
   // The request is sent typed as an action whatever type nodes[0] has, while the event below tags
   // the results as attachments.
   tmpXNode.Type = "ENOVIA_AFLAction";
   inXNodeSeq[0] = tmpXNode;

   Utilities.DumpXnodeSeq(inXNodeSeq, " XNodeSeq for sending to the model getAllAttachments");



    Vector outArgs = new Vector();
   String[] messages = new String[0];

    CommonSupport.showWaitingCursor();

    WIModelTrace.println("WIModel.getAllAttachments():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAttachments")));



    try
    {
      WIModelTrace.println( "\n##### WIModel.getAllAttachments():  server call attachRef.GetAll");
      long startTime = System.currentTimeMillis();
    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
      Error =  3;

      cmd.setXNodeSeqParameter("Param0", inXNodeSeq);
      boolean OK = cmd.execute();
      enoviMessageSeq = new ENOVIMessage[0];
      enoviMessageSeq = cmd.getMessages();
      if(! OK)
      {
        System.out.println("ECW_CWAttachmentsGetAll: error at server");

      }else
      {
          try
          {
            Error = ((ENOVIBaseCommand)cmd).getIntResult("result");
            inXNodeSeq = cmd.getXNodeSeqResult("Param0");

          }
          catch (ENOVNoSuchDefinitionException e)
          {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
       }



      WIModelTrace.println("SERVER CALL COMPLETED IN "
          + (System.currentTimeMillis()-startTime)
        + ": The error level is " + Error);
      // Check if any error is encountered
      if (checkForError(Error, enoviMessageSeq))
      {
        WIModelTrace.println("WIModel.getAllAttachments():  firing WISubObjectsRetrieved", 4);
        // The raw reply sequence goes to listeners unchanged, with nodes[0] as the parent the
        // attachments belong under.
        fireWISubObjectsRetrieved(
          new WISubObjectsRetrievedEvent(
               this, inXNodeSeq, nodes[0], "ENOVIA_AFLAttachement") );

      } // if there is no error
      else
      {
        System.out.println("WIModel:  An Error was encountered in getAllAttachments(): processing has ended!");
      } // if there is an error
    }
    catch (Exception e1)
    {
      CommonSupport.sendNonAckMessage(1,
        "CORBA Exception in WIModel.getAllAttachments()");
    }
CommonSupport.hideWaitingCursor();
  } // getAllAttachments(...)


  public void removeAttachments( WITreeNode[] nodes)
  {
    WIModelTrace.println( "++++++++++  WIModel:  removeAttachments  ++++++++++",5);

    XNode[] inXNodeSeq = null;
    ENOVIMessage[] enoviMessageSeq;

    // This builds the same packing as createXNodeSeqforsubobjects, inline: nodes[0] first, then
    // the attachments to remove.
    inXNodeSeq = new XNode[1];

    int sz = nodes.length;
    Node n[] = new Node[sz];
    for (int k = 0; k < sz; k++)
    {
      n[k] = nodes[k].getNode();
    }
    inXNodeSeq[0] = new XNode("", "", n);
    Utilities.DumpXnodeSeq(inXNodeSeq, " XNodeSeq for sending to the model removeAttachments");



    WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
    // Causes the "loading cursor" to appear.
    CommonSupport.showWaitingCursor();


    try
    {
      WIModelTrace.println("\n##### WIModel.removeAttachments():  server call attachRef.Remove");
       ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
      int Error =  3;
      cmd.setXNodeSeqParameter("Param0", inXNodeSeq);
         boolean OK = cmd.execute();
      enoviMessageSeq = new ENOVIMessage[0];
      enoviMessageSeq = cmd.getMessages();
      if(! OK)
      {
        System.out.println("ECW_CWAttachmentsRemove: error at server");

      }else
      {
        try
          {
          // The reply sequence is not read back here; only the error level and messages decide the
          // outcome.
          Error = ((ENOVIBaseCommand)cmd).getIntResult("result");
        }
        catch (ENOVNoSuchDefinitionException e)
        {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }

      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + Error);
      // Check if any error is encountered
      if (checkForError( Error, enoviMessageSeq))
      {
        WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this,
          EnoviaLanguage.WorkItemsRB.getString("WorkItemsAttachmentsDeleted")));
          WIModelTrace.println("WIModel.removeAttachments():  firing WITreeNodeDeleted", 4);
    // Only nodes[1] is reported as deleted even when more than one attachment was sent for
    // removal.
    fireWITreeNodeDeleted( new WITreeNodeDeletedEvent( this, nodes[1] ));

    } // if there is no error
      else
      {
        System.out.println("WIModel:  An Error was encountered in removeAttachments(): processing has ended!");
      } // if there is an error
    }
    catch (Exception e1)
    {
      CommonSupport.sendNonAckMessage(1,
        "CORBA Exception in WIModel.removeAttachments()");
    }



    // Remove the loading cursor
    CommonSupport.hideWaitingCursor();
  } // removeAttachments(...)

public void addConfiguredViews( WITreeNode[] nodes)
  {
    WIModelTrace.println( "++++++++++  WIModel:  addConfiguredViews  ++++++++++",5);
    XNode rootNode;

    XNode[] inXNodeSeq = null;
    ENOVIMessage[] enoviMessageSeq;

    inXNodeSeq = createXNodeSeqforsubobjects(nodes);
    Utilities.DumpXnodeSeq(inXNodeSeq, " XNodeSeq for sending to the model addConfiguredViews");
    String[] messages = new String[0];
    isOK = true; // Initially assume no error ecountered

    CommonSupport.showWaitingCursor();
    WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
    fireWIStatus(new WIStatusEvent(this,
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingConfigViews")));

    try
    {
      WIModelTrace.println( "\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      // Stays 3 if execute fails, so isOK becomes false and checkForError decides the failure path
      // below.
      int Error =  3;

      cmd.setXNodeSeqParameter("Param0",inXNodeSeq);
      boolean OK = cmd.execute();
      enoviMessageSeq = new ENOVIMessage[0];
      enoviMessageSeq = cmd.getMessages();
      if(! OK)
      {
        System.out.println("ECW_CWConfiguredViewsAdd: error at server");

      }else
      {
          try
          {
            Error = ((ENOVIBaseCommand)cmd).getIntResult("result");

            inXNodeSeq = cmd.getXNodeSeqResult("Param0");

          }
          catch (ENOVNoSuchDefinitionException e)
          {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
         }

      if(Error ==3)
      {
        isOK = false;
      }

      WIModelTrace.println("SERVER CALL COMPLETED IN "
          + (System.currentTimeMillis()-startTime)
        + ": The error level is " + Error);


      if ( checkForError( Error, enoviMessageSeq))
      {

        WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
        XNode rootNode1 = (XNode)inXNodeSeq[0].clone();
        Utilities.DumpXnode(rootNode1,"Result got back from server",0);
        ((VpmCorbaNode) nodes[1]).setNode(rootNode1.Nodes[1]);
        rootNode = rootNode1;

        WITreeNode [] subNodes;
        WIModelTrace.println("WIModel.addConfiguredViews():  firing WISubObjectAdded with addAssoc", 4);
       setIsDirty(true);
        // As in addAttachments, Nodes[0] is the parent and the remaining reply nodes become
        // sub-objects tagged "addAssoc".
        int sz = rootNode.Nodes.length-1;
       subNodes = new WITreeNode[sz];
        Node tmp = null;

        for (int k = 0; k < sz; k++)
        {
          tmp = rootNode.Nodes[k+1];
          subNodes[k] = new WITreeNode(tmp);
        }

        fireWISubObjectAdded( new WISubObjectAddedEvent( this, nodes[0], subNodes,"addAssoc") );
      fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedConfigViews")));
      } // if there is no error
      else
      {
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail")) );
        System.out.println("WIModel:  An Error was encountered in addConfiguredViews(): processing has ended!");
      } // if there is an error
    }
    catch (Exception e1)
    {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addConfiguredViews()");
    }

    CommonSupport.hideWaitingCursor();

  } // addConfiguredViews(...)

	/**

	 * @return true if the server reports MOD_ON_AO for the action object, false otherwise
	 */

	 public boolean isModOnAssociatedObject(WITreeNode [] wiTreeNodeArray)
	 {
		 WIModelTrace.println("++++++++++  WIModel:  isModOnAssociatedObject  ++++++++++",5);

		 // modify the action object, adding the execution mode of "EffectivityMode", value = ModOn
		 final String EFFECTIVITY_MODE = "X_storeEffectivity";
		 final String MODON_MODE = "ModOn";
		 // The attribute tells the server which execution mode to apply, and it must be set before
		 // the XNode sequence is built from the node.
		 wiTreeNodeArray[0].addNewAttribute(EFFECTIVITY_MODE, MODON_MODE);

		 com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodeSequence[] = createXNodeSeqforsubobjects(wiTreeNodeArray);

		 Utilities.DumpXnodeSeq(xnodeSequence, " XNodeSeq for sending to the model addConfiguredViews");		// for testing

		 String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		 isOK = true;

		 // Starting at 3 means any path that never reads a result from the server counts as an
		 // error.
		 int errorLevel = 3;            // this will hold the error level returned by the server
		 // 0 = success
		 // 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		 // 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		 // 3 = error (really an internal error, but the server is returning it!)
		 

		 CommonSupport.showWaitingCursor();		// show the hourglass cursor while the server call is running...

		 ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		 // Stays empty when an exception is caught, so the method then returns false.
		 String modOnAO = "";

		 try
		 {

			 WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");

			 long startTimeAsLong = System.currentTimeMillis();

			 boolean serverCallStatus;

			 ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
			 command.setXNodeSeqParameter("Param0", xnodeSequence);
			 // execute() returning false means the call failed at the server; the messages are
			 // still collected for checkForError.
			 serverCallStatus = command.execute();

			 messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWConfiguredViewsAdd: error at server");
			 }

			 else
			 {
				 try
				 {
					 errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					 xnodeSequence = command.getXNodeSeqResult("Param0");
				 }
				 catch(ENOVNoSuchDefinitionException e)
				 {
					 System.out.println(e.getMessage());
					 e.printStackTrace();
				 }
			 }



			 // errorLevel stays 3 when execute() fails or the "result" lookup throws, so both
			 // cases also clear isOK.
			 if (errorLevel == 3)					// the server is returning an error
				 isOK = false;

			 // The name is read from the server's returned sequence when the call succeeded;
			 // otherwise from the sequence that was sent. Either way the first XNode must hold at
			 // least one node.
			 modOnAO = xnodeSequence[0].Nodes[0].Name;

			 
			 
			 // remove that execution mode attribute we added above...
			 wiTreeNodeArray[0].deleteAttribute("X_storeEffectivity");

			 WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - startTimeAsLong) + ": The error level is " + errorLevel);

			 // checkForError receives both the level and the server messages, so warnings can be
			 // shown while the call still counts as a success.
			 boolean noErrorsEncountered = checkForError(errorLevel, messages);

			 if (!noErrorsEncountered)								// for some reason the operation failed
			 {
				 WIStatusEvent event = new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail"));
				 fireWIStatus(event);

				 System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
			 }
		 }
		 catch (Exception e)
		 {
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addConfiguredViews()");
		 }
		 // Placed after the catch so the cursor is restored whether or not an exception was
		 // caught.
		 CommonSupport.hideWaitingCursor();
		 
		 
		boolean xmodOn = false;
		
		// Only the exact name "MOD_ON_AO" gives true; a server error or a caught exception gives
		// false.
		if (modOnAO.equals(MOD_ON_AO))
		{
			xmodOn = true;
			System.out.println("KIM - TRUE isModOnAO (Model) = " + modOnAO);
		}
		else
		{
			xmodOn = false;
			System.out.println("KIM - FALSE isModOnAO (Model) = " + modOnAO);   
			
		}		 

		 return xmodOn;
		 
	 }

	/**

	 * @return true if the server reports MOD_ON_AO for the action object, false otherwise
	 */

	 public boolean isContextPrcOnAction(byte[] productUUID, WITreeNode actionNode)
	 {
		 WIModelTrace.println("++++++++++  WIModel:  isContextPrcOnAction  ++++++++++",5);

		 // modify the action object, adding the execution mode of "EffectivityMode", value = ContextOn
		 final String EFFECTIVITY_MODE = "X_storeEffectivity";
		 final String MODON_MODE = "ContextOn";
		 // Same mode attribute as in isModOnAssociatedObject, but with "ContextOn"; it is removed
		 // again after the call.
		 actionNode.addNewAttribute(EFFECTIVITY_MODE, MODON_MODE);

		 //Action UUID + product UUID
		 WITreeNode productNode = new WITreeNode("ENOVIA_AFLAssociatedProduct");
		 ((EnovigatorNode)productNode).getNode().UUID = productUUID;
		 // The action node comes first and the product node second, and the server result is read
		 // from position 0 in the same way.
		 com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodeSequence[] = createXNodeSeqforsubobjects(new WITreeNode[] {actionNode, productNode});
		 // product uuid goes on the second node
		 xnodeSequence[0].Nodes[1].UUID = productUUID;
		 
		 Utilities.DumpXnodeSeq(xnodeSequence, " XNodeSeq for sending to the model addConfiguredViews");		// for testing

		 String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		 isOK = true;

		 int errorLevel = 3;            // this will hold the error level returned by the server
		 // 0 = success
		 // 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		 // 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		 // 3 = error (really an internal error, but the server is returning it!)
		 

		 CommonSupport.showWaitingCursor();		// show the hourglass cursor while the server call is running...

		 ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		 String modOnAO = "";

		 try
		 {

			 WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");

			 long startTimeAsLong = System.currentTimeMillis();

			 boolean serverCallStatus;

			 ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
			 command.setXNodeSeqParameter("Param0", xnodeSequence);
			 // Same server command as in isModOnAssociatedObject; only the mode value and the
			 // extra product node differ.
			 serverCallStatus = command.execute();

			 messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWConfiguredViewsAdd: error at server");
			 }

			 else
			 {
				 try
				 {
					 errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					 xnodeSequence = command.getXNodeSeqResult("Param0");
				 }
				 catch(ENOVNoSuchDefinitionException e)
				 {
					 System.out.println(e.getMessage());
					 e.printStackTrace();
				 }
			 }



			 if (errorLevel == 3)					// the server is returning an error
				 isOK = false;

			 // Same rule as in isModOnAssociatedObject: the first node's name decides the result.
			 modOnAO = xnodeSequence[0].Nodes[0].Name;

			 
			 
			 // remove that execution mode attribute we added above...
			 actionNode.deleteAttribute("X_storeEffectivity");

			 WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - startTimeAsLong) + ": The error level is " + errorLevel);

			 // A failure fires the same "add configured views failed" status as
			 // isModOnAssociatedObject.
			 boolean noErrorsEncountered = checkForError(errorLevel, messages);

			 if (!noErrorsEncountered)								// for some reason the operation failed
			 {
				 WIStatusEvent event = new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail"));
				 fireWIStatus(event);

				 System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
			 }
		 }
		 catch (Exception e)
		 {
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addConfiguredViews()");
		 }
		 CommonSupport.hideWaitingCursor();
		 
		 
		boolean xmodOn = false;
		
		if (modOnAO.equals(MOD_ON_AO))
		{
			xmodOn = true;
			System.out.println("KIM - TRUE isModOnAO (Model) = " + modOnAO);
		}
		else
		{
			xmodOn = false;
			System.out.println("KIM - FALSE isModOnAO (Model) = " + modOnAO);   
			
		}		 

		 return xmodOn;
		 
	 }




	/**
	 * This method will retrieve all configured views for the action object
	 * passed in.  It will invoke fireWISubObjectsRetrieved with the
	 * XNodes passed back from the server.
	 */

	public void getAllConfiguredViews(WITreeNode[] wiTreeNodeArray)
	{
		WIModelTrace.println("++++++++++  WIModel:  getAllConfiguredViews  ++++++++++",5);

		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodeSequence[] = null;

		xnodeSequence = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];

		// copy in the node and change the Type to ENOVIA_AFLAction ... server needs it
		xnodeSequence[0] = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)new EnovXNode(wiTreeNodeArray[0]).xnode.clone();
		xnodeSequence[0].Type = "ENOVIA_AFLAction";

		Utilities.DumpXnodeSeq(xnodeSequence, " XNodeSeq for sending to the model getAllConfiguredViews");		// for testing

		
		String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WIStatusEvent",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingConfigViews")));

		int errorLevel = 3;            // this will hold the error level returned by the server
		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		CommonSupport.showWaitingCursor();		// show the hourglass cursor while the server call is running...
		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		try
		{
			WIModelTrace.println("\n##### WIModel.getAllConfiguredViews():  server call cfgViewRef.GetAll");

			long startTimeAsLong = System.currentTimeMillis();

			boolean serverCallStatus;
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
			command.setXNodeSeqParameter("Param0", xnodeSequence);
			// The sequence holds a single action XNode, and the server's reply replaces it only
			// when the result can be read.
			serverCallStatus = command.execute();

			messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWConfiguredViewsGetAll: error at server");
			 }
			 else
			 {
				 try
				{
			 	 	errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
			 	 	xnodeSequence = command.getXNodeSeqResult("Param0");
				}
			 	catch(ENOVNoSuchDefinitionException e)
				{
			 		System.out.println(e.getMessage());
			 		e.printStackTrace();
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - startTimeAsLong) + ": The error level is " + errorLevel);

			boolean noErrorsEncountered = checkForError(errorLevel, messages);

			// Listeners receive the server's XNodes only when checkForError accepts the error
			// level and messages; on failure nothing is fired.
			if (noErrorsEncountered)
	        {
				WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WISubObjectsRetrieved with ENOVIA_AFLAssociatedProduct",4);
		        WISubObjectsRetrievedEvent event = new WISubObjectsRetrievedEvent(this,
				                                                                  xnodeSequence,
				                                                                  wiTreeNodeArray[0],
				                                                                  "ENOVIA_AFLAssociatedProduct");

				fireWISubObjectsRetrieved(event);



				}
            else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in getAllConfiguredViews(): processing has ended!");
			}
		}

		catch (Exception e)
		{
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllConfiguredViews()");
		}

		CommonSupport.hideWaitingCursor();
	}


	/**
	 * This method handles removing one or more configured views.  It invokes
	 * fireWITreeNodeDeleted for the second node passed in and
	 * invokes fireWIStatus to provide feedback.
	 */

	public void removeConfiguredViews(WITreeNode[] wiTreeNodeArray)
	{
		WIModelTrace.println("++++++++++  WIModel:  removeConfiguredViews  ++++++++++",5);
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodeSequence[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1] ;
		int iNodeCount= wiTreeNodeArray.length;
		// Every node passed in is packed into a single XNode, so a single server call removes all
		// of them.
		Node [] aNodes = new Node[iNodeCount];
		for (int i=0; i<iNodeCount; i++)
			aNodes[i] = ((EnovigatorNode)wiTreeNodeArray[i]).getNode();

		xnodeSequence[0] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode("","",aNodes);
		Utilities.DumpXnodeSeq(xnodeSequence, " XNodeSeq for sending to the model removeConfiguredViews");		// for testing

		WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

		int errorLevel = 3;            // this will hold the error level returned by the server
		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		CommonSupport.showWaitingCursor();		// show the hourglass cursor while the server call is running...

		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		try
		{
			WIModelTrace.println("\n##### WIModel.removeConfiguredViews():  server call cfgViewRef.Remove");
			boolean serverCallStatus;
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove");

			command.setXNodeSeqParameter("Param0", xnodeSequence);
			// Only the error level is read back, because this call returns no XNodes that are
			// used.
			serverCallStatus = command.execute();

			messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWConfiguredViewsRemove: error at server");
			 }
			 else
			 {
				 try
				{
			 	 	errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				}
			 	catch(ENOVNoSuchDefinitionException e)
				{
			 		System.out.println(e.getMessage());
			 		e.printStackTrace();
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

			boolean noErrorsEncountered = checkForError(errorLevel, messages);

			if (noErrorsEncountered)
			{
				WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsConfigViewsDeleted")));

				WIModelTrace.println("WIModel.removeConfiguredViews():  firing WITreeNodeDeleted",4);
				// The event names the second node, so the array must hold at least two nodes. The
				// first node is sent to the server but is not reported as deleted.
				WITreeNodeDeletedEvent event = new WITreeNodeDeletedEvent(this,wiTreeNodeArray[1]);
				fireWITreeNodeDeleted(event);

			}
			else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in removeConfiguredViews(): processing has ended!");
			}
		}
		catch (Exception e)
		{
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.removeConfiguredViews()");
		}

		CommonSupport.hideWaitingCursor();
	}


	/**
	 * This method will add a context to the database
	 */

	public void addContext(XNode [] contexts)
	{
		WIModelTrace.println("++++++++++  WIModel:  addContext  ++++++++++",5);
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode resultsholder[] = null;
		String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		int errorLevel = 3;            // this will hold the error level returned by the server
		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		// Unlike the configured-view calls, this method neither shows a waiting cursor nor fires a
		// status event.
		try
		{
			WIModelTrace.println("\n##### WIModel.addContext():  server call contextRef.Add");

			long startTimeAsLong = System.currentTimeMillis();
			boolean serverCallStatus;
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
			// The caller's array is passed unchanged, so every XNode in it must already have the
			// form the server expects.
			command.setXNodeSeqParameter("Param0", contexts);
			serverCallStatus = command.execute();

			messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWPEContextsAdd: error at server");
			 }
			 else
			 {
				try
				{
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					resultsholder = command.getXNodeSeqResult("Param0");
				}
			 	catch(ENOVNoSuchDefinitionException e)
				{
			 		System.out.println(e.getMessage());
			 		e.printStackTrace();
				}
			 }

			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - startTimeAsLong) + ": The error level is " + errorLevel);

			boolean noErrorsEncountered = checkForError(errorLevel, messages);

			if (noErrorsEncountered)
			{
				WIModelTrace.println("[WIModel: addContext]");							// for debug purposes
				// The model is marked dirty only when the server accepted the contexts.
				setIsDirty(true);
			}
			else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in addContext(): processing has ended!");
			}
		}
		catch (Exception e)
		{
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addContext()");
		}
	}

	/**
 	 * This method gets the table model holding the context data.
 	 * @return TableModel the contextTableModel with our context object data.
 	 */
	public TableModel getContextModel()
	{
		return contextModel;
	}

	/**
	 * This method gets the context name at row i
	 * @return String contextName
	 */
	 public String getContextName(int i)
	 {
		 // Row i must be within contextData; there is no range check here.
		 return contextModel.contextData[i].getContextName();
	 }

	public byte [] getContextUUID(int i)
	{
		// The UUID is taken from the third node of the packed context XNode, so packCVContext must
		// always produce at least three nodes.
		return contextModel.packCVContext(i).Nodes[2].UUID;
	}


	/**
	 * This method gets all the contexts associated with a particular action.
	 * @return the XNodes returned by the server, or null if the call failed.
	 */
	public XNode[]  getContext(WITreeNode[] wiTreeNodeArray)
	{
		WIModelTrace.println("++++++++++  WIModel:  getContext  ++++++++++",5);
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] results = null;
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xnodeSequence = null;
  
        // this block of code does the setup and processing of the results of the server call

		xnodeSequence = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];

		// copy in the node and change the Type to ENOVIA_AFLAction ... server needs it
		xnodeSequence[0] = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)new EnovXNode(wiTreeNodeArray[0]).xnode.clone();
		// Same clone-and-retype step as in getAllConfiguredViews, so the tree node itself is left
		// unchanged.
		xnodeSequence[0].Type = "ENOVIA_AFLAction";

		// next thing to do is tell the server to do what we want to do...

		String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		int errorLevel = 3;            // this will hold the error level returned by the server

		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		try
		{
			WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll");
			command.setXNodeSeqParameter("Param0", xnodeSequence);
			boolean serverCallStatus = command.execute();

			messages = command.getMessages();
			 if (!serverCallStatus)
			 {	
				 System.out.println("ECW_CWPEContextsGetAll: error at server");				 
			 }
			 else
			 {
				try 
				{									
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					xnodeSequence = command.getXNodeSeqResult("Param0");
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				
			 }

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

	        boolean noErrorsEncountered = checkForError(errorLevel, messages);

			if (noErrorsEncountered)
			{
				WIModelTrace.println("[WIModel: contextRef.GetAll]");		// for debug purposes
				// results stays null unless checkForError succeeds, so callers get null on any
				// failure or caught exception.
				results = xnodeSequence;
				Utilities.DumpXnodeSeq(results, "Just back from server");		// for testing
			}

			else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
			}
		}
		catch (Exception e)
		{		
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getContext()");
		}
		return results;
	}

	public void setContextCVTable(WICVContext [] cvContext)
	{
		contextModel.setCVContexts(cvContext);
	}

	public void writeContextInfo()
	{
		// Each row is sent in its own server call. A failure on one row is only reported, and the
		// loop goes on with the next row.
		for (int i = 0; i < contextModel.getRowCount(); i++)
		{
			com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode aContextNode;
			aContextNode = contextModel.packCVContext(i);
			// Each packed context is sent with the type ENOVIA_AFLAction, matching the other calls
			// on actions.
			aContextNode.Type = "ENOVIA_AFLAction";
			Utilities.DumpXnode(aContextNode, "Context node going to server", i);

			com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xnodeSequence[] = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[1];

			xnodeSequence[0] = aContextNode;

			// next thing to do is tell the server to do what we want to do...

			String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

			int errorLevel = 3;            // this will hold the error level returned by the server

			// 0 = success
			// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
			// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
			// 3 = error (really an internal error, but the server is returning it!)

			try
			{
				WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll");
			    // Each row is added as a context, one command per row.
			    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
				command.setXNodeSeqParameter("Param0", xnodeSequence);
				boolean serverCallStatus = command.execute();

				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] results=null;
				ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

				messages = command.getMessages();

				 if (!serverCallStatus)
				 {
					 System.out.println("ECW_CWPEContextsAdd: error at server");
				 }
				 else
				 {
					 try 
					{									
						 errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
						 results = command.getXNodeSeqResult("Param0");
					} 
					catch(ENOVNoSuchDefinitionException e) 
					{
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				 }

				WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

		        boolean noErrorsEncountered = checkForError(errorLevel, messages);

				if (noErrorsEncountered)
				{
					WIModelTrace.println("[WIModel: Add successful]");							// for debug purposes
				}
				else
				{
					 // for some reason the operation failed
					System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
				}
			}
			catch (Exception e)
			{
				 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getContext()");
			}
		}
	}

	public void setContextFor(int index, XNode XNode)
	{
		contextModel.setContextFor(index, XNode);
	}


	public void getChildren(XNode[] actionNodes)
	{
        WIModelTrace.println("++++++++++  WIModel:  getChildren  ++++++++++",5);

		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] results = null;

		// this block of code does the setup and processing of the results of the server call

		// next thing to do is tell the server to do what we want to do...

		String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		int errorLevel = 3;            // this will hold the error level returned by the server

		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		try
		{
		    WIModelTrace.println("\n##### WIModel.getChildren():  server call childrenRef.GetAll");

			long startTimeAsLong = System.currentTimeMillis();
			boolean serverCallStatus;
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
			// The caller's action XNodes are passed to the server as they are.
			command.setXNodeSeqParameter("Param0", actionNodes);
			serverCallStatus = command.execute();

			messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWChildrenGetAll: error at server");
			 }
			 else
			 {
				try
				{
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					results = command.getXNodeSeqResult("Param0");
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			 }

			WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - startTimeAsLong) + ": The error level is " + errorLevel);

	        boolean noErrorsEncountered = checkForError(errorLevel, messages);

			if (noErrorsEncountered)
			{
				WIModelTrace.println("[WIModel: childrenRef.GetAll]");	// for debug purposes
			}
			else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in getChildren(): processing has ended!");
			}
		}
		catch (Exception e)
		{
			 // Results are fetched but not passed on or returned; the outcome is only logged.
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getChildren()");
		}
 	}

	public void getNumberOfChildren(XNode[] actionNodes, IntHolder size)
	{
        WIModelTrace.println("++++++++++  WIModel:  getNumberOfChildren  ++++++++++",5);
		int numChild = 0;
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] results = null;

    // this block of code does the setup and processing of the results of the server call

		// next thing to do is tell the server to do what we want to do...

		String outMessages[] = new String [0];			// this will hold messages to send back to anybody who's interested

		int errorLevel = 3;            // this will hold the error level returned by the server
		// 0 = success
		// 1 = information - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 2 = warning - use outMessages[0] as title or messages and outMessages[1:END] as the messages
		// 3 = error (really an internal error, but the server is returning it!)

		ENOVIMessage messages[] = new ENOVIMessage[0];			// these error messages are returned by the server

		try
		{
		    WIModelTrace.println("\n##### WIModel.getNumberOfChildren():  server call childrenRef.GetNumber");
	
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");

			command.setXNodeSeqParameter("Param0", actionNodes);
			try
			{
				((ENOVIBaseCommand)command).setParameter("Param1",numChild);
			}
			catch(ENOVDefinitionAlreadyExistsException e)
			{
				System.out.println(e.getMessage());
			}
			boolean serverCallStatus = command.execute();


			messages = command.getMessages();

			 if (!serverCallStatus)
			 {
				 System.out.println("ECW_CWChildrenGetNumber: error at server");
			 }
			 else
			 {
				 try
				{
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
					results = command.getXNodeSeqResult("Param0");
					// The count is read only on a successful call; otherwise numChild stays 0.
					numChild = ((ENOVIBaseCommand)command).getIntResult("Param1");
				}
				 catch(ENOVNoSuchDefinitionException e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			 }

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

	        boolean noErrorsEncountered = checkForError(errorLevel, messages);

			if (noErrorsEncountered)
			{
				WIModelTrace.println("[WIModel: childrenRef.GetNumber]");						// for debug purposes
			}
			else
			{
				 // for some reason the operation failed
				System.out.println("WIModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
			}
		}
		catch (Exception e)
		{
			 CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getNumberOfChildren()");
		}
		// The holder is always written, with 0 when the call failed or threw, so callers cannot
		// tell an empty result from a failure.
		size.value = numChild;
 	}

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

    // Begin Link functions

    public void getGraphParentLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getGraphParentLinks  ++++++++++",5);
        XNode[] nseqNode = new XNode[1];
        // Works on a clone of the node's XNode, so setting Type below leaves the tree node's own
        // data as it was.
        nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
        // send the node to the server as an action
        nseqNode[0].Type = "ENOVIA_AFLAction";
        XNode[]  _nseq = nseqNode;

        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getGraphParentLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphParentLinks():  server call linksRef.GetParents");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");

            // Starts at 3 and stays 3 when execute() fails or the "result" value cannot be read.
            // checkForError then judges the call with that level.
            int errorLevel = 3;
            _cmd.setXNodeSeqParameter("Param0",_nseq);

            boolean serverok = _cmd.execute();
            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            // The messages are read whether or not execute() succeeded, so checkForError sees
            // server messages on both paths.
            ENOVIMessage[] enoviaErrors = _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetParents: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						// The returned sequence replaces the one sent. If the call failed it keeps
						// its default, and _nseq still holds the single sent XNode.
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetParents]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIGraphSubObjectsRetrieved ",4);
                    // Listeners get the server's sequence together with the original tree node
                    // nseq[0] as the parent the links hang under.
                    fireWIGraphSubObjectsRetrieved( new WIGraphSubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));


            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getGraphParentLinks(): processing has ended!");
            } //end else not ok


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphParentLinks()");
        } //end catch


        // Runs on both the normal path and the caught-exception path. It must stay paired with
        // showWaitingCursor above.
        CommonSupport.hideWaitingCursor();

    }

    
    /**
     * Same request as getGraphSymmetricLinks, but it fires a WISubObjectsRetrievedEvent, and only
     * when the result holds more than one node.
     */
    public void getSymmetricLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getSymmetricLinks  ++++++++++",5);

        XNode[] nseqNode = new XNode[1];
		nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
		nseqNode[0].Type = "ENOVIA_AFLAction";
		XNode[] _nseq = nseqNode;
		
        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getSymmetricLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getSymmetricLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
        
        try
        {
            WIModelTrace.println("\n##### WIModel.getSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            // Starts at 3, as in getGraphParentLinks, and stays 3 when the server call fails.
            int errorLevel = 3;
            boolean serverok = false;

            _cmd.setXNodeSeqParameter("Param0",_nseq);


            serverok = _cmd.execute();
            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            ENOVIMessage[] enoviaErrors = _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetSymmetric: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			// links found?
            if(_nseq[0].Nodes.length > 1)
            {
            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getSymmetricLinks():  firing WISubObjectsRetrieved ",4);
                    fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));

            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            } //end else not ok
            }
            else
            {
            	WIModelTrace.println("WIModel.getSymmetricLinks - NO LINKS FOUND");
            	// With no links, a status is printed only when checkForError rejects the level.
            	// Otherwise nothing is fired.
            	if (checkForError(errorLevel,enoviaErrors) == false)
                    System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            }


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getSymmetricLinks()");
        } //end catch


        CommonSupport.hideWaitingCursor();
        

    }

    
    /**
     * Stores the transition codes and fires exactly one status message for the combination of
     * affected-object and real-object transitions. If neither was transitioned, no status is
     * fired. The argument must not be null.
     */
    public void setAffObjTransCodes(AffObjTransCodes affobjtrans) {
        affobjtranscodes = affobjtrans;

        // When both were transitioned, the four outcomes of real result × affected result each
        // pick their own message. In simulation mode the affected result is affobjsimresult.
        // Otherwise it is getAffObjTransResult().
        if (affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans()) {
            // affected objects and the real object were both transitioned
            if (isaffobjsim) {
                if (affobjtranscodes.getRealObjTransResult() && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() == false && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess2")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() && affobjsimresult == false) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed2")+" "+
                    		affobjtranscodes.getRealObjName()));
                }
            } else {
                if (affobjtranscodes.getRealObjTransResult() && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
                } else if (affobjtranscodes.getRealObjTransResult() == false && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() && getAffObjTransResult() == false) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess2")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
                }
            }
        } else if (affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans() == false) {
            // only the affected objects were transitioned
            if (isaffobjsim) {
                if (affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
                }
            } else {
                if (getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
                }
            }
        } else if (affobjtranscodes.isAffObjTrans() == false && affobjtranscodes.isRealObjTrans()) {
            // only the real object was transitioned
            if (affobjtranscodes.getRealObjTransResult()) {
                fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
            } else {
                fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
            }
        }
    }

    
    public boolean getAffObjTransResult() {
        return affobjtransitionresult;
    }

    public void getGraphSymmetricLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getGraphSymmetricLinks  ++++++++++",5);

        XNode[] nseqNode = new XNode[1];
		nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
		nseqNode[0].Type = "ENOVIA_AFLAction";
		XNode[] _nseq = nseqNode;
		

        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getGraphSymmetricLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            int errorLevel = 3;
            boolean serverok = false;

            _cmd.setXNodeSeqParameter("Param0",_nseq);


            serverok = _cmd.execute();

            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            ENOVIMessage[] enoviaErrors =  _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetSymmetric: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIGraphSubObjectsRetrieved ",4);
                    fireWIGraphSubObjectsRetrieved( new WIGraphSubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));

            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getGraphSymmetricLinks(): processing has ended!");
            } //end else not ok


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphSymmetricLinks()");
        } //end catch


        CommonSupport.hideWaitingCursor();

    }

    
	/**
	 * nseq must hold at least two nodes. nseq[0] is a node in the tree whose root is searched for
	 * the stub, and nseq[1] carries X_include_action and is the Action removed along with the
	 * links. Every entry must be an EnovigatorNode.
	 */
	public void removeLinks ( WITreeNode[] nseq )
	{
		WIModelTrace.println("+++++ WIModel:removeLinks +++++",5);
		WIModelTrace.println("+++++ WIModel:Dumping nseq[] here +++++",5);
		// For each of the nodes in nseq
		boolean include_action = ((EnovigatorNode)nseq[1]).getBooleanValue("X_include_action");
		nseq[0].dump();
		nseq[1].dump();
		XNode[]  _nseq = new XNode[1];
		Node[]  nodeseq = new Node[nseq.length];

		// Strips X_include_action from every node before sending, so the attribute is not part of
		// the link-removal request.
		for (int i = 0; i < nseq.length; i++)
		{
			Node node = ((EnovigatorNode)nseq[i]).getNode();

			int n = node.AttributeList.length;

			// Look for the X_include_action attribute
			boolean removed = false;

			// Loop through the attributes and check for X_include_action
			for (int j = 0; j < n; j++)
			{
				if (node.AttributeList[j].Name.equals("X_include_action"))
				{
					removed = true;
					WIModelTrace.println("\ns - X_include_action attribute exists on nseq["+i+"]");
				}
			}

			if (removed)
			{
				// Remove the X_include_action attribute
				WIModelTrace.println("\n - remove attribute X_include_action from nseq["+i+"]");
                nseq[i].deleteAttribute("X_include_action");
			}

			// Taken after the delete, so the sent Node reflects the removed attribute.
			nodeseq[i] = ((EnovigatorNode)nseq[i]).getNode();
		}

		// All nodes go out inside one XNode with empty name fields, in the same order as nseq.
		_nseq[0] = new XNode("", "",nodeseq);

		Utilities.DumpXnodeSeq(_nseq,"+++++ XNodeSeq for sending to the model removeLinks +++++");

		WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

		CommonSupport.showWaitingCursor();
		// Starts at 3, as in the getters. If execute() fails or "result" cannot be read, the
		// level stays 3 and the Action delete below is skipped.
		int errorLevel = 3;
        boolean serverok = false;
        ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
        ENOVIMessage[] enoviaErrors;
		
		try
		{
			WIModelTrace.println("\n##### WIModel.removeLinks():  server call linksRef.Remove");

			ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand ("ECW_CWLinksRemove");

			_cmd.setXNodeSeqParameter("Param0",_nseq);


			serverok = _cmd.execute ();

			enoviaErrors = _cmd.getMessages();

			if (!serverok)
				System.out.println("ECW_CWLinksRemove: error at server");
			else
			{
				try{
					errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException ex){
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}    // end catch   
			} // end else

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

			nseq[1].dump();
			// The Action is deleted only when the link removal reported a level under 3. With
			// include_action set and a level of 3 or more, control falls to the checkForError
			// branch below with that same level.
			if (include_action == true && errorLevel < 3)
			{
				WIModelTrace.println("+++++  remove the Action +++++",5);
				// The name is captured before the delete so the matching stub node can still be
				// found afterwards.
				String  modifyName = ((EnovigatorNode)nseq[1]).getName();
				Node[]  _nseq2 = new Node[1];
				Node node = new Node();
				node = ((EnovigatorNode)nseq[1]).getNode();
				// The delete request identifies the Action by its Ref, copied into UUID, and
				// forces both type fields to ENOVIA_AFLAction.
				node.UUID = node.Ref;
				node.Type = "ENOVIA_AFLAction";
				node.DerivedType = "ENOVIA_AFLAction";
				_nseq2[0] = node;

				XNode[]  realXNode = new XNode[1];
                realXNode[0] = new XNode("", "", _nseq2);
				realXNode[0].Type = "ENOVIA_AFLAction";

                realXNode[0].Type = "ENOVIA_AFLAction";

				WIModelTrace.println("\n##### WIModel.removeLinks():  server call managerRef.Delete");
				Utilities.DumpXnodeSeq(realXNode," +++++ XNodeSeq for sending to the model for deleting Action");

				ENOVIAppCommand _cmd1 = ENOVAppCommandFactory.createCommand("ECW_Delete");
				int errorLevel2 = 0;
                boolean serverok2 = false;

				_cmd1.setXNodeSeqParameter("Param0",realXNode);

				serverok2 = _cmd1.execute();

                enoviaWarnings = new ENOVIMessage[0];
				// From here on, enoviaErrors holds the messages of the delete command, not of the
				// link removal.
				enoviaErrors = _cmd1.getMessages();

				if (!serverok2)
					System.out.println("ECW_Delete: error at server");
				else
				{
					try{
						errorLevel2 = ((ENOVIBaseCommand)_cmd1).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
				} // end else

				WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel2);

				Utilities.DumpXnodeSeq(realXNode,"+++++ XNodeSeq returned from the server after deleting Action +++++");
				if (include_action == true)
				{
					if ( checkForError(errorLevel2,enoviaErrors))
					{
						WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
						fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this ,nseq[1]));
						WITreeNode found = null;
						// The stub is searched only among the direct children of the tree root,
						// not deeper.
						DefaultMutableTreeNode parent = (WITreeNode)((DefaultMutableTreeNode)nseq[0]).getRoot();
						int c = parent.getChildCount();

						// Find the stub node of the modify
						if (c > 0)
						{
							// Every child is compared, so if several share the name, the last one
							// wins. A child whose getName() returns null would throw here.
							for (int i = 0; i < c; i++)
							{
								WITreeNode child = (WITreeNode)parent.getChildAt(i);
								String stubName = ((EnovigatorNode)child).getName();
								if (stubName.equals(modifyName))
								{
									found = child;
								}
							}
						}

						// Remove stub node if found
						if (found != null)
							fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this ,found));

						WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
						fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));

					} // end if (ok)
					else
					{
						WIModelTrace.println("+++++  remove link from tree +++++",5);
						WIModelTrace.println("WIModel.removeLinks():  firing WIStatusEvent",4);
						fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));

						WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
						fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,nseq[1]));
					} // end else (not ok)

				} // end if (include_action)


			}
			//
			// If no action was involved just remove the link
			//
			else if (checkForError(errorLevel,enoviaErrors))
			{
				WIModelTrace.println("+++++  remove link from tree +++++",5);
				WIModelTrace.println("WIModel.removeLinks():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));

				WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,nseq[1]));
			}
			else
			{
				  System.out.println("WIModel:  An Error was encountered in removeLinks(): processing has ended!");
			} //end else not ok


		} // end try
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.removeLinks()");
		} // end catch

		// Reached on both the normal and the exception path, matching showWaitingCursor above.
		CommonSupport.hideWaitingCursor();
	}


	public void publishModifications(WITreeNode[] modifiedNodes) {

		WIModelTrace.println("Entering WIModel::publishModification", 5);

		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PublishingMods")));  // i18n

		Vector errorMessages = new Vector();
		String messages[] = new String[0];

		try 
		{
			CommonSupport.showWaitingCursor();
			XNode[] xn = null;
			XNode[] xnodes = new XNode[modifiedNodes.length];
			for (int i=0; i<modifiedNodes.length; i++) {
				EnovXNode Node = new EnovXNode(modifiedNodes[i]);
				xn =  Node.xnode;
				// Each node is cloned before its Type is overwritten, so the XNode held by the
				// tree node keeps its original type.
				XNode xnode2 = (XNode)xn.clone();
				xnode2.Type = "ENOVIA_AFLAction";
				
				xnodes[i] = xnode2;
			}
	        if(WIModelTrace.getActive()){
				System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
				Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model");
			}
			
			int errorLevel=0;
			
		
			WIModelTrace.println("\n##### WIModel.ECW_PublishModifications Creating command ");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_PublishModification");
			command.setXNodeSeqParameter("Param0",xnodes);
			
	    	boolean result = command.execute();
			ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
			vpmMesg = command.getMessages();
			if(result == false)
			{
				System.out.println("ECW_PublishModifications: error at server");
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
				System.out.println("WIModel:  An Error was encountered in PublishModifications: processing has ended!");
			}
			else
			{	try {
				errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				xnodes = command.getXNodeSeqResult("Param0");
			} catch (ENOVNoSuchDefinitionException e11) {
				System.out.println(e11.getMessage());
				e11.printStackTrace();
			}
			}
			
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			// Success is announced only when the command ran and errorLevel is 0.
			if(result && errorLevel==0)
			{	fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModSuccess")));
			}

			// A null message array from getMessages would throw inside checkForError; that
			// exception reaches the catch below, which reports it.
			if (checkForError(errorLevel, vpmMesg))
			{
	            XNode[] returnXnode = xnodes;
	            if(WIModelTrace.getActive()){
	                System.out.println("\nWIModel.publishModifications():  THE NODE RETURNED FROM THE SERVER IS: ");
	                for(int k=0;k<returnXnode.length;k++)
	                {
	                    System.out.println("XNode : "+k);
	                    Utilities.DumpXnodeSeq(returnXnode," XNodeSeq for sending to the model PublishModification");
	                }
	            }
	            
	            
			}
			else
			{
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
				System.out.println("WIModel:  An Error was encountered in ECW_PublishModification: processing has ended!");
			}

		} 
		catch (Exception e) {
			// the waiting cursor is reset in the finally block
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.publishModifications()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
			
		}

	}

	public XNode[] getXNodes(WITreeNode[] nodesToCopy, String pastedNodename) {
		
		WIModelTrace.println("Entering WIModel::getXNodes", 5);

		Vector errorMessages = new Vector();
		String messages[] = new String[0];

		XNode[] posNodes = null;
		try {
			CommonSupport.showWaitingCursor();

			XNode[] xn = null;
			XNode[] xnodes = new XNode[nodesToCopy.length];
			for (int i=0; i<nodesToCopy.length; i++) {
				EnovXNode Node = new EnovXNode(nodesToCopy[i]);
				xn =  Node.xnode;
				XNode xnode2 = (XNode)xn.clone();
				xnode2.Type = "ENOVIA_AFLAction";
				
			
				xnodes[i] = xnode2;
			}
			// The pasted name goes only on the first node; an empty nodesToCopy array throws here
			// and the method returns null from the catch.
			xnodes[0].Name = pastedNodename;

			if(WIModelTrace.getActive()){
				System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
				Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model");
			}

			int errorLevel=0;
			WIModelTrace.println("\n##### WIModel.getXNodes():  server call utilityRef.GetCWXNodes");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
			command.setXNodeSeqParameter("Param0",xnodes);
		
	    	boolean result = command.execute();
			
			ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
			vpmMesg = command.getMessages();
			if(result == false)
			{
				System.out.println("ECW_GetCWXNodes: error at server");
			}
			else
			{	try {
				errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				xnodes = command.getXNodeSeqResult("Param0");
			} catch (ENOVNoSuchDefinitionException e11) {
				System.out.println(e11.getMessage());
				e11.printStackTrace();
			}
			}
			
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			
			// A non-null result is returned only when checkForError accepts the level; any other
			// level returns null.
			if (checkForError(errorLevel, vpmMesg))
			{
				posNodes = xnodes;
				if(WIModelTrace.getActive()){
					System.out.println("\nWIModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
					for(int i=0;i<posNodes.length;i++)
					{
						System.out.println("XNode : "+i);
						Utilities.DumpXnodeSeq(posNodes," XNodeSeq for sending to the model getXNodes");
					}
				}
			   // This return still runs the finally block, so the waiting cursor is always hidden.
			   return posNodes;
				
			}
			else
			{
				System.out.println("WIModel:  An Error was encountered in getXNodes(): processing has ended!");
				return null;
			}

		} catch(Exception ce) {
			// posNodes is still null here unless the exception came after it was assigned, so
			// callers must handle a null result.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getXNodes()");
			return posNodes;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}

	
	
	public String[] getRealObjectTransitions(XNode xnode, String msgStr)
	{
		WIModelTrace.println("++++++++++  WIModel:  getRealObjectTransitions  ++++++++++",5);
		String [] transitions = null;
		if(xnode != null){
			WIModelTrace.println("WIModel::getRealObjectTransitions XNode Dump");
			VpmUtilities.dumpXNode(xnode);

			try{
				WIModelTrace.println("\n##### WIModel.getRealObjectTransitions():  server call VDPGetTransitions");
				final long theStartTime = System.currentTimeMillis();
				CommonSupport.showWaitingCursor();
				
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
				command.setXNodeParameter("Param0",xnode);
		        	    	boolean result = command.execute();
				WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - theStartTime));
				if(result)
			    {
			 	  
			 	   // The result list is read from index 1 to size inclusive; transitions[k-1]
			 	   // shifts it to a 0-based array, so a list of 3 fills transitions[0..2].
			 	   CATObjectList list = ((ENOVIBaseCommand)command).getStringListResult("Result");
			 	 
			       
			       // A null list leaves transitions null, which callers receive the same as a
			       // failed call.
			       if(list != null)
			       {
			    	   transitions = new String[list.size()];
			    	   // the result list is 1-based
			    	   for(int k=1;k<=list.size();k++)
			    	   {
			    		   transitions[k-1] = (String)list.get(k);
			    	   }
			    	   
			       }
			    }
			    else
			    {
			    	ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
					vpmMesg = command.getMessages();
					// The localized prefix is joined directly to msgStr with a trailing period;
					// server message texts are appended after a single space and are not separated
					// from each other.
					String doNotChangeState = EnoviaLanguage.WorkItemsRB.getString("RealObjGetTransFailed") + msgStr + ".";  // i18n
                    // Add argument message
                    if(vpmMesg != null && vpmMesg.length > 0)
                    	doNotChangeState = doNotChangeState + " " + convertENOVIMsgtoStrMsg(vpmMesg);
                    fireWIStatus(new WIStatusEvent(this,doNotChangeState)); 
                    // hideWaitingCursor is also called again below on this path, so the cursor is
                    // hidden twice after a failure.
                    CommonSupport.hideWaitingCursor();
			    }

				WIModelTrace.println("SERVER CALL COMPLETE\n");

				CommonSupport.hideWaitingCursor();
			}   
			catch(Exception ce) {

				// alert the user and cancel the operation
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getRealObjectTransitions()");
				CommonSupport.hideWaitingCursor();
			}
		}

		// Returns null when xnode is null, when the call fails, or when an exception occurs.
		if(transitions!=null)
		  System.out.println("RealObjecttransitions length "+transitions.length);
		return transitions;
	}

	public XNode getXNode(byte[] nodeId){
		 return getXNode(nodeId, true);
	}

	
	/**
	 * When don is false, failures are silent and only signalled by the null return; exceptions are
	 * printed and also yield null.
	 */
	public XNode getXNode(byte[] nodeId,boolean don)
	{
		WIModelTrace.println("Entering WIModel::getXNode");
		XNode xnode = null;
		try {
			
			com.lanvebex.vpm.infrastructure.ENOVIAppCommand command = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(nodeId));
			((ENOVIBaseCommand)command).setParameter("Param1","");
			boolean canExecution = command.execute();
			if (canExecution) {
				xnode = command.getXNodeResult("Result");
			}
			else if (don) {
				ENOVIMessage[] messages = command.getMessages();
				if (messages != null && messages.length > 0) {
					
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		WIModelTrace.println("Exiting WIModel::getXNode");
		return xnode;
	}

	//this method load the full xnode
	public XNode getFullXNode(byte[] nodeId, boolean don)
	{
		WIModelTrace.println("Entering WIModel::getFullXNode");
		XNode xnode = null;
		try {
			
			com.lanvebex.vpm.infrastructure.ENOVIAppCommand command = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(nodeId));
			((ENOVIBaseCommand)command).setParameter("Param1","read");
			boolean canExecution = command.execute();
			if (canExecution) {
				xnode = command.getXNodeResult("Result");
			}
			else if (don) {
				ENOVIMessage[] messages = command.getMessages();
				if (messages != null && messages.length > 0) {
					
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		WIModelTrace.println("Exiting WIModel::getFullXNode");
		return xnode;
	}

	
	private void showErrorBox(Frame parent, String title, String[] messages) {
		ErrorBox errorLogDialog = new ErrorBox(parent, title, messages);
		errorLogDialog.setDefaultCloseOperation(
			JFrame.DISPOSE_ON_CLOSE);
		//pack box in center of screen
		errorLogDialog.pack();
		// Centres the dialog using the screen size captured when the model was built, so a later
		// change of resolution is not reflected.
		errorLogDialog.setLocation(
			(ScreenSize.width / 2) - (errorLogDialog.getSize().width / 2),
			(ScreenSize.height / 2) - (errorLogDialog.getSize().height / 2));
		errorLogDialog.show();
	}

	/**
	 * String[] variant: knows only levels 2 and 3, so levels 0 and 1 fall to the default branch
	 * and return false here.
	 */
	private boolean checkForError(int errorLevel, String messages[]) {

		// Analyze the error from the server
		boolean noPostProcess = false;
		switch (errorLevel) {
			case 2 : /* warning error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("WarningLog"),
					messages);
				noPostProcess = true;
				break;
			case 3 : /* platform exit error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
					messages);
				noPostProcess = false;
				break;
			default :
				System.out.println(
					" Error Level " + errorLevel + " is not valid! ");
				break;
		}

		return noPostProcess;
	}

	//Concatenates the texts of the ENOVIMessages into one string
	private String convertENOVIMsgtoStrMsg(ENOVIMessage[] vpmMesg)
	{
		String vpmMsgStr = "";
		for(int k=0;k<vpmMesg.length;k++)
		{
			vpmMsgStr = vpmMsgStr+vpmMesg[k].getMessage();
		}
		return vpmMsgStr;
	}

	//Variant of checkForError for server messages given as ENOVIMessage[]
	private boolean checkForError(int errorLevel, ENOVIMessage[] errorMesg) {
		String messages[] = new String[errorMesg.length];
		String vpmMsgStr= "";
		for(int k=0;k<errorMesg.length;k++)
		{
		  vpmMsgStr = vpmMsgStr + errorMesg[k].getMessage();
		}
		System.out.println("The message is "+vpmMsgStr);
		for(int k=0;k<errorMesg.length;k++)
		{
			messages[k] =errorMesg[k].getMessage();
		}
		
	
		// Analyze the error from the server
		boolean noPostProcess = false;
		// Levels 0 and 1 put all message texts on the status line, each prefixed by two spaces;
		// levels 2 and 3 open a centred dialog listing them instead.
		switch (errorLevel) {
			case 0 : /* no error */
				// Writes the shared message field, so a later caller sees the text left by the
				// most recent check.
				message = "";
				for (int i = 0; i < messages.length; i++) {
					message = message + "  " + messages[i] ;
				}
				fireWIStatus(new WIStatusEvent(this, message));
				noPostProcess = true;
				break;
			case 1 :
				message = "";
				for (int i = 0; i < messages.length; i++) {
					message = message + "  " + messages[i] ;
				}
				fireWIStatus(new WIStatusEvent(this, message));
				
				noPostProcess = true;
				break;
			case 2 : /* warning error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("WarningLog"),
					messages);
				noPostProcess = true;
				break;
			case 3 : /* platform exit error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
					messages);
				noPostProcess = false;
				break;
			default :
				System.out.println(
					" Error Level " + errorLevel + " is not valid! ");
				break;
		}

		return noPostProcess;
	}

	private Vector packMessageVector(int errorLevel, String[] messages) {

		Vector resultsVector = new Vector();
		resultsVector.addElement(new Integer(errorLevel));
		for (int i = 0; i < messages.length; i++) {
			resultsVector.addElement(messages[i]);
		}
		return resultsVector;
	}

	
	/**
	 * Same layout as the String[] variant, built from the text of each ENOVIMessage; an empty
	 * message array yields a vector holding only the error level.
	 */
	private Vector packMessageVector(int errorLevel, ENOVIMessage[] errorMesg) {
		String messages[] = new String[errorMesg.length];
		for(int k=0;k<errorMesg.length;k++)
		{
			messages[k] =errorMesg[k].getMessage();
		}
		Vector resultsVector = new Vector();
		resultsVector.addElement(new Integer(errorLevel));
		
			for (int i = 0; i < messages.length; i++) {
				resultsVector.addElement(messages[i]);
			}
		
		return resultsVector;
	}

	
	public void firePasteStatus() {
		// isOK tells how the last server call went: the paste's success or failure message is sent.
		if(isOK) {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteSuccessful")));
		} else {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteFailed")));
		}
		
	}

	
	public void fireRefreshStatus() {
		if(refreshOK) {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful")));
		} else {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshFailed")));
		}
		// The flag is reset after each report, so a failure is reported once and the next call
		// reports success unless the flag is cleared again.
		refreshOK = true;
	}

	
	public void addResultsListener(ResultsListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? 
						(class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
	}

	/**
	 * 
	 * <b>Method Definition:</b><br>
	 * Removes a viewer from the listener list.
	 * @param listener a result listener
	 */
	public void removeResultsListener(ResultsListener listener) {
	        listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? 
			(class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
	}

	
	protected void fireResultStatus(boolean result) {
	    
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores pairs as [class, listener, class, listener, ...], so stepping
        // by 2 from length-2 visits each class slot in reverse registration order; with two
        // listeners registered (length 4) i takes 2 then 0.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            // The class object is fetched lazily and cached in the static field; the identity test
            // picks only ResultsListener entries out of the shared list.
            if(listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? 
			    (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
                ((ResultsListener)listeners[i+1]).setResult(result);
        } 
	}

	
	
	/**
	 * Registration is synchronized here but the fire method is not; getListenerList returns the
	 * current array, which the fire loop then walks.
	 */
	public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener){
	    listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
	    (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
	}

	
	public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener){
	    listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
	    (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
	}

	
	public void fireCopyFlagReset(boolean reset){
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // Same pair walk as fireResultStatus, restricted to CopyFlagResetListener entries; the
        // last registered listener is notified first.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            if(listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
                  (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
                ((CopyFlagResetListener)listeners[i+1]).resetCopyFlag(reset);
        } 
	}

	
	public void addWITreeReloadEventListener(WITreeReloadEventListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
	            (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
	                class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, listener);
	}

	
	public void removeWITreeReloadEventListener(WITreeReloadEventListener listener) {
	    listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
	            (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
	                 class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, listener);
	}

	
	public void fireWITreeReloaded(WITreeReloadEvent wiEvent) {
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // Same pair walk, restricted to WITreeReloadEventListener entries; every listener receives
        // the same event object.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
                  (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
                      class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
                ((WITreeReloadEventListener)listeners[i+1]).wiTreeReloaded(wiEvent);
        } 
	}

	
	public void addWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener==null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
	                :class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, listener);
	}

	
	public void removeWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	    listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener==null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
	                :class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, listener);
	}

	static Class class$com$lanvebex$enovia$event$ResultsListener;

	static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;

	static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;

	static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;

    
///////////////////////////////////////////////////////////////////////////////////
//
// WIDataUpdated
//
// This event is fired when WI Data attributes are added or updated.
//
public void fireWIDataUpdated( WIDataUpdateEvent event ){
    // Swing's EventListenerList keeps a flat array of class and listener pairs. Stepping backward
    // by 2 from length-2 visits every pair and notifies the most recently added listener first.
    // The array is a snapshot, so listeners added or removed during dispatch do not affect this
    // pass.
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIDataUpdateEventListener.class ) {                
             ((WIDataUpdateEventListener)listeners[i + 1]).wiDataUpdated(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WITreeNodeUpdated
//
// This event is fired when tree node data attributes are
// added or updated.
//
public void addWITreeNodeUpdateEventListener( WITreeNodeUpdateEventListener listener ) {
    // Unlike most of the other add and remove methods, this pair is not synchronized;
    // EventListenerList synchronizes its own add and remove.
    listenerList.add( WITreeNodeUpdateEventListener.class, listener);
}

public void removeWITreeNodeUpdateEventListener( WITreeNodeUpdateEventListener listener ) {
    listenerList.remove(WITreeNodeUpdateEventListener.class, listener);
}

public void fireWITreeNodeUpdated( WITreeNodeUpdateEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WITreeNodeUpdateEventListener.class ) {                
             ((WITreeNodeUpdateEventListener)listeners[i + 1]).wiTreeNodeUpdated(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIAdded
//
// This event is fired when WI has been added.
//
public synchronized void addWIAddedEventListener( WIAddedEventListener listener ) {
    listenerList.add( WIAddedEventListener.class, listener);
}

public synchronized void removeWIAddedEventListener( WIAddedEventListener listener ) {
    listenerList.remove(WIAddedEventListener.class, listener);
}

public void fireWIAdded( WIAddedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIAddedEventListener.class ) {                
             ((WIAddedEventListener)listeners[i + 1]).wiAdded(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WISubObjectsRetrieved
//
// This event is fired when WI Sub Objects have been retrieved.
//
public synchronized void addWISubObjectsRetrievedEventListener( WISubObjectsRetrievedEventListener listener ) {
    listenerList.add( WISubObjectsRetrievedEventListener.class, listener);
}

public synchronized void removeWISubObjectsRetrievedEventListener( WISubObjectsRetrievedEventListener listener ) {
    listenerList.remove(WISubObjectsRetrievedEventListener.class, listener);
}

public void fireWISubObjectsRetrieved( WISubObjectsRetrievedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WISubObjectsRetrievedEventListener.class ) {                
             ((WISubObjectsRetrievedEventListener)listeners[i + 1]).wiSubObjectsRetrieved(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIGraphSubObjectsRetrieved
//
// This event is fired when WIGraph Sub Objects have been retrieved.
//
public synchronized void addWIGraphSubObjectsRetrievedEventListener( WIGraphSubObjectsRetrievedEventListener listener ) {
    listenerList.add( WIGraphSubObjectsRetrievedEventListener.class, listener);
}

public synchronized void removeWIGraphSubObjectsRetrievedEventListener( WIGraphSubObjectsRetrievedEventListener listener ) {
    listenerList.remove(WIGraphSubObjectsRetrievedEventListener.class, listener);
}

public void fireWIGraphSubObjectsRetrieved( WIGraphSubObjectsRetrievedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WIGraphSubObjectsRetrievedEventListener.class ) {                
             ((WIGraphSubObjectsRetrievedEventListener)listeners[i + 1]).wiGraphSubObjectsRetrieved(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WISubObjectAdded
//
// This event is fired when WI sub-object has been added.
//
public synchronized void addWISubObjectAddedEventListener( WISubObjectAddedEventListener listener ) {
    listenerList.add( WISubObjectAddedEventListener.class, listener);
}

public synchronized void removeWISubObjectAddedEventListener( WISubObjectAddedEventListener listener ) {
    listenerList.remove(WISubObjectAddedEventListener.class, listener);
}

public void fireWISubObjectAdded( WISubObjectAddedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WISubObjectAddedEventListener.class ) {                
             ((WISubObjectAddedEventListener)listeners[i + 1]).wiSubObjectAdded(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WIStatus
//
// This event is fired with messages intended for a status bar. 
//
public synchronized void addWIStatusEventListener( WIStatusEventListener listener ) {
    listenerList.add( WIStatusEventListener.class, listener);
}

public synchronized void removeWIStatusEventListener( WIStatusEventListener listener ) {
    listenerList.remove(WIStatusEventListener.class, listener);
}

public void fireWIStatus( WIStatusEvent event ) {
    // Status events with an empty message are dropped, and a null message throws
    // NullPointerException.
    if(event.getMessage().length() > 0) {

        Object[] listeners = listenerList.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i-=2) {
            if (listeners[i] == WIStatusEventListener.class ) {                
                 ((WIStatusEventListener)listeners[i + 1]).wiStatus(event);
            }
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// ExportResultEvent
//
// This event is fired to set the result of an export.
//
public synchronized void addExportResultEventListener( ExportResultEventListener listener ) {
    listenerList.add( ExportResultEventListener.class, listener);
}

public synchronized void removeExportResultEventListener( ExportResultEventListener listener ) {
    listenerList.remove(ExportResultEventListener.class, listener);
}

public void fireExportResult( ExportResultEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == ExportResultEventListener.class ) {                
             ((ExportResultEventListener)listeners[i + 1]).setExportResult(event);
        }
    }
}

///////////////////////////////////////////////////////////////////////////////////
//
// WITreeNodeDeleted
//
// This event is fired when tree node data attributes are deleted.
//
public void addWITreeNodeDeletedEventListener( WITreeNodeDeletedEventListener listener ) {
    listenerList.add( WITreeNodeDeletedEventListener.class, listener);
}

public void removeWITreeNodeDeletedEventListener( WITreeNodeDeletedEventListener listener ) {
    listenerList.remove(WITreeNodeDeletedEventListener.class, listener);
}

public void fireWITreeNodeDeleted( WITreeNodeDeletedEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    for(int i = listeners.length - 2; i >= 0; i-=2) {
        if (listeners[i] == WITreeNodeDeletedEventListener.class ) {                
             ((WITreeNodeDeletedEventListener)listeners[i + 1]).wiTreeNodeDeleted(event);
        }
    }
}

    public void run() {
        WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);
        // Runs on whichever thread executes this Runnable; markerServer holds the result of
        // launchVPMServer once the call returns.
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
    }

    public void cleanup() {}

    /**
     * A table of CV contexts with one row per WICVContext; rows exist only after setCVContexts has
     * been called.
     */
    public static class ContextTableModel extends AbstractTableModel {

    WICVContext[] contextData;
    int nbRows;
    String[] columnTitle;
    private final WIModel owner;

public ContextTableModel(WIModel o)
{
    // The owner is kept but never read in this class.
    owner = o;
    nbRows = 0;
    // Column order here fixes the meaning of the col indices used in getValueAt, setValueAt and
    // isCellEditable.
    columnTitle = new String[] {
        EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
        EnoviaLanguage.WorkItemsRB.getString("str_CV_name"),
        EnoviaLanguage.WorkItemsRB.getString("str_context"),
        EnoviaLanguage.WorkItemsRB.getString("str_default")
    };
}

public String getColumnName(int column)
{
    // The column index must lie between 0 and 3, the length of columnTitle.
    return columnTitle[column];
}

public int getRowCount()
{
    // Throws NullPointerException until setCVContexts has been called, because contextData is only
    // assigned there and nbRows is never used for the count.
    return contextData.length;
}

public int getColumnCount()
{
    return columnTitle.length;
}

public Object getValueAt(int row, int col)
{
    Object data = null;
    // A row past the end returns null instead of throwing; a negative row still throws on the
    // array access.
    if (row < getRowCount())
        {
            // An unknown column falls through the switch and returns null.
            switch(col) {
                case 0: data = contextData[row].getProductName();
                    break;
                case 1: data = contextData[row].getCVName();
                    break;
                case 2: data = contextData[row].getContextName();
                    break;
                case 3: if (contextData[row].isDefault())
                        data = new Boolean(true);
                    else
                        data = new Boolean(false);
                    break;
            }
        }
    return data;
}

public Class getColumnClass(int col)
{
    // Takes its class from row 0, so it throws if the table has no rows or if that cell's value is
    // null; column 3 always yields a Boolean, which lets a JTable draw it as a checkbox.
    return getValueAt(0, col).getClass();
}

public boolean isCellEditable(int row, int col)
{
    // Only the "default" column can be edited; the name and context columns are read-only.
    if (col >= 3)
        {
            return true;
        }
    else
        {
            return false;
        }
}

/*setValueAt()
 *Only the "default" column (3) is editable: clears the default flag of every
 *context, then sets the flag of the given row to the Boolean value passed in.
 */
public void setValueAt(Object data, int row, int col)
{

    // Only column 3 is ever written, so changes to other columns are silently dropped; this
    // matches isCellEditable.
    if (col == 3)
        {
            // Every row's flag is cleared before the chosen row is set, so at most one context is
            // the default. Passing false therefore leaves no default at all.
            for (int i=0; i<getRowCount(); i++)
                {
                    contextData[i].setDefault(false); 
                }
            // The cast expects a Boolean and throws ClassCastException for any other value, or
            // NullPointerException for null.
            if (((Boolean)data).booleanValue())
                {
                    contextData[row].setDefault(true);
                }
            else
                {
                    contextData[row].setDefault(false);
                }

            // Updates rows 0 to getRowCount(), one past the last row index, so every row is
            // redrawn after the clear-all step.
            fireTableRowsUpdated(0, getRowCount());
            return;
        }
}


public void setCVContexts(WICVContext[] list)
{
    // The array is copied so later changes to the caller's array do not alter the table, but the
    // WICVContext elements are still shared. A null list throws NullPointerException.
    contextData = new WICVContext[list.length];
    System.arraycopy(list, 0, contextData, 0, list.length);
    // A plain TableModelEvent tells listeners that all rows may have changed, since the row count
    // can differ from the previous array.
    fireTableChanged(new TableModelEvent(this));
}

public void setContextFor(int contextIndex, XNode contextNode)
{
    // contextIndex must be a valid row; an index that is out of range throws before any event is
    // fired.
    contextData[contextIndex].setContext(contextNode);
    // Only the one changed row is announced, so listeners repaint just that row.
    fireTableRowsUpdated(contextIndex, contextIndex);
}

public XNode packCVContext(int index)
{
    return contextData[index].convertToXNode();
}

    }
}
