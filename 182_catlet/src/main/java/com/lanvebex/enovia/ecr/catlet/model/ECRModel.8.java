package com.lanvebex.enovia.ecr.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;
import org.omg.CORBA.SystemException;

// Model that calls the server to link, list and look up ECR links and
// deliverables, and fires the matching ECR events.
public class ECRModel extends VpmModel implements Runnable,
        ResultsGenerator {

    // Utility trace variable.
    private Trace ECRModelTrace = Trace.getInstance("ActionModel");


public void linkNew(ECRTreeNode of_Node[])
{

     ECRModelTrace.println("++++++++++  ECRModel:  linkNew  ++++++++++",5);
     // The tree nodes are converted into the XNode sequence sent as Param0. The server returns its
     // result in the same parameter.
     XNode vp_SeqOfArrayXNode[] = createXNodeSeqforsubobjects(of_Node);
     // Error level variable
     int vi_ErrorLevel = 3;

     ECRModelTrace.println("ECRModel.linkNew():  firing ECRStatusEvent",4);
     fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

     // diag code
     Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model linkNew");

     // The waiting cursor is shown before the server call. It is hidden after the try, once the
     // result is handled or a CORBA exception is caught.
     CommonSupport.showWaitingCursor();

     try
     {
        ECRModelTrace.println("\n##### ECRModel.linkNew():  server call linksRef.LinkToNew");

       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       // Messages are read right after execute() and before any result is parsed. checkForError
       // therefore sees them even when the call failed.
       vp_Messages = vp_Command.getMessages();
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksLinkToNew: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksLinkToNew: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}
      // vi_ErrorLevel keeps its initial value 3 when execute() returns false or the result lookup
      // throws. checkForError then decides with that value and the messages.
      ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);


        // See if any message from the server.
        if(checkForError(vi_ErrorLevel, vp_Messages))
        {
          XNode tempXNode[] = vp_SeqOfArrayXNode;
          ECRModelTrace.println("[ECRModel: Everything is fine on the server]");
          XNode objectXNode     = (XNode) tempXNode[0].clone();
          XNode newXNode =  getXNode(objectXNode.Nodes[1].UUID);
          ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+newXNode.Environment);
          Utilities.DumpXnode(objectXNode, "Result got back from server", 0);
          // Modify tree.
          ((VpmCorbaNode)of_Node[1]).setNode(objectXNode.Nodes[1]);
          of_Node[1].dump();

          // The Environment attribute is added only when the node has none, so a value already on
          // the node is kept.
          if( of_Node[1].getAttr("Environment")==null )   of_Node[1].addNewAttribute("Environment",newXNode.Environment);
          of_Node[1].dump();

          ((VpmCorbaNode)of_Node[2]).setNode(objectXNode.Nodes[2]);

          // Strong need to set the ref !
          ((EnovigatorNode)of_Node[2]).setRef(((EnovigatorNode)of_Node[1]).getUUID());



      // A deliverable link reports of_Node[1] as the added sub object and fires no ECRAdded. Any
      // other link type reports of_Node[2] and also adds of_Node[1] to the view as an ECR.
      if (objectXNode.Nodes[2].DerivedType.equals("ENOVIA_DELIVERABLE_LINK"))
      {
            ECRModelTrace.println("ECRModel  firing ECRSubObjectAdded with addDeliv",4);
            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[1], "addDeliv"));
      }
      else
      {
            //Send success result back to the view
            ECRModelTrace.println("ECRModel.linkNew():  firing ECRSubObjectAdded with addLink",4);
            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[2], "addLink"));

            // Add the new object to the view.

            XNode newObject = (XNode)(new EnovXNode(of_Node[1])).xnode.clone();
            XNode newSeqOfArrayXNode[] = new XNode[1];
            Object placeholder = null;
            newObject.Type        = "ENOVIA_ECR";
            newSeqOfArrayXNode[0] = newObject;
            ECRModelTrace.println("ECRModel.linkNew():  firing ECRAdded",4);
            // The view receives a one-element sequence holding only the newly created object.
            fireECRAdded(new ECRAddedEvent(this, newSeqOfArrayXNode));
      }

      ECRModelTrace.println("ECRModel.linkNew():  firing ECRStatusEvent",4);
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));
    }

    else
    {
       //Send failure status message back to the view.
       fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddActionFail")));
       System.out.println("ECRModel:  An Error was encountered in linkNew(): processing has ended!");

       }
     }


 catch(SystemException systemexception)
 {
   // The CORBA failure goes to the user as a message and no status event is fired. Execution then
   // goes on to hide the cursor.
   CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.linkNew()");
 }

 CommonSupport.hideWaitingCursor();
}

