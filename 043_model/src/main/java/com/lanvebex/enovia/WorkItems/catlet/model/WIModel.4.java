package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator  {


   // The tracing property model
    private Trace WIModelTrace = Trace.getInstance ("ActionModel");

    /** the isDirty reference, which will be true when you need to commit */
    private boolean isDirty = false;

    protected void saveAttach(WITreeNode rootNode, WITreeNode [] attachNode, boolean attachToDeliv) {
        WIModelTrace.println ("++++++++++  WIModel:  saveAttach()  ++++++++++", 5);

        WITreeNode idAndTypeOfNewlyAttached = new WITreeNode("ENOVIA_AFLAction");
        Vector attachedTypeNameV = new Vector();
        String [] returnFromServerAttachNodeIDsC = new String[0];
        XNode [] inputToServer = new XNode[attachNode.length];
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];

        try {
            CommonSupport.showWaitingCursor();

            // pair each attachment with the root node and build the input for the server
            for (int i = 0 ; i < attachNode.length ; i++){
                WITreeNode [] nodeToAttach = { rootNode, attachNode[i]};
                nodeToAttach[1].getNode().Ref =attachNode[i].getNode().UUID;
                inputToServer[i] = createXNodeforsubobjects(nodeToAttach);
            }

            if (WIModelTrace.getActive()) {
                System.out.println ("\nWIModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(inputToServer);
            }

            WIModelTrace.println ("\n##### WIModel.saveAttach():  server call attachRef.Add");
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_CWAttachmentsAdd: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }
            WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

            if (checkForError(errLevel, messageSeq)) {
                // process the returned input
                this.fireResultStatus(true);
                XNode [] returnFromServerAttachNode = inputToServer;
                if (WIModelTrace.getActive()) {
                    System.out.println ("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(returnFromServerAttachNode);
                }

                WIModelTrace.println (" WIModel:  saveAttach():  Firing WISubobjectAddedEvent with addAttach",
                                       4);

                // wrap the returned attachment nodes as tree nodes
                WITreeNode []  attachReturned = new WITreeNode [returnFromServerAttachNode.length];
               for (int j = 0 ; j < returnFromServerAttachNode.length ; j++){
                   attachReturned[j] = new WITreeNode(returnFromServerAttachNode[j].Nodes[1]);
               }

                if (!attachToDeliv){
                    // reset the type values to something more generic
                    idAndTypeOfNewlyAttached = new WITreeNode("ENOVIA_AFLAttachement");
                }

                 idAndTypeOfNewlyAttached = attachReturned[0];
            }
            else {
                this.fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAttach(): processing has ended!");
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveAttach()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    /**
     * saveLinks - Saves the actual linking.
     *
     *<p><B>Input Parameters</B>:<br>
     * <OL>
     * <LI>rootNodeLink -  This is the node which represents the root of a link subtree.  It will
     * normally the root of the Links branch, but just in case someone create a separate
     * part of the subtree that needs linking, this allows that to happen.  This node serves
     * as the parent of all incoming node objects when creating the XNode Sequence that is
     * sent to the server.
     * </LI>
     * <LI>linkNodes - These are the nodes that you want to add as link children under the
     * rootNodeLink.
     * </LI>
     * </OL>
     *
     * @param rootNodeLink The parent of the links
     * @param linkNodes The links to be linked.
     */
    public void saveLinks(WITreeNode rootNodeLink, WITreeNode [] linkNodes) {
        WIModelTrace.println ("++++++++++  WIModel:  saveLinks()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];
        String [] returnFromServerLinksNodeIDsC = new String[0];

        XNode [] inputToServer = new XNode[linkNodes.length];
        XNode [] dataToDisplayOnScreen = null;
        WITreeNode [] linksReturned = null;

        XNode objectXNode = null;

        try {
            CommonSupport.showWaitingCursor();

            // process all the incoming node objects, one server call each
            for (int i = 0 ; i < linkNodes.length ; i++){
                WITreeNode [] nodeToLink = new WITreeNode[3];
                WITreeNode actionFromTree = null;
                WITreeNode actionFromDropNode =null;
                WITreeNode objectFromTree = null;
                if (linkNodes[i] != null) {
                    XNode linkXNode = getXNode(linkNodes[i].getUUID());
                    Utilities.DumpXnode(linkXNode, "dumping linkXNode here:", 0);
                    actionFromDropNode = new WITreeNode(linkXNode.Nodes[0]); //setting it to action node


                    objectXNode =  getXNode(actionFromDropNode.getOctetSeqValue("C_action1"));

                    if (! (objectXNode.Nodes[0].Name.equals(linkNodes[i].getName()))) {

                        //get relid  of action2
                         objectXNode = getXNode(actionFromDropNode.getOctetSeqValue("C_action2"));
                    }
                    Utilities.DumpXnode(objectXNode, "dumping objXNode here:", 0);
                  objectFromTree = new WITreeNode(objectXNode.Nodes[0]); // setting it to object node
                } // end if incoming node is not null
                else {
                    WIModelTrace.println ("+++++ ERROR: Incoming node is null here +++++", 5);
                }
                nodeToLink[0] = objectFromTree;
                nodeToLink[1] = rootNodeLink;
                nodeToLink[2] = new WITreeNode(linkNodes[i].getDerivedType() ); //initially setting this to the link relation type
                nodeToLink[2].setDerivedType(linkNodes[i].getDerivedType() ); // we are just setting the actual link relation here
                XNode [] linkSeq = createXNodeSeqforsubobjects(nodeToLink);

                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(linkSeq);
                }

                WIModelTrace.println ("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0",linkSeq);
                boolean status = command.execute();
                messageSeq = command.getMessages();
                if (!status) {
                        System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                   try{
                      errLevel = command.getIntResult("result");
                      linkSeq = command.getXNodeSeqResult("Param0");
                   }
                   catch (ENOVNoSuchDefinitionException e){
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                   }
                }

                dataToDisplayOnScreen = linkSeq;

                WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

                if (checkForError(errLevel, messageSeq)) {
                    // process the returned input

                    WIModelTrace.println ("WIModel.linkExisting():  firing WIStatusEvent", 4);
                    this.fireWIStatus ( new WIStatusEvent (this,
                                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject"))
                                       );

                    // get the node out of the MAP
                    XNode cloneXNode = (XNode) dataToDisplayOnScreen[0].clone();
                    XNode xn = getXNode(cloneXNode.getUUID());

                    WIModelTrace.println("MAP::::objectXNode environment is => "+xn.Environment);

                    Utilities.DumpXnode(cloneXNode, "Result got back from server", 0);
                    nodeToLink[2].setNode(cloneXNode.Nodes[2]);
                    // add the environment attribute to the link node
                    if(nodeToLink[2].getAttr("Environment")==null)
                      nodeToLink[2].addNewAttribute("Environment",xn.Environment);
                    nodeToLink[2].dump();

                    // makethe call to controller
                    WIModelTrace.println ("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                         nodeToLink[1],
                                                                         nodeToLink[2],
                                                                         "addLink") );
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
                }
            }

            if (checkForError(errLevel, messageSeq)) {
                if (WIModelTrace.getActive()) {
                    WIModelTrace.println ("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(dataToDisplayOnScreen);
                }

                linksReturned = new WITreeNode [dataToDisplayOnScreen.length];
                for (int j = 0 ; j < dataToDisplayOnScreen.length ; j++){
                    XNode tempXnode =  dataToDisplayOnScreen[j];
                    tempXnode.Nodes[1].Ref = tempXnode.Nodes[2].UUID;
                    linksReturned[j] = new WITreeNode(dataToDisplayOnScreen[j].Nodes[1]);
                }
            }
            else {
                System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveLinks()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    public void saveLinksFromPaste(WITreeNode rootNodeLink, WITreeNode [] linkNodes) {
        WIModelTrace.println ("++++++++++  WIModel:  saveLinksFromPaste()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];
        String [] returnFromServerLinksNodeIDsC = new String[0];

        XNode [] inputToServer = new XNode[linkNodes.length];
        XNode [] dataToDisplayOnScreen = null;
        WITreeNode [] linksReturned = null;

        try {
            CommonSupport.showWaitingCursor();

            // process all the incoming node objects, one server call each
            for (int i = 0 ; i < linkNodes.length ; i++){
                WITreeNode [] nodeToLink = new WITreeNode[3];

                nodeToLink[0] = rootNodeLink;
                nodeToLink[1] = linkNodes[i];
                nodeToLink[2] = new WITreeNode(linkNodes[i].getDerivedType() ); //initially setting this to the link relation type
                nodeToLink[2].setDerivedType(linkNodes[i].getDerivedType() ); // we are just setting the actual link relation here
                XNode [] linkSeq = createXNodeSeqforsubobjects(nodeToLink);

                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(linkSeq);
                }

                WIModelTrace.println ("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0",linkSeq);
                boolean status = command.execute();
                messageSeq = command.getMessages();
                if (!status) {
                        System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                   try{
                      errLevel = command.getIntResult("result");
                      linkSeq = command.getXNodeSeqResult("Param0");
                   }
                   catch (ENOVNoSuchDefinitionException e){
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                   }
                }

                dataToDisplayOnScreen = linkSeq;

                WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

                if (checkForError(errLevel, messageSeq)) {
                    // process the returned input

                    WIModelTrace.println ("WIModel.linkExisting():  firing WIStatusEvent", 4);
                    this.fireWIStatus ( new WIStatusEvent (this,
                                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject"))
                                       );

                    XNode cloneXNode = (XNode) dataToDisplayOnScreen[0].clone();
                    Utilities.DumpXnode(cloneXNode, "Result got back from server", 0);
                    nodeToLink[2].setNode(cloneXNode.Nodes[2]);

                    // makethe call to controller
                    WIModelTrace.println ("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                         nodeToLink[0],
                                                                         nodeToLink[2],
                                                                         "addLink") );
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
                }
            }

            if (errLevel < 3) {
                if (checkForError(errLevel, messageSeq)) {
                    if (WIModelTrace.getActive()) {
                        WIModelTrace.println ("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                        dumpXNodeSeq(dataToDisplayOnScreen);
                    }

                    linksReturned = new WITreeNode [dataToDisplayOnScreen.length];
                    for (int j = 0 ; j < dataToDisplayOnScreen.length ; j++){
                        XNode tempXnode =  dataToDisplayOnScreen[j];
                        tempXnode.Nodes[1].Ref = tempXnode.Nodes[2].UUID;
                        linksReturned[j] = new WITreeNode(dataToDisplayOnScreen[j].Nodes[1]);
                    }
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
                }
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveLinks()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    // overload with doNotRefresh set to false
    public void saveAffObj(WITreeNode rootNodeAffectedObj, WITreeNode [] linkNode) {
        saveAffObj(rootNodeAffectedObj, linkNode, false);
    }

    /**
     * saveAffObj - Adds affected objects on the server.
     *<p>
     * Unless doNotRefresh is set, and the root node is not an action, the returned
     * affected objects are added to the affected tree, creating their subtype roots
     * where needed.
     *</p>
     * @param rootNodeAffectedObj The parent node of the affected objects
     * @param incomingNodes The structure required to add affected objects
     * @param doNotRefresh A flag to allow you to prevent the tree from refreshing its children
     */
    protected void saveAffObj(WITreeNode rootNodeAffectedObj, WITreeNode [] incomingNodes, boolean doNotRefresh) {
        WIModelTrace.println ("++++++++++  WIModel:  saveAffObj()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        String [] returnFromServerAttachNodeIDsC = new String[0];
        XNode [] inputToServer = new XNode[incomingNodes.length];
        boolean aOTR_MrpTypeCase = false;
        int aOTR_MrpValueNum = 0 ;

        try {
            CommonSupport.showWaitingCursor();

            //Handle the typeCase
            for (int i = 0 ; i < incomingNodes.length ; i++ ){
                WITreeNode [] fileNode = { rootNodeAffectedObj, incomingNodes[i] };
                if (fileNode[1].getNode().Ref.length == 0) {
                    // If the Ref is empty, take it from the XNode found in the map by UUID.
                    XNode xn = getXNode(incomingNodes[i].getUUID());
                    fileNode[1].getNode().Ref = xn.Nodes[1].UUID;
                }
                fileNode[1].addNewAttribute("X_ManuallyAdded", "TRUE");
                inputToServer[i] = createXNodeforsubobjects(fileNode);
            }

            if (WIModelTrace.getActive()) {
                System.out.println ("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(inputToServer);
            }


            WIModelTrace.println ("\n##### WIModel:  saveAffObj():  server call affObjRef.Add");
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            int errLevel = 3;
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            ENOVIMessage[] messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_CWAffectedObjectsAdd: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }

            XNode [] dataToDisplayOnScreen = inputToServer;

            WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

            if (checkForError(errLevel, messageSeq)) {
                // process the returned input
                this.fireResultStatus(true);
                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(dataToDisplayOnScreen);
                }

                WITreeNode [] affectedObjects = new WITreeNode[dataToDisplayOnScreen.length];
                for (int i=0;i<dataToDisplayOnScreen.length;i++) {
                    affectedObjects[i] = new WITreeNode(dataToDisplayOnScreen[i].Nodes[1]);
                }

               boolean localAddAffObjCase;
                if (rootNodeAffectedObj.getType().equals("ENOVIA_AFLAction")) {
                    localAddAffObjCase = true;
                }
                else {
                    localAddAffObjCase = false;
                }


                 if (!localAddAffObjCase) { // the tree is only updated when the root is not an action
                    if (!doNotRefresh){
                        WIModelTrace.println(" WIModel.saveAffObj():  Firing WISubobjectAddedEvent with addAffObj", 4);

                        for(int i=0;i<affectedObjects.length;i++){
                            // create the subtype root first when the tree has none for this object
                            if (rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(affectedObjects[i])==null) {
                                WITreeNode aSubTypeRoot = affectedObjects[i].cloneNode();
                                aSubTypeRoot.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                                String[] typeAlias = new String[1];
                                typeAlias[0] = aSubTypeRoot.getValue("V_type");
                                CompoundQueryObject cq[] = Utilities.toAliases(typeAlias, incomingNodes[i].getValue("X_type"));
                                for(int j=0;j<cq.length;j++) {
                                    if((cq[j].NameOfModeler).equals(incomingNodes[i].getValue("X_nameofmodeler"))){
                                        if(((incomingNodes[i].getValue("V_type")).equals("ENOVIA_VPMItemInstance")) ){
                                            if((cq[j].name).equals(incomingNodes[i].getValue("X_type"))) {
                                                aSubTypeRoot.setName(incomingNodes[i].getValue("X_type"));
                                            }
                                        }
                                        else{
                                            aSubTypeRoot.setName(cq[j].alias);
                                        }
                                        incomingNodes[i].deleteAttribute("X_type");
                                        incomingNodes[i].deleteAttribute("X_nameofmodeler");

                                    }
                                }

                                rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
                                this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                                     rootNodeAffectedObj,
                                                                                     aSubTypeRoot,
                                                                                     "addAffected"));
                            }
                            rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(affectedObjects[i]).setPopulated(true);
                            this.fireWISubObjectAdded (new WISubObjectAddedEvent(this, rootNodeAffectedObj, affectedObjects[i], "addAffected"));
                          }
                    }
                }
            }
            else {
                this.fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAffObj(): processing has ended!");
        }
        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveAffObj()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }






    public XNode[] getQueryListForAdvSrch(WITreeNode [] incomingNode) {
        WIModelTrace.println ("++++++++++  WIModel:  getQueryListForAdvSrch  ++++++++++", 5);
        // setting initial values
        XNode [] queryListResults = null;
        XNode [] inputToServer = new XNode[1];
        XNode tempNode = null;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];

        //creating XNode from incoming WITreeNode which has a type we want to get queries for
        // both type and enviromnment ar given
        EnovXNode myET = new EnovXNode(incomingNode[0]);
        XNode xn = (XNode) myET.xnode.clone();
	    xn.Type = "ENOVIA_AFLAction";
        inputToServer[0] = xn;

       Utilities.DumpXnodeSeq(inputToServer," XNodeSeq for sending to the model getQueryList");
        CommonSupport.showWaitingCursor();
        try {
            int errLevel = 3;

            WIModelTrace.println ("\n##### WIModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList");
            long sendTime = System.currentTimeMillis();

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_GetQueryList: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }


            WIModelTrace.println ("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - sendTime) + ": The error level is " + errLevel);

            if (checkForError(errLevel, messageSeq)) {
                    queryListResults = inputToServer;
            }
            else {
                    System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
            }
        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.getQueryListForAdvSrch()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }

        Utilities.DumpXnodeSeq(queryListResults, " XNodeSeq for what was retruned from server");

        return queryListResults;
    }



}
