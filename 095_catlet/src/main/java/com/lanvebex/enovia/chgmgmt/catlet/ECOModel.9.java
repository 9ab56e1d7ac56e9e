package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

/**
 * Client-side model for change objects. Each operation converts tree nodes to XNode sequences,
 * runs a named ECW_ server command, reads the "result" error level and notifies listeners through
 * ECO events.
 */
public class ECOModel extends VpmModel implements ResultsGenerator
{

    /** Trace object for this class */

    private Trace ECOModelTrace =
     Trace.getInstance("ECOModel");

    /**
     * Set to true after the delete, promote and transfer calls whatever their outcome; it is never
     * cleared in this class.
     */
    private boolean isDirty=false;
    /**
     * Cleared when a list query fails its error check.
     */
    public boolean refreshOK=true;

    /**
     * deleteFromDeliv
     *This method makes the remove server call and takes as arguments the selected node and its parent
     *from the Deliverables View
     */
	    
    public boolean deleteFromDeliv( ECOTreeNode [] selNode,ECOTreeNode selNodeParent)
    {
    ECOModelTrace.println ( "++++++++++  ECOModel:  deleteFromDeliv  ++++++++++",
        5);

        XNode[] allNodes = null;

        boolean delConfirmed=true;
        // Starts at 3 so that any path that never reads a result from the server (failed execute,
        // missing "result", unknown type, CORBA exception) is treated as a failure by the check at
        // the end.
        int errorLevel = 3;
        ENOVIMessage [] msg = new ENOVIMessage[0];

       try{
            CommonSupport.showWaitingCursor();

            // Only the first selected node is looked at; any further entries in selNode are
            // ignored. The array must hold at least one element, or this line throws.
            if ( ((EnovigatorNode)selNode[0]).getNode().Type.equals("ENOVIA_Input_Associated_Object"))
            {


                //Copy the selected nodes and its parent into the copy Node array for deleting the Affected Objects
                   ECOTreeNode copyNode[] = new ECOTreeNode[2];
                    // The parent goes first and the selected child second; the server call
                    // receives the pair in this order as its single parameter.
                    copyNode[0] = selNodeParent;
                    copyNode[1] = selNode[0];

                // Convert the Nodes on the Tree to an XNode Sequence so that they can be sent to the server.
                allNodes = createXNodeSeqforsubobjects(copyNode);


                if (ECOModelTrace.getActive()){
                        ECOModelTrace.println("\nECOModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq( allNodes);
                }


                // Create the Affected Objects remove command.
                    ECOModelTrace.println("\n##### ECOModel:  deleteFromDeliv():  server call affObjRef.Remove");

                    ENOVIAppCommand lCommand = ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsRemove");

                    lCommand.setXNodeSeqParameter("Param0", allNodes);

                    boolean rc = lCommand.execute();
                    msg  = lCommand.getMessages();

                    if(!rc){
                        ECOModelTrace.println("ECW_CWAffectedObjectsRemove: error at server");
                    }else{
                        try {
                            // The level is read only when execute returned true; if the "result"
                            // definition is missing the level stays at 3.
                            errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
                        }catch (ENOVNoSuchDefinitionException e) {
                            ECOModelTrace.println(e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
            }
            else if ( ((EnovigatorNode)selNode[0]).getNode().Type.equals("ENOVIA_AFLAction"))
            {
                //Copy the selected nodes and its parent into the copy Node array for deleting the Attachments
                ECOTreeNode copyNode[] = new ECOTreeNode[2];
                copyNode[0] = selNodeParent;
                copyNode[1] = selNode[0];

                // Convert the Nodes on the Tree to an XNode Sequence so that they can be sent to the server.
                allNodes = createXNodeSeqforsubobjects(copyNode);

                if (ECOModelTrace.getActive()){
                    ECOModelTrace.println("\nECOModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
                    dumpXNodeSeq(allNodes);
                }

                // Create the Attachments remove command.
                ECOModelTrace.println("\n##### ECOModel:  deleteFromDeliv():  server call attRef.Remove");

                ENOVIAppCommand lCommand = ENOVAppCommandFactory.createCommand ("ECW_CWAttachmentsRemove");

                lCommand.setXNodeSeqParameter("Param0", allNodes);

                boolean rc = lCommand.execute();
                msg  = lCommand.getMessages();

                if(!rc){
                    ECOModelTrace.println("ECW_CWAttachmentsRemove: error at server");
                }else{
                    try {
                        errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
                    } catch (ENOVNoSuchDefinitionException e) {
                        ECOModelTrace.println(e.getMessage());
                        e.printStackTrace();
                    }
                }

                ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
            }
            else {
                ECOModelTrace.println (" The Node Type "+((EnovigatorNode)selNode[0]).getNode().Type + " is not valid! ");
            }
            // For an unsupported node type msg is still the empty array and errorLevel is still 3,
            // so this check runs against those defaults.
            if ( checkForError ( errorLevel, msg)){
                if (ECOModelTrace.getActive()){
                    ECOModelTrace.println("SERVER CALL COMPLETE AND SUCCESSFUL - NO NODES FROM SERVER");
                }
            }else{
                ECOModelTrace.println(	"An Error was encountered in deleteFromDeliv(): processing has ended!");
            }


        }
        catch ( org.omg.CORBA.SystemException  ex)
        {
            error ( "CORBA System Exception in ECOModel.deleteEco()");
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
            // Set in finally so the model is marked changed even when the server call failed or
            // threw.
            isDirty=true;
        }

        // Any level below 3 counts as confirmed, even when checkForError rejected the messages; a
        // failed execute, an unknown node type or a CORBA exception leaves the default of 3 and
        // returns false.
        if(errorLevel < 3)
            delConfirmed=true;
        else
            delConfirmed=false;

        return delConfirmed;

    }

    /**
     * promoteEco
     *
     * DESCRIPTION: this function performes a lifecycle promote or
     * demote on the given WI by calling the methods on the server.
     *
     * INPUT: ECOTreeNode : The selected ECO from the tree.
     *
     *
     * RETURN: None
     *
     */

    protected void  promoteEco( ECOTreeNode selNode, ECOTreeNode selParent)
    {
        ECOModelTrace.println ( "++++++++++  ECOModel:  promoteEco() ++++++++++", 5);


        Vector output = new Vector();
        int errorLevel = 3;
        int nResultCount = 0;
        try
        {

            CommonSupport.showWaitingCursor();
            ECOModelTrace.println(" [ECOModel] promoteEco Before creating XNodeSeq" );
            // If X_simulate on the node holds anything other than "TRUE" or "FALSE", the attribute
            // is added with the parent's value; otherwise the existing value is overwritten. The
            // same test after the call decides whether it is removed again, so the two tests must
            // stay identical.
            if(!((EnovigatorNode)selNode).getValue("X_simulate").equals("TRUE")&&
               !((EnovigatorNode)selNode).getValue("X_simulate").equals("FALSE"))
               selNode.addNewAttribute("X_simulate",
                  ((EnovigatorNode)selParent).getValue("X_simulate"));
            else
                ((EnovigatorNode)selNode).setStringValue("X_simulate",
                   ((EnovigatorNode)selParent).getValue("X_simulate"));

            // Temporary attribute carrying the parent's comments to the server; it is deleted
            // again after the call, so it must not be present on the node beforehand.
            selNode.addNewAttribute("X_chg_status_comments",
              ((EnovigatorNode)selParent).getStringValue("X_comments"));
            // Convert the Nodes on the Tree to an XNode Sequence so that they can be sent to the server.
            XNode[] inNodes = createXNodeSeq (selNode);


            String stateTrans = ((EnovigatorNode)selParent).getStringValue("X_promote");
            String descripTxt = ( (EnovigatorNode)selParent).getStringValue("X_comments");

            if (ECOModelTrace.getActive()){
                ECOModelTrace.println("\nTHE TRANSITION GOING TO THE SERVER IS: " + stateTrans);
                ECOModelTrace.println("\nTHE DESCRIPTION GOING TO THE SERVER IS: " + descripTxt);
                ECOModelTrace.println("\n ECOModel.promoteEco():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq (inNodes);
            }

            // Call the ApplyTransition Method
            ECOModelTrace.println("\n##### ECOModel:  promoteEco():  server call stateRef.ApplyTransition");

            ENOVIAppCommand lCommand = ENOVAppCommandFactory.createCommand ("ECW_ApplyTransition");

            lCommand.setXNodeSeqParameter("Param0", inNodes);
            try{
                ((ENOVIBaseCommand)lCommand).setParameter("Param1", stateTrans);
            }catch (ENOVDefinitionAlreadyExistsException e){
                ECOModelTrace.println(e.getMessage());
                e.printStackTrace();
            }

            ENOVIMessage []  msgs = new ENOVIMessage[0];
            boolean rc = lCommand.execute();
            msgs = lCommand.getMessages();

            if(!rc){
                ECOModelTrace.println("ECW_ApplyTransition: error at server");
            }else{
                try{
                    errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
                }catch (ENOVNoSuchDefinitionException e){
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }


            // This test runs after the value was overwritten with the parent's value. If the
            // parent's value is itself neither "TRUE" nor "FALSE", an attribute that existed
            // before the call is removed as well.
            if(!((EnovigatorNode)selNode).getValue("X_simulate").equals("TRUE")&&
               !((EnovigatorNode)selNode).getValue("X_simulate").equals("FALSE"))
                selNode.deleteAttribute("X_simulate");

            // Removed even when the call failed, so the tree node keeps only the attributes it
            // had, apart from X_simulate.
            selNode.deleteAttribute("X_chg_status_comments");

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            XNode [] outNodes = new XNode[1];
            // Read whatever the error level is; an empty result makes the next line throw
            // ArrayIndexOutOfBoundsException, which the CORBA catch does not handle.
            outNodes = lCommand.getXNodeSeqResult("Param0");
            XNode outNode = outNodes[0];

            ECOModelTrace.println("ZED - msg = "+msgs);


            if ( checkForError ( errorLevel, msgs))
            {
                if (ECOModelTrace.getActive())
                {
                    ECOModelTrace.println("\n ECOModel.promoteEco():  THE NODES RETURNED FROM THE SERVER ARE: ");
                    dumpXNode (outNode);
                }

                /*
                * Here, we have to update the node which was changed with the one returned
                * from the server.  We only have one node returned, and that is the node
                * for the ECO that has requested the promotion.
                */
                ((VpmCorbaNode)selNode).setNode(outNode.Nodes[0]);
                ECOModelTrace.println("MAP::::setNode environment is => " +outNode.Environment);

                // Environment is added only when absent; an existing value is not replaced by the
                // server's.
                if (selNode.getAttr("Environment") == null )
                    selNode.addNewAttribute("Environment",outNode.Environment);
                /*
                 * fire a TreeNodeUpdateEvent to let any listeners know
                 * that the tree node for a WI has been updated.
                 */
                fireECOTreeNodeUpdated(new ECOTreeNodeUpdateEvent (this,selNode));

                ECOModelTrace.println(" ECOModel:  promoteEco():  Firing ECODataUpdateEvent", 4);
                /*
                 * fire a DataUpdateEvent to let any listeners know
                 * that the data for a WI has been updated.
                 */
                fireECODataUpdated(new ECODataUpdateEvent (this,selNode));



                // The message depends on the parent's X_simulate; only the exact string "TRUE"
                // selects the simulate texts.
                if(((EnovigatorNode)selParent).getValue("X_simulate").equals("TRUE"))
                   fireECOStatus(new ECOStatusEvent(this,
                      EnoviaLanguage.ChangeManagementRB.getString("simulateSuccessful")));
                else
                   fireECOStatus( new ECOStatusEvent ( this,
                      EnoviaLanguage.ChangeManagementRB.getString("ChangeStatusSuccess")));

            }
            else
			{
                if(((EnovigatorNode)selParent).getValue("X_simulate").equals("TRUE"))
                   fireECOStatus(new ECOStatusEvent(this,
                      EnoviaLanguage.ChangeManagementRB.getString("simulateFailed")));
                else
                   fireECOStatus( new ECOStatusEvent ( this,
                      EnoviaLanguage.ChangeManagementRB.getString("ChangeStatusFail")));

			}
        }
        catch ( org.omg.CORBA.SystemException  ex)
        {
            error ( "CORBA System Exception in promoteEco()");
        }
        finally
        {
            isDirty=true;
            // isDirty is set before the cursor is restored, and both happen on every exit path,
            // exceptions included.
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * transferEco
     *
     * DESCRIPTION: Transfers the ownership of the given ECO
     * by calling the server.
     *
     * INPUT: ECOTreeNode : The selected ECO.
     *
     *
     * RETURN: None
     */

    protected void transferEco(ECOTreeNode selNode)
    {
        ECOModelTrace.println ( "++++++++++  ECOModel:  transferEco() ++++++++++", 5);
        ENOVIAppCommand lCommand;

       int errorLevel = 3;

       try
        {
            CommonSupport.showWaitingCursor();
            // Convert the Nodes on the Tree to an XNode Sequence so that they can be sent to the server.
            XNode[] inNodes = createXNodeSeq (selNode);

            if (ECOModelTrace.getActive()){
                ECOModelTrace.println("\n ECOModel.transferEco():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq (inNodes);
            }


            ENOVIMessage [] msgs = new ENOVIMessage [] {};
                // Call the ChangeOwner Method
            ECOModelTrace.println("\n##### ECOModel:  transferEco():  server call stateRef.ChangeOwner");

            /*Server call*/
            lCommand = ENOVAppCommandFactory.createCommand ("ECW_ChangeOwner");

            lCommand.setXNodeSeqParameter("Param0", inNodes);
            boolean rc = lCommand.execute();
            msgs = lCommand.getMessages();

            if(!rc){
            ECOModelTrace.println("ECW_ChangeOwner: error at server");
            }else{

                try{
                    errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
                }catch (ENOVNoSuchDefinitionException e){
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            XNode [] list = lCommand.getXNodeSeqResult("Param0");

            // The first returned XNode is cloned before its Nodes[0] is put into the tree. As in
            // promoteEco, an empty result throws before the error check.
            XNode outNode = (XNode)list[0].clone();

            if ( checkForError ( errorLevel, msgs))
            {
                if (ECOModelTrace.getActive())
                {
                    ECOModelTrace.println("\n ECOModel.transferEco():  THE NODES RETURNED FROM THE SERVER ARE: ");
                    dumpXNode (outNode);
                }

                /*
                * Here, we have to update the node which was changed with the one returned
                * from the server.  We only have one node returned, and that is the node
                * for the ECO that has requested the transfer.
                */
                ((VpmCorbaNode)selNode).setNode(outNode.Nodes[0]);

                /*
                * fire a DataUpdateEvent to let any listeners know
                * that the data for a WI has been updated.
                */
                ECOModelTrace.println(" ECOModel:  transferEco():  Firing ECODataUpdateEvent", 4);
                fireECODataUpdated(new ECODataUpdateEvent (this,selNode));

            }
            }
            catch ( org.omg.CORBA.SystemException  ex)
            {
            error ( "CORBA System Exception in transferEco()");
            }
        finally
        {
            isDirty=true;
            CommonSupport.hideWaitingCursor();
        }

    }

    /**
     * getEcoList
     *
     * DESCRIPTION: Method to get a list of queries.
     *
     * INPUT:
     *
     *
     * RETURN: None
     */
    public void getEcoList(ECOTreeNode parentNode)
    {
        ENOVIAppCommand lCommand;
		
        ECOModelTrace.println ( "++++++++++  ECOModel:  getEcoList  ++++++++++", 5);


        try
        {
            int errorLevel = 3;
            CommonSupport.showWaitingCursor();

            // Convert the Nodes on the Tree to an XNode Sequence so that they can be sent to the server.
            XNode[] selNodeInfo = createXNodeSeq (parentNode);

            if (ECOModelTrace.getActive()){
                ECOModelTrace.println("\n ECOModel.getEcoList():  THE NODES GOING TO THE SERVER ARE" );
                dumpXNodeSeq (selNodeInfo);
            }
            ECOModelTrace.println( "\n##### ECOModel:  getEcoList():  server call managerRef.GetQueryList");
            /*Server call*/
            lCommand = ENOVAppCommandFactory.createCommand ("ECW_GetQueryList");

            lCommand.setXNodeSeqParameter("Param0", selNodeInfo);
            ENOVIMessage [] msgs = new ENOVIMessage []{};
            boolean rc = lCommand.execute();
            msgs  = lCommand.getMessages();

            if(!rc){
                ECOModelTrace.println("ECW_GetQueryList: error at server");
            }else{

                try {
                    errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
                }catch (ENOVNoSuchDefinitionException e) {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            XNode[] returnList = lCommand.getXNodeSeqResult("Param0");

            // If the first returned XNode has no Nodes, the whole result counts as empty (0
            // nodes), even when later entries carry Nodes. For example, 3 results whose first has
            // Nodes gives 3; 3 results whose first is empty gives 0.
            int returnCount = (returnList.length == 0 ? 0 :
            (returnList[0].Nodes.length == 0 ? 0 : returnList.length));

            ECOTreeNode [] treeNodes = new ECOTreeNode[returnCount];

            if (ECOModelTrace.getActive()){
                ECOModelTrace.println("\n ECOModel.getEcoList():  THE NODES RETURNED FROM THE SERVER ARE");
                dumpXNodeSeq (returnList);
            }
            for(int i = 0; i < returnCount; i++)
            {
                if (returnList[i].Nodes.length > 0){
                    // An entry without Nodes leaves a null slot in treeNodes, and that slot is
                    // still passed to the reload event.
                    treeNodes[i] = new ECOTreeNode(returnList[i].Nodes[0]);
                    ECOModelTrace.println("MAP::::xnseq["+i+"]"+" environment is => " +returnList[i].Environment);

                    if (treeNodes[i].getAttr("Environment") == null )
                        treeNodes[i].addNewAttribute("Environment", returnList[i].Environment);

                } else {
                    // The tree nodes are built before the error check, but they are used only when
                    // the check passes.
                    ECOModelTrace.println("[QRT] - we have an XNode with no Nodes inside it!  What to do...");
                }
            }

            if (checkForError(errorLevel, msgs))
            {
                int numECOs = returnCount;

                // The count shown is returnCount, which includes any null slots left by XNodes
                // without Nodes.
                fireECOStatus(new ECOStatusEvent(this,
                              EnoviaLanguage.ChangeManagementRB.getString("numECOFound") + numECOs));

                ECOModelTrace.println("ECOModel: getEcoList():  Firing Tree Reloaded event]");
                ECOTreeReloadEvent treeReload = new ECOTreeReloadEvent(this, treeNodes);
                treeReload.setArgs(new String[0]);
                fireECOTreeReloaded(treeReload);
            }
            else
            {
                ECOModelTrace.println("An Error was encountered in getEcoList(): processing has ended!");
                // refreshOK is only ever set to false here and in getQueryList; nothing in this
                // class sets it back to true.
                refreshOK=false;
            }
        }
        catch ( org.omg.CORBA.SystemException  ex)
        {
            ex.printStackTrace();
            EnovLogger.exception( this, ex, "CORBA system exception during ECOModel.getEcoList()");
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * queryList must hold at least one node, because element 0 is written before any check.
     */
    public void getQueryList(ECOTreeNode[] queryList, Vector vConsolidateList, String inrefreshFlag)
    {

       XNode []  list = new XNode []{};
       ECOModelTrace.println ( "++++++++++  ECOModel:  getQueryListoutside  ++++++++++",
        5);
       XNode [] xnodes;
       ENOVIAppCommand lCommand;

    // Only the first element is marked with the refresh type. Any flag other than exactly
    // "Refresh", including null, selects "RefreshandSave".
    if ("Refresh".equals(inrefreshFlag))
         queryList[0].addNewAttribute ("X_refresh_type", "Refresh"); // this is Refresh
    else
         queryList[0].addNewAttribute ("X_refresh_type", "RefreshandSave"); // this is RefreshandSave

    // The whole array, including the marked first node, is sent as one sequence. The
    // X_refresh_type attribute is not removed afterwards.
    xnodes = createXNodeSeqforsubobjects(queryList);

    int errorLevel = 3;

    ENOVIMessage [] msgs = new ENOVIMessage [] {};

    // The cursor is shown outside the try and hidden without a finally, so a non-CORBA exception
    // would leave it showing.
    CommonSupport.showWaitingCursor();

       try{
         // Do the server call
          ECOModelTrace.println("Length of XNode before server is "+xnodes.length);
                ECOModelTrace.println("\n##### ECOModel.getQueryList():  server call managerRef.GetQueryList");

          long currentTime=System.currentTimeMillis();

			/*Server call*/
          lCommand = ENOVAppCommandFactory.createCommand ("ECW_GetQueryList");

          lCommand.setXNodeSeqParameter("Param0", xnodes);
          boolean rc = lCommand.execute();
          msgs  = lCommand.getMessages();

          if(!rc){
            ECOModelTrace.println("ECW_GetQueryList: error at server");
          }else{

            try {
                errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
            }catch (ENOVNoSuchDefinitionException e) {
                ECOModelTrace.println(e.getMessage());
                e.printStackTrace();
            }
          }
          ECOModelTrace.println("SERVER CALL COMPLETED IN " +
            ((System.currentTimeMillis() - currentTime)) +
            ": The error level is " + errorLevel);



        if(checkForError(errorLevel, msgs))
        {

              list = lCommand.getXNodeSeqResult("Param0");
              ECOModelTrace.println("WIModel.getQueryList():  firing ECOTreeReloaded", 4);

              int returnCount = (list.length);

             ECOModelTrace.println("Number of ECOs found :"  + returnCount);
                   // Every returned XNode is appended to the caller's vector, including ones with
                   // no Nodes, even when the tree array below ends up empty.
                   for(int i = 0; i < returnCount; i++)
                        vConsolidateList.addElement(list[i]);
            int length = 0;
            // Same rule as in getEcoList: an empty first entry discards every entry for the tree,
            // although vConsolidateList has already received them all.
            if (list.length != 0 && list[0].Nodes.length != 0)
                length = list.length;
            else
                length = 0;
            ECOTreeNode[] returnArray = new ECOTreeNode[length];
            for(int i = 0; i < length; i++)
            {
                if (list[i].Nodes.length > 0) {
                        returnArray[i] = new ECOTreeNode(list[i].Nodes[0]);
                        ECOModelTrace.println("MAP::::resback["+i+"]"+" environment is => " +list[i].Environment);

                        if (returnArray[i].getAttr("Environment") == null )
                            returnArray[i].addNewAttribute("Environment", list[i].Environment);

                }
            }
            // Fired only on success. On failure no reload event is sent and refreshOK is cleared.
            fireECOTreeReloaded(new ECOTreeReloadEvent( this, returnArray));
            }
          else
          {
            ECOModelTrace.println(	"+++++ECOModel:  An Error was encountered in getQueryList(): processing has ended!+++++" );
            refreshOK=false;
          }

         }catch( org.omg.CORBA.SystemException ex) {
           // Unlike the other methods, a CORBA failure here sends a message through CommonSupport
           // instead of going through error() or EnovLogger.
           CommonSupport.sendNonAckMessage(1,
              "CORBA Exception in WIModel.getQueryList()");

         }

       CommonSupport.hideWaitingCursor();
   }
   /**
    * Runs the same ECW_GetQueryList command as getEcoList but returns the raw result to the caller
    * instead of firing events.
    */
   public XNode[] getECOListForAdvSrch(ECOTreeNode selNode)
   {
   ECOModelTrace.println ( "++++++++++  ECOModel:  getECOListForAdvSrch  ++++++++++",
   5);
   // Stays null unless the call succeeds and checkForError passes, so callers must handle a null
   // return.
   XNode[] outNode=null;
   try
   {
   int errorLevel = 3;
   CommonSupport.showWaitingCursor();
   //select node refers to the minimum identifying attributes of the user
   //like Name, Vault,owner,Responsibility for which the project list of ECOs
   //will be returned.
   XNode[] selNodeInfo = createXNodeSeq (selNode);    
   if (ECOModelTrace.getActive()){
   ECOModelTrace.println("\n ECOModel.getECOListForAdvSrch():  THE NODES GOING TO THE SERVER ARE");
   dumpXNodeSeq (selNodeInfo);
   }
   ECOModelTrace.println( "\n##### ECOModel:  getECOListForAdvSrch():  server call managerRef.GetQueryList");
   /*Server call*/
   ENOVIAppCommand lCommand = ENOVAppCommandFactory.createCommand ("ECW_GetQueryList");
   lCommand.setXNodeSeqParameter("Param0", selNodeInfo);
   ENOVIMessage [] msgs = new ENOVIMessage []{};
   boolean rc = lCommand.execute();
   msgs  = lCommand.getMessages();
   if(!rc){
   ECOModelTrace.println("ECW_GetQueryList: error at server");
   }else{

        try {
            errorLevel = ((ENOVIBaseCommand)lCommand).getIntResult("result");
        }catch (ENOVNoSuchDefinitionException e) {
            ECOModelTrace.println(e.getMessage());
            e.printStackTrace();
        }
          }
          ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
          if ( checkForError ( errorLevel, msgs) == false)
           {
            ECOModelTrace.println("An Error was encountered in getECOListForAdvSrch(): processing has ended!");
           }else{
                // The raw result sequence is returned without being converted to tree nodes, and
                // no events are fired.
                outNode = lCommand.getXNodeSeqResult("Param0");
                if (ECOModelTrace.getActive()){
                    dumpXNodeSeq (outNode);
                }
        }

    }
    catch ( org.omg.CORBA.SystemException  ex)
    {
        ex.printStackTrace();
        EnovLogger.exception( this, ex, "CORBA system exception during ECOModel.getECOListForAdvSrch()");
    }
    finally
    {
            CommonSupport.hideWaitingCursor();
    }
    return outNode;
   }

//end class
}
