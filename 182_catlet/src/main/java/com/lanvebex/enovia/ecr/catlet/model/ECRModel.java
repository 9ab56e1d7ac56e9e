package com.lanvebex.enovia.ecr.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import org.omg.CORBA.SystemException;

// Wrapper class for communications with the Enovia server
// agreed-upon to process info on behalf of the client.
public class ECRModel extends    VpmModel 
                      implements Runnable,
                                 ResultsGenerator 
{
    // server connection data
    private String          serverHost    = null;
    private String          markerServer  = null;
    // list of the listener objects which care about the events
    private EventListenerList     listenerList = null;
    //Hash table for eco types
    public Hashtable ecoTypesTable = null;

    //Hash table for action types
    public Hashtable actionTypesTable = null;

    //Hash table for othr types
    public Hashtable typesTable = null;

    // Trace 
    private Trace            ECRModelTrace  = Trace.getInstance("ActionModel");

    /**
     * Severity levels compared against the server's integer "result"; 3 (ERRORLEV) is the worst
     * and is the starting value in every save method, so a failed or incomplete call is treated as
     * an error.
     */
    private final int OKLEV    = 0; //** No problem
    private final int CONFLEV  = 1; //** Object conflict
    private final int WARNLEV  = 2; //** Warning
    private final int ERRORLEV = 3; //** Error

    private String message =null;
    
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    private boolean isDirty = false;
    
    public boolean serverCallOK = true;
    
    public boolean isOK = true;

    public static ECRTreeNode createdECRNode = null;
    public static ECRTreeNode createdWINode = null;
    
    public boolean refreshOK = true;

    /** 
    *Simple constructor.
    */
    public ECRModel(String serviceName, String serverHost)    {
        // hierarchy
        super(serviceName, serverHost);

        // Kept locally as well as passed to the superclass so this class can read the host
        // directly.
        this.serverHost = serverHost;

        // Create the listener list
        listenerList = new EventListenerList();
    }

    /**
     * Set to true in the finally block of every save method, so it is set even when the server
     * call fails or throws.
     */
    public void setIsDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }

    public boolean isDirty()
    {
        return isDirty;
    }

    /** 
    *Link the selected nodes as deliverables to the given parent node
    */
    protected void saveDeliv(ECRTreeNode       parentNode,
                               ECRTreeNode[]      selectedNodes){
	ECRModelTrace.println("++++++++++  ECRModel:  saveDeliv()  ++++++++++",5);
	// Starts at system error (3). It changes only when the command succeeds and returns "result",
	// so isOK is cleared whenever that value cannot be read.
	int                 errorLevel = 3;//SYSTEM ERROR

        // internal variables
        Vector              entries      = new Vector();
	String[]            phCFTypes = new String[0];
	XNode[]             parentXNode = null;
	XNode[]             xNode = new XNode[selectedNodes.length];
	XNode               subObjectXNode = null;
        XNode               childXNode = null;

        try {
            CommonSupport.showWaitingCursor();
            
            // each entry holds the parent, the selected node and
            // a ENOVIA_DELIVERABLE_LINK node
            for (int j = 0; j < selectedNodes.length; ++j) { 
                    // Order matters: createXNodeforsubobjects gets index 0 = parent, 1 = selected
                    // object, 2 = link. The returned Nodes[1] and Nodes[2] below rely on this
                    // order.
                    ECRTreeNode entry[] = new ECRTreeNode[3];
                    entry[0]    = parentNode;
                    entry[1]    = selectedNodes[j];
                    // Put the uuid in the ref
                    ((EnovigatorNode)entry[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;

                    // The link is created by type name only; the server gives it its UUID, which
                    // is read back from Nodes[2].
                    entry[2]    = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
                    xNode[j]    = createXNodeforsubobjects(entry);
            } 
            
            // #########################################################
            // SERVER CALL
            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveDeliv:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNode);
            }
            ECRModelTrace.println("\n##### ECRModel.saveDeliv():  server call linksRef.LinkToExisting");

            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            command.setXNodeSeqParameter("Param0",xNode);
            // A false result leaves xNode as the request array and errorLevel at 3. The messages
            // are still collected so checkForError can report them.
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages        
            messagesValues=command.getMessages();
            
            if (!isResultOK) {
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            } else {
                try {
                    System.out.println("ECW_CWLinksLinkToExisting: Working");
                    xNode=command.getXNodeSeqResult("Param0");
                    // If "result" is missing, the exception is only printed, and errorLevel keeps
                    // its last value: 3 if it was never read.
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                    
                } catch(ENOVNoSuchDefinitionException e3) {
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }
            
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            // END SERVER CALL
            //########################################################
            
            if (errorLevel==3)
                isOK = false;
                
            // The success branch is taken when checkForError returns true, despite the variable
            // name. The events below depend on that meaning.
            boolean isPbOccured=checkForError(errorLevel,messagesValues);

            if (isPbOccured) {
                fireResultStatus(true);
                XNode[] returnXNode = xNode;
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
                    ECRModelTrace.println("\nECRModel.saveDeliv:  THE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(returnXNode);
                }

                ECRTreeNode[] 
                                  entry  = new ECRTreeNode[returnXNode.length];
                ECRTreeNode        newChildNode;

                // GET THE ENVIRONMENT OF THE XNODE
                // LOOP THROUGH ECRTREENODES AND ASSIGN THE ENVIRONMENT
                // OF ITS OBJECT TO EACH WHERE IT IS MISSING
                XNode objectXNode;
                // Each returned group mirrors the request: Nodes[1] is the linked object and
                // Nodes[2] the deliverable link created on the server.
                for (int k=0; k<returnXNode.length; k++) {
                    XNode myXNode=returnXNode[k];
                    // The object is looked up again by UUID to get its Environment. The lookup is
                    // assumed to find a node; a null here would fail on the next line.
                    objectXNode=getXNode(myXNode.Nodes[1].UUID);
                    ECRModelTrace.println("MAP::::objectXNode environment is => "+objectXNode.Environment);
                    // Points the object's Ref at the new link's UUID, so the tree node built next
                    // refers to the link rather than to itself.
                    myXNode.Nodes[1].Ref=myXNode.Nodes[2].UUID;
                    entry[k]=new ECRTreeNode(returnXNode[k].Nodes[1]);
                    // Environment is copied from the looked-up object only when the server did not
                    // return one, so a returned value is never overwritten.
                    if (entry[k].getAttr("Environment")==null) {
                        entry[k].addNewAttribute("Environment",objectXNode.Environment);
                    }
                    entry[k].dump();
                }

                // ######################### FIRE SUBOBJECT ADDED EVENT ##################
                //                                          ON 1ST ENTRY        
                //                                          fire subobject added
                createdWINode=entry[0];
                newChildNode = entry[0];
                ECRModelTrace.println("ECRModel:  saveDeliv():  firing ECRSubObjectAddedEvent with addDeliv");
                fireECRSubObjectAdded(
                    new ECRSubObjectAddedEvent(
                        this,
                        parentNode,
                        newChildNode,
                        "addDeliv"));
                createdWINode=null;
            } else {
                fireResultStatus(false);
                System.out.println("ECRModel:  An Error was encountered in saveDeliv(): processing has ended!");                
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECRModel.saveDeliv()");
        }finally{
            // Runs on success, failure and CORBA exceptions alike, so the model is always flagged
            // changed and the waiting cursor is always hidden.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }    

    /**
     * Nothing to clean up.
     */
    public void cleanup() {
    }

    /** 
    *Add the selected nodes as attachments to the given parent node
    */
    public void saveAttach(ECRTreeNode parentNode, ECRTreeNode[] selectedNodes){
        // The public entry point always passes isMode=false, so the added event is fired unless
        // the parent is an Action.
        saveAttach(parentNode, selectedNodes, false);
    }
    /**
     * isMode=true still saves the attachments and fires the result status, but fires no
     * ECRSubObjectAddedEvent.
     */
    protected void saveAttach(ECRTreeNode parentNode, 
                              ECRTreeNode[] selectedNodes, 
                              boolean       isMode){
	ECRModelTrace.println("++++++++++  ECRModel:  saveAttach()  ++++++++++",5);
        Vector              entries  = new Vector();
	int                 errorLevel   = ERRORLEV; //SYSTEM ERROR
        int                 currentIndex = 0;
        int                 nbOfProblems = 0;

	XNode[]             xNodesList      = new XNode[selectedNodes.length];
	XNode               subObjectXNode = null;
    XNode               childXNode  = null;
    
        try {
            CommonSupport.showWaitingCursor();
            
            // build the XNode
            for (int j = 0; j < selectedNodes.length; ++j) { 
                    // Unlike deliverables, attachments need no link node: the group is only parent
                    // and selected object.
                    ECRTreeNode entry[] = new ECRTreeNode[2];
                    entry[0]    = parentNode;
                    entry[1]    = selectedNodes[j];
                    // Put the uuid into the ref
                    ((EnovigatorNode)entry[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;

                    xNodesList[j]    = createXNodeforsubobjects(entry);
            }   
            
            // #########################################################
            // SERVER CALL
            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNodesList);
            }
            ECRModelTrace.println("\n##### ECRModel.saveAttach():  server call attachRef.Add");

            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0",xNodesList);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages
			messagesValues=command.getMessages();
            
            if (!isResultOK) {
                System.out.println("ECW_CWAttachmentsAdd: error at server");           
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsAdd: Working");
                    xNodesList=command.getXNodeSeqResult("Param0");
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                    
            	} catch(ENOVNoSuchDefinitionException e3) {
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }
            
            // Holds the server's returned sequence on success, or the request nodes if the call
            // failed.
            XNode[] returnXNode     = xNodesList; 
            // END SERVER CALL
            //########################################################

            if (errorLevel==3)
                isOK = false;
            
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
       
            // As in saveDeliv, true selects the success path.
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            // if the cmd status is OK
            if (isPbOccured) {
                fireResultStatus(true);
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
                    System.out.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(returnXNode);
                }

                // This message is printed even when the event is suppressed below.
                ECRModelTrace.println(" ECRModel:  saveAttach():  Firing ECRSubobjectAddedEvent with addAttach",4);

                ECRTreeNode[]      entry = new ECRTreeNode[returnXNode.length];

                for (int k = 0; k < returnXNode.length; ++k) {
                    entry[k] = new ECRTreeNode(returnXNode[k].Nodes[1]);
                }
                
                // ######################### FIRE SUBOBJECT ADDED EVENT ##################
                //                                          ON 1ST ENTRY        
                //                                          fire subobject added
                ECRTreeNode        newChildNode = entry[0];
                // flag set when the parent node is an Action
                boolean noAction = false;
                // NOTE: 
                // if the parent node is of type ENOVIA_AFLAction, then
                // DO NOT fire the subobject added event

                if (((EnovigatorNode)parentNode).getType().equals("ENOVIA_AFLAction")) {
                    noAction = true;
                }
                if (!isMode && !noAction){
                    ECRModelTrace.println(" ECRModel.saveAttach():  Firing ECRSubobjectAddedEvent with addAttach",4);
                    fireECRSubObjectAdded(
                        new ECRSubObjectAddedEvent(
                            this,
                            parentNode,
                            newChildNode,
                            "addAttach"));
                 }  
            } else {
                fireResultStatus(false);
                System.out.println("ECRModel:  An Error was encountered in saveAttach(): processing has ended!");                
            }

        } catch (SystemException e) {
            error("CORBA System Exception in ECRModel.saveAttach()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

    /** 
    *Add the selected nodes as affected objects to the given parent node
    */
    public void saveAffObj(ECRTreeNode        parentNode,
                             ECRTreeNode[]        selectedNodes)
    {
        saveAffObj(parentNode, selectedNodes, false);
    }
    /**
     * Same flow as saveAttach, but each object is flagged X_ManuallyAdded=TRUE and the event
     * action name is "addAffected".
     */
    protected void saveAffObj(ECRTreeNode     parentNode,
                              ECRTreeNode[]       selectedNodes,
                              boolean       isMode)
    {

	ECRModelTrace.println("++++++++++  ECRModel:  saveAffObj()  ++++++++++",5);
	String[]            entries  = new String[0];
        Vector              entry       = new Vector();
	int                 errorLevel   = ERRORLEV;
	XNode[]             xNode = new XNode[selectedNodes.length];
        XNode               childXNode  = null;
        int                 currentIndex = 0;
        int                 nbOfProblems = 0;
	XNode               subObjectXNode = null;
        
        try {
            CommonSupport.showWaitingCursor();
            
            // Set the ref and the attribute before building XNode
            for (int j = 0; j < selectedNodes.length; ++j) { 
                ECRTreeNode[] entry2    = new ECRTreeNode[2];
                entry2[0]    = parentNode;
                entry2[1]    = selectedNodes[j];
                
                ((EnovigatorNode)entry2[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;
                // Must come before createXNodeforsubobjects so the attribute is part of the XNode
                // sent. It is added to the caller's node, so the selected node keeps the attribute
                // after the call.
                entry2[1].addNewAttribute("X_ManuallyAdded","TRUE");
                xNode[j]    = createXNodeforsubobjects(entry2);
                
            }
            NlsXNodeSeqHolder nlsxnodes_holder = new NlsXNodeSeqHolder(XNode.convertToNlsXNodeSeq(xNode));

            
            // #########################################################
            // SERVER CALL
            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNode);
            }
            ECRModelTrace.println("\n##### ECRModel:  saveAffObj():  server call affObjRef.Add");

            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            // The request array xNode is what is sent, not the NLS holder built above.
            command.setXNodeSeqParameter("Param0",xNode);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages
            messagesValues=command.getMessages();
            
            if (!isResultOK) {
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");   
            } else {
                try {
                    System.out.println("ECW_CWAffectedObjectsAdd: Working");
                    xNode=command.getXNodeSeqResult("Param0");
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                } catch(ENOVNoSuchDefinitionException e3) {
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }

            XNode[] returnXNode     = xNode;
            // END SERVER CALL
            //########################################################

            if (errorLevel==3)
                isOK = false;
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
    
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            if (isPbOccured) {
                fireResultStatus(true);
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
                    System.out.println("\nECRModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(returnXNode);
                }

                ECRTreeNode[]       newChildNode = new ECRTreeNode[returnXNode.length];
                for (int k = 0; k < returnXNode.length; ++k) {
                    newChildNode[k] = new ECRTreeNode(returnXNode[k].Nodes[1]);
                }
                // flag set when the parent node is an Action
                boolean noAction = false;
                // NOTE: 
                // if the parent node is of type ENOVIA_AFLAction, then
                // DO NOT fire the subobject added event
                if (((EnovigatorNode)parentNode).getType().equals("ENOVIA_AFLAction")) {
                        noAction = true;
                }
                if (!isMode && !noAction){
                    // Taken only inside the guarded branch, so an empty result triggers no index
                    // access when the event is suppressed.
                    ECRTreeNode        newChildNode2 = newChildNode[0];
                    ECRModelTrace.println(" ECRModel.saveAffObj():  Firing ECRSubobjectAddedEvent with addAffObj",4);
                    fireECRSubObjectAdded(
                        new ECRSubObjectAddedEvent(
                            this,
                            parentNode,
                            newChildNode2,
                            "addAffected"));
                }
            } else {
                fireResultStatus(false);
                System.out.println("ECRModel:  An Error was encountered in saveAffObj(): processing has ended!");                
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECRModel.saveAffObj()");
        } finally{
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

    /** 
    *Create the ECO for the given node on the server
    */
    public void saveEco(ECRTreeNode waNode){

	ECRModelTrace.println("++++++++++  ECRModel:  saveEco  ++++++++++",5);
        // Unlike the other save methods, saveEco never changes isOK, even when the level stays at
        // 3.
        int                 errorLevel   = ERRORLEV; // SYSTEM ERROR
        Vector              vec = new Vector();

        try {
            CommonSupport.showWaitingCursor();
            // ###########################                        
            // SERVER CALL
            XNode[] xNodeSeq = null;
            // create XNodeSeq for the parameter to the method
            xNodeSeq=createXNodeSeq(waNode);

            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveEco():  THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(xNodeSeq);
            }

            ECRModelTrace.println("\n##### ECRModel.saveEco():  server call managerRef.Create");
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_Create");
            command.setXNodeSeqParameter("Param0",xNodeSeq);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];

            // Messages            
            messagesValues=command.getMessages();
            
            if (!isResultOK) {
                System.out.println("ECW_Create: error at server");
            } else {
                try {
                    System.out.println("Working");
                    xNodeSeq=command.getXNodeSeqResult("Param0");
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                } catch(ENOVNoSuchDefinitionException e3) {
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }

            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            // END SERVER CALL
            //#########################
            
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            if (isPbOccured) { 
                // Only the first returned node is used. It is cloned so the tree node and the
                // trace dump work on a copy. In this sequence, Nodes[0] is the created object.
                XNode objectXNode = (XNode)xNodeSeq[0].clone();
                // CREATE ECRTREENODE FROM XNODE, ALONG WITH
                // VALUE FOR THE ENVIRONMENT FROM XNODE
                ECRTreeNode newEcoNode = new ECRTreeNode(objectXNode.Nodes[0]);
                ECRModelTrace.println("MAP::::myXNode environment is => "+objectXNode.Environment);
                // The server's Environment is filled in only when the node lacks one, as in
                // saveDeliv.
                if (newEcoNode.getAttr("Environment")==null) {
                    newEcoNode.addNewAttribute("Environment",objectXNode.Environment);
                }

                // The command event has no second node; listeners get only the new ECO node.
                fireECRCommandEvent(
                    new ECRCommandEvent(
                        this,
                        newEcoNode,
                        null,
                        "promoteECR2ECO"));
                
                // ###########################################################
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
      	            System.out.println("\nECRModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
                    dumpXNode(objectXNode);
                }
                // ###########################################################
                
                fireECRStatus(new ECRStatusEvent(this, 
                        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSaved")));
            } else {
                System.out.println("ECRModel:  An Error was encountered in saveEco(): processing has ended!");
                fireECRStatus(new ECRStatusEvent(this, 
                        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsCreateFailed")));
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECRModel.saveEco()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }
}
