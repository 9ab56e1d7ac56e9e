package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Vector;

public class WIModel extends VpmModel implements Runnable, ResultsGenerator{

    /////////////////////
    // DATA MEMBERS
    /////////////////////
    private Trace WIModelTrace = Trace.getInstance("ActionModel");

	public void getAllAffectedObjects(WITreeNode[] inputNodes){
		WIModelTrace.println("++++++++++  WIModel:  getAllAffectedObjects  ++++++++++",5);
		ENOVIAppCommand command = null;
		boolean requestResult 	= false;
		ENOVIMessage[] serverMessages = null;

		XNode[] AFLActIn = new XNode[1];
		XNode nodeToClone = (new EnovXNode(inputNodes[0])).xnode;
		// The node is cloned so that changing its Type to the action type does not alter the
		// caller's tree node.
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
			command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsGetAll");
			// The level stays at 3 when execute fails or the result is missing, so checkForError
			// then decides with that default.
			int errorLevel = 3;

			command.setXNodeSeqParameter("Param0",AFLActIn);
			requestResult = command.execute();
			// This empty array is overwritten by getMessages at once.
			serverMessages = new ENOVIMessage[0];
			serverMessages = command.getMessages();

			if (!requestResult) {
				System.out.println("ECW_CWAffectedObjectsGetAll: error at server");
			} else {
				try {
					errorLevel = command.getIntResult("result");
					// The server result replaces the request sequence, and its child nodes are
					// what the second request and all later loops read. If the call fails, the
					// original one-node sequence is kept.
					AFLActIn = command.getXNodeSeqResult("Param0");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			// Second request: the parent process name of each affected object instance
			command = ENOVAppCommandFactory.createCommand("ECW_CWGetParentPrcNameOfII");
			String[] processNameArr = null;
			String[] processNameArr2 = null;
			String[] subTypeKeys = null;

			CATStringList arLinks2 = new CATStringList();
			int error2Level = 3;
			boolean reqResult = false;

			command.setXNodeSeqParameter("Param0", AFLActIn);
			try {
				command.setParameter("Param1", arLinks2);
			} catch (ENOVDefinitionAlreadyExistsException e1) {
				System.out.println(e1.getMessage());
				e1.printStackTrace();
			}
			reqResult = command.execute();

			if (!reqResult) {
				System.out.println("ECW_CWGetParentPrcNameOfII: error at server");
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("AffObjIIPrcNames"));
			} else {
				try {
					command.getIntResult("result");
					arLinks2 = command.getStringListResult("Param1");
				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}

			// When the list is empty, processNameArr, processNameArr2 and subTypeKeys stay null,
			// and every process-based list below is skipped.
			if(arLinks2.size()>0){//creating String arrays of process names and subtype keys out of the list
				processNameArr = (String[])(String[])arLinks2.toArray(new String[arLinks2.size()]);
				Vector subtypeKeysVector = new Vector();
				Vector processNVector = new Vector();
				for (int i = 0; i < arLinks2.size(); i++) {
					if(!(processNameArr[i].equals(""))){//aol elements that do not have a parent are not displayed under subtype
						// processNameArr[i] belongs to Nodes[i+1], because node 0 of the returned
						// sequence is the action itself and the affected objects follow it in the
						// same order.
						WITreeNode curWITNode1 = new WITreeNode(AFLActIn[0].Nodes[i+1]);
						// The key is process name + V_type + "|delimiter|" + modeler. For example,
						// "P1" with "T" in modeler "M" gives "P1T|delimiter|M". Line 333 must
						// build exactly the same string, or the lookup at 337 finds no match.
						String keyString1 = processNameArr[i] + curWITNode1.getValue("V_type") + "|delimiter|" + curWITNode1.getValue("X_nameofmodeler");
						// Keys and process names are added in pairs, so processNameArr2[k] and
						// subTypeKeys[k] always describe the same list.
						if(!subtypeKeysVector.contains(keyString1)){
							subtypeKeysVector.addElement(keyString1);
							processNVector.addElement(processNameArr[i]);
						}
					}
				}
				processNameArr2 = new String[processNVector.size()];//declare arrays of needed size instead of lists
				subTypeKeys = new String[subtypeKeysVector.size()];
				for(int i=0;i<processNVector.size();i++){//populates them
					processNameArr2[i]=(String)processNVector.elementAt(i);
					subTypeKeys[i] = (String)subtypeKeysVector.elementAt(i);
				}
			}

			WIModelTrace.println("SERVER CALL COMPLETED IN "+(System.currentTimeMillis()-startTime)+": The error level is "+errorLevel);

			// checkForError returns true when there is no error, so only the true branch builds
			// and fires lists.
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
				Vector aoSubTypeNodes = new Vector(); // will hold the subtype root nodes
				Vector aoInstances = new Vector();  // will hold cloned WITnodes for all affected objects returned by server
				Vector subTypeNodesCloned = new Vector(); // subtype roots not yet in the tree
				Vector affectedObjectsOfType = new Vector();
				Vector typeList = new Vector();

				System.out.println("Printing AffObjXNode");
				VpmUtilities.dumpXNode(AFLActIn[0]);
				System.out.println("Printing AffObjXNode End");
				// Collect the affected objects and one subtype root per distinct subtype
				for (int i = 1; i < AFLActIn[0].Nodes.length; i++) {
					if(AFLActIn[0].Nodes[i].Type.equals("ENOVIA_AFLAffected_Object")||Utilities.isaKindofAffSubType(AFLActIn[0].Nodes[i].Type))
					{
						XNode affvpmInst = getXNode(AFLActIn[0].Nodes[i].Ref);
						System.out.println("Got Env");
						VpmUtilities.dumpXNode(affvpmInst);
						System.out.println("Got Env End");
						WITreeNode curWITNode = null;

						// X_nameofmodeler and X_type are copied from the referenced object,
						// because the subtype key and alias matching depend on them.
						curWITNode = new WITreeNode(AFLActIn[0].Nodes[i]);
						curWITNode.addNewAttribute("X_nameofmodeler", affvpmInst.Environment);
						curWITNode.addNewAttribute("X_type", affvpmInst.Type);
						// The clone is taken before setType at 173, so the instance list keeps the
						// original type while the first node of each subtype becomes the subtype
						// root.
						WITreeNode curWITNodeCloned = curWITNode.cloneNode();
						// The subtype key is V_type + "|delimiter|" + modeler + X_type. For
						// example, "T|delimiter|MPart" marks one subtype. aoSubTypes, typeList and
						// aoSubTypeNodes grow together, so index i refers to the same subtype in
						// all three.
						String keyString = curWITNode.getValue("V_type") + "|delimiter|" + curWITNode.getValue("X_nameofmodeler") + curWITNode.getValue("X_type");
						if(!aoSubTypes.contains(keyString)){//This is a new subtype, so add it to aoSubTypes
							System.out.println("Added into aoSubTypes" + keyString);
							aoSubTypes.addElement(keyString);
							typeList.addElement(affvpmInst.Type);
							curWITNode.setType("WI_AFF_OBJ_SUBTYPE_ROOT");
							aoSubTypeNodes.addElement(curWITNode);
						}
						aoInstances.addElement(curWITNodeCloned);
					}
				}
				// Build and fire the subtype and affected object lists
				if(!aoSubTypes.isEmpty()){
					int sizeOfTypeList = aoSubTypes.size();
					String[] typesList = new String[1];
					CompoundQueryObject[] CompoundQueryObjectArray = null;
					Vector allAcronYms = new Vector();

					for(int i=0;i<sizeOfTypeList;i++){
						typesList[0]=(String)aoSubTypes.elementAt(i);
						int index=typesList[0].indexOf("|delimiter|");
						// Only the V_type part before the delimiter is passed on as the type name.
						// With "T|delimiter|MPart" this gives "T".
						typesList[0] = typesList[0].substring(0,index);
						String partTypes = (String)typeList.elementAt(i);
						System.out.println("The typelist is "+typesList[0]);
						allAcronYms.addElement(Utilities.toAliases(typesList,partTypes)); // compound query objects for each type
					}

					for(int i=0;i<sizeOfTypeList;i++){
						affectedObjectsOfType.addElement(new Vector());// THIS CONTAINS ALL INDIVIDUAL LISTS

						// A subtype that already has a root under the affected-object root is not
						// sent again, so only new subtype roots are fired.
						WITreeNode curAOSubRoot = inputNodes[0].getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot((WITreeNode)aoSubTypeNodes.elementAt(i));
						if(curAOSubRoot==null){
							//no subtype root in the tree yet: it is a new subtype
							subTypeNodesCloned.addElement(aoSubTypeNodes.elementAt(i));
						}
					}
					int countNewSubTypes = subTypeNodesCloned.size();

					XNode[] aoSubTypeXNodeSeqForLINode = new XNode[1];
					// Slot 0 holds the parent input node, and the new subtype roots follow it from
					// index 1.
					Node[] aoSubTypeArrNodes = new Node[countNewSubTypes + 1];
					aoSubTypeArrNodes[0] = inputNodes[0].getNode();

					WITreeNode[] aoSubTypeNodesForNewTNodes = new WITreeNode[countNewSubTypes];
					System.out.println("numNewSubtypeRoots " + countNewSubTypes);

					//in cases where affected objects of different environments have same object names their name gets overridden with the last alias collected.
					//to avoid this, we check whether the environment matches or not, then only the name needs to be set.
					for (int index = 0; index < aoSubTypeNodesForNewTNodes.length; index++) {
						aoSubTypeNodesForNewTNodes[index] = (WITreeNode)subTypeNodesCloned.elementAt(index);
						System.out.println("subTnodes dump");
						aoSubTypeNodesForNewTNodes[index].dump();
						System.out.println("subTnodes dump end");
						// allAcronYms is indexed by position in aoSubTypes, while index counts
						// only the new subtypes. The two line up when every subtype is new.
						CompoundQueryObjectArray = (CompoundQueryObject[])(CompoundQueryObject[])allAcronYms.elementAt(index);
						for(int j=0; j<CompoundQueryObjectArray.length;j++){
							System.out.println("Modeler is "+CompoundQueryObjectArray[j].NameOfModeler);
							System.out.println("CQO Name is "+CompoundQueryObjectArray[j].name);
							// An alias is applied only when its modeler matches, so objects with
							// the same name in different environments keep their own alias. For
							// ENOVIA_VPMItemInstance, the alias name must also equal X_type.
							if(CompoundQueryObjectArray[j].NameOfModeler.equals(aoSubTypeNodesForNewTNodes[index].getValue("X_nameofmodeler"))) {
								if(aoSubTypeNodesForNewTNodes[index].getValue("V_type").equals("ENOVIA_VPMItemInstance")) {
									if(CompoundQueryObjectArray[j].name.equals(aoSubTypeNodesForNewTNodes[index].getValue("X_type"))) {
										aoSubTypeNodesForNewTNodes[index].setName(CompoundQueryObjectArray[j].alias);
										System.out.println("The Name1 is "+ aoSubTypeNodesForNewTNodes[index].getValue("X_type"));
									}
								} else {
									aoSubTypeNodesForNewTNodes[index].setName(CompoundQueryObjectArray[j].alias);
									System.out.println("The Name2 is "+ CompoundQueryObjectArray[j].alias);
								}
							}
						}

						aoSubTypeArrNodes[index + 1] = aoSubTypeNodesForNewTNodes[index].getNode();
					}

					// The sequence takes its name and type from the first child at index 1, not
					// from the parent at index 0.
					aoSubTypeXNodeSeqForLINode[0] = new XNode(aoSubTypeArrNodes[1].Name,
												aoSubTypeArrNodes[1].Type,
												aoSubTypeArrNodes);

					WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_ROOT");
					fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this,aoSubTypeXNodeSeqForLINode,inputNodes[0],"WI_AFF_OBJ_SUBTYPE_ROOT"));

					//add the process name as a new attribute of the VPMBOPartInstance nodes
					if(processNameArr!=null){
						for(int i=0;i<processNameArr.length;i++){
							WITreeNode[] tconvert = new WITreeNode[1];
							// processNameArr[i] is paired with aoInstances[i]. Both follow the
							// server's node order after the action node, and this relies on every
							// returned node having been collected.
							tconvert[0]=(WITreeNode)aoInstances.elementAt(i);
							// Only VPMBOPartInstance nodes receive a process name, and the process
							// lists below are built only for them.
							if(tconvert[0].getValue("X_type").equals("VPMBOPartInstance")){
								tconvert[0].addNewAttribute("X_NameOfPrc",processNameArr[i]);
							}
						}
						Vector aol_subTypeNodesProcess = new Vector();
						Vector aol_affectedObjectsOfTypeProcess = new Vector();
						int numSubTypes = subTypeNodesCloned.size();
						for(int i=0;i<numSubTypes;i++){
							if(((WITreeNode)subTypeNodesCloned.elementAt(i)).getValue("X_type").equals("VPMBOPartInstance")){
								aol_subTypeNodesProcess.addElement(subTypeNodesCloned.elementAt(i));
								aol_affectedObjectsOfTypeProcess.addElement(new Vector());
							}
						}
						int numAffInstances = aoInstances.size();

						for(int i=0;i<aol_subTypeNodesProcess.size();i++){
							String curSubTypeEnvInstTypeName = ((WITreeNode)aol_subTypeNodesProcess.elementAt(i)).getValue("V_type");
							String curSubTypeEnvInstName = ((WITreeNode)aol_subTypeNodesProcess.elementAt(i)).getValue("X_type");
							Vector tempPrcList = new Vector();
							for(int j=0;j<numAffInstances;j++){
								String curAFEnvInstTypeName = ((WITreeNode)aoInstances.elementAt(j)).getValue("V_type");
								String curAFEnvInstName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_type");
								if(curAFEnvInstTypeName.equals(curSubTypeEnvInstTypeName)&&curAFEnvInstName.equals(curSubTypeEnvInstName)){
									// tempPrcList keeps one process root per distinct process name
									// within each subtype. The clone is renamed to that process
									// name so the original instance is left unchanged.
									if(!tempPrcList.contains(processNameArr[j])){
										WITreeNode[] tnode2 = new WITreeNode[1];
										tnode2[0] = (WITreeNode)aoInstances.elementAt(j);
										WITreeNode tnode2Cloned = tnode2[0].cloneNode();
										tnode2Cloned.setType("WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
										tnode2Cloned.setName(processNameArr[j]);
										tempPrcList.addElement(processNameArr[j]);
										((Vector)aol_affectedObjectsOfTypeProcess.elementAt(i)).addElement(tnode2Cloned);
									}
								}
							}
						}
						// Lists that are empty are not fired, because an empty list has no node at
						// index 1 to give the sequence its name.
						for(int i=0;i<aol_affectedObjectsOfTypeProcess.size();i++){//for loop to fire one list per process subtype
							int aolp1size = ((Vector)aol_affectedObjectsOfTypeProcess.elementAt(i)).size();
							if(aolp1size>0){
								WITreeNode[] aolprc1_array = new WITreeNode[aolp1size];
								XNode[] aoSubTypeXNodeSeqForLINodeWithProc1 = new XNode[1];
								Node[] aoSubTypeArrNodesProc1 = new Node[aolp1size + 1];
								aoSubTypeArrNodesProc1[0] = inputNodes[0].getNode();
								Vector prcNodes = (Vector)aol_affectedObjectsOfTypeProcess.elementAt(i);
								for(int m=0;m<aolprc1_array.length;m++){//for loop to get XNodeSeq of list nodes
									aolprc1_array[m] = (WITreeNode)prcNodes.elementAt(m);
									aoSubTypeArrNodesProc1[m + 1] = aolprc1_array[m].getNode();
								}
								aoSubTypeXNodeSeqForLINodeWithProc1[0] = new XNode(aoSubTypeArrNodesProc1[1].Name,
										aoSubTypeArrNodesProc1[1].Type,
										aoSubTypeArrNodesProc1);
								WIModelTrace.println("\n\n** Firing  WISubobjectListRetrievedEvent with WI_AFF_OBJ_SUBTYPE_PRC_ROOT");
								fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0],"WI_AFF_OBJ_SUBTYPE_PRC_ROOT"));
							}
						}
					}
					////////////////////////////////////////////////////////////////
					// lists of process affected objects, one per distinct process name and subtype key
					/////////////////////////////////////////////////////////////////
					Vector aol_LINodesNoSubType = new Vector();
					// One empty list is created per entry of processNameArr2, keeping the same
					// index as subTypeKeys.
					if(processNameArr2!=null){
						for(int i=0;i<processNameArr2.length;i++){
							if(!processNameArr2.equals("")){
								aol_LINodesNoSubType.addElement(new Vector());//init the list
							}
						}
					}
					int numAffInstances2 = aoInstances.size();

