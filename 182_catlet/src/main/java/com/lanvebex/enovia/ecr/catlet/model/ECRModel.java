/*
 * Client-side model that carries out change-management operations by turning tree nodes into XNode
 * sequences and running named server commands through ENOVAppCommandFactory. Most server methods
 * follow the same sequence: build the input XNodes, show the waiting cursor, create the command,
 * set Param0, execute, collect the messages, and read Param0 and the integer "result" only when
 * execute returns true. The level and messages then go to checkForError, whose true answer (levels
 * 0, 1 and 2) gates the success branch. Results reach the user interface mainly through the fire
 * methods, which walk one shared EventListenerList keyed by listener class. The flags isDirty,
 * isOK, serverCallOK and refreshOK are written by the save, add and refresh methods and read by
 * callers and by firePasteStatus and fireRefreshStatus, while the static createdECRNode and
 * createdWINode hold a new node only while its event is being fired.
 */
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
import com.lanvebex.enovia.ecr.catlet.ECRTreeNodeArray;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEvent;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import org.omg.CORBA.IntHolder;
import com.lanvebex.enovia.ecr.catlet.ErrorBox;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsListener;
import java.awt.Frame;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRStatusEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeDeletedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener;


// Wrapper class for communications with the Enovia server
// agreed-upon to process info on behalf of the client.
public class ECRModel extends    VpmModel 
                      implements Runnable,
                                 ResultsGenerator 
{
    // server connection data
    private String          serverHost    = null;
    /**
     * Written only by run(), from the value launchVPMServer returns, and read only by
     * getMarkerServer; it stays null until run() has finished, so a caller that reads it before
     * the run thread completes gets null.
     */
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
     * These constants name the same four values that both checkForError overloads switch on.
     * ERRORLEV seeds the error level in saveAttach and saveAffObj, so a call whose "result" is
     * never read still takes the error branch with level 3.
     */
    private final int OKLEV    = 0; //** No problem
    private final int CONFLEV  = 1; //** Object conflict
    private final int WARNLEV  = 2; //** Warning
    private final int ERRORLEV = 3;
    /**
     * Shared scratch buffer for both checkForError overloads: levels 0 and 1 rebuild it from
     * scratch and send it as a status event, so each call overwrites what the previous call left
     * here.
     */
    private String            message            = null;
    
    /**
     * Screen size is read once when the model is built; showErrorBox centres each dialog against
     * it, so a later change of display resolution is not seen by this instance.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    /**
     * Set to true in the finally block of the save and delete methods, so it becomes true even
     * when the server call failed or threw; only a successful commitDatabase clears it.
     */
    private boolean isDirty = false;
    
    /**
     * Cleared by addAffectedObjects, addActionItems, addAttachments and promoteCRtoCO when their
     * check fails or a CORBA exception occurs. Only promoteCRtoCO sets it back to true, so callers
     * of the other methods see a failure until something resets it.
     */
    public boolean serverCallOK = true;
    
    /**
     * Cleared when a save call comes back with level 3 (saveDeliv, saveAttach, saveAffObj,
     * addAffectedObjects, addAttachments, promoteCRtoCO). The last three reset it to true before
     * they call the server, and firePasteStatus chooses its message from it.
     */
    public boolean isOK = true;

    /**
     * Static, so it is shared by every ECRModel instance. createActionDerivative sets it to the
     * new ECR tree node just before ECRAdded fires and sets it back to null afterwards, so
     * listeners can read it only while that event is running.
     */
    public static ECRTreeNode createdECRNode = null;
    /**
     * Static companion used by saveDeliv: it holds the first new deliverable tree node only while
     * the ECRSubObjectAdded event is being delivered, and is null at every other time.
     */
    public static ECRTreeNode createdWINode = null;
    
    /**
     * Cleared by a failed getQueryList or flushCache; fireRefreshStatus reports a success or
     * failure message from it and then sets it back to true, so each failure is reported once.
     */
    public boolean refreshOK = true;


  /**
   * Resolves a listener class by name for the class$ fields; a missing class is rethrown as
   * NoClassDefFoundError rather than a checked exception.
   */
  static Class class$(String x0)
  {
      try
      {
          return Class.forName(x0);
      }
      catch (ClassNotFoundException x1)
      {
          throw new NoClassDefFoundError(x1.getMessage());
      }
  }

  /**
   * Each of these four static Class fields starts as null and is filled the first time the
   * matching add, remove or fire method runs; later calls reuse the cached Class, and an unknown
   * class name surfaces as NoClassDefFoundError from class$.
   */
  static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;

  static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener;

  static Class class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener;

  static Class class$com$lanvebex$enovia$event$ResultsListener;

    /** 
    *Simple constructor.
    */
    public ECRModel(String serviceName, String serverHost)    {
        // hierarchy
        super(serviceName, serverHost);

        // The superclass receives the same host; the listener list must be created here because
        // none of the add, remove or fire methods checks listenerList for null before using it.
        this.serverHost = serverHost;

        // Create the listener list
        listenerList = new EventListenerList();
    }

    public void setIsDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }

    /**
     * Callers use this to decide whether a commit is needed; note it reports true after any
     * attempted write, including writes the server refused.
     */
    public boolean isDirty()
    {
        return isDirty;
    }

    /** 
    *Link the selected nodes as deliverables to the given parent node
    */
    protected void saveDeliv(ECRTreeNode       parentNode,
                               ECRTreeNode[]      selectedNodes){
	// Sends one ECW_CWLinksLinkToExisting call carrying one XNode per selected node, each XNode
	// ordered as [parent, selected node, new deliverable link]. On success every returned XNode
	// becomes a tree node built from its object Node, but only the first one is announced to the
	// tree listeners.
	ECRModelTrace.println("++++++++++  ECRModel:  saveDeliv()  ++++++++++",5);
	// Starts at 3 so that a failed execute, or a failed read of "result", leads to the error
	// branch of checkForError and clears isOK.
	int                 errorLevel = 3;//SYSTEM ERROR

        // internal variables
        Vector              entries      = new Vector();
	String[]            phCFTypes = new String[0];
	XNode[]             parentXNode = null;
	// One XNode slot per selected node. The success branch reads the first returned entry, so
	// callers pass at least one selected node.
	XNode[]             xNode = new XNode[selectedNodes.length];
	XNode               subObjectXNode = null;
        XNode               childXNode = null;

        try {
            CommonSupport.showWaitingCursor();
            
            // each entry holds the parent, the selected node and
            // a ENOVIA_DELIVERABLE_LINK node
            for (int j = 0; j < selectedNodes.length; ++j) { 
                    // The position of each element matters: the result loop below reads Nodes[1]
                    // as the object and Nodes[2] as the link, so the parent, object and link must
                    // stay in this order.
                    ECRTreeNode entry[] = new ECRTreeNode[3];
                    entry[0]    = parentNode;
                    // The Ref assignment that follows copies the selected node's own UUID into its
                    // Ref before the XNode is built, so the outgoing object Node carries its UUID
                    // in both fields.
                    entry[1]    = selectedNodes[j];
                    // Put the uuid in the ref
                    ((EnovigatorNode)entry[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;

                    // A new, unsaved link node of type ENOVIA_DELIVERABLE_LINK; the version the
                    // server returns in Nodes[2] supplies the UUID that is written into the
                    // object's Ref afterwards.
                    entry[2]    = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
                    // createXNodeforsubobjects packs the three Nodes into one XNode with empty
                    // Type and Name; the server returns one XNode per input in Param0.
                    xNode[j]    = createXNodeforsubobjects(entry);
            } 
            
            // #########################################################
            // SERVER CALL
            if (ECRModelTrace.getActive()) {
                // The outgoing nodes are dumped only when this trace is active, so normal runs
                // print nothing here.
                System.out.println("\nECRModel.saveDeliv:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNode);
            }
            ECRModelTrace.println("\n##### ECRModel.saveDeliv():  server call linksRef.LinkToExisting");

            // The command name selects the server operation; Param0 is both the input sequence
            // and, after execute, the returned sequence.
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            command.setXNodeSeqParameter("Param0",xNode);
            // When execute returns false, neither Param0 nor "result" is read, so xNode keeps the
            // nodes that were sent and errorLevel stays at 3.
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages        
            messagesValues=command.getMessages();
            
            if (!isResultOK) {
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            } else {
                try {
                    System.out.println("ECW_CWLinksLinkToExisting: Working");
                    // The returned sequence replaces the local input array; if this read throws,
                    // the next line is skipped and errorLevel stays at 3.
                    xNode=command.getXNodeSeqResult("Param0");
                    // The cast is needed because getIntResult is on ENOVIBaseCommand; "result"
                    // carries the 0 to 3 level that checkForError interprets.
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                    
                } catch(ENOVNoSuchDefinitionException e3) {
                    // A missing result definition is printed and otherwise ignored, so processing
                    // continues with whatever values were read before the exception.
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }
            
            // At this point errorLevel is either the server's level or the initial 3; the isOK
            // update that follows depends only on the value 3.
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            // END SERVER CALL
            //########################################################
            
            if (errorLevel==3)
                isOK = false;
                
            // checkForError returns true for levels 0, 1 and 2 after showing a status or a warning
            // box, and false for level 3 or an unknown level, so isPbOccured is true when the link
            // succeeded.
            boolean isPbOccured=checkForError(errorLevel,messagesValues);

            if (isPbOccured) {
                // ResultsListeners learn the outcome here, before any tree event, and receive
                // false in the else branch.
                fireResultStatus(true);
                // On the success path xNode holds the server's returned sequence, one XNode per
                // selected node, in the order they were sent.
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
                // Each returned XNode costs one more server round trip, because getXNode fetches
                // the object's full XNode by UUID only to read its Environment.
                for (int k=0; k<returnXNode.length; k++) {
                    XNode myXNode=returnXNode[k];
                    // Nodes[1] is the object Node, so its UUID identifies the object whose
                    // Environment is wanted.
                    objectXNode=getXNode(myXNode.Nodes[1].UUID);
                    ECRModelTrace.println("MAP::::objectXNode environment is => "+objectXNode.Environment);
                    // The object's Ref is set to the link's UUID, so the tree node built next
                    // points to its deliverable link rather than to itself; removeDelivs relies on
                    // this when it rebuilds the link from the Ref.
                    myXNode.Nodes[1].Ref=myXNode.Nodes[2].UUID;
                    entry[k]=new ECRTreeNode(returnXNode[k].Nodes[1]);
                    // The Environment attribute is added only when the node has none, so a value
                    // already supplied by the server takes precedence.
                    if (entry[k].getAttr("Environment")==null) {
                        entry[k].addNewAttribute("Environment",objectXNode.Environment);
                    }
                    // Dumps each new tree node unconditionally, regardless of the trace flag.
                    entry[k].dump();
                }

                // ######################### FIRE SUBOBJECT ADDED EVENT ##################
                //                                          ON 1ST ENTRY        
                //                                          fire subobject added
                createdWINode=entry[0];
                // Only the first entry goes into the event, even when several nodes were linked;
                // createdWINode exposes the same node to listeners while the event runs.
                newChildNode = entry[0];
                ECRModelTrace.println("ECRModel:  saveDeliv():  firing ECRSubObjectAddedEvent with addDeliv");
                fireECRSubObjectAdded(
                    new ECRSubObjectAddedEvent(
                        this,
                        parentNode,
                        newChildNode,
                        "addDeliv"));
                // Cleared right after the event so that later readers of the static field see
                // null.
                createdWINode=null;
            } else {
                fireResultStatus(false);
                System.out.println("ECRModel:  An Error was encountered in saveDeliv(): processing has ended!");                
            }
        } catch (SystemException e) {
            // A CORBA SystemException is routed to error(), which shows a message, writes the log
            // and writes the trace.
            error("CORBA System Exception in ECRModel.saveDeliv()");
        }finally{
            // Set in finally, so the model counts as dirty even after a failed call or an
            // exception.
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
        // The public form passes isMode false so the subobject-added event can fire; saveECRCopy
        // calls the protected form with true to suppress it.
        saveAttach(parentNode, selectedNodes, false);
    }
    protected void saveAttach(ECRTreeNode parentNode, 
                              ECRTreeNode[] selectedNodes, 
                              boolean       isMode){
	// Sends one ECW_CWAttachmentsAdd call carrying one XNode per selected node, each ordered as
	// [parent, attachment], with no link node; on success it may announce the first new
	// attachment.
	ECRModelTrace.println("++++++++++  ECRModel:  saveAttach()  ++++++++++",5);
        Vector              entries  = new Vector();
	// Starts at ERRORLEV so that a call whose "result" is never read takes the error branch.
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
                    // Two elements per entry: unlike deliverables, attachments are sent without a
                    // separate link node.
                    ECRTreeNode entry[] = new ECRTreeNode[2];
                    entry[0]    = parentNode;
                    entry[1]    = selectedNodes[j];
                    // Put the uuid into the ref
                    ((EnovigatorNode)entry[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;

                    // One XNode per selected node; an empty selection sends an empty sequence and
                    // the success branch then needs a first entry, so callers pass at least one
                    // node.
                    xNodesList[j]    = createXNodeforsubobjects(entry);
            }   
            
            // #########################################################
            // SERVER CALL
            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(xNodesList);
            }
            ECRModelTrace.println("\n##### ECRModel.saveAttach():  server call attachRef.Add");

            // Param0 carries the whole list of two-node XNodes in a single call.
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0",xNodesList);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages
			messagesValues=command.getMessages();
            
            // On failure the returned sequence and "result" are not read, leaving the input list
            // and level 3.
            if (!isResultOK) {
                System.out.println("ECW_CWAttachmentsAdd: error at server");           
            } else {
                try {
                    System.out.println("ECW_CWAttachmentsAdd: Working");
                    // Replaces the local list with the server's returned sequence, which is what
                    // the tree nodes are built from below.
                    xNodesList=command.getXNodeSeqResult("Param0");
                    errorLevel=((ENOVIBaseCommand)command).getIntResult("result");
                    
            	} catch(ENOVNoSuchDefinitionException e3) {
                    System.out.println(e3.getMessage());
                    e3.printStackTrace();
                }
            }
            
            // Holds the server's list when the reads succeeded, otherwise the list that was sent.
            XNode[] returnXNode     = xNodesList; 
            // END SERVER CALL
            //########################################################

            if (errorLevel==3)
                isOK = false;
            
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
       
            // True for levels 0 to 2, so the success branch also runs after a warning dialog.
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            // if the cmd status is OK
            if (isPbOccured) {
                // ResultsListeners hear true before the event decision, so they are told of the
                // success even when no subobject event follows.
                fireResultStatus(true);
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
                    System.out.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(returnXNode);
                }

                ECRModelTrace.println(" ECRModel:  saveAttach():  Firing ECRSubobjectAddedEvent with addAttach",4);

                // One tree node per returned XNode, built from its Nodes[1], the attachment.
                ECRTreeNode[]      entry = new ECRTreeNode[returnXNode.length];

                for (int k = 0; k < returnXNode.length; ++k) {
                    // Nodes[1] is read by position, matching the [parent, attachment] order used
                    // when the XNode was built.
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
                    // An ENOVIA_AFLAction parent suppresses the event, so action attachments are
                    // saved on the server without a tree update from here.
                    noAction = true;
                }
                // The event fires only when both flags are false. For example, saveECRCopy passes
                // isMode true, so copying an ECR's attachments raises only the ResultsListener
                // status.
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
            // CORBA failures go through error(); the finally block still hides the cursor and
            // marks the model dirty.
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
        // The public form passes isMode false so the event can fire; saveECRCopy uses the
        // protected form with true.
        saveAffObj(parentNode, selectedNodes, false);
    }
    protected void saveAffObj(ECRTreeNode     parentNode,
                              ECRTreeNode[]       selectedNodes,
                              boolean       isMode)
    {

	// Sends one ECW_CWAffectedObjectsAdd call with one [parent, object] XNode per selected node,
	// after marking each object as manually added; on success it may announce the first new
	// affected object.
	ECRModelTrace.println("++++++++++  ECRModel:  saveAffObj()  ++++++++++",5);
	String[]            entries  = new String[0];
        Vector              entry       = new Vector();
	// Starts at ERRORLEV so that a call without a readable "result" is treated as an error.
	int                 errorLevel   = ERRORLEV;
	// One XNode per selected node, in selection order.
	XNode[]             xNode = new XNode[selectedNodes.length];
        XNode               childXNode  = null;
        int                 currentIndex = 0;
        int                 nbOfProblems = 0;
	XNode               subObjectXNode = null;
        
        try {
            CommonSupport.showWaitingCursor();
            
            // Set the ref and the attribute before building XNode
            for (int j = 0; j < selectedNodes.length; ++j) { 
                // Parent first, affected object second; the result loop reads Nodes[1] as the
                // object.
                ECRTreeNode[] entry2    = new ECRTreeNode[2];
                entry2[0]    = parentNode;
                entry2[1]    = selectedNodes[j];
                
                ((EnovigatorNode)entry2[1]).getNode().Ref=((EnovigatorNode)selectedNodes[j]).getNode().UUID;
                // X_ManuallyAdded is set to TRUE on the caller's own tree node before the XNode is
                // built, so the attribute is sent to the server and stays on that node after the
                // call.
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

            // A single command carries every [parent, object] pair.
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            command.setXNodeSeqParameter("Param0",xNode);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];
            // Messages
            messagesValues=command.getMessages();
            
            // On failure the input nodes and level 3 are kept.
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

            // Either the server's returned list or, after a failure, the list that was sent.
            XNode[] returnXNode     = xNode;
            // END SERVER CALL
            //########################################################

            if (errorLevel==3)
                isOK = false;
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
    
            // True for levels 0, 1 and 2; the success branch builds tree nodes only in that case.
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            if (isPbOccured) {
                // ResultsListeners are told true on success and false on failure, before any tree
                // event.
                fireResultStatus(true);
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
                    System.out.println("\nECRModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(returnXNode);
                }

                ECRTreeNode[]       newChildNode = new ECRTreeNode[returnXNode.length];
                for (int k = 0; k < returnXNode.length; ++k) {
                    // Nodes[1] of each returned XNode is the affected object.
                    newChildNode[k] = new ECRTreeNode(returnXNode[k].Nodes[1]);
                }
                // flag set when the parent node is an Action
                boolean noAction = false;
                // NOTE: 
                // if the parent node is of type ENOVIA_AFLAction, then
                // DO NOT fire the subobject added event
                if (((EnovigatorNode)parentNode).getType().equals("ENOVIA_AFLAction")) {
                        // As in saveAttach, an action parent suppresses the subobject event.
                        noAction = true;
                }
                // The event fires only for the public call path with a non-action parent.
                if (!isMode && !noAction){
                    // Only the first new affected object goes into the event.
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
            // CORBA failures go through error(); the finally block still runs.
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

	// Creates one object on the server with ECW_Create from a clone of the given node whose XNode
	// type is the node's own type. On success it builds a tree node from the first returned Node
	// and fires an ECRCommandEvent named "promoteECR2ECO" followed by a status message.
	ECRModelTrace.println("++++++++++  ECRModel:  saveEco  ++++++++++",5);
        // Starts at ERRORLEV so that a failed execute leads to the failure status below.
        int                 errorLevel   = ERRORLEV; // SYSTEM ERROR
        Vector              vec = new Vector();

        try {
            CommonSupport.showWaitingCursor();
            // ###########################                        
            // SERVER CALL
            XNode[] xNodeSeq = null;
            // create XNodeSeq for the parameter to the method
            xNodeSeq=createXNodeSeq(waNode);

            // The outgoing node is dumped only when tracing is on.
            if (ECRModelTrace.getActive()) {
                System.out.println("\nECRModel.saveEco():  THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(xNodeSeq);
            }

            ECRModelTrace.println("\n##### ECRModel.saveEco():  server call managerRef.Create");
            // ECW_Create returns the created object in Param0, with the new object as Nodes[0] of
            // the first XNode.
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("ECW_Create");
            command.setXNodeSeqParameter("Param0",xNodeSeq);
            boolean isResultOK=command.execute();
            ENOVIMessage[] messagesValues=new ENOVIMessage[0];

            // Messages            
            messagesValues=command.getMessages();
            
            // On failure the clone that was sent is kept and the level stays at 3.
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

            // Traces the level before it is interpreted; checkForError then decides the branch.
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            // END SERVER CALL
            //#########################
            
            boolean isPbOccured=checkForError(errorLevel,messagesValues);
            if (isPbOccured) { 
                // Works on a clone of the first returned XNode, so the tree node is built from the
                // clone rather than from the returned array.
                XNode objectXNode = (XNode)xNodeSeq[0].clone();
                // CREATE ECRTREENODE FROM XNODE, ALONG WITH
                // VALUE FOR THE ENVIRONMENT FROM XNODE
                ECRTreeNode newEcoNode = new ECRTreeNode(objectXNode.Nodes[0]);
                ECRModelTrace.println("MAP::::myXNode environment is => "+objectXNode.Environment);
                // Adds the XNode's Environment only when the new tree node has no Environment of
                // its own.
                if (newEcoNode.getAttr("Environment")==null) {
                    newEcoNode.addNewAttribute("Environment",objectXNode.Environment);
                }

                // The command event carries the new node and a null second argument; its listeners
                // act on the "promoteECR2ECO" name.
                fireECRCommandEvent(
                    new ECRCommandEvent(
                        this,
                        newEcoNode,
                        null,
                        "promoteECR2ECO"));
                
                // ###########################################################
                // dump the returned node if TRACE flag is on
                if (ECRModelTrace.getActive()) {
      	            // The returned node is dumped after the event has fired, and only when tracing
      	            // is on.
      	            System.out.println("\nECRModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
                    dumpXNode(objectXNode);
                }
                // ###########################################################
                
                fireECRStatus(new ECRStatusEvent(this, 
                        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSaved")));
            } else {
                // The failure message is printed and a failure status is sent to the status
                // listeners.
                System.out.println("ECRModel:  An Error was encountered in saveEco(): processing has ended!");
                fireECRStatus(new ECRStatusEvent(this, 
                        EnoviaLanguage.ChangeManagementRB.getString("WorkItemsCreateFailed")));
            }
        } catch (SystemException e) {
            // CORBA failures go through error(); the model is still marked dirty in finally.
            error("CORBA System Exception in ECRModel.saveEco()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }
	
	/**
	 * 
	 * Creates an ECR on the server from the first node, then links
	 * the actions and saves the affected objects and attachments
	 * among the remaining nodes to that ECR.
	 *
	 * @param v A Vector containing the ECRTreeNodes to be saved
	 */					 
	public void saveECRCopy(Vector v) {
		// Runs in two phases. It first creates a new ECR on the server from the first vector
		// element and, on success, fills p from the returned Node and fires ECRAdded. It then
		// walks the remaining elements by type: each action is linked through its own
		// addActionItems call, while affected objects and attachments are collected and saved in
		// one batch each with isMode true.
		ECRModelTrace.println("++++++++++  ECRModel:  saveECRCopy  ++++++++++", 5);
		System.out.println("Size of the node "+v.size());
	
	 	// Starts at 3 so that a failed creation takes the else branch and resets the copy flag.
	 	Vector testV = new Vector(); 
	 	int errLevel = 3;   

		System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
		// Every node to be saved is dumped unconditionally, as is the first node below.
		for(int i=0;i<v.size();i++){
			((ECRTreeNode)v.elementAt(i)).dump();
		}
		System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

		// The vector must hold at least one element; element 0 is the ECR to copy and the rest are
		// its subobjects.
		ECRTreeNode node = (ECRTreeNode)v.elementAt(0);  	

		System.out.println("ECRModel:  ECRNode.dump start");
		node.dump();
	 	
	   	XNode[] xseq = new XNode[100];
	   	XNode myXNode = null;

	   	// p starts as a bare ENOVIA_ECR tree node; on successful creation its Node is replaced by
	   	// the server's, and it then serves as the parent for every subobject call below.
	   	ECRTreeNode p = new ECRTreeNode("ENOVIA_ECR");							
		byte[] il = new byte[((EnovigatorNode)node).getNode().Ref.length];
		if(((EnovigatorNode)node).getType().equals("ENOVIA_ECR") == true) {
  		  	for(int i = 0; i < ((EnovigatorNode)node).getNode().Ref.length; i++){
    				il[i] = ((EnovigatorNode)node).getNode().Ref[i];
    		}
   		}    

        XNode[] xseqTmp2 = null;
		try { 
	    	// createXNodeSeq clones the first node and keeps its own type in the XNode.
	    	xseqTmp2 = createXNodeSeq((ECRTreeNode)v.elementAt(0));  
			ECRModelTrace.println("\n##### ECRModel.saveECRCopy:  server call managerRef.Create");

		// ECW_Create with the cloned node in Param0.
		ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Create");
		actionComm2.setXNodeSeqParameter("Param0",xseqTmp2);

	    ENOVIMessage[] messages = new  ENOVIMessage[0];

		boolean status = actionComm2.execute();
		messages = actionComm2.getMessages();
	
		// On failure the input sequence and errLevel 3 remain.
		if (!status)
		{
			System.out.println("ECW_Create: error at server");
		}
		else
		{   
			try{
				System.out.println("Working");
			    xseqTmp2 = actionComm2.getXNodeSeqResult("Param0");
			    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
			}
			catch(ENOVNoSuchDefinitionException me){
			
				System.out.println(me.getMessage());
				me.printStackTrace();
			}
		}		

			// xseq now holds either the server's returned sequence or, after a failure, the
			// sequence that was sent.
			xseq = xseqTmp2;		  
			ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errLevel);
			
			// The success branch requires level 0, 1 or 2.
			if(checkForError(errLevel,messages) == true) {
			 
	      // Nodes[0] of the first returned XNode is the new ECR, and it becomes p's Node in the
	      // next statement.
	      myXNode = (XNode)xseq[0].clone();

	 	  ((VpmCorbaNode)p).setNode(myXNode.Nodes[0]);
			  
	   	  ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
	  	  // Environment is added only when p does not already carry one after the Node was
	  	  // replaced.
	  	  if(p.getAttr("Environment") == null){
	          p.addNewAttribute("Environment", myXNode.Environment);
	      }
			
			  System.out.println("ECRModel:  p.dump start");
			  p.dump();
				System.out.println("ECRModel:  p.dump end");
	 
			  // ECRAdded carries the whole returned sequence, followed by the paste-successful
			  // status.
			  fireECRAdded(new ECRAddedEvent(this,xseq));
				fireECRStatus(new ECRStatusEvent(this,EnoviaLanguage.ECRRB.getString("pasteSuccessful")));
			  
			}	else {
				// CopyFlagReset listeners are told true when creation failed.
				fireCopyFlagReset(true);
			  System.out.println("ECRModel:  An Error was encountered in saveECRVer()/copy: processing has ended!");
			}
			 
		} catch (SystemException se) {
	  	// Here CORBA failures are reported through sendNonAckMessage only, without the log and
	  	// trace that error() would add.
	  	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.saveECRVer()");	 
		} finally {
			// Marked dirty in finally whether or not creation succeeded.
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
		// The subobject phase sits outside the try, so it also runs when creation failed or threw,
		// and p is then still the bare placeholder node.
		System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
		
		ECRTreeNodeArray delivSeq = new ECRTreeNodeArray(0);
		ECRTreeNodeArray affObjSeq = new ECRTreeNodeArray(0);
		ECRTreeNodeArray attachSeq = new ECRTreeNodeArray(0);

		// Starts at 1 because element 0 is the ECR itself.
		for(int i=1;i<v.size();i++){
				ECRTreeNode n=(ECRTreeNode)v.elementAt(i);
			if(((EnovigatorNode)n).getType().equals("ENOVIA_AFLAction") == true) {
				
				// The link entry for each action is built in the same [parent, action, link] order
				// that saveDeliv uses.
				if(((ECRTreeNode)v.elementAt(i)).getType().equals("ENOVIA_AFLAction") == true) {
					// link the action to the new ECR through a deliverable link
					ECRTreeNode[] etnSeq = new ECRTreeNode[3];
					// p is the new ECR, so the action is attached to the copy rather than to the
					// original.
					etnSeq[0] = p;
					
					etnSeq[1] = (ECRTreeNode)v.elementAt(i);
					
					((EnovigatorNode)etnSeq[1]).getNode().Ref = ((EnovigatorNode)etnSeq[1]).getUUID();
				
					// A fresh deliverable link node for this one action.
					etnSeq[2] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
					System.out.println("sequence for sending to linkExisting");
					System.out.println("etnSeq[0]: " + etnSeq[0]);
					System.out.println("etnSeq[1]: " + etnSeq[1]);
					System.out.println("etnSeq[2]: " + etnSeq[2]);
						
					ECRModelTrace.println("[linkExisting on ECRModel]");
					// One server call per action; each call fires its own status and subobject
					// events and may clear serverCallOK.
					addActionItems(etnSeq);
				}
	   	}else if(((EnovigatorNode)n).getType().equals("ENOVIA_CMAFFECTED_OBJECT") == true) {
				// Affected objects are collected so they can all be saved in one call.
				affObjSeq.add(n);
			}else if(((EnovigatorNode)n).getType().equals("ENOVIA_AFLAttachement") == true) {
				// Attachments are collected the same way, matched by the exact type string.
				attachSeq.add(n);
			}
		}
		
		// isMode true suppresses the subobject-added event; only the ResultsListener status is
		// sent.
		if(affObjSeq.getLength() > 0) {
			saveAffObj(p, affObjSeq.getArray(), true);
		}
		// Attachments are saved after the affected objects and under the same new parent p.
		if(attachSeq.getLength() > 0) {
			saveAttach(p, attachSeq.getArray(), true);
		}	   		
			
		System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");
	}
	
	/**
	 * 
	 * Method used to call to server to create new ECR
	 *
	 * @param etn Array containing ECRs to be created.
	 */					 
	public void createActionDerivative(ECRTreeNode[] etn) {
		// Sends every given node in one ECW_Create call, each cloned and typed as ENOVIA_ECR. On
		// success the first created node is exposed through the static createdECRNode while
		// ECRAdded fires with the whole returned sequence; on failure only a failure status is
		// sent.
		ECRModelTrace.println("++++++++++  ECRModel:  createActionDerivative  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	 	XNode[] xseq = null;
	   	XNode[] xInSeq = null;	
	 	// Starts at 3 so that a failed execute leads to the failure status.
	 	int errLevel = 3;

		// One XNode per input node, in input order.
		xInSeq = new XNode[etn.length];
     
		for(int i = 0; i < etn.length; i++)
	   	{
			EnovXNode n = new EnovXNode(etn[i]);
			// The XNode is cloned so that the type change below is made on the clone.
			XNode myXNode = (XNode)n.xnode.clone();
			// Every element is sent with type ENOVIA_ECR, whatever the tree node's own type is.
			myXNode.Type = "ENOVIA_ECR";
			xInSeq[i] = myXNode;
		}

		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model createActionDerivative");
		
		ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRStatusEvent", 4);
		// A "saving" status is sent before the server call so the user sees progress.
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSaving")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.createActionDerivative():  server call managerRef.Create");
			// Start time for the duration written to the trace after the call.
			long stime = System.currentTimeMillis();
			
			ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Create");
			actionComm2.setXNodeSeqParameter("Param0",xInSeq);
			
		    ENOVIMessage[] messages1 = new  ENOVIMessage[0];
			
			// On failure neither the returned nodes nor "result" are read.
			boolean status = actionComm2.execute();
			messages = actionComm2.getMessages();
		
			if (!status)
			{
				System.out.println("ECW_Create: error at server");
			}
			else
			{   
				try{
					System.out.println("Working");
				    xInSeq = actionComm2.getXNodeSeqResult("Param0");
				    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException me){
				
					System.out.println(me.getMessage());
					me.printStackTrace();
				}
			}		
			// Either the server's returned sequence or the input sequence after a failure.
			xseq = xInSeq;
			
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);
						
			// Levels 0, 1 and 2 count as a successful save.
			if(checkForError(errLevel,messages) == true)
			{
				// The save was successful.
				XNode myXNode = (XNode)xseq[0].clone();
				
				// The tree node is built from Nodes[0] of a clone of the first returned XNode, and
				// the static field keeps it visible to listeners during the events below.
				ECRModel.createdECRNode = new ECRTreeNode(myXNode.Nodes[0]);
				ECRModelTrace.println("MAP::::myXNode environment is => "+myXNode.Environment);
                if(ECRModel.createdECRNode.getAttr("Environment") == null)
                       ECRModel.createdECRNode.addNewAttribute("Environment",myXNode.Environment);

				ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRStatusEvent", 4);
				// The saved status is sent before ECRAdded, so status listeners hear of the save
				// first.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSaved")));
        		Utilities.DumpXnodeSeq(xseq,"XNodeSeq returned from server");

				ECRModelTrace.println("ECRModel.createActionDerivative():  firing ECRAdded", 4);
        		// ECRAdded receives the full returned sequence, not just the first node.
        		fireECRAdded(new ECRAddedEvent(this, xseq));
        		// Reset so that later code does not see this node as newly created.
        		ECRModel.createdECRNode = null;
      		}
			else
			{
				// The save was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsCreateFailed")));
				System.out.println("ECRModel:  An Error was encountered in createActionDerivative(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			// CORBA failures are shown through sendNonAckMessage; the finally block still hides
			// the cursor and marks the model dirty.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.createActionDerivative()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * 
	 * Method used to call to server to update the information
	 * in the specified ECR object. This is a generic wrapper
	 * for update operations.
	 *
	 * @param etn Array containing ECRs to be update.
	 * @param newFlg - Indicates whether or not the objects in the
	 *		 array are new nodes or existing nodes
	 * @param selNode The node to be updated when newFlg is set
	 */					 
	public void updateGeneric(ECRTreeNode[] etn, boolean newFlg, ECRTreeNode selNode) {
		// Sends every node, cloned and typed ENOVIA_ECR, in one ECW_UpdateCWObjects call and
		// applies only the first returned XNode. With newFlg false that Node replaces etn[0]'s
		// Node, Environment is filled in and ECRDataUpdated fires; with newFlg true the Node goes
		// into selNode and no data-update event fires.
		ECRModelTrace.println("++++++++++  ECRModel:  updateGeneric  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	   	XNode[] xInSeq = null;	
	 	// Starts at 3 so that a failed execute leads to the update-failed status.
	 	int errLevel = 3;
		XNode[] xseq = null;

	    xInSeq = new XNode[etn.length];
    
    	for(int i = 0; i < etn.length; i++) {
			EnovXNode n = new EnovXNode(etn[i]);
    		XNode myXNode = (XNode)n.xnode.clone();
      		// As in the create path, the type is forced to ENOVIA_ECR on the clone.
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}
    	
		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model updateGeneric");
		
		ECRModelTrace.println("ECRModel.updateGeneric():  firing ECRStatusEvent", 4);
		// An "updating" status is sent before the call.
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdating")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.updateGeneric:  server call managerRef.Update");
			long stime = System.currentTimeMillis();

			// ECW_UpdateCWObjects returns the updated objects in Param0.
			ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
			actionComm2.setXNodeSeqParameter("Param0",xInSeq);
			
		    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
			
			boolean status = actionComm2.execute();
			messages = actionComm2.getMessages();
		
			// On failure the input nodes and level 3 remain.
			if (!status)
			{
				System.out.println("ECW_UpdateCWObjects: error at server");
			}
			else
			{   
				try{
					System.out.println("Working");
				    xInSeq = actionComm2.getXNodeSeqResult("Param0");
				    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
				}
				catch(ENOVNoSuchDefinitionException me){
				
					System.out.println(me.getMessage());
					me.printStackTrace();
				}
			}		
			// Either the server's returned list or the list that was sent.
			xseq = xInSeq;
			
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);
			
			// Levels 0 to 2 count as a successful update.
			if(checkForError(errLevel,messages) == true) {
				// The update was successful.
      			ECRModelTrace.println("ECRModel.updateGeneric:  firing ECRStatusEvent", 4);
				// The updated status is sent before the node is replaced.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdated")));

				// Only the first returned XNode is applied; its Nodes[0] holds the updated object.
				XNode  myXNode = (XNode)xseq[0].clone();
        		Utilities.DumpXnode(myXNode,"Result got back from server",0);
        		// The choice below decides which tree node receives the server's data and whether
        		// listeners are told.
        		if (newFlg == false) {
	        		((VpmCorbaNode)etn[0]).setNode(myXNode.Nodes[0]);
                       	ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
            		// Environment is added only when etn[0] lacks it after the Node was replaced.
            		if(etn[0].getAttr("Environment") == null)
                   	etn[0].addNewAttribute("Environment", myXNode.Environment);

					ECRModelTrace.println("ECRModel.updateGeneric:  firing ECRDataUpdated", 4);
        			// Only the existing-node path fires ECRDataUpdated; the selNode path relies on
        			// the caller to refresh.
        			fireECRDataUpdated(new ECRDataUpdateEvent(this, etn[0]));
        		}else {
        			((VpmCorbaNode)selNode).setNode(myXNode.Nodes[0]);
        		}
     
			} else {
				// The update was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdateFailed")));
				// The failure status is sent before this print.
				System.out.println("ECRModel:  An Error was encountered in updateGeneric(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			// CORBA failures are shown through sendNonAckMessage; finally still runs.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.updateGeneric()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
	}
	
	/**
	 * 
	 * Method used to call to server to update the information
	 * in the specified ECR object. This is a wrapper for updating
	 * new ECR objects.
	 *
	 * @param etn Array containing ECRs to be update.
	 * @param selNode The node added to each XNode sent to the server
	 */					 
	public void updateGenericNew(ECRTreeNode[] etn, ECRTreeNode selNode) {
		// Like updateGeneric, but selNode is added to every outgoing XNode before the clone is
		// taken, and the result is always applied to etn[0]; a failed check prints a message but
		// sends no failure status.
		ECRModelTrace.println("++++++++++  ECRModel:  updateGenericNew  ++++++++++", 5);

		ENOVIMessage[] messages = new ENOVIMessage[0];
	   	XNode[] xInSeq = null;	
	 	// Starts at 3 so that a failed execute takes the quiet failure branch.
	 	int errLevel = 3;
	 	XNode[] xseq = null;
		
	    xInSeq = new XNode[etn.length];
    
    	for(int i = 0; i < etn.length; i++)
    	{
			EnovXNode n = new EnovXNode(etn[i]);
			// selNode is added to the EnovXNode wrapper before the clone is taken, so each XNode
			// that is sent includes selNode after the node's own content.
			n.add(selNode);
    		XNode myXNode = (XNode)n.xnode.clone();
      		// The type is forced to ENOVIA_ECR on the clone only.
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}

		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model updateGenericNew");

		ECRModelTrace.println("ECRModel.updateGenericNew():  firing ECRStatusEvent", 4);
		// An "updating" status is sent before the call, as in updateGeneric.
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdating")));

		CommonSupport.showWaitingCursor();	

		try { 
			ECRModelTrace.println("\n##### ECRModel.updateGenericNew:  server call managerRef.Update");
			long stime = System.currentTimeMillis();
	   		
	   	// The same ECW_UpdateCWObjects command as updateGeneric, with the extended XNodes.
	   	ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
		actionComm2.setXNodeSeqParameter("Param0",xInSeq);
		
	    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
		
		boolean status = actionComm2.execute();
		messages = actionComm2.getMessages();
	
		// On failure the returned nodes and level are not read.
		if (!status)
		{
			System.out.println("ECW_UpdateCWObjects: error at server");
		}
		else
		{   
			try{
				System.out.println("Working");
			    xInSeq = actionComm2.getXNodeSeqResult("Param0");
			    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
			}
			catch(ENOVNoSuchDefinitionException me){
			
				System.out.println(me.getMessage());
				me.printStackTrace();
			}
		}		
		// Either the server's returned list or the list that was sent.
		xseq = xInSeq;

			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);			
			
			// Levels 0 to 2 count as a successful update.
			if(checkForError(errLevel,messages) == true) {
				// The update was successful.
      			ECRModelTrace.println("ECRModel.updateGenericNew:  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsUpdated")));

				// Only the first returned XNode is applied; its Nodes[0] replaces etn[0]'s Node
				// next.
				XNode  myXNode = (XNode)xseq[0].clone();
        		Utilities.DumpXnode(myXNode,"Result got back from server",0);
        		
        		((VpmCorbaNode)etn[0]).setNode(myXNode.Nodes[0]);
                ECRModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
            	// Environment is filled in only when it is missing.
            	if(etn[0].getAttr("Environment") == null)
                   	etn[0].addNewAttribute("Environment", myXNode.Environment);
					
				ECRModelTrace.println("ECRModel.updateGenericNew:  firing ECRDataUpdated", 4);
        		// ECRDataUpdated always carries etn[0] here, because this method has no newFlg
        		// choice.
        		fireECRDataUpdated(new ECRDataUpdateEvent(this, etn[0]));
        		
			} else {
				// The update was NOT successful.
				System.out.println("ECRModel:  An Error was encountered in updateGenericNew(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			// CORBA failures are shown through sendNonAckMessage; finally still runs.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.updateGenericNew()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	
	}

	/**
	 * 
	 * Method used to call to server to delete the
	 * specified ECR object.
	 *
	 * @param etn Array containing ECRs to be deleted.
	 * @return v An empty Vector.
	 */					 
	public Vector deleteActionDerivative(ECRTreeNode[] etn) {
		// Deletes every given node, cloned and typed ENOVIA_ECR, in one ECW_Delete call. Only
		// "result" is read back; on success a deleted event carries etn[1], and the returned
		// Vector is the empty one created below.
		ECRModelTrace.println("++++++++++  ECRModel:  deleteActionDerivative  ++++++++++", 5);

	   	XNode[] xInSeq = null;
		
    	ENOVIMessage[] messages = new ENOVIMessage[0];
       				 
	    StringSeqHolder	shId = new StringSeqHolder();
	    Vector v = new Vector();

	    // Starts at 3 so that a failed execute leads to the delete-failed status.
	    int errLevel = 3;

		// One XNode per node, so the whole array, including the first element, is sent for
		// deletion.
		xInSeq = new XNode[etn.length];

		for(int i = 0; i < etn.length; i++)
    	{
			EnovXNode n = new EnovXNode(etn[i]);
    		XNode myXNode = (XNode)n.xnode.clone();
      		// Forced to ENOVIA_ECR on the clone, as in the create and update paths.
      		myXNode.Type = "ENOVIA_ECR";
      		xInSeq[i] = myXNode;
    	}
	
		Utilities.DumpXnodeSeq(xInSeq," XNodeSeq for sending to the model deleteActionDerivative");

		ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRStatusEvent", 4);
		// A "deleting" status is sent before the call.
		fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));

  		CommonSupport.showWaitingCursor();	
	    
		try	{
			
		  	ECRModelTrace.println("\n##### ECRModel.deleteActionDerivative():  server call managerRef.Delete");
			long stime = System.currentTimeMillis();
	   		
	   		 // ECW_Delete returns no node list that this method reads, only the level.
	   		 ENOVIAppCommand actionComm2 = ENOVAppCommandFactory.createCommand("ECW_Delete");
	   		 actionComm2.setXNodeSeqParameter("Param0",xInSeq);
				
			    ENOVIMessage[] messages2 = new  ENOVIMessage[0];
	    		
			    boolean status = actionComm2.execute();
				messages = actionComm2.getMessages();
			
				// On failure the level stays at 3.
				if (!status)
				{
					System.out.println("ECW_Delete: error at server");
				}
				else
				{   
					try{
						System.out.println("Working");
					    errLevel = ((ENOVIBaseCommand)actionComm2).getIntResult("result");
					}
					catch(ENOVNoSuchDefinitionException me){
					
						System.out.println(me.getMessage());
						me.printStackTrace();
					}
				}		
	   	
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-stime)+": The error level is "+errLevel);			
				
			// Levels 0 to 2 count as a successful delete.
			if(checkForError(errLevel,messages) == true) {
				// The delete was successful.
				ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRStatusEvent", 4);
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleted")));

				ECRModelTrace.println("ECRModel.deleteActionDerivative():  firing ECRTreeNodeDeleted", 4);
        		// The deleted event carries the second element, so callers pass at least two
        		// nodes.
        		fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, etn[1]));
     
			} else {
				// The delete was NOT successful.
				fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleteFailed")));
				// The failure status has already been sent; this message goes only to the trace.
				ECRModelTrace.println("ECRModel:  An Error was encountered in deleteActionDerivative(): processing has ended!");
      		}
		}
		catch (SystemException se)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.deleteActionDerivative()");
		}
		
		// The cursor is hidden after the try rather than in a finally block; this method does not
		// touch isDirty.
		CommonSupport.hideWaitingCursor();
		
		return v;
	}

	/**
	 * To retrieve type information from the server
	 * 
	 * @param type
	 *            of object, ENOVIA_AFLAction is for Global Actions
	 */
	public void getAllTypes(String type) {
		// Fills one of three type tables from the server according to the requested type:
		// ENOVIA_ECR goes to typesTable, ENOVIA_ECO to ecoTypesTable, and ENOVIA_AFLAction to
		// actionTypesTable inside this method; any other type does nothing.
		ECRModelTrace.println("++++++++++  ECRModel:  getAllTypes  ++++++++++", 5);
		if (type.equals("ENOVIA_ECR")) {
			getEcrTypes(type);
		} else if (type.equals("ENOVIA_ECO")) {
			getEcoTypes(type);
		} else if (type.equals("ENOVIA_AFLAction")) {
			// The table is replaced before the call, so a failed call leaves an empty table rather
			// than the previous entries.
			actionTypesTable = new Hashtable();

			// fill parameters for server call
			String symbolicNamesTable = "";
			// An empty array is sent as Param1 and replaced by the server's list of
			// ProductAttribute entries, each with a Name and a Value.
			ProductAttribute[] symbolicNames = new ProductAttribute[0];
			// Starts at 3 so that a failed call leaves the new table empty.
			int errorLevel = 3;

			// call GetAllTypes method on server
			CommonSupport.showWaitingCursor();
			try {

				// ++++++++++++++++++++++++++++++++++
				// ++ INPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				ECRModelTrace.println("\n##### ECRModel.getAllTypes():  server call managerRef.GetAllTypes");

				// TIMER
				long startTime = System.currentTimeMillis();

				// ECW_GetAllTypes takes the type in Param0 and returns the attribute list in
				// Param1.
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
				// If Param0 is already defined on the command, the exception is printed and the
				// call goes ahead.
				try {
					((ENOVIBaseCommand) command).setParameter("Param0", type);
				} catch (ENOVDefinitionAlreadyExistsException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				command.setProductAttributeSeqParameter("Param1", symbolicNames);
				ENOVIMessage[] messages = new ENOVIMessage[0];

				// call server side method via command factory.
				boolean isCallOK = command.execute();

				// populate with server messages.
				messages = command.getMessages();

				// ++++++++++++++++++++++++++++++++++
				// ++ OUTPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				if (!isCallOK) {
					// On failure symbolicNames stays the empty array and the level stays at 3.
					System.out.println("ECW_GetAllTypes: error at server");
				} else {
					try {
						System.out.println("ECW_GetAllTypes: Working");
						symbolicNames = command.getProductAttributeSeqResult("Param1");
						// The attribute list is read first; if that read throws, the level stays
						// at 3.
						errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}

				// TIMER
				long endTime = System.currentTimeMillis();
				// Elapsed time of the server call, written to the trace.
				long totalTime = (endTime - startTime);
				ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					// One slot per returned attribute, filled from each Value so that
					// translateAlias can handle the whole set in one call.
					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each
					// action type, then convert all of them at one time
					for (int i = 0; i < symbolicNames.length; i++) {
						// Each Value is converted to a String before translation.
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases, using the raw name when the
					// returned value is empty
					for (int i = 0; i < symbolicNames.length; i++) {

						// The trace shows each raw name next to its untranslated Value.
						ECRModelTrace.println("WIType:  " + i + " " + symbolicNames[i].Name + " Alias: "
								+ VpmUtilities.convertAnyToString(symbolicNames[i].Value));
						// The table value defaults to the translated alias unless the raw Value is
						// empty.
						String symbolicName = "";
						// check that there is a translation and use the raw
						// symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")) {
							// With an empty Value, the raw Name maps to itself: Name "Alpha" with
							// Value "" gives the entry ("Alpha", "Alpha").
							symbolicName = symbolicNames[i].Name;
						} else {
							// Otherwise the entry at the same index of the translated array is
							// used, so both arrays must stay aligned by index.
							symbolicName = symbolicNamesArray[i];
						}

						// Fills hashtable with entries (symbolic name, alias)
						actionTypesTable.put(symbolicNames[i].Name, symbolicName);
					}
				} else {
					// On failure actionTypesTable stays empty.
					System.out.println("ECRModel:  An Error was encountered in getAllTypes(): processing has ended!");
				}

			} catch (org.omg.CORBA.SystemException se) {
				// CORBA failures are shown through sendNonAckMessage.
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllTypes()");
			}
			// The cursor is hidden after the try rather than in a finally block.
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Wraps a single XNode into a one-element array
	 * 
	 * @param node
	 *            to wrap
	 * @return XNode[ ] holding the node
	 */
	private XNode[] createXNodeSeq(XNode node) {
		// Wraps one XNode in a one-element array, the shape every XNode-sequence parameter here
		// expects.
		XNode[] xnodeseq = new XNode[1];
		xnodeseq[0] = node;
		return xnodeseq;
	}

	/**
	 * Converts any tree node into an array of XNode
	 * 
	 * @param node
	 *            to copy
	 * @return XNode[ ] holding a clone of the node
	 */
	public XNode[] createXNodeSeq(ECRTreeNode node) {

		XNode cloneNode = null;

		// Unlike the methods that force ENOVIA_ECR, this clone keeps the underlying Node's own
		// type as the XNode type.
		cloneNode = (XNode) new EnovXNode(node).xnode.clone();

		// pass the type of the underlying navigator node to the server
		cloneNode.Type = ((EnovigatorNode) node).getNode().Type;

		// The result always has exactly one element.
		return createXNodeSeq(cloneNode);
	}

	/**
	 * Diagnostic only: every Node of every XNode is wrapped in a new tree node and dumped with its
	 * outer and inner index, for example "i / j:  1 / 2" for the third Node of the second XNode.
	 */
	private void dumpXNodeSeq(XNode[] nodeList) {

		for (int i = 0; i < nodeList.length; i++) {
			for (int j = 0; j < nodeList[i].Nodes.length; j++) {

				System.out.println("\ni / j:  " + i + " / " + j);
				(new ECRTreeNode(nodeList[i].Nodes[j])).dump();
			}
		}
	}

	/**
	 * Same dump for a single XNode, labelled with the inner index only.
	 */
	private void dumpXNode(XNode nodeList) {
		for (int j = 0; j < nodeList.Nodes.length; j++) {
			System.out.println("\nj:  " + j);
			(new ECRTreeNode(nodeList.Nodes[j])).dump();
		}
	}

	/**
	 * Reports one failure on three channels: a user message through sendNonAckMessage, the
	 * EnovLogger log and the trace.
	 */
	private void error(String message) {
		CommonSupport.sendNonAckMessage(1, message);
		EnovLogger.log(this, 0, message);
		ECRModelTrace.println(message);
	}

	/**
	 * To retrieve type information from the server. This method is used for ECO
	 * type
	 * 
	 * @param type
	 *            String of type
	 */
	private void getEcoTypes(String type) {

		// ECO variant of the type lookup: the same server call and alias rules as the action
		// branch of getAllTypes, but filling ecoTypesTable, with CORBA failures logged rather than
		// shown to the user.
		ECRModelTrace.println("++++++++++  ECRModel:  getTypes()  ++++++++++", 5);
		// The type is checked again here, so a wrong type leaves ecoTypesTable untouched instead
		// of clearing it.
		if (type.equals("ENOVIA_ECO")) {

			// Replaced before the call, so a failed call leaves an empty table.
			ecoTypesTable = new Hashtable();

			try {

				// fill parameters for server call
				Vector ecoTypesVector = new Vector();
				Vector ecoTranslatedTypes = new Vector();
				String symbolicNamesTable = "";
				// An empty attribute list is sent in Param1 and replaced by the server's list.
				ProductAttribute[] symbolicNames = new ProductAttribute[0];
				int errorLevel = 3;

				// call GetAllTypes method on server
				CommonSupport.showWaitingCursor();

				// ++++++++++++++++++++++++++++++++++
				// ++ INPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				ECRModelTrace
						.println("\n##### ECRModel:  getTypes(): for " + type + ": server call managerRef.GetAllTypes");

				// The same command as the other type lookups, with the ECO type in Param0.
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
				// An already-defined Param0 is printed and the call goes ahead.
				try {
					((ENOVIBaseCommand) command).setParameter("Param0", type);
				} catch (ENOVDefinitionAlreadyExistsException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				command.setProductAttributeSeqParameter("Param1", symbolicNames);
				ENOVIMessage[] messages = new ENOVIMessage[0];
				// call server side method via command factory.
				boolean isCallOK = command.execute();
				// The messages are collected before the success test so that checkForError can
				// show them.
				messages = command.getMessages();

				// ++++++++++++++++++++++++++++++++++
				// ++ OUTPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				if (!isCallOK) {
					// On failure the list stays empty and the level stays at 3.
					System.out.println("ECW_GetAllTypes: error at server");
				} else {
					try {
						System.out.println("ECW_GetAllTypes: Working");
						symbolicNames = command.getProductAttributeSeqResult("Param1");
						errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}

				// Traces the level before it is interpreted.
				ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					// Values are gathered for one translateAlias call, aligned by index with
					// symbolicNames.
					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each type,
					// then convert all of them at one time

					for (int i = 0; i < symbolicNames.length; i++) {
						// Each Value is converted to a String before translation.
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases
					for (int i = 0; i < symbolicNames.length; i++) {

						// Reset for every attribute inside the loop.
						String symbolicName = "";
						// check that there is a translation and use the
						// raw symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")
								|| VpmUtilities.convertAnyToString(symbolicNames[i].Value) == null) {
							// An empty Value makes the raw Name the table value, as in
							// getAllTypes.
							symbolicName = symbolicNames[i].Name;
						} else {
							// Otherwise the translated entry at the same index is used.
							symbolicName = symbolicNamesArray[i];
						}

						if (type.equals("ENOVIA_ECO")) {

							// Fills hashtable with entries (symbolic name, alias)
							ecoTypesTable.put(symbolicNames[i].Name, symbolicName);

						}

						else {
							// Reached only when the type differs from ENOVIA_ECO; the outer check
							// makes this path unreachable for the calls this method receives.
							ECRModelTrace.println("ECRModel: getTypes():  The type:  " + type + "  is not valid.");
						}
					}
				} else {
					// On failure ecoTypesTable stays empty.
					System.out.println("An Error was encountered in getAllTypes(): processing has ended!");
				}
			} catch (org.omg.CORBA.SystemException se) {
				// CORBA failures are printed and sent to EnovLogger.exception instead of being
				// shown to the user.
				se.printStackTrace();
				EnovLogger.exception(this, se, "CORBA system exception during ECRModel.getAllTypes()");
			} finally {
				// The finally block hides the cursor even after an exception.
				CommonSupport.hideWaitingCursor();
			}
		} else {

			// A wrong type is only traced; nothing is sent to the server.
			ECRModelTrace.println("ECRModel.getEcoTypes():  the type -" + type + "- is not valid", 5);

		}

	}

	/**
	 * To retrieve type information from the server. This method is used for ECR
	 * type
	 * 
	 * @param type
	 *            String of type
	 */
	private void getEcrTypes(String type) {

		// ECR variant of the type lookup: the same server call and alias rules as getEcoTypes,
		// filling typesTable.
		ECRModelTrace.println("++++++++++  ECRModel:  getEcrTypes()  ++++++++++", 5);
		// Only ENOVIA_ECR proceeds; any other type leaves typesTable as it was.
		if (type.equals("ENOVIA_ECR")) {

			// Replaced before the call, so a failed call leaves an empty table.
			typesTable = new Hashtable();

			try {

				// fill parameters for server call
				Vector ecoTypesVector = new Vector();
				Vector ecoTranslatedTypes = new Vector();
				// An empty attribute list is sent in Param1 and replaced by the server's list.
				ProductAttribute[] symbolicNames = new ProductAttribute[0];
				int errorLevel = 3;

				// call GetAllTypes method on server
				CommonSupport.showWaitingCursor();

				// ++++++++++++++++++++++++++++++++++
				// ++ INPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				ECRModelTrace.println("\n##### ECRModel: ECR getTypes(): for " + type
						+ ": server call managerRef.GetAllTypes");

				// ECW_GetAllTypes with the ECR type in Param0.
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
				// An already-defined Param0 is printed and the call goes ahead.
				try {
					((ENOVIBaseCommand) command).setParameter("Param0", type);
				} catch (ENOVDefinitionAlreadyExistsException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				command.setProductAttributeSeqParameter("Param1", symbolicNames);
				ENOVIMessage[] messages = new ENOVIMessage[0];
				// call server side method via command factory.
				boolean isCallOK = command.execute();
				// The messages are collected before the success test.
				messages = command.getMessages();

				// ++++++++++++++++++++++++++++++++++
				// ++ OUTPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				if (!isCallOK) {
					// On failure the list stays empty and the level stays at 3.
					System.out.println("ECW_GetAllTypes: error at server");
				} else {
					try {
						System.out.println("ECW_GetAllTypes: Working");
						symbolicNames = command.getProductAttributeSeqResult("Param1");
						errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
					}
				}

				// Traces the level before it is interpreted.
				ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					// Values are gathered for one translateAlias call, aligned by index with
					// symbolicNames.
					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each type,
					// then convert all of them at one time

					for (int i = 0; i < symbolicNames.length; i++) {
						// Each Value is converted to a String before translation.
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases
					String symbolicName = "";
					// symbolicName is declared outside the loop, but every pass assigns it before
					// use, so no value carries over from the previous attribute.
					for (int i = 0; i < symbolicNames.length; i++) {

						// check that there is a translation and use the
						// raw symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")
								|| VpmUtilities.convertAnyToString(symbolicNames[i].Value) == null) {
							// An empty Value makes the raw Name the table value.
							symbolicName = symbolicNames[i].Name;
						} else {
							// Otherwise the translated entry at the same index is used.
							symbolicName = symbolicNamesArray[i];
						}

						if (type.equals("ENOVIA_ECR")) {

							// Fills hashtable with entries (symbolic name,
							// alias)
							typesTable.put(symbolicNames[i].Name, symbolicName);

						}

						else {
							// Reached only when the type differs from ENOVIA_ECR, which the outer
							// check already excludes.
							ECRModelTrace.println("ECRModel: getTypes():  The type:  " + type + "  is not valid.");
						}
					}
				} else {
					// On failure typesTable stays empty.
					System.out.println("An Error was encountered in getAllTypes(): processing has ended!");
				}
			} catch (org.omg.CORBA.SystemException se) {
				// CORBA failures are printed and logged, not shown to the user.
				se.printStackTrace();
				EnovLogger.exception(this, se, "CORBA system exception during ECRModel.getAllTypes()");
			} finally {
				// The finally block hides the cursor even after an exception.
				CommonSupport.hideWaitingCursor();
			}
		} else {

			// A wrong type is only traced.
			ECRModelTrace.println("ECRModel.getEcRTypes():  the type -" + type + "- is not valid", 5);

		}

	}

	/**
	 * Sends a clone of the first selected node, typed as ENOVIA_ECR, to the
	 * server query and returns the nodes it sends back.
	 * 
	 * @param ecrtreeNodeList
	 *            the selected tree nodes
	 * @return the resulting XNode[]
	 */
	public XNode[] getQueryListForAdvSrch(ECRTreeNode[] ecrtreeNodeList) {

		// Sends a clone of only the first given node, typed ENOVIA_ECR, to ECW_GetQueryList and
		// returns whatever array is in hand afterwards; no event fires, so the caller works with
		// the returned array directly.
		ECRModelTrace.println("++++++++++  ECRModel:  getQueryListForAdvSrch  ++++++++++", 5);

		XNode[] outputNodes = null;
		// Only element 0 is used, so the array must hold at least one node.
		XNode selectedSingleXnode = new EnovXNode(ecrtreeNodeList[0]).xnode;

		// A single-element input sequence for the query.
		XNode[] inputNodes = new XNode[1];

		// clone the root node
		selectedSingleXnode = (XNode) selectedSingleXnode.clone();

		// The type change is made on the clone taken in the previous step.
		selectedSingleXnode.Type = "ENOVIA_ECR";
		inputNodes[0] = selectedSingleXnode;

		// debug
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model getQueryListForAdvSrch");

		// Starts at 3; the level decides only which message is printed, not what is returned.
		int errorLevel = 3;

		// call GetQueryList on server
		CommonSupport.showWaitingCursor();
		try {
			ECRModelTrace.println("\n##### ECRModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList");

			// TIMER
			long startTime = System.currentTimeMillis();

			ECRModelTrace.println("\n##### ECRModel.getQueryListForAdvSrch():  before server call managerRef.GetQueryList");

			// * using Command factory
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

			// The same array is both the input and, after success, the output.
			command.setXNodeSeqParameter("Param0", inputNodes);

			// info array to be populated with server messages

			ENOVIMessage[] messages = new ENOVIMessage[0];

			// call server side method via command factory.
			boolean isCallOK = command.execute();

			// populate with server messages.
			messages = command.getMessages();

			// On failure inputNodes still holds the query node, and that is what the method
			// returns.
			if (!isCallOK) {
				System.out.println("ECW_GetQueryList: error at server");
			} else {
				try {
					System.out.println("ECW_GetQueryList: Working");
					// The server's list replaces the local array only when execute succeeded.
					inputNodes = command.getXNodeSeqResult("Param0");

					errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			// The caller gets either the server's list or its own query node back. For example,
			// after a failed execute the result is a one-element array holding the ENOVIA_ECR
			// clone that was sent.
			outputNodes = inputNodes;

			// after command.execute
			// TIMER
			long endTime = System.currentTimeMillis();
			long totalTime = (endTime - startTime);
			// Traces the elapsed time and the level.
			ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

			// check the result of the server call
			if (checkForError(errorLevel, messages)) {
				CommonSupport.hideWaitingCursor();
			}

			else {
				System.out.println("ECRModel:  An Error was encountered in getQueryList(): processing has ended!");
				CommonSupport.hideWaitingCursor();
			}
		} catch (org.omg.CORBA.SystemException se) {
			// After a CORBA exception outputNodes is still null, so null is returned and then
			// dumped.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getQueryList()");
			CommonSupport.hideWaitingCursor();
		}

		// information only
		String msg = " XNodeSeq returned for getQueryListForAdvSrch";
		// Every returned XNode is dumped before the method returns.
		Utilities.DumpXnodeSeq(outputNodes, msg);

		return outputNodes;
	}

	/**
	 * Queries the server for the given tree nodes, adds each returned node to
	 * the action list and fires a tree reload event.
	 * 
	 * @param ecrtreeNodeList
	 *            the tree nodes to query
	 * @param actionList
	 *            receives the returned nodes
	 * @param refreshstate
	 *            "Refresh", anything else means refresh and save
	 */
	public void getQueryList(ECRTreeNode[] ecrtreeNodeList, Vector actionList, String refreshstate) {

		// Marks the first node with a refresh mode, sends all nodes packed into one XNode to
		// ECW_GetQueryList, and on success appends every returned XNode to the caller's actionList
		// before firing one ECRTreeReload event.
		ECRModelTrace.println("++++++++++  ECRModel:  getQueryListoutside  ++++++++++", 5);

		// The constant-first comparison makes a null refreshstate count as "not Refresh", so null
		// and any other value choose "RefreshandSave".
		if ("Refresh".equals(refreshstate)) {

			// The attribute is added to the caller's own first node and stays on it after the
			// call.
			ecrtreeNodeList[0].addNewAttribute("X_refresh_type", "Refresh");

		} else {

			ecrtreeNodeList[0].addNewAttribute("X_refresh_type", "RefreshandSave");

		}

		// create the input node sequence

		XNode[] inputNodes = createXNodeSeqforsubobjects(ecrtreeNodeList);

		// debug
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model getQueryList");

		// fill parameters for server call
		int errorLevel = 3;
		// The input is a one-element array whose single XNode holds every given node's Node, built
		// without cloning.
		CommonSupport.showWaitingCursor();
		// call GetQueryList on server
		try {
			ECRModelTrace.println("\n##### ECRModel.getQueryList():  server call managerRef.GetQueryList");

			// TIMER
			long startTime = System.currentTimeMillis();

			// * using Command factory
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

			// The packed XNode goes in Param0 and the matching actions come back in the same
			// parameter.
			command.setXNodeSeqParameter("Param0", inputNodes);

			// info array to be populated with server messages
			ENOVIMessage[] messages = new ENOVIMessage[0];

			// call server side method via command factory.
			boolean isCallOK = command.execute();

			// populate with server messages.
			messages = command.getMessages();

			// On failure inputNodes keeps the packed input and the level stays at 3.
			if (!isCallOK) {
				System.out.println("ECW_GetQueryList: error at server");
			} else {
				try {
					System.out.println("ECW_GetQueryList: Working");
					// The returned list replaces the input only when execute succeeded.
					inputNodes = command.getXNodeSeqResult("Param0");

					errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			// after command.execute
			// TIMER
			long endTime = System.currentTimeMillis();
			long totalTime = (endTime - startTime);
			// Traces the elapsed time and the level.
			ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

			// check the result of the server call
			if (checkForError(errorLevel, messages)) {

				// On success the returned list holds one XNode per action found.
				XNode[] nodelist = inputNodes;

				int nolist = nodelist.length;
				ECRModelTrace.println("ECRModel.getQueryList():  firing ECRTreeReloaded", 4);
				// Prints the count, for example "Number of Actions found :3" when three XNodes
				// come back.
				System.out.println("Number of Actions found :" + nolist);
				for (int j = 0; j < nolist; j++) {
					XNode node = nodelist[j];
					ECRModelTrace.println("MAP::::topNode environment is => " + node.Environment);
					// Appended in returned order to the caller's vector; existing entries are
					// kept, so repeated calls accumulate unless the caller clears the vector.
					actionList.addElement(node);
				}

				// The event carries the same array that was added to actionList.
				ECRTreeReloadEvent event = new ECRTreeReloadEvent(this, nodelist);
				// An empty argument array is set before the event fires.
				event.setArgs(new String[0]);
				fireECRTreeReloaded(event);

			} else {
				// refreshOK is cleared after this trace line.
				ECRModelTrace.println("+++++ECRModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
				// refreshOK is set to false on a failed check; fireRefreshStatus sets it back to true
				// once it has reported the failure.
				refreshOK = false;
			}
		} catch (org.omg.CORBA.SystemException se) {
			// CORBA failures are shown but do not clear refreshOK.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getQueryList()");
		}

		// The cursor is hidden after the try rather than in a finally block.
		CommonSupport.hideWaitingCursor();
	}

	/*
	 * Save
	 */
	/**
	 * To save data to the database and commit the database.
	 */
	public boolean commitDatabase() {
		// Commits through the generic session; isDirty follows the outcome, so a failed commit
		// leaves the model marked dirty.
		ECRModelTrace.println("++++++++++  ECRModel:  commitDatabase  ++++++++++", 5);
		// saveSession reports success as a boolean; no server messages are read here.
		if (ENOVGenericSession.saveSession()) {
			ECRModelTrace.println("[ECRModel:Database committed]");
			isDirty = false;
			return true;
		} else {
			System.out.println("ECRModel:  An Error was encountered in commitDatabase(): processing has ended!");
			isDirty = true;
			return false;
		}
	}

	/**
	 * Flush cache on server.
	 */
	public void flushCache() {

		// Asks the server to flush its cache with ECW_FlushCache, which takes no parameters; a
		// failed check clears refreshOK, so the next fireRefreshStatus reports a failure. No
		// waiting cursor is shown.
		int errorLevel = 3;

		ECRModelTrace.println("++++++++++  ECRModel:  flushCache  ++++++++++", 5);
		try {

			ECRModelTrace.println("\n##### ECRModel.flushCache():  server call utilityRef.FlushCache");

			// * using Command factory
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_FlushCache");

			// info array to be populated with server messages
			ENOVIMessage[] messages = new ENOVIMessage[0];

			// call server side method via command factory.
			boolean isCallOK = command.execute();

			// populate with server messages.
			messages = command.getMessages();

			// On failure the level stays at 3 and the check below fails.
			if (!isCallOK) {
				System.out.println("ECW_FlushCache: error at server");
			} else {
				try {
					System.out.println("ECW_FlushCache: Working");
					errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

			// check the result of the server call
			if (checkForError(errorLevel, messages)) {
				// Success is recorded only in the trace.
				ECRModelTrace.println("[ECRModel:Cache cleared]");
			} else {
				System.out.println("ECRModel:  An Error was encountered in flushCache(): processing has ended!");
				// The flag stays false until fireRefreshStatus resets it.
				refreshOK = false;
			}

		} catch (org.omg.CORBA.SystemException se) {
			// CORBA failures are shown but leave refreshOK unchanged.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.flushCache()");
		}

	}
  
	/**
	 * Change Owner of specified ECR
	 *@param XNodeSeqtochangeOwner whose Absolute Owner id needs to change
	 */
	
  public boolean changeOwner(XNode[] XNodeSeqtochangeOwner)
  {
    // Sends the given XNodes to ECW_ChangeOwner and reports success as the return value; the
    // reassigned parameter is local, so the server's returned nodes do not reach the caller.
    ECRModelTrace.println("++++++++++ ECRModel: changeOwner() ++++++++++", 5);
    
    int errorLevel = 3;
    // Stays false unless checkForError accepts the level, so a CORBA exception also returns false.
    boolean status_Owner = false;
        
    try {
      CommonSupport.showWaitingCursor();
      if(ECRModelTrace.getActive()){
        ECRModelTrace.println("\n ECRModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
        dumpXNodeSeq(XNodeSeqtochangeOwner);
      }
      ECRModelTrace.println("\n##### ECRModel.changeOwner():  Before server call: stateRef.ChangeOwner()");
        // The caller's array is sent as is, without cloning.
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
        cmd.setXNodeSeqParameter("Param0", XNodeSeqtochangeOwner);
        ENOVIMessage msgs[] = new ENOVIMessage[0];

        boolean retval = false;
        retval = cmd.execute();
        msgs = cmd.getMessages();
        // On failure the level stays at 3.
        if(!retval)
            System.out.println("ECW_ChangeOwner: error at server");
        else {
            try {
                System.out.println("ECW_ChangeOwner: Working");
                XNodeSeqtochangeOwner = cmd.getXNodeSeqResult("Param0");
                errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
            }
            catch(ENOVNoSuchDefinitionException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }
      ECRModelTrace.println("SERVER CALL COMPLETE: errorLevel is " + errorLevel+"\n");
            
     // Levels 0 to 2 count as success.
     if(this.checkForError(errorLevel, msgs))
      {
          status_Owner = true;
      }
      else
      {
        // A failed ownership change is reported with the SecurityCheckFailed status.
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("SecurityCheckFailed")));
        System.out.println("An error has occured in ChangeOwner(): processing has ended!");
      }
    }
    catch(SystemException se){
      // CORBA failures go through error(); the finally block hides the cursor.
      error("CORBA System Exception in stateRef.ChangeOwner()");
    }
    finally{
      CommonSupport.hideWaitingCursor();
    }
      // true only after an accepted level.
      return status_Owner;
    }

    /**
     * Null until run() has stored the marker returned by launchVPMServer.
     */
    public String getMarkerServer()
    {
       return markerServer;
    }


    
    /**
    * Get transitions from the Server.
    * @param info the node
    * @return array of transitions on the node
    */
   public String[] getActionDerivativeTransitions(ECRTreeNode info)
    {
        // Sends one clone of the node, typed ENOVIA_ECR, to ECW_GetTransitions and returns the
        // transition names from Param1 as an array, or null when the check fails, the list is null
        // or a CORBA exception occurs.
        ECRModelTrace.println("++++++++++  ECRModel:  getActionDerivativeTransitions  ++++++++++", 5);
        
        //Holder array for the transitions to be populated from the server
        String[] transitions = null;
        String[] dummyArrayforTrasitions = new String[0];
        
        // Starts at 3 so that a failed execute returns null.
        int errorLevel = 3;
            
        // An empty list by default; the server's list replaces it only after a successful execute.
        CATObjectList transList = new CATStringList();
            
       XNode[] XNodeSeq = new XNode[1];
        XNode tempxnode = null;
        
        // The clone keeps the type change below off the node's own XNode.
        XNode XsendNode = (XNode) new EnovXNode(info).xnode.clone();
       //to get the Action Node coming thro as ENOVIA_ECR
        XsendNode.Type = "ENOVIA_ECR";
       XNodeSeq[0]= XsendNode;
        
       Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getActionDerivativeTransitions");
        
        CommonSupport.showWaitingCursor();
        try	{
          // Start time for the duration written to the trace.
          ECRModelTrace.println("\n##### ECRModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions");
          long t0 = System.currentTimeMillis();
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];

          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          // On failure transList stays empty and the level stays at 3.
          if(!retval)
              System.out.println("ECW_GetTransition: error at server");
          else {
              try {
                  System.out.println("ECW_GetTransition: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  // Param1 holds the names of the available transitions.
                  transList = ((ENOVIBaseCommand)cmd).getStringListResult("Param1");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);
          
          // The first returned XNode is cloned before the level is checked.
          tempxnode = (XNode) XNodeSeq[0].clone();
                    
            // Levels 0 to 2 lead to the conversion below.
            if(this.checkForError(errorLevel, msgs))
            {
                if(null != transList)
                {
                  // The array is sized from the list before toArray fills it. For example, a list
                  // of three names gives a three-element array in list order.
                  transitions = new String[transList.size()];
                  transitions = (String[])transList.toArray(transitions);
                  ECRModelTrace.println("ECRModel : getEcoTransitions error level is "+ errorLevel);
                  ECRModelTrace.println("ECRModel : Number of Transitions got"+ transitions.length);
                }
            }
            else
            {
                System.out.println("ECRModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
            }
        }
      catch(SystemException se){
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getActionDerivativeTransitions()");
      }
      
      CommonSupport.hideWaitingCursor();
        // null unless the success branch converted the list.
        return transitions;
    }

    /**
    * Applies the transition held in the node's X_status_type attribute on the server.
    * @param Nodestochangetransition the node whose status changes, first in the array
    */
   public void applyActionDerivativeTransition(ECRTreeNode[] Nodestochangetransition)
    {
        // Applies the transition named in the first node's X_status_type through
        // ECW_ApplyTransition. On success the node takes the returned Node, both TreeNodeUpdated
        // and DataUpdated fire, and the status message depends on whether X_simulate is "TRUE".
        ECRModelTrace.println("++++++++++  ECRModel:  applyActionDerivativeTransition  ++++++++++", 5);
        // The exact, case-sensitive "TRUE" selects the simulate wording for both the success and
        // the failure status.
        boolean isSimulate = ((EnovigatorNode)Nodestochangetransition[0]).getValue("X_simulate").equals("TRUE");

        XNode[] XNodeSeq = new XNode[1];
        EnovXNode info = new EnovXNode(Nodestochangetransition[0]);
        // The transition name travels separately as Param1.
        String transitiontoapply = ((EnovigatorNode)Nodestochangetransition[0]).getStringValue("X_status_type");
        // The user's comment is copied into X_chg_status_comments on the caller's node.
        Nodestochangetransition[0].addNewAttribute("X_chg_status_comments",((EnovigatorNode)Nodestochangetransition[0]).getStringValue("X_comments"));
        ECRModelTrace.println("[ECRModel:Transition name :" + transitiontoapply);
        //    to get the Action Node coming thro as ENOVIA_ECR
        XNode tempxnode = (XNode) info.xnode.clone();
        // The type change is made on the clone, not on the wrapper's XNode.
        tempxnode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = tempxnode;

        // The outgoing sequence is dumped whether or not tracing is on.
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model applyActionDerivativeTransition");

        // Starts at 3 so that a failed execute leads to the failure status.
        int errorLevel = 3;
        ECRModelTrace.println("[ECRModel:Applying Transition WI]");
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition");
          long t0 = System.currentTimeMillis();
            // The command takes the node in Param0 and the transition name in Param1.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");
            cmd.setXNodeSeqParameter("Param0", XNodeSeq);
            // An already-defined Param1 is printed and the call goes ahead.
            try {
                ((ENOVIBaseCommand)cmd).setParameter("Param1", transitiontoapply);
            }
            catch(ENOVDefinitionAlreadyExistsException e) {
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
            ENOVIMessage msgs[] = new ENOVIMessage[0];

            boolean retval = false;
            retval = cmd.execute();
            msgs = cmd.getMessages();
            // On failure the level stays at 3.
            if(!retval)
                System.out.println("ECW_ApplyTransition: error at server");
            else {
                  try {
                      System.out.println("ECW_ApplyTransition: Working");
                      XNodeSeq = cmd.getXNodeSeqResult("Param0");
                      errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
                  }
                  catch(ENOVNoSuchDefinitionException e) {
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                  }
            }
            // Traces the duration and the level.
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);


          // Levels 0 to 2 count as success.
          if(this.checkForError(errorLevel, msgs))
          {
              // Nodes[0] of the first returned XNode holds the object in its new state.
              XNode resultxnode = (XNode) XNodeSeq[0].clone();
              Utilities.DumpXnode(resultxnode,"Result got back from server",0);
              //Map the XNode to the ECTreeNode
            ((VpmCorbaNode)Nodestochangetransition[0]).setNode(resultxnode.Nodes[0]);

                ECRModelTrace.println("MAP::::setNode environment is => " + resultxnode.Environment );
                // Environment is added only when the node lacks one after the Node was replaced.
                if(Nodestochangetransition[0].getAttr("Environment") == null)
                    Nodestochangetransition[0].addNewAttribute("Environment", resultxnode.Environment);

                  // The tree-update event fires first, then the data-update event, both with the
                  // same node.
                  fireECRTreeNodeUpdated(new ECRTreeNodeUpdateEvent(this, Nodestochangetransition[0]));

          ECRModelTrace.println("ECRModel.applyActionDerivativeTransition():  firing ECRDataUpdated", 4);
                  fireECRDataUpdated(new ECRDataUpdateEvent(this, Nodestochangetransition[0]));

            // The success wording depends on the flag read before the call.
            if(isSimulate) {
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSimulateSuccessful")));
            }
            else {
              fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("ChangeStatusSuccess")));
            }
          }
          else
          {
            // The message printed here names getActionDerivativeTransitions even though this is
            // the apply path.
            System.out.println("ECRModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
            if(isSimulate) {
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSimulateFailed")));
            }
            else {
              fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("ChangeStatusFail")));
            }
          }
        }
        catch(SystemException se){
          // CORBA failures are shown; the cursor is hidden after the try.
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.applyActionDerivativeTransition()");
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
    * Saves the affected objects on the server.
    * @param cmaandassociatednodes the change node first, followed by the nodes to add
    */
   public void addAffectedObjects(ECRTreeNode[] cmaandassociatednodes)
    {
        // Marks every node after the first as manually added, packs all of them into one XNode
        // [change, object1, object2, ...] and sends it to ECW_CWAffectedObjectsAdd. On success the
        // first object takes the returned Node and, when the returned first Node is an ENOVIA_ECR,
        // one subobject event carries every returned object.
        ECRModelTrace.println("++++++++++  ECRModel:  addAffectedObjects  ++++++++++", 5);

        // Starts at 1 so the change node at index 0 is not marked.
        for(int jj = 1 ; jj < cmaandassociatednodes.length ; ++jj)
        {
            cmaandassociatednodes[jj].addNewAttribute("X_ManuallyAdded","TRUE");
        }
        // A one-element array whose XNode holds every given node's Node in order, built without
        // cloning.
        XNode[] XNodeSeq = createXNodeSeqforsubobjects(cmaandassociatednodes);
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model addAffectedObjects");

        int errorLevel = 3;
        // Reset before the call so that only this call's outcome decides the flag.
        this.isOK = true;

        ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRStatusEvent", 4);
            // A "saving" status is sent before the call.
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAffectedObject")));

        CommonSupport.showWaitingCursor();
        try	{
          ECRModelTrace.println("\n##### ECRModel.addAffectedObjects():  server call affObjRef.Add");
          long t0 = System.currentTimeMillis();
          // The same command that saveAffObj uses, here with a single packed XNode.
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          // On failure the level stays at 3, which clears isOK below.
          if(!retval)
              System.out.println("ECW_CWLinksLinkToExisting: error at server");
          else {
              try {
                  System.out.println("ECW_CWLinksLinkToExisting: error at server");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }

          // Only level 3 clears isOK; warnings keep it true.
          if(errorLevel == 3)
          {
              this.isOK = false;
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);
          // Levels 0 to 2 count as success.
          if(this.checkForError(errorLevel, msgs))
          {
                      ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRStatusEvent", 4);
                      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObject")));
                      // The first returned XNode is cloned; its Nodes[1] is about to replace the
                      // Node of the first affected tree node only.
                      XNode tempxnode = (XNode) XNodeSeq[0].clone();
                      Utilities.DumpXnode(tempxnode,"Result got back from server",0);
                      ((VpmCorbaNode)cmaandassociatednodes[1]).setNode(tempxnode.Nodes[1]);
                        // The event is sent only when the returned first Node is an ENOVIA_ECR;
                        // otherwise only the saved status above is sent.
                        if(tempxnode.Nodes[0].Type.equals("ENOVIA_ECR"))
                        {
                          ECRModelTrace.println("ECRModel.addAffectedObjects():  firing ECRSubObjectAdded with addAffected", 4);
                          setIsDirty(true);
                            //array of nodes to fire to the tree, without the change node
                            int affectedCount = tempxnode.Nodes.length - 1;
                            ECRTreeNode[] affectedNodes = new ECRTreeNode[affectedCount];
                            for(int ii = 0 ; ii < affectedCount ; ii++)
                            {
                                Node tempNode = tempxnode.Nodes[ii+1];
                                affectedNodes[ii] = new ECRTreeNode(tempNode);
                            }
                            // The event carries the change node as parent and all new affected
                            // objects.
                            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, cmaandassociatednodes[0], affectedNodes,"addAffected"));
                            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObject")));
                        }
    	  }
          else
    	  {
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAffectedObjectFail")));
            System.out.println("ECRModel:  An Error was encountered in addAffectedObjects(): processing has ended!");
            // Cleared on a failed check and never set back to true by this method.
            this.serverCallOK = false;
          }
        }
        catch(SystemException se){
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.addAffectedObjects()");
          // A CORBA exception also clears serverCallOK.
          this.serverCallOK = false;
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
   * Gets the Affected objects
   */
    public void getAllAffectedObjects(ECRTreeNode[] cmamonads)
    {
      // Asks ECW_CWAffectedObjectsGetAll for the affected objects of the first node, sent as an
      // ENOVIA_ECR clone, and passes the whole returned sequence to SubObjectsRetrieved listeners
      // tagged ENOVIA_CMAFFECTED_OBJECT.
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjects  ++++++++++", 5);

        XNode[] XNodeSeq = new XNode[1];
        // Only element 0 is used, so the array must hold at least one node.
        XNode xNode = (XNode) new EnovXNode(cmamonads[0]).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = xNode;
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjects");

      int errorLevel = 3;
      CommonSupport.showWaitingCursor();
      try	{
          ECRModelTrace.println("\n##### ECRModel.getAllAffectedObjects():  server call affObjRef.GetAll");
          long t0 = System.currentTimeMillis();
          // The node goes in Param0 and the affected objects come back in the same parameter.
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          // On failure the level stays at 3 and no event fires.
          if(!retval)
              System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
          else {
              try {
                  System.out.println("ECW_CWAffectedObjectsGetAll: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);

          // Levels 0 to 2 count as success.
          if(this.checkForError(errorLevel, msgs))
          {
                  ECRModelTrace.println("ECRModel.getAllAffectedObjects():  firing ECRSubObjectsRetrieved ", 4);
                  // The listeners receive the raw returned XNodes plus the parent tree node, and
                  // convert them themselves.
                  fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, XNodeSeq, cmamonads[0], "ENOVIA_CMAFFECTED_OBJECT"));
          }
          else
          {
            System.out.println("ECRModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
          }
        }
      catch(SystemException se){
        // CORBA failures are shown and no event fires.
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllAffectedObjects()");
      }
      CommonSupport.hideWaitingCursor();
    }

    /**
   * Gets the affected objects of the change as tree nodes.
   * @param info the change node
   * @return the affected objects, or null when the server call failed
   */
    public ECRTreeNode[] getAllAffectedObjectsForDeliv(ECRTreeNode info)
    {
      // Fetches the affected objects of one node, as getAllAffectedObjects does, but returns them
      // as an array of tree nodes instead of firing an event, keeping only the Nodes whose type
      // Utilities.isaKindofAffSubType accepts.
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjectsForDeliv  ++++++++++", 5);

        XNode[] XNodeSeq = new XNode[1];
        XNode xNode = (XNode) new EnovXNode(info).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        XNodeSeq[0] = xNode;
        Utilities.DumpXnodeSeq(XNodeSeq, " XNodeSeq for sending to the model getAllAffectedObjectsForDeliv");

      // Stays null when the check fails or a CORBA exception occurs, and null is then returned.
      ECRTreeNode[] affectedNodes = null;
      int errorLevel = 3;
      CommonSupport.showWaitingCursor();
      try	{
          ECRModelTrace.println("\n##### ECRModel.getAllAffectedObjects():  server call affObjRef.GetAll");
          long t0 = System.currentTimeMillis();
          // The same command as getAllAffectedObjects.
          ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
          cmd.setXNodeSeqParameter("Param0", XNodeSeq);
          ENOVIMessage msgs[] = new ENOVIMessage[0];
          boolean retval = false;
          retval = cmd.execute();
          msgs = cmd.getMessages();
          // On failure XNodeSeq still holds the clone that was sent.
          if(!retval)
              System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
          else {
              try {
                  System.out.println("ECW_CWAffectedObjectsGetAll: Working");
                  XNodeSeq = cmd.getXNodeSeqResult("Param0");
                  errorLevel = ((ENOVIBaseCommand)cmd).getIntResult("result");
              }
              catch(ENOVNoSuchDefinitionException e) {
                  System.out.println(e.getMessage());
                  e.printStackTrace();
              }
          }
          // The first XNode is taken before the level is checked; on success it holds the parent's
          // subobject Nodes.
          XNode tempxnode = XNodeSeq[0];
          ECRModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - t0) +  ": The error level is " + errorLevel);

          // Levels 0 to 2 lead to filtering.
          if(this.checkForError(errorLevel, msgs))
          {
              if(ECRModelTrace.getActive())
              {
                  System.out.println("\n ECRModel.getAllAffectedObjectsForDeliv(): THE NODES RETURNED FROM THE SERVER IS: ");
                  dumpXNode(tempxnode);
              }
              //keep only the nodes of an affected object subtype
              ECRTreeNode[] candidates = new ECRTreeNode[tempxnode.Nodes.length];
              int count = 0;
              for(int ii = 0 ; ii < tempxnode.Nodes.length ; ii++)
              {
                  // Nodes of other types, such as the parent itself, are dropped here.
                  if(Utilities.isaKindofAffSubType(tempxnode.Nodes[ii].Type))
                  {
                      candidates[count] = new ECRTreeNode(tempxnode.Nodes[ii]);
                      count++;
                  }
              }
              // Exactly count elements, so the returned array has no null slots.
              affectedNodes = new ECRTreeNode[count];
              ECRModelTrace.println("The number of affected objects returned from the server is " + count);
              for(int ii = 0 ; ii < count ; ii++)
              {
                  // The copy keeps the original returned order.
                  affectedNodes[ii] = candidates[ii];
              }
              for(int ii = 0 ; ii < affectedNodes.length ; ii++)
              {
                  // Every kept node is dumped unconditionally.
                  affectedNodes[ii].dump();
              }
          }
          else
          {
            System.out.println("ECRModel:  An Error was encountered in getAllAffectedObjectsForDeliv(): processing has ended!");
          }
        }
      catch(SystemException se){
        // CORBA failures are shown; the finally block still returns.
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllAffectedObjectsForDeliv()");
      }
      finally
      {
        CommonSupport.hideWaitingCursor();
        // The return sits in finally, so the method returns affectedNodes after any exit from the
        // try, including an exception.
        return affectedNodes;
      }
    }

   /**
    * Removes one subobject from parentNode according to the type of the first given node:
    * ENOVIA_Input_Associated_Object goes through ECW_CWAffectedObjectsRemove and
    * ENOVIA_AFLAttachement through ECW_CWAttachmentsRemove. Returns true when the level read back
    * is below 3.
    */
   public boolean deleteFromDeliv(ECRTreeNode[] theTreeNode, ECRTreeNode parentNode){

      ECRModelTrace.println("++++++++++  ECRModel:  deleteFromDeliv  ++++++++++", 5);

      // Set at the end from the error level alone.
      boolean success = false;  // Return value 

      Object justWait = null;
      int classThatFailed = 0;
      Vector useless = new Vector();

      String[] resultSeqToCat = new String[0];
      StringSeqHolder messageSeqFromServer = new StringSeqHolder(resultSeqToCat);
      String[] messageSeqToCat = new String[0];
      StringSeqHolder resultSeqFromServer = new StringSeqHolder(messageSeqToCat);
      // Starts at 3, so an unsupported type, a failed execute or an exception returns false.
      int errorLevelFromServer = 3;
      boolean boolvalue = false;
      // Level 0, used for the follow-up check when X_include_action was true.
      int firstErrorLevelFromServer = 0;
      ENOVIMessage[] errLogServerSeq = new ENOVIMessage[0];//Error messages
	// True once X_include_action is found on the node.
	boolean isExistAttr = false; // set when the node carries X_include_action
      
      try{	       
         //Show Wait Cursor
         CommonSupport.showWaitingCursor();
         
         // The type of the first node selects the branch; only theTreeNode[0] is removed.
         String type = ((EnovigatorNode)theTreeNode[0]).getNode().Type;
         
         // Affected-object branch: the pair [parentNode, node] is sent for removal.
         if(type.equals("ENOVIA_Input_Associated_Object")){
            ECRTreeNode currectTreeNode[] = new ECRTreeNode[2];
            currectTreeNode[0] = parentNode;
            Node aNode = ((EnovigatorNode)theTreeNode[0]).getNode();
            // A linear scan of the Node's attribute list; a node without X_include_action leaves
            // both flags false.
            for (int attrIndex = 0; attrIndex < aNode.AttributeList.length; attrIndex++) {
               if (aNode.AttributeList[attrIndex].Name.equals("X_include_action")) {
                  isExistAttr = true;
                  ECRModelTrace.println("X_include_action attribute exists on theTreeNode[0]");
               }
            }
            if (isExistAttr) {
               ECRModelTrace.println("remove attribute X_include_action from theTreeNode[0]");
               // The boolean value is kept before the attribute is deleted, because it decides the
               // follow-up step after the removal.
               boolvalue = ((EnovigatorNode)theTreeNode[0]).getBooleanValue("X_include_action");
               // The attribute is removed from the caller's node before the XNode is built, so it
               // is not part of what is sent.
               theTreeNode[0].deleteAttribute("X_include_action");
            }
            currectTreeNode[1] = theTreeNode[0];
            // One XNode holding [parentNode, node].
            XNode[] seqAO = createXNodeSeqforsubobjects(currectTreeNode);
            if(ECRModelTrace.getActive()){
               System.out.println("\nECRModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
                  dumpXNodeSeq(seqAO);
            }  // end if trace
            
            ECRModelTrace.println("\n##### ECRModel:  deleteFromDeliv():  server call affObjRef.Remove");
            // The server removes the object from parentNode; only the level is read back.
            ENOVIAppCommand removeObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsRemove");
            removeObject.setXNodeSeqParameter("Param0", seqAO);
            boolean resultCommand = removeObject.execute();//Executing ecw command
	    errLogServerSeq = removeObject.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
             
            // In this branch no status event is sent; the shared check below handles the outcome.
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             

         }
         else if(type.equals("ENOVIA_AFLAttachement")){
            ECRTreeNode currectTreeNode[] = new ECRTreeNode[2];
            currectTreeNode[0] = parentNode;
            Node aNode = ((EnovigatorNode)theTreeNode[0]).getNode();
            // The same scan as the affected-object branch.
            for (int attrIndex = 0; attrIndex < aNode.AttributeList.length; attrIndex++) {
               if (aNode.AttributeList[attrIndex].Name.equals("X_include_action")) {
                  isExistAttr = true;
                  ECRModelTrace.println("X_include_action attribute exists on theTreeNode[0]");
               }
            }
            if (isExistAttr) {
               ECRModelTrace.println("remove attribute X_include_action from theTreeNode[0]");
               // Kept before deletion, for the follow-up step.
               boolvalue = ((EnovigatorNode)theTreeNode[0]).getBooleanValue("X_include_action");
               theTreeNode[0].deleteAttribute("X_include_action");
            }
            currectTreeNode[1] = theTreeNode[0];
            // One XNode holding [parentNode, attachment].
            XNode[] seqAO = createXNodeSeqforsubobjects(currectTreeNode);
            if(ECRModelTrace.getActive()){
               System.out.println("\nECRModel.deleteFromDeliv(): THE NODES GOING TO THE SERVER ARE: ");
               dumpXNodeSeq(seqAO);

            }  // end if trace
                      
            // Only the level is read back.
            ENOVIAppCommand removeAttachment		= ENOVAppCommandFactory.createCommand ("ECW_CWAttachmentsRemove");
            removeAttachment.setXNodeSeqParameter("Param0", seqAO);
            boolean resultCommand = removeAttachment.execute();//Executing ecw command
	    errLogServerSeq = removeAttachment.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeAttachment).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
             
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
            // Attachments get their own status event when the check passes.
            if (checkForError(errorLevelFromServer,errLogServerSeq)){
               
               ECRModelTrace.println("ECRModel.deleteFromDeliv():  firing ECRStatusEvent", 4);         
               fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAttachmentsDeleted")));
            }
            else System.out.println("ECRModel:  An Error was encountered in removeAttachments(): processing has ended!");

         }
         else{
            // An unsupported type sends nothing, and the level stays at 3.
            System.out.println(" The Node Type "+((EnovigatorNode)theTreeNode[0]).getNode().Type +" is not valid! ");

         }
                            
         // Runs for every branch. An unsupported type reaches it with level 3 and no messages,
         // which opens the error box with an empty message list.
         if (checkForError(errorLevelFromServer,errLogServerSeq)){
            if (ECRModelTrace.getActive())
               System.out.println("SERVER CALL COMPLETE AND SUCCESSFUL - NO NODES FROM SERVER");
         }else System.out.println("An Error was encountered in deleteFromDeliv(): processing has ended!");

         //For setting Attribute after deleting the subobject
         if(boolvalue==true){
            // Only after a removal at level 0, 1 or 2.
            if(errorLevelFromServer < 3) {
               int loop = 0;
               // Combines the two message arrays, result messages first; both start empty here, so
               // the combined array has length 0.
               String[] messageSeqToSend = new String[resultSeqToCat.length + messageSeqToCat.length];
               for(loop = 0; loop < resultSeqToCat.length; loop++)
                  messageSeqToSend[loop] = resultSeqToCat[loop];
		for(loop = 0; loop < messageSeqToCat.length; loop++)
			messageSeqToSend[loop+resultSeqToCat.length] = messageSeqToCat[loop];
               // With level 0 and no messages, checkForError builds an empty message, and
               // fireECRStatus then sends nothing.
               checkForError(firstErrorLevelFromServer,messageSeqToSend);
            }
         }

      }  // end of try block
      
      catch(SystemException exB){
         // CORBA failures go through error(); the level stays at 3 unless it was already read.
         error("CORBA System Exception in ECRModel.deleteEco()");
      }  // end catch(SystemException exB)
      finally {
         // The cursor is hidden and the model is marked dirty whatever the outcome.
         CommonSupport.hideWaitingCursor();
         isDirty = true;
      }
      // Levels 0, 1 and 2 all count as removed.
      if(errorLevelFromServer < 3){
         success = true;
      }
      return success;
   }
   
   /**
    * Packs every selected Node into one XNode, sends it to ECW_CWAffectedObjectsRemove and, on
    * success, fires a deleted event for the second node.
    */
   public void removeAffectedObjects(ECRTreeNode[] theSelectedTreeNodes){

       ECRModelTrace.println("++++++++++  ECRModel:  removeAffectedObjects  ++++++++++", 5);

      XNode[] seqAO = new XNode[1];
      // Every selected node goes into the XNode, in selection order.
      int lengthAO =  theSelectedTreeNodes.length;
      Node[] xNodeNodes = new Node[lengthAO];
      for(int i = 0 ; i < lengthAO ; i++){
        xNodeNodes[i] = ((EnovigatorNode)theSelectedTreeNodes[i]).getNode();
      }
      // Name and Type are left empty; the Nodes are taken from the tree nodes without cloning.
      seqAO[0] = new XNode("", "", xNodeNodes);
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model removeAffectedObjects");

      // Starts at 3 so that a failed execute leads to the failure print.
      int errorLevelFromServer = 3;

      ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRStatusEvent", 4);      
      // A "deleting" status is sent before the call.
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));
      

      CommonSupport.showWaitingCursor();      
      try{
         ECRModelTrace.println("\n##### ECRModel.removeAffectedObjects():  server call affObjRef.Remove");
             
		// Only the level is read back.
		ENOVIAppCommand removeObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsRemove");
        	 removeObject.setXNodeSeqParameter("Param0", seqAO);
                
		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = removeObject.execute();//Executing ecw command
	
		errLogServerSeq = removeObject.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsRemove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsRemove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)removeObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         
         ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
         // Levels 0 to 2 count as success.
         if (checkForError(errorLevelFromServer,errLogServerSeq)){

            ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRStatusEvent", 4);         
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAffObjDeleted")));
            
            ECRModelTrace.println("ECRModel.removeAffectedObjects():  firing ECRTreeNodeDeleted", 4); 
            // The deleted event carries the second element, so callers pass at least two nodes.
            fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, theSelectedTreeNodes[1]));

         }
         else System.out.println("ECRModel:  An Error was encountered in removeAffectedObjects(): processing has ended!");

      }
      catch(SystemException exC){
        
         // CORBA failures are shown and no tree event fires.
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.removeAffectedObjects()");
                  
      }
      CommonSupport.hideWaitingCursor();      
   }

   /**
    * Packs the given nodes into one XNode for ECW_CWAffectedObjectsMove; success and failure
    * produce only status output, so the caller updates the tree itself.
    */
   public void moveAffectedObject(ECRTreeNode[] nodeToHandle){
     
      ECRModelTrace.println("++++++++++  ECRModel:  moveAffectedObject  ++++++++++", 5);
      XNode[] seqAffObj = createXNodeSeqforsubobjects(nodeToHandle);
      // Starts at 3 so that a failed execute leads to the failure print.
      int errorLevelFromServer = 3;
      
      ECRModelTrace.println("ECRModel.moveAffectedObject():  firing ECRStatusEvent", 4);         
      // A "moving" status is sent before the call.
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsMovingAffectedObject")));
      Utilities.DumpXnodeSeq((seqAffObj), " XNodeSeq for sending to the model moveAffectedObject");
      
      CommonSupport.showWaitingCursor();

      try{   
         ECRModelTrace.println("\n##### ECRModel.moveAffectedObject():  server call affObjRef.Move");
         
	 	// Only the level is read back.
	 	ENOVIAppCommand moveAffectedObject		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsMove");
	        moveAffectedObject.setXNodeSeqParameter("Param0", seqAffObj);
        

		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = moveAffectedObject.execute();//Executing ecw command
	
		errLogServerSeq = moveAffectedObject.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsMove: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsMove: Working");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)moveAffectedObject).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}

         ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevelFromServer);             
         
         // Levels 0 to 2 count as success.
         if (checkForError(errorLevelFromServer,errLogServerSeq)){
             
            ECRModelTrace.println("ECRModel.moveAffectedObject():  firing ECRStatusEvent", 4);         
            fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsMovedAffectedObject")));

         }
         else System.out.println("ECRModel:  An Error was encountered in moveAffectedObject(): processing has ended!");

      }
      catch(SystemException excep){  
        
         // CORBA failures are shown.
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.moveAffectedObject()");
          
      }
    
      CommonSupport.hideWaitingCursor();
   }
    
   /**
    * Packs the nodes into one XNode and asks ECW_CWAffectedObjectsGetTransitions for the available
    * transitions. The level is compared directly instead of going through checkForError, so no
    * status or dialog is shown, and null is returned unless the level is 0 or 1.
    */
   public String[] getAffectedObjectTransitions(ECRTreeNode[] nodes){
             
      ECRModelTrace.println("++++++++++  ECRModel:  getAllAffectedObjectsForDeliv  ++++++++++", 5);
      XNode[] seqAO = createXNodeSeqforsubobjects(nodes);
      // Stays null for level 2 or 3 and after an exception.
      String[] allStateResultSeq = null;  // Return value 

      int errorLevelFromServer = 3;

      // For getting STates
      CATStringList allstates = new CATStringList();
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model getAffectedObjectTransitions");
                   
      CommonSupport.showWaitingCursor();
      
      try{
         long startTime = System.currentTimeMillis();
	
	 	ENOVIAppCommand getAffectedObjectTransitions		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsGetTransitions");
	        getAffectedObjectTransitions.setXNodeSeqParameter("Param0", seqAO);
		// An already-defined Param1 is printed and the call goes ahead.
		try {
               			((ENOVIBaseCommand)getAffectedObjectTransitions).setParameter("Param1", allstates);
             		}
              		catch(ENOVDefinitionAlreadyExistsException ee)
		{
			System.out.println(ee.getMessage());
			ee.printStackTrace();
		}


		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = getAffectedObjectTransitions.execute();//Executing ecw command
	
		errLogServerSeq = getAffectedObjectTransitions.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsGetTransitions: Working");
					seqAO = getAffectedObjectTransitions.getXNodeSeqResult("Param0");
					// Param1 holds the transition names.
					allstates = ((ENOVIBaseCommand)getAffectedObjectTransitions).getStringListResult("Param1");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)getAffectedObjectTransitions).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         // The first returned XNode is cloned before the level test.
         XNode childCatNodes = (XNode)seqAO[0].clone();
        
        long endTime = System.currentTimeMillis();
        // Traces the duration and the level.
        ECRModelTrace.println("SERVER CALL COMPLETED IN " +(endTime-startTime) + ": The error level is "+errorLevelFromServer);
        // Only levels 0 and 1 fill the result. For example, level 1 with three names returns a
        // three-element array, while level 2 returns null without a dialog.
        if (errorLevelFromServer < 2) {
            allStateResultSeq = new String[((CATObjectList) allstates).size()];
            // toArray fills the pre-sized array in list order.
            allStateResultSeq = (String[]) ((CATObjectList) allstates).toArray(allStateResultSeq);
            ECRModelTrace.println("ECRModel : getAffectedObjectTransitions error level is " + errorLevelFromServer);
            ECRModelTrace.println("ECRModel : Number of Transitions got" + allStateResultSeq.length);
        }
         
      }  // end try
      catch(SystemException exT){ 
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAffectedObjectTransitions()");
      
      }
      CommonSupport.hideWaitingCursor();
      // null or the converted names.
      return  allStateResultSeq;
   }  
          

   /**
    * Applies the transition named in the second node's X_status_type through
    * ECW_CWAffectedObjectsApplyTransition. At level 0 or 1 the second node takes the returned Node
    * and ECRDataUpdated fires; at a higher level a Vector holding the level and the server
    * messages is returned instead.
    */
   public Vector applyAffectedObjectTransition(ECRTreeNode[] nodes){
      
      ECRModelTrace.println("[++++++++++  ECRModel:  applyAffectedObjectTransition  ++++++++++]");

      // The name is only traced here; it reaches the server as an attribute of nodes[1] inside the
      // packed XNode.
      String transitionTobeApplied = ((EnovigatorNode)nodes[1]).getStringValue("X_status_type");  
      ECRModelTrace.println("[ECRModel:Transition name :"+transitionTobeApplied);
     
      // One XNode holding every given node's Node in order.
      XNode[] seqAO = createXNodeSeqforsubobjects(nodes);
      Utilities.DumpXnodeSeq((seqAO), " XNodeSeq for sending to the model applyAffectedObjectTransition");

      // Returned empty on success and after an exception.
      Vector newNodes=new Vector();  // Return value
      String[] messageSeqToCat = new String[0];
      // An empty holder whose value becomes the message part of the returned Vector.
      StringSeqHolder messageSeqFromServer = new StringSeqHolder(messageSeqToCat);
      // Starts at 3, so a failed execute leads to the message Vector path.
      int errorLevelFromServer = 3;
         
      CommonSupport.showWaitingCursor();     
      try{
        
         long startTime = System.currentTimeMillis();
     
	 	ENOVIAppCommand applyAffectedObjectTransition		= ENOVAppCommandFactory.createCommand ("ECW_CWAffectedObjectsApplyTransition");
	        applyAffectedObjectTransition.setXNodeSeqParameter("Param0", seqAO);
        

		ENOVIMessage errLogServerSeq[] = new ENOVIMessage[0];//Error messages
		boolean resultCommand = applyAffectedObjectTransition.execute();//Executing ecw command
	
		errLogServerSeq = applyAffectedObjectTransition.getMessages();
		// On failure the level stays at 3.
		if(!resultCommand)
					System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
		else	{
				try	{
					System.out.println("ECW_CWAffectedObjectsApplyTransition: Working");
					seqAO = applyAffectedObjectTransition.getXNodeSeqResult("Param0");
            				errorLevelFromServer = (int)((ENOVIBaseCommand)applyAffectedObjectTransition).getIntResult("result");     // Error Level
				}
				catch(ENOVNoSuchDefinitionException ex2)	{
					System.out.println(ex2.getMessage());
                     			ex2.printStackTrace();
				}
			}
         
              
         long endTime = System.currentTimeMillis();
         ECRModelTrace.println("SERVER CALL COMPLETED IN " +(endTime-startTime) + ": The error level is "+errorLevelFromServer);  


         // Levels 2 and 3 return a Vector starting with the level. With the empty holder, level 3
         // gives a one-element Vector containing Integer 3.
         if (errorLevelFromServer > 1) newNodes = packMessageVector(errorLevelFromServer, messageSeqFromServer.value);
         else{    
            // Nodes[1] of the first returned XNode is the object in its new state.
            XNode childCatNodes = (XNode)seqAO[0].clone();
            Utilities.DumpXnode((childCatNodes), "Result got back from server", 0);  
             //For Synchronize the Transition
            ((VpmCorbaNode)nodes[1]).setNode(childCatNodes.Nodes[1]);
            // Listeners are told about the second node, whose Node was just replaced.
            fireECRDataUpdated(new ECRDataUpdateEvent(this, nodes[1])); 
         }  
         
      }  // end try

      catch(SystemException exC){ 
         // CORBA failures are shown and the empty Vector is returned.
         CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.applyAffectedObjectTransition()");
                        
      }
      CommonSupport.hideWaitingCursor();
      return newNodes;
            
   }  //for server call return status

    /**
     * Links existing objects under a parent with ECW_CWLinksLinkToExisting using the packed
     * [parent, object, link] XNode. On success each returned XNode becomes a tree node whose Ref
     * points to its link, and the first one is announced as a deliverable; on failure serverCallOK
     * is cleared.
     */
    public void addActionItems(ECRTreeNode[] parentNodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  addActionItems  ++++++++++", 5);
        // One XNode holding every given node's Node; saveECRCopy passes [new ECR, action, new
        // link].
        XNode[] eXNodes = createXNodeSeqforsubobjects(parentNodes);
        ECRModelTrace.println("ECRModel.addActionItems():  firing ECRStatusEvent", 4);
        // A "saving link" status is sent before the call.
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

        Utilities.DumpXnodeSeq(eXNodes, " XNodeSeq for sending to the model linkExisting");
        CommonSupport.showWaitingCursor();
        ENOVIMessage[] messages = null;
        // Starts at 3 so that a failed execute leads to the failure status.
        int iresult = 3;
        try
        {
            ECRModelTrace.println("\n##### ECRModel.addActionItems():  server call linksRef.LinkToExisting");

            // The same command saveDeliv uses, here with a single packed XNode.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            command.setXNodeSeqParameter("Param0", eXNodes);

            boolean result = command.execute();
            messages = new ENOVIMessage[0];
            messages = command.getMessages();
            // On failure the returned nodes and level are not read.
            if (!result) {
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            } else {
                //get returned param Param0
                try {
                    System.out.println("ECW_CWLinksLinkToExisting: Working");
                    eXNodes = command.getXNodeSeqResult("Param0");
                    //also get returned an int value named "result"
                    iresult = ((ENOVIBaseCommand) command).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + iresult);
            // Levels 0 to 2 count as success.
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.addActionItems():  firing ECRStatusEvent", 4);
                // The model is marked dirty only on success in this method.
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
                    // One extra server round trip per returned XNode to read the object's
                    // Environment.
                    XNode parentNode = getXNode(currNode.Nodes[1].UUID);
                    ECRModelTrace.println("MAP::::objectXNode environment is => " + parentNode.Environment);
                    // The object's Ref now holds the link's UUID, as in saveDeliv.
                    currNode.Nodes[1].Ref = currNode.Nodes[2].UUID;
                    addDeliv[i] = new ECRTreeNode(currNode.Nodes[1]);
                    // Environment is added only when the node lacks one.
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
        // The cursor is hidden after the try rather than in a finally block.
        CommonSupport.hideWaitingCursor();
    }


    //creates the XNode parameter to send to the server; returns an array holding one XNode
    private XNode[] createXNodeSeqforsubobjects(ECRTreeNode[] parentNodes) {
        ECRModelTrace.println("[++++++++++  ECRModel:  createXNodeSeqforsubobjects  ++++++++++]");

        int parenti = parentNodes.length;
        Node[] newNodeSeq = new Node[parenti];

        for (int i = 0; i < parenti; i++) {

            // The Node each tree node returns is placed as is.
            newNodeSeq[i] = ((EnovigatorNode) (parentNodes[i])).getNode();
        }
        XNode[] newNodes = new XNode[1];
        newNodes[0] = new XNode("", "", newNodeSeq);
        return newNodes;
    }


    /**
     * Creates one XNode holding the Nodes of the given tree nodes.
     */
    private XNode createXNodeforsubobjects(ECRTreeNode[] parentNodes)
    {
        // Same packing as createXNodeSeqforsubobjects but returns the bare XNode, so callers can
        // build one XNode per selection, as saveDeliv, saveAttach and saveAffObj do, or pass it to
        // removeDelivs.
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
        // Sends the packed [parent, attachment, ...] XNode to ECW_CWAttachmentsAdd. On success the
        // second node takes the returned Node and, when the returned first Node is an ENOVIA_ECR,
        // one subobject event carries every new attachment; failures clear serverCallOK.
        ECRModelTrace.println("++++++++++  ECRModel:  addAttachments  ++++++++++", 5);
        XNode[] newNodes = createXNodeSeqforsubobjects(nodes);
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model addAttachments");
        ENOVIMessage[] messages = null;
        // Starts at 3 so that a failed execute clears isOK and serverCallOK.
        int iresult = 3;
        // Reset before the call so that only this call's outcome decides the flag.
        isOK = true;    //for error handling
        ECRModelTrace.println("ECRModel.addAttachments():  firing ECRStatusEvent", 4);
        // A "saving attachment" status is sent before the call.
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAttachment")));

        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.addAttachments():  server call attachRef.Add");
            long startTime = System.currentTimeMillis();
            // Attachments are added in one call for the whole packed XNode.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0", newNodes);

            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            // On failure the level stays at 3.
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
            // Only level 3 clears isOK.
            if (iresult == 3) { //for error handling
                isOK = false;
            }
            long endTime = System.currentTimeMillis();
            long elapseTime = endTime - startTime;
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + elapseTime + ": The error level is " + iresult);
            XNode tempNode;
            Node tNode;
            // Levels 0 to 2 count as success.
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.addAttachments():  firing ECRStatusEvent", 4);
                // The first returned XNode is cloned before use.
                tempNode = (XNode) results[0].clone();
                Utilities.DumpXnode(tempNode, "Result got back from server", 0);
                ((VpmCorbaNode) nodes[1]).setNode(tempNode.Nodes[1]);
                String type = tempNode.Nodes[0].Type;
                // Without an ENOVIA_ECR first Node, only the node update above happens and no
                // event or saved status is sent.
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
                    // The event names the first given node as parent and carries every new
                    // attachment.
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

    /**
     * Asks ECW_CWAttachmentsGetAll for the attachments of the first node, sent as an ENOVIA_ECR
     * clone, and passes the whole returned sequence to SubObjectsRetrieved listeners tagged
     * ENOVIA_AFLAttachement.
     */
    public void getAllAttachments(ECRTreeNode[] parentNodes) {
        ECRModelTrace.println("++++++++++  ECRModel:  getAllAttachments  ++++++++++", 5);

        ENOVIMessage[] messages = null;
        XNode[] newNodes = new XNode[1];
        // Only element 0 is used; the clone keeps the type change off the node's own XNode.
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
            // The node goes in Param0 and the attachments come back in the same parameter.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
            command.setXNodeSeqParameter("Param0", newNodes);
            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            // On failure the level stays at 3 and no event fires.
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
            // Levels 0 to 2 count as success.
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.getAllAttachments():  firing ECRSubObjectsRetrieved", 4);
                // The listeners receive the raw XNodes with the parent tree node.
                fireECRSubObjectsRetrieved(new ECRSubObjectsRetrievedEvent(this, results, parentNodes[0],
                        "ENOVIA_AFLAttachement"));
            } else {
                System.out.println("ECRModel:  An Error was encountered in getAllAttachments(): processing has ended!");
            }
        }
        catch (SystemException e) {
            // CORBA failures are shown and no event fires.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllAttachments()");
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Returns the attachments of one node as tree nodes, one per Node of the first returned XNode,
     * with no type filtering; the result is null when the check fails or an exception occurs.
     */
    public ECRTreeNode[] getAllAttachmentsForDeliv(ECRTreeNode parentNode) {
        ECRModelTrace.println("++++++++++  ECRModel:  getAllAttachmentsForDeliv  ++++++++++", 5);

        ENOVIMessage[] messages = null;
        XNode[] newNodes = new XNode[1];
        XNode xNode = (XNode) (new EnovXNode(parentNode)).xnode.clone();
        xNode.Type = "ENOVIA_ECR";
        newNodes[0] = xNode;
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model getAllAttachmentsForDeliv");
        Vector v = new Vector();

        // Stays null unless the success branch fills it.
        ECRTreeNode[] methodsReturn = null;

        int iresult = 3;
        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.getAllAttachmentsForDeliv():  server call attachRef.GetAll");
            long startTime = System.currentTimeMillis();
            // The same command as getAllAttachments.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
            command.setXNodeSeqParameter("Param0", newNodes);
            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            // On failure newNodes still holds the clone that was sent.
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
            // The first XNode is taken before the level is checked.
            XNode results = newNodes[0];
            long endTime = System.currentTimeMillis();
            long elapseTime = endTime - startTime;
            ECRModelTrace.println("SERVER CALL COMPLETED IN " + elapseTime + ": The error level is " + iresult);
            // Levels 0 to 2 lead to conversion.
            if (checkForError(iresult, messages)) {
                if (ECRModelTrace.getActive()) {
                    System.out.println(
                            "\n ECRModel.getAllAttachmentsForDeliv(): THE NODES RETURNED FROM THE SERVER IS: ");
                    dumpXNode(results);
                }

                // Every returned Node becomes a tree node, including any parent Node the server
                // includes.
                methodsReturn = new ECRTreeNode[results.Nodes.length];
                int methodsReturnedIndex = 0;
                for (int i = 0; i < results.Nodes.length; i++) {
                    methodsReturn[methodsReturnedIndex] = new ECRTreeNode(results.Nodes[i]);
                    methodsReturnedIndex++;
                }
                // Because no Node is skipped, this copy has the same length as the first array.
                // For example, four Nodes give four tree nodes.
                ECRTreeNode[] newMethodsReturn = new ECRTreeNode[methodsReturnedIndex];
                ECRModelTrace.println(
                        "The number of attachments returned from the server is " + methodsReturnedIndex);
                for (int i = 0; i < methodsReturnedIndex; i++)
                    newMethodsReturn[i] = methodsReturn[i];
                methodsReturn = newMethodsReturn;
                for (int i = 0; i < methodsReturn.length; i++) {
                    // Each node is dumped unconditionally.
                    methodsReturn[i].dump();
                }
            } else {
                System.out.println("ECRModel:  An Error was encountered in getAllAttachmentsForDeliv(): processing has ended!");
            }
        }
        catch (SystemException e) {
            // CORBA failures are shown; the finally block still returns.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllAttachmentsForDeliv()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
            // Returned from finally, after the cursor is hidden.
            return methodsReturn;
        }
    }


    /**
     * Removes the given attachments at the server and notifies the listeners.
     */
    public void removeAttachments(ECRTreeNode[] toBeDeleted) {
        // Packs every given Node into one XNode for ECW_CWAttachmentsRemove and, on success, fires
        // a deleted event for the second node.
        ECRModelTrace.println("++++++++++  ECRModel:  removeAttachments  ++++++++++", 5);

        XNode[] newNodes = new XNode[1];
        Node[] newNodeSeq = new Node[toBeDeleted.length];
        // Nodes are taken without cloning, in the given order.
        for (int i = 0; i < toBeDeleted.length; i++) {
            newNodeSeq[i] = ((EnovigatorNode) (toBeDeleted[i])).getNode();
        }
        newNodes[0] = new XNode("", "", newNodeSeq);
        Utilities.DumpXnodeSeq(newNodes, " XNodeSeq for sending to the model removeAttachments");

        ENOVIMessage[] messages = null;
        // Starts at 3 so that a failed execute leads to the failure print.
        int iresult = 3;
        ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRStatusEvent", 4);
        // A "deleting" status is sent before the call.
        fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsDeleting")));
        CommonSupport.showWaitingCursor();
        try {
            ECRModelTrace.println("\n##### ECRModel.removeAttachments():  server call attachRef.Remove");

            // Only the level is read back.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
            command.setXNodeSeqParameter("Param0", newNodes);

            messages = new ENOVIMessage[0];
            boolean result = command.execute();
            messages = command.getMessages();
            // On failure the level stays at 3.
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
            // Levels 0 to 2 count as success.
            if (checkForError(iresult, messages)) {
                ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRStatusEvent", 4);
                fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAttachmentsDeleted")));
                ECRModelTrace.println("ECRModel.removeAttachments():  firing ECRTreeNodeDeleted", 4);
                // The deleted event carries the second element, so callers pass at least two
                // nodes.
                fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(this, toBeDeleted[1]));
            } else {
                System.out.println("ECRModel:  An Error was encountered in removeAttachments(): processing has ended!");
            }
        }
        catch (SystemException e) {
            // CORBA failures are shown and no tree event fires.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.removeAttachments()");
        }
        CommonSupport.hideWaitingCursor();
    }

	//  =================================================================================
	//
	//								ECO/ECR Interface Methods Follow
	//
	//  =================================================================================

	public void promoteCRtoCO (ECRTreeNode[] nodes)
	{
		// Sends the packed nodes to ECW_CWPromoteCRtoCO. On success the second node takes the
		// returned Node and, when the returned first Node is an ENOVIA_ECR, every following
		// returned Node is announced as an "addAttach" subobject; the status keys are the
		// attachment ones.
		ECRModelTrace.println("++++++++++  ECRModel:  promoteCRtoCO  ++++++++++", 5);

		XNode[] xnodes = createXNodeSeqforsubobjects (nodes);

		//***************************************************************************************
		//Dump the xnodes so we can see what's going to the server
		//***************************************************************************************
		Utilities.DumpXnodeSeq (xnodes, " XNodeSeq for sending to the model promoteCRtoCO");

		// A holder used only as an int box; starting at 3 makes a failed execute count as a
		// failure.
		IntHolder errorLevel = new IntHolder(3);
		// Reset before the call so that only this call decides the flag.
		isOK = true;



		ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRStatusEvent", 4);
	     // The "saving" status uses the attachment key.
	     fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingAttachment")));
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.promoteCRtoCO():  server call attachRef.Add");
          long startTime = System.currentTimeMillis();




          // The packed XNode goes in Param0 and the promoted result comes back in the same
          // parameter.
          ENOVIAppCommand appCommandpromoteCRtoCO = ENOVAppCommandFactory.createCommand("ECW_CWPromoteCRtoCO");
          appCommandpromoteCRtoCO.setXNodeSeqParameter("Param0", xnodes);
          ENOVIMessage[] vpmMessages = new ENOVIMessage[0];

          boolean isCommandOk = appCommandpromoteCRtoCO.execute();
          vpmMessages = appCommandpromoteCRtoCO.getMessages();
          // On failure the level stays at 3.
          if (!isCommandOk) {
            System.out.println("ECW_CWPromoteCRtoCO: error at server");
          } else {
              try {
                System.out.println("ECW_CWPromoteCRtoCO: Working");
                 xnodes = appCommandpromoteCRtoCO.getXNodeSeqResult("Param0");
                 errorLevel.value = (((ENOVIBaseCommand)appCommandpromoteCRtoCO).getIntResult("result"));
              } catch (ENOVNoSuchDefinitionException nex) {
                System.out.println(nex.getMessage());
                nex.printStackTrace();
              }
          }
          // Either the server's list or the packed input after a failure.
          XNode xNode[] = xnodes;

          // Only level 3 clears isOK.
          if (errorLevel.value == 3)
            isOK = false;

          ECRModelTrace.println("SERVER CALL COMPLETED IN "+
          										  (System.currentTimeMillis() - startTime)+
          										  ": The error level is "+errorLevel.value);

			  // Levels 0 to 2 count as success.
			  if (checkForError(errorLevel.value, vpmMessages))
			  {
	          ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRStatusEvent", 4);
	          // Unlike the other add methods, success here sets serverCallOK back to true.
	          serverCallOK = true;


	            // The first returned XNode is cloned; its Nodes[1] replaces the second tree node's
	            // Node next.
	            XNode temp = (XNode)xNode[0].clone ();
					Utilities.DumpXnode (temp, "Result got back from server", 0);


					((VpmCorbaNode)nodes[1]).setNode (temp.Nodes[1]);

				// Without an ENOVIA_ECR first Node, only the node update happens.
				if ( (temp.Nodes[0].Type).equals ("ENOVIA_ECR"))
				{
		          ECRModelTrace.println("ECRModel.promoteCRtoCO():  firing ECRSubObjectAdded with addAttach", 4);
					setIsDirty (true);
					// Skips Nodes[0]. For example, three returned Nodes give two new tree nodes.
					int noOfObjects = temp.Nodes.length - 1;
					ECRTreeNode[] newNode = new ECRTreeNode[noOfObjects];

					for(int i = 0 ; i < noOfObjects ; i++)
					{
					  Node node = temp.Nodes[i+1];
					  newNode[i] = new ECRTreeNode(node);
					}

	              // The event names the first given node as parent.
	              fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, nodes[0], newNode, "addAttach"));

		          fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedAttachment")));
				}


			  }
			  else
			  {
			  	System.out.println("ECRModel:  An Error was encountered in promoteCRtoCO(): processing has ended!");
			  	// Cleared on a failed check, followed by the failure status.
			  	serverCallOK = false;
			  	fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddAttachmentFail")));
			  }
        }catch (SystemException sysex)
        {
          CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.promoteCRtoCO()");
          // A CORBA exception also clears serverCallOK.
          serverCallOK = false;
        }

		  CommonSupport.hideWaitingCursor();

	}


	/**
	 * Sends the packed nodes to ECW_CWAfterPromoteCRtoCO as a follow-up step; the returned nodes
	 * are read and dropped, so only the trace and any messages from checkForError show the
	 * outcome.
	 */
	public void afterPromoteCR2CO(ECRTreeNode[] nodes)
	{
          ECRModelTrace.println("++++++++++  ECRModel:  afterPromoteCR2CO  ++++++++++", 5);
          XNode[] xnodes = createXNodeSeqforsubobjects(nodes);

          // ************************
          // Dump the xnodes so we can see what's going to the server
          // ************************

          Utilities.DumpXnodeSeq(xnodes, " XNodeSeq for sending to the model afterPromoteCR2CO");

          // Starts at 3 so that a failed execute leads to the failure print.
          IntHolder errorLevel = new IntHolder(3);
          CommonSupport.showWaitingCursor();
          try
          {
        ECRModelTrace.println("\n##### ECRModel.afterPromoteCR2CO():  server call AfterPromoteCRtoCO");
        long startTime = System.currentTimeMillis();

        // The packed nodes go in Param0.
        ENOVIAppCommand appCommandpromoteCRtoCO = ENOVAppCommandFactory
              .createCommand("ECW_CWAfterPromoteCRtoCO");
        appCommandpromoteCRtoCO.setXNodeSeqParameter("Param0", xnodes);
        ENOVIMessage[] vpmMessages = new ENOVIMessage[0];

        boolean isCommandOk = appCommandpromoteCRtoCO.execute();
        vpmMessages = appCommandpromoteCRtoCO.getMessages();
        // On failure the level stays at 3.
        if (!isCommandOk)
        {
          System.out.println("ECW_CWAfterPromoteCRtoCO: error at server");
        }
        else
        {
          try
          {
            System.out.println("ECW_CWAfterPromoteCRtoCO: Working");
            // The returned sequence is read but not kept.
            appCommandpromoteCRtoCO.getXNodeSeqResult("Param0");
            errorLevel.value = (((ENOVIBaseCommand) appCommandpromoteCRtoCO)
                  .getIntResult("result"));
          }
          catch (ENOVNoSuchDefinitionException nex)
          {
            System.out.println(nex.getMessage());
            nex.printStackTrace();
          }
        }

        ECRModelTrace.println("SERVER CALL COMPLETED IN "
              + (System.currentTimeMillis() - startTime)
              + ": The error level is " + errorLevel.value);

        // Levels 0 to 2 count as success.
        if (checkForError(errorLevel.value, vpmMessages))
        {
          ECRModelTrace.println("[ECRModel: afterPromoteCR2CO OK]");
        }
        else
        {
          System.out
                .println("ECRModel:  An Error was encountered in afterPromoteCR2CO(): processing has ended!");
        }

          }
          catch (SystemException sysex)
          {
        // CORBA failures are shown; the cursor is hidden after the try.
        CommonSupport.sendNonAckMessage(1,
              "CORBA Exception in ECRModel.afterPromoteECR2ECO()");
          }

       CommonSupport.hideWaitingCursor();

	}

    // get the data for the Nodes passed as an argument
	public XNode[] getXNodes(ECRTreeNode[] selectedNode, String type)
	{
		ECRModelTrace.println("Entering ECRModel::getXNodes", 5);
		Vector oids = new Vector();


		 // Starts at 3 so that a failed execute returns null.
		 IntHolder errorLevel = new IntHolder(3);

		 // Stays null unless the success branch assigns it.
		 XNode xNode[] = null;
		 try
		 {
			 CommonSupport.showWaitingCursor();
			 
			 // One slot per node, so selectedNode must not be empty because the first slot is
			 // written after the loop.
			 XNode[] xnodeSeq  = new XNode[selectedNode.length];
			  
			 for (int i = 0; i < selectedNode.length; i++)
			 {
			  EnovXNode xnode = new EnovXNode(selectedNode[i]);
			  Object clone = xnode.xnode.clone();
			  XNode newXNOde = ((XNode)clone);
			  // The type change is made on each clone.
			  newXNOde.Type = "ENOVIA_ECR";
	          xnodeSeq[i]=newXNOde;
			 }
			 // The requested kind travels in the Name of the first XNode only.
			 xnodeSeq[0].Name = type;

			//***************************************************************************************
			//Dump the xnodes so we can see what's going to the server
			//***************************************************************************************
			if(ECRModelTrace.getActive()){
			System.out.println("\nECRModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
			Utilities.DumpXnodeSeq (xnodeSeq, " XNodeSeq for sending to the model");
			}
				
			 ECRModelTrace.println("\n##### ECRModel.getXNodes():  server call utilityRef.GetCWXNodes");

		  	  // The sequence goes in Param0 and the filled XNodes come back in the same parameter.
		  	  ENOVIAppCommand appCommandXNodes = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
		  	  appCommandXNodes.setXNodeSeqParameter("Param0", xnodeSeq);
		  	  ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
		  	  boolean isCommandOk = appCommandXNodes.execute();
		  	  vpmMessages =  appCommandXNodes.getMessages();
				// On failure xnodeSeq keeps the clones, but the null result is what gets returned.
				if (!isCommandOk) 
				{
					System.out.println("ECW_GetCWXNodes: error at server");
				} 
				else 
				{
					try 
					{
						System.out.println("ECW_GetCWXNodes: Working"); 
						xnodeSeq = appCommandXNodes.getXNodeSeqResult("Param0");
						errorLevel.value =  (((ENOVIBaseCommand)appCommandXNodes).getIntResult("result"));
					} 
					catch (ENOVNoSuchDefinitionException nex) 
					{
					       System.out.println(nex.getMessage()); nex.printStackTrace();
					}
				}
					


			 ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

			 // Levels 0 to 2 hand the returned sequence to the caller.
			 if (checkForError(errorLevel.value, vpmMessages))
			 {
			 	  xNode = xnodeSeq;

			 
			if(ECRModelTrace.getActive()){
				System.out.println("\nECRModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
				for (int i = 0; i < xNode.length; ++i) {
				System.out.println("XNode : " + i);
				Utilities.DumpXnodeSeq (xnodeSeq, " XNodeSeq for sending to the model changeActionDerivativeOwner");
				}
			}


			  }
			  else
			  {
			  	// On failure null is returned.
			  	System.out.println("ECRModel:  An Error was encountered in getXNodes(): processing has ended!");
			  }
			  
		 }
		 catch (SystemException sysex)
		 {
		 	// CORBA failures are shown and null is returned.
		 	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getXNodes()");
		 }
		 finally
		 {
          CommonSupport.hideWaitingCursor();		 
		 }
		   

          // The server's sequence or null.
          return xNode;
	}


	/**
	 * Fetches one object's XNode by UUID with VDPGetXNode and returns it, or null when execute
	 * fails (after the VPM error dialog) or any exception occurs. Callers in this class read
	 * Environment from the result right away.
	 */
	public XNode getXNode(byte[] uuid){
		XNode xnodeResult = null;
		ECRModelTrace.println("Entering ECRModel::getXNode");
		CommonSupport.showWaitingCursor();
		try{
			// The UUID goes as an octet list in Param0 and an empty string in Param1.
			ENOVIAppCommand appCmdXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
		
			((ENOVIBaseCommand)appCmdXNode).setParameter("Param0", new CATOctetList(uuid));
			((ENOVIBaseCommand)appCmdXNode).setParameter("Param1", "");
			// The result lives under the name "Result", not "result" or Param0.
			if (appCmdXNode.execute()){
				xnodeResult = appCmdXNode.getXNodeResult("Result");
			}
			else{
				com.lanvebex.vpm.infrastructure.ENOVIMessage[] oMessages = appCmdXNode.getMessages();
				// Failures are shown through the VPM error dialog instead of checkForError.
				com.lanvebex.vpm.base.util.VpmUtilities.displayVPMErrorDialog(oMessages);
			}
		 }
		 catch(Exception e) {
		 	// Any exception, checked or not, is printed and swallowed, so the caller gets null.
		 	e.printStackTrace();
		 	CommonSupport.hideWaitingCursor();
		}
		ECRModelTrace.println("Exiting ECRModel::getXNode");
		// Also reached after an exception.
		CommonSupport.hideWaitingCursor();
		return xnodeResult;
	}

	/**
	 * Sends the given XNodes to ECW_CWPEContextsAdd and marks the model dirty on success; the
	 * reassigned parameter is local, so the returned nodes do not reach the caller. No waiting
	 * cursor is shown.
	 */
	public void addContext(XNode [] node)
	{
		ECRModelTrace.println("++++++++++  ECRModel:  addContext  ++++++++++", 5);

		// Starts at 3 so that a failed execute leaves the model clean.
		IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.addContext():  server call contextRef.Add");
			long startTime = System.currentTimeMillis();

			

	        // The caller's array is sent as is.
	        ENOVIAppCommand appCommandContext = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd");
	      	appCommandContext.setXNodeSeqParameter("Param0", node);
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	       	boolean isCommandOk = appCommandContext.execute();
	      	vpmMessages =  appCommandContext.getMessages();
	    	// On failure the level stays at 3.
	    	if (!isCommandOk) 
	    	{
	      		System.out.println("ECW_CWPEContextsAdd: error at server");
	    	} 
	    	else 
	    	{
	      		try 
	      		{
	        		System.out.println("ECW_CWPEContextsAdd: Working"); 
	        		node = appCommandContext.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandContext).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
	    	}

	      	ECRModelTrace.println("SERVER CALL COMPLETED IN "+
	      	  										(System.currentTimeMillis() - startTime)+
	      	  										": The error level is "+errorLevel.value);

        // Levels 0 to 2 count as success.
        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: addContext]");
	         // Only a successful call marks the model dirty.
	         setIsDirty (true);
		}
		else
		{
			System.out.println("ECRModel:  An Error was encountered in addContext(): processing has ended!");
		}
		}
		catch (SystemException sysex)
		{
			// CORBA failures are shown.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.addContext()");
		}



		return;
	}


	/**
	 * The node argument is sent to the server, and the returned nodes are copied back into it, up
	 * to its length.
	 */
	public void getContext(XNode [] node)
	{
		// Sends the given XNodes to ECW_CWPEContextsGetAll.
		ECRModelTrace.println("++++++++++  ECRModel:  getContext  ++++++++++", 5);

		// Starts at 3 so that a failed execute leaves the caller's array untouched.
		IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.getContext():  server call contextRef.GetAll");


            // The caller's array is sent as is.
            ENOVIAppCommand appCommandContext = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll");
            appCommandContext.setXNodeSeqParameter("Param0", node);
        	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
        	boolean isCommandOk = appCommandContext.execute();
        	vpmMessages =  appCommandContext.getMessages();
        	// On failure nothing is copied back.
        	if (!isCommandOk) 
        	{
        		System.out.println("ECW_CWPEContextsGetAll: error at server");
        	} 
        	else 
        	{
        		try 
        		{
          			System.out.println("ECW_CWPEContextsGetAll: Working"); 
          			XNode[] contextResult = appCommandContext.getXNodeSeqResult("Param0");
          			// Copies as many XNodes as both arrays allow. For example, three returned
          			// XNodes into a two-slot array fill both slots and drop the third, while one
          			// returned XNode replaces only slot 0.
          			System.arraycopy(contextResult, 0, node, 0, Math.min(contextResult.length, node.length));
          			errorLevel.value = (((ENOVIBaseCommand)appCommandContext).getIntResult("result"));
        		} 
        		catch (ENOVNoSuchDefinitionException nex) 
        		{
          			System.out.println(nex.getMessage()); nex.printStackTrace();
        		}
        	}
        
		  ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

		  // Levels 0 to 2 count as success, but the copy above has already happened by then.
		  if (checkForError(errorLevel.value, vpmMessages))
		  {
          ECRModelTrace.println("[ECRModel: contextRef.GetAll]");
		  }
		  else
		  {
		  	System.out.println("ECRModel:  An Error was encountered in getContext(): processing has ended!");
		  }

		}
		catch (SystemException sysex)
		{
			// CORBA failures are shown.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getContext()");
		}


		return;
	}


	/**
	 * The reassigned node array does not reach the caller, so only the server-side effect and the
	 * trace remain.
	 */
	public void getChildren(XNode [] node)
	{
		// Sends the given XNodes to ECW_CWChildrenGetAll.
		ECRModelTrace.println("++++++++++  ECRModel:  getChildren  ++++++++++", 5);

		// Starts at 3 so that a failed execute leads to the failure print.
		IntHolder errorLevel = new IntHolder(3);
		try
		{
			ECRModelTrace.println("\n##### ECRModel.getChildren():  server call childrenRef.GetAll");
			long startTime = System.currentTimeMillis();

			

	        // The caller's array is sent as is.
	        ENOVIAppCommand appCommandChildren = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
	      	appCommandChildren.setXNodeSeqParameter("Param0", node);
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	       	boolean isCommandOk = appCommandChildren.execute();
	      	vpmMessages =  appCommandChildren.getMessages();
	    	// On failure the level stays at 3.
	    	if (!isCommandOk) 
	    	{
	      		System.out.println("ECW_CWChildrenGetAll: error at server");
	    	} 
	    	else 
	    	{
	      		try 
	      		{
	        		System.out.println("ECW_CWChildrenGetAll: Working"); 
	        		node = appCommandChildren.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandChildren).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
	    	}
           
			ECRModelTrace.println("SERVER CALL COMPLETED IN "+
				 										(System.currentTimeMillis() - startTime)+
				 										": The error level is "+errorLevel.value);

        // Levels 0 to 2 count as success.
        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: childrenRef.GetAll]");
 		  }
 		  else
 		  {
 		  	System.out.println("ECRModel:  An Error was encountered in getChildren(): processing has ended!");
 		  }
 		 }
		 catch (SystemException sysex)
		 {
		 	// CORBA failures are shown.
		 	CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getChildren()");
		 }


		return;
	}


	/**
	 * Asks the server for the number of children of the given nodes.
	 *
	 * @param node	This has the [and context] of the current object
	 */
	public void getNumberOfChildren(XNode [] node, IntHolder numberOfChildrenInState)
	{
		// Sends the given XNodes to ECW_CWChildrenGetNumber and writes the returned count into the
		// caller's holder, which is the only result that reaches the caller.
		ECRModelTrace.println("++++++++++  ECRModel:  getNumberOfChildren  ++++++++++", 5);

   	// The value 0 seeds Param1, which the server returns filled in.
   	int numberOfChildrenInS = 0;
   	// Starts at 3 so that a failed execute leads to the failure print.
   	IntHolder errorLevel = new IntHolder(3);

		try
		{
			ECRModelTrace.println("\n##### ECRModel.getNumberOfChildren():  server call childrenRef.GetNumber");


	        ENOVIAppCommand appCommandChildren = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
	      	appCommandChildren.setXNodeSeqParameter("Param0", node);
	     	// An already-defined Param1 is printed and the call goes ahead.
	     	try	
	     	{
	        	((ENOVIBaseCommand)appCommandChildren).setParameter("Param1",  numberOfChildrenInS);
	      	}
	     	catch (ENOVDefinitionAlreadyExistsException aex) 
	     	{
	       		System.out.println(aex.getMessage());
	     	}
	     	boolean isCommandOk = appCommandChildren.execute();
	      	ENOVIMessage[] vpmMessages =  new ENOVIMessage[0];
	      	vpmMessages =  appCommandChildren.getMessages();
	     	// On failure the holder is left as the caller supplied it.
	     	if (!isCommandOk) 
	     	{
	       		System.out.println("ECW_CWChildrenGetNumber: error at server");
	     	} 
	     	else 
	     	{
	       		try 
	       		{
	       			// The level is read first, then Param0, then the count; if an earlier read
	       			// throws, the holder is not updated.
	       			errorLevel.value =  (((ENOVIBaseCommand)appCommandChildren).getIntResult("result"));
		         	node = appCommandChildren.getXNodeSeqResult("Param0");
		         	// Param1 is read back as an int into the caller's holder.
		         	numberOfChildrenInState.value = ((ENOVIBaseCommand)appCommandChildren).getIntResult("Param1");
	       		} 
	       		catch (ENOVNoSuchDefinitionException nex) 
	       		{
		         	System.out.println(nex.getMessage()); 
		         	nex.printStackTrace();
	       		}
	     	}

	     	ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

        // Levels 0 to 2 count as success, but the holder may already hold the count either way.
        if (checkForError(errorLevel.value, vpmMessages))
        {
	         ECRModelTrace.println("[ECRModel: childrenRef.GetNumber]");
 		  }
 		  else
 		  {
 		  	System.out.println("ECRModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
 		  }
		}
		catch (SystemException sysex)
		{
			// CORBA failures are shown.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getNumberOfChildren()");
		}

		return;
	}


	/**
	 * Links an existing object under a parent using the packed [parent, object, link] XNode. On
	 * success the link node takes the returned link Node with its Ref and Name copied from the
	 * object, the object gets its Environment, and an "addDeliv" event carries the object.
	 */
	public void linkExistingDeliv(ECRTreeNode[] nodes)
	{
		 ECRModelTrace.println("++++++++++  ECRModel:  linkExistingDeliv  ++++++++++", 5);

		  // One XNode holding the three Nodes in the order parent, object, link.
		  XNode[] xnodes = createXNodeSeqforsubobjects (nodes);

		  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent", 4);
		  // A "saving link" status is sent before the call.
		  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

		  //*******************************************************************************************
		  //Dump the xnodes so we can see what's going to the server
		  //*******************************************************************************************
		  Utilities.DumpXnodeSeq (xnodes, " XNodeSeq for sending to the model linkExisting");

		  CommonSupport.showWaitingCursor();

		  // Starts at 3 so that a failed execute leads to the failure status.
		  IntHolder errorLevel = new IntHolder(3);
		  try
		  {
		    ECRModelTrace.println("\n##### ECRModel.linkExisting():  server call linksRef.LinkToExisting");

            // The same command as addActionItems, with the single packed XNode.
            ENOVIAppCommand appCommandlinkExisting = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            appCommandlinkExisting.setXNodeSeqParameter("Param0", xnodes);
            ENOVIMessage[] vpmMessages = new ENOVIMessage[0];
       	    boolean isCommandOk = appCommandlinkExisting.execute();
      	    vpmMessages =  appCommandlinkExisting.getMessages();
    	    // On failure the level stays at 3.
    	    if (!isCommandOk) 
    	    {
      		System.out.println("ECW_CWLinksLinkToExisting: error at server");
    	    } 
    	    else 
    	    {
	      		try 
	      		{
	        		System.out.println("ECW_CWLinksLinkToExisting: Working"); 
	        		xnodes = appCommandlinkExisting.getXNodeSeqResult("Param0");
	        		errorLevel.value = (((ENOVIBaseCommand)appCommandlinkExisting).getIntResult("result"));
	      		} 
	      		catch (ENOVNoSuchDefinitionException nex) 
	      		{
	        		System.out.println(nex.getMessage()); nex.printStackTrace();
	      		}
    	    }

		    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel.value);

		  // Levels 0 to 2 count as success.
		  if (checkForError(errorLevel.value, vpmMessages))
		  {
			XNode[] tmp  = xnodes;

			  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent", 4);
			  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));

			  // The first returned XNode is cloned, and its Nodes[1] is the object.
			  XNode temp = (XNode)tmp[0].clone();
			  // One extra server round trip to read the object's Environment.
			  XNode objectXNode = getXNode(temp.Nodes[1].UUID);
			  ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+objectXNode.Environment);


			/*************************************************************************************
			Dump the xnode that came back from the server
			*************************************************************************************/
			Utilities.DumpXnode (temp, "Result got back from server", 0);

			((VpmCorbaNode)nodes[2]).setNode (temp.Nodes[2]);
				
				 ((EnovigatorNode)nodes[2]).getNode().Ref = ((EnovigatorNode)nodes[1]).getUUID();
				 ((EnovigatorNode)nodes[2]).setName(((EnovigatorNode)nodes[1]).getName());
				 
				 // Environment is added only when the object lacks one.
				 if(nodes[1].getAttr("Environment") == null)
				   nodes[1].addNewAttribute("Environment",objectXNode.Environment);

			  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRSubObjectAdded with addDeliv", 4);
			  // The event carries the object, not the link node.
			  fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, nodes[0], nodes[1], "addDeliv"));
		  }
		  else
		  {

			  // The failure status is sent before the print.
			  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddActionFail")));
			  System.out.println("ECRModel:  An Error was encountered in linkExisting(): processing has ended!");
		  }

		 }
		 catch (SystemException sysex)
		 {
			 // CORBA failures are shown.
			 CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.linkExisting()");
		 }


		  CommonSupport.hideWaitingCursor();

	}


