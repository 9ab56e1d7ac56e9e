package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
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
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

public class ECRModel extends VpmModel implements Runnable, ResultsGenerator
{
	private Trace ECRModelTrace = Trace.getInstance("ActionModel");
	public boolean serverCallOK = true;
	public boolean isOK = true;

	//  =================================================================================
	//
	//								ECO/ECR Interface Methods Follow
	//
	//  =================================================================================

	public void promoteCRtoCO (ECRTreeNode[] nodes)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  promoteCRtoCO  ++++++++++", 5);

		XNode[] xnodes = createXNodeSeqforsubobjects (nodes);

		//***************************************************************************************
		//Dump the xnodes so we can see what's going to the server
		//***************************************************************************************
		Utilities.DumpXnodeSeq (xnodes, " XNodeSeq for sending to the model promoteCRtoCO");

		// The error level starts at 3 so that a failed execute or a missing "result" value is
		// treated as an error by checkForError and by the isOK test.
		IntHolder errorLevel = new IntHolder(3);
		// isOK is reset on every call, so it only reflects the latest promoteCRtoCO.
		isOK = true;



		ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRStatusEvent", 4);
	     fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAttachment")));
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.promoteCRtoCO():  server call attachRef.Add");
          long startTime = System.currentTimeMillis();




          ENOVIAppCommand appCommandpromoteCRtoCO = ENOVAppCommandFactory.createCommand("ECW_CWPromoteCRtoCO");
          appCommandpromoteCRtoCO.setXNodeSeqParameter("Param0", xnodes);
          ENOVIMessage[] vpmMessages = new ENOVIMessage[0];

          boolean isCommandOk = appCommandpromoteCRtoCO.execute();
          vpmMessages = appCommandpromoteCRtoCO.getMessages();
          if (!isCommandOk) {
            System.out.println("ECW_CWPromoteCRtoCO: error at server");
          } else {
              try {
                System.out.println("ECW_CWPromoteCRtoCO: Working");
                 xnodes = appCommandpromoteCRtoCO.getXNodeSeqResult("Param0");
                 errorLevel.value = (((ENOVIBaseCommand)appCommandpromoteCRtoCO).getIntResult("result"));
              } catch (ENOVNoSuchDefinitionException nex) {
                System.out.println(nex.getMessage());
                nex.printStackTrace();
              }
          }
          XNode xNode[] = xnodes;

          // Error level starts at 3 and stays 3 when the command fails or a result is missing, so
          // 3 is the failure value here; any other value the server returns clears this check.
          if (errorLevel.value == 3)
            isOK = false;

          ECRModelTrace.println("SERVER CALL COMPLETED IN "+
          										  (System.currentTimeMillis() - startTime)+
          										  ": The error level is "+errorLevel.value);

			  if (checkForError(errorLevel.value, vpmMessages))
			  {
	          ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRStatusEvent", 4);
	          serverCallOK = true;


	            // Only the first XNode of the returned sequence is used. Its Nodes[0] is the
	            // object whose type is checked below and Nodes[1..] are the sub-objects; this
	            // throws if the server returns an empty sequence.
	            XNode temp = (XNode)xNode[0].clone ();
					Utilities.DumpXnode (temp, "Result got back from server", 0);


					((VpmCorbaNode)nodes[1]).setNode (temp.Nodes[1]);

				// Sub-object events fire only when the first returned node has type ENOVIA_ECR.
				// For any other type the cursor and flags are still handled, but no tree update or
				// saved status is sent.
				if ( (temp.Nodes[0].Type).equals ("ENOVIA_ECR"))
				{
		          ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRSubObjectAdded with addAttach", 4);
					setIsDirty (true);
					// One tree node is built per returned node after the first. For example, a
					// result with 4 Nodes gives 3 new ECRTreeNodes, taken from Nodes[1], Nodes[2]
					// and Nodes[3].
					int noOfObjects = temp.Nodes.length - 1;
					ECRTreeNode[] newNode = new ECRTreeNode[noOfObjects];

					for(int i = 0 ; i < noOfObjects ; i++)
					{
					  Node node = temp.Nodes[i+1];
					  newNode[i] = new ECRTreeNode(node);
					}

	              fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, nodes[0], newNode, "addAttach"));

