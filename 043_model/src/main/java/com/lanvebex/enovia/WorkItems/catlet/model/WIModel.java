/*
 * Client-side model for work items: it turns tree nodes into XNode sequences, runs named server
 * app commands, and reports the outcome to UI listeners through events. Nearly every public method
 * follows one pattern: clone or wrap the input nodes, show the wait cursor, create a command, set
 * "Param0", execute, read "result" and the returned sequence, then pass the level and messages to
 * checkForError, whose boolean decides whether tree, status or added events fire. The level starts
 * at 3, so a failed execute or an unreadable result counts as an error. One EventListenerList
 * keyed by listener class holds every listener. The fields isDirty, isOK, refreshOK and the
 * affected-object transition flags carry state from one call to a later one.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.AffObjTransCodes;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import javax.swing.table.TableModel;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import org.omg.CORBA.IntHolder;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import java.awt.Frame;
import javax.swing.WindowConstants;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Extends the base model with the work-item server operations. It implements Runnable, whose run()
 * fills markerServer, and ResultsGenerator, whose results listeners are told about associate,
 * attachment and affected-object saves through fireResultStatus.
 */
public class WIModel extends VpmModel
  implements Runnable, ResultsGenerator {

    /**
     * Copy of the host passed to the constructor, which also hands it to the superclass
     * constructor.
     */
    private String serverHost=null;  

    /**
     * VPLMModeler String server
     */
    private String markerServer=null;

    /**
     * List of all the listeners associated to a WIModel 
     */
    private EventListenerList listenerList=null; 


    /**
     * Maps type name to translated alias. getAllTypes rebuilds it and publishes it to
     * WIConstants.typestable only while that is still null. getAllLinkTypes adds level-1 link
     * names with the same string as key and value. It is null until getAllTypes has run once on
     * this instance.
     */
    private Hashtable typesTable=null;


    /////////////////////
    // DATA MEMBERS
    /////////////////////
    private Trace WIModelTrace =  Trace.getInstance("ActionModel"); 


    /**
     * Returns the live table, not a copy, so callers see later additions from getAllLinkTypes;
     * null before getAllTypes.
     */
    public Hashtable gettypesTable()
    {
	return this.typesTable;
    }

    /**
     * Returns the static node that createActionDerivative sets just before firing WIAdded and
     * clears just after. A WIAdded listener reading it during that dispatch gets the newly created
     * node; at other times it is normally null.
     */
    public static WITreeNode getcreatedWINode() {
    	return createdWINode;
    }

  /**
   * The listener list is created after super() returns. Every add, remove and fire method below
   * dereferences it, so no event can be dispatched before this constructor finishes.
   */
  public WIModel(String modelName, String serverHost) {    
      super(modelName,serverHost);
      this.serverHost = serverHost;
      listenerList = new EventListenerList();
  }


    /**
     * Active catlet, fetched again in exportActionDerivative from ApplicationController and used
     * only there to write status-bar text.
     */
    ICATlet catlet=null;  

    
    /**
     * Lets a caller preset the refresh outcome that fireRefreshStatus will report; getQueryList
     * clears it on failure and fireRefreshStatus sets it back to true after reporting.
     */
    public void setrefreshOK(boolean refreshOKFlag){
	refreshOK = refreshOKFlag;
    }

    /** the isDirty reference, which will be true when you need to commit */
    private boolean isDirty = false;

    /**
     * Most methods that change server data also set isDirty in their finally blocks, whatever the
     * outcome; commitDatabase is the only place here that clears it, and only after a successful
     * save.
     */
    public void setIsDirty(boolean b) {
  	isDirty = b;
    }

    public boolean isDirty() {
  	return isDirty;
    }

    
    
  /**
   * Level numbers as read from the server "result". They match the cases of checkForError: 0 and 1
   * post the joined messages as status and succeed, 2 shows the warning box and succeeds, 3 shows
   * the error box and fails.
   */
  private final int OKLEV = 0;

  /**
   * Level 1; deleteActionDerivative packs its message vector only for levels above this one.
   */
  private final int CONFLEV = 1;

  /**
   * Level 2, the warning level; checkForError accepts it, while checkAffError treats it as a
   * failure without a dialog.
   */
  private final int WARNLEV = 2;

  /**
   * Level 3, the value each call starts from so that an unfinished server call ends in the error
   * box.
   */
  private final int ERRORLEV = 3;

  /**
   * Last value handed to setAffObjTransCodes; its isAffObjTrans and isRealObjTrans flags select
   * which combined status message is posted.
   */
  private AffObjTransCodes affobjtranscodes = null;

  /**
   * Outcome of the last non-simulated applyAffectedObjectTransition: true for level 0 or 1, false
   * above 1. setAffObjTransCodes reads it through getAffObjTransResult.
   */
  private boolean affobjtransitionresult = false;

  /**
   * Set by applyAffectedObjectTransition from X_simulate being exactly "TRUE". It decides which of
   * the two outcome flags that call writes and which message group setAffObjTransCodes posts
   * later.
   */
  private boolean isaffobjsim = false;

  /**
   * Outcome of the last simulated applyAffectedObjectTransition, written only when isaffobjsim was
   * true.
   */
  private boolean affobjsimresult = false;

  /**
   * Table model over the context rows, created with a back reference to this model. Its
   * contextData stays null until setContextCVTable runs, so that call must come before
   * getRowCount, getContextName, getContextUUID, setContextFor or writeContextInfo.
   */
  private ContextTableModel contextModel = new ContextTableModel(this);

  /**
   * Status text built by checkForError and checkAffError at levels 0 and 1 as two spaces before
   * each server message; each call overwrites it.
   */
  private String message = null;

  /**
   * Screen size read once when the model is built; showErrorBox centres each dialog on it.
   */
  private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    

  /**
   * Paste outcome. addAffectedObjects, addAttachments, addConfiguredViews, isModOnAssociatedObject
   * and isContextPrcOnAction reset it to true and set it false when their level stays 3;
   * firePasteStatus reports it.
   */
  private boolean isOK = true;

   
    // Set to false when a query list request fails.
    private boolean refreshOK = true;

  
 
  /**
   * Node name the server gives the first returned node when the checked option applies;
   * isModOnAssociatedObject and isContextPrcOnAction return true only on an exact match.
   */
  private String MOD_ON_AO = "MOD_ON_AO";




  
  
  /**
   * Static, so one value is shared by every WIModel instance; see getcreatedWINode for when it
   * holds a node.
   */
  private static WITreeNode createdWINode = null;

    
  /**
   * Split modes. splitAffObj sends the names "SPLITNEW" or "SPLITEXIST" as strings in Param1 of
   * its second call instead of these numbers.
   */
  private final int SPLITNO = 0;

  /**
   * New target work item mode; chosen in splitAffObj when its createNew flag is true.
   */
  private final int SPLITNEW = 1;

  /**
   * Existing target work item mode; chosen in splitAffObj when createNew is false.
   */
  private final int SPLITEXIST = 2;


  /**
   * Resolved once when the model is built, from the work-items resource bundle;
   * exportActionDerivative writes it to the status bar when the check fails.
   */
  private String exportfailMsg = 
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail"); 

	/**
	 * Run of spaces written to the status bar to blank the old text before an export result is
	 * shown.
	 */
	private String clearline = "                                                                      ";

    
  /**
   * Resolved once when the model is built; exportActionDerivative writes it to the status bar
   * after a successful check.
   */
  private String exportsuccessMsg = 
      EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported"); 

 






  ////////////////////////////////////////////////////////////////////////////
  public void createActionDerivative(WITreeNode[] wiNodes) {

    // Creates work items on the server. Each tree node is wrapped in an EnovXNode, its XNode is
    // cloned and retyped to the action type, and the array goes as Param0 of ECW_Create. On
    // success the first returned XNode becomes createdWINode, WIAdded fires with every returned
    // XNode, the static node is cleared and a saved status fires. On failure a create-failed
    // status fires. isDirty is set true in the finally block whatever the outcome.
    WIModelTrace.println("++++++++++  WIModel:  createActionDerivative  ++++++++++",5);
   
    ENOVIAppCommand appCommand = null;
    XNode [] inXNodes = null;
    XNode returnedNode = null;
   

    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];
    // One XNode per input node, same order; an empty input sends an empty sequence, and the
    // success branch then needs at least one returned XNode.
    for(int i=0;i<wiNodes.length;i++) {

    // used to get current attribute values from the UI nodes  
 	EnovXNode myEnovXNode = (new EnovXNode(wiNodes[i]));
	// EnovXNode reads the current attribute values from the tree node; cloning lets the Type
	// change below apply to the copy rather than to the XNode held by the wrapper.
	inXNodes[i] = (XNode)myEnovXNode.xnode.clone();
        
        
        // Every node is sent as the base action type, whatever type its tree node has.
        inXNodes[i].Type = "ENOVIA_AFLAction";     
    }




     
   // The dump goes through the utility helper; it shows the exact sequence about to be sent.
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model createActionDerivative");
    
      WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent",4);
      // This status fires before the wait cursor is shown so the user gets the saving text first;
      // later status events replace it.
      fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaving"))) ;

      CommonSupport.showWaitingCursor();	// Notify the user as soon as possible
      
    // Any exception inside this block, from the factory, the command or the result handling, ends
    // in one generic non-acknowledged message and skips all events below.
    try {
        WIModelTrace.println("\n##### WIModel.createActionDerivative():  server call managerRef.Create" ); 
    	long startTime= System.currentTimeMillis();
        appCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
       	// Starts at 3 so that a failed execute, or a result that cannot be read, reaches
       	// checkForError as an error: the error box shows and the create-failed branch runs.
       	int errorLevel = 3;     
        appCommand.setXNodeSeqParameter("Param0", inXNodes);
	
	// A false return means the command failed on the server side; the messages are still read
	// below so the error box can list them.
	boolean commandPass = appCommand.execute();
   
	ENOVIMessage[] vpmMessage = new ENOVIMessage[0];
	// Messages are read whether or not execute succeeded; they are what checkForError shows.
	vpmMessage = appCommand.getMessages();
      
   
    
	// When execute fails, errorLevel stays 3 and inXNodes keeps the sent sequence.
	if(!commandPass){
	    System.out.println("ECW_Create: error at server");
	} else {
	    try{
		// The level is read first; if it is read but the sequence read throws, checkForError sees
		// the server level while inXNodes still holds the sent nodes.
		errorLevel = appCommand.getIntResult("result");
		// The server sequence replaces the sent one, so the success branch works on server data
		// such as new identifiers.
		inXNodes = appCommand.getXNodeSeqResult("Param0");
	    } catch(ENOVNoSuchDefinitionException nse){
		System.out.println( nse.getMessage());
		nse.printStackTrace();
	    }
	}


       // Elapsed time is taken from startTime just before the factory call, so it includes command
       // creation as well as execution.
       WIModelTrace.println("SERVER CALL COMPLETED IN " +
			  (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);
	

       // Check for any errors from the server  
       if( checkForError(errorLevel, vpmMessage) ) {

        
        // Only the first returned XNode and its first Node build the created tree node; when three
        // XNodes return, the other two reach listeners only through the WIAdded event.
        XNode[] returnedXNodes = inXNodes;
        // The clone keeps the returned array element itself unchanged while createdWINode is built
        // from the copy.
        returnedNode = (XNode)returnedXNodes[0].clone();
        
        
	// Nodes[0] of the returned XNode is taken as the work item itself.
	createdWINode = new WITreeNode(returnedNode.Nodes[0]);
        WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);    
        
        
                    // When the returned node has no Environment attribute, the XNode's Environment
                    // is added as one, so later code can read it from the tree node.
                    if( createdWINode.getAttr("Environment") == null ){
     	 	           ((WITreeNode)createdWINode).addNewAttribute("Environment", returnedNode.Environment);     	
     	                }
        
      
        
        
	WIModelTrace.println("WIModel.createActionDerivative():  firing WIStatusEvent",4);
       
      
      
        Utilities.DumpXnodeSeq(returnedXNodes, "XNodeSeq returned from server");
       
        WIModelTrace.println("WIModel.createActionDerivative():  firing WIAdded",4); 
		// Listeners get the whole returned sequence and, during this dispatch, can read the
		// created node through getcreatedWINode.
		fireWIAdded(new WIAddedEvent(this,returnedXNodes));        
       	
       
        
       
        // Cleared once listeners have run, so the static value is only meaningful inside the
        // WIAdded dispatch.
        createdWINode = null;
	// Fired after checkForError, so this text replaces any level 0 or 1 message text that
	// checkForError posted.
	fireWIStatus(new WIStatusEvent(this,
	EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved"))) ;
	
      
      
      } else {

        // At level 3 the error box has already been shown by checkForError; this status adds the
        // create-failed text.
        fireWIStatus(new WIStatusEvent(this,
                        EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed"))) ;
		System.out.println("WIModel:  An Error was encountered in createActionDerivative(): " + 
                                 "processing has ended!") ;
	}

    } catch (Exception e) {
	
	// Level 1 is passed as the message kind; the text names the method so the source of the
	// failure can be traced.
	CommonSupport.sendNonAckMessage
          (1 , "CORBA Exception in WIModel.createActionDerivative()");    	

    } finally {
	// Marked dirty even after a failure or exception, so isDirty() reports true until
	// commitDatabase succeeds.
	isDirty=true;  
	CommonSupport.hideWaitingCursor();
    }

	
  }

  ////////////////////////////////////////////////////////////////////////////
	
  public void updateGeneric(WITreeNode[] wiNodes, boolean isSheetView, WITreeNode newNode) {

      // Updates work items with ECW_UpdateCWObjects. Each tree node is cloned as an action-typed
      // XNode. On success an updated status fires; when isSheetView is false, wiNodes[0] takes the
      // first returned Node, gains Environment if missing and WIDataUpdated fires. In both views
      // newNode then receives that same Node, so newNode must be non-null whenever the check
      // passes. isDirty is set in the finally block.
      WIModelTrace.println("++++++++++  WIModel:  updateGeneric  ++++++++++",5);
    
   
    ENOVIAppCommand appCommand = null;
     
 
    XNode [] inXNodes = null;
    XNode returnedNode = null;
   
    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];
    // Same building step as createActionDerivative: one cloned, retyped XNode per tree node.
    for(int i=0;i<wiNodes.length;i++) {

       // cloning 
          EnovXNode eNode = new EnovXNode(wiNodes[i]);
	  // The wrapper reads the tree node's current values, so edits made in the UI before this call
	  // are what gets sent.
	  inXNodes[i] = (XNode)eNode.xnode.clone();
          
          inXNodes[i].Type = "ENOVIA_AFLAction";
    }
    
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model updateGeneric");
    
     WIModelTrace.println("WIModel.updateGeneric():  firing WIStatusEvent",4);
     // Updating text first; the updated status after checkForError replaces it on success.
     fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating"))) ;

      CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

    try {
	 WIModelTrace.println("\n##### WIModel.updateGeneric:  server call managerRef.Update" ); 
      long startTime= System.currentTimeMillis();
		
      	 // Same command as updateGenericNew; only the client-side handling of the result differs.
      	 appCommand = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
	  // Starts at 3, so an unread result leads to the error box and the failure branch.
	  int errorLevel = 3; 
	
          appCommand.setXNodeSeqParameter("Param0", inXNodes);
	  

	  // A false return leaves errorLevel at 3 and inXNodes as sent.
	  boolean commandPass = appCommand.execute();

	  ENOVIMessage[] messageVector = new ENOVIMessage[0];
	  messageVector = appCommand.getMessages();

	  if(!commandPass){
	      System.out.println("ECW_UpdateCWObjects: error at server");
	  } else {
		
	      try{
	          errorLevel = appCommand.getIntResult("result");
		  // The returned sequence replaces the sent one for the success branch.
		  inXNodes = appCommand.getXNodeSeqResult("Param0");
              
	      } catch(ENOVNoSuchDefinitionException nse){
		  System.out.println( nse.getMessage());
		  nse.printStackTrace();
	      }
	  }

      // Check for any errors from the server    
      if( checkForError(errorLevel, messageVector) ) {


         // The local name keeps the server sequence for the steps below; only its first element is
         // used.
         XNode[] returnedXNodes = inXNodes;
         WIModelTrace.println("WIModel.updateGeneric:  firing WIStatusEvent",4); 
	// Fired after checkForError, so it replaces any level 0 or 1 message text posted there.
	fireWIStatus(new WIStatusEvent(this,
               EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));	

	// Clone of the first returned XNode; its first Node is what both the tree node and newNode
	// receive.
	returnedNode = (XNode)returnedXNodes[0].clone();

	// Dumped with index 0 as a trace of the server result.
	Utilities.DumpXnode(returnedNode, "Result got back from server", 0);
	
	// Sheet-view callers get the result only through newNode; the tree node and its WIDataUpdated
	// event are skipped.
	if(isSheetView == false){ 

	  // replace the node in the tree w/ this "updated" one
          (wiNodes[0]).setNode(returnedNode.Nodes[0]);
	          
	  WIModelTrace.println("WIModel.updateGeneric:  firing WIDataUpdated",4); 
          WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);    
          // Environment is added from the XNode only when the updated node does not already carry
          // one.
          if( wiNodes[0].getAttr("Environment") == null ){
       	     wiNodes[0].addNewAttribute("Environment", returnedNode.Environment);
	  }
          // Listeners redraw wiNodes[0], which now holds the returned data.
          fireWIDataUpdated(new WIDataUpdateEvent(this,wiNodes[0]));
     }

      // send back the returned node
      (newNode).setNode(returnedNode.Nodes[0]);

    } else {

     // No failure status is fired here; the error box from checkForError at level 3 is the only
     // visible sign.
     System.out.println("WIModel:  An Error was encountered in updateGeneric(): " + 
                                "processing has ended!") ;
   }

 } catch (Exception e) {
 
   // Any exception in the block, including one from the result handling, ends here.
   CommonSupport.sendNonAckMessage
     (1 , "CORBA Exception in WIModel.updateGeneric()");
   
 } finally {
     
    // Set whatever the outcome, like the other update methods.
    isDirty=true;  
    CommonSupport.hideWaitingCursor();
 }

   

  }

/////////////////////////////////////////////////////

  public void updateGenericNew
        (WITreeNode[] wiNodes, WITreeNode roweditedNode, boolean fromWIView,
         WITreeNode updatedNode, WITreeNode newNode) {

      // Row-edit variant of updateGeneric. roweditedNode is added to each EnovXNode before
      // cloning, so the sent XNode carries whatever that add puts in. When fromWIView is true the
      // result goes only into updatedNode. Otherwise wiNodes[0] and newNode both get the first
      // returned Node, Environment is added when missing, and WIDataUpdated fires for wiNodes[0].
      // isDirty is set in the finally block.
      WIModelTrace.println("++++++++++  WIModel:  updateGenericNew  ++++++++++",5);
   
     ENOVIAppCommand appCommand = null;

    XNode [] inXNodes = null;
    XNode returnedNode = null;
   
    // instantiating XNodes
    inXNodes = new XNode[wiNodes.length];   
       
    // One XNode per tree node, each carrying the same edited row.
    for(int i=0;i<wiNodes.length;i++) {

   // cloning 
          EnovXNode myEnovXNode = new EnovXNode(wiNodes[i]);
	  // add() runs before clone, so the clone taken on the next step includes the edited row.
	  myEnovXNode.add(roweditedNode);
          
          // Cloning lets the Type change apply to the copy only.
          inXNodes[i] = (XNode)myEnovXNode.xnode.clone();
          
          // Sent as the base action type like the other work-item calls.
          inXNodes[i].Type = "ENOVIA_AFLAction";
   }  
    
   Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model updateGenericNew");
    
    
    WIModelTrace.println("WIModel.updateGenericNew():  firing WIStatusEvent",4);
    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdating"))) ;

    CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

     try {
	
	WIModelTrace.println("\n##### WIModel.updateGenericNew:  server call managerRef.Update" ); 
    
    
	long startTime= System.currentTimeMillis();
				
	 // Same update command as updateGeneric.
	 appCommand = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
	 int errorLevel = 3; 
	
         appCommand.setXNodeSeqParameter("Param0", inXNodes);
	  

	  // A false return leaves the level at 3 and the sent sequence in inXNodes.
	  boolean commandPass = appCommand.execute();
	  	
	  ENOVIMessage[] messageVector = new ENOVIMessage[0];
	  messageVector = appCommand.getMessages();

	  if(!commandPass){
	      System.out.println("ECW_Create: error at server");
	  } else {
		
		try{
		      errorLevel = appCommand.getIntResult("result");
		      // The returned sequence replaces the sent one.
		      inXNodes = appCommand.getXNodeSeqResult("Param0");
		  } catch(ENOVNoSuchDefinitionException nse){
		      System.out.println( nse.getMessage());
		      nse.printStackTrace();
		  }
	    }

      
      WIModelTrace.println("SERVER CALL COMPLETED IN " +
      (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);


      // Check for any errors from the server 	
      if( checkForError(errorLevel, messageVector) ) {

         // Local name for the server sequence; only index 0 is used.
         XNode[] returnedXNodes = inXNodes;

         WIModelTrace.println("WIModel.updateGenericNew:  firing WIStatusEvent",4); 
	 // Fired after checkForError, replacing any level 0 or 1 text.
	 fireWIStatus(new WIStatusEvent(this,
                      EnoviaLanguage.WorkItemsRB.getString("WorkItemsUpdated")));	

	 // Clone of the first returned XNode.
	 returnedNode = (XNode)returnedXNodes[0].clone();
         // The same Node reference is handed to both setNode calls in the tree branch.
         Node childNode = 
              returnedNode.Nodes[0];
        
        
          
	Utilities.DumpXnode(returnedNode, "Result got back from server", 0);
	
	// fromWIView selects the sheet-view path, where the row's own node is updated and no event
	// fires.
	if  (fromWIView== true)
	{ 
	 
	 System.out.println("WIModel: Sheet View Row Edited");
	 // Only updatedNode changes here; wiNodes[0] and newNode keep their old data.
	 updatedNode.setNode(returnedNode.Nodes[0]);
          
        } else {

	  // replace the node in the tree w/ this "updated" one
          wiNodes[0].setNode(childNode);
	  (newNode).setNode(childNode); 

	  WIModelTrace.println("MAP::::myXNode environment is => " + returnedNode.Environment);       
	  // Environment is copied from the XNode only when the node has none.
	  if( wiNodes[0].getAttr("Environment") == null ){
       		 wiNodes[0].addNewAttribute("Environment", returnedNode.Environment);
          }
          
      
	  WIModelTrace.println("WIModel.updateGenericNew:  firing WIDataUpdated",4); 
	         
	   // Only the tree branch fires WIDataUpdated.
	   fireWIDataUpdated(new WIDataUpdateEvent(this,wiNodes[0]));
		
        }
      
     }else {

      // Failure posts no status; the error box from checkForError is shown at level 3.
      System.out.println("WIModel:  An Error was encountered in updateGenericNew(): " + 
                               "processing has ended!") ;
    }

 } catch (Exception e) {
	 
       CommonSupport.sendNonAckMessage
           (1 , "CORBA Exception in WIModel.updateGenericNew()");
    
  } finally {
	// Set whatever the outcome.
	isDirty=true;  
        CommonSupport.hideWaitingCursor();
  }
      }

  ////////////////////////////////////////////////////////////
    // Method to delete the workitem/profile action from the workbench

    public Vector deleteActionDerivative(WITreeNode[] wiNodes) {

	// Deletes actions with ECW_Delete and returns a Vector for the caller: empty unless the level
	// is above CONFLEV, then the Integer level followed by each message. wiNodes[1] is the tree
	// node removed from the view and carries X_delete_linked_actions; when that is "true",
	// children of its WI_LINK_ROOT root are copied before the call, and after success siblings
	// whose names match a link-root child are also removed. isDirty is not changed here.
	WIModelTrace.println(
        "++++++++++  WIModel:  deleteActionDerivative  ++++++++++",5);
        
	// Read from wiNodes[1]; the compare below runs on it directly, so wiNodes[1] must be non-null
	// and carry X_delete_linked_actions.
	String strLinkedAction=null;
        // Returned as is (empty) when the level is 0 or 1, or when the call throws before the
        // packing step.
        Vector pListMsgs=new Vector();

        // whether the linked actions are to be deleted as well
        if(wiNodes[1] != null) {
		 // Only wiNodes[1] carries the delete-linked flag; wiNodes[0] is sent to the server but
		 // not inspected here.
		 strLinkedAction  = wiNodes[1].getStringValue("X_delete_linked_actions");
	     }
       

	 boolean bLinkedAction =false;
	 // Exact, case-sensitive match: only the string "true" turns linked deletion on.
	 bLinkedAction = strLinkedAction.equals("true");

     Enumeration linkedActionsEnum;

        // The link root found from wiNodes[1]; it stays null when that root does not exist.
        WITreeNode trashFolder = null;
        if(wiNodes[1] != null) {
	  // getProperRoot is asked for the root of the given type above wiNodes[1].
	  trashFolder = wiNodes[1].getProperRoot("WI_LINK_ROOT");
     }
	 WITreeNode[] storedTrashLinks = null;

     // The snapshot array gets one slot per child; with no link root it stays null.
     if(trashFolder != null) {
	      // one slot per child of the link root
	      storedTrashLinks = new WITreeNode[trashFolder.getChildCount()];
     }

	  // When linked deletion is asked for, the link root must exist, since its children are
	  // enumerated next.
	  if(bLinkedAction == true){
		  // Children are copied into storedTrashLinks in enumeration order, one per slot.
		  linkedActionsEnum = trashFolder.children();
	     int j = 0;
	     while(linkedActionsEnum.hasMoreElements()){
		    Object x = linkedActionsEnum.nextElement();
		    // Each child is cast to WITreeNode, so every link-root child must be of that class.
		    storedTrashLinks[j] = (WITreeNode)x;
		    j++;		  
		}    	        	    

          }
        
        XNode [] inXNodes = null;
        
        // instantiating XNodes
        inXNodes = new XNode[wiNodes.length];
        // Same building step as the create and update methods: one cloned, action-typed XNode per
        // tree node.
        for(int i=0;i<wiNodes.length;i++) {

          EnovXNode eNode = new EnovXNode(wiNodes[i]);
	  inXNodes[i] = (XNode)eNode.xnode.clone();
          
          inXNodes[i].Type = "ENOVIA_AFLAction";
        }
      
     	Utilities.DumpXnodeSeq(inXNodes, " XNodeSeq for sending to the model deleteActionDerivative"); 


	WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent",4); 
	// Deleting text first; the deleted or failed status below replaces it.
	fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting"))) ;

        CommonSupport.showWaitingCursor();	// Notify the user as soon as possible

        try {
	  WIModelTrace.println("\n##### WIModel.deleteActionDerivative():  server call managerRef.Delete" ); 
	  
      
	 long startTime= System.currentTimeMillis();
	
	 ENOVIAppCommand appCommand = null;
	
      	 // The delete command; only the level is read back, no node sequence.
      	 appCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
	
	 int errorLevel = 3; 
	
         appCommand.setXNodeSeqParameter("Param0", inXNodes);

	 // A false return leaves the level at 3.
	 boolean commandPass = appCommand.execute();

	 ENOVIMessage[] messageVector = new ENOVIMessage[0];
	 messageVector = appCommand.getMessages();


	 if(!commandPass){
	      System.out.println("ECW_Delete: error at server");

	  } else {

		  try{
		      // The only value read back from the delete command.
		      errorLevel = appCommand.getIntResult("result");
		   
		  } catch(ENOVNoSuchDefinitionException nse){
		      System.out.println( nse.getMessage());
		      nse.printStackTrace();
		  }
	  }
       	
       // Timing covers command creation and execution.
       WIModelTrace.println("SERVER CALL COMPLETED IN " +
      (System.currentTimeMillis() - startTime) + ": The error level is " + errorLevel);

       // Example: level 2 with messages "m1" and "m2" returns [2, "m1", "m2"]; level 0 or 1
       // returns the empty vector while checkForError still posts the messages as status.
       if(errorLevel > CONFLEV) {
            // The messages are packed before checkForError shows them, so the caller gets them
            // whether the level means warning or error.
            pListMsgs = packMessageVector(errorLevel, messageVector);
          }

	 // Check for any errors from the server  
       if( checkForError(errorLevel, messageVector) ) {

      // Linked siblings are removed from the tree before wiNodes[1] itself.
      if(bLinkedAction) {
          // remove every sibling of the deleted node that is also a linked action
          WITreeNode parent = (WITreeNode)wiNodes[1].getParent();
          // Siblings are the children of wiNodes[1]'s parent; when the parent is null the count
          // stays 0 and no sibling is visited.
          int siblingCount = 0;
          if(parent != null) {
              siblingCount = parent.getChildCount();
          }
          // Walks from last child to first so the indexes still to be read stay valid if a
          // listener removes a child during its event.
          for(int k = siblingCount - 1; k >= 0; k--) {
              WITreeNode sibling = (WITreeNode)parent.getChildAt(k);
              // The live link root is read here, not the snapshot taken before the call.
              int linkCount = trashFolder.getChildCount();
              for(int m = 0; m < linkCount; m++) {
                  WITreeNode link = (WITreeNode)trashFolder.getChildAt(m);
                  // Matching is by name only; the inner loop stops at the first match, so each
                  // sibling is fired at most once.
                  if(sibling.getName().equals(link.getName())) {
                      // A delete event per matching sibling; the listener does the actual removal
                      // from the tree.
                      fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,sibling));
                      break;
                  }
              }
          }
       }
       
    
          WIModelTrace.println("WIModel.deleteActionDerivative():  firing WIStatusEvent",4); 
          // Fired after checkForError, replacing any level 0 or 1 text.
          fireWIStatus(new WIStatusEvent(this,
                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleted")));
    
          WIModelTrace.println("WIModel.deleteActionDerivative():  firing WITreeNodeDeleted",4); 
          // wiNodes[1] is removed last, after the linked siblings.
          fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,wiNodes[1]));
       
            
      
	} else {
          // Failure keeps the tree as is and posts the delete-failed text.
          fireWIStatus(new WIStatusEvent(this,
		  EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleteFailed"))) ;
	  System.out.println("WIModel:  An Error was encountered in deleteActionDerivative(): processing has ended!") ;
     }
	
    } catch (Exception e) {
			
      CommonSupport.sendNonAckMessage
          (1 , "CORBA Exception in WIModel.deleteActionDerivative()");
    
    } finally {
       // Only the cursor is reset here; isDirty is left as it was.
       CommonSupport.hideWaitingCursor();
     }
     // Returned after the finally block; see the method comment for its layout.
     return  pListMsgs;        
   }

    
    /* ----------------------------------------------------------------------
     * DESC : Deletes an existing work Item
     * ----------------------------------------------------------------------
     */
    
    public boolean deleteActionDerivativeforSrch(XNode[] XnodeSeq) {
        // Search-result variant of deletion. It takes XNodes directly, clones and retypes them,
        // runs ECW_Delete and returns true only when checkForError accepts the level, that is 0, 1
        // or 2. No events fire and isDirty is left unchanged. An exception returns false after the
        // generic message, and the finally block still hides the cursor.
        WIModelTrace.println("++++++++++  WIModel:  deleteActionDerivativeforSrch  ++++++++++", 5);
        // Starts at 3, so a failed execute returns false after the error box.
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        boolean serverCallCompleted = false;
        
        // -----------------------------------------------------------
        // Build the parameter types for the app command instance
        // -----------------------------------------------------------
        
        XNode[] tmpXNodeSeq = null; // for sending tmp nodes set for Delete.
        // One clone per input; the caller's XNodes keep their own Type.
        tmpXNodeSeq = new XNode[XnodeSeq.length];
        
        for (int i = 0; i < XnodeSeq.length; i++) {
            // Cloned so the Type change stays on the copy.
            tmpXNodeSeq[i] = (XNode) XnodeSeq[i].clone();
            // All nodes are sent as the base action type.
            tmpXNodeSeq[i].Type = "ENOVIA_AFLAction";
        }
        
        Utilities.DumpXnodeSeq(tmpXNodeSeq,
                " XNodeSeq for sending to the model deleteActionDerivativeforSrch");
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.deleteActionDerivativeforSrch():  server call managerRef.Delete");
            long startTime = System.currentTimeMillis();
            // Created inside the try so a factory failure is caught and returns false.
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
            appCommand.setXNodeSeqParameter("Param0", tmpXNodeSeq);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            // A false return leaves the level at 3.
            if (!serverCallCompleted)
                System.out.println("ECW_Delete: error at server");
            else {
                try {
                    // The delete command returns only a level.
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            // checkForError shows the box for levels 2 and 3; at 2 it still returns true, so a
            // warning still counts as a successful delete.
            if (checkForError(errorLevel, appMessages) != true) {
                System.out.println("WIModel:  An Error was encountered in deleteActionDerivativeforSrch(): processing has ended!");
                return false;
            }
            // Reached for levels 0, 1 and 2.
            return true;
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.deleteActionDerivativeforSrch()");
            // The finally block runs before this value reaches the caller.
            return false;
        }
        finally {
            // Runs on all three exits: true, false and after an exception.
            CommonSupport.hideWaitingCursor();
        }
    }

    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public void getAllTypes ()
    {
        // Asks ECW_GetAllTypes for types derived from the action type and fills typesTable with
        // name to translated alias. The table is replaced by a new empty one before the call, so
        // after any failure it is empty instead of holding the previous types. The cursor is
        // hidden after the try, also after an exception.
        WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++", 5);
        // Starts at 3, so a failed call leaves the table empty and shows the error box.
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        boolean serverCallCompleted = false;
        
        // Initialize the key/value pair table
        typesTable = new Hashtable();
        
        // Kept as an empty vector; the server call below does not use it.
        Vector parentPath = new Vector();
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        // Shown before the try; hidden on the line after the catch, so every path resets it.
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            // The same command serves getActionTypes and getActionTypesNoAliases.
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            // Param1 is sent as an empty attribute array and read back as the list of types.
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            // A false return leaves parameters empty and the level at 3.
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    // The list is read before the level; if this read throws, the level stays 3
                    // and the error box shows.
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    // The level read after the list; both come from the same command result.
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            // Levels 0, 1 and 2 fill the table; level 2 also shows the warning box first.
            if (checkForError(errorLevel, appMessages) == true) {
                // Each attribute gives a type name in Name and its alias in Value.
                ProductAttribute[] tmpparameters = parameters;
                // Convert any to string
                String[] nlsvalues = new String[tmpparameters.length];
                // Converts each Value to a string; nlsvalues[i] keeps the same index as
                // tmpparameters[i].
                for (int i = 0; i < tmpparameters.length; i++) {
                    // The Value is converted by the utility; the result is what translateAlias
                    // works on.
                    nlsvalues[i] = VpmUtilities.convertAnyToString(tmpparameters[i].Value);
                }
                // Call the NLS Support utility class
                VPMNLSUtils.translateAlias(nlsvalues);
                // translateAlias returns nothing; its output is read back from the same array, so
                // it works in place.
                System.out.println("Translated");
                // Index i pairs the type name with its translated alias.
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: " + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    // Key is the type name, value the translated alias; a second attribute with
                    // the same name overwrites the first.
                    typesTable.put(tmpparameters[i].Name, nlsvalues[i]);
                }
                // The shared constant table is set only the first time, so later calls refill this
                // instance's table but leave WIConstants.typestable on the first one.
                if (WIConstants.typestable == null) {
                    WIConstants.typestable = typesTable;
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            // Exceptions leave the table as it was when the throw happened, possibly partly
            // filled.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        // Runs after the catch, so the cursor is hidden on every path.
        CommonSupport.hideWaitingCursor();
    }

    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public String [] getActionTypes ()
    {
        // Same ECW_GetAllTypes call as getAllTypes, but the result is returned as an array instead
        // of stored. Position i holds the translated alias of type i, or the type name when the
        // untranslated alias is the empty string. The array keeps the server's order. Null is
        // returned when the check fails or an exception is caught.
        WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        // Stays null on failure, so callers must test the result before use.
        String[] actiontypes = null; 
        
        boolean serverCallCompleted = false;
        
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            Vector list = null;
            
            // Levels 0, 1 and 2 build the array.
            if (checkForError(errorLevel, appMessages) == true) {
                ProductAttribute[] tmpparameters = parameters;
                // Convert any to string
                actiontypes = new String[tmpparameters.length];
                String[] nlsvalues = new String[tmpparameters.length];
                // Translation input, index-aligned with the attributes.
                for (int i = 0; i < tmpparameters.length; i++) {
                    nlsvalues[i] = VpmUtilities.convertAnyToString(tmpparameters[i].Value);
                }
                // Call the NLS Support utility class
                VPMNLSUtils.translateAlias(nlsvalues);
                // Fills actiontypes from the untranslated Value and the translated nlsvalues.
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: " + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    // Fall back to the type name when there is no alias
                    if (VpmUtilities.convertAnyToString(tmpparameters[i].Value).equals("") || VpmUtilities.convertAnyToString(tmpparameters[i].Value) == null){
                        // Example: name "T1" with an empty Value yields "T1".
                        actiontypes[i] =tmpparameters[i].Name;
                    } else {
                        // Example: name "T1" with Value "A1" yields whatever translateAlias made
                        // of "A1".
                        actiontypes[i] =nlsvalues[i];
                    }
                        
                        
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        // Returned after the finally block hides the cursor.
        return actiontypes;
    }

    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public String [] getActionTypesNoAliases ()
    {
        // Same ECW_GetAllTypes call again; returns the raw type names in server order with no
        // translation, or null when the check fails or an exception is caught.
        WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        String[] actiontypes = null;
        
        boolean serverCallCompleted = false;
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        CommonSupport.showWaitingCursor();
        
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            
            Vector list = null;
            
            // Levels 0, 1 and 2 build the array.
            if (checkForError(errorLevel, appMessages) == true) {
                ProductAttribute[] tmpparameters = parameters;
                // One entry per returned attribute.
                actiontypes = new String[tmpparameters.length];
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: "
                            + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    // Only Name is kept; the Value appears in the trace line above but not in the
                    // result.
                    actiontypes[i] = tmpparameters[i].Name;
                    
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        // Returned after the finally block; null on any failure path.
        return actiontypes;
    }

    
    
    
    /*
     * ----------------------------------------------------------------------
     * DESC : Fetches the query list into the given vector
     * ----------------------------------------------------------------------
     */
    public void getQueryList (WITreeNode[] querynodes, Vector queryResultPaths)
    {
        // Sends the query nodes as one XNode whose Nodes are those of querynodes, in order, typed
        // as the action type, to ECW_GetQueryList. On success each returned XNode is appended to
        // queryResultPaths, the caller's vector, which is not cleared first, and WITreeReloaded
        // fires with the whole sequence and empty args. On failure refreshOK becomes false for a
        // later fireRefreshStatus. The cursor is hidden in finally.
        WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
        int errorLevel = 3;
        String attributeName = null;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        
        // Convert the query nodes into an array of XNode
        XNode[] XnodeSeq = createXNodeSeqforsubobjects (querynodes);
        // createXNodeSeqforsubobjects returns one wrapper XNode with empty name and type; only
        // that wrapper's Type is set here.
        XnodeSeq[0].Type = "ENOVIA_AFLAction";
        // The result code is held here; false leaves the level at 3.
        boolean serverCallCompleted = false;
        Utilities.DumpXnodeSeq(XnodeSeq, " XNodeSeq for sending to the model getQueryList");
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getQueryList():  server call managerRef.GetQueryList");
            long startTime = System.currentTimeMillis();
            // The query-list command; the same one serves getQueryListForAdvSrch.
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            appCommand.setXNodeSeqParameter("Param0", XnodeSeq);
            // call the command
            serverCallCompleted = appCommand.execute();

            // get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetQueryList: error at server");
            else {
                try {
                    errorLevel = appCommand.getIntResult("result");
                    // The returned sequence replaces the wrapper that was sent.
                    XnodeSeq = appCommand.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            // Levels 0, 1 and 2 deliver the results; level 3 takes the refresh-failed branch.
            if (checkForError(errorLevel, appMessages) == true) {
                // Get new node children
                XNode[] xNodeChildren = XnodeSeq;
                // Add the result nodes to the vector
                WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);
                // Example: three returned XNodes add three entries to the vector, after anything
                // it already held.
                int index = xNodeChildren.length;
                System.out.println("Number of Actions found :" + index);
                // Each returned XNode is added as is, with no clone.
                for (int i = 0; i < index; i++) {
                    
                    XNode currentNode = xNodeChildren[i];
                    XNode topNode = currentNode;
                    WIModelTrace.println("MAP::::topNode environment is => " + topNode.Environment);
                    // The vector gets the XNode objects themselves; the event below carries the
                    // same objects.
                    queryResultPaths.addElement(topNode);
                    
                    
                    
                }
                
                // Fire the WITreeReloaded event
                WITreeReloadEvent treeReloadEvent = new WITreeReloadEvent(this, xNodeChildren);
                // An empty args array, so listeners receive no extra arguments with the reload.
                treeReloadEvent.setArgs(new String[0]);
                
                // Fired after the vector is filled, so listeners that read the caller's vector see
                // the new entries.
                fireWITreeReloaded(treeReloadEvent);
                
            }
            else {
                WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
                // Remembered for fireRefreshStatus, which reports it and resets the flag.
                refreshOK = false;
            }
        }
        catch (Exception Ex) {
            // An exception does not clear refreshOK, so fireRefreshStatus still reports success
            // after one.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    
    
    
    /*
     * ----------------------------------------------------------------------
     * DESC : Fetches the query list into the given vector, marking the
     * request with the given refresh type
     * ----------------------------------------------------------------------
     */
    public void getQueryList (WITreeNode[] querynodes, Vector queryResultPaths, String refreshing)
    {
        // Same flow as the two-argument getQueryList, with X_refresh_type added to querynodes[0]
        // first. The wrapper's Type is left as the empty string set by
        // createXNodeSeqforsubobjects. The attribute stays on the caller's node after the call.
        WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        
        // The literal is the receiver of equals, so a null refreshing selects "RefreshandSave"
        // with no exception; only the exact string "Refresh" selects "Refresh".
        if ("Refresh".equals(refreshing))
            	querynodes[0].addNewAttribute("X_refresh_type", "Refresh");
        else 
        	querynodes[0].addNewAttribute("X_refresh_type", "RefreshandSave");
        // Convert the query nodes into an array of XNode
        XNode[] XnodeSeq = createXNodeSeqforsubobjects (querynodes);
        // The attribute is added before the wrapper is built, so the sent node carries it.
        boolean serverCallCompleted = false;
        Utilities.DumpXnodeSeq(XnodeSeq, " XNodeSeq for sending to the model getQueryList");
               
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getQueryList():  server call managerRef.GetQueryList");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            appCommand.setXNodeSeqParameter("Param0", XnodeSeq);
            // call the command
            serverCallCompleted = appCommand.execute();

            // get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetQueryList: error at server");
            else {
                try {
                    errorLevel = appCommand.getIntResult("result");
                    // The returned sequence replaces the wrapper that was sent.
                    XnodeSeq = appCommand.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            // Levels 0, 1 and 2 deliver the results.
            if (checkForError(errorLevel, appMessages) == true) {
                // Get new node children
                XNode[] xNodeChildren = XnodeSeq; 
                // Add the result nodes to the vector
                WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);
                int index = xNodeChildren.length;
                System.out.println("Number of Actions found :" + index);
                for (int i = 0; i < index; i++) {
                    
                    XNode currentNode = xNodeChildren[i];
                    XNode topNode = currentNode;
                    WIModelTrace.println("MAP::::topNode environment is => " + topNode.Environment);
                    // Appended to the caller's vector, which keeps any earlier entries.
                    queryResultPaths.addElement(topNode);
                    
                    
                    
                }
                
                // Fire the WITreeReloaded event
                WITreeReloadEvent treeReloadEvent = new WITreeReloadEvent(this, xNodeChildren);
                treeReloadEvent.setArgs(new String[0]);
                
                // Listeners get the full returned sequence with empty args.
                fireWITreeReloaded(treeReloadEvent);
                
            }
            else {
                WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
                // Remembered for fireRefreshStatus.
                refreshOK = false;
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Method that is used to save work item by splitting the selected nodes
     */
    public void saveWISplit(Vector nodes, boolean newVer) {
        // Saves part of a work item. nodes.elementAt(0) is the work item. With newVer true it is
        // created through ECW_Create and the returned node fills newWorkItem, with WIAdded and a
        // saved status; on failure the copy-flag reset fires and the method returns. With newVer
        // false the first node's own XNode fills newWorkItem with no server call. Nodes from index
        // 1 that isaKindofAff accepts then go to splitAffObj with the same flag. An exception in
        // the create branch is reported and the method carries on, with newWorkItem still holding
        // only its starting type.
        WIModelTrace.println("++++++++++  WIModel:  saveWISplit  ++++++++++", 5);

        // Kept as an empty vector; the split steps below do not use it.
        Vector copyOfNodes = new Vector();
        String[] subObjects = new String[0];
        int errorLevel = 0;

        //List of objects
        WIModelTrace.println(new StringBuffer().append("Size of the node ").append(nodes.size()).toString());
        WIModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        // Dumps every node only when tracing is on, unlike saveWICopy, which always dumps.
        if (WIModelTrace.getActive()) {
            for (int i = 0; i < nodes.size(); i++)
                ((WITreeNode) nodes.elementAt(i)).dump();
        }
        WIModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

        Object myExistingWorkItem = null;
        Object myNewWorkItem = null;

        // Starts as a bare node of the action type; one of the two branches below fills it from a
        // server or local XNode.
        WITreeNode newWorkItem = new WITreeNode("ENOVIA_AFLAction");

        //creating the root node
        XNode myNewWorkItemXNode = null;
        // Built before the branch so both paths start from the first node's XNode; createXNodeSeq
        // keeps the tree node's own type.
        XNode[] markbackNode = createXNodeSeq((WITreeNode) nodes.elementAt(0));
        // newVer selects a new work item on the server; false splits into the work item as it is.
        if (newVer) {

            try {

                WIModelTrace.println("\n##### WIModel.saveWISplit:  server call managerRef.Create");
                // The create command, the same one used by createActionDerivative.
                ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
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
                        // The returned sequence replaces the sent one.
                        markbackNode = splitCommand.getXNodeSeqResult("Param0");
                    } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                        System.out.println(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                WIModelTrace.println(new StringBuffer().append("WIModel.saveWISplit: SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

                // Levels 0, 1 and 2 continue; level 3 runs the failure branch below.
                if (checkForError(errorLevel, messages)) {

                    XNode[] nodeList = markbackNode;

                    // The clone of the first returned XNode supplies the new work item.
                    myNewWorkItemXNode = (XNode) nodeList[0].clone();

                    //connecting Xnode to ExistingWIX to the heavy weight node i.e parent
                    newWorkItem.setNode(myNewWorkItemXNode.Nodes[0]);

                    WIModelTrace.println(new StringBuffer().append("MAP::::myXNode environment is => ").append(myNewWorkItemXNode.Environment).toString());

                    // Environment is copied from the XNode when the new node has none.
                    if (newWorkItem.getAttr("Environment") == null)
                        newWorkItem.addNewAttribute("Environment", myNewWorkItemXNode.Environment);

                    WIModelTrace.println("WIModel:  p.dump start", 5);
                    newWorkItem.dump();
                    WIModelTrace.println("WIModel:  p.dump end", 5);

                    // Listeners get the whole returned sequence.
                    fireWIAdded(new WIAddedEvent((Object) this, nodeList));
                    fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
                } else {
                    // Copy-flag listeners get true before the failure status.
                    fireCopyFlagReset(true);
                    fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
                    WIModelTrace.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
                    // The return still runs the finally block, so isDirty becomes true and the
                    // cursor is hidden.
                    return;
                }

            } catch (Exception e) {
                // After an exception the method goes on to the sub-object step with newWorkItem
                // unfilled.
                CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
            } finally {
                // Set whatever the create outcome.
                isDirty = true;
                CommonSupport.hideWaitingCursor();
            }

        } else {

            // No server call: the clone of the local first node fills newWorkItem.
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

        // Starts empty and grows with each accepted node.
        WITreeNodeArray subList = new WITreeNodeArray(0);

        // Index 0 is the work item itself, so scanning starts at 1.
        for (int cnt = 1; cnt < nodes.size(); cnt++) {
            WITreeNode current = (WITreeNode) nodes.elementAt(cnt);

            // Only nodes the affected-object test accepts are split; any other node in the list is
            // ignored.
            if (Utilities.isaKindofAff(current)) {
                subList.add(current);
            }

        } //for-loop

        // With no accepted node the split call is skipped entirely.
        if (subList.getLength() > 0) {
            WIModelTrace.println("Calling saveAffObj with Split!", 5);
            // The same flag decides whether splitAffObj marks the target as new.
            splitAffObj(newWorkItem, subList.getArray(), newVer);
        }

        WIModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");

    } //end saveWISplit()

    /**
     * Method that is used to split affected objects of a work item
     */
    protected void splitAffObj(WITreeNode parent, WITreeNode[] children, boolean createNew) {
        // Moves affected objects to parent in up to two ECW_CWAffectedObjectsSplit calls. The
        // sequence holds one XNode per child, with Nodes (parent, child), and a last XNode whose
        // one Node is a scratch action carrying X_CCWARN and X_ISNEW_TARGET_ACTION. When the
        // server answers "REQ" in that last XNode, the user is asked: yes sends the nodes again
        // with "OK" and the split mode in Param1, no forces the level to 0. The result is reported
        // only through status events.
        WIModelTrace.println("++++++++++  WIModel:  splitAffObj()  ++++++++++", 5);

        Vector newObjects = new Vector();
        String[] subObjects = new String[0];
        // children.length + 1 slots: for 3 children, indexes 0 to 2 hold the child pairs and index
        // 3 the confirmation node.
        XNode[] markbackNode = new XNode[children.length + 1];

        Object myConfigureView = null;
        Object myAffectedObject = null;
        int errorLevel = 0;

        try {

            //show waiting cursor
            CommonSupport.showWaitingCursor();

            // Create the array of XNodes to pass to the server
            for (int k = 0; k < children.length; ++k) {
                // A fresh pair per child: the parent first, the child second.
                WITreeNode[] nodePair = new WITreeNode[2];
                nodePair[0] = parent;
                nodePair[1] = children[k];
                // Each pair becomes one XNode with empty name and type.
                markbackNode[k] = createXNodeforsubobjects(nodePair);
            }

            // create a 'dummy' node with the information on the X_CCWARN and the X_ISNEW_TARGET_ACTION
            WITreeNode[] nodePair = new WITreeNode[1];
            // Scratch node that only carries the two flags; it is not added to any tree.
            WITreeNode tempParameters = new WITreeNode("ENOVIA_AFLAction");
            // Starts at "NOTDONE"; the server reply in the same node decides whether confirmation
            // is needed.
            tempParameters.addNewAttribute("X_CCWARN", "NOTDONE");
            // The flag is sent as the strings "TRUE" or "FALSE".
            if (createNew == true) {
                tempParameters.addNewAttribute("X_ISNEW_TARGET_ACTION", "TRUE");
            } else {
                tempParameters.addNewAttribute("X_ISNEW_TARGET_ACTION", "FALSE");
            }
            nodePair[0] = tempParameters;
            // Placed last, where the reply is read after the call.
            markbackNode[children.length] = createXNodeforsubobjects(nodePair);

            // The dump of the outgoing sequence runs only while tracing is on.
            if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.splitAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(markbackNode);
            }

            WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");

            boolean ok = true;

            // First call, without Param1.
            ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            errorLevel = 3;
            splitCommand.setXNodeSeqParameter("Param0", markbackNode);
            // A false return leaves the level at 3 and markbackNode as sent.
            ok = splitCommand.execute();
            ENOVIMessage[] messages = new ENOVIMessage[0];
            messages = splitCommand.getMessages();
            if (!ok)
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");
            else {
                try {
                    // get the result
                    errorLevel = splitCommand.getIntResult("result");
                    // The returned sequence replaces the sent one.
                    markbackNode = splitCommand.getXNodeSeqResult("Param0");
                } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            // nodeList and markbackNode now name the same array, so changes made through one are
            // seen through the other.
            XNode[] nodeList = markbackNode;

            WIModelTrace.println(new StringBuffer().append("splitAffObj: 1st SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

            // the last node carries the confirmation message of the server
            int XNodeSize = nodeList.length;
            // Reads the first attribute of the only Node of the last XNode; the server must return
            // the confirmation node last with that attribute first.
            String ccMessage = VpmUtilities.convertAnyToString(nodeList[XNodeSize - 1].Nodes[0].AttributeList[0].Value);
            WIModelTrace.println(new StringBuffer().append("splitAffObj: CC message is ").append(ccMessage).toString());

            // Only the exact value "REQ" opens the dialog; any other value goes straight to the
            // level check with the first call's level.
            if (ccMessage.equals("REQ")) {
                // server requesting client confirmation
                if (confirmSplit()) {
                    // user answers yes to modification

                    nodeList[XNodeSize - 1].Nodes[0].AttributeList[0].Value = VpmUtilities.convertStringToAny("OK");

                    WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");

                    // A new command for the second call; the edited array is the same one as
                    // markbackNode, so the "OK" answer travels with the nodes the server returned.
                    ENOVIAppCommand secondSplitCommand = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
                    // The split mode is named as a string, matching the createNew flag.
                    if (createNew == true) {
                        secondSplitCommand.setParameter("Param1", "SPLITNEW");
                    } else {
                        secondSplitCommand.setParameter("Param1", "SPLITEXIST");
                    }
                    errorLevel = 3;
                    // markbackNode carries the edited confirmation value.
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
                    // Level and messages of the second call replace those of the first.
                    nodeList = markbackNode;
                    WIModelTrace.println(new StringBuffer().append("splitAffObj: SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

                } //if answer yes
                else
                    errorLevel = 0;
            }

            // When the user declined, the level was set to 0, so checkForError posts the first
            // call's messages and the success status follows.
            if (checkForError(errorLevel, messages)) { // checking if the split succeeded

                // Fired after checkForError, so it replaces any level 0 or 1 text.
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("SplitSuccessful")));

                if (WIModelTrace.getActive()) {
                    WIModelTrace.println("\nWIModel.splitAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(nodeList);
                }

            } else {
                // Failure status for level 3 or an unhandled level.
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("Splitfailed")));
                WIModelTrace.println("WIModel:  An Error was encountered in splitAffObj(): processing has ended!");
                return;
            }
        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.splitAffObj()");
        } finally {
            // Set whatever the outcome, also after the early return.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    } //end splitAffObj

    /**
     * Shows a two-button warning dialog and returns true only when index 0, the "split anyway"
     * button, is pressed; the cancel button or any other return value gives false.
     */
    private boolean confirmSplit() {
        WIModelTrace.println("++++++++++  splitAffObj:  confirmSplit  ++++++++++");

        // ask the user to confirm the split

        String buttonStrings[] = { EnoviaLanguage.WorkItemsRB.getString("confirmSplitAnyWay"),
                EnoviaLanguage.WorkItemsRB.getString("confirmSplitCancel") };

        String confirmSplitString = EnoviaLanguage.WorkItemsRB.getString("confirmSplit");

        // One row of two buttons with no default, so pressing Enter does not pick either button.
        int buttonPressed = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(), buttonStrings, // strings for the buttons to put in dialog
                1, // numberOfRow
                2, // numberOfColumn
                -1, // defaultButton	Button to press in case of key enter press, -1 for no default button
                confirmSplitString, // message to the user
                BaseLanguage.getWidgetsString("Messages_Warning"), null);

        // Index 0 is the first string in buttonStrings.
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
        // Copies nodes into a new work item. Element 0 is created with ECW_Create; only when that
        // succeeds are the other elements sorted into links, affected objects, attachments and
        // associated products and saved under the new item by saveLinks, saveAffObj, saveAssoc and
        // saveAttach, in that order. The last three get true for their flag, so saveAffObj skips
        // tree updates and saveAssoc skips its sub-object event.
        WIModelTrace.println("++++++++++  WIModel:  saveWICopy  ++++++++++", 5);

        Vector copyOfNodes = new Vector();
        String[] subObjects = new String[0];
        int errorLevel = 0;

        //List of objects
        System.out.println(new StringBuffer().append("Size of the node ").append(nodes.size()).toString());
        System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        // Dumps every node to standard output whether tracing is on or not.
        for (int i = 0; i < nodes.size(); i++)
            ((WITreeNode) nodes.elementAt(i)).dump();
        System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");

        // The first node is dumped again on its own.
        WITreeNode p = (WITreeNode) nodes.elementAt(0);
        System.out.println("WIModel:  WINode.dump start");
        p.dump();

        Object myExistingWorkItem = null;
        // Starts as a bare node of the action type; the create result fills it.
        WITreeNode newWorkItem = new WITreeNode("ENOVIA_AFLAction");
        Object myNewWorkItem = null;
        // Becomes true only when the check passes; the sub-object step depends on it.
        boolean created = false;

        try {
            // Keeps the tree node's own type, as createXNodeSeq does.
            XNode[] markbackNode = createXNodeSeq((WITreeNode) nodes.elementAt(0));
            WIModelTrace.println("\n##### WIModel.saveWICopy:  server call managerRef.Create");

            // The create command; its result supplies the new work item.
            ENOVIAppCommand splitCommand = ENOVAppCommandFactory.createCommand("ECW_Create");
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

            // Levels 0, 1 and 2 count as created.
            if (checkForError(errorLevel, messages)) {

                XNode[] nodeList = markbackNode;

                // The clone of the first returned XNode fills newWorkItem.
                XNode myWIXNode = (XNode) nodeList[0].clone();

                //connecting Xnode to ExistingWIX to the heavy weight node i.e parent
                newWorkItem.setNode(myWIXNode.Nodes[0]);

                WIModelTrace.println(new StringBuffer().append("MAP::::myXNode environment is => ").append(myWIXNode.Environment).toString());

                if (newWorkItem.getAttr("Environment") == null)
                    newWorkItem.addNewAttribute("Environment", myWIXNode.Environment);

                WIModelTrace.println("WIModel:  p.dump start", 5);
                newWorkItem.dump();
                WIModelTrace.println("WIModel:  p.dump end", 5);

                // Listeners get the full returned sequence.
                fireWIAdded(new WIAddedEvent((Object) this, nodeList));
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
                // Set only after the events, so the sub-object step runs only after a successful
                // create.
                created = true;
            } else {
                // Copy-flag listeners get true on failure.
                fireCopyFlagReset(true);
                fireWIStatus(new WIStatusEvent((Object) this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsCreateFailed")));
                System.out.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
            }

        } catch (Exception e) {
            // After an exception, the failure is reported and the sub-objects below are not saved.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
        } finally {
            // Set whatever the outcome.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

        // The sub-objects are saved only when the work item was created.
        if (!created)
            return;
        System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");

        // Four lists filled in one pass over the remaining nodes.
        WITreeNodeArray linkList = new WITreeNodeArray(0);
        WITreeNodeArray affList = new WITreeNodeArray(0);
        WITreeNodeArray attachList = new WITreeNodeArray(0);
        WITreeNodeArray assocList = new WITreeNodeArray(0);

        // Index 0 is the work item itself, so scanning starts at 1.
        for (int cnt = 1; cnt < nodes.size(); cnt++) {
            WITreeNode current = (WITreeNode) nodes.elementAt(cnt);

            // This test is separate from the chain below, so a node can go into the link list and
            // into one of the other lists.
            if (Utilities.isaKindofLnk(current)) {
                WIModelTrace.println("Adding Links!", 5);
                linkList.add(current);
            }

            // The first matching test wins; a node matching none of these types is not copied.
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

        // Links are saved first, under the new work item.
        if (linkList.getLength() > 0) {
            System.out.println("Saving Links!");
            saveLinks(newWorkItem, linkList.getArray());
        } //end if(linkList.getLength() > 0)

        // true here becomes saveAffObj's doNotRefresh, so no tree events fire for the copied
        // objects.
        if (affList.getLength() > 0) {
            saveAffObj(newWorkItem, affList.getArray(), true);
        } //end if(affList.getLength() > 0)

        // true here is saveAssoc's newWI flag, so no sub-object event fires.
        if (assocList.getLength() > 0) {

            saveAssoc(newWorkItem, assocList.getArray(), true);
        } //end if(assocList.getLength() > 0)

        // true is saveAttach's attachToDeliv flag.
        if (attachList.getLength() > 0) {
            saveAttach(newWorkItem, attachList.getArray(), true);
        } //end if(attachList.getLength() > 0)

        System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");

    } //end saveWICopy()

    /**
     * Public entry point; passes newWI false, so the sub-object event fires when the parent is not
     * of the action type.
     */
    public void saveAssoc(WITreeNode parent, WITreeNode[] children) {
        saveAssoc(parent, children, false);
    }

    /**
     * Method that is used to save multiple associated products to a work item
     */
    protected void saveAssoc(WITreeNode parent, WITreeNode[] children, boolean newWI) {
        // Associates children with parent through ECW_CWConfiguredViewsAdd, one XNode per child
        // holding (parent, child). Each child's Ref is set to its own UUID before packing. On
        // success results listeners get true; for an existing work item whose parent is not of the
        // action type, one WISubObjectAdded event with "addAssoc" carries the first returned
        // child. Failure gives results listeners false. isDirty is set in finally.
        WIModelTrace.println("++++++++++  WIModel:  saveAssoc()  ++++++++++", 5);

        WITreeNode newConfiguredView = new WITreeNode("ENOVIA_AFLAction");
        Vector newObjects = new Vector();
        String[] subObjects = new String[0];
        // One slot per child.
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
                // A fresh pair per child: parent first, child second.
                WITreeNode[] nodePair = new WITreeNode[2];
                nodePair[0] = parent;
                nodePair[1] = children[k];
                // Ref is written on the caller's node, so the change remains after the call.
                nodePair[1].getNode().Ref = children[k].getNode().UUID;
                markbackNode[k] = createXNodeforsubobjects(nodePair);
            }

            if (WIModelTrace.getActive()) {
                System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(markbackNode);
            }

            WIModelTrace.println("\n##### WIModel:  saveAssoc():  server call cfgViewRef.Add");

            // Same command as addConfiguredViews and the two option checks further down.
            ENOVIAppCommand associateCommand = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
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
                    // The returned sequence replaces the sent one.
                    markbackNode = associateCommand.getXNodeSeqResult("Param0");
                } catch (com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            WIModelTrace.println(new StringBuffer().append("SERVER CALL COMPLETE: The error level is ").append(errorLevel).toString());

            //checking for errors
            if (checkForError(errorLevel, messages)) {

                // Results listeners hear of the success before any tree event.
                fireResultStatus(true);

                XNode[] nodeList = markbackNode;

                if (WIModelTrace.getActive()) {
                    System.out.println("\nWIModel.saveAssoc():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(nodeList);
                }

                // wrap the returned nodes in tree nodes
                WITreeNode[] newWI_tree = new WITreeNode[nodeList.length];

                // One tree node per returned XNode.
                for (int cnt = 0; cnt < nodeList.length; cnt++) {
                    // Nodes[1] is the child side of each returned pair; Nodes[0] is the parent.
                    newWI_tree[cnt] = new WITreeNode(nodeList[cnt].Nodes[1]);
                }

                // The parent's type decides whether the sub-object event fires.
                boolean isActionNode = false;
                if (parent.getType().equals("ENOVIA_AFLAction"))
                    isActionNode = true;
                else
                    isActionNode = false;

                // only notify when adding to an existing work item below the action node
                if (newWI == false && isActionNode == false) {

                    // Only index 0 is sent, so for three children the event carries the first one.
                    WITreeNode row = newWI_tree[0];

                    WIModelTrace.println(" WIModel.saveAssoc():  Firing WISubobjectAddedEvent with addAssoc", 4);
                    // The parent given here is the node the listener adds the row under.
                    fireWISubObjectAdded(new WISubObjectAddedEvent((Object) this, parent, row, "addAssoc"));
                }

            } else {
                // Results listeners hear of the failure; the return still runs finally.
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAssoc(): processing has ended!");
                return;
            }

        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAssoc()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    } //end saveAssoc()

    /**
     * Adds attachments under rootNode through ECW_CWAttachmentsAdd using (root, attachment) pairs,
     * each attachment's Ref set to its own UUID first. Success and failure reach only the results
     * listeners through fireResultStatus; no tree or status event is fired here. isDirty is set in
     * finally.
     */
    protected void saveAttach(WITreeNode rootNode, WITreeNode [] attachNode, boolean attachToDeliv) {
        WIModelTrace.println ("++++++++++  WIModel:  saveAttach()  ++++++++++", 5);

        WITreeNode idAndTypeOfNewlyAttached = new WITreeNode("ENOVIA_AFLAction");
        Vector attachedTypeNameV = new Vector();
        String [] returnFromServerAttachNodeIDsC = new String[0];
        // One slot per attachment.
        XNode [] inputToServer = new XNode[attachNode.length];
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];

        try {
            CommonSupport.showWaitingCursor();

            // pair each attachment with the root node and build the input for the server
            for (int i = 0 ; i < attachNode.length ; i++){
                WITreeNode [] nodeToAttach = { rootNode, attachNode[i]};
                // Ref is written on the caller's node and stays changed after the call.
                nodeToAttach[1].getNode().Ref =attachNode[i].getNode().UUID;
                inputToServer[i] = createXNodeforsubobjects(nodeToAttach);
            }

            if (WIModelTrace.getActive()) {
                System.out.println ("\nWIModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(inputToServer);
            }

            WIModelTrace.println ("\n##### WIModel.saveAttach():  server call attachRef.Add");
            // Same command as addAttachments; here the sequence holds one XNode per pair.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_CWAttachmentsAdd: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }
            WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

            // Levels 0, 1 and 2 count as success.
            if (checkForError(errLevel, messageSeq)) {
                // process the returned input
                this.fireResultStatus(true);
                XNode [] returnFromServerAttachNode = inputToServer;
                if (WIModelTrace.getActive()) {
                    System.out.println ("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(returnFromServerAttachNode);
                }

                WIModelTrace.println (" WIModel:  saveAttach():  Firing WISubobjectAddedEvent with addAttach",
                                       4);

                // wrap the returned attachment nodes as tree nodes
                WITreeNode []  attachReturned = new WITreeNode [returnFromServerAttachNode.length];
               // Nodes[1] of each returned pair is the attachment side.
               for (int j = 0 ; j < returnFromServerAttachNode.length ; j++){
                   attachReturned[j] = new WITreeNode(returnFromServerAttachNode[j].Nodes[1]);
               }

                if (!attachToDeliv){
                    // reset the type values to something more generic
                    idAndTypeOfNewlyAttached = new WITreeNode("ENOVIA_AFLAttachement");
                }

                 idAndTypeOfNewlyAttached = attachReturned[0];
            }
            else {
                // Level 3 or an unhandled level tells results listeners false.
                this.fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAttach(): processing has ended!");
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveAttach()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    /**
     * saveLinks - Saves the actual linking.
     *
     *<p><B>Input Parameters</B>:<br>
     * <OL>
     * <LI>rootNodeLink -  This is the node which represents the root of a link subtree.  It will
     * normally the root of the Links branch, but just in case someone create a separate
     * part of the subtree that needs linking, this allows that to happen.  This node serves
     * as the parent of all incoming node objects when creating the XNode Sequence that is
     * sent to the server.
     * </LI>
     * <LI>linkNodes - These are the nodes that you want to add as link children under the
     * rootNodeLink.
     * </LI>
     * </OL>
     *
     * @param rootNodeLink The parent of the links
     * @param linkNodes The links to be linked.
     */
    public void saveLinks(WITreeNode rootNodeLink, WITreeNode [] linkNodes) {
        // Links each node in linkNodes to rootNodeLink with one ECW_CWLinksLinkToExisting call per
        // node. For each node the server XNode is fetched by UUID, its first Node is taken as the
        // dropped action, and the linked object is found through C_action1, or C_action2 when the
        // first one's name differs. The sequence sent is (object, rootNodeLink, new link node).
        // Each success fires a saved status and WISubObjectAdded with "addLink". After the loop
        // only the last call's level and messages are checked again.
        WIModelTrace.println ("++++++++++  WIModel:  saveLinks()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];
        String [] returnFromServerLinksNodeIDsC = new String[0];

        // One slot per link node.
        XNode [] inputToServer = new XNode[linkNodes.length];
        XNode [] dataToDisplayOnScreen = null;
        WITreeNode [] linksReturned = null;

        XNode objectXNode = null;

        try {
            CommonSupport.showWaitingCursor();

            // process all the incoming node objects, one server call each
            for (int i = 0 ; i < linkNodes.length ; i++){
                // Three nodes per call: the object, the link root and the new link node.
                WITreeNode [] nodeToLink = new WITreeNode[3];
                WITreeNode actionFromTree = null;
                WITreeNode actionFromDropNode =null;
                WITreeNode objectFromTree = null;
                // A null entry leaves objectFromTree null for this iteration.
                if (linkNodes[i] != null) {
                    // Fetches the server XNode of the dropped node by its UUID.
                    XNode linkXNode = getXNode(linkNodes[i].getUUID());
                    Utilities.DumpXnode(linkXNode, "dumping linkXNode here:", 0);
                    // The first Node of that XNode is taken as the action.
                    actionFromDropNode = new WITreeNode(linkXNode.Nodes[0]); //setting it to action node


                    // The octet value is a serialized identifier that getXNode resolves to the
                    // linked object.
                    objectXNode =  getXNode(actionFromDropNode.getOctetSeqValue("C_action1"));

                    // Example: when C_action1 resolves to a node named "A" and the link node is
                    // named "B", the object behind C_action2 is used instead; its name is not
                    // checked.
                    if (! (objectXNode.Nodes[0].Name.equals(linkNodes[i].getName()))) {

                        //get relid  of action2
                         objectXNode = getXNode(actionFromDropNode.getOctetSeqValue("C_action2"));
                    }
                    Utilities.DumpXnode(objectXNode, "dumping objXNode here:", 0);
                  objectFromTree = new WITreeNode(objectXNode.Nodes[0]); // setting it to object node
                } // end if incoming node is not null
                else {
                    WIModelTrace.println ("+++++ ERROR: Incoming node is null here +++++", 5);
                }
                nodeToLink[0] = objectFromTree;
                nodeToLink[1] = rootNodeLink;
                // The link node starts from the derived type of the incoming node, so the server
                // knows which relation to create.
                nodeToLink[2] = new WITreeNode(linkNodes[i].getDerivedType() ); //initially setting this to the link relation type
                // The derived type is set again on the new node.
                nodeToLink[2].setDerivedType(linkNodes[i].getDerivedType() ); // we are just setting the actual link relation here
                // One wrapper XNode with Nodes in the order object, root, link.
                XNode [] linkSeq = createXNodeSeqforsubobjects(nodeToLink);

                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(linkSeq);
                }

                WIModelTrace.println ("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
                // One command per link node.
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0",linkSeq);
                boolean status = command.execute();
                messageSeq = command.getMessages();
                if (!status) {
                        System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                   try{
                      errLevel = command.getIntResult("result");
                      linkSeq = command.getXNodeSeqResult("Param0");
                   }
                   catch (ENOVNoSuchDefinitionException e){
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                   }
                }

                // Holds the last call's result after the loop ends.
                dataToDisplayOnScreen = linkSeq;

                WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

                // Levels 0, 1 and 2 add the link to the tree.
                if (checkForError(errLevel, messageSeq)) {
                    // process the returned input

                    WIModelTrace.println ("WIModel.linkExisting():  firing WIStatusEvent", 4);
                    // Fired after checkForError, so it replaces any level 0 or 1 text.
                    this.fireWIStatus ( new WIStatusEvent (this,
                                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject"))
                                       );

                    // get the node out of the MAP
                    XNode cloneXNode = (XNode) dataToDisplayOnScreen[0].clone();
                    // The returned first XNode is looked up again by its UUID to read its
                    // Environment.
                    XNode xn = getXNode(cloneXNode.getUUID());

                    WIModelTrace.println("MAP::::objectXNode environment is => "+xn.Environment);

                    Utilities.DumpXnode(cloneXNode, "Result got back from server", 0);
                    // Nodes[2] of the returned XNode is the created link.
                    nodeToLink[2].setNode(cloneXNode.Nodes[2]);
                    // add the environment attribute to the link node
                    if(nodeToLink[2].getAttr("Environment")==null)
                      nodeToLink[2].addNewAttribute("Environment",xn.Environment);
                    nodeToLink[2].dump();

                    // makethe call to controller
                    WIModelTrace.println ("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    // The listener adds the link node under rootNodeLink.
                    this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                         nodeToLink[1],
                                                                         nodeToLink[2],
                                                                         "addLink") );
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
                }
            }

            // Re-checks with the last call's level and messages only, so a last call at level 2 or
            // 3 shows its box a second time.
            if (checkForError(errLevel, messageSeq)) {
                if (WIModelTrace.getActive()) {
                    WIModelTrace.println ("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq(dataToDisplayOnScreen);
                }

                // Built from the last call's result only.
                linksReturned = new WITreeNode [dataToDisplayOnScreen.length];
                for (int j = 0 ; j < dataToDisplayOnScreen.length ; j++){
                    XNode tempXnode =  dataToDisplayOnScreen[j];
                    // Each returned link's Nodes[1].Ref is set to the UUID of its Nodes[2] before
                    // wrapping.
                    tempXnode.Nodes[1].Ref = tempXnode.Nodes[2].UUID;
                    linksReturned[j] = new WITreeNode(dataToDisplayOnScreen[j].Nodes[1]);
                }
            }
            else {
                System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveLinks()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    public void saveLinksFromPaste(WITreeNode rootNodeLink, WITreeNode [] linkNodes) {
        // Paste variant of saveLinks. The sequence is (rootNodeLink, pasted node, new link node)
        // with no server lookup, and each success adds the link node under rootNodeLink. The final
        // re-check runs only when the last level is below 3, so a last failed call does not show
        // the error box a second time.
        WIModelTrace.println ("++++++++++  WIModel:  saveLinksFromPaste()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        int errLevel = 3;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];
        String [] returnFromServerLinksNodeIDsC = new String[0];

        XNode [] inputToServer = new XNode[linkNodes.length];
        XNode [] dataToDisplayOnScreen = null;
        WITreeNode [] linksReturned = null;

        try {
            CommonSupport.showWaitingCursor();

            // process all the incoming node objects, one server call each
            for (int i = 0 ; i < linkNodes.length ; i++){
                WITreeNode [] nodeToLink = new WITreeNode[3];

                // The root comes first here, unlike saveLinks, where the object comes first.
                nodeToLink[0] = rootNodeLink;
                nodeToLink[1] = linkNodes[i];
                nodeToLink[2] = new WITreeNode(linkNodes[i].getDerivedType() ); //initially setting this to the link relation type
                nodeToLink[2].setDerivedType(linkNodes[i].getDerivedType() ); // we are just setting the actual link relation here
                // One wrapper XNode per pasted node.
                XNode [] linkSeq = createXNodeSeqforsubobjects(nodeToLink);

                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveLinks:  THE NODES GOING TO THE SERVER ARE:");
                    dumpXNodeSeq(linkSeq);
                }

                WIModelTrace.println ("\n##### WIModel.saveLinks():  server call linksRef.LinkToExisting");
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
                command.setXNodeSeqParameter("Param0",linkSeq);
                boolean status = command.execute();
                messageSeq = command.getMessages();
                if (!status) {
                        System.out.println("ECW_CWLinksLinkToExisting: error at server");
                }
                else
                {
                   try{
                      errLevel = command.getIntResult("result");
                      linkSeq = command.getXNodeSeqResult("Param0");
                   }
                   catch (ENOVNoSuchDefinitionException e){
                      System.out.println(e.getMessage());
                      e.printStackTrace();
                   }
                }

                // Holds the last call's result after the loop.
                dataToDisplayOnScreen = linkSeq;

                WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

                if (checkForError(errLevel, messageSeq)) {
                    // process the returned input

                    WIModelTrace.println ("WIModel.linkExisting():  firing WIStatusEvent", 4);
                    this.fireWIStatus ( new WIStatusEvent (this,
                                       EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject"))
                                       );

                    // Clone of the first returned XNode; its Nodes[2] is the created link.
                    XNode cloneXNode = (XNode) dataToDisplayOnScreen[0].clone();
                    Utilities.DumpXnode(cloneXNode, "Result got back from server", 0);
                    nodeToLink[2].setNode(cloneXNode.Nodes[2]);

                    // makethe call to controller
                    WIModelTrace.println ("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                    // The listener adds the link node under rootNodeLink.
                    this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                         nodeToLink[0],
                                                                         nodeToLink[2],
                                                                         "addLink") );
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
                }
            }

            // Levels 0 to 2 are re-checked, which repeats the status text or warning box of the
            // last call.
            if (errLevel < 3) {
                if (checkForError(errLevel, messageSeq)) {
                    if (WIModelTrace.getActive()) {
                        WIModelTrace.println ("\nWIModel.saveLinks:  THE NODES RETURNED FROM THE SERVER ARE :");
                        dumpXNodeSeq(dataToDisplayOnScreen);
                    }

                    linksReturned = new WITreeNode [dataToDisplayOnScreen.length];
                    for (int j = 0 ; j < dataToDisplayOnScreen.length ; j++){
                        XNode tempXnode =  dataToDisplayOnScreen[j];
                        // Ref of the pasted side is set to the link's UUID before wrapping.
                        tempXnode.Nodes[1].Ref = tempXnode.Nodes[2].UUID;
                        linksReturned[j] = new WITreeNode(dataToDisplayOnScreen[j].Nodes[1]);
                    }
                }
                else {
                    System.out.println("WIModel:  An Error was encountered in saveDeliv(): processing has ended!");
                }
            }

        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveLinks()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }


    // overload with doNotRefresh set to false
    public void saveAffObj(WITreeNode rootNodeAffectedObj, WITreeNode [] linkNode) {
        // Refreshing overload: doNotRefresh false, so the tree is updated when the root is not of
        // the action type.
        saveAffObj(rootNodeAffectedObj, linkNode, false);
    }

    /**
     * saveAffObj - Adds affected objects on the server.
     *<p>
     * Unless doNotRefresh is set, and the root node is not an action, the returned
     * affected objects are added to the affected tree, creating their subtype roots
     * where needed.
     *</p>
     * @param rootNodeAffectedObj The parent node of the affected objects
     * @param incomingNodes The structure required to add affected objects
     * @param doNotRefresh A flag to allow you to prevent the tree from refreshing its children
     */
    protected void saveAffObj(WITreeNode rootNodeAffectedObj, WITreeNode [] incomingNodes, boolean doNotRefresh) {
        // Adds affected objects under rootNodeAffectedObj through ECW_CWAffectedObjectsAdd using
        // (root, object) pairs. Each incoming node is marked X_ManuallyAdded = "TRUE"; a node with
        // an empty Ref takes the UUID of Nodes[1] of the XNode fetched by its own UUID. On success
        // results listeners get true; the tree is updated only when the root is not of the action
        // type and doNotRefresh is false. For each returned object a subtype root is created and
        // announced when missing, then the object itself is announced with "addAffected".
        WIModelTrace.println ("++++++++++  WIModel:  saveAffObj()  ++++++++++", 5);

        Vector attachedTypeNameV = new Vector();
        String [] returnFromServerAttachNodeIDsC = new String[0];
        // One slot per incoming node.
        XNode [] inputToServer = new XNode[incomingNodes.length];
        boolean aOTR_MrpTypeCase = false;
        int aOTR_MrpValueNum = 0 ;

        try {
            CommonSupport.showWaitingCursor();

            //Handle the typeCase
            for (int i = 0 ; i < incomingNodes.length ; i++ ){
                // Pair with the root first and the object second.
                WITreeNode [] fileNode = { rootNodeAffectedObj, incomingNodes[i] };
                // Ref length 0 means no reference yet; a node that already has a Ref keeps it.
                if (fileNode[1].getNode().Ref.length == 0) {
                    // If the Ref is empty, take it from the XNode found in the map by UUID.
                    XNode xn = getXNode(incomingNodes[i].getUUID());
                    fileNode[1].getNode().Ref = xn.Nodes[1].UUID;
                }
                // The mark is added to the caller's node and stays after the call.
                fileNode[1].addNewAttribute("X_ManuallyAdded", "TRUE");
                // Each pair becomes one XNode with empty name and type.
                inputToServer[i] = createXNodeforsubobjects(fileNode);
            }

            if (WIModelTrace.getActive()) {
                System.out.println ("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(inputToServer);
            }


            WIModelTrace.println ("\n##### WIModel:  saveAffObj():  server call affObjRef.Add");
            // Same command as addAffectedObjects, which instead sends one XNode holding all
            // objects.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
            int errLevel = 3;
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            ENOVIMessage[] messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_CWAffectedObjectsAdd: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }

            XNode [] dataToDisplayOnScreen = inputToServer;

            WIModelTrace.println ("SERVER CALL COMPLETE: The error level is " + errLevel);

            // Levels 0, 1 and 2 count as success.
            if (checkForError(errLevel, messageSeq)) {
                // process the returned input
                this.fireResultStatus(true);
                if (WIModelTrace.getActive()) {
                    System.out.println ("\nWIModel.saveAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(dataToDisplayOnScreen);
                }

                // One tree node per returned XNode.
                WITreeNode [] affectedObjects = new WITreeNode[dataToDisplayOnScreen.length];
                for (int i=0;i<dataToDisplayOnScreen.length;i++) {
                    // Nodes[1] of each returned pair is the affected object.
                    affectedObjects[i] = new WITreeNode(dataToDisplayOnScreen[i].Nodes[1]);
                }

               boolean localAddAffObjCase;
                // An action-typed root means the objects were added to the work item itself, so no
                // tree events fire.
                if (rootNodeAffectedObj.getType().equals("ENOVIA_AFLAction")) {
                    localAddAffObjCase = true;
                }
                else {
                    localAddAffObjCase = false;
                }


                 if (!localAddAffObjCase) { // the tree is only updated when the root is not an action
                    // doNotRefresh true also suppresses the events.
                    if (!doNotRefresh){
                        WIModelTrace.println(" WIModel.saveAffObj():  Firing WISubobjectAddedEvent with addAffObj", 4);

                        // incomingNodes[i] is used beside affectedObjects[i], so the server must
                        // return one XNode per input, in input order.
                        for(int i=0;i<affectedObjects.length;i++){
                            // create the subtype root first when the tree has none for this object
                            if (rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(affectedObjects[i])==null) {
                                // The subtype root is a clone of the returned object with its type
                                // changed, so it keeps attributes such as V_type.
                                WITreeNode aSubTypeRoot = affectedObjects[i].cloneNode();
                                // The new type marks the clone as a subtype grouping node.
                                aSubTypeRoot.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
                                String[] typeAlias = new String[1];
                                typeAlias[0] = aSubTypeRoot.getValue("V_type");
                                // Aliases are looked up for the object's V_type with the incoming
                                // X_type as second argument.
                                CompoundQueryObject cq[] = Utilities.toAliases(typeAlias, incomingNodes[i].getValue("X_type"));
                                for(int j=0;j<cq.length;j++) {
                                    // Only entries whose modeler name equals the incoming
                                    // X_nameofmodeler can name the root.
                                    if((cq[j].NameOfModeler).equals(incomingNodes[i].getValue("X_nameofmodeler"))){
                                        // For the item-instance type the root is named only when
                                        // the entry's name equals X_type.
                                        if(((incomingNodes[i].getValue("V_type")).equals("ENOVIA_VPMItemInstance")) ){
                                            if((cq[j].name).equals(incomingNodes[i].getValue("X_type"))) {
                                                // For item instances the root takes the X_type
                                                // itself.
                                                aSubTypeRoot.setName(incomingNodes[i].getValue("X_type"));
                                            }
                                        }
                                        else{
                                            // Other types take the alias; each matching entry
                                            // overwrites the name, so the last match wins.
                                            aSubTypeRoot.setName(cq[j].alias);
                                        }
                                        // X_type and X_nameofmodeler are removed from the caller's
                                        // node once an entry matches.
                                        incomingNodes[i].deleteAttribute("X_type");
                                        incomingNodes[i].deleteAttribute("X_nameofmodeler");

                                    }
                                }

                                // The affected-object root is marked populated before the new
                                // subtype root is announced.
                                rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);
                                // The listener inserts the subtype root under the affected-object
                                // root.
                                this.fireWISubObjectAdded (new WISubObjectAddedEvent(this,
                                                                                     rootNodeAffectedObj,
                                                                                     aSubTypeRoot,
                                                                                     "addAffected"));
                            }
                            // The subtype root must now be found, since setPopulated is called on
                            // the lookup result.
                            rootNodeAffectedObj.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(affectedObjects[i]).setPopulated(true);
                            // The object is announced after its subtype root, so the listener can
                            // place it under that root.
                            this.fireWISubObjectAdded (new WISubObjectAddedEvent(this, rootNodeAffectedObj, affectedObjects[i], "addAffected"));
                          }
                    }
                }
            }
            else {
                // Results listeners hear of the failure.
                this.fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAffObj(): processing has ended!");
        }
        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.saveAffObj()");
        }
        finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

    }






    public XNode[] getQueryListForAdvSrch(WITreeNode [] incomingNode) {
        // Sends only incomingNode[0], cloned and typed as the action type, to ECW_GetQueryList.
        // Returns the server sequence when checkForError accepts the level, else null. No events
        // fire and the caller's vector is not involved, unlike getQueryList.
        WIModelTrace.println ("++++++++++  WIModel:  getQueryListForAdvSrch  ++++++++++", 5);
        // setting initial values
        XNode [] queryListResults = null;
        XNode [] inputToServer = new XNode[1];
        XNode tempNode = null;
        ENOVIMessage[] messageSeq = new ENOVIMessage[0];

        //creating XNode from incoming WITreeNode which has a type we want to get queries for
        // both type and enviromnment ar given
        EnovXNode myET = new EnovXNode(incomingNode[0]);
        // Cloned so the Type change stays on the copy.
        XNode xn = (XNode) myET.xnode.clone();
	    // Other entries of incomingNode are not sent.
	    xn.Type = "ENOVIA_AFLAction";
        inputToServer[0] = xn;

       Utilities.DumpXnodeSeq(inputToServer," XNodeSeq for sending to the model getQueryList");
        CommonSupport.showWaitingCursor();
        try {
            int errLevel = 3;

            WIModelTrace.println ("\n##### WIModel.getQueryListForAdvSrch():  server call managerRef.GetQueryList");
            long sendTime = System.currentTimeMillis();

            // Same command as getQueryList.
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            command.setXNodeSeqParameter("Param0",inputToServer);
            boolean status = command.execute();
            messageSeq = new ENOVIMessage[]{};
            messageSeq = command.getMessages();
            if (!status) {
                    System.out.println("ECW_GetQueryList: error at server");
            }
            else
            {
               try{
                  errLevel = command.getIntResult("result");
                  // the server result replaces the input sequence
                  inputToServer = command.getXNodeSeqResult("Param0");
               }
               catch (ENOVNoSuchDefinitionException e){
                  System.out.println(e.getMessage());
                  e.printStackTrace();
               }
            }


            WIModelTrace.println ("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - sendTime) + ": The error level is " + errLevel);

            // Levels 0, 1 and 2 return the list.
            if (checkForError(errLevel, messageSeq)) {
                    // The returned sequence, not a copy.
                    queryListResults = inputToServer;
            }
            else {
                    System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
            }
        }
        catch (Exception ex) {
            CommonSupport.sendNonAckMessage (1,
                                             "CORBA Exception in WIModel.getQueryListForAdvSrch()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }

        Utilities.DumpXnodeSeq(queryListResults, " XNodeSeq for what was retruned from server");

        // Null on failure or exception.
        return queryListResults;
    }





	/**
	 * Sends the byte key in an octet list to ECW_GetActUUIDfromMod and reads back the level, a
	 * byte list and a TYPE string. TYPE "ECO" or "ECR" forces level 2 and shows the localized
	 * ActionModMsg in the warning box instead of the server messages; a server level of 2 does the
	 * same. Bytes are returned only at level 0 or 1; any other case returns null.
	 */
	public byte[] getActUUIDfromMod(byte[] target )	{
		WIModelTrace.println("++++++++++  WIModel:  getActUUIDfromMod  ++++++++++",5);
		byte[] ActUUID=null;
		// The key is wrapped in the octet list type the command takes.
		CATOctetList ArgCATOctetList = new CATOctetList(target);
		int ErrorLevel = 3;
		// Starts as an empty string so the TYPE compares below never see null when the call fails.
		String sTYPE="";
		CommonSupport.showWaitingCursor();

		try	{
			WIModelTrace.println("\n##### WIModel.getActUUIDfromMod():  server call managerRef.GetQueryList");

			long arg1 = System.currentTimeMillis();
		    // The command that maps the key to an action identifier.
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetActUUIDfromMod");
			try
			{
			 cmd.setParameter("Param0",ArgCATOctetList);}

			catch (ENOVDefinitionAlreadyExistsException e)
			{
			 System.out.println(e.getMessage());
			 e.printStackTrace();
			}

			boolean execSuccessful = cmd.execute();
			ENOVIMessage[] execMessage = new ENOVIMessage[0];
			execMessage = cmd.getMessages();
			if (execSuccessful == false){
			 System.out.println("ECW_GetQueryListforActName: error at server");}
			else
			{
			try
			{
				ErrorLevel = cmd.getIntResult("result");
		  		// The returned byte list replaces the sent one.
		  		ArgCATOctetList= cmd.getByteListResult("Param0");
                                                    // Read after the list; if this read throws, sTYPE
                                                    // keeps its empty value.
                                                    sTYPE = cmd.getStringResult("TYPE");
                                                       System.out.println("Value of TYPE is ="+sTYPE);
			}
			catch (ENOVNoSuchDefinitionException e)
			{
			 WIModelTrace.println(e.getMessage());
			 WIModelTrace.printStackTrace(e);
			}
			}

			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-arg1)+": The error level is "+ErrorLevel);
			// These two TYPE values block the result whatever level the server sent.
			if(sTYPE.equals("ECO") || sTYPE.equals("ECR")){
			    // Forced to 2 so the warning box shows the localized text.
			    ErrorLevel=2;
			    String[] lError = new String[1];
		    	lError[0]=EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
			   if (checkForError(ErrorLevel,lError) == false)
	                System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
                 }
                    else {
			// A server level of 2 is treated like the blocked types: warning text, no bytes.
			if (ErrorLevel == 2)
			{
			    String[] lError = new String[1];
		    	lError[0]=EnoviaLanguage.WorkItemsRB.getString("ActionModMsg");
			   if (checkForError(ErrorLevel,lError) == false)
	                System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
			}
			else if (checkForError(ErrorLevel,execMessage) == false)
				System.out.println("WIModel:  An Error was encountered in getQueryListForAdvSrch(): processing has ended!");
			else
			{
				// toArray fills the pre-sized array; a list of 4 bytes gives a 4-byte array.
				ActUUID = new byte[ArgCATOctetList.size()];
				ActUUID=ArgCATOctetList.toArray(ActUUID);
			}
                    }
		}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryListForAdvSrch()");
		}
		CommonSupport.hideWaitingCursor();
		return ActUUID;
	}



	public XNode[] getEffQueryListForAdvSrch(WITreeNode[] treeNodeSelected, String WIName, NormalValue[] envData)	{
		// Sends the selected nodes as one wrapper XNode, with the environment values streamed in
		// Param1 and WIName in Param2, to ECW_GetEffectQueryList. The returned sequence is read
		// only after checkForError accepts the level, and is returned even when empty. Null is
		// returned on failure or when an exception is caught.
		WIModelTrace.println("++++++++++  WIModel:  getEffQueryListForAdvSrch  ++++++++++",5);

		XNode[] QueryList = null;
		// ErrorLevel starts at 3, as in the other calls. If the command fails or "result" is
		// missing, checkForError is called with 3 and the messages from the command.
		int ErrorLevel = 3;
		for (int i = 0; i < treeNodeSelected.length; i++)
	    	treeNodeSelected[i].dump();

		// All selected nodes go in one wrapper with empty name and type.
		XNode[] XNodeSel = createXNodeSeqforsubobjects(treeNodeSelected);
     	Utilities.DumpXnodeSeq(XNodeSel," XNodeSeq for sending to the model getQueryList");

		int ret_value = 0;
		CommonSupport.showWaitingCursor();

		try	{
		    // The command that returns the effectivity query list.
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
			cmd.setXNodeSeqParameter("Param0", XNodeSel);
			try
			{
			 // The environment array is wrapped in its streamer type so it can be sent as one
			 // parameter.
			 cmd.setParameter("Param1", new NormalValueSeqStreamerLT(envData));
			 // The work-item name is sent as a plain string.
			 cmd.setParameter("Param2", WIName);
            }

			catch (ENOVDefinitionAlreadyExistsException e)
			{
			 WIModelTrace.println(e.getMessage());
			 e.printStackTrace();
			}
			 ENOVIMessage[] execMessage = new ENOVIMessage[0];

			boolean execSuccessful = cmd.execute();
			execMessage = cmd.getMessages();

			if (execSuccessful == false)
			 WIModelTrace.println("ECW_GetEffectQueryList: error at server");
			else
			{
			try
			{	   WIModelTrace.println("Working");
				ErrorLevel = cmd.getIntResult("result");
			}
			catch (ENOVNoSuchDefinitionException e)
			{
			 WIModelTrace.println(e.getMessage());
			 e.printStackTrace();
			}
			}
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+ErrorLevel);

			// Levels 0, 1 and 2 read the list.
			if (checkForError(ErrorLevel,execMessage) == true)
			{
				// Read outside the inner try, so if this read throws the outer catch reports it
				// and null is returned.
				QueryList = cmd.getXNodeSeqResult("Param0");
				// An empty list is traced but still returned as an empty array.
				if (QueryList.length == 0)
					WIModelTrace.println(" VBP WIModel: No Action list from server!");
				else
				{
				    XNode workNode = (XNode)QueryList[0].clone();
						if (WIModelTrace.getActive())
					System.out.println("\nWIModel.geteffquerylistforadvsrch():  THE NODE RETURNED FROM THE SERVER IS: ");
				}
			}
			else
				WIModelTrace.println("WIModel:  An Error was encountered in saveWI(): processing has ended!");
		} catch(Exception corbaError) {

			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getEffQueryListForAdvSrch()");
		}
		finally{
		CommonSupport.hideWaitingCursor();
		}

		// Null on failure; possibly empty on success.
		return QueryList;
	}

public BOLockStatus getWILockStatus(XNode node) {

		// Returns the lock status of one object, or null when the call fails, returns no entry, or
		// throws.
		WIModelTrace.println("Action Editor::getLockStatus()" );


		BOLockStatus[] vBob = null;
		BObjectKey[] boKSeq = null;
		String ZURErrorMsg = "ZUR crash.ErrMessage";

		// A one-element array, so the loop below builds one key.
		XNode nodeArray[]= {node};
		try {
			int nbWI = nodeArray.length;
			boKSeq = new BObjectKey[nbWI];

			for (int i = 0; i < nbWI; i++)
				{
                           // The key pairs the XNode's Type with the UUID of its last Node; for
                           // Nodes of length 3 that is Nodes[2].
                           boKSeq[i] = new BObjectKey(nodeArray[i].Type,nodeArray[i].Nodes[(nodeArray[i].Nodes).length-1].UUID);
                        }


			WIModelTrace.println("\n #####  SERVER CALL " );
			WIModelTrace.println("Action Editor .getLockStatus():  server call "
								 + "(VDP0OrbBObject) refBOManager.getLockStatus2");
			// The lock-status command takes a sequence of object keys.
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			cmd.setBObjectKeySeqParameter("Param0",boKSeq);
			if (cmd.execute())
			{
				// The result arrives as a streamable wrapper whose getObject() yields the status
				// array.
				BOLockStatusSeqStreamerLT streamableStatus = (BOLockStatusSeqStreamerLT)cmd.getStreamableResult("Result");

					vBob = (BOLockStatus[])streamableStatus.getObject();
			}
			else{
				 // The server messages are shown in a dialog; vBob stays null.
				 VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			      }

			WIModelTrace.println("SERVER CALL COMPLETE\n");

			CommonSupport.hideWaitingCursor();
		}
		catch (Exception Ex) {
		       	WIModelTrace.println("WI : isLocked\t -> Caught Exception " + Ex);
			CommonSupport.hideWaitingCursor();
		  	CommonSupport.sendNonAckMessage(1, ZURErrorMsg + Ex);
			return null;

		}
	// Only the first status is returned, since one key was sent.
	return (vBob == null || vBob.length == 0) ? null : vBob[0];
	}

  public String[] getWILockTransitions(XNode node ) {

		// Returns the valid lock transition names for node, or null when the command fails or
		// throws.
		WIModelTrace.println("WIModelTrace::getLockTransitions"   );
		CommonSupport.showWaitingCursor();
		String[] vTab = null;

		try {

	   WIModelTrace.println("\n #####  SERVER CALL " );
	   WIModelTrace.println("WIModel.getLockTransitions():  server call "
							+ "(VDP0OrbBObject) refBOManager.getValidLockTransitions");
	   // Takes a single XNode, not a sequence.
	   ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
	   cmd.setXNodeParameter("Param0",node);
	   if (cmd.execute())
	  {
		     WIModelTrace.println("WIModelTrace::getLockTransitions -- Command Successfull"   );
		     CATStringList status =cmd.getStringListResult("Result");
		     // A null list leaves vTab null.
		     if(status != null){
			 vTab = new String[status.size()];
			 // The list is indexed from 1: a list of three fills vTab[0] to vTab[2] from entries 1
			 // to 3.
			 for (int i=1; i<=status.size(); ++i)
			 {
	       		   vTab[i-1] = (String)status.get(i);
			 }
		      }
 	   }
	   else
	   {
		     WIModelTrace.println("WIModelTrace::getLockTransitions -- Command UnSuccessfull"   );
	    	     // The server messages are shown in a dialog and null is returned.
	    	     VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		     CommonSupport.hideWaitingCursor();
		     vTab = null;
	   }
           WIModelTrace.println("SERVER CALL COMPLETE\n");
	   CommonSupport.hideWaitingCursor();

	}

        catch (Exception Ex)
	{
	  WIModelTrace.println("VPM : updateXNode\t -> Caught VPMSystemException " + Ex);
	  CommonSupport.hideWaitingCursor();
	    return null;
	  }
	  CommonSupport.hideWaitingCursor();
	  // The cursor is hidden again here, so it ends hidden on every path.
	  return vTab;
}


public BOLockStatus WIapplyLockTransition(XNode node   , String transName)
{
     // Applies the named lock transition to node and returns the new lock status, or null when the
     // command fails, after showing its messages, or throws.
     WIModelTrace.println("Action Editor::WIapplyLockTransition" );

     String ZURErrorMsg = "ZUR crash.ErrMessage";
     BOLockStatus oLockStatus = null;

		try {

		 WIModelTrace.println("\n #####  SERVER CALL " );

		 WIModelTrace.println("Action Editor::WIapplyLockTransition:  server call "
							+ "(VDP0OrbBObject) refBOManager.applyLockTransition");
	     // The transition command takes the node and the transition name.
	     ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
		 cmd.setXNodeParameter("Param0",node);
		 // transName must be one of the names getWILockTransitions returned for this node.
		 cmd.setParameter("Param1",transName);

	     	    if (cmd.execute())
				{
					  WIModelTrace.println("\n #####  SERVER CALL Successfull");
					  // The result is a streamable wrapper around one status.
					  BOLockStatusStreamerLT streamableStatus = (BOLockStatusStreamerLT)cmd.getStreamableResult("Result");
					  oLockStatus = (BOLockStatus)streamableStatus.getObject();
		                }
	     else
	      {
		WIModelTrace.println("\n #####  Problem with Server Call");
		// oLockStatus stays null on this path.
		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		 }

		WIModelTrace.println("SERVER CALL COMPLETE\n");
		CommonSupport.hideWaitingCursor();
		return oLockStatus;
		}


	  catch (Exception Ex) {

	    WIModelTrace.println("VPM : updateXNode\t -> Caught Exception " + Ex);
	    CommonSupport.hideWaitingCursor();
	    CommonSupport.sendNonAckMessage(1, ZURErrorMsg + Ex);
	    // The generic message includes the exception text.
	    return null;
	  }
	}

	  public XNode[] WILockDocuments(XNode laWI){
		  // A null work item returns null with no server call.
		  if ( laWI == null ) return null;
		   	     XNode laposResultXNode[] = null;
		   	     String DocErrorMsg = "WILockDocuments Exception" ;
		       	 WIModelTrace.println( "Launching server command EDD_Lock"   );

		        try {
		      	  CommonSupport.showWaitingCursor();

		  	  // The document lock command; takes a sequence and a flag string.
		  	  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Lock");
		  	  XNode[] laXNodeArray = {laWI};
				// Sent as a one-element sequence.
				cmd.setXNodeSeqParameter("iXNodeSeq",laXNodeArray);
				cmd.setParameter("FlagString","Flag");
				if ( ! cmd.execute())	{
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		        	} else	{
		    	WIModelTrace.println("EDD_Lock was successful" );
		    	CommonSupport.hideWaitingCursor();

		      // Read only after a successful execute.
		      laposResultXNode = cmd.getXNodeSeqResult("oXNodeSeq");
		      for(int i=0; laposResultXNode!=null && i < laposResultXNode.length;i++){
		        // Each returned document gets lockUser set to the current user in upper case.
		        VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",laposResultXNode[i],ENOVTypesManager.getCurrentUser().toUpperCase());
		        // Converted in place after the lock user is set.
		        VpmUtilities.convertDocFileToDocRevision(laposResultXNode[i]);}
		      }   } catch (Exception cure) {
		    CommonSupport.hideWaitingCursor();
		    cure.printStackTrace();
		    CommonSupport.sendNonAckMessage(1, DocErrorMsg + cure);
		  }
		  // Null when the command failed or threw.
		  return laposResultXNode;
		}


		  public XNode[] WIUnlockDocuments(XNode laWI) {
		// Mirror of WILockDocuments using EDD_Unlock; a null work item returns null with no server
		// call.
		if ( laWI == null ) return null;
		String DocErrorMsg = "WIUnLockDocuments Exception" ;
		WIModelTrace.println( "Launching server command EDD_Unlock" );
		XNode laposResultXNode[] = null;
		try {
		  CommonSupport.showWaitingCursor();
		  // The unlock command takes the same parameters as the lock command.
		  ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("EDD_Unlock");
		  XNode[] laXNodeArray = {laWI};
		  cmd.setXNodeSeqParameter("iXNodeSeq",laXNodeArray);
		  cmd.setParameter("FlagString","Flag");
		  if ( ! cmd.execute())	{
			  VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		        } else	{
		    WIModelTrace.println("EDD_Unlock was successful");
		    CommonSupport.hideWaitingCursor();
		    laposResultXNode = cmd.getXNodeSeqResult("oXNodeSeq");
		    for(int i=0; laposResultXNode!=null && i < laposResultXNode.length;i++){
			 // lockUser is cleared to the empty string on each returned document.
			 VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",laposResultXNode[i],"");
		         VpmUtilities.convertDocFileToDocRevision(laposResultXNode[i]);}
		}
		CommonSupport.hideWaitingCursor();
		  } catch (Exception cure) {
		    CommonSupport.hideWaitingCursor();
		    cure.printStackTrace();
		    CommonSupport.sendNonAckMessage(1, DocErrorMsg + cure);
		  }
		return laposResultXNode;
	}


	public boolean commitDatabase()
	{
		// Saves the session; success clears isDirty and returns true, failure leaves isDirty true
		// and returns false. No command or event is involved.
		WIModelTrace.println("++++++++++  WIModel:  commitDatabase  ++++++++++",5);
		boolean success = false;

		// The save covers everything done in this session, not only this model's changes.
		if( ENOVGenericSession.saveSession() )
		{
			WIModelTrace.println("[WIModel:Database committed]");
			isDirty = false;
			success = true ;
		}
		else
		{
			System.out.println("WIModel:  An Error was encountered in commitDatabase(): processing has ended!");
			// Kept true so callers know a save is still needed.
			isDirty = true;
		}

		return success;
	}

	public void addHistory(XNode[] XNodeSel)
	{
		// Adds history for the given nodes through ECW_CWAddHistory. No result is read from the
		// command; the level is 0 after a successful execute and 3 otherwise, as set below. No
		// wait cursor is shown, and no event fires other than the status text that checkForError
		// posts.
		WIModelTrace.println("++++++++++  WIModel:  addHistory  ++++++++++",5);
		Utilities.DumpXnodeSeq(XNodeSel," XNodeSeq for sending to the model getHistory");
		try
		{
			WIModelTrace.println("\n##### WIModel.getHistory():  server call AddHistory");
			long arg1 = System.currentTimeMillis();
		    // History command; the node sequence is its only parameter.
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAddHistory");
			int ErrorLevel = 3;

			cmd.setXNodeSeqParameter("Param0", XNodeSel);
			boolean execSuccessful = cmd.execute();
	 		ENOVIMessage[] execMessage = new ENOVIMessage[0];
	    	execMessage = cmd.getMessages();

			if (execSuccessful == false)
				System.out.println("ECW_CWAddHistory: error at server");
			else
				System.out.println("ECW_CWAddHistory: OK");

	    	// The error level stays 3 unless execute succeeded, in which case it is 0.
	    	if (execSuccessful)
	    		ErrorLevel = OKLEV;
			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-arg1)+": The error level is "+ErrorLevel);
			// At level 0 checkForError posts the server messages as status.
			if (checkForError(ErrorLevel,execMessage) == true){
				System.out.println("WIModel: AddHistory():OK  processing has ended!");
			}
			else
				System.out.println("WIModel:  An Error was encountered in getHistory(): processing has ended!");
			}
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getHistory()");
		}
	}

	public boolean changeOwner(XNode[] XNodeSel)	{
		// Changes the owner of the given nodes through ECW_ChangeOwner. Returns true when
		// checkForError accepts the level, that is 0, 1 or 2; failure fires the
		// SecurityCheckFailed status. The returned sequence replaces only the local parameter, so
		// the caller's array is not replaced.
		WIModelTrace.println("++++++++++ WIModel: changeOwner() ++++++++++",5);
		String[] PrintErrorArray = new String[0];
		boolean success = false;
		try
		{
			CommonSupport.showWaitingCursor();

			if (WIModelTrace.getActive())
			{
				WIModelTrace.println("\n WIModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
				dumpXNodeSeq(XNodeSel);
			}

			WIModelTrace.println("\n##### WIModel.changeOwner():  Before server call: stateRef.ChangeOwner()");
		    // Owner-change command; the node sequence is its only parameter.
		    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");
			int ErrorLevel = 3;

 			cmd.setXNodeSeqParameter("Param0",XNodeSel);
 			boolean execSuccessful = cmd.execute();
	 		ENOVIMessage[] execMessage = new ENOVIMessage[0];
	    	execMessage = cmd.getMessages();

			if (execSuccessful == false)
				System.out.println("ECW_ChangeOwner: error at server");
			else
			{
				try
				{
				 	ErrorLevel = cmd.getIntResult("result");
				 	// Assigns the local parameter only.
				 	XNodeSel= cmd.getXNodeSeqResult("Param0");
			  	}
			  	catch (ENOVNoSuchDefinitionException e)
			  	{
			   		System.out.println(e.getMessage());
			   		e.printStackTrace();
			  	}
			}


			WIModelTrace.println("SERVER CALL COMPLETE: errorLevel is "+ErrorLevel+"\n");
			// Level 3 or an unhandled level is a failure.
			if (checkForError(ErrorLevel,execMessage) == false)
			{
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("SecurityCheckFailed")));
				System.out.println("An error has occured in ChangeOwner(): processing has ended!");
		  	}
		  	else
			{
			    // Set for levels 0, 1 and 2.
			    success=true;
		 	}
		}
		catch (Exception e)
		{
				CommonSupport.sendNonAckMessage(1, "CORBA System Exception in stateRef.ChangeOwner()");
			} finally{
				 CommonSupport.hideWaitingCursor();
		    }
		// Returned after the finally block hides the cursor.
		return success;
	}

	/*************************************************************************************************
	 * Export
	 * @param i_xnodes
	 */
	public void exportActionDerivative(XNode[] i_xnodes) {


		// Exports the nodes through ECW_Export. Level 2 is handled apart: ExportResult listeners
		// get an event carrying the level, and checkForError is not called, so no warning box
		// shows. Other levels go through checkForError: success posts the exported status and
		// status-bar message, failure the fail status and message. The cursor is hidden after the
		// try.
		WIModelTrace.println("++++++++++  WIModel:  exportActionDerivative  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model exportActionDerivative");

		WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);

		// Exporting text first; later status events replace it.
		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExporting")));

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.exportActionDerivative():  server call stateRef.Export");
			long processSt = System.currentTimeMillis();

			// Export command; the node sequence is its only parameter.
			ENOVIAppCommand enovAppComm 	= ENOVAppCommandFactory.createCommand("ECW_Export");

			int errorLevel=3;

			enovAppComm.setXNodeSeqParameter("Param0", i_xnodes);

			boolean isSuccess = enovAppComm.execute();

			ENOVIMessage[] erros =  new ENOVIMessage[0];

			ENOVIMessage[] messages = enovAppComm.getMessages();



			if (!isSuccess) {
				System.out.println("ECW_Export: error at server");
			}
			else {
				try {

					errorLevel=enovAppComm.getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}





			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);


			System.out.println("The result value is " + errorLevel);

			// The active catlet is fetched after the server call and kept in the catlet field.
			catlet = ApplicationController.getInstance().getActiveCATlet();
			// Blanks the status bar before the result text.
			catlet.displayStatusBarMessage(clearline);

			// Level 2 goes only to the export listeners, with no dialog and no status text.
			if (errorLevel == 2){
				fireExportResult(new ExportResultEvent(this,errorLevel));

			}
			else if(checkForError(errorLevel, messages)){
				WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);

				// Fired after checkForError, so it replaces any level 0 or 1 text.
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported")));

				// The status bar gets the success text resolved when the model was built.
				catlet.displayStatusBarMessage(exportsuccessMsg);

			}

			else {
				// Level 3 or an unhandled level.
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail")));

				System.out.println("WIModel:  An Error was encountered in exportActionDerivative(): processing has ended!");

				// The status bar gets the failure text resolved when the model was built.
				catlet.displayStatusBarMessage(exportfailMsg);
			}
		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.exportActionDerivative()");
		}
		// Runs after the catch, so every path hides the cursor.
		CommonSupport.hideWaitingCursor();

	}



	/**
	 * *************************************************************************************************
	 * Gets the Action Derivative Transitions
	 *
	 * @param node the node whose transitions are asked from the server
	 */
	public String[] getActionDerivativeTransitions(WITreeNode node) {

		// Asks ECW_GetTransitions for the transitions of node and returns them as an array, or
		// null on failure. The returned XNode list, transition list and level are read in that
		// order inside one try, so if the XNode read throws, the level and the list keep their
		// starting values, 3 and an empty list.
		WIModelTrace.println("++++++++++  WIModel:  getActionDerivativeTransitions  ++++++++++",5);

		String[] i_transitions = null;
		int errorLevel = 3;
		CATStringList transitions = new CATStringList();
		XNode[] xnodes = new XNode[1];
		XNode xnode = null;
		// The wrapper builds an XNode from the tree node's current values.
		EnovXNode xNodeEno = new EnovXNode(node); // this will just build an XNode structure. We will send this to the server
		xnode = (XNode) xNodeEno.xnode.clone() ;
		xnode.Type = "ENOVIA_AFLAction";
		xnodes[0]=xnode;

		Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model getActionDerivativeTransitions");

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions") ;
			long processSt = System.currentTimeMillis();



			// Transition-list command for the work item.
			ENOVIAppCommand enovAppComm = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
			enovAppComm.setXNodeSeqParameter("Param0", xnodes);

			ENOVIMessage[] erros =  new ENOVIMessage[0];


			boolean isSuccess = enovAppComm.execute();

			ENOVIMessage[] messages = enovAppComm.getMessages();


			if (!isSuccess) {
				System.out.println("ECW_GetTransition: error at server");
			}
			else {
				try {

					System.out.println("ECW_GetTransition: Working");

					// The returned sequence replaces the sent one.
					xnodes = enovAppComm.getXNodeSeqResult("Param0");

					// The transitions come back in Param1.
					transitions=enovAppComm.getStringListResult("Param1");

					// Read last, so an earlier failed read leaves it at 3.
					errorLevel=enovAppComm.getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}


			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);
			// Cloned whether or not the call succeeded; after a failed execute this is the sent
			// node.
			XNode Node=(XNode)xnodes[0].clone();

			if (checkForError(errorLevel, messages)) {
				// A null list leaves the result null even after a successful check.
				if(transitions!=null){
					i_transitions = new String[transitions.size()];
					// toArray fills the pre-sized array in list order.
					i_transitions = (String[])transitions.toArray(i_transitions);
					WIModelTrace.println("WIModel : getEcoTransitions error level is " +errorLevel);
					WIModelTrace.println("WIModel : Number of Transitions got"+i_transitions.length);
				}
			}
			else {
				System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");

			}

		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getActionDerivativeTransitions()");
		}

		CommonSupport.hideWaitingCursor();
		// Null on failure, or when the list was null.
		return i_transitions;
	}

	/**
	 * *************************************************************************************************
	 * apply a transition on the DS Object.
	 * <p>
	 *
	 * @param wiPcs the work item nodes; the first one gets the transition
	 *
	 *
	 */
	public void applyActionDerivativeTransition(WITreeNode[] wiPcs){

		// Applies the transition named by wiPcs[0]'s X_status_type through ECW_ApplyTransition.
		// X_simulate "TRUE" selects the simulation messages. On success the node takes the first
		// returned Node, gains Environment if missing, and WITreeNodeUpdated then WIDataUpdated
		// fire before the success status; on failure the matching fail status fires.
		WIModelTrace.println("++++++++++  WIModel:  applyActionDerivativeTransition  ++++++++++",5);

		boolean  SimulationDone = false;
		// X_simulate must be present, since its value is passed to the String constructor.
		String SimulationDoneV = new String(wiPcs[0].getValue("X_simulate"));
		if (SimulationDoneV.equals("TRUE")) { SimulationDone=true; };

		int errorLevel=3;
		XNode[]      xNodesOut = null;
		XNode[]      xnodes = new  XNode[1];

		// The wrapper is built before the comment attribute is added below and cloned after it.
		EnovXNode    xNodeEno = new EnovXNode (wiPcs[0]);

		// The transition name goes as Param1 of the command.
		String transitionMrgInfos = wiPcs[0].getStringValue("X_status_type");
		//add a new attribute to this wi containing the change status comments
		wiPcs[0].addNewAttribute("X_chg_status_comments", wiPcs[0].getStringValue("X_comments"));

		WIModelTrace.println("[WIModel:Transition name :" + transitionMrgInfos);



		// Cloned so the Type change stays on the copy.
		XNode xnode = (XNode) xNodeEno.xnode.clone() ;
		xnode.Type = "ENOVIA_AFLAction";
		xnodes[0]=xnode;

		Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model applyActionDerivativeTransition");

		WIModelTrace.println("[WIModel:Applying Transition WI]");

		CommonSupport.showWaitingCursor();
		try {

			WIModelTrace.println("\n##### WIModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition") ;

			long processSt = System.currentTimeMillis();


			// Apply-transition command for the work item.
			ENOVIAppCommand enovAppComm = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");

			enovAppComm.setXNodeSeqParameter("Param0", xnodes);
			try{
				// The name read from X_status_type above.
				enovAppComm.setParameter("Param1", transitionMrgInfos);
			}catch(ENOVDefinitionAlreadyExistsException e){
				System.out.println(e.getMessage());
				e.printStackTrace();
			}

			boolean result = enovAppComm.execute();

			ENOVIMessage[] erros =  new ENOVIMessage[0];

			ENOVIMessage[] messages = enovAppComm.getMessages();

			if (!result) {
				System.out.println("ECW_ApplyTransition: error at server");
			}
			else {
				try {
					errorLevel=enovAppComm.getIntResult("result");

					xnodes = enovAppComm.getXNodeSeqResult("Param0");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			// Levels 0, 1 and 2 update the node.
			if (checkForError(errorLevel, messages)) {
				XNode Node=(XNode)xnodes[0].clone();
				Utilities.DumpXnode(Node,"Result got back from server",0);
				// The tree node takes Nodes[0] of the returned XNode.
				wiPcs[0].setNode(Node.Nodes[0]);
				WIModelTrace.println("MAP::::setNode environment is => "+Node.Environment);

				if(wiPcs[0].getAttr("Environment") == null){
					wiPcs[0].addNewAttribute("Environment", Node.Environment);
				}
				wiPcs[0].dump();
				// Tree listeners are told first, then data listeners.
				fireWITreeNodeUpdated(new WITreeNodeUpdateEvent(this, wiPcs[0]));

				WIModelTrace.println("WIModel.applyActionDerivativeTransition():  firing WIDataUpdated",4);

				// Data listeners see the node already updated.
				fireWIDataUpdated(new WIDataUpdateEvent(this, wiPcs[0]));

				// The simulation flag picks the success text.
				if(SimulationDone==true){
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
				}
				else{
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
				}
			}



			else {
				System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
				// The same flag picks the failure text.
				if (SimulationDone==true){
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateFailed")));
				}
				else{
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusFail")));
				}
			}


		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyActionDerivativeTransition()");

		}
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * *************************************************************************************************
	 * apply Briefcase contents
	 * <p>
	 *
	 * @param i_xnodes as input to the VPM Command
	 *
	 *
	 */
	public void applyBriefcaseContents(XNode[] i_xnodes) {


		// Sends the XNodes to ECW_ApplyBriefcaseContents; success posts the
		// WorkItemsProcessSmartBOM status. The returned sequence replaces only the local
		// parameter, so the caller's array keeps what it held and nothing is returned.
		WIModelTrace.println("++++++++++  WIModel:  applyBriefcaseContents  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model applyBriefcaseContents");

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.applyBriefcaseContents():  server call stateRef.applyBriefcaseContents");
			long processSt = System.currentTimeMillis();

			// Briefcase apply command; the node sequence is its only parameter.
			ENOVIAppCommand enovAppComm 	= ENOVAppCommandFactory.createCommand("ECW_ApplyBriefcaseContents");


			int errorLevel=3;

			enovAppComm.setXNodeSeqParameter("Param0", i_xnodes);


			boolean isSuccess = enovAppComm.execute();

			ENOVIMessage[] erros =  new ENOVIMessage[0];

			ENOVIMessage[] messages = enovAppComm.getMessages();

			if (!isSuccess) {
				System.out.println("ECW_ApplyBriefcaseContents: error at server");
			}
			else {
				try {

					errorLevel=enovAppComm.getIntResult("result");

					// Assigns the local parameter only.
					i_xnodes = enovAppComm.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			// Levels 0, 1 and 2 post the success status.
			if (checkForError(errorLevel, messages)) {
				WIModelTrace.println("WIModel.applyBriefcaseContents():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsProcessSmartBOM")));
			}


			else {
				XNode[] returnnodes = null;
				WIModelTrace.println("WIModel:  An Error was encountered in applyBriefcaseContents(): processing has ended!");

			}
		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
		}
		CommonSupport.hideWaitingCursor();
	}



	/**
	 * *************************************************************************************************
	 * Simulate Briefcase contents
	 *
	 *
	 */
	public XNode[] simulateBriefcaseContents(XNode[] i_xnodes) {


		// Runs ECW_CWSimulateChanges on the nodes and returns the returned sequence when
		// checkForError accepts the level, else null. The command's "result" is not read; the
		// level comes from the message count, as the comment further down says.
		WIModelTrace.println("++++++++++  WIModel:  SimulateBriefcaseContents  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model applyBriefcaseContents");

		XNode[] returnnodes = null;

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.SimulateBriefcaseContents():server call");
			long processSt = System.currentTimeMillis();

			// Simulation command; the node sequence is its only parameter.
			ENOVIAppCommand enovAppComm 	= ENOVAppCommandFactory.createCommand("ECW_CWSimulateChanges");


			int errorLevel=3;

			enovAppComm.setXNodeSeqParameter("Param0", i_xnodes);


			boolean isSuccess = enovAppComm.execute();


			ENOVIMessage[] erros =  new ENOVIMessage[0];

			ENOVIMessage[] messages = enovAppComm.getMessages();

			if (!isSuccess) {
				System.out.println("ECW_CWSimulateChanges: error at server");
			}
			else {

				// Read outside an inner try, so if this read throws the outer catch reports it and
				// null is returned.
				i_xnodes = enovAppComm.getXNodeSeqResult("Param0");

			}



			// the number of server messages is used as the error level
			errorLevel=messages.length;


			// Example: no messages gives level 0 and the nodes are returned; two messages give
			// level 2, the warning box, and the nodes; three give 3, the error box and null; four
			// or more reach the default case and null.
			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			// After a failed execute the message count still decides, and the sent nodes are what
			// would be returned.
			if (checkForError(errorLevel, messages)) {
				WIModelTrace.println("WIModel.SimulateBriefcaseContents():  firing WIStatusEvent",4);

				// Either the server sequence or, after a failed execute, the input.
				returnnodes = i_xnodes;
			}


			else {
				WIModelTrace.println("WIModel:  An Error was encountered SimulateBriefcaseContents(): processing has ended!");

			}
		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
		} finally {
			CommonSupport.hideWaitingCursor();
		}


		// Returned after the finally block hides the cursor.
		return returnnodes;

	}

	/**
	 * *************************************************************************************************
	 * Add's object in Affected objects
	 *
	 * @param i_xnodes
	 */
	public void addAffectedObjects(WITreeNode[] i_xnodes) {

		// Adds i_xnodes[1] onward as affected objects of the action in i_xnodes[0], all in one
		// wrapper XNode sent to ECW_CWAffectedObjectsAdd. It uses checkAffError, under which level
		// 2 is a failure without a dialog. On success i_xnodes[1] takes the first returned child,
		// isDirty is set, and for each returned child a subtype root and, for part instances, a
		// process root are created and announced when missing, then the child is announced.
		WIModelTrace.println("++++++++++  WIModel:  addAffectedObjects  ++++++++++",5);

		// mark the ones added manually
		for (int i = 1; i < i_xnodes.length; i++) {
			i_xnodes[i].addNewAttribute("X_ManuallyAdded","TRUE");
		}

		// One wrapper whose Nodes are the action followed by the objects.
		XNode[] i_xnodesNode = createXNodeSeqforsubobjects(i_xnodes);
		Utilities.DumpXnodeSeq(i_xnodesNode," XNodeSeq for sending to the model addAffectedObjects");

		String[] NonlockedAffObjects = new String[0] ;

		// Reset for firePasteStatus; set false below when the level stays 3.
		isOK=true;

		WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);

		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAffectedObject")));

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.addAffectedObjects():  server call affObjRef.Add");
			long processSt=System.currentTimeMillis();

			// Same command as saveAffObj, which instead sends one XNode per pair.
			ENOVIAppCommand enovAppComm 	= ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");


			int errorLevel=3;

			enovAppComm.setXNodeSeqParameter("Param0", i_xnodesNode);


			boolean isSuccess = enovAppComm.execute();

			ENOVIMessage[] erros =  new ENOVIMessage[0];

			ENOVIMessage[] messages = enovAppComm.getMessages();

			if (!isSuccess) {
				System.out.println("ECW_CWAffectedObjectsAdd: error at server");
			}
			else {
				try {

					errorLevel=enovAppComm.getIntResult("result");

					i_xnodesNode = enovAppComm.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			XNode[] affectedObjectsRxn= i_xnodesNode;
			// Level 3 means the paste is reported as failed.
			if(errorLevel == 3)
				isOK=false;


			WIModelTrace.println("NEW SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			// Levels 0 and 1 pass; 2 and 3 fail.
			if (checkAffError(errorLevel,messages)) {
				WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);
				//convert the Nodes into WITreeNodes and fire the WISubObjectAdded
				XNode Node=(XNode)affectedObjectsRxn[0].clone();

				Utilities.DumpXnode(Node,"Result got back from server",0);
				// Only the second input node is updated, from the first returned child.
				i_xnodes[1].setNode(Node.Nodes[1]);

				WIModelTrace.println("WIModel.addAffectedObjects():  firing WISubObjectAdded with addAffected",4);
				// Set before the tree events.
				setIsDirty(true);

				// the Nodes are the children of the root
				int nByNodes = Node.Nodes.length - 1; //need to discount the root
				// Example: Nodes of length 4 gives three children, Nodes[1] to Nodes[3].
				WITreeNode[] iObjPcs = new WITreeNode[nByNodes];
				// One pass per returned child, in server order.
				for (int f=0; f < nByNodes; f++) {
					Node nodeTobeAdded = Node.Nodes[f+1];
					iObjPcs[f] = new WITreeNode(nodeTobeAdded);
					WITreeNode[] AOSubtypeRootNewObj = new WITreeNode[1];
					// The subtype root for this child under the affected-object root, or null when
					// missing.
					AOSubtypeRootNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(iObjPcs[f]);
					// A missing root is built from the child and announced.
					if(AOSubtypeRootNewObj[0] == null) {
						// A clone of the child, so it keeps V_type, X_type and X_nameofmodeler.
						AOSubtypeRootNewObj[0] = iObjPcs[f].cloneNode();
						AOSubtypeRootNewObj[0].setType("WI_AFF_OBJ_SUBTYPE_ROOT");

						String [] type = new String[1];
						type[0] = AOSubtypeRootNewObj[0].getValue("V_type");
						// Aliases for the root's V_type with its own X_type.
						CompoundQueryObject[] aliasN = Utilities.toAliases(type,AOSubtypeRootNewObj[0].getValue("X_type"));
						// The first entry whose modeler matches names the root and the loop stops,
						// unlike saveAffObj, where the last match wins.
						for(int z  = 0; z<aliasN.length; z++) {
							if(aliasN[z].NameOfModeler.equals(iObjPcs[f].getValue("X_nameofmodeler"))) {
								AOSubtypeRootNewObj[0].setName(aliasN[z].alias);
								break;
							}
						}

						// Marked populated before the new root is announced.
						i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);

						// The array form of the event, with one root.
						fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],AOSubtypeRootNewObj,"addAffected"));
					}
					String aoobj1 = new String(AOSubtypeRootNewObj[0].getName());

					// Create PRC Root nodes if required for the Objects which are PS

					if(iObjPcs[f].getValue("X_type").equals("VPMBOPartInstance")) {
						// Part instances also get a process root, found by the process-root
						// lookup.
						WITreeNode[] PRCsubtypeNewObj = new WITreeNode[1];
						// Null when no process root exists for this child yet.
						PRCsubtypeNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypePrcRoot(iObjPcs[f]);
						if(PRCsubtypeNewObj[0]==null) {
							PRCsubtypeNewObj[0] = iObjPcs[f].cloneNode();
							PRCsubtypeNewObj[0].setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
							// The root is named from the child's X_NameOfPrc.
							String aPRCname = iObjPcs[f].getValue("X_NameOfPrc");
							PRCsubtypeNewObj[0].setName(aPRCname);

							i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);

							fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],PRCsubtypeNewObj,"addAffected"));
						}
					}

					// Wrapped in an array for the event.
					WITreeNode[] newAOsubObjs = new WITreeNode[1];
					newAOsubObjs[0] = iObjPcs[f];
					// Looked up again, so the root announced above is used when the listener
					// placed it in the tree; setPopulated is called on the result, so it must be
					// found.
					AOSubtypeRootNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(newAOsubObjs[0]);
					AOSubtypeRootNewObj[0].setPopulated(true);
					// The child is announced under the action node.
					fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],newAOsubObjs,"addAffected"));

				};

			}
			else{

				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAffObjFail")));
				System.out.println("WIModel: An Error was encountered in addAffectedObjects(): processing has ended!");

			}


		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addAffectedObjects()");
			return;
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	/*************************************************************************************************
	 * gets the Marker Server
	 * **********************************************************************************************
	 */
	public String getMarkerServer(){
		// Returns the marker server name that run() keeps; null until run() has launched the server.
		return this.markerServer;
	}

	public void getAllAffectedObjects(WITreeNode[] inputNodes){
		// Loads all affected objects of the action in inputNodes[0] and turns them into lists for
		// the tree. ECW_CWAffectedObjectsGetAll returns one XNode whose Nodes[0] is the action and
		// Nodes[1] onward the affected objects; ECW_CWGetParentPrcNameOfII then returns one parent
		// process name per object, in the same order. Objects are grouped by subtype key; new
		// subtype roots are announced in one event, process roots and per-process lists follow for
		// part instances, and then one list per subtype. Only the first command's level is
		// checked.
		WIModelTrace.println("++++++++++  WIModel:  getAllAffectedObjects  ++++++++++",5);
		ENOVIAppCommand command = null;
		boolean requestResult 	= false;
		ENOVIMessage[] serverMessages = null;

		XNode[] AFLActIn = new XNode[1];
		// The wrapper reads the tree node's current values.
		XNode nodeToClone = (new EnovXNode(inputNodes[0])).xnode;
		XNode cloneForSend = (XNode)nodeToClone.clone();
		cloneForSend.Type ="ENOVIA_AFLAction";
		AFLActIn[0]=cloneForSend;

		Utilities.DumpXnodeSeq(AFLActIn," XNodeSeq for sending to the model getAllAffectedObjects");

		String[] affObjIId = new String[0];

		CommonSupport.showWaitingCursor();

		WIModelTrace.println("WIModel.getAllAffectedObjects():  firing WIStatusEvent",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAffectedObjects")));

		try{
			WIModelTrace.println("\n##### WIModel.getAllAffectedObjects():  server call affObjRef.GetAll");
			long startTime = System.currentTimeMillis();
			// First command: the affected objects of the action.
			command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
			int errorLevel = 3;

			command.setXNodeSeqParameter("Param0",AFLActIn);
			requestResult = command.execute();
			serverMessages = new ENOVIMessage[0];
			serverMessages = command.getMessages();

			if (!requestResult) {
				System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
			} else {
				try {
					errorLevel = command.getIntResult("result");
					// The returned sequence replaces the sent one and is also the input of the
					// second command.
					AFLActIn = command.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			// Second request: the parent process name of each affected object instance
			command = ENOVAppCommandFactory.createCommand("ECW_CWGetParentPrcNameOfII");
			// Stays null when the second command returns no names.
			String[] processNameArr = null;
			String[] processNameArr2 = null;
			String[] subTypeKeys = null;

			// Sent empty and read back as the list of process names.
			CATStringList arLinks2 = new CATStringList();
			int error2Level = 3;
			boolean reqResult = false;

			command.setXNodeSeqParameter("Param0", AFLActIn);
			try {
				// The list goes as Param1 and comes back filled.
				command.setParameter("Param1", arLinks2);
			} catch (ENOVDefinitionAlreadyExistsException e1) {
				System.out.println(e1.getMessage());
				e1.printStackTrace();
			}
			// Runs even when the first command failed; then it gets the sent sequence.
			reqResult = command.execute();

			if (!reqResult) {
				System.out.println("ECW_CWGetParentPrcNameOfII: error at server");
				// A localized message is shown but processing goes on with the empty list.
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("AffObjIIPrcNames"));
			} else {
				try {
					// The level of the second command is read and not used.
					command.getIntResult("result");
					arLinks2 = command.getStringListResult("Param1");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			// processNameArr[i] pairs with AFLActIn[0].Nodes[i+1], so the two lists must match in
			// order and count.
			if(arLinks2.size()>0){//creating String arrays of process names and subtype keys out of the list
				// Converted once; processNameArr stays aligned with the affected objects.
				processNameArr = (String[])(String[])arLinks2.toArray(new String[arLinks2.size()]);
				Vector subtypeKeysVector = new Vector();
				Vector processNVector = new Vector();
				for (int i = 0; i < arLinks2.size(); i++) {
					// Objects with an empty process name get no process list entry.
					if(!(processNameArr[i].equals(""))){//aol elements that do not have a parent are not displayed under subtype
						// The matching child Node, offset by one for the action at index 0.
						WITreeNode curWITNode1 = new WITreeNode(AFLActIn[0].Nodes[i+1]);
						// Example: process "P", V_type "T" and modeler "M" give the key
						// "PT|delimiter|M".
						String keyString1 = processNameArr[i] + curWITNode1.getValue("V_type") + "|delimiter|" + curWITNode1.getValue("X_nameofmodeler");
						// Each distinct key is kept once with its process name, so processNameArr2
						// and subTypeKeys stay index-aligned.
						if(!subtypeKeysVector.contains(keyString1)){
							subtypeKeysVector.addElement(keyString1);
							processNVector.addElement(processNameArr[i]);
						}
					}
				}
				// Arrays of the distinct keys and their process names.
				processNameArr2 = new String[processNVector.size()];//declare arrays of needed size instead of lists
				subTypeKeys = new String[subtypeKeysVector.size()];
				for(int i=0;i<processNVector.size();i++){//populates them
					processNameArr2[i]=(String)processNVector.elementAt(i);
					subTypeKeys[i] = (String)subtypeKeysVector.elementAt(i);
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+errorLevel);

			// Levels 0, 1 and 2 of the first command build the lists.
			if(checkForError(errorLevel, serverMessages)){//no errors.  Proceed as normal

				/**
				 * 1. fire a subtype list event for every new distinct subtype
				 * 2. fire a list event for each subtype and process name
				 * 3. fire a list event with the affected objects of each subtype
				 */
				/*************************************************
				 * initialize all used variables
				 *************************************************/
				Vector aoSubTypes = new Vector();  // will hold subtype keys
				// Parallel to aoSubTypes: the first node seen for each key.
				Vector aoSubTypeNodes = new Vector(); // will hold the subtype root nodes
				// One entry per affected object in server order.
				Vector aoInstances = new Vector();  // will hold cloned WITnodes for all affected objects returned by server
				// Subtype roots not yet found in the tree.
				Vector subTypeNodesCloned = new Vector(); // subtype roots not yet in the tree
				Vector affectedObjectsOfType = new Vector();
				Vector typeList = new Vector();

				System.out.println("Printing AffObjXNode");
				VpmUtilities.dumpXNode(AFLActIn[0]);
				System.out.println("Printing AffObjXNode End");
				// Collect the affected objects and one subtype root per distinct subtype
				for (int i = 1; i < AFLActIn[0].Nodes.length; i++) {
					// Only affected-object Nodes or nodes of an affected subtype are taken.
					if(AFLActIn[0].Nodes[i].Type.equals("ENOVIA_AFLAffected_Object")||Utilities.isaKindofAffSubType(AFLActIn[0].Nodes[i].Type))
					{
						// The Node's Ref points at the real object; its XNode supplies Environment
						// and Type.
						XNode affvpmInst = getXNode(AFLActIn[0].Nodes[i].Ref);
						System.out.println("Got Env");
						VpmUtilities.dumpXNode(affvpmInst);
						System.out.println("Got Env End");
						WITreeNode curWITNode = null;

						// Built from the child Node itself.
						curWITNode = new WITreeNode(AFLActIn[0].Nodes[i]);
						// Environment is stored as the modeler name.
						curWITNode.addNewAttribute("X_nameofmodeler", affvpmInst.Environment);
						curWITNode.addNewAttribute("X_type", affvpmInst.Type);
						// Cloned before setType below, so aoInstances keeps the affected-object
						// type while the first node of each key becomes a subtype root.
						WITreeNode curWITNodeCloned = curWITNode.cloneNode();
						// Example: V_type "T", modeler "M" and object type "P" give
						// "T|delimiter|MP".
						String keyString = curWITNode.getValue("V_type") + "|delimiter|" + curWITNode.getValue("X_nameofmodeler") + curWITNode.getValue("X_type");
						// The first node with a new key becomes that key's subtype root.
						if(!aoSubTypes.contains(keyString)){//This is a new subtype, so add it to aoSubTypes
							System.out.println("Added into aoSubTypes" + keyString);
							aoSubTypes.addElement(keyString);
							typeList.addElement(affvpmInst.Type);
							// The original node is retyped; the clone added below keeps its type.
							curWITNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
							aoSubTypeNodes.addElement(curWITNode);
						}
						// Every object is kept, including the one whose original became a root.
						aoInstances.addElement(curWITNodeCloned);
					}
				}
				// Build and fire the subtype and affected object lists
				if(!aoSubTypes.isEmpty()){
					// One pass per distinct key.
					int sizeOfTypeList = aoSubTypes.size();
					String[] typesList = new String[1];
					CompoundQueryObject[] CompoundQueryObjectArray = null;
					Vector allAcronYms = new Vector();

					for(int i=0;i<sizeOfTypeList;i++){
						// The key for this index.
						typesList[0]=(String)aoSubTypes.elementAt(i);
						// The part before the delimiter is the V_type.
						int index=typesList[0].indexOf("|delimiter|");
						typesList[0] = typesList[0].substring(0,index);
						String partTypes = (String)typeList.elementAt(i);
						System.out.println("The typelist is "+typesList[0]);
						// Aliases stored at the same index as the key and its root node.
						allAcronYms.addElement(Utilities.toAliases(typesList,partTypes)); // compound query objects for each type
					}

					// Builds one empty list per key and finds the roots missing from the tree.
					for(int i=0;i<sizeOfTypeList;i++){
						affectedObjectsOfType.addElement(new Vector());// THIS CONTAINS ALL INDIVIDUAL LISTS

						// The affected-object root is looked up for this subtype.
						WITreeNode curAOSubRoot = inputNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot((WITreeNode)aoSubTypeNodes.elementAt(i));
						if(curAOSubRoot==null){
							//no subtype root in the tree yet: it is a new subtype
							subTypeNodesCloned.addElement(aoSubTypeNodes.elementAt(i));
						}
					}
					// Number of new subtype roots to announce.
					int countNewSubTypes = subTypeNodesCloned.size();

					XNode[] aoSubTypeXNodeSeqForLINode = new XNode[1];
					// Slot 0 holds the action's Node, then one slot per new root; two new roots
					// give three entries.
					Node[] aoSubTypeArrNodes = new Node[countNewSubTypes + 1];
					// The action Node comes first, as the listener expects.
					aoSubTypeArrNodes[0] = inputNodes[0].getNode();

					// One tree node per new root.
					WITreeNode[] aoSubTypeNodesForNewTNodes = new WITreeNode[countNewSubTypes];
					System.out.println("numNewSubtypeRoots " + countNewSubTypes);

					//in cases where affected objects of different environments have same object names their name gets overridden with the last alias collected.
					//to avoid this, we check whether the environment matches or not, then only the name needs to be set.
					for (int index = 0; index < aoSubTypeNodesForNewTNodes.length; index++) {
						aoSubTypeNodesForNewTNodes[index] = (WITreeNode)subTypeNodesCloned.elementAt(index);
						System.out.println("subTnodes dump");
						aoSubTypeNodesForNewTNodes[index].dump();
						System.out.println("subTnodes dump end");
						// allAcronYms is indexed by position in aoSubTypes, so the entry is taken
						// at this root's position in aoSubTypeNodes.
						CompoundQueryObjectArray = (CompoundQueryObject[])(CompoundQueryObject[])allAcronYms.elementAt(aoSubTypeNodes.indexOf(aoSubTypeNodesForNewTNodes[index]));
						// Every matching alias entry sets the name, so the last match wins.
						for(int j=0; j<CompoundQueryObjectArray.length;j++){
							System.out.println("Modeler is "+CompoundQueryObjectArray[j].NameOfModeler);
							System.out.println("CQO Name is "+CompoundQueryObjectArray[j].name);
							// Only entries from the root's own modeler can name it.
							if(CompoundQueryObjectArray[j].NameOfModeler.equals(aoSubTypeNodesForNewTNodes[index].getValue("X_nameofmodeler"))) {
								// For the item-instance type the name is set only when the entry
								// name equals X_type.
								if(aoSubTypeNodesForNewTNodes[index].getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
									if(CompoundQueryObjectArray[j].name.equals(aoSubTypeNodesForNewTNodes[index].getValue("X_type"))) {
										aoSubTypeNodesForNewTNodes[index].setName(CompoundQueryObjectArray[j].alias);
										System.out.println("The Name1 is "+ aoSubTypeNodesForNewTNodes[index].getValue("X_type"));
									}
								} else {
									// Other types take the alias directly.
									aoSubTypeNodesForNewTNodes[index].setName(CompoundQueryObjectArray[j].alias);
									System.out.println("The Name2 is "+ CompoundQueryObjectArray[j].alias);
								}
							}
						}

						// Slot index + 1, after the action Node.
						aoSubTypeArrNodes[index + 1] = aoSubTypeNodesForNewTNodes[index].getNode();
					}

					// The sequence takes its name and type from the first child at index 1, not
					// from the parent at index 0; it is fired only when there is a new root.
					if (countNewSubTypes > 0) {
						// The XNode takes name and type from Nodes[1], the first new root.
						aoSubTypeXNodeSeqForLINode[0] = new XNode(aoSubTypeArrNodes[1].Name,
													aoSubTypeArrNodes[1].Type,
													aoSubTypeArrNodes);

						WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT");
						// One event carries all new subtype roots.
						fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this,aoSubTypeXNodeSeqForLINode,inputNodes[0],"WI_AFF_OBJ_SUBTYPE_ROOT"));
					}

					//add the process name as a new attribute of the VPMBOPartInstance nodes
					if(processNameArr!=null){
						// Process names are applied by position in aoInstances, so every returned
						// child must have passed the type test above.
						for(int i=0;i<processNameArr.length;i++){
							WITreeNode[] tconvert = new WITreeNode[1];
							tconvert[0]=(WITreeNode)aoInstances.elementAt(i);
							// Only part instances carry the process name.
							if(tconvert[0].getValue("X_type").equals("VPMBOPartInstance")){
								tconvert[0].addNewAttribute("X_NameOfPrc",processNameArr[i]);
							}
						}
						// Process roots are built only for new subtype roots of the part-instance
						// type.
						Vector aol_subTypeNodesProcess = new Vector();
						Vector aol_affectedObjectsOfTypeProcess = new Vector();
						int numSubTypes = subTypeNodesCloned.size();
						// Picks out the new part-instance roots.
						for(int i=0;i<numSubTypes;i++){
							// Compared against the part-instance type name.
							if(((WITreeNode)subTypeNodesCloned.elementAt(i)).getValue("X_type").equals("VPMBOPartInstance")){
								aol_subTypeNodesProcess.addElement(subTypeNodesCloned.elementAt(i));
								aol_affectedObjectsOfTypeProcess.addElement(new Vector());
							}
						}
						int numAffInstances = aoInstances.size();

						// For each such root, one process root per distinct process name among its
						// instances.
						for(int i=0;i<aol_subTypeNodesProcess.size();i++){
							String curSubTypeEnvInstTypeName = ((WITreeNode)aol_subTypeNodesProcess.elementAt(i)).getValue("V_type");
							String curSubTypeEnvInstName = ((WITreeNode)aol_subTypeNodesProcess.elementAt(i)).getValue("X_type");
							Vector tempPrcList = new Vector();
							// Scans every instance for a matching V_type and X_type.
							for(int j=0;j<numAffInstances;j++){
								String curAFEnvInstTypeName = ((WITreeNode)aoInstances.elementAt(j)).getValue("V_type");
								String curAFEnvInstName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_type");
								// An instance matches the root when both V_type and X_type are
								// equal.
								if(curAFEnvInstTypeName.equals(curSubTypeEnvInstTypeName)&&curAFEnvInstName.equals(curSubTypeEnvInstName)){
									// Example: three matching instances under processes P, P and Q
									// give two process roots, P and Q.
									if(!tempPrcList.contains(processNameArr[j])){
										WITreeNode[] tnode2 = new WITreeNode[1];
										tnode2[0] = (WITreeNode)aoInstances.elementAt(j);
										WITreeNode tnode2Cloned = tnode2[0].cloneNode();
										// Cloned from the instance and retyped as a process root.
										tnode2Cloned.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
										// Named with the process name at the same position.
										tnode2Cloned.setName(processNameArr[j]);
										tempPrcList.addElement(processNameArr[j]);
										((Vector)aol_affectedObjectsOfTypeProcess.elementAt(i)).addElement(tnode2Cloned);
									}
								}
							}
						}
						// One event per subtype that has process roots.
						for(int i=0;i<aol_affectedObjectsOfTypeProcess.size();i++){//for loop to fire one list per process subtype
							int aolp1size = ((Vector)aol_affectedObjectsOfTypeProcess.elementAt(i)).size();
							// A list with no entries fires nothing.
							if(aolp1size>0){
								WITreeNode[] aolprc1_array = new WITreeNode[aolp1size];
								XNode[] aoSubTypeXNodeSeqForLINodeWithProc1 = new XNode[1];
								// Slot 0 holds the action Node, then the process roots.
								Node[] aoSubTypeArrNodesProc1 = new Node[aolp1size + 1];
								aoSubTypeArrNodesProc1[0] = inputNodes[0].getNode();
								Vector prcNodes = (Vector)aol_affectedObjectsOfTypeProcess.elementAt(i);
								for(int m=0;m<aolprc1_array.length;m++){//for loop to get XNodeSeq of list nodes
									aolprc1_array[m] = (WITreeNode)prcNodes.elementAt(m);
									aoSubTypeArrNodesProc1[m + 1] = aolprc1_array[m].getNode();
								}
								// Name and type come from the first process root.
								aoSubTypeXNodeSeqForLINodeWithProc1[0] = new XNode(aoSubTypeArrNodesProc1[1].Name,
										aoSubTypeArrNodesProc1[1].Type,
										aoSubTypeArrNodesProc1);
								WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
								// The event tells the listener to add process roots.
								fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0],"WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));
							}
						}
					}
					////////////////////////////////////////////////////////////////
					// lists of process affected objects, one per distinct process name and subtype key
					/////////////////////////////////////////////////////////////////
					Vector aol_LINodesNoSubType = new Vector();
					// One list per distinct process and key pair.
					if(processNameArr2!=null){
						for(int i=0;i<processNameArr2.length;i++){
							// Adds one empty list for each entry of processNameArr2.
							if(!processNameArr2.equals("")){
								aol_LINodesNoSubType.addElement(new Vector());//init the list
							}
						}
					}
					// Used for each key in the pass below.
					int numAffInstances2 = aoInstances.size();

					// Sorts each instance into its subtype list or its process list.
					for(int i=0;i<sizeOfTypeList;i++){
						String curSubTypeEnvInstTypeName = ((WITreeNode)aoSubTypeNodes.elementAt(i)).getValue("V_type");
						String curSubTypeEnvInstName = ((WITreeNode)aoSubTypeNodes.elementAt(i)).getValue("X_type");
						for(int j=0;j<numAffInstances2;j++){
							String curAFEnvInstTypeName = ((WITreeNode)aoInstances.elementAt(j)).getValue("V_type");
							String curAFEnvInstName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_type");
							// Same match rule as above: V_type and X_type equal.
							if(curAFEnvInstTypeName.equals(curSubTypeEnvInstTypeName)&&curAFEnvInstName.equals(curSubTypeEnvInstName)){
								// Non-part instances go to their subtype's list.
								if(!curAFEnvInstName.equals("VPMBOPartInstance")){
									((Vector)affectedObjectsOfType.elementAt(i)).addElement(aoInstances.elementAt(j));
								}else{
									// Part instances go to the list for their process and key.
									String idxPrcName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_NameOfPrc");
									WITreeNode[] tnode3 = new WITreeNode[1];
									tnode3[0] = (WITreeNode)aoInstances.elementAt(j);
									// Built the same way as the keys in subTypeKeys, so equal
									// strings find the list.
									String instKeyString = idxPrcName + tnode3[0].getValue("V_type") + "|delimiter|" + tnode3[0].getValue("X_nameofmodeler");
									int index5 = 0;

									// Only when distinct process and key pairs were collected.
									if(processNameArr2!=null){
										// index5 stops at the first position where both the
										// process name and the key match.
										while(index5 < processNameArr2.length && !((idxPrcName.equals(processNameArr2[index5]))&&(instKeyString.equals(subTypeKeys[index5])))){
											index5++;
										}
										((Vector)aol_LINodesNoSubType.elementAt(index5)).addElement(aoInstances.elementAt(j));
									}
								}
							}
						}
					}
					// Per-process lists are fired only when the second command returned names.
					if(processNameArr!=null){
						// One event per non-empty per-process list.
						for(int i=0;i<aol_LINodesNoSubType.size();i++){
							int aolp1size = ((Vector)aol_LINodesNoSubType.elementAt(i)).size();
							if(aolp1size>0){
								WITreeNode[] aolprc1_array = new WITreeNode[aolp1size];
								XNode[] aoSubTypeXNodeSeqForLINodeWithProc1 = new XNode[1];
								Node[] aoSubTypeArrNodesProc1 = new Node[aolp1size + 1];
								aoSubTypeArrNodesProc1[0] = inputNodes[0].getNode();

								for(int m=0;m<aolprc1_array.length;m++){
									aolprc1_array[m] = (WITreeNode)((Vector)aol_LINodesNoSubType.elementAt(i)).elementAt(m);
									aoSubTypeArrNodesProc1[m + 1] = aolprc1_array[m].getNode();
								}
								aoSubTypeXNodeSeqForLINodeWithProc1[0] = new XNode(aoSubTypeArrNodesProc1[1].Name,
										aoSubTypeArrNodesProc1[1].Type,
										aoSubTypeArrNodesProc1);
								WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
								// These lists are announced as affected objects under their
								// process roots.
								fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0], "ENOVIA_AFLAffected_Object"));
							}
						}
					}
					// Finally one event per subtype with its non-part instances.
					for(int i=0;i<sizeOfTypeList;i++){//for loop to fire one list of affected objects per subtype
						int aol1size = ((Vector)affectedObjectsOfType.elementAt(i)).size();
						if(aol1size>0){
							WITreeNode[] aolprc1_array = new WITreeNode[aol1size];
							XNode[] aoSubTypeXNodeSeqForLINodeWithProc1 = new XNode[1];
							Node[] aoSubTypeArrNodesProc1 = new Node[aol1size + 1];
							aoSubTypeArrNodesProc1[0] = inputNodes[0].getNode();

							for(int m=0;m<aolprc1_array.length;m++){
								aolprc1_array[m] = (WITreeNode)((Vector)affectedObjectsOfType.elementAt(i)).elementAt(m);
								aoSubTypeArrNodesProc1[m + 1] = aolprc1_array[m].getNode();
							}
							aoSubTypeXNodeSeqForLINodeWithProc1[0] = new XNode(aoSubTypeArrNodesProc1[1].Name,
									aoSubTypeArrNodesProc1[1].Type,
									aoSubTypeArrNodesProc1);
							WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with ENOVIA_AFLAffected_Object");
							// Subtype lists are announced last, after their roots and the process
							// lists.
							fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0], "ENOVIA_AFLAffected_Object"));
						}
					}
				}
			}else{
				// Level 3 of the first command skips all events.
				System.out.println("WIModel:  An Error was encountered in getAllAffectedObjects(): processing has ended!");
			} // end result check
		}
		catch (Exception exc) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.getAllAffectedObjects()");
		}

		CommonSupport.hideWaitingCursor();
	}// END of getAllAffectedObjects()

/**
 * Removes the given affected objects on the server and fires the status events;
 * on success it also fires the deletion event for inputTNodes[1].
 *
 * @param inputTNodes  the nodes sent to the server for removal
 */
public void removeAffectedObjects(WITreeNode[] inputTNodes) {
		// Wraps the Nodes of all inputTNodes, in order, in one XNode with empty name and type and
		// sends it to ECW_CWAffectedObjectsRemove. On success a deleted status and a
		// WITreeNodeDeleted event for inputTNodes[1] fire, so the caller must pass at least two
		// nodes; other entries in the array get no delete event here. Failure posts the
		// delete-failed status.
		WIModelTrace.println("++++++++++  WIModel:  removeAffectedObjects  ++++++++++",5);

		ENOVIAppCommand command = null;
		boolean requestResult 	= false;
		ENOVIMessage[] serverMessages = null;

		XNode[] AFLActIn = new XNode[1];
		int lenTNodes = inputTNodes.length;
		Node[] tnodesNodeTemp = new Node[lenTNodes];
		for(int i=0; i<lenTNodes; i++){
			tnodesNodeTemp[i] = inputTNodes[i].getNode();
		}
		// A direct build of the same wrapper that createXNodeSeqforsubobjects makes.
		AFLActIn[0]= new XNode ("","",tnodesNodeTemp);

		Utilities.DumpXnodeSeq(AFLActIn," XNodeSeq for sending to the model removeAffectedObjects");

		WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent",4);
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

		CommonSupport.showWaitingCursor();
		try{
			WIModelTrace.println("\n##### WIModel.removeAffectedObjects():  server call affObjRef.Remove");

			// Removal command; only a level comes back.
			command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsRemove");
			int errorLevel = 3;

			command.setXNodeSeqParameter("Param0",AFLActIn);
			requestResult = command.execute();
			serverMessages = new ENOVIMessage[0];
			serverMessages = command.getMessages();

			if (!requestResult) {
				System.out.println("ECW_CWAffectedObjectsRemove: error at server");
			} else {
				try {
					errorLevel = command.getIntResult("result");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);

			// Levels 0, 1 and 2 remove the node from the tree.
			if(checkForError(errorLevel,serverMessages)) { // first check for an error
				// Fire the status events indicating the affected objects were deleted.
				WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsAffectedObjectsDeleted")));
				WIModelTrace.println("WIModel.removeAffectedObjects():  firing WITreeNodeDeleted",4);
				// Only the second input node is removed from the tree.
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,inputTNodes[1]));
			} else {
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsAffectedObjectsDeleteFail")));
				System.out.println("WIModel:  An Error was encountered in removeAffectedObjects(): processing has ended!");
			}
		}
		catch (Exception exc) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.removeAffectedObjects()");
		}

		CommonSupport.hideWaitingCursor();
}// END of removeAffectedObjects()


	/*Creates a sequence containing one XNode, comprising the input node sequence 
	  as its sub-nodes, and sends it to the server  to ECW_CWAffectedObjectsGetTransitions
	  to get back the allowable transitions which are returned as a String array*/
    public String[] getAffectedObjectTransitions(WITreeNode[] treeNodes)
	{
		// Asks ECW_CWAffectedObjectsGetTransitions for the allowed transitions of the affected
		// objects. A failed execute posts the AffObjGetTransFailed text plus every server message
		// joined together. The array is built only when the returned level is 0 or 1; otherwise,
		// including after a failed execute where the level stays 3, null is returned.
		// checkForError is not used, so no dialog shows.
		XNode xNodes[];
		// One wrapper holding every tree node's Node.
		xNodes = createXNodeSeqforsubobjects(treeNodes);
		String[] result = null;
		int rc = 0;
		CATStringList transStrList = new CATStringList();

		Utilities.DumpXnodeSeq(xNodes, " XNodeSeq for sending to the model getAffectedObjectTransitions");

		CommonSupport.showWaitingCursor();
		try
		{
			long start = System.currentTimeMillis();
			// Transition-list command for the affected objects.
			ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetTransitions");
			// stays 3 unless the server returns a result level
			int cmdRetVal = 3;
			ac.setXNodeSeqParameter("Param0", xNodes);
			try
			{
				// Sent empty and read back as the transition list.
				ac.setParameter("Param1", transStrList);
			}
			catch (ENOVDefinitionAlreadyExistsException alEx)
			{
				System.out.println(alEx.getMessage());
				alEx.printStackTrace();
			}
			boolean retValue = ac.execute();
			// A false return posts the status text with the server messages.
			if(retValue != true)
		    {
				System.out.println("ECW_CWAffectedObjectsGetTransitions: error at server");
				ENOVIMessage[] msgs = ac.getMessages();
				String message = EnoviaLanguage.WorkItemsRB.getString("AffObjGetTransFailed");
				// Messages are appended after a space only when there are any.
				if(msgs != null && msgs.length > 0)
					message += ( " " + convertENOVIMsgtoStrMsg(msgs) );
				// An empty combined text would be dropped by fireWIStatus; here it always holds
				// the localized prefix.
				fireWIStatus(new WIStatusEvent(this, message));
		    }
			else
			{
				try {
					cmdRetVal = ac.getIntResult("result");
					xNodes = ac.getXNodeSeqResult("Param0");
					// Read last; a throw on an earlier read leaves the list empty.
					transStrList = ac.getStringListResult("Param1");
				}
				catch (ENOVNoSuchDefinitionException notEx)
				{
					System.out.println(notEx.getMessage());
					notEx.printStackTrace();
				}
		    }
			// Cloned whether or not the call succeeded.
			XNode aXNode = (XNode) xNodes[0].clone();
			long   finish = System.currentTimeMillis();
			String msg = "SERVER CALL COMPLETED IN ";
			msg += (finish - start);
			msg += ": The error level is " + rc;
			WIModelTrace.println(msg);

	        // A null list is replaced by an empty one, so size() below is safe.
	        if(transStrList == null)
				transStrList = new CATStringList();

			// Only levels 0 and 1 build the array.
			if (cmdRetVal < 2)
			{
				// Sized from the list and filled in list order.
				result = new String [transStrList.size()];
				result = (String[]) transStrList.toArray(result);
				WIModelTrace.println("WIModel : getAffectedObjectTransitions error level is " + rc);
				WIModelTrace.println("WIModel : Number of Transitions got" + result.length);
			}
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.getAffectedObjectTransitions()");
		}
		CommonSupport.hideWaitingCursor();
		return (result);

   }


    public Vector applyAffectedObjectTransition( WITreeNode[] inputWITreeNodes)
	{
		long start =0,finish =0;
		// Applies the transition named by inputWITreeNodes[1]'s X_status_type to the affected
		// objects and records the outcome for setAffObjTransCodes: affobjsimresult when X_simulate
		// is "TRUE", else affobjtransitionresult. A level above 1 is a failure: checkForError
		// shows its dialog and the flag becomes false. Level 0 or 1 updates inputWITreeNodes[1]
		// from Nodes[1] of the first returned XNode, fires WIDataUpdated and sets the flag true.
		// The returned Vector holds Integer 0 after a failure and is empty after a success.
		WIModelTrace.println("[++++++++++  WIModel:  applyAffectedObjectTransition  ++++++++++]");
		Vector vMsgs = new Vector();
		XNode[] inputNodes = null;
		XNode[] nodes = null;
		String transitionName;


		// X_simulate must exist, since equals is called on its value.
		isaffobjsim = inputWITreeNodes[1].getValue("X_simulate").equals("TRUE");
		// The transition name goes as Param1.
		transitionName = inputWITreeNodes[1].getStringValue("X_status_type");
		WIModelTrace.println("[WIModel:Transition name :"+transitionName);

		// One wrapper holding all tree nodes' Nodes.
		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model applyAffectedObjectTransition");

		int rc1 = 0;
		String msg;

		String[] transSGIDs = new String[0];
		// Holds an empty string array; its value is what gets packed on failure.
		StringSeqHolder envSGAppIDs = new StringSeqHolder(transSGIDs);
		CommonSupport.showWaitingCursor();
		try
		{
			start = System.currentTimeMillis();
			// Apply-transition command for affected objects.
			ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsApplyTransition");
			// Starts at 3 as elsewhere: if execute() fails, the level stays 3 and the failure
			// branch below runs.
			int cmdRetVal = 3;
			ac.setXNodeSeqParameter("Param0", inputNodes);
			try
			{
				// The name read from X_status_type.
				ac.setParameter("Param1", transitionName);
			}
			catch (ENOVDefinitionAlreadyExistsException alEx)
			{
				System.out.println(alEx.getMessage());
				alEx.printStackTrace();
			}
			boolean retValue = ac.execute();
			if(retValue != true)
		    {
				System.out.println("ECW_CWAffectedObjectsApplyTransition: error at server");
				// The server messages are shown in a dialog; checkForError below may show them
				// again.
				VpmUtilities.displayVPMErrorDialog(ac.getMessages());
		    }
			else
			{
				try {
					cmdRetVal = ac.getIntResult("result");
					// The returned sequence replaces the sent one.
					inputNodes = ac.getXNodeSeqResult("Param0");
				}
				catch (ENOVNoSuchDefinitionException notEx)
				{
					System.out.println(notEx.getMessage());
					notEx.printStackTrace();
				}
		    }
		    finish = System.currentTimeMillis();
		    msg = "SERVER CALL COMPLETED IN ";
		    msg += (finish - start);
		    msg += ": The error level is " + cmdRetVal;
		    WIModelTrace.println(msg);
		    nodes = inputNodes;
			// Levels 2 and 3 are failures here, unlike checkForError, which accepts 2.
			if(cmdRetVal > 1 )
		    {
		    	// Packs rc1, which stays 0, and the empty array, so the vector is [0].
		    	vMsgs = packMessageVector(rc1, envSGAppIDs.value);
				ENOVIMessage[] res = ac.getMessages();
				// Shows the warning or error box; its return value is not used.
				checkForError( cmdRetVal, res);
		       	if(isaffobjsim)
					affobjsimresult = false;
				else
					affobjtransitionresult = false;
		    }
		    else
		    {
				// Clone of the first returned XNode.
				XNode aOutNode = (XNode) nodes[0].clone();
				Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
				// The second tree node takes Nodes[1] of the returned XNode.
				inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);
		       	// Data listeners redraw the updated object.
		       	fireWIDataUpdated(new WIDataUpdateEvent(this, inputWITreeNodes[1]));
		       	if(isaffobjsim)
					affobjsimresult = true;
				else
					affobjtransitionresult = true;
		    }
		}
		catch (Exception e)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.applyAffectedObjectTransition()");
		}
		CommonSupport.hideWaitingCursor();
		return(vMsgs);
	}


	private   XNode[] createXNodeSeqforsubobjects(WITreeNode[] treeNodes)
	{
		// Wraps the Node of each tree node, in order, as the Nodes of one new XNode with empty
		// name and type, and returns it in a one-element array. Example: three tree nodes give
		// Nodes[0] to Nodes[2] in the same order; callers rely on the parent coming first.
		WIModelTrace.println("[++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++]");

		Node[] parentNodes = null;
		XNode[] xNodes = null;
		XNode aXNode = null;
		int count = -1;

		// An empty input gives a wrapper with no Nodes.
		count = treeNodes.length;
		parentNodes = new Node[count];

		for(int j=0; j<count; j++)
			parentNodes[j] = treeNodes[j].getNode();

		xNodes = new XNode[1];
		// Empty name and type; callers set the type when the server needs one.
		aXNode = new XNode("","",parentNodes);
		xNodes[0] = aXNode;

		return xNodes;

	}


    /** Create an XNode from a WITreeNode which will be sent to the server
     *	for any command line service (result of a query for example...)
     *  in order to perform the action.
     * @param treeNode treeNode to be transformed
     * @return a sequence holding the XNode
     */
    private XNode[] createXNodeSeq(WITreeNode treeNode)
    {

    	// Unlike the other builders, this keeps the tree node's own Node type instead of forcing
    	// the action type.
    	EnovXNode enovNode = null;
    	XNode xNode= null;
    	XNode[] xNodes = null;

    	//enovNode use to get the right XNode from the treeNode
    	enovNode = new EnovXNode (treeNode);
    	// Cloned so the Type assignment below stays on the copy.
    	xNode = (XNode) (enovNode.xnode).clone();
    	// The type of the tree node's own Node.
    	xNode.Type = treeNode.getNode().Type;
    	xNodes = new XNode[1];
    	xNodes[0] = xNode;

    	return xNodes;

	}

	/**Create an Xnode comprising the nodes of the input treenodes
 	* as its sub-nodes.
 	* @param treeNodes array of WITreeNodes to be turned into the XNode 
 	* @return XNode
 	*/
	private XNode createXNodeforsubobjects(WITreeNode[] treeNodes)
	{
		// Single-XNode form of createXNodeSeqforsubobjects: the Nodes of the tree nodes, in order,
		// in one XNode with empty name and type, used for building sequences of pairs.
		WIModelTrace.println("++++++++++  WIModel:  createXNodeSeqforsubobjects  ++++++++++", 5);

		Node[] parentNodes = null;
		XNode aXNode = null;
		int count = -1;

		count = treeNodes.length;
		parentNodes = new Node[count];

		for(int j=0; j<count; j++)
			parentNodes[j] = treeNodes[j].getNode();

		// No type is set; the pair callers leave it empty.
		aXNode = new XNode("","",parentNodes);
		return aXNode;

	}

	/**
	 * Print to the standard output the sub-nodes of each Xnode of the list.
	 * @param xNodeSeq the array of Xnodes to be dumped.
	 */
 	public void dumpXNodeSeq(XNode[] xNodeSeq)
	{
		// Prints every Node of every XNode with its two indexes, using WITreeNode.dump for each
		// Node.
		int i = -1, j = -1;
		Node[] nodes = null;

		i = 0;
		// Outer index over XNodes, inner over their Nodes.
		while(i < xNodeSeq.length)
		{
			nodes = xNodeSeq[i].Nodes;
			j = 0;
			while(j < xNodeSeq[i].Nodes.length )
			{
				System.out.println("\ni / j:  " + i + " / " + j);
				(new WITreeNode(nodes[j])).dump();
			j++;
			}

		i++;
		}

	}

	/*Creates a sequence containing one XNode, comprising the array of input nodes
	  as its sub-nodes, and sends it to the server ECW_CWAttachmentsAdd to file the
  	  attachments. The second input node is updated from the returned xnode, whose
	  sub-nodes after the first are packed into a WITreeNode array and sent back
	  via a fireWISubObjectAdded event.*/
	public void addAttachments(WITreeNode[] inputWITreeNodes)
	{
		// inputWITreeNodes[0] is the parent in the event; the children sent back are all returned
		// Nodes after index 0.
		WIModelTrace.println("++++++++++  WIModel:  addAttachments  ++++++++++", 5);

		XNode[] inputNodes = null;
		String[] transSGIDs = new String[0];

		int i = 0; // loop index
		WITreeNode[] subNodes = null;
			

		// One wrapper with every tree node's Node, parent first.
		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);

		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model addAttachments");		
		
		// Reset for firePasteStatus.
		isOK = true;
		String msg;
		long start = 0;
		WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAttachment")));
			 
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();
			try {
				WIModelTrace.println("\n##### WIModel.addAttachments():  server call attachRef.Add");
				// Send XNode to server and get back the impacted nodes
				start = System.currentTimeMillis();
				// Same command as saveAttach, which sends one XNode per pair instead.
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWAttachmentsAdd: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}
				// level 3: no result came back from the server
				if (cmdRetVal == 3)
					isOK = false;

				long finish = System.currentTimeMillis();
				msg = "SERVER CALL COMPLETED IN ";
				msg += (finish - start);
				msg += ": The error level is " + cmdRetVal;
				WIModelTrace.println(msg);

				// Levels 0, 1 and 2 count as success.
				if(checkForError( cmdRetVal, msgs))
				{
					WIModelTrace.println("WIModel.addAttachments():  firing WIStatusEvent", 4);
					XNode aOutNode = (XNode) inputNodes[0].clone();
					Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
					// The second input node takes Nodes[1] of the returned XNode.
					inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);					
 					WIModelTrace.println("WIModel.addAttachments():  firing WISubObjectAdded with addAttach", 4);
 					// Set before the tree event.
 					setIsDirty(true);
					// get back from xnode to WITreeNode
					subNodes = new WITreeNode[(aOutNode.Nodes.length)-1];
 					// Example: Nodes of length 3 gives two sub-nodes, from Nodes[1] and Nodes[2].
 					for (i=0; i < (aOutNode.Nodes.length -1); i++){
 						subNodes[i] = new WITreeNode(aOutNode.Nodes[i+1]);
 					}				
					// The parent given is the first input node.
					fireWISubObjectAdded(new WISubObjectAddedEvent(this, inputWITreeNodes[0], subNodes, "addAttach"));
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedAttachment");
					fireWIStatus(new WIStatusEvent(this, msg));
				}
				else
				{
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAttFail");
					fireWIStatus(new WIStatusEvent(this, msg));
					System.out.println("WIModel:  An Error was encountered in addAttachments(): processing has ended!");
				}
			}
		catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.addAttachments()");
		}
		//stopping waiting mouse pointer
		CommonSupport.hideWaitingCursor();

	}

	/*Creates a sequence containing one XNode, made from the first input WITreeNode
	  with its type set to "ENOVIA_AFLAction", and sends it to the server to call
	  ECW_CWAttachmentsGetAll to query the attachment sub-objects, which are
	  sent back to the UI via a fireWISubObjectsRetrieved event.*/
	public void getAllAttachments(WITreeNode[] inputWITreeNodes)
	{

		// Only the first tree node is sent, cloned and typed as the action type.
		WIModelTrace.println("++++++++++  WIModel:  getAllAttachments  ++++++++++", 5);

		XNode[] inputNodes = null;
		XNode aInNode = null;
		String[] transSGIDs = new String[0];

  		//reformat into inputNode
		aInNode = (new EnovXNode(inputWITreeNodes[0])).xnode; 
		// Cloned so the Type change stays on the copy.
		aInNode = (XNode) aInNode.clone();
		// Change the type to "ENOVIA_AFLAction"
		aInNode.Type = "ENOVIA_AFLAction";
		inputNodes = new XNode[1];
		inputNodes[0] = aInNode;


		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model getAllAttachments");

		Vector dataNodes = new Vector();
		// The object type handed to listeners with the retrieved list.
		String objType = "ENOVIA_AFLAttachement";
		String msg;
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();
		WIModelTrace.println("WIModel.getAllAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this,
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingAttachments")));

		try {
				WIModelTrace.println("\n##### WIModel.getAllAttachments():  server call attachRef.GetAll");
				long start = System.currentTimeMillis();
				// Attachment list command.
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWAttachmentsGetAll: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					} 
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}

			long finish = System.currentTimeMillis();
			msg = "SERVER CALL COMPLETED IN ";
			msg += (finish - start);
			msg += ": The error level is " + cmdRetVal;
			WIModelTrace.println(msg);

			// Levels 0, 1 and 2 fire the retrieved event.
			if( checkForError( cmdRetVal, msgs))
			{
				WIModelTrace.println("WIModel.getAllAttachments():  firing WISubObjectsRetrieved", 4);

			// Listeners get the whole returned sequence and the parent node.
			fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, inputNodes, inputWITreeNodes[0], objType));
			}
			else
			{
				System.out.println("WIModel:  An Error was encountered in getAllAttachments(): processing has ended!");
			}
		} catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.getAllAttachments()");

		}
		//Stop the waiting mouse pointer state.
		CommonSupport.hideWaitingCursor();
	}

	/*Creates a sequence containing one XNode, comprising as its sub-nodes
	  the input Node sequence and sends it to the server to call 
	  ECW_CWAttachmentsRemove to delete the selected attachments, then 
	  returns the second of the input WITreeNodes in a fired WITreeNodeDeleted event.*/
	public void removeAttachments(WITreeNode[] inputWITreeNodes)
	{
		// Wraps every input node's Node in one XNode with empty name and type.
		WIModelTrace.println("++++++++++  WIModel:  removeAttachments  ++++++++++", 5);

		XNode[] inputNodes = new XNode[1];
		String msg;

		Node subNodes[];
		XNode aXNode;
		int count = inputWITreeNodes.length;
		subNodes = new Node[count];

		for(int i=0;i<count;i++)
		  subNodes[i] = inputWITreeNodes[i].getNode();

		// Same wrapper that createXNodeSeqforsubobjects builds.
		aXNode = new XNode("","",subNodes);
		inputNodes[0]=aXNode;


		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model removeAttachments");
		
		msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting");
		WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, msg));
		//showing waiting mouse pointer
		CommonSupport.showWaitingCursor();

		try {
			    WIModelTrace.println("\n##### WIModel.removeAttachments():  server call attachRef.Remove");
  				//Send the XNode to the server
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsRemove");
 				// Starts at 3, so a failed execute shows the error box and removes nothing from
 				// the tree.
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);
					boolean retValue = ac.execute();
					ENOVIMessage[] msgs = new ENOVIMessage[0];
					msgs = ac.getMessages();
					if(retValue != true)
					{
						System.out.println("ECW_CWAttachmentsRemove: error at server");
					}
					else
					{
						try {
							cmdRetVal = ac.getIntResult("result");
						} catch (ENOVNoSuchDefinitionException notEx)
						{
							System.out.println(notEx.getMessage());
							notEx.printStackTrace();
						}
					}
					WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + cmdRetVal);

					// Levels 0, 1 and 2 remove the node from the tree.
					if( checkForError( cmdRetVal, msgs))
					{
						msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAttachmentsDeleted");
						WIModelTrace.println("WIModel.removeAttachments():  firing WIStatusEvent", 4);
						fireWIStatus(new WIStatusEvent(this, msg));

						 WIModelTrace.println("WIModel.removeAttachments():  firing WITreeNodeDeleted", 4);
						 // Only the second input node is removed from the tree.
						 fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this, inputWITreeNodes[1]));

					}
					else
					{
						System.out.println("WIModel:  An Error was encountered in removeAttachments(): processing has ended!");
					}
				}
     		catch (Exception ex)
		{
			CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.removeAttachments()");
		}
		//Stop the waiting mouse pointer state.
		CommonSupport.hideWaitingCursor();
	  }

	/*Creates a sequence containing one XNode, comprising as its sub-nodes
	  the input selected WITreeNodes, and sends it to the server ECW_CWConfiguredViewsAdd
	  to associate the selected configured views. The second input node is updated
	  from the returned xnode, whose sub-nodes after the first are packed into
	  a WITreeNode array and sent back via a fireWISubObjectAdded event.*/
	public void addConfiguredViews(WITreeNode[] inputWITreeNodes)
	{
		// inputWITreeNodes[0] is the parent in the event; the returned Nodes after index 0 are the
		// added views.
		WIModelTrace.println("++++++++++  WIModel:  addConfiguredViews  ++++++++++", 5);

		XNode[] inputNodes = null;

		int i = 0; // loop index
		WITreeNode[] subNodes = null;
			
		
		// One wrapper with every tree node's Node, parent first.
		inputNodes = createXNodeSeqforsubobjects(inputWITreeNodes);
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model addConfiguredViews");
		
		String[] transSGIDs = new String[0];
		isOK = true;
		String msg;
		long start = 0;
		CommonSupport.showWaitingCursor();
		WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);
		fireWIStatus(new WIStatusEvent(this, 
			 EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingConfigViews")));
		
	    try {         
	         	WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add");
	         	// Send XNode to server and get back the added nodes
	         	start = System.currentTimeMillis();
				// Same command as saveAssoc and the two option checks below.
				ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
 				int cmdRetVal = 3;
				ac.setXNodeSeqParameter("Param0", inputNodes);

				boolean retValue = ac.execute();
				ENOVIMessage[] msgs = new ENOVIMessage[0];
				msgs = ac.getMessages();
				if(retValue != true)
				{
					System.out.println("ECW_CWConfiguredViewsAdd: error at server");
				}
				else
				{
					try {
						cmdRetVal = ac.getIntResult("result");
						inputNodes = ac.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException notEx)
					{
						System.out.println(notEx.getMessage());
						notEx.printStackTrace();
					}
				}
	         	// level 3: no result came back from the server
	         	if (cmdRetVal == 3)
	         			isOK = false;
	         	long finish = System.currentTimeMillis();
				msg = "SERVER CALL COMPLETED IN ";
				msg += (finish - start);
				msg += ": The error level is " + cmdRetVal;
				WIModelTrace.println(msg);
				
		    // Levels 0, 1 and 2 count as success.
		    if(checkForError( cmdRetVal, msgs))
				{
					WIModelTrace.println("WIModel.addConfiguredViews():  firing WIStatusEvent", 4);

					   XNode aOutNode = (XNode) inputNodes[0].clone();
						 Utilities.DumpXnode(aOutNode, "Result got back from server", 0);
						 // The second input node takes Nodes[1] of the returned XNode.
						 inputWITreeNodes[1].setNode(aOutNode.Nodes[1]);
           	WIModelTrace.println("WIModel.addConfiguredViews():  firing WISubObjectAdded with addAssoc", 4);
	        // Set before the tree event.
	        setIsDirty(true);
					// get back from xnode to WITreeNode
					subNodes = new WITreeNode[(aOutNode.Nodes.length)-1];
 					// Example: Nodes of length 4 gives three sub-nodes.
 					for (i=0; i < (aOutNode.Nodes.length -1); i++){
 						subNodes[i] = new WITreeNode(aOutNode.Nodes[i+1]);
 					}				
					// Announced under the first input node with "addAssoc".
					fireWISubObjectAdded(new WISubObjectAddedEvent
					(this, inputWITreeNodes[0], subNodes, "addAssoc"));
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedConfigViews");
					fireWIStatus(new WIStatusEvent(this, msg));
           
        }
				else
				{
					msg = EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddConfigViewsFail");
					fireWIStatus(new WIStatusEvent(this, msg));
					System.out.println("WIModel:  An Error was encountered in addConfiguredViews(): processing has ended!");
				}
			} 
			catch (Exception ex)
			{
			    	CommonSupport.sendNonAckMessage(1,
					"CORBA Exception in WIModel.addConfiguredViews()");
			}
			//stopping waiting mouse pointer
			CommonSupport.hideWaitingCursor();

	}	

  /**
   * Determines if MOD ON AO is enabled for an Action
   *
   */
  public boolean isModOnAssociatedObject( WITreeNode[] wiNodeSeq )
  {
    // Asks the server whether the option named by MOD_ON_AO applies, by sending the nodes to
    // ECW_CWConfiguredViewsAdd with X_storeEffectivity = "ModOn" on wiNodeSeq[0]. The answer is
    // the Name of the first returned Node: true only when it equals MOD_ON_AO. The flag attribute
    // is removed after the call unless an exception comes first; on any failure before the read,
    // datum stays "" and false is returned.
    WIModelTrace.println("++++++++++  WIModel:  isModOnAssociatedObject  ++++++++++", 5 );

    // The flag travels in the sent node and tells the server to answer the check.
    wiNodeSeq[0].addNewAttribute("X_storeEffectivity", "ModOn");
    // One wrapper with every tree node's Node.
    XNode[] xNodeSeq = createXNodeSeqforsubobjects( wiNodeSeq );

    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model addConfiguredViews" );

    String[] strUserArgs = new String[0];
    
    isOK               = true;
    int errorCode      = 3;
    String  datum      = "";

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add" );
      long startTime = System.currentTimeMillis();
      // The configured-views command is reused for the check.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd" );
      errorCode      = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          xNodeSeq        =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      // Level 3 marks the paste flag failed.
      if ( errorCode == 3 )
      {
        isOK = false;
      }
      
      // Read even after a failed execute; then xNodeSeq is the sent wrapper and the name is that
      // of wiNodeSeq[0]'s Node.
      datum = xNodeSeq[0].Nodes[0].Name;
      
      // Removes the flag from the caller's node.
      wiNodeSeq[0].deleteAttribute( "X_storeEffectivity" );
      
      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      // A failed check posts the configured-views failure text.
      if(!checkForError( errorCode, infraMessages ))
      {
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAddConfigViewsFail" )));
        System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addConfiguredViews()" );
    }
    CommonSupport.hideWaitingCursor();

    //Check for isModOnAO
    boolean isModOnAO;
    // An exact, case-sensitive match with MOD_ON_AO.
    if ( datum.equals( MOD_ON_AO ))
    {
      isModOnAO = true;
      System.out.println("ALEX - TRUE isModOnAO (Model) = " + datum);
    }
    else
    {
      isModOnAO = false;
      System.out.println("ALEX - FALSE isModOnAO (Model) = " + datum );
    }
    
    return isModOnAO;
  }

  
  /*******************************************************************
   * Determines if the Context is "on" a contextPrc Action
   * The new context node is given the caller's contextUUID
   *
   ******************************************************************/
  public boolean isContextPrcOnAction( byte[] contextUUID, WITreeNode selectedNode )
  {
    // Same check with X_storeEffectivity = "ContextOn" on selectedNode and a second node of the
    // associated product type carrying contextUUID. Returns true only when the first returned Node
    // is named MOD_ON_AO.
    WIModelTrace.println("++++++++++  WIModel:  isContextPrcOnAction  ++++++++++", 5 );

    //Create a nodeSeq
    selectedNode.addNewAttribute("X_storeEffectivity", "ContextOn");
    // A new node of this type is created here to stand for the context, and it takes the
    // caller's UUID.
    WITreeNode contextNode = new WITreeNode( "ENOVIA_AFLAssociatedProduct" );
    // The context node takes the caller's UUID.
    contextNode.getNode().UUID = contextUUID;

    // The selected node first, the context node second.
    WITreeNode[] tempNodes = new WITreeNode[2];
    tempNodes[0] = selectedNode;
    tempNodes[1] = contextNode;

    // One wrapper with the two Nodes.
    XNode[] xNodeSeq = createXNodeSeqforsubobjects( tempNodes );
    // The UUID is set again on the wrapper's Node, so the sent data carries it whether or not
    // getNode returns the same object.
    xNodeSeq[0].Nodes[1].UUID = contextUUID;

    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model addConfiguredViews" );

    String[] strUserArgs = new String[0];
    
    isOK               = true;
    int errorCode      = 3;
    String  datum      = "";

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.addConfiguredViews():  server call cfgViewRef.Add" );
      long startTime = System.currentTimeMillis();
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd" );
      errorCode      = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          xNodeSeq        =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      if ( errorCode == 3 )
      {
        isOK = false;
      }
      
      // Read even after a failed execute, from the sent wrapper.
      datum = xNodeSeq[0].Nodes[0].Name;
      
      // Removes the flag from the caller's node.
      selectedNode.deleteAttribute( "X_storeEffectivity" );
      
      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      if(!checkForError( errorCode, infraMessages ))
      {
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsAddConfigViewsFail" )));
        System.out.println("WIModel:  An Error was encountered in isModOnAssociatedObject(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addConfiguredViews()" );
    }
    CommonSupport.hideWaitingCursor();

    //Check for isModOnAO
    boolean isModOnAO;
    // An exact, case-sensitive match with MOD_ON_AO.
    if ( datum.equals( MOD_ON_AO ))
    {
      isModOnAO = true;
      System.out.println("ALEX - TRUE isModOnAO (Model) = " + datum);
    }
    else
    {
      isModOnAO = false;
      System.out.println("ALEX - FALSE isModOnAO (Model) = " + datum );
    }

    return isModOnAO;
  }

  /**
   * Retrieves all configured views for the Action in the first node and
   * fires WISubObjectsRetrieved with them.
   * @param wiNodeSeq a nodeSeq whose first entry is the Action.
   */
  public void getAllConfiguredViews( WITreeNode[] wiNodeSeq )
  {
    // Only the first node is sent, cloned and typed as the action type.
    WIModelTrace.println("++++++++++  WIModel:  getAllConfiguredViews  ++++++++++", 5 );

    //Wrap the Action in an Xnodeseq in order to get all configured Views
    XNode[] xNodeSeq = null;
    EnovXNode wiXNode = null;
    xNodeSeq = new XNode[1];
    wiXNode = new EnovXNode( wiNodeSeq[0] );
    XNode tempXNode = (XNode) wiXNode.xnode.clone();
    // Cloned so the Type change stays on the copy.
    tempXNode.Type = "ENOVIA_AFLAction";
    xNodeSeq[0] = tempXNode;
    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model getAllConfiguredViews" );

    //Serv er call to config Views
    String[] strUserArgs = new String[0];
    WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WIStatusEvent", 4 );
    fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsGettingConfigViews" )));

    int errorCode = 3;

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.getAllConfiguredViews():  server call cfgViewRef.GetAll" );
      long startTime = System.currentTimeMillis();
      // Configured-views list command.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode   = command.getIntResult("result" );
          xNodeSeq     = command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      // Levels 0, 1 and 2 fire the retrieved event.
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("WIModel.getAllConfiguredViews():  firing WISubObjectsRetrieved with ENOVIA_AFLAssociatedProduct", 4 );
        // Listeners get the returned sequence and the parent node.
        fireWISubObjectsRetrieved( new WISubObjectsRetrievedEvent( this, xNodeSeq, wiNodeSeq[0], "ENOVIA_AFLAssociatedProduct" ));
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getAllConfiguredViews(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getAllConfiguredViews()" );
    }

    CommonSupport.hideWaitingCursor();

  }

  /**
   * Removes the configurationView for the given nodes on the server and
   * fires WITreeNodeDeleted for the second node.
   */
  public void removeConfiguredViews( WITreeNode[] wiNodeSeq )
  {
    // All nodes go in one wrapper, parent first.
    WIModelTrace.println("++++++++++  WIModel:  removeConfiguredViews  ++++++++++", 5 );

    XNode[] xNodeSeq = null;
    int length;
    xNodeSeq = new XNode[1];
  	length = wiNodeSeq.length;

  	Node[] nodeSeq = new Node[length];
    for( int i = 0; i< length; i++ )
    {
       nodeSeq[i] = wiNodeSeq[i].getNode();
    }

    // Same wrapper that createXNodeSeqforsubobjects builds.
    xNodeSeq[0] = new XNode( "", "", nodeSeq );
      
    Utilities.DumpXnodeSeq( xNodeSeq, " XNodeSeq for sending to the model removeConfiguredViews" );

    //Serv er call to config Views
    WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4 );
    fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsDeleting" )));

    int errorCode = 3;

    //show the wait blinky thing
    CommonSupport.showWaitingCursor();
    try
    {
      WIModelTrace.println("\n##### WIModel.removeConfiguredViews():  server call cfgViewRef.Remove" );
      // Removal command; only a level comes back.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWConfiguredViewsRemove: error at server");
      }
      else
      {
        try
        {
          errorCode   = command.getIntResult("result" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }
      
      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
      // Levels 0, 1 and 2 remove the node from the tree.
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("WIModel.removeConfiguredViews():  firing WIStatusEvent", 4 );
        fireWIStatus( new WIStatusEvent( this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsConfigViewsDeleted" )));
        WIModelTrace.println("WIModel.removeConfiguredViews():  firing WITreeNodeDeleted", 4 );
        // Only the second input node is removed from the tree.
        fireWITreeNodeDeleted( new WITreeNodeDeletedEvent( this, wiNodeSeq[1] ));
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in removeConfiguredViews(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.removeConfiguredViews()" );
    }

    CommonSupport.hideWaitingCursor();

  }

  public void addContext( XNode[] contextNodeSeq )
  {
    // Adds contexts through ECW_CWPEContextsAdd; success sets isDirty. No wait cursor and no
    // events; the returned sequence replaces only the local parameter.
    WIModelTrace.println("++++++++++  WIModel:  addContext  ++++++++++", 5 );

    String[] strUserArgs = new String[0];

    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.addContext():  server call contextRef.Add" );
      long startTime = System.currentTimeMillis();
      // Context add command, also used row by row in writeContextInfo.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", contextNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWPEContextsAdd: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          contextNodeSeq =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      // Levels 0, 1 and 2 count as success.
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: addContext]" );
        // Marks unsaved changes.
        setIsDirty( true );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in addContext(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.addContext()" );
    }

  }

  /**
   * Exposes the inner table model, for example to a JTable; edits to column 3 there change the
   * default context.
   */
  public TableModel getContextModel()
  {
    return ( TableModel) contextModel;
  }

  /**
   * Needs setContextCVTable to have run and view to be a valid row index.
   */
  public String getContextName( int view )
  {
    // The row's context name.
    String ctxName = contextModel.contextData[view].getContextName();
    return ctxName;
  }

  /**
   * Builds the row's XNode and returns the UUID of its third Node, so convertToXNode must produce
   * at least three Nodes.
   */
  public byte[] getContextUUID( int index )
  {
    // A new XNode is built on each call.
    XNode xTemp = contextModel.packCVContext( index);
    // Index 2 is the context Node of the packed row.
    byte[] ctxUUID = xTemp.Nodes[2].UUID;
    return ctxUUID;
  }

  /**
   *  Get list of contexts from host.
   *
   */
  public XNode[] getContext( WITreeNode[] wiNodeSeq )
  {
    // Fetches the context list for the first node through ECW_CWPEContextsGetAll. Returns the
    // returned sequence when checkForError accepts, else null; no events and no cursor change.
    WIModelTrace.println("++++++++++  WIModel:  getContext  ++++++++++", 5 );

    XNode[] returnNodeSeq = null;

    EnovXNode aflafNode = null;
    XNode tempXNode = null;
    XNode[] xNodeSeq = new XNode[1];
    // Only the first node is used.
    aflafNode = new EnovXNode( wiNodeSeq[0] );
    tempXNode = (XNode) aflafNode.xnode.clone();
    tempXNode.Type = "ENOVIA_AFLAction";
    xNodeSeq[0] = tempXNode;

    String[] strUserArgs = new String[0];

    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll" );
      // Context list command.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWPEContextsGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          xNodeSeq =  command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
      // Levels 0, 1 and 2 return the sequence.
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: contextRef.GetAll]" );
        // The returned sequence itself, not a copy.
        returnNodeSeq = xNodeSeq;
        Utilities.DumpXnodeSeq( returnNodeSeq, "Just back from server" );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getContext()" );
    }

    // Null on failure or exception.
    return returnNodeSeq;
  }

  /**
   * Replaces the table's rows with a copy of the array and tells the table to redraw.
   */
  public void setContextCVTable ( WICVContext[] newContextList )
  {
    contextModel.setCVContexts( newContextList );
  }

  /**
   * Sends each context row in its own ECW_CWPEContextsAdd call, row 0 first. A failing row is
   * reported and the next row is still sent. The row count comes from the table model, so
   * setContextCVTable must have run.
   */
  public void writeContextInfo( )
  {
    // One server call per row.
    for (int jT = 0; jT < contextModel.getRowCount(); jT++ )
    {
      // A new XNode per row.
      XNode contextNode =  contextModel.packCVContext( jT );
      // Retyped to the action type before sending.
      contextNode.Type = "ENOVIA_AFLAction";
      Utilities.DumpXnode( contextNode, "Context node going to server", jT );

      XNode[] xNodeSeq = new XNode[1];
      xNodeSeq[0] = contextNode;

      String[] strUserArgs = new String[0];

      int errorCode = 3;

      try
      {
        WIModelTrace.println("\n##### WIModel.getContext():  server call contextRef.GetAll" );
        // Same add command as addContext.
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWPEContextsAdd" );
        errorCode = 3;
        command.setXNodeSeqParameter( "Param0", xNodeSeq );
        boolean status = command.execute();
        ENOVIMessage[] infraMessages = new ENOVIMessage[0];
        infraMessages = command.getMessages();
        if ( !status )
        {
          System.out.println("ECW_CWPEContextsAdd: error at server");
        }
        else
        {
          try
          {
            errorCode  =  command.getIntResult("result" );
            xNodeSeq =  command.getXNodeSeqResult( "Param0" );
          }
          catch ( ENOVNoSuchDefinitionException e)
          {
            System.out.println( e.getMessage());
            e.printStackTrace();
          }
        }

        WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorCode );
    
        // Only the trace records success; no event or dirty flag is set.
        if(checkForError( errorCode, infraMessages ))
        {
          WIModelTrace.println("[WIModel: Add successful]" );
        }
        else
        {
          System.out.println("WIModel:  An Error was encountered in getContext(): processing has ended!");
        }
      }
      catch ( Exception ex ) // catches corba and all other exceptions
      {
        CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getContext()" );
      }
    }

  }

  /**
   * Replaces the context of one row and redraws that row.
   */
  public void setContextFor( int temp2, XNode temp )
  {
    this.contextModel.setContextFor( temp2, temp );

  }

  /**
   * Runs ECW_CWChildrenGetAll on the sequence and reports the level through checkForError; no
   * events and no cursor change.
   */
  public void getChildren( XNode[] xNodeSeq )
  {
    WIModelTrace.println("++++++++++  WIModel:  getChildren  ++++++++++", 5 );

    String[] strUserArgs = new String[0];
    int errorCode = 3;

    try
    {
      WIModelTrace.println("\n##### WIModel.getChildren():  server call childrenRef.GetAll" );
      long startTime = System.currentTimeMillis();
      // Children list command.
      ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll" );
      errorCode = 3;
      command.setXNodeSeqParameter( "Param0", xNodeSeq );
      boolean status = command.execute();
      ENOVIMessage[] infraMessages = new ENOVIMessage[0];
      infraMessages = command.getMessages();
      if ( !status )
      {
        System.out.println("ECW_CWChildrenGetAll: error at server");
      }
      else
      {
        try
        {
          errorCode  =  command.getIntResult("result" );
          // The returned sequence is read but not kept.
          command.getXNodeSeqResult( "Param0" );
        }
        catch ( ENOVNoSuchDefinitionException e)
        {
          System.out.println( e.getMessage());
          e.printStackTrace();
        }
      }

      long elapsed = System.currentTimeMillis() - startTime;
            
      WIModelTrace.println("SERVER CALL COMPLETED IN " + elapsed + ": The error level is " + errorCode );
    
      if(checkForError( errorCode, infraMessages ))
      {
        WIModelTrace.println("[WIModel: childrenRef.GetAll]" );
      }
      else
      {
        System.out.println("WIModel:  An Error was encountered in getChildren(): processing has ended!");
      }
    }
    catch ( Exception ex ) // catches corba and all other exceptions
    {
      CommonSupport.sendNonAckMessage( 1, "CORBA Exception in WIModel.getChildren()" );
    }

  }

    /**
     * This method calls the server for the number of child objects
     * of the given objects.
     */
    public void getNumberOfChildren(XNode[] objectSeq, IntHolder childrenRefNumber)
    {
        // Sends the objects and an int Param1 of 0 to ECW_CWChildrenGetNumber and reads back the
        // level, the sequence and the count; the level goes through checkForError.
        WIModelTrace.println("++++++++++  WIModel:  getNumberOfChildren  ++++++++++", 5);

        int errorLevel = 3, result = 0;
        try
        {
            WIModelTrace.println("\n##### WIModel.getNumberOfChildren():  server call childrenRef.GetNumber");
            // Children count command.
            ENOVIAppCommand cmdGetNumber = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
            cmdGetNumber.setXNodeSeqParameter("Param0",objectSeq);
            try
            {
                // The starting count of 0 is sent as Param1.
                cmdGetNumber.setParameter("Param1",(int) result);
            }
            catch(ENOVDefinitionAlreadyExistsException exp1)
            {
                System.out.println(exp1.getMessage());
            }
            boolean commandResult = cmdGetNumber.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetNumber.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWChildrenGetNumber: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetNumber.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetNumber.getXNodeSeqResult("Param0");
                    // Read last; a throw on an earlier read leaves it at 0.
                    result = cmdGetNumber.getIntResult("Param1");
                }
                catch(ENOVNoSuchDefinitionException exp2)
                {
                    System.out.println(exp2.getMessage());
                    exp2.printStackTrace();
                }
            }

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                WIModelTrace.println("[WIModel: childrenRef.GetNumber]");
            }
            else
            {
                System.out.println("WIModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getNumberOfChildren()");
        }
    }

    
    /**
     * This method takes as an input 3 WITreeNodes:
     * the parent in the association, the new workitem and the link.
     * Builds the XNodes for sending to server method.
     * Calls the Server method LinkToNew to create the workitem and make the association.
     * Fires the recreated nodes back to the WItree for display. 
     */
    public void linkNew(WITreeNode[] nodes)
    {
        // nodes[0] is the parent, nodes[1] the new work item and nodes[2] the link. After success
        // nodes[1] and nodes[2] take the returned Nodes[1] and Nodes[2], WISubObjectAdded adds the
        // link under nodes[0], and WIAdded announces the new work item as an action-typed XNode.
        WIModelTrace.println("++++++++++  WIModel:  linkNew  ++++++++++", 5);
        // One wrapper with the three Nodes in that order.
        XNode[] objectSeq = createXNodeSeqforsubobjects(nodes);
        String[] classIdsList = new String[0];

        /* Fire status event */
        WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model linkNew");
        CommonSupport.showWaitingCursor();
        try
        {
            WIModelTrace.println("\n##### WIModel.linkNew():  server call linksRef.LinkToNew");
            ENOVIAppCommand cmdLinkToNew = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
            int errorLevel = 3;   
            cmdLinkToNew.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdLinkToNew.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdLinkToNew.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksLinkToNew: error at server");
            else
            {
                try
                {
                    errorLevel = cmdLinkToNew.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdLinkToNew.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
              
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                XNode[] xnodes = objectSeq;
                WIModelTrace.println("[WIModel: Everything is fine on the server]");

                WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
                
                // Clone of the first returned XNode.
                XNode returnedXnode = (XNode)xnodes[0].clone();
                
                // The new work item is fetched by UUID to read its Environment.
                XNode objectXNode = getXNode(returnedXnode.Nodes[1].UUID);
                
                WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => " + objectXNode.Environment);
                
                Utilities.DumpXnode(returnedXnode, "Result got back from server", 0);
                
                // The new work item takes the returned Node.
                nodes[1].setNode(returnedXnode.Nodes[1]);
                
                // Environment is added only when missing.
                if( nodes[1].getAttr("Environment") == null)
                    	nodes[1].addNewAttribute("Environment", objectXNode.Environment);
                
                nodes[1].dump();

                // The link takes Nodes[2] of the returned XNode.
                nodes[2].setNode(returnedXnode.Nodes[2]);
                
                WIModelTrace.println("WIModel.linkNew():  firing WISubObjectAdded with addLink", 4);
                
                // The link is added under the parent.
                fireWISubObjectAdded(new WISubObjectAddedEvent(this, nodes[0], nodes[2], "addLink"));
                
                XNode[] newXnodes = new XNode[1];
                XNode tmp_node = null;
                // The new work item is wrapped again to build the XNode for WIAdded.
                EnovXNode enovXnode = new EnovXNode(nodes[1]);
                tmp_node = (XNode)enovXnode.xnode.clone();
                tmp_node.Type = "ENOVIA_AFLAction";
                newXnodes[0] = tmp_node;
                WIModelTrace.println("WIModel.linkNew():  firing WIAdded", 4);
                // Announces the work item after its link.
                fireWIAdded(new WIAddedEvent(this, newXnodes));
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
            }
            else
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));
                System.out.println("WIModel:  An Error was encountered in linkNew(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkNew()");
        }
        CommonSupport.hideWaitingCursor();
    }

  
    /**
     * This method takes as an input 3 WITreeNodes:
     * the parent in the association, the existing child and the link.
     * Builds the XNodes for sending to server method.
     * Calls the Server method LinkToExisting to make the association. 
     */
    public void linkExisting(WITreeNode[] nodes)
    {
        // nodes[0] is the parent, nodes[1] the existing child and nodes[2] the link. On success
        // nodes[2] takes the returned link Node, nodes[1] gains Environment if missing, and
        // WISubObjectAdded adds the link under nodes[0].
        WIModelTrace.println("++++++++++  WIModel:  linkExisting  ++++++++++", 5);
        XNode[] objectSeq = createXNodeSeqforsubobjects(nodes);
        String[] classIdsList = new String[0];

        /* Fire status event */
        WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
        
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model linkExisting");
        CommonSupport.showWaitingCursor();
        
        try {
    
            WIModelTrace.println("\n##### WIModel.linkExisting():  server call linksRef.LinkToExisting");
            
            ENOVIAppCommand cmdLinkToExisting = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            int errorLevel = 3;            
            cmdLinkToExisting.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdLinkToExisting.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdLinkToExisting.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            else
            {
                try
                {
                    errorLevel = cmdLinkToExisting.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdLinkToExisting.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
             
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                XNode[] xnodes = objectSeq;

                WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);

                XNode returnedXnode = (XNode)xnodes[0].clone();
                
                // The child is fetched by UUID to read its Environment.
                XNode objectXNode = getXNode(returnedXnode.Nodes[1].UUID);
                
                WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => " + objectXNode.Environment);
                
                Utilities.DumpXnode(returnedXnode, "Result got back from server", 0);
                
                // Only the link Node is replaced; nodes[1] keeps its own Node.
                nodes[2].setNode(returnedXnode.Nodes[2]);
                
                // Environment is added only when missing.
                if( nodes[1].getAttr("Environment") == null)
                    	nodes[1].addNewAttribute("Environment", objectXNode.Environment);
                
                nodes[1].dump();

                WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                
                // The link is added under the parent.
                fireWISubObjectAdded(new WISubObjectAddedEvent(this, nodes[0], nodes[2], "addLink"));
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
            }
            else
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));
                System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkExisting()");
		}
        CommonSupport.hideWaitingCursor();
    }


    /**
     * This method creates the list of all the types of Link 
     */
    public XNode[] getAllLinkTypes(WITreeNode wiBranch)
    {
        // Fetches the link types for wiBranch and returns the returned sequence, or the sent one
        // when the sequence was never read. Each Node at Level 1 in any returned XNode is
        // translated and added to typesTable, with the same string as key and value, when missing.
        WIModelTrace.println("++++++++++  WIModel:  getAllLinkTypes  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;
        EnovXNode enovXnode = new EnovXNode(wiBranch);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getAllLinkTypes");
        String[] classIdsList = new String[0];
        try
        {
            WIModelTrace.println("\n##### WIModel.getAllLinkTypes():  server call linksRef.GetAllTypes");
            // Link types command.
            ENOVIAppCommand cmdGetAllTypes = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
            int errorLevel = 3;               
            cmdGetAllTypes.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetAllTypes.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetAllTypes.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetAllTypes: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetAllTypes.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetAllTypes.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
              
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                WIModelTrace.println("[WIModel: linksRef.GetAllTypes]");

                int jj = 0;
                int number_of_xnodes = objectSeq.length;
                
                WIModelTrace.println("MAP::: Number of xnodes => " + number_of_xnodes, 5);
                
                Utilities.DumpXnodeSeq(objectSeq, "MAP::: XNodeSeq coming from server");
                
                XNode tmp_xnode = null;
                String theKeyVal = "";
                // Scans every returned XNode.
                for(int ii = 0; ii < number_of_xnodes; ii++)
                {                
                    tmp_xnode = objectSeq[ii];
                    
                    // Scans every Node of that XNode.
                    for(jj = 0; jj < (tmp_xnode.Nodes).length; jj++)
                    {
                        // Only Level 1 Nodes are link types.
                        if((tmp_xnode.Nodes[jj].Level) == 1)
                        {
                            // we have a level 1
                            theKeyVal = tmp_xnode.Nodes[jj].Name;
                            WIModelTrace.println("MAP::: Nodes[nn].Name => " + theKeyVal, 5);
                            String[] l1 = new String[1];
                            l1[0] = tmp_xnode.Nodes[jj].Name;
							// Translated in place, like getAllTypes.
							VPMNLSUtils.translateAlias(l1); 
                            WIModelTrace.println("MAP::: l1[0] => " + l1[0],5);
                            
                            theKeyVal = l1[0];
    
                            WIModelTrace.println("MAP::: theKeyVal => " + theKeyVal, 5);
                            // Hashtable.contains tests values, not keys; since every entry is
                            // stored with key equal to value, this matches containsKey here.
                            // typesTable is null until getAllTypes has filled it, so the loop throws
                            // when that has not run before this call, and the outer catch then
                            // reports a CORBA exception.
                            if(!typesTable.contains(theKeyVal))
                            {
                                WIModelTrace.println("MAP::: theKeyVal " + theKeyVal + " not in types table ", 5);
                                // Key and value are the same translated name.
                                typesTable.put(theKeyVal, theKeyVal);
                            }
                            
                        }  // end if level 1
                    }  // end for jj
                    
                    
                }  // end for ii
            }
            else
            {
                System.out.println("WIModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllLinkTypes()");
        }
        // Returned even after a failed check.
        return objectSeq;
    }


    /**
     * This method is to get the children linked to an object
     */
    public void getChildLinks(WITreeNode[] nodes)
    {
        // Fetches linked children through ECW_CWLinksGetChildren. The retrieved event fires only
        // when the first returned XNode has more than the source Node, that is Nodes length over
        // 1. With only the source Node the level is still checked, so messages and dialogs still
        // show, but no event fires.
        WIModelTrace.println("++++++++++  WIModel:  getChildLinks  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;

        EnovXNode enovXnode = new EnovXNode(nodes[0]);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;

        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getChildLinks");
        String[] classIdsList = new String[0];

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getChildLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
        try
        {
            WIModelTrace.println("\n##### WIModel.getChildLinks():  server call linksRef.GetChildren");
            
            long start = System.currentTimeMillis();
            
            // Children links command.
            ENOVIAppCommand cmdGetChildren = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            int errorLevel = 3;              
            cmdGetChildren.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetChildren.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetChildren.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetChildren.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetChildren.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }

            long measuredSeconds = System.currentTimeMillis() - start;
            
            WIModelTrace.println("SERVER CALL COMPLETED IN " + measuredSeconds + ": The error level is " + errorLevel);



            // A length of 1 means only the source Node came back: no links.
            if(objectSeq[0].Nodes.length > 1)
            {
                if (checkForError(errorLevel, messages))
                {

                    WIModelTrace.println("[WIModel: linksRef.GetChildren]");                
                   
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    WIModelTrace.println("WIModel.getChildLinks():  firing WISubObjectsRetrieved ", 4);
                    // Listeners get the sequence and the source node.
                    fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, objectSeq, nodes[0], "ENOVIA_AFLLink"));
                }
                else
                {
                    System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
                }
            }
            else
            {
                WIModelTrace.println("WIModel.getChildLinks - NO LINKS FOUND");
                // Checked only so its messages or dialog show.
                if (checkForError(errorLevel, messages))
                {
                }
                else
                {
                    System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
                }

            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildLinks()");
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * This method is to get the Graph of children linked to an object.
     */
    public void getGraphChildLinks(WITreeNode[] nodes)
    {
        // Graph variant of getChildLinks: the graph event fires whenever the check passes, even
        // with no links, and no status text is posted.
        WIModelTrace.println("++++++++++  WIModel:  getGraphChildLinks  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;

        EnovXNode enovXnode = new EnovXNode(nodes[0]);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;

        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getGraphChildLinks");
        String[] classIdsList = new String[0];
        
        CommonSupport.showWaitingCursor();
        

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphChildLinks():  server call linksRef.GetChildren", 5);
            
            long start = System.currentTimeMillis();
            
            ENOVIAppCommand cmdGetChildren = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            int errorLevel = 3;              
            cmdGetChildren.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetChildren.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetChildren.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetChildren.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetChildren.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
             
            
            long measuredSeconds = System.currentTimeMillis() - start;
            
            WIModelTrace.println(
            		"SERVER CALL COMPLETED IN " + measuredSeconds + ": The error level is " + errorLevel, 5);

            // Levels 0, 1 and 2 fire the graph event.
            if (checkForError(errorLevel, messages))
            {
                    WIModelTrace.println("[WIModel: linksRef.GetChildren], 5");                
                    
                    WIModelTrace.println("WIModel.getGraphChildLinks():  firing WIGraphSubObjectsRetrieved ", 5);
                    
                    // Graph listeners get the sequence and the source node.
                    fireWIGraphSubObjectsRetrieved(new 
                        WIGraphSubObjectsRetrievedEvent(this, objectSeq, nodes[0], "ENOVIA_AFLLink"));

            }
                
            else
            {
                System.out.println("WIModel:  An Error was encountered in getGraphChildLinks(): processing has ended!");
            }
          }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getGraphChildLinks()");
        }


        CommonSupport.hideWaitingCursor();
    }

    public void getParentLinks(WITreeNode[] Nodes) {
        // Fetches parent links through ECW_CWLinksGetParents; the event fires only when the first
        // returned XNode has more than one Node, as in getChildLinks.
        WIModelTrace.println("++++++++++  WIModel:  getParentLinks  ++++++++++", 5);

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
                " XNodeSeq for sending to the model getParentLinks");

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getParentLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                .getString("WorkItemsGettingLinks")));
        try {
            // Update the arguments for this access call

            WIModelTrace.println(
                    "\n##### WIModel.getParentLinks():  server call linksRef.GetParents");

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

            // A length of 1 means no parent links.
            if (xnodeseq_out[0].Nodes.length > 1) {

                if (checkForError(errorlevel,
                        command_messages)) {
                    WIModelTrace.println("[WIModel: linksRef.GetParents]");
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                            .getString("WorkItemsGotLinks")));

                    WIModelTrace.println(
                            "WIModel.getParentLinks():  firing WISubObjectsRetrieved ",
                            4);
                    // Listeners get the sequence and the source node.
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
                // Checked only so its messages or dialog show.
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
        CommonSupport.hideWaitingCursor();

    }

    public XNode getRelatedEcoEcr(WITreeNode Node) {
        // Runs ECW_CWLinksGetParents for one node and returns the first XNode of the result. A
        // failed check returns null early; after an exception the current first element, sent or
        // returned, is still returned. No status events fire.
        WIModelTrace.println("+++++ WIModel:getRelatedEcoEcr +++++", 5);

        // Initialize the server call output arguments
        int errorlevel = 3;
        XNode[] xnodeseq_out = new XNode[1];
        ENOVIMessage[] command_messages = null;
        String[] command_descriptions = new String[0];

        EnovXNode target_node = new EnovXNode(Node);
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

            // Level 3 or an unhandled level returns null.
            if (!checkForError(errorlevel,
                    command_messages)) {

                System.out
                        .println(
                                "WIModel:  An Error was encountered in getRelatedEcoEcr(): processing has ended!");
                // Cleared before the early return.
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
        // The first returned XNode; its Nodes hold the source and its parents.
        return xnodeseq_out[0];
    }

    public void getGraphParentLinks(WITreeNode[] Nodes) {
        // Graph variant of getParentLinks: the graph event fires whenever the check passes.
        WIModelTrace.println("++++++++++  WIModel:  getGraphParentLinks  ++++++++++",
                5);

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

            if (checkForError(errorlevel, command_messages)) {
                WIModelTrace.println("[WIModel: linksRef.GetParents]");
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
                        .getString("WorkItemsGotLinks")));

                WIModelTrace.println(
                        "WIModel.getGraphParentLinks():  firing WIGraphSubObjectsRetrieved ",
                        4);
                // Graph listeners get the sequence and the source node.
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

    public void getSymmetricLinks(WITreeNode[] Nodes) {
        // Fetches symmetric links through ECW_CWLinksGetSymmetric; the event fires only when the
        // first returned XNode has more than one Node.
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

            // A length of 1 means no symmetric links.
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
     * Stores transcodes and posts one status joining the affected-object outcome kept by
     * applyAffectedObjectTransition with the real-object outcome in transcodes, so that call must
     * come first. isAffObjTrans and isRealObjTrans pick the case; with both set, isaffobjsim picks
     * simulation or change-status texts, four combinations each. With neither set no status fires.
     * Example: both set, not simulating, real false, affected true gives AffChangeStatusSuccess1
     * plus the real object name.
     */
    public void setAffObjTransCodes(AffObjTransCodes transcodes) {
        affobjtranscodes = transcodes;
        // Both transitions were done.
        if (affobjtranscodes.isAffObjTrans()
                && affobjtranscodes.isRealObjTrans()) {
            // Simulation texts use affobjsimresult.
            if (isaffobjsim) {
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
                // Change texts use affobjtransitionresult.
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
            // Only the affected-object transition was done.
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
            // Only the real-object transition was done.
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
     * Outcome of the last non-simulated affected-object transition.
     */
    public boolean getAffObjTransResult() {
        return affobjtransitionresult;
    }

    public void getGraphSymmetricLinks(WITreeNode[] Nodes) {
        // Graph variant of getSymmetricLinks: the graph event fires whenever the check passes.
        WIModelTrace.println(
                "++++++++++  WIModel:  getGraphSymmetricLinks  ++++++++++", 5);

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

    // Removes the links of the given nodes on the server; when the link includes
    // its action, the action is deleted as well and removed from the tree.

    public void removeLinks(WITreeNode[] treeNodeSeq)
    {
	  // Removes links through ECW_CWLinksRemove. When treeNodeSeq[1] has X_include_action true and
	  // the level is below 3, the linked action is then deleted through ECW_Delete, built from
	  // that node with its UUID replaced by Ref and types forced to the action type.
	  // X_include_action is removed from every node before sending. A successful delete removes
	  // treeNodeSeq[1] and a same-named child of treeNodeSeq[0]'s root from the tree; a failed one
	  // still removes the link node.
	  WIModelTrace.println( "+++++ WIModel:removeLinks +++++",5);

      WIModelTrace.println( "+++++ WIModel:Dumping nseq[] here +++++",5 );

      boolean bAttachAction = false;

	  // Read before the attribute is removed below.
	  bAttachAction = treeNodeSeq[1].getBooleanValue("X_include_action");

	  treeNodeSeq[0].dump();
	  treeNodeSeq[1].dump();

      XNode[] dnseq = new XNode[1];

      int nodeCount = treeNodeSeq.length;

      Node[] xnodeNseq = new Node[nodeCount];

      // Removes the flag from every node before building the wrapper.
      for (int nindx=0; nindx<nodeCount; nindx++)
      {
		Node N = treeNodeSeq[nindx].getNode();
		int item = N.AttributeList.length;
		boolean bFound = false;
		// Scans by name; bFound may be set more than once but the delete runs once per node.
		for(int i=0;i<item;i++)
         {
			if(N.AttributeList[i].Name.equals("X_include_action"))
			{
				bFound = true;
				WIModelTrace.println("\ns - X_include_action attribute exists on nseq["+nindx+"]");
			}
         }

		// The attribute is removed from the caller's node.
		if(bFound)
		{
			WIModelTrace.println("\n - remove attribute X_include_action from nseq["+nindx+"]");
			treeNodeSeq[nindx].deleteAttribute("X_include_action");
		}
		// Taken after the removal, so the sent Node no longer carries the flag.
		xnodeNseq[nindx] = treeNodeSeq[nindx].getNode();

      }
      // One wrapper with every node's Node.
      dnseq[0] = new XNode("","",xnodeNseq);

	  Utilities.DumpXnodeSeq(dnseq, "+++++ XNodeSeq for sending to the model removeLinks +++++");
	  WIModelTrace.println( "+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
      fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));
      //turn on waiting cursor
      CommonSupport.showWaitingCursor();

      ENOVIMessage[] errorLog = new ENOVIMessage[0];
      int errorLevel = 3;


    	try {

			WIModelTrace.println( "\n##### WIModel.removeLinks():  server call linksRef.Remove");
    		// Link removal command; only a level comes back.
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
			// end at level 3. A failed command or an unreadable "result" leaves the level at 3,
			// so the action is kept.
			if (bAttachAction && errorLevel < 3 )
			{
        	// The delete path for the action behind the link.
        	WIModelTrace.println( "+++++  remove the Action +++++",5 );

			// Deliverable links also ask the server to check for multiple links.
			if( treeNodeSeq[1].getDerivedType().equals("ENOVIA_DELIVERABLE_LINK"))
				treeNodeSeq[1].setStringValue( "X_delete_linked_actions","check_for_multi_links" );

			// Kept to find the same-named tree node after the delete.
			String delNodeName = treeNodeSeq[1].getName();

			// The new Node is replaced at once by the tree node's Node; the changes below are made
			// on the object getNode returned.
			Node action = new Node();
			action = treeNodeSeq[1].getNode();
			// The link node's Ref becomes the identity of the action to delete.
			action.UUID = action.Ref;
			// Typed as the action so the delete command treats it as one.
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
	         // Starts at 0, so a failed execute or an unreadable result counts as level 0 below.
	         int res = 0;
	         enoviacommand.setXNodeSeqParameter("Param0",xnodeSeq);
			boolean delBooleanValue = enoviacommand.execute();
			errorLog = new ENOVIMessage[0];
            errorLog = enoviacommand.getMessages();
            if (!delBooleanValue) {
            	System.out.println ("ECW_Delete: error at server");
            } else {
            	try {
            		// The delete command returns only a level.
            		res = enoviacommand.getIntResult("result");
                    } catch (ENOVNoSuchDefinitionException e) {
                    	System.out.println ( e.getMessage());
                    	e.printStackTrace();
                    }
            }

			WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + res);

			Utilities.DumpXnodeSeq(xnodeSeq, "+++++ XNodeSeq returned from the server after deleting Action +++++");

    		// Always true on this path, since the branch requires it.
    		if(bAttachAction)
    		{
				// Levels 0, 1 and 2 remove the action from the tree.
				if(checkForError(res,errorLog))
				{
            	WIModelTrace.println( "WIModel.removeLinks():  firing WITreeNodeDeleted",4 );
                // The link node is removed first.
                fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,treeNodeSeq[1]));

                WITreeNode deliverableNode = null;

                // Searches the direct children of treeNodeSeq[0]'s tree root for the last one
                // named like the deleted node.
                WITreeNode rootNodeOfPickedDeliverableObject = (WITreeNode)treeNodeSeq[0].getRoot();
                int count = rootNodeOfPickedDeliverableObject.getChildCount();
                if (count > 0) {
                  // All children are scanned; a later match replaces an earlier one.
                  for (int ii=0; ii<count; ii++) {
                    WITreeNode deliverableChild = (WITreeNode)rootNodeOfPickedDeliverableObject.getChildAt(ii);
                    if (deliverableChild.getName().equals(delNodeName)){
                    	deliverableNode = deliverableChild;
                    }
                  }
                }

                // The matching child is removed too when found.
                if(deliverableNode != null)
                {
				fireWITreeNodeDeleted(new WITreeNodeDeletedEvent(this,deliverableNode));
                }
				WIModelTrace.println( "+++++ WIModel.removeLinks():firing WIStatusEvent +++++",4);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsLinksandActDeleted")));
				}
       	 		else
       	 		{
				 	// A failed delete still removes the link from the tree.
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
    	    // Without the action, the link is removed from the tree when the link call passes.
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
		      CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.removeLinks()");
   		  }
      //turn off waiting cursor
      CommonSupport.hideWaitingCursor();

  }


    public void publishModifications(WITreeNode[] treeNodeSeq)
    {
    	// Sends the nodes as action-typed clones to ECW_PublishModification. The level starts at 0
    	// here, so a failed execute posts PubModFail, yet checkForError at level 0 then passes and
    	// the success branch runs.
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
    		// Starts at 0, unlike the other calls, which start at 3.
    		int errorLevel1 = 0;

    		WIModelTrace.println( "\n##### WIModel.ECW_PublishModifications Creating command ");
    		// Publish command; the node sequence is its only parameter.
    		ENOVIAppCommand newCommand = ENOVAppCommandFactory.createCommand("ECW_PublishModification");
    		newCommand.setXNodeSeqParameter("Param0", objLst);
    		boolean codeResult = newCommand.execute();
    		errorLog1 = new ENOVIMessage[0];
    		errorLog1 = newCommand.getMessages();
    		// A false return posts the fail status at once.
    		if (!codeResult)
    		{
    			System.out.println ("ECW_PublishModifications: error at server");
    			// Posted before checkForError, which may replace it with message text.
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
    			System.out.println("WIModel:  An Error was encountered in PublishModifications: processing has ended!");
    		} else {
    			try {
    				errorLevel1 = newCommand.getIntResult("result");
    				// The returned sequence replaces the sent one.
    				objLst = newCommand.getXNodeSeqResult("Param0");
    			} catch (ENOVNoSuchDefinitionException e4) {
    				System.out.println ( e4.getMessage());
    				e4.printStackTrace();
    			}
    		}
    		WIModelTrace.println( "SERVER CALL COMPLETE: The error level is " + errorLevel1);
    		// A command that ran with level 0 posts a success status here, and checkForError then
    		// overwrites it with the server messages.
    		if (codeResult && errorLevel1 == 0)
    		{
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModSuccess")));
    		}
    		// Level 3 or an unhandled level posts the fail status.
    		if (!checkForError(errorLevel1, errorLog1))
    		{
    			fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
    			System.out.println("WIModel:  An Error was encountered in ECW_PublishModification: processing has ended!");
    		} else {
    			// The returned sequence is only dumped when tracing is on.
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
    		CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.publishModifications()");
    	}
    	finally
    	{
    		CommonSupport.hideWaitingCursor();
    	}

    }

    public XNode[] getXNodes(WITreeNode[] treeNodeSeq,String sID)
    {
        // Clones the tree nodes as action-typed XNodes, names the first one sID, and returns the
        // ECW_GetCWXNodes result, or null on failure. The level starts at 0, so after a failed
        // execute the check passes and the sent sequence is returned.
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

		// Only the first clone is renamed; the tree node keeps its name.
		objLst[0].Name = sID;
          if (WIModelTrace.getActive()) {
			  System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
			  Utilities.DumpXnodeSeq(objLst," XNodeSeq for sending to the model");
          }

      ENOVIMessage[] errorLog = new ENOVIMessage[0];
      // Starts at 0, unlike most calls here.
      int errorLevel = 0;

      WIModelTrace.println( "\n##### WIModel.getXNodes():  server call utilityRef.GetCWXNodes");
			// Work-item XNode fetch command.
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
			// Levels 0, 1 and 2 return the sequence.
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

		return xNodeReturn;
    }



    public String[] getRealObjectTransitions(XNode node, String objname) {
        // Gets the transitions of a real object through VDPGetTransitions. Returns null for a null
        // node, on failure or after an exception.
        WIModelTrace.println("++++++++++  WIModel:  getRealObjectTransitions  ++++++++++",5);
        String[] returnValue = null;
        // A null node skips the server call and returns null.
        if(node!=null) {
            WIModelTrace.println("WIModel::getRealObjectTransitions XNode Dump");
            VpmUtilities.dumpXNode(node);

            try {
              WIModelTrace.println("\n##### WIModel.getRealObjectTransitions():  server call VDPGetTransitions");

              long startTime = System.currentTimeMillis();
              //turn on waiting cursor
              CommonSupport.showWaitingCursor();

              // Takes a single XNode.
              ENOVIAppCommand enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
              enoviacommand.setXNodeParameter("Param0", node);
              boolean cmdResult = enoviacommand.execute();


              long endTime = System.currentTimeMillis();
              WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime-startTime));
              // The list is read only after a successful execute.
              if (cmdResult) {
                CATStringList responseRetLst = enoviacommand.getStringListResult("Result");
                if (responseRetLst != null) {
                  returnValue=new String[responseRetLst.size()];
                  // The list is indexed from 1: three entries fill returnValue[0] to
                  // returnValue[2].
                  for (int i = 1; i <= responseRetLst.size(); i++) {
                    returnValue[i-1] = (String)responseRetLst.get(i);
                  }
                }
              } else {
                /*
                 * Add the server messages to the status text so it shows why the call failed.
                 */
                ENOVIMessage[]messages = enoviacommand.getMessages();
                // Example: an object named "Obj" gives the localized prefix, then "Obj."; server
                // messages follow after a space.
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

        // Null on any failure path.
        return returnValue;
    }

    /**
     * Fetches with errors shown.
     */
    public XNode getXNode(byte[] serializedID)
    {
        // Shows the server messages when the fetch fails.
        return getXNode(serializedID, true);
    }

	/**
	 * Gets an XNode and displays the errors returned, as dependent on the showErrors
	 * parameter.
	 */
    public XNode getXNode(byte[] serializedID, boolean showErrors)
    {
      // Fetches an object's XNode by serialized identifier through VDPGetXNode. Param1 is the
      // empty string here and "read" in getFullXNode; that is the only difference between the two.
      // Exceptions are printed and null is returned.
      WIModelTrace.println("Entering WIModel::getXNode");
      XNode returnXNode = null;
      CATOctetList serializedOBID = null;
      ENOVIAppCommand enoviacommand =null;
      ENOVIMessage[] errMess = new ENOVIMessage[0];

      try {
        serializedOBID = new CATOctetList(serializedID);
        enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        enoviacommand.setParameter("Param0", serializedOBID);
        // The empty mode; getFullXNode passes "read" instead.
        enoviacommand.setParameter("Param1", "");
        // A failed execute returns null; messages show only when showErrors is set.
        if (enoviacommand.execute()) {
          returnXNode = enoviacommand.getXNodeResult("Result");
        } else if (showErrors){
          errMess = enoviacommand.getMessages();
          if (errMess!=null && errMess.length>0)
        	  VpmUtilities.displayVPMErrorDialog (errMess);
        }
        } catch (Exception ex) {
          // Printed only; the caller gets null.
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
      // Same fetch with Param1 "read", for the full object.
      WIModelTrace.println("Entering WIModel::getFullXNode");
      XNode returnXNode = null;
      CATOctetList serializedOBID = null;
      ENOVIAppCommand enoviacommand =null;
      ENOVIMessage[] errMess = new ENOVIMessage[0];

      try {
        serializedOBID = new CATOctetList(serializedID);
        enoviacommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
        enoviacommand.setParameter("Param0", serializedOBID);
        // The mode that reads the object in full.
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
		// The box owns the given frame and lists the messages.
		ErrorBox errorBox = new ErrorBox(mainFrame, title, localmessage);

		// The window is released when closed.
		errorBox.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		errorBox.pack();

    	//Get the window's size and its location on the Frame:
	   	Dimension size = errorBox.getSize();
		// Example: a 1280x1024 screen and a 400x200 box place it at (440, 412).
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
	// Only levels 2 and 3 are handled; 0 and 1 fall into the default case, print and return false.
	// Called here only with level 2 and a localized message.
	boolean retVal = false;

	// Level 2 shows the warning box and returns true.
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
		// Any other level prints and returns false.
		default:
			System.out.println(" Error Level "+errorLevel+" is not valid! ");
			break;
   }
	   return retVal;
}

    private String convertENOVIMsgtoStrMsg(ENOVIMessage[] _eMsgs) {

    	// Joins messages with no separator: "a" and "b" give "ab".
    	String strTemp = "";
    	for (int j=0;j<_eMsgs.length; j++) {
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

    	// errorLog must be non-null, since its length is read first.
    	String[] errorStringMessages = new String[errorLog.length];
    	String myMsg = "";
    	// The joined text is built only for the console line.
    	for (int p=0; p<errorLog.length;p++) {
    		myMsg = myMsg + errorLog[p].getMessage();
    	}
    	System.out.println("The message is "+myMsg);

		for (int i=0; i<errorLog.length; i++) {

		errorStringMessages[i] = errorLog[i].getMessage();
		}

    	boolean retVal = false;
    	// Example: messages "A" and "B" at level 1 post "  A  B" and return true; at level 3 the
    	// error box lists both and false is returned.
    	switch(errorLevel)
    	{
    		// With no messages the text is empty and fireWIStatus drops it.
    		case 0:
    		message = "";
    		    for(int i=0;i<errorStringMessages.length;i++) {
          			message = message + "  " + errorStringMessages[i];
    		    }
                // The status replaces any earlier status text.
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
    		// The warning box shows and the call still counts as success.
    		case 2:
    			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),errorStringMessages);
    			retVal = true;
    			break;
    		// The error box shows and the call counts as failure.
    		case 3:
    			showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorStringMessages);
    			retVal = false;
    			break;
    		// Any other level prints and returns false, like level 3 but with no box.
    		default:
    			System.out.println(" Error Level "+errorLevel+" is not valid! ");
    			break;
       }
    	   return retVal;
    }

    /**
     * Cached Class objects for listener lookups, filled by loadClass on first use.
     */
    static Class class$com$lanvebex$enovia$event$ResultsListener;

    /**
     * Cached Class for the copy-flag listeners.
     */
    static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;

    private boolean checkAffError(int errorLevel, ENOVIMessage[] messages) {
	// Like checkForError but level 2 returns false with no dialog or status, so only level 3 shows
	// a box. Used by addAffectedObjects.
	System.out.println(" checkAffError ! ");
	String[] strMessages = new String[messages.length];
	String mess = "";
	boolean except = false;

	for (int i = 0; i < messages.length; i++) {
	    mess += messages[i].getMessage();
	}
	System.out.println("The message is " + mess);
	for (int i = 0; i < messages.length; i++) {
	    strMessages[i] = messages[i].getMessage();
	}
	switch (errorLevel) {
	case 0:
	    message = "";
	    for (int i = 0; i < strMessages.length; i++) {
		message += "  " + strMessages[i];
	    }
	    fireWIStatus(new WIStatusEvent(this, message));
	    except = true;
	    break;
	case 1:
	    message = "";
	    for (int i = 0; i < strMessages.length; i++) {
		message += "  " + strMessages[i];
	    }
	    fireWIStatus(new WIStatusEvent(this, message));
	    except = true;
	    break;
	// Level 2 fails quietly.
	case 2:
	    except = false;
	    break;
	case 3:
	    showErrorBox(CommonSupport.getMainFrame(),
		    EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
		    strMessages);
	    except = false;
	    break;
	default:
	    System.out.println(" Error Level " + errorLevel + " is not valid! ");
	}

	return except;
    }

    /**
     * Example: level 2 and ["x"] give [2, "x"].
     */
    private Vector packMessageVector(int errorLevel, String[] strMessages) {
	Vector messages = new Vector();
	messages.addElement(new Integer(errorLevel));
	for (int i = 0; i < strMessages.length; i++) {
	    messages.addElement(strMessages[i]);
	}
	return messages;
    }

    /**
     * Same layout from server messages: element 0 is the Integer level, then each message text.
     */
    private Vector packMessageVector(int errorLevel, ENOVIMessage[] messages) {
	String[] strMessages = new String[messages.length];

	for (int i = 0; i < messages.length; i++) {
	    strMessages[i] = messages[i].getMessage();
	}
	Vector messagesVec = new Vector();
	messagesVec.addElement(new Integer(errorLevel));
	for (int i = 0; i < strMessages.length; i++) {
	    messagesVec.addElement(strMessages[i]);
	}
	return messagesVec;
    }

    /**
     * Reports the paste flag set by the add methods; it is not reset here.
     */
    public void firePasteStatus() {
	if (isOK) {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("pasteSuccessful")));
	} else {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("pasteFailed")));
	}
    }

    /**
     * Reports the refresh flag, then resets it to true for the next refresh.
     */
    public void fireRefreshStatus() {
	if (refreshOK) {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("refreshSuccessful")));
	} else {
	    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB
		    .getString("refreshFailed")));
	}
	// Reset so a later refresh starts as successful.
	refreshOK = true;
    }

    /**
     * Registers a results listener keyed by its class in the shared list.
     */
    public void addResultsListener(ResultsListener listener) {
	// The class is loaded on first use and cached in the static field.
	Class listenerClass = class$com$lanvebex$enovia$event$ResultsListener == null
		? (class$com$lanvebex$enovia$event$ResultsListener = loadClass("com.lanvebex.enovia.event.ResultsListener"))
		: class$com$lanvebex$enovia$event$ResultsListener;
	// EventListenerList stores pairs [class, listener] in one flat array.
	this.listenerList.add(listenerClass, listener);
    }

    public void removeResultsListener(ResultsListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$ResultsListener == null
		? (class$com$lanvebex$enovia$event$ResultsListener = loadClass("com.lanvebex.enovia.event.ResultsListener"))
		: class$com$lanvebex$enovia$event$ResultsListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Tells results listeners whether the last save succeeded.
     */
    protected void fireResultStatus(boolean status) {
	Object[] listeners = listenerList.getListenerList();
	// Steps by 2 from the end over [class, listener] pairs, so the most recently added listener is
	// called first.
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null
		    ? (class$com$lanvebex$enovia$event$ResultsListener = loadClass("com.lanvebex.enovia.event.ResultsListener"))
		    : class$com$lanvebex$enovia$event$ResultsListener))
	    ((ResultsListener) listeners[i + 1]).setResult(status);
	}
    }

    /**
     * Synchronized on the model while registering.
     */
    public synchronized void addCopyFlagResetListener(
	    CopyFlagResetListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		? (class$com$lanvebex$enovia$event$CopyFlagResetListener = loadClass("com.lanvebex.enovia.event.CopyFlagResetListener"))
		: class$com$lanvebex$enovia$event$CopyFlagResetListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeCopyFlagResetListener(
	    CopyFlagResetListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		? (class$com$lanvebex$enovia$event$CopyFlagResetListener = loadClass("com.lanvebex.enovia.event.CopyFlagResetListener"))
		: class$com$lanvebex$enovia$event$CopyFlagResetListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Tells copy-flag listeners to reset their flag.
     */
    public void fireCopyFlagReset(boolean flag) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null
		    ? (class$com$lanvebex$enovia$event$CopyFlagResetListener = loadClass("com.lanvebex.enovia.event.CopyFlagResetListener"))
		    : class$com$lanvebex$enovia$event$CopyFlagResetListener))
	    ((CopyFlagResetListener) listeners[i + 1]).resetCopyFlag(flag);
	}
    }

    // treeReload
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;

    /**
     * Registers a tree-reload listener.
     */
    public void addWITreeReloadEventListener(WITreeReloadEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    
    public void removeWITreeReloadEventListener(
	    WITreeReloadEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Listeners are taken from the array current when dispatch starts; a listener added during
     * dispatch is not called in that pass.
     */
    public void fireWITreeReloaded(WITreeReloadEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
	    ((WITreeReloadEventListener) listeners[i + 1]).wiTreeReloaded(event);
	}
    }

    // dataUpdate
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;

    public void addWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public void removeWIDataUpdateEventListener(
	    WIDataUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Tells data listeners a node's data changed.
     */
    public void fireWIDataUpdated(WIDataUpdateEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener))
	    ((WIDataUpdateEventListener) listeners[i + 1]).wiDataUpdated(event);
	}
    }

    // treeNodeUpdate
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;

    public void addWITreeNodeUpdateEventListener(
	    WITreeNodeUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public void removeWITreeNodeUpdateEventListener(
	    WITreeNodeUpdateEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener;
	listenerList.remove(listenerClass, listener);
    }

    public void fireWITreeNodeUpdated(WITreeNodeUpdateEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeNodeUpdateEventListener))
		((WITreeNodeUpdateEventListener) listeners[i + 1])
			.wiTreeNodeUpdated(event);
	}
    }

    // wiAdded event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;

    /**
     * Synchronized while registering.
     */
    public synchronized void addWIAddedEventListener(
	    WIAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWIAddedEventListener(
	    WIAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Same pair walk as the other fire methods.
     */
    public void fireWIAdded(WIAddedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIAddedEventListener))
		((WIAddedEventListener) listeners[i + 1])
			.wiAdded(event);
	}
    }

    // wiSubObjectsRetrieved event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;

    public synchronized void addWISubObjectsRetrievedEventListener(
	    WISubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWISubObjectsRetrievedEventListener(
	    WISubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Tells listeners a list of sub-objects was retrieved.
     */
    public void fireWISubObjectsRetrieved(WISubObjectsRetrievedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectsRetrievedEventListener))
		((WISubObjectsRetrievedEventListener) listeners[i + 1])
			.wiSubObjectsRetrieved(event);
	}
    }

    // wiGraphSubObjectsRetrieved event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;

    public synchronized void addWIGraphSubObjectsRetrievedEventListener(
	    WIGraphSubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    public synchronized void removeWIGraphSubObjectsRetrievedEventListener(
	    WIGraphSubObjectsRetrievedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener;
	listenerList.remove(listenerClass, listener);
    }

    /**
     * Graph variant of the retrieved event.
     */
    public void fireWIGraphSubObjectsRetrieved(
	    WIGraphSubObjectsRetrievedEvent event) {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i-=2) {
	    if (listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener == null
		    ? (class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEventListener"))
		    : class$com$lanvebex$enovia$WorkItems$catlet$event$WIGraphSubObjectsRetrievedEventListener))
		((WIGraphSubObjectsRetrievedEventListener) listeners[i + 1])
			.wiGraphSubObjectsRetrieved(event);
	}
    }

    // wiSubObjectAdded event listener
    static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener;

    public synchronized void addWISubObjectAddedEventListener(
	    WISubObjectAddedEventListener listener) {
	Class listenerClass = class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener == null
		? (class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener"))
		: class$com$lanvebex$enovia$WorkItems$catlet$event$WISubObjectAddedEventListener;
	this.listenerList.add(listenerClass, listener);
    }

    
    
	 /**
	   * Removes a wiSubObjectAdded listener.
	   */
	  public synchronized void removeWISubObjectAddedEventListener(
	      WISubObjectAddedEventListener listener) {
	    // Uses the lazily loaded class cached in wiSubObjectAddedEventListenerClass.
	    listenerList.remove(wiSubObjectAddedEventListenerClass == null ? wiSubObjectAddedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener")
	        : wiSubObjectAddedEventListenerClass, listener);
	  }

	  /**
	   * Fire the wiSubObjectAdded Event.
	   */
	  public void fireWISubObjectAdded(WISubObjectAddedEvent event) {
	    // Tells listeners a sub-object was added.
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (wiSubObjectAddedEventListenerClass == null ? wiSubObjectAddedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener")
	          : wiSubObjectAddedEventListenerClass)) {
	        ((WISubObjectAddedEventListener) listeners[i + 1]).wiSubObjectAdded(event);
	      }
	    }
	  }

	  /**
	   * Adds a wiStatus listener.
	   */
	  public synchronized void addWIStatusEventListener(WIStatusEventListener listener) {
	    // Registers a status listener.
	    listenerList.add(wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	        : wiStatusEventListenerClass, listener);
	  }

	  /**
	   * Remove a wiStatus listener.
	   */
	  public synchronized void removeWIStatusEventListener(WIStatusEventListener listener) {
	    listenerList.remove(wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	        : wiStatusEventListenerClass, listener);
	  }

	  /**
	   * Fire the wiStatus Event.
	   */
	  public void fireWIStatus(WIStatusEvent event) {
	    // Empty messages are dropped, so checkForError at level 0 or 1 with no server messages
	    // posts nothing; the message must be non-null.
	    if (event.getMessage().length() > 0) {
	      Object[] listeners = listenerList.getListenerList();
	      for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == (wiStatusEventListenerClass == null ? wiStatusEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")
	            : wiStatusEventListenerClass)) {
	          ((WIStatusEventListener) listeners[i + 1]).wiStatus(event);
	        }
	      }
	    }
	  }

	  /**
	   * Adds a ExportResultEventListener to the listener list.
	   */
	  public synchronized void addExportResultEventListener(ExportResultEventListener listener) {
	    // Registers an export-result listener.
	    listenerList.add(exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	        : exportResultEventListenerClass, listener);
	  }

	  /**
	   * Remove a ExportResultEventListener from the listener list.
	   */
	  public synchronized void removeExportResultEventListener(ExportResultEventListener listener) {
	    listenerList.remove(exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	        : exportResultEventListenerClass, listener);
	  }

	  /**
	   * Fires a ExportResultEvent.
	   */
	
	  public void fireExportResult(ExportResultEvent event) {
	    // Tells export listeners of a level 2 export result.
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (exportResultEventListenerClass == null ? exportResultEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEventListener")
	          : exportResultEventListenerClass)) {
	        ((ExportResultEventListener) listeners[i + 1]).setExportResult(event);
	      }
	    }
	  }

	  /** Specific listeners for the different workItems models */
	  /**
	   * TreeNodeDeletedListener
	   */
	  public void addWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
	    // Registers a tree-node-deleted listener.
	    listenerList.add(wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	        : wiTreeNodeDeletedEventListenerClass, listener);
	  }

	  public void removeWITreeNodeDeletedEventListener(WITreeNodeDeletedEventListener listener) {
	    // Same cached class as the add method.
	    listenerList.remove(
	        wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	            : wiTreeNodeDeletedEventListenerClass, listener);
	  }

	  /**
	   * Tells listeners a node was removed.
	   */
	  public void fireWITreeNodeDeleted(WITreeNodeDeletedEvent event) {
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	      if (listeners[i] == (wiTreeNodeDeletedEventListenerClass == null ? wiTreeNodeDeletedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener")
	          : wiTreeNodeDeletedEventListenerClass)) {
	        ((WITreeNodeDeletedEventListener) listeners[i + 1]).wiTreeNodeDeleted(event);
	      }
	    }
	  }

	  


    /**
     * Four-column table over WICVContext rows: product name, view name, context name and a Boolean
     * default flag. Only column 3 is editable, and setting it on one row clears every other row,
     * so at most one row is the default.
     */
    public static class ContextTableModel extends AbstractTableModel
    {

        /**
         * Rows; null until setCVContexts.
         */
        WICVContext contextData[];

        /**
         * Set to 0 in the constructor; the row count is read from contextData instead.
         */
        int nbRows;

        /**
         * Four localized titles, one per column.
         */
        String columnTitle[];

        /**
         * Back reference to the owning model.
         */
        private final WIModel wiModel;

        /**
         * Constructor
         */
        public ContextTableModel(WIModel wimodel)
        {
            // Stores the owner; contextData stays null until setCVContexts.
            wiModel = wimodel;
            nbRows = 0;
            // Column order matches the cases in getValueAt.
            columnTitle = (new String[] {EnoviaLanguage.WorkItemsRB.getString("str_PRC_name"),
                                         EnoviaLanguage.WorkItemsRB.getString("str_CV_name"), EnoviaLanguage.WorkItemsRB.getString("str_context"),
                                         EnoviaLanguage.WorkItemsRB.getString("str_default")});
        }

        /**
         * column must be 0 to 3.
         */
        public String getColumnName(int column)
        {
            return columnTitle[column];
        }

        /**
         * contextData must be set first.
         */
        public int getRowCount()
        {
            return contextData.length;
        }

        /**
         * Always 4.
         */
        public int getColumnCount()
        {
            return columnTitle.length;
        }

        /**
         * Rows at or beyond the count give null.
         */
        public Object getValueAt(int row, int column)
        {
            Object tempValue = null;
            // The row bound is checked; the column is checked by the switch.
            if (row < getRowCount()) {
                switch (column)
                {
                    case 0: // PRC Name
                        tempValue = contextData[row].getProductName();
                        break;
    
                    case 1: // CV Name
                        tempValue = contextData[row].getCVName();
                        break;
    
                    case 2: // Context Name
                        tempValue = contextData[row].getContextName();
                        break;
    
                    case 3: // isDefault
                        // Wrapped as Boolean so the table can show a check box.
                        tempValue = contextData[row].isDefault() ? new Boolean(true) : new Boolean(false);
                        break;
                    default: // get rid of warning
                        break;
                } // switch
            } // if
            return tempValue;
        }

        /**
         * Reads row 0, so the table needs at least one row.
         */
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        }

        /**
         * Only column 3, the default flag, is editable.
         */
        public boolean isCellEditable(int row, int column)
        {
            boolean rc = false;
            // Columns at 3 or above, which here means column 3.
            if (column >= 3)
            {
                rc = true;
            }
            return rc;
        }

        /**
         * Column 3 edits set the default row.
         */
        public void setValueAt(Object aValue, int row, int column)
        {
            // Other columns are read-only and ignored.
            if (column == 3)
            {
                // First unselect all others
                for (int i = 0; i < getRowCount(); i++)
                    contextData[i].setDefault(false);
                // Example: rows 0 to 2 with row 1 default; setting row 2 true clears all, then
                // sets row 2. Setting false leaves no default.
                if (((Boolean) aValue).booleanValue())
                    contextData[row].setDefault(true);
                else
                    contextData[row].setDefault(false);
                // Redraws all rows, since every flag may have changed.
                fireTableRowsUpdated(0, getRowCount());
            }
        }

        /**
         * Copies the array so later changes to the caller's array do not change the table; the row
         * objects are shared.
         */
        public void setCVContexts(WICVContext[] wicvcontext)
        {
            // Sized from the input; an empty input gives an empty table.
            contextData = new WICVContext[wicvcontext.length];
            System.arraycopy(wicvcontext,
                             0,
                             contextData,
                             0,
                             wicvcontext.length);
            // Full redraw after the rows are replaced.
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Replaces one row's context and redraws that row.
         */
        public void setContextFor(int row, XNode xnode)
        {
            contextData[row].setContext(xnode);
            // Only the given row is redrawn.
            fireTableRowsUpdated(row, row);
        }

        /**
         * Builds a new XNode for the row each time.
         */
        public XNode packCVContext(int row)
        {
            return contextData[row].convertToXNode();
        }
    } // End of Inner class ContextTableModel

	@Override
	public void run() {
		// Launches the server through the inherited launch method and keeps its name for
		// getMarkerServer, which returns null until this finishes; as a Runnable it can run on its
		// own thread.
		WIModelTrace.println("++++++++++  WIModel:  run  ++++++++++", 5);
        // The value getMarkerServer returns.
        markerServer = launchVPMServer();
        WIModelTrace.println("[WIModel:Finished WIModel.run()]");
		
	}

	/**
	 * Required by the base model; nothing to release here.
	 */
	public void cleanup() {
		// No cleanup to execute so this method is empty
		
	}

	
	   /**
	    * Resolves a class by name for the listener caches; a missing class becomes
	    * NoClassDefFoundError, an Error that the catch (Exception) blocks in this class do not
	    * catch.
	    */
	   static Class loadClass(String s){
			try{
			  	return Class.forName(s);
			}
			catch(ClassNotFoundException classnotfoundexception){
				// The message of the original exception is kept.
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
	   }

	   /**
	    * Cached class for sub-object-added listeners, loaded on first use.
	    */
	   static Class wiSubObjectAddedEventListenerClass; 

	   /**
	    * Cached class for status listeners.
	    */
	   static Class wiStatusEventListenerClass; 

	   /**
	    * Cached class for export-result listeners.
	    */
	   static Class exportResultEventListenerClass; 

	   /**
	    * Cached class for tree-node-deleted listeners.
	    */
	   static Class wiTreeNodeDeletedEventListenerClass;
      
}
