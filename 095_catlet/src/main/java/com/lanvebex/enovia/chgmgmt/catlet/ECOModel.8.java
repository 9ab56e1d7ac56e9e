package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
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
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.SystemException;

/*
 **    Class ECOModel
 */
public class ECOModel extends VpmModel implements ResultsGenerator {

    /**
     * The Server who contain ECO
     */
    protected String markerServer = null;

    /**
     * Set to true at the end of every update and delete attempt, whether or not the server call
     * succeeded.
     */
    private Trace ECOModelTrace = Trace.getInstance("ECOModel");
    private boolean isDirty = false;

    /**
     * Sends theTreeNode and its parent to the server through ECW_UpdateCWObjects and copies the
     * first returned node into theNode. theParentNode is passed on unchanged to createXNodeSeqNew,
     * so it may be null only if that method allows it. The wait cursor is always hidden and
     * isDirty is always set, even when a CORBA SystemException is raised.
     */
    private void updateGenericNew(ECOTreeNode theTreeNode,
                                  ECOTreeNode theNode,
                                  ECOTreeNode theParentNode) {
        ECOModelTrace.println("++++++++++  ECOModel:  updateGenericNew()  ++++++++++"
                              , 5);
        XNode[] myXNodeSeq = null;
        ENOVIMessage[] returnedMessages = null;
        // Starts at 3 so that a failed execute, or a missing "result" value, is treated as an
        // error by checkForError.
        int errorLev = 3;
        ENOVIAppCommand myCommand;
        boolean executedCommand;

        try {
            CommonSupport.showWaitingCursor();

            myXNodeSeq = createXNodeSeqNew(theTreeNode , theParentNode);

            if (ECOModelTrace.getActive()) {
                ECOModelTrace.println("\nECOModel.updateGenericNew():  THE NODE GOING TO THE SERVER IS:");
                dumpXNodeSeq(myXNodeSeq);
            }

            ECOModelTrace.println("\n##### ECOModel.updateGenericNew():  server call managerRef.UpdateCWObjects");
            myCommand = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
            myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);
            // This array is never read; the messages that checkForError gets come from getMessages
            // below.
            ENOVIMessage[] messages = new ENOVIMessage[0];
            executedCommand = myCommand.execute();
            returnedMessages = myCommand.getMessages();

            if ( executedCommand == false  )
            {
                ECOModelTrace.println("ECW_UpdateCWObjects: error at server");
            } // end if fct == [Command == false]
            else
            {
                try {
                    // The cast assumes the factory returns an ENOVIBaseCommand. If "result" is
                    // missing, errorLev stays at 3.
                    errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException e) {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                } // end catch
            } // end else fct == [Command == false]

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

            // The result sequence is only read when checkForError accepts errorLev. An empty
            // result sequence would throw ArrayIndexOutOfBoundsException, which the
            // SystemException catch does not handle.
            if ( checkForError(errorLev, returnedMessages) ) {


                // Only the first node returned by the server is used
                XNode myXNode = (XNode) ((myCommand.getXNodeSeqResult("Param0"))[0]).clone();

                if ( ECOModelTrace.getActive() ) {
                    ECOModelTrace.println("\nECOModel.updateGenericNew():  THE NODE RETURNED FROM THE SERVER IS:");
                    dumpXNode(myXNode);
                }
                ((VpmCorbaNode)theNode).setNode(myXNode.Nodes[0]);

                ECOModelTrace.println("JRT::::myXNode environment is => " + myXNode.Environment);

              // Copy the returned environment onto the node if it has no Environment attribute yet

                if ( theNode.getAttr("Environment") == null ) {
                    // An Environment attribute that is already on theNode is kept and never
                    // overwritten.
                    theNode.addNewAttribute("Environment", myXNode.Environment);                // add the environment value
                }                
                
                ECOModelTrace.println("ECOModel:  updateGenericNew():  firing ECODataUpdated Event"
                    , 4);
                // Listeners are notified only on success, so an update that fails leaves the tree
                // as it was.
                fireECODataUpdated(new ECODataUpdateEvent(this, theNode));
            } else  {
                ECOModelTrace.println("ECOModel:  An Error was encountered in updateGenericNew(): processing has ended!");
            }
        } catch (SystemException ex) {
            String tempString = "CORBA System Exception in ECOModel.updateGenericNew()";
            error(tempString);
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    } // End updateGenericNew()
    
    


    /**
    * Function that displays an non ack error message (pops up a dialog)
    * and also logs a message to the appropriate log file(s)
    * plus a message is sent to the trace file
    */

    private void error(String errorMessage) {
        CommonSupport.sendNonAckMessage(1, errorMessage);
        EnovLogger.log(this,
                       0,
                       errorMessage);
        ECOModelTrace.println(errorMessage);
    }

/*****************************************************************************************
*
* Function that gets the Server name
******************************************************************************************/
    
