package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This model sends change-object tree nodes to server commands and reports the results to
 * listeners as events. Failures are reported through checkForError, status events or error().
 */
public class ECOModel extends VpmModel implements ResultsGenerator
{
  private Trace ECOModelTrace = Trace.getInstance("ECOModel");
  private    boolean     isDirty = false;
  private    boolean     isOK = true;
  public     boolean     refreshOK = true;
  public     ECOTreeNode parentEco = null;

  protected void getGraphRelatedECO (ECOTreeNode aNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  getGraphRelatedECO()  ++++++++++",5);

    // This stays 3 unless the command runs and reports a "result" value, so a failed execute is
    // passed to checkForError with this default.
    int err = 3;

    XNode[] xnode = null;

    try
    {
      CommonSupport.showWaitingCursor();

      xnode = createXNodeSeq(aNode);

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\n ECOModel.getGraphRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
        dumpXNodeSeq(xnode);
      }
      ECOModelTrace.println("##### ECOModel:  getGraphRelatedECO():  server call linksRef.GetChildren");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      // Messages are read whether or not execute succeeds, so checkForError always gets the
      // server's messages.
      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWLinksGetChildren: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);

      // The result is read even when execute failed. The code assumes at least one XNode comes
      // back.
      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
      XNode oneNode = arrayNode[0];

