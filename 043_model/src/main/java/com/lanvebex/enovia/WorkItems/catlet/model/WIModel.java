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
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class WIModel extends VpmModel
  implements Runnable, ResultsGenerator {

    private String serverHost=null;  
    private String markerServer=null;
    private EventListenerList listenerList=null; 
    private Hashtable typesTable=null;
    private Trace WIModelTrace =  Trace.getInstance("ActionModel"); 


    public Hashtable gettypesTable()
    {
	return this.typesTable;
    }

    public static WITreeNode getcreatedWINode() {
    	return createdWINode;
    }

  public WIModel(String modelName, String serverHost) {    
      super(modelName,serverHost);
      this.serverHost = serverHost;
      listenerList = new EventListenerList();
  }


    ICATlet catlet=null;  
    
    public void setrefreshOK(boolean refreshOKFlag){
	refreshOK = refreshOKFlag;
    }

    private boolean isDirty = false;
    public void setIsDirty(boolean b) {
  	isDirty = b;
    }

    public boolean isDirty() {
  	return isDirty;
    }
    
    
  private final int OKLEV = 0;
  private final int CONFLEV = 1;
  private final int WARNLEV = 2;
  private final int ERRORLEV = 3;

  private AffObjTransCodes affobjtranscodes = null;
  private boolean affobjtransitionresult = false;
  private boolean isaffobjsim = false;
  private boolean affobjsimresult = false;

  /**
   * Passes this model in while the instance is still under construction.
   */
  private ContextTableModel contextModel = new ContextTableModel(this);
  private String message = null;
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    

  private boolean isOK = true;
  private boolean refreshOK = true;
  
 
  private String MOD_ON_AO = "MOD_ON_AO";




  
  
  private static WITreeNode createdWINode = null;
    
  private final int SPLITNO = 0;
  private final int SPLITNEW = 1;
  private final int SPLITEXIST = 2;


  private String exportfailMsg = 
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail"); 
    
  /**
   * 70 spaces, to be used for blanking a status line.
   */
  private String clearline = "                                                                      ";
    
  private String exportsuccessMsg = 
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported"); 
 






  ////////////////////////////////////////////////////////////////////////////
  public void createActionDerivative(WITreeNode[] wiNodes) {

    WIModelTrace.println("++++++++++  WIModel:  createActionDerivative  ++++++++++",5);
   
    ENOVIAppCommand appCommand = null;
    XNode [] inXNodes = null;
    XNode returnedNode = null;
   

    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];
    for(int i=0;i<wiNodes.length;i++) {

    // used to get current attribute values from the UI nodes  
 	EnovXNode myEnovXNode = (new EnovXNode(wiNodes[i]));
	// The request uses a clone, so setting Type below does not change the XNode that was built
	// from the UI node.
	inXNodes[i] = (XNode)myEnovXNode.xnode.clone();
        
        
        // Every request is sent as an action, whatever the type of the originating node.
        inXNodes[i].Type = "ENOVIA_AFLAction";     
    }




     
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model createActionDerivative");
    
      WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent",4);
      fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaving"))) ;

      // Shown before the blocking server call and always hidden in finally, so the cursor is
      // restored on every path.
      CommonSupport.showWaitingCursor();	// Notify the user as soon as possible
      
    try {
        WIModelTrace.println("\n##### WIModel.createActionDerivative():  server call managerRef.Create" ); 
    	long startTime= System.currentTimeMillis();
        appCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
       	// Starts at 3, the ERRORLEV value, so a failed execute() or a missing "result" definition
       	// is still treated as an error by checkForError.
       	int errorLevel = 3;     
        appCommand.setXNodeSeqParameter("Param0", inXNodes);
	
	boolean commandPass = appCommand.execute();
   
	ENOVIMessage[] vpmMessage = new ENOVIMessage[0];
	vpmMessage = appCommand.getMessages();
      
   
    
	if(!commandPass){
	    System.out.println("ECW_Create: error at server");
	} else {
	    try{
		errorLevel = appCommand.getIntResult("result");
		// The result sequence replaces the request array, but only when execute() succeeded and
		// "result" was read. If getIntResult throws, inXNodes keeps the request copies.
		inXNodes = appCommand.getXNodeSeqResult("Param0");
	    } catch(ENOVNoSuchDefinitionException nse){
		System.out.println( nse.getMessage());
		nse.printStackTrace();
	    }
	}


       WIModelTrace.println("SERVER CALL COMPLETED IN " +
			  (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
	

       // Check for any errors from the server  
       if( checkForError(errorLevel, vpmMessage) ) {

        
        XNode[] returnedXNodes = inXNodes;
        // Only the first returned XNode, and below only its first Node, becomes the new tree node.
        // Any further results are passed on only through the WIAdded event.
        returnedNode = (XNode)returnedXNodes[0].clone();
        
        
	// Kept in the static field so listeners of the WIAdded event can reach it through
	// getcreatedWINode(). It is cleared right after the event, so it is non-null only while that
	// event is being fired.
	createdWINode = new WITreeNode(returnedNode.Nodes[0]);
        WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);    
        
        
                    // Copies the XNode's Environment onto the node only when the node does not
                    // already carry one, so an existing value is never overwritten.
                    if( createdWINode.getAttr("Environment") == null ){
     	 	           ((WITreeNode)createdWINode).addNewAttribute("Environment", returnedNode.Environment);     	
     	                }
        
      
        
        
	WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent",4);
       
      
      
        Utilities.DumpXnodeSeq(returnedXNodes, "XNodeSeq returned from server");
       
        WIModelTrace.println("WIModel.createActionDerivative():  firing WIAdded",4); 
		fireWIAdded(new WIAddedEvent(this,returnedXNodes));        
       	
       
        
       
        // Reset so a later call to getcreatedWINode() cannot return a node from a previous create.
        createdWINode = null;
	fireWIStatus(new WIStatusEvent(this,
	EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved"))) ;
	
      
      
      } else {

        fireWIStatus(new WIStatusEvent(this,
                        EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed"))) ;
		System.out.println("WIModel:  An Error was encountered in createActionDerivative(): " + 
                                 "processing has ended!") ;
	}

    } catch (Exception e) {
	
	// Every exception in this block, not only CORBA ones, ends up in this message, and the caller
	// sees no exception.
	CommonSupport.sendNonAckMessage
          (1 , "CORBA Exception in WIModel.createActionDerivative()");    	

    } finally {
	// Set in finally, so the model is marked dirty even when the server call failed or threw.
	isDirty=true;  
	CommonSupport.hideWaitingCursor();
    }

	
  }

  ////////////////////////////////////////////////////////////////////////////
	
  public void updateGeneric(WITreeNode[] wiNodes, boolean isSheetView, WITreeNode newNode) {

      WIModelTrace.println("++++++++++  WIModel:  updateGeneric  ++++++++++",5);
    
   
    ENOVIAppCommand appCommand = null;
     
 
    XNode [] inXNodes = null;
    XNode returnedNode = null;
   
    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];
    for(int i=0;i<wiNodes.length;i++) {

       // cloning 
          EnovXNode eNode = new EnovXNode(wiNodes[i]);
	  inXNodes[i] = (XNode)eNode.xnode.clone();
          
          inXNodes[i].Type = "ENOVIA_AFLAction";
    }
    
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model updateGeneric");
    
     WIModelTrace.println("WIModel.updateGeneric():  firing WIStatusEvent",4);
     fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating"))) ;

      CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

    try {
	 WIModelTrace.println("\n##### WIModel.updateGeneric:  server call managerRef.Update" ); 
      long startTime= System.currentTimeMillis();
		
      	 appCommand = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
	  // Starts at 3, the ERRORLEV value, so the success branch runs only if the server actually
	  // reports a lower level.
	  int errorLevel = 3; 
	
          appCommand.setXNodeSeqParameter("Param0", inXNodes);
	  

	  boolean commandPass = appCommand.execute();

	  ENOVIMessage[] messageVector = new ENOVIMessage[0];
	  messageVector = appCommand.getMessages();

	  if(!commandPass){
	      System.out.println("ECW_UpdateCWObjects: error at server");
	  } else {
		
	      try{
	          errorLevel = appCommand.getIntResult("result");
		  inXNodes = appCommand.getXNodeSeqResult("Param0");
              
	      } catch(ENOVNoSuchDefinitionException nse){
		  System.out.println( nse.getMessage());
		  nse.printStackTrace();
	      }
	  }

      // Check for any errors from the server    
      if( checkForError(errorLevel, messageVector) ) {


         XNode[] returnedXNodes = inXNodes;
         WIModelTrace.println("WIModel.updateGeneric:  firing WIStatusEvent",4); 
	fireWIStatus(new WIStatusEvent(this,
               EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));	

	returnedNode = (XNode)returnedXNodes[0].clone();

	Utilities.DumpXnode(returnedNode, "Result got back from server", 0);
	
	// In the sheet view the tree node is left untouched. Only newNode receives the server result.
	if(isSheetView == false){ 

	  // replace the node in the tree w/ this "updated" one
          (wiNodes[0]).setNode(returnedNode.Nodes[0]);
	          
	  WIModelTrace.println("WIModel.updateGeneric:  firing WIDataUpdated",4); 
          WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);    
          if( wiNodes[0].getAttr("Environment") == null ){
       	     wiNodes[0].addNewAttribute("Environment", returnedNode.Environment);
	  }
          fireWIDataUpdated(new WIDataUpdateEvent(this,wiNodes[0]));
     }

      // send back the returned node
      (newNode).setNode(returnedNode.Nodes[0]);

    } else {

     System.out.println("WIModel:  An Error was encountered in updateGeneric(): " + 
                                "processing has ended!") ;
   }

 } catch (Exception e) {
 
   CommonSupport.sendNonAckMessage
     (1 , "CORBA Exception in WIModel.updateGeneric()");
   
 } finally {
     
    isDirty=true;  
    CommonSupport.hideWaitingCursor();
 }

   

  }

/////////////////////////////////////////////////////

  public void updateGenericNew
        (WITreeNode[] wiNodes, WITreeNode roweditedNode, boolean fromWIView,
         WITreeNode updatedNode, WITreeNode newNode) {

      WIModelTrace.println("++++++++++  WIModel:  updateGenericNew  ++++++++++",5);
   
     ENOVIAppCommand appCommand = null;

    XNode [] inXNodes = null;
    XNode returnedNode = null;
   
    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];   
       
    for(int i=0;i<wiNodes.length;i++) {

   // cloning 
          EnovXNode myEnovXNode = new EnovXNode(wiNodes[i]);
	  // The row-edited node is added to each outgoing XNode, so every request also carries the
	  // edited row.
	  myEnovXNode.add(roweditedNode);
          
          inXNodes[i] = (XNode)myEnovXNode.xnode.clone();
          
          inXNodes[i].Type = "ENOVIA_AFLAction";
   }  
    
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model updateGenericNew");
    
    
    WIModelTrace.println("WIModel.updateGenericNew():  firing WIStatusEvent",4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating"))) ;

    CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

     try {
	
	WIModelTrace.println("\n##### WIModel.updateGenericNew:  server call managerRef.Update" ); 
    
    
	long startTime= System.currentTimeMillis();
				
	 appCommand = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
	 // Starts at 3, the ERRORLEV value, so a command that never returns a result is reported as
	 // failed.
	 int errorLevel = 3; 
	
         appCommand.setXNodeSeqParameter("Param0", inXNodes);
	  

	  boolean commandPass = appCommand.execute();
	  	
	  ENOVIMessage[] messageVector = new ENOVIMessage[0];
	  messageVector = appCommand.getMessages();

	  if(!commandPass){
	      System.out.println("ECW_Create: error at server");
	  } else {
		
		try{
		      errorLevel = appCommand.getIntResult("result");
		      inXNodes = appCommand.getXNodeSeqResult("Param0");
		  } catch(ENOVNoSuchDefinitionException nse){
		      System.out.println( nse.getMessage());
		      nse.printStackTrace();
		  }
	    }

      
      WIModelTrace.println("SERVER CALL COMPLETED IN " +
      (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);


      // Check for any errors from the server 	
      if( checkForError(errorLevel, messageVector) ) {

         XNode[] returnedXNodes = inXNodes;

         WIModelTrace.println("WIModel.updateGenericNew:  firing WIStatusEvent",4); 
	 fireWIStatus(new WIStatusEvent(this,
                      EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));	

	 returnedNode = (XNode)returnedXNodes[0].clone();
         Node childNode = 
              returnedNode.Nodes[0];
        
        
          
	Utilities.DumpXnode(returnedNode, "Result got back from server", 0);
	
	// From the WI view only updatedNode is refreshed. Otherwise the tree node and newNode both
	// take the returned child, and listeners are notified.
	if  (fromWIView== true)
	{ 
	 
	 System.out.println("WIModel: Sheet View Row Edited");
	 updatedNode.setNode(returnedNode.Nodes[0]);
          
        } else {

	  // replace the node in the tree w/ this "updated" one
          wiNodes[0].setNode(childNode);
	  (newNode).setNode(childNode); 

	  WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);       
	  if( wiNodes[0].getAttr("Environment") == null ){
       		 wiNodes[0].addNewAttribute("Environment", returnedNode.Environment);
          }
          
      
	  WIModelTrace.println("WIModel.updateGenericNew:  firing WIDataUpdated",4); 
	         
	   fireWIDataUpdated(new WIDataUpdateEvent(this,wiNodes[0]));
		
        }
      
     }else {

      System.out.println("WIModel:  An Error was encountered in updateGenericNew(): " + 
                               "processing has ended!") ;
    }

 } catch (Exception e) {
	 
       CommonSupport.sendNonAckMessage
           (1 , "CORBA Exception in WIModel.updateGenericNew()");
    
  } finally {
	isDirty=true;  
        CommonSupport.hideWaitingCursor();
  }
      }
  ////////////////////////////////////////////////////////////
    // Method to delete the workitem/profile action from the workbench

    public Vector deleteActionDerivative(WITreeNode[] wiNodes) {

	WIModelTrace.println(
        "++++++++++  WIModel:  deleteActionDerivative  ++++++++++",5);
        
	String strLinkedAction=null;
        Vector pListMsgs=new Vector();

        // whether the linked actions are to be deleted as well
        if(wiNodes[1] != null) {
		 strLinkedAction  = wiNodes[1].getStringValue("X_delete_linked_actions");
	     }
       

	 boolean bLinkedAction =false;
	 // Throws NullPointerException when wiNodes[1] is null, because strLinkedAction is still null
	 // here. Callers must therefore pass a non-null second node, which is also the node later
	 // fired as deleted.
	 bLinkedAction = strLinkedAction.equals("true");

     Enumeration linkedActionsEnum;

        WITreeNode trashFolder = null;
        if(wiNodes[1] != null) {
	  trashFolder = wiNodes[1].getProperRoot("WI_LINK_ROOT");
     }
	 WITreeNode[] storedTrashLinks = null;

     if(trashFolder != null) {
	      // one slot per child of the link root
	      storedTrashLinks = new WITreeNode[trashFolder.getChildCount()];
     }

	  if(bLinkedAction == true){
		  // trashFolder is dereferenced without a null check. When linked actions are requested,
		  // the "WI_LINK_ROOT" root must exist, and it also sized storedTrashLinks above.
		  linkedActionsEnum = trashFolder.children();
	     int j = 0;
	     while(linkedActionsEnum.hasMoreElements()){
		    Object x = linkedActionsEnum.nextElement();
		    storedTrashLinks[j] = (WITreeNode)x;
		    j++;		  
		}    	        	    

          }
        
        XNode [] inXNodes = null;
        
        // instantiating XNodes
        inXNodes = new XNode[wiNodes.length];
        for(int i=0;i<wiNodes.length;i++) {

          EnovXNode eNode = new EnovXNode(wiNodes[i]);
	  inXNodes[i] = (XNode)eNode.xnode.clone();
          
          inXNodes[i].Type = "ENOVIA_AFLAction";
        }
      
     	Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model deleteActionDerivative"); 


	WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent",4); 
	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting"))) ;

        CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

        try {
	  WIModelTrace.println("\n##### WIModel.deleteActionDerivative():  server call managerRef.Delete" ); 
	  
      
	 long startTime= System.currentTimeMillis();
	
	 ENOVIAppCommand appCommand = null;
	
      	 appCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
	
	 // Defaults to 3 (ERRORLEV), so a failed execute() or a missing "result" still reaches
	 // checkForError as an error and is packed into the returned messages.
	 int errorLevel = 3; 
	
         appCommand.setXNodeSeqParameter("Param0", inXNodes);

	 boolean commandPass = appCommand.execute();

	 ENOVIMessage[] messageVector = new ENOVIMessage[0];
	 messageVector = appCommand.getMessages();


	 if(!commandPass){
	      System.out.println("ECW_Delete: error at server");

	  } else {

		  try{
		      errorLevel = appCommand.getIntResult("result");
		   
		  } catch(ENOVNoSuchDefinitionException nse){
		      System.out.println( nse.getMessage());
		      nse.printStackTrace();
		  }
	  }
       	
       WIModelTrace.println("SERVER CALL COMPLETED IN " +
      (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);

       // Only levels above CONFLEV (WARNLEV 2 or ERRORLEV 3) have their server messages packed for
       // return. OK and confirmation levels leave the returned vector empty.
       if(errorLevel > CONFLEV) {
            pListMsgs = packMessageVector(errorLevel, messageVector);
          }

	 // Check for any errors from the server  
       if( checkForError(errorLevel, messageVector) ) {

      if(bLinkedAction) {
          // remove every sibling of the deleted node that is also a linked action
          WITreeNode parent = (WITreeNode)wiNodes[1].getParent();
          int siblingCount = 0;
          if(parent != null) {
              siblingCount = parent.getChildCount();
          }
          // Walks the siblings from last to first, so listeners that detach a sibling in response
          // to the event do not shift the indices still to be visited.
          for(int k = siblingCount - 1; k >= 0; k--) {
              // parent can only be null when siblingCount is 0, so the loop body never runs in
              // that case.
              WITreeNode sibling = (WITreeNode)parent.getChildAt(k);
              int linkCount = trashFolder.getChildCount();
              for(int m = 0; m < linkCount; m++) {
                  WITreeNode link = (WITreeNode)trashFolder.getChildAt(m);
                  // Matches on name only. Each sibling fires at most one delete event, because of
                  // the break after the first matching link.
                  if(sibling.getName().equals(link.getName())) {
                      fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,sibling));
                      break;
                  }
              }
          }
       }
       
    
          WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent",4); 
          fireWIStatus(new WIStatusEvent(this,
                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleted")));
    
          WIModelTrace.println("WIModel.deleteActionDerivative():  firing WITreeNodeDeleted",4); 
          // Fired after the linked siblings, so the node actually sent for deletion is removed
          // last.
          fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,wiNodes[1]));
       
            
      
	} else {
          fireWIStatus(new WIStatusEvent(this,
		  EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleteFailed"))) ;
	  System.out.println("WIModel:  An Error was encountered in deleteActionDerivative(): processing has ended!") ;
     }
	
    } catch (Exception e) {
			
      CommonSupport.sendNonAckMessage
          (1 , "CORBA Exception in WIModel.deleteActionDerivative()");
    
    } finally {
       CommonSupport.hideWaitingCursor();
     }
     return  pListMsgs;        
   }
      
}