/**
 * Creates new objects and links them under a parent with ECW_CWLinksLinkToNew using the packed
 * [parent, new object, link] XNode. On success both the object and link tree nodes take the
 * returned Nodes, and the returned link's DerivedType decides between an "addDeliv" event and an
 * "addLink" event followed by ECRAdded.
 */
public void linkNew(ECRTreeNode of_Node[])
{

     ECRModelTrace.println("++++++++++  ECRModel:  linkNew  ++++++++++",5);
     // One XNode holding the three Nodes in the order parent, object, link.
     XNode vp_SeqOfArrayXNode[] = createXNodeSeqforsubobjects(of_Node);
     // Error level variable
     int vi_ErrorLevel = 3;

     ECRModelTrace.println("ECRModel.linkNew():  firing ECRStatusEvent",4);
     // A "saving link" status is sent before the call.
     fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

     // diag code
     Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model linkNew");

     // The cursor stays until the end, after the try.
     CommonSupport.showWaitingCursor();

     try
     {
        ECRModelTrace.println("\n##### ECRModel.linkNew():  server call linksRef.LinkToNew");

       // The new object is created and linked in one server call.
       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       // On failure the level stays at 3.
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksLinkToNew: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksLinkToNew: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}
      // Traces the level before it is interpreted.
      ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);


        // See if any message from the server.
        if(checkForError(vi_ErrorLevel, vp_Messages))
        {
          // On success the array holds the server's returned XNodes.
          XNode tempXNode[] = vp_SeqOfArrayXNode;
          ECRModelTrace.println("[ECRModel: Everything is fine on the server]");
          // The first returned XNode is cloned; its Nodes[1] is the new object and its Nodes[2]
          // the link.
          XNode objectXNode     = (XNode) tempXNode[0].clone();
          // One extra server round trip to read the new object's Environment.
          XNode newXNode =  getXNode(objectXNode.Nodes[1].UUID);
          ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+newXNode.Environment);
          Utilities.DumpXnode(objectXNode, "Result got back from server", 0);
          // Modify tree.
          ((VpmCorbaNode)of_Node[1]).setNode(objectXNode.Nodes[1]);
          // The object node is dumped before and after the Environment step.
          of_Node[1].dump();

          // Environment is added only when the object lacks one.
          if( of_Node[1].getAttr("Environment")==null )   of_Node[1].addNewAttribute("Environment",newXNode.Environment);
          of_Node[1].dump();

          ((VpmCorbaNode)of_Node[2]).setNode(objectXNode.Nodes[2]);

          // Strong need to set the ref !
          ((EnovigatorNode)of_Node[2]).setRef(((EnovigatorNode)of_Node[1]).getUUID());



      // A deliverable link is announced through the new object; any other link is announced
      // through the link node.
      if (objectXNode.Nodes[2].DerivedType.equals("ENOVIA_DELIVERABLE_LINK"))
      {
            ECRModelTrace.println("ECRModel  firing ECRSubObjectAdded with addDeliv",4);
            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[1], "addDeliv"));
      }
      else
      {
            //Send success result back to the view
            ECRModelTrace.println("ECRModel.linkNew():  firing ECRSubObjectAdded with addLink",4);
            // The link node is the subobject here.
            fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[2], "addLink"));

            // Add the new object to the view.

            XNode newObject = (XNode)(new EnovXNode(of_Node[1])).xnode.clone();
            // A one-element sequence for ECRAdded holding a clone of the new object.
            XNode newSeqOfArrayXNode[] = new XNode[1];
            Object placeholder = null;
            // The ECRAdded payload is typed ENOVIA_ECR.
            newObject.Type        = "ENOVIA_ECR";
            newSeqOfArrayXNode[0] = newObject;
            ECRModelTrace.println("ECRModel.linkNew():  firing ECRAdded",4);
            // Only the non-deliverable path adds the new object as a top-level entry.
            fireECRAdded(new ECRAddedEvent(this, newSeqOfArrayXNode));
      }

      ECRModelTrace.println("ECRModel.linkNew():  firing ECRStatusEvent",4);
      // The saved status follows either branch.
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));
    }

    else
    {
       //Send failure status message back to the view.
       fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsAddActionFail")));
       // The failure status has already been sent.
       System.out.println("ECRModel:  An Error was encountered in linkNew(): processing has ended!");

       }
     }


 catch(SystemException systemexception)
 {
   // CORBA failures are shown.
   CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.linkNew()");
 }

 CommonSupport.hideWaitingCursor();
}