      // Only result entries that are link types become tree nodes. Their count j can be smaller
      // than Nodes.length, so the array is cut down to j before the event fires.
      if(checkForError(err,arraymess))
      {
        // This array is sized for the worst case, where every entry is kept.
        ECOTreeNode[] relECOTreeArr = new ECOTreeNode[oneNode.Nodes.length];
        ECOTreeNode relECOTree;
        int j = 0;
        ECOModelTrace.println("\n ECOModel.getGraphRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
        for(int i=0; i<oneNode.Nodes.length; i++)
        {
          if(ECOModelTrace.getActive())
            dumpXNode(oneNode);

          if(Utilities.isaKindofLnk(oneNode.Nodes[i].Type))
          {
            relECOTree = new ECOTreeNode(oneNode.Nodes[i]);
            relECOTreeArr[j] = relECOTree;
            j = j + 1;
          }
        }//  End for loop
        ECOTreeNode[] rETArr = new ECOTreeNode[j];
        System.arraycopy(relECOTreeArr, 0,rETArr, 0, j);

        ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
        fireECOGraphSubobjectListRetrieved(new ECOGraphSubobjectListRetrievedEvent(this,aNode,"ENOVIA_AFLLink",rETArr));
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.linksRef.GetChildren");
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  public void getAttach(ECOTreeNode aNode) // Accessor method
  {
    ECOModelTrace.println("++++++++++  ECOModel:  getAttach()  ++++++++++",5);

    int err = 3;

    XNode[] xnode = null;

    try
    {
      CommonSupport.showWaitingCursor();
      // Every call sets the marker to "TRUE" or "FALSE" before the node is serialized, so the
      // server always receives it.
      if (((EnovigatorNode)aNode).getType().equals("ECO_VERSION_ROOT"))
      {
          aNode.addNewAttribute("X_eco_version_root", "TRUE");

      }
      else
      {
          aNode.addNewAttribute("X_eco_version_root", "FALSE");
      } // Adding this to find out if this is the version root eco.. if so we need to display it as type ENOVIA_ECO and call GetAll()

      xnode = createXNodeSeq(aNode);
    // The server is sent ENOVIA_ECO in place of ECO_VERSION_ROOT. The local aNode keeps its own
    // type, which is checked again further down.
    if( xnode[0].Type.equals("ECO_VERSION_ROOT"))
    {
        xnode[0].Type = "ENOVIA_ECO";
    }

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\n ECOModel.getAttach(): THE NODE GOING TO THE SERVER IS: ");
        dumpXNodeSeq(xnode);
      }

      ECOModelTrace.println("##### ECOModel:  getAttach():  server call attachRef.GetAll");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWAttachmentsGetAll: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);

      XNode oneNode = arrayNode[0];
      // Set to 1 once an ENOVIA_ECO entry is seen in the loop below. Attachments that come after
      // it are renamed from V_name; attachments that come before it keep their names.
      int isroot = 0;
      if(checkForError(err,arraymess))
      {
        // The marker attribute is removed only when checkForError passes. After a failed call,
        // aNode keeps X_eco_version_root.
        aNode.deleteAttribute("X_eco_version_root");
        ECOTreeNode[] attachTreeArr = new ECOTreeNode[oneNode.Nodes.length];
        ECOTreeNode attachTree;
        int j = 0;
        ECOModelTrace.println("\n ECOModel.getAttach(): THE NODE RETURNED FROM THE SERVER IS: ");

        if(ECOModelTrace.getActive())
          dumpXNode(oneNode);

        // Entry 0 is skipped
        for(int i=1; i<oneNode.Nodes.length; i++)
        {
          if (oneNode.Nodes[i].Type.equals("ENOVIA_AFLAttachement"))
          {
            attachTree = new ECOTreeNode(oneNode.Nodes[i]);
            if (isroot == 1)
            {
              ((EnovigatorNode)attachTree).setName( (((EnovigatorNode)attachTree).getStringValue("V_name")) );

            }
            attachTreeArr[j] = attachTree;
            j = j+1;
          }

          // The server returns the version root ECO as type ENOVIA_ECO; it is shown as ECO_VERSION_ROOT
          if (oneNode.Nodes[i].Type.equals("ENOVIA_ECO")) {
            attachTree = new ECOTreeNode(oneNode.Nodes[i]);
            (((EnovigatorNode)attachTree)).setType("ECO_VERSION_ROOT");
            String name = ( ((EnovigatorNode)attachTree).getStringValue("V_name") );
            String version = (((EnovigatorNode)attachTree).getStringValue("V_version"));
            (((EnovigatorNode)attachTree)).setName( name + "    |   " + version);
            isroot = 1;
            attachTreeArr[j] = attachTree;
            j = j+1;
          }
        }
      ECOTreeNode[] attachTreeArrfinal = new ECOTreeNode[j];
      System.arraycopy(attachTreeArr,0,attachTreeArrfinal,0,j);
      // The event's list type follows the caller's node type: an ECO_VERSION_ROOT parent gets
      // "ECO_VERSION_ROOT", and any other parent gets "ENOVIA_AFLAttachement".
      if (((EnovigatorNode)aNode).getType().equals("ECO_VERSION_ROOT"))
      {
        ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ECO_VERSION_ROOT");
        fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, aNode,"ECO_VERSION_ROOT",attachTreeArrfinal));
      }
      else
      {
        ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_AFLAttachement");
        fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, aNode,"ENOVIA_AFLAttachement",attachTreeArrfinal));
      }
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.getAttach():attachRef.GetAll()");
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  protected void updateEco(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateEco()  ++++++++++",5);

    updateGeneric(aNode, newNode);
  }

  /**
   * No server call is made here; the method only writes a trace line.
   */
  protected void updateEffectivity(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateEco()  ++++++++++",5);
  }
