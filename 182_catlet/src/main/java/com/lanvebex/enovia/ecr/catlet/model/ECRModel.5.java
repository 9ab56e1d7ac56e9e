package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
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
import org.omg.CORBA.SystemException;

/**
 * Model that sends ECR tree-node edits to the server as ECW commands and reports the outcome
 * through status, data-update and node-deleted events. The error level starts at 3 and is
 * overwritten only when a command runs and returns "result".
 */
public class ECRModel
   extends VpmModel
   implements Runnable,
              ResultsGenerator{

   private Trace ECRModelTrace = Trace.getInstance("ActionModel");
   private boolean isDirty = false;

   public boolean deleteFromDeliv(ECRTreeNode[] theTreeNode, ECRTreeNode parentNode){

      ECRModelTrace.println("++++++++++  ECRModel:  deleteFromDeliv  ++++++++++", 5);

      boolean success = false;  // Return value 

      Object justWait = null;
      int classThatFailed = 0;
      Vector useless = new Vector();

      String[] resultSeqToCat = new String[0];
      StringSeqHolder messageSeqFromServer = new StringSeqHolder(resultSeqToCat);
      String[] messageSeqToCat = new String[0];
      StringSeqHolder resultSeqFromServer = new StringSeqHolder(messageSeqToCat);
      int errorLevelFromServer = 3;
      boolean boolvalue = false;
      int firstErrorLevelFromServer = 0;
      ENOVIMessage[] errLogServerSeq = new ENOVIMessage[0];//Error messages
	boolean isExistAttr = false; // set when the node carries X_include_action
      
      try{	       
         //Show Wait Cursor
         CommonSupport.showWaitingCursor();
         
         // Only theTreeNode[0] is read; any further nodes in the array are ignored, and an empty
         // array throws ArrayIndexOutOfBoundsException.
         String type = ((EnovigatorNode)theTreeNode[0]).getNode().Type;
         
         if(type.equals("ENOVIA_Input_Associated_Object")){
            // The request holds exactly two entries, parent at index 0 and the node to remove at
            // index 1, the same layout the other commands here use.
            ECRTreeNode currectTreeNode[] = new ECRTreeNode[2];
            currectTreeNode[0] = parentNode;
            Node aNode = ((EnovigatorNode)theTreeNode[0]).getNode();
            for (int attrIndex = 0; attrIndex < aNode.AttributeList.length; attrIndex++) {
               if (aNode.AttributeList[attrIndex].Name.equals("X_include_action")) {
                  isExistAttr = true;
                  ECRModelTrace.println("X_include_action attribute exists on theTreeNode[0]");
               }
            }
            // X_include_action is deleted from the client node before it is sent, so the server
            // request never carries it. Its boolean value is read first because the attribute is
            // gone after deleteAttribute.
            if (isExistAttr) {
               ECRModelTrace.println("remove attribute X_include_action from theTreeNode[0]");
               boolvalue = ((EnovigatorNode)theTreeNode[0]).getBooleanValue("X_include_action");
               theTreeNode[0].deleteAttribute("X_include_action");
            }
            currectTreeNode[1] = theTreeNode[0];
            XNode[] seqAO = createXNodeSeqforsubobjects(currectTreeNode);
            if(ECRModelTrace.getActive()){
               System.out.println("\nECRModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
                  dumpXNodeSeq(seqAO);
            }  // end if trace
            
            ECRModelTrace.println("\n##### ECRModel:  deleteFromDeliv():  server call affObjRef.Remove");
            ENOVIAppCommand removeObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsRemove");
            removeObject.setXNodeSeqParameter("Param0", seqAO);
            boolean resultCommand = removeObject.execute();//Executing ecw command
	    errLogServerSeq = removeObject.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				// The server's "result" integer becomes the error level. It is only
            				// read when execute returned true; otherwise the level keeps its
            				// initial 3, which callers treat as failure.
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
             
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             

         }
         else if(type.equals("ENOVIA_AFLAttachement")){
            ECRTreeNode currectTreeNode[] = new ECRTreeNode[2];
            currectTreeNode[0] = parentNode;
            Node aNode = ((EnovigatorNode)theTreeNode[0]).getNode();
            for (int attrIndex = 0; attrIndex < aNode.AttributeList.length; attrIndex++) {
               if (aNode.AttributeList[attrIndex].Name.equals("X_include_action")) {
                  isExistAttr = true;
                  ECRModelTrace.println("X_include_action attribute exists on theTreeNode[0]");
               }
            }
            if (isExistAttr) {
               ECRModelTrace.println("remove attribute X_include_action from theTreeNode[0]");
               boolvalue = ((EnovigatorNode)theTreeNode[0]).getBooleanValue("X_include_action");
               theTreeNode[0].deleteAttribute("X_include_action");
            }
            currectTreeNode[1] = theTreeNode[0];
            XNode[] seqAO = createXNodeSeqforsubobjects(currectTreeNode);
            if(ECRModelTrace.getActive()){
               System.out.println("\nECRModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
               dumpXNodeSeq(seqAO);

            }  // end if trace
                      
            ENOVIAppCommand removeAttachment		= ENOVAppCommandFactory.createCommand ("ECW_CWAttachmentsRemove");
            removeAttachment.setXNodeSeqParameter("Param0", seqAO);
            boolean resultCommand = removeAttachment.execute();//Executing ecw command
	    errLogServerSeq = removeAttachment.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeAttachment).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
             
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
            if (checkForError(errorLevelFromServer,errLogServerSeq)){
               
               ECRModelTrace.println("ECRModel.deleteFromDeliv():  firing ECRStatusEvent", 4);         
               fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAttachmentsDeleted")));
            }
            else System.out.println("ECRModel:  An Error was encountered in removeAttachments(): processing has ended!");

         }
         else{
            System.out.println(" The Node Type "+((EnovigatorNode)theTreeNode[0]).getNode().Type +" is not valid! ");

         }
                            
         // This check runs for every branch, so for attachments checkForError is called a second
         // time with the same level and messages.
         if (checkForError(errorLevelFromServer,errLogServerSeq)){
            if (ECRModelTrace.getActive())
               System.out.println("SERVER CALL COMPLETE AND SUCCESSFUL - NO NODES FROM SERVER");
         }else System.out.println("An Error was encountered in deleteFromDeliv(): processing has ended!");

         //For setting Attribute after deleting the subobject
         if(boolvalue==true){
            if(errorLevelFromServer < 3) {
               int loop = 0;
               // Concatenates the two sequences, first resultSeqToCat then messageSeqToCat; with
               // both empty the result has length 0.
               String[] messageSeqToSend = new String[resultSeqToCat.length + messageSeqToCat.length];
               for(loop = 0; loop < resultSeqToCat.length; loop++)
                  messageSeqToSend[loop] = resultSeqToCat[loop];
		for(loop = 0; loop < messageSeqToCat.length; loop++)
			messageSeqToSend[loop+resultSeqToCat.length] = messageSeqToCat[loop];
               checkForError(firstErrorLevelFromServer,messageSeqToSend);
            }
         }

      }  // end of try block
      
      catch(SystemException exB){
         error("CORBA System Exception in ECRModel.deleteEco()");
      }  // end catch(SystemException exB)
      finally {
         CommonSupport.hideWaitingCursor();
         // Runs in finally, so the model is marked dirty even when the server call failed or
         // threw.
         isDirty = true;
      }
      // Success depends only on the last server level: below 3 counts as success. It stays 3 when
      // execute fails or the result is missing, and also when the node type matches neither
      // branch, so an unknown type reports failure.
      if(errorLevelFromServer < 3){
         success = true;
      }
      return success;
   }
   
   public void removeAffectedObjects(ECRTreeNode[] theSelectedTreeNodes){

       ECRModelTrace.println("++++++++++  ECRModel:  removeAffectedObjects  ++++++++++", 5);

      // All selected nodes go into one XNode with empty strings for its first two fields, rather
      // than the parent and child pair built by createXNodeSeqforsubobjects.
      XNode[] seqAO = new XNode[1];
      int lengthAO =  theSelectedTreeNodes.length;
      Node[] xNodeNodes = new Node[lengthAO];
      for(int i = 0 ; i < lengthAO ; i++){
        xNodeNodes[i] = ((EnovigatorNode)theSelectedTreeNodes[i]).getNode();
      }
      seqAO[0] = new XNode("", "", xNodeNodes);
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model removeAffectedObjects");

      int errorLevelFromServer = 3;

      ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRStatusEvent", 4);      
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));
      

      // The wait cursor is hidden after the try/catch instead of in finally. A runtime exception
      // other than a CORBA SystemException, such as the index access on line 244, leaves it
      // showing.
      CommonSupport.showWaitingCursor();      
      try{
         ECRModelTrace.println("\n##### ECRModel.removeAffectedObjects():  server call affObjRef.Remove");
             
		ENOVIAppCommand removeObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsRemove");
        	 removeObject.setXNodeSeqParameter("Param0", seqAO);
                
		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = removeObject.execute();//Executing ecw command
	
		errLogServerSeq = removeObject.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         
         ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
         if (checkForError(errorLevelFromServer,errLogServerSeq)){

            ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRStatusEvent", 4);         
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAffObjDeleted")));
            
            ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRTreeNodeDeleted", 4); 
            // Takes theSelectedTreeNodes[1] as the deleted node, so callers must pass at least two
            // nodes or this throws ArrayIndexOutOfBoundsException after the server removal has
            // already run.
            fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, theSelectedTreeNodes[1]));

         }
         else System.out.println("ECRModel:  An Error was encountered in removeAffectedObjects(): processing has ended!");

      }
      catch(SystemException exC){
        
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.removeAffectedObjects()");
                  
      }
      CommonSupport.hideWaitingCursor();      
   }

   public void moveAffectedObject(ECRTreeNode[] nodeToHandle){
     
      ECRModelTrace.println("++++++++++  ECRModel:  moveAffectedObject  ++++++++++", 5);
      XNode[] seqAffObj = createXNodeSeqforsubobjects(nodeToHandle);
      int errorLevelFromServer = 3;
      
      ECRModelTrace.println("ECRModel.moveAffectedObject():  firing ECRStatusEvent", 4);         
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsMovingAffectedObject")));
      Utilities.DumpXnodeSeq((seqAffObj), " XNodeSeq for sending to the model moveAffectedObject");
      
      CommonSupport.showWaitingCursor();

      try{   
         ECRModelTrace.println("\n##### ECRModel.moveAffectedObject():  server call affObjRef.Move");
         
	 	ENOVIAppCommand moveAffectedObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsMove");
	        moveAffectedObject.setXNodeSeqParameter("Param0", seqAffObj);
        

		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = moveAffectedObject.execute();//Executing ecw command
	
		errLogServerSeq = moveAffectedObject.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsMove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsMove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)moveAffectedObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}

         ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
         
         if (checkForError(errorLevelFromServer,errLogServerSeq)){
             
            ECRModelTrace.println("ECRModel.moveAffectedObject():  firing ECRStatusEvent", 4);         
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsMovedAffectedObject")));

         }
         else System.out.println("ECRModel:  An Error was encountered in moveAffectedObject(): processing has ended!");

      }
      catch(SystemException excep){  
        
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.moveAffectedObject()");
          
      }
    
      CommonSupport.hideWaitingCursor();
   }
    
   public String[] getAffectedObjectTransitions(ECRTreeNode[] nodes){
             
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjectsForDeliv  ++++++++++", 5);
      XNode[] seqAO = createXNodeSeqforsubobjects(nodes);
      String[] allStateResultSeq = null;  // Return value 

      int errorLevelFromServer = 3;

      // For getting STates
      CATStringList allstates = new CATStringList();
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model getAffectedObjectTransitions");
                   
      CommonSupport.showWaitingCursor();
      
      try{
         long startTime = System.currentTimeMillis();
	
	 	ENOVIAppCommand getAffectedObjectTransitions		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsGetTransitions");
	        getAffectedObjectTransitions.setXNodeSeqParameter("Param0", seqAO);
		// Param1 sends an empty state list; on success the server fills it and it is read back
		// from the result.
		try {
               			((ENOVIBaseCommand)getAffectedObjectTransitions).setParameter("Param1", allstates);
             		}
              		catch(ENOVDefinitionAlreadyExistsException ee)
		{
			System.out.println(ee.getMessage());
			ee.printStackTrace();
		}


		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = getAffectedObjectTransitions.execute();//Executing ecw command
	
		errLogServerSeq = getAffectedObjectTransitions.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsGetTransitions: Working");
					seqAO = getAffectedObjectTransitions.getXNodeSeqResult("Param0");
					// Replaces the local list with the server's list. If only the exception path
					// runs, the empty list sent out stays in place.
					allstates = ((ENOVIBaseCommand)getAffectedObjectTransitions).getStringListResult("Param1");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)getAffectedObjectTransitions).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         // Runs even when execute failed, so seqAO is still the request sequence; it must have at
         // least one element or this throws before the wait cursor is hidden.
         XNode childCatNodes = (XNode)seqAO[0].clone();
        
        long endTime = System.currentTimeMillis();
        ECRModelTrace.println("SERVER CALL COMPLETED IN " +(endTime-startTime) + ": The error level is "+errorLevelFromServer);
        // States are returned only for levels 0 and 1; any other level, including the initial 3
        // kept when execute fails, leaves the return value null, so callers must handle null.
        if (errorLevelFromServer < 2) {
            // The list is copied into a String array; toArray fills the presized array, so a list
            // of 4 states gives a length-4 array.
            allStateResultSeq = new String[((CATObjectList) allstates).size()];
            allStateResultSeq = (String[]) ((CATObjectList) allstates).toArray(allStateResultSeq);
            ECRModelTrace.println("ECRModel : getAffectedObjectTransitions error level is " + errorLevelFromServer);
            ECRModelTrace.println("ECRModel : Number of Transitions got" + allStateResultSeq.length);
        }
         
      }  // end try
      catch(SystemException exT){ 
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAffectedObjectTransitions()");
      
      }
      CommonSupport.hideWaitingCursor();
      return  allStateResultSeq;
   }  
          

   public Vector applyAffectedObjectTransition(ECRTreeNode[] nodes){
      
      ECRModelTrace.println("[++++++++++  ECRModel:  applyAffectedObjectTransition  ++++++++++]");

      // The transition name is read from nodes[1], so nodes must hold at least the parent at index
      // 0 and the target at index 1.
      String transitionTobeApplied = ((EnovigatorNode)nodes[1]).getStringValue("X_status_type");  
      ECRModelTrace.println("[ECRModel:Transition name :"+transitionTobeApplied);
     
      XNode[] seqAO = createXNodeSeqforsubobjects(nodes);
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model applyAffectedObjectTransition");

      Vector newNodes=new Vector();  // Return value
      String[] messageSeqToCat = new String[0];
      // This holder is never filled from the command, so packMessageVector gets an empty message
      // array and only the error level carries information.
      StringSeqHolder messageSeqFromServer = new StringSeqHolder(messageSeqToCat);
      int errorLevelFromServer = 3;
         
      CommonSupport.showWaitingCursor();     
      try{
        
         long startTime = System.currentTimeMillis();
     
	 	ENOVIAppCommand applyAffectedObjectTransition		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsApplyTransition");
	        applyAffectedObjectTransition.setXNodeSeqParameter("Param0", seqAO);
        

		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = applyAffectedObjectTransition.execute();//Executing ecw command
	
		errLogServerSeq = applyAffectedObjectTransition.getMessages();
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsApplyTransition: Working");
					seqAO = applyAffectedObjectTransition.getXNodeSeqResult("Param0");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)applyAffectedObjectTransition).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         
              
         long endTime = System.currentTimeMillis();
         ECRModelTrace.println("SERVER CALL COMPLETED IN " +(endTime-startTime) + ": The error level is "+errorLevelFromServer);  


         // Levels 2 and above return a message vector and leave nodes[1] untouched; levels 0 and 1
         // are treated as success and sync the node instead. The level starts at 3, so a failed
         // execute also takes the message branch.
         if (errorLevelFromServer > 1) newNodes = packMessageVector(errorLevelFromServer, messageSeqFromServer.value);
         else{    
            XNode childCatNodes = (XNode)seqAO[0].clone();
            Utilities.DumpXnode((childCatNodes), "Result got back from server", 0);  
             //For Synchronize the Transition
            ((VpmCorbaNode)nodes[1]).setNode(childCatNodes.Nodes[1]);
            fireECRDataUpdated(new ECRDataUpdateEvent(this, nodes[1])); 
         }  
         
      }  // end try

      catch(SystemException exC){ 
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.applyAffectedObjectTransition()");
                        
      }
      CommonSupport.hideWaitingCursor();
      return newNodes;
            
   }
   

}