/**
 * Links existing objects with ECW_CWLinksLinkToExisting like linkExistingDeliv, but on success
 * only the link node is updated, it receives the object's Environment, and an "addLink" event
 * carries the link node.
 */
public void linkExisting(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  linkExisting  ++++++++++",5);
  // One XNode holding the three Nodes in the order parent, object, link.
  XNode vp_SeqOfArrayXNode[] = createXNodeSeqforsubobjects(of_Node);

  ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent",4);
  // A "saving link" status is sent before the call.
  fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavingLinkObject")));

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model linkExisting");

  CommonSupport.showWaitingCursor();

  // Error level variable
  int vi_ErrorLevel = 3;

  try
  {
    ECRModelTrace.println("\n##### ECRModel.linkExisting():  server call linksRef.LinkToExisting");

       // The same command as linkExistingDeliv.
       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       // On failure the level stays at 3.
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksLinkToExisting: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksLinkToExisting: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      XNode tempXNode[] = vp_SeqOfArrayXNode;

      ECRModelTrace.println("ECRModel.linkExisting():  firing ECRStatusEvent",4);
      fireECRStatus(new ECRStatusEvent(this, EnoviaLanguage.ECRRB.getString("WorkItemsSavedLinkObject")));

      // The first returned XNode is cloned; its Nodes[2] is the link.
      XNode objectXNode     = (XNode) tempXNode[0].clone();
      // The object's map XNode is fetched only for its Environment.
      XNode newXNode =  getXNode(objectXNode.Nodes[1].UUID);
      ECRModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => "+newXNode.Environment);
      Utilities.DumpXnode(objectXNode, "Result got back from server", 0);

      ((VpmCorbaNode)of_Node[2]).setNode(objectXNode.Nodes[2]);

      // The object's Environment is placed on the link node, and only when the link lacks one.
      if( of_Node[2].getAttr("Environment")==null )   of_Node[2].addNewAttribute("Environment",newXNode.Environment);
      of_Node[2].dump();

      ECRModelTrace.println("ECRModel.linkExisting():  firing ECRSubObjectAdded with addLink",4);
      // The event carries the link node as the subobject.
      fireECRSubObjectAdded(new ECRSubObjectAddedEvent(this, of_Node[0], of_Node[2], "addLink"));
    }
    else
    {
       // No failure status is sent here.
       System.out.println("ECRModel:  An Error was encountered in linkExisting(): processing has ended!");
     }
    }

  catch(SystemException systemexception)
  {
      // CORBA failures are shown.
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.linkExisting()");
  }

  CommonSupport.hideWaitingCursor();
  }

