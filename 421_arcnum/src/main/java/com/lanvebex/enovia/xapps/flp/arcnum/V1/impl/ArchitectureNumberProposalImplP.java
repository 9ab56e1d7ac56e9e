/*
 * Builds the architecture number proposal table for physical references in a spool, where each row
 * shows the logical architecture number of its linked logical reference plus a suffix cell.
 * getArchitectureNumberProposalForSpool reads triplets of physical reference, physical instance
 * and logical reference, and refuses the request when a logical reference has no architecture
 * number. It then collects editability errors for the physical instances and lets a secondary
 * IdsArchitectureNumberProposal implementation supply the table, building the default one only
 * when none is returned. The getObjectTypeToSetArchitectureNumber override resolves each valid
 * row's type from the database through that row's corresponding id.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.impl;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalSetSpool;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalTable;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.IdsArchitectureNumberProposal;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.Triplet;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * <b>Architecture Number table set up for type P</b>
 */
public class ArchitectureNumberProposalImplP extends ArchitectureNumberProposalImpl {

	/**
	 * Column ids are shared between addANColumns and the cell filling in onExecute, so the two
	 * must match.
	 */
	protected static final String COLUMN_LOG_ARCHITECTURE_NUMBER = "logicalArchitectureNumber";
	protected static final String COLUMN_SUFFIX = "suffix";

	/**
	 * Gets a {@link ArchitectureNumberProposalTable} for given list of {@link FLP.TYPE#P physical_references}
	 * 
	 * @param i_context {@link Context}
	 * @param ijson_input {@link JsonObject}
	 * @return {@link ENOXJsonObjectBuilder}
	 * @throws ENOXException if error occurs.
	 */
	public ENOXJsonObjectBuilder getArchitectureNumberProposalForSpool(Context i_context, JsonObject ijson_input) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			List<Triplet<String, String, String>> ipTriplet = new ArrayList<Triplet<String, String, String>>();
			// Stays null until readInput runs, which is why onExecute calls readInput before
			// constructing the spool.
			Map<String, List<AN_CHECK>> anEditErrors = null;
			// Keyed by logical reference id; each row looks up its value through the row's logical
			// reference.
			Map<String, Object> logANs = new HashMap<String, Object>();

			@Override
			public Object onExecute() throws ENOXException {
				readInput();

				IdsArchitectureNumberProposal secondaryImpl = OpennessUtil.getInstance(i_context, IdsArchitectureNumberProposal.class, true);
				// The spool is built only after readInput has filled the triplets and the edit
				// errors.
				ArchitectureNumberProposalSetSpool spool = new ArchitectureNumberProposalSetSpool(i_context, ipTriplet, anEditErrors);
				ArchitectureNumberProposalTable table = secondaryImpl == null ? null : secondaryImpl.getProposalForSpool(i_context, spool);
				if (table == null) {
					// No secondary ENO_IDS_ArchitectureNumberProposal Implementation found. Or it returned null
					table = spool.getTableInstance(i_context);

					// Unlike the logical path, no parameter expressions are passed here.
					Map<String, Map<String, Object>> refInsMap = getRefInsInfo(i_context, spool, Collections.emptyMap());
					Map<String, String> defaultColumns = addDefaultColumns(i_context, spool.getAction(), table);
					// The AN columns are added after the default columns have been registered.
					addANColumns(i_context, table);
					for (String validRow : spool.getValidRowIds()) {
						String logId = spool.getLogicalReferenceId(validRow);
						Map<String, Object> refData = refInsMap.get(validRow);
						addDefaultColumnsData(i_context, table, defaultColumns, validRow, refData);
						// Set the logical AN and an empty suffix
						table.addCellValue(validRow, COLUMN_LOG_ARCHITECTURE_NUMBER, logANs.get(logId));
						table.addCellValue(validRow, COLUMN_SUFFIX, "");
					}

				}
				return table.getOutput(i_context, null, null);
			}

			private void addANColumns(Context context, ArchitectureNumberProposalTable table) throws ENOXException {
				// The AN Columns are added explictily
				table.addColumn(context, new CustomizationUIElementString(COLUMN_LOG_ARCHITECTURE_NUMBER, NLS.flp(context, "FLP.ArchitectureNumberProposalP.LogicalAN", new String[0]), false, false), true);
				// The final argument of the suffix column comes from the unicity check setting
				// returned by getOtbParameterCheckUnicity.
				table.addColumn(context, new CustomizationUIElementString(COLUMN_SUFFIX, NLS.flp(context, "FLP.ArchitectureNumberProposalP.Suffix", new String[0]), true, ParameterizationUtil.getOtbParameterCheckUnicity(context)), true);
			}

			private void readInput() throws ENOXException {
				JsonArray selectedObjects = ijson_input.getJsonArray("ListSelectedInstances");
				// The sets collapse repeated ids, so each logical reference is queried only once
				// even when it is shared by several rows.
				Set<String> pRef = new HashSet<>(selectedObjects.size());
				Set<String> pIns = new HashSet<>(selectedObjects.size());
				Set<String> lRef = new HashSet<>(selectedObjects.size());
				// Each entry must carry PReferenceID, PInstanceID and LReferenceID.
				for (int i = 0; i < selectedObjects.size(); i++)
				{
					JsonObject instPair = selectedObjects.getJsonObject(i);
					Triplet<String, String, String> ref = Triplet.make(instPair.getString("PReferenceID"), instPair.getString("PInstanceID"), instPair.getString("LReferenceID"));
					ipTriplet.add(ref);
					pRef.add(ref.get_1());
					pIns.add(ref.get_2());
					lRef.add(ref.get_3());
				}

				// Any returned logical AN that is null or empty aborts the request with status 403
				// before any editability check is run.
				logANs = getExistingArchitectureNumber(i_context, new ArrayList<String>(lRef));
				for (String key : logANs.keySet()) {
					if (ENOXMiscTools.isNullOrEmpty((String) logANs.get(key))) {
						throw new ENOXException(403, NLS.flp(i_context, "FLP.SAD.ArchitectureNumberP.No.ArchitectureNumber", new String[0]));
					}
				}
				// Editability is checked on the distinct physical instance ids, not on the
				// references.
				anEditErrors = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsALL(i_context, false, new ArrayList<String>(pIns));
			}
		}.execute(i_context);
	}

	@Override
	protected Map<String, Object> getObjectTypeToSetArchitectureNumber(Context context, ArchitectureNumberProposalInfo info) throws ENOXException {
		// The map is keyed by row id, and each value is the type of the id corresponding to that
		// row.
		Map<String, Object> typeToPassDown = new HashMap<String, Object>();
		// The ArchitectureNumberSetSpool has a reference to correspondIds
		// However, here I am trying to get the Object Type from Reference Id
		Map<String, ?> res = BusMQL.getDomainObjectInfo(context, new ArrayList<String>(info.getReferenceIds()), "type");
		// Types for all reference ids are fetched in one query on the line above, then looked up
		// for each valid row.
		for (String validRow : info.getValidRowIds()) {
			typeToPassDown.put(validRow, (String) res.get((String) info.getCorrespondingIds(validRow)));
		}
		return typeToPassDown;
	}
}
