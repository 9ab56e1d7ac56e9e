package com.lanvebex.enovia.ecr.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;
import org.omg.CORBA.SystemException;

public class ECRModel extends VpmModel
    implements Runnable,
                ResultsGenerator {

    private Trace  ECRModelTrace    = Trace.getInstance("ActionModel");
    public boolean serverCallOK = true;
    public boolean isOK = true;  //for server call return status

    public void addActionItems(ECRTreeNode[] parentNodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  addActionItems  ++++++++++", 5);
        XNode[] eXNodes = createXNodeSeqforsubobjects(parentNodes);
        ECRModelTrace.println("ECRModel.addActionItems():  firing ECRStatusEvent", 4);
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

        Utilities.DumpXnodeSeq(eXNodes, " XNodeSeq for sending to the model linkExisting");
        CommonSupport.showWaitingCursor();
        ENOVIMessage[] messages = null;
        // 3 is kept as the error level when the command fails or the result definition is missing,
        // and checkForError then decides with that value and the messages.
        int iresult = 3;
        try
        {
            ECRModelTrace.println("\n##### ECRModel.addActionItems():  server call linksRef.LinkToExisting");

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            command.setXNodeSeqParameter("Param0", eXNodes);

            boolean result = command.execute();
            // messages is set to an empty array before getMessages so it is not null at this point
            // even if the getMessages call is later dropped.
            messages = new ENOVIMessage[0];
            messages = command.getMessages();
            if (!result) {
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            } else {
                //get returned param Param0
                try {
                    System.out.println("ECW_CWLinksLinkToExisting: Working");
                    // On success the sent sequence is replaced by the server's, so the loop below
                    // works on the returned nodes, not on the nodes built from parentNodes.
                    eXNodes = command.getXNodeSeqResult("Param0");
                    //also get returned an int value named "result"
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + iresult);
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.addActionItems():  firing ECRStatusEvent", 4);
                // The model is marked dirty only when the link succeeds; on failure serverCallOK
                // is set to false and no sub object event is sent.
                setIsDirty(true);
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));
                XNode[] fromServer = eXNodes;
                if (ECRModelTrace.getActive()) {
                    ECRModelTrace.println("\nECRModel.addActionItems():  THE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(fromServer);
                }
                //initialize the return value array
                ECRTreeNode[] addDeliv = new ECRTreeNode[fromServer.length];

                for (int i = 0; i < fromServer.length; i++) {
                    XNode currNode = fromServer[i];
                    // Each returned XNode is read by position: Nodes[1] is the added object and
                    // its UUID must match an XNode the model already holds, because parentNode is
                    // dereferenced without a null check.
                    XNode parentNode = getXNode(currNode.Nodes[1].UUID);
                    ECRModelTrace.println("MAP::::objectXNode environment is => " + parentNode.Environment);
                    // The Ref of the added object is set to the UUID of the third node, so every
                    // returned XNode needs at least three Nodes or this throws
                    // ArrayIndexOutOfBoundsException.
                    currNode.Nodes[1].Ref = currNode.Nodes[2].UUID;
                    addDeliv[i] = new ECRTreeNode(currNode.Nodes[1]);
                    // The Environment is copied from the matching model XNode only when the server
                    // did not already supply one, so a value from the server is kept.
                    if (addDeliv[i].getAttr("Environment") == null)
                        addDeliv[i].addNewAttribute("Environment", parentNode.Environment);
                    addDeliv[i].dump();
                }
                ECRModelTrace.println("ECRModel:  addActionItems():  firing ECRSubObjectAddedEvent with addDeliv");
                //only the first added deliverable is sent with the event
                fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, parentNodes[0], addDeliv[0], "addDeliv"));
            } else {
                System.out.println("ECRModel:  An Error was encountered in linkExisting(): processing has ended!");
                //for error handling
                serverCallOK = false;
                //report the failure to the listeners
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddActionFail")));
            }
        }
        catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.linkExisting()");
            //for error handling
            serverCallOK = false;
        }
        // The cursor is restored after both a CORBA SystemException and a server error; any other
        // runtime exception skips this line and leaves the waiting cursor shown.
        CommonSupport.hideWaitingCursor();
    }


    //creates the XNode parameter to send to the server; returns an array holding one XNode
    private XNode[] createXNodeSeqforsubobjects(ECRTreeNode[] parentNodes) {
        ECRModelTrace.println("[++++++++++  ECRModel:  createXNodeSeqforsubobjects  ++++++++++]");

        int parenti = parentNodes.length;
        Node[] newNodeSeq = new Node[parenti];

        for (int i = 0; i < parenti; i++) {

            newNodeSeq[i] = ((EnovigatorNode) (parentNodes[i])).getNode();
        }
        // An empty parentNodes array still gives one XNode, holding an empty Node sequence.
        XNode[] newNodes = new XNode[1];
        newNodes[0] = new XNode("", "", newNodeSeq);
        return newNodes;
    }


    /**
     * Creates one XNode holding the Nodes of the given tree nodes.
     */
    private XNode createXNodeforsubobjects(ECRTreeNode[] parentNodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  createXNodeforsubobjects  ++++++++++", 5);

        int parenti = parentNodes.length;
        Node[] newNodeSeq = new Node[parenti];

        for (int i = 0; i < parenti; i++) {
            newNodeSeq[i] = ((EnovigatorNode)(parentNodes[i])).getNode();
        }
        return new XNode("", "", newNodeSeq);
    }


    /**
     * The following method addAttachments
     */
    public void addAttachments(ECRTreeNode[] nodes) {
        ECRModelTrace.println("++++++++++  ECRModel:  addAttachments  ++++++++++", 5);
        XNode[] newNodes = createXNodeSeqforsubobjects(nodes);
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model addAttachments");
        ENOVIMessage[] messages = null;
        int iresult = 3;
        // isOK is reset on every call so it shows only this call's outcome; it is set to false
        // below when the error level stays 3.
        isOK = true;    //for error handling
        ECRModelTrace.println("ECRModel.addAttachments():  firing ECRStatusEvent", 4);
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAttachment")));

        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.addAttachments():  server call attachRef.Add");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0", newNodes);

            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            if (!result) {
                System.out.println("ECW_CWAttachmentsAdd: error at server");
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsAdd: Working");
                    newNodes = command.getXNodeSeqResult("Param0");
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            XNode[] results = newNodes;
            if (iresult == 3) { //for error handling
                isOK = false;
            }
            long endTime = System.currentTimeMillis();
            long elapseTime = endTime - startTime;
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + elapseTime + ": The error level is " + iresult);
            XNode tempNode;
            Node tNode;
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.addAttachments():  firing ECRStatusEvent", 4);
                // Only the first returned XNode is used, and it is cloned before its Nodes are
                // read.
                tempNode = (XNode) results[0].clone();
                Utilities.DumpXnode(tempNode, "Result got back from server", 0);
                ((VpmCorbaNode) nodes[1]).setNode(tempNode.Nodes[1]);
                String type = tempNode.Nodes[0].Type;
                // The sub object events are sent only when the first returned Node is of type
                // ENOVIA_ECR; for any other type the call does nothing more, even the saved status
                // event is not sent.
                if (type.equals("ENOVIA_ECR")) {
                    ECRModelTrace.println(
                            "ECRModel.addAttachments():  firing ECRSubObjectAdded with addAttach", 4);
                    setIsDirty(true);

                    //don't get the first item, because that is ENOVIA_ECR
                    int len = tempNode.Nodes.length - 1;
                    ECRTreeNode[] methodsReturn = new ECRTreeNode[len];

                    for (int j = 0; j < len; j++) {
                        tNode = ((Node) (tempNode.Nodes[j + 1])); //increment by one to skip the ENOVIA_ECR subobject
                        methodsReturn[j] = new ECRTreeNode(tNode);
                    }
                    fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, nodes[0], methodsReturn, "addAttach"));
                    fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAttachment")));
                }
            } else {
                System.out.println("ECRModel:  An Error was encountered in addAttachments(): processing has ended!");
                //for error handling
                serverCallOK = false;
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddAttachmentFail")));
            }
        }
        catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.addAttachments()");
            //for error handling
            serverCallOK = false;
        }
        CommonSupport.hideWaitingCursor();
    }

    public void getAllAttachments(ECRTreeNode[] parentNodes) {
        ECRModelTrace.println("++++++++++  ECRModel:  getAllAttachments  ++++++++++", 5);

        ENOVIMessage[] messages = null;
        XNode[] newNodes = new XNode[1];
        // The parent is cloned before its Type is set, so the XNode held by the tree node is not
        // changed.
        XNode xNode = (XNode) (new EnovXNode(parentNodes[0])).xnode.clone();    //converting the parent node to an XNode
        xNode.Type = "ENOVIA_ECR";
        newNodes[0] = xNode;
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model getAllAttachments");
        Vector v = new Vector();
        int iresult = 3;
        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.getAllAttachments():  server call attachRef.GetAll");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
            command.setXNodeSeqParameter("Param0", newNodes);
            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            if (!result) {
                System.out.println("ECW_CWAttachmentsGetAll: error at server");
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsGetAll: Working");
                    newNodes = command.getXNodeSeqResult("Param0");
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            XNode[] results = newNodes;
            long endTime = System.currentTimeMillis();
            long elapseTime = endTime - startTime;
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + elapseTime + ": The error level is " + iresult);
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.getAllAttachments():  firing ECRSubObjectsRetrieved", 4);
                // The event holds the returned XNode array as received and uses only the first
                // parent node; an empty parentNodes array fails earlier, at the clone.
                fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, results, parentNodes[0],
                        "ENOVIA_AFLAttachement"));
            } else {
                System.out.println("ECRModel:  An Error was encountered in getAllAttachments(): processing has ended!");
            }
        }
        catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllAttachments()");
        }
        CommonSupport.hideWaitingCursor();
    }

    public ECRTreeNode[] getAllAttachmentsForDeliv(ECRTreeNode parentNode) {
        ECRModelTrace.println("++++++++++  ECRModel:  getAllAttachmentsForDeliv  ++++++++++", 5);

        ENOVIMessage[] messages = null;
        XNode[] newNodes = new XNode[1];
        XNode xNode = (XNode) (new EnovXNode(parentNode)).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        newNodes[0] = xNode;
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model getAllAttachmentsForDeliv");
        Vector v = new Vector();

        // It stays null when the server call fails or a CORBA exception is caught, so callers have
        // to check for null.
        ECRTreeNode[] methodsReturn = null;

        int iresult = 3;
        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.getAllAttachmentsForDeliv():  server call attachRef.GetAll");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
            command.setXNodeSeqParameter("Param0", newNodes);
            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            if (!result) {
                System.out.println("ECW_CWAttachmentsGetAll: error at server");
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsGetAll: Working");
                    newNodes = command.getXNodeSeqResult("Param0");
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            // Only the first returned XNode is read, and every one of its Nodes turns into an
            // attachment, with nothing filtered out.
            XNode results = newNodes[0];
            long endTime = System.currentTimeMillis();
            long elapseTime = endTime - startTime;
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + elapseTime + ": The error level is " + iresult);
            if (checkForError(iresult, messages)) {
                if (ECRModelTrace.getActive()) {
                    System.out.println(
                            "\n ECRModel.getAllAttachmentsForDeliv(): THE NODES RETURNED FROM THE SERVER IS: ");
                    dumpXNode(results);
                }

                methodsReturn = new ECRTreeNode[results.Nodes.length];
                int methodsReturnedIndex = 0;
                for (int i = 0; i < results.Nodes.length; i++) {
                    methodsReturn[methodsReturnedIndex] = new ECRTreeNode(results.Nodes[i]);
                    methodsReturnedIndex++;
                }
                // Since every Node is copied, methodsReturnedIndex always equals the length of the
                // first array and this copy gives an array of the same size.
                ECRTreeNode[] newMethodsReturn = new ECRTreeNode[methodsReturnedIndex];
                ECRModelTrace.println(
                        "The number of attachments returned from the server is " + methodsReturnedIndex);
                for (int i = 0; i < methodsReturnedIndex; i++)
                    newMethodsReturn[i] = methodsReturn[i];
                methodsReturn = newMethodsReturn;
                for (int i = 0; i < methodsReturn.length; i++) {
                    methodsReturn[i].dump();
                }
            } else {
                System.out.println("ECRModel:  An Error was encountered in getAllAttachmentsForDeliv(): processing has ended!");
            }
        }
        catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllAttachmentsForDeliv()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
            // The return inside finally also drops any runtime exception thrown in the try block,
            // so such a failure gives null too.
            return methodsReturn;
        }
    }


    /**
     * Removes the given attachments at the server and notifies the listeners.
     */
    public void removeAttachments(ECRTreeNode[] toBeDeleted) {
        ECRModelTrace.println("++++++++++  ECRModel:  removeAttachments  ++++++++++", 5);

        XNode[] newNodes = new XNode[1];
        Node[] newNodeSeq = new Node[toBeDeleted.length];
        for (int i = 0; i < toBeDeleted.length; i++) {
            // Each tree node must be an EnovigatorNode, or the cast throws ClassCastException
            // before the server is called.
            newNodeSeq[i] = ((EnovigatorNode) (toBeDeleted[i])).getNode();
        }
        newNodes[0] = new XNode("", "", newNodeSeq);
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model removeAttachments");

        ENOVIMessage[] messages = null;
        int iresult = 3;
        ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRStatusEvent", 4);
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));
        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.removeAttachments():  server call attachRef.Remove");

            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
            command.setXNodeSeqParameter("Param0", newNodes);

            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            if (!result) {
                System.out.println("ECW_CWAttachmentsRemove: error at server");
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsRemove: Working");
                    //get returned an int value named "result"
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + iresult);
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRStatusEvent", 4);
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAttachmentsDeleted")));
                ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRTreeNodeDeleted", 4);
                // Only toBeDeleted[1] is reported as deleted, so the array needs at least two
                // entries; the other nodes are removed at the server but not reported.
                fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, toBeDeleted[1]));
            } else {
                System.out.println("ECRModel:  An Error was encountered in removeAttachments(): processing has ended!");
            }
        }
        catch (SystemException e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.removeAttachments()");
        }
        CommonSupport.hideWaitingCursor();
    }
}