/**
 * Sends one clone of the node, typed ENOVIA_ECR, to ECW_CWLinksGetAllTypes and returns the
 * resulting array; after a failure the array still holds the clone that was sent. No waiting
 * cursor is shown.
 */
public XNode[] getAllLinkTypes(ECRTreeNode of_Node)
{
  ECRModelTrace.println("++++++++++  ECRModel:  getAllLinkTypes  ++++++++++",5);
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode = new XNode[1];
  Object placeholder = null;
  // The clone keeps the type change off the node's own XNode.
  XNode pXnode = (XNode)new EnovXNode(of_Node).xnode.clone();
  pXnode.Type = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] = pXnode;

  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getAllLinkTypes");

  // Error level variable
  int vi_ErrorLevel = 3;

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getAllLinkTypes():  server call linksRef.GetAllTypes");

       // The node goes in Param0 and the link types come back in the same parameter.
       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
       vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       // On failure the input array is what gets returned.
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksGetAllTypes: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksGetAllTypes: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

        // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      ECRModelTrace.println("[ECRModel: linksRef.GetAllTypes]");
    }
    else
    {
      System.out.println("ECRModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    }
  }

  catch(SystemException systemexception)
  {
     // CORBA failures are shown and the current array is returned.
     CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getAllLinkTypes()");
  }
  return vp_SeqOfArrayXNode;
}

