package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.ExportResultEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

/**
 * Client-side model for work items: each public operation sends XNodes to a server command, then
 * reports the outcome through WI events and the status bar.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator {

	private String markerServer = null;

	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	private boolean isOK = true;

	private String exportfailMsg = 					EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail");
	/**
	 * A line of spaces used to overwrite the status bar text.
	 */
	private String clearline = "                                                                      ";
	private String exportsuccessMsg=				EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported");

	ICATlet catlet=null;

	/*************************************************************************************************
	 * Export
	 * @param i_xnodes
	 */
	public void exportActionDerivative(XNode[] i_xnodes) {


		WIModelTrace.println("++++++++++  WIModel:  exportActionDerivative  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model exportActionDerivative");

		WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);

		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExporting")));

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.exportActionDerivative():  server call stateRef.Export");
			long processSt = System.currentTimeMillis();

			ENOVIAppCommand enovAppComm 	= ENOVAppCommandFactory.createCommand("ECW_Export");

			// Starts at 3 and stays 3 when execute() returns false or the "result" value is not
			// defined, so that value goes to checkForError as the failing level.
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

			catlet = ApplicationController.getInstance().getActiveCATlet();
			// Blanks the status bar by writing the space-filled clearline before a result message
			// is shown.
			catlet.displayStatusBarMessage(clearline);

			// Level 2 gets its own path: only an ExportResultEvent is fired, with no WIStatusEvent
			// and no status bar message, and checkForError is not called.
			if (errorLevel == 2){
				fireExportResult(new ExportResultEvent(this,errorLevel));

			}
			else if(checkForError(errorLevel, messages)){
				WIModelTrace.println("WIModel.exportActionDerivative():  firing WIStatusEvent",4);

				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExported")));

				catlet.displayStatusBarMessage(exportsuccessMsg);

			}

			else {
				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsExportFail")));

				System.out.println("WIModel:  An Error was encountered in exportActionDerivative(): processing has ended!");

				catlet.displayStatusBarMessage(exportfailMsg);
			}
		} catch(Exception e) {
			// Any exception in the block ends here, not only CORBA ones; the cursor is still
			// hidden below because the exception is caught.
			CommonSupport.sendNonAckMessage(1,
				"CORBA Exception in WIModel.exportActionDerivative()");
		}
		CommonSupport.hideWaitingCursor();

	}



	/**
	 * *************************************************************************************************
	 * Gets the Action Derivative Transitions
	 *
	 * @param node the node whose transitions are asked from the server
	 */
	public String[] getActionDerivativeTransitions(WITreeNode node) {

		WIModelTrace.println("++++++++++  WIModel:  getActionDerivativeTransitions  ++++++++++",5);

		// The transition names are returned as a String array.
		String[] i_transitions = null;
		int errorLevel = 3;
		CATStringList transitions = new CATStringList();
		XNode[] xnodes = new XNode[1];
		XNode xnode = null;
		EnovXNode xNodeEno = new EnovXNode(node); // this will just build an XNode structure. We will send this to the server
		// Cloned so that setting Type does not change the XNode held by xNodeEno.
		xnode = (XNode) xNodeEno.xnode.clone() ;
		xnode.Type = "ENOVIA_AFLAction";
		xnodes[0]=xnode;

		Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model getActionDerivativeTransitions");

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.getActionDerivativeTransitions():  server call stateRef.GetTransitions") ;
			long processSt = System.currentTimeMillis();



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

					xnodes = enovAppComm.getXNodeSeqResult("Param0");

					transitions=enovAppComm.getStringListResult("Param1");

					errorLevel=enovAppComm.getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}


			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);
			// Reads the first entry of the returned sequence; if execute failed, xnodes still
			// holds the node that was sent. An empty result throws, and the outer catch handles
			// it.
			XNode Node=(XNode)xnodes[0].clone();

			// Returns null when the check fails, when transitions is null, or after an exception;
			// callers must handle null.
			if (checkForError(errorLevel, messages)) {
				if(transitions!=null){
					i_transitions = new String[transitions.size()];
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

		WIModelTrace.println("++++++++++  WIModel:  applyActionDerivativeTransition  ++++++++++",5);

		boolean  SimulationDone = false;
		// The transition is treated as a simulation only when X_simulate is exactly "TRUE"
		// (case-sensitive). This flag only chooses which status message is fired.
		String SimulationDoneV = new String(wiPcs[0].getValue("X_simulate"));
		if (SimulationDoneV.equals("TRUE")) { SimulationDone=true; };

		int errorLevel=3;
		XNode[]      xNodesOut = null;
		XNode[]      xnodes = new  XNode[1];

		EnovXNode    xNodeEno = new EnovXNode (wiPcs[0]);

		String transitionMrgInfos = wiPcs[0].getStringValue("X_status_type");
		//add a new attribute to this wi containing the change status comments
		wiPcs[0].addNewAttribute("X_chg_status_comments", wiPcs[0].getStringValue("X_comments"));

		WIModelTrace.println("[WIModel:Transition name :" + transitionMrgInfos);



		XNode xnode = (XNode) xNodeEno.xnode.clone() ;
		xnode.Type = "ENOVIA_AFLAction";
		xnodes[0]=xnode;

		Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model applyActionDerivativeTransition");

		WIModelTrace.println("[WIModel:Applying Transition WI]");

		CommonSupport.showWaitingCursor();
		try {

			WIModelTrace.println("\n##### WIModel.applyActionDerivativeTransition():  server call stateRef.ApplyTransition") ;

			long processSt = System.currentTimeMillis();


			ENOVIAppCommand enovAppComm = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");

			enovAppComm.setXNodeSeqParameter("Param0", xnodes);
			try{
				// If Param1 is already defined, the error is printed and the command still
				// executes.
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

			if (checkForError(errorLevel, messages)) {
				XNode Node=(XNode)xnodes[0].clone();
				Utilities.DumpXnode(Node,"Result got back from server",0);
				// The tree node takes the root Node returned by the server, replacing its previous
				// node data.
				wiPcs[0].setNode(Node.Nodes[0]);
				WIModelTrace.println("MAP::::setNode environment is => "+Node.Environment);

				// Environment is added only when the attribute is missing; an existing value is
				// left unchanged.
				if(wiPcs[0].getAttr("Environment") == null){
					wiPcs[0].addNewAttribute("Environment", Node.Environment);
				}
				wiPcs[0].dump();
				// Fires the tree-node update, then the data update, then the status message.
				fireWITreeNodeUpdated(new WITreeNodeUpdateEvent(this, wiPcs[0]));

				WIModelTrace.println("WIModel.applyActionDerivativeTransition():  firing WIDataUpdated",4);

				fireWIDataUpdated(new WIDataUpdateEvent(this, wiPcs[0]));

				if(SimulationDone==true){
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSimulateSuccessful")));
				}
				else{
					fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
				}
			}



			else {
				System.out.println("WIModel:  An Error was encountered in getActionDerivativeTransitions(): processing has ended!");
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


		WIModelTrace.println("++++++++++  WIModel:  applyBriefcaseContents  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model applyBriefcaseContents");

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.applyBriefcaseContents():  server call stateRef.applyBriefcaseContents");
			long processSt = System.currentTimeMillis();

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

					// The returned sequence replaces i_xnodes locally only; the caller's array is
					// unchanged, and nothing uses the new value after the check.
					errorLevel=enovAppComm.getIntResult("result");

					i_xnodes = enovAppComm.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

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


		WIModelTrace.println("++++++++++  WIModel:  SimulateBriefcaseContents  ++++++++++", 5);
		Utilities.DumpXnodeSeq(i_xnodes, " XNodeSeq for sending to the model applyBriefcaseContents");

		XNode[] returnnodes = null;

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.SimulateBriefcaseContents():server call");
			long processSt = System.currentTimeMillis();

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

				i_xnodes = enovAppComm.getXNodeSeqResult("Param0");

			}



			// the number of server messages is used as the error level
			errorLevel=messages.length;


			WIModelTrace.println("SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			if (checkForError(errorLevel, messages)) {
				WIModelTrace.println("WIModel.SimulateBriefcaseContents():  firing WIStatusEvent",4);

				// Returns the server's sequence only when the check passes; otherwise the method
				// returns null.
				returnnodes = i_xnodes;
			}


			else {
				WIModelTrace.println("WIModel:  An Error was encountered SimulateBriefcaseContents(): processing has ended!");

			}
		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.applyBriefcaseContents()");
		}


		return returnnodes;

	}

	/**
	 * *************************************************************************************************
	 * Add's object in Affected objects
	 *
	 * @param i_xnodes
	 */
	public void addAffectedObjects(WITreeNode[] i_xnodes) {

		WIModelTrace.println("++++++++++  WIModel:  addAffectedObjects  ++++++++++",5);

		// mark the ones added manually
		for (int i = 1; i < i_xnodes.length; i++) {
			i_xnodes[i].addNewAttribute("X_ManuallyAdded","TRUE");
		}

		XNode[] i_xnodesNode = createXNodeSeqforsubobjects(i_xnodes);
		Utilities.DumpXnodeSeq(i_xnodesNode," XNodeSeq for sending to the model addAffectedObjects");

		String[] NonlockedAffObjects = new String[0] ;

		// Reset on each call; it becomes false only when the error level is exactly 3.
		isOK=true;

		WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);

		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingAffectedObject")));

		CommonSupport.showWaitingCursor();

		try {
			WIModelTrace.println("\n##### WIModel.addAffectedObjects():  server call affObjRef.Add");
			long processSt=System.currentTimeMillis();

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
			// Level 3 is also what remains when execute fails or "result" is undefined, so those
			// cases clear isOK as well.
			if(errorLevel == 3)
				isOK=false;


			WIModelTrace.println("NEW SERVER CALL COMPLETED IN " +( System.currentTimeMillis()-processSt)+": The error level is " +errorLevel);

			if (checkAffError(errorLevel,messages)) {
				WIModelTrace.println("WIModel.addAffectedObjects():  firing WIStatusEvent",4);
				//convert the Nodes into WITreeNodes and fire the WISubObjectAdded
				XNode Node=(XNode)affectedObjectsRxn[0].clone();

				Utilities.DumpXnode(Node,"Result got back from server",0);
				// Requires i_xnodes to have at least two entries; this uses the first added
				// object's returned node.
				i_xnodes[1].setNode(Node.Nodes[1]);

				WIModelTrace.println("WIModel.addAffectedObjects():  firing WISubObjectAdded with addAffected",4);
				// The model is marked dirty before the affected objects are added to the tree.
				setIsDirty(true);

				// the Nodes are the children of the root
				int nByNodes = Node.Nodes.length - 1; //need to discount the root
				WITreeNode[] iObjPcs = new WITreeNode[nByNodes];
				for (int f=0; f < nByNodes; f++) {
					Node nodeTobeAdded = Node.Nodes[f+1];
					iObjPcs[f] = new WITreeNode(nodeTobeAdded);
					WITreeNode[] AOSubtypeRootNewObj = new WITreeNode[1];
					// A subtype root is reused when one already exists for this object's type.
					// Otherwise one is made from a clone, named, and announced once through
					// WISubObjectAdded.
					AOSubtypeRootNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(iObjPcs[f]);
					if(AOSubtypeRootNewObj[0] == null) {
						AOSubtypeRootNewObj[0] = iObjPcs[f].cloneNode();
						AOSubtypeRootNewObj[0].setType("WI_AFF_OBJ_SUBTYPE_ROOT");

						String [] type = new String[1];
						type[0] = AOSubtypeRootNewObj[0].getValue("V_type");
						CompoundQueryObject[] aliasN = Utilities.toAliases(type,AOSubtypeRootNewObj[0].getValue("X_type"));
						// The subtype root takes the alias whose modeler name matches the object's
						// X_nameofmodeler. If none matches, it keeps the name copied from the
						// clone.
						for(int z  = 0; z<aliasN.length; z++) {
							if(aliasN[z].NameOfModeler.equals(iObjPcs[f].getValue("X_nameofmodeler"))) {
								AOSubtypeRootNewObj[0].setName(aliasN[z].alias);
								break;
							}
						}

						i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);

						fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],AOSubtypeRootNewObj,"addAffected"));
					}
					// Relies on the subtype root having a name; a null name would throw here.
					String aoobj1 = new String(AOSubtypeRootNewObj[0].getName());

					// Create PRC Root nodes if required for the Objects which are PS

					if(iObjPcs[f].getValue("X_type").equals("VPMBOPartInstance")) {
						WITreeNode[] PRCsubtypeNewObj = new WITreeNode[1];
						PRCsubtypeNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypePrcRoot(iObjPcs[f]);
						if(PRCsubtypeNewObj[0]==null) {
							PRCsubtypeNewObj[0] = iObjPcs[f].cloneNode();
							PRCsubtypeNewObj[0].setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
							String aPRCname = iObjPcs[f].getValue("X_NameOfPrc");
							PRCsubtypeNewObj[0].setName(aPRCname);

							i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").setPopulated(true);

							fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],PRCsubtypeNewObj,"addAffected"));
						}
					}

					WITreeNode[] newAOsubObjs = new WITreeNode[1];
					newAOsubObjs[0] = iObjPcs[f];
					// The subtype root is looked up again instead of reusing the local value.
					// setPopulated is then called on it, so the lookup must find a root at this
					// point.
					AOSubtypeRootNewObj[0] = i_xnodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(newAOsubObjs[0]);
					AOSubtypeRootNewObj[0].setPopulated(true);
					// Each affected object is announced on its own, after any new subtype or PRC
					// root it belongs under.
					fireWISubObjectAdded(new WISubObjectAddedEvent(this,i_xnodes[0],newAOsubObjs,"addAffected"));

				};

			}
			else{

				fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddAffObjFail")));
				System.out.println("WIModel: An Error was encountered in addAffectedObjects(): processing has ended!");

			}


		} catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,"CORBA Exception in WIModel.addAffectedObjects()");
			// The return still runs the finally block, so the waiting cursor is hidden on every
			// path.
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
		// Returns the marker server name; nothing in this class sets it, so it stays null unless
		// assigned from outside the class.
		return this.markerServer;
	}


}
