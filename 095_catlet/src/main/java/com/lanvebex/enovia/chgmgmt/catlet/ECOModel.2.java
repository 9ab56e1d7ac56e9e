package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import org.omg.CORBA.SystemException;

/**
 *  Model of change objects that sends additions to their sub-objects
 *  to the ENOVIA server and notifies its listeners of the results
 *
 */
public class ECOModel extends VpmModel implements ResultsGenerator {

    /** This trace handles all debugging information   */
    private Trace ECOModelTrace        = Trace.getInstance("ECOModel");
    private boolean isDirty            = false;
    private boolean isOK               = true;



    /***********************************************************************
    * Saves the Affected Objects to the server, affected products and other
    * affected objects with separate server calls, reports the result status
    * and, unless silent, fires the Affected Objects addition events and
    * updates the status bar
    * @param aNode An ECOTreeNode, the change object the nodes are added to
    * @param aNodes An array of ECOTreeNodes to be saved as affected objects
    * @param silent If True no addition or status events are fired
    *
    **********************************************************************/
    protected void saveAffObj(ECOTreeNode aNode, ECOTreeNode[] aNodes, boolean silent) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveAffObj()  ++++++++++", 5);
        // 3 is the level treated as failure. It stays in place when the command fails or returns
        // no "result", so in those cases checkForError receives 3.
        int level = 3;
        int prdLevel = 3;
        XNode[] xNodes = new XNode[aNodes.length];
        XNode[] prdNodes = new XNode[aNodes.length];
        ENOVIAppCommand cmd = null;
        ENOVIMessage[] messages = null;
        int cntr1 = 0;
        int cntr2 = 0;
        try {
            CommonSupport.showWaitingCursor();
            int j = 0;
            int k = 0;
            for (int i = 0; i < aNodes.length; i++) {
                //pair the change object with the affected node
                ECOTreeNode[] aNodeX = new ECOTreeNode[2];
                aNodeX[0] = aNode;
                aNodeX[1] = aNodes[i];
                ((EnovigatorNode) aNodeX[1]).getNode().Ref = ((EnovigatorNode) aNodes[i]).getNode().UUID;
                aNodeX[1].addNewAttribute("X_ManuallyAdded","TRUE");
                // Nodes of type ENOVIA_CMAFF_PROD go to the products command and all others go to
                // the affected-objects command. j and k count how many of each were collected, and
                // each array is trimmed to that count before it is sent.
                if (((EnovigatorNode) aNodes[i]).getNode().Type.equals("ENOVIA_CMAFF_PROD")) {
                    k++;
                    prdNodes[k - 1] = createXNodeforsubobjects(aNodeX);
                } else {
                    j++;
                    xNodes[j - 1] = createXNodeforsubobjects(aNodeX);
                }
            }

            // The affected objects are sent first and the products second. A failure in the first
            // call does not stop the second call.
            if (j > 0) {
                XNode[] aNodeX = new XNode[j];
                System.arraycopy(xNodes,0,aNodeX,0, j);
                if (ECOModelTrace.getActive()) {
                    ECOModelTrace.println("\nECOModel.saveAffObj() ECW_CWAffectedObjectsAdd:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(aNodeX);
                }
                ECOModelTrace.println("\n##### ECOModel:  saveAffObj():  server call ECW_CWAffectedObjectsAdd");
                cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
                cmd.setXNodeSeqParameter("Param0", aNodeX);
                messages = new ENOVIMessage[0];
                boolean ok = cmd.execute();
                messages = cmd.getMessages();
                if (ok == false) {
                    ECOModelTrace.println("ECW_CWAffectedObjectsAdd: error at server");
                }
                else {
                    try {
                        level = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    }
                    catch (ENOVNoSuchDefinitionException e) {
                        ECOModelTrace.println(e.getMessage());
                        e.printStackTrace();
                    }
                }

                // A level of 3 clears isOK. isOK is never set back to true in this class.
                if (level == 3) {
                    isOK = false;
                }

                ECOModelTrace.println("SERVER CALL COMPLETE : The error level is " + level);
                if (checkForError(level, messages)) {
                    // Have a successful save
                    fireResultStatus(true);
                    XNode[] xNoderesp = cmd.getXNodeSeqResult("Param0");
                    if (ECOModelTrace.getActive()) {
                        ECOModelTrace.println("\nECOModel.saveAffObj() ECW_CWAffectedObjectsAdd:  THE NODES RETURNED FROM THE SERVER ARE:");
                        dumpXNodeSeq(xNoderesp);
                    }
                    ECOTreeNode[] rNodes = new ECOTreeNode[xNoderesp.length];
                    for (int i = 0; i < xNoderesp.length; i++) {
                        // Each response XNode is read as a pair, and index 1 holds the added
                        // sub-object.
                        rNodes[i] = new ECOTreeNode(xNoderesp[i].Nodes[1]);
                    }
                    boolean isSubscribe = false;
                    // Action nodes of type ENOVIA_AFLAction get the result status but no addition
                    // or status events.
                    if (((EnovigatorNode)aNode).getType().equals("ENOVIA_AFLAction")){
                        isSubscribe = true;
                    }
                    if (!silent && !isSubscribe) {
                        ECOModelTrace.println(" ECOModel.saveAffObj():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
                        for (int i = 0; i < rNodes.length; i++) {
                            ECOTreeNode[] rNodesX = new ECOTreeNode[1];
                            // make sure the node carries a modeler name known for its type
                            boolean found = false;
                            String[] typeName = new String[1];
                            typeName[0] = ((EnovigatorNode) rNodes[i]).getValue("V_type");
                            CompoundQueryObject[] qObjs = Utilities.toAliases(typeName);
                            found = false;
                            for( int k1 = 0; k1 < qObjs.length; k1++){
                                if(qObjs[k1].NameOfModeler.equals(((EnovigatorNode) rNodes[i]).getValue("X_nameofmodeler"))){
                                    found = true;
                                }
                            }
                            // The modeler name on the returned node is replaced only when it
                            // matches none of the aliases for its type and at least one alias
                            // exists. A name that is already valid is kept.
                            if (qObjs.length > 0 && found == false){
                               ((EnovigatorNode) rNodes[i]).setStringValue("X_nameofmodeler",qObjs[0].NameOfModeler);
                            }

                            // see if there is an Affected Object Subtype Root
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            // No subtype root exists yet for this type. A clone of the returned
                            // node is used as the new root, and the root is announced first, so
                            // the node event below has a parent to attach to.
                            if (rNodesX[0] == null) {
                                rNodesX[0] = rNodes[i].cloneNode();
                                ((EnovigatorNode) rNodesX[0]).setType("ECO_AFF_OBJ_SUBTYPE_ROOT");
                                String[] type2 = new String[1];
                                type2[0] = ((EnovigatorNode) rNodesX[0]).getValue("V_type");

                                XNode subtypeXnode = getXNode(((EnovigatorNode) rNodes[i]).getNode().Ref);
                                CompoundQueryObject[] qObjsAlias = Utilities.toAliases(type2,subtypeXnode.Type);
                                found = false;
                                for( int k1 = 0; k1 < qObjsAlias.length; k1++){
                                    if(qObjsAlias[k1].NameOfModeler.equals(((EnovigatorNode) aNodes[i]).getValue("X_nameofmodeler"))){
                                        ((EnovigatorNode) rNodesX[0]).setName(qObjsAlias[k1].alias);
                                        found = true;
                                    }
                                }
                                if (found == false){
                                    ((EnovigatorNode) rNodesX[0]).setName(qObjsAlias[0].alias);
                                    ((EnovigatorNode) rNodesX[0]).setStringValue("X_nameofmodeler",qObjsAlias[0].NameOfModeler);
                                }
                                aNode.getAffObjRoot().setPopulated(true);
                                ECOSubobjectAddedEvent e0 = new ECOSubobjectAddedEvent(this, aNode, rNodesX,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                                fireECOSubobjectAdded(e0);
                            }
                            ECOTreeNode[] addedNodes = new ECOTreeNode[1];
                            addedNodes[0] = rNodes[i];
                            // The subtype root is looked up again because the branch above may
                            // have just created it through the event. The loop relies on
                            // getAOSubtypeRoot returning non-null here, since setPopulated is
                            // called on the result.
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            rNodesX[0].setPopulated(true);
                            ECOSubobjectAddedEvent e = new ECOSubobjectAddedEvent(this, aNode, addedNodes,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                            fireECOSubobjectAdded(e);
                        }
                        ECOStatusEvent e1 = new ECOStatusEvent(this,
                                         EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObject"));
                        fireECOStatus(e1);
                    }

                }
                else {
                    fireResultStatus(false);
                    ECOStatusEvent e1 = new ECOStatusEvent(this,
                            EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObjectFail"));
                    fireECOStatus(e1);
                    ECOModelTrace.println("ECOModel:  An Error was encountered in saveAffObj(): processing has ended!");
                }
            }
            if (k > 0) {
                XNode[] aNodeX = new XNode[k];
                System.arraycopy(prdNodes,0,aNodeX,0, k);
                if (ECOModelTrace.getActive()) {
                    ECOModelTrace.println("\nECOModel.saveAffObj() ECW_CWAffectedProductsAdd:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(aNodeX);
                }
                ECOModelTrace.println("\n##### ECOModel:  saveAffObj():  server call ECW_CWAffectedProductsAdd");
                cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedProductsAdd");
                cmd.setXNodeSeqParameter("Param0", aNodeX);
                messages = new ENOVIMessage[0];
                boolean ok = cmd.execute();
                messages = cmd.getMessages();
                if (ok == false) {
                    ECOModelTrace.println("ECW_CWAffectedProductsAdd: error at server");
                }
                else {
                    try {
                        prdLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    }
                    catch (ENOVNoSuchDefinitionException e) {
                        ECOModelTrace.println(e.getMessage());
                        e.printStackTrace();
                    }
                }

                if (prdLevel == 3) {
                    isOK = false;
                }

                ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + prdLevel);
                if (checkForError(prdLevel, messages)) {
                    // Have a successful save
                    fireResultStatus(true);
                    XNode[] xNoderesp = cmd.getXNodeSeqResult("Param0");
                    if (ECOModelTrace.getActive()) {
                        ECOModelTrace.println("\nECOModel.saveAffObj() ECW_CWAffectedProductsAdd:  THE NODES RETURNED FROM THE SERVER ARE:");
                        dumpXNodeSeq(xNoderesp);
                    }
                    ECOTreeNode[] rNodes = new ECOTreeNode[xNoderesp.length];
                    for (int i = 0; i < xNoderesp.length; i++) {
                        rNodes[i] = new ECOTreeNode(xNoderesp[i].Nodes[1]);
                    }
                    boolean isSubscribe = false;
                    if (((EnovigatorNode)aNode).getType().equals("ENOVIA_AFLAction")){
                        isSubscribe = true;
                    }
                    // The product branch repeats the event sequence of the affected-object branch,
                    // except that it does not correct the modeler name on the returned node first.
                    if (!silent && !isSubscribe) {
                        ECOModelTrace.println(" ECOModel.saveAffObj():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
                        for (int i = 0; i < rNodes.length; i++) {
                            ECOTreeNode[] rNodesX = new ECOTreeNode[1];
                            // see if there is an Affected Object Subtype Root
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            if (rNodesX[0] == null) {
                                rNodesX[0] = rNodes[i].cloneNode();
                                ((EnovigatorNode) rNodesX[0]).setType("ECO_AFF_OBJ_SUBTYPE_ROOT");
                                String[] type2 = new String[1];
                                type2[0] = ((EnovigatorNode) rNodesX[0]).getValue("V_type");
                                CompoundQueryObject[] qObjs = Utilities.toAliases(type2);
                                for( int k1 = 0; k1 < qObjs.length; k1++){
                                    // Node i of the response is matched with aNodes[i] from the
                                    // full input array, while only the product nodes were sent.
                                    // The index lines up only when the product nodes are at the
                                    // start of aNodes.
                                    if(qObjs[k1].NameOfModeler.equals(((EnovigatorNode) aNodes[i]).getValue("X_nameofmodeler"))){
                                        ((EnovigatorNode) rNodesX[0]).setName(qObjs[k1].alias);
                                        // The modeler attribute is removed from the caller's node
                                        // after its alias has been used for the root name.
                                        aNodes[i].deleteAttribute("X_nameofmodeler");
                                    }
                                }
                                aNode.getAffObjRoot().setPopulated(true);
                                ECOSubobjectAddedEvent e0 = new ECOSubobjectAddedEvent(this, aNode, rNodesX,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                                fireECOSubobjectAdded(e0);
                            }
                            ECOTreeNode[] addedNodes = new ECOTreeNode[1];
                            addedNodes[0] = rNodes[i];
                            // The subtype root is looked up again after the event that may have
                            // created it. It must be non-null here, because setPopulated is called
                            // on it.
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            rNodesX[0].setPopulated(true);
                            ECOSubobjectAddedEvent e = new ECOSubobjectAddedEvent(this, aNode, addedNodes,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                            fireECOSubobjectAdded(e);
                        }
                        ECOStatusEvent e1 = new ECOStatusEvent(this,
                                         EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObject"));
                        fireECOStatus(e1);
                    }

                }
                else {
                    fireResultStatus(false);
                    ECOStatusEvent e1 = new ECOStatusEvent(this,
                            EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObjectFail"));
                    fireECOStatus(e1);
                    ECOModelTrace.println("ECOModel:  An Error was encountered in saveAffObj(): processing has ended!");
                }
            }
        }
        catch (SystemException se) {
            error("CORBA System Exception in ECOModel.saveAffObj()");
            return;
        }
        finally {
            // The model is marked dirty on every exit, whether the save succeeded, failed or
            // threw.
            this.isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }




    /***********************************************************************
    * Saves the responsibility entries to the server,
    * then fires the responsibility addition event and updates the
    * status bar with the status
    * @param aNode An ECOTreeNode, the change object
    * @param aNodes An array of ECOTreeNodes, the responsibilities to add
    ***********************************************************************/
    public void saveResp(ECOTreeNode aNode, ECOTreeNode[] aNodes) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveResp()  ++++++++++", 5);

        // X_include_action is stripped only from the first responsibility node before sending. An
        // empty array skips this step, but it is still sent with only the change object.
        if ( aNodes.length >= 1 )
        {
        Node rNode = ((EnovigatorNode)aNodes[0]).getNode();
        int l = rNode.AttributeList.length;
        boolean isCorrect = false;
        for (int i = 0; i < l; i++)
        {
          if(rNode.AttributeList[i].Name.equals("X_include_action")) {
            isCorrect = true;
            ECOModelTrace.println("\nDEV - X_include_action attribute exists on rNode");
          }
        }
        if( isCorrect != false ) {
          ECOModelTrace.println("\nDEV - remove attribute X_include_action from rNode");
          aNodes[0].deleteAttribute("X_include_action");
        }
    }

        // 3 is the failure level. It is kept when the command fails or returns no "result".
        int level = 3;
        XNode[] xNode = new XNode[1];
        XNode[] xNoderesp = null;
        ENOVIAppCommand cmd = null;
        ENOVIMessage[] messages = null;
        int cntr = 0;
        try {
            CommonSupport.showWaitingCursor();
            // The change object and all responsibilities are packed into one XNode. The change
            // object is at index 0 and the responsibilities follow, so a single server call
            // carries them all.
            ECOTreeNode[] aNodeX = new ECOTreeNode[aNodes.length + 1];
            aNodeX[0] = aNode;
            System.arraycopy(aNodes, 0, aNodeX, 1, aNodes.length);
            xNode[0] = createXNodeforsubobjects(aNodeX);
            if (ECOModelTrace.getActive()) {
                ECOModelTrace.println("\nECOModel.saveResp():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNode);
            }
            ECOModelTrace.println("\n##### ECOModel:  saveResp():  server call respRef.Add");
            cmd = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamAdd");
            cmd.setXNodeSeqParameter("Param0", xNode);
            messages = new ENOVIMessage[0];
            boolean ok = cmd.execute();
            messages = cmd.getMessages();
            if (ok == false) {
                ECOModelTrace.println("ECW_CWChangeTeamAdd: error at server");
            }
            else {
                try {
                    level = ((ENOVIBaseCommand)cmd).getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException e) {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            if (level == 3) {
                isOK = false;
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + level);
            if (checkForError(level, messages)) {
                 // Messages returned on a successful call are still shown to the user.
                 if (messages != null && messages.length > 0)
                 {
                     ECOModelTrace.println("ECOOModel:saveResp:"+ messages);
                    VpmUtilities.displayVPMErrorDialog(messages);
                 }
                xNoderesp = cmd.getXNodeSeqResult("Param0");
                if (ECOModelTrace.getActive()) {
                    ECOModelTrace.println("\nECOModel.saveResp():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(xNoderesp);
                }
                ECOModelTrace.println(" ECOModel.saveResp():  Firing ECOSubobjectAddedEvent with addResp", 4);
                ECOTreeNode[] rNodes = new ECOTreeNode[xNoderesp.length];
                boolean copy = false;
                for (int i = 0; i < xNoderesp.length; i++) {
                    rNodes[i] = new ECOTreeNode(xNoderesp[i].Nodes[1]);
                    // This call fails when V506_app_reqd is absent, if getStringValue returns null
                    // for it. The copy flag set here is not read afterwards.
                    if(((EnovigatorNode) rNodes[i]).getStringValue("V506_app_reqd").equalsIgnoreCase("true")){
                        copy = true;
                    }

                }
                ECOSubobjectAddedEvent e1 = new ECOSubobjectAddedEvent(this, aNode, rNodes,
                                     EnoviaLanguage.ChangeManagementRB.getString("addResp"));
                this.fireECOSubobjectAdded(e1);
                ECOStatusEvent e2 = new ECOStatusEvent(this,
                                     EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedResp"));
                this.fireECOStatus(e2);


            }
            else {
                ECOStatusEvent e2 = new ECOStatusEvent(this,
                                     EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedRespFail"));
                this.fireECOStatus(e2);
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveResp(): processing has ended!");
            }
        }
        catch (SystemException se) {
            error("CORBA System Exception in ECOModel.saveResp()");
            return;
        }
        finally {
            this.isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

    /***********************************************************************
    * Saves the Effectivity entries to the server, notifying the listeners
    * @param aNode An ECOTreeNode, the target Change Object
    * @param aNodes An array of ECOTreeNodes, the effectivities to save
    ***********************************************************************/
    public void saveEffectivity(ECOTreeNode aNode, ECOTreeNode[] aNodes) {
        // The flag defaults to false. The overload that takes it is defined elsewhere in the
        // class.
        saveEffectivity(aNode,aNodes, false);
        return;
    }

    /***********************************************************************
    * Asks the Server for the XNodes matching the given BObjectKeys
    * @param key array of BObjectKey values to be converted to XNodes by the Server
    * @return The XNodes, or null if the call failed
    ***********************************************************************/
    public XNode[] getXNodes(BObjectKey[] key  )
    {
        XNode[] res=null;
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            cmd.setBObjectKeySeqParameter("Param0", key);
            boolean ok = cmd.execute();
            // The server messages are shown to the user on failure, and null is returned.
            if (!ok)
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return res;
            }
            res = cmd.getXNodeSeqResult("result");
            return res;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return res;
    }


}