/**
 * Fetches the deliverable links of the first node with ECW_CWLinksGetChildren and replaces every
 * returned link Node with the full Node of the object it references before passing the sequence to
 * SubObjectsRetrieved listeners tagged ENOVIA_DELIVERABLE_LINK.
 */
public void getDeliverableLinks(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  getDeliverableLinks  ++++++++++",5);
  // retrieve all deliv links from at least ecr node
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode    = new XNode[1];
  Object placeholder    = null;
  // Only element 0 is used; the clone keeps the type change off the node's own XNode.
  XNode pXnode          = (XNode)new EnovXNode(of_Node[0]).xnode.clone();
  pXnode.Type           = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] = pXnode;

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getChildLinks");

  // Error level variable
  int vi_ErrorLevel = 3;

  // The cursor stays until the end, after the try.
  CommonSupport.showWaitingCursor();

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getDeliverableLinks():  server call linksRef.GetChildren");

    long startServerCall = System.currentTimeMillis();

    // The node goes in Param0 and its link children come back in the same parameter.
    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    // On failure the level stays at 3 and no event fires.
    if (!vi_ErrorLevel_bool){
           System.out.println("ECW_CWLinksGetChildren: error at server");
         }else{
		  try{
	              System.out.println("ECW_CWLinksGetChildren: Working");
	              vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	              vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	             }
		   catch (ENOVNoSuchDefinitionException vp_toto)
	             {
	               System.out.println( vp_toto.getMessage() );
	               vp_toto.printStackTrace();
	             }
        	 }

    // Traces the duration and the level.
    ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis() - startServerCall)+": The error level is " + vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
            ECRModelTrace.println("[ECRModel: linksRef.GetChildren]");
           // On success each returned XNode starts with the context ECR followed by link Nodes.
           XNode tempXNode[] = vp_SeqOfArrayXNode;

            // diag code
            Utilities.DumpXnodeSeq(tempXNode, "MAP:::::::::::::::objectXNode received"   );

            // Reused for each lookup; only the most recent fetch is held.
            XNode newXNode = null;
			byte v_uuidRef[] = null;


            // One getXNode round trip per link Node. For example, two XNodes with three Nodes each
            // cause four lookups.
            for(int i=0;i<tempXNode.length;i++)
            {

                // j starts at 1 because 0 is the context ecr
                    for(int j=1;j<tempXNode[i].Nodes.length;j++)
                    {

                            // keep uuid on the ref
                            v_uuidRef = tempXNode[i].Nodes[j].UUID;

                            // replace the xnode by the original read in map
                            newXNode =  getXNode(tempXNode[i].Nodes[j].Ref);

                            // The link Node is replaced by the object's Node; the link's own UUID
                            // survives only in the Ref set next.
                            tempXNode[i].Nodes[j] = newXNode.Nodes[0];

                            //restore the ref in uuid
                            tempXNode[i].Nodes[j].Ref  = v_uuidRef;

                            // print log
                            ECRModelTrace.println("MAP::::objectXNode[i] environment is => "+tempXNode[i].Environment);
                            // Traces the Environment before and after it is copied.
                            ECRModelTrace.println("MAP::::newXNode environment is => "+newXNode.Environment);

                            // take the environment of the node read in map
                            tempXNode[i].Environment  = newXNode.Environment;

                            // Environment is overwritten for each link, so an XNode with several
                            // links keeps the Environment of the last object fetched.
                            ECRModelTrace.println("MAP::::objectXNode[i] environment is => "+tempXNode[i].Environment);

                    }
            }

            ECRModelTrace.println("ECRModel.getChildLinks():  firing ECRSubObjectsRetrieved ",4);
            ECRSubObjectsRetrievedEvent vp_ECRSubObjectsRetrievedEvent = new ECRSubObjectsRetrievedEvent(this, tempXNode, of_Node[0], "ENOVIA_DELIVERABLE_LINK");
            // The listeners receive the rewritten XNodes, whose entries after the first now
            // describe objects, with Refs that point to their links.
            fireECRSubObjectsRetrieved(vp_ECRSubObjectsRetrievedEvent);
    }
    else
    {
      // No event fires on failure.
      System.out.println("ECRModel:  An Error was encountered in getDeliverableLinks(): processing has ended!");
    }
  }
  catch(SystemException systemexception)
  {
      // CORBA failures are shown and no event fires.
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getDeliverableLinks()");
  }
  CommonSupport.hideWaitingCursor();
}


