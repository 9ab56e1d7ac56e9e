/*
 * Builds architecture number proposal tables for logical model objects, both for creating logical
 * references from a diagram selection and for reparenting existing ones. Each public method runs
 * inside an ENOXTransaction whose onExecute first gathers the input into a proposal info object.
 * It then asks an optional secondary IdsArchitectureNumberProposal implementation for the table,
 * and builds the default table itself only when no implementation is found or it returns null. The
 * creation path records a type to create for each instance, and the
 * getObjectTypeToSetArchitectureNumber override returns that map for creation info objects instead
 * of using the superclass lookup.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.impl;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalCreateItem;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalReparent;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalTable;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.IdsArchitectureNumberProposal;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpression;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionCounter;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * A {@link ArchitectureNumberProposalImpl} implementation for Architecture Number of type L (Logical Model Data)
 */
public class ArchitectureNumberProposalImplL extends ArchitectureNumberProposalImpl {

	/**
	 * Create a {@link ArchitectureNumberProposalTable} for creation of {@link FLP.TYPE#L logical objects}
	 * 
	 * @param i_context {@link Context}
	 * @param ijson_input {@link JsonObject} from user selection
	 * @return {@link ENOXJsonObjectBuilder}
	 * @throws ENOXException if error occurs
	 */
	public ENOXJsonObjectBuilder createLogicalReferencesFromDiagramProposal(Context i_context,
			jakarta.json.JsonObject ijson_input) throws ENOXException {

		// The anonymous transaction keeps the parsed create item and the per-instance extra data
		// as fields, so readInputJson can fill them before onExecute builds the table from them.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			// The create parameter in case of non MCN management
			ArchitectureNumberProposalCreateItem info = null;
			// Keyed by instance id, each value holds addRefRef and, when given, logicalRefType; it
			// is handed to getOutput whichever table path was taken.
			Map<String, Map<String, Object>> additionalData = new HashMap<String, Map<String, Object>>();

			// Rejects the whole request with status 400 when the context's collaborative space is
			// not valid, naming that space in the message.
			private void doCSCheck() throws ENOXException {
				if (!CollaborativeSpacesGroupUtil.isValidCollabSpace(i_context)) {
					String cs = CollaborativeSpacesGroupUtil.getCSFromContext(i_context);
					throw new ENOXException(400,
							NLS.flp(i_context, "FLP.ArchitectureNumberProposal.NoCSGroupForCS", new String[] { cs }));
				}
			}

			// Parses the selection into the create item; SelectionContext must carry
			// ReferenceContext, while LinkedSystem is optional.
			private void readInputJson() throws ENOXException {
				JsonObject selectionContext = ijson_input.getJsonObject("SelectionContext");
				JsonArray selected = ijson_input.getJsonArray("ListSelectedInstances");
				String disciplineRootId = selectionContext.getString("ReferenceContext");
				String userProvidedRootItemId = selectionContext.containsKey("LinkedSystem") ? selectionContext.getString("LinkedSystem") : null;
				// When LinkedSystem is absent or empty, the root item is derived from the
				// discipline root instead of being taken from the user.
				String rootItemId = ENOXMiscTools.isNullOrEmpty(userProvidedRootItemId) ? ArchitectureNumberUtil.getAssociatedItemFromDiscipline(i_context, disciplineRootId) : userProvidedRootItemId;
				List<Pair<String, String>> refInsPair = new ArrayList<Pair<String, String>>();
				Map<String, Object> refData;
				Map<String, String> objectType = new HashMap<String, String>();
				// For example, an entry with referenceID R1 and instanceID I1 and no
				// logicalRefType adds the pair (R1, I1) and maps I1 to the type of FLP.TYPE.L.
				for (int i = 0; i < selected.size(); i++) {
					// Each entry holds "referenceID" and "instanceID", optionally "logicalRefType" and "addRefRef"
					JsonObject instancePair = selected.getJsonObject(i);
					String instance = instancePair.getString("instanceID");
					String referenceID = instancePair.getString("referenceID");
					String logicalRefType = ENOXMiscTools.getString(instancePair, "logicalRefType", null);
					boolean addRefRef = JsonUtil.getJsonBooleanValue(instancePair, "addRefRef");
					refInsPair.add(Pair.make(referenceID, instance));
					refData = new HashMap<String, Object>(2);
					refData.put("addRefRef", addRefRef);
					if (!ENOXMiscTools.isNullOrEmpty(logicalRefType)) {
						// A single invalid logicalRefType aborts the whole request with status
						// 400, so no partial table is produced.
						if (!ArchitectureNumberUtil.isValidITEMtype(i_context, logicalRefType))
							throw new ENOXException(400, NLS.flp(i_context, "FLP.SAD.ArchitectureNumberL.Invalid.LogicalReference", new String[] { logicalRefType }));
						refData.put("logicalRefType", logicalRefType);
						objectType.put(instance, logicalRefType);
					} else
						objectType.put(instance, FLP.TYPE.L.getType());
					// A repeated instance id overwrites its earlier entries in additionalData and
					// objectType, but refInsPair keeps both pairs.
					additionalData.put(instance, refData);

				}
				// The item is built only after the loop so that it sees every pair; the type map
				// is attached afterwards.
				info = new ArchitectureNumberProposalCreateItem(i_context, disciplineRootId, rootItemId, refInsPair);
				info.setObjectTypeToCreate(objectType);
			}

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				// The space check runs before the input is parsed, so an invalid space fails
				// before any type validation or root lookup takes place.
				doCSCheck();
				readInputJson();

				IdsArchitectureNumberProposal secondaryImpl = OpennessUtil.getInstance(i_context, IdsArchitectureNumberProposal.class, true);
				ArchitectureNumberProposalTable nonMcnTable = secondaryImpl == null ? null : secondaryImpl.getProposalCreateItemFromDiscipline(i_context, info);
				// The default table is built in order: default columns, then AN parameter
				// expression columns, then row data for each valid row.
				if (nonMcnTable == null) {
					// No secondary ENO_IDS_ArchitectureNumberProposal Implementation found. Or it returned null
					nonMcnTable = info.getTableInstance(i_context);
					Map<String, String> defaultColumns = addDefaultColumns(i_context, info.getAction(), nonMcnTable);
					Map<String, ParameterExpression> anParam = addParamExpressionColumns(i_context, info, nonMcnTable, "FLP.ArchitectureNumberProposal.AN");
					Map<String, Map<String, Object>> refInsMap = getRefInsInfo(i_context, info, anParam);
					// Counter values are generated once for all rows from the counter expressions
					// among the AN parameters, then looked up per row below.
					Map<String, String> counterValue = generateCounterExpressionValue(i_context, info, ParameterExpressionCounter.getCounterExpression(anParam.values()));
					// Only valid row ids receive cell data; other rows get none from this loop.
					for (String validRow : info.getValidRowIds()) {
						Map<String, Object> refData = refInsMap.get(validRow);
						addDefaultColumnsData(i_context, nonMcnTable, defaultColumns, validRow, refData);
						// Add the anParam Values
						addParamExpressionColumnsData(i_context, nonMcnTable, anParam, defaultColumns.size(), validRow, refData, counterValue.get(validRow));
					}

				}
				ENOXJsonObjectBuilder result = nonMcnTable.getOutput(i_context, null, additionalData);

				ENOXJsonObjectBuilder selectionContext = new ENOXJsonObjectBuilder();
				selectionContext.add("ReferenceContext", info.getDisciplineRootId());
				selectionContext.add("LinkedSystem", info.getItemRootId());
				// The linked system title is read with an MQL print of the PLMEntity.V_Name
				// attribute on the root item.
				selectionContext.add("LinkedSystemTitle", ExpressionMQL.runMql(i_context, "print bus $1 select $2 dump", new String[] { info.getItemRootId(), "attribute[PLMEntity.V_Name]" } ));
				result.add("SelectionContext", selectionContext);
				result.add("configurationInfo", info.getConfigurationInfo());
				result.add("changeControlInfo", info.getChangeControlInfo());
				return result;
			}
		}.execute(i_context);
	}

	/**
	 * Create a {@link ArchitectureNumberProposalTable} for {@link FLP.TYPE#L logical objects} reparenting.
	 * 
	 * @param i_context {@link Context}
	 * @param ijson_input {@link JsonObject}
	 * @return {@link ENOXJsonObjectBuilder}
	 * @throws ENOXException if error occurs
	 */
	public ENOXJsonObjectBuilder reparentArchitectureNumberProposal(Context i_context, jakarta.json.JsonObject ijson_input) throws ENOXException {

		// Blank AN errors are collected first, and editability errors only afterwards, because
		// getBlankANErrors removes the blank ids from refIdSet.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			List<Pair<String, String>> pairs;
			ArchitectureNumberProposalReparent info;

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				String newParentId = ijson_input.getString("newParentID");
				pairs = ArchitectureNumberUtil.getRefInsPairs(ijson_input.getJsonArray("instances"));
				StringList refIdSet = StringList.create(ArchitectureNumberUtil.getRefIDs(pairs));
				Map<String, List<AN_CHECK>> ANBlankError = getBlankANErrors(i_context, refIdSet);
				// The editability check runs only on the ids left after blank ones were removed,
				// so a blank id is reported only with REPARENT_BLANK_AN.
				Map<String, List<AN_CHECK>> anErrorLog = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsALL(i_context, true, StringList.create(refIdSet));
				anErrorLog.putAll(ANBlankError);
				info = new ArchitectureNumberProposalReparent(i_context, newParentId, pairs, anErrorLog);

				IdsArchitectureNumberProposal secondaryImpl = OpennessUtil.getInstance(i_context, IdsArchitectureNumberProposal.class, true);
				ArchitectureNumberProposalTable nonMcnTable = secondaryImpl == null ? null : secondaryImpl.getProposalForReparent(i_context, info);
				if (nonMcnTable == null) {
					nonMcnTable = getArchitectureNumberProposalTable(i_context, FLP.TYPE.L, info);
				}
				// Reparenting passes no additional data to the output, unlike creation.
				return nonMcnTable.getOutput(i_context, null, null);
			}

			/**
			 * Gets a {@link Map} of object Ids with AN Errors {@link AN_CHECK#REPARENT_BLANK_AN}
			 * 
			 * @param context {@link Context}
			 * @param objIds {@link List} of {@link String}representing the Object Ids of objects to check
			 * @return {@link Map} of ObjectId {@link String} and List of {@link AN_CHECK}
			 * @throws ENOXException if error occurs
			 */
			private Map<String, List<AN_CHECK>> getBlankANErrors(Context context, List<String> objIds) throws ENOXException {
				// If blank get the error
				List<String> anError = getObjectWithBlankAN(context, objIds);
				// For example, with ids [A, B] where A has a blank AN, the result is {A:
				// [REPARENT_BLANK_AN]} and objIds becomes [B].
				HashMap<String, List<AN_CHECK>> map = new HashMap<String, List<AN_CHECK>>();
				anError.forEach((objId) -> {
					map.put(objId, Collections.singletonList(AN_CHECK.REPARENT_BLANK_AN));
				});
				// This mutates the caller's list, which the editability check then relies on.
				objIds.removeAll(anError);
				return map;
			}
		}.execute(i_context);
	}

	@Override
	protected Map<String, Object> getObjectTypeToSetArchitectureNumber(Context context, ArchitectureNumberProposalInfo info) throws ENOXException {
		// For creation requests, the instance-to-type map built in readInputJson is copied into an
		// Object-valued map; every other info type falls back to the superclass.
		if (info instanceof ArchitectureNumberProposalCreateItem) {
			ArchitectureNumberProposalCreateItem createInfo = (ArchitectureNumberProposalCreateItem) info;
			Map<String, String> createTypedObjs = createInfo.getObjectTypeToCreate();
			HashMap<String, Object> map = new HashMap<String, Object>();
			createTypedObjs.forEach((objectId, type) -> {
				map.put(objectId, type);
			});
			return map;
		} else
			return super.getObjectTypeToSetArchitectureNumber(context, info);
	}
}
