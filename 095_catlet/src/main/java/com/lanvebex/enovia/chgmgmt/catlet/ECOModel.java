/*
 * Client model for change objects (ECOs) and their subobjects: deliverable actions, affected
 * objects and products, attachments, effectivities, change-team records and related links. Each
 * method packs ECOTreeNodes into XNode sequences, runs a named command from the command factory,
 * and reads the integer "result" as an error level. checkForError takes that level with the server
 * messages, reports them and decides whether processing goes on. Results mostly go out as events
 * fired through one shared EventListenerList. Writes set isDirty in their finally blocks and clear
 * isOK on failure, which the paste methods read back; failed refreshes clear refreshOK until
 * fireRefreshStatus reports it.
 */
package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.SystemException;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEventListener;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEventListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.event.ResultsListener;
import java.awt.Frame;
import javax.swing.WindowConstants;

/**
 * ECO data Model
 *
 */

public class ECOModel extends VpmModel implements ResultsGenerator {
    /**
     * Server name passed to the constructor. Within this class only getMarkerServer reads it back.
     */
    protected String                 markerServer  = null;
    /**
     * Error levels as checkForError reads them. 0 and 1 put the server messages on the status line
     * and count as success. 2 shows a warning box and still counts as success. 3 shows an error
     * box and counts as failure. Most methods start their level at the literal 3 rather than
     * ERRORLEV, so a false execute, or a missing "result" definition, still reaches checkForError
     * as an error.
     */
    private final int                OKLEV         = 0, CONFLEV = 1, WARNLEV = 2, ERRORLEV = 3;
    /**
     * Holds every kind of listener the model supports, as class/listener pairs. Each fire method
     * walks it and picks the pairs whose class matches its listener interface. The constructor
     * creates it, and no add, remove or fire method checks it for null.
     */
    private EventListenerList        listenerList  = null;
    /**
     * Returned as is by getTypesTable(); the per-application tables below are the ones getTypes
     * fills.
     */
    private Hashtable                typesTable    = null;
    /**
     * Maps internal ECO type names to display names. getTypes builds it, and getTypesTable(String)
     * loads it on first use.
     */
    private Hashtable                ecoTypesTable = null;
    /**
     * Same mapping for action types. getTypesTable(String) also puts one fixed base-action entry
     * into it on every call.
     */
    private Hashtable                delivTypesTable = null;
    private Trace                    ECOModelTrace = Trace.getInstance("ECOModel");
    /**
     * Set to true in the finally block of most save, update and delete methods, whether or not the
     * server call succeeded. Only setIsDirty sets it back to false.
     */
    private boolean                  isDirty  = false;
    /**
     * Success flag for the paste methods. Level 3 clears it in saveDeliv, saveAffObj, saveResp and
     * saveAttach, and a failed check clears it in saveRelatedECO. saveEffectivity sets it either
     * way. The paste methods reset it to true before their save and return it afterwards, and
     * firePasteStatus reads it.
     */
    private boolean                  isOK = true;
    public boolean			refreshOK = true;// flag used to reset after a failure of refresh
    /**
     * Parent branch used by updateAttach and updateAffObj. Callers must set it before those calls,
     * or the update is skipped with only a trace line.
     */
    public ECOTreeNode 		parentEco = null;
    /**
     * Static, so shared by every model instance. saveEco sets it to the new ECO only while the
     * ECOAddedEvent fires, then resets it to null.
     */
    public static ECOTreeNode 		createdECONode = null;
    /**
     * Static. saveDeliv sets it to the first newly linked deliverable while the added and status
     * events fire, then resets it to null.
     */
    public static ECOTreeNode 		createdWINode = null;
    
    /**
     * Set by callers before saveEcoVer to choose between the copy and the version status messages.
     * Each flag is cleared only after a successful create; ecCopy is tested first when both are
     * set.
     */
    public boolean ecCopy = false;
    public boolean ecVersion = false;
    // ECOModel constructor
    public ECOModel (String user, String client, String markerServer, boolean IsTempModel)
    {
        // VpmModel receives the user and client. The listener list must be created here, before
        // any add, remove or fire call reaches it.
        super(user, client);
        ECOModelTrace.println("++++++++++ ECOModel:  constructor ++++++++++", 5);
        listenerList = new EventListenerList();
	this.markerServer = markerServer;
    }   

    // Dirty is used by exit and close functions for save prompt
    public void setIsDirty (boolean value) {
        ECOModelTrace.println("++++++++++  ECOModel:  setIsDirty  ++++++++++", 5);
        isDirty = value;
    }
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Creates one change object on the server from the edited node through ECW_Create. On success
     * the first node of the first returned XNode becomes the new ECO. It gets an Environment
     * attribute from that XNode when it has none, and an ECOAddedEvent plus a saved status fire.
     * On failure only a failed status fires. isOK is not changed here.
     */
    public void saveEco(ECOTreeNode ECONode) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveEco  ++++++++++", 5);
        // Starts at ERRORLEV, so a false execute, which skips reading "result", reaches
        // checkForError as an error and shows the error box.
        int errorLevel = ERRORLEV;