/**
 * Collects the names of the actions found among the children of one node and returns them as an
 * array, which is empty when the call fails.
 */
public String[] getDeliverableForEcr(ECRTreeNode of_Node)
{
  ECRModelTrace.println("++++++++++  ECRModel:  getDeliverableForEcr()  ++++++++++",5);
  // The two vectors are created before the call; only vl_NameVec feeds the returned array.
  Vector vp_Links   = new Vector();
  Vector vl_NameVec = new Vector();

  // Starts at 3 so that a failed execute gives an empty result.
  int vi_ErrorLevel = 3;

  try
  {
    // createXNodeSeq keeps the node's own type instead of forcing ENOVIA_ECR.
    XNode vp_SeqOfArrayXNode[] = createXNodeSeq(of_Node);

    ECRModelTrace.println("\n##### ECRModel:  getDeliverableForEcr():  server call childrenRef.GetAll");

    // The node goes in Param0 and its children come back in the same parameter.
    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    // On failure the level stays at 3.
    if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWChildrenGetAll: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWChildrenGetAll: Working");
	             vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

    ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

    // Levels 0 to 2 lead to the scan.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
        // Only the first returned XNode is scanned.
        XNode vp_SeqOfArrayMainNode = vp_SeqOfArrayXNode[0];
        for(int vi_Index1=0;vi_Index1<vp_SeqOfArrayMainNode.Nodes.length;vi_Index1++)
        {
          // Only Nodes whose type is exactly ENOVIA_AFLAction are kept.
          if (vp_SeqOfArrayMainNode.Nodes[vi_Index1].Type.equals("ENOVIA_AFLAction"))
          {

	    //Make the NewXNode

	    XNode newXNode = null;

	    // One extra server round trip per action to read its Environment.
	    newXNode = getXNode(vp_SeqOfArrayMainNode.Nodes[vi_Index1].UUID);

	    ECRModelTrace.println("MAP::::objectXNode environment is => "+newXNode.Environment);

            // The tree node is built from the child's own Node, not from the fetched map XNode.
            ECRTreeNode of_DelivNode = new ECRTreeNode(vp_SeqOfArrayMainNode.Nodes[vi_Index1]);

            // if fresh node
            if( of_DelivNode.getAttr("Environment")==null )   of_DelivNode.addNewAttribute("Environment",newXNode.Environment);
            // Names are collected in child order.
            vl_NameVec.addElement(((EnovigatorNode)of_DelivNode).getName());
          }
        }
    }
  }

