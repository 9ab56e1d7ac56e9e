package com.lanvebex.enovia.ecr.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNodeArray;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;
import org.omg.CORBA.SystemException;

public class ECRModel extends VpmModel implements Runnable, ResultsGenerator {

	/**
	 * trace instance for logging
	 */
	private Trace ECRModelTrace = Trace.getInstance("ActionModel");

	/**
	 * boolean flag to store if model has been dirtied
	 */
	private boolean isDirty = false;

	/**
	 * ECRTreeNode used for ECR creation
	 */
	public static ECRTreeNode createdECRNode = null;
	
	/**
	 * 
	 * Creates an ECR on the server from the first node, then links
	 * the actions and saves the affected objects and attachments
	 * among the remaining nodes to that ECR.
	 *
	 * @param v A Vector containing the ECRTreeNodes to be saved
	 */					 
	public void saveECRCopy(Vector v) {
		ECRModelTrace.println("++++++++++  ECRModel:  saveECRCopy  ++++++++++", 5);
		System.out.println("Size of the node "+v.size());
	
	 	Vector testV = new Vector(); 
	 	// Starts at 3 so that if execute() fails, or the result cannot be read, checkForError
	 	// judges the call against this default instead of a value from the server.
	 	int errLevel = 3;   

		System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
		for(int i=0;i<v.size();i++){
			((ECRTreeNode)v.elementAt(i)).dump();
		}
		System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

		// Precondition: v must hold at least one element, and element 0 must be the ECR to create;
		// an empty Vector throws ArrayIndexOutOfBoundsException here.
		ECRTreeNode node = (ECRTreeNode)v.elementAt(0);  	

		System.out.println("ECRModel:  ECRNode.dump start");
		node.dump();
	 	
	   	XNode[] xseq = new XNode[100];
	   	// Starts as a throwaway array; it is replaced by the server result before xseq[0] is read,
	   	// so its size of 100 never limits anything.
	   	XNode myXNode = null;

	   	ECRTreeNode p = new ECRTreeNode("ENOVIA_ECR");							
		// il is sized from the first node's Ref and filled only when that node is an ENOVIA_ECR;
		// it is not read again in this method.
		byte[] il = new byte[((EnovigatorNode)node).getNode().Ref.length];
		if(((EnovigatorNode)node).getType().equals("ENOVIA_ECR") == true) {
  		  	for(int i = 0; i < ((EnovigatorNode)node).getNode().Ref.length; i++){
    				il[i] = ((EnovigatorNode)node).getNode().Ref[i];
    		}
   		}    

        XNode[] xseqTmp2 = null;
		try { 
	    	xseqTmp2 = createXNodeSeq((ECRTreeNode)v.elementAt(0));  
			ECRModelTrace.println("\n##### ECRModel.saveECRCopy:  server call managerRef.Create");

		ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Create");
		actionComm2.setXNodeSeqParameter("Param0",xseqTmp2);

	    ENOVIMessage[] messages = new  ENOVIMessage[0];

		boolean status = actionComm2.execute();
		messages = actionComm2.getMessages();
	
		if (!status)
		{
			System.out.println("ECW_Create: error at server");
		}
		else
		{   
			try{
				System.out.println("Working");
			    xseqTmp2 = actionComm2.getXNodeSeqResult("Param0");
			    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
			}
			catch(ENOVNoSuchDefinitionException me){
			
				System.out.println(me.getMessage());
				me.printStackTrace();
			}
		}		

			// When execute() returns false, xseqTmp2 still holds the request sequence built by
			// createXNodeSeq, so xseq falls back to the data that was sent.
			xseq = xseqTmp2;		  
			ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errLevel);
			
			if(checkForError(errLevel,messages) == true) {
			 
	      // Cloned so that p does not share the server's result node, which is also handed to
	      // listeners through ECRAddedEvent.
	      myXNode = (XNode)xseq[0].clone();

	 	  ((VpmCorbaNode)p).setNode(myXNode.Nodes[0]);
			  
	   	  ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
	  	  // Environment is copied from the XNode wrapper onto the node only if the node lacks it,
	  	  // so a value already present is never overwritten.
	  	  if(p.getAttr("Environment") == null){
	          p.addNewAttribute("Environment", myXNode.Environment);
	      }
			
			  System.out.println("ECRModel:  p.dump start");
			  p.dump();
				System.out.println("ECRModel:  p.dump end");
	 
			  fireECRAdded(new ECRAddedEvent(this,xseq));
				fireECRStatus(new ECRStatusEvent(this,EnoviaLanguage.ECRRB.getString("pasteSuccessful")));
			  
			}	else {
				// On failure, listeners are told to reset the copy flag and no ECRAdded event
				// fires; processing of sub-objects still continues below.
				fireCopyFlagReset(true);
			  System.out.println("ECRModel:  An Error was encountered in saveECRVer()/copy: processing has ended!");
			}
			 
		} catch (SystemException se) {
	  	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.saveECRVer()");	 
		} finally {
			// Runs whether or not the server call succeeded, so the model is marked dirty and the
			// waiting cursor is hidden even after a CORBA exception.
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
		// This loop runs even when the ECR creation failed, in which case p is an ECRTreeNode with
		// only its type set and no server node.
		System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
		
		ECRTreeNodeArray delivSeq = new ECRTreeNodeArray(0);
		ECRTreeNodeArray affObjSeq = new ECRTreeNodeArray(0);
		ECRTreeNodeArray attachSeq = new ECRTreeNodeArray(0);

		// Starts at 1 because element 0 is the ECR itself; every other node is sorted by type, and
		// nodes of any other type are ignored.
		for(int i=1;i<v.size();i++){
				ECRTreeNode n=(ECRTreeNode)v.elementAt(i);
			if(((EnovigatorNode)n).getType().equals("ENOVIA_AFLAction") == true) {
				
				// Repeats the type check on the same element already tested on n; the branch is
				// always entered.
				if(((ECRTreeNode)v.elementAt(i)).getType().equals("ENOVIA_AFLAction") == true) {
					// link the action to the new ECR through a deliverable link
					ECRTreeNode[] etnSeq = new ECRTreeNode[3];
					// The link triple order is parent ECR, then child action, then link type;
					// addActionItems receives one triple per action, one call each.
					etnSeq[0] = p;
					
					etnSeq[1] = (ECRTreeNode)v.elementAt(i);
					
					((EnovigatorNode)etnSeq[1]).getNode().Ref = ((EnovigatorNode)etnSeq[1]).getUUID();
				
					etnSeq[2] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
					System.out.println("sequence for sending to linkExisting");
					System.out.println("etnSeq[0]: " + etnSeq[0]);
					System.out.println("etnSeq[1]: " + etnSeq[1]);
					System.out.println("etnSeq[2]: " + etnSeq[2]);
						
					ECRModelTrace.println("[linkExisting on ECRModel]");
					addActionItems(etnSeq);
				}
	   	}else if(((EnovigatorNode)n).getType().equals("ENOVIA_CMAFFECTED_OBJECT") == true) {
				affObjSeq.add(n);
			}else if(((EnovigatorNode)n).getType().equals("ENOVIA_AFLAttachement") == true) {
				attachSeq.add(n);
			}
		}
		
		// Affected objects and attachments are saved in one batch each and only when at least one
		// exists, so an empty group causes no server call.
		if(affObjSeq.getLength() > 0) {
			saveAffObj(p, affObjSeq.getArray(), true);
		}
		if(attachSeq.getLength() > 0) {
			saveAttach(p, attachSeq.getArray(), true);
		}	   		
			
		System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");
	}
	
