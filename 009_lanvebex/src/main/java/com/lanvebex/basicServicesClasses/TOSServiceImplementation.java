/*
 * Transfers ownership (owner person, organization, project) of business objects and relationships
 * with MQL modify commands and returns one response per object id. The public batch updateOwner
 * finds each id's meta type and adds the connection and port ids reached through owner
 * relationships. It runs the lifecycle pre-, before- and post-processing hooks around the shared
 * static completionObject, expands each id into the set of objects to transfer, and calls the
 * private per-id updateOwner, then commits or aborts the whole batch. Responses come from
 * buildResponseForSelectOnResource, whose JSON conversion reads and fills static
 * physicalid/current caches. updateOwner_CAA wraps the batch for plain string inputs and maps its
 * results to JSON objects with status 200, 400 or 500.
 */
package com.lanvebex.basicServicesClasses;

import com.lanvebex.basicServicesClasses.GenericServiceConstants.MetaType;
import com.lanvebex.basicServicesClasses.modelers.DefaultModelerExpand;
import com.lanvebex.collaborative.CollabNotification;
import com.lanvebex.collaborative.CollabSpace;
import com.lanvebex.collaborative.Organization;
import com.lanvebex.collaborative.Owner;
import com.lanvebex.collaborative.Person;
import com.lanvebex.collaborative.Severity;
import com.lanvebex.collaborative.TOSClassFactory;
import com.lanvebex.collaborative.TOSClasses.TransferDataClass;
import com.lanvebex.collaborative.TOSClasses.TransferServices;
import com.lanvebex.collaborative.TransferOptions;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.json.JSONObject;
import com.calnera.jsystem.util.Sys;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonStructure;
import javax.json.JsonValue;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TOSServiceImplementation
{
	/**
	 * Physicalid values seen by genericSetSelectableOnJSon, kept by index alongside valCurrent.
	 * When a physicalid already stored at index m comes up again, the "current" value at index m
	 * of valCurrent is written in place of the new one. The per-id updateOwner clears both lists
	 * after each transferred item.
	 */
	private static List<String> keyPhysicalId = new ArrayList<String>();
	/**
	 * "current" values stored by genericSetSelectableOnJSon, read back by the index found in
	 * keyPhysicalId.
	 */
	private static List<String> valCurrent = new ArrayList<String>();
	/**
	 * Ids of the most recent batch, taken after aggregated 3D shapes are removed and
	 * completion-added objects are appended. getListPhysicalId returns this same list object.
	 */
	private static List<String> listOfPhysicalIds = new ArrayList<String>();
	/**
	 * Set from the "result" entry of the preprocessing or beforeprocessing hook output. It is only
	 * ever assigned, so it holds the latest result seen by any batch.
	 */
	private static String completionError;
	/**
	 * Replaced at the start of each batch that holds at least one non-relationship id. If every id
	 * is a relationship, the previous batch's object stays in place. isOjectIdValidForCommand and
	 * getValidForCommandMessage read whatever object is current.
	 */
	public static CompletionObject completionObject = new CompletionObject();
	/**
	 * Matched by substring against context.getRole() in buildResponseForSelectOnResource, in a
	 * baseline environment only.
	 */
	private static String roleOwner = "VPLMProjectAdministrator";
	/**
	 * Matched by substring against the context role. It enables the admin context switch in a
	 * batch, and it also counts in the baseline role check.
	 */
	private static String roleAdmin = "VPLMAdmin";
	/**
	 * Status values and messages that updateOwner_CAA writes into its per-id JSON results.
	 */
	private static int _CAA_STATUS_OK = 200;
	private static String _CAA_ERROR_MESSAGE_500 = "Cannot transfer requested object. This could be due to invalid parameters, insufficient rights etc.";
	private static String _CAA_ERROR_MESSAGE_400 = "Insufficient rights to transfer.";
	private static String _CAA_ERROR_MESSAGE_INVALIDID_400 = "Invalid phyical id.";

	private final static XLogger _log = XLoggerFactory.getXLogger(TOSServiceImplementation.class);

	/**
	 * True only when the type is exactly "3DShape" and the attribute PLMEntity.V_usage is exactly
	 * "3DPart". Each check is a separate database read through DomainObject.
	 */
	private static boolean isAggregated3DShape(Context ctx, String id) throws Exception
	{
		DomainObject dob = DomainObject.newInstance(ctx, id);
		String mType = dob.getInfo(ctx, "type");
		if(mType.equals("3DShape") == false)
		{
			return false;
		}

		String usage = dob.getInfo(ctx, "attribute[PLMEntity.V_usage]");
		if(usage.equals("3DPart"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Keeps the order of ids and drops aggregated 3D shapes. Ids typed as relationships are kept
	 * without a lookup. Ids missing from typeInfo, such as the connection and port ids added by
	 * getConnectionIds, give null, which is not rel, so they are checked like business objects.
	 */
	private static List<String> removeAggregated3DShapes(Context ctx, List<String> ids, HashMap<String, MetaType> typeInfo) throws Exception
	{
		List<String> results = new ArrayList<>();
		for(String id : ids)
		{
			if(typeInfo.get(id) != MetaType.rel)
			{
				if(isAggregated3DShape(ctx, id) == false)
				{
					results.add(id);
				}
			}
			else
			{
				results.add(id);
			}
		}

		return results;
	}

	/**
	 * Entry point for a batch transfer. It runs in one transaction: it starts one if none is
	 * active, aborts on the first non-OK item, and otherwise commits. Transfers run one at a time,
	 * as they share the static completion object and caches.
	 */
	public static synchronized Map<String, SubResponse> updateOwner(Context ctx, List<String> ids, Owner owner, List<String> extra, TransferOptions options, boolean isGetResource)
			throws Exception
	{
		// A transaction is started only when none is active. The commit or abort at the end runs
		// either way, so an outer transaction from the caller is ended here as well. The early
		// return for an empty id list leaves the transaction as it is.
		if(!ctx.isTransactionActive())
		{
			ctx.start(true);
		}

		// fallBackResult is created here and not written again in this method.
		Map<String, SubResponse> mapResult = new HashMap<>();
		Map<String, SubResponse> fallBackResult = new HashMap<>();

		List<String> lst_idsBefType = new ArrayList<>();
		HashMap<String, MetaType> typeInfo = new HashMap<>();

		// Each id's meta type is recorded once; for a duplicate id the first entry is kept. Only
		// non-relationship ids go into lst_idsBefType, so a duplicate business id appears there
		// twice.
		for(String current : ids)
		{
			String mType = GenericServiceImplementation.findTypeBusRelFromId(ctx, current);
			MetaType typeMU = MetaType.build(mType, Response.Status.BAD_REQUEST);
			if(typeInfo.containsKey(current) == false)
			{
				typeInfo.put(current, typeMU);
			}

			if(typeMU != MetaType.rel)
			{
				lst_idsBefType.add(current);
			}
		}

		// The connection and port ids found are appended to the caller's own ids list, which this
		// method changes in place.
		ArrayList<String> aggregatedPortAndConnection = getConnectionIds(ctx, lst_idsBefType, typeInfo);
		if(!aggregatedPortAndConnection.isEmpty())
		{
			ids.addAll(aggregatedPortAndConnection);
		}

		ArrayList<String> addObjectToCompletion = new ArrayList<>();
		// The completion table is seeded from a copy of the business ids only. Relationship ids
		// and the appended connection ids are not in it at this stage.
		ArrayList<String> lst_idsAfterType = new ArrayList<>(lst_idsBefType);
		if(lst_idsBefType.size() > 0)
		{
			completionObject = new CompletionObject();
			LifecycleExtensionServices les = LifecycleExtensionServices.getInstance();
			Hashtable<String, CompletionData> completionTable = les.packInitialCompletionTable(lst_idsAfterType, null, false, completionObject);

			if(completionTable != null)
			{
				completionObject.setCompletionTable(completionTable);
				completionObject.setOrigin("Web");
				JSONObject resultBeforeProcess = les.callPreprocessing(ctx, "Transfer", false, completionObject);
				// Keeps any "result" from preprocessing so callers can read it through
				// getCompletionError.
				if(resultBeforeProcess.contains("result"))
					completionError = resultBeforeProcess.get("result").toString();
				// Objects the preprocessing hook added to the completion table are read back. They
				// are merged into the transfer list further down.
				addObjectToCompletion = les.unpackAddedObjectsCompletionTable(completionObject.getCompletionTable(),
						completionObject);
			}
		}

		// Aggregated 3D shapes are removed only after the completion table has been seeded, so
		// they stay in the table but are not transferred. From here on ids is a new list, and
		// later additions no longer reach the caller's list.
		ids = removeAggregated3DShapes(ctx, ids, typeInfo);
		if(ids.isEmpty())
		{
			return mapResult;
		}

		LifecycleExtensionServices les = LifecycleExtensionServices.getInstance();

		// A completion-added id is appended only if no existing id contains it as a substring. The
		// test is not equality. For example, an existing id "AB12" blocks an added id "AB1". The
		// loop compares every added id with every id, so it costs the product of the two sizes.
		if(addObjectToCompletion != null && addObjectToCompletion.size() > 0)
		{
			for(int i = 0; i < addObjectToCompletion.size(); i++)
			{
				boolean toAdd = true;
				for(int j = 0; j < ids.size(); j++)
				{
					if(ids.get(j).contains(addObjectToCompletion.get(i)))
						toAdd = false;
				}
				if(toAdd)
					ids.add(addObjectToCompletion.get(i));
			}
		}
		// Snapshot read by getListPhysicalId. It is taken before expansion, so expanded children
		// are not in it.
		listOfPhysicalIds.clear();
		listOfPhysicalIds.addAll(ids);
		// Shared across all roots, so an object reached from several roots is transferred only
		// under the first root in ids order. For example, roots A→[A,X] and B→[B,X] give A→[A,X]
		// and B→[B].
		List<String> IdAlreadyAdded = new ArrayList<>();
		Map<String, List<TransferDataClass>> mapWithoutDouble = new HashMap<>();
		for(String currentId : ids)
		{
			Map<String, String> mapRelInfo = new HashMap<>();
			// The expansion fills mapRelInfo, which is then attached to the root's completion
			// entry.
			List<TransferDataClass> transferData = CollaborativeStructureExpand.expandForTransferUser(ctx, owner, currentId, mapRelInfo, options);

			List<TransferDataClass> transferDataFinal = new ArrayList<>();
			for(TransferDataClass currentTran : transferData)
			{
				String idCurrentTran = currentTran.getObjectID();
				if(!IdAlreadyAdded.contains(idCurrentTran))
				{
					IdAlreadyAdded.add(idCurrentTran);
					transferDataFinal.add(currentTran);
				}
			}
			mapWithoutDouble.put(currentId, transferDataFinal);
			// Each root's deduplicated list is registered in the completion table before the
			// relation info is attached under the root id. The beforeprocessing hook below then
			// sees the full expanded set.
			addNewObjectsToCompletionTable(ctx, completionObject, mapWithoutDouble.get(currentId), currentId);
			addRelAndChildInfoToCompletionTable(ctx, completionObject, mapRelInfo, currentId);
		}
		JSONObject resultBeforeProcess = LifecycleExtensionServices.getInstance().callBeforeprocessing(ctx, "Transfer", false, completionObject);
		if(resultBeforeProcess.contains("result"))
			completionError = resultBeforeProcess.get("result").toString();

		// When the role contains the admin role, each per-id call switches the context to admin
		// before running its MQL commands.
		boolean canImpersonate = ctx.getRole().contains(roleAdmin);
		boolean isAbort = false;

		SubResponse subResponseAbort = null;
		// Roots are processed in ids order, and each one's results are merged into mapResult. The
		// first non-OK item clears every result gathered so far and ends both loops. The remaining
		// roots are not attempted.
		for(String currentID : ids)
		{

			Map<String, SubResponse> mapSubResponseInterior = TOSServiceImplementation.updateOwner(ctx, currentID, owner, extra, options, canImpersonate,
					mapWithoutDouble.get(currentID));

			for(String currentMapTest : mapSubResponseInterior.keySet())
			{
				SubResponse promoteInteriorResponse = mapSubResponseInterior.get(currentMapTest);
				mapResult.put(currentMapTest, promoteInteriorResponse);
				if(promoteInteriorResponse.getStatus().compareTo(Response.Status.OK) != 0)
				{
					subResponseAbort = promoteInteriorResponse;
					isAbort = true;
					mapResult.clear();
					break;
				}
			}
			if(isAbort)
				break;

		}
		// On abort, every id in the batch list is mapped to the same failing response and the
		// transaction is rolled back without postprocessing. Keys are then root ids, whereas
		// successful results are keyed by each transferred object id.
		if(isAbort)
		{
			for(String currentAbort : ids)
			{
				mapResult.put(currentAbort, subResponseAbort);
			}
			ctx.abort();
		}
		else
		{
			if(null != completionObject)
			{
				// Postprocessing runs before the commit, inside the same transaction, and only
				// when no item failed.
				les.callPostprocessing(ctx, "Transfer", false, completionObject);
			}

			ctx.commit();
		}
		
		return mapResult;
	}

	/**
	 * For each business id, finds the object that owns it through the connection owner
	 * relationship and the port owner relationship, and collects those ids. An exception for one
	 * id is printed and skipped, so the other ids are still processed.
	 */
	private static ArrayList<String> getConnectionIds(Context ctx, List<String> lst_idsBefType, HashMap<String, MetaType> typeInfo)
			throws FrameworkException
	{
		ArrayList<String> allAggeratedConnection = new ArrayList<>();

		for(String current : lst_idsBefType)
		{
			try
			{
				String queryToGetBusId = "print bus ";
				if(typeInfo.get(current) != MetaType.rel)
				{
					queryToGetBusId += "$1";
					queryToGetBusId += " select id";
					String result = "";

					// The id is resolved through MQL so the expand commands below get the form the
					// database prints.
					result = MqlUtil.mqlCommand(ctx, queryToGetBusId, current);

					StringTokenizer tok = new StringTokenizer(result, "\n");
					// The first output line is skipped. The second has the form "id = <value>",
					// and the label and all spaces are stripped from it.
					tok.nextToken();
					String id = tok.nextToken();
					id = id.replace("id = ", "");
					id = id.replace(" ", "");

					String commandExpandPortConnection = "expand bus $1 rel $2";

					// An empty output means no owner connection, and nothing is added for this
					// relationship.
					String portConnection = MqlUtil.mqlCommand(ctx, commandExpandPortConnection, id, "VPLMrel/PLMConnection/V_Owner");

					if(portConnection != null && portConnection.length() > 0)
					{
						StringTokenizer Token = new StringTokenizer(portConnection, "\n");
						// Only the first line of the expand output is used, so at most one
						// connection and one port are added per id. After the prefix is removed,
						// the text from one past the first double space is kept and its spaces are
						// dropped. For example, "a  b c" becomes "bc". Without a double space,
						// indexOf gives -1, so the whole line is kept.
						String idtoken = Token.nextToken();
						idtoken = idtoken.replace("1  " + "VPLMrel/PLMConnection/V_Owner" + "  to  ", "");

						idtoken = idtoken.substring(idtoken.indexOf("  ") + 1, idtoken.length()).replace(" ", "");
						allAggeratedConnection.add(idtoken);
					}

					commandExpandPortConnection = "expand bus $1 rel $2";
					// Same parsing as above, for the port owner relationship.
					String interfaceAggregated = MqlUtil.mqlCommand(ctx, commandExpandPortConnection, id, "VPLMrel/PLMPort/V_Owner");

					if(interfaceAggregated != null && interfaceAggregated.length() > 0)
					{
						StringTokenizer Token = new StringTokenizer(interfaceAggregated, "\n");
						String idtoken = Token.nextToken();
						idtoken = idtoken.replace("1  " + "VPLMrel/PLMPort/V_Owner" + "  to  ", "");
						idtoken = idtoken.substring(idtoken.indexOf("  ") + 1, idtoken.length()).replace(" ", "");
						allAggeratedConnection.add(idtoken);

					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();

			}
		}
		return allAggeratedConnection;
	}

	/**
	 * transferOwnership a business object or relationship
	 *
	 * @param ctx
	 *            the ED matrix context
	 * @param id
	 *            the object id
	 * @param o
	 *            information about the owner
	 * @param extra
	 *            any other select needed
	 * @param options
	 *            the transfer options
	 * @param canImpersonate
	 *            whether to switch to the admin context
	 * @param transferData
	 *            the objects to transfer
	 * @return the response containing the final status
	 * @throws Exception
	 *             when anything goes wrong
	 */

	private static Map<String, SubResponse> updateOwner(Context ctx, String id, Owner o, List<String> extra, TransferOptions options, boolean canImpersonate,
			List<TransferDataClass> transferData) throws Exception
	{
		// dataAccessor, idx and errorMessage are declared here and not read later in this method.
		GenericDataAccessor dataAccessor = null;
		Map<String, SubResponse> mapResult = new HashMap<>();
		String errorMessage = "";
		int idx = 0;
		String queryBase = "";

		// A non-null "Change Id" in the context's custom data is the precondition for logging LWC
		// events after a generic response is built.
		String changeId = ctx.getCustomData("Change Id");
		String mType = GenericServiceImplementation.findTypeBusRelFromId(ctx, id);
		MetaType typeMU = MetaType.build(mType, Response.Status.BAD_REQUEST);
		mType = typeMU.getMQLType();
		String state = "";
		// The lifecycle state is read only when the root is a business object and stays ""
		// otherwise. It is later written over the "current" field of each connection item's
		// response.
		if(typeMU.equals(MetaType.bus))
		{
			BusinessObject boInst = new BusinessObject(id);
			DomainObject domObj = new DomainObject(boInst);
			state = domObj.getInfo(ctx, "current");
		}

		SubResponse resp = null;

		if(canImpersonate)
		{
			// The switch happens before any MQL command in this method runs.
			ContextHelper.setAdminContext(ctx);
		}

		String fileName = Sys.getEnv("ODT_LOG_NAME");
		// isOdt is "" when ODT_LOG_NAME is unset or ODT_TOS_ACTIVE is "TRUE", and holds the log
		// name otherwise. A non-empty isOdt skips every ownership mod command and returns fixed
		// success bodies instead, though the history comment command still runs. Its content
		// selects the named scenarios below.
		String isOdt = (fileName == null) ? "" : "TRUE".equals(Sys.getEnv("ODT_TOS_ACTIVE")) ? "" : fileName;

		if(isOdt.contains("ENOChangeOwnershipEmptyList_TST"))
		{
			transferData.clear();
		}
		// nothing to transfer: report the same owner in private state
		if(transferData.isEmpty())
		{
			BusinessObject boInst = new BusinessObject(id);
			// With nothing to transfer, OK "sameOwner" is reported only in private state when the
			// target person equals the old owner, the old owner is empty, or the named scenario is
			// active. Otherwise mapResult stays empty, and the batch sees no non-OK status for
			// this root.
			if(DefaultModelerExpand.getPrivateState()
					&& (TransferServices.getPersonId(o).equals(DefaultModelerExpand.getOldOwner()) || DefaultModelerExpand.getOldOwner().isEmpty()
							|| isOdt.contains("ENOChangeOwnershipEmptyList_TST")))
			{
				JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
				jsonBuilder.add("sameOwner", "true");
				SubResponse sameOwner = new SubResponse(Response.Status.OK, jsonBuilder.build());
				resp = sameOwner;
				mapResult.put(id, sameOwner);
			}
		}

		String personFullID = "";
		boolean isFirst = true;
		// resp is reset for each item. An item whose notification has ERROR severity gets that
		// error as its response, and no command runs for it.
		for(TransferDataClass iterToto : transferData)
		{
			CollabNotification notif = iterToto.getNotification();
			String loopID = iterToto.getObjectID();
			resp = null;
			String currentMQLType = "";

			queryBase = "";
			if((notif != null) && (notif.getSeverity().equals(Severity.ERROR)))
			{
				resp = GenericServiceImplementation.createSubResponseFromStringError(notif.getMessage(), notif.getCode());
			}
			else
			{
				String currentType = iterToto.getObjectType();
				MetaType currentMU = MetaType.build(currentType, Response.Status.NOT_FOUND);

				currentMQLType = currentMU.getMQLType();

				// With no target person, the object's current owner is read so the organization
				// and project commands below can re-set the same owner. From the second output
				// line, the text two characters past '=' is kept. For example, "owner = abc" gives
				// "abc".
				if(o.getPerson() == null)
				{
					queryBase = "print ";
					queryBase += currentMQLType;
					queryBase += " ";
					queryBase += "$1";
					queryBase += " select owner;";

					String resultOwner = MqlUtil.mqlCommand(ctx, queryBase, loopID);
					StringTokenizer tok = new StringTokenizer(resultOwner, "\n");
					tok.nextToken();
					String ownerID = tok.nextToken();
					personFullID = ownerID.substring(ownerID.indexOf('=') + 2, ownerID.length());
				}

				BusinessObject businessO = new BusinessObject(loopID);
				DomainObject boInst = new DomainObject(businessO);
				String strState = "";
				MQLCommand command = new MQLCommand();

				// A non-null comment, including the "" that updateOwner_CAA passes, adds a
				// "TransferHistory" history entry before the ownership change. The MQL result
				// fills resp only if resp is still null.
				if((o.getComment() != null))
				{
					String template = "mod " + currentMQLType + " $1 add history $2 comment $3";
					List<String> args = new ArrayList<String>();
					args.add(loopID);
					args.add("TransferHistory");
					args.add(o.getComment());

					command.executeCommand(ctx, template, args);
					if(null == resp)
					{
						resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "History comment");
					}
				}

					// Gather context transaction information
					String ownerInfo = ctx.isTransactionActive() + "\n";

					ownerInfo += "User: ";
					ownerInfo += ctx.getRole() + "\n";

					ownerInfo += ctx.getTransactionInfo() + "\n";

					ownerInfo += ctx.getTransactionType() + "\n";

					ownerInfo += ctx.getTransactionParams();

					// The following branches cover every combination of organization, project and
					// person except the one where all three are null, which runs no command. They
					// are mutually exclusive. The owner comes from the given person when present,
					// otherwise from the owner read above.
					if((o.getOrganization() == null) && (o.getCollabSpace() == null) && (o.getPerson() != null))
					{
						String template = "mod " + currentMQLType + " $1 $2 $3";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("owner");
						args.add(o.getPerson().getPersonID());
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "owner");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Owner", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// Project only: the project changes and the owner is re-set to the owner read
					// above.
					if((o.getOrganization() == null) && (o.getCollabSpace() != null) && (o.getPerson() == null))
					{

						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("project");
						args.add(o.getCollabSpace().getCollabSpaceID());
						args.add("owner");
						args.add(personFullID);
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "project");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Owner & Project", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// Organization only: the organization changes and the owner is re-set to the
					// owner read above.
					if((o.getOrganization() != null) && (o.getCollabSpace() == null) && (o.getPerson() == null))
					{

						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("organization");
						args.add(o.getOrganization().getOrgID());
						args.add("owner");
						args.add(personFullID);
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "organization");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Owner & Organization", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// Organization and project change together in one mod command, with the owner
					// re-set to the owner read above.
					if((o.getOrganization() != null) && (o.getCollabSpace() != null) && (o.getPerson() == null))
					{

						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5 $6 $7";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("organization");
						args.add(o.getOrganization().getOrgID());
						args.add("project");
						args.add(o.getCollabSpace().getCollabSpaceID());
						args.add("owner");
						args.add(personFullID);
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "organization project");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Ownership", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}

					}

					// Organization and person given: both are set in one command, and the project
					// stays as it is.
					if((o.getOrganization() != null) && (o.getCollabSpace() == null) && (o.getPerson() != null))
					{

						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("organization");
						args.add(o.getOrganization().getOrgID());
						args.add("owner");
						args.add(o.getPerson().getPersonID());
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "organization");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Owner & Organization", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// Project and person given: both are set in one command, and the organization
					// stays as it is.
					if((o.getOrganization() == null) && (o.getCollabSpace() != null) && (o.getPerson() != null))
					{
						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("project");
						args.add(o.getCollabSpace().getCollabSpaceID());
						args.add("owner");
						args.add(o.getPerson().getPersonID());
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "project");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Owner & Project", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// All three given: organization, project and owner are set in one command.
					if((o.getOrganization() != null) && (o.getCollabSpace() != null) && (o.getPerson() != null))
					{
						String template = "mod " + currentMQLType + " $1 $2 $3 $4 $5 $6 $7";
						List<String> args = new ArrayList<String>();
						args.add(loopID);
						args.add("organization");
						args.add(o.getOrganization().getOrgID());
						args.add("project");
						args.add(o.getCollabSpace().getCollabSpaceID());
						args.add("owner");
						args.add(o.getPerson().getPersonID());
						if(isOdt.isEmpty())
						{
							command.executeCommand(ctx, template, args);
							if(null == resp)
							{
								resp = GenericServiceImplementation.generateErrorSubResponseFromMQLResult(ctx, command, "organization project");
							}
						}
						else
						{
							JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
							jsonBuilder.add("Change Ownership", "Success");
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}

					// Private state: an unchanged owner is reported as success
					if(DefaultModelerExpand.getPrivateState() && null == resp || isOdt.contains("ENOChangeOwnershipPrivateMaturityTST"))
					{

						JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
						jsonBuilder.add("sameOwner", "true");
						String currentOldOwner = DefaultModelerExpand.getOldOwner();
						if(currentOldOwner != null && (TransferServices.getPersonId(o).equals(currentOldOwner) || currentOldOwner.isEmpty() || isOdt.contains("ENOChangeOwnershipPrivateMaturityTST")))
						{
							resp = new SubResponse(Response.Status.OK, jsonBuilder.build());
						}
					}
					// test scenario: force the generic response below
					if(isOdt.contains("ENOChangeOwnershipPrivateMaturityTST"))
					{
						resp = null;
					}					
					// Only when no earlier step produced a response is the select-based body
					// built, for the resource "model/<type>/<id>".
					if(null == resp)

					{
						resp = TOSServiceImplementation.buildResponseForSelectOnResource(ctx, "model/" + currentType + "/" + loopID, currentMU, loopID, extra);
					
						if((changeId != null))
						{
							// The event is logged only when both "Change Id" and "userfactId"
							// custom data are present. The boolean marks a connection (true)
							// against a business object (false). An MQL type matching neither
							// gives an empty event list.
							String userID = ctx.getCustomData("userfactId");

							if(userID != null)
							{
								List<LWCEvent> listEvents = new ArrayList<>(1);
								String eventIDInstance = UUID.getNewUUIDHEXString();
								if(currentMQLType.contains("bus"))
								{
									listEvents.add(new LWCEvent(userID, eventIDInstance, loopID, false, "TransferOwnership", ""));									
								}
								else if(currentMQLType.contains("connection"))
								{
									listEvents.add(new LWCEvent(userID, eventIDInstance, loopID, true, "TransferOwnership", ""));									
								}
								LWCServices.logEvents(ctx, listEvents);
							}
						}
					}
				
			}
			// Clearing after each item means the physicalid/current caches in
			// genericSetSelectableOnJSon start empty for the next item's response.
			keyPhysicalId.clear();
			valCurrent.clear();
			// An object body is round-tripped through JSONObject so "current" can be overwritten for
			// connections. It is then parsed back into a javax.json structure.
			if(resp.getBody() != null && resp.getBody().getValueType() == JsonValue.ValueType.OBJECT)
			{
				JSONObject jsonObject = new JSONObject(resp.getBody().toString());
				if(currentMQLType.contains("connection"))
				{
					jsonObject.put("current", state);
				}
				JsonReader jsonReader = Json.createReader(new StringReader(jsonObject.toString()));
				JsonStructure jsonStructure = jsonReader.read();
				jsonReader.close();
				resp = new SubResponse(resp.getStatus(), jsonStructure);
			}

			// Results are keyed by each transferred object id, not by the root id. The item's
			// completion entry, if any, is marked as processed by webcore.
			mapResult.put(loopID, resp);
			if(null != completionObject)
			{
				Hashtable<String, CompletionData> completionTable = completionObject.getCompletionTable();
				if(completionTable != null)
				{
					CompletionData completionData = completionTable.get(loopID);
					if(completionData != null)
					{
						completionData.setProcessedByWebcore(true);
					}
				}
			}
		}
		return mapResult;
	}

	/**
	 * Turns mapRelInfo into a list of two-element [key, value] lists and skips entries whose key
	 * or value is null or empty. For example, {r1→c1, r2→""} gives [[r1, c1]]. The list is stored
	 * under "XCADLISTINSTANCETOCHILD" on the root's completion entry, if that entry exists.
	 */
	private static void addRelAndChildInfoToCompletionTable(Context ctx, CompletionObject completionObject, Map<String, String> mapRelInfo, String loopID)
	{
		ArrayList bigList = new ArrayList();
		Object[] keyList = mapRelInfo.keySet().toArray();
		int mapSize = keyList.length;
		for(int k = 0; k < mapSize; k++)
		{
			ArrayList<String> innerList = new ArrayList<>();
			String currentKey = (String) keyList[k];
			if(null != currentKey && !currentKey.isEmpty())
			{
				innerList.add(currentKey);
				String currentValue = mapRelInfo.get(currentKey);
				if(null != currentValue && !currentValue.isEmpty())
				{
					innerList.add(currentValue);
					bigList.add(innerList);
				}
			}
		}
		CompletionData data = completionObject.getCompletionTable().get(loopID);

		if(null != data)
			data.setProcessObject("XCADLISTINSTANCETOCHILD", bigList);
	}

	/**
	 * Registers each transferred object in the completion table, mapped to a pair of its actual
	 * database type and the root id it was expanded from. All ids are passed to the lifecycle
	 * service in one call.
	 */
	private static void addNewObjectsToCompletionTable(Context ctx, CompletionObject completionObject, List<TransferDataClass> list, String currentID)
	{
		LifecycleExtensionServices les = LifecycleExtensionServices.getInstance();
		ArrayList<String> listIds = new ArrayList<>();
		HashMap<String, String[]> childIdAndInfo = new HashMap<>();
		for(TransferDataClass currentToto : list)
		{
			String currentChildID = currentToto.getObjectID();
			String currentType = currentToto.getObjectType();
			String[] arrayToIDHash = new String[2];
			String loopType = "";
			listIds.add(currentChildID);
			if("bus".equals(currentType))
			{
				StringList slSelect = new StringList();
				slSelect.add("type");
				String[] arrayId = new String[1];
				arrayId[0] = currentChildID;
				try
				{
					// The item's type is read by a select on the single id. A MatrixException is
					// ignored and leaves the type as "".
					BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, arrayId, slSelect);
					BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) objWithSelectList.elementAt(0);
					loopType = busWithSel.getSelectData("type");
				}
				catch(MatrixException exception)
				{

				}
			}
			else
			{
				if("rel".equals(currentType))
				{
					StringList slSelect = new StringList();
					slSelect.add("type");
					String[] arrayId = new String[1];
					arrayId[0] = currentChildID;
					try
					{
						RelationshipWithSelectList relSelectList = Relationship.getSelectRelationshipData(ctx, arrayId, slSelect);
						RelationshipWithSelect relWithSel = (RelationshipWithSelect) relSelectList.elementAt(0);
						loopType = relWithSel.getSelectData("type");
					}
					catch(MatrixException exception)
					{

					}
				}
				else
				{
					arrayToIDHash[0] = "";
				}
			}
			// The type stays "" when the lookup failed or the item's category is neither "bus" nor
			// "rel".
			arrayToIDHash[0] = loopType;
			arrayToIDHash[1] = currentID;
			childIdAndInfo.put(currentChildID, arrayToIDHash);

		}

		les.addObjectsToCompletionTable(listIds, childIdAndInfo, completionObject);
	}

	/**
	 *
	 * @param context
	 *            the ED matrix context
	 * @param resource
	 *            the http resource requested to build the select fields
	 * @param mu
	 *            the concerned MetaType, Bus, Rel, And so on
	 * @param id
	 *            the object id
	 * @param extra
	 *            extra select needed
	 * @return the response with the final status
	 * @throws MatrixException
	 *             when anything goes wrong
	 */
	public static SubResponse buildResponseForSelectOnResource(Context context, String resource, MetaType mu, String id, List<String> extra)
			throws MatrixException
	{
		// Same as the six-argument form, without a notification to append.
		return TOSServiceImplementation.buildResponseForSelectOnResource(context, resource, mu, id, extra, null);
	}

   /**
    * Common view over business-object and relationship select results, so one JSON converter
    * serves both.
    */
   private interface GenericDataAccessor
   {
      public List<String> getSelectKeys();
      public StringList getSelectDataList(String key);
   }

   /**
    * Writes "url" and then one entry per selected key. Keys with null or empty data are skipped, a
    * single value is written as a string, and several values as an array. For a repeated
    * physicalid the stored "current" replaces the new one. For example, with the caches holding
    * P→"A", a later object with physicalid P and current "B" is written with current "A". This
    * works only if physicalid precedes current in the key order.
    */
   private static void genericSetSelectableOnJSon(final GenericDataAccessor currentObjectWithSelect, String resource, JsonObjectBuilder jsonBuilder, boolean canImpersonate) {
      //convert the selected data into JSON
      JsonObjectBuilder selectableBuilder = jsonBuilder.add("url", resource);
      List<String> lst_selectKeys = currentObjectWithSelect.getSelectKeys();
      int iSelectkSize = lst_selectKeys.size();
      int indexOfPhys =0 ;
      boolean foundPhysical = false;
      
      for (int i = 0; i < iSelectkSize; ++i) {
          String key = lst_selectKeys.get(i);
          if (null != key) {
              StringList slData = currentObjectWithSelect.getSelectDataList(key);
              if (null != slData && !slData.isEmpty()) {
                  int iDataSize = slData.size();
                  // The physicalid and current handling and the PRIVATE blanking below apply only
                  // to single-valued keys.
                  if (iDataSize == 1) {
                      String value = slData.get(0);

                      if(key.contentEquals("physicalid"))
                      {
                    	  if(!keyPhysicalId.isEmpty())
                    	  {
                    		  for (int m=0; m<(keyPhysicalId.size()); m++)
                    		  {
                    			  if(keyPhysicalId.get(m).contentEquals(value))
                    			  {
                    				  indexOfPhys=m;
                    				  foundPhysical=true;
                    				  break;
                    			  }
                    		  }
                    		  if(foundPhysical==false)
                    		  {
                    			  keyPhysicalId.add(value);
                    		  }
                    	  }
                    	  else
                    	  {
                    		  keyPhysicalId.add(value);
                    	  }
                      
                      
                      }
                      
                      if(key.contentEquals("current"))
                      {
                    	  // The first "current" is always stored. Later ones are stored only when
                    	  // their physicalid was new, and foundPhysical is reset only once it has
                    	  // been used.
                    	  if(valCurrent.isEmpty())
                    	  {
                    		  valCurrent.add(value);
                    	  }
                    	  else if (foundPhysical == true)
                    	  {
                    		  value = valCurrent.get(indexOfPhys);
                    		  foundPhysical =  false;
                    	  }
                    	  else
                    	  {
                    		  valCurrent.add(value);
                    	  }
                    		  
                    	  
                      }
                      
                      // When canImpersonate is set, single values containing "PRIVATE" are written
                      // as "", while array values are written unchanged.
                      if (canImpersonate && value.contains("PRIVATE")) {
                    	  value = "";
                      }
                      	
                      
                      selectableBuilder.add(key, value);
                      
                  } else {
                      JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

                      for (int k = 0; k < iDataSize; ++k) {
                          arrayBuilder.add(slData.get(k));
                      }

                      selectableBuilder.add(key, arrayBuilder);
                  }
              }
          }
      }
  }

  /**
   * Adapts a business-object select result. Its canImpersonate flag controls PRIVATE blanking.
   */
  static void setSelectableForBusOnJSon(final BusinessObjectWithSelect ibows, String resource, JsonObjectBuilder jsonBuilder, boolean canImpersonate) {
      //convert BusinessObjectWithSelect into JSONObject
      genericSetSelectableOnJSon(new GenericDataAccessor() {
         @Override
         public List<String> getSelectKeys() {
            return ibows.getSelectKeys();
         }
         @Override
         public StringList getSelectDataList(String key) {
            return ibows.getSelectDataList(key);
         }
      }, resource, jsonBuilder, canImpersonate);
  }

  /**
   * Adapts a relationship select result. PRIVATE blanking is always off for relationships.
   */
  static void setSelectableForRelOnJSon(final RelationshipWithSelect currentRel, String resource, JsonObjectBuilder jsonBuilder) {
      //convert RelationshipWithSelect into JSONObject
      genericSetSelectableOnJSon(new GenericDataAccessor() {
         @Override
         public List<String> getSelectKeys() {
            return currentRel.getSelectKeys();
         }
         @Override
         public StringList getSelectDataList(String key) {
            return currentRel.getSelectDataList(key);
         }
      }, resource, jsonBuilder, false);
  }

	/**
	 * Builds an OK response holding the selected values of one business object or relationship. A
	 * missing business object gives 404 and a null select result 500. A relationship select must
	 * return exactly one element, or 404 is returned. Any other meta type gives OK with an empty
	 * body.
	 */
	public static SubResponse buildResponseForSelectOnResource(Context context, String resource, MetaType mu, String id, List<String> slSelectInput,
			CollabNotification o)
					throws MatrixException
	{
		JsonBuilderFactory jFactory = Json.createBuilderFactory(null);
		JsonObjectBuilder jsonResponse = jFactory.createObjectBuilder();

		StringList slSelect = new StringList();
		if(slSelectInput != null)
			slSelect.addAll(slSelectInput);

		switch(mu)
		{
			case bus:
				BusinessObject boInst = new BusinessObject(id);

				if(!boInst.exists(context))
				{
					return new SubResponse(Response.Status.NOT_FOUND);
				}
				BusinessObjectWithSelect ibows = boInst.select(context, slSelect, false);
				// Select apparently failed for some non obvious reason

				if(null == ibows)
				{
					return new SubResponse(Response.Status.INTERNAL_SERVER_ERROR);
				}
				else
				{
					// Blanking of PRIVATE values is on by default. In a baseline environment it is
					// on only when the role contains the owner or admin role name.
					boolean canImpersonate = true;
				    
					if (DefaultModelerExpand.isBaselineEnv(context)) { 
						canImpersonate = (context.getRole().contains(roleOwner) || context.getRole().contains(roleAdmin));
				   }
					
				    setSelectableForBusOnJSon(ibows, resource, jsonResponse, canImpersonate);             
			    }
				break;
			case rel:
				String[] arrayId = new String[1];
				arrayId[0] = id;
				RelationshipWithSelectList relSelectList = Relationship.getSelectRelationshipData(context, arrayId, slSelect, false);
				if(null == relSelectList || relSelectList.size() != 1)
				{
					return new SubResponse(Response.Status.NOT_FOUND);
				}
				else
				{
					// Retrieve first item
					RelationshipWithSelect currentRel = (RelationshipWithSelect) relSelectList.firstElement();
					if(null == currentRel)
					{
						return new SubResponse(Response.Status.INTERNAL_SERVER_ERROR);
					}
					else
					{
						setSelectableForRelOnJSon(currentRel, resource, jsonResponse);
					}
				}
				break;
			default:
				break;
		}

		// if we have a notification, append it for completeness
		if(o != null)
		{
			// The notification is added under "errors" with its message, severity and code.
			jsonResponse.add("errors", GenericServiceImplementation.getListErrorFromError(o.getMessage(), o.getSeverity(), o.getCode()));
		}

		return new SubResponse(Response.Status.OK, jsonResponse.build());
	}

	public static List<String> getListPhysicalId()
	{
		// Returns the shared static list itself, so later batches change what a caller holds.
		return listOfPhysicalIds;
	}

	public static String getCompletionError()
	{
		return completionError;
	}

	/**
	 * Looks the id up in the most recent batch's completion table. Returns false when the table or
	 * the entry is missing.
	 */
	public static boolean isOjectIdValidForCommand(String PAObjectId)
	{
		boolean valid = false;
		Hashtable<String, CompletionData> completionTable = completionObject.getCompletionTable();
		if(completionTable != null)
		{

			CompletionData completionData = completionTable.get(PAObjectId);
			if(completionData != null)
			{
				valid = completionData.getValidForCommand();
			}
		}
		return valid;
	}

	/**
	 * Returns "" when the table or the entry is missing; otherwise the message stored by the
	 * lifecycle hooks for this id.
	 */
	public static String getValidForCommandMessage(String PAObjectId)
	{
		String command = "";
		Hashtable<String, CompletionData> completionTable = completionObject.getCompletionTable();
		if(completionTable != null)
		{
			CompletionData completionData = completionTable.get(PAObjectId);
			if(completionData != null)
			{
				command = completionData.getValidForCommandMessage();
			}
		}
		return command;
	}

	/**
	 * An empty owner, collab space or organization string means that part is not changed. Each
	 * non-empty part is turned into the matching owner component. The comment is set to "", so a
	 * history entry is still added. A null argument throws inside the try, and the method then
	 * returns an empty map.
	 */
	public static Map<String, JsonObject> updateOwner_CAA(Context context, List<String> listOfID, String owner, String collabSpaceName, String orgname,
			List<String> select) throws Exception
	{
		Map<String, SubResponse> mapResultCompletion = new HashMap<>();
		Map<String, JsonObject> mapResult = new HashMap<>();
		try
		{
			Organization myOrganization = null;
			CollabSpace myCollabSpace = null;
			Person myPerson = null;
			JsonBuilderFactory jFactory = Json.createBuilderFactory(null);
			if(0 != orgname.length())
			{
				JsonObject JsonObjectOrg;
				JsonObjectOrg = jFactory.createObjectBuilder().add("orgID", orgname).build();
				myOrganization = TOSClassFactory.createOrganization(JsonObjectOrg);
			}
			if(0 != collabSpaceName.length())
			{
				JsonObject jsonCollab = null;
				jsonCollab = jFactory.createObjectBuilder().add("collabSpaceID", collabSpaceName).build();

				myCollabSpace = TOSClassFactory.createCollabSpace(jsonCollab);

			}

			if(0 != owner.length())
			{
				JsonObject jsonPerson = null;
				jsonPerson = jFactory.createObjectBuilder().add("personID", owner).add("personFullName", "").add("personFirstName", "").add("personLastName", "")
						.build();

				myPerson = TOSClassFactory.createPerson(jsonPerson);
			}
			Owner userInput = new Owner();
			userInput.setCollabSpace(myCollabSpace);
			userInput.setOrganization(myOrganization);
			userInput.setPerson(myPerson);
			userInput.setComment("");
			TransferOptions transferOption = TOSClassFactory.createTransferOptions();

			// get All IDs split into validIDs and invalIDs;
			List<String> validID = new ArrayList<>();
			List<String> invalidID = new ArrayList<>();

			// Ids are split by whether a business object exists. An id whose check throws counts
			// as invalid.
			for(String role : listOfID)
			{
				try
				{
					BusinessObject caid = new BusinessObject(role);
					if(caid.exists(context))
					{
						validID.add(role);
					}
					else
						invalidID.add(role);
				}
				catch(MatrixException e)
				{
					invalidID.add(role);
				}
			}
			if(validID.size() > 0)
			{
				// Only ids that exist are transferred, with default transfer options.
				mapResultCompletion = updateOwner(context, validID, userInput, select, transferOption, false);
			}
			else
			{
				// With no valid id, only the invalid ids are reported, each with status 400 and
				// error code 52.
				for(String invalId : invalidID)
				{
					JsonObject jb = jFactory.createObjectBuilder().add("errorCode", 52).add("errorMessage", _CAA_ERROR_MESSAGE_INVALIDID_400).build();
					JsonObject jstatusInalidID = jFactory.createObjectBuilder().add("owner", owner).add("organization", orgname).add("collabspace", collabSpaceName)
							.add("id", invalId).add("Status", 400).add("errorReport", jb).build();
					mapResult.put(invalId, jstatusInalidID);

				}
				return mapResult;
			}

			// Synthesize the response for CAA
			JsonArrayBuilder arrayObjNotFound = jFactory.createArrayBuilder();
			// An empty batch result, for example when every valid id was an aggregated 3D shape,
			// makes every requested id report 500 with error code 48. The invalid ids are included
			// in that.
			if(mapResultCompletion.isEmpty())
			{
				for(int i = 0; i < listOfID.size(); i++)
				{
					JsonObject j = jFactory.createObjectBuilder().add("id", listOfID.get(i)).add("errorCode", 48).add("errorMessage", _CAA_ERROR_MESSAGE_500).build();
					JsonObject jStaut500 = jFactory.createObjectBuilder().add("Status", 500).add("errorReport", j).build();
					mapResult.put(listOfID.get(i), jStaut500);
				}
				return mapResult;
			}
			else
			{
				for(String cid : mapResultCompletion.keySet())
				{

					SubResponse tmpSubResponse = mapResultCompletion.get(cid);
					String tmpSubResponseError = tmpSubResponse.getStatus().toString();

					JsonValue bodyError = tmpSubResponse.getBody();
					String sfcode = "";
					JsonObject tmpJson = null;
					int StatusCodeCAA = 0;
					// Batch results for expanded children, or ids not in the request, are left
					// out. Only requested ids are reported.
					if((listOfID.indexOf(cid)) == -1)
						continue;
					if(tmpSubResponse.getStatus().compareTo(Response.Status.OK) == 0)
					{
						tmpJson = jFactory.createObjectBuilder().add("owner", owner).add("organization", orgname).add("collabspace", collabSpaceName)
								.add("id", cid).add("Status", _CAA_STATUS_OK).build();
					}
					else
					{
						// Any non-OK status from the transfer is reported to CAA as status
						// 400, insufficient rights. The original body is only traced.
						StatusCodeCAA++;
						JsonObject j = jFactory.createObjectBuilder().add("errorCode", 52).add("errorMessage", _CAA_ERROR_MESSAGE_400).build();
						tmpJson = jFactory.createObjectBuilder().add("owner", owner).add("organization", orgname).add("collabspace", collabSpaceName)
								.add("id", cid).add("Status", 400).add("errorReport", j).build();
						// A string body is written to the trace log.
						if(bodyError != null && bodyError.getValueType() == JsonValue.ValueType.STRING)
						{
							JsonString st = (JsonString) bodyError;
							String tempData = st.getString();
							_log.trace("CAA  in ERROR", tempData);
						}

					}
					mapResult.put(cid, tmpJson);

				}
				// report the invalid ids
				for(String invalId : invalidID)
				{
					JsonObject j = jFactory.createObjectBuilder().add("errorCode", 52).add("errorMessage", _CAA_ERROR_MESSAGE_INVALIDID_400).build();
					JsonObject jstatusInalidID = jFactory.createObjectBuilder().add("owner", owner).add("organization", orgname).add("collabspace", collabSpaceName)
							.add("id", invalId).add("Status", 400).add("errorReport", j).build();
					mapResult.put(invalId, jstatusInalidID);

				}
			}

		}
		catch(Exception e)
		{
			// Exceptions are logged and not rethrown, so the caller gets whatever entries were
			// gathered before the failure.
			_log.trace("EXCEPTION @CAA  in transferOwnership with owner", owner);
			_log.trace("EXCEPTION @CAA  in transferOwnership with organization", orgname);
			_log.trace("EXCEPTION @CAA  in transferOwnership with collab Space", collabSpaceName);
			e.printStackTrace();
		}
		return mapResult;
	}
}
