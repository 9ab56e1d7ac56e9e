/*
 * Builds the rows-summary sheet as JSON rows: one header row, then one row per analysed instance.
 * run() first fills _rowsJsonArr through processSheetData(), then puts it in a one-element array
 * together with the localized sheet name, for the base class to use. The header has five fixed
 * columns followed by one column per cue label, in _implClasses order. Each data row repeats that
 * layout from the per-instance maps the base class holds, so the header and the data lists must
 * follow the same column order.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import java.util.List;

import matrix.db.Context;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CueSheetRowSummary extends AbstractCueSheet {

	// BEGIN: Local variables
	private ENOXJsonArrayBuilder _rowsJsonArr = new ENOXJsonArrayBuilder();
	// END: Local variables

	// BEGIN: Constructor
	public CueSheetRowSummary(Context iContext, XSSFWorkbook iWb, CueStatistics iStats) throws ENOXException {
		super(iContext, iWb, iStats);
	}
	// END: Constructor

	// BEGIN: Methods
	@Override
	protected ENOXJsonArrayBuilder run() throws ENOXException {
		// The rows are built first so that _rowsJsonArr is complete when it is added to the sheet
		// object below.
		processSheetData();

		ENOXJsonArrayBuilder shtGrpRsltJsonArr = new ENOXJsonArrayBuilder();

		ENOXJsonObjectBuilder sheetJson = new ENOXJsonObjectBuilder();
		sheetJson.add(SHEET_NAME, NLS.flsad(_context, "CUE.Export.Sheet.Rows_Summary"));
		sheetJson.add(SHEET_ROWS, _rowsJsonArr);
		shtGrpRsltJsonArr.add(sheetJson);

		return shtGrpRsltJsonArr;
	}

	private void processSheetData() throws ENOXException {
		// update row summary header
		updateRowSummaryHeader();

		// update row summary data 
		updateRowSummaryData();
	}
	
	/***
	 * Update row summary header
	 * @throws ENOXException
	 */
	private void updateRowSummaryHeader() throws ENOXException {
		
		ENOXJsonObjectBuilder deep_j1 = createCell(NLS.flsad(_context, "CUE.Export.Column.Instance_Title"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j2 = createCell(NLS.flsad(_context, "CUE.Export.Column.Reference_Title"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j3 = createCell(NLS.flsad(_context, "CUE.Export.Column.Reference_Revision"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j4 = createCell(NLS.flsad(_context, "CUE.Export.Column.Architecture_Number"), STYLE_HEADER);
		ENOXJsonObjectBuilder deep_j5 = createCell(NLS.flsad(_context, "CUE.Export.Column.Convergence_State"), STYLE_HEADER);

		ENOXJsonArrayBuilder row = addColumns(deep_j1, deep_j2, deep_j3, deep_j4, deep_j5);

		ENOXJsonObjectBuilder cellJson;
		// Adds one extra header cell per cue, in the same order that the cue status lists in
		// updateRowSummaryData are expected to follow.
		for (IdsflVisualCue cue : _implClasses) {
			cellJson = createCell(cue.getCueLabel(_context), STYLE_HEADER);
			row.add(cellJson);
		}

		addRowWithSimpleColumns(_rowsJsonArr, row);
	}
	
	/***
	 *  Update Row Summary data
	 */
	private void updateRowSummaryData() {
		String rowId;
		List<String> rowBasicInfo;
		List<String> rowData;
		ENOXJsonArrayBuilder row;

		// For each instance id as row id
		for (String instID : _instIDs) {
			rowId = instID;
			rowBasicInfo = _instIDnBasicInfo.get(rowId);

			row = new ENOXJsonArrayBuilder();

			// Write basic info like title, revision ...
			for (String cell : rowBasicInfo) {
				ENOXJsonObjectBuilder deep_j = createCell(cell, STYLE_VALUE);
				row.add(deep_j);
			}

			// Write conv state
			ENOXJsonObjectBuilder deep_j = createCell(_instIDnConvergState.get(rowId), STYLE_VALUE);
			row.add(deep_j);

			// Write each cue status 
			rowData = _instIDnALLCueStatus.get(rowId);
			for (String cell : rowData) {
				deep_j = createCell(cell, STYLE_VALUE);
				row.add(deep_j);
			}
			
			addRowWithSimpleColumns(_rowsJsonArr, row);
		}
	}
	// END: Methods
}