/**
 * Links an existing object to the ECR. Only of_Node[2] is rewritten from the server result, and
 * the view is told through an addLink event on of_Node[0].
 */
public void linkExisting(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  linkExisting  ++++++++++",5);
  XNode vp_SeqOfArrayXNode[] = createXNodeSeqforsubobjects(of_Node);

  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent",4);
  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model linkExisting");

  CommonSupport.showWaitingCursor();

  // Error level variable
  int vi_ErrorLevel = 3;

  try
  {
    ECRModelTrace.println("\n##### ECRModel.linkExisting():  server call linksRef.LinkToExisting");

       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksLinkToExisting: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      XNode tempXNode[] = vp_SeqOfArrayXNode;

      ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent",4);
      // The saved status is fired before the tree node is updated from the result.
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));

      XNode objectXNode     = (XNode) tempXNode[0].clone();
      XNode newXNode =  getXNode(objectXNode.Nodes[1].UUID);
      ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+newXNode.Environment);
      Utilities.DumpXnode(objectXNode, "Result got back from server", 0);

      ((VpmCorbaNode)of_Node[2]).setNode(objectXNode.Nodes[2]);

      // The Environment is taken from the map node of result Nodes[1], but it is stored on
      // of_Node[2].
      if( of_Node[2].getAttr("Environment")==null )   of_Node[2].addNewAttribute("Environment",newXNode.Environment);
      of_Node[2].dump();

      ECRModelTrace.println("ECRModel.linkExisting():  firing ECRSubObjectAdded with addLink",4);
      fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[2], "addLink"));
    }
    else
    {
       System.out.println("ECRModel:  An Error was encountered in linkExisting(): processing has ended!");
     }
    }

  catch(SystemException systemexception)
  {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.linkExisting()");
  }

  CommonSupport.hideWaitingCursor();
  }

/**
 * Returns the Param0 result of ECW_CWLinksGetAllTypes. When execute() fails, the result lookup
 * throws, or a CORBA exception occurs, the one-element request sequence is returned unchanged.
 */
public XNode[] getAllLinkTypes(ECRTreeNode of_Node)
{
  ECRModelTrace.println("++++++++++  ECRModel:  getAllLinkTypes  ++++++++++",5);
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode = new XNode[1];
  Object placeholder = null;
  // The clone keeps the tree node's own xnode untouched when Type is forced to ENOVIA_ECR.
  XNode pXnode = (XNode)new EnovXNode(of_Node).xnode.clone();
  pXnode.Type = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] = pXnode;

  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getAllLinkTypes");

  // Error level variable
  int vi_ErrorLevel = 3;

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getAllLinkTypes():  server call linksRef.GetAllTypes");

       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksGetAllTypes: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksGetAllTypes: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

        // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      ECRModelTrace.println("[ECRModel: linksRef.GetAllTypes]");
    }
    else
    {
      System.out.println("ECRModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    }
  }

  catch(SystemException systemexception)
  {
     CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllLinkTypes()");
  }
  return vp_SeqOfArrayXNode;
}

/**
 * Lists the deliverable links under of_Node[0] and fires ECRSubObjectsRetrieved with the type
 * ENOVIA_DELIVERABLE_LINK. Only of_Node[0] is read.
 */
