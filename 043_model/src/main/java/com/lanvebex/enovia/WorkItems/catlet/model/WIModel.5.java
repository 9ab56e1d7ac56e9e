package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

/**
 *
 * Representation of the Data for a WI Catlet. 	
 * See Also <code>VpmModel</code>.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {
  private boolean isDirty = false;
	private Trace WIModelTrace = Trace.getInstance("ActionModel");





	/**
	 * Sends the bytes in target to the server command ECW_GetActUUIDfromMod and returns the byte
	 * list it hands back. Returns null when the command fails, when the result is rejected by
	 * checkForError, when TYPE comes back as ECO or ECR, or when any exception is raised. The
	 * waiting cursor is shown on entry and hidden before returning.
	 */
	public byte[] getActUUIDfromMod(byte[] target )	{
		WIModelTrace.println("++++++++++  WIModel:  getActUUIDfromMod  ++++++++++",5);
		byte[] ActUUID=null;
		CATOctetList ArgCATOctetList = new CATOctetList(target);
		// ErrorLevel starts at 3 and sTYPE starts empty. If the server call fails or its results
		// cannot be read, both keep these values, so the TYPE test below does not match and
		// checkForError decides the outcome with level 3.
		int ErrorLevel = 3;
		String sTYPE="";
		CommonSupport.showWaitingCursor();

		try	{
			WIModelTrace.println("\n##### WIModel.getActUUIDfromMod():  server call managerRef.GetQueryList");

			long arg1 = System.currentTimeMillis();
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetActUUIDfromMod");
			try
			{
			 cmd.setParameter("Param0",ArgCATOctetList);}

			catch (ENOVDefinitionAlreadyExistsException e)
			{
			 System.out.println(e.getMessage());
			 e.printStackTrace();
			}

			boolean execSuccessful = cmd.execute();
			ENOVIMessage[] execMessage = new ENOVIMessage[0];
			execMessage = cmd.getMessages();
			if (execSuccessful == false){
			 System.out.println("ECW_GetQueryListforActName: error at server");}
			else
			{
			try
			{
				ErrorLevel = cmd.getIntResult("result");
		  		ArgCATOctetList= cmd.getByteListResult("Param0");
                                                    sTYPE = cmd.getStringResult("TYPE");
                                                       System.out.println("Value of TYPE is ="+sTYPE);
			}
			catch (ENOVNoSuchDefinitionException e)
			{
			 WIModelTrace.println(e.getMessage());
			 WIModelTrace.printStackTrace(e);
			}
			}

			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-arg1)+": The error level is "+ErrorLevel);
			// A TYPE of ECO or ECR forces level 2 with the ActionModMsg text, whatever result the
			// server reported. No byte array is built on this path, so the caller receives null.
			if(sTYPE.equals("ECO") || sTYPE.equals("ECR")){
			    ErrorLevel=2;
			    String[] lError = new String[1];
		    	lError[0]=EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
			   if (checkForError(ErrorLevel,lError) == false)
	                System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
                 }
                    else {
			if (ErrorLevel == 2)
			{
			    String[] lError = new String[1];
		    	lError[0]=EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
			   if (checkForError(ErrorLevel,lError) == false)
	                System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
			}
			else if (checkForError(ErrorLevel,execMessage) == false)
				System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
			else
			{
				// The array is only sized to match the returned list. toArray may fill it or hand
				// back a different array, so the method returns toArray's result.
				ActUUID = new byte[ArgCATOctetList.size()];
				ActUUID=ArgCATOctetList.toArray(ActUUID);
			}
                    }
		}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
		}
		// This runs after the catch block rather than in a finally block. A Throwable that is not
		// an Exception would leave the waiting cursor on screen.
		CommonSupport.hideWaitingCursor();
		return ActUUID;
	}



	/**
	 * Sends the selected tree nodes as an XNode sequence, together with envData and WIName, to
	 * ECW_GetEffectQueryList and returns the XNode list from the server. Returns null on a
	 * rejected error level or on any exception, and an empty array when the server found nothing.
	 * Every element of treeNodeSelected is dereferenced, so the array must not contain nulls.
	 */
	public XNode[] getEffQueryListForAdvSrch(WITreeNode[] treeNodeSelected, String WIName, NormalValue[] envData)	{
		WIModelTrace.println("++++++++++  WIModel:  getEffQueryListForAdvSrch  ++++++++++",5);

		XNode[] QueryList = null;
		// ErrorLevel starts at 0, not 3 as in the other calls. If the command fails or "result" is
		// missing, checkForError is still called with 0 and the messages from the command.
		int ErrorLevel = 0;
		for (int i = 0; i < treeNodeSelected.length; i++)
	    	treeNodeSelected[i].dump();

		XNode[] XNodeSel = createXNodeSeqforsubobjects(treeNodeSelected);
     	Utilities.DumpXnodeSeq(XNodeSel," XNodeSeq for sending to the model getQueryList");

		int ret_value = 0;
		CommonSupport.showWaitingCursor();

		try	{
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
			cmd.setXNodeSeqParameter("Param0", XNodeSel);
			try
			{
			 cmd.setParameter("Param1", new NormalValueSeqStreamerLT(envData));
			 cmd.setParameter("Param2", WIName);
            }

			catch (ENOVDefinitionAlreadyExistsException e)
			{
			 WIModelTrace.println(e.getMessage());
			 e.printStackTrace();
			}
			 ENOVIMessage[] execMessage = new ENOVIMessage[0];

			boolean execSuccessful = cmd.execute();
			execMessage = cmd.getMessages();

			if (execSuccessful == false)
			 WIModelTrace.println("ECW_GetEffectQueryList: error at server");
			else
			{
			try
			{	   WIModelTrace.println("Working");
				ErrorLevel = cmd.getIntResult("result");
			}
			catch (ENOVNoSuchDefinitionException e)
			{
			 WIModelTrace.println(e.getMessage());
			 e.printStackTrace();
			}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ErrorLevel);

			if (checkForError(ErrorLevel,execMessage) == true)
			{
				// Param0 is read back as the result, so the same name carries the input sequence
				// in and the query list out.
				QueryList = cmd.getXNodeSeqResult("Param0");
				if (QueryList.length == 0)
					WIModelTrace.println(" VBP WIModel: No Action list from server!");
				else
				{
				    // The first node is cloned, but the copy is not used afterwards in this
				    // method.
				    XNode workNode = (XNode)QueryList[0].clone();
						if (WIModelTrace.getActive())
					System.out.println("\nWIModel.geteffquerylistforadvsrch():  THE NODE RETURNED FROM THE SERVER IS: ");
				}
			}
			else
				WIModelTrace.println("WIModel:  An Error was encountered in saveWI(): processing has ended!");
		} catch(Exception corbaError) {

			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getEffQueryListForAdvSrch()");
		}
		finally{
		CommonSupport.hideWaitingCursor();
		}

		return QueryList;
	}