		          fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAttachment")));
				}


			  }
			  else
			  {
			  	System.out.println("ECRModel:  An Error was encountered in promoteCRtoCO(): processing has ended!");
			  	serverCallOK = false;
			  	fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddAttachmentFail")));
			  }
        }catch (SystemException sysex)
        {
          // Only CORBA SystemException is caught. On that path serverCallOK is cleared but isOK
          // keeps its value and no failure status event is fired.
          CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.promoteCRtoCO()");
          serverCallOK = false;
        }

		  // The cursor is hidden outside any finally block, so an unchecked exception other than
		  // SystemException leaves the waiting cursor shown.
		  CommonSupport.hideWaitingCursor();

	}


	/**
	 * Second server step after a promotion. The returned XNode sequence is fetched but discarded,
	 * and the outcome is only traced or printed; no events are fired and no flags are set.
	 */
	public void afterPromoteCR2CO(ECRTreeNode[] nodes)
	{
          ECRModelTrace.println("++++++++++  ECRModel:  afterPromoteCR2CO  ++++++++++", 5);
          XNode[] xnodes = createXNodeSeqforsubobjects(nodes);

          // ************************
          // Dump the xnodes so we can see what's going to the server
          // ************************

          Utilities.DumpXnodeSeq(xnodes, " XNodeSeq for sending to the model afterPromoteCR2CO");

          IntHolder errorLevel = new IntHolder(3);
          CommonSupport.showWaitingCursor();
          try
          {
        ECRModelTrace.println("\n##### ECRModel.afterPromoteCR2CO():  server call AfterPromoteCRtoCO");
        long startTime = System.currentTimeMillis();

        ENOVIAppCommand appCommandpromoteCRtoCO = ENOVAppCommandFactory
              .createCommand("ECW_CWAfterPromoteCRtoCO");
        appCommandpromoteCRtoCO.setXNodeSeqParameter("Param0", xnodes);
        ENOVIMessage[] vpmMessages = new ENOVIMessage[0];

        boolean isCommandOk = appCommandpromoteCRtoCO.execute();
        vpmMessages = appCommandpromoteCRtoCO.getMessages();
        if (!isCommandOk)
        {
          System.out.println("ECW_CWAfterPromoteCRtoCO: error at server");
        }
        else
        {
          try
          {
            System.out.println("ECW_CWAfterPromoteCRtoCO: Working");
            // The result sequence is read only to consume it; nodes on the client are not updated
            // from it.
            appCommandpromoteCRtoCO.getXNodeSeqResult("Param0");
            errorLevel.value = (((ENOVIBaseCommand) appCommandpromoteCRtoCO)
                  .getIntResult("result"));
          }
          catch (ENOVNoSuchDefinitionException nex)
          {
            System.out.println(nex.getMessage());
            nex.printStackTrace();
          }
        }

        ECRModelTrace.println("SERVER CALL COMPLETED IN "
              + (System.currentTimeMillis() - startTime)
              + ": The error level is " + errorLevel.value);

        if (checkForError(errorLevel.value, vpmMessages))
        {
          ECRModelTrace.println("[ECRModel: afterPromoteCR2CO OK]");
        }
        else
        {
          System.out
                .println("ECRModel:  An Error was encountered in afterPromoteCR2CO(): processing has ended!");
        }

          }
          catch (SystemException sysex)
          {
        CommonSupport.sendNonAckMessage(1,
              "CORBA Exception in ECRModel.afterPromoteECR2ECO()");
          }

       CommonSupport.hideWaitingCursor();

	}

    // get the data for the Nodes passed as an argument
	public XNode[] getXNodes(ECRTreeNode[] selectedNode, String type)
	{
		ECRModelTrace.println("Entering ECRModel::getXNodes", 5);
		Vector oids = new Vector();


		 IntHolder errorLevel = new IntHolder(3);

		 XNode xNode[] = null;
		 try
		 {
			 CommonSupport.showWaitingCursor();
			 
			 XNode[] xnodeSeq  = new XNode[selectedNode.length];
			  
			 for (int i = 0; i < selectedNode.length; i++)
			 {
			  EnovXNode xnode = new EnovXNode(selectedNode[i]);
			  // The EnovXNode's XNode is cloned so that changing Type and Name below does not
			  // alter the data held by the selected tree node.
			  Object clone = xnode.xnode.clone();
			  XNode newXNOde = ((XNode)clone);
			  newXNOde.Type = "ENOVIA_ECR";
	          xnodeSeq[i]=newXNOde;
			 }
			 // The query type travels in the Name of the first element, so selectedNode must not
			 // be empty; an empty array throws here.
			 xnodeSeq[0].Name = type;

			//***************************************************************************************
			//Dump the xnodes so we can see what's going to the server
			//***************************************************************************************
			if(ECRModelTrace.getActive()){
			System.out.println("\nECRModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
			Utilities.DumpXnodeSeq (xnodeSeq, " XNodeSeq for sending to the model");
			}
				
			 ECRModelTrace.println("\n##### ECRModel.getXNodes():  server call utilityRef.GetCWXNodes");

		  	  ENOVIAppCommand appCommandXNodes = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
		  	  appCommandXNodes.setXNodeSeqParameter("Param0", xnodeSeq);
		  	  ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
		  	  boolean isCommandOk = appCommandXNodes.execute();
		  	  vpmMessages =  appCommandXNodes.getMessages();
				if (!isCommandOk) 
				{
					System.out.println("ECW_GetCWXNodes: error at server");
				} 
				else 
				{
					try 
					{
						System.out.println("ECW_GetCWXNodes: Working"); 
						xnodeSeq = appCommandXNodes.getXNodeSeqResult("Param0");
						errorLevel.value =  (((ENOVIBaseCommand)appCommandXNodes).getIntResult("result"));
					} 
					catch (ENOVNoSuchDefinitionException nex) 
					{
					       System.out.println(nex.getMessage()); nex.printStackTrace();
					}
				}
					


			 ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

			 if (checkForError(errorLevel.value, vpmMessages))
			 {
			 	  xNode = xnodeSeq;

			 
			if(ECRModelTrace.getActive()){
				System.out.println("\nECRModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
				// This loop dumps the whole sequence once for each element, so n returned nodes
				// give n copies of the same dump.
				for (int i = 0; i < xNode.length; ++i) {
				System.out.println("XNode : " + i);
				Utilities.DumpXnodeSeq (xnodeSeq, " XNodeSeq for sending to the model changeActionDerivativeOwner");
				}
			}


			  }
			  else
			  {
			  	System.out.println("ECRModel:  An Error was encountered in getXNodes(): processing has ended!");
			  }
			  
		 }
		 catch (SystemException sysex)
		 {
		 	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getXNodes()");
		 }
		 finally
		 {
          CommonSupport.hideWaitingCursor();		 
		 }
		   

          return xNode;
	}


	/**
	 * Fetches one XNode by UUID. Returns null when the command fails, after showing the server
	 * messages in an error dialog, and also when any exception is thrown.
	 */
	public XNode getXNode(byte[] uuid){
		XNode xnodeResult = null;
		ECRModelTrace.println("Entering ECRModel::getXNode");
		CommonSupport.showWaitingCursor();
		try{
			ENOVIAppCommand appCmdXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
		
			((ENOVIBaseCommand)appCmdXNode).setParameter("Param0", new CATOctetList(uuid));
			((ENOVIBaseCommand)appCmdXNode).setParameter("Param1", "");
			if (appCmdXNode.execute()){
				xnodeResult = appCmdXNode.getXNodeResult("Result");
			}
			else{
				com.lanvebex.vpm.infrastructure.ENOVIMessage[] oMessages = appCmdXNode.getMessages();
				com.lanvebex.vpm.base.util.VpmUtilities.displayVPMErrorDialog(oMessages);
			}
		 }
		 catch(Exception e) {
		 	e.printStackTrace();
		 	// On an exception the cursor is hidden here and again below; the second call is
		 	// reached on both paths.
		 	CommonSupport.hideWaitingCursor();
		}
		ECRModelTrace.println("Exiting ECRModel::getXNode");
		CommonSupport.hideWaitingCursor();
		return xnodeResult;
	}

	/**
	 * The result sequence is only stored in the parameter variable, so the caller's array is not
	 * replaced. Success marks the model dirty.
	 */
	public void addContext(XNode [] node)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  addContext  ++++++++++", 5);

		IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.addContext():  server call contextRef.Add");
			long startTime = System.currentTimeMillis();

			

	        ENOVIAppCommand appCommandContext = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
	      	appCommandContext.setXNodeSeqParameter("Param0", node);
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	       	boolean isCommandOk = appCommandContext.execute();
	      	vpmMessages =  appCommandContext.getMessages();
	    	if (!isCommandOk) 
	    	{
	      		System.out.println("ECW_CWPEContextsAdd: error at server");
	    	} 
	    	else 
	    	{
	      		try 
	      		{
	        		System.out.println("ECW_CWPEContextsAdd: Working"); 
	        		node = appCommandContext.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandContext).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
	    	}

	      	ECRModelTrace.println("SERVER CALL COMPLETED IN "+
	      	  										(System.currentTimeMillis() - startTime)+
	      	  										": The error level is "+errorLevel.value);

        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: addContext]");
	         setIsDirty (true);
		}
		else
		{
			System.out.println("ECRModel:  An Error was encountered in addContext(): processing has ended!");
		}
		}
		catch (SystemException sysex)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.addContext()");
		}



		return;
	}


	/**
	 * The node argument is neither sent nor returned, because assigning to it changes only the
	 * local reference. The call therefore only traces or prints the outcome.
	 */
	public void getContext(XNode [] node)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  getContext  ++++++++++", 5);

		IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.getContext():  server call contextRef.GetAll");


            ENOVIAppCommand appCommandContext = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll");
        	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
        	boolean isCommandOk = appCommandContext.execute();
        	vpmMessages =  appCommandContext.getMessages();
        	if (!isCommandOk) 
        	{
        		System.out.println("ECW_CWPEContextsGetAll: error at server");
        	} 
        	else 
        	{
        		try 
        		{
          			System.out.println("ECW_CWPEContextsGetAll: Working"); 
          			node = appCommandContext.getXNodeSeqResult("Param0");
          			errorLevel.value = (((ENOVIBaseCommand)appCommandContext).getIntResult("result"));
        		} 
        		catch (ENOVNoSuchDefinitionException nex) 
        		{
          			System.out.println(nex.getMessage()); nex.printStackTrace();
        		}
        	}
        
		  ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

		  if (checkForError(errorLevel.value, vpmMessages))
		  {
          ECRModelTrace.println("[ECRModel: contextRef.GetAll]");
		  }
		  else
		  {
		  	System.out.println("ECRModel:  An Error was encountered in getContext(): processing has ended!");
		  }

		}
		catch (SystemException sysex)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getContext()");
		}


		return;
	}


	/**
	 * As in getContext, the reassigned node array does not reach the caller, so only the
	 * server-side effect and the trace remain.
	 */
	public void getChildren(XNode [] node)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  getChildren  ++++++++++", 5);

		IntHolder errorLevel = new IntHolder(3);
		try
		{
			ECRModelTrace.println("\n##### ECRModel.getChildren():  server call childrenRef.GetAll");
			long startTime = System.currentTimeMillis();

			

	        ENOVIAppCommand appCommandChildren = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
	      	appCommandChildren.setXNodeSeqParameter("Param0", node);
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	       	boolean isCommandOk = appCommandChildren.execute();
	      	vpmMessages =  appCommandChildren.getMessages();
	    	if (!isCommandOk) 
	    	{
	      		System.out.println("ECW_CWChildrenGetAll: error at server");
	    	} 
	    	else 
	    	{
	      		try 
	      		{
	        		System.out.println("ECW_CWChildrenGetAll: Working"); 
	        		node = appCommandChildren.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandChildren).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
	    	}
           
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+
				 										(System.currentTimeMillis() - startTime)+
				 										": The error level is "+errorLevel.value);

        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: childrenRef.GetAll]");
 		  }
 		  else
 		  {
 		  	System.out.println("ECRModel:  An Error was encountered in getChildren(): processing has ended!");
 		  }
 		 }
		 catch (SystemException sysex)
		 {
		 	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getChildren()");
		 }


		return;
	}


	/**
	 * Asks the server for the number of children of the given nodes.
	 *
	 * @param node	This has the [and context] of the current object
	 */
	public void getNumberOfChildren(XNode [] node, IntHolder numberOfChildrenInState)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  getNumberOfChildren  ++++++++++", 5);

   	int numberOfChildrenInS = 0;
   	IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.getNumberOfChildren():  server call childrenRef.GetNumber");


	        ENOVIAppCommand appCommandChildren = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
	      	appCommandChildren.setXNodeSeqParameter("Param0", node);
	     	try	
	     	{
	        	((ENOVIBaseCommand)appCommandChildren).setParameter("Param1",  numberOfChildrenInS);
	      	}
	     	catch (ENOVDefinitionAlreadyExistsException aex) 
	     	{
	       		System.out.println(aex.getMessage());
	     	}
	     	boolean isCommandOk = appCommandChildren.execute();
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	      	vpmMessages =  appCommandChildren.getMessages();
	     	if (!isCommandOk) 
	     	{
	       		System.out.println("ECW_CWChildrenGetNumber: error at server");
	     	} 
	     	else 
	     	{
	       		try 
	       		{
	       			// The result is read before Param0 here, so a missing Param0 still leaves the
	       			// error level already set from the server.
	       			errorLevel.value =  (((ENOVIBaseCommand)appCommandChildren).getIntResult("result"));
		         	node = appCommandChildren.getXNodeSeqResult("Param0");
		         	((ENOVIBaseCommand)appCommandChildren).getIntResult("Param1");
	       		} 
	       		catch (ENOVNoSuchDefinitionException nex) 
	       		{
		         	System.out.println(nex.getMessage()); 
		         	nex.printStackTrace();
	       		}
	     	}

	     	ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: childrenRef.GetNumber]");
 		  }
 		  else
 		  {
 		  	System.out.println("ECRModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
 		  }
		}
		catch (SystemException sysex)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getNumberOfChildren()");
		}

		return;
	}


	/**
	 * Expects nodes[0] to be the parent, nodes[1] the object being linked and nodes[2] the link
	 * node. On success, nodes[2] takes the server's link node, its Ref and name are taken from
	 * nodes[1], and a sub-object event is fired for nodes[1].
	 */
	public void linkExistingDeliv(ECRTreeNode[] nodes)
	{
		 ECRModelTrace.println("++++++++++  ECRModel:  linkExistingDeliv  ++++++++++", 5);

		  XNode[] xnodes = createXNodeSeqforsubobjects (nodes);

		  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent", 4);
		  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

		  //*******************************************************************************************
		  //Dump the xnodes so we can see what's going to the server
		  //*******************************************************************************************
		  Utilities.DumpXnodeSeq (xnodes, " XNodeSeq for sending to the model linkExisting");

		  CommonSupport.showWaitingCursor();

		  IntHolder errorLevel = new IntHolder(3);
		  try
		  {
		    ECRModelTrace.println("\n##### ECRModel.linkExisting():  server call linksRef.LinkToExisting");

            ENOVIAppCommand appCommandlinkExisting = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            appCommandlinkExisting.setXNodeSeqParameter("Param0", xnodes);
            ENOVIMessage[] vpmMessages = new ENOVIMessage[0];
       	    boolean isCommandOk = appCommandlinkExisting.execute();
      	    vpmMessages =  appCommandlinkExisting.getMessages();
    	    if (!isCommandOk) 
    	    {
      		System.out.println("ECW_CWLinksLinkToExisting: error at server");
    	    } 
    	    else 
    	    {
	      		try 
	      		{
	        		System.out.println("ECW_CWLinksLinkToExisting: Working"); 
	        		xnodes = appCommandlinkExisting.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandlinkExisting).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
    	    }

		    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

		  if (checkForError(errorLevel.value, vpmMessages))
		  {
			XNode[] tmp  = xnodes;

			  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent", 4);
			  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));

			  XNode temp = (XNode)tmp[0].clone();
			  // A second server call looks up the linked object by the UUID of returned Nodes[1].
			  // Its result can be null when that lookup fails, and it is dereferenced below
			  // without a check.
			  XNode objectXNode = getXNode(temp.Nodes[1].UUID);
			  ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+objectXNode.Environment);


			/*************************************************************************************
			Dump the xnode that came back from the server
			*************************************************************************************/
			Utilities.DumpXnode (temp, "Result got back from server", 0);

			((VpmCorbaNode)nodes[2]).setNode (temp.Nodes[2]);
				
				 ((EnovigatorNode)nodes[2]).getNode().Ref = ((EnovigatorNode)nodes[1]).getUUID();
				 ((EnovigatorNode)nodes[2]).setName(((EnovigatorNode)nodes[1]).getName());
				 
				 // The Environment attribute is added only when it is missing, so a value already
				 // on the tree node is kept.
				 if(nodes[1].getAttr("Environment") == null)
				   nodes[1].addNewAttribute("Environment",objectXNode.Environment);

			  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRSubObjectAdded with addDeliv", 4);
			  fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, nodes[0], nodes[1], "addDeliv"));
		  }
		  else
		  {

			  // Unlike the success path, no link node update or sub-object event happens here;
			  // only the failure status is fired.
			  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddActionFail")));
			  System.out.println("ECRModel:  An Error was encountered in linkExisting(): processing has ended!");
		  }

		 }
		 catch (SystemException sysex)
		 {
			 CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.linkExisting()");
		 }


		  CommonSupport.hideWaitingCursor();

	}


	//  =================================================================================
	//
	//								ECO/ECR Interface Methods Preceding
	//
	//  =================================================================================

}
