package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

public class WIModel extends VpmModel
  implements Runnable, ResultsGenerator
{
  private Trace WIModelTrace = Trace.getInstance("ActionModel");
  private boolean isDirty = false;

  public void saveLinks(WITreeNode node, WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  saveLinks()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    // 3 is the starting level, left in place when the command fails or no result is returned;
    // checkForError then decides on it.
    int errorLevel = 3;
    ENOVIMessage[] messages = new ENOVIMessage[0];
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;
    Object subObjType = null;
    Object delim = null;
    XNode[] returnNodes = (XNode[])null;
    WITreeNode subObj = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[3];
        subObjKeyName = null;
        subObjKeyValue = null;
        subObjType = null;
        subObj = null;
        if (nodes[k] != null)
        {
          XNode linkXNode = getXNode(((EnovigatorNode)nodes[k]).getUUID());
          Utilities.DumpXnode(linkXNode, "dumping linkXNode here:", 0);
          EnovigatorNode linkNode = new WITreeNode(linkXNode.Nodes[0]);

          // A link joins two objects through C_action1 and C_action2; if the object behind
          // C_action1 is not the one this link node was selected as, the other end is the one to
          // attach.
          XNode objXNode = getXNode(linkNode.getOctetSeqValue("C_action1"));
          if (!objXNode.Nodes[0].Name.equals(((EnovigatorNode)nodes[k]).getName()))
          {
            objXNode = getXNode(linkNode.getOctetSeqValue("C_action2"));
          }
          Utilities.DumpXnode(objXNode, "dumping objXNode here:", 0);

          subObj = new WITreeNode(objXNode.Nodes[0]);
        } else {
          WIModelTrace.println("+++++ ERROR: Incoming node is null here +++++", 5);
        }objects[0] = subObj;
        objects[1] = node;

        objects[2] = new WITreeNode(((EnovigatorNode)nodes[k]).getDerivedType());

        ((EnovigatorNode)objects[2]).setDerivedType(((EnovigatorNode)nodes[k]).getDerivedType());
        objectArray = createXNodeSeqforsubobjects(objects);

        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
          dumpXNodeSeq(objectArray);
        }

        WIModelTrace.println("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
        boolean commandSucceed = false;

        ENOVIAppCommand LinkToExistingCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
        LinkToExistingCommand.setXNodeSeqParameter("Param0", objectArray);


        commandSucceed = LinkToExistingCommand.execute();
        messages = LinkToExistingCommand.getMessages();

        if (!commandSucceed) {
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }
        else {
          try {
            // The result level and Param0 are read only after a successful execute; otherwise
            // objectArray still holds what was sent.
            errorLevel = ((ENOVIBaseCommand)LinkToExistingCommand).getIntResult("result");
            objectArray = LinkToExistingCommand.getXNodeSeqResult("Param0");
          } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        returnNodes = objectArray;
        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

        if (checkForError(errorLevel, messages)) {
          WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));

          // Only the first returned XNode is read; its Nodes[2] holds the server's view of the
          // link object and is copied into objects[2] so listeners see the saved state rather than
          // the local template.
          XNode objectResult = (XNode)returnNodes[0].clone();
          XNode contextNode = getXNode(objectResult.getUUID());

          WIModelTrace.println("MAP::::objectXNode environment is => " + contextNode.Environment);
          Utilities.DumpXnode(objectResult, "Result got back from server", 0);
          ((VpmCorbaNode)objects[2]).setNode(objectResult.Nodes[2]);
          // The Environment attribute is added only when missing, taken from the context node
          // fetched by the result's UUID, so an existing value is kept.
          if (objects[2].getAttr("Environment") == null) {
            objects[2].addNewAttribute("Environment", contextNode.Environment);
          }

          objects[2].dump();
          WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
          fireWISubObjectAdded(new WISubObjectAddedEvent(this, objects[1], objects[2], "addLink"));
        } else {
          System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
        }
      }
      // errorLevel and messages hold whatever the last loop iteration left, so this check reflects
      // only the final link call; with an empty nodes array they keep their starting values,
      // errorLevel 3 and no messages.
      if (checkForError(errorLevel, messages)) {
        if (WIModelTrace.getActive()) {
          WIModelTrace.println("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
          dumpXNodeSeq(returnNodes);
        }
        WITreeNode[] results = new WITreeNode[returnNodes.length];
        for (int m = 0; m < returnNodes.length; m++) {
          XNode xNodeChild = returnNodes[m];
          // Before wrapping, the relationship node's Ref is pointed at the UUID of the node in
          // slot 2, so the resulting tree node refers to the link object the server returned.
          xNodeChild.Nodes[1].Ref = xNodeChild.Nodes[2].UUID;
          results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
        }
      }
      else {
        System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
      }
    } catch (Exception e) {
      // Any exception from the loop is reported as one non-acknowledged message and the rest of
      // the nodes are not processed.
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()");
    } finally {
      // The model is marked dirty in finally, so it is set even when the server call fails or
      // throws.
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void saveLinksFromPaste(WITreeNode node, WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  saveLinksFromPaste()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    int errorLevel = 3;
    ENOVIMessage[] messages = new ENOVIMessage[0];
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;
    Object subObjType = null;
    Object delim = null;
    XNode[] returnNodes = (XNode[])null;
    EnovigatorNode subObj = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[3];
        subObj = null;
        // Pasted links are built with the target node first and the pasted node second, the
        // reverse of saveLinks, where the linked object leads and the target follows.
        objects[0] = node;
        objects[1] = nodes[k];

        // Slot 2 is a fresh node of the pasted node's derived type; the server fills it in and the
        // reply's Nodes[2] is copied back into it.
        objects[2] = new WITreeNode(((EnovigatorNode)nodes[k]).getDerivedType());

        ((EnovigatorNode)objects[2]).setDerivedType(((EnovigatorNode)nodes[k]).getDerivedType());
        objectArray = createXNodeSeqforsubobjects(objects);

        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
          dumpXNodeSeq(objectArray);
        }

        WIModelTrace.println("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
        boolean commandSucceed = false;

        ENOVIAppCommand LinkToExistingCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
        LinkToExistingCommand.setXNodeSeqParameter("Param0", objectArray);


        commandSucceed = LinkToExistingCommand.execute();
        messages = LinkToExistingCommand.getMessages();

        if (!commandSucceed) {
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }
        else {
          try {
            errorLevel = ((ENOVIBaseCommand)LinkToExistingCommand).getIntResult("result");
            objectArray = LinkToExistingCommand.getXNodeSeqResult("Param0");
          } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        }
        returnNodes = objectArray;
        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

        if (checkForError(errorLevel, messages)) {
          WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
          fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));

          XNode objectResult = (XNode)returnNodes[0].clone();
          Utilities.DumpXnode(objectResult, "Result got back from server", 0);
          ((VpmCorbaNode)objects[2]).setNode(objectResult.Nodes[2]);

          WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
          fireWISubObjectAdded(new WISubObjectAddedEvent(this, objects[0], objects[2], "addLink"));
        } else {
          System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
        }
      }
      // Unlike saveLinks, the post-processing here runs only when the last call left errorLevel
      // below 3; the starting value of 3 therefore skips it when nodes is empty or no call
      // reported a level.
      if (errorLevel < 3) {
        if (checkForError(errorLevel, messages)) {
          if (WIModelTrace.getActive()) {
            WIModelTrace.println("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
            dumpXNodeSeq(returnNodes);
          }
          WITreeNode[] results = new WITreeNode[returnNodes.length];
          for (int m = 0; m < returnNodes.length; m++) {
            XNode xNodeChild = returnNodes[m];
            xNodeChild.Nodes[1].Ref = xNodeChild.Nodes[2].UUID;
            results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
          }
        }
        else {
          System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
        }
      }
    } catch (Exception e) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveLinks()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public void saveAffObj(WITreeNode node, WITreeNode[] nodes)
  {
    // Public entry point; events are always fired from here.
    saveAffObj(node, nodes, false);
  }

  /**
   * suppressEvents lets subclasses save affected objects without updating the tree.
   */
  protected void saveAffObj(WITreeNode node, WITreeNode[] nodes, boolean suppressEvents) {
    WIModelTrace.println("++++++++++  WIModel:  saveAffObj()  ++++++++++", 5);

    Vector childObjVect = new Vector();
    String[] workItemArray = new String[0];
    XNode[] objectArray = new XNode[nodes.length];
    Object subObjKeyName = null;
    Object subObjKeyValue = null;

    XNode xChildNode = null;
    try {
      CommonSupport.showWaitingCursor();

      // All objects are gathered first and sent in one ECW_CWAffectedObjectsAdd call, unlike the
      // link methods, which make one server call per node.
      for (int k = 0; k < nodes.length; k++) {
        WITreeNode[] objects = new WITreeNode[2];
        objects[0] = node;
        objects[1] = nodes[k];
        // An empty Ref means the node was not loaded with its relationship; the UUID of Nodes[1]
        // of its server XNode is filled in so the server can resolve it.
        if (((EnovigatorNode)objects[1]).getNode().Ref.length == 0) {
          XNode objXNode = getXNode(((EnovigatorNode)nodes[k]).getUUID());
          ((EnovigatorNode)objects[1]).getNode().Ref = objXNode.Nodes[1].UUID;
        }
        // Every object sent through this path is flagged as added by hand.
        objects[1].addNewAttribute("X_ManuallyAdded", "TRUE");
        objectArray[k] = createXNodeforsubobjects(objects);
      }

      if (WIModelTrace.getActive()) {
        System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(objectArray);
      }

      WIModelTrace.println("\n##### WIModel:  saveAffObj():  server call affObjRef.Add");
      int errorLevel = 3;
      ENOVIMessage[] messages = new ENOVIMessage[0];

      ENOVIAppCommand AddLinkCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
      AddLinkCommand.setXNodeSeqParameter("Param0", objectArray);


      boolean commandSucceed = AddLinkCommand.execute();
      messages = AddLinkCommand.getMessages();

      if (!commandSucceed) {
        System.out.println("ECW_CWAffectedObjectsAdd: error at server");
      }
      else {
        try {
          errorLevel = ((ENOVIBaseCommand)AddLinkCommand).getIntResult("result");
          objectArray = AddLinkCommand.getXNodeSeqResult("Param0");
        } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }
      XNode[] returnNodes = objectArray;
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
      if (checkForError(errorLevel, messages)) {
        fireResultStatus(true);
        if (WIModelTrace.getActive()) {
          System.out.println("\nWIModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(returnNodes);
        }
        WITreeNode[] results = new WITreeNode[returnNodes.length];
        for (int m = 0; m < returnNodes.length; m++) {
          results[m] = new WITreeNode(returnNodes[m].Nodes[1]);
        }
	
        boolean inAction = false;
        // When the parent is an ENOVIA_AFLAction, or the caller asked to suppress events, the tree
        // is not updated and no subobject events fire.
        if (((EnovigatorNode)node).getType().equals("ENOVIA_AFLAction"))
          inAction = true;
        if ((!suppressEvents) && (inAction == false))
        {
          WITreeNode subtypeRoot2;
          WIModelTrace.println(" WIModel.saveAffObj():  Firing WISubobjectAddedEvent with addAffObj", 4);
          for (int i = 0; i < results.length; i++) {
            // A subtype folder under WI_AFF_OBJ_ROOT is created only when none matches this
            // result; it is a clone of the result retyped as WI_AFF_OBJ_SUBTYPE_ROOT, and its name
            // comes from the alias matching the node's modeler.
            if (node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(results[i]) == null)
            {
              WITreeNode subtypeRoot = results[i].cloneNode();
              ((EnovigatorNode)subtypeRoot).setType("WI_AFF_OBJ_SUBTYPE_ROOT");

              String[] aliases = new String[1];
              aliases[0] = ((EnovigatorNode)subtypeRoot).getValue("V_type");
              // results[i] is paired with nodes[i] by position, which assumes the server returns
              // objects in the order they were sent.
              CompoundQueryObject[] types = Utilities.toAliases(aliases, ((EnovigatorNode)nodes[i]).getValue("X_type"));
              for (int j = 0; j < types.length; j++) {
                if (types[j].NameOfModeler.equals(((EnovigatorNode)nodes[i]).getValue("X_nameofmodeler"))) {
                  // For item instances the folder is named after X_type itself, and only when the
                  // alias entry has that exact name; other types take the alias.
                  if (((EnovigatorNode)nodes[i]).getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
                    if (types[j].name.equals(((EnovigatorNode)nodes[i]).getValue("X_type")))
                      ((EnovigatorNode)subtypeRoot).setName(((EnovigatorNode)nodes[i]).getValue("X_type"));
                  }
                  else {
                    ((EnovigatorNode)subtypeRoot).setName(types[j].alias);
                  }
                  // X_type and X_nameofmodeler are removed once a matching modeler is found, so
                  // later entries of types no longer see them on this node.
                  nodes[i].deleteAttribute("X_type");
                  nodes[i].deleteAttribute("X_nameofmodeler");
                }
              }

              node.getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
              fireWISubObjectAdded(new WISubObjectAddedEvent(this, node, subtypeRoot, "addAffected"));
            }
            // The subtype root is looked up again so both the existing and the newly added folder
            // are marked populated before the result is added under it.
            subtypeRoot2 = node.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(results[i]);
            subtypeRoot2.setPopulated(true);
            fireWISubObjectAdded(new WISubObjectAddedEvent(this, node, results[i], "addAffected"));
          }
        }
      } else {
        fireResultStatus(false);
        System.out.println("WIModel:  An Error was encountered in saveAffObj(): processing has ended!");
      }
    } catch (Exception e) {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAffObj()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  public XNode[] getQueryListForAdvSrch(WITreeNode[] nodes)
  {
    WIModelTrace.println("++++++++++  WIModel:  getQueryListForAdvSrch  ++++++++++", 5);

    XNode xChildNode = null;
    ENOVIMessage[] messages = (ENOVIMessage[])null;
    XNode[] queryListNodes = (XNode[])null;
    XNode[] objectArray = new XNode[1];

    XNode query = null;
    // The query is a clone of the first node's XNode retyped as an action, so the caller's node is
    // not changed; only nodes[0] is used.
    query = (XNode)new EnovXNode(nodes[0]).xnode.clone();
    query.Type = "ENOVIA_AFLAction";

    objectArray[0] = query;
    Utilities.DumpXnodeSeq(objectArray, " XNodeSeq for sending to the model getQueryList");

    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList");
      long startTime = System.currentTimeMillis();
      int errorLevel = 3;

      ENOVIAppCommand QueryCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
      QueryCommand.setXNodeSeqParameter("Param0", objectArray);


      boolean commandSucceed = QueryCommand.execute();
      messages = QueryCommand.getMessages();

      if (!commandSucceed) {
        System.out.println("ECW_GetQueryList: error at server");
      }
      else {
        try {
          errorLevel = ((ENOVIBaseCommand)QueryCommand).getIntResult("result");
          objectArray = QueryCommand.getXNodeSeqResult("Param0");
        } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
          System.out.println(e.getMessage());
          e.printStackTrace();
        }
      }
      long endTime = System.currentTimeMillis();
      long timeToCompleteServerCall = endTime - startTime;
      WIModelTrace.println("SERVER CALL COMPLETED IN " + timeToCompleteServerCall + ": The error level is " + errorLevel);

      // Returns null unless checkForError accepts the level and messages.
      if (checkForError(errorLevel, messages))
        queryListNodes = objectArray;
      else
        System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
    } finally {
      CommonSupport.hideWaitingCursor();
    }
    // Dumped outside try so the returned value, possibly null, is always traced.
    Utilities.DumpXnodeSeq(queryListNodes, " XNodeSeq for what was retruned from server");
    return queryListNodes;
  }

  public byte[] getActUUIDfromMod(byte[] modUUID)
  {
    WIModelTrace.println("++++++++++  WIModel:  getActUUIDfromMod  ++++++++++", 5);

    // The module UUID is sent as an octet list; the server replaces Param0 with the action UUID.
    CATOctetList modList = new CATOctetList(modUUID);
    ENOVIMessage[] messages = (ENOVIMessage[])null;
    byte[] actUUID = (byte[])null;
   
    CommonSupport.showWaitingCursor();
    try
    {
    WIModelTrace.println("\n##### WIModel.getActUUIDfromMod():  server call managerRef.GetQueryList");
    long startTime = System.currentTimeMillis();
    int errorLevel = 3;
    ENOVIAppCommand GetActUUID = ENOVAppCommandFactory.createCommand("ECW_GetActUUIDfromMod");
    try {
			((ENOVIBaseCommand)GetActUUID).setParameter("Param0", modList);
		} catch (ENOVDefinitionAlreadyExistsException e1) {
	          System.out.println(e1.getMessage());
	          e1.printStackTrace();
		} 
    

    boolean commandSucceed = GetActUUID.execute();
    messages = GetActUUID.getMessages();

    if (!commandSucceed) {
      System.out.println("ECW_GetQueryListforActName: error at server");
    }
    else {
      try {
        errorLevel = ((ENOVIBaseCommand)GetActUUID).getIntResult("result");
        modList = ((ENOVIBaseCommand)GetActUUID).getByteListResult("Param0");
      } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException e) {
        System.out.println(e.getMessage());
        e.printStackTrace();
      }
    }
    long endTime = System.currentTimeMillis();
    long timeToCompleteServerCall = endTime - startTime;
    WIModelTrace.println("SERVER CALL COMPLETED IN " + timeToCompleteServerCall + ": The error level is " + errorLevel);
    
    // Level 2 is reported with a localized ActionModMsg text instead of the server messages, and
    // no UUID is returned in that case.
    if (errorLevel == 2) {
        String[] errorMsg = new String[1];
        errorMsg[0] = EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
        if (!checkForError(errorLevel, errorMsg)) {
         System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
      }
    }
    else
    {
      if (!checkForError(errorLevel, messages))
        System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
      else
      {
        // The byte array is sized from the returned list and filled from it; this happens only
        // when the level passes checkForError.
        actUUID = new byte[modList.size()];
        actUUID = modList.toArray(actUUID); 
      }
    }
    }
    catch (Exception e)
    {
      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
    } 
    // Cursor is hidden after the try rather than in finally; an Error other than an Exception
    // would leave it shown.
    CommonSupport.hideWaitingCursor();
    // Null on failure, level 2 or exception.
    return actUUID;
  }
}