/**
 * Asks VDPGetLockStatus2 for the lock status of a single node and returns the first status, or
 * null. The object key uses the node's Type and the UUID of the last entry in node.Nodes, so Nodes
 * must not be empty. An empty Nodes array throws, and that exception lands in the catch block,
 * which returns null.
 */
public BOLockStatus getWILockStatus(XNode node) {

		WIModelTrace.println("Action Editor::getLockStatus()" );


		BOLockStatus[] vBob = null;
		BObjectKey[] boKSeq = null;
		String ZURErrorMsg = "ZUR crash.ErrMessage";

		XNode nodeArray[]= {node};
		try {
			int nbWI = nodeArray.length;
			boKSeq = new BObjectKey[nbWI];

			for (int i = 0; i < nbWI; i++)
				{
                           boKSeq[i] = new BObjectKey(nodeArray[i].Type,nodeArray[i].Nodes[(nodeArray[i].Nodes).length-1].UUID);
                        }


			WIModelTrace.println("\n #####  SERVER CALL " );
			WIModelTrace.println("Action Editor .getLockStatus():  server call "
								 + "(VDP0OrbBObject) refBOManager.getLockStatus2");
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmd.setBObjectKeySeqParameter("Param0",boKSeq);
			if (cmd.execute())
			{
				BOLockStatusSeqStreamerLT streamableStatus = (BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result");

					vBob = (BOLockStatus[])streamableStatus.getObject();
			}
			else{
				 VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			      }

			WIModelTrace.println("SERVER CALL COMPLETE\n");

			// The waiting cursor is hidden here without having been shown in this method.
			CommonSupport.hideWaitingCursor();
		}
		catch (Exception Ex) {
		       	WIModelTrace.println("WI : isLocked\t -> Caught Exception " + Ex);
			CommonSupport.hideWaitingCursor();
		  	CommonSupport.sendNonAckMessage(1, ZURErrorMsg + Ex);
			return null;

		}
	// Returns null when the server gave no array or an empty one. This covers a failed command,
	// after the error dialog has been shown.
	return (vBob == null || vBob.length == 0) ? null : vBob[0];
	}

  /**
   * Returns the lock transition names that VDPGetValidLockTransitions allows for the node. Returns
   * null on failure or on any exception.
   */
  public String[] getWILockTransitions(XNode node ) {

		WIModelTrace.println("WIModelTrace::getLockTransitions"   );
		CommonSupport.showWaitingCursor();
		String[] vTab = null;

		try {

	   WIModelTrace.println("\n #####  SERVER CALL " );
	   WIModelTrace.println("WIModel.getLockTransitions():  server call "
							+ "(VDP0OrbBObject) refBOManager.getValidLockTransitions");
	   ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
	   cmd.setXNodeParameter("Param0",node);
	   if (cmd.execute())
	  {
		     WIModelTrace.println("WIModelTrace::getLockTransitions -- Command Successfull"   );
		     CATStringList status =cmd.getStringListResult("Result");
		     if(status != null){
			 vTab = new String[status.size()];
			 // CATStringList is read with indices 1 to size, so it is treated as one-based. Entry
			 // i is copied into vTab[i-1].
			 for (int i=1; i<=status.size(); ++i)
			 {
	       		   vTab[i-1] = (String)status.get(i);
			 }
		      }
 	   }
	   else
	   {
		     WIModelTrace.println("WIModelTrace::getLockTransitions -- Command UnSuccessfull"   );
	    	     VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		     CommonSupport.hideWaitingCursor();
		     // hideWaitingCursor can run up to three times on this path: in this branch, after the
		     // if, and again before the return.
		     vTab = null;
	   }
           WIModelTrace.println("SERVER CALL COMPLETE\n");
	   CommonSupport.hideWaitingCursor();

	}

        catch (Exception Ex)
	{
	  WIModelTrace.println("VPM : updateXNode\t -> Caught VPMSystemException " + Ex);
	  CommonSupport.hideWaitingCursor();
	    return null;
	  }
	  CommonSupport.hideWaitingCursor();
	  return vTab;
}


/**
 * Applies the named lock transition to the node through VDPApplyLockTransition and returns the new
 * lock status. Returns null when the command fails, after the error dialog has been shown, or when
 * any exception is raised.
 */
public BOLockStatus WIapplyLockTransition(XNode node   , String transName)
{
     WIModelTrace.println("Action Editor::WIapplyLockTransition" );

     String ZURErrorMsg = "ZUR crash.ErrMessage";
     BOLockStatus oLockStatus = null;

		try {

		 WIModelTrace.println("\n #####  SERVER CALL " );

		 WIModelTrace.println("Action Editor::WIapplyLockTransition:  server call "
							+ "(VDP0OrbBObject) refBOManager.applyLockTransition");
	     ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
		 cmd.setXNodeParameter("Param0",node);
		 cmd.setParameter("Param1",transName);

	     	    if (cmd.execute())
				{
					  WIModelTrace.println("\n #####  SERVER CALL Successfull");
					  BOLockStatusStreamerLT streamableStatus = (BOLockStatusStreamerLT)cmd.getStreamableResult("Result");
					  oLockStatus = (BOLockStatus)streamableStatus.getObject();
		                }
	     else
	      {
		WIModelTrace.println("\n #####  Problem with Server Call");
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		 }

		WIModelTrace.println("SERVER CALL COMPLETE\n");
		CommonSupport.hideWaitingCursor();
		return oLockStatus;
		}


	  catch (Exception Ex) {

	    WIModelTrace.println("VPM : updateXNode\t -> Caught Exception " + Ex);
	    CommonSupport.hideWaitingCursor();
	    CommonSupport.sendNonAckMessage(1, ZURErrorMsg + Ex);
	    return null;
	  }
	}

	  /**
	   * Locks the documents of a work item with EDD_Lock. The server returns the nodes, and the
	   * client then sets lockUser on each one to the current user in upper case. This updates the
	   * local copies without a further server call. Returns null for a null input, on failure, or
	   * on an exception.
	   */
	  public XNode[] WILockDocuments(XNode laWI){
		  if ( laWI == null ) return null;
		   	     XNode laposResultXNode[] = null;
		   	     String DocErrorMsg = "WILockDocuments Exception" ;
		       	 WIModelTrace.println( "Launching server command EDD_Lock"   );

		        try {
		      	  CommonSupport.showWaitingCursor();

		  	  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
		  	  XNode[] laXNodeArray = {laWI};
				cmd.setXNodeSeqParameter("iXNodeSeq",laXNodeArray);
				cmd.setParameter("FlagString","Flag");
				// On failure the error dialog is shown, but the waiting cursor is not hidden,
				// unlike the unlock path.
				if ( ! cmd.execute())	{
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		        	} else	{
		    	WIModelTrace.println("EDD_Lock was successful" );
		    	CommonSupport.hideWaitingCursor();

		      laposResultXNode = cmd.getXNodeSeqResult("oXNodeSeq");
		      for(int i=0; laposResultXNode!=null && i < laposResultXNode.length;i++){
		        VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",laposResultXNode[i],ENOVTypesManager.getCurrentUser().toUpperCase());
		        VpmUtilities.convertDocFileToDocRevision(laposResultXNode[i]);}
		      }   } catch (Exception cure) {
		    CommonSupport.hideWaitingCursor();
		    cure.printStackTrace();
		    CommonSupport.sendNonAckMessage(1, DocErrorMsg + cure);
		  }
		  return laposResultXNode;
		}


		  /**
		   * Unlocks the documents of a work item with EDD_Unlock. lockUser is cleared to an empty
		   * string on each returned node. The return value follows the same null rules as
		   * WILockDocuments.
		   */
		  public XNode[] WIUnlockDocuments(XNode laWI) {
		if ( laWI == null ) return null;
		String DocErrorMsg = "WIUnLockDocuments Exception" ;
		WIModelTrace.println( "Launching server command EDD_Unlock" );
		XNode laposResultXNode[] = null;
		try {
		  CommonSupport.showWaitingCursor();
		  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
		  XNode[] laXNodeArray = {laWI};
		  cmd.setXNodeSeqParameter("iXNodeSeq",laXNodeArray);
		  cmd.setParameter("FlagString","Flag");
		  if ( ! cmd.execute())	{
			  VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		        } else	{
		    WIModelTrace.println("EDD_Unlock was successful");
		    CommonSupport.hideWaitingCursor();
		    laposResultXNode = cmd.getXNodeSeqResult("oXNodeSeq");
		    for(int i=0; laposResultXNode!=null && i < laposResultXNode.length;i++){
			 VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",laposResultXNode[i],"");
		         VpmUtilities.convertDocFileToDocRevision(laposResultXNode[i]);}
		}
		CommonSupport.hideWaitingCursor();
		  } catch (Exception cure) {
		    CommonSupport.hideWaitingCursor();
		    cure.printStackTrace();
		    CommonSupport.sendNonAckMessage(1, DocErrorMsg + cure);
		  }
		return laposResultXNode;
	}


	/**
	 * Saves the whole generic session. isDirty follows the outcome: false after a successful save,
	 * true after a failed one.
	 */
	public boolean commitDatabase()
	{
		WIModelTrace.println("++++++++++  WIModel:  commitDatabase  ++++++++++",5);
		boolean success = false;

		if( ENOVGenericSession.saveSession() )
		{
			WIModelTrace.println("[WIModel:Database committed]");
			isDirty = false;
			success = true ;
		}
		else
		{
			System.out.println("WIModel:  An Error was encountered in commitDatabase(): processing has ended!");
			isDirty = true;
		}

		return success;
	}
	/**
	 * Sends the nodes to ECW_CWAddHistory. Errors are only logged or reported, and nothing is
	 * returned to the caller.
	 */
	public void addHistory(XNode[] XNodeSel)
	{
		WIModelTrace.println("++++++++++  WIModel:  addHistory  ++++++++++",5);
		Utilities.DumpXnodeSeq(XNodeSel," XNodeSeq for sending to the model getHistory");
		try
		{
			WIModelTrace.println("\n##### WIModel.getHistory():  server call AddHistory");
			long arg1 = System.currentTimeMillis();
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAddHistory");
			int ErrorLevel = 3;

			cmd.setXNodeSeqParameter("Param0", XNodeSel);
			boolean execSuccessful = cmd.execute();
	 		ENOVIMessage[] execMessage = new ENOVIMessage[0];
	    	execMessage = cmd.getMessages();

			if (execSuccessful == false)
				System.out.println("ECW_CWAddHistory: error at server");
			else
				System.out.println("ECW_CWAddHistory: OK");

	    	// Here the error level is the number of messages the server returned, not a "result"
	    	// value. With no messages it is 0.
	    	ErrorLevel = execMessage.length;
			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-arg1)+": The error level is "+ErrorLevel);
			if (checkForError(ErrorLevel,execMessage) == true){
				System.out.println("WIModel: AddHistory():OK  processing has ended!");
			}
			else
				System.out.println("WIModel:  An Error was encountered in getHistory(): processing has ended!");
			}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getHistory()");
		}
	}
	/**
	 * Sends the nodes to ECW_ChangeOwner. Returns true only when checkForError accepts the result.
	 * On rejection it fires a SecurityCheckFailed status event.
	 */
	public boolean changeOwner(XNode[] XNodeSel)	{
		WIModelTrace.println("++++++++++ WIModel: changeOwner() ++++++++++",5);
		String[] PrintErrorArray = new String[0];
		boolean success = false;
		try
		{
			CommonSupport.showWaitingCursor();

			if (WIModelTrace.getActive())
			{
				WIModelTrace.println("\n WIModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
				dumpXNodeSeq(XNodeSel);
			}

			WIModelTrace.println("\n##### WIModel.changeOwner():  Before server call: stateRef.ChangeOwner()");
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
			int ErrorLevel = 3;

 			cmd.setXNodeSeqParameter("Param0",XNodeSel);
 			boolean execSuccessful = cmd.execute();
	 		ENOVIMessage[] execMessage = new ENOVIMessage[0];
	    	execMessage = cmd.getMessages();

			if (execSuccessful == false)
				System.out.println("ECW_ChangeOwner: error at server");
			else
			{
				try
				{
				 	ErrorLevel = cmd.getIntResult("result");
				 	// This reassigns only the local parameter. The node array the caller passed in
				 	// is not replaced, so the nodes returned by the server go no further than this
				 	// method.
				 	XNodeSel= cmd.getXNodeSeqResult("Param0");
			  	}
			  	catch (ENOVNoSuchDefinitionException e)
			  	{
			   		System.out.println(e.getMessage());
			   		e.printStackTrace();
			  	}
			}


			WIModelTrace.println("SERVER CALL COMPLETE: errorLevel is "+ErrorLevel+"\n");
			if (checkForError(ErrorLevel,execMessage) == false)
			{
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("SecurityCheckFailed")));
				System.out.println("An error has occured in ChangeOwner(): processing has ended!");
		  	}
		  	else
			{
			    success=true;
		 	}
		}
		catch (Exception e)
		{
				CommonSupport.sendNonAckMessage(1, "CORBA System Exception in stateRef.ChangeOwner()");
			} finally{
				 CommonSupport.hideWaitingCursor();
		    }
		return success;
	}
}
