package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

/**
 * Model for the work-item catlet. It issues the link-lookup server commands for a tree node and
 * reports progress and results to listeners through status and sub-object events.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {
    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    private AffObjTransCodes affobjtranscodes = null;

    private boolean affobjtransitionresult = false;

    private boolean isaffobjsim = false;

    private boolean affobjsimresult = false;

    /**
     * Asks the server for the links that have Nodes[0] as their source and fires
     * WISubObjectsRetrieved with the result. Only Nodes[0] is read, so the array must hold at
     * least one element. The waiting cursor is shown for the whole call and hidden at the end,
     * including when an Exception is caught.
     */
    public void getParentLinks(WITreeNode[] Nodes) {
        WIModelTrace.println("++++++++++  WIModel:  getParentLinks  ++++++++++", 5);

        WITreeNode target = (WITreeNode) null;
        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        EnovXNode target_node = new EnovXNode(Nodes[0]);
        // The query is built on a clone, so setting Type below leaves the tree node's own xnode
        // unchanged.
        xnodeseq_out[0] = (XNode) target_node.xnode.clone();
        // The server receives the node typed as ENOVIA_AFLAction whatever its original Type was.
        xnodeseq_out[0].Type = "ENOVIA_AFLAction";
        Utilities.DumpXnodeSeq(xnodeseq_out,
                " XNodeSeq for sending to the model getParentLinks");

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getParentLinks():  firing WIStatusEvent", 4);
        // This status is fired before the blocking server call, so listeners can show it while the
        // call runs.
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                .getString("WorkItemsGettingLinks")));
        try {
            // Update the arguments for this access call

            WIModelTrace.println(
                    "\n##### WIModel.getParentLinks():  server call linksRef.GetParents");

            ENOVIAppCommand cwLinksGetParents = ENOVAppCommandFactory
                    .createCommand("ECW_CWLinksGetParents");

            // "Param0" is used both as the input key here and as the output key when the result is
            // read back. The two names must stay in step with the ECW_CWLinksGetParents
            // definition.
            cwLinksGetParents.setXNodeSeqParameter("Param0", xnodeseq_out);

            boolean succeed = cwLinksGetParents.execute();

            ENOVIMessage[] errs = new ENOVIMessage[0];

            // Messages are collected even when execute() fails, so checkForError can still report
            // the server's messages.
            command_messages = cwLinksGetParents.getMessages();
            if (!succeed) {
                System.out
                        .println("ECW_CWLinksGetParents: error at server");
            } else {
                try {
                    errorlevel = cwLinksGetParents
                            .getIntResult("result");

                    // This replaces the outgoing clone only when both result reads succeed. If the
                    // call fails or a result name is undefined, the later checks run on the node
                    // that was sent.
                    xnodeseq_out = cwLinksGetParents
                            .getXNodeSeqResult("Param0");

                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            // end of access call
            WIModelTrace.println(
                    "SERVER CALL COMPLETE: The error level is "
                            + errorlevel);

            // A reply of one node or fewer is treated as "no links". The event is fired only when
            // the first sequence holds more than one node. Reading xnodeseq_out[0] assumes the
            // server returned at least one sequence.
            if (xnodeseq_out[0].Nodes.length > 1) {

                // checkForError returning true is treated as success here. It gates both the "got
                // links" status and the event.
                if (checkForError(errorlevel,
                        command_messages)) {
                    WIModelTrace.println("[WIModel: linksRef.GetParents]");
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("WorkItemsGotLinks")));

                    WIModelTrace.println(
                            "WIModel.getParentLinks():  firing WISubObjectsRetrieved ",
                            4);
                    // Listeners receive the full server sequence, the queried tree node and the
                    // child type to expect.
                    fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(
                            this, xnodeseq_out, Nodes[0],
                            "ENOVIA_AFLLink"));
                } else {
                    System.out
                            .println(
                                    "WIModel:  An Error was encountered in getParentLinks(): processing has ended!");
                }
            } else {
                WIModelTrace.println("WIModel.getParentLinks - NO LINKS FOUND");
                // With no links, a console message is written only if checkForError reports
                // failure. An empty but successful result stays silent.
                if (!checkForError(errorlevel, command_messages)) {

                    System.out
                            .println(
                                    "WIModel:  An Error was encountered in getParentLinks(): processing has ended!");
                }
            }
        } catch (Exception e) {
            String CORBAExceptionInGetParents = "CORBA Exception in WIModel.getParentLinks()";
            CommonSupport.sendNonAckMessage(1,
                    CORBAExceptionInGetParents);
        }
        // This sits after the try/catch, so the cursor is restored after both normal completion
        // and a caught Exception.
        CommonSupport.hideWaitingCursor();

    }

    /**
     * Same parent-link query as getParentLinks, but it returns the first returned sequence instead
     * of firing events. It returns null when checkForError reports failure. No status events are
     * fired.
     */
    public XNode getRelatedEcoEcr(WITreeNode Node) {
        WIModelTrace.println("+++++ WIModel:getRelatedEcoEcr +++++", 5);

        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        EnovXNode target_node = new EnovXNode(Node);
        // The Type is set on a copy so the caller's node is not modified.
        xnodeseq_out[0] = (XNode) target_node.xnode.clone();
        xnodeseq_out[0].Type = "ENOVIA_AFLAction";
        Utilities.DumpXnodeSeq(xnodeseq_out,
                " XNodeSeq for sending to the server call linksRef.GetParents");

        CommonSupport.showWaitingCursor();
        try {
            WIModelTrace.println(
                    "\n##### WIModel.getRelatedEcoEcr():server call linksRef.GetParents");

            ENOVIAppCommand cwLinksGetParents = ENOVAppCommandFactory
                    .createCommand("ECW_CWLinksGetParents");

            cwLinksGetParents.setXNodeSeqParameter("Param0", xnodeseq_out);

            System.out.println("Calling ECW_CWLinksGetParents");
            boolean succeed = cwLinksGetParents.execute();

            ENOVIMessage[] errs = new ENOVIMessage[0];

            command_messages = cwLinksGetParents.getMessages();

            if (!succeed) {
                System.out
                        .println("ECW_CWLinksGetParents: error at server");
            } else {
                try {
                    errorlevel = cwLinksGetParents
                            .getIntResult("result");

                    xnodeseq_out = cwLinksGetParents
                            .getXNodeSeqResult("Param0");

                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            // end of access call
            WIModelTrace.println(
                    "SERVER CALL COMPLETE: The error level is "
                            + errorlevel);

            // On failure the method must hide the cursor itself, because the early return skips
            // the hideWaitingCursor at the end.
            if (!checkForError(errorlevel,
                    command_messages)) {

                System.out
                        .println(
                                "WIModel:  An Error was encountered in getRelatedEcoEcr(): processing has ended!");
                xnodeseq_out = null;
                CommonSupport.hideWaitingCursor();
                return null;
            }
            WIModelTrace.println("[WIModel: linksRef.GetParents]");

            Utilities.DumpXnodeSeq(xnodeseq_out,
                    " XNodeSeq returned from server ");
        } catch (Exception e) {
            String CORBAExceptionInGetParents = "CORBA Exception in WIModel.getRelatedEcoEcr()";
            CommonSupport.sendNonAckMessage(1,
                    CORBAExceptionInGetParents);
        }
        CommonSupport.hideWaitingCursor();
        return xnodeseq_out[0];
    }

    /**
     * Graph variant of getParentLinks. It fires WIGraphSubObjectsRetrieved and has no node-count
     * check, so a successful reply is forwarded even when it holds no links.
     */
    public void getGraphParentLinks(WITreeNode[] Nodes) {
        WIModelTrace.println("++++++++++  WIModel:  getGraphParentLinks  ++++++++++",
                5);

        WITreeNode target = (WITreeNode) null;
        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        // Only Nodes[0] is used; the array must not be empty.
        EnovXNode target_node = new EnovXNode(Nodes[0]);
        xnodeseq_out[0] = (XNode) target_node.xnode.clone();
        xnodeseq_out[0].Type = "ENOVIA_AFLAction";
        Utilities.DumpXnodeSeq(xnodeseq_out,
                " XNodeSeq for sending to the model getGraphParentLinks");

        CommonSupport.showWaitingCursor();

        WIModelTrace.println(
                "WIModel.getGraphParentLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                .getString("WorkItemsGettingLinks")));

        try {
            WIModelTrace.println(
                    "\n##### WIModel.getGraphParentLinks():  server call linksRef.GetParents");

            ENOVIAppCommand cwLinksGetParents = ENOVAppCommandFactory
                    .createCommand("ECW_CWLinksGetParents");

            cwLinksGetParents.setXNodeSeqParameter("Param0", xnodeseq_out);

            boolean succeed = cwLinksGetParents.execute();

            ENOVIMessage[] errs = new ENOVIMessage[0];

            command_messages = cwLinksGetParents.getMessages();
            if (!succeed) {
                System.out
                        .println("ECW_CWLinksGetParents: error at server");
            } else {
                try {
                    errorlevel = cwLinksGetParents
                            .getIntResult("result");

                    xnodeseq_out = cwLinksGetParents
                            .getXNodeSeqResult("Param0");

                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            // end of access call
            WIModelTrace.println(
                    "SERVER CALL COMPLETE: The error level is "
                            + errorlevel);

            // Unlike getParentLinks, success alone decides whether the event fires. The size of
            // the reply is not examined.
            if (checkForError(errorlevel, command_messages)) {
                WIModelTrace.println("[WIModel: linksRef.GetParents]");
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                        .getString("WorkItemsGotLinks")));

                WIModelTrace.println(
                        "WIModel.getGraphParentLinks():  firing WIGraphSubObjectsRetrieved ",
                        4);
                fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(
                        this, xnodeseq_out, Nodes[0],
                        "ENOVIA_AFLLink"));
            } else {
                System.out
                        .println(
                                "WIModel:  An Error was encountered in getGraphParentLinks(): processing has ended!");
            }
        } catch (Exception e) {
            String CORBAExceptionInGetParents = "CORBA Exception in WIModel.getGraphParentLinks()";
            CommonSupport.sendNonAckMessage(1,
                    CORBAExceptionInGetParents);
        }
        CommonSupport.hideWaitingCursor();

    }

    /**
     * Asks the server for symmetric links of Nodes[0] through ECW_CWLinksGetSymmetric. Apart from
     * the command name it follows the same flow as getParentLinks, including the
     * more-than-one-node check.
     */
    public void getSymmetricLinks(WITreeNode[] Nodes) {
        WIModelTrace.println("++++++++++  WIModel:  getSymmetricLinks  ++++++++++", 5);

        WITreeNode target = (WITreeNode) null;
        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        EnovXNode target_node = new EnovXNode(Nodes[0]);
        xnodeseq_out[0] = (XNode) target_node.xnode.clone();
        xnodeseq_out[0].Type = "ENOVIA_AFLAction";
        Utilities.DumpXnodeSeq(xnodeseq_out,
                " XNodeSeq for sending to the model getSymmetricLinks");

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getSymmetricLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                .getString("WorkItemsGettingLinks")));
        try {
            WIModelTrace.println(
                    "\n##### WIModel.getSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand cwLinksGetSymmetric = ENOVAppCommandFactory
                    .createCommand("ECW_CWLinksGetSymmetric");

            // The same "Param0" key is used for input and output, matching the parent-link
            // commands.
            cwLinksGetSymmetric.setXNodeSeqParameter("Param0", xnodeseq_out);

            boolean succeed = cwLinksGetSymmetric.execute();

            ENOVIMessage[] errs = new ENOVIMessage[0];

            command_messages = cwLinksGetSymmetric.getMessages();
            if (!succeed) {
                System.out
                        .println("ECW_CWLinksGetSymmetric: error at server");
            } else {
                try {
                    errorlevel = cwLinksGetSymmetric
                            .getIntResult("result");

                    xnodeseq_out = cwLinksGetSymmetric
                            .getXNodeSeqResult("Param0");

                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            // end of access call
            WIModelTrace.println(
                    "SERVER CALL COMPLETE: The error level is "
                            + errorlevel);

            // As in getParentLinks, a reply of one node or fewer is reported as no links and no
            // event is fired.
            if (xnodeseq_out[0].Nodes.length > 1) {

                if (checkForError(errorlevel,
                        command_messages)) {
                    WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("WorkItemsGotLinks")));

                    WIModelTrace.println(
                            "WIModel.getSymmetricLinks():  firing WISubObjectsRetrieved ",
                            4);
                    fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(
                            this, xnodeseq_out, Nodes[0],
                            "ENOVIA_AFLLink"));
                } else {
                    System.out
                            .println(
                                    "WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
                }
            } else {
                WIModelTrace.println("WIModel.getSymmetricLinks - NO LINKS FOUND");
                if (!checkForError(errorlevel, command_messages)) {

                    System.out
                            .println(
                                    "WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
                }
            }
        } catch (Exception e) {
            String CORBAExceptionInGetSymmetric = "CORBA Exception in WIModel.getSymmetricLinks()";
            CommonSupport.sendNonAckMessage(1,
                    CORBAExceptionInGetSymmetric);
        }
        CommonSupport.hideWaitingCursor();

    }

    /**
     * Stores the transition codes and fires one status message chosen from the affected-object and
     * real-object flags. transcodes must not be null, because it is dereferenced at once. When
     * neither isAffObjTrans nor isRealObjTrans is set, no event is fired.
     */
    public void setAffObjTransCodes(AffObjTransCodes transcodes) {
        affobjtranscodes = transcodes;
        if (affobjtranscodes.isAffObjTrans()
                && affobjtranscodes.isRealObjTrans()) {
            // In simulation mode the affected-object outcome comes from affobjsimresult. Otherwise
            // it comes from getAffObjTransResult().
            if (isaffobjsim) {
                // The four success/failure pairs of real and affected results each map to their
                // own message key. Every message except the both-succeeded and both-failed cases
                // also carries the real object's name.
                if (affobjtranscodes.getRealObjTransResult()
                        && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffWorkItemsSimulateSuccess1")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                } else if (!affobjtranscodes.getRealObjTransResult()
                        && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffWorkItemsSimulateSuccess2")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult()
                        && !affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffWorkItemsSimulateFailed1")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffWorkItemsSimulateFailed2")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                }
            } else {
                if (affobjtranscodes.getRealObjTransResult()
                        && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("ChangeStatusSuccess")));
                } else if (!affobjtranscodes.getRealObjTransResult()
                        && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffChangeStatusSuccess1")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult()
                        && !getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("AffChangeStatusSuccess2")
                            + " "
                            + affobjtranscodes
                            .getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("ChangeStatusFail")));
                }
            }
        } else if (affobjtranscodes.isAffObjTrans()
                && !affobjtranscodes.isRealObjTrans()) {
            if (isaffobjsim) {
                if (affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("WorkItemsSimulateSuccessful")));
                } else {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("WorkItemsSimulateFailed")));
                }
            } else {
                if (getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("ChangeStatusSuccess")));
                } else {
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("ChangeStatusFail")));
                }
            }
        } else if (!affobjtranscodes.isAffObjTrans()
                && affobjtranscodes.isRealObjTrans()) {
            if (affobjtranscodes.getRealObjTransResult()) {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                        .getString("ChangeStatusSuccess")));
            } else {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                        .getString("ChangeStatusFail")));
            }
        }
    }

    /**
     * Returns the stored affected-object transition result, false until it is set.
     */
    public boolean getAffObjTransResult() {
        return affobjtransitionresult;
    }

    /**
     * Graph variant of getSymmetricLinks. It fires WIGraphSubObjectsRetrieved whenever
     * checkForError reports success, without checking how many nodes came back.
     */
    public void getGraphSymmetricLinks(WITreeNode[] Nodes) {
        WIModelTrace.println(
                "++++++++++  WIModel:  getGraphSymmetricLinks  ++++++++++", 5);

        WITreeNode target = (WITreeNode) null;
        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        // Only Nodes[0] is used; the array must not be empty.
        EnovXNode target_node = new EnovXNode(Nodes[0]);
        xnodeseq_out[0] = (XNode) target_node.xnode.clone();
        xnodeseq_out[0].Type = "ENOVIA_AFLAction";
        Utilities.DumpXnodeSeq(xnodeseq_out,
                " XNodeSeq for sending to the model getGraphSymmetricLinks");

        CommonSupport.showWaitingCursor();

        WIModelTrace.println(
                "WIModel.getGraphSymmetricLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                .getString("WorkItemsGettingLinks")));
        try {
            WIModelTrace.println(
                    "\n##### WIModel.getGraphSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand cwLinksGetSymmetric = ENOVAppCommandFactory
                    .createCommand("ECW_CWLinksGetSymmetric");

            cwLinksGetSymmetric.setXNodeSeqParameter("Param0", xnodeseq_out);

            boolean succeed = cwLinksGetSymmetric.execute();

            ENOVIMessage[] errs = new ENOVIMessage[0];

            command_messages = cwLinksGetSymmetric.getMessages();
            if (!succeed) {
                System.out
                        .println("ECW_CWLinksGetSymmetric: error at server");
            } else {
                try {
                    errorlevel = cwLinksGetSymmetric
                            .getIntResult("result");

                    xnodeseq_out = cwLinksGetSymmetric
                            .getXNodeSeqResult("Param0");

                } catch (ENOVNoSuchDefinitionException e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            // end of access call
            WIModelTrace.println(
                    "SERVER CALL COMPLETE: The error level is "
                            + errorlevel);

            // Success alone gates the event here; an empty successful reply is still forwarded to
            // listeners.
            if (checkForError(errorlevel, command_messages)) {
                WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                        .getString("WorkItemsGotLinks")));

                WIModelTrace.println(
                        "WIModel.getGraphSymmetricLinks():  firing WIGraphSubObjectsRetrieved ",
                        4);
                fireWIGraphSubObjectsRetrieved(new WIGraphSubObjectsRetrievedEvent(
                        this, xnodeseq_out, Nodes[0],
                        "ENOVIA_AFLLink"));
            } else {
                System.out
                        .println(
                                "WIModel:  An Error was encountered in getGraphSymmetricLinks(): processing has ended!");
            }
        } catch (Exception e) {
            String CORBAExceptionInGetSymmetric = "CORBA Exception in WIModel.getGraphSymmetricLinks()";
            CommonSupport.sendNonAckMessage(1,
                    CORBAExceptionInGetSymmetric);
        }
        CommonSupport.hideWaitingCursor();

    }

}  // End of Class WIModel
