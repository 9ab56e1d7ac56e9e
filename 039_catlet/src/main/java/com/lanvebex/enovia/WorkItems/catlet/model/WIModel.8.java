package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import javax.swing.table.TableModel;

import org.omg.CORBA.IntHolder;

/**
 * Each public operation wraps a single named server command. The first XNode sequence goes in as
 * "Param0", the integer "result" is read back as the error level, and checkForError decides
 * whether listeners are notified.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

	/**
	 * This trace is shared by every server call in the model, and the level passed to println
	 * filters how much is written.
	 */
	private Trace WIModelTrace = Trace.getInstance("ActionModel");



	/**
	 * Reset to true at the start of each isModOn-style call and cleared only when the server
	 * returns error level 3.
	 */
	private boolean isOK = true;	// set to false if server returns an error level of 3


	/**
	 * The context table is bound to this model, and getContextName, getContextUUID and
	 * writeContextInfo all read from it.
	 */
	private ContextTableModel contextModel = new ContextTableModel(this);
	/**
	 * This is the node name the server returns when the modification applies to the associated
	 * object.
	 */
	private String MOD_ON_AO = "MOD_ON_AO";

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
		 System.arraycopy(((EnovigatorNode)productNode).getNode().UUID, 0, productUUID, 0, ((EnovigatorNode)productNode).getNode().UUID.length);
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
}