    public String getMarkerServer() {
        return markerServer;
     }

    /*****************************************************************************************
    *
    * Tries to delete the ECO within the table
    * - different server calls depending on what type of Node this is
    *    -needs to verify the Node Type is correct
    *    -performs the server
    *    - checks the return error code
    *    -if ok then fire a Node deleted Event.
    *
    * Return true if the ECO was deleted and false otherwise
    *
    *  If the node carries an X_include_action attribute, the attribute
    *  is removed and its value decides whether an action is deleted
    *  together with its link.
    ******************************************************************************************/
    public boolean deleteEco(ECOTreeNode theTreeNode) {

        XNode[] myXNodeSeq = null;
        int errorLev = 3;
        int errorLev2 = 0;
        ENOVIAppCommand myCommand;
        boolean executedCommand;
        boolean isRelinkOption = false;
        boolean restrict = false; 
        boolean result = false;
        // After the scan, u holds the attribute count of the node.
        int u = 0;

        ECOModelTrace.println("++++++++++  ECOModel:  deleteEco  ++++++++++"
                              , 5);

/***************************************************************************************************************************/
/******

        Read and remove the X_include_action attribute of the selected node, if present

******/
/***************************************************************************************************************************/


int ya = 0;
if(theTreeNode!=null)
{    
Node y = ((EnovigatorNode) theTreeNode).getNode ();
    
u = y.AttributeList.length;

    // The loop does not stop at the first match. A duplicate attribute only sets restrict again,
    // which has no extra effect.
    for (ya = 0;ya<u;ya++)
    {
       if (y.AttributeList[ya].Name.equals("X_include_action"))
       {
           restrict = true;
           ECOModelTrace.println("\nKIM - X_include_action attribute exists on theTreeNode");
       }                  
    }
    
    if (restrict)  // Yes, you have to remove the attribute
    {
    
    ECOModelTrace.println("\nKIM - remove attribute X_include_action from theTreeNode");
	// The value is read before the attribute is deleted. Reading it later would give no value, and
	// the follow-up deletion of the action would never be requested.
	isRelinkOption = ((EnovigatorNode) theTreeNode).getBooleanValue("X_include_action");
	// The attribute is removed from the node before any server call, so the flag does not go to
	// the server. It stays removed even when the delete fails.
	theTreeNode.deleteAttribute("X_include_action");
	
    }
    
 }


/***************************************************************************************************************************/

// Declare vars for error messages
ENOVIMessage[] messages = new ENOVIMessage[0];
ENOVIMessage[] messagesDeleted = new ENOVIMessage[0];
// Reset to the same start values as in the declarations: 3 counts as failure, and 0 for the second
// call counts as success unless that call runs and reports otherwise.
errorLev = 3;
errorLev2 = 0;
// Declare boolean for Delete requested
boolean DeleteRequested = false;

       try {
            CommonSupport.showWaitingCursor();
            if ( ((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_ECO") ) {


                // This is an eco so call the delete method
                myXNodeSeq = createXNodeSeq(theTreeNode);

                if ( ECOModelTrace.getActive() ) {
                    ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                    dumpXNodeSeq(myXNodeSeq);
                }
                 
                ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call managerRef.Delete");
                myCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
                myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

                executedCommand = myCommand.execute();
                messages = myCommand.getMessages();

            if ( executedCommand == false ) {
                ECOModelTrace.println("ECW_Delete: error at server");
            } else {
                try {
                    errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException e) {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
// Related item: remove the link between the ECO and the item
           else if (( theTreeNode.isRelatedECOType() ) ) {

                     ECOTreeNode[] psNodes = new ECOTreeNode[2];
                     // Expected tree shape: ECO, then a folder, then this link node. Any other
                     // depth makes psNodes[0] the wrong node or causes a ClassCastException.
                     ECOTreeNode molder2 = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent(); // Related items or Hierarchy folder
                     psNodes[0] = (ECOTreeNode)molder2.getParent(); // ECO
                     psNodes[1] = theTreeNode; // ENOVIA_..._LINK item

                     myXNodeSeq = createXNodeSeqforsubobjects(psNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                     } // End if ECOModelTrace.getActive()

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call linkRef.Remove");
                     myCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
                     myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

                     executedCommand = myCommand.execute();
                     messages = myCommand.getMessages();

                     if ( executedCommand == false ) {
                        ECOModelTrace.println("ECW_CWLinksRemove: error at server");
                     } else {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        }
                     }

                     ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

             } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_CMAFFECTED_OBJECT")) {


                     ECOTreeNode[] psNodes = new ECOTreeNode[2];
                     // Affected objects sit three levels below the ECO, so the third ancestor is
                     // taken as the ECO.
                     psNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent().getParent();
                     psNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(psNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    }

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call affObjRef.Remove");
    // affobjType is not read after this point.
    String affobjType = null;

myCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsRemove");
myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

executedCommand = myCommand.execute();
                    messages = myCommand.getMessages();

                     if ( executedCommand == false ) {
                        ECOModelTrace.println("ECW_CWAffectedObjectsRemove: error at server");
                    } else {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

             } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_CMAFF_PROD")) {


                     ECOTreeNode[] psNodes = new ECOTreeNode[2];
                     // Same three-level depth as for affected objects.
                     psNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent().getParent();
                     psNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(psNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    }

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call affObjRef.Remove");


        String affprodType = null;
        // parentNode and affprodType are not read after this point.
        ECOTreeNode parentNode = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent();

    myCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedProductsRemove");
    myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

    executedCommand = myCommand.execute();
                    messages = myCommand.getMessages();

                     if ( executedCommand == false ) {
                        ECOModelTrace.println("ECW_CWAffectedProductsRemove: error at server");
                    } else {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

        } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_AFLAttachement")) {


                     ECOTreeNode[] idNodes = new ECOTreeNode[2];
                     // Attachments, effectivities and change teams sit two levels below the ECO:
                     // the ECO, then a folder, then the item.
                     idNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent(); // AttachmentFolder to ECO
                     idNodes[1] = theTreeNode; // ENOVIA_AFLAttach item

                     myXNodeSeq = createXNodeSeqforsubobjects(idNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    } // End if ECOModelTrace.getActive()

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call attachRef.Remove");

                     myCommand = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
                     myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

                     executedCommand = myCommand.execute();
                     messages = myCommand.getMessages();

                    if ( executedCommand == false  )
                    {
                        ECOModelTrace.println("ECW_CWAttachmentsRemove: error at server");
                    } // end if executedCommand == false
                    else
                    {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        } // end catch
                    } // end else executedCommand == false
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);
            } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_CMEFFECTIVITY")) {


                     ECOTreeNode[] ieNodes = new ECOTreeNode[2];
                     ieNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent();
                     ieNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(ieNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    } // End if ECOModelTrace.getActive()
                       ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call cfgViewRef.Remove");

                     myCommand = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove");
                     myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

                     executedCommand = myCommand.execute();
                     messages = myCommand.getMessages();
                    if ( executedCommand == false  )
                    {
                        ECOModelTrace.println("ECW_CWConfiguredViewsRemove: error at server");
                    } // end if executedCommand == false
                    else
                    {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        } // end catch
                    } // end else executedCommand == false
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

            } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_V506CHANGETEAM")) {


                     ECOTreeNode[] reNodes = new ECOTreeNode[2];
                     reNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent();
                     reNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(reNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    } // End if ECOModelTrace.getActive()
                       ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call respRef.Remove");

                     myCommand = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamRemove");
                     myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);


