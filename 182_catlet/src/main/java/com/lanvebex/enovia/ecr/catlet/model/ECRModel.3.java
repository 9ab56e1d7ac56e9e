package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeReloadEvent;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;
import java.util.Vector;

public class ECRModel extends VpmModel implements Runnable, ResultsGenerator {

	// TYPES Tables
	public Hashtable ecoTypesTable = null;
	public Hashtable actionTypesTable = null;
	public Hashtable typesTable = null;

	// *** Fields
	private Trace ECRModelTrace = Trace.getInstance("ActionModel");
	private boolean isDirty = false;
	public boolean refreshOK = true;

	/**
	 * To retrieve type information from the server
	 * 
	 * @param type
	 *            of object, ENOVIA_AFLAction is for Global Actions
	 */
	public void getAllTypes(String type) {
		ECRModelTrace.println("++++++++++  ECRModel:  getAllTypes  ++++++++++", 5);
		if (type.equals("ENOVIA_ECR")) {
			getEcrTypes(type);
		} else if (type.equals("ENOVIA_ECO")) {
			getEcoTypes(type);
		} else if (type.equals("ENOVIA_AFLAction")) {
			// The table is replaced before the call, so a failed call leaves an empty table rather
			// than the previous contents. Callers see no types until a later call succeeds.
			actionTypesTable = new Hashtable();

			// fill parameters for server call
			String symbolicNamesTable = "";
			ProductAttribute[] symbolicNames = new ProductAttribute[0];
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

				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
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

				// TIMER
				long endTime = System.currentTimeMillis();
				long totalTime = (endTime - startTime);
				ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each
					// action type, then convert all of them at one time
					for (int i = 0; i < symbolicNames.length; i++) {
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases, using the raw name when the
					// returned value is empty
					for (int i = 0; i < symbolicNames.length; i++) {

						ECRModelTrace.println("WIType:  " + i + " " + symbolicNames[i].Name + " Alias: "
								+ VpmUtilities.convertAnyToString(symbolicNames[i].Value));
						String symbolicName = "";
						// check that there is a translation and use the raw
						// symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")) {
							symbolicName = symbolicNames[i].Name;
						} else {
							symbolicName = symbolicNamesArray[i];
						}

						// Fills hashtable with entries (symbolic name, alias)
						actionTypesTable.put(symbolicNames[i].Name, symbolicName);
					}
				} else {
					System.out.println("ECRModel:  An Error was encountered in getAllTypes(): processing has ended!");
				}

			} catch (org.omg.CORBA.SystemException se) {
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getAllTypes()");
			}
			// This runs on both the success path and the CORBA failure path, because the catch
			// above does not rethrow.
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

		// The xnode is cloned so that overwriting Type below does not change the node held by the
		// tree.
		cloneNode = (XNode) new EnovXNode(node).xnode.clone();

		// pass the type of the underlying navigator node to the server
		cloneNode.Type = ((EnovigatorNode) node).getNode().Type;

