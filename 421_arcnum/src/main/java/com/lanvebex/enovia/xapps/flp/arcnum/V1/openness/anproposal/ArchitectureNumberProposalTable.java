/*
 * Builds the table that shows Architecture Number proposals, with one row per valid row id of the
 * proposal data. Columns must be registered through addColumn before getOutput is called, because
 * getOutput fails unless at least one column was flagged as an AN column. getOutput tags each
 * column as AN or not and fills every row with its linked ids. On rows with errors it blanks the
 * AN cells and attaches localized error messages. It then lets the parent table build the JSON and
 * adds recompute flags and the action name.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.recompute.IdsArchitectureNumberRecompute;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementENUM;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUITable;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUITableColumn;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Specialization of {@code CustomizationUITable} used in the context of AN proposal
 */
public class ArchitectureNumberProposalTable extends CustomizationUITable {

	private ArchitectureNumberProposalInfo proposalData;
	/**
	 * Names of the columns added with isAnColumn set to true; getOutput also uses them to check
	 * rows and blank cells.
	 */
	private List<String> anCols = new ArrayList<>();

	/**
	 * Constructor for {@code ArchitectureNumberProposalTable} class
	 * @param context
	 * @param proposalData wrapper object for all the data related to AN proposal
	 * @throws ENOXException
	 */
	public ArchitectureNumberProposalTable(Context context, ArchitectureNumberProposalInfo proposalData) throws ENOXException {
		// The row key is "referenceID" when the proposal rows are references and "instanceID"
		// otherwise; the other id is added to each row later in getOutput.
		super(context, new ArrayList<>(proposalData.getValidRowIds()), proposalData.isRowIdWithRef() ? "referenceID" : "instanceID");
		this.proposalData = proposalData;
	}

	/**
	 * Adds a column to the table, marking AN columns and controlling
	 * ENUM columns addition with respect to the type of action used
	 * @param context
	 * @param c column
	 * @param isAnColumn whether this column is AN related
	 * @throws ENOXException
	 */
	public void addColumn(Context context, CustomizationUITableColumn c, boolean isAnColumn) throws ENOXException {
		// The ENUM check runs before super.addColumn, so a column this action forbids is never
		// added to the table or to anCols.
		if (c instanceof CustomizationUIElementENUM && !proposalData.getAction().isENUMAllowed()) {
			throw new ENOXException(
					500,
					"ENUM column not allowed for this action"
				);
		}
		super.addColumn(context, c);
		if (isAnColumn) {
			anCols.add(c.getName());
		}
	}

	@Override
	public ENOXJsonObjectBuilder getOutput(
			Context context,
			Map<String, Map<String, Object>> columnsData,
			Map<String, Map<String, Object>> extraData
	) throws ENOXException {
		Set<String> validRowIds = proposalData.getValidRowIds();
		Map<AN_CHECK, String> anCheckNLS = getANCheckErrorNLS(context);
		AN_ACTION action = proposalData.getAction();

		if (anCols.isEmpty()) {
			throw new ENOXException(
					500,
					NLS.flp(context, "FLP.ArchitectureNumberProposal.Error.ZeroANColumns")
			);
		}
		// A null columnsData is replaced by a new map; otherwise the caller's map is changed in
		// place.
		Map<String, Map<String, Object>> data = columnsData == null ? new HashMap<>() : columnsData;

		// Mark AN columns of provided data
		for (String name : columnNames) {
			// Columns without caller data get a fresh map, so every column in columnNames ends up
			// with the architectureIdColumn flag.
			Map<String, Object> map = data.containsKey(name) ? data.get(name) : new HashMap<>();
			map.put("architectureIdColumn", anCols.contains(name));
			data.put(name, map);
		}
		boolean isRowIdRef = proposalData.isRowIdWithRef();
		for (String rowId : validRowIds) {
			Map<String, Object> rowDataMap = this.rowsData.get(rowId);
			List<AN_CHECK> list = proposalData.getRowErrors(rowId);
			boolean hasError = list != null && !list.isEmpty();
			// Rows without errors must hold a value for every AN column; rows with errors are
			// exempt because their AN cells are blanked below.
			if (!hasError && !rowDataMap.keySet().containsAll(anCols)) {
				throw new ENOXException(
						500,
						NLS.flp(context, "FLP.ArchitectureNumberProposal.Error.ANColumns.NoData")
				);
			}
			Object correspondingId = proposalData.getCorrespondingIds(rowId);
			// Row ID handling
			if (isRowIdRef) {
				// For reference rows the linked ids are a list of instances: REPARENT_L and
				// SET_AN_L send the whole list, and other actions send only the first id, and only
				// if it is not null or empty.
				List<String> ids = (List<String>) correspondingId;
				if (action == AN_ACTION.REPARENT_L || action == AN_ACTION.SET_AN_L) {
					rowDataMap.put("instanceIDs", ids);
				} else if (!ENOXMiscTools.isNullOrEmpty(ids.get(0))) {
					rowDataMap.put("instanceID", ids.get(0));
				}
			} else {
				rowDataMap.put("referenceID", correspondingId);
			}
			for (String col : columnNames) {
				Object obj = rowDataMap.get(col);
				if (obj == null) {
					obj = "";
				}
				// Null cells become "", and on error rows each AN cell is set to "". For example,
				// a row with one check and AN column "AN" = "12" is sent with "AN" = "".
				rowDataMap.put(col, hasError && anCols.contains(col) ? "" : obj);
			}
			if (hasError) {
				List<String> errorMsgs = new ArrayList<>(list.size());
				// Messages keep the order of the row's checks; the lookup has an entry for each
				// check because it is built from all valid rows.
				list.forEach(an -> errorMsgs.add(anCheckNLS.get(an)));
				rowDataMap.put("forbidSetAN", hasError);
				rowDataMap.put("forbidSetANErrorMessages", errorMsgs);
				rowDataMap.put("forbidSetANReasons", list);
			}
		}
		ENOXJsonObjectBuilder json = super.getOutput(context, data, extraData);
		// Recompute flags are added only when the action allows recompute and an
		// IdsArchitectureNumberRecompute implementation is found.
		if (action.isRemomputeAllowed()) {
			IdsArchitectureNumberRecompute impapiRecompute  = OpennessUtil.getInstance(context, IdsArchitectureNumberRecompute.class, true);
			if (impapiRecompute != null) {
				json.add("showRowLevelRecomputation", impapiRecompute.showRowLevelRecomputation(context, action));
				json.add("showBulkRecomputation", impapiRecompute.showBulkRecomputation(context, action));
			}
		}
		json.add("AN_ACTION", action.toString());
		return json;
	}

	private Map<AN_CHECK, String> getANCheckErrorNLS(Context context) throws ENOXException {
		Set<AN_CHECK> set = new HashSet<>();
		Set<String> validRowIds = proposalData.getValidRowIds();
		for (String id : validRowIds) {
			List<AN_CHECK> list = proposalData.getRowErrors(id);
			if (list != null) {
				set.addAll(list);
			}
		}
		Map<AN_CHECK, String> map = new HashMap<>();
		for (AN_CHECK c : set) {
			// The message key is the fixed prefix followed by the check's name.
			map.put(c, NLS.flp(context, "FLP.ArchitectureNumberProposal." + c.toString()));
		}
		return map;
	}
}