        try {
            // show waitcursor
            CommonSupport.showWaitingCursor();

            // Create the required XNode from the selected node updated by user
            XNode[] cxnseq = createXNodeSeq(ECONode);

	  // The dump walks every node, so it is only built when tracing is on.
	  if(ECOModelTrace.getActive()) {
		ECOModelTrace.println("\nECOModel.saveEco():  THE NODE GOING TO THE SERVER IS: ");
		dumpXNodeSeq( cxnseq );
	  }

		ECOModelTrace.println("\n##### ECOModel.saveEco():  server call managerRef.Create");
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_Create");

		cmd.setXNodeSeqParameter("Param0", cxnseq);

		ENOVIMessage[] msgs = new ENOVIMessage[0];

            // Messages are fetched whatever execute returns, so checkForError can show the
            // server's explanation of a failure.
            boolean bOk = cmd.execute();

		msgs = cmd.getMessages();

		if(!bOk)
	    	{
	      		ECOModelTrace.println("ECW_Create: error at server");
			errorLevel = ERRORLEV;
	    	}
            else {
			try {
				ECOModelTrace.println("Working");
				// This first read of Param0 is kept only in a local variable; the result is read
				// again after the level check.
				XNode[] zxnseq = cmd.getXNodeSeqResult("Param0");
				errorLevel = (int) ((ENOVIBaseCommand) cmd).getIntResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				ECOModelTrace.println (e.getMessage());
				e.printStackTrace();
			}
	    	}

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            // checkForError reports as well as decides: levels 0 and 1 put the messages on the
            // status line, and 2 or 3 pop a box.
            boolean serverResponse = checkForError(errorLevel, msgs);

            if (serverResponse)
            {
		XNode zxnseq[] = cmd.getXNodeSeqResult("Param0");

                // Only the first returned XNode, and only its first node, are used.
                XNode myXNode =(XNode) zxnseq[0].clone();

	       	// createdECONode is non-null only while the ECOAddedEvent below fires. The event
	       	// itself carries a second ECOTreeNode built from the same returned node, not
	       	// createdECONode.
	       	createdECONode = new ECOTreeNode(myXNode.Nodes[0]);
		ECOModelTrace.println("MAP::::myXNode environment is => "+myXNode.Environment);
		if( createdECONode.getAttr("Environment") == null ) {
			createdECONode.addNewAttribute("Environment", myXNode.Environment);
		}
		if(ECOModelTrace.getActive()) {
		        ECOModelTrace.println("\nECOModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
			dumpXNode( myXNode );
		}
                ECOModelTrace.println("ECOModel.saveEco():  firing ECOAddedEvent",4);
                fireECOAdded (new ECOAddedEvent(this,new ECOTreeNode(myXNode.Nodes[0])));
		createdECONode = null;	// reset
			fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSaved")));
            }
        else
                {
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveEco(): processing has ended!");
                    fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsCreateFailed")));
		    // Returning here still runs the finally block, so isDirty becomes true and the wait
		    // cursor is hidden even when creation failed.
		    return;	// since creating fails dont do any consequential actions 
                }
        } catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveEco()");
        } finally {
            // Runs on every path, including CORBA system failures reported through error().
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

    // create ECO version
    protected void saveEcoVer (Vector parameters) {
        // Copies or versions an ECO together with its subobjects. Element 0 of parameters is the
        // source ECO, and every later element is one subobject. The ECO is created first with
        // ECW_Create. Only when that succeeds are the subobjects sorted by type and saved against
        // the new ECO, each kind through its own save method with its add events turned off.
        ECOModelTrace.println("++++++++++  ECOModel:  saveEcoVer()/copy  ++++++++++", 5);
		ECOModelTrace.println("Size of the node "+parameters.size());	
	        int errorLevel = ERRORLEV;
		ECOModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
		// Every element is cast to ECOTreeNode and dumped, so parameters must hold only
		// ECOTreeNodes.
		for(int i=0;i<parameters.size();i++){
			(((ECOTreeNode)parameters.elementAt(i))).dump();
		}
		ECOModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");
       
		// Preserve the Ref of the original ECO
		ECOTreeNode tempECONode = (ECOTreeNode)parameters.elementAt(0);
		// Byte copy of the source ECO's Ref, kept for the effectivity Copy call further down. It
		// is filled only when element 0 is of the ECO type; otherwise the array stays as
		// allocated.
		byte[] ECOUUID = new byte[tempECONode.getNode().Ref.length];
		if (((EnovigatorNode)tempECONode).getType().equals("ENOVIA_ECO")                ) {
	        	 for (int j =0;j<tempECONode.getNode().Ref.length;j++) {
				ECOUUID[j] = tempECONode.getNode().Ref[j];
			 }		
		}
		// this node will hold the copied ECO versioned object
		ECOTreeNode myECO = new ECOTreeNode("ENOVIA_ECO");

		// Gate for the subobject phase after the try block. It is set only when ECW_Create passes
		// the level check.
		boolean createECOReturned = false;

        try {
			
	        // First create the ECO Object
             	 XNode[] cxnseq = createXNodeSeq((ECOTreeNode)parameters.elementAt(0));
		ENOVIMessage[] msgs = new ENOVIMessage[0];



		ECOModelTrace.println("\n##### ECOModel.saveEcoVer()/copy:  server call managerRef.Create");
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_Create");

		cmd.setXNodeSeqParameter("Param0", cxnseq);

		ENOVIMessage[] msgs1 = new ENOVIMessage[0];

		boolean bOk = cmd.execute();

		msgs1 = cmd.getMessages();

		if(!bOk)
		{
			ECOModelTrace.println("ECW_Create: error at server");
			errorLevel = ERRORLEV;
		}
		else {
			try {
				errorLevel = (int) ((ENOVIBaseCommand) cmd).getIntResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				ECOModelTrace.println (e.getMessage());
				e.printStackTrace();
			}
		}

        	ECOModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
		boolean serverResponse  = checkForError(errorLevel, msgs1);        

		// On success myECO takes the first returned node and gets Environment when missing.
		// listeners get ECOAddedEvent, and then the copy or version success status follows ecCopy
		// and ecVersion.
		if (serverResponse) {
    			XNode zxnseq[] = cmd.getXNodeSeqResult("Param0");
    			XNode myXNode =(XNode) zxnseq[0].clone();
    			
    			((VpmCorbaNode) myECO).setNode(myXNode.Nodes[0]);
    			ECOModelTrace.println("MAP::::myXNode environment is => "+myXNode.Environment);
    			if( myECO.getAttr("Environment") == null ) {
    			        myECO.addNewAttribute("Environment", myXNode.Environment);
    			}
	        	createECOReturned = true;
    	        	fireECOAdded (new ECOAddedEvent(this,myECO));
			// ecCopy wins when both flags are set, and only the flag whose message was shown is
			// cleared.
			if (ecCopy ) {
				fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteSuccessful")));
				ecCopy = false; // reset
			}
			else if (ecVersion) {
				fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ecVersionSuccessful")));
				ecVersion = false; //reset
			}
		}
		else {
			// On failure the matching failed status fires and copy-flag listeners get
			// resetCopyFlag(true). Neither flag is cleared here, and the subobjects are not saved.
			if (ecCopy ) {
				fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteFailed")));
			}
			else if (ecVersion) {
				fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ecVersionFailed")));
			}
			ECOModelTrace.println("ECOModel:  An Error was encountered in saveEcoVer()/copy: processing has ended!");
			createECOReturned = false;
			fireCopyFlagReset(true);
		}
	} catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveEcoVer()/copy");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }

		    // Runs after the finally block, so isDirty is already true and the wait cursor hidden
		    // while the subobjects are saved.
		    if (createECOReturned) {
			//  Now save the copied objects at the ECO 
			
			ECOModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
			// One list per subobject kind. Change-team members are not collected: each is saved on
			// its own inside the loop.
			ECOTreeNodeArray completeSaveActionsList = new ECOTreeNodeArray(0); 
			ECOTreeNodeArray completeSaveAffToList = new ECOTreeNodeArray(0);
			ECOTreeNodeArray completeSaveAttachList = new ECOTreeNodeArray(0); 
			ECOTreeNodeArray completeSaveEffList = new ECOTreeNodeArray(0);
			ECOTreeNodeArray completeSaveLinksList = new ECOTreeNodeArray(0);

			ECOTreeNode parentNode;
			// Starts at 1 because element 0 is the source ECO. Nodes of a type not tested here are
			// skipped.
			for (int Counter=1;Counter < parameters.size(); Counter++) {
			ECOTreeNode listNode = (ECOTreeNode)parameters.elementAt(Counter);
	            	if (((EnovigatorNode)listNode).getType().equals("ENOVIA_AFLAction")) 
				completeSaveActionsList.add(listNode);	
	            	else if  (((EnovigatorNode)listNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT")) 
				completeSaveAffToList.add(listNode);	
	            	else if  (((EnovigatorNode)listNode).getType().equals("ENOVIA_AFLAttachement")) 
				completeSaveAttachList.add(listNode);	
	            	else if  (((EnovigatorNode)listNode).getType().equals("ENOVIA_CMEFFECTIVITY")) 
				completeSaveEffList.add(listNode);	
	            	else if  (Utilities.isaKindofLnk(listNode)) {
				ECOTreeNode tempNode = new ECOTreeNode("ENOVIA_ECO");
				// Links carry their derived type as V_link_type, which saveRelatedECO uses as the
				// type of the new link node. UUID is set to Ref, so the Ref = UUID step in
				// saveRelatedECO keeps the original Ref.
				listNode.addNewAttribute("V_link_type", ((EnovigatorNode)listNode).getDerivedType());
				((EnovigatorNode)listNode).getNode().UUID = ((EnovigatorNode)listNode).getNode().Ref;
				completeSaveLinksList.add(listNode);
			}	
	            	else if  (((EnovigatorNode)listNode).getType().equals("ENOVIA_V506CHANGETEAM")) {
				// PERSON member
				//get parent node which is the category *COORDINATOR OR REVIEWER
				XNode respDragDrop;
			    	// Each member is saved under the new ECO as a triple: the member node itself,
			    	// a person node and a role node. Their UUIDs come from reloading the team
			    	// through getRespDragDrop.
			    	ECOTreeNodeArray respList = new ECOTreeNodeArray(0);
				// The tree runs member, then role category, then change team. Before the reload,
				// the category's UUID is set to the team's Ref, so the request goes out with the
				// team's identifier.
				parentNode = (ECOTreeNode)((DefaultMutableTreeNode)listNode).getParent();
				// person -> *COORDINATOR OR REVIEWER -> CHANGE TEAM 
				EnovigatorNode  grandParentNode = (ECOTreeNode)((DefaultMutableTreeNode)listNode).getParent().getParent();

				// Find the ROLE ANd Person UUIDs	
				((EnovigatorNode)parentNode).getNode().UUID = grandParentNode.getNode().Ref;
				// Re execute respDragDrop
		    		 respDragDrop = getRespDragDrop((ECOTreeNode)parentNode);
				
				Node []myChangeTeamMember;
				ECOTreeNode []myNode = new ECOTreeNode [3];
				
					// Starts at 1, skipping the first returned node. Members are matched by name
					// only, so the first node with that name is used.
					for (int j=1;j < respDragDrop.Nodes.length; j++){
						// Get the right member
					if	(respDragDrop.Nodes[j].Name.equals(((EnovigatorNode)listNode).getName()) ) {
						// This is the chosen object the node array has the change changeteam members and roles now
						EnovigatorNode member = new ECOTreeNode(respDragDrop.Nodes[j]);
						myChangeTeamMember = new Node [3];
						myChangeTeamMember[0] = ((EnovigatorNode)listNode).getNode();
						// Person and role are bare Nodes carrying only a UUID from the member's
						// x_person_uuid or x_role_uuid attribute and a type string. All other
						// fields are empty.
						myChangeTeamMember[1] = new Node(((EnovigatorNode)member).getOctetSeqValue("x_person_uuid"), new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscPerson", "", (short)0, 0, expandedType.NOTEXPANDED);
						myChangeTeamMember[2] = new Node(((EnovigatorNode)member).getOctetSeqValue("x_role_uuid"), new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_RscContext", "", (short)0, 0, expandedType.NOTEXPANDED);

						for (int k=0;k < 3; k++) {
							myNode[k]= new ECOTreeNode(myChangeTeamMember[k]);
			      				respList.add ((ECOTreeNode)myNode[k]);				
						}
						// Debug
						 if(ECOModelTrace.getActive()){
							ECOModelTrace.println("[saveECOVer: target node]");
							myECO.dump();
							ECOModelTrace.println("[saveECOVer: Change Team node]");
				     			myNode[0].dump();
							ECOModelTrace.println("[saveECOVer: Person]");
				     			myNode[1].dump();
							ECOModelTrace.println("[saveECOVer: Role]");
				     			myNode[2].dump();
						}
						 // Setting j to the array length ends the search after the first match.
						 j = respDragDrop.Nodes.length;
					}
					// Sits inside the search loop. respList stays empty until the match, so
					// saveResp runs at most once per member, in the matching iteration.
					if (respList.getLength() > 0) { 	
						saveResp(myECO,respList.getArray());  
					}
			     } // For loop Ends here
			}
		}

		// Saved in this order: deliverables, affected objects, attachments, effectivities, links.
		// Deliverables go with isCopy true, so no subobject-added event fires. Affected objects
		// and attachments go with their silent and noEvent flags set.
		if (completeSaveActionsList.getLength() > 0) {
			saveDeliv (completeSaveActionsList.getArray(), myECO, false, true);
		}
		if (completeSaveAffToList.getLength() > 0) {
		  saveAffObj( myECO,completeSaveAffToList.getArray(), true);
		}  
		if (completeSaveAttachList.getLength() > 0) {
		  saveAttach(myECO,completeSaveAttachList.getArray(), true);
		}  
		// myECO's Ref is replaced by the source ECO's Ref only here, after the deliverable,
		// affected-object and attachment saves have sent the new Ref. The effectivity save runs
		// with isReplacing true, which selects the Copy command and suppresses its events. The
		// link save afterwards sends myECO with the replaced Ref.
		if (completeSaveEffList.getLength() > 0) {
			//need to get the old reference  
			((EnovigatorNode)myECO).getNode().Ref = ECOUUID;// begin using a copy so that can reset
			saveEffectivity(myECO,completeSaveEffList.getArray(), true);
		}  
		if (completeSaveLinksList.getLength()> 0) {
			saveRelatedECO(myECO, completeSaveLinksList.getArray());
		}
		ECOModelTrace.println("<<<<<<<Finished making the subobjects>>>>>>>>");
	} 
    }

    /**
     * Plain save: link to existing objects, with the added event, and not a paste.
     */
    public void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode) {
        saveDeliv (parameters, parentNode, false, false);
    }

    /**
     * Keeps the caller's linkToNew choice, with neither the copy nor the paste behaviour.
     */
    protected void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew) {
        saveDeliv (parameters, parentNode, linkToNew, false);
    }

    /**
     * Adds the isCopy choice; isPaste stays false.
     */
    protected void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew, boolean isCopy) {
        saveDeliv (parameters, parentNode, linkToNew, isCopy, false);
    }

    //  Save Deliverable
    public void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew, boolean isCopy, boolean isPaste) {
        // Links each deliverable to parentNode. Each one gets its own XNode {parent, deliverable,
        // new deliverable-link node}, and all go in one call: LinkToNew when linkToNew is set,
        // else LinkToExisting. On success each returned deliverable is rebuilt with its
        // Environment and announced with one added event (unless isCopy) and a status message.
        ECOModelTrace.println("++++++++++  ECOModel:  saveDeliv()  ++++++++++", 5);
        XNode[] cxnseq = new XNode[parameters.length];
        Node cNode = null;
        XNode[] dataProps = null;
	int errorLevel = ERRORLEV;

        try {
            // ShowWaitCursor
            CommonSupport.showWaitingCursor();

            for (int i=0; i<parameters.length; i++) {

                // A fresh link node is created for each deliverable. Before packing, the
                // deliverable's own Ref is set to its UUID; this change stays on the caller's
                // node.
                ECOTreeNode[] myNodes = {parentNode, parameters[i], new ECOTreeNode("ENOVIA_DELIVERABLE_LINK")};
                ((EnovigatorNode)myNodes[1]).getNode().Ref = ((EnovigatorNode)parameters[i]).getNode().UUID;
                // A pasted link is marked only by giving the new link node the derived type PASTE.
                if( isPaste ) {
 		    	ECOModelTrace.println(" setting PASTE as Derived Type");
                	((EnovigatorNode)myNodes[2]).setDerivedType("PASTE");
		}
                cxnseq[i] = createXNodeforsubobjects(myNodes);
	    }

	  if(ECOModelTrace.getActive()) {
		  ECOModelTrace.println("\nECOModel.saveDeliv:  THE NODES GOING TO THE SERVER ARE:");
		  dumpXNodeSeq(  cxnseq );
	  }
          ENOVIMessage[] msgs = new ENOVIMessage[0];

		ENOVIAppCommand cmd;
	    // The two branches differ only in the command name. cmd is declared outside them so its
	    // result can be read after the level check.
	    if (linkToNew) {
                // call linkToNew- server call passing in cloned Node array
	       ECOModelTrace.println("\n##### ECOModel.saveDeliv():  server call linksRef.LinkToNew");		
		cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
		cmd.setXNodeSeqParameter("Param0", cxnseq);
		boolean bOk = cmd.execute();
		msgs = cmd.getMessages();

		if(!bOk)
		{
			ECOModelTrace.println("ECW_CWLinksLinkToNew: error at server");
			errorLevel = ERRORLEV;
		}
		else {
			try {
				errorLevel = (int) ((ENOVIBaseCommand) cmd).getIntResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				 ECOModelTrace.println (e.getMessage());
				 e.printStackTrace();
			}
	        }

		ECOModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);

	    } else {
                // call linkToExisting - server call passing in cloned Node array
	       ECOModelTrace.println("\n##### ECOModel.saveDeliv():  server call linksRef.LinkToExisting");		
		cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
		cmd.setXNodeSeqParameter("Param0", cxnseq);
		boolean bOk = cmd.execute();
		msgs = cmd.getMessages();

		if(!bOk)
		{
			ECOModelTrace.println("ECW_CWLinksLinkToExisting: error at server");
			errorLevel = ERRORLEV;
		}
		else {
			try {
				errorLevel = (int) ((ENOVIBaseCommand) cmd).getIntResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				 ECOModelTrace.println (e.getMessage());
				 e.printStackTrace();
			}
	        }

		ECOModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);

	    }

	    // An ERRORLEV result marks the model as not OK, until a later call that succeeds sets isOK
	    // back to true.
	    if(errorLevel == ERRORLEV)
		{
		isOK = false;
		}

           boolean serverResponse = checkForError(errorLevel, msgs);

            // Results listeners get true on success and false in the failure branch, so each call
            // reports exactly one result status.
            if (serverResponse) {
               // tell there is a result

	       fireResultStatus(true);
                
		XNode[] cxnseq1 = cmd.getXNodeSeqResult("Param0");
 
	    	 if(ECOModelTrace.getActive()) {
			 ECOModelTrace.println("\nECOModel.saveDeliv:  THE NODES RETURNED FROM THE SERVER ARE :");
			 dumpXNodeSeq(cxnseq1);
		 }
               	// Create the array of ECOTreeNodes
               	ECOTreeNode[] childNodes = new ECOTreeNode[cxnseq1.length];
                for (int i=0; i<cxnseq1.length; i++) {
		  	// Returned triples keep the positions sent: Nodes[1] is the deliverable and Nodes[2]
		  	// the link. The deliverable's Ref is pointed at the link's UUID.
		  	cxnseq1[i].Nodes[1].Ref =  cxnseq1[i].Nodes[2].UUID;
			// One extra server call per returned deliverable, used only to read the Environment of
			// its XNode.
			XNode myXNode = getXNode(cxnseq1[i].Nodes[1].UUID);
			ECOModelTrace.println("MAP::::cxnseq[i].Nodes[1] environment is => "+myXNode.Environment);
                        childNodes[i] = new ECOTreeNode(cxnseq1[i].Nodes[1]);
			if( childNodes[i].getAttr("Environment") == null ) {
				childNodes[i].addNewAttribute("Environment", myXNode.Environment);
			}
                }

		// createdWINode holds the first new deliverable only while the events below fire.
		createdWINode = childNodes[0];
                // Fire the appropriate event
                ECOModelTrace.println("ECOModel:  saveDeliv():  firing ECOSubObjectAddedEvent with addDeliv",4);
		// Copies made by saveEcoVer pass isCopy, so no added event fires, but the linked status
		// still does.
		if (!isCopy) {
	                fireECOSubobjectAdded (new ECOSubobjectAddedEvent(this, parentNode, childNodes, "addDeliv"));
		}
		fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedLinkObject")));
		createdWINode = null;
            }
            else
            {
              // tell there is no result
                fireResultStatus(false);
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveDeliv(): processing has ended!");
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveDeliv()");
        } finally {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /**
     * Non-silent save: add events and status fire unless the parent is an action.
     */
    public void saveAffObj(ECOTreeNode parentNode, ECOTreeNode[] parameters) {
        saveAffObj( parentNode, parameters, false);
    }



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
        // Separate levels for the objects call and the products call. Each starts at 3, so a false
        // execute counts as an error for its own call only.
        int level = 3;
        int prdLevel = 3;
        // Both arrays are sized for the worst case. j and k count how many entries of each are
        // filled, and only that prefix is copied out before its call.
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
                // Affected products and every other type go in two separate requests. Example:
                // input types A, product, B give xNodes[0]=A and xNodes[1]=B with j=2, and
                // prdNodes[0]=product with k=1.
                if (((EnovigatorNode) aNodes[i]).getNode().Type.equals("ENOVIA_CMAFF_PROD")) {
                    k++;
                    prdNodes[k - 1] = createXNodeforsubobjects(aNodeX);
                } else {
                    j++;
                    xNodes[j - 1] = createXNodeforsubobjects(aNodeX);
                }
            }

            // Skipped entirely when no non-product node was given, so that kind then fires no
            // result, status or add event.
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

                // A level of 3 clears isOK.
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
                        // Nodes[1] of each returned pair is the affected object; Nodes[0] is the
                        // change object.
                        rNodes[i] = new ECOTreeNode(xNoderesp[i].Nodes[1]);
                    }
                    // When the parent is of the action type, no add events or status fire even
                    // with silent false. The result status above has still fired.
                    boolean isSubscribe = false;
                    if (((EnovigatorNode)aNode).getType().equals("ENOVIA_AFLAction")){
                        isSubscribe = true;
                    }
                    if (!silent && !isSubscribe) {
                        ECOModelTrace.println(" ECOModel.saveAffObj():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
                        for (int i = 0; i < rNodes.length; i++) {
                            ECOTreeNode[] rNodesX = new ECOTreeNode[1];
                            // make sure the node carries a modeler name known for its type
                            boolean found = false;
                            // Looks up the aliases of the node's V_type. If its X_nameofmodeler
                            // matches none of their modelers and an alias exists, the first
                            // alias's modeler is written into the node. Example: aliases with
                            // modelers M1 and M2 and a node carrying M3 leave the node with M1.
                            String[] typeName = new String[1];
                            typeName[0] = ((EnovigatorNode) rNodes[i]).getValue("V_type");
                            CompoundQueryObject[] qObjs = Utilities.toAliases(typeName);
                            found = false;
                            for( int k1 = 0; k1 < qObjs.length; k1++){
                                if(qObjs[k1].NameOfModeler.equals(((EnovigatorNode) rNodes[i]).getValue("X_nameofmodeler"))){
                                    found = true;
                                }
                            }
                            if (qObjs.length > 0 && found == false){
                               ((EnovigatorNode) rNodes[i]).setStringValue("X_nameofmodeler",qObjs[0].NameOfModeler);
                            }

                            // see if there is an Affected Object Subtype Root
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            // No subtype root exists yet for this object under the parent's
                            // affected-object root. A clone of the object is retyped as a subtype
                            // root and named after the alias whose modeler matches the request
                            // node at the same position i. When none matches, the first alias's
                            // name and modeler are taken. The root is added through its own event
                            // before the object.
                            if (rNodesX[0] == null) {
                                rNodesX[0] = rNodes[i].cloneNode();
                                ((EnovigatorNode) rNodesX[0]).setType("ECO_AFF_OBJ_SUBTYPE_ROOT");
                                String[] type2 = new String[1];
                                type2[0] = ((EnovigatorNode) rNodesX[0]).getValue("V_type");

                                // The returned node's Ref fetches the object's XNode, whose Type
                                // narrows the alias query.
                                XNode subtypeXnode = getXNode(((EnovigatorNode) rNodes[i]).getNode().Ref);
                                CompoundQueryObject[] qObjsAlias = Utilities.toAliases(type2,subtypeXnode.Type);
                                found = false;
                                for( int k1 = 0; k1 < qObjsAlias.length; k1++){
                                    if(qObjsAlias[k1].NameOfModeler.equals(((EnovigatorNode) aNodes[i]).getValue("X_nameofmodeler"))){
                                        ((EnovigatorNode) rNodesX[0]).setName(qObjsAlias[k1].alias);
                                        found = true;
                                    }
                                }
                                if (found == false && qObjsAlias.length > 0){
                                    ((EnovigatorNode) rNodesX[0]).setName(qObjsAlias[0].alias);
                                    ((EnovigatorNode) rNodesX[0]).setStringValue("X_nameofmodeler",qObjsAlias[0].NameOfModeler);
                                }
                                // The affected-object root is marked populated before the root
                                // event fires.
                                aNode.getAffObjRoot().setPopulated(true);
                                ECOSubobjectAddedEvent e0 = new ECOSubobjectAddedEvent(this, aNode, rNodesX,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                                fireECOSubobjectAdded(e0);
                            }
                            ECOTreeNode[] addedNodes = new ECOTreeNode[1];
                            addedNodes[0] = rNodes[i];
                            // Looked up again after the root event, then marked populated
                            // directly, so the root is expected to exist by now.
                            rNodesX[0] = aNode.getAffObjRoot().getAOSubtypeRoot(rNodes[i]);
                            rNodesX[0].setPopulated(true);
                            ECOSubobjectAddedEvent e = new ECOSubobjectAddedEvent(this, aNode, addedNodes,
                                 EnoviaLanguage.ChangeManagementRB.getString("addAffObj"));
                            fireECOSubobjectAdded(e);
                        }
                        // One status message for the whole batch, after all the per-object events.
                        ECOStatusEvent e1 = new ECOStatusEvent(this,
                                         EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObject"));
                        fireECOStatus(e1);
                    }

                }
                else {
                    // A failed objects call does not stop the products call below; each reports
                    // its own result status.
                    fireResultStatus(false);
                    ECOStatusEvent e1 = new ECOStatusEvent(this,
                            EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAffectedObjectFail"));
                    fireECOStatus(e1);
                    ECOModelTrace.println("ECOModel:  An Error was encountered in saveAffObj(): processing has ended!");
                }
            }
            // Mirrors the objects call with two differences. Aliases are looked up by V_type
            // alone, and when a modeler matches, the root takes that alias and X_nameofmodeler is
            // removed from the request node. There is no fallback to the first alias.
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

                // As for objects, level 3 clears isOK.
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
                                    if(qObjs[k1].NameOfModeler.equals(((EnovigatorNode) aNodes[i]).getValue("X_nameofmodeler"))){
                                        ((EnovigatorNode) rNodesX[0]).setName(qObjs[k1].alias);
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
            // The return still runs the finally block, so isDirty is set.
            return;
        }
        finally {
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
        // Only the first responsibility is checked for X_include_action, and it is removed before
        // the nodes are packed. The scan runs over every attribute, but removal happens at most
        // once.
        ECOModelTrace.println("++++++++++  ECOModel:  saveResp()  ++++++++++", 5);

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

        // Starts at 3, so a false execute or a missing "result" leads to the failed status.
        int level = 3;
        XNode[] xNode = new XNode[1];
        XNode[] xNoderesp = null;
        ENOVIAppCommand cmd = null;
        ENOVIMessage[] messages = null;
        int cntr = 0;
        try {
            CommonSupport.showWaitingCursor();
            // All responsibilities travel in one XNode with the change object first: {aNode,
            // aNodes...}. With an empty aNodes only the change object is sent.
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
                 // On success any server messages are also shown in a dialog, after checkForError
                 // has already reported them.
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
                    // Nodes[1] of each returned XNode is the added team record. All records go out
                    // in a single added event, followed by one status message.
                    rNodes[i] = new ECOTreeNode(xNoderesp[i].Nodes[1]);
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
        // Public form: Add command, with events for non-action parents.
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
        // Returns null when the command fails, after an error dialog, or when anything is thrown.
        // Unlike the other calls, the result is read from the key "result", not Param0.
        XNode[] res=null;
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            cmd.setBObjectKeySeqParameter("Param0", key);
            boolean ok = cmd.execute();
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
            // Any exception or error is printed and swallowed, so callers only ever see null.
            e.printStackTrace();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return res;
    }

    /**
     * Sends each effectivity paired with its parent object, one XNode {affObj, effectivity} each,
     * all in one call. isReplacing selects the Copy command instead of Add and also suppresses the
     * add and status events. Unlike the other saves, this one sets isOK to true on success as well
     * as false on failure.
     */
    protected void saveEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveEffectivity()  ++++++++++", 5);
        int errorLevel = 3;
        XNode[] configuredViewSeq = new XNode[ecoObjects.length];
        XNode addedSubObject = null;
        ECOTreeNode[] nodes = null;
        boolean result = false;
        try {
            CommonSupport.showWaitingCursor();
            for (int i = 0; i < ecoObjects.length; i++) {
                nodes = new ECOTreeNode[2];
                nodes[0] = affObj;
                nodes[1] = ecoObjects[i];
                addedSubObject = createXNodeforsubobjects(nodes);
                configuredViewSeq[i] = addedSubObject;
            }

            if ( ECOModelTrace.getActive() ) {
              ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
              dumpXNodeSeq(configuredViewSeq);
            }

            ENOVIAppCommand aCmd = null;
            ENOVIMessage[] msgs = new ENOVIMessage[0];
            if (isReplacing == true) {
                ECOModelTrace.println("\n##### ECOModel:  saveEffectivity():  server call cfgViewRef.Copy");
                aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsCopy");
                aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
                result = aCmd.execute();
                msgs = aCmd.getMessages();
                if (result == false) {
                    ECOModelTrace.println("ECW_CWConfiguredViewsCopy: error at server");
                } else {
                    try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
                }
            } else {
                ECOModelTrace.println("\n##### ECOModel:  saveEffectivity():  server call cfgViewRef.Add");
                aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
                aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
                result = aCmd.execute();
                msgs = aCmd.getMessages();
                if (result == false) {
                    ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
                } else {
                    try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
                }
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, msgs)) {
                fireResultStatus(true);
                XNode[] results = aCmd.getXNodeSeqResult("Param0");

                if ( ECOModelTrace.getActive() ) {
                  ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
                  dumpXNodeSeq(results);
                }
              
                ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
              
                ECOTreeNode[] nNodes = new ECOTreeNode[results.length];
                for (int i = 0; i < results.length; i++) {
                    nNodes[i] = new ECOTreeNode(results[i].Nodes[1]);
                }

                // Effectivities on an action-type parent are saved without add or status events.
                boolean isAction = false;
                if (((EnovigatorNode) affObj).getType().equals("ENOVIA_AFLAction")) {
                    isAction = true;
                }
                
                if ((isReplacing == false) && (isAction == false)) {
                    ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addEffectivity", 4);
                    fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, affObj, nNodes, EnoviaLanguage.ChangeManagementRB.getString("addEffectivity")));
                  
                    fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedEffectivity")));
                }
                this.isOK = true;
            } else {
                fireResultStatus(false);
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveEffectivity(): processing has ended!");
                this.isOK = false;
                return;
            }
        } catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveEffectivity()");
        } finally {
            this.isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

  /**
   * Public form with isReplacing false.
   */
  public void storeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    storeEffectivity(affObj, ecoObjects, false);
  }

  /**
   * Same request shape and Add command as saveEffectivity, but the parent carries
   * X_storeEffectivity=StoreOnly during the call. It fires no result status or status message and
   * leaves isOK alone. On success only the added event fires, and only for non-action parents.
   */
  protected void storeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  storeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      // Added before the nodes are packed, so the flag travels with the parent's node in every
      // pair.
      affObj.addNewAttribute("X_storeEffectivity","StoreOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  storeEffectivity():  server call cfgViewRef.Add");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      // Removed right after execute and before the level check, so both success and failure leave
      // the parent without the flag.
      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        XNode[] results = aCmd.getXNodeSeqResult("Param0");

        if ( ECOModelTrace.getActive() ) {
          ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(results);
        }
        
        ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addAffObj", 4);
        
        ECOTreeNode[] nNodes = new ECOTreeNode[results.length];
        // Indexes the results by the request count, so one returned XNode is expected per sent
        // pair.
        for (int i = 0; i < configuredViewSeq.length; i++) {
          nNodes[i] = new ECOTreeNode(results[i].Nodes[1]);
        }
        boolean isAction = false;
        if (((EnovigatorNode) affObj).getType().equals("ENOVIA_AFLAction")) {
          isAction = true;
        }
        if ((isReplacing == false) && (isAction == false)) {
          ECOModelTrace.println(" ECOModel.saveEffectivity():  Firing ECOSubobjectAddedEvent with addEffectivity", 4);
          fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, affObj, nNodes, EnoviaLanguage.ChangeManagementRB.getString("addEffectivity")));
        }
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in storeEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Public form with isReplacing false.
   */
  public void removeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    removeEffectivity(affObj, ecoObjects, false);
  }
  
  /**
   * Removes effectivities from the parent with the Remove command, the parent flagged
   * X_storeEffectivity=RemoveOnly during the call. On success only a removed status fires; no
   * subobject or result events fire.
   */
  protected void removeEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  removeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      affObj.addNewAttribute("X_storeEffectivity","RemoveOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  removeEffectivity():  server call effectRef.Remove");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsRemove");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        ECOModelTrace.println(" ECOModel.removeEffectivity():  server call successful", 4);
        ECOModelTrace.println(" ECOModel.removeEffectivity():  Firing ECOStatusEvent with WorkItemsRemovedEffectivity", 4);
        fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsRemovedEffectivity")));
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in saveEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Public entry for removeStoredEffectivity, with isReplacing false.
   */
  public void removeStoredEff(ECOTreeNode affObj, ECOTreeNode[] ecoObjects) {
    removeStoredEffectivity(affObj, ecoObjects, false);
  }
  
  /**
   * Sends the same RemoveOnly-flagged pairs as removeEffectivity, but through the
   * ConfiguredViewsAdd command. On success it only traces; no events or status fire.
   */
  protected void removeStoredEffectivity(ECOTreeNode affObj, ECOTreeNode[] ecoObjects, boolean isReplacing) {
    ECOModelTrace.println("++++++++++  ECOModel:  removeStoredEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[ecoObjects.length];
    XNode addedSubObject = null;
    ECOTreeNode[] nodes = null;
    boolean result = false;
    try {
      affObj.addNewAttribute("X_storeEffectivity","RemoveOnly");
      CommonSupport.showWaitingCursor();
      for (int i = 0; i < ecoObjects.length; i++) {
        nodes = new ECOTreeNode[2];
        nodes[0] = affObj;
        nodes[1] = ecoObjects[i];
        addedSubObject = createXNodeforsubobjects(nodes);
        configuredViewSeq[i] = addedSubObject;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.removeEffectivity():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];

      ECOModelTrace.println("\n##### ECOModel:  removeEffectivity():  server call effectRef.Remove");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsRemove: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      affObj.deleteAttribute("X_storeEffectivity");
      
      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        ECOModelTrace.println(" ECOModel.removeEffectivity():  server call successful", 4);
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in removeEffectivity(): processing has ended!");
        return;
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.removeEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Asks the server, in one Add call, which effectivities are set on each action. Row Index of
   * ecoObjects lists the effectivities for affObj[Index], and each row becomes one XNode holding
   * the action then its effectivities, with the action flagged X_storeEffectivity=isOn. The answer
   * is written into the caller-allocated results array.
   */
  public void isEffectivityOnAction ( ECOTreeNode[] affObj, ECOTreeNode[][] ecoObjects, boolean[][] results) {
    ECOModelTrace.println("++++++++++  ECOModel:  storeEffectivity()  ++++++++++", 5);
    int errorLevel = 3;
    XNode[] configuredViewSeq = new XNode[affObj.length];
    // Every row is sized by ecoObjects[0].length, so no later row of ecoObjects, and no row of
    // results, may be shorter. Example: 2 actions with 3 effectivities each give a 2 x 3 table.
    String[][] results2 = new String[affObj.length][ecoObjects[0].length];

    try {
      for (int Index = 0; Index < affObj.length; Index++) {        
        XNode xn = null;
        ECOTreeNode[] nodeSeq = null;
        
        affObj[Index].addNewAttribute("X_storeEffectivity","isOn");

        nodeSeq = new ECOTreeNode[ecoObjects[Index].length + 1];
        nodeSeq[0] = affObj[Index];
        
        for ( int i = 0; i < ecoObjects[Index].length; i++) {
          nodeSeq[i + 1] = ecoObjects[Index][i];
        }
        
        Node[] nodes = new Node[nodeSeq.length];
        for (int i = 0; i < nodes.length; i++) {
          nodes[i] = ((EnovigatorNode) nodeSeq[i]).getNode();
        }
        // Built directly rather than through createXNodeforsubobjects, with empty name and type
        // strings.
        xn = new XNode("", "", nodes);
        configuredViewSeq[Index] = xn;
      }

      if ( ECOModelTrace.getActive() ) {
        ECOModelTrace.println("\nECOModel.isEffectivityOnAction():  THE NODES GOING TO THE SERVER ARE:");
        dumpXNodeSeq(configuredViewSeq);
      }

      ENOVIAppCommand aCmd = null;
      ENOVIMessage[] msgs = new ENOVIMessage[0];
      
      boolean result = false;
      
      ECOModelTrace.println("\n##### ECOModel:  isEffectivityOnAction():  server call cfgViewRef.Add");
      aCmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
      aCmd.setXNodeSeqParameter("Param0", configuredViewSeq);
      result = aCmd.execute();
      msgs = aCmd.getMessages();
      if (result == false) {
        ECOModelTrace.println("ECW_CWConfiguredViewsAdd: error at server");
      } else {
        try { errorLevel = ((ENOVIBaseCommand) aCmd).getIntResult("result"); } catch (ENOVNoSuchDefinitionException e) { ECOModelTrace.println(e.getMessage()); e.printStackTrace(); }
      }

      // Read before the level is checked; the loop below uses it whatever the level.
      XNode[] results1 = aCmd.getXNodeSeqResult("Param0");
      
      for (int Index = 0; Index < affObj.length; Index++) {        
        affObj[Index].deleteAttribute("X_storeEffectivity");

        // Node 0 of each returned XNode is the action, so node i maps to column i-1. Example:
        // isEffOn on node 2 of XNode 1 fills results2[1][1].
        for (int i = 1; i < results1[Index].Nodes.length; i++) {
          for (int j = 0; j < results1[Index].Nodes[i].AttributeList.length; j++) {
            if (results1[Index].Nodes[i].AttributeList[j].Name.equals("isEffOn")) {
              results2[Index][i - 1] = VpmUtilities.convertAnyToString(results1[Index].Nodes[i].AttributeList[j].Value);
              ECOModelTrace.println("KIM - isEffOnAction index " + i + " = " + results2[Index][i - 1]);
            }
          }
        }
      }

      ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

      if (checkForError(errorLevel, msgs)) {
        XNode[] nodeSeq = configuredViewSeq;
        if ( ECOModelTrace.getActive() ) {
          ECOModelTrace.println("\nECOModel.saveEffectivity():  THE NODES RETURNED FROM THE SERVER ARE:");
          dumpXNodeSeq(nodeSeq);
        }
        
      } else {
        ECOModelTrace.println("ECOModel:  An Error was encountered in isEffectivityOnAction(): processing has ended!");
      }
    } catch (SystemException e) {
      error("CORBA System Exception in ECOModel.saveEffectivity()");
    } finally {
      this.isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
    // Runs after the finally block, so also after a CORBA failure; results2 is then all null and
    // every entry becomes false. Only the exact string TRUE gives true; any other value or a
    // missing attribute gives false.
    for (int i = 0; i < results2.length; i++) {
      ECOModelTrace.println("KIM - isEffOnAction length for index " + i + " is " + results2[i].length);
      for (int j = 0; j < results2[i].length; j++) {
        if (results2[i][j] != null ) {
          if ( results2[i][j].equals("TRUE")) {
            results[i][j] = true;
            ECOModelTrace.println("KIM - TRUE isEffOnAction (Model) " + j + " = " + results2[i][j]);
          }
          else {
            results[i][j] = false;
            ECOModelTrace.println("KIM - FALSE isEffOnAction (Model) " + j + " = " + results2[i][j]);
          }
        }
        else {
          results[i][j] = false;
          ECOModelTrace.println("KIM - FALSE isEffOnAction (Model) " + j + " = " + results2[i][j]);
        }
      }
    }
  }

	/*******************************************
	 This method saves related ECOs of an EC. 
	 @param parent the EC the related ECOs are linked to 
	 @param subobjects an array of ECOTreeNode objects to save 
	 *******************************************/

	protected void saveRelatedECO(ECOTreeNode parent,ECOTreeNode subobjects[])
	{
		// The EC and each subobject form one triple per link, and all triples go in a single
		// LinkToExisting call. On success the returned link nodes, with their Environment, go out
		// in one added event followed by a status. A failed check gives a false result status, a
		// failed status and a cleared isOK.
		ECOModelTrace.println("++++++++++  ECOModel:  saveRelatedECO()  ++++++++++", 5 );
		XNode subobjectsSeq[] = new XNode[subobjects.length];
		Vector dataTemp = null;
		ECOTreeNode node = null;
		int errorLevel = 3;

		try {
			CommonSupport.showWaitingCursor();

			/* 
			 Each relationship is sent as {first, second, link type}. If the subobject is 
			 the parent of the relationship it goes first and the EC second, otherwise 
			 the EC goes first. 
			 */

			for (int i = 0;i < subobjects.length;i++) 
			{
				ECOTreeNode[] relation = new ECOTreeNode[3];
				// C_RelParent equal to Y, in any letter case, puts the subobject first. A missing
				// or other value puts the EC first.
				String isParent = ((EnovigatorNode)subobjects[i]).getValue("C_RelParent");
				if (isParent!=null && isParent.equalsIgnoreCase("Y") ) 
				{
					ECOModelTrace.println("\n##### ECOModel:  saveRelatedECO():  isparent is " + isParent);
					relation[0] = subobjects[i];
					// Whichever node ends up second in the triple is sent with Ref set to its
					// UUID.
					relation[1] = parent;
					((EnovigatorNode)relation[1]).getNode().Ref = ((EnovigatorNode)parent).getNode().UUID;
				}
				else 
				{
					relation[0] = parent;
					relation[1] = subobjects[i];
					((EnovigatorNode)relation[1]).getNode().Ref = ((EnovigatorNode)subobjects[i]).getNode().UUID;
				}
				ECOModelTrace.println(" Type of Link to create" + ((EnovigatorNode)subobjects[i]).getValue("V_link_type"));
				// The link node is a new ECOTreeNode whose type string is the subobject's
				// V_link_type, as saveEcoVer sets it for copied links.
				relation[2] = new ECOTreeNode(((EnovigatorNode)subobjects[i]).getValue("V_link_type"));
				subobjectsSeq[i] = createXNodeforsubobjects(relation);
			}

			if (ECOModelTrace.getActive()) 
			{
				ECOModelTrace.println("\nECOModel.saveRelatedECO():  THE NODES GOING TO THE SERVER ARE:");
				dumpXNodeSeq(subobjectsSeq);
			}

			/*******************************************
			 Make the Server Call
			 *******************************************/        	  
			ECOModelTrace.println("\n##### ECOModel:  saveRelatedECO():  server call linksRef.LinkToExisting");



			// All triples go in one LinkToExisting call.
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");

			command.setXNodeSeqParameter("Param0", subobjectsSeq);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWLinksLinkToExisting: error at server");
			}
			else 
			{
				try {
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel );

			if (checkForError(errorLevel,emessages2)) 
			{         
				fireResultStatus(true);

				// The request array is replaced by the result, and subobjects is reassigned to the
				// returned link nodes, leaving the caller's array untouched.
				subobjectsSeq = command.getXNodeSeqResult("Param0");
				if (ECOModelTrace.getActive()) 
				{
					ECOModelTrace.println("\nECOModel.saveRelatedECO():  THE NODES RETURNED FROM THE SERVER ARE:");
					dumpXNodeSeq(subobjectsSeq);
				}
				ECOModelTrace.println(" ECOModel.saveRelatedECO():  Firing ECOSubobjectAddedEvent with addRelatedECO", 4);
				subobjects = new ECOTreeNode[subobjectsSeq.length];
				for (int i= 0; i<subobjectsSeq.length; i++)
				{
					XNode objectXNode = null;
					// Nodes[2] is the link node in each returned triple. One getXNode call per
					// link fetches its Environment.
					objectXNode = getXNode(subobjectsSeq[i].Nodes[2].UUID); 
					ECOModelTrace.println("MAP::::objectXNode.Nodes[2] environment is => " +objectXNode.Environment);
					subobjects[i] = new ECOTreeNode(subobjectsSeq[i].Nodes[2]);
					if (((ECOTreeNode)subobjects[i]).getAttr("Environment") == null) 
					{
						((ECOTreeNode)subobjects[i]).addNewAttribute("Environment", objectXNode.Environment);
					} 
				}

				fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, parent, subobjects, EnoviaLanguage.ChangeManagementRB.getString("addRelatedECO")));

				fireECOStatus (new ECOStatusEvent(this,  EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedRelatedECO")));
			}
			else
			{
				fireResultStatus(false);
				ECOModelTrace.println("ECOModel:  An Error was encountered in saveRelatedECO(): processing has ended!");
				fireECOStatus (new ECOStatusEvent(this,  EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedRelatedECOFail")));
				// A failed check clears isOK, so pasteRelECO returns false.
				isOK = false;
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in ECOModel.saveEffectivity()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();
		}
	}

	/*******************************************
	 This method saves one link object to the server. 
	 @param subo an array of size 3 with the ec... link object -> ec. The 
            third element is filled in from the server result. 
	 *******************************************/

	public void saveLink(ECOTreeNode subo[])
	{
		ECOModelTrace.println("++++++++++  ECOModel:  saveLink  ++++++++++", 5 );
		// subo is packed into one XNode in the given order, so index 2 must be the link node that
		// the result updates.
		XNode subobjectsSeq[] = createXNodeSeqforsubobjects(subo);
		ECOModelTrace.println("ECOModel.saveLink():  firing ECOStatusEvent", 4);
		// The saving status fires before the call, and the saved status replaces it on success.
		fireECOStatus (new ECOStatusEvent(this,  EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavingLinkObject")));
		Utilities.DumpXnodeSeq(subobjectsSeq," XNodeSeq for sending to the model saveLink");
		// Shown before the try and hidden after it, without a finally block. This method does not
		// set isDirty.
		CommonSupport.showWaitingCursor();
		int errorLevel = 3;

		try
		{
			ECOModelTrace.println("\n##### ECOModel.saveLink():  server call linksRef.LinkToExisting");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");

			command.setXNodeSeqParameter("Param0", subobjectsSeq);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;


			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWLinksLinkToExisting: error at server");
			}
			else 
			{
				try {

					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel );

			if (checkForError(errorLevel, emessages2))
			{
				ECOModelTrace.println("ECOModel.saveLink():  firing ECOStatusEvent", 4);
				fireECOStatus (new ECOStatusEvent(this,  EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedLinkObject2")));

				// Only the first returned XNode is used. Its Environment comes from a separate
				// getXNode call on its UUID.
				XNode temp  = (XNode)command.getXNodeSeqResult("Param0")[0].clone();
				XNode objectXNode = null;
				objectXNode = getXNode(temp.getUUID()); 

				ECOModelTrace.println("MAP::::objectXNode environment is => " +objectXNode.Environment);
				Utilities.DumpXnode(temp, "Result got back from server", 0);

				((VpmCorbaNode)subo[2]).setNode(temp.Nodes[2]);
				// subo[2] has already taken the returned Nodes[2], so the caller's link node is
				// updated in place.
				if (subo[2].getAttr("Environment") == null) 
				{
					subo[2].addNewAttribute("Environment", objectXNode.Environment);
				} 
			}
			else
			{
				ECOModelTrace.println("ECOModel:  An Error was encountered in saveLink(): processing has ended!");
			}
		}
		catch ( SystemException e)
		{
			// Here a CORBA failure only sends the non-ack message; it is not logged or traced as
			// error() does.
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in ECOModel.saveLink()");
		}

		CommonSupport.hideWaitingCursor();

	}

	/*******************************************
	 This method saves attachments of an ECO. 
	 @param ec The parent of the subobjects - the EC Object
	 @param subobjects an array of ECOTreeNode objects to attach 
	 *******************************************/

	public void saveAttach(ECOTreeNode ec,ECOTreeNode subobjects[])
	{
		/* Calling actual version */
		saveAttach(ec,subobjects,false);
	}
	/**
	 * Adds attachments to parent in one AttachmentsAdd call. Each is sent as {parent, attachment}
	 * with the attachment's Ref set to its UUID. Level 3 clears isOK. On success results listeners
	 * get true, and unless noEvent is set or the parent is an action, an added event and a status
	 * fire. Failure gives a false result status only.
	 */
	protected void saveAttach(ECOTreeNode parent,ECOTreeNode subobjects[],boolean noEvent)
	{
		ECOModelTrace.println("++++++++++  ECOModel:  saveAttach()  ++++++++++", 5 );
		XNode subobjectsSeq[] = new XNode[subobjects.length];
		Vector dataTemp = null;
		ECOTreeNode node = null;
		int errorLevel = 3;

		try {
			CommonSupport.showWaitingCursor();
			for (int i = 0;i < subobjects.length;i++) 
			{
				ECOTreeNode[] attEC = new ECOTreeNode[2];
				attEC[0] = parent;
				attEC[1] = subobjects[i];             
				((EnovigatorNode)attEC [1]).getNode().Ref = ((EnovigatorNode)subobjects[i]).getNode().UUID;
				subobjectsSeq[i] = createXNodeforsubobjects(attEC);
			}

			if (ECOModelTrace.getActive()) 
			{
				ECOModelTrace.println("\nECOModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
				dumpXNodeSeq(subobjectsSeq);
			}

			/*******************************************
			 Make the Server Call
			 *******************************************/

			ECOModelTrace.println("\n##### ECOModel.saveAttach():  server call attachRef.Add");

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");

			command.setXNodeSeqParameter("Param0", subobjectsSeq);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWAttachmentsAdd: error at server");
			}
			else 
			{
				try {
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			if (errorLevel == 3)
				isOK = false;
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel );

			if (checkForError(errorLevel,emessages2)) 
			{
				fireResultStatus(true);
				subobjectsSeq = command.getXNodeSeqResult("Param0");
				if (ECOModelTrace.getActive()) 
				{
					ECOModelTrace.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
					dumpXNodeSeq(subobjectsSeq);
				}
				ECOModelTrace.println(" ECOModel:  saveAttach():  Firing ECOSubobjectAddedEvent with addAttach", 4);
				subobjects = new ECOTreeNode[subobjectsSeq.length];
				for (int i= 0; i<subobjectsSeq.length; i++)
				{
					subobjects[i] = new ECOTreeNode(subobjectsSeq[i].Nodes[1]);
				}
				// No event is fired for attachments of an AFL action
				boolean isCA = ((EnovigatorNode) parent).getType().equals("ENOVIA_AFLAction");
				// This return inside the try still runs the finally block, so isDirty is set and
				// the cursor hidden.
				if((noEvent==true)||(isCA==true))
					return;
				ECOModelTrace.println(" ECOModel.saveAttach():  Firing ECOSubobjectAddedEvent with addAttach",4);
				fireECOSubobjectAdded(new ECOSubobjectAddedEvent(this, parent, subobjects, EnoviaLanguage.ChangeManagementRB.getString("addAttach")));
				fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavedAttachment")));
			}
			else
			{
				ECOModelTrace.println("ECOModel:  An Error was encountered in saveAttach(): processing has ended!");
				fireResultStatus(false);
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in ECOModel.saveAttach()");
		}
		finally
		{
			isDirty = true;
			CommonSupport.hideWaitingCursor();        
		}
	}

	/*******************************************
	 changeOwner()
	 This method changes the owner of the given nodes on the server.
	 Will return true if successful change, otherwise returns false.  If 
	 false is returned, a status event is fired.
	 @return boolean true for success false for failure.
	 *******************************************/

	public boolean changeOwner(XNode nodes[]) 
	{    
		ECOModelTrace.println("++++++++++ ECOModel: changeOwner() ++++++++++", 5 );
		int result = 3;
		// success turns true only when checkForError accepts the level, so a warning (level 2)
		// counts as success. Unlike transferEco, the given nodes are not updated from the result
		// and isDirty is not set.
		boolean success = false;

		try 
		{
			CommonSupport.showWaitingCursor();

			if (ECOModelTrace.getActive()) 
			{
				ECOModelTrace.println("\n ECOModel.changeOwner(): THE NODES GOING TO THE SERVER ARE: ");
				dumpXNodeSeq(nodes);
			}            
			ECOModelTrace.println("\n##### ECOModel.changeOwner():  Before server call: stateRef.ChangeOwner()");


			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_ChangeOwner");

			command.setXNodeSeqParameter("Param0", nodes);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_ChangeOwner: error at server");
			}
			else 
			{
				try {
					result = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: result is "+result+"\n");

			//check to see if there was an error
			if(!checkForError(result,emessages2))
			{
				fireECOStatus(new ECOStatusEvent(this, EnoviaLanguage.ChangeManagementRB.getString("SecurityCheckFailed")));
				ECOModelTrace.println("An error has occured in ChangeOwner(): processing has ended!");
			}
			else{
				success = true;   
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in stateRef.ChangeOwner()");
		}
		finally{
			CommonSupport.hideWaitingCursor();
		}
		return success;
	}

	/*******************************************
	 This method gets the names of the deliverables for the ECO
	 @param eco ecotreenode object 
	 *******************************************/

	protected String[] getDeliverableforEc( ECOTreeNode eco)
	{
		// Returns the names of the action-type nodes among all children the server returns,
		// scanning from node 0. An error or CORBA failure gives an empty array, never null.
		ECOModelTrace.println("++++++++++  ECOModel:  getDeliverableforEc()  ++++++++++", 5 );
		Vector list = new Vector();
		int result = 3; 

		try
		{   
			XNode XNodeEcoTmp[] = createXNodeSeq(eco);

			ECOModelTrace.println("\n##### ECOModel:  getDeliv():  server call childrenRef.GetAll");

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");

			command.setXNodeSeqParameter("Param0", XNodeEcoTmp);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWChildrenGetAll: error at server");
			}
			else 
			{
				try {
					result = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + result );



			if (checkForError(result,emessages2)) {
				XNode[] XNodeSeq = command.getXNodeSeqResult("Param0");
				XNode XNodeRet = XNodeSeq[0];		
				for (int i=0;i<XNodeRet.Nodes.length;i++)
				{

					if (XNodeRet.Nodes[i].Type.equals("ENOVIA_AFLAction") ) 
					{
						XNode objectXNode = null;
						// One getXNode call per action. The Environment added to the temporary
						// node does not reach the returned name list.
						objectXNode = getXNode(XNodeRet.Nodes[i].UUID); 
						ECOModelTrace.println("MAP::::objectXNode environment is => " +objectXNode.Environment);
						ECOTreeNode nodes = new ECOTreeNode(XNodeRet.Nodes[i]);
						if (nodes.getAttr("Environment") == null) 
						{
							nodes.addNewAttribute("Environment", objectXNode.Environment);
						} 
						list.addElement(((EnovigatorNode)nodes).getName());
					}
				}
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in ECOModel.getDeliverableforEc()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		String[] deli = new String[list.size()];
		for (int i = 0; i < list.size(); i++) 
		{
			deli[i] = (String)list.elementAt(i);
		}
		return deli;
	}

	/*********************************************************************
	 getDeliv()
	 This method gets the deliverables (ENOVIA_AFLAction) and the ECO 
	 versions associated with the EC.

	 If the node that is being requested to have deliverables is the eco version
	 root, this method will fire a ECOSubObjectListRetrievedEvent with root type.
	 @param eco ECOTreeNode representing the EC.
	 *********************************************************************/

	public void getDeliv ( ECOTreeNode eco)
	{
		// Fetches the children of eco through ChildrenGetAll and fires one list event with the
		// actions and any ECO versions, in server order.
		ECOModelTrace.println("++++++++++  ECOModel:  getDeliv()  ++++++++++", 5 );
		int result = 3; 

		try
		{          
			CommonSupport.showWaitingCursor();
			// X_eco_version_root tells the server whether the node is a version root. It is
			// removed only when the level check passes, so it stays on eco after a failure.
			if(((EnovigatorNode)eco).getType().equals("ECO_VERSION_ROOT"))
			{
				eco.addNewAttribute("X_eco_version_root","TRUE");
			}
			else 
			{
				eco.addNewAttribute("X_eco_version_root","FALSE");
			}
			XNode XNodeEcoTmp[] = createXNodeSeq(eco);
			// the server knows the version root as an ENOVIA_ECO
			if (XNodeEcoTmp[0].Type.equals("ECO_VERSION_ROOT"))
			{
				XNodeEcoTmp[0].Type = "ENOVIA_ECO";
			}
			if (ECOModelTrace.getActive()) 
			{
				ECOModelTrace.println("\n ECOModel.getDeliv(): THE NODE GOING TO THE SERVER IS: ");
				dumpXNodeSeq(XNodeEcoTmp);
			}


			ECOModelTrace.println("\n##### ECOModel:  getDeliv():  server call childrenRef.GetAll");
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + result );


			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetAll");

			command.setXNodeSeqParameter("Param0", XNodeEcoTmp);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWChildrenGetAll: error at server");
			}
			else 
			{
				try {
					result = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			if (checkForError(result,emessages2))
			{
				eco.deleteAttribute("X_eco_version_root");

				XNode[] XNodeSeq = command.getXNodeSeqResult("Param0");
				XNode XNodeRet = XNodeSeq[0];	
				if (ECOModelTrace.getActive()) 
				{
					ECOModelTrace.println("\n ECOModel.getDeliv(): THE NODES RETURNED FROM THE SERVER ARE: ");
					dumpXNode(XNodeRet);
				}
				// Sized by the node count. At most length-1 entries are filled because node 0 is
				// skipped, and the filled prefix is copied out afterwards.
				ECOTreeNode[] deli = new ECOTreeNode[XNodeRet.Nodes.length];
				int count = 0;
				for (int i=1;i<XNodeRet.Nodes.length;i++)
				{
					XNode objectXNode = null;
					// Environment is fetched for every child, including those that are neither
					// actions nor ECOs and are then dropped.
					objectXNode = getXNode(XNodeRet.Nodes[i].UUID); 
					ECOModelTrace.println("MAP::::objectXNode environment is => " +objectXNode.Environment);
					if(XNodeRet.Nodes[i].Type.equals("ENOVIA_AFLAction"))
					{
						deli[count] = new ECOTreeNode(XNodeRet.Nodes[i]);
						if (deli[count].getAttr("Environment") == null) 
						{
							deli[count].addNewAttribute("Environment", objectXNode.Environment);
						} 
						count++;
					}
					// A child ECO is another version and is shown as a version root. Actions and
					// version roots share one list, in server order.
					if ((XNodeRet.Nodes[i].Type.equals("ENOVIA_ECO")))
					{
						ECOTreeNode node = new ECOTreeNode(XNodeRet.Nodes[i]);
						if (node.getAttr("Environment") == null) 
						{
							node.addNewAttribute("Environment", objectXNode.Environment);
						} 
						((EnovigatorNode)node).setType("ECO_VERSION_ROOT");
						deli[count] = (ECOTreeNode)node;
						count++;
					} 
				}
				ECOModelTrace.println("The number of deliverables returned from the server is "+count);
				ECOTreeNode[] delinew = new ECOTreeNode[count];
				System.arraycopy(deli,0,delinew,0,count);
				// The event key is the version-root type when the requested node is a version
				// root, otherwise the action type, so listeners can tell the two lists apart.
				if(((EnovigatorNode)eco).getType().equals("ECO_VERSION_ROOT")){
					ECOModelTrace.println("ECOModel:  getDeliv():  firing ECOSubObjectListRetrieved with ECO_VERSION_ROOT", 4);
					fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, eco, "ECO_VERSION_ROOT", delinew));
				}
				else{
					ECOModelTrace.println("ECOModel:  getDeliv():  firing ECOSubObjectListRetrieved with ENOVIA_AFLAction", 4);
					fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent (this, eco,"ENOVIA_AFLAction", delinew));
				}
			}
			else 
			{
				ECOModelTrace.println("An Error was encountered in getDeliv(): processing has ended!");
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in ECOModel.getDeliv()");
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}


    /**
     * Lists the affected objects and products of node, grouped under subtype roots, plus any ECO
     * versions. Each distinct V_type-plus-modeler pair becomes one subtype root named by its
     * matching alias, and roots already in the tree are not sent again. Listeners get one event
     * with the new roots, one event per subtype with its objects, and one with the version roots
     * when there are any.
     */
    public void getAffObj( ECOTreeNode node )
    {
        ECOModelTrace.println( "++++++++++  ECOModel:  getAffObj()  ++++++++++", 5 ); 
        XNode[] nodes = null;
          
        int  errorNumber = 3;
  
        try 
        {
           com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

           // Same version-root flag as getDeliv, but here it is removed after the call whatever
           // the outcome.
           if (((EnovigatorNode)node).getType().equals("ECO_VERSION_ROOT"))          
             {
             node.addNewAttribute("X_eco_version_root","TRUE"); }
           else 
             {
             node.addNewAttribute("X_eco_version_root","FALSE"); }
           nodes = createXNodeSeq(node);

           // Change Type if ECO is a Version Root
           if (nodes[0].Type.equals("ECO_VERSION_ROOT"))
              nodes[0].Type = "ENOVIA_ECO";
           
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODE GOING TO THE SERVER IS: ");
              dumpXNodeSeq( nodes );
           }

          ECOModelTrace.println( "\n##### ECOModel:  getAffObj():  server call ECW_CWAffectedObjectsGetAll"); 

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
         ENOVIMessage[] params = new ENOVIMessage[0];
         XNode myXNode;   
         XNode[] myXNodeSeq;
         boolean bReturn = command.execute();

         //get messages, if any
         ENOVIMessage[] messageseq = command.getMessages();
         if (bReturn == false)
         {
            ECOModelTrace.println("ECW_CWAffectedObjectsGetAll: error at server");
        }
         else
         {
            try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
            } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
         }
         
         ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
         // Param0 is read before the level check, so a result is expected even after a failed
         // call.
         myXNodeSeq = command.getXNodeSeqResult("Param0");
         myXNode = myXNodeSeq[0];
  
         node.deleteAttribute("X_eco_version_root");

         if ( checkForError(errorNumber, messageseq))
          {
             if ( ECOModelTrace.getActive() ) 
             {
                ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODES RETURNED FROM THE SERVER IS: ");
                dumpXNode( myXNode );
             }

             ECOTreeNode[] versionRoots = new ECOTreeNode[myXNode.Nodes.length];

             java.util.Vector   typeList = new java.util.Vector();
             java.util.Vector   affObjSubTypeRoots = new java.util.Vector();
             java.util.Vector   affObjList       = new java.util.Vector();
             java.util.Vector   groupedAffObjList  = new java.util.Vector();
             java.util.Vector   typeNameList = new java.util.Vector();
             int versionRoots_count = 0;

             for (int i=1; i<myXNode.Nodes.length; i++)
             {
                if (myXNode.Nodes[i].Type.equals("ENOVIA_CMAFFECTED_OBJECT") || myXNode.Nodes[i].Type.equals("ENOVIA_CMAFF_PROD"))
                {
                   // The object's own XNode is fetched by the entry's Ref. Its Environment becomes
                   // X_nameofmodeler, and its Type is kept for the alias lookup.
                   XNode objectNode = getXNode( myXNode.Nodes[i].Ref );
                   ECOTreeNode tempNode = new ECOTreeNode(myXNode.Nodes[i]);
                   tempNode.addNewAttribute( "X_nameofmodeler", objectNode.Environment );
                   // The clone is the object as shown in the tree; the original tempNode becomes
                   // the subtype root if its key is new.
                   ECOTreeNode affObj = tempNode.cloneNode();

                   // The key joins V_type and modeler. Example: V_type T with modeler M1 gives
                   // T|delimiter|M1, and the same type with modeler M2 is a separate key.
                   String affObjtypeKey = ((EnovigatorNode)tempNode).getValue("V_type");
                   affObjtypeKey += "|delimiter|";
                   affObjtypeKey += ((EnovigatorNode)tempNode).getValue("X_nameofmodeler");

                   // typeList, typeNameList and affObjSubTypeRoots grow together, so index i means
                   // the same subtype in all three.
                   if(!typeList.contains(affObjtypeKey))
                   {
                      typeList.addElement( affObjtypeKey );
                      typeNameList.addElement( objectNode.Type );
                      ((EnovigatorNode)tempNode).setType("ECO_AFF_OBJ_SUBTYPE_ROOT");
                      affObjSubTypeRoots.addElement( tempNode );
                   }
                   affObjList.addElement( affObj );
                }

                if (myXNode.Nodes[i].Type.equals("ENOVIA_ECO"))
                {
                   ECOTreeNode tempNode = new ECOTreeNode(myXNode.Nodes[i]);
                   ((EnovigatorNode)tempNode).setType("ECO_VERSION_ROOT");
                   versionRoots[versionRoots_count] =  tempNode;
                   versionRoots_count++;
                }
             }
             ECOTreeNode[] theVersionRoots = new ECOTreeNode[versionRoots_count];

             ECOModelTrace.println("The number of affected objects returned from the server is "+versionRoots_count);

             for (int i=0; i<versionRoots_count; i++)
             {
                theVersionRoots[i] = versionRoots[i];
             }

             if (!typeList.isEmpty())
             {
                int typeListSize = typeList.size();
                String[] typeList_a = new String[1];
                String errMessage = "";
                java.util.Vector   aliasList      = new java.util.Vector();

                for(int i=0; i<typeListSize; i++) {
                   
                   typeList_a[0] = (String)typeList.elementAt(i);
                   // The modeler part is cut off again, so only the V_type goes to toAliases,
                   // together with the object's XNode type.
                   typeList_a[0] = typeList_a[0].substring( 0, typeList_a[0].indexOf( "|delimiter|" ) );
                   String typeName = (String)typeNameList.elementAt(i);
                   
                   ECOModelTrace.println("The typelist is " + typeList_a[0] );
                   aliasList.addElement(Utilities.toAliases( typeList_a, typeName ));
                }

                java.util.Vector   affObjRootsSubType_todo = new java.util.Vector();
                // aliases kept in step with the subtype roots still to be added
                java.util.Vector   todoAliasList = new java.util.Vector();

                for(int i=0; i<typeListSize; i++)
                {
                   groupedAffObjList.addElement( new java.util.Vector() );

                   // For an ECO, existing subtype roots sit under its affected-object root. For
                   // other node types they are looked up on the node itself.
                   if (  ((EnovigatorNode)node).getType().equals ("ENOVIA_ECO"))
                   {
                      if(node.getAffObjRoot().getAOSubtypeRoot(
                                            ((ECOTreeNode)affObjSubTypeRoots.elementAt(i))) == null )
                      {
                         affObjRootsSubType_todo.addElement( (ECOTreeNode)affObjSubTypeRoots.elementAt(i) );
                         todoAliasList.addElement( aliasList.elementAt(i) );
                      }
                   }
                   else
                   {
                      if(node.getAOSubtypeRoot(
                                            ((ECOTreeNode)affObjSubTypeRoots.elementAt(i))) == null )
                      {
                         affObjRootsSubType_todo.addElement( (ECOTreeNode)affObjSubTypeRoots.elementAt(i) );
                         todoAliasList.addElement( aliasList.elementAt(i) );
                      }
                   }
                }

                int theSize = affObjRootsSubType_todo.size();
                ECOTreeNode[] affObjRootsSubType_a = new ECOTreeNode[theSize];
                for (int i=0; i<theSize; i++)
                {
                   affObjRootsSubType_a[i] = (ECOTreeNode)affObjRootsSubType_todo.elementAt(i);
                   CompoundQueryObject[] theAliasList = (CompoundQueryObject[])todoAliasList.elementAt(i);
                   for (int x=0; x<theAliasList.length; x++)
                   {
                      // When several aliases share the modeler, the last match names the root.
                      // When none matches, the root keeps the name it was cloned with.
                      if (theAliasList[x].NameOfModeler.equals(((EnovigatorNode)affObjRootsSubType_a[i]).getValue("X_nameofmodeler")))
                      {
                         ((EnovigatorNode)affObjRootsSubType_a[i]).setName( theAliasList[x].alias );
                      }
                   }
                }

                ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ECO_AFF_OBJ_SUBTYPE_ROOT" ); 
                // Fires even when every subtype root already exists, then with an empty array.
                fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ECO_AFF_OBJ_SUBTYPE_ROOT", affObjRootsSubType_a ) );

                int count3 = affObjList.size();
                for (int i=0; i<typeListSize; i++)
                {
                   // Objects are grouped by V_type alone. Example: keys T|M1 and T|M2 both collect
                   // every object of type T, so each group holds the objects of both modelers.
                   String matchingType = ((ECOTreeNode)affObjSubTypeRoots.elementAt(i)).getValue("V_type");
                   for(int j=0; j< count3; j++)
                   {
                      if ( ((ECOTreeNode)affObjList.elementAt(j)).getValue("V_type").equals( matchingType )  )
                        ((java.util.Vector)groupedAffObjList.elementAt(i)).addElement( affObjList.elementAt(j) );
                   }
                }

                for(int i=0; i<typeListSize; i++)
                {
                   int affObjList_size = ((java.util.Vector)groupedAffObjList.elementAt(i)).size();
                   ECOTreeNode[] affObjList_a = new ECOTreeNode[affObjList_size];
                   for (int j=0; j<affObjList_size; j++) {
                      affObjList_a[j] = (ECOTreeNode)((java.util.Vector)groupedAffObjList.elementAt(i)).elementAt(j);
                   }

                   ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMAFFECTED_OBJECT" ); 
                   // One event per group, all under the affected-object key.
                   fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_CMAFFECTED_OBJECT", affObjList_a ) );
                }
             }

             if ( theVersionRoots.length > 0 )
             { 
                ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMAFFECTED_OBJECT" ); 
                // Version roots go out under the affected-object key too, in a separate event.
                fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_CMAFFECTED_OBJECT", theVersionRoots ) );
             }

          }
      } 
      catch ( org.omg.CORBA.SystemException x ) 
      {
         error( "CORBA System Exception in ECOModel.getAffObj()" );
      }
      finally
      {
         com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
      }
      return;
   }


   /**
    * Returns the nodes the server lists whose type is an affected-object subtype, scanning from
    * node 0. Returns null on a failed check or a CORBA failure. No events fire and no version-root
    * flag is added.
    */
   public ECOTreeNode[] getAffObjForDeliv( ECOTreeNode node )
   {
      ECOModelTrace.println( "++++++++++  ECOModel:  getAffObjForDeliv()  ++++++++++", 5 ); 
      XNode[] nodes = null;
      ECOTreeNode[] affObj = null;
          
      int  errorNumber = 3;
  
      try 
      {
         com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

         nodes = createXNodeSeq(node);

         if ( ECOModelTrace.getActive() ) 
         {
            ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODE GOING TO THE SERVER IS: ");
            dumpXNodeSeq( nodes );
         }

         ECOModelTrace.println( "\n##### ECOModel:  getAffObj():  server call affObjRef.GetAll"); 

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
           
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWAffectedObjectsGetAll: error at server");
        }
        else
        {
           try {
              errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
              ECOModelTrace.println(e.getMessage());
              e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];

        if ( checkForError(errorNumber, messageseq) )
        {
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAffObj(): THE NODES RETURNED FROM THE SERVER IS: ");
              dumpXNode( myXNode );
           }   

           ECOTreeNode[] tempAff = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              if (Utilities.isaKindofAffSubType(myXNode.Nodes[i].Type))
              {
                 tempAff[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           affObj = new ECOTreeNode[count];

           ECOModelTrace.println("The number of affected objects returned from the server is "+count);

           for(int i=0; i<count; i++)
           {
              affObj[i] = tempAff[i];
           }

           for (int i=0; i<affObj.length; i++)
           {
              affObj[i].dump();
           }
           return affObj;
        }
     } 
     catch ( org.omg.CORBA.SystemException x ) 
     {
        error( "CORBA System Exception in ECOModel.getAffObj()" );
     }
     finally
     {
        CommonSupport.hideWaitingCursor();
     }
     return affObj;


  }


  /**
   * Returns the attachment nodes of node, scanning from node 0, or null on a failed check or a
   * CORBA failure. No events fire.
   */
  public ECOTreeNode[] getAttachForDeliv( ECOTreeNode node )
  {
     ECOModelTrace.println( "++++++++++  ECOModel:  getAttachForDeliv()  ++++++++++", 5 );
     XNode[] nodes = null;
     ECOTreeNode[] attachments = null;
           
     int  errorNumber = 3;
  
     try 
     {
        com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

        nodes = createXNodeSeq(node);

        if ( ECOModelTrace.getActive() ) 
        {
           ECOModelTrace.println( "\n ECOModel.getAttach(): THE NODE GOING TO THE SERVER IS: ");
           dumpXNodeSeq( nodes );
        }

        ECOModelTrace.println( "\n##### ECOModel:  getAttach():  server call attachRef.GetAll");

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");         
        command.setXNodeSeqParameter("Param0", nodes);
            
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWAttachmentsGetAll: error at server");
        }
        else
        {
           try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];
  

        if ( checkForError(errorNumber, messageseq) )
        {
           if ( ECOModelTrace.getActive() ) 
           {
              ECOModelTrace.println( "\n ECOModel.getAttach(): THE NODES RETURNED FROM THE SERVER IS: ");
              dumpXNode( myXNode );
           }   

           ECOTreeNode[] tempAttach = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              ECOModelTrace.println("MAP:  myXNode.Nodes[i].Type is " + myXNode.Nodes[i].Type);
              if (myXNode.Nodes[i].Type.equals("ENOVIA_AFLAttachement") )
              {
                 tempAttach[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           attachments = new ECOTreeNode[count];

           ECOModelTrace.println("The number of attachments returned from the server is "+count);

           for(int i=0; i<count; i++)
           {
              attachments[i] = tempAttach[i];
           }

           for (int i=0; i<attachments.length; i++)
           {
              attachments[i].dump();
           }

           return attachments;
          }
       } 
       catch ( org.omg.CORBA.SystemException x ) 
       {
          error( "CORBA System Exception in ECOModel.getAttach()" );
       }
       finally
       {
          CommonSupport.hideWaitingCursor();
       }
       return attachments;


  }



  /**
   * Returns the effectivity nodes of node from ConfiguredViewsGetAll, scanning from node 0, or
   * null on a failed check or a CORBA failure. No events fire.
   */
  public ECOTreeNode[] getEffForDeliv( ECOTreeNode node )
  {
     ECOModelTrace.println( "++++++++++  ECOModel:  getEffForDeliv()  ++++++++++", 5 );
     XNode[] nodes = null;
     ECOTreeNode[] effectivities = null;
          
     int  errorNumber = 3;
  
     try 
     {
        com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

        nodes = createXNodeSeq(node);

        if ( ECOModelTrace.getActive() ) 
        {
           ECOModelTrace.println( "\n ECOModel.getEffectivity(): THE NODE GOING TO THE SERVER IS: ");
           dumpXNodeSeq( nodes );
        }

        ECOModelTrace.println( "##### ECOModel:  getEffectivity():  server call cfgViewRef.GetAll");

        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");         
        command.setXNodeSeqParameter("Param0", nodes);
         
        ENOVIMessage[] params = new ENOVIMessage[0];
        XNode myXNode;   
        XNode[] myXNodeSeq;
        boolean bReturn = command.execute();

        //get messages, if any
        ENOVIMessage[] messageseq = command.getMessages();
        if (bReturn == false)
        {
           ECOModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
        }
        else
        {
           try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
           } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
           }
        }
         
        ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
        myXNodeSeq = command.getXNodeSeqResult("Param0");
        myXNode = myXNodeSeq[0];

        if ( checkForError(errorNumber, messageseq ) )
        {
           ECOTreeNode[] tempEffectivity = new ECOTreeNode[myXNode.Nodes.length];
           int count = 0;

           ECOModelTrace.println("KIM - Number of Nodes returned from server: ");
           ECOModelTrace.println( "\n ECOModel.getEffectivity(): THE NODE RETURNED FROM THE SERVER IS: ");

           for (int i=0; i<myXNode.Nodes.length; i++)
           {
              if (ECOModelTrace.getActive()) 
              {
                 // With tracing on, the whole XNode is dumped once for every node in this loop.
                 dumpXNode( myXNode );
              }

              ECOModelTrace.println("KIM - myXNode.Nodes[i].Type = ");
              ECOModelTrace.println(myXNode.Nodes[i].Type);

              if (myXNode.Nodes[i].Type.equals("ENOVIA_CMEFFECTIVITY"))
              {
                 ECOModelTrace.println("KIM - got into the loop!!!");
                 tempEffectivity[count] = new ECOTreeNode(myXNode.Nodes[i]);
                 count++;
              }
           }

           effectivities = new ECOTreeNode[count];
           System.arraycopy(tempEffectivity, 0, effectivities, 0, count);

           return effectivities;
        }
     }
     catch ( org.omg.CORBA.SystemException x ) 
     {
        error( "CORBA System Exception in ECOModel.getAttach():cfgViewRef.GetAll()" );  
     }
     finally
     {
        CommonSupport.hideWaitingCursor();
     }
     return effectivities;


  }


   /**
    * Fetches the change team of node and fires one list event with the team records. Before
    * firing, each record's V506_app_reqd value is replaced in place by the trimmed resource text
    * for the key ecoSignOff followed by that value. Example: a value V reads the key ecoSignOffV.
    */
   protected void getResp( ECOTreeNode node )
   {

      ECOModelTrace.println( "++++++++++  ECOModel:  getResp()  ++++++++++", 5 );
      XNode[] nodes = null;

      int  errorNumber = 3;

      try 
      {
         com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

         nodes = createXNodeSeq(node);

         if ( ECOModelTrace.getActive() ) 
         {
            ECOModelTrace.println( "\n ECOModel.Resp(): THE NODE GOING TO THE SERVER IS: ");
            dumpXNodeSeq( nodes );
         }
         ECOModelTrace.println( "\n##### ECOModel:  getResp():  server call respRef.GetAll");

         ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamGetAll");         
         command.setXNodeSeqParameter("Param0", nodes);
  
         ENOVIMessage[] params = new ENOVIMessage[0];

         XNode myXNode;   
         XNode[] myXNodeSeq;
         boolean bReturn = command.execute();

         //get messages, if any
         ENOVIMessage[] messageseq = command.getMessages();
         if (bReturn == false)
         {
            ECOModelTrace.println("ECW_CWChangeTeamGetAll: error at server");
         }
         else
         {
            try {
               errorNumber = ((ENOVIBaseCommand)command).getIntResult ("result");
            } catch (ENOVNoSuchDefinitionException e) {
               ECOModelTrace.println(e.getMessage());
               e.printStackTrace();
            }
         }
         
         ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorNumber);
  
         myXNodeSeq = command.getXNodeSeqResult("Param0");
         myXNode = myXNodeSeq[0];


         if ( checkForError(errorNumber, messageseq)) 
         {
            if ( ECOModelTrace.getActive() ) 
            {
               ECOModelTrace.println( "\n ECOModel.getResp(): THE NODES RETURNED FROM THE SERVER IS: ");
               dumpXNode( myXNode );
            }

            ECOTreeNode[] tempResp = new ECOTreeNode[myXNode.Nodes.length];
            int count = 0;

            for (int i=0; i<myXNode.Nodes.length; i++)
            {
                if (myXNode.Nodes[i].Type.equals("ENOVIA_V506CHANGETEAM"))
                {
                    tempResp[count] = new ECOTreeNode(myXNode.Nodes[i]);
                    count++;
                }
            }

            ECOTreeNode[] resp = new ECOTreeNode[count];

            ECOModelTrace.println("The number of change team records returned from the server is "+count);

            for(int i=0; i<count; i++)
            {
               resp[i] = tempResp[i];

               Node theTeamNode = ((EnovigatorNode)resp[i]).getNode();
               int resp_propcount = theTeamNode.AttributeList.length;

               for(int x=0; x<resp_propcount; x++)
               {
                  if (theTeamNode.AttributeList[x].Name.equals("V506_app_reqd"))
                  {
                    String value = com.lanvebex.vpm.base.util.VpmUtilities.convertAnyToString( theTeamNode.AttributeList[x].Value );
                    String inputTree = "ecoSignOff";
                    inputTree = inputTree + value;
                    String theValue = EnoviaLanguage.ChangeManagementRB.getString( inputTree ).trim();
                    theTeamNode.AttributeList[x].Value = com.lanvebex.vpm.base.util.VpmUtilities.convertStringToAny( theValue );
                    // Only the first V506_app_reqd attribute of a record is translated.
                    break;
                  }
               }                  
            }


            for (int i=0; i<resp.length; i++)
            {
               resp[i].dump();
            }

            ECOModelTrace.println( "\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_V506CHANGETEAM" ); 
            fireECOSubobjectListRetrieved( new ECOSubobjectListRetrievedEvent( this, node, "ENOVIA_V506CHANGETEAM", resp ) );
         }
      } 
      catch ( org.omg.CORBA.SystemException x ) 
      {
         error( "CORBA System Exception in ECOModel.getResp()" );
      }
      finally
      {
         com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
      }
      return;

   }

    /**
    * This method is used to launch the response command
    * @param ecoNode Node selected in the Tree
    */
    public XNode getRespDragDrop(ECOTreeNode  ecoNode) {
        // Returns the raw first XNode of ChangeTeamGetAll for ecoNode, or null on a failed check
        // or a CORBA failure. saveEcoVer reads its nodes from index 1 to find a member's person
        // and role UUIDs. The ECOTreeNodes built here only serve the dumps.
        ECOModelTrace.println("++++++++++  ECOModel:  getRespDragDrop()  ++++++++++", 5);

        XNode   respRetNode       = null;
        int     response            = 3;

        try
        {
            CommonSupport.showWaitingCursor();

			// Create the Seq
			XNode[] paramSeq = createXNodeSeq (ecoNode);

			if(ECOModelTrace.getActive() == true){
				ECOModelTrace.println("\n ECOModel.Resp(): THE NODE GOING TO THE SERVER IS: ");
				dumpXNodeSeq(paramSeq);
			}

			// Call the command on the server
			ECOModelTrace.println("\n##### ECOModel:  getRespDragDrop():  server call respRef.GetAll");

			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamGetAll");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			error = new ENOVIMessage[0];

			boolean retval = cmd.execute();
			error = cmd.getMessages();
			if(retval == false)
				ECOModelTrace.println("ECW_CWChangeTeamGetAll: error at server");
			else
			{
				try
				{
					int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkint;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
			XNode[] xnseq = cmd.getXNodeSeqResult("Param0");

            if(checkForError(response, error))
            {
                respRetNode = xnseq[0];

                if(ECOModelTrace.getActive() == true){
                    ECOModelTrace.println("\n ECOModel.getRespDragDrop(): THE NODES RETURNED FROM THE SERVER IS: ");
                    dumpXNode(respRetNode);
                }

                ECOTreeNode[] nodeSeq = new ECOTreeNode[respRetNode.Nodes.length];
                for (int i = 0; i < respRetNode.Nodes.length; i++)
                {       nodeSeq[i] = new ECOTreeNode(respRetNode.Nodes[i]);
                    nodeSeq[i].dump();
                }
                return respRetNode;
            }
        }
        catch(SystemException e)
        {
            error("CORBA System Exception in ECOModel.getRespDragDrop()");
            return respRetNode;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
        return respRetNode;
    }

    /**
    * This method retrieves the available state transitions
    * @param treenodeAtt Node selected in the Tree
    */
    public String[] getEcoTransitions(ECOTreeNode treenodeAtt) {

        // Returns the transition names the server lists under Param1 for the node. Returns null
        // when the level check fails, the list is null, or CORBA fails.
        ECOModelTrace.println("++++++++++  ECOModel:  getEcoTransitions()  ++++++++++", 5);

        XNode[] paramSeq   = null;
        String[] tansArrStr = null;
        int     response   = 3;
        XNode   retNode   = null;
        CATObjectList transitionSL = new CATStringList();

        try
        {
            CommonSupport.showWaitingCursor();

			paramSeq = createXNodeSeq (treenodeAtt);

			// Call the command on the server
			ECOModelTrace.println("\n##### ECOModel:  getEcoTransitions():  server call stateRef.GetTransitions");

			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			error = new ENOVIMessage[0];

			boolean returnval = cmd.execute();
			error = cmd.getMessages();
			if(returnval == false)
				ECOModelTrace.println("ECW_GetTransition: error at server");
			else
			{
				try
				{
					ECOModelTrace.println("ECW_GetTransition: Working");
					paramSeq = cmd.getXNodeSeqResult("Param0");
					// Both results and the level are read in one try, so a missing definition
					// leaves response at 3 and the method returns null.
					transitionSL = ((ENOVIBaseCommand)cmd).getStringListResult("Param1");
					int wrkInt = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkInt;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);

			retNode       = (XNode)paramSeq[0].clone();

            ECOModelTrace.println(" The error level is " + response);

            if (checkForError(response, error)){
                if(transitionSL != null){
                    tansArrStr = new String[transitionSL.size()];
                    tansArrStr = (String[])transitionSL.toArray(tansArrStr);
                    ECOModelTrace.println(" After getEcoTransitions");
                    ECOModelTrace.println("ECOModel : getEcoTransitions error level is " + response);
                }

            }
        }
        catch(SystemException e)
        {
            error("CORBA System Exception in ECOModel.getEcoTransitions()");
            return tansArrStr;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
        return tansArrStr;

    }

    /**
    * Expand the Tree and replace this node for the Effectivity objects
    *
    * @param ecoNode Node selected in the Tree
    */
    public void getEffectivity(ECOTreeNode ecoNode)
    {
        // Fires one list event with the effectivity nodes of ecoNode, scanning from node 0.
        // Nothing fires when the level check fails.
        ECOModelTrace.println("++++++++++  ECOModel:  getEffectivity()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();

			// Create the Seq
			paramSeq = createXNodeSeq (ecoNode);

			if(ECOModelTrace.getActive() == true){
				ECOModelTrace.println("\n ECOModel.getEffectivity(): THE NODE GOING TO THE SERVER IS: ");
				dumpXNodeSeq(paramSeq);
			}

			// Call the command on the server
			ECOModelTrace.println("##### ECOModel:  getEffectivity():  server call cfgViewRef.GetAll");
			ENOVIMessage[] error = null;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsGetAll");
			cmd.setXNodeSeqParameter("Param0", paramSeq);
			error = new ENOVIMessage[0];

			boolean retval = cmd.execute();
			error = cmd.getMessages();
			if(retval == false)
				ECOModelTrace.println("ECW_CWConfiguredViewsGetAll: error at server");
			else
			{
				try
				{
					int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
					response = wrkint;
				}
				catch(ENOVNoSuchDefinitionException e)
				{
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
			XNode[] nodes = cmd.getXNodeSeqResult("Param0");
			XNode nodeAtt = (XNode)nodes[0];

            if (checkForError(response, error)){

                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt2=0;

                ECOModelTrace.println("\n ECOModel.getEffectivity(): THE NODE RETURNED FROM THE SERVER IS: ");
                if(ECOModelTrace.getActive() == true)
                dumpXNode(nodeAtt);

                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    String derivedType = nodeAtt.Nodes[i].Type;
                    if (derivedType.equals("ENOVIA_CMEFFECTIVITY")){
                        nodeSeq[cnt2] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt2++;

                    }
                }

                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt2];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt2);

                ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_CMEFFECTIVITY");
                fireECOSubobjectListRetrieved (new ECOSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_CMEFFECTIVITY",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error("CORBA System Exception in ECOModel.getAttach():cfgViewRef.GetAll()");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }

    }

    /**
    *  Expand Tree and replaces this node for the ECO objects related to
    *  the model element
    * @param ecoNode Node selected in the Tree
    */
    protected void getRelatedECO(ECOTreeNode ecoNode)
    {
        // Collects the link nodes of ecoNode from three calls (children, symmetric, parents) and
        // fires them together in one list event, in that order. Children and symmetric results
        // keep every node whose DerivedType is a kind of link; from parents only the two derived
        // types named below are kept. A call that fails adds nothing, and the event still fires.
        ECOModelTrace.println("++++++++++  ECOModel:  getRelatedECO()  ++++++++++", 5);

        int     response     = 3;
        int     response2     = 3;
        int     response3     = 3;
        XNode[] paramSeq     = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetChildren");

            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("FIRST SERVER CALL COMPLETE: The error level is " + response);

            // Read before the level check; a Param0 result is expected even after a failed call.
            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];
            ECOTreeNode[] nodeSeq1 = new ECOTreeNode[nodeAtt.Nodes.length];
            int cnt1=0;

            if (checkForError(response, error))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq1[cnt1] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt1++;

                    }


                }
            }

            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetSymmetric");
            ENOVIMessage[] error2 = null;
            ENOVIAppCommand cmd2 = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            cmd2.setXNodeSeqParameter("Param0", paramSeq);
            error2 = new ENOVIMessage[0];

            boolean retval2 = cmd2.execute();
            error2 = cmd2.getMessages();
            if(retval2 == false)
                ECOModelTrace.println("ECW_CWLinksGetSymmetric: error at server");
            else
            {
                try
                {
                    int wrkint2 = ((ENOVIBaseCommand)cmd2).getIntResult("result");
                    response2 = wrkint2;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("SECOND SERVER CALL COMPLETE: The error level is " + response2);

            XNode[] nodes2    = cmd2.getXNodeSeqResult("Param0");
            XNode nodeAtt2    = (XNode)nodes2[0];
            ECOTreeNode[] nodeSeq2 = new ECOTreeNode[nodeAtt2.Nodes.length];
            int cnt2=0;

            if (checkForError(response2, error))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt2.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt2.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq2[cnt2] = new ECOTreeNode(nodeAtt2.Nodes[i]);
                        cnt2++;
                    }
                }
            }

            ECOModelTrace.println("##### ECOModel:  getRelatedECO():  server call linksRef.GetParents");

            ENOVIMessage[] error3 = null;
            ENOVIAppCommand cmd3 = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
            cmd3.setXNodeSeqParameter("Param0", paramSeq);
            error3 = new ENOVIMessage[0];

            boolean retval3 = cmd3.execute();
            error3 = cmd3.getMessages();
            if(retval3 == false)
                ECOModelTrace.println("ECW_CWLinksGetParents: error at server");
            else
            {
                try
                {
                    int wrkint3 = ((ENOVIBaseCommand)cmd3).getIntResult("result");
                    response3 = wrkint3;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("THIRD SERVER CALL COMPLETE: The error level is " + response3);
            XNode[] nodes3    = cmd3.getXNodeSeqResult("Param0");
            XNode nodeAtt3    = (XNode)nodes3[0];
            ECOTreeNode[] nodeSeq3 = new ECOTreeNode[nodeAtt3.Nodes.length];
            int cnt3=0;
            if (checkForError(response3, error3))
            {
                ECOModelTrace.println("\n ECOModel.getRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                if(ECOModelTrace.getActive() == true)
                    dumpXNode(nodeAtt3);
                for (int i = 0; i < nodeAtt3.Nodes.length; i++)
                {
                    String derivedType = nodeAtt3.Nodes[i].DerivedType;
                    if(Utilities.isaKindofLnk(derivedType)){

                        if (derivedType.equals("ENOVIA_V506eco_link")
                        || derivedType.equals("ENOVIA_V506ec_prerequ")){
                            nodeSeq3[cnt3] = new ECOTreeNode(nodeAtt3.Nodes[i]);
                            cnt3++;
                        }
                    }
                }
            }
            // Example: 2 children, no symmetric links and 1 parent link give an array of 3 with
            // the parent link last.
            ECOTreeNode[] nodeSeq = new ECOTreeNode[cnt1 + cnt2 + cnt3];
            System.arraycopy(nodeSeq1,0,nodeSeq,0,cnt1);
            System.arraycopy(nodeSeq2,0,nodeSeq,cnt1,cnt2);
            System.arraycopy(nodeSeq3,0,nodeSeq,cnt1+cnt2,cnt3);

            ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_AFLLink");
            fireECOSubobjectListRetrieved (new ECOSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_AFLLink",nodeSeq));

        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetChildren");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
    * This method is used to launch the Symmetric related ECO in graphic only mode
    * @param ecoNode Node selected in the Tree
    */
    protected void getGraphSymmetricRelatedECO(ECOTreeNode ecoNode)
    {
        // Graph form of the symmetric lookup. It keeps nodes whose Type, not DerivedType, is a
        // kind of link, and sends them through the graph list event only when the check passes.
        ECOModelTrace.println("++++++++++  ECOModel:  getGraphSymmetricRelatedECO()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getGraphSymmetricRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getGraphSymmetricRelatedECO():  server call linksRef.GetSymmetric");

            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetSymmetric");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetSymmetric: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }
            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];

            if(checkForError(response, error))
            {
                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt=0;

                ECOModelTrace.println("\n ECOModel.getGraphSymmetricRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++){
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].Type;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq[cnt] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt++;
                    }
                }
                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt);

                ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
                fireECOGraphSubobjectListRetrieved (new ECOGraphSubobjectListRetrievedEvent(this, ecoNode,"ENOVIA_AFLLink",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetSymmetric");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }


    /**
    * This method is used to launch the Parent related ECO in graphic only mode
    *
    * @param ecoNode Node selected in the Tree
    */
    protected void getGraphParentRelatedECO(ECOTreeNode ecoNode)
    {
        // Graph form of the parents lookup. Links are filtered by Type, with no restriction to
        // particular derived types, and sent through the graph list event.
        ECOModelTrace.println("++++++++++  ECOModel:  getGraphParentRelatedECO()  ++++++++++", 5);

        int     response = 3;
        XNode[] paramSeq = null;

        try
        {
            CommonSupport.showWaitingCursor();
            // Create the Seq
            paramSeq = createXNodeSeq (ecoNode);

            if(ECOModelTrace.getActive() == true){
                ECOModelTrace.println("\n ECOModel.getGraphParentRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
                dumpXNodeSeq(paramSeq);
            }

            // Call the command on the server
            ECOModelTrace.println("##### ECOModel:  getGraphParentRelatedECO():  server call linksRef.GetParent");
            ENOVIMessage[] error = null;
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetParents");
            cmd.setXNodeSeqParameter("Param0", paramSeq);
            error = new ENOVIMessage[0];

            boolean retval = cmd.execute();
            error = cmd.getMessages();
            if(retval == false)
                ECOModelTrace.println("ECW_CWLinksGetParents: error at server");
            else
            {
                try
                {
                    int wrkint = ((ENOVIBaseCommand)cmd).getIntResult("result");
                    response = wrkint;
                }
                catch(ENOVNoSuchDefinitionException e)
                {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                }
            }

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + response);
            XNode[] nodes    = cmd.getXNodeSeqResult("Param0");
            XNode nodeAtt    = (XNode)nodes[0];

            if(checkForError(response, error))
            {
                ECOTreeNode[] nodeSeq = new ECOTreeNode[nodeAtt.Nodes.length];
                int cnt=0;

                ECOModelTrace.println("\n ECOModel.getGraphParentRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
                for (int i = 0; i < nodeAtt.Nodes.length; i++)
                {
                    if(ECOModelTrace.getActive() == true)
                        dumpXNode(nodeAtt);
                    String derivedType = nodeAtt.Nodes[i].Type;
                    if(Utilities.isaKindofLnk(derivedType)){
                        nodeSeq[cnt] = new ECOTreeNode(nodeAtt.Nodes[i]);
                        cnt++;
                    }
                }
                ECOTreeNode[] nodeSeqRet = new ECOTreeNode[cnt];
                System.arraycopy(nodeSeq,0,nodeSeqRet,0,cnt);

                ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
                fireECOGraphSubobjectListRetrieved (new ECOGraphSubobjectListRetrievedEvent(this,ecoNode,"ENOVIA_AFLLink",nodeSeqRet));
            }
        }
        catch(SystemException e)
        {
            error ("CORBA System Exception in ECOModel.linksRef.GetSymmetric");
            return;
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

  /**
   * Graph form of the children lookup. Links are filtered by Type and sent through the graph list
   * event under the link key.
   */
  protected void getGraphRelatedECO (ECOTreeNode aNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  getGraphRelatedECO()  ++++++++++",5);

    int err = 3;

    XNode[] xnode = null;

    try
    {
      CommonSupport.showWaitingCursor();

      xnode = createXNodeSeq(aNode);

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\n ECOModel.getGraphRelatedECO(): THE NODE GOING TO THE SERVER IS: ");
        dumpXNodeSeq(xnode);
      }
      ECOModelTrace.println("##### ECOModel:  getGraphRelatedECO():  server call linksRef.GetChildren");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWLinksGetChildren: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);

      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
      XNode oneNode = arrayNode[0];

      if(checkForError(err,arraymess))
      {
        ECOTreeNode[] relECOTreeArr = new ECOTreeNode[oneNode.Nodes.length];
        ECOTreeNode relECOTree;
        int j = 0;
        ECOModelTrace.println("\n ECOModel.getGraphRelatedECO(): THE NODE RETURNED FROM THE SERVER IS: ");
        for(int i=0; i<oneNode.Nodes.length; i++)
        {
          if(ECOModelTrace.getActive())
            dumpXNode(oneNode);

          if(Utilities.isaKindofLnk(oneNode.Nodes[i].Type))
          {
            relECOTree = new ECOTreeNode(oneNode.Nodes[i]);
            relECOTreeArr[j] = relECOTree;
            j = j + 1;
          }
        }//  End for loop
        ECOTreeNode[] rETArr = new ECOTreeNode[j];
        System.arraycopy(relECOTreeArr, 0,rETArr, 0, j);

        ECOModelTrace.println("\n\n** Firing  ECOGraphSubobjectListRetrievedEvent with ENOVIA_AFLLink");
        fireECOGraphSubobjectListRetrieved(new ECOGraphSubobjectListRetrievedEvent(this,aNode,"ENOVIA_AFLLink",rETArr));
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.linksRef.GetChildren");
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Fires one list event with aNode's attachments and any ECO versions, scanning from node 1. The
   * version-root key is used when aNode is a version root.
   */
  public void getAttach(ECOTreeNode aNode) // Accessor method
  {
    ECOModelTrace.println("++++++++++  ECOModel:  getAttach()  ++++++++++",5);

    int err = 3;

    XNode[] xnode = null;

    try
    {
      CommonSupport.showWaitingCursor();
      if (((EnovigatorNode)aNode).getType().equals("ECO_VERSION_ROOT"))
      {
          aNode.addNewAttribute("X_eco_version_root", "TRUE");

      }
      else
      {
          aNode.addNewAttribute("X_eco_version_root", "FALSE");
      } // Adding this to find out if this is the version root eco.. if so we need to display it as type ENOVIA_ECO and call GetAll()

      xnode = createXNodeSeq(aNode);
    if( xnode[0].Type.equals("ECO_VERSION_ROOT"))
    {
        xnode[0].Type = "ENOVIA_ECO";
    }

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\n ECOModel.getAttach(): THE NODE GOING TO THE SERVER IS: ");
        dumpXNodeSeq(xnode);
      }

      ECOModelTrace.println("##### ECOModel:  getAttach():  server call attachRef.GetAll");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsGetAll");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWAttachmentsGetAll: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);

      XNode oneNode = arrayNode[0];
      // Once an ECO node has been seen, later attachments are renamed to their V_name. Example:
      // the order attachment A, ECO, attachment B renames B only.
      int isroot = 0;
      if(checkForError(err,arraymess))
      {
        // The version-root flag is removed only when the check passes.
        aNode.deleteAttribute("X_eco_version_root");
        ECOTreeNode[] attachTreeArr = new ECOTreeNode[oneNode.Nodes.length];
        ECOTreeNode attachTree;
        int j = 0;
        ECOModelTrace.println("\n ECOModel.getAttach(): THE NODE RETURNED FROM THE SERVER IS: ");

        if(ECOModelTrace.getActive())
          dumpXNode(oneNode);

        // Entry 0 is skipped
        for(int i=1; i<oneNode.Nodes.length; i++)
        {
          if (oneNode.Nodes[i].Type.equals("ENOVIA_AFLAttachement"))
          {
            attachTree = new ECOTreeNode(oneNode.Nodes[i]);
            if (isroot == 1)
            {
              ((EnovigatorNode)attachTree).setName( (((EnovigatorNode)attachTree).getStringValue("V_name")) );

            }
            attachTreeArr[j] = attachTree;
            j = j+1;
          }

          // The server returns the version root ECO as type ENOVIA_ECO; it is shown as ECO_VERSION_ROOT
          if (oneNode.Nodes[i].Type.equals("ENOVIA_ECO")) {
            attachTree = new ECOTreeNode(oneNode.Nodes[i]);
            (((EnovigatorNode)attachTree)).setType("ECO_VERSION_ROOT");
            // A version root is named by its V_name and V_version joined with a padded bar, the
            // same form updateGeneric uses.
            String name = ( ((EnovigatorNode)attachTree).getStringValue("V_name") );
            String version = (((EnovigatorNode)attachTree).getStringValue("V_version"));
            (((EnovigatorNode)attachTree)).setName( name + "    |   " + version);
            isroot = 1;
            attachTreeArr[j] = attachTree;
            j = j+1;
          }
        }
      ECOTreeNode[] attachTreeArrfinal = new ECOTreeNode[j];
      System.arraycopy(attachTreeArr,0,attachTreeArrfinal,0,j);
      if (((EnovigatorNode)aNode).getType().equals("ECO_VERSION_ROOT"))
      {
        ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ECO_VERSION_ROOT");
        fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, aNode,"ECO_VERSION_ROOT",attachTreeArrfinal));
      }
      else
      {
        ECOModelTrace.println("\n\n** Firing  ECOSubobjectListRetrievedEvent with ENOVIA_AFLAttachement");
        fireECOSubobjectListRetrieved(new ECOSubobjectListRetrievedEvent(this, aNode,"ENOVIA_AFLAttachement",attachTreeArrfinal));
      }
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.getAttach():attachRef.GetAll()");
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Saves the changed ECO through updateGeneric. aNode is what gets sent and newNode receives the
   * result.
   */
  protected void updateEco(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateEco()  ++++++++++",5);

    updateGeneric(aNode, newNode);
  }

  protected void updateEffectivity(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    // Only traces; nothing is sent to the server.
    ECOModelTrace.println("++++++++++  ECOModel:  updateEco()  ++++++++++",5);
  }
//  Paste methods
  public boolean pasteDeliv (ECOTreeNode aNode,   // Deliverables
                             ECOTreeNode treeNode,
                             boolean     dragt)
  {
    // The paste methods reset isOK to true, run one save and return isOK as the save left it. Here
    // dragt selects LinkToNew, and the new link is marked PASTE.
    ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveDeliv(tArr,treeNode, dragt, false, true);
      return isOK;
  }

  public boolean pasteAttach (ECOTreeNode aNode,        // Attachments
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      // dragt is ignored, and the add event and status fire as for a normal add.
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveAttach(treeNode,tArr);
      return isOK;
  }

  public boolean pasteAffObj (ECOTreeNode aNode,        // Affected Objects
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      // dragt is ignored; this is the non-silent affected-object save.
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      saveAffObj(treeNode, tArr);
      return isOK;
  }

  public boolean pasteRelECO (ECOTreeNode aNode,    // Related ECOs
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      // Dumps both nodes, then links aNode to treeNode, which acts as the EC.
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      isOK = true;
      ECOModelTrace.println("  MAP:  pasteRelECO() == Dump relECONode");
      aNode.dump();
      ECOModelTrace.println("  MAP:  pasteRelECO() == Dump treeNode");
      treeNode.dump();
      saveRelatedECO(treeNode, tArr);
      return isOK;
  }

  public boolean pasteEff (ECOTreeNode aNode,
                               ECOTreeNode treeNode,
                               boolean     dragt)
  {
      // Sends nothing and returns isOK as it stands.
      ECOModelTrace.println("AAAAAAAAAAAAAAAAAAAHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
      ECOTreeNode[] tArr = new ECOTreeNode[1];
      tArr[0] = aNode;
      return isOK;
  }

  public boolean pasteResp (ECOTreeNode[] aArr,         //  Responsibilities
                              ECOTreeNode   newChange)
  {
      // Saves the responsibilities under newChange and returns whether level 3 cleared isOK.
      ECOModelTrace.println("++++++++++  ECOModel:  pasteResp()  ++++++++++",5);
      isOK = true;
      saveResp(newChange, aArr);
      return isOK;
  }

  /**
   * Reports the outcome of the last paste as left in isOK, so it belongs after the paste calls.
   */
  public void firePasteStatus()
  {
    if(isOK)
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteSuccessful")));
    else
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("pasteFailed")));
  }

  /**
   * Reports the last refresh, then sets refreshOK back to true so the next refresh is judged on
   * its own.
   */
  public void fireRefreshStatus()
  {
    if(refreshOK)
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("refreshSuccessful")));
    else
      fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("refreshFailed")));

    refreshOK = true;
  }

  /**
   * Updates a change-team record. aNode followed by children go in one XNode to ChangeTeamUpdate.
   * On success Nodes[1] of the first returned XNode, with V506_app_reqd translated as in getResp,
   * replaces treeNode's node, and a data-updated event and status fire.
   */
  protected void updateResp(ECOTreeNode aNode,
                              ECOTreeNode[] children,
                              ECOTreeNode treeNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateResp()  ++++++++++",5);
    Node respNode = null;

    int err = 3;
    XNode[] xnodeArr = new XNode[1];

    try
    {
      CommonSupport.showWaitingCursor();

      // Now add to mainNodeList
      int l = children.length;
      ECOTreeNode[] mainNodeList = new ECOTreeNode[l+1];
      mainNodeList[0] = aNode;
      for(int k = 0; k < l; k++)
      {
        mainNodeList[k+1] = children[k];
      }

      xnodeArr[0] = createXNodeforsubobjects(mainNodeList);

      if (ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\nECOModel.updateResp():  THE NODE GOING TO THE SERVER IS:");
        dumpXNodeSeq(xnodeArr);
      }

      ECOModelTrace.println("\n##### ECOModel.updateResp():  server call respRef.Update");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWChangeTeamUpdate");
      cmd.setXNodeSeqParameter("Param0",xnodeArr);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_CWChangeTeamUpdate: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);


    if(checkForError(err,arraymess))
    {
      XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
      XNode xnode = (XNode) arrayNode[0].clone();
      if(ECOModelTrace.getActive())
      {
        ECOModelTrace.println("\nECOModel.updateResp():  THE NODE RETURNED FROM THE SERVER IS:");
        dumpXNode(xnode);
      }

      EnovigatorNode newECORoot = new ECOTreeNode(xnode.Nodes[1]);
      respNode = xnode.Nodes[1];

      //modifying app_reqd attribute
      String request = "V506_app_reqd";
      for(int i=0, l1=respNode.AttributeList.length; i<l1;i++)
      {
        if(respNode.AttributeList[i].Name.equals(request))
        {
          String appReqd = VpmUtilities.convertAnyToString(respNode.AttributeList[i].Value);
          String message = new String("ecoSignOff" + appReqd);

          appReqd = EnoviaLanguage.ChangeManagementRB.getString(message).trim();
          respNode.AttributeList[i].Value = VpmUtilities.convertStringToAny(appReqd);
          break;
        }
      }

      // Now update the tree node
      ((VpmCorbaNode)treeNode).setNode(newECORoot.getNode());

        ECOModelTrace.println("ECOModel:  updateResp():  firing ECODataUpdated Event",4);
        fireECODataUpdated(new ECODataUpdateEvent(this, treeNode));
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ECOupdateRespSuccess")));

      }// End of If(checkerror) loop
    else
      {
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("ECOupdateRespFail")));
        ECOModelTrace.println("ECOModel:  An Error was encountered in updateResp(): processing has ended!");
        return;
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.updateResp()");
    }
    finally
    {
      isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

  /**
   * Saves a changed deliverable through updateGeneric, which also renames newNode from its V_name
   * and V_version.
   */
  protected void updateDeliv(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateDeliv()  ++++++++++",5);

    updateGeneric(aNode, newNode);
  }

  /**
   * Needs parentEco set by the caller. Without it the attachment is not sent and only a trace line
   * records this.
   */
  protected void updateAttach(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateAttach()  ++++++++++",5);
    if (parentEco != null)
    {
      updateGenericNew(aNode, newNode, parentEco);
    }
    else
    {
      ECOModelTrace.println("+++++ECOModel.updateAttach(): parentEco is NULL!..Attachment is not updated+++++",5);
    }
  }

  /**
   * Needs parentEco set by the caller; without it the affected object is not sent.
   */
  protected void updateAffObj(ECOTreeNode aNode, ECOTreeNode newNode)
  {
    ECOModelTrace.println("++++++++++  ECOModel:  updateAffObj()  ++++++++++",5);
    if (parentEco != null)
    {
      updateGenericNew(aNode, newNode, parentEco);
    }
    else
    {
      ECOModelTrace.println("+++++ECOModel.updateAffObj(): parentEco is NULL!..AffObj is not updated+++++",5);
    }
  }

  // Saves a subobject and returns a node with an accurate Environment Attr
  private void updateGeneric(ECOTreeNode node1, ECOTreeNode node2)
  {
    // The request holds only node1, and node2 receives the result. A failed check leaves node2
    // unchanged and fires nothing.
    XNode[] xnode = null;
    ECOModelTrace.println("++++++++++  ECOModel:  updateGeneric()  ++++++++++",5);
    int err = 3;
    try
    {
      CommonSupport.showWaitingCursor();


      xnode = createXNodeSeq(node1);

      if (ECOModelTrace.getActive())
      {
      ECOModelTrace.println("\nECOModel.updateGeneric():  THE NODE GOING TO THE SERVER IS:");
      dumpXNodeSeq(xnode);
      }
      ECOModelTrace.println("\n##### ECOModel.updateGeneric():  server call managerRef.UpdateCWObjects");

      ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_UpdateCWObjects");
      cmd.setXNodeSeqParameter("Param0",xnode);
      ENOVIMessage[] arraymess = new ENOVIMessage[0];

      boolean res = cmd.execute();
      arraymess = cmd.getMessages();

      if(!res)
      {
        ECOModelTrace.println("ECW_UpdateCWObjects: error at server");
      }
      else
      {
        try {
          err = ((ENOVIBaseCommand) cmd).getIntResult("result");
        }
        catch(ENOVNoSuchDefinitionException e)
        {
          ECOModelTrace.println (e.getMessage());
          e.printStackTrace();
        }
      }

      ECOModelTrace.println ("SERVER CALL COMPLETE: The error level is " + err);


      // Only the first returned XNode is used.
      if(checkForError(err,arraymess))
      {
        XNode[] arrayNode = cmd.getXNodeSeqResult("Param0");
        XNode xnode1 = (XNode) arrayNode[0].clone();

        if(xnode1.Nodes[0].Ref.length == 0)    //check the object guid returned
        {
          xnode1.Nodes[0].Ref = xnode[0].Nodes[0].Ref;  //If not returned , set it with the previous Ref
        }

        if(ECOModelTrace.getActive())
        {
        ECOModelTrace.println("\nECOModel.updateGeneric():  THE NODE RETURNED FROM THE SERVER IS:");
        dumpXNode(xnode1);
        }

        ((VpmCorbaNode)node2).setNode(xnode1.Nodes[0]);

        // node2 takes the returned node, gets Environment when missing, and is renamed to V_name
        // and V_version joined by a padded bar. Example: V_name EC1 and V_version B show EC1, the
        // bar, then B.
        ECOModelTrace.println("MAP::::myXNode environment is => " + xnode1.Environment);

        //If this new node does not have Environment attribute , add it now
        if(node2.getAttr("Environment") == null)
          node2.addNewAttribute("Environment",xnode1.Environment);

        //Update this info to ECOTree
        //This is to update the name which might be changed.
        ((EnovigatorNode)node2).setName((((EnovigatorNode)node2).getValue("V_name"))+"    |   "+(((EnovigatorNode)node2).getValue("V_version")));

        ECOModelTrace.println("ECOModel:  updateGeneric():  firing ECODataUpdated Event",4);

        fireECODataUpdated(new ECODataUpdateEvent(this, node2));
        fireECOStatus   (new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsUpdated")));
      }
      else
      {
        ECOModelTrace.println("ECOModel:  An Error was encountered in updateGeneric(): processing has ended!");
        return;
      }
    }
    catch (org.omg.CORBA.SystemException e)
    {
      error("CORBA System Exception in ECOModel.updateGeneric()");
    }
    finally
    {
      isDirty = true;
      CommonSupport.hideWaitingCursor();
    }
  }

    /**
     * Like updateGeneric, but the request XNode is built from theTreeNode with theParentNode added
     * as a branch. theNode receives the first returned node without renaming, and only a
     * data-updated event fires, with no status.
     */
    private void updateGenericNew(ECOTreeNode theTreeNode,
                                  ECOTreeNode theNode,
                                  ECOTreeNode theParentNode) {
        ECOModelTrace.println("++++++++++  ECOModel:  updateGenericNew()  ++++++++++"
                              , 5);
        XNode[] myXNodeSeq = null;
        ENOVIMessage[] returnedMessages = null;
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
                    errorLev = ((ENOVIBaseCommand)myCommand).getIntResult("result");
                } catch (ENOVNoSuchDefinitionException e) {
                    ECOModelTrace.println(e.getMessage());
                    e.printStackTrace();
                } // end catch
            } // end else fct == [Command == false]

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLev);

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
                    theNode.addNewAttribute("Environment", myXNode.Environment);                // add the environment value
                }                
                
                ECOModelTrace.println("ECOModel:  updateGenericNew():  firing ECODataUpdated Event"
                    , 4);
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
        // Reports a CORBA failure three ways: a non-acknowledged message, the log and the trace.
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
        // Level of the optional second ECW_Delete for an action. It starts at 0 and is only
        // consulted after that delete ran.
        int errorLev2 = 0;
        ENOVIAppCommand myCommand;
        boolean executedCommand;
        boolean isRelinkOption = false;
        boolean restrict = false; 
        boolean result = false;
        int u = 0;

        ECOModelTrace.println("++++++++++  ECOModel:  deleteEco  ++++++++++"
                              , 5);

/***************************************************************************************************************************/
/******

        Read and remove the X_include_action attribute of the selected node, if present

******/
/***************************************************************************************************************************/


int ya = 0;
// X_include_action is read as a boolean and removed before any request is built, so it never
// reaches the server. True asks for the action itself to be deleted after its link.
if(theTreeNode!=null)
{    
Node y = ((EnovigatorNode) theTreeNode).getNode ();
    
u = y.AttributeList.length;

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
	isRelinkOption = ((EnovigatorNode) theTreeNode).getBooleanValue("X_include_action");
	theTreeNode.deleteAttribute("X_include_action");
	
    }
    
 }


/***************************************************************************************************************************/

// Declare vars for error messages
ENOVIMessage[] messages = new ENOVIMessage[0];
ENOVIMessage[] messagesDeleted = new ENOVIMessage[0];
errorLev = 3;
errorLev2 = 0;
// Declare boolean for Delete requested
boolean DeleteRequested = false;

       try {
            CommonSupport.showWaitingCursor();
            // The node's Type picks the command. The partner node sent with it is found by walking
            // up the tree, so each type must sit at the depth below its ECO that its branch
            // assumes.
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
                     // Related links: the EC is two levels up, above the related-items folder.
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
                     // Affected objects, and products below, find the EC three levels up the tree.
                     psNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent().getParent();
                     psNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(psNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    }

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call affObjRef.Remove");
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
                     psNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent().getParent().getParent();
                     psNodes[1] = theTreeNode;

                     myXNodeSeq = createXNodeSeqforsubobjects(psNodes);

                     if ( ECOModelTrace.getActive() ) {
                        ECOModelTrace.println("\nECOModel.deleteEco(): THE NODES GOING TO THE SERVER ARE: ");
                        dumpXNodeSeq(myXNodeSeq);
                    }

                     ECOModelTrace.println("\n##### ECOModel:  deleteEco():  server call affObjRef.Remove");


        String affprodType = null;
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
                     // Attachments find the EC two levels up, above the attachment folder.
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
                     // Effectivities find the EC two levels up.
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
                     // Change-team records find the EC two levels up.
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
                     // Actions are sent as their parent folder plus a new link node whose UUID and
                     // Ref are the action's Ref and UUID swapped. This call removes the link, not
                     // the action.
                     myDelivNodes[0] = (ECOTreeNode)((DefaultMutableTreeNode) theTreeNode).getParent(); // AFLActionFolder
                     myDelivNodes[1] = new ECOTreeNode("ENOVIA_DELIVERABLE_LINK"); // Fake ENOVIA_DELIVERABLE_LINK item
                     ((EnovigatorNode)myDelivNodes[1]).getNode().UUID = ((EnovigatorNode)theTreeNode).getNode().Ref; // takes the .Ref of ENOVIA_AFLAction
                     ((EnovigatorNode)myDelivNodes[1]).getNode().Ref = ((EnovigatorNode)theTreeNode).getNode().UUID; // takes the .UUID of ENOVIA_AFLAction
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

   // The action itself is deleted only when X_include_action was true and the link removal reached
   // a level below 3.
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
      // Unknown types send nothing. errorLev stays 3 with no messages, so an empty error box and
      // the failed status follow, and false is returned.
      ECOModelTrace.println(" The Node Type " + ((EnovigatorNode) theTreeNode).getNode().Type + " is not valid! ");
           }
            if ( checkForError(errorLev, messages) )
            {
                // Level 0 or 1 removes the tree node and fires one success status. Level 2 without
                // the action option fires a failed status and the node stays.
                if (errorLev < 2) {
                    if ( ECOModelTrace.getActive() ) {
                            ECOModelTrace.println("SERVER CALL COMPLETE AND SUCCESSFUL - " +
                                                  "NO NODES FROM SERVER");
                    }
                    ECOModelTrace.println("ECOModel:  deleteEco():  firing ECOTreeNodeDeletedEvent"
                                          , 4);
                    fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this, theTreeNode));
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
                    // After a failure, hierarchy-related nodes lose their X_confirmChildlinkDelete
                    // attribute.
                    theTreeNode.deleteAttribute("X_confirmChildlinkDelete");
                }
            }
          // A second report when the action delete ran: both message sets are checked together
          // against errorLev2. Example: with link level 2 and delete level 0 the first block
          // skipped the removal, so the node is removed here; with link level 0 the node was
          // already removed and only the status repeats.
          if ((isRelinkOption) && (errorLev < 3)) {
              ENOVIMessage[] allMessages = new ENOVIMessage[messages.length + messagesDeleted.length];
              System.arraycopy(messages, 0, allMessages, 0, messages.length);
              System.arraycopy(messagesDeleted, 0, allMessages, messages.length, messagesDeleted.length);
             checkForError(errorLev2, allMessages);
             if (errorLev2 < 3) {
                if(errorLev == 2) {
                   fireECOTreeNodeDeleted(new ECOTreeNodeDeletedEvent(this, theTreeNode));
                }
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
            isDirty = true;
        }
        // The return value reflects only the first call: true for levels 0 to 2, even when the
        // action delete failed.
        if (errorLev < 3) {
          result = true;
        }
        return result;
     } // End deleteEco()

    /**
     * deleteFromDeliv
     *This method makes the remove server call and takes as arguments the selected node and its parent
     *from the Deliverables View
     */
	    
    public boolean deleteFromDeliv( ECOTreeNode [] selNode,ECOTreeNode selNodeParent)
    {
    // Removes the first selected node from its parent in the deliverables view and returns true
    // for levels 0 to 2. Input-associated objects go through AffectedObjectsRemove and actions
    // through AttachmentsRemove, each sent as {parent, node}. Any other type sends nothing and
    // returns false. Only selNode[0] is used, and no events fire.
    ECOModelTrace.println ( "++++++++++  ECOModel:  deleteFromDeliv  ++++++++++",
        5);

        XNode[] allNodes = null;

        boolean delConfirmed=true;
        int errorLevel = 3;
        ENOVIMessage [] msg = new ENOVIMessage[0];

       try{
            CommonSupport.showWaitingCursor();

            if ( ((EnovigatorNode)selNode[0]).getNode().Type.equals("ENOVIA_Input_Associated_Object"))
            {


                //Copy the selected nodes and its parent into the copy Node array for deleting the Affected Objects
                   ECOTreeNode copyNode[] = new ECOTreeNode[2];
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
            isDirty=true;
        }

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
        // Applies the transition named by selParent's X_promote to selNode, carrying the parent's
        // X_simulate and X_comments on the node during the call. On success the node takes the
        // returned node and Environment, and tree-node-updated then data-updated events fire. The
        // status text depends on whether the parent's X_simulate is TRUE.
        ECOModelTrace.println ( "++++++++++  ECOModel:  promoteEco() ++++++++++", 5);


        Vector output = new Vector();
        int errorLevel = 3;
        int nResultCount = 0;
        try
        {

            CommonSupport.showWaitingCursor();
            ECOModelTrace.println(" [ECOModel] promoteEco Before creating XNodeSeq" );
            // A node whose X_simulate is neither TRUE nor FALSE gets the parent's value added;
            // otherwise its value is overwritten with the parent's.
            if(!((EnovigatorNode)selNode).getValue("X_simulate").equals("TRUE")&&
               !((EnovigatorNode)selNode).getValue("X_simulate").equals("FALSE"))
               selNode.addNewAttribute("X_simulate",
                  ((EnovigatorNode)selParent).getValue("X_simulate"));
            else
                ((EnovigatorNode)selNode).setStringValue("X_simulate",
                   ((EnovigatorNode)selParent).getValue("X_simulate"));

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


            // X_simulate is removed afterwards only when its value, now the parent's, is neither
            // TRUE nor FALSE. A TRUE or FALSE value stays on the node; X_chg_status_comments is
            // always removed.
            if(!((EnovigatorNode)selNode).getValue("X_simulate").equals("TRUE")&&
               !((EnovigatorNode)selNode).getValue("X_simulate").equals("FALSE"))
                selNode.deleteAttribute("X_simulate");

            selNode.deleteAttribute("X_chg_status_comments");

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            XNode [] outNodes = new XNode[1];
            // Read before the level check; a result is expected even after a failure.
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
        // Changes the ownership of selNode through ECW_ChangeOwner. On success the node takes the
        // first returned node and a data-updated event fires. Unlike promoteEco there is no
        // Environment step and no status message.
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
        // Runs the query for parentNode and reloads the tree with one ECOTreeNode per returned
        // XNode, each built from that XNode's first node.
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

            // Zero when the list is empty or its first XNode has no nodes; otherwise one slot per
            // XNode. Example: three XNodes whose first holds nodes give 3, but if the first is
            // empty the count is 0 even when later ones hold nodes.
            int returnCount = (returnList.length == 0 ? 0 :
            (returnList[0].Nodes.length == 0 ? 0 : returnList.length));

            ECOTreeNode [] treeNodes = new ECOTreeNode[returnCount];

            if (ECOModelTrace.getActive()){
                ECOModelTrace.println("\n ECOModel.getEcoList():  THE NODES RETURNED FROM THE SERVER ARE");
                dumpXNodeSeq (returnList);
            }
            for(int i = 0; i < returnCount; i++)
            {
                // A later XNode with no nodes leaves a null slot in the array passed to listeners.
                if (returnList[i].Nodes.length > 0){
                    treeNodes[i] = new ECOTreeNode(returnList[i].Nodes[0]);
                    ECOModelTrace.println("MAP::::xnseq["+i+"]"+" environment is => " +returnList[i].Environment);

                    if (treeNodes[i].getAttr("Environment") == null )
                        treeNodes[i].addNewAttribute("Environment", returnList[i].Environment);

                } else {
                    ECOModelTrace.println("[QRT] - we have an XNode with no Nodes inside it!  What to do...");
                }
            }

            // On success the status shows the found-count text followed by the number, and the
            // reload event goes out with an empty argument array.
            if (checkForError(errorLevel, msgs))
            {
                int numECOs = returnCount;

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
                // refreshOK stays false until fireRefreshStatus has reported the failure.
                refreshOK=false;
            }
        }
        catch ( org.omg.CORBA.SystemException  ex)
        {
            // CORBA failures here are printed and logged but not shown, and refreshOK is not
            // changed.
            ex.printStackTrace();
            EnovLogger.exception( this, ex, "CORBA system exception during ECOModel.getEcoList()");
        }
        finally
        {
            CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Runs all queries in one call and reloads the tree. The first query node is tagged
     * X_refresh_type Refresh when inrefreshFlag is exactly Refresh, and RefreshandSave for
     * anything else, null included. The tag is not removed afterwards.
     */
    public void getQueryList(ECOTreeNode[] queryList, Vector vConsolidateList, String inrefreshFlag)
    {

       XNode []  list = new XNode []{};
       ECOModelTrace.println ( "++++++++++  ECOModel:  getQueryListoutside  ++++++++++",
        5);
       XNode [] xnodes;
       ENOVIAppCommand lCommand;

    if ("Refresh".equals(inrefreshFlag))
         queryList[0].addNewAttribute ("X_refresh_type", "Refresh"); // this is Refresh
    else
         queryList[0].addNewAttribute ("X_refresh_type", "RefreshandSave"); // this is RefreshandSave

    xnodes = createXNodeSeqforsubobjects(queryList);

    int errorLevel = 3;

    ENOVIMessage [] msgs = new ENOVIMessage [] {};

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
                   for(int i = 0; i < returnCount; i++)
                        vConsolidateList.addElement(list[i]);
            int length = 0;
            // Every returned XNode has already been appended to vConsolidateList. The tree array
            // follows the same count rule as getEcoList.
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
            fireECOTreeReloaded(new ECOTreeReloadEvent( this, returnArray));
            }
          else
          {
            ECOModelTrace.println(	"+++++ECOModel:  An Error was encountered in getQueryList(): processing has ended!+++++" );
            refreshOK=false;
          }

         }catch( org.omg.CORBA.SystemException ex) {
           CommonSupport.sendNonAckMessage(1,
              "CORBA Exception in WIModel.getQueryList()");

         }

       // The wait cursor is shown before the try and hidden here, after it, on every path that
       // does not throw something other than a CORBA SystemException.
       CommonSupport.hideWaitingCursor();
   }
   /**
    * Returns the raw XNodes of ECW_GetQueryList for selNode, or null on a failed check or a CORBA
    * failure. No events fire.
    */
   public XNode[] getECOListForAdvSrch(ECOTreeNode selNode)
   {
   ECOModelTrace.println ( "++++++++++  ECOModel:  getECOListForAdvSrch  ++++++++++",
   5);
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
    /**
     * Returns the effect query list for the ECO from the application server for aiding
     * in the Advanced Search.
     * @param parentNodes the nodes sent to the server
     * @param childrenQueryList  the query string used for the effectivity querying
     * @param ECBPs the effective normal values
     * @return the XNode sequence returned by the server, or null if an error occurs.
     */

    public XNode[] getEffQueryListForAdvSrch(ECOTreeNode[] parentNodes, String childrenQueryList, NormalValue[] ECBPs)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getEffQueryListForAdvSrch  ++++++++++", 5);
		CommonSupport.showWaitingCursor();
        // error starts at 3 here, like the other server calls. A failed
        // execute therefore reaches checkForError with 3.
        int error = 3;
		XNode anode[] = null;

        try {
			// All parent nodes are packed into one XNode, in the given order.
			XNode ParentNode[] = createXNodeSeqforsubobjects(parentNodes);
			if(ECOModelTrace.getActive())
				dumpXNodeSeq(ParentNode);	
			

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
			          
			cmd.setXNodeSeqParameter("Param0", ParentNode);

			// The normal values go as a streamed Param1 and the query string as Param2.
			NormalValueSeqStreamerLT streamer = new NormalValueSeqStreamerLT(ECBPs);

		
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param1", streamer);
				((ENOVIBaseCommand)cmd).setParameter("Param2", childrenQueryList);
				
			} catch (ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();
			}
			ENOVIMessage[] imsgs = {};
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetEffectQueryList: error at server");
            else {
				try {
					ECOModelTrace.println("Working");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsde){
					ECOModelTrace.println(nsde.getMessage());
					nsde.printStackTrace();
				}
			}
			
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			//1.  check for error from the server
			if(checkForError(error, messages)) {
				anode = cmd.getXNodeSeqResult("Param0");
				
				if (anode.length == 0) {
					ECOModelTrace.println(" VBP WIModel: No Action list from server!");
				}
				else {	
					//copy the XNode from the returned value.
					XNode objXnode = (XNode) anode[0].clone();
					if(ECOModelTrace.getActive()){
					    ECOModelTrace.println("\nECOModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
					    dumpXNode(objXnode);
					}
				}

			}
            else ECOModelTrace.println("ECOModel:  An Error was encountered in saveEco(): processing has ended!");
		}  //end try
        catch (SystemException se)
        {
        	error("CORBA System Exception in ECOModel.saveEco()");
        }

        CommonSupport.hideWaitingCursor();
        return anode;
    }
	
    /**
     * Asks the server to flush its cache. A failed check only clears refreshOK; a CORBA failure is
     * logged without changing it.
     */
    public void refreshEC()
    {
        ECOModelTrace.println("+++++ECOModel:refreshEC()+++++", 5);
		
        try {
            int error = 3;
				
			CommonSupport.showWaitingCursor();

			ECOModelTrace.println("+++++ ECOModel:  refreshEC():  server call utilityRef.FlushCache()+++++");
			
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_FlushCache");
			
			ENOVIMessage[] imsgs = {};
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_FlushCache: error at server");
            else {
				try {
	
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsde){
					ECOModelTrace.println(nsde.getMessage());
					nsde.printStackTrace();
				}	
			}
			ECOModelTrace.println("+++++ECOModel:  refreshEC():SERVER CALL COMPLETE: The error level is " + error);
			// A failed refresh clears refreshOK; fireRefreshStatus sets it back to true once it has
			// reported the failure.
			if(!checkForError(error, messages)) {
                ECOModelTrace.println("+++++ ECOModel:An Error was encountered in refreshEC(): processing has ended!+++++");
                refreshOK = false;
            }

		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.refreshEC()");
			return;
		} 
		finally {
			CommonSupport.hideWaitingCursor();

		}
        
	}



    /**
     * Loads the Hashtable with all the current types from the server.
     * @param application the application whose types are loaded.
     */
    public void getTypes (String application)
    {
        // Rebuilds the display-name table for the ECO or the action application. Any other
        // application name is traced and leaves both tables as they were.
        ECOModelTrace.println("++++++++++  ECOModel:  getTypes()  ++++++++++", 5);
        // The new empty table is installed before the call, so after a failed call it stays empty
        // rather than null, and getTypesTable(String) does not call the server again.
        if(application.equals("ENOVIA_ECO"))
            ecoTypesTable = new Hashtable();
		else if (application.equals("ENOVIA_AFLAction"))
			delivTypesTable = new Hashtable();
		else
			{
			ECOModelTrace.println("ECOModel.getTypes():  the application -" + application + "- is not valid");
			return;
		}
		
        try {
			Vector vName = new Vector();
			Vector vValue = new Vector();
		
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	
			ENOVIMessage[] argMsgs = {};
			// Param1 goes out as an empty attribute sequence and comes back with one attribute per
			// type: Name is the internal name, and Value is translated below.
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
                // Each type is shown by the translated alias of its value, or by its
                // internal name when the value is empty.
                String maxVal = "";


                // Internationalization
                String[] tmpVal = new String[result.length];
                for (int i = 0; i < result.length; i++)
                    tmpVal[i] = VpmUtilities.convertAnyToString(result[i].Value);
                // All values are translated in one batch, then each entry takes its translated
                // value, or its Name when the raw value is empty. Example: Name N1 with an empty
                // Value maps N1 to N1.
                VPMNLSUtils.translateAlias(tmpVal);
                

			    for(int i = 0; i < result.length; i++) {
				    String type;

					
                   // Internationalization

                    if( VpmUtilities.convertAnyToString(result[i].Value).equals("") )
                    {
                        type = result[i].Name;
                    }
                    else
                    {
                        type = tmpVal[i];
                    }


					if(application.equals("ENOVIA_ECO"))
					    ecoTypesTable.put(result[i].Name, type);
					else if (application.equals("ENOVIA_AFLAction"))
						delivTypesTable.put(result[i].Name, type);
					else
					    ECOModelTrace.println("ECOModel: GetTypes():  The type:  "+application+"  is not valid.");
				} 
		    }
            else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Retrieves the link types for the given node from the server.
     * @param parent the node whose link types are requested.
     * @return -  an XNode sequence of the link types.
     */
    public XNode[] getAllLinkTypes (ECOTreeNode parent)
    {
        // Asks for the link types available to parent, sending a copy of its XNode retyped as an
        // action. Returns the command's Param0 result whatever the level, also after a CORBA
        // failure.
        ECOModelTrace.println("++++++++++  ECOModel:  getAllLinkTypes  ++++++++++", 5);
    	XNode linkTypes[] = null;
		XNode lnode = (XNode) new EnovXNode(parent).xnode.clone();
		lnode.Type = "ENOVIA_AFLAction";
     	XNode[] finalTypes = new XNode[1];
		finalTypes[0] = lnode;
		Utilities.DumpXnodeSeq(finalTypes, " XNodeSeq for sending to the model getAllLinkTypes");
	
     	int error = 3;
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
    	try {
	
			ECOModelTrace.println("\n##### ECOModel.getAllLinkTypes():  server call linksRef.GetAllTypes");
	
    			cmd.setXNodeSeqParameter("Param0", finalTypes);
				ENOVIMessage[] argMsgs = {};
				boolean success = cmd.execute();
				ENOVIMessage[] messages = cmd.getMessages();
    			if(!success)
    			    ECOModelTrace.println("ECW_CWLinksGetAllTypes: error at server");
    			else {
					try {
					  error =((ENOVIBaseCommand)cmd).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException nsd){
					    ECOModelTrace.println(nsd.getMessage());
					    nsd.printStackTrace();
					}	
				}	
                ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
                if(checkForError(error, messages)) {
					ECOModelTrace.println("[ECOModel: linksRef.GetAllTypes]");
				}
    			else ECOModelTrace.println("ECOModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    	} catch(SystemException se) {
    		CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel.getAllLinkTypes()");
    	}
    	return cmd.getXNodeSeqResult("Param0");
    }

    /**
     * Retrieves all the current types of the application from the server.
     * @param application the application whose types are requested.
     * @return -  a String sequence of the ECO Types, or null if an error occurs.
     */
    public String[] getECOTypes (String application)
    {
        // Returns display names in server order: each type's translated value, or its internal
        // name when the value is empty. Returns null on a failed check or a CORBA failure, and
        // leaves the tables alone.
        ECOModelTrace.println("++++++++++  ECOModel:  getECOTypes()  ++++++++++", 5);
	
        try {
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getECOTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	

			ENOVIMessage[] argMsgs = {};
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
			    // Each type is shown by the translated alias of its value, or by its
			    // internal name when the value is empty.
    			String tmpValue = "";
                String[] tmp = new String[result.length];
                for (int i = 0; i < result.length; i++)
                    tmp[i] = VpmUtilities.convertAnyToString(result[i].Value);
                VPMNLSUtils.translateAlias(tmp);
    			String[] allResults = new String[result.length];
    			for(int i = 0; i < result.length; i++) {
                    if(!VpmUtilities.convertAnyToString(result[i].Value).equals("") && VpmUtilities.convertAnyToString(result[i].Value) != null)
                    {
                        tmpValue = tmp[i];
                    }
                    else
                        tmpValue = result[i].Name;
                    allResults[i] = tmpValue;
		    	}
                return allResults;
            }
		    else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return null;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
        return null;
    }
    /**
     * Retrieves the internal names of all the current types of the application from the server.
     * @param application the application whose types are requested.
     * @return -  a String sequence of the ECO Types, or null if an error occurs.
     */
    public String[] getECOTypesNoAliases (String application)
    {
        // Same server call as getECOTypes, returning only the internal names, in server order.
        ECOModelTrace.println("++++++++++  ECOModel:  getECOTypes()  ++++++++++", 5);
	
        try {
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getECOTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	
			ENOVIMessage[] argMsgs = {};
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
    			String tmpValue = "";


    			String[] allResults = new String[result.length];
    			for(int i = 0; i < result.length; i++) {
                        tmpValue = result[i].Name;
                    
                    allResults[i] = tmpValue;
		    	}
                return allResults;
            }
		    else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return null;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
        return null;
    }
	
	/**
	 * Stores a fresh copy of uuid, so later changes to the caller's array do not reach the node.
	 */
	public void setUUID(Node dNode, byte[] uuid)
	{
		dNode.UUID = new byte[uuid.length];
		System.arraycopy(uuid, 0, dNode.UUID, 0, uuid.length);
	}

	/**
	 * Stores a fresh copy of uuid as the node's Ref.
	 */
	public void setRef(Node dNode, byte[] uuid)
	{
		dNode.Ref = new byte[uuid.length];
		System.arraycopy(uuid, 0, dNode.Ref, 0, uuid.length);
	}

    public Hashtable getTypesTable()
    {
        return typesTable;
    }

    /**
     * Returns the table for the application, loading it from the server on first use. For actions
     * the base-action entry, shown as Action_Base, is put on every call. Any other application
     * name returns null.
     */
    public Hashtable getTypesTable(String app)
    {
        ECOModelTrace.println("++++++++++ ECOModel:  getTypesTable() ++++++++++");
		if(app.equals("ENOVIA_AFLAction")) {
			if(delivTypesTable == null) {
				ECOModelTrace.println("ECOModel.getTypesTable():  the types table is null, retrieve list from server");
                getTypes(app);
			}
			delivTypesTable.put("ENOVIA_AFLBaseAction","Action_Base");
			return delivTypesTable;
		}
		else if (app.equals("ENOVIA_ECO")) {
			if(ecoTypesTable == null) {
		        ECOModelTrace.println("ECOModel.getTypesTable():  the types table is null, retrieve list from server");
                getTypes(app);        
			}
			return ecoTypesTable;
		}
	    else ECOModelTrace.println("The application you have requested is not correct...  List of Types not returned!");
        return null;
    }

    public void addECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener l) {
        listenerList.add(ECOTreeNodeUpdateEventListener.class , l);
    }

    public void removeECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener l) {
        listenerList.remove(ECOTreeNodeUpdateEventListener.class, l);

     }


    public void fireECOTreeNodeUpdated(ECOTreeNodeUpdateEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ECOTreeNodeUpdateEventListener.class) {
            	 ((ECOTreeNodeUpdateEventListener)listeners[i+1]).ecoTreeNodeUpdated(e);
            }       
        }
    }

    //  the data update listener
    public void addECODataUpdateEventListener(ECODataUpdateEventListener l) {
        listenerList.add(ECODataUpdateEventListener.class , l);
    } 
    
    
    public void removeECODataUpdateEventListener(ECODataUpdateEventListener l) {
        listenerList.remove(ECODataUpdateEventListener.class, l);
    }
    
	
	/**
     * This method will be called by the controller to fire the ECODataUpdate event.
     * @param event event object
     */

    protected void fireECODataUpdated(ECODataUpdateEvent event) {

        // getListenerList returns alternating class and listener entries. Stepping down by 2 from
        // length-2 visits each pair, with the most recently added listener notified first.
        Object listeners[] = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) {     
            if (listeners[i] == ECODataUpdateEventListener.class) {
                ((ECODataUpdateEventListener)listeners[i+1]).ecoDataUpdated(event);
            }
            // second entry in the list is the object itself, 
            // hence the extra 1 added to 'i'
        }
    }

     /**
     * This is utility method that adds an ECOStatusEvent listener.
     **/
	public synchronized void  addECOStatusEventListener(ECOStatusEventListener listener) {
		listenerList.add(ECOStatusEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOStatusEvent listener.
     **/
	public synchronized void  removeECOStatusEventListener(ECOStatusEventListener listener) {
		listenerList.remove(ECOStatusEventListener.class, listener);
	}

	/**
	 * This is utility method to fire a status event
	 * @param event  the ECOStatusEvent object
	 */
	public void fireECOStatus(ECOStatusEvent event)
	{
		// checkForError builds a status message from the server messages, each prefixed by two
		// spaces. So a level 0 or 1 result with no messages yields an empty string, and this
		// method fires nothing for it.
		Object listeners[];

		// if the length of the message is zero don't display anything
		if( event.getMessage().length() > 0 )
		{
			listeners = listenerList.getListenerList();
        
			for (int i = listeners.length - 2; i >= 0; i -= 2) {     
				if (listeners[i] == ECOStatusEventListener.class) {
					((ECOStatusEventListener)listeners[i+1]).ecoStatus(event);
				}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
			}
		}
	}
	
    /**
     * This is utility method that adds an copy flag reset event listener.
     **/
	public synchronized void  addCopyFlagResetListener(CopyFlagResetListener listener) {
		listenerList.add(CopyFlagResetListener.class, listener);
	}
     /**
     * This is utility method that removes an copy flag reset event listener.
     **/
	public synchronized void  removeCopyFlagResetListener(CopyFlagResetListener listener) {
		listenerList.remove(CopyFlagResetListener.class, listener);
	}
	
	/**
     * This is utility method to fire a copy flag reset event
	 * @param cancel flag passed on to each listener
     **/
	public void fireCopyFlagReset(boolean cancel)
	{
		// saveEcoVer calls this with true when creating the copied ECO fails.
		Object listeners[];

        
		listeners = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == CopyFlagResetListener.class) {
				((CopyFlagResetListener)listeners[i+1]).resetCopyFlag(cancel);
			}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
		}
	}
    /**
     * This is utility method that adds an ECOGraphReturnedEvent listener.
     **/
	public void addECOGraphReturnedEventListener(ECOGraphReturnedEventListener listener) {
		listenerList.add(ECOGraphReturnedEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOGraphReturnedEvent listener.
     **/
	public void removeECOGraphReturnedEventListener(ECOGraphReturnedEventListener listener) {
		listenerList.remove(ECOGraphReturnedEventListener.class, listener);
	}

	/**
	 * This is utility method to fire ECOGraphReturnedEvent event
	 * @param event  the ECOGraphReturnedEvent object
	 */
	 protected void fireECOGraphReturned(ECOGraphReturnedEvent event)
	 {
		Object listeners[];

		listeners = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == ECOGraphReturnedEventListener.class) {
				((ECOGraphReturnedEventListener)listeners[i+1]).ecoGraphReturned(event);
			}
           
		// second entry in the list is the object itself, 
		// hence the extra 1 added to 'i'
		}
	}

	/**
	 * Add a listener for ECO tree reload
	 * @param listener 
	 */
	public void addECOTreeReloadEventListener(ECOTreeReloadEventListener listener) {
		listenerList.add(ECOTreeReloadEventListener.class, listener);
	}


	/**
	 * Remove an ECO tree reload event listener.
	 * @param listener 
	 */
	public void removeECOTreeReloadEventListener(ECOTreeReloadEventListener listener) {
		listenerList.remove(ECOTreeReloadEventListener.class, listener);
	}

	/**
	 * This is utility method to fire ECOTreeReloadEvent event
	 * @param event  the ECOTreeReloadEvent object
	 */
	 protected void fireECOTreeReloaded(ECOTreeReloadEvent event)
	 {
		Object listeners[];
		ECOModelTrace.println("****************ECO tree Reloaded");
        
		listeners = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) {     
			if (listeners[i] == ECOTreeReloadEventListener.class) {
				((ECOTreeReloadEventListener)listeners[i+1]).ecoTreeReloaded(event);
			}
           
		// second entry in the list is the object itself, 
		// hence the extra 1 added to 'i'
		}
	}
    /**
     * This is utility method that adds an ECOAddedEventListener.
     **/
	public void addECOAddedEventListener(ECOAddedEventListener listener) {
		listenerList.add(ECOAddedEventListener.class, listener);
	}

     /**
     * This is utility method that removes an ECOAddedEventListener.
     **/
	public void removeECOAddedEventListener(ECOAddedEventListener listener) {
		listenerList.remove(ECOAddedEventListener.class, listener);
	}

        
         /**
          * This is utility method to fire an ECO Added event
          * @param event  the ECOAdded event object
          */
         protected void fireECOAdded(ECOAddedEvent event) {

        Object listeners[] = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) {     
            if (listeners[i] == ECOAddedEventListener.class) {
                ((ECOAddedEventListener)listeners[i+1]).ecoAdded(event);
            }

        }
    }

	public void addECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener listener)
	{
		listenerList.add(ECOTreeNodeDeletedEventListener.class, listener);
	}
	
	public void removeECOTreeNodeDeletedEventListener(ECOTreeNodeDeletedEventListener listener)
	{
		listenerList.remove(ECOTreeNodeDeletedEventListener.class, listener);
	}
	
	public void addECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener listener)
	{
		listenerList.add(ECOTreeNodeExpandedEventListener.class, listener);
	}
	
	public void removeECOTreeNodeExpandedListener(ECOTreeNodeExpandedEventListener listener)
	{
		listenerList.remove(ECOTreeNodeExpandedEventListener.class, listener);
	}
   
	public void fireECOTreeNodeDeleted(ECOTreeNodeDeletedEvent event)
	{
        
        Object listeners[] = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOTreeNodeDeletedEventListener.class) 
			{
				((ECOTreeNodeDeletedEventListener)listeners[i+1]).ecoTreeNodeDeleted(event);
			}
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
	
	/**
	 * This is utility method to fire a tree node expanded event
	 * @param event  the ECOTreeNodeExpandedEvent object
	 */
	 protected void fireECOTreeNodeExpanded(ECOTreeNodeExpandedEvent event)
	 {
		Object listeners[] = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOTreeNodeExpandedEventListener.class) 
			{
				((ECOTreeNodeExpandedEventListener)listeners[i+1]).ecoTreeNodeExpanded(event);
			}
           
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
	
	public void addECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener listener)
	{
		listenerList.add(ECOSubobjectListRetrievedEventListener.class, listener);
	}
	
	public void removeECOSubobjectListRetrievedEventListener(ECOSubobjectListRetrievedEventListener listener)
	{
		listenerList.remove(ECOSubobjectListRetrievedEventListener.class, listener);
	}
	
	/**
	 * This is utility method to fire a subobject list retrieved event
	 * @param event  the ECOSubobjectListRetrievedEvent object
	 */
	 protected void fireECOSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event)
	 {
		Object listeners[] = listenerList.getListenerList();
        
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{     
			if (listeners[i] == ECOSubobjectListRetrievedEventListener.class) 
			{
				((ECOSubobjectListRetrievedEventListener)listeners[i+1]).ecoSubobjectListRetrieved(event);
			}
           
			// second entry in the list is the object itself, 
			// hence the extra 1 added to 'i'
        }
	}
       
	public void addECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener listener)
	{
		listenerList.add(ECOGraphSubobjectListRetrievedEventListener.class, listener);
	}
	
	public void removeECOGraphSubobjectListRetrievedEventListener(ECOGraphSubobjectListRetrievedEventListener listener)
	{
		listenerList.remove(ECOGraphSubobjectListRetrievedEventListener.class, listener);
	}
     
     protected void fireECOGraphSubobjectListRetrieved(ECOGraphSubobjectListRetrievedEvent event) {   
         Object[] listeners = listenerList.getListenerList();         
         for (int i = listeners.length-2; i >= 0; i-=2) 
         {
             if (listeners[i]== ECOGraphSubobjectListRetrievedEventListener.class) 
             {
               ((ECOGraphSubobjectListRetrievedEventListener)listeners[i+1]).ecoGraphSubobjectListRetrieved(event);                               
             } 
         }   
     }
     
    public void addResultsListener(ResultsListener listener) {
         listenerList.add(ResultsListener.class, listener );
    }
    
    public void removeResultsListener(ResultsListener listener) {
         listenerList.remove(ResultsListener.class, listener );
    }

    /**
     * Tells every ResultsListener whether a save produced a result. The save methods fire it once
     * per server call that reaches the check.
     */
    protected void fireResultStatus(boolean resultStatus) {   
         Object[] listeners = listenerList.getListenerList();         
         for (int i = listeners.length-2; i >= 0; i-=2) 
         {
             if (listeners[i]== ResultsListener.class) 
             {
               ((ResultsListener)listeners[i+1]).setResult(resultStatus);
             } 
         }    	
    }
    
    public void addECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener listener){
        listenerList.add(ECOSubobjectAddedEventListener.class, listener );    	
    }
    
   public void removeECOSubobjectAddedEventListener(ECOSubobjectAddedEventListener listener){
        listenerList.remove(ECOSubobjectAddedEventListener.class, listener );    	
    }    
                                                         
   protected void fireECOSubobjectAdded(ECOSubobjectAddedEvent event) {   
    Object[] listeners = listenerList.getListenerList();         
    for (int i = listeners.length-2; i >= 0; i-=2) 
    {
        if (listeners[i]== ECOSubobjectAddedEventListener.class) 
        {
            ((ECOSubobjectAddedEventListener)listeners[i+1]).ecoSubobjectAdded(event);                              
        } 
    }   
 }       

    /**
     * Centers the box on the screen: each coordinate is half the screen size minus half the box
     * size. Example: a 400-pixel-wide box on a 1280-pixel screen lands at x 440.
     */
    private void showErrorBox(Frame frame, String title, String[] message) {
        ErrorBox errorBox = new ErrorBox(frame,title,message);
        errorBox.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        errorBox.pack();
        errorBox.setLocation((Utilities.getScreenSizeWidth() / 2) - (errorBox.getSize().width / 2),
        (Utilities.getScreenSizeHeight() / 2) - (errorBox.getSize().height / 2));
        errorBox.show();
    }

     /** 
      * Private method used to handle erroneous server call: it displays error level and server information.
      */
    private boolean checkForError(int vResult, ENOVIMessage[] vInfoMessages) {
        // Turns a level into success or failure and reports the messages. 0 and 1 put them on the
        // status line and return true; 2 shows them in a warning box and returns true; 3 shows an
        // error box and returns false. Any other level is only traced and returns false, with no
        // report.
        String[] theMsgs = null;
        theMsgs = new String[vInfoMessages.length];
        for (int i = 0; i < vInfoMessages.length; i++) 
        {
            theMsgs[i] = vInfoMessages[i].getMessage();
        }
        boolean bReturn = false;
        switch (vResult) 
        {
            case 0:
                // Each message is prefixed by two spaces. Example: messages A and B give two
                // spaces, A, two spaces, B.
                String msgs = "";
                for (int t = 0; t < theMsgs.length; t++)
                {
                 msgs= msgs + "  " + theMsgs[t];
                }
                fireECOStatus(new ECOStatusEvent(this, msgs));
                bReturn = true;
               break;
            case 1:
                String msgs1 = "";
                for (int t = 0; t < theMsgs.length; t++)
                 {
                   msgs1= msgs1 + "  " + theMsgs[t];
                  }
                  fireECOStatus(new ECOStatusEvent(this,msgs1));
                  bReturn = true;
                break;
             case 2:
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("WarningLog"),theMsgs);
                bReturn = true;
                break;
            case 3:
                showErrorBox(CommonSupport.getMainFrame(),EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),theMsgs);
                bReturn = false;
                break;
            default:
                ECOModelTrace.println(" Error Level " + vResult + " is not valid! ");
                break;
        }
        return bReturn;
    }
    
  // Creates the XNode sequence for a server call: a one-element sequence holding a copy of the
  // EnovXNode built from the given node, typed like that node.
    private XNode[] createXNodeSeq(ECOTreeNode root){
         EnovXNode xntmp = null; 
         xntmp = new EnovXNode(root);
         XNode x=(XNode) xntmp.xnode.clone();
         x.Type = ((EnovigatorNode)root).getNode().Type;
         
         XNode[] xl = new XNode[1];
         xl[0] = x;
         return xl;
   }
  
    // Same as createXNodeSeq(ECOTreeNode), with the given branch added to the EnovXNode before it is copied.
    private XNode[] createXNodeSeqNew(ECOTreeNode root, ECOTreeNode branch){
        EnovXNode xntmp = null; 
        xntmp = new EnovXNode(root);
        xntmp.add(branch);
        XNode x=(XNode) xntmp.xnode.clone();
        x.Type = ((EnovigatorNode)root).getNode().Type;
        
        XNode[] xl = new XNode[1];
        xl[0] = x;
        return xl;
   }
    
    /**
     * Packs all nodes into one XNode with empty name and type, in the given order, so positions
     * carry meaning for the server. The Nodes are the ones the tree nodes return, not copies made
     * here.
     */
    private XNode[] createXNodeSeqforsubobjects(ECOTreeNode[] root){
        ECOModelTrace.println("++++++++++  ECOModel:  createXNodeSeqforsubobjects  ++++++++++", 5);
        int len = root.length;
        Node nodes[] = new Node[len];
        for(int i=0; i<len; i++)
            nodes[i] =((EnovigatorNode)root[i]).getNode();
        XNode[] xl = new XNode[1];
        xl[0] = new XNode("", "", nodes);
        return xl;
    }

     /**
      * Same packing as createXNodeSeqforsubobjects, returned as a single XNode for callers that
      * collect several into their own array.
      */
     private XNode createXNodeforsubobjects(ECOTreeNode[] root){
         ECOModelTrace.println("++++++++++  ECOModel:  createXNodeSeqforsubobjects  ++++++++++", 5);
         int len = root.length;
         Node nodes[] = new Node[len];
         for(int i=0; i<len; i++)
             nodes[i] =((EnovigatorNode)root[i]).getNode();
         return new XNode("", "", nodes);
     }

    //overloaded: instead of one node we need a list of nodes, each copied into an XNode of type ENOVIA_ECO
    private XNode[] createXNodeSeq(ECOTreeNode[] roots) {
       EnovXNode xntmp = null; 
       int len = roots.length;
       
       XNode[] xl = new XNode[len];   // return value of multiple XNodes in a sequence
       
       for(int i=0; i<len; i++) {  // we do the work one node of the sequence at a time...
           xntmp = new EnovXNode(roots[i]);
           XNode x=(XNode) xntmp.xnode.clone();
           
           x.Type = "ENOVIA_ECO";
           
           xl[i] = x;
       }
       return xl;  // ... and return the complete XNodeSeq
   }


    // dumps every node of each XNode of the sequence to the trace
    private void dumpXNodeSeq(XNode[] xl){
        
        // Walks every node of every XNode with its two indexes, and returns at once unless tracing
        // is on.
        if(!ECOModelTrace.getActive()) return;
        for(int i =0; i<xl.length; i++) {
            for(int j =0; j<xl[i].Nodes.length; j++) {
            ECOModelTrace.println("\ni / j:  " + i + " / " + j );
            new ECOTreeNode(xl[i].Nodes[j]).dump();
        }
     }
        
    }

 
    /**
     * Dumps each node of one XNode with its index, and returns at once unless tracing is on.
     */
    private void dumpXNode(XNode x) {

        if(!ECOModelTrace.getActive()) return;
        
        for(int i =0; i<x.Nodes.length; i++) {
        ECOModelTrace.println("\nj:  " + i );
        new ECOTreeNode(x.Nodes[i]).dump();
    }
}

    
    /**
     * Sends every root retyped as an ECO, the first renamed xNodeName, to ECW_GetCWXNodes and
     * returns the result, or null on a failed check or a CORBA failure. With tracing on, the
     * result is returned from inside the dump block; otherwise the same value is returned at the
     * end.
     */
    public XNode[] getXNodes(ECOTreeNode[] roots, String xNodeName) {
        ECOModelTrace.println("Entering ECOModel::getXNodes", 5);
        XNode[] xNodes = null;
        // just to ensure that vLevel is never used while uninitialized,
        // we initialize it here with a fake value (meant to trigger failure). 
        int vLevel = 3;
        try {
           CommonSupport.showWaitingCursor();
           // we're getting nodes from the server: we get a sequence of XNodes
        
           // create a sequence of XNodes to get children (node) from, the first one named xNodeName
           XNode[] xnl = createXNodeSeq(roots);
           xnl[0].Name = xNodeName;
       
           if (ECOModelTrace.getActive()) {
               ECOModelTrace.println("\nECOModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
               dumpXNodeSeq(xnl);
           }
        
           ECOModelTrace.println("\n##### ECOModel.getXNodes():  server call utilityRef.GetCWXNodes");
           // Get the node(s) from the server
           // ------------------------------------------------------
        
           ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
           command.setXNodeSeqParameter("Param0",xnl);
        
           ENOVIMessage []vMsgs = new ENOVIMessage[0];
              
           boolean vSuccess = command.execute();  
           vMsgs = command.getMessages();
           if (!vSuccess){
              ECOModelTrace.println("ECW_GetCWXNodes: error at server");
           }else
           {
                try {
                        vLevel = ((ENOVIBaseCommand)command).getIntResult("result");
                    }
                    catch (ENOVNoSuchDefinitionException noSuchExc) {
                        ECOModelTrace.println(noSuchExc.getMessage());      
                        noSuchExc.printStackTrace();          
                    }
                }
         
           ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + vLevel);
           if (checkForError(vLevel, vMsgs)) {  // we have to check if an error was returned
               // we're getting the returned nodes
               xNodes = command.getXNodeSeqResult("Param0");
               if (ECOModelTrace.getActive()) {
                   ECOModelTrace.println("\nECOModel.getXNodes():  THE NODE RETURNED FROM THE SERVER IS: ");
                   for (int i=0; i<xNodes.length; i++) {
                      ECOModelTrace.println("XNode : "+i);
                      dumpXNode(xNodes[i]);
                   }
                   return xNodes;
               }
           } else {  // checkForError returned false: there was an error
               ECOModelTrace.println("ECOModel:  An Error was encountered in getCWXNodes(): " +
                                     "processing has ended!");
           }
                
        } catch (SystemException corbaExc) {
            error("CORBA System Exception in ECOModel.getXNodes()");
            return xNodes;
        } finally {
           CommonSupport.hideWaitingCursor();
        }                          
        return xNodes;
    }

    // returns the data representation based on the object's identifier stored in 'id'.
    public XNode getXNode(byte[] id) {
        // Fetches one object's XNode by its identifier bytes. Many save and read methods call it
        // once per node only to copy the Environment. Returns null when execute fails, after an
        // error dialog if the server sent messages; any exception is printed and swallowed.
        ECOModelTrace.println("Entering ECOModel::getXNode");
        XNode xn = null;
        
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(id));
            ((ENOVIBaseCommand)command).setParameter("Param1", "");
            if(command.execute()) {
               xn = command.getXNodeResult("Result");
            }
            else
            {
               ENOVIMessage[] vMsgs = command.getMessages();
               if(vMsgs != null && vMsgs.length > 0) {
                ECOModelTrace.println("WIModel:msg:"+vMsgs);
                VpmUtilities.displayVPMErrorDialog(vMsgs);
               }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
       
        ECOModelTrace.println("Exiting ECOModel::getXNode");
        return xn;
    }
}