		return createXNodeSeq(cloneNode);
	}

	/**
	 * Prints only the children (Nodes) of each element, never the elements themselves. An element
	 * with no children prints nothing.
	 */
	private void dumpXNodeSeq(XNode[] nodeList) {

		for (int i = 0; i < nodeList.length; i++) {
			for (int j = 0; j < nodeList[i].Nodes.length; j++) {

				System.out.println("\ni / j:  " + i + " / " + j);
				(new ECRTreeNode(nodeList[i].Nodes[j])).dump();
			}
		}
	}

	private void dumpXNode(XNode nodeList) {
		for (int j = 0; j < nodeList.Nodes.length; j++) {
			System.out.println("\nj:  " + j);
			(new ECRTreeNode(nodeList.Nodes[j])).dump();
		}
	}

	/**
	 * Reports the message three ways: to the user as a non-acknowledged message, to the logger,
	 * and to the trace.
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

		ECRModelTrace.println("++++++++++  ECRModel:  getTypes()  ++++++++++", 5);
		if (type.equals("ENOVIA_ECO")) {

			// As in getAllTypes, the table is reset before the server call, so on failure it stays
			// empty.
			ecoTypesTable = new Hashtable();

			try {

				// fill parameters for server call
				Vector ecoTypesVector = new Vector();
				Vector ecoTranslatedTypes = new Vector();
				String symbolicNamesTable = "";
				ProductAttribute[] symbolicNames = new ProductAttribute[0];
				int errorLevel = 3;

				// call GetAllTypes method on server
				CommonSupport.showWaitingCursor();

				// ++++++++++++++++++++++++++++++++++
				// ++ INPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				ECRModelTrace
						.println("\n##### ECRModel:  getTypes(): for " + type + ": server call managerRef.GetAllTypes");

				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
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
				messages = command.getMessages();

				// ++++++++++++++++++++++++++++++++++
				// ++ OUTPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				if (!isCallOK) {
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

				ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each type,
					// then convert all of them at one time

					for (int i = 0; i < symbolicNames.length; i++) {
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases
					for (int i = 0; i < symbolicNames.length; i++) {

						String symbolicName = "";
						// check that there is a translation and use the
						// raw symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")
								|| VpmUtilities.convertAnyToString(symbolicNames[i].Value) == null) {
							symbolicName = symbolicNames[i].Name;
						} else {
							symbolicName = symbolicNamesArray[i];
						}

						// This always holds, because the outer if already checked the same type.
						// The else branch cannot run.
						if (type.equals("ENOVIA_ECO")) {

							// Fills hashtable with entries (symbolic name, alias)
							ecoTypesTable.put(symbolicNames[i].Name, symbolicName);

						}

						else {
							ECRModelTrace.println("ECRModel: getTypes():  The type:  " + type + "  is not valid.");
						}
					}
				} else {
					System.out.println("An Error was encountered in getAllTypes(): processing has ended!");
				}
			} catch (org.omg.CORBA.SystemException se) {
				se.printStackTrace();
				EnovLogger.exception(this, se, "CORBA system exception during ECRModel.getAllTypes()");
			} finally {
				CommonSupport.hideWaitingCursor();
			}
		} else {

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

		ECRModelTrace.println("++++++++++  ECRModel:  getEcrTypes()  ++++++++++", 5);
		if (type.equals("ENOVIA_ECR")) {

			// Fills typesTable, the table used for ENOVIA_ECR; it is reset before the call in the
			// same way as the other tables.
			typesTable = new Hashtable();

			try {

				// fill parameters for server call
				Vector ecoTypesVector = new Vector();
				Vector ecoTranslatedTypes = new Vector();
				ProductAttribute[] symbolicNames = new ProductAttribute[0];
				int errorLevel = 3;

				// call GetAllTypes method on server
				CommonSupport.showWaitingCursor();

				// ++++++++++++++++++++++++++++++++++
				// ++ INPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				ECRModelTrace.println("\n##### ECRModel: ECR getTypes(): for " + type
						+ ": server call managerRef.GetAllTypes");

				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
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
				messages = command.getMessages();

				// ++++++++++++++++++++++++++++++++++
				// ++ OUTPUTS ++++++++++++++++
				// ++++++++++++++++++++++++++++++++++
				if (!isCallOK) {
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

				ECRModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
				// check the result of the server call
				if (checkForError(errorLevel, messages)) {

					String[] symbolicNamesArray = new String[symbolicNames.length];

					// first find the symbolic name for each type,
					// then convert all of them at one time

					for (int i = 0; i < symbolicNames.length; i++) {
						symbolicNamesArray[i] = VpmUtilities.convertAnyToString(symbolicNames[i].Value);
					}

					// Converts all the symbolic name to alias once
					VPMNLSUtils.translateAlias(symbolicNamesArray);

					// stores all aliases
					String symbolicName = "";
					for (int i = 0; i < symbolicNames.length; i++) {

						// check that there is a translation and use the
						// raw symbolic name if not
						if (VpmUtilities.convertAnyToString(symbolicNames[i].Value).equals("")
								|| VpmUtilities.convertAnyToString(symbolicNames[i].Value) == null) {
							symbolicName = symbolicNames[i].Name;
						} else {
							symbolicName = symbolicNamesArray[i];
						}

						if (type.equals("ENOVIA_ECR")) {

							// Fills hashtable with entries (symbolic name,
							// alias)
							typesTable.put(symbolicNames[i].Name, symbolicName);

						}

						else {
							ECRModelTrace.println("ECRModel: getTypes():  The type:  " + type + "  is not valid.");
						}
					}
				} else {
					System.out.println("An Error was encountered in getAllTypes(): processing has ended!");
				}
			} catch (org.omg.CORBA.SystemException se) {
				se.printStackTrace();
				EnovLogger.exception(this, se, "CORBA system exception during ECRModel.getAllTypes()");
			} finally {
				CommonSupport.hideWaitingCursor();
			}
		} else {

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

		ECRModelTrace.println("++++++++++  ECRModel:  getQueryListForAdvSrch  ++++++++++", 5);

		XNode[] outputNodes = null;
		// Only element 0 is sent to the server. The array must hold at least one node; further
		// elements are ignored.
		XNode selectedSingleXnode = new EnovXNode(ecrtreeNodeList[0]).xnode;

		XNode[] inputNodes = new XNode[1];

		// clone the root node
		selectedSingleXnode = (XNode) selectedSingleXnode.clone();

		// The clone is retyped as ENOVIA_ECR whatever the tree node's own type, so the original
		// node keeps its type.
		selectedSingleXnode.Type = "ENOVIA_ECR";
		inputNodes[0] = selectedSingleXnode;

		// debug
		Utilities.DumpXnodeSeq(inputNodes, " XNodeSeq for sending to the model getQueryListForAdvSrch");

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

			command.setXNodeSeqParameter("Param0", inputNodes);

			// info array to be populated with server messages

			ENOVIMessage[] messages = new ENOVIMessage[0];

			// call server side method via command factory.
			boolean isCallOK = command.execute();

			// populate with server messages.
			messages = command.getMessages();

			if (!isCallOK) {
				System.out.println("ECW_GetQueryList: error at server");
			} else {
				try {
					System.out.println("ECW_GetQueryList: Working");
					// The result overwrites inputNodes. On failure inputNodes still holds the
					// single node that was sent, so that node is returned as the output.
					inputNodes = command.getXNodeSeqResult("Param0");

					errorLevel = ((ENOVIBaseCommand) command).getIntResult("result");

				} catch (ENOVNoSuchDefinitionException e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}

			}
			outputNodes = inputNodes;

			// after command.execute
			// TIMER
			long endTime = System.currentTimeMillis();
			long totalTime = (endTime - startTime);
			ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

			// check the result of the server call
			if (checkForError(errorLevel, messages)) {
				CommonSupport.hideWaitingCursor();
			}

			else {
				System.out.println("ECRModel:  An Error was encountered in getQueryList(): processing has ended!");
			}
		} catch (org.omg.CORBA.SystemException se) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getQueryList()");
		}

		// information only
		String msg = " XNodeSeq returned for getQueryListForAdvSrch";
		// outputNodes stays null only if a CORBA exception is thrown before it is assigned, so the
		// dump and the return value can both be null.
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

		ECRModelTrace.println("++++++++++  ECRModel:  getQueryListoutside  ++++++++++", 5);

		// Marks node 0 before the node sequence is built, so the flag travels with the request. A
		// null or any other value selects RefreshandSave.
		if ("Refresh".equals(refreshstate)) {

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
		CommonSupport.showWaitingCursor();
		// call GetQueryList on server
		try {
			ECRModelTrace.println("\n##### ECRModel.getQueryList():  server call managerRef.GetQueryList");

			// TIMER
			long startTime = System.currentTimeMillis();

			// * using Command factory
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");

			command.setXNodeSeqParameter("Param0", inputNodes);

			// info array to be populated with server messages
			ENOVIMessage[] messages = new ENOVIMessage[0];

			// call server side method via command factory.
			boolean isCallOK = command.execute();

			// populate with server messages.
			messages = command.getMessages();

			if (!isCallOK) {
				System.out.println("ECW_GetQueryList: error at server");
			} else {
				try {
					System.out.println("ECW_GetQueryList: Working");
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
			ECRModelTrace.println("SERVER CALL COMPLETED IN " + totalTime + ": The error level is " + errorLevel);

			// check the result of the server call
			if (checkForError(errorLevel, messages)) {

				XNode[] nodelist = inputNodes;

				int nolist = nodelist.length;
				ECRModelTrace.println("ECRModel.getQueryList():  firing ECRTreeReloaded", 4);
				System.out.println("Number of Actions found :" + nolist);
				for (int j = 0; j < nolist; j++) {
					XNode node = nodelist[j];
					ECRModelTrace.println("MAP::::topNode environment is => " + node.Environment);
					actionList.addElement(node);
				}

				// Listeners get the same nodes that were just added to actionList, and the event
				// is fired only after the list is complete.
				ECRTreeReloadEvent event = new ECRTreeReloadEvent(this, nodelist);
				event.setArgs(new String[0]);
				fireECRTreeReloaded(event);

			} else {
				ECRModelTrace.println("+++++ECRModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
				// refreshOK is set to false on a failed check but is never set back to true here.
				// One failure stays visible until another part of the code resets it.
				refreshOK = false;
			}
		} catch (org.omg.CORBA.SystemException se) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.getQueryList()");
		}

		CommonSupport.hideWaitingCursor();
	}

	/*
	 * Save
	 */
	/**
	 * To save data to the database and commit the database.
	 */
	public boolean commitDatabase() {
		ECRModelTrace.println("++++++++++  ECRModel:  commitDatabase  ++++++++++", 5);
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

		// No waiting cursor is shown for this call, unlike the type and query calls above.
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
				ECRModelTrace.println("[ECRModel:Cache cleared]");
			} else {
				System.out.println("ECRModel:  An Error was encountered in flushCache(): processing has ended!");
				// A failed flush also clears refreshOK, so a caller reading it cannot tell whether
				// the flush or the query failed.
				refreshOK = false;
			}

		} catch (org.omg.CORBA.SystemException se) {
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECRModel.flushCache()");
		}

	}

}
