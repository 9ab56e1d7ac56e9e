package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator 
{
    
    /* Holds the marker server name */
    private String markerServer = null;
    
    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    private boolean isDirty = false;
    
    private String exportfailMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
    private String clearline="                                                                      ";
    private String exportsuccessMsg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");
    
    //To display status bar message after export command.
    ICATlet catlet = null;
    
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
      int error = 0;
      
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

        
      // When execute() fails, error stays 0, so the checkForError outcome below depends only on
      // how that method treats level 0 together with the returned messages.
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
                }

                int resultMessagesCount = resultMessages.length;
                
          endServerCall = System.currentTimeMillis();
          timeTakenForServerCall =endServerCall - startServerCall ;

          /*****  for local debugging  ****/
         WIModelTrace.println("SERVER CALL COMPLETED IN " + timeTakenForServerCall + ": The error level is " + resultMessagesCount);
          
                // The number of returned messages is passed as the error level here, unlike the
                // other server calls, which pass the integer "result". The 3 stored in error is
                // never read.
                if (checkForError(resultMessagesCount, resultMessages)) {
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
}