					for(int i=0;i<sizeOfTypeList;i++){
						String curSubTypeEnvInstTypeName = ((WITreeNode)aoSubTypeNodes.elementAt(i)).getValue("V_type");
						String curSubTypeEnvInstName = ((WITreeNode)aoSubTypeNodes.elementAt(i)).getValue("X_type");
						for(int j=0;j<numAffInstances2;j++){
							String curAFEnvInstTypeName = ((WITreeNode)aoInstances.elementAt(j)).getValue("V_type");
							String curAFEnvInstName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_type");
							if(curAFEnvInstTypeName.equals(curSubTypeEnvInstTypeName)&&curAFEnvInstName.equals(curSubTypeEnvInstName)){
								// Part instances are grouped by process and key instead of by
								// subtype. All other instances go into their subtype's list.
								if(!curAFEnvInstName.equals("VPMBOPartInstance")){
									((Vector)affectedObjectsOfType.elementAt(i)).addElement(aoInstances.elementAt(j));
								}else{
									String idxPrcName = ((WITreeNode)aoInstances.elementAt(j)).getValue("X_NameOfPrc");
									WITreeNode[] tnode3 = new WITreeNode[1];
									tnode3[0] = (WITreeNode)aoInstances.elementAt(j);
									String instKeyString = idxPrcName + tnode3[0].getValue("V_type") + "|delimiter|" + tnode3[0].getValue("X_nameofmodeler");
									int index5 = 0;

									if(processNameArr2!=null){
										// The search stops at the first entry where both the
										// process name and the key match the instance's own name
										// and key.
										while(index5 < processNameArr2.length && !((idxPrcName.equals(processNameArr2[index5]))&&(instKeyString.equals(subTypeKeys[index5])))){
											index5++;
										}
										((Vector)aol_LINodesNoSubType.elementAt(index5)).addElement(aoInstances.elementAt(j));
									}
								}
							}
						}
					}
					// Each process list is fired as a separate ENOVIA_AFLAffected_Object list
					// under the input node.
					if(processNameArr!=null){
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
								fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0], "ENOVIA_AFLAffected_Object"));
							}
						}
					}
					// One list of affected objects is fired per subtype, and only for subtypes
					// that have any non-part instances.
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
							fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, aoSubTypeXNodeSeqForLINodeWithProc1, inputNodes[0], "ENOVIA_AFLAffected_Object"));
						}
					}
				}
			}else{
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
		WIModelTrace.println("++++++++++  WIModel:  removeAffectedObjects  ++++++++++",5);

		ENOVIAppCommand command = null;
		boolean requestResult 	= false;
		ENOVIMessage[] serverMessages = null;

		XNode[] AFLActIn = new XNode[1];
		int lenTNodes = inputTNodes.length;
		// Every given node is sent as a child of one unnamed XNode, in the caller's order.
		Node[] tnodesNodeTemp = new Node[lenTNodes];
		for(int i=0; i<lenTNodes; i++){
			tnodesNodeTemp[i] = inputTNodes[i].getNode();
		}
		AFLActIn[0]= new XNode ("","",tnodesNodeTemp);

		Utilities.DumpXnodeSeq(AFLActIn," XNodeSeq for sending to the model removeAffectedObjects");

		WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent",4);
		// The status event is fired before the server call, so the user sees it while the call
		// runs.
		fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDeleting")));

		CommonSupport.showWaitingCursor();
		try{
			WIModelTrace.println("\n##### WIModel.removeAffectedObjects():  server call affObjRef.Remove");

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

			// Only a successful removal fires the deletion event. Otherwise a failure status is
			// shown and the tree stays as it is.
			if(checkForError(errorLevel,serverMessages)) { // first check for an error
				// Fire the status events indicating the affected objects were deleted.
				WIModelTrace.println("WIModel.removeAffectedObjects():  firing WIStatusEvent",4);
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("WorkItemsAffectedObjectsDeleted")));
				WIModelTrace.println("WIModel.removeAffectedObjects():  firing WITreeNodeDeleted",4);
				// The deletion event names inputTNodes[1], so the caller must pass at least two
				// nodes.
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

}
