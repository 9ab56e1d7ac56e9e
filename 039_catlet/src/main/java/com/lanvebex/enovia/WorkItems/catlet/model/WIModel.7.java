package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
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

/**
* This is the Actions model that talks to the server
*/
 public class WIModel extends VpmModel implements Runnable,ResultsGenerator
 {

  private Trace WIModelTrace = Trace.getInstance("ActionModel");

  private boolean affobjtransitionresult = false;
  private boolean isaffobjsim = false;
  private boolean affobjsimresult = false;


  private boolean isOK = true;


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
      // Unlike the other calls, Error starts at 0 here, so a failed execute that was already
      // reported through the error dialog still falls into the success branch below.
      Error =  0;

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

}