//  Paste methods
  public boolean pasteDeliv (ECOTreeNode aNode,   // Deliverables
                             ECOTreeNode treeNode,
                             boolean     dragt)
  {
    // isOK is reset before each save so it reflects only this paste. The save methods are expected
    // to clear it on failure.
    ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveDeliv(tArr,treeNode, dragt, false, true);
      return isOK;
  }

  public boolean pasteAttach (ECOTreeNode aNode,        // Attachments
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveAttach(treeNode,tArr);
      return isOK;
  }

  public boolean pasteAffObj (ECOTreeNode aNode,        // Affected Objects
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveAffObj(treeNode, tArr);
      return isOK;
  }

  public boolean pasteRelECO (ECOTreeNode aNode,    // Related ECOs
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      ECOModelTrace.println("  MAP:  pasteRelECO() == Dump relECONode");
      aNode.dump();
      ECOModelTrace.println("  MAP:  pasteRelECO() == Dump treeNode");
      treeNode.dump();
      saveRelatedECO(treeNode, tArr);
      return isOK;
  }

  /**
   * This method saves nothing and returns whatever isOK holds from the last operation.
   */
  public boolean pasteEff (ECOTreeNode aNode,
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      ECOModelTrace.println("AAAAAAAAAAAAAAAAAAAHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      return isOK;
  }

  public boolean pasteResp (ECOTreeNode[] aArr,         //  Responsibilities
                              ECOTreeNode   newChange)
  {
      ECOModelTrace.println("++++++++++  ECOModel:  pasteResp()  ++++++++++",5);
      // As with the other paste methods, isOK is reset first so the returned value reflects
      // saveResp alone.
      isOK = true;
      saveResp(newChange, aArr);
      return isOK;
  }

  /**
   * This reports the outcome of the most recent paste call, using the isOK value it left behind.
   */
  public void firePasteStatus()
  {
    if(isOK)
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteSuccessful")));
    else
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteFailed")));
  }

  public void fireRefreshStatus()
  {
    if(refreshOK)
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("refreshSuccessful")));
    else
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("refreshFailed")));

    // The flag is reset after it is reported, so the next refresh starts out counted as
    // successful.
    refreshOK = true;
  }

  protected void updateResp(ECOTreeNode aNode,
                              ECOTreeNode[] children,
                              ECOTreeNode treeNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateResp()  ++++++++++",5);
    Node respNode = null;

    int err = 3;
    XNode[] xnodeArr = new XNode[1];

    try
    {
      CommonSupport.showWaitingCursor();

      // Now add to mainNodeList
      int l = children.length;
      // The list sent to the server is aNode followed by every child. For example, 3 children give
      // 4 entries, with aNode at index 0.
      ECOTreeNode[] mainNodeList = new ECOTreeNode[l+1];
      mainNodeList[0] = aNode;
      for(int k = 0; k < l; k++)
      {
        mainNodeList[k+1] = children[k];
      }

      xnodeArr[0] = createXNodeforsubobjects(mainNodeList);

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\nECOModel.updateResp():  THE NODE GOING TO THE SERVER IS:");
        dumpXNodeSeq(xnodeArr);
      }

      ECOModelTrace.println("\n##### ECOModel.updateResp():  server call respRef.Update");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamUpdate");
      cmd.setXNodeSeqParameter("Param0",xnodeArr);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWChangeTeamUpdate: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);


    if(checkForError(err,arraymess))
    {
      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
      XNode xnode = (XNode) arrayNode[0].clone();
      if(ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\nECOModel.updateResp():  THE NODE RETURNED FROM THE SERVER IS:");
        dumpXNode(xnode);
      }

      // The updated team node is read from index 1 of the result, not index 0.
      EnovigatorNode newECORoot = new ECOTreeNode(xnode.Nodes[1]);
      respNode = xnode.Nodes[1];

      //modifying app_reqd attribute
      String request = "V506_app_reqd";
      for(int i=0, l1=respNode.AttributeList.length; i<l1;i++)
      {
        if(respNode.AttributeList[i].Name.equals(request))
        {
          String appReqd = VpmUtilities.convertAnyToString(respNode.AttributeList[i].Value);
          String message = new String("ecoSignOff" + appReqd);

          appReqd = EnoviaLanguage.ChangeManagementRB.getString(message).trim();
          respNode.AttributeList[i].Value = VpmUtilities.convertStringToAny(appReqd);
          break;
        }
      }

      // Now update the tree node
      ((VpmCorbaNode)treeNode).setNode(newECORoot.getNode());

        ECOModelTrace.println("ECOModel:  updateResp():  firing ECODataUpdated Event",4);
        fireECODataUpdated(new ECODataUpdateEvent(this, treeNode));
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ECOupdateRespSuccess")));

      }// End of If(checkerror) loop
    else
      {
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ECOupdateRespFail")));
        ECOModelTrace.println("ECOModel:  An Error was encountered in updateResp(): processing has ended!");
        return;
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.updateResp()");
    }
    finally
    {
      // Marked dirty in finally, so this also happens on failure or exception, including the early
      // return after a failed check.
      isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  protected void updateDeliv(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateDeliv()  ++++++++++",5);

    updateGeneric(aNode, newNode);
  }

  protected void updateAttach(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateAttach()  ++++++++++",5);
    // The update is sent in the context of parentEco, which must be set before this call. If it is
    // null, nothing is sent to the server and no event fires.
    if (parentEco != null)
    {
      updateGenericNew(aNode, newNode, parentEco);
    }
    else
    {
      ECOModelTrace.println("+++++ECOModel.updateAttach(): parentEco is NULL!..Attachment is not updated+++++",5);
    }
  }

  protected void updateAffObj(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateAffObj()  ++++++++++",5);
    if (parentEco != null)
    {
      updateGenericNew(aNode, newNode, parentEco);
    }
    else
    {
      ECOModelTrace.println("+++++ECOModel.updateAffObj(): parentEco is NULL!..AffObj is not updated+++++",5);
    }
  }

  // Saves a subobject and returns a node with an accurate Environment Attr
  private void updateGeneric(ECOTreeNode node1, ECOTreeNode node2)
  {
    XNode[] xnode = null;
    ECOModelTrace.println("++++++++++  ECOModel:  updateGeneric()  ++++++++++",5);
    int err = 3;
    try
    {
      CommonSupport.showWaitingCursor();


      xnode = createXNodeSeq(node1);

      if (ECOModelTrace.getActive())
      {
      ECOModelTrace.println("\nECOModel.updateGeneric():  THE NODE GOING TO THE SERVER IS:");
      dumpXNodeSeq(xnode);
      }
      ECOModelTrace.println("\n##### ECOModel.updateGeneric():  server call managerRef.UpdateCWObjects");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_UpdateCWObjects: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);


      if(checkForError(err,arraymess))
      {
        XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
        // The server result is cloned before it is patched and handed to node2.
        XNode xnode1 = (XNode) arrayNode[0].clone();

        // If the server returns an empty object reference, the Ref that was sent is reused so the
        // tree node still points at the same object.
        if(xnode1.Nodes[0].Ref.length == 0)    //check the object guid returned
        {
          xnode1.Nodes[0].Ref = xnode[0].Nodes[0].Ref;  //If not returned , set it with the previous Ref
        }

        if(ECOModelTrace.getActive())
        {
        ECOModelTrace.println("\nECOModel.updateGeneric():  THE NODE RETURNED FROM THE SERVER IS:");
        dumpXNode(xnode1);
        }

        ((VpmCorbaNode)node2).setNode(xnode1.Nodes[0]);

        ECOModelTrace.println("MAP::::myXNode environment is => " + xnode1.Environment);

        //If this new node does not have Environment attribute , add it now
        if(((EnovigatorNode)node2).getAttr("Environment") == null)
          ((EnovigatorNode)node2).addNewAttribute("Environment",xnode1.Environment);

        //Update this info to ECOTree
        //This is to update the name which might be changed.
        ((EnovigatorNode)node2).setName((((EnovigatorNode)node2).getValue("V_name"))+"    |   "+(((EnovigatorNode)node2).getValue("V_version")));

        ECOModelTrace.println("ECOModel:  updateGeneric():  firing ECODataUpdated Event",4);

        fireECODataUpdated(new ECODataUpdateEvent(this, node2));
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsUpdated")));
      }
      else
      {
        ECOModelTrace.println("ECOModel:  An Error was encountered in updateGeneric(): processing has ended!");
        return;
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.updateGeneric()");
    }
    finally
    {
      // The model is marked dirty in finally, so this happens after a failure or a CORBA exception
      // as well as after a success.
      isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }
}
