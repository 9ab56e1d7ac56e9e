package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.WindowConstants;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

	private Trace WIModelTrace = Trace.getInstance("ActionModel");
	private String message = null;
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Removes the links of the given nodes on the server; when the link includes
    // its action, the action is deleted as well and removed from the tree.

    public void removeLinks(WITreeNode[] treeNodeSeq)
    {
	  WIModelTrace.println( "+++++ WIModel:removeLinks +++++",5);

      WIModelTrace.println( "+++++ WIModel:Dumping nseq[] here +++++",5 );

      boolean bAttachAction = false;

	  // treeNodeSeq must hold at least two nodes: index 1 is the link, and it carries the
	  // X_include_action flag. The flag is read before the loop below strips it.
	  bAttachAction = treeNodeSeq[1].getBooleanValue("X_include_action");

	  treeNodeSeq[0].dump();
	  treeNodeSeq[1].dump();

      XNode[] dnseq = new XNode[1];

      int nodeCount = treeNodeSeq.length;

      Node[] xnodeNseq = new Node[nodeCount];

      // X_include_action is removed from every node before the nodes are sent, so the server does
      // not receive it. This also changes the tree nodes themselves.
      for (int nindx=0; nindx<nodeCount; nindx++)
      {
		Node N = treeNodeSeq[nindx].getNode();
		int item = N.AttributeList.length;
		boolean bFound = false;
		for(int i=0;i<item;i++)
         {
			if(N.AttributeList[i].Name.equals("X_include_action"))
			{
				bFound = true;
				WIModelTrace.println("\ns - X_include_action attribute exists on nseq["+nindx+"]");
			}
         }

		if(bFound)
		{
			WIModelTrace.println("\n - remove attribute X_include_action from nseq["+nindx+"]");
			treeNodeSeq[nindx].deleteAttribute("X_include_action");
		}
		xnodeNseq[nindx] = treeNodeSeq[nindx].getNode();

      }
      // All nodes travel to ECW_CWLinksRemove as one XNode holding the whole node list.
      dnseq[0] = new XNode("","",xnodeNseq);

	  Utilities.DumpXnodeSeq(dnseq, "+++++ XNodeSeq for sending to the model removeLinks +++++");
	  WIModelTrace.println( "+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
      fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
      //turn on waiting cursor
      CommonSupport.showWaitingCursor();

      ENOVIMessage[] errorLog = new ENOVIMessage[0];
      int errorLevel = 0;


    	try {

			WIModelTrace.println( "\n##### WIModel.removeLinks():  server call linksRef.Remove");
    		ENOVIAppCommand enoviacmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
    		enoviacmd.setXNodeSeqParameter("Param0", dnseq);
    		boolean cmdResult = enoviacmd.execute();
    		errorLog = new ENOVIMessage[0];
    		errorLog = enoviacmd.getMessages();
    		if (!cmdResult) {
    			System.out.println ("ECW_CWLinksRemove: error at server");
    		} else {
    			try {
    				errorLevel = enoviacmd.getIntResult("result");
    			} catch (ENOVNoSuchDefinitionException e3) {
    				System.out.println ( e3.getMessage());
    				e3.printStackTrace();
    			}
    		}


      		WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			treeNodeSeq[1].dump();
			// The action is deleted only when the link included it and the link removal did not
			// end at level 3. Failing to read "result" leaves the level at 0, so it takes the
			// delete path too.
			if (bAttachAction && errorLevel < 3 )
			{
        	WIModelTrace.println( "+++++  remove the Action +++++",5 );

			// Deliverable links are flagged so the action delete can consider other links to the
			// same action.
			if( treeNodeSeq[1].getDerivedType().equals("ENOVIA_DELIVERABLE_LINK"))
				treeNodeSeq[1].setStringValue( "X_delete_linked_actions","check_for_multi_links" );

			String delNodeName = treeNodeSeq[1].getName();

			// The action node is built from the link node: its UUID is taken from the link's Ref,
			// and both types are set to the action type so ECW_Delete targets the action, not the
			// link.
			Node action = new Node();
			action = treeNodeSeq[1].getNode();
			action.UUID = action.Ref;
			action.Type = "ENOVIA_AFLAction";
			action.DerivedType = "ENOVIA_AFLAction";
			Node[] actionList = {action};
			XNode xAction = new XNode("", "", actionList);
			xAction.Type = "ENOVIA_AFLAction";
			xAction.Type = "ENOVIA_AFLAction";
			XNode[] xnodeSeq = {xAction};
			WIModelTrace.println( "\n##### WIModel.removeLinks():  server call managerRef.Delete");
			Utilities.DumpXnodeSeq(xnodeSeq, " +++++ XNodeSeq for sending to the model for deleting Action");
	         ENOVIAppCommand enoviacommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
	         int res = 0;
	         enoviacommand.setXNodeSeqParameter("Param0",xnodeSeq);
			boolean delBooleanValue = enoviacommand.execute();
			errorLog = new ENOVIMessage[0];
            errorLog = enoviacommand.getMessages();
            if (!delBooleanValue) {
            	System.out.println ("ECW_Delete: error at server");
            } else {
            	try {
            		res = enoviacommand.getIntResult("result");
                    } catch (ENOVNoSuchDefinitionException e) {
                    	System.out.println ( e.getMessage());
                    	e.printStackTrace();
                    }
            }

			WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + res);

			Utilities.DumpXnodeSeq(xnodeSeq, "+++++ XNodeSeq returned from the server after deleting Action +++++");

    		// The delete outcome decides the tree update. On success the link node and the
    		// matching child of the root are both removed; on failure only the link node is
    		// removed, with a links-only status.
    		if(bAttachAction)
    		{
				if(checkForError(res,errorLog))
				{
            	WIModelTrace.println( "WIModel.removeLinks():  firing WITreeNodeDeleted",4 );
                fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,treeNodeSeq[1]));

                WITreeNode deliverableNode = null;

                // The deleted action is found by name among the direct children of the tree root.
                // If several children share the name, the last one wins.
                WITreeNode rootNodeOfPickedDeliverableObject = (WITreeNode)treeNodeSeq[0].getRoot();
                int count = rootNodeOfPickedDeliverableObject.getChildCount();
                if (count > 0) {
                  for (int ii=0; ii<count; ii++) {
                    WITreeNode deliverableChild = (WITreeNode)rootNodeOfPickedDeliverableObject.getChildAt(ii);
                    if (deliverableChild.getName().equals(delNodeName)){
                    	deliverableNode = deliverableChild;
                    }
                  }
                }

                if(deliverableNode != null)
                {
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,deliverableNode));
                }
				WIModelTrace.println( "+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));
				}
       	 		else
       	 		{
				 	WIModelTrace.println( "+++++  remove link from tree +++++",5);// on failure still remove link from tree
				 	WIModelTrace.println( "WIModel.removeLinks():  firing WIStatusEvent",4);
                 	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));
                 	WIModelTrace.println( "WIModel.removeLinks():  firing WITreeNodeDeleted",4 );
              	   	fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,treeNodeSeq[1]));
       	 		}
    	     	}
    	  }//ENDIF bAttachAction && errorLevel < 3
		else
		{
    	    // With no action delete, the link is removed from the tree only when the link removal
    	    // succeeded (level 0 to 2).
    	    if (checkForError(errorLevel,errorLog))
	     	{
		  		WIModelTrace.println( "+++++  remove link from tree +++++",5 );
			  	WIModelTrace.println( "WIModel.removeLinks():  firing WIStatusEvent",4 );
              	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksDeleted")));
              	WIModelTrace.println( "WIModel.removeLinks():  firing WITreeNodeDeleted",4 );
              	fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,treeNodeSeq[1]));
    	  	}
      else
	  	{
        System.out.println("WIModel:  An Error was encountered in removeLinks(): processing has ended!");
         }
    	}
    } catch (Exception e)
	 {
		      // Any exception skips the tree updates. The waiting cursor is still hidden because
		      // that call follows the catch.
		      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.removeLinks()");
   		  }
      //turn off waiting cursor
      CommonSupport.hideWaitingCursor();

  }


    public void publishModifications(WITreeNode[] treeNodeSeq)
    {
    	WIModelTrace.println("Entering WIModel::publishModification", 5);
    	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PublishingMods")));

    	Vector impactedObjects = new Vector();
    	String[] strZoneList = new String[0];

    	try {
    		CommonSupport.showWaitingCursor();

    		EnovXNode xnode = null;
    		XNode obj = null;
    		XNode[] xNodeReturn = null;
    		XNode[] objLst = new XNode[treeNodeSeq.length];


    		/*
    		 *	  The Action Type for Publish Mods is hardcoded
    		 */
    		for (int i = 0; i < treeNodeSeq.length; i++) {
    			xnode = new EnovXNode(treeNodeSeq[i]);
    			obj = (XNode) xnode.xnode.clone();
    			obj.Type = "ENOVIA_AFLAction";
    			objLst[i] = obj;

    		}

    		if (WIModelTrace.getActive()) {
    			System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
    			Utilities.DumpXnodeSeq(objLst, " XNodeSeq for sending to the model");
    		}

    		ENOVIMessage[] errorLog1 = new ENOVIMessage[0];
    		int errorLevel1 = 0;

    		WIModelTrace.println( "\n##### WIModel.ECW_PublishModifications Creating command ");
    		ENOVIAppCommand newCommand = ENOVAppCommandFactory.createCommand("ECW_PublishModification");
    		newCommand.setXNodeSeqParameter("Param0", objLst);
    		boolean codeResult = newCommand.execute();
    		errorLog1 = new ENOVIMessage[0];
    		errorLog1 = newCommand.getMessages();
    		if (!codeResult)
    		{
    			System.out.println ("ECW_PublishModifications: error at server");
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
    			System.out.println("WIModel:  An Error was encountered in PublishModifications: processing has ended!");
    		} else {
    			try {
    				errorLevel1 = newCommand.getIntResult("result");
    				objLst = newCommand.getXNodeSeqResult("Param0");
    			} catch (ENOVNoSuchDefinitionException e4) {
    				System.out.println ( e4.getMessage());
    				e4.printStackTrace();
    			}
    		}
    		WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + errorLevel1);
    		// A level of 0 posts a success status here, and checkForError then overwrites it with
    		// the server messages.
    		if (errorLevel1 == 0)
    		{
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModSuccess")));
    		}
    		// If the command failed, this still runs with level 0, so a second status follows the
    		// failure status above.
    		if (!checkForError(errorLevel1, errorLog1))
    		{
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
    			System.out.println("WIModel:  An Error was encountered in ECW_PublishModification: processing has ended!");
    		} else {
    			xNodeReturn = objLst;
    			if (WIModelTrace.getActive())
    			{
    				System.out.println("\nWIModel.publishModifications():  THE NODE RETURNED FROM THE SERVER IS: ");
    				for (int i = 0; i < xNodeReturn.length; i++)
    				{
    					System.out.println("XNode : " + i);
    					Utilities.DumpXnodeSeq(objLst, " XNodeSeq for sending to the model PublishModification");
    				}
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		// exceptions are dropped without a message
    	}
    	finally
    	{
    		CommonSupport.hideWaitingCursor();
    	}

    }

    public XNode[] getXNodes(WITreeNode[] treeNodeSeq,String sID)
    {
        WIModelTrace.println("Entering WIModel::getXNodes", 5);
        Vector impactedObjects = new Vector();
        String[] strZoneList = new String[0];
    XNode[] objLst = null;
	XNode[] xNodeReturn = null;
      try {
          CommonSupport.showWaitingCursor();

          EnovXNode xnode = null;
          XNode obj = null;

          objLst = new XNode[treeNodeSeq.length];
          for (int j = 0; j < treeNodeSeq.length; j++)
          {
              xnode = new EnovXNode(treeNodeSeq[j]);
              obj = (XNode)xnode.xnode.clone();
              obj.Type = "ENOVIA_AFLAction" ;
	      objLst[j] = obj;
          }

		// The first node's name is replaced by sID before the call; treeNodeSeq must not be empty.
		objLst[0].Name = sID;
          if (WIModelTrace.getActive()) {
			  System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
			  Utilities.DumpXnodeSeq(objLst," XNodeSeq for sending to the model");
          }

      ENOVIMessage[] errorLog = new ENOVIMessage[0];
      int errorLevel = 0;

      WIModelTrace.println( "\n##### WIModel.getXNodes():  server call utilityRef.GetCWXNodes");
			ENOVIAppCommand enoviacommand = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");

			enoviacommand.setXNodeSeqParameter("Param0", objLst);
			boolean resultBoolean = enoviacommand.execute();
			errorLog = new ENOVIMessage[0];
			errorLog = enoviacommand.getMessages();
			if (!resultBoolean) {
				System.out.println ("ECW_GetCWXNodes: error at server");
			} else {
				try {
					errorLevel = enoviacommand.getIntResult("result");
					objLst = enoviacommand.getXNodeSeqResult("Param0");
					  } catch (ENOVNoSuchDefinitionException e) {
					System.out.println ( e.getMessage());
					e.printStackTrace();
				}
			}
			WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + errorLevel);
			if (checkForError(errorLevel,errorLog))
			{
				xNodeReturn = objLst;
				if (WIModelTrace.getActive()) {
					System.out.println("\nWIModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
					for(int k=0;k<xNodeReturn.length;k++) {
						System.out.println("XNode : " + k);
						Utilities.DumpXnodeSeq(xNodeReturn,
								" XNodeSeq for sending to the model getXNodes");
					}
				}
			} else {
			System.out.println("WIModel:  An Error was encountered in getXNodes(): processing has ended!");
        }
		
		} catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getXNodes()");
		}
		finally
		{
		CommonSupport.hideWaitingCursor();
		}

		// Returns null when the server reports level 3, when the level is unknown, or when an
		// exception occurs; otherwise returns the nodes from the server.
		return xNodeReturn;
    }



    public String[] getRealObjectTransitions(XNode node, String objname) {
        WIModelTrace.println("++++++++++  WIModel:  getRealObjectTransitions  ++++++++++",5);
        String[] returnValue = null;
        if(node!=null) {
            WIModelTrace.println("WIModel::getRealObjectTransitions XNode Dump");
            VpmUtilities.dumpXNode(node);

            try {
              WIModelTrace.println("\n##### WIModel.getRealObjectTransitions():  server call VDPGetTransitions");

              long startTime = System.currentTimeMillis();
              //turn on waiting cursor
              CommonSupport.showWaitingCursor();

              ENOVIAppCommand enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
              enoviacommand.setXNodeParameter("Param0", node);
              boolean cmdResult = enoviacommand.execute();


              long endTime = System.currentTimeMillis();
              WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime-startTime));
              if (cmdResult) {
                CATStringList responseRetLst = enoviacommand.getStringListResult("Result");
                if (responseRetLst != null) {
                  // CATStringList is read from index 1 to size, so entry i goes to
                  // returnValue[i-1]; e.g. a size of 3 reads get(1..3) into slots 0..2.
                  returnValue=new String[responseRetLst.size()];
                  for (int i = 1; i <= responseRetLst.size(); i++) {
                    returnValue[i-1] = (String)responseRetLst.get(i);
                  }
                }
              } else {
                /*
                 * Add the server messages to the status text so it shows why the call failed.
                 */
                ENOVIMessage[]messages = enoviacommand.getMessages();
                // The object name and the joined server messages are appended to the localized
                // prefix, so the status line shows why the call failed.
                String genericErrorMessage = EnoviaLanguage.WorkItemsRB.getString("RealObjGetTransFailed")+objname+".";
                if(messages != null && messages.length > 0)
                	genericErrorMessage = genericErrorMessage + " " + convertENOVIMsgtoStrMsg(messages);

                fireWIStatus(new WIStatusEvent(this, genericErrorMessage));
                CommonSupport.hideWaitingCursor();
                }

                WIModelTrace.println("SERVER CALL COMPLETE\n");

                //turn off waiting cursor
                CommonSupport.hideWaitingCursor();
            } catch(Exception e) {
                CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getRealObjectTransitions()");
                //turn off waiting cursor
                CommonSupport.hideWaitingCursor();
            }
        }
       if(returnValue!=null)
        	System.out.println("RealObjecttransitions length "+returnValue.length);  

        // Returns null when node is null, when the call fails, when no list comes back, or on an
        // exception.
        return returnValue;
    }

    /**
     * Shows error dialogs by default.
     */
    public XNode getXNode(byte[] serializedID)
    {
        return getXNode(serializedID, true);
    }

	/**
	 * Gets an XNode and displays the errors returned, as dependent on the showErrors
	 * parameter.
	 */
    public XNode getXNode(byte[] serializedID, boolean showErrors)
    {
      WIModelTrace.println("Entering WIModel::getXNode");
      XNode returnXNode = null;
      CATOctetList serializedOBID = null;
      ENOVIAppCommand enoviacommand =null;
      ENOVIMessage[] errMess = new ENOVIMessage[0];

      try {
        serializedOBID = new CATOctetList(serializedID);
        enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        enoviacommand.setParameter("Param0", serializedOBID);
        // An empty Param1 asks for the plain node; getFullXNode passes "read" instead.
        enoviacommand.setParameter("Param1", "");
        if (enoviacommand.execute()) {
          returnXNode = enoviacommand.getXNodeResult("Result");
        } else if (showErrors){
          errMess = enoviacommand.getMessages();
          if (errMess!=null && errMess.length>0)
        	  VpmUtilities.displayVPMErrorDialog (errMess);
        }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      WIModelTrace.println("Exiting WIModel::getXNode");
      return returnXNode;
    }

	/**
		 * Gets an XNode read in full and displays the errors returned, as dependent on the showErrors
		 * parameter.
		 */
    public XNode getFullXNode(byte[] serializedID, boolean showErrors)
    {
      WIModelTrace.println("Entering WIModel::getFullXNode");
      XNode returnXNode = null;
      CATOctetList serializedOBID = null;
      ENOVIAppCommand enoviacommand =null;
      ENOVIMessage[] errMess = new ENOVIMessage[0];

      try {
        serializedOBID = new CATOctetList(serializedID);
        enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        enoviacommand.setParameter("Param0", serializedOBID);
        // "read" asks VDPGetXNode for the full node; everything else matches getXNode.
        enoviacommand.setParameter("Param1", "read");
        if (enoviacommand.execute()) {
          returnXNode = enoviacommand.getXNodeResult("Result");
        } else if (showErrors){
          errMess = enoviacommand.getMessages();
          if (errMess!=null && errMess.length>0)
        	  VpmUtilities.displayVPMErrorDialog (errMess);
        }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      WIModelTrace.println("Exiting WIModel::getFullXNode");
      return returnXNode;
    }


	/**
	 * Shows an error box with the given title and messages, centred on the screen.
	 * @param mainFrame - owner frame of the error box
	 * @param title - title of the error box
	 * @param localmessage - messages listed in the error box
	 */
	private void showErrorBox(Frame mainFrame, String title, String[] localmessage)
	{
		ErrorBox errorBox = new ErrorBox(mainFrame, title, localmessage);

		errorBox.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		errorBox.pack();

    	//Get the window's size and its location on the Frame:
	   	Dimension size = errorBox.getSize();
		// Centres the box on the whole screen, using the screen size captured when the model was
		// created, not on mainFrame.
		errorBox.setLocation
      		( ScreenSize.width/2 - size.width/2,  ScreenSize.height/2 - size.height/2 );
      	errorBox.show();
	}

/**
 * This will throw different MessageBoxes depending upon the Error Level provided
 * @param errorLevel - int 0,1,2,3
 * @param errorLog - - String error Log from CORBA function call
 */
private boolean checkForError(int errorLevel, String[] errorLog)
{
	boolean retVal = false;

	// Only levels 2 and 3 are handled; 2 returns true, and 3 and every other level return false.
	switch(errorLevel)
	{
		case 2:
			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),errorLog);
			retVal = true;
			break;
		case 3:
			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorLog);
			retVal = false;
			break;
		default:
			System.out.println(" Error Level "+errorLevel+" is not valid! ");
			break;
   }
	   return retVal;
}

    private String convertENOVIMsgtoStrMsg(ENOVIMessage[] _eMsgs) {

    	String strTemp = "";
    	for (int j=0;j<_eMsgs.length; j++) {
    		// The messages are joined with no separator.
    		strTemp = strTemp + _eMsgs[j].getMessage();
    	}
    	return strTemp;
    }

    /**
     * This will throw Different MessageBoxes depending upon the Error Level provided
     * @param errorLevel - int 0,1,2,3
     * @param errorLog - - String error Log from CORBA function call
     *
     */
    private boolean checkForError(int errorLevel, ENOVIMessage[] errorLog)
    {

    	// Turns each server message into its text, one entry per message, for the error box and
    	// status line. A null errorLog throws here, so callers always pass at least an empty
    	// array.
    	String[] errorStringMessages = new String[errorLog.length];
    	String myMsg = "";
    	for (int p=0; p<errorLog.length;p++) {
    		myMsg = myMsg + errorLog[p].getMessage();
    	}
    	System.out.println("The message is "+myMsg);

		for (int i=0; i<errorLog.length; i++) {

		errorStringMessages[i] = errorLog[i].getMessage();
		}

    	boolean retVal = false;
    	// Levels 0 and 1 count as success and only update the status line; 2 shows a warning box
    	// and still succeeds; 3 shows an error box and fails. Any other level returns false with
    	// no dialog.
    	switch(errorLevel)
    	{
    		case 0:
    		// The status text joins every message with two leading spaces, e.g. messages "A" and
    		// "B" give "  A  B". With no messages it is an empty string.
    		message = "";
    		    for(int i=0;i<errorStringMessages.length;i++) {
          			message = message + "  " + errorStringMessages[i];
    		    }
                fireWIStatus(new WIStatusEvent(this,message));
    		    retVal = true;
    		    break;
    		case 1:
    		message = "";
    		    for(int i=0;i<errorStringMessages.length;i++) {
          			message = message + "  " + errorStringMessages[i];
    		    }
                fireWIStatus(new WIStatusEvent(this,message));
    		    retVal = true;
    		    break;
    		case 2:
    			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),errorStringMessages);
    			retVal = true;
    			break;
    		case 3:
    			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorStringMessages);
    			retVal = false;
    			break;
    		default:
    			System.out.println(" Error Level "+errorLevel+" is not valid! ");
    			break;
       }
    	   return retVal;
    }

}