public void getDeliverableLinks(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  getDeliverableLinks  ++++++++++",5);
  // retrieve all deliv links from at least ecr node
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode    = new XNode[1];
  Object placeholder    = null;
  XNode pXnode          = (XNode)new EnovXNode(of_Node[0]).xnode.clone();
  pXnode.Type           = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] = pXnode;

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getChildLinks");

  // Error level variable
  int vi_ErrorLevel = 3;

  // The waiting cursor is hidden after the catch, so it is hidden both on success and after a
  // CORBA exception.
  CommonSupport.showWaitingCursor();

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getDeliverableLinks():  server call linksRef.GetChildren");

    // The start time is used only for the duration written to the trace.
    long startServerCall = System.currentTimeMillis();

    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    if (!vi_ErrorLevel_bool){
           System.out.println("ECW_CWLinksGetChildren: error at server");
         }else{
		  try{
	              System.out.println("ECW_CWLinksGetChildren: Working");
	              vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	              vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	             }
		   catch (ENOVNoSuchDefinitionException vp_toto)
	             {
	               System.out.println( vp_toto.getMessage() );
	               vp_toto.printStackTrace();
	             }
        	 }

    ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis() - startServerCall)+": The error level is " + vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
            ECRModelTrace.println("[ECRModel: linksRef.GetChildren]");
           XNode tempXNode[] = vp_SeqOfArrayXNode;

            // diag code
            Utilities.DumpXnodeSeq(tempXNode, "MAP:::::::::::::::objectXNode received"   );

            XNode newXNode = null;
			byte v_uuidRef[] = null;


            // Every returned XNode is rewritten in place, and tempXNode is the same array the
            // server call returned. Node 0 of each XNode is left as it came back.
            for(int i=0;i<tempXNode.length;i++)
            {

                // j starts at 1 because 0 is the context ecr
                    for(int j=1;j<tempXNode[i].Nodes.length;j++)
                    {

                            // keep uuid on the ref
                            v_uuidRef = tempXNode[i].Nodes[j].UUID;

                            // replace the xnode by the original read in map
                            newXNode =  getXNode(tempXNode[i].Nodes[j].Ref);

                            // Each child node is swapped for the node read from getXNode by its
                            // Ref, and the server node's UUID is then put back into Ref. A child
                            // that came back as UUID U with Ref R therefore leaves the loop
                            // holding R's data with Ref U.
                            tempXNode[i].Nodes[j] = newXNode.Nodes[0];

                            //restore the ref in uuid
                            tempXNode[i].Nodes[j].Ref  = v_uuidRef;

                            // print log
                            ECRModelTrace.println("MAP::::objectXNode[i] environment is => "+tempXNode[i].Environment);
                            ECRModelTrace.println("MAP::::newXNode environment is => "+newXNode.Environment);

                            // take the environment of the node read in map
                            tempXNode[i].Environment  = newXNode.Environment;

                            ECRModelTrace.println("MAP::::objectXNode[i] environment is => "+tempXNode[i].Environment);

                    }
            }

            // The event carries the rewritten sequence, not the raw server result.
            ECRModelTrace.println("ECRModel.getChildLinks():  firing ECRSubObjectsRetrieved ",4);
            ECRSubObjectsRetrievedEvent vp_ECRSubObjectsRetrievedEvent = new ECRSubObjectsRetrievedEvent(this, tempXNode, of_Node[0], "ENOVIA_DELIVERABLE_LINK");
            fireECRSubObjectsRetrieved(vp_ECRSubObjectsRetrievedEvent);
    }
    else
    {
      System.out.println("ECRModel:  An Error was encountered in getDeliverableLinks(): processing has ended!");
    }
  }
  catch(SystemException systemexception)
  {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getDeliverableLinks()");
  }
  CommonSupport.hideWaitingCursor();
}


/**
 * Returns the names of the ENOVIA_AFLAction nodes found under the ECR, in server order. The result
 * is an empty array when the call fails or reports an error.
 */
public String[] getDeliverableForEcr(ECRTreeNode of_Node)
{
  ECRModelTrace.println("++++++++++  ECRModel:  getDeliverableForEcr()  ++++++++++",5);
  Vector vp_Links   = new Vector();
  Vector vl_NameVec = new Vector();

  int vi_ErrorLevel = 3;

  try
  {
    XNode vp_SeqOfArrayXNode[] = createXNodeSeq(of_Node);

    ECRModelTrace.println("\n##### ECRModel:  getDeliverableForEcr():  server call childrenRef.GetAll");

    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWChildrenGetAll: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWChildrenGetAll: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
        // Only the first XNode of the result is scanned.
        XNode vp_SeqOfArrayMainNode = vp_SeqOfArrayXNode[0];
        for(int vi_Index1=0;vi_Index1<vp_SeqOfArrayMainNode.Nodes.length;vi_Index1++)
        {
          if (vp_SeqOfArrayMainNode.Nodes[vi_Index1].Type.equals("ENOVIA_AFLAction"))
          {

	    //Make the NewXNode

	    XNode newXNode = null;

	    newXNode = getXNode(vp_SeqOfArrayMainNode.Nodes[vi_Index1].UUID);

	    ECRModelTrace.println("MAP::::objectXNode environment is => "+newXNode.Environment);

            // Wrapping the node in a fresh ECRTreeNode leaves the server result unchanged. The
            // Environment is added only to this wrapper.
            ECRTreeNode of_DelivNode = new ECRTreeNode(vp_SeqOfArrayMainNode.Nodes[vi_Index1]);

            // if fresh node
            if( of_DelivNode.getAttr("Environment")==null )   of_DelivNode.addNewAttribute("Environment",newXNode.Environment);
            vl_NameVec.addElement(((EnovigatorNode)of_DelivNode).getName());
          }
        }
    }
  }

