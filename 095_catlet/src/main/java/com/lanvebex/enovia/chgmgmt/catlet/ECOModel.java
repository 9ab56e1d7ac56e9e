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

/**
 * ECO data Model
 *
 */

public class ECOModel extends VpmModel implements ResultsGenerator {
    protected String                 markerServer  = null;
    /**
     * Error levels passed to checkForError, ordered by severity from 0 to 3.
     */
    private final int                OKLEV         = 0, CONFLEV = 1, WARNLEV = 2, ERRORLEV = 3;
    private EventListenerList        listenerList  = null;
    private Hashtable                typesTable    = null;
    private Hashtable                ecoTypesTable = null;
    private Hashtable                delivTypesTable = null;
    private Trace                    ECOModelTrace = Trace.getInstance("ECOModel");
    private boolean                  isDirty  = false;
    private boolean                  isOK = true;
    public boolean			refreshOK = true;// flag used to reset after a failure of refresh
    public ECOTreeNode 		parentEco = null;
    public static ECOTreeNode 		createdECONode = null;
    public static ECOTreeNode 		createdWINode = null;
    
    public boolean ecCopy = false;
    public boolean ecVersion = false;
    // ECOModel constructor
    public ECOModel (String user, String client, String markerServer, boolean IsTempModel)
    {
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

    public void saveEco(ECOTreeNode ECONode) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveEco  ++++++++++", 5);
        int errorLevel = ERRORLEV;

        try {
            // show waitcursor
            CommonSupport.showWaitingCursor();

            // Create the required XNode from the selected node updated by user
            XNode[] cxnseq = createXNodeSeq(ECONode);

	  if(ECOModelTrace.getActive()) {
		ECOModelTrace.println("\nECOModel.saveEco():  THE NODE GOING TO THE SERVER IS: ");
		dumpXNodeSeq( cxnseq );
	  }

		ECOModelTrace.println("\n##### ECOModel.saveEco():  server call managerRef.Create");
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_Create");

		cmd.setXNodeSeqParameter("Param0", cxnseq);

		ENOVIMessage[] msgs = new ENOVIMessage[0];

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
				XNode[] zxnseq = cmd.getXNodeSeqResult("Param0");
				// errorLevel stays ERRORLEV if the result is missing, so a successful execute
				// without a "result" value is still treated as an error.
				errorLevel = (int) ((ENOVIBaseCommand) cmd).getIntResult("result");
			} catch (ENOVNoSuchDefinitionException e) {
				ECOModelTrace.println (e.getMessage());
				e.printStackTrace();
			}
	    	}

            ECOModelTrace.println("SERVER CALL COMPLETE: The error level is "+errorLevel);
            boolean serverResponse = checkForError(errorLevel, msgs);