catch(SystemException systemexception)
{
   // CORBA failures go through error().
   error("CORBA System Exception in ECRModel.getDeliverableForEcr()");
}

finally
{
  // The cursor is hidden in finally.
  CommonSupport.hideWaitingCursor();
}

    // The vector is copied into an exactly sized array. For example, two actions found give a
    // two-element array; none found gives an empty array.
    String vp_Object[] = new String[vl_NameVec.size()];

    for(int vi_Index = 0;vi_Index<vl_NameVec.size();vi_Index++)
      vp_Object[vi_Index] = (String)vl_NameVec.elementAt(vi_Index);

return vp_Object;
}


/**
 * Fetches the link children of the first node with ECW_CWLinksGetChildren and passes the returned
 * sequence unchanged to SubObjectsRetrieved listeners tagged ENOVIA_AFLLink.
 */
public void getChildLinks(ECRTreeNode of_Node[])
{
  ECRModelTrace.println("++++++++++  ECRModel:  getChildLinks  ++++++++++",5);
  // retrieve all aflaction from at least ecr node
  XNode vp_SeqOfArrayXNode[] = null;
  vp_SeqOfArrayXNode = new XNode[1];
  Object placeholder = null;
  // Only element 0 is used; the clone keeps the type change off the node's own XNode.
  XNode pXnode = (XNode)new EnovXNode(of_Node[0]).xnode.clone();

  pXnode.Type = "ENOVIA_ECR";
  vp_SeqOfArrayXNode[0] =  pXnode;

  // diag code
  Utilities.DumpXnodeSeq(vp_SeqOfArrayXNode, " XNodeSeq for sending to the model getChildLinks");

  // Error level variable
  int vi_ErrorLevel = 3;

  // The cursor stays until the end, after the try.
  CommonSupport.showWaitingCursor();

  try
  {
    ECRModelTrace.println("\n##### ECRModel.getChildLinks():  server call linksRef.GetChildren");

    long startServerCall = System.currentTimeMillis();

    // The same command as getDeliverableLinks, but without the rewriting pass.
    ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
    vp_Command.setXNodeSeqParameter("Param0",vp_SeqOfArrayXNode);
    ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
    boolean vi_ErrorLevel_bool;
    vi_ErrorLevel_bool = vp_Command.execute();
    vp_Messages = vp_Command.getMessages();
    // On failure the level stays at 3 and no event fires.
    if (!vi_ErrorLevel_bool){
           System.out.println("ECW_CWLinksGetChildren: error at server");
         }else{
		  try{
	              System.out.println("ECW_CWLinksGetChildren: Working");
	              vp_SeqOfArrayXNode = vp_Command.getXNodeSeqResult("Param0");
	              vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	             }
		   catch (ENOVNoSuchDefinitionException vp_toto)
	             {
	               System.out.println( vp_toto.getMessage() );
	               vp_toto.printStackTrace();
	             }
        	 }

	// Traces the duration and the level.
	ECRModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis() - startServerCall)+": The error level is " + vi_ErrorLevel);

    // See if any message from the server.
    if(checkForError(vi_ErrorLevel, vp_Messages))
    {
      ECRModelTrace.println("[ECRModel: linksRef.GetChildren]");

      ECRModelTrace.println("ECRModel.getChildLinks():  firing ECRSubObjectsRetrieved ",4);
      // The event carries the raw returned XNodes with the parent tree node.
      ECRSubObjectsRetrievedEvent vp_ECRSubObjectsRetrievedEvent = new ECRSubObjectsRetrievedEvent(this, vp_SeqOfArrayXNode, of_Node[0], "ENOVIA_AFLLink");
      fireECRSubObjectsRetrieved(vp_ECRSubObjectsRetrievedEvent);

    }
    else
    {
      // No event fires on failure.
      System.out.println("ECRModel:  An Error was encountered in getChildLinks(): processing has ended!");
    }

  }
  catch(SystemException systemexception)
  {
      // CORBA failures are shown.
      CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getChildLinks()");
  }

  CommonSupport.hideWaitingCursor();

}

/**
 * Sends the given XNodes to ECW_CWLinksGetParents; the reassigned parameter is local, so the
 * result reaches only the trace. No waiting cursor is shown.
 */
