package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEvent;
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
import org.omg.CORBA.SystemException;

/**
 * Model for the ECR server calls: change owner, transitions and affected objects,
 * firing the matching events once the server has answered.
 */
public class ECRModel 
extends VpmModel
implements Runnable,
ResultsGenerator
{
	
    /**
     * Never assigned in the shown code, so getMarkerServer returns null unless set elsewhere.
     */
    private String markerServer = null;
    
  private Trace ECRModelTrace = Trace.getInstance("ActionModel");
  /**
   * Sticky failure flag for addAffectedObjects: set only to false in this class, so callers must
   * reset it themselves before relying on it.
   */
  public boolean serverCallOK = true;
  
  /**
   * to check if the model could complete the operation successfully
   */
  public boolean isOK = true;
  
	/**
	 * Change Owner of specified ECR
	 *@param XNodeSeqtochangeOwner whose Absolute Owner id needs to change
	 */
	
  public boolean changeOwner(XNode[] XNodeSeqtochangeOwner)
  {
    ECRModelTrace.println("++++++++++ ECRModel: changeOwner() ++++++++++", 5);
    
    // 3 is the level assumed until the server reports one; it is kept when execute() fails or the
    // result cannot be read, so checkForError sees the call as failed.
    int errorLevel = 3;
    boolean status_Owner = false;
        
    try {
      CommonSupport.showWaitingCursor();
      if(ECRModelTrace.getActive()){
        ECRModelTrace.println("\n ECRModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
        dumpXNodeSeq(XNodeSeqtochangeOwner);
      }
      ECRModelTrace.println("\n##### ECRModel.changeOwner():  Before server call: stateRef.ChangeOwner()");
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
        cmd.setXNodeSeqParameter("Param0", XNodeSeqtochangeOwner);
        ENOVIMessage msgs[] = new ENOVIMessage[0];

        boolean retval = false;
        retval = cmd.execute();
        msgs = cmd.getMessages();
        if(!retval)
            System.out.println("ECW_ChangeOwner: error at server");
        else {
            try {
                System.out.println("ECW_ChangeOwner: Working");
                // The reassigned parameter only changes the local copy; the caller's array is not
                // updated and the returned nodes are not used further.
                XNodeSeqtochangeOwner = cmd.getXNodeSeqResult("Param0");
                errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
            }
            catch(ENOVNoSuchDefinitionException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }
      ECRModelTrace.println("SERVER CALL COMPLETE: errorLevel is " + errorLevel+"\n");
            
     if(this.checkForError(errorLevel, msgs))
      {
          status_Owner = true;
      }
      else
      {
        // Any rejection by checkForError is reported to the user as a failed security check,
        // whatever the actual error level.
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("SecurityCheckFailed")));
        System.out.println("An error has occured in ChangeOwner(): processing has ended!");
      }
    }
    catch(SystemException se){
      // The waiting cursor is still hidden in the finally block after a CORBA failure, and false
      // is returned.
      error("CORBA System Exception in stateRef.ChangeOwner()");
    }
    finally{
      CommonSupport.hideWaitingCursor();
    }
      return status_Owner;
    }

    public String getMarkerServer()
    {
       return markerServer;
    }


    
    /**
    * Get transitions from the Server.
    * @param info the node
    * @return array of transitions on the node
    */
   public String[] getActionDerivativeTransitions(ECRTreeNode info)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  getActionDerivativeTransitions  ++++++++++", 5);
        
        //Holder array for the transitions to be populated from the server
        String[] transitions = null;
        String[] dummyArrayforTrasitions = new String[0];
        
        int errorLevel = 3;
            
        CATObjectList transList = new CATStringList();
            
       XNode[] XNodeSeq = new XNode[1];
        XNode tempxnode = null;
        
        // The node is cloned before its type is forced, so the type change sent to the server does
        // not alter the node held by the tree.
        XNode XsendNode = (XNode) new EnovXNode(info).xnode.clone();
       //to get the Action Node coming thro as ENOVIA_ECR
        XsendNode.Type = "ENOVIA_ECR";
       XNodeSeq[0]= XsendNode;
        
       Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getActionDerivativeTransitions");
        
        CommonSupport.showWaitingCursor();
        try	{
          ECRModelTrace.println("\n##### ECRModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions");
          long t0 = System.currentTimeMillis();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];

          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          if(!retval)
              System.out.println("ECW_GetTransition: error at server");
          else {
              try {
                  System.out.println("ECW_GetTransition: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  transList = ((ENOVIBaseCommand)cmd).getStringListResult("Param1");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);
          
          // Cloned before checkForError, so this also runs on a failed call and needs XNodeSeq to
          // hold at least one node; the clone is not used afterwards.
          tempxnode = (XNode) XNodeSeq[0].clone();
                    
            if(this.checkForError(errorLevel, msgs))
            {
                // transitions stays null on any failure and also when the server gives no list, so
                // callers must handle null rather than an empty array.
                if(null != transList)
                {
                  transitions = new String[transList.size()];
                  transitions = (String[])transList.toArray(transitions);
                  ECRModelTrace.println("ECRModel : getEcoTransitions error level is "+ errorLevel);
                  ECRModelTrace.println("ECRModel : Number of Transitions got"+ transitions.length);
                }
            }
            else
            {
                System.out.println("ECRModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
            }
        }
      catch(SystemException se){
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getActionDerivativeTransitions()");
      }
      
      // Not in a finally block, so an unchecked exception other than SystemException leaves the
      // waiting cursor shown.
      CommonSupport.hideWaitingCursor();
        return transitions;
    }

    /**
    * Applies the transition held in the node's X_status_type attribute on the server.
    * @param Nodestochangetransition the node whose status changes, first in the array
    */
   public void applyActionDerivativeTransition(ECRTreeNode[] Nodestochangetransition)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  applyActionDerivativeTransition  ++++++++++", 5);
        // Needs X_simulate to be set on the first node; the flag only selects which success or
        // failure message is shown, and the same server command runs either way.
        boolean isSimulate = ((EnovigatorNode)Nodestochangetransition[0]).getValue("X_simulate").equals("TRUE");

        XNode[] XNodeSeq = new XNode[1];
        // Only the first node of the array is sent and updated; any further entries are ignored.
        EnovXNode info = new EnovXNode(Nodestochangetransition[0]);
        String transitiontoapply = ((EnovigatorNode)Nodestochangetransition[0]).getStringValue("X_status_type");
        // The user's comment is copied under the attribute name the server reads for the status
        // change; this must happen before the XNode is built from the node.
        Nodestochangetransition[0].addNewAttribute("X_chg_status_comments",((EnovigatorNode)Nodestochangetransition[0]).getStringValue("X_comments"));
        ECRModelTrace.println("[ECRModel:Transition name :" + transitiontoapply);
        //    to get the Action Node coming thro as ENOVIA_ECR
        XNode tempxnode = (XNode) info.xnode.clone();
        tempxnode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = tempxnode;

        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model applyActionDerivativeTransition");

        int errorLevel = 3;
        ECRModelTrace.println("[ECRModel:Applying Transition WI]");
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition");
          long t0 = System.currentTimeMillis();
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");
            cmd.setXNodeSeqParameter("Param0", XNodeSeq);
            try {
                ((ENOVIBaseCommand)cmd).setParameter("Param1", transitiontoapply);
            }
            catch(ENOVDefinitionAlreadyExistsException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
            ENOVIMessage msgs[] = new ENOVIMessage[0];

            boolean retval = false;
            retval = cmd.execute();
            msgs = cmd.getMessages();
            if(!retval)
                System.out.println("ECW_ApplyTransition: error at server");
            else {
                  try {
                      System.out.println("ECW_ApplyTransition: Working");
                      XNodeSeq = cmd.getXNodeSeqResult("Param0");
                      errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
                  }
                  catch(ENOVNoSuchDefinitionException e) {
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                  }
            }
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);


          if(this.checkForError(errorLevel, msgs))
          {
              // The server answer replaces the tree node's data with its first node, so later
              // reads of the tree node see the post-transition state.
              XNode resultxnode = (XNode) XNodeSeq[0].clone();
              Utilities.DumpXnode(resultxnode,"Result got back from server",0);
              //Map the XNode to the ECTreeNode
            ((VpmCorbaNode)Nodestochangetransition[0]).setNode(resultxnode.Nodes[0]);

                ECRModelTrace.println("MAP::::setNode environment is => " + resultxnode.Environment );
                // Environment is added only when missing, so an existing value on the tree node is
                // kept even when the server answer differs.
                if(Nodestochangetransition[0].getAttr("Environment") == null)
                    Nodestochangetransition[0].addNewAttribute("Environment", resultxnode.Environment);

                  // The tree node update is fired before the data update and the status message,
                  // so listeners redraw the node before reacting to the new data.
                  fireECRTreeNodeUpdated(new ECRTreeNodeUpdateEvent(this, Nodestochangetransition[0]));

          ECRModelTrace.println("ECRModel.applyActionDerivativeTransition():  firing ECRDataUpdated", 4);
                  fireECRDataUpdated(new ECRDataUpdateEvent(this, Nodestochangetransition[0]));

            if(isSimulate) {
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSimulateSuccessful")));
            }
            else {
              fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("ChangeStatusSuccess")));
            }
          }
          else
          {
            System.out.println("ECRModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
            if(isSimulate) {
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSimulateFailed")));
            }
            else {
              fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("ChangeStatusFail")));
            }
          }
        }
        catch(SystemException se){
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.applyActionDerivativeTransition()");
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
    * Saves the affected objects on the server.
    * @param cmaandassociatednodes the change node first, followed by the nodes to add
    */
   public void addAffectedObjects(ECRTreeNode[] cmaandassociatednodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  addAffectedObjects  ++++++++++", 5);

        // Index 0 is the change node itself and is left unmarked; every following node is flagged
        // as added by hand before the sequence is built, so the flag travels to the server.
        for(int jj = 1 ; jj < cmaandassociatednodes.length ; ++jj)
        {
            cmaandassociatednodes[jj].addNewAttribute("X_ManuallyAdded","TRUE");
        }
        XNode[] XNodeSeq = createXNodeSeqforsubobjects(cmaandassociatednodes);
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model addAffectedObjects");

        int errorLevel = 3;
        // isOK is reset for each call, so it reflects only the latest addAffectedObjects;
        // serverCallOK, by contrast, is only ever set to false here and stays false across later
        // calls.
        this.isOK = true;

        ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRStatusEvent", 4);
            // Announced before the server call, so the user sees the save in progress while the
            // waiting cursor is shown.
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAffectedObject")));

        CommonSupport.showWaitingCursor();
        try	{
          ECRModelTrace.println("\n##### ECRModel.addAffectedObjects():  server call affObjRef.Add");
          long t0 = System.currentTimeMillis();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          if(!retval)
              System.out.println("ECW_CWLinksLinkToExisting: error at server");
          else {
              try {
                  System.out.println("ECW_CWLinksLinkToExisting: error at server");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }

          // errorLevel keeps its starting value 3 when the command failed or its results could not
          // be read, so isOK turns false both for a server-reported level 3 and for a call that
          // never produced a result.
          if(errorLevel == 3)
          {
              this.isOK = false;
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);
          if(this.checkForError(errorLevel, msgs))
          {
                      ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRStatusEvent", 4);
                      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObject")));
                      XNode tempxnode = (XNode) XNodeSeq[0].clone();
                      Utilities.DumpXnode(tempxnode,"Result got back from server",0);
                      ((VpmCorbaNode)cmaandassociatednodes[1]).setNode(tempxnode.Nodes[1]);
                        // The sub-object event is fired only when the first returned node comes
                        // back typed as the change node; otherwise the tree is not told about the
                        // added objects and the model is not marked dirty.
                        if(tempxnode.Nodes[0].Type.equals("ENOVIA_ECR"))
                        {
                          ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRSubObjectAdded with addAffected", 4);
                          setIsDirty(true);
                            //array of nodes to fire to the tree, without the change node
                            int affectedCount = tempxnode.Nodes.length - 1;
                            ECRTreeNode[] affectedNodes = new ECRTreeNode[affectedCount];
                            for(int ii = 0 ; ii < affectedCount ; ii++)
                            {
                                Node tempNode = tempxnode.Nodes[ii+1];
                                affectedNodes[ii] = new ECRTreeNode(tempNode);
                            }
                            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, cmaandassociatednodes[0], affectedNodes,"addAffected"));
                            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObject")));
                        }
    	  }
          else
    	  {
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObjectFail")));
            System.out.println("ECRModel:  An Error was encountered in addAffectedObjects(): processing has ended!");
            // serverCallOK is cleared on a rejected answer as well as on a CORBA failure, but not
            // when the command fails and checkForError still accepts level 3.
            this.serverCallOK = false;
          }
        }
        catch(SystemException se){
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.addAffectedObjects()");
          this.serverCallOK = false;
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
   * Gets the Affected objects
   */
    public void getAllAffectedObjects(ECRTreeNode[] cmamonads)
    {
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjects  ++++++++++", 5);

        XNode[] XNodeSeq = new XNode[1];
        // Only the change node at index 0 is sent; the rest of the array is not used by this
        // method.
        XNode xNode = (XNode) new EnovXNode(cmamonads[0]).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = xNode;
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjects");

      int errorLevel = 3;
      CommonSupport.showWaitingCursor();
      try	{
          ECRModelTrace.println("\n##### ECRModel.getAllAffectedObjects():  server call affObjRef.GetAll");
          long t0 = System.currentTimeMillis();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          if(!retval)
              System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
          else {
              try {
                  System.out.println("ECW_CWAffectedObjectsGetAll: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);

          if(this.checkForError(errorLevel, msgs))
          {
                  ECRModelTrace.println("ECRModel.getAllAffectedObjects():  firing ECRSubObjectsRetrieved ", 4);
                  // The whole returned sequence is handed to listeners unfiltered, tagged with the
                  // affected-object type, unlike getAllAffectedObjectsForDeliv which keeps only
                  // affected subtypes.
                  fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, XNodeSeq, cmamonads[0], "ENOVIA_CMAFFECTED_OBJECT"));
          }
          else
          {
            System.out.println("ECRModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
          }
        }
      catch(SystemException se){
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllAffectedObjects()");
      }
      CommonSupport.hideWaitingCursor();
    }

    /**
   * Gets the affected objects of the change as tree nodes.
   * @param info the change node
   * @return the affected objects, or null when the server call failed
   */
    public ECRTreeNode[] getAllAffectedObjectsForDeliv(ECRTreeNode info)
    {
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjectsForDeliv  ++++++++++", 5);

        XNode[] XNodeSeq = new XNode[1];
        XNode xNode = (XNode) new EnovXNode(info).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = xNode;
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjectsForDeliv");

      ECRTreeNode[] affectedNodes = null;
      int errorLevel = 3;
      CommonSupport.showWaitingCursor();
      try	{
          ECRModelTrace.println("\n##### ECRModel.getAllAffectedObjects():  server call affObjRef.GetAll");
          long t0 = System.currentTimeMillis();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          if(!retval)
              System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
          else {
              try {
                  System.out.println("ECW_CWAffectedObjectsGetAll: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          // XNodeSeq is read even when execute() returned false; in that case it is still the
          // one-element sequence built above, so Nodes here are those of the sent change node and
          // not a server answer.
          XNode tempxnode = XNodeSeq[0];
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);

          if(this.checkForError(errorLevel, msgs))
          {
              if(ECRModelTrace.getActive())
              {
                  System.out.println("\n ECRModel.getAllAffectedObjectsForDeliv(): THE NODES RETURNED FROM THE SERVER IS: ");
                  dumpXNode(tempxnode);
              }
              //keep only the nodes of an affected object subtype
              ECRTreeNode[] candidates = new ECRTreeNode[tempxnode.Nodes.length];
              int count = 0;
              for(int ii = 0 ; ii < tempxnode.Nodes.length ; ii++)
              {
                  // Nodes whose type is not an affected subtype, such as the change node the
                  // server also returns, are dropped here.
                  if(Utilities.isaKindofAffSubType(tempxnode.Nodes[ii].Type))
                  {
                      candidates[count] = new ECRTreeNode(tempxnode.Nodes[ii]);
                      count++;
                  }
              }
              affectedNodes = new ECRTreeNode[count];
              ECRModelTrace.println("The number of affected objects returned from the server is " + count);
              for(int ii = 0 ; ii < count ; ii++)
              {
                  affectedNodes[ii] = candidates[ii];
              }
              for(int ii = 0 ; ii < affectedNodes.length ; ii++)
              {
                  affectedNodes[ii].dump();
              }
          }
          else
          {
            System.out.println("ECRModel:  An Error was encountered in getAllAffectedObjectsForDeliv(): processing has ended!");
          }
        }
      catch(SystemException se){
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllAffectedObjectsForDeliv()");
      }
      finally
      {
        CommonSupport.hideWaitingCursor();
        // Returning from finally discards any exception still in flight, including unchecked ones,
        // so callers always get a value: null when the server call failed or checkForError
        // rejected the result, otherwise an array that may be empty.
        return affectedNodes;
      }
    }
}
