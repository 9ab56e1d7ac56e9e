package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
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
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Model for work-item link requests. Each request sends an XNode sequence to the server as a named
 * command, reports progress through WIStatusEvent and passes results to listeners as events.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

    private Trace WIModelTrace = Trace.getInstance("ActionModel");
    private AffObjTransCodes affobjtranscodes = null;
    private boolean affobjtransitionresult = false;
    private boolean isaffobjsim = false;
    private boolean affobjsimresult = false;

    // Begin Link functions

    public void getGraphParentLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getGraphParentLinks  ++++++++++",5);
        XNode[] nseqNode = new XNode[1];
        // Works on a clone of the node's XNode, so setting Type below leaves the tree node's own
        // data as it was.
        nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
        // send the node to the server as an action
        nseqNode[0].Type = "ENOVIA_AFLAction";
        XNode[]  _nseq = nseqNode;

        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getGraphParentLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphParentLinks():  server call linksRef.GetParents");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");

            // Starts at 3 and stays 3 when execute() fails or the "result" value cannot be read.
            // checkForError then judges the call with that level.
            int errorLevel = 3;
            _cmd.setXNodeSeqParameter("Param0",_nseq);

            boolean serverok = _cmd.execute();
            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            // The messages are read whether or not execute() succeeded, so checkForError sees
            // server messages on both paths.
            ENOVIMessage[] enoviaErrors = _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetParents: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						// The returned sequence replaces the one sent. If the call failed it keeps
						// its default, and _nseq still holds the single sent XNode.
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetParents]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getGraphParentLinks():  firing WIGraphSubObjectsRetrieved ",4);
                    // Listeners get the server's sequence together with the original tree node
                    // nseq[0] as the parent the links hang under.
                    fireWIGraphSubObjectsRetrieved( new WIGraphSubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));


            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getGraphParentLinks(): processing has ended!");
            } //end else not ok


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphParentLinks()");
        } //end catch


        // Runs on both the normal path and the caught-exception path. It must stay paired with
        // showWaitingCursor above.
        CommonSupport.hideWaitingCursor();

    }

    
    /**
     * Same request as getGraphSymmetricLinks, but it fires a WISubObjectsRetrievedEvent, and only
     * when the result holds more than one node.
     */
    public void getSymmetricLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getSymmetricLinks  ++++++++++",5);

        XNode[] nseqNode = new XNode[1];
		nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
		nseqNode[0].Type = "ENOVIA_AFLAction";
		XNode[] _nseq = nseqNode;
		
        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getSymmetricLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getSymmetricLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
        
        try
        {
            WIModelTrace.println("\n##### WIModel.getSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            // Starts at 3, as in getGraphParentLinks, and stays 3 when the server call fails.
            int errorLevel = 3;
            boolean serverok = false;

            _cmd.setXNodeSeqParameter("Param0",_nseq);


            serverok = _cmd.execute();
            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            ENOVIMessage[] enoviaErrors = _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetSymmetric: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			// links found?
            if(_nseq[0].Nodes.length > 1)
            {
            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getSymmetricLinks():  firing WISubObjectsRetrieved ",4);
                    fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));

            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            } //end else not ok
            }
            else
            {
            	WIModelTrace.println("WIModel.getSymmetricLinks - NO LINKS FOUND");
            	// With no links, a status is printed only when checkForError rejects the level.
            	// Otherwise nothing is fired.
            	if (checkForError(errorLevel,enoviaErrors) == false)
                    System.out.println("WIModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            }


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getSymmetricLinks()");
        } //end catch


        CommonSupport.hideWaitingCursor();
        

    }
    
    /**
     * Stores the transition codes and fires exactly one status message for the combination of
     * affected-object and real-object transitions. If neither was transitioned, no status is
     * fired. The argument must not be null.
     */
    public void setAffObjTransCodes(AffObjTransCodes affobjtrans) {
        affobjtranscodes = affobjtrans;

        // When both were transitioned, the four outcomes of real result × affected result each
        // pick their own message. In simulation mode the affected result is affobjsimresult.
        // Otherwise it is getAffObjTransResult().
        if (affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans()) {
            // affected objects and the real object were both transitioned
            if (isaffobjsim) {
                if (affobjtranscodes.getRealObjTransResult() && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() == false && affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateSuccess2")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() && affobjsimresult == false) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffWorkItemsSimulateFailed2")+" "+
                    		affobjtranscodes.getRealObjName()));
                }
            } else {
                if (affobjtranscodes.getRealObjTransResult() && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
                } else if (affobjtranscodes.getRealObjTransResult() == false && getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess1")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else if (affobjtranscodes.getRealObjTransResult() && getAffObjTransResult() == false) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("AffChangeStatusSuccess2")+" "+
                    		affobjtranscodes.getRealObjName()));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
                }
            }
        } else if (affobjtranscodes.isAffObjTrans() && affobjtranscodes.isRealObjTrans() == false) {
            // only the affected objects were transitioned
            if (isaffobjsim) {
                if (affobjsimresult) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
                }
            } else {
                if (getAffObjTransResult()) {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
                } else {
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
                }
            }
        } else if (affobjtranscodes.isAffObjTrans() == false && affobjtranscodes.isRealObjTrans()) {
            // only the real object was transitioned
            if (affobjtranscodes.getRealObjTransResult()) {
                fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
            } else {
                fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
            }
        }
    }
    
    public boolean getAffObjTransResult() {
        return affobjtransitionresult;
    }

    public void getGraphSymmetricLinks(WITreeNode[] nseq)
    {
        WIModelTrace.println("++++++++++  WIModel:  getGraphSymmetricLinks  ++++++++++",5);

        XNode[] nseqNode = new XNode[1];
		nseqNode[0] = (XNode) new EnovXNode(nseq[0]).xnode.clone();
		nseqNode[0].Type = "ENOVIA_AFLAction";
		XNode[] _nseq = nseqNode;
		

        Utilities.DumpXnodeSeq(_nseq," XNodeSeq for sending to the model getGraphSymmetricLinks");

        CommonSupport.showWaitingCursor();
        WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIStatusEvent",4);
        fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphSymmetricLinks():  server call linksRef.GetSymmetric");

            ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            int errorLevel = 3;
            boolean serverok = false;

            _cmd.setXNodeSeqParameter("Param0",_nseq);


            serverok = _cmd.execute();

            ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
            ENOVIMessage[] enoviaErrors =  _cmd.getMessages();

            if (!serverok)
				System.out.println("ECW_CWLinksGetSymmetric: error at server");
			else
			{
					try{
						errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
						_nseq  = _cmd.getXNodeSeqResult("Param0");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
			} // end else

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel,enoviaErrors))
            {

                    WIModelTrace.println("[WIModel: linksRef.GetSymmetric]");
                    fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    // fire event
                    WIModelTrace.println("WIModel.getGraphSymmetricLinks():  firing WIGraphSubObjectsRetrieved ",4);
                    fireWIGraphSubObjectsRetrieved( new WIGraphSubObjectsRetrievedEvent(this,_nseq,
                                                      nseq[0],"ENOVIA_AFLLink"));

            } //end if ok
            else
            {
                  System.out.println("WIModel:  An Error was encountered in getGraphSymmetricLinks(): processing has ended!");
            } //end else not ok


        } catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getGraphSymmetricLinks()");
        } //end catch


        CommonSupport.hideWaitingCursor();

    }
    
	/**
	 * nseq must hold at least two nodes. nseq[0] is a node in the tree whose root is searched for
	 * the stub, and nseq[1] carries X_include_action and is the Action removed along with the
	 * links. Every entry must be an EnovigatorNode.
	 */
	public void removeLinks ( WITreeNode[] nseq )
	{
		WIModelTrace.println("+++++ WIModel:removeLinks +++++",5);
		WIModelTrace.println("+++++ WIModel:Dumping nseq[] here +++++",5);
		// For each of the nodes in nseq
		boolean include_action = ((EnovigatorNode)nseq[1]).getBooleanValue("X_include_action");
		nseq[0].dump();
		nseq[1].dump();
		XNode[]  _nseq = new XNode[1];
		Node[]  nodeseq = new Node[nseq.length];

		// Strips X_include_action from every node before sending, so the attribute is not part of
		// the link-removal request.
		for (int i = 0; i < nseq.length; i++)
		{
			Node node = ((EnovigatorNode)nseq[i]).getNode();

			int n = node.AttributeList.length;

			// Look for the X_include_action attribute
			boolean removed = false;

			// Loop through the attributes and check for X_include_action
			for (int j = 0; j < n; j++)
			{
				if (node.AttributeList[j].Name.equals("X_include_action"))
				{
					removed = true;
					WIModelTrace.println("\ns - X_include_action attribute exists on nseq["+i+"]");
				}
			}

			if (removed)
			{
				// Remove the X_include_action attribute
				WIModelTrace.println("\n - remove attribute X_include_action from nseq["+i+"]");
                nseq[i].deleteAttribute("X_include_action");
			}

			// Taken after the delete, so the sent Node reflects the removed attribute.
			nodeseq[i] = ((EnovigatorNode)nseq[i]).getNode();
		}

		// All nodes go out inside one XNode with empty name fields, in the same order as nseq.
		_nseq[0] = new XNode("", "",nodeseq);

		Utilities.DumpXnodeSeq(_nseq,"+++++ XNodeSeq for sending to the model removeLinks +++++");

		WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

		CommonSupport.showWaitingCursor();
		// Starts at 0 here, unlike the getters. If execute() fails or "result" cannot be read, the
		// level stays below 3 and the Action delete below is still attempted.
		int errorLevel = 0;
        boolean serverok = false;
        ENOVIMessage[] enoviaWarnings = new ENOVIMessage[0];
        ENOVIMessage[] enoviaErrors;
		
		try
		{
			WIModelTrace.println("\n##### WIModel.removeLinks():  server call linksRef.Remove");

			ENOVIAppCommand _cmd = ENOVAppCommandFactory.createCommand ("ECW_CWLinksRemove");

			_cmd.setXNodeSeqParameter("Param0",_nseq);


			serverok = _cmd.execute ();

			enoviaErrors = _cmd.getMessages();

			if (!serverok)
				System.out.println("ECW_CWLinksRemove: error at server");
			else
			{
				try{
					errorLevel = ((ENOVIBaseCommand)_cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException ex){
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}    // end catch   
			} // end else

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

			nseq[1].dump();
			// The Action is deleted only when the link removal reported a level under 3. With
			// include_action set and a level of 3 or more, control falls to the checkForError
			// branch below with that same level.
			if (include_action == true && errorLevel < 3)
			{
				WIModelTrace.println("+++++  remove the Action +++++",5);
				// The name is captured before the delete so the matching stub node can still be
				// found afterwards.
				String  modifyName = ((EnovigatorNode)nseq[1]).getName();
				Node[]  _nseq2 = new Node[1];
				Node node = new Node();
				node = ((EnovigatorNode)nseq[1]).getNode();
				// The delete request identifies the Action by its Ref, copied into UUID, and
				// forces both type fields to ENOVIA_AFLAction.
				node.UUID = node.Ref;
				node.Type = "ENOVIA_AFLAction";
				node.DerivedType = "ENOVIA_AFLAction";
				_nseq2[0] = node;

				XNode[]  realXNode = new XNode[1];
                realXNode[0] = new XNode("", "", _nseq2);
				realXNode[0].Type = "ENOVIA_AFLAction";

                realXNode[0].Type = "ENOVIA_AFLAction";

				WIModelTrace.println("\n##### WIModel.removeLinks():  server call managerRef.Delete");
				Utilities.DumpXnodeSeq(realXNode," +++++ XNodeSeq for sending to the model for deleting Action");

				ENOVIAppCommand _cmd1 = ENOVAppCommandFactory.createCommand("ECW_Delete");
				int errorLevel2 = 0;
                boolean serverok2 = false;

				_cmd1.setXNodeSeqParameter("Param0",realXNode);

				serverok2 = _cmd1.execute();

                enoviaWarnings = new ENOVIMessage[0];
				// From here on, enoviaErrors holds the messages of the delete command, not of the
				// link removal.
				enoviaErrors = _cmd1.getMessages();

				if (!serverok2)
					System.out.println("ECW_Delete: error at server");
				else
				{
					try{
						errorLevel2 = ((ENOVIBaseCommand)_cmd1).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException ex){
						System.out.println(ex.getMessage());
						ex.printStackTrace();
					}    // end catch   
				} // end else

				WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel2);

				Utilities.DumpXnodeSeq(realXNode,"+++++ XNodeSeq returned from the server after deleting Action +++++");
				if (include_action == true)
				{
					if ( checkForError(errorLevel2,enoviaErrors))
					{
						WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
						fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this ,nseq[1]));
						WITreeNode found = null;
						// The stub is searched only among the direct children of the tree root,
						// not deeper.
						DefaultMutableTreeNode parent = (WITreeNode)((DefaultMutableTreeNode)nseq[0]).getRoot();
						int c = parent.getChildCount();

						// Find the stub node of the modify
						if (c > 0)
						{
							// Every child is compared, so if several share the name, the last one
							// wins. A child whose getName() returns null would throw here.
							for (int i = 0; i < c; i++)
							{
								WITreeNode child = (WITreeNode)parent.getChildAt(i);
								String stubName = ((EnovigatorNode)child).getName();
								if (stubName.equals(modifyName))
								{
									found = child;
								}
							}
						}

						// Remove stub node if found
						if (found != null)
							fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this ,found));

						WIModelTrace.println("+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
						fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));

					} // end if (ok)
					else
					{
						WIModelTrace.println("+++++  remove link from tree +++++",5);
						WIModelTrace.println("WIModel.removeLinks():  firing WIStatusEvent",4);
						fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));

						WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
						fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,nseq[1]));
					} // end else (not ok)

				} // end if (include_action)


			}
			//
			// If no action was involved just remove the link
			//
			else if (checkForError(errorLevel,enoviaErrors))
			{
				WIModelTrace.println("+++++  remove link from tree +++++",5);
				WIModelTrace.println("WIModel.removeLinks():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));

				WIModelTrace.println("WIModel.removeLinks():  firing WITreeNodeDeleted",4);
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,nseq[1]));
			}
			else
			{
				  System.out.println("WIModel:  An Error was encountered in removeLinks(): processing has ended!");
			} //end else not ok


		} // end try
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.removeLinks()");
		} // end catch

		// Reached on both the normal and the exception path, matching showWaitingCursor above.
		CommonSupport.hideWaitingCursor();
	}

}