	/**
	 * 
	 * Method used to call to server to create new ECR
	 *
	 * @param etn Array containing ECRs to be created.
	 */					 
	public void createActionDerivative(ECRTreeNode[] etn) {
		ECRModelTrace.println("++++++++++  ECRModel:  createActionDerivative  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	 	XNode[] xseq = null;
	   	XNode[] xInSeq = null;	
	 	int errLevel = 3;

		xInSeq = new XNode[etn.length];
     
		for(int i = 0; i < etn.length; i++)
	   	{
			EnovXNode n = new EnovXNode(etn[i]);
			XNode myXNode = (XNode)n.xnode.clone();
			myXNode.Type = "ENOVIA_ECR";
			xInSeq[i] = myXNode;
		}

		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model createActionDerivative");
		
		ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRStatusEvent", 4);
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSaving")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.createActionDerivative():  server call managerRef.Create");
			long stime = System.currentTimeMillis();
			
			ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Create");
			actionComm2.setXNodeSeqParameter("Param0",xInSeq);
			
		    ENOVIMessage[] messages1 = new  ENOVIMessage[0];
			
			boolean status = actionComm2.execute();
			messages = actionComm2.getMessages();
		
			if (!status)
			{
				System.out.println("ECW_Create: error at server");
			}
			else
			{   
				try{
					System.out.println("Working");
				    xInSeq = actionComm2.getXNodeSeqResult("Param0");
				    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException me){
				
					System.out.println(me.getMessage());
					me.printStackTrace();
				}
			}		
			xseq = xInSeq;
			
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);
						