catch(SystemException systemexception)
{
   error("CORBA System Exception in ECRModel.getDeliverableForEcr()");
}

finally
{
  // The finally block hides the cursor on every path out of the try, including a CORBA exception.
  CommonSupport.hideWaitingCursor();
}

    // The Vector is copied into a String array of exactly its size. For example, two matches give
    // a length-2 array.
    String vp_Object[] = new String[vl_NameVec.size()];

    for(int vi_Index = 0;vi_Index<vl_NameVec.size();vi_Index++)
      vp_Object[vi_Index] = (String)vl_NameVec.elementAt(vi_Index);

return vp_Object;
}


/**
 * This runs the same GetChildren command as getDeliverableLinks. The raw result is passed on with
 * the type ENOVIA_AFLLink, and the nodes are not replaced from the map.
 */
public void getChildLinks(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  getChildLinks  ++++++++++",5);
  // retrieve all aflaction from at least ecr node
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode = new XNode[1];
  Object placeholder = null;
  XNode pXnode = (XNode)new EnovXNode(of_Node[0]).xnode.clone();

  pXnode.Type = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] =  pXnode;

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getChildLinks");

  // Error level variable
  int vi_ErrorLevel = 3;

  CommonSupport.showWaitingCursor();

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getChildLinks():  server call linksRef.GetChildren");

    long startServerCall = System.currentTimeMillis();

    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    if (!vi_ErrorLevel_bool){
           System.out.println("ECW_CWLinksGetChildren: error at server");
         }else{
		  try{
	              System.out.println("ECW_CWLinksGetChildren: Working");
	              vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	              vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	             }
		   catch (ENOVNoSuchDefinitionException vp_toto)
	             {
	               System.out.println( vp_toto.getMessage() );
	               vp_toto.printStackTrace();
	             }
        	 }

	ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis() - startServerCall)+": The error level is " + vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      ECRModelTrace.println("[ECRModel: linksRef.GetChildren]");

      ECRModelTrace.println("ECRModel.getChildLinks():  firing ECRSubObjectsRetrieved ",4);
      // of_Node[0] is the context node the retrieved links belong to.
      ECRSubObjectsRetrievedEvent vp_ECRSubObjectsRetrievedEvent = new ECRSubObjectsRetrievedEvent(this, vp_SeqOfArrayXNode, of_Node[0], "ENOVIA_AFLLink");
      fireECRSubObjectsRetrieved(vp_ECRSubObjectsRetrievedEvent);

    }
    else
    {
      System.out.println("ECRModel:  An Error was encountered in getChildLinks(): processing has ended!");
    }

  }
  catch(SystemException systemexception)
  {
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getChildLinks()");
  }

  CommonSupport.hideWaitingCursor();

}

/**
 * Calls ECW_CWLinksGetParents. The result is stored in the parameter variable only, so the
 * caller's array reference still points to the request it passed in.
 */
public void getParentLinks(XNode of_Node[])
{
     ECRModelTrace.println("++++++++++  ECRModel:  getParentLinks  ++++++++++",5);

     // Error level variable
     int vi_ErrorLevel = 3;

     try
     {
        ECRModelTrace.println("\n##### ECRModel.getParentLinks():  server call linksRef.GetParents");

       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
       vp_Command.setXNodeSeqParameter("Param0",of_Node);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksGetParents: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksGetParents: Working");
	             // Assigning to of_Node here changes only the local reference.
	             of_Node = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

        ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

        // See if any message from the server.
        if(checkForError(vi_ErrorLevel, vp_Messages))
        {
          ECRModelTrace.println("[ECRModel: linksRef.GetParents]");
        }
        else
        {
          System.out.println("ECRModel:  An Error was encountered in getParentLinks(): processing has ended!");
        }

      }
     catch(SystemException systemexception)
     {
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getParentLinks()");
     }


}



}
