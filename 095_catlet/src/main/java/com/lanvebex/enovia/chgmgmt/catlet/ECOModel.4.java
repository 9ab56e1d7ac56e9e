package com.lanvebex.enovia.chgmgmt.catlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOStatusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class ECOModel extends VpmModel implements ResultsGenerator
{

	/*******************************************
	 Class Variables
	 *******************************************/

	private Trace ECOModelTrace = Trace.getInstance("ECOModel");
	private boolean isDirty = false;
	private boolean isOK = true;

	/*******************************************
	 This method saves related ECOs of an EC. 
	 @param parent the EC the related ECOs are linked to 
	 @param subobjects an array of ECOTreeNode objects to save 
	 *******************************************/

	protected void saveRelatedECO(ECOTreeNode parent,ECOTreeNode subobjects[])
	{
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
				// A C_RelParent value of "Y", in any case, puts the subobject first and the EC
				// second. A null or any other value puts the EC first.
				String isParent = ((EnovigatorNode)subobjects[i]).getValue("C_RelParent");
				if (isParent!=null && isParent.equalsIgnoreCase("Y") ) 
				{
					ECOModelTrace.println("\n##### ECOModel:  saveRelatedECO():  isparent is " + isParent);
					relation[0] = subobjects[i];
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
				// The third element is built from the link type name alone, and
				// createXNodeforsubobjects sends it as the relation's link type. A null
				// V_link_type is passed through unchecked.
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



			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");

			command.setXNodeSeqParameter("Param0", subobjectsSeq);
			ENOVIMessage[] emessages = null;
			ENOVIMessage[] emessages2 = null;

			boolean ret = command.execute();

			// emessages is never read. The messages from the command are what checkForError
			// inspects.
			emessages = new ENOVIMessage[0];
			emessages2 = command.getMessages();

			if ( ret == false )
			{
				ECOModelTrace.println("ECW_CWLinksLinkToExisting: error at server");
			}
			else 
			{
				try {
					// The level starts at 3 and is replaced only when execute succeeds and a
					// result is present. A failed execute or a missing result therefore reaches
					// checkForError with level 3.
					errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				}
				catch (ENOVNoSuchDefinitionException e) {
					ECOModelTrace.println(e.getMessage());
					e.printStackTrace();
				}
			}
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel );

			// When this check fails, the failed status event is fired and isOK is cleared, but the
			// exception path leaves isOK unchanged.
			if (checkForError(errorLevel,emessages2)) 
			{         
				fireResultStatus(true);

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
					// Each returned link node carries the EC and the related ECO as its first two
					// nodes and the link object third, so the tree node is built from the third.
					// The call to getXNode also throws a NullPointerException if the map has no
					// entry for that UUID.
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
				isOK = false;
			}
		}
		catch (SystemException e) 
		{
			error("CORBA System Exception in ECOModel.saveEffectivity()");
		}
		finally
		{
			// This runs in the finally block, so the model is marked dirty even after a failed or
			// aborted save.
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
		XNode subobjectsSeq[] = createXNodeSeqforsubobjects(subo);
		ECOModelTrace.println("ECOModel.saveLink():  firing ECOStatusEvent", 4);
		fireECOStatus (new ECOStatusEvent(this,  EnoviaLanguage.ChangeManagementRB.getString("WorkItemsSavingLinkObject")));
		Utilities.DumpXnodeSeq(subobjectsSeq," XNodeSeq for sending to the model saveLink");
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

				// Only the first returned node is used, because saveLink sends a single
				// three-element relation. The clone keeps setNode below from sharing the command's
				// result object.
				XNode temp  = (XNode)command.getXNodeSeqResult("Param0")[0].clone();
				XNode objectXNode = null;
				objectXNode = getXNode(temp.getUUID()); 

				ECOModelTrace.println("MAP::::objectXNode environment is => " +objectXNode.Environment);
				Utilities.DumpXnode(temp, "Result got back from server", 0);

				((VpmCorbaNode)subo[2]).setNode(temp.Nodes[2]);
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
			// saveLink has no finally block, so the cursor is hidden only when control reaches the
			// end of the method. A runtime exception other than SystemException leaves the waiting
			// cursor showing.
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

			// Only saveAttach sets isOK from the raw level: a level that stays at 3 marks the
			// model as not OK even if checkForError later accepts it.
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
				// This return sits inside the try, so the finally block still marks the model
				// dirty and hides the waiting cursor. Result status has already been fired as
				// true, but no subobject or status event follows.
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
			// A CORBA failure also leaves success false, but no status event is fired for it.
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
				// Only the first XNode of the result is read, because exactly one EC was sent. Its
				// Nodes array holds the children, and index 0 is scanned here as well.
				XNode XNodeRet = XNodeSeq[0];		
				for (int i=0;i<XNodeRet.Nodes.length;i++)
				{

					if (XNodeRet.Nodes[i].Type.equals("ENOVIA_AFLAction") ) 
					{
						XNode objectXNode = null;
						objectXNode = getXNode(XNodeRet.Nodes[i].UUID); 
						ECOModelTrace.println("MAP::::objectXNode environment is => " +objectXNode.Environment);
						// The Environment attribute added to this node is not used, because only
						// the name is kept. Duplicate names are not removed.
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

		// On any failure or exception the list stays empty, so an empty array is returned and
		// never null.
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
		ECOModelTrace.println("++++++++++  ECOModel:  getDeliv()  ++++++++++", 5 );
		int result = 3; 

		try
		{          
			CommonSupport.showWaitingCursor();
			// The X_eco_version_root flag travels to the server with the node and is removed again
			// on success. It is left on the node when the call fails or throws.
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
				// Only the outgoing copy is retyped; the eco node keeps ECO_VERSION_ROOT so the
				// event type chosen below still matches it.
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
				ECOTreeNode[] deli = new ECOTreeNode[XNodeRet.Nodes.length];
				int count = 0;
				// Index 0 is skipped because the first node of the returned XNode is the EC
				// itself; only entries from index 1 on are children. Children that are neither
				// actions nor ECOs are left out, so count can be less than the array length.
				for (int i=1;i<XNodeRet.Nodes.length;i++)
				{
					XNode objectXNode = null;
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
				// The event type follows the node type that was passed in. The node's type is
				// never changed here, only the copy sent to the server, so a version root still
				// reports ECO_VERSION_ROOT.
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

}