                     executedCommand = myCommand.execute();
                     messages = myCommand.getMessages();
                    if ( executedCommand == false  )
                    {
                        ECOModelTrace.println("ECW_CWChangeTeamRemove: error at server");
                    } // end if executedCommand == false
                    else
                    {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        } // end catch
                    } // end else executedCommand == false
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

                    } else if (((EnovigatorNode) theTreeNode).getNode().Type.equals("ENOVIA_AFLAction")) {
                     XNode[] myActionNodes = new XNode[1];
                     ECOTreeNode[] myDelivNodes = new ECOTreeNode[2];
                     // Here the direct parent, the action folder, is sent as the first node
                     // instead of the ECO.
                     myDelivNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent(); // AFLActionFolder
                     myDelivNodes[1] = new ECOTreeNode("ENOVIA_DELIVERABLE_LINK"); // Fake ENOVIA_DELIVERABLE_LINK item
                     ((EnovigatorNode)myDelivNodes[1]).getNode().UUID = ((EnovigatorNode)theTreeNode).getNode().Ref; // takes the .Ref of ENOVIA_AFLAction
                     ((EnovigatorNode)myDelivNodes[1]).getNode().Ref = ((EnovigatorNode)theTreeNode).getNode().UUID; // takes the .UUID of ENOVIA_AFLAction
                     // Only one XNode is sent, built from both nodes by createXNodeforsubobjects,
                     // unlike the other branches that build a sequence.
                     myActionNodes[0] = createXNodeforsubobjects(myDelivNodes);
                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myActionNodes);
                    }
                     ECOModelTrace.println("\n##### ECOModel.deleteEco():  server call linksRef.Remove");

                     myCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
                     myCommand.setXNodeSeqParameter("Param0", myActionNodes);


                     executedCommand = myCommand.execute();
                     messages = myCommand.getMessages();
                    if ( executedCommand == false  )
                    {
                        ECOModelTrace.println("ECW_CWLinksRemove: error at server");
                    } // end if executedCommand == false
                    else
                    {
                        try {
                            errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                        } catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        } // end catch
                    } // end else executedCommand == false
                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);