			// xseq[0] is read only on success; a successful result with an empty sequence would
			// throw ArrayIndexOutOfBoundsException.
			if(checkForError(errLevel,messages) == true)
			{
				// The save was successful.
				XNode myXNode = (XNode)xseq[0].clone();
				
				// createdECRNode is static and is visible to ECRAdded listeners only while the
				// event fires; it is set back to null right after, and it stays set if a listener
				// throws.
				ECRModel.createdECRNode = new ECRTreeNode(myXNode.Nodes[0]);
				ECRModelTrace.println("MAP::::myXNode environment is => "+myXNode.Environment);
                if(ECRModel.createdECRNode.getAttr("Environment") == null)
                       ECRModel.createdECRNode.addNewAttribute("Environment",myXNode.Environment);

				ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSaved")));
        		Utilities.DumpXnodeSeq(xseq,"XNodeSeq returned from server");

				ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRAdded", 4);
        		fireECRAdded(new ECRAddedEvent(this, xseq));
        		ECRModel.createdECRNode = null;
      		}
			else
			{
				// The save was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsCreateFailed")));
				System.out.println("ECRModel:  An Error was encountered in createActionDerivative(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.createActionDerivative()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * 
	 * Method used to call to server to update the information
	 * in the specified ECR object. This is a generic wrapper
	 * for update operations.
	 *
	 * @param etn Array containing ECRs to be update.
	 * @param newFlg - Indicates whether or not the objects in the
	 *		 array are new nodes or existing nodes
	 * @param selNode The node to be updated when newFlg is set
	 */					 
	public void updateGeneric(ECRTreeNode[] etn, boolean newFlg, ECRTreeNode selNode) {
		ECRModelTrace.println("++++++++++  ECRModel:  updateGeneric  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	   	XNode[] xInSeq = null;	
	 	int errLevel = 3;
		XNode[] xseq = null;

	    xInSeq = new XNode[etn.length];
    
    	for(int i = 0; i < etn.length; i++) {
			EnovXNode n = new EnovXNode(etn[i]);
    		XNode myXNode = (XNode)n.xnode.clone();
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}
    	
		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model updateGeneric");
		
		ECRModelTrace.println("ECRModel.updateGeneric():  firing ECRStatusEvent", 4);
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdating")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.updateGeneric:  server call managerRef.Update");
			long stime = System.currentTimeMillis();

			ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
			actionComm2.setXNodeSeqParameter("Param0",xInSeq);
			
		    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
			
			boolean status = actionComm2.execute();
			messages = actionComm2.getMessages();
		
			if (!status)
			{
				System.out.println("ECW_UpdateCWObjects: error at server");
			}
			else
			{   
				try{
					System.out.println("Working");
				    xInSeq = actionComm2.getXNodeSeqResult("Param0");
				    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException me){
				
					System.out.println(me.getMessage());
					me.printStackTrace();
				}
			}		
			xseq = xInSeq;
			
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);
			
			if(checkForError(errLevel,messages) == true) {
				// The update was successful.
      			ECRModelTrace.println("ECRModel.updateGeneric:  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdated")));

				XNode  myXNode = (XNode)xseq[0].clone();
        		Utilities.DumpXnode(myXNode,"Result got back from server",0);
        		// Only the first returned XNode is applied back, even when several ECRs were sent.
        		if (newFlg == false) {
	        		((VpmCorbaNode)etn[0]).setNode(myXNode.Nodes[0]);
                       	ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
            		if(etn[0].getAttr("Environment") == null)
                   	etn[0].addNewAttribute("Environment", myXNode.Environment);

					ECRModelTrace.println("ECRModel.updateGeneric:  firing ECRDataUpdated", 4);
        			fireECRDataUpdated(new ECRDataUpdateEvent(this, etn[0]));
        		}else {
        			((VpmCorbaNode)selNode).setNode(myXNode.Nodes[0]);
        		}
     
			} else {
				// The update was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdateFailed")));
				System.out.println("ECRModel:  An Error was encountered in updateGeneric(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.updateGeneric()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
	}
	
	/**
	 * 
	 * Method used to call to server to update the information
	 * in the specified ECR object. This is a wrapper for updating
	 * new ECR objects.
	 *
	 * @param etn Array containing ECRs to be update.
	 * @param selNode The node added to each XNode sent to the server
	 */					 
	public void updateGenericNew(ECRTreeNode[] etn, ECRTreeNode selNode) {
		ECRModelTrace.println("++++++++++  ECRModel:  updateGenericNew  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	   	XNode[] xInSeq = null;	
	 	int errLevel = 3;
	 	XNode[] xseq = null;
		
	    xInSeq = new XNode[etn.length];
    
    	for(int i = 0; i < etn.length; i++)
    	{
			EnovXNode n = new EnovXNode(etn[i]);
			n.add(selNode);
    		XNode myXNode = (XNode)n.xnode.clone();
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}

		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model updateGenericNew");

		ECRModelTrace.println("ECRModel.updateGenericNew():  firing ECRStatusEvent", 4);
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdating")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.updateGenericNew:  server call managerRef.Update");
			long stime = System.currentTimeMillis();
	   		
	   	ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
		actionComm2.setXNodeSeqParameter("Param0",xInSeq);
		
	    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
		
		boolean status = actionComm2.execute();
		messages = actionComm2.getMessages();
	
		if (!status)
		{
			System.out.println("ECW_UpdateCWObjects: error at server");
		}
		else
		{   
			try{
				System.out.println("Working");
			    xInSeq = actionComm2.getXNodeSeqResult("Param0");
			    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
			}
			catch(ENOVNoSuchDefinitionException me){
			
				System.out.println(me.getMessage());
				me.printStackTrace();
			}
		}		
		xseq = xInSeq;

			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);			
			
			// Unlike updateGeneric, no failure status event is fired here; the failure is only
			// printed.
			if(checkForError(errLevel,messages) == true) {
				// The update was successful.
      			ECRModelTrace.println("ECRModel.updateGenericNew:  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdated")));