            if (serverResponse)
            {
		XNode zxnseq[] = cmd.getXNodeSeqResult("Param0");

                // Only the first returned XNode is used, and of it only the first Node becomes the
                // ECO tree node; any further results are ignored.
                XNode myXNode =(XNode) zxnseq[0].clone();

	       	createdECONode = new ECOTreeNode(myXNode.Nodes[0]);
		ECOModelTrace.println("MAP::::myXNode environment is => "+myXNode.Environment);
		// Environment is added from the returned XNode only when the node has none, so a
		// server-supplied value is never overwritten.
		if( createdECONode.getAttr("Environment") == null ) {
			createdECONode.addNewAttribute("Environment", myXNode.Environment);
		}
		if(ECOModelTrace.getActive()) {
		        ECOModelTrace.println("\nECOModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
			dumpXNode( myXNode );
		}
                ECOModelTrace.println("ECOModel.saveEco():  firing ECOAddedEvent",4);
                fireECOAdded (new ECOAddedEvent(this,new ECOTreeNode(myXNode.Nodes[0])));
		// createdECONode is set only for the duration of the ECOAddedEvent dispatch and reset
		// afterwards.
		createdECONode = null;	// reset
			fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSaved")));
            }
        else
                {
                ECOModelTrace.println("ECOModel:  An Error was encountered in saveEco(): processing has ended!");
                    fireECOStatus( new ECOStatusEvent(this,EnoviaLanguage.ChangeManagementRB.getString("WorkItemsCreateFailed")));
		    // Returning here still runs the finally block, so the model is marked dirty and the
		    // wait cursor hidden even when creation failed.
		    return;	// since creating fails dont do any consequential actions 
                }
        } catch (SystemException e) {
            error("CORBA System Exception in ECOModel.saveEco()");
        } finally {
            // The model is marked dirty whatever the outcome, including failures, so a later exit
            // or close will always prompt to save.
            isDirty = true;
            CommonSupport.hideWaitingCursor();
        }
    }

    // create ECO version
    protected void saveEcoVer (Vector parameters) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveEcoVer()/copy  ++++++++++", 5);
		ECOModelTrace.println("Size of the node "+parameters.size());	
	        int errorLevel = ERRORLEV;
		ECOModelTrace.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
		for(int i=0;i<parameters.size();i++){
			(((ECOTreeNode)parameters.elementAt(i))).dump();
		}
		ECOModelTrace.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");
       
		// Preserve the Ref of the original ECO
		ECOTreeNode tempECONode = (ECOTreeNode)parameters.elementAt(0);
		// The original ECO's Ref is copied byte by byte before any server call, because later
		// steps overwrite myECO's node and the effectivity save needs the source ECO's reference
		// back. If the first parameter is not an ENOVIA_ECO, the array stays all zero bytes of the
		// same length.
		byte[] ECOUUID = new byte[tempECONode.getNode().Ref.length];
		if (((EnovigatorNode)tempECONode).getType().equals("ENOVIA_ECO")                ) {
	        	 for (int j =0;j<tempECONode.getNode().Ref.length;j++) {
				ECOUUID[j] = tempECONode.getNode().Ref[j];
			 }		
		}
		// this node will hold the copied ECO versioned object
		ECOTreeNode myECO = new ECOTreeNode("ENOVIA_ECO");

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
			// The copy and version flags are cleared only on success; on failure they stay set,
			// and fireCopyFlagReset is fired instead.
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

		    // Subobjects are saved only when the ECO create call returned a usable result; on
		    // failure or a CORBA exception nothing below runs, so no orphan links are attempted.
		    if (createECOReturned) {
			//  Now save the copied objects at the ECO 
			
			ECOModelTrace.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
			ECOTreeNodeArray completeSaveActionsList = new ECOTreeNodeArray(0); 
			ECOTreeNodeArray completeSaveAffToList = new ECOTreeNodeArray(0);
			ECOTreeNodeArray completeSaveAttachList = new ECOTreeNodeArray(0); 
			ECOTreeNodeArray completeSaveEffList = new ECOTreeNodeArray(0);
			ECOTreeNodeArray completeSaveLinksList = new ECOTreeNodeArray(0);

			ECOTreeNode parentNode;
			// Counter starts at 1 because element 0 is the ECO itself, already created above.
			// Nodes of any type not matched here are silently skipped.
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
				listNode.addNewAttribute("V_link_type", ((EnovigatorNode)listNode).getDerivedType());
				((EnovigatorNode)listNode).getNode().UUID = ((EnovigatorNode)listNode).getNode().Ref;
				completeSaveLinksList.add(listNode);
			}	
	            	else if  (((EnovigatorNode)listNode).getType().equals("ENOVIA_V506CHANGETEAM")) {
				// PERSON member
				//get parent node which is the category *COORDINATOR OR REVIEWER
				XNode respDragDrop;
			    	ECOTreeNodeArray respList = new ECOTreeNodeArray(0);
				parentNode = (ECOTreeNode)((DefaultMutableTreeNode)listNode).getParent();
				// person -> *COORDINATOR OR REVIEWER -> CHANGE TEAM 
				EnovigatorNode  grandParentNode = (ECOTreeNode)((DefaultMutableTreeNode)listNode).getParent().getParent();

				// Find the ROLE ANd Person UUIDs	
				((EnovigatorNode)parentNode).getNode().UUID = grandParentNode.getNode().Ref;
				// Re execute respDragDrop
		    		 respDragDrop = getRespDragDrop((ECOTreeNode)parentNode);
				
				Node []myChangeTeamMember;
				ECOTreeNode []myNode = new ECOTreeNode [3];
				
					// Index 0 of respDragDrop.Nodes is skipped; members are matched by name, and
					// setting j to the array length ends the loop after the first match.
					for (int j=1;j < respDragDrop.Nodes.length; j++){
						// Get the right member
					if	(respDragDrop.Nodes[j].Name.equals(((EnovigatorNode)listNode).getName()) ) {
						// This is the chosen object the node array has the change changeteam members and roles now
						EnovigatorNode member = new ECOTreeNode(respDragDrop.Nodes[j]);
						// Each member is sent as three nodes in fixed order: change team node,
						// person, role. saveResp is given this ordering, so the indices 0, 1 and 2
						// must not be swapped.
						myChangeTeamMember = new Node [3];
						myChangeTeamMember[0] = ((EnovigatorNode)listNode).getNode();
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
						 j = respDragDrop.Nodes.length;
					}
					// This check sits inside the loop, so once a member is found saveResp is
					// called for every later iteration too; since the match ends the loop this
					// amounts to one call per change team node.
					if (respList.getLength() > 0) { 	
						saveResp(myECO,respList.getArray());  
					}
			     } // For loop Ends here
			}
		}

		if (completeSaveActionsList.getLength() > 0) {
			saveDeliv (completeSaveActionsList.getArray(), myECO, false, true);
		}
		if (completeSaveAffToList.getLength() > 0) {
		  saveAffObj( myECO,completeSaveAffToList.getArray(), true);
		}  
		if (completeSaveAttachList.getLength() > 0) {
		  saveAttach(myECO,completeSaveAttachList.getArray(), true);
		}  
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
     * Shorthand for linking existing deliverables to parentNode without copy or paste handling.
     */
    public void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode) {
        saveDeliv (parameters, parentNode, false, false);
    }

    protected void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew) {
        saveDeliv (parameters, parentNode, linkToNew, false);
    }

    protected void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew, boolean isCopy) {
        saveDeliv (parameters, parentNode, linkToNew, isCopy, false);
    }

    //  Save Deliverable
    public void saveDeliv (ECOTreeNode[] parameters, ECOTreeNode parentNode, boolean linkToNew, boolean isCopy, boolean isPaste) {
        ECOModelTrace.println("++++++++++  ECOModel:  saveDeliv()  ++++++++++", 5);
        XNode[] cxnseq = new XNode[parameters.length];
        Node cNode = null;
        XNode[] dataProps = null;
	int errorLevel = ERRORLEV;

        try {
            // ShowWaitCursor
            CommonSupport.showWaitingCursor();

            for (int i=0; i<parameters.length; i++) {

                // Each link is sent as a triple in fixed order: parent, deliverable, new link
                // node.
                ECOTreeNode[] myNodes = {parentNode, parameters[i], new ECOTreeNode("ENOVIA_DELIVERABLE_LINK")};
                ((EnovigatorNode)myNodes[1]).getNode().Ref = ((EnovigatorNode)parameters[i]).getNode().UUID;
                // PASTE as derived type on the link node tells the server this link comes from a
                // paste rather than a fresh link.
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

	    // An ERRORLEV result marks the model as not OK permanently; nothing in this class sets
	    // isOK back to true.
	    if(errorLevel == ERRORLEV)
		{
		isOK = false;
		}

           boolean serverResponse = checkForError(errorLevel, msgs);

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
		  	// The returned deliverable's Ref is set to the link node's UUID, so later link
		  	// operations on the child use the link identity rather than the object's own.
		  	cxnseq1[i].Nodes[1].Ref =  cxnseq1[i].Nodes[2].UUID;
			XNode myXNode = getXNode(cxnseq1[i].Nodes[1].UUID);
			ECOModelTrace.println("MAP::::cxnseq[i].Nodes[1] environment is => "+myXNode.Environment);
                        childNodes[i] = new ECOTreeNode(cxnseq1[i].Nodes[1]);
			if( childNodes[i].getAttr("Environment") == null ) {
				childNodes[i].addNewAttribute("Environment", myXNode.Environment);
			}
                }

		// createdWINode is only non-null while the events below are fired, so listeners can read
		// the new work item during dispatch; it is reset to null straight after.
		createdWINode = childNodes[0];
                // Fire the appropriate event
                ECOModelTrace.println("ECOModel:  saveDeliv():  firing ECOSubObjectAddedEvent with addDeliv",4);
		// During copy the subobject-added event is suppressed, so the tree is not updated per
		// item; only the status message is fired.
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
    
    public void saveAffObj(ECOTreeNode parentNode, ECOTreeNode[] parameters) {
        saveAffObj( parentNode, parameters, false);
    }
}