public void getParentLinks(XNode of_Node[])
{
     ECRModelTrace.println("++++++++++  ECRModel:  getParentLinks  ++++++++++",5);

     // Error level variable
     int vi_ErrorLevel = 3;

     try
     {
        ECRModelTrace.println("\n##### ECRModel.getParentLinks():  server call linksRef.GetParents");

       // The caller's array is sent as is.
       ENOVIAppCommand vp_Command = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
       vp_Command.setXNodeSeqParameter("Param0",of_Node);
       ENOVIMessage[]  vp_Messages = new ENOVIMessage[0];
       boolean vi_ErrorLevel_bool;
       vi_ErrorLevel_bool = vp_Command.execute();
       vp_Messages = vp_Command.getMessages();
       // On failure the level stays at 3.
       if (!vi_ErrorLevel_bool){
          System.out.println("ECW_CWLinksGetParents: error at server");
        }else{
		 try{
	             System.out.println("ECW_CWLinksGetParents: Working");
	             of_Node = vp_Command.getXNodeSeqResult("Param0");
	             vi_ErrorLevel = ((ENOVIBaseCommand)vp_Command).getIntResult("result");
	            }
		  catch (ENOVNoSuchDefinitionException vp_toto)
	            {
	              System.out.println( vp_toto.getMessage() );
	              vp_toto.printStackTrace();
	            }
        	}

        ECRModelTrace.println("SERVER CALL COMPLETE: The error level is "+vi_ErrorLevel);

        // See if any message from the server.
        if(checkForError(vi_ErrorLevel, vp_Messages))
        {
          ECRModelTrace.println("[ECRModel: linksRef.GetParents]");
        }
        else
        {
          System.out.println("ECRModel:  An Error was encountered in getParentLinks(): processing has ended!");
        }

      }
     catch(SystemException systemexception)
     {
        // CORBA failures are shown.
        CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getParentLinks()");
     }


}


    /**
     * Sends the given XNodes to ECW_CWLinksGetSymmetric; as with getParentLinks, the returned
     * nodes stay local and only the trace shows the outcome.
     */
    public void getSymmetricLinks(XNode[] nseq)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  getSymmetricLinks  ++++++++++",5);

        // Starts at 3 so that a failed execute leads to the failure print.
        int error_level = 3;
        ENOVIMessage[] messages = new ENOVIMessage[0];

        try
        {
            ECRModelTrace.println("\n##### ECRModel.getSymmetricLinks():  server call linksRef.GetSymmetric");
            // The caller's array is sent as is.
            ENOVIAppCommand linksGetSymmetricCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            linksGetSymmetricCommand.setXNodeSeqParameter("Param0", nseq);
            boolean linksGetSymmetricExecution = linksGetSymmetricCommand.execute();
            messages = linksGetSymmetricCommand.getMessages();

            // On failure the level stays at 3.
            if (!linksGetSymmetricExecution)
            {
                System.out.println("ECW_CWLinksGetSymmetric: error at server");
            }
            else
            {
                try
                {
                    System.out.println("ECW_CWLinksGetSymmetric: Working");
                    nseq = linksGetSymmetricCommand.getXNodeSeqResult("Param0");
                    error_level = ((ENOVIBaseCommand) linksGetSymmetricCommand).getIntResult("result");


                } catch (ENOVNoSuchDefinitionException xcpt) {
                    System.out.println(xcpt.getMessage());
                    xcpt.printStackTrace();
                }
            }
            ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);

            // Levels 0 to 2 count as success.
            if (checkForError(error_level, messages))
            {
                ECRModelTrace.println("[ECRModel: linksRef.GetSymmetric]");

            }
            else
            {
                System.out.println("ECRModel:  An Error was encountered in getSymmetricLinks(): processing has ended!");
            }
        } catch (SystemException se)
          {
            // CORBA failures are shown.
            CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.getSymmetricLinks()");
        }
    }

    /**
     * Removes X_include_action from every given node, packs the Nodes into one XNode for
     * ECW_CWLinksRemove and, on success, fires a deleted event for the second node.
     */
    public void removeLinks(ECRTreeNode[] irl_nodes)
    {
      ECRModelTrace.println("++++++++++  ECRModel:  removeLinks  ++++++++++",5);
      XNode[] nseq = new XNode[1];
      int size = irl_nodes.length;
      Node[] nodes = new Node[size];

      for (int i = 0; i < size; i++)
      {
        Node node = ((EnovigatorNode)irl_nodes[i]).getNode();
        // A linear scan per node; several matching attributes still lead to a single deletion
        // call.
        int cpt = node.AttributeList.length;
        boolean attvalue = false;
        for (int j=0 ; j<cpt ; ++j)
        {
            if (node.AttributeList[j].Name.equals("X_include_action"))
            {
              attvalue = true;
              ECRModelTrace.println("\ns - X_include_action attribute exists on nseq["+i+"]");

            }
        }

        if (attvalue)
        {
            ECRModelTrace.println("\n - remove attribute X_include_action from nseq["+i+"]");
            // The attribute is deleted from the caller's node before its Node is taken, so it is
            // not part of what is sent.
            irl_nodes[i].deleteAttribute("X_include_action");
        }
        // The Node is read after the deletion so that it reflects the change.
        nodes[i] = ((EnovigatorNode)irl_nodes[i]).getNode();
      }

      // Name and Type are left empty; the Nodes keep the given order.
      nseq[0] = new XNode("", "", nodes);
      Utilities.DumpXnodeSeq (nseq," XNodeSeq for sending to the model removeLinks");

      // Starts at 3 so that a failed execute leads to the failure print.
      int                  error_level          = 3;
      ENOVIMessage[]       messages             = new ENOVIMessage[0];
      ECRModelTrace.println("ECRModel.removeLinks():  firing ECRStatusEvent", 4);
      String message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleting");
      // ECRModel.this is the same object as this here.
      ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
      CommonSupport.showWaitingCursor();
      try  {
        ECRModelTrace.println("\n##### ECRModel.removeLinks():  server call linksRef.Remove");
        // Only the level is read back.
        ENOVIAppCommand linksRemoveCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
        linksRemoveCommand.setXNodeSeqParameter("Param0", nseq);
        boolean linksRemoveExecution = linksRemoveCommand.execute();
        messages = linksRemoveCommand.getMessages();

        // On failure the level stays at 3.
        if (!linksRemoveExecution) {
            System.out.println("ECW_CWLinksRemove: error at server");
        } else {
            try {
                System.out.println("ECW_CWLinksRemove: Working");
                error_level = ((ENOVIBaseCommand)linksRemoveCommand).getIntResult("result");
            } catch (ENOVNoSuchDefinitionException xcpt) {
                System.out.println(xcpt.getMessage());
                xcpt.printStackTrace();
            }
        }

        ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);
    // Levels 0 to 2 count as success.
    if (checkForError (error_level, messages))
        {
          ECRModelTrace.println("ECRModel.removeLinks():  firing ECRStatusEvent", 4);
          message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleted");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
          ECRModelTrace.println("ECRModel.removeLinks():  firing ECRTreeNodeDeleted", 4);
          // The deleted event carries the second element, so callers pass at least two nodes.
          ECRModel.this.fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(ECRModel.this, irl_nodes[1]));
        }
        else
      {
        System.out.println("ECRModel:  An Error was encountered in removeLinks(): processing has ended!");
      }
      } catch (SystemException se)
        {
          // CORBA failures are shown and no tree event fires.
          CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.removeLinks()");
      }
        CommonSupport.hideWaitingCursor();
    }



    /**
     * Removes the deliverable link between irl_nodes[0] and the deliverable irl_nodes[1],
     * rebuilding the link from the deliverable's UUID and Ref. When X_include_action is "true" it
     * also deletes the action itself, then reports a status and fires a deleted event for the
     * deliverable.
     */
    public void removeDelivs(ECRTreeNode[] irl_nodes)
    {
        ECRModelTrace.println("++++++++++  ECRModel:  removeDelivs  ++++++++++",5);
        boolean flag = false;
        // Exact, case-sensitive comparison with lowercase "true", so only that spelling triggers
        // the extra action delete.
        if (((EnovigatorNode)irl_nodes[1]).getValue("X_include_action").equals("true"))
        {
          flag = true;
        }

        XNode[] nseq = new XNode[1];
        // The pair sent for removal is [parent, rebuilt link].
        ECRTreeNode[] irl_subtree_selected = new ECRTreeNode[2];
        irl_subtree_selected[0] = irl_nodes[0];
        // A fresh link node whose identifiers are filled from the deliverable next.
        irl_subtree_selected[1] = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");

          // the link node points back from the deliverable: UUID and Ref are swapped
          ( (EnovigatorNode)irl_subtree_selected[1]).getNode().UUID = ( (EnovigatorNode)
              irl_nodes[1]).getNode().Ref;
          ( (EnovigatorNode)irl_subtree_selected[1]).getNode().Ref = ( (EnovigatorNode)
              irl_nodes[1]).getNode().UUID;

         // The XNode holds [parent, rebuilt link] with empty Name and Type.
         nseq[0] = createXNodeforsubobjects (irl_subtree_selected);

        Utilities.DumpXnodeSeq (nseq," XNodeSeq for sending to the model removeDelivs");


          String[] $msg = new String[0];
        StringSeqHolder seq = new StringSeqHolder($msg);
        // Starts at 3 so that a failed execute leads to the failed status.
        int                  error_level          = 3;
        ENOVIMessage[]       pb_messages          = new ENOVIMessage[0];
        ENOVIMessage[]       messages             = new ENOVIMessage[0];
      // Set to 1 when the action delete is attempted.
      int                  deleteResult         = 0;
        ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRStatusEvent", 4);
        String message = EnoviaLanguage.ECRRB.getString("WorkItemsDeleting");
        // A "deleting" status is sent before the first call.
        ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
        CommonSupport.showWaitingCursor();
        try
        {
          ECRModelTrace.println("\n##### ECRModel.removeDelivs():  server call linksRef.Remove");
          // The link removal is the first server call; only its level is read back.
          ENOVIAppCommand linksRemoveCommand = ENOVAppCommandFactory.createCommand("ECW_CWLinksRemove");
          linksRemoveCommand.setXNodeSeqParameter("Param0", nseq);
          boolean linksRemoveExecution = linksRemoveCommand.execute();
          messages = linksRemoveCommand.getMessages();

        // On failure the level stays at 3.
        if (!linksRemoveExecution) {
            System.out.println("ECW_CWLinksRemove: error at server");
        } else {
            try {
                System.out.println("ECW_CWLinksRemove: Working");
                error_level = ((ENOVIBaseCommand)linksRemoveCommand).getIntResult("result");
            } catch (ENOVNoSuchDefinitionException xcpt) {
                System.out.println(xcpt.getMessage());
                xcpt.printStackTrace();
            }
        }

          ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);

      // Levels 0 to 2 allow the optional second call.
      if (checkForError(error_level,messages))
          {
            // The second call runs only when the flag was set.
            if (flag )
            {
              deleteResult = 1;
              XNode[] nseq1 = new XNode[1];
              // The deliverable's own Node is sent for deletion.
              Node[] nodeSeq = {( (EnovigatorNode)irl_nodes[1]).getNode()};
                  XNode xnode = new XNode("", "", nodeSeq);
              // The XNode type is set to ENOVIA_AFLAction for this delete.
              xnode.Type = "ENOVIA_AFLAction";
              nseq1[0] = xnode;
              if (ECRModelTrace.getActive())
              {
                  ECRModelTrace.println("\nECRModel.removeDelivs(): THE NODES GOING TO THE SERVER ARE:");
                  dumpXNodeSeq(nseq1);

              }
            ECRModelTrace.println("\n##### ECRModel.removeDelivs():  server call managerRef.Delete");
            // ECW_Delete removes the action; its level replaces the link-removal level.
            ENOVIAppCommand deleteCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
            deleteCommand.setXNodeSeqParameter("Param0", nseq1);
            boolean deleteExecution = deleteCommand.execute();
            pb_messages = deleteCommand.getMessages();

            // If this execute fails, error_level keeps the link-removal level, which was below 3
            // to get here.
            if (!deleteExecution)
            {
                System.out.println("ECW_Delete: error at server");
            }
            else
            {
                try
                {
                    error_level = ((ENOVIBaseCommand) deleteCommand).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException xcpt) {
                    System.out.println(xcpt.getMessage());
                    xcpt.printStackTrace();
                }
            }

                ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + error_level);
                // The outcome is shown, but its return value is not used for the branching below.
                checkForError(error_level,pb_messages);
                }

              ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRStatusEvent", 4);
              // The combined message is chosen only when the action delete also finished below
              // level 3; otherwise the link-only message is sent, even after a failed action
              // delete.
              if (flag && (error_level < 3))
              {
                          message = EnoviaLanguage.ECRRB.getString("DeleteLinkActSuccess");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));

              }
              else
              {
                          message = EnoviaLanguage.ECRRB.getString("DeleteLinkSuccess");
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
              }
              ECRModelTrace.println("ECRModel.removeDelivs():  firing ECRTreeNodeDeleted", 4);
              // The deleted event fires whenever the link removal succeeded, whatever the action
              // delete did.
              ECRModel.this.fireECRTreeNodeDeleted(new ECRTreeNodeDeletedEvent(ECRModel.this, irl_nodes[1]));
      }
      else
      {
        System.out.println("ECRModel:  An Error was encountered in removeLinks(): processing has ended!");
                // The failed status is sent only when the link removal itself failed.
                message = EnoviaLanguage.ECRRB.getString("DeleteLinkFailed");
        ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, message));
        }

      }
        catch (SystemException se)
          {
              // CORBA failures are shown and no tree event fires.
              CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECRModel.removeLinks()");
          }
        CommonSupport.hideWaitingCursor();
    }


  /**
   * Builds, sizes and centres the ErrorBox before showing it. For example, on a 1920x1080 screen a
   * 400x200 box is placed at (760, 440).
   */
  private void showErrorBox (Frame top, String title, String[] msg)
    {
      ErrorBox errorBox = new ErrorBox(top,title,msg);
      // create and place error box
      errorBox.setDefaultCloseOperation(2);
      // pack must run before the location is computed, because the size is read from the packed
      // dialog.
      errorBox.pack();
      errorBox.setLocation(ScreenSize.width/2 - errorBox.getSize().width/2, ScreenSize.height/2 - errorBox.getSize().height/2);
      errorBox.show();
    }

  /**
   *  Check the errorLevel and send the appropriate message.  If there
   *  is a warning or good status, return true.
   *  @param int error level
   *  @param StringSeq of messages
   *  @return true if there's no error; otherwise false
   */
    private boolean checkForError (int errorLevel, String[] messages)
    {
      boolean statusOK = false;
      // Level 0 and 1 send the joined messages as status, 2 shows a warning box, 3 shows an error
      // box, and any other value only prints.
      switch (errorLevel)
      {
        case 0:
            message = "";
          for (int j=0; j<messages.length; j++)
          {
              // Each message is prefixed with two spaces. For example, ["A", "B"] gives "  A  B";
              // no messages give "", which fireECRStatus then drops.
              message = message + "  " + messages[j];
          }
          fireECRStatus(new ECRStatusEvent(this,message));
          statusOK = true;
          break;
        case 1:
            message = "";
          for (int j=0; j<messages.length; j++)
          {
              message = message + "  " + messages[j];
          }
            fireECRStatus(new ECRStatusEvent(this, message));
          statusOK = true;
          break;
        case 2:
              // The warning dialog's title comes from ECRRB; a warning still counts as success.
              showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.ECRRB.getString("WarningLog"),messages);
          statusOK = true;
          break;
        case 3:
              // Only level 3 reports failure after showing the box.
              showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.ECRRB.getString("ErrorLog"),messages);
          statusOK = false;
          break;
        default:
          // An unknown level returns false without showing anything to the user.
          System.out.println(" Error Level " + errorLevel + " is not valid! ");
          break;
      }
      return statusOK;
    }

    /**
     *  Pack a vector with the error level and messages
     *  @param int error level
     *  @param String[] of messages
     *  @return Vector
     */
    private Vector packMessageVector (int errorLevel, String[] messages)
    {
      // Packs the level as an Integer followed by the messages. For example, level 3 with ["a",
      // "b"] gives [3, "a", "b"].
      Vector messageVector = new Vector();
      messageVector.addElement (new Integer(errorLevel));
      int size = messages.length;
      for (int i=0; i<size; i++)
      {
        messageVector.addElement (messages[i]);
      }
      return messageVector;
    }



  /**
   * EventListenerList stores class and listener pairs; the cached Class is looked up on first use.
   */
  public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener)
  {
     listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
  }

  /**
   * Removes using the same Class key the add method used, so the pair matches.
   */
  public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener)
  {
     listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
  }

  /**
   * Notifies listeners in reverse order of registration, stepping two slots at a time. For
   * example, a listener array of length 6 is read at indexes 4, 2 and 0, each followed by its
   * listener.
   */
  public void fireCopyFlagReset(boolean isCopy)
  {
    Object[] listeners = listenerList.getListenerList();

    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      // Class objects are compared by identity, so only listeners registered under exactly this
      // key are called.
      if (listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
      {
        ( (CopyFlagResetListener) listeners[i + 1]).resetCopyFlag(isCopy);
      }
    }
  }

  /**
   * Registers under the lazily cached ECRCommandEventListener Class.
   */
  public void addECRCommandEventListener(ECRCommandEventListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener, listener);
  }
  public void removeECRCommandEventListener(ECRCommandEventListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener, listener);
  }

  /**
   * Delivered to wiCommandPerformed in reverse order of registration.
   */
  public void fireECRCommandEvent(ECRCommandEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRCommandEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRCommandEventListener))
       {
         ((ECRCommandEventListener)listeners[ i + 1]).wiCommandPerformed(event);
       }
    }
  }

  /**
   * Registers under the lazily cached tree-reload Class.
   */
  public void addECRTreeReloadEventListener(ECRTreeReloadEventListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener, listener);
  }

  public void removeECRTreeReloadEventListener(ECRTreeReloadEventListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener, listener);
  }


  /**
   * Delivered to wiTreeReloaded in reverse order of registration.
   */
  public void fireECRTreeReloaded(ECRTreeReloadEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener == null ? (class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener = class$("com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEventListener")) : class$com$lanvebex$enovia$ecr$catlet$event$ECRTreeReloadEventListener))
       {
         ((ECRTreeReloadEventListener)listeners[ i + 1]).wiTreeReloaded(event);
       }
    }
  }


    /**
     * Reports paste success or failure from isOK without resetting it, so the flag keeps its value
     * until a save method changes it.
     */
    public void firePasteStatus()
    {

      if (isOK)
      {
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("pasteSuccessful")));
      }
      else
      {
          ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("pasteFailed")));
      }
    }

    /**
     * Reports refresh success or failure from refreshOK and then resets it, so a failure is
     * reported once.
     */
    public void fireRefreshStatus()
    {
        if (refreshOK)
        {
            ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("refreshSuccessful")));
        }
        else
        {
            ECRModel.this.fireECRStatus(new ECRStatusEvent(ECRModel.this, EnoviaLanguage.ECRRB.getString("refreshFailed")));
        }
        refreshOK = true;
    }

  /**
   * Registers under the lazily cached ResultsListener Class.
   */
  public void addResultsListener(ResultsListener listener)
  {
    listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
  }

  public void removeResultsListener(ResultsListener listener)
  {
    listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
  }


  /**
   * Sends the outcome of saveDeliv, saveAttach and saveAffObj to ResultsListeners, in reverse
   * order of registration.
   */
  protected void fireResultStatus(boolean setResult)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
       if (listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
       {
         ((ResultsListener)listeners[ i + 1]).setResult(setResult);
       }
    }
  }
    
    /**
     * Add data update listener
     */
    public void addECRDataUpdateEventListener (ECRDataUpdateEventListener l) {
        // These listener types use class literals directly as keys; remove and fire must use the
        // same literal so the pairs match.
        listenerList.add(ECRDataUpdateEventListener.class, l);
    }
  
    /**
     * Remove data update listener
     */
    public void removeECRDataUpdateEventListener (ECRDataUpdateEventListener l) {
	listenerList.remove(ECRDataUpdateEventListener.class, l);
    }
    
    /**
     * Fire data updated
     */
    public void fireECRDataUpdated (ECRDataUpdateEvent dragEvent) {
	// Delivered to wiDataUpdated in reverse order of registration.
	Object [] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
	    if (listeners[i] == ECRDataUpdateEventListener.class) {
		((ECRDataUpdateEventListener)listeners[i+1]).wiDataUpdated(dragEvent);	       
	    }   
	}
    }
  
    /**
     * Registers under the tree-node-update class literal.
     */
    public void addECRTreeNodeUpdateEventListener (com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener l) {
 	listenerList.add(ECRTreeNodeUpdateEventListener.class, l);
     }
   
     /**
      * Remove tree node update listener
      */
     public void removeECRTreeNodeUpdateEventListener (com.lanvebex.enovia.ecr.catlet.event.ECRTreeNodeUpdateEventListener l) {
 	listenerList.remove(ECRTreeNodeUpdateEventListener.class, l);
     }
     
     /**
      * Fire tree node updated
      */
     public void fireECRTreeNodeUpdated (ECRTreeNodeUpdateEvent providedDataEvent) {
 	// Delivered to wiTreeNodeUpdated in reverse order of registration.
 	Object [] listeners = listenerList.getListenerList();
 	for (int i = listeners.length - 2; i >= 0; i -= 2) {
 	    if (listeners[i] == ECRTreeNodeUpdateEventListener.class) {
 	    	((ECRTreeNodeUpdateEventListener)listeners[i+1]).wiTreeNodeUpdated(providedDataEvent);
 	    }   
 	}
     }    
     /**
      * add a ECRAdded  listener
      */
     public synchronized void addECRAddedEventListener(ECRAddedEventListener l) {
 	// Synchronized like the other add and remove methods for this listener type.
 	listenerList.add(ECRAddedEventListener.class, l);
     }
     /**
      * remove an ECRAdded listener
      */
     public synchronized void removeECRAddedEventListener(ECRAddedEventListener l) {
 	listenerList.remove(ECRAddedEventListener.class,l);
     }    
     /**
      * Notify all ECRAdded listeners that have registered interest for
      * notification
      */
     public void fireECRAdded(ECRAddedEvent stc) {
 	// Delivered to ECRAdded in reverse order of registration.
 	Object [] listeners = listenerList.getListenerList();
 	for (int i = listeners.length - 2; i >= 0; i -= 2) {
 	    if (listeners[i] == ECRAddedEventListener.class) {
 		((ECRAddedEventListener)listeners[i+1]).ECRAdded(stc);
 	    }   
 	}
     }
	
	/**
	 * add a ECRSubObjectsRetrieved listener
	 */
	public synchronized void addECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener l) {
		// Registers under the sub-objects-retrieved class literal.
		listenerList.add(ECRSubObjectsRetrievedEventListener.class, l);
	}
	
	/**
	 * remove an ECRSubObjectsRetrieved listener
	 */
	public synchronized void removeECRSubObjectsRetrievedEventListener(ECRSubObjectsRetrievedEventListener l) {
            listenerList.remove(ECRSubObjectsRetrievedEventListener.class,l);
	}
	
	/**
	 * Notify all ECRSubObjectsRetrieved listeners that have registered
	 * interest for notification
	 */
	public void fireECRSubObjectsRetrieved(ECRSubObjectsRetrievedEvent stc) {
		// Delivered to wiSubObjectsRetrieved in reverse order of registration.
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
   			if (listeners[i] == ECRSubObjectsRetrievedEventListener.class) {
	   			((ECRSubObjectsRetrievedEventListener)listeners[i+1]).wiSubObjectsRetrieved(stc);
			}
        	}
	}
	
	/**
	 * add a ECRSubObjectAdded listener
	 */
	public synchronized void addECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener l) {
                // Registers under the sub-object-added class literal.
                listenerList.add(ECRSubObjectAddedEventListener.class, l);
	}	
	
	/**
	 * remove a ECRSubObjectAdded listener
	 */
	public synchronized void removeECRSubObjectAddedEventListener(ECRSubObjectAddedEventListener l) {
                listenerList.remove(ECRSubObjectAddedEventListener.class,l);
	}
	
	/**
	 * Notify all ECRSubObjectAdded listeners that have registered
	 * interest for notification
	 */
	public void fireECRSubObjectAdded(ECRSubObjectAddedEvent stc) {
		// Delivered to wiSubObjectAdded in reverse order of registration.
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
   			if (listeners[i] == ECRSubObjectAddedEventListener.class) {
	   			((ECRSubObjectAddedEventListener)listeners[i+1]).wiSubObjectAdded(stc);
			}
        	}
	}
	/**
	 * add a ECRStatus listener
	 */
	public synchronized void addECRStatusEventListener(ECRStatusEventListener l) {
		// Registers under the status class literal.
		listenerList.add(ECRStatusEventListener.class, l);
	}
	
	/**
	 * remove a ECRStatus listener
	 */
	public synchronized void removeECRStatusEventListener(ECRStatusEventListener l) {
		listenerList.remove(ECRStatusEventListener.class, l);
	}
	
	/**
	 * Notify all ECRStatus listeners that have registered
	 * interest for notification; empty messages are not sent
	 */
	public void fireECRStatus(ECRStatusEvent stc) {
		// An empty message is not delivered, so checkForError at level 0 or 1 with no messages
		// produces no status event.
		if(stc.getMessage().length() > 0){
		  Object [] listeners = listenerList.getListenerList();
		  for (int i = listeners.length - 2; i >= 0; i -= 2) {
					if (listeners[i] == ECRStatusEventListener.class) {
							((ECRStatusEventListener)listeners[i+1]).wiStatus(stc);
					}
		  }
		}
	}
	
	/**
	 * add a ECRTreeNodeDeleted listener
	 */
	public void addECRTreeNodeDeletedEventListener(ECRTreeNodeDeletedEventListener l) {
		// Registers under the tree-node-deleted class literal.
		listenerList.add(ECRTreeNodeDeletedEventListener.class, l);
	}
	
	/**
	 * remove a ECRTreeNodeDeleted listener
	 */
	public void removeECRTreeNodeDeletedEventListener(ECRTreeNodeDeletedEventListener l) {
		listenerList.remove(ECRTreeNodeDeletedEventListener.class, l);
	}
	
	/**
	 * Notify all ECRTreeNodeDeleted listeners that have registered
	 * interest for notification
	 */
	public void fireECRTreeNodeDeleted(ECRTreeNodeDeletedEvent stc) {
		// Delivered to wiTreeNodeDeleted in reverse order of registration.
		Object [] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ECRTreeNodeDeletedEventListener.class) {
				((ECRTreeNodeDeletedEventListener)listeners[i+1]).wiTreeNodeDeleted(stc);
			}
		}
	}
    
    /**
     * Runnable method that launches the VPM server
     * and keeps its marker.
     */

    public void run () {
	ECRModelTrace.println("++++++++++  ECRModel:  run  ++++++++++", 5);
	// Launching the server blocks this thread until launchVPMServer returns; the marker it returns
	// is kept for getMarkerServer.
	markerServer = launchVPMServer();
	ECRModelTrace.println("[ECRModel:Finished ECRModel.run()]");
    }
    
    
    /**
     * Default method for handling possible errors in an
     * enovia message returned by an enovia command
     * method extracts message strings and logs them based on level
     * @param  level  is either 0=verbose, 1=informational 2=warning 3=error
     */
    private boolean checkForError(int level, ENOVIMessage[] enoviMsgs) {
	// Extracts each message's text, then applies the same level rules as the String overload,
	// except that the dialog titles come from WorkItemsRB. An empty message array gives an empty
	// status message, which fireECRStatus drops.
	String [] msgs = new String [enoviMsgs.length];
	for (int i = 0 ;i<enoviMsgs.length ; i++){
	    msgs[i] = enoviMsgs[i].getMessage();
	}
	// Despite its name, this flag is true on success, for levels 0, 1 and 2.
	boolean fatalError = false;
	switch(level){
	  case 0: 
	       message = "";   
	    	 
	       for (int i = 0; i < msgs.length; i++){
	       		// The same two-space joining as the String overload.
	       		message = message +"  "+ msgs[i];
	    	 }
	    	 
	    	 fireECRStatus(new ECRStatusEvent(this,message));
	    	 fatalError = true;
	    	 break;
	  case 1: 
	    	 message = "";   
	    	 
	    	 for (int i = 0; i < msgs.length; i++){
			    message = message +"  "+ msgs[i];
	    	 }
	    	 
	    	 fireECRStatus(new ECRStatusEvent(this, message));
	    	 fatalError = true;
	    	 break;
	  case 2: 
	     	 // A warning box still returns true.
	     	 showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("WarningLog"),  msgs);
	    	 fatalError = true;
	    	 break;
	  case 3: 
	     	 // Level 3 returns false after the error box.
	     	 showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),  msgs);
	     	fatalError = false;
	    	 break;
	  // An unknown level returns false without a dialog.
	  default: System.out.println(" Error Level "+level+" is not valid! ");
	}
	return fatalError;
    }
    
    /**
     * Sets X_bit_position on the node, sends a clone to ECW_CWGetSubStatus and returns the string
     * "result", or "ERROR" when the command fails or the result cannot be read; the attribute is
     * then removed again.
     */
    public String RunSubStatusCheck (ECRTreeNode nodeArg,String bit_position){
        
       // Also the value returned when reading the result throws.
       String statusStr = "ERROR";
        // Added before the XNode is built, so the position is part of what is sent.
        nodeArg.addNewAttribute("X_bit_position",bit_position);
        // createXNodeSeq keeps the node's own type.
        XNode node[] = createXNodeSeq (nodeArg);
			if(ECRModelTrace.getActive()){
			    ECRModelTrace.println ("THE NODES GOING TO THE SERVER ARE:", 5);
			    dumpXNodeSeq (node);
			}
        // call ECW_CWGetSubStatus command
        ENOVIAppCommand command_WI_V_UpdateProducts = ENOVAppCommandFactory.createCommand("ECW_CWGetSubStatus");
        // The single cloned XNode goes in Param0.
        command_WI_V_UpdateProducts.setXNodeSeqParameter("Param0", node);
 
        ENOVIMessage [] enoviMessages = new ENOVIMessage[0];
 
        boolean success = command_WI_V_UpdateProducts.execute();
 
        enoviMessages = command_WI_V_UpdateProducts.getMessages();
	   		// A failed execute is reported through the error box with the server's messages.
	   		if(!success){
			   ECRModelTrace.println("ECW_CWGetSubStatus: Error at Server");
			   statusStr = "ERROR";
			   // Forcing level 3 shows the messages in an error box; the return value of the check
			   // is not used.
			   checkForError(3,enoviMessages);
	      }
        else{
	   			
			   try {
				   
			       // The status comes back as a string named "result", not as an int.
			       statusStr = ((ENOVIBaseCommand) command_WI_V_UpdateProducts).getStringResult("result");
			   }
				 catch(ENOVNoSuchDefinitionException ex){
				   		ECRModelTrace.println(ex.getMessage());
				   		ex.printStackTrace();
				   		statusStr = "ERROR";
		   		 }
		   	}
		   	// The temporary attribute is removed after both outcomes, so the node is left as the
		   	// caller passed it.
		   	nodeArg.deleteAttribute("X_bit_position");
        return statusStr;
    }
}