				XNode  myXNode = (XNode)xseq[0].clone();
        		Utilities.DumpXnode(myXNode,"Result got back from server",0);
        		
        		((VpmCorbaNode)etn[0]).setNode(myXNode.Nodes[0]);
                ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
            	if(etn[0].getAttr("Environment") == null)
                   	etn[0].addNewAttribute("Environment", myXNode.Environment);
					
				ECRModelTrace.println("ECRModel.updateGenericNew:  firing ECRDataUpdated", 4);
        		fireECRDataUpdated(new ECRDataUpdateEvent(this, etn[0]));
        		
			} else {
				// The update was NOT successful.
				System.out.println("ECRModel:  An Error was encountered in updateGenericNew(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.updateGenericNew()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
	}

	/**
	 * 
	 * Method used to call to server to delete the
	 * specified ECR object.
	 *
	 * @param etn Array containing ECRs to be deleted.
	 * @return v An empty Vector.
	 */					 
	public Vector deleteActionDerivative(ECRTreeNode[] etn) {
		ECRModelTrace.println("++++++++++  ECRModel:  deleteActionDerivative  ++++++++++", 5);

	   	XNode[] xInSeq = null;
		
    	ENOVIMessage[] messages = new ENOVIMessage[0];
       				 
	    StringSeqHolder	shId = new StringSeqHolder();
	    Vector v = new Vector();

	    int errLevel = 3;

		xInSeq = new XNode[etn.length];

		// Precondition: on success etn[1] is reported as deleted, so etn needs at least two
		// elements or this throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < etn.length; i++)
    	{
			EnovXNode n = new EnovXNode(etn[i]);
    		XNode myXNode = (XNode)n.xnode.clone();
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}
	
		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model deleteActionDerivative");

		ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRStatusEvent", 4);
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));

  		CommonSupport.showWaitingCursor();	
	    
		try	{
			
		  	ECRModelTrace.println("\n##### ECRModel.deleteActionDerivative():  server call managerRef.Delete");
			long stime = System.currentTimeMillis();
	   		
	   		 ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Delete");
	   		 actionComm2.setXNodeSeqParameter("Param0",xInSeq);
				
			    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
	    		
			    boolean status = actionComm2.execute();
				messages = actionComm2.getMessages();
			
				if (!status)
				{
					System.out.println("ECW_Delete: error at server");
				}
				else
				{   
					try{
						System.out.println("Working");
					    // Delete reads only the result code and no returned sequence, so the input
					    // sequence is used for nothing after the call.
					    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
					}
					catch(ENOVNoSuchDefinitionException me){
					
						System.out.println(me.getMessage());
						me.printStackTrace();
					}
				}		
	   	
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);			
				
			if(checkForError(errLevel,messages) == true) {
				// The delete was successful.
				ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleted")));

				ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRTreeNodeDeleted", 4);
        		fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, etn[1]));
     
			} else {
				// The delete was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleteFailed")));
				ECRModelTrace.println("ECRModel:  An Error was encountered in deleteActionDerivative(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.deleteActionDerivative()");
		}
		
		// Not in a finally block: if a runtime exception other than SystemException is thrown, the
		// waiting cursor stays shown and isDirty is not set here.
		CommonSupport.hideWaitingCursor();
		
		return v;
	}
}
