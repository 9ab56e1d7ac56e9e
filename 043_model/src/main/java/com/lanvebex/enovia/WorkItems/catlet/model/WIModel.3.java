package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

    /** SDM trace object */
    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    /** flag set true any time the model is changed */
    private boolean isDirty = false;

    /**
     * Method that is used to save work item by splitting the selected nodes
     */
    public void saveWISplit(Vector nodes, boolean newVer) {
        WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++", 5);

        Vector copyOfNodes = new Vector();
        String[] subObjects = new String[0];
        int errorLevel = 0;

        //List of objects
        WIModelTrace.println(new StringBuffer().append("Size of the node ").append(nodes.size()).toString());
        WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        if (WIModelTrace.getActive()) {
            for (int i = 0; i < nodes.size(); i++)
                ((WITreeNode) nodes.elementAt(i)).dump();
        }
        WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

        Object myExistingWorkItem = null;
        Object myNewWorkItem = null;

        WITreeNode newWorkItem = new WITreeNode("ENOVIA_AFLAction");

        //creating the root node
        XNode myNewWorkItemXNode = null;
        // The first selected node is the work item itself; every later node is treated as a
        // sub-object, so nodes must hold at least one element or elementAt(0) throws.
        XNode[] markbackNode = createXNodeSeq((WITreeNode) nodes.elementAt(0));
        if (newVer) {

            try {

                WIModelTrace.println("\n##### WIModel.saveWISplit:  server call managerRef.Create");
                ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
                // errorLevel is set to 3 before the call so that a failed execute, or a result
                // that cannot be read, still reaches checkForError with 3 rather than the initial
                // 0.
                errorLevel = 3;
                splitCommand.setXNodeSeqParameter("Param0", markbackNode);
                boolean ok = splitCommand.execute();
                ENOVIMessage[] messages = new ENOVIMessage[0];
                messages = splitCommand.getMessages();
                if (!ok)
                    System.out.println("ECW_Create: error at server");
                else {
                    try {
                        // get the result
                        errorLevel = splitCommand.getIntResult("result");
                        markbackNode = splitCommand.getXNodeSeqResult("Param0");
                    } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                        System.out.println(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                WIModelTrace.println(new StringBuffer().append("WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

                if (checkForError(errorLevel, messages)) {

                    XNode[] nodeList = markbackNode;

                    myNewWorkItemXNode = (XNode) nodeList[0].clone();

                    //connecting Xnode to ExistingWIX to the heavy weight node i.e parent
                    newWorkItem.setNode(myNewWorkItemXNode.Nodes[0]);

                    WIModelTrace.println(new StringBuffer().append("MAP::::myXNode environment is => ").append(myNewWorkItemXNode.Environment).toString());

                    if (newWorkItem.getAttr("Environment") == null)
                        newWorkItem.addNewAttribute("Environment", myNewWorkItemXNode.Environment);

                    WIModelTrace.println("WIModel:  p.dump start", 5);
                    newWorkItem.dump();
                    WIModelTrace.println("WIModel:  p.dump end", 5);

                    fireWIAdded(new WIAddedEvent((Object) this, nodeList));
                    fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
                } else {
                    fireCopyFlagReset(true);
                    fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
                    WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
                    // Returning here skips the sub-object split, but the finally block still marks
                    // the model dirty and hides the cursor.
                    return;
                }

            } catch (Exception e) {
                // Any other exception is reported and then processing continues after the try, so
                // sub-objects are still split against a work item that may not have its node set.
                CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
            } finally {
                isDirty = true;
                CommonSupport.hideWaitingCursor();
            }

        } else {

            // Without a new version no server call is made; the new work item is built straight
            // from the local XNode of the first selected node.
            myNewWorkItemXNode = (XNode) markbackNode[0].clone();

            //connecting Xnode to ExistingWIX to the heavy weight node i.e parent
            newWorkItem.setNode(myNewWorkItemXNode.Nodes[0]);

            WIModelTrace.println(new StringBuffer().append("MAP::::myXNode environment is => ").append(myNewWorkItemXNode.Environment).toString());

            if (newWorkItem.getAttr("Environment") == null)
                newWorkItem.addNewAttribute("Environment", myNewWorkItemXNode.Environment);

            WIModelTrace.println("WIModel:  p.dump start", 5);
            newWorkItem.dump();
            WIModelTrace.println("WIModel:  p.dump end", 5);
        }

        WIModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

        WITreeNodeArray subList = new WITreeNodeArray(0);

        // The loop starts at 1 because index 0 is the work item; only affected-object kinds are
        // split, all other sub-objects are ignored.
        for (int cnt = 1; cnt < nodes.size(); cnt++) {
            WITreeNode current = (WITreeNode) nodes.elementAt(cnt);

            if (Utilities.isaKindofAff(current)) {
                subList.add(current);
            }

        } //for-loop

        if (subList.getLength() > 0) {
            WIModelTrace.println("Calling saveAffObj with Split!", 5);
            // newVer is passed on so the split targets a new action when a version was created and
            // the existing one otherwise.
            splitAffObj(newWorkItem, subList.getArray(), newVer);
        }

        WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");

    } //end saveWISplit()

    /**
     * Method that is used to split affected objects of a work item
     */
    protected void splitAffObj(WITreeNode parent, WITreeNode[] children, boolean createNew) {
        WIModelTrace.println("++++++++++  WIModel:  splitAffObj()  ++++++++++", 5);

        Vector newObjects = new Vector();
        String[] subObjects = new String[0];
        // One slot per parent/child pair plus one trailing slot for the parameter node.
        XNode[] markbackNode = new XNode[children.length + 1];

        Object myConfigureView = null;
        Object myAffectedObject = null;
        int errorLevel = 0;

        try {

            //show waiting cursor
            CommonSupport.showWaitingCursor();

            // Create the array of XNodes to pass to the server
            for (int k = 0; k < children.length; ++k) {
                WITreeNode[] nodePair = new WITreeNode[2];
                nodePair[0] = parent;
                nodePair[1] = children[k];
                markbackNode[k] = createXNodeforsubobjects(nodePair);
            }

            // create a 'dummy' node with the information on the X_CCWARN and the X_ISNEW_TARGET_ACTION
            WITreeNode[] nodePair = new WITreeNode[1];
            WITreeNode tempParameters = new WITreeNode("ENOVIA_AFLAction");
            tempParameters.addNewAttribute("X_CCWARN", "NOTDONE");
            // The server is told whether the split target is a newly created action through this
            // flag.
            if (createNew == true) {
                tempParameters.addNewAttribute("X_ISNEW_TARGET_ACTION", "TRUE");
            } else {
                tempParameters.addNewAttribute("X_ISNEW_TARGET_ACTION", "FALSE");
            }
            nodePair[0] = tempParameters;
            // The parameter node always sits last, after one node per child, so for 3 children the
            // array has 4 entries and the server reads X_CCWARN and X_ISNEW_TARGET_ACTION from
            // index 3.
            markbackNode[children.length] = createXNodeforsubobjects(nodePair);

            if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.splitAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(markbackNode);
            }

            WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");

            boolean ok = true;

            ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            // Set to 3 before executing so a failed call or an unreadable result is judged with
            // level 3, not with a stale value.
            errorLevel = 3;
            splitCommand.setXNodeSeqParameter("Param0", markbackNode);
            ok = splitCommand.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            messages = splitCommand.getMessages();
            if (!ok)
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");
            else {
                try {
                    // get the result
                    errorLevel = splitCommand.getIntResult("result");
                    markbackNode = splitCommand.getXNodeSeqResult("Param0");
                } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            XNode[] nodeList = markbackNode;

            WIModelTrace.println(new StringBuffer().append("splitAffObj: 1st SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

            // the last node carries the confirmation message of the server
            int XNodeSize = nodeList.length;
            // The server returns the confirmation flag in the first attribute of the last node,
            // the dummy parameter node appended at index children.length; this throws if that node
            // or attribute is missing, and the outer catch turns it into the generic exception
            // message.
            String ccMessage = VpmUtilities.convertAnyToString(nodeList[XNodeSize - 1].Nodes[0].AttributeList[0].Value);
            WIModelTrace.println(new StringBuffer().append("splitAffObj: CC message is ").append(ccMessage).toString());

            if (ccMessage.equals("REQ")) {
                // server requesting client confirmation
                if (confirmSplit()) {
                    // user answers yes to modification

                    nodeList[XNodeSize - 1].Nodes[0].AttributeList[0].Value = VpmUtilities.convertStringToAny("OK");

                    WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");

                    ENOVIAppCommand secondSplitCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
                    // Param1 is sent only on the confirmed second call and repeats, as SPLITNEW or
                    // SPLITEXIST, the choice already given in the parameter node.
                    if (createNew == true) {
                        secondSplitCommand.setParameter("Param1", "SPLITNEW");
                    } else {
                        secondSplitCommand.setParameter("Param1", "SPLITEXIST");
                    }
                    // Reset to 3 for the second call so its own failure is not judged by the first
                    // call's result.
                    errorLevel = 3;
                    secondSplitCommand.setXNodeSeqParameter("Param0", markbackNode);
                    ok = secondSplitCommand.execute();

                    messages = secondSplitCommand.getMessages();

                    if (!ok)
                        System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                    else {
                        try {
                            // get the result
                            errorLevel = secondSplitCommand.getIntResult("result");
                            markbackNode = secondSplitCommand.getXNodeSeqResult("Param0");
                        } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                            System.out.println(ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                    nodeList = markbackNode;
                    WIModelTrace.println(new StringBuffer().append("splitAffObj: SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

                } //if answer yes
                else
                    errorLevel = 0;
            }

            if (checkForError(errorLevel, messages)) { // checking if the split succeeded

                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("SplitSuccessful")));

                if (WIModelTrace.getActive()) {
                    WIModelTrace.println("\nWIModel.splitAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(nodeList);
                }

            } else {
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("Splitfailed")));
                WIModelTrace.println("WIModel:  An Error was encountered in splitAffObj(): processing has ended!");
                return;
            }
        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.splitAffObj()");
        } finally {
            // Runs on every path, including the early return, so the model is always marked
            // changed and the waiting cursor always hidden.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    } //end splitAffObj

    private boolean confirmSplit() {
        WIModelTrace.println("++++++++++  splitAffObj:  confirmSplit  ++++++++++");

        // ask the user to confirm the split

        String buttonStrings[] = { EnoviaLanguage.WorkItemsRB.getString("confirmSplitAnyWay"),
                EnoviaLanguage.WorkItemsRB.getString("confirmSplitCancel") };

        String confirmSplitString = EnoviaLanguage.WorkItemsRB.getString("confirmSplit");

        int buttonPressed = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(), buttonStrings, // strings for the buttons to put in dialog
                1, // numberOfRow
                2, // numberOfColumn
                -1, // defaultButton	Button to press in case of key enter press, -1 for no default button
                confirmSplitString, // message to the user
                BaseLanguage.getWidgetsString("Messages_Warning"), null);

        // Index 0 is the first button string, confirmSplitAnyWay; any other result, including
        // closing the dialog, counts as a refusal.
        if (buttonPressed == 0) { // yes
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method that is used to save work item by copying selected nodes into a new WI
     */
    public void saveWICopy(Vector nodes) {
        WIModelTrace.println("++++++++++  WIModel:  saveWICopy  ++++++++++", 5);

        Vector copyOfNodes = new Vector();
        String[] subObjects = new String[0];
        int errorLevel = 0;

        //List of objects
        System.out.println(new StringBuffer().append("Size of the node ").append(nodes.size()).toString());
        System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        for (int i = 0; i < nodes.size(); i++)
            ((WITreeNode) nodes.elementAt(i)).dump();
        System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

        WITreeNode p = (WITreeNode) nodes.elementAt(0);
        System.out.println("WIModel:  WINode.dump start");
        p.dump();

        Object myExistingWorkItem = null;
        WITreeNode newWorkItem = new WITreeNode("ENOVIA_AFLAction");
        Object myNewWorkItem = null;

        try {
            // nodes must not be empty: element 0 is the work item that ECW_Create creates.
            XNode[] markbackNode = createXNodeSeq((WITreeNode) nodes.elementAt(0));
            WIModelTrace.println("\n##### WIModel.saveWICopy:  server call managerRef.Create");

            ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
            // Set to 3 before executing so a failed call or an unreadable result is judged with
            // level 3.
            errorLevel = 3;
            splitCommand.setXNodeSeqParameter("Param0", markbackNode);
            boolean ok = splitCommand.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            messages = splitCommand.getMessages();
            if (!ok)
                System.out.println("ECW_Create: error at server");
            else {
                try {
                    // get the result
                    errorLevel = splitCommand.getIntResult("result");
                    markbackNode = splitCommand.getXNodeSeqResult("Param0");
                } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            WIModelTrace.println(new StringBuffer().append("SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

            if (checkForError(errorLevel, messages)) {

                XNode[] nodeList = markbackNode;

                XNode myWIXNode = (XNode) nodeList[0].clone();

                //connecting Xnode to ExistingWIX to the heavy weight node i.e parent
                newWorkItem.setNode(myWIXNode.Nodes[0]);

                WIModelTrace.println(new StringBuffer().append("MAP::::myXNode environment is => ").append(myWIXNode.Environment).toString());

                if (newWorkItem.getAttr("Environment") == null)
                    newWorkItem.addNewAttribute("Environment", myWIXNode.Environment);

                WIModelTrace.println("WIModel:  p.dump start", 5);
                newWorkItem.dump();
                WIModelTrace.println("WIModel:  p.dump end", 5);

                fireWIAdded(new WIAddedEvent((Object) this, nodeList));
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
            } else {
                fireCopyFlagReset(true);
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
                System.out.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
            }

        } catch (Exception e) {
            // After an exception, processing still goes on to save the sub-objects below, so the
            // failure is only reported, not stopped.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

        System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

        WITreeNodeArray linkList = new WITreeNodeArray(0);
        WITreeNodeArray affList = new WITreeNodeArray(0);
        WITreeNodeArray attachList = new WITreeNodeArray(0);
        WITreeNodeArray assocList = new WITreeNodeArray(0);

        for (int cnt = 1; cnt < nodes.size(); cnt++) {
            WITreeNode current = (WITreeNode) nodes.elementAt(cnt);

            if (Utilities.isaKindofLnk(current)) {
                WIModelTrace.println("Adding Links!", 5);
                linkList.add(current);
            }

            // Link nodes are checked separately, so a node can land in both the link list and one
            // of the other lists; the other lists exclude one another.
            if (Utilities.isaKindofAff(current)) {
                affList.add(current);
            } else if ((current.getType()).equals("ENOVIA_AFLAffected_Object")) {
                affList.add(current);
            } else if ((current.getType()).equals("ENOVIA_AFLAttachement")) {
                attachList.add(current);
            } else if ((current.getType()).equals("ENOVIA_AFLAssociatedProduct")) {
                assocList.add(current);
            }

        } //for-loop

        // Sub-objects are saved in this order: links, affected objects, associated products, then
        // attachments, all under the newly created work item.
        if (linkList.getLength() > 0) {
            System.out.println("Saving Links!");
            saveLinks(newWorkItem, linkList.getArray());
        } //end if(linkList.getLength() > 0)

        if (affList.getLength() > 0) {
            // The true flag marks these as additions to a new work item, which in saveAssoc
            // suppresses the sub-object added event.
            saveAffObj(newWorkItem, affList.getArray(), true);
        } //end if(affList.getLength() > 0)

        if (assocList.getLength() > 0) {

            saveAssoc(newWorkItem, assocList.getArray(), true);
        } //end if(assocList.getLength() > 0)

        if (attachList.getLength() > 0) {
            saveAttach(newWorkItem, attachList.getArray(), true);
        } //end if(attachList.getLength() > 0)

        System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");

    } //end saveWICopy()

    /**
     * Public entry that always treats the parent as an existing work item, so the sub-object added
     * event may be fired.
     */
    public void saveAssoc(WITreeNode parent, WITreeNode[] children) {
        saveAssoc(parent, children, false);
    }

    /**
     * Method that is used to save multiple associated products to a work item
     */
    protected void saveAssoc(WITreeNode parent, WITreeNode[] children, boolean newWI) {
        WIModelTrace.println("++++++++++  WIModel:  saveAssoc()  ++++++++++", 5);

        WITreeNode newConfiguredView = new WITreeNode("ENOVIA_AFLAction");
        Vector newObjects = new Vector();
        String[] subObjects = new String[0];
        XNode[] markbackNode = new XNode[children.length];

        Object myConfigureView = null;
        Object myAffectedObject = null;
        int errorLevel = 0;
        int subcnt = 0;

        try {

            //show waiting cursor
            CommonSupport.showWaitingCursor();

            // Create the array of XNodes to pass to the server
            for (int k = 0; k < children.length; ++k) {
                WITreeNode[] nodePair = new WITreeNode[2];
                nodePair[0] = parent;
                nodePair[1] = children[k];
                // Ref is set to the child's own UUID on the child's XNode before it is paired with
                // the parent.
                nodePair[1].getNode().Ref = children[k].getNode().UUID;
                markbackNode[k] = createXNodeforsubobjects(nodePair);
            }

            if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(markbackNode);
            }

            WIModelTrace.println("\n##### WIModel:  saveAssoc():  server call cfgViewRef.Add");

            ENOVIAppCommand associateCommand = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
            // Set to 3 before executing so a failed call or an unreadable result is judged with
            // level 3.
            errorLevel = 3;
            associateCommand.setXNodeSeqParameter("Param0", markbackNode);
            boolean ok = associateCommand.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            messages = associateCommand.getMessages();
            if (!ok)
                System.out.println("ECW_CWConfiguredViewsAdd: error at server");
            else {
                try {
                    // get the result
                    errorLevel = associateCommand.getIntResult("result");
                    markbackNode = associateCommand.getXNodeSeqResult("Param0");
                } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            WIModelTrace.println(new StringBuffer().append("SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

            //checking for errors
            if (checkForError(errorLevel, messages)) {

                fireResultStatus(true);

                XNode[] nodeList = markbackNode;

                if (WIModelTrace.getActive()) {
                    System.out.println("\nWIModel.saveAssoc():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(nodeList);
                }

                // wrap the returned nodes in tree nodes
                WITreeNode[] newWI_tree = new WITreeNode[nodeList.length];

                for (int cnt = 0; cnt < nodeList.length; cnt++) {
                    // Each returned node's entry at index 1 is wrapped, so every node must have at
                    // least two entries; index 0 is taken to be the parent side of the pair.
                    newWI_tree[cnt] = new WITreeNode(nodeList[cnt].Nodes[1]);
                }

                boolean isActionNode = false;
                if (parent.getType().equals("ENOVIA_AFLAction"))
                    isActionNode = true;
                else
                    isActionNode = false;

                // only notify when adding to an existing work item below the action node
                if (newWI == false && isActionNode == false) {

                    // Throws if the server returns no nodes; the outer catch then reports it as
                    // the generic exception.
                    WITreeNode row = newWI_tree[0];

                    WIModelTrace.println(" WIModel.saveAssoc():  Firing WISubobjectAddedEvent with addAssoc", 4);
                    fireWISubObjectAdded(new WISubObjectAddedEvent((Object) this, parent, row, "addAssoc"));
                }

            } else {
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAssoc(): processing has ended!");
                // The finally block still runs on this return, marking the model dirty and hiding
                // the cursor.
                return;
            }

        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAssoc()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    } //end saveAssoc()

} /*EOClass*/