// If X_include_action was set and the link removal succeeded,
// delete the action itself as well

    if ( isRelinkOption ) {
        ECOModelTrace.println("JRT === is_DELIV_DELETE_OPTION is true");
    }


   if (errorLev < 3) {
    ECOModelTrace.println("JRT === result<ERRORLEV");
   }

   // The action itself is deleted only when X_include_action was true and the link removal did not
   // fail. The result of this second call goes into errorLev2 and messagesDeleted, so the first
   // call's values stay unchanged.
   if (( isRelinkOption ) && (errorLev < 3 )) {
        // Set flag to true
        DeleteRequested = true;
        myXNodeSeq = createXNodeSeq(theTreeNode);

        if ( ECOModelTrace.getActive() ) {
            ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE:");
            dumpXNodeSeq(myXNodeSeq);
        }

        ECOModelTrace.println("\n##### ECOModel.delete():  server call managerRef.Delete");
        myCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
        myCommand.setXNodeSeqParameter("Param0", myXNodeSeq);

        executedCommand = myCommand.execute();
        messagesDeleted = myCommand.getMessages();

        if ( executedCommand == false ) {
            ECOModelTrace.println("ECW_Delete: error at server");
        } else {
            try {
                errorLev2 = ((ENOVIBaseCommand)myCommand).getIntResult("result");
            } catch (ENOVNoSuchDefinitionException e) {
                ECOModelTrace.println(e.getMessage());
                e.printStackTrace();
            }
        }
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev2);
                }



                }  else {
      ECOModelTrace.println(" The Node Type " + ((EnovigatorNode) theTreeNode).getNode().Type + " is not valid! ");
           }
            // checkForError sees only the messages from the first call here. The second call's
            // messages are checked together with them further down.
            if ( checkForError(errorLev, messages) )
            {
                // With a level of 2, the node is not reported as deleted here. When the action
                // deletion ran, that case is handled below.
                if (errorLev < 2) {
                    if ( ECOModelTrace.getActive() ) {
                            ECOModelTrace.println("SERVER CALL COMPLETE AND SUCCESSFUL - " +
                                                  "NO NODES FROM SERVER");
                    }
                    ECOModelTrace.println("ECOModel:  deleteEco():  firing ECOTreeNodeDeletedEvent"
                                          , 4);
                    fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this, theTreeNode));
                    // The message tells the user whether the action was deleted along with the
                    // link.
                    if (DeleteRequested) {
                       if (errorLev2 <3) {
                          fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkActSuccess")));
                       } else {
// Deliverable Delete failed
                          fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkSuccess")));
                       }
                    } else {
                       fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkSuccess")));
                    }
                } else if (!(isRelinkOption) && (errorLev == 2)) {
                    fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkFailed")));
                }
            } else {
                fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsDeleteFailed")));
                ECOModelTrace.println("An Error was encountered in deleteEco(): processing has ended!");
                if ( theTreeNode.isHierarchyRelatedECOType() ) {
                    // For hierarchy-related nodes a confirmation attribute is cleared after a
                    // failure, so the next attempt starts without it.
                    theTreeNode.deleteAttribute("X_confirmChildlinkDelete");
                }
            }
          // This block runs only when the action deletion was attempted. The second-level check
          // gets both message sets, first call first. For example, 2 and 1 messages make an array
          // of 3.
          if ((isRelinkOption) && (errorLev < 3)) {
              ENOVIMessage[] allMessages = new ENOVIMessage[messages.length + messagesDeleted.length];
              System.arraycopy(messages, 0, allMessages, 0, messages.length);
              System.arraycopy(messagesDeleted, 0, allMessages, messages.length, messagesDeleted.length);
             checkForError(errorLev2, allMessages);
             if (errorLev2 < 3) {
                // A node with level 2 was not reported deleted above, so it is reported here once
                // the action deletion succeeds. A node with level below 2 was already reported,
                // which avoids a second event.
                if(errorLev == 2) {
                   fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this, theTreeNode));
                }
                   // When errorLev was below 2, the status was already fired above, so this is a
                   // second, matching status message.
                   fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkActSuccess")));
              } else {
                   fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("DeleteLinkSuccess")));
              }
            }
        } catch (SystemException ex) {
            String tempString = "CORBA System Exception in ECOModel.deleteEco()";
            error(tempString);
        } // End catch CORBA.SystemException

        finally {
            CommonSupport.hideWaitingCursor();
            // Set even when the delete failed or threw an exception.
            isDirty = true;
        }
        // The result depends only on the first server call. A failed action deletion still returns
        // true.
        if (errorLev < 3) {
          result = true;
        }
        return result;
     } // End deleteEco()

   

  } // End class ECOModel
